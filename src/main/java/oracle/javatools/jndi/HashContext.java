package oracle.javatools.jndi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.ContextNotEmptyException;
import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;

/**
 * Keeps every binding of the whole tree in one flat map keyed by absolute '/'-joined names;
 * subcontext objects are views that differ only in _namePrefix.
 */
final class HashContext extends FlatContext {
	// invariant:  _bindings is never null
	private final HashMap _bindings;
	
	// invariant:  _envMap is never null
	private final HashMap _envMap;
	
	// invariant: _namePrefix is always an absolute name prefix
	private final String  _namePrefix;
	
	// marks a name as a subcontext in the _bindings hash table
	private static final Object SUBCONTEXT = new Object();
	
	
	/**
	 * Creates the root level context.
	 */
	HashContext(Hashtable env) {
		_bindings = new HashMap();
		_envMap   = new HashMap();
		_namePrefix = "";
		
		if (env != null) {
			// The root environment is copied, so later changes to the caller's Hashtable do not
			// reach this context.
			_envMap.put(_namePrefix, new HashMap(env));
		}
	}
	
	
	/**
	 * Creates a non-root context sharing the bindings and environments
	 * of the given context.
	 */
	private HashContext(HashContext context, String namePrefix) {
		// Shares the maps rather than copying them, so a binding made through any view is seen by
		// all others, and all views lock the same monitor.
		_bindings   = context._bindings;
		_envMap     = context._envMap;
		_namePrefix = (namePrefix != null) ? namePrefix : "";
	}

	
	public Object lookup(String name) throws NamingException {
		checkNameIsNotNull(name);
			
		if (name.length() == 0) {
			// An empty name returns a new view of this same context, not this instance.
			return newHashContext(this, _namePrefix);
		}
		
		String absName = getAbsoluteName(name);
		
		Object value;
		synchronized (_bindings) {
			// containsKey is needed because null is a legal bound value; get() alone could not
			// tell null from unbound.
			if (_bindings.containsKey(absName)) {
				value = _bindings.get(absName);
			}
			else {
				throw new NameNotFoundException(
						"The name '" + name + "' is not bound in this context");
			}
		}

		// The SUBCONTEXT marker never leaves this class; it is turned into a view rooted at the
		// absolute name.
		return (value != SUBCONTEXT) ? value : newHashContext(this, absName);
	}
	

