/*
 * Builds the symbol tree while a parse runs: the parser calls createSymbol when a construct opens
 * and finishSymbol when it closes, and the syntax code picks each symbol's class. Scopes form a
 * stack through each scope's enclosing link. createSymbol pushes scopes for some codes and
 * finishSymbol pops them, so these calls must nest in source order. finishSymbol also links each
 * finished child into its parent: names, types, bodies, statements and variables. It passes the
 * shared text buffer to recordName and the shared name map to uniquefy. After the tree is
 * complete, postProcess walks the classes and their members to process javadoc flags.
 */
package oracle.javatools.parser.java.v1.symbol;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.SyntaxToken;
import oracle.javatools.parser.java.v1.JavaDocLexer;
import oracle.javatools.parser.java.v1.JavaSyntaxCodes;
import oracle.javatools.parser.java.v1.JavaSyntaxRecognizer;

public class JavaSymbolFactory implements JavaSyntaxCodes
{
	/**
	 * createSymbol builds a CommonRoot for this code, and a new error reporter is attached only to
	 * a parent that has this code.
	 */
	static final int SYNTAX_ROOT = 10;
	/**
	 * The innermost open scope. Each new scope links to it as its enclosing scope, and popScope
	 * restores that link.
	 */
	private Scope currentScope;
	private ReadTextBuffer buffer;
	/**
	 * A single map shared by every uniquefy call made here and by TypeSymbol.useExpression;
	 * getNameMap also hands it out.
	 */
	private Map nameMap;
	/**
	 * classCount, variableCount and expressionCount are running numbers handed out in creation
	 * order and never reset after construction, so each number is unique within one factory.
	 */
	private int classCount;
	private int variableCount;
	private int expressionCount;


	private void initFields()
	{
		currentScope = null;
		classCount = 0;
		variableCount = 0;
		expressionCount = 0;
	}

	public JavaSymbolFactory(ReadTextBuffer buffer, Scope scope)
	{
		this.initFields();
		this.buffer = buffer;
		// The given scope becomes the outermost scope, and the first pushScope links to it.
		currentScope = scope;
		nameMap = new HashMap();
	}


	TypeSymbol newTypeSymbol()
	{
		// The type is bound to whatever scope is open when it is created, so its result depends on
		// where in the push and pop sequence this is called.
		return new TypeSymbol(currentScope);
	}


	ReadTextBuffer getReadTextBuffer()
	{
		return(buffer);
	}


	Map getNameMap()
	{
		return(nameMap);
	}

	private JavaSymbol pushScope(Scope newScope)
	{
		// The returned scope is cast to JavaSymbol, so every Scope passed in must also be a
		// JavaSymbol subclass.
		newScope.setEnclosingScope(currentScope);
		currentScope = newScope;
		return (JavaSymbol) newScope;
	}


	private void popScope()
	{
		// Each pop must match an earlier push; finishSymbol pops for the codes that createSymbol
		// pushed.
		currentScope = currentScope.getEnclosingScope();
	}


	public JavaSymbol createAndFinishErrorSymbol(SyntaxToken token, CommonRoot root)
	{
		// Unlike createSymbol, this symbol gets no parent and is finished at once. It copies the
		// token's context string, offsets and data value, then registers itself on the given root.
		ErrorSymbol newSymbol = new ErrorSymbol(token.getContextString());
		newSymbol.startOffset = token.getStartOffset();
		newSymbol.endOffset = token.getEndOffset();
		newSymbol.dataValue = token.getDataValue();
		root.addError(newSymbol);
		return(newSymbol);
	}


	public JavaSymbol createSymbol(SyntaxToken token, JavaSymbol parent)
	{
		return createSymbol(token.getCode(), token.getStartOffset(), token.getEndOffset(), parent);
	}


