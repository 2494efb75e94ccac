/*
 * SourceElement subtype adding only a shared zero-length SourceTypeParameter array constant.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceTypeParameter extends SourceElement
{
  SourceTypeParameter[] EMPTY_ARRAY = new SourceTypeParameter[0];
}
