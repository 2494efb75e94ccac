package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.PlsqlError;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;

/**
 * Enhanced Ptnod for root nodes.
 *
 */
public class PtnodRoot extends Ptnod implements PlsqlRoot
{
  
  private PlsqlError[] errors;
  private PlsqlNode[] units;


  private void initFields()
  {
    errors = null;
    units = null;
  } // initFields()


  public PlsqlError[] getErrors()
  {
    if (errors == null)
      convertErrors();
    return errors;
  } // getErrors()


  public PlsqlNode[] getUnits()
  {
    if (units == null)
      convertUnits();
    return units;
  } // getUnits()

  
  /**
   * Counts then copies, so the array holds only kind-2 kids in their original order; kids of that
   * kind must implement PlsqlError.
   */
  private void convertErrors()
  {
    int count = 0;
    for (int i = 0; i < kidCount; i++)
    {
      if (kids[i].getTreeKind() == 2)
        count += 1;
    } // for (int i = 0; i < kidCount; i++)
    if (count > 0)
    {
      errors = new PlsqlError[count];
      int index = 0;
      for (int i = 0; i < kidCount; i++)
      {
        if (kids[i].getTreeKind() == 2)
          errors[index++] = (PlsqlError)kids[i];
        if (index == count)
          break;
      } // for (int i = 0; i < kidCount; i++)
    } // if (count > 0)
    else
      errors = PtnodError.EMPTY_ARRAY;
  } // convertErrors()


  /**
   * The kind list appears in both passes and must stay identical, or the array is left short with
   * nulls or indexed past its end.
   */
  private void convertUnits()
  {
    int count = 0;
    for (int i = 0; i < kidCount; i++)
    {
      switch (kids[i].getTreeKind())
      {
        case 17:
        case 18:
        case 19:
        case 22:
        case 24:
          count += 1;
          break;
      } // switch (kids[i].getTreeKind())
    } // for (int i = 0; i < kidCount; i++)
    if (count > 0)
    {
      units = new PlsqlNode[count];
      int index = 0;
      for (int i = 0; i < kidCount; i++)
      {
        switch (kids[i].getTreeKind())
        {
          case 17:
          case 18:
          case 19:
          case 22:
          case 24:
            units[index++] = kids[i];
            break;
        } // switch (kids[i].getTreeKind())
        if (index == count)
          break;
      } // for (int i = 0; i < kidCount; i++)
    } // if (count > 0)
    else
      units = Ptnod.EMPTY_ARRAY;
  } // convertUnits()


  /**
   * Units are built before errors; both are rebuilt on every verify.
   */
  protected void verify()
  {
    convertUnits();
    convertErrors();
  } // verify()


  // (Tree node) constructor.
  public PtnodRoot()
  {
    super();
    initFields();
  } // constructor()
 
} // class PtnodRoot
