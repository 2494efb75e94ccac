package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.javatools.controls.TextMenuPopupHandler;
import oracle.javatools.resource.DialogsBundle;

/**
 * An error dialog that displays a stack trace to the user.  This dialog
 * provides the mechanism to show a chained exception. A few "well-known"
 * chained exceptions are supported by default.  Additional types may be added
 * via the
 * {@link #registerThrowableChainTraverser(Class, ThrowableChainTraverser)}
 * method.<p>
 *
 ***/
public class ExceptionDialog {
    private JTextArea     m_traceArea;
    private JButton       m_prevButton;
    private JButton       m_nextButton;
    private JLabel        m_traceLabel;
    private JScrollPane   m_traceScroller;
    private MessagePanel  m_messagePanel;
    private JPanel        m_detailsPanel;
    private boolean       m_detailsShown;
    private Throwable     m_throwable;
    private List          m_throwableList;
    private int           m_currentIndex;
    private DetailDialog  m_dialog;
    private final static int TRACE_ROWS = 8;

    /**
     * The fields are created before initializePanels, which configures them and adds them to the
     * panels. The order in the constructor depends on this.
     */
    private void initializeFields() {
        m_traceArea = new JTextArea();
        m_prevButton = new JButton();
        m_nextButton = new JButton();
        m_traceLabel = new JLabel();
        m_traceScroller = new JScrollPane(m_traceArea);
        m_messagePanel = new MessagePanel();
        m_detailsPanel = new JPanel(new GridBagLayout());
        // The navigation buttons sit in the details panel, which the dialog shows and hides as a
        // whole.
        m_detailsShown = true;
        m_currentIndex = 0;
    }

    /**
     * Creates an ExceptionDialog.
     *
     **/
    private ExceptionDialog() {
        this.initializeFields();
        this.initializePanels();
        // One listener serves both buttons and tells them apart by the event source.
        ActionController ac = new ActionController();
        m_prevButton.addActionListener(ac);
        m_nextButton.addActionListener(ac);
        m_prevButton.setName("ExceptionPrevious");
        m_nextButton.setName("ExceptionNext");
        m_traceLabel.setName("ExceptionTraceLabel");
        m_detailsPanel.setName("ExceptionDetailsPanel");
        m_traceScroller.setName("ExceptionTraceScrollPane");
        m_traceArea.setName("ExceptionTrace");
    }


    /**
     * Returns the DialogsBundle resource bundle for internal use.
     * This bundle has translatable strings for several components in this
     * dialog.<p>The initializePanels method of ExceptionDialog uses this
     * during dialog creation.
     *
     **/
    private static ResourceBundle getBundle() {
        return ResourceBundle.getBundle(DialogsBundle.class.getName());
    }


    /**
     * Sets up an exception dialog with the given parent component.
     * The exception's message and stack trace will be displayed.
     *
     * @param parent The component to use as the dialog's parent.
     * @param ex The exception whose stack trace is shown in the details.
     *
     **/
    public static void showExceptionDialog(final Component parent,
                                           final Throwable ex) {
        showExceptionDialog(parent, ex, null);
    }


    /**
     * Sets up an exception dialog with the given parent component.
     * Displays a message and the exception's stack trace.
     *
     * @param parent the component to use as the dialog's parent
     * @param message the message to show
     * @param ex the exception to show the stack trace for
     **/
    public static void showExceptionDialog(final Component parent,
                                           final Throwable ex,
                                           final String message) {
        showExceptionDialog(parent,
          ex,
          "",
          message,
          null);
    }


    public static void showExceptionDialog(final Component parent,
                                          final Throwable ex,
                                          final String title,
                                          final String message,
                                          final String helpTopicId) {

      // may be called off the event dispatch thread; the dialog itself is
      // always shown on it
      if (ex instanceof ThreadDeath) {
        throw ((ThreadDeath)ex);
      }

      if (SwingUtilities.isEventDispatchThread()) {
          reallyShowExceptionDialog(parent, ex, title, message, helpTopicId);
      } else {
          try {
              // invokeAndWait blocks the calling thread until the dialog has been closed, so every
              // overload returns only after the user dismisses it. Failures while showing are
              // printed and not propagated to the caller.
              SwingUtilities.invokeAndWait(new Runnable() {
                      public void run() {
                          reallyShowExceptionDialog(parent, ex, title,
                                                    message, helpTopicId);
                      }
                  });
          } catch (InvocationTargetException ite) {
    	    // showing the dialog threw an exception
    	    ite.getTargetException().printStackTrace();
          } catch (Exception ie) {
              ie.printStackTrace();
          }
      }
    }

