package oracle.javatools.parser.plsql.symtab;

/**
 * Tree node holding a list of formal parameters.
 *
 */
public class PtnodFormals extends Ptnod
{
 
  private PtnodVariable[] formalParameters;


  private void initFields()
  {
    formalParameters = null;
  } // initFields()


  PtnodVariable[] getFormals()
  {
    if (formalParameters == null)
      convertFormalParameters();
    return formalParameters;
  } // getFormals()

  
  /**
   * A kid of kind 7 must be a PtnodVariable or the cast fails. No match gives the shared empty
   * array.
   */
  private void convertFormalParameters()
  {
    int count = 0;
    for (int i = 0; i < kidCount; i++)
    {
      if (kids[i].getTreeKind() == 7)
        count += 1;
    } // for (int i = 0; i < kidCount; i++)
    if (count > 0)
    {
      formalParameters = new PtnodVariable[count];
      int index = 0;
      for (int i = 0; i < kidCount; i++)
      {
        if (kids[i].getTreeKind() == 7)
          formalParameters[index++] = (PtnodVariable)kids[i];
        if (index == count)
          break;
      } // for (int i = 0; i < kidCount; i++)
    } // if (count > 0)
    else
      formalParameters = PtnodVariable.EMPTY_ARRAY;
  } // convertFormalParameters()


  protected void verify()
  {
    convertFormalParameters();
  } // verify()


  // (Tree node) constructor.
  public PtnodFormals()
  {
    super();
    initFields();
  } // constructor()

} // class PtnodFormals
