/*
 * Swing action that can also report whether its navigation took place.
 */
package oracle.javatools.compare.view;

import javax.swing.Action;

public interface NavigationAction extends Action
{
  public boolean didNavigate( );
}
