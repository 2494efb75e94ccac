package oracle.javatools.db.validators;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.diff.IndexObjectComparator;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.ParserUtils;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.SqlExpression;
import oracle.javatools.util.ModelUtil;

/**
 * IndexValidator is responsible for enforcing rules that are specific
 * to the Index object.
 */
public class IndexValidator extends AbstractValidator
{
  /**
   * Create an IndexValidator for the DBObject Provider provided.
   */
  public IndexValidator(DBObjectProvider prov)
  {
    super(prov);
  }

  /**
   * Validate the provided Index.
   * @param original Original index (null if this is new)
   * @param updated Updated index being validated
   * @throws ValidationException - in event of a hard validation failure
   */
  public void validateObject(final DBObject original, final DBObject updated)
    throws ValidationException
  {
    assert (updated != null);
    assert (updated instanceof Index);
    final Index index = (Index)updated;
    // The parent check comes first because every later step calls getTable(); an index not found
    // among its table's indexes is rejected outright.
    if (index.getParent() == null || !existsInParent(index))
    {
      throw new ValidationException(index, DBArb.getString(77));
    }
    // Generic checks run only for new or changed indexes, but the definition is always rechecked
    // since sibling indexes may have changed.
    if (original == null || ModelUtil.areDifferent(original, index))
    {
      super.validateObject(original, index);
    }
    validateIndexDefinition(index);
  }

  /**
   * Validate the index definition.
   * The index column expressions are checked for validity.
   * @param index Index that has changed
   * @throws ValidationException - in event of a hard validation failure
   */
  protected void validateIndexDefinition(final Index index)
    throws ValidationException
  {
    final IndexObject[] ios = index.getColumnExpressions();
    // An index with no column expressions is a hard failure.
    if (ios.length <= 0)
    {
      throw new ValidationException(index, DBArb.getString(79));
    }
    checkColumnExpressions(index);
    checkDefinitionIsUnique(index);
  }

 /**
  * Validate that names of indexes are unique within the table being changed.
  * @param table Table that is being changed
  * @throws ValidationException - in event of a hard validation failure
  */
  public void validateNameInTable(final Table table)
    throws ValidationException
  {
    Index[] tableIndexes = table.getIndexes();
    final HashSet names = new HashSet();
    for (int i = 0; i < tableIndexes.length; i++)
    {
      String indexName = tableIndexes[i].getName();
      // Duplicates are checked before adding, so the second index with a name is reported; null
      // names are never collected and so never clash.
      if (names.contains(indexName))
      {
        errorDuplicateName(tableIndexes[i]);
      }
      if (indexName != null)
      {
        names.add(indexName);
      }
    }
  }

  protected void validateNameInUse(final DBObject object) 
    throws NameInUseException
  {
    assert(object != null);
    assert(object instanceof Index);
    Index index = (Index)object;
    try
    {
      //Check for collisions
      validateUniqueNames(index.getTable().getIndexes());
    }
    catch (ValidationException x)
    {
        throw new NameInUseException(index);
    }
    try
    {
      super.validateNameInUse(index);
    }
    catch (NameInUseException x)
    {
      // It's not good enough to just check the name and type.
      // Need to check relation name and type too.
      Table table = index.getTable();
      // A name clash reported by the provider only counts if it belongs to the same table name and
      // type; a clash with an index on another table is swallowed.
      if (ModelUtil.areDifferent(table.getName(), x.getUserName()) ||
          ModelUtil.areDifferent(table.getType(), x.getUserType()))
      {
        throw x;
      }
    }
  }

  private void errorDuplicateName(final Index index)
    throws ValidationException
  {
    final String indexName = index.getName();
    throw new InvalidNameException(index, DBArb.format(84, indexName));
  }

