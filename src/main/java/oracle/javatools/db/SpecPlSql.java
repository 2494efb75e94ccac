package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * Base type for PL/SQL objects that have a specification, holding attributes
 * and methods, and a body.
 */
public abstract class SpecPlSql extends PlSql
{
	private List _attribList;
	private List _methodList;
	private boolean _isFinal;
	private boolean _isInstantiable;
	private String _body;

	private void initFields()
	{
		// The lists exist from construction on, so copyToImpl can clear the target's lists
		// directly.
		_attribList = new ArrayList();
		_methodList = new ArrayList();
	}

	protected SpecPlSql()
	{
		super();
		initFields();
	}

	protected SpecPlSql(String name, Schema schema)
	{
		super(name, schema);
		initFields();
	}

	protected void copyToImpl(SpecPlSql copy)
	{
		super.copyToImpl(copy);
		// The target's lists are cleared first so a reused target keeps none of its old entries.
		// The copies are added through addAttribute and addMethod, so each one is reparented to
		// the copy.
		copy._attribList.clear();
		for (Iterator iter = _attribList.iterator(); iter.hasNext();)
		{
			PlSqlAttribute att = (PlSqlAttribute) iter.next();
			copy.addAttribute((PlSqlAttribute) att.copyTo(null));
		}
		copy._methodList.clear();
		for (Iterator iter = _methodList.iterator(); iter.hasNext();)
		{
			PlSqlMethod met = (PlSqlMethod) iter.next();
			copy.addMethod((PlSqlMethod) met.copyTo(null));
		}
		copy._body = _body;
	}

	protected boolean equalsImpl(SpecPlSql target) {
		boolean equals = super.equalsImpl(target) &&
				ModelUtil.areEqual(_attribList, target._attribList) &&
				ModelUtil.areEqual(_methodList, target._methodList) &&
				ModelUtil.areEqual(_body, target._body);
		return equals;
	}

	/**
	 * Sets the attributes for this type.
	 * @param newAttribs The attributes to apply.
	 */
	public void setAttributes(PlSqlAttribute[] newAttribs)
	{
		checkInit();
		// Old attributes are detached before the list is replaced so they stop pointing at this
		// object.
		for (Iterator iter = _attribList.iterator(); iter.hasNext();)
		{
			((PlSqlAttribute) iter.next()).setSpecPlSql(null);
		}
		// null is treated as an empty array and leaves no attributes.
		if (newAttribs == null)
		{
			newAttribs = new PlSqlAttribute[0];
		}
		int len = newAttribs.length;
		// A new list is built, and every element must be non-null. Unlike addAttribute, duplicates
		// in the array are all added.
		_attribList = new ArrayList(len);
		for (int i = 0; i < len; i++)
		{
			newAttribs[i].setSpecPlSql(this);
			_attribList.add(newAttribs[i]);
		}
	}

	/**
	 * Returns the attributes for this type.
	 * @return the attributes for this type.
	 */
	public PlSqlAttribute[] getAttributes()
	{
		checkInit();
		return (PlSqlAttribute[]) _attribList.toArray(new PlSqlAttribute[_attribList.size()]);
	}

	/**
	 * Adds an attribute.
	 * @param att The attribute being added to the current structure.
	 * @throws NullPointerException if the argument is null.
	 */
	public void addAttribute(PlSqlAttribute att)
	{
		checkInit();
		// An attribute already present by equals is ignored and is not reparented again.
		if (!_attribList.contains(att))
		{
			att.setSpecPlSql(this);
			_attribList.add(att);
		}
	}

	/**
	 * Adds an attribute.
     * @param index at which to insert the attribute
	 * @param att The attribute being added to the current type.
	 * @throws NullPointerException if the argument is null.
	 */
	public void addAttribute(int index, PlSqlAttribute att)
	{
		checkInit();
		if (!_attribList.contains(att))
		{
			att.setSpecPlSql(this);
			// index must be between 0 and the current size, inclusive, or ArrayList throws.
			_attribList.add(index, att);
		}
	}

