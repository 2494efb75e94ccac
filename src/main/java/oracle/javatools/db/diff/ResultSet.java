package oracle.javatools.db.diff;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.DBUtil;

/**
 * The result set captures the differences between two objects, a and b.
 * Two kinds of objects are captured, lists and maps.  If a List was passed
 * to the tester(s) then the result set will be a list, and similarly for
 * maps.  The difference is basically between a list or map
 * of the new and old objects and back.
 * The difference is recursive, the result set is built as a tree with the diffs
 * on the leaves.  Given two lists the structure is also a list.  So information
 * is carried up te tree until the top level object of the difference set is
 * attached to the root.<br><br>
 *
 */
public class ResultSet {
  private boolean m_same;
  private Object m_a;
  private Object m_b;
  private String m_name;
  private boolean m_display;
  private String m_aVal;
  private String m_bVal;
  private int m_indexOfA, m_indexOfB;
  private boolean m_listReordered;
  private List m_list;
  private Map m_map;

  public static final String LIST = "LIST" ;
  public static final String MAP = "MAP" ;
  public static final String LEAF = "LEAF" ; //no children in the resultset


  /**
   * Initialize the member field defaults.
   */
  private void initFields() {

    m_display = true;
    m_indexOfA = -1;
    m_indexOfB = -1;
  }

  /**
   * This constructure creates a tree structure of resultsets.  That is if a list is passed
   * to diff twice only one node is create pointed too by the 'Root'.
   * @param parent The parent result set, top level of the results will have a
   * null parent.  A recursive parent/child assignment is made, so the parent's list
   * or map of children are setup.
   * @param a The in the diff operation compared objects
   * @param b The other in the diff operation compared object
   * @param indexOfA The index of a in a parents list.
   * @param indexOfB The index of b in a parents list.
   * @param name The name of the captured object; added by developer to get better
   * difference details.
   * @param type The type of the resultset: ResultSet. MAP | ResultSet.LIST | ResultSet.LEAF  .
   *
   */
  public ResultSet (ResultSet parent, Object a, Object b, int indexOfA, int indexOfB, String name, String type) {
    initFields();
    // List indices are only given for children of a list result set.
    assert (indexOfA < 0 && indexOfB < 0) || parent.getType().equals(ResultSet.LIST);

    m_a = a;
    m_b = b;
    m_name = name;

    // This is a little funky but I want to keep from allocating memory
    // in the base (Leaf) type.
    if ( type.equals( ResultSet.LIST)) {
      m_list = new ArrayList();
    } else if (type.equals( ResultSet.MAP )) {
      m_map = new HashMap();
    }

    if (parent != null) {
      if ( ResultSet.LIST.equals(parent.getType()) ) {
        // Attaching to the parent happens in the constructor, so creating a child is enough to add
        // it to the tree.
        parent.addToList(this);
        m_indexOfA = indexOfA;
        m_indexOfB = indexOfB;
   }

      if ( ResultSet.MAP.equals(parent.getType()) ) {
        // Map children are keyed by name, so a second child with the same name replaces the first.
        parent.addToMap(name, this);
      }
    }
  }

  /**
   * Same as above but the index of the lists items are initialized to -1. See above.
   *
   * @param parent The parent result set, top level of the results will have a
   * null parent.  A recursive parent/child assignment is made, so the parent's list
   * or map of children are setup.
   * @param a The in the diff operation compared objects
   * @param b The other in the diff operation compared object
   * @param name The name of the captured object; added by developer to get better
   * difference details.
   * @param type The type of the resultset: ResultSet. MAP | ResultSet.LIST | ResultSet.LEAF  .
   * @see #ResultSet(ResultSet parent, Object a, Object b,
   *          int indexOfA, int indexOfB, String name, String type)
   */
  public ResultSet (ResultSet parent, Object a, Object b, String name, String type) {
    this(parent, a, b, -1, -1, name, type);
  }

