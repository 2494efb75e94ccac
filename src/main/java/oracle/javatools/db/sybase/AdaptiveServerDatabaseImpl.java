/*
 * Registers the Adaptive Server type set with the shared DataTypeRegistry when the class loads,
 * and gives the JDBC-backed database its own rules for identifier quoting and type names. A static
 * initializer builds a Registerer whose callback creates the numeric, date/time, character and
 * binary types and maps most of them to ANSI types, then attaches that registerer to this class as
 * its provider. Instances look types up by upper-cased, trimmed names. Names read from driver
 * metadata are normalised before use.
 */
package oracle.javatools.db.sybase;

import java.sql.Connection;

import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;

public abstract class AdaptiveServerDatabaseImpl extends JdbcDatabase implements AdaptiveServerDatabase {
    /**
     * Holds this class once it has been resolved by name, so the static initializer only looks it
     * up when the field is still null.
     */
    private static Class cachedClass;

    static
      {
        DataTypeRegistry dtr = DataTypeRegistry.getInstance();
        DataTypeRegistry.Registerer registerer = 
          new DataTypeRegistry.Registerer() {

            // Called by the registry with the registry itself, so the types are built here rather
            // than when the class loads.
            public void registerDataTypes(DataTypeRegistry dtr) {
              {
                DataType BIT = 
                  new NumericDataType(65535, "BIT", NumericDataType.MIN_MAX_BIT);
                DataType MONEY = 
                  new NumericDataType(65535, "MONEY", NumericDataType.MIN_MAX_MONEY);
                DataType SMALLMONEY = 
                  new NumericDataType(65535, "SMALLMONEY", NumericDataType.MIN_MAX_SMALLMONEY);

                // Unlike REAL and DOUBLE PRECISION, FLOAT is declared with an optional precision
                // in its format string, and its min/max range matches DOUBLE PRECISION.
                final DataType FLOAT = 
                  new NumericDataType(65535, "FLOAT", "FLOAT[(<precision>)]", 1L, 53, null,
                                      false, null,
                                      new NumericDataType.MinMaxValue("2.22507385850721e-308",
                                                          "1.79769313486231e+308",
                                                          NumericDataType.MinMaxValue.FLOAT));
                final DataType REAL = 
                  new NumericDataType(65535, "REAL",
                                      new NumericDataType.MinMaxValue("1.175495e-38",
                                                          "3.402823e+38",
                                                          NumericDataType.MinMaxValue.FLOAT));
                final DataType DOUBLE_PRECISION = 
                  new NumericDataType(65535, "DOUBLE PRECISION",
                                      new NumericDataType.MinMaxValue("2.22507385850721e-308",
                                                          "1.79769313486231e+308",
                                                          NumericDataType.MinMaxValue.FLOAT));
                final DataType DATETIME = 
                  new PredefinedDataType(65535, "DATETIME");
                final DataType SMALLDATETIME = 
                  new PredefinedDataType(65535, "SMALLDATETIME");
                final DataType DATE =
                  new PredefinedDataType(65535, "DATE");
                final DataType TIME =
                  new PredefinedDataType(65535, "TIME");
                // TEXT and IMAGE both run from length 1 up to 2147483647, which is
                // Integer.MAX_VALUE.
                final DataType TEXT =
                  new CharacterDataType(65535, "TEXT", 1L, 2147483647L);
                final DataType IMAGE =
                    new BinaryDataType(65535, "IMAGE", 1L, 2147483647L);

                // BIT is registered against the ANSI SMALLINT type
                dtr.registerDataType(BIT, AdaptiveServerDatabaseImpl.class,
                                     ANSI_SMALLINT);
                dtr.registerDataType(FLOAT, AdaptiveServerDatabaseImpl.class,
                                     ANSI_FLOAT);
                dtr.registerDataType(REAL, AdaptiveServerDatabaseImpl.class,
                                     ANSI_REAL);
                dtr.registerDataType(DOUBLE_PRECISION, AdaptiveServerDatabaseImpl.class,
                                     ANSI_DOUBLE_PRECISION);
                // MONEY and SMALLMONEY both map to ANSI DECIMAL, and DATETIME and SMALLDATETIME
                // both map to ANSI TIMESTAMP, so each of those ANSI types has two native
                // counterparts.
                dtr.registerDataType(MONEY, AdaptiveServerDatabaseImpl.class,
                                     ANSI_DECIMAL);
                dtr.registerDataType(SMALLMONEY, AdaptiveServerDatabaseImpl.class,
                                         ANSI_DECIMAL);
                dtr.registerDataType(DATETIME, AdaptiveServerDatabaseImpl.class,
                                     ANSI_TIMESTAMP);
                dtr.registerDataType(SMALLDATETIME, AdaptiveServerDatabaseImpl.class,
                                     ANSI_TIMESTAMP);
                dtr.registerDataType(DATE, AdaptiveServerDatabaseImpl.class,
                                     ANSI_DATE);
                dtr.registerDataType(TIME, AdaptiveServerDatabaseImpl.class,
                                     ANSI_TIME);
                // TEXT and IMAGE are registered without an ANSI type.
                dtr.registerDataType(TEXT, AdaptiveServerDatabaseImpl.class);
                dtr.registerDataType(IMAGE, AdaptiveServerDatabaseImpl.class);
              }

            }
          };
          // A failed lookup here raises NoClassDefFoundError from classForName while the class is
          // initialising.
          Class providerClass = cachedClass;
          if (providerClass == null) {
              providerClass = classForName("oracle.javatools.db.sybase.AdaptiveServerDatabaseImpl");   
              cachedClass = providerClass;
          }
          // Only hands over the registerer, keyed by the provider class; the types themselves are
          // created in registerDataTypes.
          dtr.registerProvider(registerer, providerClass);
      }

    
    /**
     * Constructor
     *
     * @param connName       the name under which the connection is registered
     * @param conn           the Connection to the database
     */
    public AdaptiveServerDatabaseImpl(final String connName, final Connection conn) {
        super(connName, conn);
    }
    
    @Override
    protected int getCasePolicy(){
     // Delegates to the static method so the same value, 0, can also be read without an instance.
     return getAdaptiveServerCasePolicy();
    }
    
    public static int getAdaptiveServerCasePolicy(){
        return 0;
    }
    
    @Override
    public String getIdentifierQuoteString(){
        // Identifiers are quoted with a double quote character.
        return String.valueOf('"');
    }
    
    @Override
    public DataType getDataType(String typeName) {
        // For example, " money " and "Money" both resolve as "MONEY"; a null name throws
        // NullPointerException.
        return super.getDataType(typeName.toUpperCase().trim());
    }
    
    @Override
    protected String normaliseDataTypeName(String dmdDataTypeName) {
        // Each whitespace character becomes one space, so runs of whitespace are kept at their
        // original length rather than collapsed.
        String typeName=dmdDataTypeName.trim().replaceAll("\\s", " ");
        // Splitting at word boundaries makes the words and the gaps between them separate tokens,
        // which the next check compares by position.
        String[] tokens = typeName.toUpperCase().split("\\b");
        // Only a name whose tokens at positions 1 and 3 are exactly DOUBLE and PRECIS is
        // rewritten; any other name is returned in its original case.
        if (tokens[1].equals("DOUBLE") && tokens.length>3 && tokens[3].equals("PRECIS")) {
            typeName = "DOUBLE PRECISION";
        }
        return typeName;
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * same message, so callers such as the static initializer need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
