package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.PlsqlAdt;
import oracle.javatools.parser.plsql.data.PlsqlNode;

/**
 * Enhanced Ptnod for 'type T ... end' entities
 * 
 */
public class PtnodAdt extends Ptnod implements PlsqlAdt
{
  private Ptnod[] components;

  private void initFields()
  {
    components = null;
  } // initFields()


  public PlsqlNode[] getComponents()
  {
    if (components == null)
      convertComponents();
    return components;
  } // getComponents()

  
  /**
   * Two passes: count first so the array is exact, then copy in kid order, stopping once full. No
   * matching kid gives the shared empty array, never null.
   */
  private void convertComponents()
  {
    int count = 0;
    for (int i = 0; i < kidCount; i++)
    {
      switch (kids[i].getTreeKind())
      {
        case 20:
        case 21:
          count += 1;
          break;
      } // switch (kids[i].getTreeKind())
    } // for (int i = 0; i < kidCount; i++)
    if (count > 0)
    {
      components = new Ptnod[count];
      int index = 0;
      for (int i = 0; i < kidCount; i++)
      {
        switch (kids[i].getTreeKind())
        {
          case 20:
          case 21:
            components[index++] = (Ptnod)kids[i];
            break;
        } // switch (kids[i].getTreeKind())
        if (index == count)
          break;
      } // for (int i = 0; i < kidCount; i++)
    } // if (count > 0)
    else
      components = Ptnod.EMPTY_ARRAY;
  } // convertComponents()


  protected void verify()
  {
    // Rebuilds the array even when getComponents has already made one.
    convertComponents();
  } // verify()


  // (Tree node) constructor.
  public PtnodAdt()
  {
    super();
    initFields();
  } // constructor()
 
} // public class PtnodAdt extends Ptnod implements PlsqlAdt
