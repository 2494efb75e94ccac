/*
 * Parses Java source into the RootSymbol tree and checks the declarations, statements,
 * expressions, scopes and error recovery that come out of it. The render helper flattens an
 * expression into a fully parenthesized string, so operator precedence and nesting can be compared
 * as text. Other tests parse at a shallower depth and fill in the unparsed bodies and initializers
 * afterwards with parseInto, using the same buffer.
 */
package oracle.javatools.parser.java;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.symbol.ClassSymbol;
import oracle.javatools.parser.java.symbol.CodeBlockSymbol;
import oracle.javatools.parser.java.symbol.CodeElement;
import oracle.javatools.parser.java.symbol.ControlStatement;
import oracle.javatools.parser.java.symbol.CreatorExpressionSymbol;
import oracle.javatools.parser.java.symbol.ExpressionSymbol;
import oracle.javatools.parser.java.symbol.MethodSymbol;
import oracle.javatools.parser.java.symbol.NameSymbol;
import oracle.javatools.parser.java.symbol.RootSymbol;
import oracle.javatools.parser.java.symbol.Scope;
import oracle.javatools.parser.java.symbol.StatementSymbol;
import oracle.javatools.parser.java.symbol.TryStatement;
import oracle.javatools.parser.java.symbol.VariableSymbol;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

public class JavaParserTest
{
  /**
   * The result is cast to RootSymbol. When reportErrors is false and the text has a syntax error,
   * parse returns null instead of a tree.
   */
  private static RootSymbol parse(String text, int depth, boolean reportErrors)
  {
    JavaParser.ParsingOptions options = new JavaParser.ParsingOptions();
    options.parseDepth = depth;
    options.reportErrors = reportErrors;
    return (RootSymbol) JavaParser.parse(TextBufferFactory.createReadTextBuffer(text), options);
  }

  private static String name(NameSymbol name)
  {
    return name == null ? null : name.getValue();
  }

  /**
   * Renders an expression tree with full parentheses; operators show their source text.
   */
  private static String render(ExpressionSymbol e, String src)
  {
    // For an operator node the span covers only the operator token, which is why op can be placed
    // between the operands, as in "((n*2)+1)".
    String op = src.substring(e.getStartOffset(), e.getEndOffset());
    switch (e.getCategory())
    {
    case ExpressionSymbol.CATEGORY_WRAPPER:
      // Wrappers and source parentheses add nothing of their own. Parenthesized (2) therefore
      // renders as 2, and every pair of parentheses in the output comes from this method.
      return render(e.getFirstOperand(), src);
    case ExpressionSymbol.CATEGORY_ASG_OPERATOR:
    case ExpressionSymbol.CATEGORY_INFIX_OPERATOR:
    case ExpressionSymbol.CATEGORY_DOT_OPERATOR:
      return "(" + render(e.getFirstOperand(), src) + op + render(e.getSecondOperand(), src) + ")";
    case ExpressionSymbol.CATEGORY_BRACKET_DEREFERENCE:
      return "(" + render(e.getFirstOperand(), src) + "[" + render(e.getSecondOperand(), src) + "])";
    case ExpressionSymbol.CATEGORY_QUES_OPERATOR:
      return "(" + render(e.getFirstOperand(), src) + "?" + render(e.getSecondOperand(), src) + ":"
        + render(e.getThirdOperand(), src) + ")";
    case ExpressionSymbol.CATEGORY_TYPECAST:
      return "((" + name(e.getTypecast().getName()) + ")" + render(e.getSecondOperand(), src) + ")";
    case ExpressionSymbol.CATEGORY_PREFIX_OPERATOR:
      return "(" + op + render(e.getFirstOperand(), src) + ")";
    case ExpressionSymbol.CATEGORY_POSTFIX_OPERATOR:
      return "(" + render(e.getFirstOperand(), src) + op + ")";
    case ExpressionSymbol.CATEGORY_PAREN_WRAPPER:
      return render(e.getFirstOperand(), src);
    case ExpressionSymbol.CATEGORY_PRIMARY:
      // A primary such as length() is its name followed by the rendering of its chained first
      // operand, here the argument list "()".
      return name(e.getName()) + (e.getFirstOperand() == null ? "" : render(e.getFirstOperand(), src));
    case ExpressionSymbol.CATEGORY_ARGUMENTS:
      String args = "";
      for (ExpressionSymbol arg : e.getExpressions())
        args += (args.length() == 0 ? "" : ",") + render(arg, src);
      return "(" + args + ")";
    case ExpressionSymbol.CATEGORY_CREATOR:
      return "new " + name(((CreatorExpressionSymbol) e).getClassType().getName());
    default:
      // Literals, and any category not listed above, print their own source text.
      return op;
    }
  }

