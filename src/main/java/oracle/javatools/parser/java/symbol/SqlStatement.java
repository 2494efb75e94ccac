/*
 * Keeps an embedded SQLJ clause as raw text. recordStatement copies the span between the symbol's
 * offsets from the buffer, and getStatement returns null until it has run.
 */
package oracle.javatools.parser.java.symbol;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * An embedded SQLJ clause (#sql ... ;), kept as text.
 */
public class SqlStatement extends StatementSymbol {
  private String statement;

  public int getStmtType() {
    return TYPE_SQL;
  }

  public String getStatement() {
    return statement;
  }

  SqlStatement() {
    super(SYNTAX_SQLJ_STATEMENT);
  }

  void recordStatement(ReadTextBuffer buffer) {
    statement = buffer.getString(startOffset, endOffset - startOffset);
  }
}
