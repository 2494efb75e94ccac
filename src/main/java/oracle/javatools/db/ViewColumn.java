package oracle.javatools.db;

import java.util.Collection;
import java.util.Map;

import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.sql.SelectObject;
import oracle.javatools.util.ModelUtil;

/**
 * An implementation of a {@link Column} for a {@link View} where the
 * name and type of the column are determined by the {@link oracle.javatools.db.sql.SQLQuery}
 * used to define the {@link View}.
 */
public class ViewColumn extends Column
{
	private DBObjectID m_selectID;

	public ViewColumn()
	{
		super();
	}

	public ViewColumn(DBObjectID selectID)
	{
		super();
		setSelectObjectID(selectID);
	}

	public DBObjectID getSelectObjectID()
	{
		return m_selectID;
	}

	public void setSelectObjectID(DBObjectID selectID)
	{
		m_selectID = selectID;
	}

	private SelectObject getSelectObject()
	{
		if (m_selectID != null)
		{
			try
			{
				// A resolution failure is swallowed and treated as no select object, so getName
				// can fall back to null instead of throwing.
				return (SelectObject) m_selectID.resolveID();
			}
			catch (DBException dbe)
			{
				// do nothing
			}
		}
		return null;
	}

	/**
	 * @return name of this column.  This is the name
	 * assigned to this column or the name as derived
	 * from the select list using {@link SelectObject#getName()}
	 */
	public String getName()
	{
		String retval = super.getName();
		// An explicitly stored name takes precedence; the select object's name is used only when
		// none was stored.
		if (retval == null)
		{
			SelectObject sel = getSelectObject();
			retval = (sel == null) ? null : sel.getName();
		}
		return retval;
	}

	/**
	 * This setting is ignored, the name of the column
	 * is defined by the {@link SelectObject} associated
	 * with the column.
	 */
	public void setName(String name)
	{
	}

	/* @see DBObject.getReferenceIDsImpl( Collection) */
	protected void getReferenceIDsImpl(Collection refs)
	{
		super.getReferenceIDsImpl(refs);
		// A null select ID is never added to the collected references.
		if (m_selectID != null)
		{
			refs.add(m_selectID);
		}
	}

	/**
	 * @return always <code>null</code>.  DataTypeUsage will be
	 * defined by the {@link SelectObject} associated with this
	 * ViewColumn
	 */
	public DataTypeUsage getDataTypeUsage()
	{
		// Always null regardless of setDataTypeUsage, which stores nothing.
		return null;
	}

	/**
	 * Doesn't do anything, the data type usage for this column
	 * will be derived from the {@link SelectObject} associated
	 * with this ViewColumn
	 */
	public void setDataTypeUsage(DataTypeUsage dataTypeUsage)
	{
	}

	/* (non-Javadoc)
	 * @see oracle.javatools.db.Column#equals(java.lang.Object)
	 */
	public boolean equals(Object target)
	{
		return (target instanceof ViewColumn) && equalsImpl((ViewColumn) target);
	}

	/* (non-Javadoc)
	 * @see oracle.javatools.db.Column#equalsImpl(oracle.javatools.db.Column)
	 */
	public boolean equalsImpl(ViewColumn copy)
	{
		return super.equalsImpl(copy)
				&& ModelUtil.areEqual(m_selectID, copy.m_selectID);
	}

	/* (non-Javadoc)
	 * @see oracle.javatools.db.Column#copyTo(java.lang.Object)
	 */
	public Object copyTo(Object target)
	{
		ViewColumn copy = (target == null) ? new ViewColumn()
				: (ViewColumn) target;
		copyToImpl(copy);
		return copy;
	}

	/* (non-Javadoc)
	 * @see oracle.javatools.db.Column#copyToImpl(oracle.javatools.db.Column)
	 */
	protected void copyToImpl(ViewColumn copy)
	{
		super.copyToImpl(copy);
		// The select ID is shared with the copy rather than duplicated.
		copy.m_selectID = m_selectID;
	}

	/**
	 * @see DBObject.replaceReferenceIDs( Map)
	 */
	public boolean replaceReferenceIDs(Map idMap)
	{
		// The select ID is remapped here and the superclass mapping is always applied as well.
		boolean replaced = false;
		if ((m_selectID != null) && (idMap.containsKey(m_selectID)))
		{
			m_selectID = (DBObjectID) idMap.get(m_selectID);
			replaced = true;
		}
		return super.replaceReferenceIDs(idMap) || replaced;
	}
}
