/*
 * Tests SynchronizedQueue's blocking remove using daemon threads. Each remover blocks in remove
 * until an object arrives, then records what it took in a Vector. The tests check that no object
 * is handed out twice, and that a remover woken with nothing left goes back to waiting.
 */
package oracle.javatools.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

public class SynchronizedQueueTest
{
  private static Thread remover(final SynchronizedQueue queue, final List taken)
  {
    // A daemon thread does not keep the JVM alive if it is still blocked when a test ends. An
    // interrupt ends the thread without recording anything.
    Thread thread = new Thread()
      {
        public void run()
        {
          try
          {
            taken.add(queue.remove());
          }
          catch (InterruptedException e)
          {
          }
        }
      };
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  private static void awaitWaiting(Thread thread) throws InterruptedException
  {
    // Polls every 5 ms until the thread is in WAITING, the state it reaches blocked inside remove.
    while (thread.getState() != Thread.State.WAITING)
      Thread.sleep(5);
  }

  @Test
  public void waitingRemoversGetEachObjectOnce() throws Exception
  {
    SynchronizedQueue queue = new SynchronizedQueue();
    List taken = new Vector();
    Thread first = remover(queue, taken);
    Thread second = remover(queue, taken);
    awaitWaiting(first);
    awaitWaiting(second);
    // both objects arrive before a woken remover can run
    synchronized (queue)
    {
      queue.add("a");
      queue.add("b");
    }
    first.join(2000);
    second.join(2000);
    assertEquals(2, taken.size(), taken.toString());
    assertTrue(taken.contains("a") && taken.contains("b"), taken.toString());
  }

  @Test
  public void removerWhoseObjectWasTakenWaitsForTheNext() throws Exception
  {
    SynchronizedQueue queue = new SynchronizedQueue();
    List taken = new Vector();
    Thread waiter = remover(queue, taken);
    awaitWaiting(waiter);
    synchronized (queue)
    {
      queue.add("a");
      // Taking a while still holding the lock means the waiter wakes to an empty queue.
      assertEquals("a", queue.remove());
    }
    // woken, the waiter finds the queue empty again
    waiter.join(200);
    queue.add("b");
    queue.add("c");
    waiter.join(2000);
    // Only b is taken: the waiter took one object and finished, which leaves c for this thread.
    assertEquals(List.of("b"), taken);
    assertEquals("c", queue.remove());
  }
}