  private static final String DECLARATIONS =
    "package com.example.shop;\n" +
    "import java.util.List;\n" +
    "import java.io.*;\n" +
    "/** A cart. */\n" +
    "public abstract class Cart extends Base implements java.io.Serializable, Cloneable {\n" +
    "  private static final int MAX = 10, grid[][];\n" +
    "  /** Makes one. */\n" +
    "  public Cart(String owner) { }\n" +
    "  /**\n   * @deprecated use total\n   */\n" +
    "  protected int sum(int a, final long[] b) throws java.io.IOException, Error { return 0; }\n" +
    "  abstract void clear();\n" +
    "  static class Item { double price; }\n" +
    "}\n" +
    "interface Visitor extends Runnable { void visit(Cart c); }\n";

  @Test
  public void parsesDeclarations()
  {
    // Parsing with no options goes all the way into member bodies.
    RootSymbol root = JavaParser.parse(TextBufferFactory.createReadTextBuffer(DECLARATIONS));
    assertEquals("com.example.shop", name(root.getPackage().getName()));
    assertEquals("java.util.List", name(root.getImports()[0].getName()));
    assertEquals("java.io.*", name(root.getImports()[1].getName()));
    assertEquals(2, root.getClasses().length);

    ClassSymbol cart = root.findType("Cart");
    assertTrue(cart.isClass());
    // These are Java's standard modifier bits: public is 1 and abstract is 1024.
    assertEquals(1 | 1024, cart.getModifiers());
    assertEquals("Base", name(cart.getBaseClass()));
    assertEquals("java.io.Serializable", name(cart.getBaseInterfaces()[0]));
    assertEquals("Cloneable", name(cart.getBaseInterfaces()[1]));
    assertEquals("/** A cart. */", cart.getComment().getValue());

    VariableSymbol[] fields = cart.getFields()[0].getVariables();
    assertEquals("MAX", name(fields[0].getName()));
    // private (2), static (8) and final (16) apply to every variable in the declaration, including
    // grid.
    assertEquals(2 | 8 | 16, fields[0].getModifiers());
    assertEquals("int", name(fields[1].getType().getName()));
    // The brackets after grid on the declarator make the variable's type a two-dimensional int
    // array.
    assertEquals(2, fields[1].getType().getArrayDimension());

    MethodSymbol ctor = cart.getConstructors()[0];
    assertEquals("owner", name(ctor.getParameters()[0].getName()));
    assertEquals("/** Makes one. */", ctor.getComment().getValue());
    // The constructor's comment has no @deprecated tag, but sum's does, so only sum reports that
    // it is deprecated.
    assertFalse(ctor.isDeprecated());

    MethodSymbol sum = cart.getMethods()[0];
    assertEquals("sum", name(sum.getName()));
    assertEquals("int", name(sum.getReturnType().getName()));
    assertEquals(4, sum.getModifiers());
    assertTrue(sum.isDeprecated());
    VariableSymbol b = sum.getParameters()[1];
    assertEquals(16, b.getModifiers());
    assertEquals("long", name(b.getType().getName()));
    assertEquals(1, b.getType().getArrayDimension());
    assertEquals("java.io.IOException", name(sum.getThrows()[0]));
    assertEquals("Error", name(sum.getThrows()[1]));
    // An abstract method has no body, so it has no block.
    assertNull(cart.getMethods()[1].getBlock());

    ClassSymbol item = cart.findType("Item");
    assertEquals(8, item.getModifiers());
    assertEquals("price", name(item.getFields()[0].getVariables()[0].getName()));

    ClassSymbol visitor = root.findType("Visitor");
    assertFalse(visitor.isClass());
    assertEquals("Runnable", name(visitor.getBaseInterfaces()[0]));
    assertEquals("visit", name(visitor.getMethods()[0].getName()));
  }

