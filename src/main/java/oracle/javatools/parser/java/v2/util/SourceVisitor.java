/*
 * Turns a walk over parsed Java source symbols into typed callbacks. enter and leave read each
 * symbol's numeric symKind, cast the symbol to its source-model class, and call the matching
 * whenEnter or whenExit hook. Every hook does nothing here, so a subclass overrides only the kinds
 * it needs. Two private flags carry a subclass's control requests back out: cancelSubtree makes
 * enter return false, and cancelAll makes leave return false. exit stops at once by throwing, and
 * visit starts a walk by handing this visitor to the root element.
 */
package oracle.javatools.parser.java.v2.util;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceClassInitializer;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceError;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceInterfacesClause;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceThrowsClause;
import oracle.javatools.parser.java.v2.model.SourceTypeArgument;
import oracle.javatools.parser.java.v2.model.SourceTypeParameter;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocBlockTag;
import oracle.javatools.parser.java.v2.model.doc.SourceDocComment;
import oracle.javatools.parser.java.v2.model.doc.SourceDocDescription;
import oracle.javatools.parser.java.v2.model.doc.SourceDocInlineTag;
import oracle.javatools.parser.java.v2.model.doc.SourceDocReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTagName;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTextFragment;
import oracle.javatools.parser.java.v2.model.expression.SourceAnnotationExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceArrayAccessExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInfixExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceLiteralExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewArrayExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceQuestionExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypeExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypecastExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceUnaryExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceWrapperExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceAssertStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceBreakStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;
import oracle.javatools.parser.java.v2.model.statement.SourceContinueStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceDoStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceElseClause;
import oracle.javatools.parser.java.v2.model.statement.SourceEmptyStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceExpressionStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceFinallyClause;
import oracle.javatools.parser.java.v2.model.statement.SourceForStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceIfStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceReturnStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatementLabel;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchLabel;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceSynchStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceThrowStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceWhileStatement;

/**
 * Visitor that receives events visiting the Java source model. All visit
 * methods on this class are no-ops. A visitor may call
 * <code>cancelSubtree()</code>, <code>cancelAll()</code> or
 * <code>exit()</code> to control the traversal.
 */
public abstract class SourceVisitor extends Sym.SymTraversal{
        
  /**
   * State information set by visitor while traversing
   */
  public Object data;
  
  /**
   * Sets the state fields to their initial values
   */
  private void initState(){
    // Only the constructor calls initState, so every new visitor starts with data null and both
    // flags false.
    data=null;
    cancelSubtreeFlag=false;
    cancelAllFlag=false;
  }
  
  /**
   * Set by cancelSubtree, read by enter for its return value, and cleared at the end of every
   * leave. A request therefore lasts from the hook that makes it until the next leave call.
   */
  private boolean cancelSubtreeFlag;
  /**
   * Set by cancelAll and read by leave. Apart from initState, nothing in this class clears it, so
   * once set it stays set for the life of this visitor object.
   */
  private boolean cancelAllFlag;
  
  /**
   * Visits the given subtree with this visitor
   * @param subtree root of subtree to visit
   */
  public void visit(SourceElement subtree) {
    // A null root is skipped without calling any hook, so visiting nothing is not an error.
    if(subtree!=null) {
      // Control passes to the element itself, along with this visitor. The hooks below are called
      // only from enter and leave, never directly from here.
      subtree.visitSelf(this);
    }
  }
  
  /**
   * Cancels the traversal of the current subtree
   */
  protected final void cancelSubtree(){
    // Only raises the flag, and it takes effect when enter next reads it. Called from a whenEnter
    // hook, it applies to the symbol being entered, because enter reads the flag after the hook
    // returns. Called from a whenExit hook, it has no lasting effect, because leave clears the
    // flag right after that hook.
    cancelSubtreeFlag=true;
  }
  
  /**
   * Cancels the traversal of all remaining symbols
   */
  protected final void cancelAll(){
    // Takes effect through leave's return value, which is read after the exit hook has run. A call
    // from either an enter hook or an exit hook is therefore seen by the next leave, including the
    // leave already in progress.
    cancelAllFlag=true;
  }
  
  /**
   * Cancels the traversal of all remaining symbols by throwing a
   * <code>TraversalCancelledException</code>.
   */
  protected final void exit(){
    // The exception must be unchecked, since this method declares no throws clause. It propagates
    // straight out of the hook that called exit, unlike the two flag methods, which act only when
    // enter or leave returns.
    throw new Sym.TraversalCancelledException();
  }
  
