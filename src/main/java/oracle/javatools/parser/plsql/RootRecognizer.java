package oracle.javatools.parser.plsql;

class RootRecognizer extends PlsqlSyntaxRecognizer
{
    final void parseIsAs()
    {
        nextToken(1074, 1005);
    }

    final void parseOptionalLabel()
    {
        // The label symbol is opened here and closed only by a 117 token.
        if (curToken == 116)
        {
            start(1001);
            skipToken();
            parseSimpleName();
            finishToken(117);
        }
    }

    // AUTHID CURRENT_USER or AUTHID DEFINER
    final void parseOptionalAuthid()
    {
        if (optionalToken(1008))
            skipToken();
    }
    
    // PRAGMA name(...);
    final void parseOptionalPragma()
    {
        if (optionalToken(1119))
        {
            skipToken();
            while ((curToken != 110)&&(curToken != 0))
                skipToken();
            nextToken(110);
        }
    }

    final void parseDataType()
    {
        start(1010);
        optionalToken(1129);
        switch (curToken)
        {
        case 11:
            // While a 102 follows, the name and the 102 are both consumed. This gathers a chain of
            // names.
            while (peekToken() == 102)
            {
                handleName();
                skipToken();
            }
            if (peekToken() == 101)
            {
                handleName();
                skipToken();
                // With a 101 after the name, the symbol must end on a 1163 or a 1137.
                finishToken(1163, 1137);
            }
            else
            {
                finishName();
            }
            break;

        case 1081:
            // A 1126 directly after 1081 is consumed, then parsing continues as for the
            // argument-taking types.
            if (peekToken() == 1126)
                skipToken();
            // fall through
        case 1012:
        case 1017:
        case 1035:
        case 1053:
        case 1069:
        case 1091:
        case 1099:
        case 1126:
        case 1127:
        case 1172:
        case 1173:
        case 1203:
        case 1204:
        case 1206:
        case 1207:
        // These types may take a list in 104 ... 105 made of 51 tokens separated by 107. Without a
        // 104 they fall through and end on the keyword alone.
        if (peekToken() == 104) 
        {
            skipToken();
            skipToken();
            nextToken(51);
            while (curToken == 107) {
                nextToken(107);
                nextToken(51);
            }
            finishToken(105);
            break;
        }
        // fall through
        case 1014:
        case 1032:
        case 1045:
        case 1116:
        case 1135:
        case 1200:
        case 1201:
        case 1202:
        case 1205:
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
        optionalToken(1065);
        parseSimpleName();
        optionalToken(1027);
        optionalToken(1065);
        if (curToken == 1112)
        {
            skipToken();
            optionalToken(1095);
        }
        parseDataType();
        // A default value may follow the type. After a 1096 the 55 must follow. One more token is
        // then skipped before the expression.
        if ((curToken == 1096)||(curToken == 112)||(curToken == 1036))
        {
            if (curToken == 1096)
            {
                skipToken();
                nextToken(55);
            }
            skipToken();
            parseExpression();
        }
    } // handleVariableDeclaration
    
    final void parseTypeCursorDeclaration()
    {
        start(512);
        nextToken(1129);
        // Only a 1131 after the next token means a data type follows. Otherwise the declaration
        // ends at 1031.
        if (peekToken() == 1131)
        {
            nextToken(1031);
            skipToken();
            
            parseDataType();
            finishInherit();
        }
        else
        {
            finishToken(1031);
        }
    }

    final void parseTypeRecordDeclaration()
    {
        start(513);
        nextToken(1128);
        parseParameterList();
        finishInherit();
    }

    final void parseTypeTableDeclaration()
    {
        start(511);
        optionalToken(1129);
        nextToken(1156);
        nextToken(1102);
        parseDataType();
        
        if (curToken == 1066)
        {
            skipToken();
            nextToken(1016);
            parseDataType();
        }
        finishInherit();
    }

    final void parseTypeVarrayDeclaration()
    {
        start(514);
        optionalToken(1129);
        handleName();
        nextToken(104);
        nextToken(51);
        nextToken(105);
        nextToken(1102);
        parseDataType();
        finishInherit();
    }

    final void parseTypeDeclaration()
    {
        start(510);
        nextToken(1163, 1151);
        parseSimpleName();
        nextToken(1074);
        // A leading 1129 is looked past, so it does not choose the branch.
        int type = (curToken == 1129 ? peekToken() : curToken);
        switch (type)
        {
	    case 11:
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
            case 1031:
                parseTypeCursorDeclaration();
                break;
            case 1128:
                parseTypeRecordDeclaration();
                break;
            case 1156:
                parseTypeTableDeclaration();
                break;
         }
         // The sub-parsers close their own symbols with finishInherit. This call closes the 510
         // symbol at the 110.
         finishToken(110);
    } // parseTypeDeclaration


    // ## cursor_declaration ::= CURSOR identifier [ (parameter [, parameter]...) ] [RETURN rowtype] IS select_statement;
    final void parseCursorDeclaration()
    {
        start(551);
        nextToken(1031);
        parseSimpleName();
        if (curToken == 104)
            parseOptionalParameterList();
        if (curToken == 1131)
        {
            skipToken();
            parseDataType();
        }
        nextToken(1074);
        parseSqlExpression();
        finishToken(110);
    }

    // ## item_declaration ::=	identifier CONSTANT datatype [NOT NULL] :=expr;
    // ##                                          ... datatype [NOT NULL] DEFAULT expr;
    // ##                                          ... datatype;   
    final void parseItemDeclaration()
    {
        start(550);
        handleVariableDeclaration();
        finishToken(110);
    } // parseItemDeclaration


    // ## optional_declarations ::= {item_declaration | function_definition | procedure_definition | cursor_declaration | cursor definition} ...
    final void parseOptionalDeclarations()
    {
        // The loop ends only at 1010, 1044 or 0, so every other branch has to consume tokens.
        while (true)
        {
            switch (curToken)
            {
            case 11:
                parseItemDeclaration();
                break;
            case 1028:
                notImplementedYet("CREATE");
                break;
            case 1031:
                parseCursorDeclaration();
                break;
            case 1057:
                parseFunction();
                break;
            case 1119:
                parseOptionalPragma();
                break;
            case 1122:
                parseProcedure();
                break;
            case 1163:
            case 1151:
                parseTypeDeclaration();
                break;
            case 1010:
            case 0:
            case 1044:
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
        start(156);
        handleVariableDeclaration();
        finishInherit();
    }

    final void parseOptionalParameterList()
    {
        if (curToken == 104)
        {
            parseParameterList();
        }
    }

    // ## parameter_list ::= ( parameter [, parameter]... )
    final void parseParameterList()
    {
        start(155);
        nextToken(104);
        // An empty list, 104 directly followed by 105, yields no parameter symbols.
        if (curToken != 105)
        {
            parseParameter();
            while (curToken == 107)
            {
                skipToken();
                parseParameter();
            } // while more parameters
        }
        finishToken(105);
    } // parseParameterList

    // ## unparsed_expression ::= various expression tokens ... 
    void parseUnparsedExpression()
    {
        start(601);
        while (true)
        {
            // A parenthesised group recurses so nested groups stay inside one expression. A stop
            // token right after it closes the expression without being consumed.
            if (curToken == 104)
            {
                skipToken();
                if (curToken != 105)
                    parseUnparsedExpression();
                nextToken(105);
                switch (curToken)
                {
                case 0:
                case 105:
                case 110:
                case 118:
                case 1082:
                case 1157:
                    finishInherit();
                    return;
                }
            }

            // Only the lookahead is tested against the stop set. The current token is always taken
            // into the expression, so callers must not enter on a stop token.
            switch (peekToken())
            {
            case 0:
            case 105:
            case 110:
            case 118:
            case 1082:
            case 1157:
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
        start(302);
        nextToken(1082);

        while (true)
        {
            switch (curToken)
            {
            // End of input still closes the loop symbol, so the caller's loop terminates.
            case 0:
                finishToken(110);
                return;
            case 1034:
                parseBlock();
                break;
            case 1082:
                parseUnparsedLoopConstruct();
                break;
            case 1044:
                // Only a 1044 followed by 1082 closes this construct. A lone 1044 is skipped as
                // ordinary content.
                if (peekToken() == 1082)
                {
                    skipToken(); skipToken();
                    finishToken(110);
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
        start(301);
        while (true)
        {
            switch (curToken)
            {
            // A nested block or loop ends the unparsed statement, and that construct must consume
            // its own terminator.
            case 1034:
                parseBlock();
                finishInherit();
                return;

            case 1082:
                parseUnparsedLoopConstruct();
                finishInherit();
                return;

            case 110:
            case 0:
                finishToken(110);
                return;
            default:
                skipToken();
                break;
            } // switch
        } // while
    } // parseUnparsedStatement


    final void parseOptionalElseClauses()
    {
        while (curToken == 1043)
        {
            // Each clause opens two symbols, an outer clause and an inner 200 for its statements.
            // The two finishInherit calls close them inner first.
            start(331);
            nextToken(1043);
            parseExpression();
            nextToken(1157);

            start(200);  // to channel the events towards sub-tree in question
            parseStatements();
            finishInherit();
            finishInherit();
        }
        if (curToken == 1042)
        {
            start(332);
            nextToken(1042);

            start(200);  // to channel the events towards sub-tree in question
            parseStatements();
            finishInherit();
            finishInherit();
        }
    } // parseOptionalElseClauses

    final void parseIfStatement() 
    {
        start(330);
        nextToken(1063);
        parseExpression();
        nextToken(1157);

        // The then-branch statements get their own 200 symbol, closed before the else clauses are
        // read.
        start(200);
        parseStatements();
        finishInherit();

        parseOptionalElseClauses();
        nextToken(1044);
        nextToken(1063);
        finishToken(110);
    } // parseIfStatement

    void parseParenExpression()
    {
        start(610); // expression in parenthesis, unparsed.
        nextToken(104);
        while (true)
        {
            // Items are separated by 107. Items starting with an SQL statement prefix are parsed
            // as SQL, and a 100 directly before 105 is not parsed as an expression.
            if (isSqlStatementPrefix(curToken))
                parseSqlExpression();
            else if ((curToken != 100) || (peekToken() != 105))
                parseExpression();
            if (curToken != 107)
                break;
            skipToken();
        } // while
        finishToken(105);
    } // parseParenExpression()

    void parseLoop()
    {
        start(350);
        nextToken(1082);
        parseStatements();
        nextToken(1044);
        nextToken(1082);
        optionalName();
        finishToken(110);
    }
        
    final void parseWhileLoop()
    {
        start(351);
        nextToken(1179);
        parseExpression();
        // The 350 loop symbol is nested inside the 351 symbol, which is closed after the loop's
        // 110.
        parseLoop();
        finishInherit();
    }
            
    final void parseForLoop()
    {
        start(352);
        nextToken(1054);
        parseSimpleName();
        nextToken(1065);
        optionalToken(1132);
        parseExpression();
        // A second bound is parsed only when a 118 follows the first expression.
        if (optionalToken(118))
            parseExpression();
        parseLoop();
        finishInherit();
    }

    // ## sql_statement ::= sql_expression ;
    final void parseSqlStatement()
    {
        start(313);
        parseSqlExpression();
        finishToken(110);
    }

    // ## expression_statement ::= [prefix] expression ;
    final void parseExpressionStatement()
    {
        start(313);
        if (isExpressionStatementPrefix(curToken))
        {
           setDataValue(curToken);
           skipToken();
        }
        if (curToken != 110)
            parseExpression();
        finishToken(110);
    }

    final void parseStatement()
    {
        // Every statement is wrapped in a 300 symbol closed at the end, whichever branch runs.
        start(300);
        parseOptionalLabel();
        switch (curToken)
        {
        case 1054:
            parseForLoop();
            break;

        case 1063:
            parseIfStatement();
            break;

        case 1179:
            parseWhileLoop();
            break;
        case 1082:
            start(312);
            parseLoop();
            finishInherit();
            break;
        // 1010 and 1034 both start a nested block under a 311 symbol.
        case 1010:
        case 1034:
            start(311);
            parseBlock();
            finishInherit();
            break;
        case 1047:
        case 1049:
        case 1055:
            parseUnparsedStatement();
            break;
        case 1163:
            parseUnparsedStatement();
            break;
        // CASE statement: the selector expression is optional, so it is only parsed when the next
        // token does not already start a WHEN, ELSE or END branch.
        case 1300:
            start(300);
            skipToken();
            if (curToken != 1176 && curToken != 1042 && curToken != 1044)
            {
                start(601);
                while (peekToken() != 1176 && peekToken() != 0)
                    skipToken();
                finishToken();
            }
            while (optionalToken(1176))
            {
                parseExpression();
                nextToken(1157);
                while (!(curToken == 1176 || curToken == 1042 || curToken == 1044 || curToken == 0))
                    parseStatement();
            }
            if (optionalToken(1042))
                while (curToken != 1044 && curToken != 0)
                    parseStatement();
            nextToken(1044);
            nextToken(1300);
            optionalToken(11);
            finishToken(110);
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
            case 1043:
            case 1042:
            case 1045:
            case 1044:
            case 1176:
            case 0:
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
        if (curToken == 1045)
        {
            start(250);
            skipToken();
            // Each handler clause has its statements in a 200 symbol. The 250 symbol closes after
            // the last clause.
            while (curToken == 1176)
            {
                nextToken(1176);
                parseExpression();
                nextToken(1157);

                start(200); // same as ELSIF and ELSE clauses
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
            nextToken(1076);
            skipToken();
            nextToken(54);
        } else {
            parseOptionalDeclarations();
            // For a package whose 1113 was followed by 1013, the 1010 section is optional.
            // Everything else requires it.
            if ((isPackageObject == false) || (curToken == 1010))
            {
                nextToken(1010);
                parseStatements();
                parseOptionalExceptionHandler();
            }
            nextToken(1044);
            optionalName();  // i.e. function my_function; END my_function;
        }
    }

    // ## function::= CREATE FUNCTION identifier  [ (parameter  [, parameter]... ) ] RETURN datatype [AUTHID DEFINER|CURRENT_USER]{IS|AS} [PRAGMA pname (parameter,  [parameter] ...)] body
    final void parseFunction()
    {
        start(150);
        nextToken(1057);
        parseSchemaName();
        parseOptionalParameterList();
        nextToken(1131);
        parseDataType();

        // A 110 right after the return type means a declaration without a body.
        if (curToken != 110)
        {
            parseOptionalAuthid();
            parseIsAs();

            parseOptionalPragma();
            handleBlockBody();
        } // IS ...
        finishToken(110);
    } // parseFunction

    // ## procedure ::= CREATE PROCEDURE identifier [ (parameter [, parameter]...) ] [AUTHID DEFINER | CURRENT_USER]
    // ##    {IS | AS}	[PRAGMA pname (parameter, [parameter]...)] body
    final void parseProcedure()
    {
        start(140);
        nextToken(1122);
        parseSchemaName();
        parseOptionalParameterList();
        // A 110 right after the parameters means a declaration without a body.
        if (curToken != 110)
        {
            parseOptionalAuthid();
            parseIsAs();

            parseOptionalPragma();
            handleBlockBody();
        }
        finishToken(110);
    } // parseProcedure

    final void handleMemberElement()
    {
        boolean isFunction = (curToken == 1057);
        
        switch (curToken){
        case 1057:
        case 1122:
                skipToken();
                handleName();
                parseOptionalParameterList();
                if (isFunction)
                {
                    nextToken(1131);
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
            nextToken(11);
            nextTokenIdentifier("LANGUAGE");
            nextToken(1076);
            nextTokenIdentifier("USING");
            notImplementedYet("SqljObjectType");
        }
    }

    // Skips any sequence of NOT, OVERRIDING, FINAL and INSTANTIABLE.
    final void handleTypeInheritanceClauses()
    {
        String curTokenAsString = curTokenToString();
        // The text is re-read after every skip, so each token in the run is tested.
        while ((curToken==1096) || (curTokenAsString.equalsIgnoreCase("OVERRIDING")) 
            || (curTokenAsString.equalsIgnoreCase("FINAL")) || (curTokenAsString.equalsIgnoreCase("INSTANTIABLE")))
        {
            skipToken();
            curTokenAsString = curTokenToString();
        }
    }
    
    final void handleTypeAttribute()
    {
        String first = curTokenToString();
        // Attributes starting with 1096 or one of these words are methods. Anything else must be a
        // plain name followed by a data type.
        if ((curToken==1096) || (first.equalsIgnoreCase("MEMBER")) || (first.equalsIgnoreCase("STATIC"))
            || (first.equalsIgnoreCase("OVERRIDING")) || (first.equalsIgnoreCase("FINAL")) || (first.equalsIgnoreCase("INSTANTIABLE")))
        {
            handleTypeInheritanceClauses();
            nextTokenIdentifier("MEMBER", "STATIC");
            handleMemberElement();
        }
        else
        {
            nextToken(11);
            parseDataType();
        }
    }
    
    // ## object_type ::= CREATE [OR REPLACE] [TYPE | TYPE BODY] qualified_identifier [authid stuff] [sqlj stuff ] ( [ObjectTypeBodyElement (,ObjectTypeBodyElement)] )
    final void parseObjectType()
    {
        start(120);

        nextToken(1163);
        boolean isBody;
        // With 1013 after 1163 the body path runs, and it does not parse the contents.
        isBody = optionalToken(1013);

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

            // Attributes in 104 ... 105 are separated by 107. The list is optional.
            if (optionalToken(104))
            {
                do
                {
                    handleTypeAttribute();
                } while (optionalToken(107));
                nextToken(105);
            }
            handleTypeInheritanceClauses();
        } // handle type BODY, or type
            
        finishToken(110);
    } // parseObjectType


    // ## package ::= CREATE PACKAGE [BODY] identifier [AUTHID DEFINER | CURRENT_USER] {IS|AS}
    // ##       [PRAGMA pname (parameter,  [parameter ] ...)]   optional_declarations  begin_exception_end
    final void parsePackage()
    {
        boolean isPackageObject = false;
        start(110);
        nextToken(1113);
        if (curToken == 1013)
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
        start(200);
        parseOptionalLabel();
        // The 1034 token is optional, so a block may open straight into declarations.
        optionalToken(1034);
        handleBlockBody();
        finishToken(110);
    } // parseBlock
    
    final void parseNamedBlock()
    {
        switch (curToken)
        {
        case 1057:
            parseFunction();
            break;
        case 1113:
            parsePackage();
            break;
        case 1122:
            parseProcedure();
            break;
        case 1163:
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
        start(25);
        while (true)
        {
            switch (curToken)
            {
            // A 1028 is skipped. If a 1108 follows, that token and the next one are skipped too.
            case 1028:
                skipToken();
                if (optionalToken(1108))
                    skipToken();
                break;
            case 1057:
            case 1113:
            case 1122:
            case 1163:
                parseNamedBlock();
                break;
            case 1034:
                parseBlock();
                break;
            case 0:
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
