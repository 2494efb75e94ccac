package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Index;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.ParserUtils;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.db.sql.SimpleSQLFragment;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.SqlExpression;

/**
 * Builds indices and storage attributes for
 * tables.
 * <p>
 * Table storage attributes are attached to tables as properties. 
 * <p>Package private
 *
 */
class OracleTableBuilder extends OracleRelationBuilder{

  OracleTableBuilder(BaseOracleDatabase db)
  {
    super(db, "TABLE");
  }

  /**
   * Table storage query; {0} is replaced by the dictionary view to read from.
   */
  private static final String TABLE_QUERY = 
    "SELECT TABLESPACE_NAME," + // 1
    " PCT_FREE," + // 2
    " PCT_USED," + // 3
    " INI_TRANS," + // 4
    " MAX_TRANS," + // 5
    " INITIAL_EXTENT," + // 6
    " NEXT_EXTENT," + // 7
    " MIN_EXTENTS," + // 8
    " MAX_EXTENTS," + // 9
    " PCT_INCREASE," + // 10
    " FREELISTS," + // 11
    " FREELIST_GROUPS," + // 12
    " LOGGING," + // 13
    " BUFFER_POOL," + // 14
    " TEMPORARY," + // 15
    " DURATION," + // 16
    " IOT_TYPE," + // 17
    " PARTITIONED," + // 18
    " NESTED" + // 19
    " FROM SYS.{0}" +
    " WHERE OWNER = ? AND TABLE_NAME = ?";

  /**
   * Table storage query where TEMPORARY and DURATION are replaced by constants.
   */
    private static final String ORACLE8_TABLE_QUERY = 
    "SELECT TABLESPACE_NAME," + // 1
    " PCT_FREE," + // 2
    " PCT_USED," + // 3
    " INI_TRANS," + // 4
    " MAX_TRANS," + // 5
    " INITIAL_EXTENT," + // 6
    " NEXT_EXTENT," + // 7
    " MIN_EXTENTS," + // 8
    " MAX_EXTENTS," + // 9
    " PCT_INCREASE," + // 10
    " FREELISTS," + // 11
    " FREELIST_GROUPS," + // 12
    " LOGGING," + // 13
    " BUFFER_POOL," + // 14
    " 'N', NULL," +
    " IOT_TYPE," + // 17
    " PARTITIONED," + // 18
    " NESTED" + // 19
    " FROM SYS.ALL_TABLES" +
    " WHERE OWNER = ? AND TABLE_NAME = ?";
  
 /**
  * Returns a query used to retrieve table storage properties.
  */
 private static String getTableQuery(int databaseType)
 {
   // Every query returned here must yield the same 19 columns in the same order, because
   // _updateTable reads them by position; older variants fill columns they cannot select with
   // constants such as 'N' or NULL.
   String query = null;
   switch (databaseType)
   {
     case 8:
       query = OLITE_TABLE_QUERY;
       break;

     case 1:
       query = ORACLE8_TABLE_QUERY;
       break;

     case 0:
       query = ORACLE7_TABLE_QUERY;
       break;

     default:
       // Only the default case formats TABLE_QUERY; the same template is formatted with
       // ALL_OBJECT_TABLES in getObjectTableQuery, so the placeholder must stay the only
       // MessageFormat pattern in it.
       query = MessageFormat.format(TABLE_QUERY, new String[]{"ALL_TABLES"});
       break;
   }

   return query;
 }

/**
 * Columns 13 to 19 are constants, so LOGGING and BUFFER_POOL come back null, TEMPORARY is 'N',
 * IOT_TYPE is null and NESTED is 'NO'; the table therefore always takes the storage-properties
 * path in _updateTable.
 */
private static final String ORACLE7_TABLE_QUERY = 
    "SELECT TABLESPACE_NAME," + // 1
    " PCT_FREE," + // 2
    " PCT_USED," + // 3
    " INI_TRANS," + // 4
    " MAX_TRANS," + // 5
    " INITIAL_EXTENT," + // 6
    " NEXT_EXTENT," + // 7
    " MIN_EXTENTS," + // 8
    " MAX_EXTENTS," + // 9
    " PCT_INCREASE," + // 10
    " FREELISTS," + // 11
    " FREELIST_GROUPS," + // 12
    " NULL, NULL, 'N', NULL, NULL, NULL, 'NO'" +
    " FROM SYS.ALL_TABLES WHERE OWNER = ? AND TABLE_NAME = ?";

