/*
 * Holds English message text, looked up by key, for document transfer progress, warnings and
 * errors; {0}, {1} and {2} mark positional arguments.
 */
package oracle.adfinternal.mds;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle answers key lookups from the pairs that getContents returns.
 */
public class MDSMessages extends ListResourceBundle {
  /**
   * Returns the shared static array itself, not a copy.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row pairs a key with its template; a repeated placeholder, as {0} twice in
   * MULTIPLE_DEFINITION_FOR_PARAMETER, takes the same argument both times.
   */
  static final Object[][] contents =
  {
    { "TRANSFER_FAILED_STATUS",             "Failed to process the document {0}." },
    { "WARNING",                            "Warning:" },
    { "TRANSFER_STATUS_UPDATE",             "Completed processing the document {0}." },
    { "TRANSFER_COMPLETED",                 "{0} is completed. Total number of documents successfully processed : {1}, total number of documents failed : {2}." },
    { "ERROR",                              "Error:" },
    { "MULTIPLE_DEFINITION_FOR_PARAMETER",  "The parameter file contains more than one \"{0}\" definitions. First \"{0}\" definition only being used." },
    { "DOC_NOT_FOUND",                      "Specified document {0} not found." },
    { "TRANSFER_OPERATION_STARTED",         "{0} operation started." },
    { "ARGUMENT_NULL",                      "Specified {0} argument is null or empty." },
    { "TRANSFER_ROLLEDBACK",                "{0} is rolled back. Total number of documents failed during the operation : {1}." },
    { "DIR_NOT_EXIST",                      "Specified directory {0} does not exist. Attempting to create the directory." }
  };
  
}
