/*
 * Presents another local variable or parameter, forwarding its element kind, name, modifiers,
 * owner, types and source element. AbstractVariable's varargs test and printed form are kept. They
 * read the forwarded modifiers, name and type, so they also match the wrapped variable.
 */
package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * A view on another local variable or parameter; everything not
 * overridden is the wrapped variable's.
 */
public abstract class WrapperLocalVariable extends AbstractVariable implements JavaLocalVariable
{
  /** The wrapped variable. */
  protected final JavaLocalVariable thing;

  protected WrapperLocalVariable(JavaLocalVariable thing)
  {
    this.thing = thing;
  }

  public int getElementKind()
  {
    // This replaces AbstractVariable's fixed kind, so the wrapper reports whatever kind the
    // wrapped variable reports.
    return thing.getElementKind();
  }

  public String getName()
  {
    return thing.getName();
  }

  public int getModifiers()
  {
    return thing.getModifiers();
  }

  public JavaElement getOwner()
  {
    return thing.getOwner();
  }

  public JavaType getResolvedType()
  {
    return thing.getResolvedType();
  }

  public UnresolvedType getUnresolvedType()
  {
    return thing.getUnresolvedType();
  }

  public SourceElement getSourceElement()
  {
    return thing.getSourceElement();
  }
}
