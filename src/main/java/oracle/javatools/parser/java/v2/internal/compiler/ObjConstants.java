package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * Constants of the compiled objects.
 */
public interface ObjConstants
{
  /**
   * Stands for a resolution that was tried and failed, so that it is not
   * tried again; callers turn it back into null.
   */
  JavaHasType kEmptyResult = new EmptyResult();

  /**
   * Every getter answers null, zero, false or an empty name, so nothing read from it looks like a
   * real element; callers compare against kEmptyResult by identity.
   */
  final class EmptyResult implements JavaHasType
  {
    public JavaType getResolvedType()
    {
      return null;
    }

    public UnresolvedType getUnresolvedType()
    {
      return null;
    }

    /**
     * The only non-empty answer, so the placeholder can be told apart in printed output.
     */
    public String printCompiledInfo()
    {
      return "<empty result>";
    }

    public int getElementKind()
    {
      return 0;
    }

    public int getModifiers()
    {
      return 0;
    }

    public String getName()
    {
      return "";
    }

    public JavaElement getOwner()
    {
      return null;
    }

    public SourceElement getSourceElement()
    {
      return null;
    }

    public boolean isFinal()
    {
      return false;
    }
  }
}
