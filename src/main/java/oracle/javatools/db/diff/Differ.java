package oracle.javatools.db.diff;

/**
 * Compares two objects of one kind and records their differences in a
 * ResultSet.
 */
public interface Differ
{
  /**
   * @param a the first object, or null
   * @param b the second object, or null
   * @param rs the result the differences are added to
   * @param dc the context of the whole diff
   * @return true when the diff ran; whether a and b match is rs.isSame()
   */
  public boolean diff( Object a, Object b, ResultSet rs, DiffContext dc );
}
