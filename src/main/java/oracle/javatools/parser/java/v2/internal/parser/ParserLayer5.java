package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.ObjectSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.WhitespaceSym;

abstract class ParserLayer5 extends ParserLayer5j {

  /**
   * Whitespace symbol representing the most-recently saved doc
   * comment. It is attached to the next declaration whose header
   * grabs it.
   */
  WhitespaceSym    savedDocComment;

  /**
   * the last Type initialized, which may be used if there is an
   * erroneous extra rightbrace that has ended the type
   */
  Sym              lastClass;

  /**
   * the type that contains the entity being parsed
   */
  ClassSym         enclosingClass;

  final void grab_javadoc() {
    if (savedDocComment == null)
      return;
    if (stackTop == null)
      return;
    // A stackTop of kind 73 cannot take a doc comment, so parsing panics here instead of attaching
    // one.
    if (stackTop.symKind == 73)
      panic();
    docComment(savedDocComment.symStart);
    final Sym docNode = lastPop;
    final Sym annotParent = docNode.symParent;
    // Widening the parent's start to the doc comment keeps the comment inside the source range of
    // the declaration it documents.
    if (docNode.symStart < annotParent.symStart)
      annotParent.symStart = docNode.symStart;
    // Whitespace before the doc comment is attached to the grandparent of the doc node, and the
    // symData of the saved comment is cleared, so the same whitespace is never attached twice.
    attachWhitespaceChain(getPrecedingWhitespace(savedDocComment), annotParent.symParent);
    savedDocComment.symData = null;
    savedDocComment = null;
  }

  final void save_javadoc() {
    WhitespaceSym javadocWs, penult;
    if (lastWhitespace == null)
      return;
    else
      javadocWs = lastWhitespace;

    if (javadocWs.tokenValue != 26) {
      for (penult = getPrecedingWhitespace(javadocWs); penult != null
      && penult.tokenValue != 26; penult = getPrecedingWhitespace(javadocWs))
        javadocWs = penult;
      if (penult == null)
        return;
      savedDocComment = penult;
    }
    else
      savedDocComment = javadocWs;
    // Annotations seen before a doc comment are dropped, so only those written after the saved
    // comment go to the next declaration.
    clear_annotations();
  }

  private final void grab_doc_and_annotations() {
    //grab_javadoc checks for an existing stackTop for the pushed Sym
    //to attach the javadoc comment to.
    grab_javadoc();
    grab_annotations();
  }

  final void save_doc_and_annotations() {
    //No requirement to grab javadoc in the correct context - just
    //save it here.
    save_javadoc();
    save_annotations();
  }

  @Override
  void initializeParserState(FileSym file) {
    super.initializeParserState(file);
  }

  static private final int MEMBER_UNKNOWN = 0;
  static private final int MEMBER_FIELD = 1;
  static private final int MEMBER_INITIALIZER = 2;
  static private final int MEMBER_CONSTRUCTOR = 3;
  static private final int MEMBER_METHOD = 4;
  static private final int MEMBER_TY = 5;

  private int decide_member() {
    //Look ahead from the current position to decide which kind of
    //member declaration follows.
    lookahead.setTokenIndex(lexer.getTokenIndex());

    lookahead.lex(); //don't use predecessor's
    int tk = lookahead.getToken();
    if (tk == 49)
      return MEMBER_INITIALIZER;

    else if (tk == 131) {
      // A token 131 followed by 49 is still an initializer; otherwise the lookahead rewinds to
      // tkix so that token 131 is read again as a modifier.
      int tkix = lookahead.getTokenIndex();
      tk = lookahead.lex();
      if (tk == 49) {
        return MEMBER_INITIALIZER;
      }
      else
        lookahead.setTokenIndex(tkix);
      tk = lookahead.lex();
    }

    for (; mod(tk) != 0; tk = lookahead.lex())
      ; //eat modifiers

    if (tk == 58) {
      if (scan_ty_parameters0())
        return MEMBER_METHOD;
      else
        return MEMBER_UNKNOWN;
    }
    switch (tk) {
      case 79:
        if (lookahead.lex() == 121)
          return MEMBER_TY;
        else
          return MEMBER_UNKNOWN;
      case 103:
      case 121:
      case 145:
        return MEMBER_TY;
      default:
        //must find ty reference
        break;
    }
    //A name directly followed by the parameter list is a constructor
    if (tk == 4) {
      final int tix = lookahead.getTokenIndex();
      tk = lookahead.lex();
      if (tk == 55)
        return MEMBER_CONSTRUCTOR;

      lookahead.setTokenIndex(tix);
      tk = lookahead.lex();
    }

    if (tk == 141)
      return MEMBER_METHOD;

    // After a type reference, token 55 means the name just scanned was a method name; anything
    // else is treated as a field.
    if (!scan_ty_reference0(false))
      return MEMBER_UNKNOWN;

    tk = lookahead.lex();
    if (tk == 55)
      return MEMBER_METHOD;
    else
      return MEMBER_FIELD;
  }

