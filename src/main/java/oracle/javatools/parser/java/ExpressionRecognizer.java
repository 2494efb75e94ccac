/*
 * Parses Java expressions, statements and blocks by recursive descent into a tree of syntax nodes,
 * reading tokens through curToken, peekToken(), skipToken() and nextToken(). Blocks go through
 * parseCodeElement and parseStatement to control statements and parseExpression. parseExpression
 * climbs a chain of levels: assignment, conditional, binary operators, prefix and postfix
 * operators, then primaries and their selectors. Most expression methods return a flag telling
 * whether what they parsed could still be read as a type. Callers use that flag to tell a cast
 * from a parenthesised expression, and a local declaration from an expression statement. Methods
 * that open a node with start() close it before every return, so nodes nest in call order.
 */
package oracle.javatools.parser.java;

class ExpressionRecognizer extends RootRecognizer {
    ExpressionRecognizer() {
        super(false);
    }

    // private syntax
    private void parseArrayInitializer() {
        // The opening brace token is stored as the node's data value before it is consumed; an
        // empty `{}` parses no elements and goes straight to the closing brace.
        start(SYNTAX_ARRAY_INITIALIZER);
        setDataValue(curToken);
        nextToken(LBRACE);
        if (curToken != RBRACE) {
            parseVariableInitializer();
            while (curToken == COMMA) {
                skipToken();
                // A trailing comma is accepted: for `{1, 2,}` the loop parses 1 and 2, then sees
                // RBRACE after the second comma and stops instead of demanding a third element.
                if (curToken == RBRACE) {
                    break;
                }
                parseVariableInitializer();
            }
        }
        finishToken(RBRACE);
    }

    private void parseInitializedArray() {
        // Handles `new T[]...[] { ... }`, where every dimension is an empty bracket pair and the
        // contents come from the initializer that follows.
        start(SYNTAX_INIT_ARRAY_CREATOR);
        parseOptionalBrackets();
        parseArrayInitializer();
        finishInherit();
    }

    private void parseUninitializedArray() {
        // Handles `new T[n]...[]`: sized dimensions come first, and once an empty pair appears the
        // rest are read as empty brackets. For `[3][]` the first pass sees `3` after the bracket
        // and parses a bracket expression; the second pass sees `]` and hands the rest to
        // parseOptionalBrackets.
        start(SYNTAX_UNINIT_ARRAY_CREATOR);
        setDataValue(curToken);
        while (curToken == LBRACKET) {
            if (peekToken() == RBRACKET) {
                parseOptionalBrackets();
                break;
            }
            parseBracketExpression();
        }
        finishInherit();
    }

    private void parseArrayCreator() {
        start(SYNTAX_ARRAY_CREATOR);
        copyStartOffset();
        // Only the first bracket pair decides: `[]` means an initializer must follow, while
        // `[expr]` means sized dimensions.
        if (peekToken() == RBRACKET) {
            parseInitializedArray();
        } else {
            parseUninitializedArray();
        }
        finishInherit();
    }

    private void parseCreator(boolean inner) {
        // inner is true for `outer.new Inner(...)`, reached from handlePrimarySelector; there only
        // a simple name is read and array creation is not offered, so a `[` after it falls to the
        // missing-parenthesis error.
        start(inner ? SYNTAX_INNER_CREATOR : SYNTAX_CREATOR);
        setDataValue(curToken);
        nextToken(NEW);

        // A primitive type after `new` is kept as a single word node; only the bracket branch
        // below can continue from it.
        if (isPrimitiveType(curToken)) {
            parseSingleToken(SYNTAX_PRIMARY_WORD);
        } else if (inner) {
            parseSimpleName();
        } else {
            parseQualifiedName();
        }

        if (curToken == LPAREN) {
            parseArguments();

            // an anonymous class body directly follows the arguments
            if (curToken == LBRACE) {
                start(SYNTAX_CLASS_CREATOR);
                parseTypeBody();
                finishInherit();
            }
        } else if (!inner && curToken == LBRACKET) {
            copyStartOffset();
            parseArrayCreator();
        } else {
            // Anything other than an argument list, or a bracket for non-inner creators, is
            // reported as a missing `(`.
            errorExpecting(LPAREN);
        }

        finishInherit();
    }

