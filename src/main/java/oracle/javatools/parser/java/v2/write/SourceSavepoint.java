package oracle.javatools.parser.java.v2.write;

/**
 * A point in a transaction to which it can be rolled back.
 */
public interface SourceSavepoint
{
}
