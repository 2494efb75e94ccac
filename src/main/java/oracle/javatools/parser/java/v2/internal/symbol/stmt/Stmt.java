package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;

/**
 * Base of the statements. stmtToken is the keyword token that opens the
 * statement, 0 when there is none.
 */
public abstract class Stmt extends TreeSym implements SourceStatement
{
  public short stmtToken;

  protected Stmt()
  {
    super();
    // Bit 1 of symFlags is set for every statement, since every subclass constructor passes
    // through here.
    symFlags |= 1;
  }

  /**
   * Statements hold expressions, statements, blocks, labels and names.
   */
  protected boolean isValidChild(Sym child, byte filter)
  {
    switch(child.symKind)
    {
      case 2:
      case 16:
      case 21:
        return true;
    }
    if(srcIsExpr(child.symKind) || srcIsStmt(child.symKind))
      return true;
    return super.isValidChild(child, filter);
  }

  public Sym cloneSelf(FileSym targetFile)
  {
    Stmt clone = (Stmt) super.cloneSelf(targetFile);
    // stmtToken is copied here so the clone keeps the same opening keyword token.
    clone.stmtToken = stmtToken;
    return clone;
  }

  /**
   * The n-th statement among the children, or null.
   */
  protected final Sym getNthStatement(int n)
  {
    // n counts only kind-84 children; other kinds don't shift it.
    return getNthChild((byte) 84, n);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  /**
   * Prints the keyword, a space and the rest; used by the subclasses.
   */
  protected static void print_clause(Sym clause, PrintWriter pw, int detail)
  {
    // A null clause prints nothing, not even the leading space.
    if(clause != null)
    {
      pw.print(' ');
      print(clause, pw, detail);
    }
  }
}
