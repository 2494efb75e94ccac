package oracle.javatools.parser.java.v2.internal.parser;

import java.util.HashSet;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaTokens;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.CommentSym;
import oracle.javatools.parser.java.v2.internal.symbol.ErrorSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.PlaceholderSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.internal.symbol.WhitespaceSym;

/**
 * ParserLayer1b extends ParserLayer1a with skipToken(...), *stack* operations,
 * symbol-handling methods, error-handling, and some utilities.
 */
abstract class ParserLayer1b extends ParserLayer1a
{
  void initializeParserState(final FileSym fileSym)
  {
    stackTop = null;
    stack = new Sym[ 4 ];
    stackHeight = 0;

    symFile = (fileSym == null) ? SymFactory.createFile() : fileSym;
    symFile.symStart = 0;
    symFile.symData = new SyntaxData();
    symFile.tokens = tokens;
    symFile.j2se = j2se;

    // init error management
    errorData = new SyntaxData();
    // errorData is marked repushed so that processing the error list never adds it as a kid of
    // another symbol.
    errorData.flag_repushed = true;
    symFile.parseErrors.treeChildren = Sym.EMPTY_ARRAY;
    symFile.parseErrors.symData = errorData;

    // The change id is recorded only for a TextBuffer, letting a later check tell whether the
    // parsed text is stale.
    if( textBuffer instanceof TextBuffer )
      symFile.bufferChangeId = ((TextBuffer)textBuffer).getChangeId();
   
    possibleTypes = new HashSet();
    errorCount = 0;
    lastErrorIndex = -1;
    
    lastWhitespace = null;
    skipToken();
    
    // The root stack node is created only after the first skipToken(), so comments before the
    // first token are already chained in lastWhitespace.
    node( (byte) 73 );
    stackRoot = stackTop;
    stackRoot.symParent = symFile; // parsed data is attached in processNode()
  }

  
// Name support

  // simple_name: an identifier, or a keyword (reported unless primitive or one of a few accepted keywords)
  final void simple_name()
  {
    if( curToken == 4 )
    {
      node( (byte) 21 );
      skipToken();

      final NameSym name = (NameSym)stackTop;
      name.nameString = get_name_value();

      pop();
    }
    else if( kw( curToken ) )
    {
      node( (byte) 21 );
      switch( curToken )
      {
        // These three keyword tokens are accepted as names without an error; any other
        // non-primitive keyword is reported but still recorded as a name.
        case 133:
        case 136:
        case 141:
          break;
        default:
          if( !primitive(curToken) ) errorExpecting( (short) 4 );
          break;
      }

      final NameSym name = (NameSym)stackTop;
      // Keyword tokens start at 96, so token 133 maps to KW_words[37].
      name.nameString = JavaTokens.KW_words[ curToken - 96 ];

      skipToken();
      pop();
    }
    else
      errorExpecting( (short) 4 ); 
  }

  /** Parses a single name without processing it; lastPop is left unchanged. */
  final Sym expr_name()
  {
    // node() and pop() both overwrite lastPop; the saved value is restored in finally so a
    // caller's lastPop survives this helper even if parsing throws.
    final Sym popStuff = lastPop;
    try
    {
      node((byte) 21);
      skipToken();

      final NameSym name = (NameSym)stackTop;

      ((SyntaxData)name.symData).flag_noProcess = true;  // keep pop() from processing the node
      name.nameString = get_name_value();
      pop();

      return name;
    }
    finally
    {
      lastPop = popStuff;
    }
  }

  
  /**
   * <pre>
   *   qualified_name_::
   *      name_token
   *      qualified_name_ DOT name_token
   *
   *   name_token::
   *     ident
   * </pre>
   */
  final void qualified_name()
  {
    node((byte) 21);
    nextToken((short) 4);
    final String value;

    if( curToken == 43 )
    {
      StringBuffer b = new StringBuffer( get_name_value() );

      while( optionalToken((short) 43) )
      {
        nextToken((short) 4);
        b.append('.');
        b.append( get_name_value() );
      }

      value = b.toString();
    }
    else
      value = get_name_value();

    ((NameSym)stackTop).nameString = value;

    pop();        
  }


