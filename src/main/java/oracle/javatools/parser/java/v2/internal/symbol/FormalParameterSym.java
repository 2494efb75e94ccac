package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.model.SourceFormalParameter;

/**
 * A formal parameter of a method or of a catch clause.
 */
public class FormalParameterSym extends LocalVariableSym implements SourceFormalParameter
{
  public FormalParameterSym()
  {
    super();
  }
}