  /**
   * Creates a leaf result set.
   *
   * @param parent Like most of the constructors above.
   * @param same Boolean value, true means the two objects are the same.
   * @param a The first compared object.
   * @param b The second compared object.
   * @param propertyName The name of the compared property.
   * @param aVal The string value of a.
   * @param bVal The string value of b.
   * @see #ResultSet(ResultSet parent, Object a, Object b,
   *          int indexOfA, int indexOfB, String name, String type)
   */
  public ResultSet(ResultSet parent, boolean same, Object a, Object b, String propertyName, String aVal, String bVal) {
    // Leaves take their same flag here; LIST and MAP nodes start as false until a differ sets it.
    this(parent, a, b, propertyName, ResultSet.LEAF);
    m_same = same;
    m_aVal = aVal;
    m_bVal = bVal;
  }

  /**
   * We need to know if we are a list or a map.
   * @return Either ResultSet.MAP | ResultSet.LIST | ResultSet.LEAF.
   */
  public String getType() {
    String type = ResultSet.LEAF;

    if (m_list != null) {
      type = ResultSet.LIST;
    } else if (m_map != null) {
      type = ResultSet.MAP;
    } else {
      type = ResultSet.LEAF; // by default
    }

    return type;
  }

  /**
   * Add an item to the list.
   * @param item The difference object to be added to the list.
   */
  public void addToList(ResultSet item) {
    m_list.add(item);
  }

  /**
   *
   * @param property Name of the object the map is indexed by.  In most
   * cases the developer should use the object name like a column/index name.
   * @param item The difference object to be added in the map with property
   * as its key.
   */
  public void addToMap(String property, ResultSet item) {
    m_map.put(property, item);
  }

  /**
   * A little convenience method.
   * @return true if the contents differ
   */
  public boolean isModified() {
    // Modified means present on both sides and different; pure additions and removals are
    // excluded.
    return (!isSame() && !inBbutNotA() && !inAbutNotB());
  }

  /**
   * @return true if the two objects are the same.
   */
  public boolean isSame() {
    return m_same ;
  }

  /**
   * Set the two objects to be the same.
   * @param val A boolean indicating the state of the two objects mentioned  in the
   * comments of the constructor.
   * @see #ResultSet(ResultSet parent, Object a, Object b,
   *          int indexOfA, int indexOfB, String name, String type)
   */
  public void setSame(boolean val) {
    m_same = val;
  }
  /**
   *
   * @return The first object mentioned in the constructor above.
   */
  public Object a() {
    return m_a ;
  }

  /**
   * A mutator for the first object.
   * @param a The first object.
   */
  public void setA(Object a) {
    m_a = a ;
  }

  /**
   *
   * @return The second of the two objects.
   */
  public Object b() {
    return m_b ;
  }

  /**
   * A mutator for the second object, see above
   * @param b objects description.
   */
  public void setB(Object b) {
    m_b = b ;
  }

  /**
   *
   * @param name Name of the diff objects.
   */
  public void setName(String name) {
    m_name = name;
  }

  /**
   *
   * @return The name of the diff objects, name/value pair usually.
   */
  public String getName() {
    return m_name;
  }

  /**
   *
   * @param val The string value of a.
   */
  public void setAVal(String val) {
    m_aVal = val ;
  }

  /**
   *
   * @return The string representation of the first object a.  Note that a
   * string representation of the object may not have been walked to allow a
   * clean compare of the structure.
   */
  public String getAVal() {
    return m_aVal;
  }

  /**
   * A mutator for the second objects string value.
   * @param val The string value of b.
   */
  public void setBVal(String val) {
    m_bVal = val;
  }

  /**
   * @return The string value of b.
   */
  public String getBVal() {
    return m_bVal;
  }

  /**
   *
   * @param val A boolean, true value means this result set will be displayed
   * if client code traverses the rs.
   */
  public void setDisplay(boolean val) {
    m_display = val ;
  }

  /**
   *
   * @return The display value, if true return the result set.
   */
  public boolean isDisplay() {
    return m_display ;
  }

  /**
   *
   * @return true if the two lists on compare have been reorganized.
   */
  public boolean isChildListReorder() {
    return m_listReordered;
  }

  /**
   *
   * @param listReordered True if the two lists of objects compared to be reorganized.
   */
  public void setListReordered(boolean listReordered) {
    m_listReordered = listReordered;
  }

  /**
   *
   * @return A List, maybe zero-sized and likely not null.
   */
  public List getModifiedObjectList() {
    ArrayList result = new ArrayList();

    if (m_list != null) {
      Iterator i = m_list.iterator();
      while(i.hasNext()) {
        ResultSet rs = (ResultSet)i.next();

        // Only entries present in both a and b that are not the same
        // count as modified.
        if ( ((rs.a() != null && rs.b() != null)) && !rs.isSame()) {
          result.add(rs);
        }
      }

      return result;
    }

    return result ; // basically an empty list
  }

