package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * Base class of the objects that live in a Schema. An object listed by a
 * provider is built lazily: its builder fills it in on the first access.
 */
public abstract class AbstractSchemaObject extends AbstractDBObject
  implements SchemaObject
{
  private Schema _schema;
  /**
   * Transient, so a deserialized object has no builder and counts as already built.
   */
  private transient DBObjectBuilder _builder;

  protected AbstractSchemaObject()
  {
    super();
  }

  protected AbstractSchemaObject( String name, Schema schema )
  {
    super( name );
    _schema = schema;
  }

  protected AbstractSchemaObject( String name, Schema schema, DBObjectID id )
  {
    super( name, id );
    _schema = schema;
  }

  public Schema getSchema()
  {
    return _schema;
  }

  public void setSchema( Schema schema )
  {
    _schema = schema;
  }

  public DBObject getParent()
  {
    return _schema;
  }

  public void setBuilder( DBObjectBuilder builder )
  {
    _builder = builder;
  }

  public boolean needsInitialization()
  {
    return _builder != null;
  }

  /**
   * Builds the object with its builder the first time it is used.
   */
  protected void checkInit()
  {
    DBObjectBuilder builder = _builder;
    if ( builder != null )
    {
      // Cleared before building, so a checkInit call from inside buildObject does not build again.
      // A failed build is logged and never retried.
      _builder = null;
      try
      {
        builder.buildObject( this );
      }
      catch ( DBException dbe )
      {
        DBUtil.logStackTrace( dbe );
      }
    }
  }

  protected void copyToImpl( AbstractSchemaObject copy )
  {
    // Built before copying, so the copy gets the filled-in fields rather than an empty object.
    checkInit();
    super.copyToImpl( copy );
    copy._schema = _schema;
  }

  protected boolean equalsImpl( AbstractSchemaObject other )
  {
    // Both sides are built so their lazily filled fields are compared. Schemas are compared by
    // name only.
    checkInit();
    other.checkInit();
    return super.equalsImpl( other ) &&
      ModelUtil.areEqual( _schema == null ? null : _schema.getName(),
                          other._schema == null ? null : other._schema.getName() );
  }
}
