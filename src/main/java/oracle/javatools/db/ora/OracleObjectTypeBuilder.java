package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DBException;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.datatypes.ObjectType;

/**
 * Builder for object types
 *
 * @see PlSqlSourceBuilder
 */
public class OracleObjectTypeBuilder extends PlSqlSourceBuilder
{
    /**
     * Parameter 1 is the owning schema and 2 is the type name; TYPECODE is selected column 1.
     */
    private static final String ORACLE8_TYPE_QUERY = "select TYPECODE from ALL_TYPES where OWNER = ? and TYPE_NAME = ? ";
    
    private static final int TQ_SELECT_TYPECODE = 1;
    
    private static final int TQ_WHERE_SCHEMA_POSITION = 1;
    private static final int TQ_WHERE_NAME_POSITION = 2;

    /**
     * Creates object builder for a type
     * @param db the database we work with
     * @param type is allowed only for "TYPE"
     * @throws IllegalArgumentException if type is not "TYPE"
     */
    public OracleObjectTypeBuilder(BaseOracleDatabase db, String type)
    {
        // Only "TYPE" is accepted, so a mismatched builder fails on construction rather than on
        // first use.
        super(db, type);
        if (!"TYPE".equals(type))
        {
            throw new IllegalArgumentException("Illegal object type: "+type);
        }
    }

    /**
     * Delegates to parent for fill-in logic common to all PL/SQL objects, then
     * fills the ObjectType with specific attributes of type objects.
     * @param obj cast to ObjectType
     * @throws DBException
     * @see PlSqlSourceBuilder#fillInObject
     */
    protected void fillInObject(SchemaObject obj) throws DBException
    {
        // Common PL/SQL details are filled in first; the type code is then added from ALL_TYPES.
        super.fillInObject(obj);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            ObjectType type = (ObjectType) obj;

            Connection conn = getConnection();
            String typeSchema = AbstractDBObjectProvider.convertObject(type.getSchema());
            String objName = obj.getName();
            stmt = conn.prepareStatement(ORACLE8_TYPE_QUERY);
            stmt.setString(TQ_WHERE_SCHEMA_POSITION, typeSchema);
            stmt.setString(TQ_WHERE_NAME_POSITION, objName);
            sqlTrace(ORACLE8_TYPE_QUERY, new Object[] {typeSchema, objName});
            rs = stmt.executeQuery();
            // With no matching row, the type code is left as it was.
            if (rs.next())
            {
                _updateType(type, rs);
            }
        } catch (SQLException ex) {
            throw new DBException(ex);
        } finally {
            // Close failures are swallowed so that they never hide the original exception or
            // result.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception ex) {}
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception ex) {}
            }
        }
    }
    
    private static void _updateType(ObjectType type, ResultSet rs) throws SQLException
    {
        String typeString = rs.getString(TQ_SELECT_TYPECODE);
        type.setTypeCode(typeString);
    }
}
