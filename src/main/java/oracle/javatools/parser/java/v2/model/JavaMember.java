package oracle.javatools.parser.java.v2.model;

/**
 * An element owned by a class, with modifiers and a unique identifier.
 */
public interface JavaMember extends JavaElement
{
  int getModifiers();

  JavaClass getOwningClass();

  String getUniqueIdentifier();
}
