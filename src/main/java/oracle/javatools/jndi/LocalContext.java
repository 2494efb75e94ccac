package oracle.javatools.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * Wraps a JNDI Initial Context, allowing you to perform all of its
 * operations without having to trap the mess of checked exceptions
 * that get thrown by the standard JNDI interface.  Instead, exceptions
 * just get ignored and null values get returned.
 * 
 * <p>The purpose of this class is to allow you to create a static
 * LocalContext at the top of your class and use it for this class's
 * context without having to put try/catch blocks around every call.</p>
 * 
 * <p>Every instance of this class wraps a new InitialContext, so the
 * constructor can be called wherever a context is needed instead of
 * repeating try/catch blocks around the line that
 * calls <code>new InitialContext()</code>.</p>
 */
public class LocalContext implements Context {
	/**
	 * Never null: the constructor rejects null, and getInitialContext falls back to a NullContext.
	 */
	private final Context _context;
	
	
	public LocalContext() {
		// Each instance builds its own InitialContext, so construction may be costly; a failure
		// yields a NullContext, not an exception.
		this(getInitialContext());
	}
	
	
	private LocalContext(Context context) {
		if (context == null) {
			// A null context is refused at construction, so no method below needs a null check.
			throw new NullPointerException();
		}
		
		_context = context;
	}
	
	
	/**
	 * Gets an initial context, suppressing any NamingException.  If a
	 * NamingException is thrown obtaining the initial context, a
	 * NullContext is returned instead.
	 * 
	 * @return an initial context for use by a newly created LocalContext
	 *         object.  The returned context will never be null, but it
	 *         might be a NullContext if there is no initial context to
	 *         return.
	 */
	private static Context getInitialContext() {
		try {
			return new InitialContext();
		}
		catch (NamingException e) {
			// Only NamingException is caught; runtime exceptions from InitialContext still
			// propagate.
			return new NullContext();
		}
	}
	

	public Object lookup(Name name) {
		try {
			return _context.lookup(name);
		}
		catch (NamingException e) {
			// Null covers both "not bound" and any other naming failure, and cannot be told apart
			// from a bound null value.
			return null;
		}
	}


	public Object lookup(String name) {
		try {
			return _context.lookup(name);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public void bind(Name name, Object obj) {
		try {
			// Any failure, including an already bound name, is dropped silently; callers cannot
			// tell whether the binding happened.
			_context.bind(name, obj);
		}
		catch (NamingException e) {
			// ignored
		}
	}


	public void bind(String name, Object obj) {
		try {
			_context.bind(name, obj);
		}
		catch (NamingException e) {
			// ignored
		}
	}


	public void rebind(Name name, Object obj) {
		try {
			_context.rebind(name, obj);
		}
		catch (NamingException e) {
			// ignored
		}
	}


	public void rebind(String name, Object obj) {
		try {
			_context.rebind(name, obj);
		}
		catch (NamingException e) {
			// ignored
		}
	}


	public void unbind(Name name) {
		try {
			_context.unbind(name);
		}
		catch (NamingException e) {
			// ignored
		}
	}


	public void unbind(String name) {
		try {
			_context.unbind(name);
		}
		catch (NamingException e) {
			// ignored
		}
	}


	public void rename(Name oldName, Name newName) {
		try {
			_context.rename(oldName, newName);
		}
		catch (NamingException e) {
			// ignored
		}
	}


	public void rename(String oldName, String newName) {
		try {
			_context.rename(oldName, newName);
		}
		catch (NamingException e) {
			// ignored
		}
	}


	public NamingEnumeration list(Name name) {
		try {
			return _context.list(name);
		}
		catch (NamingException e) {
			// Null instead of an empty enumeration, so callers must check before iterating.
			return null;
		}
	}


	public NamingEnumeration list(String name) {
		try {
			return _context.list(name);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public NamingEnumeration listBindings(Name name) {
		try {
			return _context.listBindings(name);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public NamingEnumeration listBindings(String name) {
		try {
			return _context.listBindings(name);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public void destroySubcontext(Name name) {
		try {
			_context.destroySubcontext(name);
		}
		catch (NamingException e) {
			// ignored
		}
	}


	public void destroySubcontext(String name) {
		try {
			_context.destroySubcontext(name);
		}
		catch (NamingException e) {
			// ignored
		}
	}


	public Context createSubcontext(Name name) {
		try {
			return _context.createSubcontext(name);
		}
		catch (NamingException e) {
			// Null means the subcontext may or may not exist; no failure reason is kept.
			return null;
		}
	}


	public Context createSubcontext(String name) {
		try {
			return _context.createSubcontext(name);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public Object lookupLink(Name name) {
		try {
			return _context.lookupLink(name);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public Object lookupLink(String name) {
		try {
			return _context.lookupLink(name);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public NameParser getNameParser(Name name) {
		try {
			return _context.getNameParser(name);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public NameParser getNameParser(String name) {
		try {
			return _context.getNameParser(name);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public Name composeName(Name name, Name prefix) {
		try {
			return _context.composeName(name, prefix);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public String composeName(String name, String prefix) {
		try {
			return _context.composeName(name, prefix);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public Object addToEnvironment(String name, Object value) {
		try {
			return _context.addToEnvironment(name, value);
		}
		catch (NamingException e) {
			// Null is also the normal result when the key had no previous value.
			return null;
		}
	}


	public Object removeFromEnvironment(String name) {
		try {
			return _context.removeFromEnvironment(name);
		}
		catch (NamingException e) {
			return null;
		}
	}


	public Hashtable getEnvironment() {
		try {
			return _context.getEnvironment();
		}
		catch (NamingException e) {
			// Unlike HashContext, which returns an empty table, this returns null on failure.
			return null;
		}
	}


	public void close() {
		try {
			// Failures while closing are ignored; the wrapper stays usable only as far as the
			// wrapped context allows.
			_context.close();
		}
		catch (NamingException e) {
			// ignored
		}
	}


	public String getNameInNamespace() {
		try {
			return _context.getNameInNamespace();
		}
		catch (NamingException e) {
			return null;
		}
	}
}
