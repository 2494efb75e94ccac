package oracle.javatools.parser.java.symbol;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.SyntaxToken;
import oracle.javatools.parser.java.JavaDocLexer;
import oracle.javatools.parser.java.JavaSyntaxCodes;
import oracle.javatools.parser.java.JavaSyntaxRecognizer;

/**
 * Builds the symbol tree for a Java parse and keeps a stack of open scopes; createSymbol opens a
 * symbol and finishSymbol closes it, and every pushScope in createSymbol must be matched by
 * exactly one popScope in finishSymbol for the same code.
 */
public class JavaSymbolFactory implements JavaSyntaxCodes {
  /**
   * Syntax code of the CommonRoot; createSymbol compares a parent against it to decide where an
   * error reporter gets registered.
   */
  static final int SYNTAX_ROOT = 10;
  private Scope    currentScope  = null;
  private ReadTextBuffer buffer;
  private Map          nameMap;
  /**
   * Counters hand out sequence numbers in creation order, so two classes or expressions with the
   * same text still get distinct indexes.
   */
  private int classCount = 0;
  private int variableCount = 0;
  private int expressionCount = 0;

  public JavaSymbolFactory(ReadTextBuffer buffer, Scope scope) {
    this.buffer = buffer;
    currentScope = scope;
    nameMap = new HashMap();
  }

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
   * Links the new scope to the current one before making it current, so popScope can walk back
   * out; the caller's argument must also be a JavaSymbol or the cast fails.
   */
  private JavaSymbol pushScope(Scope newScope) {
    newScope.setEnclosingScope(currentScope);
    currentScope = (newScope);
    return (JavaSymbol) newScope;
  }

  /**
   * Throws NullPointerException if called with no current scope, which finishSymbol turns into a
   * syntax error report.
   */
  private void popScope() {
    currentScope = currentScope.getEnclosingScope();
  }

