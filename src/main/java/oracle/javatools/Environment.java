/*
 * Stores and looks up menus by id in one naming context shared by the whole class, under keys
 * formed as env/menus/ followed by the id; passing a null menu unbinds the key instead of binding
 * it.
 */
package oracle.javatools;

import javax.naming.InitialContext;
import javax.swing.JMenu;

import oracle.javatools.jndi.Names;

public final class Environment
{
  private static final InitialContext _ic = Names.newInitialContext();

  public static JMenu getJMenu(String id)
  {
    return (JMenu)Names.lookup(_ic, menuKey(id));
  }

  public static void putJMenu(String id, JMenu menu)
  {
    String menuKey = menuKey(id);

    if ( menu == null )                 // unset an existing menu
      Names.unbind(_ic, menuKey);
    else
      Names.bind(_ic, menuKey, menu);
  }

  private static String menuKey(String id)
  {
    return new StringBuffer("env/menus/").append(id).toString();
  }
}
