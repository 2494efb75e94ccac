package oracle.javatools.parser.util;

/**
 * A task run by AsyncScheduler. A running task should check
 * isCancelRequested() and stop early once it is set.
 */
public abstract class AsyncTask implements Runnable
{
  /**
   * Volatile so a cancel requested on another thread is seen by the thread running the task.
   */
  private volatile boolean cancelRequested;

  public abstract void run();

  public void requestCancel()
  {
    cancelRequested = true;
  }

  public boolean isCancelRequested()
  {
    return cancelRequested;
  }
}