    /**
     * Tells whether a token can begin a primary; handleExpInnermost uses it after a parenthesised
     * group to decide on a cast. Operators are not included, so `(x) - y` reads as a subtraction
     * while `(T) y` reads as a cast.
     */
    static boolean isPrimaryPrefix(int token) {
        switch (token) {
            case IDENTIFIER:
            case LPAREN:
            case NEW:
            case SUPER:
            case THIS:
            case VOID:
                return true;
            default:
                if (isLiteral(token) || isPrimitiveType(token)) {
                    return true;
                }
                return false;
        }
    }

    /**
     * Reads a dotted chain such as `a.b.c(x)`, giving each part its own quiet child node. The loop
     * ends after an argument list, at any token other than a dot, or before `.new`, which is left
     * for handlePrimarySelector to parse as an inner creator.
     */
    private void parseIdentifierPrimary() {
        start(SYNTAX_IDENTIFIER_PRIMARY);
        setDataValue(curToken);
        while (true) {
            switch (curToken) {
                case IDENTIFIER:
                case CLASS:
                case SUPER:
                case THIS:
                    break;
                default:
                    // FOR is excluded here, so it is never taken as part of a name even
                    // though other reserved words may be.
                    if (curToken != FOR && !looksLikeNonCode(true) && isJavaReservedWord(curToken)) {
                        break;
                    }
                    // A token that cannot be a name part, such as the `1` in `a.1`, is reported
                    // and ends this primary.
                    reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_NOT_IDENTIFIER_PRIMARY);
                    finishInherit();
                    return;
            }
            setDataValue(curToken);
            copyStartOffset();
            startQuiet(SYNTAX_QUALIFIED_PRIMARY);
            finishToken();
            // After an argument list the chain stops here; a further `.name`, as in `a.b().c`, is
            // picked up by the selector loop in handleExpInnermost.
            if (curToken != DOT) {
                if (curToken == LPAREN) {
                    parseArguments();
                }
                finishInherit();
                return;
            }
            if (peekToken() == NEW) {
                finishInherit();
                return;
            }
            nextToken(DOT);
        } // while
    }

    /**
     * Returns whether the primary could also be read as a type: name chains, primitive types and
     * `void` give true; literals, creators and array initializers give false; a parenthesised
     * group passes on what its contents returned.
     */
    private boolean parsePrimary() {
        switch (curToken) {
            case LPAREN:
                return parseParenExpression();

            case IDENTIFIER:
            case CLASS:
            case SUPER:
            case THIS:
                parseIdentifierPrimary();
                return true;

            default:
                if (isLiteral(curToken)) {
                    start(SYNTAX_PRIMARY);
                    setDataValue(curToken);
                    parseSingleToken(SYNTAX_PRIMARY_WORD);
                    finishInherit();
                    return false;
                } else if (isPrimitiveType(curToken) || curToken == VOID) {
                    start(SYNTAX_PRIMARY);
                    setDataValue(curToken);
                    parseSingleToken(SYNTAX_PRIMARY_WORD);
                    finishInherit();
                    return true;
                } else if (curToken == NEW) {
                    parseCreator(false);
                    return false;
                } else if (curToken == LBRACE) {
                    parseArrayInitializer();
                    return false;
                } else if (curToken == 0) {
                    errorEof();
                    return false;
                }

                if (looksLikeNonCode(true)) {
                    reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_NOT_A_PRIMARY, true);
                } else if (isJavaReservedWord(curToken)) {
                    start(SYNTAX_PRIMARY);
                    setDataValue(curToken);
                    parseIdentifierPrimary();
                    finishInherit();
                    return true;
                } else if (errorCheckpoint()) {
                    reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_NOT_A_PRIMARY, true);
                }
                return false;
        }
    }

    private void parseOperator(int type) {
        startQuiet(type);
        setDataValue(curToken);
        finishToken();
    }

    private boolean handlePrimarySelector() {
        // Empty bracket pairs after a primary, as in `String[] x` or `int[][].class`, are counted
        // into one node. For `[][]` the first `[` is skipped, the loop consumes `]` and `[` once
        // and raises depth to 2, and finishToken consumes the last `]`. This is the only selector
        // that returns true, so `String[]` can still serve as a declaration type.
        if (curToken == LBRACKET && peekToken() == RBRACKET) {
            int depth = 1;
            startQuiet(SYNTAX_PRIMARY_BRACKETS);
            skipToken();
            while (peekToken() == LBRACKET) {
                nextToken(RBRACKET);
                nextToken(LBRACKET);
                depth++;
            }
            setDataValue(depth);
            finishToken(RBRACKET);
            return true;
        } else if (curToken == LBRACKET) {
            // the bracket itself is consumed by parseBracketExpression()
            startQuiet(SYNTAX_INFIX_OPERATOR);
            setDataValue(curToken);
            finish();
            parseBracketExpression();
        } else {
            // A dot becomes an infix operator node, then the member after it is read: a name
            // chain, `.class` through parsePrimary, or an inner creator for `.new`.
            parseOperator(SYNTAX_INFIX_OPERATOR);
            switch (curToken) {
                case IDENTIFIER:
                case SUPER:
                case THIS:
                    parseIdentifierPrimary();
                    break;

                case CLASS:
                    parsePrimary();
                    break;

                case NEW:
                    parseCreator(true);
                    break;

                default:
                    reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_NOT_A_SELECTOR,
                            isJavaReservedWord(curToken));
            }
        }
        // Indexing and member access both return false, so the result is not treated as usable as
        // a type.
        return false;
    }

    private boolean handleExpInnermost() {
        boolean hasParseTree = true;

        // primary is strange because we need two tokens of lookahead in order to distinguish
        // between a parenthetical expression and a typecast
        boolean parsedParens = true;

        // Each pass handles one parenthesised group; after a cast the loop repeats, so chained
        // casts such as `(A)(B) x` each get their own marker.
        while (parsedParens && curToken == LPAREN) {
            if (isPrimitiveType(peekToken())) {

                // we can treat this absolutely unambiguously without even looking at
                // the contents of the parens
                parseParenExpression();
                // The cast is marked by an infix operator node carrying LPAREN as its data, placed
                // between the parenthesised type and its operand.
                startQuiet(SYNTAX_INFIX_OPERATOR);
                setDataValue(LPAREN);
                finish();
                // The operand goes through handleExpInner, so prefix operators are allowed after a
                // primitive cast, as in `(int) -x`; a class-type cast instead needs a primary
                // prefix next.
                handleExpInner();
                return false;
            }

            // we parse the parens and check whether they could be a legal expression
            // or declaration. if so, and they are succeeded by a legal primary prefix, we assume
            // a typecast; otherwise, a parenthetical expression
            parsedParens = false;
            boolean typeable = parseParenExpression();
            // With `(Foo) bar` the group is typeable and `bar` is a primary prefix, so it becomes
            // a cast; with `(a + b) c` the group is not typeable and an illegal cast is reported.
            // If no primary prefix follows, the group itself was the primary and parsePrimary is
            // skipped.
            if (isPrimaryPrefix(curToken)) {
                if (typeable) {
                    startQuiet(SYNTAX_INFIX_OPERATOR);
                    setDataValue(LPAREN);
                    finish();
                    parsedParens = true;
                    hasParseTree = false;
                } else {
                    reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_ILLEGAL_TYPECAST, true);
                }
            }
        }

        // parsePrimary runs only when no group was parsed or the last group was a cast, in which
        // case it reads the cast's operand.
        if (parsedParens) {
            hasParseTree = parsePrimary() && hasParseTree;
        }

        // Member access and indexing may follow any primary, including a parenthesised one, e.g.
        // `(a).b` or `foo()[0]`.
        while (curToken == DOT || curToken == LBRACKET) {
            hasParseTree = handlePrimarySelector() && hasParseTree;
        }

        return hasParseTree;
    }

    private boolean handleExpInner() {
        // Any prefix or postfix operator, as in `-x` or `i++`, makes the result unusable as a
        // type.
        boolean hasParseTree = true;

        while (isPrefixOperator(curToken)) {
            parseOperator(SYNTAX_PREFIX_OPERATOR);
            hasParseTree = false;
        }

        hasParseTree = handleExpInnermost() && hasParseTree;

        while (isPostfixOperator(curToken)) {
            parseOperator(SYNTAX_POSTFIX_OPERATOR);
            hasParseTree = false;
        }

        return hasParseTree;
    }

    private boolean handleExpMiddle() {
        // Binary operators are not grouped by precedence here: `a + b * c` becomes operand,
        // operator, operand, operator, operand as siblings in the current node, and the result
        // stops being a type once any operator appears.
        boolean hasParseTree = handleExpInner();
        while (isInfixOperator(curToken)) {
            parseOperator(SYNTAX_INFIX_OPERATOR);
            handleExpInner();
            hasParseTree = false;
        }
        return hasParseTree;
    }

    private boolean handleExpOuter() {
        boolean hasParseTree = handleExpMiddle();
        // The branch between `?` and `:` goes through handleExpOutermost, so it may contain an
        // assignment; the last branch recurses into handleExpOuter, so `a ? b : c ? d : e` nests
        // to the right.
        if (curToken == QUES) {
            parseOperator(SYNTAX_QUES_OPERATOR);
            handleExpOutermost();
            nextToken(COLON);
            handleExpOuter();
            return false;
        }
        return hasParseTree;
    }

    private boolean handleExpOutermost() {
        boolean hasParseTree = handleExpOuter();
        // Assignment recurses on its right side, so `a = b = c` is read as `a = (b = c)`.
        if (isAssignmentOperator(curToken)) {
            parseOperator(SYNTAX_ASG_OPERATOR);
            handleExpOutermost();
            return false;
        }
        return hasParseTree;
    }

    private void parseArguments() {
        // Arguments are comma-separated full expressions, so `f(x = 1, y)` accepts an assignment
        // inside.
        start(SYNTAX_ARGUMENTS);
        setDataValue(curToken);
        nextToken(LPAREN);
        if (curToken != RPAREN) {
            // When the token after `(` is end of input, `}`, `]` or `;`, no argument can start
            // there: the missing `)` goes through nextToken(RPAREN) and the node is closed with
            // finish() rather than finishToken(RPAREN).
            switch (curToken) {
                case 0:
                case RBRACE:
                case RBRACKET:
                case SEMI:
                    nextToken(RPAREN);
                    finish();
                    return;
            }

            parseExpression();
            while (curToken == COMMA) {
                skipToken();
                parseExpression();
            }
        }

        finishToken(RPAREN);
    }

    private void parseBracketExpression() {
        // An index expression is required here: `a[]` reports an empty expression, while empty
        // brackets used as a type are handled earlier in handlePrimarySelector.
        start(SYNTAX_BRACKET_EXPRESSION);
        setDataValue(curToken);
        nextToken(LBRACKET);
        if (curToken == RBRACKET) {
            reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_EMPTY_EXPRESSION, true);
        } else {
            parseExpression();
        }
        finishToken(RBRACKET);
    }

    private boolean parseParenExpression() {
        // Returns whether the contents could be a type, which handleExpInnermost uses to judge a
        // cast; an empty `()` reports an error and returns false.
        start(SYNTAX_PAREN_EXPRESSION);
        setDataValue(curToken);
        nextToken(LPAREN);
        boolean hasParseTree = false;
        if (curToken == RPAREN) {
            reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_EMPTY_EXPRESSION, true);
        } else {
            hasParseTree = parseExpression(true);
        }
        finishToken(RPAREN);
        return hasParseTree;
    }

    private void parseExpressionOrDecl() {
        // When the tokens look like non-code, the error is reported only if errorCheckpoint() also
        // returns true; otherwise parsing goes ahead as normal.
        if (looksLikeNonCode(false) && errorCheckpoint()) {
            reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_NOT_A_PRIMARY, true);
        } else {
            parseExpressionOrDecl(false);
        }
    }

    private void parseExpressionOrDecl(boolean forStatement) {
        // Parses either a local declaration or an expression statement; forStatement only changes
        // the node type to a for-loop initializer.
        start(forStatement ? SYNTAX_FOR_INIT : SYNTAX_EXPRESSION_OR_DECL);
        // After `final`, parseExpression is called without assignment handling, so in `final int x
        // = 1` only `int` is read as the type and `= 1` is left to parseVariableDeclarator.
        boolean foundFinal = (curToken == FINAL);
        if (foundFinal) {
            parseOptionalModifiers();
        } else if (curToken == DOT) {
            skipToken();
        }
        boolean hasParseTree = parseExpression(!foundFinal);

        // try to determine whether we are looking at a variable declarator
        // anything that parses as an r_classorinterface is either an expression
        // or a type; since we don't know which, we see if it can be followed by
        // a valid identifier; if so, we assume it's a declarator
        if (hasParseTree && (foundFinal || curToken == IDENTIFIER)) {
            // `Foo bar = x` gives a typeable `Foo` followed by IDENTIFIER, so declarators follow,
            // while `a = b;` ends on `;` and stays an expression; `int a, b` yields two
            // declarators through the comma loop.
            parseVariableDeclarator();
            while (curToken == COMMA) {
                skipToken();
                parseVariableDeclarator();
            }
        }
        finishInherit();
    }

    private void parseForInit() {
        parseExpressionOrDecl(true);
    }

    private void parseForUpdate() {
        start(SYNTAX_FOR_UPDATE);
        parseExpression();
        finishInherit();
    }

    private void parseForParenExpression() {
        // Parses the `( init ; cond ; update )` header, where each part may be empty. Init and
        // update take comma-separated lists with each item in its own node, so `for (i = 0, j = 1;
        // ; i++, j--)` gives two init and two update nodes. If nextToken(LPAREN) returns false,
        // nothing inside is parsed and the node ends at finishToken(RPAREN).
        start(SYNTAX_FOR_PAREN_EXPRESSION);
        if (nextToken(LPAREN)) {
            if (curToken != SEMI) {
                parseForInit();
                while (curToken == COMMA) {
                    skipToken();
                    parseForInit();
                }
            }       // for loop: init

            nextToken(SEMI);
            if (curToken != SEMI) {
                start(SYNTAX_FOR_CONDITIONAL);
                parseExpression();
                finishInherit();
            }       // for loop: test

            nextToken(SEMI);
            if (curToken != RPAREN) {
                parseForUpdate();
                while (curToken == COMMA) {
                    skipToken();
                    parseForUpdate();
                }
            }       // for loop: update

        }
        finishToken(RPAREN);
    }

    private void parseCatchParenExpression() {
        // Reads `(modifiers Type name)` for a catch clause; the name goes through
        // parseVariableDeclarator.
        start(SYNTAX_CATCH_PAREN_EXPRESSION);
        if (nextToken(LPAREN)) {
            parseOptionalModifiers();
            parseType();
            parseVariableDeclarator();
        }
        finishToken(RPAREN);
    }

    private void parseSwitchCase() {
        // `case expr:` parses a full expression before the colon; for `default` only the keyword
        // is skipped.
        start(SYNTAX_SWITCH_CASE);
        if (curToken == CASE) {
            skipToken();
            parseExpression();
        } else {
            skipToken();
        }                         // default
        finishToken(COLON);
    }

    private void parseControlStatement() {
        // CATCH, ELSE and FINALLY are not dispatched here by parseStatement; they arrive only
        // through the recursive calls after an if or try body, so each clause becomes a child of
        // that statement's node.
        int stType;
        switch (curToken) {
            case CATCH:
                stType = SYNTAX_CATCH_CLAUSE;
                break;
            case DO:
                stType = SYNTAX_DO_STATEMENT;
                break;
            case ELSE:
                stType = SYNTAX_ELSE_CLAUSE;
                break;
            case FINALLY:
                stType = SYNTAX_FINALLY_CLAUSE;
                break;
            case FOR:
                stType = SYNTAX_FOR_STATEMENT;
                break;
            case IF:
                stType = SYNTAX_IF_STATEMENT;
                break;
            case SWITCH:
                stType = SYNTAX_SWITCH_STATEMENT;
                break;
            case SYNCHRONIZED:
                stType = SYNTAX_SYNCH_STATEMENT;
                break;
            case TRY:
                stType = SYNTAX_TRY_STATEMENT;
                break;
            case WHILE:
                stType = SYNTAX_WHILE_STATEMENT;
                break;
            default:
                // Any other keyword is reported as unexpected and no node is opened.
                errorUnexpected(false);
                return;
        }

        start(stType);
        setContext("JCONTEXT_CONTROL");
        skipToken();
        String error = null;

        // Try statements and finally clauses must be followed by a block brace; else clauses and do
        // statements take no parenthesised header; all others need one.
        if (stType != SYNTAX_TRY_STATEMENT && stType != SYNTAX_FINALLY_CLAUSE) {
            if (stType != SYNTAX_ELSE_CLAUSE && stType != SYNTAX_DO_STATEMENT && curToken != LPAREN) {
                errorExpecting(LPAREN);
            }       // all other statements
        } else {
            if (curToken != LBRACE) {
                errorExpecting(LBRACE);
            }
        }
        if (error != null) {
            reportSyntaxError(error);
            finishInherit();
            return;
        }

        // Headers: catch and for have their own forms, do, try, else and finally have none, and
        // if, switch, synchronized and while read `(expr)`.
        switch (stType) {
            case SYNTAX_DO_STATEMENT:
            case SYNTAX_TRY_STATEMENT:
            case SYNTAX_ELSE_CLAUSE:
            case SYNTAX_FINALLY_CLAUSE:
                break;                  // statement is followed by nothing or a block

            case SYNTAX_CATCH_CLAUSE:
                parseCatchParenExpression();
                break;

            case SYNTAX_FOR_STATEMENT:
                parseForParenExpression();
                break;

            default:
                parseControlParenExpression();
                break;
        }

        // Try, switch, synchronized, catch and finally take a brace block wrapped in a statement
        // node. The other bodies are a single statement parsed with allowDecl false, so a body
        // like `int x;` after `if (c)` goes through parseExpression instead of the declaration
        // path.
        switch (stType) {
            case SYNTAX_TRY_STATEMENT:
            case SYNTAX_SWITCH_STATEMENT:
            case SYNTAX_SYNCH_STATEMENT:
            case SYNTAX_CATCH_CLAUSE:
            case SYNTAX_FINALLY_CLAUSE:
                start(SYNTAX_STATEMENT);
                parseBlock();
                finishInherit();
                break;
            default:
                parseStatement(false);
        }

        // try to incorporate an appropriate else clause
        if (stType == SYNTAX_IF_STATEMENT) {
            // The else clause recurses into this method and is finished inside the if's node, so
            // `else if` chains nest one level per else.
            if (curToken == ELSE) {
                parseControlStatement();
            }

        } // skip over any number of catch clauses
        else if (stType == SYNTAX_TRY_STATEMENT) {
            // Any number of CATCH clauses followed by at most one FINALLY clause are attached as
            // children of this statement.
            while (curToken == CATCH) {
                parseControlStatement();
            }
            if (curToken == FINALLY) {
                parseControlStatement();
            }
        }

        // skip over optional posttest while clause
        if (stType == SYNTAX_DO_STATEMENT) {
            // For do, the trailing `while (cond)` and `;` end the statement, so finishToken(SEMI)
            // closes it instead of finishInherit; a missing while is passed to nextToken(WHILE).
            if (curToken == WHILE) {
                skipToken();
                parseControlParenExpression();
            } else {
                nextToken(WHILE);
            }
            finishToken(SEMI);
        } else {
            finishInherit();
        }
    }

    private void parseControlParenExpression() {
        // Parses `(expr)` for if, switch, synchronized, while and do-while; if the `(` is missing,
        // no expression is read.
        start(570);
        if (nextToken(LPAREN)) {
            parseExpression();
        }
        finishToken(RPAREN);
    }

    private void parseStatement() {
        // Statements reached this way may be local declarations.
        parseStatement(true);
    }

    private void parseStatement(boolean allowDecl) {

        // If we're looking at non-code and we can't start a stmt, just bail out.
        if (looksLikeNonCode(false) && curToken != SEMI) {
            errorUnexpected(false);
            return;
        }

        // The statement node opens only after the non-code check, so bailing out leaves no node
        // behind.
        start(SYNTAX_STATEMENT);
        setContext("JCONTEXT_LABELLABLE");

        // skip over labels
        while (curToken == IDENTIFIER && peekToken() == COLON) {
            // Absorbs any number of labels: `outer: inner: for (...)` reads both names and colons
            // before dispatching on `for`.
            parseSimpleName();
            skipToken();
        }

        boolean gotoEndStatement = false;
        switch (curToken) {
            case SQLJ_CLAUSE:
                parseSingleToken(SYNTAX_SQLJ_STATEMENT);
                break;

            case LBRACE:
                parseBlock();
                break;

            case BREAK:
            case CONTINUE:
            case RETURN:
            case THROW:
                setDataValue(curToken);
                skipToken();
                // `return;`, or a `return` directly before `}`, takes no expression; otherwise one
                // expression is read before the closing `;`.
                if (curToken != SEMI && curToken != RBRACE) {
                    parseExpression();
                }
                gotoEndStatement = true;
                break;

            case CASE:
            case DEFAULT:
                parseSwitchCase();
                break;

            case DO:
            case FOR:
            case IF:
            case SWITCH:
            case SYNCHRONIZED:
            case TRY:
            case WHILE:
                parseControlStatement();
                break;

            case ASSERT:
                setDataValue(curToken);
                skipToken();
                parseExpression();
                // `assert cond : message;` reads the message only when a colon follows the
                // condition.
                if (optionalToken(COLON)) {
                    parseExpression();
                }
                gotoEndStatement = true;
                break;

            default:
                setContext("JCONTEXT_STMT_DECL");
                // A lone `;` is an empty statement; otherwise allowDecl chooses between the
                // declaration-or-expression path and a plain expression.
                if (curToken != SEMI) {
                    if (allowDecl) {
                        parseExpressionOrDecl();
                    } else {
                        parseExpression();
                    }
                }
                gotoEndStatement = true;
                break;
        }
        // Statements ending in `;` consume it through finishToken(SEMI); blocks, control
        // statements and switch labels end on their own tokens.
        if (gotoEndStatement) {
            finishToken(SEMI);
        } else {
            finishInherit();
        }
    }

