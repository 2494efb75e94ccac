package oracle.javatools.parser.plsql.old.symbol;

/**
 * One class for all statement kinds; the TYPE_ constants are the syntax codes passed to the
 * constructor, so getStmtType returns the code itself.
 */
public class Statement extends PlsqlSymbol
{
  static final Statement[] EMPTY_ARRAY = new Statement[0];

  public final static int TYPE_EXP = 313;
  public final static int TYPE_BLOCK = 311;
  public final static int TYPE_LOOP = 312;
  public final static int TYPE_WHILE = 351;
  public final static int TYPE_FOR = 352;
  public final static int TYPE_IF = 330;
  public final static int TYPE_ELSIF = 331;
  public final static int TYPE_ELSE = 332;
  
  // For if and else (and elseif) statements ...
  private CodeBlockSymbol block;

  // An expression to be evaluated, either a condition for the code block to
  // be executed or simply to be executed itself.
  private ExpressionSymbol expression;

  /**
   * Protected so subclasses can keep a label directly.
   */
  protected NameSymbol label;


  public int getStmtType() { return( code ); }
  public CodeBlockSymbol getBlock() { return( block ); }
  public ExpressionSymbol getExpression() { return( expression ); }
  public NameSymbol getLabel() { return( label ); }


  private void initFields()
  {
    block = null;
    expression = null;
    label = null;    
  } // initFields()


  Statement(int code)
  {
    super(code);    
    initFields();
  } // constructor()


  void setBlock(CodeBlockSymbol block)
  {
    this.block = block;
  } // setBlock()


  void setExpression(ExpressionSymbol e)
  {
    expression = e;
  } // setExpression()


  void setLabel(NameSymbol label)
  {
    this.label = label;
  } // setLabel

  void doneParsing()
  {
    super.doneParsing();
  } // doneParsing()

} // class Statement