  private static final String BODY =
    "class Body {\n" +
    "  int run(int n, String[] args) {\n" +
    "    int total = 0, count = n * 2 + 1;\n" +
    "    for (int i = 0; i < n; i++) { if (i % 2 == 0) total += i; else continue; }\n" +
    "    while (total > 100) total = total / 2;\n" +
    "    do { count--; } while (count > 0);\n" +
    "    try { Object o = (Object) args; total = o == null ? -1 : args[0].length(); }\n" +
    "    catch (RuntimeException e) { throw e; } finally { count = 0; }\n" +
    "    switch (n) { case 1: break; default: total = total - n - 1; }\n" +
    "    Runnable r = new Runnable() { public void run() { } };\n" +
    "    return total;\n" +
    "  }\n" +
    "}\n";

  @Test
  public void parsesBodiesAndExpressions()
  {
    RootSymbol root = parse(BODY, JavaParser.DEPTH_FULL, false);
    MethodSymbol run = root.getClasses()[0].getMethods()[0];
    CodeBlockSymbol body = run.getBlock();
    CodeElement[] elements = body.getCodeElements();
    // The eight elements are the local declaration, for, while, do, try, switch, the Runnable
    // declaration and return. The control statements are the ones at indexes 1 to 5.
    assertEquals(8, elements.length);

    VariableSymbol count = body.findVariable("count");
    assertEquals("int", name(count.getType().getName()));
    assertEquals("((n*2)+1)", render(count.getInitializer(), BODY));

    int[] controls = { ControlStatement.FOR, ControlStatement.WHILE, ControlStatement.DO,
                       ControlStatement.TRY, ControlStatement.SWITCH };
    for (int i = 0; i < controls.length; i++)
      assertEquals(controls[i], ((ControlStatement) elements[i + 1].getStatement()).getControlType());

    ControlStatement forStmt = (ControlStatement) elements[1].getStatement();
    // The for loop's body is a block, and its first element is the if statement.
    ControlStatement ifStmt = (ControlStatement)
      forStmt.getPrimaryClause().getBlock().getCodeElements()[0].getStatement();
    assertEquals("((i%2)==0)", render(ifStmt.getParenExpr(), BODY));
    assertEquals("(total+=i)", render(ifStmt.getPrimaryClause().getExprSymbol(), BODY));

    TryStatement tryStmt = (TryStatement) elements[4].getStatement();
    CodeBlockSymbol tryBlock = tryStmt.getPrimaryClause().getBlock();
    assertEquals("Object", name(tryBlock.findVariable("o").getType().getName()));
    assertEquals("((Object)args)", render(tryBlock.findVariable("o").getInitializer(), BODY));
    assertEquals("(total=((o==null)?(-1):((args[0]).length())))",
                 render(tryBlock.getCodeElements()[1].getStatement().getExprSymbol(), BODY));
    assertEquals("RuntimeException", name(tryStmt.getCatchClauses()[0].getThrowableType().getName()));
    assertEquals("e", name(tryStmt.getCatchClauses()[0].findVariable("e").getName()));
    assertNotNull(tryStmt.getEndClause().getBlock());

    // The switch body is a flat list: case 1:, break, default:, then the assignment at index 3.
    CodeElement[] cases = ((ControlStatement) elements[5].getStatement()).getPrimaryClause()
      .getBlock().getCodeElements();
    assertEquals(StatementSymbol.TYPE_SWITCH_CASE, cases[0].getStatement().getStmtType());
    assertEquals("(total=((total-n)-1))", render(cases[3].getStatement().getExprSymbol(), BODY));

    // The initializer of r is a wrapper, and its first operand is the creator node that carries
    // the anonymous class body.
    CreatorExpressionSymbol creator = (CreatorExpressionSymbol)
      body.findVariable("r").getInitializer().getFirstOperand();
    assertEquals(CreatorExpressionSymbol.ANONYMOUS_CLASS, creator.getCreatorType());
    assertEquals("run", name(creator.getClassDefinition().getMethods()[0].getName()));

    // Names not declared in the for body are found by walking out through the enclosing scopes.
    Scope scope = forStmt.getPrimaryClause().getBlock();
    VariableSymbol found = null;
    while (found == null && scope != null)
    {
      found = scope.findVariable("n");
      scope = scope.getEnclosingScope();
    }
    // The walk goes from the for block through the method body to the method, which declares the
    // parameter n.
    assertSame(run.getParameters()[0], found);
    assertEquals("i", name(forStmt.findVariable("i").getName()));
    // A method's scope sits inside its class, and the class sits inside the root.
    assertSame(root, run.getEnclosingScope().getEnclosingScope());
  }

