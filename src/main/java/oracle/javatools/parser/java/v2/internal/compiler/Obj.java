package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymData;

/**
 * Compiled data bound to a symbol (binding type 2).
 */
public abstract class Obj extends SymData
{
  /** The symbol this data belongs to. */
  public Sym objSym;

  /**
   * Every kind of compiled data binds the same way, so subclasses inherit this value.
   */
  public int getBindingType()
  {
    return 2;
  }
}
