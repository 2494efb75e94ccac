package oracle.javatools.parser.java.v2.internal.symbol.expr;

import java.util.List;

import oracle.javatools.parser.java.v2.JavaOperators;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.UnresolvedType;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * <P>
 * This class represents expressions. 
 * <P>
 */

abstract public class Expr extends TreeSym implements SourceExpression {
  /**
   * Sentinel meaning "resolved, but with no result"; it stops resolve() from running again while
   * getters still return null.
   */
  protected static final JavaHasType kEmptyResult = CompilerDriver.kEmptyResult;

  public byte exprRequirety;
  public byte exprOptcode;
  public short  optCount;

  public JavaHasType exprResolved;    // object that this expression resolves to
  public JavaType exprConverted;          // type to which exprResolved is converted


  /**
   * Expression code and operator code are one and the same field.
   */
  public final int getExpressionCode() {
    return exprOptcode;
  }

  public final int getOperatorCode() {
    return exprOptcode;
  }


  // For an AssignPart, this flag indicates that there was an extra comma.
  public final boolean flag_extraComma() { return testSymFlag((byte) 32); }


  // For an expression containing a '.' or a GenericTypeExprSym, this
  // flag indicates that the expression may name a package
  public final boolean flag_maybePackage() { return testSymFlag((byte) 64); }

  // True if part of an assignment statement, so that this represents
  // a Variable and not an Assignable Value
  public final boolean flag_lvalue() { return testSymFlag((byte) -128); }

  public final SourceExpression getFirstOperand() {
    return (SourceExpression)getChild((byte) 83);
  }

  public final SourceExpression getSecondOperand() {
    return (SourceExpression)getNthChild((byte) 83, 1);
  }

  public final SourceExpression getThirdOperand() {
    return (SourceExpression)getNthChild((byte) 83, 2);
  }

  public final List getOperands() {
    return getChildren((byte) 83);
  }

  /**
    Returns the number of operands associated with this Expression. 
   */
  public int getOperandCount() { 
    return count((byte) 83);
  }
    
  /**
    Returns the (i+1)'th operand of the expression (for efficiency, 
    indexed from 0). 
   */
  public SourceExpression getOperandAt(int i) {
    return getNthOperandSym(i);
  }

  /**
    If the only operand of an expression is its LHS, this
    method returns it. 
   */
  public final SourceExpression getLhsOperand() {
    return getLhsOperandSym();
  }

  public Expr getLhsOperandSym() {
    return null;
  }

  public final void setLhsOperand(SourceExpression newOperand) {
    setLhsOperandSym((Expr)newOperand);
  }

  public void setLhsOperandSym(Expr newOperand) {
    notImplementedYet();
  }

  public final Expr getNthOperandSym(int i) {
    return (Expr)getNthChild((byte) 83, i);
  }
  
  /**
    If the object represents a constant expression, then this
    method returns the compile-time value; otherwise it returns
    "null".
   */
  public Object getConstantValue() {
    return null;
  }

  public JavaHasType getResolvedLhs() {
    Expr lhsOp = getLhsOperandSym();

    if ( lhsOp != null ) {
      return lhsOp.getResolvedObject();
    }

    return null;
  }

  public JavaType getResolvedType() {
    JavaHasType type = getResolvedObject();

    if ( type != null ) {
      return type.getResolvedType();
    }

    return null;
  }

  public UnresolvedType getUnresolvedType() {
    JavaHasType type = getResolvedObject();

    if ( type != null ) {
      return type.getUnresolvedType();
    }

    return super.getUnresolvedType();
  }

  public JavaType getConvertedType() {
    // A null exprResolved means not resolved yet; the kEmptyResult sentinel is not null, so a
    // failed resolve is not retried here.
    if ( exprResolved == null ) {
      resolve();
    }

    return exprConverted;
  }

  public JavaHasType getResolvedObject() {
    return (JavaHasType) getCompiledObject();
  }

  public JavaElement getCompiledObject() {
    if ( exprResolved == null ) {
      resolve();
    }

    // The sentinel is returned as null so callers never see kEmptyResult.
    if ( exprResolved != kEmptyResult ) {
      return exprResolved;
    }

    return null;
  }

  public void clearCompiledInfo() {
    super.clearCompiledInfo();

    // Clearing back to null makes the next getter resolve again.
    exprResolved = null;
  }

  public String printCompiledInfo() {
    JavaHasType result = getResolvedObject();

    if ( result != null )
      return "result "+result.printCompiledInfo();

    return "result <none>";
  }

