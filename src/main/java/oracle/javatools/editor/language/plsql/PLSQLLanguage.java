/*
 * Supplies PL/SQL's lexical rules through the Language interface: a keyword table built once per
 * instance from a fixed word list, shared static arrays for comments, quotes, braces and
 * operators, and a test for identifier characters. The keyword table is made case-insensitive to
 * agree with isCaseSensitive() returning false, so "BEGIN" and "begin" both map to TK_KEYWORD. The
 * getters hand out the static arrays themselves, so a change made by a caller would show in every
 * instance.
 */
package oracle.javatools.editor.language.plsql;

import oracle.javatools.parser.generic.GenericTokens;
import oracle.javatools.parser.generic.Language;
import oracle.javatools.parser.util.KeywordTable;

/**
 * The PL/SQL language for PLSQLLexer: case-insensitive keywords, line and
 * block comments, '...' strings and "..." quoted identifiers.
 */
public class PLSQLLanguage implements Language
{
  /**
   * Each word is entered in the keyword table with the token TK_KEYWORD, and the table is sized to
   * the number of words.
   */
  private static final String[] KEYWORDS =
  {
    "all", "alter", "and", "any", "array", "as", "asc", "at", "authid", "avg", "begin",
    "between", "binary_integer", "body", "boolean", "bulk", "by", "char", "char_base",
    "check", "close", "cluster", "collect", "comment", "commit", "compress", "connect",
    "constant", "create", "current", "currval", "cursor", "date", "day", "declare",
    "decimal", "default", "delete", "desc", "distinct", "do", "drop", "else", "elsif", "end",
    "exception", "exclusive", "execute", "exists", "exit", "extends", "false", "fetch",
    "float", "for", "forall", "from", "function", "goto", "group", "having", "heap", "hour",
    "if", "immediate", "in", "index", "indicator", "insert", "integer", "interface",
    "intersect", "interval", "into", "is", "isolation", "java", "level", "like", "limited",
    "lock", "long", "loop", "max", "min", "minus", "minute", "mlslabel", "mod", "mode",
    "month", "natural", "naturaln", "new", "nextval", "nocopy", "not", "nowait", "null",
    "number", "number_base", "ocirowid", "of", "on", "opaque", "open", "operator", "option",
    "or", "order", "organization", "others", "out", "package", "partition", "pctfree",
    "pls_integer", "positive", "positiven", "pragma", "prior", "private", "procedure",
    "public", "raise", "range", "raw", "real", "record", "ref", "release", "return",
    "reverse", "rollback", "row", "rowid", "rownum", "rowtype", "savepoint", "second",
    "select", "separate", "set", "share", "smallint", "space", "sql", "sqlcode", "sqlerrm",
    "start", "stddev", "subtype", "successful", "sum", "synonym", "sysdate", "table", "then",
    "time", "timestamp", "to", "trigger", "true", "type", "uid", "union", "unique", "update",
    "use", "user", "validate", "values", "varchar", "varchar2", "variance", "view", "when",
    "whenever", "where", "while", "with", "work", "write", "year", "zone", "nchar", "clob",
    "nclob", "blob", "bfile", "numeric", "dec", "nvarchar2", "case", "coalesce", "nullif",
    "timezone_abbr", "timezone_hour", "timezone_minute", "timezone_region", "extract"
  };

  /**
   * "--" starts a comment that runs to the end of the line.
   */
  private static final String[] SINGLE_LINE_COMMENTS = { "--" };

  private static final String[][] MULTI_LINE_COMMENTS = { { "/*", "*/" } };

  /**
   * Entries follow the {start, end, escape...} form; "''" escapes a single-quoted string, so
   * 'it''s' stays one string, while "..." identifiers have no escape.
   */
  private static final String[][] QUOTES = { { "'", "'", "''" }, { "\"", "\"" } };

  /**
   * Parentheses are the only brace pair, so brackets and curly braces are never matched as braces.
   */
  private static final String[][] BRACES = { { "(", ")" } };

  /**
   * ".." is the range of FOR loops, "<>" and "!=" are both not-equal, "%" comes before attributes
   * such as %TYPE, and "@" comes before a database link.
   */
  private static final String[] OPERATORS =
  {
    ":=", "=>", "||", "..", "<>", "!=", "<=", ">=", "**", "+", "-", "*", "/", "=", "<", ">",
    ";", ",", ".", ":", "%", "@"
  };

  private final KeywordTable keywordTable;

  public PLSQLLanguage()
  {
    // The table is sized to the keyword count before any word is added.
    keywordTable = new KeywordTable(KEYWORDS.length);
    // This must come before the words are added and must agree with isCaseSensitive().
    keywordTable.setCaseSensitivity(false);
    for (String keyword : KEYWORDS)
    {
      keywordTable.addKeyword(keyword, GenericTokens.TK_KEYWORD);
    }
  }

  public boolean isCaseSensitive()
  {
    return false;
  }

  /**
   * Both integers and floats are recognized; PLSQLModule gives TK_INTEGER and TK_FLOAT the same
   * number style.
   */
  public boolean usesIntegers()
  {
    return true;
  }

  public boolean usesFloats()
  {
    return true;
  }

  public KeywordTable getKeywordTable()
  {
    return keywordTable;
  }

  public String[] getSingleLineComments()
  {
    return SINGLE_LINE_COMMENTS;
  }

  public String[][] getMultiLineComments()
  {
    return MULTI_LINE_COMMENTS;
  }

  public String[][] getQuotes()
  {
    return QUOTES;
  }

  public String[][] getBraces()
  {
    return BRACES;
  }

  public String[] getOperators()
  {
    return OPERATORS;
  }

  /**
   * Null, as Language allows, declares no prefixes for hexadecimal or octal integers.
   */
  public String[] getHexadecimals()
  {
    return null;
  }

  public String[] getOctals()
  {
    return null;
  }

  /**
   * Letters, digits, '_', '$' and '#' all continue an identifier, so v$session and a#b each lex as
   * one identifier; isLetterOrDigit also accepts non-ASCII letters.
   */
  public boolean isIdentifierCharacter(char c)
  {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }
}
