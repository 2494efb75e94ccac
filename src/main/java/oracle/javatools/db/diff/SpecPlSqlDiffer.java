/*
 * Extends the source comparison with the body source. The inherited diff first records the
 * "source" child, then a "bodySource" child is added, and both must match.
 */
package oracle.javatools.db.diff;

import oracle.javatools.db.SpecPlSql;

public class SpecPlSqlDiffer extends SourceObjectDiffer
{
    public boolean diff( Object a, Object b, ResultSet rs, DiffContext dc )
    {
        super.diff(a,b,rs,dc);
        
        boolean same = rs.isSame();

        assert( a == null || a instanceof SpecPlSql );
        assert( b == null || b instanceof SpecPlSql );

        String bodya = a != null ? ((SpecPlSql)a).getBodySource() : null;
        String bodyb = b != null ? ((SpecPlSql)b).getBodySource() : null;

        // A missing body is treated as empty text, so null and "" match.
        if (bodya == null) bodya = "";
        if (bodyb == null) bodyb = "";

        final ResultSet prs = new ResultSet(rs, bodya.equals( bodyb ), a, b, "bodySource", bodya, bodyb );

        same = same && prs.isSame();

        rs.setSame( same );

        return true;
    }
}
