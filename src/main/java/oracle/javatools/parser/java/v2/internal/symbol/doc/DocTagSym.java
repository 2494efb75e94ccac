/*
 * Holds the logic shared by block and inline doc tags. The name comes from the tag-name child, the
 * argument text from the remaining children, and the classification from the numeric tagCode.
 * Reference queries check the classification first and then read the first or last reference
 * child. So a tag outside those kinds yields null even if it holds a reference child.
 */
package oracle.javatools.parser.java.v2.internal.symbol.doc;

import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.doc.SourceDocReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTag;

/**
 * Intermediate parent to the doc block and inline tag symbol types.
 *
 */
public abstract class DocTagSym extends DocSym implements SourceDocTag {

	@Override
	public String getName() {
		// A tag without a name child reports "" rather than null.
		DocTagNameSym nameSym = getTagNameSym();
		if (nameSym != null) {
			return nameSym.getText();
		}
		return "";
	}

	/** {@link #getName()}. */
	public DocTagNameSym getTagNameSym() {
		return (DocTagNameSym) getChild((byte) 68);
	}

	@Override
	public String getArgumentText() {
		int childNum = treeChildren.length;
		if (childNum == 0) {
			return "";
		}

		int i = 0;
		// skip the tag name, if present
		if (treeChildren[i].symKind == 68) {
			i++;
		}

		StringBuffer buf = new StringBuffer();
		for (/*already done */; i < childNum; i++) {
			DocSym child = (DocSym) treeChildren[i];
			child.appendDocText(buf);
		}
		return buf.toString();
	}

	@Override
	public boolean isStandard() {
		// Every code other than 201 counts as standard.
		return (tagCode != 201);
	}

	@Override
	public boolean isException() {
		return ((tagCode == 205) || (tagCode == 213));
	}

	@Override
	public boolean isParameter() {
		return (tagCode == 207);
	}

	@Override
	public boolean isReference() {
		switch (tagCode) {
		case 206:
			return true;
		case 209:
			// Code 209 counts as a reference only with a kind-67 child, and 218 only when it has
			// more than one child.
			return (getChild((byte) 67) != null);
		case 216:
			return true;
		case 218:
			return (getChildren().size() > 1); // more than name children
		}
		return false;
	}

	@Override
	public boolean isReference(String referenceName) {
		// referenceName must be non-null once a reference exists, or equals throws;
		// DocDescriptionSym rejects null before calling.
		SourceDocReference ref = getReference();
		if (ref == null) {
			return false;
		}
		String refTxt = ref.getNormalizedText();
		return referenceName.equals(refTxt);
	}

	@Override
	public SourceDocReference getReference() {
		if (isException() || isParameter() || isReference()) {
			return getReferenceSym();
		}
		return null;
	}

	/** {@link #getReference()}. */
	private DocReferenceSym getReferenceSym() {
		return (DocReferenceSym) getChild((byte) 67);
	}

	@Override
	public String getReferenceText() {
		if (isException() || isParameter() || isReference()) {
			DocReferenceSym ref = getReferenceSym();
			// A qualifying tag with no reference child gives "", but a non-qualifying tag gives
			// null, so callers can tell the two cases apart.
			if (ref == null) {
				return "";
			}
			return ref.getNormalizedText();
		}
		return null;
	}

	@Override
	public boolean isSerial() {
		return ((tagCode == 217) || (tagCode == 210));
	}

	@Override
	public boolean isSerialField() {
		return (tagCode == 211);
	}

	@Override
	public SourceDocReference getFieldNameReference() {
		if (!isSerialField()) {
			return null;
		}
		return getReferenceSym();
	}

	@Override
	public SourceDocReference getFieldTypeReference() {
		if (!isSerialField()) {
			return null;
		}
		// The name reference is the first kind-67 child and the type reference is the last, so a
		// serial-field tag with a single reference returns the same symbol for both.
		return (DocReferenceSym) getLastChild((byte) 67);
	}

	/*****************************************************************************
	 * Internals
	 ****************************************************************************/

	static final DocTagSym[] EMPTY_ARRAY = new DocTagSym[0];

	/**
	 * The numeric tag kind that every is* predicate compares against fixed codes.
	 */
	public short tagCode;

	@Override
	protected boolean isValidChild(Sym child, byte targetSymKind) {
		switch (child.symKind) {
		// Kind 65 (description), 67 (reference) and 68 (tag name), matching the getters that read
		// those slots, are accepted on top of the superclass rules.
		case 65:
			/*FALLTHRU*/
		case 67:
			/*FALLTHRU*/
		case 68:
			return true;
		}
		return super.isValidChild(child, targetSymKind);
	}

} // END: class DocTagSym
