package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.resource.BundleHelper;
import oracle.javatools.parser.plsql.data.PtnodConstants;
import oracle.javatools.parser.plsql.symtab.PtnodError;
import oracle.javatools.parser.plsql.symtab.PtnodRoot;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;

/**
 * 
 * The base layer for SQL Syntactic parser.
 *
 */
abstract class BaseSqlLayer
  implements PtnodConstants, PlsqlErrorCodes
{
    // The token being examined
    protected int curToken;
    // The end offset of the last token
    protected int lastEndOffset;
    // The depth of the current exception handler
    protected int handlerDepth;
    // sql lexer object
    protected BaseSqlLexer lexer;
    
    protected ReadTextBuffer textBuffer;

    // The top of the parse tree stack
    protected AST stackTop;
    // The tree stack
    protected AST[] stack;
    // The height of the tree stack
    protected int stackHeight;
    // The root of the parse tree
    protected PtnodRoot root;

    // Errors
    // The last recursive descent checkpoint
    protected int lastCheckpoint;
    // The number of errors detected in this sql statement
    protected int errorCount;
    // The offset at which the last error was reported
    protected int lastErrorOffset;

    // Initialize parser state and create the root node
    protected void ips() {
      // Initialize state
      // Prime lexer 
      skipToken();
      // No input yet
      lastEndOffset = 0;
      // Not in any exception handler
      handlerDepth = 0;
      // No parse tree
      stackTop = null;
      // Allocate a parse tree stack
      stack = new AST[4];
      // No checkpoints yet
      lastCheckpoint = -1;
      // Base 0
      stackHeight = 0;
      // No errors
      errorCount = 0;
      // Force a followon error
      lastErrorOffset = -1;
      // Create a root
      node(1);
      // node(1) pushes onto an empty stack, so this cast relies on allocateNode(1) returning a
      // PtnodRoot; if it returned null, node would dereference the null stackTop.
      root = (PtnodRoot)stackTop;

    }
    
    /**
     * Snapshot for backtracking: the lexer fields plus parser offsets, stack height and the shush
     * and skip counters of the node on top at save time. prxopc is never written by save_context
     * or read by restore_context.
     */
    protected static class Context extends BaseSqlLexer.Context {
      protected int lastEndOffset;
      protected int lastErrorOffset;
      protected int handlerDepth;
      protected short stackHeight;
      protected byte shushDepth;
      protected byte skipDepth;
      protected int prxopc;
      protected SqlOpndef[] prxops;
    }

    protected Context save_context() {
      Context context = new Context();
      lexer.save_context(context);
      // Stored as a short, so a stack deeper than Short.MAX_VALUE would not restore correctly.
      context.stackHeight = (short)stackHeight;
      context.lastEndOffset = lastEndOffset;
      context.lastErrorOffset = lastErrorOffset;
      context.handlerDepth = handlerDepth;
      // Requires a non-null stackTop, so a context can only be saved after ips has created the
      // root.
      context.shushDepth = stackTop.shushDepth;
      context.skipDepth = stackTop.skipDepth;
      return context;
    }

    protected void restore_context(Context context) {
      lexer.restore_context(context);
      // curToken is re-derived from the restored lexer, so it matches the token the lexer was on
      // at save time.
      curToken = lexer.lastToken;
      lastEndOffset = context.lastEndOffset;
      lastErrorOffset = context.lastErrorOffset;
      handlerDepth = context.handlerDepth;
      
      int savedHeight = context.stackHeight;
      // Null out rest of stack
      for (int i= stackHeight; i > savedHeight; i -- ) {
        stack[i-1]= null;
      }
      stackHeight = savedHeight;
      // Assumes savedHeight is at least 1, which holds for any context saved after the root was
      // pushed.
      stackTop = stack[stackHeight - 1];
      // The counters go back onto whichever node is now on top, which is the node that was on top
      // when the context was saved, provided nothing below the saved height was popped meanwhile.
      stackTop.shushDepth = context.shushDepth;
      stackTop.skipDepth = context.skipDepth;
    }
    
    public void setTextBuffer(ReadTextBuffer textBuffer) {
        lexer.setTextBuffer(textBuffer);
        this.textBuffer = textBuffer;
    }

    // Explicitly skip expected tokens
    protected final void nextToken(int tk) {
      // On a mismatch the token is not consumed; recovery is left to the caller, for example
      // through checkpoint.
      if (curToken == tk)
        skipToken();
      else
        errorExpecting(tk);
    }
    
    protected final void nextToken(int tk1, int tk2) {
      if (curToken == tk1 || curToken == tk2)
        skipToken();
      else
        errorExpecting(tk1, tk2);
    }
    
    protected final boolean optionalToken(int tk) {
      if (curToken != tk)
        return false;
      skipToken();
      return true;
    }
    
    protected final boolean optionalToken(int tk1, int tk2) {
      if (curToken != tk1 && curToken != tk2)
        return false;
      skipToken();
      return true;
    }
    
    /**
     * lastEndOffset records the end of the token being left, before the lexer moves on, so it
     * always holds the end of the last consumed token.
     */
    protected final void skipToken() {
      lastEndOffset = lexer.endOffset;
      curToken = lexer.lex(null);
    }
    
    protected abstract AST allocateNode(int ty);
    
    protected abstract void finishNode();
    
    /**
     * Always returns false. While shushDepth is positive, nested node calls only deepen the
     * counter and build nothing. A null from allocateNode is counted in skipDepth instead. Each
     * node call must be matched by one pop, which undoes these counters in the same order.
     */
    protected final boolean node(int ty) {
      if (stackTop != null && stackTop.shushDepth > 0) {
        stackTop.shushDepth++;
        return false;
      }
      AST ast = allocateNode(ty);
      if (ast == null) {
        // If this is the very first call, stackTop is null and this throws, so allocateNode must
        // not return null for the root.
        stackTop.skipDepth++;
        return false;
      }
      ast.parent = stackTop;
      ast.kind = ty;
      // The start is the current token's start, so a node opened before any token is consumed
      // still begins at that token.
      ast.startOffset = lexer.startOffset;
      push(ast);
      return false;
    }
    
    // Make node on the top of the stack
    private void push(AST ast) {
      // Doubles the capacity when full, for example 4 slots become 8 and then 16.
      if (stack.length == stackHeight) {
        // Resize stack to hold more elements
        AST[] newStack= new AST[stack.length * 2];
        System.arraycopy(stack, 0, newStack, 0, stack.length);
        stack= newStack;
      }
      // The depth is stored as a short. pop compares it against stackHeight - 1 to detect
      // unbalanced node and pop calls.
      ast.stackDepth = (short)stackHeight;
      stack[stackHeight++] = ast;
      stackTop = ast;
    }
    
    /**
     * Counters are drained first, so a pop that pairs with a suppressed or skipped node() never
     * touches the real stack.
     */
    protected final void pop() {
      if (stackTop.shushDepth > 0) {
        stackTop.shushDepth--;
        return;
      }
      if (stackTop.skipDepth > 0) {
        stackTop.skipDepth--;
        return;
      }
      if (stackTop.stackDepth != stackHeight - 1) {
        internalError();
      }
      // A node counts as non-empty only if some token was consumed since it was opened. An empty
      // node is still removed from the stack but is never finished or attached to its parent.
      boolean nonnull = (lexer.startOffset != stackTop.startOffset);
      if (nonnull) {
        finishNode();
      }
      // Unreachable in practice, since the depth check above already dereferenced stackTop; that
      // check fails first on an empty stack.
      if (stackHeight == 0) {
        internalError();
      }
      stack[--stackHeight] = null;
      AST oldStackTop = stackTop;
      stackTop = stackTop.parent;
      // Popping the root must leave no parent. At any other depth, the parent link must match the
      // stack entry below.
      if (stackHeight == 0) {
        if (stackTop != null) {
          internalError();
        }
      } else if (stackTop != stack[stackHeight - 1]) {
        internalError();
      }
      
      if (stackTop != null) {
        if (nonnull) {
          stackTop.addKid(oldStackTop);
        }
      }
    }

    // Rule support
    // Error recovery checkpoint; false if no progress made
    protected final boolean checkpoint() {
      if (lastCheckpoint == lexer.startOffset) {
        errorUnexpected();
        return false;
      }
      lastCheckpoint = lexer.startOffset;
      return true;
    }
    
    protected final void begin_exception_handler() {
      handlerDepth++;
    }
    
    protected final void end_exception_handler() {
      handlerDepth--;
    }

    // Error support
    protected void notImplementedYet(String message) {
        String basic = lookupErrorMessage(10);
        basic = basic.replace("{0}", message);
        error(10, basic);
    }
    
    // Bail when an internal error occurs; records the error if none was reported and throws
    protected void internalError() {
        String message = lookupErrorMessage(6);
        if (root.getErrors().length == 0) {
            error(6, message);
        }
        throw new ParserException(message);
    }
    
    // Report the default error message
    protected void error(int code) {
        String message = lookupErrorMessage(code);
        error(code, message);
    }
    
    // Report a specific error
    protected void error(int code, String message) {
        // If handling exceptions, throw exception instead
        if (handlerDepth > 0) {
            throw new ParserException(message);
        }
        // Report message, if error limit not reached and not a duplicate
        if ((errorCount++ < 32) && (lastErrorOffset != lexer.startOffset)) {
            PtnodError error = new PtnodError();
            error.kind = 2;
            error.startOffset = lexer.startOffset;
            error.message = message;
            root.addKid(error);
            lastErrorOffset = lexer.startOffset;
        }
    }
    
    // Report a token mismatch
    protected void errorExpecting(int tk) {
        // Both variants report the generic "unexpected" message; the expected token ids are not
        // included.
        error(14);
    }
    
    protected void errorExpecting(int tk1, int tk2) {
        error(14);
    }
    
    protected void errorUnexpected() {
        error(14);
        // Prevent cascade
        skipToken();
    }

    protected static final BundleHelper resources = new BundleHelper("oracle.javatools.parser.resource.ParserBundle");
    
    /**
     * Codes 3 and 15 share one message, as do 8 and 23. Any unlisted code maps to the
     * unknown-error key.
     */
    public static String lookupErrorMessage(int code) {
        switch (code) {
        case 1: return resources.getString("PTERR_ALTER_ATTR_MODIFY");
        case 2: return resources.getString("PTERR_ALTER_TYPE");
        case 3:
        case 15: return resources.getString("PPARSER_ERROR_EXPECTING_IDENTIFIER");
        case 4: return resources.getString("PPARSER_ERROR_EXPECTING_INT_LITERAL");
        case 5: return resources.getString("PTERR_EXPECTING_STR");
        case 6: return resources.getString("PTERR_INTERNAL_ERROR");
        case 7: return resources.getString("PTERR_INVALID_INTERVAL");
        case 8:
        case 23: return resources.getString("PTERR_INVALID_PREDICATE");
        case 9: return resources.getString("PTERR_INVALID_TYPE_DEF");
        case 10: return resources.getString("PTERR_NOT_IMPLEMENTED_YET");
        case 11: return resources.getString("PTERR_PARAMETER_STYLE");
        case 12: return resources.getString("PTERR_PARTITION");
        case 13: return resources.getString("PTERR_SQLJ_USING");
        case 14: return resources.getString("PARSER_ERROR_UNEXPECTED");
        case 16: return resources.getString("QCERR_INVALID_CASE");
        case 17: return resources.getString("QCERR_INVALID_DBNM");
        case 18: return resources.getString("QCERR_INVALID_EXPRESSION");
        case 19: return resources.getString("QCERR_INVALID_HEURISTIC");
        case 20: return resources.getString("QCERR_INVALID_INTERVAL");
        case 21: return resources.getString("QCERR_INVALID_JOIN");
        case 22: return resources.getString("QCERR_INVALID_LOCK_TABLE");
        case 24: return resources.getString("QCERR_INVALID_USING");
        case 25: return resources.getString("QCERR_LISTSIZE_MISMATCH");
        case 26: return resources.getString("QCERR_MISSING_EXPRESSION");
        case 27: return resources.getString("QCERR_NO_ALIAS");
        case 28: return resources.getString("QCERR_NO_CUBE_ROLLUP");
        case 29: return resources.getString("QCERR_NO_INLINE_VIEW");
        case 30: return resources.getString("QCERR_NO_LIST_OPERANDS");
        case 31: return resources.getString("QCERR_NO_SAMPLE");
        case 32: return resources.getString("QCERR_RELOP_NEED_ANYALL");
        case 33: return resources.getString("QCERR_SUBQUERY_REQUIRED");
        case 34: return resources.getString("QCERR_TOO_MANY_OPERANDS");
        case 35: return resources.getString("PARSER_ERROR_EOF");
        default: return resources.getString("QCERR_UNKNOWN");
        }
    }

}
