/*
 * Static helpers that look up a ResourceBundle by base name; the two-argument form fixes the
 * locale to the JVM default and searches the given class loader.
 */
package oracle.javatools.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads resource bundles for the default locale.
 */
public final class BundleLoader
{
  private BundleLoader()
  {
  }

  public static ResourceBundle getBundle(String name)
  {
    return ResourceBundle.getBundle(name);
  }

  public static ResourceBundle getBundle(String name, ClassLoader loader)
  {
    return ResourceBundle.getBundle(name, Locale.getDefault(), loader);
  }
}
