/*
 * Extends the Oracle 8 database model with 8i behaviour: builders for Java objects, materialized
 * views, their logs and triggers, privilege checks mapped onto Oracle privilege names, and
 * dictionary queries for the types it adds. Loading the class runs a static block that creates
 * shared SYS, MDSYS and ORDSYS Schema objects flagged as built-in and then registers a Registerer,
 * whose complex-type registration looks those schemas up through getBuiltInSchema. The map is
 * filled before the provider is handed over. Each constructor given an OracleConnection sets a
 * session time zone when none is set. isCustomQuery marks five type names whose listing query
 * comes from getCustomQuery, and getIDQuery adds ID lookups for the three Java types.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.db.datatypes.PredefinedDataType;
import oracle.javatools.util.ModelUtil;
import oracle.jdbc.OracleConnection;

/**
 * oracle specific stuff for Oracle8i.
 */
public class Oracle8i extends Oracle8
{

  /**
   * Property key set to Boolean.TRUE on each Schema created in the static block, marking it as
   * built-in.
   */
  public static final String BUILT_IN_SCHEMA = "OfflineDBConstants.BUILT_IN_SCHEMA";

  /**
   * MessageFormat patterns whose {0} is an object type word; for example CREATE_ANY_PRIV with
   * "PROCEDURE" gives "CREATE ANY PROCEDURE", the string passed to hasPrivilege.
   */
  private static final String CREATE_PRIV               = "CREATE {0}";
  private static final String CREATE_ANY_PRIV           = "CREATE ANY {0}";
  private static final String ALTER_ANY_PRIV            = "ALTER ANY {0}";
  private static final String DROP_ANY_PRIV             = "DROP ANY {0}";

  /**
   * Maps a schema name to its shared Schema instance; filled once in the static block and read
   * through getBuiltInSchema.
   */
  private static final HashMap s_buitInSchemas = new HashMap();

  protected static final String SYS = "SYS";
  protected static final String MDSYS = "MDSYS";
  protected static final String ORDSYS = "ORDSYS";

  static
  {
    HashMap builtInSchemas = s_buitInSchemas;

    Schema sys = new Schema(SYS);
    Schema mdsys = new Schema(MDSYS);
    Schema ordsys = new Schema(ORDSYS);

    sys.setProperty(BUILT_IN_SCHEMA, Boolean.TRUE);
    mdsys.setProperty(BUILT_IN_SCHEMA, Boolean.TRUE);
    ordsys.setProperty(BUILT_IN_SCHEMA, Boolean.TRUE);

    builtInSchemas.put(SYS, sys);
    builtInSchemas.put(MDSYS, mdsys);
    builtInSchemas.put(ORDSYS, ordsys);

    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    // Runs after the map is filled, so registerComplexTypes finds MDSYS and ORDSYS through
    // getBuiltInSchema whenever the registry calls it.
    dtr.registerProvider(new Registerer(), getOracle8iClass()); // register the predefined datatypes.
  }

  //----------------------------------------------------------------------
  // Constructors
  //----------------------------------------------------------------------
  Oracle8i(Connection conn)
  {
    this(null, conn);
  }

  Oracle8i(String connName, Connection conn)
  {
    super(connName, conn);
    // Only OracleConnection exposes a session time zone; other Connection implementations skip
    // this step.
    if (conn instanceof OracleConnection)
      initOC((OracleConnection) conn);
  }


  public int getOracleDatabaseType()
  {
    // Oracle9i overrides this with 3.
    return 2;
  }

  protected void registerBuilders()
  {
    super.registerBuilders();
    // supportsJava can be overridden, so a subclass returning false gets no Java builders;
    // superclass builders are registered first in every case.
    if (supportsJava())
    {
      registerBuilder("JAVA SOURCE", new JavaSourceBuilder(this));
      registerBuilder("JAVA CLASS", new JavaBinaryBuilder(this, "JAVA CLASS"));
      registerBuilder("JAVA RESOURCE", new JavaBinaryBuilder(this, "JAVA RESOURCE"));
    }
    registerBuilder("MATERIALIZED VIEW",new MaterializedViewBuilder(this));
    registerBuilder("MATERIALIZED VIEW LOG",new MaterializedViewLogBuilder(this));

    // Oracle8iTriggerBuilder supplies a trigger query that also returns the trigger's column rows.
    registerBuilder("TRIGGER", new Oracle8iTriggerBuilder(this));
  }


