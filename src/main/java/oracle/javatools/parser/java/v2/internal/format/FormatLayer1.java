package oracle.javatools.parser.java.v2.internal.format;

import java.util.IdentityHashMap;

import oracle.javatools.parser.java.v2.internal.symbol.BlanklineSym;
import oracle.javatools.parser.java.v2.internal.symbol.CommentSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.SqljSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.WhitespaceSym;
import oracle.javatools.parser.java.v2.scanner.TokenArray;
import oracle.javatools.parser.java.v2.write.SourcePreferences;

/**
 * Support base class for the formatting driver sitting directly above
 * an <code>Emitter</code>.
 */
/* package: friendly */
abstract class FormatLayer1 extends FormatUtilities
{
	private void initFields() {
      stackTop = 0;
      enterDepth = 0;
      stack = new FormatInfo[] { new FormatInfo(), new FormatInfo() };
      lastToken = 0;
      newlinesPending = 0;
      newlinesEmitted = 0;
      blanklineSyms = 0;
      flag_space = false;
      flag_init = false;
      flag_justindent = false;
      flag_docindent = false;
      flag_lessindentonce = false;
      indentNumSpaces = 0;
      wrapAlign = true;
      alignmentMark_height = -1;
      markBoundary_height = -1;
	}

    FormatLayer1()
    {
        initFields();
    }

    TokenArray tokens;
    SourcePreferences preferences;
    Emitter emitter;
  	
    /**
     * Prepares the accumulator for the emitting of prettyprinted text.
     * This must be invoked upon entry into a traverser.
     */
    public void init(Sym tree)
    {
    	if (flag_init) panic("Traversal already in progress");

        stackTop = 0;
        enterDepth = 0;
        lastToken = 0;
        newlinesPending = 0;
        // Starting at one emitted newline lets the first token count as being at line start.
        newlinesEmitted = 1;

        // Whitespace symbols already handled in this traversal
        handledWhitespace = new IdentityHashMap(tokens.tokenCount);

        flag_justindent = false;
        flag_docindent = false;
        flag_lessindentonce = false;

        alignmentMark_height = -1;
        markBoundary_height = -1;

        // Get indent prefs
        indentNumSpaces = (preferences.getInt(0));
        if (indentNumSpaces < 0) indentNumSpaces = 0;

        // Initialize children
        try { emitter.init(tree); } finally { flag_init = true; }

        // Determine whether wrapping receives alignment maintenance
        this.wrapAlign = preferences.getBoolean(51);
    }

    // finalization
    public void fini(Sym tree)
    {
    	if (!flag_init) panic("No traversal in progress");

        flush();
        try { emitter.fini(tree); } finally { flag_init = false; }
    }
    // state checking ----------------------------------------------------=
    
    /**
     * Return the number of newlines pending in the internal buffer.
     * This is the cumulative sum of <code>newlinesEmitted</code> and
     * <code>newlinesPending</code>.
     */
    protected final int newlines()
    {
        return (newlinesPending + newlinesEmitted);
    }

    // non-AST-based printing --------------------------------------------=

    public final void print(Sym junk)
    {
        panic();
    }
    
    final void print(TreeSym sym)
    {
        int count = sym.treeChildren.length;

        for (int i=0; i<count; i++)
        {
            Sym t = sym.treeChildren[i];

            handle(t);
        }
    }

    public final void print(NameSym sym)
    {
        print(sym.getText());
    }

    public final void print(SqljSym sym)
    {
        print(sym.getText());
        ensureNewlines(1);
    }



    public final void print(CommentSym sym)
    {
        // Comments at the start of a line begin on a fresh line
        if (sym.flag_lineStart())
        {
            // Contrary to what you might think, this is distinct from a
            // whitespace sequence including a newline. For example, a
            // comment could appear following a "}" on the same line, in
            // which case it would be a line start comment, but not a line
            // end one.
            ensureNewlines(1);
            flushNewlines(1);
        }

        // Pending newlines are hidden while the comment prints so that checkIndent does not flush
        // them before it, and are restored afterwards.
        int savedNewlines = newlinesPending;

        try
        {
            newlinesPending = 0;

            // If nothing separates the comment from the preceding text,
            // request a space before it.
            if (newlines() == 0 && !flag_justindent) {
                flag_space = true;
            }

            // Clearing the pending newlines makes the comment print like a
            // simple token and prevents the spurious generation of newlines.
            print(sym.getText());
        }
        finally
        {
            newlinesPending = savedNewlines;
        }

        // Token 24 and line-end comments must be followed by a newline, or the following code
        // would end up inside the comment.
        if ((sym.tokenValue == 24) || sym.flag_lineEnd())
        {
            // The comment ends its line: make sure exactly one newline follows.
            ensureNewlines(1);
            flushNewlines(1);
        }

    }


