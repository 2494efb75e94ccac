/*
 * Drives SqlDriver over SQL text and checks the tree it returns: the errors counted on the
 * PlsqlRoot, and units that hold query blocks, select items, operator nodes and strings. Each test
 * builds a fresh driver through parse, which binds a read buffer and then calls qcpidrv with a
 * type that picks the construct to parse. The tests pass 0 with whole statements, 1 with a
 * condition, 2 with an expression and 3 with a single select item. The query helper adds the
 * checks that every full-query test needs before the block's qbc fields are picked apart.
 */
package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlOptdef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.symtab.SqlSeldef;
import oracle.javatools.parser.plsql.symtab.SqlStrdef;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class SqlDriverTest
{
  /**
   * A new driver per call keeps state from leaking between tests; the text buffer has to be set
   * before qcpidrv reads from it.
   */
  private static PlsqlRoot parse(String sql, int type)
  {
    SqlDriver driver = new SqlDriver();
    driver.setTextBuffer(TextBufferFactory.createReadTextBuffer(sql));
    return driver.qcpidrv(type);
  }

  /**
   * Fails the test with the SQL as its message when any error was reported. It then takes the last
   * unit, because earlier units can be other blocks.
   */
  private static SqlQbcdef query(String sql)
  {
    PlsqlRoot root = parse(sql, 0);
    assertEquals(0, root.getErrors().length, sql);
    SqlQbcdef q = (SqlQbcdef)root.getUnits()[root.getUnits().length - 1];
    // The cast would pass for any SqlQbcdef; the operand type also pins the unit to the kind the
    // parser gives a top-level query.
    assertEquals(5, q.getOperandType());
    return q;
  }

  @Test
  public void parsesQuery()
  {
    // One statement covers aliases with and without AS, a comment between items, a
    // schema-qualified table, ANSI joins with ON and USING, BETWEEN, LIKE, IS NULL, IN with a
    // subquery, GROUP BY, HAVING, NULLS LAST and a positional ORDER BY term.
    SqlQbcdef q = query("select e.ename name, /* alias */ d.dname as dept, count(*) from scott.emp e, dept d " +
      "join loc l on d.loc = l.id left join bonus b using (ename) " +
      "where e.sal between 1 and 9 and (e.job like 'C%' or e.comm is null) " +
      "and e.deptno in (select deptno from dept) group by d.dname having count(*) > 1 " +
      "order by name desc nulls last, 2 asc");
    assertEquals("name", q.qbcsel[0].getSelnam());
    assertTrue(q.qbcsel[1].hasAs());
    // A qualified column comes back as a SqlColdef whose base name drops the alias: e.ename gives
    // ename.
    assertEquals("ename", ((SqlColdef)q.qbcsel[0].getSelopn()).getColumnBaseName());
    assertEquals(17, ((SqlOptdef)q.qbcsel[2].getSelopn()).getOperatorType());
    assertEquals("scott", q.qbcfro[0].getSchemaName());
    assertEquals("e", q.qbcfro[0].getTableAlias());
    // The second FROM entry carries the join chain. Its own join is the USING join onto bonus, and
    // its left table holds the earlier ON join onto loc.
    assertEquals(2, q.qbcfro[1].getAnsiJoin().getJoinType());
    assertEquals("ename", q.qbcfro[1].getAnsiJoin().getJoinColumns()[0].getColumnBaseName());
    assertEquals(5, ((SqlOptdef)q.qbcfro[1].getAnsiJoin().getJoinLeftTable().getAnsiJoin().getJoinOnClause()).getOperatorType());
    // The ANDed terms of WHERE sit side by side as operands of one node, in source order, rather
    // than as nested pairs.
    assertEquals(372, q.qbcwhr.getOperatorType());
    assertEquals(704, ((SqlOptdef)q.qbcwhr.getOperands()[0]).getOperatorType());
    assertEquals(373, ((SqlOptdef)q.qbcwhr.getOperands()[1]).getOperatorType());
    assertEquals(705, ((SqlOptdef)q.qbcwhr.getOperands()[2]).getOperatorType());
    assertEquals("dname", ((SqlColdef)q.qbcgbh.getGroupBySetTerms()[0]).getColumnBaseName());
    assertEquals(1, q.qbchav.getOperatorType());
    // Sort direction and NULLS placement are kept as source text, so each ORDER BY term returns
    // the words as written.
    assertEquals("desc", q.qbcord[0].getOrderByAscSource());
    assertEquals("nulls last", q.qbcord[0].getOrderByNullsLastSource());
    assertEquals("asc", q.qbcord[1].getOrderByAscSource());
  }

  @Test
  public void parsesConditionExpressionAndSelectItem()
  {
    // NOT reverses its condition: b = 2 and c not in (1, 2), the list being the operands after c
    SqlOptdef cond = (SqlOptdef)parse("a = 1 and not (b <> 2 or c in (1, 2))", 1).getUnits()[0];
    assertEquals(372, cond.getOperatorType());
    SqlOptdef not = (SqlOptdef)cond.getOperands()[1];
    // Having the same code as the outer node shows that the negated OR came back as a conjunction,
    // not as a NOT wrapper.
    assertEquals(372, not.getOperatorType());
    assertEquals(5, ((SqlOptdef)not.getOperands()[0]).getOperatorType());
    assertEquals(707, ((SqlOptdef)not.getOperands()[1]).getOperatorType());
    assertEquals(3, ((SqlOptdef)not.getOperands()[1]).getOperands().length);

    // Multiplication takes the whole CASE as its left side, so the top node is the product and the
    // CASE is its first operand.
    SqlOptdef exp = (SqlOptdef)parse("case when a > 1 then nvl(:b, 0) else -2 end * 3", 2).getUnits()[0];
    assertEquals(12, exp.getOperatorType());
    SqlOptdef caseExp = (SqlOptdef)exp.getOperands()[0];
    assertEquals(371, caseExp.getOperatorType());
    assertEquals(3, caseExp.getOperands().length);
    SqlOptdef nvl = (SqlOptdef)caseExp.getOperands()[1];
    // getSource gives the call's text as written, spacing included. A bind variable becomes a
    // SqlStrdef that keeps its colon.
    assertEquals("nvl(:b, 0)", nvl.getSource());
    assertEquals(":b", ((SqlStrdef)nvl.getOperands()[0]).getStringText());

    // A package-qualified function name is the call's first operand and is read as a column name
    // with its dot kept.
    SqlSeldef sel = (SqlSeldef)parse("mypkg.fn(x) as y", 3).getUnits()[0];
    assertEquals("y", sel.getSelnam());
    SqlOptdef call = (SqlOptdef)sel.getSelopn();
    assertEquals(169, call.getOperatorType());
    assertEquals("mypkg.fn", call.getOperands()[0].getColumnBaseName());
  }

  // Analytic functions and the special forms become their catalogue operators
  @Test
  public void analyticFunctionsAndSpecialForms()
  {
    SqlSeldef[] sel = query("select row_number() over (partition by d order by s), date '2020-01-01', " +
      "extract(year from d), trim(leading ' ' from a), xmlelement(\"e\", xmlattributes(a as \"x\"), b), " +
      "treat(o as t) from t").qbcsel;
    // Expected codes in select-list order. The loop runs over ops.length, so a new entry here
    // needs a matching select item in the query.
    int[] ops = { 332, 50, 254, 92, 85, 379 };
    for (int i = 0; i < ops.length; i++)
      assertEquals(ops[i], ((SqlOptdef)sel[i].getSelopn()).getOperatorType());
    // Inside OVER, the PARTITION BY part and the ORDER BY part come back as two operator nodes
    // with codes of their own.
    SqlOptdef over = (SqlOptdef)sel[0].getSelopn();
    assertEquals(334, ((SqlOptdef)over.getOperands()[0]).getOperatorType());
    assertEquals(333, ((SqlOptdef)over.getOperands()[1]).getOperatorType());
  }

  @Test
  public void brokenQueryGivesErrors()
  {
    // Two faults are in the text, a comma with no item after it and a WHERE with nothing after it.
    // Expecting two errors shows the parser carries on after the first.
    PlsqlRoot root = parse("select a, from t where", 0);
    assertEquals(2, root.getErrors().length);
    assertEquals(1, parse("a = 1 or", 1).getErrors().length);
  }

  // A parenthesis opens a condition or an expression; both are tried
  @Test
  public void parenthesizedConditionOrExpression()
  {
    // Operand 1 has the same code as the ON comparison in parsesQuery, so (c + 1) * 2 = 3 was read
    // as a comparison whose left side is a parenthesized expression.
    SqlOptdef cond = (SqlOptdef)parse("(a = 1 or b = 2) and (c + 1) * 2 = 3", 1).getUnits()[0];
    assertEquals(373, ((SqlOptdef)cond.getOperands()[0]).getOperatorType());
    assertEquals(5, ((SqlOptdef)cond.getOperands()[1]).getOperatorType());
    assertEquals(0, parse("(a, b) in ((1, 2))", 1).getErrors().length);
  }

  @Test
  public void quantifiedComparisons()
  {
    // ANY and ALL comparisons each get a node with its own code, whether the right side is a value
    // list or a subquery.
    SqlOptdef cond = (SqlOptdef)parse("a = any (1, 2) and b >= all (select c from t)", 1).getUnits()[0];
    assertEquals(137, ((SqlOptdef)cond.getOperands()[0]).getOperatorType());
    assertEquals(156, ((SqlOptdef)cond.getOperands()[1]).getOperatorType());
  }

  // An UPDATE value may be a scalar subquery; INSERT ALL is followed by its INTO clauses
  @Test
  public void dmlStatements()
  {
    PlsqlRoot root = parse("update t set a = 1, b = (select 2 from dual) where c = 3", 0);
    assertEquals(0, root.getErrors().length);
    // The first unit of the UPDATE is a SqlStrdef for the literal in a = 1.
    assertEquals("1", ((SqlStrdef)root.getUnits()[0]).getStringText());
    assertEquals(0, parse("insert all into t values (1) into u values (2) select * from dual", 0).getErrors().length);
  }

  // DEFAULT in a values list, FOR UPDATE after ORDER BY, a MERGE insert with no column list
  @Test
  public void defaultValuesForUpdateAndMergeInsert()
  {
    assertEquals(0, parse("insert into t (a, b) values (1, default)", 0).getErrors().length);
    assertEquals(0, parse("select a from t order by a for update of a nowait", 0).getErrors().length);
    assertEquals(0, parse("merge into t using s on (t.id = s.id) when matched then update set t.a = s.a " +
      "when not matched then insert values (s.id, s.a)", 0).getErrors().length);
  }

  // Units of a WITH query: the named query first, the main query last
  @Test
  public void withQueryAndSetOperations()
  {
    // The last unit is the UNION ALL node. Its first operand is the first branch, whose FROM names
    // the WITH query w.
    SqlQbcdef q = query("with w as (select 1 x from dual) select x from w union all select y from v");
    assertEquals(122, q.getOperatorType());
    assertEquals("w", ((SqlQbcdef)q.getOperands()[0]).qbcfro[0].getTableName());
  }

  // A subquery whose clauses leave operands (AS OF) still yields its query block
  @Test
  public void subqueryWithFlashback()
  {
    SqlOptdef in = query("select a from t where a in (select b from u as of scn 5)").qbcwhr;
    // Operand 1 of the IN node is the subquery's block, which is still found although its FROM
    // entry ends in AS OF SCN.
    assertEquals("u", ((SqlQbcdef)in.getOperands()[1]).qbcfro[0].getTableName());
  }
}
