package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * Base of the variables that do not come from source, such as the
 * parameters of class file methods.
 */
public abstract class AbstractVariable extends AbstractElement implements JavaVariable
{
  public int getElementKind()
  {
    return 7;
  }

  public boolean isVarargs()
  {
    // 0x80 is the varargs bit, the same value as ACC_VARARGS on methods.
    return (getModifiers() & 0x80) != 0;
  }

  public String printCompiledInfo()
  {
    JavaType type = getResolvedType();
    return getName() + " type " + ((type != null) ? type.getQualifiedName() : "<unknown>");
  }
}