  /**
   * Returns a decision about the type declaration that follows the
   * modifiers.
   * 
   * @return -1 if the syntax was unresolvably illegal, 0 if class,
   *         1 if interface, 2 if enum, 3 if annotation type
   */
  private byte decide_ty_d() {
    lookahead.setTokenIndex(lexer.getTokenIndex());
    int tk = lookahead.lex();
    while (mod(tk) != 0)
      tk = lookahead.lex();
    switch (tk) {
      case 103:
        return 0;
      case 121:
        return 1;
      case 145:
        return 2;
      case 79:
        if (lookahead.lex() != 121)
          return -1;
        return 3;
      default:
        return -1;
    }
  }

  /**
   * Scans formal type parameters with the lookahead lexer. Returns
   * true if they are well formed, false otherwise.
   */
  private boolean scan_ty_parameters0() {
    int tk = lookahead.getToken();
    if (tk != 58)
      return false;
    for (tk = lookahead.lex(); tk == 4; tk = lookahead.lex()) {
      tk = lookahead.lex();
      if (tk == 110) {
        tk = lookahead.lex();
        if (!scan_ty_reference0(false))
          return false;
        tk = lookahead.getToken();
        while (tk == 34) {
          tk = lookahead.lex();
          if (!scan_ty_reference0(false))
            return false;
          tk = lookahead.getToken();
        }
      }
      if (tk == 39)
        //continue
        ;
      else
        switch (tk) {
          case 46:
            lookahead.lex();
            return true;
          case 73:
          case 76:
            //consume only the first character of the token
            lookahead.setPosition(lookahead.getStartOffset() + 1);
            lookahead.lex();
            return true;
          default:
            return false;
        }
    }
    // Reaching here means a parameter was not followed by a name, which is malformed.
    return false;
  }

  private boolean maybe_code() {
    int elemDecision = decide_element();
    switch (elemDecision) {
      case 1:
        return false;
      case 2:
      case 6:
      case 7:
        internalError();
        return false;
      default:
        return true;
    }
  }

  /**
   * Records the implicit modifiers of the stackTop and adds those
   * outside 0x419 to its access.
   * 
   * @param implicitMask
   *          the implicit modifiers
   */
  private void implicit_modifiers(char implicitMask) {
    ObjectSym stackObject = ((ObjectSym) stackTop);
    stackObject.objectImplicit = implicitMask;
    // objectImplicit keeps the full mask, but the bits in 0x419 are never added to symAccess, so
    // access keeps only what the user wrote for those bits.
    implicitMask &= ~0x419;
    stackObject.symAccess |= implicitMask;
  }

  final boolean formal_parameter(boolean allowXDims) {
    int startToken = lexer.getTokenIndex();
    boolean retval = formal_parameter0(allowXDims);
    // If nothing was consumed, an error is reported so that the caller's loop over parameters
    // always has a reason to stop.
    if (startToken == lexer.getTokenIndex()) // no forward progress!
      errorExpecting((short) 4);
    return retval;
  }

  final boolean formal_parameter0(boolean allowXDims) {
    if (curToken != 111 && mod(curToken) != 0)
      return false;
    // A modifier after the current token means the parameter cannot be parsed here.
    if (mod(lookaheadToken()) != 0)
      return false;

    // Tokens 39 and 72 end a parameter list, so they are not taken as the start of a parameter.
    if (curToken == 39 || curToken == 72)
      return false;

    node((byte) 13);

    grab_annotations();
    modifiers();
    ty_reference();
    boolean isVarargs = false;
    if (curToken == 80) {
      if (!allowXDims) {
        error(30);
      }
      isVarargs = true;
      skipToken();
    }
    if (curToken == 4 || kw(curToken))
      simple_name();
    brackets_opt();
    pop();
    return isVarargs;
  }

