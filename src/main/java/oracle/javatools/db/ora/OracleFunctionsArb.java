/*
 * Provides short descriptions and call syntax for Oracle SQL built-in functions and pseudo-columns
 * as an array-indexed resource bundle. Each public int constant is a position in the contents
 * array, and the string at that position describes the function the constant is named after. The
 * first active use of the class loads a bundle under the class's own fully qualified name and
 * keeps it in a static field. The static getString, getChar and getInteger methods pass a constant
 * straight to that bundle. Only position links a constant to its text, so the constants and the
 * array entries must be kept in the same order.
 */
package oracle.javatools.db.ora;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Contains localizable strings (typically brief description) for Oracle built 
 * in functions
 */
public final class OracleFunctionsArb extends ArrayResourceBundle 
{
    /**
     * Shared bundle that every static accessor reads from. It is assigned once, during class
     * initialization, and is never reassigned. The accessors read from this loaded bundle, not
     * from the contents array below, so what they return depends on what BundleLoader hands back
     * for this class name.
     */
    private static final ArrayResourceBundle resources;
    /**
     * Runs once, when the class is first actively used, for example on the first call to getString
     * or getInstance. If the load or the cast below throws, class initialization fails with an
     * ExceptionInInitializerError. Any later attempt to use the class then fails with
     * NoClassDefFoundError rather than retrying the load.
     */
    static 
    {
        // The bundle is looked up through the class loader that defined this class. Lookup
        // therefore resolves against the same class path as this class, not the caller's loader or
        // the thread's context loader.
        final Class c = OracleFunctionsArb.class;
        // myself. name as FQCN
        final String name = c.getName();
        // The cast requires that whatever BundleLoader returns for this name is an
        // ArrayResourceBundle. Any other bundle type makes the cast throw ClassCastException,
        // which aborts class initialization as described above.
        resources = (ArrayResourceBundle) BundleLoader.getBundle(name, c.getClassLoader());
    }