  /**
   * The error symbol takes its text, offsets and data value from the offending token and is
   * recorded on the root before it is returned.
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
    return createSymbol(token.getCode(), token.getStartOffset(), token
        .getEndOffset(), parent);
  }

  public JavaSymbol createSymbol(int syntaxCode, int startOffset,
      int endOffset, JavaSymbol parent) {
    JavaSymbol symbol;
    ErrorReporter reporter = null;

    switch (syntaxCode) {
    case 10:
      symbol = new CommonRoot();
      break;
    case 25:
      {
        RootSymbol rs = new RootSymbol();
        reporter = rs;
        symbol = pushScope(rs);
        break;
      }
    case 40:
      symbol = new PackageSymbol();
      break;
    case 50:
      symbol = new ImportSymbol();
      break;
    case 60:
      symbol = new ClassSymbol(syntaxCode, -1);
      break;
    case 65:
      symbol = new ClassBodySymbol();
      // The class body does not push itself; it pushes the parent ClassSymbol, so the parent must
      // be a ClassSymbol here, and the pop happens when that class (code 200, 400 or 760)
      // finishes.
      pushScope((ClassSymbol) parent);
      break;
    case 99:
      symbol = new NameSymbol(syntaxCode);
      break;
    case 100:
      symbol = newTypeSymbol();
      break;
    case 111:
    case 159:
    case 170:
      symbol = new JavaSymbol(syntaxCode);
      break;
    case 143:
      symbol = new CommentSymbol(syntaxCode);
      break;
    case 151:
    case 152:
    case 155:
    case 721:
    case 722:
      symbol = new NameSymbol(syntaxCode);
      break;
    case 200:
    case 400:
      // The counter runs across the whole buffer, so a nested class gets a number after every
      // class that opened before it, for example 0 for the top class and 1 for its first inner
      // class.
      symbol = new ClassSymbol(syntaxCode, classCount++);
      // so we can properly disambuate inner and local classes
      break;
    case 212:
      symbol = new ClassListSymbol(syntaxCode);
      break;
    case 260:
      symbol = pushScope(new MemberSymbol(syntaxCode));
      break;
    case 280:
      symbol = new MemberSymbol(syntaxCode);
      break;
    case 300:
      symbol = pushScope(new FieldSymbol());
      break;
    case 311:
      symbol = new VariableSymbol(variableCount++);
      // A local variable under a 560 element pops the scope that was pushed when the previous
      // variable of the same statement finished, so each declarator closes the statement scope its
      // predecessor reopened.
      if (parent.code == 560) {
        popScope();
      }
      break;
    case 320:
    case 600:
    case 605:
    case 610:
    case 700:
    case 701:
    case 723:
    case 770:
    case 771:
      symbol = new ExpressionSymbol(syntaxCode, expressionCount++);
      break;
    case 321:
    case 611:
    case 772:
      symbol = new ExpressionList(syntaxCode, expressionCount++);
      break;
    case 340:
    case 370:
      symbol = pushScope(new MethodSymbol(syntaxCode));
      break;
    case 351:
      symbol = new JavaSymbol(syntaxCode);
      break;
    case 352:
      symbol = new ClassListSymbol(syntaxCode);
      break;
    case 359:
      symbol = new ParameterSymbol();
      break;
    case 500:
      {
        CodeBlockSymbol cbs = new CodeBlockSymbol(syntaxCode);
        reporter = cbs;
        symbol = pushScope(cbs);
        break;
      }
    case 501:
    case 509:
      symbol = pushScope(new CodeBlockSymbol(syntaxCode));
      break;
    case 510:
      symbol = new CodeElement(syntaxCode);
      break;
    case 520:
      symbol = pushScope(new StatementSymbol(syntaxCode));
      break;
    case 522:
      symbol = pushScope(new SqlStatement());
      break;
    case 531:
    case 533:
    case 534:
    case 536:
    case 537:
      symbol = pushScope(new ControlStatement(syntaxCode));
      break;
    case 532:
      symbol = pushScope(new ForStatement());
      break;
    case 535:
      symbol = pushScope(new TryStatement());
      break;
    case 541:
    case 543:
      symbol = new ControlStatement(syntaxCode);
      break;
    case 542:
      symbol = pushScope(new CatchClause());
      break;
    case 560:
    case 581:
      symbol = new CodeElement(syntaxCode);
      break;
    case 570:
    case 571:
    case 580:
      symbol = new JavaSymbol(syntaxCode);
      break;
    case 582:
    case 583:
      symbol = new ExpressionSymbol(syntaxCode, expressionCount++);
      break;
    case 591:
      symbol = new SwitchCaseLabel(syntaxCode);
      break;
    case 609:
    case 619:
      symbol = new NameSymbol(syntaxCode);
      break;
    case 640:
      {
        ExpressionWrapper ew = new ExpressionWrapper(syntaxCode, expressionCount++);
        reporter = ew;
        symbol = ew;
        break;
      }
    case 641:
    case 642:
    case 643:
    case 644:
    case 645:
      symbol = new OperatorExpression(syntaxCode, expressionCount++);
      break;
    case 750:
    case 751:
      // The creator gets its own TypeSymbol bound to the scope current at creation time; array
      // dimensions found later are added to that type.
      symbol = new CreatorExpressionSymbol(syntaxCode, expressionCount++, newTypeSymbol());
      break;
    case 760:
      symbol = new ClassSymbol(syntaxCode, classCount++);
      // so we can properly disambuate inner and local classes
      break;
    // Unknown codes still produce a plain JavaSymbol so the parse can go on; the code is only
    // logged.
    default:
      System.err.println("JavaSymbolFactory - create: Unknown syntax code "+syntaxCode);
      symbol = new JavaSymbol(syntaxCode);
      break;
    }
    // Only reporters created directly under the CommonRoot become its root; nested blocks and
    // wrappers keep their parent's reporter. The parent must not be null whenever a reporter is
    // set.
    if (reporter!=null&&parent.code==SYNTAX_ROOT) {
        ((CommonRoot)parent).setRoot(reporter);
    }
    symbol.parent = parent;
    symbol.startOffset = startOffset;
    symbol.endOffset = endOffset;
    return symbol;
  }

  public void finishSymbol(JavaSymbol symbol, SyntaxToken token) {
    symbol.endOffset = token.getEndOffset();
    symbol.dataValue = token.getDataValue();
    finishSymbol(symbol);
  }

  /**
   * Used to close symbols left open by an incomplete parse; returns false instead of throwing when
   * closing fails.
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
   * Wires a finished symbol into its parent and pops any scope it opened, then calls doneParsing.
   * The casts rely on the grammar's nesting; a wrong shape is reported as an internal error rather
   * than stopping the parse.
   */
  public void finishSymbol(JavaSymbol symbol) {
    try {
      JavaSymbol parent = symbol.parent;

      switch (symbol.code) {
      case 10:
      case 40:
      case 50:
      case 60:
      case 65:
      case 159:
      case 280:
      case 351:
      case 359:
      case 570:
      case 571:
      case 580:
      case 600:
      case 641:
      case 642:
      case 643:
      case 644:
      case 645:
      case 750:
      case 751:
      case 770:
      case 771:
        // nothin -- just initial wrappers
        break;
      case 25:
        popScope();
        break;
      case 99:
        {
          NameSymbol sqlContext = (NameSymbol) symbol;
          sqlContext.recordName(buffer);
          ((RootSymbol) parent).setSqlContext(sqlContext);
          break;
        }
      case 100:
        {
          TypeSymbol type = (TypeSymbol) symbol;
          if (parent.code == 280) {
            ((MemberSymbol) parent).setType(type);
          }
          else if (parent.code == 359) {
            ((ParameterSymbol) parent).setType(type);
          }
          else {
            ((CatchClause) parent.parent).setThrowableType(type);
          }
          break;
        }
      case 111:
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
      case 143:
        {
          CommentSymbol comment = (CommentSymbol) symbol;
          ((Commentable) parent).setComment(comment);
          comment.recordName(buffer);
          break;
        }
      case 151:
        {
          NameSymbol name = (NameSymbol) symbol;
          if (parent instanceof StatementSymbol)
            ((StatementSymbol) parent).addLabel(name);
          else
            ((Nameable) parent).setName(name);
          name.recordName(buffer);
          // The name is resolved against the shared nameMap, so equal names across the buffer end
          // up sharing one entry.
          name.uniquefy(nameMap);
          break;
        }
      case 152:
        {
          NameSymbol name = (NameSymbol) symbol;
          // Under a class declaration (200) a lone name is the superclass, so it is wrapped in a
          // TypeSymbol that reuses the name's offsets.
          if (parent.code == 200) {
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
      case 155:
      case 722:
        {
          ((Nameable) parent).setName((NameSymbol) symbol);
          NameSymbol nameSymbol=(NameSymbol)symbol;
          nameSymbol.recordName(buffer, symbol.dataValue);
          nameSymbol.uniquefy(nameMap);
          break;
        }
      case 170:
        if (parent.code == 571) {
          ((CatchClause) parent.parent).setModifiers(symbol.dataValue);
        }
        else if (parent instanceof HasModifiers) {
          ((HasModifiers) parent).setModifiers(symbol.dataValue);
        }
        break;
      case 200:
      case 400:
        popScope();
        break;
      case 212:
        ((ClassSymbol)parent).setBaseInterfaces((ClassListSymbol)symbol);
        break;
      case 260:
      case 300:
      case 340:
      case 370:
        popScope();
        break;
      case 311:
        {
          VariableSymbol var=(VariableSymbol)symbol;
          if (parent instanceof FieldSymbol) {
            FieldSymbol field=(FieldSymbol)parent;
            MemberSymbol m=(MemberSymbol)field.parent;
            // Each declarator in a field takes its type and modifiers from the enclosing member,
            // so in "int a, b[];" both start as int before the 111 dimension is added.
            var.useType(m.getType(), this);
            var.setModifiers(m.getModifiers());
            field.addVariable(var);
          } else if (parent instanceof ParameterSymbol) {
            ParameterSymbol param = (ParameterSymbol) parent;
            // Parameter to parameter list to method: the method is two parents up.
            MethodSymbol method=(MethodSymbol)param.parent.parent;
            var.useType(param.getType(), this);
            var.setModifiers(param.getModifiers());
            method.addParameter(var);
          } else if (parent.code==571) {
            CatchClause clause=(CatchClause)parent.parent;
            var.useType(clause.getThrowableType(), this);
            clause.setThrowable(var);
          } else {
            CodeElement decl=(CodeElement)parent;
            var.setModifiers(decl.getModifiers());
            try {
              TypeSymbol typeSym = newTypeSymbol();
              // A local declaration has no type symbol of its own; its type is rebuilt from the
              // declaration's expression text, and failure leaves the variable without a type.
              typeSym.useExpression(decl.getExpression(), buffer, nameMap);
              var.useType(typeSym, this);
            } catch (Exception e) {
              // the type is left unresolved
            }
            // Reopens the statement as a scope so the variables declared so far are visible to the
            // rest of the statement; the next 311 created under a 560 pops it again.
            if (parent.parent.code == 520) {
              StatementSymbol stmtDecl = (StatementSymbol) parent.parent;
              pushScope(stmtDecl);
            }
            decl.addVariable(var);
          }
          break;
        }
      case 320:
        {
          ExpressionSymbol varinit=(ExpressionSymbol)symbol;
          if (parent instanceof VariableSymbol) {
            VariableSymbol variable=(VariableSymbol)parent;
            variable.setInitializer(varinit);
          }
          // A category of -1, set by case 609/619 on a name initializer, also gets its data value
          // set to -1.
          if ( varinit.getCategory() == -1 ) {
            varinit.dataValue = -1;
          }
          break;
        }
      case 321:
        ((ExpressionSymbol)symbol).setCategory(34);
        break;
      case 352:
        ((MethodSymbol)parent).setThrows((ClassListSymbol)symbol);
        break;
      case 500:
      case 501:
      case 509:
        {
          // The pop comes first and always runs, even when the block is nested in another block
          // and no owner is set.
          popScope();
          CodeBlockSymbol block = (CodeBlockSymbol) symbol;
          if (parent instanceof CodeBlockSymbol) {
            break;
          }
          if (parent instanceof MemberSymbol) {
            ((MemberSymbol) parent).setBlock(block);
            break;
          }
          // Blocks of code 509, and blocks directly under the root, have no statement owner; every
          // other parent must be a StatementSymbol.
          if (symbol.code == 509 || parent.code == 10) {
            break;
          }
          ((StatementSymbol) parent).setBlock(block);
          break;
        }
      case 510:
        if (parent instanceof CodeBlockSymbol) {
           ((CodeBlockSymbol)parent).addCodeElement((CodeElement)symbol);
        } 
        break;
      // 522 records its text, then pops like 520, then links into its parent like 591; a 591 label
      // never pushed a scope, so it starts at the link step.
      case 522:
        ((SqlStatement)symbol).recordStatement(buffer);
        // fall through
      case 520:
        popScope();
        // fall through
      case 591:
        {
          StatementSymbol thisStatement=(StatementSymbol)symbol;
          StatementSymbol childStatement=thisStatement.getChild();
          // A statement that wraps a single child statement hands up that child instead of itself.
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
      case 531:
      case 532:
      case 533:
      case 534:
      case 535:
      case 536:
      case 537:
        popScope();
        ((StatementSymbol)parent).setChild((StatementSymbol)symbol);
        break;
      case 541:
      case 543:
        {
          ControlStatement clause=(ControlStatement)symbol;
          ((ControlStatement)parent).setEndClause(clause.getPrimaryClause());
          break;
        }
      case 542:
        popScope();
        ((TryStatement)parent).addCatchClause((CatchClause)symbol);
        break;
      case 560:
        if (parent instanceof StatementSymbol)
           ((StatementSymbol)parent).setExpression(((CodeElement)symbol).getExpression());
        break;
      case 581:
        ((ForStatement)(parent.parent)).addInit((CodeElement)symbol);
        break;
      case 582:
        {
          ExpressionSymbol expr=(ExpressionSymbol)symbol;
          expr.setCategory(1); 
          ((ForStatement)(parent.parent)).setConditional(expr);
          break;
        }
      case 583:
        {
          ExpressionSymbol expr=(ExpressionSymbol)symbol;
          expr.setCategory(1); 
          ((ForStatement)(parent.parent)).addUpdate((ExpressionSymbol)symbol);
          break;
        }
      case 605:
        // An empty bracket pair in an array creator's dimension list adds one dimension to the
        // created type.
        if (parent.code == 772) {
          // walk up to the enclosing creator expression
          for (; !(parent instanceof CreatorExpressionSymbol); parent=parent.parent);
          CreatorExpressionSymbol creator = (CreatorExpressionSymbol) parent;
          creator.getClassType().incrementArrayDimension(1);
        }
        // fall through
      case 610:
        {
          ExpressionSymbol parenE = (ExpressionSymbol)symbol;
          parenE.setCategory(40); 
          break;
        }
      case 609:
      case 619:
        if (parent.code == 320) {
          ExpressionSymbol varinit2=(ExpressionSymbol)parent;
          varinit2.setCategory(-1);
          varinit2.setName((NameSymbol)symbol);
        }
        break;
      case 611:
      case 772:
        {
          ExpressionSymbol args=(ExpressionSymbol)symbol;
          args.setCategory(9);
          break;
        }
      case 640:
        ((ExpressionWrapper)symbol).process(this);
        break;
      case 700:
      case 701:
        {
          ExpressionSymbol primary=(ExpressionSymbol)symbol;
          if (JavaSyntaxRecognizer.isLiteral(primary.getExactCode())) {
            ((ExpressionSymbol)symbol).setCategory(33);
          } else {
            ((ExpressionSymbol)symbol).setCategory(17);
          }
          break;
        }
      case 721:
        {
          ((Nameable) parent).setName((NameSymbol) symbol);
          NameSymbol nameSymbol=(NameSymbol)symbol;
          nameSymbol.recordName(buffer, symbol.dataValue);
          nameSymbol.uniquefy(nameMap);
          break;
        }
      case 723:
        ((ExpressionSymbol)symbol).setCategory(19);
        break;
      case 760:
        popScope();
        break;
      default:
        System.err.println("JavaSymbolFactory, finish: Unknown syntax code " + symbol.code );
        break;
      }
      symbol.doneParsing();
    }
    catch (ClassCastException e) {
      // Marking the parent may itself fail, for example on a null parent, so that failure is
      // ignored and the symbol is still marked.
      try {
        symbol.parent.internalError("I'm the parent");
      }
      catch (Exception e1) {
      }
      symbol.internalError("Class cast exception during finishSymbol");
      e.printStackTrace();
    }
    catch (NullPointerException npe) {
      symbol.reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_SKIPPING);
    }
    catch (RuntimeException e) {
      // probably a parsing problem; ignored
    }
  }

  public static void postProcess(RootSymbol rootSym) {
    processJavadoc(rootSym);
  }

  /*
   * Walk through the tree and mark any doc comment tags.
   */
  public static void processJavadoc(RootSymbol rootSymbol) {
    // One lexer and token are shared across the whole walk instead of being made for every
    // comment.
    JavaDocLexer lexer = new JavaDocLexer();
    LexerToken lexerToken = lexer.createLexerToken();
    
    ClassSymbol[] classes = rootSymbol.getClasses();
    if (classes != null) {
      int nClasses = classes.length;
      for (int i=0; i<nClasses; i++) {
        ClassSymbol oneClass = classes[i];
        if (oneClass != null) {
          processOneJavadoc(oneClass, lexer, lexerToken);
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
    int nMembers = members.length;
    for (int i=0; i<nMembers; i++) {
      MemberSymbol oneMember = members[i];
      if (oneMember != null) {
        processOneJavadoc(oneMember, lexer, lexerToken);
        
        // Inner classes are walked recursively so their members' doc comments are processed too.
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
    if (comment != null) {
      comment.processFlags(lexer, lexerToken);
    }
  }
}
