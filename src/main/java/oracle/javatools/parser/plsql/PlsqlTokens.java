/*
 * Defines the integer token codes of the PL/SQL lexer in numeric bands: identifiers at 11 and 12,
 * literals and TKKW_NULL from 51 to 55, comments at 81 and 82, punctuation from 100 to 125, and
 * keywords from 1000 upward in several separate bands. A second group repeats chosen codes under
 * short names for the recognizers, each equal to its long form. The string table KW_words maps the
 * ids 128 to 448 of another scanner to keyword text, and those ids do not line up with the TKKW_
 * codes. All fields are compile-time constants, so callers compile the values in and must be
 * recompiled after any renumbering.
 */
package oracle.javatools.parser.plsql;

/**
 * Token codes returned by the PL/SQL lexer.
 */
public interface PlsqlTokens {

/**
 * Identifier codes are 11 for a plain name and 12 for a quoted one, so a consumer that accepts
 * either kind of name has to test both values.
 */
public final static int TK_IDENTIFIER                    = 11;
public final static int TK_QUOTED_IDENTIFIER             = 12;
/**
 * Literal codes run from 51 to 54, and TKKW_NULL takes the next value, 55, so a range test from 51
 * to 55 catches NULL together with the literals.
 */
public final static int TK_INT_LITERAL                   = 51;
public final static int TK_FLOAT_LITERAL                 = 52;
public final static int TK_BOOLEAN_LITERAL               = 53;
public final static int TK_CHAR_LITERAL                  = 54;
/**
 * TKKW_NULL has the keyword prefix but its value, 55, lies below 1000; for example a test tk >=
 * 1000 for keyword codes is false for 55, so it needs its own case.
 */
public final static int TKKW_NULL                        = 55;
/**
 * The two comment codes, 81 and 82, form a band of their own between the literals and the
 * punctuation, so one range test from 81 to 82 matches both.
 */
public final static int TK_SINGLE_COMMENT                = 81;
public final static int TK_MULTI_COMMENT                 = 82;
/**
 * Punctuation and operator codes are consecutive from 100 to 125, twenty-six constants in all; a
 * table indexed by tk - 100 runs from 0 for TK_PLUS to 25 for TK_OUTERJOIN.
 */
public final static int TK_PLUS                          = 100;
public final static int TK_ATTRIBUTE                     = 101;
public final static int TK_DOT                           = 102;
public final static int TK_DIV                           = 103;
public final static int TK_LPAREN                        = 104;
public final static int TK_RPAREN                        = 105;
public final static int TK_COLON                         = 106;
public final static int TK_COMMA                         = 107;
public final static int TK_MUL                           = 108;
/**
 * TK_AT, 109, and the keyword TKKW_AT, 1007, are distinct codes, so the symbol and the word are
 * told apart by value even though their names share AT.
 */
public final static int TK_AT                            = 109;
public final static int TK_SEMI                          = 110;
/**
 * TK_MINUS, 111, is separate from the keyword TKKW_MINUS, 1085; a test for one value never matches
 * the other.
 */
public final static int TK_MINUS                         = 111;
public final static int TK_ASG                           = 112;
public final static int TK_ASSOC                         = 113;
public final static int TK_CONCAT                        = 114;
public final static int TK_EXPONENT                      = 115;
/**
 * TK_LLABEL, 116, and TK_RLABEL, 117, are adjacent, so a check for either label delimiter is the
 * range 116 to 117.
 */
public final static int TK_LLABEL                        = 116;
public final static int TK_RLABEL                        = 117;
/**
 * TK_RANGE, 118, is separate from the keyword TKKW_RANGE, 1125, and the short name RANGE further
 * down takes this symbol value, 118, not the keyword's.
 */
public final static int TK_RANGE                         = 118;
public final static int TK_EQ                            = 119;
public final static int TK_LT                            = 120;
public final static int TK_GT                            = 121;
public final static int TK_NE                            = 122;
public final static int TK_LE                            = 123;
public final static int TK_GE                            = 124;
/**
 * TK_OUTERJOIN, 125, is the highest punctuation code; the next free value in this band is 126, and
 * the keyword band begins at 1000.
 */
public final static int TK_OUTERJOIN                     = 125;
/**
 * The main keyword band runs from TKKW_ALL at 1000 to TKKW_ZONE at 1184, but its values are not
 * fully consecutive, so a keyword's code cannot be computed from its place in this list.
 */
public final static int TKKW_ALL                         = 1000;
public final static int TKKW_ALTER                       = 1001;
public final static int TKKW_AND                         = 1002;
public final static int TKKW_ANY                         = 1003;
public final static int TKKW_ARRAY                       = 1004;
public final static int TKKW_AS                          = 1005;
public final static int TKKW_ASC                         = 1006;
public final static int TKKW_AT                          = 1007;
public final static int TKKW_AUTHID                      = 1008;
public final static int TKKW_AVG                         = 1009;
public final static int TKKW_BEGIN                       = 1010;
public final static int TKKW_BETWEEN                     = 1011;
public final static int TKKW_BINARY_INTEGER              = 1012;
public final static int TKKW_BODY                        = 1013;
public final static int TKKW_BOOLEAN                     = 1014;
public final static int TKKW_BULK                        = 1015;
public final static int TKKW_BY                          = 1016;
public final static int TKKW_CHAR                        = 1017;
public final static int TKKW_CHAR_BASE                   = 1018;
public final static int TKKW_CHECK                       = 1019;
public final static int TKKW_CLOSE                       = 1020;
public final static int TKKW_CLUSTER                     = 1021;
public final static int TKKW_COLLECT                     = 1022;
public final static int TKKW_COMMENT                     = 1023;
public final static int TKKW_COMMIT                      = 1024;
public final static int TKKW_COMPRESS                    = 1025;
public final static int TKKW_CONNECT                     = 1026;
public final static int TKKW_CONSTANT                    = 1027;
public final static int TKKW_CREATE                      = 1028;
public final static int TKKW_CURRENT                     = 1029;
public final static int TKKW_CURRVAL                     = 1030;
public final static int TKKW_CURSOR                      = 1031;
public final static int TKKW_DATE                        = 1032;
public final static int TKKW_DAY                         = 1033;
public final static int TKKW_DECLARE                     = 1034;
public final static int TKKW_DECIMAL                     = 1035;
public final static int TKKW_DEFAULT                     = 1036;
public final static int TKKW_DELETE                      = 1037;
public final static int TKKW_DESC                        = 1038;
public final static int TKKW_DISTINCT                    = 1039;
public final static int TKKW_DO                          = 1040;
public final static int TKKW_DROP                        = 1041;
public final static int TKKW_ELSE                        = 1042;
public final static int TKKW_ELSIF                       = 1043;
public final static int TKKW_END                         = 1044;
public final static int TKKW_EXCEPTION                   = 1045;
public final static int TKKW_EXCLUSIVE                   = 1046;
public final static int TKKW_EXECUTE                     = 1047;
public final static int TKKW_EXISTS                      = 1048;
public final static int TKKW_EXIT                        = 1049;
public final static int TKKW_EXTENDS                     = 1050;
/**
 * TKKW_FALSE, 1051, and TKKW_TRUE, 1162, are keyword codes distinct from TK_BOOLEAN_LITERAL, 53,
 * so a test for boolean words written against one of these values does not match the others.
 */
public final static int TKKW_FALSE                       = 1051;
public final static int TKKW_FETCH                       = 1052;
public final static int TKKW_FLOAT                       = 1053;
public final static int TKKW_FOR                         = 1054;
public final static int TKKW_FORALL                      = 1055;
public final static int TKKW_FROM                        = 1056;
public final static int TKKW_FUNCTION                    = 1057;
public final static int TKKW_GOTO                        = 1058;
public final static int TKKW_GROUP                       = 1059;
public final static int TKKW_HAVING                      = 1060;
public final static int TKKW_HEAP                        = 1061;
public final static int TKKW_HOUR                        = 1062;
public final static int TKKW_IF                          = 1063;
public final static int TKKW_IMMEDIATE                   = 1064;
public final static int TKKW_IN                          = 1065;
public final static int TKKW_INDEX                       = 1066;
public final static int TKKW_INDICATOR                   = 1067;
public final static int TKKW_INSERT                      = 1068;
public final static int TKKW_INTEGER                     = 1069;
public final static int TKKW_INTERFACE                   = 1070;
public final static int TKKW_INTERSECT                   = 1071;
public final static int TKKW_INTERVAL                    = 1072;
public final static int TKKW_INTO                        = 1073;
public final static int TKKW_IS                          = 1074;
public final static int TKKW_ISOLATION                   = 1075;
public final static int TKKW_JAVA                        = 1076;
public final static int TKKW_LEVEL                       = 1077;
public final static int TKKW_LIKE                        = 1078;
public final static int TKKW_LIMITED                     = 1079;
public final static int TKKW_LOCK                        = 1080;
public final static int TKKW_LONG                        = 1081;
public final static int TKKW_LOOP                        = 1082;
public final static int TKKW_MAX                         = 1083;
public final static int TKKW_MIN                         = 1084;
public final static int TKKW_MINUS                       = 1085;
public final static int TKKW_MINUTE                      = 1086;
public final static int TKKW_MLSLABEL                    = 1087;
public final static int TKKW_MOD                         = 1088;
public final static int TKKW_MODE                        = 1089;
public final static int TKKW_MONTH                       = 1090;
public final static int TKKW_NATURAL                     = 1091;
public final static int TKKW_NATURALN                    = 1092;
public final static int TKKW_NEW                         = 1093;
public final static int TKKW_NEXTVAL                     = 1094;
public final static int TKKW_NOCOPY                      = 1095;
public final static int TKKW_NOT                         = 1096;
public final static int TKKW_NOWAIT                      = 1097;
/**
 * TKKW_NUMBER is 1099 while TKKW_NOWAIT before it is 1097, so no constant here has the value 1098;
 * that is why TKKW_ZONE ends the band at 1184 although the band declares 184 constants counted
 * from 1000.
 */
public final static int TKKW_NUMBER                      = 1099;
public final static int TKKW_NUMBER_BASE                 = 1100;
public final static int TKKW_OCIROWID                    = 1101;
public final static int TKKW_OF                          = 1102;
public final static int TKKW_ON                          = 1103;
public final static int TKKW_OPAQUE                      = 1104;
public final static int TKKW_OPEN                        = 1105;
public final static int TKKW_OPERATOR                    = 1106;
public final static int TKKW_OPTION                      = 1107;
public final static int TKKW_OR                          = 1108;
public final static int TKKW_ORDER                       = 1109;
public final static int TKKW_ORGANIZATION                = 1110;
public final static int TKKW_OTHERS                      = 1111;
public final static int TKKW_OUT                         = 1112;
public final static int TKKW_PACKAGE                     = 1113;
public final static int TKKW_PARTITION                   = 1114;
public final static int TKKW_PCTFREE                     = 1115;
public final static int TKKW_PLS_INTEGER                 = 1116;
public final static int TKKW_POSITIVE                    = 1117;
public final static int TKKW_POSITIVEN                   = 1118;
public final static int TKKW_PRAGMA                      = 1119;
public final static int TKKW_PRIOR                       = 1120;
public final static int TKKW_PRIVATE                     = 1121;
public final static int TKKW_PROCEDURE                   = 1122;
public final static int TKKW_PUBLIC                      = 1123;
public final static int TKKW_RAISE                       = 1124;
public final static int TKKW_RANGE                       = 1125;
public final static int TKKW_RAW                         = 1126;
public final static int TKKW_REAL                        = 1127;
public final static int TKKW_RECORD                      = 1128;
public final static int TKKW_REF                         = 1129;
public final static int TKKW_RELEASE                     = 1130;
public final static int TKKW_RETURN                      = 1131;
public final static int TKKW_REVERSE                     = 1132;
public final static int TKKW_ROLLBACK                    = 1133;
public final static int TKKW_ROW                         = 1134;
public final static int TKKW_ROWID                       = 1135;
public final static int TKKW_ROWNUM                      = 1136;
public final static int TKKW_ROWTYPE                     = 1137;
public final static int TKKW_SAVEPOINT                   = 1138;
public final static int TKKW_SECOND                      = 1139;
public final static int TKKW_SELECT                      = 1140;
public final static int TKKW_SEPARATE                    = 1141;
public final static int TKKW_SET                         = 1142;
public final static int TKKW_SHARE                       = 1143;
public final static int TKKW_SMALLINT                    = 1144;
public final static int TKKW_SPACE                       = 1145;
public final static int TKKW_SQL                         = 1146;
public final static int TKKW_SQLCODE                     = 1147;
public final static int TKKW_SQLERRM                     = 1148;
public final static int TKKW_START                       = 1149;
public final static int TKKW_STDDEV                      = 1150;
public final static int TKKW_SUBTYPE                     = 1151;
public final static int TKKW_SUCCESSFUL                  = 1152;
public final static int TKKW_SUM                         = 1153;
public final static int TKKW_SYNONYM                     = 1154;
public final static int TKKW_SYSDATE                     = 1155;
public final static int TKKW_TABLE                       = 1156;
public final static int TKKW_THEN                        = 1157;
public final static int TKKW_TIME                        = 1158;
public final static int TKKW_TIMESTAMP                   = 1159;
public final static int TKKW_TO                          = 1160;
public final static int TKKW_TRIGGER                     = 1161;
public final static int TKKW_TRUE                        = 1162;
public final static int TKKW_TYPE                        = 1163;
public final static int TKKW_UID                         = 1164;
public final static int TKKW_UNION                       = 1165;
public final static int TKKW_UNIQUE                      = 1166;
public final static int TKKW_UPDATE                      = 1167;
public final static int TKKW_USE                         = 1168;
public final static int TKKW_USER                        = 1169;
public final static int TKKW_VALIDATE                    = 1170;
public final static int TKKW_VALUES                      = 1171;
public final static int TKKW_VARCHAR                     = 1172;
public final static int TKKW_VARCHAR2                    = 1173;
public final static int TKKW_VARIANCE                    = 1174;
public final static int TKKW_VIEW                        = 1175;
public final static int TKKW_WHEN                        = 1176;
public final static int TKKW_WHENEVER                    = 1177;
public final static int TKKW_WHERE                       = 1178;
public final static int TKKW_WHILE                       = 1179;
public final static int TKKW_WITH                        = 1180;
public final static int TKKW_WORK                        = 1181;
public final static int TKKW_WRITE                       = 1182;
public final static int TKKW_YEAR                        = 1183;
public final static int TKKW_ZONE                        = 1184;
/**
 * A second keyword band runs without gaps from 1200 to 1207, apart from the main band, so a test
 * for 1000 to 1184 does not cover these eight codes.
 */
public final static int TKKW_BFILE                       = 1200;
public final static int TKKW_BLOB                        = 1201;
public final static int TKKW_CLOB                        = 1202;
public final static int TKKW_DEC                         = 1203;
public final static int TKKW_NCHAR                       = 1204;
public final static int TKKW_NCLOB                       = 1205;
public final static int TKKW_NUMERIC                     = 1206;
public final static int TKKW_NVARCHAR2                   = 1207;
/**
 * A third keyword band runs consecutively from 1300 to 1306, from TKKW_CASE to
 * TKKW_TIMEZONE_REGION; its range test is 1300 <= tk <= 1306.
 */
public final static int TKKW_CASE                        = 1300;
public final static int TKKW_COALESCE                    = 1301;
public final static int TKKW_NULLIF                      = 1302;
public final static int TKKW_TIMEZONE_ABBR               = 1303;
public final static int TKKW_TIMEZONE_HOUR               = 1304;
public final static int TKKW_TIMEZONE_MINUTE             = 1305;
public final static int TKKW_TIMEZONE_REGION             = 1306;
/**
 * TKKW_EXTRACT stands alone at 1350, outside every other band, so any range test over keyword
 * codes needs a separate case for it; 1350 is the highest code declared in this file.
 */
public final static int TKKW_EXTRACT                     = 1350;

