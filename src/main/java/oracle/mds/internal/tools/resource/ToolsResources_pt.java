/*
 * Supplies the Portuguese ("pt") bundle with one key, WPTG; pt_BR lookups reach here before
 * falling back to ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_pt extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Portuguese: ToolsResources_pt" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
