/*
 * Extends the Oracle 9i R2 support with recycle-bin handling and new data types for Oracle 10g
 * connections. Loading the class registers a Registerer with the shared DataTypeRegistry. That
 * Registerer adds the BINARY_DOUBLE and BINARY_FLOAT numeric types and seven complex types from
 * the ORDSYS schema under this class. Instances add a builder for recycled objects, use a 10g DDL
 * generator, accept RECYCLEBIN as a custom query type and narrow the table listing query.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.DBUtil;
import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.Schema;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;

public class Oracle10g extends Oracle9iR2 {

  static {
    // Runs once when the class is initialized, so the registry holds these types before any
    // instance exists.
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    dtr.registerProvider(new Registerer(), Oracle10g.class);
  }

  Oracle10g(Connection conn) {
    this(null, conn);
  }
  Oracle10g(String connName, Connection conn) {
    super(connName, conn);
  }

  public int getOracleDatabaseType()
  {
    return 5;
  }

  protected void registerBuilders()
  {
    super.registerBuilders();
    // The inherited builders are registered first, then recycle bin objects of RecycledObject.TYPE
    // get their own builder.
    registerBuilder(RecycledObject.TYPE, new RecycledObjectBuilder(this));
  }

  protected DDLGenerator createDDLGenerator() {
    return new Oracle10gDDLGenerator(this);
  }

  protected boolean isCustomQuery(String type) {
    // Only RECYCLEBIN is answered here; every other type falls back to the superclass, as
    // getCustomQuery does for anything but TABLE and RECYCLEBIN.
    return type.equals("RECYCLEBIN") || super.isCustomQuery(type);
  }

  public String getCustomQuery(String type)
  {
    // Lists tables of owner {0} matching pattern {1}, leaving out BIN$ names, which the recycle
    // bin gives dropped objects, and any name the same owner also uses for a materialized view.
    if (type.equals("TABLE"))
    {
      return "SELECT O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID FROM SYS.ALL_OBJECTS O " +
             "WHERE O.OWNER = ''{0}'' AND " +
             "  O.OBJECT_TYPE = ''TABLE'' AND " +
             "  O.OBJECT_NAME LIKE ''{1}'' AND " +
             "  O.OBJECT_NAME NOT LIKE ''BIN$%'' AND " +
             "NOT EXISTS (SELECT 1 FROM SYS.ALL_MVIEWS WHERE MVIEW_NAME = O.OBJECT_NAME AND OWNER = O.OWNER)";
    }
    else if (type.equals("RECYCLEBIN") )
    {
      return OracleDictionaryQueries.RECYCLEBIN_QUERY;
    }
    else
    {
      return super.getCustomQuery(type);
    }
  }

  static class Registerer extends DataTypeRegistry.Registerer {

    protected void registerDataTypes(DataTypeRegistry dtr) {
      // The bounds are the smallest and largest positive magnitudes of IEEE double precision, and
      // below them of single precision.
      NumericDataType type = new NumericDataType(1, "BINARY_DOUBLE",
        new NumericDataType.MinMaxValue("2.3e-308", "1.79e+308", NumericDataType.MinMaxValue.FLOAT));
      dtr.registerDataType(type, Oracle10g.class);
      NumericDataType type1 = new NumericDataType(1, "BINARY_FLOAT",
        new NumericDataType.MinMaxValue("1.2e-38", "3.4e+38", NumericDataType.MinMaxValue.FLOAT));
      dtr.registerDataType(type1, Oracle10g.class);
    }

    protected void registerComplexTypes(DataTypeRegistry dtr) {

      // The elapsed milliseconds for the seven registrations go to the trace log.
      long st = System.currentTimeMillis();
      Schema xdb = Oracle8i.getBuiltInSchema("ORDSYS");
      Oracle8i.registerComplexType(dtr, Oracle10g.class, xdb, OracleTypesArb.getString(34), OracleTypesArb.getString(35));
      Oracle8i.registerComplexType(dtr, Oracle10g.class, xdb, OracleTypesArb.getString(36), OracleTypesArb.getString(37));
      Oracle8i.registerComplexType(dtr, Oracle10g.class, xdb, OracleTypesArb.getString(38), OracleTypesArb.getString(39));
      Oracle8i.registerComplexType(dtr, Oracle10g.class, xdb, OracleTypesArb.getString(40), OracleTypesArb.getString(41));
      Oracle8i.registerComplexType(dtr, Oracle10g.class, xdb, OracleTypesArb.getString(42), OracleTypesArb.getString(43));
      Oracle8i.registerComplexType(dtr, Oracle10g.class, xdb, OracleTypesArb.getString(44), OracleTypesArb.getString(45));
      Oracle8i.registerComplexType(dtr, Oracle10g.class, xdb, OracleTypesArb.getString(46), OracleTypesArb.getString(47));
      st = System.currentTimeMillis() - st;
      DBUtil.getLog().trace("Registering Oracle10g built in complex types {0}ms", new Object[]{Long.toString(st)});

    }
  }



}
