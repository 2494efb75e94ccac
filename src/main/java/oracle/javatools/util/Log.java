/*
 * Provides named, opt-in tracing plus error reporting that works whether or not tracing is on,
 * both driven by the audit.trace system property that the static initializer parses into a set of
 * trace names and an output destination. A Log instance is enabled only if one of its constructor
 * names is in that set. Its trace calls then hand a message and parameters to one shared Logger,
 * which queues them and writes them from a single background daemon thread. Error calls go to that
 * Logger when it is active and otherwise straight to standard error. Each printed line carries a
 * sequence tag, milliseconds since class load and the caller's thread name, and {n} placeholders
 * are filled by Formatter objects looked up through the argument's class hierarchy.
 */
package oracle.javatools.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All tracing configuration is static and fixed once the class initializes; an instance only
 * records whether it is enabled and under which name it traces.
 */
public final class Log
{
  /**
   * A null parameter array makes print skip placeholder parsing, so the message is reported
   * verbatim, braces included.
   */
  public static void error( String message )
  {
    error( message, (Object[])null );
  }


  /**
   * The fixed-arity overloads wrap their arguments in call order, so {0} to {4} refer to them; a
   * single null argument still yields a one-element array and therefore placeholder formatting.
   */
  public static void error( String message, Object parameter1 )
  {
    error( message, new Object[] { parameter1 } );
  }


  public static void error( String message, Object parameter1, Object parameter2 )
  {
    error( message, new Object[] { parameter1, parameter2 } );
  }


  public static void error( String message, Object parameter1, Object parameter2, Object parameter3 )
  {
    error( message, new Object[] { parameter1, parameter2, parameter3 } );
  }


  public static void error( String message, Object parameter1, Object parameter2, Object parameter3, Object parameter4 )
  {
    error( message, new Object[] { parameter1, parameter2, parameter3, parameter4 } );
  }


  public static void error( String message, Object parameter1, Object parameter2, Object parameter3, Object parameter4, Object parameter5 )
  {
    error( message, new Object[] { parameter1, parameter2, parameter3, parameter4, parameter5 } );
  }


  /**
   * Parameters reach print unchanged; when the last one is a Throwable its stack trace is printed
   * below the message line.
   */
  public static void error( String message, Object[] parameters )
  {
    Log.printerror( message, parameters );
  }


  /**
   * Enabled only when audit.trace was set and lists name; otherwise the stored name is null and
   * every trace overload returns without doing anything.
   */
  public Log( String name )
  {
    if (any)
    {
      if (names.contains( name ))
      {
        enabled = true;
        this.name = name;
      }
      else
      {
        enabled = false;
        this.name = null;
      }
    }
    else
    {
      enabled = false;
      this.name = null;
    }
  }


  /**
   * Names are tried in argument order and the first listed one becomes the label, so with
   * audit.trace=b,a a Log built from ("a", "b") traces as "a".
   */
  public Log( String name1, String name2 )
  {
    if (any)
    {
      if (names.contains( name1 ))
      {
        enabled = true;
        this.name = name1;
      }
      else if (names.contains( name2 ))
      {
        enabled = true;
        this.name = name2;
      }
      else
      {
        enabled = false;
        this.name = null;
      }
    }
    else
    {
      enabled = false;
      this.name = null;
    }
  }


  public Log( String name1, String name2, String name3 )
  {
    if (any)
    {
      if (names.contains( name1 ))
      {
        enabled = true;
        this.name = name1;
      }
      else if (names.contains( name2 ))
      {
        enabled = true;
        this.name = name2;
      }
      else if (names.contains( name3 ))
      {
        enabled = true;
        this.name = name3;
      }
      else
      {
        enabled = false;
        this.name = null;
      }
    }
    else
    {
      enabled = false;
      this.name = null;
    }
  }


  /**
   * Same first-match rule over an array; an empty array gives a disabled instance, and the array
   * is only read when tracing is on.
   */
  public Log( String[] names )
  {
    if (any)
    {
      String name = null;
      for (int i=0; i<names.length; i++)
      {
        if (Log.names.contains( names[i] ))
        {
          name = names[i];
          break;
        }
      }
      if (name != null)
      {
        enabled = true;
        this.name = name;
      }
      else
      {
        enabled = false;
        this.name = null;
      }
    }
    else
    {
      enabled = false;
      this.name = null;
    }
  }


