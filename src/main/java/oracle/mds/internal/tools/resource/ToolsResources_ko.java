/*
 * Supplies the Korean ("ko") bundle with one key, WPTG; every other key falls back to
 * ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_ko extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Korean: ToolsResources_ko" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