    private static void
      reallyShowExceptionDialog(Component parent,
                                Throwable ex,
                                String title,
                                String message,
                                String helpTopicId) {
        // The owner is the nearest enclosing dialog, or failing that the enclosing frame. With a
        // null parent, w stays null.
        Window w = null;
        if (parent != null) {
            w = DialogUtil.getAncestorDialog(parent);
            if (w == null) {
                w = DialogUtil.getAncestorFrame(parent);
            }
        }

        ExceptionDialog ed = new ExceptionDialog();

        if (ex != null) {
            ed.setThrowable(ex);
        }
        if (message != null) {
            ed.setMessage(message);
        }

        // default button mask; bit 4 (help) is dropped when a message is
        // given without a help topic
        int buttons = DetailDialog.OK_BUTTON | DetailDialog.HELP_BUTTON | DetailDialog.DETAILS_BUTTON;

        // With a message but no help topic, 21 - 4 = 17. In every other case, including a help
        // topic given without a message, the mask stays 21.
        if ((message != null) && (helpTopicId == null)) {
            buttons -= DetailDialog.HELP_BUTTON;
        }

        // A null title is turned into "" before it reaches the dialog.
        DetailDialog dlg = ed.createDialog(parent, title==null ? "" : title, buttons);
        dlg.setContent(ed.m_messagePanel);
        dlg.setDetailContent(ed.m_detailsPanel);
        dlg.setResizable(true);

        String help = helpTopicId;
        // When no topic is given, the help ID still falls back to a fixed default topic, so F1 on
        // the message panel always has a target.
        if (helpTopicId == null) {
            help = "f1_idedjdevexception_html";
        }
        HelpUtils.setHelpID(ed.m_messagePanel, help);

        // runDialog is expected to return only when the dialog is closed. Only after that is the
        // dialog disposed.
        dlg.runDialog();
        dlg.dispose();
    }

    /**
     * Sets up an exception dialog with the given parent window.
     * The exception's message and stack trace will be displayed.
     *
     * @param parent The component to use as the dialog's parent.
     * @param ex The exception whose stack trace is shown in the details.
     *
     **/
    public static int showExceptionDialog(Window parent, Exception ex) {
        return showExceptionDialog(parent, ex, null);
    }

    /**
     * Sets up an exception dialog with the given parent window.
     * Displays a message and the exception's stack trace.
     *
     * @param parent the component to use as the dialog's parent
     * @param message the message to show
     * @param ex the exception to show the stack trace for
     **/
    public static int showExceptionDialog(Window parent,
                                          Exception ex,
                                          String message) {
        return showExceptionDialog(parent,
                     ex,
                     getBundle().getString("ED_DEFAULT_TITLE"),
                     message);
    }

    /**
     * Sets up an exception dialog with the given parent window.
     * Displays a message and the exception's stack trace.
     *
     * @param parent the component to use as the dialog's parent.
     * @param ex the exception to show the stack trace for.
     * @param title The title for the dialog.
     * @param message The message to show.
     **/
    public static int showExceptionDialog(Window parent,
                                          Exception ex,
                                          String title,
                                          String message) {
        showExceptionDialog((Component)parent, (Throwable)ex, title, message,
          null);
        return 0;
    }

    /**
     * Registers a class for chained exception processing.  If a caller calls
     * this method with a Class that is of type Throwable, and the dialog
     * encounters an exception that matches the passed in class (or any
     * sub-class thereof), then the dialog will display control buttons to
     * allow the user to traverse a chain of exceptions associated with the
     * Throwable. To determine the chain, the dialog will call
     * {@link ThrowableChainTraverser#getThrowableChain(Throwable) getThrowableChain}
     * on the registered traverser.
     * @param exceptionClass The class of the exception that can be associated
     *                       with a chain of Throwables.
     * @param tct The associated traverser.
     */
    public static void registerThrowableChainTraverser(Class exceptionClass,
                                                       ThrowableChainTraverser tct) {
        // Duplicates are not checked, so registering the same pair twice adds two entries.
        Entry e = new Entry();
        e.tct = tct;
        e.clazz = exceptionClass;
        m_traversers.add(e);
    }
    /**
     * Unregisters a previously registered traverser.
     * @param tct The traverser to unregister.
     */
    public static void unregisterThrowableChainTraverser(ThrowableChainTraverser tct) {
       // Matches by identity, and removes every entry that uses this traverser, including one
       // registered for several classes.
       Iterator i = m_traversers.iterator();
       while (i.hasNext()) {
           Entry item = (Entry) i.next();
           if (item.tct == tct)
              i.remove();
       }
    }

    private DetailDialog createDialog(Component parent, String title,
                               int buttonMask) {
        // The dialog is kept in m_dialog as well as returned to the caller.
        m_dialog = DetailDialog.createDetailDialog(parent, title, buttonMask);
        return m_dialog;
    }

