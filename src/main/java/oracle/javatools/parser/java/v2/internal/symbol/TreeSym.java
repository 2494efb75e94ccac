package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.QuickUnresolvedType;
import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.parser.SyntaxData;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocCommentSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.UnresolvedType;
import oracle.javatools.parser.java.v2.model.doc.SourceDocComment;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

public class TreeSym extends Sym
{
  private void initFields()
  {
    treeChildren = EMPTY_ARRAY;
  }

  public TreeSym()
  {
    initFields();
  }

  /**
   * The child nodes of this symbol.
   */
  public Sym[] treeChildren;

  public final SourceName getNameElement()
  {
    return getNameSym();
  }

  public void setNameElement(SourceName n)
  {
    setNameSym((NameSym) n);
  }

  public String getName()
  {
    NameSym tmp = getNameSym();
    if(tmp != null)
      return tmp.getValue();
    return "";
  }

  public void setName(String s)
  {
    NameSym ns = getNameSym();
    if(ns != null)
    {
      // The value is only set when it differs, so an unchanged name triggers no update.
      if(!s.equals(ns.getValue()))
      {
        ns.setValue(s);
      }
    }
    else
    {
      // A new name is created by the file's factory and linked through setSym, so it joins the
      // current transaction.
      ns = (NameSym)symFile.factory.createName(s);
      setNameSym(ns);
    }
  }

  /**
   * Returns the primary block for this declaration
   * (not a static or synchronized block)
   */
  public final SourceBlock getBlock()
  {
    return getBlockSym();
  }

  /**
   * Sets the primary block.
   */
  public final void setBlock(SourceBlock s)
  {
    setBlockSym((BlockSym) s);
  }

  public final SourceTypeReference getSourceType()
  {
    return getTypeSym();
  }

  public final String getTypeName()
  {
    TypeSym tmp = getTypeSym();
    if(tmp != null)
      return tmp.getName();
    return "";
  }

  public UnresolvedType getUnresolvedType()
  {
    TypeSym ts = getTypeSym();
    if(ts != null)
    {
      String name = ts.getName();
      // An empty type name gives the shared empty type. Otherwise one "[]" is added per array
      // dimension; for example, "int" with dimension 2 becomes "int[][]".
      if(name.length() > 0)
      {
        int dim = ts.getArrayDimension();
        for(int i = 0; i < dim; i++)
          name += "[]";
        return QuickUnresolvedType.createUnresolvedType(name);
      }
    }
    return QuickUnresolvedType.EMPTY_UNRESOLVED_TYPE;
  }

  public final void setSourceType(SourceTypeReference n)
  {
    setTypeSym((TypeSym)n);
  }

  /**
   * Returns the expression for this symbol, if applicable
   */

  public final SourceExpression getExpression()
  {
    return getExpressionSym();
  }

  public final Expr getExpressionSym()
  {
    return (Expr) getChild((byte) 83);
  }

  /**
   * Sets the expression this symbol
   */
  public void setExpressionSym(Expr e)
  {
    setSym((byte) 83, e);
  }

  public List getSourceAnnotations()
  {
    return getChildren((byte) 1);
  }

  /**
   * The owning class for this object, if possible and known
   */
  public final SourceClass getEnclosingClass()
  {
    return getOwningClassSym();
  }

  /**
   * A null value removes the first child matching the filter, and a non-null value replaces it.
   * When nothing matches, a non-null value is appended through add and a null value does nothing.
   * Only the first match is touched.
   */
  protected final void setSym(byte filter, Sym newValue)
  {
    int idx = indexOf(filter);
    if(idx != -1)
    {
      if(newValue != null)
        replaceChild(idx, newValue);
      else
        unlinkChild(idx);
    }
    else if(newValue != null)
      add(newValue);
  }

  public final NameSym getNameSym()
  {
    return (NameSym) getChild((byte) 21);
  }

  /**
   * Sets the 'name' field of this symbol
   */
  public final void setNameSym(NameSym name)
  {
    setSym((byte) 21, name);
  }

  /**
   * Returns the primary block for this declaration
   * (not a static or synchronized block)
   */
  public final BlockSym getBlockSym()
  {
    return (BlockSym) getChild((byte) 2);
  }

  /**
   * Sets the primary block.
   */
  public final void setBlockSym(BlockSym b)
  {
    setSym((byte) 2, b);
  }

  public TypeSym getTypeSym()
  {
    return (TypeSym) getChild((byte) 28);
  }

  public void setTypeSym(TypeSym n)
  {
    setSym((byte) 28, n);
  }

  /**
   * Gets the doc comment for calculated &quot;tags&quot; like
   * the <tt>@deprecated</tt> and <tt>@hidden</tt> tags.
   */
  public final SourceDocComment getDocComment()
  {
    return getJavadocSym();
  }

  public final void setDocComment(SourceDocComment c)
  {
    setJavadocSym((DocCommentSym) c);
  }

  /**
   * Gets the primary <tt>Javadoc</tt> <tt>SourceDocComment</tt>
   * declaration-level comment for this declaration if any.
   */
  public DocCommentSym getJavadocSym()
  {
    return (DocCommentSym) getChild((byte) 64);
  }

  /**
   * Attaches a new Comment
   */
  public void setJavadocSym(DocCommentSym s)
  {
    setSym((byte) 64,  s);
  }

  /**
    * Is the hidden annotation specified in the
    * doc comment for this object?
    */
  public final boolean hasHiddenTag()
  {
    DocCommentSym dc = getJavadocSym();
    if(dc != null)
      return dc.isHidden();
    return false;
  }

  /**
    * Is the deprecated annotation specified in the
    * doc comment for this object?
    */
  public final boolean hasDeprecatedTag()
  {
    DocCommentSym dc = getJavadocSym();
    if(dc != null)
      return dc.isDeprecated();
    return false;
  }

  /**
   * Adds a child to this object at the sorted location
   * as defined by 'filter'
   */
  protected void add(Sym child, byte filter)
  {
    // A child that is already linked here is silently ignored, so adding it twice leaves one copy.
    if(indexOf(child) != -1)
      return;
    int ti = getTargetIndex(child, filter);
    int kids  = treeChildren.length;
    // getTargetIndex may be overridden to return a sorted slot past the end. Clamping keeps the
    // index within the 0..length range that linkChildImpl accepts.
    if(kids < ti)
      ti = kids;
    linkChild(ti, child, filter);
  }

  protected final void add(Sym child)
  {
    add(child, (byte) 0);
  }

  protected final void replace(Sym oldChild, Sym newChild)
  {
    int idx = indexOf(oldChild);
    if(idx == -1)
      errorInvalidParent();
    replaceChild(idx, newChild);
  }

  protected final void remove(Sym child)
  {
    int idx = indexOf(child);
    if(idx == -1)
      errorInvalidParent();
    unlinkChild(idx);
  }

