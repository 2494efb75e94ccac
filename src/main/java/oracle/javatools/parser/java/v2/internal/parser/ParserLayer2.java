/*
 * Parses Java type references, type-argument lists and trailing bracket pairs for the layered
 * parser, using two lexers over one token array. The scan_ methods only move the lookahead lexer,
 * testing whether a type reference or type-argument list can start at the main lexer's current
 * token. The other routines consume tokens through skipToken and build type nodes with node and
 * pop. Each public entry point resets the lookahead to the main lexer's index before scanning, so
 * a scan never moves the main lexer. Qualified names met while parsing are added to possibleTypes.
 */
package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeArgumentSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.VariableSym;

abstract class ParserLayer2 extends ParserLayer1
{
  public static final byte ___types = 0x0;


  // ---------- Parsing references. ----------
  
  /**
   * Scans a type reference with the lookahead lexer, including any
   * trailing <tt>[]</tt> pairs.
   * 
   * @return true if it updated the lexer to point after the type reference.
   */
  final boolean scan_ty_reference0(boolean allowKeyword)
  {
    // Works from the lookahead's current token, which the caller must already have lexed.
    int tk = lookahead.getToken();
    if (!primitive(tk))
    {
      if (tk != IDENTIFIER)
        return false;
      tk = lookahead.lex();
      while (true)
      {
        if (tk != DOT)
        {
          if (tk == LT)
          {
            // setTokenIndex followed by lex re-reads the token at that index, so a failed argument
            // scan lands back on the LT, which ends the reference there: in "a < b;" the type is
            // just "a".
            int ltSavedIndex = lookahead.getTokenIndex();
            if (scan_ty_args0())
              tk = lookahead.getToken();
            else
            {
              lookahead.setTokenIndex(ltSavedIndex);
              tk = lookahead.lex();
            }
          }
          if (tk != DOT)
            break;
        }
        int dotSavedIndex = lookahead.getTokenIndex();
        tk = lookahead.lex();
        if (tk != IDENTIFIER)
        {
          // A keyword after a dot, as in "Foo.class", ends the type before the dot and leaves the
          // lookahead on that dot.
          if (allowKeyword && kw(tk))
          {
            lookahead.setTokenIndex(dotSavedIndex);
            tk = lookahead.lex();
            return true;
          }
          return false;
        }
        if (tk != IDENTIFIER)
          return false;
        tk = lookahead.lex();
      }
    } else
      tk = lookahead.lex();
    // Each "[" must be followed by "]"; for "int[] x[0]" one pair is taken and the lookahead is
    // put back on the second "[".
    for (; tk == LBRACKET; tk = lookahead.lex())
    {
      int savedIndex = lookahead.getTokenIndex();
      tk = lookahead.lex();
      if (tk != RBRACKET)
      {
        lookahead.setTokenIndex(savedIndex);
        lookahead.lex();
        break;
      }
    }
    return true;
  }
  
  final boolean scan_ty_reference()
  {
    lookahead.setTokenIndex(lexer.getTokenIndex());
    lookahead.lex();
    return scan_ty_reference0(false);
  }
  
  /**
   * @return true if better be type arguments.
   */
  private boolean scan_ty_args0()
  {
    int tk = lookahead.getToken();
    if (tk != LT)
      return false;
    tk = lookahead.lex();
    do
    {
      // Wildcard: "?" may stand alone or take an extends or super bound, which is itself a type
      // reference.
      if (tk == QUES_MARK)
      {
        tk = lookahead.lex();
        if (tk == EXTENDS || tk == SUPER)
        {
          tk = lookahead.lex();
          if (!scan_ty_reference0(false))
            return false;
          tk = lookahead.getToken();
        }
      } else
      {
        if (!scan_ty_reference0(false))
          return false;
        tk = lookahead.getToken();
      }
      // The comma is passed over so the next argument is scanned from its first token.
      if (tk == COMMA)
      {
        tk = lookahead.lex();
        continue;
      }
      switch (tk)
      {
      case GTGTGT:
      case GTGT:
        // Splits a combined ">>" or ">>>" token: moving one character on makes the next lex return
        // the rest, so in "List<List<String>>" the inner list uses one ">" and the outer list gets
        // the other.
        lookahead.setPosition(lookahead.getStartOffset() + 1);
        // Fall through.
        
      case GT:
        tk = lookahead.lex();
        return true;
        
      default:
        return false;
      }
    } while (true);
  }
  
