package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.model.JavaClass;

/**
 * The primitive types, the null type and void. Each has a primitive code
 * (see JavaConstants): 0 boolean, 1 byte, 2 char, 3 short, 4 int, 5 long,
 * 6 float, 7 double, 8 null, 9 void.
 */
public final class PrimitiveType extends AbstractType
{
  private static final String[] PRIMITIVE_names =
  {
    "boolean", "byte", "char", "short", "int", "long", "float", "double", "null", "void"
  };

  /**
   * 'N' for the null type is no class file descriptor letter, and it is left out of
   * PRIMITIVE_alpha.
   */
  private static final char[] PRIMITIVE_descriptors =
  {
    'Z', 'B', 'C', 'S', 'I', 'J', 'F', 'D', 'N', 'V'
  };

  /** The types by primitive code. */
  public static final PrimitiveType[] PRIMITIVE_objects = new PrimitiveType[10];

  /** The types by keyword token - 96. */
  public static final PrimitiveType[] PRIMITIVE_lookup = new PrimitiveType[50];

  /** The types by descriptor letter - 'A'. */
  public static final PrimitiveType[] PRIMITIVE_alpha = new PrimitiveType[26];

  static
  {
    for(byte code = 0; code < 10; code++)
    {
      PrimitiveType type = new PrimitiveType(code);
      PRIMITIVE_objects[code] = type;
      int token = JavaConstants.PRIMITIVE_tokens[code];
      // Only tokens 96 to 145 fit PRIMITIVE_lookup; a code whose token lies outside is left out.
      if(96 <= token && token < 146)
        PRIMITIVE_lookup[token - 96] = type;
      // The null type has no letter to be found by. void, for example, lands at 'V' - 'A' = 21.
      if(code != 8)
        PRIMITIVE_alpha[PRIMITIVE_descriptors[code] - 'A'] = type;
    }
  }

  /** The primitive code. */
  public final byte primCode;

  private PrimitiveType(byte primCode)
  {
    this.primCode = primCode;
  }

  /**
   * The primitive type of the keyword, or null.
   */
  public static PrimitiveType lookupPrimitive(String name)
  {
    for(int i = 0; i < 10; i++)
    {
      // Skipping code 8 keeps "null" from ever being taken as a type name; "void" is still found.
      if(i != 8 && PRIMITIVE_names[i].equals(name))
        return PRIMITIVE_objects[i];
    }
    return null;
  }

  /**
   * byte, char, short, int and long.
   */
  public boolean isIntegral()
  {
    // Codes 1 to 5. boolean (0), null (8) and void (9) are neither integral nor numeric.
    return 1 <= primCode && primCode <= 5;
  }

  /**
   * The integral types, float and double.
   */
  public boolean isNumeric()
  {
    return 1 <= primCode && primCode <= 7;
  }

  /**
   * Widening primitive conversion, JLS 5.1.2; the identity is included.
   */
  public static boolean applyWideningConversion(PrimitiveType subject, PrimitiveType target)
  {
    int s = subject.primCode;
    int t = target.primCode;
    // The identity holds for every code, boolean, null and void included.
    if(s == t)
      return true;
    if(!subject.isNumeric() || !target.isNumeric())
      return false;
    switch(s)
    {
      case 1:  // byte
        // byte widens to short, int, long, float and double, but not to char (2).
        return t != 2;
      case 3:  // short
      case 2:  // char
        // short and char widen only to int (4) and above, so neither converts to the other.
        return t >= 4;
      case 4:  // int
        return t >= 5;
      case 5:  // long
        return t >= 6;
      case 6:  // float
        return t == 7;
    }
    return false;
  }

  /**
   * Narrowing of a constant in an assignment, JLS 5.2: a constant of type
   * byte, short, char or int may be assigned to byte, short or char.
   */
  public static boolean applyNarrowingConversion(PrimitiveType subject, PrimitiveType target)
  {
    int s = subject.primCode;
    int t = target.primCode;
    // Only the codes are checked, not the constant's value: int to short passes here even for
    // 70000. Identity and byte to char pass too.
    return 1 <= s && s <= 4 && 1 <= t && t <= 3;
  }

  public int getElementKind()
  {
    return 14;
  }

  public int getModifiers()
  {
    // 0x11 is public final.
    return 0x11;
  }

  public String getName()
  {
    return PRIMITIVE_names[primCode];
  }

  public String getQualifiedName()
  {
    return getName();
  }

  public String getVMName()
  {
    return getName();
  }

  public String getDescriptor()
  {
    return String.valueOf(PRIMITIVE_descriptors[primCode]);
  }

  public String getTypeSignature()
  {
    return getDescriptor();
  }

  public String getUniqueIdentifier()
  {
    return getName();
  }

  public JavaClass getTypeErasure()
  {
    // Primitives have no class erasure; ArrayType relies on this null to keep int[] as is.
    return null;
  }

  public boolean isPrimitive()
  {
    return true;
  }

  public boolean isExported()
  {
    return true;
  }

  public boolean equals(Object o)
  {
    // Exactly one instance per code is made, in the static block, so identity is equality.
    return o == this;
  }

  public int hashCode()
  {
    return primCode;
  }
}
