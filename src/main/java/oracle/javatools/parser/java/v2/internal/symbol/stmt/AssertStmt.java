/*
 * Prints an assert statement node from its children matching kind 83: the first as the condition
 * and, when a second exists, that one as the message after " : ".
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.statement.SourceAssertStatement;

/**
 * The statement "assert condition : message;".
 */
public class AssertStmt extends Stmt implements SourceAssertStatement
{
  public AssertStmt()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("assert ");
    print(getNthChild((byte) 83, 0), pw, detail);
    Sym message = getNthChild((byte) 83, 1);
    if(message != null)
    {
      pw.print(" : ");
      print(message, pw, detail);
    }
    pw.print(';');
  }
}
