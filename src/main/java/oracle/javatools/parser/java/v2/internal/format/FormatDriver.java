package oracle.javatools.parser.java.v2.internal.format;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;
import oracle.javatools.parser.java.v2.scanner.LexerUtilities;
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
   * starts on are re-indented. The region's toIndices are set to the tokens
   * of the formatted text. Nothing is changed if formatting would drop a
   * token of the region, such as a comment the formatter does not keep.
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
    int first = Math.max(region.fromIndices.getStartOffset(), 0);
    int last = Math.min(region.fromIndices.getEndOffset(), oldTokens.tokenCount - 1);
    if (last < first)
      return edits;
    // Whole lines are reformatted.
    while (first > 0 && !lineBreakBetween(buffer, oldTokens.tokenEnds[first - 1], oldTokens.tokenStarts[first]))
      first--;
    while (last < oldTokens.tokenCount - 1
           && !lineBreakBetween(buffer, oldTokens.tokenEnds[last], oldTokens.tokenStarts[last + 1]))
      last++;
    int[] map = alignTokens(buffer, oldTokens, formatted, newTokens);
    for (int i = first; i <= last; i++)
      if (map[i] < 0)
        return edits;
    region.toIndices.setStartAndEnd(map[first], map[last]);

    int oldStart = lineStart(buffer, oldTokens.tokenStarts[first]);
    int oldEnd = oldTokens.tokenEnds[last];
    int newStart = lineStart(formatted, newTokens.tokenStarts[map[first]]);
    int newEnd = newTokens.tokenEnds[map[last]];
    String replacement = text.substring(newStart, newEnd);
    if (replacement.equals(buffer.getString(oldStart, oldEnd - oldStart)))
      return edits;
    edits.add(buffer.remove(oldStart, oldEnd - oldStart));
    edits.add(buffer.insert(oldStart, replacement.toCharArray()));
    return edits;
  }

  /** How far ahead alignTokens looks for a token met again. */
  private static final int ALIGN_WINDOW = 8;

  /**
   * Pairs each token of the old text with the same token of the formatted
   * text; -1 marks an old token the formatter dropped. The formatter may
   * also add tokens (the separators after enum constants) and reorder
   * modifiers, which pair up as they stand.
   */
  private static int[] alignTokens(ReadTextBuffer oldText, TokenArray oldTokens,
                                   ReadTextBuffer newText, TokenArray newTokens)
  {
    int n = oldTokens.tokenCount;
    int m = newTokens.tokenCount;
    int[] map = new int[n];
    Arrays.fill(map, -1);
    int i = 0;
    int j = 0;
    while (i < n && j < m)
    {
      // Modifiers are printed in their canonical order.
      if (sameToken(oldText, oldTokens, i, newText, newTokens, j)
          || (LexerUtilities.kw2modifier(oldTokens.tokenValues[i]) != 0
              && LexerUtilities.kw2modifier(newTokens.tokenValues[j]) != 0))
      {
        map[i++] = j++;
        continue;
      }
      int skip = 1;
      for (; skip <= ALIGN_WINDOW; skip++)
      {
        if (j + skip < m && sameToken(oldText, oldTokens, i, newText, newTokens, j + skip))
        {
          j += skip;
          break;
        }
        if (i + skip < n && sameToken(oldText, oldTokens, i + skip, newText, newTokens, j))
        {
          i += skip;
          break;
        }
      }
      if (skip > ALIGN_WINDOW)
        map[i++] = j++;
    }
    return map;
  }

  /**
   * Tokens are the same when their texts are, blanks aside.
   */
  private static boolean sameToken(ReadTextBuffer oldText, TokenArray oldTokens, int i,
                                   ReadTextBuffer newText, TokenArray newTokens, int j)
  {
    if (oldTokens.tokenValues[i] != newTokens.tokenValues[j])
      return false;
    String a = oldText.getString(oldTokens.tokenStarts[i], oldTokens.tokenEnds[i] - oldTokens.tokenStarts[i]);
    String b = newText.getString(newTokens.tokenStarts[j], newTokens.tokenEnds[j] - newTokens.tokenStarts[j]);
    return a.replaceAll("\\s+", " ").equals(b.replaceAll("\\s+", " "));
  }

  private static boolean lineBreakBetween(ReadTextBuffer text, int start, int end)
  {
    for (int i = start; i < end; i++)
      if (text.getChar(i) == '\n')
        return true;
    return false;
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
