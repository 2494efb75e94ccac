/*
 * Holds a type name as text, with no resolution. Null or empty names map to a single shared
 * instance. Equality and hashing use the name string only.
 */
package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * A type as written: its name, unresolved.
 */
public class QuickUnresolvedType implements UnresolvedType
{
  /**
   * Shared result for a null or empty name, and for a null type.
   */
  public static final UnresolvedType EMPTY_UNRESOLVED_TYPE = new QuickUnresolvedType("");

  private final String name;

  private QuickUnresolvedType(String name)
  {
    this.name = name;
  }

  public static UnresolvedType createUnresolvedType(String name)
  {
    // An empty name never creates a new instance, so every empty name is the same object.
    if(name == null || name.length() == 0)
      return EMPTY_UNRESOLVED_TYPE;
    return new QuickUnresolvedType(name);
  }

  public static UnresolvedType createUnresolvedType(JavaType type)
  {
    if(type == null)
      return EMPTY_UNRESOLVED_TYPE;
    return createUnresolvedType(type.getQualifiedName());
  }

  /**
   * The name without its qualification: "java.util.List[]" gives "List[]".
   */
  public String getSimplifiedName()
  {
    int generic = name.indexOf('<');
    // The search for the last dot stops at any '<', so dots inside type arguments are ignored. For
    // example, "java.util.Map<java.lang.String,V>" gives "Map<java.lang.String,V>". A name with no
    // dot gives -1 + 1 = 0, and is returned whole.
    int dot = name.lastIndexOf('.', generic >= 0 ? generic : name.length());
    return name.substring(dot + 1);
  }

  public UnresolvedType getUnresolvedType()
  {
    return this;
  }

  public boolean equals(Object o)
  {
    // Only other QuickUnresolvedType objects can be equal, and only when their names are
    // identical.
    return (o instanceof QuickUnresolvedType) && name.equals(((QuickUnresolvedType) o).name);
  }

  public int hashCode()
  {
    return name.hashCode();
  }

  public String toString()
  {
    return name;
  }
}
