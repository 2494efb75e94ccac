/*
 * Oracle 10g Release 2 support differs from 10g only in its database type code and in registering
 * one extra complex type from the MDSYS built-in schema when the class loads.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.Schema;
import oracle.javatools.db.datatypes.DataTypeRegistry;

public class Oracle10gR2 extends Oracle10g
{

  static {
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    dtr.registerProvider(new Registerer(), Oracle10gR2.class);
  }

  Oracle10gR2(Connection conn) {
    this(null, conn);
  }
  Oracle10gR2(String connName, Connection conn)
  {
    super(connName, conn);
  }


  public int getOracleDatabaseType()
  {
    return 6;
  }

  static class Registerer extends DataTypeRegistry.Registerer {

    protected void registerComplexTypes(DataTypeRegistry dtr) {

      // The type is registered against Oracle10gR2.class, not Oracle10g.class, so it is tied to
      // this release.
      Schema xdb = Oracle8i.getBuiltInSchema("MDSYS");
      Oracle8i.registerComplexType(dtr, Oracle10gR2.class, xdb, OracleTypesArb.getString(20), OracleTypesArb.getString(21));


    }
  }
}
