package oracle.javatools.db.diff;

import oracle.javatools.db.View;
import oracle.javatools.db.sql.SQLQuery;

public class ViewDiffer extends DBObjectDiffer {

    public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc) 
    {
        boolean result = super.diff( a, b, rs, dc );
        boolean same   = rs.isSame();
        
        assert( a == null || a instanceof View );
        assert( b == null || b instanceof View );
        
        SQLQuery sqa = a != null ? ((View)a).getSQLQuery() : null;
        SQLQuery sqb = b != null ? ((View)b).getSQLQuery() : null;
        
        // A missing query counts as empty text, and queries are compared by their toString output.
        final String sqaText = sqa != null ? sqa.toString() : "";
        final String sqbText = sqb != null ? sqb.toString() : "";
        
        // The query difference is recorded as a child result and folded into same. Sameness
        // therefore reflects the generic properties together with the query text.
        new ResultSet(rs, sqaText.equals( sqbText ), sqa, sqb, "SQLQuery", sqaText, sqbText );
        
        rs.setSame( same && sqaText.equals( sqbText ) );
        
        return result;
    }

    protected boolean isIgnoredProperty( String property) {
        return property.equals( "SQLQuery" );
    }
}
