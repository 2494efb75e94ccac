/*
 * Parses Java expressions by recursive descent and builds Expr trees on an operand stack, prxops
 * and prxopc, with one method per precedence level from assignment down to primaries. Each level
 * parses its operands, which push Exprs, and then calls operate, which pops a given number of them
 * and pushes one new node that owns them. Cast and type-qualified primary forms are chosen by
 * scanning ahead with the separate lookahead scanner, so no tokens are consumed while deciding.
 * Type, type-argument, annotation and anonymous-class-body parsing is delegated to inherited
 * routines through repush and pop, and attach_sym grafts the Sym they produce onto the top Expr.
 * The package-level entry points all go through expr, which gives each call a fresh stack,
 * restores the caller's stack afterwards and hands the finished Expr to the node stack through
 * process_expr.
 */
package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ClassCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.DummyExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.LiteralExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.SimpleNameExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.TypeExpr;
import oracle.javatools.parser.java.v2.scanner.LexerLiteral;

/**
 * This is the third leaf layer of Parser.  This layer handles expressions and arguments,
 * and has complete control over the "prxops" stack of Expr objects.
 */

abstract class ParserLayer3 extends ParserLayer2
{
  /**
   * Left null by initFields; expr installs a two-slot array for each call, and opnpsh doubles it
   * when it is full, so every stack method must run inside expr.
   */
  Expr[] prxops;               // the stack of Exprs
  /**
   * Top entry is prxops[prxopc - 1]; opnpop nulls each slot it vacates.
   */
  int prxopc;                     // the number of entries on the stack
  /**
   * One shared placeholder, pushed wherever an operand failed to parse so that operate still finds
   * the operand count it expects; the same instance may sit in several slots at once, and
   * ty_args_expr also uses it as a temporary node-stack parent.
   */
  DummyExpr dummyExpr;            // a dummy expression
  SyntaxData fastData;

  private static final byte designComments = 0;
  /**
   * True only while arguments_allow_annotations or expression_allow_annotations is running; it
   * lets token 79 start an expression in detect_non_expression and changes how assign_expr parses
   * a right side.
   */
  private boolean flag_inAnnotation;


  // Section markers.

  public static final byte ___layer3_lookahead = 0;
  public static final byte ___operand_stack = 0;
  public static final byte ___creators = 0;
  public static final byte ___primaries = 0;
  public static final byte ___operators = 0;
  public static final byte ___layer3_entrypoint = 0;

  // Entry points for expr().
  private static final int ENTRYPOINT_REGULAR = 0;
  /**
   * Selectors passed to expr that choose which production the parse starts with.
   */
  private static final int ENTRYPOINT_PAREN_EXPR = 1;
  private static final int ENTRYPOINT_ARGUMENTS = 2;
  private static final int ENTRYPOINT_EXPR_LIST = 3;

  private void initFields()
  {
    // The stack array is not allocated here because expr allocates a fresh one per call.
    prxops = null;
    prxopc = 0;
    dummyExpr = new DummyExpr();
    fastData = new SyntaxData();
    flag_inAnnotation = false;
  }

  void initializeParserState(FileSym file)
  {
    // Must follow the super call, which supplies symFile for the shared dummy; the OR keeps any
    // flag bits dummyExpr already carries.
    super.initializeParserState(file);
    dummyExpr.symFile = symFile;
    dummyExpr.symAccess |= 0x1000;
  }

  abstract void ty_body();


  //  <ty-body> ::= '{'
  //                { <ty-member> }
  //                '}'

  private final void ty_body_expr( TypeSym creator)
  {

    // Parses an anonymous class body for the ClassCreatorExpr on top of the operand stack, which
    // repush makes the node-stack parent while ty_body runs under node(3). If ty_body produced a
    // new Sym, which is detected by lastPop changing, that Sym is attached to the creator as a
    // child and its tySuper is set to the created type. Runtime exceptions are printed and
    // swallowed so that the partial tree survives, and the finally block always pops the creator
    // off the node stack.
    ClassCreatorExpr creatorp = (ClassCreatorExpr)opnpek();
    repush(creatorp);

    SyntaxData data = (SyntaxData) creatorp.symData;
    data.flag_noProcess = true;
    try
    {
      Sym savedPop = lastPop;
      node((byte) 3);
      stackTop.symFlags |= 0xffffff80;
      ty_body();
      pop();
      // Comparing against the saved lastPop is the only test of whether the body yielded a class
      // Sym; if it did not, nothing is attached.
      if (savedPop != lastPop)
      {
        attach_sym(lastPop);
        ClassSym classSym=(ClassSym)lastPop;
        // set class super type to the one from outside
        classSym.tySuper=creator;
      }
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
    }
    finally
    {
      pop();
      // Drops the SyntaxData that was flagged above once the creator has left the node stack.
      creatorp.symData = null;
    }
  }


  abstract void annotation();

  private final void ty_args_expr( )
  {
    // Type arguments are parsed while the shared dummy is the node-stack parent, so the operand
    // stack is left exactly as it was.
    repush(dummyExpr);

    SyntaxData data = (SyntaxData) dummyExpr.symData;
    data.flag_noProcess = true;
    try
    {
      ty_args();
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
    }
    finally
    {
      pop();
      dummyExpr.symData = null;
    }
  }

  private final void ty_expr( boolean allowArray)
  {
    ty_expr(allowArray, false);
  }

