/*
 * Parses a single PL/SQL expression with the expression-level recognizer, builds its tree with
 * PlsqlTreeGenerator and renders the tree as a prefix string. Each test then compares precedence
 * and grouping as text.
 */
package oracle.javatools.parser.plsql;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.plsql.symbol.ExpressionList;
import oracle.javatools.parser.plsql.symbol.ExpressionSymbol;
import oracle.javatools.parser.plsql.symbol.ExpressionWrapper;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class ExpressionRecognizerTest
{
  /** Parses an expression and renders its tree, e.g. -(+(a,*(b,3)),f((x,2))). */
  private static String tree(String expression)
  {
    // The root of the generated tree is an ExpressionWrapper, and its first operand holds the
    // parsed expression.
    PlsqlSyntaxRecognizer recognizer = PlsqlSyntaxRecognizer.newRecognizer(
      PlsqlSyntaxRecognizer.LEVEL_EXPRESSION, PlsqlSyntaxRecognizer.INPUT_EXPRESSION);
    recognizer.initialize(TextBufferFactory.createReadTextBuffer(expression));
    PlsqlTreeGenerator generator = new PlsqlTreeGenerator();
    generator.initialize(recognizer);
    ExpressionWrapper wrapper = (ExpressionWrapper) generator.generate().getRealRoot();
    return render(wrapper.getFirstOperand());
  }

  private static String render(ExpressionSymbol e)
  {
    // The head is the node's name if it has one, empty for an argument list, and otherwise its
    // operator's text. A negative exact code renders its absolute value's text with "not " in
    // front, which gives "not between".
    String head = e.getName() != null ? e.getName().getValue()
      : e.getCategory() == ExpressionSymbol.CATEGORY_ARGUMENTS ? ""
      : (e.getExactCode() < 0 ? "not " : "") + PlsqlLexer.tokenToText(Math.abs(e.getExactCode()));
    // A list takes all its expressions as operands; any other node takes up to three fixed
    // operands, and null ones are skipped.
    ExpressionSymbol[] operands = e instanceof ExpressionList ? ((ExpressionList) e).getExpressions()
      : new ExpressionSymbol[] { e.getFirstOperand(), e.getSecondOperand(), e.getThirdOperand() };
    StringBuilder s = new StringBuilder(head);
    String separator = "(";
    for (ExpressionSymbol operand : operands)
    {
      if (operand != null)
      {
        s.append(separator).append(render(operand));
        separator = ",";
      }
    }
    // A parenthesis is closed only after at least one operand was written, so leaves such as a or
    // 3 stay bare. For f(x, 2), the argument list renders as "(x,2)" under head f, which gives
    // f((x,2)).
    return separator.equals(",") ? s.append(')').toString() : s.toString();
  }

  @Test
  public void buildsPrecedenceTree()
  {
    // * binds tighter than + and -, and + and - group from the left.
    assertEquals("-(+(a,*(b,3)),f((x,2)))", tree("a + b * 3 - f(x, 2)"));
  }

  @Test
  public void prefixOperatorBindsOnlyItsOperand()
  {
    // The unary minus takes only a, so the product is (-a)*b, not -(a*b).
    assertEquals("+(x,*(-(a),b))", tree("x + -a * b"));
    assertEquals("*(-(a),b)", tree("-a * b"));
  }

  @Test
  public void betweenBoundsStopAtAndOr()
  {
    // The first and closes between's upper bound; the second and is the logical one.
    assertEquals("and(between(x,1,2),=(y,3))", tree("x between 1 and 2 and y = 3"));
    assertEquals("or(not between(x,a,b),c)", tree("x not between a and b or c"));
  }
}
