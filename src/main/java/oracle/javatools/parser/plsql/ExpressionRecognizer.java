package oracle.javatools.parser.plsql;

// Recognizes an SQL/PLSQL expression
class ExpressionRecognizer extends RootRecognizer
{
	/**
	 * A keyword that does not start an SQL statement may serve as an optional name, such as a
	 * column alias; otherwise only a plain identifier is taken.
	 */
	final void optionalNonsqlName()
	{
		if (isKeywordToken(curToken) && !isSqlStatementPrefix(curToken))
		{
			// Keywords that start a following clause are not taken as names
			switch(curToken)
			{
			case TKKW_BULK:
			case TKKW_CONNECT:
			case TKKW_FOR:
			case KW_FROM:
			case TKKW_GROUP:
			case TKKW_HAVING:
			case TKKW_INTERSECT:
			case KW_INTO:
			case TKKW_MINUS:
			case TKKW_ORDER:
			case TKKW_START:
			case TKKW_UNION:
			case KW_VALUES:
			case TKKW_WHERE:
				return;
			}
			optionalName();
		}
		else
		{
			optionalToken(IDENTIFIER);
		}
	}

	final void handleNameList()
	{
		parseSchemaName();
		while(curToken == COMMA)
		{
			skipToken();
			parseSchemaName();
		}
	}

	/**
	 * Comma-separated expressions with no aliases; at least one expression is always parsed.
	 */
	final void handleExpressionList()
	{
		handleExpressionList(false);
	}

	/**
	 * Parses one or more comma-separated expressions; with allowAlias each may be followed by
	 * token TKKW_AS and a name, or by a bare alias.
	 */
	final void handleExpressionList(boolean allowAlias)
	{
		while(true)
		{
			parseExpression();
			if (allowAlias)
			{
				if (curToken == TKKW_AS)
				{
					skipToken();
					handleName();
				}
				else
					optionalNonsqlName();
			}
			// Any token other than a comma ends the list and is left for the caller.
			if (curToken != COMMA)
			{
				return;
			}
			skipToken();
		}
	}

	/**
	 * Each entry is an expression with optional tokens TKKW_ASC and TKKW_DESC, then an optional KW_NULL
	 * followed by a required name.
	 */
	final void handleSqlOrderByList()
	{
		while(true)
		{
			parseExpression();
			optionalToken(TKKW_ASC);
			optionalToken(TKKW_DESC);
			if (optionalToken(KW_NULL))
				handleName();
			if (curToken != COMMA)
			{
				return;
			}
			skipToken();
		}
	}

	/**
	 * Only "()" skips the list, so "( , )" still reports an error from the expression parser.
	 */
	final void parseArguments()
	{
		start(SYNTAX_ARGUMENTS);
		nextToken(LPAREN);
		setDataValue(LPAREN);
		if (curToken != RPAREN)
			handleExpressionList();
		finishToken(RPAREN);
	}		

	/**
	 * Accepts up to three name parts, each taken only when peekToken shows the matching separator
	 * right after it.
	 */
	final void parsePrimaryName()
	{
		start(SYNTAX_PRIMARY_NAME);
		if (isKeywordToken(curToken))
		{
			switch(curToken)
			{
			// These two keywords stand alone as a complete primary name.
			case TKKW_MAX:
			case TKKW_MIN:
				finishToken();
				return;
			}
		}
		optionalToken(TK_COLON);
		// Each qualifier is a name followed by its separator token
		if (peekToken() == TK_COLON)
		{
			handleName();
			skipToken();
		}
		if (peekToken() == TK_DOT)
		{
			handleName();
			skipToken();
		}
		if (peekToken() == TK_ATTRIBUTE)
		{
			handleName();
			skipToken();
			finishToken();
		}
		else
		{
			finishToken();
		}
	}		

