package oracle.javatools.parser.java;

/**
 * The declaration level of the Java grammar: package, imports, classes and interfaces with their
 * members. Method bodies are left as unparsed blocks and field initializers as unparsed
 * expressions, which JavaParser.parseInto parses later; ExpressionRecognizer overrides
 * parseBlock() and parseExpression() to parse them at once.
 */
class RootRecognizer extends JavaSyntaxRecognizer
{
  /**
   * Stop after the import declarations.
   */
  private boolean importsOnly;

  RootRecognizer(boolean importsOnly)
  {
    this.importsOnly = importsOnly;
  }

  protected void parseRoot()
  {
    start(SYNTAX_JAVA_ROOT);
    // SQLJ clauses may come before the package, after it, and after each import.
    parseSqljContexts();
    if (curToken == PACKAGE)
    {
      start(SYNTAX_PACKAGE_DECLARATION);
      setContext("JCONTEXT_PACKAGENAME");
      skipToken();
      parseQualifiedName();
      setContext("JCONTEXT_PACKAGE");
      finishToken(SEMI);
      parseSqljContexts();
    }
    while (curToken == IMPORT)
    {
      start(SYNTAX_IMPORT_DECLARATION);
      setContext("JCONTEXT_IMPORTNAME");
      skipToken();
      parseQualifiedImportName();
      setContext("JCONTEXT_IMPORT");
      finishToken(SEMI);
      parseSqljContexts();
    }
    // With importsOnly set, parsing stops here and the type declarations are never read.
    while (!importsOnly && curToken != TK_EOF)
    {
      // A stray semicolon between type declarations is passed over.
      if (curToken == SEMI)
        skipToken();
      else if (curToken == SQLJ_CLAUSE)
        parseSqljContexts();
      else if (curToken == CLASS || curToken == INTERFACE || translateModifier(curToken) != 0)
        parseTypeDeclaration();
      else
        errorUnexpected();
    }
    finish();
  }

  private void parseSqljContexts()
  {
    while (curToken == SQLJ_CLAUSE)
      parseSingleToken(SYNTAX_SQLJ_CONTEXT);
  }

  /**
   * A class or interface with its doc comment and modifiers.
   */
  void parseTypeDeclaration()
  {
    start(SYNTAX_TYPE_DECLARATION);
    setContext("JCONTEXT_CLASS");
    // The doc comment is taken before the modifiers, so it attaches to this declaration.
    grabJavadocComment();
    parseOptionalModifiers();
    if (curToken == CLASS)
      parseClassDeclaration();
    else if (curToken == INTERFACE)
      parseInterfaceDeclaration();
    else
      errorUnexpected();
    finishInherit();
  }

  private void parseClassDeclaration()
  {
    start(SYNTAX_CLASS_DECLARATION);
    skipToken();
    parseSimpleName();
    if (optionalToken(EXTENDS))
      parseQualifiedName();
    if (curToken == IMPLEMENTS)
      parseImplements();
    parseTypeBody();
    finishInherit();
  }

  private void parseInterfaceDeclaration()
  {
    start(SYNTAX_INTERFACE_DECLARATION);
    skipToken();
    parseSimpleName();
    // The error is reported, but the list is still parsed like an extends list so the body that
    // follows parses normally.
    if (curToken == IMPLEMENTS)
      reportSyntaxError(SYNTAXERR_INTERFACE_CANT_IMPLEMENT);
    if (curToken == EXTENDS || curToken == IMPLEMENTS)
      parseImplements();
    parseTypeBody();
    finishInherit();
  }

  /**
   * The implemented interfaces of a class, or the extended interfaces of an interface.
   */
  private void parseImplements()
  {
    start(SYNTAX_IMPLEMENTS);
    setContext("JCONTEXT_IMPLEMENTS");
    skipToken();
    parseQualifiedName();
    while (optionalToken(COMMA))
      parseQualifiedName();
    finishInherit();
  }

  void parseTypeBody()
  {
    start(SYNTAX_TYPE_BODY);
    setContext("JCONTEXT_TYPEBODY");
    nextToken(LBRACE);
    while (curToken != RBRACE && curToken != TK_EOF)
    {
      // An SQLJ declaration inside a class is passed over.
      if (curToken == SEMI || curToken == SQLJ_CLAUSE)
        skipToken();
      else
        parseMemberDeclaration();
    }
    finishToken(RBRACE);
  }

  private void parseMemberDeclaration()
  {
    // peekToken tells "static {" (an initializer) from "static int x;" (a member with modifiers).
    if (curToken == LBRACE || (curToken == STATIC && peekToken() == LBRACE))
    {
      start(SYNTAX_CLASS_INITIALIZER);
      setContext("JCONTEXT_INIT");
      parseOptionalModifiers();
      parseBlock();
      finishInherit();
      return;
    }
    start(SYNTAX_MEMBER_DECLARATION);
    setContext("JCONTEXT_MEMBER");
    grabJavadocComment();
    parseOptionalModifiers();
    if (curToken == CLASS || curToken == INTERFACE)
    {
      setContext("JCONTEXT_INNER");
      if (curToken == CLASS)
        parseClassDeclaration();
      else
        parseInterfaceDeclaration();
    }
    else if (curToken == IDENTIFIER && peekToken() == LPAREN)
      parseMethodDeclaration(SYNTAX_CONSTRUCTOR_DECLARATION);
    else if (curToken == IDENTIFIER || curToken == VOID || isPrimitiveType(curToken))
    {
      parseType();
      // After parseType the current token is the name; "(" after it makes "int x()" a method,
      // otherwise "int x;" is a field.
      if (peekToken() == LPAREN)
        parseMethodDeclaration(SYNTAX_METHOD_DECLARATION);
      else
        parseFieldDeclaration();
    }
    else
      errorUnexpected();
    finishInherit();
  }