  // Short names used by the recognizers

public final static int IDENTIFIER                       = TK_IDENTIFIER;
/**
 * The short names hold the same values as their long forms, for example IDENTIFIER is 11 and
 * INT_LITERAL is 51; being equal constants, a long name and its short name cannot both be case
 * labels of one switch, since Java rejects duplicate case values.
 */
public final static int INT_LITERAL                      = TK_INT_LITERAL;
public final static int LPAREN                           = TK_LPAREN;
public final static int RPAREN                           = TK_RPAREN;
public final static int COMMA                            = TK_COMMA;
public final static int SEMI                             = TK_SEMI;
/**
 * Of the two label codes only RLABEL, 117, has a short name here; the value 116 is reached only
 * through TK_LLABEL.
 */
public final static int RLABEL                           = TK_RLABEL;
/**
 * RANGE is the symbol code 118 taken from TK_RANGE; the keyword TKKW_RANGE, 1125, has no short
 * name in this group.
 */
public final static int RANGE                            = TK_RANGE;
/**
 * KW_NULL takes 55 from TKKW_NULL, so unlike every other KW_ short name it lies in the literal
 * band rather than among the codes of 1000 and above.
 */
public final static int KW_NULL                          = TKKW_NULL;
public final static int KW_AND                           = TKKW_AND;
public final static int KW_BY                            = TKKW_BY;
public final static int KW_COLLECT                       = TKKW_COLLECT;
public final static int KW_CURSOR                        = TKKW_CURSOR;
public final static int KW_END                           = TKKW_END;
public final static int KW_FROM                          = TKKW_FROM;
public final static int KW_IN                            = TKKW_IN;
public final static int KW_INSERT                        = TKKW_INSERT;
public final static int KW_INTO                          = TKKW_INTO;
public final static int KW_IS                            = TKKW_IS;
public final static int KW_LOOP                          = TKKW_LOOP;
/**
 * KW_SELECT equals TKKW_SELECT, 1140, while the word SELECT sits at id 369, index 241, of
 * KW_words, so a TKKW_ code cannot be used to look its word up in that table.
 */
public final static int KW_SELECT                        = TKKW_SELECT;
public final static int KW_THEN                          = TKKW_THEN;
public final static int KW_TYPE                          = TKKW_TYPE;
public final static int KW_VALUES                        = TKKW_VALUES;
public final static int KW_WHEN                          = TKKW_WHEN;
/**
 * KW_WITH is 1180 in the TKKW_ numbering; the word table after it is read as KW_words[id - 128]
 * for ids 128 to 448, so id 441 gives index 313 and WITH, ids 407, 447 and 448 give null, and an
 * id outside that range throws ArrayIndexOutOfBoundsException.
 */
public final static int KW_WITH                          = TKKW_WITH;

