package oracle.javatools.parser.java.v2.internal.format;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;

/**
 * The emitter of formatted source: breaks a line that grows past the right
 * margin (preference 52; 0 or less never wraps) at the last wrap boundary
 * the formatter marked on it.
 */
class LineWrappingEmitter extends BufferedEmitter
{
  /** Offset in the buffer where the current line starts. */
  private int lineStart;

  /** Offset of the last wrap boundary of the current line, -1 if none. */
  private int boundary;

  /** The indent of a line continued at the boundary. */
  private int boundaryIndent;

  private int columnStamp;

  private int rightMargin;

  void init(Sym tree)
  {
    super.init(tree);
    lineStart = 0;
    boundary = -1;
    columnStamp = 0;
    // A margin of 0 or less turns wrapping off, as checkMargin tests first.
    rightMargin = formatter.preferences.getInt(52);
  }

  void emitIndent(int depth)
  {
    emitIndentImpl(depth, formatter.flag_docindent);
  }

  int getColumn()
  {
    return columnOf(lineStart, buffer.length());
  }

  int getColumnStamp()
  {
    return columnStamp;
  }

  void markWrapBoundary(int height)
  {
    // Only the latest boundary is kept, so a long line breaks at the last one marked.
    boundary = buffer.length();
    boundaryIndent = formatter.getIndent();
  }

  void forceLineWrapping()
  {
    emit('\n');
    emitIndent(formatter.getIndent());
    // A new stamp tells the formatter that alignments recorded before this break no longer hold.
    columnStamp++;
  }

  void emit(String text)
  {
    super.emit(text);
    checkMargin();
  }

  void emit(short token)
  {
    super.emit(token);
    checkMargin();
  }

  void emit(char c)
  {
    super.emit(c);
    if (c == '\n')
    {
      lineStart = buffer.length();
      // A newline clears the boundary, so a boundary never carries over to the next line.
      boundary = -1;
    }
    else
      checkMargin();
  }

  /**
   * Breaks the line at its boundary when it has grown past the margin.
   */
  private void checkMargin()
  {
    // boundary <= lineStart also skips a boundary at the very start of the line, where a break
    // would leave an empty line.
    if (rightMargin <= 0 || boundary <= lineStart || getColumn() <= rightMargin)
      return;
    int at = boundary;
    // The space before the continued text stays out of both lines.
    while (at < buffer.length() && buffer.charAt(at) == ' ')
      buffer.deleteCharAt(at);
    // Example with margin 10: "call(aa, bbbbbb" is 15 columns with the boundary at 8, so the space
    // goes and "bbbbbb" moves to the next line.
    String tail = buffer.substring(at);
    buffer.setLength(at);
    // super.emit does not call checkMargin again for this newline, so lineStart is reset by hand.
    super.emit('\n');
    lineStart = buffer.length();
    emitIndentImpl(boundaryIndent, formatter.flag_docindent);
    buffer.append(tail);
    // With the boundary cleared, a line breaks at most once until a new boundary is marked.
    boundary = -1;
    columnStamp++;
  }

  /**
   * The column at the offset end of a line starting at start, tabs
   * counted to the next tab stop.
   */
  private int columnOf(int start, int end)
  {
    int column = 0;
    for (int i = start; i < end; i++)
    {
      // Example with tabSize 4: "a\tb" reaches column 1, then 4 at the tab, then 5; a tab size of
      // 0 or less counts a tab as one column.
      if (buffer.charAt(i) == '\t' && tabSize > 0)
        column += tabSize - column % tabSize;
      else
        column++;
    }
    return column;
  }

  LineWrappingEmitter()
  {
  }
}
