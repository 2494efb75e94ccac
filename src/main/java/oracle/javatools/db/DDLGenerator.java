/*
 * Interface that produces Ddl to create, drop and alter schema objects or whole schemas, with
 * replace and cascade flags where the form takes them.
 */
package oracle.javatools.db;

import oracle.javatools.db.diff.ResultSet;

/**
 * Generates the DDL that creates, drops and alters schema objects.
 */
public interface DDLGenerator
{
  public Ddl getCreateDDL( SchemaObject object, boolean replace, boolean cascade );

  public Ddl getCreateDDL( SchemaObject[] objects, boolean replace, boolean cascade );

  public Ddl getCreateDDL( Schema schema );

  public Ddl getDeleteDDL( SchemaObject[] objects, boolean cascade );

  public Ddl getDeleteDDL( Schema schema, boolean cascade );

  public Ddl[] getUpdateDDL( SchemaObject[] originals, SchemaObject[] updates );

  /**
   * The ResultSet here is the diff package's result type, not java.sql.ResultSet.
   */
  public Ddl getAlterStatement( SchemaObject object, ResultSet rs );
}
