/*
 * Fills a RecycledObject from the RECYCLEBIN row whose OBJECT_NAME matches the object's converted
 * name. The whole query runs while holding the connection's monitor and reads fourteen columns by
 * position into the model's setters. The YES flags become booleans, and the three numeric IDs
 * become TopLevelObjectIDs carrying the original object type.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

class RecycledObjectBuilder extends OracleDBObjectBuilder
{
	/**
	 * CAN_UNDROP and CAN_PURGE are true only when the text equals YES exactly; null or any other
	 * value gives false.
	 */
	public static final String YES = "YES";
	
    public RecycledObjectBuilder(BaseOracleDatabase db)
    {
        super(db, RecycledObject.TYPE);
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        return new RecycledObject(name, schema, id);
    }
 
    protected void fillInObject(SchemaObject object) throws DBException
    {
    	RecycledObject recycled = (RecycledObject)object;
    	Connection conn = this.getConnection();
    	
        // Other code synchronizing on the same connection cannot interleave its statements with
        // this one while the statement and result set are open.
        synchronized(conn)
        {
        	PreparedStatement stmt = null;
        	ResultSet rs = null;

            try
            {
                String query = this.getQuery();
                // Converts the recycled object itself, not its schema, so only the object name is
                // bound and no owner filter applies.
                String objName = AbstractDBObjectProvider.convertObject(object);

                stmt = conn.prepareStatement(query);
                stmt.setString(1, objName);
                this.sqlTrace(query, new Object[]{objName});

                rs = stmt.executeQuery();

                // With no matching row, the object keeps its initial values, including -1 for SCN
                // and space.
                if(rs.next())
                {
                	String s = rs.getString(1);
                	
                	recycled.setOriginalName(s);
                    
                	s = rs.getString(2);
                    // setOperation throws IllegalArgumentException for any non-empty value other
                    // than DROP or TRUNCATE. That is not a SQLException, so it escapes unwrapped,
                    // though the finally block still closes both resources.
                    recycled.setOperation(s);
                    
                    String type = rs.getString(3);
                    recycled.setOriginalType(type);
                   
                    s = rs.getString(4);
                    recycled.setTablespaceName(s);
                    
                    s = rs.getString(5);
                    recycled.setCreateTime(s);

                    s = rs.getString(6);
                    recycled.setDropTime(s);

                    // getInt returns 0 for SQL NULL, which replaces the -1 default.
                    int i = rs.getInt(7);
                    recycled.setDropSCN(i);
                    
                    s = rs.getString(8);
                    recycled.setPartitionName(s);
                    
                    s = rs.getString(9);
                    recycled.setCanUndrop(YES.equals(s));

                    s = rs.getString(10);
                    recycled.setCanPurge(YES.equals(s));
                    
                    i = rs.getInt(11);
                    recycled.setSpace(i);
                    
                    // related, base and purge object IDs all use the original object type
                    i = rs.getInt(12);
                    recycled.setRelatedObjectID(
                    		TopLevelObjectID.createObjectID(i, type, this.getDatabase()));
                    
                    i = rs.getInt(13);
                    recycled.setBaseObjectID(
                    		TopLevelObjectID.createObjectID(i, type, this.getDatabase()));
                    
                    i = rs.getInt(14);
                    recycled.setPurgeObjectID(
                    		TopLevelObjectID.createObjectID(i, type, this.getDatabase()));
                }
            }
            catch(SQLException ex)
            {
                throw new DBException(ex);
            }
            finally
            {
            	if(rs != null)
            	{
            		try
            		{
            			rs.close();
            		}
            		catch(Exception ex) {}
            	}
            	
            	if(stmt != null)
            	{
            		try
            		{
            			stmt.close();
            		}
            		catch(Exception ex) {}
            	}
            }
        }
    }
    
    /**
     * Column order here must match the positional reads in fillInObject, from 1 for ORIGINAL_NAME
     * through 14 for PURGE_OBJECT.
     */
    private String getQuery()
    {
    	return "SELECT ORIGINAL_NAME, OPERATION, TYPE, " +
    	       "TS_NAME, CREATETIME, DROPTIME, " +
    	       " DROPSCN, PARTITION_NAME, CAN_UNDROP, CAN_PURGE, SPACE, " +
    	       "RELATED, BASE_OBJECT, PURGE_OBJECT " + 
    	       "FROM RECYCLEBIN WHERE OBJECT_NAME = ? ";
    }
}
