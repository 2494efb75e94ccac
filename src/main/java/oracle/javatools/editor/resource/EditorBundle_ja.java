/*
 * Supplies the editor's display strings as key-value rows for java.util.ListResourceBundle, which
 * reads them through getContents and answers getString lookups by key. By ResourceBundle naming
 * rules, getBundle with base name oracle.javatools.editor.resource.EditorBundle picks this class
 * when the requested locale's language is "ja". Keys that are missing here are looked up in the
 * parent bundle that ResourceBundle chains, if one is present. The keys cover module and
 * token-style names, line-ending and status-bar texts, undo and editor action names, macro
 * messages and highlight names. The values are written as Unicode escapes.
 */
package oracle.javatools.editor.resource;

import java.util.ListResourceBundle;

/**
 * The resource bundle containing display strings used in Editor.
 */
public class EditorBundle_ja extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this to build its key table, normally once, on the first lookup or
   * key listing, and then answers from that table. Each row must be a two-element array whose
   * first entry is the String key and whose second is the value. A null key or value makes the
   * JDK's loading step throw NullPointerException. A few values are MessageFormat patterns rather
   * than finished text. STATUS_LINE_COLUMN holds {0} and {1}, so a caller running
   * MessageFormat.format(pattern, 12, 5) gets 12 and 5 placed at those positions.
   * ACCELERATOR_PENDING and ACCELERATOR_UNKNOWN each hold {0}, so a caller must format them before
   * display or the braces show literally.
   */
  public Object[][] getContents()
  {
    // Hands back the static array itself, so every instance of this bundle shares the same rows. A
    // caller that writes into it before the base class has built its table would change what every
    // later lookup returns.
    return contents;
  }

  /**
   * The contents of this resource bundle.
   */
  static final Object[][] contents = 
  {
    { "PROPERTIES_MODULE_NAME", "Properties" },
    { "JAVA_MODULE_NAME",       "Java" },
    { "CPP_MODULE_NAME",        "C++" },
    { "PLAIN_MODULE_NAME",      "Default" },
    { "JAVA_SQLJ_STYLE",        "Java SQLJ\u6587" },

    // Token styles for Java module
    { "JAVA_COMMENT_STYLE",     "Java\u30b3\u30e1\u30f3\u30c8" },
    { "JAVADOC_COMMENT_STYLE",  "Javadoc\u30b3\u30e1\u30f3\u30c8" },
    { "JAVA_IDENTIFIER_STYLE",  "Java\u8b58\u5225\u5b50" },
    { "JAVA_KEYWORD_STYLE",     "Java\u30ad\u30fc\u30ef\u30fc\u30c9" },
    { "JAVA_LITERALS_STYLE",    "Java\u30ea\u30c6\u30e9\u30eb" },
    { "JAVA_NUMBER_STYLE",      "Java\u6570\u5024" },
    { "JAVA_OPERATOR_STYLE",    "Java\u6f14\u7b97\u5b50" },
    { "JAVA_STRING_STYLE",      "Java\u6587\u5b57\u5217" },
    { "JAVA_BRACE_STYLE",       "Java\u306e\u30ab\u30c3\u30b3" },
    { "JAVADOC_TAG_STYLE",      "Javadoc\u30bf\u30b0\u540d" },
    { "JAVADOC_TAG_TEXT_STYLE", "Javadoc\u30bf\u30b0\u30fb\u30c6\u30ad\u30b9\u30c8" },

    // Token styles for PL/SQL module
    { "PLSQL_MODULE_NAME",      "PL/SQL" },
    { "PLSQL_COMMENT_STYLE",    "PL/SQL\u30b3\u30e1\u30f3\u30c8" },
    { "PLSQL_IDENTIFIER_STYLE", "PL/SQL\u8b58\u5225\u5b50" },
    { "PLSQL_KEYWORD_STYLE",    "PL/SQL\u30ad\u30fc\u30ef\u30fc\u30c9" },
    { "PLSQL_NUMBER_STYLE",     "PL/SQL\u6570\u5024" },
    { "PLSQL_OPERATOR_STYLE",   "PL/SQL\u6f14\u7b97\u5b50" },
    { "PLSQL_STRING_STYLE",     "PL/SQL\u6587\u5b57\u5217" },
    { "PLSQL_BRACE_STYLE",      "PL/SQL\u306e\u30ab\u30c3\u30b3" },

    // Token styles for C++ module
    { "CPP_COMMENT_STYLE",      "C++\u30b3\u30e1\u30f3\u30c8" },
    { "CPP_IDENTIFIER_STYLE",   "C++\u8b58\u5225\u5b50" },
    { "CPP_KEYWORD_STYLE",      "C++\u30ad\u30fc\u30ef\u30fc\u30c9" },
    { "CPP_NUMBER_STYLE",       "C++\u6570\u5024" },
    { "CPP_OPERATOR_STYLE",     "C++\u6f14\u7b97\u5b50" },
    { "CPP_STRING_STYLE",       "C++\u6587\u5b57\u5217" },
    { "CPP_BRACE_STYLE",        "C++\u306e\u30ab\u30c3\u30b3" },

    // Diff module styles
    { "DIFF_MODULE_NAME",           "Diff" },
    { "DIFF_ADDITION_STYLE",        "Diff hunk\u8ffd\u52a0" },
    { "DIFF_HEADER_STYLE",          "Diff hunk\u30d8\u30c3\u30c0\u30fc" },
    { "DIFF_REMOVAL_STYLE",         "Diff hunk\u524a\u9664" },

    // CSS module styles
    { "CSS_AT_RULE_STYLE",    "CSS @\u898f\u5247" },
    { "CSS_COMMENT_STYLE",    "CSS\u30b3\u30e1\u30f3\u30c8" },
    { "CSS_ERROR_STYLE",      "CSS\u30a8\u30e9\u30fc" },
    { "CSS_FUNCTION_STYLE",   "CSS\u95a2\u6570" },
    { "CSS_IDENTIFIER_STYLE", "CSS\u8b58\u5225\u5b50" },
    { "CSS_IMPORTANT_STYLE",  "CSS\u512a\u5148\u9806\u4f4d" },
    { "CSS_MEDIUM_STYLE",     "CSS\u30e1\u30c7\u30a3\u30a2\u30fb\u30bf\u30a4\u30d7" },
    { "CSS_NUMBER_STYLE",     "CSS\u6570\u5024" },
    { "CSS_PROPERTY_STYLE",   "CSS\u30d7\u30ed\u30d1\u30c6\u30a3" },
    { "CSS_SELECTOR_STYLE",   "CSS\u30bb\u30ec\u30af\u30bf" },
    { "CSS_STRING_STYLE",     "CSS\u6587\u5b57\u5217" },
    { "CSS_UNIT_STYLE",       "CSS\u306e\u5358\u7d14\u306a\u5024" },
    { "CSS_URI_STYLE",        "CSS URI" },

    // HTML module styles
    { "HTML_MODULE_NAME",            "HTML" },
    { "HTML_COMMENT_STYLE",          "HTML\u30b3\u30e1\u30f3\u30c8" },
    { "HTML_ELEMENT_NAME_STYLE",     "HTML\u8981\u7d20\u540d" },
    { "HTML_ATTRIBUTE_NAME_STYLE",   "HTML\u5c5e\u6027\u540d" },
    { "HTML_ATTRIBUTE_VALUE_STYLE",  "HTML\u5c5e\u6027\u5024" },
    { "HTML_SYMBOL_STYLE",           "HTML\u30de\u30fc\u30af\u30a2\u30c3\u30d7\u30fb\u30b7\u30f3\u30dc\u30eb" },

    // JavaScript module styles
    { "JS_MODULE_NAME",        "JavaScript" },
    { "JSP_MODULE_NAME",        "JSP" },
    { "JS_BRACE_STYLE",        "JavaScript\u306e\u30ab\u30c3\u30b3" },
    { "JS_COMMENT_STYLE",      "JavaScript\u30b3\u30e1\u30f3\u30c8" },
    { "JS_IDENTIFIER_STYLE",   "JavaScript\u8b58\u5225\u5b50" },
    { "JS_KEYWORD_STYLE",      "JavaScript\u30ad\u30fc\u30ef\u30fc\u30c9" },
    { "JS_NUMBER_STYLE",       "JavaScript\u6570\u5024" },
    { "JS_OPERATOR_STYLE",     "JavaScript\u6f14\u7b97\u5b50" },
    { "JS_STRING_STYLE",       "JavaScript\u6587\u5b57\u5217" },

    // PHP module styles
    { "PHP_MODULE_NAME",        "PHP" },
    { "PHP_BRACE_STYLE",        "PHP\u306e\u30ab\u30c3\u30b3" },
    { "PHP_COMMENT_STYLE",      "PHP\u30b3\u30e1\u30f3\u30c8" },
    { "PHP_IDENTIFIER_STYLE",   "PHP\u8b58\u5225\u5b50" },
    { "PHP_KEYWORD_STYLE",      "PHP\u30ad\u30fc\u30ef\u30fc\u30c9" },
    { "PHP_NUMBER_STYLE",       "PHP\u6570\u5024" },
    { "PHP_OPERATOR_STYLE",     "PHP\u6f14\u7b97\u5b50" },
    { "PHP_STRING_STYLE",       "PHP\u6587\u5b57\u5217" },
    
    // Default Plain module styles
    { "BUILTIN_ATTRIBUTE_NAME_STYLE",   "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u5c5e\u6027\u540d" },
    { "BUILTIN_ATTRIBUTE_VALUE_STYLE",  "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u5c5e\u6027\u5024" },
    { "BUILTIN_ADDITION_STYLE",         "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u8ffd\u52a0" },
    { "BUILTIN_BRACE_STYLE",            "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u30ab\u30c3\u30b3" },
    { "BUILTIN_COMMENT_STYLE",          "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u30b3\u30e1\u30f3\u30c8" },
    { "BUILTIN_REMOVAL_STYLE",          "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u524a\u9664" },
    { "BUILTIN_ELEMENT_STYLE",          "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u8981\u7d20\u540d" },
    { "BUILTIN_HEADER_STYLE",           "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u30d8\u30c3\u30c0\u30fc" },
    { "BUILTIN_IDENTIFIER_STYLE",       "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u8b58\u5225\u5b50" },
    { "BUILTIN_KEYWORD_STYLE",          "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u30ad\u30fc\u30ef\u30fc\u30c9" },
    { "BUILTIN_LOOK_AND_FEEL_STYLE",    "\u30eb\u30c3\u30af\uff06\u30d5\u30a3\u30fc\u30eb\u306e\u30c7\u30d5\u30a9\u30eb\u30c8" },
    { "BUILTIN_MARKUP_STYLE",           "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u30de\u30fc\u30af\u30a2\u30c3\u30d7\u30fb\u30b7\u30f3\u30dc\u30eb" },
    { "BUILTIN_NUMBER_STYLE",           "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u6570\u5024" },
    { "BUILTIN_OPERATOR_STYLE",         "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u6f14\u7b97\u5b50" },
    { "BUILTIN_PLAIN_STYLE",            "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u30c6\u30ad\u30b9\u30c8" },
    { "BUILTIN_STRING_STYLE",           "\u30c7\u30d5\u30a9\u30eb\u30c8\u306e\u6587\u5b57\u5217" },

    // Properties Module styles
    { "PROPERTIES_VALUE_STYLE",          "\u30d7\u30ed\u30d1\u30c6\u30a3\u5024" },
    { "PROPERTIES_NAME_STYLE",           "\u30d7\u30ed\u30d1\u30c6\u30a3\u540d" },
    { "PROPERTIES_COMMENT_STYLE",        "\u30d7\u30ed\u30d1\u30c6\u30a3\u306e\u30b3\u30e1\u30f3\u30c8" },
    
    // IDL Module styles
    { "IDL_MODULE_NAME",            "IDL" },
    { "IDL_BRACE_STYLE",            "IDL\u306e\u30ab\u30c3\u30b3" },
    { "IDL_COMMENT_STYLE",          "IDL\u30b3\u30e1\u30f3\u30c8" },
    { "IDL_IDENTIFIER_STYLE",       "IDL\u8b58\u5225\u5b50" },
    { "IDL_KEYWORD_STYLE",          "IDL\u30ad\u30fc\u30ef\u30fc\u30c9" },
    { "IDL_OPERATOR_STYLE",         "IDL\u6f14\u7b97\u5b50" },
    { "IDL_STRING_STYLE",           "IDL\u6587\u5b57\u5217" },
    { "IDL_NUMBER_STYLE",           "IDL\u6570\u5024" },
    
    // XML Module styles
    { "XML_MODULE_NAME",              "XML" },
    { "XML_COMMENT_STYLE",            "XML\u30b3\u30e1\u30f3\u30c8" },
    { "XML_ELEMENT_NAME_STYLE",       "XML\u8981\u7d20\u540d" },
    { "XML_ATTRIBUTE_NAME_STYLE",     "XML\u5c5e\u6027\u540d" },
    { "XML_ATTRIBUTE_VALUE_STYLE",    "XML\u5c5e\u6027\u5024" },
    { "XML_TEXT_STYLE",               "XML\u30c6\u30ad\u30b9\u30c8" },
    { "XML_CDATA_STYLE",              "XML CDATA\u30bb\u30af\u30b7\u30e7\u30f3" },
    { "XML_PROCESSING_INSTRUCTION_STYLE",   "XML\u306e\u51e6\u7406\u306e\u6307\u793a" },
    { "XML_DOCUMENT_TYPE_STYLE",      "XML\u30c9\u30ad\u30e5\u30e1\u30f3\u30c8\u30fb\u30bf\u30a4\u30d7" },
    { "XML_SYMBOL_STYLE",             "XML\u30b7\u30f3\u30dc\u30eb" },


    // Line Ending Formats
    { "STATUS_EOL_WINDOWS",           "Windows: CR/LF" },
    { "STATUS_EOL_UNIX",              "Unix: LF" },
    { "STATUS_EOL_MAC",               "Macintosh: CR" },

    // Messages To Show On Status Bar
    { "STATUS_LINE_COLUMN",            "\u884c{0} \u5217{1}" },
    { "STATUS_LINE",                   "\u884c" },
    { "STATUS_COLUMN",                 "\u5217" },
    { "STATUS_READONLY",               "\u8aad\u53d6\u308a\u5c02\u7528" },
    { "STATUS_PROTECTED",              "\u4fdd\u8b77\u4ed8\u304d" },
    { "STATUS_MODIFIED",               "\u5909\u66f4\u3042\u308a" },
    { "STATUS_INSERT",                 "\u633f\u5165" },
    { "STATUS_OVERWRITE",              "\u4e0a\u66f8\u304d" },
    
    { "BRACE_ENCLOSING_PARENS",        "\u5c0f\u30ab\u30c3\u30b3\u3092\u56f2\u3080\u4e2d\u30ab\u30c3\u30b3" },
    { "BRACE_ENCLOSING_BLOCK",         "\u30d6\u30ed\u30c3\u30af\u3092\u56f2\u3080\u4e2d\u30ab\u30c3\u30b3" },
    { "BRACE_MATCHING_NOT_AVAILABLE",  "\u3053\u306e\u30c9\u30ad\u30e5\u30e1\u30f3\u30c8\u3067\u306f\u30ab\u30c3\u30b3\u306e\u5bfe\u5fdc\u3092\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093\u3002" },
    { "BRACE_MATCHING_NONE_AT_CURSOR", "\u30ab\u30fc\u30bd\u30eb\u4f4d\u7f6e\u306b\u5bfe\u5fdc\u3059\u308b\u30ab\u30c3\u30b3\u304c\u3042\u308a\u307e\u305b\u3093\u3002" },
    { "BRACE_MATCHING_MISMATCH",       "\u5bfe\u5fdc\u3059\u308b\u30ab\u30c3\u30b3\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002" },

    // Undo Names
    { "UNDO_INSERT_LINE",               "\u884c\u306e\u633f\u5165" },
    { "UNDO_DELETE_PREVIOUS_WORD",      "\u524d\u306e\u5358\u8a9e\u3092\u524a\u9664" },
    { "UNDO_CONVERT_SELECTION_UPCASE",  "\u9078\u629e\u3092\u5927\u6587\u5b57\u306b\u5909\u63db" },
    { "UNDO_KILL_WORD",                 "\u5358\u8a9e\u3092\u524a\u9664" },
    { "UNDO_BLOCK_INDENT",              "\u30d6\u30ed\u30c3\u30af\u306e\u30a4\u30f3\u30c7\u30f3\u30c8" },
    { "UNDO_PASTE",                     "\u8cbc\u4ed8\u3051" },
    { "UNDO_DELETE_LINE",               "\u884c\u306e\u524a\u9664" },
    { "UNDO_DELETE_NEXT_WORD",          "\u6b21\u306e\u5358\u8a9e\u3092\u524a\u9664" },
    { "UNDO_TRANSPOSE_CHARS",           "\u6587\u5b57\u3092\u7f6e\u63db" },
    { "UNDO_YANK",                      "\u30c6\u30ad\u30b9\u30c8\u3092\u8cbc\u4ed8\u3051" },
    { "UNDO_DOWNCASE_REGION",           "\u9818\u57df\u3092\u5c0f\u6587\u5b57\u306b\u3059\u308b" },
    { "UNDO_OPEN_LINE",                 "\u884c\u3092\u958b\u304f" },
    { "UNDO_UPCASE_WORD",               "\u5358\u8a9e\u3092\u5927\u6587\u5b57\u306b\u3059\u308b" },
    { "UNDO_KILL_REGION",               "\u9818\u57df\u3092\u524a\u9664" },
    { "UNDO_CAPITALIZE_WORD",           "\u5358\u8a9e\u306e\u5148\u982d\u6587\u5b57\u3092\u5927\u6587\u5b57\u306b\u3059\u308b" },
    { "UNDO_DELETE_HORIZONTAL_SPACE",   "\u6a2a\u9593\u9694\u306e\u524a\u9664" },
    { "UNDO_DELETE_NEXT",               "\u6b21\u3092\u524a\u9664" },
    { "UNDO_TABIFY",                    "\u30bf\u30d6\u5909\u63db" },
    { "UNDO_DROP_OPERATION",            "\u30c9\u30ed\u30c3\u30d7\u64cd\u4f5c" },
    { "UNDO_DRAG_OPERATION",            "\u30c9\u30e9\u30c3\u30b0\u64cd\u4f5c" },
    { "UNDO_DELETE_PREVIOUS",           "\u524d\u3092\u524a\u9664" },
    { "UNDO_SORT_SELECTED_LINES",       "\u9078\u629e\u3057\u305f\u884c\u306e\u30bd\u30fc\u30c8" },
    { "UNDO_TOGGLE_COMMENTS",           "\u30b3\u30e1\u30f3\u30c8\u306e\u8a2d\u5b9a" },
    { "UNDO_AUTO_INDENT",               "\u81ea\u52d5\u30a4\u30f3\u30c7\u30f3\u30c8" },
    { "UNDO_DRAG_DROP_OPERATION",       "\u30c9\u30e9\u30c3\u30b0\u30fb\u30a2\u30f3\u30c9\u30fb\u30c9\u30ed\u30c3\u30d7\u64cd\u4f5c" },
    { "UNDO_BLOCK_OUTDENT",             "\u30d6\u30ed\u30c3\u30af\u306e\u30a4\u30f3\u30c7\u30f3\u30c8\u89e3\u9664" },
    { "UNDO_NAVIGATION",                "\u79fb\u52d5" },
    { "UNDO_UNTABIFY",                  "\u30bf\u30d6\u5909\u63db\u89e3\u9664" },
    { "UNDO_BACKWARD_KILL_WORD",        "\u5de6\u306e\u5358\u8a9e\u3092\u524a\u9664" },
    { "UNDO_REPLACE",                   "\u7f6e\u63db" },
    { "UNDO_TYPED_REPLACE",             "\u7f6e\u63db" },
    { "UNDO_TYPED_INSERT",              "\u633f\u5165" },
    { "UNDO_UPCASE_REGION",             "\u9818\u57df\u3092\u5927\u6587\u5b57\u306b\u3059\u308b" },
    { "UNDO_DOWNCASE_WORD",             "\u5358\u8a9e\u3092\u5c0f\u6587\u5b57\u306b\u3059\u308b" },
    { "UNDO_SMART_INDENT",              "\u30b9\u30de\u30fc\u30c8\u30fb\u30a4\u30f3\u30c7\u30f3\u30c8" },
    { "UNDO_INSERT_TAB",                "\u30bf\u30d6\u306e\u633f\u5165" },
    { "UNDO_CONVERT_SELECTION_DOWNCASE","\u9078\u629e\u3092\u5c0f\u6587\u5b57\u306b\u5909\u63db" },
    { "UNDO_DELETE_UNTIL_EOL",          "\u884c\u306e\u7d42\u308f\u308a\u307e\u3067\u524a\u9664" },
    { "UNDO_KILL_LINE",                 "\u884c\u3092\u524a\u9664" },
    { "UNDO_CUT",                       "\u5207\u53d6\u308a" },

    // Caret Actions
    { "ACTION_CARET_FORWARD",           "\u53f3\u306b\u79fb\u52d5" },
    { "ACTION_CARET_BACKWARD",          "\u5de6\u306b\u79fb\u52d5" },
    { "ACTION_CARET_UP",                "\u4e0a\u306b\u79fb\u52d5" },
    { "ACTION_CARET_DOWN",              "\u4e0b\u306b\u79fb\u52d5" },
    { "ACTION_PAGE_UP",                 "\u30da\u30fc\u30b8\u3092\u4e0a\u306b\u79fb\u52d5" },
    { "ACTION_PAGE_DOWN",               "\u30da\u30fc\u30b8\u3092\u4e0b\u306b\u79fb\u52d5" },
    { "ACTION_CARET_PREVIOUS_WORD_START", "\u524d\u306e\u5358\u8a9e\u306e\u5148\u982d\u306b\u79fb\u52d5" },
    { "ACTION_CARET_NEXT_WORD_START",     "\u6b21\u306e\u5358\u8a9e\u306e\u5148\u982d\u306b\u79fb\u52d5" },
    { "ACTION_CARET_BEGIN",               "\u30d5\u30a1\u30a4\u30eb\u306e\u5148\u982d\u306b\u79fb\u52d5" },
    { "ACTION_CARET_END",                 "\u30d5\u30a1\u30a4\u30eb\u306e\u7d42\u308f\u308a\u306b\u79fb\u52d5" },
    { "ACTION_CARET_BEGIN_LINE",          "\u884c\u306e\u5148\u982d\u306b\u79fb\u52d5" },
    { "ACTION_CARET_END_LINE",            "\u884c\u306e\u7d42\u308f\u308a\u306b\u79fb\u52d5" },
    { "ACTION_CARET_PREVIOUS_WORD_END",   "\u524d\u306e\u5358\u8a9e\u306e\u7d42\u308f\u308a\u306b\u79fb\u52d5" },
    { "ACTION_CARET_NEXT_WORD_END",       "\u6b21\u306e\u5358\u8a9e\u306e\u7d42\u308f\u308a\u306b\u79fb\u52d5" },
    { "ACTION_CARET_BEGIN_WORD",          "\u5358\u8a9e\u306e\u5148\u982d\u306b\u79fb\u52d5" },
    { "ACTION_CARET_END_WORD",            "\u5358\u8a9e\u306e\u7d42\u308f\u308a\u306b\u79fb\u52d5" },
    { "ACTION_CARET_NEXT_WORD_BREAK",     "\u6b21\u306e\u6539\u884c\u306b\u79fb\u52d5" },
    { "ACTION_CARET_PREVIOUS_WORD_BREAK", "\u524d\u306e\u6539\u884c\u306b\u79fb\u52d5" },

    // Delete Actions
    { "ACTION_DELETE_NEXT",               "\u6b21\u306e\u6587\u5b57\u3092\u524a\u9664" },
    { "ACTION_DELETE_PREVIOUS",           "\u524d\u306e\u6587\u5b57\u3092\u524a\u9664" },
    { "ACTION_DELETE_NEXT_WORD_START",    "\u6b21\u306e\u5358\u8a9e\u306e\u5148\u982d\u307e\u3067\u524a\u9664" },
    { "ACTION_DELETE_PREVIOUS_WORD_START","\u524d\u306e\u5358\u8a9e\u306e\u5148\u982d\u307e\u3067\u524a\u9664" },
    { "ACTION_DELETE_NEXT_WORD_END",      "\u6b21\u306e\u5358\u8a9e\u306e\u7d42\u308f\u308a\u307e\u3067\u524a\u9664" },
    { "ACTION_DELETE_PREVIOUS_WORD_END",  "\u524d\u306e\u5358\u8a9e\u306e\u7d42\u308f\u308a\u307e\u3067\u524a\u9664" },
    { "ACTION_DELETE_LINE",               "\u73fe\u5728\u306e\u884c\u3092\u524a\u9664" },
    { "ACTION_DELETE_NEXT_WORD_BREAK",    "\u6b21\u306e\u6539\u884c\u307e\u3067\u524a\u9664" },
    { "ACTION_DELETE_PREVIOUS_WORD_BREAK","\u524d\u306e\u6539\u884c\u307e\u3067\u524a\u9664" },
    { "ACTION_DELETE_UNTIL_EOL",          "\u884c\u306e\u7d42\u308f\u308a\u307e\u3067\u524a\u9664" },

    // Selection Actions
    { "ACTION_SELECTION_DOWN",            "\u4e0b\u306b\u9078\u629e" },
    { "ACTION_SELECTION_UP",              "\u4e0a\u306b\u9078\u629e" },
    { "ACTION_SELECTION_FORWARD",         "\u53f3\u306b\u9078\u629e" },
    { "ACTION_SELECTION_BACKWARD",        "\u5de6\u306b\u9078\u629e" },
    { "ACTION_SELECTION_PAGE_UP",         "\u30da\u30fc\u30b8\u306e\u4e0a\u65b9\u5411\u306b\u9078\u629e" },
    { "ACTION_SELECTION_PAGE_DOWN",       "\u30da\u30fc\u30b8\u306e\u4e0b\u65b9\u5411\u306b\u9078\u629e" },
    { "ACTION_SELECTION_BEGIN",           "\u30d5\u30a1\u30a4\u30eb\u306e\u5148\u982d\u307e\u3067\u9078\u629e" },
    { "ACTION_SELECTION_END",             "\u30d5\u30a1\u30a4\u30eb\u306e\u7d42\u308f\u308a\u307e\u3067\u9078\u629e" },
    { "ACTION_SELECTION_NEXT_WORD_START", "\u6b21\u306e\u5358\u8a9e\u306e\u5148\u982d\u307e\u3067\u9078\u629e" },
    { "ACTION_SELECTION_PREVIOUS_WORD_START", "\u524d\u306e\u5358\u8a9e\u306e\u5148\u982d\u307e\u3067\u9078\u629e" },
    { "ACTION_SELECTION_BEGIN_LINE",      "\u884c\u306e\u5148\u982d\u307e\u3067\u9078\u629e" },
    { "ACTION_SELECTION_END_LINE",        "\u884c\u306e\u7d42\u308f\u308a\u307e\u3067\u9078\u629e" },
    { "ACTION_SELECTION_NEXT_WORD_END",   "\u6b21\u306e\u5358\u8a9e\u306e\u7d42\u308f\u308a\u307e\u3067\u9078\u629e" },
    { "ACTION_SELECTION_PREVIOUS_WORD_END", "\u524d\u306e\u5358\u8a9e\u306e\u7d42\u308f\u308a\u307e\u3067\u9078\u629e" },
    { "ACTION_SELECTION_BEGIN_WORD",      "\u5358\u8a9e\u306e\u5148\u982d\u307e\u3067\u9078\u629e" },
    { "ACTION_SELECTION_END_WORD",        "\u5358\u8a9e\u306e\u7d42\u308f\u308a\u307e\u3067\u9078\u629e" },
    { "ACTION_SELECTION_NEXT_WORD_BREAK", "\u6b21\u306e\u6539\u884c\u307e\u3067\u9078\u629e" },
    { "ACTION_SELECTION_PREVIOUS_WORD_BREAK", "\u524d\u306e\u6539\u884c\u307e\u3067\u9078\u629e" },

    // Scrolling Actions
    { "ACTION_SCROLL_LINE_UP",            "\u884c\u3092\u4e0a\u3078\u30b9\u30af\u30ed\u30fc\u30eb" },
    { "ACTION_SCROLL_LINE_DOWN",          "\u884c\u3092\u4e0b\u3078\u30b9\u30af\u30ed\u30fc\u30eb" },
    { "ACTION_SCROLL_PAGE_UP",            "\u30da\u30fc\u30b8\u3092\u4e0a\u3078\u30b9\u30af\u30ed\u30fc\u30eb" },
    { "ACTION_SCROLL_PAGE_DOWN",          "\u30da\u30fc\u30b8\u3092\u4e0b\u3078\u30b9\u30af\u30ed\u30fc\u30eb" },

    // Miscellaneous Actions
    { "ACTION_UNTABIFY",                  "\u5148\u982d\u306e\u30bf\u30d6\u3092\u30b9\u30da\u30fc\u30b9\u306b\u5909\u63db" },
    { "ACTION_TABIFY",                    "\u5148\u982d\u306e\u30b9\u30da\u30fc\u30b9\u3092\u30bf\u30d6\u306b\u5909\u63db" },
    { "ACTION_SHOW_MATCHING_BRACES",      "\u4e00\u81f4\u3059\u308b\u30ab\u30c3\u30b3\u3092\u5f37\u8abf\u8868\u793a" },
    { "ACTION_TOGGLE_INSERT_MODE",        "\u633f\u5165\u30e2\u30fc\u30c9\u306e\u8a2d\u5b9a" },
    { "ACTION_UNSELECT",                  "\u9078\u629e\u89e3\u9664" },
    { "ACTION_CANCEL",                    "\u53d6\u6d88" },
    { "ACTION_OPEN_LINE",                 "\u884c\u3092\u958b\u304f" },
    { "ACTION_SELECT_WORD",               "\u5358\u8a9e\u306e\u9078\u629e" },
    { "ACTION_TRANSPOSE_CHARS",           "\u6587\u5b57\u3092\u7f6e\u63db" },
    { "ACTION_SELECTION_MATCHING_BRACE",  "\u9078\u629e\u3092\u4e00\u81f4\u3059\u308b\u30ab\u30c3\u30b3\u3078" },
    { "ACTION_GOTO_MATCHING_BRACE",       "\u4e00\u81f4\u3059\u308b\u30ab\u30c3\u30b3\u3078\u79fb\u52d5" },
    { "ACTION_RECENTER_LINE",             "\u73fe\u5728\u306e\u884c\u3092\u518d\u5ea6\u4e2d\u592e\u63c3\u3048" },
    { "ACTION_SET_LOCAL_TABSIZE8",        "\u30ed\u30fc\u30ab\u30eb\u30fb\u30bf\u30d6\u30fb\u30b5\u30a4\u30ba\u30928\u306b\u8a2d\u5b9a" },
    { "ACTION_SET_LOCAL_TABSIZE4",        "\u30ed\u30fc\u30ab\u30eb\u30fb\u30bf\u30d6\u30fb\u30b5\u30a4\u30ba\u30924\u306b\u8a2d\u5b9a" },
    { "ACTION_SET_LOCAL_TABSIZE2",        "\u30ed\u30fc\u30ab\u30eb\u30fb\u30bf\u30d6\u30fb\u30b5\u30a4\u30ba\u30922\u306b\u8a2d\u5b9a" },
    { "ACTION_SORT_SELECTED_LINES",        "\u9078\u629e\u3057\u305f\u884c\u306e\u30bd\u30fc\u30c8" },
    { "ACTION_REVERSE_TAB",               "\u30bf\u30d6\u3092\u623b\u3059" },
    { "ACTION_COMPLETION_INSIGHT",        "\u69cb\u6587\u88dc\u5b8c\u30a4\u30f3\u30b5\u30a4\u30c8" },
    { "ACTION_PLAYBACK_MACRO",            "\u30de\u30af\u30ed\u306e\u518d\u751f" },
    { "ACTION_TOGGLE_COMMENTS",           "\u30b3\u30e1\u30f3\u30c8\u306e\u8a2d\u5b9a" },
    { "ACTION_INSERT_BREAK",              "\u65b0\u3057\u3044\u884c\u306e\u633f\u5165" },
    { "ACTION_SELECT_ALL",                "\u3059\u3079\u3066\u9078\u629e" },
    { "ACTION_BLOCK_OUTDENT",             "\u30d6\u30ed\u30c3\u30af\u306e\u30a4\u30f3\u30c7\u30f3\u30c8\u89e3\u9664" },
    { "ACTION_TOOLTIP_INSIGHT",           "\u30d1\u30e9\u30e1\u30fc\u30bf\u30fb\u30a4\u30f3\u30b5\u30a4\u30c8" },
    { "ACTION_COPY_TO_CLIPBOARD",         "\u30b3\u30d4\u30fc" },
    { "ACTION_SELECT_LINE",               "\u884c\u306e\u9078\u629e" },
    { "ACTION_PASTE_FROM_CLIPBOARD",      "\u8cbc\u4ed8\u3051" },
    { "ACTION_CONVERT_SELECTION_UPCASE",  "\u9078\u629e\u3092\u5927\u6587\u5b57\u306b\u5909\u63db" },
    { "ACTION_BLOCK_INDENT",              "\u30d6\u30ed\u30c3\u30af\u306e\u30a4\u30f3\u30c7\u30f3\u30c8" },
    { "ACTION_INSERT_TAB",                "\u30bf\u30d6\u306e\u633f\u5165" },
    { "ACTION_CUT_TO_CLIPBOARD",          "\u5207\u53d6\u308a" },
    { "ACTION_TOGGLE_MACRO_RECORDING",    "\u30de\u30af\u30ed\u8a2d\u5b9a\u306e\u8a18\u9332" },
    { "ACTION_CONVERT_SELECTION_DOWNCASE","\u9078\u629e\u3092\u5c0f\u6587\u5b57\u306b\u5909\u63db" },

    // Emacs keyboard actions
    { "ACTION_EMACS_KILL_LINE",           "\u884c\u3092\u524a\u9664(Emacs)" },
    { "ACTION_EMACS_KILL_REGION",         "\u9818\u57df\u3092\u524a\u9664(Emacs)" },
    { "ACTION_EMACS_KILL_RING_SAVE",      "\u524a\u9664\u30ea\u30f3\u30b0\u306e\u4fdd\u5b58(Emacs)" },
    { "ACTION_EMACS_KILL_WORD",           "\u5358\u8a9e\u3092\u524a\u9664(Emacs)" },
    { "ACTION_EMACS_YANK_POP",            "\u30dd\u30c3\u30d7(Emacs)" },
    { "ACTION_EMACS_YANK",                "\u8cbc\u4ed8\u3051(Emacs)" },
    { "ACTION_EMACS_CARET_BEGIN",         "\u30d5\u30a1\u30a4\u30eb\u306e\u5148\u982d(Emacs)" },
    { "ACTION_EMACS_CARET_END",           "\u30d5\u30a1\u30a4\u30eb\u306e\u7d42\u308f\u308a(Emacs)" },
    { "ACTION_EMACS_BACKWARD_KILL_WORD",  "\u5de6\u306e\u5358\u8a9e\u3092\u524a\u9664(Emacs)" },
    { "ACTION_EMACS_SET_MARK",            "\u30de\u30fc\u30af\u3092\u8a2d\u5b9a(Emacs)" },
    { "ACTION_EMACS_UPCASE_REGION",       "\u9818\u57df\u3092\u5927\u6587\u5b57\u306b\u3059\u308b(Emacs)" },
    { "ACTION_EMACS_CAPITALIZE_WORD",     "\u5358\u8a9e\u306e\u5148\u982d\u6587\u5b57\u3092\u5927\u6587\u5b57\u306b\u3059\u308b(Emacs)" },
    { "ACTION_EMACS_APPEND_NEXT_KILL",    "\u6b21\u306e\u524a\u9664\u306b\u8ffd\u52a0(Emacs)" },
    { "ACTION_EMACS_MARK_WHOLE_BUFFER",   "\u30d0\u30c3\u30d5\u30a1\u3092\u30de\u30fc\u30af(Emacs)" },
    { "ACTION_EMACS_EXCHANGE_POINT_MARK", "\u30dd\u30a4\u30f3\u30c8\u304a\u3088\u3073\u30de\u30fc\u30af\u306e\u4ea4\u63db(Emacs)" },
    { "ACTION_EMACS_DOWNCASE_WORD",       "\u5358\u8a9e\u3092\u5c0f\u6587\u5b57\u306b\u3059\u308b(Emacs)" },
    { "ACTION_EMACS_DOWNCASE_REGION",     "\u9818\u57df\u3092\u5c0f\u6587\u5b57\u306b\u3059\u308b(Emacs)" },
    { "ACTION_EMACS_UPCASE_WORD",         "\u5358\u8a9e\u3092\u5927\u6587\u5b57\u306b\u3059\u308b(Emacs)" },
    { "ACTION_EMACS_DELETE_HORIZONTAL_SPACE", "\u6a2a\u9593\u9694\u306e\u524a\u9664(Emacs)" },

    // Messages To Show On Status Bar
    { "MACRO_RECORDING_ENDED",          "\u30ad\u30fc\u30b9\u30c8\u30ed\u30fc\u30af\u306e\u8a18\u9332\u304c\u7d42\u4e86\u3057\u307e\u3057\u305f\u3002" },
    { "MACRO_RECORDING_CANCELLED",      "\u30ad\u30fc\u30b9\u30c8\u30ed\u30fc\u30af\u306e\u8a18\u9332\u304c\u53d6\u308a\u6d88\u3055\u308c\u307e\u3057\u305f\u3002" },
    { "MACRO_RECORDING_STARTED",        "\u30ad\u30fc\u30b9\u30c8\u30ed\u30fc\u30af\u306e\u8a18\u9332\u304c\u958b\u59cb\u3055\u308c\u307e\u3057\u305f\u3002" },
    { "MACRO_NOTHING_RECORDED",         "\u518d\u751f\u3059\u308b\u8a18\u9332\u6e08\u306e\u30ad\u30fc\u30b9\u30c8\u30ed\u30fc\u30af\u304c\u3042\u308a\u307e\u305b\u3093\u3002" },
    { "MACRO_PLAYBACK_ENDED",           "\u30ad\u30fc\u30b9\u30c8\u30ed\u30fc\u30af\u306e\u518d\u751f\u304c\u7d42\u4e86\u3057\u307e\u3057\u305f\u3002" },
    { "MACRO_PLAYBACK_CANCELLED",       "\u30ad\u30fc\u30b9\u30c8\u30ed\u30fc\u30af\u306e\u518d\u751f\u304c\u53d6\u308a\u6d88\u3055\u308c\u307e\u3057\u305f\u3002" },
    { "MACRO_PLAYBACK_STARTED",         "\u30ad\u30fc\u30b9\u30c8\u30ed\u30fc\u30af\u306e\u518d\u751f\u304c\u958b\u59cb\u3055\u308c\u307e\u3057\u305f\u3002" },

    { "ACCELERATOR_PENDING",            "\u8ffd\u52a0\u30ad\u30fc\u30b9\u30c8\u30ed\u30fc\u30af\u306e\u5f85\u6a5f\u4e2d: {0} " },
    { "ACCELERATOR_UNKNOWN",            "\u4e0d\u660e\u306a\u8907\u6570\u30ad\u30fc\u30fb\u30a2\u30af\u30bb\u30e9\u30ec\u30fc\u30bf: {0}" },

    { "CSS_MODULE_NAME",            "CSS" },

    { "FILE_OVERVIEW_MARGIN_ANALYSIS_COMPLETED", "\u5206\u6790\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f\u3002" },
    { "FILE_OVERVIEW_MARGIN_NO_ANALYSIS_PERFORMED", "\u5206\u6790\u306f\u884c\u308f\u308c\u307e\u305b\u3093\u3002" },
    { "FILE_OVERVIEW_MARGIN_SUMMARY_ERRORS", "\u30a8\u30e9\u30fc\u304c\u898b\u3064\u304b\u308a\u307e\u3057\u305f\u3002" },
    { "FILE_OVERVIEW_MARGIN_SUMMARY_WARNINGS", "\u8b66\u544a\u304c\u898b\u3064\u304b\u308a\u307e\u3057\u305f\u3002" },
    { "FILE_OVERVIEW_MARGIN_SUMMARY_GOOD", "\u30a8\u30e9\u30fc\u307e\u305f\u306f\u8b66\u544a\u306f\u3042\u308a\u307e\u305b\u3093\u3002" },
    
    // Brace Highlighting Related
    { "BRACE_MATCH1_HIGHLIGHT", "\u30ab\u30c3\u30b3\u306e\u4e00\u81f4 1" },
    { "BRACE_MATCH2_HIGHLIGHT", "\u30ab\u30c3\u30b3\u306e\u4e00\u81f4 2" }, 
    { "BRACE_MISMATCH_HIGHLIGHT", "\u30ab\u30c3\u30b3\u306e\u975e\u4e00\u81f4" }, 
    { "FOLDED_BLOCK_HIGHLIGHT", "\u9589\u3058\u305f\u30d6\u30ed\u30c3\u30af" }, 
    // Selected Text
    { "ACTIVE_SELECTION_HIGHLIGHT", "\u9078\u629e\u6e08\u30c6\u30ad\u30b9\u30c8" }, 
    // Find Occurrence 
    { "FIND_OCCURRENCE_HIGHLIGHT", "\u691c\u7d22\u4e00\u81f4" }, 
    // Caret Line
    { "CARET_LINE_HIGHLIGHT", "\u73fe\u5728\u306e\u884c" }, 
  };
}
