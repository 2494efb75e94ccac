package oracle.javatools.db.validators;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.util.ModelUtil;

/**
 * Validator class for DBColumns
 */
public class ColumnValidator extends AbstractValidator
{
  
  /**
   * Construct a ColumnValidator
   * @param prov the provider from which the column's parents can be found
   */
  public ColumnValidator(DBObjectProvider prov)
  {
    super(prov);
  }

  public void validateObject(DBObject original, DBObject updated) throws ValidationException
  {
    // Unchanged columns skip all checks, including the data type and default checks.
    if (original == null || ModelUtil.areDifferent(original, updated))
    {
      super.validateObject(original, updated);
      // The cast assumes this validator only ever receives Column objects.
      validateColumnDefinition((Column) updated);
    }
  }

  protected void validateColumnDefinition(Column column) throws ValidationException
  {
    // Validate the column's data type
    DataType dataType = null;
    try
    {
      // The data type comes from the column's usage; failing to resolve it and getting a null
      // result are reported the same way.
      dataType = DataTypeHelper.getDataType(column.getDataTypeUsage());
    }
    catch (DBException dbe)
    {
      //Swallow any exception, dataType null will cause exception in code below anyway
    }
    if (dataType == null)
    {
      // With no relation argument, the message names the column as relation.column when the column
      // has a parent with a name.
      throw new ValidationException(column,
        DBArb.format(144, formatRelationColumn(column, null)),
        DBArb.getString(145));
    }
    // Validate that the usage is OK
    dataType.validateUsage(column.getDataTypeUsage(), column);

    // Validate default value, only if we have one (default value is optional)
    validateDefaultValue(column, dataType);
  }

  protected void validateDefaultValue(Column column, DataType dataType)
     throws ValidationException
  {
    // This cast assumes the default value is a String; any other type raises ClassCastException.
    String defaultValue = (String) column.getDefault();
    if (defaultValue != null)
    {
      dataType.validateDefaultValue(defaultValue, column.getDataTypeUsage(), column);
    }
  }

  /**
   * Produce a text representation of the column and relation name, in the form
   * relation.column_name
   */
  public static String formatRelationColumn(Column column, Relation rel)
  {
    StringBuffer format = new StringBuffer();
    if (column != null)
    {
      Relation par = column.getRelation();
      // The column's own relation wins; rel is used only as a fallback. Example: column C with no
      // relation and rel R gives "R.C"; with an empty parent name it gives just "C".
      par = (par == null) ? rel : par;

      if (par != null)
      {
        String parName = par.getName();
        if (ModelUtil.hasLength(parName))
        {
          format.append(parName);
          format.append(".");
        }
      }
      format.append(column.getName());
    }
    return format.toString();
  }
  /**
   * Validates that the DBObject's type and name don't duplicate another object.
   * In this case check that another column in the relation doesn't have
   * the same name.
   *
   * @param object the object to validate
   * @throws NameInUseException if a column in the relation uses the same name.
   * @assert object != null && object instanceof Column
   */
  protected void validateNameInUse(DBObject object) throws NameInUseException
  {
    assert(object != null);
    assert(object instanceof Column);
    Column column = (Column)object;
    try
    {
      // All columns in the relation are re-checked, so a duplicate that was already there is also
      // reported, and it is attributed to the duplicate object rather than the column being
      // validated.
      if (column.getRelation() != null)
        validateUniqueNames(column.getRelation().getColumns());
    }
    catch (ValidationException x)
    {
      throw new NameInUseException(x.getObject());
    }
  }}