  /**
   * Columns 11 to 19 are constants, so the freelist values also read as null here; the column
   * count must still match TABLE_QUERY.
   */
  private static final String OLITE_TABLE_QUERY = 
    "SELECT TABLESPACE_NAME," + // 1
    " PCT_FREE," + // 2
    " PCT_USED," + // 3
    " INI_TRANS," + // 4
    " MAX_TRANS," + // 5
    " INITIAL_EXTENT," + // 6
    " NEXT_EXTENT," + // 7
    " MIN_EXTENTS," + // 8
    " MAX_EXTENTS," + // 9
    " PCT_INCREASE," + // 10
    " NULL, NULL, NULL, NULL, 'N', NULL, NULL, NULL, 'NO'" +
    " FROM SYS.ALL_TABLES WHERE OWNER = ? AND TABLE_NAME = ?";

  /**
   * Contains query which detects if the table has a column whose type is a collection type.
   */
  private static final String REFS_COLLECTION =
    "select 1\n" + // 1
    "from all_tab_columns c\n" +
    "where c.owner=?\n" +
    "and   c.table_name=?\n" +
    "and exists ( select 1 from all_types t\n" +
    "             where  t.owner = c.owner\n" +
    "             and    t.type_name = c.data_type\n"+
    "             and    t.typecode like '%COLLECTION' )";

  /**
   * Contains query which returns index columns of a table. 
   * This query populates result set with columns:
   * IndexName -  index name
   * Columnname - column name
   * ColumnPosition - sequence number of the columns in index starting with 1    
   * DescEnumeration - value of DESCEND column
   * col_expr_exists - 1 when the index column is based on an expression
   *  rather than on a plain column.
   */
  private static final String INDICES_QUERY = 
    "select c.index_name" +
    "       ,c.column_name" +
    "       ,c.column_position" +
    "       ,c.descend" +
    "       ,( select 1" +
    "          from   sys.all_ind_expressions e" +
    "          where  e.index_name  = c.index_name" +
    "          and    e.index_owner = c.index_owner" +
    "          and    e.column_position = c.column_position ) col_expr_exists "+
    "from sys.all_ind_columns c "+
    " where c.table_owner = ? and   c.table_name  = ?"+
    " order by c.index_name, c.column_position ";
        
  /**
   * Contains query which returns expressions for column indexes . 
   */
  private static final String INDEX_EXPRESSION_QUERY = 
    "select index_name" +
    ", column_position" +
    ", column_expression " +
    " from   sys.all_ind_expressions" +
    " where  table_owner     = ?" +
    " and    table_name      = ? ";

  /**
   * Contains query which returns index columns for Oracle Lite, without expressions
   */
    private static final String OLITE_INDICES_QUERY = 
    "SELECT INDEX_NAME, COLUMN_NAME, COLUMN_POSITION," +
    " NULL, 0" +
    " FROM SYS.ALL_IND_COLUMNS" +
    " WHERE TABLE_OWNER = ? AND TABLE_NAME = ?" +
    " ORDER BY INDEX_NAME, COLUMN_POSITION";
   
  /**
   * Returns the query used to retrieve the index columns of a table.
   */
 static private String getIndicesQuery(int databaseType)
 {
   // Both queries return five columns in the same order and sorted by index name then position,
   // which _buildIndexes relies on; the OLITE variant returns 0 in column 5, so expression lookup
   // never runs for it.
   return databaseType == 8 ? OLITE_INDICES_QUERY : INDICES_QUERY;
 }

  /**
   * Construct an object of a specific type.
   *
   * @param  name     the name of the object
   * @param  schema   the schema in which the object exists
   * @param  id       the ID of the object
   * @return created SchemaObject
   */
  public SchemaObject createObject(String name, Schema schema, DBObjectID id) 
  {
    Table table = new Table(name,schema);
    table.setID(id);
    return table;
  }
  
  /**
   * Fill in the particulars for an object of the type for which this <tt>ObjectBuilder</tt> is responsible.
   * @param obj the object for which to fill in particulars
   * @throws oracle.javatools.db.DBException
   */
  protected void fillInObject(SchemaObject obj) throws DBException
  {
  // Columns must be built by the superclass first, because createExpression resolves index column
  // names against table.getColumn.
  super.fillInObject(obj);
  _buildIndexes((Table)obj);
  _buildProperties((Table)obj);
  }

