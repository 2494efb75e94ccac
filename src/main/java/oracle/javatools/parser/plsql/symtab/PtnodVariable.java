package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.PlsqlType;
import oracle.javatools.parser.plsql.data.PlsqlVariable;

/**
 * A variable, formal parameter (kind 7) or object type attribute (kind 21).
 */
public class PtnodVariable extends Ptnod implements PlsqlVariable
{
  public static final PtnodVariable[] EMPTY_ARRAY = new PtnodVariable[0];

  public PlsqlType getVariableType()
  {
    // Looks at direct kids only; returns null when no type kid was added.
    return findType(this);
  }
}
