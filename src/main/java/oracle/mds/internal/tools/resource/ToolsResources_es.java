/*
 * Supplies the Spanish ("es") bundle with one key, WPTG; es_ES lookups reach here before falling
 * back to ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_es extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Latin_American_Spanish: ToolsResources_es" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
