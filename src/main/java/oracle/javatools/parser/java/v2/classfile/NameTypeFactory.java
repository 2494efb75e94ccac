/*
 * Hands out NameType objects from a fixed static table of kNameType_Count slots. A Name whose
 * typeIndex is positive gets its stored entry back. Any other Name gets a new entry at the next
 * counter value, which starts at 1, so slot 0 is never filled.
 */
package oracle.javatools.parser.java.v2.classfile;

import oracle.javatools.parser.util.ArrayListHeap;

class NameTypeFactory
  extends ArrayListHeap
{
  public static final int kNameType_Count = 8192;
  static int typeIndex = 1;
  private static final NameType[] types= new NameType[kNameType_Count];

  static synchronized NameType getTypeFor(Name name)
  {
    int typeIndex= name.typeIndex;
    if (typeIndex > 0)
    {
      return types[typeIndex];
    }
    typeIndex= NameTypeFactory.typeIndex++;
    NameType out= new NameType(name, typeIndex);
    types[typeIndex]= out;
    return out;
  }
}
