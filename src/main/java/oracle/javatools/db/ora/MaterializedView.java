package oracle.javatools.db.ora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.Schema;
import oracle.javatools.util.ModelUtil;

/**
 * Base class for Oracle materialized views.
 */
public class MaterializedView extends AbstractSchemaObject {
  /**
   * The object type string used by DBObject.getType()
   */
  static public final String TYPE = "MATERIALIZED VIEW";
  /**
   * Constant for no query rewrite enabled
   */
  static public final int REWRITE_TYPE_NONE = 0;
  /**
   * Constant for text match query rewrite enabled
   */
  static public final int REWRITE_TYPE_TEXTMATCH = 1;
  /**
   * Constant for general query rewrite enabled
   */
  static public final int REWRITE_TYPE_GENERAL = 2;
  
  /**
   * Constant for refresh mode ON_DEMAND
   */
  static public final int REFRESH_MODE_ON_DEMAND = 0;
  /**
   * Constant for refresh mode ON_COMMIT
   */
  static public final int REFRESH_MODE_ON_COMMIT = 1;
  /**
   * Constant for refresh mode NEVER
   */
  static public final int REFRESH_MODE_NEVER = 2;
  
  /**
   * Constant for refresh method COMPLETE
   */
  static public final int REFRESH_METHOD_COMPLETE = 0;
  /**
   * Constant for refresh method FORCE
   */
  static public final int REFRESH_METHOD_FORCE = 1;
  /**
   * Constant for refresh method FAST
   */
  static public final int REFRESH_METHOD_FAST = 2;
  /**
   * Constant for refresh method NEVER
   */
  static public final int REFRESH_METHOD_NEVER = 3;

  /**
   * Constant for fast refresh mode NO
   */
  static public final int FAST_REFRESH_MODE_NO = 0;
  /**
   * Constant for fast refresh mode DIRLOAD
   */
  static public final int FAST_REFRESH_MODE_DIRLOAD = 1;
  /**
   * Constant for fast refresh mode DML
   */
  static public final int FAST_REFRESH_MODE_DML = 2;
  /**
   * Constant for fast refresh mode DIRLOAD_DML
   */
  static public final int FAST_REFRESH_MODE_DIRLOAD_DML = 3;
  /**
   * Constant for fast refresh mode DIRLOAD_LIMITEDDML
   */
  static public final int FAST_REFRESH_MODE_DIRLOAD_LIMITEDDML = 4;
  
  /**
   * Constant for staleness FRESH
   */
  static public final int STALENESS_FRESH = 0;
  /**
   * Constant for staleness STALE
   */
  static public final int STALENESS_STALE = 1;
  /**
   * Constant for staleness UNUSABLE
   */
  static public final int STALENESS_UNUSABLE = 2;
  /**
   * Constant for staleness UNKNOWN
   */
  static public final int STALENESS_UNKNOWN = 3;
  /**
   * Constant for staleness UNDEFINED
   */
  static public final int STALENESS_UNDEFINED = 4;                                                          

  /**
   * Defaults before any setter runs are all zero: not updatable, no rewrite, rewrite type NONE,
   * refresh mode ON_DEMAND, refresh method COMPLETE, fast refresh NO, staleness FRESH. No null or
   * range check is made on any int field, so any value a caller passes is stored as is.
   */
  private boolean _updatable;
  private boolean _rewrite;
  private int _rewriteType;
  private int _refreshMode;
  private int _refreshMethod;
  private int _fastRefresh;
  private int _lastRefreshType;
  private Date _lastRefreshDate;
  private int _staleness;
  /**
   * Holds the master names as plain strings; it is never null after construction because both
   * constructors call initFields.
   */
  private List _masters;

  /**
   * Both constructors must call this, since the masters list is not initialized at its declaration
   * and setMasters or getMasters would otherwise fail.
   */
  private void initFields() {
    _masters = new ArrayList();
  }
  
