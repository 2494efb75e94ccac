/*
 * Builds the RENAME COLUMN and RENAME CONSTRAINT clauses of ALTER TABLE from diff results. The
 * current name is quoted by the inherited helper, and the new name is read from the diff's "name"
 * entry.
 */
package oracle.javatools.db.ora;

import java.util.Map;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.diff.ResultSet;

public class Oracle9iR2DDLAlterTable extends OracleDDLAlterTable {
    
    public Oracle9iR2DDLAlterTable (DBObjectProvider prov, ResultSet diffs) {
        super (prov, diffs);
    }
    
    protected String renameColumn(ResultSet columnDiff)
    {
        // ALTER TABLE table_name RENAME COLUMN "OLD_NAME" TO "NEW_NAME"
        String oldName = getQuotedOnlineName(columnDiff);
        String newName = getQuotedNewOnlineName(columnDiff);

        // Yields only the clause that follows the table name, for example RENAME COLUMN "A" TO
        // "B".
        return new StringBuffer()
        .append("RENAME COLUMN ").append(oldName)
        .append(" ").append("TO").append(" ").append(newName)
        .toString();
    }

    protected String renameConstraint(ResultSet conDiff)
    {
        // ALTER TABLE table_name RENAME CONSTRAINT "OLD_NAME" TO "NEW_NAME"
        String oldName = getQuotedOnlineName(conDiff);
        String newName = getQuotedNewOnlineName(conDiff);

        return new StringBuffer()
        .append("RENAME CONSTRAINT ").append(oldName)
        .append(" ").append("TO").append(" ").append(newName)
        .toString();
    }

    /**
     * Expects the diff's all-objects map to hold a "name" entry. Its B value, for example Emp_Id,
     * is returned in double quotes as "Emp_Id".
     */
    protected String getQuotedNewOnlineName(ResultSet colOrConDiff)
    {
        Map allObjectMap = colOrConDiff.getAllObjectsMap();
        ResultSet nameRS = (ResultSet)allObjectMap.get("name");
        String name = nameRS.getBVal();
        return new StringBuffer().append("\"").append(name).append("\"").toString();
    }

}
