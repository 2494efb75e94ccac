package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.common.AnnotationComponents;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.common.QuickComponent;
import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;
import oracle.javatools.parser.java.v2.internal.symbol.MemberSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.VariableSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ExpressionStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ReturnStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SynchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ThrowStmt;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * Each method that replaces the shared context does so inside try/finally, so the caller's context
 * is restored even when a check throws.
 */
abstract class CompilerLayer4 extends CompilerLayer3
{
  /**
   * Resolve the annotation type and set up its component map
   */
  public final JavaAnnotation resolve(AnnotateSym sym)
  {    
    // Once resolution succeeds, later calls return the cached object without repeating the lookup.
    // flag_resolved is set only on success, so a failed lookup is retried and reported again on
    // every call.
    AnnotateObj obj=sym.getObj();
    if(obj.flag_resolved)
      return obj;
    
    //Find the annotation type
    String name=sym.getName();
    // An empty annotation name cannot be looked up, so it is reported instead of resolved.
    if(name.length()==0)
      return (JavaAnnotation) error(sym, (short) 50);
    
    JavaType result=resolveType(sym, name);
    if(result==null)
      return (JavaAnnotation) error(sym, (short) 69, name);
    else if(!result.isAnnotation())
      return (JavaAnnotation) error(sym, (short) 58, result);
    
    // The type and the flag are stored only after the type is known to be an annotation. On any
    // failure annotateType stays null, which makes compile() skip the arguments.
    recordUsage(sym, result);
    obj.annotateType=result;
    obj.flag_resolved=true;
    
    //Initialize the component map - assigning values will be done later
    obj.annotateComponents=AnnotationComponents.createInstance(result);
    // Values are assigned into this map later by compile(). Without a map no component can be
    // assigned, so a null map is treated as an internal failure.
    if(obj.annotateComponents==null)
      panic("Creating the component map failed!");
    
    return obj;
  }
  /**
   * Wrap the arguments with the appropriate quick components and assign
   * the values
   */
  public final JavaAnnotation compile(AnnotateSym sym)
  {
    //Make sure the annotation type is resolved first
    resolve(sym);
    
    AnnotateObj obj = sym.getObj();
    // flag_compiled stops the arguments being processed and assigned a second time.
    if (obj.flag_compiled)
      return obj;
    // A failed resolve() leaves no type to match components against. flag_compiled stays false
    // here.
    if (obj.annotateType == null)
      return obj;
    
    ListExpr args = sym.getArgumentListSym();
    CompilerContext savedContext = context;
    try
    {
      // The context is switched to this annotation so that recordUsage(context.symCookie, ...) in
      // the component methods is tied to it.
      context = newContext(sym);
      processComponents(obj, args);
    }
    finally
    {
      context = savedContext;
    }
    // This is set only after processing completes, so an exception leaves the annotation
    // uncompiled.
    obj.flag_compiled = true;
    return obj;
  }
  /**
   * Check the local variables of the block for duplicate declarations
   */
  public final JavaElement resolve(BlockSym sym)
  {
    // The duplicate scan runs only when the block has a child of kind 18.
    if(sym.getChild((byte) 18)!=null)
      processDuplicates(sym.getLocalVariables());
    return null;
  }
  /**
   * Check for duplicate declarations in the current scope. Record
   * the first declaration and process its expression.
   */
  public final JavaVariable resolve(VariableSym sym)
  {
    String name = sym.getName();
    // Unnamed variables skip definition and the conflict lookup, but their initializer is still
    // checked by process().
    if (name != null && name.length() > 0)
    {
      recordDefine(sym);
      CompilerContext savedContext = context;
      try
      {
        context = newContext(sym);
        // This finds an earlier variable of the same name in the enclosing scopes, excluding sym
        // itself.
        JavaVariable found = lookupExclusiveLocal(sym, name);
        if (found != null)
          error(sym, (short) 46,name,found);
      }
      finally
      {
        context = savedContext;
      }
    }
    // The initializer is checked even after a duplicate has been reported.
    return process(sym);
  }
  /**
   * Handle the stand-alone expression
   */
  public final JavaElement resolve(ExpressionStmt sym)
  {
    processExpressionStatement(sym.getExpressionSym());
    return null;
  }
  /**
   * Check the initialization and update expressions of the for statement
   */
  public final JavaElement resolve(ForStmt sym)
  {
    // Only the initialization and update lists must hold valid expression statements. The loop
    // condition is not checked here.
    processExpressionStatements(sym.getInitializationsSym());
    processExpressionStatements(sym.getUpdatesSym());
    return null;
  }
  /**
   * Compare the expression (if there is one) and its resolved type to the
   * return type of the method
   */
  public final JavaElement resolve(ReturnStmt sym)
  {
    //Determine the return type of the method
    JavaType returnType=null;
    MemberSym owningMember = sym.getOwningMemberSym();
    // Only an owner of kind 19 supplies a return type. A void return type is normalised to null,
    // so a void method and a missing owner share the branch where any returned value is an error.
    if(owningMember!=null && owningMember.symKind==19)
    {
      MethodSym methodSym=(MethodSym) owningMember;
      //Get the return type of the method
      returnType=methodSym.getReturnType();
      if(returnType!=null && isVoidType(returnType))
        returnType=null;
    }
    
    Expr e=sym.getExpressionSym();
    if(returnType!=null)
    {
      if(e!=null)
      {
        JavaHasType hasType=e.getResolvedObject();
        // A return value that resolves to a type rather than a value is reported, and the
        // assignment check still runs.
        if(hasType!=null && hasType instanceof JavaType)
          error(e, (short) 68, hasType);
        
        JavaType type=e.getResolvedType();
        // An unresolved expression type adds no mismatch error.
        if(type!=null)
          processAssignment(returnType, e);
      }
      else
      {
        //Missing return value in a method that returns a value
        PrimitiveType voidType=PrimitiveType.PRIMITIVE_objects[9];
        // A bare return in a method with a non-void return type is reported as an assignment
        // mismatch against that return type.
        error(sym, (short) 37, voidType, returnType);
      }
    }
    else if(e!=null)
    {
      // A value is returned where no return type applies.
      error(e, (short) 70);
    }
    return null;
  }
  /**
   * Check that the lock expression is not a type
   */
  public final JavaElement resolve(SynchStmt sym)
  {
    Expr e = sym.getExpressionSym();
    if (e == null)
      return null;
    
    //Expression is not required to be an lvalue and any object works
    JavaHasType lhs = processExpression(e);
    if (lhs == null)
      return null;
    
    // The lock must be a value. An expression that resolves to a type is reported.
    if (lhs instanceof JavaType)
      error(e, (short) 65, lhs);
    
    return null;
  }
  /**
   * Check the type of the expression and compare it to the types in the throws
   * list
   */
  public final JavaElement resolve(ThrowStmt sym)
  {
    Expr e=sym.getExpressionSym();
    if(e==null)
      return null;
    
    JavaType type=e.getResolvedType();
    // An unresolved exception type skips the throws-list check.
    if(type==null)
      return null;
    
    checkException(sym, type);
    return null;
  }
  /**
   * Turn the operands of a given arglist into component assignments
   */
  private void processComponents(AnnotateObj obj, ListExpr args)
  {
    if(args==null)
      return;
    
    int count=args.getOperandCount();
    // With no arguments, no component is assigned.
    if(count==0)
      return;
    
    // A lone operand that is not opcode 6 is the unnamed shorthand. Opcode 6 operands are
    // name/value pairs: operand 0 names the component and operand 1 gives its value. A lone pair,
    // or more than one operand, takes the named path.
    if(count==1)
    {
      Expr e=args.getNthOperandSym(0);
      if(e!=null && e.exprOptcode!=6)
      {
        processSingleComponent(obj, e);
        return;
      }
    }
    for(int i=0;i<count;i++)
    {
      Expr arg=args.getNthOperandSym(i);
      processNormalComponent(obj, arg);
    }
  }
  