  protected final void remove(Sym child, byte filter)
  {
    int idx = indexOf(child);
    if(idx == -1)
      errorInvalidParent();
    unlinkChild(idx, filter);
  }

  public final int indexOf(Sym o)
  {
    if(o == null)
      return -1;
    // symSiblingIndex is a cached position that renumberSelf keeps up to date. It is trusted only
    // when this node is the child's parent and the slot at that position really holds the child.
    int idx = o.symSiblingIndex;
    if(o.getParentSym() == this && idx != -1)
    {
      if(idx < treeChildren.length)
      { // slightly faster check, but we
        // abort when this hint is wrong
        Sym s = getNthChildImpl(idx);
        if(s == o)
          return idx;
      }
      // We HAD a parent, but the hint is bad
      //
      try
      {
        // A parent link with a stale index means the tree is inconsistent. panic is called only so
        // its stack trace gets printed, and the linear scan below still finds the child.
        panic();
      }
      catch(IllegalStateException e)
      {
        // Expose the stack trace and keep going
        //
        e.printStackTrace();
      }
    }
    int tc = treeChildren.length;
    for(int i = 0; i < tc; i++)
    {
      if(o == getNthChildImpl(i))
        return i;
    }
    // Not found among the children; fall back to the superclass lookup
    return super.indexOf(o);
  }

  public final int lastIndexOf(Sym o)
  {
    return indexOf(o);
  }

  //
  // The following several fields and methods provide
  // convenience for iteration and querying
  //

  public List getChildren()
  {
    return new SimpleSymList((byte) 0);
  }

  public List getChildren(int filter)
  {
    if(filter == 0)
      return InternalConstants.kEmptyList;
    if(filter == 65536)
      return getChildren();
    // These are the plain byte-sized filters: negative values, values below 256, or values whose
    // bits above the low byte are all set (a sign-extended byte). Each is narrowed back to a byte.
    // For example, -1, which is 0xFFFFFFFF, becomes (byte)-1.
    if(filter < 0 || (filter >> 8) == 0 || (filter & ~0xFF) == ~0xFF)
      return getChildren((byte)filter);

    // 131072 (0x20000) on its own asks for the kind 69 children, and 262144 (0x40000) on its own
    // asks for the kind 71 children.
    if(filter == 131072)
      return getChildren((byte) 70);
    if(filter == 262144)
      return getChildren((byte) 71);

    // Any other value may only combine 0x10000, 0x20000 and 0x40000. For example, 0x70000 gives
    // all children, including both kinds 70 and 71.
    if((filter & ~0x70000) != 0)
      throw new IllegalArgumentException("Invalid mask " + Integer.toHexString(filter));
    if((filter & 0x10000) == 0)
      notImplementedYet();

    boolean comments = ((filter & 0x20000) != 0);
    boolean blanks   = ((filter & 0x40000) != 0);

    return new SimpleSymList((byte) 0, comments, blanks);
  }

  /**
   * Returns the children matching the filter. For the sub-type filters
   * (90 to 92) the collection also descends into certain child nodes.
   */
  public Collection getSyms(byte filter)
  {
    // Filters 90 to 92 cannot go to SimpleSymList, whose constructor rejects them. They use
    // SymCollection instead, which also descends into children of kind 9 or 18.
    if(90 <= filter && filter < 93)
      return new SymCollection(filter);
    return getChildren(filter);
  }

  /**
   * Clears the given binding for this node and its children
   */
  public final void clearAllBindings(int bindingValue)
  {
    int tc = treeChildren.length;
    for(int i = 0; i < tc; i++)
      getNthChildImpl(i).clearBinding(bindingValue);
    clearBinding(bindingValue);
  }

  /**
   * Clears the offsets for this entire branch
   */
  public final void clearOffsets()
  {
    super.clearOffsets();
    int tc = treeChildren.length;
    for(int i = 0; i < tc; i++)
      getNthChildImpl(i).clearOffsets();
  }

  /**
   * Clears all compiled information of this node and its children
   */
  public void clearCompiledInfo()
  {
    super.clearCompiledInfo();
    int tc = treeChildren.length;
    for(int i = 0; i < tc; i++)
      getNthChildImpl(i).clearCompiledInfo();
  }

  // This method clears the formatting information for a single
  // node.  It is wise to make sure this is the case for
  // _all_ nodes in a format sub-tree before modifying that block.

  protected final void clearFormatInfo()
  {
    super.clearFormatInfo();
    int tc = treeChildren.length;
    for(int i = 0; i < tc; i++)
      getNthChildImpl(i).clearFormatInfo();
  }

  public void hookupChildren()
  {
    // Format bit 2 marks nodes that come from the factory. Only those may adopt the raw
    // treeChildren array that was filled in without linking.
    if((symFormat & 2) == 0)
      panic("Should only be called by the factory");
    Sym[] kids = treeChildren;
    int kc = kids.length;

    for(int i = 0; i < kc; i++)
    {
      Sym s = kids[i];
      // Children must belong to the same file as this node. A child already owned by another
      // parent is rejected rather than moved.
      if(symFile != s.symFile)
        errorDifferentFile();
      Sym osym = s.symParent;
      if(osym != this)
      {
        if(osym != null)
          errorHasParent();
        SymOperation op = null;
        // A child without format bit 2 is new to the tree, so its link is recorded as an operation
        // in the current transaction. Factory children are only checked for validity.
        if((s.symFormat & 2) == 0)
        {
          SymTransaction t = verifyTransaction();
          op = t.newOperation((byte) 1);
          op.opNewSym = s;
          op.opParent = this;
          op.opTargetIndex = i;
        }
        else
        {
         if(!isValidChild(s, (byte) 0))
           errorCannotLink(s, this);
        }
        s.symParent = this;
        if(op != null)
          op.buildSelf();
        s.linkSelfTrigger(this, (byte) 0);
        linkChildTrigger(s, (byte) 0);
      }
    }
    // Indices are renumbered after every child is attached, so indexOf hints are valid as soon as
    // this returns.
    renumberSelf();
  }

  protected final int getTargetIndex(Sym o)
  {
    return getTargetIndex(o, (byte) 0);
  }

  protected int getTargetIndex(Sym o, byte filter)
  {
    return treeChildren.length;
  }

  protected final void linkChild(int idx, Sym child)
  {
    linkChild(idx, child, (byte) 0);
  }

  protected final void unlinkChild(int idx)
  {
    unlinkChild(idx, (byte) 0);
  }

  protected final void replaceChild(int idx, Sym child)
  {
    replaceChild(idx, child, (byte) 0);
  }

  protected void linkChild(int idx, Sym child, byte filter)
  {
    linkChildImpl(idx, child, filter);
  }

  protected void unlinkChild(int idx, byte filter)
  {
    unlinkChildImpl(idx, filter);
  }

  protected void replaceChild(int idx, Sym child, byte filter)
  {
    replaceChildImpl(idx, child, filter);
  }

