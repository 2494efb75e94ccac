/*
 * Oracle 8 support built on OracleDatabaseImpl adds a builder and a validator for Oracle object
 * types under the key TYPE. Each of these hooks first calls the superclass and then adds its TYPE
 * entry. When the class loads, it registers the large object types, the national character types
 * and their ANSI synonyms with the shared DataTypeRegistry under Oracle8.class.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.validators.ObjectTypeValidator;

/**
 * Support for Oracle 8 databases.
 */
public class Oracle8 extends OracleDatabaseImpl {

  static {
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    dtr.registerProvider(new Registerer(), Oracle8.class);
  }

  Oracle8(Connection conn) {
    this(null,conn);
  }

  Oracle8(String connName, Connection conn) {
    super(connName, conn);
  }

  public int getOracleDatabaseType() {
    return 1;
  }

  @Override
  protected void registerBuilders()
  {
    super.registerBuilders();
    registerBuilder("TYPE", new OracleObjectTypeBuilder(this, "TYPE") );
  }

  @Override
  protected void registerValidators()
  {
    super.registerValidators();
    registerValidator("TYPE", new ObjectTypeValidator(this));
  }

  static class Registerer extends DataTypeRegistry.Registerer {

    public void registerDataTypes(DataTypeRegistry dtr) {

      // 4294967296L is 2^32, the upper size given to BLOB, BFILE, CLOB and NCLOB. It needs a long
      // literal because it is larger than the int range.
      DataType DATATYPE_BLOB = new BinaryDataType(1, "BLOB", 1, 4294967296L);
      DataType DATATYPE_BFILE = new BinaryDataType(1, "BFILE", 1, 4294967296L);
      DataType DATATYPE_NCHAR = new CharacterDataType(1, "NCHAR",
        "NCHAR[(<size>)]", 1, 2000, 1, false, null);
      DataType DATATYPE_CLOB = new CharacterDataType(1, "CLOB", 1, 4294967296L);
      DataType DATATYPE_NCLOB = new CharacterDataType(1, "NCLOB",
                                                       1, 4294967296L);
      DataType DATATYPE_NVARCHAR2 = new CharacterDataType(1, "NVARCHAR2",
        "NVARCHAR2(<size>)", 1, 4000, 2000, true, null);
      dtr.registerDataType(DATATYPE_BFILE, Oracle8.class);
      dtr.registerDataType(DATATYPE_BLOB, Oracle8.class);
      // CLOB is the only type here registered with JdbcDatabase.ANSI_CHARACTER as an extra
      // argument.
      dtr.registerDataType(DATATYPE_CLOB, Oracle8.class, JdbcDatabase.ANSI_CHARACTER);
      dtr.registerDataType(DATATYPE_NCHAR, Oracle8.class);
      dtr.registerDataType(DATATYPE_NCLOB, Oracle8.class);
      dtr.registerDataType(DATATYPE_NVARCHAR2, Oracle8.class);

      // Synonyms
      dtr.registerSynonym("NATIONAL CHAR", DATATYPE_NCHAR, Oracle8.class);
      // Like the NATIONAL CHAR line above, each synonym names the same DataType object as its base
      // type, either NCHAR or NVARCHAR2.
      dtr.registerSynonym("NATIONAL CHAR VARYING", DATATYPE_NVARCHAR2, Oracle8.class);
      dtr.registerSynonym("NATIONAL CHARACTER", DATATYPE_NCHAR, Oracle8.class);
      dtr.registerSynonym("NATIONAL CHARACTER VARYING", DATATYPE_NVARCHAR2, Oracle8.class);
      dtr.registerSynonym("NCHAR VARYING", DATATYPE_NVARCHAR2, Oracle8.class);
    }
  }
}
