/*
 * Builds the Java symbol tree while the parser runs. createSymbol makes a node for each syntax
 * code, links it to its parent and records its offsets. finishSymbol then wires each completed
 * node into its parent, for example as a name, type, block, clause or variable, and calls
 * doneParsing. currentScope is a scope stack: scoped constructs push when created or entered and
 * pop when finished, so pushes and pops must pair up in nesting order. Running counters number
 * classes, variables and expressions in creation order, and one shared name map is used when
 * uniquefying names. After parsing, postProcess walks the classes and members to process doc
 * comment flags.
 */
package oracle.javatools.parser.java.symbol;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.SyntaxToken;
import oracle.javatools.parser.java.JavaDocLexer;
import oracle.javatools.parser.java.JavaSyntaxCodes;
import oracle.javatools.parser.java.JavaSyntaxRecognizer;

public class JavaSymbolFactory implements JavaSyntaxCodes {
  /**
   * Syntax code of the outer CommonRoot wrapper. A RootSymbol, BLOCK or expression wrapper created
   * directly under it becomes that root's reporter.
   */
  static final int SYNTAX_ROOT = 10;
  /**
   * Top of the scope chain. New TypeSymbols are bound to it, and pushScope links each new scope to
   * it as the enclosing scope.
   */
  private Scope    currentScope  = null;
  private ReadTextBuffer buffer;
  /**
   * Shared by every name's uniquefy call and by local-declaration type resolution, so equal names
   * across the whole buffer meet in one map.
   */
  private Map          nameMap;
  /**
   * Gives each class, interface and class-creator ClassSymbol a distinct ordinal across the
   * buffer, nested classes included. The TYPE_DECLARATION wrapper uses -1 and does not consume a
   * number.
   */
  private int classCount = 0;
  private int variableCount = 0;
  /**
   * One counter shared by expressions, expression lists, wrappers, operators, creators and
   * for-conditional/update expressions.
   */
  private int expressionCount = 0;

  /**
   * The given scope becomes the enclosing scope of the first scope pushed.
   */
  public JavaSymbolFactory(ReadTextBuffer buffer, Scope scope) {
    this.buffer = buffer;
    currentScope = scope;
    nameMap = new HashMap();
  }

  /**
   * The type is bound to whatever scope is current at creation, so the same type syntax gets a
   * different scope depending on how deeply it is nested.
   */
  TypeSymbol newTypeSymbol() {
    return new TypeSymbol(currentScope);
  }

  ReadTextBuffer getReadTextBuffer() {
    return buffer;
  }

  Map getNameMap() {
    return nameMap;
  }

  /**
   * The cast requires the scope object to also be a JavaSymbol; otherwise a ClassCastException is
   * thrown.
   */
  private JavaSymbol pushScope(Scope newScope) {
    newScope.setEnclosingScope(currentScope);
    currentScope = (newScope);
    return (JavaSymbol) newScope;
  }

  /**
   * Throws NullPointerException when currentScope is null, which happens if pops outnumber pushes.
   */
  private void popScope() {
    currentScope = currentScope.getEnclosingScope();
  }

  /**
   * The error symbol gets no parent and changes no scope. It is only registered with the root and
   * carries the token's offsets and data value.
   */
  public JavaSymbol createAndFinishErrorSymbol(SyntaxToken token,
      CommonRoot root) {
    ErrorSymbol newSymbol = new ErrorSymbol(token.getContextString());
    newSymbol.startOffset = token.getStartOffset();
    newSymbol.endOffset = token.getEndOffset();
    newSymbol.dataValue = token.getDataValue();
    root.addError(newSymbol);
    return newSymbol;
  }

  /**
   * Creates a JavaSymbol and assigns it some values.
   * 
   * @param token A parse token, presumably the last token in the production
   * @param parent The immediate parent
   * @return New JavaSymbol
   */
  public JavaSymbol createSymbol(SyntaxToken token, JavaSymbol parent) {
    // Only the code and offsets are passed on. The token's data value is applied later by
    // finishSymbol(symbol, token).
    return createSymbol(token.getCode(), token.getStartOffset(), token
        .getEndOffset(), parent);
  }

