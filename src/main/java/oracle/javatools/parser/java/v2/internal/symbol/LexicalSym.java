/*
 * A leaf symbol for one lexical token, holding its token value and its text, which starts empty.
 * cloneSelf copies both fields onto the clone built by the superclass. print with a PrintWriter
 * writes only the text, whatever the detail level.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourceLexicalElement;

public class LexicalSym  extends Sym
  implements SourceLexicalElement
{
  // Value of LxToken
  public short tokenValue;
  
  // This string
  public String tokenText;

  private void initFields()
  {
    // Starting empty means getText never returns null for a newly built symbol.
    tokenText = "";
  }

  public int getTokenValue(){
    return this.tokenValue;
  }

  public String getText(){
    return tokenText;
  }

  public void setText( String text ){
    setTextImpl( text );
  }
  public Sym cloneSelf( FileSym fileSym )
  {
    LexicalSym clone = (LexicalSym) super.cloneSelf( fileSym );

    clone.tokenValue = tokenValue;
    clone.tokenText  = tokenText;

    return clone;
  }

  protected Sym cloneSelfImpl( FileSym fileSym )
  {
    notImplementedYet();
    return null;
  }

  protected void printSelf(FormatDriver pf)
  {
    pf.print(this);
  }
  public void print (PrintWriter out, int detail){
    // The detail level is ignored here; the output is the raw token text.
    out.print(getText());
  }

  public LexicalSym()
  {
    super();
    initFields();
    // NO requiresChild
  }
}
