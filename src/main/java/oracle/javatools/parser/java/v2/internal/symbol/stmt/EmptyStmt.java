/*
 * Represents an empty statement node, which prints a single semicolon whatever children it holds.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.model.statement.SourceEmptyStatement;

/**
 * The empty statement ";".
 */
public class EmptyStmt extends Stmt implements SourceEmptyStatement
{
  public EmptyStmt()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print(';');
  }
}
