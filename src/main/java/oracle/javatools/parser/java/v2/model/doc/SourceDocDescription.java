package oracle.javatools.parser.java.v2.model.doc;

public interface SourceDocDescription extends SourceDocElement
{
}
