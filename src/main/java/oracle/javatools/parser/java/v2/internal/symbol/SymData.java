package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * Data bound to a symbol: the parser's SyntaxData (binding type 1) while a
 * node is being built, or the compiler's Obj data (other binding types) once
 * it is compiled.
 */
public abstract class SymData
{
  /**
   * The kind of binding this data represents.
   */
  public abstract int getBindingType();
}
