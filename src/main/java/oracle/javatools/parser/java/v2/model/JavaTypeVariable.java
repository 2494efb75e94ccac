/*
 * A type variable, with its bounds and the member that declares it.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

public interface JavaTypeVariable extends JavaType
{
  Collection getBounds();

  JavaMember getOwningMember();
}
