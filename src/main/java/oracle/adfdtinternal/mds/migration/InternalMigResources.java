/*
 * Holds the log, warning and exception message patterns for an XML migration process that maps
 * source elements and attributes to target ones and creates JAXB beans and attributes. It is a
 * ListResourceBundle found through ResourceBundle.getBundle, which reads getContents on the first
 * lookup, after which callers substitute the numbered placeholders.
 */
package oracle.adfdtinternal.mds.migration;

import java.util.ListResourceBundle;

/**
 * No constructor is declared, so the implicit public no-arg one lets getBundle create the class
 * reflectively.
 */
public class InternalMigResources extends ListResourceBundle {

    /**
     *  Get the contents of this ResourceBundle.
     *
     *  @return    the contents of this ResourceBundle.
     */
    public Object[][] getContents () {
        // Hands back the static table itself; ListResourceBundle copies its rows into a key map
        // the first time any key is looked up.
        return contents;
    }
    /**
     * Rows are {key, value} pairs that must be non-null. The LOG_MIGFWK_ prefix groups the trace
     * messages apart from the EXCEPTION_ and WARNING_ rows. Patterns take up to seven arguments:
     * LOG_MIGFWK_ATTR_MIGRATE_SIMPLE uses {0} to {6} for source name, URI, prefix and value, then
     * target name, URI and prefix, so arguments must come in that order. LOG_MIGFWK_INITMIGRATOR
     * given true and false reads removeUnmappedElements=true and removeUnmappedAttrs=false.
     */
    static final Object[][] contents=
    {
        { "LOG_MIGFWK_ATTR_MIGRATE_SIMPLE", "Migrating source attribute "+"\"{0}\""+" in namespace URI "+"\"{1}\""+", namespace prefix "+"\"{2}\""+" and value "+"\"{3}\""+", to target attribute "+"\"{4}\""+" in namespace URI "+"\"{5}\""+" and preferred namespace prefix "+"\"{6}\"" },
        { "LOG_MIGFWK_JAXB_BEAN_CREATE_SIMPLE", "Creating JAXB bean "+"\"{0}\""+" by calling method "+"\"{1}\""+" using reflection" },
        { "LOG_MIGFWK_ATTR_NO_MAPPING_CALL_CB", "Attribute "+"\"{0}\""+" in namespace URI "+"\"{1}\""+" and namespace prefix "+"\"{2}\""+" has no mapping defined. The" +" \"handleUnmappedAttribute()\""+" method has been called to migrate it" },
        { "LOG_MIGFWK_ELEM_MIGRATE_SIMPLE", "Migrating source element "+"\"{0}\""+" in namespace URI "+"\"{1}\""+" and namespace prefix "+"\"{2}\""+", to target element "+"\"{3}\""+" in namespace URI "+"\"{4}\""+" and preferred namespace prefix "+"\"{5}\""},
        { "LOG_MIGFWK_MIGRATION_COMPLETE", "Migration for the source document completed.\n" },
        { "LOG_MIGFWK_SET_NAMESPACE_TABLE", "Populating internal namespace table: Source document has namespace URI "+"\"{0}\""+" with prefix "+"\"{1}\""},
        { "LOG_MIGFWK_INITMIGRATOR", "Initializing the migration framework with removeUnmappedElements={0} and removeUnmappedAttrs={1}" },
        { "LOG_MIGFWK_ATTR_NO_MAPPING_MIGRATE_ASIS", "Attribute "+"\"{0}\""+" in namespace URI "+"\"{1}\""+" and namespace prefix "+"\"{2}\""+" has no mapping defined. Migrating as is to target element "+"\"{3}\""},
        { "LOG_MIGFWK_JAXB_ATTR_CREATE_SIMPLE", "Creating JAXB attribute "+"\"{0}\""+" with value "+"\"{1}\""+", using simple value from the mapping file." },
        { "LOG_MIGFWK_ELEM_MIGRATE_COMPLEX", "Migrating element "+"\"{0}\""+" in namespace URI "+"\"{1}\""+" and namespace prefix "+"\"{2}\""+" using complex class "+"\"{3}\""},
        { "LOG_MIGFWK_ELEM_NO_MAPPING_MIGRATE_ASIS", "Element "+"\"{0}\""+" in namespace URI "+"\"{1}\""+" and namespace prefix "+"\"{2}\""+" has no mapping defined. Migrating as is under target parent "+"\"{3}\""},
        { "LOG_MIGFWK_MIGRATE_NONELEMENT_NODE", "Migrating a non-element node with node type "+"\"{0}\""+" and under element "+"\"{1}\""},
        { "LOG_MIGFWK_ATTR_MIGRATE_COMPLEX", "Migrating attribute "+"\"{0}\""+" in namespace URI "+"\"{1}\""+"and namespace prefix "+"\"{2}\""+" using complex class "+"\"{3}\""},
        { "LOG_MIGFWK_MIGRATE_DOCNAME", "Starting migration of document {0} "},
        { "LOG_MIGFWK_ELEM_NO_MAPPING_CALL_CB", "Element "+"\"{0}\""+" in namespace URI "+"\"{1}\""+" and namespace prefix "+"\"{2}\""+" has no mapping defined. The "+"\"handleUnmappedElement()\""+" method has been called to migrate it" },
        { "LOG_MIGFWK_JAXB_BEAN_CREATE_COMPLEX", "Creating JAXB bean "+"\"{0}\""+" using complex class "+"\"{1}\""},
        { "EXCEPTION_INVALID_JAXB_BEANNAME" , "No mapping exists for the bean "+"\"{0}\""+" in the mapping file." },
        { "WARNING_INVALID_GROUPINGATTR" , "In customization document {0}, an "+"\"insert\""+" node has an invalid grouping attribute value "+"\"{1}\""+". Grouping attribute has been migrated as is, and grouping element has not been created.\n"},
        { "LOG_MIGFWK_JAXB_ATTR_CREATE_COMPLEX", "Creating JAXB attribute "+"\"{0}\""+" with value "+"\"{1}\""+", using complex class "+"\"{2}\""}
    };
}
