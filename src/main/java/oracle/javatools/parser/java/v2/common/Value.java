package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.UnresolvedType;
import oracle.javatools.parser.java.v2.model.expression.CompiledTmpVariable;

/**
 * A value of a type computed by the compiler, such as the result of an
 * expression or the "this" value of a class.
 */
public class Value extends AbstractElement implements CompiledTmpVariable
{
  private final JavaType type;

  private Value(JavaType type)
  {
    this.type = type;
  }

  public static Value createValue(JavaType type)
  {
    return new Value(type);
  }

  public int getElementKind()
  {
    return 16;
  }

  public int getModifiers()
  {
    // 0x10 is final: a computed value cannot be assigned.
    return 0x10;
  }

  public String getName()
  {
    return "";
  }

  public JavaElement getOwner()
  {
    return null;
  }

  public JavaType getResolvedType()
  {
    return type;
  }

  public UnresolvedType getUnresolvedType()
  {
    // A value of unknown type gives the empty unresolved type rather than null.
    if(type == null)
      return QuickUnresolvedType.EMPTY_UNRESOLVED_TYPE;
    return type.getUnresolvedType();
  }

  public String printCompiledInfo()
  {
    return "value of " + ((type != null) ? type.getQualifiedName() : "<unknown>");
  }
}
