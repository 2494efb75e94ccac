package oracle.javatools.parser.java.symbol;

/**
 * A symbol with modifier bits, as java.lang.reflect.Modifier defines them.
 */
public abstract class HasModifiers extends JavaSymbol {
  /**
   * Zero means no modifier bits until setModifiers is called.
   */
  private int modifiers = 0;

  HasModifiers(int code) {
    super(code);
  }

  public int getModifiers() {
    return modifiers;
  }

  void setModifiers(int modifiers) {
    this.modifiers = modifiers;
  }
}
