package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.PlsqlAdtBody;
import oracle.javatools.parser.plsql.data.PlsqlNode;

/**
 * Components are the kids of tree kind 23, built lazily or by verify.
 */
public class PtnodAdtBody extends Ptnod implements PlsqlAdtBody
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
   * Same count-then-copy pattern; for example, kinds 23, 5, 23 give a two-element array. None
   * gives the shared empty array.
   */
  private void convertComponents()
  {
    int count = 0;
    for (int i = 0; i < kidCount; i++)
    {
      if (kids[i].getTreeKind() == 23)
        count += 1;
    } // for (int i = 0; i < kidCount; i++)
    if (count > 0)
    {
      components = new Ptnod[count];
      int index = 0;
      for (int i = 0; i < kidCount; i++)
      {
        if (kids[i].getTreeKind() == 23)
          components[index++] = (Ptnod)kids[i];
        if (index == count)
          break;
      } // for (int i = 0; i < kidCount; i++)
    } // if (count > 0)
    else
      components = Ptnod.EMPTY_ARRAY;
  } // convertComponents()


  protected void verify()
  {
    convertComponents();
  } // verify()


  // (Tree node) constructor.
  public PtnodAdtBody()
  {
    super();
    initFields();
  } // constructor()

} // public class PtnodAdtBody extends Ptnod implements PlsqlAdtBody
