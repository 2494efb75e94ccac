package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.util.FormatRegion;

/**
 * One change made inside a transaction. Kinds: 1 link opNewSym into
 * opParent at opTargetIndex, 2 replace opTarget by opNewSym, 3 unlink
 * opTarget, 4 modifiers of opTarget changed, 5 text of opTarget changed,
 * 6 reformat the subtree opTarget, 7 reformat the region bound as
 * binding 6.
 */
public final class SymOperation extends TreeSym
{
  public int opKind;
  public byte opFilter;
  public Sym opNewSym;
  public TreeSym opParent;
  public Sym opTarget;
  public int opTargetIndex;

  /** Previous modifiers of opTarget (kind 4). */
  public char opOldAccess;

  /** Previous text of opTarget (kind 5). */
  public String opOldText;

  private final SymTransaction opTransaction;
  private FormatRegion opRegion;

  public SymOperation(SymTransaction transaction, byte kind)
  {
    opTransaction = transaction;
    opKind = kind;
    // -1 means unknown. When undoing an unlink, attach then appends the target at the end.
    opTargetIndex = -1;
    // The kind is set directly, not through the factory. The file is the transaction's.
    symKind = 76;
    symFile = transaction.symFile;
  }

  /**
   * Returns the data bound under the given binding type: 6 the region
   * of a region reformat.
   */
  public Object getBinding(int bindingType)
  {
    if(bindingType == 6)
      return opRegion;
    return null;
  }

  public void setBinding(FormatRegion region)
  {
    opRegion = region;
  }

  /**
   * Completes the operation and tells the transaction's listeners.
   */
  public void buildSelf()
  {
    // The base buildSelf runs first, and the listeners are told afterward.
    super.buildSelf();
    opTransaction.notifyOperation(this);
  }

  /**
   * Reverts the change on the tree, without recording a new operation.
   */
  public void undoSelf()
  {
    // Kinds 6 and 7 change no tree data, so only the unsaveText calls below run for them.
    switch(opKind)
    {
      case 1:
        detach(opParent, opNewSym);
        break;
      case 2:
        {
          // The replacement is found by identity. If it is no longer a child of opParent, nothing
          // is restored.
          int idx = indexIn(opParent, opNewSym);
          if(idx != -1)
          {
            // The target goes back into the same slot, so the other children keep their sibling
            // indexes.
            opParent.treeChildren[idx] = opTarget;
            opNewSym.symParent = null;
            opNewSym.symSiblingIndex = -1;
            opTarget.symParent = opParent;
            opTarget.symSiblingIndex = idx;
          }
        }
        break;
      case 3:
        // Any index out of range, including -1, puts the target at the end.
        attach(opParent, opTarget, opTargetIndex);
        break;
      case 4:
        opTarget.symAccess = opOldAccess;
        break;
      case 5:
        if(opTarget instanceof NameSym)
          ((NameSym) opTarget).nameString = opOldText;
        else if(opTarget instanceof LexicalSym)
          ((LexicalSym) opTarget).tokenText = opOldText;
        break;
    }
    // The touched nodes are marked so they are printed anew rather than from saved text.
    if(opTarget != null)
      opTarget.unsaveText();
    if(opParent != null)
      opParent.unsaveText();
  }

  private static int indexIn(TreeSym parent, Sym child)
  {
    Sym[] kids = parent.treeChildren;
    for(int i = 0; i < kids.length; i++)
      if(kids[i] == child)
        return i;
    return -1;
  }

  private static void detach(TreeSym parent, Sym child)
  {
    int idx = indexIn(parent, child);
    if(idx == -1)
      return;
    Sym[] kids = parent.treeChildren;
    // For example, with 4 children and idx 1, this copies 1 element before the gap and 2 after it.
    Sym[] nc = new Sym[kids.length - 1];
    System.arraycopy(kids, 0, nc, 0, idx);
    System.arraycopy(kids, idx + 1, nc, idx, kids.length - idx - 1);
    parent.treeChildren = nc;
    renumber(parent);
    child.symParent = null;
    child.symSiblingIndex = -1;
  }

  private static void attach(TreeSym parent, Sym child, int idx)
  {
    Sym[] kids = parent.treeChildren;
    if(idx < 0 || idx > kids.length)
      idx = kids.length;
    Sym[] nc = new Sym[kids.length + 1];
    System.arraycopy(kids, 0, nc, 0, idx);
    nc[idx] = child;
    System.arraycopy(kids, idx, nc, idx + 1, kids.length - idx);
    parent.treeChildren = nc;
    // The inserted child gets its symSiblingIndex here, along with every shifted sibling.
    renumber(parent);
    child.symParent = parent;
  }

  private static void renumber(TreeSym parent)
  {
    Sym[] kids = parent.treeChildren;
    for(int i = 0; i < kids.length; i++)
      kids[i].symSiblingIndex = i;
  }

  protected void verboseSelf(StringBuffer sb)
  {
    sb.append(" op ");
    sb.append(opKind);
  }
}
