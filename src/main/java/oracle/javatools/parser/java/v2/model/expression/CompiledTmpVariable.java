package oracle.javatools.parser.java.v2.model.expression;

import oracle.javatools.parser.java.v2.model.JavaHasType;

/**
 * A value computed while compiling an expression.
 */
public interface CompiledTmpVariable extends JavaHasType
{
}
