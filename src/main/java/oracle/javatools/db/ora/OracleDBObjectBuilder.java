/*
 * Base class for Oracle object builders. buildObject calls the subclass's fillInObject first and
 * then the inherited build, and subclasses reach the database and its connection through the
 * stored BaseOracleDatabase.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.AbstractDBObjectBuilder;
import oracle.javatools.db.DBException;
import oracle.javatools.db.SchemaObject;

abstract class OracleDBObjectBuilder extends AbstractDBObjectBuilder {
    
    private BaseOracleDatabase _db;
    private boolean _supportsTimestamp;
    
    protected OracleDBObjectBuilder(BaseOracleDatabase db, String type) {
        super(db, type);
        
        _db = db;
        // Code 8 is the code that OracleDatabaseFactory assigns to Oracle Lite products; any other
        // code sets this to true.
        this._supportsTimestamp = (db.getOracleDatabaseType() != 8);
    }
    
    protected Connection getConnection() {
        return _db.getConnection();
    }
    
    protected BaseOracleDatabase getDatabase() {
        return _db;
    }
    
    // subclasses implement this method
    protected abstract void fillInObject(SchemaObject object) throws DBException;
    
    public final void buildObject(SchemaObject object) throws DBException {
        fillInObject(object);
        super.buildObject(object);
    }
}
