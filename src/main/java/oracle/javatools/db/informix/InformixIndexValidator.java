package oracle.javatools.db.informix;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.validators.IndexValidator;

public class InformixIndexValidator extends IndexValidator {
  public InformixIndexValidator(DBObjectProvider prov) {
    super(prov);
  }

  /**
   * This override does nothing, so a definition identical to an existing index never fails
   * validation.
   */
  protected void checkDefinitionIsUnique(Index index) throws ValidationException {
    // Indexes with identical definitions are allowed, so nothing is checked here.
  }
}
