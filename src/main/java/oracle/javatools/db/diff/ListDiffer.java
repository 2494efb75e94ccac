package oracle.javatools.db.diff;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * ListDiffer compares two lists, a and b, if the lists are not the same then
 * the list differ will load up the result set with the objects that don't match.
 * The result sets are load up because the lists are not ordered but the contents
 * can still be compared quickly.<br>
 */


public class ListDiffer implements Differ {

  /**
   *  Perform a differrence on two lists.
   *
   *  @param a The first list.
   *  @param b The second list.
   *
   *  @return boolean The differences are loaded into a ResultSet.
  */

  public boolean diff(Object a, Object b) {

    // At most one side may be null; a null side is treated as an empty list.
    assert(a == null && b == null) == false;

    assert(a == null || a instanceof List);
    assert(b == null || b instanceof List);

    ResultSet rs = new ResultSet(null, a, b,null,ResultSet.LIST);
    DiffEngine de = new DiffEngine();
    DiffContext dc = new DiffContext(de, rs);
    return diff(a, b, rs, dc);
  }

  /**
   * A helper routine, the presumption is that the result set has already
   * been created.
   *
   * @param a One of the objects being compared.
   * @param b The other object being compared.
   * @param rlist The list of the differences.
   * @param dc The context of the current difference.
   * @see #diff(Object, Object)
   *
   * @return true.
   *
  */
  public boolean diff(Object a, Object b, ResultSet rlist, DiffContext dc) {

    assert(a == null && b == null) == false;
    assert(a == null || a instanceof List);
    assert(b == null || b instanceof List);

    // A copy of b is consumed by matching, so the caller's list is never modified.
    ArrayList blist;

    if (b != null) {
      blist = new ArrayList((List)b);
    } else {
      blist = new ArrayList();
    }

    ArrayList added = new ArrayList();
    ArrayList removed = new ArrayList();
    boolean same = true;

    if (a != null) {

      // Loop over each item in a.
      Iterator ai = ((List)a).iterator();
      while (ai.hasNext()) {
        Object ao = ai.next();

        // Null elements of a are skipped entirely, so they never show up as removed.
        if (ao == null) {
          continue;
        }

        boolean found = false;
        Comparator cmp = dc.getEngine().getComparator(ao.getClass()) ;

        // Search the test list for the
        // item in the ref list. O(m)
        Iterator bi = blist.iterator();
        while (bi.hasNext()) {
          Object bo = bi.next();
          if (cmp.compare(ao, bo) == 0) {
            // Matching entries become MAP children; the index is the first position where an equal
            // element occurs, so duplicates share the lower index.
            ResultSet rm = new ResultSet(rlist, ao, bo, ((List)a).indexOf(ao),((List)b).indexOf(bo),rlist.getName(),ResultSet.MAP);
            dc.getEngine().diff(ao, bo, rm, dc) ;
            // Removing the matched element keeps it from pairing with a later duplicate in a, and
            // leaves only unmatched items in blist.
            bi.remove();
            if (same) {
              same = rm.isSame();
            }
            found = true;
            break;
          }

        }

        if (!found) {
          removed.add(ao);
          ResultSet rm = new ResultSet(rlist, ao, null, ((List)a).indexOf(ao),-1,rlist.getName(),ResultSet.MAP);
          dc.getEngine().diff(ao, null, rm, dc) ;
          // Forced to false after the sub-diff so the child always reads as an a-only entry,
          // whatever the engine recorded.
          rm.setSame(false);
          rm.setA(ao);
          same = false;
        }
      }
    }

    // Whatever is left in b has no match in a.
    Iterator bi = blist.iterator();
    while (bi.hasNext()) {
      Object bo = bi.next();
      if (bo != null) {
        added.add(bo);
        ResultSet rm = new ResultSet(rlist, null, bo, -1, ((List)b).indexOf(bo),rlist.getName(),ResultSet.MAP);
        dc.getEngine().diff(null, bo, rm, dc) ;
        rm.setSame(false);
        rm.setB(bo);
        same = false;
      }
    }

    // A null list on one side with the other side only holding nulls still reports same.
    rlist.setSame(same) ;

    return true;
  }
}
