package oracle.javatools.db.sql;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.ora.NameBasedRefID;

/**
 * A SynonymUsage, which is in turn a type of SQLExpression.
 */
public class SynonymUsage extends AbstractSchemaObjectUsage {
  /**
   * Constructor.
   */
  public SynonymUsage() {
  }

  /**
   * Constructor.
   * @param synonymID The ID of the referenced synonym.
   */
  public SynonymUsage(DBObjectID synonymID) {
    super(synonymID);
  }

  /**
   * Copies information in this synonym usage into the target object and
   * returns the target object.  If the specified target is not null, then it
   * is used as the target object.  Otherwise a new SynonymUsage instance is
   * created.  This method is used as the implementation of the JavaBeans
   * clone pattern.
   * @param target the target object into which to copy
   * @return the target object
   */
  public Object copyTo(Object target) {
    SynonymUsage copy = (target != null) ? (SynonymUsage)target : new SynonymUsage();
    copyToImpl(copy);
    return copy;
  }

  /**
   * Determines if this synonym usage object is functionally equal to another.
   *
   * @param obj the other object
   * @return true if the two objects are of the same type and functionally
   * equal.
   */
  public boolean equals(Object obj) {
    return (obj instanceof SynonymUsage) && equalsImpl((SynonymUsage)obj);
  }

  /**
   * Returns the object referenced by this synonym usage if any.
   *
   * @return the referenced object, or null if it cannot be determined
   */
  public SchemaObject getReferencedObject() {
    DBObjectID id = getObjectID();
    if (id != null) {
      try {
        // The cast assumes the ID resolves to a Synonym; any other schema object type throws
        // ClassCastException, which is not caught.
        Synonym syn = (Synonym)id.resolveID();
        if (syn != null) {
          DBObjectID ref = syn.getReference();
          if (ref != null) {
            //If the reference is a NameBasedRefID, the retain the connection so that resolveID will
            //work.
            if (ref instanceof NameBasedRefID) {
              ((NameBasedRefID)ref).setProvider(m_pro);
            }
            return (SchemaObject)ref.resolveID();
          }
        }
      } catch (DBException dbe) {
        //FIXME return null.  Something should capture this error.
      }
    }
    return null;
  }
}