  private boolean verifyLinkChild(Sym child, byte filter)
  {
    if(!isValidChild(child, filter))
      return false;
    // already one of our children
    if(indexOf(child) != -1)
      return false;
    // Synthetic children may only be linked when they also satisfy is(89).
    if(child.isSynthetic() && !child.is((byte) 89))
      errorSynthetic();
    if(child.getParentSym() != null)
      errorHasParent();
    if(symFile != child.symFile)
      errorDifferentFile();
    // A symbol may have either a parent or a context, never both.
    if(child.getContextImpl() != null)
      panic("Cannot have both parent and context");
    return true;
  }

  private boolean verifyUnlinkChild(Sym child, byte filter, boolean replace)
  {
    // Unlinking follows the same synthetic rule as linking. In addition, is(85) children may only
    // be removed outright when they also satisfy is(89); replacing them is allowed.
    if(child.isSynthetic() && !child.is((byte) 89))
      errorSynthetic();
    if(!replace && child.is((byte) 85))
    {
      if(!child.is((byte) 89))
        errorSkeleton();
    }
    if(child.getParentSym() == null)
      errorNoParent();
    return true;
  }


  /**
   * Links the child to the parent at the specified index
   */
  private void linkChildImpl(int idx, Sym child, byte filter)
  {
    if(child == null)
      panic("Null made it this far into the internals. Why?"); // no transaction created yet..
     if(!verifyLinkChild(child, filter))
       errorCannotLink(child, this);
    int kc = treeChildren.length;
    if(idx < 0 || kc < idx)
      errorInvalidRange(idx);

    if(idx < kc)
    {
      Sym exist = treeChildren[idx];
      // Linking on top of a same-kind is(85) placeholder turns into a replace, so the placeholder
      // is swapped out rather than pushed one place to the right.
      if(exist.symKind == child.symKind && exist.is((byte) 85))
      {
        replaceChild(idx, child, filter);
        return;
      }
    }

    SymOperation op = null;
    // Linking an is(85) child creates no transaction operation, because such children exist only
    // as placeholders.
    if(!child.is((byte) 85))
    {
      SymTransaction t = verifyTransaction();
      op = t.newOperation((byte) 1);
      op.opNewSym = child;
      op.opParent = this;
      op.opTargetIndex = idx;
      op.opFilter = filter;
      op.symSiblingIndex = idx;
    }

    // A new array is built rather than shifting in place, so any list or iterator that read the
    // old array sees a consistent snapshot. For example, inserting at index 1 into [a,b] gives
    // [a,x,b].
    Sym[] nc = new Sym[kc + 1];
    if(idx != 0)
    {
      System.arraycopy(treeChildren, 0, nc, 0, idx);
    }
    if(idx != kc)
    {
      System.arraycopy(treeChildren, idx, nc, idx + 1, kc - idx);
    }
    nc[idx] = child;
    treeChildren = nc;
    // The array is renumbered before the parent link and the triggers run, so the triggers can
    // rely on indexOf.
    renumberSelf();

    // The parent is set before buildSelf and the link triggers, which may consult it.
    child.symParent = this;

    if(op != null)
      op.buildSelf();
    child.linkSelfTrigger(this, filter);
    linkChildTrigger(child, filter);
  }

  /**
   * Unlinks this child to the parent at the specified index
   */
  private void unlinkChildImpl(int idx, byte filter)
  {
    int kc = treeChildren.length;
    if(idx < 0 || kc <= idx)
      errorInvalidRange(idx);
    Sym child = treeChildren[idx];
    if(!verifyUnlinkChild(child, filter, false))
      throw new IllegalArgumentException("May not be removed");
    SymOperation op = null;
    SymTransaction t = verifyTransaction();
    op = t.newOperation((byte) 3);
    op.opTarget = child;
    op.opParent = this;
    op.opTargetIndex = idx;
    op.opFilter = filter;
    op.symSiblingIndex = idx;

    Sym[] nc = new Sym[kc - 1];
    if(idx != 0)
      System.arraycopy(treeChildren, 0, nc, 0, idx);
    if(idx != kc - 1)
      System.arraycopy(treeChildren, idx + 1, nc, idx, (kc - 1) - idx);
    treeChildren = nc;
    // After removal the indices of the later children drop by one. The removed child keeps its old
    // index until it is linked again.
    renumberSelf();
    child.symParent = null;

    if(op != null)
      op.buildSelf();
    child.unlinkSelfTrigger(this, filter);
    unlinkChildTrigger(child, filter);
  }




  private void replaceChildImpl(int idx, Sym o, byte filter)
  {
    // simple operation for now
    int kc = treeChildren.length;
    // An index equal to the length gets past this check but fails on the read of treeChildren[idx]
    // below, so only indices within the array reach the replace.
    if(idx < 0 || kc < idx)
      throw new IndexOutOfBoundsException();
    Sym exist = treeChildren[idx];
    if(exist == o)
      return;
    // Replacing with null is a removal, and it goes through unlinkChild so that subclass overrides
    // still apply.
    if(o == null)
    {
      unlinkChild(idx, filter);
      return;
    }

    if(!verifyLinkChild(o, filter))
      errorCannotLink(o, this);
    // replace=true lets is(85) placeholders be swapped out, even though they cannot be removed
    // outright.
    if(!verifyUnlinkChild(exist, filter, true))
      throw new IllegalArgumentException();
    SymOperation op = null;

    SymTransaction t = verifyTransaction();
    op = t.newOperation((byte) 2);
    op.opTarget = exist;
    op.opNewSym = o;
    op.opParent = this;
    op.opTargetIndex = idx;
    op.opFilter = filter;
    op.symSiblingIndex = idx;

    // The slot is overwritten in place with no new array, so the array length and every other
    // sibling index stay the same.
    treeChildren[idx] = o;

    exist.symSiblingIndex = -1;
    o.symSiblingIndex = idx;
    exist.symParent = null;
    o.symParent = this;

    if(op != null)
      op.buildSelf();
    exist.unlinkSelfTrigger(this, filter);
    unlinkChildTrigger(exist, filter);
    o.linkSelfTrigger(this, filter);
    linkChildTrigger(o, filter);
  }

  protected void setNameTrigger(String newValue)
  {
    return;
  }


  protected void linkChildTrigger(Sym added, byte filter)
  {
    // Linking into an is(85) node turns it from a placeholder into a real node. Flag 4 is cleared
    // and format bit 2 is set, and the saved text is kept. Other nodes discard their saved text
    // because it no longer matches.
    if(is((byte) 85))
    {
      symFlags &= ~4;
      symFormat |= 2;
    }
    else
    {
      unsaveText();
    }
    return;
  }

  protected void unlinkChildTrigger(Sym removed, byte filter)
  {
    if(!is((byte) 85))
      unsaveText();
    return;
  }

