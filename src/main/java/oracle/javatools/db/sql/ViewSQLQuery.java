package oracle.javatools.db.sql;

/**
 * Definition of a view as a select query.
 */
public interface ViewSQLQuery extends DeclarativeSQLQuery {
}
