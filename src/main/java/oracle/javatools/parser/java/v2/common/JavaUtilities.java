/*
 * Static helpers over the Java model: building array types, checking type arguments against
 * parameters, conversion tests for assignment, method invocation and casting, descriptor and
 * signature strings, member lookups, and mapping model elements to their declarations in a
 * SourceFile. The conversion tests are layered. applyCastingConversion first tries
 * applyAssignmentConversion, which first tries applyMethodConversion, which falls back on boxing,
 * unboxing and inheritsFrom. Descriptor strings drive most matching, since inheritsFrom,
 * classProcessed and the source lookups compare them rather than objects. No state is kept between
 * calls.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaIsGeneric;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.util.ArrayListHeap;

/**
 * Defines a number of utility methods that extract information from the
 * Java model
 */
public class
  JavaUtilities
  extends ArrayListHeap
  implements JavaConstants
{
  public static PrimitiveType getPrimitiveType(String name)
  {
    return PrimitiveType.lookupPrimitive(name);
  }
  
  /**
   * Builds one nested ArrayType per dimension: the first wraps component and each further pass
   * wraps the previous result, so two dimensions over int give an array whose component is itself
   * an int array. Zero throws IllegalArgumentException. A negative count yields a single level,
   * since the loop condition fails at once.
   */
  public static JavaClass createArrayType(JavaProvider provider, JavaType component, int dimensions)
  {
    if (dimensions == 0)
    {
      throw new IllegalArgumentException();
    }
    JavaClass out= new ArrayType(provider, component);
    for (int i= dimensions-1; i > 0; i--)
    {
      out= new ArrayType(provider, out);
    }
    return out;
  }

  /**
   * Validates arguments against generic's type parameters and then returns generic itself. Throws
   * IllegalArgumentException when generic has no parameters, when the counts differ, or when any
   * parameter is not isAssignableFrom its argument, checked pair by pair in iteration order.
   */
  public static JavaType createBoundType(JavaType generic, Collection arguments)
  {
    Collection parameters= generic.getTypeParameters();
    int parameterCount= parameters.size();
    if (parameterCount == 0)
    {
      // Generic type has no type parameters
      throw new IllegalArgumentException("Not a generic type");
    }
    int argumentCount= arguments.size();
    if (parameterCount != argumentCount)
    {
      // Type does not have the same number of parameters
      throw new IllegalArgumentException("Arguments mismatch");
    }
    // The two iterators advance in step; the equal-count check above keeps aIterator from running
    // out first.
    Iterator pIterator= parameters.iterator();
    Iterator aIterator= arguments.iterator();
    while (pIterator.hasNext())
    {
      JavaType parameter= (JavaType)pIterator.next();
      JavaType argument= (JavaType)aIterator.next();
      if (!parameter.isAssignableFrom(argument))
      {
        throw new IllegalArgumentException("Argument mismatch");
      }
    }
    return generic;
  }

  /**
   * Returns true if <code>method</code>'s parameter types match the contents of
   * <code>targetTypes</code>. NULL elements in <code>targetTypes</code> match any
   * value in <code>method</code>'s parameter list.
   */
  public static boolean matchMethod(JavaMethod method, JavaType[] targetTypes)
  {
    Collection parameterCollection= method.getParameters();
    // A length mismatch fails at once, so a varargs method is matched only by its declared
    // parameter count.
    if (targetTypes.length != parameterCollection.size())
    {
      return false;
    }
    Iterator parameters= parameterCollection.iterator();
    int parameterIndex= 0;
    while (parameters.hasNext())
    {
      JavaType targetType= targetTypes[parameterIndex++];
      JavaVariable parameter= (JavaVariable)parameters.next();
      // A null target slot skips that parameter entirely, even one whose type never resolved. For
      // example, targets {null, String} ignore the first parameter and compare only the second,
      // using equals.
      if (targetType != null)
      {
        JavaType parameterType= parameter.getResolvedType();
        if (parameterType == null)
        {
          return false;
        }
        if (!targetType.equals(parameterType))
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Apply boxing conversion on a primitive type, see JLS 5.1.7
   * @param input A primitive type
   * @param provider Will be used to look up class in Classpath
   * @return Boxed type if successful, or null if failed
   */
  public static JavaType applyBoxingConversion(PrimitiveType input, JavaProvider provider)
  {
    // primCode indexes PRIMITIVE_autoboxes, which holds a raw class name or null. A null entry or
    // a null provider returns null; otherwise the boxed class is looked up by that raw name.
    byte primCode= input.primCode;
    String autobox= JavaConstants.PRIMITIVE_autoboxes[primCode];
    if (autobox!=null && provider!=null)
    {
      return provider.getClassByRawName(autobox);
    }
    else
    {
      return null;
    }
  }

  /**
   * Apply unboxing conversion on a boxed primitive type, see JLS 5.1.8
   * @param input A boxed type
   * @return Primitive type if successful, or null if failed
   */
  public static PrimitiveType applyUnboxingConversion(JavaType input)
  {
    String name= input.getRawName();
    // Raw names use slash separators, so this prefix test rejects every type outside java.lang
    // before the table scan.
    if (!name.startsWith("java/lang/"))
      return null;
    // Scans the first ten entries of PRIMITIVE_autoboxes and returns the PrimitiveType at the same
    // index in PRIMITIVE_objects, so the two tables must stay parallel.
    for (int i=0; i<10; i++)
    {
      String autobox= JavaConstants.PRIMITIVE_autoboxes[i];
      if (autobox!=null && name.equals(autobox))
        return PrimitiveType.PRIMITIVE_objects[i];
    }
    return null;
  }

  /**
   * Apply casting conversion for two types, see JLS 5.5
   * @param subject The subject to apply converstion on
   * @return true if <code>subject</code> can apply casting
   * conversion on <code>target</code>
   */
  protected static boolean applyCastingConversion(JavaType subject, JavaType target, JavaProvider provider)
  {
    // A null subject or target is treated as castable, as the final else branch shows. Otherwise
    // the tests run in order: equality, assignment, primitive pairs, Object subject, array pairs,
    // then reference types.
    if (subject != null && target != null)
    {     
      if (subject.equals(target))
        return true;
      // If assignment conversion can apply, casting conversion alwyas can also apply
      boolean assignable= applyAssignmentConversion(subject, target, true, provider);
      if (assignable)
      {
        return true;
      }
      // Widening then narrowing primitive conversion
      if (subject.isPrimitive()&&target.isPrimitive())
      {
        // Between two primitives, the only pair accepted beyond what assignment already allowed
        // has primCode 1 and primCode 2; every other pair fails here and goes no further.
        PrimitiveType subjectPrimitive= (PrimitiveType)subject;
        PrimitiveType targetPrimitive= (PrimitiveType)target;
        if (subjectPrimitive.primCode==1
            &&targetPrimitive.primCode==2)
          return true;
        return false;
      }
      // Object to any type
      if ("Ljava/lang/Object;".equals(subject.getDescriptor()))
      {
        return true;
      }
      // Array type
      if (subject.isArray()
          &&target.isArray())
      {
        // Primitive components must match exactly.
        JavaType subjectComponent= subject.getComponentType();
        // A primitive component on either side needs equal components. Otherwise the components
        // are cast recursively, one nesting level per call. A null component reaches the null
        // branch of the recursion and is accepted.
        JavaType targetComponent= target.getComponentType();
        if (subjectComponent != null && targetComponent != null
            && (subjectComponent.isPrimitive() || targetComponent.isPrimitive()))
        {
          return subjectComponent.equals(targetComponent);
        }
        return applyCastingConversion(subjectComponent, targetComponent, provider);
      }
      // Reference type, and can always cast on interfacea
      if (!subject.isArray()
          && !target.isArray())
      {
        // Upcasts were already accepted by the assignment check, so only downcasts remain. An
        // interface subject casts to any non-final target, and a final target must inherit from
        // it. A class subject casts to a non-final-subject interface target directly.
        if (subject.isInterface())
        {
          if (!target.isFinal())
          {
            // Might be implemented otherwise
            return true;
          }
          return inheritsFrom(target, subject);
        }
        else if (target.isInterface())
        {
          // A final class subject cast to an interface target falls through to
          // inheritsFrom(target, subject).
          if (!subject.isFinal())
            return true;
        }
        return inheritsFrom(target, subject);
      }

      // Reached only when exactly one side is an array and assignment did not already accept the
      // pair.
      return false;
    }
    else
    {
      // TODO: Conservative for now
      return true;
    }
  }

  /**
   * Apply assignment conversion for two types, see JLS 5.2
   * @param subject The subject to apply converstion on
   * @param isConstantValue  If the thing on the right hand side is a constant,
   * in which case narrowing conversion can apply
   * @return true if <code>subject</code> can apply assignment
   * conversion on <code>target</code>
   */
  public static boolean applyAssignmentConversion(JavaType subject, JavaType target, boolean isConstantValue, JavaProvider provider)
  {
    // A null on either side returns true. Method conversion with boxing is tried first.
    if (subject != null && target != null)
    {     
      if (applyMethodConversion(subject, target, true, provider))
      {
        return true;
      }
      // Only when that fails and the value is a constant may primitive narrowing apply, decided by
      // PrimitiveType.applyNarrowingConversion; reference pairs fail here.
      if (isConstantValue)
      {
        // Try to perform narrowing conversion
        if (subject.isPrimitive()&&target.isPrimitive())
        {
          return PrimitiveType.applyNarrowingConversion((PrimitiveType)subject, (PrimitiveType)target);
        }
      }
      return false;
    }
    else
    {
      // TODO: Conservative for now
      return true;
    }
  }

  /**
   * Apply method conversion for two types, see JLS 5.3
   * @param subject The subject to apply converstion on
   * @return true if <code>subject</code> can apply method
   * conversion on <code>target</code>
   */
  protected static boolean applyMethodConversion(JavaType subject, JavaType target, boolean allowBoxing, JavaProvider provider)
  {
    // Unlike the other two conversion tests, a null subject or target here returns false.
    if (subject != null && target != null)
    {     
      if (subject.equals(target))
        return true;
      if (subject.isPrimitive())
      {
        PrimitiveType primitiveSubject= (PrimitiveType)subject;
        if (target.isPrimitive())
        {
          return PrimitiveType.applyWideningConversion(primitiveSubject, (PrimitiveType)target);
        }
        else
        {
          // A subject with primCode 8 converts to any reference target without boxing. Other
          // primitives need allowBoxing, then are boxed and retried with allowBoxing false, so at
          // most one boxing step happens. If no boxed class is found, the call ends in the final
          // return false.
          if (primitiveSubject.primCode==8)
            return true;
          if (!allowBoxing)
            return false;
          // The boxed class is then matched against the target by the reference branch, for
          // instance through inheritsFrom, so a boxed value can reach any supertype of its
          // wrapper.
          JavaType boxed= applyBoxingConversion((PrimitiveType)subject, provider);
          if (boxed!=null)
          {
            return applyMethodConversion(boxed,target,false, provider);
          }
        }
      }
      else
      {
        // A reference subject needs unboxing to reach a primitive target. The retry passes false,
        // so widening after unboxing is allowed but no second boxing is.
        if (target.isPrimitive())
        {
          if (!allowBoxing)
            return false;
          PrimitiveType unboxed= applyUnboxingConversion(subject);
          if (unboxed!=null)
          {
            return applyMethodConversion(unboxed, target,false, provider);
          }
        }
        else
        {
          // Array type
          if (subject.isArray()&&target.isArray())
          {
            // Primitive components must match exactly, but null components (an array initializer)
            // still convert; other components are compared under the same boxing rule as the
            // arrays themselves.
            JavaType subjectComponent= subject.getComponentType();
            // A subject component with primCode 8 and a reference target component skips the
            // equality test. It is passed to the recursion, where the primCode 8 rule accepts it.
            JavaType targetComponent= target.getComponentType();
            if (subjectComponent != null && targetComponent != null
                && (targetComponent.isPrimitive()
                    || subjectComponent.isPrimitive() && ((PrimitiveType)subjectComponent).primCode!=8))
            {
              return subjectComponent.equals(targetComponent);
            }
            // Recursion keeps this call's allowBoxing flag; primitive components never reach it,
            // because the test above already decided them.
            return applyMethodConversion(subjectComponent, targetComponent,allowBoxing,provider);
          }
          // Type variable target: the subject must satisfy every bound
          if (target.getElementKind() == 7)
          {
            // Element kind 7 is treated as a JavaTypeVariable. The subject must inheritsFrom each
            // bound, so a variable with no bounds accepts any reference subject.
            JavaTypeVariable targetVariable= (JavaTypeVariable)target;
            for (Iterator bounds= targetVariable.getBounds().iterator(); bounds.hasNext();)
            {
              JavaType bound= (JavaType)bounds.next();
              if (!inheritsFrom(subject, bound))
              {
                return false;
              }
            }
            return true;
          }

          // Plain reference widening: the subject's descriptor must equal the target's or appear
          // in the subject's hierarchy.
          return inheritsFrom(subject, target) ? true : false;
        }
      }
    }
    else
    {
      // TODO: Conservative for now
      return false;
    }
    return false;
  }

  /**
   * Compares descriptors rather than objects: an Object target always matches, then the subject
   * itself, then each type returned by subject.getHierarchy(). A null on either side returns
   * false.
   */
  public static boolean inheritsFrom(JavaType subject, JavaType target)
  {
    if (subject != null && target != null)
    {     
      Object descriptor= target.getDescriptor();
      if ("Ljava/lang/Object;".equals(target.getDescriptor()))
      {
        return true;
      }
      if (descriptor.equals(subject.getDescriptor()))
      {
        return true;
      }
      for (Iterator hierarchy= subject.getHierarchy().iterator(); hierarchy.hasNext();)
      {
        JavaType baseType= (JavaType)hierarchy.next();
        if (descriptor.equals(baseType.getDescriptor()))
        {
          return true;
        }
      }
      return false;
    }
    else
    {
      return false;
    }
  }

  /**
   * Checks a list if a class has already been processed, and add to it if necessary
   * @param processed The list of classes already processed. Could be null.
   * @param javaClass The class to be checked
   * @return true of the class has already been processed.
   */
  protected static boolean classProcessed(ArrayList processed, JavaType javaClass)
  {
    // Works as a visited set keyed by descriptor. The first call for a descriptor records it and
    // returns false, and a repeat returns true. A null list turns tracking off, so every call
    // returns false.
    if (processed == null)
      return false;
    String targetClassName= javaClass.getDescriptor();
    if (processed.contains(targetClassName))
      return true;
    processed.add(targetClassName);
    return false;
  }

  /**
    * method descriptor = '(' arg-type* ')' ret-type?
    * ret-type = field-type | 'V'
    */
  public static String getDescriptor(JavaMethod input)
  {
    StringBuffer buffer= new StringBuffer();
    Collection parameters= input.getParameters();
    if (parameters.isEmpty())
    {
      buffer.append("()");
    }
    else
    {
      buffer.append('(');
      for (Iterator iterator= parameters.iterator(); iterator.hasNext();)
      {
        JavaVariable parameter= (JavaVariable)iterator.next();
        JavaType parameterType= parameter.getResolvedType();
        if (parameterType != null)
        {
          buffer.append(parameterType.getDescriptor());
        }
        else
        {
          buffer.append('V');
        }
      }
      buffer.append(')');
    }
    JavaType returnType= input.getReturnType();
    if (returnType != null)
    {
      buffer.append(returnType.getDescriptor());
    }
    else
    {
      buffer.append('V');
    }
    return buffer.toString();
  }

  /**
   * Same layout as getDescriptor but with generic type signatures. It starts with <...> holding
   * each type parameter's signature and ends with ^ plus a signature for each declared exception.
   * For example, <T extends Object> void m(T) throws IOException gives
   * <T:Ljava/lang/Object;>(TT;)V^Ljava/io/IOException; when the parts use the formats built below.
   */
  public static String getSignature(JavaMethod input)
  {
    StringBuffer buffer= new StringBuffer();
    if (input.hasTypeParameters())
    {
      buffer.append('<');
      for (Iterator iterator= input.getTypeParameters().iterator(); iterator.hasNext();)
      {
        JavaTypeVariable variable= (JavaTypeVariable)iterator.next();
        buffer.append(variable.getSignature());
      }
      buffer.append('>');
    }
    Collection parameters= input.getParameters();
    if (parameters.isEmpty())
    {
      buffer.append("()");
    }
    else
    {
      buffer.append('(');
      for (Iterator iterator= parameters.iterator(); iterator.hasNext();)
      {
        JavaVariable parameter= (JavaVariable)iterator.next();
        JavaType parameterType= parameter.getResolvedType();
        if (parameterType != null)
        {
          buffer.append(parameterType.getTypeSignature());
        }
        else
        {
          buffer.append('V');
        }
      }
      buffer.append(')');
    }
    JavaType returnType= input.getReturnType();
    if (returnType != null)
    {
      buffer.append(returnType.getTypeSignature());
    }
    else
    {
      buffer.append('V');
    }
    // Each exception gets its own ^ prefix, and a method with no exceptions adds nothing here.
    for (Iterator iterator= input.getExceptions().iterator(); iterator.hasNext();)
    {
      JavaType exception= (JavaType)iterator.next();
      buffer.append('^');
      buffer.append(exception.getTypeSignature());
    }
    return buffer.toString();
  }

  /**
   * Uses only the raw name, so every parameterization of one class shares a descriptor; for
   * example, java/util/List gives Ljava/util/List;.
   */
  public static String getDescriptor(JavaClass input)
  {
    StringBuffer buffer= new StringBuffer();
    buffer.append('L');
    buffer.append(input.getRawName());
    buffer.append(';');
    return buffer.toString();
  }

  /**
   * The actual type arguments are written as type signatures, so nested generic arguments keep
   * their own arguments.
   */
  public static String getTypeSignature(JavaClass input)
  {
    // For example, List<String> gives Ljava/util/List<Ljava/lang/String;>; with the closing ';'
    // after '>'; each argument contributes its own full signature.
    StringBuffer buffer= new StringBuffer();
    buffer.append('L');
    buffer.append(input.getRawName());
    if (input.hasActualTypeArguments())
    {
      buffer.append('<');
      for (Iterator iterator= input.getActualTypeArguments().iterator(); iterator.hasNext();)
      {
        JavaType type= (JavaType)iterator.next();
        buffer.append(type.getTypeSignature());
      }
      buffer.append('>');
    }
    buffer.append(';');
    return buffer.toString();
  }

  /**
   * Type parameters in angle brackets, then the superclass signature if there is one, then each
   * interface's. No separators are needed because every part ends in ';' or '>'.
   */
  public static String getSignature(JavaClass input)
  {
    StringBuffer buffer= new StringBuffer();
    if (input.hasTypeParameters())
    {
      buffer.append('<');
      for (Iterator iterator= input.getTypeParameters().iterator(); iterator.hasNext();)
      {
        JavaTypeVariable variable= (JavaTypeVariable)iterator.next();
        buffer.append(variable.getSignature());
      }
      buffer.append('>');
    }
    JavaType superclass= input.getSuperclass();
    if (superclass != null)
    {
      buffer.append(superclass.getTypeSignature());
    }
    for (Iterator iterator= input.getInterfaces().iterator(); iterator.hasNext();)
    {
      JavaType type= (JavaType)iterator.next();
      buffer.append(type.getTypeSignature());
    }
    return buffer.toString();
  }

  /**
   * A type variable's descriptor is its type signature, so T gives TT;.
   */
  public static String getDescriptor(JavaTypeVariable input)
  {
    return getTypeSignature(input);
  }

  public static String getTypeSignature(JavaTypeVariable input)
  {
    StringBuffer buffer= new StringBuffer();
    buffer.append('T');
    buffer.append(input.getName());
    buffer.append(';');
    return buffer.toString();
  }

  /**
   * The name followed by ':' and a signature for each bound. For example, T with bounds Number and
   * Comparable gives T:Ljava/lang/Number;:Ljava/lang/Comparable;, and a variable with no bounds
   * yields just its name.
   */
  public static String getSignature(JavaTypeVariable input)
  {
    StringBuffer buffer= new StringBuffer();
    buffer.append(input.getName());
    for (Iterator bounds= input.getBounds().iterator(); bounds.hasNext();)
    {
      JavaType bound= (JavaType)bounds.next();
      buffer.append(':');
      buffer.append(bound.getTypeSignature());
    }
    return buffer.toString();
  }

  /**
   * Two types are equal when their full type signatures match, so List<String> and List<Integer>
   * differ, while two distinct objects for the same type are equal.
   */
  public static boolean equals(JavaType one, JavaType two)
  {
    return one.getTypeSignature().equals(two.getTypeSignature());
  }

  /**
   * The cheap checks come first: name, then varargs flag, then both owners must be non-null and
   * equal by type signature, and finally the method signatures must match. A method with no owning
   * class never equals anything, itself included.
   */
  public static boolean equals(JavaMethod one, JavaMethod two)
  {
    if (!one.getName().equals(two.getName()))
    {
      return false;
    }
    if (one.isVarargs() != two.isVarargs())
    {
      return false;
    }
    JavaType oneOwning= one.getOwningClass();
    JavaType twoOwning= two.getOwningClass();
    if ((oneOwning == null) || (twoOwning == null))
    {
      return false;
    }
    if (!equals(oneOwning, twoOwning))
    {
      return false;
    }
    return one.getSignature().equals(two.getSignature());
  }

  /**
   * Returns the first field in iteration order whose name matches, or null when none does.
   */
  public static JavaField getDeclaredField(JavaType target, String name)
  {
    for (Iterator iterator= target.getDeclaredFields().iterator(); iterator.hasNext();)
    {
      JavaField thing= (JavaField)iterator.next();
      if (name.equals(thing.getName()))
      {
        return thing;
      }
    }
    return null;
  }

  /**
   * Because matchMethod treats null slots as wildcards, the first overload in iteration order that
   * fits wins.
   */
  public static JavaMethod getDeclaredMethod(JavaType target, String name, JavaType[] targetTypes)
  {
    for (Iterator iterator= target.getDeclaredMethods().iterator(); iterator.hasNext();)
    {
      JavaMethod thing= (JavaMethod)iterator.next();
      if (name.equals(thing.getName()) && matchMethod(thing, targetTypes))
      {
        return thing;
      }
    }
    return null;
  }

  /**
   * Constructors are matched by parameter types alone, with the same null-slot wildcard rule as
   * getDeclaredMethod.
   */
  public static JavaMethod getDeclaredConstructor(JavaType target, JavaType[] targetTypes)
  {
    for (Iterator iterator= target.getDeclaredConstructors().iterator(); iterator.hasNext();)
    {
      JavaMethod thing= (JavaMethod)iterator.next();
      if (matchMethod(thing, targetTypes))
      {
        return thing;
      }
    }
    return null;
  }

  public static JavaClass getDeclaredClass(JavaType target, String name)
  {
    for (Iterator iterator= target.getDeclaredClasses().iterator(); iterator.hasNext();)
    {
      JavaClass thing= (JavaClass)iterator.next();
      if (name.equals(thing.getName()))
      {
        return thing;
      }
    }
    return null;
  }

  /**
   * Returns null without calling getTypeParameters when target has no type parameters.
   */
  public static JavaTypeVariable getTypeParameter(JavaIsGeneric target, String name)
  {
    if (!target.hasTypeParameters())
    {
      return null;
    }
    for (Iterator iterator= target.getTypeParameters().iterator(); iterator.hasNext();)
    {
      JavaTypeVariable thing= (JavaTypeVariable)iterator.next();
      if (name.equals(thing.getName()))
      {
        return thing;
      }
    }
    return null;
  }

  /**
   * Concatenates the target's own declared fields with those of each type in getHierarchy, keeping
   * duplicates and hidden fields. The target's own fields come first.
   */
  public static Collection getFields(JavaType target)
  {
    ArrayList list= new ArrayList();
    list.addAll(target.getDeclaredFields());
    for (Iterator iterator= target.getHierarchy().iterator(); iterator.hasNext();)
    {
      JavaType type= (JavaType)iterator.next();
      list.addAll(type.getDeclaredFields());
    }
    return list;
  }

  /**
   * Searches target.getFields(), the model's own list rather than the static getFields helper, and
   * returns the first name match.
   */
  public static JavaField getField(JavaType target, String name)
  {
    for (Iterator iterator= target.getFields().iterator(); iterator.hasNext();)
    {
      JavaField thing= (JavaField)iterator.next();
      if (name.equals(thing.getName()))
      {
        return thing;
      }
    }
    return null;
  }

  /**
   * Overridden methods appear once for each type that declares them, with the target's own
   * declarations listed first.
   */
  public static Collection getMethods(JavaType target)
  {
    ArrayList list= new ArrayList();
    list.addAll(target.getDeclaredMethods());
    for (Iterator iterator= target.getHierarchy().iterator(); iterator.hasNext();)
    {
      JavaType type= (JavaType)iterator.next();
      list.addAll(type.getDeclaredMethods());
    }
    return list;
  }

  /**
   * Returns the first method in target.getMethods() order whose name and parameter types match.
   */
  public static JavaMethod getMethod(JavaType target, String name, JavaType[] targetTypes)
  {
    for (Iterator iterator= target.getMethods().iterator(); iterator.hasNext();)
    {
      JavaMethod thing= (JavaMethod)iterator.next();
      if (name.equals(thing.getName()) && matchMethod(thing, targetTypes))
      {
        return thing;
      }
    }
    return null;
  }

  /**
   * Declared member classes of the target and of every type in its hierarchy, duplicates kept.
   */
  public static Collection getClasses(JavaType target)
  {
    ArrayList list= new ArrayList();
    list.addAll(target.getDeclaredClasses());
    for (Iterator iterator= target.getHierarchy().iterator(); iterator.hasNext();)
    {
      JavaType type= (JavaType)iterator.next();
      list.addAll(type.getDeclaredClasses());
    }
    return list;
  }

  /**
   * A null searchSpace returns null before target is checked, so a null target only throws when
   * there is something to search.
   */
  public static SourceElement getSourceElement(JavaElement target, SourceFile searchSpace)
  {
    if (searchSpace == null)
    {
      return null;
    }
    if (target == null)
    {
      throw new NullPointerException();
    }
    // Element kind 1 is handled as a class, 2 as a field and 5 as a method; any other kind falls
    // through to null.
    switch (target.getElementKind())
    {
      case 1:
      {
        // A class is first sought among the file's top-level classes. Failing that, its owner is
        // looked up as a top-level class and the class is sought among the owner's direct member
        // classes. A class nested two levels deep is therefore not found.
        JavaClass thing= (JavaClass)target;
        SourceClass found= getSourceElement(thing, searchSpace);
        if (found != null)
        {
          return found;
        }
        JavaClass owning= thing.getOwningClass();
        if (owning == null)
        {
          return null;
        }
        SourceClass searchClass= getSourceElement(owning, searchSpace);
        return getSourceElement(thing, searchClass);
      }
      case 2:
      {
        // The owning class is located among the file's top-level classes, and the field is then
        // matched by name inside it.
        JavaField thing= (JavaField)target;
        JavaClass owning= thing.getOwningClass();
        SourceClass searchClass= getSourceElement(owning, searchSpace);
        return getSourceElement(thing, searchClass);
      }
      case 5:
      {
        JavaMethod thing= (JavaMethod)target;
        JavaClass owning= thing.getOwningClass();
        SourceClass searchClass= getSourceElement(owning, searchSpace);
        return getSourceElement(thing, searchClass);
      }
    }
    return null;
  }

  /**
   * Matches only top-level source classes, comparing descriptors.
   */
  public static SourceClass getSourceElement(JavaClass target, SourceFile searchSpace)
  {
    SourceFile sourceFile= searchSpace;
    if (sourceFile == null)
    {
      return null;
    }
    String targetName= target.getDescriptor();
    for (Iterator things= sourceFile.getSourceClasses().iterator(); things.hasNext();)
    {
      SourceClass thing= (SourceClass)things.next();
      if (targetName.equals(thing.getDescriptor()))
      {
        return thing;
      }
    }
    return null;
  }

  /**
   * Matches only direct member classes of searchSpace, comparing simple names.
   */
  public static SourceClass getSourceElement(JavaClass target, SourceClass searchSpace)
  {
    SourceClass sourceClass= searchSpace;
    if (sourceClass == null)
    {
      return null;
    }
    String targetName= target.getName();
    for (Iterator things= sourceClass.getSourceClasses().iterator(); things.hasNext();)
    {
      SourceClass thing= (SourceClass)things.next();
      if (targetName.equals(thing.getName()))
      {
        return thing;
      }
    }
    return null;
  }

  /**
   * Returns the first field variable whose name matches, or null.
   */
  public static SourceFieldVariable getSourceElement(JavaField target, SourceClass searchSpace)
  {
    SourceClass sourceClass= searchSpace;
    if (sourceClass == null)
    {
      return null;
    }
    String targetName= target.getName();
    for (Iterator things= sourceClass.getSourceFieldVariables().iterator(); things.hasNext();)
    {
      SourceFieldVariable thing= (SourceFieldVariable)things.next();
      if (targetName.equals(thing.getName()))
      {
        return thing;
      }
    }
    return null;
  }

  public static SourceMethod getSourceElement(JavaMethod target, SourceClass searchSpace)
  {
    SourceClass sourceClass= searchSpace;
    if (searchSpace == null)
    {
      return null;
    }
    // Constructors are compared by descriptor alone, since their names are not checked. Methods
    // must also match by name and varargs flag before the descriptor is compared.
    boolean isConstructor= target.isConstructor();
    String targetName= target.getName();
    Iterator methods;
    if (isConstructor)
    {
      methods= sourceClass.getSourceConstructors().iterator();
    }
    else
    {
      methods= sourceClass.getSourceMethods().iterator();
    }
    boolean isVarargs= target.isVarargs();
    String descriptor= target.getDescriptor();
    while (methods.hasNext())
    {
      SourceMethod method= (SourceMethod)methods.next();
      if (isConstructor
          || (targetName.equals(method.getName()) && isVarargs == method.isVarargs()))
      {
        if (descriptor.equals(method.getDescriptor()))
        {
          return method;
        }
      }
    }
    return null;
  }

  // Helpers
  public static void panic(String msg) {
    // Both overloads always throw IllegalStateException, with or without a message, so they never
    // return normally.
    throw new IllegalStateException(msg);
  }
  public static void panic() {
    throw new IllegalStateException();
  }
}