  public boolean supportsJava()
  {
    return true;
  }


  //----------------------------------------------------------------------
  // Privileges
  //----------------------------------------------------------------------

  public boolean hasPriviledge(String type, Schema schema, String priv)
  {
    // CREATE passes if the ANY form is held, or if the schema is null or the current one and the
    // plain form is held. Example: type "FUNCTION" in another schema checks only "CREATE ANY
    // PROCEDURE".
    if (ModelUtil.areEqual("CREATE", priv))
    {
      String fmtType = type;
      // Schemas are created as users in Oracle, and packages and functions share the procedure
      // privilege.
      if ("SCHEMA".equals(type))
        fmtType = "USER";
      else if ("PACKAGE".equals(type) || "FUNCTION".equals(type))
        fmtType = "PROCEDURE";

      Object[] params = {fmtType};
      return hasPrivilege(MessageFormat.format(CREATE_ANY_PRIV, params)) ||
             ((schema == null || ModelUtil.areEqual(getCurrentSchema(), schema)) && hasPrivilege(MessageFormat.format(CREATE_PRIV, params)));
    }
    else if (ModelUtil.areEqual("MODIFY", priv))
    {
      // fmtType stays null for types not listed, and those fall through to the superclass check at
      // the end.
      String fmtType = null;

      if ("PACKAGE".equals(type) || "FUNCTION".equals(type) || "PROCEDURE".equals(type))
        fmtType = "PROCEDURE";
      else if ("TYPE".equals(type))
        fmtType = "TYPE";
      else if ("TRIGGER".equals(type))
        fmtType = "TRIGGER";

      // The current schema is enough for MODIFY; otherwise, for example, TYPE needs "ALTER ANY
      // TYPE".
      if (fmtType != null)
        return ModelUtil.areEqual(getCurrentSchema(), schema) || hasPrivilege(MessageFormat.format(ALTER_ANY_PRIV, fmtType));
    }
    else if (ModelUtil.areEqual("DELETE", priv))
    {
      String fmtType = type;
      // A schema can be dropped only if it is neither the current nor the public schema and DROP
      // USER is held; the generic rule below does not apply to it.
      if ("SCHEMA".equals(type))
        return ModelUtil.areDifferent(schema, getCurrentSchema()) && ModelUtil.areDifferent(schema, getPublicSchema()) && hasPrivilege("DROP USER");
      else if ("PACKAGE".equals(type) || "FUNCTION".equals(type))
        fmtType = "PROCEDURE";

      Object[] params = {fmtType};
      // Example: type "PACKAGE" in another schema requires "DROP ANY PROCEDURE"; in the current
      // schema the result is true without any privilege lookup.
      return ModelUtil.areEqual(getCurrentSchema(), schema) || hasPrivilege(MessageFormat.format(DROP_ANY_PRIV, params));
    }
    // Reached for any other privilege word and for MODIFY on types not mapped above.
    return super.hasPriviledge(type, schema, priv);
  }


  public void deleteObject(SchemaObject object, boolean cascade) throws DBException
  {
    super.deleteObject(object, cascade);
  }

