/*
 * Base for fields of compiled classes. Descriptor, signature, unique identifier, equality and hash
 * code are delegated to CommonUtilities, with the field passed as a JavaField. The enum-constant
 * test reads the ACC_ENUM bit of the subclass's modifiers. Varargs is false and there is no
 * constant value.
 */
package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.classfile.ClassConstants;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasAnnotations;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Base of the fields that do not come from source.
 */
public abstract class AbstractField extends AbstractElement
  implements JavaField, JavaHasAnnotations
{
  public int getElementKind()
  {
    return 5;
  }

  public boolean isEnumConstant()
  {
    // Only the ACC_ENUM modifier bit is checked here; the field's type is not looked at.
    return (getModifiers() & ClassConstants.ACC_ENUM) != 0;
  }

  public boolean isVarargs()
  {
    return false;
  }

  public Object getConstantValue()
  {
    return null;
  }

  public String getDescriptor()
  {
    return CommonUtilities.getDescriptor((JavaField) this);
  }

  public String getSignature()
  {
    return CommonUtilities.getSignature((JavaField) this);
  }

  public String getUniqueIdentifier()
  {
    return CommonUtilities.getUniqueIdentifier((JavaField) this);
  }

  public String printCompiledInfo()
  {
    JavaType type = getResolvedType();
    // For example, a field count of type int prints "count type int". An unresolved type prints
    // "count type <unknown>".
    return getName() + " type " + ((type != null) ? type.getQualifiedName() : "<unknown>");
  }

  public boolean equals(Object o)
  {
    // A field can compare equal to any JavaField, compiled or not, through CommonUtilities;
    // hashCode uses the same helper class.
    if(o instanceof JavaField)
      return CommonUtilities.equals(this, (JavaField) o);
    return false;
  }

  public int hashCode()
  {
    return CommonUtilities.hashCode(this);
  }
}
