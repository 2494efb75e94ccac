/*
 * Supplies the bundle for locale code "iw" with one key, WPTG; every other key falls back to
 * ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_iw extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Hebrew: ToolsResources_iw" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
