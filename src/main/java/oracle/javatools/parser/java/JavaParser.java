package oracle.javatools.parser.java;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.java.symbol.CodeBlockSymbol;
import oracle.javatools.parser.java.symbol.CommonRoot;
import oracle.javatools.parser.java.symbol.ExpressionSymbol;
import oracle.javatools.parser.java.symbol.JavaSymbol;
import oracle.javatools.parser.java.symbol.JavaSymbolFactory;
import oracle.javatools.parser.java.symbol.RootSymbol;
import oracle.javatools.parser.java.symbol.Scope;
import oracle.javatools.util.Log;

/**
 * Wrapper to make invoking the Java parser easier.<p>
 * <p/>
 * This API should be used to drive the Java code parser. A typical
 * invocation looks like:<p>
 * <code><pre>
 *    JavaParser.ParsingOptions options = new JavaParser.<b>ParsingOptions</b>();<br>
 *    options.reportErrors = <b>JavaParser.ERRORS_CHOKE</b>;<br>
 *    options.inputType = <b>JavaParser.INPUT_JAVA_FILE</b>;<br>
 *    options.parseDepth = <b>JavaParser.DEPTH_FULL</b>;<br>
 *    options.startOffset = 0;<br>
 *    RootSymbol root = (RootSymbol) JavaParser.<b>parse</b>(mybuff, options);<br>
 * </pre></code><p>
 * <p/>
 * The root of the parse tree is a RootSymbol. The root symbol
 * holds the import and package information for the file.<br>
 *
 */
public class JavaParser {

  // ============================== CLASS MEMBERS
  // ==================================

  private static final Log LOG = new Log("parser");

  // ============================== CONSTANTS
  // ===================================

  public static final boolean ERRORS_CHOKE = false;

  /**
   * reportErrors is a boolean, so ERRORS_CHOKE and ERRORS_REPORT are simply false and true.
   */
  public static final boolean ERRORS_REPORT = true;

  public static final int INPUT_JAVA_FILE = 1;

  public static final int INPUT_BLOCK = 2;

  public static final int INPUT_EXPR = 3;

  /**
   * parseDepth takes one of the DEPTH_ values; toString names only members and full.
   */
  public static final int DEPTH_MEMBERS = 2;

  public static final int DEPTH_IMPORTS = 1;

  public static final int DEPTH_FULL = 3;

  // ============================== METHODS
  // ===================================

  /**
   * Parse an input buffer from position zero with the default options.
   * 
   * @param buffer the buffer containing the Java file information
   * @return a syntax tree root for the entire Java code block
   */

  public static RootSymbol parse(ReadTextBuffer buffer) {
    // Defaults mean a whole Java file from offset zero at full depth in choke mode, so the cast to
    // RootSymbol holds.
    ParsingOptions defaultOptions = new ParsingOptions();
    return (RootSymbol)parse(buffer, defaultOptions);
  }

  /**
   * Parse the input text using an optional set of options. The meaning of the return value depends 
   * on the value of inputType in options.
   * Returns a <code> RootSymbol </code>
   * if inputType is <code>INPUT_JAVA_FILE</code>. <br/>
   * Returns a <code> CodeBlockSymbol </code> if inputType is <code>INPUT_BLOCK</code>. <br/>
   * Returns an <code> ExpressionSymbol </code> if inputType is <code>INPUT_EXPR</code>. <br/>
   *
   * @param buffer the buffer containing the input text 
   * @param options an object containing the options for parsing
   * this file.
   * @return a syntax tree root for the entire Java code block
   */

  public static JavaSymbol parse(ReadTextBuffer buffer, ParsingOptions options) {
    // A new generator and recognizer are made on every call.
    JavaTreeGenerator tg = new JavaTreeGenerator();
    JavaSyntaxRecognizer sr = JavaSyntaxRecognizer.newRecognizer(
      options.inputType, options.parseDepth);

    sr.initialize(buffer, options.startOffset);
    // Report mode turns on recognizer debug level 1.
    sr.setDebugLevel(options.reportErrors ? 1 : 0);
    // Only fragments take a scope; a whole file is parsed without one.
    if (options.inputType == INPUT_JAVA_FILE)
      tg.initialize(sr);
    else
      tg.initialize(sr, options.scope);

    CommonRoot root = null;
    // In choke mode a runtime failure returns null; in report mode it is swallowed and root stays
    // null, which also returns null.
    try {
      root = tg.generate();
    } catch (RuntimeException e) {
      if (!options.reportErrors)
        return null;
    }
    if (root == null)
      return null;

    if (options.inputType == INPUT_JAVA_FILE) {
      // The cast relies on INPUT_JAVA_FILE producing a RootSymbol root.
      RootSymbol outputRoot = (RootSymbol)root.getRealRoot();
      // Post-processing is applied to whole-file parses only.
      JavaSymbolFactory.postProcess(outputRoot);
      // Placing the trace inside assert means it runs only when assertions are enabled.
      assert LOG.trace("parsed (v1) {0}",outputRoot,new Throwable());
      return outputRoot;
    }

    JavaSymbol realRoot = (JavaSymbol)root.getRealRoot();
    assert LOG.trace("parsed (v1) {0}",realRoot,new Throwable());
    return realRoot;
  }

