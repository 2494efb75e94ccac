/*
 * Walks a parsed file with Usages callbacks and with a SourceVisitor, then rewrites type names
 * with ImportHelper and SimplifyTypeHelper inside transactions. Each parse binds the buffer and
 * sets a ClassPathProvider on the file before use. The callbacks append to lists, so the order of
 * the list entries shows the walk order.
 */
package oracle.javatools.parser.java.v2.util;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.ClassPathProvider;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.util.ImportHelper;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UsagesTest
{
  /**
   * count is declared and then used three times, twice in add and once in get; n is a local used
   * once in the return.
   */
  private static final String SOURCE =
    "package p;\n" +
    "\n" +
    "public class U {\n" +
    "  int count;\n" +
    "  java.util.List names;\n" +
    "  void add() { count = count + 1; }\n" +
    "  int get() { int n = count; return n; }\n" +
    "}\n";

  private TextBuffer buffer;

  private FileSym parse()
  {
    return parse(SOURCE);
  }

  private FileSym parse(String source)
  {
    buffer = TextBufferFactory.createArrayTextBuffer();
    buffer.insert(0, source.toCharArray());
    FileSym file = (FileSym) JavaParser.parse(buffer, (byte) 3);
    file.setTextBuffer(buffer);
    file.setProvider(new ClassPathProvider());
    return file;
  }

  @Test
  void usagesVisitorAndImports()
  {
    FileSym file = parse();
    final List uses = new ArrayList();
    Usages.processUsages(file, new Usages()
      {
        public void declareField(SourceFieldVariable source)
        {
          uses.add("field " + source.getName());
        }

        public void useFieldInExpression(SourceExpression source, JavaField field)
        {
          uses.add(field.getName());
        }

        public void useLocalVariableInExpression(SourceExpression source, JavaLocalVariable local)
        {
          uses.add("local " + local.getName());
        }
      });
    // Entries follow source order: two field declarations, then the three uses of count, then the
    // use of n. Declaring int n adds nothing through the three callbacks overridden here.
    assertEquals(List.of("field count", "field names", "count", "count", "count", "local n"), uses);

    final List methods = new ArrayList();
    // Only method declarations are hooked, so the list gets the method names in order.
    new SourceVisitor()
      {
        public void whenEnterMethodDeclaration(SourceMethod method)
        {
          methods.add(method.getName());
        }
      }.visit(file);
    assertEquals(List.of("add", "get"), methods);

    SourceTransaction transaction = file.beginTransaction();
    // Run inside the transaction, ImportHelper turns java.util.List into List and adds the
    // matching import, and the commit writes both changes.
    new ImportHelper(file).process(file);
    transaction.commit();
    String text = buffer.getString(0, buffer.getLength());
    assertTrue(text.contains("import java.util.List;") && text.contains("  List names;"), text);
  }

  @Test
  void simplifyingAMethodShortensOnlyItsNamesThatNoImportTakes()
  {
    // java.awt.List is imported, so java.util.List cannot become List. Map is already imported,
    // and the field d lies outside f.
    FileSym file = parse("import java.awt.List;\n" +
                         "import java.util.Map;\n" +
                         "\n" +
                         "class A {\n" +
                         "  java.util.Date d;\n" +
                         "  void f() { java.util.List l = null; java.util.Set s = null; Map m = null; }\n" +
                         "}\n");
    SourceMethod f = (SourceMethod) file.getSourceClass("A").getSourceMethods().iterator().next();
    SourceTransaction transaction = file.beginTransaction();
    // Only names in f are shortened. java.util.Set becomes Set, with its import added after the
    // existing ones. java.util.List stays qualified because List already means java.awt.List, and
    // the field's java.util.Date is left alone.
    SimplifyTypeHelper.simplifyAllTypes(f);
    transaction.commit();
    assertEquals("import java.awt.List;\n" +
                 "import java.util.Map;\n" +
                 "import java.util.Set;\n" +
                 "\n" +
                 "class A {\n" +
                 "  java.util.Date d;\n" +
                 "  void f() { java.util.List l = null; Set s = null; Map m = null; }\n" +
                 "}\n", buffer.getString(0, buffer.getLength()));
  }
}
