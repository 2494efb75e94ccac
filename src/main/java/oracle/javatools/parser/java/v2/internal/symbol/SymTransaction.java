/*
 * Runs an edit transaction on one file. begin write-locks the real buffer, copies its text into a
 * scratch buffer and listens to it, and every insert or remove there is appended to a TextEdit
 * chain that starts with a zero-length head. Tree operations collect in transData until savepoint
 * groups them into a SymSavepoint child, the first one made by begin. rollback undoes pending
 * operations and later savepoints and cuts the edit chain back; commit makes a final savepoint,
 * replays the chain on the real buffer inside beginEdit and endEdit, then close releases the copy,
 * unlocks and notifies listeners.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.Collection;

import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.parser.SyntaxData;
import oracle.javatools.parser.java.v2.write.SourceSavepoint;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.javatools.parser.java.v2.write.SourceTransactionListener;

// Permission to modify contents.
final class SymTransaction extends TreeSym implements TextBufferListener,
        SourceTransaction {
    /**
     * One recorded buffer change, linked to the next by next. Inserts keep their data and count 0;
     * removes keep null data and the removed length, which is how performTextEdits tells them
     * apart.
     */
    protected static class TextEdit {
        private final int offset;
        private final int count;
        private final char[] insertedData;
        private TextEdit next;
        
        {
            initFields();
        }
        
        private void initFields() {
            next = null;
        }
        
        private TextEdit(int offset, char[] insertedData) {
            super();
            this.offset = offset;
            this.count = 0;
            this.insertedData = insertedData;
        }
        
        private TextEdit(int offset, int count) {
            super();
            this.offset = offset;
            this.count = count;
            this.insertedData = null;
        }
        
    }
    
    {
        initFields();
    }
    
    private void initFields() {
        // The head is a zero-length removal, so edits can always be appended to transEditBack, and
        // begin's savepoint can point at it to mean no edits at all.
        transEditFront = new TextEdit(0, 0);
        transEditBack = transEditFront;
        // Listener arrays are replaced rather than changed in place, which lets the shared empty
        // array serve as the start value.
        listeners = SourceTransactionListener.EMPTY_ARRAY;
        symKind = 78;
    }
    
    protected TextBuffer realTextBuffer;
    protected TextBuffer copyTextBuffer;
    protected TextBuffer transTextBuffer;
    public SyntaxData transData;
    private TextEdit transEditFront;
    private TextEdit transEditBack;
    private SourceTransactionListener[] listeners;
    
    SymTransaction(FileSym fileSym, TextBuffer textBuffer) {
        super();
        // Both the file and the buffer are required; parent and file are the same FileSym.
        if (fileSym == null)
            throw new IllegalArgumentException();
        symParent = fileSym;
        symFile = fileSym;
        transData = new SyntaxData();
        if (textBuffer == null)
            throw new IllegalArgumentException("File has no text buffer");
        realTextBuffer = textBuffer;
    }
    
    public final boolean flag_saving() {
        return testSymFlag((byte) -128);
    }
    
    @Override
    public boolean hasOutstandingChanges() {
        // Pending operations added since the last build; buildSelf empties the count, so a
        // savepoint clears this.
        return transData.kidCount > 0;
    }
    
    public boolean savepointInProgress() {
        return flag_saving();
    }
    
    protected void checkSavepoint() {
        // Makes a savepoint unless one is already being built, which keeps this from re-entering
        // savepoint.
        synchronized (this) {
            if (savepointInProgress())
                return;
            savepoint();
        }
    }
    
    @Override
    public SourceSavepoint savepoint() {
        synchronized (this) {
            // The bits above the low seven mark a savepoint under way, the same bit flag_saving
            // tests; they are set on this and on the file and cleared in finally even when an
            // exception escapes.
            if ((symFlags & ~0x7f) != 0)
                panic("Savepoint already in progress");
            symFlags |= 0xffffff80;
            symFile.symFlags |= 0xffffff80;
            try {
                SymSavepoint savepoint;
                // With no pending operations, the latest existing savepoint is returned rather
                // than an empty new one.
                if (transData.kidCount == 0) {
                    savepoint = (SymSavepoint) getLastChild((byte) 77);
                } else {
                    int lastSavepoint = lastIndexOf((byte) 77);
                    savepoint = new SymSavepoint(this);
                    symFile.clearCompiledInfo();
                    savepoint.preprocessSelf(); // do modifies up to
                    // this savepoint first
                    int childCount = treeChildren.length;
                    // Children after the last savepoint are gathered into transData for the new
                    // savepoint to build from.
                    for (int i = lastSavepoint + 1; i < childCount; i++)
                        transData.addKid(treeChildren[i]);
                    savepoint.symData = transData;
                    savepoint.buildSelf();
                    savepoint.processSelf();
                    // Records the current tail of the edit chain, so a later rollback to this
                    // savepoint keeps exactly the edits made so far.
                    savepoint.lastIncludedEdit = transEditBack;
                    savepoint.symData = transData;
                    savepoint.buildSelf();
                    // After the savepoint has been built transData must be empty; then the
                    // savepoint becomes its only kid and this.buildSelf installs it as a child.
                    if (transData.kidCount > 0)
                        panic();
                    transData.addKid(savepoint);
                    buildSelf();
                    symFile.clearCompiledInfo();
                }
                return savepoint;
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            } finally {
                symFile.symFlags &= 0x7f;
                symFlags &= 0x7f;
            }
        }
    }
    
    @Override
    public void rollback(SourceSavepoint target) {
        synchronized (this) {
            SymSavepoint savepointSym = (SymSavepoint) target;
            // The target must be a child of this transaction; otherwise IllegalArgumentException.
            int savepointIndex = indexOf(savepointSym);
            if (savepointIndex == -1)
                throw new IllegalArgumentException();
            
            int count = transData.kidCount;
            Sym[] kids = transData.kids;
            // The pending operations are taken out first and undone newest first, and transData is
            // replaced so the undo cannot add to the list being walked.
            transData = new SyntaxData();
            for (int i = count - 1; i >= 0; i--) {
                SymOperation op = (SymOperation) kids[i];
                op.undoSelf();
            }
            
            int count1 = treeChildren.length;
            // Savepoints after the target are undone from the last one back; for children S0, S1,
            // S2 and target S1, only S2 is undone and the array is cut to S0, S1.
            for (int i = count1 - 1; i > savepointIndex; i--) {
                SymSavepoint savepoint = (SymSavepoint) treeChildren[i];
                savepoint.undoSelf();
            }
            transData.kidCount = 0;
            // Cuts the edit list after the target's last edit, so later edits are not replayed on
            // commit; new edits are appended from there.
            savepointSym.lastIncludedEdit.next = null;
            transEditBack = savepointSym.lastIncludedEdit;
            symFile.clearFormatInfo();
            symFile.adjustOffsets();
            Sym[] newArray = new Sym[savepointIndex + 1];
            System.arraycopy(treeChildren, 0, newArray, 0, savepointIndex + 1);
            treeChildren = newArray;
            symFile.buildSelf();
            symFile.clearCompiledInfo();
        }
    }
    
    @Override
    public void rollback() {
        // The first child is the savepoint made by begin, whose edit mark is the chain head, so
        // every recorded edit is dropped.
        rollback((SymSavepoint) treeChildren[0]);
    }
    
    @Override
    public UndoableEdit commit() {
        synchronized (this) {
            // The final savepoint and the replay share one edit on the real buffer, so the
            // returned UndoableEdit covers the whole commit.
            realTextBuffer.beginEdit();
            try {
                savepoint();
                performTextEdits(this.realTextBuffer, transEditFront);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            UndoableEdit edit = realTextBuffer.endEdit();
            close(true);
            symFile.notify(this);
            return edit;
        }
    }
    
    @Override
    public void abort() {
        // Rollback errors of these types are printed and the transaction is closed anyway,
        // unlocking the real buffer.
        try {
            rollback();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        close(false);
    }
    
    @Override
    protected TextBuffer getTextBuffer() {
        // The scratch copy while the transaction is open, null after close.
        return transTextBuffer;
    }
    
    @Override
    public Collection getChanges() {
        return InternalConstants.kEmptyList;
    }
    
    @Override
    public Collection getChanges(SourceSavepoint from, SourceSavepoint to) {
        return InternalConstants.kEmptyList;
    }
    
    protected void begin() {
        // The write lock taken here is released only in close, so every begin must end in commit
        // or abort.
        realTextBuffer.writeLock();
        copyTextBuffer = acquireTextBuffer();
        char[] chars = realTextBuffer.getChars(0, realTextBuffer.getLength());
        copyTextBuffer.insert(0, chars);
        copyTextBuffer.addTextBufferListener(this);
        transTextBuffer = copyTextBuffer;
        // The first savepoint marks the state before any change and is the target of rollback().
        SymSavepoint savepoint = new SymSavepoint(this);
        savepoint.lastIncludedEdit = transEditBack;
        treeChildren = new Sym[] { savepoint };
    }
    
    private void close(boolean commit) {
        // Only the file's current transaction may close; otherwise panic.
        SymTransaction transaction = symFile.getTransactionSym();
        if (transaction != this)
            panic();
        transTextBuffer = null;
        // The listener is detached before the copy is released so later changes to that buffer are
        // not recorded here.
        copyTextBuffer.removeTextBufferListener(this);
        releaseTextBuffer(copyTextBuffer);
        copyTextBuffer = null;
        realTextBuffer.writeUnlock();
        symFile.closeTransaction();
        // Listeners hear of the close newest first with the commit flag, then the list is emptied.
        int count = listeners.length;
        for (int i = count - 1; i >= 0; i--)
            listeners[i].closeUpdate(this, commit);
        listeners = SourceTransactionListener.EMPTY_ARRAY;
    }
    
    protected SymOperation newOperation(byte op) {
        synchronized (this) {
            SymOperation operation = new SymOperation(this, op);
            // Pending operations live in transData until savepoint groups them or rollback undoes
            // them.
            transData.addKid(operation);
            return operation;
        }
    }
    
    protected void notifyOperation(SymOperation op) {
        synchronized (this) {
            int count = listeners.length;
            // Each listener gets changeUpdate with null; the operation itself is not passed on.
            for (int i = count - 1; i >= 0; i--)
                listeners[i].changeUpdate(this, null);
        }
    }
    
    @Override
    public void buildSelf() {
        // transData becomes the build input, and its count is reset afterwards so the same
        // operations are not built twice.
        symData = transData;
        super.buildSelf();
        transData.kidCount = 0;
    }
    
    private int findListener(SourceTransactionListener listener) {
        int count = listeners.length;
        // Compares by identity, so equal but distinct listeners count as different.
        for (int i = 0; i < count; i++)
            if (listeners[i] == listener)
                return i;
        return -1;
    }
    
    @Override
    public void addListener(SourceTransactionListener listener) {
        synchronized (this) {
            // A listener already present is not added again.
            int index = findListener(listener);
            if (index != -1)
                return;
            int count = listeners.length;
            SourceTransactionListener[] newArray =
                    new SourceTransactionListener[count + 1];
            if (count > 0)
                System.arraycopy(listeners, 0, newArray, 0, count);
            newArray[count] = listener;
            listeners = newArray;
        }
    }
    
    @Override
    public void removeListener(SourceTransactionListener listener) {
        synchronized (this) {
            int index = findListener(listener);
            if (index == -1)
                return;
            int count = listeners.length;
            // Example of the copy below: three listeners, removing index 1, copies index 0 and
            // then index 2 into slot 1.
            if (count == 1)
                listeners = SourceTransactionListener.EMPTY_ARRAY;
            else {
                SourceTransactionListener[] newArray =
                        new SourceTransactionListener[count - 1];
                if (index != 0)
                    System.arraycopy(listeners, 0, newArray, 0, index);
                if (index != count - 1)
                    System.arraycopy(listeners, index + 1, newArray, index,
                            count - 1 - index);
                listeners = newArray;
            }
        }
    }
    
    @Override
    public void insertUpdate(TextBuffer buffer, int offset, int count,
            char[] data) {
        // Called by the copy buffer since begin registered this; the count argument is not kept
        // for inserts.
        TextEdit edit = new TextEdit(offset, data);
        transEditBack.next = edit;
        transEditBack = edit;
    }
    
    @Override
    public void removeUpdate(TextBuffer buffer, int offset, int count,
            char[] data) {
        // The removed characters are not kept, only offset and length, which is all replay needs.
        TextEdit edit = new TextEdit(offset, count);
        transEditBack.next = edit;
        transEditBack = edit;
    }
    
    @Override
    public void attributeUpdate(TextBuffer buffer, int attribute) { // ignore
        // for
        // now
    }
    
    private static void performTextEdits(TextBuffer textBuffer, TextEdit front) {
        // Edits are replayed in the order they happened, so each offset refers to the text as left
        // by the edits before it.
        for (TextEdit te = front; te != null; te = te.next) {
            if (te.insertedData != null)
                textBuffer.insert(te.offset, te.insertedData);
            else
                textBuffer.remove(te.offset, te.count);
        }
    }
}
