package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * The class body symbol.
 * 
 * <p>This symbol is used to describe the body of a class or an interface.</p>
 * 
 * @shortdesc Describes a class body.
 * @see ClassSymbol
 * @see MemberSymbol
 * @see MethodSymbol
 * @see FieldSymbol
 * @see InnerClassSymbol
 */
public class ClassBodySymbol extends JavaSymbol {
  /**
   * Creates an empty body; members are collected through the add methods until doneParsing turns
   * the pending lists into arrays.
   */
  ClassBodySymbol() {
    super (SYNTAX_TYPE_BODY);
  }

  /**
   * Every add method records the symbol twice, once in its kind list and once in the member list,
   * so listMembers keeps declaration order across all kinds.
   */
  void addInitializer (MemberSymbol sinit) {
    initializers.add (sinit);
    members.add (sinit);
  }
  
  void addConstructor (MethodSymbol constructor) {
    constructors.add(constructor);
    members.add(constructor);
  }

  void addMethod (MethodSymbol method) {
    methods.add(method);
    members.add(method);
  }

  void addField (FieldSymbol field) {
    fields.add(field);
    members.add (field);
  }
  
  void addInnerClass (InnerClassSymbol cls) {
    innerClasses.add(cls);
    members.add(cls);
  }

  /**
   * Freezes all six lists into arrays and releases the pooled lists, so no add method may be
   * called after this; the body is handed to the parent class last, once every array is ready.
   */
  void doneParsing() {
    generateMemberArray();
    generateMethodArray();
    generateConstructorArray();
    generateFieldArray();
    generateInnerClassArray();
    generateInitializerArray();
    ((ClassSymbol) parent).setBody (this);
  }
  
  /**
   * Finishes a locally declared class: the comments of its members fall back
   * to the default flags, and the class is registered with the nearest
   * enclosing member.
   */
  void doneParsingLocalClass (boolean local, ClassSymbol definition) {
    // Local class members get the default comment flags, so their comments report neither
    // deprecated nor hidden.
    MemberSymbol[] symbols = listMembers();
    int count = symbols.length;
    for (int i=0;i<count;i++) {
      MemberSymbol sym = symbols[i];
      CommentSymbol comment = sym.getComment();
      if (comment != null)
        comment.useDefaultFlags();
    }
    // Walks up the parent chain and registers the class only with the first enclosing member;
    // nothing is registered if no ancestor is a member.
    for (JavaSymbol pp=parent;pp!=null;pp=pp.parent) {
      if (pp instanceof MemberSymbol) {
        MemberSymbol mm = (MemberSymbol) pp;
        mm.addLocalClass (definition);
        break;
      }
    }
  }
  
   /**
    * Lists all the members declared in the class body. Does not including the
    * inherited members.
    * @return An array of elements describing the direct members of a class.
    */
  public MemberSymbol[] listMembers() {
    // Lazily builds the array on first use; afterwards the pending list is null, so later
    // additions would fail.
    if (memberArray == null)
      generateMemberArray();
    return memberArray;
  }

   /**
    * Lists all the methods declared in the class body. Does not include the
    * inherited methods.
    * @return An array of elements describing the direct methods of a class.
    */
  public MethodSymbol[] listMethods() {
    if (methodArray == null)
      generateMethodArray();
    return methodArray;
  }

   /**
    * Lists all the constructors declared in the class body. Does not include the
    * implicit methods.
    * @return An array of elements describing the direct constructors of a class.
    */
  public MethodSymbol[] listConstructors() {
    if (constructorArray == null)
      generateConstructorArray();
      return constructorArray;
  }

   /**
    * Lists all the fields declared in the class body. Does not include the
    * inherited fields.
    * @return An array of elements describing the direct fields of a class.
    */
  public FieldSymbol[] listFields() {
    if (fieldArray == null)
      generateFieldArray();
    return fieldArray;
  }
  
   /**
    * Lists all the inner classes declared in the class body. Does not include the
    * inherited inner classes.
    * @return An array of elements describing the direct inner classes of a class.
    */
  public InnerClassSymbol[] listInnerClasses() {
    if (innerClassArray == null)
      generateInnerClassArray();
    return innerClassArray;
  }
  
   /**
    * Lists all the initializers declared in the class body. Does not include the
    * inherited initializers.
    * @return An array of elements describing the direct initializers of a class.
    */
  public MemberSymbol[] listInitializers() {
    if (initializerArray == null)
      generateInitializerArray();
    return initializerArray;
  }
  
  /**
   * The cast assumes the parent is always a class symbol.
   */
  ClassSymbol getEnclosingClass() {
    return (ClassSymbol) parent;
  }

  /**
   * The pooled list is returned to ArrayListHeap and then nulled, so each generate method runs at
   * most once; a second call would fail on the null list. An empty body shares the static empty
   * array instead of allocating one.
   */
  private void generateMemberArray() {
    int sz = members.size();
    memberArray = sz > 0 ?
      (MemberSymbol[]) members.toArray(new MemberSymbol[sz]) :
      MemberSymbol.EMPTY_ARRAY;
    ArrayListHeap.freeArrayList(members);
    members = null;
  }

  private void generateMethodArray() {
    int sz = methods.size();
    methodArray = sz > 0 ?
      (MethodSymbol[]) methods.toArray(new MethodSymbol[sz]) :
      MethodSymbol.EMPTY_ARRAY;
    ArrayListHeap.freeArrayList (methods);
    methods = null;
  }

  private void generateConstructorArray() {
    int sz = constructors.size();
    constructorArray = sz > 0 ?
      (MethodSymbol[]) constructors.toArray(new MethodSymbol[sz]):
      MethodSymbol.EMPTY_ARRAY;
    ArrayListHeap.freeArrayList(constructors);
    constructors = null;
  }

  private void generateFieldArray() {
    int sz = fields.size();
    fieldArray = sz > 0 ? (FieldSymbol[]) fields.toArray(new FieldSymbol[sz]) :
      FieldSymbol.EMPTY_ARRAY;
    ArrayListHeap.freeArrayList (fields);
    fields = null;
  }

  private void generateInnerClassArray() {
    int sz = innerClasses.size();
    innerClassArray = sz > 0 ?
      (InnerClassSymbol[]) innerClasses.toArray(new InnerClassSymbol[sz]) :
      InnerClassSymbol.EMPTY_ARRAY;
    ArrayListHeap.freeArrayList(innerClasses);
    innerClasses = null;
  }

  private void generateInitializerArray() {
    int sz = initializers.size();
    initializerArray = sz > 0 ? 
      (MemberSymbol[]) initializers.toArray(new MemberSymbol[sz]):
      MemberSymbol.EMPTY_ARRAY;
    ArrayListHeap.freeArrayList(initializers);
    initializers = null;
  }

  private ArrayList members = ArrayListHeap.allocArrayList();
  private ArrayList constructors = ArrayListHeap.allocArrayList();
  private ArrayList fields = ArrayListHeap.allocArrayList();
  private ArrayList methods = ArrayListHeap.allocArrayList();
  private ArrayList innerClasses = ArrayListHeap.allocArrayList();
  private ArrayList initializers = ArrayListHeap.allocArrayList();
  private MemberSymbol[] memberArray = null;
  private MethodSymbol[] constructorArray = null;
  private MethodSymbol[] methodArray = null;
  private FieldSymbol[] fieldArray = null;
  private InnerClassSymbol[] innerClassArray = null;
  private MemberSymbol[] initializerArray = null;
 
}
