/*
 * Models a class, interface, enum or annotation declaration as a node in the symbol tree and
 * answers both the SourceClass and JavaClass queries for it. Source queries go to the body child
 * from getBodySym, or to superclass and interfaces clause children that are created as skeletons
 * the first time they are read. Most member and inheritance lookups are handed to CommonUtilities
 * with this symbol as the subject. Resolved data such as the superclass, hierarchy and declared
 * fields is read from a ClassObj that is created lazily in symData. Edits cascade: a type-kind
 * change resets the implicit access flags, a rename renames the constructors, and linking a body
 * rebuilds the synthetic members.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.QuickUnresolvedType;
import oracle.javatools.parser.java.v2.internal.compiler.ClassObj;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceInterfacesClause;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMemberVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.UnresolvedType;
import oracle.javatools.parser.java.v2.model.expression.CompiledTmpVariable;
import oracle.javatools.parser.java.v2.util.Conversions;

public final class ClassSym extends MemberSym implements SourceClass
{
  //// Model related data ////

  // Declared supertype; it may resolve to an interface.
  public TypeSym tySuper;

  //// Construction ////

  void init()
  {
    // The constructor calls this, so every new ClassSym has this flag bit set; OR-ing leaves any
    // other flag bits unchanged.
    symFlags |= 1;
  }


  //// SourceType Operations ////

  //
  // Type kind
  //

  public int getTypeKind()
  {
    // The kind is derived from the access bits alone, so the kind and the interface, enum and
    // annotation flags cannot disagree.
    return access2ty(symAccess);
  }

  public void setTypeKind(int tyk)
  {
    char access = symAccess;
    // All three kind bits are cleared before the new kind's bits are added, so switching from enum
    // to interface leaves no ACC_ENUM behind. Going through setAccess also refreshes
    // objectImplicit.
    access &= ~(ACC_INTERFACE | ACC_ENUM | ACC_ANNOTATION);
    access |= ty2access((byte)tyk);
    setAccess(access);
  }

  public boolean isClass()
  {
    // Only ACC_INTERFACE is tested, so an enum reports true here.
    return !isInterface();
  }

  public boolean isInterface()
  {
    return (symAccess&ACC_INTERFACE) != 0;
  }

  public boolean isEnum()
  {
    return (symAccess&ACC_ENUM) != 0;
  }

  public boolean isAnnotation()
  {
    return (symAccess&ACC_ANNOTATION) != 0;
  }


  //// JavaType Operations ////

  //
  // Typing
  //

  public boolean isExported()
  {
    // True only when the direct parent has kind 4 (the kind getBodySym fetches as a ClassBodySym)
    // or kind 11. A class with no parent, or with a parent of any other kind, is not exported.
    Sym parent = getParentSym();
    if( parent != null )
      switch( parent.symKind )
      {
      case 4:
      case 11:
        return true;
      }
    return false;
  }

  /**
   * A member class is one whose parent is a class body.
   */
  public boolean isMemberClass()
  {
    Sym parent = getParentSym();
    if( parent != null )
      return parent.symKind == 4;
    return false;
  }

  public boolean isInnerClass()
  {
    Sym parent = getParentSym();
    // No parent, or no owning member up the ancestor chain, means top level, which is never inner.
    if( parent == null || getOwningMember() == null )
      return false;
    // Static, interface and enum declarations are static nested types in Java, so they are never
    // inner.
    if( isStatic() || isInterface() || isEnum() )
      return false;
    // A class directly in a body is inner unless its owner is an interface, whose member classes
    // are implicitly static. Any other parent kind counts as inner.
    if( parent.symKind == 4 )
    {
      ClassSym owner = getOwningClassSym();
      return owner == null || !owner.isInterface();
    }
    return true;
  }

  public final boolean flag_anonymous()
  {
    // The byte -128 selects the top bit (0x80) of the flag byte.
    return testSymFlag((byte)-128);
  }

  public boolean isAnonymous()
  {
    return flag_anonymous();
  }


  //
  // Identification
  //

  public String getQualifiedName()
  {
    // Recurses up the owning classes, joining with '.': C inside B inside top-level A in package p
    // gives p.A.B.C. An owner with an empty name falls back to the package prefix, and the default
    // package yields just the simple name.
    String thisName = getName();
    ClassSym owningClass = getOwningClassSym();
    if( owningClass != null )
    {
      String ownerName = owningClass.getQualifiedName();
      if( ownerName.length() > 0 )
        return ownerName + '.' + thisName;
    }

    String packageName = getPackageName();
    if( packageName.length() == 0 )
      return thisName;

    return packageName + '.' + thisName;
  }

  public String getVMName()
  {
    // Same recursion as getQualifiedName, but with '$' between nesting levels and '/' in the
    // package, so the example above gives p/A$B$C.
    String thisName = getName();
    ClassSym owningClass = getOwningClassSym();
    if( owningClass != null )
    {
      String ownerVMName = owningClass.getVMName();
      int length = ownerVMName.length();
      if( length > 0 )
        return ownerVMName + '$' + thisName;
    }

    String packageName = getPackageName();
    if( packageName.length() == 0 )
      return thisName;

    return packageName.replace('.', '/') + '/' + thisName;
  }

  public String getRawName()
  {
    return getQualifiedName();
  }

  public String getSourceName()
  {
    return getQualifiedName();
  }

  public String getDescriptor()
  {
    return CommonUtilities.getDescriptor(this);
  }

  public String getTypeSignature()
  {
    return CommonUtilities.getTypeSignature(this);
  }

  public String getSignature()
  {
    return CommonUtilities.getSignature(this);
  }

  public String getUniqueIdentifier()
  {
    return CommonUtilities.getUniqueIdentifier(this);
  }


  //// Source Information /////

  public SourcePackage getSourcePackage()
  {
    // Dereferences symFile, so the symbol must belong to a file.
    return symFile.getSourcePackage();
  }

  public String getPackageName()
  {
    SourcePackage packageSym = symFile.getSourcePackage();
    // Returns an empty string rather than null for the default package; the name builders above
    // rely on this through their length checks.
    return packageSym != null ? packageSym.getName() : "";
  }

  public SourceTypeReference getSourceSuperclass()
  {
    // Reading the superclass creates a skeleton superclass clause as a side effect if none exists.
    SuperclassSym superSym = getSuperclassSym();
    if( superSym != null )
      return superSym.getSourceSuperclass();
    return null;
  }

  public void setSourceSuperclass(SourceTypeReference type)
  {
    // The clause skeleton is created first when it is absent, so setting works on a class that has
    // no extends clause.
    getSuperclassSym().setSourceSuperclass(type);
  }

  public List getSourceInterfaces()
  {
    return getInterfacesSym().getSourceInterfaces();
  }

  public List /*SourceMember*/ getSourceMembers()
  {
    // Unlike the clause accessors, the body is fetched with getChild and not created here;
    // setupSkeleton is what creates it.
    return getBodySym().getSourceMembers();
  }

  public Collection /*SourceMemberVariable*/ getSourceMemberVariables()
  {
    return getBodySym().getSourceMemberVariables();
  }

  public SourceMemberVariable getSourceMemberVariable(String name)
  {
    return getBodySym().getSourceMemberVariable(name);
  }

  public List /*EnumConstant*/ getSourceEnumConstants()
  {
    return getBodySym().getSourceEnumConstants();
  }

  public List /*SourceFieldDeclaration*/ getSourceFieldDeclarations()
  {
    return getBodySym().getSourceFieldDeclarations();
  }

  public Collection /*SourceFieldVariable*/ getSourceFieldVariables()
  {
    return getBodySym().getSourceFieldVariables();
  }

  public SourceFieldVariable getSourceFieldVariable(String name)
  {
    return getBodySym().getSourceFieldVariable(name);
  }

  public List /*SourceMethod*/ getSourceMethods()
  {
    return getBodySym().getSourceMethods();
  }

  public Collection /*SourceMethod*/ getSourceMethods(String name)
  {
    return getBodySym().getSourceMethods(name);
  }

  public SourceMethod getSourceMethod(String name, JavaType[] params)
  {
    // Matches by name and parameter types in the resolved model, then maps the match back to its
    // source element. The cast assumes that element is a SourceMethod.
    JavaMethod target = getDeclaredMethod(name, params);
    if( target != null )
      return (SourceMethod)target.getSourceElement();

    return null;
  }

  public List /*SourceMethod*/ getSourceConstructors()
  {
    return getBodySym().getSourceConstructors();
  }

  public SourceMethod getSourceConstructor(JavaType[] params)
  {
    JavaMethod target = getDeclaredConstructor(params);
    if( target != null )
      return (SourceMethod)target.getSourceElement();

    return null;
  }

  public List /*SourceClass*/ getSourceClasses()
  {
    return getBodySym().getSourceClasses();
  }

  public List /*ClassInitializer*/ getSourceInitializers()
  {
    return getBodySym().getSourceInitializers();
  }

  public SourceClassBody getSourceBody()
  {
    return getBodySym();
  }

  public SourceClassBody getBody()
  {
    return getSourceBody();
  }

  public ClassBodySym getBodySym()
  {
    // Kind 4 is the body child; the same kind is tested by isMemberClass and isExported.
    return (ClassBodySym)getChild((byte)4);
  }

  /**
   * Retrieves the superclass clause, creating a skeleton one if missing.
   */
  public SourceSuperclassClause getSuperclassClause()
  {
    return getSuperclassSym();
  }

  /**
   * Retrieves the interfaces clause, creating a skeleton one if missing.
   */
  public SourceInterfacesClause getInterfacesClause()
  {
    return getInterfacesSym();
  }

  public SuperclassSym getSuperclassSym()
  {
    return (SuperclassSym)getChildOrCreateSkeleton((byte)23);
  }

  public InterfacesSym getInterfacesSym()
  {
    return (InterfacesSym)getChildOrCreateSkeleton((byte)15);
  }

  public SuperClauseSym getSuperSym()
  {
    // Always throws. The superclass and the interfaces now live in two separate children, reached
    // through getSuperclassSym and getInterfacesSym.
    throw new UnsupportedOperationException(
      "Deprecated. Get the superclass or the interfaces clause instead!");
  }

  //// JavaElement Operations ////

  //
  // Identification
  //

  public int getElementKind()
  {
    // getInterfaces checks a resolved supertype for this same element kind 3.
    return 3;
  }

  public URL getURL()
  {
    return symFile.getURL();
  }


  //
  // Typing
  //

  public final JavaClass getClosestClass()
  {
    return getTypeErasure();
  }

  public final JavaClass getTypeErasure()
  {
    // A class declaration is its own erasure; getClosestClass relies on this.
    return (JavaClass)this;
  }

  public boolean isPrimitive()
  {
    return false;
  }

  public boolean isArray()
  {
    return false;
  }

  public JavaType getComponentType()
  {
    return null;
  }

  public SourceMember getOwningMember()
  {
    // This returns the parent member if any, no matter whether it's local or not.
    // To find out whether this class is local or not, use getParentSym instead
    for( Sym sym = symParent; sym != null; sym = sym.symParent )
      if( sym.is((byte)79) )
        return (SourceMember)sym;
    // Reached when no ancestor up to the root matches; isInnerClass then reports false.
    return null;
  }

  public JavaPackage getPackage()
  {
    // Without a provider the package cannot be looked up, so null is returned instead of an
    // exception.
    JavaProvider provider = symFile.getProvider();
    if( provider == null )
      return null;
    String packageString = getPackageName();
    return provider.getPackage(packageString);
  }

  public JavaType getResolvedType()
  {
    return this;
  }

  public UnresolvedType getUnresolvedType()
  {
    return QuickUnresolvedType.createUnresolvedType(this);
  }

  /**
   * Retrieves the actual superclass, resolving this class first if needed.
   */
  public JavaType getSuperclass()
  {
    // Resolution comes first because the superclass is read from the ClassObj, which getClassObj
    // may have just created empty.
    if( !isProcessed() )
      resolve();

    return getClassObj().getSuperclass();
  }

  /**
   * Retrieves the interfaces. If the declared supertype resolves to an
   * interface, only that interface is returned; otherwise the interfaces
   * of the interfaces clause are returned.
   */
  public Collection getInterfaces()
  {
    if( tySuper != null )
    {
      JavaType resolved = tySuper.getResolvedType();
      // A null result, a non-class element or a non-interface falls through to the interfaces
      // clause, which is created as a skeleton if absent.
      if( resolved != null && resolved.getElementKind() == 3 && resolved.isInterface() )
        return Arrays.asList(new JavaElement[]{resolved});
    }
    InterfacesSym interfacesSym = getInterfacesSym();
    return interfacesSym.getInterfaces();
  }

  public Set getHierarchy()
  {
    // Unlike getSuperclass, this does not resolve first, so the set is whatever the ClassObj
    // currently holds; the same holds for getDeclaredFields and the this and super accessors
    // below.
    return getClassObj().getHierarchy();
  }

  public boolean isAssignableFrom(JavaType subject)
  {
    // Tested by assignment conversion from subject to this type, rather than by plain subtyping as
    // in isSubtypeOf.
    return Conversions.applyAssignmentConversion(subject, this, false, null);
  }

  public boolean isSubtypeOf(JavaType supertype)
  {
    return Conversions.isSubtypeOf(this, supertype);
  }


  //
  // Members
  //

  public Collection /*JavaField*/ getDeclaredFields()
  {
    return getClassObj().getDeclaredFields();
  }

  public JavaField getDeclaredField(String name)
  {
    return CommonUtilities.getDeclaredField(this, name);
  }

  public Collection /*JavaMethod*/ getDeclaredMethods()
  {
    // Methods, constructors and nested classes come from the body symbol, while declared fields
    // come from the ClassObj.
    return getBodySym().getDeclaredMethods();
  }

  public Collection /*JavaMethod*/ getDeclaredMethods(String name)
  {
    return CommonUtilities.getDeclaredMethods(this, name);
  }

  public JavaMethod getDeclaredMethod(String name, JavaType[] parameters)
  {
    return CommonUtilities.getDeclaredMethod(this, name, parameters);
  }

  public Collection /*JavaMethod*/ getDeclaredConstructors()
  {
    return getBodySym().getDeclaredConstructors();
  }

  public JavaMethod getDeclaredConstructor(JavaType[] parameters)
  {
    return CommonUtilities.getDeclaredConstructor(this, parameters);
  }

  public JavaMethod getClinitMethod()
  {
    // Resolves first, like getSuperclass, because the class initializer is read from the ClassObj.
    if( !isProcessed() )
      resolve();

    return getClassObj().getClinitMethod();
  }

  public JavaClass getDeclaredClass(String name)
  {
    return CommonUtilities.getDeclaredClass(this, name);
  }

  public Collection /*JavaClass*/ getDeclaredClasses()
  {
    return getBodySym().getDeclaredClasses();
  }


  //
  // Type parameters
  //

  public final JavaTypeVariable getTypeParameter(String name)
  {
    return CommonUtilities.getTypeParameter(this, name);
  }


  //
  // Inherited members
  //

  public Collection /*JavaField*/ getFields()
  {
    return CommonUtilities.getFields(this);
  }

  public JavaField getField(String name)
  {
    return CommonUtilities.getField(this, name);
  }

  public Collection /*JavaMethod*/ getMethods()
  {
    return CommonUtilities.getMethods(this);
  }

  public Collection /*JavaMethod*/ getMethods(String name)
  {
    return CommonUtilities.getMethods(this, name);
  }

  public JavaMethod getMethod(String name, JavaType[] parameters)
  {
    return CommonUtilities.getMethod(this, name, parameters);
  }

  public Collection /*JavaClass*/ getClasses()
  {
    return CommonUtilities.getClasses(this);
  }

  public JavaClass getClass(String name)
  {
    return CommonUtilities.getClass(this, name);
  }


  //
  // Annotations
  //

  public final Collection /*JavaAnnotation*/ getAnnotations()
  {
    return CommonUtilities.getAnnotations(this);
  }

  public final JavaAnnotation getAnnotation(JavaType annotationType)
  {
    return CommonUtilities.getAnnotation(this, annotationType);
  }


  //// Compiler Methods

  public CompiledTmpVariable getThisValue()
  {
    return getClassObj().getThisValue();
  }

  public JavaVariable getThisVariable()
  {
    return getClassObj().getThisVariable();
  }

  public JavaVariable getSuperVariable()
  {
    return getClassObj().getSuperVariable();
  }


  //// java.lang.Object implementation
  
  public boolean equals(Object o)
  {
    // Both equality and hashCode go through CommonUtilities, which keeps the two consistent; null
    // or any object that is not a JavaType gives false.
    if( o instanceof JavaType )
      return CommonUtilities.equals(this, (JavaType)o);
    return false;
  }

  public int hashCode()
  {
    return CommonUtilities.hashCode(this);
  }


  //// Implementation Methods ////

  //
  // Compiled info
  //

  public void clearCompiledInfo()
  {
    super.clearCompiledInfo();

    // tySuper is held in a field of its own, so its compiled info is cleared here as well.
    if( tySuper != null )
      tySuper.clearCompiledInfo();
  }

  public String printCompiledInfo()
  {
    // The class descriptor is appended to the inherited output.
    return super.printCompiledInfo() + getDescriptor();
  }


  //
  // Navigation & relationship
  //

  protected void add(Sym child, byte filter)
  {
    // Children this class rejects are sent on to the body when the body accepts them; anything
    // neither accepts goes to the superclass add.
    if( !isValidChild(child, filter) )
    {
      ClassBodySym body = getBodySym();
      if( body.isValidChild(child, filter) )
      {
        body.add(child, filter);
        return;
      }
    }

    super.add(child, filter);
  }

  protected Sym createSkeleton(byte symKind)
  {
    Sym sym = super.createSkeleton(symKind);
    // A skeleton body has flag bit 4 cleared; skeletons of other kinds keep the flags the
    // superclass gave them.
    if( symKind == 4 )
      sym.symFlags &= ~4;
    return sym;
  }

  protected void setupSkeleton()
  {
    // The body is created and built first so that its synthetic members exist. The two clause
    // getters are then called only to create their skeletons.
    Sym bodySym = getChildOrCreateSkeleton((byte)4);
    bodySym.buildSelf();
    getSuperclassClause();
    getInterfacesClause();
  }

  protected int getTargetIndex(Sym sym, byte filter)
  {
    // Insert before the next child kind that is present, in declaration order
    switch( sym.symKind )
    {
    // The cases fall through, so a kind-21 child goes before the first present kind among 27, 23,
    // 15 and 4, checked in that order. For example, a superclass clause (23) inserted when there
    // is no interfaces clause lands before the body.
    case 21:
      int typeParameterIndex = indexOf((byte)27);
      if( typeParameterIndex != -1 )
        return typeParameterIndex;

    case 27:
      int superIndex = indexOf((byte)23);
      if( superIndex != -1 )
        return superIndex;

    case 23:
      int interfacesIndex = indexOf((byte)15);
      if( interfacesIndex != -1 )
        return interfacesIndex;

    case 15:
      int bodyIndex = indexOf((byte)4);
      if( bodyIndex != -1 )
        return bodyIndex;
    }

    // Kinds outside the chain, or a chain in which none of the later kinds is present, use the
    // superclass placement.
    return super.getTargetIndex(sym, filter);
  }

  protected boolean isValidChild(Sym target, byte argument)
  {
    // The five kinds of the getTargetIndex chain are always accepted; add sends any rejected kind
    // to the body.
    switch( target.symKind )
    {
    case 4:
    case 15:
    case 21:
    case 23:
    case 27:
      return true;

    default:
      return super.isValidChild(target, argument);
    }
  }


  //
  // Data changed
  //

  protected boolean isValidAccess(char access)
  {
    // First check for anonymous
    if( isAnonymous() )
      return access == 0;

    // Check for valid type and implicit flags

    char allowed = 0x2801;

    // Anonymous classes accept only zero. Otherwise a base mask is widened by a mask chosen by
    // kind: interface, else enum, else the default mask.
    if( (access&ACC_INTERFACE) != 0 )
      allowed |= 0x608;
    else if( (access& ACC_ENUM) != 0 )
      allowed |= 0x4010;
    else
      allowed |= 0x418;

    // A class nested in a non-interface class also allows the value 6, while a class with no
    // owning class loses 8.
    ClassSym owningSym = getOwningClassSym();
    if( owningSym != null )
    {
      if( !owningSym.isInterface() )
        allowed |= 6;
    }
    else
    {
      allowed &= ~8;
    }

    // Every allowed bit is stripped before the superclass check, so the superclass validates only
    // the flags that remain.
    return super.isValidAccess((char)(access&~allowed));
  }

  /**
   * Set the access code for this class, updating the implicit access
   * flags when the type kind changes.
   */
  protected void setAccess(char access)
  {
    char oldAccess = symAccess;

    // An unchanged value returns early and fires no trigger.
    if( access == oldAccess )
      return;

    int savedTyk = access2ty(oldAccess);
    byte newTyk = access2ty(access);
    setAccessImpl(access);
    // objectImplicit is reset only when the derived type kind changes; a kind outside 0 to 3
    // leaves it as it was.
    if( savedTyk != newTyk )
      switch( newTyk )
      {
      case 0:
        objectImplicit = 0;
        break;
      case 1:
        objectImplicit = 0x600;
        break;
      case 2:
        objectImplicit = 0x4000;
        break;
      case 3:
        objectImplicit = 0x2600;
        break;
      }
    // The trigger receives the previous access after the new value has been stored.
    setAccessTrigger(oldAccess);
  }

  protected void setNameTrigger(String newValue)
  {
    super.setNameTrigger(newValue);

    // Rename the constructors
    for(Iterator iter = getSourceConstructors().iterator(); iter.hasNext(); )
    {
      SourceMethod method = (SourceMethod)iter.next();
      // Constructors must share the class name, so each one takes the new name.
      if( method.isConstructor() )
        method.setName(newValue);
    }
  }

  protected void linkChildTrigger(Sym added, byte filter)
  {
    super.linkChildTrigger(added, filter);

    // Rebuild once the body is linked
    if( added.symKind == 4 )
    {
      // The new body is built before this class so that buildSelf finds it ready when it generates
      // the enum methods.
      added.buildSelf();
      buildSelf();
    }
  }

  public void buildSelf()
  {
    super.buildSelf();

    // Don't build if not fully set up!
    NameSym name = getNameSym();
    // A class with no name symbol is still being assembled, so synthetic members wait for a later
    // buildSelf, for example the one from linkChildTrigger.
    if( name == null )
      return;

    // Build all required methods
    ClassBodySym bodySym = getBodySym();
    // This call runs for every named class, not only for enums.
    bodySym.buildEnumMethods(this);

    // Bind enum constants
    if( isEnum() )
    {
      for(Iterator constants = getSourceEnumConstants().iterator(); constants.hasNext(); )
      {
        EnumConstantSym enumConstant = (EnumConstantSym)constants.next();
        // Each enum constant is finished against this class's name symbol.
        enumConstant.finishSynthetic(name);
      }
    }
  }


  //
  // Cloning
  //

  public Sym cloneSelf(FileSym targetFile)
  {
    ClassSym sym = (ClassSym)super.cloneSelf(targetFile);
    // tySuper is cloned into the target file rather than shared with the original.
    if( tySuper != null )
      sym.tySuper = (TypeSym)tySuper.cloneSelf(targetFile);
    return sym;
  }


  //
  // Compilation
  //

  protected JavaElement compileImpl(CompilerDriver compiler)
  {
    // Order: resolve this class, then each class from getSourceClasses, then every tree child, and
    // only then this class through the compiler, so the class is finished after everything it
    // contains.
    JavaElement result = resolveImpl(compiler);

    // Resolve our local classes
    List list = getSourceClasses();
    for(Iterator iter = list.iterator(); iter.hasNext(); )
    {
      Sym sym = (Sym)iter.next();
      sym.resolve(compiler);
    }

    // Compile the children
    int count = treeChildren.length;
    for(int i = 0; i < count; ++i)
      treeChildren[i].compile(compiler);

    // Finish compiling us
    compiler.compile(this);

    // Returns the result of resolution, not of the final compile call.
    return result;
  }

  public JavaElement resolveImpl(CompilerDriver compiler)
  {
    return compiler.resolve(this);
  }


  //// Compiled Data ////

  public ClassObj getClassObj()
  {
    // Creates the ClassObj lazily with a back link and caches it in symData; later calls get the
    // same object while hasObjData reports data.
    if( hasObjData() )
      return (ClassObj)symData;

    ClassObj classObj = new ClassObj();
    classObj.objSym = this;

    symData = classObj;
    return classObj;
  }


  //// Printing Methods ////

  protected void printSelf(FormatDriver out)
  {
    out.print(this);
  }

  public void print(PrintWriter out, int argument)
  {
    // Argument 1 prints the name and type parameters in the argument-1 form. Argument 2 adds
    // annotations, modifiers and the kind keyword. Any other value also prints the javadoc, the
    // clauses and the body.
    switch( argument )
    {
    case 1:
      break;

    // Falls through into case 2, so the javadoc comes before the annotations and modifiers.
    default:
      print_javadoc(out);

    case 2:
      print_annotations(out);
      print_modifiers(out);

      out.print(JavaConstants.TY_words[access2ty(symAccess)]);
      out.print(' ');
    }

    print(getNameSym(), out);

    switch( argument )
    {
    case 1:
      print_ty_parameters(out, 1);
      break;

    case 2:
      print_ty_parameters(out);
      break;

    // The full declaration: type parameters, both clauses, a line break, then the body.
    default:
      print_ty_parameters(out);

      print(getSuperclassSym(), out);
      print(getInterfacesSym(), out);

      out.println();

      print(getBodySym(), out);
      out.println();
    }
  }


  /**
   * init runs before anything can read the flags.
   */
  public ClassSym()
  {
    init();
  }
  
}
