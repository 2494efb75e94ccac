/*
 * SourceElement subtype adding only a shared zero-length SourceTypeReference array constant.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceTypeReference extends SourceElement
{
  SourceTypeReference[] EMPTY_ARRAY = new SourceTypeReference[0];
}
