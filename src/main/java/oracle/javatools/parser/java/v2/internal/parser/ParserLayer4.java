package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.parser.java.v2.JavaTokens;
import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.WhitespaceSym;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.Stmt;

/**
 *  Layer 4 -- statements and local declarations.
 */
abstract class ParserLayer4
  extends ParserLayer3
{
  /**
   * Decision when parsing any code element (statements and most other stuff)
   * using decide_element().
   */
  public static final byte ___layer4_decision = (byte)1;
  private static final byte[] kw2stmtTable;

  /**
   * Initialize kw2stmtTable, which maps a keyword (offset by 96) to the
   * symbol kind of the statement it starts.
   */
  static {
    // Index is the keyword token minus 96. An unmapped keyword stays 0, which control_statement
    // and statement0 check.
    kw2stmtTable = new byte[50];
    for (int i = 0; i < 50; i++)
      kw2stmtTable[i] = 0;
    kw2stmtTable[48] = 29;
    kw2stmtTable[2] = 31;
    kw2stmtTable[5] = 32;
    kw2stmtTable[9] = 33;
    kw2stmtTable[11] = 34;
    kw2stmtTable[13] = 35;
    kw2stmtTable[16] = 38;
    kw2stmtTable[18] = 39;
    kw2stmtTable[20] = 40;
    kw2stmtTable[33] = 41;
    kw2stmtTable[38] = 42;
    kw2stmtTable[39] = 43;
    kw2stmtTable[41] = 44;
    kw2stmtTable[44] = 45;
    kw2stmtTable[47] = 46;
  }

  /// nothing could be decided from the first token alone
  static final int SCAN_UNKNOWN = 0;
  /// not a code element
  static final int SCAN_INVALID = 1;
  /// {@link #ty_d()}
  static final int SCAN_TY = 2;
  /** {@link #control_statement()} */
  static final int SCAN_CONTROL = 3;
  /**
   * {@link #labeled_statement(int)}  A label before a statement, or a
   * switch case.
   */
  static final int SCAN_LABEL = 4;
  /** An ordinary statement. */
  static final int SCAN_STATEMENT = 5;
  /** {@link #declaration_element(int)} with local variables */
  static final int SCAN_VARIABLE_D = 6;
  /** {@link #declaration_element(int)} after saving leading annotations */
  static final int SCAN_ANNOTATE = 7;

  /**
   * Decision for a code element that starts with an operator, indexed by
   * token minus 32.
   */
  private static final byte[] elementOperatorTable;
  /**
   * Decision for a code element that starts with a keyword, indexed by
   * token minus 96. SCAN_UNKNOWN means more lookahead is needed.
   */
  private static final byte[] elementKeywordTable;

  // initialize elementOperatorTable and elementKeywordTable.
  static {
    elementOperatorTable = new byte[49];
    elementKeywordTable = new byte[50];
    // Prefix and binary operators start statements.
    for (int i = 0, size = JavaTokens.OP_prefix.length; i < size; i++) {
      short tk = JavaTokens.OP_prefix[i];
      elementOperatorTable[tk - 32] = SCAN_STATEMENT;
    }
    // This assignment comes before the binary loop, so a binary operator at index 47 would
    // overwrite it.
    elementOperatorTable[47] = SCAN_ANNOTATE;
    for (int i = 0, size = JavaTokens.OP_binary.length; i < size; i++) {
      short tk = JavaTokens.OP_binary[i];
      elementOperatorTable[tk - 32] = SCAN_STATEMENT;
    }
    elementOperatorTable[26] = SCAN_STATEMENT;
    elementOperatorTable[17] = SCAN_STATEMENT;
    elementOperatorTable[23] = SCAN_STATEMENT;
    elementOperatorTable[38] = SCAN_INVALID;
    elementOperatorTable[43] = SCAN_STATEMENT;
    elementOperatorTable[6] = SCAN_STATEMENT;
    elementOperatorTable[37] = SCAN_STATEMENT;

    // Modifier keywords cannot start a code element on their own.
    for (short tk = 0, size = (short)elementKeywordTable.length;
         tk < size; tk++) {
      if (mod(tk + 96) != 0)
        elementKeywordTable[tk] = SCAN_INVALID;
    }
    // Set up the special cases.
    elementKeywordTable[15] = SCAN_UNKNOWN;
    elementKeywordTable[36] = SCAN_UNKNOWN;
    // Keywords that start control statements.
    elementKeywordTable[11] = SCAN_CONTROL;
    elementKeywordTable[5] = SCAN_CONTROL;
    elementKeywordTable[13] = SCAN_CONTROL;
    elementKeywordTable[16] = SCAN_CONTROL;
    elementKeywordTable[18] = SCAN_CONTROL;
    elementKeywordTable[20] = SCAN_CONTROL;
    elementKeywordTable[38] = SCAN_CONTROL;
    elementKeywordTable[39] = SCAN_CONTROL;
    elementKeywordTable[44] = SCAN_CONTROL;
    elementKeywordTable[47] = SCAN_CONTROL;

    // Keywords that start switch labels.
    elementKeywordTable[4] = SCAN_LABEL;
    elementKeywordTable[10] = SCAN_LABEL;

    // Keywords that start simple statements.
    elementKeywordTable[48] = SCAN_STATEMENT;
    elementKeywordTable[2] = SCAN_STATEMENT;
    elementKeywordTable[9] = SCAN_STATEMENT;
    elementKeywordTable[33] = SCAN_STATEMENT;
    elementKeywordTable[41] = SCAN_STATEMENT;

    // Keywords that start type declarations.
    elementKeywordTable[7] = SCAN_TY;
    elementKeywordTable[49] = SCAN_TY;
    elementKeywordTable[25] = SCAN_TY;
  }

  abstract void ty_d();

  abstract boolean formal_parameter(boolean option);

  /**
   * Does decide_element's work when the first token alone does not tell
   * what is next. Assumes that lookahead is positioned on that token.
   */
  private int decide_element0() {
    int tk = lookahead.getToken();
    boolean modifier = false;
    switch (tk) {
      case 4:
      {
        if (scan_variable_d0())
          return SCAN_VARIABLE_D;
        // scan_variable_d0 moved the lookahead, so it is reset to the token after the current one
        // before checking whether the second token marks a label.
        lookahead.setTokenIndex(lexer.getTokenIndex());
        lookahead.lex();
        if (lookahead.lex() == 38)
          return SCAN_LABEL;
        return SCAN_STATEMENT;
      }
      case 75:
        return SCAN_STATEMENT;
      case 79:
        if (lookahead.lex() == 121)
          return SCAN_TY;
        return SCAN_ANNOTATE;
      case 111:
      {
        // Remember where the token after the first one starts, so the variable check below can
        // rescan from there once the modifiers have been skipped.
        int finalIndex = lookahead.getTokenIndex();
        tk = lookahead.lex();
        switch (tk) {
          case 70:
          case 75:
            return SCAN_UNKNOWN;
          default:
            if (tk == 132)
              tk = lookahead.lex();
            // Skip any further modifiers.
            while (true) {
              if (mod(tk) == 0) {
                switch (tk) {
                  case 79:
                    if (lookahead.lex() == 121)
                      return SCAN_TY;
                    return SCAN_INVALID;
                  case 103:
                  case 121:
                  case 145:
                    return SCAN_TY;
                  case 141:
                    return SCAN_INVALID;
                  default:
                    // A modifier followed by something other than a type keyword or a variable
                    // cannot be a code element here, so a second modifier run is treated as
                    // invalid.
                    if (modifier)
                      return SCAN_INVALID;
                    switch (tk) {
                      case 4:
                      {
                        // Rewind to just after the first token and rescan the whole declaration,
                        // because the modifier loop has already consumed tokens.
                        lookahead.setTokenIndex(finalIndex);
                        lookahead.lex();
                        if (scan_variable_d0())
                          return SCAN_VARIABLE_D;
                        return SCAN_UNKNOWN;
                      }
                      default:
                        if (primitive(tk) && scan_variable_d0())
                          return SCAN_VARIABLE_D;
                        return SCAN_INVALID;
                    }
                }
              }
              tk = lookahead.lex();
              modifier = true;
            }
        }
      }
      case 132:
        tk = lookahead.lex();
        if (tk == 111)
          tk = lookahead.lex();
        // Skip any further modifiers.
        while (true) {
          if (mod(tk) == 0) {
            switch (tk) {
              case 79:
                if (lookahead.lex() == 121)
                  return SCAN_TY;
                return SCAN_INVALID;
              case 103:
              case 121:
              case 145:
                return SCAN_TY;
              default:
                return SCAN_INVALID;
            }
          }
          tk = lookahead.lex();
          modifier = true;
        }
      case 141:
        if (lookahead.lex() == 43)
          return SCAN_STATEMENT;
        return SCAN_INVALID;
      default:
        if (primitive(tk) && scan_variable_d0())
          return SCAN_VARIABLE_D;
        return SCAN_STATEMENT;
    }
  }

  /**
   * Decides what kind of code element starts at the current token.
   */
  int decide_element() {
    // Keywords whose table entry is SCAN_UNKNOWN fall through to the lookahead scan below, and
    // operators are decided by their table alone.
    if (kw(curToken)) {
      int decision = elementKeywordTable[curToken - 96];
      if (decision != SCAN_UNKNOWN)
        return decision;
    }
    else if (op(curToken)) {
      return elementOperatorTable[curToken - 32];
    }
    switch (curToken) {
    case 0:
      return SCAN_INVALID;
    default:
      // Handle the case when you can't tell what the first element is.
      lookahead.setTokenIndex(lexer.getTokenIndex());
      lookahead.lex();
      return decide_element0();
    }
  }

  /**
   * Decides what kind of code element starts at the token after the
   * current one.
   */
  private int decide_unknown_element() {
    lookahead.setTokenIndex(lexer.getTokenIndex());
    int tk = lookahead.lex();
    tk = lookahead.lex();
    if (kw(tk)) {
      int decision = elementKeywordTable[tk - 96];
      if (decision != SCAN_UNKNOWN)
        return decision;
    }
    else if (op(tk)) {
      return elementOperatorTable[tk - 32];
    }
    switch (tk) {
    case 0:
      return SCAN_INVALID;
    default:
      return decide_element0();
    }
  }

  /**
   * Sets up the lookahead and decides which path the for statement takes:
   * 0 for expressions, 1 for a local variable declaration, 2 for the
   * form with a colon.
   */
  private int decide_for() {
    // A token of 75 right after the open parenthesis means the init part is empty, so no lookahead
    // is needed.
    if (curToken == 75)
      return SCAN_UNKNOWN;
     // The result takes the SCAN_ values but is read by for_paren as a form number: SCAN_INVALID
     // (1) for a declaration, SCAN_TY (2) for the colon form, and SCAN_UNKNOWN (0) for
     // expressions.
     lookahead.setTokenIndex(lexer.getTokenIndex());
     lookahead.lex();
     if (scan_variable_d0()) {
       int tk = lookahead.getToken();
       if (tk == 38)
         return SCAN_TY;
       return SCAN_INVALID;
     }
     //not this, reset
     lookahead.setTokenIndex(lexer.getTokenIndex());
     int tk = lookahead.lex();
     if (tk == 38)
       return SCAN_TY;
     if (scan_ty_reference0(true)) {
       tk = lookahead.getToken();
       if (tk == 38)
         return SCAN_TY;
       // Look a few tokens further for the colon.
       for (int i = 5; i >= 0; --i) {
         tk = lookahead.lex();
         switch(tk) {
           case 38:
             return SCAN_TY;
           case 69:
             return SCAN_UNKNOWN;
         }
       }
     }
     return SCAN_UNKNOWN;
  }

   /**
   * Scans ahead for a variable declarator after a type reference.
   */
  private boolean scan_variable_d0() {
    int tk = lookahead.getToken();
    // A leading 111 loosens the rule below, so that a type followed only by one of the listed
    // tokens still counts as a declaration.
    boolean hasFinal = (tk == 111);
    if (hasFinal)
      tk = lookahead.lex();
    if (!scan_ty_reference0(false))
      return false;
    tk = lookahead.getToken();
    if (tk != 4 && tk != 145) {
      if (!hasFinal)
        return false;
      switch (tk) {
        case 0:
        case 33:
        case 38:
        case 39:
        case 75:
          return true;
        default:
          return false;
      }
    }
    // Keep lexing past empty bracket pairs.
    for (tk = lookahead.lex(); tk == 50; tk = lookahead.lex()) {
      int savedIndex = lookahead.getTokenIndex();
      tk = lookahead.lex();
      if (tk != 71) {
        lookahead.setTokenIndex(savedIndex);
        tk = lookahead.lex();
        break;
      }
    }
    // A 43 or 50 after the name means this is an expression rather than a declarator.
    switch (tk) {
      case 43:
      case 50:
        return false;
      default:
        return true;
    }
  }

  /**
   * Resets the saved labels and annotations.
   */
  private void initFields() {
    labels = Sym.EMPTY_ARRAY;
    labelCount = 0;
    whitespaceBeforeSavedAnnotations = null;
    annotations = Sym.EMPTY_ARRAY;
    annotationCount = 0;
  }

  public static final byte ___miscellaneous = (byte)1;

  /// Saved labels to be attached to the following statement.
  Sym[] labels;
  int labelCount;

  /**
   * Grab all the labels that have been pushed and attach them under the
   * current stack top node.
   */
  final void grab_labels()
  {
    if (labelCount == 0)
      return;
    for (int i = 0; i < labelCount; ++i) {
      Sym label = labels[i];
      label.symParent = stackTop;
      processNode(label);
    }
    // The statement's start moves back to the first label, so the labels lie inside the node's
    // range.
    stackTop.symStart = labels[0].symStart;
    clear_labels();
  }

  /**
   *  Save adjacent labels for the following statement, replacing any
   *  existing ones.
   */
  final void save_labels()
  {
    clear_labels();
    if (curToken != 4 || lookaheadToken() != 38)
      return;
    SyntaxData tmpData = new SyntaxData();
    do {
      // Each label is built as its own node and marked with flag_noProcess. It is processed later,
      // in grab_labels, once its parent statement exists.
      node((byte)16);
      simple_name();
      nextToken((short)38);
      SyntaxData data = (SyntaxData)stackTop.symData;
      data.flag_noProcess = true;
      pop();
      tmpData.addKid(lastPop);
    } while (curToken == 4 && lookaheadToken() == 38);
    // Copy over the labels into the class instance.
    labels = tmpData.kids;
    labelCount = tmpData.kidCount;
  }

  /**
   * Clear all the labels because they have been attached to something instead.
   */
  final void clear_labels()
  {
    labels = Sym.EMPTY_ARRAY;
    labelCount = 0;
  }

  /** Saved annotations to be attached to the following declaration. */
  private WhitespaceSym whitespaceBeforeSavedAnnotations;
  private Sym[] annotations;
  private int annotationCount;

  /**
   * Grab all the annotations that have been pushed and attach them under the
   * current stack top node.
   */
  final void grab_annotations()
  {
    if (annotationCount == 0)
      return;
    for (int i = 0; i < annotationCount; ++i) {
      Sym annotation = annotations[i];
      annotation.symParent = stackTop;
      // The whitespace before the first saved annotation is attached only once, on the first pass,
      // and only when there is a parent node to take it.
      if (stackTop != null) {
        if (i == 0 && whitespaceBeforeSavedAnnotations != null)
          handleWhitespace(whitespaceBeforeSavedAnnotations, stackTop);
        WhitespaceSym whitespace = getPrecedingWhitespace(annotation);
        attachWhitespaceChain(whitespace, annotation.symParent);
      }
      processNode(annotation);
    }
    // The start is only moved earlier, never later, since the declaration may already begin before
    // its annotations.
    int annotateStart = annotations[0].symStart;
    if (annotateStart < stackTop.symStart)
      stackTop.symStart = annotateStart;
    clear_annotations();
  }

  /**
   * Save adjacent annotations before a declaration, replacing any existing
   * ones. Used when it is not yet known what element they belong to.
   */
  final void save_annotations() {
    // An annotation whose next token is 121 belongs to a type declaration and is left for that
    // parser. In that case existing saved annotations are also left untouched.
    if (curToken != 79 || lookaheadToken() == 121)
      return;
    clear_annotations();
    SyntaxData tmpData = new SyntaxData();
    for (boolean firstIteration = true;;) {
      int lookahead = lookaheadToken();
      // Saving stops at a 79 that is followed by 121, so that one stays unparsed for the type
      // declaration.
      if (lookahead == 121)
        break;
      if (firstIteration) {
        // Keep the whitespace before the first annotation for later.
        whitespaceBeforeSavedAnnotations = lastWhitespace;
        lastWhitespace = null;
      }
      annotation(false);
      tmpData.addKid(lastPop);
      firstIteration = false;
      if (curToken != 79)
        break;
    }
    if (tmpData.kidCount == 0)
      return;
    annotations = tmpData.kids;
    annotationCount = tmpData.kidCount;
  }

  /**
   * No more annotations to hang so clear them out.
   */
  final void clear_annotations() {
    whitespaceBeforeSavedAnnotations = null;
    annotations = Sym.EMPTY_ARRAY;
    annotationCount = 0;
  }

  final void annotation()
  {
    annotation(true);
  }

  /**
   * Parses an annotation: a qualified name with optional arguments.
   * If not processed, its preceding whitespace is kept on the symbol.
   */
  final void annotation(boolean process)
  {
    node((byte)1);
    // Unprocessed annotations keep their own whitespace, because they have no parent yet to hang
    // it on.
    if (!process && lastWhitespace != null) {
      AnnotateSym sym = (AnnotateSym)stackTop;
      setPrecedingWhitespace(sym, lastWhitespace);
      lastWhitespace = null;
    }
    skipToken();
    if (curToken == 4) {
      qualified_name();
      if (curToken == 55)
        arguments_allow_annotations();
    }
    else
      errorExpecting((short)4);
    if (!process) {
      SyntaxData data = (SyntaxData)stackTop.symData;
      data.flag_noProcess = true;
    }
    pop();
  }

  /**
   * Parses the list of modifiers, setting them on the current top parse node.
   */
  final void modifiers()
  {
    if (mod(curToken) == 0)
      return;
    short modifier = 0;
    int startToken;
    do {
      startToken = lexer.getTokenIndex();
      int nextModifier = mod(curToken);
      if (nextModifier == 0)
        break;
      // A repeated modifier bit reports error 22 but keeps parsing. The combined bits are only
      // added to the node after the loop.
      if ((modifier & nextModifier) == 0)
        modifier |= nextModifier;
      else
        error(22); // duplicate modifier
      skipToken();
    } while (prevent_infinite(startToken));
    stackTop.symAccess |= modifier;
  }

  /**
   * Parses the parenthesized part of a for statement.
   */
  private void for_paren()
  {
    if (curToken != 55)
      return;
    skipToken();
    ForStmt forSym = (ForStmt)stackTop;
    // Decide how the rest of for begins.
    byte for_decision = (byte)decide_for();
    forSym.forType = for_decision;
    // for_decision comes from decide_for: 2 is the colon form with a single variable, 1 is a
    // declaration, and 0 is an expression list or an empty init.
    if (for_decision == 2) {
      node((byte)18);
      local_variables(false, false);
      pop();
      nextToken((short)38);
      expression();
    }
    else {
      if (for_decision == 1) {
        node((byte)18);
        local_variables(false);
        pop();
      } else if (curToken != 75) {
        // Flags 0x20, 0x40 and the high mask record which of the three optional parts of the for
        // header were present.
        forSym.symFlags |= 0x20;
        expression_list();
      }
      nextToken((short)75);
      if (curToken != 75) {
        forSym.symFlags |= 0x40;
        expression();
      }
      nextToken((short)75);
      if (curToken != 72) {
        // The mask sets bit 0x80 and every higher bit of the int flags, not just one bit, so a
        // test for this part must check 0x80 rather than compare the whole value.
        forSym.symFlags |= 0xffffff80;
        expression_list();
      }
    }
    nextToken((short)72);
  }

  /**
   *  switch_case - a case with an expression, or the default label.
   */
  private void switch_case()
  {
    node((byte)24);
    if (optionalToken((short)100)) {
      expression();
    }
    else
      nextToken((short)100, (short)106);
    nextToken((short)38);
    pop();
  }

  /**
   * Parses a statement whose kind is given by its leading keyword.
   */
  private void control_statement()
  {
    if (!kw(curToken))
      internalError();
    // A keyword with no entry in kw2stmtTable (value 0) must not reach this point.
    // elementKeywordTable routes only mapped keywords here.
    byte type = kw2stmtTable[curToken - 96];
    if (type == 0)
      internalError();
    node(type);
    grab_labels();
    short firstToken = curToken;
    Stmt statementSym = (Stmt)stackTop;
    statementSym.stmtToken = firstToken;
    skipToken();
    // Check that the statement has the parent it needs.
    switch (firstToken) {
      case 101:
        if (stackTop.symParent.symKind != 45)
          error(17);
        break;
      case 109:
        if (stackTop.symParent.symKind != 40)
          error(18);
        break;
      case 112:
        if (stackTop.symParent.symKind != 45)
          error(19);
        break;
      default:
        break;
      }
    // Tokens 140 and 112 must be followed by 49, while 109 and 107 take no opening token.
    // Everything else needs 55.
    byte expecting = 0;
    if (firstToken != 140 && firstToken != 112) {
      if (firstToken != 109 && firstToken != 107)
        expecting = 55;
    }
    else
      expecting = 49;
    // On a missing opening token, the node is popped without a body so that the caller can
    // resynchronize.
    if (expecting != 0 && curToken != expecting) {
      if (expecting == 55) {
        error(21);
      }
      else
        error(24);
      errorExpecting((short)expecting);
      pop();
      return;
    }
    switch (firstToken) {
    case 101:
      node((byte)12);
      nextToken((short)55);
      formal_parameter(false);
      nextToken((short)72);
      pop();
      break;
    case 107:
    case 109:
    case 112:
    case 140:
      break; //no paren
    case 114:
      for_paren();
      break;
    default:
      paren_expr();
      break;
    }
    switch (firstToken) {
      case 101:
      case 112:
      case 134:
      case 135:
      case 140:
        node((byte)30);
        block();
        pop();
        break;
      default:
        labeled_statement(decide_element());
        break;
    }
    // After a statement started by 116, a following 109 is parsed as its trailing part.
    if (firstToken == 116) {
      if (curToken == 109) {
        control_statement();
      }
    }
    else if (firstToken == 140) {
      // A 140 statement needs at least one 101 or 112 after it. Any number of 101 parts may
      // follow, then at most one 112.
      boolean lonely = (curToken != 101 && curToken != 112);
      if (lonely)
        error(20);
      while (curToken == 101)
        control_statement();
      if (curToken == 112) {
        control_statement();
      }
    }
    // A 107 statement ends with 143, a parenthesized expression and a semicolon.
    if (firstToken == 107) {
      if (curToken == 143) {
        skipToken();
        paren_expr();
      }
      else
        nextToken((short)143);
      nextToken((short)75);
    }
    pop();
  }

  private void expression_statement()
  {
    expression();
  }

  public static final byte ___statements = (byte)1;

  /**
   * Parses a simple statement ending with a semicolon.
   */
  private void statement0()
  {
    byte type = 0;
    if (kw(curToken))
      type = kw2stmtTable[curToken - 96];
    // A keyword without a table entry falls back to the kind for an empty statement (75) or for an
    // expression statement.
    if (type == 0) {
      if (curToken == 75)
        type = 36;
      else
        type = 37;
    }
    node(type);
    grab_labels();
    Stmt statementSym = (Stmt)stackTop;
    boolean semicolonEnd = false;
    switch (curToken) {
      case 75:
        semicolonEnd = true;
        break;
      case 98:
      case 105:
        statementSym.stmtToken = curToken;
        skipToken();
        if (curToken != 75)
          simple_name();
        semicolonEnd = true;
        break;
      case 129:
      case 137:
        statementSym.stmtToken = curToken;
        skipToken();
        // A 70 ends the statement without an expression, so a missing semicolon before a closing
        // brace does not swallow the brace.
        if (curToken != 75 && curToken != 70)
          expression();
        semicolonEnd = true;
        break;
      case 144:
        statementSym.stmtToken = curToken;
        skipToken();
        expression();
        if (optionalToken((short)38))
          expression();
        semicolonEnd = true;
        break;
      default:
        expression_statement();
        semicolonEnd = true;
        break;
    }
    if (semicolonEnd)
      nextToken((short)75);
    pop();
  }

  /**
   * Parses a statement, first saving any labels in front of it.
   */
  private void labeled_statement(int decision)
  {
    // Labels are saved first, and the element after them is decided again.
    if (decision == SCAN_LABEL && curToken == 4) {
      save_labels();
      decision = decide_element();
    }
    // A 49 always starts a block, whatever the decision, and the block takes the saved labels.
    switch (curToken) {
      case 49:
      {
        node((byte)30);
        grab_labels();
        block();
        pop();
        return;
      }
    }
    switch (decision) {
      case SCAN_INVALID:
        break;
      case SCAN_TY:
      case SCAN_VARIABLE_D:
      case SCAN_ANNOTATE:
        error(14);
      break;
      case SCAN_CONTROL:
        control_statement();
        break;
      case SCAN_LABEL:
        if (kw(curToken))
          switch_case();
        else
          internalError();
        break;
      default:
        statement0();
    }
    // Labels that no statement took are dropped so that they do not attach to a later one.
    clear_labels();
  }

  /**
   * Parses a type or local variable declaration.
   */
  private void declaration_element(int decision)
  {
    // Annotations are saved first and the element is decided again. A second SCAN_ANNOTATE after
    // that cannot happen, so it is an internal error.
    if (decision == SCAN_ANNOTATE) {
      save_annotations();
      decision = decide_element();
    }
    switch (decision) {
      case SCAN_TY:
        ty_d();
        break;
      case SCAN_CONTROL:
      case SCAN_LABEL:
      case SCAN_STATEMENT:
        error(29);
        break;
      case SCAN_VARIABLE_D:
        node((byte)18);
        local_variables(false);
        nextToken((short)75);
        pop();
        break;
      case SCAN_ANNOTATE:
        internalError();
        break;
      default:
        break;
    }
  }


 /**
  * Parses one code element.
  *  @return false if no code element could be parsed
  */
  final boolean code_element()
  {
    if (optionalToken((short)6)) {
      return true;
    }
    int decision = decide_element();
    // When the first token cannot be decided, the next one is tried. If that one can be decided,
    // the first is reported as unexpected and the decision is taken from the second.
    if (decision == SCAN_UNKNOWN) {
      int newdecision = decide_unknown_element();
      // Skip the unexpected token if the next one can be decided.
      if (newdecision != SCAN_UNKNOWN) {
        errorUnexpected();
        decision = newdecision;
      }
    }
    switch (decision) {
      case SCAN_INVALID:
        return false;
      case SCAN_TY:
      case SCAN_VARIABLE_D:
      case SCAN_ANNOTATE:
        declaration_element(decision);
        return true;
      default:
        labeled_statement(decision);
        return true;
    }
  }

  public static final byte ___layer4_entrypoint = (byte)1;

  final boolean statement()
  {
    // Declarations and invalid elements are refused here, so statement() parses only statements.
    int decision = decide_element();
    switch (decision) {
      case SCAN_INVALID:
      case SCAN_TY:
      case SCAN_VARIABLE_D:
      case SCAN_ANNOTATE:
          return false;
      default:
          return code_element();
    }
  }

  /**
   *  Parses a block of code elements in braces.
   */
  final void block()
  {
    if (curToken == 75)
      error(24);
    // A stray token directly before the 49 is reported and then skipped by nextToken.
    if (curToken != 49 && lookaheadToken() == 49)
      errorUnexpected();
    node((byte)2);
    nextToken((short)49);
    int startToken;
    do {
      startToken = lexer.getTokenIndex();
    } while (code_element() && curToken != 70 &&
             curToken != 0 && prevent_infinite(startToken));
    nextToken((short)70);
    pop();
  }

  final void local_variables(boolean field)
  {
    local_variables(field, true);
  }

  /**
   * Parses a variable declaration after its annotations.
   * @param field declare fields instead of local variables
   * @param multiple whether more declarators may follow after a comma
   */
  private void local_variables(boolean field, boolean multiple)
  {
    grab_annotations();
    modifiers();
    ty_reference();
    do {
      if (field)
        node((byte)10);
      else
        node((byte)17);
      simple_name();
      if (curToken == 58)
        error(32);
      brackets_opt();
      if (optionalToken((short)33))
        expression();
      pop();
    } while (optionalToken((short)39) && multiple);
  }

  /**
   * Parses a single local variable declaration.
   */
  private void local_variable()
  {
    node((byte)17);
    grab_annotations();
    modifiers();
    ty_reference();
    simple_name();
    if (curToken == 58)
      error(32);
    brackets_opt();
    if (optionalToken((short)33))
      expression();
    pop();
  }

  /**
   * Construct a Layer 4 parser.
   */
  ParserLayer4()
  {
    super();
    initFields();
  }
}
