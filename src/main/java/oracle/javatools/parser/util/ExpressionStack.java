package oracle.javatools.parser.util;

import java.util.ArrayList;

/**
 * Utility to resort a simple list of operators and expressions into prefix,
 * infix, suffix and ternary expressions, while obeying operator
 * precedence and associativity.
 * <p>
 * This class is thread-unsafe.
 * <p>
 * <b>Implementation Detail:</b>
 * Expressions (operators or operands) are collected by add() in a
 * temporary ArrayList. process() then reduces this list recursively
 * against the precedence/associativity rules, using an operand stack:
 * each operator takes its operands from the stack and is pushed back
 * on it as a new operand, leaving a single fully-reduced expression.
 * <p>
 * The input is classified through ExpressionObject.classify() rather
 * than through instanceof checks.
 *
 * @see    ExpressionObject
 */
public class ExpressionStack
  extends ArrayListHeap
{
  private ArrayList               expressions;
  private SimpleStack             stack;
  private Object                  closingArgument;
  private int pos; //  Only used by process. Always set, never leaks between calls.
  private int size;//  Only used by process. Always set, never leaks between calls.

  private void initFields()
  {
    expressions     = null;
    stack           = new SimpleStack();
    closingArgument = null;
  }

  /**
   * Adds the next expression (either stream of operators
   * or an operand) to the expression set.
   * @param   e the node to process.
   */
  public void add(ExpressionObject e)
  {
    // The list is created lazily and released by process(), so each add()...process() cycle starts
    // with a fresh list.
    if (expressions == null)
      expressions = allocArrayList();
    verbosePrintln("Adding ", e);
    expressions .add(e);
  }

  /**
   * Sets the closing argument for expressions (like an array or function)
   * that support this property.
   * @param   arg the arbitrary object to store in a closing operator.
   */
  public void setClosingArgument(Object arg)
  { closingArgument = arg; }
  /**
   * Processes the current set of expressions (from add() calls),
   * now already added, providing a single result.
   *
   * When done, a single ExpressionObject reference is returned,
   * the pointer is freed internally, and the system
   * is available for the next expression.
   *
   * @return the overall expression statement, now reorganized
   * using operator precedence and associativity.
   */
  public ExpressionObject process()
  {

    // add() must have been called since the last process(); otherwise expressions is null. A
    // single entry is returned as-is, without classify() or closeOperator().
    if (expressions.size() != 1)
    {
      //  Process the initial stream.
      //
      size = expressions.size();
      // 1001 is the outer bound: every operator with a lower precedence value is consumed, and a
      // lower value binds tighter.
      pos = 0;
      while (pos < size)
        processOperand(1001);
    }
    else
      //  Performance shortcut, no changes needed.
      stack.push(expressions.get(0));

    // Clearing the field makes the next add() allocate again. The stack should now hold only the
    // result, which pop() removes.
    freeArrayList(expressions);
    expressions = null;
    return((ExpressionObject)stack.pop());
  }

  //  ======================  PRIVATE  METHODS
  private ExpressionObject current()                     { return((ExpressionObject)expressions.get(pos)); }
  //  NOTE: It's assumed that caller checked for eof()
  private void advance()                                 { pos++; }
  private boolean eof()                                  { return(size <= pos); }
  private void pushOperand(ExpressionObject e)           { verbosePrintln("Pushing operand: ", e); stack.push(e); }
  private ExpressionObject popOperand()                  { ExpressionObject e = (ExpressionObject)stack.pop(); verbosePrintln("Popping operand: ", e); return(e); }
  //  NOTE: processOperand() is employed to populate operands
  //
  private void processOperator(ExpressionObject e)
  {
    // classify() values: 0 operand, 1 prefix, 2 infix, 3 suffix, 4 ternary, as handled here and in
    // processOperand.
    int type = e.classify();
    if (type == 4)
    {
      //  Ternary
      //  advance to next operand/process it
      advance();
      // The middle operand is read against the outer bound and the last one against the ternary's
      // own precedence, so looser operators after it stay outside.
      processOperand(1001);
      processOperand(e.getPrecedence());
      verbosePrintln("Processing ternary operator: ", e);
      //  Operands come off the stack in reverse order
      ExpressionObject thirdOp = popOperand();
      ExpressionObject secondOp = popOperand();
      ExpressionObject firstOp = popOperand();
      e.addOperand(firstOp);
      e.addOperand(secondOp);
      e.addOperand(thirdOp);
    }
    else
    if (type == 3)
    {
      //  Suffix
      advance();
      verbosePrintln("Processing suffix operator: ", e);
      // A suffix takes the operand already on the stack; nothing further is read.
      e.addOperand(popOperand());
    }
    else
    {
      //  Prefix or infix: process the following operand first
      advance();
      processOperand(e.getPrecedence());
      if (type == 1)
      {
        //  Unary prefix
        verbosePrintln("Processing prefix operator: ", e);
        e.addOperand(popOperand());
      }
      else
      {
        //  INFIX operator
        verbosePrintln("Processing infix operator: ", e);
        //  Operands come off the stack in reverse order
        ExpressionObject lesser = popOperand();
        // The right operand was pushed last, so it is popped first. For a - b, lesser is b, and a
        // is added first.
        e.addOperand(popOperand());
        e.addOperand(lesser);
      }
    }

    // Every operator gets the same closingArgument, which process() does not reset between calls.
    e.closeOperator(closingArgument);

    //  Push the operator to the (next) operand stack
    pushOperand(e);
  }


  private void processOperand(int precedence)
  {
    ExpressionObject e = current();
    // Only operands and prefix, infix or suffix operators may start an operand; a ternary here
    // throws.
    switch(e.classify())
    {
      case 0:
        pushOperand(e);
        advance();
        break;

      case 1:
      case 2:
      case 3:
        processOperator(e);
        break;

      default:
        throw new RuntimeException("processOperand: bad classify");

    }

    //  Consume the following operators while they bind tighter than
    //  the given precedence (use same processOperator logic)
    while (true)
    {
      if (eof())
        return;

      ExpressionObject n = current();
      int otherClassify = n.classify();
      // An operand or prefix operator cannot continue the current expression, so control returns
      // to the caller's loop.
      if (   (otherClassify == 0)
          || (otherClassify == 1)
         )
        return;

      int otherPrecedence = n.getPrecedence();
      if (otherPrecedence < precedence)
      {
        processOperator(n);
      }
      else if (otherPrecedence == precedence)
      {
        // At equal precedence, the operator binds inside only when its associativity is negative.
        // With -1, a = b = c becomes a = (b = c). With 0 or more, the loop returns and the outer
        // level builds (a - b) - c.
        if (otherPrecedence+n.getAssociativity() < precedence)
          processOperator(n);
        else
          //  Otherwise processing finished, return
          return;
      }
      else
        //  Otherwise processing finished, return
        return;
    }
  }

  // Utility ---------------------------------------------------------------------

  private static void verbosePrintln(String prefix, Object value)
  {
  }
  // Construction/Destruction ---------------------------------------------------

  /**
   * Initializes the class to answer queries.
   *
   */
  public ExpressionStack()
  {
    initFields();
  }
}
