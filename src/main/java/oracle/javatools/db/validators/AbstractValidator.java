package oracle.javatools.db.validators;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBObjectValidator;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Index;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.MissingValidatorException;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.ValidationException;
import oracle.javatools.util.ModelUtil;

/**
 * Abstract Validator which implements validation utilities needed by subclasses
 */
public abstract class AbstractValidator implements DBObjectValidator
{
  /**
   * Null when the subclass passes null to the constructor; every provider-backed check below then
   * becomes a no-op rather than failing.
   */
  private DBObjectProvider m_provider;

  protected AbstractValidator(DBObjectProvider pro)
  {
    m_provider = pro;
  }


  /**
   * Default implementation for name validation
   * <p>
   * To validate object names, this will use a provider to validate that all
   * characters in the name are valid, and that the length can be supported.
   * <p>
   * <B>Subclasses can change the behavior</B> of this method as follows:
   * <UL>
   *   <LI>override the {@link #canHaveEmptyName()} method to return
   *   <code>true</code> (it defaults to returning <code>false</code>) if the DBObjectType
   *   allows an empty name.
   *   <LI>pass in <code>null</code> for the provider in the constructor if the
   *   name validation logic of the provider isn't appropriate for the DBObjectType
   *   <LI>override this method to completely replace the logic
   * </UL>
   */

  protected void validateName(DBObject obj) throws InvalidNameException
  {
    String name = obj.getName();

    // check for name null, unless subclass says ok
    if ( !ModelUtil.hasLength(name) && !canHaveEmptyName())
      throw new InvalidNameException(obj, DBArb.getString(50));

    //ask provider about valid name lengths and strings, if present
    if (m_provider != null)
    {
      try
      {
        // The provider judges the external form of the name, so the internal name is converted
        // first.
        m_provider.validateName(m_provider.getExternalName(name));
      }
      catch (InvalidNameException ine)
      {
        // The provider's message is reused as the reason inside a message that also carries the
        // object's own name.
        String reason = ine.getMessage();
        throw new InvalidNameException(obj, DBArb.format(51, name, reason));
      }
    }

  }

  /**
   * Method which subclasses can override if the default implementation of
   * {@link #validateName} isn't valid for the DBObjectType.
   *
   * @return <code>false</code> to indicate that all DBObjects must have
   *  a non-empty name.
   */
  protected boolean canHaveEmptyName()
  {
    return false;
  }

  /**
   * Method which subclasses can override if the DBObjects cannot be renamed.
   *
   * @return <code>true</code> to indicate that the DBObject can be renamed
   */
  protected boolean canRename()
  {
    return true;
  }
  /**
   * Method which subclasses can override if the DBObjects cannot have their
   * schema changed.
   *
   * @return <code>true</code> to indicate that the DBObject can be changed to
   *  another schema (provided that the new schema is in this database)
   */
  protected boolean canChangeSchema()
  {
    return true;
  }

  protected DBObjectProvider getProvider()
  {
    return m_provider;
  }
  /**
   * Validate that a SchemaObject can be added to the database
   * @throws ValidationException
   */
  public final void validateObject(DBObject object) throws ValidationException
  {
    // if it is a schema object make sure an object with that name doesn't already exist
    if(object instanceof SchemaObject && !(object instanceof Index))
    {
      // Indexes are excluded from this pre-check; any other schema object whose ID resolves to an
      // existing object is rejected as a name clash before the generic checks run.
      DBObject existingObject = findExistingObject(object);
      if(existingObject != null)
      {
        throw new NameInUseException(object);
      }
    }
    // A null original makes the object count as new, so the name-in-use check and the schema check
    // both always run.
    validateObject(null, object);
  }

  /**
   * Validate that a child object can be added to the object's parent.
   * This will check duplicate names and type fidelity.
   * Additional validation of the object (e.g. that the object's parent is not
   * null) may be performed in subclasses
   * @throws ValidationException
   */
  public final void validateObject(DBObject object, String childType) throws ValidationException
  {
    // Not checking the new name here, assuming that we are inserting a child object
    validateObject(findExistingObject(object), object, childType);
  }

  /**
   * Validates the DBObject's schema.
   * @param object the SchemaObject to validate
   * @throws ValidationException if the schema is null, has an empty name, or
   *  has a name the provider does not accept.
   */
  protected void validateSchema(SchemaObject object) throws ValidationException
  {
    Schema schema = object.getSchema();
    if(schema == null)
    {
      throw new ValidationException(object, DBArb.getString(54));
    }
    String schemaName = schema.getName();
    if (!ModelUtil.hasLength(schemaName))
    {
      throw new InvalidNameException(schema, DBArb.getString(53));
    }

    // The schema name is checked only for validity, not uniqueness; with no provider, any
    // non-empty name passes.
    if (m_provider != null && !m_provider.isValidName(m_provider.getExternalName(schemaName)))
    {
      throw new InvalidNameException(schema, DBArb.getString(52));
    }
  }

  /**
   * Validates that the DBObject's type and name don't duplicate another object.
   * This method can be overridden in subclasses if the type of duplicate
   * to check for differs from the type.
   * @param object the object to validate
   * @throws NameInUseException if the name of the object conflicts with
   *  another object.
   */
  protected void validateNameInUse(DBObject object) throws NameInUseException
  {
    if(m_provider != null)
    {
      // Uniqueness is scoped to type, schema and name, so the same name is allowed under a
      // different type or schema.
      Schema schemaQualifier = DBUtil.getSchema(object);
      String type = object.getType();
      String name = object.getName();
      m_provider.validateUniqueName(type, schemaQualifier, name);
    }
  }

