package oracle.javatools.parser.java.v2.internal.parser;

/**
 * Completes the first layer of the parser: the token cursor, the parse
 * stack and error reporting of ParserLayer1a and ParserLayer1b, with the
 * operator tables of CommonUtilities, are what the grammar layers above
 * build on.
 */
abstract class ParserLayer1 extends ParserLayer1b
{
}
