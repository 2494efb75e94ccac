/*
 * SourceDocTag subtype that redeclares getReference() returning a SourceDocReference.
 */
package oracle.javatools.parser.java.v2.model.doc;

public interface SourceDocBlockTag extends SourceDocTag
{
  SourceDocReference getReference();
}
