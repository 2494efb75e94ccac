/*
 * Models the description text of a doc comment or tag as a tree of doc elements. It searches the
 * inline tags gathered recursively by DocSym.getInlineTags for ones matching a tag name or a
 * reference. Each finder checks its argument, walks that collection in order and returns a new
 * list, which is empty when nothing matches. isBlank is true only when every child reports blank,
 * so a description with no children counts as blank.
 */
package oracle.javatools.parser.java.v2.internal.symbol.doc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.doc.SourceDocDescription;
import oracle.javatools.parser.java.v2.model.doc.SourceDocElement;

/**
 * Holds the description text of a documentation comment or tag.
 */
public class DocDescriptionSym extends DocSym implements SourceDocDescription {

	@Override
	public boolean isBlank() {
		for (Object el : getChildren()) {
			if (!((SourceDocElement) el).isBlank()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public Collection findTags(String name) {
		// Null or empty names are rejected rather than being allowed to match tags whose name is
		// empty, since DocTagSym.getName returns "" for a tag with no name child.
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("name null or empty");
		}

		List list = new ArrayList<Sym>();

		for (Iterator it = getInlineTags().iterator(); it.hasNext();) {
			// The cast assumes every element from getInlineTags is a DocInlineTagSym; any other
			// type would throw ClassCastException here.
			DocInlineTagSym tag = (DocInlineTagSym) it.next();

			if (name.equals(tag.getName())) {
				list.add(tag);
			}
		}

		return list;
	}

	@Override
	public Collection findReferenceTags() {
		List list = new ArrayList<Sym>();

		for (Iterator it = getInlineTags().iterator(); it.hasNext();) {
			DocInlineTagSym tag = (DocInlineTagSym) it.next();

			if (tag.isReference()) {
				list.add(tag);
			}
		}

		return list;
	}

	@Override
	public Collection findReferenceTags(String referenceName) {
		if (referenceName == null || referenceName.length() == 0) {
			throw new IllegalArgumentException("referenceName null or empty");
		}

		List list = new ArrayList<Sym>();

		for (Iterator it = getInlineTags().iterator(); it.hasNext();) {
			DocInlineTagSym tag = (DocInlineTagSym) it.next();

			// Matches only when the tag's reference normalizes to exactly referenceName, e.g.
			// "List#add(int,Object)" with no spaces; tags that have no reference never match.
			if (tag.isReference(referenceName)) {
				list.add(tag);
			}
		}

		return list;
	}

	/*****************************************************************************
	 * Internals
	 ****************************************************************************/

	static final DocDescriptionSym[] EMPTY_ARRAY = new DocDescriptionSym[0];

	@Override
	protected boolean isValidChild(Sym child, byte targetSymKind) {
		// Children of kind 69 are accepted in addition to whatever the superclass allows.
		switch (child.symKind) {
		case 69:
			return true;
		}
		return super.isValidChild(child, targetSymKind);
	}

	@Override
	protected void printSelf(FormatDriver out) {
		out.print(this);
	}

	@Override
	void appendDocText(StringBuffer buf) {
		int len = buf.length();
		// A space is added only when the buffer is non-empty and does not already end in one, so
		// "See" followed by a description "text" gives "See text", while an empty buffer gets no
		// leading space.
		if (len > 0 && buf.charAt(len - 1) != ' ') {
			buf.append(' ');
		}
		super.appendDocText(buf);
	}

} // END: class DocDescriptionSym
