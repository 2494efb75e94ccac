/*
 * Models one label of a switch block: a label with an expression child is a case, one without is
 * default, and print writes "case expr:" or "default:".
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchLabel;

/**
 * A "case expression:" or "default:" label of a switch block.
 */
public class SwitchLabelSym extends TreeSym implements SourceSwitchLabel
{
  public SwitchLabelSym()
  {
    super();
  }

  /**
   * True for "default:", which has no expression.
   */
  public boolean isDefault()
  {
    return getExpressionSym() == null;
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    // Filter 83 admits any expression as the case value; other kinds defer to the inherited check.
    if(child.is((byte) 83))
      return true;
    return super.isValidChild(child, filter);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    if(isDefault())
      pw.print("default");
    else
    {
      pw.print("case ");
      // The static print helper skips a null expression.
      print(getExpressionSym(), pw, detail);
    }
    pw.print(':');
  }
}