  /** Like qualified_name, but only consumes a '.' that is followed by an identifier. */
  final void expr_qualified_name()
  {
    node((byte) 21);
    nextToken((short) 4);
    String value = get_name_value();

    // Lookahead keeps a trailing ".x" that is not an identifier, such as ".class" or ".this", for
    // the caller to parse.
    while( (curToken == 43) && (lookaheadToken() == 4) )
    {
      nextToken((short) 43);
      nextToken((short) 4);
      
      value = (new StringBuffer()).append(value).append('.').append( get_name_value() ).toString();
    }

    ((NameSym)stackTop).nameString = value;

    pop();     
  }

  
  /**
   * Defines nonterminal import_qualified_name_ , which generates simple or qualified names,
   * including names ending with ".*".
   *
   * <pre>
   * import_qualified_name_::
   *   name_token
   *   import_qualified_name_ DOT name_token
   *   import_qualified_name_ DOT STAR
   *
   * name_token::
   *   ident
   * </pre>
   */
  final void import_qualified_name()
  {
    node((byte) 21);
    nextToken((short) 4);
    
    final String value;
    if( curToken == 43 )
    {
      StringBuffer b = new StringBuffer( get_name_value() );
      while( optionalToken((short) 43) )
      {
        // Token 63 ends the name with ".*"; the loop only continues if another '.' follows, which
        // a grammar would not allow.
        if( curToken == 63 )
        {
          skipToken(); // Consume the star
          b.append(".*");
        }
        else
        {
          nextToken((short) 4);
          b.append('.');
          b.append( get_name_value() );
        }
      }
      
      value = b.toString();
    }
    else
      value = get_name_value();

    ((NameSym)stackTop).nameString = value;

    pop();  
      
  }


  // Returns the text of the last consumed token.
  private String get_name_value()
  {
    int start = tokens.tokenStarts[lastTokenIndex];
    int end = tokens.tokenEnds[lastTokenIndex];
    int len = end-start;
    if( len > 0 )
      return textBuffer.getString(start,len);
    else
      return "";
    
  }

  // Called by handleOneComment() to set text value of a comment symbol.
  private void set_comment_value()
  {
    CommentSym comment = (CommentSym)stackTop;
    // symStart holds the comment's token index, set by push() from the lexer before the comment is
    // skipped.
    int lastindex = ((CommentSym)stackTop).symStart;
    
    int start = tokens.tokenStarts[lastindex];
    int end = tokens.tokenEnds[lastindex];
    int len = end-start;
    if( len > 0 )
      comment.tokenText = textBuffer.getString(start,len);
  }


// Whitespace support

  final WhitespaceSym getPrecedingWhitespace( Sym sym )
  {
    SyntaxData sydt = (SyntaxData)sym.symData;
    return ( sydt != null ) ? sydt.precedingWhitespace : null;
  }

  final void setPrecedingWhitespace(Sym sym, WhitespaceSym ws )
  {
    SyntaxData sydt;
    if( (sydt = (SyntaxData)sym.symData) != null )
    {
      sydt.precedingWhitespace = ws;
    }
    else
      internalError();
  }

  // Attaches the whole whitespace chain, oldest first, to parent.
  final void attachWhitespaceChain( final WhitespaceSym webs, Sym parent )
  {
    if( webs == null ) return; 
    // A symbol whose symData was already cleared by processNode() has been attached, so the chain
    // stops there.
    if( webs.symData == null ) return;
    if( parent == null ) internalError();

    //// Recurse
    attachWhitespaceChain( getPrecedingWhitespace(webs), parent );
    
    //// Add this whitespace symbol to parent
    webs.symParent = parent;
    if( webs.symStart < parent.symStart ) parent.symStart = webs.symStart;
    processNode(webs);
  }

  /**
   * Starting from node, moves up while the whitespace starts at or before the parent's start
   * (stopping below the file node), then attaches the whitespace chain to that parent.
   */
  final void handleWhitespace( final WhitespaceSym newWs, Sym node )
  {
    Sym parent = node;
    // The climb stops below the kind-73 node so leading whitespace is never lifted above the root,
    // then takes one more step so the chain becomes a sibling of the node it precedes.
    while(    (parent.symParent != null) 
           && (parent.symParent.symKind != 73)
           && (newWs.symStart <= parent.symParent.symStart)   )
    {
      parent = parent.symParent;
    }
    if( parent.symParent != null )
      parent = parent.symParent;
    attachWhitespaceChain( newWs, parent );
  }


