package oracle.javatools.parser.plsql.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;
import oracle.javatools.parser.util.SimpleStack;

/**
 * An expression wrapper is a PL/SQL expression in a symbol tree.<p>
 *<a name="CODE_MODEL" shape="rect" ></a> <p>
 * During parsing the expression wrapper will collect together operands
 * and operators and arrange them into a valid expression tree using
 * operator precedence rules.  When finished the resulting tree becomes
 * the first operand of this wrapper, which is then replaced by it.<p>
 *
 * The ExpressionWrapper implements the more generic ErrorReporter
 * interface.<p>
*/
public class ExpressionWrapper extends ExpressionSymbol implements ErrorReporter {
  /**
   * Holds operands and operators in source order until doneParsing turns them into one tree.
   */
  ExpressionStack estack = new ExpressionStack();
  private ErrorSymbol[] errorArray;

  ExpressionWrapper(int code, PlsqlSymbolFactory factory) {
    super(code, factory);
  }

  /**
   * Resets a reused wrapper to match a new one. The stack throws unless process has already freed
   * its list, so only wrappers that finished doneParsing can be refurbished.
   */
  void refurbish(int code) {
    if (verboseOutput(VERBOSE_RECYCLING)) {
      System.out.println("Refurbishing...");
    }
    // Internal hack, avoids massive object cycling.
    this.code = code;
    firstOperand = null;
    secondOperand = null;
    thirdOperand = null;
    setName(null);
    estack.refurbish();
  }

  void addOperand(ExpressionSymbol symbol) {
    estack.add(symbol);
  }

  /**
   * process must run before generate, and the popped root becomes firstOperand. A statement parent
   * receives that root, not the wrapper. An expression parent receives the wrapper and unwraps it
   * itself. parent must be non-null, or the SYNTAX_ROOT test throws.
   */
  void doneParsing() {
    estack.process();
    firstOperand = estack.generate();
    if (parent instanceof ExpressionSymbol) {
      ((ExpressionSymbol) parent).addOperand(this);
    } else if (parent instanceof Statement) {
      ((Statement) parent).setExpression(firstOperand);
      recycleExpression(this);
    } else if (parent.code == SYNTAX_ROOT) {
      ((CommonRoot) parent).setRoot(this);
    }
  }

  /**
   * errorArray stays null until CommonRoot calls setErrors; until then both accessors report no
   * errors instead of null.
   */
  public boolean hasErrors() {
    if (errorArray == null) {errorArray = ErrorSymbol.EMPTY_ARRAY;}
    return errorArray.length > 0;
  }

  public ErrorSymbol[] getErrors() {
    if (errorArray == null) {errorArray = ErrorSymbol.EMPTY_ARRAY;}
    return errorArray;
  }

  public void setErrors(CommonRoot root) {
    errorArray = root.getErrors();
  }

  static void verbosePrintln(String str, ExpressionSymbol p) {
    if (verboseOutput(VERBOSE_WRAPPER)) {
      System.out.print(str);
      System.out.println(p.verbose());
    }
  }

  /**
   * Precedence climbing over the flat operand list, where a smaller precedence number binds
   * tighter. With X at 5 and Y at 4, "a X b Y c" becomes X(a, Y(b, c)). With both at 5 it becomes
   * Y(X(a, b), c), so equal precedence groups to the left.
   */
  private static class ExpressionStack {
    private ArrayList expressions = ArrayListHeap.allocArrayList();
    private SimpleStack stack = new SimpleStack();
    // Used during process().
    private int pos;

    private void refurbish() {
      if (expressions != null) {throw new RuntimeException("Non-null array list!");}
      expressions = ArrayListHeap.allocArrayList();
      stack.clear();
    }

    private void add(ExpressionSymbol expression) {
      expressions.add(expression);
    }

    /**
     * A single element is pushed unchanged without a precedence lookup. The list is then freed, so
     * process runs once per refurbish.
     */
    private void process() {
      if (expressions.size() != 1) {
        pos = 0;
        while (pos < expressions.size()) {
          processOperand(1000);
        }
      } else {
        stack.push(expressions.get(0));
      }
      ArrayListHeap.freeArrayList(expressions);
      expressions = null;
    }

    private ExpressionSymbol generate() {
      return (ExpressionSymbol) stack.pop();
    }

    private ExpressionSymbol current() {return (ExpressionSymbol) expressions.get(pos);}
    private void advance() {pos++;}

    private boolean eof() {return expressions.size() <= pos;}

    /**
     * Suffix operators take the operand already on the stack instead of parsing one to their
     * right.
     */
    private boolean isSuffixOperator(ExpressionSymbol op) {
      switch (op.getCategory()) {
        case ExpressionSymbol.CATEGORY_POSTFIX_OPERATOR : {
          return true;
        }
        case ExpressionSymbol.CATEGORY_SPECIAL_OPERATOR : {
          switch (op.getExactCode()) {
            case -KW_IS :
            case -TKKW_BETWEEN :
            case TKKW_BETWEEN :
            case KW_IS : {
              // These special operators take the preceding expression as an operand.
              return true;
            }
          }
        }
      }
      return false;
    }

