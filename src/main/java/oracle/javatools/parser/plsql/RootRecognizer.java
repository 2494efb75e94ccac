package oracle.javatools.parser.plsql;

class RootRecognizer extends PlsqlSyntaxRecognizer
{
    final void parseIsAs()
    {
        nextToken(TKKW_IS, TKKW_AS);
    }

    final void parseOptionalLabel()
    {
        // The label symbol is opened here and closed only by a TK_RLABEL token.
        if (curToken == TK_LLABEL)
        {
            start(SYNTAX_LABEL);
            skipToken();
            parseSimpleName();
            finishToken(TK_RLABEL);
        }
    }

    // AUTHID CURRENT_USER or AUTHID DEFINER
    final void parseOptionalAuthid()
    {
        if (optionalToken(TKKW_AUTHID))
            skipToken();
    }
    
    // PRAGMA name(...);
    final void parseOptionalPragma()
    {
        if (optionalToken(TKKW_PRAGMA))
        {
            skipToken();
            while ((curToken != TK_SEMI)&&(curToken != TK_EOF))
                skipToken();
            nextToken(TK_SEMI);
        }
    }

    final void parseDataType()
    {
        start(SYNTAX_DATATYPE);
        optionalToken(TKKW_REF);
        switch (curToken)
        {
        case TK_IDENTIFIER:
            // While a TK_DOT follows, the name and the TK_DOT are both consumed. This gathers a chain of
            // names.
            while (peekToken() == TK_DOT)
            {
                handleName();
                skipToken();
            }
            if (peekToken() == TK_ATTRIBUTE)
            {
                handleName();
                skipToken();
                // With a TK_ATTRIBUTE after the name, the symbol must end on a TKKW_TYPE or a TKKW_ROWTYPE.
                finishToken(TKKW_TYPE, TKKW_ROWTYPE);
            }
            else
            {
                finishName();
            }
            break;

        case TKKW_LONG:
            // A TKKW_RAW directly after TKKW_LONG is consumed, then parsing continues as for the
            // argument-taking types.
            if (peekToken() == TKKW_RAW)
                skipToken();
            // fall through
        case TKKW_BINARY_INTEGER:
        case TKKW_CHAR:
        case TKKW_DECIMAL:
        case TKKW_FLOAT:
        case TKKW_INTEGER:
        case TKKW_NATURAL:
        case TKKW_NUMBER:
        case TKKW_RAW:
        case TKKW_REAL:
        case TKKW_VARCHAR:
        case TKKW_VARCHAR2:
        case TKKW_DEC:
        case TKKW_NCHAR:
        case TKKW_NUMERIC:
        case TKKW_NVARCHAR2:
        // These types may take a list in TK_LPAREN ... TK_RPAREN made of TK_INT_LITERAL tokens separated by TK_COMMA. Without a
        // TK_LPAREN they fall through and end on the keyword alone.
        if (peekToken() == TK_LPAREN) 
        {
            skipToken();
            skipToken();
            nextToken(TK_INT_LITERAL);
            while (curToken == TK_COMMA) {
                nextToken(TK_COMMA);
                nextToken(TK_INT_LITERAL);
            }
            finishToken(TK_RPAREN);
            break;
        }
        // fall through
        case TKKW_BOOLEAN:
        case TKKW_DATE:
        case TKKW_EXCEPTION:
        case TKKW_PLS_INTEGER:
        case TKKW_ROWID:
        case TKKW_BFILE:
        case TKKW_BLOB:
        case TKKW_CLOB:
        case TKKW_NCLOB:
            finishToken(); break;
        default:
            // The unknown token is not consumed. The data-type symbol is closed where it stands.
            reportSyntaxError(SYNTAXERR_NOT_A_DATA_TYPE);
            finishInherit();
            break;
        }
    } // parseDataType

    final void handleVariableDeclaration()
    {
        optionalToken(TKKW_IN);
        parseSimpleName();
        optionalToken(TKKW_CONSTANT);
        optionalToken(TKKW_IN);
        if (curToken == TKKW_OUT)
        {
            skipToken();
            optionalToken(TKKW_NOCOPY);
        }
        parseDataType();
        // A default value may follow the type. After a TKKW_NOT the TKKW_NULL must follow. One more token is
        // then skipped before the expression.
        if ((curToken == TKKW_NOT)||(curToken == TK_ASG)||(curToken == TKKW_DEFAULT))
        {
            if (curToken == TKKW_NOT)
            {
                skipToken();
                nextToken(TKKW_NULL);
            }
            skipToken();
            parseExpression();
        }
    } // handleVariableDeclaration
    
