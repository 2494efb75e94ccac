package oracle.javatools.db.ora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.AbstractDDLGenerator;
import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Index;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.Table;
import oracle.javatools.db.Trigger;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.View;
import oracle.javatools.db.datatypes.ComplexType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.db.diff.DiffContext;
import oracle.javatools.db.diff.DiffEngine;
import oracle.javatools.db.diff.ReconcileHelper;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.util.ModelUtil;

/**
 * A class for creating, deleting or updating the SQL DDL for database objects.
 * 
 * The class also uses {@link oracle.javatools.db.ora.OracleDDLAlterTable} to
 * generate the complex ALTER TABLE statements generated as part of a table
 * reconcile.
 * 
 * @see AbstractDDLGenerator
 * @see oracle.javatools.db.ora.OracleDDLAlterTable
 * @see oracle.javatools.db.diff.DiffEngine
 * @see oracle.javatools.db.diff.DiffContext
 * 
 */
public class OracleDDLGenerator extends AbstractDDLGenerator implements DDLGenerator {

  protected boolean m_diagnosticPrint = false;

  private boolean m_createPrompts;

  private String m_createSpoolingCommands;

  private boolean m_manualReconcile;

  private boolean m_prefixSchemaName;

  protected DBObjectProvider m_prov;

  public static final int UPDATE_UNKNOWN = 0;

  public static final int UPDATE_ALTER = UPDATE_UNKNOWN + 1;

  public static final int UPDATE_REPLACE = UPDATE_ALTER + 1;

  private static HashMap s_updateTypeMap = null;

  protected static final String LPAREN = "(";

  protected static final String RPAREN = ")";

  protected static final String SP = " ";

  protected static final String DOT = ".";

  protected static final String COMMA = ",";

  protected static final String SEMICOLON = ";";

  protected static final String SLASH = "/";

  protected static final String SINGLEQUOTE = "'";

  protected static final String DQ = "\"";

  protected static final String SQ = "'";

  protected static final String NEWLINE = "\n";

  protected static final String ADD = "ADD";

  protected static final String AS = "AS";

  protected static final String AFTER = "AFTER";

  protected static final String ALTER = "ALTER";

  protected static final String BEFORE = "BEFORE";

  protected static final String BEGIN = "BEGIN";

  protected static final String BODY = "BODY";

  protected static final String BY = "BY";

  protected static final String BUFFER_POOL = "BUFFER_POOL";

  protected static final String CACHE = "CACHE";

  protected static final String CASCADE = "CASCADE";

  protected static final String CHECK = "CHECK";

  protected static final String COLUMN = "COLUMN";

  protected static final String COMMENT = "COMMENT";

  protected static final String COMMIT = "COMMIT";

  protected static final String CONSTRAINT = "CONSTRAINT";

  protected static final String CONSTRAINTS = "CONSTRAINTS";

  protected static final String CREATE = "CREATE";

  protected static final String CREATE_OR_REPLACE = "CREATE OR REPLACE";

  protected static final String CYCLE = "CYCLE";

  protected static final String DATABASE = "DATABASE";

  protected static final String DEFAULT = "DEFAULT";

  protected static final String DELETE = "DELETE";

  protected static final String DISABLE = "DISABLE";

  protected static final String DROP = "DROP";

  protected static final String EACH = "EACH";

  protected static final String ENABLE = "ENABLE";

  protected static final String END = "END";

  protected static final String FOR = "FOR";

  protected static final String FORCE = "FORCE";

  protected static final String FOREIGN = "FOREIGN";

  protected static final String FREELIST = "FREELIST";

  protected static final String FREELISTS = "FREELISTS";

  protected static final String GLOBAL = "GLOBAL";

  protected static final String GRANT = "GRANT";

  protected static final String GROUPS = "GROUPS";

  protected static final String IDENTIFIED = "IDENTIFIED";

  protected static final String INCREMENT = "INCREMENT";

  protected static final String INDEX = "INDEX";

  protected static final String INITIAL = "INITIAL";

  protected static final String INITRANS = "INITRANS";

  protected static final String INSERT = "INSERT";

  protected static final String INSTEAD = "INSTEAD";

  protected static final String IS = "IS";

  protected static final String KEEP = "KEEP";

  protected static final String KEY = "KEY";

  protected static final String LOGGING = "LOGGING";

  protected static final String MAXEXTENTS = "MAXEXTENTS";

  protected static final String MAXTRANS = "MAXTRANS";

  protected static final String MAXVALUE = "MAXVALUE";

  protected static final String MINEXTENTS = "MINEXTENTS";

  protected static final String MINVALUE = "MINVALUE";

  protected static final String MODIFY = "MODIFY";

  protected static final String NEXT = "NEXT";

  protected static final String NEW = "NEW";

  protected static final String NO = "NO";

  protected static final String NOCYCLE = "NOCYCLE";

  protected static final String NOLOGGING = "NOLOGGING";

  protected static final String NOORDER = "NOORDER";

  protected static final String NOT = "NOT";

  protected static final String NULL = "NULL";

  protected static final String OF = "OF";

  protected static final String OFF = "OFF";

  protected static final String OLD = "OLD";

  protected static final String ON = "ON";

  protected static final String OR = "OR";

  protected static final String ORDER = "ORDER";

  protected static final String PCTFREE = "PCTFREE";

  protected static final String PCTINCREASE = "PCTINCREASE";

  protected static final String PCTUSED = "PCTUSED";

  protected static final String PRESERVE = "PRESERVE";

  protected static final String PRIMARY = "PRIMARY";

  protected static final String PROMPT = "PROMPT";

  protected static final String PUBLIC = "PUBLIC";

  protected static final String RECYCLE = "RECYCLE";

  protected static final String RENAME = "RENAME";

  protected static final String REFERENCES = "REFERENCES";

  protected static final String REFERENCING = "REFERENCING";

  protected static final String ROW = "ROW";

  protected static final String ROWS = "ROWS";

  protected static final String SCHEMA = "SCHEMA";

  protected static final String SEQUENCE = "SEQUENCE";

  protected static final String SET = "SET";

  protected static final String SPEC = "SPEC";

  protected static final String SPOOL = "SPOOL";

  protected static final String SQLBLANKLINES = "SQLBLANKLINES";

  protected static final String START = "START";

  protected static final String STORAGE = "STORAGE";

  protected static final String SYNONYM = "SYNONYM";

  protected static final String TABLE = "TABLE";

  protected static final String TABLESPACE = "TABLESPACE";

  protected static final String TEMPORARY = "TEMPORARY";

  protected static final String TO = "TO";

  protected static final String TRIGGER = "TRIGGER";

  protected static final String TYPE = "TYPE";

  protected static final String UPDATE = "UPDATE";

  protected static final String UNIQUE = "UNIQUE";

  protected static final String UNLIMITED = "UNLIMITED";

  protected static final String USER = "USER";

  protected static final String VIEW = "VIEW";

  protected static final String WHEN = "WHEN";

  protected static final String WITH = "WITH";

  protected static final String YES = "YES";

  public OracleDDLGenerator(DBObjectProvider prov) {
    m_prov = prov;
  }

  public Ddl getCreateDDL(SchemaObject dbObject, boolean replace, boolean cascade) {
    return getCreateDDL(new SchemaObject[] { dbObject }, replace, cascade);
  }

  /**
   * Generate the Ddl to create a set of objects.
   * 
   * @param dbObjects
   *              one or more DBObjects for which Ddl is to be generated
   * @param replace
   *              if <code>true</code>, generate a "CREATE OR REPLACE"
   *              statement for views, synonyms and source objects, and drop
   *              any other object that already exists.
   * @param cascade
   *              if <code>true</code>, cascade constraints for any definitely needed
   *              delete statement.
   * @return the Ddl to create the objects.
   */

