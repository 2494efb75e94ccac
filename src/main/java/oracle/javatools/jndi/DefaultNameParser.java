/*
 * Parses each name string into a CompositeName and treats two parsers as equal only when they are
 * of exactly the same class.
 */
package oracle.javatools.jndi;

import javax.naming.CompositeName;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

class DefaultNameParser implements NameParser {

	public Name parse(String name) throws NamingException {
		return new CompositeName(name);
	}
	
	public boolean equals(Object o) {
	    return o != null && o.getClass() == getClass();
	}

}
