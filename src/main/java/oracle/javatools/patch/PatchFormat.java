/*
 * Converts between PatchModel objects and unified diff text in both directions. format walks each
 * PatchEntry, writing its ---/+++ header, then each PatchHunk's @@ range line and its prefixed
 * lines, encoding through the optional charset and decoding back to a String. parse reads line by
 * line as a small state machine: a --- header opens a new entry, +++ fills in its target, @@ opens
 * a hunk, and prefixed lines and no-newline markers fill that hunk. Both directions use the
 * charset set through setEncoding, and parse rejects text that yields no entries or an entry with
 * neither file named.
 */
package oracle.javatools.patch;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides a format for reading/writing PatchModels to/from diff/patch
 * representations.
 *
 * This class formats PatchModels to/from unified diff format as per diff -u.
 */
public class PatchFormat
{
  private static final String DIFF_DATE_FORMAT = "EEE MMM dd HH:mm:ss yyyy";
  private static final Locale DIFF_DATE_LOCALE = Locale.US;
  private static final String RFC_822_DATE_FORMAT = "dd MMM yyyy HH:mm:ss Z";
  private static final Locale RFC_822_DATE_LOCALE = Locale.US;
  private static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";
  private static final Locale ISO_8601_DATE_LOCALE = Locale.US;
  private static final String NO_NL_AT_EOF_MARKER = "\\ No newline at end of file";
  private static final String DEV_NULL = "/dev/null"; 
  /**
   * Charset used to encode and decode the text; null means the platform default charset.
   */
  private String _charsetName;

  public void setEncoding(String charsetName) {
    _charsetName = charsetName;
  }

  public String getEncoding() {
    return _charsetName;
  }

  /**
   * Returns the specified PatchModel formatted as unified diff.
   * @param model The PatchModel to format.
   * @return The text formatted as unified diff.
   * @see #parse(String)
   */
  public String format(final PatchModel model) {
    // Text is written as bytes through the chosen charset and decoded back with the same one at
    // the end, so characters that charset cannot encode may come back replaced.
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    OutputStreamWriter osw;
    try {
      osw = (_charsetName != null) ? new OutputStreamWriter(baos, _charsetName)
                                   : new OutputStreamWriter(baos);
    }
    catch (UnsupportedEncodingException uee) {
      // An unknown charset name yields an empty string instead of an exception.
      uee.printStackTrace();
      return "";
    }
    final BufferedWriter bw = new BufferedWriter(osw);

    try {
      final PatchEntry[] entries = model.getEntries();
      for (int i = 0; i < entries.length; i++) {
        // A null file name is written as /dev/null, which parse turns back into null.
        bw.write("--- " + formatEntryHeaderLine(entries[i].getFromFile(),
                                                entries[i].getFromFileModificationTime(),
                                                entries[i].getFromFileRevision()));
        // newLine writes the platform line separator; parse accepts either form because readLine
        // strips both \n and \r\n.
        bw.newLine();
        bw.write("+++ " + formatEntryHeaderLine(entries[i].getToFile(),
                                                entries[i].getToFileModificationTime(),
                                                entries[i].getToFileRevision()));
        bw.newLine();

        final PatchHunk[] hunks = entries[i].getHunks();
        for (int j=0; j<hunks.length; j++) {
          bw.write(formatHunkRangeLine(hunks[j]));
          bw.newLine();

          final PatchHunkLine[] hunkLines = hunks[j].getLines();
          for (int k=0; k<hunkLines.length; k++) {
            // Any other indicator writes the line with no prefix.
            final int indicator = hunkLines[k].getIndicator();
            if (indicator == PatchHunkLine.INDICATOR_ADDED)
              bw.write('+');
            if (indicator == PatchHunkLine.INDICATOR_REMOVED)
              bw.write('-');
            if (indicator == PatchHunkLine.INDICATOR_COMMON)
              bw.write(' ');

            bw.write(hunkLines[k].getLineData());
            bw.newLine();
            // The marker goes right after the line it belongs to, which is how parse attaches it
            // back to the preceding hunk line.
            if (hunkLines[k].isNoNewlineAtEOF()) {
              bw.write(NO_NL_AT_EOF_MARKER);
              bw.newLine();
            }
          }
        }
        // Flushing pushes buffered characters into the byte stream before its bytes are read
        // below; with no entries nothing is written and the result is empty.
        bw.flush();
      }
      return (_charsetName != null) ? new String(baos.toByteArray(), _charsetName)
                                    : new String(baos.toByteArray());
    }
    catch (IOException ioe) {
      ioe.printStackTrace();
      return "";
    }
  }

