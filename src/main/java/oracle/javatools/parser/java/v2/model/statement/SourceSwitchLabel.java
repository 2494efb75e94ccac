/*
 * Marker subtype of SourceElement, not SourceStatement, with no members.
 */
package oracle.javatools.parser.java.v2.model.statement;

import oracle.javatools.parser.java.v2.model.SourceElement;

public interface SourceSwitchLabel extends SourceElement
{
}
