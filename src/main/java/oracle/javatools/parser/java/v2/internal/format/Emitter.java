/*
 * Abstract output sink for the formatter. Subclasses track the current column, record wrap points,
 * write indentation and emit strings, token codes or single characters. The two factories choose a
 * line-wrapping or saved-text implementation. The init, fini, enter and leave hooks do nothing
 * here and may be overridden to react as a portion of the tree is entered and left.
 */
package oracle.javatools.parser.java.v2.internal.format;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;

public abstract class Emitter extends FormatUtilities {

  /**
   * Creates a new Emitter that handles line wrapping.
   */
  public static Emitter createRegularEmitter() {
    return new LineWrappingEmitter();
  }

  /**
   * Creates a new Emitter that works with saved source text.
   */
  public static Emitter createSavedTextEmitter() {
    return new SavedTextEmitter();
  }
  
  void setFormatDriver(FormatDriver formatter) {
    this.formatter = formatter;
  }
  
  public abstract TextBuffer getOutputBuffer();

  public abstract String toString();
  
  abstract int getColumn();
  
  abstract void markWrapBoundary(int tk);

  abstract void emitIndent(int depth);
  
  abstract void emit(String text);

  abstract void emit(short tk);
  
  abstract void emit(char c);

  void init(Sym portion) {
  }

  void fini(Sym portion) {
  }

  void enter(Sym subportion) {
  }
  
  void leave(Sym subportion) {
  }

  /**
   * Set only by setFormatDriver and left null until then.
   */
  protected FormatDriver formatter;
  
}