 /**
   * Create and associate with this object all indices defined on it.
   *
   * @param  table           table that may generate indices
   * @throws DBException  if an SQLException occurs
   */
 private void _buildIndexes(Table table) throws DBException
 {
   // Keyed by index name; one Index collects all its column rows, and since rows arrive ordered by
   // position, columns are added in index order.
   Map indexMap = new HashMap();
   Map idxExpressions = null;

   int databaseType = getDatabase().getOracleDatabaseType();
   Connection conn = getConnection();
   String schemaName = AbstractDBObjectProvider.convertObject(table.getSchema());
   String tableName = table.getName();
   PreparedStatement stmt = null;
   ResultSet rs = null;
   try
   {
     String query = getIndicesQuery(databaseType);
     stmt = conn.prepareStatement(query);
     stmt.setString(1, schemaName);
     stmt.setString(2, tableName);

     sqlTrace(query, new Object[]{schemaName, tableName});
     rs = stmt.executeQuery();
     while (rs.next())
     {
       String idxName = rs.getString(1);
       String colName = rs.getString(2);
       // getInt returns 0 for a null position; the Long key must match the keys built in
       // getIndexExpressions, which are also Long.
       Long   colPosn = new Long(rs.getInt(3));
       String colDesc = rs.getString(4);
       Index index = (Index)indexMap.get(idxName);
       if (index==null)
       {
         // make sure this index has not already been created 
         // as a constraint.
         Constraint con = table.getConstraint(idxName);
         // An index already known as a constraint of the same name is skipped, so index stays null
         // and all its rows are ignored rather than listed twice.
         if( con == null )
         {
           index = new Index(idxName, table);
           indexMap.put(idxName, index);
         }
       }

       if( index != null )
       {
         SQLFragment expression = null;
         if (rs.getInt(5) == 1)  //determine if overlayed on  expr
         {
           // This is a functional index, include only expressions
           if (idxExpressions == null)
             idxExpressions = getIndexExpressions(conn,schemaName,tableName);
           Map columnMap = (Map)idxExpressions.get(idxName);
           // The expression is looked up by index name and then by column position, the same pair
           // the subquery in INDICES_QUERY matched on.
           assert columnMap!=null && columnMap.containsKey(colPosn):"Missing column expresion";
           expression = createExpression( (String)columnMap.get(colPosn), table );
         }
         else
         {
           expression = createExpression(colName, table);
         }

         IndexObject io = new IndexObject(expression, colDesc);
         index.addColumnExpression(io);
       }
     }
   }
   catch (SQLException ex)
   {
     throw new DBException (ex);
   }
   finally
   {
     if (rs   != null) try { rs.close();   } catch (Exception ex){}
     if (stmt != null) try { stmt.close(); } catch (Exception ex){}
   }

   // The finally block has closed the statement before this point; filtering and storing need no
   // database access.
   Collection indexes = indexMap.values();
   // This removes entries from the map's value view, which also removes them from indexMap before
   // the array is built.
   _removeSysColumnBasedIndexes(indexes);
   table.setIndexes((Index[])indexes.toArray(new Index[indexes.size()]));
 }

