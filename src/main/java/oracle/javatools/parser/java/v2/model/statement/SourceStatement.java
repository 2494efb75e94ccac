package oracle.javatools.parser.java.v2.model.statement;

import oracle.javatools.parser.java.v2.model.SourceBlockElement;

/**
 * A statement, or a clause of one, in a block.
 */
public interface SourceStatement extends SourceBlockElement
{
}
