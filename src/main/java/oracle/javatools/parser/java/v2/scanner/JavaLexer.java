/*
 * Splits a text buffer into tokens one lex() call at a time, starting at currentPos and leaving it
 * at the token's end. A static block builds a keyword map and per-character operator tables once
 * from KW_words and OP_words. lex() skips whitespace, then picks a scanner by the first one or two
 * characters: identifiers go through word() for a keyword lookup gated by j2se, and numbers
 * through scanNumber, which packs code and end into a long. Quoted text, comments and #sql clauses
 * have their own end finders, and everything else goes through longest-first operator tables.
 * lastStart keeps each token's start so backup() can re-read it.
 */
package oracle.javatools.parser.java.v2.scanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.java.v2.JavaTokens;

/**
 * The lexer of Java source. Token codes are those of JavaTokens, plus
 * 1 for a character that starts no token and 6 for a "#sql" clause (up to
 * and including its ';'). Whitespace gives no tokens. The language level
 * j2se is 3 for 1.5 (enum, '@', "..."), 2 for 1.4 (assert), lower for
 * older source.
 */
public final class JavaLexer extends AbstractLexer implements JavaTokens
{
  /**
   * Maps spelling to boxed token code; KW_words[i] gets 96 + i, and true, false and null are put
   * last, so they win over any equal entry in KW_words.
   */
  private static final HashMap KEYWORDS = new HashMap();

  /** Operator spellings by their first character, longest first. */
  private static final String[][] OPERATORS = new String[128][];

  static
  {
    for (int i = 0; i < KW_words.length; i++)
      KEYWORDS.put(KW_words[i], Integer.valueOf(96 + i));
    KEYWORDS.put("true", Integer.valueOf(12));
    KEYWORDS.put("false", Integer.valueOf(12));
    KEYWORDS.put("null", Integer.valueOf(15));

    // For each ASCII character, collects the OP_words that start with it and sorts them longest
    // first, so lex() tries a longer operator before a shorter one with the same first character
    // and takes the longest match.
    for (int c = 0; c < 128; c++)
    {
      ArrayList list = new ArrayList();
      for (int i = 0; i < OP_words.length; i++)
        if (OP_words[i].charAt(0) == c)
          list.add(OP_words[i]);
      // Characters that start no operator keep a null slot, which lex() treats as an unknown
      // character, code 1.
      if (!list.isEmpty())
      {
        String[] ops = (String[]) list.toArray(new String[list.size()]);
        // Descending by length; the order of equal-length entries does not matter, since two
        // different spellings of one length cannot both match at the same position.
        Arrays.sort(ops, new Comparator()
        {
          public int compare(Object a, Object b)
          {
            return ((String) b).length() - ((String) a).length();
          }
        });
        OPERATORS[c] = ops;
      }
    }
  }

  /**
   * Language level fixed at construction; word() and allowed() consult it.
   */
  private final byte j2se;

  /**
   * Offset, after the skipped whitespace, where the last token began; backup() rewinds currentPos
   * to it.
   */
  private int lastStart;

  public JavaLexer(byte j2se)
  {
    this.j2se = j2se;
    lastStart = 0;
  }

  /**
   * Rewinds only one token: a second backup() with no lex() in between stays at the same place.
   */
  public void backup()
  {
    currentPos = lastStart;
  }

