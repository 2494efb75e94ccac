package oracle.javatools.parser.java.v1;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.java.v1.symbol.CodeBlockSymbol;
import oracle.javatools.parser.java.v1.symbol.CommonRoot;
import oracle.javatools.parser.java.v1.symbol.ExpressionSymbol;
import oracle.javatools.parser.java.v1.symbol.JavaSymbol;
import oracle.javatools.parser.java.v1.symbol.JavaSymbolFactory;
import oracle.javatools.parser.java.v1.symbol.RootSymbol;
import oracle.javatools.parser.java.v1.symbol.Scope;

/**
 * Parser for a java buffer. Parses the Java buffer (usually a *.java file),
 * and returns a tree of parsed elements which indicate various syntactic
 * code blocks, such as imports, class declarations and method bodies.
 *
 * <p>Input can be one of:
 *   <ul>
 *     <li>a java source file ({@link #INPUT_JAVA_FILE INPUT_JAVA_FILE})
 *     <li>a sequence of code elements contained within a block ({@link #INPUT_BLOCK INPUT_BLOCK})
 *     <li>an expression ({@link #INPUT_EXPR INPUT_EXPR})
 *   </ul>
 *  The form of the text input needed will be evident according to where
 *  the parser is used.</p>
 *
 */
public class JavaParser
{

  // shared options for the parseInto methods
  static ParsingOptions internalUse = new ParsingOptions();

//-------------------------------------------------------------------------
// - public static constants -
//-------------------------------------------------------------------------

  /**
   * Constant set as the {@link ParsingOptions#reportErrors} option
   * when syntax errors will be thrown at first occurrence, rather
   * than reported in code tree.
   */
  public static final boolean ERRORS_CHOKE = false;
  /**
   * Constant set as the {@link ParsingOptions#reportErrors} option
   * when syntax errors will be recorded into the code tree rather
   * than raising exceptions and thereby discarding the code tree.
   */
  
  public static final boolean ERRORS_REPORT = true;

  /**
   * Constant set as the {@link ParsingOptions#inputType} option
   * when the input text will be presented as a complete
   * Java source file.
   */
  public static final int INPUT_JAVA_FILE = 1;
  /**
   * Constant set as the {@link ParsingOptions#inputType} option
   * when the input text will be treated as
   * the inside of a code block (stuff between braces).
   */
  public static final int INPUT_BLOCK = 2;
  /**
   * Constant set as the {@link ParsingOptions#inputType} option
   * when the input text will be treated as a Java expression.
   */
  public static final int INPUT_EXPR = 3;

  /**
   * Constant set as the {@link ParsingOptions#parseDepth} option
   * when the given text will be parsed down to the member declarations.
   */
  public static final int DEPTH_MEMBERS = 2;

  /**
   * Constant set as the {@link ParsingOptions#parseDepth} option
   * when only the imports of the given text will be parsed.
   */
  public static final int DEPTH_IMPORTS = 1;

  /**
   * Constant set as the {@link ParsingOptions#parseDepth} option
   * when the given text will be parsed completely.
   */
  public static final int DEPTH_FULL = 3;

  /**
   * Parse text input as a java file to parse tree.
   * @param buffer to be parsed
   * @return {@link RootSymbol}  
   */
  public static RootSymbol parse( ReadTextBuffer buffer)
  {
    // Default options: whole file, full depth, errors choke at offset 0.
    ParsingOptions defaultOptions = new ParsingOptions();
    return (RootSymbol)parse(buffer, defaultOptions);
  }

