package oracle.javatools.db.diff;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The OrderedListDiffer compares to lists, a and b, if the lists are not the same
 * then the list and post filling the results set the list will be traversed to
 * see if the list was reordered.  Reordered lists result in no modifications
 * to the result set but instead a message 'list reordered' will be set.<br><br>
 */
public class OrderedListDiffer extends ListDiffer {

  /**
   *  The helper argument adds the ability to lookup and use the content differs (Differ that is
   *  associated with specific object classes, like index, procedure, SQLFragment ..
   *  @param a one of the two lists to diff
   *  @param b the other list to diff
   *  @param r the ResultSet that captures the differences
   *  @param dc the DiffContext is a helper class that has the details of the current difference.
   *  @return returns true if everything goes ok
   */
  public boolean diff(Object a, Object b, ResultSet r, DiffContext dc) {
    // The base diff fills r with a-only and b-only children, which the scan below uses to step
    // over unmatched entries.
    super.diff(a, b, r, dc) ;
    List added = new ArrayList();
    for (Iterator i = r.getBonlyList().iterator(); i.hasNext();) {
      added.add(((ResultSet)i.next()).b());
    }
    List deleted = new ArrayList();
    for (Iterator i = r.getAonlyList().iterator(); i.hasNext();) {
      deleted.add(((ResultSet)i.next()).a());
    }

    if (a == null) {
      a = new ArrayList();
    }

    if (b == null) {
      b = new ArrayList();
    }

    // Walks both lists in step; the first mismatch that is not explained by an added or deleted
    // entry marks the list reordered and stops.
    for (int ai = 0, bi = 0; ai < ((List)a).size() && bi < ((List)b).size(); ai++, bi++) {
      Object ao = ((List)a).get(ai);
      Object bo = ((List)b).get(bi);

      if (ao == null || bo == null) {
        // Null entries are skipped by the base diff, so only the null side steps forward.
        if (ao != null) {
          ai--;
        }
        if (bo != null) {
          bi--;
        }
        continue;
      }

      Comparator cmp = dc.getEngine().getComparator(ao.getClass());

      if (cmp.compare(ao, bo) != 0) {

        if (deleted.contains(ao)) {

          while (deleted.contains(ao)) {
            ao = ++ai < ((List)a).size() ? ((List)a).get(ai) : null;
          }

          // Undoes both ++ of the for header so the next pass starts on the first entry that was
          // not skipped and the current entry of the other list.
          ai--;
          bi--;
          continue;

        } else if (added.contains(bo)) {

          while (added.contains(bo)) {
            bo = ++bi < ((List)b).size() ? ((List)b).get(bi) : null;
          }

          ai--;
          bi--;
          continue;

        }
        else {
            // Reordering leaves the children as the base diff built them and only sets the flag
            // and clears same.
            r.setListReordered(true);
            r.setSame(false);
            return true ;
        }

      }
    }

    return true;
  }
}