   private void handleWhitespaceBeforeSkipping()
   {
     // Whitespace starting at or after the top symbol's start belongs inside it; otherwise it is
     // hoisted to the outermost enclosing node it precedes.
     if( (lastWhitespace.symParent != stackTop) && (stackTop.symStart >= lastWhitespace.symStart) )
     {
       handleWhitespace( lastWhitespace, stackTop );
     }
     else
       attachWhitespaceChain( lastWhitespace, stackTop );    
   }

   // create a comment from the lexer's definition of it
   private void handleOneComment()
   {
     node((byte) 70); 
     final SyntaxData sydt = (SyntaxData)stackTop.symData;
     sydt.flag_noProcess = true;
     final CommentSym comment = (CommentSym)stackTop;
     comment.tokenValue = curToken;
     // flag newlines before the comment
     if( newlineCount > 0  )
       comment.symFlags |= 0x40;

     // The base skipToken() is called here, not this class's override, so handling a comment
     // cannot recurse into whitespace handling.
     super.skipToken();
     // flag newlines after the comment
     if( newlineCount > 0  )
       comment.symFlags |= 0xffffff80;
     set_comment_value();
     pop();
     // A comment spans exactly its own token, so its end is forced back to its start.
     comment.symEnd = comment.symStart;

     //// chain this comment
     if( lastWhitespace != null )
       setPrecedingWhitespace( comment, lastWhitespace );
     lastWhitespace = comment;
   }

   // create a WhitespaceSym for each extra newline and chain it to lastWhitespace
   private void saveBlanklines()
   {
     while( newlineCount > 1 )
     {
       node((byte) 71);
       final WhitespaceSym whitespace = (WhitespaceSym)stackTop;
       SyntaxData syd = (SyntaxData)stackTop.symData;
       syd.flag_noProcess = true;
       pop();    
       whitespace.symEnd = whitespace.symStart;
       if( lastWhitespace != null )
         setPrecedingWhitespace(whitespace, lastWhitespace);
       lastWhitespace = whitespace;
       --newlineCount;       
     }    
   }


  
  /** Advances to the next token, turning comments and blank lines on the way into whitespace symbols. */
  final void skipToken()
  {
    // Pending whitespace is attached to the tree before the next token is read, while stackTop
    // still reflects the node that was open when it was seen.
    if( lastWhitespace != null )
      handleWhitespaceBeforeSkipping();
    lastWhitespace = null;
    int tokenIndex;
    // lastTokenIndex must be captured before advancing, because get_name_value() reads the token
    // just consumed; -1 from the lexer (before the first token) is clamped to 0.
    lastTokenIndex = ((tokenIndex = lexer.getTokenIndex()) == -1) ? 0 : tokenIndex ;
    
    super.skipToken();
    
    int for_debug = 0;
    // Comment tokens (24 to 26) never reach the grammar: each is wrapped in its own symbol and
    // chained onto lastWhitespace, and the loop repeats until a real token is current.
    for( ;; )
    {
      switch( curToken )
      {
        case 24:
        case 25:
        case 26:
            saveBlanklines();
            handleOneComment();
            ++for_debug;
            continue;
        default: break;
      }
      // Only newlineCount - 1 blank-line symbols are made, so a single newline yields none and
      // three newlines yield two.
      saveBlanklines();
      return;
    }
  }




// symbol handling

  final void node( byte sk )
  {
    if( flag_frozenlexer ) internalError();

    Sym node;
    node = SymFactory.createNode( symFile, sk );
    node.symKind = sk;
    if( flag_setnew ) node.symFormat |= 2;
    push( node );
  }

  /*
   * Pushes a new symbol onto the parser stack, growing the stack as needed.
   */
  final void push( final Sym sym )
  {
    // The stack doubles when full, so with an initial size of 4 a depth of 5 grows it to 8.
    if( stack.length == stackHeight )
    {
      final Sym[ ] s = new Sym[ stack.length * 2 ];
      System.arraycopy( stack, 0, s, 0, stack.length );
      stack = s;
    }

    // A symbol already carrying symData is still on the stack or unprocessed; pushing it again
    // would corrupt the tree.
    if( sym.symData != null ) internalError();

    final SyntaxData sydt = new SyntaxData();
    sym.symParent = stackTop;
    sym.symStart = lexer.getTokenIndex();
    sym.symData = sydt;
    sydt.stackDepth = stackHeight;
    lastPop = null;
    stack[ stackHeight++ ] = sym;
    stackTop = sym;

  }

