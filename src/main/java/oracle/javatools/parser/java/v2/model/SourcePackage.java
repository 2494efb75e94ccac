/*
 * SourceElement subtype whose only member is getName() returning a String.
 */
package oracle.javatools.parser.java.v2.model;

public interface SourcePackage extends SourceElement
{
  String getName();
}
