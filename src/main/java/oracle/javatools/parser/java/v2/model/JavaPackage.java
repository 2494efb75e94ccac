package oracle.javatools.parser.java.v2.model;

public interface JavaPackage extends JavaElement
{
  String getQualifiedName();
}
