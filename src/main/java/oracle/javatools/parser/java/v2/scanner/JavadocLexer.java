package oracle.javatools.parser.java.v2.scanner;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.java.v2.JavadocTokens;

/**
 * The lexer of a javadoc comment, from its "/**" to its end. Token codes
 * are those of JavadocTokens; 195 is any other character. Blanks give no
 * tokens of their own: they belong to the token that follows them, except
 * before a tag. A tag is recognized at the start of a line or after '{'.
 */
public final class JavadocLexer extends AbstractLexer implements JavadocTokens
{
  private boolean lineStart;

  private int lastToken;

  private int lastStart;

  /**
   * The prev fields hold the state from before the last lex(), so only one backup() step is
   * possible.
   */
  private boolean prevLineStart = true;

  private int prevLastToken;

  public JavadocLexer()
  {
    lineStart = true;
    lastToken = 0;
    lastStart = 0;
  }

  public void setPosition(int offset)
  {
    // A new position is treated as a line start, so a leading '*' or a tag there is recognized.
    super.setPosition(offset);
    lineStart = true;
    lastToken = 0;
  }

  public void backup()
  {
    currentPos = lastStart;
    lineStart = prevLineStart;
    lastToken = prevLastToken;
  }

  public int lex(LexerToken lexedToken)
  {
    int length = textBuffer.getLength();
    // start stays before the blanks, so blanks belong to the token that follows them.
    int start = currentPos;
    prevLineStart = lineStart;
    prevLastToken = lastToken;
    int pos = start;
    while (pos < length && isBlank(textBuffer.getChar(pos)))
      pos++;
    int tk;
    int end;
    if (pos >= length || startsWith(pos, length, "*/"))
    {
      // The end of the comment is read again by every further call.
      tk = 0;
      start = pos;
      end = pos;
    }
    else
    {
      char c = textBuffer.getChar(pos);
      if (lineStart && (c == '*' || startsWith(pos, length, "/**")))
      {
        end = (c == '/') ? pos + 3 : pos + 1;
        while (end < length && textBuffer.getChar(end) == '*' && !startsWith(end, length, "*/"))
          end++;
        tk = 194;
      }
      else if (c == '\n' || c == '\r')
      {
        end = pos + 1;
        // "\r\n" is a single line end.
        if (c == '\r' && end < length && textBuffer.getChar(end) == '\n')
          end++;
        tk = 193;
      }
      else if (c == '@' && pos + 1 < length && Character.isLetter(textBuffer.getChar(pos + 1)) &&
               (lastToken == 0 || lastToken == 193 || lastToken == 194 || lastToken == 49))
      {
        // A tag is recognized only at the start, after a line end or leading stars, or after '{';
        // elsewhere '@' gets code 195.
        end = pos + 1;
        while (end < length && Character.isLetter(textBuffer.getChar(end)))
          end++;
        tk = tag(textBuffer.getString(pos, end - pos));
        // A tag starts at its '@', so its text is the tag name.
        start = pos;
      }
      else if (Character.isJavaIdentifierPart(c))
      {
        end = pos + 1;
        while (end < length && Character.isJavaIdentifierPart(textBuffer.getChar(end)))
          end++;
        tk = 192;
      }
      else
      {
        end = pos + 1;
        switch (c)
        {
          case '{':
            tk = 49;
            break;
          case '}':
            tk = 70;
            break;
          case '(':
            tk = 55;
            break;
          case ')':
            tk = 72;
            break;
          case ',':
            tk = COMMA;
            break;
          case '.':
            tk = DOT;
            break;
          case '#':
            tk = 47;
            break;
          default:
            tk = 195;
        }
      }
      // After the leading stars this is false, so a later '*' on the line is plain text; the end
      // token leaves it unchanged.
      lineStart = (tk == 193);
    }
    lastToken = tk;
    lastStart = start;
    currentPos = end;
    AbstractLexer.DefaultLexerToken token = (AbstractLexer.DefaultLexerToken) lexedToken;
    token.setToken(tk);
    token.setStartOffset(start);
    token.setEndOffset(end);
    return tk;
  }

  private static int tag(String name)
  {
    for (int i = 0; i < TAG_words.length; i++)
      if (TAG_words[i].equals(name))
        return 202 + i;
    return 201;
  }

  private boolean startsWith(int pos, int length, String s)
  {
    if (pos + s.length() > length)
      return false;
    for (int i = 0; i < s.length(); i++)
      if (textBuffer.getChar(pos + i) != s.charAt(i))
        return false;
    return true;
  }

  private static boolean isBlank(char c)
  {
    // Newlines are not blanks, because they are tokens of their own.
    return c == ' ' || c == '\t' || c == '\f';
  }
}
