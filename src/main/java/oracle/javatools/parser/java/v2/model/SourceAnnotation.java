/*
 * An annotation in source form that also reports a compiled element.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceAnnotation extends SourceElement, JavaAnnotation
{
  JavaElement getCompiledObject();
}
