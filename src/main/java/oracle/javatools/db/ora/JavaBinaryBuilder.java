/*
 * Builds Java class or Java resource objects, depending on the builder's object type. Filling in
 * an object runs a PL/SQL block that converts the name to its short form, exports the class or
 * resource into a session-scoped temporary BLOB, and returns that BLOB. The bytes are copied into
 * the object. A second call on the same connection then frees the temporary BLOB.
 */
package oracle.javatools.db.ora;

import java.io.DataInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.BinaryObject;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.JavaClass;
import oracle.javatools.db.JavaResource;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.BLOB;

final class JavaBinaryBuilder
  extends OracleDBObjectBuilder
{
  /**
   * The block's parameters are: 1 for the object name, 2 for the schema name, and 3 for the BLOB
   * returned as an out parameter.
   */
  private static final String CLASS_QUERY =
    "declare "+
    "  v_shortname varchar2(30); "+
    "  lob BLOB; "+
    "begin "+
    "  v_shortname := dbms_java.shortname( ? ); "+
    "  dbms_lob.createtemporary(lob, true, dbms_lob.SESSION); "+
    "  dbms_java.export_class(v_shortname, ?, lob); "+
    "  ? := lob; "+
    "end; ";

  private static final String RESOURCE_QUERY =
    "declare "+
    "  v_shortname varchar2(30); "+
    "  lob BLOB; "+
    "begin "+
    "  v_shortname := dbms_java.shortname( ? ); "+
    "  dbms_lob.createtemporary(lob, true, dbms_lob.SESSION); "+
    "  dbms_java.export_resource(v_shortname, ?, lob); "+
    "  ? := lob; "+
    "end; ";

  private static final String FREE_BLOB =
    "call dbms_lob.freetemporary("+
    "?)";

  JavaBinaryBuilder(BaseOracleDatabase db, String dbObjectType)
  {
    super(db, dbObjectType);
  }

  /**
   * Any object type other than "JAVA CLASS" is treated as a resource, both here and in
   * createObject.
   */
  private String _getSQL()
  {
    return "JAVA CLASS".equals(getObjectType()) ? CLASS_QUERY : RESOURCE_QUERY;
  }

  public SchemaObject createObject(String name, Schema schema, DBObjectID id)
  {
    BinaryObject result = "JAVA CLASS".equals(getObjectType())? (BinaryObject) new JavaClass(name, schema): 
      (BinaryObject) new JavaResource(name, schema);
    result.setID(id);
    return result;
  }

  protected void fillInObject(SchemaObject object)
    throws DBException
  {
    BinaryObject result = (BinaryObject) object;
    Schema schema = result.getSchema();
    String name = result.getName();
    Connection conn = getConnection();
    OracleCallableStatement ocs = null;
    try
    {
      String schemaName = AbstractDBObjectProvider.convertObject(schema);

      // export the java class or resource into a temporary BLOB
      ocs = (OracleCallableStatement) conn.prepareCall(_getSQL());
      ocs.setString(1, name);
      ocs.setString(2, schemaName);
      ocs.registerOutParameter(3, Types.BLOB);
      ocs.execute();
      BLOB b = ocs.getBLOB(3); 
      new DataInputStream(b.getBinaryStream());
      // The array is sized from the BLOB length cast to int. It is then replaced by the array
      // getBytes returns; BLOB offsets start at 1.
      byte[] byteArray = new byte[(int)b.length()];        
      byteArray = b.getBytes(1,byteArray.length);
      result.setBytes(byteArray);
      // The export statement is closed before the variable is reused for the free call, so the
      // finally block only has to close the second statement.
      ocs.close();
      ocs = (OracleCallableStatement) conn.prepareCall(FREE_BLOB);
      ocs.setBLOB (1, b);
      ocs.execute();
    }
    catch (SQLException ex)
    {
      throw new DBException(ex);
    }
    finally
    {
      if (ocs != null)
      {
        try
        {
          ocs.close();
        }
        catch (Exception ex)
        { //ignore
        }
      }
    }
  }
}
