/*
 * Maps integer keys to English texts: error messages and field labels of the database model.
 * Callers pass a key to getString for the raw text, or to a format overload, which wraps its
 * arguments into an array and fills the text's numbered placeholders through MessageFormat.
 */
package oracle.javatools.db;

import java.text.MessageFormat;

/**
 * The messages and labels of the database model, by number.
 */
public final class DBArb
{
  /**
   * The 166 keys, 0 to 165, are array positions, so each text must keep its slot: inserting or
   * removing an entry shifts every later key. Slots holding null have no text; getString returns
   * null for them, and format needs a key with text. Labels keep their ampersand as written, since
   * nothing here strips it. MessageFormat reads a single quote as the start of quoted text, so an
   * apostrophe added to any text that goes through format must be doubled.
   */
  private static final String[] TEXTS = {
    /* 0 */ "A name must be specified.",
    /* 1 */ "The name is too long.",
    /* 2 */ "A quoted name must end with a closing quote.",
    /* 3 */ "A name must begin with a letter.",
    /* 4 */ "The name contains an invalid character.",
    /* 5 */ "The name is a reserved word.",
    /* 6 */ "Column {0} does not belong to a table or view.",
    /* 7 */ "The name {0} is already in use.",
    /* 8 */ "The name {0} is already used by {1} {2}.",
    /* 9 */ "No validator is registered for objects of type {0}.",
    /* 10 */ "Column {0} is ambiguous: more than one FROM object has it.",
    /* 11 */ "{0} has no ID.",
    /* 12 */ "Unable to resolve {0}.",
    /* 13 */ "Default value {0} does not match the format {1}.",
    /* 14 */ "The alias {0} is already in use.",
    /* 15 */ null,
    /* 16 */ null,
    /* 17 */ "The operator must be AND or OR.",
    /* 18 */ "Only usages of the same table or view can be merged.",
    /* 19 */ "An expression must be specified.",
    /* 20 */ null,
    /* 21 */ "Unable to parse the SQL: {0}",
    /* 22 */ "The query has no FROM clause.",
    /* 23 */ "{0} is not a valid alias.",
    /* 24 */ null,
    /* 25 */ "Column {0} is not found in {1}.",
    /* 26 */ "These two FROM objects are already joined.",
    /* 27 */ "Only FROM objects at the top of the query can be merged.",
    /* 28 */ "Table {0} is reached through database link {1}, which is not supported.",
    /* 29 */ "Table or view {0} was not found.",
    /* 30 */ "The subquery could not be built.",
    /* 31 */ "Only columns can be used in the GROUP BY clause.",
    /* 32 */ "No FROM object is named {0}.",
    /* 33 */ "Column {0} was not found.",
    /* 34 */ "Column {0} was not found in {1}.",
    /* 35 */ "Column {0} was not found in the object of synonym {1}.",
    /* 36 */ "Column {0} was not found in the subquery.",
    /* 37 */ "{0} has no columns.",
    /* 38 */ "Unknown function {0}.",
    /* 39 */ "The expression could not be parsed.",
    /* 40 */ "The expression {0} cannot have an alias.",
    /* 41 */ null,
    /* 42 */ null,
    /* 43 */ null,
    /* 44 */ null,
    /* 45 */ null,
    /* 46 */ null,
    /* 47 */ null,
    /* 48 */ "The object cannot be renamed.",
    /* 49 */ "The type of an object cannot be changed.",
    /* 50 */ "A name must be specified.",
    /* 51 */ "{0} is not a valid name: {1}",
    /* 52 */ "The name of the schema is not valid.",
    /* 53 */ "The schema must have a name.",
    /* 54 */ "The object must belong to a schema.",
    /* 55 */ "The schema of the object cannot be changed.",
    /* 56 */ "The name {0} is used by more than one object of type {1}.",
    /* 57 */ "An object named {0} already exists.",
    /* 58 */ "Synonym {0} must refer to an object; it refers to {1}.",
    /* 59 */ "{0} (default)",
    /* 60 */ "The increment of sequence {0} must not be zero.",
    /* 61 */ "The increment of sequence {0} has too many digits.",
    /* 62 */ "The increment {0} must be smaller than the range from the minimum value {1} to the maximum value {2}.",
    /* 63 */ "The start value of sequence {0} has too many digits.",
    /* 64 */ "The start value {0} is less than the minimum value {1}.",
    /* 65 */ "The start value {0} is greater than the maximum value {1}.",
    /* 66 */ null,
    /* 67 */ null,
    /* 68 */ "The minimum value of sequence {0} has too many digits.",
    /* 69 */ "The minimum value {0} is greater than the start value {1}.",
    /* 70 */ "The minimum value {0} must be less than the maximum value {1}.",
    /* 71 */ "The maximum value of sequence {0} has too many digits.",
    /* 72 */ "The maximum value {0} is less than the start value {1}.",
    /* 73 */ "The maximum value {0} must be greater than the minimum value {1}.",
    /* 74 */ "The cache size of sequence {0} has too many digits.",
    /* 75 */ "The cache size {0} is too small.",
    /* 76 */ "The cache size {0} must not exceed {1}, the number of values in one cycle.",
    /* 77 */ "The index must belong to a table.",
    /* 78 */ "Index {0} has the same column expressions as index {1}.",
    /* 79 */ "An index must have at least one column expression.",
    /* 80 */ "A column expression of the index names no column of table {0}.",
    /* 81 */ "Column {0} does not exist in table {1}.",
    /* 82 */ "An index can have at most 32 column expressions.",
    /* 83 */ "A bitmap index can have at most 30 column expressions.",
    /* 84 */ "The index name {0} is already in use.",
    /* 85 */ "Index {0} has an invalid column expression: {1}",
    /* 86 */ "Column {0} is used more than once in index {1}.",
    /* 87 */ "A column can be used only once in an index.",
    /* 88 */ "Index {0} cannot include column {1} of type {2}.",
    /* 89 */ "&Size:",
    /* 90 */ "&Precision:",
    /* 91 */ "S&cale:",
    /* 92 */ "&Length:",
    /* 93 */ "&Fractional Seconds Precision:",
    /* 94 */ "&Day Precision:",
    /* 95 */ "&Year Precision:",
    /* 96 */ "&Unit:",
    /* 97 */ "&Time Zone:",
    /* 98 */ "&Binary:",
    /* 99 */ "C&haracter Set:",
    /* 100 */ "C&ollation:",
    /* 101 */ "Sc&hema:",
    /* 102 */ "U&nsigned:",
    /* 103 */ "&Identity:",
    /* 104 */ "&Display Width:",
    /* 105 */ "Maximum &Size:",
    /* 106 */ "&Reserved Size:",
    /* 107 */ "&From:",
    /* 108 */ "&To:",
    /* 109 */ "&Blobspace:",
    /* 110 */ "&Data Type:",
    /* 111 */ "S&tart:",
    /* 112 */ "&Values:",
    /* 113 */ null,
    /* 114 */ null,
    /* 115 */ "Data type {0}",
    /* 116 */ "{0} must be specified.",
    /* 117 */ "{0} is not a valid value for {1}.",
    /* 118 */ "{0} must be at least {1}.",
    /* 119 */ "{0} must be at most {1}.",
    /* 120 */ "The scale must be at least {0}.",
    /* 121 */ "The scale must not be greater than the precision {0}.",
    /* 122 */ "The precision must be a number.",
    /* 123 */ "The start and the end unit must be given together.",
    /* 124 */ "A scale can only be given when the end unit is FRACTION.",
    /* 125 */ "The end unit must not be larger than the start unit.",
    /* 126 */ "An interval that starts with YEAR or MONTH must end with YEAR or MONTH.",
    /* 127 */ "Invalid {0} definition near {1}.",
    /* 128 */ "{0} must not be greater than {1}.",
    /* 129 */ null,
    /* 130 */ "The default value {0} does not fit precision {1} and scale {2}.",
    /* 131 */ "The default value has {0} decimal places, more than the scale {1}.",
    /* 132 */ "A default value cannot refer to column {0}.",
    /* 133 */ "The default value {0} is out of range for the data type.",
    /* 134 */ "The default value must be a whole number.",
    /* 135 */ null,
    /* 136 */ "Invalid default value: {0}",
    /* 137 */ "The default value is not a valid number.",
    /* 138 */ null,
    /* 139 */ null,
    /* 140 */ null,
    /* 141 */ null,
    /* 142 */ null,
    /* 143 */ "Column {0} is a LONG column; a table can have only one.",
    /* 144 */ "Column {0} has no data type.",
    /* 145 */ "Every column must have a data type.",
    /* 146 */ "{0} has no columns.",
    /* 147 */ "A table or view must have at least one column.",
    /* 148 */ "A table can have only one LONG or LONG RAW column.",
    /* 149 */ "Change the data type of the other LONG or LONG RAW columns.",
    /* 150 */ "The constraint must belong to a table.",
    /* 151 */ "A column is used more than once in the constraint.",
    /* 152 */ "A column of the constraint does not belong to its table.",
    /* 153 */ "A table can have only one primary key.",
    /* 154 */ "Primary Key",
    /* 155 */ "A constraint must have at least one column.",
    /* 156 */ "Column {0} cannot be part of a primary key.",
    /* 157 */ "Unique Constraint",
    /* 158 */ "Column {0} cannot be part of a unique constraint.",
    /* 159 */ "{0} {1} has the same columns as {2} {3}.",
    /* 160 */ null,
    /* 161 */ "A foreign key must refer to a primary key or unique constraint.",
    /* 162 */ "A foreign key must have at least one column.",
    /* 163 */ "Column {0} cannot be part of a foreign key.",
    /* 164 */ "Column {0} of type {1} does not match the type {3} of the referenced column {2}.",
    /* 165 */ "A check constraint must have a condition.",
  };

