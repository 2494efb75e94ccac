/*
 * Implements each Name-taking method of javax.naming.Context by converting the Name with
 * toString() and calling the String overload, which subclasses supply together with the
 * environment methods. A Name therefore carries no structure here beyond its string form.
 * composeName is the only String method given a body in this class.
 */
package oracle.javatools.jndi;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * A context whose names are flat '/'-joined strings: every Name form is handed on to the String
 * form, which subclasses implement.
 */
abstract class FlatContext implements Context {

	public Object lookup(Name name) throws NamingException {
		return lookup(name.toString());
	}
	
	public void bind(Name name, Object obj) throws NamingException {
		bind(name.toString(), obj);
	}
	
	public void rebind(Name name, Object obj) throws NamingException {
		rebind(name.toString(), obj);
	}
	
	public void unbind(Name name) throws NamingException {
		unbind(name.toString());
	}
	
	public void rename(Name oldName, Name newName) throws NamingException {
		rename(oldName.toString(), newName.toString());
	}
	
	public NamingEnumeration list(Name name) throws NamingException {
		return list(name.toString());
	}
	
	public NamingEnumeration listBindings(Name name) throws NamingException {
		return listBindings(name.toString());
	}
	
	public void destroySubcontext(Name name) throws NamingException {
		destroySubcontext(name.toString());
	}
	
	public Context createSubcontext(Name name) throws NamingException {
		return createSubcontext(name.toString());
	}
	
	public Object lookupLink(Name name) throws NamingException {
		return lookupLink(name.toString());
	}
	
	public NameParser getNameParser(Name name) throws NamingException {
		return getNameParser(name.toString());
	}
	
	/**
	 * The joined string is wrapped in a new CompositeName; for example, prefix "a" and name "b"
	 * give the composite "a/b".
	 */
	public Name composeName(Name name, Name prefix) throws NamingException {
		return new CompositeName(composeName(name.toString(), prefix.toString()));
	}
	
	/**
	 * Joins with '/', but an empty side returns the other side unchanged, so prefix "" and name
	 * "x" give "x" rather than "/x". Both arguments must be non-null, because length() is called
	 * on each.
	 */
	public String composeName(String name, String prefix) throws NamingException {
		if (prefix.length() == 0) {
			return name;
		}
		if (name.length() == 0) {
			return prefix;
		}
		
		return prefix + "/" + name;
	}
}
