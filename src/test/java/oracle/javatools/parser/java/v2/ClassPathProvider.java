/*
 * Supplies class models to the v2 parser from class files found by the system class loader, keyed
 * by internal names with slashes. Each lookup is cached, misses included. Dotted names are retried
 * with '$' so that nested classes can be found. Packages, source classes and text buffers are
 * empty or null.
 */
package oracle.javatools.parser.java.v2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.classfile.ClClass;
import oracle.javatools.parser.java.v2.classfile.ClassFile;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;

/**
 * Test helper: a JavaProvider that reads the class files of the class path
 * (the JDK's included). Packages list nothing.
 */
public class ClassPathProvider implements JavaProvider
{
  /**
   * Maps each internal name to its class, or to null when no class file was found.
   */
  private final Map<String, JavaClass> classes = new HashMap<String, JavaClass>();

  public JavaClass getClassByVMName(String vmName)
  {
    // containsKey is used instead of get, so a cached miss returns null without searching the
    // class path again.
    if (classes.containsKey(vmName))
      return classes.get(vmName);
    JavaClass c = null;
    // The stream closes when the block ends. A missing resource leaves c null, while a read
    // failure becomes an unchecked exception.
    try (InputStream in = ClassLoader.getSystemResourceAsStream(vmName + ".class"))
    {
      if (in != null)
        c = new ClClass(new ClassFile(in.readAllBytes()), this);
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
    classes.put(vmName, c);
    return c;
  }

  public JavaType getClassByRawName(String rawName)
  {
    return getClassByVMName(rawName);
  }

  /** A nested class is tried as the last dotted names joined by '$'. */
  public JavaClass getClass(String qualifiedName)
  {
    // The last '/' is turned into '$' one step at a time until a class is found. For example,
    // a.b.C.D tries a/b/C/D, then a/b/C$D, then a/b$C$D, and stops before a$b$C$D, because the
    // slash at that point would be at index 1 and the loop needs one past index 1... the loop
    // stops when no '/' remains after index 0.
    String vmName = qualifiedName.replace('.', '/');
    JavaClass c = getClassByVMName(vmName);
    int slash;
    while (c == null && (slash = vmName.lastIndexOf('/')) > 0)
    {
      vmName = vmName.substring(0, slash) + '$' + vmName.substring(slash + 1);
      c = getClassByVMName(vmName);
    }
    return c;
  }

  public JavaClass getClass(String packageName, String name)
  {
    // An empty package name gives the simple name alone, with no leading dot.
    return getClass(packageName.length() == 0 ? name : packageName + "." + name);
  }

  public JavaPackage getPackage(final String packageName)
  {
    // The package is built fresh on each call. Its simple name is the text after the last '.', or
    // the whole name when there is no '.'.
    return new JavaPackage()
    {
      public String getQualifiedName() { return packageName; }
      public Collection getPackages() { return Collections.EMPTY_LIST; }
      public Collection getClasses() { return Collections.EMPTY_LIST; }
      public int getElementKind() { return 9; }
      public int getModifiers() { return 0; }
      public String getName() { return packageName.substring(packageName.lastIndexOf('.') + 1); }
      public JavaElement getOwner() { return null; }
      public SourceElement getSourceElement() { return null; }
      public boolean isFinal() { return false; }
    };
  }

  public SourceClass getSourceClass(String qualifiedName)
  {
    return null;
  }

  public JavaType getArrayType(JavaType componentType, int dimensions)
  {
    // Zero dimensions means the component type is used as it is.
    if (dimensions == 0)
      return componentType;
    return CommonUtilities.createArrayType(this, componentType, dimensions);
  }

  public TextBuffer getTextBuffer(URL url)
  {
    return null;
  }
}
