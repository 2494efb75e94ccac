/*
 * Builds a catalogue of Oracle SQL function names and turns a parsed function name plus its
 * argument fragments into a Function node. The constructor runs three steps in order. First
 * initFields fills the public name fields and creates two sorted maps. Then loadFunctions fills
 * the single-value map and loadGroupingFunctions fills the grouping map, each entry a
 * FunctionDefinition whose text comes from OracleFunctionsArb by numeric index. Lookups read those
 * two maps, which hold shared state for the life of the instance, and createFunction consults the
 * grouping map to set each node's grouping flag.
 */
package oracle.javatools.db.ora;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import oracle.javatools.db.sql.Function;
import oracle.javatools.db.sql.FunctionDefinition;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.util.ModelUtil;

/**
 * Utility Class for verifying and getting information on 
 * built in Oracle Functions
 */
public class OracleFunctions
{        
    //map of all SingleValueFunctions
    private Map m_singleFuncs;
    //map of all GroupingFunctions
    private Map m_groupFuncs;
    
    
    /**
     * Each public name field holds text equal to its own name and stays null until initFields
     * runs. The fields are not final, so a caller can reassign one. The maps keep the keys stored
     * at load time, so reassigning a field does not change any lookup.
     */
    public String LEVEL;
    public String ROWID;
    public String ROWNUM;
    public String NULL;
    /**
     * Declaration order here differs from load order; NVL, for instance, is declared among the
     * numeric names but loaded in the miscellaneous block. Neither order affects lookup, because
     * the TreeMaps sort by key.
     */
    public String ABS;
    public String ACOS;
    public String ASIN;
    public String ATAN;
    public String ATAN2;
    public String BITAND;
    public String CEIL;
    public String COS;
    public String COSH;
    public String EXP;
    public String FLOOR;
    public String LN;
    public String LOG;
    public String MOD;
    public String NVL;
    public String POWER;
    public String ROUND;
    public String SIN;
    public String SINH;
    public String SQRT;
    public String TAN;
    public String TANH;
    public String TRUNC;
    public String WIDTH_BUCKET;
    public String VSIZE;
    public String NANVL;
    public String REMAINDER;
    public String SIGN;
    public String CHR;
    public String CONCAT;
    public String INITCAP;
    public String LOWER;
    public String LPAD;
    public String LTRIM;
    public String NCHR;
    public String NLS_INITCAP;
    public String NLS_LOWER;
    public String NLSSORT;
    public String NLS_UPPER;
    public String REGEXP_REPLACE;
    public String REGEXP_SUBSTR;
    public String REPLACE;
    public String RPAD;
    public String RTRIM;
    public String SOUNDEX;
    public String SUBSTR;
    public String SUBSTRB;
    public String SUBSTRC;
    public String SUBSTR2;
    public String SUBSTR4;
    public String TRANSLATE;
    public String TREAT;
    public String TRIM;
    public String UPPER;
    public String ASCII;
    public String INSTR;
    public String INSTRB;
    public String INSTRC;
    public String INSTR2;
    public String INSTR4;
    public String LENGTH;
    public String LENGTHB;
    public String LENGTHC;
    public String LENGTH2;
    public String LENGTH4;
    public String REGEXP_INSTR;
    public String ADD_MONTHS;
    public String CURRENT_DATE;
    public String CURRENT_TIMESTAMP;
    public String DBTIMEZONE;
    public String FROM_TZ;
    public String LAST_DAY;
    public String LOCALTIMESTAMP;
    public String MONTHS_BETWEEN;
    public String NEW_TIME;
    public String NEXT_DAY;
    public String NUMTODSINTERVAL;
    public String NUMTOYMINTERVAL;
    public String SESSIONTIMEZONE;
    public String SYSDATE;
    public String SYSTIMESTAMP;
    public String TZ_OFFSET;
    public String CARDINALITY;
    public String COLLECT;
    public String POWERMULTISET;
    public String POWERMULTISET_BY_CARDINALITY;
    public String SET;
    public String CLUSTER_ID;
    public String CLUSTER_PROBABILITY;
    public String CLUSTER_SET;
    public String FEATURE_ID;
    public String FEATURE_SET;
    public String FEATURE_VALUE;
    public String PREDICTION;
    public String PREDICTION_COST;
    public String PREDICTION_DETAILS;
    public String PREDICTION_PROBABILITY;
    public String PREDICTION_SET;
    /**
     * The fields from AVG through VARIANCE, FIRST and LAST included, are exactly the keys loaded
     * into the grouping map. They are the names for which isGroupingFunction answers true.
     */
    public String AVG;
    public String CORR;
    public String CORR_S;
    public String CORR_K;
    public String COUNT;
    public String COVAR_POP;
    public String COVAR_SAMP;
    public String CUME_DIST;
    public String DENSE_RANK;
    public String FIRST;
    public String GROUP_ID;
    public String GROUPING;
    public String GROUPING_ID;
    public String LAST;
    public String MAX;
    public String MEDIAN;
    public String MIN;
    public String PERCENTILE_CONT;
    public String PERCENTILE_DISC;
    public String PERCENT_RANK;
    public String RANK;
    public String REGR_SLOPE;
    public String REGR_INTERCEPT;
    public String REGR_COUNT;
    public String REGR_R2;
    public String REGR_AVGX;
    public String REGR_AVGY;
    public String REGR_SXX;
    public String REGR_SYY;
    public String REGR_SXY;
    public String STATS_BINOMIAL_TEST;
    public String STATS_CROSSTAB;
    public String STATS_F_TEST;
    public String STATS_KS_TEST;
    public String STATS_MODE;
    public String STATS_MW_TEST;
    public String STATS_ONE_WAY_ANOVA;
    public String STATS_T_TEST_ONE;
    public String STATS_T_TEST_PAIRED;
    public String STATS_T_TEST_INDEP;
    public String STATS_T_TEST_INDEPU;
    public String STATS_WSR_TEST;
    public String STDDEV;
    public String STDDEV_POP;
    public String STDDEV_SAMP;
    public String SUM;
    public String VAR_POP;
    public String VAR_SAMP;
    public String VARIANCE;
    public String ASCIISTR;
    public String BIN_TO_NUM;
    public String CAST;
    public String CHARTOROWID;
    public String COMPOSE;
    public String CONVERT;
    public String DECOMPOSE;
    public String HEXTORAW;
    public String RAWTOHEX;
    public String RAWTONHEX;
    public String ROWIDTOCHAR;
    public String ROWIDTONCHAR;
    public String SCN_TO_TIMESTAMP;
    public String TIMESTAMP_TO_SCN;
    public String TO_BINARY_DOUBLE;
    public String TO_BINARY_FLOAT;
    public String TO_CHAR;
    public String TO_CLOB;
    public String TO_DATE;
    public String TO_LOB;
    public String TO_MULTI_BYTE;
    public String TO_NCHAR;
    public String TO_NCLOB;
    public String TO_NUMBER;
    public String TO_DSINTERVAL;
    public String TO_SINGLE_BYTE;
    public String TO_TIMESTAMP;
    public String TO_TIMESTAMP_TZ;
    public String TO_YMINTERVAL;
    public String UNISTR;
    public String BFILENAME;
    public String COALESCE;
    public String CV;
    public String DECODE;
    public String DUMP;
    public String EMPTY_BLOB;
    public String EMPTY_CLOB;
    public String EXTRACT;
    public String GREATEST;
    public String ITERATION_NUMBER;
    public String LEAST;
    public String LNNVL;
    public String NLS_CHARSET_DECL_LEN;
    public String NLS_CHARSET_ID;
    public String NLS_CHARSET_NAME;
    public String NULLIF;
    public String NVL2;
    public String ORA_HASH;
    public String PRESENTNNV;
    public String PRESENTV;
    public String PREVIOUS;
    public String SYS_CONNECT_BY_PATH;
    public String SYS_CONTEXT;
    public String SYS_EXTRACT_UTC;
    public String SYS_GUID;
    public String SYS_TYPEID;
    public String UID;
    public String USER;
    public String USERENV;
    public String DEREF;
    public String MAKE_REF;
    public String REF;
    public String REFTOHEX;
    public String VALUE;
    /**
     * FIRST_VALUE through ROW_NUMBER are loaded into the single-value map, not the grouping map,
     * so createFunction builds them with a false grouping flag.
     */
    public String FIRST_VALUE;
    public String LAG;
    public String LAST_VALUE;
    public String LEAD;
    public String NTILE;
    public String RATIO_TO_REPORT;
    public String ROW_NUMBER;
    /**
     * The XML names from APPENDCHILDXML to XMLTRANSFORM all go into the single-value map. That
     * includes XMLAGG and SYS_XMLAGG, so neither is reported as grouping.
     */
    public String APPENDCHILDXML;
    public String DELETEXML;
    public String DEPTH;
    public String EXISTSNODE;
    public String EXTRACTVALUE;
    public String INSERTCHILDXML;
    public String INSERTXMLBEFORE;
    public String PATH;
    public String SYS_DBURIGEN;
    public String SYS_XMLAGG;
    public String SYS_XMLGEN;
    public String UPDATEXML;
    public String XMLAGG;
    public String XMLCDATA;
    public String XMLCOLATTVAL;
    public String XMLCOMMENT;
    public String XMLCONCAT;
    public String XMLELEMENT;
    public String XMLFOREST;
    public String XMLPARSE;
    public String XMLPI;
    public String XMLQUERY;
    public String XMLROOT;
    public String XMLSEQUENCE;
    public String XMLSERIALIZE;
    public String XMLTABLE;
    public String XMLTRANSFORM;
    
