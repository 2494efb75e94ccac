/*
 * Builds symbol-tree nodes from syntax codes and token offsets, then links each node into its
 * relatives when it is finished. Parameters go into functions, statements into the nearest
 * enclosing code block, types into functions or variables, and names into nameable parents.
 * createSymbol only sets the class, parent and offsets, and finishSymbol does all the wiring, so a
 * child's parent must already exist and hold the right class when the child is finished. Code 600
 * wrappers are taken from a stack of reclaimed wrappers before new ones are allocated.
 */
package oracle.javatools.parser.plsql.old.symbol;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.SyntaxToken;
import oracle.javatools.parser.plsql.old.PlsqlSyntaxCodes;
import oracle.javatools.parser.plsql.old.PlsqlSyntaxRecognizer;
import oracle.javatools.parser.util.SimpleStack;

// Creates the various symbols of the symbol tree and finishes them once
// parsed. Expression wrappers handed back to the factory are kept for reuse.
public class PlsqlSymbolFactory implements PlsqlSyntaxCodes
{
  //
  // The following fields are used to support the reuse of ExpressionWrapper
  // objects. getNewExpressionWrapper takes a wrapper from the freeWrappers
  // collection when one is available; reclaimWrapper puts a wrapper back.
  //
  private SimpleStack freeWrappers;

  /**
   * Called only from the constructor, so the reuse stack starts empty for each factory.
   */
  private void initFields()
  {
    freeWrappers = new SimpleStack();
  } // initFields();


  /**
   * Pops the most recently reclaimed wrapper and resets it to the requested code. It returns null
   * when the stack is empty, which tells getNewExpressionWrapper to allocate a new one.
   */
  private ExpressionWrapper getRefurbishedWrapper(int syntaxCode)
  {
    int nFreeExpressions = freeWrappers.size();
    if (nFreeExpressions > 0)
    {
      int index = nFreeExpressions - 1;
      ExpressionWrapper reused =
        (ExpressionWrapper)(freeWrappers.pop());
      reused.refurbish(syntaxCode);
      return reused;
    } // if (nFreeExpressions > 0)
    return null;
  } // getRefurbishedWrapper()


  private ExpressionWrapper getNewExpressionWrapper(int syntaxCode)
  {
    ExpressionWrapper refurbished = getRefurbishedWrapper(syntaxCode);
    if (refurbished != null)
      return refurbished;
    ExpressionWrapper newGuy = new ExpressionWrapper(syntaxCode, this);
    return newGuy;
  } // getNewExpressionWrapper()


  /**
   * Pushes with no duplicate check, so a wrapper pushed twice is handed out to two later
   * getNewExpressionWrapper calls.
   */
  void reclaimWrapper(ExpressionWrapper e)
  {
    freeWrappers.push(e);
  } // reclaimWrapper()


  public PlsqlSymbolFactory()
  {
    initFields();
  } // constructor()


  /**
   * Copies the token's context string, offsets and data value, then registers the symbol with
   * root.addError. Because the symbol is complete here, no finishSymbol call follows.
   */
  public PlsqlSymbol createAndFinishErrorSymbol(SyntaxToken token,
                                                CommonRoot root)
  {
    ErrorSymbol newSymbol = new ErrorSymbol(token.getContextString());
    newSymbol.parent = root;
    newSymbol.startOffset = token.getStartOffset();
    newSymbol.endOffset = token.getEndOffset();
    newSymbol.dataValue = token.getDataValue();
    root.addError(newSymbol);
    return newSymbol;
  } // createAndFinishErrorSymbol()


  public PlsqlSymbol createSymbol(SyntaxToken token, PlsqlSymbol parent)
  {
    return createSymbol(token.getCode(), token.getStartOffset(),
                        token.getEndOffset(), parent);
  } // createSymbol()

  /**
   * Unlisted codes fall to the default branch and get a plain PlsqlSymbol, so a new code needs its
   * own case to get a specialised class.
   */
  public PlsqlSymbol createSymbol(int syntaxCode, int startOffset,
    									            int endOffset, PlsqlSymbol parent)
  {
    PlsqlSymbol symbol;
    switch (syntaxCode)
    {
      case 10:
        symbol = new CommonRoot();
        break;
      case 25:
        symbol = new RootSymbol();
        // This check reads parent.code, so creating a code 25 symbol needs a non-null parent.
        // Under a code 10 parent, the new RootSymbol becomes that CommonRoot's root immediately.
        if (parent.code == 10)
          ((CommonRoot)parent).setRoot((RootSymbol)symbol);
        break;
      case 110:
        symbol = new PackageSymbol(syntaxCode);
        break;
      case 140:
      case 150:
        symbol = new FunctionSymbol(syntaxCode);
        break;
      case 156:
      case 510:
      case 550:
        symbol = new VariableSymbol(syntaxCode);
        break;
      case 200:
        symbol = new CodeBlockSymbol(syntaxCode);
        break;
      case 250:
      case 311:
      case 312:
      case 313:
      case 332:
        symbol = new Statement(syntaxCode);
        break;
      case 330:
      case 331:
      case 351:
      case 352:
        symbol = new CompoundStatement(syntaxCode);
        break;
      case 350:
        symbol = new CodeBlockSymbol(syntaxCode);
        break;
      case 511:
      case 512:
      case 513:
      case 514:
      case 1010:
        symbol = new TypeSymbol(syntaxCode);
        break;
      case 600:
        // The result may be a reused wrapper; the assignments after the switch overwrite its old
        // parent and offsets.
        symbol = getNewExpressionWrapper(syntaxCode);
        // As with code 25, the parent must be non-null; a wrapper under a code 10 parent becomes
        // the CommonRoot's root.
        if (parent.code == 10)
        {
          ((CommonRoot)parent).setRoot((ExpressionWrapper)symbol);
        } // if (parent.code == 10)
        break;
      case 601:
      case 631:
      case 632:
      case 752:
      case 753:
      case 1002:
      case 1003:
        symbol = new NameSymbol(syntaxCode);
        break;
      case 610:
      case 750:
      case 760:
        // In the symbol tree, at least, there is no real difference between
        // these three kinds of expressions.
        symbol = new ExpressionList(syntaxCode, this);
        break;
      case 630:
      case 711:
      case 712:
      case 713:
        // Here again, no real difference between these kinds of
        // expressions, at least in the symbol tree.
        symbol = new ExpressionSymbol(syntaxCode, this);
        break;
      default:
        symbol = new PlsqlSymbol(syntaxCode);
        break;
    } // switch (syntaxCode)
    // Runs for every case, so every created symbol gets its parent and span here.
    symbol.parent = parent;
    symbol.startOffset = startOffset;
    symbol.endOffset = endOffset;
    return symbol;
  } // createSymbol()


