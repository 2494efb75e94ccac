package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;

/**
 * Receives the declarations and usages the compiler meets while it
 * compiles a file with this hook set (see FileSym.compile(UsageHook)).
 */
public abstract class UsageHook
{
  /**
   * A declaration: a class, a type parameter, a method or a variable.
   */
  protected abstract void handleDeclare(Sym symbol);

  /**
   * A usage of the element result at the symbol.
   */
  protected abstract void handleUsage(Sym symbol, JavaElement result);
}
