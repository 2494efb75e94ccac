package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.QuickLocalVariable;
import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.compiler.MethodObj;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceThrowsClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.util.Conversions;

/**
 * Methods are represented with MethodSym nodes.
 *   [@ModifierSym]  - ttl: 0, optional
 * * [@TypeVariableSym] - ttl: 0, optional type parameters
 *   [@>TypeSym]     - ttl: 0, return type
 *   [@>IdentSym]    - ttl: 0, method name
 *   [@FormalsSym]   - ttl: 0, arguments to method
 *   [@ThrowsClauseSym] - ttl: 0, throws clause
 *   @BlockSym     - ttl: 1, the code of the method, iff enabled
 *
 *   Methods without a body have no BlockSym child.
 *
 * Constructors are MethodSym nodes of the constructor kind,
 *   whose name is the name of the enclosing class.
 *   [@ModifierSym]  - ttl: 0, optional
 * * [@TypeVariableSym] - ttl: 0, optional type parameters
 *   [@IdentSym]     - ttl: 0, constructor name matches class
 *   [@FormalsSym]   - ttl: 0, arguments to method
 *   [@ThrowsClauseSym] - ttl: 0, throws clause
 *   BlockSym        - ttl: 1, the code of the constructor, iff enabled
 *
 * <pre>
 * methodXDimension:
 *   Set when parsing a method decl to resolve the rule:
 *     int meth() [] [] [] { ...
 *    methodXDimension is used as the starting value for the
 *    type's dimension applied to the return value.
 */
