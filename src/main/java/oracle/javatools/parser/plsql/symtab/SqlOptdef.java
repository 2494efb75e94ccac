/*
 * Holds an operator node of a SQL expression: its operator type, operand count, operand array and
 * source text. It exposes them through the SqlExpression accessors, and the source is null until
 * it is assigned.
 */
package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.SqlExpression;

public class SqlOptdef extends SqlOpndef
{

  public short opttyp;
  public short optopc;
  public SqlOpndef[] optopv;

  public String optSource;


  private void initFields()
  {
    optSource = null;
  } // initFields()


  public short getOperatorType()
  {
    return opttyp;
  } // getOperatorType()

  public short getOperandCount()
  {
    return optopc;
  } // getOperandCount()

  public SqlExpression[] getOperands()
  {
    // Returns the field's array itself, which works because of array covariance.
    return optopv;
  } // getOperands()

  public String getSource()
  {
    return optSource;
  } // getSource()

  public SqlOptdef()
  {
    super();
    initFields();
  } // constructor()

} // public class SqlOptdef extends SqlOpndef
