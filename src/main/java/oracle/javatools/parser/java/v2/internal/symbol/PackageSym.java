/*
 * The package declaration of a file, printed as its annotations, then "package ", the name and a
 * semicolon, as in "package a.b;".
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourcePackage;

/**
 * The package declaration of a file.
 */
public class PackageSym extends ObjectSym implements SourcePackage
{
  public PackageSym()
  {
    super();
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    switch(child.symKind)
    {
      // Kind 1 is annotations (the kind ObjectSym.getDeclaredAnnotations reads) and kind 21 the
      // name; these are accepted on top of the parent's children.
      case 1:
      case 21:
      case 64:
        return true;
    }
    return super.isValidChild(child, filter);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    print_annotations(pw);
    pw.print("package ");
    print(getNameSym(), pw, detail);
    pw.print(';');
  }
}
