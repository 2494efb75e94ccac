package oracle.javatools.parser.java.v2.internal.compiler;

import java.lang.reflect.Modifier;

import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceVariable;

/**
 * Layer A of the compiler context: scope walking, access checks and error reporting.
 */
abstract class ContextImageA extends CompilerUtilities implements ObjConstants {
  // **************************************************************************
  // INSTANCE FIELDS
  // **************************************************************************
  /** Whether non-static members are accessible from the current scope. */
  protected boolean             flag_instance;
  protected boolean             flag_static;
  /** Whether non-final local variables are accessible from the current scope. */
  protected boolean             flag_nonfinal;
  /**
   * Not copied by the copy constructor, so a copy always starts with this set to true.
   */
  protected boolean             flag_collect_annotation_element_names;

  /** When set, errors are not reported. */
  protected boolean             suppressErrors;

  /** The current position of the scope walk. */
  private Sym                   symScope;
  protected final CompilerDriver compiler;
  /** The calling class, if given explicitly. */
  protected final JavaClass     callerClass;
  /** The symbol giving the scope and file information */
  protected final Sym           symCookie;

  /**
   * All access flags start permissive. The scope walk only ever narrows them, and cleanScope
   * widens them again.
   */
  private void initFields() {
    this.flag_instance = true;
    this.flag_static = true;
    this.flag_nonfinal = true;
    this.flag_collect_annotation_element_names = true;
    this.suppressErrors = false;
  }

  // **************************************************************************
  // CONSTRUCTORS
  // **************************************************************************
  /**
   * Constructor for a context determining access based on a caller class.
   * @see #allowAccess
   */
  ContextImageA(CompilerDriver compiler, JavaClass caller) {
    initFields();
    this.compiler = compiler;
    this.callerClass = caller;
    // With no cookie, error() reports nothing. cleanScope and local-variable checks
    // dereference the cookie, so they need the other constructor.
    this.symCookie = null;
  }

  // Constructor for a context determining access based on a symbol cookie.
  ContextImageA(CompilerDriver compiler, Sym cookie) {
    initFields();
    this.compiler = compiler;
    this.callerClass = null;
    this.symCookie = cookie;
  }

  /**
   * Copy constructor.
   * @param other
   */
  ContextImageA(CompilerContext other) {
    // Copies only the three access flags. suppressErrors, the annotation flag and the scope
    // position start fresh, so the copy has no current scope until cleanScope.
    initFields();
    this.compiler = other.compiler;
    this.callerClass = other.callerClass;
    this.symCookie = other.symCookie;
    this.flag_instance = other.flag_instance;
    this.flag_static = other.flag_static;
    this.flag_nonfinal = other.flag_nonfinal;
  }

  // **************************************************************************
  // METHODS
  // **************************************************************************
  /**
   * A clean restart of the scope walk. This method sets the first scope, if any, of the scope stack as current, so
   * that a subsequent call to nextScope() finds the parent scope if there is one.
   * @see #allowAccess
   */
  protected final Sym cleanScope() {
    this.flag_instance = true;
    this.flag_static = true;
    this.flag_nonfinal = true;
    this.flag_collect_annotation_element_names = true;

    // Requires a non-null symCookie.
    this.symScope = this.symCookie.getScope();
    return this.symScope;
  }

  /**
   * This method moves the current scope position up to the parent scope and returns it, or returns null if there is
   * no current scope.
   * @see #allowAccess
   */
  protected final Sym nextScope() {
    if (this.symScope == null) {
      return null;
    }
    /** Leaving a static scope loses instance access. */
    if (this.symScope.isStatic()) {
      // This flag is sticky: once cleared, only cleanScope sets it again.
      this.flag_instance = false;
    }

    Sym scope = this.symScope.getScope();
    // Leaving a scope of kind 3 into a scope not of kind 4 makes non-final locals inaccessible.
    if ((scope != null) && (this.symScope.symKind == 3) && (scope.symKind != 4)) {
      // Also sticky for the rest of the walk.
      this.flag_nonfinal = false;
    }
    this.symScope = scope;
    return scope;
  }

  /**
   * This method determines whether the given element is accessible from the current context, taking the flags set by
   * the scope walk into account.
   * @param target the element whose access to check; null is always allowed.
   * @return Whether access is allowed.
   * @see #nextScope
   */
  protected final boolean allowAccess(JavaElement target) {
    if (target == null) {
      return true;
    }
    return processAccess(target);
  }

  // **************************************************************************
  // PROTECTED ERROR METHODS
  // **************************************************************************
  /**
   * Reports an error at the cookie symbol unless errors are suppressed.
   * @return Always null.
   */
  protected final JavaElement error(short errorCode) {
    return error(errorCode, null, null);
  }

  protected final JavaElement error(short errorCode, Object data) {
    return error(errorCode, data, null);
  }

