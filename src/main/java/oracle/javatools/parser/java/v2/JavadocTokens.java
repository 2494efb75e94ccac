package oracle.javatools.parser.java.v2;

/**
 * Token codes of the javadoc lexer. Punctuation uses the Java codes
 * ('{' 49, '}' 70, '(' 55, ')' 72, ',' 39, '.' 43, '#' 47); 192 is a word,
 * 193 a line end, 194 the leading decoration of a line ("/**" or '*'),
 * 201 an unknown tag and 202 to 221 the tags of TAG_words.
 */
public interface JavadocTokens extends JavaTokens
{
  /** Tag names, indexed by token - 202. */
  String[] TAG_words =
  {
    "@author", "@deprecated", "@docRoot", "@exception", "@link", "@param", "@return",
    "@see", "@serial", "@serialField", "@since", "@throws", "@version", "@inheritDoc",
    "@linkplain", "@serialData", "@value", "@code", "@literal", "@hidden"
  };
}
