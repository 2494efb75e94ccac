/*
 * Supplies the Arabic ("ar") bundle with one key, WPTG; every other key falls back to
 * ToolsResources.
 */
package oracle.mds.internal.tools.resource;

import java.util.ListResourceBundle;

public  class ToolsResources_ar extends ListResourceBundle {

    static final Object[][] contents = {
        {"WPTG","STUB-TRANSLATION/Arabic: ToolsResources_ar" }

          }; 

  public Object[][] getContents(){
    return contents;   
  }
}
