package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.db.DBUtil;
import oracle.javatools.db.sql.SQLFragment;

/**
 * The SQLFragmentComparator compares to SQLFragments returning 0 if they
 * have the same text.  This comparator is used as a sub-differ for all sql
 * fragments. <br><br>
 */
public class SQLFragmentComparator implements Comparator
{

  /**
   * Compare to objects, captured in a difference, seeded by ResultSet handler.
   *
   * @param o1 Assumed to be a SQLFragment and has getSQLText method.
   * @param o2 Assume to be a SQLFragment and has getSQLText method.
   * @return negative, zero or positive if o1 is less, equal or greater than o2;
   * objects that are not both SQLFragments never compare as equal.
   */
  public int compare(Object o1, Object o2)
  {
    int comparisson = 0;
    
    // Any pair that is not two SQLFragments is ordered by toString, and ties become -1 so they
    // never match.
    if (o1 == null || !(o1 instanceof SQLFragment) || o2 == null || !(o2 instanceof SQLFragment)) {
      // Throws NullPointerException when o1 is null, and likewise when o2 is null.
      comparisson = o1.toString().compareTo(o2.toString());
      if (comparisson == 0) {
        // To be differnt, if the to sql()'s are different then their objects
        // will need to be compared.
        comparisson = -1;
      } 
    }
    else {
      SQLFragment a = (SQLFragment)o1;
      SQLFragment b = (SQLFragment)o2;

      String aText = a.getSQLText();
      String bText = b.getSQLText();

      // Equal SQL text gives 0, so fragments with the same text pair up even when they are
      // different objects.
      if (!aText.equals(bText))
        comparisson = aText.compareTo(bText);
    }

    return comparisson;
  }

  /**
   * Always false, so this comparator is never equal to another, itself included; every call also
   * writes a trace and a stack trace.
   */
  public boolean equals(Object o)
  {
    DBUtil.getLog().trace("SQLFragmentComparator does not implement equals");
    DBUtil.logStackTrace();
    return false;
  }
}
