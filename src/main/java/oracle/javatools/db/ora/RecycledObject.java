/*
 * Holds one recycle-bin entry: the dropped object's original name and type, the operation,
 * tablespace, times, SCN, partition, space and undrop/purge flags, plus IDs of the related, base
 * and purge objects. Every getter and setter calls checkInit before touching its field. copyTo and
 * equals cover each of these fields on top of the superclass state, so a new field must be added
 * to both copyToImpl and equalsImpl.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Schema;
import oracle.javatools.util.ModelUtil;

class RecycledObject extends AbstractSchemaObject
{
	/**
	 * Type string returned by getType and passed by RecycledObjectBuilder as its object type.
	 */
	public static final String TYPE = "RECYCLEBIN";

    public static final String OPERATION_DROP = "DROP";
    public static final String OPERATION_TRUNCATE = "TRUNCATE";

    private String m_originalName;
    private String m_originalType;
    private String m_operation;
    private String m_tsName;
    private String m_createTime;
    private String m_dropTime;
    private String m_partitionName;
    private boolean m_canUndrop;
    private boolean m_canPurge;
    private int m_dropSCN;
    private int m_space;
	
    private DBObjectID m_related;
    private DBObjectID m_base;
    private DBObjectID m_purge;
	
    /**
     * Called by both constructors so the two numeric fields start at -1 instead of 0, whichever
     * constructor is used; the flags stay false and the strings and IDs null.
     */
    private void initFields()
    {
    	this.m_dropSCN = -1;
    	this.m_space = -1;
    }
    
	/**
	 * No-argument form, used by copyTo when no target is supplied.
	 */
	public RecycledObject()
	{
		super();
		initFields();
	}
	
	public RecycledObject(String name, Schema schema, DBObjectID id)
	{
		super(name, schema, id);
		initFields();
	}
	
    public String getType()
    {
        return TYPE;
    }

    public String getOriginalName()
    {
        this.checkInit();
        return this.m_originalName;
    }
    
    public void setOriginalName(String origName)
    {
        this.checkInit();
        this.m_originalName = origName;
    }

    public String getOriginalType()
    {
        this.checkInit();
        return this.m_originalType;
    }
   
    public void setOriginalType(String origType)
    {
        this.checkInit();
        this.m_originalType = origType;
    }
    public String getOperation()
    {
        this.checkInit();
        return this.m_operation;
    }
    
    /**
     * A value with length must be exactly DROP or TRUNCATE, matched case-sensitively, or
     * IllegalArgumentException is thrown; a value that ModelUtil.hasLength rejects is stored
     * without the check. Example: drop fails, DROP passes.
     */
    public void setOperation(String operation)
    {
        this.checkInit();

        if(ModelUtil.hasLength(operation))
        {
            if(!operation.equals(OPERATION_DROP) && !operation.equals(OPERATION_TRUNCATE))
                throw new IllegalArgumentException("operation must be DROP or TRUNCATE");
        }

        this.m_operation = operation;
    }

    public String getTablespaceName()
    {
        this.checkInit();
        return this.m_tsName;
    }
    
    public void setTablespaceName(String tsName)
    {
        this.checkInit();
        this.m_tsName = tsName;
    }
    
    /**
     * Times are kept as the strings read, with no parsing.
     */
    public String getCreateTime()
    {
        this.checkInit();
        return this.m_createTime;
    }
    
    public void setCreateTime(String createTime)
    {
        this.checkInit();
        this.m_createTime = createTime;
    }

    public String getPartitionName()
    {
        this.checkInit();
        return this.m_partitionName;
    }
    
    public void setPartitionName(String partName)
    {
        this.checkInit();
        this.m_partitionName = partName;
    }

    public String getDropTime()
    {
        this.checkInit();
        return this.m_dropTime;
    }
    
    public void setDropTime(String dropTime)
    {
        this.checkInit();
        this.m_dropTime = dropTime;
    }

    public boolean canUndrop()
    {
        this.checkInit();
        return this.m_canUndrop;
    }
    
    public void setCanUndrop(boolean canUndrop)
    {
        this.checkInit();
        this.m_canUndrop = canUndrop;
    }

    public boolean canPurge()
    {
        this.checkInit();
        return this.m_canPurge;
    }
    
    public void setCanPurge(boolean canPurge)
    {
        this.checkInit();
        this.m_canPurge = canPurge;
    }

    public int getSpace()
    {
        this.checkInit();
        return this.m_space;
    }
    
    /**
     * Starts at -1; no range is enforced.
     */
    public void setSpace(int space)
    {
        this.checkInit();
        this.m_space = space;
    }

    public int getDropSCN()
    {
        this.checkInit();
        return this.m_dropSCN;
    }
    
    public void setDropSCN(int dropSCN)
    {
        this.checkInit();
        this.m_dropSCN = dropSCN;
    }

    public DBObjectID getPurgeObjectID()
    {
        this.checkInit();
        return this.m_purge;
    }
    
    public void setPurgeObjectID(DBObjectID id)
    {
        this.checkInit();
        this.m_purge = id;
    }

    public DBObjectID getBaseObjectID()
    {
        this.checkInit();
        return this.m_base;
    }
    
    public void setBaseObjectID(DBObjectID id)
    {
        this.checkInit();
        this.m_base = id;
    }

    public DBObjectID getRelatedObjectID()
    {
        this.checkInit();
        return this.m_related;
    }
    
    public void setRelatedObjectID(DBObjectID id)
    {
        this.checkInit();
        this.m_related = id;
    }

    /**
     * A null target gets a new instance; any other target must be a RecycledObject or the cast
     * throws ClassCastException. The filled copy is returned.
     */
    public Object copyTo(Object target)
    {
    	RecycledObject copy = ((target == null) ? new RecycledObject() :
    		                                      (RecycledObject)target);

    	this.copyToImpl(copy);
    	return copy;
    }
    
    /**
     * Assigns fields directly rather than through setters, so neither checkInit nor the operation
     * check runs on the copy. The three IDs are shared references, not duplicated.
     */
    protected void copyToImpl(RecycledObject copy)
    {
    	super.copyToImpl(copy);
    	
        copy.m_originalName = this.m_originalName;
        copy.m_originalType = this.m_originalType;
        copy.m_operation = this.m_operation;
        copy.m_tsName = this.m_tsName;
        copy.m_createTime = this.m_createTime;
        copy.m_dropTime = this.m_dropTime;
        copy.m_dropSCN = this.m_dropSCN;
        copy.m_partitionName = this.m_partitionName;
        copy.m_canUndrop = this.m_canUndrop;
        copy.m_canPurge = this.m_canPurge;
        
        copy.m_related = this.m_related;
        copy.m_base = this.m_base;
        copy.m_purge = this.m_purge;
        copy.m_space = this.m_space;
    }
    
    /**
     * True only for another RecycledObject whose superclass state and every field here match.
     * String and ID fields are compared through ModelUtil.areEqual, and numbers and flags with ==.
     */
    public boolean equals(Object obj)
    {
    	return (obj instanceof RecycledObject) && this.equalsImpl((RecycledObject)obj);
    }
    
    protected boolean equalsImpl(RecycledObject target)
    {
    	return super.equalsImpl(target) &&
               ModelUtil.areEqual(this.m_originalName, target.m_originalName) &&
               ModelUtil.areEqual(this.m_originalType, target.m_originalType) &&
    		   ModelUtil.areEqual(this.m_operation, target.m_operation) &&
    		   ModelUtil.areEqual(this.m_tsName, target.m_tsName) &&
    		   ModelUtil.areEqual(this.m_createTime, target.m_createTime) &&
    		   ModelUtil.areEqual(this.m_dropTime, target.m_dropTime) &&
    		   ModelUtil.areEqual(this.m_partitionName, target.m_partitionName) &&
    		   ModelUtil.areEqual(this.m_related, target.m_related) &&
               ModelUtil.areEqual(this.m_base, target.m_base) &&
               ModelUtil.areEqual(this.m_purge, target.m_purge) &&
               (this.m_dropSCN == target.m_dropSCN) &&
               (this.m_space == target.m_space) &&
               (this.m_canUndrop == target.m_canUndrop) &&
               (this.m_canPurge == target.m_canPurge);
    }
}