  // Options shared by the parseInto methods
  static JavaParser.ParsingOptions internalUse = new ParsingOptions();

  /**
   * Parse the input text, when we know what it is. Return the specific
   * symbol directly.
   * 
   * @param buffer a read only buffer containing the file contents
   * @param symbol a symbol into which the remaining char sequence 
   *               should be parsed. This symbol _must_ have a start offset already.
   * @return code block with parsed statements and/or expressions.
   */
  public static CodeBlockSymbol parseInto(ReadTextBuffer buffer, CodeBlockSymbol symbol,
    boolean reportErrors) {
    // Each call fills its own options object; only the scope is taken from internalUse.
    ParsingOptions options = new ParsingOptions();
    options.scope = internalUse.scope;
    options.inputType = INPUT_BLOCK;
    options.parseDepth = DEPTH_FULL;
    // Parsing starts at the symbol's own start offset, so that offset must already be set.
    options.startOffset = symbol.getStartOffset();
    options.reportErrors = reportErrors;
    return (CodeBlockSymbol)parse(buffer, options);
  }

  /**
   * Parse the input text, when we know what it is. Return the specific
   * symbol directly.
   * 
   * @param buffer a read only buffer containing the file contents
   * @param symbol a symbol into which the remaining char sequence 
   *               should be parsed. This symbol _must_ have a start offset already.
   * @return expr. a java expression. 
   */

  public static ExpressionSymbol parseInto(ReadTextBuffer buffer, ExpressionSymbol symbol,
    boolean reportErrors) {
    // Only categories -1 and 0 are parsed; all others return null without parsing.
    switch (symbol.getCategory()) {
      case -1:
      case 0: {
        ParsingOptions options = new ParsingOptions();
        options.scope = internalUse.scope;
        options.inputType = INPUT_EXPR;
        options.parseDepth = DEPTH_FULL;
        // The scope in internalUse is left unchanged by parseInto.
        options.startOffset = symbol.getStartOffset();
        options.reportErrors = reportErrors;
        return (ExpressionSymbol)parse(buffer, options);
      }

      default:
        return null;
    }
  }

  /**
   * Static data object that contains the options for parsing a file.
   * These include:<p>
   * <p/>
   * <ul>
   * <li> error handling options
   * <li> type of construct to parse <i> (java code, code block, expression) </i> 
   * <li> depth to parse within the type of construct <i> (imports, classes, symbols) </i> 
   * <li> indicator as to the content start position.
   * </ul> <p>
   * All data items in this structure are public.
   *
   */

  public static class ParsingOptions {

    /**
     * false is ERRORS_CHOKE.
     */
    public boolean reportErrors = ERRORS_CHOKE; // how parser responds to errors

    public int inputType = INPUT_JAVA_FILE; // type of buffer to parse

    public int parseDepth = DEPTH_FULL; // depth of parse tree to generate

    public int startOffset = 0; // starting offset in buffer to start parsing

    /**
     * Used only for block and expression input; whole-file parsing ignores it.
     */
    public Scope scope = null;

    public String toString() {
      StringBuffer string = new StringBuffer();

      string.append("ERRORS ");
      if (!reportErrors)
        string.append("choke ");
      else
        string.append("report ");
      string.append("INPUT-TYPE ");
      switch (inputType) {
        case INPUT_JAVA_FILE:
          string.append("java file ");
          break;

        case INPUT_BLOCK:
          string.append("block ");
          break;

        case INPUT_EXPR:
          string.append("expression ");
          break;

        default:
          string.append("unknown ");
          break;
      }
      string.append("DEPTH ");
      switch (parseDepth) {
        case DEPTH_MEMBERS:
          string.append("members ");
          break;

        case DEPTH_FULL:
          string.append("full ");
          break;

        // DEPTH_IMPORTS and other values add no name here, leaving only the DEPTH label.
        default:
          break;
      }
      string.append("START-OFFSET ");
      string.append(startOffset);

      return string.toString();

    }

  } // end class ParsingOptions

} // JavaParser
