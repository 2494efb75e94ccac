package oracle.javatools.parser.java.v1.symbol;

import java.util.ArrayList;

/**
 * This class represents the Root or tree, or parse result, of one source file.
 * <p>
 * This object has four child-types. A single optional PackageSymbol, followed
 * by zero or more ImportSymbol objects. After this, we have zero or more
 * ClassSymbol top-level trees - the first of these represents the primary
 * collection, by name, of the file.
 * <p>
 * If there are any errors, they will be found under the ErrorSymbol obj.
 */
public class RootSymbol extends JavaSymbol implements Scope, ErrorReporter {

  private PackageSymbol p;
  /**
   * Null unless setSqlContext is called.
   */
  private NameSymbol sqlContext;

  private ImportSymbol[] importArray;
  private ClassSymbol[] classArray;
  private ErrorSymbol[] errorArray;

  /**
   * Collection lists used during parsing; each is released, then set to null, once its array is
   * built.
   */
  private ArrayList imports;
  private ArrayList classes;

  /*
   *************************** GENERIC ACCESSORS ***********************
   */
  /** @return the declared PackageSymbol or null if none present */
  public PackageSymbol getPackage() { return p; }

  /** @return an empty array if no ImportSymbol objects present */
  public ImportSymbol[] getImports() {
    // Calling this before doneParsing freezes the imports, and later addImport calls would fail on
    // the null list.
    if (importArray==null) generateImportArray();
    return importArray;
  }

  /**
   * Note, this will NOT include anonymous classes declared in initializers
   * or variables, inner classes (recursive), or local classes declared in a
   * method.
   *
   * @return an empty array if no classes were declared in this file.
   */
  public ClassSymbol[] getClasses() {
    // The same freeze rule as imports: addClass after this call fails.
    if (classArray==null) generateClassArray();
    return classArray;
  }

  /**
   * @return the contextual sql prefix or null
   */
  public NameSymbol getSqlContext() { return sqlContext; }


  /*
   *************************** ERROR INTERFACE ***********************
   */
  public boolean hasErrors() {
    // A null errorArray means no errors were set, and it is normalized to the empty array.
    if (errorArray==null) errorArray = ErrorSymbol.EMPTY_ARRAY;
    return errorArray.length>0;
  }

  public ErrorSymbol[] getErrors() {
    if (errorArray==null) errorArray = ErrorSymbol.EMPTY_ARRAY;
    return errorArray;
  }

  /**
   * The caller supplies the whole array; this object never builds it itself.
   */
  public final void setErrorArray(final ErrorSymbol[] errorArray) {
    this.errorArray = errorArray;
  }

  /*
   *************************** SCOPE INTERFACE ***********************
   */
  public int getScopeType() { return 0; }

  public Scope getEnclosingScope() { return null; }
  /**
   * The root is the outermost scope, so setting an enclosing scope is ignored.
   */
  public void setEnclosingScope(Scope scope) {}
  public int getModifiers() { return 0; }

  public boolean findLabel(final String name) { return false; }

  public VariableSymbol findVariable(final String name) { return null; }

  /**
   * Searches only the top-level classes of the file and returns the first name match.
   */
  public ClassSymbol findType(final String name) {
    final ClassSymbol[] classSyms = getClasses();
    final int classCount = classSyms.length;
    for (int i=0;i<classCount;i++) {
      final ClassSymbol classSym = classSyms[i];
      if (matches(classSym,name)) return classSym;
    }
    return null;
  }

  public NameSymbol[] getLabels() { return NameSymbol.EMPTY_ARRAY; }
  public VariableSymbol[] getVariables() { return VariableSymbol.EMPTY_ARRAY; }
  public CatchClause[] getCatchClauses() { return CatchClause.EMPTY_ARRAY; }

  /*
   *************************** SUPPORT ***********************.
   */
  private void initFields() {

    importArray = null;
    classArray = null;
    errorArray = null;
    imports = allocArrayList();
    classes = allocArrayList();
  }

  /** Constructor. */
  RootSymbol() {
    super(25);
    initFields();
  }

  private void generateImportArray() {
    final int size = imports.size();
    importArray = size>0 ?
    (ImportSymbol[])imports.toArray(new ImportSymbol[size]) :
    ImportSymbol.EMPTY_ARRAY;
    freeArrayList(imports);
    imports = null;
  }

  private void generateClassArray() {
    final int size = classes.size();
    classArray = size>0 ?
    (ClassSymbol[])classes.toArray(new ClassSymbol[size]) :
    ClassSymbol.EMPTY_ARRAY;
    freeArrayList(classes);
    classes = null;
  }

  final void setPackage(final PackageSymbol p) { this.p=p; }
  final void addImport(final ImportSymbol i) { imports.add(i); }
  final void addClass(final ClassSymbol c)   { classes.add(c); }

  final void setSqlContext(final NameSymbol sql) { sqlContext = sql; }

  /*
   **************** Done with Parsing CleanUp *******************
   */
  void doneParsing() {
    super.doneParsing();

    // Both arrays are built after the superclass cleanup; afterwards the add methods must not be
    // called.
    generateImportArray();
    generateClassArray();
  }
}
