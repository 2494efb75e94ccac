package oracle.javatools.parser.java;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.SyntaxListener;
import oracle.javatools.parser.SyntaxToken;
import oracle.javatools.parser.java.symbol.CommonRoot;
import oracle.javatools.parser.java.symbol.JavaSymbol;
import oracle.javatools.parser.java.symbol.JavaSymbolFactory;
import oracle.javatools.parser.java.symbol.Scope;

/**
 * Builds a parse tree out of stream of symbols from the parser.
 *
 */
public class JavaTreeGenerator implements JavaSyntaxCodes, SyntaxListener {
    /**
     * How many force-finish failures forceFinish accepts before it finishes the root directly.
     */
    private static final int FORCE_FINISH_THRESHOLD = 25;
    private ReadTextBuffer textBuffer;
    private JavaSyntaxRecognizer recognizer;
    private JavaSymbolFactory factory;
    private JavaSymbol currentParent = null;
    private CommonRoot currentRoot = null;
    private int lastOffset = 0;

    /**
     * Initialize a JavaTreeGenerator with a ReadTextBuffer with the
     * Java text to parse, using the default recognizer.<br>
     * To specify a particular starting scope, use a different initialize
     *
     * @see JavaTreeGenerator#initialize(ReadTextBuffer, Scope)
     *
     * @param buffer  java text to parse
     */
    void initialize(ReadTextBuffer buffer){
        initialize(buffer, null);
    }

    /**
     * Initialize a JavaTreeGenerator with a ReadTextBuffer and a starting scope.
     *
     * @see JavaTreeGenerator#initialize(oracle.javatools.buffer.ReadTextBuffer)
     *
     * @param buffer java text to parse
     * @param scope scope rooting the resulting tree
     */
    void initialize(ReadTextBuffer buffer, Scope scope){
        JavaSyntaxRecognizer syntaxRecognizer = JavaSyntaxRecognizer.newRecognizer();
        syntaxRecognizer.initialize( buffer );
        initialize(syntaxRecognizer, scope);
    }

    /**
     * Initialize a JavaTreeGenerator with a JavaSyntaxRecognizer.
     * The recognizer and its underlying text buffer will be specified
     * elsewhere.
     *
     * @param syntaxRecognizer
     */
    void initialize( JavaSyntaxRecognizer syntaxRecognizer ){
        initialize( syntaxRecognizer, null );
    }

    /**
     * Initialize a JavaTreeGenerator with a JavaSyntaxRecognizer and a starting scope.
     * The recognizer and its underlying text buffer will be specified elsewhere.
     *
     * @param syntaxRecognizer
     * @param scope scope rooting the resulting tree
     */
    void initialize( JavaSyntaxRecognizer syntaxRecognizer, Scope scope ){
        this.recognizer = syntaxRecognizer;
        recognizer.setListener( this );
        // The text buffer comes from the recognizer's lexer, so the recognizer must already be
        // initialized with a buffer.
        this.textBuffer = recognizer.getLexer().getTextBuffer();
        this.factory = new JavaSymbolFactory( textBuffer, scope );
    }

    /**
     * Returns the recognizer used by this generator.
     *
     * @return the underlying JavaSyntaxRecognizer
     */
    public JavaSyntaxRecognizer getRecognizer() {
        return recognizer;
    }

    private void forceFinish() {
        int failureCount = 0;
        while( currentParent != null ) {
            JavaSymbol parent = currentParent.getParent();
            // The failure count goes up only when forceFinishSymbol fails. After more than
            // FORCE_FINISH_THRESHOLD failures, the root itself is force-finished, closing what is
            // still open.
            if( !factory.forceFinishSymbol( currentParent, lastOffset ) &&
                FORCE_FINISH_THRESHOLD < failureCount++ &&
                currentParent != currentRoot ) {
                // too many failures: force-finish everything from the root down
                factory.forceFinishSymbol( currentRoot, lastOffset );
                break;
            }
            currentParent = parent;
        }
    }

    public CommonRoot generate() {
        // Offsets of -1 mark the root as begun but not yet finished; parser events then attach
        // beneath it.
        currentRoot = (CommonRoot)factory.createSymbol( SYNTAX_ROOT, -1, -1, null );
        currentParent = currentRoot;
        try {
            recognizer.parse();
        } catch( RuntimeException e ) {
            // With debug off, a parser exception throws away the whole tree. With debug on, the
            // partial tree is kept and closed below.
            if( recognizer.getDebugLevel() == 0 ) {
                return null;
            }
        }
        // Symbols still open because of truncated or broken input are closed at the last known end
        // offset.
        if( currentParent != null ) {
            forceFinish();
        }
        return currentRoot;
    }

    private void debug( SyntaxToken token ) {
        int code = token.getCode();
        int startOffset = token.getStartOffset();
        int endOffset = token.getEndOffset();
        String codeString = recognizer._codeToString( code );

        if( code == SYNTAX_ERROR ) {
            System.out.println( "Error message: " + token.getContextString() );
        }
        if( endOffset == -1 ) {
            System.out.println( "begin> " + codeString + ". Start = " + startOffset );
        } else {
            System.out.println( "  " + codeString + ". (  Start, End  ) = (  " + startOffset
            + ", " + endOffset + "  )" );
            String text = "";
            // Begin tokens are handled above, so only a missing start offset reaches the "empty>"
            // branch.
            if( endOffset != -1 && startOffset != -1 )
                text = new String( textBuffer.getChars( startOffset, endOffset - startOffset ) );
            else
                text = "empty>";
            System.out.println( "\t\"" + text + "\"" );
            System.out.println( "" );
        }
    }

    public void receive( SyntaxToken token, int syntaxCode ) {
        // Error symbols always attach to the root and never change currentParent.
        if( syntaxCode == SYNTAX_ERROR ) {
            factory.createAndFinishErrorSymbol( token, currentRoot );
            return;
        }
        // An end offset of -1 marks a begin event; any other value is an end event.
        boolean syntaxIsBegin = ( token.getEndOffset() == -1 );
        if( syntaxIsBegin ) {
            currentParent = factory.createSymbol( token, currentParent );
        } else {
            // An end event closes the current parent only when its code matches. Otherwise it is a
            // finished leaf under the current parent.
            if( currentParent.getCode() == syntaxCode ) {
                lastOffset = token.getEndOffset();
                JavaSymbol nextParent = currentParent.getParent();
                factory.finishSymbol( currentParent, token );
                currentParent = nextParent;
            } else {
                // this syntax code isn't represented with a symbol
                // but should be children of currentParent in the tree
                if( syntaxCode == 0 ) {
                    throw new RuntimeException( "EOF!!!" );
                }
                JavaSymbol symbol = factory.createSymbol( token, currentParent );
                factory.finishSymbol( symbol, token );
                lastOffset = token.getEndOffset();
            }
        }
    }
}
