/*
 * Marker-free view joining SourceMember, SourceBlockElement, SourceHasModifiers and JavaClass,
 * adding five getters that each return a raw, untyped Collection.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

public interface SourceClass extends SourceMember, SourceBlockElement, SourceHasModifiers, JavaClass
{
  Collection getSourceClasses();

  Collection getSourceConstructors();

  Collection getSourceFieldVariables();

  Collection getSourceMemberVariables();

  Collection getSourceMethods();
}
