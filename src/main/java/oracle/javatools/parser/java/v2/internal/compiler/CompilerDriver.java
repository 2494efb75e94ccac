package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.JavaProvider;

/**
 * The compiler: resolves and checks the symbols of a source file against
 * the classes of a provider. Each symbol calls back the resolve(...) and
 * compile(...) methods of its kind.
 */
public final class CompilerDriver extends CompilerLayer5
{
  /**
   * @param provider the classes the source refers to
   * @param j2se the language level: 3 for 1.5, 2 for 1.4
   */
  public CompilerDriver(JavaProvider provider, byte j2se)
  {
    // The provider supplies every class the source refers to; j2se is stored as given, without a
    // check.
    this.provider = provider;
    this.j2se = j2se;
  }
}
