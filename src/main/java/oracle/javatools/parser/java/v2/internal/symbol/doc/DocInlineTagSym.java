/*
 * Marks a doc tag as inline, the kind that sits inside a description: isBlock is false and
 * isInline is true. DocDescriptionSym's tag finders cast every inline tag they collect to this
 * class, and printing hands the symbol to the FormatDriver.
 */
package oracle.javatools.parser.java.v2.internal.symbol.doc;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.doc.SourceDocInlineTag;

/**
 * Represents an inline documentation tag.
 * 
 */
public class DocInlineTagSym extends DocTagSym implements SourceDocInlineTag {

	@Override
	public boolean isBlock() {
		return false;
	}

	@Override
	public boolean isInline() {
		return true;
	}

	/*****************************************************************************
	 * Internals
	 ****************************************************************************/

	@Override
	protected void printSelf(FormatDriver out) {
		out.print(this);
	}

} // END: class DocInlineTagSym
