package oracle.javatools.buffer;

import java.util.HashMap;

/**
 * Re-entrant reader/writer lock for a TextBuffer. Many threads may read at
 * once; one thread writes. The writing thread may also take read locks, and a
 * thread holding read locks may take the write lock once it is the only
 * reader. New readers wait while a writer is waiting, so writers are not
 * starved.
 */
final class ReadWriteLock
{
  /**
   * Read hold counts by thread.
   */
  private final HashMap _readers = new HashMap();
  /**
   * _writer is null while no thread writes; _writeCount is its re-entrant depth.
   */
  private Thread _writer;
  private int _writeCount;
  private int _waitingWriters;

  ReadWriteLock()
  {
  }

  public synchronized void readLock()
  {
    Thread current = Thread.currentThread();
    boolean interrupted = false;
    while (!canRead(current))
    {
      try
      {
        // wait gives up the monitor. Every final unlock calls notifyAll, so waiters check again.
        wait();
      }
      catch (InterruptedException e)
      {
        // The interrupt is remembered and set again once the lock is held, so the wait goes on but
        // the interrupt is not lost.
        interrupted = true;
      }
    }
    addReader(current);
    if (interrupted)
    {
      current.interrupt();
    }
  }

  public synchronized boolean tryReadLock()
  {
    Thread current = Thread.currentThread();
    if (!canRead(current))
    {
      return false;
    }
    addReader(current);
    return true;
  }

  public synchronized void readUnlock()
  {
    Thread current = Thread.currentThread();
    Integer count = (Integer)_readers.get(current);
    if (count == null)
    {
      throw new IllegalStateException("read lock not held");
    }
    // The entry goes on the last release, so containsKey means a read lock is held.
    if (count.intValue() == 1)
    {
      _readers.remove(current);
      notifyAll();
    }
    else
    {
      _readers.put(current, Integer.valueOf(count.intValue() - 1));
    }
  }

  public synchronized void writeLock()
  {
    Thread current = Thread.currentThread();
    boolean interrupted = false;
    // Counting the waiting writer makes canRead turn away new readers meanwhile.
    _waitingWriters++;
    try
    {
      while (!canWrite(current))
      {
        try
        {
          wait();
        }
        catch (InterruptedException e)
        {
          interrupted = true;
        }
      }
    }
    finally
    {
      // In finally, so the count drops even if the wait ends by an exception.
      _waitingWriters--;
    }
    _writer = current;
    // Re-entrant: each writeLock needs its own writeUnlock.
    _writeCount++;
    if (interrupted)
    {
      current.interrupt();
    }
  }

  public synchronized boolean tryWriteLock()
  {
    Thread current = Thread.currentThread();
    if (!canWrite(current))
    {
      return false;
    }
    _writer = current;
    _writeCount++;
    return true;
  }

  public synchronized void writeUnlock()
  {
    if (_writer != Thread.currentThread())
    {
      throw new IllegalStateException("write lock not held");
    }
    // Only the final release frees the lock and wakes waiters.
    if (--_writeCount == 0)
    {
      _writer = null;
      notifyAll();
    }
  }

  /**
   * True if the current thread holds a read lock.
   */
  public synchronized boolean isReadLockHeld()
  {
    return _readers.containsKey(Thread.currentThread());
  }

  /**
   * True if the current thread holds the write lock.
   */
  public synchronized boolean isWriteLockHeld()
  {
    return _writer == Thread.currentThread();
  }

  private boolean canRead(Thread current)
  {
    // A thread already holding a lock may read again even while a writer waits. Otherwise it would
    // wait on a writer that waits on it.
    if (_writer == current || _readers.containsKey(current))
    {
      return true;
    }
    return _writer == null && _waitingWriters == 0;
  }

  private boolean canWrite(Thread current)
  {
    if (_writer == current)
    {
      return true;
    }
    if (_writer != null)
    {
      return false;
    }
    int readers = _readers.size();
    // A reader can take the write lock only as the sole reader; otherwise it waits until the
    // others release.
    return readers == 0 || (readers == 1 && _readers.containsKey(current));
  }

  private void addReader(Thread current)
  {
    Integer count = (Integer)_readers.get(current);
    _readers.put(current, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
  }
}
