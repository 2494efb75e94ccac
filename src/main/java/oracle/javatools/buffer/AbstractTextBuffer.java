package oracle.javatools.buffer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;

import javax.swing.text.Segment;
import javax.swing.undo.UndoableEdit;

/**
 * Abstract base class to provide common functionality for TextBuffer implementations.
 */
abstract class AbstractTextBuffer
  implements TextBuffer
{
  static protected final char EOF_MARKER = '\uFFFF';
  /**
   * Every zero-length result shares this array. It has no elements, so it cannot be altered
   * through any caller.
   */
  static protected final char[] EMPTY_CHARS = new char[0];

  /**
   * The end-of-line representation for the operating system.
   */
  static protected String platformEOLType = "\r\n";

  /**
   * Placeholder to indicate a non-retained UndoableEdit start.
   */
  static private final UndoableTextEdit START_EDIT = new UndoableTextEdit(null);

  static
  {
    // a single-character line separator selects "\r" or "\n" instead of "\r\n"
    String lineSeparator = System.getProperty("line.separator");
    // A null or multi-character separator keeps the "\r\n" default.
    if (lineSeparator != null && lineSeparator.length() == 1)
    {
      char c = lineSeparator.charAt(0);
      // Any single character other than '\r' selects "\n".
      platformEOLType = (c == '\r') ? "\r" : "\n";
    }
  }

  /**
   * The end-of-line representation for this implementation.
   */
  private String bufferEOLType;

  /**
   * A list of weak references to TextBufferListeners.
   */
  private final ArrayList listenerList;

  /**
   * Head of a linked list of OffsetMarks referencing offsets in this TextBuffer.
   */
  private final LinkedOffsetMark marksListHead;

  /**
   * Lock object for synchronizing concurrent access to the TextBuffer data state.
   */
  protected final ReadWriteLock bufferLock;

  /**
   * Flag indicating that we're in the notification phase of a mutation.
   */
  private boolean inChangeNotify;

  /*
   * The on-demand line mapping for this TextBuffer.
   */
  private ArrayLineMap lineMap;

  /*
   * the partial edit during a compound edit.
   */
  private UndoableTextEdit compoundEdit;

  /**
   * Change identifer at last time textbuffer could be considered to be clean
   * from changes since it was loaded or last saved.
   */
  private int nonModifiedChangeId;

  /**
   * Current identifier for data change.
   */
  private int changeId;

  /**
   * True if this TextBuffer is in read-only mode.
   */
  private boolean readOnlyMode;

  /**
   * True if suppress undo data collection for the current operation.
   */
  private boolean suppressUndo;

  /**
   * Local state flag to indicate verbose logging.
   */
  static private final boolean DEBUG = false;

  /**
   * Construct a TextBuffer guarded by the given lock.
   */
  AbstractTextBuffer(ReadWriteLock lockToUse)
  {
    // The fields are set while holding the supplied lock directly. The read-only check in
    // writeLock() is not involved, because readOnlyMode is not yet set.
    lockToUse.writeLock();
    try
    {
    // assign buffer lock object
    bufferLock = lockToUse;

    // allocate the listener list and the offset marks linked list
    listenerList = new ArrayList();
    // Sentinel head of a circular list. Walks start at nextMark() and stop when they come back to
    // this head.
    marksListHead = new LinkedOffsetMark(-1, true);
    marksListHead.initializeHead();

    // initialize to platform file type
    bufferEOLType = platformEOLType;

    // initialize unlocked change notify mode transition
    inChangeNotify = false;

    // initialize the TextBuffer state
    lineMap = null;
    compoundEdit = null;
    readOnlyMode = false;

    // initialize the undo and modified data
    nextChangeId();
    setSuppressUndo(false);
    // Sets nonModifiedChangeId to the fresh id, so a new buffer reports isModified() == false.
    clearModified();
    undoState = new UndoState(this);
    }
    finally
    {
      lockToUse.writeUnlock();
    }
  }

  public void setReadOnly(boolean readOnly)
  {
    // Only the read lock is taken. writeLock() throws ReadOnlyException while read-only, which
    // would make it impossible to switch read-only mode off.
    readLock();
    try
    {
      readOnlyMode = readOnly;
      // Fired on every call, even when the value does not change.
      fireAttributeUpdate(2);
    }
    finally
    {
      readUnlock();
    }
  }

  public boolean isReadOnly()
  {
    return readOnlyMode;
  }

  /**
   * Return the current length of the data buffer (in characters).
   *
   * @return the length of the data buffer (in characters)
   */
  abstract public int getLength();

  /**
   * Return the data character at the specified offset.
   *
   * @param  offset zero-based offset from the beginning of the TextBuffer
   *
   * @return the character at the specified offset
   *
   * @exception  IndexOutOfBoundsException if the offset is negative or
   *             greater than the TextBuffer length
   */
  abstract public char getChar(int offset)
    throws IndexOutOfBoundsException;

  /**
   * Return a copy of the TextBuffer data starting and offset for length
   * characters.
   * Valid data access offsets are in the range 0 to (geLength() - 1).
   *
   * @param offset zero-based offset from the beginning of the TextBuffer
   * @param length the number of characters requested
   *
   * @exception  IndexOutOfBoundsException if offset and/or length range
   *             of data outside curent data buffer bounds
   */
  public char[] getChars(int offset, int length)
    throws IndexOutOfBoundsException
  {
    // A negative length throws.
    if (length < 0)
    {
      if (length == 0)
      {
        return EMPTY_CHARS;
      }
      else
        throw new IndexOutOfBoundsException("negative length");
    }
    // The offset is not checked here; getCharsImpl must check it.
    return getCharsImpl(offset, length);
  }

  /**
   * Return a copy of length characters of the TextBuffer data starting at
   * offset.
   * Valid data access offsets are in the range 0 to (geLength() - 1).
   *
   *
   * @param offset zero-based offset from the beginning of the TextBuffer
   * @param length the number of characters requested
   *
   * @exception IndexOutOfBoundsException if (offset + length) is outside
   *            of the data buffer
   */
  abstract protected char[] getCharsImpl(int offset, int length)
    throws IndexOutOfBoundsException;

  /**
   * Return the data at the specified offset and length as a String object.
   * This method is valid for reading at index = [0, this.length)
   *
   * This method delegates to getStringImpl(), which is implemented by
   * subclasses.
   *
   * @exception IndexOutOfBoundsException if (offset + length) is outside
   *            of the data buffer
   */
  public String getString(int offset, int length)
    throws IndexOutOfBoundsException
  {
    if (length < 0)
    {
      if (length == 0)
      {
        return "";
      }
      else
        throw new IndexOutOfBoundsException("negative length");
    }
    return getStringImpl(offset, length);
  }

  /**
   * Protected implementation of getString() which must be overriden by subclasses.
   * For compatibility with java.lang.String, the specified offset and length
   * are not checked for validity with the buffer length or any other
   * restrictions.  Each implementation is responsible for any checks.
   *
   * @exception IndexOutOfBoundsException if (offset + length) is outside
   *            of the data buffer
   */
  abstract protected String getStringImpl(int offset, int length)
    throws IndexOutOfBoundsException;

  /**
   * Get the text from the TextBuffer of length <code>length</code> starting at <code>offset</code>.
   * The data is returned as a <code>Segment</code>.
   *
   * @param offset which index to start from.
   * @param length the number of elements to get from the TextBuffer
   * @param segment data structure containing the actual data of the request
   *
   * @exception IndexOutOfBoundsException if (offset + length) is outside
   *            of the data buffer
   */
  public void getText(int offset, int length, Segment segment)
    throws IndexOutOfBoundsException
  {
    // A zero length never reaches the subclass, so any offset is accepted. The segment gets the
    // shared empty array.
    if (length == 0)
    {
      segment.array = EMPTY_CHARS;
      segment.offset = 0;
      segment.count = 0;
    }
    else
    {
      getTextImpl(offset, length, segment);
    }
  }

  /**
   * Fill a segment with data from a TextBuffer starting at offset
   * for length characters.  The properties of the segment must be set
   * before return as follows:
   * <ul>
   * <li>array - The array to place the data.
   * <li>offset - The offset to the new data in the array.
   * <li>count - The number of words (length) reflected at the offset.
   * </ul>
   *
   * @param offset zero-based offset from the beginning of the TextBuffer
   * @param length the number of elements requested
   * @param segment data structure containing the actual data of the request
   */
  abstract protected void getTextImpl(int offset, int length, Segment segment)
    throws IndexOutOfBoundsException;

  /**
   * Insert new data into the data buffer at the specified offset.
   *
   * @param offset a value indicing (0 .. this.length)
   * @param data the chars to insert
   *
   * @return an undo data object or null
   *
   * @exception ReadOnlyException if this TextBuffer is in
   *            read-only mode
   * @exception IndexOutOfBoundsException if the offset value is
   *            illegal.
   */
  public UndoableEdit insert(int offset, char[] data)
    throws ReadOnlyException
  {
    // Line ends are normalized before storage. An IOException is turned into an unchecked
    // exception, so this method only declares ReadOnlyException.
    try
    {
      // get a normalizer that can parse/report EOL types as well
      EOLNormalizer normalizer = EOLNormalizer.getNormalizer(data);
      char[] normalizedData = normalizer.normalizeData();
      return normalizedInsert(offset, normalizedData);
    }
    catch (IOException ex)
    {
      System.out.println("Unexpected IOException on char[] normalizing");
      ex.printStackTrace();
      throw new IllegalStateException("Internal error, unexpected IOException");
    }
  }

  /**
   *  Special form of insert(), by-passes the EOL normalization step.
   */
  protected UndoableEdit normalizedInsert(int offset, char[] data)
    throws ReadOnlyException
  {
    // Null or empty data returns null without locking, checking read-only mode, changing the id or
    // notifying.
    if ((data == null) || (data.length == 0))
    {
      return null;  // no-op insertion request
    }

    // Listeners run with inChangeNotify set, so a listener that tries to mutate the buffer gets
    // this exception.
    if (inChangeNotify)
    {
      throw new IllegalStateException("nested mutations not allowed");
    }

    UndoableTextEdit undoData = null;
    // Undo suppression is read once, before locking, and applies to the whole call.
    boolean isUndoable = !isSuppressUndo();
    // Throws ReadOnlyException in read-only mode before anything is recorded.
    writeLock();
    try
    {
      if (isUndoable)
      {
        // recordStart happens before the data changes, and recordEnd after the new change id is
        // set. Keep that bracket if steps are moved.
        undoData = new UndoableTextEdit(undoState);
        undoData.recordStart();
      }
      insertImpl(offset, data);  // perform actual modification
      nextChangeId();
      if (isUndoable)
      {
        undoData.recordEdit(offset, data.length, data, true);
        undoData.recordEnd();
        // Inside beginEdit/endEdit, the first edit replaces the START_EDIT placeholder and later
        // ones are added to it. The caller gets null, and endEdit() returns the whole compound.
        if (compoundEdit != null)
        {
          if (compoundEdit == START_EDIT)
          {
            compoundEdit = undoData;  // adopt object as compound
          }
          else
          {
            compoundEdit.addEdit(undoData);
          }
          undoData = null;  // don't return the partial compound undo object
        }
      }

      // Notification runs while the write lock is still held.
      fireInsertUpdate(offset, data);
    }
    finally
    {
      writeUnlock();
    }

    // Null when undo is suppressed or a compound edit is open.
    return undoData;
  }

  /**
   * Restores an inverse edit for an insertion operation.
   * This requires the undo changeId for the current data state.
   */
  protected void applyInsert(int offset, char[] data, int oldChangeId)
    throws ReadOnlyException
  {
    // Undo path: nothing is normalized and no undo data is recorded. It is refused while a
    // compound edit is open.
    if (data == null || data.length == 0)
    {
      throw new IllegalStateException("empty data");
    }
    if (inChangeNotify)
    {
      throw new IllegalStateException("nested mutations not allowed");
    }
    if (compoundEdit != null)
    {
      throw new IllegalStateException("undo during edit not allowed");
    }

    writeLock();
    try
    {
      insertImpl(offset, data);  // perform actual modification
      // change the data change ID to the previous state
      setChangeId(oldChangeId);
      fireInsertUpdate(offset, data);
    }
    finally
    {
      writeUnlock();
    }
  }

  /**
   * Append data to end of this TextBuffer.  This is equivalent to:
   * insert(getLength(), data);
   *
   * @param data the data to append to this TextBuffser
   *
   * @return UndoableEdit object used in undo-processing
   *
   * @exception ReadOnlyException if this TextBuffer is in
   *            read-only mode
   */
  public UndoableEdit append(char[] data)
    throws ReadOnlyException
  {
    UndoableEdit undoData = null;
    // The lock is held across getLength() and insert(), so the offset is still the end when the
    // insert runs. insert() takes the write lock again inside this one.
    writeLock();
    try
    {
      // append the new data to the end of the buffer
      int offset = getLength();
      undoData = insert(offset, data);
    }
    finally
    {
      writeUnlock();
    }

    return undoData;
  }

  /**
   * Insert data into this TextBuffer at offset without
   * lock checks, and undo or notification logic.
   * This is a convienent service for thread-safe derived
   * implementations.
   *
   * @param offset location to insert new data
   * @param data   the data to insert
   */
  protected void insertImpl(int offset, char[] data)
  {
    // Inserts the whole array.
    insertImpl(offset, data, 0, data.length);
  }

  /**
   * Abstract method to perform array level data addition to the buffer.
   * This method must be implemented by derived classes to provide the
   * actual data storage location immplementation of TextBuffer.
   *
   * @param offset   location to insert new data
   * @param data     storage containing new data to insert
   * @param dataOffset starting location in data
   * @param length each units to insert
   */
  abstract protected void insertImpl(int offset, char[] data, int dataOffset, int length);

  /**
   * Method to generate insertion notification to all TextBufferListeners.
   *
   * @param offset used for notification
   * @param data   the inserted data
   */
  private void fireInsertUpdate(int offset, char[] data)
  {
    // Order: line map, then marks, then listeners. Listeners therefore see the line map and marks
    // already updated.
    inChangeNotify = true;

    int dataLength = data.length;
    // notify the linemap
    if (lineMap != null)
    {
      lineMap.insertUpdate(offset, dataLength, data);
    }

    // notify the linked list of marks to accomodate the size change
    // The marks are walked without synchronizing on marksListHead. The held write lock keeps
    // addOffsetMark and removeOffsetMark, which need the read lock, out.
    LinkedOffsetMark currentMark = marksListHead.nextMark();
    while (currentMark != marksListHead)
    {
      currentMark.insertUpdate(offset, dataLength);
      currentMark = currentMark.nextMark();
    }

    // notify attached listeners
    boolean compactList = false;
    try
    {
      int numListeners;
      // The count is taken once. The monitor is held only around list access, never during a
      // callback, so other threads can add or clear listeners meanwhile.
      synchronized (listenerList)
      {
        numListeners = listenerList.size();
      }

      for (int i = 0; i < numListeners; i++)
      {
        TextBufferListener listener = null;
        synchronized (listenerList)
        {
          WeakReference reference = (WeakReference)listenerList.get(i);
          if (reference != null)
          {
            listener = (TextBufferListener)reference.get();
          }
        }
        // A cleared or collected reference. Compaction waits until after the loop so indices stay
        // valid.
        if (listener == null)
        {
          // weak reference could not find listener, packed list at end
          compactList = true;
        }
        else
        {
          try
          {
            // A listener's RuntimeException is printed and the remaining listeners are still
            // notified.
            listener.insertUpdate(offset, dataLength, data);
          }
          catch (RuntimeException rex)
          {
            System.out.println("RuntimeException occurred in notification: " + rex.toString());
            rex.printStackTrace();
          }
        }
      }
    }
    catch (RuntimeException rex) { }

    // remove any weak references to listeners that were GC'd
    if (compactList)
      packListeners();

    inChangeNotify = false;
  }

  /**
   * Compact the internal array storage of TextBufferListeners to a packed form.
   */
  private void packListeners()
  {
    // Walks backward so that each removal does not shift entries not yet visited.
    synchronized (listenerList)
    {
      int numListeners = listenerList.size();
      for (int i = numListeners - 1; i >= 0; i--)
      {
        WeakReference reference = (WeakReference)listenerList.get(i);
        if (reference == null || reference.get() == null)
        {
          listenerList.remove(i);
        }
      }
    }
  }

  /**
   * Remove a block of characters from the buffer at the specified offset.
   *
   * @param offset zero-based starting remove position
   * @param count  number of char elements to remove
   *
   * @return an UndoableEdit for the inverse of this operation
   *
   * @exception ReadOnlyException if this TextBuffer is in
   *            read-only mode
   * @exception IndexOutOfBoundsException if (offset + count > getLength())
   */
  public UndoableEdit remove(int offset, int count)
    throws ReadOnlyException
  {
    UndoableTextEdit undoData = null;
    // A zero count returns null before any read-only check or locking.
    if (count == 0)
    {
      return null;  // no-op removal request
    }
    else if (inChangeNotify)
    {
      throw new IllegalStateException("nested mutations not allowed");
    }

    boolean isUndoable = !isSuppressUndo();
    writeLock();
    try
    {
      if (isUndoable)
      {
        undoData = new UndoableTextEdit(undoState);
        undoData.recordStart();
      }
      // The removed text is copied before removeImpl because both the undo record and the
      // notification need it.
      char[] data = getChars(offset, count);  // cache the data for undo
      removeImpl(offset, count);    // perform the actual modification
      nextChangeId();
      if (isUndoable)
      {
        undoData.recordEdit(offset, count, data, false);
        undoData.recordEnd();
        if (compoundEdit != null)
        {
          if (compoundEdit == START_EDIT)
          {
            compoundEdit = undoData;  // adopt as compound
          }
          else
          {
            compoundEdit.addEdit(undoData);
          }
          undoData = null;
        }
      }

      fireRemoveUpdate(offset, data);
    }
    finally
    {
      writeUnlock();
    }

    return undoData;
  }

  /**
   * Method to a remove edit based on UndoableEdit state.
   */
  protected void applyRemove(int offset, char[] data, int oldChangeId)
    throws ReadOnlyException
  {
    // Undo path, same rules as applyInsert.
    if (data == null || data.length == 0)
    {
      throw new IllegalStateException("empty data");
    }
    if (inChangeNotify)
    {
      throw new IllegalStateException("nested mutations not allowed");
    }
    if (compoundEdit != null)
    {
      throw new IllegalStateException("undo during edit not allowed");
    }

    writeLock();
    try
    {
      // The data must be exactly the text to remove, because its length is the count.
      int count = data.length;
      removeImpl(offset, count);    // perform the actual modification
      // change the data change ID to the previous state
      setChangeId(oldChangeId);
      fireRemoveUpdate(offset, data);
    }
    finally
    {
      writeUnlock();
    }
  }

  /**
   * Truncate this TextBuffer to the specified offset.
   *
   * @param offset zero-based offset from the start of this TextBuffer
   *
   * @return an UndoableEdit for the inverse of this operation
   *
   * @exception ReadOnlyException if this TextBuffer is in
   *            read-only mode
   *
   * @exception IndexOutOfBounds if the offset is greater than length
   */
  public UndoableEdit removeToEnd(int offset)
    throws ReadOnlyException
  {
    UndoableEdit undoData = null;
    writeLock();
    try
    {
      // remove everything from offset to the current end of the buffer
      int count = getLength() - offset;
      undoData = remove(offset, count);
    }
    finally
    {
      writeUnlock();
    }
    return undoData;
  }

  /**
   * Abstract method to handle storage level element removal.
   *
   * @param offset starting location of the removal
   * @param count  number of characters to remove
   */
  abstract protected void removeImpl(int offset, int count);

  /**
   * Fire a remove operation notification.
   *
   * @param offset   insertion location index
   * @param data     char[] containing removed data
   */
  private void fireRemoveUpdate(int offset, char[] data)
  {
    inChangeNotify = true;

    int dataLength = data.length;
    // notify the linemap
    if (lineMap != null)
    {
      lineMap.removeUpdate(offset, dataLength, data);
    }

    // notify the linked list of marks to accomodate the size change
    LinkedOffsetMark currentMark = marksListHead.nextMark();
    while (currentMark != marksListHead)
    {
      currentMark.removeUpdate(offset, dataLength);
      currentMark = currentMark.nextMark();
    }

    // notify attached listeners
    boolean compactList = false;
    try
    {
      int numListeners;
      synchronized (listenerList)
      {
        numListeners = listenerList.size();
      }

      for (int i = 0; i < numListeners; i++)
      {
        TextBufferListener listener = null;
        synchronized (listenerList)
        {
          WeakReference reference = (WeakReference)listenerList.get(i);
          if (reference != null)
          {
            listener = (TextBufferListener)reference.get();
          }
        }
        if (listener == null)
        {
          // weak reference could not find listener, packed list at end
          compactList = true;
        }
        else
        {
          try
          {
            listener.removeUpdate(offset, dataLength, data);
          }
          catch (RuntimeException rex)
          {
            System.out.println("RuntimeException occurred in notification: " + rex.toString());
            rex.printStackTrace();
          }
        }
      }
    }
    catch (RuntimeException rex) {}

    // remove any weak references to listeners that were GC'd
    if (compactList)
      packListeners();

    inChangeNotify = false;
  }

  /**
   * Return the line mapping (from location to line offset) mapping for this
   * TextBuffer.
   *
   * @return the LineMap for this TextBuffer
   */
  public LineMap getLineMap()
  {
    // Built on first use under the read lock. After that it is kept current by the insert and
    // remove notifications.
    if (lineMap == null)
    {
      readLock();
      try
      {
        lineMap = new ArrayLineMap(this);  // initialize mapping on-demand
      }
      finally
      {
        readUnlock();
      }
    }
    return lineMap;
  }

  /**
   * Add a TextBufferListener to this TextBuffer.
   *
   * @param listener new TextBufferListener to add to listener list
   */
  public void addTextBufferListener(TextBufferListener listener)
  {
    // create a new WeakReference
    WeakReference reference = new WeakReference(listener);

    synchronized (listenerList)
    {
      // skip leading references whose listeners have been collected
      int ipoint = 0;
      // The new entry goes after any leading dead entries and before the first live one. It is
      // therefore notified before listeners added earlier. Example: [dead, A, B] becomes [dead,
      // new, A, B].
      while (ipoint < listenerList.size())
      {
        WeakReference cur = (WeakReference)listenerList.get(ipoint);
        TextBufferListener clist = (TextBufferListener)cur.get();
        if (clist != null)
          // found the first live listener
          break;
        ipoint++;
      }

      // add new listener weak reference before the first live listener
      listenerList.add(ipoint, reference);
    }
  }

  /**
   * Remove a TextBufferLister from this TextBuffer.
   * Listeners are located based on identity.
   *
   * @param listener old TextBufferListener to remove from listener list
   */
  public void removeTextBufferListener(TextBufferListener listener)
  {
    // The reference is cleared rather than removed, so indices stay stable for a running
    // notification. The next compaction drops it. Only the first match is cleared.
    synchronized (listenerList)
    {
      int numListeners = listenerList.size();
      for (int i = 0; i < numListeners; i++)
      {
        WeakReference reference = (WeakReference)listenerList.get(i);
        if ((reference != null) && (reference.get() == listener))
        {
          reference.clear();
          break;
        }
      }
    }
  }

  /**
   * Obtain a read lock for this TextBuffer.
   * This is used to ensure integrity of data reads.
   */
  public void readLock()
  {
    bufferLock.readLock();
  }

  /** Try to acquire a readLock() for this TextBuffer.
   * If the readLock is not immediately available, return false.
   *
   * @return true if readLock obtained
   */
  public boolean tryReadLock()
  {
    return bufferLock.tryReadLock();
  }

  /**
   * Release a read lock for this TextBuffer.
   */
  public void readUnlock()
  {
    bufferLock.readUnlock();
  }

  /**
   * Returns the value of the lock in place for this TextBuffer.
   *
   * @return 2 if a write lock is held, 1 if a read lock is held, otherwise 0
   */
  public int getLockStatus()
  {
    if (bufferLock.isWriteLockHeld())
    {
      return 2;
    }
    else if (bufferLock.isReadLockHeld())
    {
      return 1;
    }
    else
      return 0;
  }

  /**
   * Obtain a write lock for this TextBuffer.  This method will block
   * until the write lock is available to the caller or interrupted (for
   * threading models that support interruption).
   * This is used to ensure integrity of data modifications.
   */
  public void writeLock()
    throws ReadOnlyException
  {
    writeLock(true);
  }

  /**
   * Passing false lets the undo-state attach and detach run in read-only mode.
   */
  private void writeLock(boolean checkReadOnly)
  {
    if (checkReadOnly && isReadOnly())
    {
      throw new ReadOnlyException();
    }
    bufferLock.writeLock();
  }

  /** Try to acquire a lock for this TextBuffer.
   * If the lock is not immediately available, the call will return false.
   *
   * If the lock is available, this method will return true.
   *
   * @return true if lock obtained
   *
   * @exception ReadOnlyException if this TextBuffer is in read-only mode
   */
  public boolean tryWriteLock()
    throws ReadOnlyException
  {
    // Read-only mode throws here rather than returning false.
    if (isReadOnly())
    {
      throw new ReadOnlyException();
    }
    return bufferLock.tryWriteLock();
  }

  /**
   * Release a write lock for this TextBuffer.
   */
  public void writeUnlock()
  {
    bufferLock.writeUnlock();
  }

  /**
   * Begin a set of modifications to this TextBuffer.
   * This is an entering a compound edit state.
   * Until endEdit() is called undo data is accumlated
   * as a compound edit.  Methods may not change the
   * undoable state while in edit mode, as it is already
   * being masterminded by the receiver.
   *
   * @exception IllegalStateException if already in edit mode
   */
  public void beginEdit()
    throws ReadOnlyException
  {
    // The write lock stays held until endEdit().
    writeLock();
    if (compoundEdit != null)
    {
      // Releases only the lock just taken, so the already open edit still holds its own.
      writeUnlock();
      throw new IllegalStateException("Already in compound edit");
    }
    // The placeholder separates "in an edit, nothing recorded yet" from null, which means "not in
    // an edit".
    compoundEdit = START_EDIT;  // mark partial edit
  }


  /**
   * Flush any remaining undo data for this TextBuffer and
   * remove the write lock (assuming one was acquired).
   *
   * This method should be called in the finally block of
   * the associated try block with beginEdit.
   *
   * @return an undoable edit object or null if no undoable
   *         state was recorded.
   *
   * @exception IllegalStateException if not in edit mode
   */
  public UndoableEdit endEdit()
  {
    // Throws without unlocking, because no lock was taken by beginEdit().
    if (compoundEdit == null)
    {
      throw new IllegalStateException("Not in compound edit");
    }

    UndoableEdit edit = null;
    // If no undoable change happened during the edit, null is returned.
    if (compoundEdit != START_EDIT)
    {
      edit = compoundEdit;  // handoff completed edits
    }
    compoundEdit = null;    // release object so can be GC'd
    // Releases the lock taken in beginEdit().
    writeUnlock();
    return edit;
  }

  /**
   * Returns true if the data in this TextBuffer has been modified since
   * the last clearModified() call.
   *
   * @return true if the data has been modified
   */
  public boolean isModified()
  {
    // Ids come from a counter shared by all buffers, so a new edit gets an id that differs from
    // the saved one. Undo that restores the saved id reads as unmodified.
    return nonModifiedChangeId != getChangeId();
  }

  /**
   * Mark this TextBuffer as not modified.  This establishes a non-modifed
   * identity marker that may be compared with the data changeId of this
   * TextBuffer.
   */
  public void clearModified()
  {
    clearModified(true);
  }

  /*
   * Variant of clearModified() with optional event notification.
   */
  private void clearModified(boolean sendEvent)
  {
    // The event is sent only when the state changes from modified to clean.
    boolean wasModified = isModified();
    nonModifiedChangeId = getChangeId();
    if ((wasModified) && sendEvent)
    {
      readLock();
      try
      {
        fireAttributeUpdate(5);
      }
      finally
      {
        readUnlock();
      }
    }
  }

  /**
   * Returns the current data state change identifier.
   * This is used as a quick test for both undo and modification data.
   *
   * @return the current data state change id
   */
  public int getChangeId()
  {
    return changeId;
  }

  /**
   * Set the current change id of this TextBuffer to a known ID.
   * This is for use by the undo implementation.
   */
  private void setChangeId(int changeId)
  {
    setChangeId(changeId, true);
  }

  /**
   * Variant of setChangeId used by the undo/modification logic.
   */
  private void setChangeId(int changeId, boolean sendEvent)
  {
    boolean wasModified = isModified();
    this.changeId = changeId;
    boolean isModified = isModified();

    // An event is fired only when the modified state actually flips.
    if (sendEvent && (wasModified != isModified))
    {
      fireAttributeUpdate(5);
    }
  }

  /* never returns ID of -1, so can be used to identify non-modified state. */
  static private int globalNextId = 1001;

  /**
   * Request the session-globally unique next change ID.
   * Values will occur for all TextBuffer instances.
   * This is used to allow comparative undo and modification marking.
   *
   * @return next globally unique future change id
   */
  static private synchronized int requestNextChangeId()
  {
    // Synchronized on the class so that ids stay unique across buffers and threads. The first id
    // is 1001.
    return globalNextId++;
  }

  /**
   * Set the current changeId to the next globally unique value.
   */
  private void nextChangeId()
  {
    int nextId = requestNextChangeId();
    setChangeId(nextId);
  }

  /**
   * Set the status of data collection for undo management for this TextBuffer.
   * This is used by read() while loading data.
   *
   * @param value true if all undo data is to be suppressed
   */
  private void setSuppressUndo(boolean value)
  {
    suppressUndo = value;
  }

  /**
   * Is the suppress data collection in effect?
   * This status affects the undo data collection, but data
   * notification processing in unaffected.
   *
   * @return true if undo data collection is being suppressed
   */
  private boolean isSuppressUndo()
  {
    return suppressUndo;
  }

  /**
  * TextBuffer-level loading API requires all derived classes to support
  * parsing the input data for End-Of-Line type with EOLNormalizer.
  *
  * @param reader the source of the character data
  *
  * @exception IOException
  */
  public void read(Reader reader)
    throws IOException
  {
    EOLNormalizer normalizer = EOLNormalizer.getNormalizer(reader);
    read(normalizer);
  }

  /**
   * NIO-based implementation of read() API.
   *
   * @param channel the channel to read from
   * @param decoder the decoder for the channel's bytes
   *
   * @exception IOException
   */
  public void read(FileChannel channel, CharsetDecoder decoder)
    throws IOException
  {
    EOLNormalizer normalizer = EOLNormalizer.getNormalizer(channel, decoder);
    read(normalizer);
  }

  /**
   * Common implementation for the read methods.
   *
   * @param normalizer the normalizer supplying the data
   *
   * @exception IOException
   */
  protected void read(EOLNormalizer normalizer)
    throws IOException
  {
    // ensure this TextBuffer in writable state
    setReadOnly(false);
    writeLock();
    try
    {
      // Thrown inside the try, so the lock is still released.
      if (compoundEdit != null)
      {
        throw new IllegalStateException("no read() during compound edit");
      }

      // fire an event indicating we have begun a load
      fireAttributeUpdate(3);

      try
      {
        // disable undo data collected during file dataloading
        setSuppressUndo(true);

        // replace the whole buffer content
        int offset = 0;
        // On an already empty buffer this is a no-op.
        removeToEnd(offset);

        char[] data = normalizer.normalizeData();
        // insert the data at the start of the buffer
        normalizedInsert(offset, data);

        // remember what the file type was for saving use
        setEOLType(normalizer.getEOLType());

        // the buffer after reading should not be considered modified yet
        // since nothing has effectly changed (TextBuffer internally big
        // delta change from empty to loaded data).
        clearModified();
      }
      finally
      {
        setSuppressUndo(false);
        // fire an event indicating we have finished the load
        fireAttributeUpdate(4);
      }
    }
    finally
    {
      writeUnlock();
    }
  }

  /**
   * Insert the contents of the reader into this TextBuffer
   * at the location specified by offset.
   *
   * @param offset insertion index for data from the reader
   * @param reader the stream from which the character data should be read
   *
   * @exception IOException
   * @exception ReadOnlyException
   */
  public UndoableEdit insert(int offset, Reader reader)
    throws IOException, ReadOnlyException
  {
    UndoableEdit undoData = null;
    // The whole reader is consumed while the write lock is held.
    writeLock();
    try
    {
      EOLNormalizer normalizer = EOLNormalizer.getNormalizer(reader);
      char[] data = normalizer.normalizeData();
      undoData = normalizedInsert(offset, data);
    }
    finally
    {
      writeUnlock();
    }
    return undoData;
  }

  /**
   * Write this TextBuffer to the writer in a block I/O implementation.
   * Uses the end-of-line writing style of this TextBuffer.
   */
  public void write(Writer writer)
    throws IOException
  {
    write(writer, true);
  }

  /**
   * Write this TextBuffer to the writer in a block I/O implementation.
   * Uses the end-of-line writing style of this TextBuffer.
   *
   * @param clearModifiedOnWrite if true, will clear the isModified state of
   *                            this TextBuffer on success
   */
  public void write(Writer writer, boolean clearModifiedOnWrite)
    throws IOException
  {
    if (!(writer instanceof BufferedWriter))
    {
      // Not the caller's writer when wrapped. Either way it is closed below.
      writer = new BufferedWriter(writer);
    }

    readLock();
    try
    {
      if (compoundEdit != null)
      {
        throw new IllegalStateException("no write() during compound edit");
      }

      Segment segment = new Segment();

      // Every line except the last is written without its final character, followed by
      // bufferEOLType. If line 0 spans offsets 0 to 3 in "ab\ncd", then "ab" is written, then the
      // EOL.
      LineMap map = getLineMap();
      int count = map.getLineCount() - 1;

      for (int i = 0; i < count; i++)
      {
        int start = map.getLineStartOffset(i);
        int end = map.getLineEndOffset(i) - 1;
        int len = end - start;
        if (len > 0)
        {
          getText(start, len, segment);
          writer.write(segment.array, segment.offset, segment.count);
        }
        writer.write(bufferEOLType);
      }

      // The last line gets no terminator. The output ends with an EOL only when that last line is
      // empty.
      int start = map.getLineStartOffset(count);
      int end = map.getLineEndOffset(count);
      int len = end - start;
      if (len > 0)
      {
        getText(start, len, segment);
        writer.write(segment.array, segment.offset, segment.count);
      }

      writer.flush();
      // The writer is always closed here.
      writer.close();
      // Modified state is cleared only after flush and close succeed.
      if (clearModifiedOnWrite)
        clearModified();
    }
    finally
    {
      readUnlock();
    }
  }

  /**
   * Get the default file type for the underlying operating system.
   */
  public String getPlatformEOLType()
  {
    return platformEOLType;
  }

  /**
   * Get the end-of-line type for use by the write methods.
   *
   * @return the end-of-line type
   */
  public String getEOLType()
  {
    return bufferEOLType;
  }

  /**
   * Set the end-of-line type to use when writing this TextBuffer.
   *
   * @param newEolType a valid end-of-line representation
   */
  public void setEOLType(String newEolType)
    throws ReadOnlyException
  {
    // Takes the write lock, so this throws in read-only mode.
    writeLock();
    try
    {
      bufferEOLType = newEolType;
      fireAttributeUpdate(1);
    }
    finally
    {
      writeUnlock();
    }
  }

  /**
   * Fires an attribute update event notification out to registered TextBufferListeners.
   *
   * @param attributeId the id of the attribute that changed
   */
  private void fireAttributeUpdate(int attributeId)
  {
    // notify attached listeners
    try
    {
      // Unlike the insert and remove notifications, this neither sets inChangeNotify nor compacts
      // the listener list.
      int numListeners;
      synchronized (listenerList)
      {
        numListeners = listenerList.size();
      }

      for (int i = 0; i < numListeners; i++)
      {
        TextBufferListener listener = null;
        synchronized (listenerList)
        {
          WeakReference reference = (WeakReference)listenerList.get(i);
          if (reference != null)
          {
            listener = (TextBufferListener)reference.get();
          }
        }
        if (listener != null)
        {
          try
          {
            listener.attributeUpdate(attributeId);
          }
          catch (RuntimeException rex)
          {
            System.out.println("RuntimeException occurred in notification: " + rex.toString());
            rex.printStackTrace();
          }
        }
      }
    }
    catch (RuntimeException rex) {}
  }

  // Support methods for the OffsetMark interface

  /**
   * Create a new OffsetMark in this TextBuffer and associate it with this TextBuffer.
   * This TextBuffer object is used as the Object source parameter for the
   * OffsetMarkListener event.
   *
   * @param offset offset value (using a Position.Bias.Forward semantic)
   */
  public OffsetMark addOffsetMark(int offset)
  {
    return addOffsetMark(offset, true);
  }

  /**
   * Only a read lock is taken, so several readers may add marks at once. The monitor on
   * marksListHead keeps their list updates apart, and a held write lock excludes them all.
   */
  public OffsetMark addOffsetMark(int offset, boolean bias)
  {
    LinkedOffsetMark markObject = null;

    readLock();
    try
    {
      markObject = new LinkedOffsetMark(offset, bias);
      synchronized (marksListHead)
      {
        // Attaching before the head puts the mark at the end of the circular list.
        markObject.attachBefore(marksListHead);
      }
    }
    finally
    {
      readUnlock();
    }

    return markObject;
  }

  /**
   * Remove the OffsetMark instance from this TextBuffer object.
   * The OffsetMark reference may be reused by the same TextBuffer object
   * using the same OffsetMarkListener, but no notification will be provided
   * as this TextBuffer object is not listening to this OffsetMark instance.
   */
  public void removeOffsetMark(OffsetMark offsetMark)
  {
    readLock();
    try
    {
      synchronized (marksListHead)
      {
        // Only marks created by addOffsetMark are accepted; any other OffsetMark fails this cast.
        LinkedOffsetMark linkedMark = (LinkedOffsetMark)offsetMark;
        linkedMark.detach();
      }
    }
    finally
    {
      readUnlock();
    }
  }

  /**
   * Undo context for one buffer. It can be detached, saving the change id and a content digest,
   * and later attached to a buffer whose digest matches.
   */
  static final class UndoState
  {
    private AbstractTextBuffer _textBuffer;
    private int  _changeId;
    private DigestHash _digestHash;

    UndoState (AbstractTextBuffer textBuffer)
    {
      _textBuffer = textBuffer;
      _digestHash = null;
      // -1 is never produced by requestNextChangeId, which starts at 1001.
      _changeId = -1;
    }

    AbstractTextBuffer getTextBuffer()
    {
      return _textBuffer;
    }

    private void detachAndDiscard()
    {
      _textBuffer = null;
      _digestHash = null;
    }

    private boolean detachAndSaveState()
    {
      if (_textBuffer == null)
        throw new IllegalStateException("state already detached");

      _changeId = _textBuffer.getChangeId();
      // If no digest can be made, this returns false, and the state can never be reattached.
      _digestHash = DigestHash.computeDigestHash(_textBuffer);
      _textBuffer = null;
      //verify that the digest hash was generated ok
      return _digestHash != null;
    }

    private boolean attachAndRestoreState(AbstractTextBuffer textBuffer)
    {
      if (_textBuffer != null)
        throw new IllegalStateException("state already attached");

      if (_digestHash == null)
        return false;

      DigestHash currentHash = DigestHash.computeDigestHash(textBuffer);

      if (currentHash.equals(_digestHash))
      {
        _textBuffer = textBuffer;
        //set to clean with change notification off
        textBuffer.setChangeId(_changeId, false);
        textBuffer.clearModified(false);
        // Dropped once attached; a second attach fails on the buffer check anyway.
        _digestHash = null;
        return true;
      }
      else
      {
        return false;
      }
    }
  }

  private UndoState undoState;

  Object detachUndoState()
  {
    UndoState result = null;
    // Works in read-only mode.
    writeLock(false);
    try
    {
      if (undoState.detachAndSaveState())
      {
        //in case of failure to detach, do not return the state
        result = undoState;
      }
      // The buffer always continues with a fresh UndoState, whether or not the old one was saved.
      undoState = new UndoState(this);
    }
    finally
    {
      writeUnlock();
    }

    return result;
  }

  boolean attachUndoState(Object stateObject)
  {
    boolean result = false;

    // Anything that is not an UndoState, including null, returns false without locking.
    if ((stateObject == null) ||
        !(stateObject instanceof UndoState))
    {
      return result;
    }

    writeLock(false);
    try
    {
      UndoState stateToRestore = (UndoState)stateObject;
      // Only on success is the current state discarded. On failure the buffer keeps its current
      // state.
      if (stateToRestore.attachAndRestoreState(this))
      {
        //in case of failure to attach, do not discard the old state
        undoState.detachAndDiscard();
        undoState = stateToRestore;
        result = true;
      }
    }
    finally
    {
      writeUnlock();
    }

    return result;
  }
}
