/*
 * Models a method's throws clause on top of SuperClauseSym, which gets the keyword "throws" from
 * getKeyword. The written exceptions are the children of kind 28: getSourceExceptions returns
 * those child nodes and getExceptions their compiled objects.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourceThrowsClause;

/**
 * The "throws" clause of a method.
 */
public class ThrowsClauseSym extends SuperClauseSym implements SourceThrowsClause
{
  public ThrowsClauseSym()
  {
    super();
  }

  /**
   * The resolved exception types.
   */
  public Collection getExceptions()
  {
    // Reads the same kind-28 children as getSourceExceptions, but as their resolved objects rather
    // than as source nodes.
    return getObjects((byte) 28);
  }

  public List getSourceExceptions()
  {
    return getChildren((byte) 28);
  }

  protected String getKeyword()
  {
    return "throws";
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }
}
