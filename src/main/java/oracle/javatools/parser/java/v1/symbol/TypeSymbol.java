package oracle.javatools.parser.java.v1.symbol;

import java.util.Map;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * This class is used to define all types, specifically: generics, arrays
 * and regular types, such as void and primitives.
 */
public class TypeSymbol extends JavaSymbol implements Nameable {

  static final TypeSymbol[] EMPTY_ARRAY = new TypeSymbol[0];

  private NameSymbol name;
  private int arrayDimension;

  private Scope scope;

  /*
   *************************** GENERIC ACCESSORS ***********************
   */
  /** @return true if this type is an array or else false */
  public boolean isArray() { return arrayDimension>0; }

  /** @return zero if not an array, else, the array dimension */
  public int  getArrayDimension() { return arrayDimension; }

  /*
   *************************** SCOPE INTERFACE ***********************
   */

  public Scope getEnclosingScope() { return scope; }

  /*
   *************************** SUPPORT ***********************.
   */
  private void initFields() {
    name = null;
    arrayDimension = 0;
  }

  TypeSymbol(Scope scope) {
    super(100);
    initFields();
    this.scope = scope;
  }

  void incrementArrayDimension(int amount) { this.arrayDimension+=amount; }

  /**
   * This method is used to construct a TypeSymbol so as to have only one
   * implementation of type recognition work from both the Parser and by SQL.
   */
  void useExpression(ExpressionSymbol e, ReadTextBuffer b, Map nameMap) {
    name = new NameSymbol(152);
    // The type takes its offsets from the expression and is then narrowed down to the name it
    // finds.
    startOffset = e.startOffset;
    endOffset = e.endOffset;
    parent = e;
    name.startOffset = startOffset;
    name.parent = this;
    boolean valid = true;

    try {
      // A zero dataValue marks a wrapper expression; its first operand holds the type.
      if (e.dataValue==0) e = e.getFirstOperand();

      // skip grouping
      while (e.getCategory()==40) {
        e = e.getFirstOperand();
      }

      // array type
      if (e.getCategory()==19) {
        // Widens the end to cover the array brackets, taking the dimension count from the
        // expression.
        if (endOffset<e.endOffset) endOffset=e.endOffset;
        endOffset = e.endOffset;
        arrayDimension=e.getDataValue();
        e = e.getFirstOperand();
      }

      // qualified name: every right operand must be a name
      while (e.getCategory()==7) {
        final ExpressionSymbol rightOperand = e.getSecondOperand();
        if (rightOperand.getCategory()!=17) {
          valid = false;
          break;
        }
        if (name.endOffset<rightOperand.endOffset)
          name.endOffset = rightOperand.endOffset;
        e = e.getFirstOperand();
      }

      if (e.getCategory()==17) {
        if (endOffset<e.endOffset) endOffset = e.endOffset;
        if (name.endOffset<e.endOffset) name.endOffset = e.endOffset;
        startOffset = e.startOffset;
        name.startOffset = e.startOffset;
      } else {
        valid = false;
      }
    } catch (Exception ex) {
      valid = false;
    }

    if (valid) {
      // The name text is recorded only for a valid shape; otherwise an internal error is reported.
      name.recordName(b);
      name.uniquefy(nameMap);
    } else
      internalError("TypeSymbol: Not type-able.");
  }

  /*
   *************************** Encapsulation ***********************.
   */
  public NameSymbol getName() { return name; }
  public void setName(NameSymbol name) { this.name = name; }
}