  /**
   * Sets the end offset directly instead of taking it from a token, and leaves dataValue
   * unchanged. It returns false only when finishSymbol lets an exception escape, since
   * finishSymbol handles class-cast and null-pointer failures itself.
   */
  public boolean forceFinishSymbol(PlsqlSymbol symbol, int endOffset,
    								               ReadTextBuffer buffer)
  {
    try
    {
      symbol.endOffset = endOffset;
      finishSymbol(symbol, buffer);
      return true;
    }
    catch (Exception e)
    {
      return false;
    } // catch (Exception e)
  } // forceFinishSymbol()


  /**
   * Takes the end offset and data value from the closing token before the shared finishing step.
   */
  public void finishSymbol(PlsqlSymbol symbol, SyntaxToken token,
    								         ReadTextBuffer buffer)
  {
    symbol.endOffset = token.getEndOffset();
    symbol.dataValue = token.getDataValue();
    finishSymbol(symbol, buffer);
  } // finishSymbol()


  public void finishSymbol(PlsqlSymbol symbol, ReadTextBuffer buffer)
  {
    try
    {
      PlsqlSymbol parent = symbol.parent;
      switch (symbol.code)
      {
        case 156:
          // A parameter is attached two levels up, because its direct parent is an intermediate
          // node under the FunctionSymbol.
          if (parent.parent instanceof FunctionSymbol)
            ((FunctionSymbol)(parent.parent)).addParameter(
            															(VariableSymbol)symbol);
          break;
        case 200:
          // A code 200 block is set on a Statement parent only when that parent is not code 25.
          if (parent.code != 25
            	&& (parent instanceof Statement))
            ((Statement)parent).setBlock((CodeBlockSymbol)symbol);
          break;
        case 311:
        case 312:
        case 313:
        case 330:
        case 351:
        case 352:
          {
            // Walks up the parent chain to the nearest CodeBlockSymbol. If none is found before
            // the chain ends, the statement is not recorded anywhere.
            PlsqlSymbol p = parent;
            while (p != null && !(p instanceof CodeBlockSymbol))
              p = p.parent;
            if (p != null)
              ((CodeBlockSymbol)p).addStatement((Statement)symbol);
          } // case
          break;
        case 331:
        case 332:
          ((CompoundStatement)parent).addElseClause((Statement)symbol);
          break;
        case 350:
          if (parent instanceof Statement)
            ((Statement)parent).setBlock((CodeBlockSymbol)symbol);
          break;
        case 510:
          ((CodeBlockSymbol)parent).addType((VariableSymbol)symbol);
          break;
        case 511:
        case 512:
        case 513:
        case 514:
        case 1010:
          // Under a code 150 function the type becomes its return type; under a variable it
          // becomes the variable's type. recordName runs in every branch.
          if (parent.code == 150)
            ((FunctionSymbol)parent).setReturnType((TypeSymbol)symbol);
          else if (parent instanceof VariableSymbol)
          {
            ((VariableSymbol)parent).useType((TypeSymbol)symbol);
            ((TypeSymbol)symbol).recordName(buffer);
          } // else if (parent instanceof VariableSymbol)
          ((TypeSymbol)symbol).recordName(buffer);
          break;
        case 550:
          ((CodeBlockSymbol)parent).addVariable(
            										(VariableSymbol)symbol);
          break;
        case 601:
        case 631:
        case 632:
        case 752:
        case 753:
        case 1002:
        case 1003:
          // Nameable parents take the name. A code 352 parent (TYPE_FOR) takes it as its loop
          // variable name instead.
          if (parent instanceof Nameable)
            ((Nameable)parent).setName((NameSymbol)symbol);
          else if (parent.code == 352)
            ((CompoundStatement)parent).setVariableName((NameSymbol)symbol);
          ((NameSymbol)symbol).recordName(buffer);
          break;
      } // switch (symbol.code)
      // Skipped when either exception below is thrown, so a failed symbol is never marked done.
      symbol.doneParsing();
    } // try
    catch (ClassCastException e)
    {
      try
      {
        // Wrapped separately because the parent itself may be null; this report is best effort.
        symbol.parent.internalError("I'm the parent");
      } // try
      catch (Exception ex) { } // catch (Exception ex)
      symbol.internalError("Class cast exception during finishSymbol");
    } // catch (ClassCastException e)
    catch (NullPointerException npe)
    {
      // A null along the parent chain, such as a missing parent or grandparent, is reported as a
      // skipping syntax error on this symbol.
      symbol.reportSyntaxError(PlsqlSyntaxRecognizer.SYNTAXERR_SKIPPING);
    } // catch (NullPointerException npe)
  } // finishSymbol()

} // class PlsqlSymbolFactory