    public final void print(BlanklineSym sym)
    {
        // Blank lines are preferences-aware
        int preserveBlanklines = preferences.getInt(7);

        blanklineSyms++;
        // For example, with the preference at 1, three blank-line symbols in a row still yield
        // only 2 newlines.
        if (blanklineSyms > preserveBlanklines)
            { blanklineSyms = preserveBlanklines; }
        if (blanklineSyms > 0)
        {
            // Flush new lines in the buffer to get the line count in synch.
            ensureNewlines(blanklineSyms + 1);
            flushNewlines(blanklineSyms + 1);
        }
    }

    // AST-based printing in the import ---------------------------------=

    public final void enter(Sym sym)
    {
        // Handle a marked preceding sibling before entering this symbol
        if (enterDepth > 0) {
            int previousIndex = sym.symSiblingIndex - 1;
            if (previousIndex >= 0) {
                TreeSym parent = (TreeSym)sym.symParent;
                if (parent != null) {
                    // The sibling index must lie inside the parent's child array.
                    if (parent.treeChildren.length <= previousIndex) panic();
                    Sym sibling = parent.treeChildren[previousIndex];
                    // A preceding sibling of kind 88 is printed before this symbol when inside an
                    // entered tree.
                    if (sibling.is((byte) 88)) {
                        handle(sibling);
                    }
                }
            }
        }

        if (this.flag_docindent) {
            this.checkIndent();
        }

        // Symbols of kind 11 do not count toward enterDepth.
        if (sym.symKind != 11) {
            enterDepth++;
        }
 
        emitter.enter(sym);
        
    }

    public final void leave(Sym sym)
    {
        // Handle a trailing child of kind 70 before leaving the tree
        if (enterDepth > 0 && sym instanceof TreeSym) {
            TreeSym ts = (TreeSym)sym;
            int tblen = ts.treeChildren.length;
            if (tblen > 0) {
                Sym lastCh = ts.treeChildren[tblen - 1];
                if (lastCh.symKind == 70) {
                    handle(lastCh);
                }
            }
        }

        sym.getEndIndex();

        if (sym.symKind != 11) {
          enterDepth--;
        }

        emitter.leave(sym);

    }

    // Sym responder -----------------------------------------------------=
    
    private void handleImpl(Sym sym)
    { 
        if (sym instanceof WhitespaceSym) {
            // Identity, not equality, is used so each whitespace symbol instance prints at most
            // once, even when reached from both enter and leave.
            if (handledWhitespace.containsKey(sym)) {
                return;
            } else {
                handledWhitespace.put(sym, null);
            }
        }
        sym.print((FormatDriver)this);
    }

  final void handle(Sym sym)
    {
        if (sym == null) return;
        // Synthetic symbols and those with flag 4 produce no output.
        if (sym.isSynthetic() || sym.testSymFlag((byte) 4))
            return;

        int stackFrame = push();
        try { handleImpl(sym); } finally { pop(stackFrame); }
    }

  
  
