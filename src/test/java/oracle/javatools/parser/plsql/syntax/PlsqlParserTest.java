/*
 * Runs PlsqlParser.parsePlsql over PL/SQL source and inspects the resulting PlsqlRoot: its units,
 * their names, components, parameters and types, and the errors gathered from the main parser and
 * from the SQL parser for cursor queries. Most tests fix the error count for one construct, and
 * one also fixes error offsets. One test drives the SQL lexer on its own.
 */
package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.parser.plsql.data.PlsqlAdt;
import oracle.javatools.parser.plsql.data.PlsqlHasName;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlPkg;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.PlsqlSubprg;
import oracle.javatools.parser.plsql.data.PlsqlVariable;
import oracle.javatools.parser.plsql.symtab.PtnodError;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class PlsqlParserTest
{
  private static PlsqlRoot parse(String src)
  {
    return PlsqlParser.parsePlsql(TextBufferFactory.createReadTextBuffer(src));
  }

  /**
   * Only works on nodes that implement PlsqlHasName; any other node makes the cast fail.
   */
  private static String name(PlsqlNode node)
  {
    return ((PlsqlHasName)node).getName().toString();
  }

  @Test
  public void parsesUnits()
  {
    PlsqlRoot root = parse(
      "create or replace type scott.point as object (x number(10,2), y varchar2(30), -- y\n" +
      "  member function dist(p in point) return number) not final;\n/\n" +
      "create package pkg as\n  procedure p1(a in number, b out varchar2);\n" +
      "  function f1(d date default sysdate) return timestamp with time zone;\nend pkg;\n/\n" +
      "create function add_one(n in number) return number is\n  r number;\nbegin\n" +
      "  if n is null then return null; end if;\n  r := case when n > 0 then n + 1 else n end;\n" +
      "  return r;\nend add_one;\n");
    // The three units are the object type, the package spec and the function, separated by "/".
    assertEquals(0, root.getErrors().length);
    PlsqlNode[] units = root.getUnits();
    assertEquals(3, units.length);

    PlsqlAdt adt = (PlsqlAdt)units[0];
    assertEquals("point", name(adt));
    PlsqlNode[] comps = adt.getComponents();
    // The components are x, y and the member function dist; the comment after y adds none.
    // getTreeKind tells the attributes from the method.
    assertEquals(3, comps.length);
    assertEquals(21, comps[0].getTreeKind());
    // The type name is number without its (10,2) precision.
    assertEquals("number", ((PlsqlVariable)comps[0]).getVariableType().getTypeName().toString());
    assertEquals(20, comps[2].getTreeKind());
    assertEquals("p", name(((PlsqlSubprg)comps[2]).getFormalParameters()[0]));

    assertTrue(units[1] instanceof PlsqlPkg);
    assertEquals("pkg", name(units[1]));

    PlsqlSubprg fn = (PlsqlSubprg)units[2];
    assertEquals("add_one", name(fn));
    assertEquals("n", name(fn.getFormalParameters()[0]));
    assertEquals("number", fn.getFormalParameters()[0].getVariableType().getTypeName().toString());
    assertEquals("number", fn.getReturnType().getTypeName().toString());
  }

  @Test
  public void sqlLexerFindsTrigger()
  {
    String src = "-- trigger log\nCREATE OR REPLACE TRIGGER trg BEFORE INSERT ON emp BEGIN NULL; END;";
    ReadTextBuffer buf = TextBufferFactory.createReadTextBuffer(src);
    Lexer lexer = PlsqlParser.createSqlLexer();
    lexer.setTextBuffer(buf);
    LexerToken token = lexer.createLexerToken();
    int tk;
    while ((tk = lexer.lex(token)) != 1112 && tk != 0);
    assertEquals(1112, tk);
    assertEquals(src.indexOf("TRIGGER"), token.getStartOffset());
  }

  // The SQL of a cursor goes to the SQL parser, whose errors join the root's
  @Test
  public void cursorSqlErrorsReachRoot()
  {
    PlsqlRoot root = parse("create package p as\n  cursor c is select a from where;\nend;");
    // The one bad cursor query gives two errors, yet the package still counts as one unit.
    assertEquals(2, root.getErrors().length);
    assertEquals(1, root.getUnits().length);
  }

  // Expecting a string literal has its own message
  @Test
  public void expectingStringMessage()
  {
    PlsqlRoot root = parse("create procedure p is d date := date 5; begin null; end;");
    assertEquals(1, root.getErrors().length);
    // An error node's toString is its message.
    assertEquals("Expecting string literal.", root.getErrors()[0].toString());
    assertEquals("p", name(root.getUnits()[0]));
  }

  // EXISTS without a subquery is read as a name, not retried as a predicate without end
  @Test
  public void existsWithoutSubquery()
  {
    // A bare exists and an exists with a subquery both parse without errors.
    PlsqlRoot root = parse("create procedure p is b boolean := exists; c boolean := exists (select 1 from dual);\n" +
      "begin null; end;");
    assertEquals(0, root.getErrors().length);
    assertEquals(1, root.getUnits().length);
  }

  // AS after a return type begins the body unless RESULT follows; a type may be declared forward
  @Test
  public void returnTypeAsAndForwardType()
  {
    // %type and %rowtype are used as types, AS right after the return type starts the body, fwd_t
    // is declared without a body, and RETURN SELF AS RESULT in the constructor starts none.
    PlsqlRoot root = parse("create function f2(a emp.sal%type) return emp%rowtype as begin null; end;\n" +
      "create type fwd_t;\n" +
      "create type t as object (a number, constructor function t(a number) return self as result);");
    assertEquals(0, root.getErrors().length);
    assertEquals(3, root.getUnits().length);
  }

  // AS before a local variable named RESULT begins the body
  @Test
  public void localVariableNamedResult()
  {
    // Here "result number" after AS is read as a local declaration.
    assertEquals(0, parse("create function f return number as result number;\n" +
      "begin result := 1; return result; end;").getErrors().length);
  }

  // Aggregate calls and IS [NOT] A SET are read as expressions and predicates
  @Test
  public void aggregatesAndSetPredicates()
  {
    PlsqlRoot root = parse("create procedure p(t numtab) is v number := max(1);\n" +
      "begin\n  v := sum(t(1)) + avg(distinct v);\n  if t is a set and t is not a set then null; end if;\nend;");
    assertEquals(0, root.getErrors().length);
    assertEquals(1, root.getUnits().length);
  }

  // A valid body gives no errors; each fault planted in it gives one error at its offset
  @Test
  public void bodyStatements()
  {
    String body = "create procedure p(a number) is v number;\nbegin\n  v := a * 2;\n" +
      "  if v > 1 then p(v); elsif v < 0 then null; else v := 0; end if;\n" +
      "  for i in 1 .. v loop exit when i = 2; end loop;\n" +
      "  for r in (select a from t) loop update t set a = r.a where a = 1; end loop;\n" +
      "  commit;\nexception when others then raise;\nend;";
    assertEquals(0, parse(body).getErrors().length);
    // Three faults are planted: * with no right operand, an if with no then, and an update's "a ="
    // with nothing after it. replace changes every match, and each pattern occurs once in the
    // body.
    String bad = body.replace("a * 2", "a *").replace("1 then", "1").replace("a = r.a", "a =");
    PlsqlNode[] errors = parse(bad).getErrors();
    assertEquals(3, errors.length);
    // The first error sits just past the *, on the semicolon; the second is at p(v), right after
    // the missing then; the third is at where.
    assertEquals(bad.indexOf("*;") + 1, ((PtnodError)errors[0]).startOffset);
    assertEquals(bad.indexOf("p(v)"), ((PtnodError)errors[1]).startOffset);
    assertEquals(bad.indexOf("where"), ((PtnodError)errors[2]).startOffset);
  }
}