    private void initializePanels() {
        // configure message panel
        m_messagePanel.setMessageType(1);
        m_messagePanel.setMessageText(getBundle().getString("ED_DEFAULT_MESSAGE"));
        // configure details panel
        m_traceArea.setTabSize(2);
        m_traceArea.addMouseListener(new TextMenuPopupHandler(m_traceArea));
        //--- configure previous button
        String label = getBundle().getString("ED_PREVIOUS");
        m_prevButton.setText(StringUtils.stripMnemonic(label));
        m_prevButton.setMnemonic(StringUtils.getMnemonicKeyCode(label));
        // Neither navigation button may become the default button, so Enter keeps going to the
        // dialog's own buttons.
        m_prevButton.setDefaultCapable(false);
        //--- configure next button
        label = getBundle().getString("ED_NEXT");
        m_nextButton.setText(StringUtils.stripMnemonic(label));
        m_nextButton.setMnemonic(StringUtils.getMnemonicKeyCode(label));
        m_nextButton.setDefaultCapable(false);
        //--- configure label
        label = getBundle().getString("ED_TRACE_SINGLE");
        m_traceLabel.setText(StringUtils.stripMnemonic(label));
        m_traceLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(label));
        // The label's mnemonic moves focus to the trace area.
        m_traceLabel.setLabelFor(m_traceArea);
        //---configure trace box
        m_traceArea.setBackground(m_messagePanel.getBackground());

