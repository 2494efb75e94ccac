/*
 * Prints a try statement node as the keyword and its first statement child, then each child of
 * kind 32 or 38 on its own line in child order; getCatchClauses collects the kind 32 children.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;
import java.util.Collection;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;

/**
 * The statement "try block catch-clauses finally-clause".
 */
public class TryStmt extends Stmt implements SourceTryStatement
{
  public TryStmt()
  {
    super();
  }

  /**
   * The catch clauses, in order.
   */
  public Collection<CatchStmt> getCatchClauses()
  {
    return getChildren((byte) 32);
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("try");
    print_clause(getNthStatement(0), pw, detail);
    int count = treeChildren.length;
    for(int i = 0; i < count; i++)
    {
      Sym s = getNthChild(i);
      // Children of any other kind are skipped here.
      if(s.symKind == 32 || s.symKind == 38)
      {
        pw.println();
        print(s, pw, detail);
      }
    }
  }
}
