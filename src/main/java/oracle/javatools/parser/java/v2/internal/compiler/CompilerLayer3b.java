package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Iterator;

import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ClassCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.DotExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.MethodCallExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.SimpleNameExpr;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A part of the compiler dealing with resolution of expressions referring to names.
 */
abstract class CompilerLayer3b extends CompilerLayer3a
{
    // ============================================================
    // Resolution for various expression types
    // ============================================================
    public final JavaHasType resolve(Expr l)
    {
        panic(l);
        return null;
    }

    public final JavaHasType resolve(final SimpleNameExpr method)
    {
        // A name that is not the target of an assignment may still be a type or package, so it is
        // resolved as ambiguous; an assignment target must be a variable.
        boolean ambiguous=!method.flag_lvalue();
        return resolveName(method,null,ambiguous);
    }

    public final JavaHasType resolve(DotExpr l)
    {
        boolean ambiguous = !l.flag_lvalue();
        JavaHasType lhs = processLhsOperand(l);
        
        //if the LHS is resolved to an 'empty' result, we now need to resolve the entire
        //expression as a qualified type name, as the LHS may just be a package prefix.
        if (lhs==ObjConstants.kEmptyResult && ambiguous)
        {
            //attempt to resolve it as a qualified name.
            Expr lhsSym = l.getLhsOperandSym();
            // The whole-name retry applies only when the qualifier could be a package; otherwise
            // resolution falls through to ordinary member lookup on the empty result.
            if (lhsSym!=null && lhsSym.flag_maybePackage())
            {
                String searchString= l.getQualifiedName();
                
                //resolve the type
                JavaType found=resolveType(l, searchString);
                if (found!=null)
                {
                    recordUsage(l,found);
                    return found;
                }
                // No error is reported when the whole expression may itself be a package prefix,
                // because a longer enclosing name may still resolve to a type.
                if (!l.flag_maybePackage())
                {
                    error(l,(short) 56,searchString);
                }
                //bail            
                return null;
            }            
        }

        return resolveName(l,lhs,ambiguous);
    }

    public final JavaHasType resolve(MethodCallExpr mce)
    {
        JavaHasType lhs=  processLhsOperand(mce);
        String name=mce.getName();
        // An empty method name cannot be resolved, so an error is reported and its result is
        // returned as the method.
        if (name.length()==0)
        {
            return (JavaMethod) error(mce,(short) 50);
        }
        else if (
            "this".equals(name) ||
            "super".equals(name))
        {
            //explicit-constructor-invocation
            //note that we don't deal with an object call - these are represented as dot-exprs, and any handling
            //is done in the resolveName method
            JavaMethod method=resolveExplicitConstructor(mce,lhs,name);
            if (method==null)
            {
                return null;
            }
            resolveExceptions(mce,method);
            return method;
        }
        JavaType [] args=processArguments(mce);
        JavaMethod method=resolveMethodCall(mce,lhs,args,false);
        if (method==null)
        {
            return null;
        }
        resolveExceptions(mce,method);
        return method;
    }

