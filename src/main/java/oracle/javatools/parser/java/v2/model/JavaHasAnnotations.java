/*
 * An element that reports the annotations declared directly on it.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

public interface JavaHasAnnotations extends JavaElement
{
  Collection getDeclaredAnnotations();
}