  public int lex(LexerToken lexedToken)
  {
    int length = textBuffer.getLength();
    int pos = currentPos;
    // Whitespace is consumed first, so the token's start offset is its first non-blank character.
    while (pos < length && isWhitespace(textBuffer.getChar(pos)))
      pos++;
    lastStart = pos;
    int tk;
    int end;
    // At the end of the buffer the token is 0, with start and end both at length, and every later
    // call returns the same.
    if (pos >= length)
    {
      tk = 0;
      end = length;
    }
    else
    {
      char c = textBuffer.getChar(pos);
      // c1 is 0 past the end, so the two-character tests below fail without reading out of range.
      char c1 = (pos + 1 < length) ? textBuffer.getChar(pos + 1) : 0;
      // Letters, '$', '_' and other Java identifier starts lead to word(), which returns a keyword
      // code or IDENTIFIER.
      if (Character.isJavaIdentifierStart(c))
      {
        end = pos + 1;
        while (end < length && Character.isJavaIdentifierPart(textBuffer.getChar(end)))
          end++;
        tk = word(pos, end);
      }
      else if (isDigit(c) || (c == '.' && isDigit(c1)))
      {
        // scanNumber returns the code above bit 32 and the end offset below; for "12L" at offset 0
        // it returns (9 << 32) | 3.
        long result = scanNumber(pos, length);
        tk = (int) (result >> 32);
        end = (int) result;
      }
      else if (c == '"' || c == '\'')
      {
        // An unclosed literal stops before the line break, which the next call skips as
        // whitespace; 13 is for a quote of ', 14 for ".
        end = scanQuoted(pos, length, c);
        tk = (c == '"') ? 14 : 13;
      }
      else if (c == '/' && c1 == '/')
      {
        // Runs up to, but not including, the line break.
        end = pos + 2;
        while (end < length && !isNewline(textBuffer.getChar(end)))
          end++;
        tk = 24;
      }
      else if (c == '/' && c1 == '*')
      {
        end = textEnd(pos + 2, length);
        // "/**/" is an empty multi-line comment, not a javadoc comment.
        tk = (pos + 3 < length && textBuffer.getChar(pos + 2) == '*' &&
              textBuffer.getChar(pos + 3) != '/') ? 26 : 25;
      }
      else if (c == '#' && startsWith(pos + 1, length, "sql"))
      {
        // Scanning resumes after the four characters of "#sql".
        end = sqlEnd(pos + 4, length);
        tk = 6;
      }
      else
      {
        // Defaults to a single character of code 1 when no operator matches.
        end = pos + 1;
        tk = 1;
        // Characters at or above 128 have no operator table.
        String[] ops = (c < 128) ? OPERATORS[c] : null;
        if (ops != null)
        {
          for (int i = 0; i < ops.length; i++)
          {
            String op = ops[i];
            // When allowed() refuses an operator, the loop goes on to the next shorter entry for
            // the same first character.
            if (startsWith(pos, length, op) && allowed(op))
            {
              end = pos + op.length();
              // Operator codes are 32 plus the operator's index in OP_words.
              tk = 32 + indexOf(op);
              break;
            }
          }
        }
      }
    }
    // The next call continues from the token's end.
    currentPos = end;
    // The cast requires lexedToken to be a DefaultLexerToken; any other kind throws
    // ClassCastException.
    AbstractLexer.DefaultLexerToken token = (AbstractLexer.DefaultLexerToken) lexedToken;
    token.setToken(tk);
    token.setStartOffset(pos);
    token.setEndOffset(end);
    return tk;
  }

  private int word(int start, int end)
  {
    Integer keyword = (Integer) KEYWORDS.get(textBuffer.getString(start, end - start));
    if (keyword == null)
      return IDENTIFIER;
    int tk = keyword.intValue();
    // ENUM is a keyword only at level 3 or above, and code 144 only at level 2 or above; below
    // that both lex as identifiers.
    if ((tk == ENUM && j2se < 3) || (tk == 144 && j2se < 2))
      return IDENTIFIER;
    return tk;
  }

  private boolean allowed(String op)
  {
    // Below level 3, '@' and '...' are refused, so lex() falls back to shorter operators or code
    // 1.
    return j2se >= 3 || !(op.equals("@") || op.equals("..."));
  }

  /**
   * The operators passed here come from OP_words, so a match is found; it is a linear search run
   * once per operator token.
   */
  private static int indexOf(String op)
  {
    for (int i = 0; i < OP_words.length; i++)
      if (OP_words[i].equals(op))
        return i;
    return -1;
  }