  private void method_name(boolean isConstructor) {
    simple_name();
    //If there is no enclosing ty, there's nothing to check the method
    //name against; this covers method declarations that appear at
    //top level without an enclosing ty.
    SyntaxData name = (SyntaxData) stackTop.symData;
    NameSym mNameSym = (NameSym) name.getChild(21);
    NameSym tNameSym = null;
    if (this.enclosingClass != null) {
      name = (SyntaxData) this.enclosingClass.symData;
      tNameSym = (NameSym) name.getChild(21);
    }
    // With no enclosing type name there is nothing to compare, so neither error 8 nor error 26 is
    // reported.
    if (tNameSym == null) {
      return;
    }
    boolean matchesTyName = mNameSym != null
        && tNameSym.nameString.equals(mNameSym.nameString);
    if (isConstructor) {
      if (!matchesTyName)
        error(8);
    }
    else
      //is not constructor
      if (matchesTyName)
        error(26);
  }

  private void member_d_header() {
    grab_doc_and_annotations();
    modifiers();
  }

  private void enum_constant_d() {
    node((byte) 7);
    grab_doc_and_annotations();
    implicit_modifiers('\u4019');

    simple_name();
    if (curToken == 55) {
      arguments();
    }
    if (curToken == 49) {
      //constant with a class body
      node((byte) 3);
      // Sets every flag bit from 0x80 upward on the constant's class body node, keeping the low
      // seven bits as they were.
      stackTop.symFlags |= 0xffffff80;
      ty_body();
      pop();
    }
    pop();
  }

  final void field_d() {
    boolean iface = false;
    // Fields of an interface get the implicit mask 0x19 after their written modifiers are read.
    if (enclosingClass != null)
      iface = enclosingClass.isInterface();
    node((byte) 9);
    member_d_header();
    if (iface)
      implicit_modifiers('\u0019');
    local_variables(true);
    nextToken((short) 75);
    pop();
  }

  private void class_initializer() {
    node((byte) 5);
    member_d_header();
    block();
    pop();
  }

  private void method_d(boolean constructor) {
    boolean iface = false;
    byte tyKind = 0;
    if (enclosingClass != null) {
      iface = enclosingClass.isInterface();
      tyKind = (byte) enclosingClass.getTypeKind();
    }
    if (constructor)
      node((byte) 6);
    else
      node((byte) 19);
    MethodSym mDecl = (MethodSym) stackTop;
    member_d_header();
    if (iface)
      //don't pollute modifiers set by user, keep separate.
      implicit_modifiers('\u0401');
    if (curToken == 58)
      ty_parameters();
    if (!constructor)
      return_ty();
    method_name(constructor);
    node((byte) 12);
    nextToken((short) 55);
    // An empty list, where the next token is an operator such as the closing parenthesis, skips
    // the loop; token 79 starts an annotated parameter even though it is an operator.
    if (!op(curToken) || curToken == 79) {
      boolean seenVarargs = false;
      do {
        save_annotations();
        // Any parameter after a varargs parameter is an error, but parsing goes on so the rest of
        // the list still builds nodes.
        if (seenVarargs)
          error(30);
        if (formal_parameter(true))
          seenVarargs = true;
      } while (optionalToken((short) 39));
      if (seenVarargs)
        mDecl.symAccess |= 0x80;
    }
    nextToken((short) 72);
    pop();
    if (curToken == 50) {
      if (constructor)
        error(23);
      brackets_opt();
      if (constructor)
        mDecl.methodXDimension = 0;
    }
    if (curToken == 138)
      ty_reference_seq((byte) 25);
    if (curToken == 49)
      block();
    else if (curToken == 106) {
      //a default value is only allowed in an annotation type
      if (tyKind != 3)
        error(31);
      skipToken();
      expression();
      nextToken((short) 75);
    }
    else
      //ERROR: no block and no semi-colon.
      nextToken((short) 75, (short) 49);
    pop();
  }

