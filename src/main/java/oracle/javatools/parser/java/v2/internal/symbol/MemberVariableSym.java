package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.SourceMemberVariable;

/**
 * A variable that is a member of a class: a field or an enum constant.
 */
public abstract class MemberVariableSym extends VariableSym
  implements SourceMemberVariable, JavaField
{
  protected MemberVariableSym()
  {
    super();
  }

  public int getElementKind()
  {
    return 5;
  }

  public boolean isEnumConstant()
  {
    return false;
  }

  public String getDescriptor()
  {
    return CommonUtilities.getDescriptor(this);
  }

  public String getSignature()
  {
    return CommonUtilities.getSignature(this);
  }

  public String getUniqueIdentifier()
  {
    return CommonUtilities.getUniqueIdentifier(this);
  }

  /**
   * Completes a member whose type is implied, as for enum constants,
   * whose type is their enum: a synthetic type reference to the given
   * name is added when there is none.
   */
  public void finishSynthetic(NameSym typeName)
  {
    // Nothing is added when a type is already there, so a second call adds no second type.
    if(getTypeSym() != null)
      return;
    TypeSym type = (TypeSym) SymFactory.createNode(symFile, 28);
    NameSym name = (NameSym) SymFactory.createNode(symFile, 21);
    // Only the text is copied; the given name node itself is not linked.
    name.nameString = typeName.getValue();
    type.treeChildren = new Sym[] { name };
    name.symParent = type;
    name.symSiblingIndex = 0;
    // Both synthetic nodes are given the member's start offset.
    SymFactory.setupSynthetic(name, type, symStart);
    // The type is appended after the existing children; a null treeChildren would throw here.
    int index = treeChildren.length;
    Sym[] kids = new Sym[index + 1];
    System.arraycopy(treeChildren, 0, kids, 0, index);
    kids[index] = type;
    treeChildren = kids;
    SymFactory.setupSynthetic(type, this, symStart);
    type.symSiblingIndex = index;
  }

  public boolean equals(Object o)
  {
    // Identity equality, as for local variables.
    return o == this;
  }

  public int hashCode()
  {
    return System.identityHashCode(this);
  }
}
