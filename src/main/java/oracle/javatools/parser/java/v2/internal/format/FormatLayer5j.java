package oracle.javatools.parser.java.v2.internal.format;

import java.util.List;

import oracle.javatools.parser.java.v2.classfile.ClassConstants;
import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassBodySym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.EnumConstantSym;
import oracle.javatools.parser.java.v2.internal.symbol.FieldDeclSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.FormalsSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.InitializerSym;
import oracle.javatools.parser.java.v2.internal.symbol.InterfacesSym;
import oracle.javatools.parser.java.v2.internal.symbol.LabelSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.PackageSym;
import oracle.javatools.parser.java.v2.internal.symbol.RootSym;
import oracle.javatools.parser.java.v2.internal.symbol.SuperclassSym;
import oracle.javatools.parser.java.v2.internal.symbol.SwitchLabelSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.ThrowsClauseSym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.VardeclSym;
import oracle.javatools.parser.java.v2.internal.symbol.VariableSym;
import oracle.javatools.parser.java.v2.internal.symbol.WhitespaceSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocBlockTagSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocInlineTagSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTagNameSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTextFragmentSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.DummyExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.CatchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.Stmt;
import oracle.javatools.parser.java.v2.scanner.LexerUtilities;

/**
 * Formatter layer handling blocks, statements, variable declarations,
 * annotations, modifiers and javadoc comments. The declarations of files
 * and classes follow in FormatLayer5.
 */
abstract class FormatLayer5j extends FormatLayer3
{
  /** Modifier keywords in the order they are printed. */
  private static final short[] MODIFIER_tokens =
  {
    128, 127, 126, 96, 131, 111, 139, 142, 135, 123, 132
  };

  // ==========================================================================
  // Declarations formatted by FormatLayer5
  // ==========================================================================

  public abstract void print(FileSym sym);
  public abstract void print(RootSym sym);
  public abstract void print(PackageSym sym);
  public abstract void print(ImportSym sym);
  public abstract void print(ClassSym sym);
  public abstract void print(ClassBodySym sym);
  public abstract void print(MethodSym sym);
  public abstract void print(FieldDeclSym sym);
  public abstract void print(EnumConstantSym sym);
  public abstract void print(InitializerSym sym);
  public abstract void print(SuperclassSym sym);
  public abstract void print(InterfacesSym sym);
  public abstract void print(FormalsSym sym);
  public abstract void print(ThrowsClauseSym sym);
  public abstract void print(TypeParameterSym sym);

  // ==========================================================================
  // Blocks and statements
  // ==========================================================================

  /**
   * '{' { code element } '}', each element on a line of its own; in a
   * switch body the statements after a label are indented once more.
   */
  public final void print(BlockSym sym)
  {
    Sym parent = sym.getParentSym();
    Sym grand = (parent != null) ? parent.getParentSym() : null;
    // switchBody is only true with a grandparent of kind 42; a block without a parent or
    // grandparent never gets the extra indent.
    boolean switchBody = grand != null && grand.symKind == 42;
    print((short) 49);
    // pop in finally restores the indent even if a child throws, so the closing token is printed
    // at the outer level.
    int saved = push();
    try
    {
      indent(1);
      for (int i = 0; i < sym.treeChildren.length; i++)
      {
        Sym child = sym.treeChildren[i];
        // Whitespace children are printed as they come, without forcing a new line before them.
        if (child instanceof WhitespaceSym)
        {
          handle(child);
          continue;
        }
        ensureNewlines(1);
        // Children of kind 24 stay at the block's indent; every other child in a switch body is
        // indented once more.
        if (switchBody && child.symKind != 24)
        {
          int frame = push();
          try
          {
            indent(1);
            handle(child);
          }
          finally
          {
            pop(frame);
          }
        }
        else
          handle(child);
      }
    }
    finally
    {
      pop(saved);
    }
    // The closing token always starts a line, even for an empty block.
    ensureNewlines(1);
    print((short) 70);
  }

