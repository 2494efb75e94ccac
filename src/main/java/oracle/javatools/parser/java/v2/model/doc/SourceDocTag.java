/*
 * Extends SourceDocElement with eight no-argument boolean kind tests, an isReference overload
 * taking a tag name, two text getters and three SourceDocReference getters.
 */
package oracle.javatools.parser.java.v2.model.doc;

public interface SourceDocTag extends SourceDocElement
{
  boolean isBlock();

  boolean isInline();

  boolean isStandard();

  boolean isException();

  boolean isParameter();

  boolean isSerial();

  boolean isSerialField();

  boolean isReference();

  boolean isReference(String tagName);

  String getArgumentText();

  String getReferenceText();

  SourceDocReference getReference();

  SourceDocReference getFieldNameReference();

  SourceDocReference getFieldTypeReference();
}
