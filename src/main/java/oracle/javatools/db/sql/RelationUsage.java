package oracle.javatools.db.sql;

import oracle.javatools.db.DBObjectID;

/**
 * A use of a table or view, as in a FROM list.
 */
public class RelationUsage extends AbstractSchemaObjectUsage
{
  public RelationUsage()
  {
  }

  public RelationUsage( DBObjectID id )
  {
    super( id );
  }

  public Object copyTo( Object target )
  {
    RelationUsage copy = target != null ? (RelationUsage)target : new RelationUsage();
    // Nothing is copied beyond what copyToImpl copies.
    copyToImpl( copy );
    return copy;
  }

  public boolean equals( Object obj )
  {
    // Equality is whatever equalsImpl compares.
    return obj instanceof RelationUsage && equalsImpl( (RelationUsage)obj );
  }
}
