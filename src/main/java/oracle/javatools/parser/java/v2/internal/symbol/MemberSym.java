package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocCommentSym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;

public abstract class MemberSym extends ObjectSym
{

/**
 * Mark Symbol as a member, only meaningful on declarations
 * which otherwise do not indicate context by their parent.
 */
private void initFields()
{
  // Bit 1 is OR-ed into symFlags, so other flag bits set by superclasses are kept.
  symFlags |= 1;
}

/**
 * Return the class in which the member is declared.
 *
 * @return Owning class
 */
public final JavaClass getOwningClass()
{
    return getOwningClassSym();
}

// ----- TYPE PARAMETERS

/**
 * Part of the interface SourceGenericDecl.
 * Return list of objects.
 * Name of the parameter and Extends clause is part of the object.
 *
 * @return List of SourceTypeParameter or TypeVariable objects
 */
public final List getSourceTypeParameters()
{
  return getChildren( (byte) 27 );
}

/**
 * Part of the interface SourceGenericDecl.
 * Return true if the member has type parameters
 *
 * @return true if list is not null/empty.
 * @see #getSourceTypeParameters
 * @see #getTypeParameters
 */
public final boolean hasTypeParameters()
{
  // don't bother marking; try to get a child always.
  return (getChild((byte) 27) != null);
}

/**
 * Part of the interface SourceGenericDecl.
 * Return list of objects.
 * Name of the parameter and Extends clause is part of the object.
 *
 * @return List of TypeVariable objects
 */
public final Collection getTypeParameters()
{
  return getObjects( (byte) 27 );
}

/**
 * Return true if the invocation has actual arguments.
 * This cannot be true when generic invocations
 * are not supported by this member.
 *
 * @return True if generic invocation and has arguments
 */
public final boolean hasActualTypeArguments()
{
  // Always false here, and final, so no member class can report actual type arguments.
  return false;
}

/**
 * Return actual arguments of a generic invocation.
 * This cannot return a function return value because that
 * is often inferred and not just part of a chain typed as the
 * return value.
 *
 * @return List of JavaType or terms in a function-chain to obtain the object
 */
public final Collection getActualTypeArguments()
{
  // for now, return an empty list, not null so that client
  // code does not have to check null the resulting list
  // and can simply iterate over it.
  return InternalConstants.kEmptyList;
}

protected boolean isValidChild(Sym ele, byte relation)
{
  // Annotations (1) and the doc comment (64) are valid on any member, whatever the subclass
  // accepts.
  switch(ele.symKind)
  {
    case 1:
    case 64:
      return true;
  }

  return super.isValidChild(ele, relation);
}

// override because DocComment and Annotations may be intermixed.
protected int getTargetIndex( Sym child, byte relation )
{
  switch( child.symKind )
  {
    case 1:
    {
      // Find last annotation
      int index = lastIndexOf( (byte) 1 );
      if (index != -1)
        return index + 1;

      // Insert after comment, or as first child
      index = indexOf( (byte) 64 );
      // Returns 1 on the rule that a comment is always placed at index 0 (see case 64). Example:
      // [comment, type] gets the new annotation at 1.
      if (index != -1)
        return 1;
      else
        return 0;
    }

    // A type is placed after the last annotation, or after the comment, before the other children.
    case 28:
    {
      // insert after modifiers, or comment/annotations
      int index = lastIndexOf( (byte) 1 );
      if (index != -1)
        return index + 1;

      // Insert after comment, or as first child
      index = indexOf( (byte) 64 );
      if (index != -1)
        return 1;
      else
        return 0;
    }

    // A doc comment always goes first, which is what the index 1 used above depends on.
    case 64:
    {
      // insert as the first child.
      return 0;
    }
  }

  return super.getTargetIndex(child, relation);
}

  public boolean checkSafeToInsert()
  {
    // members under a class can have anything added
    return true;
  }

  public boolean checkSafeToDelete( TreeSym target )
  {
    // members under a class can have anything deleted
    return true;
  }

  // AUGMENTATION
  public void buildSelf()
  {
    // The superclass builds first, so the access bits it sets are there before the class bits are
    // merged in.
    super.buildSelf();
  
    Sym sym;
    final MemberSym member = this;
    
    // members take over access bits of the enclosing class.
    // Apply this rule only for member symbols (X, X.f(), X.C)
    // but not for local variables (x, y, z).
    sym = member.getParentSym();
    // Only a direct parent of kind 4 qualifies; local variables have other parents and keep their
    // own bits.
    if ( sym != null &&
         sym.symKind == 4)
    {
      ClassSym parentClass;
      parentClass = member.getOwningClassSym();              // X.Member
      if (parentClass != null)
      {
        // OR-ed in, so the member keeps its own bits and gains only the class bits in mask 0x2001.
        member.objectXaccess |= (parentClass.objectXaccess & 0x2001);
      }
    }
  }

/**
 * A declared member is its own compiled element.
 */
public JavaElement getCompiledObject()
{
  return (this instanceof JavaElement) ? (JavaElement) this : null;
}

public String printCompiledInfo()
{
  // Empty when neither tag applies; each tag ends with a space, e.g. "@deprecated @hidden ".
  String fmt = "";

  if (isDeprecated())
    fmt += "@deprecated ";

  if (isHidden())
    fmt += "@hidden ";
  return fmt;
}

public final void print_javadoc(PrintWriter pf)
{
  final MemberSym member = this;
  
  DocCommentSym sym = member.getJavadocSym();
  
  // Nothing is printed, not even a newline, when there is no javadoc.
  if (sym == null)
    return;

  print(sym, pf);
  pf.println();
}

public final void print_ty_parameters(PrintWriter pf, int detail)
{
  final MemberSym member = this;

  // print TypeVariables as <K,V,N> at beginning of method
  // similar to Annotation and Modifier

  List things = member.getSourceTypeParameters();
  int  quant  = things.size();

  if (quant > 0)
  {
    pf.print('<');
    boolean needComma = false;

    // needComma is set in the update clause, so every element but the first is preceded by ", ".
    for( Iterator i=things.iterator(); i.hasNext(); needComma=true )
    {
      if (needComma)
        pf.print(", ");

      Sym sym = (Sym) i.next();
      print(sym, pf, detail);
    }

    // For two parameters K and V the output is "<K, V> "; with none nothing is printed, so the
    // next token needs no extra space.
    pf.print('>');
    pf.print(' ');
  }
}

public final void print_ty_parameters(PrintWriter pf)
{
  print_ty_parameters(pf, 0);
}

public MemberSym()
{
  super();
  initFields();
}
}
