/*
 * Fills a View from the Oracle data dictionary. The inherited relation fill-in runs first, then
 * the view's stored query text is read from ALL_VIEWS. A trailing WITH CHECK OPTION or WITH READ
 * ONLY clause is moved out of the text into the view's query restriction, and the rest becomes a
 * NonDeclarativeSQLQuery.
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
import oracle.javatools.db.View;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;

class OracleViewBuilder extends OracleRelationBuilder
{
    private static final String VIEW_TEXT_QUERY = "SELECT TEXT_LENGTH, TEXT FROM SYS.ALL_VIEWS WHERE OWNER = ? AND VIEW_NAME = ?";

    protected OracleViewBuilder(BaseOracleDatabase db)
    {
        super(db, "VIEW");
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        View view = new View(name, schema);

        view.setID(id);
        return view;
    }

    protected void fillInObject(SchemaObject obj) throws DBException
    {
        // Runs before the text query so the relation-level data is in place; a DBException thrown
        // here stops the view text from being read.
        super.fillInObject(obj);

        View view = (View)obj;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            Connection conn = this.getConnection();
            String schemaName = AbstractDBObjectProvider.convertObject(view.getSchema());
            String objName = view.getName();

            stmt = conn.prepareStatement(VIEW_TEXT_QUERY);
            stmt.setString(1, schemaName);
            stmt.setString(2, objName);
            this.sqlTrace(VIEW_TEXT_QUERY, new Object[]{schemaName, objName});

            rs = stmt.executeQuery();

            if(rs.next())
            {
            	rs.getInt(1);
            	String txt = rs.getString(2);
            	
            	// With no row or with null text, the view's SQL query is not set.
            	if(txt != null)
                {
                    // The suffix test ignores case and trailing whitespace. The cut ends one
                    // character before the last WITH, which also drops the separating space:
                    // select * from t with read only becomes select * from t.
                    if(txt.toUpperCase().trim().endsWith("WITH CHECK OPTION"))
                    {
                        view.setQueryRestriction("WITH CHECK OPTION");
                        txt = txt.substring(0, txt.toUpperCase().lastIndexOf("WITH") - 1);
                    }
                    else if(txt.toUpperCase().trim().endsWith("WITH READ ONLY"))
                    {
                        view.setQueryRestriction("WITH READ ONLY");
                        txt = txt.substring(0, txt.toUpperCase().lastIndexOf("WITH") - 1);
                    }
                            
                    view.setSQLQuery(new NonDeclarativeSQLQuery(txt));
                }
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
