package oracle.javatools.parser.java.symbol;

/**
 * Represents the various control structures like IF, FOR, and WHILE statements.
 * Unlike other statements, these are composed of several smaller chunks, hence
 * the additional fields: an expression in parentheses, a primary clause and
 * an end clause.
 */
public class ControlStatement extends StatementSymbol {
    /** Constants for the different types of statements that can appear */
    public static final int
        IF = 531, FOR = 532, WHILE = 533, DO = 534, TRY = 535,
        SWITCH = 536, SYNCHRONIZED = 537, CATCH = 542;

    /**
     * Returns the type of this control statement. This will be either IF, FOR,
     * WHILE, DO, TRY, SWITCH, SYNCHRONIZED, or CATCH.
     */
    public int getControlType() {
        // The value is the symbol code passed to the constructor, so it is one of the type
        // constants only when the creating code passes one of them.
        return code;
    }

    /**
     * Returns the expression that was in parentheses for this control statement.
     */
    public ExpressionSymbol getParenExpr() {
        return parenExpr;
    }

    /**
     * Gets the primary statement or statement block controlled by this statement.
     */
    public StatementSymbol getPrimaryClause() {
        return primaryClause;
    }

    /**
     * Gets the end clause for this statement.
     */
    public StatementSymbol getEndClause() {
        return endClause;
    }

    /**
     * Statement kind for callers that switch on getStmtType; every control statement reports
     * TYPE_CONTROL regardless of its control type.
     */
    public int getStmtType() {
        return TYPE_CONTROL;
    }

    private ExpressionSymbol parenExpr = null;
    private StatementSymbol primaryClause = null;
    private StatementSymbol endClause = null;

    ControlStatement(int code) {
        super(code);
    }

    void setParenExpr(ExpressionSymbol expr) {
        parenExpr = expr;
    }

    void setPrimaryClause(StatementSymbol stmt) {
        primaryClause = stmt;
    }

    void setEndClause(StatementSymbol stmt) {
        endClause = stmt;
    }

    /**
     * Used to handle the special case of dealing with a Statement Block at
     * this point. This method creates a dummy StatementSymbol to hold the
     * block and stores it as the primary clause.
     */
    void setBlock(CodeBlockSymbol block) {
        // Special case of ControlStatement containing a block
        // To be consistent, create a STATEMENT holding the block.
        StatementSymbol newStmt = new StatementSymbol(SYNTAX_STATEMENT);
        // The wrapper statement takes this control statement as parent and the block's span, so
        // offset lookups find the same range through either node.
        newStmt.parent = this;
        newStmt.startOffset = block.startOffset;
        newStmt.endOffset = block.endOffset;
        newStmt.setBlock(block);
        setPrimaryClause(newStmt);
    }

    void setChild(StatementSymbol stmt) {
        // Sub-statements go through setPrimaryClause or setEndClause; attaching one as a child
        // always throws.
        internalError("Control statements can have clauses, not child statements");
    }

    static final ControlStatement[] EMPTY_ARRAY = new ControlStatement[0];
}
