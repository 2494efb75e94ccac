package oracle.javatools.parser.css;

/**
 * The token types of CSSLexer: the type codes of Tokenizer, plus 100 for a
 * whole style rule; -1 marks an error token.
 */
public interface CSSTokens
{
}
