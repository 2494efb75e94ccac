package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/**
 * A package: getName() is its last name, getPackages() its subpackages, getClasses() its top-level classes.
 */
public interface JavaPackage extends JavaElement
{
  /**
   * The full dotted name, while getName gives only the last name.
   */
  String getQualifiedName();

  Collection getPackages();

  Collection getClasses();
}
