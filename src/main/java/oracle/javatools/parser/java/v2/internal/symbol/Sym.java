package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.JavadocTokens;
import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.InternalUtilities;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.CatchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SwitchStmt;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.scanner.TokenArray;
import oracle.javatools.parser.java.v2.util.SourceVisitor;

/**
 * Sym is the base of every node of the source model. A node spans the
 * tokens symStart to symEnd (indexes into the owning file's TokenArray)
 * and is linked to its parent and file.
 */
public abstract class Sym extends InternalUtilities
  implements SourceElement, InternalConstants, Comparable
{
  /**
   * Shared and zero-length. It can be returned instead of allocating a new empty array.
   */
  public static final Sym[] EMPTY_ARRAY = new Sym[0];

  /** Node kind, as created by SymFactory. */
  public byte symKind;

  /** Parent node, or null. */
  public Sym symParent;

  /** First and last token index; -1 when the node has no text yet. */
  public int symStart;
  public int symEnd;

  /** The file this node belongs to. */
  public FileSym symFile;

  /**
   * Formatting bits: 1 damaged by an edit, 2 created by the factory,
   * 0x20 explicitly qualified by the user.
   */
  public int symFormat;

  /**
   * Flag bits: 1 member or statement, 2 transparent for the token index,
   * 4 skeleton; the upper bits are per kind (see testSymFlag).
   */
  public int symFlags;

  /** Modifiers in class file notation; 0x1000 marks a synthetic node. */
  public char symAccess;

  /** Parser or compiler data bound to this node. */
  public SymData symData;

  /** Position among the parent's children, -1 when unknown. */
  public int symSiblingIndex;

  /** The corresponding node of another tree (see mapSelf). */
  public Sym symMapping;

  private void initFields()
  {
    // A value of -1 means no text and an unknown sibling position. The offset getters then return
    // -1.
    symStart = -1;
    symEnd = -1;
    symSiblingIndex = -1;
  }

  protected Sym()
  {
    initFields();
  }

  //// Traversals ////

  /**
   * A walk over a tree: enter() is called before the children of a node
   * and leave() after them. Children are skipped when enter() returns
   * false.
   */
  public abstract static class SymTraversal
  {
    protected boolean enter(Sym sym)
    {
      return true;
    }

    protected boolean leave(Sym sym)
    {
      return true;
    }
  }

  /**
   * A walk over two parallel trees.
   */
  public abstract static class SymDualTraversal
  {
    protected boolean enter(Sym sym, Sym other)
    {
      return true;
    }

    protected boolean leave(Sym sym, Sym other)
    {
      return true;
    }
  }

  /**
   * Thrown by a traversal to stop the walk.
   */
  public static class TraversalCancelledException extends RuntimeException
  {
    public TraversalCancelledException()
    {
      super();
    }
  }

  /**
   * At this level only this node is visited, and the result of enter is ignored. A
   * TraversalCancelledException thrown from enter or leave ends the walk with false.
   */
  public boolean traverseSelf(SymTraversal traversal)
  {
    try
    {
      traversal.enter(this);
      return traversal.leave(this);
    }
    catch(TraversalCancelledException x)
    {
      return false;
    }
  }

  /**
   * Same contract as traverseSelf, with the parallel node passed alongside this one.
   */
  public boolean traverseDual(Sym other, SymDualTraversal traversal)
  {
    try
    {
      traversal.enter(this, other);
      return traversal.leave(this, other);
    }
    catch(TraversalCancelledException x)
    {
      return false;
    }
  }

  public void visitSelf(SourceVisitor visitor)
  {
    // The visitor is used as a SymTraversal, so it sees this node through enter and leave.
    traverseSelf(visitor);
  }

  //// SourceElement ////

  public int getSymbolKind()
  {
    return symKind;
  }

  public SourceElement getParent()
  {
    return symParent;
  }

  public Sym getParentSym()
  {
    return symParent;
  }

  public SourceFile getOwningSourceFile()
  {
    return symFile;
  }

  public FileSym getOwningFile()
  {
    return symFile;
  }

  /**
   * The nearest enclosing class, not counting this node.
   */
  public ClassSym getOwningClassSym()
  {
    // The search starts at the parent. A ClassSym therefore gets its enclosing class, and a
    // top-level class gets null.
    for(Sym s = symParent; s != null; s = s.symParent)
    {
      if(s instanceof ClassSym)
        return (ClassSym) s;
    }
    return null;
  }

  /**
   * The nearest enclosing member, not counting this node.
   */
  public MemberSym getOwningMemberSym()
  {
    for(Sym s = symParent; s != null; s = s.symParent)
    {
      if(s instanceof MemberSym)
        return (MemberSym) s;
    }
    return null;
  }

  /**
   * The nearest enclosing node that opens a name scope: a member, a
   * variable declaration, an extends, implements or throws clause, a
   * class body, a block, a for or catch statement, the root or the file. The expression
   * of a switch label has the switch as its scope.
   */
  public Sym getScope()
  {
    for(Sym s = symParent; s != null; s = s.symParent)
    {
      // The label is tested before the scope kinds. If no SwitchStmt encloses it, the outer walk
      // just continues upward.
      if(s instanceof SwitchLabelSym)
      {
        for(Sym t = s.symParent; t != null; t = t.symParent)
          if(t instanceof SwitchStmt)
            return t;
      }
      if(s instanceof MemberSym || s instanceof VardeclSym || s instanceof SuperClauseSym ||
         s instanceof ClassBodySym || s instanceof BlockSym || s instanceof ForStmt ||
         s instanceof CatchStmt || s instanceof RootSym || s instanceof FileSym)
        return s;
    }
    return null;
  }

  protected Sym getContextImpl()
  {
    return null;
  }

  public Sym getMapping()
  {
    return symMapping;
  }

  public Sym getChild(byte filter)
  {
    return null;
  }

  public Sym getChildAt(int tokenPos)
  {
    return null;
  }

  public Expr getExpressionSym()
  {
    return null;
  }

  public int indexOf(Sym o)
  {
    return -1;
  }

  /**
   * Tests this node against a filter: 0 matches everything, 1 to 78 a
   * node kind (see JavaConstants.SRC_words and InternalConstants.SRCX_words);
   * the higher values are groups: 79 and 80 class members, 81 code elements
   * of a block, 83 expressions, 84 statements, 85 skeletons, 86 roots,
   * 88 javadoc elements, 89 nodes made by the factory, 90 field variables,
   * 91 member variables, 92 local variables.
   */
  public boolean is(byte filter)
  {
    // Filter 0 and an exact kind match are tested first. A value not listed below matches only a
    // node of exactly that kind.
    if(filter == 0 || filter == symKind)
      return true;
    switch(filter)
    {
      case 79:
      case 80:
        // Local variables are excluded even though they are MemberSym. Field declarations are
        // included.
        return this instanceof MemberSym && !(this instanceof LocalVariableSym) ||
          this instanceof FieldDeclSym;
      case 81:
        // Kinds 3 and 18 are accepted next to statements as code elements of a block.
        return srcIsStmt(symKind) || symKind == 3 || symKind == 18;
      case 83:
        return this instanceof Expr;
      case 84:
        return srcIsStmt(symKind);
      case 85:
        return (symFlags & 4) != 0;
      case 86:
        return this instanceof RootSym || this instanceof FileSym;
      case 88:
        return this instanceof DocSym;
      case 89:
        return (symFormat & 2) != 0;
      case 90:
        return symKind == 10;
      case 91:
        return symKind == 10 || symKind == 7;
      case 92:
        return symKind == 17;
    }
    return false;
  }

  /**
   * Statements have the kinds 29 (assert) to 46 (while).
   */
  public static boolean srcIsStmt(int kind)
  {
    // Both bounds are inclusive: 29 and 46 are statements, while 28 and 47 are not.
    return 29 <= kind && kind <= 46;
  }

  /**
   * Expressions have the kinds 47 (annotation) to 62 (wrapper).
   */
  public static boolean srcIsExpr(int kind)
  {
    return 47 <= kind && kind <= 62;
  }

  public final boolean testSymFlag(byte flag)
  {
    // The byte is masked to 0..255. For example, (byte) 0x80 is -128, and masking gives 128, so
    // bit 7 is tested rather than the sign-extended upper bits.
    return (symFlags & (flag & 0xff)) != 0;
  }

  public final boolean hasSyntaxData()
  {
    // Binding type 1 is the parser's data. hasObjData is its exact complement, so both can be
    // false but never both true.
    return symData != null && symData.getBindingType() == 1;
  }

  public final boolean hasObjData()
  {
    return symData != null && symData.getBindingType() != 1;
  }

  public Collection getSyms(byte filter)
  {
    return kEmptyList;
  }

  public void getChildrenRecursive(byte filter, ArrayList list)
  {
    // A leaf adds only itself. The list is appended to and never cleared.
    if(is(filter))
      list.add(this);
  }

  public final Collection getChildrenRecursive(byte filter)
  {
    ArrayList list = new ArrayList();
    getChildrenRecursive(filter, list);
    return list;
  }

  //// Modifiers ////

  public int getModifiers()
  {
    // char widens without sign, so the result is always 0 to 65535.
    return symAccess & 0xffff;
  }

  public boolean isStatic()
  {
    return (getModifiers() & 8) != 0;
  }

  public final boolean isSynthetic()
  {
    return (symAccess & 0x1000) != 0;
  }

  /**
   * Class file notation: 1 gives the interface bit 0x200, 2 gives enum plus final (0x4010), and 3
   * gives annotation plus interface (0x2200). Any other kind gives 0.
   */
  public static char ty2access(byte tyKind)
  {
    switch(tyKind)
    {
      case 1:
        return (char) 0x200;
      case 2:
        return (char) 0x4010;
      case 3:
        return (char) 0x2200;
    }
    return 0;
  }

  public static byte access2ty(char access)
  {
    // Annotation is tested first because an annotation's access also carries the interface bit.
    // For example, 0x2200 must give 3, not 1.
    if((access & ObjectSym.ACC_ANNOTATION) != 0)
      return 3;
    if((access & ObjectSym.ACC_ENUM) != 0)
      return 2;
    if((access & ObjectSym.ACC_INTERFACE) != 0)
      return 1;
    return 0;
  }

  //// Offsets and text ////

  public int getStartIndex()
  {
    return symStart;
  }

  public int getEndIndex()
  {
    return symEnd;
  }

  private TokenArray getTokens()
  {
    if(symFile == null)
      return null;
    return symFile.tokens;
  }

  /**
   * The character offset of the first token, or -1 if unknown.
   */
  public int getStartOffset()
  {
    TokenArray tokens = getTokens();
    // An unbuilt node (-1) or an index past the token array gives -1 instead of an
    // ArrayIndexOutOfBoundsException.
    if(tokens == null || symStart < 0 || symStart >= tokens.tokenCount)
      return -1;
    return tokens.tokenStarts[symStart];
  }

  /**
   * The character offset just past the last token, or -1 if unknown.
   */
  public int getEndOffset()
  {
    TokenArray tokens = getTokens();
    if(tokens == null || symEnd < 0 || symEnd >= tokens.tokenCount)
      return -1;
    return tokens.tokenEnds[symEnd];
  }

  /**
   * The source text of this node, or "" when it has none.
   */
  public String getText()
  {
    int start = getStartOffset();
    int end = getEndOffset();
    // If either offset is unknown, or the end falls before the start, the result is "" rather than
    // a negative length.
    if(start < 0 || end < start)
      return "";
    TextBuffer textBuffer = getTextBuffer();
    // Offsets that reach past the buffer's length give "" rather than a read out of range.
    if(textBuffer == null || textBuffer.getLength() < end)
      return "";
    return textBuffer.getString(start, end - start);
  }

  protected TextBuffer getTextBuffer()
  {
    if(symFile == null)
      return null;
    return symFile.getTextBuffer();
  }

  /**
   * Changes the text of this node inside the current transaction.
   * Only nodes that keep their own text support it.
   */
  protected void setTextImpl(String text)
  {
    unsupported("May not change the text of " + SymFactory.describe(symKind));
  }

  /**
   * Drops the text saved for this node, so it is printed anew.
   */
  public void unsaveText()
  {
    // Sets bit 1 of symFormat. Undoing an operation also calls this on its target and parent.
    symFormat |= 1;
  }

  //// Building, cloning, adjusting ////

  /**
   * Completes the node after its children are known; the parser's
   * SyntaxData is released.
   */
  public void buildSelf()
  {
    // Only parser data (binding type 1) is dropped. Compiled data is kept.
    if(hasSyntaxData())
      symData = null;
  }

  public Sym cloneSelf(FileSym targetFile)
  {
    // The subclass creates the node first, and the shared fields are copied afterward. symParent,
    // symData and symMapping stay as created, so the clone is unlinked.
    Sym clone = cloneSelfImpl(targetFile);
    clone.symFile = targetFile;
    clone.symKind = symKind;
    clone.symStart = symStart;
    clone.symEnd = symEnd;
    clone.symFlags = symFlags;
    clone.symAccess = symAccess;
    // clones are linked like factory nodes
    clone.symFormat = symFormat | 2;
    return clone;
  }

  protected Sym cloneSelfImpl(FileSym targetFile)
  {
    return SymFactory.createNode(targetFile, symKind);
  }

  /**
   * Brings the offsets of this tree in line with the parallel,
   * freshly parsed tree.
   */
  public void adjustSelf(Sym parsed)
  {
    // adjustSelfImpl runs in enter, so a node takes its counterpart's offsets before anything
    // below it is visited.
    traverseDual(parsed, new SymDualTraversal()
      {
        protected boolean enter(Sym sym, Sym other)
        {
          sym.adjustSelfImpl(other);
          return true;
        }
      });
  }

  protected void adjustSelfImpl(Sym o)
  {
    symStart = o.symStart;
    symEnd = o.symEnd;
  }

  /**
   * Maps each node of this tree onto the parallel node of the other tree.
   */
  public void mapSelf(Sym other)
  {
    // mapSelfImpl runs in enter, in the same order as adjustSelf.
    traverseDual(other, new SymDualTraversal()
      {
        protected boolean enter(Sym sym, Sym o)
        {
          sym.mapSelfImpl(o);
          return true;
        }
      });
  }

  protected void mapSelfImpl(Sym other)
  {
    symMapping = other;
  }

  public void clearOffsets()
  {
    symStart = -1;
    symEnd = -1;
  }

  public void clearBinding(int bindingType)
  {
    if(symData != null && symData.getBindingType() == bindingType)
      symData = null;
  }

  public void clearCompiledInfo()
  {
    if(hasObjData())
      symData = null;
  }

  protected void clearFormatInfo()
  {
    symFormat = 0;
    symMapping = null;
  }

  /**
   * Enters this node into the token index: the tokens from start to the
   * end of this node are owned by it.
   */
  protected int indexSelf(Sym[] allTokenRefs, int start, TokenArray table)
  {
    Sym owner = this;
    // Flag 2 nodes are transparent. Their tokens are credited to the parent, so a lookup lands on
    // the enclosing node.
    if((symFlags & 2) != 0 && symParent != null)
      owner = symParent;
    int end = symEnd;
    // The end is clamped to the array. A node with symEnd -1 fills nothing and returns start
    // unchanged.
    int max = allTokenRefs.length - 1;
    if(end > max)
      end = max;
    // For example, start 3 and symEnd 5 fill slots 3 to 5 and return 6, the first slot for the
    // next node.
    while(start <= end)
      allTokenRefs[start++] = owner;
    return start;
  }

  //// Linking ////

  protected boolean isValidChild(Sym child, byte filter)
  {
    // Comments and blank lines may go anywhere
    switch(child.symKind)
    {
      case 70:
      case 71:
        return true;
    }
    return false;
  }

  protected void linkSelfTrigger(TreeSym parent, byte filter)
  {
  }

  protected void unlinkSelfTrigger(TreeSym parent, byte filter)
  {
  }

  /**
   * Replaces this node in its parent by the given one.
   */
  public void replaceSelf(Sym replacement)
  {
    // errorNoParent always throws, so the cast is reached only with a parent. That parent must be
    // a TreeSym.
    if(symParent == null)
      errorNoParent();
    ((TreeSym) symParent).replace(this, replacement);
  }

  /**
   * Removes this node from its parent.
   */
  public void removeSelf()
  {
    if(symParent == null)
      errorNoParent();
    ((TreeSym) symParent).remove(this);
  }

  /**
   * Returns the open transaction of the file; fails if there is none.
   */
  protected SymTransaction verifyTransaction()
  {
    // errorNoTransaction always throws, so the result is never null.
    SymTransaction t = (symFile != null) ? symFile.getTransactionSym() : null;
    if(t == null)
      errorNoTransaction();
    return t;
  }

  //// Compiling ////

  public final JavaElement compile()
  {
    // A missing file or compiler gives null instead of an exception.
    if(symFile == null)
      return null;
    CompilerDriver compiler = symFile.getCompiler();
    if(compiler == null)
      return null;
    return compile(compiler);
  }

  public JavaElement compile(CompilerDriver driver)
  {
    return compileImpl(driver);
  }

  protected JavaElement compileImpl(CompilerDriver driver)
  {
    return resolveImpl(driver);
  }

  /**
   * Resolves this node with the file's compiler.
   */
  public final JavaElement resolve()
  {
    // A missing file or compiler gives null instead of an exception.
    if(symFile == null)
      return null;
    CompilerDriver compiler = symFile.getCompiler();
    if(compiler == null)
      return null;
    return resolve(compiler);
  }

  public JavaElement resolve(CompilerDriver driver)
  {
    return resolveImpl(driver);
  }

  protected JavaElement resolveImpl(CompilerDriver driver)
  {
    return null;
  }

  public JavaElement getCompiledObject()
  {
    return null;
  }

  //// Printing ////

  public final void print(FormatDriver driver)
  {
    printSelf(driver);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print(getText());
  }

  /**
   * Prints this node as formatted source text.
   */
  public void print(PrintWriter pw)
  {
    pw.print(FormatDriver.format(this));
  }

  protected static void print(Sym sym, PrintWriter pw, int detail)
  {
    if(sym != null)
      sym.print(pw, detail);
  }

  protected static void print(Sym sym, PrintWriter pw)
  {
    print(sym, pw, 0);
  }

  public void describeSelf(int indent)
  {
    StringBuffer sb = new StringBuffer();
    // Indentation is two spaces per level. The line goes to standard output as the description
    // followed by "[start,end]".
    for(int i = 0; i < indent; i++)
      sb.append("  ");
    sb.append(SymFactory.describe(symKind));
    sb.append(" [");
    sb.append(symStart);
    sb.append(',');
    sb.append(symEnd);
    sb.append(']');
    verboseSelf(sb);
    System.out.println(sb);
  }

  protected void verboseSelf(StringBuffer sb)
  {
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(SymFactory.describe(symKind));
    verboseSelf(sb);
    return sb.toString();
  }

  /**
   * The name of a javadoc tag token, such as "@param".
   */
  public static String tag2name(short tag)
  {
    // Tag tokens are numbered from 202, so 202 maps to TAG_words[0]. Any tag out of range gives
    // "".
    int i = tag - 202;
    if(0 <= i && i < JavadocTokens.TAG_words.length)
      return JavadocTokens.TAG_words[i];
    return "";
  }

  /**
   * Orders nodes by their position in the source.
   */
  public int compareTo(Object o)
  {
    // Throws ClassCastException if the other object is not a Sym.
    Sym s = (Sym) o;
    // The earlier start comes first. At the same start the longer node comes first, so a parent
    // precedes a child that begins with it.
    if(symStart != s.symStart)
      return symStart < s.symStart ? -1 : 1;
    if(symEnd != s.symEnd)
      return symEnd > s.symEnd ? -1 : 1;
    // The difference of two bytes cannot overflow an int.
    return symKind - s.symKind;
  }

  //// Errors ////

  protected final void errorCannotLink(Sym child, TreeSym parent)
  {
    throw new IllegalArgumentException("Cannot link " + SymFactory.describe(child.symKind) +
                                       " to " + SymFactory.describe(parent.symKind));
  }

  protected final void errorDifferentFile()
  {
    throw new IllegalArgumentException("Element belongs to a different file");
  }

  protected final void errorHasParent()
  {
    throw new IllegalArgumentException("Element already has a parent");
  }

  protected final void errorInvalidParent()
  {
    SymUtilities.errorInvalidParent();
  }

  protected final void errorInvalidRange(int index)
  {
    throw new IndexOutOfBoundsException("" + index);
  }

  protected final void errorNoParent()
  {
    throw new IllegalStateException("Element has no parent");
  }

  protected final void errorSkeleton()
  {
    throw new IllegalArgumentException("A required element may not be removed");
  }

  protected final void errorSynthetic()
  {
    throw new IllegalArgumentException("A synthetic element may not be changed");
  }

  protected final void errorNoTransaction()
  {
    throw new IllegalStateException("No open transaction");
  }

  protected final void errorOpenTransaction()
  {
    throw new IllegalStateException("A transaction is already open");
  }

  protected final void errorNoTextBuffer()
  {
    throw new IllegalStateException("No text buffer");
  }
}
