package oracle.javatools.parser;

import java.util.ArrayList;

/**
 * The stack of open grammar productions of a syntax recognizer. Popped
 * entries are kept and handed out again by pushNewGP().
 */
class SyntaxStack {
  private final ArrayList<GrammarProduction> entries = new ArrayList<GrammarProduction>();
  private int size;

  /**
   * Pushes a cleared production and returns it.
   */
  GrammarProduction pushNewGP() {
    GrammarProduction gp;
    // Entries past size are earlier pops, reused instead of allocating, so the list never shrinks.
    if (size < entries.size()) {
      gp = entries.get(size);
    } else {
      gp = new GrammarProduction();
      entries.add(gp);
    }
    size++;
    gp.reset();
    return gp;
  }

  GrammarProduction pop() {
    // Must not be called on an empty stack. The returned entry is reset by the next push, so read
    // it before pushing again.
    return entries.get(--size);
  }

  /**
   * Returns the top production, null when the stack is empty.
   */
  GrammarProduction peek() {
    return (size == 0) ? null : entries.get(size - 1);
  }
}
