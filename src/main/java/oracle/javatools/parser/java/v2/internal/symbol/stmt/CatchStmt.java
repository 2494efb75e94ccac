package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FormalParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.FormalsSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;

public class CatchStmt extends Stmt implements SourceCatchClause
{
  /**
   *  Returns the caught variable, or {@code null} if this
   *  catch statement is incomplete.  
   *
   *  @return the catch variable
   *    
   * 
   */
  public SourceVariable getCatchVariable()
  {
    return getCatchVariableSym();
  }

  /**
   *  Returns the caught variable, or {@code null} if this
   *  catch statement is incomplete.
   *
   *  @return the catch variable
   * 
   */
  public final FormalParameterSym getCatchVariableSym()
  {
    // A catch clause still being typed may have no parameter list yet, so a missing list yields
    // null rather than a cast failure.
    FormalsSym fs = getFormalsSym();
    if ( fs != null ) 
    {
      // The list is fetched a second time rather than reusing fs; the child with role 13 inside it
      // is taken as the single caught parameter.
      return (FormalParameterSym)getFormalsSym().getChild((byte) 13);
    }
    return null;
  }

  /**
   *  Returns the parameter list of this statement. The parameter list
   *  has a single formal parameter, which is the caught exception variable.
   *
   *  @return the parameter list
   * 
   */
  public SourceFormalParameterList getFormalParameterList()
  {
    return getFormalsSym();
  }

  public FormalsSym getFormalsSym()
  {
    // Role 12 is the slot of the parenthesised parameter list; null when the clause has none yet.
    return (FormalsSym)getChild((byte) 12);
  }
  //############################################################################
  //#
  //#  CONFIGURATION
  //#
  //#
  //############################################################################
  private void init()
  {
    symFlags |= 1;
  }

  //############################################################################
  //#
  //#  GRAPH CONFIGURATION
  //#
  //#
  //############################################################################
  /**
   *  Returns true if the specified symbol is a valid child.
   *  This method accepts the formal parameter list and the catch body,
   *  and delegates all other values to the superclass.
   *  
   *  @param kid Prospective child.
   *  @param role Assumed role of the child in the specified parent.
   */
  protected boolean isValidChild(final Sym kid, final byte role) 
  {
    // Only kinds 12 and 30 are accepted outright here; every other kind falls to the superclass
    // rules.
    switch ( kid.symKind ) 
    {
      case 12:
      case 30:
        return true;
      default:
        return super.isValidChild(kid,role);
    }
  }
    
  //############################################################################
  //#
  //#  DUMP
  //#
  //#
  //############################################################################
  protected void printSelf(final FormatDriver db)
  {
    db.print(this);
  }

  //############################################################################
  //#
  //#  CONSTRUCTION
  //#
  //#
  //############################################################################
  public CatchStmt()
  {
    init();
  }
}
