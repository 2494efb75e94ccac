package oracle.javatools.db;

import oracle.javatools.db.plsql.PlSqlDeclarator;
import oracle.javatools.util.ModelUtil;

/**
 * A PL/SQL object defined by its source.
 */
public abstract class PlSql extends AbstractSchemaObject implements SourceObject
{
  private String _source;

  protected PlSql()
  {
    super();
  }

  protected PlSql( String name, Schema schema )
  {
    super( name, schema );
  }

  public String getSource()
  {
    checkInit();
    return _source;
  }

  public void setSource( String source )
  {
    checkInit();
    _source = source;
  }

  /**
   * @return the declarator that reads the declarations of the source, or null
   */
  public PlSqlDeclarator getDeclarator( DBObjectProvider prov )
  {
    return null;
  }

  protected void copyToImpl( PlSql copy )
  {
    super.copyToImpl( copy );
    // Strings are immutable, so sharing the reference gives the copy its own source.
    copy._source = _source;
  }

  protected boolean equalsImpl( PlSql other )
  {
    // Source text takes part in equality, so two objects that differ only in source are unequal.
    return super.equalsImpl( other ) && ModelUtil.areEqual( _source, other._source );
  }
}
