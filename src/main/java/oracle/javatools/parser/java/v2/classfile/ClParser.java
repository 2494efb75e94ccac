/*
 * Walks one signature or descriptor string by recursive descent with a single cursor.
 * parseClassSignature0 fills a ClClass and parseMethodTypeSignature0 fills a ClMethod. Both use
 * parseTypeParameters and call parseTypeSignature0 for each type, which descends into
 * parseClassType, parseTypeArguments or itself for arrays. Type variables are stored only by name
 * together with their owner. Malformed or truncated input throws IllegalArgumentException from
 * peek, expect, identifier or the default case. The cursor is set to 0 only in the constructor, so
 * each instance parses its string once.
 */
package oracle.javatools.parser.java.v2.classfile;

import java.util.ArrayList;

import oracle.javatools.parser.java.v2.model.JavaIsGeneric;

/**
 * Parses the generic signatures and descriptors of a class file (JVM spec
 * 4.7.9.1) into the ClType, ClTypeParameter and ClVariable objects of a
 * ClClass. Type variables are looked up later, from the method (if given)
 * outward through the classes.
 */
class ClParser
{
  private final String signature;

  private final ClClass owningClass;

  /**
   * Null for a class signature; type variables then bind to owningClass instead.
   */
  private final ClClass.ClMethod owningMethod;

  /**
   * Index of the next unread character; every helper advances it, and error() reports it.
   */
  private int pos;

  ClParser(String signature, ClClass owningClass)
  {
    this(signature, owningClass, null);
  }

  ClParser(String signature, ClClass owningClass, ClClass.ClMethod owningMethod)
  {
    this.signature = signature;
    this.owningClass = owningClass;
    this.owningMethod = owningMethod;
    this.pos = 0;
  }

  /**
   * ClassSignature: [TypeParameters] SuperclassSignature {SuperinterfaceSignature}
   */
  void parseClassSignature0(ClClass target)
  {
    // On an empty signature peek throws rather than returning, so an empty string fails here.
    if (peek() == '<')
      target.typeParameters = parseTypeParameters(target);
    target.superclass = parseTypeSignature0();
    ArrayList interfaces = null;
    // Every type after the superclass is a super-interface; interfaceTypes stays as it was when
    // there are none.
    while (pos < signature.length())
    {
      if (interfaces == null)
        interfaces = new ArrayList();
      interfaces.add(parseTypeSignature0());
    }
    if (interfaces != null)
      target.interfaceTypes = interfaces;
  }

  /**
   * MethodSignature: [TypeParameters] '(' {JavaTypeSignature} ')' Result {'^' ThrowsSignature};
   * a descriptor is the same without the optional parts.
   */
  void parseMethodTypeSignature0(ClClass.ClMethod target)
  {
    if (peek() == '<')
      target.typeParameters = parseTypeParameters(target);
    expect('(');
    ArrayList parameters = null;
    while (peek() != ')')
    {
      if (parameters == null)
        parameters = new ArrayList();
      ClClass.ClType type = parseTypeSignature0();
      // The index is the list size before the add, so parameters are numbered from 0 in order.
      parameters.add(target.new ClVariable(type, parameters.size()));
    }
    expect(')');
    if (parameters != null)
      target.formalParameters = parameters;
    target.returnType = parseTypeSignature0();
    ArrayList exceptions = null;
    // The length check comes first because peek throws at the end, and a descriptor ends right
    // after its result type.
    while (pos < signature.length() && peek() == '^')
    {
      pos++;
      if (exceptions == null)
        exceptions = new ArrayList();
      exceptions.add(parseTypeSignature0());
    }
    if (exceptions != null)
      target.exceptionTypes = exceptions;
  }

  /**
   * JavaTypeSignature, or 'V' for void.
   */
  ClClass.ClType parseTypeSignature0()
  {
    char ch = next();
    switch (ch)
    {
      case 'B':
      case 'C':
      case 'D':
      case 'F':
      case 'I':
      case 'J':
      case 'S':
      case 'Z':
      case 'V':
        return owningClass.new ClType(ch);

      case '[':
      {
        // Arrays nest by recursion: for "[[I" the innermost call returns an int type with array 0,
        // then each enclosing '[' adds one, giving 2.
        ClClass.ClType component = parseTypeSignature0();
        component.array++;
        return component;
      }

      case 'T':
      {
        // Leaves pos on the ';', which the expect on the next line consumes.
        String name = identifier(';');
        expect(';');
        if (owningMethod != null)
          return owningClass.new ClType(name, owningMethod);
        return owningClass.new ClType(name, owningClass);
      }

      case 'L':
        return parseClassType();

      default:
        throw error();
    }
  }

