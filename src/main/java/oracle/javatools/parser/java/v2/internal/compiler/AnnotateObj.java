/*
 * Holds the compiled state of one annotation and answers the JavaAnnotation queries from it. The
 * resolved type, the component values and the two progress flags are public fields that code
 * outside this class sets. The name, the unresolved type, the printed info and the owner come from
 * the AnnotateSym in objSym, which the casts here require it to be.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Collections;
import java.util.Map;

import oracle.javatools.parser.java.v2.common.AnnotationComponents;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * Compiled data of an annotation, which is also the compiled annotation:
 * its type once resolved and its component values once compiled.
 */
public class AnnotateObj extends Obj implements JavaAnnotation
{
  /**
   * Null until the type is resolved; getName then falls back to the name written on the symbol.
   */
  public JavaType annotateType;

  public AnnotationComponents annotateComponents;

  public boolean flag_resolved;

  public boolean flag_compiled;

  public Map getComponents()
  {
    // Until the components are compiled, callers get an immutable empty map rather than null.
    if (annotateComponents == null)
      return Collections.EMPTY_MAP;
    return annotateComponents;
  }

  public JavaType getAnnotationType()
  {
    return annotateType;
  }

  public JavaType getResolvedType()
  {
    return annotateType;
  }

  public boolean isInherited()
  {
    return CommonUtilities.isInheritedAnnotation(this);
  }

  public UnresolvedType getUnresolvedType()
  {
    return ((AnnotateSym) objSym).getUnresolvedType();
  }

  public String printCompiledInfo()
  {
    return ((AnnotateSym) objSym).printCompiledInfo();
  }

  public int getElementKind()
  {
    return 2;
  }

  public int getModifiers()
  {
    return 0;
  }

  public String getName()
  {
    return (annotateType != null) ? annotateType.getName() : ((AnnotateSym) objSym).getName();
  }

  /**
   * The element the annotation is written on.
   */
  public JavaElement getOwner()
  {
    // Climbs the parent chain and skips parents that are not JavaElements, so the first model
    // element above the annotation wins. It returns null if the root is passed without finding
    // one.
    for (Sym s = objSym.getParentSym(); s != null; s = s.getParentSym())
      if (s instanceof JavaElement)
        return (JavaElement) s;
    return null;
  }

  public SourceElement getSourceElement()
  {
    // The symbol itself serves as the source element.
    return objSym;
  }

  public boolean isFinal()
  {
    return false;
  }

  public AnnotateObj()
  {
  }
}