  final void handle(Sym sym, byte decoration)
    {
        if (sym == null) return;

        int stackFrame = push(decoration);
        try 
        {
            switch (decoration)
            {
              case 1:
                if (sym.symKind == 30)
                {
                    boolean newlineBlockBraces = preferences.getBoolean(23);
                    if (newlineBlockBraces)
                    {
                        boolean indentControlBlock = preferences.getBoolean(5);
                        if (indentControlBlock)
                        {
                            indent(1);
                        } // if indent control blocks
    
                        ensureNewlines(1);
                    } // if newline block braces
                }
                else
                {
                    indent(1);
                    println();
                }
                break;

              case 3:
                indent(1);
                break;

            } // switch

            handleImpl(sym); 
        } // try
        finally { pop(stackFrame); }
    }

    
    final void indent(int diff) {
        // For example, an indent of 8 with 4 spaces per level and diff 1 gives 12. The result is
        // clamped to 0..127 because it is stored in a byte.
        int indent = FormatInfo.readIndent(stack[stackTop]) + diff * indentNumSpaces;
        if (indent < 0) {
            indent = 0; // maybe panic?, i.e. underflow
        }
        else if (indent > 127) {
            // need to deal with this issue, otherwise nasty things will happen
            indent = 127;
        }
        FormatInfo.writeIndent(stack[stackTop], (byte) indent);
    }

    /**
     * Return the indentation level for the current stack frame.
     * <p>
     * This accounts for alignment of wrapped statements.
     */
    final int getIndent()
    {
        // Constraint wrap lines, if possible
        if (FormatInfo.readAlignmentStamp(stack[stackTop]) == emitter.getColumnStamp()) {
            int alignment = FormatInfo.readAlignment(stack[stackTop]);

            if (alignment > 0) {
                return (alignment);
            }
        }

        // Use indent information directly without looking at alignment
        int indent = FormatInfo.readIndent(stack[stackTop]);

        // Determine whether to undo the benefits of the indent
        if (flag_lessindentonce) {
            // This can take the indent below zero; emitIndentImpl then emits nothing.
            indent -= indentNumSpaces; // decrement
        }

        return (indent);
    }

    /**
     * Push a new formatting context onto the formatter's internal stack.
     *
     * @return the stack frame of the caller (context to pass into <code>pop</code>).
     */
    final int push()
    {
        return push((byte) 0);
    }

    private int push(byte decoration)
    {
        // The stack doubles when full, always leaving room for the frame about to be pushed;
        // frames are reused to avoid new allocations per push.
        if (stack.length == stackTop+1) {
            FormatInfo[] newarray = new FormatInfo[2 * stack.length];
            System.arraycopy(stack, 0, newarray, 0, stack.length);
            stack = newarray;
        }
        // The new frame inherits the caller's indent and alignment, so nested symbols start where
        // their parent stood.
        int caller = stackTop++;

        // Write down new frame information.
        // Avoid unnecessary initialization so long as
        // you initialize all the fields.

        if (stack[stackTop] == null) {
            stack[stackTop] = new FormatInfo();
        }

        FormatInfo formatInfo = stack[stackTop];
        FormatInfo.writeDecoration(formatInfo, decoration);

        // read information back up
        FormatInfo.writeIndent(formatInfo, FormatInfo.readIndent(stack[caller]));
        FormatInfo.writeAlignment(formatInfo, FormatInfo.readAlignment(stack[caller]));
        FormatInfo.writeAlignmentStamp(formatInfo, FormatInfo.readAlignmentStamp(stack[caller]));
        // A fresh frame has no saved mark; -1 ends the saved-mark chain.
        FormatInfo.writeSavedAlignmentMarkHeight(formatInfo, -1);
        return caller;
    }

    /**
     * Pops the context of the specified stack frame.
     */
    final void pop(int stackFrame)
    {
        // record old frame information
        if (stackFrame < 0 || stackTop < stackFrame) panic();

        // We know we can discard the formatInfo at the current height
        // because we found its parent. This implies that any changes
        // made to its parent have already been taken care of.

        stackTop = (short) stackFrame; // safe: stackFrame is always bounded

        // Check underflow 
        if (stackTop < 0) panic();
    }

    /**
     * Mark the current stack frame as the alignment position for
     * wrapped lines.
     */
    final void markWrapAlignment()
    {
        if (!wrapAlign) return;

        // An earlier mark lower on the stack is saved in this frame, so checkWrapAlignment can
        // later walk back to it.
        if (0 <= this.alignmentMark_height && this.alignmentMark_height < stackTop) {
            FormatInfo.writeSavedAlignmentMarkHeight(stack[stackTop], this.alignmentMark_height);
        }
        this.alignmentMark_height = stackTop;
    }