  /**
   * Fixed at construction; the static state it depends on is consulted only by the constructors.
   */
  public boolean isEnabled()
  {
    return enabled;
  }


  /**
   * Every trace overload returns true whether or not anything was queued, so the result says
   * nothing about enabling.
   */
  public boolean trace( String message )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, null );
    return true;
  }


  public boolean trace( String message, Object parameter1 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { parameter1 } );
    return true;
  }


  public boolean trace( String message, int parameter1 )
  {
    if (enabled == false)
    {
      return true;
    }
    // Primitive arguments are boxed so they go through the same formatter lookup as objects; an
    // Integer ends at the default formatter unless a formatter is registered along its hierarchy.
    Log.trace( name, message, new Object[] { new Integer( parameter1 ) } );
    return true;
  }


  public boolean trace( String message, long parameter1 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Long( parameter1 ) } );
    return true;
  }


  public boolean trace( String message, boolean parameter1 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { parameter1 ? Boolean.TRUE : Boolean.FALSE } );
    return true;
  }


  public boolean trace( String message, Object parameter1, Object parameter2 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { parameter1, parameter2 } );
    return true;
  }


  public boolean trace( String message, int parameter1, Object parameter2 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Integer( parameter1 ), parameter2 } );
    return true;
  }


  public boolean trace( String message, int parameter1, int parameter2 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Integer( parameter1 ), new Integer( parameter2 ) } );
    return true;
  }


  public boolean trace( String message, long parameter1, Object parameter2 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Long( parameter1 ), parameter2 } );
    return true;
  }


  public boolean trace( String message, boolean parameter1, Object parameter2 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Boolean( parameter1 ), parameter2 } );
    return true;
  }


  public boolean trace( String message, boolean parameter1, boolean parameter2 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Boolean( parameter1 ), new Boolean( parameter2 ) } );
    return true;
  }


  public boolean trace( String message, Object parameter1, Object parameter2, Object parameter3 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { parameter1, parameter2, parameter3 } );
    return true;
  }


  public boolean trace( String message, int parameter1, Object parameter2, Object parameter3 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Integer( parameter1 ), parameter2, parameter3 } );
    return true;
  }


  public boolean trace( String message, int parameter1, int parameter2, Object parameter3 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Integer( parameter1 ), new Integer( parameter2 ), parameter3 } );
    return true;
  }


  public boolean trace( String message, int parameter1, int parameter2, int parameter3 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Integer( parameter1 ), new Integer( parameter2 ), new Integer( parameter3 ) } );
    return true;
  }


  public boolean trace( String message, Object parameter1, Object parameter2, Object parameter3, Object parameter4 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { parameter1, parameter2, parameter3, parameter4 } );
    return true;
  }


  public boolean trace( String message, int parameter1, Object parameter2, Object parameter3, Object parameter4 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Integer( parameter1 ), parameter2, parameter3, parameter4 } );
    return true;
  }


  public boolean trace( String message, int parameter1, int parameter2, Object parameter3, Object parameter4 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Integer( parameter1 ), new Integer( parameter2 ), parameter3, parameter4 } );
    return true;
  }


  public boolean trace( String message, int parameter1, int parameter2, int parameter3, int parameter4 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Integer( parameter1 ), new Integer( parameter2 ), new Integer( parameter3 ), new Integer( parameter4 ) } );
    return true;
  }


  public boolean trace( String message, Object parameter1, Object parameter2, Object parameter3, Object parameter4, Object parameter5 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { parameter1, parameter2, parameter3, parameter4, parameter5 } );
    return true;
  }


  public boolean trace( String message, int parameter1, Object parameter2, Object parameter3, Object parameter4, Object parameter5 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Integer( parameter1 ), parameter2, parameter3, parameter4, parameter5 } );
    return true;
  }


  public boolean trace( String message, int parameter1, int parameter2, Object parameter3, Object parameter4, Object parameter5 )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, new Object[] { new Integer( parameter1 ), new Integer( parameter2 ), parameter3, parameter4, parameter5 } );
    return true;
  }


  public boolean trace( String message, Object[] parameters )
  {
    if (enabled == false)
    {
      return true;
    }
    Log.trace( name, message, parameters );
    return true;
  }


  // ---------------------------------------------------------------------------
  // Formatter logic
  // ---------------------------------------------------------------------------
  public static interface Formatter
  {
    /**
     * Callers through Log.append never pass null here, since null is routed to the default
     * formatter; anything an implementation throws is caught there and shown as <message>.
     */
    public abstract void append( StringBuffer buffer, Object object ) ;
  }


  // ---------------------------------------------------------------------------
  // Library of formatters, mapped by classes (the built-in conversions are done
  // for array classes as well as Object).
  // ---------------------------------------------------------------------------
  public static void addFormatter( Class objectClass, Formatter formatter )
  {
    // Replaces any earlier formatter for that exact class, but classes that already resolved to an
    // inherited formatter keep their cached entry.
    formatters.put( objectClass, formatter );
  }


  /**
   * Example: format("x={0}, y={5}", {"a", "b"}) gives "x=a, y=?" because index 5 is past the two
   * arguments.
   */
  public static String format( String message, Object[] arguments )
  {
    StringBuffer buffer = new StringBuffer();
    append( buffer, message, arguments );
    return buffer.toString();
  }


  /**
   * arguments is read only when a placeholder appears, so it may be null for a message that has
   * none.
   */
  public static void append( StringBuffer buffer, String message, Object[] arguments )
  {
    // A trailing '\0' marks the end, so the scan needs no bounds checks; only message.length()
    // characters are copied in.
    char[] chars = new char[message.length()+1];
    message .getChars( 0, chars.length-1, chars, 0 );
    chars[chars.length-1] = '\0';

    int i = 0;
    while (true)
    {
      // Start of the literal text not yet copied to the buffer
      int start = i;

      while (true)
      {
        // i already points past c here, hence the i-start-1 lengths when copying the literal run
        // before it.
        int c = chars[i++];

        if (c == '\0')
        {
          buffer.append( chars, start, i-start-1 );
          return;
        }

        // A '{' not followed by a decimal digit stays in the literal run, so "{x}" prints
        // unchanged.
        if (c == '{')
        {
          // Only one digit is read: {12} selects argument 1, and the "2" is skipped with the rest
          // up to '}'.
          int number = Character.digit( chars[i], 10 );

          if (number >= 0)
          {
            buffer.append( chars, start, i-start-1 );

            Object object;
            if (number < arguments.length)
            {
              object = arguments[number];
            }
            else
            {
              // An out-of-range index prints ? instead of failing.
              object = "?";
            }

            append( buffer, object );

            // Skip the rest of the placeholder up to the closing brace
            i++;
            do
            {
              c = chars[i++];
              // Unterminated placeholder: the argument is already written, then ? is added and
              // output stops, so "a {0 b" prints "a " plus argument 0 and "?", losing " b".
              if (c == '\0')
              {
                buffer.append( '?' );
                return;
              }
            }
            while (c != '}');

            // Leaving the inner loop makes the outer loop start a new literal run just after the
            // '}'.
            break;
          }
        }
      }
    }
  }


  /**
   * A formatter may write part of its output before throwing; that text stays and the exception
   * message follows in angle brackets, "<null>" when the message is null.
   */
  public static StringBuffer append( StringBuffer buffer, Object object )
  {
    Formatter formatter;

    formatter = getFormatter( object );

    try
    {
      formatter.append( buffer, object );
    }
    catch (Throwable t)
    {
      buffer.append( '<' ).append( t.getMessage() ).append( '>' );
    }
        
    return buffer;
  }


  /**
   * null has no class to look up, so it goes straight to the default formatter, which prints
   * "null".
   */
  public static Formatter getFormatter( Object object )
  {
    if (object == null)
    {
      return DEFAULT_FORMATTER;
    }

    return getFormatter( object.getClass() );
  }


  /**
   * Checks the exact class, then, walking from objectClass up the superclass chain, each class's
   * directly declared interfaces followed by its superclass; a hit is cached under objectClass so
   * later lookups are a single map get. Super-interfaces of those interfaces are not checked.
   */
  public static Formatter getFormatter( Class objectClass )
  {
    Formatter formatter;

    formatter = (Formatter)formatters.get( objectClass );

    if (formatter != null)
    {
      return formatter;
    }
    else
    {
      Class current = objectClass;

      do
      {
        Class[] interfaces = current.getInterfaces();

        for (int i=0; i<interfaces.length; i++)
        {
          formatter = (Formatter)formatters.get( interfaces[i] );
          if (formatter != null)
          {
            formatters.put( objectClass, formatter );

            return formatter;
          }
        }

        current = current.getSuperclass();

        // An interface or primitive type has no superclass, so it ends here with the default
        // formatter, and this result is not cached.
        if (current == null)
        {
          return DEFAULT_FORMATTER;
        }

        formatter = (Formatter)formatters.get( current );
        if (formatter != null)
        {
          formatters.put( objectClass, formatter );
          return formatter;
        }
      }
      while (true);
    }
  }


  /**
   * Snapshot of one trace call taken on the calling thread, so the printed time and thread name
   * are the caller's, not the writer thread's.
   */
  private static class Trace
  {
    private String name;
    private long time;
    private String thread;
    private String message;
    private Object[] parameters;

    public Trace( String name, long time, String thread, String message, Object[] parameters )
    {
      this.name = name;
      this.time = time;
      this.thread = thread;
      this.message = message;
      this.parameters = parameters;
    }
  }


  /**
   * Class-load time in milliseconds; printed times are offsets from it.
   */
  private static final long ORIGIN = System.currentTimeMillis();

  private final boolean enabled;
  private final String name;

  /**
   * True only when audit.trace was set at class load; names stays null otherwise, which is why
   * constructors test this first.
   */
  private static boolean any;
  /**
   * Set when the destination is anything but "error", so errors queued to the logger are also
   * printed at once to standard error.
   */
  private static boolean teeErrors;
  private static Set names;
  /**
   * Class-to-Formatter map, seeded with built-ins by the static initializer and extended with
   * cached hierarchy lookups.
   */
  private static Map formatters = new HashMap();
  /**
   * Created whenever audit.trace is set, which is also the only case in which a Log can be
   * enabled, so trace never meets a null logger.
   */
  private static Logger logger;
  /**
   * Static initializers run in textual order, so this exists before the static block registers it
   * for Object.
   */
  private static Formatter DEFAULT_FORMATTER = new DefaultFormatter();

  /**
   * Without an active logger, errors print on the calling thread; with one they are queued under
   * the name ERROR and, when teeErrors is set, printed at once as well.
   */
  private static void printerror( String message, Object[] parameters )
  {
   if ((logger == null) || (logger.disabled == true))
   {
     print( System.err, "ERROR", System.currentTimeMillis(), Thread.currentThread().getName(), message, parameters );
   }
   else
   {
    if (teeErrors)
    {
      print( System.err, "ERROR", System.currentTimeMillis(), Thread.currentThread().getName(), message, parameters );
    }
    logger.add( "ERROR", message, parameters );
   }
  }


  /**
   * Formatting happens later on the writer thread, so mutable parameters show their state when
   * written, not when traced.
   */
  private static void trace( String name, String message, Object[] parameters )
  {
    logger.add( name, message, parameters );
  }


  /**
   * Owns the queue and the single writer thread; add runs on any caller's thread, run only on the
   * writer thread that add starts.
   */
  private static class Logger implements Runnable
  {
    private String destination;
    private SynchronizedQueue queue;
    private Thread thread;
    /**
     * Set by the shutdown hook, or at once when the hook cannot be registered; it ends the main
     * loop in run so that the remaining queue is drained.
     */
    private volatile boolean stopped;
    /**
     * Set when the destination file cannot be opened; add then drops traces and printerror falls
     * back to standard error.
     */
    private volatile boolean disabled;
    private PrintStream stream;

    public Logger( String destination )
    {
      this.destination = destination;
      queue = new SynchronizedQueue();
    }


    public void add( String name, String message, Object[] parameters )
    {
      if (disabled)
      {
        return;
      }
      Trace trace;

      trace = new Trace( name, System.currentTimeMillis(), Thread.currentThread().getName(), message, parameters );

      synchronized (queue)
      {
        // The writer thread and its shutdown hook are created on the first trace, inside the queue
        // lock, so concurrent first calls start only one thread.
        if (thread == null)
        {
          thread = new Thread( this, "AuditLogger" );
          thread.setPriority( Thread.MIN_PRIORITY );
          thread.setDaemon( true );
          // The hook cannot be registered once the VM is already shutting down
          try
          {
            // The writer is a daemon, so the program can end; the shutdown hook interrupts the
            // blocking remove so the loop in run() can end, and waits while it drains what is left.
            Runtime.getRuntime().addShutdownHook( new Thread()
            {
              public void run()
              {
                Logger.this.stopped = true;
                Logger.this.thread.interrupt();
                try
                {
                  Logger.this.thread.join();
                }
                catch (InterruptedException ie)
                {
                  ;
                }
              }
            } );
          }
          catch (IllegalStateException ise)
          {
            // With stopped already true before start, run skips the main loop and only drains what
            // the queue holds when it gets there.
            stopped = true;
          }
          thread.start();
        }

        // Queued while still holding the lock that guarded thread creation.
        queue.add( trace );
      }
    }


    /**
     * Runs once on the writer thread: opens the destination, writes traces until stopped, drains
     * the rest, then closes the stream.
     */
    public void run()
    {
      // "error" and "output", in any letter case, select the standard streams; any other value is
      // a file path, opened with FileOutputStream, which overwrites an existing file.
      if (destination.equalsIgnoreCase( "error" ))
      {
        stream = System.err;
        System.err.println( "Audit: tracing enabled to standard error" );
      }
      else if (destination.equalsIgnoreCase( "output" ))
      {
        stream = System.out;
        System.err.println( "Audit: tracing enabled to standard output" );
      }
      else
      {
        try
        {
          stream = new PrintStream( new BufferedOutputStream( new FileOutputStream( destination ) ) );
          System.err.println( "Audit: tracing enabled to " + new File( destination ).getAbsolutePath() );
        }
        catch (FileNotFoundException e)
        {
          // Disabling the queue and clearing it drops traces that were queued before the failure;
          // with no stream there is nothing to write.
          disabled = true;
          queue.setEnabled( false );
          queue.clear();
          stream = null;
          System.err.println( "Audit: tracing aborted: file " + new File( destination ).getAbsolutePath() + " not created:" );
          e.printStackTrace( System.err );
          return;
        }
      }

      destination = null;

      // An interrupt, such as the one from the shutdown hook, is swallowed and the loop re-checks
      // stopped.
      while (!stopped)
      {
        try
        {
          Trace trace = (Trace)queue.remove();
          Log.print( stream, trace.name, trace.time, trace.thread, trace.message, trace.parameters );
        }
        catch (InterruptedException ie)
        {
          ;
        }
      }

      // Traces queued before or during shutdown are still written here, before the thread ends and
      // the hook's join returns.
      while (!queue.isEmpty())
      {
        try
        {
          Trace trace = (Trace)queue.remove( 0L );
          Log.print( stream, trace.name, trace.time, trace.thread, trace.message, trace.parameters );
        }
        catch (InterruptedException ie)
        {
          ;
        }
      }

      // Closing also flushes the buffered file output.
      stream.close();
    }
  }


  /**
   * Advances the shared sequence counter, then appends all four of its characters.
   */
  private static void appendTag( StringBuffer buffer )
  {
    tag( 3 );
    buffer.append( Log.tagBuffer );
  }


  /**
   * Increments one digit of the right-aligned decimal counter in tagBuffer and carries leftward: a
   * blank becomes '1' because ' '+1 is below '0', and '9' becomes '0' with a carry. From "   9"
   * the next tag is "  10", and "9999" wraps to "0000" when the carry runs past index 0.
   */
  private static void tag( int index )
  {
    if (index < 0)
    {
      return;
    }

    char c = ++tagBuffer[index];

    if (c < '0')
    {
      tagBuffer[index] = '1';
    }
    else if (c > '9')
    {
      tagBuffer[index] = '0';
      tag( index - 1 );
    }
  }


  /**
   * Writes elapsed milliseconds right-aligned into the nine-character timeBuffer, keeping at most
   * the last nine digits. From the initial "     .000", 57 ms gives "     .057"; zero or negative
   * time writes no digits.
   */
  private static void appendTime( StringBuffer buffer, long time )
  {
    time -= ORIGIN;

    int index = timeBuffer.length;
    while (time > 0 && index > 0)
    {
      timeBuffer[--index] = (char)((int)((time % 10) + (long)'0'));
      time /= 10;
    }

    buffer.append( Log.timeBuffer );
  }


  /**
   * Builds one line as "____AUDIT name tag:time [thread] message".
   */
  private static void print( PrintStream stream, String name, long time, String thread, String message, Object[] parameters )
  {
    StringBuffer buffer = new StringBuffer( "____AUDIT " );

    buffer.append( name ).append( ' ' );
    Log.appendTag( buffer );

    buffer.append( ':' );
    Log.appendTime( buffer, time );
    buffer.append( " [" ).append( thread ).append( "] " );

    // With no parameter array, braces in the message are printed literally.
    if (parameters == null)
    {
      buffer.append( message );
      stream.println( buffer );
    }
    else
    {
      Log.append( buffer, message, parameters );
      // A trailing Throwable adds its stack trace below the line; it can still also be shown
      // through a placeholder.
      if ((parameters.length > 0) && (parameters[(parameters.length - 1)] instanceof Throwable))
      {
        // Holding the stream lock keeps the line and its frames together against other code that
        // locks the same stream.
        synchronized (stream)
        {
          stream.println( buffer );
          Throwable t = (Throwable)parameters[(parameters.length - 1)];
          printStackTrace( t, stream );
        }
      }
      else
      {
        stream.println( buffer );
      }
    }
  }


  /**
   * Prints only the frames of t, not its own description, then each cause under a "Caused by:"
   * header.
   */
  private static void printStackTrace( Throwable t, PrintStream stream )
  {
    synchronized (stream)
    {
      StackTraceElement[] traces = t.getStackTrace();
      for (int i=0; i<traces.length; i++)
      {
        stream.println( "\tat " + traces[i]);
      }

      Throwable cause = t.getCause();
      if (cause != null)
      {
        printStackTraceAsCause( cause, stream, traces );
      }
    }
  }


  /**
   * Frames shared with the enclosing trace are counted from the bottom of both stacks and
   * collapsed. Example: a 10-frame cause whose last 5 frames equal the last 5 of an 8-frame
   * enclosing trace ends with m = 4, so frames 0 to 4 print, followed by "... 5 more".
   */
  private static void printStackTraceAsCause( Throwable t, PrintStream stream, StackTraceElement[] causedTrace )
  {
    // Compute number of frames in common between this and caused
    StackTraceElement[] traces = t.getStackTrace();
    int m = traces.length-1;
    int n = causedTrace.length-1;
    while (m >= 0 && n >= 0 && traces[m].equals(causedTrace[n]))
      {
        m--; n--;
      }
      int framesInCommon = traces.length-1 - m;

      stream.println("Caused by: " + t);
      for (int i=0; i <= m; i++)
      {
        stream.println("\tat " + traces[i]);
      }
      if (framesInCommon != 0)
      {
        stream.println("\t... "+ framesInCommon + " more");
      }

      // Recurse if we have a cause
      Throwable cause = t.getCause();
      // Each deeper cause is compared with this cause's frames, not with the top-level trace.
      if (cause != null)
      {
        printStackTraceAsCause( cause, stream, traces );
      }
  }


  /**
   * Turns the checked ClassNotFoundException into an error, which inside the static initializer
   * makes class initialization fail.
   */
  static Class classForName( String name )
  {
    try
    {
      return Class.forName( name );
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }


  // ---------------------------------------------------------------------------
  // Built-in formatters
  // ---------------------------------------------------------------------------
  private static class DefaultFormatter implements Formatter
  {
    /**
     * Non-array objects are printed through StringBuffer.append, which uses toString. Object
     * arrays print the component type name and each element through Log.append, so a String[] of a
     * and b gives "java.lang.String[]{a, b}" and nested char[] elements come out quoted.
     */
    public void append( StringBuffer buffer, Object object )
    {
      if (object == null)
      {
        buffer.append( "null" );
      }
      else
      {
        Class clazz = object.getClass();

        if (clazz.isArray())
        {
          Class type = clazz.getComponentType();

          buffer.append( type.getName() ).append( "[]{" );

          Object[] parameters = (Object[])object;

          if (parameters.length > 0)
          {
            Log.append( buffer, parameters[0] );
            for (int i=1; i<parameters.length; i++)
            {
              buffer.append( ", " );
              Log.append( buffer, parameters[i] );
            }
          }

          buffer.append( "}" );
        }
        else
        {
          buffer.append( object );
        }
      }
    }
  }


  /**
   * Elements are comma-separated in braces, e.g. {true, false}; an empty array gives {}.
   */
  private static class BooleanArrayFormatter implements Formatter
  {
    public void append( StringBuffer buffer, Object object )
    {
      buffer.append( '{' );

      boolean[] booleans = (boolean[])object;

      if (booleans.length > 0)
      {
        buffer.append( booleans[0] );
      }

      for (int i=1; i<booleans.length; i++)
      {
        buffer.append( ", " ).append( booleans[i] );
      }

      buffer.append( '}' );
    }
  }


  /**
   * Same brace layout with signed decimal values, e.g. {-1, 0, 127}.
   */
  private static class ByteArrayFormatter implements Formatter
  {
    public void append( StringBuffer buffer, Object object )
    {
      buffer.append( '{' );

      byte[] bytes = (byte[])object;

      if (bytes.length > 0)
      {
        buffer.append( bytes[0] );
      }

      for (int i=1; i<bytes.length; i++)
      {
        buffer.append( ", " ).append( bytes[i] );
      }

      buffer.append( '}' );
    }
  }


  /**
   * Prints the characters as a double-quoted Java-style literal with backslash escapes.
   */
  private static class CharArrayFormatter implements Formatter
  {
    public void append( StringBuffer buffer, Object object )
    {
      buffer.append( '"' );

      char[] characters = (char[])object;

      for (int i=0; i<characters.length; i++)
      {
        char c = characters[i];

        switch (c)
        {
          case '"':
          {
            buffer.append( "\\\"" );
            break;
          }

          case '\\':
          {
            buffer.append( "\\\\" );
            break;
          }

          case '\b':
          {
            buffer.append( "\\b" );
            break;
          }

          case '\f':
          {
            buffer.append( "\\f" );
            break;
          }

          case '\n':
          {
            buffer.append( "\\n" );
            break;
          }

          case '\r':
          {
            buffer.append( "\\r" );
            break;
          }

          case '\t':
          {
            buffer.append( "\\t" );
            break;
          }

          default:
          {
            // Control characters and everything from DEL upward become a backslash-u escape padded
            // to four hex digits, e.g. char 0xe9 gives hex e9, padded to 00e9.
            if ((c < ' ') || (c >= '\u007f'))
            {
              buffer.append( "\\u" );

              String hex = Integer.toHexString( c );
              for (int j=hex.length(); j<4; j++)
              {
                buffer.append( '0' );
              }

              buffer.append( hex );
            }
            else
            {
              buffer.append( c );
            }

            break;
          }
        }
      }

      buffer.append( '"' );
    }
  }


  /**
   * Same brace layout for short values.
   */
  private static class ShortArrayFormatter implements Formatter
  {
    public void append( StringBuffer buffer, Object object )
    {
      buffer.append( '{' );

      short[] characters = (short[])object;

      if (characters.length > 0)
      {
        buffer.append( characters[0] );
      }

      for (int i=1; i<characters.length; i++)
      {
        buffer.append( ", " ).append( characters[i] );
      }

      buffer.append( '}' );
    }
  }



  private static class IntArrayFormatter implements Formatter
  {
    public void append( StringBuffer buffer, Object object )
    {
      buffer.append( '{' );

      int[] numbers = (int[])object;

      if (numbers.length > 0)
      {
        buffer.append( numbers[0] );
      }

      for (int i=1; i<numbers.length; i++)
      {
        buffer.append( ", " ).append( numbers[i] );
      }

      buffer.append( '}' );
    }
  }


  /**
   * Longs print without an L suffix, e.g. {1, 2}.
   */
  private static class LongArrayFormatter implements Formatter
  {
    public void append( StringBuffer buffer, Object object )
    {
      buffer.append( '{' );

      long[] numbers = (long[])object;

      if (numbers.length > 0)
      {
        buffer.append( numbers[0] );
      }

      for (int i=1; i<numbers.length; i++)
      {
        buffer.append( ", " ).append( numbers[i] );
      }

      buffer.append( '}' );
    }
  }


  /**
   * Values use the float string form, e.g. {1.5, NaN}.
   */
  private static class FloatArrayFormatter implements Formatter
  {
    public void append( StringBuffer buffer, Object object )
    {
      buffer.append( '{' );

      float[] numbers = (float[])object;

      if (numbers.length > 0)
      {
        buffer.append( numbers[0] );
      }

      for (int i=1; i<numbers.length; i++)
      {
        buffer.append( ", " ).append( numbers[i] );
      }

      buffer.append( '}' );
    }
  }


  /**
   * Values use the double string form, e.g. {0.25, Infinity}.
   */
  private static class DoubleArrayFormatter implements Formatter
  {
    public void append( StringBuffer buffer, Object object )
    {
      buffer.append( '{' );

      double[] numbers = (double[])object;

      if (numbers.length > 0)
      {
        buffer.append( numbers[0] );
      }

      for (int i=1; i<numbers.length; i++)
      {
        buffer.append( ", " ).append( numbers[i] );
      }

      buffer.append( '}' );
    }
  }


  /**
   * Four-character sequence counter advanced by tag; it starts at '0', so the first line shows "
   * 1".
   */
  private static char[] tagBuffer = { ' ', ' ', ' ', '0' };

  /**
   * Elapsed-time field; appendTime overwrites only the positions its digits need and leaves the
   * others as they were.
   */
  private static char[] timeBuffer = { ' ', ' ', ' ', ' ', ' ', '.', '0', '0', '0' };

  private static Class objectClass;
  private static Class booleanArrayClass;
  private static Class byteArrayClass;
  private static Class charArrayClass;
  private static Class shortArrayClass;
  private static Class intArrayClass;
  private static Class longArrayClass;
  private static Class floatArrayClass;
  private static Class doubleArrayClass;


  static
  {
    formatters.put( objectClass != null ? objectClass : (objectClass = classForName( "java.lang.Object" )), DEFAULT_FORMATTER );
    formatters.put( booleanArrayClass != null ? booleanArrayClass : (booleanArrayClass = classForName( "[Z" )), new BooleanArrayFormatter() );
    formatters.put( byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName( "[B" )), new ByteArrayFormatter() );
    formatters.put( charArrayClass != null ? charArrayClass : (charArrayClass = classForName( "[C" )), new CharArrayFormatter() );
    formatters.put( shortArrayClass != null ? shortArrayClass : (shortArrayClass = classForName( "[S" )), new ShortArrayFormatter() );
    formatters.put( intArrayClass != null ? intArrayClass : (intArrayClass = classForName( "[I" )), new IntArrayFormatter() );
    formatters.put( longArrayClass != null ? longArrayClass : (longArrayClass = classForName( "[J" )), new LongArrayFormatter() );
    formatters.put( floatArrayClass != null ? floatArrayClass : (floatArrayClass = classForName( "[F" )), new FloatArrayFormatter() );
    formatters.put( doubleArrayClass != null ? doubleArrayClass : (doubleArrayClass = classForName( "[D" )), new DoubleArrayFormatter() );
    
    // Comma-separated list: plain entries are trace names and an entry starting with ! gives the
    // destination. For example, "parser,lexer,!trace.log" enables parser and lexer, writes to
    // trace.log and also tees errors to standard error.
    String parameter = System.getProperty("audit.trace");

    if (parameter != null)
    {
      List list = new ArrayList();

      int index=0;

      // Each pass cuts the text before the next comma and restarts on the remainder; the last
      // piece is added after the loop, so "a,,b" yields a, an empty entry, and b.
      while ((index=parameter.indexOf( ',', index )) >= 0)
      {
        list.add( parameter.substring( 0, index ) );
        parameter = parameter.substring( index + 1 );
        index = 0;
      }

      list.add( parameter );

      if (list.isEmpty())
      {
        any = false;
      }
      else
      {
        // Reached whenever the property is set, even if it names nothing, so a logger is created
        // in every such case.
        any = true;
        names = new HashSet();
        String destination = "error";
        for (int i=0; i<list.size(); i++)
        {
          String name = (String)list.get( i );
          // Empty entries, e.g. from doubled or trailing commas, are ignored.
          if (name.length() == 0)
          {
            continue;
          }
          // Names are not trimmed, but the destination after ! is; with several ! entries the last
          // one wins.
          if (name.charAt( 0 ) == '!')
          {
           destination = name.substring( 1 ).trim();
           teeErrors = !"error".equalsIgnoreCase( destination );
          }
          else
          {
            names.add( name );
          }
        }
        // With no ! entry the destination stays "error" and teeErrors stays false.
        logger = new Logger( destination );
      }
    }
    else
    {
      // Without the property no Log can be enabled and errors always print directly to standard
      // error.
      any = false;
    }
  }
}
