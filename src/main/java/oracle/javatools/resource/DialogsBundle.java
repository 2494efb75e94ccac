/*
 * Holds English labels and messages for error and standard dialogs as a ListResourceBundle.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;

/**
 * English strings of the dialogs package. Labels mark their mnemonic with '&'.
 */
public class DialogsBundle extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }

  /**
   * ED_TRACE_MULTIPLE fills {0} with a number and {1} with a count, as in "Stack Trace 2 of 3:".
   */
  static final Object[][] contents = {
    {"ED_DEFAULT_TITLE", "Error"},
    {"ED_DEFAULT_MESSAGE", "An unexpected error occurred."},
    {"ED_PREVIOUS", "&Previous"},
    {"ED_NEXT", "&Next"},
    {"ED_TRACE_SINGLE", "&Stack Trace:"},
    {"ED_TRACE_MULTIPLE", "Stack Trace {0} of {1}:"},
    {"DD_OK", "OK"},
    {"DD_CANCEL", "Cancel"},
    {"DD_HELP", "&Help"},
    {"DD_DETAILS", "&Details"},
  };
}
