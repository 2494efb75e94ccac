package oracle.javatools.parser.java.symbol;

/**
 * A symbol that opens a naming scope (file, class, member, block, statement). Each scope answers
 * look-ups for what it declares itself and links to its enclosing scope.
 */
public interface Scope {
  public int getScopeType();
  public Scope getEnclosingScope();
  public void setEnclosingScope(Scope scope);
  public int getModifiers();
  /**
   * Answers only whether the label is declared here, not which symbol declares it.
   */
  public boolean findLabel(String name);
  /**
   * These look-ups give null when this scope itself declares no such name, as CatchClause shows.
   */
  public VariableSymbol findVariable(String name);
  public ClassSymbol findType(String name);
  public NameSymbol[] getLabels();
  public VariableSymbol[] getVariables();
  public ClassSymbol[] getClasses();
  public CatchClause[] getCatchClauses();
}
