/*
 * Holds the root English strings for the metadata tools: where the parameter file lives, success
 * and failure messages for bean generation, transfer and delete, and command-line help text with
 * document-path pattern examples. ListResourceBundle reads these key/value rows through
 * getContents. The locale subclasses in this package extend the same parent chain, so any key they
 * lack resolves here.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources extends ListResourceBundle {

    /**
     * Each row is a key followed by its value. Two values contain a {0} slot. For example,
     * MessageFormat.format of SAMPLE_PARAMFILE_HELP_MSG with "conf" yields: Note: Sample parameter
     * file is available at "conf" directory. XML_DOC_DESC and DOCPATH5_DESC embed \n so their help
     * text breaks across console lines.
     */
    static final Object[][] contents = {
        {"PARAMFILE_FOLDER", "conf" },
        {"PARAMFILE_NAME", "toolparamfile.xml"},
        {"BEAN_GEN_FAIL_MSG", "Bean generation failed."},
        {"BEAN_GEN_DONE_MSG", "Bean generation completed."},
        {"TRANSFER_DONE_MSG", "Transfer completed."},
        {"TRANSFER_FAIL_MSG", "Transfer failed."},
        {"TRANSFER_FAILURE_MSG", "Some documents could not be transferred. Please refer to the log file for more details."},
        {"DELETE_FAIL_MSG", "Delete failed."},
        {"DELETE_FAILURE_MSG", "Some documents could not be deleted. Please refer to the log file for more details."},
        {"DELETE_DONE_MSG", "Delete completed."},
        {"XML_DOC", "XML Document path(s)"},
        {"SCHEMA_FILES", "schema files"},
        {"SCHEMA_FILES_DESC", "List of space separated schema input file(s)."},
        {"XML_DOC_DESC", "List of space separated fully qualified document\nname(s) and/or document name patterns(* and ** patterns).\nNote: Note: Patterns should be escaped using double quotes for\nconsole/shell(eg: \"/**\")."},
        {"COPYRIGHT", "Copyright (c) 2004, 2005, Example Corp. All rights reserved."},
        {"VERBOSE_USAGE", "Prints the list of interfaces and classes generated."},
        {"OUTPUT_DIR_USAGE", "The directory to generate java source."},
        {"OUTPUT_DIR_ARG_NAME", "directory"},
        {"HELP_USAGE", "Usage description."},
        {"PARAMFILE_USAGE",  "A file that contains the information for source and target MetadataStores, and optionally the configuration for associated documents such as customization, translation and extended metadata documents to be processed."},
        {"SAMPLE_PARAMFILE_HELP_MSG", "Note: Sample parameter file is available at \"{0}\" directory."},
        {"LOGFILE_USAGE", "Log information has been generated using configuration file \"{0}\"."},
        {"NOTE", "Note:"},
        {"EXAMPLES", "Examples:"},
        {"DOCPATH1", "/companyname/product/component/page1.xml"},
        {"DOCPATH2", "/companyname/product/component/subcomp/page1.xml /companyname/product/component/subcomp/page2.xml"},
        {"DOCPATH3", "\"/companyname/product/component/mypage*\""},
        {"DOCPATH4", "\"/companyname/product/**\""},
        {"DOCPATH5", "\"/companyname/product/**/page*\""},
        {"DOCPATH1_DESC", "process only \"/companyname/product/component/page1.xml\"."},
        {"DOCPATH2_DESC", "process \"/companyname/product/component/subcomp/page1.xml\" and \"/companyname/product/component/subcomp/page2.xml\""},
        {"DOCPATH3_DESC", "process all the documents under \"component\" package that start with \"mypage\" (does not include sub packages)."},
        {"DOCPATH4_DESC", "process all the documents under \"/companyname/product\" package and all its sub packages recursively"},
    {"DOCPATH5_DESC", "process all the documents under \"/companyname/product\" package and all its sub packages recursively.\n Only the documents that start with \"page\" are matched."}
    
           
          }; 

  /**
   * Returns the static array itself, not a copy. ListResourceBundle builds its key lookup from
   * these rows, and a null key or value in any row makes that load fail.
   */
  public Object[][] getContents(){
    return contents;   
  }
}