  private final void ty_expr( boolean allowArray,boolean dontConsumeKeywords)
  {
    // Pushes a kind-54 node with no operands and one spare slot, makes it the node-stack parent,
    // parses a type, and fills the spare slot with the resulting Sym. The net effect is always
    // exactly one Expr pushed, even when the type parse throws.
    operate((byte) 54, 0, 1, (byte) 0);
    Expr typp = opnpek();
    typp.symStart = lexer.getTokenIndex();
    repush(typp);

    SyntaxData data = (SyntaxData) typp.symData;
    data.flag_noProcess = true;
    try
    {
      Sym savedPop = lastPop;
      // Token 141 always goes to return_ty; otherwise dontConsumeKeywords takes precedence over
      // allowArray in choosing the reference routine.
      if(curToken==141)
      {
        return_ty();
      }
      else if(dontConsumeKeywords)
      {
        primary_ty_reference();
      }
      else if(allowArray)
      {
        ty_reference();
      }
      else
      {
        ty_reference_no_array();
      }
      if (savedPop != lastPop)
      {
        attach_sym(lastPop);
      }
      else
      {
        // With no type Sym produced, the unused spare slot is dropped so that the node has no null
        // child.
        typp.treeChildren = Sym.EMPTY_ARRAY;
      }
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
    }
    finally
    {
      pop();
      typp.symData = null;
    }
  }


  private final void annotate_expr( )
  {
    // Same scheme as ty_expr, but for an annotation: a kind-4 node with one spare slot receives
    // whatever annotation() produces.
    operate((byte) 4, 0, 1, (byte) 0);
    Expr annp = opnpek();
    annp.symStart = lexer.getTokenIndex();
    repush(annp);

    SyntaxData data = (SyntaxData) annp.symData;
    data.flag_noProcess = true;
    try
    {
      Sym savedPop = lastPop;
      annotation();
      if (savedPop != lastPop)
      {
        attach_sym(lastPop);
      }
      else
      {
        annp.treeChildren = Sym.EMPTY_ARRAY;
      }
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
    }
    finally
    {
      pop();
      annp.symData = null;

    }
  }

  /**
   * Returns true if the current token cannot be the first token of an
   * expression.  This method returns false otherwise, including for invalid token values.
   */