  /**
   *
   * @return A list that contained all the differences that have been detected.
   */
  public List getNotSameObjectList() {
    ArrayList result = new ArrayList();

    if (m_list != null) {
      Iterator i = m_list.iterator();
      while(i.hasNext()) {
        ResultSet rs = (ResultSet)i.next();

        if (!rs.isSame()) {
          result.add(rs);
        }
      }
    } else {
      return result; // basically an empty list
    }

    return result; // basically an empty list
  }

  /**
   * Test for in b but not in a.
   * @return True if this result set is not the same, has no a and has a b.
   */
  public boolean inBbutNotA() {
    // Note a must be null to be the add case.
    return !m_same && m_a == null && m_b != null;
  }

  /**
   * After a list compare the in->out has meaning.
   * @return The index of the object in the old list(jargon code).
   */
  public int getIndexOfA() {
    return m_indexOfA;
  }

  /**
   *  After a list compare the out->in has meaning.
   * @return The index of the object in the new list(jargon code).
   */
  public int getIndexOfB() {
    return m_indexOfB;
  }

  /**
   *
   * @return A list of the child result sets that have an a object.
   */
  public List getAList() {
    ArrayList result = new ArrayList();

    if (m_list != null) {
      Iterator i = m_list.iterator();
      while(i.hasNext()) {
        ResultSet rs = (ResultSet)i.next();
        if (rs.inA()) {
          result.add(rs);
        }
      }
    } else {
      return result;
    }

    return result;
  }

  /**
   *
   * @return A list of the child result sets that have a b object.
   */
  public List getBList() {
    ArrayList result = new ArrayList();

    if (m_list != null) {
      Iterator i = m_list.iterator();
      while(i.hasNext()) {
        ResultSet rs = (ResultSet)i.next();
        if (rs.inB()) {
          result.add(rs);
        }
      }
    } else {
      return result;
    }

    return result;
  }

  /**
   * This is key to list compare, if the item is in b it result set will have b() not
   * be null and a() have a null.
   * @return a list of all the objects in the b objects and not in the a list.
   */
  public List getBonlyList() {
    ArrayList result = new ArrayList();

    if (m_list != null) {
      Iterator i = m_list.iterator();
      while(i.hasNext()) {
        ResultSet rs = (ResultSet)i.next();
        if (rs.inBbutNotA()) {
          result.add(rs);
        }
      }
    } else {
      return result;
    }

    return result;
  }


  /**
   *
   * @return Is there an a object.
   */
  public boolean inA() {
    return m_a !=  null ? true : false;
  }

  /**
   *
   * @return Is there a b object.
   */
  public boolean inB() {
    return m_b !=  null ? true : false;
  }

  /**
   *
   * @return true if in a and not in b
   */
  public boolean inAbutNotB() {
    // Note b must be null to be the remove case.
    return !m_same && m_a != null && m_b == null;
  }

  /**
   * Moderately obvious, stuff in a and not in b
   * @return List of list items
   */
  public List getAonlyList() {
    ArrayList result = new ArrayList();

    if (m_list != null) {
      Iterator i = m_list.iterator();
      while(i.hasNext()) {
        ResultSet rs = (ResultSet)i.next();

        if (rs.inAbutNotB()) {
          result.add(rs);
        }
      }
    } else {
      return result;
    }

    return result;
  }

  /**
   *
   * @return This list of objects, basically the export list.
   */
  public List getAllObjectsList() {
    // May be null for MAP and LEAF nodes, unlike the filtered getters which return an empty list.
    return m_list;
  }

  /**
   *
   * @return A map of the modified objects.
   */
  public Map getModifiedObjectMap() {
    HashMap result = new HashMap();
    if (m_map != null) {
      Iterator i = m_map.keySet().iterator();
      while(i.hasNext()) {
        Object key = i.next();
        ResultSet r = (ResultSet)m_map.get(key);

        if ((r.a() != null && r.b() != null) && !r.isSame()) {
          result.put(key, r);
        }
      }

      return result;
    } else {
      return result;
    }
  }

