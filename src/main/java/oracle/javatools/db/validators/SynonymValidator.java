/*
 * Checks that a synonym refers to something: after the base checks, the updated object is cast to
 * Synonym and a ValidationException is thrown when its reference is null.
 */
package oracle.javatools.db.validators;

import java.text.MessageFormat;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.ValidationException;

/**
 Structural validation routines applied valid synonyms.
 */
public class SynonymValidator extends AbstractValidator {
    
    public SynonymValidator(DBObjectProvider prov) {
        super(prov);
    }      
    public void validateObject(DBObject original, DBObject updated) throws ValidationException {
        super.validateObject(original, updated);
        validateReference(updated);
    }
    
    protected void validateReference(DBObject object) throws ValidationException {
        // The cast assumes the provider only hands synonyms to this validator; anything else fails
        // with a ClassCastException.
        Synonym synonym = (Synonym) object;
        if (synonym.getReference() == null) {
            // The localized message gets the synonym name plus the literal text "null" as its
            // arguments.
            throw new ValidationException(synonym, MessageFormat.format(DBArb.getString(58), synonym.getName(), "null"));
        }
    }
}