	/**
	 * The syntax code selects the class to build. A code with no case prints a warning and falls
	 * back to a plain JavaSymbol, so an unknown code never stops the parse.
	 */
	public JavaSymbol createSymbol(int syntaxCode, int startOffset, int endOffset, JavaSymbol parent)
	{
		JavaSymbol symbol;
		// Only codes 25, 500 and 640 set a reporter.
		ErrorReporter reporter = null;

		switch(syntaxCode)
		{
		case SYNTAX_ROOT: symbol = new CommonRoot(); break;
		case 25:
			{
				// The new root symbol is both the error reporter and a pushed scope; that scope is
				// popped when code 25 finishes.
				RootSymbol rootSymbol = new RootSymbol();
				reporter = rootSymbol;
				symbol = pushScope(rootSymbol);
			}
			break;
		case 40: symbol = new PackageSymbol(); break;
		case 50: symbol = new ImportSymbol(); break;

		// Uses -1 as the class number and leaves classCount unchanged, unlike codes 200, 400 and
		// 760.
		case 60: symbol = new ClassSymbol(syntaxCode, -1); break;
		case 65:
			{
				symbol = new ClassBodySymbol();
				// A class body opens no scope of its own. It pushes its parent, which must be a
				// ClassSymbol, and that scope is popped when a class of code 200, 400 or 760
				// finishes.
				pushScope((ClassSymbol) parent);
			}
			break;
		case 99: symbol = new NameSymbol(syntaxCode); break;
		case 100: symbol = newTypeSymbol(); break;
		case 111:
		case 159:
		case 170: symbol = new JavaSymbol(syntaxCode); break;
		case 143:
			symbol = new CommentSymbol(syntaxCode);
			break;
		case 151:
		case 152:
		case 155:
		case 721:
		case 722: symbol = new NameSymbol(syntaxCode); break;

		case 200:
		// Post-increment, so the first class gets 0, the next 1, and so on.
		case 400: symbol = new ClassSymbol(syntaxCode, classCount++); break;
		case 212: symbol = new ClassListSymbol(syntaxCode); break;

		case 260: symbol = pushScope(new MemberSymbol(syntaxCode)); break;
		case 280: symbol = new MemberSymbol(syntaxCode); break;
		case 300:
			symbol = pushScope(new FieldSymbol());
			break;
		case 311: symbol = new VariableSymbol(variableCount++);
							// This pairs with the push in finishSymbol for code 311 when the
							// grandparent has code 520. In that case each declarator's creation
							// pops the statement scope and its finish pushes it back, so the
							// statement is not the current scope while a declarator is being
							// built.
							if(parent.code == 560)
								popScope();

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
			// One counter numbers all expression kinds here and below (lists, wrappers, operators,
			// creators), so their numbers never collide.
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
		case 351: symbol = new JavaSymbol(syntaxCode); break;
		case 352:
			symbol = new ClassListSymbol(syntaxCode);
			break;
		case 359:
			symbol = new ParameterSymbol();
			break;
		case 500:
			symbol = pushScope(new CodeBlockSymbol(syntaxCode));
			reporter = (ErrorReporter) symbol;
			break;
		case 501:
		case 509:
			symbol = pushScope(new CodeBlockSymbol(syntaxCode));
			break;
		case 510: symbol = new CodeElement(syntaxCode); break;

		case 520: symbol = pushScope(new StatementSymbol(syntaxCode)); break;
		case 522: symbol = pushScope(new SqlStatement()); break;

		case 532: symbol = pushScope(new ForStatement()); break;
		case 535: symbol = pushScope(new TryStatement()); break;

		case 531:
		case 533:
		case 534:
		case 536:
		case 537: symbol = pushScope(new ControlStatement(syntaxCode)); break;

		case 541:
		case 543: symbol = new ControlStatement(syntaxCode); break;

		case 542: symbol = pushScope(new CatchClause()); break;

		case 560:
		case 581: symbol = new CodeElement(syntaxCode); break;

		case 570:
		case 571:
		case 580: symbol = new JavaSymbol(syntaxCode); break;

		case 582:
		case 583: symbol = new ExpressionSymbol(syntaxCode, expressionCount++); break;

		case 591: symbol = new SwitchCaseLabel(syntaxCode); break;

		case 609:
		case 619: symbol = new NameSymbol(syntaxCode); break;

		case 640:
			symbol = new ExpressionWrapper(syntaxCode, expressionCount++);
			reporter = (ErrorReporter) symbol;
			break;

		case 641:
		case 642:
		case 643:
		case 644:
		case 645:
			symbol = new OperatorExpression(syntaxCode, expressionCount++);
			break;

		case 750:
		case 751:
			// The creator gets its own TypeSymbol, bound to the current scope; code 111 and code
			// 605 under code 772 later add array dimensions to it.
			symbol = new CreatorExpressionSymbol(syntaxCode, expressionCount++, newTypeSymbol());
			break;
		case 760: symbol = new ClassSymbol(syntaxCode, classCount++); break;

		default:
				System.err.println("JavaSymbolFactory - create: Unknown syntax code " + syntaxCode);
				symbol = new JavaSymbol(syntaxCode);
		}

		// A reporter is attached only when the direct parent has the root code; for example, a
		// code-500 block directly under the SYNTAX_ROOT node becomes that CommonRoot's root.
		if((reporter != null) && (parent.code == SYNTAX_ROOT))
			((CommonRoot) parent).setRoot(reporter);

		// These are set after the switch, so constructors cannot see the parent or the offsets;
		// cases that need the parent use the argument instead.
		symbol.parent = parent;
		symbol.startOffset = startOffset;
		symbol.endOffset = endOffset;

		return symbol;
	}


