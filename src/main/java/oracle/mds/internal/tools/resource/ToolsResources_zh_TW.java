/*
 * Supplies the Traditional Chinese ("zh_TW") bundle with one key, WPTG; other keys resolve up the
 * parent chain to ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_zh_TW extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Traditional_Chinese: ToolsResources_zh_TW" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
