/*
 * Recognizes the block structure of PL/SQL source by recursive descent over the token stream of
 * PlsqlSyntaxRecognizer, reading curToken, looking one token ahead with peekToken and advancing
 * with skipToken, nextToken and optionalToken. parseRoot enters parsePlsqlRoot, which hands each
 * unit to parseNamedBlock or parseBlock; these descend through declarations, parameter lists,
 * statements and exception handlers. Each construct opens a node with start(code) and closes it
 * with finishToken, finishInherit or finishName, so every start must be matched by one finish call
 * on every path. Expressions and SQL both route to parseUnparsedExpression, which only balances
 * parentheses up to a terminator token.
 */
package oracle.javatools.parser.plsql.old;

/**
 * Implements the parsing of the root structure.
 * SQL and expressions are not parsed; they are only scanned up to the
 * next expression terminator.
 */

class RootRecognizer extends PlsqlSyntaxRecognizer
{
  // handling blocks and subprograms

  final void parseIsAs()
  {
    nextToken(1074, 1005);
  }

  final void parseOptionalLabel()
  {
    // The label node 1001 is opened only when token 116 is current; otherwise nothing is consumed,
    // so callers can call this unconditionally.
    if (curToken == 116)
    {
      start(1001);
      skipToken();
      parseSimpleName();
      finishToken(117);
    }
  }

  final void parseOptionalAuthid()
  {
    // When optional token 1008 is present, exactly one following token is skipped with it.
    if (optionalToken(1008)) skipToken();
  }

  final void parseOptionalPragma()
  {
    if (optionalToken(1119))
    {
      skipToken();
      while (curToken != 110 && curToken != 0) skipToken();
      nextToken(110);
    }
  }

  // handling declarations

  final void parseDataType()
  {
    start(1010);
    optionalToken(1129);
    switch (curToken)
    {
      // Each name followed by 102 is consumed with its separator, building a dotted name; for
      // tokens 11 102 11 101 1163 the loop takes the first pair, the 101 branch takes the second,
      // and finishToken closes on 1163.
      case 11 :
        while (peekToken() == 102)
        {
          handleName();
          skipToken();
        }
        if (peekToken() == 101)
        {
          handleName();
          skipToken();
          finishToken(1163, 1137);
        }
        else finishName();
        break;

      // After 1081 a following 1126 becomes the current token, so the size check below applies to
      // the token after it.
      case 1081:
        if (peekToken() == 1126) skipToken();
        // falls through to the types with an optional size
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
        // With 104 next, the type token and 104 are consumed, then 51, any further 107 51 pairs
        // and a closing 105; for 104 51 107 51 105 the loop runs once. Without 104 control falls
        // into the bare types and finishToken takes the type token alone.
        if (peekToken() == 104)
        {
          skipToken();
          skipToken();
          nextToken(51);
          while (curToken == 107)
          {
            nextToken(107);
            nextToken(51);
          }
          finishToken(105);
          break;
        }

      case 1014:
      case 1032:
      case 1045:
      case 1116:
      case 1135:
      case 1200:
      case 1201:
      case 1202:
      case 1205:
        finishToken();
        break;
      // The node is closed with finishInherit so that node 1010 opened above still gets its finish
      // call.
      default:
        reportSyntaxError(SYNTAXERR_NOT_A_DATA_TYPE);
        finishInherit();
        break;
    }
  }

