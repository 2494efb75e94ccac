/*
 * Supplies the Spain Spanish ("es_ES") bundle with one key, WPTG; other keys resolve through
 * ToolsResources_es, then ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_es_ES extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Spanish: ToolsResources_es_ES" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
