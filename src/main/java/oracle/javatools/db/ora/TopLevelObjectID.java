/*
 * Identifies a top-level Oracle object by numeric ID and type string, and keeps its database for
 * lookup. Equality compares only the number and the type; resolveID asks the database to find the
 * object.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObjectID;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.util.ModelUtil;

/**
 * ID for a top-level object, identified by its numeric object ID and
 * its object type.
 */
public final class TopLevelObjectID extends AbstractDBObjectID
{
	private int _id;
	private BaseOracleDatabase _db;
	private String _label;
	private int _hash;
	
	/**
	 * Reached only through createObjectID; the asserts are checked only when assertions are
	 * enabled.
	 */
	private TopLevelObjectID(int id, String type, BaseOracleDatabase db)
	{
		assert(id != 0);
		assert(type != null);
		assert(db != null);
		
		_id = id;
		this.setType(type);
		_db = db;
	}
	
	/**
	 * The strict flag does not change the result.
	 */
	public boolean equals(DBObjectID id, boolean strict)
	{
		return (id instanceof TopLevelObjectID) &&
		       this.equalsImpl((TopLevelObjectID)id);
	}
	
	public int getID()
	{
		return _id;
	}
	
	public BaseOracleDatabase getDatabase()
	{
		return _db;
	}
	
	public DBObject resolveID() throws DBException
	{
		return _db.findByID(this);
	}
	
	/**
	 * Built once and cached under the object's lock; for example, type TABLE with ID 42 gives
	 * TABLE(42).
	 */
	public synchronized String toString()
	{
		if(_label == null)
			_label = this.getType() + '(' + _id + ')';
		
		return _label;
	}

	private boolean equalsImpl(TopLevelObjectID target)
	{
		return (target._id == _id) &&
		       ModelUtil.areEqual(target.getType(), this.getType());
	}
	
	public static DBObjectID createObjectID(int id, String type,
			                                BaseOracleDatabase db)
	{
		return new TopLevelObjectID(id, type, db);
	}
}
