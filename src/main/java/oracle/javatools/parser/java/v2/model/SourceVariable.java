/*
 * SourceElement subtype whose only addition is getName() returning a String.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourceVariable extends SourceElement
{
  String getName();
}
