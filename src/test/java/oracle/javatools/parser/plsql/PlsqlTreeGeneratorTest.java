/*
 * Builds PL/SQL symbol trees from whole units. A root-level recognizer reads the text,
 * PlsqlTreeGenerator turns its result into a CommonRoot, and getRealRoot gives the RootSymbol with
 * its packages, functions, statements and errors. The input mode decides whether nested
 * expressions are parsed or left unparsed. Per these tests, debug level 0 makes a syntax error
 * give no tree at all, while level 1 gives a tree with error symbols.
 */
package oracle.javatools.parser.plsql;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.plsql.symbol.CommonRoot;
import oracle.javatools.parser.plsql.symbol.CompoundStatement;
import oracle.javatools.parser.plsql.symbol.FunctionSymbol;
import oracle.javatools.parser.plsql.symbol.PackageSymbol;
import oracle.javatools.parser.plsql.symbol.RootSymbol;
import oracle.javatools.parser.plsql.symbol.Statement;
import oracle.javatools.parser.plsql.symbol.VariableSymbol;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class PlsqlTreeGeneratorTest
{
  /**
   * A package spec and body separated by "/"; the body's function uses select, if, for and case
   * statements.
   */
  private static final String SOURCE =
    "create or replace package emp_pkg as\n" +
    "  type name_tab is table of varchar2(30) index by binary_integer;\n" +
    "  function bonus(p_id in integer, p_pct number default 5) return number;\n" +
    "end emp_pkg;\n" +
    "/\n" +
    "create or replace package body emp_pkg as\n" +
    "  g_total number := 0;\n" +
    "  function bonus(p_id in integer, p_pct number default 5) return number is\n" +
    "    v_sal number(10,2);\n" +
    "  begin\n" +
    "    select sal into v_sal from emp where id = p_id;\n" +
    "    if v_sal > 1000 then v_sal := 1000; end if;\n" +
    "    for i in 1 .. 3 loop null; end loop;\n" +
    "    case when v_sal < 0 then insert into hr.log (id) values (p_id); else null; end case;\n" +
    "    return v_sal;\n" +
    "  end bonus;\n" +
    "end emp_pkg;\n";

  /**
   * The input mode and debug level are set on the recognizer before initialize reads the text.
   */
  private static CommonRoot generate(String source, int input, int debugLevel)
  {
    PlsqlSyntaxRecognizer recognizer =
      PlsqlSyntaxRecognizer.newRecognizer(PlsqlSyntaxRecognizer.LEVEL_ROOT, input);
    recognizer.setDebugLevel(debugLevel);
    recognizer.initialize(TextBufferFactory.createReadTextBuffer(source));
    PlsqlTreeGenerator generator = new PlsqlTreeGenerator();
    generator.initialize(recognizer);
    return generator.generate();
  }

  @Test
  public void parsesPackageSpecAndBody()
  {
    // The spec is packages[0] and the body is packages[1].
    RootSymbol root = (RootSymbol) generate(SOURCE, PlsqlSyntaxRecognizer.INPUT_EXPRESSION, 0).getRealRoot();
    assertFalse(root.hasErrors());
    PackageSymbol[] packages = root.getPackages();
    assertEquals(2, packages.length);
    assertEquals("name_tab", packages[0].getTypes()[0].getName().getValue());
    // The declared type keeps all the text between is and the semicolon.
    assertEquals("table of varchar2(30) index by binary_integer",
                 packages[0].getTypes()[0].getType().getValue());

    PackageSymbol body = packages[1];
    assertEquals("emp_pkg", body.getName().getValue());
    assertEquals("g_total", body.getVariables()[0].getName().getValue());
    FunctionSymbol bonus = body.getFunctions()[0];
    assertEquals("bonus", bonus.getName().getValue());
    assertFalse(bonus.isProcedure());
    assertEquals("number", bonus.getReturnType().getValue());
    VariableSymbol[] parameters = bonus.getParameters();
    assertEquals("p_pct", parameters[1].getName().getValue());
    assertEquals("integer", parameters[0].getType().getValue());
    // A local's type keeps its full text, precision included.
    assertEquals("number(10,2)", bonus.getVariables()[0].getType().getValue());

    Statement[] statements = bonus.getStatements();
    // The statements of the case branches are listed in the enclosing block.
    assertEquals(6, statements.length);
    assertEquals("select sal into v_sal from emp where id = p_id",
                 statements[0].getExpression().getName().getValue());
    assertEquals(Statement.TYPE_IF, statements[1].getStmtType());
    assertEquals("i", ((CompoundStatement) statements[2]).getVariableName().getValue());
    assertEquals("insert into hr.log (id) values (p_id)",
                 statements[3].getExpression().getName().getValue());
  }

  @Test
  public void unparsedExpressionsKeepDeclaredNames()
  {
    // The root recognizer leaves default values and loop bounds unparsed; they must not rename
    // the variable, parameter or loop variable they belong to.
    RootSymbol root = (RootSymbol) generate(SOURCE, PlsqlSyntaxRecognizer.INPUT_ROOT, 0).getRealRoot();
    PackageSymbol body = root.getPackages()[1];
    assertEquals("g_total", body.getVariables()[0].getName().getValue());
    FunctionSymbol bonus = body.getFunctions()[0];
    assertEquals("p_pct", bonus.getParameters()[1].getName().getValue());
    assertEquals("i", ((CompoundStatement) bonus.getStatements()[2]).getVariableName().getValue());
  }

  @Test
  public void simpleCaseSelectorStopsAtWhen()
  {
    String source = "create procedure p(a number) is\nbegin\n" +
      "  case a when 1 then null; when 2 then a := 3; else null; end case;\n  null;\nend p;";
    // The selector a must end at the first when; the three branch statements plus the trailing
    // null give four.
    RootSymbol root = (RootSymbol) generate(source, PlsqlSyntaxRecognizer.INPUT_ROOT, 1).getRealRoot();
    assertFalse(root.hasErrors());
    assertEquals(4, root.getFunctions()[0].getStatements().length);
  }

  @Test
  public void selectClausesAfterTheSelectList()
  {
    String source = "create procedure p is\nbegin\n  select a bulk collect into v from t;\n" +
      "  select a into w from t union all select b from u;\nend p;";
    RootSymbol root = (RootSymbol) generate(source, PlsqlSyntaxRecognizer.INPUT_EXPRESSION, 1).getRealRoot();
    assertFalse(root.hasErrors());
    // The whole second select, union part included, is kept as the statement's expression text.
    assertEquals("select a into w from t union all select b from u",
                 root.getFunctions()[0].getStatements()[1].getExpression().getName().getValue());
  }

  @Test
  public void syntaxErrorsGiveErrorSymbolsOnlyWhenTolerated()
  {
    String source = "create procedure p(a number) is\nbegin\n  a := (a + ;\n  null;\nend p;";
    // At debug level 0 the error in "(a + ;" makes generate return null.
    assertNull(generate(source, PlsqlSyntaxRecognizer.INPUT_EXPRESSION, 0));

    RootSymbol root = (RootSymbol) generate(source, PlsqlSyntaxRecognizer.INPUT_EXPRESSION, 1).getRealRoot();
    assertTrue(root.hasErrors());
    assertEquals(1, root.getErrors().length);
    // The one error is placed at the next statement's null, and recovery still yields both of p's
    // statements.
    assertEquals(source.indexOf("null"), root.getErrors()[0].getStartOffset());
    FunctionSymbol p = root.getFunctions()[0];
    assertEquals("p", p.getName().getValue());
    assertEquals(2, p.getStatements().length);
  }
}
