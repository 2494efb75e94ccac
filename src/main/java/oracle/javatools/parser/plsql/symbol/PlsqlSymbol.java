package oracle.javatools.parser.plsql.symbol;

import java.util.Iterator;

import oracle.javatools.parser.plsql.PlsqlSyntaxCodes;
import oracle.javatools.parser.plsql.PlsqlSyntaxRecognizer;
import oracle.javatools.parser.plsql.PlsqlTokens;
import oracle.javatools.parser.util.ArrayListHeap;

/**
 * The PlsqlSymbol is the superclass of every element of the PL/SQL
 * symbol tree.<p>
 *<a name="CODE_MODEL" shape="rect" ></A>
 */
public class PlsqlSymbol extends ArrayListHeap implements PlsqlSyntaxCodes,
                                                                      PlsqlTokens {
  /**
   * Null only for the top of the tree; isRootNode and reportSyntaxError rely on that.
   */
  PlsqlSymbol parent;

  /** Retrieve the starting offset of this element in the original
   *  text array.
   *  @return the starting offset of this element in the original
   *    char array string.
   */
  public int getStartOffset() {return startOffset;}
  /** Retrieve the ending offset of the array.
   *  @return the offset of this element in the original text.
   */
  public int getEndOffset() {return endOffset;}
  /** A PlsqlSyntaxCode element corresponding to what kind of
   *  node this is.
   *  @return the syntax code for this symbol.
   */
  public int getCode() {return code;}
  /**
   * A tag used by the symbol type internally during the construction to
   * store data values such as the exact token of an expression.
   * Its meaning depends on the symbol type.
   * @return the data value, if present.  There may not always be a data value for a symbol.
   */
  public int getDataValue() {return dataValue;}

  int code = 0;
  /**
   * -1 means the offset has not been set yet.
   */
  int startOffset = -1;
  int endOffset = -1;
  int dataValue;

  public static final int SYNTAX_EOF = 0;
  /** Syntax code for a root node. */
  public static final int SYNTAX_ROOT = 10;
  /** Syntax code for a syntax error element.
   *  get the string of the element from the startOffset and the endOffset
   *  of this element.
   */
  public static final int SYNTAX_ERROR = 1;

  static final String ERR_READONLY_AFTER_PARSE = "Parse structure is read-only after parse is finished";

  PlsqlSymbol(int code) {
    this.code = code;
  }

  public PlsqlSymbol getParent() {
    return parent;
  }

  void doneParsing() {
  }

  /**
   * Climbs from the parent to the topmost ancestor, which must be a CommonRoot or the cast throws.
   * Because the climb starts at parent, a symbol with no parent cannot report. The error copies
   * this symbol's offsets.
   */
  void reportSyntaxError(String parsingError) {
    PlsqlSymbol ancestor = parent;
    while (ancestor.parent != null) {
      ancestor = ancestor.parent;
    }
    CommonRoot error = (CommonRoot) ancestor;
    ErrorSymbol symbol = new ErrorSymbol(parsingError);
    symbol.startOffset = startOffset;
    symbol.endOffset = endOffset;
    error.addError(symbol);
  }

  /** Report an error and bail immediately, to avoid propogation
   *  of a flawed structure state. */
  void error(String msg) {
    // Prints to standard error and then always throws, so code after a call to error never runs.
    final String codeStr = PlsqlSyntaxRecognizer.codeToString(code);
    final String shortMsg = "PlsqlSymbol error: (" +  codeStr + ") - " + msg;

    System.err.println(shortMsg);
    throw new RuntimeException(shortMsg);
  }

  /** Report an internal semantic error and bail immediately. */
  void internalError(String msg) {
    final String codeStr = PlsqlSyntaxRecognizer.codeToString(code);
    final String shortMsg = "PlsqlSymbol internal error: (" +  codeStr + ") - " + msg;

    System.err.println(shortMsg);
    throw new RuntimeException(shortMsg);
  }

  public boolean isRootNode() {return parent == null;}

  public boolean isLeafNode() {return true;}

  public Iterator getChildren() {return null;}
}
