package oracle.javatools.parser.java.v2.internal.format;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;
import oracle.javatools.parser.java.v2.scanner.TokenArray;
import oracle.javatools.parser.java.v2.write.SourcePreferences;

/**
 * The formatter: prints a tree of symbols as source text laid out by the
 * preferences of its file. Each symbol calls back the print(...) method of
 * its kind.
 */
public final class FormatDriver extends FormatLayer5
{
  private FormatDriver(SourcePreferences preferences, Emitter emitter, TokenArray tokens)
  {
    this.preferences = preferences;
    this.emitter = emitter;
    this.tokens = tokens;
    emitter.setFormatDriver(this);
  }

  /**
   * Prints the tree, which must belong to a file that has been lexed; a
   * whole file is printed through its root.
   */
  public static String format(Sym tree)
  {
    FileSym file = tree.symFile;
    if (tree == file)
      tree = file.getRoot();
    FormatDriver driver =
      new FormatDriver(file.getPreferences(), Emitter.createRegularEmitter(), file.tokens);
    driver.init(tree);
    driver.handle(tree);
    driver.fini(tree);
    return driver.emitter.toString();
  }

  /**
   * Replaces the text of the tokens of the region (token indexes of the
   * file) in the buffer by their formatted text; the lines the region
   * starts on are re-indented. The region's toIndices are set to the same
   * tokens. Nothing is changed if formatting would change the tokens.
   *
   * @return the undoable edits made on the buffer, in order
   */
  public static List reformat(FileSym file, FormatRegion region, TextBuffer buffer)
  {
    List edits = new ArrayList();
    TokenArray oldTokens = file.tokens;
    String text = format(file.getRoot());
    ReadTextBuffer formatted = TextBufferFactory.createReadTextBuffer(text);
    JavaLexer lexer = new JavaLexer(file.j2se);
    lexer.setTextBuffer(formatted);
    TokenArray newTokens = new TokenArray(lexer);
    if (newTokens.tokenCount != oldTokens.tokenCount)
      return edits;
    int first = Math.max(region.fromIndices.getStartOffset(), 0);
    int last = Math.min(region.fromIndices.getEndOffset(), oldTokens.tokenCount - 1);
    if (last < first)
      return edits;
    region.toIndices.setStartAndEnd(first, last);

    int oldStart = lineStart(buffer, oldTokens.tokenStarts[first]);
    int oldEnd = oldTokens.tokenEnds[last];
    int newStart = lineStart(formatted, newTokens.tokenStarts[first]);
    int newEnd = newTokens.tokenEnds[last];
    String replacement = text.substring(newStart, newEnd);
    if (replacement.equals(buffer.getString(oldStart, oldEnd - oldStart)))
      return edits;
    edits.add(buffer.remove(oldStart, oldEnd - oldStart));
    edits.add(buffer.insert(oldStart, replacement.toCharArray()));
    return edits;
  }

  /**
   * The start of the line when only blanks precede the offset on it, else
   * the offset itself.
   */
  private static int lineStart(ReadTextBuffer text, int offset)
  {
    int i = offset;
    while (i > 0)
    {
      char c = text.getChar(i - 1);
      if (c == '\n')
        return i;
      if (c != ' ' && c != '\t')
        return offset;
      i--;
    }
    return 0;
  }
}
