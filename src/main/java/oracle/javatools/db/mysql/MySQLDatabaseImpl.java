/*
 * Adapts the generic JDBC database layer to MySQL: the static initializer hands a Registerer to
 * the shared DataTypeRegistry together with this class's Class object, and that Registerer builds
 * the MySQL type objects, their attributes and synonyms and registers each one with the same Class
 * object. At run time getDataType reduces a full column declaration to a bare type name before the
 * superclass looks it up. normaliseDefaultValue turns raw character defaults into SQL literals.
 * Name checks go through the static validateMySQLIdentifier, so they can run without an instance.
 * The outer class and Registerer each cache the Class object in their own static field, filled on
 * first use through a loadClass helper that turns the checked lookup failure into an Error.
 */
package oracle.javatools.db.mysql;

import java.sql.Connection;

import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 * JdbcDatabase for MySQL connections. It quotes identifiers with backquotes and character defaults
 * with single quotes, reduces type declarations to registered type names, and registers the MySQL data types
 * when the class is initialized.
 */
public class MySQLDatabaseImpl 
  extends JdbcDatabase 
  implements MySQLDatabase 
{
  /**
   * Cached Class object of this class, filled by the ternary in the static initializer. Registerer
   * declares a field of the same name that shadows this one inside its body, so the two caches are
   * filled separately.
   */
  private static Class mySQLDatabaseImplClass;
  
  static {
    // Runs once, when the class is initialized, so the provider is handed over before any instance
    // exists. Class.forName on a class that the current thread is already initializing returns it
    // without re-running this block.
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    dtr.registerProvider(new Registerer(), 
                         mySQLDatabaseImplClass == null 
                         ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl")
                         : mySQLDatabaseImplClass);
  }
  
  /**
   * Passes the name and the open JDBC Connection straight to JdbcDatabase; the class adds no
   * instance state of its own, only the static caches.
   */
  public MySQLDatabaseImpl(String connectionName, Connection connection) {
    super(connectionName, connection);
  }
  
  /**
   * Returns the same fixed policy for every connection; nothing about the connection or its
   * metadata changes it.
   */
  protected int getCasePolicy() {
    return 0;
  }
  
  public String getIdentifierQuoteString() {
    // Identifiers are quoted with a backquote. validateMySQLIdentifier passes the same
    // character to validateIdentifier, so change both together.
    return "`";
  }
  
  /**
   * Reduces a declaration such as "varchar(255) binary" to a bare name and defers the lookup to
   * JdbcDatabase. Only the first word is kept, except that NATIONAL takes the following word and
   * an optional VARYING, and DOUBLE followed by PRECISION becomes the two-word synonym that
   * Registerer registers. Sizes, scales and modifiers are dropped. A null name throws
   * NullPointerException from trim. A name with no word character leaves sa with a single element,
   * so the name must contain at least one word.
   */
  public DataType getDataType(String name) {
    // splitting on word boundaries after a leading space yields words at odd indexes, separators
    // at even ones
    String[] sa = (" " + name.trim().toUpperCase().replaceAll("\\s"," ")).split("\\b");
    // For "national varchar(20)" the padded string " NATIONAL VARCHAR(20)" splits into [" ",
    // "NATIONAL", " ", "VARCHAR", "(", "20", ")"]. The padding keeps the first word at index 1,
    // where this line reads it.
    name = sa[1];
    if (name.equals("NATIONAL")) { 
      // Joins with the separator sa[2] exactly as it appears, so a single space between the words
      // in the input gives "NATIONAL VARCHAR" in the example above.
      name += sa[2] + sa[3];
      // The length check guards sa[5]: "national char(10)" splits into seven elements and sa[5] is
      // "10", while "national char" gives only four and skips the test. "national char varying"
      // gives "VARYING" at sa[5] and ends as "NATIONAL CHAR VARYING".
      if (sa.length > 5 && sa[5].equals("VARYING")) 
        name += sa[4] + sa[5];
    } else if (name.equals("DOUBLE") && sa.length > 3 && sa[3].equals("PRECISION"))
      name = "DOUBLE PRECISION";
    // "double(10,2)" splits into [" ", "DOUBLE", "(", "10", ",", "2", ")"], so sa[3] is "10", not
    // PRECISION, and the plain name DOUBLE is what gets looked up here.
    return super.getDataType(name);
  }
  
  /**
   * Delegates to the static check, so callers with and without an instance apply exactly the same
   * rule.
   */
  public void validateName(String name) throws InvalidNameException {
    validateMySQLIdentifier(name);
  }
  
  /**
   * Only CharacterDataType defaults are quoted; numeric, date and other values pass through
   * unchanged. For a character type the value must be non-null, because replaceAll is called on
   * it.
   */
  protected String normaliseDefaultValue(DataType type, String value) {
    if (type instanceof CharacterDataType) {
      // Quotes are doubled before the value is wrapped. Wrapping first would double the outer
      // quotes too, turning it's into ''it''s'' instead of 'it''s'.
      value = value.replaceAll("'", "''");
      value = "'" + value + "'";
    }
    return value;
  }

  /**
   * Static, so a name can be checked with no connection or instance. The inherited
   * validateIdentifier does the work and is where an InvalidNameException for a rejected name
   * comes from.
   */
  public static void validateMySQLIdentifier(String name) throws InvalidNameException {
    validateIdentifier(name, '`', 255, "_$", false, MySQLDatabase.RESERVED_WORDS, 0);
  }
  
  /**
   * Its own mySQLDatabaseImplClass field and loadClass method shadow the outer ones, so the Class
   * object is looked up again here on first use.
   */
  static class Registerer 
    extends DataTypeRegistry.Registerer 
  {
    /**
     * Attribute objects are built first because several types share them, and the type objects
     * must exist before the synonyms below can refer to them. Each registration call repeats the
     * same ternary: the first loads the Class object into Registerer's static field, and every
     * later call reuses it.
     */
    public void registerDataTypes(DataTypeRegistry dtr) {
      // attributes
      DataTypeAttribute INTEGER_DISPLAY_WIDTH         = new DataTypeAttribute("size",      104,       0L,  new Long(255), null,                          false);
      // The three numeric size attributes differ only in their fifth argument: null for the
      // integer types, 10 for DECIMAL and 22 for DOUBLE.
      DataTypeAttribute DECIMAL_DISPLAY_WIDTH         = new DataTypeAttribute("size",      104,       0L,  new Long(255), new Long(10),                  false);
      DataTypeAttribute DOUBLE_DISPLAY_WIDTH          = new DataTypeAttribute("size",      104,       0L,  new Long(255), new Long(22),                  false);
      // SCALE is shared by DECIMAL and DOUBLE. DECIMAL's template lets the scale appear only
      // inside the size bracket, while DOUBLE's writes size and scale together.
      DataTypeAttribute SCALE                         = new DataTypeAttribute("scale",     91,        0L,  null,          new Long(0),                   false);
      
      // Both bounds are given as strings, and this one range object is shared by DECIMAL and
      // DOUBLE.
      NumericDataType.MinMaxValue MIN_MAX_DOUBLE      = new NumericDataType.MinMaxValue("2.2250738585072014E-308", "1.7976931348623157E+308", NumericDataType.MinMaxValue.FLOAT);
      
      // The five integer types share INTEGER_DISPLAY_WIDTH and NumericDataType.UNSIGNED, and
      // differ only in name, template text and min/max constant.
      DataType DATATYPE_BIGINT                        = new NumericDataType    (65535, "BIGINT",             "BIGINT[(<size>)][ <unsigned>]",           new DataTypeAttribute[] {INTEGER_DISPLAY_WIDTH, NumericDataType.UNSIGNED},          NumericDataType.MIN_MAX_BIGINT);
      DataType DATATYPE_INT                           = new NumericDataType    (65535, "INT",                "INT[(<size>)][ <unsigned>]",              new DataTypeAttribute[] {INTEGER_DISPLAY_WIDTH, NumericDataType.UNSIGNED},          NumericDataType.MIN_MAX_INT);
      DataType DATATYPE_MEDIUMINT                     = new NumericDataType    (65535, "MEDIUMINT",          "MEDIUMINT[(<size>)][ <unsigned>]",        new DataTypeAttribute[] {INTEGER_DISPLAY_WIDTH, NumericDataType.UNSIGNED},          NumericDataType.MIN_MAX_MEDIUMINT);
      DataType DATATYPE_SMALLINT                      = new NumericDataType    (65535, "SMALLINT",           "SMALLINT[(<size>)][ <unsigned>]",         new DataTypeAttribute[] {INTEGER_DISPLAY_WIDTH, NumericDataType.UNSIGNED},          NumericDataType.MIN_MAX_SMALLINT);
      // TINYINT takes the signed range; BIT, BOOL and BOOLEAN below use the same constant and are
      // registered as its synonyms.
      DataType DATATYPE_TINYINT                       = new NumericDataType    (65535, "TINYINT",            "TINYINT[(<size>)][ <unsigned>]",          new DataTypeAttribute[] {INTEGER_DISPLAY_WIDTH, NumericDataType.UNSIGNED},          NumericDataType.MIN_MAX_SIGNED_TINYINT);
      DataType DATATYPE_DECIMAL                       = new NumericDataType    (65535, "DECIMAL",            "DECIMAL[(<size>[, <scale>])][ <unsigned>]",new DataTypeAttribute[] {DECIMAL_DISPLAY_WIDTH, SCALE, NumericDataType.UNSIGNED},   MIN_MAX_DOUBLE);
      // FLOAT is the only numeric type built by its own class, MySQLFloatDatatype, so its name,
      // template and range are not set here.
      DataType DATATYPE_FLOAT                         = new MySQLFloatDatatype (65535);
      DataType DATATYPE_DOUBLE                        = new NumericDataType    (65535, "DOUBLE",             "DOUBLE[(<size>, <scale>)][ <unsigned>]",  new DataTypeAttribute[] {DOUBLE_DISPLAY_WIDTH, SCALE, NumericDataType.UNSIGNED},    MIN_MAX_DOUBLE);    
      
            
      // YEAR's precision is chosen from the listed values "2" and "4". YEAR is the only date or
      // time type built with a template and an attribute array.
      DataTypeAttribute YEAR_PRECISION                = new DataTypeAttribute("precision", 95, new String[] {"2", "4"}, "4", false, false);

      // DATE, DATETIME, TIME and TIMESTAMP are built from a name alone, with no template or
      // attribute array.
      DataType DATATYPE_DATE                          = new PredefinedDataType(65535, "DATE");
      DataType DATATYPE_DATETIME                      = new PredefinedDataType(65535, "DATETIME");
      DataType DATATYPE_TIME                          = new PredefinedDataType(65535, "TIME");
      DataType DATATYPE_TIMESTAMP                     = new PredefinedDataType(65535, "TIMESTAMP");
      DataType DATATYPE_YEAR                          = new PredefinedDataType(65535, "YEAR", "YEAR[(<precision>)]", new DataTypeAttribute[] {YEAR_PRECISION});
      
      // attributes
      DataTypeAttribute BINARY                        = new DataTypeAttribute("binary",    98,        new String[] {"BINARY"},                           null, false, false);
      DataTypeAttribute CHARSET                       = new DataTypeAttribute("charset",   99,        new String[] {"ASCII", "BINARY", "UNICODE"},       null, false, false);
      // CHAR_DISPLAY_WIDTH and OPTIONAL_CHAR_DISPLAY_WIDTH differ in the fifth argument (255
      // against 1) and in the final flag. The true flag goes with templates that write (<size>)
      // outside square brackets, while CHAR's template brackets it.
      DataTypeAttribute CHAR_DISPLAY_WIDTH            = new DataTypeAttribute("size",      104,       0L,  new Long(255), new Long(255),                 true );
      DataTypeAttribute OPTIONAL_CHAR_DISPLAY_WIDTH   = new DataTypeAttribute("size",      104,       0L,  new Long(255), new Long(1),                   false);
      
      DataType DATATYPE_CHAR                          = new CharacterDataType  (65535, "CHAR",               "CHAR[(<size>)[ <charset>]]",              new DataTypeAttribute[] {OPTIONAL_CHAR_DISPLAY_WIDTH, CHARSET});                                    // take no binary attribute
      DataType DATATYPE_NATIONAL_CHAR                 = new CharacterDataType  (65535, "NATIONAL CHAR",      "NATIONAL CHAR(<size>)[ <charset>]",       new DataTypeAttribute[] {CHAR_DISPLAY_WIDTH, CHARSET});                                             // take no binary attribute
      // VARCHAR and NATIONAL VARCHAR share the same CHAR_DISPLAY_WIDTH and BINARY objects, so a
      // change to either attribute affects both types, and CHAR_DISPLAY_WIDTH also reaches
      // NATIONAL CHAR, BINARY and VARBINARY.
      DataType DATATYPE_VARCHAR                       = new CharacterDataType  (65535, "VARCHAR",            "VARCHAR(<size>)[ <binary>]",              new DataTypeAttribute[] {CHAR_DISPLAY_WIDTH, BINARY});
      DataType DATATYPE_NATIONAL_VARCHAR              = new CharacterDataType  (65535, "NATIONAL VARCHAR",   "NATIONAL VARCHAR(<size>)[ <binary>]",     new DataTypeAttribute[] {CHAR_DISPLAY_WIDTH, BINARY});
      
      // BINARY and VARBINARY take only the size attribute, with no charset or binary attribute.
      DataType DATATYPE_BINARY                        = new BinaryDataType     (65535, "BINARY",             "BINARY(<size>)",                          new DataTypeAttribute[] {CHAR_DISPLAY_WIDTH});
      DataType DATATYPE_VARBINARY                     = new BinaryDataType     (65535, "VARBINARY",          "VARBINARY(<size>)",                       new DataTypeAttribute[] {CHAR_DISPLAY_WIDTH});
      
      // Each BLOB/TEXT pair of a given size is built alike, from a name and two long bounds with
      // no template, and both members of a pair get identical bounds.
      DataType DATATYPE_LONGBLOB                      = new BinaryDataType     (65535, "LONGBLOB",           1L, 4294967296L);    
      DataType DATATYPE_LONGTEXT                      = new BinaryDataType     (65535, "LONGTEXT",           1L, 4294967296L);    
      DataType DATATYPE_MEDIUMBLOB                    = new BinaryDataType     (65535, "MEDIUMBLOB",         1L, 16777215L);     
      DataType DATATYPE_MEDIUMTEXT                    = new BinaryDataType     (65535, "MEDIUMTEXT",         1L, 16777215L);       
      DataType DATATYPE_BLOB                          = new BinaryDataType     (65535, "BLOB",               1L, 65535L);          
      DataType DATATYPE_TEXT                          = new BinaryDataType     (65535, "TEXT",               1L, 65535L);          
      DataType DATATYPE_TINYBLOB                      = new BinaryDataType     (65535, "TINYBLOB",           1L, 255L);          
      DataType DATATYPE_TINYTEXT                      = new BinaryDataType     (65535, "TINYTEXT",           1L, 255L);  
            
      // attribute
      DataTypeAttribute VALUES                        = new DataTypeAttribute("value_list", 112,       null, true);
      
      // SET and ENUM are built from their names only, with no template or attributes.
      DataType DATATYPE_SET                           = new PredefinedDataType(65535, "SET");           
      DataType DATATYPE_ENUM                          = new PredefinedDataType(65535, "ENUM");          
     
      // Built as full NumericDataType objects rather than names, so the DataType overload of
      // registerSynonym is used for them below; each carries the signed tinyint range.
      DataType SYNONYM_BIT                            = new NumericDataType(65535, "BIT",     NumericDataType.MIN_MAX_SIGNED_TINYINT);
      DataType SYNONYM_BOOL                           = new NumericDataType(65535, "BOOL",    NumericDataType.MIN_MAX_SIGNED_TINYINT);
      DataType SYNONYM_BOOLEAN                        = new NumericDataType(65535, "BOOLEAN", NumericDataType.MIN_MAX_SIGNED_TINYINT);

      // register
      dtr.registerDataType(DATATYPE_BIGINT,            mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_BIGINT);
      // The third argument pairs a type with an ANSI_ constant, and more than one MySQL type can
      // share one: INT and MEDIUMINT both take ANSI_INT, and SMALLINT and TINYINT both take
      // ANSI_SMALLINT.
      dtr.registerDataType(DATATYPE_INT,               mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_INT);
      dtr.registerDataType(DATATYPE_MEDIUMINT,         mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_INT);
      dtr.registerDataType(DATATYPE_SMALLINT,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_SMALLINT);
      dtr.registerDataType(DATATYPE_TINYINT,           mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_SMALLINT);
      dtr.registerDataType(DATATYPE_DECIMAL,           mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_DECIMAL);
      dtr.registerDataType(DATATYPE_FLOAT,             mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_FLOAT);
      // DOUBLE is paired with ANSI_DOUBLE_PRECISION and also gets the synonym "DOUBLE PRECISION"
      // below, the exact name getDataType builds from a two-word declaration.
      dtr.registerDataType(DATATYPE_DOUBLE,            mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_DOUBLE_PRECISION);
      
      dtr.registerDataType(DATATYPE_DATE,              mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_DATE);
      // DATETIME, TIMESTAMP and YEAR, like the BLOB, TEXT, SET and ENUM types further down, are
      // registered with only the type and the Class object.
      dtr.registerDataType(DATATYPE_DATETIME,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerDataType(DATATYPE_TIME,              mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_TIME);
      dtr.registerDataType(DATATYPE_TIMESTAMP,         mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerDataType(DATATYPE_YEAR,              mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      
      dtr.registerDataType(DATATYPE_CHAR,              mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_CHARACTER);
      dtr.registerDataType(DATATYPE_NATIONAL_CHAR,     mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_NATIONAL_CHAR);
      dtr.registerDataType(DATATYPE_VARCHAR,           mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_CHAR_VARYING);
      dtr.registerDataType(DATATYPE_NATIONAL_VARCHAR,  mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_NATIONAL_CHAR_VARYING);
      
      // BINARY shares ANSI_CHARACTER with CHAR.
      dtr.registerDataType(DATATYPE_BINARY,            mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_CHARACTER);
      dtr.registerDataType(DATATYPE_VARBINARY,         mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass, ANSI_CHARACTER_VARYING);
      
      dtr.registerDataType(DATATYPE_LONGBLOB,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerDataType(DATATYPE_LONGTEXT,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerDataType(DATATYPE_BLOB,              mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerDataType(DATATYPE_TEXT,              mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerDataType(DATATYPE_MEDIUMBLOB,        mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerDataType(DATATYPE_MEDIUMTEXT,        mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerDataType(DATATYPE_TINYBLOB,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerDataType(DATATYPE_TINYTEXT,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass); 
      
      // SET and ENUM, like the BLOB and TEXT types above, are registered with no ANSI_ argument.
      dtr.registerDataType(DATATYPE_SET,               mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerDataType(DATATYPE_ENUM,              mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
           
      // synonyms
      dtr.registerSynonym("CHARACTER",                 DATATYPE_CHAR,             mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      // String synonyms map another spelling onto a type object built above; "DEC", "FIXED" and
      // "NUMERIC" all lead to DECIMAL.
      dtr.registerSynonym("CHARACTER VARYING",         DATATYPE_VARCHAR,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      // "NCHAR" maps to NATIONAL CHAR, and the spelled-out "NATIONAL CHARACTER VARYING" maps to
      // NATIONAL VARCHAR.
      dtr.registerSynonym("NCHAR",                     DATATYPE_NATIONAL_CHAR,    mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerSynonym("NATIONAL CHARACTER VARYING",DATATYPE_NATIONAL_VARCHAR, mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerSynonym("DEC",                       DATATYPE_DECIMAL,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerSynonym("DOUBLE PRECISION",          DATATYPE_DOUBLE,           mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerSynonym("FIXED",                     DATATYPE_DECIMAL,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      // "INTEGER" is the spelled-out form of INT; "REAL" maps to DOUBLE, the same type as "DOUBLE
      // PRECISION".
      dtr.registerSynonym("INTEGER",                   DATATYPE_INT,              mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerSynonym("NUMERIC",                   DATATYPE_DECIMAL,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerSynonym("REAL",                      DATATYPE_DOUBLE,           mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      
      // These three calls pass DataType objects instead of strings, and all three resolve to
      // TINYINT.
      dtr.registerSynonym(SYNONYM_BIT,                 DATATYPE_TINYINT,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerSynonym(SYNONYM_BOOL,                DATATYPE_TINYINT,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
      dtr.registerSynonym(SYNONYM_BOOLEAN,             DATATYPE_TINYINT,          mySQLDatabaseImplClass == null ? mySQLDatabaseImplClass = loadClass("oracle.javatools.db.mysql.MySQLDatabaseImpl") : mySQLDatabaseImplClass);
    }
    
    /**
     * Registerer's own cache, separate from the outer field. registerDataTypes reads and writes
     * only this one, and it starts null, so the first registration call triggers loadClass.
     */
    private static Class mySQLDatabaseImplClass;
    
    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, keeping its
     * message, so the ternary expressions above need no try block.
     */
    static Class loadClass(String name) {
      try {
        return Class.forName(name);
      } catch (ClassNotFoundException cnfe) {
        throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }
  }
  
  /**
   * Same conversion for the outer class: a static initializer may not throw a checked exception,
   * so a failed lookup surfaces as NoClassDefFoundError and the class fails to initialize.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