    final void parseTypeCursorDeclaration()
    {
        start(SYNTAX_TYPE_CURSOR_DECL);
        nextToken(TKKW_REF);
        // Only a TKKW_RETURN after the next token means a data type follows. Otherwise the declaration
        // ends at TKKW_CURSOR.
        if (peekToken() == TKKW_RETURN)
        {
            nextToken(TKKW_CURSOR);
            skipToken();
            
            parseDataType();
            finishInherit();
        }
        else
        {
            finishToken(TKKW_CURSOR);
        }
    }

    final void parseTypeRecordDeclaration()
    {
        start(SYNTAX_TYPE_RECORD_DECL);
        nextToken(TKKW_RECORD);
        parseParameterList();
        finishInherit();
    }

    final void parseTypeTableDeclaration()
    {
        start(SYNTAX_TYPE_TABLE_DECL);
        optionalToken(TKKW_REF);
        nextToken(TKKW_TABLE);
        nextToken(TKKW_OF);
        parseDataType();
        
        if (curToken == TKKW_INDEX)
        {
            skipToken();
            nextToken(TKKW_BY);
            parseDataType();
        }
        finishInherit();
    }

    final void parseTypeVarrayDeclaration()
    {
        start(SYNTAX_TYPE_VARRAY_DECL);
        optionalToken(TKKW_REF);
        handleName();
        nextToken(TK_LPAREN);
        nextToken(TK_INT_LITERAL);
        nextToken(TK_RPAREN);
        nextToken(TKKW_OF);
        parseDataType();
        finishInherit();
    }

    final void parseTypeDeclaration()
    {
        start(SYNTAX_TYPE_DECL);
        nextToken(TKKW_TYPE, TKKW_SUBTYPE);
        parseSimpleName();
        nextToken(TKKW_IS);
        // A leading TKKW_REF is looked past, so it does not choose the branch.
        int type = (curToken == TKKW_REF ? peekToken() : curToken);
        switch (type)
        {
	    case TK_IDENTIFIER:
		// Only an identifier reading "varray", in any case, takes the varray path. Other
		// identifiers fall into default.
		if (curTokenToString().equalsIgnoreCase("varray"))
		{
                    parseTypeVarrayDeclaration();
                    break;
		}
            default:
                parseDataType();
                break;
            case TKKW_CURSOR:
                parseTypeCursorDeclaration();
                break;
            case TKKW_RECORD:
                parseTypeRecordDeclaration();
                break;
            case TKKW_TABLE:
                parseTypeTableDeclaration();
                break;
         }
         // The sub-parsers close their own symbols with finishInherit. This call closes the SYNTAX_TYPE_DECL
         // symbol at the TK_SEMI.
         finishToken(TK_SEMI);
    } // parseTypeDeclaration


    // ## cursor_declaration ::= CURSOR identifier [ (parameter [, parameter]...) ] [RETURN rowtype] IS select_statement;
    final void parseCursorDeclaration()
    {
        start(SYNTAX_CURSOR_DECL);
        nextToken(TKKW_CURSOR);
        parseSimpleName();
        if (curToken == TK_LPAREN)
            parseOptionalParameterList();
        if (curToken == TKKW_RETURN)
        {
            skipToken();
            parseDataType();
        }
        nextToken(TKKW_IS);
        parseSqlExpression();
        finishToken(TK_SEMI);
    }

    // ## item_declaration ::=	identifier CONSTANT datatype [NOT NULL] :=expr;
    // ##                                          ... datatype [NOT NULL] DEFAULT expr;
    // ##                                          ... datatype;   
    final void parseItemDeclaration()
    {
        start(SYNTAX_ITEM_DECL);
        handleVariableDeclaration();
        finishToken(TK_SEMI);
    } // parseItemDeclaration


