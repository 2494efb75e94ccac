/*
 * Checks the formatter on parsed v2 files. Inside a source transaction, reformatRegion rewrites
 * one region of the buffer; FormatDriver.format returns the formatted text of the whole file. The
 * expected outputs show four-space indents, spaces around binary operators, and braces kept on the
 * line that opens them.
 */
package oracle.javatools.parser.java.v2.internal.format;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.write.SourceTransaction;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FormatDriverTest
{
  /**
   * The text is inserted before parsing, and the buffer is attached so that later edits can be
   * written into it.
   */
  private static FileSym parse(TextBuffer buffer, String text)
  {
    buffer.insert(0, text.toCharArray());
    FileSym file = (FileSym) JavaParser.parse(buffer, (byte) 3);
    file.setTextBuffer(buffer);
    return file;
  }

  @Test
  void reformatRegionReindentsAMethod()
  {
    String text =
      "public class R {\n" +
      "    int f(int a) {\n" +
      "  int b = a;\n" +
      "        if (b > 0) {\n" +
      "   b = b*2;\n" +
      "          }\n" +
      "      return b;\n" +
      "    }\n" +
      "}\n";
    TextBuffer buffer = TextBufferFactory.createArrayTextBuffer();
    FileSym file = parse(buffer, text);
    // The edits from reformatRegion reach the buffer only when the transaction is committed.
    SourceTransaction transaction = file.beginTransaction();
    // The end offset adds 5 so the region covers the four spaces and the brace that close f, which
    // reindents the whole method.
    file.reformatRegion(text.indexOf("int f"), text.lastIndexOf("    }") + 5);
    transaction.commit();
    assertEquals(
      "public class R {\n" +
      "    int f(int a) {\n" +
      "        int b = a;\n" +
      "        if (b > 0) {\n" +
      "            b = b * 2;\n" +
      "        }\n" +
      "        return b;\n" +
      "    }\n" +
      "}\n", buffer.getString(0, buffer.getLength()));
  }

  @Test
  void reformatLeavesTextWhoseCommentsItCannotPrint()
  {
    String text = "class T {\n  enum E { A, B }\n void f() {\n g(1, /* keep */ 2);\n  }\n}\n";
    TextBuffer buffer = TextBufferFactory.createArrayTextBuffer();
    FileSym file = parse(buffer, text);
    SourceTransaction transaction = file.beginTransaction();
    file.reformatRegion(text.indexOf("void"), text.indexOf("2);"));
    transaction.commit();
    assertEquals(text, buffer.getString(0, buffer.getLength()));
  }

  @Test
  void formatKeepsCommentsAndLaysOutStatements()
  {
    String text =
      "class S { void g(int[] v) { for (int i=0;i<v.length;i++) v[i]=i; // fill\n" +
      "try { g(v); } catch (RuntimeException e) { } finally { }\n" +
      "do g(v); while (v.length>1); switch (v[0]) { case 1: break; default: } } }\n";
    FileSym file = parse(TextBufferFactory.createArrayTextBuffer(), text);
    // The trailing line comment stays on its statement. A single-statement for or do body goes on
    // its own line, one level deeper. case labels sit one level inside switch, and their
    // statements one level further.
    assertEquals(
      "class S {\n" +
      "    void g(int[] v) {\n" +
      "        for (int i = 0; i < v.length; i++)\n" +
      "            v[i] = i; // fill\n" +
      "        try {\n" +
      "            g(v);\n" +
      "        } catch (RuntimeException e) {\n" +
      "        } finally {\n" +
      "        }\n" +
      "        do\n" +
      "            g(v);\n" +
      "        while (v.length > 1);\n" +
      "        switch (v[0]) {\n" +
      "            case 1:\n" +
      "                break;\n" +
      "            default:\n" +
      "        }\n" +
      "    }\n" +
      "}\n", FormatDriver.format(file));
  }
}
