/*
 * A source block that can print itself to a writer at an indent.
 */
package oracle.javatools.parser.java.v2.model;

import java.io.PrintWriter;

public interface SourceBlock extends SourceElement
{
  void print(PrintWriter out, int indent);
}
