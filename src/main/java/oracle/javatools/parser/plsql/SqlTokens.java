package oracle.javatools.parser.plsql;

/**
 * Token ids of the SQL and PL/SQL scanners of package syntax: 0 end of input, 8 a lone '~' or
 * '^', 16 identifier, 18 bind variable, 32 number, 33 string, 48 and 49 comments, 64..98
 * operators (OP_words[id - 64] is the operator's text), 128 and up keywords.
 */
public interface SqlTokens
{
  /**
   * Index is token id minus 64: ':=' is 66, ',' is 70, '(' is 80, ';' is 94.
   */
  public static final String[] OP_words = {
    /* 64 */ "&", "=>", ":=", "@", "||", ":", ",",
    /* 71 */ "..", ".", "...", "=", "**", ">", ">=",
    /* 78 */ "[", "<", "(", "<=", "<<", "-", "<>",
    /* 85 */ "!=", "^=", "~=", "|", "%", "+", "]",
    /* 92 */ ")", ">>", ";", "!", "/", "*", "(+)"
  };
}