  public Ddl getCreateDDL(SchemaObject[] dbObjects, boolean replace, boolean cascade) {

    Ddl result = new Ddl();

    for (int i = 0; i < dbObjects.length; i++) {

      SchemaObject dbObject = dbObjects[i];

      if (null != dbObject) {
        String type = dbObject.getType();
        SchemaObject existingObject;

        if (replace) {
          try {
            existingObject = m_prov.getObject(type, dbObject.getSchema(), dbObject.getName());

            // When replacing, an existing object is dropped first, except views, synonyms and
            // source objects, whose create statements use CREATE OR REPLACE and so need no drop.
            // The drop is appended before the create, so it runs first in the script.
            if (null != existingObject && VIEW != type && SYNONYM != type &&
                !(dbObject instanceof SourceObject)) {
              result.append(getDeleteDDL(existingObject, cascade));
            }
          }
          catch (DBException dbe) {
            // ignore missing objects
          }
        } // replace

        if (INDEX.equals(type)) {
          result.append(createIndex((Index) dbObject));
        }
        else if (SEQUENCE.equals(type)) {
          result.append(createSequence((Sequence) dbObject));
        }
        else if (SYNONYM.equals(type)) {
          result.append(createSynonym((Synonym) dbObject, replace));
        }
        else if (TABLE.equals(type)) {
          result.append(createTable((Table) dbObject));
        }
        else if (TRIGGER.equals(type)) {
          result.append(createTrigger((Trigger) dbObject));
        }
        else if (VIEW.equals(type)) {
          result.append(createView((View) dbObject, replace));
        }
        else if (dbObject instanceof SourceObject) {
          // Spec and body objects, except collection types, are created with createSpecAndBody();
          // all other source objects use createSourceObject().
          if (dbObject instanceof SpecPlSql &&
              !(dbObject instanceof ComplexType && "COLLECTION".equals(((ComplexType) dbObject).getTypeCode()))) {
            result.append(createSpecAndBody((SpecPlSql) dbObject, replace));
          }
          else {
            result.append(createSourceObject((SourceObject) dbObject, replace));
          }
        }
      }
    }

    // Spool commands are added once per call, after all objects. They are empty unless both
    // prompts and a spool file are set.
    result.append(generateSpoolCommands());

    return result;
  }

