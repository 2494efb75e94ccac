/*
 * Foreign key constraint that adds two things to a ColumnConstraint: the ID of the referenced key
 * and a delete mode. Both values take part in copying and in equality. The referenced ID is also
 * included when reference IDs are collected, and it is remapped through an ID map.
 */
package oracle.javatools.db;

import java.util.Collection;
import java.util.Map;

import oracle.javatools.util.ModelUtil;

/**
 * A foreign key: its columns refer to a unique key of another relation.
 */
public class FKConstraint extends ColumnConstraint
{
  public static final String CONSTRAINT_TYPE = "FKConstraint";

  /**
   * These are the delete mode codes kept in _deleteMode. A new constraint starts at NO_ACTION, the
   * default int value 0.
   */
  public static final int NO_ACTION = 0;
  public static final int CASCADE = 1;
  public static final int SET_NULL = 2;

  private DBObjectID _refID;
  private int _deleteMode;

  public FKConstraint()
  {
    super();
  }

  public FKConstraint( String name, Relation relation )
  {
    super( name, relation );
  }

  public String getConstraintType()
  {
    return CONSTRAINT_TYPE;
  }

  /**
   * @return the ID of the referenced unique key
   */
  public DBObjectID getReferenceID()
  {
    return _refID;
  }

  public void setReferenceID( DBObjectID id )
  {
    _refID = id;
  }

  public int getDeleteMode()
  {
    return _deleteMode;
  }

  public void setDeleteMode( int mode )
  {
    _deleteMode = mode;
  }

  Constraint internalCopy( Constraint c, Relation r )
  {
    // An existing FKConstraint target is reused, otherwise a new one is made. The referenced ID
    // object itself is shared with the copy, not copied.
    FKConstraint nc = ( c instanceof FKConstraint ) ? (FKConstraint)c : new FKConstraint();
    internalCopyImpl( nc, r );
    nc._refID = _refID;
    nc._deleteMode = _deleteMode;
    return nc;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof FKConstraint ) && equalsImpl( (FKConstraint)target );
  }

  protected boolean equalsImpl( FKConstraint other )
  {
    return super.equalsImpl( other ) && ModelUtil.areEqual( _refID, other._refID ) &&
      _deleteMode == other._deleteMode;
  }

  protected void getReferenceIDsImpl( Collection refs )
  {
    super.getReferenceIDsImpl( refs );
    if ( _refID != null )
    {
      refs.add( _refID );
    }
  }

  public boolean replaceReferenceIDs( Map idMap )
  {
    // When the referenced ID is a key of the map it is replaced and true is returned at once, so
    // the superclass is not asked to replace its own IDs in that call.
    if ( _refID != null && idMap.containsKey( _refID ) )
    {
      _refID = (DBObjectID)idMap.get( _refID );
      return true;
    }
    return super.replaceReferenceIDs( idMap );
  }
}
