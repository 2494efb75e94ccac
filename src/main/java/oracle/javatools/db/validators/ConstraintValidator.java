package oracle.javatools.db.validators;

import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.ViewColumn;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.util.ModelUtil;

public class ConstraintValidator extends AbstractValidator
{
  
  /**
   * Construct a ConstraintValidator
   * @param prov the provider from which the relation's parents can be found
   */
  public ConstraintValidator(DBObjectProvider prov)
  {
    super(prov);
 }
  public void validateObject(DBObject original, DBObject updated)
     throws ValidationException
  {
    assert (updated != null);
    assert (updated instanceof Constraint);
    Constraint constraint = (Constraint)updated;
    // The constraint must already be in its parent's constraint list; validation is therefore done
    // after it has been added, never before.
    if (constraint.getParent() == null || !existsInParent(constraint))
      throw new ValidationException(constraint, DBArb.getString(150));
    // Unlike ColumnValidator, the definition checks run even when nothing changed, so existing
    // constraints are re-validated each time.
    if (original == null || ModelUtil.areDifferent(original, constraint))
      super.validateObject(original, constraint);
    // Validate Constraint Definition
    validateConstraintDefinition(constraint);
  }

  protected void validateNameInUse(DBObject object) throws NameInUseException
  {
    assert(object != null);
    assert(object instanceof Constraint);
    Constraint constraint = (Constraint)object;
    Constraint[] constraints = null;

    // Unchecked assumption: a constraint with a parent always has a relation; a null relation
    // raises NullPointerException here.
    constraints = constraint.getRelation().getConstraints();
    try
    {
      // The constraint is already in the list, so a clash with any sibling, including an older
      // duplicate, is reported against this constraint.
      validateUniqueNames(constraints);
    }
    catch (ValidationException x)
    {
      throw new NameInUseException(constraint);
    }
    // Schema-wide uniqueness is optional, and the base class returns false.
    if(enforceConstraintsUniqueInSchema())
    {
      try
      {
        super.validateNameInUse(constraint);
      }
      catch (NameInUseException x)
      {
        // The provider may report the constraint's own relation as the
        // conflicting object; ignore that case
        Relation relation = constraint.getRelation();
        // The clash is tolerated only when both the name and the type match the owning relation.
        if(ModelUtil.areDifferent(relation.getName(), x.getUserName()) ||
          ModelUtil.areDifferent(relation.getType(), x.getUserType()))
        {
          throw x;
        }
      }
    }
  }

  /**
   * Validate constraint definition for CheckConstraint, UniqueConstraint,
   * PKConstraint and FKConstraints
   */

  protected void validateConstraintDefinition(Constraint con) throws ValidationException
  {
    // The type string is read up front and is assumed to be non-null; a null type raises
    // NullPointerException when the PK branch compares it.
    String type = con.getConstraintType();
    if (con instanceof CheckConstraint)
    {
      String constraint = ((CheckConstraint)con).getCheckCondition();
      if (constraint == null || constraint.length() == 0)
      {
        throw new ValidationException(con, DBArb.getString(165));
      }
    }
    else if (con instanceof UniqueConstraint)
    {
      //check PK and Unique Constraints
      Column[] consCols = ((UniqueConstraint)con).getColumns();
      // Column order matters for the checks below, so duplicates are rejected as well as empty
      // lists.
      if (consCols.length == 0)
      {
        // constraint must have columns
        throw new ValidationException(con, DBArb.getString(155));
      }
      if (areDuplicateColumns(consCols))
      {
        throw new ValidationException(con, DBArb.getString(151));
      }
      boolean missing = false;
      if (con.getRelation() != null)
      {
        missing = missingColumns(consCols, con.getRelation().getColumns());
        if (missing)
        {
          throw new ValidationException(con, DBArb.getString(152));
        }
      }
      if (type.equals("PKConstraint"))
      {
        // Constraint must have ordered list of columns
        // Columns must not be defined as NULL
        checkColumnDataType(consCols, 156);
        // Declaring a primary key changes the model, not just validates it: its columns are forced
        // NOT NULL.
        markColumnsNotNull(consCols);
      }
      else
      {
        // Unique constraint
        checkColumnDataType(consCols, 158);
      }
      //Check if there is an existing unique/pk constraint that has the same definition
      checkIsUniqueDefinition(con);
    }
    else if("FKConstraint".equals(type))
    {
      FKConstraint fk = (FKConstraint)con;
      // FK must have a reference to a UniqueConstraint and also
      // has the same number of columns as the reference.
      DBObjectID refID = fk.getReferenceID();
      if (refID == null)
      {
        throw new ValidationException(con, DBArb.getString(161));
      }
      Column[] cols = fk.getColumns();
      if (cols.length == 0)
      {
        throw new ValidationException(con, DBArb.getString(162));
      }
      if (areDuplicateColumns(cols))
      {
        throw new ValidationException(con, DBArb.getString(151));
      }
      // Ensure all columns are from the same table
      boolean missing = false;
      if (con.getRelation() != null)
      {
        missing = missingColumns(cols, con.getRelation().getColumns());
        if (missing)
        {
          throw new ValidationException(con, DBArb.getString(152));
        }
      }
      checkColumnDataType(cols, 163);
      // The type comparison is skipped when the reference cannot be resolved or the column counts
      // differ.
      checkColumnsMatch(fk, 164);
    }
  }

