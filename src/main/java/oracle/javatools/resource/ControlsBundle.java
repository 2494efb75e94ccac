/*
 * Holds English strings for the controls, with a static get that looks up a key through this
 * bundle's class name.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * English strings of the controls package.
 */
public class ControlsBundle extends ListResourceBundle {
  public Object[][] getContents() {
    return contents;
  }

  public static String get(String key) {
    // Throws MissingResourceException for an unknown key.
    return ResourceBundle.getBundle(ControlsBundle.class.getName()).getString(key);
  }

  static final Object[][] contents = {
    {"CHECKED_STATE", "checked"},
    {"UNCHECKED_STATE", "not checked"},
    {"COPY", "Copy"},
    {"SELECT_ALL", "Select All"},
  };
}
