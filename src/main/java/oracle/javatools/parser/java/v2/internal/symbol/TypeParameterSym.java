/*
 * Represents a generic type parameter that is both its source node and its own compiled type
 * variable, so getCompiledObject and getResolvedType return this. Compiled facts live in a
 * TypeVariableObj created on demand and kept in symData. getSuperclass, getInterfaces and
 * getBounds go through getResolvedObj, which resolves first if needed. Most class-like queries
 * return fixed empty answers or delegate to CommonUtilities and Conversions. Equality is by
 * identity.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.QuickUnresolvedType;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.compiler.TypeVariableObj;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.SourceTypeParameter;
import oracle.javatools.parser.java.v2.model.UnresolvedType;
import oracle.javatools.parser.java.v2.util.Conversions;

/**
 * A type parameter "T extends B1 &amp; B2" of a generic class or method;
 * once resolved it is the type variable itself.
 */
public class TypeParameterSym extends ObjectSym
  implements SourceTypeParameter, JavaTypeVariable
{
  public TypeParameterSym()
  {
    super();
  }

  //// Source ////

  public TypeSym getFirstBoundSym()
  {
    // The first written bound is the node's type child; further bounds appear only in
    // getSourceBounds.
    return getTypeSym();
  }

  public List getSourceBounds()
  {
    return getChildren((byte) 28);
  }

  public TypeVariableObj getTypeVariableObj()
  {
    // Reuses the object already held in symData; otherwise a new one is created, linked back
    // through objSym and stored, so later calls share the same instance.
    if(hasObjData())
      return (TypeVariableObj) symData;
    TypeVariableObj obj = new TypeVariableObj();
    obj.objSym = this;
    symData = obj;
    return obj;
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    switch(child.symKind)
    {
      case 1:
      case 21:
      case 28:
        return true;
    }
    // Kinds 1, 21 and 28 are accepted here; any other kind is left to the superclass.
    return super.isValidChild(child, filter);
  }

  //// Compiling ////

  private TypeVariableObj getResolvedObj()
  {
    TypeVariableObj obj = getTypeVariableObj();
    // Resolution runs only while the shared object reports itself unresolved.
    if(!obj.isResolved())
      resolve();
    return obj;
  }

  protected JavaElement resolveImpl(CompilerDriver driver)
  {
    return driver.resolve(this);
  }

  public JavaElement getCompiledObject()
  {
    // No separate compiled object exists; the node itself implements JavaTypeVariable.
    return this;
  }

  //// JavaTypeVariable ////

  public int getElementKind()
  {
    return 10;
  }

  public JavaMember getOwningMember()
  {
    // Walks up the parents to the nearest one that is both a MemberSym and a JavaMember; null when
    // no ancestor qualifies.
    for(Sym s = symParent; s != null; s = s.symParent)
      if(s instanceof MemberSym && s instanceof JavaMember)
        return (JavaMember) s;
    return null;
  }

  public JavaClass getOwningClass()
  {
    return getOwningClassSym();
  }

  public Collection getBounds()
  {
    TypeVariableObj obj = getResolvedObj();
    ArrayList bounds = new ArrayList();
    TypeSym first = getFirstBoundSym();
    // The superclass is listed first when no bound is written, or when it equals the first written
    // bound's resolved type. If typeSuperclass were Number and "T extends Number & Runnable" were
    // written, the result would be Number then the interfaces. If typeSuperclass were Object with
    // typeInterfaces [Runnable] for "T extends Runnable", the result would be only Runnable.
    JavaType superclass = obj.typeSuperclass;
    // the superclass is a bound when it is written, or when nothing is
    if(superclass != null && (first == null || superclass.equals(first.getResolvedType())))
      bounds.add(superclass);
    if(obj.typeInterfaces != null)
      bounds.addAll(obj.typeInterfaces);
    // Fallback so that a non-null superclass is never dropped when no interface was added; the
    // list stays empty only if the superclass is also null.
    if(bounds.isEmpty() && superclass != null)
      bounds.add(superclass);
    return bounds;
  }

  public JavaType getSuperclass()
  {
    return getResolvedObj().typeSuperclass;
  }

  public Collection getInterfaces()
  {
    Collection c = getResolvedObj().typeInterfaces;
    // A null interface list is reported as the shared empty collection, never as null.
    return (c != null) ? c : JavaConstants.kEmptyCollection;
  }

  public Set getHierarchy()
  {
    // Unlike getSuperclass and getInterfaces, this and getThisValue do not force resolution first.
    return getTypeVariableObj().getHierarchy();
  }

  public JavaHasType getThisValue()
  {
    return getTypeVariableObj().getThisValue();
  }

  public JavaType getResolvedType()
  {
    return this;
  }

  public UnresolvedType getUnresolvedType()
  {
    // The unresolved form is only the bare name, with no bounds.
    return QuickUnresolvedType.createUnresolvedType(getName());
  }

  public String getQualifiedName()
  {
    // A type variable has no package or enclosing name, so the qualified, raw and VM names are all
    // the simple name.
    return getName();
  }

  public String getRawName()
  {
    return getName();
  }

  public String getVMName()
  {
    return getName();
  }

  public String getDescriptor()
  {
    return CommonUtilities.getDescriptor(this);
  }

  public String getSignature()
  {
    return CommonUtilities.getSignature(this);
  }

  public String getTypeSignature()
  {
    return CommonUtilities.getTypeSignature(this);
  }

  public String getUniqueIdentifier()
  {
    return CommonUtilities.getUniqueIdentifier(this);
  }

  public JavaClass getTypeErasure()
  {
    return CommonUtilities.getTypeErasure(this);
  }

  public JavaPackage getPackage()
  {
    // Type variables belong to no package: null here, and an empty name from getPackageName.
    return null;
  }

  public String getPackageName()
  {
    return "";
  }

  public URL getURL()
  {
    return null;
  }

  public JavaType getComponentType()
  {
    return null;
  }

  public JavaTypeVariable getTypeParameter(String name)
  {
    return null;
  }

  public boolean isAnnotation()
  {
    return false;
  }

  public boolean isArray()
  {
    return false;
  }

  public boolean isEnum()
  {
    return false;
  }

  public boolean isExported()
  {
    return false;
  }

  public boolean isInterface()
  {
    return false;
  }

  public boolean isMemberClass()
  {
    return false;
  }

  public boolean isPrimitive()
  {
    return false;
  }

  public boolean isAssignableFrom(JavaType subject)
  {
    // Asks whether a value of the subject type converts to this variable by assignment, using the
    // provider of the file that holds this node.
    return Conversions.applyAssignmentConversion(subject, this, false, symFile.getProvider());
  }

  public boolean isSubtypeOf(JavaType supertype)
  {
    return Conversions.isSubtypeOf(this, supertype);
  }

  public Collection getActualTypeArguments()
  {
    return kEmptyList;
  }

  public boolean hasActualTypeArguments()
  {
    return false;
  }

  public Collection getTypeParameters()
  {
    return kEmptyList;
  }

  public boolean hasTypeParameters()
  {
    return false;
  }

  public Collection getAnnotations()
  {
    return CommonUtilities.getAnnotations(this);
  }

  public JavaAnnotation getAnnotation(JavaType type)
  {
    return CommonUtilities.getAnnotation(this, type);
  }

  public Collection getDeclaredClasses()
  {
    return JavaConstants.kEmptyCollection;
  }

  public JavaType getDeclaredClass(String name)
  {
    return null;
  }

  public Collection getClasses()
  {
    return CommonUtilities.getClasses(this);
  }

  public Collection getDeclaredConstructors()
  {
    return JavaConstants.kEmptyCollection;
  }

  public Collection getDeclaredFields()
  {
    return JavaConstants.kEmptyCollection;
  }

  public JavaField getDeclaredField(String name)
  {
    return null;
  }

  public Collection getDeclaredMethods()
  {
    return JavaConstants.kEmptyCollection;
  }

  public Collection getFields()
  {
    return CommonUtilities.getFields(this);
  }

  public Collection getMethods()
  {
    return CommonUtilities.getMethods(this);
  }

  public JavaMethod getMethod(String name, JavaType[] parameterTypes)
  {
    return CommonUtilities.getMethod(this, name, parameterTypes);
  }

  public String printCompiledInfo()
  {
    return "type variable " + getName();
  }

  public boolean equals(Object o)
  {
    // Identity equality: two parameters with the same name in different declarations are different
    // types. hashCode below uses the identity hash so it agrees with this.
    return o == this;
  }

  public int hashCode()
  {
    return System.identityHashCode(this);
  }

  //// Printing ////

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    // Prints the name, then any written bounds joined by " & ", as in "T extends A & B"; with no
    // bounds only "T" is printed.
    print(getNameSym(), pw, detail);
    List bounds = getSourceBounds();
    if(!bounds.isEmpty())
    {
      pw.print(" extends ");
      boolean amp = false;
      // The step expression sets amp after the first pass, so the separator precedes every bound
      // except the first.
      for(Iterator i = bounds.iterator(); i.hasNext(); amp = true)
      {
        if(amp)
          pw.print(" & ");
        print((Sym) i.next(), pw, detail);
      }
    }
  }
}