    private void pushOperand(ExpressionSymbol operand) {
      verbosePrintln("Pushing operand: ", operand);
      stack.push(operand);
    }

    private ExpressionSymbol popOperand() {
      ExpressionSymbol retval = (ExpressionSymbol) stack.pop();
      verbosePrintln("Popping operand: ", retval);
      return retval;
    }

    private void processOperator(ExpressionSymbol op) {
      ExpressionSymbol e1;
      ExpressionSymbol tmp;
      if (isSuffixOperator(op)) {
        advance();
        verbosePrintln("Processing suffix operator: ", op);
        op.addOperand(popOperand());
        op.adjustOffsets();
        pushOperand(op);
      } else {
        advance();
        processOperand(getPrecedence(op));
        // Prefix operators take one operand, infix operators two.
        if (op.getCategory() == ExpressionSymbol.CATEGORY_PREFIX_OPERATOR) {
          verbosePrintln("Processing prefix operator: ", op);
          op.addOperand(popOperand());
        } else /* if it's not a prefix then it's an infix */ {
          verbosePrintln("Processing infix operator: ", op);
          // The right operand is on top and is popped first. The left one is added first so it
          // becomes firstOperand.
          tmp = popOperand();
          e1 = popOperand();
          op.addOperand(e1);
          op.addOperand(tmp);
        }
        // Runs after the operands are attached because it may reorder them for codes ±TKKW_BETWEEN.
        op.adjustOffsets();
        pushOperand(op);
      }
    }

    /**
     * Reads one operand at pos, which may start with prefix operators, then applies each
     * following operator whose precedence number is below the given level. A primary right after
     * an operand ends that loop.
     */
    private void processOperand(int precedence) {
      ExpressionSymbol e1 = current();
      switch (e1.getCategory()) {
        case ExpressionSymbol.CATEGORY_PAREN_WRAPPER : {
          // Fall through.
        }
        case ExpressionSymbol.CATEGORY_PRIMARY :
        case ExpressionSymbol.CATEGORY_ARGUMENTS : {
          pushOperand(e1);
          advance();
          break;
        }
        case ExpressionSymbol.CATEGORY_PREFIX_OPERATOR :
        case ExpressionSymbol.CATEGORY_INFIX_OPERATOR :
        case ExpressionSymbol.CATEGORY_SPECIAL_OPERATOR : {
          processOperator(e1);
          break;
        }
        default : {
          // Shouldn't get here.
          throw new RuntimeException("processOperand: bad category"
              + e1.getCategory());
        }
      }
      // Apply the following operators whose precedence value is
      // below the current level.
      while (!eof()) {
        e1 = current();
        // The category test comes first, so getPrecedence is never called for a primary.
        if ((e1.getCategory() != ExpressionSymbol.CATEGORY_PRIMARY)
            && (getPrecedence(e1) < precedence)) {
          processOperator(e1);
        } else {
          break;
        }
      }
    }

    /**
     * The sign of the exact code is ignored, so TKKW_BETWEEN and its negation share precedence 6.
     * TK_PLUS and TK_MINUS rank 3 as prefix and 5 otherwise. Any unlisted code throws, so every
     * operator token the parser emits must appear here.
     */
    public static int getPrecedence(ExpressionSymbol esymbol) {
      boolean prefix = (esymbol.getCategory() == ExpressionSymbol.CATEGORY_PREFIX_OPERATOR);
      int op = esymbol.getExactCode();
      if (op < 0) op = -op;
      switch (op) {
        case TK_PLUS :
        case TK_MINUS : {
          return prefix ? 3 : 5;
        }
        case TK_DIV :
        case TK_MUL : {
          return 4;
        }
        case TK_ASG :
        case TK_ASSOC : {
          return 10;
        }
        case TK_CONCAT : {
          return 5;
        }
        case TK_EXPONENT : {
          return 1;
        }
        case TK_EQ :
        case TK_LT :
        case TK_GT :
        case TK_NE :
        case TK_LE :
        case TK_GE :
        case TKKW_BETWEEN :
        case KW_IN :
        case KW_IS :
        case TKKW_LIKE : {
          return 6;
        }
        case TK_OUTERJOIN :
        case TKKW_NOT : {
          return 2;
        }
        case KW_AND : {
          return 7;
        }
        case TKKW_OR : {
          return 8;
        }
        default : {
          throw new RuntimeException("getPrecedence: Unknown operator "+op +
                " category " + esymbol.getCategory());
        }
      }
    }
  }
}
