/*
 * Describes Oracle 9i Release 2 to the framework. A static initializer registers a Registerer with
 * the shared DataTypeRegistry under this class, and that Registerer adds the INTERVAL YEAR and
 * INTERVAL DAY types. Instances reuse the Oracle9i setup, report type code 4 and create a DDL
 * generator that builds release-specific ALTER TABLE clauses.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.DDLGenerator;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.PredefinedDataType;

public class Oracle9iR2 extends Oracle9i {

    static {
        // register the data types of this database type
        DataTypeRegistry dtr = DataTypeRegistry.getInstance();
        // Runs once at class initialization, so the provider is registered for Oracle9iR2.class
        // before the first instance is built.
        dtr.registerProvider(new Registerer(), Oracle9iR2.class);
    }

    /**
     *  Constructor.
     *
     * @param  conn      the database Connection
     */
    Oracle9iR2(Connection conn) {
        this(null, conn);
    }

    /**
     *  Constructor.
     *
     * @param  connName  the connection name for the database (can be null)
     * @param  conn      the database Connection
     */
    Oracle9iR2(String connName, Connection conn) {
        super(connName, conn);
    }

    /**
     * Code 4 matches what OracleDatabaseFactory derives for major version 9 with minor 2 or above;
     * for example, "9.2.0" parses to 9 and 2, which gives 4.
     */
    public int getOracleDatabaseType() {
        return 4;
    }

    protected DDLGenerator createDDLGenerator() {
        return new Oracle9iR2DDLGenerator(this);
    }

    public boolean supportsDebugging() {
        return true;
    }

    static class Registerer extends DataTypeRegistry.Registerer {

        protected void registerDataTypes(DataTypeRegistry dtr) {

            // The two attributes share the name and the bounds and differ only in their second
            // argument; "precision" fills the <precision> slot of each template below.
            DataTypeAttribute yearPrecision = new DataTypeAttribute("precision", 95, 0L, BaseOracleDatabase.LONG_9, BaseOracleDatabase.LONG_2, false);
            DataTypeAttribute dayPrecision = new DataTypeAttribute("precision", 94, 0L, BaseOracleDatabase.LONG_9, BaseOracleDatabase.LONG_2, false);

            // register the Oracle9iR2 data type(s)

            PredefinedDataType dataType = new PredefinedDataType(1, "INTERVAL YEAR", "INTERVAL YEAR[(<precision>)] TO MONTH", new DataTypeAttribute[] { yearPrecision });
            dtr.registerDataType(dataType, Oracle9iR2.class);

            dataType = new PredefinedDataType(1, "INTERVAL DAY", "INTERVAL DAY[(<precision>)] TO SECOND[(<scale>)]", new DataTypeAttribute[] { dayPrecision, Oracle9i.fractionalPrecision });
            dtr.registerDataType(dataType, Oracle9iR2.class);
        }
    }
}