  protected Sym createSkeleton(byte symKind)
  {
    // Skeletons carry format bit 2 and flag 4, the same two bits linkChildTrigger adjusts later.
    // They are linked through add, so they land at getTargetIndex's position.
    Sym o = createSkeletonImpl(symKind);
    o.symFormat |= 2;
    o.symFlags  |= 4;
    add(o);
    return o;
  }

  protected Sym createSkeletonImpl(byte symKind)
  {
    return SymFactory.createNode(symFile, symKind);
  }

  protected final Sym getChildOrCreateSkeleton(byte symKind)
  {
    Sym s = getChild(symKind);
    if(s != null)
      return s;
    return createSkeleton(symKind);
  }

  protected void setupSkeleton()
  {
  }

  /**
   * Recreates the symSiblingIndex field in all children
   */
  private void renumberSelf()
  {
    int kids = treeChildren.length;
    for(int i = kids - 1; i >= 0; i--)
    {
      Sym s = treeChildren[i];
      s.symSiblingIndex = i;
      // renumberSelf also resets each blankline's cached blanklineFollowing to -1, because sibling
      // positions have just changed.
      if(s.symKind == 71)
      {
        ((BlanklineSym) s).blanklineFollowing = -1;
      }
    }
  }

  /**
   * Appends the children collected by the parser in the syntax data
   * to this node's children, then builds this node.
   */
  public  void buildSelf()
  {
    // Children gathered by the parser in SyntaxData go after the ones already linked, in parser
    // order. They are placed straight into the array, without transaction operations or triggers.
    if(hasSyntaxData())
    {
      SyntaxData sd = (SyntaxData) symData;
      Sym[] tkids   = sd.kids;
      int   kc      = sd.kidCount;
      if(kc > 0)
      {
        int start        = 0;
        ArrayList sc  = new ArrayList();

        int ktc = treeChildren.length;
        for(int i = 0; i < ktc; i++)
        {
          Sym s = treeChildren[i];
          sc.add(s);
        }
        for(int i = 0; i < kc; i++)
        {
          Sym ts = tkids[i];
          sc.add(ts);
        }
        int sz = sc.size();
        if(sz > 0)
        {
          Sym[] so = new Sym[sz];
          treeChildren = (Sym[]) sc.toArray(so);
        }
        renumberSelf();
      }
    }
    super.buildSelf();
    // setupSkeleton runs last, after the superclass build, so it sees the complete child list.
    setupSkeleton();
  }

  public Sym cloneSelf(FileSym symFile)
   {
     TreeSym sym = (TreeSym) super.cloneSelf(symFile);
     int tc = treeChildren.length;
     sym.treeChildren = new Sym[tc];
     for(int i = 0; i < tc; i++)
     {
       Sym s = treeChildren[i];
       Sym cloneChild = s.cloneSelf(symFile);
       sym.treeChildren[i] = cloneChild;
     }
     // Each cloned child is attached through hookupChildren, which checks that it belongs to the
     // same file and sets its parent.
     sym.hookupChildren();
     sym.renumberSelf();
     return sym;
   }


  /**
   * Sorts the children by their start position.
   */
  public final void sortSelf()
  {
    int tc = treeChildren.length;
    if(tc < 2)
      return;
    // This is a bubble sort that stops early when a pass makes no swaps. It is stable, so children
    // with equal symStart keep their order.
    for(int j = tc - 1; j >= 0; j--)
    {
      boolean swapped = false;
      for (int i=0; i<j; i++) {
        if(treeChildren[i+1].symStart < treeChildren[i].symStart)
        {
          Sym t1 = treeChildren[i];
          Sym t2 = treeChildren[i+1];
          treeChildren[i] = t2;
          treeChildren[i+1] = t1;
          swapped = true;
        }
      }
      if(!swapped)
        break;
    }
    renumberSelf();
  }

  protected JavaElement compileImpl(CompilerDriver driver)
  {
    // trigger compiling on all tree children
    int kids = treeChildren.length;
    for(int i = 0; i < kids; i++)
      getNthChildImpl(i).compile(driver);

    // default implementation calls resolve() on itself
    return resolveImpl(driver);
  }

  protected void verboseSelf(StringBuffer sb)
  {
    NameSym n = getNameSym();
    if(n != null)
    {
      sb.append(" name \"");
      sb.append(getName());
      sb.append('"');
    }
  }


  public void describeSelf(int indent)
  {
    super.describeSelf(indent);
    int kids = treeChildren.length;
    for(int i = 0; i < kids; i++)
      getNthChildImpl(i).describeSelf(indent + 1);
  }


  protected int indexSelf(Sym[] allTokenRefs, int start, TokenArray table)
  {
    Sym nuParent = this;
    // When flag 2 is set, tokens between children are credited to the parent rather than to this
    // node. getChildAt likewise hides such children.
    if((symFlags & 2) != 0)
      nuParent = symParent;
    int i;
    int tc = treeChildren.length;
    for(i = 0; i < tc; i++)
    {
      Sym child = getNthChildImpl(i);

      // Tokens before each child's start are owned by this node, or by its parent when flag 2 is
      // set. The child then indexes its own span and returns the next free position.
      while(start < child.symStart)
      {
        allTokenRefs[start++] = nuParent;
      }
      start = child.indexSelf(allTokenRefs, start , table);
    }

    return super.indexSelf(allTokenRefs, start, table);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
    return;
  }

  /**
   Traverses this object and then each of its children, in parent-first native
   order. Each Sym visited generates two calls: enter(sym) and leave(sym).
   Children are skipped when enter() returns false. A
   TraversalCancelledException stops the traversal and makes it return false.
   */
  public final  boolean traverseSelf(SymTraversal traversal)
  {
    try
    {
      boolean result = traversal.enter(this);
      if(result)
      {
        int kids = treeChildren.length;
        for(int i = 0; i < kids; i++)
        {
          Sym child = getNthChildImpl(i);
          // A child returning false ends the sibling loop, but leave is still called on this node.
          boolean ok = child.traverseSelf(traversal);
          if(!ok)
            break;
        }
      }
      return traversal.leave(this);
    }
    catch(TraversalCancelledException x)
    {
      return false;
    }
  }


  private boolean childrenMatch(TreeSym o)
  {
    int tc = treeChildren.length;
    Sym[] kids = o.treeChildren;
    int kc = kids.length;

    // Kinds are compared pairwise. Where they differ, blanklines (kind 71) on either side are
    // skipped before the kinds are compared again. Surplus children on either side are ignored, so
    // the two sides need not be the same length.
    int oi = 0;
    for(int ti = 0; ti < tc; ti++, oi++)
    {
      if(oi >= kc)
        break;
      Sym t = getNthChildImpl(ti);
      Sym s = o.getNthChildImpl(oi);
      if(t.symKind != s.symKind)
      {
        while(oi + 1 < kc && s.symKind == 71)
        { // ignore blanklines
          oi++;
          s = o.getNthChildImpl(oi);
        }
        while(ti + 1 < tc && t.symKind == 71)
        { // ignore blanklines
          ti++;
          t = getNthChildImpl(ti);
        }
      }
      if(t.symKind != s.symKind)
        return false;
    }

    return true;
  }

