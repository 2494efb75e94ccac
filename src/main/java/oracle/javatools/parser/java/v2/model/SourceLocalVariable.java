/*
 * SourceVariable subtype that only adds a shared zero-length array constant.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceLocalVariable extends SourceVariable
{
  SourceLocalVariable[] EMPTY_ARRAY = new SourceLocalVariable[0];
}
