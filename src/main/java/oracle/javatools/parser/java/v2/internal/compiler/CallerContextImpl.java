/*
 * Answers CallerContext queries for one fixed symbol. It builds a private CompilerDriver when
 * constructed and hands each resolve and listing call to that driver, with the symbol as the
 * scope. Expression and ambiguous names differ only in the owner and the flag passed to
 * resolveName, and constructors resolve as calls named "<init>". Each listing fills a fresh
 * OutputImpl.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Iterator;

import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * A CallerContext at a symbol of a source file: resolves and lists names
 * as the compiler sees them at that point.
 */
public final class CallerContextImpl extends CallerContext
{
  /** The compiler the context resolves through. */
  public final CompilerDriver compiler;

  private final Sym scope;

  public CallerContextImpl(JavaProvider provider, Sym scope, boolean forgiving)
  {
    this.scope = scope;
    // A symbol with no file gets language level 3, which CompilerDriver takes as 1.5.
    byte j2se = (scope.symFile != null) ? scope.symFile.j2se : 3;
    compiler = new CompilerDriver(provider, j2se);
    compiler.flag_forgiving = forgiving;
    // The forgiving flag is set first, then the driver is bound once to the scope's compilation
    // unit and reused by every later query.
    compiler.setCompilationUnit(scope);
  }

  public SourceElement getSourceScope()
  {
    return scope;
  }

  public JavaType resolveTypeName(String name)
  {
    return compiler.resolveType(scope, name);
  }

  public JavaType resolveTypeName(JavaHasType owner, String name)
  {
    if (owner == null)
      return resolveTypeName(name);
    // The owner may be a type or a value. typeOf reduces a value, such as a variable of type List,
    // to its resolved type, and the name is then looked up in List.
    return compiler.resolveType(scope, typeOf(owner), name);
  }

  public JavaHasType resolveExpressionName(String name)
  {
    // The final false asks for an expression name; the ambiguous variants below pass true.
    return compiler.resolveName(scope, null, name, false);
  }

  public JavaHasType resolveExpressionName(JavaHasType owner, String name)
  {
    return compiler.resolveName(scope, owner, name, false);
  }

  public JavaHasType resolveAmbiguousName(String name)
  {
    return compiler.resolveName(scope, null, name, true);
  }

  public JavaHasType resolveAmbiguousName(JavaHasType owner, String name)
  {
    return compiler.resolveName(scope, owner, name, true);
  }

  /**
   * Explicit type arguments play no part in the choice of the method.
   */
  public JavaMethod resolveMethod(JavaHasType lhs, String name, JavaType[] typeArguments,
                                  JavaType[] arguments)
  {
    // typeArguments is not passed on to the driver.
    return compiler.resolveMethodCall(scope, name, lhs, arguments);
  }

  public JavaMethod resolveConstructor(JavaType type, JavaType[] arguments)
  {
    return compiler.resolveMethodCall(scope, "<init>", type, arguments);
  }

  public Output listNames(JavaPackage pkg, InputOptions options)
  {
    OutputImpl output = new OutputImpl();
    // A null name limit in InputImpl lists every name the options admit.
    compiler.listNames(scope, pkg, new InputImpl(options, null), output);
    return output;
  }

  public Output listNames(JavaHasType owner, InputOptions options)
  {
    OutputImpl output = new OutputImpl();
    compiler.listNames(scope, owner, new InputImpl(options, null), output);
    return output;
  }

  /**
   * Lists the methods of the name that lhs, or the scope when lhs is null,
   * reaches and that take at least the given arguments; the name "this" or
   * "super" lists constructors.
   */
  public Output listMethods(JavaHasType lhs, String name, JavaType[] arguments,
                            InputOptions options)
  {
    InputImpl input = new InputImpl(options, name);
    // Only methods are asked for, whatever kinds the caller's options named.
    input.input = Constants.INPUT_METHODS;
    OutputImpl output = new OutputImpl();
    compiler.listNames(scope, lhs, input, output);
    if (arguments != null)
    {
      // Removes methods with fewer parameters than there are arguments, unless they are varargs.
      // With three arguments, m(a,b) is dropped, while m(a,b,c,d) and m(String...) stay. The cast
      // assumes the listing holds only methods.
      for (Iterator iter = output.all.iterator(); iter.hasNext(); )
      {
        JavaMethod method = (JavaMethod) iter.next();
        int count = method.getParameters().size();
        if (arguments.length > count && !method.isVarargs())
          iter.remove();
      }
    }
    return output;
  }

  private static JavaType typeOf(JavaHasType owner)
  {
    // A type owner is used as it is; any other owner gives its resolved type, which may be null.
    if (owner instanceof JavaType)
      return (JavaType) owner;
    return owner.getResolvedType();
  }
}