public class MethodSym extends MemberSym
  implements SourceMethod
{

  // Any extra dimensions from which to start from on the
  // return type.
  //
  public short methodXDimension;

  private void initFields()
  {
    methodXDimension = 0;
  }

// ----- SourceElement kind

/**
 * Return the kind of element.
 *
 * @return The element kind of a method.
 */
public int getElementKind()
{
  return 8;
}

/**
 * Return true if this element is a ctor.
 *
 * @return True only for constructors.
 */
public boolean isConstructor()
{
  // Constructors are MethodSyms of kind 6; every other kind counts as a plain method.
  return (symKind == 6);
}

// ----------

/**
 * Return parameters in order of occurence in source.
 * 
 * @return List of SourceFormalParameter objects.
 * @see FormalsSym
 * @see VariableSym
 */
public List getSourceParameters()
{
  final FormalsSym formals = getFormalsSym();
  return (formals != null) ? formals.getSourceParameters() :
                             InternalConstants.kEmptyList;
}

/**
 * Return exceptions of this method.
 *
 * @return List of SourceExceptionType
 * @see ThrowsClauseSym
 * @see TypeSym
 */
public List getSourceExceptions()
{
  final ThrowsClauseSym throwsClause = getThrowsSym();
  return (throwsClause != null) ? throwsClause.getSourceExceptions() :
                                  InternalConstants.kEmptyList;
}

/**
 * Return the return type of a method.
 *
 * @return The return type of the method as written in the source.
 * @see TypeSym
 */
public SourceTypeReference getSourceReturnType()
{
  return getTypeSym();
}

  public void setSourceReturnType( SourceTypeReference type )
  {
    // A constructor never has a return type; isValidChild also refuses kind 28 for it.
    if (isConstructor())
      unsupported("Constructor has no return type");

    setTypeSym( (TypeSym) type );
  }

/**
 * Return the name of the method.
 *
 * @return Name of the method, or &lt;init&gt; for a constructor.
 */
public String getName()
{
    // Constructors report "<init>", so callers reading the source name of a constructor must use
    // the name symbol instead.
    if (isConstructor())
      return "<init>";
    else
      return super.getName();
}

public SourceFormalParameterList getFormalParameterList()
{
  return getFormalsSym();
}

public SourceThrowsClause getThrowsClause()
{
  return getThrowsSym();
}

public FormalsSym getFormalsSym()
{
  // Unlike getChild, this creates an empty formals skeleton when none is present.
  return (FormalsSym) getChildOrCreateSkeleton( (byte) 12 );
}

public ThrowsClauseSym getThrowsSym()
{
  return (ThrowsClauseSym) getChildOrCreateSkeleton( (byte) 25 );
}

public Expr getDefaultValueSym()
{
  return (Expr) getChild((byte) 83);
}
  // ----- JAVATOOLS

/**
 * Return the JNI-style descriptor of the method.
 *
 * @return The descriptor of the method.
 */
public String getDescriptor()
{
  return CommonUtilities.getDescriptor( this );
}

/**
 * Return the type signature of the method.
 *
 * @return The type signature of the method.
 */
public String getTypeSignature()
{
  return CommonUtilities.getTypeSignature( this );
}

/**
 * Return a signature for the method.
 *
 * @return The signature of the method.
 */
public String getSignature()
{
  return CommonUtilities.getSignature( this );
}

/**
 * Return a unique identifier for the method.
 *
 * @return A unique string for the symbol, maybe for hashing
 * purposes.
 *
 */
public String getUniqueIdentifier()
{
  return CommonUtilities.getUniqueIdentifier( this );
}

// ----- SOURCEGENERICDEL

/**
 * Returns TypeVariable object with matching name in the member declaration.
 *
 * @param name Name
 * @return Matching object, or null if not found
 */
public final JavaTypeVariable getTypeParameter( String name )
{
  return CommonUtilities.getTypeParameter( this, name );
}

/**
 * Returns the erasure of this method, which is the method itself.
 *
 * @return Erasure of this method.
 */
public JavaMethod getMethodErasure()
{
  return this;
}

// ----------

/**
 * Return the resolved return type of the method.
 *
 * @return The resolved type of the method.
 */
public JavaType getReturnType()
{
  // This is the resolved type, unlike getSourceReturnType, which returns the type as written.
  return getResolvedType();
}

/**
 * Part of the interface JavaCallable.
 * Return parameters
 *
 * @return List of JavaVariable
 * @see #getSourceParameters
 */
public Collection getParameters()
{
  FormalsSym formalsSym = getFormalsSym();
  if (formalsSym == null)
    return InternalConstants.kEmptyList;

  // The list from the formals is not changed; the implicit parameter goes into a new list.
  final List parameters = formalsSym.getParameters();

  // A constructor of a non-static inner class gets the enclosing
  // instance as an implicit first parameter.

  if (isConstructor())
  {
    ClassSym myClass = getOwningClassSym();
    JavaType outerClass = getOuterClassOfNonstaticInner(myClass);

    if (outerClass != null)
    {
      // Example: Inner(int x) in a non-static inner class of Outer yields [this$0 of type Outer,
      // x].
      ArrayList resolved = new ArrayList();

      QuickLocalVariable local =
        QuickLocalVariable.createLocalVariable(outerClass,"this$0");
      // The synthetic local belongs to this constructor, so it is not shared with other callers.
      local.setOwner( this );

      resolved.add(local);
      resolved.addAll(parameters);

      return resolved;
    }
  }

  return parameters;
}

/**
 * Return types of parameters.
 *
 * @return The types of the method's parameters.
 */
public JavaType[] getParameterTypes()
{
  return CommonUtilities.getParameterTypes( this );
}

/**
 * Return the collection of exception classes that can be thrown by
 * the method declaration. Actual exceptions thrown
 * may include the subclasses of those on the list.
 */
public Collection getExceptions()
{
  ThrowsClauseSym throwsClause = getThrowsSym();

  return (throwsClause != null) ? throwsClause.getExceptions() :
                                  InternalConstants.kEmptyList;
}

/**
 * Return true if this method signature has subsignature of
 * other method signature.
 *
 * @param that Method to check
 */
public boolean hasSubsignatureOf(JavaMethod that)
{
  return Conversions.hasSubsignatureOf(this, that);
}

/**
 * Return list of matching methods of superclasses that
 * are overridden by the method.
 *
 * @return List of JavaMethod that are overridden.
 */
public Collection getOverriddenMethods()
{
  // DELEGATE: handled by the method's compiler data.
  return getMethodObj().getOverriddenMethods();
}

  public Object getDefaultValue()
  {
    Expr e = getDefaultValueSym();
    // Null when no default value expression is present; otherwise its constant value.
    if(e != null)
      return e.getConstantValue();
    
    return null;
  }

public boolean equals( Object x )
{
  // equals and hashCode both go through CommonUtilities so that equal methods hash alike; change
  // them together.
  if (x instanceof JavaMethod)
    return CommonUtilities.equals( this, (JavaMethod) x ); 
  return false;
}

public int hashCode()
{
  return CommonUtilities.hashCode( this );
}

/**
 * Information about the compiled method.
 *
 * @return The unique identifier of the method.
 */
public String printCompiledInfo()
{
  return getUniqueIdentifier();
}

protected boolean isValidChild(Sym ele, byte relation)
{
  switch(ele.symKind)
  {
    // Generified Type parameters.
    case 27:

    // name, formals, throws
    case 21:
    case 12:
    case 25:
      return true;

    // Return Type: Ctor MUST NOT HAVE A RETURN TYPE
    case 28:
      // Kind 28 is the return type, which is legal only on a non-constructor.
      return !isConstructor();

    case 2:      // Block
      return true;
  }

  // Kind 83 is the default value expression, read back by getDefaultValueSym.
  if( ele.is((byte) 83)){
    return true;
  }

  return super.isValidChild(ele, relation);
}

// syntax;
// [Modifiers?] <TyParams> [Type/void] Name [Formals] [Throws?] AllocatorBlock
protected boolean isValidAccess( char xaccess )
{
  final MethodSym method = this;
  
  int knownAccess;

  if (method.isConstructor())
  {
    // Each context clears its own set of allowed bits; only the bits left over reach the
    // superclass check.
    knownAccess = 0x0087;
  }
  else
  {
    ClassSym parent = method.getOwningClassSym();

    if (parent != null &&
        parent.isInterface())
      knownAccess = 0x0481;
    else
      knownAccess = 0x0dff;
  }

  // clear the bits that we know about, see if anything left.
  xaccess &= ~knownAccess;
  
  // do default access checks against the remaining
  return super.isValidAccess( xaccess );
}

// Called when the symbol is linked under a parent; keeps the name
// of a constructor in sync with its class.
protected void linkSelfTrigger( TreeSym oldParentSym, byte role )
{
  // invoke the default handler
  super.linkSelfTrigger(oldParentSym, role);

  if (!isConstructor())
    return;           // only legal for constructor

  final ClassSym classsym = getOwningClassSym();
  
  if (classsym == null)
  {
    return;
  }

  final String className = classsym.getName();
  final String methodName = getName();

  // sync the name of the constructor to link properly
  // in the namespace and to print the name correctly.
  if (!methodName.equals( className ))
    setName( className );
}

// always returns a value, determine if it should
// be inserted or pushed down.
protected int getTargetIndex( Sym ele, byte relation )
{
  // Order of methods:
  // [ HEADER ]
  // TypeParams
  // Return type
  // Method name
  // Formals
  // throws
  // BlockSym
  //
  // Insert before the next part that is present, in order
  final MethodSym method         = this;
  int             slot;

  // The cases fall through on purpose: when the next part is absent, the search moves on to the
  // part after it. Example: a return type added to a method with no name and no formals goes
  // before the throws clause if there is one, else before the block.
  switch( ele.symKind )
  {
    case 27:
    {
      slot = method.indexOf( (byte) 28 );

      if (slot != -1)
        return slot;  // insert just before return type
    }

    case 28:
    {
      slot = method.indexOf( (byte) 21 );      // Method name

      if (slot != -1)
        return slot;  // insert just before name
    }

    case 21:
    {
      // Formals ( x, y, z )
      slot = method.indexOf( (byte) 12 );

      if (slot != -1)
        return slot;  // insert just before formals
    }

    case 12:
    {
      // Throws ( NPE, ArrayIndexOutOfBounds, ..) maybe
      slot = method.indexOf( (byte) 25 );

      if (slot != -1)
        return slot;  // insert just before throws
    }

    case 25:
    {
      // BlockSym { }
      slot = method.indexOf( (byte) 2 );

      if (slot != -1)
        return slot;  // insert just before BlockSym
    }
  }

  // Reached when no later part is present, so the superclass places the child.
  return super.getTargetIndex( ele, relation );
}

/**
 * Build of the symbol after its children added.
 */
  public void buildSelf()
  {
    // build the children
    super.buildSelf();

    // If method is {@link #isVarargs()}, mark the last formal
    // parameter and its TypeSym as varargs.
    if (isVarargs())
    {
      // Relies on a varargs method having a last formal of kind 13 with a type symbol; both get
      // flag 0x80.
      FormalsSym formals = getFormalsSym();
      
      // get the last formal parameter
      VariableSym param = (VariableSym) formals.getLastChild( (byte) 13 );

      param.symAccess |= 0x80;

      TypeSym   type  = param.getTypeSym();

      type.symAccess |= 0x80;
    }
    
    // Roll the methodXDimension into the type symbol of the method.
    if (methodXDimension > 0)
    {
      TypeSym type = getTypeSym();
      type.typeXtraDimension = methodXDimension;
    }
 }

public Sym cloneSelf( FileSym fileSym )
{
  final MethodSym method = this;
  MethodSym clone = (MethodSym) super.cloneSelf( fileSym );

  // methodXDimension is not a child symbol, so the clone would lose it unless it is copied here.
  clone.methodXDimension = method.methodXDimension;

  return clone;
}

// If a member is added that is not valid,
// see if it can be added to the formal parameters.
protected void add( Sym sym, byte relation )
{
  // Only a child this method rejects is offered to the formals; valid children are always added
  // here.
  if (!isValidChild(sym, relation))
  {
    // try to add to the formals list via the sublist
    FormalsSym formals = getFormalsSym();

    if (formals.isValidChild(sym, relation))
    {
      formals.add(sym, relation);

      return;
    }
  }
  super.add(sym, relation);
}

protected Sym createSkeleton( byte type )
{
  Sym sym = super.createSkeleton(type);

  // Only the formals skeleton has bit 4 cleared; other skeletons keep the flags super set.
  if (type == 12)    // formals
    sym.symFlags &= ~ 4;

  return sym;
}

protected void setupSkeleton()
{
  // Called for the side effect: each getter creates its skeleton if missing, so formals and throws
  // always exist afterwards.
  getFormalsSym();
  getThrowsSym();
}
  /**
   * Return the compiler data of this method, creating it on first use.
   */
  public MethodObj getMethodObj() {
    // Created once and kept in symData, so later calls return the same MethodObj.
    if (hasObjData())
      return (MethodObj) symData;

    MethodObj methodObj = new MethodObj();

    methodObj.objSym = this;
    symData = methodObj;

    return methodObj;
  }

    protected JavaElement resolveImpl(CompilerDriver cmp)
    {
      cmp.resolve(this);
      return this;
    }

protected void printSelf(FormatDriver pf)
{
  pf.print(this);
}

public void print( PrintWriter pf, int detail )
{
  final MethodSym self = this;
  
  Sym sym;

  switch(detail)
  {
    // Detail 1 prints only the name and the parameter list, e.g. "foo(int, String)".
    case 1:       // signature Name ( parms )
      print(self.getNameSym(), pf, detail);
      self.getFormalsSym().print_signature(pf, false);
      break;

    case 2:       // header without javadoc, annotations and body
      self.print_modifiers(pf);
      self.print_ty_parameters(pf);

      // Kind 6 is a constructor, which has no return type to print.
      if (self.symKind != 6)
      {
        sym = self.getTypeSym();
        print(sym, pf, detail);
        pf.print(' ');
      }

      print(self.getNameSym(), pf, detail);

      // ( parms )
      // throws
      self.getFormalsSym().print_signature(pf, true);
      print(self.getThrowsSym(), pf);
      break;

    default:
    {
      self.print_javadoc(pf);
      self.print_annotations(pf);
      self.print_modifiers(pf);
      self.print_ty_parameters(pf);

      if (self.symKind != 6)
      {
        sym = self.getTypeSym();
        print(sym, pf, detail);
        pf.print(' ');
      }

      print(self.getNameSym(), pf, detail);

      // ( parms )
      // throws
      self.getFormalsSym().print_signature(pf, true);
      print(self.getThrowsSym(), pf);

      SourceBlock block = self.getBlock();

      // A method with no body, abstract or native for example, prints ";" in its place.
      if (block != null)
	  block.print(pf, detail);
      else
        pf.println(';');
    }
  }
}

  public MethodSym() {
    super();
    initFields();
  }

}
