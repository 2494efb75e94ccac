package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Collection;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.common.QuickLocalVariable;
import oracle.javatools.parser.java.v2.common.QuickMethod;
import oracle.javatools.parser.java.v2.internal.symbol.ClassBodySym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * Compiled data of a class: its resolved superclass, its class
 * initializer and the this and super variables.
 */
public class ClassObj extends TypeDeclObj
{
  /** The resolved superclass; null for java.lang.Object. */
  public JavaType typeSuperclass;

  /** The synthesized class initializer, if the class needs one. */
  public QuickMethod classClinit;

  private JavaVariable thisVariable;

  private JavaVariable superVariable;

  public JavaType getSuperclass()
  {
    return typeSuperclass;
  }

  public JavaMethod getClinitMethod()
  {
    return classClinit;
  }

  /**
   * The fields and enum constants of the class body.
   */
  public Collection getDeclaredFields()
  {
    // This assumes objSym is a ClassSym.
    ClassBodySym body = ((ClassSym) objSym).getBodySym();
    // A class with no body has no fields, and the result is empty rather than null.
    if (body == null)
      return JavaConstants.kEmptyCollection;
    return body.getSourceMemberVariables();
  }

  public JavaVariable getThisVariable()
  {
    // The variable is created once on first use and reused afterwards.
    if (thisVariable == null)
      thisVariable = QuickLocalVariable.createLocalVariable((JavaType) objSym, "this");
    return thisVariable;
  }

  public JavaVariable getSuperVariable()
  {
    if (superVariable == null)
    {
      JavaType superclass = ((ClassSym) objSym).getSuperclass();
      // With no superclass, null is returned and nothing is cached, so the next call checks again.
      if (superclass == null)
        return null;
      superVariable = QuickLocalVariable.createLocalVariable(superclass, "super");
    }
    return superVariable;
  }

  public ClassObj()
  {
  }
}
