package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.Map;

import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.QuickUnresolvedType;
import oracle.javatools.parser.java.v2.internal.compiler.AnnotateObj;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.UnresolvedType;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;

/**
 * AnnotateSym implements SourceAnnotation.
 * 
 */
public final class AnnotateSym extends TreeSym implements SourceAnnotation {
	/**
	 * Runs once, from the constructor, to set the lowest bit of symFlags before the symbol is
	 * used.
	 */
	void initialize() {
		symFlags |= 1;
	}

	/**
	 * Returns the SourceListExpression that is the complete argument list for
	 * this annotation application.
	 * 
	 * @return the SourceListExpression that is the complete argument list for
	 *         this annotation application.
	 */
	public SourceListExpression getArgumentList() {
		return getArgumentListSym();
	}

	/**
	 * Returns the ListExpr that is the complete argument list for this
	 * annotation application.
	 * 
	 * @return the ListExpr that is the complete argument list for this
	 *         annotation application.
	 */
	public ListExpr getArgumentListSym() {
		// The argument list is created on demand through createSkeletonImpl. The cast requires
		// that kind 52 always builds a ListExpr.
		return (ListExpr) getChildOrCreateSkeleton((byte) 52);
	}

	/**
	 * Returns the number of arguments of this annotation application.
	 * 
	 * @return the number of arguments of this annotation application.
	 * @see #getArgumentAt(int)
	 */
	public int getArgumentCount() {
		ListExpr e = getArgumentListSym();
		// With no argument list, the count is 0 rather than an exception.
		if (e != null)
			return e.getOperandCount();
		return 0;
	}

	/**
	 * Returns the argument at the given index.
	 * 
	 * @param i
	 *            is the index of the desired argument.
	 * @return the argument at the given index.
	 * @see #getArgumentCount()
	 */
	public SourceExpression getArgumentAt(int i) {
		ListExpr e = getArgumentListSym();
		// With no argument list this returns null for any index. Otherwise, index bounds are
		// whatever ListExpr.getOperandAt enforces.
		if (e != null)
			return e.getOperandAt(i);
		return null;
	}

	/**
	 * Returns the resolved type of this annotation. Null is returned for a
	 * non-resolved annotation.
	 * 
	 * @return the resolved type of this annotation. Null is returned for a
	 *         non-resolved annotation.
	 */
	public JavaType getResolvedType() {
		// getObj creates the compilation object on first use, so this never fails for lack of one.
		// A null result means the type is not resolved.
		return getObj().getAnnotationType();
	}

	/**
	 * Returns the resolved type of this annotation. Null is returned for a
	 * non-resolved annotation.
	 * 
	 * @return the resolved type of this annotation. Null is returned for a
	 *         non-resolved annotation.
	 */
	public JavaType getAnnotationType() {
		return getResolvedType();
	}

	/**
	 * Returns the unresolved type of this annotation. The simple name of the
	 * annotation, as written in the source text, is used to compose this type.
	 * 
	 * @return the unresolved type of this annotation. The simple name of the
	 *         annotation, as written in the source text, is used to compose
	 *         this type.
	 */
	public UnresolvedType getUnresolvedType() {
		/*
		 * An annotation without a name returns an EMPTY_UNRESOLVED_TYPE.
		 * Never return null.
		 */
		String name = getName();
		if (name.length() > 0)
			return QuickUnresolvedType.createUnresolvedType(name);
		return QuickUnresolvedType.EMPTY_UNRESOLVED_TYPE;
	}

	/**
	 * Returns a map of the components of this annotation application. The keys
	 * are String names of the components.
	 * 
	 * @return a map of the components of this annotation application. The keys
	 *         are String names of the components.
	 */
	public Map getComponents() {
		return getObj().getComponents();
	}

	/**
	 * Returns true if this annotation is an inherited annotation.
	 * 
	 * @return true if this annotation is an inherited annotation.
	 */
	public boolean isInherited() {
		return CommonUtilities.isInheritedAnnotation(this);
	}