  /**
  Traverses this object and <em>another parallel</em> Sym and then each
  of their children. Each pair visited generates two calls:
  enter(sym, other) and leave(sym, other). Children are skipped when enter()
  returns false. A TraversalCancelledException stops the traversal and makes
  it return false.
  */
  public final  boolean traverseDual(Sym other, SymDualTraversal traversal)
  {
    try
    {
      boolean result = traversal.enter(this, other);
      if(result)
      {
        if(other instanceof TreeSym)
        {
          int tc = treeChildren.length;
          TreeSym t = (TreeSym) other;
          Sym[] kids = t.treeChildren;
          int kc = kids.length;
          if(childrenMatch(t))
          {
            int oi = 0;
            for(int ti = 0; ti < tc; ti++, oi++)
            {
              if(oi >= kc)
                break;
              Sym c = getNthChildImpl(ti);
              Sym s = t.getNthChildImpl(oi);

              if(c.symKind != s.symKind)
              {
                while(oi < kc && s.symKind == 71)
                { // ignore blanklines
                  oi++;
                  s = t.getNthChildImpl(oi);
                }
                while(ti < tc && c.symKind == 71)
                { // ignore blanklines
                  ti++;
                  c = getNthChildImpl(ti);
                }
              }
              // Each child pair is traversed in turn, and the walk stops at the first traversal
              // that returns false.
              boolean ok = c.traverseDual(s, traversal);
              if(!ok)
                break;
            }
          }
          else
          {
            // When the child lists do not line up, each of the other node's children is paired by
            // kind and by its order among children of that kind. For example, the other node's
            // second kind 5 child is paired with our second kind 5 child. Children with no
            // counterpart are skipped.
            for(int i = 0; i < kc; i++)
            {
              Sym k       = kids[i];
              byte sk     = k.symKind;
              // count is O(n), so this fallback is quadratic in the number of children.
              int  kcount = count(sk);
              if(kcount == 1)
              {
                boolean ok = getChild(sk).traverseDual(k, traversal);
                if(!ok)
                  break;
              }
              else
              {
                int k0 = 0;
                for(int j = i - 1; j >= 0; j--)
                {
                  if(kids[j].symKind == sk)
                    k0++;
                }
                if(k0 < kcount)
                {
                  boolean ok = getNthChild(sk, k0).traverseDual(k, traversal);
                  if(!ok)
                    break;
                }
              }
            }
          }
        }
      }
      return traversal.leave(this, other);
    }
    catch(TraversalCancelledException x)
    {
      return false;
    }
  }


  /**
   * Adjusts this node to the other one and, inside a transaction,
   * brings the blank lines among the children in line with those
   * of the other node.
   */
  protected void adjustSelfImpl(Sym o)
  {
    super.adjustSelfImpl(o);
    SymTransaction trans = symFile.getTransactionSym();
    // Blankline alignment changes children, so it is only done inside a transaction.
    if ( trans == null ) return;

    if(o instanceof TreeSym)
    {
      if(childrenMatch((TreeSym) o))
      {
        int tc = treeChildren.length;
        TreeSym t = (TreeSym) o;
        Sym[] kids = t.treeChildren;
        int kc = kids.length;

        // The walk runs from the end so that links and unlinks at ti do not shift the indices
        // still to be visited.
        for(int ti = tc - 1, oi = kc - 1; ti >= 0; ti--, oi--)
        {
          Sym c = getNthChildImpl(ti);
          Sym s = null;
          if(oi >= 0)
            s = t.getNthChildImpl(oi);
          boolean fT = c.symKind == 71;
          boolean fS = (s != null && s.symKind == 71);
          if((fT || fS))
          {
            if(fT && fS)
            {// both are blanks
              // Blanklines at matching positions are adjusted in place rather than recreated.
              c.adjustSelfImpl(s);
            }
            else
            {
                while(oi >= 0 && s.symKind == 71)
                { // copy the other node's blanklines
                  // Each new blankline copies the other node's blankline and is linked after the
                  // current position, which keeps the copied blanklines in their original order.
                  Sym b = SymFactory.createNode(symFile, (byte) 71);
                  b.adjustSelfImpl(s);
                  linkChild(ti + 1, b);
                  if(oi == 0)
                    break;
                  oi--;
                  s = t.getNthChildImpl(oi);
                }
                while(ti >= 0 && c.symKind == 71)
                { // drop our own blanklines
                  unlinkChild(ti);
                  if(ti == 0)
                    break;
                  ti--;
                  c = getNthChildImpl(ti);
                }
            }
          }
        }
      }
    }
  }



  //
  // USER CONVENIENCE METHODS
  //




  public void print(java.io.PrintWriter pw, int indent)
  {
    int kc = treeChildren.length;
    for(int i = 0; i < kc; i++)
      print(getNthChildImpl(i), pw, indent);
  }

  public final void print_annotations(PrintWriter pw)
  {
    List things = getSourceAnnotations();
    int sz = things.size();
    if(sz > 0)
    {
      for(Iterator i = things.iterator(); i.hasNext(); )
      {
        Sym a = (Sym) i.next();
        print(a, pw);
      }
      pw.println();
    }
  }

  public  final Sym getNthChild(int idx)
  {
    if(idx < 0)
      return null;
    int kc = treeChildren.length;
    if(kc <= idx)
      return null;
    return getNthChildImpl(idx);
  }

  /**
    * Treesym children can be indirect, so indirect children
    * are resolved to the symbol they point to.
    */
  private final Sym getNthChildImpl(int idx)
  {
    // A child of kind 72 is an IndirectSym and is swapped for the symbol it points to, so every
    // accessor that goes through here sees the target rather than the wrapper. Code that reads
    // treeChildren[i] directly still sees the wrapper.
    Sym s = treeChildren[idx];
    if(s.symKind != 72)
      return s;
    IndirectSym ind = (IndirectSym)s;
    return ind.getSym();
  }

  public final Sym getChildAt(int tokenPos)
  {
    int kc = treeChildren.length;
    for(int i = 0; i < kc; i++)
    {
      Sym s = getNthChildImpl(i);
      if(tokenPos < s.symStart)
        break;
      if(tokenPos <= s.symEnd)
      {
        if((s.symFlags & 2) == 0)
          return s;
        else
          return null;
      }
    }
    return null;
  }

  public ListIterator getSiblingsFor(Sym s)
  {
    // The siblings list hides kinds 70 and 71 and is(85) children, so the start position is taken
    // from the list's own indexOf, which counts only visible children.
    List siblings =  getChildren();
    int idx = indexOf(s);
    if(idx == -1)
      return InternalConstants.kEmptyList.listIterator();
    // The position given to listIterator is a logical index, counting only children that pass the
    // list's filter.
    ListIterator i = siblings.listIterator(siblings.indexOf(s));
    return i;
  }


