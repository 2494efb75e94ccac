package oracle.javatools.parser.java.v2.internal.format;

/**
 * Constants of the formatter.
 */
public interface FormatConstants
{
}