    // ## optional_declarations ::= {item_declaration | function_definition | procedure_definition | cursor_declaration | cursor definition} ...
    final void parseOptionalDeclarations()
    {
        // The loop ends only at TKKW_BEGIN, TKKW_END or TK_EOF, so every other branch has to consume tokens.
        while (true)
        {
            switch (curToken)
            {
            case TK_IDENTIFIER:
                parseItemDeclaration();
                break;
            case TKKW_CREATE:
                notImplementedYet("CREATE");
                break;
            case TKKW_CURSOR:
                parseCursorDeclaration();
                break;
            case TKKW_FUNCTION:
                parseFunction();
                break;
            case TKKW_PRAGMA:
                parseOptionalPragma();
                break;
            case TKKW_PROCEDURE:
                parseProcedure();
                break;
            case TKKW_TYPE:
            case TKKW_SUBTYPE:
                parseTypeDeclaration();
                break;
            case TKKW_BEGIN:
            case TK_EOF:
            case TKKW_END:
                return;
            default:
                // Keyword tokens not listed above are still accepted as item names.
                if (PlsqlSyntaxRecognizer.isKeywordToken(curToken))
                {
                    parseItemDeclaration();
                }
                else
                {
                    errorUnexpected();
                }
                break;
            } // switch
        } // while
    } // parseOptionalDeclarations


    // ## parameter ::= identifier [parameter_mode] datatype
    // ##	[{DEFAULT | :=} expr] line
    final void parseParameter()
    {
        start(SYNTAX_PARAMETER);
        handleVariableDeclaration();
        finishInherit();
    }

    final void parseOptionalParameterList()
    {
        if (curToken == TK_LPAREN)
        {
            parseParameterList();
        }
    }

    // ## parameter_list ::= ( parameter [, parameter]... )
    final void parseParameterList()
    {
        start(SYNTAX_PARAMETER_LIST);
        nextToken(TK_LPAREN);
        // An empty list, TK_LPAREN directly followed by TK_RPAREN, yields no parameter symbols.
        if (curToken != TK_RPAREN)
        {
            parseParameter();
            while (curToken == TK_COMMA)
            {
                skipToken();
                parseParameter();
            } // while more parameters
        }
        finishToken(TK_RPAREN);
    } // parseParameterList

    // ## unparsed_expression ::= various expression tokens ... 
    void parseUnparsedExpression()
    {
        start(SYNTAX_UNPARSED_EXPRESSION);
        while (true)
        {
            // A parenthesised group recurses so nested groups stay inside one expression. A stop
            // token right after it closes the expression without being consumed.
            if (curToken == TK_LPAREN)
            {
                skipToken();
                if (curToken != TK_RPAREN)
                    parseUnparsedExpression();
                nextToken(TK_RPAREN);
                switch (curToken)
                {
                case TK_EOF:
                case TK_RPAREN:
                case TK_SEMI:
                case TK_RANGE:
                case TKKW_LOOP:
                case TKKW_THEN:
                    finishInherit();
                    return;
                }
            }

            // Only the lookahead is tested against the stop set. The current token is always taken
            // into the expression, so callers must not enter on a stop token.
            switch (peekToken())
            {
            case TK_EOF:
            case TK_RPAREN:
            case TK_SEMI:
            case TK_RANGE:
            case TKKW_LOOP:
            case TKKW_THEN:
                finishToken();
                return;
            default:
                break;
            } // switch
            skipToken();
        } // while
    } // parseUnparsedExpression


    // ## unparsed_loop_construct ::= LOOP ... END LOOP;
    void parseUnparsedLoopConstruct()
    {
        start(SYNTAX_UNPARSED_LOOP);
        nextToken(TKKW_LOOP);

        while (true)
        {
            switch (curToken)
            {
            // End of input still closes the loop symbol, so the caller's loop terminates.
            case TK_EOF:
                finishToken(TK_SEMI);
                return;
            case TKKW_DECLARE:
                parseBlock();
                break;
            case TKKW_LOOP:
                parseUnparsedLoopConstruct();
                break;
            case TKKW_END:
                // Only a TKKW_END followed by TKKW_LOOP closes this construct. A lone TKKW_END is skipped as
                // ordinary content.
                if (peekToken() == TKKW_LOOP)
                {
                    skipToken(); skipToken();
                    finishToken(TK_SEMI);
                    return;
                }
                skipToken();
                break;
            default:
                skipToken();
                break;
            } //switch
        } // while
    } // parseUnparsedLoopConstruct


