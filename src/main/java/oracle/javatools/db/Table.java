package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * A <code>Table</code> is a type of relation that stores data.
 */
public class Table extends Relation {

	public static final String TABLE_TYPE_KEY = "TableType";

	public static final String TABLE_TYPE_NORMAL = "Normal";

	public static final String TABLE_TYPE_TRANSACTION_TEMP = "Transaction";

	public static final String TABLE_TYPE_SESSION_TEMP = "Session";

	private List _indexes = new ArrayList();

	public Table() {
		// Every new table starts as a normal table; the no-argument constructor must set it too,
		// since it bypasses the other constructor.
		setProperty(TABLE_TYPE_KEY, TABLE_TYPE_NORMAL);
	}

	public Table(String name, Schema schema) {
		super(name, schema);
		setProperty(TABLE_TYPE_KEY, TABLE_TYPE_NORMAL);
	}

	/** @see DBObject#copyTo(Object) */
	public Object copyTo(Object target) {
		Table obj = (target != null) ? (Table) target : new Table();
		copyToImpl(obj);
		return obj;
	}

	/** @see DBObject#copyTo(Object) */
	protected void copyToImpl(Table obj) {
		super.copyToImpl(obj);
		// Each index is copied on its own so the copy owns separate Index objects; setIndexes then
		// points them at the copy and detaches any indexes the target held.
		Index[] idxs = getIndexes();
		Index[] idxCp = new Index[idxs.length];
		for (int i = 0; i < idxs.length; i++)
			idxCp[i] = (Index) idxs[i].copyTo(null);
		obj.setIndexes(idxCp);
	}

	/** @see java.lang.Object#equals(Object) */
	public boolean equals(Object target) {
		return (target instanceof Table) && equalsImpl((Table) target);
	}

	/** @see DBObject#equalsImpl(oracle.javatools.db.DBObject) */
	protected boolean equalsImpl(Table target) {
		// Size equality plus containsAll compares the index lists as collections, ignoring order;
		// with duplicate entries this check is not strict.
		return super.equalsImpl(target)
				&& (target._indexes.size() == _indexes.size())
				&& (target._indexes.containsAll(_indexes));
	}

	/** @see DBObject#getType() */
	public String getType() {
		return TYPE;
	}

	/**
	 * Gets the indexes for this table.
	 * 
	 * @return the <code>Index</code> objects for this table. The order is
	 *         unspecified.
	 */
	public Index[] getIndexes() {
		checkInit();
		return (Index[]) _indexes.toArray(new Index[_indexes.size()]);
	}

	/**
	 * Sets the indexes for this table.
	 * 
	 * @param indexes the possibly <code>null</code>
	 *                array of <code>Index</code>
	 *                objects for this table. Any <code>Index</code> objects NOT
	 *                included in this list which previously existed will be
	 *                removed from this <code>Table</code>. The order of the
	 *                indexes is unspecified.
	 */
	public void setIndexes(Index[] indexes) {
		checkInit();
		// clear out the old list
		Index[] old = getIndexes();
		// Old indexes are detached before the list is cleared, so no index keeps pointing at a
		// table that no longer lists it.
		for (int i = 0; i < old.length; i++)
			old[i].setTable(null);
		_indexes.clear();

		// set up the new list
		if (indexes == null)
			indexes = new Index[0];
		int len = indexes.length;
		for (int i = 0; i < len; i++)
			addIndex(indexes[i]);
	}

	/**
	 * Adds an index to this table.
	 * 
	 * @param index the <code>Index</code> to add.
	 */
	public void addIndex(Index index) {
		checkInit();
		// Duplicates are ignored, so adding the same index twice leaves one entry and calls
		// setTable only once.
		if (!_indexes.contains(index)) {
			index.setTable(this);
			_indexes.add(index);
		}
	}

	/**
	 * Removes an index from this table.
	 * 
	 * @param index the <code>Index</code>
	 *               object to remove. No error is thrown if it does not exist.
	 */
	public void removeIndex(Index index) {
		checkInit();
		// setTable(null) runs only when the index was actually present, so removing a foreign
		// index leaves its table link alone.
		if (_indexes.remove(index)) {
			index.setTable(null);
		}
	}

	/**
	 * Gets an index of this table by name.
	 * 
	 * @param idxName non-<code>null</code> name
	 * @return the matching <code>Index</code> or <code>null</code> if none has
	 *         the same name
	 */
	public Index getIndex(String idxName) {
		checkInit();
		Index ret = null;
		Index[] idxArray = getIndexes();
		// The search runs from the end, so with duplicate names the most recently added index
		// wins; a null name matches an index whose name is null.
		for (int i = idxArray.length - 1; i >= 0; i--) {
			if (ModelUtil.areEqual(idxName, idxArray[i].getName())) {
				ret = idxArray[i];
				break;
			}
		}
		return ret;
	}

	protected void getOwnedObjectsImpl(Collection c, String objectType) {
		super.getOwnedObjectsImpl(c, objectType);
		// A null objectType means all types, so indexes are included both for null and for
		// "INDEX".
		if (objectType == null || objectType.equals("INDEX"))
			c.addAll(_indexes);
	}

	/**
	 * The <code>Table.getType()</code> type.
	 */
	public static final String TYPE = "TABLE";
}
