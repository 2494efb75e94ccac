/*
 * Represents class members in the symbol tree and serves as a scope that holds no variables,
 * labels or types of its own. doneParsing runs after the member's children and wires it into its
 * class. An initializer adds itself to the body. A concrete member copies its declaration
 * wrapper's data and registers itself as that wrapper's child. A wrapper that has a child passes
 * it to addToClass. Local classes are buffered in a pooled list and merged into an array on
 * demand.
 */
package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * A class member such as a field, method, constructor, initializer or inner class. A SYNTAX_MEMBER_DECLARATION wrapper
 * member holds the shared type, modifiers and comment; the concrete member below it copies them in
 * doneParsing.
 */
public class MemberSymbol extends HasModifiers implements Scope,Commentable {
  public static final MemberSymbol[] EMPTY_ARRAY=new MemberSymbol[0];
  /**
   * These are compared with whatAmI, which returns the syntax code, so each must equal the code
   * the parser uses for that member kind.
   */
  public static final int METHOD = 340;
  public static final int CONSTRUCTOR = 370;
  public static final int FIELD = 300;
  public static final int INNER_CLASS = 289;
  public static final int INITIALIZER = 260;

  public int whatAmI() { return code; }
  public CodeBlockSymbol getBlock() { return block; }
  public ClassSymbol[] getLocalClasses() {
    // Built lazily, so it reflects any local classes added since the last build.
    if ( localClassArray == null ) {
      generateLocalClassArray();
    }
    return localClassArray;
  }
  public boolean isDeprecated() {
    // Initializers are never deprecated or hidden. Other members take the flag from their doc
    // comment, and without one they are false.
    if (whatAmI()==INITIALIZER) {
      return false;
    }
    if (comment != null) {
      return comment.isDeprecated();
    }
    return false;
  }
  public boolean isHidden() {
    if (whatAmI()==INITIALIZER) {
      return false;
    }
    if (comment != null) {
      return comment.isHidden();
    }
    return false;
  }

  // Scope interface methods
  public int getScopeType() { return 2; }
  /**
   * Set by the factory's pushScope and read back by popScope.
   */
  public Scope getEnclosingScope() { return scope; }
  public void setEnclosingScope(Scope scope) { this.scope = scope; }
  public boolean findLabel(String name) { return false; }
  public VariableSymbol findVariable(String name) { return null;}
  public ClassSymbol findType(String name) { return null;}
  public NameSymbol[] getLabels() { return NameSymbol.EMPTY_ARRAY; }
  public VariableSymbol[] getVariables() { return VariableSymbol.EMPTY_ARRAY; }
  public ClassSymbol[] getClasses() { return ClassSymbol.EMPTY_ARRAY; }
  public CatchClause[] getCatchClauses() { return CatchClause.EMPTY_ARRAY; }

  private CommentSymbol comment = null;
  private TypeSymbol type = null;
  private MemberSymbol child = null;
  // code Block members
  private CodeBlockSymbol block = null;
  private ClassSymbol[] localClassArray = null;
  private ArrayList localClasses = null;
  private Scope scope;

  MemberSymbol (int code) { super(code); }
  void addLocalClass(ClassSymbol clazz) {
    if ( localClasses == null ) {
      // The list is borrowed from ArrayListHeap and returned when the array is generated.
      localClasses = ArrayListHeap.allocArrayList();
    }
    localClasses.add(clazz);
  }
  TypeSymbol getType() { return type; }
  void setType(TypeSymbol type) { this.type = type; }
  void setChild(MemberSymbol child) { this.child = child; }
  void setBlock(CodeBlockSymbol block) { this.block = block; }
  MemberSymbol getChild() { return child; }
  void addToClass(ClassBodySymbol body) {}

  /**
   * By this point the children's doneParsing has run, so a concrete member has already set itself
   * as the wrapper's child.
   */
  void doneParsing() {
    super.doneParsing();
    if (whatAmI()==INITIALIZER) {
      ClassBodySymbol body = (ClassBodySymbol)parent;
      body.addInitializer(this);
    } else if (parent.code == SYNTAX_MEMBER_DECLARATION) {
      MemberSymbol m = (MemberSymbol)parent;
      m.setChild(this);
      setType(m.getType());
      setModifiers(m.getModifiers());
      setComment(m.getComment());
      // Wrapper members are created without pushScope, so an enclosing scope on the wrapper is
      // reported as an internal error.
      if (m.getEnclosingScope() != null) {
        internalError("Outer member should not have a scope ptr!");
      }
    } else if (child != null) {
      ClassBodySymbol body = (ClassBodySymbol)parent;
      child.addToClass(body);
    }

    generateLocalClassArray();
  }
  /**
   * Existing array entries come before newly buffered ones. For example, array [A] with list [B,
   * C] becomes [A, B, C]. The list then goes back to the pool, so a later addLocalClass starts a
   * fresh one.
   */
  private void generateLocalClassArray() {
    if (localClasses == null) {
      if (localClassArray == null) {
        localClassArray = ClassSymbol.EMPTY_ARRAY;
      }
    } else {
      if (localClassArray != null) {
        for (int i = localClassArray.length - 1; i >= 0; i--) {
          localClasses.add(0, localClassArray[i]);
        }
      }
      int size = localClasses.size();
      localClassArray = (ClassSymbol[])localClasses.toArray(
                                             new ClassSymbol[size]);
      ArrayListHeap.freeArrayList(localClasses);
      localClasses = null;
    }
  }


  // Commentable interface
  public CommentSymbol getComment() { return comment; }
  public void setComment(CommentSymbol comment) { this.comment = comment; }
}
