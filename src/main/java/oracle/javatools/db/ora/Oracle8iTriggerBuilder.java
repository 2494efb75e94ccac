/*
 * Reads trigger definitions through OracleTriggerBuilder and supplies only the query. The query
 * outer-joins ALL_TRIGGERS to ALL_TRIGGER_COLS on owner and trigger name, so a trigger with no
 * column rows is still returned, and it binds owner then name.
 */
package oracle.javatools.db.ora;

class Oracle8iTriggerBuilder extends OracleTriggerBuilder
{
  //----------------------------
  // query string
  //----------------------------
  private static final String TRIGGER_QUERY =
    "SELECT A.BASE_OBJECT_TYPE, A.TRIGGER_TYPE, A.TRIGGERING_EVENT, " +
    "A.TABLE_OWNER, A.TABLE_NAME, A.REFERENCING_NAMES, A.WHEN_CLAUSE, " +
    "A.TRIGGER_BODY, B.COLUMN_NAME, B.COLUMN_LIST " +
    "FROM SYS.ALL_TRIGGERS A, SYS.ALL_TRIGGER_COLS B " +
    "WHERE A.OWNER = B.TRIGGER_OWNER(+) " +
    "AND A.TRIGGER_NAME = B.TRIGGER_NAME(+) " +
    "AND A.OWNER = ? " +
    "AND A.TRIGGER_NAME = ?";


  Oracle8iTriggerBuilder(BaseOracleDatabase db)
  {
    super(db);
  }

  protected String getQueryString()
  {
    return TRIGGER_QUERY;
  }
}
