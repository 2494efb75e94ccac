package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.lang.reflect.Modifier;
import java.util.Collection;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * ObjectSym is the base of the declarations: nodes that carry modifiers,
 * a name and possibly a type, and that stand for an object of the
 * compiled model.
 */
public abstract class ObjectSym extends TreeSym
{
  public static final int ACC_INTERFACE  = 0x200;
  public static final int ACC_ANNOTATION = 0x2000;
  public static final int ACC_ENUM       = 0x4000;

  /**
   * Modifiers implied by the context (for instance public and abstract
   * for interface methods), not written in the source.
   */
  public char objectImplicit;

  /**
   * Extra attributes: 1 deprecated, 0x2000 hidden (from the javadoc).
   */
  public int objectXaccess;

  private boolean objectProcessed;

  //// Modifiers ////

  /**
   * The written and the implied modifiers.
   */
  public int getModifiers()
  {
    return (symAccess | objectImplicit) & 0xffff;
  }

  public void setModifiers(int modifiers)
  {
    // Bit 0x1000 is kept from the current access and cannot be set or cleared by the caller:
    // access 0x1001 with modifiers 0x10 gives 0x1010.
    char access = (char) ((symAccess & 0x1000) | (modifiers & ~0x1000));
    setAccess(access);
  }

  public boolean isFinal()
  {
    return (getModifiers() & Modifier.FINAL) != 0;
  }

  public boolean isVarargs()
  {
    return (symAccess & 0x80) != 0;
  }

  public boolean isDeprecated()
  {
    return (objectXaccess & 1) != 0 || hasDeprecatedTag();
  }

  public boolean isHidden()
  {
    return (objectXaccess & 0x2000) != 0 || hasHiddenTag();
  }

  /**
   * Checks the modifiers a subclass did not clear as allowed.
   */
  protected boolean isValidAccess(char access)
  {
    // Only 0x1000 passes here; subclasses clear the bits they allow before calling.
    return (access & ~0x1000) == 0;
  }

  protected void setAccess(char access)
  {
    char oldAccess = symAccess;
    // An unchanged value records no operation and fires no trigger.
    if(access == oldAccess)
      return;
    setAccessImpl(access);
    setAccessTrigger(oldAccess);
  }

  /**
   * Stores new modifiers inside the current transaction.
   */
  protected void setAccessImpl(char access)
  {
    // Checked before anything is recorded, so a rejected value changes nothing.
    if(!isValidAccess(access))
      throw new IllegalArgumentException("Invalid modifiers 0x" + Integer.toHexString(access));
    // A detached node, or one for which is((byte) 85) holds, changes without an operation.
    if(symParent != null && !is((byte) 85))
    {
      SymTransaction t = verifyTransaction();
      SymOperation op = t.newOperation((byte) 4);
      op.opTarget = this;
      op.opOldAccess = symAccess;
      op.buildSelf();
    }
    symAccess = access;
    unsaveText();
  }

  protected void setAccessTrigger(char oldAccess)
  {
  }

  public boolean isAbstract()
  {
    return (getModifiers() & Modifier.ABSTRACT) != 0;
  }

  //// Model ////

  /**
   * The nearest enclosing declaration that is a model element.
   */
  public JavaElement getOwner()
  {
    for(Sym s = symParent; s != null; s = s.symParent)
    {
      // Ancestors that are only one of the two are skipped; with none, the owner is null.
      if(s instanceof ObjectSym && s instanceof JavaElement)
        return (JavaElement) s;
    }
    return null;
  }

  public SourceElement getSourceElement()
  {
    return this;
  }

  /**
   * The compiled annotations of the declaration.
   */
  public Collection getDeclaredAnnotations()
  {
    return getObjects((byte) 1);
  }

  //// Compiled state ////

  public final boolean isProcessed()
  {
    return objectProcessed;
  }

  public final void setProcessed()
  {
    objectProcessed = true;
  }

  public void clearCompiledInfo()
  {
    super.clearCompiledInfo();
    objectProcessed = false;
  }

  /**
   * The resolved type of the declaration's type reference.
   */
  public JavaType getResolvedType()
  {
    TypeSym t = getTypeSym();
    if(t != null)
      return t.getResolvedType();
    return null;
  }

  protected void adjustSelfImpl(Sym o)
  {
    super.adjustSelfImpl(o);
    if(o instanceof ObjectSym)
    {
      ObjectSym os = (ObjectSym) o;
      objectXaccess = os.objectXaccess;
      objectImplicit = os.objectImplicit;
    }
  }

  public Sym cloneSelf(FileSym targetFile)
  {
    ObjectSym clone = (ObjectSym) super.cloneSelf(targetFile);
    clone.objectImplicit = objectImplicit;
    clone.objectXaccess = objectXaccess;
    return clone;
  }

  //// Printing ////

  /**
   * Prints the written modifiers, each followed by a space.
   */
  public final void print_modifiers(PrintWriter pw)
  {
    // Bits 0x200, 0x1000, 0x2000 and 0x4000 are never printed as keywords.
    int mods = symAccess & ~(0x200 | 0x1000 | 0x2000 | 0x4000);
    // When 0x4000 is set, final is not printed either.
    if((symAccess & 0x4000) != 0)
      mods &= ~0x10;
    // on methods 0x40 and 0x80 mean bridge and varargs, on parameters 0x80 means varargs
    if(symKind == 6 || symKind == 19)
      mods &= ~(0x40 | 0x80);
    else if(symKind == 13 || symKind == 17)
      mods &= ~0x80;
    // When no modifier remains, nothing is printed, not even a space.
    if(mods != 0)
    {
      // Modifier.toString orders the keywords itself: 0x19 prints "public static final ".
      pw.print(Modifier.toString(mods));
      pw.print(' ');
    }
  }

  protected void verboseSelf(StringBuffer sb)
  {
    super.verboseSelf(sb);
    if(symAccess != 0)
    {
      sb.append(" access 0x");
      sb.append(Integer.toHexString(symAccess));
    }
  }
}
