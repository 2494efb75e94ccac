package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.Schema;
import oracle.javatools.util.ModelUtil;

/**
 * Oracle materialized view log snapshot.
 */
public class MaterializedViewLog extends AbstractSchemaObject {
  /**
   * The object type string used by DBObject.getType()
   */
  static public final String TYPE = "MATERIALIZED VIEW LOG";
  
  /**
   * Holds the master as a string read from the dictionary; the flags default to false until set.
   */
  private String _master;
  private boolean _rowid;
  private boolean _pk;
  private boolean _filter;
  
  /**
   * Default constructor, sets name to null and enters uninitialized state.
   */
  public MaterializedViewLog() {
  }
  
  /**
   * Primary constructor.
   * @param name unqualified name
   * @param schema schema
   */
  public MaterializedViewLog(String name, Schema schema) {
    super(name, schema);
  }

  public Object copyTo(Object o) {
    // A target that is not a MaterializedViewLog, including null, is ignored and a new instance is
    // filled, so callers must use the return value.
    MaterializedViewLog copy = o instanceof MaterializedViewLog ? (MaterializedViewLog)o : new MaterializedViewLog();
    copyToImpl(copy);
    return copy;
  }
  
  protected void copyToImpl(MaterializedViewLog copy) {
    super.copyToImpl(copy);
    copy._master = _master;
    copy._rowid = _rowid;
    copy._pk = _pk;
    copy._filter = _filter;
  }
  
  public boolean equals(Object o) {
    return o instanceof MaterializedViewLog && equalsImpl((MaterializedViewLog)o);
  }
  
  /**
   * The master is compared with ModelUtil.areEqual instead of a direct equals call, so a null
   * master on either side does not throw.
   */
  protected boolean equalsImpl(MaterializedViewLog copy) {
    return super.equalsImpl(copy) &&
           ModelUtil.areEqual(_master, copy._master) &&
           _rowid == copy._rowid && _pk == copy._pk && _filter == copy._filter;
  }
  
  /**
   * Returns returns the type of the object, which is "MATERIALIZED VIEW LOG" for
   * all objects of this class.
   *
   * @see #TYPE
   */
  public String getType() {
    return TYPE;
  }
  
  /**
   * Returns the master table/snapshot.
   */
  public String getMaster() {
    checkInit();
    return _master;
  }
  
  /**
   * Sets the master table/snapshot.
   * @param master master
   */
  public void setMaster(String master) {
    checkInit();
    _master = master;
  }
  
  /**
   * True if the rowids are logged.
   */
  public boolean isRowidLogged() {
    checkInit();
    return _rowid;
  }
  
  /**
   * Sets whether the rowids are logged.
   */
  public void setRowidLogged(boolean rowid) {
    checkInit();
    _rowid = rowid;
  }

  /**
   * True if the primary key is logged.
   */
  public boolean isPrimaryKeyLogged() {
    checkInit();
    return _pk;
  }
  
  /**
   * Sets whether the primary key is logged
   */
  public void setPrimaryKeyLogged(boolean pk) {
    checkInit();
    _pk = pk;
  }
  
  /**
   * True if this view log has columns filters.
   */
  public boolean isColumsFiltered() {
    checkInit();
    return _filter;
  }
  
  /**
   * Sets whether this view log is column filtered.
   */
  public void setColumnsFiltered(boolean filter) {
    checkInit();
    _filter = filter;
  }
}