  private void parseFieldDeclaration()
  {
    start(SYNTAX_FIELD_DECLARATION);
    setContext("JCONTEXT_FIELD");
    parseVariableDeclarator();
    while (optionalToken(COMMA))
      parseVariableDeclarator();
    finishToken(SEMI);
  }

  /**
   * A method or constructor: name, parameters, optional brackets after the parameters (of a
   * method returning an array), throws clause and body, or a semicolon when there is no body.
   */
  private void parseMethodDeclaration(int code)
  {
    start(code);
    setContext(code == SYNTAX_CONSTRUCTOR_DECLARATION ? "JCONTEXT_CONSTRUCTOR" : "JCONTEXT_METH");
    parseSimpleName();
    parseFormalParameters();
    // Covers brackets after the parameter list, as in "int f()[]".
    parseOptionalBrackets();
    if (curToken == THROWS)
    {
      start(SYNTAX_THROWS);
      setContext("JCONTEXT_THROWS");
      skipToken();
      parseQualifiedName();
      while (optionalToken(COMMA))
        parseQualifiedName();
      finishInherit();
    }
    // Without a body, as in an abstract or interface method, the declaration must end with a
    // semicolon.
    if (curToken == LBRACE)
    {
      setContext("JCONTEXT_METHBODY");
      parseBlock();
      finishInherit();
    }
    else
      finishToken(SEMI);
  }

  private void parseFormalParameters()
  {
    start(SYNTAX_FORMAL_PARAMETER_LIST);
    setContext("JCONTEXT_PARMLIST");
    nextToken(LPAREN);
    if (curToken != RPAREN)
    {
      parseFormalParameter();
      while (optionalToken(COMMA))
        parseFormalParameter();
    }
    finishToken(RPAREN);
  }

  private void parseFormalParameter()
  {
    start(SYNTAX_FORMAL_PAREMETER);
    setContext("JCONTEXT_PARMTYPE");
    parseOptionalModifiers();
    parseType();
    setContext("JCONTEXT_PARMVAR");
    parseVariableDeclarator();
    finishInherit();
  }

  /**
   * Modifier keywords in a row, as one production whose data value holds their OR-ed bits.
   */
  void parseOptionalModifiers()
  {
    // "public static final" becomes one SYNTAX_MODIFIERS production whose data value is the OR of
    // the three bits.
    int modifiers = translateModifier(curToken);
    if (modifiers == 0)
      return;
    startQuiet(SYNTAX_MODIFIERS);
    // peekToken keeps curToken on the last modifier, so the production ends on it and not on the
    // following type.
    while (translateModifier(peekToken()) != 0)
    {
      skipToken();
      modifiers |= translateModifier(curToken);
    }
    setDataValue(modifiers);
    finishToken();
  }

  /**
   * A name with optional brackets and an optional initializer.
   */
  void parseVariableDeclarator()
  {
    start(SYNTAX_VARIABLE_DECLARATOR);
    setContext("JCONTEXT_VARNAME");
    parseSimpleName();
    parseOptionalBrackets();
    if (optionalToken(ASSIGN))
      parseVariableInitializer();
    finishInherit();
  }

  void parseVariableInitializer()
  {
    start(SYNTAX_VARIABLE_INITIALIZER);
    parseExpression();
    finishInherit();
  }

  /**
   * Skips a block with its nested braces, leaving it unparsed.
   */
  protected void parseBlock()
  {
    startQuiet(SYNTAX_UNPARSED_BLOCK);
    nextToken(LBRACE);
    // The opening brace is already consumed, so depth starts at 1; an unclosed block runs to the
    // end of the text.
    int depth = 1;
    while (curToken != TK_EOF)
    {
      if (curToken == LBRACE)
        depth++;
      else if (curToken == RBRACE && --depth == 0)
        break;
      skipToken();
    }
    finishToken(RBRACE);
  }

  /**
   * Skips an expression up to the comma, semicolon or closing bracket that ends it outside any
   * nested brackets, leaving it unparsed.
   */
  protected void parseExpression()
  {
    // An empty expression is reported without any production being started.
    switch (curToken)
    {
    case TK_EOF:
    case COMMA:
    case SEMI:
    case RPAREN:
    case RBRACE:
    case RBRACKET:
      reportSyntaxError(SYNTAXERR_EMPTY_EXPRESSION);
      return;
    }
    startQuiet(SYNTAX_UNPARSED_EXPRESSION);
    int depth = 0;
    while (true)
    {
      switch (curToken)
      {
      case LPAREN:
      case LBRACE:
      case LBRACKET:
        depth++;
        break;
      case RPAREN:
      case RBRACE:
      case RBRACKET:
        depth--;
        break;
      }
      int next = peekToken();
      if (next == TK_EOF)
        break;
      // Stops before the token that would end the expression, so it is not included: in "f(a, b),
      // c" the comma inside the parentheses is at depth 1, and the expression ends after ")".
      if (depth <= 0 && (next == COMMA || next == SEMI || next == RPAREN || next == RBRACE
                         || next == RBRACKET))
        break;
      skipToken();
    }
    finishToken();
  }
}
