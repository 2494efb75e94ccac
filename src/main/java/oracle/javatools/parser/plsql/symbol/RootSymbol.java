/*
 * Gathers the functions and packages of one PL/SQL parse into pooled lists, and at doneParsing
 * turns them into arrays and returns the lists to ArrayListHeap. The getters return those arrays,
 * which are null until doneParsing has run. Adders must come before doneParsing, which must run
 * only once because it clears the lists. Errors are copied in from a CommonRoot by setErrors.
 */
package oracle.javatools.parser.plsql.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

public class RootSymbol extends PlsqlSymbol implements ErrorReporter {
  /**
   * Get the functions contained in this parse
   */
  public FunctionSymbol[] getFunctions() {
    // Null until doneParsing builds the array.
    return functionArray;
  }
  /**
   * Get the packages contained in this parse
   */
  public PackageSymbol[] getPackages() {
    return packageArray;
  }

  private ArrayList functions= ArrayListHeap.allocArrayList();
  private ArrayList packages= ArrayListHeap.allocArrayList();
  private PackageSymbol[] packageArray;
  private FunctionSymbol[] functionArray;
  private ErrorSymbol[] errorArray;
  
  RootSymbol() {
    super(SYNTAX_PLSQL_ROOT);
  }
  
  private void generateFunctionArray() {
      // The empty array is a typed template: an empty list returns it as is, and two entries
      // produce a new FunctionSymbol array of length two.
      functionArray= FunctionSymbol.EMPTY_ARRAY;
      functionArray= (FunctionSymbol[])functions.toArray(functionArray);
      // The list goes back to the heap and the reference is cleared, so later adds or a second
      // doneParsing would fail.
      ArrayListHeap.freeArrayList(functions);
      functions= null;
  }
  
  private void generatePackageArray() {
      packageArray= PackageSymbol.EMPTY_ARRAY;
      packageArray= (PackageSymbol[])packages.toArray(packageArray);
      ArrayListHeap.freeArrayList(packages);
      packages= null;
  }
  
  //adders intended to not be subsequently removed
  void addFunction(FunctionSymbol s) {
    functions.add(s);
  }

  void addPackage(PackageSymbol s) {
    packages.add(s);
  }

  //when root finally parsed, now get the arrays from the arraylists
  void doneParsing() {
    super.doneParsing();
    generateFunctionArray();
    generatePackageArray();
    if(parent.code == SYNTAX_ROOT)
      ((CommonRoot)parent).setRoot(this);
  }

  public boolean hasErrors() {
    // A null error array, whether never set or set to null, is replaced by the empty array, so
    // hasErrors gives false.
    if(errorArray == null)
      errorArray= ErrorSymbol.EMPTY_ARRAY;
    return errorArray.length > 0;
  }

  public ErrorSymbol[] getErrors() {
    if(errorArray == null)
      errorArray= ErrorSymbol.EMPTY_ARRAY;
    return errorArray;
    }

  public void setErrors(CommonRoot commonParent) {
    errorArray= commonParent.getErrors();
  }
}
//class RootSymbol
