/*
 * Compares database source objects only by their source text, without calling the superclass diff.
 * It stores one "source" child result and copies that child's sameness onto rs.
 */
package oracle.javatools.db.diff;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.SourceObject;

public class SourceObjectDiffer extends DBObjectDiffer {

    public boolean diff( Object a, Object b, ResultSet rs, DiffContext dc )
    {
        boolean same = rs.isSame();

        assert( a == null || a instanceof SourceObject );
        assert( b == null || b instanceof SourceObject );
        assert( "MAP".equals(rs.getType()) );

        // The name is taken from b unless b is null.
        rs.setName( b == null ? ((DBObject)a).getName() : ((DBObject)b).getName() );

        String sourcea = a != null ? ((SourceObject)a).getSource() : null;
        String sourceb = b != null ? ((SourceObject)b).getSource() : null;

        // A null source counts as empty, so null and "" compare equal.
        if (sourcea == null ) sourcea = "";
        if (sourceb == null ) sourceb = "";

        final ResultSet prs = new ResultSet(rs, sourcea.equals( sourceb ), a, b, "source", sourcea, sourceb );

        same = prs.isSame();

        rs.setSame( same );

        return true;
    }

    
    protected boolean isIgnoredProperty(String property)
    {
        return true;
    }
}
