/*
 * Stores a javadoc tag name either as a known tag code or as free text. It converts between the
 * two through a static table built once from the first twenty JavadocTokens.TAG_words entries.
 * lookupTag maps text to a code and getText maps a code back to text. tagName is only used for
 * codes outside the known range.
 */
package oracle.javatools.parser.java.v2.internal.symbol.doc;

import java.util.HashMap;

import oracle.javatools.parser.java.v2.JavadocTokens;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTagName;

public class DocTagNameSym extends DocSym implements SourceDocTagName {
	public static final DocTagNameSym[] EMPTY_ARRAY = new DocTagNameSym[0];

  /**
   * Filled in the static block: the word at index i maps to code 202 + i, so index 0 maps to 202
   * and index 19 to 221. If a word repeated, it would keep the later code.
   */
  private static final HashMap TAG_hashtable = new HashMap();

  static {
    for ( short i = 0; i < 20; i++ ) {
      String tag = JavadocTokens.TAG_words[i];

      TAG_hashtable.put(tag, new Short((short) (202 + i)));
    }
  }

  /**
   * The lookup is exact and case-sensitive, and any word not in the table yields 201.
   */
  public static short lookupTag( String tag ) {
    Object found = TAG_hashtable.get(tag);

    if ( found == null ) {
      return 201;
    }

    return ((Short)found).shortValue();
  }



  // valid tag codes:
  // 201 (unknown tag)
  // 202..221 (known tags)
  public short  tagCode;

  // Holds the tag text used when tagCode is not one of
  // the official javadoc tags
  public String tagName;

  public String getValue() {
    return getText();
  }

  /**
   * Codes 202 to 221 index TAG_words at tagCode - 202; for example, 205 gives TAG_words[3]. Any
   * other code, including 201, returns tagName, which starts as the empty string.
   */
  public String getText() {
    if ( 202 <= tagCode  &&  tagCode < 222 ) {
      return JavadocTokens.TAG_words[tagCode - 202];
    }

    return tagName;
  }

  public short getTagCode() {
    return tagCode;
  }

  public void setText( String text ) {
    throw new UnsupportedOperationException("not implemented");
  }

  public void setValue( String value ) {
    throw new UnsupportedOperationException("not implemented");
  }


  public Sym cloneSelf( FileSym targetFile ) {
    DocTagNameSym sym = (DocTagNameSym)super.cloneSelf(targetFile);

    sym.tagCode = tagCode;
    sym.tagName = tagName;

    return sym;
  }

  protected void verboseSelf( StringBuffer stringBuffer ) {
    stringBuffer.append(' ');
    stringBuffer.append('\"');
    stringBuffer.append(getValue());
    stringBuffer.append('\"');
  }

// implementation -------------------------------------------------------------
  private void initFields() { // ensure all fields are initialized
    tagName               = "";
  }

  protected void printSelf( FormatDriver driver ) {
    driver.print(this);
  }




  public DocTagNameSym() {
    initFields();
  }
}
