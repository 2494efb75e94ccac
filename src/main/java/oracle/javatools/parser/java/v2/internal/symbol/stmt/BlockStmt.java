/*
 * Represents a statement node that wraps a block; printing writes only that block child, with no
 * keyword or semicolon.
 */
package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;

/**
 * A block used as a statement.
 */
public class BlockStmt extends Stmt implements SourceBlockStatement
{
  public BlockStmt()
  {
    super();
  }

  public void print(PrintWriter pw, int detail)
  {
    print(getBlockSym(), pw, detail);
  }
}