    final void markWrapBoundary(int prefname)
    {
        int tri = preferences.getInt(prefname);
        // Value 0 ignores the boundary, 2 forces wrapping here, and any other value records a
        // boundary for the emitter.
        if (tri == 0) {
            // Do nothing
        } else if (tri != 2) {
            this.markBoundary_height = stackTop;
        } else {
            emitter.forceLineWrapping();
            flag_justindent = true;
        }
    }

    // Atomic printed lexemes --------------------------------------------=

    final void println(short tk)
    {
        print(tk);
        println();
    }

    final void print(short tk, char sep)
    {
        print(tk);
        print(sep);
    }

    /**
     * Pass a pending wrap boundary mark to the emitter unless the
     * output is at the start of a line.
     */
    private void checkWrapBoundary()
    {
        if (markBoundary_height >= 0) {
            boolean lineStart = newlines() > 0 || flag_justindent;
            // A boundary at line start is dropped, since no wrap is needed there.
            if (!lineStart) {
                emitter.markWrapBoundary(markBoundary_height);
            }
            markBoundary_height = -1;
        }
    }

    /**
     * Record the current column as the alignment of the marked stack
     * frames, walking down the chain of saved marks.
     */
    private void checkWrapAlignment()
    {
        if (alignmentMark_height >= 0) {
            int column = emitter.getColumn();
            int frame = stackTop;
            while (alignmentMark_height >= 0) {
                int before = FormatInfo.readIndent(stack[alignmentMark_height]);
                int delta = column - before;
                // Frames from the top down to the mark shift their indent by the same delta, so
                // nested contexts keep their relative offsets; the mark frame itself is then set
                // to exactly the current column.
                for (; frame >= alignmentMark_height; frame--) {
                    FormatInfo.writeAlignment(stack[frame], FormatInfo.readIndent(stack[frame]) + delta);
                    // The stamp ties the alignment to the emitter's current column stamp;
                    // getIndent ignores it once the stamp changes.
                    FormatInfo.writeAlignmentStamp(stack[frame], emitter.getColumnStamp());
                }
                FormatInfo.writeAlignment(stack[alignmentMark_height], column);
                FormatInfo.writeAlignmentStamp(stack[alignmentMark_height], emitter.getColumnStamp());
                int next = FormatInfo.readSavedAlignmentMarkHeight(stack[alignmentMark_height]);
                // Saved marks must strictly decrease in height; otherwise this loop could cycle
                // forever.
                if (alignmentMark_height <= next) panic();
                alignmentMark_height = next;
            }
            alignmentMark_height = -1;
        }
    }
    

    // I/O control -------------------------------------------------------=
    
    /**
     * This flag is for supporting interactions between <code>print(Sym)</code>
     * and <code>checkSpace()</code>.
     */
    /* package */ boolean flag_justindent;

    /**
     * A flag for the support of javadoc recursion in order to ensure
     * continued indentation.
     * <p>
     * When true, the indentation is checked on each entered symbol.
     */
    /* package */ boolean flag_docindent;

    /**
     * When set, the next indentation is reduced by one indent level.
     * It is cleared once a string or token has been printed.
     */
    /* package */ boolean flag_lessindentonce;

    /**
     * Flush pending newlines and, at the start of a line, emit the
     * indentation of the current formatting context.
     */
     final void checkIndent()
    {
        flush();

        // Indentation is emitted only at line start; the counters reset so the next call adds
        // none.
        if (newlines() > 0)
        {
            emitter.emitIndent(getIndent());
            newlinesEmitted = 0;
            newlinesPending = 0;
            blanklineSyms = 0;
            flag_justindent = true;
        }
    }

    /**
     * Whether a space must be emitted before the next within-line
     * character sequence is printed (i.e. as the result of a call to
     * print(String) or print(short)).
     */
    private boolean flag_space;

