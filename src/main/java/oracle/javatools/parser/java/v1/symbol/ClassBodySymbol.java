/*
 * Collects the members of a class body as the parser reports them, keeping each member both in the
 * list for its kind and in one combined list, and later turns every list into an array. The add
 * methods fill the lists while parsing; doneParsing then builds all six arrays and hands this body
 * to its parent class, whose member accessors read these arrays. Each list is freed and set to
 * null once its array exists, so all adding must happen before that.
 */
package oracle.javatools.parser.java.v1.symbol;

import java.util.ArrayList;

/** This symbol represents the <code>@ClassBody</code>.
    See {@link JavaSymbol} in the package overview for more details on the model.
**/
public class ClassBodySymbol extends JavaSymbol {

//////////////////////////////////////////////////////
//
// Fields
//
  private ArrayList members;
  /**
   * Per-kind lists used only while parsing; members holds the same objects in source order across
   * all kinds.
   */
  private ArrayList constructors;
  private ArrayList fields;
  private ArrayList methods;
  private ArrayList innerClasses;
  private ArrayList initializers;
  /**
   * Built from the lists above; each is null until generated and never null afterwards.
   */
  private MemberSymbol[] memberArray;
  private MethodSymbol[] constructorArray;
  private MethodSymbol[] methodArray;
  private FieldSymbol[] fieldArray;
  private InnerClassSymbol[] innerClassArray;
  private MemberSymbol[] initializerArray;

  private void initFields() {
    members = allocArrayList();
    constructors = allocArrayList();
    fields = allocArrayList();
    methods = allocArrayList();
    innerClasses = allocArrayList();
    initializers = allocArrayList();
    memberArray = null;
    constructorArray = null;
    methodArray = null;
    fieldArray = null;
    innerClassArray = null;
    initializerArray = null;
  }
//////////////////////////////////////////////////////
//
// Protected interface
//
  ClassBodySymbol ()
  {
    super(65);
    initFields();
  }

  /**
   * Every add writes to two lists: after adding a field, a method and a field in that order,
   * members holds all three in that order while fields holds only the two fields.
   */
  void addInitializer(MemberSymbol symbol) {
    initializers.add(symbol);
    members.add(symbol);
  }

  void addConstructor(MethodSymbol method) {
    constructors.add(method);
    members.add(method);
  }

  void addMethod(MethodSymbol method) {
    methods.add(method);
    members.add(method);
  }

  void addField(FieldSymbol field) {
    fields.add(field);
    members.add(field);
  }

  void addInnerClass(InnerClassSymbol aClass) {
    innerClasses.add(aClass);
    members.add(aClass);
  }

  /**
   * Builds every array at once, consuming each list; the parent must be a ClassSymbol, which from
   * then on answers member queries through this body.
   */
  void doneParsing() {
    generateMemberArray();
    generateMethodArray();
    generateConstructorArray();
    generateFieldArray();
    generateInnerClassArray();
    generateInitializerArray();
    ((ClassSymbol)parent).setBody(this);
  }

  void doneParsingLocalClass(boolean b, ClassSymbol classSymbol) {
    MemberSymbol[] localMembers;
    int count;

    // listMembers builds the member array if it is not built yet.
    localMembers = listMembers();
    count = localMembers.length;

    // Make sure the comments of the local class members are processed.
    for (int i = 0; i < count; i++) {
      CommentSymbol comment = localMembers[i].getComment(); 
      if (comment != null)  {
        comment.useDefaultFlags();
      }
    }

    // Register the local class with the nearest enclosing member.
    JavaSymbol mayBeEnclosingMember = parent;
    // Walks up the parent chain to the first MemberSymbol and registers the local class only
    // there; if no ancestor is a MemberSymbol, the class is not registered anywhere.
    while (mayBeEnclosingMember != null) {
      if (mayBeEnclosingMember instanceof MemberSymbol) {
        MemberSymbol enclosingMember = (MemberSymbol)mayBeEnclosingMember;
        enclosingMember.addLocalClass(classSymbol);
        break;
      }
      mayBeEnclosingMember = mayBeEnclosingMember.parent;
    }
  }

  /**
   * Each list method builds its array on first call and returns that same array afterwards; an
   * empty kind yields the shared EMPTY_ARRAY rather than a new zero-length array.
   */
  public MemberSymbol[] listMembers() {
    if (memberArray == null) {
      generateMemberArray();
    }
    return memberArray;
  }

  public MethodSymbol[] listMethods() {
    if (methodArray == null) {
      generateMethodArray();
    }
    return methodArray;
  }

  public MethodSymbol[] listConstructors() {
    if (constructorArray == null) {
      generateConstructorArray();
    }
    return constructorArray;
  }

  public FieldSymbol[] listFields() {
    if (fieldArray == null) {
      generateFieldArray();
    }
    return fieldArray;
  }

  public InnerClassSymbol[] listInnerClasses() {
    if (innerClassArray == null) {
      generateInnerClassArray();
    }
    return innerClassArray;
  }

  public MemberSymbol[] listInitializers() {
    if (initializerArray == null) {
      generateInitializerArray();
    }
    return initializerArray;
  }

  /**
   * Relies on the same rule as doneParsing: the parent of a class body is a ClassSymbol.
   */
  ClassSymbol getEnclosingClass() {
    return (ClassSymbol)parent;
  }

  /**
   * Each generator reads its live list and then nulls it, so it can run only once per kind; a
   * second run would fail on the null list.
   */
  private void generateMemberArray() {
    int count;

    count = members.size();
    // Passing a presized typed array keeps the element class; a count of 0 goes straight to the
    // shared empty array.
    memberArray = (count > 0) ? (MemberSymbol[])members.toArray(new MemberSymbol[count]) : MemberSymbol.EMPTY_ARRAY;
    freeArrayList(members);
    members = null;
  }

  private void generateMethodArray() {
    int count;

    count = methods.size();
    methodArray = (count > 0) ? (MethodSymbol[])methods.toArray(new MethodSymbol[count]) : MethodSymbol.EMPTY_ARRAY;
    freeArrayList(methods);
    methods = null;
  }

  private void generateConstructorArray() {
    int count;

    count = constructors.size();
    constructorArray = (count > 0) ? (MethodSymbol[])constructors.toArray(new MethodSymbol[count]) : MethodSymbol.EMPTY_ARRAY;
    freeArrayList(constructors);
    constructors = null;
  }


  private void generateFieldArray() {
    int count;

    count = fields.size();
    fieldArray = (count > 0) ? (FieldSymbol[])fields.toArray(new FieldSymbol[count]) : FieldSymbol.EMPTY_ARRAY;
    freeArrayList(fields);
    fields = null;
  }

  private void generateInnerClassArray() {
    int count;

    count = innerClasses.size();
    innerClassArray = (count > 0) ? (InnerClassSymbol[])innerClasses.toArray(new InnerClassSymbol[count]) : InnerClassSymbol.EMPTY_ARRAY;
    freeArrayList(innerClasses);
    innerClasses = null;
  }

  private void generateInitializerArray() {
    int count;

    count = initializers.size();
    initializerArray = (count > 0) ? (MemberSymbol[])initializers.toArray(new MemberSymbol[count]) : MemberSymbol.EMPTY_ARRAY;
    freeArrayList(initializers);
    initializers = null;
  }

}