  /**
   * Assign a single unnamed value to the only member of the annotation
   */
  private void processSingleComponent(AnnotateObj obj, Expr arg)
  {
    JavaType type=obj.annotateType;
    
    //The annotation must declare exactly one method
    Collection methods=type.getDeclaredMethods();
    // The shorthand is valid only when the annotation type declares exactly one method. The error
    // carries no symbol.
    if(methods.size()!=1)
    {
      error(null, (short) 55);
      return;
    }
    
    JavaMethod member=(JavaMethod) methods.iterator().next();
    //Record usage of the method
    if(member!=null)
      recordUsage(context.symCookie, member);
    
    //Get the type of the member
    JavaType expected=member.getResolvedType();
    Object value=processComponentValue(expected, arg);
    // A null value means the argument was not a constant or did not fit the type. The component is
    // then left unassigned with no further error here.
    if(value!=null)
    {
      obj.annotateComponents.assignValue(member.getName(), value);
    }
  }
  /**
   * Process an expression as a component assignment
   */
  private void processNormalComponent(AnnotateObj obj, Expr arg)
  {
    // In the named form, operands that are not opcode 6 are ignored.
    if(arg.exprOptcode!=6)
      return;
    
    //This might be a semantic error but because the expression form is fixed,
    //it isn't a syntax error
    Expr lhs=arg.getNthOperandSym(0);
    JavaHasType result=lhs.getResolvedObject();
    if(result==null)
      return;
    
    // The cast to QuickComponent relies on element kind 4. Any other kind is ignored.
    if(result.getElementKind()!=4)
      return;
    Expr rhs=arg.getNthOperandSym(1);
    QuickComponent qc=(QuickComponent) result;
    JavaMethod method=qc.getMethod();
    if(method!=null)
      recordUsage(context.symCookie, method);
    
    //Get the type of the member
    JavaType expected=qc.getResolvedType();
    Object value=processComponentValue(expected, rhs);
    if(value!=null)
    {
      obj.annotateComponents.assignValue(qc.getName(), value);
    }
  }
  /**
   * Process an annotation component value from an expression that is assumed
   * to be assigned to a component of a given type
   * @param expected A type that represents what type is returned
   * @param arg The expression
   * @return the constant value determined or null if a problem is detected
   */
  private Object processComponentValue(JavaType expected, Expr arg)
  {
    Object value=arg.getConstantValue();
    if(value==null)
      return null;
    
    // A constant without a type is treated as an internal inconsistency.
    JavaType argType=arg.getResolvedType();
    if(argType==null)
      panic("Valid value but invalid type");
    
    if(expected==null)
    {
      //No expected type, accept the value
    }
    else if(!expected.isAssignableFrom(argType))
    {
      // An array component also accepts a single element of its component type, wrapped in a
      // one-element array. Example: expected String[] and argument "a" gives {"a"}. A null
      // component type accepts any value.
      if(expected.isArray())
      {
        JavaType baseExpected=expected.getComponentType();
        if(baseExpected==null || baseExpected.isAssignableFrom(argType))
        {
          //Registering this as a single element array
          return new Object[]{value};
        }
      }
      // No error is reported here; the component is simply left unassigned.
      return null;
    }
    return value;
  }
  /**
   * Check the types of the value assigned to the variable
   */
  public final JavaVariable process(VariableSym sym)
  {
    Expr e=sym.getExpressionSym();
    if(e!=null)
    {
      JavaType lhsType=sym.getResolvedType();
      processAssignment(lhsType, e);
    }
    return sym;
  }
  /**
   * Attempt to find and return a conflict in the scope
   * @return the conflicting declaration or null if none was found
   */
  private JavaVariable lookupExclusiveLocal(VariableSym cookie, String name)
  {
    //Clean the scope
    Sym scope=context.cleanScope();
    if(scope==null)
      return null;
    // The walk goes outward from the cleaned scope. It stops at a scope of kind 3 without
    // searching it, and skips scopes of kind 18.
    while(scope!=null)
    {
      if(scope.symKind==3)
        break;
      if(scope.symKind!=18)
      {
        JavaVariable foundVariable=context.findVariable(scope, name, true);
        // Comparing against cookie keeps a declaration from conflicting with itself.
        if(foundVariable!=null && foundVariable!=cookie)
          return foundVariable;
      }
      //walk up the scope
      scope=context.nextScope();
    }
    //At this point we've walked as far up the scope as we think we should
    return null;
  }
  /**
   * Check for duplicate declarations with an HashMap
   * @param variables the collection of variables that need checking. The assumption
   * is that any given set will be small
   */
  protected final void processDuplicates(Collection variables)
  {
    // The map is created lazily, so an empty collection allocates nothing.
    HashMap<String,VariableSym> locals = null;
    for (Iterator things = variables.iterator(); things.hasNext();)
    {
      VariableSym thing = (VariableSym) things.next();
      String name = thing.getName();
      //Allocate this on demand
      if(locals==null)
        locals=new HashMap<String, VariableSym>();
      //See if we've already seen this name
      VariableSym found = locals.get(name);
      if (found != null)
      {
        Sym cookie=thing;
        //Use the name as the error cookie, not the variable
        Sym nameSym=thing.getNameSym();
        // When there is a name symbol, the error is placed on the identifier rather than on the
        // whole declaration.
        if(nameSym!=null)
          cookie=nameSym;
        short msg = 46;
        error(cookie, msg, name, found);
      }
      //Either a dup or not, track the name
      locals.put(name, thing);
    }
  }
  /**
   * Check the type of the expression that is assigned
   */
  private void processAssignment(JavaType lhsType, Expr e)
  {
    if(e==null || lhsType==null)
      return;
    JavaType rhsType=e.getResolvedType();
    if(rhsType==null)
      return;
    
    JavaHasType hasType=e.getResolvedObject();
    // A type used as the assigned value is reported, and the conversion check continues.
    if(hasType!=null && hasType instanceof JavaType)
      error(e, (short) 68, hasType);
    
    //If assignable don't do anything
    if(applyAssignmentConversion(rhsType, lhsType, false, provider))
      return;
    //If assignable with narrowing don't do anything
    if(applyAssignmentConversion(rhsType, lhsType, true, provider))
      return;
    
    
    //Complain
    error(e,(short) 37, rhsType, lhsType);
  }
  /**
   * Process a list of expression statements -- these are not within the normal
   * operation of the compiler
   * 
   * @param list The expression statements to process
   */
  public final void processExpressionStatements(ListExpr list)
  {
    if (list == null)
      return;
    Iterator things = list.getOperands().iterator();
    while (things.hasNext())
    {
      Expr e = (Expr) things.next();
      processExpressionStatement(e);
    }
  }
  /**
   * Process an expression statement -- these are not within the normal
   * operation of the compiler
   * 
   * @param e The expression to process
   */
  public final void processExpressionStatement(Expr e)
  {
    if (e == null)
      return;
    //Verify that this expression is a valid expression statement
    switch (e.symKind)
    {
      case 49:
      case 54:
      case 56:
        return;
      case 61:
        //Perform basic checks and return
        switch (e.exprOptcode)
        {
          case 45:
          case 46:
          case 47:
          case 48:
            return;
        }
        error(e, (short) 49);
        return;
    }
    error(e, (short) 49);
  }

}
