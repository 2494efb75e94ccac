/*
 * Builds Table objects from the JDBC DatabaseMetaData of the database's connection. The table is
 * filled in a fixed order: columns, then primary key, then indexes with unique constraints, then
 * foreign keys. Later steps look up columns already added, and the index step skips the primary
 * key's index by name. Every child gets a DMDObjectID under the table's ID. The catalog goes to
 * each metadata call, and the schema name only when schemas are used.
 */
package oracle.javatools.db;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.IndexObject;

/**
 * Builds tables from the JDBC database metadata: columns, primary key,
 * foreign keys, indexes and unique constraints.
 */
class JdbcTableBuilder extends AbstractDBObjectBuilder
{
  protected final JdbcDatabase _db;
  protected final String _catalog;
  protected final boolean _useSchemas;

  JdbcTableBuilder( JdbcDatabase db, String catalog, boolean useSchemas )
  {
    this( db, catalog, useSchemas, "TABLE" );
  }

  protected JdbcTableBuilder( JdbcDatabase db, String catalog, boolean useSchemas, String type )
  {
    super( db, type );
    _db = db;
    _catalog = catalog;
    _useSchemas = useSchemas;
  }

  public SchemaObject createObject( String name, Schema schema, DBObjectID id )
  {
    Table t = new Table( name, schema );
    t.setID( id );
    return t;
  }

  protected String getSchemaName( SchemaObject obj )
  {
    // Returns null when schemas are not used; JDBC metadata calls take a null schema as not
    // narrowing the search by schema.
    return _useSchemas ? AbstractDBObjectProvider.convertObject( obj.getSchema() ) : null;
  }

  public void buildObject( SchemaObject object ) throws DBException
  {
    try
    {
      // SQL errors are wrapped in a DBException tied to the object, and the superclass build step
      // runs only after the fill succeeds.
      fillObject( _db.getConnection().getMetaData(), (Relation)object, getSchemaName( object ) );
    }
    catch ( SQLException e )
    {
      throw new DBException( object, e );
    }
    super.buildObject( object );
  }

  protected void fillObject( DatabaseMetaData dmd, Relation rel, String schema )
    throws SQLException, DBException
  {
    Table table = (Table)rel;
    buildColumns( dmd, table, schema );
    // The primary key name is passed on so that buildIndexes can skip the index that backs the
    // key.
    String pkName = buildPrimaryKey( dmd, table, schema );
    buildIndexes( dmd, table, schema, pkName );
    buildForeignKeys( dmd, table, schema );
  }

  protected void buildColumns( DatabaseMetaData dmd, Relation rel, String schema )
    throws SQLException
  {
    sqlTrace( "getColumns ?", new Object[] { rel.getName() } );
    // A null column pattern asks for every column of the relation.
    ResultSet rs = dmd.getColumns( _catalog, schema, rel.getName(), null );
    try
    {
      while ( rs.next() )
      {
        Column col = new Column( rs.getString( "COLUMN_NAME" ) );
        col.setID( DMDObjectID.createChildID( rel.getID(), col.getName(), Column.TYPE ) );
        // The type name is normalised before the lookup, and the lookup must return a type because
        // createUsage is called on it next.
        DataType dt = _db.getDataType( _db.normaliseDataTypeName( rs.getString( "TYPE_NAME" ) ) );
        Map attrs = new HashMap();
        long size = rs.getLong( "COLUMN_SIZE" );
        // wasNull tells a SQL NULL apart from a real 0, so a missing size leaves both size and
        // precision out instead of setting them to 0. COLUMN_SIZE 10 gives size 10 and precision
        // 10.
        if ( !rs.wasNull() )
        {
          attrs.put( "size", Long.valueOf( size ) );
          attrs.put( "precision", Long.valueOf( size ) );
        }
        long scale = rs.getLong( "DECIMAL_DIGITS" );
        if ( !rs.wasNull() )
        {
          attrs.put( "scale", Long.valueOf( scale ) );
        }
        col.setDataTypeUsage( dt.createUsage( attrs ) );
        String def = rs.getString( "COLUMN_DEF" );
        col.setDefault( def == null ? null : _db.normaliseDefaultValue( dt, def ) );
        // Only columnNoNulls marks the column NOT NULL; columnNullableUnknown leaves it nullable.
        col.setNotNull( rs.getInt( "NULLABLE" ) == DatabaseMetaData.columnNoNulls );
        rel.addColumn( col );
      }
    }
    finally
    {
      // Closing in finally releases the result set even when reading a row throws.
      rs.close();
    }
  }

  private String buildPrimaryKey( DatabaseMetaData dmd, Table table, String schema )
    throws SQLException
  {
    ResultSet rs = dmd.getPrimaryKeys( _catalog, schema, table.getName() );
    // A TreeMap keyed by KEY_SEQ puts the key columns in key order whatever order the rows arrive
    // in; rows with KEY_SEQ 2 then 1 give columns ordered 1, 2.
    Map cols = new TreeMap();
    String name = null;
    try
    {
      while ( rs.next() )
      {
        cols.put( Integer.valueOf( rs.getInt( "KEY_SEQ" ) ), table.getColumn( rs.getString( "COLUMN_NAME" ) ) );
        // The name from the last row read is kept; it stays null if the driver returns none.
        name = rs.getString( "PK_NAME" );
      }
    }
    finally
    {
      rs.close();
    }
    // No rows means no primary key, and null is returned as its name.
    if ( cols.size() > 0 )
    {
      PKConstraint pk = new PKConstraint( name, table );
      pk.setID( DMDObjectID.createChildID( table.getID(), name, Constraint.TYPE ) );
      pk.setColumns( (Column[])cols.values().toArray( new Column[cols.size()] ) );
      table.addConstraint( pk );
    }
    return name;
  }

