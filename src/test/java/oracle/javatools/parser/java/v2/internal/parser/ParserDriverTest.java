/*
 * Builds detached symbols from text fragments through the file's SymFactory. It checks that they
 * belong to the file but sit outside its tree, and that the file's own tokens, errors and primary
 * class are left unchanged.
 */
package oracle.javatools.parser.java.v2.internal.parser;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class ParserDriverTest
{
  @Test
  void textIsParsedIntoDetachedElementsOfTheFile()
  {
    TextBuffer buffer = TextBufferFactory.createArrayTextBuffer();
    buffer.insert(0, "class A { int x; }\n".toCharArray());
    FileSym file = (FileSym) JavaParser.parse(buffer, (byte) 3);
    // The token count is saved so the test can show later that parsing the fragments did not
    // change it.
    int tokens = file.tokens.tokenCount;
    SymFactory factory = file.getSymFactory();

    MethodSym method = (MethodSym) factory.createMemberFromText("public int m(int p) { return p; }");
    assertEquals("m", method.getName());
    assertEquals(1, method.getSourceParameters().size());
    // The member belongs to the file but has no parent, and its start is -1 because it has no
    // place in the file's text.
    assertSame(file, method.symFile);
    assertNull(method.getParentSym());
    assertEquals(-1, method.symStart);

    Sym statement = (Sym) factory.createStatementFromText("while (p > 0) p--;");
    assertEquals(46, statement.symKind);
    // A statement that does not parse gives null instead of a symbol.
    assertNull(factory.createStatementFromText("if (p > ) { "));
    TypeSym type = (TypeSym) factory.createTypeFromText("java.util.Map<String, int[]>");
    // The type arguments are String and int[].
    assertEquals(2, type.getTypeArguments().size());

    // the file keeps its own tokens, tree and errors
    assertEquals(tokens, file.tokens.tokenCount);
    assertEquals(0, file.getParseErrors().size());
    assertEquals("A", file.getPrimaryClassSym().getName());
  }
}