  /**
   * Prints a statement from its children in order: labels, keyword,
   * parenthesized expression, body and the clauses that follow.
   */
  public final void print(Stmt sym)
  {
    int kind = sym.symKind;
    Sym[] kids = sym.treeChildren;
    // Leading children of kind 16 and whitespace come first, then the keyword when stmtToken is
    // nonzero.
    int i = handleLeading(kids);
    if (sym.stmtToken != 0)
      print(sym.stmtToken);
    int exprCount = 0;
    Sym previous = null;
    for (; i < kids.length; i++)
    {
      Sym child = kids[i];
      if (child instanceof WhitespaceSym)
      {
        handle(child);
        continue;
      }
      if (child instanceof Expr)
      {
        exprCount++;
        // The statement kind decides the layout: conditions get a space and parentheses, kind 37
        // adds no space, and any kind not listed puts a space before the expression.
        switch (kind)
        {
          case 40:
          case 42:
          case 43:
          case 46:
            handleCondition(child);
            break;
          case 34:
            // In kind 34 the expression follows a body, so it goes on the line of a closing block,
            // else on a new line.
            separate(previous);
            print((short) 143, ' ');
            handleCondition(child);
            break;
          case 29:
            print(' ');
            // exprCount counts expression children only, so token 38 goes before the second and
            // later expressions, never the first.
            if (exprCount > 1)
              print((short) 38, ' ');
            handle(child);
            break;
          case 37:
            handle(child);
            break;
          default:
            print(' ');
            handle(child);
            break;
        }
      }
      else if (child instanceof Stmt)
      {
        // Children of kinds 32, 35 and 38 are placed by separate, after the child before them.
        switch (child.symKind)
        {
          case 32:
          case 35:
          case 38:
            separate(previous);
            handle(child);
            break;
          default:
            // else if stays on the line of the else
            if (kind == 35 && child.symKind == 40)
            {
              print(' ');
              handle(child);
            }
            else if (kind == 30)
              handle(child);
            else
              handleBody(child);
        }
      }
      else if (child instanceof NameSym)
      {
        print(' ');
        handle(child);
      }
      else
        handle(child);
      // Whitespace continues before this point, so previous is always the last non-whitespace
      // child, which separate relies on.
      previous = child;
    }
    // Only these kinds end with token 75 here; every other kind prints no closing token of its
    // own.
    switch (kind)
    {
      case 29:
      case 31:
      case 33:
      case 36:
      case 37:
      case 41:
      case 44:
      case 34:
        print((short) 75);
        break;
    }
  }

  /**
   * 'for' '(' init ';' condition ';' update ')' body, or
   * 'for' '(' variable ':' collection ')' body.
   */
  public final void print(ForStmt sym)
  {
    Sym[] kids = sym.treeChildren;
    int i = handleLeading(kids);
    print((short) 114, ' ');
    print((short) 55);
    if (sym.getForType() == 2)
    {
      handle((Sym) sym.getForVariableDeclaration());
      print(' ');
      print((short) 38, ' ');
      handle((Sym) sym.getForCollection());
    }
    else
    {
      if (sym.getForType() == 1)
        handle((Sym) sym.getForVariableDeclaration());
      else
        handleList((ListExpr) sym.getForInitializationList());
      // The separator after the initializer is printed here for both a declaration and an
      // initialization list.
      print((short) 75);
      handle((Sym) sym.getForConditional());
      print((short) 75);
      // handleList prints nothing for a null list, so a missing initialization or update leaves
      // only the separators.
      handleList((ListExpr) sym.getForUpdateList());
    }
    print((short) 72);
    // The header came from the accessors above, so from the remaining children only the body and
    // whitespace are printed.
    for (; i < kids.length; i++)
    {
      Sym child = kids[i];
      if (child instanceof Stmt)
        handleBody(child);
      else if (child instanceof WhitespaceSym)
        handle(child);
    }
  }

  /**
   * 'catch' '(' parameter ')' block
   */
  public final void print(CatchStmt sym)
  {
    Sym[] kids = sym.treeChildren;
    int i = handleLeading(kids);
    print((short) 101, ' ');
    // Every child but a statement is printed as it stands; a statement goes through handleBody.
    for (; i < kids.length; i++)
    {
      Sym child = kids[i];
      if (child instanceof Stmt)
        handleBody(child);
      else
        handle(child);
    }
  }

  /**
   * name ':'
   */
  public final void print(LabelSym sym)
  {
    handle(sym.getNameSym());
    print((short) 38);
    print(' ');
  }

  /**
   * 'case' expression ':' or 'default' ':'
   */
  public final void print(SwitchLabelSym sym)
  {
    Expr e = sym.getExpressionSym();
    if (e != null)
    {
      print((short) 100, ' ');
      handle(e);
    }
    else
      print((short) 106);
    print((short) 38);
  }

  // ==========================================================================
  // Variables
  // ==========================================================================