  protected boolean incompatibleDataTypes(DataType fkColDataType, DataType refColDataType)
  {
    //If datatypes are synonymTypes, check the basetypes of the two datatypes
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    // Synonym types are reduced to their base types, so a synonym and its base type are treated as
    // compatible.
    if (dtr.isSynonymType(fkColDataType))
    {
      fkColDataType = dtr.getBaseType(fkColDataType);
    }
    if (dtr.isSynonymType(refColDataType))
    {
      refColDataType = dtr.getBaseType(refColDataType);
    }
    return ModelUtil.areDifferent(fkColDataType, refColDataType);
  }

  /**
   * The base version accepts every data type; subclasses narrow it per database.
   */
  protected boolean isValidConstraintDatatype(String dataTypeName, DataTypeUsage dataTypeUsage)
  {
    return true;
  }

  private void checkColumnsMatch(FKConstraint fk, int errorMessage) throws ValidationException
  {
    // Compare the column data types to see if they match
    Column[] cols = fk.getColumns();
    DBObjectID id = fk.getReferenceID();
    UniqueConstraint refCon = null;
    try
    {
       refCon = (UniqueConstraint)id.resolveID();
    }
    catch(DBException dbe)
    {
      //Swallow the exception here and let the code flow return whatever has been found so far.
    }
    if(refCon != null)
    {
      // If we already know that columns aren't correctly added, let this pass
      if (cols != null && cols.length == refCon.getColumns().length)
      {
        Column[] refCols = refCon.getColumns();
        for (int i = 0; i < cols.length; i++)
        {
          Column refCol = refCols[i];
          if (refCol != null && cols[i] != null)
          {
            String refColName = refCol.getName();

            DataType colDataType  = null;
            DataType refColDataType = null;
            try
            {
               colDataType  = DataTypeHelper.getDataType(cols[i].getDataTypeUsage());
               refColDataType = DataTypeHelper.getDataType(refCol.getDataTypeUsage());
            }
            catch(DBException dbe)
            {
              //Cannot retrieve datatypes for some columns, let the method flow to the possible ValidationException thrown below
            }
            // If either type lookup failed, one side is null and the pair is reported as
            // incompatible.
            if (colDataType == null || refColDataType == null || incompatibleDataTypes(colDataType, refColDataType))
            {
              Object[] params = new Object[]{ cols[i].getName(), colDataType == null ? null : colDataType.getName(), refColName, refColDataType == null ? null : refColDataType.getName() };
              throw new ValidationException(fk, DBArb.format(errorMessage, params));
            }
          }
        }
      }
    }
  }

  private void markColumnsNotNull(Column[] cols)
     throws ValidationException
  {
    // NOTE: PK column must be non-nullable
    for (int i=0; i<cols.length; i++)
    {
      Column col = cols[i];
      if (col != null && !col.isNotNull())
        col.setNotNull(true);
    }
  }

