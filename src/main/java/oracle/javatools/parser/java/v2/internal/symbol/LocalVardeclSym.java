/*
 * A local variable declaration whose variables take their modifiers from it.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;

/**
 * A local variable declaration; its children are LocalVariableSyms.
 */
public class LocalVardeclSym extends VardeclSym implements SourceLocalVariableDeclaration
{
  public LocalVardeclSym()
  {
    super();
  }

  protected byte getVariableKind()
  {
    return 17;
  }

  protected int getAllowedAccess()
  {
    // Only final (0x10, the bit LocalVariableSym.isFinal tests) is allowed on a local declaration.
    return 0x10;
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }
}
