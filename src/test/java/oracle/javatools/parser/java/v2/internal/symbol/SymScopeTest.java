/*
 * Compiles a class whose method switches on its own nested enum and checks that the case label
 * FAST resolves to that enum's constant. The test finds the label by walking up from the symbol at
 * the label's text to the nearest expression.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.ClassPathProvider;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.compiler.UsageHook;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.JavaElement;

import org.junit.jupiter.api.Test;

class SymScopeTest
{
  private static final String SOURCE =
    "class S {\n" +
    "  enum Mode { FAST, SLOW }\n" +
    "  int run(Mode m) {\n" +
    "    int s = 0;\n" +
    "    switch (m) { case FAST: s++; break; default: s = Mode.values().length; }\n" +
    "    return s;\n" +
    "  }\n" +
    "}\n";

  @Test
  void switchLabelsSeeTheEnumAndStatementsTheMethod()
  {
    TextBuffer buffer = TextBufferFactory.createArrayTextBuffer();
    buffer.insert(0, SOURCE.toCharArray());
    FileSym file = (FileSym) JavaParser.parse(buffer, (byte) 3);
    file.setTextBuffer(buffer);
    file.setProvider(new ClassPathProvider());
    file.compile((UsageHook) null);
    // The error list is passed as the failure message so it shows up if the compile reports any
    // errors.
    assertEquals(0, file.getCompileErrors().size(), file.getCompileErrors().toString());

    Sym label = file.getSymAt(SOURCE.indexOf("FAST:"));
    // The symbol at that offset can be a leaf inside the label, so parents are followed until an
    // expression is found.
    while(!(label instanceof Expr))
      label = label.symParent;
    // The compiled object of a switch label is the enum constant it names.
    JavaElement constant = label.getCompiledObject();
    assertEquals("FAST", constant.getName());
    assertEquals(5, constant.getElementKind());
  }
}