    /**
     * The constants run consecutively from 0 to 248 with no gaps or repeats, and each one is an
     * index into contents. Indices 0 to 3 are the pseudo-columns, whose texts describe the value
     * rather than give call syntax. Because these are compile-time constants, callers get them
     * inlined, and reading one such as ROWID does not trigger the static initializer.
     */
    public final static int ROWID                       = 0;
    public final static int ROWNUM                      = 1;
    public final static int NULL                        = 2;
    public final static int LEVEL                       = 3;
    /**
     * Indices 4 to 29 hold the numeric functions. For example, ABS = 4 lines up with the fifth
     * entry of contents, the first one after the four pseudo-column texts, which begins
     * "ABS(value)". Most of these entries give the syntax followed by a one-phrase meaning.
     */
    public final static int ABS                         = 4;
    public final static int ACOS                        = 5;
    public final static int ASIN                        = 6;
    public final static int ATAN                        = 7;
    public final static int ATAN2                       = 8;
    public final static int BITAND                      = 9;
    public final static int CEIL                        = 10;
    public final static int COS                         = 11;
    public final static int COSH                        = 12;
    public final static int EXP                         = 13;
    public final static int FLOOR                       = 14;
    public final static int LN                          = 15;
    public final static int LOG                         = 16;
    public final static int MOD                         = 17;
    public final static int NANVL                       = 18;
    public final static int POWER                       = 19;
    public final static int REMAINDER                   = 20;
    public final static int ROUND                       = 21;
    public final static int SIGN                        = 22;
    public final static int SIN                         = 23;
    public final static int SINH                        = 24;
    public final static int SQRT                        = 25;
    public final static int TAN                         = 26;
    public final static int TANH                        = 27;
    /**
     * The text for this index lists two call forms, numeric and date, in one string separated by "
     * | ". No extra index is used for the date form.
     */
    public final static int TRUNC                       = 28;
    /**
     * This entry holds only the argument list, with no prose after it, unlike most of the numeric
     * entries before it.
     */
    public final static int WIDTH_BUCKET                = 29;
    /**
     * Indices 30 to 55 hold the character functions, most with a sentence of explanation. The CHR
     * entry at index 30 spans two source lines joined with +, so it is still a single array
     * element. Entries must be counted by elements, not by source lines, when checking that an
     * index matches its text.
     */
    public final static int CHR                         = 30;
    public final static int CONCAT                      = 31;
    public final static int INITCAP                     = 32;
    public final static int LOWER                       = 33;
    public final static int LPAD                        = 34;
    public final static int NCHR                        = 35;
    public final static int LTRIM                       = 36;
    public final static int NLS_INITCAP                 = 37;
    public final static int NLS_LOWER                   = 38;
    public final static int NLSSORT                     = 39;
    public final static int NLS_UPPER                   = 40;
    public final static int REGEXP_REPLACE              = 41;
    public final static int REGEXP_SUBSTR               = 42;
    public final static int REPLACE                     = 43;
    public final static int RPAD                        = 44;
    public final static int RTRIM                       = 45;
    public final static int SOUNDEX                     = 46;
    public final static int SUBSTR                      = 47;
    /**
     * SUBSTRB, SUBSTRC, SUBSTR2 and SUBSTR4 each reuse the SUBSTR argument list and add a short
     * suffix naming the unit the position and length are counted in.
     */
    public final static int SUBSTRB                     = 48;
    public final static int SUBSTRC                     = 49;
    public final static int SUBSTR2                     = 50;
    public final static int SUBSTR4                     = 51;
    /**
     * Like TRUNC, this entry packs two alternative forms into one string separated by " | ".
     */
    public final static int TRANSLATE                   = 52;
    public final static int TREAT                       = 53;
    public final static int TRIM                        = 54;
    public final static int UPPER                       = 55;
    /**
     * Indices 56 to 67 cover functions whose entries give syntax only or syntax plus a unit
     * suffix. These are ASCII, the INSTR family, the LENGTH family and REGEXP_INSTR. INSTRB
     * through INSTR4 and LENGTHB through LENGTH4 follow the same suffix pattern as the SUBSTR
     * variants.
     */
    public final static int ASCII                       = 56;
    public final static int INSTR                       = 57;
    public final static int INSTRB                      = 58;
    public final static int INSTRC                      = 59;
    public final static int INSTR2                      = 60;
    public final static int INSTR4                      = 61;
    public final static int LENGTH                      = 62;
    public final static int LENGTHB                     = 63;
    public final static int LENGTHC                     = 64;
    public final static int LENGTH2                     = 65;
    public final static int LENGTH4                     = 66;
    public final static int REGEXP_INSTR                = 67;
    /**
     * Indices 68 to 82 hold the date and time functions. Every entry here is call syntax alone.
     * Entries for functions taking no arguments, such as CURRENT_DATE or SYSDATE, are just the
     * bare name.
     */
    public final static int ADD_MONTHS                  = 68;
    public final static int CURRENT_DATE                = 69;
    public final static int CURRENT_TIMESTAMP           = 70;
    public final static int DBTIMEZONE                  = 71;
    public final static int FROM_TZ                     = 72;
    public final static int LAST_DAY                    = 73;
    public final static int LOCALTIMESTAMP              = 74;
    public final static int MONTHS_BETWEEN              = 75;
    public final static int NEW_TIME                    = 76;
    public final static int NEXT_DAY                    = 77;
    public final static int SESSIONTIMEZONE             = 78;
    public final static int SYS_EXTRACT_UTC             = 79;
    public final static int SYSDATE                     = 80;
    public final static int SYSTIMESTAMP                = 81;
    public final static int TZ_OFFSET                   = 82;
    /**
     * Indices 83 to 114 hold the conversion functions, again as syntax only. Square brackets in
     * the texts mark optional arguments, and braces with | mark a choice among alternatives.
     */
    public final static int ASCIISTR                    = 83;
    public final static int BIN_TO_NUM                  = 84;
    public final static int CAST                        = 85;
    public final static int CHARTOROWID                 = 86;
    public final static int COMPOSE                     = 87;
    public final static int CONVERT                     = 88;
    public final static int DECOMPOSE                   = 89;
    public final static int HEXTORAW                    = 90;
    public final static int NUMTODSINTERVAL             = 91;
    public final static int NUMTOYMINTERVAL             = 92;
    public final static int RAWTOHEX                    = 93;
    public final static int RAWTONHEX                   = 94;
    public final static int ROWIDTOCHAR                 = 95;
    public final static int ROWIDTONCHAR                = 96;
    public final static int SCN_TO_TIMESTAMP            = 97;
    public final static int TIMESTAMP_TO_SCN            = 98;
    public final static int TO_BINARY_DOUBLE            = 99;
    public final static int TO_BINARY_FLOAT             = 100;
    /**
     * The TO_CHAR text combines two overloads in one string: one for character and LOB inputs, and
     * one for numbers, datetimes and intervals with optional format and NLS parameters.
     */
    public final static int TO_CHAR                     = 101;
    public final static int TO_CLOB                     = 102;
    public final static int TO_DATE                     = 103;
    public final static int TO_LOB                      = 104;
    public final static int TO_MULTI_BYTE               = 105;
    public final static int TO_NCHAR                    = 106;
    public final static int TO_NCLOB                    = 107;
    public final static int TO_NUMBER                   = 108;
    public final static int TO_DSINTERVAL               = 109;
    public final static int TO_SINGLE_BYTE              = 110;
    public final static int TO_TIMESTAMP                = 111;
    public final static int TO_TIMESTAMP_TZ             = 112;
    public final static int TO_YMINTERVAL               = 113;
    public final static int UNISTR                      = 114;
    /**
     * Indices 115 to 119 hold the collection and multiset functions, each given as syntax only.
     */
    public final static int CARDINALITY                 = 115;
    public final static int COLLECT                     = 116;
    public final static int POWERMULTISET               = 117;
    public final static int POWERMULTISET_BY_CARDINALITY= 118;
    public final static int SET                         = 119;
    /**
     * Indices 120 to 127 cover file locators, empty LOB constructors and object-reference
     * functions. All entries are syntax only, and those with no arguments show empty parentheses.
     */
    public final static int BFILENAME                   = 120;
    public final static int EMPTY_BLOB                  = 121;
    public final static int EMPTY_CLOB                  = 122;
    public final static int DEREF                       = 123;
    public final static int MAKE_REF                    = 124;
    public final static int REF                         = 125;
    public final static int REFTOHEX                    = 126;
    public final static int VALUE                       = 127;
    /**
     * Indices 128 to 138 hold the data-mining functions. Their texts name clauses such as
     * mining_attribute_clause and cost_matrix_clause by placeholder rather than expanding them.
     */
    public final static int CLUSTER_ID                  = 128;
    public final static int CLUSTER_PROBABILITY         = 129;
    public final static int CLUSTER_SET                 = 130;
    public final static int FEATURE_ID                  = 131;
    public final static int FEATURE_SET                 = 132;
    public final static int FEATURE_VALUE               = 133;
    public final static int PREDICTION                  = 134;
    public final static int PREDICTION_COST             = 135;
    public final static int PREDICTION_DETAILS          = 136;
    public final static int PREDICTION_PROBABILITY      = 137;
    public final static int PREDICTION_SET              = 138;
    /**
     * Indices 139 to 165 hold the XML functions, from APPENDCHILDXML through XMLTRANSFORM. Each
     * entry gives the argument list only. Many of these entries accept an XMLType instance and an
     * XPath string as their first arguments.
     */
    public final static int APPENDCHILDXML              = 139;
    public final static int DELETEXML                   = 140;
    public final static int DEPTH                       = 141;
    public final static int EXISTSNODE                  = 142;
    public final static int EXTRACTVALUE                = 143;
    public final static int INSERTCHILDXML              = 144;
    public final static int INSERTXMLBEFORE             = 145;
    public final static int PATH                        = 146;
    public final static int SYS_DBURIGEN                = 147;
    public final static int SYS_XMLAGG                  = 148;
    public final static int SYS_XMLGEN                  = 149;
    public final static int UPDATEXML                   = 150;
    public final static int XMLAGG                      = 151;
    public final static int XMLCDATA                    = 152;
    public final static int XMLCOLATTVAL                = 153;
    public final static int XMLCOMMENT                  = 154;
    public final static int XMLCONCAT                   = 155;
    public final static int XMLELEMENT                  = 156;
    public final static int XMLFOREST                   = 157;
    public final static int XMLPARSE                    = 158;
    public final static int XMLPI                       = 159;
    public final static int XMLQUERY                    = 160;
    public final static int XMLROOT                     = 161;
    public final static int XMLSEQUENCE                 = 162;
    public final static int XMLSERIALIZE                = 163;
    public final static int XMLTABLE                    = 164;
    public final static int XMLTRANSFORM                = 165;
    /**
     * Indices 166 to 169 cover DECODE, DUMP, ORA_HASH and VSIZE. The DECODE text uses "..." to
     * show that search and result pairs repeat.
     */
    public final static int DECODE                      = 166;
    public final static int DUMP                        = 167;
    public final static int ORA_HASH                    = 168;
    public final static int VSIZE                       = 169;
    /**
     * Indices 170 to 174 hold the null-handling functions. Only NVL and NVL2 carry a short
     * explanation after their syntax.
     */
    public final static int COALESCE                    = 170;
    public final static int LNNVL                       = 171;
    public final static int NULLIF                      = 172;
    public final static int NVL                         = 173;
    public final static int NVL2                        = 174;
    /**
     * Indices 175 to 180 return session or environment information. UID and USER are written
     * without parentheses because they are called without any.
     */
    public final static int SYS_CONTEXT                 = 175;
    public final static int SYS_GUID                    = 176;
    public final static int SYS_TYPEID                  = 177;
    public final static int UID                         = 178;
    public final static int USER                        = 179;
    public final static int USERENV                     = 180;
    /**
     * Indices 181 to 185 are the functions used inside a model clause, given as syntax only.
     */
    public final static int CV                          = 181;
    public final static int ITERATION_NUMBER            = 182;
    public final static int PRESENTNNV                  = 183;
    public final static int PRESENTV                    = 184;
    public final static int PREVIOUS                    = 185;
    /**
     * Indices 186 to 191 cover GREATEST and LEAST, the NLS character-set helpers and
     * SYS_CONNECT_BY_PATH.
     */
    public final static int GREATEST                    = 186;
    public final static int LEAST                       = 187;
    public final static int NLS_CHARSET_DECL_LEN        = 188;
    public final static int NLS_CHARSET_ID              = 189;
    public final static int NLS_CHARSET_NAME            = 190;
    public final static int SYS_CONNECT_BY_PATH         = 191;
    /**
     * One index serves both EXTRACT forms. The XML form and the datetime form share this position,
     * and their texts are joined with " | " across two concatenated source lines.
     */
    public final static int EXTRACT                     = 192;
    /**
     * Indices 193 to 199 hold the analytic-only functions. Every entry shows a required OVER
     * clause.
     */
    public final static int FIRST_VALUE                 = 193;
    public final static int LAG                         = 194;
    public final static int LAST_VALUE                  = 195;
    public final static int LEAD                        = 196;
    public final static int NTILE                       = 197;
    public final static int RATIO_TO_REPORT             = 198;
    public final static int ROW_NUMBER                  = 199;
    /**
     * Indices 200 to 229 hold the aggregate functions, many of which can also be used
     * analytically; their texts show an optional OVER clause in brackets. The CUME_DIST,
     * DENSE_RANK, PERCENT_RANK and RANK entries are each built from two concatenated literals, so
     * each still counts as a single element.
     */
    public final static int AVG                         = 200;
    public final static int CORR                        = 201;
    public final static int CORR_K                      = 202;
    public final static int CORR_S                      = 203;
    public final static int COUNT                       = 204;
    public final static int COVAR_POP                   = 205;
    public final static int COVAR_SAMP                  = 206;
    public final static int CUME_DIST                   = 207;
    public final static int DENSE_RANK                  = 208;
    /**
     * The entry at this index is just the word FIRST, with no syntax, and the same holds for LAST
     * at 213.
     */
    public final static int FIRST                       = 209;
    public final static int GROUP_ID                    = 210;
    public final static int GROUPING                    = 211;
    public final static int GROUPING_ID                 = 212;
    public final static int LAST                        = 213;
    public final static int MAX                         = 214;
    public final static int MEDIAN                      = 215;
    public final static int MIN                         = 216;
    public final static int PERCENTILE_CONT             = 217;
    public final static int PERCENTILE_DISC             = 218;
    public final static int PERCENT_RANK                = 219;
    public final static int RANK                        = 220;
    public final static int REGR_SLOPE                  = 221;
    public final static int REGR_INTERCEPT              = 222;
    public final static int REGR_COUNT                  = 223;
    public final static int REGR_R2                     = 224;
    public final static int REGR_AVGX                   = 225;
    public final static int REGR_AVGY                   = 226;
    public final static int REGR_SXX                    = 227;
    public final static int REGR_SYY                    = 228;
    public final static int REGR_SXY                    = 229;
    /**
     * Indices 230 to 241 hold the statistical test functions. Where present, the braces list the
     * result options the function can return.
     */
    public final static int STATS_BINOMIAL_TEST         = 230;
    public final static int STATS_CROSSTAB              = 231;
    public final static int STATS_F_TEST                = 232;
    public final static int STATS_KS_TEST               = 233;
    public final static int STATS_MODE                  = 234;
    public final static int STATS_MW_TEST               = 235;
    public final static int STATS_ONE_WAY_ANOVA         = 236;
    /**
     * Indices 237 to 240 are the four t-test variants. Their entries are prose descriptions of the
     * test kind rather than call syntax.
     */
    public final static int STATS_T_TEST_ONE            = 237;
    public final static int STATS_T_TEST_PAIRED         = 238;
    public final static int STATS_T_TEST_INDEP          = 239;
    public final static int STATS_T_TEST_INDEPU         = 240;
    public final static int STATS_WSR_TEST              = 241;
    public final static int STDDEV                      = 242;
    public final static int STDDEV_POP                  = 243;
    public final static int STDDEV_SAMP                 = 244;
    public final static int SUM                         = 245;
    public final static int VAR_POP                     = 246;
    public final static int VAR_SAMP                    = 247;
    /**
     * This is the highest index, and it matches the final VARIANCE entry. A new function therefore
     * goes at 249, with its text appended as the last element of contents; inserting one in the
     * middle would shift every later text away from its constant.
     */
    public final static int VARIANCE                    = 248;

