/*
 * Parses PL/SQL expressions and embedded SQL SELECT and INSERT statements by recursive descent,
 * building the syntax tree through the inherited start and finish calls. parseExpression drives
 * handleExpOuter, which alternates operands from handleExpMiddle with infix and special operators.
 * handleExpMiddle handles prefix operators and then uses handleExpInner for primaries, names,
 * literals and calls, so operators come out as a flat sequence rather than a precedence tree.
 * parseSqlExpression dispatches to the SELECT or INSERT parser, which reuse the expression and
 * name-list helpers and end with handleSqlSuffixes. The methods share the current-token position,
 * and each expects its caller to have left curToken on the first token it should consume.
 */
package oracle.javatools.parser.plsql.old;

class ExpressionRecognizer extends RootRecognizer {
    /**
     * Takes an optional alias after an expression or table. A keyword that is neither in the stop
     * list nor a SQL statement prefix is accepted as a name, and a non-keyword is taken only if it
     * is an identifier (11). The stop list holds every keyword handleSqlSuffixes dispatches on,
     * plus those the SELECT and INSERT parsers test next (1015, 1056, 1073, 1171, 1178), so a new
     * clause keyword must be added here too or it would be swallowed as an alias.
     */
    final void optionalNonsqlName() {
        if (isKeywordToken(this.curToken) && !isSqlStatementPrefix(this.curToken)) {
            switch (this.curToken) {
                // keywords that begin a following clause are never taken as a name
                case 1015:
                case 1026:
                case 1054:
                case 1056:
                case 1059:
                case 1060:
                case 1071:
                case 1073:
                case 1085:
                case 1109:
                case 1149:
                case 1165:
                case 1171:
                case 1178:
                    return;
                default:
                    optionalName();
                    return;
            }
        }
        optionalToken(11);
    }

    /**
     * Parses one or more schema names separated by 107, which errorExpecting reports as COMMA;
     * there is no empty form.
     */
    final void handleNameList() {
        parseSchemaName();
        while (this.curToken == 107) {
            skipToken();
            parseSchemaName();
        }
    }

    final void handleExpressionList() {
        handleExpressionList(false);
    }

    /**
     * Parses one or more expressions separated by 107, with no empty form, which is why
     * parseArguments tests for 105 before calling. With aliases true, as in a select or FROM list,
     * each expression may be followed by 1005 plus a required name, or by an optional name through
     * optionalNonsqlName.
     */
    final void handleExpressionList(boolean aliases) {
        while (true) {
            parseExpression();
            if (aliases) {
                if (this.curToken == 1005) {
                    skipToken();
                    handleName();
                } else {
                    optionalNonsqlName();
                }
            }
            if (this.curToken == 107) {
                skipToken();
            } else {
                return;
            }
        }
    }

    /**
     * Each order-by item may carry optional 1006 and 1038 tokens and, after a 55 token, a name;
     * the list ends at the first item not followed by 107.
     */
    final void handleSqlOrderByList() {
        while (true) {
            parseExpression();
            optionalToken(1006);
            optionalToken(1038);
            if (optionalToken(55)) {
                handleName();
            }
            if (this.curToken == 107) {
                skipToken();
            } else {
                return;
            }
        }
    }

    /**
     * Builds an ARGUMENTS node (760) whose data value is 104: the opening 104 is required, an
     * immediate 105 gives an empty list, and 105 is required to close the node.
     */
    final void parseArguments() {
        start(760);
        nextToken(104);
        setDataValue(104);
        if (this.curToken != 105) {
            handleExpressionList();
        }
        finishToken(105);
    }

    /**
     * Builds a PRIMARY_NAME node (752); keywords 1083 and 1084 stand alone as the whole name.
     * Otherwise, after an optional leading 106, up to three qualifiers are consumed, each a name
     * whose following token is 106, then 102, then 101, in that order and at most once, and the
     * node ends on the last name token. For tokens a 102 b, the 102 check consumes a and 102, the
     * 101 check fails, and finishToken closes on b.
     */
    final void parsePrimaryName() {
        start(752);
        if (isKeywordToken(this.curToken)) {
            switch (this.curToken) {
                case 1083:
                case 1084:
                    finishToken();
                    return;
                default:
                    break;
            }
        }
        optionalToken(106);
        if (peekToken() == 106) {
            handleName();
            skipToken();
        }
        if (peekToken() == 102) {
            handleName();
            skipToken();
        }
        if (peekToken() == 101) {
            handleName();
            skipToken();
            finishToken();
            return;
        }
        finishToken();
    }