    // ## unparsed_statement ::= unknown tokens [[[BEGIN] ... END] [LOOP ... END]] ;
    void parseUnparsedStatement()
    {
        start(SYNTAX_UNPARSED_STMT);
        while (true)
        {
            switch (curToken)
            {
            // A nested block or loop ends the unparsed statement, and that construct must consume
            // its own terminator.
            case TKKW_DECLARE:
                parseBlock();
                finishInherit();
                return;

            case TKKW_LOOP:
                parseUnparsedLoopConstruct();
                finishInherit();
                return;

            case TK_SEMI:
            case TK_EOF:
                finishToken(TK_SEMI);
                return;
            default:
                skipToken();
                break;
            } // switch
        } // while
    } // parseUnparsedStatement


    final void parseOptionalElseClauses()
    {
        while (curToken == TKKW_ELSIF)
        {
            // Each clause opens two symbols, an outer clause and an inner SYNTAX_BLOCK for its statements.
            // The two finishInherit calls close them inner first.
            start(SYNTAX_ELSIF_CLAUSE);
            nextToken(TKKW_ELSIF);
            parseExpression();
            nextToken(TKKW_THEN);

            start(SYNTAX_BLOCK);  // to channel the events towards sub-tree in question
            parseStatements();
            finishInherit();
            finishInherit();
        }
        if (curToken == TKKW_ELSE)
        {
            start(SYNTAX_ELSE_CLAUSE);
            nextToken(TKKW_ELSE);

            start(SYNTAX_BLOCK);  // to channel the events towards sub-tree in question
            parseStatements();
            finishInherit();
            finishInherit();
        }
    } // parseOptionalElseClauses

    final void parseIfStatement() 
    {
        start(SYNTAX_IF_STATEMENT);
        nextToken(TKKW_IF);
        parseExpression();
        nextToken(TKKW_THEN);

        // The then-branch statements get their own SYNTAX_BLOCK symbol, closed before the else clauses are
        // read.
        start(SYNTAX_BLOCK);
        parseStatements();
        finishInherit();

        parseOptionalElseClauses();
        nextToken(TKKW_END);
        nextToken(TKKW_IF);
        finishToken(TK_SEMI);
    } // parseIfStatement

    void parseParenExpression()
    {
        start(SYNTAX_PAREN_EXPRESSION); // expression in parenthesis, unparsed.
        nextToken(TK_LPAREN);
        while (true)
        {
            // Items are separated by TK_COMMA. Items starting with an SQL statement prefix are parsed
            // as SQL, and a TK_PLUS directly before TK_RPAREN is not parsed as an expression.
            if (isSqlStatementPrefix(curToken))
                parseSqlExpression();
            else if ((curToken != TK_PLUS) || (peekToken() != TK_RPAREN))
                parseExpression();
            if (curToken != TK_COMMA)
                break;
            skipToken();
        } // while
        finishToken(TK_RPAREN);
    } // parseParenExpression()

    void parseLoop()
    {
        start(SYNTAX_LOOP);
        nextToken(TKKW_LOOP);
        parseStatements();
        nextToken(TKKW_END);
        nextToken(TKKW_LOOP);
        optionalName();
        finishToken(TK_SEMI);
    }
        
    final void parseWhileLoop()
    {
        start(SYNTAX_WHILE_LOOP);
        nextToken(TKKW_WHILE);
        parseExpression();
        // The SYNTAX_LOOP loop symbol is nested inside the SYNTAX_WHILE_LOOP symbol, which is closed after the loop's
        // TK_SEMI.
        parseLoop();
        finishInherit();
    }
            
    final void parseForLoop()
    {
        start(SYNTAX_FOR_LOOP);
        nextToken(TKKW_FOR);
        parseSimpleName();
        nextToken(TKKW_IN);
        optionalToken(TKKW_REVERSE);
        parseExpression();
        // A second bound is parsed only when a TK_RANGE follows the first expression.
        if (optionalToken(TK_RANGE))
            parseExpression();
        parseLoop();
        finishInherit();
    }

    // ## sql_statement ::= sql_expression ;
    final void parseSqlStatement()
    {
        start(SYNTAX_EXP_STATEMENT);
        parseSqlExpression();
        finishToken(TK_SEMI);
    }

    // ## expression_statement ::= [prefix] expression ;
    final void parseExpressionStatement()
    {
        start(SYNTAX_EXP_STATEMENT);
        if (isExpressionStatementPrefix(curToken))
        {
           setDataValue(curToken);
           skipToken();
        }
        if (curToken != TK_SEMI)
            parseExpression();
        finishToken(TK_SEMI);
    }

