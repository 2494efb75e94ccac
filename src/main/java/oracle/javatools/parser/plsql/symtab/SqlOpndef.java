package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.SqlExpression;

/**
 * Operand of a SQL statement: opntyp is 1 column, 2 operator, 3 string or number, 5 query
 * block, 9 logical chain, 10 group by, 11 type, 12 select item.
 */
public class SqlOpndef extends Ptnod implements SqlExpression
{
  public int opntyp;

  public int getOperandType()
  {
    return opntyp;
  }

  public String getColumnBaseName()
  {
    // Only column operands have a base name; SqlColdef overrides this method.
    return null;
  }
}
