package oracle.javatools.parser.java.v2.util;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocReferenceSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.DotExpr;
import oracle.javatools.parser.java.v2.internal.util.ImportHelper;
import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * Public helper for reference simplification.  As files are being edited, fully qualified references to classes can
 * be changed into imports.  This class generates the changes needed.
 */
public class SimplifyTypeHelper implements JavaConstants
{

  private final ImportHelper helper;

  /**
   * Simplifies a type, may trigger an import to be added 
   */
  public static void simplifyType(SourceElement element)
  {
    // Each case casts to the class that matches its symbol kind; any other kind is ignored and
    // adds no import.
    switch (element.getSymbolKind())
    {
      case 28: {
        TypeSym ref = (TypeSym) element;
        ImportHelper helper = new ImportHelper(ref.symFile);
        helper.performAutoImport(ref);
        break;
      }
      case 50: {
        DotExpr dot = (DotExpr) element;
        ImportHelper helper = new ImportHelper(dot.symFile);
        helper.performAutoImport(dot);
        break;
      }
      case 67: {
        DocReferenceSym ref = (DocReferenceSym) element;
        ImportHelper helper = new ImportHelper(ref.symFile);
        helper.performAutoImport(ref);
        break;
      }

      default:
        break;
    }
  }

  /**
   * visits a subtree of the AST, any reference that can be shortened
   * to be type will be
   */
  public static void simplifyAllTypes(SourceElement subtree)
  {
    // The subtree must be a Sym, because its owning file supplies the import helper for the whole
    // walk.
    Sym sym = (Sym) subtree;
    ImportHelper helper = new ImportHelper(sym.symFile);
    helper.process(sym);
  }
 
  /**
   * Simplifies the given name in the context of the given element
   * @param elt Scope element
   * @param name Qualified name
   * @return A helper, or null if simplification failed
   */
  public static SimplifyTypeHelper simplifyTypeName(SourceElement elt, String name)
  {
    // Rejects a null scope, a null name, or a name that is not a valid qualified name before
    // anything is built, so the null return below is kept for failures inside the import helper.
    if (null == elt || null == name || !CommonUtilities.isValidQualifiedName(name)) {
      throw new IllegalArgumentException();
    }
    Sym sym = (Sym) elt;
    FileSym fileSrc = sym.symFile;
    
    try
    {      
      return new SimplifyTypeHelper(fileSrc, sym, name);      
    }
    catch (RuntimeException e) { e.printStackTrace(); }

    return null;
  }

  /**
   * The name of the import to create
   */
  public String getImportName()
  {
    return helper.addImportName;
  }
  
  /**
   * The qualified name to insert for the simplified reference
   */
  public String getSimplifiedName()
  {
    return helper.simplifiedName;
  }

  /**
   * The import work runs in the constructor, so both getters only read results already stored on
   * the helper.
   */
  private SimplifyTypeHelper(FileSym fileSrc, Sym scope, String name)
  {
    helper = new ImportHelper(fileSrc);
    helper.performAutoImport(scope, name);
  }

}
