package oracle.javatools.db.ora;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Relation;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.validators.TableValidator;

/**
 * Adds Oracle-specific rules on top of the generic table checks.
 */
public class OracleTableValidator extends TableValidator
{
  /**
   * Constructor specifying the DB object provider to use for retrieving objects
   * during validation.
   *
   * @param prov the object provider
   */
  public OracleTableValidator(DBObjectProvider prov)
  {
    super(prov);
  }

  /**
   * We need to constrain column rules. Oracle allows
   * only a single LONG or LONG RAW column per table.
   *
   * @param original the original relation
   * @param updated  the updated relation
   * @throws oracle.javatools.db.ValidationException if the relation columns are invalid
   */
  public void validateColumns(Relation original, Relation updated)
     throws ValidationException
  {
    super.validateColumns(original,updated);
    boolean hasLong = false;
    Column[] cols = updated.getColumns();
    for (int i = 0; i < cols.length; i++)
    {
      DataType type = null;
      try
      {
        // A column whose data type cannot be resolved is skipped instead of failing validation, so
        // it never counts as a LONG column.
        type = DataTypeHelper.getDataType(cols[i].getDataTypeUsage());
      }
      catch (DBException dbe)
      {
      }
      if (type != null && (type.getName().equals("LONG") || type.getName().equals("LONG RAW")))
      {
        // The second LONG or LONG RAW column found fails validation; one alone is allowed.
        if (hasLong)
        {
          throw new ValidationException(updated,  DBArb.getString(148),  DBArb.getString(149));
        }
        hasLong = true;
      }
    }
  }


  /**
   * Oracle constraint names must be unique within the schema.
   *
   * @return <tt>true</tt>
   */
  protected boolean enforceConstraintsUniqueInSchema()
  {
    // Makes the inherited checks treat a constraint name clash anywhere in the schema as an error,
    // not just within the table.
    return true;
  }
}
