/*
 * Adds getSourceParameters() as a raw List and setName(String) to its three supertypes.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.List;

public interface SourceMethod extends SourceMember, SourceHasModifiers, JavaMethod
{
  List getSourceParameters();

  void setName(String name);
}
