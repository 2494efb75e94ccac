package oracle.javatools.parser.java.v1;

/**
 * Recursive-descent recognizer for Java expressions and statements. Each parse method opens a node
 * with start or startQuiet and closes it with finish, finishToken or finishInherit, so every path
 * that returns must close the node it opened.
 */
class ExpressionRecognizer extends RootRecognizer
{
  ExpressionRecognizer()
  {
    super(false);
  }

  /*
   * Array Initializer:
   *   { [ArrayInitializerElement (, ArrayInitializerElement)* [,]] }
   */
  private void parseArrayInitializer()
  {
    // The node's data value is the opening brace token. Entry requires curToken to be the left
    // brace that nextToken consumes.
    start(CPEL_ARRAY_INLINE);
    setDataValue(curToken);
    nextToken(KE_LBRACE);
    if(curToken != KE_RBRACE)
    {
      parseVariableInitializer();
      // A trailing comma before the closing brace is accepted, as in {1, 2,}. The break stops
      // before parsing an empty element.
      while(curToken == KE_COMMA)
      {
        skipToken();
        if(curToken == KE_RBRACE)
          break;
        parseVariableInitializer();
      }
    }
    finishToken(KE_RBRACE);
  }

  /*
   * Initialized Array:
   *   [] [Array Initializer]
   *
   * BIG FAT WARNING:  YOU MUST ACCESS ITEM 0 AS DIRTY EVEN IF IT'S INHERITED!
   */
  private void parseInitializedArray()
  {
    // The optional brackets are consumed before the initializer, so in new int[][] {..} both
    // dimensions are recorded here.
    start(CPEL_INITIALIZED_ARRAY);
    parseOptionalBrackets();
    parseArrayInitializer();
    finishInherit();
  }

  /*
   * Uninitialized Array:
   *   EMPTY [] | [ Bracket Expression ]   (item 0 is simple type)
   *
   * BIG FAT WARNING:  YOU MUST ACCESS ITEM 0 AS DIRTY EVEN IF IT'S INHERITED!
   */
  private void parseUninitializedArray()
  {
    start(CPEL_UNINITIALIZED_ARRAY);
    setDataValue(curToken);
    // Sized dimensions come first and then empty ones, as in new int[3][]. The first empty pair
    // hands the rest of the dimensions to parseOptionalBrackets and ends the loop.
    while(curToken == KE_LBRACKET)
    {
      if(peekToken() == KE_RBRACKET)
      {
        parseOptionalBrackets();
        break;
      }
      parseBracketExpression();
    }
    finishInherit();
  }

  /*
   * Array Creation Expression:
   *    [token cursor] (see "New Expression" below)
   *
   * BIG FAT WARNING:  YOU MUST ACCESS ITEM 0 AS DIRTY EVEN IF IT'S INHERITED!
   */
  private void parseArrayCreator()
  {
    start(CPEL_ARRAY_CREATOR);
    copyStartOffset();
    // Entry requires curToken to be a left bracket. A right bracket right after it means the form
    // int[]{...}, which needs an initializer. Anything else means a sized array.
    if(peekToken() == KE_RBRACKET)
    {
      parseInitializedArray();
    }
    else
      parseUninitializedArray();
    finishInherit();
  }