    /**
     * initialize the function name fields and the function maps
     */
    private void initFields( )
    {
        // Each field gets text identical to its own name, so a field and its map key are the same
        // string. createFunction compares against the literals "CAST", "CONCAT" and "TRANSLATE",
        // and those match the CAST, CONCAT and TRANSLATE entries only because of this.
        LEVEL = "LEVEL";
        ROWID = "ROWID";
        ROWNUM = "ROWNUM";
        NULL = "NULL";
        ABS = "ABS";
        ACOS = "ACOS";
        ASIN = "ASIN";
        ATAN = "ATAN";
        ATAN2 = "ATAN2";
        BITAND = "BITAND";
        CEIL = "CEIL";
        COS = "COS";
        COSH = "COSH";
        EXP = "EXP";
        FLOOR = "FLOOR";
        LN = "LN";
        LOG = "LOG";
        MOD = "MOD";
        NVL = "NVL";
        POWER = "POWER";
        ROUND = "ROUND";
        SIN = "SIN";
        SINH = "SINH";
        SQRT = "SQRT";
        TAN = "TAN";
        TANH = "TANH";
        TRUNC = "TRUNC";
        WIDTH_BUCKET = "WIDTH_BUCKET";
        VSIZE = "VSIZE";
        NANVL = "NANVL";
        REMAINDER = "REMAINDER";
        SIGN = "SIGN";
        CHR = "CHR";
        CONCAT = "CONCAT";
        INITCAP = "INITCAP";
        LOWER = "LOWER";
        LPAD = "LPAD";
        LTRIM = "LTRIM";
        NCHR = "NCHR";
        NLS_INITCAP = "NLS_INITCAP";
        NLS_LOWER = "NLS_LOWER";
        NLSSORT = "NLSSORT";
        NLS_UPPER = "NLS_UPPER";
        REGEXP_REPLACE = "REGEXP_REPLACE";
        REGEXP_SUBSTR = "REGEXP_SUBSTR";
        REPLACE = "REPLACE";
        RPAD = "RPAD";
        RTRIM = "RTRIM";
        SOUNDEX = "SOUNDEX";
        SUBSTR = "SUBSTR";
        SUBSTRB = "SUBSTRB";
        SUBSTRC = "SUBSTRC";
        SUBSTR2 = "SUBSTR2";
        SUBSTR4 = "SUBSTR4";
        TRANSLATE = "TRANSLATE";
        TREAT = "TREAT";
        TRIM = "TRIM";
        UPPER = "UPPER";
        ASCII = "ASCII";
        INSTR = "INSTR";
        INSTRB = "INSTRB";
        INSTRC = "INSTRC";
        INSTR2 = "INSTR2";
        INSTR4 = "INSTR4";
        LENGTH = "LENGTH";
        LENGTHB = "LENGTHB";
        LENGTHC = "LENGTHC";
        LENGTH2 = "LENGTH2";
        LENGTH4 = "LENGTH4";
        REGEXP_INSTR = "REGEXP_INSTR";
        ADD_MONTHS = "ADD_MONTHS";
        CURRENT_DATE = "CURRENT_DATE";
        CURRENT_TIMESTAMP = "CURRENT_TIMESTAMP";
        DBTIMEZONE = "DBTIMEZONE";
        FROM_TZ = "FROM_TZ";
        LAST_DAY = "LAST_DAY";
        LOCALTIMESTAMP = "LOCALTIMESTAMP";
        MONTHS_BETWEEN = "MONTHS_BETWEEN";
        NEW_TIME = "NEW_TIME";
        NEXT_DAY = "NEXT_DAY";
        NUMTODSINTERVAL = "NUMTODSINTERVAL";
        NUMTOYMINTERVAL = "NUMTOYMINTERVAL";
        SESSIONTIMEZONE = "SESSIONTIMEZONE";
        SYSDATE = "SYSDATE";
        SYSTIMESTAMP = "SYSTIMESTAMP";
        TZ_OFFSET = "TZ_OFFSET";
        CARDINALITY = "CARDINALITY";
        COLLECT = "COLLECT";
        POWERMULTISET = "POWERMULTISET";
        POWERMULTISET_BY_CARDINALITY = "POWERMULTISET_BY_CARDINALITY";
        SET = "SET";
        CLUSTER_ID = "CLUSTER_ID";
        CLUSTER_PROBABILITY = "CLUSTER_PROBABILITY";
        CLUSTER_SET = "CLUSTER_SET";
        FEATURE_ID = "FEATURE_ID";
        FEATURE_SET = "FEATURE_SET";
        FEATURE_VALUE = "FEATURE_VALUE";
        PREDICTION = "PREDICTION";
        PREDICTION_COST = "PREDICTION_COST";
        PREDICTION_DETAILS = "PREDICTION_DETAILS";
        PREDICTION_PROBABILITY = "PREDICTION_PROBABILITY";
        PREDICTION_SET = "PREDICTION_SET";
        AVG = "AVG";
        CORR = "CORR";
        CORR_S = "CORR_S";
        CORR_K = "CORR_K";
        COUNT = "COUNT";
        COVAR_POP = "COVAR_POP";
        COVAR_SAMP = "COVAR_SAMP";
        CUME_DIST = "CUME_DIST";
        DENSE_RANK = "DENSE_RANK";
        FIRST = "FIRST";
        GROUP_ID = "GROUP_ID";
        GROUPING = "GROUPING";
        GROUPING_ID = "GROUPING_ID";
        LAST = "LAST";
        MAX = "MAX";
        MEDIAN = "MEDIAN";
        MIN = "MIN";
        PERCENTILE_CONT = "PERCENTILE_CONT";
        PERCENTILE_DISC = "PERCENTILE_DISC";
        PERCENT_RANK = "PERCENT_RANK";
        RANK = "RANK";
        REGR_SLOPE = "REGR_SLOPE";
        REGR_INTERCEPT = "REGR_INTERCEPT";
        REGR_COUNT = "REGR_COUNT";
        REGR_R2 = "REGR_R2";
        REGR_AVGX = "REGR_AVGX";
        REGR_AVGY = "REGR_AVGY";
        REGR_SXX = "REGR_SXX";
        REGR_SYY = "REGR_SYY";
        REGR_SXY = "REGR_SXY";
        STATS_BINOMIAL_TEST = "STATS_BINOMIAL_TEST";
        STATS_CROSSTAB = "STATS_CROSSTAB";
        STATS_F_TEST = "STATS_F_TEST";
        STATS_KS_TEST = "STATS_KS_TEST";
        STATS_MODE = "STATS_MODE";
        STATS_MW_TEST = "STATS_MW_TEST";
        STATS_ONE_WAY_ANOVA = "STATS_ONE_WAY_ANOVA";
        STATS_T_TEST_ONE = "STATS_T_TEST_ONE";
        STATS_T_TEST_PAIRED = "STATS_T_TEST_PAIRED";
        STATS_T_TEST_INDEP = "STATS_T_TEST_INDEP";
        STATS_T_TEST_INDEPU = "STATS_T_TEST_INDEPU";
        STATS_WSR_TEST = "STATS_WSR_TEST";
        STDDEV = "STDDEV";
        STDDEV_POP = "STDDEV_POP";
        STDDEV_SAMP = "STDDEV_SAMP";
        SUM = "SUM";
        VAR_POP = "VAR_POP";
        VAR_SAMP = "VAR_SAMP";
        VARIANCE = "VARIANCE";
        ASCIISTR = "ASCIISTR";
        BIN_TO_NUM = "BIN_TO_NUM";
        CAST = "CAST";
        CHARTOROWID = "CHARTOROWID";
        COMPOSE = "COMPOSE";
        CONVERT = "CONVERT";
        DECOMPOSE = "DECOMPOSE";
        HEXTORAW = "HEXTORAW";
        RAWTOHEX = "RAWTOHEX";
        RAWTONHEX = "RAWTONHEX";
        ROWIDTOCHAR = "ROWIDTOCHAR";
        ROWIDTONCHAR = "ROWIDTONCHAR";
        SCN_TO_TIMESTAMP = "SCN_TO_TIMESTAMP";
        TIMESTAMP_TO_SCN = "TIMESTAMP_TO_SCN";
        TO_BINARY_DOUBLE = "TO_BINARY_DOUBLE";
        TO_BINARY_FLOAT = "TO_BINARY_FLOAT";
        TO_CHAR = "TO_CHAR";
        TO_CLOB = "TO_CLOB";
        TO_DATE = "TO_DATE";
        TO_LOB = "TO_LOB";
        TO_MULTI_BYTE = "TO_MULTI_BYTE";
        TO_NCHAR = "TO_NCHAR";
        TO_NCLOB = "TO_NCLOB";
        TO_NUMBER = "TO_NUMBER";
        TO_DSINTERVAL = "TO_DSINTERVAL";
        TO_SINGLE_BYTE = "TO_SINGLE_BYTE";
        TO_TIMESTAMP = "TO_TIMESTAMP";
        TO_TIMESTAMP_TZ = "TO_TIMESTAMP_TZ";
        TO_YMINTERVAL = "TO_YMINTERVAL";
        UNISTR = "UNISTR";
        BFILENAME = "BFILENAME";
        COALESCE = "COALESCE";
        CV = "CV";
        DECODE = "DECODE";
        DUMP = "DUMP";
        EMPTY_BLOB = "EMPTY_BLOB";
        EMPTY_CLOB = "EMPTY_CLOB";
        EXTRACT = "EXTRACT";
        GREATEST = "GREATEST";
        ITERATION_NUMBER = "ITERATION_NUMBER";
        LEAST = "LEAST";
        LNNVL = "LNNVL";
        NLS_CHARSET_DECL_LEN = "NLS_CHARSET_DECL_LEN";
        NLS_CHARSET_ID = "NLS_CHARSET_ID";
        NLS_CHARSET_NAME = "NLS_CHARSET_NAME";
        NULLIF = "NULLIF";
        NVL2 = "NVL2";
        ORA_HASH = "ORA_HASH";
        PRESENTNNV = "PRESENTNNV";
        PRESENTV = "PRESENTV";
        PREVIOUS = "PREVIOUS";
        SYS_CONNECT_BY_PATH = "SYS_CONNECT_BY_PATH";
        SYS_CONTEXT = "SYS_CONTEXT";
        SYS_EXTRACT_UTC = "SYS_EXTRACT_UTC";
        SYS_GUID = "SYS_GUID";
        SYS_TYPEID = "SYS_TYPEID";
        UID = "UID";
        USER = "USER";
        USERENV = "USERENV";
        DEREF = "DEREF";
        MAKE_REF = "MAKE_REF";
        REF = "REF";
        REFTOHEX = "REFTOHEX";
        VALUE = "VALUE";
        FIRST_VALUE = "FIRST_VALUE";
        LAG = "LAG";
        LAST_VALUE = "LAST_VALUE";
        LEAD = "LEAD";
        NTILE = "NTILE";
        RATIO_TO_REPORT = "RATIO_TO_REPORT";
        ROW_NUMBER = "ROW_NUMBER";
        APPENDCHILDXML = "APPENDCHILDXML";
        DELETEXML = "DELETEXML";
        DEPTH = "DEPTH";
        EXISTSNODE = "EXISTSNODE";
        EXTRACTVALUE = "EXTRACTVALUE";
        INSERTCHILDXML = "INSERTCHILDXML";
        INSERTXMLBEFORE = "INSERTXMLBEFORE";
        PATH = "PATH";
        SYS_DBURIGEN = "SYS_DBURIGEN";
        SYS_XMLAGG = "SYS_XMLAGG";
        SYS_XMLGEN = "SYS_XMLGEN";
        UPDATEXML = "UPDATEXML";
        XMLAGG = "XMLAGG";
        XMLCDATA = "XMLCDATA";
        XMLCOLATTVAL = "XMLCOLATTVAL";
        XMLCOMMENT = "XMLCOMMENT";
        XMLCONCAT = "XMLCONCAT";
        XMLELEMENT = "XMLELEMENT";
        XMLFOREST = "XMLFOREST";
        XMLPARSE = "XMLPARSE";
        XMLPI = "XMLPI";
        XMLQUERY = "XMLQUERY";
        XMLROOT = "XMLROOT";
        XMLSEQUENCE = "XMLSEQUENCE";
        XMLSERIALIZE = "XMLSERIALIZE";
        XMLTABLE = "XMLTABLE";
        XMLTRANSFORM = "XMLTRANSFORM";
        
        // Both maps are TreeMaps with String keys, so keys are ordered by String.compareTo, which
        // is case-sensitive, and values() iterates alphabetically. A null key passed to put, get
        // or containsKey throws NullPointerException. The maps are created here rather than in the
        // load methods, which is why initFields must run before them.
        m_singleFuncs = new TreeMap < String,FunctionDefinition >( );
        m_groupFuncs = new TreeMap < String,FunctionDefinition > ( );
    }
    