  public ListIterator getSiblingsFor(Sym s, int filter)
  {
    List siblings =  getChildren(filter);
    int idx = indexOf(s);
    // Unlike the one-argument overload, this version throws when s is not a child.
    if(idx == -1)
      throw new IllegalArgumentException();
    ListIterator i = siblings.listIterator(siblings.indexOf(s));
    return i;
  }


  /**
    * How many children have this filter? Warning: This call is, in fact,
    * O(n), so be careful out their with using it in tight loops
    */
  public final int count(byte filter)
  {
    int kc = treeChildren.length;
    int count = 0;
    for(int i = 0; i < kc; i++)
    {
      Sym s = getNthChildImpl(i);
      if(s.is(filter))
        count++;

    }
    return count;
  }

  public final int indexOf(byte filter)
  {
    return indexOf(filter, 0);
  }

  public final int indexOf(byte filter, int startNdx)
  {
    // should have checks for special forms of filter requests
    int kc = treeChildren.length;
    for(int i = startNdx; i < kc; i++)
    {
      Sym s = getNthChildImpl(i);
      if(s.is(filter))
        return i;
    }
    return -1;
  }

  public final int indexOfNth(byte filter, int nth)
  {
    // should have checks for special forms of filter requests
    int kc   = treeChildren.length;
    for(int i = 0; i < kc; i++)
    {
      Sym s = getNthChildImpl(i);
      // nth counts down only on matching children, so nth=0 gives the first match.
      if(s.is(filter) && (nth-- == 0))
        return i;
    }
    return -1;
  }


  public final int lastIndexOf(byte filter)
  {
    int kc = treeChildren.length;
    // For no children, fromIndex is -1 and the loop does not run, so the result is -1.
    return lastIndexOf(filter, kc - 1);
  }

  public final int lastIndexOf(byte filter, int fromIndex)
  {
    for(int i = fromIndex; i >= 0; i--)
    {
      Sym s = getNthChildImpl(i);
      if(s.is(filter))
        return i;
    }
    return -1;
  }

  public final Sym getChild(byte filter)
  {
    return getNthChild(filter, 0);
  }

  public final Sym getNthChild(byte filter, int nth)
  {
    // should have checks for special forms of filter requests
    int kc   = treeChildren.length;
    for(int i = 0; i < kc; i++)
    {
      Sym s = getNthChildImpl(i);
      if(s.is(filter))
        if(nth-- == 0)
          return s;
    }
    return null;
  }

  public final Sym getLastChild(byte filter)
  {
    int kc   = treeChildren.length;
    for(int i = kc - 1; i >= 0; i--)
    {
      Sym s = getNthChildImpl(i);
      if(s.is(filter))
          return s;
    }
    return null;
  }

  public final List getChildren(byte filter)
  {
    return new SimpleSymList(filter);
  }

  public final void getChildrenRecursive(byte filter, ArrayList list)
  {
    if(is(filter))
      list.add(this);
    int kc   = treeChildren.length;
    for(int i = 0; i < kc; i++)
      getNthChildImpl(i).getChildrenRecursive(filter, list);
  }

  /**
   * Gets the first <em>filter</em> matching compiled java object
   *
   * @see #getLastObject
   */
  public final JavaElement getObject(byte filter)
  {
    // may need to provide the more complex version where the child
    // is not the object, but itself contains the element.
    // See  getChildrenRecursive  implementation
    int kc   = treeChildren.length;
    for(int i = 0; i < kc; i++)
    {
      Sym s = getNthChildImpl(i);
      if(s.is(filter))
        return s.getCompiledObject();
    }
    return null;
  }

  /**
   * Gets the nth <em>filter</em> matching compiled java object
   *
   * @see #getLastObject
   */
  public final JavaElement getObject(byte filter, int nth)
  {
    // may need to provide the more complex version where the child
    // is not the object, but itself contains the element.
    // See  getChildrenRecursive  implementation
    int kc   = treeChildren.length;
    for(int i = 0; i < kc; i++)
    {
      Sym s = getNthChildImpl(i);
      if(s.is(filter))
        if(nth-- == 0)
          return s.getCompiledObject();
    }
    return null;
  }

  /**
   * Gets the last <em>filter</em> matching compiled java object
   *
   * @see #getObject
   */
  public final JavaElement getLastObject(byte filter)
  {
    int kc   = treeChildren.length;
    for(int i = kc - 1; i >= 0; i--)
    {
      Sym s = getNthChildImpl(i);
      if(s.is(filter))
          return s.getCompiledObject();
    }
    return null;
  }

  /**
   * <p> Returns a List decorator on the object(s) for
   * this Symbol stucture. </p>
   *
   *
   */
  public final List getObjects(byte filter)
  {
    // A node with no children gets the shared empty list rather than a live view.
    if(treeChildren.length == 0)
      return InternalConstants.kEmptyList;
    return new ObjList(filter);
  }


  //
  // INTERNAL CLASSES
  //


  private  class SimpleSymList extends AbstractList
  {
    protected final byte filter;
    protected final boolean showComments;
    protected final boolean showBlanklines;

    protected SimpleSymList(byte filter)
    {
      // Comments (kind 70) and blanklines (kind 71) are hidden unless the list was asked for
      // exactly that kind.
      this(filter, (filter == 70), (filter == 71));
    }

    protected SimpleSymList(byte filter, boolean showComments, boolean showBlanklines)
    {
      this.filter = filter;
      if(90 <= filter && filter < 93)
        throw new IllegalArgumentException(""+filter);
      this.showComments   = showComments;
      this.showBlanklines = showBlanklines;
    }

    protected final boolean match(Sym s)
    {
      // is(85) placeholders are never visible through these lists.
      if(!s.is(filter) || s.is((byte) 85))
        return false;
      switch(s.symKind)
      {
        case 70:
          return showComments;
        case 71:
          return showBlanklines;
      }
      return true;
    }

    protected final int logical2real(int l)
    {
      int kc = treeChildren.length;
      if(kc == 0)
        return -1;
      for(int i = 0; i < kc; i++)
      {
        Sym s = getNthChildImpl(i);
        if(match(s))
        {
          if(l-- == 0)
            return i;
        }
      }
      return -1;
    }

    public Iterator iterator()
    {
      return new SimpleSymListIterator();
    }

    public ListIterator listIterator()
    {
      return new SimpleSymListIterator();
    }

    public ListIterator listIterator(int index)
    {
      return new SimpleSymListIterator(index);
    }

    public int size()
    {
      int kc= treeChildren.length;
      if(kc == 0)
        return 0;
      int sz = 0;

      for(int i = 0; i < kc; i++)
      {
        Sym s = getNthChildImpl(i);
        if(match(s))
          sz++;
      }
      return sz;
    }


