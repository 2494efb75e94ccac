/*
 * Supplies the Simplified Chinese ("zh_CN") bundle with one key, WPTG; other keys resolve up the
 * parent chain to ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_zh_CN extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Simplified_Chinese: ToolsResources_zh_CN" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
