/*
 * A method or constructor, generic and annotatable, reporting parameters, return and thrown types,
 * descriptor, signature, default value and static or varargs flags.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

public interface JavaMethod extends JavaHasType, JavaIsGeneric, JavaHasAnnotations
{
  JavaMethod[] EMPTY_ARRAY = new JavaMethod[0];

  Object getDefaultValue();

  String getDescriptor();

  String getSignature();

  Collection<JavaType> getExceptions();

  Collection getParameters();

  JavaType getReturnType();

  boolean isConstructor();

  boolean isStatic();

  boolean isVarargs();
}
