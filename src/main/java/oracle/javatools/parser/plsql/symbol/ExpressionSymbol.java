package oracle.javatools.parser.plsql.symbol;

import oracle.javatools.parser.plsql.PlsqlLexer;

/**
 * A symbolic representation of a PL/SQL expression.  The expression
 * tree's root will show the lowest binding operator.<p>
 *<a name="CODE_MODEL" shape="rect" ></A>

 * Expression categories are as follows.  Other than
 * CATEGORY_UNKNOWN, all of these exist in the
 * ExpressionSymbol.<p>
 * CATEGORY_UNKNOWN/-1: Unknown or null...  Retrieve the statement code to determine
 *    what type of statement this is.<p>
 * CATEGORY_WRAPPER/600: Expressionwrapper wrapper node (discarded after parse).  This is a wrapper
 *   for a sequence of child expressions, which will be collapsed in to a tree of expressions
 *   (just one will be the result) when the wrapper is discarded.<p>
 * CATEGORY_PAREN_WRAPPER/610: Parenthesized list of child expressions.  If the list
 *   holds a single expression, that expression is the firstOperand.<p>
 * CATEGORY_SQL/630: A SQL Statement.  There is no structure underneath this category at this time.<p>
 * CATEGORY_PREFIX_OPERATOR/711: A prefix operator.  The firstOperand address is populated.<p>
 * CATEGORY_POSTFIX_OPERATOR/714: A postfix operator.  The firstOperand
 *   address is populated with the preceding expression.<p>
 * CATEGORY_INFIX_OPERATOR/712: An infix operator.  The firstOperand and secondOperand addresses
 *   are populated.<p>
 * CATEGORY_SPECIAL_OPERATOR/713: A special operator, which may have firstOperand,
 *   secondOperand, and thirdOperand.<p>
 * CATEGORY_PRIMARY/750: A primary operator - a literal value like a numeric, string, or identifier.  This
 *   has no children, and is atomic.<p>
 * CATEGORY_ARGUMENTS/760: A parenthesized list of expressions that could not be
 *   collapsed in to a single item.<p>
 */
public class ExpressionSymbol extends PlsqlSymbol implements Nameable {
  static final ExpressionSymbol[] EMPTY_ARRAY = new ExpressionSymbol[0];

  // VERBOSE out
  final static int verboseValue = 0;
  final static int VERBOSE_RECYCLING = (1 << 4);
  final static int VERBOSE_LIST = (1 << 2);
  final static int VERBOSE_WRAPPER = (1 << 1);
  final static int VERBOSE_BASE = (1 << 0);
  /**
   * A check passes only when every bit of the mask is set. For example, verboseValue 0x14 passes
   * VERBOSE_RECYCLING (0x10) and VERBOSE_LIST (0x4) but not VERBOSE_BASE (0x1). With verboseValue
   * 0, every check fails.
   */
  static boolean verboseOutput(int mask) {
    return ((verboseValue & mask) == mask);
  }

  /** Category for expressionwrapper wrapper node (discarded after parse). */
  public final static int CATEGORY_WRAPPER = 600;
  /** Category unknown - support. */
  public final static int CATEGORY_UNKNOWN = -1;
  /** Category for a parenthesized list wrapper. */
  public final static int CATEGORY_PAREN_WRAPPER = 610;
  /** Category for a SQL statement. */
  public final static int CATEGORY_SQL = 630;
  /** Category for a prefix operator. **/
  public final static int CATEGORY_PREFIX_OPERATOR = 711;
  /** Category for a postfix operator. **/
  public final static int CATEGORY_POSTFIX_OPERATOR = 714;
  /** Category for an infix operator. **/
  public final static int CATEGORY_INFIX_OPERATOR = 712;
  /** Category for a special operator. **/
  public final static int CATEGORY_SPECIAL_OPERATOR = 713;
  /** Category for a primary in an expression. **/
  public final static int CATEGORY_PRIMARY = 750;
  /** Category for a list of arguments. */
  public final static int CATEGORY_ARGUMENTS = 760;

  /** The first operand in a prefix, postfix or infix operator.
      null if no such operand exists in this expression. */
  protected ExpressionSymbol firstOperand;
  /** The second operand in an infix or special operator.
      null if no such operand exists in this expression. **/
  protected ExpressionSymbol secondOperand;
  /** The third operand of a special operator.  null if no such
      operand exists in this expression. */
  protected ExpressionSymbol thirdOperand;

  private NameSymbol name;
  private PlsqlSymbolFactory factory;

