package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.CancelledException;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;

/**
 * Layer 1 of the compiler: driver fields, error reporting and cancellation.
 */
abstract class CompilerLayer1 extends CompilerUtilities implements ObjConstants {
  // **************************************************************************
  // CONSTANTS
  // **************************************************************************
  protected static final byte  ___code_conventions = 0;

  // **************************************************************************
  // INSTANCE FIELDS
  // **************************************************************************
  /** The JavaSE version number to treat the source code as, as declared by the client. */
  protected byte               j2se;

  /** Provider used to look up classes by VM name. */
  protected JavaProvider       provider;

  /**
   * Set once per compilation unit by setCompilationUnit. It is also the fallback location for
   * errors reported with a null symbol.
   */
  protected CompilerContext    context;
  private UsageHook            hook;
  /** Cache of preloaded classes, indexed like CLASS_vmnames. */
  protected JavaClass[]        preloadedClasses;

  /**
   * If this is set to true, then the caller asked the current compilation task to stop what it's doing; checkCancel()
   * then throws CancelledException.
   */
  protected volatile boolean   flag_cancel;

  public boolean               flag_forgiving;

  // **************************************************************************
  // CONSTRUCTOR
  // **************************************************************************
  private void initFields() {
    // Starts below 3, so getPreloadedClass lets classes from index 8 on be missing without
    // reporting an error.
    this.j2se = 2;

    this.provider = null;
    this.context = null;//never reset this!
    this.hook = null;
    // Has 15 slots to match CLASS_vmnames. An index of 15 or more throws
    // ArrayIndexOutOfBoundsException.
    this.preloadedClasses = new JavaClass[15];
    this.flag_cancel = false;
    this.flag_forgiving = false;
  }

  // **************************************************************************
  // OVERRIDABLE METHODS
  // **************************************************************************
  /**
   * Not supported at this layer; always panics.
   */
  public JavaElement resolve(Sym usage) {
    panic(usage);
    return null;
  }

  // **************************************************************************
  // PACKAGE METHODS
  // **************************************************************************
  final CompilerContext newContext(Sym cookie) {
    // Only works when the concrete instance is a CompilerDriver; otherwise the cast throws
    // ClassCastException.
    return new CompilerContext((CompilerDriver) this, cookie);
  }

  // **************************************************************************
  // PUBLIC METHODS
  // **************************************************************************
  /**
   * This method is invoked if a new source file is started, and it sets a new context object for the compiler to work
   * within.
   * <p>
   * Calling this method more than once without resetting is a fatal error.
   * @param cookie Used to provide file and offset information for error messages, and to detect the calling class for
   * access protection.
   */
  public final void setCompilationUnit(Sym cookie) {
    // A second compilation unit without a reset panics here, before the existing context can be
    // overwritten.
    if (this.context != null) {
      panic(cookie);
    }
    this.context = newContext(cookie);
  }

  /**
   * Usage mode is simply whether a hook is set, so setUsageHook(null) turns it off.
   */
  public final boolean inUsageMode() {
    return (this.hook != null);
  }

  /**
   * @return The currently set UsageHook, if any, null if none.
   */
  public final UsageHook getUsageHook() {
    return this.hook;
  }

  /**
   * @param hook Optional UsageHook, which will be invoked to notify some client of usages detected by the compiler.
   */
  public final void setUsageHook(UsageHook hook) {
    this.hook = hook;
  }

  /**
   * Notifies the usage hook, if any, of a declaration.
   */
  protected final void recordDefine(Sym thing) {
    if (this.hook == null) {
      return;
    }
    this.hook.handleDeclare(thing);
  }

  /**
   * Notifies the usage hook, if any, of a usage.
   */
  protected final void recordUsage(Sym cookie, JavaElement result) {
    if (this.hook == null) {
      return;
    }
    this.hook.handleUsage(cookie, result);
  }

