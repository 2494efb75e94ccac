/*
 * Marker subtype of SourceDocTag with no members of its own.
 */
package oracle.javatools.parser.java.v2.model.doc;

public interface SourceDocInlineTag extends SourceDocTag
{
}