	public void bind(String name, Object obj) throws NamingException {
		checkNameIsNotEmpty(name);
		
		synchronized (_bindings) {
			String absName = getAbsoluteName(name);
			// Parent components must already exist as subcontexts; binding "a/b" fails with
			// NameNotFoundException when "a" was never created.
			checkSubcontexts(absName);
			
			if (_bindings.containsKey(absName)) {
				throw new NameAlreadyBoundException("JNDI spec requires the use " +
													"of rebind() to overwrite an " +
													"existing binding.");
			}
			
			_bindings.put(absName, obj);
		}
	}

	
	public void rebind(String name, Object obj) throws NamingException {
		checkNameIsNotEmpty(name);
		
		synchronized (_bindings) {			
			String absName = getAbsoluteName(name);
			checkSubcontexts(absName);
			
			// A subcontext may not be replaced by an object.
			Object curValue = _bindings.get(absName);
			// Only a subcontext blocks rebind; an unbound name is simply added, like bind.
			if (curValue == SUBCONTEXT) {
				throw new OperationNotSupportedException(
						"The object bound to the name '" + name + "' is a subcontext, " +
						"and rebinding of a subcontext is not supported by this Context " +
						"implementation.");
			}
			
			_bindings.put(absName, obj);
		}
	}

	
	public void unbind(String name) throws NamingException {
		checkNameIsNotEmpty(name);
		
		synchronized (_bindings) {
			String absName = getAbsoluteName(name);
			Object obj = _bindings.get(absName);

			// Removing a non-empty subcontext would orphan its children's keys, so only an empty
			// one may go; unbinding an unbound name is a silent no-op.
			if (obj == SUBCONTEXT) {
				checkSubcontextIsEmpty(absName);
			}

			_bindings.remove(absName);
		}
	}

	
	public void rename(String oldName, String newName) throws NamingException {
		checkNameIsNotEmpty(oldName);
		checkNameIsNotEmpty(newName);
		
		synchronized (_bindings) {
			String oldAbsName = getAbsoluteName(oldName);
			String newAbsName = getAbsoluteName(newName);
			
			// make sure subcontexts of new name exist before renaming
			// so the rename won't have partially completed when the
			// exception is thrown if any of the subcontexts of the
			// new name turn out not to exist
			checkSubcontexts(newAbsName);
						
			if (!_bindings.containsKey(oldAbsName)) {
				throw new NameNotFoundException(
						"The name '" + oldName + "' is not bound in this context, " +
						"so it cannot be renamed.");
			}
			if (_bindings.containsKey(newAbsName)) {
				throw new NameAlreadyBoundException(
						"The name '" + newName + "' is already bound in this context, " +
						"so '" + oldName + "' cannot be renamed to '" + newName + "'.");
			}
			
			// remove() then put() under the same lock makes the move atomic to other users of
			// _bindings.
			Object value = _bindings.remove(oldAbsName);
			_bindings.put(newAbsName, value);
			
			// a subcontext carries its child bindings and environments with it
			if (value == SUBCONTEXT) {
				moveChildren(_bindings, oldAbsName, newAbsName);
				synchronized (_envMap) {
					if (_envMap.containsKey(oldAbsName)) {
						_envMap.put(newAbsName, _envMap.remove(oldAbsName));
					}
					moveChildren(_envMap, oldAbsName, newAbsName);
				}
			}
		}
	}
	
	
	/**
	 * Moves every entry keyed below oldAbsName in the map to the same
	 * relative key below newAbsName.
	 */
	private static void moveChildren(HashMap map, String oldAbsName, String newAbsName) {
		String oldPrefix = oldAbsName + "/";
		HashMap moved = new HashMap();
		for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
			String key = iter.next().toString();
			if (key.startsWith(oldPrefix)) {
				moved.put(newAbsName + "/" + key.substring(oldPrefix.length()), map.get(key));
				iter.remove();
			}
		}
		map.putAll(moved);
	}

	
	public NamingEnumeration list(String name) throws NamingException {
		return new NameEnum(getAbsoluteName(name), false);
	}

	
	public NamingEnumeration listBindings(String name) throws NamingException {
		return new NameEnum(getAbsoluteName(name), true);
	}

	
	public void destroySubcontext(String name) throws NamingException {
		checkNameIsNotEmpty(name);
		
		synchronized (_bindings) {
			String absName = getAbsoluteName(name);

			if (!_bindings.containsKey(absName)) {
				throw new NameNotFoundException(
						"The name '" + name + "' is not bound in this context, " +
						"so there is no subcontext to destroy.");
			}
			else if (_bindings.get(absName) != SUBCONTEXT) {
				throw new NotContextException(
						"The name '" + name + "' is bound to an object, not a subcontext.");
			}
			
			// An empty subcontext is required before removal, matching unbind.
			checkSubcontextIsEmpty(absName);
			_bindings.remove(absName);
		}
	}

	
	public Context createSubcontext(String name) throws NamingException {
		checkNameIsNotEmpty(name);
		
		synchronized (_bindings) {
			String absName = getAbsoluteName(name);
			checkSubcontexts(absName);
			
			if (_bindings.containsKey(absName)) {
				throw new NameAlreadyBoundException(
						"The name '" + name + "' is already bound in this context, " +
						"so a subcontext with that name cannot be created.");
			}
	
			// Stored before the environment copy, both inside the _bindings lock, so no thread
			// sees the subcontext without its environment once created.
			_bindings.put(absName, SUBCONTEXT);
			
			// must also create an environment map for this new context
			// which is initially a duplicate of the parent context's
			// environment
			synchronized (_envMap) {
				int lastSlash = absName.lastIndexOf("/");
				// For "a/b/c" the parent is "a/b"; for a top-level "c" it is "" (the root's key).
				String parentName = (lastSlash >= 0) ?  absName.substring(0, lastSlash) : "";
				// If the parent never had an environment, the child gets none until
				// addToEnvironment creates one.
				if (_envMap.containsKey(parentName)) {
					HashMap parentEnv = (HashMap) _envMap.get(parentName);
					_envMap.put(absName, new HashMap(parentEnv));
				}
			}
			
			return new HashContext(this, absName);
		}
	}

	
	public Object lookupLink(String name) throws NamingException {
		// There are no symbolic links in this naming system, so this
		// behaves exactly like lookup().
		return lookup(name);
	}

	
	public NameParser getNameParser(String name) throws NamingException {
		// Names in this context use '/' to separate subcontexts, which
		// is handled by a composite name parser.
		return new DefaultNameParser();
	}
	

	
	public Object addToEnvironment(String key, Object value) throws NamingException {
		if (key == null) {
			throw new NullPointerException("JNDI spec does not allow the context " +
										   "environment to have a property with a " +
										   "null name.");
		}

		HashMap contextEnv = findOrCreateContextEnv();
		
		synchronized (contextEnv) {
			// Returns the previous value or null, as the Context contract expects.
			return contextEnv.put(key, value);
		}
	}

	
	public Object removeFromEnvironment(String key) throws NamingException {
		HashMap contextEnv = findContextEnv();
		if (contextEnv == null) {
			return null;
		}
		
		synchronized (contextEnv) {
			return contextEnv.remove(key);
		}
	}

	
	public Hashtable getEnvironment() throws NamingException {
		HashMap contextEnv = findContextEnv();
		if (contextEnv == null) {
			// An empty table, not null, when this context has no environment.
			return new Hashtable(0);
		}
		
		synchronized (contextEnv) {
			// A copy is returned so callers cannot change the shared map without locking.
			return new Hashtable(contextEnv);
		}
	}

	
	public void close() throws NamingException {
		// We're an in memory table.  Nothing to do
	}

	
	public String getNameInNamespace() throws NamingException {
		// The absolute name of this context within the namespace.
		return _namePrefix;
	}

	
	
	/**
	 * Asserts that the specified name is not null, or throws an exception.
	 */
	private void checkNameIsNotNull(String name) throws InvalidNameException {
		if (name == null) {
			throw new InvalidNameException("A null name is not allowed for JNDI operations.");
		}
	}
	
	
	/**
	 * Asserts that the specified name is not null or empty, or throws an exception.
	 */
	private void checkNameIsNotEmpty(String name) throws InvalidNameException {
		checkNameIsNotNull(name);
		
		if (name.length() == 0) {
			throw new InvalidNameException("An empty name is not allowed for this JNDI operation.");
		}
	}
	
	
	/**
	 * Asserts that the absolute name specified represents a context which is empty 
	 */
	private void checkSubcontextIsEmpty(String absName) throws ContextNotEmptyException {
		// An empty prefix would match "/" keys only, and the root itself can never be removed, so
		// this marks a caller error.
		if (absName == null || absName.length() == 0) {
			throw new IllegalStateException("****  INTERNAL ERROR: empty subcontext " +
											"name in checkSubcontextIsEmpty");
		}
		
		synchronized (_bindings) {
			Iterator iter = _bindings.keySet().iterator();
			while (iter.hasNext()) {
				String boundName = iter.next().toString();
				// The trailing "/" keeps "ab" from counting as a child of "a".
				if (boundName.startsWith(absName + "/")) {
					throw new ContextNotEmptyException(
							"This JNDI operation requires the subcontext to be empty before proceeding.");
				}
			}
		}
	}
	
	
	/**
	 * Walks the absolute name specified and throws a NameNotFoundException
	 * for the first parent subcontext that does not exist, or a
	 * NotContextException if a parent name is bound to an object.
	 * 
	 * @param absName the absolute name of the object whose parent contexts from
	 *                the name hierarchy must be checked for existence.  The
	 *                last component of the name is not checked.  
	 */
	private void checkSubcontexts(String absName) throws NamingException {
		// Intermediate subcontexts are never created automatically here.
		int curSlash = absName.indexOf('/');
		// For "a/b/c" this checks "a" then "a/b"; the last component "c" is never checked. Callers
		// hold the _bindings lock.
		while (curSlash >= 0) {
			String curName = absName.substring(0, curSlash);			
			if (!_bindings.containsKey(curName)) {
				throw new NameNotFoundException(
						"There is no subcontext named '" + curName + "'.  " +
						"The JNDI spec requires that subcontexts be created first with " +
						"the createSubcontext() method before binding objects.");
			}
			else {
				Object curValue = _bindings.get(curName);
				if (curValue != SUBCONTEXT) {
					throw new NotContextException(
							"Expecting a subcontext but found an object bound to the " +
							"name '" + curName + "'.");
				}
			}
			
			curSlash = absName.indexOf('/', curSlash + 1);
		}
	}
	
	
	/**
	 * Gets the HashMap containing the environment properties associated
	 * with this subcontext.
	 */
	private HashMap findContextEnv() {
		synchronized (_envMap) {
			// Keyed by the absolute prefix; the root uses "".
			return (HashMap) _envMap.get(_namePrefix);
		}
	}
	
	
	/**
	 * Gets the HashMap containing the environment properties associated
	 * with this subcontext or creates it if it does not exist.
	 */
	private HashMap findOrCreateContextEnv() {
		// Holding _envMap across find and put keeps two threads from creating separate maps for
		// one context.
		synchronized (_envMap) {
			HashMap contextEnv = findContextEnv();
			if (contextEnv == null) {
				contextEnv = new HashMap();
				_envMap.put(_namePrefix, contextEnv);
			}
			
			return contextEnv;
		}
	}
	

	/**
	 * Converts a relative name into an absolute name for map lookups.
	 */
	private String getAbsoluteName(String relativeName) {
		if (relativeName == null) {
			throw new IllegalStateException("****  INTERNAL ERROR: getAbsoluteName() " +
											"received a null name.");
		}

		if (relativeName.length() == 0) {
			return _namePrefix;
		}
		else  {
			// For prefix "a" and name "b/c" this gives "a/b/c"; at the root the name is used
			// unchanged.
			return (_namePrefix.length() > 0)
					? _namePrefix + "/" + relativeName
					: relativeName;
		}
	}
	
	
	private static HashContext newHashContext(HashContext context, String namePrefix) {
	    return new HashContext(context, namePrefix);
	}
	
	
	
	/**
	 * Name enumeration implementation for use by the list() and listBindings()
	 * methods.  The name passed in is that of the context whose children are
	 * to be listed.
	 * 
	 * This implementation accumulates all of the child elements in an ArrayList
	 * and serves those out one at a time in the nextElement() method.
	 */
	private class NameEnum implements NamingEnumeration {
		private final Iterator _names;
		private final int      _absNamePrefixOffset;
		private final boolean  _wantBindings;
		
		
		NameEnum(String absName, boolean wantBindings) {						
			int absNameLen = absName.length();
			// Number of characters to strip from a child key: for "a/b" (length 3) it is 4, so
			// "a/b/c" yields "c"; at the root it is 0.
			_absNamePrefixOffset = absNameLen > 0 ? absNameLen + 1 : 0;
			
			ArrayList nameList = new ArrayList();
			synchronized (_bindings) {
				for (Iterator iter = _bindings.keySet().iterator(); iter.hasNext();) {
					String name = iter.next().toString();
					
					// When the passed in name prefix is empty, this is a request to
					// list bindings in the root context, so add all bindings that
					// contain no slash
					boolean addName = absNameLen == 0 && name.indexOf('/') < 0;
					// when the passed in name prefix is non-empty, this is a request
					// to list bindings in a subcontext, so add all bindings that
					// are subcontexts or objects of this subcontext that do not
					// have more slashes found after this subcontext's name prefix
					addName |= name.startsWith(absName) && !name.equals(absName) &&
							   name.charAt(absNameLen) == '/' &&
							   name.indexOf('/', _absNamePrefixOffset) < 0;

					if (addName) {
						nameList.add(name);
					}
				}
			}
			
			_names = nameList.iterator();
			_wantBindings = wantBindings;
		}
		
		
		public boolean hasMoreElements() {
			return _names.hasNext();
		}

		public boolean hasMore() throws NamingException {
			return hasMoreElements();
		}

		public Object nextElement() {
			// NOTE: simplistic implementation, just accumulating everything
			//       during construction above and serving the list out
			//       one-by-one here
			String absName = _names.next().toString();
			String name = absName.substring(_absNamePrefixOffset);
			
			// Read without the lock; a binding removed after construction gives null here.
			Object obj = _bindings.get(absName);
			
			if (_wantBindings) {
				// Subcontexts are returned as views, as in lookup.
				return new Binding(name, (obj != SUBCONTEXT ? obj : newHashContext(HashContext.this, absName)));
			}
			else {
				String className = (obj == SUBCONTEXT)
									? HashContext.class.getName() 
									: (obj != null ? obj.getClass().getName() : "null");
				return new NameClassPair(name, className);
			}
		}

		public Object next() throws NamingException {
			return nextElement();
		}

		public void close() {
			// As with other HashContext methods, there is nothing to clean up here
		}
	}
}