    /**
     * Parses one operand. Token 104 gives a parenthesised expression with no PRIMARY node; every
     * other case opens a PRIMARY node (750) whose data value is the first token. Token 1048
     * becomes a name node followed by a parenthesised expression, and literals (51 to 55) become a
     * LITERAL node (753). On every path each start is matched by a finish call.
     */
    final void handleExpInner() {
        if (this.curToken == 104) {
            parseParenExpression();
            return;
        }
        if (this.curToken == 1048) {
            start(750);
            setDataValue(this.curToken);
            start(752);
            finishToken();
            parseParenExpression();
            finishInherit();
            return;
        }
        start(750);
        setDataValue(this.curToken);
        if (isLiteralToken(this.curToken)) {
            start(753);
            setDataValue(this.curToken);
            finishToken();
        } else if (this.curToken != 1146) {
            parsePrimaryName();
            // Consecutive 104-opened lists after a name each add their own ARGUMENTS node.
            while (this.curToken == 104) {
                parseArguments();
            }
            // A 102 after the name or call continues with another primary by recursion inside the
            // same PRIMARY node, so three names joined by two 102 tokens nest two recursive calls.
            if (this.curToken == 102) {
                skipToken();
                handleExpInner();
            }
        } else {
            // For 1146, the name node opens on that token, and a following 101 is skipped together
            // with it. If a 104 then follows the current token, that token is skipped and the
            // arguments are parsed inside the 752 node, not after it as in the branch above.
            start(752);
            if (peekToken() == 101) {
                skipToken();
                skipToken();
            }
            if (peekToken() == 104) {
                skipToken();
                parseArguments();
                finishInherit();
            } else {
                finishToken();
            }
        }
        finishInherit();
    }

    /**
     * Prefix operators recurse before the operand, so tokens 100 100 x yield two PREFIX_OPERATOR
     * nodes (711) ahead of the operand. Only one 125 suffix is checked after the operand, giving a
     * POSTFIX_OPERATOR node (714).
     */
    final void handleExpMiddle() {
        if (isPrefixOperator(this.curToken)) {
            start(711);
            setDataValue(this.curToken);
            finishToken();
            handleExpMiddle();
            return;
        }
        handleExpInner();
        if (isSuffixOperator(this.curToken)) {
            start(714);
            setDataValue(this.curToken);
            finishToken();
        }
    }

    /**
     * Records the operator as an INFIX_OPERATOR node (712) and parses only the next middle-level
     * operand, leaving further operators to the loop in handleExpOuter.
     */
    final void handleInfixDefault() {
        start(712);
        setDataValue(this.curToken);
        finishToken();
        handleExpMiddle();
    }

