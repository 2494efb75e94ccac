/*
 * Supplies the behaviour shared by annotations that come from compiled classes. The name, the
 * unresolved form and the printed form are all derived from the resolved type, which a subclass
 * supplies through getResolvedType. Each of these has a fallback for a type that does not resolve:
 * an empty name, the shared empty unresolved type, or "<unknown>".
 */
package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * Base of the annotations that do not come from source.
 */
public abstract class AbstractAnnotation extends AbstractElement implements JavaAnnotation
{
  public int getElementKind()
  {
    return 2;
  }

  public int getModifiers()
  {
    return 0;
  }

  public JavaType getAnnotationType()
  {
    return getResolvedType();
  }

  public String getName()
  {
    JavaType type = getResolvedType();
    return (type != null) ? type.getName() : "";
  }

  public boolean isInherited()
  {
    // CommonUtilities decides this, and it receives the annotation itself rather than its type.
    return CommonUtilities.isInheritedAnnotation(this);
  }

  public UnresolvedType getUnresolvedType()
  {
    JavaType type = getResolvedType();
    // With no resolved type there is no qualified name to build from, so the shared empty instance
    // is returned.
    if(type == null)
      return QuickUnresolvedType.EMPTY_UNRESOLVED_TYPE;
    return QuickUnresolvedType.createUnresolvedType(type.getQualifiedName());
  }

  public String printCompiledInfo()
  {
    JavaType type = getResolvedType();
    // For example, a resolved java.lang.Deprecated prints "@java.lang.Deprecated".
    return "@" + ((type != null) ? type.getQualifiedName() : "<unknown>");
  }
}