    /**
     * Constructor
     */
    OracleFunctions( )
    {
        // initFields must come first. The load methods use the name fields as keys and write into
        // the maps it creates. If the order were swapped, m_singleFuncs would still be null and
        // the first put would throw NullPointerException.
        initFields( );
        // The two maps are filled independently. getFunction checks the single-value map first, so
        // a name put into both maps would resolve to its single-value definition whatever the load
        // order.
        loadFunctions( );
        loadGroupingFunctions( );
    }

    /**
     * Create A Function of a certain type
     * @param func name of the function
     * @param args parameters of the function
     * @return new Function instance or null
     * @throws SQLQueryException when CAST is not given exactly two args
     * @see FunctionDefinition
     */
    public Function createFunction( String func , SQLFragment[] args ) 
        throws SQLQueryException
    {
        // Delegates with a null source. On this path CONCAT is never turned into the || form and
        // always takes the generic branch.
        return createFunction(func, args, null);
    }
    
    /**
     * Create A Function of a certain type
     * @param func name of the function
     * @param args parameters of the function
     * @param source operator text the function was parsed from, or null
     * @return new Function instance or null
     * @throws SQLQueryException when CAST is not given exactly two args
     * @see FunctionDefinition
     */
    public Function createFunction( String func , SQLFragment[] args, 
            String source) 
        throws SQLQueryException
    {
        // A name rejected by ModelUtil.hasLength yields null rather than an exception, and args is
        // not looked at in that case.
        if( ModelUtil.hasLength( func ) )
        {
            // The special cases compare with equals, which is case-sensitive, so "cast" skips this
            // branch. Because the grouping map is also case-sensitive, such a name reaches the
            // generic path with a false grouping flag.
            if( func.equals( "CAST" ) )
            {
                // CAST needs exactly an expression and a target type. Any other count, for example
                // one or three fragments, throws SQLQueryException with a usage message. A null
                // args array throws NullPointerException here instead.
                if( args.length != 2 )
                    throw new SQLQueryException(
                        "usage: CAST( expr, type )" );

                // A subquery used as the cast expression is wrapped in a MULTISET function node.
                // The write goes into the caller's own array, so after the call args[0] is the
                // MULTISET node, not the SQLQuery. Example: CAST(subquery, T) becomes a CAST node
                // whose arguments are MULTISET(subquery) and T.
                if( args[0] instanceof SQLQuery )
                {
                    args[0] = new Function( "MULTISET",
                        new SQLFragment[]  { args[0] } );
                }
                
                // CAST is built with the text " AS " as its third constructor argument instead of
                // a grouping flag. It returns before the generic path, so it is never marked as
                // grouping.
                return new Function( func, args , " AS " );

            }else if( func.equals( "CONCAT" ) ){
                
                // The node is named "||" instead of CONCAT only when the caller says the call was
                // parsed from the || operator; the arguments pass through unchanged. With any
                // other source, including null, control leaves this block and the generic path
                // builds a node named CONCAT.
                if(source != null && source.equals("||")){
                    return new Function(source, args);
                }

            } else if( func.equals( "TRANSLATE" ) && args.length == 2 ) {
            
                // TRANSLATE with exactly two arguments is built with the " USING " text. With one
                // or three arguments it falls to the generic path like any other name.
                return new Function( func , args, " USING " );
            }
            
            // The generic path does not check the name against the definitions, so an unknown name
            // such as "MY_FN" still produces a Function. The flag is true only for keys of the
            // grouping map: "SUM" gives true, while "ABS" and "LAG" give false.
            return new Function( func , args , isGroupingFunction( func ) );
        }
        // Null here means no usable name was given, not that the name is unknown.
        return null;
    }
    