  /**
   * Only indices 0 to 7 are forced. The loop stops at the first one that can't be loaded, so later
   * ones are never looked up. Classes loaded earlier stay cached.
   */
  public final boolean preloadClasses() {
    for (byte key = 0; key < 8; key++) {
      JavaClass loaded = getPreloadedClass(key);
      if (loaded == null) {
        return false;
      }
    }
    return true;
  }

  protected final JavaClass getPreloadedClass(byte index) {
    // A null lookup result is not cached. Every call for a missing class asks the provider again
    // and reports the error again.
    if (this.preloadedClasses[index] == null) {
      this.preloadedClasses[index] = this.provider.getClassByVMName(CLASS_vmnames[index]);
    }
    if (this.preloadedClasses[index] != null) {
      return this.preloadedClasses[index];
    }
    // Classes from index 8 on may be missing for older source levels without an error.
    if ((index >= 8) && (this.j2se < 3)) {
      return null;
    }
    // A null symbol reports at the context cookie. With no context set, the error is dropped.
    error(null, (short) 69, CLASS_vmnames[index]);
    return null;
  }

  /**
   * Resolves a class that MUST exist, though its name isn't baked into the compiler, necessarily. It is an error if it
   * doesn't.
   */
  protected final JavaClass getSystemClass(String vmName) {
    JavaClass type = this.provider.getClassByVMName(vmName);
    if (type != null) {
      return type;
    }
    error(null, (short) 69, vmName);
    return null;
  }

  /**
   * Requests cancellation of the current compilation task.
   */
  public final void cancel() {
    this.flag_cancel = true;
  }

  /**
   * Clears a pending cancellation request.
   */
  public final void clearCancel() {
    this.flag_cancel = false;
  }

  /**
   * Reports an error and throws CancelledException if cancellation was requested.
   */
  protected final void checkCancel() {
    if (this.flag_cancel) {
      // The flag is not cleared here, so every later checkCancel keeps throwing until clearCancel
      // is called.
      error(null, (short) 36);
      throw new CancelledException();
    }
  }

  // **************************************************************************
  // ERROR METHODS
  // **************************************************************************
  /**
   * Reports an error at the given symbol, or at the cookie of the currently set CompilerContext if the symbol is null.
   * @return Always null.
   */
  public final JavaElement error(Sym s, short errorCode) {
    return errorImpl(s, errorCode, JavaConstants.EMPTY_OBJECT_ARRAY);
  }

  public final JavaElement error(Sym s, short errorCode, Object data) {
    // Each overload drops a null last argument and delegates to the shorter form. error(s, c, x,
    // null) reports one datum, but error(s, c, null, y) keeps the null as {null, y}.
    if (data != null) {
      return errorImpl(s, errorCode, new Object[] { data });
    }
    return error(s, errorCode);
  }

  public final JavaElement error(Sym s, short errorCode, Object data0, Object data1) {
    if (data1 != null) {
      return errorImpl(s, errorCode, new Object[] { data0, data1 });
    }
    return error(s, errorCode, data0);
  }

  public final JavaElement error(Sym s, short errorCode, Object data0, Object data1, Object data2) {
    if (data2 != null) {
      return errorImpl(s, errorCode, new Object[] { data0, data1, data2 });
    }
    return error(s, errorCode, data0, data1);
  }

  /**
   * Always returns null. An error is silently dropped when there is no usable cookie, or when the
   * cookie has no file.
   */
  public final JavaElement errorImpl(Sym s, short errorCode, Object[] data) {
    Sym cookie = s;
    if (cookie == null) {
      if (this.context == null) {
        return null;
      }
      cookie = this.context.symCookie;
      if (cookie == null) {
        return null;
      }
    }
    /** Errors without a file are dropped. */
    FileSym symFile = cookie.symFile;
    if (symFile == null) {
      return null;
    }
    generateErrorImpl(symFile, cookie, errorCode, data);
    return null;
  }

  CompilerLayer1() {
    initFields();
  }
}
