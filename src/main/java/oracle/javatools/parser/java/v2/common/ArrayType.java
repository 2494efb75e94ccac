/*
 * Models an array class built over a component type. Names, descriptors and signatures are the
 * component's with "[]" appended or "[" prefixed. The provider is needed to look up Object,
 * Cloneable and Serializable by VM name; without one, those lookups give null or an empty list.
 * The single declared field, length, is an inner class that reports this array as its owner.
 * Equality and hashing go by descriptor only.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * An array class of a component type. Its superclass is Object, it
 * implements Cloneable and Serializable and declares the field length.
 */
public class ArrayType extends AbstractClass
{
  private final JavaProvider provider;
  private final JavaType component;
  /**
   * Created on the first getDeclaredFields call and then reused.
   */
  private Collection fields;

  public ArrayType(JavaProvider provider, JavaType component)
  {
    this.provider = provider;
    this.component = component;
  }

  public JavaType getComponentType()
  {
    return component;
  }

  public int getArrayDimensions()
  {
    // Counts this level plus each nested array component. For example, with component int[][],
    // dims becomes 2 at int[][], 3 at int[], and the loop stops at int.
    int dims = 1;
    for(JavaType t = component; t.isArray(); t = t.getComponentType())
      dims++;
    return dims;
  }

  public JavaType getBaseComponentType()
  {
    JavaType t = component;
    // Strips every array level, so int[][] yields int.
    while(t.isArray())
      t = t.getComponentType();
    return t;
  }

  public boolean isArray()
  {
    return true;
  }

  public int getModifiers()
  {
    // public final abstract, as the VM reports for arrays
    return 0x411;
  }

  public String getName()
  {
    // For example, a component named "String" gives "String[]". A nested component gives
    // "String[][]".
    return component.getName() + "[]";
  }

  public String getQualifiedName()
  {
    return component.getQualifiedName() + "[]";
  }

  public String getRawName()
  {
    return component.getRawName() + "[]";
  }

  public String getVMName()
  {
    // For an array, the VM name is the descriptor itself, such as "[I" for int[], not a
    // slash-separated class name.
    return getDescriptor();
  }

  public String getDescriptor()
  {
    return "[" + component.getDescriptor();
  }

  public String getTypeSignature()
  {
    return "[" + component.getTypeSignature();
  }

  public String getSignature()
  {
    return getTypeSignature();
  }

  public String getUniqueIdentifier()
  {
    return getDescriptor();
  }

  public JavaClass getTypeErasure()
  {
    JavaClass erasure = component.getTypeErasure();
    // Primitive components erase to null, and non-generic ones erase to themselves. In both cases
    // this array is already erased; otherwise a new array over the erased component is built.
    if(erasure == null || erasure == component)
      return this;
    return new ArrayType(provider, erasure);
  }

  public UnresolvedType getUnresolvedType()
  {
    return QuickUnresolvedType.createUnresolvedType(getQualifiedName());
  }

  public JavaClass getOwningClass()
  {
    return null;
  }

  public JavaElement getOwner()
  {
    return null;
  }

  public boolean isExported()
  {
    // An array of primitives is always exported; otherwise the component decides.
    return component.isPrimitive() || component.isExported();
  }

  public boolean isMemberClass()
  {
    return false;
  }

  public JavaType getSuperclass()
  {
    return (provider != null) ? provider.getClassByVMName("java/lang/Object") : null;
  }

  public Collection getInterfaces()
  {
    // Any interface the provider cannot find is left out, so the list may hold fewer than two
    // entries.
    if(provider == null)
      return JavaConstants.kEmptyCollection;
    ArrayList list = new ArrayList(2);
    JavaClass cloneable = provider.getClassByVMName("java/lang/Cloneable");
    if(cloneable != null)
      list.add(cloneable);
    JavaClass serializable = provider.getClassByVMName("java/io/Serializable");
    if(serializable != null)
      list.add(serializable);
    return list;
  }

  public Collection getDeclaredFields()
  {
    if(fields == null)
      fields = Collections.singletonList(new LengthField());
    return fields;
  }

  public boolean equals(Object o)
  {
    // Any array type with the same descriptor is equal, so two separate ArrayType objects over int
    // are equal.
    if(o instanceof JavaType && ((JavaType) o).isArray())
      return getDescriptor().equals(((JavaType) o).getDescriptor());
    return false;
  }

  public int hashCode()
  {
    return getDescriptor().hashCode();
  }

  /**
   * The field "public final int length".
   */
  private final class LengthField extends AbstractField
  {
    public String getName()
    {
      return "length";
    }

    public int getModifiers()
    {
      return 0x11;
    }

    public JavaType getResolvedType()
    {
      // Entry 4 of PRIMITIVE_objects is int.
      return PrimitiveType.PRIMITIVE_objects[4];
    }

    public UnresolvedType getUnresolvedType()
    {
      return QuickUnresolvedType.createUnresolvedType("int");
    }

    public JavaClass getOwningClass()
    {
      // The enclosing array instance is the owner, so each array's length field belongs to that
      // array.
      return ArrayType.this;
    }

    public JavaElement getOwner()
    {
      return ArrayType.this;
    }
  }
}
