/*
 * An initializer block of a class body that may carry the static modifier and prints as an
 * optional "static " before its block.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourceClassInitializer;

/**
 * An instance or static initializer block of a class.
 */
public class InitializerSym extends MemberSym implements SourceClassInitializer
{
  public InitializerSym()
  {
    super();
  }

  protected boolean isValidAccess(char access)
  {
    // Clearing the static bit 0x8 before the parent's check lets static pass on top of what the
    // parent accepts.
    return super.isValidAccess((char) (access & ~0x8));
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    if(child.symKind == 2)
      return true;
    return super.isValidChild(child, filter);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    // A static initializer prints as "static {...}"; an instance initializer prints only its
    // block.
    if(isStatic())
      pw.print("static ");
    print(getBlockSym(), pw, detail);
  }
}
