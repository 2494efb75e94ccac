package oracle.javatools.compare;

/**
 * One of the inputs of a compare.
 */
public interface CompareContributor
{
  public String getType();

  public String getShortLabel();

  public String getLongLabel();
}
