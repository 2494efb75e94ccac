package oracle.javatools.parser.java.v2.internal.symbol.stmt;

import java.util.List;

import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.LocalVardeclSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceForStatement;

public class ForStmt extends Stmt implements SourceForStatement 
{
  //############################################################################
  //#
  //#  DATA
  //#
  //#
  //############################################################################
  /**
   *  The kind of this for loop. It is updated when a local variable
   *  declaration is linked or unlinked.
   */
  public byte         forType;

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
  //#  INTERFACE
  //#
  //#
  //############################################################################
  /**
   *  Returns the kind of for loop this statement represents.
   *  
   *  @return the for type
   *
   * 
   */
  public byte getForType()
  {
    return forType;
  }
  
  public final boolean flag_initializer()
  {
    return testSymFlag((byte) 32);
  }
  
  public final boolean flag_conditional()
  {
    return testSymFlag((byte) 64);
  }
  
  public final boolean flag_update()
  {
    // The byte -128 is bit 0x80 of the flags, the sign bit when held in a byte.
    return testSymFlag((byte) -128);
  }
  
  /**
   *  Returns the variable declaration in the head of the statement.
   *
   *  @return variable declaration
     * 
   */
  public SourceLocalVariableDeclaration getForVariableDeclaration()
  {
    return getLocalVardeclSym();
  }

  /**
   *  Returns the list of declared loop variables, or an empty list
   *  if the head of the statement has no variable declaration.
   *
   *  @return declared variables
     * 
   */
  public List getForVariables()
  {
    LocalVardeclSym lvs = getLocalVardeclSym();
    if ( lvs != null ) 
    {
      return lvs.getVariables();
    }
    return InternalConstants.kEmptyList;
  }
  
  /**
   *  Returns the initialization list.  May be {@code null} for
   *  a <em>basic</em> for statement.  Must return {@code null} for an
   *  <em>enhanced</em> for loop.
   *
   *  @return variable list
   *    
   * 
   */
  public SourceListExpression getForInitializationList()
  {
    return getInitializationsSym();
  }
  
  /**
   *  Returns the initialization expressions.  May return an 
   *  empty list for a <em>basic</em> for statement.  
   *  Must return an empty list for an <em>enhanced</em> for loop.
   *
   *  @return initialization expressions
   *    
   * 
   */
  public List getForInitializations()
  {
    ListExpr le = getInitializationsSym();
    if ( le != null ) 
    {
      return le.getOperands();
    }
    return InternalConstants.kEmptyList;
  }

  /**
   *  Returns the boolean expression that determines the duration
   *  of the loop.  May be {@code null} for a basic for loop.
   *  Must return {@code null} for an enhanced for loop.
   *
   *  @return conditional expression or {@code null}
   * 
   */
  public SourceExpression getForConditional() 
  {
    return getConditionalSym();
  }

  /**
   *  Returns the update list.  May be {@code null} for
   *  a <em>basic</em> for statement.  Must return {@code null} for an
   *  <em>enhanced</em> for loop.
   *
   *  @return update list
   *    
   * 
   */
  public SourceListExpression getForUpdateList()
  {
    return getUpdatesSym();
  }

  /**
   *  Returns the update expressions.  May return an empty list for
   *  a <em>basic</em> for statement.  Must return an empty list for an
   *  <em>enhanced</em> for loop.
   *
   *  @return update list
   *    
   * 
   */
  public List getForUpdates()
  {
    ListExpr le = getUpdatesSym();
    if ( le != null ) 
    {
      return le.getOperands();
    }
    return InternalConstants.kEmptyList;
  }

  /**
   *  Returns the extent expression of this loop.  This is only
   *  relevant for an enhanced loop.
   *
   *  @return collection expression
   * 
   */
  public SourceExpression getForCollection()
  {
    return getCollectionSym();
  }

  //############################################################################
  //#
  //#  INTERNAL SYMBOL ACCESS
  //#
  //#
  //############################################################################
  public final LocalVardeclSym getLocalVardeclSym()
  {
    return (LocalVardeclSym)getChild((byte) 18);
  }
  
  public final ListExpr getInitializationsSym()
  {
    // Initializers exist only while forType is 0; once a local declaration is linked (1) or the
    // loop is enhanced (2), the head holds no initializer list.
    if ( forType != 0 ) 
    {
      return null;
    }
    if ( !flag_initializer( ) ) 
    {
      return null;
    }
    return (ListExpr)getChild((byte) 52);
  }
   
  public final Expr getConditionalSym()
  {
    if ( forType == 2 ) 
    {
      return null;
    }
    if ( !flag_conditional( ) ) 
    {
      return null;
    }
    // Both the initializer and update lists are expressions of role 83 ahead of or around the
    // condition, so with an initializer present the condition is the second role-83 child, not the
    // first.
    if ( !flag_initializer( ) ) 
    {
      return (Expr)getChild((byte) 83);
    }
    // Index 1 skips the initializer list, which occupies the first role-83 slot when
    // flag_initializer is set.
    return (Expr)getNthChild((byte) 83,1);
  }

  public final ListExpr getUpdatesSym() 
  {  
    if ( forType == 2 ) 
    {
      return null;
    }
    if ( !flag_update( ) ) 
    {
      return null;
    }
    // The last role-52 child is taken because, when initializers are present, they are the first
    // role-52 child and the updates follow them.
    return (ListExpr)getLastChild((byte) 52);
  }

  public final Expr getCollectionSym()
  {
    // In an enhanced loop the iterated expression is the statement's general expression child;
    // other kinds have no collection.
    if ( forType == 2 ) 
    {
      return getExpressionSym();
    } 
    return null;
  }
  
  //############################################################################
  //#
  //#  GRAPH NAVIGATION
  //#
  //#
  //############################################################################
  /*
   *  Returns true if the specified symbol is a valid child.  
   *  This method returns true for loop variable declarations,
   *  statements and expressions.
   *  
   *  @param kid Prospective child.
   *  @param role Assumed role of the child in the specified parent.
   */
  protected boolean isValidChild(Sym kid, final byte role) 
  {
    switch ( kid.symKind ) 
    {
      // Kind 18 is the loop's local declaration; 32, 35 and 38 are rejected before the generic
      // expression and statement checks would accept them.
      case 18:
        return true;
      case 32:
      case 35:
      case 38:
        return false;
        default:
          if ( srcIsExpr( kid.symKind ) ) 
          {
            return true;
          }
          if ( srcIsStmt( kid.symKind ) ) 
          {
            return true;
          }
          return super.isValidChild( kid, role );
    }
  }

  protected void linkChildTrigger(Sym kid, final byte role) 
  {
    // Linking a declaration turns a basic loop into kind 1 but never demotes an enhanced loop (2).
    if ( kid.symKind == 18 ) 
    {
      if (forType != 2)
      {
        forType = 1;
      }
    }
    super.linkChildTrigger(kid,role);
  }

  protected void unlinkChildTrigger(Sym kid,final byte role) 
  {
    if ( kid.symKind == 18 ) 
    {
      // Unlinking the declaration always resets to kind 0, including from 2, so an enhanced loop
      // loses its kind when its variable is removed.
      forType = 0;
    }
    super.unlinkChildTrigger(kid,role);
  }

  public Sym cloneSelf(FileSym target)
  {
    ForStmt me = (ForStmt) super.cloneSelf(target);
    // forType is not derived from the cloned children, so it must be copied explicitly.
    me.forType = forType;
    return me;
  }
  
  protected JavaElement resolveImpl(CompilerDriver db)
  {
    return db.resolve(this);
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
  public ForStmt()
  {
    init();
  }
}
