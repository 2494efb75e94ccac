/*
 * Holds shared constants for Informix support: bit flags for datatype domains, the Informix type
 * names compared against in validation, a name length limit and the identifier quote character.
 */
package oracle.javatools.db.informix;

import oracle.javatools.db.Database;

/**
 *  Constants for Informix databases.
 */

public interface InformixDatabase extends Database {

    /**
     * The three domain flags are distinct single bits, so they can be combined with |. DOMAIN_ALL
     * sets all sixteen low bits and therefore includes each of them.
     */
    public static final int DOMAIN_ALL            = 0xFFFF;
    public static final int DOMAIN_COLUMN         = 0x0001;
    public static final int DOMAIN_IDS_COLUMN = 0x0002;
    public static final int DOMAIN_IDS_SPL         = 0x0004;
    
    public static final String INFORMIX_INT8                 = "INT8";
    public static final String INFORMIX_INTEGER              = "INTEGER";
    public static final String INFORMIX_SMALLINT             = "SMALLINT";
    public static final String INFORMIX_DECIMAL              = "DECIMAL";
    public static final String INFORMIX_MONEY                = "MONEY";
    public static final String INFORMIX_FLOAT                = "FLOAT";
    /**
     * This type name contains a space, so code that splits type text on spaces sees it as two
     * words.
     */
    public static final String INFORMIX_DOUBLE_PRECISION     = "DOUBLE PRECISION";
    public static final String INFORMIX_SMALLFLOAT           = "SMALLFLOAT";
    public static final String INFORMIX_DATE                 = "DATE";
    public static final String INFORMIX_DATETIME             = "DATETIME";
    public static final String INFORMIX_INTERVAL             = "INTERVAL";
    public static final String INFORMIX_CHAR                 = "CHAR";
    public static final String INFORMIX_NCHAR                = "NCHAR";
    public static final String INFORMIX_TEXT                 = "TEXT";
    public static final String INFORMIX_BYTE                 = "BYTE";
    public static final String INFORMIX_SERIAL               = "SERIAL";
    public static final String INFORMIX_SERIAL8              = "SERIAL8";
    public static final String INFORMIX_VARCHAR              = "VARCHAR";
    public static final String INFORMIX_NVARCHAR             = "NVARCHAR";
    public static final String INFORMIX_INT                  = "INT";

    /**
     * MAX_NAME_LENGTH and QUOTE_IDENTIFIER omit modifiers, but as interface fields they are still
     * public static final.
     */
    int    MAX_NAME_LENGTH            = 128;
    
    char QUOTE_IDENTIFIER           = '"';
    
}
