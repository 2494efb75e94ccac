/*
 * Builds functions, procedures, packages and object types as PL/SQL models and fills them from
 * stored source. fillInObject sets the source text, adds body source for types that have a
 * separate body, and then lets the model's declarator derive declarative information from that
 * text.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Function;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.Procedure;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.db.plsql.PlSqlDeclarator;

class PlSqlSourceBuilder extends DBSourceBuilder
{
    /**
     * Ordered by LINE so the returned text rows join in source order; the placeholders are type,
     * owner and name, in that order.
     */
    protected static final String PL_SQL_SOURCE_QUERY = "SELECT TEXT FROM SYS.ALL_SOURCE WHERE TYPE = ? AND OWNER = ? AND NAME = ? ORDER BY LINE";

    PlSqlSourceBuilder(BaseOracleDatabase db, String type)
    {
        super(db, type);

        // Any other type fails here, so the four branches in createObject cover every accepted
        // type.
        if(!"FUNCTION".equals(type) && !"PROCEDURE".equals(type) && 
           !"PACKAGE".equals(type) && !"TYPE".equals(type))
                throw new IllegalArgumentException("Illegal object type: " + type);
    }

    protected String getQuery()
    {
        return PL_SQL_SOURCE_QUERY;
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        PlSql result = null;

        String type = getObjectType();

        if("FUNCTION".equals(type))
            result = new Function(name, schema);
        else if("PROCEDURE".equals(type))
            result = new Procedure(name, schema);
        else if("PACKAGE".equals(type))
            result = new oracle.javatools.db.Package(name, schema);
        else if("TYPE".equals(type))
            result = new ObjectType(name, schema);

        if(result != null)
            result.setID(id);

        return result;
    }

    protected void fillInObject(SchemaObject object) throws DBException
    {
        PlSql result = (PlSql)object;
        String src = this.getSource(result);

        result.setSource(src);

        if(result instanceof SpecPlSql)
        {
            SpecPlSql spec = (SpecPlSql)result;
            String body = this.getBodySource(spec);

            spec.setBodySource(body);
        }

        // Runs after the source is set, since the declarator works from it; when no declarator is
        // returned, declarative information is not loaded.
        PlSqlDeclarator builder = result.getDeclarator(getDatabase());

        if(builder != null)
            builder.loadDeclarativeInfo(result);
    }
}