  private boolean detect_non_expression( )
  {
    // Token 4 can always start an expression.
    if (curToken == 4)
    {
      return false;
    }
    else if (op(curToken))
    {
      switch (curToken)
      {
        default:
          return false;
        case 70:
        case 71:
        case 72:
        case 75:
          return true;
        // Token 79 is rejected when followed by 121. Otherwise it is rejected only outside
        // annotation contexts; inside them it passes, and expression0 then routes it to
        // annotate_expr.
        case 79:
          if (lookaheadToken() == 121)
          {
            return true;
          }
          return !flag_inAnnotation;
      }
    }
    else if (kw(curToken))
    {
      switch (curToken)
      {
        case 98:
        case 100:
        case 103:
        case 105:
        case 107:
        case 111:
        case 121:
        case 129:
        case 135:
        case 137:
        case 144:
          return true;
        // These keywords rule out an expression only when followed by 55, the next three only when
        // followed by 49, and 141 unless followed by 43.
        case 101:
        case 114:
        case 116:
        case 134:
        case 143:
          return lookaheadToken() == 55;
        case 109:
        case 112:
        case 140:
          return lookaheadToken() == 49;
        case 141:
          return lookaheadToken() != 43;
      }
      // Any other keyword that mod() reports as nonzero also rules out an expression.
      if (mod(curToken) != 0)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true if the tokens at lookahead could begin a cast expression.
   */

  private boolean scan_typecast0( )
  {
    // Counts the leading 55 tokens. A primitive type followed by exactly that many 72 tokens is
    // accepted without looking further. For example, two openers, a primitive and two 72 tokens
    // bring n to 0 and return true. With only one 72, n stays at 1 and the scan rewinds to the
    // primitive so that scan_ty_reference0 can try it as a fuller type.
    int tk = lookahead.getToken();
    if (tk != 55)
    {
      return false;
    }
    int nested = 0;
    while (tk == 55)
    {
      tk = lookahead.lex();
      nested++;
    }

    if (primitive(tk))
    {
      int savedIndex = lookahead.getTokenIndex();
      tk = lookahead.lex();
      int n = nested;
      while (tk == 72)
      {
        tk = lookahead.lex();
        n--;
      }
      if (n == 0)
      {
        return true;
      }
      // setTokenIndex followed by lex re-reads the token at savedIndex, which leaves the primitive
      // as the current lookahead token.
      lookahead.setTokenIndex(savedIndex);
      tk = lookahead.lex();
    }

    if (!scan_ty_reference0(false))
    {
      return false;
    }
    // Count the closing parens.
    tk = lookahead.getToken();
    // The closers must balance the openers exactly; an extra or a missing 72 rejects the cast.
    while (tk == 72)
    {
      tk = lookahead.lex();
      nested--;
    }
    if (nested != 0)
    {
      return false;
    }

    // The token after the closers decides the result: 0 rejects; 4, 55, 124, 133 and 136 accept;
    // any other token in the range 32 to 80 and any keyword reject; everything else accepts.
    switch (tk)
    {
      case 0:
        return false;
      case 4:
      case 55:
      case 124:
      case 133:
      case 136:
        return true;
      default:
    }
    if (32 <= tk && tk < 81)
    {
      return false;
    }
    if (kw(tk))
    {
      return false;
    }
    return true;
  }

  /**
   * Returns true if curToken could begin a cast expression.
   */

  private boolean scan_typecast( )
  {
    if (curToken != 55)
    {
      return false;
    }
    // Syncs the lookahead scanner to the main lexer; lex then loads the current token, which
    // scan_typecast0 rechecks as 55.
    lookahead.setTokenIndex(lexer.getTokenIndex());
    lookahead.lex();
    return scan_typecast0();
  }

  private boolean scan_ty_primary0( )
  {
    // Accepts an optional 141 or a type reference, then 43, then 103 or 136, or else 133 followed
    // by a further 43. When the token is 141, the dangling else skips the reference scan entirely.
    int tk=lookahead.getToken();
    if (tk == 141)
    {
      tk = lookahead.lex();
    }
    else

    if (!scan_ty_reference0(true))
    {
      return false;
    }
    else
    {
      tk=lookahead.getToken();
    }
    if (tk != 43)
    {
      return false;
    }
    tk = lookahead.lex();

    switch (tk)
    {
    case 103:
    case 136:
      return true;
    case 133:
      tk = lookahead.lex();
      return tk == 43;
    }
    return false;
  }

  private boolean scan_ty_primary( )
  {
    // Only token 4 or a keyword can begin a type-qualified primary, so other tokens skip the
    // lookahead scan.
    if (curToken != 4 && !kw(curToken))
    {
      return false;
    }
    lookahead.setTokenIndex(lexer.getTokenIndex());
    lookahead.lex();
    return scan_ty_primary0();
  }


  // Expression management
  // Expressions are on the operand stack in prxops.
  // The top expr is in prxops[prxopc-1].


  private Expr opn( byte opt)
  {
    // The factory chooses the Expr subclass from the opcode; the file is then set on the result.
    Expr e = SymFactory.createExpr(symFile, opt);
    e.symFile = symFile;
    return e;
  }

  private void opnidn( )
  {
    // A simple-name node whose start and end are both the current token index. The Sym from
    // expr_name becomes its only child; when expr_name returns null, the node keeps whatever
    // children the factory gave it.
    SimpleNameExpr idnp = (SimpleNameExpr)opn((byte) 53);
    int tokenIndex = lexer.getTokenIndex();
    idnp.symStart = tokenIndex;
    idnp.symEnd = tokenIndex;
    Sym nameSym = expr_name();
    if (nameSym != null)
    {
      idnp.treeChildren = new Sym[1];
      idnp.treeChildren[0] = nameSym;
      nameSym.symParent = idnp;
    }
    opnpsh(idnp);
  }

  private void opnlit( )
  {

    LiteralExpr litp = (LiteralExpr)opn((byte) 27);
    int tokenIndex = lexer.getTokenIndex();
    litp.symStart = tokenIndex;
    litp.symEnd = tokenIndex;

    // Literal errors are reported but the node is still pushed, so the operand count stays right;
    // literalString is set only when the offsets span at least one character.
    LexerLiteral ll = LexerLiteral.scanConstant(lexer);
    litp.literal = ll;
    if (ll.literalError != 0)
    {
      error(ll.literalError);
    }
    int start = litp.getStartOffset();
    int end = litp.getEndOffset();
    int length = end - start;
    if (length > 0)
    {
      litp.literalString = textBuffer.getString(start, length);
    }

    opnpsh(litp);
    // The literal token is consumed only after the node has been pushed.
    skipToken();
  }

  private Expr opnpek( )
  {
      // Reads the top without removing it; an empty stack is an internal error.
      if (prxopc == 0)
        internalError();
    return prxops[prxopc - 1];
  }

  private void opnpsh( Expr opnp)
  {
    // Substituting the dummy keeps every caller's operand count correct even when nothing was
    // parsed.
    if (opnp == null)
    {
      // This dummy takes the place of an expression that we failed to parse.
      opnp = dummyExpr;
    }
    if (prxopc == prxops.length)
    {
      // Growth doubles the array, for example from 2 to 4 to 8 slots; the old contents are copied
      // in order.
      Expr[] newStack = new Expr[prxops.length * 2];
      System.arraycopy(prxops, 0, newStack, 0, prxops.length);
      prxops = newStack;
    }
    prxops[prxopc++] = opnp;
  }

  private Expr opnpop( )
  {
      if (prxopc == 0)
        internalError();
    Expr opnp = prxops[--prxopc];
    // Clears the vacated slot so the stack array holds no reference to a popped Expr.
    prxops[prxopc] = null;
    return opnp;
  }

  /**
   * Creates an expression of the kind opttyp, makes the last opncount
   * entries on the operand stack its operands, and pushes it.
   * OPERAND COUNT LIMITATION: opncount < 32767
   */

  private void operate( byte opttyp, int opncount, int slotextra, byte requirety)
  {
    if (opttyp == 0)
        internalError();
    if (32767 <= opncount)
        internalError();

    // The end is the last consumed token. Operands are popped from the top and stored from the
    // right, so children keep their stack order: with a, b and c on the stack and opncount 2, the
    // loop pops c into slot 1 and then b into slot 0. This leaves first as b and last as c, and
    // leaves slotextra null slots after them for attach_sym.
    Expr optp = opn(opttyp);
    optp.symEnd = lastTokenIndex;
    int size = opncount + slotextra;
    Sym first = null;
    Sym last = null;
    optp.treeChildren = new Sym[size];
    for (int n = opncount - 1; n >= 0; n--)
    {
      Expr operand = opnpop();
      first = operand;
      if (last == null)
      {
        last = operand;
      }
      operand.symParent = optp;
      // requirety is ORed into every operand, so the bits set by enclosing operators accumulate.
      operand.exprRequirety |= requirety;
      optp.treeChildren[n] = operand;
    }
    // optCount counts only the real operands, which makes it the index where attach_sym writes
    // next.
    optp.optCount = (short)opncount;
    if (opncount > 0)
    {
      if (first != null)
      {
        // A symStart of -1 means unset; the node's span is widened to cover its first and last
        // operands.
        if (optp.symStart == -1 || first.symStart < optp.symStart)
        {
          optp.symStart = first.symStart;
        }
      }
      if (last != null)
      {
        if (optp.symEnd < last.symEnd)
        {
          optp.symEnd = last.symEnd;
        }
      }
    }
    opnpsh(optp);
  }

  private void attach_sym( Sym sym)
  {
    // A null Sym is ignored, so callers may pass through the result of a parse that yielded
    // nothing.
    if (sym == null)
    {
      return;
    }
    Expr e = opnpek();
    if (e instanceof Expr)
    {
      Expr optp = e;
      // Appends sym at index optCount, either into a spare slot reserved by operate or into an
      // array grown by one. For example, operate(..., 1, 1, ...) leaves length 2 and optCount 1,
      // so the Sym lands in slot 1 and optCount becomes 2.
      int allocated = optp.treeChildren.length;
  
      if (allocated == optp.optCount)
      {
        Sym[] newArray;
        if (allocated == 0)
        {
          newArray = new Sym[1];
        }
        else
        {
          newArray = new Sym[allocated + 1];
          System.arraycopy(optp.treeChildren, 0, newArray, 0, allocated);
        }
        optp.treeChildren = newArray;
      }
      optp.treeChildren[optp.optCount++] = sym;
      sym.symParent = optp;
      // True only when a reserved spare slot was filled and the array is now full; a grown array
      // never satisfies it, so sortSelf runs only in that case.
      if (allocated == optp.optCount)
      {
        e.sortSelf();
      }
    }
    else
    {
      if (e.treeChildren.length > 0)
        internalError();
      e.treeChildren = new Sym[1];
      e.treeChildren[0] = sym;
    }
    // The node's span is widened to include the attached Sym.
    if (e.symStart == -1 || sym.symStart < e.symStart)
    {
      e.symStart = sym.symStart;
    }
    if (e.symEnd < sym.symEnd)
    {
      e.symEnd = sym.symEnd;
    }
  }

  // <array-initializer> ::= '{' 
  //                         [ <var-initializer> 
  //                             { ',' <var-initializer> } 
  //                             [ ',' ] 
  //                         ]
  //                         '}'

  private void array_initializer( )
  {
    // Elements are parsed until token 70 or until one fails to parse, and then become the operands
    // of a kind-5 node. A token 39 just before 70 leaves extraComma true, which sets flag 0x20.
    // The node's start is reset to the opening token because operate derives it from the first
    // element.
    int count = 0;
    int startOffset = lexer.getTokenIndex();
    nextToken((short) 49);
    boolean extraComma = false;
    if (curToken != 70)
    {
      do
      {
        // A failed element pushes nothing, so it is simply not counted and the list ends there.
        if (!expression0())
          break;

        extraComma = false;
        count++;
        if (curToken != 39)
          break;

        skipToken();
        extraComma = true;
      }
      while (curToken != 70);
    }
    nextToken((short) 70);
    operate((byte) 5, count, 0, (byte) 0);
    Expr e = opnpek();
    e.symStart = startOffset;
    if (extraComma)
      e.symFlags |= 0x20;
  }

  // <array-creator>
  // <array-creator-rhs> ::= ( '[' <bracket-expr> ']' )+
  //                         <brackets>

  private void array_creator_rhs( TypeSym typeSym)
  {
    // Each 50 followed by an expression adds one dimension expression. When 50 is directly
    // followed by 71, brackets_opt counts the remaining empty pairs into dimension; an array
    // initializer follows only when no dimension expression came before. The dimension expressions
    // become one kind-26 group with requirety 2, and the empty pairs are added to
    // typeBaseDimension.
    int dimension = 0;
    int count = 0;
    while (curToken == 50)
    {
      int lookahead = lookaheadToken();
      if (lookahead == 71)
      {
        dimension += brackets_opt(false);
        if (count == 0)
        {
          array_initializer();
        }
        break;
      }
      count++;
      
      lexer.getTokenIndex();
      skipToken();
      // An empty dimension pushes the dummy and reports error 9. It was already counted, so the
      // dummy fills its place in the group.
      if (curToken == 71)
      {
        opnpsh(dummyExpr);
        error(9);
        break;
      }

      // A failed dimension expression is replaced by the dummy so that count still matches the
      // stack.
      if (!expression0())
        opnpsh(dummyExpr);

      nextToken((short) 71);
    }
    if (count > 0)
      operate((byte) 26, count, 0, (byte) 2);
    typeSym.typeBaseDimension += dimension;
  }

  // 'new' <ty-primary-no-new-array> 
  //       [ '.' <ty-args> ] 'class' 
  //   [ [ <ty-args> ] <arguments> [ <ty-body> ] 

  private void creator_expr( boolean inner)
  {
    // When inner is true, the qualifying expression already on top is flagged and later becomes
    // the creator's first operand.
    if (inner)
    {
      opnpek().symFlags |= 0xffffff80;
    }
    int startOffset = lexer.getTokenIndex();
    nextToken((short) 124);
    // When no type reference follows, only the dummy is pushed and no type is attached.
    if (!scan_ty_reference())
    {
      opnpsh(dummyExpr);
      return;
    }
    ty_expr(false);
    // The TypeExpr is popped again; only its TypeSym is kept, and it is attached to the finished
    // creator at the end.
    TypeExpr typeExpr = (TypeExpr)opnpop();
    TypeSym typeSym = typeExpr.getTypeSym();
    switch (curToken)
    {
      case 50:
      {
        if (inner)
        {
          errorExpecting((short) 55);
        }
        // The operand of the kind-39 node is whatever the array rhs left on top: the dimension
        // group, or the initializer when there are only empty brackets.
        array_creator_rhs(typeSym);
        operate((byte) 39, 1, 1, (byte) 0);
        break;
      }
      case 55:
      {
        // Inner creators take two operands, the qualifier and the argument group; plain ones take
        // only the argument group. A body reserves a second spare slot: ty_body_expr fills one
        // with the class Sym and the closing attach_sym fills the other with the type.
        arguments0();
        int arguments;
        if (inner)
        {
          arguments = 2;
        }
        else
        {
          arguments = 1;
        }
        if (curToken == 49)
        {
          operate((byte) 40, arguments, 2, (byte) 0);
          ty_body_expr(typeSym);
        }
        else
        {
          operate((byte) 40, arguments, 1, (byte) 0);
        }
        break;
      }
      default:
      {
        opnpsh(dummyExpr);
        errorExpecting((short) 55, (short) 50);
        break;
      }
    }
    // Inner creators keep the start of their qualifier, which operate derived; plain ones start at
    // the 124 token.
    if (!inner)
    {
      opnpek().symStart = startOffset;
    }
    attach_sym(typeSym);
  }

  private void grab_primary_name( )
  {
    // A name followed by 55 becomes a kind-24 call whose single operand is the argument group,
    // with the name in the spare slot; otherwise it is a simple-name node. expr_name runs before
    // arguments0 so that the name token is consumed first.
    boolean arguments = (lookaheadToken() == 55);
    if (!arguments)
    {
      opnidn();
    }
    else
    {
      Sym nameSym = expr_name();
      arguments0();
      operate((byte) 24, 1, 1, (byte) 0);
      attach_sym(nameSym);
    }
  }

  private void grab_selector_name( )
  {
    // The qualifier on top becomes the operand of a kind-19 node with the name in the spare slot.
    // A kind-58 qualifier, or a kind-50 one whose left operand may be a package, gets flag 0x40
    // first.
    boolean arguments = (lookaheadToken() == 55);
    if (!arguments)
    {
      Expr top = opnpek();
      switch (top.symKind)
      {
        case 50:
          Expr lhs = top.getLhsOperandSym();
          if (lhs != null && lhs.flag_maybePackage())
          {
            top.symFlags |= 0x40;
          }
          break;
        case 58:
          top.symFlags |= 0x40;
          break;
      }
      Sym nameSym = expr_name();
      operate((byte) 19, 1, 1, (byte) 0);
      attach_sym(nameSym);
    }
    else
    {
      // With arguments, the call takes two operands, the qualifier and the argument group, in that
      // order.
      Sym nameSym = expr_name();
      arguments0();
      operate((byte) 24, 2, 1, (byte) 0);
      attach_sym(nameSym);
    }
  }

  private void primary_name( )
  {
    grab_possible_ty();
    // Tokens 4, 136 and 133 parse as names. Non-expression tokens push the dummy with error 15.
    // Other keywords report error 25 but are still parsed as names so that parsing can continue.
    // Anything else pushes the dummy.
    if (curToken == 4 || curToken == 136 || curToken == 133)
    {
      grab_primary_name();
    }
    else if (detect_non_expression())
    {
      opnpsh(dummyExpr);
      error(15);
    }
    else if (kw(curToken))
    {
      error(25);
      grab_primary_name();
    }
    else
    {
      opnpsh(dummyExpr);
      errorUnexpected();
    }
  }

  private void selector_name( )
  {
    // Unlike primary_name, failure pushes nothing, so the qualifier stays on top as the result of
    // the selector.
    if (curToken == 4 || curToken == 133)
    {
      if (curToken == 133)
      {
        opnpek().symFlags |= 0xffffff80;
      }
      grab_selector_name();
    }
    else if (detect_non_expression())
    {
      error(15);
    }
    else if (kw(curToken))
    {
      error(25);
      grab_selector_name();
    }
    else
    {
      errorUnexpected();
    }
  }

  // <primary-brackets>

//  <expression1> ::= <expression'>
//                ;

//  <primary> ::= 
//          |     <reference> { <brackets> }
//          |     <primary-no-new-array> { <primary-brackets> }
//          |     <new-array> { <primary-brackets> }
//          ;
//   
//  <primary-no-new-array> ::= [ '.' <ty-args> ]
//                               <expr-name>
//                             | 'void' '.' 'class'
//                             |  <primitive> { <brackets> } '.' 'class'
//                             | '(' <expression1> ')'
//                             |  <reference> '.' 'class'
//                            ,
//              new-array    ::= <primary-no-new-array> { <primary-brackets> }
//   
//  <primary-brackets> ::= '[' <expression1> ']'
//                         ;
//   
//  <new-array>::= 'new' <primitive> '[' <expression1> ']'
//    <brackets>
//           |   'new' <reference> '[' <expression1> ']'
//    <brackets>
//          ;

  private void primary_brackets( )
  {
    // If 50 is not directly followed by 71, each consecutive bracketed expression is parsed. For
    // example, two bracketed indices in a row give one kind-16 node whose operands are the array
    // and a kind-26 group holding both indices. The indexed expression gets flag bits and
    // requirety bit 0x10.
    if (lookaheadToken() != 71)
    {
      Expr opnp = opnpek();
      opnp.symFlags |= 0xffffff80;
      opnp.exprRequirety |= 0x10;
      int count = 0;
      do
      {
        lexer.getTokenIndex();
        skipToken();
        
        if (curToken == 71)
        {
          opnpsh(dummyExpr);
          error(9);
          break;
        }

        // A failed index pushes nothing and is not counted.
        if (expression0())
          count++;

        nextToken((short) 71);
      }
      while (curToken == 50);
  
      operate((byte) 26, count, 0, (byte) 0);
      operate((byte) 16, 2, 0, (byte) 0);
    }
    else
    {
      // Empty bracket pairs must be followed by 43 and 103, giving a kind-14 node around the
      // expression; a further 50 after them is reported as error 23.
      brackets_opt(false);
      if (curToken == 50)
      {
        error(23);
      }
      nextToken((short) 43);
      nextToken((short) 103);
      operate((byte) 14, 1, 0, (byte) 0);
    }
  }

  //  <paren-expr0>


  private void paren_expr0( )
  {
    int startOffset = lexer.getTokenIndex();
    nextToken((short) 55);
    // Empty or failed contents push the dummy with error 9, so the kind-38 node always has exactly
    // one operand; its start is reset to the opening token.
    if (curToken != 72)
    {
      boolean gotone = expression0();
      if (!gotone)
      {
        opnpsh(dummyExpr);
        error(9);
      }
    }
    else
    {
      opnpsh(dummyExpr);
      error(9);
    }
    nextToken((short) 72);
    operate((byte) 38, 1, 0, (byte) 0);
    opnpek().symStart = startOffset;
  }

  //  <arguments>

  private void arguments0( )
  {
    int startOffset = lexer.getTokenIndex();
    nextToken((short) 55);
    // Tokens 0, 70, 71 and 75 right after the opener give an empty group; 72 is then expected, and
    // the start is left as operate set it.
    switch (curToken)
    {
      case 0:
      case 70:
      case 71:
      case 75:
        operate((byte) 26, 0, 0, (byte) 0);
        nextToken((short) 72);
        return;
      default:
    }

    int count = 0;
    // Drop through and parse a list of expressions.
    if (curToken != 72)
    {
      // Expressions separated by 39 are collected until one fails or no 39 follows; a failed one
      // is not counted, since expression0 pushed nothing for it.
      do
      {
        if (!expression0())
          break;

        count++;
      }
      while (optionalToken((short) 39));
    }
    nextToken((short) 72);
    operate((byte) 26, count, 0, (byte) 0);
    Expr e = opnpek();
    e.symStart = startOffset;
  }

  //  <dot-selector> ::= '.' @forwardred1 @child1 @backredin1 <selector-name>
  //                 |   '.' <no-id-exprs>
  //                 |   '<.' <ty-args> <selector-name>
  //                 ;

  private void dot_selector( )
  {
    nextToken((short) 43);
    // After 43, token 0 pushes the dummy, token 124 parses a qualified creator that takes the
    // qualifier as an operand, and anything else is a selector name, optionally preceded by type
    // arguments.
    switch (curToken)
    {
      case 0:
        opnpsh(dummyExpr);
        errorUnexpected();
        return;
      case 124:
        creator_expr(true);
        return;
      default:
    }
    // Here, either ty_args or id_expr
    if (scan_ty_args())
    {
      ty_args_expr();
    }
    selector_name();
  }

  //  <lhs>

  //  <expr-lhs> ::=
  //          ; 
  
  private void ty_lhs( )
  {
    // Reached only after scan_ty_primary accepted, so the token after 43 is 103, 133 or 136, each
    // wrapping the type in a kind-14, kind-49 or kind-50 node; any other token is an internal
    // error.
    ty_expr(true, true);
    nextToken((short) 43);
    switch (curToken)
    {
      default:
        internalError();
      case 103:
        skipToken();
        operate((byte) 14, 1, 0, (byte) 0);
        break;
      case 133:
        skipToken();
        operate((byte) 49, 1, 0, (byte) 0);
        break;
      case 136:
        skipToken();
        operate((byte) 50, 1, 0, (byte) 0);
        break;
    }
  }


  private void primary_lhs( )
  {
    // Token 0 pushes the dummy, 55 a parenthesized expression, 124 a creator, literal tokens a
    // literal node, and anything else a name.
    switch (curToken)
    {
      case 0:
        opnpsh(dummyExpr);
        errorUnexpected();
        return;
      case 55:
        paren_expr0();
        return;
      case 124:
        creator_expr(false);
        return;
      default:
    }
    if (literal(curToken))
    {
      opnlit();
    }
    else
    {
      primary_name();
    }
  }

//  <expression> ::= <expression'>
//               |   <id-expr>
//                   @forwardred1 @child1 @backredin1
//                   '.' <selector-expr0>
//               ;  
 
//   <expression'> ::= <lhs>    @forwardred @child @backredin <postfixop>
//                  |  <lhs>    @forwardred @child @backredin $cast <unary-expr>
//                  |  <lhs>    @forwardred @child @backredin $cast <expression'>
//                  |  <lhs>    @forwardred @child @backredin <assignop> <expression>
//                  ;
  
  private void primary( )
  {
    // The type-qualified form is tried first because it needs a lookahead scan; otherwise an
    // ordinary primary is parsed.
    if (scan_ty_primary())
    {
      ty_lhs();
    }
    else
    {
      primary_lhs();
    }
    int startToken;
    do
    {
      // Arguments, brackets and dot selectors are applied repeatedly to the current top. An
      // argument list is not taken when the top is a kind-38 parenthesized node. The loop stops at
      // the first round without a 43, or when prevent_infinite, which is given the index where the
      // round began, returns false.
      startToken = lexer.getTokenIndex();
      if (opnpek().exprOptcode != 38 && curToken == 55)
      {
        arguments0();
      }
      if (curToken == 50)
        primary_brackets();

      if (curToken != 43)
        break;

      dot_selector();
    }
    while (prevent_infinite(startToken));
  }

//  <postfix-expr> ::= <primary>
//                 |   <primary> @forwardred1 @child1 @backredin1 <postfixop>
//                 ;


  private void postfix_expr( )
  {
    primary();
    byte opttyp;
    // Each postfix operator wraps the current top with requirety 6; kinds 45 and 46 also flag
    // their operand.
    while ((opttyp = postfix_op(curToken)) != 0)
    {
      skipToken();
      if (opttyp == 46 || opttyp == 45)
      {
        opnpek().symFlags |= 0xffffff80;
      }
      operate(opttyp, 1, 0, (byte) 6);
    }
  }

  //  <cast-expr> ::= @lookahead2 $(typecast)
  //                  @save2 <unary-expr> @restore2
  //                  <postfix-expr>
  //              ;
  
  private void cast_expr( )
  {
    // Leading 55 tokens are skipped and then matched by the same number of 72 tokens after the
    // type. The kind-55 node holds the type and then the operand, and starts at the first opener.
    if (scan_typecast())
    {
      int startOffset = lexer.getTokenIndex();
      int nested = 0;
      while (curToken == 55)
      {
        skipToken();
        nested++;
      }
      ty_expr(true);
      while (nested > 0)
      {
        nextToken((short) 72);
        nested--;
      }
      unary_expr();
      operate((byte) 55, 2, 0, (byte) 0);
      opnpek().symStart = startOffset;
    }
    else
    {
      postfix_expr();
    }
  }

//  <unary-expr> ::= <prefix-op> <unary-expr>
//                |  <cast-expr>
//               ;

  
  private void unary_expr( )
  {
    // Prefix operators recurse, so stacked prefixes nest with the rightmost innermost. The operand
    // gets requirety 6 by default, 3 for kind 9 and 1 for kind 41, and the node starts at the
    // operator token.
    byte opttyp = prefix_op(curToken);
    if (opttyp != 0)
    {
      int startOffset = lexer.getTokenIndex();
      skipToken();
      unary_expr();
      if (opttyp == 48 || opttyp == 47)
      {
        opnpek().symFlags |= 0xffffff80;
      }
      byte requirety = 6;
      switch (opttyp)
      {
      default:
          break;
      case 9:
        requirety = 3;
            break;
      case 41:
        requirety = 1;
      }
      operate(opttyp, 1, 0, requirety);
      Expr e = opnpek();
      e.symStart = startOffset;
    }
    else
    {
      cast_expr();
    }
  }

  //  <mul-expr> ::= <unary-expr>
  //              |  <unary-expr> { '*' <unary-expr> }+
  //              | <unary-expr> <mul-op> <unary-expr>
  //              ;

  private void mul_expr( )
  {
    unary_expr();
    // A run of 63 tokens becomes one n-ary kind-35 node, for example three operands give count 3.
    // Tokens 41 and 61 build binary kind-17 and kind-33 nodes whose left operand is the result
    // built so far. So a 63 run followed by 41 gives a kind-17 node over a kind-35 node.
    while (curToken == 63 || curToken == 41 || curToken == 61)
    {
      if (curToken == 63)
      {
        skipToken();
        int count = 1;
        do
        {
          unary_expr();
          count++;
        }
        while (optionalToken((short) 63));
        operate((byte) 35, count, 0, (byte) 6);
      }
      else
      {
        byte opttyp = 0;
        switch (curToken)
        {
          case 41:
            opttyp = 17;
            break;
          case 61:
            opttyp = 33;
            break;
        }
        skipToken();
        unary_expr();
        operate(opttyp, 2, 0, (byte) 6);

      }
    }
  }

  //  <add-expr> ::= <mul-expr>
  //              |  <mul-expr> { '+' <mul-expr> }+
  //              |  <mul-expr> <add-op> <mul-expr>
  //              ;

  private void add_expr( )
  {
    mul_expr();
    // Same scheme: a run of 67 tokens builds one n-ary kind-1 node with requirety 0, and 59 builds
    // a left-associative binary kind-31 node.
    while (curToken == 67 || curToken == 59)
    {
      if (curToken == 67)
      {
        skipToken();
        int count = 1;
        do
        {
          mul_expr();
          count++;
        }
        while (optionalToken((short) 67));
        operate((byte) 1, count, 0, (byte) 0);
      }
      else
      {
        skipToken();
        mul_expr();
        operate((byte) 31, 2, 0, (byte) 6);
      }
    }
  }

  //  <shift-expr> ::= <add-expr>
  //              |    <add-expr> <shift-op> <add-expr>
  //              ;

  private void shift_expr( )
  {
    add_expr();
    byte shift_op;
    // Left-associative: each shift takes the previous result as its left operand, with requirety
    // 2.
    while ((shift_op = shift_op(curToken)) != 0)
    {
      skipToken();
      add_expr();
      operate(shift_op, 2, 0, (byte) 2);
    }
  }

  //  <relat-expr> ::= <shift-expr>
  //                |  <shift-expr> <rel-op> <shift-expr>
  //                |  <shift-expr> 'instanceof' <ty-expr>
  //                ;


  private void relat_expr( )
  {
    shift_expr();
    while (curToken == 58 || curToken == 51 || curToken == 46 || curToken == 45 || curToken == 119)
    {
      // For 119, the left operand gets requirety bits 0x18 and the right side is parsed as a type,
      // giving a kind-23 node with the type as its second operand.
      if (curToken == 119)
      {
        opnpek().exprRequirety |= 0x18;
        skipToken();
        ty_expr(true);
        operate((byte) 23, 2, 0, (byte) 0);
      }
      else
      {
        byte opttyp = rel_op(curToken);
        skipToken();
        shift_expr();
        operate(opttyp, 2, 0, (byte) 6);
      }
    }
  }

  //  <equal-expr> ::= <shift-expr>
  //                |  <shift-expr> '==' <shift-expr>
  //                |  <shift-expr> '!=' <shift-expr>
  //                -- <shift-expr> <equal-op> <shift-expr>
  //                ;

  private void equal_expr( )
  {
    relat_expr();
    // Equality nodes pass requirety 0, unlike the relational ones.
    while (curToken == 44 || curToken == 65)
    {
      byte opttyp = rel_op(curToken);
      skipToken();
      relat_expr();
      operate(opttyp, 2, 0, (byte) 0);
    }
  }


  //  <bin-and-expr> ::= <equal-expr>
  //                  |  <equal-expr> { '&' <equal-expr> }+
  //                  ;

  private void bin_and_expr( )
  {
    // A single operand is left as it is; only a run of two or more operands joined by the token
    // creates one n-ary node, for example three operands give a node with three children. The next
    // four levels follow the same rule.
    int count = 0;
    do
    {
      count++;
      equal_expr();
    }
    while (optionalToken((short) 34));
    if (count > 1)
      operate((byte) 7, count, 0, (byte) 3);
  }

  //  <bin-xor-expr> ::= <bin-and-expr>
  //                  |  <bin-and-expr> { '^' <bin-and-expr> }+
  //                  ;

  private void bin_xor_expr( )
  {
    int count = 0;
    do
    {
      count++;
      bin_and_expr();
    }
    while (optionalToken((short) 37));
    if (count > 1)
      operate((byte) 12, count, 0, (byte) 3);
  }

  //  <bin-or-expr> ::= <bin-xor-expr>
  //                 |  <bin-xor-expr> { '|' <bin-xor-expr> }+
  //                 ;


  private void bin_or_expr( )
  {
    int count = 0;
    do
    {
      count++;
      bin_xor_expr();
    }
    while (optionalToken((short) 36));
    if (count > 1)
      operate((byte) 10, count, 0, (byte) 3);
  }

  //  <cond-and-expr> ::= <bin-or-expr>
  //                   |  <bin-or-expr> { '&&' <bin-or-expr> }+
  //                   ;

  private void cond_and_expr( )
  {
    int count = 0;
    do
    {
      count++;
      bin_or_expr();
    }
    while (optionalToken((short) 52));
    // Logical levels pass requirety 1 to each operand.
    if (count > 1)
      operate((byte) 3, count, 0, (byte) 1);

  }


  //  <cond-or-expr> ::= <cond-and-expr>
  //                  |  <cond-and-expr> { '||' <cond-and-expr> }+
  //                  ;


   private void cond_or_expr( )
  {
    int count = 0;
    do
    {
      count++;
      cond_and_expr();
    }
    while (optionalToken((short) 54));
    if (count > 1)
      operate((byte) 43, count, 0, (byte) 1);

  }


  //  <cond-expr> ::= <cond-or-expr>
  //               |  <cond-or-expr> '?' ':' <cond-expr>
  //               |  <cond-or-expr> '?' <expression> ':' <cond-expr>
  //               ;
  

   private void cond_expr( )
  {
    cond_or_expr();
    if (curToken != 69)
      return;

    // The condition gets requirety bit 1. opns counts only what was actually pushed, so a missing
    // middle expression or a missing 38 still yields a kind-15 node with fewer operands, for
    // example two when 38 is absent.
    opnpek().exprRequirety |= 1;
    skipToken();
    int opns = 1;
    if (expression0())
      opns++;

    if (optionalToken((short) 38))
    {
      opns++;
      cond_expr();
    }
    else
    {
      errorExpecting((short) 38);
    }
    operate((byte) 15, opns, 0, (byte) 0);
  }

  //  <assign-expr> ::= <cond-expr>
  //                 |  <cond-expr> <assignop> <assign-expr>
  //                 ;
  
  private void assign_expr( )
  {
    cond_expr();
    byte opttyp;
    // Right-associative through recursion; the target is flagged before the operator is consumed.
    if ((opttyp = asg_op(curToken)) != 0)
    {
      opnpek().symFlags |= 0xffffff80;
      skipToken();
      if(flag_inAnnotation&&(curToken==49||curToken==79))
      {
        // in java language, the assigned value must be an expression
        boolean gotOne=expression0();
        // When this right side fails, nothing is pushed and no assignment node is built, so the
        // target remains alone on top.
        if(gotOne)
        {
          operate(opttyp, 2, 0, (byte) 0);
        }
      }
      else
      {
        assign_expr();
        operate(opttyp, 2, 0, (byte) 0);
      }
    }
  }

  //  <expression'> ::= <lhs> @lookahead { '=' } @fail <assign-expr>
  //                 | { <prefixop> } @lookahead $(prefixop)
  //                   <id-expr>
  //                   @forwardred @child @backredin
  //                   { <expr-selector> }
  //                   @lookahead <assignop>
  //                   @fail <cond-or-expr>
  //                 | <cond-or-expr>
  //                   @fail <no-id-exprs>
  //                 ;

  private final boolean expression0( )
  {
    // Returns false only when detect_non_expression rejects the token, after error 25 and with
    // nothing pushed. Every other path pushes exactly one Expr: an array initializer, an
    // annotation, or an assignment-level tree.
    if (curToken == 49)
    {
      array_initializer();
      return true;
    }

    if (detect_non_expression())
    {
      error(25);
      return false;
    }

    if (curToken == 79)
    {
      annotate_expr();
      return true;
    }

    assign_expr();
      if (prxopc == 0)
        internalError();


    return true;
  }

  private final void process_expr( )
  {
    // Pops the finished Expr, parents it to the current node-stack top, and hands it over with a
    // repush and pop, clearing flag_repushed in between.
    Expr sym = opnpop();
    sym.symParent = stackTop;
    repush(sym);
    SyntaxData data = (SyntaxData) sym.symData;
    data.flag_repushed = false;
    pop();

    // Anything still on the stack means more than one expression was parsed where one was
    // expected, which is reported as error 23.
    if(prxopc>0)
      {
        error(23);
      }
  }


  private final void expr( int entrypoint)
  {

    // Each call saves the caller's stack and works on a fresh two-slot one, so a re-entrant call
    // made while an outer expression is half built starts empty; the finally block restores the
    // caller's stack on every path.
    Expr[] savedops = prxops;
    int savedopc = prxopc;
    try
    {
      prxops = new Expr[2];
      prxopc = 0;
      switch (entrypoint)
      {
        case ENTRYPOINT_PAREN_EXPR:
          paren_expr0();
          break;
        case ENTRYPOINT_ARGUMENTS:
          arguments0();
          break;
        case ENTRYPOINT_EXPR_LIST:
          int count = 0;
          // Collects expressions separated by 39 into one kind-26 group, which is built even when
          // the count is 0.
          while (expression0())
          {
            count++;
            if (!optionalToken((short) 39))
              break;
          }
          operate((byte) 26, count, 0, (byte) 0);
          break;
        case ENTRYPOINT_REGULAR:
        default:
          // A rejected start leaves nothing to hand over, so process_expr is skipped.
          if (!expression0())
          {
            return;
          }
          break;
      }
      process_expr();
    }
    catch (IndexOutOfBoundsException e)
    {
      // These three exception types are printed and swallowed; the stack is still restored by
      // finally.
      e.printStackTrace();
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
    }
    catch (ClassCastException e)
    {
      e.printStackTrace();
    }
    finally
    {
      prxops = savedops;
      prxopc = savedopc;
    }
  }

  final void arguments( )
  {
    expr(ENTRYPOINT_ARGUMENTS);
  }

  final void arguments_allow_annotations( )
  {
    // The previous flag value is saved and restored, so nested calls leave it as they found it.
    boolean savedFlag=flag_inAnnotation;
    try
    {
      flag_inAnnotation=true;
      expr(ENTRYPOINT_ARGUMENTS);

    }
    finally
    {
      flag_inAnnotation=savedFlag;
    }
  }

  final void paren_expr( )
  {
    expr(ENTRYPOINT_PAREN_EXPR);
  }

  final void expression_list( )
  {
    expr(ENTRYPOINT_EXPR_LIST);
  }


  final void expression( )
  {
    expr(ENTRYPOINT_REGULAR);
  }

  final void expression_allow_annotations( )
  {
    boolean savedFlag=flag_inAnnotation;
    try
    {
      flag_inAnnotation=true;
    expr(ENTRYPOINT_REGULAR);

    }
    finally
    {
      flag_inAnnotation=savedFlag;
    }
  }

  ParserLayer3()
  {
    // The dummy and its SyntaxData exist before any parse; the operand stack is created later by
    // expr.
    initFields();
  }

}
