package oracle.javatools.parser.java.v2.classfile;

import java.util.HashMap;

/**
 * Interns the names read from class files.
 */
public final class NamePool
{
  /**
   * One process-wide pool; the private constructor allows no other NamePool.
   */
  public static final NamePool global = new NamePool();

  private final HashMap names = new HashMap();

  /**
   * Starts at 1, so index 0 is never handed out.
   */
  private int nextIndex = 1;

  private NamePool()
  {
  }

  /**
   * Synchronized because the global pool is shared. Look-up and insert must be one step, or two
   * threads could make two Names for one string.
   */
  public synchronized Name fromString(String string)
  {
    Name name = (Name) names.get(string);
    if (name == null)
    {
      name = new Name(string, nextIndex++);
      names.put(string, name);
    }
    return name;
  }

  /**
   * Interns a string in the modified UTF-8 form of class files.
   *
   * @param bytes  the bytes holding the string
   * @param offset where the string starts
   * @param length the number of bytes
   */
  public Name fromUTF(byte[] bytes, int offset, int length)
  {
    // Every char takes one to three bytes, so length chars is always enough and count is the real
    // length. Decoding needs no lock; only the interning in fromString is synchronized.
    char[] chars = new char[length];
    int count = 0;
    int end = offset + length;
    for (int i = offset; i < end; )
    {
      int b = bytes[i++] & 0xFF;
      // Modified UTF-8 stores NUL as C0 80, which goes through the two-byte branch. For example,
      // C3 A9 gives (3 << 6) | 0x29 = 0xE9. Supplementary characters arrive as two three-byte
      // surrogates.
      if (b < 0x80)
        chars[count++] = (char) b;
      else if ((b & 0xE0) == 0xC0)
        chars[count++] = (char) (((b & 0x1F) << 6) | (bytes[i++] & 0x3F));
      else
      {
        // Any other lead byte is read as a three-byte form, using only its low four bits.
        int b2 = bytes[i++] & 0x3F;
        int b3 = bytes[i++] & 0x3F;
        chars[count++] = (char) (((b & 0x0F) << 12) | (b2 << 6) | b3);
      }
    }
    return fromString(new String(chars, 0, count));
  }
}
