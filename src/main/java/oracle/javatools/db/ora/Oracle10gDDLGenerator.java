package oracle.javatools.db.ora;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.util.ModelUtil;

public class Oracle10gDDLGenerator extends Oracle9iR2DDLGenerator {

  public Oracle10gDDLGenerator(DBObjectProvider db) {
    super(db);
 }

  /**
   * Builds and returns an Ddl object representing the DDL to purge a specific
   * object that is in the recycle bin
   * @param obj the object to purge
   * @return the purge ddl
   */
  public Ddl getPurgeDDL(RecycledObject obj)
  {
    Ddl ddl = new Ddl();
    // A null object means purge the whole recycle bin, giving "PURGE RECYCLEBIN".
    if (obj == null) // purge the entire recyclebin
    {
      StringBuffer buff = new StringBuffer();
      buff.append(PURGE).append(" ");
      buff.append("RECYCLEBIN");
      ddl.put("DROP", buff.toString());
    }
    else
    {
      String type = obj.getOriginalType();
      // An object with no original type yields an empty Ddl, so callers must accept a Ddl with no
      // statements.
      if (ModelUtil.hasLength(type))
      {
        StringBuffer buff = new StringBuffer();
        buff.append(PURGE).append(" ");
        // Only TABLE and INDEX get a type keyword; any other type produces "PURGE <name>" with no
        // keyword.
        if (type.equals("TABLE"))
        {
          buff.append("TABLE").append(" ");
        }
        else if (type.equals("INDEX"))
        {
          buff.append("INDEX").append(" ");
        }
        buff.append(m_prov.getExternalName(obj.getName()));
        ddl.put("DROP", buff.toString());
      }
    }
    return ddl;
  }
  /**
   * Builds and returns an Ddl object representing the ddl to undrop the
   * object specified. The object must be the recycle bin version.
   * @param obj the recycle bin version of the object
   * @return a Ddl for undropping the object
   */
  public Ddl getUndropDDL(RecycledObject obj)
  {
    Ddl ddl = new Ddl();
    // only tables are undropped
    if (obj == null || !obj.canUndrop() || !"TABLE".equals(obj.getOriginalType()))
    {
      // no ddl
      return ddl;
    }
    else
    {
      // The recycle-bin name is quoted with getExternalName, as in the purge statement.
      ddl.put("TAB", new StringBuffer().append("FLASHBACK TABLE ").append(m_prov.getExternalName(obj.getName())).append(" TO BEFORE DROP").toString());
    }
    return ddl;
  }
  public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade)
  {
    Ddl ddl = null;
    // Deleting an object that is already in the recycle bin means purging it rather than dropping
    // it again.
    if (dbObject instanceof RecycledObject)
    {
      ddl = getPurgeDDL((RecycledObject)dbObject);
    }
    else
    {
      ddl = super.getDeleteDDL(dbObject, cascade);
    }
    return ddl;
  }

  public static final String PURGE = "PURGE";

  protected OracleDDLAlterTable createOracleDDLAlterTable(ResultSet rs) {
    return new Oracle10gDDLAlterTable(m_prov, rs);
  }

}
