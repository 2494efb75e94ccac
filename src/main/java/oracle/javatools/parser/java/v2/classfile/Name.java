package oracle.javatools.parser.java.v2.classfile;

/**
 * A string interned in a NamePool: equal strings give the same Name, so
 * names compare by index.
 */
public final class Name
{
  /** The position of this name in its pool. */
  public final int index;

  /** The index of the NameType made for this name, 0 while there is none. */
  int typeIndex;

  private final String string;

  /**
   * Made by NamePool.fromString with the pool's next index.
   */
  Name(String string, int index)
  {
    this.string = string;
    this.index = index;
  }

  public String toString()
  {
    return string;
  }
}
