package oracle.javatools.editor.language;

import java.util.ArrayList;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.language.jsp.JSPModule;
import oracle.javatools.editor.language.plsql.PLSQLModule;

/**
 * The language support of a document: splits its text into runs, each
 * named by the style of its kind of token. The runs are lexed as far as
 * they are asked for and kept until an edit drops them from the changed
 * line on.
 */
public abstract class LanguageModule
{
  private final ArrayList runs = new ArrayList();

  /** Where the next token is lexed from. */
  private int lexEnd;

  private boolean lexedAll;

  /**
   * Returns the module of the language that the file name or language id
   * names: PL/SQL or JSP/HTML; null for plain text.
   */
  public static LanguageModule forName(String fileNameOrLanguageId, ReadTextBuffer textBuffer)
  {
    // Case-insensitive, so "Foo.PKB" gets PL/SQL. A null name becomes "" and gets null.
    String name = (fileNameOrLanguageId != null) ? fileNameOrLanguageId.toLowerCase() : "";
    if (name.equals("plsql") || name.endsWith(".sql") || name.endsWith(".pls") ||
        name.endsWith(".pkb") || name.endsWith(".pks"))
    {
      return new PLSQLModule(textBuffer);
    }
    if (name.equals("jsp") || name.endsWith(".jsp") || name.endsWith(".html") || name.endsWith(".htm"))
    {
      return new JSPModule(textBuffer);
    }
    return null;
  }

  /**
   * Returns the name of the style of the text at the offset, or null for
   * plain text.
   */
  public String getStyleName(int offset)
  {
    int i = findRun(offset);
    Run run = (i < runs.size()) ? (Run)runs.get(i) : null;
    // An offset in a gap before the next run is plain text.
    return (run != null && run.start <= offset) ? run.styleName : null;
  }

  /**
   * Returns the end of the text from the offset on that has the style of
   * the offset.
   */
  public int getStyleEnd(int offset)
  {
    int i = findRun(offset);
    if (i == runs.size())
    {
      // Past all runs, the plain text runs to the end of the text once everything is lexed.
      // Otherwise it runs only to where lexing stopped.
      return lexedAll ? Integer.MAX_VALUE : lexEnd;
    }
    Run run = (Run)runs.get(i);
    // In a gap, the plain text ends where the next run starts.
    return (run.start <= offset) ? run.end : run.start;
  }

  /**
   * Drops the runs from the start of a changed line on, back to the end of
   * a token; they are lexed again when asked for.
   */
  public void invalidate(int lineStartOffset)
  {
    int i = runs.size();
    // Walks back over runs that end at or after the line start, and over runs that end mid-token.
    // Example: runs ending at 4 (token end), 9 (not) and 12 (token end), invalidated at 10: the
    // runs ending at 12 and 9 go, and lexing restarts at 4.
    while (i > 0 && (!((Run)runs.get(i - 1)).tokenEnd || ((Run)runs.get(i - 1)).end >= lineStartOffset))
    {
      i--;
    }
    runs.subList(i, runs.size()).clear();
    lexEnd = (i > 0) ? ((Run)runs.get(i - 1)).end : 0;
    lexedAll = false;
  }

  /**
   * Lexes the token at the offset, the start of the text or the end of the
   * token before, and adds its runs in order.
   *
   * @return the end of the token; no more than the offset at the end of the
   *   text
   */
  protected abstract int lex(int offset);

  protected void addRun(int start, int end, String styleName)
  {
    // Empty runs are not kept.
    if (start < end)
    {
      runs.add(new Run(start, end, styleName));
    }
  }

  /*
   * Returns the index of the first run that ends after the offset, having
   * lexed past the offset.
   */
  private int findRun(int offset)
  {
    while (!lexedAll && lexEnd <= offset)
    {
      int end = lex(lexEnd);
      // A lex that makes no progress marks the end of the text.
      lexedAll = (end <= lexEnd);
      lexEnd = Math.max(end, lexEnd);
      // The last run now ends a token. If the lex added no runs, the same run is marked again.
      if (!runs.isEmpty())
      {
        ((Run)runs.get(runs.size() - 1)).tokenEnd = true;
      }
    }
    int low = 0;
    int high = runs.size();
    while (low < high)
    {
      // The unsigned shift halves without overflow. The search needs runs in order and not
      // overlapping.
      int middle = (low + high) >>> 1;
      if (((Run)runs.get(middle)).end <= offset)
        low = middle + 1;
      else
        high = middle;
    }
    return low;
  }

  private static final class Run
  {
    final int start;

    final int end;

    final String styleName;

    /** Whether a token ends with the run, so lexing can start again there. */
    boolean tokenEnd;

    Run(int start, int end, String styleName)
    {
      this.start = start;
      this.end = end;
      this.styleName = styleName;
    }
  }
}
