/*
 * Checks that SyntaxStack hands out a production with its fields reset after a pop. The previous
 * production was filled and popped; the next pushNewGP must give code 0, data 0, no context string
 * and offsets of -1. It also checks that peek on an emptied stack returns null.
 */
package oracle.javatools.parser;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

public class SyntaxStackTest
{
  @Test
  public void reusedProductionStartsAsBeginEvent()
  {
    SyntaxStack stack = new SyntaxStack();
    GrammarProduction root = stack.pushNewGP();
    GrammarProduction child = stack.pushNewGP();
    child.syntaxCode = 5;
    child.data = 3;
    child.contextString = "x";
    child.startOffset = 2;
    child.endOffset = 9;
    assertSame(child, stack.pop());
    // Popping returns the child just pushed and leaves the root on top.
    assertSame(root, stack.peek());

    GrammarProduction next = stack.pushNewGP();
    assertEquals(0, next.getCode());
    assertEquals(0, next.getDataValue());
    assertNull(next.getContextString());
    assertEquals(-1, next.getStartOffset());
    assertEquals(-1, next.getEndOffset());
    stack.pop();
    stack.pop();
    assertNull(stack.peek());
  }
}