  /**
   * Shared by item declarations and parameters: optional 1065 before and after the name, optional
   * 1027, 1112 with optional 1095, a data type, then an optional initial value.
   */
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
    if (curToken == 1096 || curToken == 112 || curToken == 1036)
    {
      if (curToken == 1096)
      {
        skipToken();
        nextToken(55);
      }

      // This single skip consumes 112 or 1036 directly, or the 55 that nextToken left current
      // after 1096.
      skipToken();
      parseExpression();
    }

  }

  final void parseTypeCursorDeclaration()
  {
    start(512);
    nextToken(1129);
    // A 1131 right after 1031 adds a data type; otherwise the node closes on 1031.
    if (peekToken() == 1131)
    {
      nextToken(1031);
      skipToken();
      parseDataType();
      finishInherit();
    } else finishToken(1031);
  }

  final void parseTypeRecordDeclaration()
  {
    start(513);
    nextToken(1128);
    // Record fields use the parameter list grammar, so each field is read by
    // handleVariableDeclaration.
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
    // An optional 1066 1016 pair adds a second data type after the element type.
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
    // Expects a name, then 104 51 105 and 1102 before the element type.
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
    // When 1129 leads, the dispatch key is read past it with peekToken without consuming, so each
    // sub-parser still sees 1129 and accepts it itself.
    int token = (curToken == 1129) ? peekToken() : curToken;
    switch (token)
    {
      case 11:
        // The identifier text is compared case-insensitively; any other identifier falls into
        // default and is parsed as a data type.
        if (curTokenToString().equalsIgnoreCase("varray"))
        {
          parseTypeVarrayDeclaration();
          break;
        }
        // any other identifier names a data type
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
    // Every sub-parser closes with finishInherit, so node 510 alone consumes the terminating 110.
    finishToken(110);
  }

  final void parseCursorDeclaration()
  {
    start(551);
    nextToken(1031);
    parseSimpleName();
    // Parameters, an optional 1131 return type, then a required 1074 before the query text, which
    // is scanned up to its terminator.
    if (curToken == 104) parseOptionalParameterList();
    if (curToken == 1131)
    {
      skipToken();
      parseDataType();
    }
    nextToken(1074);
    parseSqlExpression();
    finishToken(110);
  }

  final void parseItemDeclaration()
  {
    start(550);
    handleVariableDeclaration();
    finishToken(110);
  }

  final void parseOptionalDeclarations()
  {
    // Loops until 0, 1010 or 1044 is current, leaving that token for the caller; each case ends
    // with continue, which re-enters the switch.
    while (true)
      switch (curToken)
      {
        case 0:
        case 1010:
        case 1044:
        {
          return;
        }

        default:
        {
          // Keyword tokens not handled by a case start an item declaration just like identifier
          // token 11.
          if (isKeywordToken(curToken))
          {
            parseItemDeclaration();
            continue;
          }
          else
          {
            errorUnexpected();
            continue;
          }
        }

        case 11:
        {
          parseItemDeclaration();
          continue;
        }

        case 1119:
        {
          parseOptionalPragma();
          continue;
        }

        case 1031:
        {
          parseCursorDeclaration();
          continue;
        }

        case 1163:
        case 1151:
        {
          parseTypeDeclaration();
          continue;
        }

        case 1028:
        {
          notImplementedYet("CREATE");
          continue;
        }

        case 1122:
        {
          parseProcedure();
          continue;
        }

        case 1057:
        {
          parseFunction();
          continue;
        }
      }
  }

  // handling parameters

  final void parseParameter()
  {
    start(156);
    handleVariableDeclaration();
    finishInherit();
  }

  final void parseOptionalParameterList()
  {
    if (curToken == 104) parseParameterList();
  }

  final void parseParameterList()
  {
    // An empty list 104 105 is accepted; otherwise parameters are separated by 107.
    start(155);
    nextToken(104);
    if (curToken != 105)
    {
      parseParameter();
      while (curToken == 107)
      {
        skipToken();
        parseParameter();
      }
    }
    finishToken(105);
  }

  // handling SQL and expressions

  void parseUnparsedExpression()
  { // just scans up to next expression terminator

    // Stops when the next token is a terminator: the current token is consumed by finishToken and
    // the terminator stays current. For tokens a + b 110 the scan skips a and +, then finishToken
    // takes b, leaving 110 for the caller.
    start(601);
    while (true)
    {
      if (curToken == 104)
      {
        skipToken();
        // A nested call handles each non-empty parenthesized part, so nesting of any depth is
        // balanced before 105 is required.
        if (curToken != 105) parseUnparsedExpression();
        nextToken(105);
        switch (curToken)
        {
          case 0:
          case 105:
          case 110:
          case 118:
          case 1082:
          case 1157:
          {
            finishInherit();
            return;
          }
        }
      }
      switch (peekToken())
      {
        case 105:
        case 110:
        case 118:
        case 0:
        case 1082:
        case 1157:
        {
          finishToken();
          return;
        }
        default:
        {
          skipToken();
          continue;
        }
      }
    }
  }

  // handling of statements

  void parseUnparsedLoopConstruct()
  {
    // Tokens are skipped except nested blocks and loops, which are parsed recursively so their end
    // tokens do not end this loop; 1044 followed by 1082 consumes both and ends it, as does token
    // 0.
    start(302);
    nextToken(1082);
    while (true)
    {
      switch (curToken)
      {
        case 0:
          break;				// leave the loop
        case 1034:
          parseBlock();
          continue;
        case 1082:
          parseUnparsedLoopConstruct();
          continue;
        // A 1044 not followed by 1082 falls through to default and is skipped like any other
        // token.
        case 1044:
          if (peekToken() == 1082)
          {
            skipToken();
            skipToken();
            break;
          }
        default:
          skipToken();
          continue;
      }
      finishToken(110);
      return;
    }
  }

  void parseUnparsedStatement()
  {
    start(301);
    while (true)
    {
      // Skips to 110 or 0; a 1082 or 1034 reached first is parsed as a nested construct, which
      // consumes its own 110, so finishInherit closes without another.
      switch (curToken)
      {
        case 110:
        case 0:
        {
          finishToken(110);
          return;
        }
        case 1082:
        {
          parseUnparsedLoopConstruct();
          break;
        }
        case 1034:
        {
          parseBlock();
          break;
        }
        default:
          skipToken();
          continue;
      }
      finishInherit();
      return;
    }
  }

  final void parseOptionalElseClauses()
  {
    // Each 1043 clause opens node 331 and a statement list node 200; the two finishInherit calls
    // close both. At most one 1042 clause follows.
    while (curToken == 1043)
    {
      start(331);
      nextToken(1043);
      parseExpression();
      nextToken(1157);
      start(200);
      parseStatements();
      finishInherit();
      finishInherit();
    }
    if (curToken == 1042)
    {
      start(332);
      nextToken(1042);
      start(200);
      parseStatements();
      finishInherit();
      finishInherit();
    }
  }

  final void parseIfStatement()
  {
    // Expects 1063, a condition, 1157 and statements, then optional clauses and the closing 1044
    // 1063 110.
    start(330);
    nextToken(1063);
    parseExpression();
    nextToken(1157);
    start(200);
    parseStatements();
    finishInherit();
    parseOptionalElseClauses();
    nextToken(1044);
    nextToken(1063);
    finishToken(110);
  }

  void parseParenExpression()
  {
    start(610);
    nextToken(104);
    while (true)
    {
      // Items are separated by 107; an item with a SQL prefix is scanned as SQL, and
      // parseExpression is not called when 100 is directly followed by 105.
      if (isSqlStatementPrefix(curToken)) parseSqlExpression();
      else if (!(curToken == 100 && peekToken() == 105)) parseExpression();
      if (curToken != 107) break;
      skipToken();
    }
    finishToken(105);
  }

  void parseLoop()
  {
    // Shared by the plain, while and for loops; the last two open their own node first, so node
    // 350 nests inside it.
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
    parseLoop();
    finishInherit();
  }

  final void parseForLoop()
  {
    start(352);
    nextToken(1054);
    parseSimpleName();
    nextToken(1065);
    // Optional 1132 may precede the first bound; 118 introduces a second bound.
    optionalToken(1132);
    parseExpression();
    if (optionalToken(118)) parseExpression();
    parseLoop();
    finishInherit();
  }

  final void parseSqlStatement()
  {
    start(313);
    parseSqlExpression();
    finishToken(110);
  }

  final void parseExpressionStatement()
  {
    start(313);
    // A prefix token is stored on the node with setDataValue before being consumed; a lone 110
    // leaves the statement empty.
    if (isExpressionStatementPrefix(curToken))
    {
      setDataValue(curToken);
      skipToken();
    }
    if (curToken != 110) parseExpression();
    finishToken(110);
  }

  final void parseStatement()
  {
    // Node 300 wraps the optional label and the specific statement, closed by finishInherit at the
    // end.
    start(300);
    parseOptionalLabel();
    switch (curToken)
    {
      case 1010:
      case 1034:
        start(311);
        parseBlock();
        finishInherit();
        break;
      case 1179:
        parseWhileLoop();
        break;
      case 1054:
        parseForLoop();
        break;
      case 1082:
        start(312);
        parseLoop();
        finishInherit();
        break;
      case 1063:
        parseIfStatement();
        break;
      case 1047:
      case 1049:
      case 1055:
        parseUnparsedStatement();
        break;
      case 1163:
        parseUnparsedStatement();
        break;
      case 1300:
      {
        // The selector, if any, is scanned as node 601 up to the token before 1176, which
        // finishToken consumes; peekToken of 0 also stops it.
        start(300);
        skipToken();
        if (curToken != 1176 && curToken != 1042 && curToken != 1044)
        {
          start(601);
          while (peekToken() != 1176 && peekToken() != 0) skipToken();
          finishToken();
        }
        // Each 1176 branch reads a condition, 1157 and its statements, then an optional 1042
        // branch; the statement ends with 1044 1300, an optional identifier and 110.
        while (optionalToken(1176))
        {
          parseExpression();
          nextToken(1157);
          // Statements of a branch run until the next WHEN, ELSE or END, or until token 0.
          while (!(curToken == 1176 || curToken == 1042 || curToken == 1044 || curToken == 0))
            parseStatement();
        }
        if (optionalToken(1042))
          while (curToken != 1044 && curToken != 0) parseStatement();
        nextToken(1044);
        nextToken(1300);
        optionalToken(11);
        finishToken(110);
        break;
      }
      default:
        if (isSqlStatementPrefix(curToken)) parseSqlStatement();
        else parseExpressionStatement();
        break;
    }
    finishInherit();
  }

  final void parseStatements()
  {
    // Returns on 0 or on any of 1045, 1044, 1042, 1043 or 1176, leaving it current for the
    // enclosing construct.
    while (true) switch (curToken)
    {
      default:
        parseStatement();
        continue;
      case 0:
      case 1045:
      case 1044:
      case 1042:
      case 1043:
      case 1176:
        return;
    }
  }

  // handling of exceptions

  void parseOptionalExceptionHandler()
  {
    // Node 250 holds one or more 1176 handlers, each a scanned condition, 1157 and a statement
    // list node 200.
    if (curToken == 1045)
    {
      start(250);
      skipToken();
      while (curToken == 1176)
      {
        nextToken(1176);
        parseExpression();
        nextToken(1157);
        start(200);
        parseStatements();
        finishInherit();
      }
      finishInherit();
    }
  }

  // handling of blocks and top-level structures

  final void handleBlockBody()
  {
    handleBlockBody(false);
  }

  final void handleBlockBody(boolean bodyIsOptional)
  {
    // When the current text is "language", the tokens language 1076, any one token and 54 are
    // taken instead of declarations and body.
    if (curTokenToString().equalsIgnoreCase("language"))
    {
      skipToken();
      nextToken(1076);
      skipToken();
      nextToken(54);
    }
    else
    {
      parseOptionalDeclarations();
      // The 1010 section is required unless bodyIsOptional, in which case it is read only when
      // 1010 is current; 1044 and an optional name follow either way.
      if (!bodyIsOptional || curToken == 1010)
      {
        nextToken(1010);
        parseStatements();
        parseOptionalExceptionHandler();
      }
      nextToken(1044);
      optionalName();
    }
  }

  final void parseFunction()
  {
    start(150);
    nextToken(1057);
    parseSchemaName();
    parseOptionalParameterList();
    nextToken(1131);
    parseDataType();
    // A 110 right after the return type ends a declaration without a body.
    if (curToken != 110)
    {
      parseOptionalAuthid();
      parseIsAs();
      parseOptionalPragma();
      handleBlockBody();
    }
    finishToken(110);
  }

  final void parseProcedure()
  {
    start(140);
    nextToken(1122);
    parseSchemaName();
    parseOptionalParameterList();
    if (curToken != 110)
    {
      parseOptionalAuthid();
      parseIsAs();
      parseOptionalPragma();
      handleBlockBody();
    }
    finishToken(110);
  }

  final void handleMemberElement()
  {
    // Captured before skipToken, which replaces curToken.
    boolean isFunction = (curToken == 1057);
    switch (curToken)
    {
      default:
        errorUnexpected(false);
        return;
      case 1057:
      case 1122:
        skipToken();
        handleName();
        parseOptionalParameterList();
        if (isFunction)
        {
          nextToken(1131);
          parseDataType();
        }
    }
  }

  final void handleSqljObjectType()
  {
    // Only the EXTERNAL form is read, through USING; the rest goes to notImplementedYet.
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

  final void handleTypeInheritanceClauses()
  {
    String curString = curTokenToString();
    // The text is re-read after each skip because the condition compares the text of the current
    // token.
    while (curToken ==   1096 || "OVERRIDING".equalsIgnoreCase(curString)
                     || "FINAL"     .equalsIgnoreCase(curString)
                     || "INSTANTIABLE".equalsIgnoreCase(curString))
    {
      skipToken();
      curString = curTokenToString();
    }
  }

  final void handleTypeAttribute()
  {
    String curString = curTokenToString();
    // A modifier or MEMBER/STATIC starts a method: modifiers are consumed, then MEMBER or STATIC
    // is required. Anything else is an identifier followed by a data type.
    if (curToken == 1096 ||
    		    "MEMBER".equalsIgnoreCase(curString) || "STATIC".equalsIgnoreCase(curString)
    		 || "OVERRIDING".equalsIgnoreCase(curString)
    		 || "FINAL".equalsIgnoreCase(curString) || "INSTANTIABLE".equalsIgnoreCase(curString))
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

  final void parseObjectType()
  {
    start(120);
    nextToken(1163);
    boolean body = optionalToken(1013);
    parseSchemaName();
    parseOptionalAuthid();
    if (body)
    {
      parseIsAs();
      notImplementedYet("TYPE BODY");
    }
    else
    {
      // UNDER with a supertype name replaces the 1074/1005 pair and OBJECT.
      if (optionalTokenIdentifier("UNDER"))
        parseSchemaName();
      else
      {
        parseIsAs();
        nextTokenIdentifier("OBJECT");
      }
      handleSqljObjectType();
      // The attribute list inside 104 and 105 has at least one attribute, separated by 107.
      if (optionalToken(104))
      {
        do
        {
          handleTypeAttribute();
        } while (optionalToken(107));
        nextToken(105);
      }
      handleTypeInheritanceClauses();
    }
    finishToken(110);
  }

  final void parsePackage()
  {
    boolean body = false;
    start(110);
    nextToken(1113);
    if (curToken == 1013)
    {
      skipToken();
      body = true;
    }
    parseSchemaName();
    parseOptionalAuthid();
    parseIsAs();
    parseOptionalPragma();
    // Declarations read here are followed by handleBlockBody(true), which reads any further ones
    // and a 1010 section only when present.
    parseOptionalDeclarations();
    handleBlockBody(true);
    finishInherit();
  }

  final void parseBlock()
  {
    // Optional label, optional 1034, the body, then 110.
    start(200);
    parseOptionalLabel();
    optionalToken(1034);
    handleBlockBody();
    finishToken(110);
  }

  final void parseNamedBlock()
  {
    // The four cases match the codes parsePlsqlRoot sends here; any other token reaches
    // internalError.
    switch (curToken)
    {
      case 1122:
        parseProcedure();
        break;
      case 1057:
        parseFunction();
        break;
      case 1113:
        parsePackage();
        break;
      case 1163:
        parseObjectType();
        break;
      default :
        internalError("parseNamedBlock: default case");
    }
  }

  final void parsePlsqlRoot()
  {
    // Root node 25 stays open until token 0, where finish closes it.
    start(25);
    while (true)
    {
      switch (curToken)
      {
        case 0:
        {
          finish();
          return;
        }
        case 1028:
        {
          // Token 1028 is skipped, and when 1108 follows, one more token is skipped with it.
          skipToken();
          if (optionalToken(1108)) skipToken();
          continue;
        }
        case 1122:
        case 1057:
        case 1113:
        case 1163:
        {
          parseNamedBlock();
          continue;
        }
        case 1034:
        {
          parseBlock();
          continue;
        }
        default:
        {
          // Tokens outside any known unit are skipped one by one.
          skipToken();
          continue;
        }
      }
    }
  }

  protected void parseSqlExpression()
  { //stub
    // Protected, so a subclass can override it; here SQL is scanned like any expression.
    parseUnparsedExpression();
  }

  protected void parseExpression()
  { //stub
    parseUnparsedExpression();
  }

  protected void parseRoot()
  {
    // Entry point: parses the whole token stream as a root structure.
    parsePlsqlRoot();
  }

}
