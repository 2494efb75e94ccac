package oracle.javatools.parser.java.v2.util;

import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.util.ArrayListHeap;

/**
 * The conversions and relations between types of the Java language
 * (JLS chapter 5): subtyping, boxing, and assignment, method invocation
 * and casting conversion.
 */
public abstract class Conversions extends ArrayListHeap
{
  private static final String OBJECT_DESCRIPTOR = "Ljava/lang/Object;";

  /**
   * Boxing conversion, JLS 5.1.7.
   * @return the box class of the primitive, or null
   */
  public static JavaType applyBoxingConversion(PrimitiveType input, JavaProvider provider)
  {
    // PRIMITIVE_autoboxes is indexed by primCode. A null entry means the primitive has no box
    // class, and then null is returned.
    String autobox = JavaConstants.PRIMITIVE_autoboxes[input.primCode];
    if(autobox != null && provider != null)
      return provider.getClassByVMName(autobox);
    return null;
  }

  /**
   * Unboxing conversion, JLS 5.1.8.
   * @return the primitive of a box class, or null
   */
  public static PrimitiveType applyUnboxingConversion(JavaType input)
  {
    if(input == null)
      return null;
    if(input.isPrimitive())
      return (PrimitiveType) input;
    // Box classes all live in java/lang, so any other VM name can skip the table scan.
    String name = input.getVMName();
    if(name == null || !name.startsWith("java/lang/"))
      return null;
    // Codes 0 to 9 are tried in turn, and slots without a box class are skipped.
    for(int i = 0; i < 10; i++)
    {
      String autobox = JavaConstants.PRIMITIVE_autoboxes[i];
      if(autobox != null && name.equals(autobox))
        return PrimitiveType.PRIMITIVE_objects[i];
    }
    return null;
  }

  /**
   * Casting conversion, JLS 5.5.
   * @return true if subject may be cast to target
   */
  public static boolean applyCastingConversion(JavaType subject, JavaType target, JavaProvider provider)
  {
    // An unresolved type on either side is accepted, so a missing type causes no cast error.
    if(subject == null || target == null)
      return true;
    if(subject.equals(target))
      return true;
    if(subject.isPrimitive() && target.isPrimitive())
    {
      PrimitiveType s = (PrimitiveType) subject;
      PrimitiveType t = (PrimitiveType) target;
      // numeric to numeric in any direction, boolean only to boolean
      return (s.isNumeric() && t.isNumeric()) || s.primCode == t.primCode;
    }
    // Constant narrowing is allowed here, because the value passed for isConstantValue is always
    // true.
    if(applyAssignmentConversion(subject, target, true, provider))
      return true;
    if(subject.isPrimitive())
      return false;
    if(target.isPrimitive())
    {
      // unboxing then widening, or a cast to the box class then unboxing
      PrimitiveType unboxed = applyUnboxingConversion(subject);
      if(unboxed != null)
        return PrimitiveType.applyWideningConversion(unboxed, (PrimitiveType) target);
      // The recursion cannot come back to this branch, because both subject and boxed are
      // reference types.
      JavaType boxed = applyBoxingConversion((PrimitiveType) target, provider);
      return boxed != null && applyCastingConversion(subject, boxed, provider);
    }
    // A reference of type Object may be cast to any reference type, including an array.
    if(OBJECT_DESCRIPTOR.equals(subject.getDescriptor()))
      return true;
    if(subject.isArray() && target.isArray())
    {
      JavaType sc = subject.getComponentType();
      JavaType tc = target.getComponentType();
      // primitive components must match exactly
      if(sc.isPrimitive() || tc.isPrimitive())
        return sc.equals(tc);
      return applyCastingConversion(sc, tc, provider);
    }
    // An array and a non-array can only meet through Object, Cloneable or Serializable, and those
    // cases were settled by the assignment check above.
    if(subject.isArray() || target.isArray())
      return false;
    // a cast between a class and an interface may succeed through a subclass
    if(subject.isInterface())
      return !target.isFinal() || inheritsFrom(target, subject);
    if(target.isInterface())
      return !subject.isFinal() || inheritsFrom(subject, target);
    // Two classes can be cast either way only when one inherits from the other.
    return inheritsFrom(target, subject) || inheritsFrom(subject, target);
  }

  /**
   * Assignment conversion, JLS 5.2.
   * @param isConstantValue whether the value is a constant, which allows
   * narrowing of integer constants
   */
  public static boolean applyAssignmentConversion(JavaType subject, JavaType target,
                                                  boolean isConstantValue, JavaProvider provider)
  {
    // Unresolved types pass here, which differs from applyMethodConversion, where they fail.
    if(subject == null || target == null)
      return true;
    if(applyMethodConversion(subject, target, true, provider))
      return true;
    if(isConstantValue && subject.isPrimitive())
    {
      // For a box class target, the narrowing test uses its primitive.
      PrimitiveType t = target.isPrimitive() ? (PrimitiveType) target : applyUnboxingConversion(target);
      if(t != null && PrimitiveType.applyNarrowingConversion((PrimitiveType) subject, t))
        return target.isPrimitive() || t.primCode <= 3;
    }
    return false;
  }

