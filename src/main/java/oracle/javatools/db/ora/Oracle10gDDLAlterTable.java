/*
 * Adds nothing to the 9i R2 alter-table generation; Oracle10gDDLGenerator creates it for table
 * diffs.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.diff.ResultSet;

public class Oracle10gDDLAlterTable extends Oracle9iR2DDLAlterTable {

  public Oracle10gDDLAlterTable(DBObjectProvider prov, ResultSet diffs) {
    super(prov, diffs);
  }
}
