/*
 * Numeric codes that tag the productions of a Java parse, grouped by range: file-level
 * declarations from 25, types, names and modifiers from 100, class and member declarations from
 * 200, interfaces at 400, blocks and statements from 500, expressions from 600, and primaries and
 * object or array creation from 700. RootRecognizer starts productions with these codes as it
 * walks the declaration level.
 */
package oracle.javatools.parser.java;

/**
 * Syntax codes of the Java grammar productions. SYNTAX_ROOT and SYNTAX_ERROR come from the parse
 * framework and are not repeated here.
 */
public interface JavaSyntaxCodes
{
  /**
   * The outermost production of a Java file; parseRoot opens it before anything else and closes it
   * once the loop over declarations ends.
   */
  public static final int SYNTAX_JAVA_ROOT                 = 25;
  public static final int SYNTAX_PACKAGE_DECLARATION       = 40;
  public static final int SYNTAX_IMPORT_DECLARATION        = 50;
  /**
   * Wraps a doc comment, modifiers and one class or interface declaration, which carries code 200
   * or 400 inside it.
   */
  public static final int SYNTAX_TYPE_DECLARATION          = 60;
  public static final int SYNTAX_TYPE_BODY                 = 65;
  /**
   * One production per SQLJ_CLAUSE token met before, between or after the package and import
   * declarations at file level.
   */
  public static final int SYNTAX_SQLJ_CONTEXT              = 99;
  public static final int SYNTAX_TYPE                      = 100;
  public static final int SYNTAX_BRACKETS_OPT              = 111;
  public static final int SYNTAX_DOC_COMMENT               = 143;
  public static final int SYNTAX_SIMPLE_NAME               = 151;
  public static final int SYNTAX_QUALIFIED_NAME            = 152;
  public static final int SYNTAX_QUALIFIED_IMPORT_NAME     = 155;
  public static final int SYNTAX_BROKEN                    = 159;
  /**
   * Opened quietly around a run of modifier keywords; its data value holds the OR of their
   * translated modifier bits.
   */
  public static final int SYNTAX_MODIFIERS                 = 170;
  public static final int SYNTAX_CLASS_DECLARATION         = 200;
  /**
   * Used both for the implements list of a class and for the extends list of an interface.
   */
  public static final int SYNTAX_IMPLEMENTS                = 212;
  /**
   * A block at member level, with or without a leading static.
   */
  public static final int SYNTAX_CLASS_INITIALIZER         = 260;
  public static final int SYNTAX_MEMBER_DECLARATION        = 280;
  public static final int SYNTAX_FIELD_DECLARATION         = 300;
  public static final int SYNTAX_VARIABLE_DECLARATOR       = 311;
  public static final int SYNTAX_VARIABLE_INITIALIZER      = 320;
  public static final int SYNTAX_ARRAY_INITIALIZER         = 321;
  /**
   * Methods and constructors go through one routine; only this code and the context name differ
   * between them.
   */
  public static final int SYNTAX_METHOD_DECLARATION        = 340;
  public static final int SYNTAX_FORMAL_PARAMETER_LIST     = 351;
  public static final int SYNTAX_THROWS                    = 352;
  public static final int SYNTAX_FORMAL_PAREMETER          = 359;
  public static final int SYNTAX_CONSTRUCTOR_DECLARATION   = 370;
  public static final int SYNTAX_INTERFACE_DECLARATION     = 400;
  public static final int SYNTAX_BLOCK                     = 500;
  public static final int SYNTAX_SWITCH_BLOCK              = 501;
  /**
   * Stands for a method body or initializer block passed over with its nested braces and left
   * unparsed.
   */
  public static final int SYNTAX_UNPARSED_BLOCK            = 509;
  public static final int SYNTAX_CODE_ELEMENT              = 510;
  public static final int SYNTAX_STATEMENT                 = 520;
  public static final int SYNTAX_SQLJ_STATEMENT            = 522;
  public static final int SYNTAX_IF_STATEMENT              = 531;
  public static final int SYNTAX_FOR_STATEMENT             = 532;
  public static final int SYNTAX_WHILE_STATEMENT           = 533;
  public static final int SYNTAX_DO_STATEMENT              = 534;
  public static final int SYNTAX_TRY_STATEMENT             = 535;
  public static final int SYNTAX_SWITCH_STATEMENT          = 536;
  public static final int SYNTAX_SYNCH_STATEMENT           = 537;
  public static final int SYNTAX_ELSE_CLAUSE               = 541;
  public static final int SYNTAX_CATCH_CLAUSE              = 542;
  public static final int SYNTAX_FINALLY_CLAUSE            = 543;
  public static final int SYNTAX_EXPRESSION_OR_DECL        = 560;
  public static final int SYNTAX_CATCH_PAREN_EXPRESSION    = 571;
  public static final int SYNTAX_FOR_PAREN_EXPRESSION      = 580;
  public static final int SYNTAX_FOR_INIT                  = 581;
  public static final int SYNTAX_FOR_CONDITIONAL           = 582;
  public static final int SYNTAX_FOR_UPDATE                = 583;
  public static final int SYNTAX_SWITCH_CASE               = 591;
  public static final int SYNTAX_EXPRESSION                = 600;
  public static final int SYNTAX_BRACKET_EXPRESSION        = 605;
  /**
   * Stands for an initializer expression passed over up to its ending comma, semicolon or closing
   * bracket outside nested brackets.
   */
  public static final int SYNTAX_UNPARSED_EXPRESSION       = 609;
  public static final int SYNTAX_PAREN_EXPRESSION          = 610;
  public static final int SYNTAX_ARGUMENTS                 = 611;
  public static final int SYNTAX_UNPARSED_PAREN_EXPRESSION = 619;
  public static final int SYNTAX_EXP_WRAPPER               = 640;
  public static final int SYNTAX_PREFIX_OPERATOR           = 641;
  public static final int SYNTAX_QUES_OPERATOR             = 642;
  public static final int SYNTAX_ASG_OPERATOR              = 643;
  public static final int SYNTAX_INFIX_OPERATOR            = 644;
  public static final int SYNTAX_POSTFIX_OPERATOR          = 645;
  public static final int SYNTAX_PRIMARY                   = 700;
  public static final int SYNTAX_IDENTIFIER_PRIMARY        = 701;
  public static final int SYNTAX_PRIMARY_WORD              = 721;
  public static final int SYNTAX_QUALIFIED_PRIMARY         = 722;
  public static final int SYNTAX_PRIMARY_BRACKETS          = 723;
  public static final int SYNTAX_CREATOR                   = 750;
  public static final int SYNTAX_INNER_CREATOR             = 751;
  public static final int SYNTAX_CLASS_CREATOR             = 760;
  public static final int SYNTAX_ARRAY_CREATOR             = 770;
  public static final int SYNTAX_INIT_ARRAY_CREATOR        = 771;
  public static final int SYNTAX_UNINIT_ARRAY_CREATOR      = 772;
}
