/*
 * SourceElement subtype that also exposes getSourceAnnotations() as a raw Collection.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

public interface SourceHasModifiers extends SourceElement
{
  Collection getSourceAnnotations();
}
