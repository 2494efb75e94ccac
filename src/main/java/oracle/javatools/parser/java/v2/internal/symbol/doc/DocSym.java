package oracle.javatools.parser.java.v2.internal.symbol.doc;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.doc.SourceDocComment;
import oracle.javatools.parser.java.v2.model.doc.SourceDocDescription;
import oracle.javatools.parser.java.v2.model.doc.SourceDocElement;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * Intermediate class for doc-related symbols. (See {@link SourceDocElement}.)
 * <P>
 * Hierarchy:
 * <UL>
 * <LI>DocCommentSym - contains description and tag symbols</LI>
 * 	 <UL>
 * 		 <LI>DocDescriptionSym - contains source text (e.g., in comment) and
 * tags</LI>
 * 		 <LI>DocTagSym - contained by description or by comment</LI>
 * 			 <UL>
 * 				<LI>DocInlineTagSym - appears in description</LI>
 * 				<LI>DocBlockTagSym - appears in comment outside of description</LI>
 * 				<LI>DocReferenceSym - appears in any tag</LI>
 * 		 	</UL>
 * 	 </UL>
 * </UL>
 */
public class DocSym extends TreeSym implements SourceDocElement {

	/**
	 * The owning doc comment reports absolute tree offsets, and nested elements store offsets
	 * relative to it. For example, docStart 5 inside a comment starting at 100 gives 105. -1 means
	 * unknown: an unknown own start falls back to the comment's start, and an unknown comment
	 * start leaves the relative value as it is.
	 */
	@Override
	public int getStartOffset() {
		if (docOwning == this) {
			return super.getStartOffset();
		}
		int rv = docStart;
		// Without an owning comment the stored relative value is returned unchanged.
		if (docOwning == null) {
			return rv;
		}
		int parentOffset = docOwning.getStartOffset();
		if (docStart == -1) {
			return parentOffset;
		} else if (parentOffset == -1) {
			return rv;
		}
		rv = parentOffset + rv;
		return rv;
	}

	@Override
	public int getEndOffset() {
		if (docOwning == this) {
			return super.getEndOffset();
		}
		int rv = docEnd;
		// An unknown end collapses the element to its start, giving zero length.
		if (docEnd == -1) {
			return getStartOffset();
		} else if (docOwning == null) {
			return rv;
		}
		int parentOffset = docOwning.getStartOffset();
		if (parentOffset == -1) {
			return rv;
		}

		rv = parentOffset + rv;
		return rv;
	}

	/** Internal access to the in-flag. */
	public final boolean flag_newlineEnd() {
		return testSymFlag((byte) -128);
	}

	@Override
	public SourceMember getOwningMember() {
		return (SourceMember) getOwningMemberSym();
	}

	@Override
	public SourceDocComment getOwningDocComment() {
		return getOwningDocCommentSym();
	}

	/** {@link #getOwningDocComment()}. */
	public final DocCommentSym getOwningDocCommentSym() {
		return docOwning;
	}

	@Override
	public final SourceDocDescription getDescription() {
		return getDescriptionSym();
	}

	@Override
	public final void setDescription(SourceDocDescription description) {
		setDescriptionSym((DocDescriptionSym) description);
	}

	/** {@link #getDescription()}. */
	public final DocDescriptionSym getDescriptionSym() {
		return (DocDescriptionSym) getChild((byte) 65);
	}

	/** {@link #setDescription(SourceDocDescription)}. */
	public final void setDescriptionSym(DocDescriptionSym docDescription) {
		setSym((byte) 65, docDescription);
	}

	@Override
	public String getDocText() {
		StringBuffer buf = new StringBuffer();
		appendDocText(buf);
		return buf.toString();
	}

	/**
	 * Appends the normalized text or text representation of this item.
	 * Note that child elements' normalized text is included, and the text is
	 * NOT separated by any whitespace. Thus, concatenation
	 * of separate elements may need to consider the position of whitespace in
	 * the resulting text.
	 */
	void appendDocText(StringBuffer buf) {
		List children = getChildren();
		// A leaf contributes its own source text. An element with children contributes only the
		// children's doc text, so its own text is not added as well.
		if (!children.isEmpty()) {
			for (Iterator it = children.iterator(); it.hasNext();) {
				SourceDocElement child = (SourceDocElement) it.next();
				buf.append(child.getDocText());
			}
		} else {
			buf.append(getText());
		}
	}

