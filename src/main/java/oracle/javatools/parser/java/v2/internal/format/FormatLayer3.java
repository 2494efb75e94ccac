/*
 * Prints expression trees by walking each expression's operands in source order, recursing through
 * handle() and writing tokens with print(). Wrap boundaries are marked at operators, separators
 * and member access so the emitter can break long lines there. Bracketed lists use push()/pop()
 * around indent and wrap alignment so those settings stay inside the brackets. Boolean preferences
 * decide the optional spaces around operators, casts, conditionals and argument lists. Operator
 * tokens come from opt2tk, which panics on an unmapped opt code.
 */
package oracle.javatools.parser.java.v2.internal.format;

import oracle.javatools.parser.java.v2.JavaOperators;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.AnnotateExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ArrayAccessExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ArrayCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.AssignExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ClassCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.DotExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.InfixExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.LiteralExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.MethodCallExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.QuestionExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.SimpleNameExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.TypeExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.TypecastExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.UnaryExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.WrapperExpr;

/**
 * Formatter layer handling expressions.
 */
abstract class FormatLayer3 extends FormatLayer2 {

  // ==========================================================================
  // Public format entry points
  // ==========================================================================

  public final void print(AnnotateExpr sym) {
    // The cast selects the generic TreeSym overload instead of calling this method again.
    print(((TreeSym) sym));
  }
  
  /**
   * ArrayAccessExpr: Expr arrayDereferences
   */
  public final void print(ArrayAccessExpr sym) {
    Expr operand = sym.getLhsOperandSym();
    if (operand != null) {
      handle(operand);
    }
    else {
      // With no left operand, token 15 is printed in its place before the index expressions.
      print((short) 15);
    }
    // Operand 1 must be a ListExpr holding the index expressions, or the cast fails.
    ListExpr dereferences = (ListExpr) sym.getNthOperandSym(1);
    handleArrayDereferences(dereferences);
  }

  /**
   * new Type dimensions
   * new Type initializer
   */
  public final void print(ArrayCreatorExpr sym) {
    ListExpr optionals = (ListExpr) sym.getNthOperandSym(0);
    // Opt code 5 on operand 0 selects the initializer form; any other code means operand 0 holds
    // dimension expressions.
    boolean brackets = (optionals.exprOptcode == 5);
    print((short) 124, ' ');
    
    TypeSym type = sym.getTypeSym();
    if (type != null) {
      if (brackets) {
        handle(type);
      }
      else {
        // In the dimension form only the name is printed, so the type's own dimensions are not
        // emitted here but after the dimension expressions.
        enter(type);
        handle(type.getNameSym());
        leave(type);
      }
    }
    if (!brackets) {
      // these are dimension specifiers
      handleArrayDereferences(optionals);
      // Example: one dimension expression with a type of dimension 2 prints 50, the expression,
      // 71, then two empty 50/71 pairs. A null type adds no empty pairs.
      int dimensions = type != null ? type.getArrayDimension() : 0;
      for(int i = 0; i < dimensions; i++) {
        print((short) 50);
        print((short) 71);
      }
    }
    else {
      // this is an initializer
      handle(optionals);
    }
  }

  /**
   * varExpr assignmentOperator varExpr
   */
  public final void print(AssignExpr sym) {
    handle(sym.getNthOperandSym(0));
    print(opt2tk(sym.exprOptcode));
    // The indent and wrap boundary come after the operator, so a wrap moves the right-hand side to
    // an indented line.
    indent(1);
    markWrapBoundary(56);
    handle(sym.getNthOperandSym(1));
  }

  /**
   * [ varExpr '.' ] new Type [ Arguments ] [ ClassBody ]
   */
  public final void print(ClassCreatorExpr sym) {
    final Expr operand = sym.getLhsOperandSym();
    if (operand != null) {
      handle(operand);
      print('.');
    }
    print((short) 124, ' ');
    handle(sym.getTypeSym());
    final ListExpr args = sym.getArgumentListSym();
    if (args != null) {
      handleArguments(args);
    }
    // The body is printed only when a class symbol exists, between enter and leave of that class
    // so the emitter hooks see it.
    final ClassSym results = sym.getClassSym();
    if (results != null) {
      enter(results);
      handle(sym.getBodySym());
      leave(results);
    }
  }

