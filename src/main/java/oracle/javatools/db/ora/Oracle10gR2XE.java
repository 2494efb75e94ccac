/*
 * Oracle 10g R2 XE support reports no Java support. Its data type registration swaps the inherited
 * complex types for only the SYS types, which it gets from the Oracle9i Registerer helper keyed to
 * this class.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.datatypes.DataTypeRegistry;

public class Oracle10gR2XE extends Oracle10gR2
{

  static {
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    dtr.registerProvider(new Registerer(), Oracle10gR2XE.class);

  }

  Oracle10gR2XE(Connection conn) {
    this(null, conn);
  }

  Oracle10gR2XE(String connName, Connection conn)
  {
    super(connName, conn);
  }

  public int getOracleDatabaseType()
  {
    return 7;
  }
  
  /**
   * Overrides the inherited answer so that XE connections report no Java support.
   */
  public boolean supportsJava()
  {
    return false;
  }    

  // registers only the SYS types, without the superclass complex types
  static class Registerer extends DataTypeRegistry.Registerer {

    protected void registerComplexTypes(DataTypeRegistry dtr) {

      Oracle9i.Registerer.registerSysTypes(dtr, Oracle10gR2XE.class);
    }

    protected boolean includeSuperclassComplexTypes()
    {
      return false;
    }
  }
}
