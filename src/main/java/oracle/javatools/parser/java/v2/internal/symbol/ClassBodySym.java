package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.QuickHasType;
import oracle.javatools.parser.java.v2.common.QuickLocalVariable;
import oracle.javatools.parser.java.v2.common.QuickMethod;
import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMemberVariable;
import oracle.javatools.parser.java.v2.write.SourceComparator;
import oracle.javatools.parser.java.v2.write.SourcePreferences;

/**
 * ClassBodySym implements SourceClassBody.
 * 
 * 
 * 
 */
public final class ClassBodySym extends TreeSym implements SourceClassBody {

	public Collection getSourceMemberVariables() {
		return getSyms((byte) 91);
	}

	/**
	 * Looks up the enum constant or field corresponding to the given (simple)
	 * name. Enum constants are searched first, then fields.
	 * 
	 * @param name
	 *            is the name of the desired member variable.
	 * @return the requested member variable, or null if a match could not be
	 *         found.
	 * @see #getSourceFieldVariables()
	 */
	public SourceMemberVariable getSourceMemberVariable(String name) {
		// Enum constants are searched before fields, so a constant hides a field of the same name.
		// name must be non-null.
		Iterator enums = getSourceEnumConstants().iterator();
		while (enums.hasNext()) {
			EnumConstantSym var = (EnumConstantSym) enums.next();
			if (name.equals(var.getName())) {
				return var;
			}
		}
		Iterator declared = getSourceFieldDeclarations().iterator();
		while (declared.hasNext()) {
			FieldDeclSym decl = (FieldDeclSym) declared.next();
			Iterator vars = decl.getVariables().iterator();
			while (vars.hasNext()) {
				FieldSym var = (FieldSym) vars.next();
				if (name.equals(var.getName())) {
					return var;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the FieldDeclSym members of the TypeBody, if any. The indexed
	 * order of these declarations is the lexical order in which the field
	 * declarations occur in the original source code.
	 * 
	 * @return the FieldDeclSym members of the TypeBody, if any.
	 */
	public List getSourceFieldDeclarations() {
		return getChildren((byte) 9);
	}

	public Collection getSourceFieldVariables() {
		return getSyms((byte) 90);
	}

	public SourceFieldVariable getSourceFieldVariable(String name) {
		Iterator declared = getSourceFieldDeclarations().iterator();
		while (declared.hasNext()) {
			FieldDeclSym decl = (FieldDeclSym) declared.next();
			Iterator vars = decl.getVariables().iterator();
			while (vars.hasNext()) {
				FieldSym var = (FieldSym) vars.next();
				if (name.equals(var.getName())) {
					return var;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the MethodSyms for the receiver.
	 * 
	 * @see oracle.javatools.parser.java.v2.model.SourceClassBody#getSourceMethods()
	 */
	public List getSourceMethods() {
		return getChildren((byte) 19);
	}

	/**
	 * Returns the MethodSyms for the receiver with the given simple name.
	 * 
	 * @param sameNamed
	 *            is the simple name of the desired method.
	 * 
	 * @see oracle.javatools.parser.java.v2.model.SourceClassBody#getSourceMethods(String)
	 */
	public Collection getSourceMethods(String sameNamed) {
		ArrayList result = new ArrayList();
		Iterator sources = getSourceMethods().iterator();
		while (sources.hasNext()) {
			MethodSym method = (MethodSym) sources.next();
			// sameNamed must be non-null. A new list is returned on every call.
			if (sameNamed.equals(method.getName()))
				result.add(method);
		}
		return result;
	}

	public List getSourceMembers() {
		return getChildren((byte) 79);
	}

	/**
	 * Returns any ConstructorSym members.
	 * 
	 * @return any ConstructorSym members.
	 */
	public List getSourceConstructors() {
		return getChildren((byte) 6);
	}

	/**
	 * Returns any EnumConstantSym members.
	 * 
	 * @return any EnumConstantSym members.
	 */
	public List getSourceEnumConstants() {
		return getChildren((byte) 7);
	}

	/**
	 * Returns the ClassSym TypeMember children, if any.
	 * 
	 * @return the ClassSym TypeMember children, if any.
	 * 
	 * @see oracle.javatools.parser.java.v2.model.SourceTypeBody#getSourceClasses()
	 */
	public List getSourceClasses() {
		return getChildren((byte) 3);
	}

	/**
	 * Returns the InitializerSym term children, if any.
	 * 
	 * @return the InitializerSym term children, if any.
	 * 
	 * @see oracle.javatools.parser.java.v2.model.SourceClassBody#getSourceInitializers()
	 */
	public List getSourceInitializers() {
		return getChildren((byte) 5);
	}

	public QuickMethod bodyDefaultConstructor;

	/**
	 * Returns the resolution constructors for this class, including the
	 * default constructor if no constructor is declared.
	 */
	protected Collection getDeclaredConstructors() {
		// With no synthesized default constructor, the result is exactly the declared constructor
		// children, possibly none.
		if (bodyDefaultConstructor == null) {
			return getObjects((byte) 6);
		} else {
			Sym s = getChild((byte) 6);
			if (s == null) {
				return Arrays.asList(new JavaMethod[] { bodyDefaultConstructor });
			}
			return InternalConstants.kEmptyList;
		}
	}

	public List bodyImplicitMethods;

	/**
	 * Returns the resolution methods for this class, including any implicit
	 * methods.
	 */
	protected Collection getDeclaredMethods() {
		// Implicit methods come after the source methods, in a fresh list, so the collection from
		// getObjects is never modified.
		Collection fromSource = getObjects((byte) 19);
		if (bodyImplicitMethods == null)
			return fromSource;
		ArrayList list = new ArrayList();
		list.addAll(fromSource);
		list.addAll(bodyImplicitMethods);
		return list;
	}

	/**
	 * Returns any resolution ClassSyms declared by this TypeMemberSym.
	 */
	protected Collection getDeclaredClasses() {
		return getObjects((byte) 3);
	}

	/**
	 * Returns true if the specified Sym is an acceptable child kind for the
	 * receiver, in addition to whatever is accepted by the general Sym rule.
	 * 
	 * @return true if the specified Sym is an acceptable child kind for the
	 *         receiver, in addition to whatever is accepted by the general Sym
	 *         rule.
	 */
	protected boolean isValidChild(Sym s, byte deletionCode) {
		switch (s.symKind) {
		case 9:
		case 19:
		case 6:
		case 5:
		case 3:
		case 7:
			return true;
		default: {
			return super.isValidChild(s, deletionCode);
		}
		}
	}

	/**
	 * Body members are stored in a particular order prescribed by the
	 * SourcePreferences SourceComparator for the various kinds of body members.
	 */
	protected int getTargetIndex(Sym subject, byte codeHint) {
		// A new member is placed before the first member it sorts below. If it sorts below none,
		// super decides where it goes. The comparator comes from the file's preferences, or the
		// default member comparator when there are none.
		if (subject.is((byte) 80)) {
			int loc = indexOf((byte) 80);
			if (loc != -1) {
				// we compute the needed sort order
				Comparator comp = null;
				SourcePreferences prefs = symFile.getPreferences();
				if (prefs != null) {
					comp = prefs.getMemberComparator();
				} else {
					comp = SourceComparator.memberComparator();
				}
				Sym first = getNthChild(loc);
				int order = comp.compare(subject, first);
				if (order < 0) {
					return loc;
				}
				// now find the next location
				int next;
				// Equal members do not stop the scan, so a new member goes after existing members
				// that compare equal to it.
				while ((next = indexOf((byte) 80, loc + 1)) != -1) {
					Sym other = getNthChild(next);
					order = comp.compare(subject, other);
					if (order < 0) {
						return loc + 1;
					}
					loc = next;
				}
			}
		}
		return super.getTargetIndex(subject, codeHint);
	}

	/**
	 * Clears out any cached (synthetic) Sym information when this subtree is
	 * removed.
	 * 
	 * @param oldAgent
	 *            is the former parent Sym.
	 * @param deletionCode
	 *            is a hint as to the kind of information to be deleted.
	 */
	protected void unlinkSelfTrigger(TreeSym oldAgent, byte deletionCode) {
		// Synthesized members are dropped when this body is detached. They are rebuilt by
		// buildSelf and buildEnumMethods.
		bodyDefaultConstructor = null;
		bodyImplicitMethods = null;
		super.unlinkSelfTrigger(oldAgent, deletionCode);
	}

	/**
	 * Drops the default constructor once a constructor child is added.
	 * 
	 * @param newChild
	 *            is the new child Sym.
	 * @param linkCode
	 *            is a hint as to the kind of link.
	 */
	protected void linkChildTrigger(Sym newChild, byte linkCode) {
		// Any declared constructor replaces the synthesized default one. Removing a constructor
		// rebuilds it through buildSelf.
		if (bodyDefaultConstructor != null && newChild.symKind == 6)
			bodyDefaultConstructor = null;
	}

	/**
	 * Rebuilds the default constructor information when a constructor child is
	 * removed.
	 * 
	 * @param oldChild
	 *            is the old child Sym.
	 * @param deletionCode
	 *            is a hint as to the kind of information to be deleted.
	 */
	protected void unlinkChildTrigger(Sym oldChild, byte deletionCode) {
		// This reruns the whole buildSelf, including super.buildSelf over the children, and not
		// just the default constructor.
		if (oldChild.symKind == 6)
			buildSelf();
	}

	public void buildSelf() {
		// First initialize the children.
		super.buildSelf();
		// Create the default constructor if no constructor is declared.
		if (count((byte) 6) == 0) {
			Sym p = getParentSym();
			if (p != null && p.symKind == 3) {
				ClassSym parent = (ClassSym) symParent;

				if (!parent.isInterface()) {
					char modifiers = parent.symAccess;
					// Keeps only the low three bits of the class's access flags, then adds 0x1000.
					modifiers = (char) (modifiers & 7);
					modifiers |= 0x1000;

					List params = null;
					// The parent is a non-static inner class.
					// Figure out the enclosing type and add the self reference.
					JavaType nonstaticType = getOuterClassOfNonstaticInner(parent);
					// This is non-null only when the parent is a non-static inner class. In that
					// case the constructor takes one parameter of the outer type, named "this$0".
					if (nonstaticType != null) {
						QuickLocalVariable v = QuickLocalVariable.createLocalVariable(nonstaticType, "this$0");
						params = Arrays.asList(new JavaVariable[] { v });
					}
					bodyDefaultConstructor = QuickMethod.createMethod(parent, modifiers, null, "<init>", params, null);
				}
			}
		}
	}

	/**
	 * Builds the values and valueOf methods for an enum.
	 */

	protected final void buildEnumMethods(ClassSym parent) {
		// Cleared first so that for a non-enum it stays null, and getDeclaredMethods then returns
		// source methods only.
		bodyImplicitMethods = null; // reset before rebuilding
		if (!parent.isEnum())
			return;
		// One modifier value is shared by values and valueOf.
		char modifiers = '\u1009';
		JavaType valuesType = CommonUtilities.createArrayType(symFile.getProvider(), parent, 1);
		JavaMethod valuesMethod = QuickMethod.createMethod(parent, modifiers, valuesType, "values", null, null);
		ArrayList<QuickLocalVariable> params = new ArrayList<QuickLocalVariable>();
		QuickHasType dt = QuickHasType.createHasTypeByVMName(symFile, "java/lang/String");
		QuickLocalVariable p1 = QuickLocalVariable.createLocalVariable(dt, "name");
		params.add(p1);
		// values takes no parameters and returns an array of parent. valueOf takes one String
		// parameter named "name" and returns parent.
		JavaMethod valueOfMethod = QuickMethod.createMethod(parent, modifiers, parent, "valueOf", params, null);
		bodyImplicitMethods = Arrays.asList(new JavaMethod[] { valuesMethod, valueOfMethod });
	}

	/**
	 * Carries out the type resolution of this element.
	 * 
	 * @param driver
	 *            is the CompilerDriver.
	 */
	@Override
	protected JavaElement resolveImpl(CompilerDriver driver) {
		return driver.resolve(this);
	}

	protected void printSelf(FormatDriver fd) {
		fd.print(this);
	}
}
