/*
 * Holds one run of plain doc-comment text and reports whether that text is only whitespace. The
 * text is copied on clone and shown quoted in verbose output.
 */
package oracle.javatools.parser.java.v2.internal.symbol.doc;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTextFragment;

public class DocTextFragmentSym extends DocSym implements SourceDocTextFragment {
	public static final DocTextFragmentSym[] EMPTY_ARRAY = new DocTextFragmentSym[0];

  public String textString;
  
  public String getText() {
    return textString;
  }
  
  /**
   * Tests each char with Character.isWhitespace, so "" and " \t\n" are blank while " a" is not. A
   * fresh fragment, whose text starts empty, counts as blank.
   */
  public boolean isBlank() {
    for ( int i = 0, cnt = textString.length(); i < cnt; i++ ) {
      char ch = textString.charAt(i);

      if ( !Character.isWhitespace(ch) ) {
        return false;
      }
    }

    return true;
  }

// implementation -------------------------------------------------------------
  private void initFields() { // ensure all fields are initialized
    textString = "";
  }

  public Sym cloneSelf( FileSym targetFile ) {
    DocTextFragmentSym sym = (DocTextFragmentSym)super.cloneSelf(targetFile);

    sym.textString = textString;

    return sym;
  }

  protected void verboseSelf( StringBuffer stringBuffer ) {
    stringBuffer.append('\"');
    // Newlines and carriage returns become '$' so that the dump stays on one line.
    stringBuffer.append(getText().replace('\n', '$').replace('\r', '$'));
    stringBuffer.append('\"');

    if ( isBlank() ) {
      stringBuffer.append(" (blank)");
    }
  }

  protected void printSelf( FormatDriver driver ) {
    driver.print(this);
  }




  public DocTextFragmentSym() {
    initFields();
  }
}
