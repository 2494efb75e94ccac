/*
 * SourceDocElement subtype adding three finders, each returning a raw Collection: by tag name, or
 * reference tags.
 */
package oracle.javatools.parser.java.v2.model.doc;

import java.util.Collection;

public interface SourceDocDescription extends SourceDocElement
{
  Collection findTags(String tagName);

  Collection findReferenceTags();

  Collection findReferenceTags(String referenceName);
}
