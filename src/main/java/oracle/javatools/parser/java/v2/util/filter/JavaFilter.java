package oracle.javatools.parser.java.v2.util.filter;

/**
 * Selects the elements a code insight listing reports.
 */
public interface JavaFilter
{
}
