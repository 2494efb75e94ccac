/*
 * Contract for components set up through one initialize call.
 */
package oracle.javatools;

public interface Module
{
  public void initialize();
}