    /**
     * Load the FunctionDefinitions of all the SingleValueFunctions
     */
    private void loadFunctions( )
    {
        // Each entry keys the map by the function name and stores a FunctionDefinition holding
        // that name, one or two integer counts, and text fetched from OracleFunctionsArb by index.
        // LEVEL, ROWID, ROWNUM and NULL are registered with a count of 0 like real functions, so
        // getFunction resolves them too. The indices do not follow put order (3, 0, 1, 2 here), so
        // when adding or moving an entry keep its index, not its position.
        m_singleFuncs.put(LEVEL , new FunctionDefinition( LEVEL , 0 , 
            OracleFunctionsArb.getString( 3 ) ) );
        m_singleFuncs.put(ROWID , new FunctionDefinition( ROWID , 0 , 
            OracleFunctionsArb.getString( 0 ) ) );
        m_singleFuncs.put(ROWNUM , new FunctionDefinition( ROWNUM , 0 , 
            OracleFunctionsArb.getString( 1 ) ) );
        m_singleFuncs.put(NULL , new FunctionDefinition( NULL , 0 , 
            OracleFunctionsArb.getString( 2 ) ) );
        // Most entries use the constructor with a single count. ROUND, TRUNC and others pass two
        // counts before the text, and the key is still only the name.
        m_singleFuncs.put(ABS , new FunctionDefinition( ABS , 1 , 
            OracleFunctionsArb.getString( 4 ) ) );
        m_singleFuncs.put(ACOS , new FunctionDefinition( ACOS , 1 , 
            OracleFunctionsArb.getString( 5 ) ) );
        m_singleFuncs.put(ASIN , new FunctionDefinition( ASIN , 1 , 
            OracleFunctionsArb.getString( 6 ) ) );
        m_singleFuncs.put(ATAN , new FunctionDefinition( ATAN , 1 , 
            OracleFunctionsArb.getString( 7 ) ) );
        // ATAN2, BITAND, LOG, MOD, NANVL, POWER and REMAINDER are the numeric entries with a
        // single count of 2. The rest of this block use 1, apart from ROUND, TRUNC and
        // WIDTH_BUCKET.
        m_singleFuncs.put(ATAN2 , new FunctionDefinition( ATAN2 , 2 , 
            OracleFunctionsArb.getString( 8 ) ) );
        m_singleFuncs.put(BITAND , new FunctionDefinition( BITAND , 2 , 
            OracleFunctionsArb.getString( 9 ) ) );
        m_singleFuncs.put(CEIL , new FunctionDefinition( CEIL , 1 , 
            OracleFunctionsArb.getString( 10 ) ) );
        m_singleFuncs.put(COS , new FunctionDefinition( COS , 1 , 
            OracleFunctionsArb.getString( 11 ) ) );
        m_singleFuncs.put(COSH , new FunctionDefinition( COSH , 1 , 
            OracleFunctionsArb.getString( 12 ) ) );
        m_singleFuncs.put(EXP , new FunctionDefinition( EXP , 1 , 
            OracleFunctionsArb.getString( 13 ) ) );
        m_singleFuncs.put(FLOOR , new FunctionDefinition( FLOOR , 1 , 
            OracleFunctionsArb.getString( 14 ) ) );
        m_singleFuncs.put(LN , new FunctionDefinition( LN , 1 , 
            OracleFunctionsArb.getString( 15 ) ) );
        m_singleFuncs.put(LOG , new FunctionDefinition( LOG , 2 , 
            OracleFunctionsArb.getString( 16 ) ) );
        m_singleFuncs.put(MOD , new FunctionDefinition( MOD , 2 , 
            OracleFunctionsArb.getString( 17 ) ) );
        m_singleFuncs.put(NANVL , new FunctionDefinition( NANVL , 2 , 
            OracleFunctionsArb.getString( 18 ) ) );
        m_singleFuncs.put(POWER , new FunctionDefinition( POWER , 2 , 
            OracleFunctionsArb.getString( 19 ) ) );
        m_singleFuncs.put(REMAINDER , new FunctionDefinition( REMAINDER , 2 , 
            OracleFunctionsArb.getString( 20 ) ) );
        m_singleFuncs.put(ROUND , new FunctionDefinition( ROUND , 1 , 2 ,
            OracleFunctionsArb.getString( 21 ) )  );
        m_singleFuncs.put(SIGN , new FunctionDefinition( SIGN , 1 , 
            OracleFunctionsArb.getString( 22 ) ) );
        m_singleFuncs.put(SIN , new FunctionDefinition( SIN , 1 , 
            OracleFunctionsArb.getString( 23 ) ) );
        m_singleFuncs.put(SINH , new FunctionDefinition( SINH , 1 , 
            OracleFunctionsArb.getString( 24 ) ) );
        m_singleFuncs.put(SQRT , new FunctionDefinition( SQRT , 1 , 
            OracleFunctionsArb.getString( 25 ) ) );
        m_singleFuncs.put(TAN , new FunctionDefinition( TAN , 1 , 
            OracleFunctionsArb.getString( 26 ) ) );
        m_singleFuncs.put(TANH , new FunctionDefinition( TANH , 1 , 
            OracleFunctionsArb.getString( 27 ) ) );
        // TRUNC, like ROUND, takes the two-count form with 1 and 2. Since the key is just the
        // name, only one TRUNC definition can exist in the map.
        m_singleFuncs.put(TRUNC , new FunctionDefinition( TRUNC , 1 , 2,
            OracleFunctionsArb.getString( 28 ) )  );
        // WIDTH_BUCKET is the only numeric entry with a count of 4.
        m_singleFuncs.put(WIDTH_BUCKET , new FunctionDefinition( WIDTH_BUCKET , 4 , 
            OracleFunctionsArb.getString( 29 ) ) );
            
        //character functions returning character values
        m_singleFuncs.put(CHR , new FunctionDefinition( CHR , 1 , 
            OracleFunctionsArb.getString( 30 ) ) );
        // CONCAT is registered with count 2. createFunction may name the node it builds "||", but
        // the definition is still found only under CONCAT.
        m_singleFuncs.put(CONCAT , new FunctionDefinition( CONCAT , 2 , 
            OracleFunctionsArb.getString( 31 ) ) );
        m_singleFuncs.put(INITCAP , new FunctionDefinition( INITCAP , 1 , 
            OracleFunctionsArb.getString( 32 ) ) );
        m_singleFuncs.put(LOWER , new FunctionDefinition( LOWER , 1 , 
            OracleFunctionsArb.getString( 33 ) ) );
        m_singleFuncs.put(LPAD , new FunctionDefinition( LPAD , 2 , 3,
            OracleFunctionsArb.getString( 34 ) )  );            
        // LTRIM takes index 36 and NCHR, put next, takes 35, so the indices run out of order here.
        // Keep each name paired with its index when reordering lines.
        m_singleFuncs.put(LTRIM , new FunctionDefinition( LTRIM , 1 , 2,
            OracleFunctionsArb.getString( 36 ) )  );            
        m_singleFuncs.put(NCHR , new FunctionDefinition( NCHR , 1 , 
            OracleFunctionsArb.getString( 35 ) ) );            
        m_singleFuncs.put(NLS_INITCAP , new FunctionDefinition( NLS_INITCAP , 1 , 2,
            OracleFunctionsArb.getString( 37 ) )  );            
        m_singleFuncs.put(NLS_LOWER , new FunctionDefinition( NLS_LOWER , 1 , 2,
            OracleFunctionsArb.getString( 38 ) )  );            
        m_singleFuncs.put(NLSSORT , new FunctionDefinition( NLSSORT , 1 , 2,
            OracleFunctionsArb.getString( 39 ) )  );            
        m_singleFuncs.put(NLS_UPPER , new FunctionDefinition( NLS_UPPER , 1 , 2,
            OracleFunctionsArb.getString( 40 ) )  );            
        // REGEXP_REPLACE, with counts 2 and 6, shares the highest second count in this map only
        // with REGEXP_INSTR below.
        m_singleFuncs.put(REGEXP_REPLACE , new FunctionDefinition( REGEXP_REPLACE , 2 , 6, 
            OracleFunctionsArb.getString( 41 ) ) );            
        m_singleFuncs.put(REGEXP_SUBSTR , new FunctionDefinition( REGEXP_SUBSTR , 2 , 5, 
            OracleFunctionsArb.getString( 42 ) ) );            
        m_singleFuncs.put(REPLACE , new FunctionDefinition( REPLACE , 2 , 3,
            OracleFunctionsArb.getString( 43 ) )  );            
        m_singleFuncs.put(RPAD , new FunctionDefinition( RPAD , 2 , 3,
            OracleFunctionsArb.getString( 44 ) )  );            
        m_singleFuncs.put(RTRIM , new FunctionDefinition( RTRIM , 1 , 2,
            OracleFunctionsArb.getString( 45 ) )  );            
        m_singleFuncs.put(SOUNDEX , new FunctionDefinition( SOUNDEX , 1 , 
            OracleFunctionsArb.getString( 46 ) ) );            
        // The five SUBSTR variants share counts 2 and 3 and take consecutive indices 47 to 51. The
        // five INSTR variants below do the same with counts 2 and 4 and indices 57 to 61.
        m_singleFuncs.put(SUBSTR , new FunctionDefinition( SUBSTR , 2 , 3,
            OracleFunctionsArb.getString( 47 ) )  );            
        m_singleFuncs.put(SUBSTRB , new FunctionDefinition( SUBSTRB , 2 , 3,
            OracleFunctionsArb.getString( 48 ) )  );            
        m_singleFuncs.put(SUBSTRC , new FunctionDefinition( SUBSTRC , 2 , 3,
            OracleFunctionsArb.getString( 49 ) )  );            
        m_singleFuncs.put(SUBSTR2 , new FunctionDefinition( SUBSTR2 , 2 , 3,
            OracleFunctionsArb.getString( 50 ) )  );            
        m_singleFuncs.put(SUBSTR4 , new FunctionDefinition( SUBSTR4 , 2 , 3,
            OracleFunctionsArb.getString( 51 ) )  );            
        // TRANSLATE is registered with counts 1 and 3. createFunction treats the two-argument call
        // on its own with " USING ", and other counts go through the generic path.
        m_singleFuncs.put(TRANSLATE , new FunctionDefinition( TRANSLATE , 1 , 3,
            OracleFunctionsArb.getString( 52 ) )  );            
        m_singleFuncs.put(TREAT , new FunctionDefinition( TREAT , 2 , 3,
            OracleFunctionsArb.getString( 53 ) )  );            
        m_singleFuncs.put(TRIM , new FunctionDefinition( TRIM , 1 , 2,
            OracleFunctionsArb.getString( 54 ) ) );            
        m_singleFuncs.put(UPPER , new FunctionDefinition( UPPER , 1 , 
            OracleFunctionsArb.getString( 55 ) ) );            
            
        //character functions returning number values
        m_singleFuncs.put(ASCII , new FunctionDefinition( ASCII , 1 , 
            OracleFunctionsArb.getString( 56 ) ) );            
        m_singleFuncs.put(INSTR , new FunctionDefinition( INSTR , 2 , 4,
            OracleFunctionsArb.getString( 57 ) )  );            
        m_singleFuncs.put(INSTRB , new FunctionDefinition( INSTRB , 2 , 4,
            OracleFunctionsArb.getString( 58 ) )  );            
        m_singleFuncs.put(INSTRC , new FunctionDefinition( INSTRC , 2 , 4,
            OracleFunctionsArb.getString( 59 ) )  );            
        m_singleFuncs.put(INSTR2 , new FunctionDefinition( INSTR2 , 2 , 4,
            OracleFunctionsArb.getString( 60 ) )  );            
        m_singleFuncs.put(INSTR4 , new FunctionDefinition( INSTR4 , 2 , 4,
            OracleFunctionsArb.getString( 61 ) )  );            
        // The LENGTH variants each take a single count of 1 and consecutive indices 62 to 66.
        m_singleFuncs.put(LENGTH , new FunctionDefinition( LENGTH , 1 , 
            OracleFunctionsArb.getString( 62 ) ) );            
        m_singleFuncs.put(LENGTHB , new FunctionDefinition( LENGTHB , 1 , 
            OracleFunctionsArb.getString( 63 ) ) );            
        m_singleFuncs.put(LENGTHC , new FunctionDefinition( LENGTHC , 1 , 
            OracleFunctionsArb.getString( 64 ) ) );            
        m_singleFuncs.put(LENGTH2 , new FunctionDefinition( LENGTH2 , 1 , 
            OracleFunctionsArb.getString( 65 ) ) );            
        m_singleFuncs.put(LENGTH4 , new FunctionDefinition( LENGTH4 , 1 , 
            OracleFunctionsArb.getString( 66 ) ) );            
        m_singleFuncs.put(REGEXP_INSTR , new FunctionDefinition( REGEXP_INSTR , 2 , 6,
            OracleFunctionsArb.getString( 67 ) )  );            

        
        //date functions
        m_singleFuncs.put(ADD_MONTHS , new FunctionDefinition( ADD_MONTHS , 2 , 
            OracleFunctionsArb.getString( 68 ) ) );            
        m_singleFuncs.put(CURRENT_DATE , new FunctionDefinition( CURRENT_DATE , 0 , 
            OracleFunctionsArb.getString( 69 ) ) );            
        // CURRENT_TIMESTAMP and LOCALTIMESTAMP use counts 0 and 1. CURRENT_DATE, DBTIMEZONE,
        // SESSIONTIMEZONE, SYSDATE and SYSTIMESTAMP use a single 0.
        m_singleFuncs.put(CURRENT_TIMESTAMP , new FunctionDefinition( CURRENT_TIMESTAMP , 0 , 1,
            OracleFunctionsArb.getString( 70 ) )  );            
        m_singleFuncs.put(DBTIMEZONE , new FunctionDefinition( DBTIMEZONE , 0 ,
            OracleFunctionsArb.getString( 71 ) ) );            
        m_singleFuncs.put(FROM_TZ , new FunctionDefinition( FROM_TZ , 2 ,
            OracleFunctionsArb.getString( 72 ) ) );            
        m_singleFuncs.put(LAST_DAY , new FunctionDefinition( LAST_DAY , 1 , 
            OracleFunctionsArb.getString( 73 ) ) );            
        m_singleFuncs.put(LOCALTIMESTAMP , new FunctionDefinition( LOCALTIMESTAMP , 0 , 1,
            OracleFunctionsArb.getString( 74 ) )  );            
        m_singleFuncs.put(MONTHS_BETWEEN , new FunctionDefinition( MONTHS_BETWEEN , 2 ,
            OracleFunctionsArb.getString( 75 ) ) );            
        // NEW_TIME is the only date entry with a count of 3.
        m_singleFuncs.put(NEW_TIME , new FunctionDefinition( NEW_TIME , 3 ,
            OracleFunctionsArb.getString( 76 ) ) );            
        m_singleFuncs.put(NEXT_DAY , new FunctionDefinition( NEXT_DAY , 2 , 
            OracleFunctionsArb.getString( 77 ) ) );            
        m_singleFuncs.put(SESSIONTIMEZONE , new FunctionDefinition( SESSIONTIMEZONE , 0 ,
            OracleFunctionsArb.getString( 78 ) ) );            
        // SYS_EXTRACT_UTC is loaded in the date block though its field is declared with the
        // miscellaneous names. Where it sits in the file has no effect, since only the key
        // matters.
        m_singleFuncs.put(SYS_EXTRACT_UTC , new FunctionDefinition( SYS_EXTRACT_UTC , 1 ,
            OracleFunctionsArb.getString( 79 ) ) );            
        m_singleFuncs.put(SYSDATE , new FunctionDefinition( SYSDATE , 0 ,
            OracleFunctionsArb.getString( 80 ) ) );            
        m_singleFuncs.put(SYSTIMESTAMP , new FunctionDefinition( SYSTIMESTAMP , 0 ,
            OracleFunctionsArb.getString( 81 ) ) );            
        m_singleFuncs.put(TZ_OFFSET , new FunctionDefinition( TZ_OFFSET , 1 ,
            OracleFunctionsArb.getString( 82 ) ) );            

            
        //conversion functions
        m_singleFuncs.put(ASCIISTR , new FunctionDefinition( ASCIISTR , 1 , 
            OracleFunctionsArb.getString( 83 ) ) );
        m_singleFuncs.put(BIN_TO_NUM , new FunctionDefinition( BIN_TO_NUM , 1 , 
            OracleFunctionsArb.getString( 84 ) ) );
        // CAST has a count of 1 here. createFunction checks CAST's arguments itself, requires
        // exactly two, and does not read this entry.
        m_singleFuncs.put(CAST , new FunctionDefinition( CAST , 1 , 
            OracleFunctionsArb.getString( 85 ) ) );
        m_singleFuncs.put(CHARTOROWID , new FunctionDefinition( CHARTOROWID , 1 , 
            OracleFunctionsArb.getString( 86 ) ) );
        m_singleFuncs.put(COMPOSE , new FunctionDefinition( COMPOSE , 1 , 
            OracleFunctionsArb.getString( 87 ) ) );
        // CONVERT is the only conversion entry with counts 2 and 3. TO_BINARY_DOUBLE, TO_CHAR,
        // TO_DATE and similar use 1 and 3.
        m_singleFuncs.put(CONVERT , new FunctionDefinition( CONVERT , 2 , 3,
            OracleFunctionsArb.getString( 88 ) )  );
        m_singleFuncs.put(DECOMPOSE , new FunctionDefinition( DECOMPOSE , 1 , 
            OracleFunctionsArb.getString( 89 ) ) );
        m_singleFuncs.put(HEXTORAW , new FunctionDefinition( HEXTORAW , 1 , 
            OracleFunctionsArb.getString( 90 ) ) );
        // NUMTODSINTERVAL and NUMTOYMINTERVAL are loaded with the conversion names, though their
        // fields are declared among the date names.
        m_singleFuncs.put(NUMTODSINTERVAL , new FunctionDefinition( NUMTODSINTERVAL , 2 ,
            OracleFunctionsArb.getString( 91 ) ) );
        m_singleFuncs.put(NUMTOYMINTERVAL , new FunctionDefinition( NUMTOYMINTERVAL , 2 , 
            OracleFunctionsArb.getString( 92 ) ) );
        m_singleFuncs.put(RAWTOHEX , new FunctionDefinition( RAWTOHEX , 1 , 
            OracleFunctionsArb.getString( 93 ) ) );
        m_singleFuncs.put(RAWTONHEX , new FunctionDefinition( RAWTONHEX , 1 , 
            OracleFunctionsArb.getString( 94 ) ) );
        m_singleFuncs.put(ROWIDTOCHAR , new FunctionDefinition( ROWIDTOCHAR , 1 , 
            OracleFunctionsArb.getString( 95 ) ) );
        m_singleFuncs.put(ROWIDTONCHAR , new FunctionDefinition( ROWIDTONCHAR , 1 , 
            OracleFunctionsArb.getString( 96 ) ) );
        m_singleFuncs.put(SCN_TO_TIMESTAMP , new FunctionDefinition( SCN_TO_TIMESTAMP , 1 , 
            OracleFunctionsArb.getString( 97 ) ) );
        m_singleFuncs.put(TIMESTAMP_TO_SCN , new FunctionDefinition( TIMESTAMP_TO_SCN , 1 , 
            OracleFunctionsArb.getString( 98 ) ) );
        m_singleFuncs.put(TO_BINARY_DOUBLE , new FunctionDefinition( TO_BINARY_DOUBLE , 1 , 3,
            OracleFunctionsArb.getString( 99 ) )  );
        m_singleFuncs.put(TO_BINARY_FLOAT , new FunctionDefinition( TO_BINARY_FLOAT , 1 , 3,
            OracleFunctionsArb.getString( 100 ) )  );
        m_singleFuncs.put(TO_CHAR , new FunctionDefinition( TO_CHAR , 1 , 3,
            OracleFunctionsArb.getString( 101 ) )  );
        m_singleFuncs.put(TO_CLOB , new FunctionDefinition( TO_CLOB , 1 , 
            OracleFunctionsArb.getString( 102 ) )  );
        m_singleFuncs.put(TO_DATE , new FunctionDefinition( TO_DATE , 1 , 3,
            OracleFunctionsArb.getString( 103 ) )  );
        // TO_DSINTERVAL takes index 109 while the entries around it take 103 and 104. TO_NUMBER
        // below takes 108 and TO_SINGLE_BYTE 110, so the index follows the name, not the line
        // order.
        m_singleFuncs.put(TO_DSINTERVAL , new FunctionDefinition( TO_DSINTERVAL , 1 , 2,
            OracleFunctionsArb.getString( 109 ) )  );
        m_singleFuncs.put(TO_LOB , new FunctionDefinition( TO_LOB , 1 , 
            OracleFunctionsArb.getString( 104 ) ) );
        m_singleFuncs.put(TO_MULTI_BYTE , new FunctionDefinition( TO_MULTI_BYTE , 1 , 
            OracleFunctionsArb.getString( 105 ) ) );
        m_singleFuncs.put(TO_NCHAR , new FunctionDefinition( TO_NCHAR , 1 , 3,
            OracleFunctionsArb.getString( 106 ) )  );
        m_singleFuncs.put(TO_NCLOB , new FunctionDefinition( TO_NCLOB , 1 , 
            OracleFunctionsArb.getString( 107 ) ) );
        m_singleFuncs.put(TO_NUMBER , new FunctionDefinition( TO_NUMBER , 1 , 3, 
            OracleFunctionsArb.getString( 108 ) )  );
        m_singleFuncs.put(TO_SINGLE_BYTE , new FunctionDefinition( TO_SINGLE_BYTE , 1 , 
            OracleFunctionsArb.getString( 110 ) ) );
        m_singleFuncs.put(TO_TIMESTAMP , new FunctionDefinition( TO_TIMESTAMP , 1 , 3,
            OracleFunctionsArb.getString( 111 ) )  );
        m_singleFuncs.put(TO_TIMESTAMP_TZ , new FunctionDefinition( TO_TIMESTAMP_TZ , 1 , 3,
            OracleFunctionsArb.getString( 112 ) )  );
        m_singleFuncs.put(TO_YMINTERVAL , new FunctionDefinition( TO_YMINTERVAL , 1 ,
            OracleFunctionsArb.getString( 113 ) ) );
        m_singleFuncs.put(UNISTR , new FunctionDefinition( UNISTR , 1 ,
            OracleFunctionsArb.getString( 114 ) ) );
        
        
        //LOB functions
        m_singleFuncs.put(BFILENAME , new FunctionDefinition( BFILENAME , 2 , 
            OracleFunctionsArb.getString( 120 ) ) );
        // The LOB entries use indices 120 to 122, while the collection entries further down use
        // 115 to 119, so the numbering does not follow the order of the blocks.
        m_singleFuncs.put(EMPTY_BLOB , new FunctionDefinition( EMPTY_BLOB , 1 , 
            OracleFunctionsArb.getString( 121 ) ) );
        m_singleFuncs.put(EMPTY_CLOB , new FunctionDefinition( EMPTY_CLOB , 1 , 
            OracleFunctionsArb.getString( 122 ) ) );
            
        //reference functions
        m_singleFuncs.put(DEREF , new FunctionDefinition( DEREF , 1 , 
            OracleFunctionsArb.getString( 123 ) ) );
        m_singleFuncs.put(MAKE_REF , new FunctionDefinition( MAKE_REF , 2 , 
            OracleFunctionsArb.getString( 124 ) ) );
        m_singleFuncs.put(REF , new FunctionDefinition( REF , 1 , 
            OracleFunctionsArb.getString( 125 ) ) );
        m_singleFuncs.put(REFTOHEX , new FunctionDefinition( REFTOHEX , 1 , 
            OracleFunctionsArb.getString( 126 ) ) );
        m_singleFuncs.put(VALUE , new FunctionDefinition( VALUE , 1 , 
            OracleFunctionsArb.getString( 127 ) ) );

        
        // collection functions
        m_singleFuncs.put(CARDINALITY, new FunctionDefinition( CARDINALITY , 1,
            OracleFunctionsArb.getString( 115 ) ) );
        // COLLECT is in the single-value map, so createFunction gives it a false grouping flag.
        m_singleFuncs.put(COLLECT, new FunctionDefinition( COLLECT , 1,
            OracleFunctionsArb.getString( 116 ) ) );
        m_singleFuncs.put(POWERMULTISET, new FunctionDefinition( POWERMULTISET , 1,
            OracleFunctionsArb.getString( 117 ) ) );
        // POWERMULTISET_BY_CARDINALITY is the only collection entry with a count of 2.
        m_singleFuncs.put(POWERMULTISET_BY_CARDINALITY, new FunctionDefinition( POWERMULTISET_BY_CARDINALITY , 2,
            OracleFunctionsArb.getString( 118 ) ) );
        m_singleFuncs.put(SET, new FunctionDefinition( SET , 1,
           OracleFunctionsArb.getString( 119 ) ) );
       
        // SYS_CONNECT_BY_PATH takes index 191, which sits between the miscellaneous block (166 to
        // 190) and EXTRACT (192). Its position here does not change which text it gets.
        m_singleFuncs.put(SYS_CONNECT_BY_PATH, new FunctionDefinition( SYS_CONNECT_BY_PATH , 2,
         OracleFunctionsArb.getString( 191 ) ) );
       
        
        // data mining
        m_singleFuncs.put(CLUSTER_ID, new FunctionDefinition( CLUSTER_ID , 1,
            OracleFunctionsArb.getString( 128 ) ) );
        // All eleven data mining entries use a single count of 1 and consecutive indices 128 to
        // 138.
        m_singleFuncs.put(CLUSTER_PROBABILITY, new FunctionDefinition( CLUSTER_PROBABILITY , 1,
            OracleFunctionsArb.getString( 129 ) ) );
        m_singleFuncs.put(CLUSTER_SET, new FunctionDefinition( CLUSTER_SET , 1,
            OracleFunctionsArb.getString( 130 ) ) );
        m_singleFuncs.put(FEATURE_ID, new FunctionDefinition( FEATURE_ID , 1,
            OracleFunctionsArb.getString( 131 ) ) );
        m_singleFuncs.put(FEATURE_SET, new FunctionDefinition( FEATURE_SET , 1,
            OracleFunctionsArb.getString( 132 ) ) );
        m_singleFuncs.put(FEATURE_VALUE, new FunctionDefinition( FEATURE_VALUE , 1,
           OracleFunctionsArb.getString( 133 ) ) );
        m_singleFuncs.put(PREDICTION, new FunctionDefinition( PREDICTION , 1,
            OracleFunctionsArb.getString( 134 ) ) );
        m_singleFuncs.put(PREDICTION_COST, new FunctionDefinition( PREDICTION_COST , 1,
            OracleFunctionsArb.getString( 135 ) ) );
        m_singleFuncs.put(PREDICTION_DETAILS, new FunctionDefinition( PREDICTION_DETAILS , 1,
            OracleFunctionsArb.getString( 136 ) ) );
        m_singleFuncs.put(PREDICTION_PROBABILITY, new FunctionDefinition( PREDICTION_PROBABILITY , 1,
            OracleFunctionsArb.getString( 137 ) ) );
        m_singleFuncs.put(PREDICTION_SET, new FunctionDefinition( PREDICTION_SET , 1,
            OracleFunctionsArb.getString( 138 ) ) );
        
       // xml functions
        m_singleFuncs.put(APPENDCHILDXML , new FunctionDefinition( APPENDCHILDXML , 3 , 4 ,
            OracleFunctionsArb.getString( 139 ) ) );
        // The XML block takes indices 139 to 165 in put order, mixing single-count entries with
        // two-count ones such as DELETEXML (2 and 3) and INSERTCHILDXML (4 and 5).
        m_singleFuncs.put(DELETEXML , new FunctionDefinition( DELETEXML , 2 , 3 ,
            OracleFunctionsArb.getString( 140 ) ) );
        m_singleFuncs.put(DEPTH , new FunctionDefinition( DEPTH , 1 ,
            OracleFunctionsArb.getString( 141 ) ) );
        m_singleFuncs.put(EXISTSNODE , new FunctionDefinition( EXISTSNODE , 2 , 3 ,
            OracleFunctionsArb.getString( 142 ) ) );
        m_singleFuncs.put(EXTRACTVALUE , new FunctionDefinition( EXTRACTVALUE , 2 , 3 ,
            OracleFunctionsArb.getString( 143 ) ) );
        m_singleFuncs.put(INSERTCHILDXML , new FunctionDefinition( INSERTCHILDXML , 4 ,5 ,
            OracleFunctionsArb.getString( 144 ) ) );
        m_singleFuncs.put(INSERTXMLBEFORE , new FunctionDefinition( INSERTXMLBEFORE , 3 , 4 ,
            OracleFunctionsArb.getString( 145 ) ) );
        m_singleFuncs.put(PATH , new FunctionDefinition( PATH , 1 ,
            OracleFunctionsArb.getString( 146 ) ) );
        m_singleFuncs.put(SYS_DBURIGEN , new FunctionDefinition( SYS_DBURIGEN , 1 ,
            OracleFunctionsArb.getString( 147 ) ) );
        m_singleFuncs.put(SYS_XMLAGG , new FunctionDefinition( SYS_XMLAGG , 1 , 2 ,
            OracleFunctionsArb.getString( 148 ) ) );
        m_singleFuncs.put(SYS_XMLGEN , new FunctionDefinition( SYS_XMLGEN , 1 , 2 ,
            OracleFunctionsArb.getString( 149 ) ) );
        m_singleFuncs.put(UPDATEXML , new FunctionDefinition( UPDATEXML , 3 ,
            OracleFunctionsArb.getString( 150 ) ) );
        m_singleFuncs.put(XMLAGG , new FunctionDefinition( XMLAGG , 1 , 2 ,
            OracleFunctionsArb.getString( 151 ) ) );
        m_singleFuncs.put(XMLCDATA , new FunctionDefinition( XMLCDATA , 1 ,
            OracleFunctionsArb.getString( 152 ) ) );
        m_singleFuncs.put(XMLCOLATTVAL , new FunctionDefinition( XMLCOLATTVAL , 1 ,
            OracleFunctionsArb.getString( 153 ) ) );
        m_singleFuncs.put(XMLCOMMENT , new FunctionDefinition( XMLCOMMENT , 1 ,
            OracleFunctionsArb.getString( 154 ) ) );
        m_singleFuncs.put(XMLCONCAT , new FunctionDefinition( XMLCONCAT , 1 ,
            OracleFunctionsArb.getString( 155 ) ) );
        m_singleFuncs.put(XMLELEMENT , new FunctionDefinition( XMLELEMENT , 1 ,
            OracleFunctionsArb.getString( 156 ) ) );
        m_singleFuncs.put(XMLFOREST , new FunctionDefinition( XMLFOREST , 1 ,
            OracleFunctionsArb.getString( 157 ) ) );
        m_singleFuncs.put(XMLPARSE , new FunctionDefinition( XMLPARSE , 1 ,
            OracleFunctionsArb.getString( 158 ) ) );
        m_singleFuncs.put(XMLPI , new FunctionDefinition( XMLPI , 1 , 2 ,
            OracleFunctionsArb.getString( 159 ) ) );
        m_singleFuncs.put(XMLQUERY , new FunctionDefinition( XMLQUERY , 1 ,
            OracleFunctionsArb.getString( 160 ) ) );
        m_singleFuncs.put(XMLROOT , new FunctionDefinition( XMLROOT , 2 , 3 ,
            OracleFunctionsArb.getString( 161 ) ) );
        m_singleFuncs.put(XMLSEQUENCE , new FunctionDefinition( XMLSEQUENCE , 1 , 2 ,
            OracleFunctionsArb.getString( 162 ) ) );
        m_singleFuncs.put(XMLSERIALIZE , new FunctionDefinition( XMLSERIALIZE , 1 ,
            OracleFunctionsArb.getString( 163 ) ) );
        m_singleFuncs.put(XMLTABLE , new FunctionDefinition( XMLTABLE , 1 , 2 ,
            OracleFunctionsArb.getString( 164 ) ) );
        m_singleFuncs.put(XMLTRANSFORM , new FunctionDefinition( XMLTRANSFORM , 2 ,
            OracleFunctionsArb.getString( 165 ) ) );

        //miscellaneous
        m_singleFuncs.put(DECODE , new FunctionDefinition( DECODE , 3 ,
            OracleFunctionsArb.getString( 166 ) ) );
        // DUMP uses counts 1 and 4 and ORA_HASH below uses 1 and 3. DECODE, just above, has a
        // single count of 3.
        m_singleFuncs.put(DUMP , new FunctionDefinition( DUMP , 1 , 4,
            OracleFunctionsArb.getString( 167 ) )  );
        m_singleFuncs.put(ORA_HASH , new FunctionDefinition( ORA_HASH , 1 , 3,
            OracleFunctionsArb.getString( 168 ) )  );
        m_singleFuncs.put(VSIZE , new FunctionDefinition( VSIZE , 1 , 
            OracleFunctionsArb.getString( 169 ) ) );
        m_singleFuncs.put(COALESCE , new FunctionDefinition( COALESCE , 1 , 
            OracleFunctionsArb.getString( 170 ) ) );
        m_singleFuncs.put(LNNVL , new FunctionDefinition( LNNVL , 1 , 
            OracleFunctionsArb.getString( 171 ) ) );
        m_singleFuncs.put(NULLIF , new FunctionDefinition( NULLIF , 2 , 
            OracleFunctionsArb.getString( 172 ) ) );
        // NVL's field is declared with the numeric names but it is loaded here. NVL takes a count
        // of 2 and NVL2 a count of 3.
        m_singleFuncs.put(NVL , new FunctionDefinition( NVL , 2 , 
            OracleFunctionsArb.getString( 173 ) ) );
        m_singleFuncs.put(NVL2 , new FunctionDefinition( NVL2 , 3 , 
            OracleFunctionsArb.getString( 174 ) ) );
        m_singleFuncs.put(SYS_CONTEXT , new FunctionDefinition( SYS_CONTEXT , 2 , 3,
            OracleFunctionsArb.getString( 175 ) )  );
        m_singleFuncs.put(SYS_GUID , new FunctionDefinition( SYS_GUID , 1 , 
            OracleFunctionsArb.getString( 176 ) ) );
        m_singleFuncs.put(SYS_TYPEID , new FunctionDefinition( SYS_TYPEID , 1 , 
            OracleFunctionsArb.getString( 177 ) ) );
        // UID and USER are registered with a count of 0, like LEVEL and ROWNUM. USERENV uses 1.
        m_singleFuncs.put(UID , new FunctionDefinition( UID , 0 , 
            OracleFunctionsArb.getString( 178 ) ) );
        m_singleFuncs.put(USER , new FunctionDefinition( USER , 0 , 
            OracleFunctionsArb.getString( 179 ) ) );
        m_singleFuncs.put(USERENV , new FunctionDefinition( USERENV , 1 , 
            OracleFunctionsArb.getString( 180 ) ) );
        // CV is the only miscellaneous entry with counts 0 and 1, the same pair used by
        // CURRENT_TIMESTAMP and LOCALTIMESTAMP.
        m_singleFuncs.put(CV , new FunctionDefinition( CV , 0 , 1,
            OracleFunctionsArb.getString( 181 ) )  );
        m_singleFuncs.put(ITERATION_NUMBER , new FunctionDefinition( ITERATION_NUMBER , 0 , 
            OracleFunctionsArb.getString( 182 ) ) );
        // PRESENTNNV and PRESENTV each use a single count of 3, the same as DECODE at the top of
        // this block.
        m_singleFuncs.put(PRESENTNNV , new FunctionDefinition( PRESENTNNV , 3 , 
            OracleFunctionsArb.getString( 183 ) ) );
        m_singleFuncs.put(PRESENTV , new FunctionDefinition( PRESENTV , 3 , 
            OracleFunctionsArb.getString( 184 ) ) );
        m_singleFuncs.put(PREVIOUS , new FunctionDefinition( PREVIOUS , 1 ,
            OracleFunctionsArb.getString( 185 ) ) );
            
        // GREATEST and LEAST come after the other miscellaneous entries. Put order does not matter
        // to the TreeMap, which sorts by key.
        m_singleFuncs.put(GREATEST , new FunctionDefinition( GREATEST , 1 , 
            OracleFunctionsArb.getString( 186 ) ) );
        m_singleFuncs.put(LEAST , new FunctionDefinition( LEAST , 1 , 
            OracleFunctionsArb.getString( 187 ) ) );
        m_singleFuncs.put(NLS_CHARSET_DECL_LEN , new FunctionDefinition( NLS_CHARSET_DECL_LEN , 2 , 
            OracleFunctionsArb.getString( 188 ) ) );
        m_singleFuncs.put(NLS_CHARSET_ID , new FunctionDefinition( NLS_CHARSET_ID , 1 , 
            OracleFunctionsArb.getString( 189 ) ) );
        m_singleFuncs.put(NLS_CHARSET_NAME , new FunctionDefinition( NLS_CHARSET_NAME , 1 , 
            OracleFunctionsArb.getString( 190 ) ) );
   
        // EXTRACT takes index 192, after SYS_CONNECT_BY_PATH's 191. The analytic names that follow
        // take 193 to 199, leaving 200 and up for the grouping entries.
        m_singleFuncs.put(EXTRACT, new FunctionDefinition( EXTRACT , 1, 3 ,
            OracleFunctionsArb.getString( 192 ) ) );
        m_singleFuncs.put(FIRST_VALUE, new FunctionDefinition( FIRST_VALUE , 1,
            OracleFunctionsArb.getString( 193 ) ) );
        m_singleFuncs.put(LAG, new FunctionDefinition( LAG , 1, 3,
             OracleFunctionsArb.getString( 194 ) ) );
        m_singleFuncs.put(LAST_VALUE, new FunctionDefinition( LAST_VALUE , 1,
            OracleFunctionsArb.getString( 195 ) ) );
        // LAG and LEAD share counts 1 and 3, while the other analytic entries here use a single 1.
        m_singleFuncs.put(LEAD, new FunctionDefinition( LEAD , 1, 3,
               OracleFunctionsArb.getString( 196 ) ) );
        m_singleFuncs.put(NTILE, new FunctionDefinition( NTILE , 1,
                OracleFunctionsArb.getString( 197 ) ) );
        m_singleFuncs.put(RATIO_TO_REPORT, new FunctionDefinition( RATIO_TO_REPORT , 1,
              OracleFunctionsArb.getString( 198 ) ) );
        // ROW_NUMBER is the last single-value entry and takes index 199.
        m_singleFuncs.put(ROW_NUMBER, new FunctionDefinition( ROW_NUMBER , 1,
              OracleFunctionsArb.getString( 199 ) ) );
          
    }
    
