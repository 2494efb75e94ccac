/*
 * Parses Java source held in an in-memory text buffer and checks the resulting symbol tree. It
 * checks the package, the imports, the class members, the nested types and the javadoc tags, and
 * that the sample reaches a wide range of statement and expression symbol kinds. A second test
 * feeds broken source, expects two listed parse errors, and still finds the method in the model.
 * The parse helper serves both tests, and collectKinds walks the tree recursively to gather the
 * kinds.
 */
package oracle.javatools.parser.java.v2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.ErrorSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTagSym;
import oracle.javatools.parser.java.v2.model.SourceFile;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaParserTest
{
  /**
   * The sample is meant to parse without errors. It uses for, if/else, while, do, switch,
   * try/catch/finally, synchronized, assert, a labelled continue, an anonymous class, a
   * conditional, instanceof and array creation. It has one single-type import and one on-demand
   * import, and java.util.* is what covers Map.
   */
  private static final String SOURCE =
    "package p.q;\n" +
    "import java.util.List;\n" +
    "import java.util.*;\n" +
    "/** A sample.\n * @author me\n */\n" +
    "public class A<T extends Number> {\n" +
    "  private int x = 1, y[];\n" +
    "  protected Map<String, List<T>> map;\n" +
    "  public A() { this(2); }\n" +
    "  A(int v) { x = v; }\n" +
    "  /** Sums.\n   * @param t the t\n   * @return the sum */\n" +
    "  @Deprecated\n" +
    "  public int sum(T t, int... more) throws Exception {\n" +
    "    int s = 0;\n" +
    "    for (int i = 0; i < more.length; i++) s += more[i];\n" +
    "    if (s > 10) return s; else { s = -s; }\n" +
    "    while (s > 100) s /= 2;\n" +
    "    do { s--; } while (s > 50);\n" +
    "    switch (s) { case 1: s = 2; break; default: ; }\n" +
    "    try { s = (int) t.doubleValue(); } catch (RuntimeException e) { throw e; } finally { }\n" +
    "    synchronized (this) { assert s >= 0 : \"negative\"; }\n" +
    "    outer: for (;;) { continue outer; }\n" +
    "    Runnable r = new Runnable() { public void run() { } };\n" +
    "    boolean b = s instanceof Object ? true : !false;\n" +
    "    int[] arr = new int[] { 1, 2 };\n" +
    "    return arr[0] + s;\n" +
    "  }\n" +
    "  enum E { ONE, TWO }\n" +
    "  @interface Ann { int value() default 0; }\n" +
    "  static class Inner { }\n" +
    "}\n";

  /**
   * Copies the text into a fresh array buffer at offset 0. It casts the result to FileSym so the
   * tests can reach internal members such as symKind and treeChildren.
   */
  private static FileSym parse(String text)
  {
    TextBuffer buffer = TextBufferFactory.createArrayTextBuffer();
    buffer.insert(0, text.toCharArray());
    SourceFile file = JavaParser.parse(buffer, (byte) 3);
    return (FileSym) file;
  }

  /**
   * Walks depth-first, recording each node's kind and recursing only into TreeSym children, so a
   * leaf symbol adds its own kind and nothing below it.
   */
  private static void collectKinds(Sym sym, Set<Integer> kinds)
  {
    kinds.add((int) sym.symKind);
    if (sym instanceof TreeSym)
      for (Sym child : ((TreeSym) sym).treeChildren)
        collectKinds(child, kinds);
  }

  @Test
  void parseReadsBackTheModel()
  {
    FileSym file = parse(SOURCE);
    // The message supplier builds the error text only when the assertion fails.
    assertTrue(file.getParseErrors().isEmpty(), () -> file.getParseErrors().toString());
    assertEquals("p.q", file.getPackageName());
    assertEquals(2, file.getSourceImports().size());
    assertEquals(List.of("java.util.List", "java.util.*"), new ArrayList(file.getSourceImportNames()));

    ClassSym a = (ClassSym) file.getSourceClass("A");
    assertEquals(1, a.getSourceTypeParameters().size());
    // x and y[] in one declaration count as two fields, and map makes the third.
    assertEquals(3, a.getSourceFieldVariables().size());
    // The two constructors are A() and A(int).
    assertEquals(2, a.getSourceConstructors().size());
    // The nested types are E, Ann and Inner, in source order. The next two lines expect the enum
    // to report type kind 2 and the annotation type to report 3.
    assertEquals(3, a.getSourceClasses().size());
    assertEquals(2, ((ClassSym) a.getSourceClasses().get(0)).getTypeKind());
    assertEquals(3, ((ClassSym) a.getSourceClasses().get(1)).getTypeKind());
    assertEquals("@author", ((DocTagSym) a.getJavadocSym().getBlockTags().get(0)).getName());

    MethodSym sum = (MethodSym) a.getSourceMethods().get(0);
    assertEquals("sum", sum.getName());
    // The two parameters are t and the varargs more.
    assertEquals(2, sum.getSourceParameters().size());
    List tags = sum.getJavadocSym().getBlockTags();
    // The tags are @param and @return.
    assertEquals(2, tags.size());

    // every statement kind (29 to 46) and expression kind (48 to 62) but the annotation expression
    Set<Integer> kinds = new HashSet<Integer>();
    collectKinds(file, kinds);
    for (int kind = 29; kind <= 62; kind++)
      if (kind != 47)
        assertTrue(kinds.contains(kind), "kind " + kind);
    // Three further kinds outside the checked range must also appear.
    assertTrue(kinds.contains(1) && kinds.contains(16) && kinds.contains(24));
  }

  @Test
  void syntaxErrorsAreListed()
  {
    // Has two mistakes: the unclosed parameter list in f( and the missing initializer after int x
    // =.
    FileSym file = parse("class B {\n  void f( {\n    int x = ;\n  }\n}\n");
    List errors = file.getParseErrors();
    assertEquals(2, errors.size());
    assertEquals(10, ((ErrorSym) errors.get(0)).errorCode);
    // Despite the errors, recovery still records f as a method of B.
    assertFalse(((ClassSym) file.getSourceClass("B")).getSourceMethods().isEmpty());
  }
}
