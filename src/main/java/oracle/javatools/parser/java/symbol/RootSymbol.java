/*
 * Top of a parsed compilation unit: it collects the package declaration, imports, top-level
 * classes, an SQL context name and the error list. Imports and classes gather in pooled lists
 * while parsing and are frozen into arrays by doneParsing, after which the lists are released. As
 * a Scope it is the outermost one, with no enclosing scope, variables, labels or catch clauses.
 * Its type lookup searches only its own classes.
 */
package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * @hidden
 */
public class RootSymbol extends JavaSymbol implements ErrorReporter, Scope {

  public PackageSymbol getPackage() {
    return packageSymbol;
  }

  /**
   * @hidden
   */
  public ImportSymbol[] getImports() {
    if( importArray == null ) {
      generateImportArray();
    }
    return importArray;
  }

  /** 
   * @hidden
   */
  public ClassSymbol[] getClasses() {
    // The class array is built on first use if doneParsing has not built it yet; building it
    // releases the pooled list.
    if( classArray == null ) {
      generateClassArray();
    }
    return classArray;
  }

  /**
   * @hidden
   */
  public NameSymbol getSqlContext() {
    return sqlContext;
  }

  
  public boolean hasErrors()
  {
    // A null error array is replaced by the shared empty array, so callers never get null and a
    // length of zero means no errors.
    if (errorArray == null)
      errorArray = ErrorSymbol.EMPTY_ARRAY;

    return (errorArray.length > 0);
  }

  public ErrorSymbol[] getErrors()
  {
    if (errorArray == null)
      errorArray = ErrorSymbol.EMPTY_ARRAY;

    return errorArray;
  }

  /**
   * @hidden
   */
  public final void setErrorArray(ErrorSymbol[] errorArray)
  {
    // The array is stored as given; a null passed here becomes the empty array on the next
    // hasErrors or getErrors call.
    this.errorArray = errorArray;
  }
  
  /**
   * Always 0.
   * @hidden
   */
  public int getScopeType() {
    return 0;
  }
  
  /**
   * Always null.
   * @hidden
   */
  public Scope getEnclosingScope() {
    return null;
  }
  
  /**
   * This method does nothing.
   * @hidden
   */
  public void setEnclosingScope(Scope scope) {
  }
  
  /**
   * Always zero.
   * @hidden
   */
  public int getModifiers() {
    return 0;
  }

  /**
   * Always false;
   * @hidden
   */
  public boolean findLabel(String name) {
    return false;
  }
  
  /**
   * Always null.
   * @hidden
   */
  public VariableSymbol findVariable(String name) {
    return null;
  }
  
  /**
   * Searches the classes declared in this compilation unit.
   * @hidden
   */
  public ClassSymbol findType(String name) {
    // A linear scan in declaration order; the first class whose name matches is returned.
    ClassSymbol[] classSyms = getClasses();
    int classCount = classSyms.length;
    for( int i = 0; i < classCount; i++ ) {
      ClassSymbol classSym = classSyms[i];
      if( matches(classSym, name) ) return classSym;
    }
    return null;
  }

  /**
   * Returns an empty array since root cannot have labels.
   * @hidden
   */
  public NameSymbol[] getLabels() {
    return NameSymbol.EMPTY_ARRAY;
  }

  /**
   * Always returns an empty array.
   * @hidden
   */
  public VariableSymbol[] getVariables() {
    return VariableSymbol.EMPTY_ARRAY;
  }
  
  /**
   * Always returns an empty array.
   * @hidden
   */
  public CatchClause[] getCatchClauses() {
    return CatchClause.EMPTY_ARRAY;
  }

  private ImportSymbol[] importArray = null;

  /**
   * @hidden
   */
  private ClassSymbol[] classArray = null;

  private ErrorSymbol[] errorArray = null;

  private ArrayList imports = ArrayListHeap.allocArrayList();
  private ArrayList classes = ArrayListHeap.allocArrayList();

  private PackageSymbol packageSymbol;
  private NameSymbol sqlContext;

  RootSymbol() {
    super(SYNTAX_JAVA_ROOT);

  }  // RootSymbol


  private void generateImportArray() {
    int size = imports.size();

    // An empty list yields the shared ImportSymbol.EMPTY_ARRAY rather than a new zero-length
    // array.
    importArray =
      (size > 0)
      ? (ImportSymbol[])imports.toArray( new ImportSymbol[size] )
      : ImportSymbol.EMPTY_ARRAY;

    ArrayListHeap.freeArrayList( imports );
    imports = null;  // so we don't try to reuse it
  }

  private void generateClassArray() {
    int size = classes.size();

    classArray =
      (size > 0)
      ? (ClassSymbol[])classes.toArray( new ClassSymbol[size] )
      : ClassSymbol.EMPTY_ARRAY;

    ArrayListHeap.freeArrayList( classes );
    classes = null;  // so we don't try to reuse it
  }

    final void setPackage( PackageSymbol pkg ) {
      packageSymbol = pkg;
    }

    final void addImport( ImportSymbol importSymbol ) {
      imports.add( importSymbol );
    }

    final void addClass( ClassSymbol classSymbol ) {
      classes.add( classSymbol );
    }

    final void setSqlContext( NameSymbol sqlName ) {
      sqlContext = sqlName;
    }
  
  void doneParsing() {
    super.doneParsing();

    // Both arrays are built here, so the lazy getters find them already set and never touch the
    // released lists.
    generateImportArray();
    generateClassArray();
  }

}  // RootSymbol