    final void parseStatement()
    {
        // Every statement is wrapped in a SYNTAX_STATEMENT symbol closed at the end, whichever branch runs.
        start(SYNTAX_STATEMENT);
        parseOptionalLabel();
        switch (curToken)
        {
        case TKKW_FOR:
            parseForLoop();
            break;

        case TKKW_IF:
            parseIfStatement();
            break;

        case TKKW_WHILE:
            parseWhileLoop();
            break;
        case TKKW_LOOP:
            start(SYNTAX_LOOP_STATEMENT);
            parseLoop();
            finishInherit();
            break;
        // TKKW_BEGIN and TKKW_DECLARE both start a nested block under a SYNTAX_BLOCK_STATEMENT symbol.
        case TKKW_BEGIN:
        case TKKW_DECLARE:
            start(SYNTAX_BLOCK_STATEMENT);
            parseBlock();
            finishInherit();
            break;
        case TKKW_EXECUTE:
        case TKKW_EXIT:
        case TKKW_FORALL:
            parseUnparsedStatement();
            break;
        case TKKW_TYPE:
            parseUnparsedStatement();
            break;
        // CASE statement: the selector expression is optional, so it is only parsed when the next
        // token does not already start a WHEN, ELSE or END branch.
        case TKKW_CASE:
            start(SYNTAX_STATEMENT);
            skipToken();
            if (curToken != TKKW_WHEN && curToken != TKKW_ELSE && curToken != TKKW_END)
            {
                start(SYNTAX_UNPARSED_EXPRESSION);
                while (peekToken() != TKKW_WHEN && peekToken() != TK_EOF)
                    skipToken();
                finishToken();
            }
            while (optionalToken(TKKW_WHEN))
            {
                parseExpression();
                nextToken(TKKW_THEN);
                while (!(curToken == TKKW_WHEN || curToken == TKKW_ELSE || curToken == TKKW_END || curToken == TK_EOF))
                    parseStatement();
            }
            if (optionalToken(TKKW_ELSE))
                while (curToken != TKKW_END && curToken != TK_EOF)
                    parseStatement();
            nextToken(TKKW_END);
            nextToken(TKKW_CASE);
            optionalToken(TK_IDENTIFIER);
            finishToken(TK_SEMI);
            break;

        default:
            if (isSqlStatementPrefix(curToken))
                parseSqlStatement();
            else
                parseExpressionStatement();
        } // switch
        finishInherit();
    } // parseStatement

    // ## statements ::= statement statement ...
    final void parseStatements()
    {
        while (true)
        {
            // The stop tokens are left unconsumed for the enclosing clause or block to read.
            switch (curToken)
            {
            case TKKW_ELSIF:
            case TKKW_ELSE:
            case TKKW_EXCEPTION:
            case TKKW_END:
            case TKKW_WHEN:
            case TK_EOF:
                return;
            default:
                parseStatement();
                break;
            }
        } // while
    } // parseStatements

    // ## optional_exception_handler ::= exception_handler [exception_handler] ...
    void parseOptionalExceptionHandler()
    {
        if (curToken == TKKW_EXCEPTION)
        {
            start(SYNTAX_EXCEPTION_HANDLER);
            skipToken();
            // Each handler clause has its statements in a SYNTAX_BLOCK symbol. The SYNTAX_EXCEPTION_HANDLER symbol closes after
            // the last clause.
            while (curToken == TKKW_WHEN)
            {
                nextToken(TKKW_WHEN);
                parseExpression();
                nextToken(TKKW_THEN);

                start(SYNTAX_BLOCK); // same as ELSIF and ELSE clauses
                parseStatements();
                finishInherit();
            }
            finishInherit();
        } // if exception
    } // parseOptionalExceptionHandler


    // ## body ::= optional_declarations BEGIN statements [optional_exception_handler] END;
    final void handleBlockBody()
    {
        handleBlockBody(false);
    }

