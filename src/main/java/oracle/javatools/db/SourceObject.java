package oracle.javatools.db;

/**
 * A schema object defined by source text.
 */
public interface SourceObject extends SchemaObject
{
  public String getSource();

  /**
   * Replaces the whole text that defines this object.
   */
  public void setSource( String source );
}
