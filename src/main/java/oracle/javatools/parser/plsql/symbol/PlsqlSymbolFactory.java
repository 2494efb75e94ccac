/*
 * Builds parse-tree symbols for PL/SQL syntax codes and, once each is complete, links it into its
 * parent's structure. createSymbol picks a PlsqlSymbol subclass by code and sets the parent and
 * offsets. finishSymbol (directly, from a closing token, or through forceFinishSymbol) attaches
 * the symbol to the right owner by code, then calls its doneParsing hook. Expression wrappers are
 * pooled: reclaimWrapper pushes them onto a per-factory stack, and SYNTAX_EXPRESSION creation pops
 * from it before allocating. A ClassCastException during linking is reported as an internal error,
 * and a NullPointerException is reported as a skipping syntax error.
 */
package oracle.javatools.parser.plsql.symbol;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.SyntaxToken;
import oracle.javatools.parser.plsql.PlsqlSyntaxCodes;
import oracle.javatools.parser.plsql.PlsqlSyntaxRecognizer;
import oracle.javatools.parser.util.SimpleStack;

public class PlsqlSymbolFactory implements PlsqlSyntaxCodes {
  /**
   * Stack of reclaimed wrappers, so the most recently reclaimed one is handed out first.
   */
  private SimpleStack freeWrappers = new SimpleStack();

  /**
   * Pops the top wrapper and resets it to the new code with refurbish; returns null when the pool
   * is empty so the caller allocates instead.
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
   * A wrapper pushed here may be handed out again by the next createSymbol for code SYNTAX_EXPRESSION, so the
   * caller must stop using it.
   */
  void reclaimWrapper(ExpressionWrapper wrapper) {
    freeWrappers.push(wrapper);
  }
  