  /**
   * The private constructor leaves only the static members usable.
   */
  private DBArb()
  {
  }

  public static String getString( int key )
  {
    // No formatting is applied, so placeholders such as {0} come back unchanged; a key below 0 or
    // above 165 throws ArrayIndexOutOfBoundsException.
    return TEXTS[key];
  }

  public static String format( int key, Object arg )
  {
    // The argument fills {0}: format(29, "EMP") gives "Table or view EMP was not found." A value
    // whose declared type is Object[] picks the array overload instead, because Java chooses the
    // more specific signature.
    return format( key, new Object[] { arg } );
  }

  public static String format( int key, Object arg1, Object arg2 )
  {
    // The arguments fill {0} and {1} in that order: format(64, new Integer(5), new Integer(10))
    // gives "The start value 5 is less than the minimum value 10."
    return format( key, new Object[] { arg1, arg2 } );
  }

  public static String format( int key, Object arg1, Object arg2, Object arg3 )
  {
    // Three arguments fill {0} to {2}; texts with a fourth placeholder, such as 159 and 164, need
    // the array form.
    return format( key, new Object[] { arg1, arg2, arg3 } );
  }

  public static String format( int key, Object[] args )
  {
    // MessageFormat places each argument by its index, not by where the placeholder sits, so text
    // 164 uses args[3] before args[2]: with A, NUMBER, B, VARCHAR2 it reads "Column A of type
    // NUMBER does not match the type VARCHAR2 of the referenced column B." A placeholder with no
    // matching argument, or every placeholder when args is null, is left as written, like {1}.
    // Numbers follow the default locale, so 1000 passed to text 118 shows as "1,000" in an English
    // locale.
    return MessageFormat.format( TEXTS[key], args );
  }
}
