package oracle.javatools.db.diff;

import oracle.javatools.db.sql.SQLFragment;

/**
 * Differ for declarative queries: the query parts as objects, and the query
 * as a whole by its SQL text.
 */
public class DeclarativeSQLQueryDiffer extends DBObjectDiffer
{
  public boolean diff( Object a, Object b, ResultSet rs, DiffContext dc )
  {
    boolean result = super.diff( a, b, rs, dc );
    String aText = a == null ? null : ( (SQLFragment)a ).getSQLText();
    String bText = b == null ? null : ( (SQLFragment)b ).getSQLText();
    // Two null texts count as different.
    boolean same = aText != null && aText.equals( bText );
    new ResultSet( rs, same, a, b, "SQLText", aText, bText );
    // The object diff's return value is kept. Sameness also needs equal SQL text.
    rs.setSame( rs.isSame() && same );
    return result;
  }
}
