/*
 * Checks that each listed base bundle loads by name with at least one key. It also checks that the
 * compare bundle's Swedish text is found for plain Swedish and for Swedish in Finland, while
 * German with no fallback gets the base text.
 */
package oracle.javatools.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

public class ResourceBundlesTest
{
  /**
   * Names as ResourceBundle.getBundle looks them up; each must resolve at the root locale.
   */
  private static final String[] BASE_BUNDLES = {
    "oracle.javatools.resource.CompareResource",
    "oracle.javatools.editor.resource.EditorBundle",
    "oracle.javatools.parser.resource.ParserBundle",
    "oracle.mds.exception.MDSResources",
    "oracle.adf.mds.exception.MDSResources",
    "oracle.adf.mds.tools.resource.ToolsResources",
    "oracle.mds.internal.tools.resource.ToolsResources",
    "oracle.adfinternal.mds.MDSMessages",
    "oracle.adfdtinternal.mds.migration.InternalMigResources",
  };

  @Test
  public void baseBundlesLoadByName()
  {
    for (String name : BASE_BUNDLES)
    {
      // Locale.ROOT asks for the base bundle itself.
      ResourceBundle bundle = ResourceBundle.getBundle(name, Locale.ROOT);
      assertFalse(bundle.keySet().isEmpty(), name);
    }
  }

  @Test
  public void localizedVariantFallsBack()
  {
    ResourceBundle sv = ResourceBundle.getBundle("oracle.javatools.resource.CompareResource",
                                                 new Locale("sv"));
    // Plain Swedish finds its own translation of the key.
    assertEquals("Dra för att ändra storlek", sv.getString("WEDGE_SPLITTER_CENTERED_TOOLTIP"));

    // Swedish from Finland falls back to Swedish; German, which has no bundle, to the English base.
    ResourceBundle svFi = ResourceBundle.getBundle("oracle.javatools.resource.CompareResource",
                                                   new Locale("sv", "FI"));
    assertEquals("Dra för att ändra storlek", svFi.getString("WEDGE_SPLITTER_CENTERED_TOOLTIP"));
    // The no-fallback control stops getBundle from trying the JVM default locale when German is
    // missing, so the base bundle answers even on a machine set to Swedish.
    ResourceBundle de = ResourceBundle.getBundle("oracle.javatools.resource.CompareResource",
                                                 Locale.GERMAN, ResourceBundle.Control.getNoFallbackControl(
                                                   ResourceBundle.Control.FORMAT_DEFAULT));
    assertEquals("Drag to resize", de.getString("WEDGE_SPLITTER_CENTERED_TOOLTIP"));
  }
}