	/**
	 * Returns a named attribute, or null if not found.
	 * @param name The attribute name to look for.
	 * @return a named attribute, or null if not found.
	 */
	public PlSqlAttribute getAttribute(String name)
	{
		checkInit();
		// A null name always gives null; otherwise the first attribute with that name wins.
		if (name != null)
		{
			for (Iterator iter = _attribList.iterator(); iter.hasNext();)
			{
				PlSqlAttribute curr = (PlSqlAttribute) iter.next();
				if (ModelUtil.areEqual(curr.getName(), name))
				{
					return curr;
				}
			}
		}
		return null;
	}
	/**
	 * Removes an attribute.
	 * @param att The attribute being removed from the current type.
	 */
	public void removeAttribute(PlSqlAttribute att)
	{
		checkInit();
		if (_attribList.contains(att))
		{
			// Only an attribute that was present is detached from this object.
			_attribList.remove(att);
			att.setSpecPlSql(null);
		}
	}

	/**
	 * Sets the methods for this type.
	 * @param newMethods The methods to apply.
	 */
	public void setMethods(PlSqlMethod[] newMethods)
	{
		checkInit();
		// Old methods are detached before the list is replaced so they stop pointing at this
		// object.
		for (Iterator iter = _methodList.iterator(); iter.hasNext();)
		{
			((PlSqlMethod) iter.next()).setSpecPlSql(null);
		}
		if (newMethods == null)
		{
			newMethods = new PlSqlMethod[0];
		}
		int len = newMethods.length;
		// A new list is built, and every element must be non-null. Unlike addMethod, duplicates in
		// the array are all added.
		_methodList = new ArrayList(len);
		for (int i = 0; i < len; i++)
		{
			newMethods[i].setSpecPlSql(this);
			_methodList.add(newMethods[i]);
		}
	}

	/**
	 * Returns the methods for this type.
	 * @return the methods for this type.
	 */
	public PlSqlMethod[] getMethods()
	{
		checkInit();
		return (PlSqlMethod[]) _methodList.toArray(new PlSqlMethod[_methodList.size()]);
	}

	/**
	 * Adds an method.
	 * @param method The method being added to the current type.
	 * @throws NullPointerException if the argument is null.
	 */
	public void addMethod(PlSqlMethod method)
	{
		checkInit();
		// A method already present by equals is ignored and is not reparented again.
		if (!_methodList.contains(method))
		{
			method.setSpecPlSql(this);
			_methodList.add(method);
		}
	}

	/**
	 * Adds an method.
     * @param index at which to insert the method
	 * @param method The method being added to the current type.
	 * @throws NullPointerException if the argument is null.
	 */
	public void addMethod(int index, PlSqlMethod method)
	{
		checkInit();
		if (!_methodList.contains(method))
		{
			method.setSpecPlSql(this);
			// index must be between 0 and the current size, inclusive, or ArrayList throws.
			_methodList.add(index, method);
		}
	}

	/**
	 * Returns a named method, or null if not found.
	 * @param name The method name to look for.
	 * @return a named method, or null if not found.
	 */
	public PlSqlMethod getMethod(String name)
	{
		checkInit();
		// A null name always gives null; otherwise the first method with that name wins. Overloads
		// that share a name are not told apart.
		if (name != null)
		{
			for (Iterator iter = _methodList.iterator(); iter.hasNext();)
			{
				PlSqlMethod curr = (PlSqlMethod) iter.next();
				if (ModelUtil.areEqual(curr.getName(), name))
				{
					return curr;
				}
			}
		}
		return null;
	}
	/**
	 * Removes a method.
	 * @param method The method being removed from the current type.
	 */
	public void removeMethod(PlSqlMethod method)
	{
		checkInit();
		if (_methodList.contains(method))
		{
			_methodList.remove(method);
			method.setSpecPlSql(null);
		}
	}

	protected void getOwnedObjectsImpl(Collection c, String type)
	{
		super.getOwnedObjectsImpl(c, type);
		// A null type returns both attributes and methods; otherwise only the matching type string
		// selects a list.
		if (type == null || type.equals("TypeAttribute"))
		{
			c.addAll(_attribList);
		}
		if (type == null || type.equals("TypeMethod"))
		{
			c.addAll(_methodList);
		}
	}
	

	/**
	 * Returns the body source code.
	 * @return the body source code.
	 */
	public String getBodySource()
	{
		checkInit();
		return _body;
	}

	/**
	 * Sets the body source code.
	 * @param body The body source code.
	 */
	public void setBodySource(String body)
	{
		checkInit();
		_body = body;
	}

	public void setSource(String source) {
		super.setSource(source);
	}
}
