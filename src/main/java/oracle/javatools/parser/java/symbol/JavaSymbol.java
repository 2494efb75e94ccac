package oracle.javatools.parser.java.symbol;

import oracle.javatools.parser.java.JavaSyntaxCodes;
import oracle.javatools.parser.java.JavaSyntaxRecognizer;
import oracle.javatools.parser.util.ArrayListHeap;

/**
 * Base class for the all symbols contained in the symbol tree built while
 * parsing a Java source file.
 * <p>
 * Note that this class extends the ArrayListHeap utility, which provides
 * allocArrayList() and freeArrayList() for reusing ArrayLists.
 */
public class JavaSymbol extends ArrayListHeap implements JavaSyntaxCodes {
  static final int SYNTAX_ROOT = 10;
  JavaSymbol parent;
  int code;

  /**
   * Gets the start offset of the Symbol in the Java source file.
   *
   * @return an integer representing the beginning of the Symbol
   */
  public int getStartOffset() {
    return startOffset;
  }

  /**
   * Gets the end offset of the Symbol in the Java source file.
   *
   * @return an integer representing the end of the Symbol
   */
  public int getEndOffset() {
    return endOffset;
  }

  /**
   * Gets the exact code for this symbol.
   *
   * @return an integer representing the exact code of this symbol
   */
  public int getCode() {
    return code;
  }

  /**
   * -1 marks an offset not yet assigned by the parser.
   */
  int startOffset = -1, endOffset = -1;
  int dataValue;
  static final String ERR_READONLY_AFTER_PARSE =
      "Parse structure is read-only after parse is finished";

  JavaSymbol(int code) {
    this.code = code;
  }

  /**
   * Gets the parent of this Symbol.
   *
   * @return the parent of this Symbol
   */
  public JavaSymbol getParent() {
    return parent;
  }

  void doneParsing() {
  }

  void reportSyntaxError(String msg) {
    // Walk up to the root of the tree
    JavaSymbol findRoot;
    // Starts from the parent, so the symbol must already have one; the topmost ancestor must be a
    // CommonRoot or the cast throws.
    for (findRoot = parent; findRoot.parent != null; findRoot = findRoot.parent)
      ;
    CommonRoot root = (CommonRoot) findRoot;

    ErrorSymbol error = new ErrorSymbol(msg);
    error.startOffset = startOffset;
    error.endOffset = endOffset;
    root.addError(error);
  }

  static boolean matches(Nameable nameable, String name) {
    if (nameable == null) {
      return false;
    } else {
      return matches(nameable.getName(), name);
    }
  }

  static boolean matches(NameSymbol nameSym, String name) {
    if (nameSym == null) {
      return false;
    } else {
      String value = nameSym.getValue();
      // Name comparison is case-sensitive; a null target name throws when the symbol has a value.
      return ((value != null) && name.equals(value));
    }
  }

  void error(String msg) {
    String codeString = JavaSyntaxRecognizer.codeToString(code);
    String errMsg = "JavaSymbol error: (" + codeString + ") - " + msg;
    System.err.println(errMsg);
    // Message goes to stderr and then aborts parsing of this symbol with an unchecked exception.
    throw new RuntimeException(errMsg);
  }

  void internalError(String msg) {
    String codeString = JavaSyntaxRecognizer.codeToString(code);
    String errMsg = "JavaSymbol internal error: (" + codeString + ") - " + msg;
    System.err.println(errMsg);
    throw new RuntimeException(errMsg);
  }
}