  /*
   * Creation:
   *   new type ( Arguments ) [[.] Class Body]  (type is class type/simple type)
   *   new type Array Creator                   (type is base type)
   *
   */
  private void parseCreator(boolean isInnerCreator)
  {
    // An inner creator (outer.new Inner()) takes only a simple name and may not create an array. A
    // top-level creator takes a qualified name.
    start(isInnerCreator ? CPEL_INNER_CREATION_EXP : CPEL_CREATION_EXP);
    setDataValue(curToken);
    nextToken(KE_NEW);
    if(isPrimitiveType(curToken))
    {
        parseSingleToken(T_PRIMITIVETYPE);
    }
    else
    {
      if(isInnerCreator)
        parseSimpleName();
      else
        parseQualifiedName();
    }
    if(curToken == KE_LPAREN)
    {
      parseArguments();
      // A brace after the arguments starts an anonymous class body, which is parsed as a type body
      // inside the creation node.
      if(curToken == KE_LBRACE)
      {
        start(CPEL_CLASS_BODY);
        parseTypeBody();
        finishInherit();
      }
    }
    else if(!isInnerCreator && curToken == KE_LBRACKET)
    {
      // The array creator copies the start offset again so that the node spans from the creation
      // start.
      copyStartOffset();
      parseArrayCreator();
    }
    else
      errorExpecting(KE_LPAREN);
    finishInherit();
  }

  /**
   * True for any token that can begin a primary. handleExpInnermost uses it to decide whether a
   * closed parenthesis is followed by an operand, which makes it a cast.
   */
  static boolean isPrimaryPrefix(int token)
  {
    switch(token)
    {
      case KE_THIS:
      case KE_SUPER:
      case KE_LPAREN:
      case KE_VOID:
      case KE_NEW:
      case KE_IDENT:
        return true;
    }
    return isLiteral(token) || isPrimitiveType(token);
  }