  /**
   * Returns a PatchModel instance parsed from the specified unified diff format
   * String.
   *
   * @param source The text to parse into a PatchModel.
   * @return The PatchModel representation of the text.
   * @throws java.text.ParseException if the text is unparseable.
   * @see #format(oracle.javatools.patch.PatchModel)
   */
  public PatchModel parse(final String source)
    throws ParseException
  {
    final PatchModel model = new PatchModel();

    InputStreamReader isr;
    try {
      // Encoding and decoding with one charset serves only to give BufferedReader a stream to
      // split into lines.
      isr = (_charsetName != null)
            ? new InputStreamReader(new ByteArrayInputStream(source.getBytes(_charsetName)), _charsetName)
            : new InputStreamReader(new ByteArrayInputStream(source.getBytes()));
    }
    catch (UnsupportedEncodingException uee) {
      uee.printStackTrace();
      return model;
    }
    final BufferedReader br = new BufferedReader(isr);

    // Parser state: the entry and hunk being filled, and the last hunk line so that a following
    // no-newline marker can be applied to it.
    PatchEntry entry = null;
    PatchHunk hunk = null;
    PatchHunkLine hunkLine = null;
    // Group 1 is "---" or "+++", group 2 the file name up to the first tab, group 3 the date field
    // up to the next tab, and the optional group 4 a tab-led revision; a header with no tab does
    // not match, unless it names /dev/null, which format writes with no date.
    final Pattern pattern1 = Pattern.compile("(---|\\+\\+\\+) (/dev/null|[^\\t]+(?=\\t))(?:\\t([^\\t]+))?(\\t[^\\t]+)?.*");
    // Matches range lines such as "@@ -12,5 +12,7 @@ method()"; groups 1 and 2 are the from and to
    // ranges, and anything after the closing @@ is ignored.
    final Pattern pattern2 = Pattern.compile("@@ -([^ ]+) \\+([^ ]+) @@.*");

    while (true) {
      String line = null;
      try {
        line = br.readLine();
      }
      catch (IOException ioe) {
        // A read error is only printed; line stays null and parsing stops as if the text had
        // ended.
        ioe.printStackTrace();
      }

      if (line == null)
        break;

      Matcher matcher = pattern1.matcher(line);
      if (matcher.matches()) {
        String fileName = matcher.group(2);
        // Both /dev/null and nul mark an absent side, as for an added or deleted file, and are
        // stored as null.
        fileName = (fileName.equals("nul") || fileName.equals(DEV_NULL)) ? null : fileName;

        // An unreadable date does not fail parsing, because parseModificationTime falls back to
        // the current time.
        final Date modificationTime = (matcher.group(3) != null) ?
          parseModificationTime(matcher.group(3)) : null;

        final String revision = (matcher.group(4) != null) ? matcher.group(4).trim() : null;

        if (matcher.group(1).startsWith("-")) {
          entry = new PatchEntry();
          model.addEntry(entry);
          // Resetting hunk makes lines between this header and the next @@ line be ignored rather
          // than added to the previous entry's last hunk.
          hunk = null;

          entry.setFromFile(fileName);
          entry.setFromFileModificationTime(modificationTime);
          entry.setFromFileRevision(revision);
        }
        else {
          // A +++ header with no preceding --- header is dropped.
          if (entry == null)
            continue;

          entry.setToFile(fileName);
          entry.setToFileModificationTime(modificationTime);
          entry.setToFileRevision(revision);
        }

        continue;
      }

      // Anything before the first --- header, such as a message or a diff command line, is
      // skipped.
      if (entry == null)
        continue;

      matcher = pattern2.matcher(line);
      if (matcher.matches()) {
        hunk = new PatchHunk();
        entry.addHunk(hunk);

        try {
          String s = matcher.group(1);
          int i = s.indexOf(',');
          hunk.setFromFileLineNumber(parseRangeLineNumber(s, i));
          hunk.setFromFileLineCount(parseRangeLineCount(s, i));

          s = matcher.group(2);
          i = s.indexOf(',');
          hunk.setToFileLineNumber(parseRangeLineNumber(s, i));
          hunk.setToFileLineCount(parseRangeLineCount(s, i));
        }
        catch (NumberFormatException nfe) {
          throw new PatchParseException("contains bad line number or count: \"" + line + "\"");
        }

        continue;
      }

      // Blank lines are skipped, not read as empty context lines.
      if (line.length() == 0)
        continue;

      if (hunk == null)
        continue;

      final char initialChar = line.charAt(0);

      // Checked before the indicator tests; the marker starts with a backslash, so it would
      // otherwise be dropped as an unknown line.
      if (line.startsWith(NO_NL_AT_EOF_MARKER)) {
        if (hunkLine != null)
          hunkLine.setNoNewlineAtEOF(true);
      }
      else {
        // Clearing hunkLine first means a line with any other first character is dropped and a
        // marker after it is ignored.
        hunkLine = null;

        if (initialChar == ' ')
          hunkLine = new PatchHunkLine(PatchHunkLine.INDICATOR_COMMON);

        if (initialChar == '+')
          hunkLine = new PatchHunkLine(PatchHunkLine.INDICATOR_ADDED);

        if (initialChar == '-')
          hunkLine = new PatchHunkLine(PatchHunkLine.INDICATOR_REMOVED);

        if (hunkLine != null) {
          // The indicator character is stripped, so the line data is exactly what format writes
          // after its prefix.
          hunkLine.setLineData(line.substring(1));
          hunk.addLine(hunkLine);
        }
      }
    }

    // Validation runs only after all input is read: text with no --- header, or an entry with both
    // sides null, is rejected.
    if (model.getEntries().length <= 0)
      throw new PatchParseException("does not contain any entry information");

    final PatchEntry[] entries = model.getEntries();
    for (int i = 0; i < entries.length; i++) {
      if (entries[i].getFromFile() == null && entries[i].getToFile() == null)
        throw new PatchParseException("contains a null to/from file entry");
    }

    return model;
  }

