/*
 * Integer codes that identify the kinds of syntax node the PL/SQL recognizers open with start or
 * startQuiet, grouped by construct into numeric ranges: declarations and statements below 600,
 * expressions in the 600s, operators, primaries and arguments in the 700s, and names and data
 * types from 1001 up. PlsqlSyntaxRecognizer.codeToString turns a code back into its name for
 * debugging. Every value must stay distinct, because codeToString switches on these constants and
 * a duplicate case label would not compile.
 */
package oracle.javatools.parser.plsql;

/**
 * Codes for syntax tokens associated with PL/SQL.
 */
public interface PlsqlSyntaxCodes {

  // PL/SQL constructs

public final static int SYNTAX_PLSQL_ROOT                = 25;

public final static int SYNTAX_PACKAGE                   = 110;
                                                               // package    [schema-name .] identifier { parameters }
public final static int SYNTAX_OBJECT_TYPE               = 120;
public final static int SYNTAX_PROCEDURE                 = 140;
                                                               // procedure    [schema-name .] identifier { , parameters }
public final static int SYNTAX_FUNCTION                  = 150;
                                                               // function     [schema-name .] identifier { , parameters }
public final static int SYNTAX_PARAMETER_LIST            = 155;
public final static int SYNTAX_PARAMETER                 = 156;

public final static int SYNTAX_VARIABLE_DECL             = 175;

public final static int SYNTAX_BLOCK                     = 200;
                                                               // variables
                                                               // begin { statement } [ exception-clause ]
public final static int SYNTAX_EXCEPTION_HANDLER         = 250;
public final static int SYNTAX_STATEMENT                 = 300;
public final static int SYNTAX_UNPARSED_STMT             = 301;
public final static int SYNTAX_UNPARSED_LOOP             = 302;
public final static int SYNTAX_BLOCK_STATEMENT           = 311;
public final static int SYNTAX_LOOP_STATEMENT            = 312;
public final static int SYNTAX_EXP_STATEMENT             = 313;

public final static int SYNTAX_IF_STATEMENT              = 330;
public final static int SYNTAX_ELSIF_CLAUSE              = 331;
public final static int SYNTAX_ELSE_CLAUSE               = 332;
public final static int SYNTAX_LOOP                      = 350;
public final static int SYNTAX_WHILE_LOOP                = 351;
public final static int SYNTAX_FOR_LOOP                  = 352;

public final static int SYNTAX_TYPE_DECL                 = 510;
public final static int SYNTAX_TYPE_TABLE_DECL           = 511;
public final static int SYNTAX_TYPE_CURSOR_DECL          = 512;
public final static int SYNTAX_TYPE_RECORD_DECL          = 513;
public final static int SYNTAX_TYPE_VARRAY_DECL          = 514;
public final static int SYNTAX_ITEM_DECL                 = 550;
public final static int SYNTAX_CURSOR_DECL               = 551;

  // Expressions

public final static int SYNTAX_EXPRESSION                = 600;
public final static int SYNTAX_UNPARSED_EXPRESSION       = 601;

public final static int SYNTAX_PAREN_EXPRESSION          = 610;

  // SQL extensions

public final static int SYNTAX_SQL_EXPRESSION            = 630;

/**
 * ExpressionRecognizer.parseSqlExpression opens these SELECT and INSERT nodes inside a
 * SYNTAX_SQL_EXPRESSION node.
 */
public final static int SYNTAX_SELECT_EXPRESSION         = 631;
public final static int SYNTAX_INSERT_EXPRESSION         = 632;

  // Expression operators

public final static int SYNTAX_PREFIX_OPERATOR           = 711;
/**
 * The node's data value is the operator token itself.
 */
public final static int SYNTAX_INFIX_OPERATOR            = 712;
/**
 * The data value is the operator keyword, negated when TKKW_NOT precedes it, so IS NOT NULL stores
 * -KW_IS.
 */
public final static int SYNTAX_SPECIAL_OPERATOR          = 713;
public final static int SYNTAX_POSTFIX_OPERATOR          = 714;

public final static int SYNTAX_EXP_OUTER                 = 720;
public final static int SYNTAX_EXP_MIDDLE                = 730;
public final static int SYNTAX_EXP_INNER                 = 740;

/**
 * The data value is the first token of the primary, which tells literals apart from names.
 */
public final static int SYNTAX_PRIMARY                   = 750;
public final static int SYNTAX_PRIMARY_NAME              = 752;
public final static int SYNTAX_LITERAL                   = 753;

/**
 * The data value is LPAREN, and the node runs up to and including the closing RPAREN.
 */
public final static int SYNTAX_ARGUMENTS                 = 760;

public final static int SYNTAX_LABEL                     = 1001;

/**
 * A TK_MUL select list is also recorded as a simple name.
 */
public final static int SYNTAX_SIMPLE_NAME               = 1002;

/**
 * The node covers every dotted part, so a.b.c is one schema-name node.
 */
public final static int SYNTAX_SCHEMA_NAME               = 1003;

public final static int SYNTAX_DATATYPE                  = 1010;
}
