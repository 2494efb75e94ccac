/*
 * Serves as the base class for the PL/SQL recognizers. A factory chooses between the expression
 * and root recognizers, and parse opens the root node and hands off to the abstract root,
 * expression or SQL parser according to the stored start level. Static predicates sort integer
 * token codes into keywords, literals, operator groups and statement prefixes, and the subclass
 * parsers consult them to decide what to consume. Shared helpers accept names, identifiers matched
 * by their text, and multi-part schema names. errorExpecting turns an expected token code into a
 * resource-backed message, and codeToString names syntax node codes for display.
 */
package oracle.javatools.parser.plsql.old;

import oracle.javatools.parser.AbstractSyntaxRecognizer;
import oracle.javatools.parser.Lexer;

public abstract class PlsqlSyntaxRecognizer extends AbstractSyntaxRecognizer implements PlsqlTokens, PlsqlSyntaxCodes {
    /**
     * The level constants equal the literals that the factory and parse compare against: 1 for
     * root, 2 for expression.
     */
    public static final int LEVEL_ROOT = 1;
    public static final int LEVEL_EXPRESSION = 2;
    public static final int INPUT_ROOT = 1;
    public static final int INPUT_EXPRESSION = 2;
    /**
     * Read only by parse: 2 starts at the expression level and any other value at the root level.
     * The factory sets it without range checking.
     */
    protected int startLevel;

    /**
     * Uses the root start level with the expression-capable recognizer.
     */
    public static PlsqlSyntaxRecognizer newRecognizer() {
        return newRecognizer(1, 2);
    }

    /**
     * depthLevel 2 creates an ExpressionRecognizer and any other value a RootRecognizer.
     * startLevel is stored as given, so newRecognizer(2, 1) yields a RootRecognizer that parse
     * starts at the expression level.
     */
    public static PlsqlSyntaxRecognizer newRecognizer(int startLevel, int depthLevel) {
        PlsqlSyntaxRecognizer recognizer;
        switch (depthLevel) {
            case 2:
                recognizer = new ExpressionRecognizer();
                break;
            default:
                recognizer = new RootRecognizer();
                break;
        }
        recognizer.startLevel = startLevel;
        return recognizer;
    }

    /**
     * Codes from 1000 up count as keywords, plus 55, which isLiteralToken also accepts.
     * handleExpInner tests literals first and so treats 55 as a literal, while handleName accepts
     * it as a name.
     */
    public static final boolean isKeywordToken(int token) {
        return 1000 <= token || token == 55;
    }

    public static final boolean isLiteralToken(int token) {
        return 51 <= token && token <= 55;
    }

