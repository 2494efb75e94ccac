/*
 * Supplies the Brazilian Portuguese ("pt_BR") bundle with one key, WPTG; other keys resolve
 * through ToolsResources_pt, then ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_pt_BR extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Brazilian_Portuguese: ToolsResources_pt_BR" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
