package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceBlock;

/**
 * BlockSym        ( (ClassSym | CodeSym | LabeledSym | Stmt)* )
 */
public class BlockSym extends TreeSym
  implements SourceBlock
{      
  /**
   * Marks every block by setting bit 1 in symFlags; constructors run this after super(), so a flag
   * set by a superclass is kept.
   */
  private void initFields()
  {
    symFlags |= 1;
  }

/**
 * Part of the interface SourceBlock.
 * Return a list of code elements.
 *
 * @return List of statements and classes in order.
 */
public List getCodeElements()
{
  // Kind 81 selects statements and local classes together, in source order, unlike the class-only
  // list below.
  return getChildren( (byte) 81 );  // get stmts and classes
}

/**
 * Part of the interface SourceBlock.
 * Return a list of classes declared in the block.
 *
 * @return List of ClassSym
 */
public List getLocalClasses()
{
  return getChildren( (byte) 3 );
}

/**
 * Part of the interface SourceBlock.
 * Return a list of local variables declared in the block.
 *
 * @return List of LocalVariableSym
 */
public Collection getLocalVariables()
{
  return getSyms( (byte) 92 );
}


protected boolean isValidChild( Sym sym, byte relation )
{
  // Kinds 3 and 18 are accepted here before any ordering rule applies, so they can sit anywhere
  // among the statements.
  int kind = sym.symKind;

  // ignore normal ordering rules, and allow code elements.
  switch( kind )
  {
    case 3:
    case 18:
      return true;

    case 24:
      // this may be a switch label: default: and fail to collect.

      Sym parent = getParentSym();
      // A block with no parent is treated as top level, so the label is kept.
      if (parent == null)
        // assume valid: toplevel
        return true;

      // Accepted only when the parent is kind 30 and that node's parent is missing or of kind 42.
      if (parent.symKind == 30)
      {
        parent = parent.getParentSym();

        // This is a switch stmt
        if (parent == null ||
            parent.symKind == 42)
          return true;
      }

      // A kind 24 that fails the parent test is not rejected here; it still goes through the
      // statement test and the superclass rules.
      break;
  }

  // if the kind is a code element
  if (srcIsStmt(kind))
    return true;

  return super.isValidChild(sym, relation);
}

  protected JavaElement resolveImpl(CompilerDriver cmp)
  {
    return cmp.resolve(this);
  }
protected void printSelf(FormatDriver pf)
{
  pf.print(this);
}

  public BlockSym()
  {
    super();
    initFields();
  }
}