  // private instance methods -----------------------------------------------

    private String formatEntryHeaderLine(String fileName, Date modTime, String revision) 
    {
      // Builds "name<TAB>date<TAB>revision", leaving out the date and revision when null; parse
      // reads these back as its groups 3 and 4.
      final StringBuffer headerLineBuffer = new StringBuffer();

      if (fileName != null)
        headerLineBuffer.append(fileName);
      else
        headerLineBuffer.append(DEV_NULL);

      if (modTime != null) {
        headerLineBuffer.append('\t');
        // The date uses a US locale so day and month names parse back with the same pattern
        // whatever the default locale is.
        headerLineBuffer.append(new SimpleDateFormat(DIFF_DATE_FORMAT, DIFF_DATE_LOCALE).format(modTime));
      }

      if (revision != null) {
        headerLineBuffer.append('\t');
        headerLineBuffer.append(revision);
      }

      return headerLineBuffer.toString();
    }

    private String formatHunkRangeLine(final PatchHunk hunk) {
      final StringBuffer rangeLineBuffer = new StringBuffer();

      rangeLineBuffer.append("@@ -");
      rangeLineBuffer.append(hunk.getFromFileLineNumber());
      if (hunk.getFromFileLineCount() != 1) {
        rangeLineBuffer.append(',');
        rangeLineBuffer.append(hunk.getFromFileLineCount());
      }

      rangeLineBuffer.append(" +");
      rangeLineBuffer.append(hunk.getToFileLineNumber());
      if (hunk.getToFileLineCount() != 1) {
        rangeLineBuffer.append(',');
        rangeLineBuffer.append(hunk.getToFileLineCount());
      }

      rangeLineBuffer.append(" @@");

      return rangeLineBuffer.toString();
    }

  /**
   * Return the parsed modification time or now.
   * @param modTime
   * @return The parsed modification time or now.
   */
  private Date parseModificationTime(final String modTime) {
    // Tries the diff, RFC 822 and ISO 8601 patterns in turn, each with a US locale; the first that
    // parses wins.
    try {
      return new SimpleDateFormat(DIFF_DATE_FORMAT, DIFF_DATE_LOCALE).parse(modTime);
    }
    catch (ParseException pe) {
    }

    try {
      return new SimpleDateFormat(RFC_822_DATE_FORMAT, RFC_822_DATE_LOCALE).parse(modTime);
    }
    catch (ParseException pe) {
    }

    try {
      // Fractional seconds are removed first, so a time such as 10:15:30.123456 parses with the
      // seconds-only pattern.
      return new SimpleDateFormat(ISO_8601_DATE_FORMAT, ISO_8601_DATE_LOCALE).parse(modTime.replaceAll("\\.\\d+", ""));
    }
    catch (ParseException pe) {
    }

    // When no pattern fits, the current time is returned, never null.
    return new Date(System.currentTimeMillis());
  }

  private int parseRangeLineNumber(final String range, final int i) {
    // The part before the comma, or the whole range if there is none, is the start line, with
    // negatives clamped to 0; a non-numeric value throws NumberFormatException, which parse turns
    // into a PatchParseException.
    return Math.max(0, Integer.parseInt((i < 0) ? range : range.substring(0, i)));
  }

  private int parseRangeLineCount(final String range, final int i) {
    // With no comma, or a negative count, the count defaults to 1; "5,0" gives 0, as for the empty
    // side of a new or deleted file.
    int lineCount = -1;

    if (i > 0)
      lineCount = Integer.parseInt(range.substring(i + 1));

    return (lineCount < 0) ? 1 : lineCount;
  }

  private class PatchParseException extends ParseException
  {
    PatchParseException(final String message) {
      // The error offset is always 0, as the parser does not track positions.
      super("Unparseable patch: " + message, 0);
    }
  }
}
