package oracle.javatools.db;

/**
 * The base implementation of DDL Generator for a particular database type.
 */
public abstract class AbstractDDLGenerator implements DDLGenerator {

  // Does nothing.
  void util() { }

  public Ddl getAlterStatement( SchemaObject object, oracle.javatools.db.diff.ResultSet rs ) {
    return null;
  }

}
