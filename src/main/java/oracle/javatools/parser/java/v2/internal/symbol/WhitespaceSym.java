package oracle.javatools.parser.java.v2.internal.symbol;

/**
 * Base of the lexical nodes kept between the syntax nodes: comments,
 * blank lines and SQLJ text.
 */
public abstract class WhitespaceSym extends LexicalSym
{
  /**
   * Changes the text inside the current transaction.
   */
  protected void setTextImpl(String text)
  {
    if(text == null)
      throw new IllegalArgumentException();
    // The same text is a no-op: no operation is recorded and the text is not marked unsaved.
    if(text.equals(tokenText))
      return;
    // Only a node with a parent records an operation holding the old text; a detached node just
    // takes the new text.
    if(symParent != null)
    {
      SymTransaction t = verifyTransaction();
      SymOperation op = t.newOperation((byte) 5);
      op.opTarget = this;
      op.opOldText = tokenText;
      tokenText = text;
      op.buildSelf();
    }
    else
      tokenText = text;
    unsaveText();
  }

  public String getText()
  {
    return tokenText;
  }
}
