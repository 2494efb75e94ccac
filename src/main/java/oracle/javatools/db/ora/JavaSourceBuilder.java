/*
 * Builds Java source objects and fills in their text through the line-reading path in
 * DBSourceBuilder, with the type fixed as "JAVA SOURCE".
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.JavaSource;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

final class JavaSourceBuilder
  extends DBSourceBuilder
{
  JavaSourceBuilder(BaseOracleDatabase db)
  {
    super(db, "JAVA SOURCE");
  }
  
  /**
   * The outer join to JAVASNM lets the requested name match LONGNAME when a short-name mapping
   * exists, and the plain NAME otherwise. The binds follow the type, owner, name order, and ORDER
   * BY LINE keeps the text in line order.
   */
  private static final String JAVA_SOURCE_QUERY = 
      "SELECT TEXT FROM SYS.ALL_SOURCE, JAVASNM" +
      " WHERE TYPE = ? AND OWNER = ? AND NAME = SHORT(+) AND NVL(LONGNAME,NAME) = ? ORDER BY LINE";

  public SchemaObject createObject(String name, Schema schema, DBObjectID id)
  {
    JavaSource result = new JavaSource(name, schema);
    result.setID(id);
    return result;
  }

  protected void fillInObject(SchemaObject object)
    throws DBException
  {
    JavaSource src = (JavaSource) object;
    // If no rows are found, getSource returns null and the source is set to null.
    src.setSource(getSource(src));
  }

  protected String getQuery()
  {
    return JAVA_SOURCE_QUERY;
  }
}
