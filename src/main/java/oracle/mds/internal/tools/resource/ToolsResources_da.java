/*
 * Supplies the Danish ("da") bundle with one key, WPTG; every other key falls back to
 * ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_da extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Danish: ToolsResources_da" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
