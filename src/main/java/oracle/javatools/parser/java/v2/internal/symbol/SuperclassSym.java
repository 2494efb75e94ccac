/*
 * Models a class's extends clause: the superclass is read and written as the clause's type child,
 * and text printing goes through the clause base, which writes " extends T".
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;

/**
 * The "extends" clause of a class.
 */
public class SuperclassSym extends SuperClauseSym implements SourceSuperclassClause
{
  public SuperclassSym()
  {
    super();
  }

  public SourceTypeReference getSourceSuperclass()
  {
    return getTypeSym();
  }

  public void setSourceSuperclass(SourceTypeReference superclass)
  {
    // The cast needs a TypeSym; any other SourceTypeReference fails with ClassCastException.
    setTypeSym((TypeSym) superclass);
  }

  protected String getKeyword()
  {
    return "extends";
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }
}
