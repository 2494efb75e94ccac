package oracle.javatools.parser.java.v2.internal.format;

import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;

/**
 * Buffered implementation of an <code>Emitter</code>.
 */
abstract class BufferedEmitter extends Emitter
{
    private void initFields() {
      writer = new StringWriter();
      printer = new PrintWriter(writer);
      // The buffer is the writer's own backing store, so text printed through the PrintWriter
      // shows up here without a flush.
      buffer = writer.getBuffer();
      tabSize = 4;
      replaceWithTabs = false;
      
    }

    public TextBuffer getOutputBuffer() {
        // Each call builds a fresh text buffer holding a copy of the text so far.
        TextBuffer textBuffer = TextBufferFactory.createArrayTextBuffer();
        String text = getBuffer().toString();
        textBuffer.insert(0, text.toCharArray());
        return textBuffer;
    }

    /**
     * Returns the internal buffer.
     */
    final StringBuffer getBuffer() {return buffer;}
    
    public final String toString() {return getBuffer().toString();}

    void init(Sym tree) {

        buffer.setLength(0);

        int ntab = formatter.preferences.getInt(2);
        // The tab size is narrowed to a byte, so it stays within 0..255 whatever the preference
        // holds.
        tabSize = int2unsignedByte(ntab);

        replaceWithTabs = (formatter.preferences.getBoolean(1));

  
    }

    void fini(Sym tree) {

        // Strip the trailing white space
        int max = buffer.length();

        for (int ii=max-1; ii>=0; ii--) {
            char ch = buffer.charAt(ii);
            if (ch != '\n') continue;

            // Only spaces directly before each newline are removed; tabs and trailing spaces after
            // the last newline stay. Deleting at ii-1 shifts the newline down, so ii tracks it.
            while (ii >= 1 && buffer.charAt(ii-1) == ' ') {
                buffer.deleteCharAt(--ii);
            }
        } // for ii
    }

    /*
     * Emit a string of characters to the accumulator by appending
     * them to the internal string buffer.
     */
    private void emitImpl(String text) {
    printer.print(text);
    }

    /*
     * Emit the indentation, using tabs where enabled, followed by
     * the javadoc margin if requested.
     */
    final void emitIndentImpl(int indent, boolean docindent) {    

        // A tab size of zero would never shrink the indent, so tabs are used only when the size is
        // positive; leftover columns fall through as spaces.
        if (replaceWithTabs && tabSize > 0) while (indent >= tabSize) {
            printer.print('\t');
            indent -= tabSize;
        }

        for (int ii=0; ii<indent; ii++) {
            printer.print(' ');
        }

        if (docindent) {
            printer.print(" * ");
        }
    }

    abstract void emitIndent(int indent);

    void emit(String text) {
        emitImpl(text);
    }

    void emit(short token) {
       emitImpl(tk2text(token));
    }

    void emit(char c) {
        if (c == '\n') {
        	// A bare '\n' is written whatever the platform line separator, so the trailing-space
        	// strip sees every line end and the output keeps one kind of line ending.
        	printer.print('\n');
        }
        else {
        	printer.print(c);
        }
    }

    protected byte tabSize;
    protected boolean replaceWithTabs;

    private StringWriter writer;
    private PrintWriter printer;
    // Internal variables for accumulating output
    StringBuffer buffer;

    BufferedEmitter() {
      initFields();
    }
}
