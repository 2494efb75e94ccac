/*
 * Holds one type argument of a parameterized type: a plain type or a wildcard, with the wildcard
 * form chosen by argBound. The resolved type is computed once through the compiler driver and
 * cached in argResolved until clearCompiledInfo drops it. print writes the source form from
 * argBound and the child type.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceTypeArgument;

/**
 * A type argument: a type, or a wildcard "?" with an optional bound.
 */
public class TypeArgumentSym extends TreeSym implements SourceTypeArgument
{
  /**
   * 0 a plain type, 1 "? extends T", 2 "? super T", 3 "?".
   */
  public byte argBound;

  /**
   * Shared cache for getResolvedType and resolveImpl; null means not yet resolved or cleared.
   */
  private JavaType argResolved;

  public TypeArgumentSym()
  {
    super();
  }

  public JavaType getResolvedType()
  {
    // A cached value is returned without calling resolve again.
    if(argResolved == null)
      resolve();
    return argResolved;
  }

  public JavaElement getCompiledObject()
  {
    return getResolvedType();
  }

  protected JavaElement resolveImpl(CompilerDriver driver)
  {
    // Only a null cache calls the driver, so repeated resolution does not query the compiler
    // again.
    if(argResolved == null)
      argResolved = driver.resolve(this);
    return argResolved;
  }

  public void clearCompiledInfo()
  {
    super.clearCompiledInfo();
    // Cleared so that the next getResolvedType resolves afresh against current compiled state.
    argResolved = null;
  }

  public Sym cloneSelf(FileSym targetFile)
  {
    TypeArgumentSym clone = (TypeArgumentSym) super.cloneSelf(targetFile);
    // The bound form is copied here onto the clone built by the superclass.
    clone.argBound = argBound;
    return clone;
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    if(child.symKind == 28)
      return true;
    return super.isValidChild(child, filter);
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    // A bare wildcard (3) prints only "?" and returns, skipping the type; 1 and 2 print a prefix
    // and then fall through to the type; 0 or any other value prints just the type.
    switch(argBound)
    {
      case 1:
        pw.print("? extends ");
        break;
      case 2:
        pw.print("? super ");
        break;
      case 3:
        pw.print('?');
        return;
    }
    print(getTypeSym(), pw, detail);
  }
}