  @Test
  public void syntaxErrorGivesErrorSymbols()
  {
    String text = "class A { int x = ; void f() { int y = 1 } }";
    // With reportErrors off, a syntax error yields no tree at all.
    assertNull(parse(text, JavaParser.DEPTH_FULL, false));
    RootSymbol root = parse(text, JavaParser.DEPTH_FULL, true);
    assertTrue(root.hasErrors());
    assertEquals(2, root.getErrors().length);
    // One error is for the missing initializer. The other is for the missing ';' after 1 and
    // starts one character before the first '}'.
    assertEquals(text.indexOf('}') - 1, root.getErrors()[1].getStartOffset());
    // Recovery still builds method f after the errors.
    assertEquals("f", name(root.getClasses()[0].getMethods()[0].getName()));
  }
  @Test
  public void membersDepthLeavesBodiesAndInitializersForParseInto()
  {
    String text = "class A { int a = f(1, (2)), b[] = { 3, 4 }; void m(int p) { int q = p; } }";
    ReadTextBuffer buffer = TextBufferFactory.createReadTextBuffer(text);
    JavaParser.ParsingOptions options = new JavaParser.ParsingOptions();
    options.parseDepth = JavaParser.DEPTH_MEMBERS;
    // At DEPTH_MEMBERS, field initializers and method bodies keep their spans but are left
    // unparsed.
    ClassSymbol a = ((RootSymbol) JavaParser.parse(buffer, options)).getClasses()[0];

    VariableSymbol[] vars = a.getFields()[0].getVariables();
    assertEquals(2, vars.length);
    assertFalse(vars[0].getInitializer().isFilledIn());
    // parseInto parses the saved span of the initializer from the same buffer and returns the
    // filled-in expression.
    ExpressionSymbol init = JavaParser.parseInto(buffer, vars[0].getInitializer(), false);
    assertEquals("f(1,2)", render(init, text));
    init = JavaParser.parseInto(buffer, vars[1].getInitializer(), false);
    // The array initializer { 3, 4 } holds its two elements as the expressions of its first
    // operand.
    assertEquals(2, init.getFirstOperand().getExpressions().length);

    CodeBlockSymbol block = a.getMethods()[0].getBlock();
    assertFalse(block.isFilledIn());
    assertEquals("{ int q = p; }", text.substring(block.getStartOffset(), block.getEndOffset()));
    block = JavaParser.parseInto(buffer, block, false);
    assertTrue(block.isFilledIn());
    assertEquals("p", render(block.findVariable("q").getInitializer(), text));

    // The options object is reused. DEPTH_IMPORTS stops before type declarations, so class C does
    // not appear.
    options.parseDepth = JavaParser.DEPTH_IMPORTS;
    RootSymbol root = (RootSymbol) JavaParser.parse(
      TextBufferFactory.createReadTextBuffer("import a.B; class C { }"), options);
    assertEquals("a.B", name(root.getImports()[0].getName()));
    assertEquals(0, root.getClasses().length);
  }

  @Test
  public void longAdditionChainKeepsOperandOrder()
  {
    String text = "class A { int s = a + b + c + d + e + f + g + h; }";
    VariableSymbol s = parse(text, JavaParser.DEPTH_FULL, false).getClasses()[0].getFields()[0]
      .getVariables()[0];
    // The parentheses are stripped so that only the left-to-right order of the eight operands is
    // compared, not how they are grouped.
    assertEquals("a+b+c+d+e+f+g+h", render(s.getInitializer(), text).replaceAll("[()]", ""));
  }

  @Test
  public void missingBraceBeforeFinalMethodEndsTheBody()
  {
    // The body of f has no closing brace. The modifier final ends it, so g becomes A's second
    // method and only one error is reported.
    String text = "class A { void f() { int x = 1;\n final void g() { } }";
    RootSymbol root = parse(text, JavaParser.DEPTH_FULL, true);
    assertEquals(1, root.getErrors().length);
    MethodSymbol g = root.getClasses()[0].getMethods()[1];
    assertEquals("g", name(g.getName()));
    assertEquals(16, g.getModifiers());
  }

  @Test
  public void defaultRecognizerReadsAWholeFile()
  {
    // The tree generator has to be initialized with a buffer before generate is called, and its
    // real root is the RootSymbol.
    JavaTreeGenerator tg = new JavaTreeGenerator();
    tg.initialize(TextBufferFactory.createReadTextBuffer("package p;\nclass A { }\ninterface B { }\n"));
    assertEquals(2, ((RootSymbol) tg.generate().getRealRoot()).getClasses().length);
  }
}