  /**
   *
   * @return A map of the objects that are not the same
   */
  public Map getNotSameObjectMap() {
    HashMap result = new HashMap();

    if (m_map != null) {
      Iterator i = m_map.keySet().iterator();
      while(i.hasNext()) {
        Object key = i.next();
        ResultSet r = (ResultSet)m_map.get(key);
        if (!r.isSame()) {
          result.put(key, r);
        }
      }

      return result;
    } else {
      return result;
    }
  }

  /**
   *
   * @return A map of objects that are in b ut not a.
   */
  public Map getBonlyMap() {
    HashMap result = new HashMap();

    if (m_map != null) {
      Iterator i = m_map.keySet().iterator();
      while(i.hasNext()) {
        Object key = i.next();
        ResultSet r = (ResultSet)m_map.get(key);

        // Unlike inBbutNotA, the map filters ignore the same flag and look only at which side is
        // null.
        if ( (r.a() == null && r.b() != null) ) {
          result.put(key, r);
        }
      }

      return result;
    } else {
      return result;
    }
  }

  /**
   *
   * @return All the objects that are in a and not in b.
   */
  public Map getAonlyMap() {
    HashMap result = new HashMap();

    if (m_map != null) {
      Iterator i = m_map.keySet().iterator();
      while(i.hasNext()) {
        Object key = i.next();
        ResultSet r = (ResultSet)m_map.get(key);

        if ( (r.a() != null && r.b() == null) ) {
          result.put(key, r);
        }
      }

      return result;
    } else {
      return result;
    }
  }

  /**
   *
   * @return The result set map itself
   */
  public Map getAllObjectsMap() {
    // Null unless this node is a MAP.
    return m_map;
  }


  /**
   * Return the class of the result set.
   * @return The class found in either a or b.
   */
  public Class getResultSetClass() {
    Class result = null;
    // a wins over b, so for a modified entry the class is taken from a.
    Object rso = getResultSetObject();

    if (rso != null) {
      result = rso.getClass();
    }

    return result;
  }

  /**
   * @return it the object of either a or b that is not null. Basically an
   * object of the class that is being tested.
   *
   */
  public Object getResultSetObject() {
    Object result = null;

    if (m_a != null) {
      result = m_a;
    } else if (m_b != null) {
      result = m_b;
    }


    return result;
  }

  /**
   *
   * @see #print(String indent, int printChildren)
   */
  public void print() {
    print("",-1);
  }

  /**
   * Convenience printer, prints this result set and its direct children.
   * @see #print(String indent, int printChildren)
   */
  public void printOne() {
    print("",1);
  }

  /**
   *
   * @param indent Used to format the structure in the log.
   * @param printChildren Number of child levels to print; a negative value prints all levels.
   */
  private void print(String indent, int printChildren) {

    if (m_map != null) {
      // XXXX marks nodes that are not same in the trace output.
      String same = m_same == true? "SAME " : "XXXX ";
      String name = m_name != null ? m_name: "";
      DBUtil.getLog().trace(indent + same + name + " " + m_indexOfA + " " + m_indexOfB);


      // The post-decrement passes one less level to the children; starting from -1 it never
      // reaches 0, so every level prints.
      if (printChildren-- != 0) {
        Iterator i = m_map.keySet().iterator();
        while(i.hasNext()) {
          ResultSet r = (ResultSet)m_map.get(i.next());
          r.print( indent + "  ", printChildren);
        }
      }
    }
    else if (m_list != null) {
      String same = m_same == true? "SAME " : "XXXX ";
      String name = m_name != null ? m_name: "";
      String reordered = isChildListReorder() ? " reordered" : "";
      DBUtil.getLog().trace(indent + same + name + " list" + reordered);


      if (printChildren-- != 0) {
        Iterator i = m_list.iterator();
        while(i.hasNext()) {
          ResultSet r = (ResultSet)i.next();
          r.print( indent + "  ", printChildren);
        }
      }
    }
    else {
      String same = m_same == true? "SAME " : "XXXX ";
      String display = m_display == true ? "  " : "X ";
      String name = m_name != null ? m_name: "";
      String aval = m_aVal == null ? "" : " aval=" + m_aVal;
      String bval = m_bVal == null ? "" : " bval=" + m_bVal;

      DBUtil.getLog().trace(indent + same + display + name + aval + bval);
    }
  }
}
