/*
 * Diffs sequences like DBObjectDiffer but never compares the startWith property.
 */
package oracle.javatools.db.diff;

public class SequenceDifferIgnorStartWith extends DBObjectDiffer {


  protected boolean isIgnoredProperty(String property) {
    return "startWith".equals(property);
  }
}