  /** Retrieve the category of this expression, which is one of the
   *  CATEGORY_* tags defined herein.
   *  @return the operator category, a CATEGORY_* tag.
   */
  public int getCategory() {return code;}
  /** Retrieve the exact code of this node, the token of the
   *  operator or primary it represents.
   *  @return the actual exact value of this expression.
   */
  public int getExactCode() {return dataValue;}
  /** Retrieve the first operand for the type of expression
   *  in this symbol.  This will be a prefix expression, an
   *  infix expression, certain special expressions with three operands,
   *  or a postfix expression.
   *  @return the first operand for this expression if it
   *    is of the proper type, or null if it is not.
   */
  public ExpressionSymbol getFirstOperand() {return firstOperand;}
  /** Retrieve the second operand for the type of expression
   *  in this symbol.  This will be an infix expression or
   *  possibly a special expression with three operands.
   *  @return the second operand for this expression if it
   *    is of the proper type, or null if it is not.
   */
  public ExpressionSymbol getSecondOperand() {return secondOperand;}
  /** Retrieve the third operand for the type of expression
   *  in this symbol.
   *  @return the third operand for this expression if it
   *    is of the proper type, or null if it is not.
   */
  public ExpressionSymbol getThirdOperand() {return thirdOperand;}

  ExpressionSymbol(int code, PlsqlSymbolFactory factory) {
    super(code);
    this.factory = factory;
  }

  /**
   * Operands fill the first, second and third slots in call order, and a wrapper is replaced by
   * its first operand. A fourth operand only prints a message and takes no slot, yet it still gets
   * this node as its parent.
   */
  void addOperand(ExpressionSymbol symbol) {
    if (symbol.getCategory() == CATEGORY_WRAPPER) {
      ExpressionSymbol oldSymbol = symbol;
      symbol = symbol.getFirstOperand();
      recycleExpression(oldSymbol);
    }
    verbosePrintln("ESymbol: Adding operand, child: ", symbol);
    verbosePrintln("ESymbol:  Parent: ", this);
    if (firstOperand == null) {
      firstOperand = symbol;
    } else if (secondOperand == null) {
      secondOperand = symbol;
    } else if (thirdOperand == null) {
      thirdOperand = symbol;
    } else {
      System.out.println("Too many child expressions");
    }
    // Overwrites any earlier parent, so a node added twice belongs to the last operator that took
    // it.
    symbol.parent = this;
  }

  /** Hand a finished expression wrapper back to the factory. */
  void recycleExpression(ExpressionSymbol symbol) {
    ExpressionWrapper wrapper = (ExpressionWrapper) symbol;
    if (verboseOutput(VERBOSE_RECYCLING)) {
      System.out.println("Recycling expression");
      factory.reclaimWrapper(wrapper);
    }
  }


  /**
   * A finished expression attaches itself to its parent instead of building arrays. Any parent
   * that is neither an expression nor a statement leaves it unattached.
   */
  void doneParsing() {
    if (parent instanceof ExpressionSymbol) {
      ((ExpressionSymbol) parent).addOperand(this);
    } else if (parent instanceof Statement) {
      ((Statement) parent).setExpression(this);
    }
  }

  /**
   * For TKKW_BETWEEN and its negation only, the operands rotate from (a, b, c) to (c, a, b). The
   * slots are cleared first so addOperand refills them from the first slot.
   */
  void adjustOffsets() {
    switch (getExactCode()) {
      case -TKKW_BETWEEN :
      case TKKW_BETWEEN :
        ExpressionSymbol oldFirst = firstOperand;
        ExpressionSymbol oldSecond = secondOperand;
        ExpressionSymbol oldThird = thirdOperand;
        firstOperand = null;
        secondOperand = null;
        thirdOperand = null;
        addOperand(oldThird);
        addOperand(oldFirst);
        addOperand(oldSecond);
        break;
      default :
    }
  }

  /* Nameable interface: getName and setName. */

  /**
   * Retrieve the name of this operator, which may be null.
   * @return the name
   */
  public NameSymbol getName() {return name;}

  /** Convenience accessor, to minimize implements Nameable
   *  side-effects in sub-classes. */
  public void setName(NameSymbol newName) {name = newName;}

  String verbose() {
    int val = getExactCode();
    // A data value of 0 marks a node without a token. A wrapper with code 600 therefore prints as
    // "600-<wrapper>".
    String name = val == 0 ? "<wrapper>" : PlsqlLexer.tokenToText(val);
    return new StringBuffer(String.valueOf(code)).append("-").append(name).toString();
  }

  static void verbosePrintln(String str, ExpressionSymbol p) {
    if (verboseOutput(VERBOSE_BASE)) {
      System.out.print(str);
      System.out.println(p.verbose());
    }
  }
}
