package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.PlsqlName;

/**
 * A name; its text is set when the node is finished.
 */
public class PtnodName extends Ptnod implements PlsqlName
{
  /**
   * Null until the node is finished, so toString can return null before then.
   */
  public String name;

  public String toString()
  {
    return name;
  }
}
