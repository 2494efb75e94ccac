/*
 * Collects the type names of a throws or implements clause. addClass appends each TypeSymbol to a
 * pooled list, and doneParsing, or the first listing call, copies them into arrays and releases
 * the list, so every addition must come first. listClasses then gives the NameSymbol of each type,
 * in the same order as listClassTypes.
 */
package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * A list of class types, such as base interface names.
 */
class ClassListSymbol extends JavaSymbol {

  /**
   * Construct a new class list symbol.
   */
  ClassListSymbol(int code) {
    super(code);
    // Only throws and implements lists are valid here; any other syntax code is reported as an
    // internal error.
    if (code != SYNTAX_THROWS && code != SYNTAX_IMPLEMENTS)
      internalError("Wrong code for a ClassListSymbol");
  }

  void addClass (TypeSymbol name) {
    types.add(name);
  }

  void doneParsing() {
    generateNameArray();
  }
  
  NameSymbol[] listClasses() {
    if (nameArray == null)
      generateNameArray();
    return nameArray;
  }
  
  TypeSymbol[] listClassTypes() {
    if (typeArray == null)
      generateTypeArray();
    return typeArray;
  }
  
  private void generateNameArray() {
    // Names are derived from the type array, so it is built first if needed; for three types,
    // nameArray holds their three getName results in order.
    if (typeArray == null)
      generateTypeArray();
    int cnt = typeArray.length;
    if (cnt == 0)
      nameArray = NameSymbol.EMPTY_ARRAY;
    else {
      nameArray = new NameSymbol[cnt];
      for (int i=0;i<cnt;i++)
        nameArray[i] = typeArray[i].getName();
    }
  }
  
  private void generateTypeArray() {
    int sz = types.size();
    typeArray = sz > 0 ? (TypeSymbol[]) types.toArray(new TypeSymbol[sz]):
        TypeSymbol.EMPTY_ARRAY;
    // The list goes back to ArrayListHeap and the field is nulled, so typeArray is the only record
    // of the types from here on.
    ArrayListHeap.freeArrayList(types);
    types = null;
  }
  
  private ArrayList types = ArrayListHeap.allocArrayList();
  private NameSymbol[] nameArray = null;
  private TypeSymbol[] typeArray = null;
}
