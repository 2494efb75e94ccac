/*
 * Collects functions and packages in lists while parsing. doneParsing turns those lists into
 * arrays, releases the lists and registers this symbol with a code 10 parent. addFunction and
 * addPackage must come before doneParsing, because the lists are null afterwards, and the array
 * getters return null until then.
 */
package oracle.javatools.parser.plsql.old.symbol;

import java.util.ArrayList;

public class RootSymbol extends PlsqlSymbol implements ErrorReporter
{

  private PackageSymbol[] packageArray;
  // Built once from the lists below when parsing is done.
  private FunctionSymbol[] functionArray;
  private ErrorSymbol[] errorArray;
  private ArrayList functions;

  public FunctionSymbol[] getFunctions()
  {
    return functionArray;
  } // getFunctions()

  private ArrayList packages;


  public PackageSymbol[] getPackages()
  {
    return packageArray;
  } // getPackages()


  private void initFields()
  {
    packageArray = null;
    functionArray = null;
    errorArray = null;
    functions = allocArrayList();
    packages = allocArrayList();
  } // initFields()


  RootSymbol()
  {
    super(25);
    initFields();
  } // constructor()

  /**
   * toArray with the empty typed array yields a FunctionSymbol[] sized to the list, for example
   * three entries give length 3. The list is then returned to the pool and dropped.
   */
  private void generateFunctionArray()
  {
    functionArray = FunctionSymbol.EMPTY_ARRAY;
    functionArray = (FunctionSymbol[])functions.toArray(functionArray);
    freeArrayList(functions);
    functions = null;
  } // generateFunctionArray()


  private void generatePackageArray()
  {
    packageArray = PackageSymbol.EMPTY_ARRAY;
    packageArray = (PackageSymbol[])packages.toArray(packageArray);
    freeArrayList(packages);
    packages = null;
  } // generatePackageArray()


  void addFunction(FunctionSymbol f)
  {
    functions.add(f);
  } // addFunction()


  void addPackage(PackageSymbol pkg)
  {
    packages.add(pkg);
  } // addPackage()


  /**
   * Reads parent.code, so the parent must be non-null when parsing ends.
   */
  void doneParsing()
  {
    super.doneParsing();
    generateFunctionArray();
    generatePackageArray();
    if (parent.code == 10)
      ((CommonRoot)parent).setRoot(this);
  } // doneParsing()


  /**
   * Replaces a null error array with the shared empty array, so this reports false when setErrors
   * was never called.
   */
  public boolean hasErrors()
  {
    if (errorArray == null)
      errorArray = ErrorSymbol.EMPTY_ARRAY;
    return errorArray.length > 0;
  } // hasErrors()


  public ErrorSymbol[] getErrors()
  {
    if (errorArray == null)
      errorArray = ErrorSymbol.EMPTY_ARRAY;
    return errorArray;
  } // getErrors()


  /**
   * Keeps the CommonRoot's array itself rather than a copy.
   */
  public void setErrors(CommonRoot root)
  {
    errorArray = root.getErrors();
  } // setErrors()

} // class RootSymbol
