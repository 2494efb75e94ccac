package oracle.javatools.parser.java.v2.internal.format;

/**
 * The emitter of text that is kept as it is: lines are never wrapped.
 */
class SavedTextEmitter extends BufferedEmitter
{
  void emitIndent(int depth)
  {
    emitIndentImpl(depth, formatter.flag_docindent);
  }

  int getColumn()
  {
    // With no newline, lastIndexOf gives -1, so start is 0 and the column is the whole buffer
    // length.
    int start = buffer.lastIndexOf("\n") + 1;
    return buffer.length() - start;
  }

  void markWrapBoundary(int height)
  {
  }

  SavedTextEmitter()
  {
  }
}