    public boolean isEmpty()
    {
      int kc= treeChildren.length;
      if(kc == 0)
        return true;
      for(int i = 0; i < kc; i++)
      {
        Sym s = getNthChildImpl(i);
        if(match(s))
          return false;
      }
      return true;
    }





    public Object get(int index)
    {
      int ri = logical2real(index);
      // logical2real skips children that do not match, but the element is read straight from
      // treeChildren, so an IndirectSym comes back as the wrapper.
      if(ri != -1)
        return treeChildren[ri];
      return null;
    }

    public Object[] toArray()
    {
      int kc= treeChildren.length;
      if(kc == 0)
        return EMPTY_ARRAY;

      ArrayList sl = new ArrayList();

      for(int i = 0; i < kc; i++)
      {
        Sym s = getNthChildImpl(i);
        if(match(s))
        sl.add(s);
      }
      int sz = sl.size();
      return sl.toArray(new Sym[sz]);
    }

    public boolean add(Sym o)
    {
      if(o == null)
        return false;
      TreeSym.this.add(o, filter);
      return true;
    }

    public void add(int logicalIndex, Sym o)
    {

      if(o == null)
        return;
      if(logicalIndex < 0)
        throw new ArrayIndexOutOfBoundsException(logicalIndex);
      int ri = logical2real(logicalIndex);
      if(ri != -1) // easy case
      {
        TreeSym.this.linkChild(ri, o, filter);
      }
      else // we need to add this filter to the end of the other filters
      { // if we have none, we'll have to use add's sorting semantics
        // Past the last match, the new element goes right after the last child with the same
        // filter. If there is none, add's sorted placement decides.
        int last = TreeSym.this.lastIndexOf(filter);
        if(last >= 0)
          TreeSym.this.linkChild(last + 1, o, filter);
        else
          TreeSym.this.add(o, filter);
      }
    }


    public Object set(int index, Sym element)
    {
      // note that child index vs Sym index
      // may hop around with deletion
      //
      if(element == null)
        return remove(index);
      if(index < 0)
        throw new ArrayIndexOutOfBoundsException(index);
      int ri = logical2real(index);
      if(ri == -1)
        throw new ArrayIndexOutOfBoundsException(index);
      return setImpl(ri, element);
    }

    private Object setImpl(int index, Sym element)
    {
      // note that child index vs Sym index
      // may hop around with deletion
      //
      Sym old = treeChildren[index];
      if(old == element)
        return old;

      // An element owned elsewhere can replace the old one directly. An element that is already
      // our child is first swapped out for a temporary kind 71 node, then the old and new children
      // trade places, because a symbol cannot be linked twice.
      if(element.symParent != TreeSym.this)
        replaceChild(index, element, filter);
      else
      { // disouraged behavior, but we'll try to support
        int ri = TreeSym.this.indexOf(element);
        if(ri == -1)
          SymUtilities.errorInvalidParent();
        Sym t = SymFactory.createNode(TreeSym.this.symFile, (byte) 71);
        TreeSym.this.replaceChild(ri, t);
        TreeSym.this.replaceChild(index, element, filter);
        TreeSym.this.replaceChild(ri, old, filter);
      }
      return old;
    }


    public boolean contains(Sym o)
    {
      return indexOf(o) != -1;
    }


    public int indexOf(Sym o)
    {
      if(o == null)
        return -1;
      int kc = treeChildren.length;
      int li = 0;
      for(int i = 0; i < kc; i++)
      {
        Sym s = getNthChildImpl(i);
        if(s == o)
          return li;
        if(match(s))
          li++;
      }
      return -1;
    }

    public int lastIndexOf(Sym o)
    {
      return indexOf(o);
    }

    public boolean add(Object o)
    {
      return add((Sym) o);
    }

    public void add(int index, Object element)
    {
      add(index, (Sym) element);
    }

    public Object set(int index, Object element)
    {
      return set(index, (Sym) element);
    }

    public boolean remove(Object o)
    {
      int idx = indexOf(o);
      if(idx == -1)
        return false;
      remove(idx);
      return true;
    }

    public Object remove(int index)
    {
      int ri = logical2real(index);
      if(ri == -1)
        throw new IndexOutOfBoundsException("" + index);
      Sym old = treeChildren[ri];
      TreeSym.this.unlinkChild(ri, filter);
      return old;
    }


    public boolean contains(Object o)
    {
      return contains((Sym) o);
    }

    public int indexOf(Object o)
    {
      return indexOf((Sym) o);
    }

    public int lastIndexOf(Object o)
    {
      return lastIndexOf((Sym) o);
    }


    protected class SimpleSymListIterator implements ListIterator
    {
      private int iteratorCursorLogical;
      private int iteratorReturned;
      private int iteratorNext;
      private int iteratorPrev;

      private void initFields()
      {
        iteratorCursorLogical= -1;
        iteratorReturned = -1;
        iteratorNext     = -1;
        iteratorPrev     = -1;
      }

      SimpleSymListIterator()
      {
        initFields();
        advance();
      }

      SimpleSymListIterator(int index)
      {
        initFields();
        // index+1 advances are made. The constructor already starts before the first match, and
        // each advance moves past one matching child.
        while(index >= 0)
        {
          if(!hasNext())
            throw new IndexOutOfBoundsException("" + index);
          advance();
          --index;
        }
      }

      public boolean hasNext()
      {
        // iteratorNext is a raw index into treeChildren that advance leaves on the next matching
        // child, or on the array length once the matches run out.
        return iteratorNext < treeChildren.length;
      }

      public boolean hasPrevious()
      {
        return iteratorPrev >= 0;
      }

      public Object next()
      {
        // next and previous return null at the ends instead of throwing NoSuchElementException.
        if(!hasNext())
          return null;
        iteratorReturned = iteratorNext;
        advance();
        return treeChildren[iteratorReturned];
      }

      public int nextIndex()
      {
        return iteratorCursorLogical;
      }

      public Object previous()
      {
        if(!hasPrevious())
          return null;
        iteratorReturned = iteratorPrev;
        backup();
        return treeChildren[iteratorReturned];
      }

      public int previousIndex()
      {
        return iteratorCursorLogical-1;
      }

      /**
       * Inserts a matching element at the cursor position; other
       * elements are rejected.
       */
      public void add(Object o)
      {
        Sym s = (Sym) o;
        if(match(s))
        {
          TreeSym.this.linkChild(iteratorNext, s, filter);
          advance();
        }
        else
          throw new IllegalArgumentException("Invalid input");
      }