  /**
   * Annotations, modifiers, type and the variables separated by commas,
   * ended by ';' unless the declaration starts a for statement.
   */
  public final void print(VardeclSym sym)
  {
    handleAnnotations(sym);
    handleModifiers(sym);
    handle(sym.getTypeSym());
    print(' ');
    List variables = sym.getVariables();
    for (int i = 0; i < variables.size(); i++)
    {
      // Token 39 goes between variables only, never before the first or after the last.
      if (i > 0)
        print((short) 39);
      handle((Sym) variables.get(i));
    }
    Sym parent = sym.getParentSym();
    // Token 75 is left out only under a parent of kind 39; a declaration with no parent still gets
    // it.
    if (parent == null || parent.symKind != 39)
      print((short) 75);
  }

  /**
   * A variable of a declaration: name, brackets and initializer; a
   * parameter also has its annotations, modifiers and type.
   */
  public final void print(VariableSym sym)
  {
    TypeSym type = null;
    // The loop stops at the first TypeSym child; a variable with none prints without annotations,
    // modifiers or type.
    for (int i = 0; i < sym.treeChildren.length && type == null; i++)
      if (sym.treeChildren[i] instanceof TypeSym)
        type = (TypeSym) sym.treeChildren[i];
    if (type != null)
    {
      handleAnnotations(sym);
      // a variable of a declaration has the declaration's modifiers
      if (!(sym.getParentSym() instanceof VardeclSym))
        handleModifiers(sym);
      handle(type);
      print(' ');
    }
    handle(sym.getNameSym());
    // One pair of tokens 50 and 71 per dimension; none when varXDimension is 0 or less.
    for (int i = 0; i < sym.varXDimension; i++)
    {
      print((short) 50);
      print((short) 71);
    }
    Expr init = sym.getExpressionSym();
    if (init != null)
    {
      print((short) 33);
      handle(init);
    }
  }

  // ==========================================================================
  // Annotations and modifiers
  // ==========================================================================

  /**
   * '@' name [ arguments ]
   */
  public final void print(AnnotateSym sym)
  {
    print((short) 79);
    handle(sym.getNameSym());
    // The skeleton gives every annotation an argument list; an empty one not written prints
    // nothing.
    ListExpr args = sym.getArgumentListSym();
    // A non-empty list always prints; an empty one prints only when symStart is not negative.
    if (args != null && (args.getOperandCount() > 0 || args.symStart >= 0))
      handleArguments(args);
  }

  /**
   * Prints the annotations of a declaration: on lines of their own before
   * a member or package, else followed by a space.
   */
  final void handleAnnotations(TreeSym sym)
  {
    boolean ownLine;
    // Kinds 3, 5, 6, 9, 19 and 22 put each annotation on its own line; every other kind keeps them
    // inline, each followed by a space.
    switch (sym.symKind)
    {
      case 3:
      case 5:
      case 6:
      case 9:
      case 19:
      case 22:
        ownLine = true;
        break;
      default:
        ownLine = false;
    }
    for (int i = 0; i < sym.treeChildren.length; i++)
    {
      Sym child = sym.treeChildren[i];
      // Only children of kind 1 are printed here; the rest of the declaration is left to the
      // caller.
      if (child.symKind != 1)
        continue;
      handle(child);
      if (ownLine)
        ensureNewlines(1);
      else
        print(' ');
    }
  }

  /**
   * Prints the modifiers written on the declaration, each followed by a
   * space.
   */
  final void handleModifiers(Sym sym)
  {
    int access = sym.symAccess;
    // an enum is final to the compiler, not in the source
    if ((access & ClassConstants.ACC_ENUM) != 0)
      access &= ~ClassConstants.ACC_FINAL;
    // On methods and parameters the bits of transient and volatile mean varargs and bridge.
    boolean field = sym.symKind == 9 || sym.symKind == 10;
    // Modifiers come out in MODIFIER_tokens order, not as written, which is why sameTokens in
    // FormatDriver lets any modifier match any other.
    for (int i = 0; i < MODIFIER_tokens.length; i++)
    {
      short token = MODIFIER_tokens[i];
      if (!field && (token == 139 || token == 142))
        continue;
      if ((access & LexerUtilities.kw2modifier(token)) != 0)
        print(token, ' ');
    }
  }

  // ==========================================================================
  // Javadoc and placeholders
  // ==========================================================================

  /**
   * A doc comment keeps its text; each continuation line is indented with
   * the declaration it documents.
   */
  public final void print(DocSym sym)
  {
    String text = sym.getText();
    // Kinds other than 64 print their text unchanged, with no reindenting of their lines.
    if (sym.symKind != 64)
    {
      print(text);
      return;
    }
    // A comment made by the factory has no text yet; it is written from its parts.
    if (text.length() == 0)
      text = "/**" + docSource(sym).replace("\n ", "\n").replace("\n", "\n * ") + " */";
    int start = 0;
    boolean first = true;
    // "<=" also runs for the text after the last newline, even when it is empty; "a\n" gives the
    // lines "a" and "".
    while (start <= text.length())
    {
      int end = text.indexOf('\n', start);
      if (end < 0)
        end = text.length();
      String line = text.substring(start, end).trim();
      if (first)
        print(line);
      else
      {
        println();
        print(" " + line);
      }
      first = false;
      start = end + 1;
    }
    // The declaration after the comment always starts on a new line.
    ensureNewlines(1);
  }

