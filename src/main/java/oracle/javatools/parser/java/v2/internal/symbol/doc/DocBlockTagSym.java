/*
 * Marks a doc tag as a block tag: isBlock reports true and isInline false, and printing hands the
 * symbol itself to the FormatDriver, while naming, argument text and reference lookup come from
 * DocTagSym.
 */
package oracle.javatools.parser.java.v2.internal.symbol.doc;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.doc.SourceDocBlockTag;

public class DocBlockTagSym extends DocTagSym implements SourceDocBlockTag {

  @Override
  public boolean isBlock() {
    return true;
  }

  @Override
  public boolean isInline() {
    return false;
  }

  /*****************************************************************************
   * Internals
   ****************************************************************************/

  @Override
  protected void printSelf(FormatDriver out) {
    out.print(this);
  }

} // END: class DocBlockTagSym