  public final int getPrecedence() {
    if ( 1 <= exprOptcode && 
         exprOptcode < 58 ) {
      // Operator codes run from 1 to 57 and index the table at code - 1, e.g. code 1 reads
      // OPT_precedence[0]; every other code has precedence 0.
      return JavaOperators.OPT_precedence[exprOptcode-1];
    }

    // Zero means no precedence, and checkLinkChildForPrecedence then never adds grouping.
    return 0;
  }


// implementation ----------------------------------------------------------
  private void initFields() { // ensure all fields are initialized
    optCount              = 0;
  }

  protected boolean isValidChild( Sym targetSym, byte posCode ) {
    if ( targetSym.is((byte) 83) ) {
      return true;
    }

    return super.isValidChild(targetSym, posCode);
  }

  protected void linkChild( int posIndex, Sym targetChild, byte posCode ) {
    // Both linking and replacing pass through this check, so an operand of lower precedence can
    // never be attached ungrouped.
    targetChild = checkLinkChildForPrecedence(targetChild);

    super.linkChild(posIndex, targetChild, posCode);
  }

  protected void replaceChild( int posIndex, Sym targetChild, byte posCode ) {
    targetChild = checkLinkChildForPrecedence(targetChild);

    super.replaceChild(posIndex, targetChild, posCode );
  }

  /**
   * Returns either the child itself or a new wrapper of kind 38 that holds it.
   */
  private Sym checkLinkChildForPrecedence( Sym targetChild ) {
    if ( targetChild == null )  return null;


    if ( targetChild.is((byte) 83) ) {
      
      Expr e = (Expr)targetChild;
      int ePrecedence = e.getPrecedence();
      int thisPrecedence = getPrecedence();

      // A bigger number binds more loosely. For example, this at 3 and a child at 5 means the
      // child gets wrapped; equal values are left as they are.
      if ( ePrecedence  >  0 &&
           thisPrecedence > 0 &&
           thisPrecedence < ePrecedence ) {
        // wrap a lower-precedence operand so it stays grouped
        Expr wrapper = SymFactory.createExpr(symFile, (byte) 38);

        // Format bit 2 is set on the wrapper before any child is added.
        wrapper.symFormat |= 2;
        
        // The wrapper must itself have precedence 0, or linking it would trigger another wrap.
        if ( wrapper.getPrecedence() != 0 )  panic();

        wrapper.add( e );
        targetChild = wrapper;
      }      
    }

    return targetChild;
  }

  protected final JavaElement resolveImpl(CompilerDriver compiler) {
    // The sentinel is treated like null here, so an explicit resolve retries a result that failed
    // earlier.
    if ( exprResolved == null || exprResolved == kEmptyResult ) {
      exprResolved = (JavaHasType) resolveImplImpl(compiler);
    }

    JavaElement out = exprResolved;

    if ( exprResolved != null )  return exprResolved;

    // Records a failed resolve as the sentinel so getters stop calling resolve again.
    exprResolved = kEmptyResult;

    return null;
  }

  /**
    This is the method that subclasses override; it's
    just like <CODE>resolveImpl</CODE> except that the
    tricky assignments of <CODE>exprResolved</CODE> and <CODE>kEmptyResult</CODE>
    are handled by the final <CODE>resolveImpl</CODE> method.

    <P>
    The default implementation delegates to the compiler driver.
   */
  protected JavaElement resolveImplImpl(CompilerDriver compiler) {
    return compiler.resolve(this);
  }
  
  protected Sym cloneSelfImpl( FileSym targetFile ) {
    return SymFactory.createExpr(targetFile, exprOptcode );
  } 

  public Sym cloneSelf( FileSym targetFile ) {
    Expr sym = (Expr)super.cloneSelf(targetFile);

    // Operands are not copied here; only the operator code (via cloneSelfImpl) and exprRequirety
    // are.
    sym.exprRequirety = exprRequirety;

    return sym;
  }

  protected void verboseSelf( final StringBuffer stringBuffer ) {
    String exprString = "<unknown>";
    int code = getOperatorCode();

    if ( code != 0 ) {
      // Uses the same code - 1 offset as OPT_precedence.
      exprString = JavaOperators.OPT_words[code-1];
    }

    stringBuffer.append(" expr \"");
    stringBuffer.append(exprString);
    stringBuffer.append('"');
  }






  public Expr() {
    initFields();
  }
}
