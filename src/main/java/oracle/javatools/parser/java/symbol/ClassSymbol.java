package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * The base class for type declarations. 
 * 
 * @shortdesc Base class for type declarations.
 */   
public class ClassSymbol extends HasModifiers
  implements Commentable, Nameable, Scope {

  /**
   * Only the two codes checked here count as a class; other type declarations report false.
   */
  public boolean isClass() {
    return code == SYNTAX_CLASS_DECLARATION || code == SYNTAX_CLASS_CREATOR;
  }
  
  /**
   * Returns null when no base class was declared.
   */
  public NameSymbol getBaseClass() {
    if (baseClass == null)
      return null;
    return baseClass.getName();
  }
  
  public TypeSymbol getBaseClassType () {
    return baseClass;
  }
  
  public ClassBodySymbol getBody() {
    return body;
  }
  
  /**
   * A declaration with no base interfaces yields an empty array rather than null.
   */
  public NameSymbol[] getBaseInterfaces() {
    return baseInterfaces != null ? baseInterfaces.listClasses() : NameSymbol.EMPTY_ARRAY;
  }
  
  public TypeSymbol[] getBaseInterfaceTypes() {
    return baseInterfaces != null ? baseInterfaces.listClassTypes() : TypeSymbol.EMPTY_ARRAY;
  }

  /**
   * These accessors assume the body was set during parsing; a class without a body would fail
   * here.
   */
  public MemberSymbol[] getMembers() {
    return body.listMembers();
  }
  
  public MethodSymbol[] getMethods() {
    return body.listMethods();
  }

  public FieldSymbol[] getFields() {
    return body.listFields();
  }

  public MethodSymbol[] getConstructors() {
    return body.listConstructors();
  }

  public InnerClassSymbol[] getInnerClasses() {
    return body.listInnerClasses();
  }

  public MemberSymbol[] getInitializers() {
    return body.listInitializers();
  }

  /**
   * Returns <i>true</i> if the symbol represents a deprecated class.
   */
  public boolean isDeprecated() {
    // Without a comment the class is never deprecated or hidden.
    if (comment != null)
      return comment.isDeprecated();
    else
      return false;
  }
  
  public boolean isHidden() {
    if (comment != null)
      return comment.isHidden();
    else
      return false;
  }
  
  public int getScopeType() {
    return 1;
  }
  
  /**
   * Returns the enclosing scope.
   */
  public Scope getEnclosingScope() {
    return scope;
  }
  
  /**
   * Sets the enclosing scope.
   * @param scope The enclosing {@link Scope}.
   */
  public void setEnclosingScope (Scope scope) {
    this.scope = scope;
  }
  
  /**
   * Searches for a label with a given name.
   * @param name The name of the label.
   * @return <i>true</i> if the label is found.
   */  
  public boolean findLabel (String name) {
    return false;
  }
  
  /**
   * Searches for a variable with a given name.
   * @param name The name of the variable
   * @return The {@link VariableSymbol} describing the variable, or <i>null</i>
   * if the variable is not found.
   */
  public VariableSymbol findVariable (String name) {
    // Returns the first field variable whose name matches, scanning fields in declaration order
    // and skipping null entries.
    FieldSymbol[] fields = getFields();
    int fcnt = fields.length;
    for (int f=0;f<fcnt;f++) {
      FieldSymbol fsym = fields[f];
      if (fsym == null) continue;
      VariableSymbol[] vars = fsym.getVariables();
      int vcnt = vars.length;
      for (int v=0;v<vcnt;v++) {
        VariableSymbol var = vars[v];
        if (JavaSymbol.matches(var, name)) {
          return var;
        }
      }
    }
    return null;
  }
  
  /**
   * Searches for a nested class with a given name.
   * @param name The name of the class.
   * @return The {@link ClassSymbol} describing the class, or <i>null</i>
   * if the class is not found.
   */
  public ClassSymbol findType (String name) {
    // Only directly declared inner classes are searched, not inherited ones.
    InnerClassSymbol[] innerClasses = getInnerClasses();
    int ccnt = innerClasses.length;
    for (int c=0;c<ccnt;c++) {
      ClassSymbol clazz = innerClasses[c].getClassDefinition();
      if (JavaSymbol.matches(clazz, name)) {
        return clazz;
      }
    }
    return null;
  }

  /**
   * Not implemented. This symbol does not support labels.
   * @return An empty array.
   */
  public NameSymbol[] getLabels() {
    return NameSymbol.EMPTY_ARRAY;
  }

  /**
   * Lists the variables in this scope.
   * @return An array of {@link VariableSymbol} describing all the variables
   * in this scope. An empty array is returned if there are no variables.
   */
  public VariableSymbol[] getVariables() {
    FieldSymbol[] fields = getFields();
    // The pooled list is returned to the heap before the result is returned, so it must not escape
    // this method.
    ArrayList vars = ArrayListHeap.allocArrayList();
    int fcnt = fields.length;
    for (int f=0;f<fcnt;f++) {
      FieldSymbol fsym = fields[f];
      if (fsym == null) continue;
      VariableSymbol[] v = fsym.getVariables();
      if (v == null) continue;
      int vcnt = v.length;
      for (int i=0;i<vcnt;i++) {
        if (v[i] != null)
          vars.add (v[i]);
      }
    }
    int sz = vars.size();
    VariableSymbol[] vri = sz > 0 ? (VariableSymbol[]) vars.toArray(new VariableSymbol[sz]) :
      VariableSymbol.EMPTY_ARRAY;
    ArrayListHeap.freeArrayList (vars);
    return vri;
  }

  /**
   * Lists the nested classes visible in this scope.
   * @return An array of {@link ClassSymbol} describing all the nested classes
   * that are visible in this scope.
   */
  public ClassSymbol[] getClasses() {
    InnerClassSymbol[] innerClasses = getInnerClasses();
    int ccnt = innerClasses.length;
    // The result has one slot per inner class; a null inner class entry leaves a null slot rather
    // than shrinking the array.
    ClassSymbol[] csi = new ClassSymbol[ccnt];
    for (int c=0;c<ccnt;c++) {
      InnerClassSymbol csym = innerClasses[c];
      if (csym != null)
        csi[c] = csym.getClassDefinition();
    }
    return csi;
  }

  /**
   * Not implemented. This symbol does not support catch clauses.
   * @return An empty array.
   */
  public CatchClause[] getCatchClauses() {
    return CatchClause.EMPTY_ARRAY;
  }


  /**
   * {@inheritDoc}
   */
  public CommentSymbol getComment() {
    return comment;
  }

  /**
   * {@inheritDoc}
   */
  public void setComment(CommentSymbol commentsymbol) {
    comment = commentsymbol;
  }

  /**
   * {@inheritDoc}
   */
  public NameSymbol getName() {
    return name;
  }

  /**
   * {@inheritDoc}
   */
  public void setName(NameSymbol n) {
    name = n;
  }

  /**
   * {@inheritDoc}
   */
  public int getModifiers() {
    return modifiers;
  }

  /**
   * {@inheritDoc}
   */
  public void setModifiers(int m) {
    modifiers = m;
  }

  /**
   * The index is fixed at construction and returned by getClassIndex.
   */
  ClassSymbol (int code, int idx) {
    super (code);
    classIndex = idx;
  }
  
  void setBody (ClassBodySymbol bs) {
    body = bs;
  }
  
  void setBaseClass (TypeSymbol base) {
    baseClass = base;
  }
  
  void setBaseInterfaces (ClassListSymbol ifs) {
    baseInterfaces = ifs;
  }
  
  /**
   * Only the two declaration codes take modifiers from the parent; the parent then decides the
   * registration: a member parent gets an inner class wrapper, a code element grandparent marks a
   * local class, otherwise the class is added to the root.
   */
  void doneParsing() {
    if (code == SYNTAX_CLASS_DECLARATION || code == SYNTAX_INTERFACE_DECLARATION) {
      setModifiers (((HasModifiers) parent).getModifiers());
      if (parent.code == SYNTAX_MEMBER_DECLARATION) {
        MemberSymbol mparent = (MemberSymbol) parent;
        setComment (mparent.getComment());
        // The constructor is called for its side effect of registering the wrapper; the reference
        // itself is not kept.
        new InnerClassSymbol (this);
      } else if (parent.parent.code == SYNTAX_CODE_ELEMENT) {
        ((CodeElement) parent.parent).setClass(this);
        body.doneParsingLocalClass(true, this);
      } else {
        setComment (((Commentable) parent).getComment());
        RootSymbol root = (RootSymbol) parent.parent;
        root.addClass (this);
      }
    } else if (code == SYNTAX_CLASS_CREATOR) {
      CreatorExpressionSymbol cparent = (CreatorExpressionSymbol) parent;
      cparent.setClass(this);
    }
  }

  /**
   * A back-pointer to the enclosing scope.
   */
  private Scope scope;
  private CommentSymbol comment = null;
  private NameSymbol name = null;
  private int modifiers = 0;
  private int classIndex;
  private TypeSymbol baseClass;
  private ClassListSymbol baseInterfaces;
  private ClassBodySymbol body;
  
  /**
   * Returns a global index for the class.
   * 
   * @return the global class index of this class
   */
  public int getClassIndex() {
    return classIndex;
  }
  
  /**
   * Empty array of class symbols.
   */
  static final ClassSymbol[] EMPTY_ARRAY = new ClassSymbol[0];

  
}
