package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.PlsqlName;
import oracle.javatools.parser.plsql.data.PlsqlType;

/**
 * A type mark; its name kid is the type name.
 */
public class PtnodType extends Ptnod implements PlsqlType
{
  public PlsqlName getTypeName()
  {
    // The first kind 5 name kid, or null if the type mark has none.
    return getName();
  }
}