  final void member_d() {
    int memberDecision = decide_member();
    switch (memberDecision) {
      case MEMBER_UNKNOWN:
        //use decide_element to see if there's a modifier in the way
        decide_element();
        // When no member shape is found but the tokens look like code, they are parsed as a block;
        // otherwise they fall through to be parsed as a field.
        if (maybe_code()) {
          block();
          break;
        }
        // Fall through otherwise
      case MEMBER_FIELD:
      default:
        //field
        field_d();
        break;
      case MEMBER_INITIALIZER:
        class_initializer();
        break;
      case MEMBER_CONSTRUCTOR:
        method_d(true);
        break;
      case MEMBER_METHOD:
        method_d(false);
        break;
      case MEMBER_TY:
        ty_d();
        break;
    }
  }

  final void ty_body() {
    ty_body((byte) 0);
  }

  /**
   * ty_body: { ty_body_member.*_opt }
   */
  private void ty_body(byte tyKind) {
    if (curToken != 49) {
      error(24);
      return;
    }
    final ClassSym outerClass = enclosingClass;
    // enclosingClass is reset for each body and restored at the end, so nested types see their own
    // class and members after a nested body see the outer one again.
    enclosingClass = null;
    if (stackTop.symKind == 3)
      enclosingClass = (ClassSym) stackTop;
    node((byte) 4);

    nextToken((short) 49);
    // Enum constants must come before any other members; the loop stops at token 75 or 70 or when
    // no comma follows a constant.
    if (tyKind == 2)
      while (true) {
        if (curToken == 75 || curToken == 70)
          break;
        save_doc_and_annotations();
        enum_constant_d();
        if (!optionalToken((short) 39))
          break;
      }
    ty_body_rhs();
    pop();
    enclosingClass = outerClass;
  }

  private void ty_body_rhs() {
    int tkix;
    while (true) {
      tkix = lexer.getTokenIndex();
      this.save_doc_and_annotations();
      switch (curToken) {
        case 0:
        case 70:
          nextToken((short) 70);
          return;
        case 4:
        case 49:
        case 58:
        case 79:
          member_d();
          break;
        case 6:
        case 75:
          skipToken();
          break;
        default:
          if (kw(curToken)) {
            member_d();
            break;
          }
          // A stray token directly before token 70 is reported and skipped so the body can still
          // close; otherwise the body ends here.
          if (lookaheadToken() == 70) {
            errorUnexpected();
            break;
          }
          nextToken((short) 70);
          return;
      }
      // The loop stops if an iteration consumed no tokens, so a token no branch accepts cannot
      // loop forever.
      if (!prevent_infinite(tkix))
        break;
    }
    nextToken((short) 70);
  }

  private void ty_parameters() {
    nextToken((short) 58);
    do {
      node((byte) 27);
      simple_name();
      if (optionalToken((short) 110)) {
        ty_reference_no_array();
        while (optionalToken((short) 34))
          ty_reference_no_array();
      }
      pop();
    } while (optionalToken((short) 39));
    switch (curToken) {
      case 46:
        skipToken();
        break;
      case 73:
      case 76:
        //consume only the first character of the token
        lexer.setPosition(lexer.getStartOffset() + 1);
        skipToken();
        break;
      default:
        errorExpecting((short) 46);
    }
  }

