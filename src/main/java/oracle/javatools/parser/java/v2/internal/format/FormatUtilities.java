package oracle.javatools.parser.java.v2.internal.format;

import oracle.javatools.parser.java.v2.JavaTokens;
import oracle.javatools.parser.java.v2.internal.InternalUtilities;

/**
 * Base of the formatter layers and of the emitters: token texts, and the
 * operations the formatter and an emitter each give a meaning of their own.
 */
abstract class FormatUtilities extends InternalUtilities
{
  /**
   * Clamps the value to 0..255 and stores it in a byte.
   */
  static byte int2unsignedByte(int value)
  {
    // Values above 127 are stored as negative bytes: 200 becomes -56 and 255 becomes -1, so
    // readers mask with 0xFF; -5 becomes 0.
    if (value < 0)
      return 0;
    if (value > 255)
      return (byte) 255;
    return (byte) value;
  }

  /**
   * The text of an operator, separator or keyword token.
   */
  static String tk2text(short token)
  {
    // Tokens 32 to 80 index OP_words from 0 and tokens 96 to 145 index KW_words from 0; token 96
    // is KW_words[0].
    if (32 <= token && token < 81)
      return JavaTokens.OP_words[token - 32];
    if (96 <= token && token < 146)
      return JavaTokens.KW_words[token - 96];
    if (token == 15)
      return "null";
    // The empty string is returned only if panic itself returns.
    panic("No text for token " + token);
    return "";
  }

  /**
   * Makes sure the next text starts on a new line; the formatter does this,
   * an emitter has nothing to do.
   */
  void checkNewlines(int count)
  {
  }

  /**
   * Changes whenever the emitter wraps a line, so alignments recorded on
   * the old line are dropped; constant where nothing wraps.
   */
  int getColumnStamp()
  {
    return 0;
  }

  /**
   * Starts a continuation line here; nothing where nothing wraps.
   */
  void forceLineWrapping()
  {
  }
}
