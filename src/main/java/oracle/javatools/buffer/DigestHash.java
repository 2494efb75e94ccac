package oracle.javatools.buffer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * A message digest of a TextBuffer's text, to tell whether two buffers hold
 * the same text.
 */
final class DigestHash
{
  private final byte[] _digest;

  private DigestHash(byte[] digest)
  {
    _digest = digest;
  }

  /**
   * Digest the buffer's text, or return null if no digest algorithm is
   * available.
   */
  static DigestHash computeDigestHash(AbstractTextBuffer textBuffer)
  {
    MessageDigest digest;
    try
    {
      digest = MessageDigest.getInstance("SHA-256");
    }
    catch (NoSuchAlgorithmException e)
    {
      return null;
    }
    // The read lock keeps the text from changing between chunks, so the digest covers one state.
    textBuffer.readLock();
    try
    {
      int length = textBuffer.getLength();
      byte[] bytes = new byte[2 * 4096];
      for (int offset = 0; offset < length; offset += 4096)
      {
        char[] chars = textBuffer.getChars(offset, Math.min(4096, length - offset));
        for (int i = 0; i < chars.length; i++)
        {
          bytes[2 * i] = (byte)(chars[i] >> 8);
          bytes[2 * i + 1] = (byte)chars[i];
        }
        // The last chunk may be shorter; only its own bytes are digested. Example: 5000 characters
        // gives chunks of 4096 and 904.
        digest.update(bytes, 0, 2 * chars.length);
      }
    }
    finally
    {
      textBuffer.readUnlock();
    }
    return new DigestHash(digest.digest());
  }

  public boolean equals(Object other)
  {
    // Compares digest contents, not array identity.
    return (other instanceof DigestHash) && Arrays.equals(_digest, ((DigestHash)other)._digest);
  }

  public int hashCode()
  {
    return Arrays.hashCode(_digest);
  }
}
