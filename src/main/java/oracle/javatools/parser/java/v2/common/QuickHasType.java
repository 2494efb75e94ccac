/*
 * Refers to a class by its VM name and resolves it lazily through the provider of the given file.
 * The result is cached until clearCompiledInfo drops it. The unresolved form is built from the VM
 * name alone, so it needs no provider.
 */
package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * Something of a class named by VM name, resolved through the provider of
 * a file when first asked.
 */
public class QuickHasType extends AbstractElement implements JavaHasType
{
  private final FileSym file;
  private final String vmName;
  /**
   * Stays null until a lookup succeeds.
   */
  private JavaType resolved;

  private QuickHasType(FileSym file, String vmName)
  {
    this.file = file;
    this.vmName = vmName;
  }

  public static QuickHasType createHasTypeByVMName(FileSym file, String vmName)
  {
    return new QuickHasType(file, vmName);
  }

  public JavaType getResolvedType()
  {
    // A lookup runs only while nothing is cached. A failed lookup, or a missing file or provider,
    // leaves null, so the next call tries again.
    if(resolved == null && file != null)
    {
      JavaProvider provider = file.getProvider();
      if(provider != null)
        resolved = provider.getClassByVMName(vmName);
    }
    return resolved;
  }

  public UnresolvedType getUnresolvedType()
  {
    // For example, "java/util/Map$Entry" becomes "java.util.Map.Entry".
    return QuickUnresolvedType.createUnresolvedType(vmName.replace('/', '.').replace('$', '.'));
  }

  public int getElementKind()
  {
    return 16;
  }

  public int getModifiers()
  {
    return 0;
  }

  public String getName()
  {
    return "";
  }

  public JavaElement getOwner()
  {
    return null;
  }

  public String printCompiledInfo()
  {
    return vmName;
  }

  public void clearCompiledInfo()
  {
    // This forces the next getResolvedType call to look the class up again.
    resolved = null;
  }
}
