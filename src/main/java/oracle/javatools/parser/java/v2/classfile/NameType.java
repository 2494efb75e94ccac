package oracle.javatools.parser.java.v2.classfile;

/**
 * The type named by a class name or a descriptor in a class file; there is
 * one NameType per Name.
 */
public final class NameType
{
  public static final NameType[] EMPTY_ARRAY = new NameType[0];

  public final Name name;

  NameType(Name name, int typeIndex)
  {
    this.name = name;
    // Records this type's index in the Name; there, 0 reads as "no type yet".
    name.typeIndex = typeIndex;
  }

  public static NameType getTypeFor(Name name)
  {
    // Goes through NameTypeFactory so that each Name keeps a single NameType.
    return NameTypeFactory.getTypeFor(name);
  }

  public String toString()
  {
    return name.toString();
  }
}
