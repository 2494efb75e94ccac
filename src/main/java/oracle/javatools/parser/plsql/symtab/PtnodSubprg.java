package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.PlsqlSubprg;
import oracle.javatools.parser.plsql.data.PlsqlType;
import oracle.javatools.parser.plsql.data.PlsqlVariable;

/**
 * A procedure or function (kind 17), or an object type method (kinds 20 and 23). The formal
 * parameters are in its kind 25 kid; a function's type kid is its return type.
 */
public class PtnodSubprg extends Ptnod implements PlsqlSubprg
{
  public PlsqlVariable[] getFormalParameters()
  {
    for (int i = 0; i < kidCount; i++)
    {
      // Only the first kind 25 kid counts; formals_opt adds at most one per subprogram.
      if (kids[i].getTreeKind() == 25)
        return ((PtnodFormals)kids[i]).getFormals();
    }
    return PtnodVariable.EMPTY_ARRAY;
  }

  public PlsqlType getReturnType()
  {
    // Looks at direct kids only, so parameter types under kind 25 are never taken as the return
    // type.
    return findType(this);
  }
}
