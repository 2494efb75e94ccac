package oracle.javatools.parser.java.symbol;

import java.util.ArrayList;

import oracle.javatools.parser.util.ArrayListHeap;

/**
 * Describes a code block.
 * 
 * <p>A code block is an instance of the <i>statement-block</i>
 * element described in the BNF grammar of the Java language.</p>
 * 
 * @shortdesc Represents a block of Java code.
 * @see CodeElement
 * @see StatementSymbol
 * @see ExpressionSymbol
 */
public class CodeBlockSymbol extends JavaSymbol implements ErrorReporter,
  Scope {

  /**
   * Returns a description of the code elements in this block.
   * @see CodeElement
   * @return A description of the code elements in this block.
   */
  public CodeElement[] getCodeElements() {
    // Lazily converts the pending elements; after this, addCodeElement must not be called.
    if (codeElementArray == null)
      generateCodeElementArray();
    return codeElementArray;
  }

  /**
   * Returns <i>true</i> if this code block has a closing curly brace.
   */
  public boolean isFilledIn() {
    // The code checked here marks a block parsed without its closing brace.
    return code != SYNTAX_UNPARSED_BLOCK;
  }
  
  /**
   * Returns <i>true</i> if this symbol or one of its children has errors.
   */
  public boolean hasErrors() {
    // A block that never received an error array reports no errors and is given the shared empty
    // array.
    if (errorArray == null)
      errorArray = ErrorSymbol.EMPTY_ARRAY;
    return errorArray.length > 0;
  }

  /**
   * Returns an array of errors.
   * @return An array of {@link ErrorSymbol}. An empty array is returned if the
   * symbol doesn't have errors.
   */
  public ErrorSymbol[] getErrors() {
    if (errorArray == null)
      errorArray = ErrorSymbol.EMPTY_ARRAY;
    return errorArray;
  }
  
  public final void setErrorArray (ErrorSymbol[] array) {
    errorArray = array;
  }
  
  public int getScopeType() {
    return 4;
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
  public void setEnclosingScope(Scope scope) {
    this.scope = scope;
  }

  /**
   * AST node do not support modifiers. This method returns <i>0</i>.
   * @return <i>0</i>
   */
  public int getModifiers() {
    return 0;
  }
  
  /**
   * Not supported for {@link CodeBlockSymbol}.
   * @param name The name of the label.
   * @return False on all inputs.
   */
  public boolean findLabel(String name) {
    return false;
  }

  /**
   * Searches for a variable with the specified name in this scope.
   * @return The {@link VariableSymbol} in this scope with the specified name
   * or <b>null</b> if no such variable is found.
   * @param name The name of the variable.
   */
  public VariableSymbol findVariable(String name) {
    CodeElement[] elements = getCodeElements();
    int ecnt = elements.length;
    for (int c=0;c<ecnt;c++) {
      CodeElement ce = elements[c];
      // Only variable declaration elements are searched; the first match in element order wins.
      if (ce == null || ce.getType() != CodeElement.TYPE_VARDECL)
        continue;
      VariableSymbol[] vars = ce.getVariables();
      int vcnt = vars.length;
      for (int v=0;v<vcnt;v++) {
        VariableSymbol var = vars[v];
        if (var != null && JavaSymbol.matches(var, name))
          return var;
      }
    }
    return null;
  }

  /**
   * Searches for a nested class with a given name.
   * @return The {@link ClassSymbol} describing the class,
   * or <i>null</i> if the class is not found.
   * @param name The name of the class to find.
   */
  public ClassSymbol findType(String name) {
    CodeElement[] elements = getCodeElements();
    int ecnt = elements.length;
    for (int c=0;c<ecnt;c++) {
      CodeElement ce = elements[c];
      if (ce == null || ce.getType() != CodeElement.TYPE_LOCAL_CLASS)
        continue;
      ClassSymbol definition = ce.getClassDefinition();
      if (JavaSymbol.matches(definition, name))
        return definition;
    }
    return null;
  }

  /**
   * Lists the labels defined in this code block.
   * @return An array of {@link NameSymbol} describing the labels in this
   * code block.
   */
  public NameSymbol[] getLabels() {
    return NameSymbol.EMPTY_ARRAY;
  }

  /**
   * Lists the variables declared in the code block.
   */
  public VariableSymbol[] getVariables() {
    // Two passes: first count the variables so the result is allocated at its exact size, then
    // fill it in the same order.
    CodeElement[] codeElements = getCodeElements();
    int ccnt = codeElements.length;
    int vcnt = 0;
    for (int c=0;c<ccnt;c++) {
      CodeElement ce = codeElements[c];
      if (ce == null) continue;
      if (ce.getType() == CodeElement.TYPE_VARDECL) {
        VariableSymbol[] vars = ce.getVariables();
        vcnt += vars.length;
      }
    }
    // Returns the shared empty array when no variables are declared.
    if (vcnt == 0)
      return VariableSymbol.EMPTY_ARRAY;
    VariableSymbol[] vris = new VariableSymbol[vcnt];
    vcnt = 0;
    for (int c=0;c<ccnt;c++) {
      CodeElement ce = codeElements[c];
      if (ce == null) continue;
      if (ce.getType() == CodeElement.TYPE_VARDECL) {
        VariableSymbol[] vars = ce.getVariables();
        int scnt = vars.length;
        for (int v=0;v<scnt;v++)
          vris[vcnt++] = vars[v];
      }
    }
    return vris;
  }

  /**
   * Lists the local classes defined in the code block.
   * @return An array of {@link ClassSymbol}. An empty array is returned if there
   * are no local classes.
   */
  public ClassSymbol[] getClasses() {
    // Same two pass counting as getVariables, applied to local class elements.
    CodeElement[] codeElements = getCodeElements();
    int ccnt = codeElements.length;
    int cnt = 0;
    for (int c=0;c<ccnt;c++) {
      CodeElement ce = codeElements[c];
      if (ce == null) continue;
      if (ce.getType() == CodeElement.TYPE_LOCAL_CLASS)
        cnt++;
    }
    if (cnt == 0)
      return ClassSymbol.EMPTY_ARRAY;
    ClassSymbol[] vris = new ClassSymbol[cnt];
    cnt = 0;
    for (int c=0;c<ccnt;c++) {
      CodeElement ce = codeElements[c];
      if (ce == null) continue;
      if (ce.getType() == CodeElement.TYPE_LOCAL_CLASS)
        vris[cnt++] = ce.getClassDefinition();
    }
    return vris;
  }

  /**
   * An API stub.
   * @return An empty array.
   */
  public CatchClause[] getCatchClauses() {
    return CatchClause.EMPTY_ARRAY;
  }

  void addCodeElement (CodeElement element) {
    codeElements.add(element);
  }

  void doneParsing() {
    // The superclass step runs before this block freezes its element list.
    super.doneParsing();
    generateCodeElementArray();
  }
  
  private void generateCodeElementArray() {
    int sz = codeElements.size();
    codeElementArray = sz > 0 ? (CodeElement[]) codeElements.toArray(new CodeElement[sz]) :
      CodeElement.EMPTY_ARRAY;
    ArrayListHeap.freeArrayList(codeElements);
    codeElements = null;
  }
  
  CodeBlockSymbol (int code) {
    super (code);
  }
  
  /**
   * A back-pointer to the enclosing scope.
   */
  private Scope scope;
  private CodeElement[] codeElementArray = null;
  private ErrorSymbol[] errorArray = null;
  private ArrayList codeElements = ArrayListHeap.allocArrayList();
}