 private Map getIndexExpressions(Connection conn, String schemaName, String tableName) throws DBException
 {
   // Result shape is index name, then a map from Long column position to the expression text.
   Map idxExpressions = new HashMap();
   PreparedStatement stmt = null;
   ResultSet rs = null;
   try
   {
     stmt = conn.prepareStatement(INDEX_EXPRESSION_QUERY);
     stmt.setString(1, schemaName);
     stmt.setString(2, tableName);

     sqlTrace(INDEX_EXPRESSION_QUERY, new Object[]{schemaName, tableName});
     rs = stmt.executeQuery();
     while( rs.next() )
     {
       String idxName = rs.getString(1);
       Long   colPosn = new Long(rs.getInt(2));
       String colExpr = rs.getString(3);
       Map columnMap = (Map)idxExpressions.get(idxName);
       if (columnMap == null)
       {
         columnMap = new HashMap();
         idxExpressions.put(idxName, columnMap);
       }
       columnMap.put(colPosn, colExpr);
     }
     return idxExpressions;
   }
   catch (SQLException ex)
   {
     throw new DBException(ex);
   }
   finally
   {
     if (rs   != null) try { rs.close();   } catch (Exception ex){}
     if (stmt != null) try { stmt.close(); } catch (Exception ex){}
   }
 }

/**
 *
 * Will iterate over expressions of type columns and see if we find any of
 * SYS_NC columns in the expression. Indexes that reference such
 * columns are removed.
 *
 *
 * @param indexes            all indexes to check. this collection is modified in place.
 */
private void _removeSysColumnBasedIndexes(Collection indexes) throws DBException
{
  // Iterator.remove is used so entries can be dropped from the live collection while iterating
  // over it.
  Iterator idx = indexes.iterator();
  while(idx.hasNext())
  {
    Index index = (Index) idx.next();
    IndexObject[] expressions = index.getColumnExpressions();

    boolean sysColumnBasedIndex = false;
    // The loop stops at the first expression that references a SYS_NC column, since the whole
    // index is then already removed; removing twice through the iterator would throw.
    for(int i=0; i< expressions.length && !sysColumnBasedIndex; i++)
    {
      String expression = (expressions[i].getExpression() != null)
          ? expressions[i].getExpression().getSQLText()
          : null
          ;

        if (expression != null)
        {
          try
          {
            // Parsing is needed because an expression may mention SYS_NC columns anywhere inside
            // it, not just as its whole text.
            PlsqlRoot root = ParserUtils.parseQueryString(expression, 2);
            ParserUtils.checkErrors(root, expression);
            PlsqlNode[] units = root.getUnits();

            assert units.length == 1 : "Invalid expression parse";

            Collection columnNames = ParserUtils.getColumnNames((SqlExpression)units[0]);
            Iterator it = columnNames.iterator();
            while(it.hasNext())
            {
              String columnName = (String) it.next();
              if (columnName.startsWith("SYS_NC"))
              {
                idx.remove();
                sysColumnBasedIndex = true;
                break;
              }
            }
          }
          catch(SQLQueryException e)
          {
            // A parse failure for any single expression fails the whole table build, naming the
            // index and the expression text.
            throw new DBException(index,DBArb.format(85, new Object[]{index.getName(), expression }));
          }
        }
    }
  }
}
  /**
   * Create a ColumnUsage for a column name of the table, or a plain
   * SQL fragment for any other expression.
   */
  private SQLFragment createExpression(String exp, Table table) 
  {
    // A plain column name that resolves to a column with an ID becomes a ColumnUsage; anything
    // else, including function expressions or columns without an ID, is kept as raw SQL text.
    Column c = table.getColumn(exp);
    if (c != null && c.getID() != null)
    {
      return new ColumnUsage(c.getID());
    }
    return new SimpleSQLFragment(exp);
  }

 /**
  * Create and associate with this object storage properties for
  * the table.
  *
  * @param  table  table for which to associate properties
  * @throws DBException  if an SQLException occurs
  */
 private void _buildProperties(Table table) throws DBException
 {
   PreparedStatement stmt = null;
   ResultSet rs = null;
   try
   {
     //
     // Get Oracle properties from ALL_TABLES
     //
     int databaseType = getDatabase().getOracleDatabaseType();
     Connection conn = getConnection();
     String query = getTableQuery(databaseType);
     String schemaName = AbstractDBObjectProvider.convertObject(table.getSchema());
     String objName = table.getName();

     stmt = conn.prepareStatement(query);
     stmt.setString(1, schemaName);
     stmt.setString(2, objName);

     sqlTrace(query, new Object[]{schemaName, objName});
     rs = stmt.executeQuery();
     // Only the first row is read; owner and table name select at most one dictionary row.
     if (rs.next())
     {
       //
       // Table info
       //
       _updateTable(table, rs);
     }
     else
      {
        // Closed before reuse so that rs and stmt can be reassigned without leaking the first
        // cursor; the finally block closes whichever pair is current.
        rs.close();
        stmt.close();
       // Maybe it's an Object table
       String objectQuery = getObjectTableQuery(getDatabase());
       // A null query means this database type has no object table view, and the table is left
       // without storage properties.
       if (objectQuery!=null)
       {
         String objectSchemaName = AbstractDBObjectProvider.convertObject(table.getSchema());
         String objectName = table.getName();
         stmt = conn.prepareStatement(objectQuery);
         stmt.setString(1, objectSchemaName);
         stmt.setString(2, objectName);
         sqlTrace(objectQuery, new Object[]{objectSchemaName, objectName});
         rs = stmt.executeQuery();
         if(rs.next())
         {
           // Object table rows use the same TABLE_QUERY columns, so _updateTable reads them
           // unchanged.
           table.setProperty("OBJECT TABLE", Boolean.TRUE);
           //
           // Table info
           //
           _updateTable(table, rs);
         }
       }
      }
   }
   catch (SQLException ex)
   {
     throw new DBException (ex);
   }
   finally
   {
     if (rs   != null) try { rs.close();   } catch (Exception ex){}
     if (stmt != null) try { stmt.close(); } catch (Exception ex){}
   }
 }

