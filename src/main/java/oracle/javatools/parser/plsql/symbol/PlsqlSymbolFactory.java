package oracle.javatools.parser.plsql.symbol;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.SyntaxToken;
import oracle.javatools.parser.plsql.PlsqlSyntaxCodes;
import oracle.javatools.parser.plsql.PlsqlSyntaxRecognizer;
import oracle.javatools.parser.util.SimpleStack;

/**
 * Builds parse-tree symbols from syntax codes and links each finished symbol into its parent;
 * expression wrappers are pooled here for reuse.
 */
public class PlsqlSymbolFactory implements PlsqlSyntaxCodes {
  private SimpleStack freeWrappers = new SimpleStack();

  /**
   * Returns a pooled wrapper re-initialised with the new code, or null when the pool is empty.
   */
  private ExpressionWrapper getRefurbishedWrapper(int newCode) {
    int size = freeWrappers.size();
    if (size > 0) {
      int i = size-1;
      ExpressionWrapper wrapper = (ExpressionWrapper)freeWrappers.pop();
      wrapper.refurbish(newCode);
      return wrapper;
    }
    return null;
  }

  private ExpressionWrapper getNewExpressionWrapper(int newCode) {
    ExpressionWrapper wrapper = getRefurbishedWrapper(newCode);
    if (wrapper != null) {
      return wrapper;
    }
    return new ExpressionWrapper(newCode, this);
  }

  /**
   * A wrapper pushed here may be handed out again by the next createSymbol for code 600, so the
   * caller must stop using it.
   */
  void reclaimWrapper(ExpressionWrapper wrapper) {
    freeWrappers.push(wrapper);
  }
  
  /**
   * Error symbols are registered with the common root immediately, so they need no later
   * finishSymbol call.
   */
  public PlsqlSymbol createAndFinishErrorSymbol(SyntaxToken token, CommonRoot parent) {
    ErrorSymbol s= new ErrorSymbol(token.getContextString());
    s.parent= parent;
    s.startOffset= token.getStartOffset();
    s.endOffset= token.getEndOffset();
    s.dataValue= token.getDataValue();
    parent.addError(s);
    return s;
  }

  public PlsqlSymbol createSymbol(SyntaxToken token, PlsqlSymbol parent) {
    return createSymbol(token.getCode(), token.getStartOffset(), token.getEndOffset(), parent);
  }
    
  /**
   * Codes not listed fall through to a plain PlsqlSymbol. Offsets and parent are set after
   * construction for every code, pooled wrappers included.
   */
  public PlsqlSymbol createSymbol(int symbolCode, int startOffset, int endOffset, PlsqlSymbol parent) {
    PlsqlSymbol s;

    switch(symbolCode) {
    case 10:
      s= new CommonRoot();
      break;
    case 25:
      s= new RootSymbol();
      // A root created directly under the common root is registered at once; doneParsing registers
      // it again once its arrays are built.
      if(parent.code == 10)
        ((CommonRoot)parent).setRoot((RootSymbol)s);
      break;
    case 110:
      s= new PackageSymbol(symbolCode);
      break;
    case 140:
    case 150:
      s= new FunctionSymbol(symbolCode);
      break;
    case 156:
    case 510:
    case 550:
      s= new VariableSymbol(symbolCode);
      break;
    case 200:
      s= new CodeBlockSymbol(symbolCode);
      break;
    case 250:
    case 311:
    case 312:
    case 313:
    case 332:
      s= new Statement(symbolCode);
      break;
    case 330:
    case 331:
    case 351:
    case 352:
      s= new CompoundStatement(symbolCode);
      break;
    case 350:
      s= new CodeBlockSymbol(symbolCode);
      break;
    case 511:
    case 512:
    case 513:
    case 514:
    case 1010:
      s= new TypeSymbol(symbolCode);
      break;
    case 600:
      // Code 600 reuses a pooled wrapper when one is free, so the result may be a previously used
      // object.
      ExpressionWrapper wrapper= getNewExpressionWrapper(symbolCode);
      if(parent.code == 10)
        ((CommonRoot)parent).setRoot(wrapper);
      s = wrapper;
          break;
    case 601:
    case 631:
    case 632:
    case 752:
    case 753:
    case 1002:
    case 1003:
      s= new NameSymbol(symbolCode);
      break;
    case 610:
    case 750:
    case 760:
      s= new ExpressionList(symbolCode,this);
      break;
    case 630:
    case 711:
    case 712:
    case 713:
      s= new ExpressionSymbol(symbolCode,this);
      break;
    default:
      s= new PlsqlSymbol(symbolCode);
    }
    s.parent= parent;
    s.startOffset= startOffset;
    s.endOffset= endOffset;
    return s;
  }

