/*
 * Exercises writing changes from a parsed Java tree back into its text. Each test parses source
 * into a FileSym bound to a fresh buffer, opens a transaction on the file, and changes the tree
 * through the file's factory and the model's member lists. It then commits, aborts or rolls back
 * to a savepoint. Commit writes the changes into the buffer and returns an UndoableEdit whose undo
 * and redo switch between the old and new text. The parse helpers store the buffer in a shared
 * field that text() reads, so each test must parse before it reads text.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.write.SourceSavepoint;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

import org.junit.jupiter.api.Test;

class SymTransactionTest
{
  /**
   * Default starting text; the commit test's undo must bring the buffer back to exactly this
   * string.
   */
  private static final String SOURCE = "package p;\n\npublic class A {\n    int x;\n}\n";

  /**
   * Buffer of the latest parse; each parse replaces it, so text() always reads the file parsed
   * last.
   */
  private TextBuffer buffer;

  private FileSym parse()
  {
    return parse(SOURCE);
  }

  /**
   * Parses at language level 3 into a new array-backed buffer and binds that buffer to the file,
   * so that changes committed through the file land in the buffer text() reads.
   */
  private FileSym parse(String source)
  {
    buffer = TextBufferFactory.createArrayTextBuffer();
    buffer.insert(0, source.toCharArray());
    FileSym file = (FileSym) JavaParser.parse(buffer, (byte) 3);
    file.setTextBuffer(buffer);
    return file;
  }

  private String text()
  {
    return buffer.getString(0, buffer.getLength());
  }

  @Test
  void commitWritesNewMembersAndUndoRestores()
  {
    FileSym file = parse();
    // The transaction has to be open before any tree change; changesNeedATransaction shows that a
    // change without one throws IllegalStateException.
    SourceTransaction transaction = file.beginTransaction();
    SourceFactory factory = file.getFactory();
    ClassSym a = (ClassSym) file.getSourceClass("A");
    SourceMethod method = factory.createMethod(factory.createType("void"), "foo", null, null,
                                               factory.createBlock(new SourceElement[0]));
    a.getSourceMethods().add(method);
    SourceFieldDeclaration field = factory.createFieldDeclaration(factory.createType("int"), "y");
    a.getSourceFieldDeclarations().add(field);
    SourceClass b = factory.createClass(0, "B");
    file.getSourceClasses().add(b);
    // One commit writes all three additions: a method and a field in A, and a new top-level class
    // B.
    UndoableEdit edit = transaction.commit();

    String after = text();
    // The new field is written on its own line straight after x, with the class's four-space
    // indent.
    assertTrue(after.contains("int x;\n    int y;"), after);
    assertTrue(after.contains("void foo()"), after);
    assertTrue(after.contains("class B"), after);
    // Reparsing the written text checks that it is valid Java holding two top-level classes, A and
    // B.
    FileSym reparsed = (FileSym) JavaParser.parse(buffer, (byte) 3);
    assertEquals(0, reparsed.getParseErrors().size());
    assertEquals(2, reparsed.getSourceClasses().size());

    // A single undo removes all three insertions and restores the original text character for
    // character.
    edit.undo();
    assertEquals(SOURCE, text());
  }

  @Test
  void clausesInitializerAndTypeParameterAreWritten()
  {
    String source = "class A {\n    int x;\n\n    void m() {\n    }\n}\n";
    FileSym file = parse(source);
    SourceTransaction transaction = file.beginTransaction();
    SourceFactory factory = file.getFactory();
    ClassSym a = (ClassSym) file.getSourceClass("A");
    // Superclass, interface, throws clause, initializer and type parameter all change in one
    // transaction; the expected text shows the type parameter written right after the class name,
    // before extends.
    a.setSourceSuperclass(factory.createType("Base"));
    a.getSourceInterfaces().add(factory.createType("Runnable"));
    ((MethodSym) a.getSourceMethods().get(0)).getSourceExceptions().add(factory.createType("Exception"));
    ((FieldSym) a.getSourceFieldVariable("x")).setExpressionSym((Expr) factory.createExpression("42"));
    a.getSourceTypeParameters().add(factory.createTypeParameter("T"));
    UndoableEdit edit = transaction.commit();
    String expected = "class A<T> extends Base implements Runnable {\n    int x = 42;\n\n" +
                      "    void m() throws Exception {\n    }\n}\n";
    assertEquals(expected, text());
    assertEquals(0, ((FileSym) JavaParser.parse(buffer, (byte) 3)).getParseErrors().size());
    edit.undo();
    assertEquals(source, text());
    // Redo after undo reapplies the same edit and gives the committed text back.
    edit.redo();
    assertEquals(expected, text());
  }

  @Test
  void renameAndRemoveAreWritten()
  {
    FileSym file = parse();
    SourceTransaction transaction = file.beginTransaction();
    ClassSym a = (ClassSym) file.getSourceClass("A");
    // The rename changes both text and tree; remove(0) drops the only field declaration together
    // with its line.
    a.setName("Z");
    a.getSourceFieldDeclarations().remove(0);
    transaction.commit();
    assertEquals("package p;\n\npublic class Z {\n}\n", text());
    assertEquals("Z", ((ClassSym) file.getSourceClasses().get(0)).getName());
  }

  @Test
  void fieldModifiersAndTypeAndEnumAreWritten()
  {
    FileSym file = parse();
    SourceTransaction transaction = file.beginTransaction();
    SourceFactory factory = file.getFactory();
    ClassSym a = (ClassSym) file.getSourceClass("A");
    // Reaches the variable x through its declaration because the type is set on the variable
    // symbol.
    FieldSym x = (FieldSym) ((FieldDeclSym) a.getSourceFieldDeclarations().get(0)).getVariables().get(0);
    x.setSourceType(factory.createType("long"));
    // Per the expected text, passing 2 here writes the field as "private int step;" after the
    // retyped "long x;".
    a.getSourceFieldDeclarations().add(factory.createFieldDeclaration(2, factory.createType("int"), "step"));
    // The same value 2 given to createClass writes "enum Color", appended after A's closing brace.
    file.getSourceClasses().add(factory.createClass(2, "Color"));
    transaction.commit();
    assertEquals("package p;\n\npublic class A {\n    long x;\n    private int step;\n}\nenum Color {\n}\n",
                 text());
  }

  @Test
  void abortLeavesTreeAndTextAlone()
  {
    FileSym file = parse();
    SourceTransaction transaction = file.beginTransaction();
    SourceFactory factory = file.getFactory();
    ClassSym a = (ClassSym) file.getSourceClass("A");
    a.getSourceMethods().add(factory.createMethod(factory.createType("void"), "foo", null, null,
                                                  factory.createBlock(new SourceElement[0])));
    // Abort reverts the tree, leaving A with no methods, and the buffer is never written.
    transaction.abort();
    assertEquals(0, a.getSourceMethods().size());
    assertEquals(SOURCE, text());
  }

  @Test
  void rollbackToSavepointKeepsLaterEdits()
  {
    FileSym file = parse();
    SourceTransaction transaction = file.beginTransaction();
    SourceFactory factory = file.getFactory();
    ClassSym a = (ClassSym) file.getSourceClass("A");
    a.getSourceMethods().add(factory.createMethod(factory.createType("void"), "one", null, null,
                                                  factory.createBlock(new SourceElement[0])));
    // The savepoint captures the state that already holds method "one".
    SourceSavepoint savepoint = transaction.savepoint();
    a.getSourceMethods().add(factory.createMethod(factory.createType("void"), "two", null, null,
                                                  factory.createBlock(new SourceElement[0])));
    // Rollback drops only "two" and keeps the transaction open, so "three" can still be added and
    // committed.
    transaction.rollback(savepoint);
    assertEquals(1, a.getSourceMethods().size());
    a.getSourceMethods().add(factory.createMethod(factory.createType("void"), "three", null, null,
                                                  factory.createBlock(new SourceElement[0])));
    transaction.commit();
    String after = text();
    assertTrue(after.contains("void one()") && after.contains("void three()"), after);
    assertTrue(!after.contains("void two()"), after);
  }

  @Test
  void editOutsideATransactionExpiresTheFile()
  {
    FileSym file = parse();
    SourceTransaction transaction = file.beginTransaction();
    ((ClassSym) file.getSourceClass("A")).setName("B");
    transaction.commit();
    // Right after a commit, tree and text agree; inserting into the buffer directly, outside any
    // transaction, then marks the file expired.
    assertTrue(!file.isExpired());
    buffer.insert(0, " ".toCharArray());
    assertTrue(file.isExpired());
  }

  @Test
  void changesNeedATransaction()
  {
    FileSym file = parse();
    ClassSym a = (ClassSym) file.getSourceClass("A");
    // No transaction is open, so even a rename throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> a.setName("Z"));
  }
}