  /**
   * Builds and attaches an error symbol in one step, with no finishSymbol call: its text is the
   * token's context string, its offsets and data value come from the token, and it is registered
   * in the CommonRoot's error list.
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
   * Codes not listed fall to a plain PlsqlSymbol. For example, SYNTAX_PROCEDURE and
   * SYNTAX_FUNCTION both give a FunctionSymbol that keeps its own code. The end offset set here is
   * provisional, since the finishSymbol overloads taking a token or an offset overwrite it.
   */
  public PlsqlSymbol createSymbol(int symbolCode, int startOffset, int endOffset, PlsqlSymbol parent) {
    PlsqlSymbol s;

    switch(symbolCode) {
    case PlsqlSymbol.SYNTAX_ROOT:
      s= new CommonRoot();
      break;
    case SYNTAX_PLSQL_ROOT:
      s= new RootSymbol();
      // For this code the parent must not be null, because its code is read to decide whether a
      // CommonRoot should hold this as its root.
      if(parent.code == PlsqlSymbol.SYNTAX_ROOT)
        ((CommonRoot)parent).setRoot((RootSymbol)s);
      break;
    case SYNTAX_PACKAGE:
      s= new PackageSymbol(symbolCode);
      break;
    case SYNTAX_PROCEDURE:
    case SYNTAX_FUNCTION:
      s= new FunctionSymbol(symbolCode);
      break;
    case SYNTAX_PARAMETER:
    case SYNTAX_TYPE_DECL:
    case SYNTAX_ITEM_DECL:
      s= new VariableSymbol(symbolCode);
      break;
    case SYNTAX_BLOCK:
      s= new CodeBlockSymbol(symbolCode);
      break;
    case SYNTAX_EXCEPTION_HANDLER:
    case SYNTAX_BLOCK_STATEMENT:
    case SYNTAX_LOOP_STATEMENT:
    case SYNTAX_EXP_STATEMENT:
    case SYNTAX_ELSE_CLAUSE:
      s= new Statement(symbolCode);
      break;
    case SYNTAX_IF_STATEMENT:
    case SYNTAX_ELSIF_CLAUSE:
    case SYNTAX_WHILE_LOOP:
    case SYNTAX_FOR_LOOP:
      s= new CompoundStatement(symbolCode);
      break;
    case SYNTAX_LOOP:
      s= new CodeBlockSymbol(symbolCode);
      break;
    case SYNTAX_TYPE_TABLE_DECL:
    case SYNTAX_TYPE_CURSOR_DECL:
    case SYNTAX_TYPE_RECORD_DECL:
    case SYNTAX_TYPE_VARRAY_DECL:
    case SYNTAX_DATATYPE:
      s= new TypeSymbol(symbolCode);
      break;
    case SYNTAX_EXPRESSION:
      // Code SYNTAX_EXPRESSION reuses a pooled wrapper when one is free, so the result may be a previously used
      // object.
      ExpressionWrapper wrapper= getNewExpressionWrapper(symbolCode);
      // A wrapper directly under a SYNTAX_ROOT parent becomes that CommonRoot's root, just as a
      // SYNTAX_PLSQL_ROOT symbol does.
      if(parent.code == PlsqlSymbol.SYNTAX_ROOT)
        ((CommonRoot)parent).setRoot(wrapper);
      s = wrapper;
          break;
    case SYNTAX_UNPARSED_EXPRESSION:
    case SYNTAX_SELECT_EXPRESSION:
    case SYNTAX_INSERT_EXPRESSION:
    case SYNTAX_PRIMARY_NAME:
    case SYNTAX_LITERAL:
    case SYNTAX_SIMPLE_NAME:
    case SYNTAX_SCHEMA_NAME:
      s= new NameSymbol(symbolCode);
      break;
    case SYNTAX_PAREN_EXPRESSION:
    case SYNTAX_PRIMARY:
    case SYNTAX_ARGUMENTS:
      s= new ExpressionList(symbolCode,this);
      break;
    case SYNTAX_SQL_EXPRESSION:
    case SYNTAX_PREFIX_OPERATOR:
    case SYNTAX_INFIX_OPERATOR:
    case SYNTAX_SPECIAL_OPERATOR:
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
   * Any exception escaping the finishing step gives false instead of propagating.
   * ClassCastException and NullPointerException are already caught and reported inside
   * finishSymbol, so those cases still return true.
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

  /**
   * The closing token supplies the final end offset and data value before the symbol is linked.
   */
  public void finishSymbol(PlsqlSymbol s, SyntaxToken token, ReadTextBuffer buf) {
    s.endOffset= token.getEndOffset();
    s.dataValue= token.getDataValue();
    finishSymbol(s, buf);
  }

  /**
   * Codes with no case here get no linking and only the doneParsing call, which runs after any
   * attachment.
   */
  public void finishSymbol(PlsqlSymbol s, ReadTextBuffer buf) {
    try {
      PlsqlSymbol ancestor;

      PlsqlSymbol parent;
      
      parent= s.parent;
      switch (s.code) {
        // parameters are added to the function that owns their parameter list
      case SYNTAX_PARAMETER:
        // A parameter's parent is its parameter list, so the owning function is the grandparent;
        // parameters under anything else stay unattached.
        if (parent.parent instanceof FunctionSymbol) {
          ((FunctionSymbol)parent.parent).addParameter((VariableSymbol)s);
        }
        break;

      case SYNTAX_BLOCK:
	if(parent.code == SYNTAX_PLSQL_ROOT) { }
	else  {
	  // A block nested in a Statement becomes that statement's block, while a block directly under
	  // SYNTAX_PLSQL_ROOT is not attached here.
	  if(parent instanceof Statement) 
	    ((Statement)parent).setBlock((CodeBlockSymbol)s);
	}
        break;

        //statements are added to their enclosing code block
      case SYNTAX_BLOCK_STATEMENT:
      case SYNTAX_LOOP_STATEMENT:
      case SYNTAX_EXP_STATEMENT:
      case SYNTAX_IF_STATEMENT:
      case SYNTAX_WHILE_LOOP:
      case SYNTAX_FOR_LOOP:
        // Walks up the parent chain to the nearest CodeBlockSymbol, which may also be a
        // SYNTAX_LOOP block. If none is found the statement is not added anywhere.
        for(ancestor= parent; ancestor != null && !(ancestor instanceof CodeBlockSymbol); ancestor=ancestor.parent) {}
        if(ancestor != null)
          ((CodeBlockSymbol)ancestor).addStatement((Statement)s);
        break;

        //else clauses belong to their compound statement
      case SYNTAX_ELSIF_CLAUSE:
      case SYNTAX_ELSE_CLAUSE:
        ((CompoundStatement)parent).addElseClause((Statement)s);
        break;
      case SYNTAX_LOOP:
        if(parent instanceof Statement)
          ((Statement)parent).setBlock((CodeBlockSymbol)s);
        break;
      case SYNTAX_TYPE_DECL:
        ((CodeBlockSymbol)parent).addType((VariableSymbol)s);
        break;
      case SYNTAX_TYPE_TABLE_DECL:
      case SYNTAX_TYPE_CURSOR_DECL:
      case SYNTAX_TYPE_RECORD_DECL:
      case SYNTAX_TYPE_VARRAY_DECL:
      case SYNTAX_DATATYPE:
        // Code SYNTAX_FUNCTION parents take this as a return type; variable parents take it as their declared
        // type.
        if(parent.code == SYNTAX_FUNCTION) {
          ((FunctionSymbol)parent).setReturnType((TypeSymbol)s);
        }
        else if(parent instanceof VariableSymbol) {
          ((VariableSymbol)parent).useType((TypeSymbol)s);
          ((TypeSymbol)s).recordName(buf);
        }
	((TypeSymbol)s).recordName(buf);
        break;

      case SYNTAX_ITEM_DECL:
        ((CodeBlockSymbol)parent).addVariable((VariableSymbol)s);
        break;
      case SYNTAX_UNPARSED_EXPRESSION:
      case SYNTAX_SELECT_EXPRESSION:
      case SYNTAX_INSERT_EXPRESSION:
      case SYNTAX_PRIMARY_NAME:
      case SYNTAX_LITERAL:
      case SYNTAX_SIMPLE_NAME:
      case SYNTAX_SCHEMA_NAME:
	// Nameable parents take the first name; a code SYNTAX_FOR_LOOP parent records it as its variable name
	// instead. A later name, such as an unparsed default value (SYNTAX_UNPARSED_EXPRESSION), does not replace it.
	if(parent instanceof Nameable) {
	  if(((Nameable)parent).getName() == null)
	    ((Nameable)parent).setName((NameSymbol)s);
	}
	else if(parent.code == SYNTAX_FOR_LOOP && ((CompoundStatement)parent).getVariableName() == null)
	  ((CompoundStatement)parent).setVariableName((NameSymbol)s);
        ((NameSymbol)s).recordName(buf);
        break;
      }
      s.doneParsing();            // provide a hook for completing the symbology
    }
    catch (ClassCastException e) {
      // Reports on the parent first, inside its own guard because the parent may be null; then the
      // symbol itself gets the error.
      try {
        s.parent.internalError("I'm the parent");
      }
      catch (Exception e1) {
      }
      s.internalError("Class cast exception during finishSymbol");
    }
    catch (NullPointerException e) {
      // A broken link, such as a missing parent or grandparent, is turned into a syntax error on
      // the symbol rather than ending the parse.
      s.reportSyntaxError(PlsqlSyntaxRecognizer.SYNTAXERR_SKIPPING);
    }
  }
}
