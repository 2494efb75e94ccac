package oracle.javatools.parser.java.v2.internal.symbol;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.internal.format.DamageCalculation;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.parser.SyntaxData;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;
import oracle.javatools.parser.java.v2.util.OffsetPair;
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
    System.arraycopy(pending.kids, 0, ops, 0, count);
    DamageCalculation.preprocess(ops);
  }

  /**
   * Writes the changes of the operations into the transaction's text
   * buffer and brings the tree's offsets in line with the new text.
   */
  public void processSelf()
  {
    TextBuffer textBuffer = savepointTransaction.getTextBuffer();
    if(textBuffer == null)
      return;
    ArrayList edits = new ArrayList();
    int kc = treeChildren.length;
    for(int i = 0; i < kc; i++)
    {
      Sym s = treeChildren[i];
      if(s instanceof SymOperation)
        collectEdits((SymOperation) s, textBuffer, edits);
    }
    if(!edits.isEmpty())
    {
      applyEdits(edits, textBuffer);
      symFile.adjustOffsets();
    }
    // reformats run on the text the other operations left
    for(int i = 0; i < kc; i++)
    {
      Sym s = treeChildren[i];
      if(!(s instanceof SymOperation))
        continue;
      SymOperation op = (SymOperation) s;
      FormatRegion region = null;
      if(op.opKind == 7)
        region = (FormatRegion) op.getBinding(6);
      else if(op.opKind == 6 && isPlaced(op.opTarget))
        region = new FormatRegion(OffsetPair.createFromStartAndEnd(op.opTarget.symStart, op.opTarget.symEnd),
                                  OffsetPair.createFromStartAndEnd(op.opTarget.symStart, op.opTarget.symEnd));
      if(region == null)
        continue;
      List done = FormatDriver.reformat(symFile, region, textBuffer);
      if(!done.isEmpty())
      {
        savepointEdits.addAll(done);
        symFile.adjustOffsets();
      }
    }
  }

  private void applyEdits(ArrayList edits, TextBuffer textBuffer)
  {
    // Later offsets first, so earlier offsets stay valid
    Collections.sort(edits, new Comparator()
      {
        public int compare(Object a, Object b)
        {
          Edit ea = (Edit) a;
          Edit eb = (Edit) b;
          if(ea.start != eb.start)
            return eb.start - ea.start;
          return eb.order - ea.order;
        }
      });
    for(int i = 0, n = edits.size(); i < n; i++)
    {
      Edit e = (Edit) edits.get(i);
      if(e.end > e.start)
        savepointEdits.add(textBuffer.remove(e.start, e.end - e.start));
      if(e.text.length() > 0)
        savepointEdits.add(textBuffer.insert(e.start, e.text.toCharArray()));
    }
  }

  /**
   * Reverts the text edits and the operations of this savepoint.
   */
  public void undoSelf()
  {
    for(int i = savepointEdits.size() - 1; i >= 0; i--)
    {
      UndoableEdit edit = (UndoableEdit) savepointEdits.get(i);
      if(edit != null && edit.canUndo())
        edit.undo();
    }
    savepointEdits.clear();
    for(int i = treeChildren.length - 1; i >= 0; i--)
    {
      Sym s = treeChildren[i];
      if(s instanceof SymOperation)
        ((SymOperation) s).undoSelf();
    }
  }

  //// Text of the operations ////

  private static final class Edit
  {
    final int start;
    final int end;
    final String text;
    /** Among edits at one offset, the text of a higher order goes after. */
    int order;

    Edit(int start, int end, String text)
    {
      this.start = start;
      this.end = end;
      this.text = text;
    }
  }

  private static boolean isPlaced(Sym s)
  {
    return s != null && s.symStart >= 0 && s.getStartOffset() >= 0;
  }

  private void collectEdits(SymOperation op, TextBuffer tb, ArrayList edits)
  {
    switch(op.opKind)
    {
      case 1:
        if(isPlaced(op.opParent) || op.opParent instanceof RootSym)
        {
          int count = edits.size();
          insertEdit(op.opParent, op.opNewSym, tb, edits);
          if(edits.size() > count)
            ((Edit) edits.get(count)).order = op.opParent.indexOf(op.opNewSym);
        }
        break;
      case 2:
        if(isPlaced(op.opTarget) && !isRemoved(op.opParent))
          edits.add(new Edit(op.opTarget.getStartOffset(), op.opTarget.getEndOffset(),
                             render(op.opNewSym, "")));
        break;
      case 3:
        if(isPlaced(op.opTarget) && !isRemoved(op.opParent))
          removeEdit(op.opTarget, op.opParent, tb, edits);
        break;
      case 4:
        if(isPlaced(op.opTarget) && !isRemoved(op.opTarget) && op.opTarget instanceof ObjectSym)
          modifiersEdit((ObjectSym) op.opTarget, op.opOldAccess, tb, edits);
        break;
      case 5:
        if(isPlaced(op.opTarget) && !isRemoved(op.opTarget))
        {
          String text = (op.opTarget instanceof NameSym) ?
            ((NameSym) op.opTarget).getValue() : ((LexicalSym) op.opTarget).tokenText;
          edits.add(new Edit(op.opTarget.getStartOffset(), op.opTarget.getEndOffset(), text));
        }
        break;
    }
  }

  /**
   * True when the node is no longer in its file's tree.
   */
  private static boolean isRemoved(Sym s)
  {
    for(Sym p = s; p != null; p = p.symParent)
      if(p instanceof FileSym)
        return false;
    return true;
  }

  private void insertEdit(TreeSym parent, Sym child, TextBuffer tb, ArrayList edits)
  {
    if(isRemoved(child))
      return;
    Sym[] kids = parent.treeChildren;
    int idx = parent.indexOf(child);
    String sep = separator(parent);
    // after the nearest placed sibling of the same kind before it, else
    // before the nearest placed sibling after it, else after one before it
    int before = -1;
    for(int i = idx - 1; i >= 0 && before == -1; i--)
      if(isPlaced(kids[i]) && kids[i].symKind == child.symKind)
        before = i;
    for(int i = idx + 1; i < kids.length && before == -1; i++)
    {
      if(isPlaced(kids[i]) && kids[i].symKind != 71)
      {
        int start = kids[i].getStartOffset();
        if(sep.length() > 0)
          edits.add(new Edit(start, start, render(child, "") + sep + " "));
        else
        {
          int at = lineStart(tb, start);
          String indent = indentAt(tb, at);
          edits.add(new Edit(at, at, render(child, indent) + "\n"));
        }
        return;
      }
    }
    for(int i = (before != -1) ? before : idx - 1; i >= 0; i--)
    {
      if(isPlaced(kids[i]) && kids[i].symKind != 71)
      {
        int at = kids[i].getEndOffset();
        if(sep.length() > 0)
          edits.add(new Edit(at, at, sep + " " + render(child, "")));
        else
        {
          String indent = indentAt(tb, lineStart(tb, kids[i].getStartOffset()));
          edits.add(new Edit(at, at, "\n" + render(child, indent)));
        }
        return;
      }
    }
    // no placed sibling: inside the parent, before its closing token
    if(parent instanceof RootSym)
    {
      int at = tb.getLength();
      String lead = (at > 0 && tb.getChar(at - 1) != '\n') ? "\n" : "";
      edits.add(new Edit(at, at, lead + render(child, "") + "\n"));
      return;
    }
    int end = parent.getEndOffset();
    int at = end - 1;
    while(at > 0 && tb.getChar(at) != '}' && tb.getChar(at) != ')' && tb.getChar(at) != '>')
      at--;
    if(at < 0 || at < parent.getStartOffset())
      at = end;
    String outer = indentAt(tb, lineStart(tb, parent.getStartOffset()));
    if(tb.getChar(at) == '}')
    {
      String indent = outer + "  ";
      edits.add(new Edit(at, at, "\n" + render(child, indent) + "\n" + outer));
    }
    else
      edits.add(new Edit(at, at, render(child, "")));
  }

  /**
   * The text that separates list elements of the parent: a comma in
   * parameter, argument and type lists.
   */
  private static String separator(TreeSym parent)
  {
    switch(parent.symKind)
    {
      case 12:
      case 15:
      case 25:
      case 52:
        return ",";
    }
    return "";
  }

  private void removeEdit(Sym target, TreeSym parent, TextBuffer tb, ArrayList edits)
  {
    int start = target.getStartOffset();
    int end = target.getEndOffset();
    int len = tb.getLength();
    // a following comma goes with the element, else a preceding one
    int after = end;
    while(after < len && Character.isWhitespace(tb.getChar(after)))
      after++;
    if(after < len && tb.getChar(after) == ',')
      end = after + 1;
    else
    {
      int before = start - 1;
      while(before >= 0 && Character.isWhitespace(tb.getChar(before)))
        before--;
      if(before >= 0 && tb.getChar(before) == ',' && separator(parent).length() > 0)
        start = before;
    }
    // a line left blank is removed as a whole
    int ls = lineStart(tb, start);
    int le = end;
    while(le < len && (tb.getChar(le) == ' ' || tb.getChar(le) == '\t'))
      le++;
    if(indentAt(tb, ls).length() == start - ls && (le == len || tb.getChar(le) == '\n'))
    {
      start = ls;
      end = (le < len) ? le + 1 : le;
    }
    edits.add(new Edit(start, end, ""));
  }

  private static final String[] MODIFIER_words =
  {
    "public", "protected", "private", "static", "final", "abstract", "native",
    "synchronized", "transient", "volatile", "strictfp"
  };

  private static boolean isModifierWord(String s)
  {
    for(int i = 0; i < MODIFIER_words.length; i++)
      if(MODIFIER_words[i].equals(s))
        return true;
    return false;
  }

  /**
   * Replaces the modifier keywords of the declaration.
   */
  private void modifiersEdit(ObjectSym target, char oldAccess, TextBuffer tb, ArrayList edits)
  {
    oracle.javatools.parser.java.v2.scanner.TokenArray tokens = symFile.tokens;
    // the first token after the javadoc and the annotations
    int first = target.symStart;
    Sym[] kids = target.treeChildren;
    for(int i = 0; i < kids.length; i++)
    {
      Sym k = kids[i];
      if(k.symKind == 1 || k.symKind == 64 || k.symKind == 70 || k.symKind == 71)
      {
        if(k.symEnd >= first)
          first = k.symEnd + 1;
      }
      else
        break;
    }
    int last = first;
    while(last < tokens.tokenCount &&
          isModifierWord(tb.getString(tokens.tokenStarts[last],
                                      tokens.tokenEnds[last] - tokens.tokenStarts[last])))
      last++;
    int start = tokens.tokenStarts[first];
    int end = (last > first) ? tokens.tokenStarts[last] : start;
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    target.print_modifiers(pw);
    pw.flush();
    edits.add(new Edit(start, end, sw.toString()));
  }

  /**
   * The text of a node: its source text when it is placed and
   * unchanged, otherwise its printed form, indented.
   */
  private static String render(Sym s, String indent)
  {
    String text;
    if(isPlaced(s) && (s.symFormat & 1) == 0)
      text = s.getText();
    else
      text = FormatDriver.format(s).trim();
    if(indent.length() == 0)
      return indent + text;
    return indent + text.replace("\n", "\n" + indent);
  }

  private static int lineStart(TextBuffer tb, int offset)
  {
    int i = offset;
    while(i > 0 && tb.getChar(i - 1) != '\n')
      i--;
    return i;
  }

  private static String indentAt(TextBuffer tb, int lineStart)
  {
    int len = tb.getLength();
    int i = lineStart;
    while(i < len && (tb.getChar(i) == ' ' || tb.getChar(i) == '\t'))
      i++;
    return tb.getString(lineStart, i - lineStart);
  }
}