  /**
   * @return the token code in the high word and the end offset in the low word
   */
  private long scanNumber(int pos, int length)
  {
    int end = pos;
    boolean floating = false;
    char c = textBuffer.getChar(end);
    // '| 0x20' folds 'X' to 'x', so both 0x and 0X enter the hex branch.
    if (c == '0' && end + 1 < length && (textBuffer.getChar(end + 1) | 0x20) == 'x')
    {
      end += 2;
      while (end < length && isHexDigit(textBuffer.getChar(end)))
        end++;
      // A hex fraction or a binary exponent 'p' makes the literal floating, as in 0x1.8p1.
      if (end < length && textBuffer.getChar(end) == '.')
      {
        floating = true;
        end++;
        while (end < length && isHexDigit(textBuffer.getChar(end)))
          end++;
      }
      if (end < length && (textBuffer.getChar(end) | 0x20) == 'p')
      {
        floating = true;
        end = exponent(end + 1, length);
      }
    }
    else
    {
      while (end < length && isDigit(textBuffer.getChar(end)))
        end++;
      // A '.' followed by another '.' is left alone, so in "1..." the number is just 1 and "..."
      // follows.
      if (end < length && textBuffer.getChar(end) == '.' &&
          !(end + 1 < length && textBuffer.getChar(end + 1) == '.'))
      {
        floating = true;
        end++;
        while (end < length && isDigit(textBuffer.getChar(end)))
          end++;
      }
      // An 'e' or 'E' makes it floating; exponent() then takes an optional sign and the digits.
      if (end < length && (textBuffer.getChar(end) | 0x20) == 'e')
      {
        floating = true;
        end = exponent(end + 1, length);
      }
    }
    // 8 for an int, 11 for a double, unless a suffix below changes it.
    int tk = floating ? 11 : 8;
    if (end < length)
    {
      switch (textBuffer.getChar(end))
      {
        // An L suffix applies only to integers; after a floating literal it is left to start the
        // next token.
        case 'l':
        case 'L':
          if (!floating)
          {
            tk = 9;
            end++;
          }
          break;
        // f and d suffixes apply even to an integer: "1f" is code 10 with end 2; in hex they were
        // already consumed as digits, so 0x1f stays code 8.
        case 'f':
        case 'F':
          tk = 10;
          end++;
          break;
        case 'd':
        case 'D':
          tk = 11;
          end++;
          break;
      }
    }
    // end is not negative, so it fills only the low 32 bits and leaves the code above intact.
    return ((long) tk << 32) | end;
  }

  private int exponent(int end, int length)
  {
    if (end < length && (textBuffer.getChar(end) == '+' || textBuffer.getChar(end) == '-'))
      end++;
    while (end < length && isDigit(textBuffer.getChar(end)))
      end++;
    return end;
  }

  /**
   * @return the end of a string or character literal; an unclosed one ends at the line end
   */
  private int scanQuoted(int pos, int length, char quote)
  {
    // Starts after the opening quote; a backslash skips the next character unless it is a line
    // break, so "a\"b" from 0 returns 6.
    int end = pos + 1;
    while (end < length)
    {
      char c = textBuffer.getChar(end);
      if (c == quote)
        return end + 1;
      if (isNewline(c))
        return end;
      end += (c == '\\' && end + 1 < length && !isNewline(textBuffer.getChar(end + 1))) ? 2 : 1;
    }
    return end;
  }

  /**
   * @return the end of a comment whose text starts at pos
   */
  private int textEnd(int pos, int length)
  {
    for (int i = pos; i + 1 < length; i++)
      if (textBuffer.getChar(i) == '*' && textBuffer.getChar(i + 1) == '/')
        return i + 2;
    return length;
  }

  /**
   * @return the end of a "#sql" clause: after its ';' outside braces and literals
   */
  private int sqlEnd(int pos, int length)
  {
    // depth counts braces; at depth 0 or below the first ';' ends the clause, so "#sql { x; } y;"
    // ends after the last ';', and with no ';' it runs to the buffer end.
    int depth = 0;
    int end = pos;
    while (end < length)
    {
      char c = textBuffer.getChar(end);
      if (c == '"' || c == '\'')
      {
        // Literals are skipped whole, so a ';' or a brace inside them does not count; scanQuoted
        // always moves past the quote, so the loop progresses.
        end = scanQuoted(end, length, c);
        continue;
      }
      end++;
      if (c == '{')
        depth++;
      else if (c == '}')
        depth--;
      else if (c == ';' && depth <= 0)
        break;
    }
    return end;
  }

  private boolean startsWith(int pos, int length, String s)
  {
    // The bounds check comes first, so getChar never reads past length.
    if (pos + s.length() > length)
      return false;
    for (int i = 0; i < s.length(); i++)
      if (textBuffer.getChar(pos + i) != s.charAt(i))
        return false;
    return true;
  }

  private static boolean isWhitespace(char c)
  {
    // Only these five characters; other blank characters are not skipped and are lexed as tokens
    // of their own.
    return c == ' ' || c == '\t' || c == '\f' || c == '\n' || c == '\r';
  }

  private static boolean isNewline(char c)
  {
    return c == '\n' || c == '\r';
  }

  private static boolean isDigit(char c)
  {
    return '0' <= c && c <= '9';
  }

  private static boolean isHexDigit(char c)
  {
    // '| 0x20' lowercases ASCII letters, so A-F and a-f both pass.
    return isDigit(c) || ('a' <= (c | 0x20) && (c | 0x20) <= 'f');
  }
}
