/*
 * Marker subtype of SourceElement; every method it has comes from there.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceFormalParameterList extends SourceElement
{
}