// *************************************
// resynch
// *************************************

    private boolean parseCodeElement() {
        // Decides whether the tokens still belong to the block or start a class member, so a block
        // missing its `}` ends before a member. `final int x` stays a statement, `final` followed
        // by another modifier or `void` marks a member, and `final class` a local type.
        boolean looksLikeMember = false;
        boolean looksLikeClass = false;

        if (translateModifier(curToken) != 0) {
            switch (curToken) {
                case FINAL:
                    int peekedToken = peekToken();

                    // A second modifier or a void return type marks a member.
                    if (translateModifier(peekedToken) != 0 ||
                            peekedToken == VOID) {
                        looksLikeMember = true;
                    } else if (peekedToken == CLASS || peekedToken == INTERFACE) {
                        looksLikeClass = true;
                    }
                    break;
                // `synchronized (` starts a synchronized statement and `synchronized class` a
                // local type; anything else after it, such as `synchronized void m()`, marks a
                // member.
                case SYNCHRONIZED:
                    {
                        peekedToken = peekToken();
                        if (peekedToken == CLASS || peekedToken == INTERFACE) {
                            looksLikeClass = true;
                        } else if (peekedToken != LPAREN) {
                            looksLikeMember = true;
                        }
                        break;
                    }
                // Any other token that translateModifier maps to a non-zero value marks a member.
                default:
                    looksLikeMember = true;
                    break;
            }
        } else if (curToken == VOID) {
            looksLikeMember = true;
        } else if (curToken == CLASS || curToken == INTERFACE) {
            looksLikeClass = true;
        }

        if (looksLikeMember) {
            // This doesn't look like a code element.  Bail.
            return false;
        }

        // Returning true tells parseBlock to keep reading elements.
        start(SYNTAX_CODE_ELEMENT);
        setContext("JCONTEXT_CODEELEM");
        if (looksLikeClass) {
            parseTypeDeclaration();
        } else {
            parseStatement();
        }
        finishInherit();
        return true;
    }

