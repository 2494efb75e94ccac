package oracle.javatools.data;

import oracle.javatools.util.CopyOnWriteList;

/**
 * Base class for Structures.
 * <p>A <code>Structure</code> is a tree of objects containing some values.
 * A <code>Structure</code> may have a parent and a name by which that parent
 * refers to it.  Change notifications are delivered to the listeners of this
 * structure and then passed up to its ancestors.</p>
 */
public abstract class Structure implements Dirtyable
{

  //---- Private Fields -----------------------------------------------------------
  private transient Structure _parent;
  private transient String _structName;

  private transient boolean _dirty;

  private CopyOnWriteList _listeners;
  private Object _changeBufferLock;
  /**
   * Counts nested applyBatchChanges calls on this structure and is guarded by _changeBufferLock,
   * like _changeBuffer. The buffer is non-null only while the depth is above zero.
   */
  private int _changeBufferDepth;
  private transient ChangeBuffer _changeBuffer;

  /**
   * _changeBuffer is left null here because a null buffer means no batch is active. All fire
   * methods test it under _changeBufferLock.
   */
  private void initFields() {
    _listeners = new CopyOnWriteList();
    this._changeBufferLock = new Object();
    this._changeBufferDepth = 0;
  }

  //---- Constructors and Initializers ------------------------------------
  /**
   * Creates a new <code>Structure</code> with no parent and a null name.
   */
  Structure() {
    super();
    initFields();
  }

  // ---------- Interface Dirtyable -----------------------------
  // I am dirty if my parent is dirty.  If no parent, must keep my own flag.
  public final boolean isDirty() {
    Dirtyable parent = getParentDirtyable();
    // Only the topmost dirtyable ancestor's flag counts. Once this structure has a parent, its own
    // _dirty is ignored.
    return parent != null ? parent.isDirty() : _dirty;
  }

  // The flag is kept by the topmost dirtyable ancestor.
  public void markDirty( boolean dirtyFlag ) {
    Dirtyable dirtyableParent = getParentDirtyable();
    if ( dirtyableParent != null ) {
      dirtyableParent.markDirty( dirtyFlag );
    }
    else {
      _dirty = dirtyFlag;
    }
    // A structure that has been changed is no longer a placeholder in its
    // parent.
    if ( dirtyFlag ) {
      // Only marking dirty clears the parent's placeholder flag. Marking clean leaves placeholder
      // flags as they are.
      clearParentPlaceholderFlags();
    }
  }

  // ---------- Structure Metadata Accessors -----------------------------
  public String getStructName() {
    // Without an explicit name, ask the parent what it calls this child.
    String result = _structName;
    if ( result == null ) {
      Structure parent = getParent();
      if ( parent != null ) {
        // getNameOfChild returns null unless a subclass overrides it, so the result may still be
        // null.
        result = parent.getNameOfChild( this );
      }
    }
    return result;
  }

  public String getFullName() {
    Structure parent = getParent();
    if ( parent != null ) {
      // The full name is the parent's full name and this structure's name,
      // separated by "/".
      String parentName = parent.getFullName();
      String structName = getStructName();
      // The root has a null full name, so its direct children use their own name only. For root ->
      // "a" -> "b", the result is "a/b".
      if ( parentName == null ) {
        return structName;
      }
      return new StringBuffer().append( parentName ).append( "/" ).append( structName ).toString();
    }
    return null;
  }

  // ----------  Structure change notification ---------------------------------------
  /**
   * Adds a listener for structure change notifications to this structure.
   * A listener that is already registered is not added again.
   */
  public void addStructureChangeListener(StructureChangeListener listener) {
    if (listener != null) {
      _listeners.addIfAbsent(listener);
    }
  }

  /**
   * Removes a listener for structure change notifications from this
   * structure.
   */
  public void removeStructureChangeListener(StructureChangeListener listener) {
    if (listener != null)
      _listeners.remove(listener);
  }

