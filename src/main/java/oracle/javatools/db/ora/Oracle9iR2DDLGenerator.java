/*
 * Oracle 9i Release 2 DDL generator that differs from its parent only in the ALTER TABLE builder
 * it creates.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.diff.ResultSet;

public class Oracle9iR2DDLGenerator extends OracleDDLGenerator {

   /**
    * Constructor.
    *
    * @param db the {@link oracle.javatools.db.DBObjectProvider}
    */
    public Oracle9iR2DDLGenerator(DBObjectProvider db) {
      super(db);
    }

    protected OracleDDLAlterTable createOracleDDLAlterTable (ResultSet rs) {
        return new Oracle9iR2DDLAlterTable(m_prov, rs);
    }

}