  /**
   * The keywords of the scanner of package syntax, token ids 128..448: KW_words[id - 128] is the
   * word of token id, null where an id has no word.
   */
  public static final String[] KW_words = {
    /* 128 */ "A", "ADD", "AGENT", "AGGREGATE", "ALL", "ALTER", "AND", "ANY",
    /* 136 */ "ARRAY", "AS", "ASC", "AT", "ATTRIBUTE", "AUTHID", "AVG", "BEGIN",
    /* 144 */ "BETWEEN", "BFILE_BASE", "BINARY", "BLOB_BASE", "BLOCK", "BODY", "BOTH", "BOUND",
    /* 152 */ "BULK", "BY", "BYTE", "C", "CALL", "CALLING", "CASCADE", "CASE",
    /* 160 */ "CHAR", "CHARACTER", "CHARSET", "CHARSETFORM", "CHARSETID", "CHAR_BASE", "CHECK", "CLOB_BASE",
    /* 168 */ "CLOSE", "CLUSTER", "CLUSTERS", "COLAUTH", "COLLECT", "COLUMNS", "COMMENT", "COMMIT",
    /* 176 */ "COMMITTED", "COMPILED", "COMPRESS", "CONNECT", "CONSTANT", "CONSTRUCTOR", "CONTEXT", "CONTINUE",
    /* 184 */ "COUNT", "CRASH", "CREATE", "CURRENT", "CURSOR", "CUSTOMDATUM", "DANGLING", "DATA",
    /* 192 */ "DATE", "DATE_BASE", "DAY", "DECLARE", "DEFAULT", "DEFINE", "DELETE", "DESC",
    /* 200 */ "DETERMINISTIC", "DISTINCT", "DOUBLE", "DROP", "DURATION", "ELEMENT", "ELSE", "ELSIF",
    /* 208 */ "EMPTY", "END", "ESCAPE", "EXCEPT", "EXCEPTION", "EXCEPTIONS", "EXCLUSIVE", "EXECUTE",
    /* 216 */ "EXISTS", "EXIT", "EXTERNAL", "FETCH", "FINAL", "FIXED", "FLOAT", "FOR",
    /* 224 */ "FORALL", "FORCE", "FORM", "FROM", "FUNCTION", "GENERAL", "GOTO", "GRANT",
    /* 232 */ "GROUP", "HASH", "HAVING", "HEAP", "HIDDEN", "HOUR", "IDENTIFIED", "IF",
    /* 240 */ "IMMEDIATE", "IN", "INCLUDING", "INDEX", "INDEXES", "INDICATOR", "INDICES", "INFINITE",
    /* 248 */ "INSERT", "INSTANTIABLE", "INT", "INTERFACE", "INTERSECT", "INTERVAL", "INTO", "INVALIDATE",
    /* 256 */ "IS", "ISOLATION", "JAVA", "LANGUAGE", "LARGE", "LEADING", "LENGTH", "LEVEL",
    /* 264 */ "LIBRARY", "LIKE", "LIKE2", "LIKE4", "LOCAL", "LOCK", "LONG", "LOOP",
    /* 272 */ "MAP", "MAX", "MAXLEN", "MEMBER", "MERGE", "MIN", "MINUS", "MINUTE",
    /* 280 */ "MOD", "MODE", "MODIFY", "MONTH", "MULTISET", "NAME", "NAN", "NATIONAL",
    /* 288 */ "NATIVE", "NCHAR", "NEW", "NOCOMPRESS", "NOCOPY", "NOT", "NOWAIT", "NULL",
    /* 296 */ "NUMBER_BASE", "OBJECT", "OCICOLL", "OCIDATE", "OCIDATETIME", "OCIDURATION", "OCIINTERVAL", "OCILOBLOCATOR",
    /* 304 */ "OCINUMBER", "OCIRAW", "OCIREF", "OCIREFCURSOR", "OCIROWID", "OCISTRING", "OCITYPE", "OF",
    /* 312 */ "OLD", "ONLY", "OPAQUE", "OPEN", "OPERATOR", "OPTION", "OR", "ORACLE",
    /* 320 */ "ORADATA", "ORDER", "ORGANIZATION", "ORLANY", "ORLVARY", "OTHERS", "OUT", "OVERLAPS",
    /* 328 */ "OVERRIDING", "PACKAGE", "PARALLEL_ENABLE", "PARAMETER", "PARAMETERS", "PARENT", "PARTITION", "PASCAL",
    /* 336 */ "PIPE", "PRAGMA", "PRECISION", "PRIOR", "PRIVATE", "PROCEDURE", "PUBLIC", "RAISE",
    /* 344 */ "RANGE", "RAW", "READ", "RECORD", "REF", "REFERENCE", "REM", "REMAINDER",
    /* 352 */ "RENAME", "RESOURCE", "RESULT", "RESULT_CACHE", "RETURN", "RETURNING", "REVERSE", "ROLLBACK",
    /* 360 */ "ROW", "SAMPLE", "SAVE", "SAVEPOINT", "SB1", "SB2", "SB4", "SECOND",
    /* 368 */ "SEGMENT", "SELECT", "SELF", "SEPARATE", "SEQUENCE", "SERIALIZABLE", "SET", "SHARE",
    /* 376 */ "SHORT", "SIZE", "SIZE_T", "SOME", "SPARSE", "SQL", "SQLCODE", "SQLDATA",
    /* 384 */ "SQLNAME", "SQLSTATE", "STANDARD", "START", "STATIC", "STDDEV", "STORED", "STRING",
    /* 392 */ "STRUCT", "STYLE", "SUBMULTISET", "SUBPARTITION", "SUBSTITUTABLE", "SUBTYPE", "SUM", "SYNONYM",
    /* 400 */ "TABAUTH", "TABLE", "TDO", "THE", "THEN", "TIME", "TIMESTAMP", null,
    /* 408 */ "TIMEZONE_ABBR", "TIMEZONE_HOUR", "TIMEZONE_MINUTE", "TO", "TRAILING", "TRANSACTION", "TRANSACTIONAL", "TRUSTED",
    /* 416 */ "TYPE", "UB1", "UB2", "UB4", "UNDER", "UNION", "UNIQUE", "UNSIGNED",
    /* 424 */ "UNTRUSTED", "UPDATE", "USE", "USING", "VALIST", "VALUE", "VALUES", "VARIABLE",
    /* 432 */ "VARIANCE", "VARRAY", "VARYING", "VIEW", "VIEWS", "VOID", "WHEN", "WHERE",
    /* 440 */ "WHILE", "WITH", "WORK", "WRAPPED", "WRITE", "YEAR", "ZONE", null,
    /* 448 */ null
  };
}
