/*
 * Declares what a source of database objects offers: listing and fetching schemas and schema
 * objects, converting names between internal, external and quoted forms, listing data types,
 * validating objects and names, and creating, updating and deleting objects and schemas. Builders
 * and validators are registered per object type string.
 */
package oracle.javatools.db;

import oracle.javatools.db.datatypes.DataType;

/**
 * Gives access to the schemas and schema objects of a source of database
 * objects, and validates, creates, updates and deletes them.
 */
public interface DBObjectProvider
{
  public void addProviderListener( DBObjectProviderListener list );

  public void removeProviderListener( DBObjectProviderListener list );

  public String[] listObjectTypes();

  /**
   * These String forms return names for one object type; the overloads below take several types
   * and return SchemaObject instances.
   */
  public String[] listObjects( String objectType, Schema schema ) throws DBException;

  public String[] listObjects( String objectType, Schema schema, String ref ) throws DBException;

  public SchemaObject[] listObjects( String[] objectTypes, Schema schema ) throws DBException;

  public SchemaObject[] listObjects( String[] objectTypes, Schema schema, String ref )
    throws DBException;

  public SchemaObject getObject( String objectType, Schema schema, String name ) throws DBException;

  public Schema[] listSchemas() throws DBException;

  public Schema getSchema( String name ) throws DBException;

  public Schema getDefaultSchema() throws DBException;

  public Long getTimestamp( String objectName, Schema schema, String type );

  public boolean hasPriviledge( String type, Schema schema, String priv );

  /**
   * isValidName answers with a boolean, while validateName reports an invalid name by throwing
   * InvalidNameException.
   */
  public boolean isValidName( String name );

  public void validateName( String name ) throws InvalidNameException;

  public String quoteIdentifier( String name, boolean force ) throws DBException;

  public String getIdentifierQuoteString();

  public String getInternalName( String name );

  public String getInternalName( String name, String objectType );

  public String getExternalName( String name );

  public String getExternalName( String name, String objectType );

  public DataType[] listSupportedDataTypes();

  public DataType getDataType( String typeName );

  public void validateObject( DBObject object ) throws ValidationException;

  public void validateObject( DBObject object, String childType ) throws ValidationException;

  /**
   * The forms taking original and update receive both the existing object and its changed version,
   * instead of a single object.
   */
  public void validateObject( DBObject original, DBObject update ) throws ValidationException;

  public void validateObject( DBObject original, DBObject update, String childType )
    throws ValidationException;

  public void validateSchema( Schema schema ) throws ValidationException;

  public void validateSchema( Schema original, Schema update ) throws ValidationException;

  /**
   * validateUniqueName reports a clash by throwing NameInUseException, while getUniqueName returns
   * a name for the given base, type and context object.
   */
  public void validateUniqueName( String type, DBObject contextObject, String name )
    throws NameInUseException;

  public String getUniqueName( String type, DBObject contextObject, String base );

  /**
   * Each can method takes the same arguments as the matching create or delete call and answers
   * with a boolean, while those calls report failure by throwing DBException.
   */
  public boolean canCreate( SchemaObject create, boolean replace );

  public void createObject( SchemaObject create, boolean replace ) throws DBException;

  public void createObjects( SchemaObject[] create, boolean replace ) throws DBException;

  public boolean canDelete( SchemaObject drop, boolean cascade );

  public void deleteObject( SchemaObject drop, boolean cascade ) throws DBException;

  public void deleteObjects( SchemaObject[] drop, boolean cascade ) throws DBException;

  public void updateObject( SchemaObject orig, SchemaObject update ) throws DBException;

  public void updateObjects( SchemaObject[] orig, SchemaObject[] update ) throws DBException;

  public boolean canCreate( Schema create, boolean replace );

  public void createSchema( Schema create, boolean replace ) throws DBException;

  public boolean canDelete( Schema drop, boolean cascade );

  public void deleteSchema( Schema drop, boolean cascade ) throws DBException;

  public void updateSchema( Schema orig, Schema update ) throws DBException;

  /**
   * Builders and validators are keyed by an object type string, and each unregister call takes the
   * same type; a DBObjectBuilder creates and fills in objects of one type.
   */
  public void registerBuilder( String type, DBObjectBuilder builder );

  public void unregisterBuilder( String type );

  public void registerValidator( String type, DBObjectValidator validator );

  public void unregisterValidator( String type );

  public void destroyCache();
}