    /**
     * Decide whether a space is emitted preceding the token specified
     * by the parameter, based on the last token and the preferences,
     * and emit it.
     */
    private void checkSpace(int next_tk)
    {
        if (this.flag_justindent)
        {
            // No space ever possible
            return;
        }

        if (newlines() == 0 && !flag_space)
        {
            boolean needSpace = false;

            // Determine the predecessor
            {
                int prev_tk = lastToken;
     
                // Previous-token rules win; successor rules are checked only when no space is
                // needed yet.
                if (32 <= prev_tk && prev_tk < 81) switch(prev_tk) {
                    case 38:
                        needSpace = preferences.getBoolean(40);
                        break;

                    case 39:
                        needSpace = preferences.getBoolean(34);
                        break;
                        
                    case 50: 
                        // Tokens 50 and 71 next to each other get no space from this rule.
                        if (next_tk != 71) {
                            needSpace = preferences.getBoolean(48);
                        }
                        break;
                        
                    case 55:
                        if (next_tk != 72) {
                            needSpace = preferences.getBoolean(47);
                        }
                        break;

                    case 69:
                        // no space possible
                        break;

                    case 75:
                        needSpace = preferences.getBoolean(36);
                        break;
                        
                    default:

                        // We leave unknowns as a last resort, not a first one 
                        if (asg_op(prev_tk) != 0)
                            { needSpace = preferences.getBoolean(45); }

                } // switch
            }

            if (!needSpace) {
                // Determine the successor

                switch (next_tk)
                {
                    case 39:
                        needSpace = preferences.getBoolean(33);
                        break;

                    case 49:
                        needSpace = preferences.getBoolean(49);
                        break;
                        
                    case 71:
                        if (lastToken != 50) {
                            needSpace = preferences.getBoolean(48);
                        }
                        break;
                        
                    case 72:
                        if (lastToken != 55) {
                            needSpace = preferences.getBoolean(47);
                        }
                        break;

                    case 75:
                        needSpace = preferences.getBoolean(35);
                        break;
                        
                    default:
                        if (asg_op(next_tk) != 0)
                            { needSpace = preferences.getBoolean(45); }
                } // switch
            }

            // Token 119 always requires a space
            if (lastToken == 119 || next_tk == 119) {
                needSpace = true;
            }

            flag_space = needSpace;
        }

        // A space requested earlier via print(char) is emitted even if newlines are pending.
        if (flag_space) emitter.emit(' ');
        flag_space = false;
    }

    // Prerendered terminals ---------------------------------------------=
    
    /**
     * Emit the string specified by <code>s</code> to the accumulator.
     * Empty strings are ignored.
     */
    /* package */ final void print(String s)
    {
        if (s.length() == 0) return;

        checkIndent();
        checkWrapBoundary();
        // Arbitrary text uses token 4, which matches none of the specific cases.
        checkSpace(4); // token 4 stands for arbitrary text
        checkWrapAlignment();

        // Emit string to prettyprinter buffer | file
        emitter.emit(s);

        flag_lessindentonce = false;        // make sure we turn this flag off
        flag_justindent = false;
        lastToken = 4;
    }

    final void print(short token)
    {
        checkIndent();
        checkWrapBoundary();
        checkSpace(token);
        checkWrapAlignment();

        // Emit token to prettyprinter buffer | file
        emitter.emit(token);

        flag_lessindentonce = false;        // make sure we turn this flag off
        flag_justindent = false;
        lastToken = token;
    }

    final void print(char evilchar)
    {
        switch (evilchar)
        {
          case '\n':
            println(); 
            break;

          case ' ':
            // A space is only requested, so nothing is emitted if a newline or indent comes first.
            flag_space = true;
            break;

          default:
            checkIndent();
            emitter.emit(evilchar);
            flag_justindent = false;
            break;
        }
    }

    // File structure handling -------------------------------------------=

    /**
     * Accumulators for numbers of pending newlines.
     */
    private int newlinesPending;
    private int newlinesEmitted;

    /**
     * Request a newline. This must not use <code>print(char)</code>
     * in order to avoid polluting the <code>checkSpace</code> methodology.
     */
    final void println()
    {
        // A newline cancels any requested space, and lastToken 5 keeps the next token from spacing
        // against the token before the newline.
        flag_space = false;
        newlinesPending++;
        lastToken = 5;
    }