  /**
   * Every whenEnter and whenExit hook below has an empty body. enter calls the whenEnter form and
   * leave calls the whenExit form, each passing the symbol already cast to the parameter type, so
   * an override needs no cast of its own.
   */
  public void whenEnterAnnotation(SourceAnnotation sourceAnnotation){}
	
  public void whenExitAnnotation(SourceAnnotation sourceAnnotation){}

  public void whenEnterBlock(SourceBlock sourceBlock){}

  public void whenExitBlock(SourceBlock sourceBlock){}

  /**
   * Kind 3. The class body (kind 4) and the superclass and interfaces clauses (kinds 23 and 15)
   * have their own hook pairs, so a class visitor sees those as separate nested events.
   */
  public void whenEnterClass(SourceClass sourceClass){}
	
  public void whenExitClass(SourceClass sourceClass){}
	
  public void whenEnterClassBody(SourceClassBody sourceClassBody){}

  public void whenExitClassBody(SourceClassBody sourceClassBody){}

  /**
   * Constructors and ordinary methods share the SourceMethod type. enter and leave tell them apart
   * only by symKind: 6 for this pair and 19 for the method declaration pair.
   */
  public void whenEnterConstructorDeclaration(SourceMethod sourceMethod){}
	
  public void whenExitConstructorDeclaration(SourceMethod sourceMethod){}
	
  /**
   * Enum constants arrive as SourceFieldDeclaration, the same type the field declaration hooks
   * take. They reach this pair only because their symKind is 7 rather than 9.
   */
  public void whenEnterEnumConstantDeclaration(SourceFieldDeclaration sourceFieldDeclaration){}
	
  public void whenExitEnumConstantDeclaration(SourceFieldDeclaration sourceFieldDeclaration){}
	
  /**
   * SourceError symbols, kind 8, are dispatched like any other kind. A visitor that ignores them
   * can leave this pair untouched.
   */
  public void whenEnterError(SourceError sourceError){}
	
  public void whenExitError(SourceError sourceError){}
	
  public void whenEnterFieldDeclaration(SourceFieldDeclaration sourceFieldDeclaration){}
	
  public void whenExitFieldDeclaration(SourceFieldDeclaration sourceFieldDeclaration){}
	
  public void whenEnterFieldVariable(SourceFieldVariable sourceFieldVariable){}
	
  public void whenExitFieldVariable(SourceFieldVariable sourceFieldVariable){}
	
  public void whenEnterFile(SourceFile sourceFile){}
	
  public void whenExitFile(SourceFile sourceFile){}
	
  /**
   * Fired for the whole SourceFormalParameterList, kind 12. Individual SourceFormalParameter
   * symbols use the next pair, kind 13.
   */
  public void whenEnterFormals(SourceFormalParameterList sourceFormalParameters){}
	
  public void whenExitFormals(SourceFormalParameterList sourceFormalParameters){}
	
  public void whenEnterFormalParameter(SourceFormalParameter sourceVariable){}
	
  public void whenExitFormalParameter(SourceFormalParameter sourceVariable){}
	
  public void whenEnterImportDeclaration(SourceImport sourceImport){}

  public void whenExitImportDeclaration(SourceImport sourceImport){}

  public void whenEnterInitializer(SourceClassInitializer sourceClassInitializer){}
	
  public void whenExitInitializer(SourceClassInitializer sourceClassInitializer){}
	
  /**
   * Called for a SourceLocalVariableDeclaration, kind 18. SourceLocalVariable symbols have their
   * own pair, kind 17, so both levels can be observed.
   */
  public void whenEnterLocals(SourceLocalVariableDeclaration sourceLocalsDeclaration){}
	
  public void whenExitLocals(SourceLocalVariableDeclaration sourceLocalsDeclaration){}
	
  public void whenEnterLocalVariable(SourceLocalVariable sourceLocalVariable){}
	
  public void whenExitLocalVariable(SourceLocalVariable sourceLocalVariable){}
	
  public void whenEnterMethodDeclaration(SourceMethod sourceMethod){}
	
  public void whenExitMethodDeclaration(SourceMethod sourceMethod){}

  public void whenEnterName(SourceName sourceName){}	
      
  public void whenExitName(SourceName sourceName){}
	
