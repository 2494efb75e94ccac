/*
 * A context with no bindings and no environment. Lookups and listings throw NameNotFoundException
 * carrying the requested name, and every change to bindings or subcontexts throws
 * OperationNotSupportedException. The environment reads as empty and cannot be added to. Name
 * arguments reach these String methods through FlatContext.
 */
package oracle.javatools.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * An empty context that binds nothing; stands in where no initial context can be made.
 */
class NullContext extends FlatContext {

	/**
	 * No name resolves, the empty name included.
	 */
	public Object lookup(String name) throws NamingException {
		throw new NameNotFoundException(name);
	}
	
	public void bind(String name, Object obj) throws NamingException {
		throw new OperationNotSupportedException();
	}
	
	public void rebind(String name, Object obj) throws NamingException {
		throw new OperationNotSupportedException();
	}
	
	public void unbind(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}
	
	public void rename(String oldName, String newName) throws NamingException {
		throw new OperationNotSupportedException();
	}
	
	/**
	 * Listing fails in the same way as lookup, because no name is bound.
	 */
	public NamingEnumeration list(String name) throws NamingException {
		throw new NameNotFoundException(name);
	}
	
	public NamingEnumeration listBindings(String name) throws NamingException {
		throw new NameNotFoundException(name);
	}
	
	public void destroySubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}
	
	public Context createSubcontext(String name) throws NamingException {
		throw new OperationNotSupportedException();
	}
	
	/**
	 * There are no links, so a link lookup is a plain lookup and fails in the same way.
	 */
	public Object lookupLink(String name) throws NamingException {
		return lookup(name);
	}
	
	/**
	 * Returns a new parser on each call, whatever the name.
	 */
	public NameParser getNameParser(String name) throws NamingException {
		return new DefaultNameParser();
	}
	
	public Object addToEnvironment(String key, Object value) throws NamingException {
		throw new OperationNotSupportedException();
	}
	
	/**
	 * Adding to the environment throws, but removing answers null, as for a key that was never
	 * there.
	 */
	public Object removeFromEnvironment(String key) throws NamingException {
		return null;
	}
	
	/**
	 * A new empty table on each call, so changes made to it do not reach this context.
	 */
	public Hashtable getEnvironment() throws NamingException {
		return new Hashtable(0);
	}
	
	public void close() throws NamingException {
	}
	
	/**
	 * The empty string is this context's full name in the namespace.
	 */
	public String getNameInNamespace() throws NamingException {
		return "";
	}
}
