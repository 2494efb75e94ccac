package oracle.javatools.parser.java.v2.internal.format;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;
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
    // The emitter calls back into this driver, so the link is set before any printing starts.
    emitter.setFormatDriver(this);
  }

  /**
   * Prints the tree, which must belong to a file that has been lexed; a
   * whole file is printed through its root.
   */
  public static String format(Sym tree)
  {
    return format(tree, Emitter.createRegularEmitter());
  }

  public static String format(Sym tree, Emitter emitter)
  {
    FileSym file = tree.symFile;
    // A file is printed through its root rather than itself; any other subtree is printed as it
    // is.
    if (tree == file)
      tree = file.getRoot();
    FormatDriver driver = new FormatDriver(file.getPreferences(), emitter, file.tokens);
    // init, handle and fini run in this order on the same tree; the emitter holds the text
    // afterwards.
    driver.init(tree);
    driver.handle(tree);
    driver.fini(tree);
    return driver.emitter.toString();
  }

  /**
   * Replaces the text of the region's fromIndices (tokens of the file) in
   * the buffer by the text of its toIndices in the formatted text. A
   * reformat takes whole lines, and changes nothing unless the tokens stay
   * the same (a comment the formatter moves or drops); otherwise the tokens
   * alike at both ends of the region keep their text.
   *
   * @return the undoable edits made on the buffer, in order
   */
  public static List reformat(FileSym file, FormatRegion region, TextBuffer buffer,
                              ReadTextBuffer formatted, TokenArray newTokens, boolean wholeLines)
  {
    List edits = new ArrayList();
    TokenArray oldTokens = file.tokens;
    int first = region.fromIndices.getStartOffset();
    int last = region.fromIndices.getEndOffset();
    int newFirst = region.toIndices.getStartOffset();
    int newLast = region.toIndices.getEndOffset();
    // Indices out of range on either side make no edit; an empty list comes back instead of an
    // exception.
    if (first < 0 || newFirst < 0 || last >= oldTokens.tokenCount || newLast >= newTokens.tokenCount)
      return edits;
    int oldStart, oldEnd, newStart, newEnd;
    if (wholeLines)
    {
      // If the tokens differ beyond blanks, modifier order and added separators, nothing is
      // changed.
      if (!sameTokens(buffer, oldTokens, first, last, formatted, newTokens, newFirst, newLast))
        return edits;
      // Starts move back to the line start, so the indent of the first line is replaced too,
      // unless other text precedes the token on its line.
      oldStart = lineStart(buffer, oldTokens.tokenStarts[first]);
      oldEnd = oldTokens.tokenEnds[last];
      newStart = lineStart(formatted, newTokens.tokenStarts[newFirst]);
      newEnd = newTokens.tokenEnds[newLast];
    }
    else
    {
      // Comments the formatter only moves keep their place.
      boolean moved = comments(oldTokens, first, last) == comments(newTokens, newFirst, newLast);
      // i and j walk forward, k and l backward, over the tokens alike at both ends; when the
      // comment counts match, a comment on either side is skipped rather than ending the match.
      int i = first, j = newFirst, k = last, l = newLast;
      while (i <= k && j <= l)
      {
        if (moved && isComment(oldTokens, i))
          i++;
        else if (moved && isComment(newTokens, j))
          j++;
        else if (sameToken(buffer, oldTokens, i, formatted, newTokens, j))
        {
          i++;
          j++;
        }
        else
          break;
      }
      // The backward scan stops where the forward scan stopped, so no token is claimed by both
      // ends.
      while (i <= k && j <= l)
      {
        if (moved && isComment(oldTokens, k))
          k--;
        else if (moved && isComment(newTokens, l))
          l--;
        else if (sameToken(buffer, oldTokens, k, formatted, newTokens, l))
        {
          k--;
          l--;
        }
        else
          break;
      }
      // Example: if tokens first to first+2 match, i is first+3 and the edit starts at the end of
      // token first+2, so only the blanks after it change.
      oldStart = (i > first) ? oldTokens.tokenEnds[i - 1] : oldTokens.tokenStarts[first];
      oldEnd = (k < last) ? oldTokens.tokenStarts[k + 1] : oldTokens.tokenEnds[last];
      newStart = (j > newFirst) ? newTokens.tokenEnds[j - 1] : newTokens.tokenStarts[newFirst];
      newEnd = (l < newLast) ? newTokens.tokenStarts[l + 1] : newTokens.tokenEnds[newLast];
      // A line kept at the end keeps its indent.
      int o = lineStart(buffer, oldEnd);
      int n = lineStart(formatted, newEnd);
      // Both ends move back only when each has a newline before its blanks and stays past its
      // start, so the range never inverts.
      if (oldStart < o && newStart < n && buffer.getChar(o - 1) == '\n' && formatted.getChar(n - 1) == '\n')
      {
        oldEnd = o;
        newEnd = n;
      }
    }
    String replacement = formatted.getString(newStart, newEnd - newStart);
    // Identical text adds no undoable edit at all.
    if (replacement.equals(buffer.getString(oldStart, oldEnd - oldStart)))
      return edits;
    // Removal comes before insertion at the same offset; an empty old range or an empty
    // replacement skips its edit.
    if (oldEnd > oldStart)
      edits.add(buffer.remove(oldStart, oldEnd - oldStart));
    if (replacement.length() > 0)
      edits.add(buffer.insert(oldStart, replacement.toCharArray()));
    return edits;
  }

  private static boolean isComment(TokenArray tokens, int i)
  {
    return tokens.tokenValues[i] >= 24 && tokens.tokenValues[i] <= 26;
  }

  private static int comments(TokenArray tokens, int first, int last)
  {
    int count = 0;
    for (int i = first; i <= last; i++)
      if (isComment(tokens, i))
        count++;
    return count;
  }

  /**
   * A reformat changes the blanks alone: the tokens of both ranges are the
   * same, but for modifiers, which are printed in their canonical order, and
   * the separators the formatter adds after enum constants.
   */
  private static boolean sameTokens(ReadTextBuffer oldText, TokenArray oldTokens, int first, int last,
                                    ReadTextBuffer newText, TokenArray newTokens, int newFirst, int newLast)
  {
    int j = newFirst;
    for (int i = first; i <= last; i++, j++)
    {
      // A lone ',' or ';' in the new text is skipped only where the old token does not match it.
      while (j <= newLast && !alike(oldText, oldTokens, i, newText, newTokens, j)
             && isSeparator(newText, newTokens, j))
        j++;
      if (j > newLast || !alike(oldText, oldTokens, i, newText, newTokens, j))
        return false;
    }
    // Added separators may also trail the range; any other new token left over fails the match.
    while (j <= newLast && isSeparator(newText, newTokens, j))
      j++;
    return j > newLast;
  }

  private static boolean alike(ReadTextBuffer oldText, TokenArray oldTokens, int i,
                               ReadTextBuffer newText, TokenArray newTokens, int j)
  {
    // Any two modifier keywords match each other, since modifiers are reprinted in a fixed order;
    // their count must still agree.
    return sameToken(oldText, oldTokens, i, newText, newTokens, j)
      || (LexerUtilities.kw2modifier(oldTokens.tokenValues[i]) != 0
          && LexerUtilities.kw2modifier(newTokens.tokenValues[j]) != 0);
  }

  private static boolean isSeparator(ReadTextBuffer text, TokenArray tokens, int j)
  {
    int start = tokens.tokenStarts[j];
    // Only a one-character token of ',' or ';' counts.
    return tokens.tokenEnds[j] - start == 1 && (text.getChar(start) == ',' || text.getChar(start) == ';');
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
    // Runs of whitespace collapse to one space, so a token spanning lines compares equal after its
    // lines are reindented.
    return a.replaceAll("\\s+", " ").equals(b.replaceAll("\\s+", " "));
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
    // With only blanks between the buffer start and the offset, the line starts at 0.
    return 0;
  }
}