	public void finishSymbol(JavaSymbol symbol, SyntaxToken token)
	{
		// The closing token supplies the end offset and data value; codes 111, 155, 170, 721 and
		// 722 read that value while being finished.
		symbol.endOffset = token.getEndOffset();
		symbol.dataValue = token.getDataValue();

		finishSymbol(symbol);
	}


	// Finishes a symbol at the given end offset; returns false if that fails.
	public boolean forceFinishSymbol(JavaSymbol symbol, int endOffset)
	{
		// finishSymbol catches its own exceptions. false results only when one escapes from its
		// handlers, such as the throw from internalError in the ClassCastException handler.
		try
		{
			symbol.endOffset = endOffset;
			finishSymbol(symbol);
			return true;
		}

		catch(Exception e)
		{
		}
		return(false);
	}


	/**
	 * Dispatches on the symbol's code: it pops the scope that createSymbol pushed where there is
	 * one, then links the symbol into its parent based on the parent's code or class. Codes in the
	 * first group need no linking. The casts encode the tree shapes each code expects. doneParsing
	 * runs only if no exception interrupts the switch.
	 */
	public void finishSymbol(JavaSymbol symbol)
	{
		JavaSymbol parent;
		MethodSymbol method;
		MemberSymbol m;
		VariableSymbol var;
		ParameterSymbol param;
		ExpressionSymbol args;
		ExpressionSymbol primary;
		ExpressionSymbol expr;
		ExpressionSymbol varinit;
		ExpressionSymbol parenE;
		CreatorExpressionSymbol creator;
		CommentSymbol comment;
		ControlStatement clause;
		FieldSymbol field;
		NameSymbol sqlContext;
		NameSymbol name;
		TypeSymbol type;

		try
		{
			// The local parent may be reassigned below while walking up to a creator;
			// symbol.parent is never changed.
			parent = symbol.parent;

			switch(symbol.code)
			{
			case SYNTAX_ROOT:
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
				break;

			case 25:
				popScope();
				break;

			case 522:
				((SqlStatement) symbol).recordStatement(buffer);
				popScope();
				addStatementToParent(symbol, parent);
				break;

			case 99:
				sqlContext = (NameSymbol) symbol;
				// The parent must be a RootSymbol, which keeps this name as its SQL context.
				sqlContext.recordName(buffer);
				((RootSymbol) parent).setSqlContext(sqlContext);
				break;


			case 100:
				type = (TypeSymbol) symbol;
				// A code-280 parent gets the type as a member type and a code-359 parent as a
				// parameter type.
				if(parent.code == 280)
				{
					((MemberSymbol) parent).setType(type);
				}
				else if(parent.code == 359)
				{
					((ParameterSymbol) parent).setType(type);
				}
				else
				{	// Otherwise the type belongs to a catch clause
					((CatchClause) parent.parent).setThrowableType(type);
				}
				break;

			case 111:
				// Array brackets add dimensions to the nearest owner of a type
				if(parent instanceof TypeSymbol)
				{
					((TypeSymbol) parent).incrementArrayDimension(symbol.dataValue);
				}
				else if(parent instanceof MethodSymbol)
				{
					method = (MethodSymbol) parent;
					// Brackets directly under a method add to the method's own type.
					method.getType().incrementArrayDimension(symbol.dataValue);
				}
				else if(parent instanceof VariableSymbol)
				{
					((VariableSymbol) parent).incrementArrayDimension(symbol.dataValue);
				}
				else if(parent instanceof ParameterSymbol)
				{
					param = (ParameterSymbol) parent;
					param.getType().incrementArrayDimension(symbol.dataValue);
				}
				else
				{
					// This walks up to the nearest CreatorExpressionSymbol. If none exists, the
					// walk steps onto a null parent and the resulting NullPointerException is
					// reported as a syntax error by the handler below.
					for(;!(parent instanceof CreatorExpressionSymbol); parent = parent.parent);
					creator = (CreatorExpressionSymbol) parent;
					creator.getClassType().incrementArrayDimension(symbol.dataValue);
				}
				break;


			case 143:
				comment = (CommentSymbol) symbol;
				((Commentable) parent).setComment(comment);
				comment.recordName(buffer);
				break;

				case 151:
				name = (NameSymbol) symbol;
				// Under a statement the name is a label; anywhere else it names the parent. Both
				// paths record the text and run uniquefy.
				if(parent instanceof StatementSymbol)
				{
					((StatementSymbol) parent).addLabel(name);
				}
				else
					((Nameable) parent).setName(name);
				name.recordName(buffer);
				name.uniquefy(nameMap);
				break;

			case 152:
				name = (NameSymbol) symbol;
				// Under a code-200 class the name is wrapped in a new TypeSymbol that becomes the
				// base class; under a class list it is wrapped the same way and added. The wrapper
				// copies the name's offsets so both cover the same text.
				if(parent.code == 200)
				{
					type = newTypeSymbol();
					type.setName(name);
					type.startOffset = name.startOffset;
					type.endOffset = name.endOffset;
					((ClassSymbol) parent).setBaseClass(type);
				}
				else if(parent instanceof ClassListSymbol)
				{
					type = newTypeSymbol();
					type.setName(name);
					type.startOffset = name.startOffset;
					type.endOffset = name.endOffset;
					((ClassListSymbol) parent).addClass(type);
				}
				else
					((Nameable) parent).setName(name);
				name.recordName(buffer);
				name.uniquefy(nameMap);
				break;

			case 155:
			case 721:
			case 722:
				((Nameable) parent).setName((NameSymbol) symbol);
				name = (NameSymbol) symbol;
				// Unlike codes 151 and 152, these pass dataValue to recordName.
				name.recordName(buffer, symbol.dataValue);
				name.uniquefy(nameMap);
				break;

			case 170:
				// Modifiers under a code-571 node belong to the catch clause two levels up; a
				// parent without HasModifiers drops them.
				if(parent.code == 571)
					((CatchClause) parent.parent).setModifiers(symbol.dataValue);
				else if(parent instanceof HasModifiers)
					((HasModifiers) parent).setModifiers(symbol.dataValue);
				break;

			case 200:
			case 400:
			case 760:
				// Pops the class scope that was pushed when its code-65 body was created.
				popScope();
				break;

			case 212:
				((ClassSymbol) parent).setBaseInterfaces((ClassListSymbol) symbol);
				break;

			case 260:
			case 300:
			case 340:
			case 370:
				// Pops the scope pushed when this member, field or method symbol was created.
				popScope();
				break;

			case 352:
				((MethodSymbol) parent).setThrows((ClassListSymbol) symbol);
				break;

			case 500:
			case 501:
			case 509:
				popScope();
				CodeBlockSymbol block = (CodeBlockSymbol) symbol;
				// Only a member or a statement parent receives the block; nested blocks, code-509
				// blocks and blocks directly under the root are not linked.
				if(parent instanceof CodeBlockSymbol)
					break;
				else if(parent instanceof MemberSymbol)
					((MemberSymbol) parent).setBlock(block);
				else if((symbol.code == 509) || (parent.code == SYNTAX_ROOT))
					break;
				else
					((StatementSymbol) parent).setBlock(block);
				break;

			case 510:
				// An element is added only when its parent is a block; otherwise it stays
				// unlinked.
				if (parent instanceof CodeBlockSymbol)
				{
					((CodeBlockSymbol) parent).addCodeElement((CodeElement) symbol);
				}
				break;

			case 520:
				popScope();
				addStatementToParent(symbol, parent);
				break;

			case 531:
			case 532:
			case 533:
			case 534:
			case 535:
			case 536:
			case 537:
				// The statement becomes its parent's child, and addStatementToParent then prefers
				// that child over the parent. For example, a code-520 wrapper around a for
				// statement attaches the for statement itself.
				popScope();
				StatementSymbol statement = (StatementSymbol) symbol;
				((StatementSymbol) parent).setChild(statement);
				break;

			case 541:
			case 543:
				clause = (ControlStatement) symbol;
				((ControlStatement) parent).setEndClause(clause.getPrimaryClause());
				break;

			case 542:
				popScope();
				((TryStatement) parent).addCatchClause((CatchClause) symbol);
				break;

			case 560:
				if(parent instanceof StatementSymbol)
					((StatementSymbol) parent).setExpression(((CodeElement) symbol).getExpression());
				break;

			case 311:
				var = (VariableSymbol) symbol;
				// The variable takes its type and modifiers from where it is declared. A field
				// takes them from the member above its FieldSymbol. A parameter takes them from
				// its ParameterSymbol and is added to the method two levels up. A catch variable
				// under code 571 takes the clause's throwable type.
				if(parent instanceof FieldSymbol)
				{
					field = (FieldSymbol) parent;
					m = (MemberSymbol) field.parent;
					var.useType(m.getType(), this);
					var.setModifiers(m.getModifiers());
					field.addVariable(var);
				}
				else if(parent instanceof ParameterSymbol)
				{
					param = (ParameterSymbol) parent;
					method = (MethodSymbol) param.parent.parent;
					var.useType(param.getType(), this);
					var.setModifiers(param.getModifiers());
					method.addParameter(var);
				}
				else if(parent.code == 571)
				{
					CatchClause catchClause = (CatchClause) parent.parent;
					var.useType(catchClause.getThrowableType(), this);
					catchClause.setThrowable(var);
				}
				else
				{
					// A local declaration rebuilds its type from the declaration's expression. The
					// variable is added whether or not that rebuild succeeds.
					CodeElement decl = (CodeElement) parent;
					var.setModifiers(decl.getModifiers());
					try
					{
						type = newTypeSymbol();
						type.useExpression(decl.getExpression(), buffer, nameMap);
						var.useType(type, this);
					}
					catch (Exception ex)
					{	// OK if we don't have one
					}
					// Restores the statement scope that createSymbol popped for this declarator.
					if(parent.parent.code == 520)
						pushScope((StatementSymbol) parent.parent);
					decl.addVariable(var);
				}
				break;

				case 320:
				varinit = (ExpressionSymbol) symbol;
				if(parent instanceof VariableSymbol)
					((VariableSymbol)parent).setInitializer(varinit);
				// Category -1 is set when a code-609 or 619 name finishes under this initializer,
				// and it is mirrored into dataValue.
				if (varinit.getCategory() == -1)
				{
					varinit.dataValue = -1;
				}
				break;

			case 321:
				((ExpressionSymbol) symbol).setCategory(34);
				break;

			case 581:
				((ForStatement) parent.parent).addInit((CodeElement) symbol);
				break;

			case 582:
				expr = (ExpressionSymbol) symbol;
				expr.setCategory(1);
				((ForStatement) parent.parent).setConditional(expr);
				break;

			case 583:
				expr = (ExpressionSymbol) symbol;
				expr.setCategory(1);
				((ForStatement) parent.parent).addUpdate((ExpressionSymbol) symbol);
				break;

			case 591:
				// A case label is attached the same way as a finished statement.
				addStatementToParent(symbol, parent);
				break;

				case 611:
				case 772:
				args = (ExpressionSymbol) symbol;
				args.setCategory(9);
				break;

				case 609:
				case 619:
				if(parent.code == 320)
				{
					varinit = (ExpressionSymbol) parent;
					varinit.setCategory(-1);
					varinit.setName((NameSymbol) symbol);
				}
				break;

				case 605:
				// Inside a code-772 list, each such expression also adds one dimension to the
				// nearest creator, so two of them give the creator type two dimensions.
				if(parent.code == 772)
				{
					for(;!(parent instanceof CreatorExpressionSymbol); parent = parent.parent);
					creator = (CreatorExpressionSymbol) parent;
					creator.getClassType().incrementArrayDimension(1);
				}
				parenE = (ExpressionSymbol) symbol;
				parenE.setCategory(40);
				break;

			case 610:
				parenE = (ExpressionSymbol) symbol;
				parenE.setCategory(40);
				break;

			case 640:
				((ExpressionWrapper) symbol).process(this);
				break;

			case 700:
			case 701:
				primary = (ExpressionSymbol) symbol;
				// The decision uses the expression's exact code: literals get category 33 and
				// other primaries get 17.
				if (JavaSyntaxRecognizer.isLiteral(primary.getExactCode()))
				{
					((ExpressionSymbol) symbol).setCategory(33);
				}
				else
				{
					((ExpressionSymbol) symbol).setCategory(17);
				}
				break;

				case 723:
				((ExpressionSymbol) symbol).setCategory(19);
				break;

			default:
				System.err.println("JavaSymbolFactory, finish: Unknown syntax code " + symbol.code);
			}
      symbol.doneParsing();
		}

		catch(ClassCastException e)
		{
			try
			{
				// Prints the parent's code through internalError and swallows that throw. The next
				// internalError prints this symbol's code and throws out of finishSymbol.
				symbol.parent.internalError("I'm the parent");
			}
			catch (Exception ex)
			{	// internalError always throws; only its printed message is wanted here
			}

			symbol.internalError("Class cast exception during finishSymbol");
			e.printStackTrace();
		}

		catch(NullPointerException e)
		{
			// A null reference during linking becomes a syntax error spanning this symbol's
			// offsets, filed on the top ancestor.
			symbol.reportSyntaxError(JavaSyntaxRecognizer.SYNTAXERR_SKIPPING);
		}

		catch(RuntimeException e)
		{
		}
	}