  final boolean scan_ty_args()
  {
    if (curToken != LT)
      return false;
    lookahead.setTokenIndex(lexer.getTokenIndex());
    lookahead.lex();
    return scan_ty_args0();
  }

  
  // ---------- Possible types and the like. ----------

  private StringBuffer grabBuffer;
  
  /**
   * Records the dotted name starting at the current identifier as a
   * possible type name.
   */
  final void grab_possible_ty()
  {
    // Only a name starting with an identifier is recorded; the main lexer is not moved.
    if (curToken != IDENTIFIER)
      return;
    lookahead.setTokenIndex(lexer.getTokenIndex());
    int tk = lookahead.lex();
    grabBuffer.setLength(0);
    grabBuffer.append(grab_token_name());
    // Stops at a dot not followed by an identifier, so "a.b." records "a.b".
    for (tk = lookahead.lex(); tk == DOT; tk = lookahead.lex())
    {
      tk = lookahead.lex();
      if (tk != IDENTIFIER)
        break;
      grabBuffer.append('.');
      grabBuffer.append(grab_token_name());
    }
    String possibleType = grabBuffer.toString();
    possibleTypes.add(possibleType);
  }
  
  private void initFields()
  {
    grabBuffer = new StringBuffer(50);
  }
  
  private String grab_token_name()
  {
    int startOffset = lookahead.getStartOffset();
    int length = lookahead.getEndOffset() - startOffset;
    // An empty token span gives an empty string instead of reading the buffer.
    if (length <= 0)
      return "";
    return textBuffer.getString(startOffset, length);
  }

  
  // ---------- Type references. ----------

  final void return_ty()
  {
    // void is stored as a type node whose typeToken is VOID, the same way a primitive type is
    // stored.
    if (curToken == VOID)
    {
      node((byte) 28);
      TypeSym typeSym = (TypeSym) stackTop;
      typeSym.typeToken = curToken;
      simple_name();
      pop();
    } else
      ty_reference0(true);
  }

  final void ty_reference_no_array()
  {
    ty_reference0(false);
  }

  /**
   * Parse a type reference: name [ ty_args ] { . name [ ty_args ] }.
   * Then follows bracket qualifiers as long as okay.
   */
  final void ty_reference()
  {
    ty_reference0(true);
  }
  
  final void primary_ty_reference()
  {
    ty_reference0(true, true);
  }
  
  final void ty_reference_seq(byte clauseKind)
  {
    node(clauseKind);
    // Skips the token that starts the clause before reading the comma-separated list of types.
    skipToken();
    for (int count = 0; true; ++count)
    {
      // Clause kind 23 allows only one type, so error 13 is reported for every type after the
      // first; parsing carries on all the same.
      if (count > 0 && clauseKind == 23)
        error(13);
      ty_reference0(false);
      if (!optionalToken(COMMA))
        break;
    }
    pop();
  }
  
  /**
   * This is a tad funky.
   * Something in the following form:<br>
   * &lt; arg { , arg } &gt; where arg is a type, or ? [ extends type | super type ]
   */
  final void ty_args()
  {
    nextToken(LT);
    for (;;)
    {
      node((byte) 26);
      TypeArgumentSym argumentSym = (TypeArgumentSym) stackTop;
      // argBound codes: 0 plain type, 1 "? extends T", 2 "? super T", 3 bare "?", which has no
      // bound to parse.
      if (optionalToken(QUES_MARK))
      {
        byte bound;
        switch (curToken)
        {
        case EXTENDS:   bound = 1; break;
        case SUPER:     bound = 2; break;
        default:        bound = 3; break;
        }
        argumentSym.argBound = bound;
        if (bound != 3)
        {
          skipToken();
          ty_reference();
        }
      } else
      {
        argumentSym.argBound = 0;
        ty_reference();
      }
      pop();
      if (!optionalToken(COMMA))
        break;
    }
    switch (curToken)
    {
    case GT:
      skipToken();
      break;

    case GTGT:
    case GTGTGT:
      // Same ">>" splitting as in scan_ty_args0, but on the main lexer, so an enclosing ty_args
      // call still sees its closing ">".
      lexer.setPosition(lexer.getStartOffset() + 1);
      skipToken();
      break;

    default:
      nextToken(GT); // Do it to print an error message.
    }
  }
  

