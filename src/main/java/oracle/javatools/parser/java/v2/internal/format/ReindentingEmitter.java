package oracle.javatools.parser.java.v2.internal.format;

/**
 * Reindenting emitter performs the upper layer of tasks in emitting output.
 * The primary function provided is reindenting of whitespace, as needed, during
 * the emitting of text.
 */
class ReindentingEmitter  extends BufferedEmitter
{
  /**
   * Clears the buffer.
   */
  public final void clear()
  {
    // Setting the length to 0 empties the buffer for reuse.
    getBuffer().setLength(0);
  }

  /**
   * Emits the indent string through the shared indent implementation.
   * @param amount
   * @param docindent
   */
  void emitIndent(int amount, boolean docindent)
  {
    emitIndentImpl(amount, docindent);
  }

  /**
   * This emitter does not track columns or wrapping. The operations below always throw, so only
   * the two-argument emitIndent may be called on it.
   */
  void emitIndent(int amount)
  {
    throw new UnsupportedOperationException();
  }

  int getColumn()
  {
    throw new UnsupportedOperationException();
  }
  int getColumnStamp()
  {
    throw new UnsupportedOperationException();
  }

  void markWrapBoundary(int modify)
  {
    throw new UnsupportedOperationException();
  }

  void forceLineWrapping()
  {
    throw new UnsupportedOperationException();
  }

}