  /**
   * Parse text input as one of java file, expression, or code block.
   * @param buffer to be parsed
   * @param options set {@link ParsingOptions#inputType}
   * @return {@link JavaSymbol}, or null if no tree was generated
   */
  public static JavaSymbol parse( ReadTextBuffer buffer, ParsingOptions options)
  {
    JavaTreeGenerator tg = new JavaTreeGenerator();
    // options.parseDepth (DEPTH_*) is passed as the recognizer's LEVEL_* argument. DEPTH_IMPORTS
    // and DEPTH_MEMBERS match LEVEL_IMPORTS and LEVEL_ROOT by value, and DEPTH_FULL (3) selects
    // the expression recognizer. INPUT_JAVA_FILE (1) equals INPUT_ROOT.
    JavaSyntaxRecognizer sr = JavaSyntaxRecognizer.newRecognizer(options.inputType, options.parseDepth);

    sr.initialize(buffer, options.startOffset);
    // With errors reported, the recognizer runs at debug level 1, otherwise at 0.
    sr.setDebugLevel(options.reportErrors ? 1 : 0);
    
    if ( options.inputType == INPUT_JAVA_FILE ) {
      tg.initialize(sr);
    } else {
      // Block and expression input get the enclosing scope from the options, which is null unless
      // the caller set it.
      tg.initialize(sr, options.scope);
    }
    
    CommonRoot root = null;
    try {
      root = tg.generate();
    } catch ( RuntimeException e ) {
      if ( !options.reportErrors ) {
        return null;
      }
    }

    if (root == null) return null;
    
    if ( options.inputType == INPUT_JAVA_FILE ) {
      // Only whole-file input gets the postProcess pass and the RootSymbol cast.
      RootSymbol outputRoot = (RootSymbol)root.getRealRoot();
      JavaSymbolFactory.postProcess(outputRoot);
      return outputRoot;
    } else {
      return (JavaSymbol)root.getRealRoot();
    }
  }

  /**
   * Parses the text as a code block, starting at the
   * start offset of the given symbol.
   * @param buffer to pick text section from
   * @param migrant {@link CodeBlockSymbol} giving the start offset
   * @param reportErrors flag if syntax errors shall be reported
   * @return parsed symbol
   */
  public static CodeBlockSymbol parseInto(
    ReadTextBuffer buffer, CodeBlockSymbol migrant, boolean reportErrors)
  {
    // Each call fills its own options object; only the scope is taken from internalUse.
    ParsingOptions options = new ParsingOptions();
    options.scope = internalUse.scope;
    options.inputType = INPUT_BLOCK;
    options.parseDepth = DEPTH_FULL;
    options.startOffset = migrant.getStartOffset();
    options.reportErrors = reportErrors;
    return (CodeBlockSymbol)parse(buffer, options);
  }

  /**
   * Parses the text as an expression, starting at the
   * start offset of the given symbol.
   * @param buffer to pick text section from
   * @param migrant {@link ExpressionSymbol} giving the start offset
   * @param reportErrors flag if syntax errors shall be reported
   * @return parsed symbol, or null for unsupported symbol categories
   */
  public static ExpressionSymbol parseInto(
    ReadTextBuffer buffer, ExpressionSymbol migrant, boolean reportErrors)
  {
    // Only categories -1 and 0 are parsed again; any other category returns null without touching
    // the shared options.
    switch ( migrant.getCategory() ) {
      case -1:
      case 0:
      break;
      default:
        // don't know what we're looking at here
        return null;
    }
    ParsingOptions options = new ParsingOptions();
    options.scope = internalUse.scope;
    options.inputType = INPUT_EXPR;
    options.parseDepth = DEPTH_FULL;
    options.startOffset = migrant.getStartOffset();
    options.reportErrors = reportErrors;
    return (ExpressionSymbol)parse(buffer, options);
  }

//-------------------------------------------------------------------------
// - Inner class - Stores parsing options -
//-------------------------------------------------------------------------

  /**
   * Bean to capture various parsing options. Used when starting
   * parse, and allows parsing and tree generation to be managed from
   * consistent information.
   */
  public static class ParsingOptions
  {
    // fields intentionally not private
    public boolean reportErrors;
    public int inputType;
    public int parseDepth;
    public int startOffset;
    public Scope scope;

    private void initFields()
    {
      // ERRORS_CHOKE is false, so by default exceptions discard the tree and parse() returns null.
      reportErrors = ERRORS_CHOKE;
      inputType = INPUT_JAVA_FILE;
      parseDepth = DEPTH_FULL;
      startOffset = 0;
      scope = null;
    }

    public String toString()
    {
      StringBuffer string = new StringBuffer();
      string.append("ERRORS ");
      if (reportErrors == ERRORS_CHOKE) string.append("choke ");
      else string.append("report ");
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
      }
      string.append("DEPTH ");
      // DEPTH_IMPORTS and unknown depths append nothing after "DEPTH ".
      switch (parseDepth) {
        case DEPTH_MEMBERS:
          string.append("members ");
        break;
        case DEPTH_FULL:
          string.append("full ");
        break;
      }
      string.append("START-OFFSET ");
      string.append(startOffset);
      return string.toString();
    }

    public ParsingOptions() {
      initFields();
    }
  }
  
}
