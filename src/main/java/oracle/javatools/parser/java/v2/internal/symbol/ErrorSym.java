package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.model.SourceError;

/**
 * A parse or compile error. It spans the tokens of the erroneous code;
 * codes below 33 are parse errors, 33 to 73 compile errors.
 */
public class ErrorSym extends TreeSym implements SourceError
{
  public short errorCode;
  public short errorToken;
  public int errorIntData0;
  public int errorIntData1;
  public String errorMessage;
  public Object[] errorRefData;
  public Sym errorSymbol;

  public ErrorSym()
  {
    super();
    // Starts empty so that equals and compareTo, which call methods on it, work on a new error.
    errorMessage = "";
  }

  public Object getErrorRefData(int index)
  {
    // A missing array or an index out of range gives null instead of an exception.
    if(errorRefData == null || index < 0 || index >= errorRefData.length)
      return null;
    return errorRefData[index];
  }

  /**
   * 1 for a warning (an unused import, code 71), 2 for an error.
   */
  public int getErrorSeverity()
  {
    return (errorCode == 71) ? 1 : 2;
  }

  public String getText()
  {
    return errorMessage;
  }

  public Sym cloneSelf(FileSym targetFile)
  {
    ErrorSym clone = (ErrorSym) super.cloneSelf(targetFile);
    clone.errorCode = errorCode;
    clone.errorToken = errorToken;
    clone.errorIntData0 = errorIntData0;
    clone.errorIntData1 = errorIntData1;
    clone.errorMessage = errorMessage;
    // The array is shared with the clone, not copied.
    clone.errorRefData = errorRefData;
    return clone;
  }

  /**
   * Errors are equal when they have the same code, span and message.
   */
  public boolean equals(Object o)
  {
    if(!(o instanceof ErrorSym))
      return false;
    ErrorSym e = (ErrorSym) o;
    return errorCode == e.errorCode && symStart == e.symStart && symEnd == e.symEnd &&
      errorMessage.equals(e.errorMessage);
  }

  public int hashCode()
  {
    // Uses only fields that equals compares, so equal errors get equal hashes.
    return errorCode * 31 + symStart;
  }

  public int compareTo(Object o)
  {
    // Ordered by the base order first, then by code, then by message.
    int c = super.compareTo(o);
    if(c != 0 || !(o instanceof ErrorSym))
      return c;
    ErrorSym e = (ErrorSym) o;
    if(errorCode != e.errorCode)
      return errorCode - e.errorCode;
    return errorMessage.compareTo(e.errorMessage);
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print(errorMessage);
  }

  protected void verboseSelf(StringBuffer sb)
  {
    sb.append(" error ");
    sb.append(errorCode);
    sb.append(" \"");
    sb.append(errorMessage);
    sb.append('"');
  }
}
