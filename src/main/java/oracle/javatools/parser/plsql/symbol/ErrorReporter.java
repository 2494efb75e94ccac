package oracle.javatools.parser.plsql.symbol;

/**
 * API implemented by parts of the parse tree that report syntax errors,
 * such as the ExpressionWrapper.<p>
 *<a name="CODE_MODEL" shape="rect" ></a>
 * The error reporter is not given the errors until
 * the CommonRoot has finished parsing.  The CommonRoot then
 * calls setErrors, after which the accessors can be used.
 */
public interface ErrorReporter {
  /** Determine if this section of the function body contains
   *  syntax errors.
   *  @return true if there are syntax errors
   */
  public boolean hasErrors();
  /** Retrieve any errors occurring in this area in the function.
   *  @return an array of ErrorSymbol objects.
   */
  public ErrorSymbol[] getErrors();
  /** Called by the CommonRoot when the errors are known.
   *  @param root the root of the common area.
   */
  public void setErrors(CommonRoot root);
}