	/**
	 * Parses the innermost operand: a parenthesized expression, a literal, a name with call
	 * arguments, or a keyword applied to a parenthesized expression.
	 */
	final void handleExpInner()
	{
		if (curToken == LPAREN)
		{
			parseParenExpression();
		}
		else if (curToken == TKKW_EXISTS)
		{
			start(SYNTAX_PRIMARY);
			setDataValue(curToken);
			start(SYNTAX_PRIMARY_NAME);
			finishToken(); // keyword 
			parseParenExpression();
			finishInherit();
		}
		else
		{
			start(SYNTAX_PRIMARY);
			setDataValue(curToken);
			if(isLiteralToken(curToken))
			{
				start(SYNTAX_LITERAL);
				setDataValue(curToken);
				finishToken();
			}
			else if (curToken == TKKW_SQL)
			{
				start(SYNTAX_PRIMARY_NAME);
				// Both the name and the TK_ATTRIBUTE separator are consumed here before looking for
				// arguments.
				if (peekToken() == TK_ATTRIBUTE)
				{ 
					skipToken();
					skipToken();
				}
				if (peekToken() == LPAREN)
				{
					skipToken();
					parseArguments();
					finishInherit();
				} else
					finishToken();
			} else
			{
				parsePrimaryName();
				// Repeated argument lists are accepted, so "f(1)(2)" chains calls.
				while(curToken == LPAREN)
					parseArguments();
				// A TK_DOT after the primary continues with another operand, recursing for each
				// further part.
				if (curToken == TK_DOT)
				{
					skipToken();
					handleExpInner();
				}
			}
			
			finishInherit();
		}
	}

	/**
	 * Prefix operators nest by recursion, so "- - x" yields two prefix nodes; at most one suffix
	 * operator follows.
	 */
	final void handleExpMiddle()
	{
		if (isPrefixOperator(curToken))
		{
			start(SYNTAX_PREFIX_OPERATOR);
			setDataValue(curToken);
			finishToken();
			handleExpMiddle(); // Recursive
		}
		else
		{
			handleExpInner();
			if (isSuffixOperator(curToken))
			{
				start(SYNTAX_POSTFIX_OPERATOR);
				setDataValue(curToken);
				finishToken();
			}
		}			
	}

	final void handleInfixDefault()
	{
		start(SYNTAX_INFIX_OPERATOR);
		setDataValue(curToken);
		finishToken();
		handleExpMiddle();
	}		

	/**
	 * Handles keyword operators; negation by token TKKW_NOT is recorded as a negative data value, so
	 * consumers must check the sign.
	 */
	final void handleInfixKeyword()
	{
		switch(curToken)
		{
		case KW_AND:
		case TKKW_OR:
			handleInfixDefault();
			return;
		case KW_IS:
			start(SYNTAX_SPECIAL_OPERATOR);
			skipToken();
			// For "IS NOT NULL" the stored value is -KW_IS.
			setDataValue(optionalToken(TKKW_NOT) ? -KW_IS : KW_IS);
			finishToken(KW_NULL);
			return;
		default:
			start(SYNTAX_SPECIAL_OPERATOR);
			boolean bNegate = optionalToken(TKKW_NOT);
			int errval = bNegate ? -curToken : curToken;
			setDataValue(bNegate ? -curToken : curToken);
			switch (curToken)
			{ 
			// Both bounds are parsed with AND disabled, so neither the AND that separates the
			// bounds nor an AND or OR after the upper bound is taken into a bound.
			case TKKW_BETWEEN:
				skipToken();
				start(SYNTAX_EXPRESSION);
				handleExpOuter(false);
				finishInherit();
				nextToken(KW_AND);
				start(SYNTAX_EXPRESSION);
				handleExpOuter(false);
				finishInherit();
				finishInherit();
				break;
			case KW_IN:
				finishToken();
				parseParenExpression();
				break;
			case TKKW_LIKE:
				finishToken();
				handleExpOuter();
				break;
			}
			return;
		}
	}		
		
	/**
	 * Parses an operand followed by any run of infix or special operators, left to right, with no
	 * precedence levels. Without andAllowed the run stops at AND and OR, as a between bound does.
	 */
	final void handleExpOuter(boolean andAllowed)
	{
		handleExpMiddle();
		while(isInfixOperator(curToken) || isSpecialOperator(curToken) || curToken == TKKW_NOT)
		{
			if (!isKeywordToken(curToken))
			{
				handleInfixDefault();
				continue;
			}
			else if ((curToken == KW_AND || curToken == TKKW_OR) && !andAllowed)
			{
				break;
			}
			handleInfixKeyword();
		}
	}

	final void handleExpOuter()
	{
		handleExpOuter(true);
	}