  public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade) {
    return getDeleteDDL(new SchemaObject[] { dbObject }, cascade);
  }

  /**
   * Generate the Ddl to delete a set of database objects.
   * 
   * @param dbObjects
   *              one or more DBObjects to delete
   * @param cascade
   *              if <code>true</code>, cascade constraints for any definitely needed
   *              delete statement.
   * @return delete DDL for the set of DBObjects.
   */

  public Ddl getDeleteDDL(SchemaObject dbObjects[], boolean cascade) {

    Ddl dropDdl = new Ddl();

    for (int i = 0; i < dbObjects.length; i++) {

      SchemaObject dbObject = dbObjects[i];

      String type = dbObject.getType();

      if ("MATERIALIZED VIEW LOG".equals(type)) {
        dropDdl.append(dropMViewLog((MaterializedViewLog) dbObject));
      }
      else if (TYPE.equals(type)) {
        dropDdl.append(dropType((ObjectType) dbObject, cascade));
      }
      else if (SYNONYM.equals(type)) {
        dropDdl.append(dropSynonym((Synonym) dbObject));
      }
      else if (TABLE.equals(type) || VIEW.equals(type)) {
        dropDdl.append(dropRelation((Relation) dbObject, cascade));
      }
      else if ("FUNCTION".equals(type) || "MATERIALIZED VIEW".equals(type) || "PACKAGE".equals(type) ||
               "PROCEDURE".equals(type) || SEQUENCE.equals(type) || TRIGGER.equals(type) ||
               INDEX.equals(type)) {
        dropDdl.append(dropBasicObject(dbObject));
      }
    }

    dropDdl.append(generateSpoolCommands());

    return dropDdl;
  }

  public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable) {
    return getUpdateDDL(new SchemaObject[] { dbMaster }, new SchemaObject[] { dbUpdatable });
  }

  /**
   * Generate the Ddl to change the master database objects to match those of
   * the updatable objects. The current implementation uses a {@link
   * DiffEngine} to compare the master objects against the updatable objects
   * and, if there are differences, the DiffContext is used to generate the
   * Ddl.
   * 
   * @param dbMaster
   *              original set of DBObjects.
   * @param dbUpdatable
   *              set of changed/modified DBObjects.
   * @return an array of Ddl for the original to look like the modified
   * versions.
   */
  public Ddl[] getUpdateDDL(SchemaObject[] dbMaster, SchemaObject[] dbUpdatable) {
    ArrayList ddlArray = new ArrayList();
    ArrayList adbm = new ArrayList();

    ArrayList adbu = new ArrayList();

    for (int i = 0; i < dbMaster.length; i++) {
      // dbUpdatable is indexed by position using dbMaster's length, so both arrays must be the
      // same length and paired by index.
      if (dbUpdatable[i] instanceof View) {
        // Views, synonyms and source objects are never diffed. They are regenerated with CREATE OR
        // REPLACE from the updatable side.
        ddlArray.add(createView((View) dbUpdatable[i], true));
      }
      else if (dbUpdatable[i] instanceof Synonym) {
        ddlArray.add(createSynonym((Synonym) dbUpdatable[i], true));
      }
      else if (dbUpdatable[i] instanceof SpecPlSql) {
        ddlArray.add(createSpecAndBody((SpecPlSql) dbUpdatable[i], true));
      }
      else if (dbUpdatable[i] instanceof SourceObject) {
        ddlArray.add(createSourceObject((SourceObject) dbUpdatable[i], true));
      }
      else if (null != dbUpdatable[i]) {
        adbm.add(dbMaster[i]);
        adbu.add(dbUpdatable[i]);
      }
    }

    // The diff engine is only built when at least one pair remains for a structural comparison.
    if (adbm.size() > 0) {
      DiffEngine de = ReconcileHelper.getDiffEngine();
      DiffContext dc = de.diff(adbm.toArray(), adbu.toArray());

      ResultSet rs = dc.getResult();

      if (!rs.isSame()) {
        Ddl[] ddl = getUpdateDDL(rs);
        ddlArray.addAll(Arrays.asList(ddl));
      }
    }

    Ddl[] ddla = new Ddl[0];
    return (Ddl[]) (ddlArray.toArray(ddla));
  }

  /**
   * Return the action to take to update the object when the objects are not
   * the same. 
   */
  private int getUpdateAction(Class cla) {
    // The map is built lazily on first use and never cleared. It is keyed by exact Class, so a
    // subclass of Table or Sequence is not found and gets the default.
    if (null == s_updateTypeMap) {
      s_updateTypeMap = new HashMap();
      s_updateTypeMap.put(Sequence.class, new Integer(UPDATE_ALTER));
      s_updateTypeMap.put(Table.class, new Integer(UPDATE_ALTER));
    }

    // Any class not in the map, or mapped to nothing else, is rebuilt through a create with
    // replace rather than altered.
    int result = UPDATE_REPLACE;

    if (s_updateTypeMap.containsKey(cla)) {
      result = ((Integer) s_updateTypeMap.get(cla)).intValue();
    }

    return result;
  }

  /**
   * Generate an array of Ddl from a diff ResultSet.
   */
  public Ddl[] getUpdateDDL(ResultSet rs) {
    ArrayList ddlArray = new ArrayList();

    if (!rs.isSame()) {
      List dbObjects = null;

      // A LIST result holds one child ResultSet per compared pair. A MAP result describes a single
      // object and is wrapped so the loop below treats both shapes alike.
      if ("LIST".equals(rs.getType())) {
        dbObjects = rs.getAllObjectsList();
      }
      else {
        assert "MAP".equals(rs.getType());

        dbObjects = new ArrayList();
        dbObjects.add(rs);
      }

      // One alter generator is created for the whole result set and shared by all objects that are
      // altered.
      OracleDDLAlterTable ddlGenerator = createOracleDDLAlterTable(rs);

      for (Iterator i = dbObjects.iterator(); i.hasNext();) {
        ResultSet objectDiff = (ResultSet) i.next();
        if (objectDiff.isSame()) {
          continue;
        }

        int action = getUpdateAction(objectDiff.getResultSetClass());

        // A missing master means create. For a replace action, replace=true is passed so that
        // getCreateDDL first drops the existing object where that applies.
        if ((null == objectDiff.a()) || (UPDATE_REPLACE == action && null != objectDiff.b())) {
          // The master object does not exist or is to be replaced, so the action is a create

          ddlArray.add(getCreateDDL((SchemaObject) objectDiff.b(), (UPDATE_REPLACE == action),
                                    false));
        }
        else if (null == objectDiff.b()) {
          // The updatable object does not exist so the action is a delete

          ddlArray.add(getDeleteDDL((SchemaObject) objectDiff.a(), false));
        }
        else {
          if (UPDATE_ALTER == action) {
            // Only reached when both sides exist and the class is mapped to UPDATE_ALTER (Table or
            // Sequence).
            ddlArray.add(ddlGenerator.getAlterStatement((SchemaObject) objectDiff.a(),
                                                  objectDiff));
          }
        }
      }
    }

    // Spool commands are always appended, so the returned array has at least one entry even when
    // nothing differs.
    ddlArray.add(generateSpoolCommands());

    Ddl[] ddla = new Ddl[0];
    return (Ddl[]) (ddlArray.toArray(ddla));
  }

  protected OracleDDLAlterTable createOracleDDLAlterTable(ResultSet rs) {
    return new OracleDDLAlterTable(m_prov, rs);
  }

  public Ddl getCreateDDL(Schema schema) {

    // The schema name is converted to the provider's external form once, and that form is used in
    // the prompt, the CREATE USER and the GRANT.
    String name = new StringBuffer().append(m_prov.getExternalName(schema.getName())).toString();
    StringBuffer buf = new StringBuffer();
    addPrompt(buf, CREATE, USER, name);
    buf.append(CREATE).append(SP).append(USER).append(SP);
    buf.append(name);
    buf.append(SP).append(IDENTIFIED).append(SP).append(BY).append(SP);
    // The PASSWORD property is written into the statement exactly as stored.
    buf.append(schema.getProperty("PASSWORD"));
    OracleSchemaProperties osp =
        (OracleSchemaProperties) schema.getProperty("OracleSchemaProperties");
    if (null != osp) {
      String s = osp.getDefaultTablespace();
      if (ModelUtil.hasLength(s)) {
        buf.append(SP).append(DEFAULT).append(SP).append(TABLESPACE).append(SP);
        buf.append(s);
      }
      s = osp.getTemporaryTablespace();
      if (ModelUtil.hasLength(s)) {
        buf.append(SP).append(TEMPORARY).append(SP).append(TABLESPACE).append(SP);
        buf.append(s);
      }
    }

    Ddl ddl = new Ddl();
    ddl.put(SCHEMA, buf.toString());

    // All privileges are combined into one GRANT, for example "GRANT CONNECT, RESOURCE TO APP". An
    // empty or missing set adds no GRANT entry.
    Set privs = (Set) schema.getProperty("USER PRIVS");
    if (null != privs) {
      Iterator iter = privs.iterator();
      if (iter.hasNext()) {
        buf.setLength(0);
        buf.append(GRANT).append(SP);
        buf.append(iter.next());
        while (iter.hasNext()) {
          buf.append(COMMA).append(SP).append(iter.next());
        }
        buf.append(SP).append(TO).append(SP).append(name);
        ddl.put(GRANT, buf.toString());
      }
    }

    ddl.append(generateSpoolCommands());

    return ddl;
  }

  public Ddl getDeleteDDL(Schema schema, boolean cascade) {
    String name = new StringBuffer().append(m_prov.getExternalName(schema.getName())).toString();
    StringBuffer buf = new StringBuffer();
    addPrompt(buf, DROP, USER, name);
    buf.append(DROP).append(SP).append(USER).append(SP);
    buf.append(name);
    // CASCADE also drops the objects owned by the user.
    if (cascade) {
      buf.append(SP).append(CASCADE);
    }

    Ddl ddl = new Ddl();
    ddl.put(DROP, buf.toString());

    ddl.append(generateSpoolCommands());

    return ddl;
  }

  /**
   * Setter for the flag indicating whether to generate PROMPT lines in the
   * DDL or not.
   */

  public void setCreatePrompts(final boolean value) {
    m_createPrompts = value;
  }

  /**
   * Setter for the file Ddl is to be spooled to in the generated Ddl. If
   * null, no SPOOL statements will be generated. SPOOL statements are only
   * generated when prompts are generated too.
   */

  public void setSpooling(final String filename) {
    m_createSpoolingCommands = filename;
  }

  /**
   * Setter for the flag indicating whether to prefix all names with the
   * schema/owner name or not.
   */

  public void setPrefixSchemaName(final boolean value) {
    m_prefixSchemaName = value;
  }

  /**
   * Getter for the flag indicating whether to generate PROMPT lines in the
   * DDL or not. Default false.
   */

  public boolean hasCreatePrompts() {
    return m_createPrompts;
  }

  /**
   * Generate the object referenced as owner.name, using the provider's
   * external names.
   * @param obj
   * @return the qualified object name
   */

  protected String getSchemaDotName(DBObject obj) {
    // The schema is taken from DBUtil.getSchema, so objects whose schema comes from their parent
    // are also qualified correctly.
    return getSchemaDotName(DBUtil.getSchema(obj), obj.getName());
  }

  /**
   * Generate the qualified object name.
   * @param schema
   * @param objectName
   * @return A qualified object name.
   */

  protected String getSchemaDotName(Schema schema, String objectName) {
    return getSchemaDotName(AbstractDBObjectProvider.convertObject(schema),
                            objectName);
  }

  /**
   * Generate the qualified object name.
   * @param schemaName
   * @param objectName
   * @return A qualified object name.
   */
  private String getSchemaDotName(String schemaName, String objectName) {
    StringBuffer schemaDotName = new StringBuffer();
    Schema defaultSchema = null;
    // The default schema is only looked up for OracleDatabaseImpl providers. For other providers
    // the name is qualified only when m_prefixSchemaName is set.
    if (m_prov instanceof OracleDatabaseImpl) {
      try {
        defaultSchema = m_prov.getDefaultSchema();
      }
      catch (DBException e) {
        // No current schema; ignore failure
      }
    }
    return getSchemaDotName(schemaName, objectName, defaultSchema);
  }

  private String getSchemaDotName(String schemaName, String objectName,
                                  Schema defaultSchema) {
    StringBuffer schemaDotName = new StringBuffer();
    // The schema is prefixed when that is forced, or when a default schema is known and the
    // object's non-empty schema differs from it. An empty schema name is never prefixed unless
    // forced.
    if (m_prefixSchemaName ||
        (defaultSchema != null && ModelUtil.hasLength(schemaName) &&
         ModelUtil.areDifferent(defaultSchema.getName(), schemaName))) {
      schemaDotName.append(m_prov.getExternalName(schemaName)).append(DOT);
    }
    schemaDotName.append(m_prov.getExternalName(objectName));
    return schemaDotName.toString();
  }

  /**
   * Convert the integer value to one expressed in K (Kilobytes) or M
   * (Megabytes).
   */

  private String integerAsKorM(Integer val) {
    // Example: 3072 gives "3K", 2097152 gives "2M", and 1000 or 0 stay as plain numbers. Values
    // below 1024 are never scaled.
    int i = val.intValue();
    String s = new String("");

    // If the value is a multiple of 1024, express it in K,
    // or in M if it is a multiple of 1024 * 1024

    if (i >= 1024 && i % 1024 == 0) {
      i = i / 1024;
      s = "K";
      // The second division only happens after the value has already been divided by 1024, so M
      // means a multiple of 1048576.
      if (i % 1024 == 0) {
        i = i / 1024;
        s = "M";
      }
    }
    return new StringBuffer().append(Integer.toString(i)).append(s).toString();
  }

  /**
   * Create the storage clause from the storage properties.
   * @param osp Storage Properties
   * @return the storage clause.
   * @see OracleStorageProperties
   */
  private String createOracleStorageClause(final OracleStorageProperties osp) {
    StringBuffer buf = new StringBuffer();

    // we only write out the storage attributes that we find

    Integer vInt = osp.getInitialExtent();
    if (null != vInt) {
      buf.append(INITIAL).append(SP).append(integerAsKorM(vInt)).append(NEWLINE);
    }

    vInt = osp.getNextExtent();
    if (null != vInt) {
      buf.append(NEXT).append(SP).append(integerAsKorM(vInt)).append(NEWLINE);
    }

    vInt = osp.getMinExtent();
    if (null != vInt) {
      // MINEXTENTS, PCTINCREASE and the freelist values are counts, so they are written unscaled,
      // unlike the byte sizes above.
      buf.append(MINEXTENTS).append(SP).append(vInt.toString()).append(NEWLINE);
    }

    vInt = osp.getMaxExtent();
    if (null != vInt) {
      // Integer.MAX_VALUE is the marker for UNLIMITED. Any other value is written as a plain
      // number.
      buf.append(MAXEXTENTS).append(new StringBuffer().append(SP).append(
                                                             (Integer.MAX_VALUE ==
                                                              vInt.intValue()) ?
                                                             UNLIMITED :
                                                             vInt.toString()).toString()).append(NEWLINE);
    }

    vInt = osp.getPercentIncrease();
    if (null != vInt) {
      buf.append(PCTINCREASE).append(SP).append(vInt.toString()).append(NEWLINE);
    }

    vInt = osp.getFreelists();
    if (null != vInt) {
      buf.append(FREELISTS).append(SP).append(vInt.toString()).append(NEWLINE);
    }

    vInt = osp.getFreelistGroups();
    if (null != vInt) {
      buf.append(FREELIST).append(SP).append(GROUPS).append(SP).append(vInt.toString()).append(NEWLINE);
    }

    int bufferMode = osp.getBufferMode();
    // BUFFER_DEFAULT leaves the clause out, so the database default pool applies.
    if (OracleStorageProperties.BUFFER_DEFAULT != bufferMode) {
      buf.append(BUFFER_POOL).append(SP);

      if (OracleStorageProperties.BUFFER_KEEP == bufferMode) {
        buf.append(KEEP);
      }
      else if (OracleStorageProperties.BUFFER_RECYCLE == bufferMode) {
        buf.append(RECYCLE);
      }

      buf.append(NEWLINE);
    }

    return buf.toString();
  }

  /**
   * Create the table properties from the storage properties.
   * @param table Table.
   * @return the table properties.
   * @see OracleStorageProperties
   */
  private String createOracleTableProperties(final Table table) {
    StringBuffer buf = new StringBuffer();

    // retrieve the table type (temporary tables are "Transaction" or "Session")
    Object tptya = table.getProperty("TableType");

    // Temporary tables get their ON COMMIT clause here. It must come before the storage
    // properties.
    if ("Transaction".equals(tptya)) {
      buf.append(ON).append(SP).append(COMMIT).append(SP).append(DELETE).append(SP).append(ROWS).append(NEWLINE);
    }
    else if ("Session".equals(tptya)) {
      buf.append(ON).append(SP).append(COMMIT).append(SP).append(PRESERVE).append(SP).append(ROWS).append(NEWLINE);
    }

    // get the storage properties
    OracleStorageProperties osp =
      (OracleStorageProperties) table.getProperty("OracleStorageProperties");
    if (null != osp) {
      // We only write out the properties that are set

      String tablespace = osp.getTablespace();
      // The tablespace name is double-quoted, so it is used in its stored case.
      if (null != tablespace) {
        buf.append(TABLESPACE).append(SP).append(DBUtil.quoteName(tablespace,
                                                                      DQ)).append(NEWLINE);
      }

      Boolean loggingname = osp.getLogging();
      if (null != loggingname) {
        buf.append((loggingname.booleanValue()) ? LOGGING : NOLOGGING).append(SP).append(NEWLINE);
      }

      Integer vInt = osp.getPercentFree();
      if (null != vInt) {
        buf.append(PCTFREE).append(SP).append(vInt.toString()).append(NEWLINE);
      }

      vInt = osp.getPercentUsed();
      if (null != vInt) {
        buf.append(PCTUSED).append(SP).append(vInt.toString()).append(NEWLINE);
      }

      vInt = osp.getInitrans();
      // INITRANS and MAXTRANS are only written when they lie in 1..255. Values outside that range,
      // and zero, are left out.
      if (null != vInt && vInt.intValue() > 0 && vInt.intValue() <= 0xff) {
        buf.append(INITRANS).append(SP).append(vInt.toString()).append(NEWLINE);
      }

      vInt = osp.getMaxtrans();
      if (null != vInt && vInt.intValue() > 0 && vInt.intValue() <= 0xff) {
        buf.append(MAXTRANS).append(SP).append(vInt.toString()).append(NEWLINE);
      }

      String storage = createOracleStorageClause(osp);
      // The STORAGE clause is only written when at least one storage attribute is set. This avoids
      // an empty "STORAGE ( )".
      if (storage.length() > 0) {
        buf.append(STORAGE).append(SP).append(LPAREN).append(NEWLINE);
        buf.append(storage);
        buf.append(RPAREN).append(NEWLINE);
      }

    }

    return buf.toString();
  }

  /**
   * Create the DDL to create a table, including all its indices, constraints
   * and comments.
   * 
   * @param table
   * @return DDL to create table.
   */
  private Ddl createTable(Table table) {
    Ddl relationalDDL = createRelationalObject(table);

    OracleStorageProperties osp =
      (OracleStorageProperties) table.getProperty("OracleStorageProperties");

    String name = getSchemaDotName(table);

    StringBuffer create = new StringBuffer();
    addPrompt(create, CREATE, TABLE, name);
    create.append(CREATE);

    // any table type other than "Normal" is a global temporary table
    Object tptya = table.getProperty("TableType");

    // A null TableType means a normal table. Any other value than "Normal", such as "Transaction"
    // or "Session", makes the table GLOBAL TEMPORARY.
    if (tptya != null && !"Normal".equals(tptya)) {
      create.append(SP).append(GLOBAL).append(SP).append(TEMPORARY);
    }

    create.append(SP).append(TABLE).append(SP);
    create.append(name);
    create.append(NEWLINE);
    create.append(LPAREN);
    create.append(NEWLINE);

    // Only the column definitions go inside the parentheses. Constraints are emitted as separate
    // ALTER TABLE statements under their own keys.
    create.append(relationalDDL.get("TAB"));

    // end the statement
    create.append(RPAREN).append(NEWLINE);
    
    // append the properties
    String props = createOracleTableProperties(table);
    if (null != props) {
      create.append(props);
    }

    ArrayList indexSql = new ArrayList();
    Index[] indexes = table.getIndexes();
    for (int i = 0; i < indexes.length; i++) {
      // Only the IND statement of each index is kept, and indexes go into one list under the
      // table's Ddl.
      indexSql.add(createIndex(indexes[i]).get("IND"));
    }

    Ddl ddl = new Ddl();

    ddl.put("TAB", create.toString());

    // Each constraint group is copied only if present. Keeping them in separate keys lets unique
    // keys exist before the foreign keys that reference them.
    if (relationalDDL.containsKey("CONUK")) {
      ddl.put("CONUK", relationalDDL.getArray("CONUK"));
    }

    if (relationalDDL.containsKey("CONFK")) {
      ddl.put("CONFK", relationalDDL.getArray("CONFK"));
    }

    if (relationalDDL.containsKey("CONCC")) {
      ddl.put("CONCC", relationalDDL.getArray("CONCC"));
    }

    if (relationalDDL.containsKey("CMT")) {
      ddl.put("CMT", relationalDDL.get("CMT"));
    }

    if (relationalDDL.containsKey("CMC")) {
      ddl.put("CMC", relationalDDL.getArray("CMC"));
    }

    // And finally the indexes

    if (indexSql.size() > 0) {
      ddl.put("IND", indexSql);
    }

    return ddl;
  }

  /**
   * Create the DDL for a relation (view or table), including all its
   * comment statements.
   */

  private Ddl createRelationalObject(Relation relation) {
    StringBuffer cols = new StringBuffer();
    ArrayList colComments = new ArrayList();

    Column[] columns = relation.getColumns();
    for (int i = 0; i < columns.length; i++) {
      // The comma is placed before each column after the first, so no trailing comma appears
      // before the closing parenthesis.
      if (i > 0) {
        cols.append(COMMA).append(NEWLINE);
      }

      Ddl colDDL = createColumnDDL(columns[i]);
      cols.append(colDDL.get("ACO"));
      if (colDDL.containsKey("CMC")) {
        colComments.add(colDDL.get("CMC"));
      }
    }

    cols.append(NEWLINE);

    // The primary keys are generated before the other unique keys.

    ArrayList conukarray = new ArrayList();

    Constraint[] constraints = relation.getConstraints();
    for (int i = 0; i < constraints.length; i++) {
      // Primary keys are collected before other unique keys. Both share the CONUK list, so primary
      // keys are created first.
      if (constraints[i] instanceof PKConstraint) {
        conukarray.add(createConstraint(constraints[i]));
      }
    }

    for (int i = 0; i < constraints.length; i++) {
      // This matches on the constraint type name, not instanceof, so a PKConstraint already added
      // above is not meant to be collected again here.
      if ("UniqueConstraint".equals(constraints[i].getConstraintType())) {
        conukarray.add(createConstraint(constraints[i]));
      }
    }

    ArrayList confkarray = new ArrayList();

    for (int i = 0; i < constraints.length; i++) {
      if (constraints[i] instanceof FKConstraint) {
        confkarray.add(createConstraint(constraints[i]));
      }
    }

    ArrayList conccarray = new ArrayList();

    for (int i = 0; i < constraints.length; i++) {
      if (constraints[i] instanceof CheckConstraint) {
        conccarray.add(createConstraint(constraints[i]));
      }
    }

    Ddl ddl = new Ddl();
    ddl.put("TAB", cols.toString());
    // All three lists are always put, even when empty. createTable checks containsKey, so empty
    // lists are still copied.
    ddl.put("CONUK", conukarray);
    ddl.put("CONFK", confkarray);
    ddl.put("CONCC", conccarray);

    String comment = createCommentOnRelation(relation);
    // A relation comment is only stored when non-empty, so createTable finds no CMT key otherwise.
    if (null != comment && comment.length() > 0) {
      ddl.put("CMT", comment);
    }

    ddl.put("CMC", colComments);

    return ddl;
  }

  /**
   * Create the DDL to for a constraint, including whether it is enabled or
   * not.
   */

  private String createConstraint(final Constraint constraint) {
    // Every constraint is created by its own ALTER TABLE on the owning relation, qualified by the
    // same rules as other names.
    String relationName = getSchemaDotName(constraint.getRelation());
    StringBuffer cons = new StringBuffer();

    // Create the header for the statements
    StringBuffer prolog = new StringBuffer();
    prolog.append(ALTER).append(SP).append(TABLE).append(SP);
    prolog.append(relationName);
    prolog.append(NEWLINE);

    // Generate the constraint statement based on type:

    if (constraint instanceof CheckConstraint) {
      addPrompt(cons, CREATE, "CHECK CONSTRAINT", null, ON, relationName);
      cons.append(prolog);
      cons.append(addCheckConstraint((CheckConstraint) constraint));
    }
    else if (constraint instanceof PKConstraint) {
      addPrompt(cons, CREATE, "PRIMARY KEY CONSTRAINT", null, ON, relationName);
      cons.append(prolog);
      cons.append(addUniqueConstraint((UniqueConstraint) constraint));
    }
    else if (constraint instanceof UniqueConstraint) {
      addPrompt(cons, CREATE, "UNIQUE KEY CONSTRAINT", null, ON, relationName);
      cons.append(prolog);
      cons.append(addUniqueConstraint((UniqueConstraint) constraint));
    }
    else if (constraint instanceof FKConstraint) {
      addPrompt(cons, CREATE, "FOREIGN KEY CONSTRAINT", null, ON, relationName);
      cons.append(prolog);
      cons.append(addFKConstraint((FKConstraint) constraint));
    }

    cons.append(SP);

    // The ENABLE or DISABLE state is appended after whatever ADD clause was built.
    if (constraint.isEnabled()) {
      cons.append(ENABLE);
    }
    else {
      cons.append(DISABLE);
    }

    cons.append(NEWLINE);
    return cons.toString();
  }

  /**
   * Generate the DDL and comments for a column.
   */
  private Ddl createColumnDDL(final Column column) {
    StringBuffer col = new StringBuffer();
    col.append(m_prov.getExternalName(column.getName()));
    col.append(SP);
    DataType dt = null;
    try {
      // If the data type cannot be resolved, the column is written with just its name and any NOT
      // NULL.
      dt = DataTypeHelper.getDataType(column.getDataTypeUsage());
    }
    catch (DBException e) {
      // Unable to get the data type; the column is written without it
    }

    if (null != dt) {
      col.append(dt.getDDL(column.getDataTypeUsage()));

      // The default is only written when the type resolved. It is inserted as raw SQL text, so
      // string defaults must already carry their quotes.
      if (null != column.getDefault()) {
        col.append(SP);
        col.append(DEFAULT);
        col.append(SP);
        String def = column.getDefault().toString();
        col.append(def);
      }
    }

    if (column.isNotNull()) {
      col.append(SP).append(NOT).append(SP).append(NULL);
    }

    Ddl ddl = new Ddl();
    ddl.put("ACO", col.toString());

    String colComment = createCommentOnColumn(column);
    if (null != colComment && colComment.length() > 0) {
      ddl.put("CMC", colComment);
    }

    return ddl;
  }

  /**
   * Create the DDL clause that adds a check constraint.
   * @param checkConstraint check constraint.
   * @return the ADD clause for the check constraint.
   * @see CheckConstraint
   */
  private String addCheckConstraint(CheckConstraint checkConstraint) {
    StringBuffer cons = new StringBuffer();
    cons.append(ADD).append(SP);
    appendConstraintName(cons, checkConstraint.getName());
    cons.append(CHECK).append(NEWLINE).append(LPAREN);
    String cond = checkConstraint.getCheckCondition();
    if (null != cond) {
      // The condition is trimmed and its newlines flattened so the check fits within the generated
      // parentheses.
      cond = cond.trim().replace('\n', ' ');
    }

    cons.append(cond);
    cons.append(RPAREN).append(NEWLINE);

    return cons.toString();
  }

  /**
   * Generate the parenthesised column list.
   * @param columns array of columns to add to the list.
   */

  private String getColumnList(Column[] columns) {
    StringBuffer cols = new StringBuffer(LPAREN).append(NEWLINE);
    for (int i = 0; i < columns.length; i++) {
      if (i > 0) {
        cols.append(COMMA).append(NEWLINE);
      }
      cols.append(m_prov.getExternalName(columns[i].getName()));
    }
    // The output is one column per line between the parentheses, for example "(\nA,\nB\n)".
    cols.append(NEWLINE).append(RPAREN).append(NEWLINE);
    return cols.toString();
  }

  /**
   * Create the DDL clause that adds a unique or primary key constraint.
   * @param uniqueConstraint A unique constraint.
   * @return the ADD clause for the unique constraint.
   * @see UniqueConstraint
   */
  private String addUniqueConstraint(UniqueConstraint uniqueConstraint) {
    StringBuffer cons = new StringBuffer();
    cons.append(ADD).append(SP);
    appendConstraintName(cons, uniqueConstraint.getName());
    // PKConstraint is tested first because a primary key is also a UniqueConstraint here.
    if (uniqueConstraint instanceof PKConstraint) {
      cons.append(PRIMARY).append(SP).append(KEY);
    }
    else {
      cons.append(UNIQUE);
    }
    cons.append(NEWLINE);
    cons.append(getColumnList(uniqueConstraint.getColumns()));
    return cons.toString();
  }

  /**
   * Return the owner schema prefix, including the '.'
   */

  protected String schemaDot(FKConstraint fkConstraint) {
    StringBuffer cons = new StringBuffer("");
    Schema fkSchema = fkConstraint.getRelation().getSchema();
    Relation refRel = getFKReference(fkConstraint);
    Schema refSchema = (refRel != null) ? refRel.getSchema() : null;
    if (null != refSchema) {
      // The referenced table's schema is prefixed when forced, when the foreign key's own schema
      // is unknown, or when it differs from the referenced one. It is never prefixed when the
      // reference cannot be found.
      if (m_prefixSchemaName ||
          (null == fkSchema || !(fkSchema.equals(refSchema)))) {
        cons.append(m_prov.getExternalName(refSchema.getName())).append(DOT);
      }
    }

    return cons.toString();
  }

  /**
   * Create a foreign key constraint DDL and return it.
   * @param fkConstraint Foreign Key Constraint.
   * @return String with the foreign key constraint added to it.
   * @see FKConstraint
   */
  private String addFKConstraint(FKConstraint fkConstraint) {
    StringBuffer cons = new StringBuffer();
    DBObject refObj = null;

    try {
      refObj = fkConstraint.getReferenceID().resolveID();
    }
    catch (DBException ex) {
      // Unable to get reference constraint
    }

    // If the reference does not resolve to a unique or primary key constraint, no ADD clause is
    // produced and the result is empty.
    if (refObj instanceof UniqueConstraint) {
      UniqueConstraint refCon = (UniqueConstraint) refObj;
      cons.append(ADD).append(SP);

      appendConstraintName(cons, fkConstraint.getName());
      cons.append(FOREIGN).append(SP).append(KEY).append(NEWLINE);
      cons.append(getColumnList(fkConstraint.getColumns()));
      cons.append(REFERENCES);
      cons.append(SP);
      cons.append(schemaDot(fkConstraint));
      cons.append(m_prov.getExternalName(AbstractDBObjectProvider.convertObject(getFKReference(fkConstraint))));
      cons.append(NEWLINE);
      cons.append(LPAREN).append(NEWLINE);

      // Referenced columns come from the target constraint, in its column order, so they pair up
      // positionally with the foreign key's columns.
      Column[] referencedColumns = refCon.getColumns();
      for (int i = 0; i < referencedColumns.length; i++) {
        if (0 != i) {
          cons.append(COMMA).append(NEWLINE);
        }
        cons.append(m_prov.getExternalName(referencedColumns[i].getName()));
      }

      cons.append(NEWLINE).append(RPAREN);
      if (FKConstraint.CASCADE == fkConstraint.getDeleteMode()) {
        cons.append(NEWLINE).append(ON).append(SP).append(DELETE).append(SP).append(CASCADE);
      }
      if (FKConstraint.SET_NULL == fkConstraint.getDeleteMode()) {
        cons.append(NEWLINE).append(ON).append(SP).append(DELETE).append(SP).append(SET).append(SP).append(NULL);
      }
    }

    return cons.toString();
  }

  /**
   * Add a string containing a prompt line to the buffer for scripting.
   * @param b StringBuffer to add the string to.   
   * @param action e.g. "CREATE OR REPLACE", "CREATE", "DROP",
   *              of the operation - used on prompt line.
   * @param type Type (e.g. "VIEW", "TABLE") of the operation - used on prompt line.
   * @param name Source for the prompt line (if any).
   * @param preposition The preposition to use before the target.
   * @param target Target for prompt line (if any).
   */

  private void addPrompt(StringBuffer b, String action, String type, String name, String preposition, String target) {
    // Prompt lines appear only when enabled. Example: "PROMPT create table 'HR.EMP'". The action
    // and type are lowercased, while the name is kept as is.
    if (m_createPrompts) {
      b.append(PROMPT).append(SP);
      b.append(action.toLowerCase()).append(SP);
      if (type != null) {
        b.append(type.toLowerCase());
      }
      if (name != null) {
        b.append(SP).append(SQ).append(name).append(SQ);
      }

      if (null != preposition) {
        b.append(SP).append(preposition.toLowerCase()).append(SP);
      }

      if (null != target) {
        b.append(SQ).append(target).append(SQ);
      }

      b.append(NEWLINE);
    }
  }

  /**
   * Add a string containing a prompt line to the buffer for scripting.
   * @param b StringBuffer to add the string to.   
   * @param action e.g. "CREATE OR REPLACE", "CREATE", "DROP"
   * @param type Type (e.g. "VIEW", "TABLE")
   * @param name Source for the prompt line (if any).
   */

  private void addPrompt(final StringBuffer b, final String action, final String type, final String name) {
    addPrompt(b, action, type, name, null, null);
  }

  /**
   * Generate the DDL to create a view.
   * @param view View.
   * @param replace true to use a "CREATE OR REPLACE" statement.
   * @return the Ddl to create the view.
   */
  private Ddl createView(View view, boolean replace) {
    String name = getSchemaDotName(view);

    StringBuffer create = new StringBuffer();

    if (replace) {
      addPrompt(create, CREATE_OR_REPLACE, VIEW, name);
      create.append(CREATE_OR_REPLACE).append(SP);
    }
    else {
      addPrompt(create, CREATE, VIEW, name);
      create.append(CREATE).append(SP);
    }

    // FORCE lets the view be created even if its base objects are missing or invalid.
    if (view.isForceOnCreate()) {
      create.append(FORCE).append(SP);
    }

    create.append(VIEW).append(SP);

    create.append(name);

    create.append(SP).append(AS).append(SP);
    // The view text is appended verbatim after AS, so it must be a complete query.
    create.append(view.getViewText());

    Ddl ddl = new Ddl();
    ddl.put("VW", create.toString());

    String comment = createCommentOnRelation(view);
    if (null != comment && comment.length() > 0) {
      ddl.put("CMT", comment);
    }

    return ddl;
  }

  /**
   * Generate the DDL to create a sequence.
   * @param sequence Sequence.
   * @return the Ddl to create the sequence.
   */

  private Ddl createSequence(Sequence sequence) {
    String name = getSchemaDotName(sequence);

    StringBuffer create = new StringBuffer();
    addPrompt(create, CREATE, SEQUENCE, name);
    create.append(CREATE).append(SP);
    create.append(SEQUENCE).append(SP);
    create.append(name).append(SP);

    // Only the sequence options that are set are written, each followed by a space. Absent options
    // fall back to the database defaults.
    if (sequence.getIncrementBy() != null) {
      create.append(INCREMENT).append(SP).append(BY).append(SP);
      create.append(sequence.getIncrementBy().toString()).append(SP);
    }

    if (sequence.getStartWith() != null) {
      create.append(START).append(SP).append(WITH).append(SP);
      create.append(sequence.getStartWith().toString()).append(SP);
    }

    if (sequence.getMaxValue() != null) {
      create.append(MAXVALUE).append(SP);
      create.append(sequence.getMaxValue().toString()).append(SP);
    }

    if (sequence.getMinValue() != null) {
      create.append(MINVALUE).append(SP);
      create.append(sequence.getMinValue().toString()).append(SP);
    }

    // CYCLE and ORDER are only written when explicitly TRUE. FALSE or null write nothing, not
    // NOCYCLE or NOORDER.
    if (null != sequence.getCycleFlag() && sequence.getCycleFlag().equals(Boolean.TRUE)) {
      create.append(CYCLE).append(SP);
    }

    if (sequence.getCacheSize() != null) {
      create.append(CACHE).append(SP);
      create.append(sequence.getCacheSize().toString()).append(SP);
    }

    if (null != sequence.getOrderFlag() && sequence.getOrderFlag().equals(Boolean.TRUE)) {
      create.append(ORDER).append(SP);
    }

    Ddl ddl = new Ddl();
    ddl.put("SEQ", create.toString());

    return ddl;
  }

  /**
   * Generate the DDL to create a synonym.
   * @param synonym Synonym.
   * @param replace true to use a "CREATE OR REPLACE" statement.
   * @return the Ddl to create the synonym.
   */
  private Ddl createSynonym(Synonym synonym, boolean replace) {
    // The synonym's own schema name is used below to decide whether the target needs a schema
    // prefix.
    String schema = synonym.getSchema().getName();
    String name = getSchemaDotName(synonym);
    StringBuffer create = new StringBuffer();
    addPrompt(create, CREATE, SYNONYM, name);
    if (replace) {
      create.append(CREATE_OR_REPLACE).append(SP);
    }
    else {
      create.append(CREATE).append(SP);
    }

    if (synonym.isPublic()) {
      create.append(PUBLIC).append(SP);
      // Public synonyms take the bare name, because PUBLIC replaces the owner.
      name = synonym.getName();
    }

    create.append(SYNONYM).append(SP);

    create.append(name);
    create.append(SP).append(FOR).append(SP);

    // Get the reference ID and extract the qualified name
    // This way the Reference could point to anything

    DBObjectID refID = synonym.getReference();
    String refSchemaName = "";
    String refObjName = "";
    try {
      // The target name comes from the resolved object if there is one. Otherwise a name-based ID
      // supplies the stored schema and name.
      SchemaObject so = (SchemaObject) refID.resolveID();
      if (null != so) {
        Schema refSchema = so.getSchema();
        if (null != refSchema) {
          refSchemaName = refSchema.getName();
        }
        refObjName = so.getName();
      }
      else if (refID instanceof NameBasedRefID) {
        refSchemaName = ((NameBasedRefID) refID).getSchemaName();
        refObjName = ((NameBasedRefID) refID).getName();
      }
    }
    catch (DBException ex) {
      // Unable to get reference object
    }

    if (ModelUtil.hasLength(refSchemaName)) {
      // Add the schema prefix if requested or if the referenced object is in another schema
      if (m_prefixSchemaName || !refSchemaName.equals(schema)) {
        create.append(refSchemaName).append(DOT);
      }
    }

    // Now add the name of the referenced object
    create.append(refObjName);

    Ddl ddl = new Ddl();
    ddl.put("SYN", create.toString());

    return ddl;
  }

  /**
   * Generate the DDL to create an index.
   * @param index Index.
   * @return the Ddl to create the index.
   */
  protected Ddl createIndex(Index index) {
    String name = getSchemaDotName(index);

    StringBuffer create = new StringBuffer();

    addPrompt(create, CREATE, INDEX, name);
    create.append(CREATE).append(SP).append(INDEX).append(SP);

    create.append(name);
    create.append(SP).append(ON).append(SP); // table name (fully qualified if requested)

    // The indexed table is qualified independently of the index name, by the same prefixing rules.
    String indexedTableName = getSchemaDotName(index.getTable());
    create.append(indexedTableName);

    create.append(SP).append(LPAREN);
    IndexObject[] ios = index.getColumnExpressions();

    for (int i = 0; i < ios.length; i++) {
      if (i > 0) {
        create.append(COMMA).append(SP);
      }

      // Each entry is an expression's SQL text, so function-based indexes are written as is. ASC
      // or DESC follows when given.
      create.append(ios[i].getExpression().getSQLText());

      // If there is an order, then use it
      String order = ios[i].getOrder();

      // Write the order clause.
      if (ModelUtil.hasLength(order)) {
        create.append(SP).append(order);
      }
    }

    create.append(RPAREN);

    Ddl ddl = new Ddl();
    ddl.put("IND", create.toString());

    return ddl;
  }

  /**
   * A string to append to the buffer - the constraint name, if it exists and
   * is not a System generated name.
   */

  protected void appendConstraintName(final StringBuffer buf, final String name) {
    if (ModelUtil.hasLength(name)) {
      final int l = name.length();
      // Names of length 11 or 12 that start with SYS_C are treated as system-generated, for
      // example "SYS_C001234". They are left out so the database assigns a fresh name.
      final boolean sysNameLen = (name.length() == 12 || name.length() == 11);

      // The substring only runs for names of 11 or 12 characters, so substring(0, 5) is always in
      // range.
      if (!sysNameLen || (!"SYS_C".equals(name.substring(0, 5)))) {
        buf.append(CONSTRAINT).append(SP);
        buf.append(m_prov.getExternalName(name)).append(SP);
      }
    }
  }

  /**
   * Generate the DDL to create a trigger.
   * @param trigger Trigger.
   * @return the Ddl to create the trigger.
   */
  private Ddl createTrigger(Trigger trigger) {
    String name = getSchemaDotName(trigger);

    StringBuffer create = new StringBuffer();

    // Triggers always use CREATE OR REPLACE, whatever the replace flag passed to getCreateDDL.
    addPrompt(create, CREATE_OR_REPLACE, TRIGGER, name);

    create.append(CREATE_OR_REPLACE).append(SP).append(TRIGGER).append(SP); // CREATE TRIGGER
    create.append(name);
    create.append(SP);

    // get trigger details
    if (Trigger.VIEW_BASE_TYPE == trigger.getBaseType()) {
      create.append(INSTEAD).append(SP).append(OF).append(SP);
    }
    else {
      if (trigger.getTiming() == Trigger.BEFORE_TIMING) {
        create.append(BEFORE).append(SP);
      }
      else {
        create.append(AFTER).append(SP);
      }
    }

    // Schema and database triggers list their events verbatim, joined by OR.
    if (Trigger.TABLE_BASE_TYPE != trigger.getBaseType() && Trigger.VIEW_BASE_TYPE != trigger.getBaseType()) {
      // Schema or database trigger
      List events = trigger.getEvents();
      for (int i = 0; i < events.size(); i++) {
        if (i > 0) {
          create.append(OR).append(SP);
        }
        String eventName = (String) events.get(i);
        create.append(eventName).append(SP);
      }

      create.append(ON).append(SP);
      // With a named owner the trigger is ON "OWNER".SCHEMA. Without one it is ON DATABASE.
      if (null != trigger.getTableOwner() && ModelUtil.hasLength(trigger.getTableOwner().getName())) {
        create.append(DBUtil.quoteName(trigger.getTableOwner().getName(), DQ));
        create.append(DOT).append(SCHEMA).append(SP);
      }
      else {
        create.append(DATABASE).append(SP);
      }
      create.append(NEWLINE);
    }
    else {
      // Table or view trigger
      List events = trigger.getEvents();
      for (int i = 0; i < events.size(); i++) {
        if (i > 0) {
          create.append(OR).append(SP);
        }

        String event = (String) events.get(i);

        // Only INSERT, DELETE and UPDATE are written for table and view triggers. Other event
        // names are dropped, although an OR may already have been appended for them.
        if ("INSERT".equals(event) || "DELETE".equals(event) || "UPDATE".equals(event)) {
          if ("INSERT".equals(event)) {
            create.append(INSERT).append(SP);
          }
          else if ("DELETE".equals(event)) {
            create.append(DELETE).append(SP);
          }
          else {
            create.append(UPDATE).append(SP);

            // Only the UPDATE may have an OF clause.
            List columns = trigger.getColumns();

            // UPDATE OF is only written for table triggers that list columns. View triggers never
            // get an OF clause.
            if ("UPDATE".equals(event) && (Trigger.TABLE_BASE_TYPE == trigger.getBaseType()) &&
                columns.size() > 0) {
              create.append(OF).append(SP);

              // Add the columns
              for (int j = 0; j < columns.size(); j++) {
                if (j > 0) {
                  create.append(COMMA);
                }
                create.append(m_prov.getExternalName((String) columns.get(j)));
              }
              create.append(SP);
            }
          }
        }
      }

      // Add the table source table
      create.append(ON).append(SP);
      create.append(getSchemaDotName(trigger.getTableOwner(), trigger.getTableName()));
      create.append(SP).append(NEWLINE);

      // Add the references clause.
      String[] referenceNames = trigger.getReferenceNames();
      // REFERENCING is only written if at least one alias is set.
      boolean needsRef = false;

      for (int j = 0; j < referenceNames.length; j++) {
        if (ModelUtil.hasLength(referenceNames[j])) {
          needsRef = true;
          break;
        }
      }

      if (needsRef) {
        create.append(REFERENCING).append(SP);
        for (int j = 0; j < referenceNames.length; j++) {
          if (ModelUtil.hasLength(referenceNames[j])) {
            // Slot 0 of the reference names is the OLD alias. Any later slot is written as NEW.
            create.append((0 == j) ? OLD : NEW);
            create.append(SP).append(AS).append(SP);
            create.append(referenceNames[j]).append(SP);
          }
        }
        create.append(NEWLINE);
      }

      // Row-level triggers get FOR EACH ROW. Statement-level triggers leave it out.
      if (!trigger.isStatementLevel()) {
        create.append(FOR).append(SP).append(EACH).append(SP).append(ROW).append(SP).append(NEWLINE);
      }

      // If it has a when clause, then write it out
      if (Trigger.TABLE_BASE_TYPE == trigger.getBaseType() && ModelUtil.hasLength(trigger.getWhenClause())) {
        create.append(WHEN).append(SP).append(LPAREN); // "when (condition"
        create.append(trigger.getWhenClause());
        create.append(RPAREN).append(SP).append(NEWLINE); // ")"
      }
    }

    // If the trigger code is filled in, then add that, otherwise write out a default

    if (ModelUtil.hasLength(trigger.getCode())) {
      // add the trigger code
      create.append(trigger.getCode());
    }
    else {
      // Without code, a minimal "BEGIN NULL; END;" body keeps the trigger compilable.
      create.append(BEGIN).append(NEWLINE);
      create.append(SP).append(SP).append(NULL).append(SEMICOLON).append(NEWLINE);
      create.append(END).append(SEMICOLON);
    }

    Ddl ddl = new Ddl();
    ddl.put("TRG", create.toString());

    return ddl;
  }

  /**
   * Drop a basic type (which only requires name and ddl type specified).
   * Such as:
   * <ul>
   * <li>&quot;FUNCTION&quot;</li>
   * <li>&quot;MATERIALIZED VIEW&quot;</li>
   * <li>&quot;PACKAGE&quot;</li>
   * <li>&quot;PROCEDURE&quot;</li>
   * <li>&quot;SEQUENCE&quot;</li>
   * <li>&quot;TRIGGER&quot;</li>
   * <li>&quot;INDEX&quot;</li>
   * </ul>
   * @param object DBObject to delete.
   * @return the DDL use to delete the object.
   */
  private Ddl dropBasicObject(SchemaObject object) {
    String name = getSchemaDotName(object);
    String type = object.getType();

    StringBuffer drop = new StringBuffer();

    addPrompt(drop, DROP, type, name);

    // The type string is written as stored, so it must be the SQL keyword, for example
    // "MATERIALIZED VIEW".
    drop.append(DROP).append(SP).append(type).append(SP);

    drop.append(name);

    Ddl ddl = new Ddl();
    ddl.put(DROP, drop.toString());

    return ddl;
  }

  /**
   * Generate the DDL to drop a synonym.
   * @param synonym Synonym.
   * @return the Ddl to delete the synonym.
   */

  private Ddl dropSynonym(final Synonym synonym) {
    String name = null;

    if (synonym.isPublic()) {
      name = synonym.getName();
    }
    else {
      name = getSchemaDotName(synonym);
    }

    StringBuffer drop = new StringBuffer();
    addPrompt(drop, DROP, SYNONYM, name);
    drop.append(DROP).append(SP);
    // PUBLIC is needed to drop a public synonym, and its name is never schema-qualified.
    if (synonym.isPublic()) {
      drop.append(PUBLIC).append(SP);
    }

    drop.append(SYNONYM).append(SP);

    drop.append(name);

    Ddl ddl = new Ddl();
    ddl.put(DROP, drop.toString());

    return ddl;
  }

  /**
   * Generate the DDL to drop a table or view.
   * 
   * @param table Table.
   * @param cascade true to if the drop should cascade any constraints
   * @return the Ddl to delete the table or view.
   */

  private Ddl dropRelation(final Relation table, boolean cascade) {
    String name = getSchemaDotName(table);
    String type = table.getType();
    ArrayList dropal = new ArrayList();

    Constraint[] cons = table.getConstraints();

    for (int i = 0; i < cons.length; i++) {
      // Each foreign key of the relation gets its own DROP CONSTRAINT, stored under DROPCON apart
      // from the DROP itself.
      if (cons[i] instanceof FKConstraint) {
        StringBuffer dropcon = new StringBuffer();

        final FKConstraint constraint = (FKConstraint) cons[i];

        dropcon.append(new StringBuffer().append(ALTER).append(SP).append(type).append(SP).
                       append(name).
                       append(SP).
                       toString());

        dropcon.append(DROP).append(SP).append(CONSTRAINT).append(SP);
        // The constraint name is double-quoted as stored rather than run through the provider's
        // external-name conversion.
        dropcon.append(new StringBuffer().append(DQ).append(constraint.getName()).append(DQ).
                       toString());
        dropcon.append(NEWLINE);

        dropal.add(dropcon.toString());
      }
    }

    StringBuffer drop = new StringBuffer();

    addPrompt(drop, DROP, type, name);

    drop.append(DROP).append(SP).append(type).append(SP);

    drop.append(name);

    // CASCADE CONSTRAINTS also removes foreign keys in other tables that reference this one.
    if (cascade) {
      // Oracle - drop the constraints on the table, which could be referenced to this table...
      drop.append(SP).append(CASCADE).append(SP).append(CONSTRAINTS);
    }

    Ddl ddl = new Ddl();
    ddl.put("DROPCON", dropal);
    ddl.put(DROP, drop.toString());

    return ddl;

  }

  /**
   * Generate the DDL to drop a materialized view log.
   * @param log MaterializedViewLog.
   * @return the Ddl to delete the materialized view log.
   */

  private Ddl dropMViewLog(final MaterializedViewLog log) {
    // A materialized view log is dropped by naming its master table, qualified with the log's
    // schema.
    String name = getSchemaDotName(log.getSchema(), log.getMaster());

    String type = "MATERIALIZED VIEW LOG";
    StringBuffer drop = new StringBuffer();

    addPrompt(drop, DROP, type, name);

    drop.append(DROP).append(SP).append(type).append(SP);
    drop.append(ON).append(SP);

    drop.append(name);

    Ddl ddl = new Ddl();
    ddl.put(DROP, drop.toString());

    return ddl;
  }

  /**
   * Generate the DDL to drop a type.
   * 
   * @param type ObjectType.
   * @param force true to use a force statement.
   * @return the Ddl to delete the type.
   */

  private Ddl dropType(final ObjectType type, final boolean force) {
    String name = getSchemaDotName(type);

    StringBuffer drop = new StringBuffer();

    addPrompt(drop, DROP, TYPE, name);

    drop.append(DROP).append(SP).append(TYPE).append(SP);

    drop.append(name);

    // The cascade flag maps to FORCE for types, so the type is dropped even when other objects
    // depend on it.
    if (force) {
      drop.append(SP).append(FORCE).append(SP);
    }

    Ddl ddl = new Ddl();
    ddl.put(DROP, drop.toString());

    return ddl;
  }

  /**
   * Given the objectType, the name and a map of properties, generate the DDL
   * to create the comment on the object.
   * 
   * @param ObjType the type of object for the comment.
   * @param name the full name of the object, including the '.'
   * @param properties the properties for this object to use, in particular
   * "Comment".
   * @return the DDL to create the comment on the object. Returns null if
   * there is no comment
   */

  private String createCommentOn(final String ObjType, final String name, Map properties) {
    String comment = null;

    // A null property map is treated as having no comment, so null is returned.
    comment = (properties == null) ? null : (String) properties.get("Comment");
    return createCommentOn(ObjType, name, comment);
  }

  /**
   * Given the objectType, the name and a comment, generate the DDL
   * to create the comment on the object.
   * 
   * @param objType the type of object for the comment.
   * @param name the full name of the object, including the '.'
   * @param comment the comment string to create.
   * @return the DDL to create the comment on the object. Returns null if
   * the comment is null
   */
  protected String createCommentOn(final String objType, final String name, String comment) {
    String result = null;

    if (null != comment) {
      // Line breaks are flattened and single quotes doubled, for example "it's" becomes 'it''s',
      // so the text stays one valid SQL literal.
      comment = comment.replace('\n', ' ');
      comment = comment.replace('\r', ' ');
      comment = comment.replaceAll(SQ, "''");

      StringBuffer buf = new StringBuffer(COMMENT).append(SP);
      buf.append(ON).append(SP);

      buf.append(objType);
      buf.append(SP);
      buf.append(name);
      buf.append(SP).append(IS).append(SP).append(SINGLEQUOTE);
      buf.append(comment);
      buf.append(SINGLEQUOTE);
      buf.append(NEWLINE);

      result = buf.toString();
    }

    return result;
  }


  /**
   * Generate the DDL to create a comment on a column.
   * @param column Column.
   * @return the DDL to create the comment.
   */

  private String createCommentOnColumn(final Column column) {
    // A column comment targets relation.column. The column name is appended raw, without
    // external-name conversion.
    String name = new StringBuffer().append(getSchemaDotName(column.getRelation())).append(DOT).
                                     append(column.getName()).toString();

    Map properties = column.getProperties();
    return createCommentOn("COLUMN", name, properties);
  }

  /**
   * Generate the DDL to create a comment on a relation.
   * @param relation Relation.
   * @return the DDL to create the comment.
   */

  private String createCommentOnRelation(final Relation relation) {
    String name = getSchemaDotName(relation);
    Map properties = relation.getProperties();
    return createCommentOn("TABLE", name, properties);
  }

  /**
   * Find the reference (i.e.referenced) object for a foreign key constraint.
   * @param fk FKConstraint
   * @return the reference object for a FKConstraint.
   */

  private Relation getFKReference(final FKConstraint fk) {
    Relation result = null;

    try {
      Object obj = fk.getReferenceID().resolveID();
      // Only a reference that resolves to a unique or primary key constraint yields a relation.
      // Anything else, or a resolution failure, gives null.
      if (obj instanceof UniqueConstraint) {
        result = ((UniqueConstraint) (obj)).getRelation();
      }
    }
    catch (DBException ex) {
      // Unable to get relation
    }
    return result;
  }

  /**
   * Generate the DDL &quot;SPOOL&quot; and &quot;SPOOL OFF&quot;
   * commands, in case you need to automatically spool the generated DDL to
   * file.
   * @return a Ddl containing two statements, &quot;SPOOLON&quot; and &quot;SPOOLOFF&quot;.
   */
  private Ddl generateSpoolCommands() {
    Ddl ddl = new Ddl();

    // Spool commands are only produced when prompts are on and a spool file is set. Otherwise the
    // Ddl is empty.
    if (m_createPrompts && null != m_createSpoolingCommands) {
      String spoolCommand = new StringBuffer().append(SPOOL).append(SP).append(m_createSpoolingCommands).toString();
      String spoolOff = new StringBuffer().append(SPOOL).append(SP).append(OFF).toString();
      ddl.putOne("SPOOLON", spoolCommand);
      ddl.putOne("SPOOLOFF", spoolOff);
    }

    return ddl;
  }

  /**
   * Add a DDL statement to create a source object.
   * @param object Source Object to create the source object.
   * @param replace create or replace statement?
   */
  private Ddl createSourceObject(final SourceObject object, final boolean replace) {
    String name = getSchemaDotName(object);
    final Ddl ddl = new Ddl();

    // An object type is first declared as an incomplete type with just its name, so other types
    // can refer to it before its full spec is created.
    if (object instanceof ObjectType) {
      createIncompleteType(replace, name, ddl);
    }

    String specCode = object.getSource();

    // An empty source produces no SPEC entry, leaving at most the incomplete type.
    if (ModelUtil.hasLength(specCode)) {
      StringBuffer spec = new StringBuffer();

      if (replace) {
        addPrompt(spec, CREATE_OR_REPLACE, "TYPE SPEC", name);
        spec.append(CREATE_OR_REPLACE).append(SP);
      }
      else {
        addPrompt(spec, CREATE, "TYPE SPEC", name);
        spec.append(CREATE).append(SP);
      }

      spec.append(specCode);
      // A trailing "/" on its own line ends the PL/SQL block in a script.
      spec.append(NEWLINE).append(SLASH).append(NEWLINE);

      ddl.put(SPEC, spec.toString());
    }
    return ddl;
  }

  /**
   * Add DDL statements to create the spec and body of a source object.
   * 
   * @param object Source Object to create the source object.
   * @param replace create or replace statement?
   */
  private Ddl createSpecAndBody(final SpecPlSql object, final boolean replace) {
    String name = getSchemaDotName(object);
    // The spec is built first through createSourceObject. The body is added only when body code
    // exists.
    Ddl ddl = createSourceObject(object, replace);

    StringBuffer body = new StringBuffer();
    String bodyCode = object.getBodySource();

    if (ModelUtil.hasLength(bodyCode)) {
      if (replace) {
        addPrompt(body, CREATE_OR_REPLACE, "TYPE BODY", name);
        body.append(CREATE_OR_REPLACE).append(SP);
      }
      else {
        addPrompt(body, CREATE, "TYPE BODY", name);
        body.append(CREATE).append(SP);
      }

      body.append(bodyCode);
      body.append(NEWLINE).append(SLASH).append(NEWLINE);

      ddl.put(BODY, body.toString());
    }
    return ddl;
  }

  /**
   * Add an "incomplete type" for reference updates.
   */
  private void createIncompleteType(final boolean replace, final String name, final Ddl ddl) {
    StringBuffer incompleteType = new StringBuffer();

    if (replace) {
      incompleteType.append(CREATE_OR_REPLACE).append(SP);
    }
    else {
      incompleteType.append(CREATE).append(SP);
    }

    incompleteType.append(TYPE).append(SP);
    // This is the forward declaration form "CREATE TYPE name;".
    incompleteType.append(name).append(SEMICOLON);
    incompleteType.append(NEWLINE).append(SLASH).append(NEWLINE);
    ddl.put("INCOMPLETE", incompleteType.toString());
  }
}
