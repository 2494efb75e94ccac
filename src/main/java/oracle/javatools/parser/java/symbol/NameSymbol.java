package oracle.javatools.parser.java.symbol;

import java.util.Map;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.java.JavaSyntaxRecognizer;

/**
 * A name read from the source text between the symbol's offsets.
 */
public class NameSymbol extends JavaSymbol {
  static final NameSymbol[] EMPTY_ARRAY = new NameSymbol[0];
  private String value;

  public String getValue() {
    return value;
  }

  NameSymbol(int code) {
    super(code);
  }

  void recordName(ReadTextBuffer buffer) {
    // Keeps the text exactly, including any whitespace or comments between the offsets.
    value = buffer.getString(startOffset, endOffset - startOffset);
  }

  /**
   * Records a name that may span several tokens, such as a qualified name; whitespace and comments
   * between the tokens are dropped. A literal (the token code in dataValue) is kept as written.
   */
  void recordName(ReadTextBuffer buffer, int dataValue) {
    if (JavaSyntaxRecognizer.isLiteral(dataValue)) {
      recordName(buffer);
      return;
    }
    StringBuffer name = new StringBuffer();
    for (int i = startOffset; i < endOffset; i++) {
      char ch = buffer.getChar(i);
      if (ch == '/' && i + 1 < endOffset && buffer.getChar(i + 1) == '*') {
        for (i += 2; i + 1 < endOffset && !(buffer.getChar(i) == '*' && buffer.getChar(i + 1) == '/'); i++)
          ;
        i++;
      } else if (ch == '/' && i + 1 < endOffset && buffer.getChar(i + 1) == '/') {
        // Stops on the newline, which the outer loop step then skips.
        for (; i < endOffset && buffer.getChar(i) != '\n'; i++)
          ;
      } else if (!Character.isWhitespace(ch)) {
        name.append(ch);
      }
    }
    value = name.toString();
  }

  /**
   * Shares one String among equal names of a parse.
   */
  void uniquefy(Map nameMap) {
    // A name that was never recorded stays null and is not shared.
    if (value == null)
      return;
    String shared = (String) nameMap.get(value);
    // The first String seen for a value becomes the shared one, so equal names of one map end up
    // as the same object.
    if (shared == null)
      nameMap.put(value, value);
    else
      value = shared;
  }
}
