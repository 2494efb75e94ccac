/*
 * Supplies the French ("fr") bundle with one key, WPTG; fr_CA lookups reach here before falling
 * back to ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_fr extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/French: ToolsResources_fr" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