        //--- add components
        m_detailsPanel.add(m_traceScroller,
                           new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.BOTH,
                                                  new Insets(0, 5, 5, 5), 0, 0));
        m_detailsPanel.add(m_prevButton,
                           new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                                                  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 5, 5, 5), 0, 0));
        m_detailsPanel.add(m_nextButton,
                            new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.NORTHEAST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 0, 5, 5), 0, 0));
        m_detailsPanel.add(m_traceLabel,
                           new GridBagConstraints( 0, 0, 3, 1, 1.0, 0.0,
                                                  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 5, 5, 0), 0, 0));
        // resize Previous Button to make it the same size
        // as next button.  Use the width of the largest
        // button.
        int largeWidth = Math.max(m_prevButton.getPreferredSize().width,
                                  m_nextButton.getPreferredSize().width);
        m_prevButton.setPreferredSize(new Dimension(largeWidth,
                                                    m_prevButton.getPreferredSize().height));
        m_nextButton.setPreferredSize(new Dimension(largeWidth,
                                                    m_nextButton.getPreferredSize().height));

        m_traceArea.setEditable(false);
        // Eight rows sets the trace area's initial preferred height. The dialog is resizable
        // beyond that.
        m_traceArea.setRows(TRACE_ROWS);
    }



    private void setThrowable(Throwable t) {
        // A null throwable is rejected here. reallyShowExceptionDialog only calls this method for
        // a non-null exception.
        if (t == null ) {
           throw new IllegalArgumentException(
                 "Throwable for ExceptionDialog must not be null");
        }
        m_throwable = t;

        // For a chained throwable the list always starts at its head, which is index 0. An empty
        // chain is stored as null, so the dialog falls back to showing the single throwable.
        if (this.isChainedThrowable(t)) {
            List l = getThrowableChain(t);

            if (l == null || l.size() == 0) {
                m_throwableList = null;
            } else {
                m_throwableList = l;
            }
            m_currentIndex = 0;
        } else {
            // restore the single trace label
            String label = ExceptionDialog.getBundle().getString("ED_TRACE_SINGLE");
            m_traceLabel.setText(StringUtils.stripMnemonic(label));
            m_traceLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(label));
        }

        // The navigation buttons appear only when a chain exists and details are shown.
        m_prevButton.setVisible(m_detailsShown && (m_throwableList != null));
        m_nextButton.setVisible(m_detailsShown && (m_throwableList != null));
        this.updateNextPrevButtonEnablement();

        this.showCurrentStack();
    }

    private void updateNextPrevButtonEnablement() {
        // For a chain of 3, Previous is enabled at indexes 1 and 2 and Next at indexes 0 and 1.
        // Both stay disabled when there is no chain list.
        m_prevButton.setEnabled((m_throwableList != null) &&
                 (m_currentIndex > 0));
        m_nextButton.setEnabled((m_throwableList != null) &&
                 (m_currentIndex < m_throwableList.size() - 1));
    }

    /**
     * The index is changed before the trace is redrawn and the buttons re-evaluated. The range
     * check relies on the enablement rules, so the index never leaves 0..size-1 through the
     * buttons.
     */
    private void nextStack() {
        m_currentIndex++;
        this.showCurrentStack();
        this.updateNextPrevButtonEnablement();
    }

    private void previousStack() {
        m_currentIndex--;
        this.showCurrentStack();
        this.updateNextPrevButtonEnablement();
    }

    private void showCurrentStack() {
        Throwable theThrowable;

        if (m_throwableList != null) {
            theThrowable = (Throwable) m_throwableList.get(m_currentIndex);
            // Shows "n of m" with a 1-based position. For example, index 0 in a chain of 3 passes
            // "1" and "3".
            m_traceLabel.setText(
                  MessageFormat.format(getBundle().getString("ED_TRACE_MULTIPLE"),
                  String.valueOf(m_currentIndex + 1),
                  String.valueOf(m_throwableList.size())));

        } else {
            theThrowable = m_throwable;
        }
        m_traceArea.setText("");
        if (theThrowable != null) {
            m_traceArea.append(getStackTrace(theThrowable));
            // Moves the view back to the top of the trace, because appending leaves the caret at
            // the end.
            m_traceArea.setCaretPosition(0);
        }

        // The preferred width is forced to 0 while the height is kept. This stops the longest
        // trace line from widening the dialog; the scroller's horizontal scrolling handles long
        // lines instead.
        m_traceScroller.setPreferredSize(
          new Dimension(0, m_traceScroller.getPreferredSize().height));
    }

    private void setMessage(String message) {
        m_messagePanel.setMessageText(message);
    }

    private ThrowableChainTraverser getTraverser(Throwable t) {
        // run through the registered traversers looking for a match
       Iterator i = m_traversers.iterator();
       while (i.hasNext()) {
          Entry item = (Entry) i.next();
          // isAssignableFrom matches the registered class and all of its subclasses.
          if ( item.clazz.isAssignableFrom(t.getClass())) {
             return item.tct;
          }
       }

       return null;
    }

    /**
     * A true result indicates that the given throwable is the head of
     * a chain of throwables.
     * @param t The throwable to check.
     * @return <code>true</code> if the given throwable is part of a traversable
     * chain.
     */
    protected boolean isChainedThrowable(Throwable t) {
      return getTraverser(t) != null;
    }

    /**
     * Returns a chain list of Throwables starting with the given throwable.
     * Note that a SQLException is also a throwable chain despite it being
     * different from a typical Throwable chain.
     * @param t The throwable to start the chain.
     * @return A chain of Throwables linked by the given throwable.
     */
    protected List getThrowableChain(Throwable t) {
       ThrowableChainTraverser tct = getTraverser(t);
       if ( tct != null) {
          return tct.getThrowableChain(t);
       } else {
          return null;
       }
    }

    /**
     * Prints the full trace, including any "Caused by" sections, into memory so it can be shown as
     * text. The 1024 is only a starting capacity, and the buffer grows as needed.
     */
    private static final String getStackTrace(Throwable ex) {
        StringWriter sw = new StringWriter(1024);
        ex.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    private class ActionController
                implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            try {
                Object source = ae.getSource();
                if (source == m_nextButton) {
                    ExceptionDialog.this.nextStack();
                } else if (source == m_prevButton) {
                    ExceptionDialog.this.previousStack();
                }
            } catch (RuntimeException re) {
                re.printStackTrace();
            }
        }
    }

    /**
     * This list must be declared before the static block below. Static initializers run in textual
     * order, so the list has to exist before the default SQLException traverser is added. Entries
     * are kept in registration order.
     */
    private static final List m_traversers = new ArrayList();

    static {
        // register the SQLException chain traverser by default
        ExceptionDialog.registerThrowableChainTraverser(SQLException.class,
                      new SQLExceptionTraverser());
    }

    /**
     * This interface allows customers to register as a chained exception handler.
     * Implementers of this interface will extract lists of Throwables with the
     * List type.
     */
    public static interface ThrowableChainTraverser {
       /**
        * Creates a list of Throwables by using the given Throwable as the starting
        * point.
        * @param t The throwable to use as a starting point.
        * @return The chain of Throwables or null if there are no chains.
        */
       List getThrowableChain(Throwable t);
    }

    private static class SQLExceptionTraverser implements ThrowableChainTraverser {
        /**
         * Follows getNextException links, not getCause, with the head exception first. Any
         * throwable that is not a SQLException yields null.
         */
        public List getThrowableChain(Throwable t) {
            List l = null;
            if (t instanceof SQLException) {
                l = new ArrayList();
                SQLException sqlEx = (SQLException) t;
                l.add(sqlEx);
                // A SQLException with no next exception still gives a one-element list, so it is
                // shown with the "1 of 1" label.
                while ((sqlEx.getNextException()) != null) {
                    sqlEx = sqlEx.getNextException();
                    l.add(sqlEx);
                }
            }
            return l;
        }
    }


    private static class Entry {
        ThrowableChainTraverser tct;
        Class clazz;
    }

}
