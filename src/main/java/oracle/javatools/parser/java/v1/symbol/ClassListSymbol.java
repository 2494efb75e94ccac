package oracle.javatools.parser.java.v1.symbol;

import java.util.ArrayList;

/** This is a utility class that represents a comma-separated list of names. It can be created
    either to represent <code>@Arguments</code> or <code>@Throws</code>.
    See {@link JavaSymbol} in the package overview for more details on the model.
**/
class ClassListSymbol extends JavaSymbol {

//////////////////////////////////////////////////////
//
// Fields
//
  private ArrayList types;
  private NameSymbol[] nameArray;
  private TypeSymbol[] typeArray;

  private void initFields() {
    types = allocArrayList();
    nameArray = null;
    typeArray = null;
  }

//////////////////////////////////////////////////////
//
// Protected interface
//
  ClassListSymbol (int code) {
    super(code);
    initFields();
    // Only codes 352 and 212 are accepted. Any other code is reported as an internal error, but
    // construction still finishes.
    if (code != 352 && code != 212) {
      internalError("Wrong code for a ClassListSymbol");
    }
  }

  void addClass(TypeSymbol type) {
    types.add(type);
  }

  void doneParsing() {
    generateNameArray();
  }

  NameSymbol[] listClasses() {
    if (nameArray == null){
      generateNameArray();
    }
    return nameArray;
  }

  TypeSymbol[] listClassTypes() {
    if (typeArray == null){
      generateTypeArray();
    }
    return typeArray;
  }

  /**
   * The name array is derived from the type array, which is built first if needed. For example,
   * three types give three names, one per type, in the same order.
   */
  private void generateNameArray(){
    int count;
    if (typeArray == null) {
      generateTypeArray();
    }
    count = typeArray.length;
    if (count != 0) {
      nameArray = new NameSymbol[count];
      for (int i = 0; i < count; i++) {
        nameArray[i] = typeArray[i].getName();
      }
    } else {
      nameArray = NameSymbol.EMPTY_ARRAY;
    }
  }

  /**
   * Freezes the list into an array, then frees the list, so addClass must not be called after
   * this.
   */
  private void generateTypeArray(){
    int count;
    count = types.size();
    typeArray = (count > 0) ? (TypeSymbol[])types.toArray(new TypeSymbol[count]) : TypeSymbol.EMPTY_ARRAY;
    freeArrayList(types);
    types = null;
  }
}
