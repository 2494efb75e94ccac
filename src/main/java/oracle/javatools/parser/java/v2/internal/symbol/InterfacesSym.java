/*
 * Holds the interface type references of a class or interface header, and picks the keyword that
 * introduces them from the kind of its parent.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourceInterfacesClause;

/**
 * The "implements" clause of a class, or the "extends" clause of an
 * interface.
 */
public class InterfacesSym extends SuperClauseSym implements SourceInterfacesClause
{
  public InterfacesSym()
  {
    super();
  }

  /**
   * The resolved interface types.
   */
  public Collection getInterfaces()
  {
    // Kind 28 is the type reference node, as MemberVariableSym.finishSynthetic creates it; this
    // returns their resolved objects.
    return getObjects((byte) 28);
  }

  public List getSourceInterfaces()
  {
    return getChildren((byte) 28);
  }

  protected String getKeyword()
  {
    Sym parent = symParent;
    // An interface parent gives "extends"; a class, or no parent at all, gives "implements".
    if(parent instanceof ClassSym && ((ClassSym) parent).isInterface())
      return "extends";
    return "implements";
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }
}
