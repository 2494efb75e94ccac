/*
 * Supplies the Greek ("el") bundle with one key, WPTG; every other key falls back to
 * ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_el extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Greek: ToolsResources_el" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
