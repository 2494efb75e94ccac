package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import oracle.javatools.util.DynamicPropertySetImpl;
import oracle.javatools.util.ModelUtil;

/**
 * Basic implementation for DBObject that holds arbitrary properties
 * plus an object's name.
 */
public abstract class AbstractDBObject
  implements DBObject
{

  private String _name;
  private DynamicPropertySetImpl _props;
  /**
   * The ID is transient and copyToImpl does not copy it, so copies start without an ID.
   */
  private transient DBObjectID _id;

  protected AbstractDBObject() {
    super();
  }

  protected AbstractDBObject(String name) {
    this(name, null);
  }

  protected AbstractDBObject(String name, DBObjectID id) {
    super();
    _name = name;
    _id = id;
  }

  protected void copyToImpl(AbstractDBObject copy) {
    copy._name = _name;
    copy._props = _props==null ? null : (DynamicPropertySetImpl)_props.copyTo(null);
  }

  /**
   * Two objects are equal if their names and properties are equal.
   */
  protected boolean equalsImpl(AbstractDBObject other) {
    // The ID is not part of equality. Two objects with different IDs but the same name and
    // properties are equal.
    return ModelUtil.areEqual(_name, other._name) &&
      ModelUtil.areEqual(_props, other._props);
  }

  /**
   * Compare two NamedObjects by name.  A null name sorts first.
   * @param target object being compared to
   * @return a negative number, zero, or a positive number if this object's
   * name is less than, equal to, or greater than the target's name.
   */
  protected int compareToImpl(AbstractDBObject target)  {
    // Compares this object's field with the target's getName(), so an override of getName() on the
    // target is used.
    String otherName = target.getName();
    // Test for null and order them.
    return _name==null ?
      otherName==null ? 0 : -1 :
      otherName==null ? 1 : _name.compareTo(otherName);
  }

  /**
   * @return the name - null if none.
   */
  @Override
  public String toString() {
    return getName();
  }

  @Override
  public int hashCode() {
    // Uses the name only, which stays consistent with equalsImpl, where equal objects have equal
    // names.
    return _name != null ? _name.hashCode() : 0;
  }

  public void setName(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }

  public void setID(DBObjectID id){
    _id = id;
  }

  public DBObjectID getID(){
    return _id;
  }

  public Map getProperties() {
    return _props==null ? null : _props.getProperties();
  }

  public Object getProperty(String key) {
    return _props==null ? null : _props.getProperty(key);
  }

  public Object getProperty(String key, Object defaultValue) {
    return _props==null ? defaultValue : _props.getProperty(key, defaultValue);
  }

  public void setProperties(Map properties) {
    // A null or empty map does nothing. It neither clears existing properties nor creates the
    // property set.
    if (properties!=null && properties.size()>0) {
      if (_props==null) {
        _props= new DynamicPropertySetImpl();
      }
      _props.setProperties(properties);
    }
  }

  public void setProperty(String key, Object value) {
    if (_props==null) {
      _props= new DynamicPropertySetImpl();
    }
    _props.setProperty(key,value);
  }

  /**
   * @return an array of all top-level subobjects
   */
  public final DBObject[] getOwnedObjects() {
    return getOwnedObjects( null );
  }


  /**
   * @param type The type of the objects
   *
   * @return an array of all top-level subobjects
   */
  public final DBObject[] getOwnedObjects(String type) {
    Collection kids = new ArrayList();
    getOwnedObjectsImpl(kids,type);
    return (DBObject[]) kids.toArray( new DBObject[ kids.size() ] );
  }

  public final DBObject findOwnedObject( String type, String name) {
    if( name != null ) {
      DBObject[] kids = getOwnedObjects(type);
      // Returns the first child whose name matches exactly, case-sensitively. A null name always
      // returns null.
      for ( int i=0; kids!=null && i<kids.length; i++) {
        if( name.equals( kids[i].getName() ) ) {
          return kids[i];
        }
      }
    }
    return null;
  }

  protected void getOwnedObjectsImpl( Collection objs,
                                      String type) {}

  /**
   * @return an array of all ids of objects that this object depends on
   */
  public final DBObjectID[] getReferenceIDs() {
     Collection refs = new ArrayList();
     getReferenceIDsImpl( refs );
     return (DBObjectID[]) refs.toArray( new DBObjectID[ refs.size() ] );
  }

  /**
   * Add references
   * @param refs reference IDs
   */
  protected void getReferenceIDsImpl( Collection refs) {}

  public boolean replaceReferenceIDs( Map idMap ) {
    return false;
  }
}