  /**
   * Set the Session TimeZone (if not already set)
   * so that values returned
   * in TSTZ data columns operate correctly.
   */
  static void initOC(OracleConnection oc)
  {
    // if no time zone is set....
    if (oc.getSessionTimeZone() == null) {
      // tzSet stays false only when the named zone is rejected with a SQLException, which triggers
      // the offset fallback; an IllegalArgumentException also counts as set and skips it.
      boolean tzSet = false;
      TimeZone tz = TimeZone.getDefault();
      // Uses the zone ID of the JVM default, or a fixed region ID if getDefault returns null.
      String tzName = tz != null ? tz.getID() : "America/Los_Angeles";
      try {
        // first, let set be an official Identifier like America/Los_Angeles.
        oc.setSessionTimeZone(tzName);
        tzSet = true;
      }
      catch (SQLException sqle) {
      }
      catch (IllegalArgumentException ie) {
        tzSet = true;
      }
      if (!tzSet) {
        // let's pick something based on TimeZone if it fails, we will do nothing.
        Calendar cal = tz != null ? Calendar.getInstance(tz) : Calendar.getInstance();
        // Gives the current total offset in milliseconds with daylight saving included, for
        // example -28800000 for eight hours behind UTC with no DST.
        int offset = cal.get(Calendar.DST_OFFSET) + cal.get(Calendar.ZONE_OFFSET);
        // Integer division keeps the sign on the hour: -330 minutes gives hour -5 and abs(-330 %
        // 60) = 30, which formats as "-05:30".
        int minutes = offset / 60000;
        // we need a string like +/-HH:MM
        String fmt = MessageFormat.format("{0,number,00}:{1,number,00}", new Integer(minutes / 60), new Integer(Math.abs(minutes % 60)));
        try {
          // If this also fails, the session zone stays unset; only a SQLException is traced.
          oc.setSessionTimeZone(fmt);
        }
        catch (SQLException ee) {
          DBUtil.getLog().trace("Error setting Session TimeZone to either " + tzName + " or " + fmt);
          DBUtil.getLog().trace("  " + ee.getLocalizedMessage());
        }
        catch (IllegalArgumentException ie) {
        }
      }
    }
  }

  /**
   * Return the query needed to retrieve information about the remaining child objects.
   *
   * @param type - the child type
   * @return String - the query
   */
  protected String getCustomQuery(String type)
  {
    String sql = null;

    // Each branch yields a pattern with doubled quotes, and with {0} and {1} left open for owner
    // and name.
    if ("MATERIALIZED VIEW LOG".equals(type))
    {
      sql = OracleDictionaryQueries.ORACLE_MVIEW_LOG_QUERY;
    }
    else if ("MATERIALIZED VIEW".equals(type))
    {
      // Joins ALL_MVIEWS to ALL_OBJECTS to obtain each view's object ID.
      sql = "SELECT MV.MVIEW_NAME, ''MATERIALIZED VIEW'', O.OBJECT_ID FROM  SYS.ALL_MVIEWS MV, SYS.ALL_OBJECTS O WHERE MV.OWNER = ''{0}'' AND   MV.MVIEW_NAME LIKE ''{1}'' AND   MV.OWNER = O.OWNER AND   MV.MVIEW_NAME = O.OBJECT_NAME AND   O.OBJECT_TYPE = ''UNDEFINED''";
    }
    else if ("JAVA SOURCE".equals(type) || "JAVA CLASS".equals(type) || "JAVA RESOURCE".equals(type))
    {
      // This format fills only the type. With the arguments "'{0}'", "'{1}'" and "'JAVA SOURCE'",
      // the text ''{0}'' comes out unchanged and {2} becomes ''JAVA SOURCE'', the same pattern
      // form as the literal query above. The outer join (+) to JAVASNM keeps objects that have no
      // long name, and NVL then shows OBJECT_NAME.
      sql = MessageFormat.format("SELECT NVL(LONGNAME,OBJECT_NAME), OBJECT_TYPE, OBJECT_ID FROM SYS.ALL_OBJECTS, JAVASNM WHERE OWNER = ''{0}'' AND NVL(LONGNAME,OBJECT_NAME) LIKE ''{1}'' AND OBJECT_TYPE = ''{2}'' AND OBJECT_NAME = SHORT(+)",
                                 new String[]{"'{0}'", "'{1}'", "'" + type + "'"});
    }
    else
    {
      sql = super.getCustomQuery(type);
    }

    return sql;
  }


  protected boolean isCustomQuery(String type)
  {
    // Must list the types that getCustomQuery handles itself; a type listed here but not there
    // would get the superclass query.
    if ("MATERIALIZED VIEW LOG".equals(type) ||
        "MATERIALIZED VIEW".equals(type) ||
        "JAVA SOURCE".equals(type) ||
        "JAVA CLASS".equals(type) ||
        "JAVA RESOURCE".equals(type)
            )
    {
      return true;
    }
    return super.isCustomQuery(type);
  }