  /**
   * varExpr '.' varExpr
   */
  public final void print(DotExpr sym) {
    Expr operand = sym.getNthOperandSym(0);
    if (operand != null) {
      handle(operand);
      // The boundary is marked before separator token 43, not after it.
      markWrapBoundary(54);
      print((short) 43);
    }
    handle(sym.getNameSym());
  }

  /**
   * expression1 [ binaryOperator expression2 ]
   */
  public final void print(InfixExpr sym) {
    final int count = sym.getOperandCount();
    final short operator = opt2tk(sym.exprOptcode);
    boolean needOperator = false;
    // The operator is printed between neighbouring operands only. Example: operands a, b and c
    // print a, op, b, op, c, with a wrap boundary after each operator.
    for(int i = 0; i < count; i++) {
      if (needOperator) {
        handleInfixOperator(operator);
        markWrapBoundary(56);
      }
      handle(sym.getNthOperandSym(i));
      needOperator = true;
    }
  }
  
  /**
   * '{' [ varExpr ] { ',' varExpr } [ ',' ] '}'
   */
  public final void print(ListExpr sym) {
    // A list with opt code 26 prints nothing.
    if (sym.exprOptcode == 26) {
      return;
    }
    // array braces on new line?
    final boolean newlineArrayBraces = preferences.getBoolean(23);
    if ( newlineArrayBraces ) {
      checkNewlines(1);
    }
    print((short) 49, ' ');
    // pop(id) in the finally block undoes the indent and alignment even if a nested handle throws.
    final int id = push();
    try {
      indent(1);
      markWrapAlignment();
      final int count = sym.getOperandCount();
      boolean needComma = false;
      for(int i = 0; i < count; i++) {
        if (needComma) {
          print((short) 39);
          markWrapBoundary(58);
        }
        handle(sym.getNthOperandSym(i));
        needComma = true;
      }
      // A trailing separator is kept only when the list was flagged as having one.
      if ( sym.flag_extraComma() ) {
        print((short) 39);
      }
      print(' ');
      print((short) 70);
    }
    finally {
      pop(id);
    }
  }

  public final void print(LiteralExpr sym) {
    print(sym.getText());
  }

  /**
   * varExpr '.' nameSym Arguments
   *     nameSym Arguments
   */
  public final void print(MethodCallExpr sym) {
    final Expr operand = sym.getLhsOperandSym();
    if (operand != null) {
      handle(operand);
      markWrapBoundary(54);
      print((short) 43);
    }
    handle(sym.getNameSym());
    final ListExpr args = sym.getArgumentListSym();
    if (args != null) {
      handleArguments(args);
    }
  }

  /**
   * varExpr '?' varExpr ':' varExpr
   */
  public final void print(QuestionExpr sym) {
    // Alignment is marked before the condition, and boundaries are marked before each branch, so
    // wrapped branches can line up with it.
    markWrapAlignment();
    handle(sym.getNthOperandSym(0));
    // Preferences 36 and 35 control spaces after and before token 69 only; separator token 38 gets
    // no optional spaces.
    boolean spaceQuestionAfter = preferences.getBoolean(36);
    boolean spaceQuestionBefore = preferences.getBoolean(35);
    if ( spaceQuestionBefore ) {
      print(' ');
    }
    print((short) 69);
    if ( spaceQuestionAfter ) {
      print(' ');
    }
    markWrapBoundary(57);
    handle(sym.getNthOperandSym(1));
    print((short) 38);
    markWrapBoundary(57);
    handle(sym.getNthOperandSym(2));
  }

  public final void print(SimpleNameExpr sym) {
    print((TreeSym) sym);
  }

  /**
   * '(' Type ')' varExpr
   */
  public final void print(TypecastExpr sym) {
    print((short) 55);
    handle(sym.getNthOperandSym(0));
    print((short) 72);
    // Preference 39 adds a space only after the closing token, before the operand.
    boolean spaceTypecastAfter = preferences.getBoolean(39);
    if ( spaceTypecastAfter ) {
      print(' ');
    }
    handle(sym.getNthOperandSym(1));
  }

