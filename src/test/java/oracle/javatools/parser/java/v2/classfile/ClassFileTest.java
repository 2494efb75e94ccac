/*
 * Reads class files through the parser's class-file layer. JDK classes are looked up by VM name
 * through ClassPathProvider, raw bytes come from the system class loader into ClassFile, and
 * ClClass wraps a ClassFile as a JavaClass. The tests cover constant values, annotation defaults,
 * the text dump of a class, generic signatures with bounds, wildcards, varargs arrays and throws
 * clauses. They also check that writing to an array taken from the overridden-methods collection
 * does not change that collection.
 */
package oracle.javatools.parser.java.v2.classfile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.ClassPathProvider;
import oracle.javatools.parser.java.v2.common.AbstractField;
import oracle.javatools.parser.java.v2.common.AbstractMethod;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class ClassFileTest
{
  /**
   * Resolves the slash-separated VM name plus .class as a system resource, and try-with-resources
   * closes the stream. A missing resource gives a null stream, so readAllBytes throws
   * NullPointerException.
   */
  private static byte[] bytes(String vmName) throws Exception
  {
    try (InputStream in = ClassLoader.getSystemResourceAsStream(vmName + ".class"))
    {
      return in.readAllBytes();
    }
  }

  /**
   * Returns the first declared method matching both the name and the parameter count, or null. Two
   * overloads with the same arity cannot be told apart.
   */
  private static JavaMethod method(JavaClass c, String name, int parameters)
  {
    for (Iterator i = c.getDeclaredMethods().iterator(); i.hasNext(); )
    {
      JavaMethod m = (JavaMethod) i.next();
      if (m.getName().equals(name) && m.getParameters().size() == parameters)
        return m;
    }
    return null;
  }

  /**
   * Casts to AbstractField so the tests can call getConstantValue, and returns null when no field
   * has the name.
   */
  private static AbstractField field(JavaClass c, String name)
  {
    for (Iterator i = c.getDeclaredFields().iterator(); i.hasNext(); )
    {
      JavaField f = (JavaField) i.next();
      if (f.getName().equals(name))
        return (AbstractField) f;
    }
    return null;
  }

  /**
   * Being nested in this test, it is loaded by VM name with the $ separator. Its 0.5f default
   * exercises reading a float annotation default.
   */
  @interface Ratio
  {
    float value() default 0.5f;
  }

  @Test
  public void readsConstantValuesAndFloatDefaults()
  {
    ClassPathProvider provider = new ClassPathProvider();
    // Expects the boxed long read from the field to equal the boxed Long.MAX_VALUE.
    assertEquals(Long.MAX_VALUE, field(provider.getClassByVMName("java/lang/Long"), "MAX_VALUE").getConstantValue());
    // A boolean field without a ConstantValue attribute has no value.
    assertNull(field(provider.getClassByVMName("java/lang/Boolean"), "value").getConstantValue());
    JavaClass ratio = provider.getClassByVMName("oracle/javatools/parser/java/v2/classfile/ClassFileTest$Ratio");
    // Expects the default to come back equal to the boxed 0.5f.
    assertEquals(0.5f, method(ratio, "value", 0).getDefaultValue());
  }

  @Test
  public void readsAndDumpsAJdkClass() throws Exception
  {
    // A JDK 17 class file, with method handle and invokedynamic pool entries.
    ClassFile file = new ClassFile(bytes("java/util/function/Function"));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    file.dump(new PrintStream(out, true));
    String dump = out.toString();
    assertTrue(dump.startsWith("public abstract interface java/util/function/Function"), dump);
    assertTrue(dump.contains("@java/lang/FunctionalInterface()"), dump);
    assertTrue(dump.contains("(18) "), dump);
    // A class without a superclass.
    out.reset();
    new ClassFile(bytes("java/lang/Object")).dump(new PrintStream(out, true));
    // Expects the class line followed directly by the SourceFile line, with no extends clause
    // between them.
    assertTrue(out.toString().contains("class java/lang/Object\nSourceFile: Object.java"), out.toString());

    // Wraps the ClassFile already parsed above rather than looking it up, using a fresh provider
    // to resolve the types it refers to.
    JavaClass function = new ClClass(file, new ClassPathProvider());
    assertEquals("java.util.function.Function", function.getQualifiedName());
    // The two type parameters are T and R.
    assertEquals(2, function.getTypeParameters().size());
    JavaAnnotation annotation = (JavaAnnotation) function.getDeclaredAnnotations().iterator().next();
    assertEquals("java.lang.FunctionalInterface", annotation.getAnnotationType().getQualifiedName());
    JavaMethod apply = method(function, "apply", 1);
    // The return type is expected to be the type variable R, not its erasure.
    assertEquals("R", apply.getReturnType().getName());

    JavaClass integer = new ClassPathProvider().getClassByVMName("java/lang/Integer");
    JavaField max = null;
    // Because max == null is part of the loop condition, the loop stops at the first match.
    for (Iterator i = integer.getDeclaredFields().iterator(); max == null && i.hasNext(); )
    {
      JavaField f = (JavaField) i.next();
      if (f.getName().equals("MAX_VALUE"))
        max = f;
    }
    assertEquals("int", max.getResolvedType().getName());
  }

  @Test
  public void signaturesGiveBoundsWildcardsArraysAndThrows()
  {
    ClassPathProvider provider = new ClassPathProvider();
    // <T:Ljava/lang/Object;:Ljava/lang/Comparable<-TT;>;>(Ljava/util/Collection<+TT;>;)TT;
    JavaMethod max = method(provider.getClassByVMName("java/util/Collections"), "max", 1);
    JavaTypeVariable t = (JavaTypeVariable) max.getTypeParameters().iterator().next();
    // Expects both bounds from the signature in the comment, Object and Comparable.
    assertEquals(2, t.getBounds().size());
    // getInterfaces gives the Comparable<? super T> bound, compared here by its erasure.
    assertEquals("java.lang.Comparable",
                 ((JavaType) t.getInterfaces().iterator().next()).getTypeErasure().getQualifiedName());
    JavaType collection = ((JavaVariable) max.getParameters().iterator().next()).getResolvedType();
    JavaWildcardType argument = (JavaWildcardType) collection.getActualTypeArguments().iterator().next();
    // The upper bound of the wildcard ? extends T must be the very same T object as the method's
    // type parameter, and so must the return type.
    assertSame(t, argument.getUpperBounds().iterator().next());
    assertSame(t, max.getReturnType());

    // (Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/String; and a throws clause
    JavaMethod format = method(provider.getClassByVMName("java/lang/String"), "format", 2);
    // toArray()[1] is the varargs parameter, which the descriptor records as an Object array.
    JavaType varargs = ((JavaVariable) format.getParameters().toArray()[1]).getResolvedType();
    assertTrue(varargs.isArray());
    JavaMethod clone = method(provider.getClassByVMName("java/lang/Object"), "clone", 0);
    // Expects clone's throws clause to be read.
    assertEquals("java.lang.CloneNotSupportedException",
                 clone.getExceptions().iterator().next().getQualifiedName());
  }

  @Test
  public void overriddenMethodsKeepTheirArrayFromCallers()
  {
    JavaClass integer = new ClassPathProvider().getClassByVMName("java/lang/Integer");
    // Holds the methods that Integer.toString() overrides, with Object.toString expected last.
    Collection overridden = ((AbstractMethod) method(integer, "toString", 0)).getOverriddenMethods();
    Object[] methods = overridden.toArray();
    int last = methods.length - 1;
    JavaMethod objectToString = (JavaMethod) methods[last];
    assertEquals("java.lang.Object", objectToString.getOwningClass().getQualifiedName());
    // Nulling a slot in the array handed to the caller must not reach the collection. A second
    // toArray still has Object.toString in that slot.
    methods[last] = null;
    assertSame(objectToString, overridden.toArray()[last]);
  }
}