	/**
	 * Consumes trailing query clauses in any order and any number until a token outside this
	 * switch appears.
	 */
	final void handleSqlSuffixes()
	{
		while(true)
		{
			switch(curToken)
			{
			case TKKW_CONNECT:
				skipToken();
				nextToken(KW_BY);
				optionalToken(TKKW_PRIOR);
				parseExpression();
				break;
			case TKKW_FOR:
				skipToken();
				nextToken(TKKW_UPDATE);
				if (optionalToken(TKKW_OF))
					handleNameList();
				optionalToken(TKKW_NOWAIT);
				break;
			case TKKW_GROUP:
				skipToken();
				nextToken(KW_BY);
				handleExpressionList();
				break;
			case TKKW_HAVING:
				skipToken();
				parseExpression();
				break;
			case TKKW_INTERSECT:
			case TKKW_MINUS:
				skipToken();
				if (curToken == LPAREN)
					parseParenExpression();
				else
					parseSqlExpression();
				break;
			case TKKW_ORDER:
				skipToken();
				nextToken(KW_BY);
				handleSqlOrderByList();
				break;
			case TKKW_START:
				skipToken();
				nextToken(KW_WITH);
				parseExpression();
				break;
			case TKKW_UNION:
				skipToken();
				optionalToken(TKKW_ALL);
				if (isSqlStatementPrefix(curToken))
					parseSqlExpression();
				else
					parseParenExpression();
				break;
			default:
				return;
			}
		}
	}		

	/**
	 * The select list is skipped when INTO or FROM comes right after the leading options, and a
	 * TK_MUL token stands for the whole list.
	 */
	final void parseSqlSelectExpression()
	{
		start(SYNTAX_SELECT_EXPRESSION);
		nextToken(KW_SELECT);
		optionalToken(TKKW_ALL);
		optionalToken(TKKW_UNIQUE);
		optionalToken(TKKW_DISTINCT);
		if (curToken == TK_MUL)
		{
			start(SYNTAX_SIMPLE_NAME);
			finishToken();
		}
		else if (curToken != KW_INTO && curToken != KW_FROM)
			handleExpressionList(true);

		if (curToken == KW_INTO)
		{
			skipToken();
			handleExpressionList();
		}
		else if (curToken == TKKW_BULK)
		{
			skipToken();
			nextToken(KW_COLLECT);
			nextToken(KW_INTO);
			handleNameList();
		}
		
		// FROM is required; a missing FROM reports an error through errorExpecting.
		nextToken(KW_FROM);
		handleExpressionList(true);
		if (curToken == TKKW_WHERE)
		{
			skipToken();
			parseExpression();
		}
		handleSqlSuffixes();
		finishInherit();
	}

	/**
	 * The target is either a table name, schema-qualified or not, with an optional column list, or
	 * a parenthesized subquery optionally preceded by token TKKW_TABLE.
	 */
	final void parseSqlInsertExpression()
	{
		start(SYNTAX_INSERT_EXPRESSION);
		nextToken(KW_INSERT);
		nextToken(KW_INTO);
		if (curToken == IDENTIFIER)
		{
			parseSchemaName();
			if (curToken == LPAREN)
				parseArguments();
		}
		else
		{
			optionalToken(TKKW_TABLE);
			nextToken(LPAREN);
			parseSqlSelectExpression();
			nextToken(RPAREN);
		}
		// An optional alias is tried only when VALUES does not follow directly.
		if (curToken != KW_VALUES)
			optionalNonsqlName();
		if (curToken == KW_VALUES)
		{
			nextToken(KW_VALUES);
			parseArguments(); // values
		}
		else if (curToken == KW_SELECT)
			parseSqlSelectExpression();

		// RETURNING is matched as an identifier, case-insensitively, and its remainder is left
		// unparsed.
		if (optionalTokenIdentifier("RETURNING"))
			parseUnparsedExpression();
		finishInherit();
	}

	/**
	 * Only SELECT and INSERT get structured parsing; other SQL statements become unparsed
	 * expressions.
	 */
	protected void parseSqlExpression()
	{
		start(SYNTAX_SQL_EXPRESSION);
		switch(curToken)
		{
		case KW_SELECT:
			parseSqlSelectExpression();
			break;
		case KW_INSERT:
			parseSqlInsertExpression();
			break;
		default:
			parseUnparsedExpression();
		}
		finishInherit();
	}		

	protected void parseExpression()
	{
		start(SYNTAX_EXPRESSION);
		handleExpOuter();
		finishInherit();
	}		

}
