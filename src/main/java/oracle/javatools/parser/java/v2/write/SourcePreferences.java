package oracle.javatools.parser.java.v2.write;

import java.util.Comparator;

/**
 * The formatting preferences of a source file, read by index. Indexes:
 * 0 indent size, 1 use tabs, 2 tab size, 3 indent class members,
 * 5 indent control blocks, 7 blank lines kept, 8 to 18 blank lines around
 * package, imports, classes and members, 21 to 28 line breaks before braces
 * and clauses, 33 to 49 spaces around tokens, 51 align wrapped lines,
 * 53 to 59 where lines may wrap (0 never, 1 when needed, 2 always),
 * 62 and 63 grouping of imports, 64 import inner class names,
 * 66 qualified type names in copies.
 */
public class SourcePreferences
{
  /**
   * The table has 67 entries, for indexes 0 to 66. Indexes 62 and 63 hold 1 and 2, and 53 to 59
   * hold 1, which means wrap when needed.
   */
  private static final int[] DEFAULTS =
  {
    /*  0 */ 4, 0, 8, 1, 0, 0, 0, 1, 1, 1,
    /* 10 */ 1, 0, 0, 1, 0, 1, 1, 0, 0, 0,
    /* 20 */ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    /* 30 */ 0, 0, 0, 0, 1, 0, 1, 0, 0, 1,
    /* 40 */ 0, 0, 0, 0, 1, 1, 0, 0, 0, 1,
    /* 50 */ 0, 1, 0, 1, 1, 1, 1, 1, 1, 1,
    /* 60 */ 0, 0, 1, 2, 0, 0, 0
  };

  private final int[] values;

  public SourcePreferences()
  {
    // Each instance copies the table, so instances never share or alter DEFAULTS.
    values = DEFAULTS.clone();
  }

  public boolean getBoolean(int preference)
  {
    return getInt(preference) != 0;
  }

  public int getInt(int preference)
  {
    // An index outside the table reads as 0, so getBoolean returns false for it.
    return (0 <= preference && preference < values.length) ? values[preference] : 0;
  }

  public Comparator getMemberComparator()
  {
    // Each call returns a new comparator.
    return SourceComparator.memberComparator();
  }
}
