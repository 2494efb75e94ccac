package oracle.javatools.parser.java.v2;

import java.util.Collection;
import java.util.Collections;

/**
 * Shared tables of the Java source model.
 *
 * Symbol kinds 1 to 71 are the SourceElement kinds (SRC_words is indexed
 * by kind - 1): 1 to 28 declarations and their parts, 29 to 46 statements,
 * 47 to 62 expressions, 63 to 69 javadoc elements, 70 and 71 lexical elements.
 * Type kinds are 0 class, 1 interface, 2 enum, 3 annotation type. Primitive
 * codes are 0 boolean, 1 byte, 2 char, 3 short, 4 int, 5 long, 6 float,
 * 7 double, 8 the null type, 9 void.
 */
public interface JavaConstants
{
  /**
   * Shared zero-length arrays to return instead of null or a new array.
   */
  Object[] EMPTY_OBJECT_ARRAY = new Object[0];

  String[] EMPTY_STRING_ARRAY = new String[0];

  /**
   * Collections.EMPTY_LIST is immutable, so callers must copy it before adding anything.
   */
  Collection kEmptyCollection = Collections.EMPTY_LIST;

  /**
   * The position must match the kind number: the word for kind k is at k - 1, so kind 1 is
   * "annotation" and kind 71 is "blank line". Inserting a word shifts every later kind.
   */
  String[] SRC_words =
  {
    "annotation", "block", "class", "class body", "class initializer",
    "constructor", "enum constant", "error", "field declaration", "field",
    "file", "formal parameter list", "formal parameter", "import", "interfaces clause",
    "statement label", "local variable", "local variable declaration", "method", "modifiers",
    "name", "package", "superclass clause", "switch label", "throws clause",
    "type argument", "type parameter", "type reference",
    "assert statement", "block statement", "break statement", "catch clause",
    "continue statement", "do statement", "else clause", "empty statement",
    "expression statement", "finally clause", "for statement", "if statement",
    "return statement", "switch statement", "synchronized statement",
    "throw statement", "try statement", "while statement",
    "annotation expression", "array access expression", "assignment expression",
    "dot expression", "infix expression", "list expression", "literal expression",
    "method call expression", "new array expression", "new class expression",
    "question expression", "simple name expression", "type expression",
    "typecast expression", "unary expression", "wrapper expression",
    "doc block tag", "doc comment", "doc description", "doc inline tag",
    "doc reference", "doc tag name", "doc text fragment",
    "comment", "blank line"
  };

  String[] TY_words = { "class", "interface", "enum", "@interface" };

  /** The expression kind of each operator code, indexed by code - 1. */
  byte[] opt2srcTable =
  {
    51, 49, 51, 47, 52, 49, 51, 49, 61, 51,
    49, 51, 49, 61, 57, 48, 51, 49, 50, 51,
    51, 51, 51, 54, 51, 52, 53, 51, 49, 51,
    51, 49, 51, 49, 51, 49, 61, 62, 55, 56,
    61, 51, 51, 61, 61, 61, 61, 61, 61, 61,
    51, 49, 58, 59, 60, 51, 49
  };

  /** The keyword token of each primitive code; the null type takes the null literal. */
  short[] PRIMITIVE_tokens = { 97, 99, 102, 130, 120, 122, 113, 108, 15, 141 };

  /** The VM name of the box class of each primitive code. */
  String[] PRIMITIVE_autoboxes =
  {
    "java/lang/Boolean", "java/lang/Byte", "java/lang/Character", "java/lang/Short",
    "java/lang/Integer", "java/lang/Long", "java/lang/Float", "java/lang/Double",
    null, null
  };
}