  public void whenEnterPackageDeclaration(SourcePackage sourcePackage){}
	
  public void whenExitPackageDeclaration(SourcePackage sourcePackage){}
	
  public void whenEnterSuperclassClause(SourceSuperclassClause sourceSuperclassClause){}

  public void whenExitSuperclassClause(SourceSuperclassClause sourceSuperclassClause){}

  public void whenEnterInterfacesClause(SourceInterfacesClause sourceInterfacesClause){}
	
  public void whenExitInterfacesClause(SourceInterfacesClause sourceInterfacesClause){}
	
  public void whenEnterSwitchLabel(SourceSwitchLabel sourceSwitchLabel){}
	
  public void whenExitSwitchLabel(SourceSwitchLabel sourceSwitchLabel){}
	
  public void whenEnterThrowsClause(SourceThrowsClause sourceThrowsClause){}
	
  public void whenExitThrowsClause(SourceThrowsClause sourceThrowsClause){}
	
  /**
   * Type arguments, type parameters and type references are kinds 26, 27 and 28, each with its own
   * pair.
   */
  public void whenEnterTypeArgument(SourceTypeArgument sourceTypeArgument){}
	
  public void whenExitTypeArgument(SourceTypeArgument sourceTypeArgument){}
	
  public void whenEnterTypeParameter(SourceTypeParameter sourceTypeParameter){}
	
  public void whenExitTypeParameter(SourceTypeParameter sourceTypeParameter){}
	
  public void whenEnterTypeRef(SourceTypeReference sourceType){}
	
  public void whenExitTypeRef(SourceTypeReference sourceType){}
	
  public void whenEnterAssertStatement(SourceAssertStatement sourceAssertStatement){}
	
  public void whenExitAssertStatement(SourceAssertStatement sourceAssertStatement){}
	
  public void whenEnterBlockStatement(SourceBlockStatement sourceBlockStatement){}

  public void whenExitBlockStatement(SourceBlockStatement sourceBlockStatement){}

  public void whenEnterBreakStatement(SourceBreakStatement sourceBreakStatement){}

  public void whenExitBreakStatement(SourceBreakStatement sourceBreakStatement){}

  /**
   * Although named as a statement, this pair is called for a SourceCatchClause, kind 32. The else
   * and finally pairs below likewise take SourceElseClause and SourceFinallyClause.
   */
  public void whenEnterCatchStatement(SourceCatchClause sourceCatchClause){}

  public void whenExitCatchStatement(SourceCatchClause sourceCatchClause){}

  public void whenEnterContinueStatement(SourceContinueStatement sourceContinueStatement){}

  public void whenExitContinueStatement(SourceContinueStatement sourceContinueStatement){}

  public void whenEnterDoStatement(SourceDoStatement sourceDoStatement){}

  public void whenExitDoStatement(SourceDoStatement sourceDoStatement){}

  public void whenEnterElseStatement(SourceElseClause sourceElseClause){}

  public void whenExitElseStatement(SourceElseClause sourceElseClause){}

  public void whenEnterEmptyStatement(SourceEmptyStatement sourceEmptyStatement){}

  public void whenExitEmptyStatement(SourceEmptyStatement sourceEmptyStatement){}

  public void whenEnterExpressionStatement(SourceExpressionStatement sourceExpressionStatement){}

  public void whenExitExpressionStatement(SourceExpressionStatement sourceExpressionStatement){}

  public void whenEnterFinallyStatement(SourceFinallyClause sourceFinallyClause){}

  public void whenExitFinallyStatement(SourceFinallyClause sourceFinallyClause){}

  public void whenEnterForStatement(SourceForStatement sourceForStatement){}

  public void whenExitForStatement(SourceForStatement sourceForStatement){}

  public void whenEnterIfStatement(SourceIfStatement sourceIfStatement){}

  public void whenExitIfStatement(SourceIfStatement sourceIfStatement){}

  /**
   * Kind 16 maps to the statement label pair, separate from the statement kinds 29 to 46 around
   * it.
   */
  public void whenEnterStatementLabel(SourceStatementLabel sourceStatementLabel){}

  public void whenExitStatementLabel(SourceStatementLabel sourceStatementLabel){}

  public void whenEnterReturnStatement(SourceReturnStatement sourceReturnStatement){}

  public void whenExitReturnStatement(SourceReturnStatement sourceReturnStatement){}

  public void whenEnterSwitchStatement(SourceSwitchStatement sourceSwitchStatement){}

