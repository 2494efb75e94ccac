/*
 * Models a wildcard type argument with at most one "super" bound and one "extends" bound. When the
 * upper bound is set, it is checked first, so it governs the name, the type signature, the erasure
 * and the supertypes. Without an upper bound, the erasure and superclass fall back to Object,
 * looked up through the provider. Equality and hashing go by type signature.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.Collection;
import java.util.Collections;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;

/**
 * A wildcard type argument: "?", "? extends upper" or "? super lower".
 */
public class WildcardType extends AbstractType implements JavaWildcardType
{
  private final JavaType lower;
  private final JavaType upper;
  /**
   * Used only to find java/lang/Object; when null, those lookups give null.
   */
  private final JavaProvider provider;

  /**
   * @param lower the "super" bound, or null
   * @param upper the "extends" bound, or null
   */
  public WildcardType(JavaType lower, JavaType upper, JavaProvider provider)
  {
    this.lower = lower;
    this.upper = upper;
    this.provider = provider;
  }

  public Collection getLowerBounds()
  {
    if(lower == null)
      return JavaConstants.kEmptyCollection;
    return Collections.singletonList(lower);
  }

  public Collection getUpperBounds()
  {
    if(upper == null)
      return JavaConstants.kEmptyCollection;
    return Collections.singletonList(upper);
  }

  public int getElementKind()
  {
    return 11;
  }

  public String getName()
  {
    // The upper bound wins, so with both bounds set only the "extends" form appears.
    if(upper != null)
      return "? extends " + upper.getName();
    if(lower != null)
      return "? super " + lower.getName();
    return "?";
  }

  public String getQualifiedName()
  {
    if(upper != null)
      return "? extends " + upper.getQualifiedName();
    if(lower != null)
      return "? super " + lower.getQualifiedName();
    return "?";
  }

  public String getVMName()
  {
    JavaClass erasure = getTypeErasure();
    // These fallbacks apply when the erasure is null, for example when there is no provider.
    return (erasure != null) ? erasure.getVMName() : "java/lang/Object";
  }

  public String getDescriptor()
  {
    JavaClass erasure = getTypeErasure();
    return (erasure != null) ? erasure.getDescriptor() : "Ljava/lang/Object;";
  }

  public String getTypeSignature()
  {
    // For example, "? super T" gives "-" followed by T's signature, and "?" gives "*".
    if(upper != null)
      return "+" + upper.getTypeSignature();
    if(lower != null)
      return "-" + lower.getTypeSignature();
    return "*";
  }

  public String getSignature()
  {
    return getTypeSignature();
  }

  public String getUniqueIdentifier()
  {
    return CommonUtilities.getUniqueIdentifier(this);
  }

  /**
   * The erasure of the upper bound, else Object.
   */
  public JavaClass getTypeErasure()
  {
    // The upper bound's erasure is used even when a lower bound is also set.
    if(upper != null)
      return upper.getTypeErasure();
    return (provider != null) ? provider.getClassByVMName("java/lang/Object") : null;
  }

  public JavaType getSuperclass()
  {
    // A type-variable bound passes on its own superclass. A class bound is the superclass itself.
    // An interface bound, or no bound, gives Object.
    if(upper instanceof JavaTypeVariable)
      return upper.getSuperclass();
    if(upper != null && !upper.isInterface())
      return upper;
    return (provider != null) ? provider.getClassByVMName("java/lang/Object") : null;
  }

  public Collection getInterfaces()
  {
    // This follows the same split as getSuperclass, so an interface bound appears here and not as
    // the superclass.
    if(upper instanceof JavaTypeVariable)
      return upper.getInterfaces();
    if(upper != null && upper.isInterface())
      return Collections.singletonList(upper);
    return JavaConstants.kEmptyCollection;
  }

  public int getModifiers()
  {
    return 0x1;
  }

  public boolean isExported()
  {
    return true;
  }

  public boolean equals(Object o)
  {
    // This can equal any JavaWildcardType with the same signature, not only instances of this
    // class.
    if(!(o instanceof JavaWildcardType))
      return false;
    return getTypeSignature().equals(((JavaWildcardType) o).getTypeSignature());
  }

  public int hashCode()
  {
    return getTypeSignature().hashCode();
  }
}
