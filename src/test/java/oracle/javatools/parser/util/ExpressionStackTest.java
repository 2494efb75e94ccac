/*
 * Feeds ExpressionStack with test nodes in source order and checks the tree that process returns,
 * as rendered by Node.toString. Each node reports a kind, a precedence and an associativity. The
 * tests use kind 0 for operands, 2 for infix operators, and 1, 3 and 4 for the prefix, suffix and
 * ternary operators. A lower precedence number binds tighter.
 */
package oracle.javatools.parser.util;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class ExpressionStackTest
{
  /** Renders itself in prefix form, e.g. +(a,*(b,c)). */
  private static class Node implements ExpressionObject
  {
    final String text;
    final int kind;
    final int precedence;
    final int associativity;
    /**
     * The stack fills this list through addOperand as it reduces, in the order the operands are
     * added.
     */
    final List<ExpressionObject> operands = new ArrayList<ExpressionObject>();

    Node(String text, int kind, int precedence, int associativity)
    {
      this.text = text;
      this.kind = kind;
      this.precedence = precedence;
      this.associativity = associativity;
    }

    public int classify() { return kind; }
    public int getPrecedence() { return precedence; }
    public int getAssociativity() { return associativity; }
    public void addOperand(ExpressionObject o) { operands.add(o); }
    /**
     * A no-op here; the tree is read only through operands.
     */
    public void closeOperator(Object arg) { }

    public String toString()
    {
      // List.toString gives "[a, b]"; removing the spaces gives "[a,b]", which is why the expected
      // strings use brackets.
      return operands.isEmpty() ? text : text + operands.toString().replace(" ", "");
    }
  }

  private static Node id(String name) { return new Node(name, 0, 0, 0); }
  private static Node infix(String op, int precedence) { return new Node(op, 2, precedence, 0); }

  private static String process(Node... nodes)
  {
    ExpressionStack stack = new ExpressionStack();
    for (Node n : nodes)
      stack.add(n);
    return stack.process().toString();
  }

  @Test
  public void tighterOperatorIsReducedFirst()
  {
    // Precedence 30 binds tighter than 40, so * is reduced first wherever it stands: a + b * c
    // gives +[a,*[b,c]].
    assertEquals("+[a,*[b,c]]", process(id("a"), infix("+", 40), id("b"), infix("*", 30), id("c")));
    assertEquals("+[*[a,b],c]", process(id("a"), infix("*", 30), id("b"), infix("+", 40), id("c")));
  }

  @Test
  public void associativityGroupsEqualPrecedence()
  {
    // With associativity 0, equal precedence groups to the left: a - b - c becomes (a - b) - c.
    assertEquals("-[-[a,b],c]", process(id("a"), infix("-", 40), id("b"), infix("-", 40), id("c")));
    // Associativity -1 groups to the right: a = b = c becomes a = (b = c).
    assertEquals("=[a,=[b,c]]", process(id("a"), new Node("=", 2, 90, -1), id("b"),
                                        new Node("=", 2, 90, -1), id("c")));
  }

  @Test
  public void prefixSuffixAndTernary()
  {
    // -a + b++ ? x : y
    assertEquals("?[+[-[a],++[b]],x,y]",
                 process(new Node("-", 1, 10, 0), id("a"), infix("+", 40), id("b"),
                         new Node("++", 3, 5, 0), new Node("?", 4, 80, -1), id("x"), id("y")));
  }
}
