/*
 * A member that may declare type parameters, which can be listed or looked up by name.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

public interface JavaIsGeneric extends JavaMember
{
  JavaTypeVariable getTypeParameter(String name);

  Collection getTypeParameters();

  boolean hasTypeParameters();
}
