package oracle.javatools.parser.java.v2.model;

/**
 * The type of an element as written, before it is resolved.
 */
public interface UnresolvedType
{
}
