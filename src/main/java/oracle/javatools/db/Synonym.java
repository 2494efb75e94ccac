/*
 * Models a synonym: a schema object that holds the ID of the object it stands for, plus a flag
 * saying whether it is public. Copying, equality, reference collection and ID remapping each call
 * the superclass version first and then handle these two fields. Every accessor calls checkInit
 * before it reads or writes a field.
 */
package oracle.javatools.db;

import java.util.Collection;
import java.util.Map;

import oracle.javatools.util.ModelUtil;

/**
 * Associates a {@link Synonym} name with a {@link DBObject} reference.
 */
public class Synonym  extends AbstractSchemaObject
{
    private DBObjectID  _ref;
    private boolean     _public;
    
    public Synonym()
    {
        super();
    }
    
    public Synonym( String name, Schema schema, DBObjectID ref)
    {
        super( name, schema);
        _ref = ref;
    }
    
    public Object copyTo( Object target)
    {
        // A null target gets a new Synonym. A non-null target that is not a Synonym fails the cast
        // with a ClassCastException.
        Synonym obj = (target != null) ? (Synonym)target : new Synonym();
        copyToImpl( obj);
        return obj;
    }

    /* @see DBObject.copyTo(Object) */
    protected void copyToImpl( Synonym copy)
    {
        super.copyToImpl(copy);
        // The copy gets the same DBObjectID instance, not a clone of it.
        copy._ref    = _ref;
        copy._public = _public;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object target)
    {
        return (target instanceof Synonym) && equalsImpl((Synonym) target);
    }

    /* @see DBObject#equalsImpl(oracle.javatools.db.DBObject) */
    protected boolean equalsImpl( Synonym target)
    {
        // Both the reference ID and the public flag must match, on top of the inherited fields.
        return super.equalsImpl( target) &&
               (ModelUtil.areEqual( _ref, target._ref)) &&
               (_public == target._public);
    }
    
    public DBObjectID getReference()
    {
        checkInit();
        return _ref;
    }
    
    public void setReference( DBObjectID refID)
    {
        checkInit();
        _ref = refID;
    }
    
    public boolean isPublic()
    {
        checkInit();
        return _public;
    }
    
    public void setPublic( boolean b)
    {
        checkInit();
        _public = b;
    }
    
    /** @see DBObject.getType() */
    public String getType()
    {
        return TYPE;
    }
    
    /** @see AbstractDBObject.getReferenceIDsImpl( Collection) */
    protected void getReferenceIDsImpl( Collection refs)
    {
        super.getReferenceIDsImpl( refs);
        // A synonym with no target adds nothing beyond the inherited IDs.
        if (_ref != null) refs.add( _ref);
    }
    
    /** @see DBObject.replaceReferenceIDs( Map) */
    public boolean replaceReferenceIDs( Map idMap)
    {
        // The superclass mapping always runs, and the result reports whether this synonym's own
        // reference or any inherited ID was remapped.
        boolean changed = super.replaceReferenceIDs( idMap);
        if ((_ref != null) && (idMap.containsKey( _ref)))
        {
            // For example, if idMap maps A to B and _ref is A, then _ref becomes B and the method
            // returns true. If A maps to null, _ref becomes null.
            _ref = (DBObjectID)idMap.get( _ref);
            return true;
        }
        else return changed;
    }

    public static final String TYPE = "SYNONYM";
}
