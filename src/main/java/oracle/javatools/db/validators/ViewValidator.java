/*
 * Validates views by requiring a query and checking that it can be built against the provider and
 * the view's schema. Declarative queries are checked by creating a query builder, and other
 * queries by parsing their SQL text. The objects these factory calls return are discarded; only a
 * thrown exception matters, and its message is carried over into a ValidationException.
 */
package oracle.javatools.db.validators;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Relation;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.View;
import oracle.javatools.db.sql.DeclarativeSQLQuery;
import oracle.javatools.db.sql.SQLParseException;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryBuilderFactory;
import oracle.javatools.db.sql.SQLQueryException;

/**
 Structural validation routines applied valid views
 */
public class ViewValidator extends RelationValidator {
    
    public ViewValidator(DBObjectProvider prov) {
        super(prov);
    }
    
    public void validateObject(DBObject original, DBObject updated) throws ValidationException {
        super.validateObject(original, updated);
        validateView((View) updated);
    }
    
    /**
     Validate a View -- builds a query to confirm all references.
     */
    public void validateView(View view) throws ValidationException {
        SQLQuery query = view.getSQLQuery();
        if (query == null) {
            throw new ValidationException(view, "View must have a query");
        }
        // Declarative queries already hold structured parts, so building them confirms their
        // references without reparsing any SQL.
        if (query instanceof DeclarativeSQLQuery) {
            try {
                SQLQueryBuilderFactory.createBuilder(getProvider(), view.getSchema(), query);
            } catch (SQLQueryException sqe) {
                throw new ValidationException(view, sqe.getMessage());
            }
        } else {
            try {
                // Non-declarative queries are checked only as text, so a parse failure is what
                // rejects the view.
                SQLQueryBuilderFactory.createQuery(getProvider(), view.getSchema(), query.getSQLText());
            } catch (SQLParseException spe) {
                throw new ValidationException(view, spe.getMessage());
            }
        }
    }
    
    /**
     * Adds nothing to the inherited column checks.
     */
    public void validateColumns(Relation original, Relation updated) throws ValidationException {
        super.validateColumns(original, updated);
    }

    
}
