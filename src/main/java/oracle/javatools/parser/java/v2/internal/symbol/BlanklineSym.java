package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourceLexicalBlankline;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * BlanklineSym corresponds to a blank line, a lexical sequence of two EOL
 * sequences with only whitespace in-between. A blank line may actually be
 * composed of more than two EOL sequences with only whitespace in-between.
 * 
 */
public final class BlanklineSym extends WhitespaceSym implements SourceLexicalBlankline {
	void initialize() {
		// -1 means the count of following blank lines has not been computed yet. Once computed, it
		// stays cached; nothing here resets it.
		blanklineFollowing = -1;
		tokenValue = 5;
		tokenText = "\n";
	}

	/**
	 * This is a byte. A run of more than 127 following blank lines wraps negative, and
	 * getLineNumber then reports -1.
	 */
	public byte blanklineFollowing;

	private byte getFollowingCount() {
		if (blanklineFollowing == -1) {
			blanklineFollowing = 0;
			/*
			 * Blank lines are only counted among the siblings of an enclosing
			 * TreeSym; following blank lines sharing this start offset are
			 * counted.
			 */
			Sym parent = symParent;
			if (parent instanceof TreeSym) {
				int thisStart = symStart;
				TreeSym tree = (TreeSym) parent;
				int pos = tree.indexOf(this);
				// Consecutive blank lines share one symStart. The scan counts later blank-line
				// siblings until the start changes, so each line in the run maps to a distinct
				// line number.
				while ((pos = tree.indexOf((byte) 71, pos + 1)) != -1) {
					Sym s = tree.getNthChild(pos);
					if (s.symStart == thisStart) {
						blanklineFollowing++;
					} else {
						break;
					}
				}
			}
		}
		return blanklineFollowing;
	}

	/**
	 * Returns the zero-based index of the line which is a blank line, given the
	 * fact that blank lines cannot begin with an EOL sequence.
	 * 
	 * @return the zero-based index of the line which is a blank line.
	 * @see oracle.javatools.parser.java.v2.model.SourceFilePosition#getLineNumber()
	 */
	public final int getLineNumber() {
		LineMap lines = symFile.getLineMap();
		if (lines != null)
			return getLineNumber(lines);
		return -1;
	}

	private int getLineNumber(LineMap lines) {
		int offset = super.getStartOffset();
		if (offset < 0)
			return -1;
		if (offset == 0)
			panic("The Sym after a blank line has a zero start offset?");
		byte postEOL = getFollowingCount();
		if (postEOL >= 0) {
			int lineNum = lines.getLineFromOffset(offset);
			// For example, if the start offset is on line 10 and two blank lines follow with the
			// same start, this blank line is 10 - (1 + 2) = 7.
			return lineNum - (1 + postEOL);
		}
		return -1;
	}

	public int getStartOffset() {
		LineMap lines = symFile.getLineMap();
		if (lines != null) {
			int index = getLineNumber(lines);
			if (index != -1)
				return lines.getLineStartOffset(index);
		}
		return super.getStartOffset();
	}

	public int getEndOffset() {
		LineMap lines = symFile.getLineMap();
		if (lines != null) {
			int index = getLineNumber(lines);
			if (index != -1)
				return lines.getLineEndOffset(index);
		}
		return super.getEndOffset();
	}

	public void setText(String nuText) {
		unsupported("May not change text of a blank line.");
	}

	protected int indexSelf(Sym[] lineData, int startKidIndex, TokenArray tokens) {
		/*
		 * A blank line adds no entry to the index.
		 */
		return startKidIndex;
	}

	protected Sym cloneSelfImpl(FileSym symFile) {
		// Only the kind is copied. The clone's constructor resets the cached following count, so
		// it is recomputed in the new tree.
		return SymFactory.createNode(symFile, symKind);
	}

	protected void printSelf(FormatDriver fd) {
		fd.print(this);
	}

	public BlanklineSym() {
		initialize();
	}
}
