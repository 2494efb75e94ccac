package oracle.javatools.parser.java.v2.internal;

import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Helpers shared by the parser, the compiler and the symbols: the
 * preloaded classes, numeric promotion and the error messages.
 */
public abstract class InternalUtilities extends CommonUtilities
{
  /**
   * The classes the compiler preloads; 0 to 7 must exist, 8 to 14 exist
   * from Java 5 on.
   */
  protected static final String[] CLASS_vmnames =
  {
    "java/lang/Class", "java/lang/Cloneable", "java/lang/Error", "java/lang/Exception",
    "java/lang/Object", "java/lang/RuntimeException", "java/lang/String", "java/lang/Throwable",
    "java/lang/Deprecated", "java/lang/Enum", "java/lang/Iterable", "java/lang/Override",
    "java/lang/StringBuilder", "java/lang/SuppressWarnings", "java/lang/annotation/Annotation"
  };

  /**
   * The error messages by code: 1 to 32 parse errors, 33 to 73 compile
   * errors. "{0}" and "{1}" stand for the arguments.
   */
  private static final String[] ERROR_messages =
  {
    "",
    "Syntax error",                                                     // 1
    "Internal parser error",
    "Expected one of: {0}",
    "Number out of range",
    "Malformed number",
    "Unclosed or empty character or string literal",
    "Illegal escape sequence",
    "Method without return type, or constructor not named after its class",
    "Expression expected",
    "{0} expected",                                                     // 10
    "{0} or {1} expected",
    "Unexpected token in {0} declaration",
    "A class may extend only one class",
    "Declaration not allowed here",
    "Not an expression",
    "An {0} may not have an implements clause",
    "catch without try",
    "else without if",
    "finally without try",
    "try without catch or finally",                                     // 20
    "( expected",
    "Duplicate modifier",
    "Invalid syntax",
    "Invalid statement",
    "Unexpected {0}",
    "Method named after its class",
    "Invalid javadoc tag",
    "Invalid javadoc reference",
    "Statement not allowed here",
    "Variable arity not allowed here",                                  // 30
    "Only elements of an annotation type may have a default value",
    "Type arguments not allowed after a variable name",
    "Cannot instantiate an abstract type",
    "The import conflicts with another import or type",
    "Ambiguous or duplicate declaration",
    "Compile cancelled",
    "Incompatible types: {0} cannot be converted to {1}",
    "Cannot extend an enum type",
    "Cannot extend a final class",
    "Cannot extend an interface",                                       // 40
    "Only interfaces may be implemented",
    "Cannot cast {0} to {1}",
    "Unhandled exception {0}",
    "Invalid use of a type",
    "The superclass must be a class",
    "Duplicate variable {0}",
    "Invalid expression",
    "Cannot resolve import {0}",
    "Not a statement",
    "Missing name",                                                     // 50
    "Invalid operand type {0}",
    "Type {0} not allowed here",
    "Cannot find {0} in {1}",
    "Cannot find method {0} in {1}",
    "The annotation type must have exactly one element",
    "Cannot find symbol {0}",
    "{0} is not accessible",
    "{0} is not an annotation type",
    "{0} is not applicable",
    "Type {0} does not take type arguments",                            // 60
    "Type {0} not allowed here",
    "Cannot use {0} in a static context",
    "{0} is not an array",
    "Invalid assignment",
    "Non-static member used through a type",
    "No enclosing instance of {0}",
    "Wrong number of type arguments for {0}",
    "A type is not a value",
    "Cannot resolve type {0}",
    "Cannot return a value from a method with void result",             // 70
    "Unused import",
    "Unknown element {0}",
    "Invalid annotation value"
  };

  /**
   * The message of an error code, with "{0}" where its argument goes.
   */
  public static String error2message(int code)
  {
    // Index 0 holds an empty placeholder, so valid codes run from 1 to length - 1.
    if(0 < code && code < ERROR_messages.length)
      return ERROR_messages[code];
    // Code 0, negative codes and codes past the table are not errors here. For example, code 74
    // gives "Error 74". The message comes back with "{0}" and "{1}" still in place.
    return "Error " + code;
  }

  /**
   * Unary numeric promotion, JLS 5.6.1: byte, short and char become int;
   * a boolean stays boolean, for the operand of '!'.
   * @return the promoted type, or null for a non-numeric type
   */
  public static JavaType applyUnaryPromotion(JavaType type)
  {
    PrimitiveType primitive = applyUnboxingConversion(type);
    // Boolean, code 0, is tested before isNumeric so that it is never rejected as non-numeric.
    if(primitive != null && primitive.primCode == 0)
      return primitive;
    if(primitive == null || !primitive.isNumeric())
      return null;
    // The non-boolean codes up to 3 are widened to the entry at code 4, which by the rule above is
    // int.
    if(primitive.primCode <= 3)
      return PrimitiveType.PRIMITIVE_objects[4];
    return primitive;
  }

  /**
   * Binary numeric promotion, JLS 5.6.2: double, float, long, else int;
   * two booleans stay boolean.
   * @return the promoted type, or null when the operands do not promote
   */
  public static JavaType applyBinaryPromotion(JavaType one, JavaType two)
  {
    PrimitiveType a = applyUnboxingConversion(one);
    PrimitiveType b = applyUnboxingConversion(two);
    // A type with no primitive form, even after unboxing, makes the pair fail to promote.
    if(a == null || b == null)
      return null;
    // Only two booleans give boolean; a boolean with a number falls to the numeric test below.
    if(a.primCode == 0 && b.primCode == 0)
      return a;
    if(!a.isNumeric() || !b.isNumeric())
      return null;
    // Taking the larger code picks the wider type, so the codes must stay ordered by width. For
    // example, codes 2 and 3 give 3, which is then raised to 4.
    int code = Math.max(a.primCode, b.primCode);
    if(code < 4)
      code = 4;
    return PrimitiveType.PRIMITIVE_objects[code];
  }

  /**
   * The enclosing class of a non-static inner class, which its
   * constructors and creations take as a hidden first argument.
   * @return the outer class, or null for a top-level, static or local
   * class and for interfaces
   */
  public static JavaType getOuterClassOfNonstaticInner(JavaType type)
  {
    if(!(type instanceof JavaClass))
      return null;
    JavaClass c = (JavaClass) type;
    // Member classes only, which rules out top-level and local classes. Enums are implicitly
    // static, so they never have an enclosing instance.
    if(!c.isMemberClass() || c.isStatic() || c.isInterface() || c.isEnum())
      return null;
    JavaClass outer = c.getOwningClass();
    // A class nested in an interface is implicitly static, so it takes no outer instance.
    if(outer == null || outer.isInterface())
      return null;
    return outer;
  }
}
