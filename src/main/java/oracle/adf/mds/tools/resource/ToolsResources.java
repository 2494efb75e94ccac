/*
 * Supplies the base-language text for the metadata command-line tools as a ListResourceBundle: one
 * static key/value table of usage banners, progress lines, notes, warnings and error messages.
 * ResourceBundle.getBundle builds the class through its public no-arg constructor, calls
 * getContents on the first lookup and indexes the rows by key. Callers then fetch a message with
 * getString and fill any numbered placeholders such as {0} themselves. The class name has no
 * locale suffix, so it serves as the fallback bundle when no locale-specific variant of it is
 * found.
 */
package oracle.adf.mds.tools.resource;

import java.util.ListResourceBundle;

/**
 * Every lookup reads from the single static contents table, so adding a message means adding a
 * key/value row there. The key string is the only link between a caller and its text; renaming a
 * key makes lookups that still use the old name throw MissingResourceException.
 */
public class ToolsResources extends ListResourceBundle {

    /**
     * Kept public and argument-free because ResourceBundle.getBundle creates bundle classes by
     * reflection through such a constructor; the class holds no instance state, so there is
     * nothing to set up here.
     */
    public ToolsResources() {
    }

   /**
   *  Get the contents of this ResourceBundle.
   *
   *  @return    the contents of this ResourceBundle.
   */
    public Object[][] getContents () {
        // Returns the shared static array itself. ListResourceBundle reads it once, copying each
        // row into its own key map the first time any key is requested, so later lookups do not
        // come back through this method.
        return contents;
    }
    /**
     * Each row is a two-element {key, value} pair, and ListResourceBundle throws
     * NullPointerException for a null key or value while building its map; if a key appeared
     * twice, the later row would replace the earlier one. Adjacent literals joined with + are
     * constant expressions that the compiler folds into one string, so INPUT_ERROR becomes: Input
     * parameter "{0}" is neither file nor directory. Placeholders are numbered from {0} in the
     * order the caller passes its arguments: EXPORT_XLIFF_PROGRESS_MSG with page1 and fr reads
     * Exporting XLIFF for document page1 for language fr.
     */
    static final Object[][] contents=
    {

        { "TOOL_EXAMPLE", "Example: \nprintprops " },
        { "EXAMPLE", "Example: "},
        { "IMPORT_DONE_MSG","Import completed." },
        { "XLIFF_TOOL_NOTE","*Note: The {0}, {1} and {2} options are required only if {3} is 'db'" },
        { "EXTRACT_ERROR","You cannot extract anything else than the base language from MDS File. Use 'DB' as your Source."},
        { "XLIFF_CATEGORY_USAGE" , "\"Defines the product category for generated XLIFF files\""},
        { "EXPORT_XLIFF_PROGRESS_MSG", "Exporting XLIFF for document {0} for language {1}" },
        { "INVALID_CUSTPATH" ,"Could not find the customization level value for document "+"\"{0}\"."},
        { "MMDDIR_USAGE" ,"\"Directory for MMD files\""},
        { "REFACTOR_TOOL_DONE","Refactoring completed." },
        { "XLIFF_TOOL_EXAMPLE","Example: "},
        { "SET_PROPERTY", "Set Property" },
        { "REFACTOR_TOOL_START","Processing mapping file {0} ..." },
        { "XLIFF_ROOTPACKAGE_USAGE" , "\"Defines the virtual package structure between rootDir and the its subdir\"" },
        { "HEADINGS", "Component : XML Attribute Name : PI Display Name : Hidden/Visible in PI" },
        { "JDR", "jdr" },
        { "XLIFF_TOOL_USAGE" , "XLIFFExtract utility\nCopyright(c) Example Software Inc. 2003. All rights reserved.\nUsage:\n {0} directory or Full Path to the Document"},
        { "XLIFF_MMDDIR_USAGE", "\"Defines the MMD Directory\"" },
        { "JPX_IMPORT_TOOL_USAGE" , "JPX import utility\nCopyright(c) Example Software Inc. 2003. All rights reserved.\nUsage :\njpximport jpx_file_path\n             -username \"username\"\n             -password \"password\"\n             -dbconnection \"database connection string in TNSNAMES format\"\n             [-userId \"repository userid\"]\n             [-jdk13]\n             [-developerMode \"Developer Mode. False if this flag is not specified\"]\n             \nExample: jpximport d:\\myprojects\\project1.jpx -userId 1 -username foo -password bar -dbconnection \"(description = (address_list = (address = (community = tcp.world)(protocol = tcp)(host =myhost.example)(port = 1521)))(connect_data = (sid = mysid)))\"\n\n\n"},
        { "VALIDATE_PROGRESS_MSG", "Validating " },
        { "IMPORT_FILELIST","Documents and Package Files that will be imported: " },
        { "XLIFF_EXTENSION_USAGE", "\"Defines the file extension for generated XLIFF files\"" },
        { "DBCONNECTION_USAGE", "\"Database connection string in TNSNAMES format\"" },
        { "INVALID_SYNTAX", "Invalid syntax" },
        { "EXPORT_ROOT_USAGE", "\"Output directory\"" },
        { "MERGE_ERROR" ,"Could not merge the translations from the repository. "},
        { "ERROR" ,"Error:" },
        { "IMPORT_FAIL_MSG", "Import failed."},
        { "EXPORT_DBDRV_USAGE" , "\"File containing the DBDRV command that should be inserted into the exported XML document\""},
        { "XLIFFIMPORT_TOOL_USAGE" , "XLIFF Import utility\nCopyright(c) Example Software Inc. 2002. All rights reserved.\nUsage :\n {0} file_name"},
        { "IMPORT_TOOL_NOTE","*Note: The package directory path, {0}, {1}, {2} \n       and {3} options are supported only with {4}\n" },
        { "NSERT_ATTRIBUTE_ERROR", "Insert of attributeSets not supported" },
        { "ROOT_ERROR","Specified root directory is not valid " },
        { "INPUT_ERROR" ,"Input parameter "+"\"{0}\""+" is neither file nor directory " },
        { "EXPORT_PROGRESS_MSG" , "Exporting {0}" },
        { "INVALID_ID" ,"View Id is null : invalid xml" },
        { "EXPORT_FAIL_MSG" , "Export failed." },
        { "LANGUAGE_USAGE", "\"Language in which the translations are to be exported\"" },
        { "XLIFF_PRODUCTNAME_USAGE", "\"Defines the product name for generated XLIFF files\"" },
        { "RELATIVE_PATH_ERROR","The document "+"\"{0}\""+" uses relative path name."},
        { "REFACTOR_LOGFILE_CHANGES", "{0} changes made for mapping "+"\"{1}\""+"->"+"\"{2}\"."},
        { "MDS_EXPORT_TOOL_USAGE" ,"MDS Export utility\nCopyright(c) Example Software Inc. 2004. All rights reserved.\nUsage:\nmdsexport document name"},
        { "IMPORT_ROOT_USAGE" ,"\"XML source directory\""},
        { "XLIFF_DOC_NOT_SAVED", "Error: XLIFF document "+"\"{0}\""+" not created."},
        { "XLIFF_SOURCE_USAGE" , "\"Defines the source ('db' or 'file')\""},
        { "INTERNAL_ERROR" , "Internal error: {0} {1}" },
        { "PASSWORD_USAGE", "\"Password\"" },
        { "FILE_ERROR" , "Input file "+"\"{0}\""+" is not a valid xml file " },
        { "VISIBLE", "Visible" },
        { "USERNAME_USAGE", "\"Username\"" },
        { "WARNING_NO_FILE", "WARNING: There are no files to import"},
        { "HIDDEN", "Hidden" },
        { "EXPORT_TOOL_NOTES" , "*Note: The {0}, {1}, {2} and {3}\n       options are supported only with {4}\n" },
        { "FILE_SAVE_ERROR" , "Error while saving the document" },
        { "REFACTOR_TOOL_USAGE" ,"Refactor utility\nCopyright(c) Example Software Inc. 2004. All rights reserved.\nUsage:\nmdsrefactor mapping file name"},
        { "XLIFF_DIR_USAGE" , "\"Defines the destination folder for generated XLIFF files\"" },
        { "IMPORT_PROGRESS_MSG" , "Importing {0}"},
        { "IMPORT_USERID_USAGE", "\"repository userid\"" },
        { "IMPORT_TOOL_EXAMPLE2", "Example2: " },
        { "XLIFF_DOC", "{0} for language {1}"},
        { "IMPORT_TOOL_EXAMPLE1", "Example1: " },
        { "XLIFF_SUBPACKAGES_USAGE", "\"Recursively extract all files in the directory\"" },
        { "FILE_NOT_EXIST_ERROR", "Input file "+"\"{0}\""+" does not exist " },
        { "DBCONNECTION_STRING", "\"(description = (address_list = (address = (community = tcp.world)(protocol = tcp)(host =dbhost1.example)(port = 1521)))(connect_data = (sid = des9i2)))\"" },
        { "DUPLICATE_TRANS_EXTRACTED" , "Error: Duplicate translation found {0}"},
        { "REF_NOT_FOUND" , "{0}: reference {1} not found "},
        { "EXPORT_TOOL_USAGE" , "Export utility\nCopyright(c) Example Software Inc. 2003. All rights reserved.\nUsage:\nexport package or document name"},
        { "REFACTOR_LOGFILE_ERROR", "Invalid Mapping: {0}" },
        { "MDS_IMPORT_TOOL_USAGE", "MDS Import utility\nCopyright(c) Example Software Inc. 2004. All rights reserved.\nUsage: \nmdsimport XML file path" },
        { "MMDVER_USAGE", "\"Version of MMD files\"" },
        { "WARNING_MISSING_PARAMETER", "Warning: "+"\"{0}\""+" parameter was ignored because "+"\"{1}\""+" was not specified. "},
        { "OUTPUT_FILE", "Output xliff file is {0}"},
        { "XLIFF_LANGUAGES_USAGE", "\"List of comma separated target languages for which the XLIFF documents are to be created\"" },
        { "XLIFF_DBDRV_USAGE", "\"Defines the DBDRV command that needs to be in the XLIFF file\"" },
        { "NAMESPACE_URI_WARNING",  "\"{0}\" is defined with invalid URI "+"\"{1}\"."},
        { "TRANSLATIONS_USAGE", "\"Export translations as XLIFF document\" "},
        { "IMPORT_TOOL_ROOTPACKAGE", "/oracle/apps/ak" },
        { "XLIFF_ROOT_USAGE", "\"Defines the Root\"" },
        { "REFACTOR_MAPPING_FILENAME", "D:/temp/mapping_file " },
        { "BUILD", "Build " },
        { "TOOL_USAGE" , "Utility to print property metametadata \nCopyright(c) Example Software Inc. 2003. All rights reserved.\n\nUsage:\nprintprops"},
        { "XLIFF_INVALID_COMP", "Component "+"\"{0}\""+" of style "+"\"{1}\""+" is not an Attribute Set. Apps guidelines "+ "recommend that package files should not contain page/region/item components. This component has not been processed."},
        { "IMPORT_ROOTPACKAGE_USAGE" ,"\"Package name corresponding to rootdir\""},
        { "EXPORT_XLIFF_DOCLIST" , "XLIFF Documents that will be exported:" },
        { "XLIFFIMPORT_EXAMPLE" , "Example: " },
        { "REFACTOR_EXAMPLE", "Example: " },
        { "DUPLICATE_TRANS_NOT_IMP" , "Warning: Duplicate translation not imported {0}"},
        { "DEVDOC_PROCESSING_DOCUMENT", "Processing document:"},
        { "RELATIVE_PATH_ROOT_ERROR" , "The "+"\"{0}\""+" parameter value "+"\"{1}\""+" uses relative path name. "},
        { "PROP_TYPE_USAGE" , "Type of metametadata required (trans or cust)" },
        { "REF_NOT_CONTAIN_ROOTPACKAGE", "Reference "+"\"{0}\""+" does not contain root package "+"\"{1}\" "},
        { "EXPORT_TOOL_EXAMPLE2", "Example2: export /oracle/apps/ak/pages/mypage"},
        { "EXPORT_TOOL_EXAMPLE1", "Example1: export /oracle/apps/ak/pages/mypage"},
        { "WARNING", "Warning:" },
        { "EXPORT_DOCLIST", "Documents and Package Files that will be exported: "},
        { "VALIDATION_WARNING", "Validation warnings in document "+"\"{0}\""+": "},
        { "IMPORT_TOOL_USAGE" , "Import utility\nCopyright(c) Example Software Inc. 2003. All rights reserved.\nUsage: \nimport package directory path* or XML file path"},
        { "DELETE_USAGE" , "Repository Delete utility for deleting Documents\nCopyright(c) Example Software Inc. 2002. All rights reserved.\n\nUsage:\ndelete base_document_name\n       -base (delete the base document)\n       -allcusts (delete all customizations)\n       -function \"Function Name\"\n       -verticalization \"Verticalization ID\"\n       -localization \"Localization Code\"\n       -site \"Site ID\"\n       -org \"Org ID\"\n       -responsibility \"Responsibility ID\"\n       -user \"User ID\"\n       -portlet \"Reference Path\"\n       -username \"username\"\n       -password \"password\"\n       -sid \"database SID\"\n       -host \"hostname\"]\n       -port \"port\" \n\nExample 1: Deleting the page /oracle/apps/ak/pages/TestPage, including all customizations:\ndelete /oracle/apps/ak/pages/TestPage -base -allcusts -username apps -password apps -sid dev115 -host dbhost2.example -port 1521\n\nExample 2: Deleting all site=0 and user=100 customizations of page /oracle/apps/ak/pages/TestPage:\ndelete /oracle/apps/ak/pages/TestPage -site 0 -user 100 -username apps -password apps -sid dev115 -host dbhost2.example -port 1521\n\nNote 1: If the document is a package file, all child documents will also be deleted.\n\nNote 2: To delete developer-seeded user customizations use user=seeded_developer. To delete customer-seeded user customizations use user=seeded_customer." },
        { "EXPORT_ERROR" , "Exception while loading the document "+"\"{0}\""+" from repository."},
        { "EXPORT_DONE_MSG" , "Export completed."},
        { "REFACTOR_LOGFILE_HEADER" , "Logfile generated by the refactoring utility for mapping file {0}."}
    };
}