  // ---------- Local sub-parsing routines. ----------

  private void ty_reference0(boolean allowArray)
  {
    ty_reference0(allowArray, false);
  }
  
  private void ty_reference0(boolean allowArray, boolean dontConsumeKeywords)
  {
    node((byte) 28);
    // A leading dot is reported and skipped so that the name after it can still be parsed.
    if (curToken == DOT) // Allow .foo.bar.
    {
      errorExpecting(IDENTIFIER);
      skipToken();
    }
    if (!primitive(curToken))
    {
      int startToken;
      do
      {
        startToken = lexer.getTokenIndex();
        // With dontConsumeKeywords set, expr_qualified_name is used so that a keyword such as in
        // ".class" is left for the caller.
        if (dontConsumeKeywords)
          expr_qualified_name();
        else
          qualified_name();
        NameSym sym = (NameSym) lastPop;
        if (sym != null)
          possibleTypes.add(sym.getValue());
        if (scan_ty_args())
          ty_args();
        if (curToken != DOT)
          break;
        // Continues only if the dot is followed by an identifier, or by a keyword when keywords
        // may be taken; otherwise the dot is left for the caller.
        int lookaheadToken = lookaheadToken();
        if (lookaheadToken != IDENTIFIER && 
            (dontConsumeKeywords || !kw(lookaheadToken)))
            break;
        Sym parentType = stackTop;
        // For a segment such as ".Inner" in "Outer<A>.Inner", a new type node is pushed with the
        // start offset of the node before it, and swapChildren is applied to the two nodes.
        node((byte) 28);
        Sym childType = stackTop;
        childType.symStart = parentType.symStart;
        swapChildren(parentType, childType);
        pop();
        skipToken();
      } while (prevent_infinite(startToken));
    }
    else
    {
      // A primitive is one token: it is stored in typeToken and read as a simple name.
      TypeSym typeSym = (TypeSym) stackTop;
      typeSym.typeToken = curToken;
      simple_name();
    }

    if (allowArray)
      brackets_opt();
    pop();
  }
  
  /**
   * Parse extra brackets, if any, after method and parameter definitions.
   */
  final int brackets_opt()
  {
    return brackets_opt(true);
  }
  
  /**
   * Parse extra brackets, if any, after method and parameter definitions.
   */
  final int brackets_opt(boolean updateTop)
  {
    int count = 0;
    // Both tokens are checked before either is consumed, so a "[" that begins an index expression
    // is not taken.
    for (; 
         curToken == LBRACKET && lookaheadToken() == RBRACKET;
         ++count)
    {
      skipToken();
      skipToken();
    }
    if (count == 0)
      return 0;
    if (updateTop)
    {
      // The count goes onto the node on top of the stack: a variable's varXDimension, a method's
      // methodXDimension, or otherwise a TypeSym's base dimension; for "int a[][]" it adds 2.
      switch (stackTop.symKind)
      {
      case 10:
      case 13:
      case 17:
      {
        VariableSym variableSym = (VariableSym) stackTop;
        variableSym.varXDimension += count;
        break;
      }

      case 6:
      case 19:
      {
        MethodSym methodSym = (MethodSym) stackTop;
        methodSym.methodXDimension += count;
        break;
      }

      default:
      {
        if (stackTop instanceof TypeSym)
        {
          TypeSym typeSym = (TypeSym) stackTop;
          typeSym.typeBaseDimension += count;
        }
        break;
      }
      }
    }
    return count;
  }


  // ---------- Construction. ----------

  ParserLayer2()
  {
    // grabBuffer must exist before grab_possible_ty is first called.
    initFields();
  }
}
