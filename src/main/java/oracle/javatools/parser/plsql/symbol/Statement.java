package oracle.javatools.parser.plsql.symbol;

/**
 * A statement node; its code is the statement type, using the TYPE_ constants below.
 */
public class Statement extends PlsqlSymbol {
	/**
	 * An empty array of Statement 
	 */
	static final Statement[] EMPTY_ARRAY= new Statement[0];
	/**
	 * Statement type for expressions
	 */
	public static final int TYPE_EXP= 313;
	/**
	 * Statement type for blocks
	 */
	public static final int TYPE_BLOCK= 311;
	/**
	 * Statement type for loops
	 */
	public static final int TYPE_LOOP= 312;
	/**
	 * Statement type for 'while'
	 */
	public static final int TYPE_WHILE= 351;
	/**
	 * Statement type for 'for'
	 */
	public static final int TYPE_FOR= 352;
	/**
	 * Statement type for 'if'
	 */
	public static final int TYPE_IF= 330;
	/**
	 * Statement type for 'elsif'
	 */
	public static final int TYPE_ELSIF= 331;
	/**
	 * Statement type for 'else'
	 */
	public static final int TYPE_ELSE= 332;
	private CodeBlockSymbol block;
	private ExpressionSymbol expression;
	protected NameSymbol label;
	
	/**
	 * Return the Statement type
	 */
	public int getStmtType() {
		return code;
	}
	/**
	* Get the block associated with this Statement, if any
	*/
	public CodeBlockSymbol getBlock() {
		return block;
	}
	
	/**
	* Get the expression associated with this statement, if any
	*/
	public ExpressionSymbol getExpression() {
		return expression;
	}
	/**
	 * 
	 * @return the statement label associated with this statement, if any
	 */
	public NameSymbol getLabel() {
		return label;
	}
	
	Statement(int code) {
		super(code);
	}
	/**
	 * Set by the factory when a code 200 or 350 block finishes under this statement; a later block
	 * replaces an earlier one.
	 */
	void setBlock(CodeBlockSymbol s) {
		block = s;
	}
	void setExpression(ExpressionSymbol s) {
	      this.expression= s;
	}
	void setLabel(NameSymbol s) {
		this.label= s;
	}
	void doneParsing() {
            super.doneParsing();
	}
}