  /**
   * Chooses the symbol subclass by syntax code and pushes a scope for scoped constructs. Parent
   * and offsets are assigned after the switch, so the constructors never see them. An unknown code
   * is logged to stderr and yields a plain JavaSymbol.
   */
  public JavaSymbol createSymbol(int syntaxCode, int startOffset,
      int endOffset, JavaSymbol parent) {
    JavaSymbol symbol;
    // Set only for the RootSymbol, the BLOCK code block and the expression wrapper. For those
    // codes the parent must be non-null, because its code is read after the switch.
    ErrorReporter reporter = null;

    switch (syntaxCode) {
    case SYNTAX_ROOT:
      symbol = new CommonRoot();
      break;
    case SYNTAX_JAVA_ROOT:
      {
        RootSymbol rs = new RootSymbol();
        reporter = rs;
        symbol = pushScope(rs);
        break;
      }
    case SYNTAX_PACKAGE_DECLARATION:
      symbol = new PackageSymbol();
      break;
    case SYNTAX_IMPORT_DECLARATION:
      symbol = new ImportSymbol();
      break;
    case SYNTAX_TYPE_DECLARATION:
      // Wrapper for a type declaration. It pushes no scope and takes ordinal -1, so the class or
      // interface declaration below it gets its own number.
      symbol = new ClassSymbol(syntaxCode, -1);
      break;
    case SYNTAX_TYPE_BODY:
      symbol = new ClassBodySymbol();
      // The body pushes its parent class rather than itself, so members resolve in the class
      // scope. The pop happens when the class, interface or class creator finishes. The parent
      // must be a ClassSymbol.
      pushScope((ClassSymbol) parent);
      break;
    case SYNTAX_SQLJ_CONTEXT:
      symbol = new NameSymbol(syntaxCode);
      break;
    case SYNTAX_TYPE:
      symbol = newTypeSymbol();
      break;
    case SYNTAX_BRACKETS_OPT:
    case SYNTAX_BROKEN:
    case SYNTAX_MODIFIERS:
      symbol = new JavaSymbol(syntaxCode);
      break;
    case SYNTAX_DOC_COMMENT:
      symbol = new CommentSymbol(syntaxCode);
      break;
    case SYNTAX_SIMPLE_NAME:
    case SYNTAX_QUALIFIED_NAME:
    case SYNTAX_QUALIFIED_IMPORT_NAME:
    case SYNTAX_PRIMARY_WORD:
    case SYNTAX_QUALIFIED_PRIMARY:
      symbol = new NameSymbol(syntaxCode);
      break;
    case SYNTAX_CLASS_DECLARATION:
    case SYNTAX_INTERFACE_DECLARATION:
      // Post-increment: the first class declared in the buffer gets 0, the next 1, and so on.
      symbol = new ClassSymbol(syntaxCode, classCount++);
      // so we can properly disambuate inner and local classes
      break;
    case SYNTAX_IMPLEMENTS:
      symbol = new ClassListSymbol(syntaxCode);
      break;
    case SYNTAX_CLASS_INITIALIZER:
      // The initializer is its own scope and is popped when it finishes.
      symbol = pushScope(new MemberSymbol(syntaxCode));
      break;
    case SYNTAX_MEMBER_DECLARATION:
      symbol = new MemberSymbol(syntaxCode);
      break;
    case SYNTAX_FIELD_DECLARATION:
      // Pushed so the declarators inside resolve in the field scope; the pop happens when the
      // field declaration finishes.
      symbol = pushScope(new FieldSymbol());
      break;
    case SYNTAX_VARIABLE_DECLARATOR:
      symbol = new VariableSymbol(variableCount++);
      // For a local declaration, the statement scope is popped before the declarator is built.
      // finishSymbol pushes the statement again once the declarator is complete, if the
      // declaration sits directly in a statement. The parent must be non-null here.
      if (parent.code == SYNTAX_EXPRESSION_OR_DECL) {
        popScope();
      }
      break;
    case SYNTAX_VARIABLE_INITIALIZER:
    case SYNTAX_EXPRESSION:
    case SYNTAX_BRACKET_EXPRESSION:
    case SYNTAX_PAREN_EXPRESSION:
    case SYNTAX_PRIMARY:
    case SYNTAX_IDENTIFIER_PRIMARY:
    case SYNTAX_PRIMARY_BRACKETS:
    case SYNTAX_ARRAY_CREATOR:
    case SYNTAX_INIT_ARRAY_CREATOR:
      symbol = new ExpressionSymbol(syntaxCode, expressionCount++);
      break;
    case SYNTAX_ARRAY_INITIALIZER:
    case SYNTAX_ARGUMENTS:
    case SYNTAX_UNINIT_ARRAY_CREATOR:
      symbol = new ExpressionList(syntaxCode, expressionCount++);
      break;
    case SYNTAX_METHOD_DECLARATION:
    case SYNTAX_CONSTRUCTOR_DECLARATION:
      // The method or constructor is its own scope for parameters and body, and is popped when it
      // finishes.
      symbol = pushScope(new MethodSymbol(syntaxCode));
      break;
    case SYNTAX_FORMAL_PARAMETER_LIST:
      symbol = new JavaSymbol(syntaxCode);
      break;
    case SYNTAX_THROWS:
      symbol = new ClassListSymbol(syntaxCode);
      break;
    case SYNTAX_FORMAL_PAREMETER:
      symbol = new ParameterSymbol();
      break;
    case SYNTAX_BLOCK:
      {
        // Only the BLOCK code block is a reporter. Switch and unparsed blocks below push a scope
        // but do not register with the root.
        CodeBlockSymbol cbs = new CodeBlockSymbol(syntaxCode);
        reporter = cbs;
        symbol = pushScope(cbs);
        break;
      }
    case SYNTAX_SWITCH_BLOCK:
    case SYNTAX_UNPARSED_BLOCK:
      symbol = pushScope(new CodeBlockSymbol(syntaxCode));
      break;
    case SYNTAX_CODE_ELEMENT:
      symbol = new CodeElement(syntaxCode);
      break;
    case SYNTAX_STATEMENT:
      // Each statement is a scope and is popped when it finishes. A local declaration inside it
      // temporarily pops and re-pushes it.
      symbol = pushScope(new StatementSymbol(syntaxCode));
      break;
    case SYNTAX_SQLJ_STATEMENT:
      symbol = pushScope(new SqlStatement());
      break;
    case SYNTAX_IF_STATEMENT:
    case SYNTAX_WHILE_STATEMENT:
    case SYNTAX_DO_STATEMENT:
    case SYNTAX_SWITCH_STATEMENT:
    case SYNTAX_SYNCH_STATEMENT:
      // These control statements push a scope, whereas the else and finally clauses below do not.
      symbol = pushScope(new ControlStatement(syntaxCode));
      break;
    case SYNTAX_FOR_STATEMENT:
      symbol = pushScope(new ForStatement());
      break;
    case SYNTAX_TRY_STATEMENT:
      symbol = pushScope(new TryStatement());
      break;
    case SYNTAX_ELSE_CLAUSE:
    case SYNTAX_FINALLY_CLAUSE:
      symbol = new ControlStatement(syntaxCode);
      break;
    case SYNTAX_CATCH_CLAUSE:
      symbol = pushScope(new CatchClause());
      break;
    case SYNTAX_EXPRESSION_OR_DECL:
    case SYNTAX_FOR_INIT:
      symbol = new CodeElement(syntaxCode);
      break;
    case 570:
    case SYNTAX_CATCH_PAREN_EXPRESSION:
    case SYNTAX_FOR_PAREN_EXPRESSION:
      symbol = new JavaSymbol(syntaxCode);
      break;
    case SYNTAX_FOR_CONDITIONAL:
    case SYNTAX_FOR_UPDATE:
      symbol = new ExpressionSymbol(syntaxCode, expressionCount++);
      break;
    case SYNTAX_SWITCH_CASE:
      symbol = new SwitchCaseLabel(syntaxCode);
      break;
    case SYNTAX_UNPARSED_EXPRESSION:
    case SYNTAX_UNPARSED_PAREN_EXPRESSION:
      symbol = new NameSymbol(syntaxCode);
      break;
    case SYNTAX_EXP_WRAPPER:
      {
        ExpressionWrapper ew = new ExpressionWrapper(syntaxCode, expressionCount++);
        reporter = ew;
        symbol = ew;
        break;
      }
    case SYNTAX_PREFIX_OPERATOR:
    case SYNTAX_QUES_OPERATOR:
    case SYNTAX_ASG_OPERATOR:
    case SYNTAX_INFIX_OPERATOR:
    case SYNTAX_POSTFIX_OPERATOR:
      symbol = new OperatorExpression(syntaxCode, expressionCount++);
      break;
    case SYNTAX_CREATOR:
    case SYNTAX_INNER_CREATOR:
      // Each creator owns a fresh TypeSymbol made in the current scope. Bracket children later
      // raise that type's array dimension.
      symbol = new CreatorExpressionSymbol(syntaxCode, expressionCount++, newTypeSymbol());
      break;
    case SYNTAX_CLASS_CREATOR:
      // The anonymous class body's TYPE_BODY pushes this ClassSymbol, and finishing the creator
      // pops it.
      symbol = new ClassSymbol(syntaxCode, classCount++);
      // so we can properly disambuate inner and local classes
      break;
    default:
      System.err.println("JavaSymbolFactory - create: Unknown syntax code "+syntaxCode);
      symbol = new JavaSymbol(syntaxCode);
      break;
    }
    // A reporter created directly under the CommonRoot becomes the root's reporter. The
    // short-circuit keeps parent.code from being read for other symbols.
    if (reporter!=null&&parent.code==SYNTAX_ROOT) {
        ((CommonRoot)parent).setRoot(reporter);
    }
    symbol.parent = parent;
    symbol.startOffset = startOffset;
    symbol.endOffset = endOffset;
    return symbol;
  }

