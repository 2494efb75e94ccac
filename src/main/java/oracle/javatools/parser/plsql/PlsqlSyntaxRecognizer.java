/*
 * Abstract base for the PL/SQL recognizers. The static factory picks ExpressionRecognizer or
 * RootRecognizer by input kind and stores a start level, and parse() reads that level to choose
 * between whole-input recognition and a single SQL or PL/SQL expression. Static predicates sort
 * tokens into keywords, literals and operator classes for the subclasses' expression parsing. The
 * name helpers accept keywords wherever a name is expected. errorExpecting turns an expected token
 * into a localized message.
 */
package oracle.javatools.parser.plsql;

import oracle.javatools.parser.AbstractSyntaxRecognizer;
import oracle.javatools.parser.Lexer;

/**
 * Base syntax recognizer for PL/SQL.
 */
public abstract class PlsqlSyntaxRecognizer extends AbstractSyntaxRecognizer implements PlsqlSyntaxCodes, PlsqlTokens
	{
	/**
	 * Values for startLevel; parse() tests only LEVEL_EXPRESSION, and every other value leads to
	 * parseRoot.
	 */
	public static final int LEVEL_ROOT = 1;
	public static final int LEVEL_EXPRESSION = 2;
	
	/**
	 * Values for the factory's input argument; only INPUT_EXPRESSION selects ExpressionRecognizer,
	 * and any other value gives RootRecognizer.
	 */
	public static final int INPUT_ROOT = 1;
	public static final int INPUT_EXPRESSION = 2;
	
	/**
	 * Level at which {@link #parse()} starts recognition.
	 */
	protected int startLevel;
	
	
	public static PlsqlSyntaxRecognizer newRecognizer()
		{
		// Builds the expression-capable subclass but starts it at root level, so parse() calls
		// parseRoot.
		return newRecognizer(LEVEL_ROOT, INPUT_EXPRESSION);
		}

	public static PlsqlSyntaxRecognizer newRecognizer(int level, int input)
		{
		PlsqlSyntaxRecognizer recognizer;
		switch (input)
			{
			case INPUT_EXPRESSION:
				recognizer = new ExpressionRecognizer();
				break;
			default:
				recognizer = new RootRecognizer();
				break;
			}
		// parse() reads startLevel, so it is set here, before the caller can start recognition.
		recognizer.startLevel=level;
		return recognizer;
		}

	public static final boolean isKeywordToken(int token)
		{
		// KW_NULL is also the top of the literal range in isLiteralToken, so NULL passes both
		// tests. A caller that checks for a keyword first will therefore take NULL as a name.
		return (token>=1000)||(token==KW_NULL);
		}

	public static final boolean isLiteralToken(int token)
		{
		// An inclusive range, which relies on the literal tokens being numbered contiguously from
		// INT_LITERAL up to KW_NULL.
		return token>=INT_LITERAL && token<=KW_NULL;
		}

	/**
	 * True for prefix unary operators.
	 */
	public static final boolean isPrefixOperator(int token)
		{
		switch(token)
			{
			case TK_PLUS:
			case TK_MINUS:
			// TK_PLUS and TK_MINUS also appear among infix operators, so their role depends on position.
			case TKKW_NOT:
				return true;
			default:
				return false;
			}			
		}

	public static final boolean isSuffixOperator(int token)
		{
		// Only TK_OUTERJOIN counts as a postfix operator; ExpressionRecognizer.handleExpMiddle
		// accepts at most one, after the operand.
		switch(token)
			{
			case TK_OUTERJOIN:
				return true;
			default:
				return false;
			}			
		}

	public static final boolean isInfixOperator(int token)
		{
		// KW_AND and TKKW_OR are included here, so handleExpOuter has to test for them separately
		// to stop a between bound before them.
		switch(token)
			{
			case TK_PLUS:
			case TK_DIV:
			case TK_MUL:
			case TK_MINUS:
			case TK_ASG:
			case TK_ASSOC:
			case TK_CONCAT:
			case TK_EXPONENT:
			case TK_EQ:
			case TK_LT:
			case TK_GT:
			case TK_NE:
			case TK_LE:
			case TK_GE:
			case KW_AND:
			case TKKW_OR:
				return true;
			default:
				return false;
			}			
		}

	public static final boolean isSpecialOperator(int token)
		{
		// Each of these has its own parse after the keyword in
		// ExpressionRecognizer.handleInfixKeyword. A TKKW_NOT before one is consumed there, not
		// listed here.
		switch(token)
			{
			case TKKW_BETWEEN:
			case KW_IN:
			case KW_IS:
			case TKKW_LIKE:
				return true;			
			default:
				return false;
			}			
		}

	public static final boolean isExpressionStatementPrefix(int token)
		{
		// Tokens that open a statement parsed as an expression; KW_NULL is one of them.
		switch(token)
			{
			case KW_NULL:
			case TKKW_CLOSE:
			case TKKW_GOTO:
			case TKKW_RAISE:
			case TKKW_RETURN:
			case TKKW_SAVEPOINT:
				return true;
			}			
		return false;
		}
	
	public static final boolean isSqlStatementPrefix(int token)
		{
		// parse() sends input that starts with one of these to parseSqlExpression, and
		// optionalNonsqlName refuses them as aliases.
		switch(token)
			{
			case TKKW_COMMIT:
			case TKKW_CREATE:
			case TKKW_DELETE:
			case TKKW_FETCH:
			case KW_INSERT:
			case TKKW_LOCK:
			case TKKW_OPEN:
			case TKKW_ROLLBACK:
			case KW_SELECT:
			case TKKW_UPDATE:
				return true;
			}			
		return false;
		}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// RECOGNITION METHODS
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	protected final void nextTokenIdentifier(String n1, String n2)
		{
		if (curToken == IDENTIFIER)
			{
			String ident = curTokenToString();
			// The match ignores case, so select and SELECT both match either name. On no match the
			// outcome is left to nextToken(IDENTIFIER).
			if (curTokenToString().equalsIgnoreCase(n1) || curTokenToString().equalsIgnoreCase(n2))
				{
				skipToken();
				return;
				}
			}
		nextToken(IDENTIFIER);
		}
	
	protected final void nextTokenIdentifier(String name)
		{
		if (curToken == IDENTIFIER)
			{
			String ident = curTokenToString();
			if (curTokenToString().equalsIgnoreCase(name))
				{
				skipToken();
				return;
				}
			}
		nextToken(IDENTIFIER);
		}
	
	protected final boolean optionalTokenIdentifier(String name)
		{
		// Returns false without consuming anything when the current token is not the named
		// identifier; parseSqlInsertExpression uses it to detect RETURNING.
		if (curToken == IDENTIFIER)
			{
			String ident = curTokenToString();
			if (curTokenToString().equalsIgnoreCase(name))
				{
				skipToken();
				return true;
				}
			}
		return false;
		}
	
	protected final void handleName()
		{
		// Any keyword is consumed as a name; for everything else an IDENTIFIER is required.
		if (isKeywordToken(curToken))
			skipToken();
		else
			nextToken(IDENTIFIER);
		}

	protected final boolean optionalName()
		{
		// Unlike handleName, a token that is neither a keyword nor an identifier is left in place
		// and false is returned.
		if (isKeywordToken(curToken))
			{
			skipToken();
			return true;
			}
		else
			return optionalToken(IDENTIFIER);
		}

	protected final void finishName()
		{
		if (isKeywordToken(curToken))
			finishToken();
		else
			finishToken(IDENTIFIER);
		}

	/**
	 * Names and keywords are both accepted; each part before a TK_DOT separator is consumed with it,
	 * and the last part ends the node.
	 */
	protected final void parseSchemaName()
		{
		// Worked example for a.b.c: peekToken sees TK_DOT, so a and its dot are consumed; the same
		// happens for b; then the peek is not a dot, and finishName ends the node on c.
		if (curToken == IDENTIFIER || isKeywordToken(curToken))
			{
			startQuiet(SYNTAX_SCHEMA_NAME);
			while(peekToken() == TK_DOT)
				{
				handleName();
				nextToken(TK_DOT);
				}
			finishName();
			}
		else
			nextToken(IDENTIFIER);
		}

	protected final void parseSimpleName()
		{
		if (curToken == IDENTIFIER || isKeywordToken(curToken))
			{
			// The node covers just the current token.
			startQuiet(SYNTAX_SIMPLE_NAME);
			finishToken();
			}
		else
			nextToken(IDENTIFIER);
		}

	protected abstract void parseSqlExpression();

	protected abstract void parseExpression();
	
	protected abstract void parseRoot();

	/// Recognizes the input starting from the configured start level
	@Override
	public void parse()
		{
		// A quiet root node wraps whatever is recognized; the finishInherit at the end closes it.
		startQuiet(SYNTAX_ROOT);
		setContextString("PL/SQL");
		switch(startLevel)
			{
			case LEVEL_EXPRESSION:
				// A SQL statement gets an extra SYNTAX_EXPRESSION node, so both branches leave an
				// expression node directly under the root; parseExpression opens that node itself.
				if (isSqlStatementPrefix(curToken))
					{
					start(SYNTAX_EXPRESSION);
					parseSqlExpression();
					finishInherit();
					}
				else
					parseExpression();
				break;
			// LEVEL_ROOT and any unrecognized start level both come here.
			default:
				parseRoot();
				break;
			}			
		finishInherit();
		}

	public Lexer instantiatePreferredLexer()
		{
		PlsqlLexer lexer = new PlsqlLexer();
		lexer.setSkipComments(true);
		return lexer;
		}
	
	@Override
	protected void errorExpecting(int token)
		{
		Object expectedToken = null;
		String sResid = null;
		// Each listed token maps to a resource-key suffix, e.g. KW_FROM gives
		// PPARSER_ERROR_EXPECTING_KW_FROM. A token not listed gets a fixed message that shows its
		// numeric code.
		switch(token)
			{
			case KW_LOOP:
				sResid = "KW_LOOP";
				break;			
			case KW_END:
				sResid = "KW_END";
				break;			
			case KW_CURSOR:
				sResid = "KW_CURSOR";
				break;			
			case KW_FROM:
				sResid = "KW_FROM";
				break;			
			case KW_INTO:
				sResid = "KW_INTO";
				break;			
			case KW_BY:
				sResid = "KW_BY";
				break;			
			case KW_TYPE:
				sResid = "KW_TYPE";
				break;			
			case LPAREN:
				sResid = "LPAREN";
				break;			
			case RPAREN:
				sResid = "RPAREN";
				break;			
			case COMMA:
				sResid = "COMMA";
				break;			
			case SEMI:
				sResid = "SEMI";
				break;			
			case IDENTIFIER:
				sResid = "IDENTIFIER";
				break;			
			case KW_IN:
				sResid = "KW_IN";
				break;			
			case KW_IS:
				sResid = "KW_IS";
				break;			
			case KW_THEN:
				sResid = "KW_THEN";
				break;			
			case KW_WHEN:
				sResid = "KW_WHEN";
				break;			
			case KW_AND:
				sResid = "KW_AND";
				break;			
			case KW_INSERT:
				sResid = "KW_INSERT";
				break;			
			case KW_VALUES:
				sResid = "KW_VALUES";
				break;			
			case KW_SELECT:
				sResid = "KW_SELECT";
				break;			
			case KW_WITH:
				sResid = "KW_WITH";
				break;			
			case RLABEL:
				sResid = "RLABEL";
				break;			
			case KW_COLLECT:
				sResid = "KW_COLLECT";
				break;			
			case RANGE:
				sResid = "RANGE";
				break;			
			case KW_NULL:
				sResid = "KW_NULL";
				break;			
			case INT_LITERAL:
				sResid = "INT_LITERAL";
				break;			
			default:
				// Returning here keeps the resource lookup below from running with no key suffix.
				reportSyntaxError("Missing parser resource: expecting-"+token);
				return;
			}
		reportSyntaxError(resources.getString("PPARSER_ERROR_EXPECTING_" + sResid));
		}

  /**
   * Convenience method to return debugging information on a syntax symbol code
   * @param code syntax code
   * @return name of the code
   */
  public String _codeToString(int code)
    {
    return codeToString(code);
    }

  /**
   * Convenience method to return debugging information on a syntax symbol code
   * @param code syntax code
   * @return name of the code
   */
  public static String codeToString(int code)
    {
    // Codes not listed come back as "unknown " followed by the number, e.g. "unknown 999".
    switch(code)
      {
      case SYNTAX_ROOT:
        return "SYNTAX_ROOT";
      case SYNTAX_PLSQL_ROOT:
        return "SYNTAX_PLSQL_ROOT";
      case SYNTAX_PACKAGE:
        return "SYNTAX_PACKAGE";
      case SYNTAX_PROCEDURE:
        return "SYNTAX_PROCEDURE";
      case SYNTAX_FUNCTION:
        return "SYNTAX_FUNCTION";
      case SYNTAX_PARAMETER_LIST:
        return "SYNTAX_PARAMETER_LIST";
      case SYNTAX_PARAMETER:
        return "SYNTAX_PARAMETER";
      case SYNTAX_BLOCK:
        return "SYNTAX_BLOCK";
      case SYNTAX_EXCEPTION_HANDLER:
        return "SYNTAX_EXCEPTION_HANDLER";
      case SYNTAX_STATEMENT:
        return "SYNTAX_STATEMENT";
      case SYNTAX_UNPARSED_STMT:
        return "SYNTAX_UNPARSED_STMT";
      case SYNTAX_UNPARSED_LOOP:
        return "SYNTAX_UNPARSED_LOOP";
      case SYNTAX_BLOCK_STATEMENT:
        return "SYNTAX_BLOCK_STATEMENT";
      case SYNTAX_LOOP_STATEMENT:
        return "SYNTAX_LOOP_STATEMENT";
      case SYNTAX_EXP_STATEMENT:
        return "SYNTAX_EXP_STATEMENT";
      case SYNTAX_IF_STATEMENT:
        return "SYNTAX_IF_STATEMENT";
      case SYNTAX_ELSIF_CLAUSE:
        return "SYNTAX_ELSIF_CLAUSE";
      case SYNTAX_ELSE_CLAUSE:
        return "SYNTAX_ELSE_CLAUSE";
      case SYNTAX_LOOP:
        return "SYNTAX_LOOP";
      case SYNTAX_WHILE_LOOP:
        return "SYNTAX_WHILE_LOOP";
      case SYNTAX_FOR_LOOP:
        return "SYNTAX_FOR_LOOP";
        case SYNTAX_TYPE_DECL:
          return "SYNTAX_TYPE_DECL  ";
      case SYNTAX_TYPE_TABLE_DECL:
        return "SYNTAX_TYPE_TABLE_DECL";
        case SYNTAX_TYPE_VARRAY_DECL:
          return "SYNTAX_TYPE_VARRAY_DECL";
        case SYNTAX_ITEM_DECL:
          return "SYNTAX_ITEM_DECL  ";
          case SYNTAX_CURSOR_DECL:
            return "SYNTAX_CURSOR_DECL";
      case SYNTAX_EXPRESSION:
        return "SYNTAX_EXPRESSION";
      case SYNTAX_UNPARSED_EXPRESSION:
        return "SYNTAX_UNPARSED_EXPRESSION";
      case SYNTAX_PAREN_EXPRESSION:
        return "SYNTAX_PAREN_EXPRESSION";
      case SYNTAX_SQL_EXPRESSION:
        return "SYNTAX_SQL_EXPRESSION";
      case SYNTAX_SELECT_EXPRESSION:
        return "SYNTAX_SELECT_EXPRESSION";
      case SYNTAX_INSERT_EXPRESSION:
        return "SYNTAX_INSERT_EXPRESSION";
      case SYNTAX_PREFIX_OPERATOR:
        return "SYNTAX_PREFIX_OPERATOR";
      case SYNTAX_INFIX_OPERATOR:
        return "SYNTAX_INFIX_OPERATOR";
      case SYNTAX_SPECIAL_OPERATOR:
        return "SYNTAX_SPECIAL_OPERATOR";
      case SYNTAX_POSTFIX_OPERATOR:
        return "SYNTAX_POSTFIX_OPERATOR";
        case SYNTAX_EXP_OUTER:
          return "SYNTAX_EXP_OUTER";
        case SYNTAX_EXP_MIDDLE:
          return "SYNTAX_EXP_MIDDLE";
        case SYNTAX_EXP_INNER:
          return "SYNTAX_EXP_INNER";
        case SYNTAX_PRIMARY:
          return "SYNTAX_PRIMARY";
        case SYNTAX_PRIMARY_NAME:
          return "SYNTAX_PRIMARY_NAME";
        case SYNTAX_LITERAL:
          return "SYNTAX_LITERAL";
        case SYNTAX_ARGUMENTS:
          return "SYNTAX_ARGUMENTS";
      case SYNTAX_LABEL:
        return "SYNTAX_LABEL";
        case SYNTAX_SIMPLE_NAME:
          return "SYNTAX_SIMPLE_NAME";
        case SYNTAX_SCHEMA_NAME:
            return "SYNTAX_SCHEMA_NAME";
        case SYNTAX_DATATYPE:
            return "SYNTAX_DATATYPE";
        }

      return "unknown "+code;
    }

	/**
	 * Looked up once, when the class is initialized, from the same resources used for the
	 * expecting messages.
	 */
	static final String SYNTAXERR_NOT_A_DATA_TYPE = resources.getString("PPARSER_ERROR_NOT_A_DATA_TYPE");
	}
