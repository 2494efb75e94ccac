/*
 * The name of a labeled statement, printed with a trailing colon, as in "outer:".
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.statement.SourceStatementLabel;

/**
 * The label of a labeled statement: a name.
 */
public class LabelSym extends TreeSym implements SourceStatementLabel
{
  public LabelSym()
  {
    super();
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    // Kind 21 is the name node, as MemberVariableSym.finishSynthetic creates it; it holds the
    // label text that print writes.
    if(child.symKind == 21)
      return true;
    return super.isValidChild(child, filter);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    print(getNameSym(), pw, detail);
    pw.print(':');
  }
}
