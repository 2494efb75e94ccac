package oracle.javatools.parser.java.v2.internal.symbol;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.buffer.TextBufferListener;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.compiler.FileObj;
import oracle.javatools.parser.java.v2.internal.compiler.UsageHook;
import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.internal.parser.SyntaxData;
import oracle.javatools.parser.java.v2.internal.util.FormatRegion;
import oracle.javatools.parser.java.v2.model.CancelledException;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;
import oracle.javatools.parser.java.v2.scanner.TokenArray;
import oracle.javatools.parser.java.v2.write.SourceFileListener;
import oracle.javatools.parser.java.v2.write.SourcePreferences;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

/**
 * FileSym is the object representing a source file.
 */
public final class FileSym extends ObjectSym
                     implements SourceFile
{

  // Instance data
  public URL url;

  private JavaProvider      provider;
  private SourcePreferences preferences;

  private SourceFileListener[] listeners; // Source file listeners
  private TextBuffer           tmpBuffer; // Temporary text buffer
 
  private TextBuffer pinnedBuffer;    // Pinned buffer taking priority
  public int bufferChangeId; // Snapshot of buffer change ID
 
  // A temporarily pinned compiler for a compile() operation
  private CompilerDriver    pinnedCompiler;

  // Reference to the cached compiler
  private WeakReference      compilerReference;

  // Set when a compile is in progress
  private volatile Object compilerLock;

  private SymTransaction    transaction;  // Transaction in progress

  protected SymFactory factory;
 
  // The index structure
  public SymIndex pinnedIndex;         // Pinned SymIndex structure
  private SoftReference indexReference;       // Cached reference to the SymIndex structure

  // Candidate types for this file
  public List             possibleTypes;
  
  public TreeSym          parseErrors;  /* ErrorSym */
  public TreeSym          compileErrors;  /* ErrorSym */

  public TokenArray       tokens;

  /**
   * Java language support level in effect for parsing the file being processed
   */
 public byte j2se;
 
 /**
  * Flag indicating this file sym is expired.  This is true if we noticed that the
  * file was updated, we fired the expiredUpdate events, and we stopped listening to
  * the buffer changes.
  */
 private volatile boolean isExpired;
 
  void initFields()
  {
    url          = null;
    provider     = null;
    listeners    = SourceFileListener.EMPTY_ARRAY;
    tmpBuffer    = null;
    pinnedBuffer = null;
    bufferChangeId = -1;
    pinnedCompiler = null;
    compilerReference  = null;
    transaction    = null;
    factory      = new SymFactory(this);
    pinnedIndex    = null;
    indexReference     = null;
    possibleTypes= InternalConstants.kEmptyList;

    // Set inherited attributes
    symFile      = this;

    // 74: error tree node kind
    parseErrors = (TreeSym)SymFactory.createNode(this,74);
    parseErrors.symParent = this;
    compileErrors = (TreeSym)SymFactory.createNode(this,74);
    compileErrors.symParent = this;
  }
 
  protected void finalize()
  {
    try
    {
      // A transaction still open when the file is collected is aborted. Runtime failures are
      // swallowed because exceptions from finalization are discarded anyway.
      if (transaction != null)
        transaction.abort();
      transaction = null;
    }
    catch (RuntimeException e)
    {
      // Ignore errors during finalization
    }
  }
 
  /**
   * Get an integer representing this element.
   */
  public int getElementKind()
  {
    return 6;
  }

  /**
   * Test if autosave is disabled
   */
  public final boolean flag_noAutoSavepoint()
  {
    return testSymFlag((byte) -128);
  }

  // Public methods

  /**
   * Get the source package for this source file.
   */
  public SourcePackage getSourcePackage()
  {
    return getRoot().getSourcePackage();
  }

  public String getPackageName()
  {
    SourcePackage packageSym = getSourcePackage();
    if (packageSym == null)
      return "";
    return packageSym.getName();
  }
 
  /**
   * Set the source package
   */
  public void setSourcePackage(SourcePackage packageD)
  {
    getRoot().setSourcePackage(packageD);
  }
  
  /**
   * Set the source package by name
   */
  public void setPackageName(String name)
  {
    getRoot().setPackageName(name);
  }
  
  /**
   * Get the explicit source imports for this source file.  This list contains both type and on-demand (".*") imports.
   * @return List of SourceImports if present, otherwise an empty list.
   */
  public List     getSourceImports()
  {
    return getRoot().getSourceImports();
  }
 
  /**
   * Get the list of qualified names (String) in explicit imports.
   */
   public Set getSourceImportNames()
   {
     return getRoot().getSourceImportNames();
   }

  /**
   * Get the SourceClass (s) in this source file.
   *
   * @return a List of SourceType objects, or an empty list
   */
  public List getSourceClasses()
  {
    return getRoot().getSourceClasses();
  }

  /**
   * Get the SourceClass with matching simple name in this source file.
   *
   * @return the SourceClass with matching simple name, or null
   */
  public SourceClass getSourceClass(String simpleTypeName)
  {
    return getRoot().getSourceClass(simpleTypeName);
  }
 
  /**
   * Get the SQL context for this source file.
   */
  public SourceName getSqlContext()
  {
    return getRoot().getSqlContext();
  }
 
  /**
   * Get the RootSym corresponding to this file.
   */
  public final RootSym getRoot()
  {
    // 73: root node kind
    return (RootSym)getChild((byte) 73);
  }

  /**
   * Get the primary top-level ClassSym for this SourceFile. 
   * @return The SourceClass with the same name as this file, if available; alternatively the first child type, if any, or null
   */
  public SourceClass getSourcePrimaryClass()
  {
    return getPrimaryClassSym();
  }

  /**
   * Get the primary top-level ClassSym for this SourceFile. 
   * @return The ClassSym with the same name as this file, if available; alternatively the first child type, if any, or null
   */
  public ClassSym getPrimaryClassSym()
  {
    RootSym rootSym = getRoot();
    if (url != null)
    {
      // The node corresponding to the file name is the primary class
      String path = url.getPath();
      // If the path has no '/', last is -1 and the name starts at index 0. For example,
      // "/a/Foo.java" gives the target "Foo".
      int last = path.lastIndexOf('/');
      int dot = path.lastIndexOf('.');
      if (dot != -1)
      {
        String target = path.substring(last+1,dot);
        for (Iterator itr = rootSym.getSourceClasses().iterator(); itr.hasNext(); )
        {
          ClassSym candidate = (ClassSym)itr.next();
          String name = candidate.getName();
          if (target.equals(name))
            return candidate;
        }
      }
    }
    // Not found.  Return the first child type (3: class node kind)
    return (ClassSym)rootSym.getChild((byte) 3);
  }
 
  /**
   * Get the corresponding Java Package for this source file
   */
  public JavaPackage getPackage()
  {
    String packageName = getPackageName();
    JavaProvider provider;
    // The provider is read under the lock, but getPackage() is called outside it so the provider
    // is not called while this file is locked.
    synchronized (this)
    {
      provider = this.provider;
      if (provider == null)
        return null;
    }
    return provider.getPackage(packageName);
  }
 
  /**
   * Get the Java Classes corresponding to this source file, if applicable
   */
  public Collection getClasses()
  {
    return getRoot().getClasses();
  }
 
  /**
   * Get the Java Class matching this name corresponding to this source file, if applicable
   */
  public JavaClass getClass(String simpleName)
  {
    return CommonUtilities.getClass(this,simpleName);
  }
 
  /**
   * Get the primary Java Class for this source file, if applicable
   */
  public JavaClass getPrimaryClass()
  {
    return getPrimaryClassSym();
  }
 
  /**
   * Get the list of classes possibly exported in the source file 
   */
  public List getPossibleTypes()
  {
    return possibleTypes;
  }
 
  /**
   * Check if there are parse errors.
   */
  public boolean hasParseErrors()
  {
    return parseErrors.treeChildren.length > 0;
  }
 
  /**
   * Get the parse errors associated with this file.
   */
  public List getParseErrors()
  {
    return parseErrors.getChildren();
  }
 
  /**
   * Check if there are compile errors.
   */
  public boolean hasCompileErrors()
  {
    return compileErrors.treeChildren.length > 0;
  }
 
  /**
   * Get the compile errors associated with this file.
   */
  public List getCompileErrors()
  {
    return compileErrors.getChildren();
  }

  /**
   * Determine if the file has errors above the specified severity.
   * If the typecheck category (4) is specified and the file has not 
   * been compiled, compile() will be invoked.
   * @param severity The severity threshold
   * @param errorCategory Category mask: 2 for parse errors, 4 for typecheck errors
   */
  public boolean hasErrors(int severity, int errorCategory)
  {
      // Bit 2 selects parse errors. An error counts only if its severity is strictly greater than
      // the threshold.
      if ((errorCategory & 2) != 0)
      {
        if (hasParseErrors())
        {
          List children = getParseErrors();
          for (Iterator itr = children.iterator(); itr.hasNext();)
          {
            ErrorSym error = (ErrorSym)itr.next();
            if (severity < error.getErrorSeverity())
              return true;
          }
        }
      }

      // Bit 4 selects typecheck errors and may trigger a full compile() first, which can be slow.
      if ((errorCategory & 4) != 0)
      {
        if (!isCompiled())
          compile();
        if (hasCompileErrors())
        {
          List children = getCompileErrors();
          for (Iterator itr = children.iterator(); itr.hasNext();)
          {
            ErrorSym error = (ErrorSym) itr.next();
            if (severity < error.getErrorSeverity())
              return true;
          }
        }
      }

      // No matching errors
      return false;
  }

  /**
   * Find errors of at least the specified severity.
   * @param severity The minimum severity
   * @param errorCategory The error category mask
   */
  public java.util.Collection getErrors(int severity, int errorCategory)
  {
    // Returns the shared empty collection when there are no errors; otherwise it returns a new
    // mutable list. Here errors at or above the severity are kept, unlike hasErrors(), which uses
    // strictly greater.
    if (!hasParseErrors() && !hasCompileErrors())
      return JavaConstants.kEmptyCollection;
    
    // Collect all the errors into one list
    java.util.ArrayList errors = new java.util.ArrayList();
    
    if (hasParseErrors())
      errors.addAll(getParseErrors());
    
    if (hasCompileErrors())
    {
      // Compiles only when compile errors already exist but the file is not marked compiled; the
      // errorCategory mask is not consulted.
      if (!isCompiled())
        compile();
      errors.addAll(getCompileErrors());
    }

    // remove all having severity below required
    for(Iterator itr = errors.iterator(); itr.hasNext();)
    {
      ErrorSym error = (ErrorSym) itr.next();
      if (error.getErrorSeverity() < severity)
        itr.remove();
    }
    return errors;
 }

  /**
   * Search for the innermost element corresponding to the
   * specified character offset.
   */
  public final SourceElement getElementAt(int cpos)
  {
    return getSymAt(cpos);
  }

  /**
   * Search for the innermost element corresponding to this cpos
   */
  public Sym getSymAt(int position)
  {
    // Make use of the SymIndex structure
    SymIndex symIndex = getIndex();
    // The index lookup is tried first; walking the tree is the fallback when the index has no
    // entry for the position.
    Sym result = symIndex.getSymAt(position);
    if (result != null)
      return result;
    
    // Not found in the index.  Use the tree structure to look down.
    // Make sure the offsets are consistent
    if (!(symStart <= position && position <= symEnd))
      return null;
    
    // SourceFile is the outermost element which was already sanity checked
    Sym current = getRoot();
    if (current == null)
      return null;
    while (true)
    {
      Sym next = current.getChildAt(position);
      // sanity check if symStart/symEnd set
      if (next == null)
        return current;
      // Each step down must move to a different child whose range contains the position; anything
      // else means the offsets are inconsistent.
      if (next == current || !(next.symStart <= position && position <= next.symEnd))
        panic();
      current = next;
    }
  }
  
  /**
   * Search for the innermost element corresponding to this cpos.
   * The mask is currently ignored.
   */
  public SourceElement getElementAt(int cpos, int required)
  {
    return getElementAt(cpos);
  }
  
  /**
   * Create a clone of a FileSym.  Unsupported.
   * A file symbol depends on its TextBuffer so a clone of the tree cannot be created without the target TextBuffer.
   * Use {@link #cloneSelf(TextBuffer)}.
   */
  protected void checkCloneable()
  {
    unsupported("Use cloneSelf(TextBuffer)");
  }

  /**
   * Perform a deep clone of this FileSym, implicitly preserving/adopting the text buffer
   * @param cloneTextBuffer The text buffer of the cloned file, or null to copy the source text
   */
  public SourceFile cloneSelf(TextBuffer cloneTextBuffer)
  {
    // Grab the source buffer and create a clone
    TextBuffer thisTextBuffer = getTextBuffer();
    if (thisTextBuffer == null)
      unsupported("No underlying text buffer");
   
    // Perform the clone in the context of a synchronized block
    FileSym result;
    // Done under the file lock so the text and the tree are copied from the same state and cannot
    // change partway through.
    synchronized (this)
    {
      // Verify that there are no outstanding transactions
      SymTransaction transaction = getTransactionSym();
      if (transaction != null && transaction.hasOutstandingChanges())
        unsupported("Open transaction with outstanding changes");
   
      // Clone the buffer
      if (cloneTextBuffer == null)
        cloneTextBuffer = TextBufferFactory.createArrayTextBuffer();
      char[] thisChars = thisTextBuffer.getChars(0, thisTextBuffer.getLength());
      cloneTextBuffer.insert(0, thisChars);

      result = SymFactory.createFile();

      // The clone needs its own buffer and tokens before the tree copy, because the copied syms
      // refer to offsets in that buffer.
      result.pinTextBuffer(cloneTextBuffer);
      result.buildSelf();

      // Update other fields
      result.j2se = j2se;
      // Do the tree clone, then copy other additional members
      Sym clone = this.cloneSelf(result);
      if (clone != result)
        panic("FileSym mismatch");
      // Adjusting against the source file copies its tokens and parse errors, and brings the
      // clone's offsets in line with them.
      result.adjustSelf((Sym)this);
      result.clearFormatInfo();
    }
    return result;
  }
  
  /**
   * Implement cloneSelf() for FileSym
   * If any other member have to be copied modify cloneSelf(FileSym)
   */
  public Sym cloneSelfImpl(FileSym clone)
  {
    // Nothing to do
    return clone;
  }
  
  /**
   * Initialize cloning fields of FileSym
   * If any other member have to be copied modify cloneSelfImpl
   */
  public Sym cloneSelf(FileSym clone)
  {
    FileSym result = (FileSym) super.cloneSelf(clone);
    if (result != clone)
      panic("FileSym mismatch");

    result.url = url;
    result.provider = provider;
    result.preferences = preferences;
    result.possibleTypes = possibleTypes;
    return result;
  }

  /* --- ObjectSym interface --- */
  public SourceFactory getFactory()
  {
    return factory;
  }
  
  public SymFactory getSymFactory()
  {
    return factory;
  }
   
  /**
   * Get the URL corresponding to this source file
   */
  public URL getURL()
  {
    return url;
  }
 
  /**
   * Set the URL corresponding to this source file
   */
  public void setURL(URL url)
  {
    this.url = url;
  }
 
  /**
   * Get the JavaProvider corresponding to this source file (optional)
   */
  public JavaProvider getProvider()
  {
    synchronized (this)
    {
      return provider;
    }
  }
 
  /**
   * Set the JavaProvider corresponding to this source file (optional)
   * This method is useful if the file was not initially part of a JavaProvider, 
   * and the client wishes to associate it for symbol/type resolution purposes.
   */
  public void setProvider(JavaProvider provider)
  {
    synchronized (this)
    {
      this.provider = provider;
      // Release a pinned compiler
      pinnedCompiler = null;

      // Release the compiler
      if (compilerReference != null)
        compilerReference.clear();
      compilerReference = null;
    }
  }
 
  /**
   * Get the SourcePreferences currently active for this compilation unit
   */
  public SourcePreferences getPreferences()
  {
    // The preferences are created lazily and without locking, so two threads calling this at once
    // may each create their own instance.
    if (preferences == null)
      preferences = new SourcePreferences();
    return preferences;
  }
 
  /**
   * Set the SourcePreferences currently active for this compilation unit
   */
  public void setPreferences(SourcePreferences preferences)
  {
    this.preferences = preferences;
  }
 
  /**
   * Add a child element to the root.
   */
  protected void add(Sym child, byte opos)
  {
    getRoot().add(child,opos);
  }
 
  /**
   * Get the list of children corresponding to this root.
   */
  public List getChildren()
  {
    return getRoot().getChildren();
  }
  
  /**
   * Get the list of children corresponding to this root and mask.
   */
  public List getChildren(int mask)
  {
    return getRoot().getChildren(mask);
  }

  /* Compilation hook */
  /**
   * Cancel an in-progress compile().  No effect if no compile() in progress.
   */
  public void cancelCompile()
  {
    // Force a cancel of the current compile
    if (pinnedCompiler == null)
      return;
    pinnedCompiler.cancel();
  }
 
  /**
   * Check if the file has been typechecked.
   */
  public boolean isCompiled()
  {
    return isProcessed();
  }
 
 /**
  * Indicates whether this file sym has become expired.  This normally happens
  * when someone changed the underlying text buffer outside a transaction.
  * @return True if the outer ObjectSym/file has expired
  */
  public boolean isExpired()
  {
    synchronized (this)
    {
      return isExpired;
    }
  }
  
  /**
   * Expire the contents of this file, forcing all objects created from this to be
   * unusable.  Listeners will not receive any further notifications.  The client
   * must acquire a new FileSym for this URL if it still needs to access
   * the file.
   */
  public void expire()
  {
    synchronized (this)
    {
      // Expiring is one-way and idempotent; a second call does nothing.
      if (!isExpired)
      {
        // The flag is set before the transaction check, so even if the check throws the file stays
        // expired and its buffer stays unreachable.
        isExpired = true;

        if (transaction != null)
          throw new RuntimeException("Transaction in progress");
        cancelCompile();
        final int count = listeners.length;
        for (int ii = count - 1; ii >= 0; ii--)
          listeners[ii].expiredUpdate(this);
        // Listeners are dropped after the expiry event, so they get no further notifications.
        listeners = SourceFileListener.EMPTY_ARRAY;
      }
    }
  }
 
  /**
   * Build the FileSym.
   * Rescans the tokens when the underlying buffer has changed.
   */
  public void buildSelf()
  {
    super.buildSelf();
    parseErrors.buildSelf();

    // Get the buffer and the snapshot, if available
    synchronized (this)
    {
      TextBuffer textBuffer = getTextBuffer();
      if (textBuffer != null)
      {
        // Compute the current change ID
        int newBufferChangeId = textBuffer.getChangeId();

        // Tokens are rescanned only on the first build or when the buffer's change ID differs from
        // the stored snapshot; otherwise the existing TokenArray is reused.
        if (tokens == null || newBufferChangeId != bufferChangeId)
        {
          // Cleared the index structure if tokens change
          clearIndex();
          
          // Scan the updated buffer
          JavaLexer lexer = new JavaLexer(j2se);
          lexer.setTextBuffer(textBuffer);
          tokens = new TokenArray(lexer);
        }
        bufferChangeId = newBufferChangeId;
      }
      // symEnd is the last token index; tokens must be non-null here, so a file with no buffer and
      // no earlier scan fails at this point.
      symEnd = tokens.tokenCount - 1;
    }
  }
  
  /**
   * Acquire the compile lock.  Returns the lock held by another compile,
   * or null if this caller now owns it.
   */
  private Object compileLock()
  {
    // Null means this caller installed a fresh lock object and owns the compile; a non-null value
    // is the other compile's lock to wait on.
    Object foundLock = null;
    synchronized (this)
    {
      foundLock = compilerLock;
      // A new String is used so the lock object has its own identity; compileWait() compares by
      // reference, and an interned literal could be shared with unrelated code.
      if (foundLock == null)
        compilerLock = new String("Compile in progress");
    }
    return foundLock;
  }
  
  private void compileWait(Object foundLock)
  {
    synchronized (foundLock)
    {
      int tries = 2;
      boolean first = true;
      // Loops only while the lock seen by compileLock() is still the current one; once
      // compileImpl() clears compilerLock and notifies, the wait ends.
      while (compilerLock != null && compilerLock == foundLock)
      {
        // A pinned compiler on the first pass means a compile is running; on this same thread that
        // would be a re-entry, which is rejected rather than waited on.
        if (first && pinnedCompiler != null)
          unsupported("Re-entered compile()");
        first = false;
        try
        {
          // Each wait is capped at 30 seconds and tries starts at 2, so a waiter gives up with a
          // panic after about 60 seconds without the compile finishing.
          foundLock.wait(1000 * 30);
        }
        catch (InterruptedException interrupt)
        {
        }
        --tries;
        if (tries == 0)
          panic("Starved while waiting for the compile to finish");
      }
    }
  }
 
  /**
   * Clear the compile state of the file.
   * The tree structure of the file remains intact.
   */
  public void clearCompiledInfo()
  {
    // Clearing during a compile is refused unless the file has already expired.
    if (pinnedCompiler != null && !isExpired())
      unsupported("Compile in progress");
    compileErrors.treeChildren = Sym.EMPTY_ARRAY;
    super.clearCompiledInfo();
  }

  /**
   * Create a CompilerDriver suitable for compile/resolve of this file.
   * Returns null if the file isn't attached to a provider.
   */
  CompilerDriver createCompiler()
  {
    if (provider == null)
      return null;
    // Each call builds a new compiler. Only getCompiler() caches one, through a weak reference, so
    // it can be reclaimed when nothing else holds it.
    CompilerDriver compiler = new CompilerDriver(this.provider,j2se);
    compiler.setCompilationUnit(this);
    return compiler;
  }

  /**
   * Get cached compiler.  Can be called while compile() is running, but
   * the results can be unpredictable.
   * This method returns the pinnedCompiler if available
   */
  protected CompilerDriver getCompiler()
  {
    // Check for a pinnedCompiler
    if (pinnedCompiler != null)
      return pinnedCompiler;
    // Check for a cached compiler
    if (compilerReference != null)
    {
      CompilerDriver compiler = (CompilerDriver) compilerReference.get();
      if (compiler != null)
        return compiler;
    }
    // Create a new compiler if needed
    synchronized (this)
    {
      if (this.provider == null)
        return null;

      CompilerDriver compiler = createCompiler();

      // Cache the compiler
      compilerReference = new WeakReference(compiler);
      return compiler;
    }
  }

  /**
   * Get a forgiving compiler if the file is attached to a provider.
   * This method always returns a new compiler, so it can be used while
   * the cached compiler is compile()-ing.
   */
  protected CompilerDriver getForgivingCompiler()
  {
    JavaProvider provider = getProvider();
    if (provider == null)
      return null;
    CompilerDriver compiler = new CompilerDriver(provider,j2se);
    compiler.flag_forgiving = true;
    return compiler;
  }
  
  /**
   * Compile the file with a new compiler using the specified usage hook
   */
  public JavaElement compile(UsageHook hook)
  {
    // Create a new compiler
    CompilerDriver compiler = createCompiler();
    if (compiler == null)
    {
      // Abort on no compiler
      return null;
    }
    compiler.setUsageHook(hook);
    return compile(compiler);
  }

  protected JavaElement compileImpl(CompilerDriver compiler)
  {
    // Obtain a compile "lock"
    Object lock = compileLock();
    // Another thread is compiling; wait for it and return its result instead of compiling twice.
    if (lock != null)
    {
      compileWait(lock);
     
      // Simply return the snapshot.
      return getCompiledObject();
    }

    // Grab the lock again for actual processing
    synchronized (compilerLock)
    {
      // The finally block always clears compilerLock and wakes waiters, even if the compile
      // throws, so waiting threads are not starved.
      try
      {
        // Enforce single-compile on pinnedCompiler
        pinnedCompiler = compiler;
        // Cancel any previous interrupt
        compiler.clearCancel();
       
        // Clear parent Driver compile data
        super.clearCompiledInfo();
        
        // Allocate a new SyntaxData for the top-level FileSym object
        symData = null;
        // symData is nulled first so getFileObj() allocates a fresh FileObj for this run instead
        // of reusing the previous compile's data.
        FileObj snapshot = getFileObj();
        SyntaxData errorData = new SyntaxData();
        snapshot.errorData = errorData;
       
        // Compile... or cancel trying
        JavaElement result;
        // A cancel through cancelCompile() surfaces here; the partial result is still returned and
        // errors collected so far are still attached.
        try
        {
          result = super.compileImpl(compiler);
        }
        catch (CancelledException exc)
        {
          // Return the partial type structure
          result = getCompiledObject();
        }
       
        // Attach the collected compile errors
        compileErrors.symData = errorData;
        compileErrors.buildSelf();

        // Remove duplicate errors
        removeDuplicateErrors(compileErrors);

        // pinnedCompiler is cleared only on normal completion; while it is set,
        // clearCompiledInfo() refuses to run and cancelCompile() can reach it.
        setProcessed();
        pinnedCompiler = null;
        return result;
      }
      finally
      {
        // Unlock
        Object notify = compilerLock;
        compilerLock = null;
        notify.notifyAll();
      }
    }
  }

  /**
   * Sorting brings equal errors next to each other, so comparing each one only with its
   * predecessor drops every duplicate. For example, sorted errors A, A, B become A, B.
   */
  private static void removeDuplicateErrors(TreeSym compileErrors)
  {
    // Remove any duplicate errors
    Sym[] kids = compileErrors.treeChildren;
    int size = kids.length;
    // With zero or one error there is nothing to deduplicate, and the sort is skipped.
    if (size < 2)
      return;
    compileErrors.sortSelf();
    ArrayList list = new ArrayList();
    list.add(kids[0]);
    for (int ii = 1; ii<size; ++ii)
    {
      Sym current = kids[ii];
      // Compares with the original predecessor rather than the last kept entry; for a sorted run
      // of equal errors both give the same result.
      Sym previous = kids[ii-1];
      // Check if this node is the same as the saved previous node
      if (!current.equals(previous))
        list.add(current);
    }
    size = list.size();
    compileErrors.treeChildren = (Sym[])list.toArray(new Sym[size]);
  }

  /**
   * Get a fileObj associated with this file, allocating one if needed
   */
  public FileObj getFileObj()
  {
    // A FileObj has binding type 2. Any other SyntaxData is unexpected, so it is reported, the
    // file is rebuilt, and the data is replaced.
    if (hasObjData())
    {
      // If the FileObj has already been initialized (binding type 2)
      if (symData.getBindingType() == 2)
        return (FileObj) symData;

      new IllegalStateException("getFileObj found a SyntaxData").printStackTrace();
      buildSelf();
    }

    // No FileObj yet. Allocate one
    FileObj fileObj = new FileObj();
    fileObj.objSym = this;
    symData = fileObj;
    return fileObj;
  }
 
  /**
   * Optimal formatting for a specific region of the file
   */
  public FormatRegion reformatRegion(int start, int end)
  {
    // Grab the transaction
    SymTransaction transaction = verifyTransaction();
    // The transaction is locked before the file, as in reformatSubtree(); keeping this order
    // across methods avoids lock-order deadlocks.
    synchronized (transaction)
    {
      // Check outstanding changes and savepoint in progress
      if (transaction.hasOutstandingChanges())
        unsupported("Cannot format region with outstanding changes");
      if (transaction.savepointInProgress())
        unsupported("Command invalid during savepoint");

      // Lock the SourceFile
      synchronized (this)
      {
        FormatRegion result = FormatRegion.create_fromOffsets(start, end, tokens);

        // Create a region reformat operation
        SymOperation operation = transaction.newOperation((byte) 7);
        operation.opTarget  = this;
        operation.setBinding(result);

        operation.buildSelf();
        transaction.savepoint();
        return result;
      }
    }
  }
 
  void reformatSubtree(Sym target, int flags)
  {
    // Grab the transaction
    SymTransaction transaction = verifyTransaction();
    synchronized (transaction)
    {
      // Check savepoint in progress
      if (transaction.savepointInProgress())
        unsupported("Command invalid during savepoint");
      // A savepoint is taken before the operation, so earlier pending changes are committed
      // separately from the reformat.
      transaction.savepoint();
     
      // Lock the SourceFile
      synchronized (this)
      {
        // Create a subtree reformat operation
        byte opKind = 6;
        SymOperation operation = transaction.newOperation(opKind);
        operation.opTarget  = target;

        // Build the reformat range
        operation.buildSelf();
        transaction.savepoint();
      }
    }
  }
 
  /**
   * Reparse the current text buffer and adjust the offsets to match.
   */
  protected void adjustOffsets()
  {
    // Parse the new source version
    TextBuffer textBuffer = getTextBuffer();
    // The parser is expected to return a FileSym; panic() covers a failed parse.
    FileSym parsed = (FileSym) JavaParser.parse(textBuffer,j2se);
   
    if (parsed == null)
      panic();
   
    adjustSelf(parsed);
  }
 
  /**
   * During a re-parse(), adjust this symbol to correspond to the specified 'parsed' symbol.
   */
  protected void adjustSelf(FileSym parsed)
  {
    RootSym roots = getRoot();
    RootSym parsedRoots = parsed.getRoot();
    
    // Adopt the new roots
    roots.clearOffsets();
    roots.adjustSelf(parsedRoots);

    // Adjust the file-wide data
    tokens       = parsed.tokens;
    bufferChangeId     = parsed.bufferChangeId;
    possibleTypes = parsed.possibleTypes;
    // The new token array makes any existing index invalid.
    clearIndex();

    // Clear parse errors
    parseErrors.treeChildren = Sym.EMPTY_ARRAY;

    // Stream parse errors
    SyntaxData parseErrorData = new SyntaxData();
    parseErrors.symData = parseErrorData;

    // Clone the parse errors of the parsed file
    Sym[] parsedParseErrors = parsed.parseErrors.treeChildren;
    int count = parsedParseErrors.length;
    for (int ii=0; ii<count; ++ii)
    {
      Sym parsedError = parsedParseErrors[ii];
      try
      {
        // Each error is cloned into this file; an error whose cloning throws is skipped so the
        // others are still kept.
        Sym clone = parsedError.cloneSelf(this);
        if (clone != null)
          parseErrorData.addKid(clone);
      }
      catch (RuntimeException exc)
      {
        // Just ignore a bogus error
      }
    }
    
    // Rebuild to match the new tree
    buildSelf();
  }
  
  /**
   * Map this file and its root onto the specified file.
   */
  public void mapSelf(FileSym otherFile)
  {
    //first map the file portion of Sym
    mapSelfImpl(otherFile);
    //then map the RootSym portion of Sym
    RootSym roots = getRoot();
    RootSym parsedRoots = otherFile.getRoot();
    roots.mapSelf(parsedRoots);
  }

   /**
    * Print the file
    */
  protected void printSelf(FormatDriver format)
  {
    RootSym roots = getRoot();
    if (roots != null)
      roots.print(format);
  }
 
  /**
   * Check if the specified Sym is a valid child of a FileSym.
   */
  protected boolean isValidChild(Sym child, byte opos)
  {
    switch (child.symKind)
    {
    case 73:
      // Roots are the official direct children of a SourceFile
      return true;
    }
    // Some other child type.  Default to Sym behavior.
    return super.isValidChild(child,opos);
  }

  /**
   * Get the current LineMap of this FileSym
   */
  public LineMap getLineMap()
  {
    TextBuffer textBuffer = getTextBuffer();
    return textBuffer != null ? textBuffer.getLineMap() : null;
  }

  /**
   * Get TextBuffer associated with this file.
   *
   * Lookup order: temporary buffer, open transaction's buffer,
   * pinned buffer, then the provider's buffer for the URL.
   */
  public TextBuffer getTextBuffer()
  {
    // The order is temporary buffer, then the open transaction's buffer, then the pinned buffer,
    // all read under the lock so they are consistent. An expired file throws instead of returning
    // a stale buffer.
    synchronized (this)
    {
      // Throw exception if the buffer has expired
      if (isExpired)
        throw new ExpiredTextBufferException();
      
      // Lookup priority:
      //   Temporary buffer
      if (tmpBuffer != null)
        return tmpBuffer;

      // Next priority: open transaction's text buffer
      SymTransaction transaction = getTransactionSym();
      if (transaction != null)
      {
        TextBuffer transTextBuffer = transaction.getTextBuffer();
        if (transTextBuffer != null)
          return transTextBuffer;
      }
     
      // Next priority: pinned buffer
      if (pinnedBuffer != null)
        return pinnedBuffer;
    }
    
    // Fall back for non-open files: ask the provider to open it.
    if (provider != null && url != null)
    {
      return provider.getTextBuffer(url);
    }
   
    // No luck
    return null;
  }
 
  /**
   * Set the "live" text buffer for this symbol.
   */
  public void setTextBuffer(TextBuffer textBuffer)
  {
    synchronized (this)
    {
      // A buffer can be pinned only once; pinning the same buffer again is a no-op, and a
      // different buffer is rejected.
      if (pinnedBuffer == null)
      {
        pinnedBuffer = textBuffer;
        // The change ID is taken at pin time so buildSelf() can tell later whether the text
        // changed.
        this.bufferChangeId = textBuffer.getChangeId();
 
        // Install a listener that expires this file when the buffer
        // changes outside a transaction.
        new BufferTracker(this, textBuffer);
      }
      else
      {
        // There was already a buffer there.
        if (pinnedBuffer != textBuffer)
          unsupported("Different pinned buffer");
      }
    }
  }

  /**
   * Pin a "live" text buffer for this symbol.
   */
  public void pinTextBuffer(TextBuffer textBuffer)
  {
    // Every pin goes through setTextBuffer() and so also installs the expiry tracker.
    setTextBuffer(textBuffer);
  }
 
  /**
   * Unpin a "live" text buffer for this symbol.  Does nothing.
   */
  public void unpinTextBuffer()
  {
  }

  private int findSourceFileListener(SourceFileListener listener)
  {
    int count = listeners.length;
    for ( int ii = 0; ii < count; ++ii)
      if (listeners[ii] == listener)
        return ii;
    return -1;
  }

  /**
   * Register a source file listener suitable for tracking changes to source code.
   * Multiple listeners can be registered, and multiple registrations of the same
   * listener are "ignored".
   * @param listener The listener to attach to the file
   */
  public void addSourceFileListener(SourceFileListener listener)
  {
    synchronized (this)
    {
      // Scan for an existing listener
      int index = findSourceFileListener(listener);
      // Listeners are compared by identity, so registering the same listener twice has no effect.
      if (index != -1)
        return;

      int count = listeners.length;
      // A new array is built instead of changing the old one, so a loop that already captured the
      // old array is not disturbed.
      SourceFileListener[] more = new SourceFileListener[count + 1];
      if (count > 0)
        System.arraycopy(listeners, 0, more, 0, count);
      more[count] = listener;
      this.listeners = more;
    }
  }

  /**
   * Unregister a source file listener.
   * @param listener The listener to detach from the file
   */
  public void removeSourceFileListener(SourceFileListener listener)
  {
    synchronized (this)
    {
      // Scan for an existing listener
      int index = findSourceFileListener(listener);
      if (index == -1)
        return;

      // Walk and filter the array into a new array
      int count = listeners.length;
      if (count == 1)
      {
        this.listeners = SourceFileListener.EMPTY_ARRAY;
      }
      else
      {
        // Copies the elements before index and then after it. For example, with count 4 and index
        // 1, element 0 is copied, then elements 2 and 3 move to slots 1 and 2.
        SourceFileListener[] fewer = new SourceFileListener[count - 1];
        if (index != 0)
          System.arraycopy(listeners, 0, fewer, 0, index);
        if (index != (count - 1))
          System.arraycopy(listeners, index + 1, fewer, index, (count - 1) - index);
        this.listeners = fewer;
      }
    }
  }

  /**
   * Internal method for notifying all listeners of updates to this file
   * @param tok the transaction being reported
   */
  protected void notify(SymTransaction tok)
  {
    synchronized (this)
    {
      int count = listeners.length;
      // Listeners are notified in reverse order of registration, the same order expire() uses.
      for (int ii = count - 1; ii >= 0; --ii)
        listeners[ii].changeUpdate(this, tok);
    }
  }
 
  /* --- Transaction management methods --- */
  public SourceTransaction beginTransaction()
  {
    // Verify the file has not expired
    if (isExpired)
    {
      throw new ExpiredTextBufferException();
    }

    synchronized (this)
    {
      // Fail if there is an open transaction
      if (transaction != null)
        errorOpenTransaction();

      // Fail if there is no text buffer
      TextBuffer textBuffer = getTextBuffer();
      if (textBuffer == null)
        errorNoTextBuffer();

      // Create a new transaction
      SymTransaction result = new SymTransaction(this,textBuffer);
      result.begin();

      // Initialize transaction
      transaction = result;
      return result;
    }
  }
 
  public SourceTransaction getTransaction()
  {
    return getTransactionSym();
  }
 
  public SymTransaction getTransactionSym()
  {
    synchronized (this)
    {
      return transaction;
    }
  }
 
  protected SymTransaction closeTransaction()
  {
    synchronized (this)
    {
      // Fail if there is no open transaction
      if (transaction == null)
        errorNoTransaction();
      // The transaction is handed back to the caller, which is responsible for it from now on; the
      // file no longer refers to it.
      SymTransaction result = transaction;
      transaction = null;
      return result;
    }
  }

  /**
   * Get the SymIndex structure currently associated with this root
   */
  public SymIndex getIndex()
  {
    synchronized (this)
    {
      // First check if there's a pinned index
      if (pinnedIndex != null)
        return pinnedIndex;
     
      // Next, check if the cached one is still available
      SymIndex index = null;
      if (indexReference != null)
        index = (SymIndex)indexReference.get();
     
      // If there is none, build one
      if (index == null)
        index = buildIndex();
       
      // Cache the index via a SoftReference
      indexReference = new SoftReference(index);
     
      return index;
    }
  }
 
  /**
   * Pin a SymIndex structure for future calls to getIndex()
   * until unpinIndex().
   */
  public SymIndex pinIndex()
  {
    synchronized (this)
    {
      // First check if there's already a pinned index
      if (pinnedIndex != null)
        return pinnedIndex;
     
      // Next, check if the cached one is still available
      SymIndex index = null;
      if (indexReference != null)
        index = (SymIndex) indexReference.get();
     
      // If there is none, build one
      if (index == null)
        index = buildIndex();
       
      // Remember the index
      pinnedIndex = index;
      return index;
    }
  }
 
  /**
   * Clear a pinned index.  No-op if no pinnedIndex exists.
   */
  private void unpinIndex()
  {
    synchronized (this)
    {
      if (pinnedIndex != null)
      {
        // Save the pinned index
        indexReference = new SoftReference(pinnedIndex);
        pinnedIndex = null;
      }
    }
  }
 
  /**
   * Build a SymIndex for this subtree.
   * Always creates a new structure, so the caller is responsible for caching.
   */
  private SymIndex buildIndex()
  {
    return new SymIndex(this);
  }
 
  /**
   * Flush the current SymIndex, both pinned and cached.
   */
  private void clearIndex()
  {
    synchronized (this)
    {
      indexReference = null;
      pinnedIndex = null;
    }
  }

  /**
   * index this tree into the 'index'
   */
  protected int indexSelf(Sym[] index, int pos, TokenArray tokens)
  {
    RootSym roots = getRoot();

    // Tokens after the last root token, such as trailing comments or whitespace, are mapped to the
    // file itself, so every token position has an owning sym.
    pos = roots.indexSelf(index,pos, tokens);
    
    // index file tokens
    int size = tokens.tokenCount;
    for (;pos<size; ++pos)
      index[pos] = this;
    return pos;
  }
 
  /**
   * Check if the specified token kind is a comment
   */
  private static boolean isComment(short kind)
  {
    switch (kind)
    {
    case 24:
    case 25:
    case 26:
      return true;
    }
    return false;
  }
 
  /**
   * Add extra data about the object to the specified buffer.
   */
  protected void verboseSelf(StringBuffer buffer)
  {
    buffer.append(" url ");
    buffer.append(getURL());
    buffer.append(" id ");
    buffer.append(System.identityHashCode(this));
  }

  public FileSym()
  {
    this.initFields();
  }
  
  /**
   * Keep Weak reference to the SourceFile and the TextBuffer.  When the buffer
   * changes, we remove ourselves from the list of buffer listeners and
   * expire the sourceFile.
   */
  private static class BufferTracker implements TextBufferListener
  {
 
    private WeakReference _sourceFileRef;
    private WeakReference _textBufferRef;
 
    /**
     * Registering in the constructor ties the tracker's lifetime to the buffer's listener list;
     * the caller does not keep the instance.
     */
    private BufferTracker(SourceFile sourceFile, TextBuffer textBuffer)
    {
      _sourceFileRef = new WeakReference(sourceFile);
      _textBufferRef = new WeakReference(textBuffer);
      textBuffer.addTextBufferListener(this);
    }
 
    // TextBufferListener interface
 
    public void insertUpdate(TextBuffer buffer, int start, int length, char[] text)
    {
      bufferChanged();
    }
 
    public void removeUpdate(TextBuffer buffer, int start, int length, char[] text)
    {
      bufferChanged();
    }
 
    public void attributeUpdate(TextBuffer buffer, int attributeChange)
    {
      // Buffer attributes changed; nothing to do
    }
 
    /**
     * Fires on every insert or remove; the tracker stays attached while the file is alive and a
     * transaction is open, since edits made through a transaction are expected. The first edit
     * seen with no open transaction expires the file and detaches the listener.
     */
    private void bufferChanged()
    {
      // If we have not been cleared then do some work
      if (_sourceFileRef != null)
      {
        // Get the sourceFile as long as its still alive
        boolean detach = false;
        // Only a weak reference is held, so the buffer's listener list does not keep an otherwise
        // unreachable FileSym alive.
        SourceFile sourceFile = (SourceFile)_sourceFileRef.get();
        if (sourceFile == null)
        {
          // The file has already been itself dereferenced, so we can
          // safely remove the listener now
          detach = true;
        }
        else
        {
          // Check if we have an outstanding transaction
          SourceTransaction transaction = sourceFile.getTransaction();
          // A change with no open transaction happened behind this file's back, so the tree no
          // longer matches the text and the file is expired.
          if (transaction == null)
          {
            detach = true;
            sourceFile.expire();
          }
        }
        // Should we shutdown our listening capabilities?
        if (detach)
        {
          // The buffer may already have been collected; in that case there is no listener list to
          // remove from.
          TextBuffer textBuffer = (TextBuffer)_textBufferRef.get();
          if (textBuffer != null)
          {
            textBuffer.removeTextBufferListener(this);
          }
          _textBufferRef = null;
          _sourceFileRef = null;
        }
      }
    }
  }
}
