/*
 * Holds one parsed reference from a doc tag and answers the model queries from its public fields.
 * The reference is either a class name with an optional member name and parameter type list, or a
 * parameter name. The resolved target is cached in refObject: getCompiledObject resolves only
 * while the cache is empty, and it maps the kEmptyResult sentinel to null. clearCompiledInfo and
 * cloning both leave the cache empty, so the target is looked up again on the next request.
 */
package oracle.javatools.parser.java.v2.internal.symbol.doc;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.doc.SourceDocReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTag;

/**
 * Represents a Java type reference, member reference or parameter name in a
 * documentation tag.
 * <P>
 * 
 * A type or member reference can take one of the following forms:
 * 
 * package.class package.class#field package.class#method(paramtype, ...)
 * 
 */
public class DocReferenceSym extends DocSym implements SourceDocReference {

	/**
	 * The owning tag which contains this reference
	 */
	@Override
	public SourceDocTag getOwningTag() {
		return (SourceDocTag) getParentSym();
	}

	@Override
	public String getNormalizedText() {
		// A parameter name takes precedence over the class and member, so a reference whose
		// refParameterName is "count" normalizes to just "count".
		if (refParameterName != null) {
			return refParameterName;
		}
		// With no member, the text is the class name alone, which is null when neither was set.
		if (refMemberName == null || refMemberName.length() == 0) {
			return refClassName;
		}

		StringBuffer buf = new StringBuffer();

		if (refClassName != null) {
			/* may be null; for cases like {@link #method()} */
			buf.append(refClassName);
		}

		buf.append("#");
		buf.append(refMemberName);
		// Parameters are joined with commas and no spaces. For example, class "List", member "add"
		// and parameters ["int","Object"] give "List#add(int,Object)". A null list omits the
		// parentheses, so "List#size" differs from "List#size()", which is what an empty list
		// produces.
		if (refMethodParameters != null) {
			buf.append('(');
			for (int i = 0; i < refMethodParameters.size(); i++) {
				if (i > 0) {
					buf.append(',');
				}
				buf.append((String) refMethodParameters.get(i));
			}
			buf.append(')');
		}

		return buf.toString();
	}

	@Override
	public String getClassName() {
		return refClassName;
	}

	@Override
	public String getMemberName() {
		return refMemberName;
	}

	/**
	 * Returns the type names of the referenced method's parameters.
	 */
	@Override
	public Collection getMethodParameterTypeNames() {
		// A null list means no parentheses were written; the non-null list is returned as a
		// read-only view, so callers cannot change refMethodParameters through it.
		if (refMethodParameters == null) {
			return InternalConstants.kEmptyList;
		}

		return Collections.unmodifiableList(refMethodParameters);
	}

	@Override
	public String getParameterName() {
		return refParameterName;
	}

	@Override
	public JavaHasType getResolvedObject() {
		// Null when unresolved or when resolution stored kEmptyResult; otherwise the cast assumes
		// the compiler's result is a JavaHasType.
		return (JavaHasType) getCompiledObject();
	}

	@Override
	public SourceLocalVariable getResolvedParameter() {
		// Only a parameter-name reference can resolve to a local variable; getResolvedMember is
		// the mirror case and returns null for these.
		if (refParameterName == null) {
			return null;
		}

		JavaElement resolvedObject = getCompiledObject();
		if (resolvedObject instanceof SourceLocalVariable) {
			return (SourceLocalVariable) resolvedObject;
		} else {
			return null;
		}
	}

	@Override
	public JavaMember getResolvedMember() {
		if (refParameterName != null) {
			return null;
		}

		JavaElement resolvedObject = getCompiledObject();
		if (resolvedObject instanceof JavaMember) {
			return (JavaMember) resolvedObject;
		} else {
			return null;
		}
	}

	/*****************************************************************************
	 * Internals
	 ****************************************************************************/

	/* returned if resolution was attempted and found no known symbol */
	protected static final JavaHasType kEmptyResult = CompilerDriver.kEmptyResult;

	public static final DocReferenceSym[] EMPTY_ARRAY = new DocReferenceSym[0];

	/*****************************************************************************
	 * These items correspond to what is modeled in the interface
	 ****************************************************************************/
	public String refClassName;
	public String refMemberName;
	public List refMethodParameters;
	public String refParameterName;

	/**
	 * Resolution cache: null means not yet resolved, and kEmptyResult means resolution was tried
	 * and found nothing.
	 */
	public JavaHasType refObject;

	@Override
	public Sym cloneSelf(FileSym fileSymbol) {
		DocReferenceSym clone = (DocReferenceSym) super.cloneSelf(fileSymbol);

		/*
		 * NOTE: refObject is not copied; it is resolved again on demand.
		 */

		clone.refClassName = refClassName;
		clone.refMemberName = refMemberName;
		// A null parameter list stays null on the clone; otherwise the clone gets the result of
		// mutableCopy instead of sharing the list by assignment.
		if (refMethodParameters != null) {
			clone.refMethodParameters = mutableCopy(refMethodParameters);
		}
		clone.refParameterName = refParameterName;

		return clone;
	}

	@Override
	protected boolean isValidChild(Sym child, byte targetSymKind) {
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
	public JavaElement getCompiledObject() {
		// Resolution runs only while the cache is null; after a lookup stored kEmptyResult, later
		// calls return null without resolving again.
		if (refObject == null) {
			resolve();
		}
		if (refObject == kEmptyResult) {
			return null;
		}
		return refObject;
	}

	@Override
	public void clearCompiledInfo() {
		super.clearCompiledInfo();

		// Emptying the cache makes the next getCompiledObject resolve again.
		refObject = null;
	}

	@Override
	protected JavaElement resolveImpl(CompilerDriver compiler) {
		if (refObject == null) {
			// If the compiler throws IllegalStateException, the trace is printed and refObject
			// stays null, so null is returned and a later call will try again.
			try {
				refObject = (JavaHasType) compiler.resolve(this);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		return refObject;
	}

	@Override
	void appendDocText(StringBuffer buf) {
		int len = buf.length();
		// Same spacing rule as descriptions, so a reference's text is set off from the tag text
		// before it by a single space.
		if (len > 0 && buf.charAt(len - 1) != ' ') {
			buf.append(' ');
		}
		super.appendDocText(buf);
	}

} // END: class DocReferenceSym
