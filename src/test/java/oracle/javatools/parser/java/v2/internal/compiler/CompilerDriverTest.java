/*
 * Parses and compiles small sources against the class path and checks the compile errors, the
 * resolved types, and the names and methods that CallerContext finds at a position in the code.
 * Each source goes through the same steps: it is parsed into a FileSym, given its buffer and a
 * ClassPathProvider, and then compiled with no usage hook.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.ClassPathProvider;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.symbol.ErrorSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.LocalVariableSym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.SourceElement;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CompilerDriverTest
{
  private static final String SOURCE =
    "import java.util.*;\n" +
    "public class C {\n" +
    "  private List<String> names = new ArrayList<String>();\n" +
    "  int count;\n" +
    "  public int size(String s) {\n" +
    "    names.add(s);\n" +
    "    int n = names.size() + s.length();\n" +
    "    String t = n;\n" +
    "    count = undefinedName + 1;\n" +
    "    return Math.max(n, twice(count));\n" +
    "  }\n" +
    "  int twice(int v) { return v * 2; }\n" +
    "}\n";

  private static FileSym compile()
  {
    return compile(SOURCE);
  }

  /**
   * The buffer and the provider have to be set on the file before compile is called. Each call
   * builds a new provider with its own empty cache.
   */
  private static FileSym compile(String source)
  {
    TextBuffer buffer = TextBufferFactory.createArrayTextBuffer();
    buffer.insert(0, source.toCharArray());
    FileSym file = (FileSym) JavaParser.parse(buffer, (byte) 3);
    file.setTextBuffer(buffer);
    file.setProvider(new ClassPathProvider());
    file.compile((UsageHook) null);
    return file;
  }

  /**
   * The offset is always looked up in SOURCE, so this only works on a file compiled from SOURCE.
   */
  private static SourceElement elementAt(FileSym file, String text)
  {
    return file.getElementAt(SOURCE.indexOf(text));
  }

  @Test
  void compileResolvesAndReportsErrors()
  {
    FileSym file = compile();
    List codes = new ArrayList();
    for (Object error : file.getCompileErrors())
      codes.add(Integer.valueOf(((ErrorSym) error).errorCode));
    // 37: int does not convert to String; 56: undefinedName is unknown
    assertEquals(List.of(37, 56), codes);

    // The element at "n = " sits inside the local variable declaration, and that declaration is
    // its parent.
    LocalVariableSym n = (LocalVariableSym) elementAt(file, "n = ").getParent();
    assertEquals("int", n.getExpressionSym().getResolvedType().getQualifiedName());
  }

  @Test
  void expressionsThatFailedToParseResolveToNothing()
  {
    FileSym file = compile("class D { int f() { int a = ; return a + ; } }");
    // Both broken expressions are parse errors, and compiling does not report them a second time.
    assertEquals(2, file.getParseErrors().size());
    assertTrue(file.getCompileErrors().isEmpty(), () -> file.getCompileErrors().toString());
  }

  @Test
  void qualifiedPackagePrivateNestedClassOfClassFileResolves()
  {
    // Declaring the same package as the class file lets the package-private nested class be
    // resolved through its qualified name.
    FileSym file = compile("package oracle.javatools.buffer;\n" +
                           "class D { AbstractTextBuffer.UndoState state; }\n");
    assertTrue(file.getCompileErrors().isEmpty(), () -> file.getCompileErrors().toString());
  }

  @Test
  void wildcardOverATypeVariableHasTheVariablesBound()
  {
    // The type of list.get(0) is the wildcard over T, and it takes T's bound Number, so intValue
    // resolves.
    FileSym file = compile("class G<T extends Number> { java.util.List<? extends T> list;\n" +
                           "  int f() { return list.get(0).intValue(); } }\n");
    assertTrue(file.getCompileErrors().isEmpty(), () -> file.getCompileErrors().toString());
  }

  @Test
  void callerContextListsVisibleNames()
  {
    FileSym file = compile();
    // The context is taken at undefinedName, inside size. From there the locals n and t, the
    // parameter s and the fields are all in scope.
    CallerContext context = CallerContext.createContext(elementAt(file, "undefinedName"), false);
    CallerContext.InputOptions options = new CallerContext.InputOptions();
    options.input = CallerContext.Constants.INPUT_VARIABLES;
    List names = new ArrayList();
    // Passing a null type asks for the names visible at the context's position rather than the
    // members of some type.
    for (Object element : context.listNames((JavaHasType) null, options).all)
      names.add(((JavaElement) element).getName());
    assertTrue(names.containsAll(List.of("n", "t", "s", "names", "count")), names.toString());

    JavaHasType list = context.resolveExpressionName("names");
    assertEquals("java.util.List", list.getResolvedType().getTypeErasure().getQualifiedName());
    // names resolves to a List, and the erasure is taken so the type argument is dropped. Two add
    // methods are found on it.
    assertEquals(2, context.listMethods(list, "add", null, options).size());
  }

  @Test
  void callerContextListsOnlyReachableMembersOfAnotherClass()
  {
    String source = "class D { void f(E e) { int x = 0; } }\n" +
                    "class E { private int p; int q; private void m() {} private static class H {} }\n";
    FileSym file = compile(source);
    // Calling listNames with the type of parameter e lists E's members as seen from inside D.
    CallerContext context = CallerContext.createContext(file.getElementAt(source.indexOf("x = 0")), false);
    CallerContext.InputOptions options = new CallerContext.InputOptions();
    options.input = CallerContext.Constants.INPUT_VARIABLES | CallerContext.Constants.INPUT_METHODS |
                    CallerContext.Constants.INPUT_TYPES;
    List names = new ArrayList();
    for (Object element : context.listNames(context.resolveExpressionName("e"), options).all)
      names.add(((JavaElement) element).getName());
    // Only the package-private field q is reachable from D. The private field, the private method
    // and the private nested class are all left out.
    assertTrue(names.contains("q") && !names.contains("p") && !names.contains("m") && !names.contains("H"),
               names.toString());
  }
}