  /* Pops the top symbol and processes it unless it covers no tokens. */
  final void pop( )
  {
    if( stackTop != stack[ stackHeight - 1 ] ) internalError();
    final SyntaxData data = (SyntaxData)stackTop.symData;
    if( stackTop.symData == null ) internalError();
    if( data.stackDepth != stackHeight - 1 ) internalError();

    lastPop = stackTop;
    if( stackHeight==0 ) internalError();
    stack[ --stackHeight ] = null;
    stackTop = (stackHeight==0) ? null : stack[ stackHeight - 1 ];

    // A symbol with no tokens is dropped; whitespace and the file symbol are always kept.
    if( !((lexer.getTokenIndex() == lastPop.symStart) && (lastPop.symKind != 71)) || (lastPop.symKind==73) )
    {
      lastPop.symEnd = lastTokenIndex;
      if( !data.flag_noProcess ) processNode(lastPop);
    }
    else lastPop = null;
  }

  /*
   * Pushes an existing symbol back onto the stack. Processing of the node's subtree is not
   * done automatically and is up to the caller.
   */
  final void repush( final Sym sym )
  {
    if( stack.length == stackHeight )
    {
      final Sym[ ] s = new Sym[ stack.length * 2 ];
      System.arraycopy( stack, 0, s, 0, stack.length );
      stack = s;
    }

    if( sym.symData != null ) internalError();

    // Create a SyntaxData wrapper for node
    final SyntaxData sydt = new SyntaxData();
    sym.symData = sydt;
    sydt.stackDepth = stackHeight;
    sydt.flag_repushed = true;

    // Manage stack processing variables
    lastPop = null;
    stack[ stackHeight++ ] = sym;
    stackTop = sym;
  }

  /** Builds the symbol and adds it to its parent's kids unless it was repushed. */
  final void processNode( Sym sym )
  {
    try 
    {
      boolean flag_repushed = false; // symData may be null
      SyntaxData sydt;
      if( ((sydt=(SyntaxData)sym.symData) != null) )
        flag_repushed = sydt.flag_repushed;

      sym.buildSelf();
      // Clearing symData also marks the symbol as processed for attachWhitespaceChain.
      sym.symData = null;   // dereference symData otherwise it won't be GC'ed

      Sym parent = sym.symParent;

      // Repushed nodes are already in the tree, so don't add them again.
      if( (parent != null) && !flag_repushed && (sym.symKind != 0) )     		
      {
        ((SyntaxData)parent.symData).addKid(sym);
      }
    }
    // Report exceptions as parse errors
    catch( NullPointerException e )
    {
      e.printStackTrace();
      // A null-pointer failure is reported only when no error has been recorded yet, since an
      // earlier error usually explains it.
      if( lastErrorIndex == -1 )
      error( 23 );
    }
    catch( IndexOutOfBoundsException e )
    {
      e.printStackTrace();
      error( 23 );
    }
    catch( ClassCastException e )
    {
      e.printStackTrace();
      error( 25 );
    }
  }
  
  /** Swaps the children of two symbols. */
  final
  void swapChildren( Sym aSym, Sym bSym )
  {
    SyntaxData sydtA = (SyntaxData)aSym.symData;
    SyntaxData sydtB = (SyntaxData)bSym.symData;

    if( sydtA == null || sydtB == null ) internalError();
    final Sym[] swap = sydtA.kids; int swapCount = sydtA.kidCount;
      sydtA.kids = sydtB.kids; sydtA.kidCount = sydtB.kidCount;
      sydtB.kids = swap; sydtB.kidCount = swapCount;
    // Kids are reparented after the swap so each child's symParent matches the array that now
    // holds it.
    for( int i = 0; i < sydtA.kidCount; ++i )
      sydtA.kids[i].symParent = aSym;
    for( int i = 0; i < sydtB.kidCount; ++i )
      sydtB.kids[i].symParent = bSym;
  }

   
  void notImplementedYet( String productions )
  {
    String m1 = error2message(3);
    m1 = format( m1, productions );
    error( 3, m1 );
  }
  
  void internalError()
  {
    String m = error2message(2);
    error(2,m);
    // panic() runs after the error is recorded so the error remains in the list.
    panic(m);
  }
  