  public void whenExitSwitchStatement(SourceSwitchStatement sourceSwitchStatement){}

  public void whenEnterSynchStatement(SourceSynchStatement sourceSynchStatement){}

  public void whenExitSynchStatement(SourceSynchStatement sourceSynchStatement){}

  public void whenEnterThrowStatement(SourceThrowStatement sourceThrowStatement){}

  public void whenExitThrowStatement(SourceThrowStatement sourceThrowStatement){}

  public void whenEnterTryStatement(SourceTryStatement sourceTryStatement){}

  public void whenExitTryStatement(SourceTryStatement sourceTryStatement){}

  public void whenEnterWhileStatement(SourceWhileStatement sourceWhileStatement){}

  public void whenExitWhileStatement(SourceWhileStatement sourceWhileStatement){}

  /**
   * Expression hooks cover kinds 47 to 62. Each expression class gets exactly one pair, with no
   * shared types.
   */
  public void whenEnterAnnotationExpression(SourceAnnotationExpression sourceAnnotationExpression){}

  public void whenExitAnnotationExpression(SourceAnnotationExpression sourceAnnotationExpression){}

  public void whenEnterArrayAccessExpression(SourceArrayAccessExpression sourceArrayAccessExpression){}

  public void whenExitArrayAccessExpression(SourceArrayAccessExpression sourceArrayAccessExpression){}

  public void whenEnterNewArrayExpression(SourceNewArrayExpression sourceNewArrayExpression){}

  public void whenExitNewArrayExpression(SourceNewArrayExpression sourceNewArrayExpression){}

  public void whenEnterNewClassExpression(SourceNewClassExpression sourceNewClassExpression){}

  public void whenExitNewClassExpression(SourceNewClassExpression sourceNewClassExpression){}

  public void whenEnterDotExpression(SourceDotExpression sourceDotExpression){}

  public void whenExitDotExpression(SourceDotExpression sourceDotExpression){}

  public void whenEnterInfixExpression(SourceInfixExpression sourceInfixExpression){}

  public void whenExitInfixExpression(SourceInfixExpression sourceInfixExpression){}

  public void whenEnterAssignmentExpression(SourceAssignmentExpression sourceAssignmentExpression){}

  public void whenExitAssignmentExpression(SourceAssignmentExpression sourceAssignmentExpression){}

  public void whenEnterListExpression(SourceListExpression sourceListExpression){}

  public void whenExitListExpression(SourceListExpression sourceListExpression){}

  public void whenEnterLiteralExpression(SourceLiteralExpression sourceLiteralExpression){}

  public void whenExitLiteralExpression(SourceLiteralExpression sourceLiteralExpression){}

  public void whenEnterMethodCallExpression(SourceMethodCallExpression sourceMethodCallExpression){}

  public void whenExitMethodCallExpression(SourceMethodCallExpression sourceMethodCallExpression){}

  public void whenEnterSimpleNameExpression(SourceSimpleNameExpression sourceSimpleNameExpression){}

  public void whenExitSimpleNameExpression(SourceSimpleNameExpression sourceSimpleNameExpression){}

  public void whenEnterQuestionExpression(SourceQuestionExpression sourceQuestionExpression){}

  public void whenExitQuestionExpression(SourceQuestionExpression sourceQuestionExpression){}

  public void whenEnterTypeExpression(SourceTypeExpression sourceTypeExpression){}

  public void whenExitTypeExpression(SourceTypeExpression sourceTypeExpression){}

  public void whenEnterTypecastExpression(SourceTypecastExpression sourceTypecastExpression){}

  public void whenExitTypecastExpression(SourceTypecastExpression sourceTypecastExpression){}

  public void whenEnterUnaryExpression(SourceUnaryExpression sourceUnaryExpression){}

  public void whenExitUnaryExpression(SourceUnaryExpression sourceUnaryExpression){}

  public void whenEnterWrapperExpression(SourceWrapperExpression sourceWrapperExpression){}

  public void whenExitWrapperExpression(SourceWrapperExpression sourceWrapperExpression){}
  
  public void whenEnterDocComments(SourceDocComment sourceDocComment){}

  public void whenExitDocComments(SourceDocComment sourceDocComment){}
  
  public void whenEnterDocTextFragment(SourceDocTextFragment sourceDocTextFragment){}
  
  public void whenExitDocTextFragment(SourceDocTextFragment sourceDocTextFragment){}

