/*
 * Joins SourceElement and JavaFile and adds getters for a JavaProvider, a SourceTransaction and a
 * raw Collection, plus expire().
 */
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

public interface SourceFile extends SourceElement, JavaFile
{
  void expire();

  JavaProvider getProvider();

  Collection getSourceClasses();

  SourceTransaction getTransaction();
}
