package oracle.javatools;

import javax.swing.SwingUtilities;

import oracle.javatools.jndi.Names;

/**
 * Starts the program: creates the main window, registers it in the naming context and shows it.
 */
public class Application
{
  public Application()
  {
    super();
  }

  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        MainWindow window = new MainWindow();
        window.initialize();
        MainWindow.setMainWindow(Names.newInitialContext(), window);
        window.setVisible(true);
      }
    });
  }
}
