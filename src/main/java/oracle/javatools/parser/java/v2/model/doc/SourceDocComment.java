/*
 * SourceDocElement subtype that adds getBlockTags(), returning a raw List.
 */
package oracle.javatools.parser.java.v2.model.doc;

import java.util.List;

public interface SourceDocComment extends SourceDocElement
{
  List getBlockTags();
}
