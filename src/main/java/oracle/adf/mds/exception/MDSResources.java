/*
 * Maps message keys to English message texts for error, warning and status messages, through the
 * standard Java resource bundle mechanism. ResourceBundle.getBundle loads the class by its fully
 * qualified name and then asks it once for its contents. After that, lookups by key return the
 * matching text. Each text may hold numbered placeholders such as {0} and {1}, which are filled
 * with call-specific values when the text is formatted as a message pattern. As the base bundle of
 * its family, it is the fallback for keys that a more specific locale bundle does not define.
 */
package oracle.adf.mds.exception;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the only thing a subclass has to supply is getContents. The
 * superclass builds its key lookup table from that array on the first lookup and answers getString
 * and getObject from the table afterwards. A key that is absent both here and in any parent bundle
 * makes getString throw MissingResourceException. A null key or null value in a row makes that
 * first lookup fail with NullPointerException.
 */
public class MDSResources extends ListResourceBundle {
    /**
     * ResourceBundle.getBundle creates class-based bundles reflectively. That only works through a
     * public constructor with no arguments, so this constructor must keep that signature. It has
     * no state to set up, because the messages live in the static array.
     */
    public MDSResources() {
    }

    /**
     * Returns the shared static array itself, not a copy, so every call sees the same rows.
     * ListResourceBundle reads it into its lookup table on the first key lookup of a bundle
     * instance. A change made to the array's rows after that point does not reach that instance's
     * getString results.
     */
    public Object[][] getContents() {  return contents; }

