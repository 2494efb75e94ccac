/*
 * SourceElement subtype adding only a shared zero-length SourceMember array constant.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceMember extends SourceElement
{
  SourceMember[] EMPTY_ARRAY = new SourceMember[0];
}
