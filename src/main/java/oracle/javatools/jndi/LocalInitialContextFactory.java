/*
 * Lazily creates one HashContext held in a static field and returns that same root context on
 * every call.
 */
package oracle.javatools.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public final class LocalInitialContextFactory implements InitialContextFactory {

	private static Context _context;
	
	public Context getInitialContext(Hashtable env) throws NamingException {
		// Only the first call's env seeds the context; later env arguments are ignored.
		if (_context == null) {
			_context = new HashContext(env);
		}
		
		return _context;
	}
}
