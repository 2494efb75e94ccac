/*
 * A tree node of kind 72, with flag bit 2 set, that holds a reference; its getSym always returns
 * null.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.lang.ref.Reference;

class IndirectSym extends TreeSym
{
  public Reference indirectRef;
  
  private void initFields()
  {
    symKind = 72;
    symFlags |= 2;
  }

public Sym getSym()
{
  return null;
}
  IndirectSym()
  {
    super();
    initFields();
  }
}