    final void handleBlockBody(boolean isPackageObject)
    {
        // When the body starts with "language", it is read as a fixed token sequence with no
        // declarations or statements.
        boolean isLanguage = curTokenToString().equalsIgnoreCase("language");
        if (isLanguage)
        {
            skipToken();
            nextToken(TKKW_JAVA);
            skipToken();
            nextToken(TK_CHAR_LITERAL);
        } else {
            parseOptionalDeclarations();
            // For a package whose TKKW_PACKAGE was followed by TKKW_BODY, the TKKW_BEGIN section is optional.
            // Everything else requires it.
            if ((isPackageObject == false) || (curToken == TKKW_BEGIN))
            {
                nextToken(TKKW_BEGIN);
                parseStatements();
                parseOptionalExceptionHandler();
            }
            nextToken(TKKW_END);
            optionalName();  // i.e. function my_function; END my_function;
        }
    }

    // ## function::= CREATE FUNCTION identifier  [ (parameter  [, parameter]... ) ] RETURN datatype [AUTHID DEFINER|CURRENT_USER]{IS|AS} [PRAGMA pname (parameter,  [parameter] ...)] body
    final void parseFunction()
    {
        start(SYNTAX_FUNCTION);
        nextToken(TKKW_FUNCTION);
        parseSchemaName();
        parseOptionalParameterList();
        nextToken(TKKW_RETURN);
        parseDataType();

        // A TK_SEMI right after the return type means a declaration without a body.
        if (curToken != TK_SEMI)
        {
            parseOptionalAuthid();
            parseIsAs();

            parseOptionalPragma();
            handleBlockBody();
        } // IS ...
        finishToken(TK_SEMI);
    } // parseFunction

    // ## procedure ::= CREATE PROCEDURE identifier [ (parameter [, parameter]...) ] [AUTHID DEFINER | CURRENT_USER]
    // ##    {IS | AS}	[PRAGMA pname (parameter, [parameter]...)] body
    final void parseProcedure()
    {
        start(SYNTAX_PROCEDURE);
        nextToken(TKKW_PROCEDURE);
        parseSchemaName();
        parseOptionalParameterList();
        // A TK_SEMI right after the parameters means a declaration without a body.
        if (curToken != TK_SEMI)
        {
            parseOptionalAuthid();
            parseIsAs();

            parseOptionalPragma();
            handleBlockBody();
        }
        finishToken(TK_SEMI);
    } // parseProcedure

    final void handleMemberElement()
    {
        boolean isFunction = (curToken == TKKW_FUNCTION);
        
        switch (curToken){
        case TKKW_FUNCTION:
        case TKKW_PROCEDURE:
                skipToken();
                handleName();
                parseOptionalParameterList();
                if (isFunction)
                {
                    nextToken(TKKW_RETURN);
                    parseDataType();
                } //if function
            break;
        default:
            errorUnexpected(false);
            break;
        } // switch
    }

    final void handleSqljObjectType()
    {
        if (optionalTokenIdentifier("EXTERNAL"))
        {
            nextTokenIdentifier("NAME");
            nextToken(TK_IDENTIFIER);
            nextTokenIdentifier("LANGUAGE");
            nextToken(TKKW_JAVA);
            nextTokenIdentifier("USING");
            notImplementedYet("SqljObjectType");
        }
    }

    // Skips any sequence of NOT, OVERRIDING, FINAL and INSTANTIABLE.
    final void handleTypeInheritanceClauses()
    {
        String curTokenAsString = curTokenToString();
        // The text is re-read after every skip, so each token in the run is tested.
        while ((curToken==TKKW_NOT) || (curTokenAsString.equalsIgnoreCase("OVERRIDING")) 
            || (curTokenAsString.equalsIgnoreCase("FINAL")) || (curTokenAsString.equalsIgnoreCase("INSTANTIABLE")))
        {
            skipToken();
            curTokenAsString = curTokenToString();
        }
    }
    
    final void handleTypeAttribute()
    {
        String first = curTokenToString();
        // Attributes starting with TKKW_NOT or one of these words are methods. Anything else must be a
        // plain name followed by a data type.
        if ((curToken==TKKW_NOT) || (first.equalsIgnoreCase("MEMBER")) || (first.equalsIgnoreCase("STATIC"))
            || (first.equalsIgnoreCase("OVERRIDING")) || (first.equalsIgnoreCase("FINAL")) || (first.equalsIgnoreCase("INSTANTIABLE")))
        {
            handleTypeInheritanceClauses();
            nextTokenIdentifier("MEMBER", "STATIC");
            handleMemberElement();
        }
        else
        {
            nextToken(TK_IDENTIFIER);
            parseDataType();
        }
    }
    
