/*
 * Holds the text of a name. setValue changes it so that an attached node records the change in the
 * current transaction, and its parent hears of the new name.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourceName;

/**
 * A simple or qualified name; the text is kept in nameString.
 */
public class NameSym extends TreeSym implements SourceName
{
  public String nameString;

  private void initFields()
  {
    // Starts empty rather than null; setValue rejects null.
    nameString = "";
  }

  public NameSym()
  {
    super();
    initFields();
  }

  public String getValue()
  {
    return nameString;
  }

  /**
   * Renames inside the current transaction; the parent is told of the
   * new name.
   */
  public void setValue(String value)
  {
    if(value == null)
      throw new IllegalArgumentException();
    // An unchanged name records no operation, marks no text unsaved and fires no trigger.
    if(value.equals(nameString))
      return;
    String old = nameString;
    if(symParent != null)
    {
      SymTransaction t = verifyTransaction();
      // The operation keeps the old text before the field is overwritten; a detached node changes
      // with no transaction at all.
      SymOperation op = t.newOperation((byte) 5);
      op.opTarget = this;
      op.opOldText = old;
      nameString = value;
      op.buildSelf();
    }
    else
      nameString = value;
    unsaveText();
    if(symParent instanceof TreeSym)
      ((TreeSym) symParent).setNameTrigger(value);
  }

  public String getText()
  {
    return nameString;
  }

  public Sym cloneSelf(FileSym targetFile)
  {
    NameSym clone = (NameSym) super.cloneSelf(targetFile);
    clone.nameString = nameString;
    return clone;
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print(nameString);
  }

  protected void verboseSelf(StringBuffer sb)
  {
    sb.append(" \"");
    sb.append(nameString);
    sb.append('"');
  }
}
