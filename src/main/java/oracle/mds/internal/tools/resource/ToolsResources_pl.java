/*
 * Supplies the Polish ("pl") bundle with one key, WPTG; every other key falls back to
 * ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_pl extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Polish: ToolsResources_pl" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
