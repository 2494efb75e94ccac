/*
 * Compares two SQL fragments by their SQL text and records the result in a ResultSet tree of type
 * "MAP". The two-argument diff builds a fresh root ResultSet, DiffEngine and DiffContext, then
 * passes them to the four-argument diff. That method adds one "SQLText" child result and sets the
 * root's sameness and name.
 */
package oracle.javatools.db.diff;

import oracle.javatools.db.sql.SQLFragment;

public class SQLFragmentDiffer implements Differ
{
    
    public boolean diff( Object a, Object b )
    {
        assert (!(a == null && b == null));
        assert (a == null || a instanceof SQLFragment);
        assert (b == null || b instanceof SQLFragment);
            
        ResultSet rs = new ResultSet( null, a, b, null, "MAP" );
        
        final DiffEngine de = new DiffEngine();
        DiffContext      dc = new DiffContext( de, rs );

        return diff( a, b, rs, dc );
    }
    
    
    public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc )
    {
        assert (!(a == null && b == null));
        assert (a == null || a instanceof SQLFragment);
        assert (b == null || b instanceof SQLFragment);

        assert( "MAP".equals(rs.getType()) );

        boolean  same  = false;

        String aText = null;
        String bText = null;
        
        boolean oneNull = false;
        // Get the SQL text from the object
        if( a == null) {
          oneNull = true;
        } else {
          aText = ((SQLFragment)a).getSQLText();
        }
        if( b == null) {
          oneNull = true;
        } else {
          bText = ((SQLFragment)b).getSQLText();
        }
        
        // The name comes from a's text, or from b's when a is null.
        String name = aText != null ? aText : bText;
        
        // If one is null, we know it isn't the same.
        if( oneNull ) {
          // A one-sided fragment is recorded as different, so same stays false.
          new ResultSet( rs, false, a, b, "SQLText", aText, bText );
        } else {
          same  = aText.equals( bText );
          new ResultSet( rs,   same, a, b, "SQLText", aText, bText );
        }

        rs.setSame( same );
        rs.setName( name );

        // Always returns true; the outcome is carried by rs.
        return true;
    }
    

}