    public final JavaHasType resolve(ClassCreatorExpr cce)
    {
        //evaluate the LHS in the enclosing context
        JavaHasType lhs=processLhsOperand(cce);

        //resolve the base type in the enclosing context and LHS scope
        TypeSym typeSym=cce.getTypeSym();
        if (typeSym==null)
        {
            return null;
        }
        else
        {
            JavaType type;
            if (lhs==null)
            {
                // With no qualifier the creator type is resolved in the current context; a
                // non-static inner type then still needs an enclosing instance, found here from
                // the enclosing scopes.
                type=(JavaType)typeSym.resolve((CompilerDriver) this);
                if (type==null)
                {
                    return null;
                }
                //in the case of non-static inners with no lhs, we need to do
                //the lhs resolution ourselves.
                JavaType outer=getOuterClassOfNonstaticInner(type);
                if (outer!=null)
                {
                    lhs=resolveEnclosingScope(cce,outer);
                    if (lhs==null)
                    {
                        error(cce,(short) 66,outer);
                        // An unresolvable enclosing instance is reported, but the created type is
                        // still returned so that callers can keep type-checking the surrounding
                        // expression.
                        return type.getThisValue();
                    }
                }
            }
            else
            {
                //if we have an lhs, then it's illegal to have a null name
                String name=typeSym.getName();
                if (name.length()==0)
                {
                    return (JavaHasType) error(cce,(short) 50); 
                }
                // The empty result means the qualifier was present but failed to resolve; its
                // error has already been reported, so this stops without a second one.
                if (lhs==ObjConstants.kEmptyResult)
                { 
                    //the LHS could not be resolved. Bail out here
                    return null;
                }
                else
                {
                    //resolve the inner creator type in a context created for this expression,
                    //restoring the enclosing context afterwards.
                    CompilerContext save_context=context;
                    try
                    {
                        // The inner creator type is looked up in a context built for this
                        // expression, and the finally block restores the enclosing context even if
                        // the lookup throws.
                        context = newContext(cce);
                        type= processInnerCreatorType(cce,lhs,name);
                    }
                    finally
                    {
                        context=save_context;
                    }
                    if (type==null)
                    {
                        return null;
                    }
                }
            }
            //the LHS type is passed as an additional first argument
            
            JavaType lhsType=null;
            if (lhs!=null)
            {
                lhsType=lhs.getResolvedType();
            }

            //check if we have a class sym
            ClassSym classSym=cce.getClassSym();
            // An anonymous class over an interface with no arguments has no superclass constructor
            // to match, so the anonymous class value is returned without a method lookup.
            if (classSym!=null && type.isInterface() && cce.getArgumentCount()==0)
            {
                //this is an anonymous class - set the value to the class, not the default ctor
                return type.getThisValue();
            }
            //we need to parse the arguments in the context of the enclosing scope, so that the
            //enclosing 'this' is correctly resolved.
            JavaType[] args=processArguments(cce,lhsType);
            
            if (classSym!=null)
            {
                //in the event that the classsym is present, we return its value.

                //set the context to resolve in the context of the anonymous class body
                CompilerContext save_context=context;
                try
                {
                    // Constructor resolution for an anonymous class runs in the context of its
                    // body, and the caller's context is restored in the finally block.
                    context = newContext(classSym.getBodySym());

                    //this will just be a method resolution.
                    JavaMethod method=resolveMethodCall(cce,type,args);
                    if (method!=null)
                    {
                        resolveExceptions(cce,method);
                    }
                    // The creator method is recorded even when it is null, so a failed lookup
                    // leaves no method from an earlier resolution on this expression.
                    cce.creatorMethod = method;
                    resolveExceptions(cce,method);
                    return classSym.getThisValue();
                }
                finally
                {
                    context=save_context;
                }
            }
            else
            {
                JavaMethod method=resolveMethodCall(cce,type,args);
                if (method!=null)
                {
                    resolveExceptions(cce,method);
                }
                cce.creatorMethod = method;
                resolveExceptions(cce,method);
                // Instantiating an abstract type is reported here, but the type's value is still
                // returned so that checking can continue.
                if (type.isAbstract())
                {
                    error(cce,(short) 33);
                }
                return type.getThisValue();
            }
        }
    }


    
    
    /**
     * Resolves the given explicit constructor method invocation. The method name
     * must be "this" or "super", and the lhs must not be of the form 'foo.super' - this 
     * is handled as a normal method call.
     */
    private JavaMethod resolveExplicitConstructor(MethodCallExpr mce,JavaHasType lhs,String name)
    {
        //save down the context before processing and restore it afterwards
        CompilerContext save_context=context;
        try
        {
            //we need to reset the context to be that for the invocation so
            //that we don't lose any inner class definitions that will be in scope.
            context = newContext(mce);
            return processExplicitConstructor(mce,lhs,name);
        }
        finally
        {
            context=save_context;
        }
    }
    
    /**
     * Resolves the LHS operand of the given expression.
     * @param expr The expression whose LHS operand is resolved
     * @return null if there is no LHS operand, the empty result if it could not be resolved
     */
    private JavaHasType processLhsOperand(Expr expr)
    {
        Expr lhsOperand=(Expr)expr.getLhsOperand();
        if (lhsOperand==null)
        {
            return null;
        }
        // A null from resolving the operand is mapped to the empty result, so callers can tell a
        // qualifier that failed to resolve from one that is absent (null).
        JavaHasType lhs=(JavaHasType)lhsOperand.resolve((CompilerDriver) this);
        if (lhs!=null)
        {
            return lhs;
        }
        else
        {
            return ObjConstants.kEmptyResult;
        }
    }
    
