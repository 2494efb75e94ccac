/*
 * Diffs a foreign key with the column constraint diff, then adds one child result comparing the
 * referenced keys.
 */
package oracle.javatools.db.diff;

import oracle.javatools.db.FKConstraint;
import oracle.javatools.util.ModelUtil;

/**
 * Differ for foreign keys: the column constraint diff plus the referenced key.
 */
public class FKConstraintDiffer extends ColumnConstraintDiffer
{
  public boolean diff( Object a, Object b, ResultSet rs, DiffContext dc )
  {
    boolean result = super.diff( a, b, rs, dc );
    Object aref = a == null ? null : ( (FKConstraint)a ).getReferenceID();
    Object bref = b == null ? null : ( (FKConstraint)b ).getReferenceID();
    // Two missing references count as the same.
    boolean same = ModelUtil.areEqual( aref, bref );
    // The child result is named referenceID and shows each reference ID as text, or null.
    new ResultSet( rs, same, a, b, "referenceID",
                   aref == null ? null : aref.toString(), bref == null ? null : bref.toString() );
    // The parent stays the same only if the inherited diff and the reference check both matched.
    rs.setSame( rs.isSame() && same );
    return result;
  }

  /**
   * Keeps referenceID out of the inherited property comparison; diff compares it on its own.
   */
  protected boolean isIgnoredProperty( String propertyName )
  {
    return "referenceID".equals( propertyName );
  }
}
