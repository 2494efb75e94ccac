package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the clauses that list types: extends, implements and throws.
 */
public abstract class SuperClauseSym extends TreeSym
{
  protected SuperClauseSym()
  {
    super();
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    // Kind 28 children are the listed types. Anything else falls back to the base rules, which
    // allow only comments and blank lines.
    if(child.symKind == 28)
      return true;
    return super.isValidChild(child, filter);
  }

  /**
   * The keyword that opens the clause.
   */
  protected abstract String getKeyword();

  /**
   * Prints " keyword T1, T2"; nothing for an empty clause.
   */
  public void print(PrintWriter pw, int detail)
  {
    List types = getChildren((byte) 28);
    if(types.isEmpty())
      return;
    pw.print(' ');
    pw.print(getKeyword());
    pw.print(' ');
    boolean comma = false;
    // The update part sets comma after each pass, so ", " goes only between types. For example,
    // three types print as "A, B, C".
    for(Iterator i = types.iterator(); i.hasNext(); comma = true)
    {
      if(comma)
        pw.print(", ");
      print((Sym) i.next(), pw, detail);
    }
  }
}
