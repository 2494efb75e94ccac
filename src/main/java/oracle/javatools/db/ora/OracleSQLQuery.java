package oracle.javatools.db.ora;

import oracle.javatools.db.sql.AbstractSQLQuery;
import oracle.javatools.db.sql.DeclarativeSQLQuery;

/**
 * Oracle-specific extension of {@link AbstractSQLQuery}. The only difference
 * is that it will default to use the DUAL table if it is queried for rows and values
 * and no tables have been explicitly added.
 */
public class OracleSQLQuery extends AbstractSQLQuery implements DeclarativeSQLQuery {
    public static final String DUAL = "DUAL";

    @Override
    public Object copyTo(Object target) {
        OracleSQLQuery copy = (target != null) ? (OracleSQLQuery)target : new OracleSQLQuery();
        copyToImpl(copy);
        return copy;
    }

    protected void copyToImpl(OracleSQLQuery target) {
        super.copyToImpl(target);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OracleSQLQuery && equalsImpl((OracleSQLQuery)obj);
    }
    
    @Override
    protected void appendFromSQL(StringBuffer sql) {
        // With no FROM objects but at least one selected item, the query reads FROM DUAL, since
        // Oracle requires a FROM clause.
        if (m_fromObjs == null || m_fromObjs.size() < 1) {
            if (m_selectObjs != null && m_selectObjs.size() > 0) {
                sql.append("FROM").append(" ");
                sql.append(DUAL);
                sql.append(" ").append("\n");
                return;
            }
        }
        super.appendFromSQL(sql);
    }
}
