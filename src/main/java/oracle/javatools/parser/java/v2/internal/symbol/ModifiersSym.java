package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.SourceModifiers;

/**
 * A modifiers node. Declarations keep their modifiers in symAccess; this
 * node only stands for kind 20 when the factory is asked for it.
 */
public class ModifiersSym extends TreeSym implements SourceModifiers
{
  public ModifiersSym()
  {
    super();
  }
}