  final void ty_d() {
    final byte tyKind = decide_ty_d();
    if (tyKind == -1) {
      errorUnexpected();
      return;
    }
    node((byte) 3);
    ClassSym nType = (ClassSym) stackTop;
    nType.symAccess = Sym.ty2access(tyKind);
    member_d_header();
    // Skips the keyword found by decide_ty_d, which leaves the name next, or the second keyword of
    // an annotation type.
    skipToken();

    //An annotation type has a second keyword token
    if (tyKind == 3) {
      nextToken((short) 121);
    }

    //Apply implicit modifiers for the kind of Type.
    switch (tyKind) {
      case 0: //class
        break;
      case 1: //interface
        this.implicit_modifiers('\u0600');
        break;
      case 2: //enum
        // Bit 0x10 is cleared from an enum's access, whatever ty2access set, before the enum mask
        // is applied.
        stackTop.symAccess &= ~0x10;
        this.implicit_modifiers('\u4000');
        break;
      case 3: //annotation type
        this.implicit_modifiers('\u2600');
        break;
      default:
        internalError();
    }

    Sym parent = stackTop.symParent;
    // A type whose parent is a body (kind 4) inside a type (kind 3) is a member type and gets
    // extra implicit modifiers from its container.
    if (parent != null && parent.symKind == 4) {
      parent = parent.symParent;
      if (parent != null && parent.symKind == 3) {
        char pMods = (char) parent.getModifiers();

        if ((pMods & ObjectSym.ACC_INTERFACE) != 0) {
          //member Type of an interface
          if (nType.isInterface())
            this.implicit_modifiers('\u0609');
          else
            this.implicit_modifiers('\t');
        }
        else {
          //nested interfaces are implicitly static
          if (nType.isInterface())
            this.implicit_modifiers('\u0608');
        }
      }
    }

    simple_name();
    if (curToken == 58) {
      switch (tyKind) {
        case 0:
        case 1:
          break;
        default:
          error(32);
      }
      ty_parameters();
    }
    if (curToken == 110) {
      switch (tyKind) {
        case 0:
          ty_reference_seq((byte) 23);
          break;
        case 1:
          ty_reference_seq((byte) 15);
          break;
        default:
          error(12);
          ty_reference_seq((byte) 15);
      }
    }
    if (curToken == 117) {
      if (nType.isInterface())
        error(16);
      ty_reference_seq((byte) 15);
    }
    ty_body(tyKind);

    pop();
    //record the last Type's having been parsed, to be able
    //to report any duplicate brace errors.
    lastClass = lastPop;
  }

  private void package_d() {
    node((byte) 22);
    grab_annotations();
    nextToken((short) 125);
    qualified_name();
    nextToken((short) 75);
    pop();
  }

  private void import_d() {
    node((byte) 14);
    nextToken((short) 118);
    if (curToken == 131)
      modifiers();
    import_qualified_name();
    nextToken((short) 75);
    pop();
  }

  /**
   * Skips stray top-level tokens, saving doc comments and annotations,
   * until no more progress is made.
   */
  private void top_level_skip() {
    int tkix = 0;
    while (true) {
      tkix = lexer.getTokenIndex();
      switch (curToken) {
        case 6:
          skipToken();
          break;
        case 75:
          skipToken();
          break;
        default:
          save_doc_and_annotations();
          break;
      }
      // Stops once a pass consumes nothing, which is the point where a real declaration or end of
      // input is current.
      if (lexer.getTokenIndex() == tkix)
        break;
    }
  }

  final void compilation_unit() {
    top_level_skip();
    if (curToken == 0)
      return;

    int tkix = 0;

    if (curToken == 125) {
      package_d();
    }

    boolean cont = false;
    do {
      tkix = lexer.getTokenIndex();
      this.top_level_skip();
      if (curToken == 118) {
        cont = true;
        import_d();
      }
      else
        cont = false;
    } while (cont && prevent_infinite(tkix));

    if (flag_importsonly) {
      return;
    }
    if (curToken == 0)
      return;
    lastClass = null;
    while (true) {
      tkix = lexer.getTokenIndex();
      this.top_level_skip();
      if (curToken == 0)
        break;
      // With no previous type, a top-level declaration is parsed as a type.
      if (lastClass == null) {
        //Expect a Type now
        ty_d();
      }
      else {
        //There's an outer Type and an extra '}' doesn't terminate it
        int mem = decide_member();
        if (mem == MEMBER_TY) {
          ty_d();
          //record the last Type having been parsed, to be able
          //to report any duplicate brace errors.
          lastClass = lastPop;
        }
        else if (mem == MEMBER_UNKNOWN && maybe_code()) {
          //Skip the block and mark the class as not processed.
          node((byte) 3);
          SyntaxData data = (SyntaxData) stackTop.symData;
          data.flag_noProcess = true;
          ty_body_rhs();
          pop();
        }
        else {
          //reinstate the context of the last class
          repush(lastClass);
          if (curToken == 79)
            save_annotations();
          this.ty_body_rhs();
          pop();
          lastClass = lastPop;
        }
      }
      if (!prevent_infinite(tkix))
        break;
    }
    //This makes sure there are no dangling whitespaces on the stack
    attachWhitespaceChain(lastWhitespace, stackTop);
  }
}