	/**
	 * Returns the compiled JavaAnnotation associated with this element.
	 * 
	 * @see oracle.javatools.parser.java.v2.model.JavaAnnotation
	 */
	public JavaElement getCompiledObject() {
		return getObj();
	}

	/**
	 * Returns the SourceAnnotation compilation information.
	 * 
	 * @see oracle.javatools.parser.java.v2.model.JavaAnnotation
	 */
	public String printCompiledInfo() {
		JavaType t = getResolvedType();
		if (t != null)
			return "refers to " + t.getDescriptor();
		return "refers to <unknown>";
	}

	public int getElementKind() {
		return 2;
	}

	/**
	 * Returns the annotated element.
	 */
	public JavaElement getOwner() {
		Sym parent = getParentSym();
		return (parent instanceof JavaElement) ? (JavaElement) parent : null;
	}

	public SourceElement getSourceElement() {
		return this;
	}

	public boolean isFinal() {
		return false;
	}

	/**
	 * Returns the AnnotateObj compilation object of this symbol.
	 * 
	 * @return the AnnotateObj compilation object of this symbol.
	 */
	public final AnnotateObj getObj() {
		// Lazily creates and caches the AnnotateObj in symData. objSym is set before the object is
		// stored, so no caller ever sees an object without its back-link.
		if (hasObjData())
			return (AnnotateObj) symData;
		AnnotateObj obj = new AnnotateObj();
		obj.objSym = this;
		symData = obj;
		return obj;
	}

	/**
	 * Creates a skeleton Sym for the given child, on demand when an accessor
	 * requests it.
	 * 
	 * @return a skeleton Sym for the given child.
	 */
	protected Sym createSkeletonImpl(byte childKind) {
		switch (childKind) {
		case 52:
			// getArgumentListSym casts this result to ListExpr, so this kind must stay a list
			// expression.
			return SymFactory.createExpr(symFile, (byte) 26);
		default: {
			return super.createSkeletonImpl(childKind);
		}
		}
	}

	/**
	 * Carries out the creation of a newly merged skeleton of this type, along
	 * with all of its children.
	 */
	protected void setupSkeleton() {
		// Forces the argument list child to exist as soon as the skeleton is set up.
		getArgumentListSym();
	}

	/**
	 * Carries out the type compilation of this element.
	 * 
	 * @param compiler
	 *            is the CompilerDriver.
	 */
	protected JavaElement compileImpl(CompilerDriver compiler) {
		// The annotation's own type is resolved before its arguments are compiled. The compiler
		// then handles this annotation last, after every child.
		JavaElement result = resolveImpl(compiler);
		int nKids = treeChildren.length;
		for (int c = 0; c < nKids; c++) {
			treeChildren[c].compile(compiler);
		}
		compiler.compile(this);
		// Returns the resolution result, not anything produced by compiler.compile.
		return result;
	}

	/**
	 * Carries out the type resolution of this element.
	 * 
	 * @param driver
	 *            is the CompilerDriver.
	 */
	protected JavaElement resolveImpl(CompilerDriver driver) {
		return driver.resolve(this);
	}

	/**
	 * Attempts to locate a fully qualifying scope from which to resolve types.
	 * Annotations have a similar scope problem, compared to types.
	 * 
	 * @return the resolution scope containing this element.
	 */
	public Sym getScope() {
		Sym s = super.getScope();
		if (s.is((byte) 79)) {
			/*
			 * If the scope found is a body member, its own scope is used
			 * instead.
			 */
			return s.getScope();
		}
		return s;
	}

	protected boolean isValidChild(Sym s, byte deletionCode) {
		switch (s.symKind) {
		// The argument list kind built by createSkeletonImpl, and kind 21, are accepted on top of
		// the superclass rule.
		case 21:
		case 52:
			return true;
		default:
			return super.isValidChild(s, deletionCode);
		}
	}

	public boolean checkSafeToDelete(TreeSym replacement) {
		// Deleting or replacing an annotation is never refused.
		return true;
	}

	protected void printSelf(FormatDriver out) {
		out.print(this);
	}

	public AnnotateSym() {
		initialize();
	}
}