	/**
	 * Returns a collection of all inline tags, regardless of parent
	 * relationship.
	 * 
	 * @return A {@link java.util.Collection Collection} of inline tag
	 *         instances.
	 */
	@Override
	public Collection getInlineTags() {
		return getChildrenRecursive((byte) 66);
	}

	/**
	 * Returns a collection of all references, regardless of parent
	 * relationship.
	 * 
	 * @return A {@link java.util.Collection Collection} of
	 *         {@link DocReferenceSym} instances.
	 */
	@Override
	public Collection getReferences() {
		return getChildrenRecursive((byte) 67);
	}

	/*****************************************************************************
	 * Clone
	 ****************************************************************************/

	@Override
	public boolean isBlank() {
		return false;
	}

	@Override
	protected int indexSelf(Sym[] lookup, int sym, TokenArray tokens) {
		// Only kind 64 takes part in token indexing. Every other kind returns the incoming index
		// unchanged.
		if (symKind == 64) {
			return super.indexSelf(lookup, sym, tokens);
		}
		return sym;
	}

	@Override
	protected Sym cloneSelfImpl(FileSym fileSymbol) {
		if (symKind == 64) {
			return super.cloneSelfImpl(fileSymbol);
		}

		// Other kinds are created fresh from the factory with no parent and bound to the target
		// file.
		Sym clone = SymFactory.createDocElement(null, symKind);
		clone.symFile = fileSymbol;
		return clone;
	}

	@Override
	public Sym cloneSelf(FileSym fileSymbol) {
		DocSym clone = (DocSym) super.cloneSelf(fileSymbol);

		/*
		 * Always clear offsets since we do not clone any intra-doc offsets.
		 */
		clone.docStart = -1;
		clone.docEnd = -1;

		return clone;
	}

	@Override
	protected void adjustSelfImpl(Sym sym) {
		// Relative offsets are copied only from a doc symbol. Any other source leaves them unknown
		// (-1), which the offset getters treat as missing.
		if (sym.is((byte) 88)) {
			DocSym docSym = (DocSym) sym;
			docStart = docSym.docStart;
			docEnd = docSym.docEnd;
		} else {
			docStart = -1;
			docEnd = -1;
		}

		super.adjustSelfImpl(sym);
	}

	/*****************************************************************************
	 * Hook Up Definitions
	 ****************************************************************************/

	protected final void setOwningRecursive(DocCommentSym docOwning) {
		// Stops recursion once a node already has this owner, which assumes its descendants were
		// updated along with it. Every tree child must be a DocSym or the cast fails.
		if (this.docOwning == docOwning) {
			return; // stop if hook up occurred already
		}

		this.docOwning = docOwning;

		for (int i = 0, len = treeChildren.length; i < len; i++) {
			DocSym child = (DocSym) treeChildren[i];
			child.setOwningRecursive(docOwning);
		}
	}

	@Override
	public final void hookupChildren() {
		setOwningRecursive(docOwning);

		super.hookupChildren();
	}

	@Override
	protected final void linkChildTrigger(Sym child, byte targetSymKind) {
		/*
		 * Propagate the owning doc comment to the new child and its
		 * descendants.
		 */
		DocSym docChild = (DocSym) child;
		// The child must be a DocSym, otherwise this cast throws.
		docChild.setOwningRecursive(docOwning);

		super.linkChildTrigger(child, targetSymKind);
	}

	/** Owning doc comment, if any. */
	public DocCommentSym docOwning;

	/** Symbol-relative doc start offset. */
	public int docStart;
	/** Symbol-relative doc end offset. */
	public int docEnd;

	/*****************************************************************************
	 * Internals
	 ****************************************************************************/

	@Override
	protected void printSelf(FormatDriver out) {
		out.print(this);
	}

} // END: class DocSym
