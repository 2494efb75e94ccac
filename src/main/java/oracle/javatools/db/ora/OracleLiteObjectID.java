package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObjectID;
import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Schema;
import oracle.javatools.util.ModelUtil;

/**
 * Identifies an object in an OracleLite database by type, schema and name, optionally under a
 * parent ID; the label and equality are built from those three values.
 */
public class OracleLiteObjectID extends AbstractDBObjectID
{
    /**
     * Creates an OracleObjectID
     * @param schema may be <code>null</code> if an immediate parent
     *               is connected.
     * @param name the name of the object; may not be <code>null</code>
     * @param type the object type of the object; may not be <code>null</code>
     * @param db optional.
     * @return a valid object ID
     */
    static OracleLiteObjectID createObjectID(Schema schema, String name, String type, OracleLite db)
    {
        return new OracleLiteObjectID(schema, name, type, db, null);
    }

    /**
     * Creates an OracleObjectID for a child (column, inner type, etc) of a top-level
     * object (table, type).
     * @param schema may be <code>null</code> if an immediate parent
     * is connected.
     * @param name the name of the object; may not be <code>null</code>
     * @param type the object type of the object; may not be <code>null</code>
     * @param db optional.
     * @param parent the immediate parent
     * @return a valid object ID
     */
    static OracleLiteObjectID createObjectID(Schema schema, String name, String type, OracleLite db, OracleLiteObjectID parent)
    {
        return new OracleLiteObjectID(schema, name, type, db, parent);
    }

    /**
     * Every ID must carry a name, a type and a database, and either a schema or a parent to place
     * it.
     */
    private OracleLiteObjectID(Schema schema, String name, String type, OracleLite db, OracleLiteObjectID parent)
    {
        assert(name != null);
        assert(type != null);
        assert(schema != null || parent != null);
        assert(db != null);

        _schema = schema;
        _name = name;
        _db = db;
        setType(type);
        setParent(parent);
    }

    /**
     * Builds the label once per instance under the instance lock, e.g. "TABLE(SCOTT.EMP)", or
     * "TABLE(EMP)" when the schema converts to an empty string.
     */
    public String toString()
    {
        // for speed and immutability, we cache the label for a give ID instance.
        synchronized(this)
        {
            if (_label == null)
            {
                StringBuffer buf = new StringBuffer();
                buf.append(getType()).append('(');
                String schema = AbstractDBObjectProvider.convertObject(_schema);
                if (ModelUtil.hasLength(schema))
                {
                    buf.append(schema).append('.');
                }
                buf.append(_name).append(')');
                _label = buf.toString();
            }
        }
        return _label;
    }

    /**
     * An ID with a parent resolves through that parent; otherwise the database looks it up, which
     * fails if no database is set.
     */
    public DBObject resolveID() throws DBException
    {
        DBObject resolved = null;
        if (getParent() != null)
        {
            resolved = resolveFromParent();
        }
        else
        {
            if (_db == null)
            {
                throw new DBException(null, "ID has not been given a database to resolve with");
            }
            resolved = _db.findByID(this);
        }
        return resolved;
    }

    /**
     * package level access for builder, to help check its ID
     * @return the schma
     */
    Schema getSchema()
    {
        return _schema;
    }

    /**
     * Package level access as needed
     * @return the object name
     */
    String getName()
    {
        return _name;
    }

    /**
     * The strict flag is ignored; the parent and the database take no part in equality, so two
     * children with the same type, schema and name under different parents compare equal.
     */
    public boolean equals(DBObjectID id, boolean strict) {
        return id instanceof OracleLiteObjectID && equalsImpl((OracleLiteObjectID)id);
    }

    private boolean equalsImpl(OracleLiteObjectID target) {
        return ModelUtil.areEqual(getType(), target.getType()) &&
            ModelUtil.areEqual(_schema, target._schema) &&
            ModelUtil.areEqual(_name, target._name);
    }

    private Schema _schema;
    private String _name;
    private String _type;
    private OracleLite _db;
    private OracleLiteObjectID _parent;
    // label cached by toString
    private String _label;
}
