package oracle.javatools.parser.plsql.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * A list of expressions.
 *<a name="CODE_MODEL" shape="rect" ></A>
 * <p>
 */
public class ExpressionList extends ExpressionSymbol {
  private ExpressionSymbol[] expressionArray;

  /** Retrieve the child expressions.
   *  @return the child expressions.
   */
  public ExpressionSymbol[] getExpressions() {return expressionArray;}

  private ArrayList expressions = ArrayListHeap.allocArrayList();

  ExpressionList(int code, PlsqlSymbolFactory factory) {
    super(code, factory);
  }

  void addOperand(ExpressionSymbol symbol) {
    if (symbol.getCategory() == CATEGORY_WRAPPER) {
      ExpressionSymbol oldSymbol = symbol;
      symbol = symbol.getFirstOperand();
      // The wrapper is replaced by the expression it collapsed to.
      recycleExpression(oldSymbol);
    }
    verbosePrintln("EList: Adding operand, child: ", symbol);
    verbosePrintln("EList:   Parent: ", this);
    // Unlike ExpressionSymbol.addOperand, this neither sets the child's parent nor limits the
    // count to three.
    expressions.add(symbol);
  }

  /**
   * With a paren wrapper, "(a)" keeps category 610 and sets firstOperand to a. "()" with 0 items
   * and "(a, b)" with 2 items both become CATEGORY_ARGUMENTS.
   */
  void doneParsing() {
    super.doneParsing();
    generateExpressionArray();
    // A single parenthesized expression is unwrapped; otherwise it is an argument list.
    if (code == CATEGORY_PAREN_WRAPPER) {
      if (expressionArray.length == 1) {
        firstOperand = expressionArray[0];
      } else {
        code = CATEGORY_ARGUMENTS;
      }
    }
  }

  private void generateExpressionArray() {
    expressionArray = ExpressionSymbol.EMPTY_ARRAY;
    expressionArray = (ExpressionSymbol[]) expressions.toArray(expressionArray);
    ArrayListHeap.freeArrayList(expressions);
    expressions = null;
  }

  /** Special-cased verbose dumps for the child node. **/
  static void verbosePrintln(String str, ExpressionSymbol p) {
    // This hides the base method and tests VERBOSE_LIST, so calls inside this class use the list
    // mask.
    if (verboseOutput(VERBOSE_LIST)) {
      System.out.print(str);
      System.out.println(p.verbose());
    }
  }
}
