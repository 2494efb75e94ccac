package oracle.javatools.buffer;

import java.util.EventListener;

/**
 * Told of changes to a TextBuffer. Callers implement either the three-argument
 * or the buffer-first four-argument forms. A three-argument call hands on to
 * the four-argument form with a null buffer; a four-argument call with a
 * buffer hands on to the three-argument form. So either set may be
 * implemented, and an event neither handles ends there.
 * Attribute ids: 1 EOL type, 2 read-only, 3 load start, 4 load end,
 * 5 modified state.
 */
public interface TextBufferListener
  extends EventListener
{
  public default void insertUpdate(int offset, int length, char[] data)
  {
    // The null buffer marks a hand-on. The four-argument default then stops instead of calling
    // back, so overriding neither form cannot recurse forever.
    insertUpdate(null, offset, length, data);
  }

  public default void removeUpdate(int offset, int length, char[] data)
  {
    removeUpdate(null, offset, length, data);
  }

  public default void attributeUpdate(int attributeId)
  {
    attributeUpdate(null, attributeId);
  }

  public default void insertUpdate(TextBuffer buffer, int offset, int length, char[] data)
  {
    // Only a call with a real buffer is handed on to the three-argument form.
    if (buffer != null)
    {
      insertUpdate(offset, length, data);
    }
  }

  public default void removeUpdate(TextBuffer buffer, int offset, int length, char[] data)
  {
    if (buffer != null)
    {
      removeUpdate(offset, length, data);
    }
  }

  public default void attributeUpdate(TextBuffer buffer, int attributeId)
  {
    if (buffer != null)
    {
      attributeUpdate(attributeId);
    }
  }
}
