package oracle.javatools.db.diff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.Column;
import oracle.javatools.db.ColumnConstraint;
import oracle.javatools.db.DBObject;

/**
 * Differ that compares two ColumnConstraints by their attributes
 * and by their list of columns.
 * @see DBObjectDiffer
 */
public class ColumnConstraintDiffer extends DBObjectDiffer 
{
  
  /**
   * Default constructor.
   */
  public ColumnConstraintDiffer()
  {
    super();  
  }

  /**
   * Diffs two objects assuming no pre-existing DiffEngine
   * or result set.
   * @param a Object a
   * @param b Object b
   * @return boolean
   */
  public boolean diff(Object a, Object b)
  {
    // Builds a standalone root MAP result with no parent or name, so the differ can run outside an
    // existing diff.
    ResultSet rs = new ResultSet(null, a, b, null, "MAP");
    DiffEngine de = new DiffEngine();
    DiffContext dc = new DiffContext(de, rs);
    //Cannot call super.diff() here because columns must not be diffed
    //using an ordered list differ.
    return diff(a, b, rs, dc);
  }

  /**
   * Diff two objects and add results to a given ResultSet.
   * @param a Object a
   * @param b Object b
   * @param rs ResultSet
   * @param dc DiffContext
   * @return boolean
   */
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    assert !(a == null && b == null);
    assert a == null || a instanceof ColumnConstraint;
    assert b == null || b instanceof ColumnConstraint;
    assert "MAP".equals(rs.getType());
    
    boolean attrsSame = diffAttributes((DBObject) a, (DBObject) b, rs, dc);
    //Columns are matched with the comparator regardless of their
    //position; a change of order is recorded on the list result.
    DiffEngine engine = dc.getEngine();
    // The column class is loaded lazily on first use and cached in the static field; a missing
    // class surfaces as NoClassDefFoundError.
    Comparator cmp = engine.getComparator(columnClass != null ? columnClass : (columnClass = ColumnConstraintDiffer.loadClass("oracle.javatools.db.Column")));
    boolean listSame = diffColList((ColumnConstraint) a, (ColumnConstraint) b, "columns", 
                                   rs, dc, cmp);
    // The result takes the target's name, or the source's name when the target is null (a dropped
    // constraint).
    rs.setName(b == null ? ((DBObject) a).getName() : ((DBObject) b).getName());
    rs.setSame(attrsSame && listSame); 
    // Always returns true; whether the constraints match is carried by rs.isSame(), not by the
    // return value.
    return true;  
  }  
    
  /**
   * Diffs lists of columns found in two ColumnConstraints.
   * @param a ColumnConstraint a
   * @param b ColumnConstraint b
   * @param listName name of the list of columns
   * @param r ResultSet
   * @param dc DiffContext
   * @param cmp column comparator
   * @return a boolean value indicating same-ness
   */
  protected boolean diffColList(ColumnConstraint a, 
                                ColumnConstraint b, 
                                String listName,
                                ResultSet r, 
                                DiffContext dc,
                                Comparator cmp)
  {
    return diffColListForceSame(a, b, listName, r, dc, cmp, false);                            
  }
 /**
  * Diffs lists of columns found in two ColumnConstraints. The
  * parameter <tt>forceSame</tt> forces the resultset to "same"
  * and marks all changes as such.
  * @param a ColumnConstraint a
  * @param b ColumnConstraint b
  * @param listName name of the list of columns
  * @param r ResultSet
  * @param dc DiffContext
  * @param cmp column comparator
  * @param forceSame whether to mark the results as same
  * @return boolean
  */
  protected boolean diffColListForceSame(ColumnConstraint a, 
                                ColumnConstraint b, 
                                String listName,
                                ResultSet r, 
                                DiffContext dc,
                                Comparator cmp, 
                                boolean forceSame)
  {
    // A null constraint contributes an empty column list, so every column on the other side
    // reports as added or removed.
    List aCols = a == null ? new ArrayList() : Arrays.asList(a.getColumns());
    List bCols = b == null ? new ArrayList() : Arrays.asList(b.getColumns());
    ResultSet rl = new ResultSet(r, a, b, listName, "LIST");
    // Working copy of b's columns; matched columns are removed from it so each b column pairs with
    // at most one a column.
    ArrayList blist = new ArrayList(bCols);
    ArrayList added = new ArrayList();
    ArrayList removed = new ArrayList();
    boolean same = true;
    if (aCols != null)
    {
      for (Iterator ai = aCols.iterator(); ai.hasNext();)
      {
        Column ao = (Column) ai.next();
        boolean found = false;
        for (Iterator bi = blist.iterator(); bi.hasNext();)
        {
          Column bo = (Column) bi.next();
          if (cmp.compare(ao, bo) == 0)
          {
            bi.remove();
            // Each pair records its index on both sides, e.g. a column at position 0 in a and 2 in
            // b gets indexes 0 and 2.
            ResultSet rm = new ResultSet(rl, ao, bo, aCols.indexOf(ao), 
                                         bCols.indexOf(bo), ao.getName(), 
                                         "MAP");
            rm.setSame(true);
            found = true;
            break;
          }
        }
        if (!found)
        {
          removed.add(ao);
          ResultSet rm = new ResultSet(rl, ao, null, aCols.indexOf(ao), -1, ao.getName(), 
                                       "MAP");
          // With forceSame the unmatched entry is still recorded, but it is flagged same.
          if (forceSame)
            rm.setSame(true);
          // The returned value still reports the difference even when forceSame is set.
          same = false;
        }
      } 
    }
    // Whatever remains in blist had no match in a, so it is reported as added.
    for (Iterator bi = blist.iterator(); bi.hasNext();)
      {
        Column bo = (Column) bi.next();
        added.add(bo);
        ResultSet rm = new ResultSet(rl, null, bo, -1, bCols.indexOf(bo),
                                     bo.getName(), "MAP");
        if (forceSame)
          rm.setSame(true);
        same = false;
      }
    //Has the list order changed?
    int ai = 0;
    int bi = 0;
    // Walks both lists in step; entries already reported as added or removed are skipped so only a
    // true reordering of shared columns sets the flag.
    while(ai < aCols.size() && bi < bCols.size())
    {
      Object ao = aCols.get(ai);
      Object bo = bCols.get(bi);
      if (cmp.compare(ao, bo) != 0)
      {
        if (added.contains(bo))
        {
          while (bo != null && added.contains(bo))
          {
            bi++;
            bo = bi < bCols.size() ? bCols.get(bi) : null;
          }
          // Skips the increments at the end of the loop, so the current a entry is compared with
          // the first b entry not in added.
          continue;
        }
        else if (removed.contains(ao))
        {
          while (ao != null && removed.contains(ao))
          {
            ai++;
            ao = ai < aCols.size() ? aCols.get(ai) : null;
          }
          // Skips the increments for the same reason as above.
          continue;
        }
        else
        {
          // One mismatch between shared columns is enough to mark the list reordered; the scan
          // stops there.
          rl.setListReordered(true);
          same = false;
          break;
        }      
      }
      ai++;
      bi++;
    }
    // The list result honours forceSame, but the returned value stays the real same-ness.
    rl.setSame(same || forceSame);
    return same;  
  }
  
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class is rethrown as an Error, so callers cannot catch it as a checked
      // exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }  
  private static Class columnClass;
}