    /**
     * Insure <code>count</code> newlines exist prior to the creation
     * of the next token. If they already exist, then this routine
     * dutifully does nothing. If you ask for this method twice, the
     * number of extra newlines *will not* accumulate.
     */
    final void ensureNewlines(int count)
    {
        // For example, with 1 newline already counted, ensureNewlines(3) adds 2 pending; a second
        // call adds none.
        int diff = count - newlines();
        if (diff <= 0) { return; }

        // Newlines are going to be emitted, thus invalidating the
        // use of the space.
        flag_space = false;
        newlinesPending += diff;
        lastToken = 5;
    }

    /**
     * Flush newlines in buffer to produce a target number.
     */
    private void flushNewlines(int target)
    {
        // Nothing to do
        if (this.newlinesEmitted >= target) return;

        int count = target - this.newlinesEmitted;
        // Newlines may only be flushed after being requested through ensureNewlines or println.
        if (this.newlinesPending < count) {
            panic("Insufficient newlines");
        }

        for (int ncount=0; ncount<count; ncount++) {
            emitter.emit('\n');
        }

        this.newlinesEmitted += count;
        this.newlinesPending -= count;

        // Emitting newlines invalidates the alignment mark.
        this.alignmentMark_height = -1;
    }


    // Internal methods for maintaining state of newlines
    // Always yields zero pending newlines
    private void flush()
    {
        if (this.newlinesPending > 0) {
            for (int ncount=0; ncount<newlinesPending; ncount++) {
                emitter.emit('\n');
            }
            this.newlinesEmitted += newlinesPending;
            this.newlinesPending = 0;

            // Emitting newlines invalidates the alignment mark.
            this.alignmentMark_height = -1;
        }
    }

    /**
     * Encapsulation of formatting information stored in a
     * contextual manner.
     */
    private static class FormatInfo
    {
        private int decoration;

        /**
         * The current indent level, as a number of blanks.
         * This value is kept within 0..127.
         */
        private byte indent;

        /**
         * The current constraint alignment level. A naive way to
         * interpret this parameter is as a specification of an
         * internal tab stop. At this position, continuation
         * lines are aligned (modulo punctuation).
         */
        private int alignment;
        private int alignmentStamp;

        /**
         * The saved alignment mark height is used to save the mark
         * for the next lexically interior level when another mark
         * is created.
         */
        private int saved_alignmentMark_height;

        private FormatInfo()
                {
                  initFields();
                }
        
      private void initFields() {
         decoration = 0;
            indent = 0;
            alignment = 0;
            alignmentStamp = 0;
            saved_alignmentMark_height = -1;
        } 
        
        static byte readIndent(FormatInfo info) { return info.indent; }
       static void writeAlignment(FormatInfo info, int alignment) { info.alignment = alignment; }
       static  void writeAlignmentStamp(FormatInfo info, int stamp) { info.alignmentStamp = stamp; }
       static int readSavedAlignmentMarkHeight(FormatInfo info) { return info.saved_alignmentMark_height; }
       static void writeSavedAlignmentMarkHeight(FormatInfo info, int height) { info.saved_alignmentMark_height = height; }


       static void writeDecoration(FormatInfo info, int param) { info.decoration = param; }
       static void writeIndent(FormatInfo info, byte param) { info.indent = param; }
       static int readAlignment(FormatInfo info) { return info.alignment; }
       static int readAlignmentStamp(FormatInfo info) { return info.alignmentStamp; }
    }


    /**
     * Indicates whether a traversal is in process. When set, traversal
     * interfaces are in use.
     */
    private boolean flag_init;

    /**
     * Cached copy of formatter preference information.
     */
    private int indentNumSpaces;

    /**
     * Cached copy of wrapping alignment preference information.
     */
    private boolean wrapAlign;

    /**
     * The symbol frame of the last alignment start mark, if any.
     */
    private int alignmentMark_height;

    /**
     * The symbol frame of the last boundary start mark, if any.
     */
    private int markBoundary_height;

    // Support buffers
    private short lastToken;

    /**
     * Count of consecutive blank line symbols since the last indentation.
     */
    private int blanklineSyms;

    /**
     * The stack of formatting frames; <code>stackTop</code> marks the
     * current frame.
     */
    private FormatInfo stack [];

    private short stackTop;
    private int enterDepth;

    /** 
     * The whitespace symbols already handled, so that none is printed twice.
     */
    private IdentityHashMap handledWhitespace;
}