  /**
   * The rest of a ClassTypeSignature after the 'L'. For an inner class of a
   * parameterized class only the arguments of the innermost class are kept.
   */
  private ClClass.ClType parseClassType()
  {
    StringBuffer name = new StringBuffer();
    ArrayList arguments = null;
    while (true)
    {
      char ch = next();
      switch (ch)
      {
        case ';':
        {
          // For "Lp/Outer<TK;>.Inner<TV;>;" the name becomes "p/Outer$Inner" and only Inner's
          // argument list survives, because '.' drops the earlier arguments.
          ClClass.ClType type = owningClass.new ClType('L', name.toString());
          if (arguments != null)
            type.arguments = arguments;
          return type;
        }

        case '<':
          arguments = parseTypeArguments();
          break;

        case '.':
          name.append('$');
          arguments = null;
          break;

        default:
          name.append(ch);
      }
    }
  }

  /**
   * TypeArguments after the '<': {'*' | ['+' | '-'] ReferenceTypeSignature} '>'
   */
  private ArrayList parseTypeArguments()
  {
    ArrayList arguments = new ArrayList();
    while (peek() != '>')
    {
      char ch = peek();
      if (ch == '*')
      {
        pos++;
        arguments.add(owningClass.new ClType('*'));
      }
      else
      {
        // Bound 0 means exact, 1 means '+' (extends) and 2 means '-' (super); for
        // "+Ljava/lang/Number;" the type gets bound 1.
        byte bound = 0;
        if (ch == '+')
          bound = 1;
        else if (ch == '-')
          bound = 2;
        if (bound != 0)
          pos++;
        ClClass.ClType type = parseTypeSignature0();
        type.bound = bound;
        arguments.add(type);
      }
    }
    expect('>');
    return arguments;
  }

  /**
   * TypeParameters: '<' {Identifier ':' [ReferenceTypeSignature] {':' ReferenceTypeSignature}} '>'
   */
  private ArrayList parseTypeParameters(JavaIsGeneric owner)
  {
    ArrayList parameters = new ArrayList();
    expect('<');
    while (peek() != '>')
    {
      String name = identifier(':');
      ClClass.ClTypeParameter parameter = owningClass.new ClTypeParameter(owner, name);
      expect(':');
      char ch = peek();
      // For "T::Ljava/lang/Comparable;" the second ':' follows at once, so superclassBound stays
      // unset and only the interface bound is stored.
      if (ch != ':' && ch != '>')
        parameter.superclassBound = parseTypeSignature0();
      ArrayList interfaces = null;
      while (peek() == ':')
      {
        pos++;
        if (interfaces == null)
          interfaces = new ArrayList();
        interfaces.add(parseTypeSignature0());
      }
      if (interfaces != null)
        parameter.interfaceBounds = interfaces;
      parameters.add(parameter);
    }
    expect('>');
    return parameters;
  }

  /**
   * Returns the text up to but not including end and leaves pos on end, so the caller must consume
   * it; throws when end never occurs.
   */
  private String identifier(char end)
  {
    int start = pos;
    int index = signature.indexOf(end, pos);
    if (index < 0)
      throw error();
    pos = index;
    return signature.substring(start, index);
  }

  /**
   * Throws instead of returning a sentinel, so a missing '>' or ')' ends every loop with an
   * exception.
   */
  private char peek()
  {
    if (pos >= signature.length())
      throw error();
    return signature.charAt(pos);
  }

  private char next()
  {
    char ch = peek();
    pos++;
    return ch;
  }

  private void expect(char ch)
  {
    if (next() != ch)
      throw error();
  }

  /**
   * Returns rather than throws so callers write "throw error()", which lets the compiler see that
   * the branch ends.
   */
  private IllegalArgumentException error()
  {
    return new IllegalArgumentException("Bad signature at " + pos + ": " + signature);
  }
}
