package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;

/**
 * The parenthesized formal parameter list of a method or catch clause.
 */
public class FormalsSym extends TreeSym implements SourceFormalParameterList
{
  public FormalsSym()
  {
    super();
  }

  /**
   * The parameters as compiled variables.
   */
  public List getParameters()
  {
    // Both lists hold the children of kind 13, the parameters.
    return getChildren((byte) 13);
  }

  public List getSourceParameters()
  {
    return getChildren((byte) 13);
  }

  /**
   * Parameters (13), and local variables (17), which become parameters
   * when linked here, as in SymFactory.createFormalParameterList.
   */
  protected boolean isValidChild(Sym child, byte filter)
  {
    if(child.symKind == 13 || child.symKind == 17)
      return true;
    return super.isValidChild(child, filter);
  }

  protected void linkChildTrigger(Sym added, byte filter)
  {
    // A local variable linked here becomes kind 13, so the parameter lists above include it.
    if(added.symKind == 17)
      added.symKind = 13;
    super.linkChildTrigger(added, filter);
  }

  protected JavaElement resolveImpl(CompilerDriver driver)
  {
    return driver.resolve(this);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    print_signature(pw, true);
  }

  /**
   * Prints "(T1 a, T2 b)", or only the types "(T1, T2)" when names is
   * false.
   */
  public void print_signature(PrintWriter pw, boolean names)
  {
    pw.print('(');
    boolean comma = false;
    // comma turns true after the first parameter, so only later parameters get a separator.
    for(Iterator i = getSourceParameters().iterator(); i.hasNext(); comma = true)
    {
      if(comma)
        pw.print(", ");
      VariableSym param = (VariableSym) i.next();
      if(names)
        param.print(pw, 0);
      else
      {
        print(param.getTypeSym(), pw, 0);
        // E.g. varXDimension 2 on a varargs parameter of type int prints "int[][]...".
        for(int d = 0; d < param.varXDimension; d++)
          pw.print("[]");
        if(param.isVarargs())
          pw.print("...");
      }
    }
    pw.print(')');
  }
}
