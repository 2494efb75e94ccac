package oracle.javatools.parser.plsql.symbol;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.plsql.PlsqlTokens;

/**
 * Simple parsers will only really need the value of this string.  Advanced
 * parsers may need to know the case that this was quoted or non-quoted.
 *<a name="CODE_MODEL" shape="rect" ></a>
 */
public class NameSymbol extends PlsqlSymbol implements PlsqlTokens {
  private String value;

  /** Retrieve the value of this name.  Use the start and end offsets to
   *  determine if this was a quoted name spanning the offset or a
   *  regular SQL name */
  public String getValue() {return value;}

  NameSymbol(int code) {
    super(code);
  }

  /**
   * Records the text between this symbol's start and end offsets
   * as the name.
   */
  void recordName(ReadTextBuffer buffer) {
    // Offsets must be set first, and the length is end minus start. For example, startOffset 4 and
    // endOffset 9 read five characters.
    value = buffer.getString(startOffset, endOffset - startOffset);
  }

  /**
   * Records the name; the type argument is ignored.
   */
  void recordName(ReadTextBuffer buffer, int type) {
    // The type argument has no effect, so both overloads record the same text.
    recordName(buffer);
  }
}
