package oracle.javatools.db;

/**
 * A PL/SQL subprogram whose parameters are declared in the model.
 */
public interface DeclarativePlSql extends SourceObject
{
  public PlSqlParameter[] getParameters();

  public void setParameters( PlSqlParameter[] params );
}