  /**
   * Method invocation conversion, JLS 5.3: identity, widening, and boxing
   * or unboxing when allowed.
   */
  public static boolean applyMethodConversion(JavaType subject, JavaType target,
                                              boolean allowBoxing, JavaProvider provider)
  {
    // Unlike casting and assignment, an unresolved type fails here.
    if(subject == null || target == null)
      return false;
    if(subject.equals(target))
      return true;
    if(subject.isPrimitive())
    {
      PrimitiveType primitive = (PrimitiveType) subject;
      if(target.isPrimitive())
        return PrimitiveType.applyWideningConversion(primitive, (PrimitiveType) target);
      // the null type converts to every reference type
      if(primitive.primCode == 8)
        return true;
      if(!allowBoxing)
        return false;
      JavaType boxed = applyBoxingConversion(primitive, provider);
      // The recursion passes allowBoxing false, so at most one boxing or unboxing step is taken.
      return boxed != null && applyMethodConversion(boxed, target, false, provider);
    }
    if(target.isPrimitive())
    {
      if(!allowBoxing)
        return false;
      PrimitiveType unboxed = applyUnboxingConversion(subject);
      return unboxed != null && applyMethodConversion(unboxed, target, false, provider);
    }
    if(subject.isArray() && target.isArray())
    {
      JavaType sc = subject.getComponentType();
      JavaType tc = target.getComponentType();
      // an array initializer has the type null[], which converts to every array type
      if(sc.isPrimitive() && ((PrimitiveType) sc).primCode == 8)
        return true;
      if(sc.isPrimitive() || tc.isPrimitive())
        return sc.equals(tc);
      return applyMethodConversion(sc, tc, false, provider);
    }
    // a type variable target takes what fits all its bounds
    if(target.getElementKind() == 10)
    {
      // Every bound must accept the subject, so a type variable with no bounds accepts anything.
      for(Iterator bounds = ((JavaTypeVariable) target).getBounds().iterator(); bounds.hasNext(); )
      {
        JavaType bound = (JavaType) bounds.next();
        if(!inheritsFrom(subject, bound))
          return false;
      }
      return true;
    }
    return inheritsFrom(subject, target);
  }

  /**
   * Compares by descriptor: everything inherits from Object, from itself
   * and from each type in its hierarchy.
   */
  public static boolean inheritsFrom(JavaType subject, JavaType target)
  {
    if(subject == null || target == null)
      return false;
    String descriptor = target.getDescriptor();
    // Object is the supertype of every reference type, but never of a primitive.
    if(OBJECT_DESCRIPTOR.equals(descriptor) && !subject.isPrimitive())
      return true;
    // Identity is checked before arrays, so an array type still inherits from itself.
    if(descriptor.equals(subject.getDescriptor()))
      return true;
    if(subject.isArray())
    {
      // arrays also are Cloneable and Serializable
      return "Ljava/lang/Cloneable;".equals(descriptor) || "Ljava/io/Serializable;".equals(descriptor);
    }
    Collection hierarchy = subject.getHierarchy();
    // A type whose hierarchy is unknown inherits only from itself and Object.
    if(hierarchy == null)
      return false;
    for(Iterator i = hierarchy.iterator(); i.hasNext(); )
    {
      JavaType baseType = (JavaType) i.next();
      if(baseType != null && descriptor.equals(baseType.getDescriptor()))
        return true;
    }
    return false;
  }

  /**
   * Subtyping, JLS 4.10: among primitives by widening, the null type below
   * every reference type, else by inheritance.
   */
  public static boolean isSubtypeOf(JavaType subject, JavaType supertype)
  {
    if(subject == null || supertype == null)
      return false;
    if(subject.equals(supertype))
      return true;
    if(subject.isPrimitive())
    {
      PrimitiveType primitive = (PrimitiveType) subject;
      if(supertype.isPrimitive())
        return PrimitiveType.applyWideningConversion(primitive, (PrimitiveType) supertype);
      return primitive.primCode == 8;
    }
    if(supertype.isPrimitive())
      return false;
    if(subject.isArray() && supertype.isArray())
    {
      JavaType sc = subject.getComponentType();
      JavaType tc = supertype.getComponentType();
      if(sc.isPrimitive() || tc.isPrimitive())
        return sc.equals(tc);
      return isSubtypeOf(sc, tc);
    }
    return inheritsFrom(subject, supertype);
  }

  /**
   * Subsignature, JLS 8.4.2: the same name and the same parameter types,
   * compared by erasure.
   */
  public static boolean hasSubsignatureOf(JavaMethod method, JavaMethod other)
  {
    if(method == null || other == null)
      return false;
    if(!method.getName().equals(other.getName()))
      return false;
    Collection mine = method.getParameters();
    Collection theirs = other.getParameters();
    // Equal sizes guarantee that iterator j never runs out before iterator i.
    if(mine.size() != theirs.size())
      return false;
    Iterator i = mine.iterator();
    Iterator j = theirs.iterator();
    while(i.hasNext())
    {
      JavaType a = ((JavaVariable) i.next()).getResolvedType();
      JavaType b = ((JavaVariable) j.next()).getResolvedType();
      // Two unresolved parameters count as equal, but one unresolved and one resolved do not.
      if(a == null || b == null)
      {
        if(a != b)
          return false;
        continue;
      }
      if(!erasure(a).equals(erasure(b)))
        return false;
    }
    return true;
  }

  /**
   * Primitives have no erasure. A type without an erasure is compared by its own descriptor.
   */
  private static String erasure(JavaType type)
  {
    if(type.isPrimitive())
      return type.getDescriptor();
    if(type.getTypeErasure() != null)
      return type.getTypeErasure().getDescriptor();
    return type.getDescriptor();
  }
}