  protected final JavaElement error(short errorCode, Object data0, Object data1) {
    if (this.suppressErrors) {
      return null;
    }
    if (this.symCookie == null) {
      return null;
    }
    FileSym fileSym = this.symCookie.symFile;
    if (fileSym == null) {
      return null;
    }
    generateError(fileSym, this.symCookie, errorCode, data0, data1);

    return null;
  }

  // **************************************************************************
  // Private methods
  // **************************************************************************
  /**
   * This method contains all the access logic.
   */
  private boolean processAccess(JavaElement target) {
    /** No access issues for packages. */
    if (target instanceof JavaPackage) {
      return true;
    }

    // Kinds 9, 10, 14 and 16 skip modifier checks entirely.
    switch (target.getElementKind()) {
    case 7:
      /** Non-final locals are inaccessible once the scope walk has left them behind. */
      if (!this.flag_nonfinal && !target.isFinal()) {
        return false;
      }
      // A local with no source element can't be position-checked, so it is allowed.
      SourceVariable local = (SourceVariable) target.getSourceElement();
      if (local != null) {
        return processAccessImpl(local);
      }
      return true;

    case 9:
      return true;

    case 10:
      return true;

    case 14:
    case 16:
      return true;
    default:
      break;
    }
    boolean isType = (target instanceof JavaClass);
    if (isType && !this.flag_static) {
    }

    int modifiers = target.getModifiers();
    boolean output = processAccessImpl(modifiers, target);
    if (!output) {
      return false;
    }

    // Without instance access, non-type members must be static. Constructors of kind 8 are the
    // exception and are allowed.
    if (!isType && !this.flag_instance) {
      if (target.getElementKind() == 8) {
        JavaMethod m = (JavaMethod) target;
        if (m.isConstructor()) {
          return true;
        }
      }
      if (!Modifier.isStatic(modifiers)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Checks that a local variable is declared before the cookie position.
   */
  private boolean processAccessImpl(SourceVariable local) {
    Sym localSym = (Sym) local;
    //find absolute basis for position comparison
    int cookieOffset = this.symCookie.getEndOffset();
    if (cookieOffset < 0) {
      cookieOffset = this.symCookie.getStartOffset();
    }
    if (cookieOffset < 0) {
      return true;
    }
    int localEndOffset = localSym.getEndOffset();
    // A local with an unknown end offset is also allowed.
    if (localEndOffset == -1) {
      return true;
    }
    // The cookie must lie strictly after the local. For a local ending at 40, a cookie ending at
    // 40 is refused and one ending at 41 passes.
    if (cookieOffset <= localEndOffset) {
      return false;
    }
    /** Within a parent of kind 18, the variable is visible only after the token following it. */
    Sym decl = localSym.getParentSym();
    if ((decl != null) && (decl.symKind == 18)) {
      int endIndex = localSym.getEndIndex();
      // Assumes the file's token table has an entry after the local's last token.
      int nextStartOffset = localSym.symFile.tokens.tokenStarts[endIndex + 1];
      return nextStartOffset < cookieOffset;
    }
    return true;
  }

  private boolean processAccessImpl(int modifiers, JavaElement target) {
    /** Public members and classes may always be used. */
    if (Modifier.isPublic(modifiers)) {
      return true;
    }
    /** This is null for top level classes. */
    JavaType owner = null;
    if (target instanceof JavaMember) {
      owner = ((JavaMember) target).getOwningClass();
    }
    /** Handle access checking of top level classes here. */
    if (owner == null) {
      if (target instanceof JavaType) {
        return checkPackageAccess(getCallingPackage(), (JavaType) target);
      }
      return false;
    }

    if (owner.isPrimitive() || owner.isArray()) {
      panic();
    }

    if (Modifier.isPrivate(modifiers)) {
      if (checkPrivateAccess(getCallingClass(), owner)) {
        return true;
      }
      return false;
    }

    /** Everything aside from public and private members is accessible within the package. */
    if (checkPackageAccess(getCallingPackage(), owner)) {
      return true;
    }

    /** If it isn't package accessible, proceed to protected; otherwise nonaccessible. */
    if (!Modifier.isProtected(modifiers)) {
      return false;
    }

    // Starts from the cookie's own scope rather than the current walk position, but takes the
    // instance flag from the walk.
    return checkProtectedAccess(this.symCookie.getScope(), owner, target, this.flag_instance);
  }

  /**
   * Determines whether a member is visible from the calling context; protected members always count as visible.
   * @param member the member to check.
   * @return whether the member is visible from the calling context.
   */
  protected final boolean processVisible(JavaMember member) {
    int modifiers = member.getModifiers();
    if (Modifier.isPublic(modifiers)) {
      return true;
    }
    JavaClass owner = member.getOwningClass();
    if (owner == null) {
      if (member instanceof JavaType) {
        return checkPackageAccess(getCallingPackage(), (JavaType) member);
      }
      return false;
    }

    if (owner.isArray()) {
      return false;
    }

    if (Modifier.isPrivate(modifiers)) {
      return checkPrivateAccess(getCallingClass(), owner);
    }

    // Unlike processAccessImpl, protected members count as visible without a subtype check.
    // Members owned by an array are rejected here instead of panicking.
    if (Modifier.isProtected(modifiers)) {
      return true;
    }
    /** Everything aside from public and private members is accessible within the package. */
    return checkPackageAccess(getCallingPackage(), owner);
  }

  /**
   * This method implements the Java language protection feature for private elements: access is allowed within the
   * same top level class.
   */
  private static boolean checkPrivateAccess(JavaClass caller, JavaType target) {
    /** Figure out top level classes of caller and holder class */
    JavaClass outermostCaller = getOutermost(caller);
    JavaClass outermostTarget = getOutermost(target);

    if ((outermostCaller == null) && (outermostTarget == null)) {
      return false;
    }

    if (outermostCaller != null) {
      outermostCaller = outermostCaller.getTypeErasure();
    }
    if (outermostTarget != null) {
      outermostTarget = outermostTarget.getTypeErasure();
    }

    if ((outermostCaller == null) && (outermostTarget == null)) {
      return false;
    }
    /** If only one side has a top level class, access is allowed. */
    if (outermostCaller == null || outermostTarget == null) {
      return true;
    }
    // Both sides were erased, so parameterized forms of the same top-level class compare equal.
    if (outermostCaller.equals(outermostTarget)) {
      return true;
    }
    return false;
  }

  private static boolean checkPackageAccess(String callingPackage, JavaType target) {
    String targetPackage = target.getPackageName();
    // Two null package names count as the same package; a null on only one side never matches.
    if ((callingPackage == null) && (targetPackage == null)) {
      return true;
    }
    if ((callingPackage == null) || (targetPackage == null)) {
      return false;
    }
    return callingPackage.equals(targetPackage);
  }

  /**
   * Protected access is allowed if an enclosing class of the calling context is a subtype of the owner, and the
   * access is non-static unless the element is static or a class. An error is reported for protected access to
   * non-static members in a static context.
   * @param scope
   * @param owner
   * @param target
   * @param instanceAccess
   * @return
   */
  private boolean checkProtectedAccess(Sym scope, JavaType owner, JavaElement target, boolean instanceAccess) {
    // Set by a scope of kind 15 or 23, and consumed by the next class scope, which is then not
    // tested as a subtype.
    boolean skipNextClass = false;
    /** Check every enclosing scope, not just the first. */
    while (scope != null) {
      switch (scope.symKind) {
      case 3:
        if (skipNextClass) {
          skipNextClass = false;
          break;
        }
        JavaClass enclosing = (JavaClass) scope;
        if (enclosing.isSubtypeOf(owner)) {
          int elementKind = target.getElementKind();
          if (elementKind == 3) {
            return true;
          }
          if (Modifier.isStatic(target.getModifiers())) {
            return true;
          }
          // Protected non-static member access from a static context reports error 62 and is
          // refused. Outer scopes are not tried.
          if (instanceAccess) {
            return true;
          }
          error((short) 62);
          return false;
        }
        break;
      case 15:
      case 23:
        /** The next class scope is skipped. */
        skipNextClass = true;
        break;
      }
      // This runs after the switch, so a static class is tested with the instance flag from below
      // it. Only classes further out lose instance access.
      if (Modifier.isStatic(scope.getModifiers())) {
        instanceAccess = false;
      }
      scope = scope.getScope();
    }
    return false;
  }

  /**
   * Returns the calling class: the explicit caller if given, otherwise the owning class of the cookie.
   */
  private JavaClass getCallingClass() {
    if (this.callerClass != null) {
      return this.callerClass;
    }
    return this.symCookie.getOwningClassSym();
  }

  /**
   * This method returns the name of the package of the calling file.
   */
  private String getCallingPackage() {
    if (this.callerClass != null) {
      return this.callerClass.getPackageName();
    }
    return this.symCookie.getOwningFile().getPackageName();
  }

  /**
   * Returns the top level class enclosing the given type, or null.
   * @param subject
   */
  protected static JavaClass getOutermost(JavaType subject) {
    if (subject == null) {
      return null;
    }

    JavaClass owner = null;
    // Only elements of kind 3 have an outermost class; any other type yields null.
    if (subject.getElementKind() == 3) {
      owner = (JavaClass) subject;
    }
    if (owner == null) {
      return null;
    }
    JavaClass next = owner.getOwningClass();
    // Climbs owning classes until one has no owner.
    while (next != null) {
      owner = next;
      next = owner.getOwningClass();
    }
    return owner;
  }
}
