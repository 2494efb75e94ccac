package oracle.javatools.db.diff;

/**
 * Differ for indexes: their properties and their list of column
 * expressions, leaving out the owning table.
 */
public class IndexDiffer extends DBObjectDiffer
{
  protected boolean isIgnoredProperty( String propertyName )
  {
    // The owning table is left out, so matching indexes on different tables compare as the same.
    return "table".equals( propertyName );
  }
}
