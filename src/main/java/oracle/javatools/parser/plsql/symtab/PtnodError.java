/*
 * Parse error node: its text is the public message field, which toString returns and which is null
 * until assigned.
 */
package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.PlsqlError;

/**
 * A syntax error; kind 2, at startOffset.
 */
public class PtnodError extends Ptnod implements PlsqlError
{
  public static final PtnodError[] EMPTY_ARRAY = new PtnodError[0];

  public String message;

  public String toString()
  {
    // Null here if no message was set.
    return message;
  }
}