    /**
     * Load the FunctionDefinitions of all the GroupingFunctions
     */
    private void loadGroupingFunctions( )
    {
        // Grouping entries pass a trailing true, which the single-value entries never pass.
        // isGroupingFunction and createFunction test membership in this map, not that flag.
        m_groupFuncs.put( AVG , new FunctionDefinition( AVG , 1 , 
            OracleFunctionsArb.getString( 200 ) , true ) );
        m_groupFuncs.put( CORR , new FunctionDefinition( CORR , 2 , 
            OracleFunctionsArb.getString( 201 ) , true ) );
        // CORR_K and CORR_S take counts 2 and 3 plus the trailing true. CORR_K is put first with
        // index 202, the reverse of their field declarations.
        m_groupFuncs.put( CORR_K , new FunctionDefinition( CORR_K , 2 , 3,
            OracleFunctionsArb.getString( 202 ) , true )  );
        m_groupFuncs.put( CORR_S , new FunctionDefinition( CORR_S , 2 , 3,
            OracleFunctionsArb.getString( 203 ) , true )  );
        // COUNT, like every key of this map, makes createFunction pass a true flag:
        // createFunction("COUNT", args) becomes new Function("COUNT", args, true).
        m_groupFuncs.put( COUNT , new FunctionDefinition( COUNT , 1 , 
            OracleFunctionsArb.getString( 204 ) , true ) );
        m_groupFuncs.put( COVAR_POP , new FunctionDefinition( COVAR_POP , 2 , 
            OracleFunctionsArb.getString( 205 ) , true ) );
        m_groupFuncs.put( COVAR_SAMP , new FunctionDefinition( COVAR_SAMP , 2 , 
            OracleFunctionsArb.getString( 206 ) , true ) );
        m_groupFuncs.put( CUME_DIST , new FunctionDefinition( CUME_DIST , 1 , 
            OracleFunctionsArb.getString( 207 ) , true ) );
        // DENSE_RANK takes 208 and GROUP_ID below takes 210. Index 209 belongs to FIRST, which is
        // loaded at the end of this method.
        m_groupFuncs.put( DENSE_RANK , new FunctionDefinition( DENSE_RANK , 1 , 
            OracleFunctionsArb.getString( 208 ) , true ) );
        
        m_groupFuncs.put( GROUP_ID , new FunctionDefinition( GROUP_ID , 1 , 
            OracleFunctionsArb.getString( 210 ) , true ) );
        m_groupFuncs.put( GROUPING , new FunctionDefinition( GROUPING , 1 , 
            OracleFunctionsArb.getString( 211 ) , true ) );
        m_groupFuncs.put( GROUPING_ID , new FunctionDefinition( GROUPING_ID , 1 , 
            OracleFunctionsArb.getString( 212 ) , true ) );
        
        // MAX takes 214, after GROUPING_ID's 212. Index 213 belongs to LAST, loaded at the end.
        m_groupFuncs.put( MAX , new FunctionDefinition( MAX , 1 , 
            OracleFunctionsArb.getString( 214 ) , true ) );
        
        m_groupFuncs.put( MEDIAN , new FunctionDefinition( MEDIAN , 1 , 
            OracleFunctionsArb.getString( 215 ) , true ) );
        m_groupFuncs.put( MIN , new FunctionDefinition( MIN , 1 , 
            OracleFunctionsArb.getString( 216 ) , true ) );
        
        m_groupFuncs.put( PERCENTILE_CONT , new FunctionDefinition( PERCENTILE_CONT , 1 , 
            OracleFunctionsArb.getString( 217 ) , true ) );
        m_groupFuncs.put( PERCENTILE_DISC , new FunctionDefinition( PERCENTILE_DISC , 1 , 
            OracleFunctionsArb.getString( 218 ) , true ) );
        m_groupFuncs.put( PERCENT_RANK , new FunctionDefinition( PERCENT_RANK , 1 , 
            OracleFunctionsArb.getString( 219 ) , true ) );
        m_groupFuncs.put( RANK , new FunctionDefinition( RANK , 1 , 
            OracleFunctionsArb.getString( 220 ) , true ) );
        // The nine REGR_ entries all use a single count of 2 and consecutive indices 221 to 229.
        m_groupFuncs.put( REGR_SLOPE , new FunctionDefinition( REGR_SLOPE , 2 , 
            OracleFunctionsArb.getString( 221 ) , true ) );
        
        m_groupFuncs.put( REGR_INTERCEPT , new FunctionDefinition( REGR_INTERCEPT , 2 , 
            OracleFunctionsArb.getString( 222 ) , true ) );
        m_groupFuncs.put( REGR_COUNT , new FunctionDefinition( REGR_COUNT , 2 , 
            OracleFunctionsArb.getString( 223 ) , true ) );
        m_groupFuncs.put( REGR_R2 , new FunctionDefinition( REGR_R2 , 2 , 
            OracleFunctionsArb.getString( 224 ) , true ) );
        m_groupFuncs.put( REGR_AVGX , new FunctionDefinition( REGR_AVGX , 2 , 
            OracleFunctionsArb.getString( 225 ) , true ) );
        m_groupFuncs.put( REGR_AVGY , new FunctionDefinition( REGR_AVGY , 2 , 
            OracleFunctionsArb.getString( 226 ) , true ) );
        m_groupFuncs.put( REGR_SXX , new FunctionDefinition( REGR_SXX , 2 , 
            OracleFunctionsArb.getString( 227 ) , true ) );
        m_groupFuncs.put( REGR_SYY , new FunctionDefinition( REGR_SYY , 2 , 
            OracleFunctionsArb.getString( 228 ) , true ) );
        m_groupFuncs.put( REGR_SXY , new FunctionDefinition( REGR_SXY , 2 , 
            OracleFunctionsArb.getString( 229 ) , true ) );
    
        // STATS_BINOMIAL_TEST, with counts 3 and 4, has the largest first count among grouping
        // entries. Every other STATS_ test except STATS_MODE uses 2 and 3.
        m_groupFuncs.put( STATS_BINOMIAL_TEST , new FunctionDefinition( STATS_BINOMIAL_TEST , 3 ,4,
            OracleFunctionsArb.getString( 230 ) , true )  );
        
        m_groupFuncs.put( STATS_CROSSTAB , new FunctionDefinition( STATS_CROSSTAB , 2 , 3,
            OracleFunctionsArb.getString( 231 ) , true )  );
        m_groupFuncs.put( STATS_F_TEST , new FunctionDefinition( STATS_F_TEST , 2 , 3,
            OracleFunctionsArb.getString( 232 ) , true )  );
        m_groupFuncs.put( STATS_KS_TEST , new FunctionDefinition( STATS_KS_TEST , 2 , 3,
            OracleFunctionsArb.getString( 233 ) , true )  );
        m_groupFuncs.put( STATS_MODE , new FunctionDefinition( STATS_MODE , 1 , 
            OracleFunctionsArb.getString( 234 ) , true ) );
        m_groupFuncs.put( STATS_MW_TEST , new FunctionDefinition( STATS_MW_TEST , 2 , 3,
            OracleFunctionsArb.getString( 235 ) , true )  );
        
        m_groupFuncs.put( STATS_ONE_WAY_ANOVA , new FunctionDefinition( STATS_ONE_WAY_ANOVA , 2 , 3,
            OracleFunctionsArb.getString( 236 ) , true )  );
        m_groupFuncs.put( STATS_T_TEST_ONE , new FunctionDefinition( STATS_T_TEST_ONE , 2 , 3,
            OracleFunctionsArb.getString( 237 ) , true )  );
        m_groupFuncs.put( STATS_T_TEST_PAIRED , new FunctionDefinition( STATS_T_TEST_PAIRED , 2 , 3,
            OracleFunctionsArb.getString( 238 ) , true )  );
        m_groupFuncs.put( STATS_T_TEST_INDEP , new FunctionDefinition( STATS_T_TEST_INDEP , 2 , 3,
            OracleFunctionsArb.getString( 239 ) , true )  );
        m_groupFuncs.put( STATS_T_TEST_INDEPU , new FunctionDefinition( STATS_T_TEST_INDEPU , 2 , 3,
            OracleFunctionsArb.getString( 240 ) , true )  );
        m_groupFuncs.put( STATS_WSR_TEST , new FunctionDefinition( STATS_WSR_TEST , 2 , 3,
            OracleFunctionsArb.getString( 241 ) , true )  );
    
        // STDDEV through VARIANCE take indices 242 to 248, the highest used in this method, and
        // each has a single count of 1.
        m_groupFuncs.put( STDDEV , new FunctionDefinition( STDDEV , 1 , 
            OracleFunctionsArb.getString( 242 ) , true ) );
        m_groupFuncs.put( STDDEV_POP , new FunctionDefinition( STDDEV_POP , 1 , 
            OracleFunctionsArb.getString( 243 ) , true ) );
        m_groupFuncs.put( STDDEV_SAMP , new FunctionDefinition( STDDEV_SAMP , 1 , 
            OracleFunctionsArb.getString( 244 ) , true ) );
        m_groupFuncs.put( SUM , new FunctionDefinition( SUM , 1 , 
            OracleFunctionsArb.getString( 245 ) , true ) );
        
        m_groupFuncs.put( VAR_POP , new FunctionDefinition( VAR_POP , 1 , 
            OracleFunctionsArb.getString( 246 ) , true ) );
        m_groupFuncs.put( VAR_SAMP , new FunctionDefinition( VAR_SAMP , 1 , 
            OracleFunctionsArb.getString( 247 ) , true ) );
        m_groupFuncs.put( VARIANCE , new FunctionDefinition( VARIANCE , 1 , 
            OracleFunctionsArb.getString( 248 ) , true ) );

        // FIRST and LAST are the only grouping entries registered with a count of 0. Because they
        // are keys of this map, createFunction builds FIRST(...) and LAST(...) with a true
        // grouping flag.
        m_groupFuncs.put( FIRST , new FunctionDefinition( FIRST , 0 , 
             OracleFunctionsArb.getString( 209 ) , true ) );
        m_groupFuncs.put( LAST , new FunctionDefinition( LAST , 0 , 
             OracleFunctionsArb.getString( 213 ) , true ) );

    }
    
