package oracle.javatools.parser.plsql;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.SyntaxListener;
import oracle.javatools.parser.SyntaxToken;
import oracle.javatools.parser.plsql.symbol.CommonRoot;
import oracle.javatools.parser.plsql.symbol.PlsqlSymbol;
import oracle.javatools.parser.plsql.symbol.PlsqlSymbolFactory;

/**
 * 
 * The <code>PlsqlTreeGenerator</code> object is a utility used to convert
 * the callback-oriented stream that is emitted by the Lexer and Recognizer
 * into a hierarchical symbol tree. <br>
 * 
 * To use this class, first call <code>initialize()</code>, passing in a 
 * PlsqlSyntaxRecognizer. Then call <code>generate()</code> to create the 
 * symbol tree.
 * 
 * @see PlsqlSymbol
 */
public class PlsqlTreeGenerator implements PlsqlSyntaxCodes, SyntaxListener
{
    /**
     * While force-finishing the dangling in-progress symbols, once more than
     * this many symbols could not be finished, we give up and finish off the
     * root instead.
     */
    private final static int FORCE_FINISH_THRESHOLD = 25;

    /** Are we debugging the parse? **/
    final private static boolean kDebugging = false;

    /** The text being parsed. */
    private ReadTextBuffer textBuffer;

    /** The syntax recognizer. */
    private PlsqlSyntaxRecognizer recognizer;
    
    /** Symbol factory that creates the symbols for us. */
    private PlsqlSymbolFactory factory = new PlsqlSymbolFactory();

    /** The current parent being processed. */
    private PlsqlSymbol currentParent;

    /** The current root. */
    private CommonRoot currentRoot;
    private int lastOffset;

    public void PlsqlTreeGenerator() {}

    /**
     * Tell this generator about the recognizer that will be "running" the parse.
     * 
     * @param recognizer the PlsqlSyntaxRecognizer
     */
    public void initialize(PlsqlSyntaxRecognizer recognizer)
    {
        // The listener is registered before the text buffer is read, so receive() is wired up
        // before parse() can run.
        this.recognizer = recognizer;
        recognizer.setListener(this);

        // The text buffer is taken from the recognizer's lexer.
        this.textBuffer = this.recognizer.getLexer().getTextBuffer();
    }

    public PlsqlSyntaxRecognizer getRecognizer()
    {
        return recognizer;
    }

    /**
     * Clean up dangling symbols by finishing them off.
     */
    private void forceFinish()
    {
        // Counts only the symbols that could not be finished. Successful finishes never add to it.
        int count = 0;
        PlsqlSymbol tmp;
        while (currentParent != null)
        {
            // The parent is read before the finish call, so the walk keeps climbing by the link as
            // it stood before that symbol was touched.
            tmp = currentParent.getParent();
            if (!factory.forceFinishSymbol(currentParent, lastOffset, textBuffer)) {
                //Can't finish this symbol!  Give up after too many failures.
                if (count++ > FORCE_FINISH_THRESHOLD &&  currentParent != currentRoot) {
                    // The root is closed at lastOffset. Symbols still open between it and the
                    // current parent are left unfinished.
                    factory.forceFinishSymbol(currentRoot, lastOffset, textBuffer);
                    return;
                }
            }
            currentParent = tmp;
        }
    }

    /**
     * This is the method a client of this class calls when it is time to create 
     * the PlsqlSymbols for this file.
     *
     * Note that the recognizer.parse() call may throw an exception.  Unless
     * debugging is enabled on the recognizer, null is returned then.
     * Otherwise any dangling parents are finished off, so that the symbol
     * tree is in-tact.
     */
    public CommonRoot generate()
    {
        // Every call starts a fresh root with no offsets (-1) and no parent. currentParent starts
        // at that root. lastOffset is not reset.
        currentRoot = (CommonRoot) factory.createSymbol(
            10,
            -1,
            -1,
            null);
        currentParent = currentRoot;
        try
        {
            recognizer.parse();
        }
        catch(RuntimeException e)
        {
            // With debug level 0 the partial tree is dropped. Otherwise whatever was built is
            // force-finished and returned.
            if (recognizer.getDebugLevel() == 0) {
                return null;
            }
        }
        if (currentParent != null)
            forceFinish();
        return currentRoot;
    }

    private void debug(SyntaxToken token)
    {
        int code = token.getCode();
        int startOffset = token.getStartOffset();
        int endOffset = token.getEndOffset();

        String name = recognizer._codeToString(code);
        if (code == 1)
            System.out.println("Error message: " + token.getContextString());
        // An end offset of -1 marks the start of a symbol. Every other event carries a complete
        // range.
        if (endOffset == -1) // Start.
        {
            System.out.println("begin> " + name + ". Start = " + startOffset);
        }
        else
        {
            System.out.println(
                "  " + name +
                ". (  Start, End  ) = (  " + startOffset +
                ", " + endOffset + "  )");
            String text = "";
            // endOffset is never -1 in this branch, so only startOffset can select the "empty>"
            // text.
            if (endOffset != -1 && startOffset != -1)
            {
                // getChars takes a start and a length. For example, start 10 and end 14 read 4
                // chars.
                char[] textChars =
                    textBuffer.getChars(startOffset, endOffset - startOffset);
                text = new String(textChars);
            }
            else
            {
                text = "empty>";
            }
            System.out.println("\t\"" + text + "\"");
            System.out.println("");
        }
    }

    public void receive(SyntaxToken token, int code)
    {
        // While kDebugging is set, events are only printed and no tree is built.
        if (kDebugging)
            debug(token);

        else switch (code)
        {
        case 1 : // Error reported by the recognizer
            // Error symbols always hang off the root, whatever symbol is open.
            factory.createAndFinishErrorSymbol(token, currentRoot);
            break;
        default :
            // A start event opens a symbol and makes it the parent for the events that follow.
            if (token.getEndOffset() == -1) //Symbol (including token) begins here
            {
                currentParent = factory.createSymbol(token, currentParent);
            }
            else if (currentParent.getCode() == code) 
            {
                // lastOffset tracks only closing events. forceFinish later uses it as the end of
                // dangling symbols.
                lastOffset = token.getEndOffset();
                // Captured before finishSymbol so the parent pointer pops exactly one level.
                PlsqlSymbol curParent = currentParent.getParent();
                factory.finishSymbol(currentParent, token, textBuffer);
                currentParent = curParent;
            }
            else  // Create and finish the regular symbol
            {                    
                // A code-0 event that does not close the open symbol aborts the parse with a
                // RuntimeException.
                if (code == 0)
                {
                    throw new RuntimeException("EOF!!!");
                }
                else    
                {
                    // A complete token becomes a finished leaf under the open symbol. The parent
                    // does not change.
                    PlsqlSymbol child = factory.createSymbol(token, currentParent);
                    factory.finishSymbol(child, token, textBuffer);
                }
            }
            break;
        }
    }

}