  private void buildIndexes( DatabaseMetaData dmd, Table table, String schema, String pkName )
    throws SQLException
  {
    // A LinkedHashMap keeps indexes in first-seen order while rows are grouped by index name.
    Map indexes = new LinkedHashMap();
    Map unique = new HashMap();
    ResultSet rs = dmd.getIndexInfo( _catalog, schema, table.getName(), false, false );
    try
    {
      while ( rs.next() )
      {
        String name = rs.getString( "INDEX_NAME" );
        // Statistic rows, rows with no index name and the primary key's own index are skipped;
        // when pkName is null, no index is skipped by name.
        if ( rs.getShort( "TYPE" ) == DatabaseMetaData.tableIndexStatistic || name == null ||
             name.equals( pkName ) )
        {
          continue;
        }
        Index idx = (Index)indexes.get( name );
        if ( idx == null )
        {
          idx = new Index( name, table.getSchema() );
          idx.setID( DMDObjectID.createChildID( table.getID(), name, Index.TYPE ) );
          indexes.put( name, idx );
          // Uniqueness is read from the first row of each index.
          unique.put( name, Boolean.valueOf( !rs.getBoolean( "NON_UNIQUE" ) ) );
        }
        Column col = table.getColumn( rs.getString( "COLUMN_NAME" ) );
        // Only "D" means descending; "A", null or any other value gives ASC.
        String order = "D".equals( rs.getString( "ASC_OR_DESC" ) ) ? "DESC" : "ASC";
        // Rows whose column name is not a column of the table add no expression.
        if ( col != null )
        {
          idx.addColumnExpression( new IndexObject( new ColumnUsage( col.getID() ), order ) );
        }
      }
    }
    finally
    {
      rs.close();
    }
    for ( Iterator it = indexes.values().iterator(); it.hasNext(); )
    {
      Index idx = (Index)it.next();
      table.addIndex( idx );
      // Each unique index also becomes a UniqueConstraint of the same name, whose columns are
      // looked up again from the SQL text of each column expression.
      if ( Boolean.TRUE.equals( unique.get( idx.getName() ) ) )
      {
        UniqueConstraint uc = new UniqueConstraint( idx.getName(), table );
        uc.setID( DMDObjectID.createChildID( table.getID(), idx.getName(), Constraint.TYPE ) );
        List cols = new ArrayList();
        IndexObject[] ios = idx.getColumnExpressions();
        for ( int i = 0; i < ios.length; i++ )
        {
          cols.add( table.getColumn( ios[i].getExpression().getSQLText() ) );
        }
        uc.setColumns( (Column[])cols.toArray( new Column[cols.size()] ) );
        table.addConstraint( uc );
      }
    }
  }

  private void buildForeignKeys( DatabaseMetaData dmd, Table table, String schema )
    throws SQLException, DBException
  {
    // Foreign keys are grouped by FK_NAME in first-seen order, with one TreeMap per key so its
    // columns follow KEY_SEQ.
    Map fks = new LinkedHashMap();
    Map fkCols = new HashMap();
    ResultSet rs = dmd.getImportedKeys( _catalog, schema, table.getName() );
    try
    {
      while ( rs.next() )
      {
        String name = rs.getString( "FK_NAME" );
        FKConstraint fk = (FKConstraint)fks.get( name );
        if ( fk == null )
        {
          fk = new FKConstraint( name, table );
          fk.setID( DMDObjectID.createChildID( table.getID(), name, Constraint.TYPE ) );
          // Without schemas, the referenced table is taken to be in this table's schema.
          Schema refSchema = _useSchemas ? _db.getSchema( rs.getString( "PKTABLE_SCHEM" ) ) : table.getSchema();
          DBObjectID refTable = DMDObjectID.createObjectID( refSchema, rs.getString( "PKTABLE_NAME" ),
                                                            "TABLE", _db );
          // The reference ID names the referenced constraint by PK_NAME under a TABLE ID for the
          // referenced table, and it is not resolved here.
          fk.setReferenceID( DMDObjectID.createChildID( refTable, rs.getString( "PK_NAME" ), Constraint.TYPE ) );
          // Only cascade and set-null map to their own modes; every other delete rule, such as
          // restrict or set default, becomes NO_ACTION.
          fk.setDeleteMode( rs.getShort( "DELETE_RULE" ) == DatabaseMetaData.importedKeyCascade ?
                            FKConstraint.CASCADE :
                            rs.getShort( "DELETE_RULE" ) == DatabaseMetaData.importedKeySetNull ?
                            FKConstraint.SET_NULL : FKConstraint.NO_ACTION );
          fks.put( name, fk );
          fkCols.put( name, new TreeMap() );
        }
        ( (Map)fkCols.get( name ) ).put( Integer.valueOf( rs.getInt( "KEY_SEQ" ) ),
                                         table.getColumn( rs.getString( "FKCOLUMN_NAME" ) ) );
      }
    }
    finally
    {
      rs.close();
    }
    for ( Iterator it = fks.values().iterator(); it.hasNext(); )
    {
      FKConstraint fk = (FKConstraint)it.next();
      Map cols = (Map)fkCols.get( fk.getName() );
      // Columns are set only after all rows are read, so a multi-column key gets all its columns
      // at once in KEY_SEQ order.
      fk.setColumns( (Column[])cols.values().toArray( new Column[cols.size()] ) );
      table.addConstraint( fk );
    }
  }
}
