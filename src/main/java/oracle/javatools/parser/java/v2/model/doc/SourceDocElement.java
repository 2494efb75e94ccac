/*
 * Extends SourceElement with getters for doc text, start and end offsets, two raw collections,
 * getOwningDocComment and getOwningMember, a settable description and an isBlank test.
 */
package oracle.javatools.parser.java.v2.model.doc;

import java.util.Collection;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMember;

/**
 * An element of a javadoc comment.
 */
public interface SourceDocElement extends SourceElement
{
  SourceDocDescription getDescription();

  void setDescription(SourceDocDescription description);

  String getDocText();

  int getStartOffset();

  int getEndOffset();

  Collection getInlineTags();

  Collection getReferences();

  SourceDocComment getOwningDocComment();

  SourceMember getOwningMember();

  boolean isBlank();
}