  public void whenEnterDocTagName(SourceDocTagName sourceDocTagName){}
  
  public void whenExitDocTagName(SourceDocTagName sourceDocTagName){}

  public void whenEnterDocReference(SourceDocReference sourceDocReference){}
  
  public void whenExitDocReference(SourceDocReference sourceDocReference){}

  public void whenEnterDocDescription(SourceDocDescription sourceDocDescription){}
  
  public void whenExitDocDescription(SourceDocDescription sourceDocDescription){}

  /**
   * Called for symKind 64, both on entry and, through its exit counterpart, on leaving.
   */
  public void whenEnterDocComment(SourceDocComment sourceDocComment){}
  
  public void whenExitDocComment(SourceDocComment sourceDocComment){}

  /**
   * Block and inline doc tags are kinds 63 and 66. Tag names and text fragments have their own
   * kinds, 68 and 69.
   */
  public void whenEnterDocBlockTag(SourceDocBlockTag sourceDocBlockTag){}
  
  public void whenExitDocBlockTag(SourceDocBlockTag sourceDocBlockTag){}

  public void whenEnterDocInlineTag(SourceDocInlineTag sourceDocInlineTag){}
  
  public void whenExitDocInlineTag(SourceDocInlineTag sourceDocInlineTag){}

  /**
   * Maps a symbol's symKind to its whenEnter hook, then returns the negation of cancelSubtreeFlag.
   * The flag is read after the hook runs, so a cancelSubtree inside the hook applies to the very
   * symbol being entered. A kind with no case, such as 20 or any value above 69, calls no hook but
   * still returns the flag. A symbol whose class does not match the cast for its kind fails with
   * ClassCastException.
   */
  protected final boolean enter(Sym sym) {
    // For example, a symbol with symKind 3 is cast to SourceClass and passed to whenEnterClass. If
    // that override calls cancelSubtree, the return after the switch yields false.
    switch(sym.symKind) {
    case 1: {
      whenEnterAnnotation((SourceAnnotation)sym);
      break;
    }
    case 2: {
      whenEnterBlock((SourceBlock)sym);
      break;
    }
    case 3: {
      whenEnterClass((SourceClass)sym);
      break;
    }
    case 4: {
      whenEnterClassBody((SourceClassBody)sym);
      break;
    }
    case 5: {
      whenEnterInitializer((SourceClassInitializer)sym);
      break;
    }
    // Kind 6 casts to SourceMethod, the same type as kind 19, so only this number selects the
    // constructor hook.
    case 6: {
      whenEnterConstructorDeclaration((SourceMethod)sym);
      break;
    }
    // Kind 7 and kind 9 both cast to SourceFieldDeclaration. Mixing up the numbers would send enum
    // constants to the field hooks without any cast failure to reveal it.
    case 7: {
      whenEnterEnumConstantDeclaration((SourceFieldDeclaration)sym);
      break;
    }
    case 8: {
      whenEnterError((SourceError)sym);
      break;
    }
    case 9: {
      whenEnterFieldDeclaration((SourceFieldDeclaration)sym);
      break;
    }
    case 10: {
      whenEnterFieldVariable((SourceFieldVariable)sym);
      break;
    }
    case 11: {
      whenEnterFile((SourceFile)sym);
      break;
    }
    case 12: {
      whenEnterFormals((SourceFormalParameterList)sym);
      break;
    }
    case 13: {
      whenEnterFormalParameter((SourceFormalParameter)sym);
      break;
    }
    case 14: {
      whenEnterImportDeclaration((SourceImport)sym);
      break;
    }
    case 15: {
      whenEnterInterfacesClause((SourceInterfacesClause)sym);
      break;
    }
    case 16: {
      whenEnterStatementLabel((SourceStatementLabel)sym);
      break;
    }
    case 17: {
      whenEnterLocalVariable((SourceLocalVariable)sym);
      break;
    }
    case 18: {
      whenEnterLocals((SourceLocalVariableDeclaration)sym);
      break;
    }
    case 19: {
      whenEnterMethodDeclaration((SourceMethod)sym);
      break;
    }
    // There is no case for kind 20, so such a symbol goes through enter without calling any hook.
    case 21: {
      whenEnterName((SourceName)sym);
      break;
    }
    case 22: {
      whenEnterPackageDeclaration((SourcePackage)sym);
      break;
    }
    case 23: {
      whenEnterSuperclassClause((SourceSuperclassClause)sym);
      break;
    }
    case 24: {
      whenEnterSwitchLabel((SourceSwitchLabel)sym);
      break;
    }
    case 25: {
      whenEnterThrowsClause((SourceThrowsClause)sym);
      break;
    }
    case 26: {
      whenEnterTypeArgument((SourceTypeArgument)sym);
      break;
    }
    case 27: {
      whenEnterTypeParameter((SourceTypeParameter)sym);
      break;
    }
    case 28: {
      whenEnterTypeRef((SourceTypeReference)sym);
      break;
    }
    case 29: {
      whenEnterAssertStatement((SourceAssertStatement)sym);
      break;
    }
    case 30: {
      whenEnterBlockStatement((SourceBlockStatement)sym);
      break;
    }
    case 31: {
      whenEnterBreakStatement((SourceBreakStatement)sym);
      break;
    }
    case 32: {
      whenEnterCatchStatement((SourceCatchClause)sym);
      break;
    }
    case 33: {
      whenEnterContinueStatement((SourceContinueStatement)sym);
      break;
    }
    case 34: {
      whenEnterDoStatement((SourceDoStatement)sym);
      break;
    }
    case 35: {
      whenEnterElseStatement((SourceElseClause)sym);
      break;
    }
    case 36: {
      whenEnterEmptyStatement((SourceEmptyStatement)sym);
      break;
    }
    case 37: {
      whenEnterExpressionStatement((SourceExpressionStatement)sym);
      break;
    }
    case 38: {
      whenEnterFinallyStatement((SourceFinallyClause)sym);
      break;
    }
    case 39: {
      whenEnterForStatement((SourceForStatement)sym);
      break;
    }
    case 40: {
      whenEnterIfStatement((SourceIfStatement)sym);
      break;
    }
    case 41: {
      whenEnterReturnStatement((SourceReturnStatement)sym);
      break;
    }
    case 42: {
      whenEnterSwitchStatement((SourceSwitchStatement)sym);
      break;
    }
    case 43: {
      whenEnterSynchStatement((SourceSynchStatement)sym);
      break;
    }
    case 44: {
      whenEnterThrowStatement((SourceThrowStatement)sym);
      break;
    }
    case 45: {
      whenEnterTryStatement((SourceTryStatement)sym);
      break;
    }
    case 46: {
      whenEnterWhileStatement((SourceWhileStatement)sym);
      break;
    }
    // Expression kinds start here and run through 62.
    case 47: {
      whenEnterAnnotationExpression((SourceAnnotationExpression)sym);
      break;
    }
    case 48: {
      whenEnterArrayAccessExpression((SourceArrayAccessExpression)sym);
      break;
    }
    case 49: {
      whenEnterAssignmentExpression((SourceAssignmentExpression)sym);
      break;
    }
    case 50: {
      whenEnterDotExpression((SourceDotExpression)sym);
      break;
    }
    case 51: {
      whenEnterInfixExpression((SourceInfixExpression)sym);
      break;
    }
    case 52: {
      whenEnterListExpression((SourceListExpression)sym);
      break;
    }
    case 53: {
      whenEnterLiteralExpression((SourceLiteralExpression)sym);
      break;
    }
    case 54: {
      whenEnterMethodCallExpression((SourceMethodCallExpression)sym);
      break;
    }
    case 55: {
      whenEnterNewArrayExpression((SourceNewArrayExpression)sym);
      break;
    }
    case 56: {
      whenEnterNewClassExpression((SourceNewClassExpression)sym);
      break;
    }
    case 57: {
      whenEnterQuestionExpression((SourceQuestionExpression)sym);
      break;
    }
    case 58: {
      whenEnterSimpleNameExpression((SourceSimpleNameExpression)sym);
      break;
    }
    case 59: {
      whenEnterTypeExpression((SourceTypeExpression)sym);
      break;
    }
    case 60: {
      whenEnterTypecastExpression((SourceTypecastExpression)sym);
      break;
    }
    case 61: {
      whenEnterUnaryExpression((SourceUnaryExpression)sym);
      break;
    }
    case 62: {
      whenEnterWrapperExpression((SourceWrapperExpression)sym);
      break;
    }
    // Doc comment kinds run from 63 to 69.
    case 63: {
      whenEnterDocBlockTag((SourceDocBlockTag)sym);
      break;
    }
    case 64: {
      whenEnterDocComment((SourceDocComment)sym);
      break;
    }
    case 65: {
      whenEnterDocDescription((SourceDocDescription)sym);
      break;
    }
    case 66: {
      whenEnterDocInlineTag((SourceDocInlineTag)sym);
      break;
    }
    case 67: {
      whenEnterDocReference((SourceDocReference)sym);
      break;
    }
    case 68: {
      whenEnterDocTagName((SourceDocTagName)sym);
      break;
    }
    case 69: {
      whenEnterDocTextFragment((SourceDocTextFragment)sym);
      break;
    }
    }
    // The flag is not cleared here, so a cancellation requested during this hook stays true until
    // leave runs.
    return !cancelSubtreeFlag;
  }

