package oracle.javatools.parser.util;

import java.util.ArrayList;
import java.util.List;

/**
 * This class asynchronously runs AsyncTask objects in a separate thread if
 * a thread is available.
 * <p>
 * The default max number of threads is 1. Apps that change this must code
 * for thread synchronization issues.
 *
 * @see    AsyncTask
 */
public class AsyncScheduler
{
    /////////////////////////////////////////
    //////////////  CONSTRUCTORS ////////////
    /////////////////////////////////////////
    /**
     * Constructor. Use default max threads (1).
     *
     * @param  runnerPrefix  Prefix for thread names
     * @param  idleTimeout  Max. milliseconds that a thread should idle
     *         prior to terminating
     */
    public AsyncScheduler(String runnerPrefix, int idleTimeout)
    {
        this(runnerPrefix, idleTimeout, DEFAULT_MAX_TOTAL_THREADS);
    }

    /**
     * Constructor.
     *
     * @param  runnerPrefix  Prefix for thread names
     * @param  idleTimeout  Max. milliseconds that a thread should idle
     *         prior to terminating
     * @param  maxThreads  Max. concurrent threads running this class
     */
    public AsyncScheduler(String runnerPrefix, int idleTimeout, int maxThreads)
    {
        //  First, initialize all the fields.
        initFields();

        //  Second, set any values
        threadPrefix = runnerPrefix;
        this.idleTimeout = idleTimeout;
        // With maxThreads of 0 or less, no runner is ever started and scheduled tasks stay queued.
        this.maxThreads = maxThreads;
    }

    /////////////////////////////////////////
    //////////////  PUBLIC METHODS  /////////
    /////////////////////////////////////////
    /**
     * Schedules a task for running.
     */
    public void scheduleTask(AsyncTask task)
    {
        synchronized (taskList)
        {
            taskList.add(task);
            taskList.size();

            //  Prune dead threads.
            for (int i = threadCount - 1; i >= 0; i--)
            {
                // Iterates from the end so removals don't shift entries not yet visited; this
                // relies on threadCount matching threadList.size(). A runner ended by an exception
                // from a task is removed here once it is no longer alive.
                Thread t = (Thread)threadList.get(i);
                if (!t.isAlive())
                {
                    threadList.remove(t);
                    threadCount--;
                }
            }

            //  Start the task list
            if (idleCount > 0)
            {
                // An idle runner is waiting on taskList. Waking one reuses it instead of starting
                // a thread; one runner is woken per scheduled task.
                taskList.notify();
            }
            else if (threadCount < maxThreads)
            {
                //  Create a new thread && start it.
                Runnable r = new TRunner();
                Thread t = new Thread(r);
                // Ids start at 1 and are never reused: prefix "Parse" gives "Parse1", "Parse2",
                // and so on.
                String name = threadPrefix + threadId++;
                t.setName(name);
                t.setPriority(Thread.MIN_PRIORITY);
                threadList.add(t);
                threadCount++;
                t.start();
            }
        }

    }

    /**
     * Call to cancel an originally scheduled task.
     */
    public void cancelTask(AsyncTask task)
    {
        synchronized (taskList)
        {
            // Removal under the lock stops a runner from dequeuing the task later. requestCancel
            // still reaches a task that was already dequeued or is running.
            taskList.remove(task);
        }
        task.requestCancel();
    }

    //////////////////////////////////////////
    //
    //  HELPER METHODS
    //
    //////////////////////////////////////////
    private void initFields()
    {
        taskList = new ArrayList();
        threadCount = 0;
        threadList = new ArrayList();
        threadId = 1;
        idleCount = 0;
    }

    //////////////////////////////////////////
    //
    //  HELPER CLASSES
    //
    //////////////////////////////////////////
    private class TRunner
        implements Runnable
    {
        private void printVerbose(String message)
        {
            String name = Thread.currentThread().getName();
            System.out.print("TRunner("+name+") ");
            System.out.println(message);
        }

        public void run()
        {
            while (true)
            {
                //  Dequeue the next command object (or wait)
                //
                AsyncTask task = null;
                synchronized (taskList)
                {
                    if (taskList.size() == 0)
                    {
                        try
                        {
                            idleCount++;
                            // idleCount is raised only while waiting, which makes scheduleTask
                            // notify instead of starting a thread. wait releases the taskList
                            // lock, and an idleTimeout of 0 waits until notified.
                            taskList.wait(idleTimeout);
                        }
                        catch (InterruptedException e)
                        {
                            // ignore
                        }
                        finally
                        {
                            idleCount--;
                        }
                        //  NOTE, TaskList may have work in it now.
                        //
                        //  If it still doesn't have work, we're timed out.
                        //
                        if (taskList.size() == 0)
                        {
                            //  Kill the thread.
                            threadCount--;
                            // The count and the list change under the same lock that scheduleTask
                            // holds, so it never counts a runner that is exiting.
                            threadList.remove(Thread.currentThread());
                            return;
                        }
                    }

                    // The list is non-empty here. The task leaves the queue before running, and
                    // run() is called outside the lock so scheduling and cancelling are not
                    // blocked.
                    task = (AsyncTask)taskList.remove(0);
                }

                //  Run the task
                //
                task.run();
            }

        }
    }

    //////////////////////////////////////////
    //
    //  INSTANCE FIELDS
    //
    //////////////////////////////////////////
    private List   taskList;
    private int     threadCount;
    private List   threadList;
    private String  threadPrefix;
    private int     threadId;
    private int     idleTimeout;
    private int     idleCount;
    private int     maxThreads;

    //////////////////////////////////////////
    //
    //  CLASS FIELDS
    //
    //////////////////////////////////////////
    private static final int DEFAULT_MAX_TOTAL_THREADS = 1;
    private static final boolean DEBUG_VERBOSE = false;
}
