/*
 * Checks primitive conversions and numeric promotion against the Java rules. Subtyping among
 * primitives follows widening, assignment narrows only constants, and casting works between any
 * primitives except boolean. Primitive arrays cast only when their components are identical, and
 * the constants take their types from fixed slots of PrimitiveType.PRIMITIVE_objects.
 */
package oracle.javatools.parser.java.v2.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.InternalUtilities;
import oracle.javatools.parser.java.v2.model.JavaType;

import org.junit.jupiter.api.Test;

class ConversionsTest
{
  private static final PrimitiveType BOOLEAN = PrimitiveType.PRIMITIVE_objects[0];
  private static final PrimitiveType BYTE = PrimitiveType.PRIMITIVE_objects[1];
  private static final PrimitiveType CHAR = PrimitiveType.PRIMITIVE_objects[2];
  private static final PrimitiveType SHORT = PrimitiveType.PRIMITIVE_objects[3];
  private static final PrimitiveType INT = PrimitiveType.PRIMITIVE_objects[4];
  private static final PrimitiveType LONG = PrimitiveType.PRIMITIVE_objects[5];
  private static final PrimitiveType DOUBLE = PrimitiveType.PRIMITIVE_objects[7];

  @Test
  void wideningAndSubtyping()
  {
    // Widening counts as subtyping: int to long and char to int hold, while byte to char, long to
    // int and anything with boolean do not.
    assertTrue(Conversions.isSubtypeOf(INT, LONG));
    assertTrue(Conversions.isSubtypeOf(CHAR, INT));
    assertFalse(Conversions.isSubtypeOf(BYTE, CHAR));
    assertFalse(Conversions.isSubtypeOf(LONG, INT));
    assertFalse(Conversions.isSubtypeOf(BOOLEAN, INT));
  }

  @Test
  void assignmentNarrowsOnlyConstants()
  {
    // The third argument marks a constant expression: an int constant may narrow to byte but a
    // non-constant may not, a long never narrows to int, and short always widens to double.
    assertTrue(Conversions.applyAssignmentConversion(INT, BYTE, true, null));
    assertFalse(Conversions.applyAssignmentConversion(INT, BYTE, false, null));
    assertFalse(Conversions.applyAssignmentConversion(LONG, INT, true, null));
    assertTrue(Conversions.applyAssignmentConversion(SHORT, DOUBLE, false, null));
  }

  @Test
  void castingBetweenPrimitives()
  {
    // Narrowing double to int is a legal cast, while boolean casts to no numeric type.
    assertTrue(Conversions.applyCastingConversion(DOUBLE, INT, null));
    assertFalse(Conversions.applyCastingConversion(BOOLEAN, INT, null));
  }

  @Test
  void castingBetweenPrimitiveArraysNeedsTheSameComponent()
  {
    // Builds one-dimensional arrays; int[] to long[] fails because primitive array components must
    // match exactly.
    JavaType ints = CommonUtilities.createArrayType(null, INT, 1);
    assertFalse(Conversions.applyCastingConversion(ints, CommonUtilities.createArrayType(null, LONG, 1), null));
    assertTrue(Conversions.applyCastingConversion(ints, CommonUtilities.createArrayType(null, INT, 1), null));
  }

  @Test
  void numericPromotion()
  {
    // Unary promotion takes char to int. Binary promotion gives int for byte with short and double
    // for int with double, keeps two booleans as boolean, and yields null when boolean meets a
    // number.
    assertSame(INT, InternalUtilities.applyUnaryPromotion(CHAR));
    assertSame(INT, InternalUtilities.applyBinaryPromotion(BYTE, SHORT));
    assertSame(DOUBLE, InternalUtilities.applyBinaryPromotion(INT, DOUBLE));
    assertSame(BOOLEAN, InternalUtilities.applyBinaryPromotion(BOOLEAN, BOOLEAN));
    assertSame(null, InternalUtilities.applyBinaryPromotion(BOOLEAN, INT));
  }
}
