/*
 * Extends Oracle8i for 9i: it reports database type 3, takes materialized views off the
 * custom-query path, and registers a datatype provider when the class loads. That provider
 * registers TIMESTAMP with fractional precision and time zone attributes, CHAR and VARCHAR2 with a
 * BYTE or CHAR unit, and complex types in the built-in SYS, MDSYS and ORDSYS schemas, all keyed to
 * Oracle9i. registerSysTypes is static and takes the class to register under, so other providers
 * can call it with their own class.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Schema;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.TimeStampTZDataType;

public class Oracle9i extends Oracle8i
{
  public static final String ORA_DATATYPE_ATTRIBUTE_TIME_ZONE = "time_zone";
  public static final String ORA_DATATYPE_ATTRIBUTE_VALUE_TIME_ZONE = "TIME ZONE";

  /**
   * Shared by the TIMESTAMP registration below; its name "scale" fills that type's <scale>
   * placeholder.
   */
  protected static final DataTypeAttribute fractionalPrecision = new DataTypeAttribute("scale", 93, 0, LONG_9, LONG_6, false);

  private static Class oracle9iClass;

  /**
   * Loading Oracle9i first initializes Oracle8i, so the 8i provider and the built-in schema map
   * exist before this provider is registered.
   */
  static
  {
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    dtr.registerProvider(new Registerer(), getOracle9iClass());
  }

  //----------------------------------------------------------------------
  // Constructors
  //----------------------------------------------------------------------

  Oracle9i(Connection conn)
  {
    this(null, conn);
  }

  Oracle9i(String connName, Connection conn)
  {
    super(connName, conn);
  }


  public int getOracleDatabaseType()
  {
    return 3;
  }

  /**
   * Only MATERIALIZED VIEW changes: this class does not mark it as a custom query, while the other
   * four types keep the 8i routing. A null type throws NullPointerException here.
   */
  protected boolean isCustomQuery(String type)
  {
    // materialized views are not read with a custom query here
    if (type.equals("MATERIALIZED VIEW"))
      return false;

    return super.isCustomQuery(type);
  }

  /**
   * Registers simple and complex datatypes so that they can be looked up based on name.
   */
  static class Registerer extends DataTypeRegistry.Registerer
  {

    /**
     * Register all builtin simple types for Oracle.
     *
     * @param dtr the DataTypeRegistry used by the caller.
     */
    protected void registerDataTypes(DataTypeRegistry dtr)
    {
      // Shared by CHAR and VARCHAR2, allowing lengths such as "VARCHAR2(20 CHAR)".
      DataTypeAttribute characterUnit = new DataTypeAttribute("unit", 96,
                                                                 new String[]{"BYTE", "CHAR"},
                                                                 null, false, false);

      // register the modified Oracle9i attributes and datatypes.
      DataTypeAttribute ddlTimeZone = new DataTypeAttribute(ORA_DATATYPE_ATTRIBUTE_TIME_ZONE,
                                                           92,
                                                           new String[]{"TIME ZONE", "LOCAL TIME ZONE"},
                                                           null, false, false);

      // The attribute names match the template placeholders, so scale 6 with time_zone "LOCAL TIME
      // ZONE" reads "TIMESTAMP(6) WITH LOCAL TIME ZONE".
      TimeStampTZDataType ddlTimestamp = new TimeStampTZDataType(1,
                                                                "TIMESTAMP",
                                                                "TIMESTAMP[(<scale>)][ WITH <time_zone>]",
                                                                 new DataTypeAttribute[]{fractionalPrecision, ddlTimeZone});
      // Registered under the Oracle9i class only.
      dtr.registerDataType(ddlTimestamp, getOracle9iClass());

      CharacterDataType ddl;
      // In CHAR's template the size is optional, while VARCHAR2's template requires it.
      ddl = new CharacterDataType (1, "CHAR", "CHAR[(<size>[ <unit>])]",
                                  1, 2000, 1, false, new DataTypeAttribute[]{characterUnit});
      dtr.registerDataType(ddl, getOracle9iClass());

      ddl = new CharacterDataType(1, "VARCHAR2", "VARCHAR2(<size>[ <unit>])",
                                  1, 4000, 4000, true, new DataTypeAttribute[]{characterUnit});
      dtr.registerDataType(ddl, getOracle9iClass());
    }

    /**
     * Registers the built-in SYS types.
     *
     * @param dtr the DataTypeRegistry used by the caller.
     * @param clz the provider class the types are registered for.
     */
    protected static void registerSysTypes(DataTypeRegistry dtr, Class clz)
    {

      // This is the same shared SYS instance created in Oracle8i's static block.
      Schema sys = Oracle8i.getBuiltInSchema("SYS");

      // register SYS types
      Oracle8i.registerComplexType(dtr, clz, sys, OracleTypesArb.getString(8), OracleTypesArb.getString(9));
      // Each call pairs a name string and a spec string from OracleTypesArb.
      Oracle8i.registerComplexType(dtr, clz, sys, OracleTypesArb.getString(12), OracleTypesArb.getString(13));
      Oracle8i.registerComplexType(dtr, clz, sys, OracleTypesArb.getString(6), OracleTypesArb.getString(7));
      Oracle8i.registerComplexType(dtr, clz, sys, OracleTypesArb.getString(14), OracleTypesArb.getString(15));
      Oracle8i.registerComplexType(dtr, clz, sys, OracleTypesArb.getString(0), OracleTypesArb.getString(1));

      Oracle8i.registerComplexType(dtr, clz, sys, OracleTypesArb.getString(48), OracleTypesArb.getString(49));

      Oracle8i.registerComplexType(dtr, clz, sys, OracleTypesArb.getString(50), OracleTypesArb.getString(51));

      Oracle8i.registerComplexType(dtr, clz, sys, OracleTypesArb.getString(52), OracleTypesArb.getString(53));

    }

    /**
       * Registers complex legacy datatypes (Object, and collections).
       *
       * @param dtr the DataTypeRegistry used by the caller.
       */
      protected void registerComplexTypes(DataTypeRegistry dtr)
      {
        // The timing covers SYS, MDSYS and ORDSYS registration and is traced at the end.
        long time = System.currentTimeMillis();

        Schema mdsys = Oracle8i.getBuiltInSchema("MDSYS");
        Schema ordsys = Oracle8i.getBuiltInSchema("ORDSYS");

        // SYS types are registered here under Oracle9i; the Oracle8i provider registers none.
        registerSysTypes(dtr, getOracle9iClass());

        // register MDSYS types
        Oracle8i.registerComplexType(dtr, getOracle9iClass(), mdsys, OracleTypesArb.getString(18), OracleTypesArb.getString(19));

        // register ORDSYS types
        Oracle8i.registerComplexType(dtr, getOracle9iClass(), ordsys, OracleTypesArb.getString(24), OracleTypesArb.getString(25));
        Oracle8i.registerComplexType(dtr, getOracle9iClass(), ordsys, OracleTypesArb.getString(28), OracleTypesArb.getString(29));

        time = System.currentTimeMillis() - time;

        DBUtil.getLog().trace("Registering Oracle9i built in complex types {0}ms", new Object[]{Long.toString(time)});
      }
  }

  static Class getOracle9iClass()
  {
    // Uses the same lazy caching as getOracle8iClass, resolving to Oracle9i.class.
    return oracle9iClass != null ? oracle9iClass : (oracle9iClass = classForName("oracle.javatools.db.ora.Oracle9i"));
  }

  /**
   * Hides Oracle8i.classForName with the same body, turning ClassNotFoundException into
   * NoClassDefFoundError.
   */
  static Class classForName(String cname)
  {
    try {
      return Class.forName(cname);
    }
    catch (ClassNotFoundException cfe) {
      throw new NoClassDefFoundError(cfe.getMessage());
    }
  }
}
