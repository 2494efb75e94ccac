/*
 * A typed variable element that also reports whether it is varargs.
 */
package oracle.javatools.parser.java.v2.model;

public interface JavaVariable extends JavaHasType
{
  boolean isVarargs();
}