  protected void validateColumnExpression(
    final Index index,
    final SQLFragment columnExpression)
  throws ValidationException
  {
    final Table t = index.getTable();
    final Collection columnNames;
    try
    {
      final PlsqlRoot root = ParserUtils.parseQueryString(
        columnExpression.getSQLText(), 2);
      // Parse errors surface as SQLQueryException and are reported with the index name and the raw
      // expression.
      ParserUtils.checkErrors(root, columnExpression.getSQLText());
      final PlsqlNode[] units = root.getUnits();
      assert(units.length == 1):"Invalid expression parse";
      columnNames = ParserUtils.getColumnNames((SqlExpression)units[0]);
      for (Iterator it = columnNames.iterator(); it.hasNext();)
      {
        // Names from the parsed expression are converted to internal form before lookup, so case
        // or quoting matches how the table stores columns.
        final String columnName = getProvider().getInternalName((String) it.next());
        final Column col = t.getColumn(columnName);
        if (col == null)
        {
          throw new ValidationException(
            index,
            DBArb.format(81,
              columnName, t.getName()));
        }
        validateColumnType(index, col);
      }
    }
    catch (SQLQueryException e)
    {
      throw new ValidationException(index,
        DBArb.format(85,
                     new Object[]{ index.getName(), columnExpression}));
    }
  }

  /**
   * Subclass hook for validating column types
   * @param index
   * @param col
   * @throws ValidationException
   */
  protected void validateColumnType(final Index index, final Column col) throws ValidationException
  {
  }

  private boolean existsInParent(final Index index)
  {
    final Index[] indexes = index.getTable().getIndexes();
    for (int i = 0; i < indexes.length; i++)
    {
      if (index.equals(indexes[i]))
      {
        return true;
      }
    }
    return false;
  }

  protected void checkColumnExpressions(final Index index)
    throws ValidationException
  {
    final IndexObject[] ios = index.getColumnExpressions();
    final Table t = index.getTable();
    final HashSet columnNames = new HashSet();
    for (int i = 0; i < ios.length; i++)
    {
      // Each expression's whole SQL text is treated as one column name, so anything other than a
      // plain column reference fails the lookup.
      final String columnName = getProvider().getInternalName(ios[i].getExpression().getSQLText());
      final Column column = t.getColumn(columnName);
      if (column == null)
      {
        throw new ValidationException(index,
          DBArb.format(80, t.getName()));
      }
      // When subclasses allow repeated columns, only existence and type are checked.
      if (columnMustBeUnique())
      {
      if (columnNames.contains(columnName))
      {
        throw new ValidationException(index,
          DBArb.format(86,
            columnName, index.getName()));
      }
      columnNames.add(columnName);
      }
      validateColumnType(index, column);
    }
  }

  /**
   * Can the same column be specified in more than one index expression
   * @return true if a column must occur only once in an index expression
   */
  protected boolean columnMustBeUnique()
  {
    return true;
  }

  //An index is considered unique based on the order and contents
  // of the clauses making up that index.
  protected void checkDefinitionIsUnique(final Index index)
    throws ValidationException
  {
    final IndexObject[] indexColExprs = index.getColumnExpressions();
    final Index[] indexes = index.getTable().getIndexes();
    final IndexObjectComparator ioComparator = new IndexObjectComparator();
    try_another_index:
    for (int j = 0; j < indexes.length; j++)
    {
      if (indexes[j].equals(index))
        continue; // An index is not compared with itself.
      final IndexObject[] cffColExprs = indexes[j].getColumnExpressions();
      // Indexes with a different number of expressions can never match.
      if (indexColExprs.length != cffColExprs.length)
        continue try_another_index;
      boolean iosAreDifferent = false;
      for (int i = 0; i < indexColExprs.length; i++)
      {
        if (ioComparator.compare(indexColExprs[i], cffColExprs[i]) != 0)
        {
          iosAreDifferent = true;
          break;
        }
      }
      // Every position compared equal, so this index duplicates another one on the table.
      if (!iosAreDifferent)
      {
        throw new ValidationException(index, DBArb.format(78,
            index.getName(), indexes[j].getName()));
      }
    }
  }

}