// *************************************
// expressions
// *************************************

    private boolean parseExpression(boolean mayBeDeclaration) {
        // mayBeDeclaration picks the top level: true starts at handleExpOutermost so assignments
        // are read, while false starts at handleExpOuter so an `=` is left for the caller. The
        // returned flag says whether the expression could be a type.
        if (looksLikeNonCode(true)) {
            errorUnexpected(false);
            return false;
        }

        start(SYNTAX_EXP_WRAPPER);
        boolean hasParseTree;
        if (mayBeDeclaration) {
            hasParseTree = handleExpOutermost();
        } else {
            hasParseTree = handleExpOuter();
        }
        finishInherit();
        return hasParseTree;
    }

    protected void parseExpression() {
        // Plain calls always allow assignment operators.
        parseExpression(true);
    }

    protected void parseBlock() {
        // Reads code elements until `}` or end of input (token 0). When parseCodeElement refuses a
        // member-like token the block ends there, so a following method declaration is not
        // swallowed into it.
        start(SYNTAX_BLOCK);
        nextToken(LBRACE);
        while (true) {
            switch (curToken) {
                case 0:
                case RBRACE:
                    finishToken(RBRACE);
                    return;
                default:
                    if (parseCodeElement()) {
                        continue;
                    }
                    finishToken(RBRACE);
                    return;
            }
        }
    }
}