  void error( final int code ) {
    String m = error2message( code );
    switch( code )
    {
      case 12:
      case 16:
        {
          final ClassSym cl;
          // The message names the kind of the nearest class; with no enclosing class the code
          // falls back to the plain message.
          if( stackTop instanceof ClassSym )
            cl = (ClassSym)stackTop;
          else cl = stackTop.getOwningClassSym();
          if( cl != null )
          {
            int tykind = cl.getTypeKind();
            m = format(m, JavaConstants.TY_words[tykind]);
            ErrorSym esym = error(code, m);
            if( esym != null )
              esym.errorIntData0 = tykind;
            break;
          }
          else error( code, m );
        }
        break;
      case 25:
        m = format( m, ParserLayer1b.tokenToString(curToken) );
      // Case 25 falls through so the formatted message is reported by the default branch.
      default: error( code, m );
    }
  }

  /** Records a parse error at the current token; at most 32 errors, and one per token index. */
  ErrorSym error( final int code, String message )
  {
    if( flag_frozenlexer && (code != 2) ) internalError();
    int otherIndex = lexer.getTokenIndex();
    // errorCount is incremented even for suppressed errors, so after 32 calls no more are
    // recorded; repeated errors on one token index are dropped.
    if( (errorCount++ < 32) && (lastErrorIndex != otherIndex) )
    {
      ErrorSym errSym = (ErrorSym)SymFactory.createNode( symFile, 8 );
      int index = lexer.getTokenIndex();
      errSym.symParent = symFile.parseErrors;
      errSym.symFile = symFile;
      errSym.symKind = 8;
      errSym.symStart = errSym.symEnd = index;
      errSym.errorCode = (short)code;
      errSym.errorToken = curToken;
      if( !(stackTop instanceof PlaceholderSym) )
        errSym.errorSymbol = stackTop;

      // prepend current symbol text to code-dependent message
      String symName = "";
      byte kind;
      // Only kinds 1 to 71 are valid indexes into SRC_words (shifted by one); other kinds get no
      // prefix.
      if( ((kind=stackTop.symKind) >= 1) && (kind < 72) )
        symName = ParserLayer1b.symbolToString( stackTop.symKind );
      
      if( symName.length() > 0 ) message = symName + ": " + message;
      
      errSym.errorMessage = message;

      errSym.buildSelf();
      errorData.addKid( errSym );
      
      lastErrorIndex = index;

      return errSym;
    }
    else return null;
  }

  void errorExpecting( short token )
  {
    String m = error2message( 10 );
    m = format( m, ParserLayer1b.tokenToString(token) );
    ErrorSym errSym = error( 10, m );
    if( errSym != null )
      errSym.errorIntData0 = token;
  }

  void errorExpecting( short token1, short token2 )
  {
    String m = error2message( 11 );
    m = format( m, ParserLayer1b.tokenToString(token1), ParserLayer1b.tokenToString(token2) );
    ErrorSym errSym = error( 11, m );
    if( errSym != null )
    {
      // The two expected tokens are stored in ascending order so the same pair reads the same
      // whichever order it was reported in.
      if( token2 < token1 )
      {
        final short temp = token1;
        token1 = token2;
        token2 = temp;
      }
      errSym.errorIntData0 = token1;
      errSym.errorIntData1 = token2;
    }
  }

  private static String symbolToString( final byte sk )
  {
    final String symbolName = JavaConstants.SRC_words[ sk-1 ];
    if( symbolName.length() == 0 ) return symbolName;
    char c = symbolName.charAt(0);
    return  Character.isLetter(c) ? (Character.toUpperCase(c) + symbolName.substring(1)) : symbolName;
  }

  private static String tokenToString( final short tk )
  {                 
    if( (32 <= tk) && (tk < 81) )
      return JavaTokens.OP_words[ tk - 32 ];
    if( (96 <= tk) && (tk < 146) )
      return JavaTokens.KW_words[ tk - 96 ];
    switch( tk )
    {
      case 0: return "EOF";
      case 4: return "identifier";
      case 6: return "#sql clause";

      case 8: return "integer literal";
      case 10: return "floating-point literal";
      case 12: return "boolean literal";
      case 13: return "character literal";

      case 14: return "string literal";
      case 15: return "null";

      case 24: return "single-line comment";
      case 25: return "multi-line comment";
      case 26: return "javadoc comment";

      default: return "unknown token";
    }
  } // tokenToString
  
  
// fields
  Sym[] stack;
  Sym stackTop;
  Sym lastPop;
  Sym stackRoot;
  short stackHeight;

  WhitespaceSym lastWhitespace;

  SyntaxData errorData;
  HashSet possibleTypes;
  /** error number counter */
  int errorCount;
  /** Token index of the last recorded error, used to skip further errors at the same index. */
  int lastErrorIndex;
  int lastTokenIndex;
}
