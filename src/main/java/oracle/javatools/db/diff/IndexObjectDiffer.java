package oracle.javatools.db.diff;

/**
 * Differ for the column expressions of an index, compared by SQL text.
 */
public class IndexObjectDiffer extends SQLFragmentDiffer
{
}
