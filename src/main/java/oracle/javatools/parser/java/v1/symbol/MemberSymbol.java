package oracle.javatools.parser.java.v1.symbol;

import java.util.ArrayList;

/**
 * This class represents all of the following: fields, methods,
 * constructors, initializers, and inner classes.
 *
 * <p>This information is normally filterable by looking at the symbol code,
 * one of: FIELD, METHOD, CONSTRUCTOR, INNER_CLASS and INITIALIZER.
 */
public class MemberSymbol extends HasModifiers implements Commentable, Scope {

  /**
   * An array provided for convenience.
   */
  public static final MemberSymbol[] EMPTY_ARRAY = new MemberSymbol[0];

  /*
   *************************** INNER CONST & CODES ***********************
   */

  /** This symbol represents a method. */
  public static final int METHOD = 340;

  /** This symbol represents a method declared as a constructor. */
  public static final int CONSTRUCTOR = 370;

  /** This symbol represents a field. */
  public static final int FIELD = 300;

  /** This symbol represents an inner class. */
  public static final int INNER_CLASS = 289;

  /**
   * This symbol represents an initializer. These are not contained
   * directly by the ClassSymbol object, but
   * rather wrapped by it's child ClassBodySymbol object instead.
   */
  public static final int INITIALIZER = 260;

  /*
   *************************** INSTANCE FIELDS ***********************
   */
  /**
   * NOTE: This value is opaque, do not depend upon having a comment
   * present. Comments may be culled if found to be invalid in their context.
   */
  private CommentSymbol comment;
  private TypeSymbol type;
  private MemberSymbol child;
  private CodeBlockSymbol block;

  //for local classes
  private ClassSymbol[] localClassArray;
  /**
   * Holds local classes only until generateLocalClassArray turns them into localClassArray and
   * releases the list.
   */
  private ArrayList localClasses;

  private Scope scope;

  /*
   *************************** SIMPLE ACCESSORS ***********************
   */
  /**
   * The <code>whatAmI()</code> method returns the symbol code of this
   * member, such as FIELD, METHOD, CONSTRUCTOR or INITIALIZER.
   */
  public int whatAmI() { return code; }

  public CodeBlockSymbol getBlock() { return block; }

  public ClassSymbol[] getLocalClasses() {
    // If the array is built before doneParsing, local classes added later are listed only once
    // doneParsing rebuilds it.
    if (localClassArray == null) generateLocalClassArray();
    return localClassArray;
  }

  public boolean isDeprecated() {
    // An initializer has no doc comment of its own, so it is never deprecated.
    if (whatAmI()==INITIALIZER) return false;
    if (comment!=null) return comment.isDeprecated();
    return false;
  }
  
  public boolean isHidden() {
    // An initializer is never hidden, for the same reason.
    if (whatAmI()==INITIALIZER) return false;
    if (comment!=null) return comment.isHidden();
    return false;
  }

  /*
   *************************** SCOPE INTERFACE ***********************
   */
  public int getScopeType() { return 2; }
  public Scope getEnclosingScope() { return scope; }
  public void setEnclosingScope(Scope scope) { this.scope = scope; }

  /**
   * A member scope declares no names itself; lookups fall through to the enclosing scope.
   */
  public boolean findLabel(final String name) { return false; }
  public VariableSymbol findVariable(final String name) { return null; }
  public ClassSymbol findType(final String name) { return null; }

  public NameSymbol[] getLabels() { return NameSymbol.EMPTY_ARRAY; }
  public VariableSymbol[] getVariables() { return VariableSymbol.EMPTY_ARRAY; }
  public ClassSymbol[] getClasses() { return ClassSymbol.EMPTY_ARRAY; }
  public CatchClause[] getCatchClauses() { return CatchClause.EMPTY_ARRAY; }

  /*
   *************************** SUPPORT ***********************.
   */
  private void initFields() {
    comment = null;
    type = null;
    child = null;
    block = null;
    localClassArray = null;
    localClasses = null;
  }

  /** Constructor. */
  MemberSymbol(int code) {
    super(code);
    initFields();
  }

  /**
   * The list is allocated lazily, so members without local classes never allocate one.
   */
  void addLocalClass(final ClassSymbol clazz) {
    if (localClasses==null) localClasses = allocArrayList();
    localClasses.add(clazz);
  }

  /**
   * Returns the Type Symbol associated with this member, or null if none
   * has been set.
   */
  TypeSymbol getType() { return type; }

  void setType(final TypeSymbol type) { this.type = type; }
  void setChild(final MemberSymbol child) { this.child = child; }
  void setBlock(final CodeBlockSymbol block) { this.block = block; }
  MemberSymbol getChild() { return child; }

  /**
   * This method will take the subordinate member objects and
   * add them to the given ClassBodySymbol parent.
   */
  void addToClass(final ClassBodySymbol body) {}

  /**
   * An initializer is added to the parent ClassBodySymbol.
   * <p>
   * A member nested in a member list (code 280) registers itself as the
   * child of that parent and takes its type, modifiers and comment.
   * Otherwise an existing child is added to the parent ClassBodySymbol.
   */
  void doneParsing() {
    super.doneParsing();

    if (whatAmI()==INITIALIZER) {
      final ClassBodySymbol body = (ClassBodySymbol)parent;
      body.addInitializer(this);
    } else if (parent.code==280) {
      // The parent, code 280, is an outer member list; this member copies its type, modifiers and
      // comment so each declarator stands alone.
      final MemberSymbol m = (MemberSymbol)parent;
      m.setChild(this);
      setType(m.getType());

      setModifiers(m.getModifiers());
      setComment(m.getComment());
      // Only the inner member may carry the scope pointer; an outer one with a scope is an
      // internal error.
      if (m.getEnclosingScope()!=null)
        internalError("Outer member should not have a scope ptr!");
    } else if (child!=null) {
      // Not an initializer and not nested: the child, if any, registers itself with the class
      // body.
      final ClassBodySymbol body = (ClassBodySymbol)parent;
      child.addToClass(body);
    }

    // Runs last so that local classes added during parsing are all captured; afterwards the list
    // is null.
    generateLocalClassArray();
  }

  private void generateLocalClassArray() {
    if (localClasses==null) {
      if (localClassArray==null) localClassArray = ClassSymbol.EMPTY_ARRAY;
    } else {
      if (localClassArray!=null) {
        for (int i = localClassArray.length - 1; i >= 0; i--) localClasses.add(0, localClassArray[i]);
      }
      final int size = localClasses.size();
      localClassArray = (ClassSymbol[])localClasses.toArray(new ClassSymbol[size]);
      // Pooled lists are returned, so the list must not be used after this point.
      freeArrayList(localClasses);
      localClasses = null;
    }
  }

  /*
       *************************** Encapsulation ***********************.
       */
  /**
   * NOTE: This value is opaque, do not depend upon having a comment
   * present. Comments may be culled if found to be invalid in their context.
   *
   * @return the comment symbol, if any, for this member
   */
  public CommentSymbol getComment() { return comment; }

  public void setComment(final CommentSymbol comment) {
    this.comment = comment;
  }

}
