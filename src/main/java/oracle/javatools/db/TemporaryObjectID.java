/*
 * An ID that holds a DBObject directly, so resolveID returns it without any lookup. Instances are
 * made only through the two createID factories. One factory also records the original object this
 * one was derived from, and resolveOriginalID returns it. Two temporary IDs are equal when their
 * wrapped objects are equal. Any other ID kind is compared against the original's ID.
 */
package oracle.javatools.db;

import oracle.javatools.util.ModelUtil;

/**
 * A temporary <code>DBObjectID</code> that refers directly to a
 * <code>DBObject</code> instance, optionally remembering the original object
 * it was derived from.
 */
public class TemporaryObjectID implements DBObjectID
{
    private DBObject    _obj;
    private DBObject    _original;
    
    private TemporaryObjectID( DBObject obj)
    {
        _obj = obj;
        _original = null;
    }
    
    public boolean equals(Object obj)
    {
        // This overload only matches other temporary IDs, and it never asks the repository.
        return (obj instanceof TemporaryObjectID) && equals( (TemporaryObjectID)obj, false);
    }

    public boolean equals(DBObjectID id)
    {
        return equals( id, true);
    }

    public boolean equals(DBObjectID id, boolean lookInRepository)
    {
        if (id instanceof TemporaryObjectID)
            return ModelUtil.areEqual( _obj, ((TemporaryObjectID)id)._obj);
        else if ((id != null) && (_original != null))
            return id.equals( _original.getID(), lookInRepository);
        
        return false;
    }

    public String getType()
    {
        return _obj.getType();
    }

    public DBObjectID getParent()
    {
        return null;
    }

    public DBObject resolveID() throws DBException
    {
        return _obj;
    }
    
    public static DBObjectID createID( DBObject obj)
    {
        assert obj != null;
        return new TemporaryObjectID( obj);
    }
    
    public static DBObjectID createID( DBObject obj, DBObject original)
    {
        assert obj != null;
        TemporaryObjectID id = new TemporaryObjectID( obj);
        id._original = original;
        return id;
    }

    public DBObject resolveOriginalID() throws DBException
    {
        return _original;
    }

    @Override
    public int hashCode()
    {
        // Equality follows the wrapped objects' equals, so a constant hash keeps equal IDs in the
        // same bucket. The cost is linear lookups in hashed collections.
        return 1;
    }
}