  /**
   * Applies a batch of changes.  Change events raised while the batch runs
   * are buffered and fired all at once when the outermost batch ends.
   * Exceptions thrown by the batch are printed and not rethrown.
   *
   * @param runnable the batch of changes encapsulated as a Runnable.
   */
  public void applyBatchChanges(Runnable runnable) {
    // Nested batches on the same structure share one buffer, and only the outermost call, when the
    // depth drops back to 0, takes it and fires.
    ChangeBuffer buft = null;
    synchronized (_changeBufferLock) {
      // Create the ChangeBuffer and add the event to it
      if (_changeBuffer==null) {
        _changeBuffer = new ChangeBuffer();
      }
      ++_changeBufferDepth;
    }
    try{
      try {
        // The depth is decremented in the finally block even when run() throws an Error.
        runnable.run();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } finally {
      synchronized (_changeBufferLock) {
        if (--_changeBufferDepth==0) {
          buft = _changeBuffer;
          _changeBuffer = null;
        }
      }
    }
    if ( buft != null ) {
    	// Fired outside the lock so listeners do not run while holding _changeBufferLock.
    	// _changeBuffer is already null, so this structure delivers the changes instead of
    	// buffering them again.
    	fireBatchEvent("",buft);	//fire to this structure and its ancestors
    }
  }

  /**
   * Clears the placeholder flag the parent keeps for this structure.
   */
  private void clearParentPlaceholderFlags() {
    Structure parent = getParent();
    if ( parent != null ) {
      parent.clearPlaceholderFlag( getStructName() );
    }
  }

  // Default implementation, should be overridden if there are placeholder flags
  void clearPlaceholderFlag( String childName ) {}

  // --------------- Protected ---------------------------------------------
  /**
   * Returns the object that keeps the dirty state for this structure.
   * Override to use an ancestor that is not a Structure.
   *
   * @return the parent of this structure by default.
   */
  Dirtyable getParentDirtyable() {
    return getParent();
  }

  /**
   * Returns the name under which this structure knows the given child.
   *
   * @return the child's name, or null if unknown.
   */
  String getNameOfChild( Structure element ) {
    return null;
  }

  /**
   * Removes a single child from this structure.
   */
  abstract void removeChild( Structure element );

  // ---------- Private -----------------------------------

  final Structure getParent() {
    return _parent;
  }

  private void setStructName( String name ) {
    this._structName = name;
  }

  void setParent( Structure parent ) {
    this._parent = parent;
  }

  /**
   * The cycle check runs before the detach, so a rejected child stays with its old parent. The
   * detach must run before setParent because removeFromParent reads po's current parent.
   */
  final void checkAndSetParent( Structure po, String structureName ) {
    // Don't give the poor child more than one parent. If already assigned, then
    // remove here.
    checkForCycleWith( po );
    removeFromParent( po );
    po.setParent( this );
    po.setStructName( structureName );
  }

  static boolean areDifferent( Object o1, Object o2 ) {
    return !areEqual( o1, o2 );
  }

  /**
   * Null-safe equality: two nulls are equal, and a null is never equal to a non-null.
   */
  static boolean areEqual( Object o1, Object o2 ) {
    // If the same object or both null.
    if ( o1 == o2 ) {
      return true;
    }
    // If exactly one is null, then they aren't the same
    if ( o1 == null || o2 == null ) {
      return false;
    }
    // Finally, delegate to equals.
    return o1.equals( o2 );
  }

  /**
   * Throws when po is this structure or any of its ancestors, because attaching it here would
   * close a loop.
   */
  void checkForCycleWith( Structure po ) {
    Structure curParent = this;
    while ( curParent != null ) {
      if ( curParent == po ) {
        throw new IllegalStateException( "Cyclical references are not allowed." );
      }
      curParent = curParent.getParent();
    }
  }

  // Detaches the child from its current parent, if it has one.
  private void removeFromParent( Structure po ) {
    Structure oldParent = po.getParent();
    if ( oldParent != null ) {
      oldParent.removeChild( po );
    }
  }

  /**
   * Fires <code>StructureChangeEvent</code> to all listeners
   * registered with this <code>Structure</code>, indicating that a
   * value was modified, and passes the change on to the parent with the
   * name prefixed by this structure's name and "/".  While a batch is
   * active the change is buffered instead.
   *
   * @param namePrefix name of the changed value
   * @param source the structure holding the value
   * @param oldValue old value
   * @param newValue new value
   *
   * @see StructureChangeEvent
   * @see StructureChangeListener
   */
  final void fireValueModified(String namePrefix,Structure source, Object oldValue, Object newValue) {
    // The check is made at each level. A batch open on an ancestor only catches the change when it
    // reaches that ancestor, so listeners below it are still notified at once. Once buffered, the
    // change goes no higher until that batch is flushed.
    synchronized (_changeBufferLock) {
      if (_changeBuffer!=null) {
        _changeBuffer.addChangeInfo(ChangeInfo.valueModified(namePrefix, source, oldValue, newValue));
        return;
      }
    }

    // The event is only built when someone listens, but the change is still passed up to the
    // parent either way.
    if (_listeners.size()>0) {    //generate events if listeners
      ChangeInfo[] details = new ChangeInfo[] {
        ChangeInfo.valueModified(namePrefix, source, oldValue, newValue)
      };
      fireStructureChangeEvent(details);
    }
    Structure parent = getParent();
    if (parent!=null) {
      // A child named "col" reporting "name" reaches its parent as "col/name".
      String nameInParent = getNameInParent(namePrefix);
      parent.fireValueModified(nameInParent, source, oldValue, newValue);
    }
  }

  /**
   * Fires <code>StructureChangeEvent</code> to all listeners
   * registered with this <code>Structure</code>, indicating that a
   * value was added, and passes the change on to the parent.  While a batch
   * is active the change is buffered instead.
   *
   * @param namePrefix name of the added value
   * @param source the structure holding the value
   * @param value new value
   *
   * @see StructureChangeEvent
   * @see StructureChangeListener
   */
  final void fireValueAdded(String namePrefix, Structure source, Object value) {
    // Same buffering and propagation rules as fireValueModified.
    synchronized (_changeBufferLock) {
      if (_changeBuffer!=null) {
        _changeBuffer.addChangeInfo(ChangeInfo.valueAdded(namePrefix, source, value));
        return;
      }
    }
    if (_listeners.size()>0) {    //generate events if listeners
      ChangeInfo[] details = new ChangeInfo[] {
        ChangeInfo.valueAdded(namePrefix, source, value)
      };
      fireStructureChangeEvent(details);
    }
    Structure parent = getParent();
    if (parent!=null) {
      String nameInParent = getNameInParent(namePrefix);
      parent.fireValueAdded(nameInParent, source, value);
    }
  }

  /**
   * Fires <code>StructureChangeEvent</code> to all listeners
   * registered with this <code>Structure</code>, indicating that a
   * placeholder value was added, and passes the change on to the parent.
   * While a batch is active the change is buffered instead.
   *
   * @param namePrefix name of the added value
   * @param source the structure holding the value
   * @param value new placeholder value
   *
   * @see StructureChangeEvent
   * @see StructureChangeListener
   */
  final void firePlaceholderValueAdded(String namePrefix, Structure source, Object value) {
    // Same buffering and propagation rules as fireValueModified.
    synchronized (_changeBufferLock) {
      if (_changeBuffer!=null) {
        _changeBuffer.addChangeInfo(ChangeInfo.placeholderValueAdded(namePrefix, source, value));
        return;
      }
    }
    if (_listeners.size()>0) {    //generate events if listeners
      ChangeInfo[] details = new ChangeInfo[] {
        ChangeInfo.placeholderValueAdded(namePrefix, source, value)
      };
      fireStructureChangeEvent(details);
    }
    Structure parent = getParent();
    if (parent!=null) {
      String nameInParent = getNameInParent(namePrefix);
      parent.firePlaceholderValueAdded(nameInParent, source, value);
    }
  }

  /**
   * Fires <code>StructureChangeEvent</code> to all listeners
   * registered with this <code>Structure</code>, indicating that a
   * value was removed, and passes the change on to the parent.  While a
   * batch is active the change is buffered instead.
   *
   * @param namePrefix name of the removed value
   * @param source the structure that held the value
   * @param value value removed
   *
   * @see StructureChangeEvent
   * @see StructureChangeListener
   */
  final void fireValueRemoved(String namePrefix, Structure source, Object value) {
    // Same buffering and propagation rules as fireValueModified.
    synchronized (_changeBufferLock) {
      if (_changeBuffer!=null) {
        _changeBuffer.addChangeInfo(ChangeInfo.valueRemoved(namePrefix, source, value));
        return;
      }
    }
    if (_listeners.size()>0) {    //generate events if listeners
      ChangeInfo[] details = new ChangeInfo[] {
        ChangeInfo.valueRemoved(namePrefix, source, value)
      };
      fireStructureChangeEvent(details);
    }
    Structure parent = getParent();
    if (parent!=null) {
      String nameInParent = getNameInParent(namePrefix);
      parent.fireValueRemoved(nameInParent, source, value);
    }
  }

  /**
   * Fires <code>StructureChangeEvent</code> to all listeners
   * registered with this <code>Structure</code> with all changes of a
   * batch, and passes the batch on to the parent.  If this structure has an
   * active batch itself, the changes are added to it instead.
   *
   * @param namePrefix prefix to be prepended to all change names
   * @param changeBuffer the buffered changes
   *
   * @see StructureChangeEvent
   * @see StructureChangeListener
   */
  private void fireBatchEvent(String namePrefix, ChangeBuffer changeBuffer) {
    // If this structure has its own batch open, the incoming changes are merged into it with the
    // prefix already applied. They go no further until that batch ends.
    synchronized (_changeBufferLock) {
      if (_changeBuffer!=null) {
        _changeBuffer.addChangeInfos(changeBuffer.getChangesWithPrefixApplied(namePrefix));
        return;
      }
    }
    if (_listeners.size()>0) {    //generate events if listeners
      ChangeInfo[] details = changeBuffer.getChangesWithPrefixApplied(namePrefix);
      fireStructureChangeEvent(details);
    }
    Structure parent = getParent();
    if (parent!=null) {
      // For a batch that ends on a structure named "b", its parent receives the prefix "b/".
      String prefixInParent = getNameInParent(namePrefix);
      parent.fireBatchEvent(prefixInParent, changeBuffer);
    }
  }

  /**
   * Returns the name under which the given name is known in
   * the parent: <code>getStructName()+"/"+name</code>.
   */
  private String getNameInParent(String name) {
    // If getStructName() is null, StringBuffer appends "null", which gives "null/x".
    return new StringBuffer().append(getStructName()).append("/").append(name).toString();
  }

  /**
   * Delivers an event to all registered listeners.
   */
  private void fireStructureChangeEvent(ChangeInfo[] details) {
    StructureChangeEvent event = new StructureChangeEvent(this, details);
    Object[] listeners = _listeners.getItems();
    // Listeners are called in array order. An exception from one listener skips the rest and
    // propagates to the firing call.
    for (int i=0, n=listeners.length; i<n; i++) {
      StructureChangeListener listener = (StructureChangeListener) listeners[i];
      listener.structureValuesChanged(event);
    }
  }
 }