  /**
   * Returns false instead of throwing if linking the symbol fails; the end offset stays updated
   * either way.
   */
  public boolean forceFinishSymbol(PlsqlSymbol s, int endOffset, ReadTextBuffer buf) {
    try {
      s.endOffset = endOffset;
      finishSymbol(s, buf);
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  public void finishSymbol(PlsqlSymbol s, SyntaxToken token, ReadTextBuffer buf) {
    s.endOffset= token.getEndOffset();
    s.dataValue= token.getDataValue();
    finishSymbol(s, buf);
  }

  /**
   * Attaches a completed symbol to the right owner according to its code, then calls its
   * doneParsing hook. Wrong-shaped trees are reported on the symbol rather than thrown.
   */
  public void finishSymbol(PlsqlSymbol s, ReadTextBuffer buf) {
    try {
      PlsqlSymbol ancestor;

      PlsqlSymbol parent;
      
      parent= s.parent;
      switch (s.code) {
        // parameters are added to the function that owns their parameter list
      case 156:
        // The direct parent is the parameter list, so the owning function is the grandparent.
        if (parent.parent instanceof FunctionSymbol) {
          ((FunctionSymbol)parent.parent).addParameter((VariableSymbol)s);
        }
        break;

      case 200:
	if(parent.code == 25) { }
	else  {
	  if(parent instanceof Statement) 
	    ((Statement)parent).setBlock((CodeBlockSymbol)s);
	}
        break;

        //statements are added to their enclosing code block
      case 311:
      case 312:
      case 313:
      case 330:
      case 351:
      case 352:
        // Walks up to the nearest code block; a statement with no enclosing block is left
        // unattached.
        for(ancestor= parent; ancestor != null && !(ancestor instanceof CodeBlockSymbol); ancestor=ancestor.parent) {}
        if(ancestor != null)
          ((CodeBlockSymbol)ancestor).addStatement((Statement)s);
        break;

        //else clauses belong to their compound statement
      case 331:
      case 332:
        ((CompoundStatement)parent).addElseClause((Statement)s);
        break;
      case 350:
        if(parent instanceof Statement)
          ((Statement)parent).setBlock((CodeBlockSymbol)s);
        break;
      case 510:
        ((CodeBlockSymbol)parent).addType((VariableSymbol)s);
        break;
      case 511:
      case 512:
      case 513:
      case 514:
      case 1010:
        // Code 150 parents take this as a return type; variable parents take it as their declared
        // type.
        if(parent.code == 150) {
          ((FunctionSymbol)parent).setReturnType((TypeSymbol)s);
        }
        else if(parent instanceof VariableSymbol) {
          ((VariableSymbol)parent).useType((TypeSymbol)s);
          ((TypeSymbol)s).recordName(buf);
        }
	((TypeSymbol)s).recordName(buf);
        break;

      case 550:
        ((CodeBlockSymbol)parent).addVariable((VariableSymbol)s);
        break;
      case 601:
      case 631:
      case 632:
      case 752:
      case 753:
      case 1002:
      case 1003:
	// Nameable parents take the first name; a code 352 parent records it as its variable name
	// instead. A later name, such as an unparsed default value (601), does not replace it.
	if(parent instanceof Nameable) {
	  if(((Nameable)parent).getName() == null)
	    ((Nameable)parent).setName((NameSymbol)s);
	}
	else if(parent.code == 352 && ((CompoundStatement)parent).getVariableName() == null)
	  ((CompoundStatement)parent).setVariableName((NameSymbol)s);
        ((NameSymbol)s).recordName(buf);
        break;
      }
      s.doneParsing();            // provide a hook for completing the symbology
    }
    catch (ClassCastException e) {
      try {
        s.parent.internalError("I'm the parent");
      }
      catch (Exception e1) {
      }
      s.internalError("Class cast exception during finishSymbol");
    }
    catch (NullPointerException e) {
      s.reportSyntaxError(PlsqlSyntaxRecognizer.SYNTAXERR_SKIPPING);
    }
  }
}
