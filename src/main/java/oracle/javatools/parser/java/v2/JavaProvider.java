package oracle.javatools.parser.java.v2;

import java.net.URL;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;

/**
 * Supplies the classes, packages and sources that a source file refers to.
 * It is handed in by the caller (see SourceFile.setProvider).
 */
public interface JavaProvider
{
  /**
   * @param vmName a name such as "java/util/Map$Entry"
   */
  JavaClass getClassByVMName(String vmName);

  /**
   * @param rawName a name such as "java/lang/Integer"
   */
  JavaType getClassByRawName(String rawName);

  /**
   * @param qualifiedName a dotted class name such as "java.util.Map.Entry"
   * @return the class, or null if there is none
   */
  JavaClass getClass(String qualifiedName);

  /**
   * @param packageName a dotted package name, "" for the root package, or a
   *        dotted class name to find a member class
   * @param name a simple class name
   * @return the class, or null if there is none
   */
  JavaClass getClass(String packageName, String name);

  /**
   * @param packageName a dotted name, "" for the root package
   */
  JavaPackage getPackage(String packageName);

  /**
   * @param qualifiedName a dotted class name
   * @return the parsed source of the class, or null if there is none
   */
  SourceClass getSourceClass(String qualifiedName);

  /**
   * Mind the three name forms above: VM names use slashes and '$', raw names use slashes, and
   * qualified names use dots.
   */
  JavaType getArrayType(JavaType componentType, int dimensions);

  TextBuffer getTextBuffer(URL url);
}
