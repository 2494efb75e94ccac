package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Collection;

import oracle.javatools.parser.java.v2.common.MethodHierarchy;
import oracle.javatools.parser.java.v2.model.JavaMethod;

/**
 * Compiled data of a method.
 */
public class MethodObj extends Obj
{
  private MethodHierarchy overridden;

  /**
   * The methods of the class hierarchy that the method overrides.
   */
  public Collection getOverriddenMethods()
  {
    // Built on first call and kept, so later calls share one hierarchy; objSym must be a
    // JavaMethod by then.
    if (overridden == null)
      overridden = new MethodHierarchy((JavaMethod) objSym);
    return overridden;
  }

  public MethodObj()
  {
  }
}
