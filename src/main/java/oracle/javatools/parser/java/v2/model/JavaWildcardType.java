/*
 * A wildcard type exposing its lower and upper bounds and type signature.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

public interface JavaWildcardType extends JavaType
{
  Collection getLowerBounds();

  Collection getUpperBounds();

  String getTypeSignature();
}
