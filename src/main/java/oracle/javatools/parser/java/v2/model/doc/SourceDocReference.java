/*
 * Extends SourceDocElement with a zero-length array constant, text accessors (getDocText
 * redeclared, getNormalizedText), class, member, parameter and parameter-type name parts,
 * removeSelf(), its owning tag, and resolved targets typed JavaElement, JavaMember, JavaHasType
 * and SourceLocalVariable.
 */
package oracle.javatools.parser.java.v2.model.doc;

import java.util.Collection;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;

public interface SourceDocReference extends SourceDocElement
{
  SourceDocReference[] EMPTY_ARRAY = new SourceDocReference[0];

  String getDocText();

  String getNormalizedText();

  void removeSelf();

  String getClassName();

  String getMemberName();

  Collection getMethodParameterTypeNames();

  String getParameterName();

  SourceDocTag getOwningTag();

  JavaElement getCompiledObject();

  JavaMember getResolvedMember();

  JavaHasType getResolvedObject();

  SourceLocalVariable getResolvedParameter();
}