    /**
     * Each row is a two-element pair of key then message text, and the keys must be Strings for
     * the bundle to accept them. Row order does not matter, because the bundle indexes the rows by
     * key. Placeholder numbers refer to argument positions, and one number may appear more than
     * once. For example, a placeholder appears several times in INVALID_WARNABOUTCHANGES_VALUE and
     * ERROR_INVALID_CHILD, and each occurrence receives the same argument. Formatting NO_FILE with
     * the single argument a.xml gives "The file to be loaded a.xml does not exist". Keys are
     * case-sensitive and used exactly as written, including the lower-case ones such as default,
     * driver and dberror.
     */
    static final Object[][] contents = {
{"INVALID_DBCONTEXT", "Internal error: The Database Context for this repository appears to be corrupt."}
,{"RENAME_NOT_IN_XML_PATH", "Can not rename file \"{0}\".\nThe new document path is not under the XML Path \"{1}\""}
,{"CUST_USER_INSERT_ERROR", "Insert statements are not supported within user customization documents."}
,{"NO_TRANSLATIONS_TO_EXPORT", "Translations for {0} does not exist in the repository."}
,{"REPOS_INCOMPATIBLE_TOOL", "The MDS repository is incompatible with the tool. Tool version \"{0}\" is older than minimum tool version \"{1}\"."}
,{"INVALID_WARNABOUTCHANGES_VALUE", "The property \"{0}\" for component \"{1}\" will not take effect unless the \"{0}\" property for component \"{2}\" is set to True. "}
,{"INVALID_VIEW_PROPERTY", "The \"{0}\" property on item \"{2}\" has been set to \"{3}\", but the corresponding \"{1}\" property has not been set. Please set this property on the item."}
,{"QAPI_INVALID_NS", "The Namespace \"{0}\" is not registered with MDS."}
,{"REPOS_SEARCH_ERROR", "Error while searching in MDS repository."}
,{"PM_DEL_NO_WRITE_STORE", "No metadata store is configured from where document \"{0}\" can be deleted"}
,{"DOCUMENT_NAME_MISSING", "Reference \"{0}\" is missing document name."}
,{"WARNING_REQUIRED_CHILD_FOR_QUERY", "The query region \"{1}\" must contain a \"{0}\" child component if its \"{2}\" property is set to \"{3}\" and its \"{4}\" property is set to \"{5}\"."}
,{"ACCESS_OCCURED", "Access {0} occured"}
,{"ERROR_NULL_PROPERTY", "Please either enter a value for property \"{0}\", or use the \"Set to default value\" button to reset the property to its default value."}
,{"ERROR_INVALID_COUNT", "Cannot insert the \"{0}\" component under the \"{1}\" node because the \"{1}\" node already contains the maximum number of child nodes allowed. "}
,{"NOT_SUPPORTED_IN_JDK118", "The \"{0}\" option is not supported while running in JDK 1.1.8 environment."}
,{"MISSING_MMD_FILES", "Unable to find Metametadata definition {0}."}
,{"ERROR_INVALID_REGION_STYLE", "\"{0}\" is not a valid region style."}
,{"NO_FILE", "The file to be loaded {0} does not exist"}
,{"NO_CHILD_INSIDE", "There is no region or item inside \"{0}\"."}
,{"ERROR_INVALID_INDEXED_CHILD_TYPE", "Cannot insert {0} as an indexed child of {1} - invalid child type."}
,{"default", "Internal Error."}
,{"ERROR_INVALID_CHILD", "Cannot remove node \"{0}\" from \"{1}\" because \"{0}\" is not a child of \"{1}\"."}
,{"WARNING_INCORRECT_USE_STYLE", "Component \"{0}\" uses component \"{1}\" which is not an attribute set component."}
,{"CLASS_INST_FAIL", "Could not instantiate the class: {0}"}
,{"ERROR_INVALID_CHILD_COUNT", "Cannot insert more than {2} {0} under {1}."}
,{"INVALID_CLASSPATH_ENTRY", "Invalid Classpath entry \"{0}\""}
,{"IRRECOVERABLE_ERROR", "Irrecoverable Exception during findElement. Reverting to original state by de-caching Base Path object : \"{0}\". Error Message : \"{1}\". Exception : \"{2}\""}
,{"TEXT_VALUE_NOEFFECT", "The value of the \"{0}\" property for component \"{1}\" will be ignored because the \"{2}\" and \"{3}\" properties will override the \"{0}\" property. "}
,{"VERSION_INCOMPATIBILITY", "Document {0} has version number: {1} that is incompatible with the required minimum version : {2}"}
,{"INSUFFICIENT_CONN_INFO", "Insufficient connection information: {0} has not been supplied"}
,{"DELETE_INVALID_BASEDOC", "Invalid base document provided. Base document must begin with \"/oracle/apps/<appshortname>/\"."}
,{"CUST_TRANS_DOC_PATH_ERROR", "Invalid document reference \"{0}\". Package part \"translation\" should always appear after \"customization\" in \"Customization translation\" type special document."}
,{"FILE_NOT_EXIST_ERROR", "The input file \"{0}\" does not exist."}
,{"INSERT_FAIL", "object insertion failed"}
,{"INVALID_COMPONENT_IN_REGIONMAP", "Component \"{0}\" of style \"{1}\" is not a Region. Apps guidelines recommend that Region Map files should not contain page/item/Attribute Set components. This component should be deleted manually."}
,{"ERROR_RESERVED_WORD", "\"{0}\" is a reserved word and cannot be used for property \"{1}\"."}
,{"QUERY_PANEL_WARNING", "The \"{0}\" under \"{1}\" has a \"{2}\" region directly under it. The \"{2}\" region should be moved inside a \"header\" region under a \"{0}\"."}
,{"ERROR_OUTOFRANGE_MAXIMUM", "Property \"{0}\" should be less than or equal to {1}."}
,{"XLIFF_TUID_PREFIX_WRONG", "Warning: The trans unit ID \"{0}\" does not contain \"{1}\"."}
,{"XLIFF_NO_TRANS_UNIT_ID", "Warning: XLIFF trans unit id cannot be null."}
,{"EXPORT_DOC_NOT_VALID", "Document \"{0}\" is neither a document file nor a package file."}
,{"ERROR_NO_ANCESTOR", "Cannot have ancestor node because child exists."}
,{"ERROR_INVALID_INDEXED_CHILD_COUNT", "Cannot insert more than {2} {0} under {1} as indexed child(ren)."}
,{"PM_FILESTORE_CREATE_ERROR", "Failed to create document \"{0}\" at file \"{2}\""}
,{"ROOT_PACKAGE_ERROR", "The rootPackage has to start with a '/'."}
,{"PKGBROWSER_REPOS_ERROR", "Error while searching for packages in MDS repository"}
,{"ERROR_EXTEND_ITEM_TYPE", "Extending {0} style item is not allowed."}
,{"ERROR_INVALID_ADD_CHILDREN", "\"{0}\" property cannot be set to \"{1}\" on {2} component."}
,{"NO_ACCESS_TO_CONNECTION_CLASS", "The ConnectionManager \"{0}\" cannot be accessed. Check its access protection."}
,{"PM_REPOS_DOC_CREATE_ERROR", "Failed to create document \"{0}\" in the metadata repository"}
,{"ERROR_INVALID_COMMENT", "Value for \"Documentation Comment\" property cannot contain \"--\"."}
,{"PM_SAVE_REPOS_ERROR", "Failed to save document \"{0}\" to the metadata repository"}
,{"DOCUMENT_LOAD_ERROR", "Document load error: {0}"}
,{"INVALID_MIN_COUNT", "The component \"{0}\" must have atleast {1} {2} child component(s)."}
,{"WARNING_NO_COLUMN_HEADER_TEXT", "Please set the \"{0}\" property on component \"{1}\"."}
,{"NO_LIST_OF_VALUES", "Please either create an inline listOfValues component or define the \"{1}\" property for component \"{0}\"."}
,{"PARSER_FAIL", "Fail to process command line arguments."}
,{"INVALID_GRAPH_PROP", "The property \"{0}\" for component \"{1}\" must be set to False because the property \"{0}\" is not applicable for the selected graph type. "}
,{"ERROR_EXTEND_PROPERTY", "A component cannot extend itself, its ancestor, or its descendent."}
,{"NO_NAMESPACE_REGISTERED", "There are no namespaces registered."}
,{"ERROR_SUBTAB_UNEQUAL_NUMBER", "Number of children under the subTabLayout region \"{0}\" should be equal to the number of \"link\" style children under the subTabBar child, \"{1}\", of subTabs named child."}
,{"ERROR_EMPTY_ID", "Property \"{0}\" cannot be null."}
,{"PM_DUPLICATE_NS_MAPPING", "A namespace mapping for \"{0} already exists\""}
,{"URL_RENAME_NOT_SUPPORTED", "Renaming not supported for documents loaded from a URL."}
,{"CLASS_LOAD_FAIL", "Could not load the class: {0}"}
,{"INVALID_CONNECTION_CLASS", "The ConnectionManager \"{0}\" cannot be instantiated."}
,{"NO_CATEGORY_MAP", "Please create at least one categoryMap inside \"{0}\" of component \"{1}\"."}
,{"ERROR_EXTRA_ZEROS", "The value \"{0}\" contains extra zero(s) in the front for property \"{1}\" in a \"{2}\" component."}
,{"INVALID_COMPONENT_IN_NONREGIONMAP", "Component \"{0}\" of style \"{1}\" is not an Attribute Set. Apps guidelines recommend that package files should not contain page/region/item components. This component should be deleted manually."}
,{"PATH_ERROR", "Specified path is not proper fully qualified path: {0}."}
,{"ERROR_INVALID_TEMPLATE_FILE", "Template file \"{0}\" is not found or is invalid."}
,{"ERROR_GENERIC_NOT_FOUND", "{0} not found."}
,{"PM_READ_REPOS_ERROR", "Error while reading document \"{0}\" from metadata repository"}
,{"ERROR_INVALID_NS_DECLARATION", "Invalid namespace declaration \"{0}\" on component \"{1}\". Namespace declaration is supported only on the top level component."}
,{"METADATA_NOT_FOUND", "No metadata found for metadata object \"{0}\""}
,{"QAPI_INVALID_ARRAYSIZE", "The array size for the query must be greater than zero."}
,{"INTERNAL_DUPREF", "Internal error: DuplicateRefException. An attempt has been made to either add multiple documents with the same name to a package file or multiple components with the same ID to a document."}
,{"XLIFF_SAME_SOURCE_TARGET", "XLIFF Document with identical source and target languages cannot be imported."}
,{"PM_UNABLE_TO_READ_CP_FILE", "Unable to read file \"{0}\" from the classpath"}
,{"INVALID_ADDFORM_VALUE", "The property \"{0}\" for component \"{1}\" must be set to True because the property \"{2}\" has been set to True for component \"{3}\"."}
,{"ROOT_DIR_ERROR", "The specified root directory does not match the file path."}
,{"SPECIFIC_INVALID_CHARACTER", "\"{0}\" has invalid character \"{1}\". It should follow MDS naming standard."}
,{"PBAND_INVALID_TEXT_CHILD", "The \"productBranding\" named child can only contain the \"image\" item style because \"inContextBranding\" is not defined for component {0}."}
,{"INVALID_REQ_PROP_IN_PAGE", "Some required properties are not set on the document. Please set \"{0}\" on component {1}."}
,{"WARNING_INCORRECT_EXTENDS_STYLE", "Component \"{0}\" with \"{2}\" style extends component \"{1}\" with a different style."}
,{"PM_DELETE_UNSUPPORTED_ON_CP", "The delete operation is not supported for documents read from classpath."}
,{"STANDALONE_REGION_HAS_FORM_ITEM", "\"{0}\" cannot have \"{1}\" inside because {2} is not valid inside a standalone region which is not under a pageLayout region with its \"Form\" property set to \"true\"."}
,{"NO_QUERY_CHILD", "The query region \"{0}\" must contain at least one child of style table, hGrid or gantt. "}
,{"CUST_NOID_VIEW_ERROR", "Customization error: id not found for customization view within the customization document.  Document may not be customized."}
,{"DOC_REF_EMPTY", "DocumentReference is null."}
,{"ERROR_GRAPHAS_MORE_THAN_ONE_DEFINED", "Graph \"{0}\" has more than one \"{1}\" column defined."}
,{"LOVITEM_NOT_WORK", "{0} item \"{1}\" will not work at runtime because the \"Form\" property on \"{2}\" is set to \"false\"."}
,{"INVALID_LINK_INDEXEDCHILDREN", "The indexed child \"{0}\" of style \"{1}\" under \"{2}\" will not be rendered as HTML link, but as plain text."}
,{"ERROR_CREATE_STYLESHEET", "Could not create the XSL style sheet object for {0}"}
,{"INVALID_GRAPHTYPE", "The property \"{0}\" for component \"{1}\" will be ignored since the graph type of the component is not set to either \"absolute line\", \"stacked line\" or \"percent line\"."}
,{"INVALID_PARAM_COMBINATION", "The paramater file \"{0}\" must not have both \"{1}\" and \"{2}\" definitions. "}
,{"CACHE_NOT_AVAILABLE", "Cache Not Available"}
,{"PM_NO_SRC_METADATA", "There is no metadata to be read."}
,{"REPOS_INCOMPATIBLE_REPOS", "The MDS repository is incompatible with the middle tier. Repository version \"{0}\" is older than minimum repository version \"{1}\" required. Please upgrade the MDS repository to at least the minimum version specified."}
,{"XLIFF_NO_TRANSLATIONS", "XLIFF Document does not contain any translations."}
,{"REQUIRED_WHEN_PROP_SET", "The \"{0}\" property is required because the \"{1}\" property has been set to \"{2}\" for component \"{3}\". Please set the \"{0}\" property on component \"{3}\"."}
,{"ERROR_INVALID_PROPERTY", "Invalid value \"{0}\" for property \"{1}\" on component \"{2}\"."}
,{"QAPI_DB_ERROR", "An error occurred while attempting to perform the query using: \"{0}\"."}
,{"ERROR_INVALID_CHARACTERS_WITHLIST", "Invalid characters {0} in value \"{1}\" for property \"{2}\"."}
,{"XLIFF_LARGE_TRANS_UNIT_ID", "Warning: The trans unit ID \"{0}\" is larger than the HyperHub limit \"{1}\"."}
,{"QAPI_SQL_ERROR", "An error occurred while attempting to perform the query: \"{0}\"."}
,{"ID_OR_LOCATIONPATH_EMPTY", "Id  / LocationPath reference is null or missing."}
,{"PM_READ_DOC_NOT_EXIST_IN_REPOS", "Failed to read document \"{0}\" because it is not found in the metadata repository"}
,{"PM_FAILED_TO_CLOSE", "Failed to close document \"{0}\""}
,{"CUST_INVALID_VIEW", "Customization view declaration within the customization document contains an invalid reference \"{0}\""}
,{"XMLPATH_NULL", "Invalid XML Path: XML Path cannot be null."}
,{"MAKE_PROP_VALUE_DEFAULT", "Invalid value \"{0}\" for property \"{1}\". Please use the \"Set to Default\" toolbar button in the Property Inspector to set it to null."}
,{"RELATIVEREF_UNEXPECTED", "Expected: \"AbsoluteDocRef\". Reference \"{0}\" is \"RelativeDocRef\"."}
,{"EXPORT_DOC_NOT_EXIST", "Document \"{0}\" does not exist in the repository."}
,{"INVALID_SELECTEDINDEX", "The value of the \"{0}\" property for component \"{1}\" must be less than the number of children under the component."}
,{"ERROR_INVALID_PARAMETER", "Parameter \"{0}\" is invalid."}
,{"XLIFF_CANNOT_ADD_PROP_TRANS", "XLIFF DB Translation Group Component Reference {0} does not match given DBTranslation."}
,{"IMPORT_FAIL", "Import Failed."}
,{"ERROR_UNACCESSIBLE_REFERENCE", "Warning: Document \"{0}\" is not allowed to reference component \"{1}\" as its scope \"{2}\" is too restrictive."}
,{"ERROR_INVALID_REGION_COUNT", "\"{0}\" has already contained maximum allowed number of regions of style \"{1}\"."}
,{"META_DATA_NOT_FOUND", "Unable to find component with absolute reference = {0}, XML Path = {1}. Please verify that the reference is valid and the definition of the component exists either on the File System or in the MDS Repository."}
,{"PM_DEL_DOC_NOT_EXIST_IN_FILESTORE", "Failed to delete document \"{0}\" because it is not found in the XML path \"{1}\""}
,{"ERROR_COMP_NOTIN_REPOS", "Component \"{0}\" not found in repository."}
,{"ERROR_INVALID_ITEM_STYLE", "\"{0}\" is not a valid item style."}
,{"REPOS_PACKAGE_NAME_CONFLICT", "Unable to save package file \"{0}\" since a document or package of the same name already exists."}
,{"NULL_DOCUMENT", "There is no component in the document."}
,{"PARSE_FAILED_INVALID_COMPONENT", "\"{0}\" is not a valid component. This tag is not defined in any namespace."}
,{"ERR_WIZ_INVALID_ID", "Value \"{0}\" for \"{1}\" contains invalid characters."}
,{"PM_REPOS_CREATE_ERROR_DOC_EXISTS", "Failed to create document \"{0}\" because it already exists in the the metadata repository"}
,{"REPOS_LANGUAGE_CONVERTED", "Note: The language \"{0}\" is not in the proper format [xx-YY]; it has been automatically converted to the proper format \"{1}\"."}
,{"QAPI_NEED_NAMECONDITION", "This method can only be executed if a Query is constructed with a single NameCondition."}
,{"IMPORT_DIRECTORY_ERROR", "Importing a directory is not supported while running in JDK 1.1.8 environment."}
,{"MISSING_RESOURCE_BUNDLE", "Missing resource bundle MDSResources file."}
,{"INVAID_QUERYABLE_LOVITEM", "At least one item in the {0} used in {1} should be queryable. Please set the property on an item in component {2}."}
,{"ERROR_CANT_REMOVE_CHILD", "Cannot remove the node because {1} cannot have less than {2} {0}(s)."}
,{"ERROR_DUPLICATE_DOCNAME", "Document with name \"{0}\" already exists in this Package File."}
,{"FILE_NOT_EXIST", "The parameter file \"{1}\" does not exist."}
,{"CACHE_ALREADY_INITIALIZED", "Cache already initialized"}
,{"CACHE_EXCEPTION", "CacheException"}
,{"CACHE_UNLOCKED_ERROR", "Cache error: attempt to add document \"{0}\" to unlocked owning package."}
,{"INVALID_ATTRIBUTE_VALUE", "Invalid value for : Attribute Name = {0}, Attribute Value ={1}, Document Name = {2}"}
,{"ERROR_LOAD_INVALID_INDEXED_CHILD_TYPE", "{0} is not a valid indexed child of {1}."}
,{"INVALIDATING_REGION", "Invalidating region {0}"}
,{"REPOS_CORRUPT_SEQUENCE", "Failed to save the document as the database sequence 'JDR_DOCUMENT_ID_S' is corrupt."}
,{"INVALID_LOVMAP_CRITERIAFROM", "At least one \"lovMap\" should have the \"{0}\" attribute set on it. Please set \"{0}\" on at least one lovMap under {1}."}
,{"INVALID_LOVMAP_RESULTTO", "At least one \"lovMap\" should have the \"{0}\" attribute set on it. Please set \"{0}\" on at least one lovMap under {1}."}
,{"INVALID_NUMBER_OF_FLEXIBLELAYOUT_CHILDREN", "Rows * Columns value does not match number of Flexible Layout children for component \"{0}\". Please change rows/columns property appropriately to generate the correct number of indexed children Flexible Layout(s)."}
,{"PM_FILESTORE_SAVE_ERROR", "Failed to save document \"{0}\" to file \"{2}\""}
,{"NO_ROOT_DIR", "The root directory does not exist"}
,{"ERROR_INSTANTIATION_STORE", "Could not instantiate class \"{0}\""}
,{"PM_NS_STORE_MAPPING_NOSTORES", "No stores to associate with namespace \"{0}\""}
,{"EMPTY_REFERENCE", "Reference is null or empty."}
,{"ERROR_NO_DOCUMENTS_FOUND", "No documents found for processing."}
,{"ERROR_DUPLICATE_IDS", "There is more than one component in the document with each of these IDs: {0}. Change the duplicate IDs so all IDs within the document are unique."}
,{"PM_READ_DOC_NOTFOUND_IN_FILESTORE", "Failed to read document \"{0}\" because it is not found in the XML path \"{1}\""}
,{"ERR_WIZ_DUPLICATE_ID", "A component with {0} \"{1}\" already exists"}
,{"WARNING_CONFLICT_PROPERTY_VALUES", "Conflict property values on component \"{4}\": \"{1}\" is set to \"{0}\", but \"{3}\" is set to \"{2}\"."}
,{"NO_DIRECTORY", "The directory where the file is to be saved does not exist : {0}"}
,{"INVALID_CHILD_TYPE_WITHOUT_PARENT", "Cannot insert {0} under {1} - invalid child type."}
,{"INCORRECT_VIEW_NAME", "The \"{0}\" for all graphData and items in the table under tabularFormat must be the same. Please change the specified \"{0}\" on \"{1}\"."}
,{"INVALID_LANGUAGE_FORMAT", "Error: \"{0}\" is not a valid language. \"{1}\" should be specified in the format <aa-AA> (en-US). "}
,{"INVALID_MIN_CHILD_COUNT", "The component \"{0}\" must have atleast {1} child component(s)."}
,{"PM_INVALID_DIRS_XMLPATH", "XML Path \"{0}\" does not contain any valid directories"}
,{"INVALID_INCTX_BRANDING", "The \"productBranding\" named child must be defined because \"inContextBranding\" is defined for component {0}."}
,{"MISSING_STORE_DEFINITION", "The paramater file \"{0}\" must have either \"{1}\" or \"{2}\" definition."}
,{"PROP_EXIST", "Property already exists"}
,{"PM_REPOS_DEL_ERROR", "Failed to delete document \"{0}\" from the metadata repository"}
,{"CUST_INVALID_CRITERION", "Criterion declaration within the customization document refers to an invalid element \"{0}\""}
,{"ERROR_MISSING_PROPERTY", "The property \"{0}\" has not been supplied. "}
,{"STALE_DATA_ERROR", "The same view instance should not be used for both the {0} region \"{1}\" and the {2} region pointed to by the \"{3}\" property on \"{4}\"."}
,{"PBAND_INVALID_IMAGE_CHILD", "The \"productBranding\" named child can only contain the \"formattedText\" item style because \"inContextBranding\" is defined for component {0}."}
,{"PM_CREATE_UNSUPPORTED_ON_CP", "The create operation is not supported for documents read from classpath."}
,{"ERROR_RELOAD_DOC", "Error occurred while reloading the document \"{0}\"."}
,{"INVALID_REQ_PROPS", "Some required properties are not set on the document. Please set \"{0}\" or \"{1}\" on component {2}."}
,{"ERROR_GRAPHAS_ONLY_ONE_COLUMN_ALLOWED", "Graph \"{0}\" must have exactly one \"{1}\" column defined."}
,{"QAPI_INVALID_PARAMETER", "An invalid parameter was specified when constructing this condition."}
,{"WARNING_EXTRA_CHILD_FOR_QUERY", "The \"{0}\" child component of query region \"{1}\" will not be used at runtime because property \"{2}\" is set to \"{3}\" and property \"{4}\" is set to \"{5}\" on the query region."}
,{"ERROR_INVALID_ITEM_COUNT", "\"{0}\" has already contained maximum allowed number of items of style \"{1}\"."}
,{"ERROR_LOAD_INVALID_CHILD_TYPE", "{0} is not a valid child of {1}."}
,{"SAME_SOURCE_TARGET_STORES", "The paramater file \"{0}\" contains same store definition for sourceStore and targetStore."}
,{"ERROR_EXTENDED_CHILD", "Cannot insert the component because \"{0}\" extends \"{1}\"."}
,{"PM_DEL_PARENT_WRITESTORE_CONFL", "Invalid metadata store configured, document \"{0}\" could not be deleted"}
,{"NO_REGIONS_IN_PAGE", "This page cannot be previewed or run because there are no regions in the page."}
,{"WARNING_INVALID_CHILD_INSIDE_UICOMPONENT", "\"{0}\" component \"{1}\" can not be inside \"{2}\" component \"{3}\"."}
,{"EMPTY_DESTINATION", "Value specified in \"{1}\" property of component \"{2}\" will not show up at runtime because its \"{0}\" property is empty."}
,{"CUST_NOID_INSERT_ERROR", "Customization error: id not found for inserted component within the customization document.  Document may not be customized."}
,{"WARNING_INVALID_CHILD_INSIDE", "\"{0}\" component \"{1}\" can not be inside \"{2}\"."}
,{"REPOS_REFACTOR_INVALID_NAME", "An invalid name was encountered for mapping \"{0}\" to \"{1}\"."}
,{"SET_ACTIONTYPE_PROPS", "The property \"{0}\" for component \"{1}\" must be set because the link component has indexed children.  "}
,{"INVALID_PROMPT", "The \"{0}\" property is required for queryable items. Please set \"{0}\" on component \"{1}\"."}
,{"ROOT_NOT_EXIST_ERROR", "The root directory \"{0}\" does not exist."}
,{"CUST_INVALID_GROUPING", "Insert statement within the customization document contains invalid grouping tag \"{0}\""}
,{"ERROR_USE_PROPERTY", "An attribute set cannot use itself."}
,{"XMLPATH_SEMANTIC_ERROR", "Invalid XML Path: Related directories \"{0}\" and \"{1}\" will result in loading and referencing conflicts."}
,{"DUP_AMDEF_NAME", "If \"{0}\" property is the same for more than one region in a page, then each region needs a different \"{1}\". Error on components \"{2}\" and \"{3}\"."}
,{"REPOS_INCOMPATIBLE", "The MDS repository is incompatible with the tool. Please upgrade the repository."}
,{"PROP_NON_EDITABLE", "Trying to set the value of a non-editable property {0} of object name={1}"}
,{"WARNING_NO_COLUMN_HEADER", "Component \"{0}\" does not have a \"{1}\" child. This component must have a \"{1}\" child under it."}
,{"ERROR_NON_BOOLEAN_PARAMETER", "Parameter \"{0}\" must have a value."}
,{"INVALID_VALUE_FOR_INDICATOR", "\"Invalid value for indicator\""}
,{"ERROR_INVALID_PROPERTY_POSTLOAD", "Invalid value for property \"{0}\" on component \"{1}\": {2}"}
,{"ERROR_INVALID_USAGE_VAL", "Usage property cannot be set to \"{0}\" when the tree is inside a \"{1}\""}
,{"WARNING_NO_COLUMN_HEADER_CHILD", "The \"{0}\" child of component \"{1}\" does not have a \"{2}\" child. \"{0}\" must have a \"{2}\" child under it."}
,{"DB_CONN_ERROR", "Error connecting to database \"{0}\""}
,{"LOCALREF_UNEXPECTED", "Expected: \"AbsoluteDocRef\". Reference \"{0}\" has \"LocalElementRef\" portion."}
,{"ERROR_NULL_REQUIRED_PROPERTY", "Please enter a value for property \"{0}\"."}
,{"ERROR_PROP_NOT_ALLOWED", "Invalid property \"{0}\" on component \"{1}\". Components of style \"{2}\" give developer mode exception if this property is set."}
,{"ERROR_EMPTY_PROPERTY_VALUE", "The property \"{0}\" should not be empty."}
,{"DOCUMENT_NOT_EXIST", "No such document exists."}
,{"INVALID_SEARCH_INPUT", "The search region \"{0}\" requires that the \"{1}\" property be set to True on at least two of its input fields, or that at least one of its input fields has \"{2}\" property set to yes."}
,{"INVALID_MAX_CHILD_COUNT", "The component \"{0}\" cannot have more than {1} child component(s)."}
,{"ERROR_CLOSE_OUTPUT_STREAM", "Could not close the output stream {0}"}
,{"ERROR_DUPLICATE_ID", "A component with ID \"{0}\" already exists in this document."}
,{"GENERIC_INVALID_CHARACTER", "\"{0}\" has invalid character. It should follow MDS naming standard."}
,{"NULL_JNDI_ARGUMENT", "The JNDI Location details for the registered DataSource are incomplete."}
,{"ERROR_INVALID_NUMERIC_PROPERTY", "Empty values are not allowed for numeric properties."}
,{"ERROR_ATTR_SET_TYPE", "{0} is not an attribute set."}
,{"second_connection", "There is already a connection; annull all old file commits."}
,{"QAPI_UNSUPPORTED_OP", "This operation is not supported."}
,{"PROP_NON_EXIST", "Property does not exist"}
,{"INVALID_NAMESPACE", "Invalid namespace: The namespace \"{0}\" has not been registered with the MetadataManager"}
,{"ERROR_INVALID_CHILD_TYPE", "Cannot insert {0} under {1} of {2} component - invalid child type."}
,{"ERROR_PROPERTY_NOT_APPL", "Invalid property \"{0}\" on component \"{1}\"."}
,{"PM_CANT_WRITETO_MDS_URLS", "Failed to write to \"{0}\" because output to \"{1}:\" protocol is not supported"}
,{"ERROR_OBJ_NOTIN_REPOS", "\"{0}\" not found in repository."}
,{"SAX_PARSE_ERROR", "An error occurred whilst attempting to parse the document {0} using SAX"}
,{"INVALID_UNVALIDATED_VALUE", "The property \"{0}\" can be set to True only if \"{1}\" is set to True for component \"{2}\"."}
,{"CUST_INVALID_MOVE", "Move statement within the customization document contains an invalid reference \"{0}\""}
,{"NO_MESSAGESTYLEDTEXT_IN_LOVTABLE", "At least one {2} item should be created inside \"{0}\" used in an {1} region."}
,{"XLIFF_NULL_TARGET_LANGUAGE", "XLIFF Document has invalid target language {0}."}
,{"INVALID_EXPRESSION_VALUE", "The value of the \"{0}\" property for component \"{1}\" must be in the format \"{2}\" or \"{3}\"."}
,{"WARNING_NO_INDEXED_CHILDREN", "Component \"{1}\" does not have any indexed children. This component requires at least one indexed child under it."}
,{"INVALID_REQ_PROP_IN_CASE", "Some required properties are not set on the document. Please set \"{0}\" on the case child of component {1}."}
,{"PARSE_FAILED_WRONG_NAMESPACE", "\"{0}\" is not a valid component. \"{1}\" is a valid component in \"{2}\" namespace."}
,{"INVALID_SCOPE_REF", "Invalid value \"{0}\" for property \"{1}\" on component \"{2}\". Component \"{0}\" cannot be referenced from \"{2}\" because it violates scope restrictions."}
,{"REPOS_REFACTOR_ILLEGAL", "Renaming a document while modifying a component is not supported for mapping \"{0}\" to \"{1}\"."}
,{"INVALID_PROP_VALUE", "Invalid value \"{0}\" for property \"{1}\""}
,{"INVALID_CHILDTYPE_COUNT", "The \"{0}\" component \"{1}\" cannot contain more than one \"{2}\" region."}
,{"ERROR_INVALID_CHAR", "Invalid character {0} in value \"{1}\" for property \"{2}\"."}
,{"WARNING_NO_TEMPLATE_FILE", "Warning: Template file not found. Creating the document without DBDRV command."}
,{"CUST_INVALID_ELEMENT", "Customization document contains an invalid reference \"{0}\""}
,{"WARNING_NO_DEVELOPERDOC_TEMPLATE", "Warning: Template file for \"Documentation Comment\", {0} , was not found. Components will be created with empty \"Documentation Comment\"."}
,{"INVALID_PARENT_FOR_SUBMITBUTTON", "The component \"{0}\" is not a valid child because it must be inside a pageLayout with the \"{1}\" property set to True or inside a query/defaultFormStack/defaultSingleColumn/defaultDoubleColumn."}
,{"NULL_PACKAGE", "There is no component in the package."}
,{"CREATE_FAIL", "object creation failed"}
,{"NO_DOCUMENTS_TO_EXPORT", "There are no documents to export."}
,{"PACKAGE_ATTRIBUTE_ERROR", "The package attribute should start with a '/'."}
,{"ERROR_LOV_TYPE", "The referenced component \"{0}\" is not a \"listOfValues\" region."}
,{"ERROR_ALLOWEMPTY_INVALID_VALUE", "Empty value is not allowed for this property."}
,{"INVALID_MMD_FILE", "Unable to load metamodel definition because the mmd file {0} is invalid."}
,{"ERROR_INVALID_PROPERTY_VALUE", "The value \"{0}\" for property \"{1}\" is invalid."}
,{"INVALID_GRAPHDATA_PROP", "The property \"{0}\" for component \"{1}\" is valid only if the property \"{2}\" is set to \"data\" and the property \"{3}\" is set to True. "}
,{"WARNING_AMSTATEREQUIRED_TRUE", "Setting property \"{0}\" on component \"{1}\" to \"true\" will cause runtime error if the page is run directly from the xml file."}
,{"BASE_EXCEPTION", "BaseException"}
,{"INVALID_RENDERED_VALUE", "The property \"{0}\" for component \"{1}\" must be an expression of the form \"{2}\" because the property \"{3}\" has been set to \"{4}\"."}
,{"INVALID_REFERENCE", "Invalid reference. Reference should follow MDS naming standard."}
,{"CUST_INVALID_MOVE_SYNTAX", "Move statement within the customization document contains invalid syntax. No sibling reference was found."}
,{"PARSE_FAIL", "Could not parse the input file: {0}"}
,{"ERROR_MISSING_PARAMETER", "Parameter \"{0}\" has not been supplied."}
,{"DOC_CREATE_FAIL", "Failed to create a document: package = {0}, doc = {1}, root = {2}"}
,{"PM_DEL_FAILED_READONLY_STORE", "Failed to delete document \"{0}\" because metadata store \"{1}\" is read-only"}
,{"ERROR_MIXED_PARAMETERS", "Parameter list has both named (=) and flag (-) parameters."}
,{"ERROR_APPLY_XSL", "Could not apply XSL \"{0}\" to the document {1}"}
,{"REPOS_REFACTOR_INCONSISTENT", "Renaming a component to a document or a document to a component is not supported for mapping \"{0}\" to \"{1}\"."}
,{"INVALID_POST_DEFAULT", "The region \"{0}\" should have the same value for the \"{1}\" property as the pageLayout region \"{2}\"."}
,{"NAMESPACE_NOT_REGISTERED", "\"Namespace not registered\""}
,{"INVALID_CLASSPATH", "Classpath \"{0}\" does not contain any valid directories or jar files"}
,{"INVALID_CRITERIAROW_CHILD", "The component \"{0}\" can have \"{1}\" child only when it has a \"{2}\" child."}
,{"FACTORY_EXEC_ERROR", "Implementation factory \"{0}\" for element \"{1}\" failed with error: \"{2}\""}
,{"ERROR_INVALID_ITEM_CHILDTAG", "\"{0}\" cannot contain items of style \"{1}\"."}
,{"ERROR_INVALID_BOOLEAN_PROPERTY", "Invalid value \"{0}\" for boolean property \"{1}\" in a \"{2}\" component."}
,{"INVALID_QUERYCRITMAPS_PROP", "Items with ID {0} not found but are used by \"{1}\" property of queryCriteriaMap in the query region \"{2}\""}
,{"WRITE_ERROR", "Could not write to the output file: {0}"}
,{"INVALID_CUSTOMIZABLE_VALUE", "The \"{0}\" property should not be set to True on \"{1}\" because this property can be set to True only for items inside a table/hGrid/advancedTable/gantt under a query region."}
,{"INVALID_COMPONENT", "\"{0}\" is not a defined component."}
,{"ERROR_INVALID_NUMBER_PROPERTY", "Invalid value \"{0}\" for numeric property \"{1}\" in a \"{2}\" component."}
,{"XLIFF_INEXISTANT_DOC", "Cannot find document {0} in the repository."}
,{"ERROR_CANT_REMOVE_INDEXED_CHILD", "Cannot remove the node because {0} cannot have less than {1} indexed children."}
,{"VALID_SELECTEDINDEX_DEFAULT", "The value of the \"{0}\" property for component \"{1}\" must be set to default value. "}
,{"CUST_INVALID_INSERT", "Insert statement within the customization document contains an invalid reference \"{0}\""}
,{"ERROR_EXTEND_REGION_TYPE", "Extending {0} style region is not allowed."}
,{"ERROR_INVALID_REGION_CHILDTAG", "\"{0}\" cannot contain regions of style \"{1}\"."}
,{"NOT_PAGE", "Only pages can be previewed or run."}
,{"XLIFF_INVALID_ROOT_PKG", "The rootPackage  should start with '/'"}
,{"ROOT_CREATE_FAIL", "Failed to create root of a document: package = {0}, doc = {1}, root = {2}"}
,{"ERROR_CYCLIC_OBJECT", "Cannot set property \"{0}\" to value \"{1}\" due to cyclic dependency"}
,{"ERROR_OUTOFRANGE_PROPERTY", "Property \"{0}\" should be between {1} and {2}."}
,{"nodbconn", "No database connection available"}
,{"DUP_COMPONENT", "Customization insert error: An element with id \"{0}\" for the base document \"{1}\" already exists"}
,{"DUP_KEY", "Trying to insert two documents with same name : {0}"}
,{"ERROR_INVALID_CHARACTERS", "Value \"{0}\" for property \"{1}\" contains invalid characters."}
,{"PM_CREATE_FAILED_READONLY_STORE", "Failed to create document \"{0}\" because metadata store \"{1}\" is read-only"}
,{"NO_CONNECTION_CLASS", "Unable to locate the ConnectManager implementation \"{0}\""}
,{"SET_INSTRUCTION_TEXT", "A client action of type fireAction is defined on the item \"{0}\".  You must create an item above this that shows instructional text which describes what happens when \"{0}\" is selected or activated."}
,{"NULL_DB_ARGUMENT", "The Connection details for the MDS Repository are incomplete."}
,{"driver", "Driver Not found {0}"}
,{"WARNING_UNUSED_NODEDEF_ATTRS", "The property \"{0}\" on component \"{1}\" will not take effect since it is valid only when the tree is a child of either hGrid or gantt."}
,{"REPOS_CONN_ERROR", "Failed to connect to the MDS repository {0}"}
,{"IGNORE_DESTINATION", "The \"{0}\" property is populated on Link item \"{1}\" but will be ignored because the item is inside a subTabBar. The \"{0}\" property on 'links' is set automatically by the OA Extension."}
,{"CBAND_INVALID_CHILD", "The \"corporateBranding\" named child must be defined for component \"{0}\"."}
,{"PM_SAVE_FAILED_READONLY_STORE", "Failed to save document \"{0}\" because metadata store \"{1}\" is read-only"}
,{"ERROR_REF_PROPERTY", "A component cannot reference itself, its ancestor, or its descendent."}
,{"ATTR_NOT_ALLOWED", "Attribute \"{0}\" is not allowed for element {1} namespace {2}"}
,{"EXPORT_DOC_INLINE", "Document \"{0}\" is an inline document and hence cannot be exported by itself. "}
,{"ERROR_INH_TYPE_MISMATCH", "{0} cannot extend {1}."}
,{"INVALID_ATTRIBUTE_VALUE_2", "Invalid value \"{0}\" for {1} attribute (type = \"{2}\")"}
,{"INVALID_LANGUAGE", "Warning: Could not export XLIFF for \"{0}\" because \"{1}\" is the base language. The XLIFF Extractor tool is used to export translations as XLIFF from the XML document."}
,{"CUSTOMIZATION_ERROR", "Customization error: Base document \"{0}\" cannot be found."}
,{"PM_GET_SAX_EVENTS_ERROR", "Failed to generate SAX events for document \"{0}\""}
,{"INVALID_FUNCTION_VALUE", "The property \"{0}\"  for component \"{1}\" must be an expression of the form \"{2}\" or the property \"{3}\" must be set because the property \"{4}\" has been set to \"{5}\"."}
,{"XLIFF_BASE_IS_TARGET_LANGUAGE", "The Target Language of XLIFF Document {0} is the application Base Language ({1})."}
,{"FACTORY_CREATE_ERROR", "Unable to instantiate implementation factory \"{0}\" for element \"{1}\": \"{2}\""}
,{"INVALID_FLEXIBLELAYOUT_REFERENCE", "Flexible Layout Reference (property flexibleLayoutRef) for \"{0}\" refers a non-existent Flexible Layout component. This component will not be displayed in the page/UI."}
,{"ERROR_GRAPHAS_COLUMN_NOT_DEFINED", "Graph \"{0}\" does not have the \"{1}\" column defined."}
,{"ERROR_INVALID_CHILDTAG_OF_TABLE", "\"{0}\" under \"{2}\" cannot contain items of style \"{1}\"."}
,{"NULL_BASE_EXCEPTION", "Null base exception to CacheException"}
,{"INVALID_PARENT_FOR_BUTTON", "The component \"{0}\" is not a valid child because it must be inside a pageLayout with the \"{1}\" property set to True or inside a query/defaultFormStack/defaultSingleColumn/defaultDoubleColumn."}
,{"ERROR_XSL_DOES_NOT_EXIST", "XSL \"{0}\" does not exist"}
,{"ERROR_MISSING_PROPERTY_VALUE", "The property \"{0}\" does not have any value."}
,{"NON_MDS_CACHE_REGION", "Non MDS cache region specified {0}"}
,{"PM_FS_CREATE_ERROR_DOC_EXISTS", "Failed to create document \"{0}\" because file \"{1}\" already exists."}
,{"INVALID_LINK_PROPS", "The link component \"{0}\" must have only the \"{1}\",\"{2}\",\"{3}\" properties set, because the component has an indexed child."}
,{"dberror", "Database error {0}"}
,{"ERROR_LOAD_INVALID_CHILD_SEQ", "\"{0}\" should occur before \"{1}\"."}
,{"ERROR_INHERITED_STYLE", "Style mismatch with the extended component \"{0}\" ({1})."}
,{"EMPTY_TITLE", "pageStatus of component \"{0}\" may not be shown at runtime because its \"{1}\" property is empty."}
,{"DUP_AMUSAGE_NAME", "\"{0}\" property cannot be the same for more than one region in a page. Error on components \"{1}\" and \"{2}\"."}
,{"INVALID_STANDALONE_VALUE", "The property \"{0}\" for component \"{1}\" must be set because the property \"{2}\" has been set to \"{3}\".  "}
,{"REGION_ALREADY_EXISTS", "Defining region which already exists \"{0}\""}
,{"INVALID_CUSTLEVELVALUE_ID", "{0} for {1} \"{2}\" not found in the repository."}
,{"ERROR_BOOLEAN_PARAMETER", "Boolean parameter \"{0}\" must not have a value."}
,{"SPECIAL_DOC_UNEXPECTED", "Expected: Base document. Reference \"{0}\" is special document."}
,{"ERROR_NON_WELLFORMED_XML", "File \"{0}\" is not a well formed XML file."}
,{"LOGGER_OBJECT_IS_NULL", "Invalid or null Logger object"}
,{"DIR_CREATE_FAILED", "Could not create the directory : {0}"}
,{"ERROR_INVALID_DOCNAME", "The value \"{0}\" set on the \"{1}\" property for component \"{2}\" contains multiple naming separators."}
,{"XLIFF_MALFORMED", "Malformed XLIFF Document {0}."}
,{"DOC_NOT_FOUND", "Document \"{0}\" is not found in the specified metadata store."}
,{"INVALID_GRAPHDATA_COUNT", "Graph component \"{0}\" must have four graphData children because its style is set to \"{1}\". Three of the children should have \"{2}\" entered as the value for the \"{3}\" property and one child should have \"{4}\" entered as the value for this property."}
,{"ERROR_OUTOFRANGE_MINIMUM", "Property \"{0}\" should be greater than or equal to {1}."}
,{"LOAD_FAIL", "Could not load the input file: {0}"}
,{"PM_NONWRITABLE_WRITE_STORE", "Can not map read-only metadata store \"{0}\" as write metadata store for namespace \"{1}\""}
,{"IMPORT_INPUT_ERROR", "Input parameter \"{0}\" should be an xml file or a directory."}
,{"INVALIDATING_OBJECT", "Invalidating object {0}"}
,{"ERROR_DOCNAME_NOTLOADED", "Cannot find the referenced component \"{0}\"."}
,{"PM_FILESTORE_DEL_FAILED", "Failed to delete document \"{0}\" with file \"{1}\""}
,{"REPOS_DOCUMENT_NAME_CONFLICT", "Unable to save document \"{0}\" since either a document of the same name already exists in a package file or a package of the same name already exists."}
,{"PROP_FIXED_VALUE", "Fixed property \"{0}\" of \"{1}\" cannot be modified"}
,{"INVALID_TABULAR_REG_CUSTOMIZABLE_VALUE", "The \"{0}\" property should not be set to True on \"{1}\" because this property can be set to True only on table/hGrid/advancedTable/gantt components which are standalone or under a query region.   "}
,{"PM_SAVE_NO_WRITE_STORE", "No metadata store is configured to save document \"{0}\""}
,{"META_MODEL_ERROR", "Unable to find metamodel definition for : namespace = {0}, localName = {1}, fileLocation = {2}"}
,{"ERROR_INSERT_FAILED", "Could not insert \"{0}\"."}
,{"INVALID_MAX_COUNT", "The component \"{0}\" cannot have more than {1} {2} child component(s)."}
,{"PM_SAVE_UNSUPPORTED_ON_CP", "The save operation is not supported for documents read from classpath."}
,{"NO_VERSION", "The document {0} read in does not have \"version\" attribute set on it."}

   } ;
}
