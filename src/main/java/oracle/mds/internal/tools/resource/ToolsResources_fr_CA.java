/*
 * Supplies the Canadian French ("fr_CA") bundle with one key, WPTG; other keys resolve through
 * ToolsResources_fr, then ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_fr_CA extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Canadian_French: ToolsResources_fr_CA" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
