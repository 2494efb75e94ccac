/*
 * Holds one run of differing elements as a start and length for each contributor, plus a kind and
 * an id. It classifies the run between any two contributors from their lengths alone. Callers fill
 * in each side through the setters after construction, and clone gives a field-for-field copy.
 */
package oracle.javatools.compare.algorithm.sequence;

import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.ContributorKind;

/**
 * A run of elements that differ between the contributors of a sequence
 * compare.  Starts are 0-based indexes; a side that lacks the run has a
 * length of 0 and a start at the element before which the run belongs.
 */
public class DifferenceBlock
  implements CompareDifference, Cloneable
{
  /**
   * Changed elements.
   */
  public static final int TYPE_CHANGE = 2;

  /**
   * Fixed at construction; every other field starts at 0 until it is set.
   */
  private final int _kind;
  private int _id;
  private int _firstStart;
  private int _firstLength;
  private int _secondStart;
  private int _secondLength;
  private int _ancestorStart;
  private int _ancestorLength;

  public DifferenceBlock(int kind)
  {
    _kind = kind;
  }

  public int getKind()
  {
    return _kind;
  }

  public int getId()
  {
    return _id;
  }

  public void setId(int id)
  {
    _id = id;
  }

  /**
   * Any kind other than FIRST or SECOND, including null, reads the ancestor fields; the setters
   * below fall through the same way.
   */
  public int getStart(ContributorKind contributor)
  {
    if(contributor == ContributorKind.FIRST) return _firstStart;
    if(contributor == ContributorKind.SECOND) return _secondStart;
    return _ancestorStart;
  }

  public int getLength(ContributorKind contributor)
  {
    if(contributor == ContributorKind.FIRST) return _firstLength;
    if(contributor == ContributorKind.SECOND) return _secondLength;
    return _ancestorLength;
  }

  public void setStart(ContributorKind contributor, int start)
  {
    if(contributor == ContributorKind.FIRST) _firstStart = start;
    else if(contributor == ContributorKind.SECOND) _secondStart = start;
    else _ancestorStart = start;
  }

  public void setLength(ContributorKind contributor, int length)
  {
    if(contributor == ContributorKind.FIRST) _firstLength = length;
    else if(contributor == ContributorKind.SECOND) _secondLength = length;
    else _ancestorLength = length;
  }

  /**
   * For example, a block with a first length of 0 and a second length of 3 is an addition from
   * FIRST to SECOND. When both lengths are 0, none of the three tests holds.
   */
  public boolean isAddition(ContributorKind from, ContributorKind to)
  {
    return (getLength(from) == 0) && (getLength(to) > 0);
  }

  public boolean isRemoval(ContributorKind from, ContributorKind to)
  {
    return (getLength(from) > 0) && (getLength(to) == 0);
  }

  public boolean isChange(ContributorKind from, ContributorKind to)
  {
    return (getLength(from) > 0) && (getLength(to) > 0);
  }

  public boolean isConflict()
  {
    return false;
  }

  public boolean isResolved()
  {
    return false;
  }

  public String toString()
  {
    return "Kind="+getKind()+"; Id="+getId()+
      "; 1 Start="+getStart(ContributorKind.FIRST)+"; 1 Length="+getLength(ContributorKind.FIRST)+
      "; 2 Start="+getStart(ContributorKind.SECOND)+"; 2 Length="+getLength(ContributorKind.SECOND)+";";
  }

  /**
   * Every field is an int, so the copy from Object.clone shares nothing with the original. Because
   * the class implements Cloneable, the catch is not reached.
   */
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch(CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }
}
