package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Iterator;

import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ClassCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.MethodCallExpr;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SwitchStmt;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * Layer 3: full symbol table resolution, part 1.
 *
 */
abstract class CompilerLayer3a extends CompilerLayer2
                               implements CallerContext.Constants
{
  /**
   * Resolve a named element by its simple name.
   * @param hasName used to record context and later errors
   * @param primary  object to resolve with
   * @param ambiguous determine whether to check types
   * @return the resolved value
   */
  protected final JavaHasType resolveName(TreeSym hasName, JavaHasType primary, boolean ambiguous)
  {
    String name = hasName.getName();
    if (name.length() == 0)
      return null;
    return resolveName(hasName, primary, name, ambiguous);
  }

  /**
   * Resolve a named element.
   * @param cookie used to record context and later errors
   * @param primary  object to resolve with
   * @param name the simple name of the expression
   * @param ambiguous determine whether to check types
   * @return the resolved value
   */
  protected final JavaHasType resolveName(Sym cookie, JavaHasType primary,
                                          String name, boolean ambiguous)
  {
    final CompilerContext oldContext = this.context;
    try
    {
      this.context = newContext(cookie);
      JavaHasType result;
      if (primary == null)
      {
        result = processSimpleName(name, ambiguous, true);
        // Symbols carrying flag 64 get no "cannot resolve" error; a null result is then returned
        // quietly.
        if ((result == null) && !cookie.testSymFlag((byte) 64))
        {
          error(cookie, (short) 56, name);
          // In forgiving mode a second, non-strict lookup is tried after the error is recorded, so
          // later code has something to work with even though the name did not resolve cleanly.
          if (flag_forgiving)
            result = processSimpleName(name, ambiguous, false);
        }
      }
      else
      {
        final JavaType lhs = processLhs(primary);
        result = processSimpleSelector(name, lhs, ambiguous);
        if ((result == null) && !cookie.testSymFlag((byte) 64))
          error(cookie, (short) 53, name, lhs);
      }
      if (result == null)
        return null;

      recordUsage(cookie, result);
      if (primary != null)
      {
        // A qualified name starts its scope chain afresh; a type qualifier means only static
        // members can follow, so instance access is turned off.
        context.cleanScope();
        if (primary instanceof JavaType)
          context.flag_instance = false;
      }

      // The access check runs only in non-forgiving mode; once an error has been reported, an
      // inaccessible match is still returned rather than reported again.
      if (!flag_forgiving && !context.allowAccess(result))
        return (JavaType)error(cookie, (short) 57, result);

      return result;
    }
    finally
    {
      // The saved context is put back even on an exception, so nested resolutions never leak scope
      // or flag changes to the caller.
      this.context = oldContext;
    }
  }

  /**
   * Resolve a method call.
   * Handles constructor names.
   * @param e the expression to use for context and error reporting
   * @param primary  object to resolve with
   * @param arguments the types of the call arguments
   * @param isConstructor true for constructor call
   * @return the resolved method
   */
  protected final JavaMethod resolveMethodCall(MethodCallExpr e, JavaHasType primary,
                                               JavaType[] arguments, boolean isConstructor)
  {
    String name;
    if (isConstructor)
      name = "<init>";
    else
    {
      name = e.getName();
      if (name.length() == 0)
        return (JavaMethod)error(e, (short) 50);
    }
    Sym nameSym = e.getNameSym();
    // Errors attach to the name symbol when there is one, so they point at the callee name instead
    // of the whole call.
    Sym cookie = (nameSym != null) ? nameSym : (Sym)e;
    return resolveMethodCall(cookie, name, primary, arguments);
  }

  /**
   * Resolve a constructor creator call.
   * @param e the expression to use for context and error reporting
   * @param primary  object to resolve with
   * @param arguments the types of the call arguments
   * @return the resolved method
   */
  protected final JavaMethod resolveMethodCall(ClassCreatorExpr e, JavaHasType primary,
                                               JavaType[] arguments)
  {
    Sym typeSym = e.getTypeSym();
    Sym cookie = (typeSym != null) ? typeSym : (Sym)e;
    return resolveMethodCall(cookie, "<init>", primary, arguments);
  }

  /**
   * Resolve a method call.
   * @param cookie used to record context and later errors
   * @param name the name of the callee
   * @param primary  object to resolve with
   * @param arguments the types of the call arguments
   * @return the resolved method
   */
  protected final JavaMethod resolveMethodCall(Sym cookie, String name, JavaHasType primary,
                                               JavaType[] arguments)
  {
    final CompilerContext oldContext = this.context;
    try
    {
      this.context = newContext(cookie);

      {
        // An argument with no resolved type means an earlier error already happened; errors from
        // this lookup are suppressed so a single mistake does not cascade into an overload
        // failure.
        boolean hasNullArgument = false;
        for (int i = 0, nbrArgs = arguments.length; i < nbrArgs; ++i)
        {
          if (arguments[i] == null)
          {
            hasNullArgument = true;
            break;
          }
        }
        if (hasNullArgument)
          context.suppressErrors = true;
      }

      JavaMethod result;
      if (primary == null)
      {
        result = processSimpleMethodCall(name, arguments, true);
      }
      else
        result = processSelectorMethodCall(name, primary, arguments, true);
      if (result != null)
      {
        recordUsage(cookie, result);
        return result;
      }

      final JavaType lhs;
      if (primary != null)
        lhs = processLhs(primary);
      else
        lhs = cookie.getOwningClassSym();
      error(cookie, (short) 54, name, arguments, lhs);
      if (flag_forgiving)
      {
        if (primary == null)
        {
          // Forgiving mode retries leniently after the error, for example picking the single
          // method with that name, so analysis can continue.
          result = processSimpleMethodCall(name, arguments, false);
        }
        else
          result = processSelectorMethodCall(name, primary, arguments, false);
      }

      return result;
    }
    finally
    {
      this.context = oldContext;
    }
  }

  /**
   * Resolve the exceptions for a method call.
   * @param e the expression to use for context
   * @param method the method to get exceptions from
   */
  protected final void resolveExceptions(Expr e, JavaMethod method)
  {
    final CompilerContext oldContext = this.context;
    Sym nameSym = e.getNameSym();
    Sym cookie = (nameSym != null) ? nameSym : (Sym)e;
    try
    {
      this.context = newContext(cookie);
      processExceptions(e, method);
    }
    finally
    {
      this.context = oldContext;
    }
  }

  /**
   * Check an exception.
   * @param cookie used to record context and later errors
   * @param t the type of the exception
   */
  protected final void checkException(Sym cookie, JavaType t)
  {
    if (t == null)
      return;

    // Only subtypes of the preloaded class 7 can be thrown; anything else gets error 61 and no
    // caught-or-declared check.
    final JavaType t_exception = getPreloadedClass((byte) 7);
    if (t.isSubtypeOf(t_exception))
    {
      final CompilerContext oldContext = this.context;
      try
      {
        this.context = newContext(cookie);
        processException(t);
      }
      finally
      {
        this.context = oldContext;
      }
    }
    else
      error(cookie, (short) 61, t);
  }

  /**
   * Find the nearest enclosing class that is a subtype of the target.
   * @param inputScope the starting scope
   * @param target superclass to search for
   * @return the scope, or null if not found
   */
  protected final ClassSym resolveEnclosingScope(Sym inputScope, JavaType target)
  {
    boolean firstClass = true;
    // A temporary context is used, so this search leaves the current context and its scope
    // position untouched.
    final CompilerContext tmpContext = newContext(inputScope);
    for (Sym scope = tmpContext.cleanScope(); (scope != null); scope = tmpContext.nextScope())
    {
      if (scope.symKind == 3)
      {
        final ClassSym classSym = (ClassSym)scope;
        if (classSym.isSubtypeOf(target))
          return classSym;
      }
      // The walk stops after a static scope, because classes beyond it have no enclosing instance
      // available here.
      if (scope.isStatic())
        break;
    }
    return null;
  }

  /**
   * Collect all the symbols known.
   * @param cookie used to record context and later errors
   * @param lhs optional primary object to use for generating listing
   * @param options the input and squash values to process
   * @param output the output values to populate
   */
  protected final void listNames(Sym cookie, JavaHasType lhs, InputImpl options,
                                 OutputImpl output)
  {
    // An empty input set is a caller error, not an empty result.
    if (options.input == 0)
      throw new IllegalArgumentException("Empty set");

    // For a bare "this" or "super", the members listed are those of that object, starting with its
    // constructors.
    if ((lhs == null) && ("this".equals(options.name) || "super".equals(options.name)))
    {
      final JavaHasType thisSuper = resolveName(cookie, null, options.name, true);
      if (thisSuper == null)
        return;
      lhs = thisSuper;
      // The name is changed in the caller's options object, so later uses of options see "<init>".
      options.name = "<init>";
    }

    final CompilerContext oldContext = this.context;
    try
    {
      this.context = newContext(cookie);
      if (lhs == null)
        processAllPrimaries(options, output);
      else
        processAllSelectors(lhs, options, output);
    }
    finally
    {
      this.context = oldContext;
    }

    // With no qualifier, package names are added from the root package unless squash bit 2 says
    // otherwise; input is narrowed to bit 2 so only packages are listed in that pass.
    if ((lhs == null) && !options.squash((byte) 2) && options.input((byte) 2))
    {
      options.input = 2;
      final JavaPackage root = provider.getPackage("");
      listNames(cookie, root, options, output);
    }
  }

  /**
   * Collect all the symbols known.
   * @param cookie used to record context and later errors
   * @param lhs optional package object to use for generating listing
   * @param options the input and squash values to process
   * @param output the output values to populate
   */
  protected final void listNames(Sym cookie, JavaPackage lhs, InputImpl options,
                         OutputImpl output)
  {
    if (lhs == null)
    {
      // When the package is null and package squashing is on, the package bit is removed; if no
      // other input bits remain, nothing is listed.
      if (options.squash((byte) 2))
        options.input &= ~2;
      lhs = provider.getPackage("");
    }
    if (options.input == 0) // nothing left to list
      return;

    final CompilerContext oldContext = this.context;
    try
    {
      this.context = newContext(cookie);
      context.listNames(lhs, options, output);
    }
    finally
    {
      this.context = oldContext;
    }
  }

  /**
   * Simple name lookup.
   * @param name the expression name to resolve
   * @param ambiguous determine whether to check types
   * @param useStrict if false, use lenient lookup for error recovery
   * @return the resolved value
   */
  private JavaHasType processSimpleName(String name, boolean ambiguous, boolean useStrict)
  {
    final boolean thisName = "this".equals(name);
    final boolean superName = "super".equals(name);
    JavaType out = null;
    for (Sym scope = context.cleanScope(); (scope != null); scope = context.nextScope())
    {
      switch (scope.symKind)
      {
      // Scope kind 3 is a class scope; for this and super the search stops at the innermost class.
      case 3:
        final ClassSym classSym = (ClassSym)scope;
        // special handling for this and super
        if (thisName)
        {
          JavaHasType thing = classSym.getThisVariable();
          // this is not allowed in a static context
          if (!context.flag_instance)
            error(context.symCookie, (short) 62, name);
          // The this variable is returned even after the static-context error, so resolution can
          // go on.
          return thing;
        }
        if (superName)
        {
          // In an instance context super is a variable; otherwise it names the superclass type.
          if (context.flag_instance)
            return classSym.getSuperVariable();
          return classSym.getSuperclass();
        }
        if (context.findVisibleVariable(classSym, name))
          return context.findMemberVariable(classSym, name);
        // Types are looked for only when the name may be a type as well as a variable.
        if (ambiguous)
        {
          if (context.findVisibleType(classSym, name))
            return context.findMemberType(classSym, name);
          if ((out = context.findType(classSym, name)) != null)
            return out;
        }
        break;
      // for enums, switches can use a simple name
      case 42:
        final SwitchStmt switchStmt = (SwitchStmt)scope;
        final Expr switchExpr = switchStmt.getExpressionSym();
        if (switchExpr != null)
        {
          final JavaType resolvedType = switchExpr.getResolvedType();
          if ((resolvedType != null) && resolvedType.isEnum())
          {
            if (context.findVisibleVariable(resolvedType, name))
              return context.findMemberVariable(resolvedType, name);
            // For an enum switch the search stops here; outer variables must not be matched as
            // case labels.
            return null; // if an enum, stop here, no other name is visible
          }
        }
      // A non-enum switch falls through to the ordinary variable and type lookup for that scope.
      default:
        JavaVariable var = context.findVariable(scope, name, useStrict);
        if (var != null)
          return var;
        if (ambiguous)
        {
          out = context.findType(scope, name);
          if (out != null)
            return out;
        }
      }
    }
    // The scope walk is reset before falling back to imported names.
    context.cleanScope();
    return findImportedName(name, ambiguous);
  }

  /**
   * Resolve a simple lhs.rhs expression.
   * @param name the expression name to resolve
   * @param primaryType the lhs type
   * @param ambiguous if true, also look up member types
   * @return the resolved value
   */
  private JavaHasType processSimpleSelector(String name, JavaType primaryType, boolean ambiguous)
  {
    if (primaryType == null)
      return null;

    // check for variable names (note: not strict here)
    if (context.findVisibleVariable(primaryType, name))
      return context.findMemberVariable(primaryType, name);
    if (ambiguous)
    {
      if (context.findVisibleType(primaryType, name))
        return context.findMemberType(primaryType, name);
    }
    return null;
  }

  /**
   * Resolve an unqualified method call.
   * @param name the name of the callee
   * @param arguments the types of the call arguments
   * @param strict if false, use lenient lookup for error recovery
   * @return the resolved method
   */
  private JavaMethod processSimpleMethodCall(String name, JavaType[] arguments, boolean strict)
  {
    final boolean thisName = "this".equals(name);
    final boolean superName = "super".equals(name);
    for (Sym scope = context.cleanScope(); (scope != null); scope = context.nextScope())
    {
      int scopeType = scope.getSymbolKind();
      // Only class scopes can declare methods, so local and block scopes are skipped.
      if (scopeType != 3)
        continue;

      final ClassSym classSym = (ClassSym)scope;
      if (thisName || superName)
      {
        // check for this() and super()
        if (!context.flag_instance) // must be [nested] instance scope
          return (JavaMethod)error(context.symCookie, (short) 62, name);

        JavaType searchClass = classSym;
        if (superName)
          searchClass = classSym.getSuperclass();
        // A class with no superclass has no super constructor to find.
        if (searchClass == null)
          return null;
        return context.findMethod(searchClass, "<init>", arguments);
      }
      if (strict)
      {
        // Strict lookup picks the innermost class that declares the name, then does overload
        // resolution there only, even if no overload matches.
        boolean visible = context.findVisibleMethod(classSym, name);
        if (visible)
          return context.findMethod(classSym, name, arguments);
      }
      else
      {
        // Lenient lookup ignores arguments and takes a method only when the name is unique in that
        // class.
        JavaMethod single = context.findSingleMethod(classSym, name);
        if (single != null)
          return single;
      }
    }
    // Imported methods are checked only in strict mode.
    return strict ? findImportedMethod(name, arguments) : null;
  }

  /**
   * Resolve a lhs.rhs() call.
   * @param name the name of the callee
   * @param primary primary for lhs
   * @param arguments the types of the call arguments
   * @param strict if false, use lenient lookup for error recovery
   * @return the resolved method
   */
  private JavaMethod processSelectorMethodCall(String name, JavaHasType primary,
                                               JavaType[] arguments, boolean strict)
  {
    final JavaType resolvedType = processLhs(primary);
    if (resolvedType == null)
      return null;

    if (strict)
    {
      // A static qualifier such as Type.m() limits the call to static methods, but constructor
      // lookup through a type is left alone.
      if ((primary instanceof JavaType) && !"<init>".equals(name))
        context.flag_instance = false;
      return context.findMethod(resolvedType, name, arguments);
    }
    // When leniently looking up a normal method, a full argument match is tried before the
    // unique-name fallback.
    if (!"<init>".equals(name))
    {
      JavaMethod m = context.findMethod(resolvedType, name, arguments);
      if (m != null)
        return m;
    }
    return context.findSingleMethod(resolvedType, name);
  }

  /**
   * Collect all the primary symbols known.
   * @param options the input and squash values to process
   * @param output the output values to populate
   */
  private void processAllPrimaries(InputImpl options, OutputImpl output)
  {
    // When squash bit 64 and input bit 4 are both set, the owning class name is added first, so it
    // is listed even when no scope supplies it.
    if (options.squash((byte) 64) && options.input((byte) 4))
    {
      final Sym cookie = context.symCookie;
      if (cookie != null)
      {
        final ClassSym classSym = cookie.getOwningClassSym();
        if (classSym != null)
          output.keys().add(classSym.getName());
      }
    }

    for (Sym scope = context.cleanScope(); scope != null; scope = context.nextScope())
    {
      // Listing stops as soon as every input category has been used up.
      if (options.input == 0) // nothing left to list
        return;
      if (scope.symKind == 3)
      {
        final ClassSym classSym = (ClassSym)scope;
        context.listMembers(classSym, options, output);
      }
      else
        context.listNames(scope, options, output);
    }
  }

  /**
   * Collect all the selector symbols known.
   * @param lhs primary to collect selectors for
   * @param options the input and squash values to process
   * @param output the output values to populate
   */
  private void processAllSelectors(JavaHasType lhs, InputImpl options, OutputImpl output)
  {
    final JavaType resolvedLhs = processLhs(lhs);
    if (resolvedLhs == null)
      return;
    context.listMembers(resolvedLhs, options, output);
  }

  // common checks for lhs: null, primitive, modifiers on lhs
  private JavaType processLhs(JavaHasType primary)
  {
    if (primary == null)
      return null;
    final JavaType resolvedType = primary.getResolvedType();
    if (resolvedType == null)
      return null;
    // A primitive has no members, so selecting from it gives error 51 and null.
    if (resolvedType.isPrimitive())
      return (JavaType)error(null, (short) 51, resolvedType);
    // A type qualifier allows static access only and a value qualifier instance access only; these
    // flags limit later member lookup.
    if (primary instanceof JavaType)
      context.flag_instance = false;
    else
      context.flag_static = false;
    return resolvedType;
  }

  // check each exception thrown by the called method
  private void processExceptions(Expr e, JavaMethod method)
  {
    if (method == null)
      return;
    Iterator iterator = method.getExceptions().iterator();
    while (iterator.hasNext())
    {
      JavaType exception = (JavaType)iterator.next();
      // ignore clone's CloneNotSupportedException when the receiver is Cloneable
      if ("clone".equals(method.getName()) &&
          "java/lang/CloneNotSupportedException".equals(exception.getVMName()))
      {
        JavaType lhsType = processLhs(e.getResolvedLhs());
        // An unresolved receiver skips the check entirely rather than reporting a possibly false
        // error.
        if (lhsType == null)
          continue;

        JavaType cloneable = provider.getClassByVMName("java/lang/Cloneable");
        if ((cloneable != null) && lhsType.isSubtypeOf(cloneable))
          continue;
      }
      processException(exception);
    }
  }

  // check to see if exception is caught or declared
  private final void processException(JavaType t)
  {
    // these do not have to be declared
    JavaType runtimeException = getPreloadedClass((byte) 5);
    // Unchecked exceptions, subtypes of preloaded classes 5 and 2, never need a handler or throws
    // clause.
    if (t.isSubtypeOf(runtimeException))
      return;
    JavaType error = getPreloadedClass((byte) 2);
    if (t.isSubtypeOf(error))
      return;
    // stop at the first enclosing scope that handles the exception
    for (Sym scope = context.cleanScope(); (scope != null); scope = context.nextScope())
    {
      // An exception that no scope handles is simply not reported here.
      if (context.checkException(scope, t))
        return;
    }
  }
  
  // sub-routines for simple name lookup
  private JavaMethod findImportedMethod(String name, JavaType[] arguments)
  {
    context.cleanScope();
    return context.findImportedMethod(name, arguments);
  }
  
  private JavaHasType findImportedName(String name, boolean ambiguous)
  {
    JavaVariable variable;
    context.cleanScope();
    variable = context.findImportedVariable(name);
    if (variable != null)
      return variable;
    if (ambiguous)
      return findImportedType(name);
    return null;
  }

  /**
   * Resolve an expression to its value.
   * @param e the expression being resolved
   */
  protected final JavaHasType processExpression(Expr e)
  {
    final JavaElement out = e.resolve((CompilerDriver)this);
    if (out != null)
      return (JavaHasType)out;
    return null;
  }

  /**
   * Resolve an expression.
   * @param e the expression to resolve
   * @param typeAllowed if true, allow types
   * @return the resolved type
   */
  protected final JavaType processExpressionType(Expr e, boolean typeAllowed)
  {
    final JavaHasType hasType = processExpression(e);
    if (hasType == null)
      return null;
    // a type where an expression may be required
    if (hasType instanceof JavaType)
    {
      final JavaType type = (JavaType)hasType;
      if (!typeAllowed)
        error(e, (short) 68, type);
      return (JavaType)hasType;
    }
    return hasType.getResolvedType();
  }
}
