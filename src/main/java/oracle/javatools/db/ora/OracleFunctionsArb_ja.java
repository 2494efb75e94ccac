package oracle.javatools.db.ora;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class OracleFunctionsArb_ja extends ArrayResourceBundle {

      public static final int                 ROWID                               =0;
      /**
       * {@value} Pseudo-column used with the TABLE clause and in queries to return the ordering in which a row 
       * was selected from a table.  It immediately follows the evaluation of the <i>where_clause</i><sup>&sect;</sup> of the <small>SELECT</small> statement, and
       * as such is not affected by the <i>order_by_clause</i> of the <small>SELECT</small> statement.
       * @see #ROWID
       */
      public static final int                 ROWNUM                              =1;

      public static final int                 NULL                                =2;
      
      public static final int                 LEVEL                               =3;
      /**
       * {@value} Returns the absolute value of n.
       */
      public static final int                 ABS                                 =4;

      /**
       * {@value} Returns the arc cosine of n.
       */
      public static final int                 ACOS                                =5;
      /**
       * {@value} Returns the arc sine of n.
       */
      public static final int                 ASIN                                =6;
      /**
       * {@value} Returns the arc tangent of n.
       */
      public static final int                 ATAN                                =7;
      /**
       * {@value} Returns the arc tangent of n and m.
       */
      public static final int                 ATAN2                               =8;

      /**
       * {@value} Computes the bitwise AND of its two arguments, yielding an integer value
       */
      public static final int                 BITAND                              =9;

      /**
       * {@value} Returns integer value that is greater than or equal to its argument
       */
      public static final int                 CEIL                                =10;

       /**
        * {@value} Returns the cosine of n.
        */
       public static final int                 COS                                 =11;
       /**
        * {@value} Returns the hyperbolic cosine of n.
        */
       public static final int                 COSH                                =12;

      /**
       * {@value} Return e (2.71828183) to the nth power
       */
      public static final int                 EXP                                 =13;

      /**
       * {@value} Returns the greatest integer value that is less than or equal to its  argument
       */
      public static final int                 FLOOR                               =14;
       /**
        * {@value} Logarithmic function with e base
        */
       public static final int                 LN                                  =15;
       /**
        * {@value} Logarithmic function with base 10
        */
       public static final int                 LOG                                 =16;

      /**
       * {@value} Returns the floating-point modulus of value divided by divisor <em>n</em>
       */
      public static final int                 MOD                                 =17;
      
      public static final int                 NANVL                               =18;
      /**
       * {@value} Returns the value of the mantissa, m, raised to the <em>exponent</em> power.
       */
      public static final int                 POWER                               =19;
      /**
       * {@value} Returns the remainder of mantissa divided by divisor <em>n</em>
       */
      public static final int                 REMAINDER                           =20;
      /**
       * {@value} Returns value rounded to a decimal precision <em>n</em>
       */
      public static final int                 ROUND                               =21;
      /**
       * {@value} Returns an indication of the sign of the number <em>n</em>
       */
      public static final int                 SIGN                                =22;
      /**
       * {@value} Returns the sine of the specified <i>value</i>
       */
      public static final int                 SIN                                 =23;
      /**
       * {@value} Returns the hyperbolic sine of the specified <i>value</i>
       */
      public static final int                 SINH                                =24;
      /**
       * {@value} Returns the square root of the mantissa value.
       */
      public static final int                 SQRT                                =25;
          
      /**
       * {@value} Returns the tangent of the specified <i>value</i>
       */
      public static final int                 TAN                                 =26;
      /**
       * {@value} Returns the hyperbolic tangent of the specified <i>value</i>
       */
      public static final int                 TANH                                =27;
      /**
       * {@value} Returns <em>value</em> truncated to a decimal <em>precision</em>
       * <p>
       * Also:
       * <p>
       * Returns d truncated according to the format model fmt
       */
      public static final int                 TRUNC                               =28;

      public static final int                 WIDTH_BUCKET                        =29;

      public static final int                 CHR                                 =30;
      
      /**
       * {@value} Returns char1 concatenated with char2.
       */
      public static final int                 CONCAT                              =31;
      /**
       * {@value} Returns char, with the first letter of each word change to uppercase, 
       * all other letters to lowercase.
       * Words are delimited by spaces or nonalphabetic characters.
       */
      public static final int                 INITCAP                             =32;
           
      /**
       * {@value} Returns char, with all letters lowercase.
       */
      public static final int                 LOWER                               =33;
      /**
       * {@value} Returns expr1, left-padded to length n characters with the sequence of characters in expr2. 
       * This function is useful for formatting the output of a query.
       */
      public static final int                 LPAD                                =34;
      
      public static final int                 NCHR                                =35;

      /**
       * {@value} Removes from the left end of char all characters that appear in set. 
       * This function is useful for formatting the output of a query.
       */
      public static final int                 LTRIM                               =36;

      /**
       * {@value} As INITCAP, except that this function supports linguistic 
       * sorts based on the language specified by the linguistic_spec parameter. 
       * For a list of languages see Oracle Database Globalization Support Guide.
       */
      public static final int                 NLS_INITCAP                         =37;
      /**
       * {@value} As LOWER, except that this function supports linguistic 
       * sorts based on the language specified by the linguistic_spec parameter. 
       * For a list of languages see Oracle Database Globalization Support Guide.
       */
      public static final int                 NLS_LOWER                           =38;
      /**
       * {@value} Converts the string expr to the collating sequence indicated by nlsparam.
       */
      public static final int                 NLSSORT                             =39;
      
      /**
       * {@value} As UPPER, except that this function supports linguistic 
       * sorts based on the language specified by the linguistic_spec parameter. 
       * For a list of languages see Oracle Database Globalization Support Guide.
       */
      public static final int                 NLS_UPPER                           =40;
      
      
      /**
       * {@value} Extends the functionality of the REPLACE function by letting you search a string
       * for a regular expression pattern.
       */
      public static final int                 REGEXP_REPLACE                      =41;
    
      /**
       * {@value} Extends the functionality of the SUBSTR function by letting you search a string
       * for a regular expression pattern.
       */
      public static final int                 REGEXP_SUBSTR                       =42;
    
      /**
       * {@value} Scans char for all occurrences of search_string and replaces them with replacement_string
       */
      public static final int                 REPLACE                             =43;

     /**
      * {@value} Returns expr1, right-padded to length n characters with expr2, 
      * replicated as many times as necessary.
      */
      public static final int                 RPAD                                =44;

      /**
       * {@value} Returns char, with all the rightmost characters that appear in set 
       * removed; RTRIM works similarly to LTRIM.
       */
      public static final int                 RTRIM                               =45;

      /**
       * {@value} Returns a character string containing the phonetic representation 
       * of another string. The function is useful for comparing words that are 
       * spelled differently, but sound alike in English.
       */
      public static final int                 SOUNDEX                             =46;

      /**
       * {@value} Returns a portion of char, beginning at character position, substring_length characters long. 
       * SUBSTR calculates lengths using characters as defined by the input character set.
       */
      public static final int                 SUBSTR                              =47;
      /**
       * {@value} Same as SUBSTR, except that the length is expressed in bytes.
       */
      public static final int                 SUBSTRB                             =48;
      /**
       * {@value} Same as SUBSTR, except that the length is in Unicode characters.
       */
      public static final int                 SUBSTRC                             =49;
      /**
       * {@value} Same as SUBSTR, except that the length is in UCS2 code points.
       */
      public static final int                 SUBSTR2                             =50;
      /**
       * {@value} Same as SUBSTR, except that the length is in UCS4 code points.
       */
      public static final int                 SUBSTR4                             =51;
    
      /**
       * {@value} Returns expr with all occurrences of each character in <i>from_string</i> 
       * replaced by its corresponding character in <i>to_string</i>. Characters in 
       * <i>expr</i> that are not in <i>from_string</i> are not replaced. 
       */
      public static final int                 TRANSLATE                           =52;

      /**
       * {@value} TREAT changes the declared type of an expression.
       */
      public static final int                 TREAT     =53;

      /**
       * {@value} Enables you to trim leading or trailing characters (or both) 
       * from a character string. If trim_source is CHAR data type, then the 
       * return value is VARCHAR2. If trim_source is NCHAR data type, then the 
       * return value is NVARCHAR2. The maximum length of the return value is 
       * the same as the maximum length of the trim_source. If you do not specify 
       * trim_character, the default value is a blank space.
       **/
      public static final int                 TRIM                                =54;
      /**
       * {@value} Returns char as uppercase.
       */
      public static final int                 UPPER                               =55;

      /**
       * {@value} Returns the ASCII value of the leftmost character of char.
       */
      public static final int                 ASCII                               =56;
      public static final int                 INSTR                               =57;

      public static final int     INSTRB                              =58;

      public static final int     INSTRC                              =59;

      public static final int     INSTR2                              =60;

      public static final int     INSTR4                              =61;

      /** Returns the length, in characters, of char. If char has datatype CHAR, then the length includes all trailing blanks. */
      public static final int LENGTH =62;

      public static final int LENGTHB =63;

      public static final int LENGTHC =64;

      public static final int LENGTH2 =65;

      public static final int LENGTH4 =66;

      public static final int     REGEXP_INSTR                        =67;

      public static final int     ADD_MONTHS                          =68;

      /** Returns the current date in the session time zone. */
      public static final int CURRENT_DATE                     =69;

      /** Returns the current date and time in the session time zone, in a value of datatype TIMESTAMP WITH TIME ZONE. */
      public static final int CURRENT_TIMESTAMP                =70;

      /** Returns the time zone of the database. */
      public static final int DBTIMEZONE                       =71;

      /**convert timestamp value to timestamp with time zone
      * @see TO_TIMESTAMP */
      public static final int FROM_TZ                          =72;

      /** Return a date representing the last day of the month that contains date. */
      public static final int LAST_DAY                         =73;

      /** Returns the current date and time in the session time zone in a value of datatype TIMESTAMP. */
      public static final int LOCALTIMESTAMP                   =74;

      /** Determines the number of months between dates date1 and date2. */
      public static final int MONTHS_BETWEEN                   =75;

      /** Returns the date and time in time zone timezone2 when date and time in time zone timezone1 are date. */
      public static final int NEW_TIME                         =76;

      /** Returns the date of the first weekday named by char that is after the date date. */
      public static final int NEXT_DAY                         =77;

      /** Returns the time zone of the current session. */
      public static final int SESSIONTIMEZONE                  =78;

      /** Returns a TIMESTAMP value, converting a TIMESTAMP WITH TIME ZONE value from its local time zone to UTC. */
      public static final int SYS_EXTRACT_UTC                  =79;

      /** Returns the current date and time set for the operating system on which the database resides. */
      public static final int SYSDATE                          =80;

      public static final int SYSTIMESTAMP                     =81;

      /** Returns the difference between the time zone and UTC. */
      public static final int TZ_OFFSET                        =82;

      /**Returns a stirng containing the printable ASCII char that represents
         the string expression after replacing the non-ASCII characters with their
         {@code \XXXX } representation.
      */
      public static final int ASCIISTR                          =83;

      public static final int BIN_TO_NUM                       =84;

      /** Converts one built-in data type or collection-typed value into another built-in data
       * type or collection type. Built-in datatypes are explained in Oracle Database SQL Language Reference.
       */
      public static final int CAST                             =85;

      /**converts character of datatype CHAR, VARCHAR2, NCHAR, or NVARCHAR2 to a value of rowid datatype
       * @see  #ROWIDTOCHAR
       */
      public static final int CHARTOROWID          =86;

      public static final int COMPOSE                          =87;

      /**
       * Converts a string or an expression from one character set to another.
       */
      public static final int CONVERT                          =88;

      public static final int DECOMPOSE                        =89;

      public static final int HEXTORAW                         =90;

      public static final int NUMTODSINTERVAL                  =91;

      public static final int NUMTOYMINTERVAL                  =92;

      /**converts raw to a character value containing its hexadecimal equivalent
       * @see HEXTORAW
       */
      public static final int RAWTOHEX                         =93;

      /**converts raw to a character value containing its NLS character set hexadecimal equivalent
       * @see HEXTORAW
       */
      public static final int RAWTONHEX                        =94;

      /**
       * converts rowid rid to a character value
       * @see CHARTOROWID
       */
      public static final int ROWIDTOCHAR                      =95;

      /**
       * converts rowid rid to a character value
       * @see CHARTOROWID
       */
      public static final int ROWIDTONCHAR                     =96;

      /**Converts a system change number (SCN) to an approximate timestamp.*/
      public static final int SCN_TO_TIMESTAMP                 =97;

      /**Converts an approximate timestamp to a system change number (SCN).*/
      public static final int TIMESTAMP_TO_SCN                 =98;

      /**
       * Converts the value (usually character data) and optional format model fmt to a double-precision
       * floating-point number. TO_BINARY_DOUBLE currently supports all numeric formats and all string
       * formats, except those containing time zone information.
       */
      public static final int TO_BINARY_DOUBLE                 =99;

      /**
       * Converts char or numeric expr to a single-precision floating-point number value of type BINARY_FLOAT.
       * Its operation is similar to that of the TO_BINARY_DOUBLE function, except that the return value is of
       * type BINARY_FLOAT, not BINARY_DOUBLE.
       */
      public static final int TO_BINARY_FLOAT                  =100;

      /**
       * Converts a numeric or datetime value to a value of datatype VARCHAR2. The format_model is a character
       * literal that specifies the format of char. If you omit fmt, then a number is converted to a text
       * value exactly as if by TO_CHAR (character), and a date value is converted to a text value in the
       * default date format.
       * Also converts a NCHAR, NVARCHAR2, CLOB, or NCLOB value to a value of datatype VARCHAR2 and accepts
       * an optional format_model as above. If you omit fmt, then the database uses the national character
       * set to convert the char to the database character set.
       */
      public static final int TO_CHAR                          =101;

      /**
       * Converts lob_column to a value of datatype CLOB.
       * Converts non-LOB values in a LOB column to CLOB.
       */
      public static final int TO_CLOB                          =102;

      /**
       * Converts char of CHAR, VARCHAR2, NCHAR, or NVARCHAR2 datatype to a value
       * of DATE datatype. The fmt is a date format specifying the format of char.
       * If you omit fmt, then char must be in the default date format. If fmt is
       * J, for Julian, then char must be an integer.
       */
      public static final int TO_DATE                          =103;

      /**
       * Converts LONG or LONG RAW values in the column long_column to LOB values.
       * The return type is CLOB if the source column is a LONG or BLOB if the
       * source column is a LONG RAW. You can use this function only in the
       * SELECT list of a subquery in an INSERT statement.
       * If the table being created or altered contains LOB columns, then a LONG
       * column in the table's subquery block cannot be converted to a LOB.
       **/
      public static final int TO_LOB                           =104;

      /**
       * Converts a single-byte character to its corresponding multibyte character for a
       * multibyte language character set. char can be of datatype CHAR, VARCHAR2,
       * NCHAR, of NVARCHAR2.
       */
      public static final int TO_MULTI_BYTE                    =105;

      /**
       * <p>Converts a value from the database character set to the national character set.
       * The value can be a character string or a numeric or datetime expression. The
       * format argument applies only to datetime and numeric values.
       * <p>If char, or if char includes text literals, then TO_NCHAR returns a character string
       * in the national character set. Any characters belonging to the database character set
       * but not to the national character set are replaced by the default replacement character.
       */
      public static final int TO_NCHAR                         =106;
      
      public static final int TO_NCLOB                         =107;
      
      /**
       * Converts char or expr, a value of BINARY_FLOAT, BINARY_DOUBLE, or NUMBER
       * datatype, to a value of NUMBER datatype. If char, the string must represent
       * a numeric value. The fmt is a number format specifying the format of char. 
       */
      public static final int TO_NUMBER                        =108;
      

      /**
       * Converts the char to an INTERVAL DAY TO SECOND type value. The interval_leading_precision
       * parameter lets you specify the number of (decimal) digits that are allowed
       * in the first (most left) field of the resulting INTERVAL.
       */
      public static final int TO_DSINTERVAL                     =109;
      
      /**
       * Converts a multibyte character to its corresponding single-byte character for
       * a multibyte language character set. The char can be of CHAR, VARCHAR2, NCHAR,
       * or NVARCHAR2 datatype.
       */
      public static final int TO_SINGLE_BYTE                   =110;
      
      /**
       * Converts expr of char or a character datatype to a TIMESTAMP value. The fmt is
       * the format specifying the format of char. If you omit fmt, char must be in the
       * default format of the TIMESTAMP datatype.
       */
      public static final int TO_TIMESTAMP                     =111;
      
      /**
       * Converts expr of char or of a character datatype to a TIMESTAMP WITH TIME ZONE value.
       * The fmt is the format of expr. If you omit fmt, expr must be in the default format of
       * the TIMESTAMP WITH TIME ZONE datatype.
       * <p>
       * If the value of expr includes a time zone displacement or time zone region, then the
       * value of that time zone is reflected in the return value of this function. If expr
       * does not include a time zone and you omit the nlsparam option, then the database
       * uses the current time zone of the session.
       */
      public static final int TO_TIMESTAMP_TZ                  =112;

      /**
       * Converts the char to an INTERVAL YEAR TO MONTH type value.
       * @see NUMTOYMINTERVAL
       */
      public static final int TO_YMINTERVAL                    =113;

      public static final int UNISTR                           =114;


      /** Returns the number of elements in a nested table. */
      public static final int CARDINALITY                      =115;

      /**
       * <p>
       * Manipulates column values or subgroups of collections into collections.
       * <p>
       * As a single-set aggregate function, COLLECT accepts a column containing scalar values
       * and returns a nested table containing all the (nonnull) values in the column. The order
       * of elements in the nested table is undefined. If there are no rows or all values in the
       * column are null, then COLLECT returns an empty collection.
       **/
      public static final int COLLECT                          =116;

      /**
       * Returns of the set of all submultisets of the specified collection expr.
       * The <i>expr</i> must be a collection-valued expression, and can be of any collection
       * type. The elements of <i>expr</i> can be built-in types or object types.
       */
      public static final int POWERMULTISET                    =117;

      public static final int POWERMULTISET_BY_CARDINALITY     =118;

      /**
       * Takes a nested table as an argument and returns a nested table whose elements are
       * distinct from one another. The argument must be a nested table and the elements
       * must be of a comparable type.
       */
      public static final int SET                              =119;

      public static final int BFILENAME                        =120;

      /** Returns an empty LOB locator that can be used to initialize a BLOB variable or LOB column. */
      public static final int EMPTY_BLOB                       =121;

      /** Returns an empty LOB locator that can be used to initialize a CLOB variable or LOB column. */
      public static final int EMPTY_CLOB                       =122;

      /**
       * Returns the object reference of a REF value. expr must be a REF value.
       */
      public static final int DEREF                            =123;

      /**
       * Returns a REF value to a table's row object.
       */
      public static final int MAKE_REF                         =124;
      /**
       * For the object type correlation variable identified by correlation_variable,
       * REF returns object references.
       */
      public static final int REF                              =125;

      public static final int REFTOHEX                         =126;

      /**
       * Returns object instances stored in the object table specified by
       * correlation_variable.
       */
      public static final int VALUE                            =127;

      /**
       * Returns the ID of a cluster to which a case belongs. This cluster has
       * the highest probability or support (if there is a tie). Refer to
       * ORA_MINING_ATTRIBUTE_CLAUSE for more information.
       */
      public static final int CLUSTER_ID                       =128;

      /**
       * Returns the probability or the support associated with a cluster.
       * You can specify either a specific cluster ID or nothing at all.
       * When you specify nothing it defaults to the cluster_id returned
       * by the CLUSTER_ID function. Refer to ORA_MINING_ATTRIBUTE_CLAUSE
       * for more information.
       */
      public static final int CLUSTER_PROBABILITY              =129;

      /**
       * Returns a collection of cluster_id and cluster_probability pairs
       * for clusters to which the probability of the case belonging and
       * support is the highest, in descending order. The number of pairs
       * is specified by topN; the number defaults to 1. If there is a tie,
       * then the one with the smallest cluster_id wins. To include only
       * those clusters whose probabilities are above a given cutoff value,
       * specify cutoff (0 cutoff 1). Refer to ORA_MINING_ATTRIBUTE_CLAUSE
       * for more information.
       */
      public static final int CLUSTER_SET                      =130;

      /**
       * Returns the ID of a feature that is most influential in the decomposition
       * that yields the cluster to which a case has the highest probability of
       * belonging. If there is a tie, then the one with the smallest feature
       * ID wins. Refer to ORA_MINING_ATTRIBUTE_CLAUSE for more information.
       */
      public static final int FEATURE_ID                       =131;

      /**
       * Returns a collection of feature_id and feature_value pairs for features
       * that have the biggest impact on the decomposition, in descending
       * order. The number of pairs to return is specified by topN; the
       * number defaults to 5. If there is a tie, then the one with the
       * smallest row number wins. To include only those features whose
       * decomposition results are above a given cutoff value, specify cutoff
       * (0 <= cutoff <=1). Refer to ORA_MINING_ATTRIBUTE_CLAUSE for more
       * information.
       */
      public static final int FEATURE_SET                      =132;

      /**
       * Returns the decomposition result of a feature. You can specify
       * either a specific feature identified by feature_id or nothing
       * at all. When you specify nothing it defaults to the feature_id
       * returned by FEATURE_ID function.
       */
      public static final int FEATURE_VALUE                    =133;

      /**
       * Returns the prediction with the highest probability or predicted
       * value (if there is a tie). Refer to ORA_MINING_ATTRIBUTE_CLAUSE
       * for more information.
       */
      public static final int PREDICTION                       =134;

      /**
       * Returns a measure that represents the cost of incorrect prediction 
       * when you specify the predicted value.
       */
      public static final int PREDICTION_COST                  =135;

      public static final int PREDICTION_DETAILS               =136;

      public static final int PREDICTION_PROBABILITY           =137;

      /**
       * Returns a prediction (a varray of objects). Each element in the
       * varray is of PredictionDetail object type: PredictionDetail(target_value,
       * prob, cost, rank).
       */
      public static final int PREDICTION_SET                   =138;
      

      /**
       * Returns an XMLType instance containing an appended data.
       * <p>
       * <i>XMLType_instance</i><sup>&dagger;</sup> is an existing XMLType instance 
       * to append to (an ancestor node or parent node).
       * <p>
       * <i>XPath_string</i><sup>&dagger;</sup> identifies the node to append to.
       * <p>
       * Refer to the discussion of <i>value_expr</i><sup>§</sup> in
       * {@value #XMLELEMENT} for 	more information.
       * See <b>Oracle Database SQL Language Reference</b> for more information about this function
       */
      public static final int APPENDCHILDXML    =139;

      /**
       * Deletes subnodes from an XMLType instance.
       * See <b>Oracle Database SQL Language Reference</b> for more information about this function
       **/
      public static final int DELETEXML         =140;

      /**
       * <p>Returns the depth level of a column or attribute in an index column path.
       * The correlation of the depth level value depends on the context in
       * which you use the DEPTH pseudocolumn function, according to the rules
       * for table view correlations and object type correlations. Refer to 
       * the {@value #PATH} descriptions for related information.
       */
      public static final int DEPTH              =141;
      
      /**
       * <p>Uses an XPath string to determine if a particular node exists in an XMLType instance. 
       */
      public static final int EXISTSNODE         =142;
       
      /**
       * <p>
       * Uses an XPath expression to return the <i>value</i> of a node.
       */
      public static final int EXTRACTVALUE       =143;
      
      public static final int INSERTCHILDXML       =144;
      
      public static final int INSERTXMLBEFORE        =145;
   
      public static final int PATH                   =146;
      
      public static final int SYS_DBURIGEN           =147;
      
      public static final int SYS_XMLAGG         =148;
      
       public static final int SYS_XMLGEN         =149;
       
       /**
        * Updates a specified node in an XMLType instance and returns an XMLType instance.
        */
       public static final int UPDATEXML         =150;
       
      /**
       * <p>
       * Aggregates an argument of XMLType type and returns an aggregated set of XML elements contained
       * in an XMLType instance of the argument.
       */
      public static final int XMLAGG             =151;
           
      public static final int XMLCDATA             =152;
      
      public static final int XMLCOLATTVAL             =153;
     
      public static final int XMLCOMMENT             =154;
      
      public static final int XMLCONCAT       =155;
      
      public static final int XMLELEMENT      =156;

      public static final int XMLFOREST      =157;
      
      public static final int XMLPARSE                 =158;
      public static final int XMLPI                 =159;
      
      public static final int XMLQUERY                       =160;
      public static final int XMLROOT                       =161;
      
      public static final int XMLSEQUENCE                       =162;
      public static final int XMLSERIALIZE                       =163;
      
      public static final int XMLTABLE                       =164;
      public static final int XMLTRANSFORM                       =165;
      
      public static final int DECODE             =166;
      
      public static final int DUMP             =167;
      
      public static final int ORA_HASH             =168;
      
      public static final int VSIZE             =169;
      
      public static final int COALESCE             =170;
      
      public static final int LNNVL             =171;
      
      public static final int NULLIF             =172;
      
      public static final int NVL             =173;
      
      public static final int NVL2             =174;
      
      public static final int SYS_CONTEXT             =175;
      
      public static final int SYS_GUID             =176;
      public static final int SYS_TYPEID             =177;
      
      public static final int UID             =178;
      public static final int USER             =179;
      
      public static final int USERENV             =180;
      
      public static final int CV             =181;
      
      public static final int ITERATION_NUMBER             =182;
      
      public static final int PRESENTNNV             =183;
      public static final int PRESENTV             =184;
      public static final int PREVIOUS             =185;
      
      public static final int GREATEST             =186;
      public static final int LEAST             =187;
      
      public static final int NLS_CHARSET_DECL_LEN             =188;
      public static final int NLS_CHARSET_ID             =189;
      public static final int NLS_CHARSET_NAME             =190;
      
      public static final int SYS_CONNECT_BY_PATH       =191;
      
      public static final int EXTRACT       =192;
      
      // Analytic functions
      public static final int FIRST_VALUE   =193;
      public static final int LAG           =194;
      public static final int LAST_VALUE    =195;
      public static final int LEAD          =196;
      public static final int NTILE         =197;
      public static final int RATIO_TO_REPORT     =198;
      public static final int ROW_NUMBER          =199;
      // Aggregate functions
      public static final int AVG                  =200;
      public static final int CORR                 =201;
      public static final int CORR_K               =202;
      public static final int CORR_S               =203;
      public static final int COUNT                =204;
      public static final int COVAR_POP            =205;
      public static final int COVAR_SAMP           =206;
      public static final int CUME_DIST            =207;
      public static final int DENSE_RANK           =208;
      public static final int FIRST                =209;
      public static final int GROUP_ID             =210;
      public static final int GROUPING             =211;
      public static final int GROUPING_ID          =212;
      public static final int LAST                 =213;
      public static final int MAX                  =214;
      public static final int MEDIAN               =215;
      public static final int MIN                  =216;
      public static final int PERCENTILE_CONT      =217;
      public static final int PERCENTILE_DISC      =218;
      public static final int PERCENT_RANK         =219;  
      public static final int RANK                 =220;
      public static final int REGR_SLOPE           =221;
      public static final int REGR_INTERCEPT       =222;
      public static final int REGR_COUNT           =223;
      public static final int REGR_R2              =224;
      public static final int REGR_AVGX            =225;
      public static final int REGR_AVGY            =226;
      public static final int REGR_SXX             =227;
      public static final int REGR_SYY             =228;
      public static final int REGR_SXY             =229;
      public static final int STATS_BINOMIAL_TEST  =230;
      public static final int STATS_CROSSTAB   =231;
      public static final int STATS_F_TEST    =232;
      public static final int STATS_KS_TEST     =233;
      public static final int STATS_MODE     =234;
      public static final int STATS_MW_TEST     =235;
      public static final int STATS_ONE_WAY_ANOVA    =236;
      public static final int STATS_T_TEST_ONE    =237;
      public static final int STATS_T_TEST_PAIRED  =238;
      public static final int STATS_T_TEST_INDEP   =239;
      public static final int STATS_T_TEST_INDEPU   =240;
      public static final int STATS_WSR_TEST   =241;
      public static final int STDDEV    =242;
      public static final int STDDEV_POP    =243;
      public static final int STDDEV_SAMP    =244;
      public static final int SUM                 =245;
      public static final int VAR_POP     =246;
      public static final int VAR_SAMP    =247;
      public static final int VARIANCE    =248;
      
    
      /**
       * Returns the same bundle on every call: the one fetched by base name in the static block,
       * not a new instance of this class.
       */
      public static final ArrayResourceBundle getInstance() {   return resources; }

      /**
       * code must be one of the key constants, 0 through 248. For example, getString(ABS) asks for
       * key 4, which in this class's contents is the ABS(value) entry.
       */
      public static String getString(int code) { return resources.getStringImpl(code); }

      /**
       * Same keyed lookup as getString, with the entry read as a char by the base bundle.
       */
      public static char getChar(int code) { return resources.getCharImpl(code); }

      /**
       * Same keyed lookup as getString, with the entry read as an Integer by the base bundle.
       */
      public static Integer getInteger(int code) { return resources.getIntegerImpl(code); }

      /**
       * The key constants are positions in this array, so inserting, removing or reordering an
       * entry shifts the text of every later key. The array is returned as it is, not as a copy.
       */
      protected Object[] getContents() { return contents; }

      /**
       * Assigned exactly once, in the static block. Every static accessor below reads through it,
       * so all callers share one bundle instance.
       */
      private static final ArrayResourceBundle resources;
      /**
       * Holds the Class for OracleFunctionsArb once the static block has looked it up. Only the
       * static block writes it.
       */
      private static Class oracleFunctionsArbClass;

      // Loads the bundle named after the base class, using that class's loader.
      static {
        Class cls;
        String s;
        // oracleFunctionsArbClass has no initializer, so it is null when this block starts. The
        // null check decides whether the base class still has to be looked up.
        cls = oracleFunctionsArbClass;
        if (cls == null)
        {
          // Class.forName loads the base class and also initializes it, so its static code runs
          // before this bundle is fetched. If the class is absent, loadClass throws
          // NoClassDefFoundError out of this static block, and this class stays unusable from then
          // on.
          cls = loadClass("oracle.javatools.db.ora.OracleFunctionsArb");
          oracleFunctionsArbClass = cls;
        }
        // s holds the fully qualified base name, oracle.javatools.db.ora.OracleFunctionsArb, not
        // this class's own name. Which locale's bundle comes back for that name is decided by
        // BundleLoader.
        s = cls.getName();
        // The field was assigned just above, so this second null check finds it set and loadClass
        // runs only once per initialization.
        cls = oracleFunctionsArbClass;
        if (cls == null)
        {
          cls = loadClass("oracle.javatools.db.ora.OracleFunctionsArb");
          oracleFunctionsArbClass = cls;
        }
        // The name and the class loader both come from OracleFunctionsArb, so the lookup key and
        // the search path follow the base class, not this _ja class. The cast means initialization
        // fails with ClassCastException if the loader returns any bundle type other than
        // ArrayResourceBundle.
        resources = (ArrayResourceBundle)BundleLoader.getBundle(s, cls.getClassLoader());
      }
      
      /**
       * Package-private helper. It returns the named class or throws NoClassDefFoundError, and
       * never returns null.
       */
      static Class loadClass(String s)
      {
        try
        {
          // The one-argument forName resolves the name with the class loader that defined this
          // class and runs the target's static initializers.
          return Class.forName(s);
        }
        catch(ClassNotFoundException exception)
        {
          // A static initializer may not throw a checked exception, so the ClassNotFoundException
          // is turned into an Error. Only its message is carried over; the original exception is
          // not attached as the cause.
          throw new NoClassDefFoundError(exception.getMessage());
        }
      }

      // Indexed by the key constants above.
      private static final Object contents[] = {
          "行の一意識別子の疑似列。 ",
          "行を表から選択したとき戻された順序番号の疑似列。",
          "NULL値の疑似列。",
          "ツリー: ルート・ノードの場合は1、ルートの子の場合は2など。",
          "ABS(value) 絶対値。",
          "ACOS(value) 値のアーク・コサインで、ラジアンで表します。",
          "ASIN(value) 値のアーク・サインで、ラジアンで表します。",
          "ATAN(value) 値のアーク・タンジェントで、ラジアンで表します。",
          "ATAN2(value1, value2) 2つの値のアーク・タンジェントを戻します。入力値に制限はなく、出力値はラジアンで表されます。",
          "BITAND(value1, value2) 値1と値2のビットごとにAND演算です。2つの値は、非負整数である必要があります。",
          "CEIL(value) 数値の上限: 値以上で最小の整数です。",
          "COS(value) 値のコサインです。",
          "COSH(value) 値の双曲線コサインです。",
          "EXP(value) eの値乗",
          "FLOOR(value) 値以下の最大整数。",
          "LN(value) 値の自然対数",
          "LOG(value) 10を底とする値の対数",
          "MOD(value, divisor) 係数",
          "NANVL(value, substitution) 値が数値でない場合の値の置換値",
          "POWER(n, exponent) nの指数乗です",
          "REMAINDER(m, n) mをnで割った余りです",
          "ROUND(n, precision) nを有効桁数に四捨五入します",
          "SIGN(n) nのサイン: (n<0の場合は-1) (n=0の場合は0) (n>0の場合は1)。",
          "SIN(value) 値のサインです。",
          "SINH(value) 値の双曲線サインです。",
          "SQRT(value) 値の平方根です",
          "TAN(value) 値のタンジェントです。",
          "TANH(value) 値の双曲線タンジェントです。",
          "TRUNC(value, precision) | TRUNC(date [, fmt ])",
          "WIDTH_BUCKET(expr, min_value, max_value, num_buckets)",
          "CHR(n [ USING NCHAR_CS ]) nとバイナリ等価の文字をVARCHAR2値として戻します",
          "CONCAT(char1, char2)は、char2に連結されているchar1を戻します。",
          "INITCAP(char)は、各単語の最初の文字を大文字、残りの文字を小文字にしてcharを返します。",
          "LOWER(char)はすべての文字を小文字にして戻します。 ",
          "LPAD(expr1, n [, expr2]) expr1の左側に、expr2の文字を連続で埋め込んでn文字長さにして返します。expr2を指定しない場合は、空白1つがデフォルト設定です。",
          "NCHR(number)",
          "LTRIM(char [, set]) charの左端からsetの中の文字をすべて削除します。setを指定しない場合は、空白1つがデフォルト設定です。",
          "NLS_INITCAP(char) 各単語の最初の文字を大文字にしてcharを戻します。他の文字はすべて小文字です。",
          "NLS_LOWER(char) すべての文字を小文字にしてcharを戻します。",
          "NLSSORT(char [, 'nlsparam']) charのソートに使用されるバイト文字列を戻します。'nlsparam'を省略すると、この関数はセッションのデフォルト・ソート順序を使用します。",
          "NLS_UPPER(char) すべての文字を大文字にしてcharを戻します。",
          "REGEXP_REPLACE(source_string, pattern [, replace_string, position, occurence, match_parameter]) 正規表現パターンの文字列検索を可能にすることでREPLACE関数の機能を拡張します。",
          "REGEXP_SUBSTR(source_string, pattern [, position, occurence, match_parameter]) 正規表現パターンの文字列を検索可能にすることでSUBSTR関数の機能を拡張します。",
          "REPLACE(char, search_string [, replacement_string]) すべてのsearch_stringをreplacement_stringに置換してcharを戻します。replacement_stringを省略したりNULLにすると、すべてのsearch_stringが削除されます。search_stringがNULLの場合は、charを戻します。",
          "RPAD(expr1, n [, expr2]) expr1の右にexpr2を必要な回数だけ繰り返して埋め込みn文字の長さにして戻します。expr2を指定しなければ、空白1つがデフォルト設定です。",
          "RTRIM(char [, set])は、setの中にあるすべての文字をcharの右端から削除します。",
          "SOUNDEX(char)は、charの発音表記を含む文字列を返します。",
          "SUBSTR(string, position [, substring_length]) positionから始まるsubstring_lengthの文字長となるstringの一部分を戻します。",
          "SUBSTRB(string, position [, substring_length]) - バイト数",
          "SUBSTRC(string, position [, substring_length]) - unicode文字数",
          "SUBSTR2(string, position [, substring_length]) - UCS2コード・ポイント数",
          "SUBSTR4(string, position [, substring_length]) - UCS2コード・ポイント数",
          "TRANSLATE(expr, 'from_string', 'to_string') | TRANSLATE(text USING { CHAR_CS | NCHAR_CS })",
          "TREAT(expr AS [REF] [schema.] new_type) expの宣言済のタイプをnew_typeに変更します。",
          "TRIM([[LEADING | TRAILING | BOTH] trim_char FROM] char) 文字列の最初または最後(あるいはその両方)の文字を削除します。",
          "UPPER(char) すべての文字を大文字にしてcharを戻します。",
          "ASCII(char)",
          "INSTR(string , substring [, position [, occurrence ] ])",
          "INSTRB(string , substring [, position [, occurrence ] ]) - バイト数",
          "INSTRC(string , substring [, position [, occurrence ] ]) - unicode文字数",
          "INSTR2(string , substring [, position [, occurrence ] ]) - UCS2コード・ポイント数",
          "INSTR4(string , substring [, position [, occurrence ] ]) - UCS2コード・ポイント数",
          "LENGTH(char) - 長さ(入力キャラクタ・セット文字数)",
          "LENGTHB(char) - 長さ(バイト数)",
          "LENGTHC(char) - 長さ(unicode文字数)",
          "LENGTH2(char) - 長さ(UCS2コード・ポイント数)",
          "LENGTH4(char) - 長さ(UCS2コード・ポイント数)",
          "REGEXP_INSTR(source_string, pattern[, position[, occurrence[, return_option[, match_parameter ]]]])",
          "ADD_MONTHS(date, integer)",
          "CURRENT_DATE",
          "CURRENT_TIMESTAMP [ (precision) ]",
          "DBTIMEZONE",
          "FROM_TZ (timestamp_value, time_zone_value)",
          "LAST_DAY(date)",
          "LOCALTIMESTAMP [ (timestamp_precision) ]",
          "MONTHS_BETWEEN(date1, date2)",
          "NEW_TIME(date, timezone1, timezone2)",
          "NEXT_DAY(date, char)",
          "SESSIONTIMEZONE",
          "SYS_EXTRACT_UTC(datetime_with_timezone)",
          "SYSDATE",
          "SYSTIMESTAMP",
          "TZ_OFFSET({'time_zone_name' | '{ + | - } hh : mi' | SESSIONTIMEZONE | DBTMEZONE})",
          "ASCIISTR('char')",
          "BIN_TO_NUM(expr [, expr ]... )",
          "CAST({ expr | MULTISET (subquery) } AS type_name)",
          "CHARTOROWID(char)",
          "COMPOSE('char')",
          "CONVERT(char, dest_char_set[, source_char_set ])",
          "DECOMPOSE('string' [ CANONICAL | COMPATIBILITY ])",
          "HEXTORAW(char)",
          "NUMTODSINTERVAL(n, 'interval_unit')",
          "NUMTOYMINTERVAL(n, 'interval_unit')",
          "RAWTOHEX(raw)",
          "RAWTONHEX(raw)",
          "ROWIDTOCHAR(rowid)",
          "ROWIDTONCHAR(rowid)",
          "SCN_TO_TIMESTAMP(number)",
          "TIMESTAMP_TO_SCN(timestamp)",
          "TO_BINARY_DOUBLE(expr [, fmt [, 'nlsparam' ] ])",
          "TO_BINARY_FLOAT(expr [, fmt [, 'nlsparam' ] ])",
          "TO_CHAR(nchar | clob | nclob) | TO_CHAR({ n | datetime | interval } [, fmt [, 'nlsparam' ] ])",
          "TO_CLOB(lob_column | char)",
          "TO_DATE(char [, fmt [, 'nlsparam' ] ])",
          "TO_LOB(long_column)",
          "TO_MULTI_BYTE(char)",
          "TO_NCHAR({n | datetime | interval | char | clob | nclob} [, fmt [, 'nlsparam' ] ])",
          "TO_NCLOB(lob_column | char)",
          "TO_NUMBER(expr [, fmt [, 'nlsparam' ] ])",
          "TO_DSINTERVAL(char [ 'nlsparam' ])",
          "TO_SINGLE_BYTE(char)",
          "TO_TIMESTAMP(char [, fmt [ 'nlsparam' ] ])",
          "TO_TIMESTAMP_TZ(char [, fmt [ 'nlsparam' ] ])",
          "TO_YMINTERVAL(char)",
          "UNISTR('string')",
          "CARDINALITY(nested_table)",
          "COLLECT (column)",
          "POWERMULTISET(expr)",
          "POWERMULTISET_BY_CARDINALITY(expr, cardinality)",
          "SET (nested_table)",
          "BFILENAME('directory', 'filename')",
          "EMPTY_BLOB()",
          "EMPTY_CLOB()",
          "DEREF(expr)",
          "MAKE_REF({ table | view } , key [, key ]...)",
          "REF (correlation_variable)",
          "REFTOHEX (expr)",
          "VALUE(correlation_variable)",
          "CLUSTER_ID ( [ schema . ] model mining_attribute_clause )",
          "CLUSTER_PROBABILITY( [ schema . ] model[ , cluster_id ] mining_attribute_clause )",
          "CLUSTER_SET( [ schema . ] model[ , topN [ , cutoff ]]mining_attribute_clause )",
          "FEATURE_ID( [ schema . ] model mining_attribute_clause )",
          "FEATURE_SET( [ schema . ] model[ , topN [ , cutoff ]]mining_attribute_clause )",
          "FEATURE_VALUE( [ schema . ] model[ , feature_id ] mining_attribute_clause )",
          "PREDICTION( [ schema . ] model [ cost_matrix_clause ] mining_attribute_clause )",
          "PREDICTION_COST( [ schema . ] model [ , class ] cost_matrix_clausemining_attribute_clause )",
          "PREDICTION_DETAILS( [ schema . ] model mining_attribute_clause )",
          "PREDICTION_PROBABILITY( [ schema . ] model [ , class ] mining_attribute_clause )",
          "PREDICTION_SET( [ schema . ] model [ , bestN [ , cutoff ] ] [ cost_matrix_clause ] mining_attribute_clause )",
          "APPENDCHILDXML( XMLType_instance, XPath_string, value_expr [, namespace_string ] )",
          "DELETEXML( XMLType_instance, XPath_string[, namespace_string ])",
          "DEPTH(correlation_integer)",
          "EXISTSNODE(XMLType_instance, XPath_string[, namespace_string ])",
          "EXTRACTVALUE(XMLType_instance, XPath_string[, namespace_string)",
          "INSERTCHILDXML( XMLType_instance, XPath_string, child_expr, value_expr [, namespace_string ] )",
          "INSERTXMLBEFORE( XMLType_instance, XPath_string, value_expr [, namespace_string ] )",
          "PATH (correlation_integer)",
          "SYS_DBURIGEN({ column | attribute }[ rowid ][, { column | attribute }[ rowid ]]...[, 'text ( )' ])",
          "SYS_XMLAGG(expr [, fmt ])",
          "SYS_XMLGEN(expr [, fmt ])",
          "UPDATEXML(XMLType_instance, XPath_string, value_expr[, XPath_string, value_expr ] ...[, namespace_string ])",
          "XMLAGG(XMLType_instance [ order_by_clause ])",
          "XMLCDATA( value_expr )",
          "XMLCOLATTVAL(value_expr [ AS c_alias ][, value_expr [ AS c_alias ]...)",
          "XMLCOMMENT( value_expr )",
          "XMLCONCAT(XMLType_instance [, XMLType_instance ]...)",
          "XMLELEMENT( [ NAME ] identifier[, XML_attributes_clause ][, value_expr [ AS c_alias ][, value_expr [ AS c_alias ]]...)",
          "XMLFOREST(value_expr [ AS c_alias ][, value_expr [ AS c_alias ]... ])",
          "XMLPARSE({ DOCUMENT | CONTENT } value_expr [ WELLFORMED ])",
          "XMLPI([ NAME ] identifier[, value_expr ])",
          "XMLQUERY( XQuery_string [ XML_passing_clause ] RETURNING CONTENT )",
          "XMLROOT( value_expr, VERSION { value_expr | NO VALUE }[, STANDALONE { YES | NO | NO VALUE } ])",
          "XMLSEQUENCE( XMLType_instance | sys_refcursor_instance [, fmt ])",
          "XMLSERIALIZE( { DOCUMENT | CONTENT } value_expr[ AS datatype ])",
          "XMLTABLE([ XML_namespaces_clause , ] XQuery_string XMLTABLE_options )",
          "XMLTRANSFORM(XMLType_instance, XMLType_instance)",
          "DECODE(expr, search, result[, search, result ]...[, default ])",
          "DUMP(expr[, return_fmt[, start_position [, length ] ]])",
          "ORA_HASH (expr [, max_bucket [, seed_value ] ])",
          "VSIZE(expr)",
          "COALESCE(expr [, expr ]...)",
          "LNNVL(condition)",
          "NULLIF(expr1, expr2)",
          "NVL(expr1, expr2) expr1がNULLの場合、expr2を戻します",
          "NVL2(expr1, expr2, expr3) expr1がNULLでない場合にexpr2、NULLの場合にexpr3を戻します",
          "SYS_CONTEXT('namespace', 'parameter' [, length ])",
          "SYS_GUID()",
          "SYS_TYPEID(object_type_value)",
          "UID",
          "USER",
          "USERENV('parameter')",
          "CV([ dimension_column ])",
          "ITERATION_NUMBER",
          "PRESENTNNV(cell_reference, expr1, expr2)",
          "PRESENTV(cell_reference, expr1, expr2)",
          "PREVIOUS(cell_reference)",
          "GREATEST(expr [, expr ]...)",
          "LEAST(expr [, expr ]...)",
          "NLS_CHARSET_DECL_LEN(byte_count, char_set_id)",
          "NLS_CHARSET_ID(text)",
          "NLS_CHARSET_NAME(number)",
          "SYS_CONNECT_BY_PATH(column, char)",
          "EXTRACT(XMLType_instance, XPath_string[, namespace_string ]) | EXTRACT(datetime_unit FROM expr)",
          "FIRST_VALUE (expr [ IGNORE NULLS ]) OVER (analytic_clause)",
          "LAG(value_expr [, offset ] [, default ]) OVER ([ query_partition_clause ] order_by_clause)",
          "LAST_VALUE(expr [ IGNORE NULLS ]) OVER (analytic_clause)",
          "LEAD(value_expr [, offset ] [, default ]) OVER ([ query_partition_clause ] order_by_clause)",
          "NTILE(expr) OVER ([ query_partition_clause ] order_by_clause)",
          "RATIO_TO_REPORT(expr) OVER ([ query_partition_clause ])",
          "ROW_NUMBER() OVER ([ query_partition_clause ] order_by_clause)",
          "AVG([ DISTINCT | ALL ] expr)[ OVER(analytic_clause) ]",
          "CORR(expr1, expr2)[ OVER (analytic_clause) ]",
          "CORR_K(expr1, expr2[, { COEFFICIENT | ONE_SIDED_SIG | TWO_SIDED_SIG}])",
          "CORR_S(expr1, expr2[, { COEFFICIENT | ONE_SIDED_SIG | TWO_SIDED_SIG}])",
          "COUNT({ * | [ DISTINCT | ALL ] expr })[ OVER (analytic_clause) ]",
          "COVAR_POP(expr1, expr2)[ OVER (analytic_clause) ]",
          "COVAR_SAMP(expr1, expr2)[ OVER (analytic_clause) ]",
          "CUME_DIST(expr[,expr ]...)WITHIN GROUP(ORDER BY expr [ DESC | ASC ][ NULLS { FIRST | LAST } ] [, expr [ DESC | ASC ][ NULLS { FIRST | LAST } ]]...)",
          "DENSE_RANK(expr [, expr ]...) WITHIN GROUP(ORDER BY expr [ DESC | ASC ][ NULLS { FIRST | LAST } ][,expr [ DESC | ASC ][ NULLS { FIRST | LAST } ]]...)",
          "FIRST",
          "GROUP_ID()",
          "GROUPING(expr)",
          "GROUPING_ID(expr [, expr ]...)",
          "LAST",
          "MAX([ DISTINCT | ALL ] expr)[ OVER (analytic_clause) ]",
          "MEDIAN(expr) [ OVER (query_partition_clause) ] exprの値群の中央値を、すべての値をソートした後で戻します。NULLは無視されます。",
          "MIN([ DISTINCT | ALL ] expr)[ OVER (analytic_clause) ] exprの最小値を戻します。",
          "PERCENTILE_CONT(expr) WITHIN GROUP(ORDER BY expr [ DESC | ASC ])[ OVER (query_partition_clause) ]",
          "PERCENTILE_DISC(expr) WITHIN GROUP(ORDER BY expr [ DESC | ASC ])[ OVER (query_partition_clause) ]",
          "PERCENT_RANK(expr [, expr ]...) WITHIN GROUP(ORDER BYexpr [ DESC | ASC ][NULLS { FIRST | LAST } ][, expr [ DESC | ASC ][NULLS { FIRST | LAST } ]]...)",
          "RANK(expr [, expr ]...) WITHIN GROUP(ORDER BYexpr [ DESC | ASC ][ NULLS { FIRST | LAST } ][, expr [ DESC | ASC ][ NULLS { FIRST | LAST } ]]...)",
          "REGR_SLOPE(expr1 , expr2)[ OVER (analytic_clause) ]",
          "REGR_INTERCEPT(expr1 , expr2)[ OVER (analytic_clause) ]",
          "REGR_COUNT(expr1 , expr2)[ OVER (analytic_clause) ]",
          "REGR_R2(expr1 , expr2)[ OVER (analytic_clause) ]",
          "REGR_AVGX(expr1 , expr2)[ OVER (analytic_clause) ]",
          "REGR_AVGY(expr1 , expr2)[ OVER (analytic_clause) ]",
          "REGR_SXX(expr1 , expr2)[ OVER (analytic_clause) ]",
          "REGR_SYY(expr1 , expr2)[ OVER (analytic_clause) ]",
          "REGR_SXY(expr1 , expr2)[ OVER (analytic_clause) ]",
          "STATS_BINOMIAL_TEST(expr1, expr2, p[, { TWO_SIDED_PROB | EXACT_PROB | ONE_SIDED_PROB_OR_MORE | ONE_SIDED_PROB_OR_LESS}])",
          "STATS_CROSSTAB(expr1, expr2[, { CHISQ_OBS | CHISQ_SIG | CHISQ_DF | PHI_COEFFICIENT | CRAMERS_V | CONT_COEFFICIENT | COHENS_K}])",
          "STATS_F_TEST(expr1, expr2[, { STATISTIC | DF_NUM | DF_DEN | ONE_SIDED_SIG | TWO_SIDED_SIG}])",
          "STATS_KS_TEST(expr1, expr2[, { STATISTIC | SIG } ])",
          "STATS_MODE(expr)",
          "STATS_MW_TEST(expr1, expr2[, { STATISTIC | U_STATISTIC | ONE_SIDED_SIG | TWO_SIDED_SIG}])",
          "STATS_ONE_WAY_ANOVA(expr1, expr2 [, { SUM_SQUARES_BETWEEN | SUM_SQUARES_WITHIN | DF_BETWEEN | DF_WITHIN | MEAN_SQUARES_BETWEEN | MEAN_SQUARES_WITHIN | F_RATIO | SIG}])",
          "1標本 t検定",
          "2標本、対応のあるt検定(交差したt検定とも呼ばれます)",
          "同じ分散を持つ(合併分散)2つの独立したグループのt検定",
          "分散が等しくない(分散は非合併)2つの独立したグループのt検定",
          "STATS_WSR_TEST(expr1, expr2[, { STATISTIC | ONE_SIDED_SIG | TWO_SIDED_SIG}])",
          "STDDEV([ DISTINCT | ALL ] expr)[ OVER (analytic_clause) ]",
          "STDDEV_POP(expr)[ OVER (analytic_clause) ]",
          "STDDEV_SAMP(expr)[ OVER (analytic_clause) ]",
          "SUM([ DISTINCT | ALL ] expr)[ OVER (analytic_clause) exprの値の合計を戻します。",
          "VAR_POP(expr) [ OVER (analytic_clause) ]",
          "VAR_SAMP(expr) [ OVER (analytic_clause) ]",
          "VARIANCE([ DISTINCT | ALL ] expr)[ OVER (analytic_clause) ]"
      };
      
}