  /**
   * Validates that the new object does not conflict with another.
   *
   * @throws ValidationException if the object's name is null or empty
   * @throws NameInUseException if validation of the name is required, and
   *  one already exists
   */
  public void validateObject(DBObject original, DBObject updated) throws ValidationException
  {
    // if original and updated contain the same name, don't check for duplicates
    // because it is expected that original exists. If they are not equal it
    // might be the case that there is a valid namespace. E.g. with a constraint,
    // check validity entirely against the parent list
    validateName(updated);

    // A new object always needs the uniqueness check; an existing one needs it only when its name
    // changes, since keeping the old name would otherwise clash with itself.
    if (original == null)
    {
      validateNameInUse(updated);
    }
    else if (ModelUtil.areDifferent(original.getName(), updated.getName()))
    {
      // The rename restriction is checked before uniqueness, so a non-renamable object reports
      // that error even if the new name is also taken.
      if (!canRename())
      {
        throw new ValidationException(updated, DBArb.getString(48));
      }

      validateNameInUse(updated);
    }

    // the object's subtype cannot change
    if (original != null)
    {
      // Type comparison uses ModelUtil.areDifferent, so this step does not fail on a null type.
      String originalType = original.getType();
      String updatedType = updated.getType();
      if (ModelUtil.areDifferent(originalType, updatedType))
        throw new ValidationException(updated, DBArb.getString(49));
    }

    if(updated instanceof SchemaObject)
    {
      // This cast assumes that when updated is a SchemaObject, original is one too; a mismatched
      // pair raises ClassCastException here.
      Schema originalSchema = (original == null) ? null : ((SchemaObject)original).getSchema();
      Schema updatedSchema = ((SchemaObject)updated).getSchema();
      // A null original schema is treated like a new object, so the updated schema must then be
      // present and valid.
      if (originalSchema == null)
      {
        // it's new, so schema must be defined
        validateSchema((SchemaObject)updated);
      }
      else if ( ModelUtil.areDifferent(originalSchema, updatedSchema))
      {
        if (!canChangeSchema())
        {
          throw new ValidationException(updated, DBArb.getString(55));
        }
        validateSchema((SchemaObject)updated);
      }
    }
  }

  /**
   * Validate that an array of objects consists only of DBObjects with
   * unique names.
   */
  public static void validateUniqueNames(DBObject[] objs) throws ValidationException
  {
    // we need to see if we have already added it
    Set names = new HashSet();
    // Names are compared by equality, so two null names count as duplicates. Example: names A, B,
    // A fail on the second A, and that third object is the one reported. Any null element in the
    // array raises NullPointerException.
    for (int i=0; i < objs.length; i++)
    {
      String name = objs[i].getName();
      if (names.contains(name))
        throw new InvalidNameException(objs[i], DBArb.format(56, name, objs[i].getType()));
      names.add(name);
    }
  }
    

  /**
   * Validate that a child object can be added to the object's parent.
   * This will check duplicate names and type fidelity.
   * Additional validation of the object (e.g. that the object's parent is not
   * null) may be performed in subclasses
   * This implementation causes a MissingValidatorException to be thrown.
   * @throws ValidationException
   */
  public void validateObject(DBObject original, DBObject updated, String childType) throws ValidationException
  {
    // This default always fails; subclasses that accept child objects must override it.
    throw new MissingValidatorException(updated, childType);
  }

  /**
   * Finds the DBObject from which the given DBObject was derived, if it exists
   *
   * @param object The object to find
   * @return the object with the same ID from the database
   * @throws ValidationException if the object's ID couldn't be resolved, or
   *  it found an object with the same ID but a different type.
   */
  protected DBObject findExistingObject(DBObject object) throws ValidationException
  {
    DBObjectID id = object.getID();
    DBObject existingObject = null;
    if (id != null)
    {
      try
      {
        // A temporary ID stands for an edited copy, so its original is looked up instead of
        // resolving the ID itself.
        if(id instanceof TemporaryObjectID)
        {
          // we're updating, meaning the id is fake, find the original.
          existingObject = ((TemporaryObjectID)id).resolveOriginalID();
          // If the returned object equals the updated object,
          // treat it as not existing.
          if(ModelUtil.areEqual(object, existingObject))
          {
            // it doesn't exist
            existingObject = null;
          }
        }
        else
        {
          // It might be the case that the ID is a re-use of an existing object,
          // in which case we should error.
          existingObject = id.resolveID();
        }
      }
      catch (DBException dbe)
      {
        // Lookup failures are rethrown as validation errors, keeping only the message.
        throw new ValidationException(object, dbe.getMessage());
      }

      // object's & ID should have the same type
      if (existingObject != null &&
          !existingObject.getType().equals(object.getType()))
      {
        throw new ValidationException(object,
            MessageFormat.format(DBArb.getString(57), object.getName()));
      }
    }
    return existingObject;
  }

  
  /**
   * Indicates whether the validator requires constraints to have unique names.
   * This implementation returns <code>false</code>.
   */
  protected boolean enforceConstraintsUniqueInSchema()
  {
    return false;
  }
}
