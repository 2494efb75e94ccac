package oracle.javatools.db;

/**
 * Builds synonyms listed by the JDBC database metadata. JDBC does not tell
 * what a synonym refers to.
 */
class JdbcSynonymBuilder extends AbstractDBObjectBuilder
{
  JdbcSynonymBuilder( JdbcDatabase db, String catalog, boolean useSchemas )
  {
    super( db, "SYNONYM" );
  }

  public SchemaObject createObject( String name, Schema schema, DBObjectID id )
  {
    // The target is null because the JDBC metadata gives none.
    Synonym s = new Synonym( name, schema, null );
    s.setID( id );
    return s;
  }
}
