package oracle.javatools.parser.java.v2.internal.parser;

/**
 * ParserLayer1 maps operator tokens to the operator codes of the
 * expressions built from them (see JavaOperators); 0 means the token is
 * no operator of that group.
 */
abstract class ParserLayer1 extends ParserLayer1b
{
  /** Postfix operators: x++ and x--. */
  static byte postfix_op(int token)
  {
    switch (token)
    {
    case 48: return 46;   // ++
    case 40: return 45;   // --
    }
    return 0;
  }

  /** Prefix operators: ++x, --x, +x, -x, ~x and !x. */
  static byte prefix_op(int token)
  {
    switch (token)
    {
    case 48: return 48;   // ++
    case 40: return 47;   // --
    case 67: return 44;   // +
    case 59: return 37;   // -
    case 35: return 9;    // ~
    case 53: return 41;   // !
    }
    return 0;
  }

  /** Shift operators. */
  static byte shift_op(int token)
  {
    switch (token)
    {
    case 56: return 28;   // <<
    case 73: return 51;   // >>
    case 76: return 56;   // >>>
    }
    return 0;
  }

  /** Relational and equality operators, instanceof aside. */
  static byte rel_op(int token)
  {
    switch (token)
    {
    case 58: return 30;   // <
    case 51: return 25;   // <=
    case 46: return 22;   // >
    case 45: return 21;   // >=
    case 44: return 20;   // ==
    case 65: return 42;   // !=
    }
    return 0;
  }

  /** Assignment operators. */
  static byte asg_op(int token)
  {
    switch (token)
    {
    case 33: return 6;    // =
    case 68: return 2;    // +=
    case 60: return 32;   // -=
    case 64: return 36;   // *=
    case 42: return 18;   // /=
    case 62: return 34;   // %=
    case 32: return 8;    // &=
    case 66: return 11;   // |=
    case 78: return 13;   // ^=
    case 57: return 29;   // <<=
    case 74: return 52;   // >>=
    case 77: return 57;   // >>>=
    }
    return 0;
  }
}