 private static void _updateTable(Table table, ResultSet rs) throws SQLException
 {
   if (rs.getString(19).equals("YES"))
   {
     table.setProperty("NESTED TABLE", Boolean.TRUE);
   }

   // IOT and partitioned tables get only a flag; storage properties and table type are set only
   // for tables that are neither.
   if (rs.getString(17) != null)
   {
     table.setProperty("IOT",Boolean.TRUE);
   }
   else
   {
     if("YES".equalsIgnoreCase(rs.getString(18)))
     {
       table.setProperty("PARTITIONED TABLE",Boolean.TRUE);
     }
     else
     {
       int             i;
       OracleStorageProperties   oProps = new OracleStorageProperties();
       String          s;

       table.setProperty("OracleStorageProperties",oProps);
       oProps.setTablespace(rs.getString(1));
       // getInt returns 0 for SQL NULL, so wasNull is checked to store null instead of a
       // misleading 0.
       i = rs.getInt(2); oProps.setPercentFree(rs.wasNull()? null:new Integer(i));
       i = rs.getInt(3); oProps.setPercentUsed(rs.wasNull()? null:new Integer(i));
       i = rs.getInt(4); oProps.setInitrans(rs.wasNull()   ? null:new Integer(i));
       i = rs.getInt(5); oProps.setMaxtrans(rs.wasNull()   ? null:new Integer(i));
       i = rs.getInt(6); oProps.setInitialExtent(rs.wasNull() ? null:new Integer(i));
       i = rs.getInt(7); oProps.setNextExtent(rs.wasNull()    ? null:new Integer(i));
       i = rs.getInt(8); oProps.setMinExtent(rs.wasNull()     ? null:new Integer(i));
       i = rs.getInt(9); oProps.setMaxExtent(rs.wasNull()     ? null:new Integer(i));
       i = rs.getInt(10); oProps.setPercentIncrease(rs.wasNull()  ? null:new Integer(i));
       i = rs.getInt(11); oProps.setFreelists(rs.wasNull()    ? null:new Integer(i));
       i = rs.getInt(12); oProps.setFreelistGroups(rs.wasNull()? null:new Integer(i));

       s = rs.getString(13);
       if (!rs.wasNull() && s != null)
       {
         oProps.setLogging("YES".equalsIgnoreCase(s) ? Boolean.TRUE:Boolean.FALSE);
       }

       s = rs.getString(14);
       // buffer mode: 1 = KEEP, 2 = RECYCLE, 0 = DEFAULT
       oProps.setBufferMode ("KEEP".equals(s) ? 1:
                             "RECYCLE".equals(s) ? 2:
                             0);
       String type = "Normal";
       s = rs.getString(15);
       // Duration is read only for temporary tables; a temporary table with any other duration
       // stays "Normal".
       if ("Y".equals(s))
       {
         s = rs.getString(16);
         if ("SYS$SESSION".equals(s))
         {
           type = "Session";
         }
         else if("SYS$TRANSACTION".equals(s))
         {
           type = "Transaction";
         }
       }
       table.setProperty("TableType", type);
     }
   }
 }

 private static String getObjectTableQuery(OracleDatabase db)
 {
   String query = null;
   switch (db.getOracleDatabaseType())
   {
     case 0:
     case 1:
     case 8:
       query = null;
       break;

     default:
       query = MessageFormat.format(TABLE_QUERY,
                                    new String[]{"ALL_OBJECT_TABLES"});
       break;
   }
   return query;
 }
}