  /**
   * Mirrors enter, calling the whenExit hook for the same symKind, with the same casts and the
   * same gap at kind 20. After the hook it clears cancelSubtreeFlag so the cancellation does not
   * carry past this leave. It then returns false only if cancelAll has been called at any point
   * since construction.
   */
  protected final boolean leave(Sym sym) {
    // For example, with kind 11 the SourceFile is passed to whenExitFile. If cancelAll was called
    // in an earlier hook, this hook still runs, and leave then returns false.
    switch(sym.symKind) {
    case 1: {
      whenExitAnnotation((SourceAnnotation)sym);
      break;
    }
    case 2: {
      whenExitBlock((SourceBlock)sym);
      break;
    }
    case 3: {
      whenExitClass((SourceClass)sym);
      break;
    }
    case 4: {
      whenExitClassBody((SourceClassBody)sym);
      break;
    }
    case 5: {
      whenExitInitializer((SourceClassInitializer)sym);
      break;
    }
    // Kind 6 must stay paired with the constructor exit hook, as in enter, so each constructor's
    // enter and exit hooks match.
    case 6: {
      whenExitConstructorDeclaration((SourceMethod)sym);
      break;
    }
    // Kind 7 again shares SourceFieldDeclaration with kind 9, so only the number keeps enum
    // constants out of the field exit hook.
    case 7: {
      whenExitEnumConstantDeclaration((SourceFieldDeclaration)sym);
      break;
    }
    case 8: {
      whenExitError((SourceError)sym);
      break;
    }
    case 9: {
      whenExitFieldDeclaration((SourceFieldDeclaration)sym);
      break;
    }
    case 10: {
      whenExitFieldVariable((SourceFieldVariable)sym);
      break;
    }
    case 11: {
      whenExitFile((SourceFile)sym);
      break;
    }
    case 12: {
      whenExitFormals((SourceFormalParameterList)sym);
      break;
    }
    case 13: {
      whenExitFormalParameter((SourceFormalParameter)sym);
      break;
    }
    case 14: {
      whenExitImportDeclaration((SourceImport)sym);
      break;
    }
    case 15: {
      whenExitInterfacesClause((SourceInterfacesClause)sym);
      break;
    }
    case 16: {
      whenExitStatementLabel((SourceStatementLabel)sym);
      break;
    }
    case 17: {
      whenExitLocalVariable((SourceLocalVariable)sym);
      break;
    }
    case 18: {
      whenExitLocals((SourceLocalVariableDeclaration)sym);
      break;
    }
    case 19: {
      whenExitMethodDeclaration((SourceMethod)sym);
      break;
    }
    // Kind 20 is skipped here as well, keeping enter and leave symmetric: such a symbol gets
    // neither hook.
    case 21: {
      whenExitName((SourceName)sym);
      break;
    }
    case 22: {
      whenExitPackageDeclaration((SourcePackage)sym);
      break;
    }
    case 23: {
      whenExitSuperclassClause((SourceSuperclassClause)sym);
      break;
    }
    case 24: {
      whenExitSwitchLabel((SourceSwitchLabel)sym);
      break;
    }
    case 25: {
      whenExitThrowsClause((SourceThrowsClause)sym);
      break;
    }
    case 26: {
      whenExitTypeArgument((SourceTypeArgument)sym);
      break;
    }
    case 27: {
      whenExitTypeParameter((SourceTypeParameter)sym);
      break;
    }
    case 28: {
      whenExitTypeRef((SourceTypeReference)sym);
      break;
    }
    case 29: {
      whenExitAssertStatement((SourceAssertStatement)sym);
      break;
    }
    case 30: {
      whenExitBlockStatement((SourceBlockStatement)sym);
      break;
    }
    case 31: {
      whenExitBreakStatement((SourceBreakStatement)sym);
      break;
    }
    case 32: {
      whenExitCatchStatement((SourceCatchClause)sym);
      break;
    }
    case 33: {
      whenExitContinueStatement((SourceContinueStatement)sym);
      break;
    }
    case 34: {
      whenExitDoStatement((SourceDoStatement)sym);
      break;
    }
    case 35: {
      whenExitElseStatement((SourceElseClause)sym);
      break;
    }
    case 36: {
      whenExitEmptyStatement((SourceEmptyStatement)sym);
      break;
    }
    case 37: {
      whenExitExpressionStatement((SourceExpressionStatement)sym);
      break;
    }
    case 38: {
      whenExitFinallyStatement((SourceFinallyClause)sym);
      break;
    }
    case 39: {
      whenExitForStatement((SourceForStatement)sym);
      break;
    }
    case 40: {
      whenExitIfStatement((SourceIfStatement)sym);
      break;
    }
    case 41: {
      whenExitReturnStatement((SourceReturnStatement)sym);
      break;
    }
    case 42: {
      whenExitSwitchStatement((SourceSwitchStatement)sym);
      break;
    }
    case 43: {
      whenExitSynchStatement((SourceSynchStatement)sym);
      break;
    }
    case 44: {
      whenExitThrowStatement((SourceThrowStatement)sym);
      break;
    }
    case 45: {
      whenExitTryStatement((SourceTryStatement)sym);
      break;
    }
    case 46: {
      whenExitWhileStatement((SourceWhileStatement)sym);
      break;
    }
    // Expression exit hooks use the same kinds, 47 to 62, as their enter counterparts.
    case 47: {
      whenExitAnnotationExpression((SourceAnnotationExpression)sym);
      break;
    }
    case 48: {
      whenExitArrayAccessExpression((SourceArrayAccessExpression)sym);
      break;
    }
    case 49: {
      whenExitAssignmentExpression((SourceAssignmentExpression)sym);
      break;
    }
    case 50: {
      whenExitDotExpression((SourceDotExpression)sym);
      break;
    }
    case 51: {
      whenExitInfixExpression((SourceInfixExpression)sym);
      break;
    }
    case 52: {
      whenExitListExpression((SourceListExpression)sym);
      break;
    }
    case 53: {
      whenExitLiteralExpression((SourceLiteralExpression)sym);
      break;
    }
    case 54: {
      whenExitMethodCallExpression((SourceMethodCallExpression)sym);
      break;
    }
    case 55: {
      whenExitNewArrayExpression((SourceNewArrayExpression)sym);
      break;
    }
    case 56: {
      whenExitNewClassExpression((SourceNewClassExpression)sym);
      break;
    }
    case 57: {
      whenExitQuestionExpression((SourceQuestionExpression)sym);
      break;
    }
    case 58: {
      whenExitSimpleNameExpression((SourceSimpleNameExpression)sym);
      break;
    }
    case 59: {
      whenExitTypeExpression((SourceTypeExpression)sym);
      break;
    }
    case 60: {
      whenExitTypecastExpression((SourceTypecastExpression)sym);
      break;
    }
    case 61: {
      whenExitUnaryExpression((SourceUnaryExpression)sym);
      break;
    }
    case 62: {
      whenExitWrapperExpression((SourceWrapperExpression)sym);
      break;
    }
    // Doc exit hooks use kinds 63 to 69, matching enter case by case.
    case 63: {
      whenExitDocBlockTag((SourceDocBlockTag)sym);
      break;
    }
    case 64: {
      whenExitDocComment((SourceDocComment)sym);
      break;
    }
    case 65: {
      whenExitDocDescription((SourceDocDescription)sym);
      break;
    }
    case 66: {
      whenExitDocInlineTag((SourceDocInlineTag)sym);
      break;
    }
    case 67: {
      whenExitDocReference((SourceDocReference)sym);
      break;
    }
    case 68: {
      whenExitDocTagName((SourceDocTagName)sym);
      break;
    }
    case 69: {
      whenExitDocTextFragment((SourceDocTextFragment)sym);
      break;
    }

    }
    //Reset cancelSubTree
    cancelSubtreeFlag=false;
    // Unlike the subtree flag, cancelAllFlag is not reset here, so every later leave on this
    // visitor also returns false.
    return !cancelAllFlag;
  }

  /**
   * Starts with data null and both flags clear. A subclass constructor runs after this one, so it
   * may give data an initial value without it being overwritten.
   */
  public SourceVisitor() {
    initState();
  }
}