    // ## object_type ::= CREATE [OR REPLACE] [TYPE | TYPE BODY] qualified_identifier [authid stuff] [sqlj stuff ] ( [ObjectTypeBodyElement (,ObjectTypeBodyElement)] )
    final void parseObjectType()
    {
        start(SYNTAX_OBJECT_TYPE);

        nextToken(TKKW_TYPE);
        boolean isBody;
        // With TKKW_BODY after TKKW_TYPE the body path runs, and it does not parse the contents.
        isBody = optionalToken(TKKW_BODY);

        parseSchemaName();
        parseOptionalAuthid();
        if (isBody)
        {
            parseIsAs();
            notImplementedYet("TYPE BODY");
        }
        else
        {
            if (optionalTokenIdentifier("UNDER"))
            {
                parseSchemaName();
            }
            else
            {
                parseIsAs();
                nextTokenIdentifier("OBJECT");
            }
            handleSqljObjectType();

            // Attributes in TK_LPAREN ... TK_RPAREN are separated by TK_COMMA. The list is optional.
            if (optionalToken(TK_LPAREN))
            {
                do
                {
                    handleTypeAttribute();
                } while (optionalToken(TK_COMMA));
                nextToken(TK_RPAREN);
            }
            handleTypeInheritanceClauses();
        } // handle type BODY, or type
            
        finishToken(TK_SEMI);
    } // parseObjectType


    // ## package ::= CREATE PACKAGE [BODY] identifier [AUTHID DEFINER | CURRENT_USER] {IS|AS}
    // ##       [PRAGMA pname (parameter,  [parameter ] ...)]   optional_declarations  begin_exception_end
    final void parsePackage()
    {
        boolean isPackageObject = false;
        start(SYNTAX_PACKAGE);
        nextToken(TKKW_PACKAGE);
        if (curToken == TKKW_BODY)
        {
            skipToken();
            isPackageObject = true;
        }
        parseSchemaName();
        parseOptionalAuthid();
        parseIsAs();
        parseOptionalPragma();
        // Declarations are read here. The second read inside handleBlockBody then stops at once on
        // the same terminator.
        parseOptionalDeclarations();
        handleBlockBody(true);
        finishInherit();
    } // parsePackage

    // ## simple_block ::= BEGIN statements optional_exception_handler END;
    final void parseBlock()
    {
        start(SYNTAX_BLOCK);
        parseOptionalLabel();
        // The TKKW_DECLARE token is optional, so a block may open straight into declarations.
        optionalToken(TKKW_DECLARE);
        handleBlockBody();
        finishToken(TK_SEMI);
    } // parseBlock
    
    final void parseNamedBlock()
    {
        switch (curToken)
        {
        case TKKW_FUNCTION:
            parseFunction();
            break;
        case TKKW_PACKAGE:
            parsePackage();
            break;
        case TKKW_PROCEDURE:
            parseProcedure();
            break;
        case TKKW_TYPE:
            parseObjectType();
            break;
        default:
            internalError("parseNamedBlock: default case");
            break;
        } // create object switch
    } // parseNamedBlock

    // ## unparsed_root ::= { function | package | procedure | objectType | simple_block }...
    final void parsePlsqlRoot()
    {
        start(SYNTAX_PLSQL_ROOT);
        while (true)
        {
            switch (curToken)
            {
            // A TKKW_CREATE is skipped. If a TKKW_OR follows, that token and the next one are skipped too.
            case TKKW_CREATE:
                skipToken();
                if (optionalToken(TKKW_OR))
                    skipToken();
                break;
            case TKKW_FUNCTION:
            case TKKW_PACKAGE:
            case TKKW_PROCEDURE:
            case TKKW_TYPE:
                parseNamedBlock();
                break;
            case TKKW_DECLARE:
                parseBlock();
                break;
            case TK_EOF:
                finish();
                return;
            // Unrecognised tokens between units are skipped, so stray text never stops the root
            // loop.
            default:
                skipToken();
                break;
            }
        }
    } // parsePlsqlRoot


    protected void parseSqlExpression()  { parseUnparsedExpression(); }
    
    protected void parseExpression() { parseUnparsedExpression(); }

    protected void parseRoot() { parsePlsqlRoot(); }
	
}
