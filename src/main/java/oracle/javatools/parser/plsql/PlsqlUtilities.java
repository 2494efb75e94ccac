package oracle.javatools.parser.plsql;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.LexerToken;

/**
 * This class defines any generic or static methods that should be centrally located.
 *
 */
public class PlsqlUtilities implements PlsqlTokens
{
    public static String blankOutComments(String inSourceText)
    {
        // The lexer reads the same string that chars copies, so token offsets index chars
        // directly.
        ReadTextBuffer rtb = TextBufferFactory.createReadTextBuffer(inSourceText);
        PlsqlLexer lexer = new PlsqlLexer();
        LexerToken token = lexer.createLexerToken();
        lexer.setTextBuffer(rtb);
        // Skipping is turned off so the lexer reports the tokens this loop blanks.
        lexer.setSkipComments(false);
        char[] chars = inSourceText.toCharArray();
        while (true)
        {
            // One token object is reused for every call. A return of 0 ends the loop.
            int type = lexer.lex(token);
            if (type == 0)
                break;
            switch (type)
            {
            case TK_MULTI_COMMENT:
            case TK_SINGLE_COMMENT:
                int offsetStart = token.getStartOffset();
                int offsetEnd = token.getEndOffset();
                // Only the comment tokens are replaced, one space per char. Length and all
                // other offsets stay the same as the input.
                for (int i = offsetStart; i < offsetEnd; i++)
                    chars[i] = (char) 32;
            }
        }
        return new String(chars);
    } // blankOutComments
} // PlsqlUtilities
