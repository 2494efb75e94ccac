package oracle.javatools.db.datatypes;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.DBObjectID;

/**
 * <p>
 * The ObjectTypeUsage stores information about specific usages of an ObjectTypes.</p>
 */
public class ObjectTypeUsage implements DataTypeUsage
{
    public ObjectTypeUsage(){
    }

    public ObjectTypeUsage(ObjectType dataType)
    {
        m_dataTypeID = dataType.getID();
    }

    public void setDataTypeID(DBObjectID id)
    {
        m_dataTypeID = id;
    }

    public DBObjectID getDataTypeID()
    {
        return m_dataTypeID;
    }
    
    public void setAttributeValues(Map attributeValues)
    {    
            // We want to do this, but Types don't have attributes.
    }
    
    public Map getAttributeValues()
    {
        // Types don't have attributes.
        return new HashMap();
    }
    

    public Object getAttributeValue(String name)
    {
        // Types don't have attributes.
        return null;
    }

    public void putAttributeValue(String name, Object value)
    {
        // Types don't have attributes.
    }

    public void deleteAttributeValue(String name)
    {
        // Types don't have attributes.
    }

    public boolean hasAttributeValue(String name)
    {
        // Types don't have attributes.
        return false;
    }
    
    /**
     * Copies this usage into the given target, or into a new instance if the target is null.
     */
    public Object copyTo(Object target)
    {
        final ObjectTypeUsage copy;
        if (target != null) copy = (ObjectTypeUsage) target;
        else copy = new ObjectTypeUsage();
        // Calls the protected overload, since the argument's static type is ObjectTypeUsage.
        copyTo(copy);

        return copy;
    }
    
    protected Object copyTo(ObjectTypeUsage target)
    {
        target.m_dataTypeID = m_dataTypeID;        
        return target;
    }
    
    public boolean equals(Object target)
    {
        return target instanceof ObjectTypeUsage
                 && equalsImpl((ObjectTypeUsage) target);
    }
    
    protected boolean equalsImpl(ObjectTypeUsage target)
    {
        // IDs are compared by reference, so two equal but distinct ID objects make the usages
        // unequal.
        return  (m_dataTypeID == target.m_dataTypeID);
    }
    
    private DBObjectID m_dataTypeID;
}
