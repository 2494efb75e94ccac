/*
 * A model file element that exposes the classes it contains.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

public interface JavaFile extends JavaElement
{
  Collection getClasses();
}
