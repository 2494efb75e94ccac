package oracle.javatools.db.sql;

/**
 * A use of a column of a FROM object.
 */
public interface FromObjectUsage extends SQLFragment
{
  public FromObject getFromObject();

  public void setFromObject( FromObject from );

  public boolean isQualified();

  public void setQualified( boolean qualified );

  /**
   * ColumnUsage returns null when its ID cannot be resolved.
   */
  public String getColumnName();
}