    /**
     * Handles a keyword operator reached from handleExpOuter; 1002 and 1108 are treated as plain
     * infix operators. The other cases open a SPECIAL_OPERATOR node (713) whose data value is the
     * operator code, negated when a 1096 token precedes it, so 1096 then 1065 stores -1065.
     */
    final void handleInfixKeyword() {
        boolean not;
        switch (this.curToken) {
            case 1002:
            case 1108:
                handleInfixDefault();
                return;
            // For 1074, an optional 1096 and a required 55 follow the operator, and -1074 is
            // stored when 1096 is present.
            case 1074:
                start(713);
                skipToken();
                not = optionalToken(1096);
                setDataValue(not ? -1074 : 1074);
                finishToken(55);
                return;
            default:
                start(713);
                not = optionalToken(1096);
                int dataValue = not ? -this.curToken : this.curToken;
                setDataValue(not ? -this.curToken : this.curToken);
                switch (this.curToken) {
                    // The first operand is parsed with allowAnd false, so it stops at 1002
                    // (KW_AND), which nextToken then requires before the second operand; otherwise
                    // the first operand would absorb the 1002 as an infix operator.
                    case 1011:
                        skipToken();
                        start(600);
                        handleExpOuter(false);
                        finishInherit();
                        nextToken(1002);
                        parseExpression();
                        finishInherit();
                        return;
                    // The operand of 1065 must be parenthesised.
                    case 1065:
                        finishToken();
                        parseParenExpression();
                        return;
                    // The operand of 1078 is a full expression, so it also consumes any operators
                    // that follow.
                    case 1078:
                        finishToken();
                        handleExpOuter();
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Parses an operand, then loops while an infix, special or 1096 token follows. Tokens a 100 b
     * 111 c therefore give middle, infix, middle, infix, middle as siblings, with no precedence
     * grouping. Non-keyword operators go through handleInfixDefault and keyword operators through
     * handleInfixKeyword. With allowAnd false, a 1002 ends the expression and is left unconsumed
     * for the caller.
     */
    final void handleExpOuter(boolean allowAnd) {
        handleExpMiddle();
        while (true) {
            if (isInfixOperator(this.curToken) || isSpecialOperator(this.curToken) || this.curToken == 1096) {
                if (!isKeywordToken(this.curToken)) {
                    handleInfixDefault();
                } else if (this.curToken == 1002 && !allowAnd) {
                    return;
                } else {
                    handleInfixKeyword();
                }
            } else {
                return;
            }
        }
    }

    final void handleExpOuter() {
        handleExpOuter(true);
    }

    /**
     * Consumes trailing clauses in any order, each any number of times, and returns at the first
     * token not listed. Each case requires its fixed follow-up token through nextToken; for
     * example, 1109 must be followed by 1016 (KW_BY) before the order-by list.
     */
    final void handleSqlSuffixes() {
        while (true) {
            switch (this.curToken) {
                case 1026:
                    skipToken();
                    nextToken(1016);
                    optionalToken(1120);
                    parseExpression();
                    break;
                case 1054:
                    skipToken();
                    nextToken(1167);
                    // An optional 1102 introduces a name list, and 1097 may follow in either case.
                    if (optionalToken(1102)) {
                        handleNameList();
                    }
                    optionalToken(1097);
                    break;
                case 1059:
                    skipToken();
                    nextToken(1016);
                    handleExpressionList();
                    break;
                case 1060:
                    skipToken();
                    parseExpression();
                    break;
                case 1071:
                case 1085:
                    skipToken();
                    // A parenthesised operand is parsed as an expression, and anything else as a
                    // SQL statement.
                    if (this.curToken != 104) {
                        parseSqlExpression();
                        break;
                    } else {
                        parseParenExpression();
                        break;
                    }
                case 1109:
                    skipToken();
                    nextToken(1016);
                    handleSqlOrderByList();
                    break;
                case 1149:
                    skipToken();
                    nextToken(1180);
                    parseExpression();
                    break;
                case 1165:
                    // An optional 1000 comes first; then a SQL statement prefix is parsed as a
                    // bare statement, otherwise a parenthesized expression.
                    skipToken();
                    optionalToken(1000);
                    if (isSqlStatementPrefix(this.curToken)) {
                        parseSqlExpression();
                        break;
                    }
                    parseParenExpression();
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * Wraps a SQL statement in a SQL_EXPRESSION node (630): 1068 and 1140 get full parsers, and
     * any other start falls back to the unparsed form.
     */
    protected void parseSqlExpression() {
        start(630);
        switch (this.curToken) {
            case 1068:
                parseSqlInsertExpression();
                break;
            case 1140:
                parseSqlSelectExpression();
                break;
            default:
                parseUnparsedExpression();
                break;
        }
        finishInherit();
    }

    /**
     * Opens an EXPRESSION node (600) with AND allowed, the form used wherever a full expression is
     * expected.
     */
    protected void parseExpression() {
        start(600);
        handleExpOuter();
        finishInherit();
    }

    /**
     * Parses a SELECT: a required 1140 and up to three optional modifier tokens, then the select
     * list, an optional INTO target, a required FROM (1056) list, an optional 1178 condition and
     * the trailing clauses.
     */
    final void parseSqlSelectExpression() {
        start(631);
        nextToken(1140);
        optionalToken(1000);
        optionalToken(1166);
        optionalToken(1039);
        // A lone 108 is stored as a SIMPLE_NAME node (1002), with no further list items; an
        // immediate 1073 or 1056 means there is no select list at all.
        if (this.curToken == 108) {
            start(1002);
            finishToken();
        } else if (!(this.curToken == 1073 || this.curToken == 1056)) {
            handleExpressionList(true);
        }
        // An INTO (1073) target is an expression list, while 1015 1022 1073 introduces a name list
        // instead.
        if (this.curToken == 1073) {
            skipToken();
            handleExpressionList();
        } else if (this.curToken == 1015) {
            skipToken();
            nextToken(1022);
            nextToken(1073);
            handleNameList();
        }
        nextToken(1056);
        // The FROM list allows aliases, which is why optionalNonsqlName must stop at 1178 and at
        // the suffix keywords.
        handleExpressionList(true);
        if (this.curToken == 1178) {
            skipToken();
            parseExpression();
        }
        handleSqlSuffixes();
        finishInherit();
    }

    /**
     * Parses an INSERT: 1068 and 1073 are required, then either an identifier target with an
     * optional argument list, or an optional 1156 and a parenthesised SELECT.
     */
    final void parseSqlInsertExpression() {
        start(632);
        nextToken(1068);
        nextToken(1073);
        if (this.curToken == 11) {
            parseSchemaName();
            if (this.curToken == 104) {
                parseArguments();
            }
        } else {
            optionalToken(1156);
            nextToken(104);
            parseSqlSelectExpression();
            nextToken(105);
        }
        // The alias is skipped when 1171 follows, so VALUES is never read as an alias. Then come
        // either a VALUES argument list or a SELECT.
        if (this.curToken != 1171) {
            optionalNonsqlName();
        }
        if (this.curToken == 1171) {
            nextToken(1171);
            parseArguments();
        } else if (this.curToken == 1140) {
            parseSqlSelectExpression();
        }
        // An identifier spelled RETURNING, in any case, makes the rest of the statement unparsed.
        if (optionalTokenIdentifier("RETURNING")) {
            parseUnparsedExpression();
        }
        finishInherit();
    }
}