	// Adds a finished statement (or its child, if it has one) to its parent
	private void addStatementToParent(JavaSymbol symbol, JavaSymbol parent)
	{
		StatementSymbol	thisStatement = (StatementSymbol) symbol;
		StatementSymbol	childStatement = thisStatement.getChild();
		// If the statement has a child, the child is attached instead of the statement itself.
		StatementSymbol	toBeAdded = (childStatement != null) ? childStatement : thisStatement;
		// A code-element parent takes it as its statement and a control statement as its primary
		// clause; any other parent must be a StatementSymbol that takes it as a child.
		if(parent instanceof CodeElement)
			((CodeElement) parent).setStatement(toBeAdded);
		else if(parent instanceof ControlStatement)
			((ControlStatement) parent).setPrimaryClause(toBeAdded);
		else
			((StatementSymbol) parent).setChild(toBeAdded);
	}


	// Processes the javadoc comments once the main parse tree is complete.
	public static void postProcess(RootSymbol rootSym)
	{
		processJavadoc(rootSym);
	}


	public static void processJavadoc(RootSymbol rootSymbol)
	{
		// One lexer and one token are created here and reused for every comment processed in this
		// walk.
		JavaDocLexer lexer = new JavaDocLexer();
		LexerToken lexerToken = lexer.createLexerToken();
		ClassSymbol classSymbols[] = rootSymbol.getClasses();
		// A root with no class array processes nothing.
		if (classSymbols == null)
			return;

		for (int iClass = 0, nClasses = classSymbols.length; iClass < nClasses; iClass++)
		{
			ClassSymbol classSymbol = classSymbols[iClass];
			if (classSymbol == null)
				continue;

			// process the class javadoc
			processOneJavadoc(classSymbol, lexer, lexerToken);

			// process all members in the class which have javadoc
			processJavadoc(classSymbol, lexer, lexerToken);
		}
	}


	private static void processJavadoc(ClassSymbol classSymbol, JavaDocLexer lexer, LexerToken lexerToken)
	{
		MemberSymbol memberSymbols[] = classSymbol.getMembers();
		for (int iMember = 0, nMembers = memberSymbols.length; iMember < nMembers; iMember++)
		{
			MemberSymbol memberSymbol = memberSymbols[iMember];
			if (memberSymbol == null)
				continue;
			processOneJavadoc(memberSymbol, lexer, lexerToken);

			// recursively process inner classes
			if (memberSymbol.whatAmI() == 289)
			{
				InnerClassSymbol innerClass = (InnerClassSymbol) memberSymbol;
				ClassSymbol innerClassSymbol = innerClass.getClassDefinition();
				processJavadoc(innerClassSymbol, lexer, lexerToken);
			}
		}
	}


	private static void processOneJavadoc(Commentable commentable, JavaDocLexer lexer, LexerToken lexerToken)
	{
		// process the flags of the javadoc comment, if there is one
		CommentSymbol comment = commentable.getComment();
		// A symbol without a comment is skipped.
		if (comment != null)
		{
			comment.processFlags(lexer, lexerToken);
		}
	}
}
