/*
 * Runs the two comment-level lexers over short strings and compares their output. JavaDocLexer
 * splits a doc comment into tag tokens and the text that follows each tag. CommentPreprocessor
 * passes code tokens through and holds doc comments aside, to be collected after the next token.
 */
package oracle.javatools.parser.java;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.LexerToken;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class JavaDocLexerTest
{
  @Test
  public void tagsOfADocComment()
  {
    String doc = "/**\n * Adds.\n * @param a the first\n * @return the sum\n * @deprecated use plus\n */";
    JavaDocLexer lexer = new JavaDocLexer();
    lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(doc));
    lexer.setPosition(0);
    LexerToken token = lexer.createLexerToken();
    List<String> tokens = new ArrayList<String>();
    // lex returns 0 at the end of the input. Each token is recorded as its type name plus its
    // source text with the surrounding whitespace and leading asterisks trimmed off.
    for (int t = lexer.lex(token); t != 0; t = lexer.lex(token))
      tokens.add(JavaDocLexer.tokenToString(t) + " " + doc.substring(token.getStartOffset(), token.getEndOffset()).trim());
    assertEquals("[TK_DOC_PARAM @param, TK_DOC_TAGTEXT a the first, TK_DOC_RETURN @return, "
                 + "TK_DOC_TAGTEXT the sum, TK_DOC_DEPRECATED @deprecated, TK_DOC_TAGTEXT use plus]",
                 tokens.toString());
  }

  @Test
  public void commentPreprocessorStripsComments()
  {
    String src = "int /* c */ a // line\n = /** doc */ 1;";
    CommentPreprocessor lexer = new CommentPreprocessor();
    lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(src));
    lexer.setCommentLevel(CommentPreprocessor.COMMENTS_JAVADOC_ONLY);
    LexerToken token = lexer.createLexerToken();
    LexerToken comment = lexer.createLexerToken();
    String text = "";
    for (int t = lexer.lex(token); t != 0; t = lexer.lex(token))
    {
      text += src.substring(token.getStartOffset(), token.getEndOffset());
      // The doc comment before 1 is held while 1 is lexed, so it is appended after that token. At
      // the javadoc-only level the block and line comments are dropped, and whitespace never
      // becomes a token.
      if (lexer.grabSavedComment(comment))
        text += src.substring(comment.getStartOffset(), comment.getEndOffset());
    }
    assertEquals("inta=1/** doc */;", text);
  }
}
