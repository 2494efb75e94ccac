package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;

import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.format.DamageCalculation;
import oracle.javatools.parser.java.v2.internal.format.Emitter;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.parser.SyntaxData;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;
import oracle.javatools.parser.java.v2.internal.util.TokenMap;
import oracle.javatools.parser.java.v2.write.SourceSavepoint;

/**
 * A savepoint of a transaction. Its children are the operations made
 * since the previous savepoint; processing it writes their text into the
 * transaction's buffer, and undoing it reverts both text and tree.
 */
public final class SymSavepoint extends TreeSym implements SourceSavepoint
{
  /** The last text edit of the transaction included in this savepoint. */
  public SymTransaction.TextEdit lastIncludedEdit;

  private final SymTransaction savepointTransaction;

  /** Undoable edits made on the transaction's buffer, in order. */
  private final ArrayList savepointEdits;

  public SymSavepoint(SymTransaction transaction)
  {
    savepointTransaction = transaction;
    savepointEdits = new ArrayList();
    symKind = 77;
    symFile = transaction.symFile;
  }

  /**
   * Adopts the pending operations as children; the pending list is
   * emptied.
   */
  public void buildSelf()
  {
    // Read before super.buildSelf, which drops SyntaxData and leaves symData null.
    SyntaxData pending = hasSyntaxData() ? (SyntaxData) symData : null;
    super.buildSelf();
    if(pending != null)
      pending.kidCount = 0;
  }

  /**
   * Marks the nodes the pending operations touch, before they are processed.
   */
  public void preprocessSelf()
  {
    SyntaxData pending = savepointTransaction.transData;
    int count = pending.kidCount;
    SymOperation[] ops = new SymOperation[count];
    // Exactly kidCount entries are copied, so slots past the count are not passed on.
    System.arraycopy(pending.kids, 0, ops, 0, count);
    DamageCalculation.preprocess(ops);
  }

  /**
   * Writes the changes of the operations into the transaction's text
   * buffer: the file is printed and parsed again, DamageCalculation gives
   * the regions that differ, aligned through a TokenMap, and the formatter
   * writes each region; then the tree's offsets are brought in line with
   * the new text.
   */
  public void processSelf()
  {
    TextBuffer textBuffer = savepointTransaction.getTextBuffer();
    // Without a buffer nothing is written and the tree's offsets are left as they are.
    if(textBuffer == null)
      return;
    ArrayList list = new ArrayList();
    boolean reformat = false;
    for(int i = 0; i < treeChildren.length; i++)
    {
      if(treeChildren[i] instanceof SymOperation)
      {
        list.add(treeChildren[i]);
        // Kinds 6 and 7 ask for a reformat. The regular emitter is then used instead of the one
        // that reuses saved text.
        reformat |= ((SymOperation) treeChildren[i]).opKind >= 6;
      }
    }
    // Only operation children count. A savepoint without any writes nothing.
    if(list.isEmpty())
      return;
    SymOperation[] ops = (SymOperation[]) list.toArray(new SymOperation[list.size()]);
    Emitter emitter = reformat ? Emitter.createRegularEmitter() : Emitter.createSavedTextEmitter();
    TextBuffer formatted = TextBufferFactory.createArrayTextBuffer();
    formatted.insert(0, FormatDriver.format(symFile, emitter).toCharArray());
    FileSym parsed = (FileSym) JavaParser.parse(formatted, symFile.j2se);
    // Every node is linked to its counterpart in the freshly parsed tree before the damage is
    // calculated.
    symFile.mapSelf(parsed);
    FormatRegion[] regions = DamageCalculation.process(ops, new TokenMap(symFile, parsed));
    // Regions are written from last to first. With regions in ascending order, a write never
    // shifts a region not yet written.
    for(int i = regions.length - 1; i >= 0; i--)
      savepointEdits.addAll(FormatDriver.reformat(symFile, regions[i], textBuffer,
                                                  formatted, parsed.tokens, reformat));
    // Offsets are realigned only once, after all regions are written.
    symFile.adjustOffsets();
  }

  /**
   * Reverts the text edits and the operations of this savepoint.
   */
  public void undoSelf()
  {
    // Edits are undone newest first, and each only if it can still be undone.
    for(int i = savepointEdits.size() - 1; i >= 0; i--)
    {
      UndoableEdit edit = (UndoableEdit) savepointEdits.get(i);
      if(edit != null && edit.canUndo())
        edit.undo();
    }
    // Emptied so the same text edits are not undone again by a later call.
    savepointEdits.clear();
    // Tree operations are undone after the text, also newest first. Undoing them records no new
    // operation.
    for(int i = treeChildren.length - 1; i >= 0; i--)
    {
      Sym s = treeChildren[i];
      if(s instanceof SymOperation)
        ((SymOperation) s).undoSelf();
    }
  }
}