  /**
   * The closing token overwrites the end offset and supplies the data value that several cases
   * below use, such as array dimensions and modifier bits.
   */
  public void finishSymbol(JavaSymbol symbol, SyntaxToken token) {
    symbol.endOffset = token.getEndOffset();
    symbol.dataValue = token.getDataValue();
    finishSymbol(symbol);
  }

  /**
   * Returns true when finishSymbol completes and false when an exception escapes it. finishSymbol
   * catches runtime exceptions itself, so a false result comes from exceptions that escape its own
   * handlers.
   */
  public boolean forceFinishSymbol(JavaSymbol symbol, int endOffset) {
    try {
      symbol.endOffset = endOffset;
      finishSymbol(symbol);
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * Runs after all children of the symbol have finished. It attaches the symbol to its parent
   * according to its code, pops scopes opened by createSymbol, then calls doneParsing. If a cast
   * or null dereference fails, the exception is reported and doneParsing is skipped.
   */
  public void finishSymbol(JavaSymbol symbol) {
    try {
      JavaSymbol parent = symbol.parent;

      switch (symbol.code) {
      case SYNTAX_ROOT:
      case SYNTAX_PACKAGE_DECLARATION:
      case SYNTAX_IMPORT_DECLARATION:
      case SYNTAX_TYPE_DECLARATION:
      case SYNTAX_TYPE_BODY:
      case SYNTAX_BROKEN:
      case SYNTAX_MEMBER_DECLARATION:
      case SYNTAX_FORMAL_PARAMETER_LIST:
      case SYNTAX_FORMAL_PAREMETER:
      case 570:
      case SYNTAX_CATCH_PAREN_EXPRESSION:
      case SYNTAX_FOR_PAREN_EXPRESSION:
      case SYNTAX_EXPRESSION:
      case SYNTAX_PREFIX_OPERATOR:
      case SYNTAX_QUES_OPERATOR:
      case SYNTAX_ASG_OPERATOR:
      case SYNTAX_INFIX_OPERATOR:
      case SYNTAX_POSTFIX_OPERATOR:
      case SYNTAX_CREATOR:
      case SYNTAX_INNER_CREATOR:
      case SYNTAX_ARRAY_CREATOR:
      case SYNTAX_INIT_ARRAY_CREATOR:
        // nothin -- just initial wrappers
        break;
      // Pops the scope pushed when the Java root was created.
      case SYNTAX_JAVA_ROOT:
        popScope();
        break;
      case SYNTAX_SQLJ_CONTEXT:
        {
          NameSymbol sqlContext = (NameSymbol) symbol;
          // The text is read from the buffer before the context is attached, and the parent must
          // be the RootSymbol.
          sqlContext.recordName(buffer);
          ((RootSymbol) parent).setSqlContext(sqlContext);
          break;
        }
      case SYNTAX_TYPE:
        {
          TypeSymbol type = (TypeSymbol) symbol;
          // A type under a member declaration or formal parameter becomes its declared type. Any
          // other parent is taken to be the catch paren expression, whose parent is the
          // CatchClause.
          if (parent.code == SYNTAX_MEMBER_DECLARATION) {
            ((MemberSymbol) parent).setType(type);
          }
          else if (parent.code == SYNTAX_FORMAL_PAREMETER) {
            ((ParameterSymbol) parent).setType(type);
          }
          else {
            ((CatchClause) parent.parent).setThrowableType(type);
          }
          break;
        }
      // The data value is the dimension increment. Targets are tried in order: a TypeSymbol, a
      // method's return type, a variable, a parameter's type, and finally the nearest enclosing
      // creator's type.
      case SYNTAX_BRACKETS_OPT:
        if (parent instanceof TypeSymbol) {
          TypeSymbol type = (TypeSymbol) parent;
          type.incrementArrayDimension(symbol.dataValue);
        }
        else if (parent instanceof MethodSymbol) {
          MethodSymbol method = ((MethodSymbol) parent);
          method.getType().incrementArrayDimension(symbol.dataValue);
        }
        else if (parent instanceof VariableSymbol) {
          VariableSymbol variable = (VariableSymbol) parent;
          variable.incrementArrayDimension(symbol.dataValue);
        }
        else if (parent instanceof ParameterSymbol) {
          ParameterSymbol param = (ParameterSymbol) parent;
          param.getType().incrementArrayDimension(symbol.dataValue);
        }
        else {
          // walk up to the enclosing creator expression
          for (; !(parent instanceof CreatorExpressionSymbol); parent=parent.parent);
          CreatorExpressionSymbol creator = (CreatorExpressionSymbol) parent;
          creator.getClassType().incrementArrayDimension(symbol.dataValue);
        }
        break;
      case SYNTAX_DOC_COMMENT:
        {
          CommentSymbol comment = (CommentSymbol) symbol;
          ((Commentable) parent).setComment(comment);
          comment.recordName(buffer);
          break;
        }
      case SYNTAX_SIMPLE_NAME:
        {
          NameSymbol name = (NameSymbol) symbol;
          // A simple name under a statement is a label. Anywhere else it names its parent. The
          // text is then recorded and uniquefied in the shared map, in that order.
          if (parent instanceof StatementSymbol)
            ((StatementSymbol) parent).addLabel(name);
          else
            ((Nameable) parent).setName(name);
          name.recordName(buffer);
          name.uniquefy(nameMap);
          break;
        }
      case SYNTAX_QUALIFIED_NAME:
        {
          NameSymbol name = (NameSymbol) symbol;
          // A qualified name under a class declaration is the superclass. It is wrapped in a new
          // TypeSymbol that takes the name's offsets.
          if (parent.code == SYNTAX_CLASS_DECLARATION) {
            TypeSymbol type = newTypeSymbol();
            type.setName(name);
            type.startOffset=name.startOffset;
            type.endOffset=name.endOffset;
            ((ClassSymbol) parent).setBaseClass(type);
          }
          else if (parent instanceof ClassListSymbol) {
            TypeSymbol type = newTypeSymbol();
            type.setName(name);
            type.startOffset=name.startOffset;
            type.endOffset=name.endOffset;
            ((ClassListSymbol) parent).addClass(type);
          }
          else {
            ((Nameable) parent).setName(name);
          }
          name.recordName(buffer);
          name.uniquefy(nameMap);
          break;
        }
      case SYNTAX_QUALIFIED_IMPORT_NAME:
      case SYNTAX_QUALIFIED_PRIMARY:
        {
          ((Nameable) parent).setName((NameSymbol) symbol);
          NameSymbol nameSymbol=(NameSymbol)symbol;
          // These names record their text using the data value from the closing token.
          nameSymbol.recordName(buffer, symbol.dataValue);
          nameSymbol.uniquefy(nameMap);
          break;
        }
      case SYNTAX_MODIFIERS:
        // Modifiers in a catch header go to the CatchClause, two levels up. A parent that is
        // neither a catch header nor a HasModifiers drops them.
        if (parent.code == SYNTAX_CATCH_PAREN_EXPRESSION) {
          ((CatchClause) parent.parent).setModifiers(symbol.dataValue);
        }
        else if (parent instanceof HasModifiers) {
          ((HasModifiers) parent).setModifiers(symbol.dataValue);
        }
        break;
      case SYNTAX_CLASS_DECLARATION:
      case SYNTAX_INTERFACE_DECLARATION:
        // Pops the class scope that its type body pushed.
        popScope();
        break;
      case SYNTAX_IMPLEMENTS:
        ((ClassSymbol)parent).setBaseInterfaces((ClassListSymbol)symbol);
        break;
      case SYNTAX_CLASS_INITIALIZER:
      case SYNTAX_FIELD_DECLARATION:
      case SYNTAX_METHOD_DECLARATION:
      case SYNTAX_CONSTRUCTOR_DECLARATION:
        popScope();
        break;
      case SYNTAX_VARIABLE_DECLARATOR:
        {
          VariableSymbol var=(VariableSymbol)symbol;
          // A field declarator takes type and modifiers from the MemberSymbol above the
          // FieldSymbol, so every declarator in "int a, b[];" shares the declared type.
          if (parent instanceof FieldSymbol) {
            FieldSymbol field=(FieldSymbol)parent;
            MemberSymbol m=(MemberSymbol)field.parent;
            var.useType(m.getType(), this);
            var.setModifiers(m.getModifiers());
            field.addVariable(var);
          } else if (parent instanceof ParameterSymbol) {
            ParameterSymbol param = (ParameterSymbol) parent;
            // The method is two levels up, because the parameter sits inside the formal parameter
            // list.
            MethodSymbol method=(MethodSymbol)param.parent.parent;
            var.useType(param.getType(), this);
            var.setModifiers(param.getModifiers());
            method.addParameter(var);
          } else if (parent.code==SYNTAX_CATCH_PAREN_EXPRESSION) {
            CatchClause clause=(CatchClause)parent.parent;
            var.useType(clause.getThrowableType(), this);
            clause.setThrowable(var);
          } else {
            // For a local declaration the type comes from the declaration's expression. If
            // resolving it throws, the variable keeps no type but is still added.
            CodeElement decl=(CodeElement)parent;
            var.setModifiers(decl.getModifiers());
            try {
              TypeSymbol typeSym = newTypeSymbol();
              typeSym.useExpression(decl.getExpression(), buffer, nameMap);
              var.useType(typeSym, this);
            } catch (Exception e) {
              // the type is left unresolved
            }
            if (parent.parent.code == SYNTAX_STATEMENT) {
              StatementSymbol stmtDecl = (StatementSymbol) parent.parent;
              // Re-enters the statement scope that was popped when the declarator was created.
              pushScope(stmtDecl);
            }
            decl.addVariable(var);
          }
          break;
        }
      case SYNTAX_VARIABLE_INITIALIZER:
        {
          ExpressionSymbol varinit=(ExpressionSymbol)symbol;
          if (parent instanceof VariableSymbol) {
            VariableSymbol variable=(VariableSymbol)parent;
            variable.setInitializer(varinit);
          }
          // An unparsed expression child has already marked this initializer unparsed, because
          // children finish first. The -1 data value records that.
          if ( varinit.getCategory() == ExpressionSymbol.CATEGORY_UNPARSED ) {
            varinit.dataValue = -1;
          }
          break;
        }
      case SYNTAX_ARRAY_INITIALIZER:
        ((ExpressionSymbol)symbol).setCategory(ExpressionSymbol.CATEGORY_ARRAY_CONSTANT);
        break;
      case SYNTAX_THROWS:
        ((MethodSymbol)parent).setThrows((ClassListSymbol)symbol);
        break;
      case SYNTAX_BLOCK:
      case SYNTAX_SWITCH_BLOCK:
      case SYNTAX_UNPARSED_BLOCK:
        {
          // Pops first, so the block's own scope is gone before it is attached. A block nested in
          // another block is not attached here.
          popScope();
          CodeBlockSymbol block = (CodeBlockSymbol) symbol;
          if (parent instanceof CodeBlockSymbol) {
            break;
          }
          if (parent instanceof MemberSymbol) {
            ((MemberSymbol) parent).setBlock(block);
            break;
          }
          // Unparsed blocks and blocks directly under the root stay unattached. Every other parent
          // must be a StatementSymbol.
          if (symbol.code == SYNTAX_UNPARSED_BLOCK || parent.code == SYNTAX_ROOT) {
            break;
          }
          ((StatementSymbol) parent).setBlock(block);
          break;
        }
      case SYNTAX_CODE_ELEMENT:
        // Only code elements directly inside a block are added to it.
        if (parent instanceof CodeBlockSymbol) {
           ((CodeBlockSymbol)parent).addCodeElement((CodeElement)symbol);
        } 
        break;
      case SYNTAX_SQLJ_STATEMENT:
        ((SqlStatement)symbol).recordStatement(buffer);
        // fall through
      case SYNTAX_STATEMENT:
        popScope();
        // fall through
      case SYNTAX_SWITCH_CASE:
        {
          // A switch case does not pop. If a control statement has registered itself as this
          // statement's child, that child is attached to the parent instead of this wrapper.
          StatementSymbol thisStatement=(StatementSymbol)symbol;
          StatementSymbol childStatement=thisStatement.getChild();
          StatementSymbol toBeAdded=childStatement!=null?childStatement:thisStatement;
          if (parent instanceof CodeElement) {
             ((CodeElement)parent).setStatement(toBeAdded);
          } else if (parent instanceof ControlStatement) {
             ((ControlStatement)parent).setPrimaryClause(toBeAdded);
          } else {
             ((StatementSymbol)parent).setChild(toBeAdded);
          }
          break;
        }
      case SYNTAX_IF_STATEMENT:
      case SYNTAX_FOR_STATEMENT:
      case SYNTAX_WHILE_STATEMENT:
      case SYNTAX_DO_STATEMENT:
      case SYNTAX_TRY_STATEMENT:
      case SYNTAX_SWITCH_STATEMENT:
      case SYNTAX_SYNCH_STATEMENT:
        // Pops the control statement's scope and registers it as the child that the enclosing
        // statement's finish then passes upward.
        popScope();
        ((StatementSymbol)parent).setChild((StatementSymbol)symbol);
        break;
      case SYNTAX_ELSE_CLAUSE:
      case SYNTAX_FINALLY_CLAUSE:
        {
          ControlStatement clause=(ControlStatement)symbol;
          ((ControlStatement)parent).setEndClause(clause.getPrimaryClause());
          break;
        }
      case SYNTAX_CATCH_CLAUSE:
        // Pops the catch clause scope, and the parent must be the TryStatement.
        popScope();
        ((TryStatement)parent).addCatchClause((CatchClause)symbol);
        break;
      case SYNTAX_EXPRESSION_OR_DECL:
        if (parent instanceof StatementSymbol)
           ((StatementSymbol)parent).setExpression(((CodeElement)symbol).getExpression());
        break;
      case SYNTAX_FOR_INIT:
        ((ForStatement)(parent.parent)).addInit((CodeElement)symbol);
        break;
      case SYNTAX_FOR_CONDITIONAL:
        {
          ExpressionSymbol expr=(ExpressionSymbol)symbol;
          expr.setCategory(1); 
          ((ForStatement)(parent.parent)).setConditional(expr);
          break;
        }
      case SYNTAX_FOR_UPDATE:
        {
          ExpressionSymbol expr=(ExpressionSymbol)symbol;
          expr.setCategory(1); 
          ((ForStatement)(parent.parent)).addUpdate((ExpressionSymbol)symbol);
          break;
        }
      case SYNTAX_BRACKET_EXPRESSION:
        // Each bracket of an uninitialized array creator adds one dimension to the creator's type.
        // For example, "new int[3][4]" adds 2. The expression then falls through to be marked as a
        // paren wrapper.
        if (parent.code == SYNTAX_UNINIT_ARRAY_CREATOR) {
          // walk up to the enclosing creator expression
          for (; !(parent instanceof CreatorExpressionSymbol); parent=parent.parent);
          CreatorExpressionSymbol creator = (CreatorExpressionSymbol) parent;
          creator.getClassType().incrementArrayDimension(1);
        }
        // fall through
      case SYNTAX_PAREN_EXPRESSION:
        {
          ExpressionSymbol parenE = (ExpressionSymbol)symbol;
          parenE.setCategory(ExpressionSymbol.CATEGORY_PAREN_WRAPPER); 
          break;
        }
      case SYNTAX_UNPARSED_EXPRESSION:
      case SYNTAX_UNPARSED_PAREN_EXPRESSION:
        // An unparsed expression under an initializer marks that initializer unparsed and becomes
        // its name.
        if (parent.code == SYNTAX_VARIABLE_INITIALIZER) {
          ExpressionSymbol varinit2=(ExpressionSymbol)parent;
          varinit2.setCategory(ExpressionSymbol.CATEGORY_UNPARSED);
          varinit2.setName((NameSymbol)symbol);
        }
        break;
      case SYNTAX_ARGUMENTS:
      case SYNTAX_UNINIT_ARRAY_CREATOR:
        {
          ExpressionSymbol args=(ExpressionSymbol)symbol;
          args.setCategory(ExpressionSymbol.CATEGORY_ARGUMENTS);
          break;
        }
      case SYNTAX_EXP_WRAPPER:
        ((ExpressionWrapper)symbol).process(this);
        break;
      case SYNTAX_PRIMARY:
      case SYNTAX_IDENTIFIER_PRIMARY:
        {
          ExpressionSymbol primary=(ExpressionSymbol)symbol;
          // The exact token code decides the category: literals become constants and everything
          // else becomes a plain primary.
          if (JavaSyntaxRecognizer.isLiteral(primary.getExactCode())) {
            ((ExpressionSymbol)symbol).setCategory(ExpressionSymbol.CATEGORY_CONSTANT);
          } else {
            ((ExpressionSymbol)symbol).setCategory(ExpressionSymbol.CATEGORY_PRIMARY);
          }
          break;
        }
      case SYNTAX_PRIMARY_WORD:
        {
          ((Nameable) parent).setName((NameSymbol) symbol);
          NameSymbol nameSymbol=(NameSymbol)symbol;
          nameSymbol.recordName(buffer, symbol.dataValue);
          nameSymbol.uniquefy(nameMap);
          break;
        }
      case SYNTAX_PRIMARY_BRACKETS:
        ((ExpressionSymbol)symbol).setCategory(ExpressionSymbol.CATEGORY_PRIMARY_BRACKETS);
        break;
      case SYNTAX_CLASS_CREATOR:
        // Pops the anonymous class scope that its type body pushed.
        popScope();
        break;
      default:
        // Unknown codes are logged but still reach doneParsing.
        System.err.println("JavaSymbolFactory, finish: Unknown syntax code " + symbol.code );
        break;
      }
      symbol.doneParsing();
    }
    catch (ClassCastException e) {
      try {
        // The parent is flagged first, and any failure there is ignored so the symbol itself still
        // gets the internal error.
        symbol.parent.internalError("I'm the parent");
      }
      catch (Exception e1) {
      }
      symbol.internalError("Class cast exception during finishSymbol");
      e.printStackTrace();
    }
    catch (NullPointerException npe) {
      // A null dereference, usually a missing parent or child, is reported on the symbol as a
      // skipped-input syntax error.
      symbol.reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_SKIPPING);
    }
    catch (RuntimeException e) {
      // probably a parsing problem; ignored
    }
  }

  public static void postProcess(RootSymbol rootSym) {
    // Javadoc processing is the only post-parse step.
    processJavadoc(rootSym);
  }

  /*
   * Walk through the tree and mark any doc comment tags.
   */
  public static void processJavadoc(RootSymbol rootSymbol) {
    // One lexer and token object is reused across the whole tree walk. A null class array or null
    // entries are skipped.
    JavaDocLexer lexer = new JavaDocLexer();
    LexerToken lexerToken = lexer.createLexerToken();
    
    ClassSymbol[] classes = rootSymbol.getClasses();
    if (classes != null) {
      int nClasses = classes.length;
      for (int i=0; i<nClasses; i++) {
        ClassSymbol oneClass = classes[i];
        if (oneClass != null) {
          processOneJavadoc(oneClass, lexer, lexerToken);
          // Processes each top-level class's own comment first, then its members recursively.
          processJavadoc(oneClass, lexer, lexerToken);
        }
      }
    }
  }


  /*
   * Walk through the tree and mark any doc comment tags.
   */
  private static void processJavadoc(ClassSymbol classSymbol, JavaDocLexer lexer, LexerToken lexerToken) {
    MemberSymbol[] members = classSymbol.getMembers();
    // Unlike the class array, the member array is used without a null check, so getMembers must
    // return an array, possibly empty.
    int nMembers = members.length;
    for (int i=0; i<nMembers; i++) {
      MemberSymbol oneMember = members[i];
      if (oneMember != null) {
        processOneJavadoc(oneMember, lexer, lexerToken);
        
        // Inner classes recurse into their class definition, so comments at any nesting depth are
        // processed.
        if (oneMember.whatAmI() == MemberSymbol.INNER_CLASS) {
          InnerClassSymbol innerClass = (InnerClassSymbol)oneMember;
          ClassSymbol innerClassSymbol = innerClass.getClassDefinition();
          processJavadoc(innerClassSymbol, lexer, lexerToken);
        }
      }
    }
  }

  
  
  /*
   * Process the doc comment for a Commentable item
   */
  private static void processOneJavadoc(Commentable commentable, JavaDocLexer lexer, LexerToken lexerToken) {
    CommentSymbol comment = commentable.getComment();
    // Members without a doc comment are left untouched.
    if (comment != null) {
      comment.processFlags(lexer, lexerToken);
    }
  }
}
