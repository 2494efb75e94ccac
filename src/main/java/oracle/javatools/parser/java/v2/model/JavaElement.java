package oracle.javatools.parser.java.v2.model;

/**
 * An element of the Java model: a package, file, type, member or variable, from source or a class file.
 */
public interface JavaElement
{
  int getElementKind();

  int getModifiers();

  String getName();

  JavaElement getOwner();

  /**
   * Elements may come from a class file, so don't assume a source element.
   */
  SourceElement getSourceElement();

  boolean isFinal();
}