  protected String getIDQuery(String type)
  {
    String sql = null;

    if ("JAVA SOURCE".equals(type) || "JAVA CLASS".equals(type) || "JAVA RESOURCE".equals(type))
    {
      // Uses the same outer join; a row gives owner and long or short name, then three NULLs and
      // -1. {0} is unquoted because OBJECT_ID is numeric.
      sql = "SELECT OWNER, NVL(LONGNAME,OBJECT_NAME), NULL, NULL, NULL, -1 FROM SYS.ALL_OBJECTS, JAVASNM WHERE OBJECT_ID = {0} AND OBJECT_NAME = SHORT(+)";
    }
    else
      sql = super.getIDQuery(type);

    return sql;
  }

  protected static final void registerComplexType(DataTypeRegistry dtr, Class clz, Schema schema, String name, String spec)
  {
    // The new ObjectType belongs to the given schema and carries the spec text as its source.
    ObjectType ddl = new ObjectType(name, schema);
    ddl.setSource(spec);
    dtr.registerComplexType(ddl, clz);
  }

  protected static final Schema getBuiltInSchema(String schemaName)
  {
    // Returns the shared instance, or null for any name other than SYS, MDSYS or ORDSYS.
    return (Schema) s_buitInSchemas.get(schemaName);
  }

  /**
   * Has no initializer, so the value cached by the getOracle8iClass call in the static block above
   * is kept.
   */
  private static Class oracle8iClass;

  /**
   * Registers simple and complex datatypes so that they can be looked up based on name.
   */
  static class Registerer extends DataTypeRegistry.Registerer
  {

    /**
     * Registers the UROWID datatype.
     *
     * @param dtr the DataTypeRegistry used by the caller.
     */
    public void registerDataTypes(DataTypeRegistry dtr)
    {
      // Defines UROWID with the "UROWID[(<size>)]" template, registered under the Oracle8i class
      // only.
      PredefinedDataType ddl = new PredefinedDataType(1, "UROWID", "UROWID[(<size>)]", 1, 4000, 4000, false, null);

      dtr.registerDataType(ddl, getOracle8iClass(), JdbcDatabase.ANSI_SMALLINT);
    }

    /**
     * Registers complex legacy datatypes (Object, and collections).
     *
     * @param dtr the DataTypeRegistry used by the caller.
     */
    public void registerComplexTypes(DataTypeRegistry dtr)
    {

      // The elapsed time is traced once registration finishes.
      long time = System.currentTimeMillis();

      // These are the shared instances from the static map, so the types attach to the Schema
      // objects flagged as built-in.
      Schema mdsys = Oracle8i.getBuiltInSchema("MDSYS");
      Schema ordsys = Oracle8i.getBuiltInSchema("ORDSYS");

      // register MDSYS types
      Oracle8i.registerComplexType(dtr, getOracle8iClass(), mdsys, OracleTypesArb.getString(16), OracleTypesArb.getString(17));

      // register ORDSYS types
      Oracle8i.registerComplexType(dtr, getOracle8iClass(), ordsys, OracleTypesArb.getString(22), OracleTypesArb.getString(23));
      // Each call pairs a name string with a spec string from OracleTypesArb, taken at adjacent
      // indices.
      Oracle8i.registerComplexType(dtr, getOracle8iClass(), ordsys, OracleTypesArb.getString(26), OracleTypesArb.getString(27));
      Oracle8i.registerComplexType(dtr, getOracle8iClass(), ordsys, OracleTypesArb.getString(30), OracleTypesArb.getString(31));
      Oracle8i.registerComplexType(dtr, getOracle8iClass(), ordsys, OracleTypesArb.getString(32), OracleTypesArb.getString(33));

      time = System.currentTimeMillis() - time;

      DBUtil.getLog().trace("Registering Oracle8i built in complex types {0}ms", new Object[]{Long.toString(time)});
    }
  }

  static Class getOracle8iClass()
  {
    // Resolved lazily and cached; Class.forName of this class's own name yields Oracle8i.class.
    return oracle8iClass != null ? oracle8iClass : (oracle8iClass = classForName("oracle.javatools.db.ora.Oracle8i"));
  }

  static Class classForName(String cname)
  {
    try {
      return Class.forName(cname);
    }
    catch (ClassNotFoundException cfe) {
      // Turns the checked exception into an Error, so callers, including static initializers, need
      // no throws clause.
      throw new NoClassDefFoundError(cfe.getMessage());
    }
  }
}
