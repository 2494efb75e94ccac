package oracle.javatools.parser.java.symbol;

/**
 * The member entry of a class declared inside another class; it takes the place of the member
 * declaration that holds the class.
 */
public class InnerClassSymbol extends MemberSymbol {
  static final InnerClassSymbol[] EMPTY_ARRAY = new InnerClassSymbol[0];

  public ClassSymbol getClassDefinition() {
    return definition;
  }

  private ClassSymbol definition;

  /**
   * Takes the parent, offsets, comment and modifiers from the definition, then registers itself as
   * that parent's child.
   */
  InnerClassSymbol(ClassSymbol definition) {
    super(INNER_CLASS);
    this.definition = definition;
    // The definition's parent must already be set and must be a MemberSymbol, or the cast below
    // fails.
    parent = definition.parent;
    startOffset = definition.startOffset;
    endOffset = definition.endOffset;
    setComment(definition.getComment());
    setModifiers(definition.getModifiers());
    ((MemberSymbol) parent).setChild(this);
  }

  void addToClass(ClassBodySymbol body) {
    body.addInnerClass(this);
  }
}