  /**
   * Default constructor, sets name to null and enters uninitialized state.
   */
  public MaterializedView() {
    initFields();
  }
  
  /**
   * Constructor which sets name, schema.  Object is in initialized
   * state.
   * 
   * @param name the local name of the object
   * @param schema the schema for the object
   */  
  public MaterializedView(String name, Schema schema) {
    super(name, schema);
    initFields();
  }

  /**
   * Copies the current state of this object to <code>o</code>.
   * If <code>o</code> is
   * an instance of MaterializedView, it is used as the copy target.
   * Otherwise, a new instance of MaterializedView is created and returned.
   * 
   * @see oracle.javatools.db.DBObject#copyTo
   */
  public Object copyTo(Object o) {
    // A target that is not a MaterializedView, including null, is ignored and a fresh instance is
    // filled instead, so callers must use the returned object.
    MaterializedView copy = o instanceof MaterializedView ? (MaterializedView)o : new MaterializedView();
    copyToImpl(copy);
    return copy;
  }

  /**
   * Returns true if the specified object is equal to this one. 
   */
  public boolean equals(Object o) {
    return o instanceof MaterializedView && equalsImpl((MaterializedView)o); 
  }
  
  /**
   * Method for implementation of copyTo() which copies all fields to
   * the target.
   */
  protected void copyToImpl(MaterializedView copy) {
    // Base state is copied first so that this subclass's fields are layered over it.
    super.copyToImpl(copy);
    copy._updatable = _updatable;
    copy._rewrite = _rewrite;
    copy._rewriteType = _rewriteType;
    copy._refreshMode = _refreshMode;
    copy._refreshMethod = _refreshMethod;
    copy._fastRefresh = _fastRefresh;
    copy._lastRefreshType = _lastRefreshType;
    // The date is cloned because Date is mutable; sharing it would let a change to one copy's date
    // show up in the other.
    copy._lastRefreshDate = _lastRefreshDate == null ? null : (Date)_lastRefreshDate.clone();
    copy._staleness = _staleness;
    // A new list is made so later setMasters calls on either object do not affect the other; the
    // strings themselves are shared, which is harmless since they are immutable.
    copy._masters = new ArrayList(_masters);
  }
  
  /**
   * Implementation method for <code>equals</code>.  Compares all flags, lists
   * for equality.
   */
  protected boolean equalsImpl(MaterializedView copy) {
    // Masters are compared as ordered lists, so the same names in a different order make two views
    // unequal.
    return super.equalsImpl(copy) &&
           copy._updatable == _updatable &&  
           copy._rewrite == _rewrite &&  
           copy._rewriteType == _rewriteType && 
           copy._refreshMode == _refreshMode && 
           copy._refreshMethod == _refreshMethod &&
           copy._fastRefresh == _fastRefresh &&
           copy._lastRefreshType == _lastRefreshType &&
           ModelUtil.areEqual(copy._lastRefreshDate, _lastRefreshDate) &&
           copy._staleness == _staleness &&
           ModelUtil.areEqual(copy._masters,_masters);
  }
  
  /**
   * Returns returns the type of the object, which is "MATERIALIZED VIEW" for
   * all objects of this class.
   *
   * @see oracle.javatools.db.DBObject#getType()
   * @see #TYPE
   */
  public String getType() {
    return TYPE;
  }

  /**
   * Sets the updatable flag of this materialized view.
   * 
   * @param updatable true to make the object updatable, false otherwise
   */
  public void setUpdatable(boolean updatable) {
    // Every getter and setter calls checkInit first so that an object built with the default
    // constructor goes through the base class's initialization path before its fields are used.
    checkInit();
    _updatable = updatable;
  }  
  
  /**
   * Returns true if the materialized view in updatable.
   */
  public boolean isUpdatable() {
    checkInit();
    return _updatable;
  }

