/*
 * Makes DB2 index validation skip the definition-uniqueness check by overriding it with an empty
 * body that never throws, while every other index check comes from IndexValidator.
 */
package oracle.javatools.db.db2;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.validators.IndexValidator;

public class DB2IndexValidator extends IndexValidator
{
    public DB2IndexValidator(DBObjectProvider prov) { super(prov); }
    
    protected void checkDefinitionIsUnique(Index index)
      throws ValidationException
    {
        // duplicate index definitions are not reported for DB2
    }
}
