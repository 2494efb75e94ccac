/*
 * Represents an Informix Dynamic Server database over a JDBC connection, adding identifier
 * validation and server-specific data types to the inherited Informix behaviour. Names are checked
 * by a static helper that other code can call without an instance. When the class is initialised,
 * its static block registers a nested registerer with the shared data type registry. When the
 * registry calls that registerer, it adds the LVARCHAR, VARCHAR, NVARCHAR, BOOLEAN, BLOB and CLOB
 * types, each tied to this class and to a matching ANSI type.
 */
package oracle.javatools.db.informix;

import java.sql.Connection;

import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 * <p>Class to represent a Informix Dynamic Server (IDS) Database.
 */
public class InformixDynamicServerImpl extends InformixDatabaseImpl implements InformixDynamicServer {

  public InformixDynamicServerImpl(String connName, Connection conn) {
    super(connName, conn);
  }

  public void validateName(String name) throws InvalidNameException {
    validateInformixDatabaseIdentifier(name);
  }

  /**
   * Passes the string "_$" as the extra identifier characters, together with the reserved word
   * list from InformixDynamicServer, so validateName and outside callers apply the same rule.
   */
  public static void validateInformixDatabaseIdentifier(String name) throws InvalidNameException {
    checkInformixDatabaseIdentifier(name, "_$",
                                             InformixDynamicServer.RESERVED_WORDS);
  }

  static class Registerer extends DataTypeRegistry.Registerer {
    public void registerDataTypes(DataTypeRegistry dtr) {
      DataType LVARCHAR = new CharacterDataType(65535,
                                                           InformixDynamicServer.INFORMIX_IDS_LVARCHAR,
                                                           "LVARCHAR[(<size>)]",
                                                           1L,
                                                           32739L,
                                                           2048L,
                                                           false,
                                                           null);
      DataType VARCHAR = new InformixVarcharDatatype(2, "VARCHAR");
      DataType NVARCHAR = new InformixVarcharDatatype(2, "NVARCHAR");
      DataType BOOLEAN = new PredefinedDataType(65535,
                                                             InformixDynamicServer.INFORMIX_IDS_BOOLEAN);
      DataType BLOB = new BinaryDataType(65535,
                                                      INFORMIX_IDS_BLOB);
      DataType CLOB = new CharacterDataType(65535,
                                                      INFORMIX_IDS_CLOB);

      // All three character types, including LVARCHAR and NVARCHAR, map onto the same ANSI VARCHAR
      // type.
      dtr.registerDataType(VARCHAR,
                           InformixDynamicServerImpl.class,
                           JdbcDatabase.ANSI_VARCHAR);
      dtr.registerDataType(LVARCHAR,
              InformixDynamicServerImpl.class,
              JdbcDatabase.ANSI_VARCHAR);
      dtr.registerDataType(NVARCHAR,
              InformixDynamicServerImpl.class,
              JdbcDatabase.ANSI_VARCHAR);
      dtr.registerDataType(BOOLEAN,
                           InformixDynamicServerImpl.class,
                           JdbcDatabase.ANSI_BOOLEAN);
      dtr.registerDataType(BLOB,
                           InformixDynamicServerImpl.class,
                           JdbcDatabase.ANSI_BLOB);
      dtr.registerDataType(CLOB,
              InformixDynamicServerImpl.class,
              JdbcDatabase.ANSI_CLOB);
    }
  }

  static {
    // Registration happens once, when the class is initialised, so it does not depend on any
    // instance being created.
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    dtr.registerProvider(new Registerer(),
                         oracle.javatools.db.informix.InformixDynamicServerImpl.class);
  }

}