  /**
   * Sets the materialized view rewrite state.
   * 
   * @param rewrite true to make the object query rewrite enabled, false otherwise
   */
  public void setRewrite(boolean rewrite) {
    checkInit();
    _rewrite = rewrite;
  }

  /**
   * Returns true if the materialized view is enabled for query rewrites.
   */
  public boolean isRewrite() {
    checkInit();
    return _rewrite;
  }

  /**
   * Sets the materialized view rewrite type.
   * 
   * @param rewriteType one of the REWRITE_TYPE values
   */
  public void setRewriteType(int rewriteType) {
    checkInit();
    _rewriteType = rewriteType;
  }

  /**
   * Returns the rewrite type, one of the REWRITE_TYPE values.
   */
  public int getRewriteType() {
    checkInit();
    return _rewriteType;
  }
  
  /**
   * Sets the refresh mode.
   * 
   * @param refreshMode one of the REFRESH_MODE values
   */
  public void setRefreshMode(int refreshMode) {
    checkInit();
    _refreshMode = refreshMode;
  }

  /**
   * Returns the refresh mode, one of the REFRESH_MODE values.
   */
  public int getRefreshMode() {
    checkInit();
    return _refreshMode;
  }
  
  /**
   * Sets the refresh method.
   * 
   * @param refreshMethod one of the REFRESH_METHOD values
   */
  public void setRefreshMethod(int refreshMethod) {
    checkInit();
    _refreshMethod = refreshMethod;
  }

  /**
   * Returns the refresh method, one of the REFRESH_METHOD values.
   */
  public int getRefreshMethod() {
    checkInit();
    return _refreshMethod;
  }
  
  /**
   * Sets the fast refresh.
   * 
   * @param fastRefresh one of the FAST_REFRESH values
   */
  public void setFastRefresh(int fastRefresh) {
    checkInit();
    _fastRefresh = fastRefresh;
  }

  /**
   * Returns the fast refresh, one of the FAST_REFRESH values.
   */
  public int getFastRefresh() {
    checkInit();
    return _fastRefresh;
  }
  
  /**
   * Sets the last refresh type.
   * 
   * @param lastRefreshType one of the REFRESH_METHOD values
   */
  public void setLastRefreshType(int lastRefreshType) {
    checkInit();
    _lastRefreshType = lastRefreshType;
  }

  /**
   * Returns the last refresh type, one of the REFRESH_METHOD values.
   */
  public int getLastRefreshType() {
    checkInit();
    return _lastRefreshType;
  }
  
  /**
   * Sets the last refresh date.
   * 
   * @param lastRefreshDate the date/time of the last refresh
   */
  public void setLastRefreshDate(Date lastRefreshDate) {
    checkInit();
    // The date is stored without a copy, so a caller that later mutates the passed Date changes
    // this object's state.
    _lastRefreshDate = lastRefreshDate;
  }

  /**
   * Returns the last refresh date or null if no refresh has
   * been run.
   */
  public Date getLastRefreshDate() {
    checkInit();
    return _lastRefreshDate;
  }

  /**
   * Sets the staleness type.
   * 
   * @param staleness one of the STALENESS values
   */
  public void setStaleness(int staleness) {
    checkInit();
    _staleness = staleness;
  }

  /**
   * Returns the staleness type, one of the STALENESS values.
   */
  public int getStaleness() {
    checkInit();
    return _staleness;
  }
  
  /**
   * Sets the set of masters for this materialized view
   * 
   * @param masters an array of master names
   */
  public void setMasters(String[] masters) {
    checkInit();
    // The existing list is reused rather than replaced; a null array makes Arrays.asList throw
    // after the list has already been cleared, leaving the view with no masters.
    _masters.clear();
    _masters.addAll(Arrays.asList(masters));
  }
  
  /**
   * Returns the set of masters for this materialized view
   */
  public String [] getMasters() {
    checkInit();
    // Returns a new array each time, so changing it does not change the stored masters.
    return (String[])_masters.toArray(new String[_masters.size()]);
  }
}