    /**
     * Text table indexed by the constants above, holding one String per constant. Each literal, or
     * each group of literals joined with +, is one element. The trailing comma after the last
     * entry adds no element. The constants only line up with this table while its order is
     * unchanged.
     */
    private final static Object[] contents =
    { 
                "Pseudo column for the unique identifier for a row. ",
                "Pseudo column for the sequence number in which a row is returned when selected from a table.",
                "Pseudo column for a null value.",
                "For trees: Equal to 1 for a root node, 2 for a child of a root, etc.",
                "ABS(value) Absolute value.",
                "ACOS(value) Arc cosine of value, expressed in radians.",
                "ASIN(value) Arc sine of value, expressed in radians.",
                "ATAN(value) Arc tan of value, expressed in radians.",
                "ATAN2(value1, value2) Returns the arc tangent of two values. Input values are unbounded, outputs are expressed in radians.",
                "BITAND(value1, value2) Bitwise AND of value1 and value2. Both values must resolve to nonnegative integers.",
                "CEIL(value) Numeric ceiling: the smallest integer larger than, or equal to value.",
                "COS(value) Cosine of value.",
                "COSH(value) Hyperbolic cosine of value.",
                "EXP(value) e raised to value exponent",
                "FLOOR(value) Largest integer smaller than or equal to value.",
                "LN(value) Natural logarithm of value",
                "LOG(value) Base 10 logarithm of value",
                "MOD(value, divisor) Modulus",
                "NANVL(value, substitution) substitute for value is value is not a number",
                "POWER(n, exponent) n raised to an exponent power",
                "REMAINDER(m, n) Remainder of m divided by n",
                "ROUND(n, precision) Rounding of n to precision",
                "SIGN(n) the sign of n: ( -1 if n<0 ) ( 0 if n=0 ) ( 1 if n>0 ).",
                "SIN(value) Sine of value.",
                "SINH(value) Hyperbolic sine of value.",
                "SQRT(value) Square root of value",
                "TAN(value) Tangent of value.",
                "TANH(value) Hyperbolic tan of value.",
                "TRUNC(value, precision) | TRUNC(date [, fmt ])",
                "WIDTH_BUCKET(expr, min_value, max_value, num_buckets)",
                "CHR(n [ USING NCHAR_CS ]) " +
                "returns the character having the binary equivalent to n as a VARCHAR2 value",
                "CONCAT(char1, char2) returns char1 concatenated with char2.",
                "INITCAP(char) returns char, with the first letter of each word in uppercase, all other letters in lowercase.",
                "LOWER(char) " +
                 "returns char, with all letters lowercase. ",
                "LPAD(expr1, n [, expr2]) returns expr1, left-padded to length n characters with the sequence of characters in expr2. If you do not specify expr2, then it defaults to a single blank.",
                "NCHR(number)",
                "LTRIM(char [, set]) removes from the left end of char all of the characters " +
                "contained in set. If you do not specify set, it defaults to a single blank.",
                "NLS_INITCAP(char) returns char, with the first letter of each word in uppercase, all other letters in lowercase.",
                "NLS_LOWER(char) " +
                "returns char, with all letters lowercase. ",
                "NLSSORT(char [, 'nlsparam']) returns the string of bytes used to sort char. " +
                "If you omit 'nlsparam', then this function uses the default sort sequence for your session.",
                "NLS_UPPER(char) returns char, with all letters uppercase.",
                "REGEXP_REPLACE(source_string, pattern [, replace_string, position, occurence, match_parameter]) extends the functionality of the REPLACE function by letting you search a string for a regular expression pattern.",
                "REGEXP_SUBSTR(source_string, pattern [, position, occurrence, match_parameter]) extends the functionality of the SUBSTR function by letting you search a string for a regular expression pattern.",
                "REPLACE(char, search_string [, replacement_string]) " +
                "returns char with every occurrence of search_string replaced with replacement_string. " +
                "If replacement_string is omitted or null, then all occurrences of search_string are removed. If search_string is null, then char is returned.",
                "RPAD(expr1, n [, expr2]) " +
                "returns expr1, right-padded to length n characters with expr2, replicated as many times as necessary. If you do not specify expr2, then it defaults to a single blank.",
                "RTRIM(char [, set]) removes from the right end of char all of the characters that appear in set.",
                "SOUNDEX(char) returns a character string containing the phonetic representation of char.",
                "SUBSTR(string, position [, substring_length]) " +
                "returns a portion of string, beginning at character position, substring_length characters long.",
                "SUBSTRB(string, position [, substring_length]) - bytes",
                "SUBSTRC(string, position [, substring_length]) - Unicode characters",
                "SUBSTR2(string, position [, substring_length]) - UCS2 code points",
                "SUBSTR4(string, position [, substring_length]) - UCS2 code points",
                "TRANSLATE(expr, 'from_string', 'to_string') | TRANSLATE(text USING { CHAR_CS | NCHAR_CS })",
                "TREAT(expr AS [REF] [schema.] new_type) changes the declared type of exp to new_type.",
                "TRIM([[LEADING | TRAILING | BOTH] trim_char FROM] char) trims leading or trailing characters (or both) from a character string.",
                "UPPER(char) returns char, with all letters uppercase.",
                "ASCII(char)",
                "INSTR(string , substring [, position [, occurrence ] ])",
                "INSTRB(string , substring [, position [, occurrence ] ]) - bytes",
                "INSTRC(string , substring [, position [, occurrence ] ]) - Unicode characters",
                "INSTR2(string , substring [, position [, occurrence ] ]) - UCS2 code points",
                "INSTR4(string , substring [, position [, occurrence ] ]) - UCS2 code points",
                "LENGTH(char) - length in input character set chars",
                "LENGTHB(char) - length in bytes",
                "LENGTHC(char) - length in Unicode characters",
                "LENGTH2(char) - length in UCS2 code points",
                "LENGTH4(char) - length in UCS2 code points",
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
                "NVL(expr1, expr2) if expr1 is NULL return expr2",
                "NVL2(expr1, expr2, expr3) if expr1 is not NULL return expr2 else expr3",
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
                "EXTRACT(XMLType_instance, XPath_string[, namespace_string ]) | " +
                "EXTRACT(datetime_unit FROM expr)",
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
                "CUME_DIST(expr[,expr ]...)" +
                "WITHIN GROUP(ORDER BY expr [ DESC | ASC ][ NULLS { FIRST | LAST } ] [, expr [ DESC | ASC ][ NULLS { FIRST | LAST } ]]...)",
                "DENSE_RANK(expr [, expr ]...) WITHIN GROUP(ORDER BY expr [ DESC | ASC ]" +
                "[ NULLS { FIRST | LAST } ][,expr [ DESC | ASC ][ NULLS { FIRST | LAST } ]]...)",
                "FIRST",
                "GROUP_ID()",
                "GROUPING(expr)",
                "GROUPING_ID(expr [, expr ]...)",
                "LAST",
                "MAX([ DISTINCT | ALL ] expr)[ OVER (analytic_clause) ]",
                "MEDIAN(expr) [ OVER (query_partition_clause) ] returns the middle value of values of expr, " +
                "once all values are sorted. Nulls are ignored.",
                "MIN([ DISTINCT | ALL ] expr)[ OVER (analytic_clause) ] returns minimum value of expr.",
                "PERCENTILE_CONT(expr) " +
                "WITHIN GROUP(ORDER BY expr [ DESC | ASC ])[ OVER (query_partition_clause) ]",
                "PERCENTILE_DISC(expr) " +
                "WITHIN GROUP(ORDER BY expr [ DESC | ASC ])[ OVER (query_partition_clause) ]",
                "PERCENT_RANK(expr [, expr ]...) WITHIN GROUP(ORDER BY" +
                "expr [ DESC | ASC ][NULLS { FIRST | LAST } ][, expr [ DESC | ASC ][NULLS { FIRST | LAST } ]]...)",
                "RANK(expr [, expr ]...) WITHIN GROUP(ORDER BY" +
                "expr [ DESC | ASC ][ NULLS { FIRST | LAST } ][, expr [ DESC | ASC ][ NULLS { FIRST | LAST } ]]...)",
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
                "A one-sample t-test",
                "A two-sample, paired t-test (also known as a crossed t-test)",
                "A t-test of two independent groups with the same variance (pooled variances)",
                "A t-test of two independent groups with unequal variance (unpooled variances)",
                "STATS_WSR_TEST(expr1, expr2[, { STATISTIC | ONE_SIDED_SIG | TWO_SIDED_SIG}])",
                "STDDEV([ DISTINCT | ALL ] expr)[ OVER (analytic_clause) ]",
                "STDDEV_POP(expr)[ OVER (analytic_clause) ]",
                "STDDEV_SAMP(expr)[ OVER (analytic_clause) ]",
                "SUM([ DISTINCT | ALL ] expr)[ OVER (analytic_clause)  returns the sum of values of expr.",
                "VAR_POP(expr) [ OVER (analytic_clause) ]",
                "VAR_SAMP(expr) [ OVER (analytic_clause) ]",
                "VARIANCE([ DISTINCT | ALL ] expr)[ OVER (analytic_clause) ]",
    };
       
    /**
     * Returns the bundle loaded in the static initializer, shared by every caller, rather than a
     * new instance. Calling this is one way to trigger class initialization, and with it the
     * bundle load.
     */
    public final static ArrayResourceBundle getInstance() 
    {
        return resources;
    }

    /**
     * Passes the key unchanged to the loaded bundle's getStringImpl. Callers are expected to pass
     * one of the constants above. For example, getString(MOD) passes 17, and index 17 of contents
     * is "MOD(value, divisor) Modulus".
     */
    public static String getString(int key) 
    {
        return resources.getStringImpl(key);
    }

    /**
     * Delegates to the loaded bundle's getCharImpl with the key unchanged, returning a primitive
     * char.
     */
    public static char getChar(int key) 
    {
        return resources.getCharImpl(key);
    }

    /**
     * Delegates to the loaded bundle's getIntegerImpl with the key unchanged, returning a boxed
     * Integer object.
     */
    public static Integer getInteger(int key) 
    {
        return resources.getIntegerImpl(key);
    }

    /**
     * This method is the only code in this class that reads the contents array. It returns the
     * same array reference on every call; no copy is made.
     */
    protected Object[] getContents() 
    {
        return contents;
    }

}