  /**
   * typeSym
   */
  public final void print(TypeExpr sym) {
    print((TreeSym) sym);
  }
  
  public final void print(UnaryExpr sym) {
    // Codes 45 and 46 print the operand then the operator. Codes 14, 49 and 50 print the operand,
    // token 43 and a fixed keyword token. Every other code prints the operator before the operand.
    switch(sym.exprOptcode) {
      case 45:
      case 46:
        handle(sym.getNthOperandSym(0));
        handlePostfixOperator(opt2tk(sym.exprOptcode));
        break;
      case 14:
        // operand '.' keyword
        handle(sym.getNthOperandSym(0));
        print((short) 43);
        print((short) 103);
        break;
      case 49:
        handle(sym.getNthOperandSym(0));
        print((short) 43);
        print((short) 133);
        break;
      case 50:
        handle(sym.getNthOperandSym(0));
        print((short) 43);
        print((short) 136);
        break;
      default:
        handlePrefixOperator(opt2tk(sym.exprOptcode));
        handle(sym.getNthOperandSym(0));
        break;
    }
  }

  /**
   * '(' varExpr ')'
   */
  public final void print(WrapperExpr sym) {
    print((short) 55);
    // The closing token is printed after pop, so the alignment marked here applies only to the
    // inner expression.
    final int id = push();
    try {
      markWrapAlignment();
      handle(sym.getNthOperandSym(0));
    }
    finally {
      pop(id);
    }
    print((short) 72);
  }
  
  // ==========================================================================
  // Helper functions for formatting expressions
  // ==========================================================================
  
  protected final void handleArguments( ListExpr e ) {
    // Preference 40 adds a space before the opening token. enter/leave bracket the whole list,
    // parentheses included. An empty list prints only the two bracketing tokens.
    boolean spaceArgumentsBefore = preferences.getBoolean(40);
    if ( spaceArgumentsBefore )
      print(' ');
    enter(e);
    print((short) 55);
    final int id = push();
    try {
      indent(1);
      markWrapAlignment();
      final int count = e.getOperandCount();
      if (count > 0) {
        boolean needComma = false;
        for(int i = 0; i < count; i++) {
          if (needComma) {
            print((short) 39);
            markWrapBoundary(59);
          }
          handle(e.getNthOperandSym(i));
          needComma = true;
        }
      }
    }
    finally {
      pop(id);
    }
    print((short) 72);
    leave(e);
  }
  
  /**
   * Prints the bracketed index expressions held by the given list.
   */
  private void handleArrayDereferences(ListExpr e) {
    // enter/leave mark the list for the emitter hooks, although the list adds no tokens of its
    // own.
    enter(e);
    int count = e.getOperandCount();
    for(int i = 0; i < count; i++) {
      Expr op = e.getNthOperandSym(i);
      // Null entries are skipped; each entry is printed between tokens 50 and 71.
      if (op != null) {
        print((short) 50);
        handle(op);
        print((short) 71);
      }
    }
    leave(e);
  }

  protected final void handleInfixOperator( short operatortk ) {
    // Preference 44 puts a space on both sides of the operator or on neither side.
    boolean spaceBinaryopAround = preferences.getBoolean(44);
    if ( spaceBinaryopAround )
      print(' ');
    print(operatortk);
    if ( spaceBinaryopAround )
      print(' ');
  }

  private void handlePrefixOperator( short operatortk ) {
    print(operatortk);
  }
  
  private void handlePostfixOperator(short operatortk) {
    print(operatortk);
  }

  /**
   * Maps an opt code to a token through OPT_tokens at index optcode - 1; for example, code 3 reads
   * entry 2. Code 0 or a zero table entry calls panic(), and 0 is returned only if that call
   * returns.
   */
  protected static short opt2tk( byte optcode ) {
    if (optcode != 0) {
      short tk = JavaOperators.OPT_tokens[optcode - 1];
      if (tk != 0) {
        return tk;
      }
    }
    panic();
    return 0;
  }

}
