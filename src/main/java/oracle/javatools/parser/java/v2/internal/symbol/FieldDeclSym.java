/*
 * A class-body variable declaration whose field variables take their modifiers from it.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;

/**
 * A field declaration of a class body; its children are FieldSyms.
 */
public class FieldDeclSym extends VardeclSym implements SourceFieldDeclaration
{
  public FieldDeclSym()
  {
    super();
    // Bit 1 of symFlags marks a member; LocalVariableSym clears it for locals.
    symFlags |= 1;
  }

  protected byte getVariableKind()
  {
    return 10;
  }

  protected int getAllowedAccess()
  {
    // The same mask that FieldSym.isValidAccess clears before its parent's check.
    return 0xdf;
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }
}
