package oracle.javatools.db.validators;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Database;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Relation;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.ValidationException;
import oracle.javatools.util.ModelUtil;

/**
 * A RelationValidator validates the columns and constraints of Relations.
 * Constraints carrying a {@link TemporaryObjectID} are resolved to the ID
 * of their original object, which is then looked up among the original
 * relation's constraints so that the difference between the original and
 * the new constraint can be validated.
 */
public abstract class RelationValidator extends AbstractValidator
{
  /**
   * Maps a constraint type to the suffix used for generated names; a type missing here has no
   * suffix for name generation.
   */
  protected static Map s_postfixes = new HashMap();

  static
  {
    s_postfixes.put("PKConstraint", "_PK");
    s_postfixes.put("UniqueConstraint", "_UK");
    s_postfixes.put("FKConstraint", "_FK");
    s_postfixes.put("CheckConstraint", "_CHK");
  }
    

  /**
   * Create a RelationValidator for the DBObject Provider provided.
   */
  public RelationValidator(DBObjectProvider prov)
  {
    super(prov);
  }

  public void validateConstraints(Relation original, Relation updated)
     throws ValidationException
  {
    Constraint[] originalConstraints =
        original == null ? null : original.getConstraints();
    Constraint[] cons = updated.getConstraints();
    // The single primary key rule is checked over the whole set before any single constraint is
    // named or validated.
    ConstraintValidator.validateOnePK(cons);

 
    for (int i = 0; i < cons.length; i ++)
    {
      Constraint con = cons[i];

      String cname = con.getName();
      if (cname == null)
      {
        // Subclasses that do not generate names reject unnamed constraints as a name-in-use
        // failure.
        if (!createConstraintNameIfNone())
        {
          throw new NameInUseException(con);
        }
        //Assign CONSTRAINT name that does not conflict.
        String newName = makeConstraintName(con, updated); 
        // Uniqueness of the generated name is sought across the schema or only within the
        // relation, depending on the subclass setting.
        if (enforceConstraintsUniqueInSchema())
        {
          newName = getProvider().getUniqueName(con.getConstraintType(),
                                                DBUtil.getSchema(con), newName);
        }
        else 
        {
          newName = getProvider().getUniqueName(con.getConstraintType(),
                                                con.getRelation(), newName);
        }
        con.setName(newName);
      }

      //Find the ID of the original constraint for comparison,
      //resolving temporary IDs to the ID of their original object.
      DBObjectID id = cons[i].getID();

      // A temporary ID may resolve to another temporary ID, so resolution repeats until a real ID
      // or null is reached. If resolving throws, the ID is dropped and the constraint is validated
      // as new.
      while (id != null && id instanceof TemporaryObjectID)
      {
        try
        {
          final DBObject originalObject =
              ((TemporaryObjectID)id).resolveOriginalID();
          id = originalObject == null ? null : originalObject.getID();
        }
        catch (Exception e)
        {
          //Resolving one of these should not throw an exception, but
          //if it does, there's nothing reasonable for the user to do
          //but examine the stack trace and try something else.
          DBUtil.logStackTrace(e);
          id = null;
        }
      }

      Constraint originalConstraint = null;
      if (id != null && originalConstraints != null)
      {
        for (int j = 0; j < originalConstraints.length; j ++)
        {
          if (ModelUtil.areEqual(id, originalConstraints[j].getID()))
          {
            originalConstraint = originalConstraints[j];
            break;
          }
        }
      }
      // Constraints with no match in the original relation are validated as new objects; matched
      // ones are validated as changes.
      if (originalConstraint == null)
        getProvider().validateObject(con);
      else
        getProvider().validateObject(originalConstraint, con);
    }
    if (original != null)
    {
        validateReferences();
    }
    
  } 

  /**
   * Subclass hook for validating references. Only called when an
   * original relation is given.
   * 
   * @throws ValidationException
   */
  protected void validateReferences() throws ValidationException
  {
  }

    protected String makeConstraintName(Constraint con, Relation parent)
    {
    String base = parent.getName();
    final String consType = con.getConstraintType();
    final String postfix = s_postfixes.get(consType) == null ? "" : (String)s_postfixes.get(consType);
    // Keeps the generated name within 30 characters with two spare, e.g. "_CHK" allows a 24
    // character base: a 40 character table name is cut to 24, giving 28 in total.
    int maxlen = 30 - postfix.length() - 2;
    if (base.length() > maxlen)
    {
      base = base.substring(0, maxlen);
    }
    return base + postfix;
  }

  private void addConstraintNames(Set names, Relation rel)
    throws ValidationException
  {
    final Constraint[] cs = rel.getConstraints();
    for (int k = 0; k < cs.length; k ++)
    {
      addConstraintName(names, cs[k]);
    }
    
  } 

  private void addConstraintName(Set names, Constraint con)
    throws ValidationException
  {
    final String name = con.getName();
    if (name != null)
    {
      if (names.contains(name)) 
      {
        throw new InvalidNameException(
          con,
          DBArb.format(56,
            name, "CONSTRAINT"));
      }
      names.add(name);
    }
  }

  protected boolean createConstraintNameIfNone()
  {
	return true;
  }

  public void validateColumns(Relation original, Relation updated)
    throws ValidationException
  {
    final Column[] cols = updated.getColumns();
    // An empty array or one holding only nulls fails when a column is required; by default only
    // for Database providers.
    if (enforceOneColumnExists(original == null) &&
	!ModelUtil.hasNonNullElement(cols))
    {
      throw new ValidationException(updated,
          DBArb.format(146, updated.getName()),
          DBArb.getString(147));
    }
    for (int i = 0; i < cols.length; i ++)
    {
      getProvider().validateObject(cols[i]);
    }
    validateUniqueNames(cols);
  }
  
  protected boolean enforceOneColumnExists(boolean creating)
  {
	return getProvider() instanceof Database;
  }

  public void validateObject(final DBObject original, final DBObject updated,
      final String childType)
      throws ValidationException
  {
    if ("COLUMN".equals(childType))
    {
      validateColumns((Relation)original, (Relation)updated); 
    }
    else if ("CONSTRAINT".equals(childType))
    {
      validateConstraints((Relation)original, (Relation)updated); 
    }
    else
    {
        super.validateObject(original, updated, childType);
    }
  }  
}