    /**
     * 100 and 111 are also infix operators, and position decides their role: handleExpMiddle tests
     * this at the start of an operand, and handleExpOuter tests isInfixOperator after one.
     */
    public static final boolean isPrefixOperator(int token) {
        switch (token) {
            case 100:
            case 1096:
            case 111:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only 125; handleExpMiddle accepts at most one per operand.
     */
    public static final boolean isSuffixOperator(int token) {
        return token == 125;
    }

    /**
     * The two keyword codes here, 1002 and 1108, are sent by handleExpOuter to handleInfixKeyword,
     * which parses them as plain infix operators; 1002 instead ends the expression when AND is not
     * allowed.
     */
    public static final boolean isInfixOperator(int token) {
        switch (token) {
            case 1002:
            case 1108:
            case 100:
            case 103:
            case 108:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
                return true;
            default:
                return false;
        }
    }

    /**
     * These four are the operators that handleInfixKeyword parses with their own operand shapes
     * rather than as plain infix operators.
     */
    public static final boolean isSpecialOperator(int token) {
        switch (token) {
            case 1011:
            case 1065:
            case 1074:
            case 1078:
                return true;
            default:
                return false;
        }
    }

    /**
     * 55 is the one code below 1000 in this set.
     */
    public static final boolean isExpressionStatementPrefix(int token) {
        switch (token) {
            case 55:
            case 1020:
            case 1058:
            case 1124:
            case 1131:
            case 1138:
                return true;
            default:
                return false;
        }
    }

    /**
     * parse uses this to start a SQL expression at the expression level, optionalNonsqlName to
     * keep these tokens from being read as aliases, and the 1165 suffix clause to choose a bare
     * statement. Only 1068 and 1140 get full parsers in parseSqlExpression; the others go to the
     * unparsed form.
     */
    public static final boolean isSqlStatementPrefix(int token) {
        switch (token) {
            case 1024:
            case 1028:
            case 1037:
            case 1052:
            case 1068:
            case 1080:
            case 1105:
            case 1133:
            case 1140:
            case 1167:
                return true;
            default:
                return false;
        }
    }

    /**
     * Consumes an identifier (11) whose text equals either string, ignoring case; in every other
     * case it falls through to nextToken(11), the ordinary expectation of an identifier.
     */
    protected final void nextTokenIdentifier(String id, String alternativeId) {
        if (this.curToken == 11) {
            curTokenToString();
            if (curTokenToString().equalsIgnoreCase(id) || curTokenToString().equalsIgnoreCase(alternativeId)) {
                skipToken();
                return;
            }
        }
        nextToken(11);
    }

    /**
     * Same check against a single spelling.
     */
    protected final void nextTokenIdentifier(String id) {
        if (this.curToken == 11) {
            curTokenToString();
            if (curTokenToString().equalsIgnoreCase(id)) {
                skipToken();
                return;
            }
        }
        nextToken(11);
    }

    /**
     * Consumes and returns true only for an identifier token (11) whose text matches ignoring
     * case, so returning matches RETURNING. Keyword tokens never match because only token 11 is
     * compared, and nothing is consumed on false.
     */
    protected final boolean optionalTokenIdentifier(String id) {
        if (this.curToken == 11) {
            curTokenToString();
            if (curTokenToString().equalsIgnoreCase(id)) {
                skipToken();
                return true;
            }
        }
        return false;
    }

    /**
     * Any keyword is accepted as a name; otherwise an identifier is required through
     * nextToken(11).
     */
    protected final void handleName() {
        if (isKeywordToken(this.curToken)) {
            skipToken();
        } else {
            nextToken(11);
        }
    }

    /**
     * Optional form that returns whether a keyword or identifier was consumed.
     */
    protected final boolean optionalName() {
        if (isKeywordToken(this.curToken)) {
            skipToken();
            return true;
        }
        return optionalToken(11);
    }

    /**
     * Closes the current node on a keyword, or else on a required identifier.
     */
    protected final void finishName() {
        if (isKeywordToken(this.curToken)) {
            finishToken();
        } else {
            finishToken(11);
        }
    }

    /**
     * Opens a quiet SCHEMA_NAME node (1003) and, while the token after the current one is 102,
     * consumes a name and the 102; the last part closes the node. For a 102 b 102 c the loop runs
     * twice and finishName ends on c. A token that is neither an identifier nor a keyword opens no
     * node and is only expected as 11.
     */
    protected final void parseSchemaName() {
        if (this.curToken == 11 || isKeywordToken(this.curToken)) {
            startQuiet(1003);
            while (peekToken() == 102) {
                handleName();
                nextToken(102);
            }
            finishName();
            return;
        }
        nextToken(11);
    }

    /**
     * Turns a single identifier or keyword into a quiet SIMPLE_NAME node (1002).
     */
    protected final void parseSimpleName() {
        if (this.curToken == 11 || isKeywordToken(this.curToken)) {
            startQuiet(1002);
            finishToken();
            return;
        }
        nextToken(11);
    }

    protected abstract void parseExpression();

    protected abstract void parseRoot();

    protected abstract void parseSqlExpression();

    /**
     * Opens a quiet ROOT node (10), labelled PL/SQL, which the final finishInherit closes. At the
     * expression level, a SQL statement opener is wrapped in an EXPRESSION node (600) before
     * parseSqlExpression adds its own SQL node; in ExpressionRecognizer the other branch gets its
     * 600 node from parseExpression itself.
     */
    @Override
    public void parse() {
        startQuiet(10);
        setContextString("PL/SQL");
        switch (this.startLevel) {
            case 2:
                if (isSqlStatementPrefix(this.curToken)) {
                    start(600);
                    parseSqlExpression();
                    finishInherit();
                    break;
                } else {
                    parseExpression();
                    break;
                }
            default:
                parseRoot();
                break;
        }
        finishInherit();
    }

    /**
     * Configures the PlsqlLexer to skip comments before returning it.
     */
    @Override
    public Lexer instantiatePreferredLexer() {
        PlsqlLexer lexer = new PlsqlLexer();
        lexer.setSkipComments(true);
        return lexer;
    }

    /**
     * Maps the expected token to a resource key suffix through two switches, the second holding
     * the keyword codes, then reports the looked-up message, so 104 gives
     * PPARSER_ERROR_EXPECTING_LPAREN. A code with no case, such as 1011, reports a fixed text with
     * the raw number and does no lookup, so a new expected token needs both a case here and a
     * matching resource key.
     */
    @Override
    protected void errorExpecting(int token) {
        String suffix = null;
        switch (token) {
            case 11:
                suffix = "IDENTIFIER";
                break;
            case 51:
                suffix = "INT_LITERAL";
                break;
            case 55:
                suffix = "KW_NULL";
                break;
            case 104:
                suffix = "LPAREN";
                break;
            case 105:
                suffix = "RPAREN";
                break;
            case 107:
                suffix = "COMMA";
                break;
            case 110:
                suffix = "SEMI";
                break;
            case 117:
                suffix = "RLABEL";
                break;
            case 118:
                suffix = "RANGE";
                break;
            default:
                switch (token) {
                    case 1002:
                        suffix = "KW_AND";
                        break;
                    case 1016:
                        suffix = "KW_BY";
                        break;
                    case 1022:
                        suffix = "KW_COLLECT";
                        break;
                    case 1031:
                        suffix = "KW_CURSOR";
                        break;
                    case 1044:
                        suffix = "KW_END";
                        break;
                    case 1056:
                        suffix = "KW_FROM";
                        break;
                    case 1065:
                        suffix = "KW_IN";
                        break;
                    case 1068:
                        suffix = "KW_INSERT";
                        break;
                    case 1073:
                        suffix = "KW_INTO";
                        break;
                    case 1074:
                        suffix = "KW_IS";
                        break;
                    case 1082:
                        suffix = "KW_LOOP";
                        break;
                    case 1140:
                        suffix = "KW_SELECT";
                        break;
                    case 1157:
                        suffix = "KW_THEN";
                        break;
                    case 1163:
                        suffix = "KW_TYPE";
                        break;
                    case 1171:
                        suffix = "KW_VALUES";
                        break;
                    case 1176:
                        suffix = "KW_WHEN";
                        break;
                    case 1180:
                        suffix = "KW_WITH";
                        break;
                    default:
                        reportSyntaxError(new StringBuffer().append("Missing parser resource: expecting-").append(token).toString());
                        return;
                }
        }
        String expecting = AbstractSyntaxRecognizer.resources.getString(new StringBuffer().append("PPARSER_ERROR_EXPECTING_").append(suffix).toString());
        reportSyntaxError(expecting);
    }

    /**
     * Instance hook that delegates to the static table.
     */
    @Override
    public String _codeToString(int code) {
        return codeToString(code);
    }

    /**
     * Names syntax node codes for display, and any code without a case yields unknown plus the
     * number, e.g. 999 gives unknown 999. Here 1002 and 1003 are node codes, separate from the
     * token codes of the same values that errorExpecting handles.
     */
    public static String codeToString(int code) {
        switch (code) {
            case 10:
                return "SYNTAX_ROOT";
            case 25:
                return "SYNTAX_PLSQL_ROOT";
            case 110:
                return "SYNTAX_PACKAGE";
            case 140:
                return "SYNTAX_PROCEDURE";
            case 150:
                return "SYNTAX_FUNCTION";
            case 155:
                return "SYNTAX_PARAMETER_LIST";
            case 156:
                return "SYNTAX_PARAMETER";
            case 200:
                return "SYNTAX_BLOCK";
            case 250:
                return "SYNTAX_EXCEPTION_HANDLER";
            case 300:
                return "SYNTAX_STATEMENT";
            case 301:
                return "SYNTAX_UNPARSED_STMT";
            case 302:
                return "SYNTAX_UNPARSED_LOOP";
            case 311:
                return "SYNTAX_BLOCK_STATEMENT";
            case 312:
                return "SYNTAX_LOOP_STATEMENT";
            case 313:
                return "SYNTAX_EXP_STATEMENT";
            case 330:
                return "SYNTAX_IF_STATEMENT";
            case 331:
                return "SYNTAX_ELSIF_CLAUSE";
            case 332:
                return "SYNTAX_ELSE_CLAUSE";
            case 350:
                return "SYNTAX_LOOP";
            case 351:
                return "SYNTAX_WHILE_LOOP";
            case 352:
                return "SYNTAX_FOR_LOOP";
            case 510:
                return "SYNTAX_TYPE_DECL  ";
            case 511:
                return "SYNTAX_TYPE_TABLE_DECL";
            case 514:
                return "SYNTAX_TYPE_VARRAY_DECL";
            case 550:
                return "SYNTAX_ITEM_DECL  ";
            case 551:
                return "SYNTAX_CURSOR_DECL";
            case 600:
                return "SYNTAX_EXPRESSION";
            case 601:
                return "SYNTAX_UNPARSED_EXPRESSION";
            case 610:
                return "SYNTAX_PAREN_EXPRESSION";
            case 630:
                return "SYNTAX_SQL_EXPRESSION";
            case 631:
                return "SYNTAX_SELECT_EXPRESSION";
            case 632:
                return "SYNTAX_INSERT_EXPRESSION";
            case 711:
                return "SYNTAX_PREFIX_OPERATOR";
            case 712:
                return "SYNTAX_INFIX_OPERATOR";
            case 713:
                return "SYNTAX_SPECIAL_OPERATOR";
            case 714:
                return "SYNTAX_POSTFIX_OPERATOR";
            case 720:
                return "SYNTAX_EXP_OUTER";
            case 730:
                return "SYNTAX_EXP_MIDDLE";
            case 740:
                return "SYNTAX_EXP_INNER";
            case 750:
                return "SYNTAX_PRIMARY";
            case 752:
                return "SYNTAX_PRIMARY_NAME";
            case 753:
                return "SYNTAX_LITERAL";
            case 760:
                return "SYNTAX_ARGUMENTS";
            case 1001:
                return "SYNTAX_LABEL";
            case 1002:
                return "SYNTAX_SIMPLE_NAME";
            case 1003:
                return "SYNTAX_SCHEMA_NAME";
            case 1010:
                return "SYNTAX_DATATYPE";
            default:
                return new StringBuffer().append("unknown ").append(code).toString();
        }
    }

    /**
     * Looked up once from the shared resources when the class initializes.
     */
    static final String SYNTAXERR_NOT_A_DATA_TYPE = AbstractSyntaxRecognizer.resources.getString("PPARSER_ERROR_NOT_A_DATA_TYPE");
}