    //no-lhs shortcut
    private JavaType[] processArguments(Expr expr)
    {
        return processArguments(expr,null);
    }
    
    /**
     * Extracts the method argument types for the given invocation, adding an
     * additional type in as the first argument if one is given . This is a pragmatic measure:
     * it saves having to clone the method-call expr for the LHS
     * @param expr The multi operand expression giving the args
     * @param firstArg The first argument, if any
     * @return The processed arguments
     */
    private JavaType[] processArguments(Expr expr,JavaType firstArg)
    {
        //get to the multiple operands expression.
        Expr child=(Expr)expr.getChild((byte) 52);
        int argCount=child.getOperandCount();
        if (argCount==0)
        {
            if (firstArg==null)
            {
                // The shared empty array is returned only when there are neither written arguments
                // nor a first argument.
                return JavaType.EMPTY_ARRAY;                
            }
            else
            {
                JavaType[] result=new JavaType[1];
                result[0]=firstArg;
                return result;
            }
        }
        if (firstArg!=null) argCount++;
        JavaType[] result=new JavaType[argCount];
        //fill in the first slot if necessary
        int slot=0;
        if (firstArg!=null)
        {
            result[0]=firstArg;
            slot++;
        }
        for (Iterator it = child.getOperands().iterator(); it.hasNext();)
        {
            Expr operand = (Expr) it.next();
            result[slot++]=processExpressionType(operand,false);
        }
        return result;
    }

    //the name is this (or super), which is a special form of constructor.
    private JavaMethod processExplicitConstructor(MethodCallExpr mce,JavaHasType lhs,String name)
    {
        //cls is the class owning the constructor
        JavaHasType ctorRef=resolveName(mce,lhs,name,true);
        if (ctorRef==null)
        {
            return (JavaMethod) error(mce,(short) 54,name,JavaType.EMPTY_ARRAY);
        }
        JavaType cls=ctorRef.getResolvedType();
        if (cls==null)
        {
            return (JavaMethod) error(mce,(short) 54,name,JavaType.EMPTY_ARRAY);
        }
        // An unqualified this or super call to a non-static inner class must find the outer
        // instance from the enclosing scopes of the owning class; if none exists, the call fails.
        if (lhs==null)
        {
            JavaType type=getOuterClassOfNonstaticInner(cls);
            if (type!=null)
            {
                ClassSym classSym=mce.getOwningClassSym();
                if (classSym!=null)
                {
                    lhs=resolveEnclosingScope(classSym,type);
                }
                if (lhs==null)
                {
                    error(mce,(short) 66,type);
                    return null;
                }
            }
        }
        JavaType lhsType=null;
        if (lhs!=null)
        {
            lhsType=lhs.getResolvedType();
        }
        // The outer instance type, if any, is prepended to the arguments, matching how class
        // creators pass it.
        JavaType [] args=processArguments(mce,lhsType);
        JavaMethod method=resolveMethodCall(mce,cls,args,true);
        resolveExceptions(mce,method);
        return method;
    }
    
    
    /**
     * Resolves an inner class creator type in the given expression, with the given LHS
     * scope and name.
     * @param lhsExpr
     * @param name
     * @return The member type, or null if it could not be resolved
     */
    protected final JavaType processInnerCreatorType(Expr lhsExpr,String name)
    {
        JavaHasType lhs=processExpression(lhsExpr);
        if (lhs==null)
        {
            return null;
        }
        return processInnerCreatorType(lhsExpr,lhs,name);
    }
    
    /**
     * Resolves an inner class creator type in the given expression, with the given LHS
     * scope and name.
     * @param cookie Cookie from which reporting may be done
     * @param lhs
     * @param name
     * @return The member type, or null if it could not be resolved
     */
    protected final JavaType processInnerCreatorType(Sym cookie,JavaHasType lhs,String name)
    {
        //a static lhs operand means that we've tried to access a static thing on an instance, which is always illegal
        //for this situation. Stop now.
        if (lhs instanceof JavaType)
        {
            error(cookie,(short) 65,lhs);
            return null;
        }
        JavaType type = lhs.getResolvedType();
        if (type==null)
        {
            return null;
        }
        // The member type is found on the qualifier's resolved type, so a qualifier whose type did
        // not resolve yields null.
        return context.findMemberType(type, name);
    }
}
