package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;

import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.compiler.ImportObj;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.SourceImport;

/**
 * An import declaration. The name ends in ".*" for an on-demand import;
 * a static import has the static modifier.
 */
public class ImportSym extends ObjectSym implements SourceImport
{
  private boolean importUsed;
  private boolean importInvalid;

  public ImportSym()
  {
    super();
  }

  /**
   * Adds this import to the root, at its sorted place.
   */
  public void addSelf(RootSym root)
  {
    root.add(this);
  }

  /**
   * True for a single-type import, false for an on-demand import.
   */
  public boolean isNarrow()
  {
    // "java.util.*" gives false; "java.util.List" gives true.
    return !getName().endsWith(".*");
  }

  public boolean isUsed()
  {
    return importUsed;
  }

  public void setUsed()
  {
    importUsed = true;
  }

  public boolean isInvalid()
  {
    return importInvalid;
  }

  public void setInvalid()
  {
    importInvalid = true;
  }

  public ImportObj getImportObj()
  {
    // When symData holds no object data yet, a new ImportObj replaces it and is kept for later
    // calls.
    if(hasObjData())
      return (ImportObj) symData;
    ImportObj obj = new ImportObj();
    obj.objSym = this;
    symData = obj;
    return obj;
  }

  /**
   * The class a static import takes its members from.
   */
  public JavaClass getQualifyingType()
  {
    return getImportObj().importQualifyingType;
  }

  /**
   * The n-th element the import resolved to, or null.
   */
  public Object getImportedElementAt(int index)
  {
    Object[] results = getImportObj().importResults;
    if(results == null || index < 0 || index >= results.length)
      return null;
    return results[index];
  }

  public void clearCompiledInfo()
  {
    super.clearCompiledInfo();
    // Usage and validity are compiled state and are reset with the rest of it.
    importUsed = false;
    importInvalid = false;
  }

  protected boolean isValidAccess(char access)
  {
    // Only static (0x8) is cleared here; the base accepts nothing else but 0x1000.
    return super.isValidAccess((char) (access & ~0x8));
  }

  protected boolean isValidChild(Sym child, byte filter)
  {
    // Kind 21 children are NameSyms, the imported name.
    if(child.symKind == 21)
      return true;
    return super.isValidChild(child, filter);
  }

  protected JavaElement resolveImpl(CompilerDriver driver)
  {
    // Always returns null; the driver's result is not used.
    driver.resolve(this);
    return null;
  }

  protected void printSelf(FormatDriver driver)
  {
    driver.print(this);
  }

  public void print(PrintWriter pw, int detail)
  {
    pw.print("import ");
    if(isStatic())
      pw.print("static ");
    print(getNameSym(), pw, detail);
    pw.print(';');
  }
}
