package oracle.javatools.jndi;

import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.naming.NotContextException;

/**
 * Helpers that turn NamingException into IllegalStateException and create missing subcontexts on
 * demand.
 */
public final class Names {
	// Template context whose environmental properties are used to
	// create more contexts; null if it could not be created.
	private static final InitialContext _templateContext;
	
	static {
		InitialContext ic = null;
		try {
			ic = new InitialContext();
		}
		catch (Exception e) {
			// Any failure, including a missing provider, leaves the template null.
			ic = null;
		}
		
		_templateContext = ic;
	}

	
	
	/**
	 * Creates a new InitialContext with the environmental properties
	 * of that existing in the VM when Names (this class) was loaded into
	 * the VM.
	 */
	public static InitialContext newInitialContext() {
		try {
			// A null template here throws NullPointerException, which neither catch clause
			// handles.
			return new InitialContext(_templateContext.getEnvironment());
		}
		catch (NoInitialContextException e) {
			throw internalEx(e, "Unable to create an InitialContext.");
		}
		catch (NamingException e) {
			throw internalEx(e, "Unexpected exception while trying to create InitialContext");
		}
	}
	
	
	/**
	 * Looks up an object by name, returning <code>null</code> if the
	 * name is not bound.  Any other NamingException is rethrown as an
	 * IllegalStateException.
	 * 
	 * @param context the context to search
	 * @param name    name of the object to lookup
	 * @return object stored in the context under the specified name,
	 *         or <code>null</code>. 
	 */
	public static Object lookup(Context context, String name) {
		try {
			return context.lookup(name);
		}
		catch (NameNotFoundException e) {
			return null;
		}
		catch (NamingException e) {
			throw internalEx(e, "Unexpected exception while looking up object " +
								"whose name is \"" + name + "\".");
		}
	}
	
	
	/**
	 * Binds the specified object to the name supplied.  If any of the
	 * intermediate structures in the naming graph are missing, they
	 * are created, but unlike the standard JNDI bind() method, this
	 * bind method will call rebind(), overwriting anything which may
	 * be at that name already. 
	 * 
	 * @param context the context to perform the bind in (may use a graph
	 *                separator character in the naming string).
	 * @param name    name of the object to be bound.
	 * @param obj     the object to be bound to the specified name.
	 */
	public static void bind(Context context, String name, Object obj) {
		try {
			// rebind is tried first; only a missing parent (NameNotFoundException) triggers
			// subcontext creation and one retry.
			context.rebind(name, obj);
		}
		catch (NameNotFoundException e) {
			// except=1 skips the last token, which is the object's own name: for "a/b/obj" only
			// "a" and "a/b" are created.
			ensureSubcontexts(context, name, 1);
			try {
				context.rebind(name, obj);
			}
			catch (NamingException ne) {
				throw internalEx(ne, "Unable to bind object whose name is \"" + name + 
									 "\" to the context.");
			}	
		}
		catch (NamingException e) {
			throw internalEx(e, "Unable to bind object whose name is \"" + name + 
								"\" to the context.");
		}
	}
	
	
	/**
	 * Unbinds the named object, rethrowing any NamingException as an
	 * IllegalStateException.
	 * 
	 * @param context the starting context from which to use the unbind() call.
	 * @param name the relative or absolute graph name of the object to unbind. 
	 */
	public static void unbind(Context context, String name) {
		try {
			context.unbind(name);
		}
		catch (NamingException e) {
			throw internalEx(e, "Unable to unbind object whose name is \"" + name + "\".");
		}
	}
	
	
	/**
	 * Moves down a specified graph of subcontexts in a single method invocation.
	 * <code>name</code> is assumed to be a series of components separated by
	 * '/' characters. The method <code>createSubcontext()</code> is invoked for
	 * the context given by <code>context</code> using the first component in the
	 * <code>name</code>.  Then a createSubcontext() method is invoked on that
	 * subcontext with the second component of the <code>name</code> graph given
	 * and so on until all of the subcontexts in the <code>name</code> graph
	 * specified have been created.  If at any point along this way, a name in
	 * the graph is found that already exists and is also a subcontext, the
	 * context creation just moves on to the next name in the graph.   
	 */
	public static void createSubcontext(Context context, String name) {
		ensureSubcontexts(context, name, 0);
	}
	
	
	private static void ensureSubcontexts(Context context, String name, int except) {
		// Empty components are dropped, so "a//b" and "/a/b" both yield "a" and "b".
		StringTokenizer tok = new StringTokenizer(name, "/");
		int n = tok.countTokens() - except;
		try {
			Context curContext = context;
			for (int i = 0; i < n; ++i) {
				String component = tok.nextToken();
				try {
					curContext = curContext.createSubcontext(component);
				}
				catch (NameAlreadyBoundException e) {
					// It is ok if a subcontext already exists at this name;
					// continue from the existing subcontext
					Object existing = curContext.lookup(component);
					// If the existing binding is not a Context, no subcontext can be created
					// below it.
					if (existing instanceof Context) {
						curContext = (Context) existing;
					}
					else {
						throw new NotContextException(component);
					}
				}
			}
		}
		catch (NamingException e) {
			throw internalEx(e, "Unable to create necesary subcontexts for object \"" +
								name + "\".");
		}
	}
	
	
	private static IllegalStateException internalEx(Exception cause, String mesg) {
		IllegalStateException ise = new IllegalStateException(mesg);
		// Keeps the NamingException as the cause so its detail survives the unchecked rethrow.
		ise.initCause(cause);
		return ise;
	}
	
	
	private Names() {
		// not instantiated
	}
}
