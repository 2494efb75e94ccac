/*
 * Reads a table or view's comment, columns and constraints from the Oracle data dictionary and
 * stores them on a Relation. fillInObject runs three queries in turn, each bound to the relation's
 * schema and name, and picks the SQL text by the value of getOracleDatabaseType(). Column rows
 * become Column objects with data type usages. Constraint rows come one per constraint column;
 * they are grouped by constraint name into ConstraintData records and then turned into check,
 * primary key, unique or foreign key constraints. Columns must be loaded before constraints, since
 * constraint building looks columns up on the relation by name.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.util.ModelUtil;

public abstract class OracleRelationBuilder extends OracleDBObjectBuilder
{
  /**
   * Column query used for any database type that getColumnQuery does not match; the trailing
   * numbers are the JDBC column indexes that _fillInColumns reads. Column 12 yields 'CHAR' when
   * CHAR_USED is 'C' and null otherwise, and becomes the "unit" attribute.
   */
  private static final String COLUMN_QUERY =
    "SELECT C.COLUMN_NAME"               +  //  1  
    ", DATA_TYPE"                        +  //  2
    ", DATA_TYPE_OWNER"                  +  //  3  
    ", DATA_LENGTH"                      +  //  4  
    ", DATA_PRECISION"                   +  //  5  
    ", DATA_SCALE"                       +  //  6  
    ", NULLABLE"                         +  //  7  
    ", DEFAULT_LENGTH"                   +  //  8  
    ", CHAR_COL_DECL_LENGTH"             +  //  9  
    ", DATA_DEFAULT"                     +  // 10
    ", COMMENTS "                        +  // 11
    ", decode(CHAR_USED, 'C', 'CHAR', null) " +  // 12  
    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " +
    "WHERE C.OWNER = ? AND C.TABLE_NAME = ? " +
    "AND C.OWNER = CMT.OWNER AND C.TABLE_NAME = CMT.TABLE_NAME " +
    "AND C.COLUMN_NAME = CMT.COLUMN_NAME ORDER BY COLUMN_ID";

  /**
   * Chosen for type 2: the same twelve columns as COLUMN_QUERY, but column 12 is a literal null,
   * so no unit is recorded.
   */
  private static final String ORACLE8i_COLUMN_QUERY =
    "SELECT C.COLUMN_NAME"               +  //  1  
    ", DATA_TYPE"                        +  //  2
    ", DATA_TYPE_OWNER"                  +  //  3  
    ", DATA_LENGTH"                      +  //  4  
    ", DATA_PRECISION"                   +  //  5  
    ", DATA_SCALE"                       +  //  6  
    ", NULLABLE"                         +  //  7  
    ", DEFAULT_LENGTH"                   +  //  8  
    ", CHAR_COL_DECL_LENGTH"             +  //  9  
    ", DATA_DEFAULT"                     +  // 10
    ", COMMENTS "                        +  // 11
    ", null " +  // 12  
    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " +
    "WHERE C.OWNER = ? AND C.TABLE_NAME = ? " +
    "AND C.OWNER = CMT.OWNER AND C.TABLE_NAME = CMT.TABLE_NAME " +
    "AND C.COLUMN_NAME = CMT.COLUMN_NAME ORDER BY COLUMN_ID";

  /**
   * Chosen for type 1: columns 9 and 12 are null, so the length falls back from precision straight
   * to DATA_LENGTH.
   */
  private static final String ORACLE8_COLUMN_QUERY =
    "SELECT C.COLUMN_NAME"               +  //  1  
    ", DATA_TYPE"                        +  //  2
    ", DATA_TYPE_OWNER"                  +  //  3  
    ", DATA_LENGTH"                      +  //  4  
    ", DATA_PRECISION"                   +  //  5  
    ", DATA_SCALE"                       +  //  6  
    ", NULLABLE"                         +  //  7  
    ", DEFAULT_LENGTH"                   +  //  8  
    ", NULL"             +  //  9  
    ", DATA_DEFAULT"                     +  // 10
    ", COMMENTS "                        +  // 11
    ", null " +  // 12  
    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " +
    "WHERE C.OWNER = ? AND C.TABLE_NAME = ? " +
    "AND C.OWNER = CMT.OWNER AND C.TABLE_NAME = CMT.TABLE_NAME " +
    "AND C.COLUMN_NAME = CMT.COLUMN_NAME ORDER BY COLUMN_ID";



  /**
   * Chosen for type 0: columns 3, 9 and 12 are null, so no column is treated as owner-qualified
   * and no unit is recorded.
   */
  private static final String ORACLE7_COLUMN_QUERY =
    "SELECT C.COLUMN_NAME"               +  //  1  
    ", DATA_TYPE"                        +  //  2
    ", NULL"                             +  //  3  
    ", DATA_LENGTH"                      +  //  4  
    ", DATA_PRECISION"                   +  //  5  
    ", DATA_SCALE"                       +  //  6  
    ", NULLABLE"                         +  //  7  
    ", DEFAULT_LENGTH"                   +  //  8  
    ", NULL"                             +  //  9  
    ", DATA_DEFAULT"                     +  // 10
    ", COMMENTS "                        +  // 11
    ", NULL "                            +  // 12  
    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " +
    "WHERE C.OWNER = ? AND C.TABLE_NAME = ? " +
    "AND C.OWNER = CMT.OWNER AND C.TABLE_NAME = CMT.TABLE_NAME " +
    "AND C.COLUMN_NAME = CMT.COLUMN_NAME ORDER BY COLUMN_ID";


  /**
   * Chosen for type 8 (Oracle Lite). Its select list matches the type 0 query, but the (+) marks
   * make the join to ALL_COL_COMMENTS an outer join, so a column with no comment row is still
   * returned with a null comment.
   */
  private static final String OLITE_COLUMN_QUERY =
    "SELECT C.COLUMN_NAME"               +  //  1  
    ", DATA_TYPE"                        +  //  2
    ", NULL"                             +  //  3  
    ", DATA_LENGTH"                      +  //  4  
    ", DATA_PRECISION"                   +  //  5  
    ", DATA_SCALE"                       +  //  6  
    ", NULLABLE"                         +  //  7  
    ", DEFAULT_LENGTH"                   +  //  8  
    ", NULL"                             +  //  9  
    ", DATA_DEFAULT"                     +  // 10
    ", COMMENTS "                        +  // 11
    ", NULL "                            +  // 12  
    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " +
    "WHERE C.OWNER = ? AND C.TABLE_NAME = ? " +
    "AND C.OWNER = CMT.OWNER(+) AND C.TABLE_NAME = CMT.TABLE_NAME(+) " +
    "AND C.COLUMN_NAME = CMT.COLUMN_NAME(+) ORDER BY COLUMN_ID";


  /**
   * Constraint query for every type except 8. It returns one row per constraint column, ordered by
   * POSITION, so _fillInConstraints sees columns in key order. Columns 10 to 13 are scalar
   * subqueries describing the referenced constraint and the table or view it belongs to; when
   * R_OWNER is null the subqueries match nothing and return null.
   */
  private static final String ENTERPRISE_CONSTRAINT_QUERY =
    "SELECT  A.CONSTRAINT_NAME"                      +  //  1 constraint name
    ", A.CONSTRAINT_TYPE"                            +  //  2 constraint type
    ", A.SEARCH_CONDITION"                           +  //  3 condition
    ",         A.R_OWNER"                            +  //  4 referenced schema
    ", A.R_CONSTRAINT_NAME"                          +  //  5 referenced constraint name
    ", A.DELETE_RULE"                                +  //  6 delete option
    ", A.STATUS"                                     +  //  7 status
    ", A.GENERATED"                                  +  //  8 is generated name
    ",         B.COLUMN_NAME"                        +  //  9 cons. column
    ",         ( SELECT D.CONSTRAINT_TYPE"           +   // 10 type of referenced constraint
    "           FROM SYS.ALL_CONSTRAINTS D"          +
    "           WHERE D.OWNER = A.R_OWNER"           +
    "           AND   D.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME) ref_constraint_type" +
    ",        ( SELECT BB.OBJECT_ID" +
    "          FROM SYS.ALL_CONSTRAINTS AA" +
    "             , SYS.ALL_OBJECTS     BB" +
    "          WHERE AA.OWNER = A.R_OWNER" +
    "           AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME" +
    "          AND   AA.OWNER = BB.OWNER" +
    "           AND   AA.TABLE_NAME = BB.OBJECT_NAME" +
    "          AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW')" +
    "     ) ref_relation_object_id" +
    ",        ( SELECT BB.OBJECT_TYPE" +
    "          FROM SYS.ALL_CONSTRAINTS AA" +
    "             , SYS.ALL_OBJECTS     BB" +
    "          WHERE AA.OWNER = A.R_OWNER" +
    "           AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME" +
    "          AND   AA.OWNER = BB.OWNER" +
    "           AND   AA.TABLE_NAME = BB.OBJECT_NAME" +
    "          AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW')" +
    "     ) ref_relation_type" +
    ",        ( SELECT AA.TABLE_NAME" +
    "          FROM SYS.ALL_CONSTRAINTS AA" +
    "             , SYS.ALL_OBJECTS     BB" +
    "          WHERE AA.OWNER = A.R_OWNER" +
    "           AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME" +
    "          AND   AA.OWNER = BB.OWNER" +
    "           AND   AA.TABLE_NAME = BB.OBJECT_NAME" +
    "          AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW')" +
    "     ) ref_relation_name" +
    " FROM SYS.ALL_CONSTRAINTS  A" +
    ",      SYS.ALL_CONS_COLUMNS B" +
    " WHERE A.OWNER           = ?" +
    " AND   A.TABLE_NAME      = ?" +
    " AND   A.OWNER           = B.OWNER" +
    " AND   A.CONSTRAINT_NAME = B.CONSTRAINT_NAME" +
    " ORDER BY B.POSITION ";


  /**
   * Constraint query for type 8. Column 8 is the literal 'GENERATED NAME', so every constraint
   * read through it counts as generated, and ref_relation_object_id is null, which getInt turns
   * into 0. The referenced relation's type and name come from a union over ALL_TABLES and
   * ALL_VIEWS.
   */
  private static final String OLITE_CONSTRAINT_QUERY =
    "SELECT  A.CONSTRAINT_NAME"                      +  //  1 constraint name
    ", A.CONSTRAINT_TYPE"                            +  //  2 constraint type
    ", A.SEARCH_CONDITION"                           +  //  3 condition
    ",         A.R_OWNER"                            +  //  4 referenced schema
    ", A.R_CONSTRAINT_NAME"                          +  //  5 referenced constraint name
    ", A.DELETE_RULE"                                +  //  6 delete option
    ", A.STATUS"                                     +  //  7 status
    ", 'GENERATED NAME'"                             +  //  8 is generated name
    ",         B.COLUMN_NAME"                        +  //  9 cons. column
    ",          ( SELECT D.CONSTRAINT_TYPE" +  // 10 type of referenced constraint
    "            FROM SYS.ALL_CONSTRAINTS D" +
    "            WHERE D.OWNER = A.R_OWNER" +
    "            AND   D.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME" +
    "  ) ref_constraint_type" +
    ",         null                                               ref_relation_object_id" +
    ",         ( SELECT 'TABLE'" +
    "           FROM SYS.ALL_CONSTRAINTS AA" +
    "              , SYS.ALL_TABLES      BB" +
    "           WHERE AA.OWNER = A.R_OWNER" +
    "            AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME" +
    "           AND   AA.OWNER = BB.OWNER" +
    "            AND   AA.TABLE_NAME = BB.TABLE_NAME" +
    "          UNION" +
    "           SELECT 'VIEW'" +
    "           FROM SYS.ALL_CONSTRAINTS AA" +
    "              , SYS.ALL_VIEWS       BB" +
    "           WHERE AA.OWNER = A.R_OWNER" +
    "            AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME" +
    "           AND   AA.OWNER = BB.OWNER" +
    "            AND   AA.TABLE_NAME = BB.VIEW_NAME" +
    "           ) ref_relation_type" +
    ",            ( SELECT AA.TABLE_NAME" +
    "           FROM SYS.ALL_CONSTRAINTS AA" +
    "              , SYS.ALL_TABLES     BB" +
    "           WHERE AA.OWNER = A.R_OWNER" +
    "            AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME" +
    "           AND   AA.OWNER = BB.OWNER" +
    "            AND   AA.TABLE_NAME = BB.TABLE_NAME" +
    "          UNION" +
    "           SELECT AA.TABLE_NAME" +
    "           FROM SYS.ALL_CONSTRAINTS AA" +
    "              , SYS.ALL_VIEWS       BB" +
    "           WHERE AA.OWNER = A.R_OWNER" +
    "            AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME" +
    "           AND   AA.OWNER = BB.OWNER" +
    "            AND   AA.TABLE_NAME = BB.VIEW_NAME" +
    "           ) ref_relation_name" +
    "  FROM SYS.ALL_CONSTRAINTS  A," +
    "       SYS.ALL_CONS_COLUMNS B" +
    "  WHERE A.OWNER           = ?" +
    "  AND   A.TABLE_NAME      = ?" +
    "  AND   A.OWNER           = B.OWNER" +
    "  AND   A.CONSTRAINT_NAME = B.CONSTRAINT_NAME" +
    "  ORDER BY B.POSITION ";


  private static final String ORACLE7_CONSTRAINT_QUERY =
    "SELECT" +
    " A.CONSTRAINT_NAME"                      +  //  1 constraint name
    ", CONSTRAINT_TYPE"                            +  //  2 constraint type
    ", SEARCH_CONDITION"                           +  //  3 condition
    ", R_OWNER"                                    +  //  4 referenced schema
    ", R_CONSTRAINT_NAME"                          +  //  5 referenced constraint name
    ", DELETE_RULE"                                +  //  6 delete option
    ", STATUS"                                     +  //  7 status
    ", 'GENERATED NAME'"                             +  //  8 is generated name
    ", COLUMN_NAME"                                +  //  9 cons. column
    " FROM SYS.ALL_CONSTRAINTS A, SYS.ALL_CONS_COLUMNS B" +
    " WHERE A.OWNER = ?" +
    " AND A.TABLE_NAME = ?" +
    " AND A.OWNER = B.OWNER" +
    " AND A.CONSTRAINT_NAME = B.CONSTRAINT_NAME" +
    " ORDER BY POSITION";


  /**
   * Fetches the relation's comment; the third parameter is the value of getObjectType(), matched
   * against TABLE_TYPE.
   */
  private static final String COMMENT_QUERY =
    "SELECT COMMENTS FROM SYS.ALL_TAB_COMMENTS " +
    "WHERE OWNER = ? AND TABLE_NAME = ? " +
    "AND TABLE_TYPE = ?";
  /**
   * MessageFormat patterns that rebuild the text of a generated NOT NULL check; {0} is the column
   * name, quoted in this form and bare in the next. getNotNullText picks between them.
   */
  private static final String ORACLE8i_NOT_NULL_COND = "\"{0}\" IS NOT NULL";
  private static final String ORACLE7_NOT_NULL_COND = "{0} IS NOT NULL";
  /**
   * Single-letter CONSTRAINT_TYPE values from the constraint query, used as switch labels in
   * ConstraintData.
   */
  private static final char PK_TYPE = 'P';
  private static final char FK_TYPE = 'R';
  private static final char UNIQUE_TYPE = 'U';
  private static final char CHECK_TYPE = 'C';




  protected OracleRelationBuilder( BaseOracleDatabase db, String type)
  {
    super(db, type);
  }
  
  /**
   * The object must be a Relation. Columns are loaded before constraints because key columns and
   * the NOT NULL check test look columns up on the relation; if columns were not yet loaded, keys
   * would come out with no columns and no generated NOT NULL check could be matched.
   */
  protected void fillInObject(SchemaObject obj) throws DBException
  {
    _fillInComment((Relation)obj);
    _fillInColumns((Relation)obj);
    _fillInConstraints((Relation) obj);
  }
  
  /**
   * Sets the "Comment" property from the first row of COMMENT_QUERY; if no row matches, the
   * property is left untouched. SQL errors are wrapped in DBException, and the result set and
   * statement are closed in finally while the connection is left open.
   */
  private void _fillInComment(Relation rel) throws DBException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    try {
      getDatabase();
      Connection conn = getConnection();
      String schemaName = AbstractDBObjectProvider.convertObject( rel.getSchema());
      String relName = AbstractDBObjectProvider.convertObject( rel);
      String objType = getObjectType();
      
      stmt = conn.prepareStatement( COMMENT_QUERY);
      stmt.setString( 1, schemaName);
      stmt.setString( 2, relName);
      stmt.setString( 3, objType);
      sqlTrace( 
        COMMENT_QUERY, 
        new Object[] {schemaName, relName, objType} );
      rs = stmt.executeQuery();
      
      if (rs.next()) 
        rel.setProperty( "Comment", rs.getString( 1)); 
    }
    catch( SQLException ex) {
      throw new DBException( ex); 
    }
    finally {
      // Close failures are swallowed so they cannot replace an exception already thrown from the
      // try block.
      if (rs != null) {
        try { rs.close(); } catch( Exception ex) {}
      }
      if (stmt != null) {
        try { stmt.close(); } catch( Exception ex) {}
      }
    }  
  }
  
  /**
   * Reads one row per column in COLUMN_ID order and adds a Column for each before its data type is
   * resolved. Owner-qualified types get a default usage from an ObjectType or named data type;
   * other types get a usage built from size, precision, scale and unit attributes. If no data type
   * is found, the column gets no usage.
   */
  private void _fillInColumns( Relation table) throws DBException 
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    try {
      BaseOracleDatabase db = getDatabase();
      int databaseType = db.getOracleDatabaseType();
      Connection conn = getConnection(); 
      // The query depends on the database type, so columns that a dictionary version lacks are
      // selected as NULL; see getColumnQuery.
      String query = getColumnQuery(databaseType);
      String schema = AbstractDBObjectProvider.convertObject( table.getSchema());
      String tableName = AbstractDBObjectProvider.convertObject( table);
      
      stmt = conn.prepareStatement( query);
      stmt.setString( 1, schema);
      stmt.setString( 2, tableName);
      
      sqlTrace( query, new Object[] {schema, tableName} );
      
      rs = stmt.executeQuery();
      
      while( rs.next()) {
        String colName = rs.getString( 1);
        Column col = new Column( colName);
        table.addColumn( col);
        String typeName = rs.getString( 2);
        String typeOwner = rs.getString( 3);
        
        // wasNull refers to column 3, the type owner. A non-null owner makes the name
        // owner-qualified, so owner HR and type ADDRESS_T give HR.ADDRESS_T, and the row takes the
        // object-type branch below.
        if (!rs.wasNull())
          typeName = new StringBuffer().append(typeOwner).append(".")
                                       .append(typeName).toString();
        
        // NULLABLE is 'N' for a NOT NULL column; any other value leaves the column nullable.
        col.setNotNull( rs.getString( 7).equals( "N"));
        String defValue = rs.getString( 10);
        
        // The default text is trimmed before storing; a null default stays null.
        if (defValue != null)
          defValue = defValue.trim();
        col.setDefault( defValue);
        String cmt = rs.getString( 11);
        col.setProperty( "Comment", cmt);
        
        // Oracle Lite columns get an OracleLiteObjectID tied to the table's ID, which must then be
        // an OracleLiteObjectID; every other type needs the table's ID to be a TopLevelObjectID.
        if (databaseType == 8) // Oracle Lite
          col.setID( 
              OracleLiteObjectID.createObjectID( 
                  table.getSchema(), col.getName(), col.getType(), 
                  (OracleLite) db, (OracleLiteObjectID) table.getID()));
        else 
          col.setID( 
            ChildLevelObjectID.createObjectID(
                (TopLevelObjectID)table.getID(), col.getName(), col.getType()));
        
        // The qualified name is split at its first dot and looked up as a TYPE in that schema.
        if (typeName.indexOf('.') >= 0) {
          DataType dataType = null;
          try {
            int split   = typeName.indexOf('.');
            String schemaName = typeName.substring(0, split);
            String objName    = typeName.substring(split + 1, typeName.length());
            dataType = (ObjectType) db.getObject("TYPE", new Schema( schemaName), objName);
          }
          catch( DBException dbe) {
            ; // object is not object
          }
          
          if (dataType == null)
            dataType = db.getDataType( typeName);
          
          // Owner-qualified types get only the default usage; their size, precision and scale
          // columns are never read.
          if (dataType != null)
            col.setDataTypeUsage( dataType.createDefaultUsage());
        }
        else {
          DataType dataType = db.getDataType( typeName);
          if (dataType != null) {
            // Precision is tried first, then CHAR_COL_DECL_LENGTH, then DATA_LENGTH; each wasNull
            // refers to the last column actually read. For a NUMBER with precision 10 and scale 2,
            // no fallback read happens, so precision and length are both 10 and scale is 2. For a
            // VARCHAR2 declared as 20, precision is null and column 9 gives a length of 20; if
            // column 9 is null too, DATA_LENGTH is used, and if that is null the length is null.
            long size         = rs.getLong( 5);
            Long precision    = rs.wasNull() ? null : new Long( size);
            size              = rs.wasNull() ? rs.getLong( 9) : size;
            size              = rs.wasNull() ? rs.getLong( 4) : size;
            Long length       = rs.wasNull() ? null : new Long( size);
            
            // getLong returns 0 for SQL NULL, so wasNull is checked to turn a missing scale into
            // null rather than 0.
            Long scale        = new Long( rs.getLong( 6));
            scale             = rs.wasNull() ? null : scale;
            
            // Each numeric value passes through DataTypeHelper.getAttributeValue with the data
            // type and the attribute name before createUsage receives it.
            Map attributes = new HashMap();
            attributes.put( "name", typeName);
            attributes.put( "size", 
                DataTypeHelper.getAttributeValue(length, dataType, "size"));
            attributes.put( "precision", 
                DataTypeHelper.getAttributeValue(precision, dataType, "precision"));
            attributes.put( "scale", 
                DataTypeHelper.getAttributeValue(scale, dataType, "scale"));
            
            // Column 12 is 'CHAR' only under COLUMN_QUERY when CHAR_USED is 'C'; every other query
            // selects null here.
            attributes.put( "unit", rs.getString(12));
            
            col.setDataTypeUsage( dataType.createUsage( attributes));
          }
        }
      } // while()
    }
    catch( SQLException ex) {
      throw new DBException( ex); 
    }
    finally {
      if (rs != null) {
        try { rs.close(); } catch( Exception ex) {}
      }
      if (stmt != null) {
        try { stmt.close(); } catch( Exception ex) {}
      }
    }  
  }
  
  /**
   * Groups the constraint query's rows by constraint name, collecting column names in POSITION
   * order, then turns each group not marked ignored into a Constraint and passes the result to
   * setConstraints. Groups of unknown type, and those that yield no constraint, such as a
   * generated NOT NULL check, are left out. The array follows HashMap iteration order, not query
   * order.
   */
  private void _fillInConstraints( Relation relation) throws DBException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    
    try {
      Map data = new HashMap();
      Connection conn = getConnection();
      BaseOracleDatabase db = getDatabase();
      
      String query = getConstraintQuery(db.getOracleDatabaseType());
      String schemaName = AbstractDBObjectProvider.convertObject( relation.getSchema());
      String tableName = AbstractDBObjectProvider.convertObject( relation);
      
      stmt = conn.prepareStatement( query);
      stmt.setString( 1, schemaName);
      stmt.setString( 2, tableName);
      
      sqlTrace( 
          query, 
          new Object[] {schemaName, tableName} );
      
      rs = stmt.executeQuery();
      
      while( rs.next()) {
        String conName = rs.getString( 1);
        // The first row of a constraint creates its ConstraintData and supplies the type,
        // condition, reference data, status and generated flag; later rows only add columns.
        ConstraintData con = (ConstraintData) data.get( conName);
        
        if (con == null) {
          con = new ConstraintData( conName, rs);
          data.put( conName, con);
        }
        
        String colName = rs.getString( 9);
        // A column name starting with SYS_NC marks the whole constraint as ignored, even if its
        // other rows name ordinary columns.
        if (colName != null && colName.startsWith( "SYS_NC"))
          con._ignore = true;
        else if (!rs.wasNull()) {
          con._addColumn( colName);
        }
      }
      
      List cons = new ArrayList( data.size());
      
      { 
        Iterator iter = data.values().iterator();
        
        while( iter.hasNext()) {
          ConstraintData cd = (ConstraintData) iter.next();
          if (!cd._ignore) {
            Constraint con = cd._createConstraint(relation);
            
            if (con != null) {
              cons.add( con);
            }
          }
        }
      }
      
      // An empty array is passed when the query returns no rows or every group is dropped.
      relation.setConstraints( 
          (Constraint[]) cons.toArray( new Constraint[ cons.size()]));
    }
    catch( SQLException ex) {
      throw new DBException( ex); 
    }
    finally {
      if (rs != null) {
        try { rs.close(); } catch( Exception ex) {}
      }
      if (stmt != null) {
        try { stmt.close(); } catch( Exception ex) {}
      }
    }  
  }

  /**
   * Maps DELETE_RULE text to the int passed to FKConstraint.setDeleteMode: CASCADE gives 1, SET
   * NULL gives 2, and anything else, null included, gives 0.
   */
  private static int _translateDeleteAction( String action)
  {
    int result = 0; 
    
    if ("CASCADE".equals( action)) result = 1;
    else if ("SET NULL".equals( action)) result = 2;
    
    return result;
  }

  /**
   * Holds one constraint's dictionary data while its rows are read, then builds the matching
   * Constraint; as an inner class it reaches the builder's getDatabase().
   */
  private class ConstraintData 
  {
    private String _cName;
    private char _cType;
    private String _cond;

    private String _rSchemaName;
    private String _rConstraintName;
    private String _rConstraintType;
    private String _rRelationType;
    private String _rRelationName;
    /**
     * Read with getInt, so a null object ID, as under the Oracle Lite query, is stored as 0.
     */
    private int _rRelationObjectID;
    /**
     * Delete mode from _translateDeleteAction; stays 0 unless the constraint is a foreign key with
     * a CASCADE or SET NULL rule.
     */
    private int _dRule;
    
    private boolean _status;
    private boolean _generated;
    private List _cols;
    /**
     * Set when any column of the constraint starts with SYS_NC; no Constraint is built from an
     * ignored record.
     */
    private boolean _ignore;
    
    private void init()
    {
      _cols = new ArrayList();
      _ignore = false;
    }

    /**
     * Reads the per-constraint fields from the current row of rs, which is the constraint's first
     * row. Only the fields for its type are filled: the condition for checks, and columns 4, 5, 6
     * and 10 to 13 for foreign keys. An unrecognised type is stored as '\0'.
     */
    ConstraintData( String name, ResultSet rs) throws SQLException
    {
      init();
      _cName = name;
      String cType = rs.getString( 2);
      
      // A null or empty CONSTRAINT_TYPE becomes '\0', which falls through to the default branch
      // below.
      _cType = (ModelUtil.hasLength( cType)) ? cType.charAt( 0) : '\0';
      
      switch( _cType) {
        case CHECK_TYPE : 
          _cond = rs.getString( 3);
          break;
          
        case PK_TYPE    : 
        case UNIQUE_TYPE: 
          break;
        
        case FK_TYPE    : {
          _rSchemaName = rs.getString( 4);
          _rConstraintName = rs.getString( 5);
          _rConstraintType = rs.getString(10);
          _rRelationObjectID = rs.getInt( 11);
          _rRelationType = rs.getString( 12);
          _rRelationName = rs.getString( 13);
          _dRule = _translateDeleteAction( rs.getString( 6));
        }
        break;
        
        default: 
          _cType = '\0';
          break;
      }
        
      String enabled = rs.getString( 7);
      // Only the exact text ENABLED counts as enabled; any other value, null included, gives
      // false.
      _status = "ENABLED".equals( enabled); 
      
      String generated = rs.getString( 8);
      // Matches either the GENERATED column's value or the literal selected by the Oracle Lite
      // query.
      _generated = "GENERATED NAME".equals( generated);
    }
    
    private void _addColumn( String cName)
    {
      _cols.add( cName);
    }
    
    /**
     * Dispatches on the stored type letter; P and U share one builder, and '\0' gives null. A
     * built constraint gets a child ID under the relation, chosen by database type in the same way
     * as column IDs, and its enabled flag from the status.
     */
    private Constraint _createConstraint( Relation table)  
    throws SQLException, DBException
    {
      Constraint con = null;
      
      switch( _cType) {
        case CHECK_TYPE :   
          con = _createCheckConstraint( table);
          break;
          
        case PK_TYPE    : 
        case UNIQUE_TYPE: 
          con = _createUniqueConstraint( table);
          break;
          
        case FK_TYPE    : 
          con = _createFK( table);
          break;
          
        default         :
          con = null; 
      }
      
      if (con != null) {
        BaseOracleDatabase db = getDatabase();
        if (db.getOracleDatabaseType() == 8) // Oracle Lite
          con.setID( 
              OracleLiteObjectID.createObjectID( 
                  table.getSchema(), con.getName(), con.getType(), 
                  (OracleLite)db, (OracleLiteObjectID) table.getID()));
        else
          con.setID( 
              ChildLevelObjectID.createObjectID(
                  (TopLevelObjectID)table.getID(), con.getName(), con.getType()));

        con.setEnabled( _status);
      }
      
      return con;
    }
    
    /**
     * Returns null when there is no condition text, or when a generated single-column check only
     * repeats the column's NOT NULL setting. The check is dropped only if the column is already
     * not null and the trimmed condition equals getNotNullText's pattern filled with the column
     * name. For column ENAME on a type that uses the quoted form, "ENAME" IS NOT NULL is dropped,
     * while ENAME IS NOT NULL is kept.
     */
    private CheckConstraint _createCheckConstraint( Relation table)
    {
      if (_cond == null) return null;
      // Trimmed so that surrounding whitespace cannot stop the text from matching the NOT NULL
      // pattern.
      _cond = _cond.trim();
      // skip the generated NOT NULL check, it is covered by the column itself
      if (_generated && (_cols.size() == 1)) {
        String colName = (String) _cols.get(0);
        Column col = table.getColumn( colName);
        if (    (col != null) && col.isNotNull() 
             && (MessageFormat.format( 
                 getNotNullText(getDatabase().getOracleDatabaseType()), 
                 new String[] {colName}).equals( _cond)) ) {
          return null;
        }
      }
      
      CheckConstraint con = new CheckConstraint();
      con.setName( _cName);
      con.setCheckCondition( _cond);
      
      return con;
    }
    
    /**
     * Resolves the collected names to the relation's Column objects, keeping their order. Names
     * with no matching column are skipped and the array is shrunk, so three names with one unknown
     * give a two-element array.
     */
    private Column[] _getConstraintColumns( Relation table)
    {
      String[] colNames = (String[]) _cols.toArray( new String[_cols.size()]);
      int count = 0;
      Column[] cols = new Column[ colNames.length];
      
      for( int i = 0; i < colNames.length; i++) {
        Column col = table.getColumn( colNames[i]);
        if (col != null) 
          cols[count++] = col;
      }
      
      if (count < cols.length) {
        Column tmp[] = cols;
        cols = new Column[ count];
        System.arraycopy( tmp, 0, cols, 0, count);
      }
      
      return cols;
    }
    
    private UniqueConstraint _createUniqueConstraint( Relation table)
    {
      // A P type builds a PKConstraint and a U type a plain UniqueConstraint.
      UniqueConstraint con = (_cType == PK_TYPE) ? new PKConstraint()
                                                 : new UniqueConstraint();
      con.setName( _cName);
      con.setColumns( _getConstraintColumns( table));
      
      return con;
    }
    
    /**
     * Builds a foreign key with its columns and delete mode. A reference ID is set only when the
     * referenced schema, relation name and relation type are all known, and that ID is itself null
     * when the relation ID is not of the class the database type expects.
     */
    private FKConstraint _createFK( Relation table)
    throws SQLException, DBException
    {
      FKConstraint fk = new FKConstraint();
      fk.setName( _cName);
      fk.setColumns( _getConstraintColumns( table));
      
      fk.setDeleteMode( _dRule);
      
      BaseOracleDatabase database = getDatabase();
      
      if (    (_rSchemaName != null) 
           && (_rRelationName != null) && (_rRelationType != null)) {
        Schema refSchema = database.getSchema( _rSchemaName);
        DBObjectID refRelationID =
          database.createID( refSchema, _rRelationName, _rRelationType, _rRelationObjectID);
        DBObjectID refConstraintID = null;
        
        // The constraint ID is built as a child of the referenced relation's ID, so that ID must
        // be of the class that matches the database type.
        if (database.getOracleDatabaseType() == 8) { // Oracle Lite
          if (refRelationID instanceof OracleLiteObjectID)
            refConstraintID =
              OracleLiteObjectID.createObjectID(
                  refSchema, _rConstraintName, "CONSTRAINT", 
                  (OracleLite)database, (OracleLiteObjectID) refRelationID);
        }
        else {
          if (refRelationID instanceof TopLevelObjectID)
            refConstraintID =
              ChildLevelObjectID.createObjectID(
                  (TopLevelObjectID)refRelationID, _rConstraintName, "CONSTRAINT");
        }
        
        fk.setReferenceID( refConstraintID); 
      }
      
      return fk;
    }
  }

  /**
   * Maps getOracleDatabaseType() values to column queries: 0, 1, 2 and 8 have their own text, and
   * any other value uses COLUMN_QUERY.
   */
  private static String getColumnQuery( int type)
  {
    String query = null;
    
    switch( type) {
      case 0:  query = ORACLE7_COLUMN_QUERY;  break;
      case 1:  query = ORACLE8_COLUMN_QUERY;  break;
      case 2:  query = ORACLE8i_COLUMN_QUERY; break;
      case 8:  query = OLITE_COLUMN_QUERY;    break;
      default: query = COLUMN_QUERY;
    }
    
    return query;
  }
  
  /**
   * Type 8 uses the Oracle Lite constraint query; every other value uses
   * ENTERPRISE_CONSTRAINT_QUERY.
   */
  private static String getConstraintQuery( int type)
  {
    String query = null;
    
    switch( type) {
      case 8 : query = OLITE_CONSTRAINT_QUERY;     break;
      default: query = ENTERPRISE_CONSTRAINT_QUERY;
    }
    
    return query;
  }
  
  /**
   * Types 0, 1 and 8 compare NOT NULL checks against the bare column name; all other types compare
   * against the quoted name.
   */
  private static String getNotNullText( int type)
  {
    String query = null;
    
    switch( type) {
      case 0: 
      case 1: 
      case 8: query = ORACLE7_NOT_NULL_COND;
              break;
      default: query = ORACLE8i_NOT_NULL_COND;
    }
    
    return query;
  }
  
}