  /*
   * Identifier Primary:
   *   [token cursor]  (initial token is identifier, this, super)
   */
  private void parseIdentifierPrimary()
  {
    start(CPEL_EXP_IDENTIFIER);
    setDataValue(curToken);

    // Consumes a dotted chain such as a.b.c or this.x, one name per pass. It stops at an argument
    // list, at any token other than a dot, or before .new, which the selector loop then handles as
    // an inner creator.
    for(;;)   // change this
    {
      switch(curToken)
      {
        case KE_THIS:
        case KE_SUPER:
        case KE_IDENT:
        // The class keyword is accepted so that Foo.class parses as an ordinary chain element.
        case KE_CLASS:    // handle classes  .class
          break;
        default:

          // reserved words (other than 'for') are taken as identifiers here
          if(curToken != KE_FOR && !looksLikeNonCode(true) &&
               isJavaReservedWord(curToken))
            break;
          reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_NOT_IDENTIFIER_PRIMARY);
          finishInherit();
          return;
      }

      setDataValue(curToken);

      copyStartOffset();

      startQuiet(CPEL_DEREF_IDENT);
      finishToken();

      if(curToken == KE_DOT)
      {
        // The dot is left unconsumed before "new", so handlePrimarySelector sees the dot and
        // parses an inner creator.
        if(peekToken() == KE_NEW)
        {
          finishInherit();
          return;
        }
        nextToken(KE_DOT);
      } else
      {
        if(curToken == KE_LPAREN)
        {
          parseArguments();
        }
        finishInherit();
        return;
      }
    }
  }

  /* If this is not a primary prefix, it's useless, and we need to put out
     an error. Otherwise, we return true for a good return value. */
  private boolean parsePrimary()
  {
    if(curToken == KE_LPAREN)
      return parseParenExpression();

    if((curToken == KE_IDENT)  || (curToken == KE_THIS) ||
         (curToken == KE_SUPER) || (curToken == KE_CLASS))
    {
      parseIdentifierPrimary();
      return true;
    }

    if(isLiteral(curToken))
    {
      start(CPEL_PRIMARY);
      setDataValue(curToken);
      // A literal can never be a type, so it returns false even though it is parsed like a
      // primitive type token.
      parseSingleToken(T_PRIMITIVETYPE); // change this
      finishInherit();
      return false;
    }

    if(isPrimitiveType(curToken) || curToken == KE_VOID)
    {
      start(CPEL_PRIMARY);
      setDataValue(curToken);
      parseSingleToken(T_PRIMITIVETYPE);
      finishInherit();
      return true;
    }

    if(curToken == KE_NEW)
    {
      parseCreator(false);
      return false;
    }

    if(curToken == KE_LBRACE)
    {
      parseArrayInitializer();
      return false;
    }

    // Token 0 is end of input.
    if(curToken == 0)
    {
      errorEof();
      return false;
    }

    if(looksLikeNonCode(true))  // Assume caller wants only EOF/ error
    {                           // tokens back.
      reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_NOT_A_PRIMARY, true);
      return false;
    }

    // A stray reserved word is parsed as an identifier inside its own primary node, so the tree
    // keeps going instead of stopping here.
    if(isJavaReservedWord(curToken))
    {
      start(CPEL_PRIMARY);
      setDataValue(curToken);
      parseIdentifierPrimary();
      finishInherit();
      return true;
    }

    // Only reports if errorCheckpoint allows it, which avoids repeated reports at the same spot.
    if(errorCheckpoint())
      reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_NOT_A_PRIMARY, true);

    return false;
  }

  private void parseOperator(int operatorType)
  {
    startQuiet(operatorType);
    setDataValue(curToken);
    finishToken();
  }

  /* [token cursor]  (current token is any primary selector)  */
  private boolean handlePrimarySelector()
  {
    if(curToken == KE_LBRACKET)
    {
      if(peekToken() == KE_RBRACKET)
      {
        int arrayDims = 1;

        startQuiet(CPEL_EXP_DEREF_ARRAY);
        skipToken();
        /* if there are other right brackets following, loop through them and
           accumulate them into the dims counter. We do this so that expressions
           such as x[][][] don't become massively deep like x[]->[]->[], as they
           would if you did them like other selectors.
         */
        while(peekToken() == KE_LBRACKET)
        {
          nextToken(KE_RBRACKET);
          nextToken(KE_LBRACKET);
          arrayDims++;
        }
        setDataValue(arrayDims);
        finishToken(KE_RBRACKET);
        return true;
      }
      // An index bracket is recorded as an infix marker with data value '[', followed by the
      // bracket expression itself.
      startQuiet(CPEL_EXP_INFIX);
      setDataValue(curToken);
      finish();
      parseBracketExpression();
    }
    else
    {
      parseOperator(CPEL_EXP_INFIX);
      switch(curToken)
      {
        case KE_IDENT:
        case KE_SUPER:
        case KE_THIS:
          parseIdentifierPrimary();
          break;
        case KE_CLASS:
          parsePrimary();
          break;
        case KE_NEW:
          parseCreator(true);
          break;
        default:
          reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_NOT_A_SELECTOR, isJavaReservedWord(curToken));
      }
    }
    return false;
  }

  private boolean handleExpInnermost()
  {
    // The result is true only if the whole operand could be a type name, as in a declaration like
    // "Foo x". The caller uses it to decide whether variable declarators follow.
    boolean typeable = true;
    boolean pending = true;

    while(pending && curToken == KE_LPAREN)
    {
        /* if we have a left paren, we're either looking at a parenthesized
       expression or a typecast, and there's no good to discriminate one from
           the other right now, so we parse this as a parenthesized expression,
           and if it turns out to be a valid open paren, we deal with it
       accordingly. Otherwise, we're prematurely done.
    */
      if(isPrimitiveType(peekToken()))
      {
        // this is a valid typecast, as any non-parenthesized expression immediately
        // preceded by an open paren after an expression start production is
        // guaranteed to be an expression, so we can process it directly
        parseParenExpression();
        startQuiet(CPEL_EXP_INFIX);
        setDataValue(KE_LPAREN);
        finish();

        handleExpInner();
        return false;
      }
      else
      {
        pending = false;
        // The value is true when the parenthesized content could be a type. It decides below
        // whether a following operand turns the parentheses into a cast.
        boolean expected = parseParenExpression();

            /* either we've hit an illegal typecast, or we've got an explicit
               non-typecast parenthesized epxression.

          we need to deal with one more precondition: if we see a primary prefix,
               and an open parenthesis is terminating, regardless of how that closing
               paren looks, we can assume that it's not an illegal typecast. (Illegal
               because it's *not* a typecast.) So, deal with those special cases.
       */
        if(!isPrimaryPrefix(curToken))
          continue;
        if(expected)
        {
          // Something like (Foo) x is a cast. It is marked as an infix '(' node and the loop goes
          // back to parse the operand, which may itself be another cast.
          startQuiet(CPEL_EXP_INFIX);
          setDataValue(KE_LPAREN);
          finish();
          pending = true;
          typeable = false;
          continue;
        }
        reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_ILLEGAL_TYPECAST, true);
      }
    }
    // pending is false when a parenthesized expression has already served as the primary.
    if(pending)
      typeable = parsePrimary() && typeable;
    while(curToken == KE_DOT || curToken == KE_LBRACKET)
    {
      // Selectors must run in order. Every selector except an empty-bracket run clears typeable.
      typeable = handlePrimarySelector() && typeable;
    }
    return typeable;
  }

  private boolean handleExpInner()
  {
    boolean typeable = true;

    // Any prefix or postfix operator makes the operand a value, not a type.
    while(isPrefixOperator(curToken))
    {
      parseOperator(CPEL_EXP_PREFIX);
      typeable = false;
    }

    typeable = handleExpInnermost() && typeable;

    while(isPostfixOperator(curToken))
    {
      parseOperator(CPEL_EXP_POSTFIX);
      typeable = false;
    }

    return typeable;
  }

  private boolean handleExpMiddle()
  {
    boolean typeable = handleExpInner();

    // All binary operators are treated as one flat level. Precedence is not built into the tree
    // here, and the right operands' typeability is ignored.
    while(isInfixOperator(curToken))
    {
      parseOperator(CPEL_EXP_INFIX);

      handleExpInner();
      typeable = false;
    }

    return typeable;
  }

  private boolean handleExpOuter()  // aka the doorknob.
  {
    boolean typeable = handleExpMiddle();
    /* this starts the most intricate little tangle of recursion, nice and
       hard to follow. If we don't have a pending ?: oper, we'll jut go on.
    */
    if(curToken == KE_COND)
    {
        parseOperator(CPEL_EXP_CONDITIONAL);
        handleExpOutermost();
        nextToken(KE_COLON);
        handleExpOuter();
        return false;
    }
    return typeable;
  }

  private boolean handleExpOutermost()  // aka the outtermascabre.
  {
    boolean typeable = handleExpOuter();
    // Assignment associates to the right: a = b = c recurses on the right-hand side. Callers that
    // pass false to parseExpression skip this, so a decl's '=' is left for
    // parseVariableDeclarator.
    if(isAssignmentOperator(curToken))
    {
        parseOperator(CPEL_EXP_ASSIGNMENT);
        handleExpOutermost();
        return false;
    }
    return typeable;
  }

  /*
   * Arguments:
   *   '(' [Expr (',' Expr)*] ')'
   */
  private void parseArguments()
  {
    start(CPEL_ARGUMENTS);
    setDataValue(curToken);
    nextToken(KE_LPAREN);
    switch(curToken)
    {
      case KE_RPAREN:
        break;
      // If the closing paren is missing before end of input, ';', ']' or '}', the error is
      // reported through nextToken and the node is closed without consuming the terminator.
      case 0:
      case KE_SEMICOLON:
      case KE_RBRACKET:
      case KE_RBRACE:
        nextToken(KE_RPAREN);
        finish();
        return;
      default:
        parseExpression();
        while(curToken == KE_COMMA)
        {
          skipToken();
          parseExpression();
        }
        break;
    }
    finishToken(KE_RPAREN);
  }

  /*
   * BracketExpression:
   *   '[' Expression ']'
   */
  private void parseBracketExpression()
  {
    start(CPEL_BRACKET);
    setDataValue(curToken);
    nextToken(KE_LBRACKET);
    if(curToken == KE_RBRACKET)
    {
      reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_EMPTY_EXPRESSION, true);
    }
    else
      parseExpression();
    finishToken(KE_RBRACKET);
  }

  /*
   * Parenthesized Expression:
   *   ( Expression )
   */
  private boolean parseParenExpression()
  {
    boolean typeable = false;
    start(CPEL_PAREN_EXPRESSION);
    setDataValue(curToken);
    nextToken(KE_LPAREN);
    if(curToken == KE_RPAREN)
    {
      reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_EMPTY_EXPRESSION, true);
    }
    else
      typeable = parseExpression(true);
    finishToken(KE_RPAREN);

    return typeable;
  }

  private void parseExpressionOrDecl()
  {
    // If the text looks like non-code, one error is reported and nothing is parsed, and only when
    // errorCheckpoint permits the report.
    if(looksLikeNonCode(false) && errorCheckpoint())  // warn: THIS IS REALLY BAD.
    {
      reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_NOT_A_PRIMARY, true);
      return;
    }

    parseExpressionOrDecl(false);
  }

  private void parseExpressionOrDecl(boolean inForInit)
  {
    boolean isDecl;

    start(inForInit ? CPEL_FOREXPORDECL : CPEL_EXPRESSIONORDECL);
    // A leading final forces a declaration. Assignment is then not consumed, so the '=' in final
    // int x = 1 reaches the declarator.
    isDecl = curToken == KE_FINAL;

    if(isDecl)  // if we had final, we ought to have a decl
    {
      parseOptionalModifiers();
    }
    else if(curToken == KE_DOT)
      skipToken();

    boolean dontConsumeEq = isDecl;
    boolean expectType = parseExpression(!dontConsumeEq);
    // Declarators are parsed only when the leading expression could be a type and is followed by a
    // name (or final was seen), as in Foo x, y.
    if(expectType && (isDecl || (curToken == KE_IDENT)))
    {
      parseVariableDeclarator();
      while(curToken == KE_COMMA)
      {
        skipToken();
        parseVariableDeclarator();
      }
    }
    finishInherit();
  }

  /*
   * ForInit:
   *   StatementExpressionList | LocalVariableDeclaration  (without modifiers)
   */
  private void parseForInit()
  {
    parseExpressionOrDecl(true);
  }

  /*
   * ForUpdate:
   *   StatementExpressionList
   */
  private void parseForUpdate()
  {
    start(CPEL_FORUPDATE);
    parseExpression();
    finishInherit();
  }

  /*
   * ForExpression :
   *   '(' [ForInit] ; [Expression] ; [ForUpdate] ')'
   */
  private void  parseForParenExpression()
  {
    start(CPEL_FOREXPRESSION);
    // If the '(' is missing, the whole header is skipped and only the closing paren is expected.
    if(nextToken(KE_LPAREN))
    {
      if(curToken != KE_SEMICOLON)
      {
        parseForInit();
        // A for-init can hold several comma-separated parts. Each part is parsed as its own
        // expression or declaration node.
        while(curToken == KE_COMMA)
        {
          skipToken();
          parseForInit();
        }
      }
      nextToken(KE_SEMICOLON);
      if(curToken != KE_SEMICOLON)
      {
        start(CPEL_FORCONDITION);
        parseExpression();
        finishInherit();
      }
      nextToken(KE_SEMICOLON);
      if(curToken != KE_RPAREN)
      {
        parseForUpdate();
        while(curToken == KE_COMMA)
        {
          skipToken();
          parseForUpdate();
        }
      }
    }
    finishToken(KE_RPAREN);
  }

  /*
   * Catch:
   *   '(' [Modifiers] Type Identifier ')'
   */
  private void parseCatchParenExpression()
  {
    start(CPEL_CATCHPAREN);
    if(nextToken(KE_LPAREN))
    {
      parseOptionalModifiers();
      parseType();
      parseVariableDeclarator();
    }
    finishToken(KE_RPAREN);
  }

  /*
   * Switch Case:
   *    ( 'case' Expression | 'default')  ':'
   */
  private void parseSwitchCase()
  {
    start(CPEL_SWITCH_CASE);
    if(curToken == KE_CASE)
    {
      skipToken();   // case
      parseExpression();
    }
    else
      skipToken();  // default
    finishToken(KE_COLON);
  }

  private void parseControlStatement()
  {
    int resultType;
    switch(curToken)
    {
      case KE_IF:  resultType = CPEL_IFSTATEMENT; break;
      case KE_FOR: resultType = CPEL_FORSTATEMENT; break;
      case KE_WHILE: resultType = CPEL_WHILESTATEMENT; break;
      case KE_DO:  resultType = CPEL_DOSTATEMENT; break;
      case KE_TRY: resultType = CPEL_TRYSTATEMENT; break;
      case KE_CATCH: resultType = CPEL_CATCHSTATEMENT; break;
      case KE_FINALLY: resultType = CPEL_FINALLYSTATEMENT;break;
      case KE_ELSE: resultType = CPEL_ELSESTATEMENT; break;
      case KE_SWITCH: resultType = CPEL_SWITCHSTATEMENT;break;
      case KE_SYNCHRONIZED: resultType = CPEL_SYNCHRONIZEDSTATEMENT;break;
      default:
        errorUnexpected(false);
        return;
    }
    // error is never assigned, so the block below never runs. Problems with the opening token are
    // reported through errorExpecting, and parsing goes on.
    String error = null;
    start(resultType);
    setContext("JCONTEXT_CONTROL");
    skipToken();  // if,else,for,while,synchronized,try,catch,finally
    // try and finally require '{'. else and do take their body directly. Every other keyword
    // requires '('.
    if((resultType != CPEL_TRYSTATEMENT) && (resultType != CPEL_FINALLYSTATEMENT))
    {
      if(resultType != CPEL_ELSESTATEMENT && resultType != CPEL_DOSTATEMENT &&
           curToken != KE_LPAREN)
        errorExpecting(KE_LPAREN);
    }
    else if(curToken != KE_LBRACE)
      errorExpecting(KE_LBRACE);

    if(error != null)
    {
      reportSyntaxError(error);

      finishInherit();
      return;
    }

    switch(resultType)
    {
      // get rid of unnecessary content.
      case CPEL_DOSTATEMENT:
      case CPEL_TRYSTATEMENT:
      case CPEL_ELSESTATEMENT:
      case CPEL_FINALLYSTATEMENT:
        break;
      case CPEL_FORSTATEMENT:
        parseForParenExpression();
        break;
      case CPEL_CATCHSTATEMENT:
        parseCatchParenExpression();
        break;
      default:
        parseControlParenExpression();
    }

    switch(resultType)
    {
      case CPEL_SYNCHRONIZEDSTATEMENT:
      case CPEL_TRYSTATEMENT:
      case CPEL_CATCHSTATEMENT:
      case CPEL_FINALLYSTATEMENT:
      case CPEL_SWITCHSTATEMENT:
        // These statements always take a braced block, so the block is wrapped in a statement
        // node. The others take any single statement.
        start(CPEL_STATEMENT);
        parseBlock();
        finishInherit();
        break;
      default:
        parseStatement(false);
    }

    if(resultType == CPEL_IFSTATEMENT)
    {
      // A trailing else, and the catch and finally clauses after a try, are parsed as nested
      // control statements inside the same node.
      if(curToken == KE_ELSE)
        parseControlStatement();  // do the else statement inline
    }
    else if(resultType == CPEL_TRYSTATEMENT)
    {
      while(curToken == KE_CATCH)
        parseControlStatement();
      if(curToken == KE_FINALLY)
        parseControlStatement();
    }

    // In do-while the while clause and the ';' belong to the do node, so finishToken closes it
    // instead of finishInherit.
    if(resultType == CPEL_DOSTATEMENT)
    {
      if(curToken == KE_WHILE)
      {
        skipToken();   // process inline while of do-while
        parseControlParenExpression();
      }
      else
        nextToken(KE_WHILE);
      finishToken(KE_SEMICOLON);  // put a semi-colon
    }
    else
      finishInherit();
  }

  /* While/If control block expression (parens) */
  private void parseControlParenExpression()
  {
    start(CPEL_CONTROLPAREN);
    if(nextToken(KE_LPAREN))  // ((curToken = KE_LPAREN) return true)
      parseExpression();
    finishToken(KE_RPAREN);
  }

  private void parseStatement()
  {
    parseStatement(true);
  }

  private void parseStatement(boolean lookForDecl)
  {
    boolean skip = false;

    // A lone ';' is still allowed through as an empty statement, even where the text looks like
    // non-code.
    if(looksLikeNonCode(false) && curToken != KE_SEMICOLON)
    {
      errorUnexpected(false);
      return;
    }
    start(CPEL_STATEMENT);
    setContext("JCONTEXT_LABELLABLE");

    /* support of labeling for break/continue statements
         Label: (Not Labelled)*/
    while(curToken == KE_IDENT && peekToken()==KE_COLON)
    {
      parseSimpleName();
      skipToken();
    }

    switch(curToken)
    {
      case 6:
        parseSingleToken(522);
        break;
      case KE_TRY:
      case KE_FOR:
      case KE_IF:
      case KE_DO:
      case KE_WHILE:
      case KE_SYNCHRONIZED:
      case KE_SWITCH:
        parseControlStatement();
        break;
      case KE_CASE:
      case KE_DEFAULT:
        parseSwitchCase();
        break;
      case KE_LBRACE:
        parseBlock();
        break;
      case KE_BREAK:
      case KE_CONTINUE:
      case KE_RETURN:
      case KE_THROW:
        setDataValue(curToken);
        skipToken();

        // return; and return } are allowed without an expression.
        if(curToken != KE_SEMICOLON && curToken!= KE_RBRACE)
        {
          parseExpression();
        }
        skip = true;
        break;
      case KE_ASSERT:
        setDataValue(curToken);
        skipToken();
        parseExpression();
        if(optionalToken(KE_COLON))
          parseExpression();
        skip = true;
        break;
      default:
        setContext("JCONTEXT_STMT_DECL");
        if(curToken != KE_SEMICOLON)  // surely this must mean empty statement
        {
          if(lookForDecl)
          {
            parseExpressionOrDecl();
          }
          else
            parseExpression();
        }
        skip = true;
        break;
    }

    if(skip)
    {
    finishToken(KE_SEMICOLON);
    }
    else
      finishInherit();
  }

  /*
   * CodeElement:
   *   [Statement | ClassDeclaration | InterfaceDeclaration | BlockStatement]
   */
  private boolean parseCodeElement()
  {
    boolean expectMember = false;
    boolean expectClass = false;
    // Member-level modifiers or void mean the block has ended and a member has started. false
    // tells parseBlock to stop there.
    if(translateModifier(curToken) != 0)
    {
      switch(curToken)
      {
        case KE_FINAL:
        int peekTok = peekToken();
        if(translateModifier(peekTok) == 0 && curToken!= KE_VOID)
        {
            if(peekTok == KE_CLASS || peekTok == KE_INTERFACE)
        expectClass = true;
        }
        else
        expectMember = true;
        break;
        case KE_SYNCHRONIZED:
        // synchronized followed by '(' is a synchronized statement, not a modifier.
        peekTok = peekToken();
        if(peekTok == KE_CLASS || peekTok == KE_INTERFACE)
        expectClass = true;
        else if (peekTok != KE_LPAREN)
        expectMember = true;
        break;
        default:
          expectMember = true;
          break;
      }
    }
    else if(curToken == KE_VOID)
      expectMember = true;
    else if(curToken == KE_CLASS || curToken == KE_INTERFACE)
      expectClass = true;

    if(expectMember)
      return false;

    start(CPEL_CODEELEMENT);
    setContext("JCONTEXT_CODEELEM");

    if(expectClass)
      parseTypeDeclaration();
    else
      parseStatement();

    finishInherit();
    return true;
  }

  /*
   * Expression:
   */
  private boolean parseExpression(boolean caller)
  {
    boolean resultfl = false;
    // Non-code text is reported and skipped without opening a node, and the result is false.
    if(looksLikeNonCode(true))  // THIS IS REALLY WEIRD.
    {
        errorUnexpected(false);
        return resultfl;
    }
    start(CPEL_EXPRESSION);  // push expression thing
    if(caller)
      resultfl = handleExpOutermost();  // kick off heiarchal descent
    else
      resultfl = handleExpOuter();
    finishInherit();
    return resultfl;
  }

  /**
   * Parse and process an expression
   *
   * <pre>
   * Expression:
   *   Assignment | ConditionalExpression
   * conditionalExpression:
   *   conditionalOrExpression | conditionalOrExpression ? expression : conditionalExpression
   * conditionalOrExpression:
   *   conditionalOrExpression | conditionalAndExpression
   * conditionalAndExpression:
   *   conditionalAndExpression && inclusiveOrExpression
   * inclusiveOrExpression:
   *   inclusiveOrExpression | exclusiveOrExpression
   * exclusiveOrExpression:
   *   exclusiveOrExpression ^ andExpression
   * andExpression:
   *   andExpression & equalityExpression
   * equalityExpression:
   *   equalityExpression == relationalExpression | equalityExpression != relationalExpression
   * relationalExpression:
   *   relationalExpression < shiftExpression   |   relationalExpression > shiftExpression
   *   relationalExpression <= shiftExpression  |   relationalExpression >= shiftExpression
   *   relationalExpression instanceof referenceType
   * shiftExpression:
   *   shiftExpression << additiveExpression
   *   shiftExpression >> additiveExpression
   *   shiftExpression >>> additiveExpression
   * additiveExpression:
   *   additiveExpression + multiplicativeExpression | additiveExpression - multiplicativeExpression
   * multiplicativeExpression:
   *   multiplicativeExpression * unaryExpression | multiplicativeExpression / unaryExpression |
   *   multiplicativeExpression % unaryExpression
   * unaryExpression:
   *   "++" unaryExpression | "--" unaryExpression | "-" unaryExpression
   *   unaryExpressionNotPlusMinus
   * unaryExpressionNotPlusMinus:
   *   postfixExpression | ~ unaryExpression | ! unaryExpression | castExpression
   * castExpression:
   *   "(" primitiveType ")" unaryExpression | "(" referenceType ")" unaryExpressionNotPlusMinus
   * postfixExpression:
   *   primary | name | postfixExpression ++ | postfixExpression --
   * primary:
   *   primaryNoNewArray | arrayCreationExpression
   * primaryNoNewArray:
   *   name . this | ( expression ) | creationExpression | fieldAccess | methodInvocationExpression |
   *   arrayAccess
   * </pre>
   */
  protected void parseExpression()
  {
    parseExpression(true);
  }

  /*
   * Block:
   *   '{' CodeElement* '}'
   */
  protected void parseBlock()
  {
    start(CPEL_BLOCK);
    nextToken(KE_LBRACE);
    for(;;)
    {
      // A missing '}' at end of input (token 0) is reported through finishToken.
      switch(curToken)
      {
        case 0:
        case KE_RBRACE:
          finishToken(KE_RBRACE);
          return;
        default:
            // If a code element turns out to be a member declaration, the block ends and the '}'
            // is expected at this point.
            if (!parseCodeElement()) {
               finishToken(KE_RBRACE);
               return;
            }
            break;
        }
    }
  }
}
