package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the declarations of several variables of one type,
 * "int a, b = 1;". The variables are the children; the declaration keeps
 * the modifiers.
 */
public abstract class VardeclSym extends ObjectSym
{
  protected VardeclSym()
  {
    super();
  }

  /**
   * The kind of the variables declared.
   */
  protected abstract byte getVariableKind();

  public List getVariables()
  {
    return getChildren(getVariableKind());
  }

  protected boolean isValidAccess(char access)
  {
    // Clears the allowed modifier bits before the superclass check, so only modifiers outside
    // getAllowedAccess reach it.
    return super.isValidAccess((char) (access & ~getAllowedAccess()));
  }

  /**
   * The modifiers the declaration may have.
   */
  protected abstract int getAllowedAccess();

  protected boolean isValidChild(Sym child, byte filter)
  {
    switch(child.symKind)
    {
      case 1:
      case 28:
      case 64:
        return true;
    }
    // The variables themselves are children, so children of the variable kind are accepted too.
    if(child.symKind == getVariableKind())
      return true;
    return super.isValidChild(child, filter);
  }

  /**
   * Prints "modifiers Type a, b = 1;".
   */
  public void print(PrintWriter pw, int detail)
  {
    print_annotations(pw);
    print_modifiers(pw);
    // A shared type prints once, before the first variable.
    if(getTypeSym() != null)
    {
      print(getTypeSym(), pw, detail);
      pw.print(' ');
    }
    boolean comma = false;
    // comma turns true after the first variable, so ", " only separates variables.
    for(Iterator i = getVariables().iterator(); i.hasNext(); comma = true)
    {
      if(comma)
        pw.print(", ");
      VariableSym v = (VariableSym) i.next();
      // variables made by the factory carry their own type
      if(getTypeSym() == null)
      {
        print(v.getTypeSym(), pw, detail);
        pw.print(' ');
      }
      v.print_declarator(pw, detail);
    }
    pw.print(';');
  }
}
