package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.classfile.ClassConstants;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasAnnotations;

/**
 * Base of the classes that do not come from source, such as class files:
 * what follows from the name, the modifiers and the owner.
 */
public abstract class AbstractClass extends AbstractType
  implements JavaClass, JavaHasAnnotations
{
  public int getElementKind()
  {
    return 3;
  }

  public String getDescriptor()
  {
    // The cast picks the JavaClass overload of CommonUtilities; the other three methods below cast
    // for the same reason.
    return CommonUtilities.getDescriptor((JavaClass) this);
  }

  public String getTypeSignature()
  {
    return CommonUtilities.getTypeSignature((JavaClass) this);
  }

  public String getSignature()
  {
    return CommonUtilities.getSignature((JavaClass) this);
  }

  public String getUniqueIdentifier()
  {
    return CommonUtilities.getUniqueIdentifier((JavaClass) this);
  }

  /**
   * A class without type arguments is its own erasure.
   */
  public JavaClass getTypeErasure()
  {
    return this;
  }

  public boolean isInterface()
  {
    // These tests read class file access flags, so getModifiers must report VM-style bits, not
    // source ones.
    return (getModifiers() & ClassConstants.ACC_INTERFACE) != 0;
  }

  public boolean isAnnotation()
  {
    return (getModifiers() & ClassConstants.ACC_ANNOTATION) != 0;
  }

  public boolean isEnum()
  {
    return (getModifiers() & ClassConstants.ACC_ENUM) != 0;
  }

  public boolean isMemberClass()
  {
    // Any owning class makes this a member class, so a top-level class must return null from
    // getOwningClass.
    return getOwningClass() != null;
  }

  /**
   * A class not from source is reached by its name, as a top-level or member
   * class; access is checked apart from this.
   */
  public boolean isExported()
  {
    return true;
  }
}