  /**
   * The text of the parts of a doc comment, without the comment's
   * delimiters and the leading '*' of its lines.
   */
  private static String docSource(Sym sym)
  {
    // Fragments and tag names are the leaves; any other part must be a TreeSym, whose children are
    // joined in order.
    if (sym instanceof DocTextFragmentSym || sym instanceof DocTagNameSym)
      return ((DocSym) sym).getDocText();
    StringBuffer buffer = new StringBuffer();
    Sym[] kids = ((TreeSym) sym).treeChildren;
    for (int i = 0; i < kids.length; i++)
    {
      String part = docSource(kids[i]);
      // A block tag starts a line of its own unless the text so far is empty or already ends with
      // a newline.
      if (kids[i] instanceof DocBlockTagSym && buffer.length() > 0
          && buffer.charAt(buffer.length() - 1) != '\n')
        buffer.append('\n');
      // The blank after a tag name is no part of what follows it.
      if (i > 0 && kids[i - 1] instanceof DocTagNameSym && part.length() > 0
          && !Character.isWhitespace(part.charAt(0)))
        buffer.append(' ');
      buffer.append(part);
    }
    // Only inline tags get braces around their joined parts.
    if (sym instanceof DocInlineTagSym)
      return "{" + buffer + "}";
    return buffer.toString();
  }

  /**
   * An expression that failed to parse prints nothing.
   */
  public final void print(DummyExpr sym)
  {
  }

  // ==========================================================================
  // Helpers
  // ==========================================================================

  /**
   * Breaks the line before a clause when checkNewlines asks for it; the
   * formatter keeps count of the newlines.
   */
  void checkNewlines(int count)
  {
    // The formatter overrides the empty version in FormatUtilities, so clause breaks really happen
    // here and not in an emitter.
    ensureNewlines(count);
  }

  /**
   * Prints the labels and the whitespace before the statement proper.
   *
   * @return the index of the first other child
   */
  private int handleLeading(Sym[] kids)
  {
    int i = 0;
    for (; i < kids.length; i++)
    {
      Sym child = kids[i];
      // Stops at the first child that is neither kind 16 nor whitespace; when no child is leading,
      // i stays 0 and no space is added.
      if (child.symKind != 16 && !(child instanceof WhitespaceSym))
        break;
      handle(child);
    }
    // A comment left on the line is kept apart from the keyword.
    if (i > 0 && newlines() == 0)
      print(' ');
    return i;
  }

  /**
   * The body of a statement: a block on the line of the statement, any
   * other statement indented on a line of its own.
   */
  private void handleBody(Sym body)
  {
    // When a comment has already ended the line, the body starts on the next one.
    if (body.symKind == 30 || newlines() == 0)
    {
      handle(body, (byte) 1);
      return;
    }
    // Any other body is indented once, and the indent is undone in finally even if handling
    // throws.
    int frame = push();
    try
    {
      indent(1);
      handle(body);
    }
    finally
    {
      pop(frame);
    }
  }

  /**
   * ' ' '(' expression ')'; the parser keeps the parentheses as a wrapper
   * expression.
   */
  private void handleCondition(Sym e)
  {
    print(' ');
    // A child of kind 62 prints its own parentheses; printing tokens 55 and 72 around it would
    // double them.
    if (e.symKind == 62)
    {
      handle(e);
      return;
    }
    print((short) 55);
    handle(e);
    print((short) 72);
  }

  /**
   * The clause after a block goes on the line of its closing brace, after
   * any other statement on a line of its own.
   */
  private void separate(Sym previous)
  {
    // A catch clause ends with its block.
    if (previous != null && (previous.symKind == 30 || previous.symKind == 32))
      print(' ');
    else
      ensureNewlines(1);
  }

  /**
   * The expressions of a for initialization or update, separated by commas.
   */
  private void handleList(ListExpr list)
  {
    if (list == null)
      return;
    int count = list.getOperandCount();
    for (int i = 0; i < count; i++)
    {
      if (i > 0)
        print((short) 39);
      handle(list.getNthOperandSym(i));
    }
  }
}
