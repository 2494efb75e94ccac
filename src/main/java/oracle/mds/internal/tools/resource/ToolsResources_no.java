/*
 * Supplies the Norwegian ("no") bundle with one key, WPTG; every other key falls back to
 * ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_no extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Norwegian: ToolsResources_no" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