    /**
     * Returns the map's live values view in key order, not a copy. Removing through it removes the
     * entry from the map, and the view reflects later puts.
     */
    public Collection getSingleFunctions( )
    {
        return m_singleFuncs.values( );
    }
    
    /**
     * Like getSingleFunctions, this is a live, key-ordered view of the grouping map's values.
     */
    public Collection getGroupFunctions( )
    {
        return m_groupFuncs.values( );
    }
    
    public Collection getAllFunctions( )
    {
        // A TreeSet orders by FunctionDefinition's natural ordering. FunctionDefinition must
        // therefore be Comparable, or the first add throws ClassCastException, and definitions
        // that compare equal are kept only once. The result is a new set, so changing it leaves
        // both maps untouched.
        Collection retval = new TreeSet < FunctionDefinition >( );
        
        // Single-value definitions are added first. A TreeSet does not replace an element it
        // already holds, so a grouping definition that compares equal to one already added is
        // dropped.
        retval.addAll( getSingleFunctions( ) );
        retval.addAll( getGroupFunctions( ) );
        
        return retval;
    }
    
    
    /**
     * Returns the FunctionDefinition of a given name 
     * (from the single value and grouping functions)
     * @param key the funtion's name
     * @return FunctionDefinition or null
     */
    public FunctionDefinition getFunction( String key )
    {
        // The single-value map is checked first. Example: getFunction("SUM") misses it and returns
        // the grouping definition, while "sum" or an unknown name returns null. A null key throws
        // NullPointerException from the TreeMap rather than returning null.
        if( m_singleFuncs.containsKey( key ) )
        {
            return ( FunctionDefinition ) m_singleFuncs.get( key );
        }else if( m_groupFuncs.containsKey( key ) )
        {
            return ( FunctionDefinition ) m_groupFuncs.get( key );
        }
        
        return null;
    }
    
    /**
     * Returns whether a given name is a grouping function
     * @param func the function's name
     * @return true if grouping function
     */
    public boolean isGroupingFunction( String func ){
        // True only for keys loaded by loadGroupingFunctions, matched case-sensitively: "SUM"
        // gives true, "sum" and "LAG" give false. A null name throws NullPointerException from the
        // TreeMap.
        return m_groupFuncs.containsKey( func );
    }
}