      /**
       * Removes the element last returned by next() or previous()
       */
      public void remove()
      {
        if(0 <= iteratorReturned && iteratorReturned < treeChildren.length)
        {
           int removeIndex = iteratorReturned;
           iteratorReturned = -1;

           // If the removed element lies before the cursor, the last call was next(), so the
           // cursor steps back one before the array shrinks.
           boolean lastCallWasNext = removeIndex < iteratorNext;
           if(lastCallWasNext)
           {
             backup();
           }
           TreeSym.this.unlinkChild(removeIndex, filter);
           // Once the unlink has shifted the array, the cursor is rebuilt from iteratorPrev so
           // that it lands on the next match.
           iteratorNext = iteratorPrev;
           advance();
        }
      }

      /**
       * Replaces the element last returned by next() or previous()
       */
      public void set(Object o)
      {
        setImpl(iteratorReturned, (Sym) o);
      }

      /**
        * One backup occurs every time previous is called
        */
      private void backup()
      {
        if(iteratorPrev < 0)
          return;
        iteratorCursorLogical--;
        iteratorNext = iteratorPrev;
        iteratorPrev--;
        while(iteratorPrev >= 0)
        {
          Sym s = treeChildren[iteratorPrev];
          if(match(s))
            break;
          iteratorPrev--;
        }
      }

      /**
       * One advance occurs every time next is called
       */
      private void advance()
      {
        int kc = treeChildren.length;
        if(kc <= iteratorNext)
          return;
        iteratorCursorLogical++;
        iteratorPrev = iteratorNext;
        iteratorNext++;
        while(iteratorNext < kc)
        {
          Sym s = treeChildren[iteratorNext];
          if(match(s))
            break;
          iteratorNext++;
        }
      }
    }
  }


  private  class SymCollection extends AbstractCollection
  {
    protected final byte filter;
    protected SymCollection(byte filter)
    {
      this.filter = filter;
    }

    public Iterator iterator()
    {
      return new SymIterator();
    }

    public int size()
    {
      Iterator i = iterator();
      int s = 0;
      while(i.hasNext())
      {
        i.next();
        s++;
      }
      return s;
    }

    public boolean isEmpty()
    {
      Iterator i = iterator();
      return !i.hasNext();
    }
    /**
     * Unsupported
     */
    public boolean add(Object o)
    {
      throw new UnsupportedOperationException("Can't add to Collection. Find a List.");
    }

    /**
     * Unsupported
     */
    public boolean remove(Object o)
    {
      throw new UnsupportedOperationException("Can't add to Collection. Find a List.");
    }

    protected class SymIterator implements Iterator
    {
      private Sym next;
      private int currentIndex;
      private Iterator childIterator;

      private void initFields()
      {
        next          = null;
        currentIndex  = -1;
        childIterator = null;
      }

      SymIterator()
      {
        initFields();
        advance();
      }

      private boolean match(Sym s)
      {
        return s.is(filter) && !s.is((byte) 85);
      }

      private byte getChildFilter(Sym s)
      {
        switch(filter)
        {
        case 90:
        case 91:
          // Filters 90 and 91 descend into kind 9 children, and filter 92 into kind 18 children,
          // using the same filter, so the search reaches nested declarations.
          if(s.symKind == 9)
            return filter;
          break;
        case 92:
          if(s.symKind == 18)
            return filter;
          break;
        }
        return (byte) -1;
      }

      public boolean hasNext()
      {
        // hasNext can still be true when no further element exists; next then returns the last
        // value found again.
        return currentIndex < treeChildren.length;
      }

      public Object next()
      {
        if (!hasNext()) return null;
        Sym temp = next;
        advance();
        return temp;
      }

      public void remove()
      {
        throw new UnsupportedOperationException("Can't add to Collection. Find a List.");
      }

      private void advance()
      {
        // Matches inside the current child's sub-collection are used up before the walk moves to
        // the next direct child.
        if(childIterator != null)
        {
          while(childIterator.hasNext())
          {
            next = (Sym) childIterator.next();
            if(match(next))
              return;
          }
          childIterator = null;
        }
        int kc = treeChildren.length;
        if(kc <= currentIndex)
          return;
        currentIndex++;
        while(currentIndex < kc)
        {
          next = treeChildren[currentIndex];
          byte childFilter = getChildFilter(next);
          if(childFilter != (byte) -1)
            childIterator = next.getSyms(childFilter).iterator();
          else
            childIterator = null;
          // A matching child is returned before its own nested matches. The child iterator stays
          // set, so those come next.
          if(match(next))
            return;
          if(childIterator != null)
          {
            while(childIterator.hasNext())
            {
              next = (Sym) childIterator.next();
              if(match(next))
                return;
            }
          }
          currentIndex++;
        }
      }
    }
  }



  private final class ObjList extends SimpleSymList
  {
    private ObjList(byte filter)
    {
      super(filter);
    }


    public  Iterator iterator()
    {
      return new ObjIterator(super.iterator());
    }

    public  int size()
    {
      int logicalCount = 0;
      int kc = treeChildren.length;
      if(kc == 0)
        return 0;

      for(int i = 0; i < kc; i++)
      {
        Sym s = getNthChildImpl(i);
        // Matching children whose getCompiledObject is null are left out of the count and the
        // array, so positions in this list differ from positions among the children.
        if(match(s) && (s.getCompiledObject() != null))
        {
         logicalCount++;
        }
      }
      return logicalCount;
    }


    public  boolean isEmpty()
    {
      int kc = treeChildren.length;
      if(kc == 0)
        return true;

      for(int i = 0; i < kc; i++)
      {
        Sym s = getNthChildImpl(i);
        if(match(s) && (s.getCompiledObject() != null))
        {
         return false;
        }
      }
      return true;
    }



    public Object[] toArray()
    {
      int kc= treeChildren.length;
      if(kc == 0)
        return EMPTY_ARRAY;

      ArrayList sl = new ArrayList();

      for(int i = 0; i < kc; i++)
      {
        Sym s = getNthChildImpl(i);
        if(match(s))
        {
          JavaElement out = s.getCompiledObject();
          if(out != null)
           sl.add(out);
        }
      }
      int sz = sl.size();
      return sl.toArray(new JavaElement[sz]);
    }

    private final class  ObjIterator  implements  Iterator
    {
      private Iterator symIterator;
      private JavaElement next;

      private ObjIterator(Iterator o)
      {
        symIterator = o;
      }


      public  boolean hasNext()
      {
        // hasNext looks ahead and stores the found object in next. next() clears that field, so
        // calling hasNext twice does not skip an element.
        advance();
        return next != null;
      }

      public  Object next()
      {
        if(!hasNext())
          throw new NoSuchElementException();
        JavaElement out = next;
        next = null;
        return out;
      }

      public  void remove()
      {
        CommonUtilities.unsupported("Immutable");
        return;
      }

      private void advance()
      {
        while(next == null && symIterator.hasNext())
        {
          Sym s = (Sym) symIterator.next();
          // Children with no compiled object are skipped until one yields a non-null element.
          next = s.getCompiledObject();
        }
      }
    }
  }

}
