package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;

/**
 * Layer 3: completes the resolution of type references and expressions for
 * the statement and declaration layers above.
 */
abstract class CompilerLayer3 extends CompilerLayer3c
{
  /**
   * Compiles a resolved type reference. Resolution already checked the
   * name, its access and its type arguments, and recorded the usage, so
   * nothing is left to check.
   */
  public final void compile(TypeSym sym)
  {
  }
}
