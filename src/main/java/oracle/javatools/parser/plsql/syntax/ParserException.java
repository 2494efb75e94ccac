package oracle.javatools.parser.plsql.syntax;

/**
 * Thrown on an internal error, and on a syntax error while an exception handler is active.
 */
public class ParserException extends RuntimeException
{
  public ParserException(String message)
  {
    // Unchecked, so parse() can catch it in one place whatever the call depth.
    super(message);
  }
}
