/*
 * Checks AsyncScheduler with tasks that block on a latch, record that they ran, or count a latch
 * down, so the test thread can wait on a task without sleeping. One test cancels a queued task
 * behind a blocking one and checks that it is skipped. The other has a task interrupt its own
 * runner thread and checks that a task scheduled afterwards still runs.
 */
package oracle.javatools.parser.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class AsyncSchedulerTest
{
  @Test
  public void runsTasksAndDropsCancelledOnes() throws Exception
  {
    // release holds the blocker until all three tasks are queued and one is cancelled. done opens
    // when last runs, after the cancelled task's turn has passed.
    final CountDownLatch release = new CountDownLatch(1);
    final CountDownLatch done = new CountDownLatch(1);
    // An array, so the anonymous task can set it; the locals it captures must be effectively
    // final.
    final boolean[] ran = new boolean[1];
    AsyncScheduler scheduler = new AsyncScheduler("Test", 200);
    // The single runner is held by the first task while the second is cancelled in the queue.
    AsyncTask blocker = new AsyncTask()
    {
      public void run()
      {
        try
        {
          release.await(5, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
        }
      }
    };
    AsyncTask cancelled = new AsyncTask()
    {
      public void run()
      {
        ran[0] = true;
      }
    };
    AsyncTask last = new AsyncTask()
    {
      public void run()
      {
        done.countDown();
      }
    };
    scheduler.scheduleTask(blocker);
    scheduler.scheduleTask(cancelled);
    scheduler.scheduleTask(last);
    scheduler.cancelTask(cancelled);
    release.countDown();
    // The timeout makes a stuck runner fail the test instead of hanging it.
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertFalse(ran[0]);
    assertTrue(cancelled.isCancelRequested());
  }

  @Test
  public void runsTasksAfterRunnerWasInterrupted() throws Exception
  {
    final Thread[] runner = new Thread[1];
    final CountDownLatch done = new CountDownLatch(1);
    AsyncScheduler scheduler = new AsyncScheduler("Test", 200);
    // The task leaves the interrupt flag set, so the runner's idle wait ends at once.
    scheduler.scheduleTask(new AsyncTask()
    {
      public void run()
      {
        runner[0] = Thread.currentThread();
        runner[0].interrupt();
      }
    });
    // Polls until the first task has run and published its thread.
    while (runner[0] == null)
      Thread.sleep(10);
    // join returns once that thread ends or after 5 s. Only then is the second task scheduled, so
    // it runs after the interrupt has taken effect.
    runner[0].join(5000);
    scheduler.scheduleTask(new AsyncTask()
    {
      public void run()
      {
        done.countDown();
      }
    });
    assertTrue(done.await(5, TimeUnit.SECONDS));
  }
}