  private void checkColumnDataType(Column[] cols, int errorMessage)
    throws ValidationException
  {
    // check that each column has a known and allowed data type
    for (int i=0; i<cols.length; i++)
    {
      Column col = cols[i];
      //The column will not be found for a temp object or the user is still in the process
      //of adding columns to the PK/Unique etc.
      if(col != null && !(col instanceof ViewColumn))
      {
        DataType dataType = null;
        try
        {
          dataType = DataTypeHelper.getDataType(col.getDataTypeUsage());
        }
        catch (DBException dbe)
        {
          //Swallow any exception, dataType null will cause exception in code below anyway
        }
        if (dataType == null)
        {
          throw new ValidationException(col, DBArb.format(144, col.getName()));
        }
        if (!isValidConstraintDatatype(dataType.getName(), col.getDataTypeUsage()))
        {
          throw new ValidationException(col, DBArb.format(errorMessage, col.getName()));
        }
      }
    }
  }

  private void checkIsUniqueDefinition(Constraint con) throws ValidationException
  {
    //Verify we don't have another unique constraint with same definition
    Column[] conColumns = ((UniqueConstraint)con).getColumns();
    Constraint[] constraints = con.getRelation().getConstraints();
    for(int j=0; j<constraints.length;j++)
    {
      if(constraints[j] instanceof UniqueConstraint && !constraints[j].equals(con))
      {
        if(areIdenticalColumnLists(conColumns,((UniqueConstraint)constraints[j]).getColumns()))
        {
          throw new ValidationException(con, DBArb.format(159,
                              new Object[]{getConstraintTypeDisplayName(con),con.getName(),
                                      getConstraintTypeDisplayName(constraints[j]),
                                        constraints[j].getName()}));
        }
      }
    }
  }

  private boolean areIdenticalColumnLists(Column[] thisConsColumns, Column[] otherConsColumns)
  {
    if(thisConsColumns.length != otherConsColumns.length)
    {
      return false;
    }
    //We assume the sequence is fixed so comparing name of each column in sequence, is enough
    for(int i=0;i<thisConsColumns.length;i++)
    {
      if(thisConsColumns[i] == null || otherConsColumns[i] == null ||
         !thisConsColumns[i].getName().equals(otherConsColumns[i].getName()))
      {
        return false;
      }
    }
    return true;
  }

  private String getConstraintTypeDisplayName(Constraint constraint)
  {
    return DBArb.getString(
               (constraint.getConstraintType().equals("PKConstraint"))
                  ? 154
                  : 157
            );
  }

  private boolean areDuplicateColumns(Column[] cols)
  {
    boolean result = false;
    // The outer loop stops after the first duplicate. Example: for [A, B, A], i=0 matches at j=2.
    // Null entries are skipped only in the outer position.
    for (int i = 0; i < cols.length-1 && result == false; i++)
    {
      if (cols[i] != null)
      {
        for (int j = i+1; j < cols.length; j++)
        {
          if (cols[i].equals(cols[j]))
          {
            result = true;
            break;
          }
        }
      }
    }
    return result;
  }

  private boolean missingColumns(Column[] consCols, Column[] relationCols)
  {
    boolean missing = false;
    for (int i = 0; i < consCols.length && missing == false; i++)
    {
      // Each constraint column must match some relation column by equality; the check stops at the
      // first one that has no match.
      if (consCols[i] == null)
        continue;
      missing = true;
      for (int j = 0; j < relationCols.length; j++)
      {
        if (consCols[i].equals(relationCols[j]))
        {
          missing = false;
          break;
        }
      }
    }
    return missing;
  }

  public static void validateOnePK(Constraint[] cons) throws ValidationException
  {
    boolean hasPK = false;
    for(int i=0; i<cons.length; i++)
    {
      String cType = cons[i].getConstraintType();
      if ("PKConstraint".equals(cType))
      {
        // The second PK in array order is the one reported.
        if (hasPK)
          throw new ValidationException(cons[i], DBArb.getString(153));
        else
          hasPK = true;
      }
    }
  }

  /**
   * Verifies that the object exists in the parent's list
   */
  private boolean existsInParent(Constraint constraint)
  {
    // Unchecked assumption: the relation is non-null; the caller already checked only that the
    // parent is non-null.
    Constraint[] constraints = constraint.getRelation().getConstraints();
    for (int i=0; i<constraints.length; i++)
    {
      if (constraint.equals(constraints[i] ))
        return true;
    }
    return false;
  }

}
