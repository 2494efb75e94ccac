package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.plsql.data.PlsqlNode;

/**
 * A node of the parse tree: its kind, its place on the parser's tree stack and its kids.
 */
public abstract class AST implements PlsqlNode
{
  public AST parent;
  public int kind;
  public int startOffset;
  public byte shushDepth;
  public byte skipDepth;
  public short stackDepth;

  /**
   * Only the first kidCount entries are set; the slots after them are null.
   */
  protected AST[] kids;
  protected int kidCount;

  /**
   * Starts at 4 and doubles when full: adding kids 5, 9 and 17 grows the array to 8, 16 and 32.
   */
  public void addKid(AST kid)
  {
    if (kids == null)
      kids = new AST[4];
    else if (kidCount == kids.length)
    {
      AST[] newKids = new AST[kidCount * 2];
      System.arraycopy(kids, 0, newKids, 0, kidCount);
      kids = newKids;
    }
    kids[kidCount++] = kid;
  }

  public int getTreeKind()
  {
    return kind;
  }

  // Called when the node is complete
  protected void verify()
  {
  }
}
