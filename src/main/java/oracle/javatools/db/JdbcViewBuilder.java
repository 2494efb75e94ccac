package oracle.javatools.db;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Builds views from the JDBC database metadata: their columns. JDBC gives
 * no view text.
 */
class JdbcViewBuilder extends JdbcTableBuilder
{
  JdbcViewBuilder( JdbcDatabase db, String catalog, boolean useSchemas )
  {
    // The JDBC table type "VIEW" is handed to the table builder in place of a table type.
    super( db, catalog, useSchemas, "VIEW" );
  }

  public SchemaObject createObject( String name, Schema schema, DBObjectID id )
  {
    View v = new View( name, schema );
    v.setID( id );
    return v;
  }

  /**
   * Only the columns are filled: JDBC metadata gives no view source text, and no constraints are
   * read for views.
   */
  protected void fillObject( DatabaseMetaData dmd, Relation rel, String schema )
    throws SQLException
  {
    buildColumns( dmd, rel, schema );
  }
}
