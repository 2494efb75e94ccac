/*
 * Describes one column of a relation: its data type usage, default and not-null flag. Copies
 * duplicate the usage but share the default, and the owning relation is neither copied nor
 * compared here.
 */
package oracle.javatools.db;

import java.util.Collection;

import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.util.ModelUtil;

/**
 * A column of a relation, with its data type usage, default and nullability.
 */
public class Column extends AbstractDBObject
{
  public static final String TYPE = "COLUMN";

  private Relation _relation;
  private DataTypeUsage _usage;
  private Object _default;
  private boolean _notNull;

  public Column()
  {
    super();
  }

  public Column( String name )
  {
    super( name );
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject getParent()
  {
    return _relation;
  }

  public Relation getRelation()
  {
    return _relation;
  }

  public void setRelation( Relation relation )
  {
    _relation = relation;
  }

  public DataTypeUsage getDataTypeUsage()
  {
    return _usage;
  }

  public void setDataTypeUsage( DataTypeUsage usage )
  {
    _usage = usage;
  }

  public Object getDefault()
  {
    return _default;
  }

  public void setDefault( Object def )
  {
    _default = def;
  }

  public boolean isNotNull()
  {
    return _notNull;
  }

  public void setNotNull( boolean notNull )
  {
    _notNull = notNull;
  }

  public Object copyTo( Object target )
  {
    // A null target gets a new Column, and a target of another class fails the cast. A reused
    // target keeps its own relation, since only the inherited fields and the three below are
    // written.
    Column copy = ( target != null ) ? (Column)target : new Column();
    copyToImpl( copy );
    return copy;
  }

  protected void copyToImpl( Column copy )
  {
    super.copyToImpl( copy );
    // The usage is copied through its own copyTo, while the default object is shared by reference.
    copy._usage = _usage == null ? null : (DataTypeUsage)_usage.copyTo( null );
    copy._default = _default;
    copy._notNull = _notNull;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof Column ) && equalsImpl( (Column)target );
  }

  protected boolean equalsImpl( Column other )
  {
    return super.equalsImpl( other ) &&
      ModelUtil.areEqual( _usage, other._usage ) &&
      ModelUtil.areEqual( _default, other._default ) &&
      _notNull == other._notNull;
  }

  protected void getReferenceIDsImpl( Collection refs )
  {
    super.getReferenceIDsImpl( refs );
    // A column with no usage, or whose usage has no data type ID, reports only the inherited
    // references.
    if ( _usage != null && _usage.getDataTypeID() != null )
    {
      refs.add( _usage.getDataTypeID() );
    }
  }
}
