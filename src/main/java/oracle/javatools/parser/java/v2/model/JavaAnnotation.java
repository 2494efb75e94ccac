/*
 * Model view of an annotation, exposing its annotation type and inherited flag.
 */
package oracle.javatools.parser.java.v2.model;

public interface JavaAnnotation extends JavaHasType
{
  JavaType getAnnotationType();

  boolean isInherited();
}
