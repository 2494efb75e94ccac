/*
 * Builds detached syntax-tree nodes (Syms) that all belong to the one FileSym given to the
 * constructor, either by assembling them from parts or by running the parser over a text snippet.
 * Each create method gets a blank node from createNode, createExpr or createDocElement, keyed by
 * an integer kind or operator code. It then attaches children, either straight into treeChildren
 * or through a SyntaxData handed to buildSelf, and ends with finishSym, which sets symFormat bit 2
 * and, for TreeSyms, wires and sets up the children. Many methods replace a null optional part
 * with an empty node through createClause or an empty list, while others leave it out. Text
 * parsing goes through createFromText, which locks the shared symFile while the parser runs.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import java.util.Arrays;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.parser.ParserDriver;
import oracle.javatools.parser.java.v2.internal.parser.SyntaxData;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocBlockTagSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocCommentSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocDescriptionSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocInlineTagSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocReferenceSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTagNameSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTextFragmentSym;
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
import oracle.javatools.parser.java.v2.internal.symbol.stmt.AssertStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.BlockStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.BreakStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.CatchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ContinueStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.DoStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ElseStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.EmptyStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ExpressionStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.FinallyStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.IfStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ReturnStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SwitchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.SynchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ThrowStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.TryStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.WhileStmt;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceBlockElement;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceClassInitializer;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceEnumConstant;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceInterfacesClause;
import oracle.javatools.parser.java.v2.model.SourceLexicalBlankline;
import oracle.javatools.parser.java.v2.model.SourceLexicalComment;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceLocalVariableDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceThrowsClause;
import oracle.javatools.parser.java.v2.model.SourceTypeArgument;
import oracle.javatools.parser.java.v2.model.SourceTypeParameter;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocBlockTag;
import oracle.javatools.parser.java.v2.model.doc.SourceDocComment;
import oracle.javatools.parser.java.v2.model.doc.SourceDocDescription;
import oracle.javatools.parser.java.v2.model.doc.SourceDocInlineTag;
import oracle.javatools.parser.java.v2.model.doc.SourceDocReference;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTagName;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTextFragment;
import oracle.javatools.parser.java.v2.model.expression.SourceAnnotationExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceArrayAccessExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceAssignmentExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceDotExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInfixExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceQuestionExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceSimpleNameExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypeExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceTypecastExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceUnaryExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceWrapperExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceAssertStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceBreakStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;
import oracle.javatools.parser.java.v2.model.statement.SourceContinueStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceDoStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceElseClause;
import oracle.javatools.parser.java.v2.model.statement.SourceEmptyStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceExpressionStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceFinallyClause;
import oracle.javatools.parser.java.v2.model.statement.SourceForStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceIfStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceReturnStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatementLabel;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchLabel;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceSynchStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceThrowStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceWhileStatement;

/**
 * SymFactory is a SourceFactory which creates only
 * internal syntax nodes ("Syms").
 */
public final class
SymFactory extends SourceFactory implements InternalConstants
{
  /**
   * The file every node made here records as its symFile; the text parser also locks on it and
   * parses against it.
   */
  private final FileSym  symFile;


  /** Factory method to create an empty FileSym, with symParent=null.
   */
  public static FileSym createFile()
  {
    // FileSym is built directly because createNode has no case for kind 11 and would return a
    // PlaceholderSym for it; the new file has no parent.
    FileSym file = new FileSym();
    file.symKind = 11;
    return file;
  }


  /**
   * Returns whatever class createNode maps the kind to, a PlaceholderSym for unlisted kinds, with
   * format bit 2 set; finishSym is not called, so no children are wired.
   */
  public
  SourceElement createSourceElement(int kind)
  { Sym sym = createNode(symFile, kind);
    sym.symFormat |= 2;
    return sym;
  }


  /**
   * The int code is narrowed to a byte before createExpr checks it, so for example 300 becomes 44
   * and is treated as operator 44; codes outside 1..57 after narrowing make createExpr throw.
   */
  public
  SourceExpression createExpression(int code)
  { Expr expr = createExpr(symFile, (byte)code);
    return expr;
  }


  public
  SourceName createName(String name)
  { return createNameSym(name); }


  /**
   * Name nodes are leaves that hold only the string, so they get format bit 2 directly instead of
   * going through finishSym; most other factory methods use this for their name children.
   */
  public NameSym createNameSym(String name)
  { NameSym sym;
    sym = (NameSym)createNode(symFile, 21);
    sym.nameString = name;
    sym.symFormat |= 2;
    return sym;
  }


  /**
   * Builds a type node whose only child is a name leaf for the full name string; the name is not
   * split on dots here.
   */
  public
  SourceTypeReference createType(String name, int dimensions)
  { NameSym        leaf;
    TypeSym        type;
    PrimitiveType  prim;


    leaf = createNameSym(name);
    type = (TypeSym)createNode(symFile, 28);

    // Primitive types also record their token.
    prim = PrimitiveType.lookupPrimitive(name);
    // For "int", lookupPrimitive finds a primitive and typeToken is taken from PRIMITIVE_tokens at
    // its primCode; for "String" the lookup gives null and typeToken keeps its default.
    if (prim != null)
      type.typeToken = JavaConstants.PRIMITIVE_tokens[prim.primCode];

    type.treeChildren = new Sym[]{ leaf };
    // Dimensions are narrowed to a short, so for example "int" with 2 describes an int type with
    // two array dimensions on the base type.
    type.typeBaseDimension = (short)dimensions;

    finishSym(type);
    return type;
  }


  /**
   * The bound code is stored as a byte; when typeReference is null the argument gets no children
   * at all.
   */
  public 
  SourceTypeArgument createTypeArgument(int bound, SourceTypeReference typeReference) {
    TypeArgumentSym arg = (TypeArgumentSym)createNode(symFile, 26);
    if (typeReference != null)
      arg.treeChildren = new Sym[]{ (Sym)typeReference };
    arg.argBound = (byte)bound;
    finishSym(arg);
    return arg;
  }


  public SourceLexicalComment createComment(String text)
  { CommentSym sym;
    sym = (CommentSym)createNode(symFile, 70);
    if (text.startsWith("/**"))  
      sym.tokenValue = 26;
    else if (text.startsWith("/*"))  
      sym.tokenValue = 25;
    else if (text.startsWith("//"))  
      sym.tokenValue = 24;
    else
      throw new IllegalArgumentException(text);
    // The full text, delimiters included, is kept as the token text.
    sym.tokenText = text;
    finishSym(sym);
    return sym;
  }


  public SourceLexicalBlankline createBlankline()
  { BlanklineSym sym;
    // Blank-line nodes carry no text or children; finishSym only marks them.
    sym = (BlanklineSym)createNode(symFile, 71);
    finishSym(sym);
    return sym;
  }


  /** Creates a parser and attempts to parse text into a Sym. */
  private final Sym
  createFromText(String text, byte inputKind)
  { ParserDriver derv;
    ReadTextBuffer io;

    // Each public *FromText method passes its own input kind (1 to 9) here and casts the result,
    // turning a ClassCastException into null, so a wrong kind of node and a failed parse both show
    // up as null.
    io = TextBufferFactory.createReadTextBuffer(text);
    try
    { derv = new ParserDriver();
      // A fresh ParserDriver is made per call, so no parser state is shared between calls; only
      // symFile is shared.
      derv.setTextBuffer(io);

      // The parse runs against the shared symFile, so calls for the same file are serialized on
      // it; parsing starts at offset 0 of the snippet buffer.
      synchronized (symFile)
      { Sym sym = derv.parseIsolated(symFile, 0, inputKind);

        // parseIsolated may return null, which passes straight through to the caller; any
        // RuntimeException from the parse is caught below and also becomes null.
        if (sym != null)
          sym.symFormat |= 2;

        return sym;
      }
    }
    catch (RuntimeException e)
    { return null; }
  }


  /**
   * Attempts to parse text into a SourceAnnotation node.
   * Exceptions and parse errors are ignored.
   * @return a detached node, or null if the text is not well formed.
   */
  public final SourceAnnotation createAnnotationFromText(String text)
  { try
    { return (SourceAnnotation)createFromText(text, (byte)1);
    }
    catch(ClassCastException e)
    { return null; }
  }


  /**
   * Attempts to parse text into a block node.
   * Exceptions and parse errors are ignored.
   * @return a detached node, or null if the text is not well formed.
   */
  public final SourceBlock createBlockFromText(String text)
  { try
    { return (SourceBlock)createFromText(text, (byte)2);
    }
    catch(ClassCastException e)
    { return null; }
  }


  /**
   * Attempts to parse text into a BlockElement node.
   * Exceptions and parse errors are ignored.
   * @return a detached node, or null if the text is not well formed.
   */
  public final SourceBlockElement createBlockElementFromText(String text)
  { try
    { return (SourceBlockElement)createFromText(text, (byte)3);
    }
    catch(ClassCastException e)
    { return null; }
  }


  /**
   * Attempts to parse text into a class node.
   * Exceptions and parse errors are ignored.
   * @return a detached node, or null if the text is not well formed.
   */
  public final SourceClass createClassFromText(String text)
  { try
    { return (SourceClass)createFromText(text, (byte)4);
    }
    catch(ClassCastException e)
    { return null; }
  }


  /**
   * Attempts to parse text into a DocCommentSym node.
   * Exceptions and parse errors are ignored.
   * @return a detached node, or null if the text is not well formed.
   */
  public final SourceDocComment createDocCommentFromText(String text)
  { try
    { return (SourceDocComment)createFromText(text, (byte)6);
    }
    catch(ClassCastException e)
    { return null; }
  }


  /**
   * Attempts to parse text into an expression node, and returns the node.
   * Exceptions and parse errors are ignored.
   * @return a detached node, or null if the text is not well formed.
   */
  public final SourceExpression createExpressionFromText(String text)
  { try
    { return (SourceExpression)createFromText(text, (byte)5);
    }
    catch(ClassCastException e)
    { return null; }
  }


  /**
   * Attempts to parse text into a member node.
   * Exceptions and parse errors are ignored.
   * @return a detached node, or null if the text is not well formed.
   */
  public final SourceMember createMemberFromText(String text)
  { try
    { return (SourceMember)createFromText(text, (byte)7);
    }
    catch(ClassCastException e)
    { return null; }
  }


  /**
   * Attempts to parse text into a statement node, and returns the node.
   * Exceptions and parse errors are ignored.
   * @return a detached node, or null if the text is not well formed.
   */
  public final SourceStatement createStatementFromText(String text)
  { try
    { return (SourceStatement)createFromText(text, (byte)8);
    }
    catch(ClassCastException e)
    { return null; }
  }


  /**
   * Attempts to parse text into a TypeSym node.
   * Exceptions and parse errors are ignored.
   * @return a detached node, or null if the text is not well formed.
   */
  public final SourceTypeReference createTypeFromText(String text)
  { try
    { return (SourceTypeReference)createFromText(text, (byte)9);
    }
    catch(ClassCastException e)
    { return null; }
  }


  /**
   * Attempts to parse text into a reference node.
   * This creates and parses a doc comment, then extracts a reference node.
   * Exceptions and parse errors are ignored.
   * For example, to reference a member field, specify
   * "com.example.MyClass#myField".
   * @return a detached node, or null if the text is not well formed.
   */
  public final SourceDocReference createDocMemberReferenceFromText(String text)
  { String           comment;
    // The reference text is wrapped in a doc comment with one @see tag so the doc-comment parser
    // can do the reference parsing.
    SourceDocComment doc;


    // Build and parse a @see tag
    comment = new StringBuffer()
      .append("/**\n * @see ").append(text).append("\n")
      .append(" */").toString();
    doc = createDocCommentFromText(comment);

    // Nab the reference node
    if (doc != null)
    try
    { List tags;
      SourceDocBlockTag tag;
      SourceDocReference ref;
      // Only the first block tag is read, which is the @see tag built above; an empty tag list
      // means the text did not parse as a tag and null is returned.
      tags = doc.getBlockTags();
      if (tags.size() > 0)
      {
        // A ClassCastException from this cast or the reference lookup is swallowed and ends in
        // null.
        tag = (SourceDocBlockTag)tags.get(0);
        ref = tag.getReference();
        if (ref != null)
        { ref.removeSelf();
          return ref;
        }
      }
    }
    catch(ClassCastException e)
    { }

    // Reached when the comment failed to parse, had no tags, the tag had no reference, or a cast
    // failed.
    return null;
  }


  /**
   * Children are the name leaf, then the argument list only when one is given; a null list gives a
   * one-child annotation rather than an empty list.
   */
  public SourceAnnotation createAnnotation(
      String name, 
      SourceListExpression arguments)
  { AnnotateSym sym;
    NameSym     attribName;

    sym = (AnnotateSym)createNode(symFile, 1);

    attribName = createNameSym(name);

    if (arguments != null)
      sym.treeChildren = new Sym[]{ attribName, (Sym)arguments };
    else
      sym.treeChildren = new Sym[]{ attribName };

    finishSym(sym);
    return sym;
  }


  public SourceTypeParameter createTypeParameter(
    String name, 
    SourceTypeReference[] extendsBounds)
  { TypeParameterSym sym;
    SyntaxData syrd;

    sym = (TypeParameterSym)createNode(symFile, 27);

    // The name comes first, then each extends bound in array order; a null bound array gives a
    // parameter with only its name.
    syrd = new SyntaxData();
    syrd.addKid(createNameSym(name));
    if (extendsBounds != null)
    { int count = extendsBounds.length;
      for (int x = 0; x < count; x++)
        syrd.addKid((Sym)extendsBounds[x]);
    }

    // Children go in through symData and buildSelf rather than straight into treeChildren, as in
    // the other methods here that have a variable number of kids.
    sym.symData = syrd;
    sym.buildSelf();
    finishSym(sym);
    return sym;
  }


  /**
   * The package name is one name leaf holding the whole dotted string.
   */
  public SourcePackage createPackageDeclaration(String name)
  { PackageSym sym;

    sym = (PackageSym)createNode(symFile, 22);
    sym.treeChildren = new Sym[]{ createNameSym(name) };
    finishSym(sym);
    return sym;
  }


  public SourceImport createImportDeclaration(int modifiers, String name)
  { ImportSym sym;
    sym = (ImportSym)createNode(symFile, 14);
    // Modifier bits are narrowed to a char (16 bits) and stored as the access bits without
    // filtering.
    sym.symAccess = (char)modifiers;
    sym.treeChildren = new Sym[]{ createNameSym(name) };
    finishSym(sym);
    return sym;
  }


  /**
   * Kids are added in a fixed order: name, type parameters, superclass clause, interfaces clause,
   * body, with absent clauses left out instead of holding a null place.
   */
  public SourceClass createClass(
    int tyKind,
    String name,
    SourceTypeParameter[] tyParameters,
    SourceSuperclassClause superclassClause,
    SourceInterfacesClause interfacesClause,
    SourceClassBody body)
  { ClassSym      sym;
    SyntaxData    syrd;


    sym = (ClassSym)createNode(symFile, 3);

    syrd = new SyntaxData();
    syrd.addKid(createNameSym(name));

    // A null array is treated as no type parameters, so the loop below adds nothing.
    if (tyParameters == null)
      tyParameters = SourceTypeParameter.EMPTY_ARRAY;


    int count = tyParameters.length;
    for (int x = 0; x < count; x++)
      syrd.addKid((Sym)tyParameters[x]);

    // createSuperclassClause and createInterfacesClause return null for no superclass or no
    // interfaces, so their results can be passed here directly.
    if (superclassClause != null)
      syrd.addKid((Sym)superclassClause);

    if (interfacesClause != null)
      syrd.addKid((Sym)interfacesClause);

    // The body is always present; without one an empty body from createClassBody() is used.
    if (body == null)
      body = createClassBody();

    syrd.addKid((Sym)body);

    sym.symData = syrd;
    sym.buildSelf();
    finishSym(sym);
    // The type kind is applied after the node is built and finished, so it is not part of the
    // syntax data given to buildSelf.
    sym.setTypeKind(tyKind);
    return sym;
  }


  /**
   * The typeParameters argument is not added to the node; children are the name, the parameter
   * list, the throws clause if given, and the block.
   */
  public SourceMethod
  createConstructor(
    SourceTypeParameter[] typeParameters,
    SourceFormalParameterList parameters,
    SourceThrowsClause throwsClause,
    SourceBlock block)
  { MethodSym    sym;
    SyntaxData   data;


    sym = (MethodSym)createNode(symFile, 6);

    data = new SyntaxData();

    // Implied name.
    Sym nameSym = (Sym)createName("Constructor");
    data.addKid(nameSym);

    // A null parameter list becomes an empty one, so every constructor has a parameter-list child.
    if (parameters == null)
      parameters = createFormalParameterList();
    data.addKid((Sym)parameters);

    if (throwsClause != null)
      data.addKid((Sym)throwsClause);

    // Unlike createMethod, a constructor always gets a body, empty when none is given.
    if (block == null)
      block = createBlock();
    data.addKid((Sym)block);

    sym.symData = data;
    sym.buildSelf();
    finishSym(sym);
    return sym;
  }


  /**
   * Kids are return type, name, parameter list, optional throws clause and optional block;
   * typeParameters is not added, and kind 19 separates it from a constructor in the shared
   * MethodSym class.
   */
  public SourceMethod createMethod(
    SourceTypeParameter[] tyParameters,
    SourceTypeReference returnType,
    String methodName,
    SourceFormalParameterList parameters,
    SourceThrowsClause throwsClause,
    SourceBlock block)
  { MethodSym    sym;
    SyntaxData   syrd;


    sym = (MethodSym)createNode(symFile, 19);
    syrd = new SyntaxData();

    // A null return type is replaced by the type from createType((byte)9), so the return-type
    // child is always present.
    if (returnType == null)
      returnType = createType((byte)9);
    syrd.addKid((Sym)returnType);

    syrd.addKid(createNameSym(methodName));

    if (parameters == null)
      parameters = createFormalParameterList();
    syrd.addKid((Sym)parameters);

    if (throwsClause != null)
      syrd.addKid((Sym)throwsClause);

    // A null block is left out, giving a method with no body child, unlike the constructor, which
    // gets an empty block.
    if (block != null)
      syrd.addKid((Sym)block);

    sym.symData = syrd;
    sym.buildSelf();
    finishSym(sym);
    return sym;
  }


  public SourceEnumConstant createEnumConstant(
    String name,
    SourceListExpression arguments,
    SourceClassBody body)
  {
    EnumConstantSym sym;
    SyntaxData syrd;

    // Children are the name, then the argument list and the class body only when each is non-null.
    sym = (EnumConstantSym)createNode(symFile, 7);

    syrd = new SyntaxData();
    syrd.addKid(createNameSym(name));
    if (arguments != null)
      syrd.addKid((Sym)arguments);
    if (body != null)
      syrd.addKid((Sym)body);

    sym.symData = syrd;
    sym.buildSelf();
    finishSym(sym);
    return sym;
  }


  public SourceClassInitializer createClassInitializer(int modifiers, SourceBlock block)
  { InitializerSym sym;


    sym = (InitializerSym)createNode(symFile, 5);
    sym.symAccess = (char)modifiers;
    // A null block becomes an empty one; the modifiers are narrowed to a char and stored
    // unfiltered.
    if (block == null)
      block = createBlock();
    sym.treeChildren = new Sym[]{ (Sym)block };

    finishSym(sym);
    return sym;
  }


  /**
   * Turns a local variable into a field by moving its children, not copying them; afterwards the
   * passed variable has no children and should not be used as a variable.
   */
  public SourceFieldVariable createFieldVariable(SourceLocalVariable variable)
  { LocalVariableSym varSym;
    FieldSym         sym;
    int              count;


    varSym = (LocalVariableSym)variable;
    sym = (FieldSym)createNode(symFile, 10);
    // The field takes the variable's own child array object, so both refer to the same array until
    // the variable's is replaced below.
    sym.treeChildren = varSym.treeChildren;

    count = sym.treeChildren.length;
    // Each moved child's parent is cleared so it no longer points at the local variable before
    // finishSym wires it to the field.
    for (int x = 0; x < count; x++)
      sym.treeChildren[x].symParent = null;

    // Emptying the old node leaves the moved children owned by the field alone.
    varSym.treeChildren = Sym.EMPTY_ARRAY;

    finishSym(sym);
    return sym;
  }


  /**
   * Wraps a single field variable and copies its access bits up to the declaration.
   */
  public SourceFieldDeclaration createFieldDeclaration(
    SourceFieldVariable variable)
  { FieldSym varSym;
    FieldDeclSym sym;


    varSym = (FieldSym)variable;


    sym = (FieldDeclSym)createNode(symFile, 9);
    sym.treeChildren = new Sym[]{ varSym };
    sym.symAccess = varSym.symAccess;

    finishSym(sym);
    return sym;
  }


  /**
   * Moves every child of the local declaration into the field declaration and empties the source;
   * unlike createFieldVariable, the children's parent links are not cleared first, and finishSym
   * on the new node does the wiring.
   */
  public SourceFieldDeclaration createFieldDeclaration(
    SourceLocalVariableDeclaration locals)
  { LocalVardeclSym vardeclSym;
    FieldDeclSym sym;


    vardeclSym = (LocalVardeclSym)locals;


    sym = (FieldDeclSym)createNode(symFile, 9);
    sym.treeChildren = vardeclSym.treeChildren;
    vardeclSym.treeChildren = Sym.EMPTY_ARRAY;

    finishSym(sym);
    return sym;
  }


  public SourceSuperclassClause createSuperclassClause(
    SourceTypeReference superclass)
  { SuperclassSym sym;

    // Null in gives null out, which createClass treats as no superclass clause.
    if (superclass == null) return null;

    sym = (SuperclassSym)createNode(symFile, 23);
    sym.treeChildren = new Sym[]{ (Sym)superclass };
    sym.buildSelf();
    finishSym(sym);
    return sym;
  }


  public SourceInterfacesClause createInterfacesClause(
    SourceTypeReference[] interfaces)
  { InterfacesSym sym;
    SyntaxData syrd;


    // Both null and an empty array give null, so createClass leaves out the interfaces clause; for
    // example new SourceTypeReference[0] returns null.
    if (interfaces == null)
      interfaces = SourceTypeReference.EMPTY_ARRAY;
    if (interfaces.length == 0)
      return null;

    sym = (InterfacesSym)createNode(symFile, 15);
    syrd = new SyntaxData();

    int count = interfaces.length;
    for (int x = 0; x < count; x++)
      syrd.addKid((Sym)interfaces[x]);

    sym.symData = syrd;
    sym.buildSelf();
    finishSym(sym);
    return sym;
  }


  public SourceClassBody createClassBody(SourceMember[] members)
  { ClassBodySym sym;
    int            count;
    sym = (ClassBodySym)createNode(symFile, 4);
    // A null array throws NullPointerException here; an empty array leaves treeChildren at its
    // default instead of setting an empty array.
    count = members.length;
    if (count > 0)
    { sym.treeChildren = new Sym[count];
      for (int x = 0; x < count; x++)
        sym.treeChildren[x] = (Sym)members[x];
    }
    finishSym(sym);
    return sym;
  }


  public SourceFormalParameter createFormalParameter(SourceLocalVariable variable)
  { return null; }


  /**
   * Each variable is put in the list as is, with only its kind changed to 13, so the objects keep
   * their class but createNode's kind for formal parameters is what they now report.
   */
  public SourceFormalParameterList createFormalParameterList(SourceLocalVariable[] parameters)
  { FormalsSym sym;
    int count;

    sym = (FormalsSym)createNode(symFile, 12);
    count = parameters.length;
    if (count > 0)
    { sym.treeChildren = new Sym[count];
      for (int x = 0; x < count; x++)
      { Sym varSym = (Sym)parameters[x];
        // This changes the caller's node in place; passing the same variable to two lists re-marks
        // the same object.
        varSym.symKind = 13;
        sym.treeChildren[x] = varSym;
      }
    }
    finishSym(sym);
    return sym;
  }


  public SourceThrowsClause createThrowsClause(SourceTypeReference[] exceptions)
  { ThrowsClauseSym sym;
    int             count;

    // An empty array returns null so callers can leave the clause out; a null array throws
    // NullPointerException.
    if (exceptions.length == 0) return null;

    sym = (ThrowsClauseSym)createNode(symFile, 25);
    count = exceptions.length;
    sym.treeChildren = new Sym[count];
    for (int x = 0; x < count; x++)
      sym.treeChildren[x] = (Sym)exceptions[x];
    finishSym(sym);
    return sym;
  }


  /**
   * Children are the type, a name leaf, and the initializer only when given; the type argument is
   * not checked for null.
   */
  public  
  SourceLocalVariable
  createLocalVariable(
    int modifiers, 
    SourceTypeReference type, 
    String name, 
    int xdimensions, 
    SourceExpression initializer)
  { LocalVariableSym sym;
    sym = (LocalVariableSym)createNode(symFile, 17);

    if (initializer != null)
      sym.treeChildren = new Sym[]{ (Sym)type, createNameSym(name), (Sym)initializer };
    else
      sym.treeChildren = new Sym[]{ (Sym)type, createNameSym(name) };

    // Extra dimensions written after the variable name are narrowed to a short.
    sym.varXDimension = (short)xdimensions;

    //
    // Only "final" or nothing should be honored.
    //
    modifiers &= 0x10;
    // The masked modifiers are narrowed to a char; for example 0x19 (public, static, final)
    // becomes 0x10, keeping only final.
    sym.symAccess = (char)modifiers;
    sym.symFormat |= 2;
    finishSym(sym);

    return sym;
  }


  /**
   * Wraps one variable and copies its already-masked access bits onto the declaration.
   */
  public SourceLocalVariableDeclaration createLocalVariableDeclaration(SourceLocalVariable variable)
  { LocalVardeclSym sym; LocalVariableSym varSym;


    varSym = (LocalVariableSym)variable;

    sym = (LocalVardeclSym)createNode(symFile, 18);
    sym.treeChildren = new Sym[]{ (Sym)variable };
    sym.symAccess = varSym.symAccess;
    finishSym(sym);
    return sym;
  }


  public SourceBlock createBlock(SourceElement[] elements)
  { BlockSym sym;
    int count;

    sym = (BlockSym)createNode(symFile, 2);

    // A null array throws NullPointerException; an empty one leaves treeChildren at its default,
    // as in createClassBody.
    count = elements.length;
    if (count > 0)
    { sym.treeChildren = new Sym[count];
      for (int x = 0; x < count; x++)
        sym.treeChildren[x] = (Sym)elements[x];
    }

    finishSym(sym);
    return sym;
  }


  public 
  SourceAssertStatement
  createAssertStatement(SourceExpression condition, SourceExpression output)
  { AssertStmt     sym;

    sym = (AssertStmt)createNode(symFile, 29);
    sym.stmtToken = 144;
    // The message expression becomes a second child only when present; the condition is not
    // wrapped.
    if (output != null)
      sym.treeChildren = new Sym[]{(Sym)condition, (Sym)output};
    else
      sym.treeChildren = new Sym[]{(Sym)condition};
    finishSym(sym);
    return sym;
  }


  public SourceBlockStatement createBlockStatement(SourceBlock block)
  { BlockStmt sym;
    // Statement nodes in this family get a kind from 29 to 46 through createNode, and most also
    // get a statement token set right after.
    sym = (BlockStmt)createNode(symFile, 30);
    // Allow substituting an empty block for a null block
    if (block == null) block = createBlock(SourceElement.EMPTY_ARRAY);
    sym.treeChildren = new Sym[]{(Sym)block};
    finishSym(sym);
    return sym;
  }


  public SourceBreakStatement createBreakStatement(String target)
  { BreakStmt sym;
    sym = (BreakStmt)createNode(symFile, 31);
    sym.stmtToken = 98;
    // A null target gives a break with no children; otherwise the label becomes a name leaf child.
    if (target != null)
      sym.treeChildren = new Sym[]{createNameSym(target)};
    finishSym(sym);
    return sym;
  }


  public 
  SourceCatchClause
  createCatchClause(
    SourceFormalParameterList parameters, 
    SourceBlockStatement child)
  { CatchStmt   sym;
    Sym kid2;
    sym = (CatchStmt)createNode(symFile, 32);
    sym.stmtToken = 101;
    // A null body becomes a block statement around an empty block, through the
    // SourceBlockStatement overload of createClause; the parameter list is used as given, even if
    // null.
    kid2 = (Sym) createClause(child);
    sym.treeChildren = new Sym[]{(Sym)parameters, kid2};
    finishSym(sym);
    return sym;
  }


  /**
   * Same layout as createBreakStatement: an optional name leaf for the target label.
   */
  public SourceContinueStatement createContinueStatement(String target)
  { ContinueStmt sym;
    sym = (ContinueStmt)createNode(symFile, 33);
    sym.stmtToken = 105;
    if (target != null)
      sym.treeChildren = new Sym[]{createNameSym(target)};
    finishSym(sym);
    return sym;
  }


  public 
  SourceDoStatement createDoStatement(
    SourceExpression condition, 
    SourceStatement child)
  { DoStmt     sym;
    Sym    kid1;
    sym = (DoStmt)createNode(symFile, 34);
    sym.stmtToken = 107;
    // Kind 62 is the WrapperExpr kind that createExpr gives, so the condition always ends up
    // inside exactly one wrapper; one already wrapped is not wrapped twice.
    if (condition.getSymbolKind() != 62)
      condition = createWrapperExpression(condition);
    kid1 = (Sym) createClause(child);
    // The body comes before the condition here, matching source order, while if, while, switch and
    // synchronized put the condition first.
    sym.treeChildren = new Sym[]{kid1, (Sym)condition};
    finishSym(sym);
    return sym;
  }


  /**
   * A null body becomes an EmptyStmt through the SourceStatement overload of createClause.
   */
  public SourceElseClause createElseClause(SourceStatement child)
  { ElseStmt sym;
    Sym kid;
    sym = (ElseStmt)createNode(symFile, 35);
    sym.stmtToken = 109;
    kid = (Sym) createClause(child);
    sym.treeChildren = new Sym[]{kid};
    finishSym(sym);
    return sym;
  }


  public SourceEmptyStatement createEmptyStatement()
  { EmptyStmt sym;
    sym = (EmptyStmt)createNode(symFile, 36);
    finishSym(sym);
    return sym;
  }


  /**
   * The expression is taken as is, with no wrapper and no null check.
   */
  public SourceExpressionStatement createExpressionStatement(SourceExpression e)
  { ExpressionStmt sym;

    sym = (ExpressionStmt)createNode(symFile, 37);
    sym.treeChildren = new Sym[]{(Sym)e};

    finishSym(sym);
    return sym;
  }


  /**
   * A null body becomes a block statement around an empty block, so createTryCatchFinallyStatement
   * and createTryFinallyStatement can pass null.
   */
  public SourceFinallyClause createFinallyClause(SourceBlockStatement child)
  { FinallyStmt sym;
    Sym kid;

    sym = (FinallyStmt)createNode(symFile, 38);
    sym.stmtToken = 112;
    kid = (Sym) createClause(child);
    sym.treeChildren = new Sym[]{kid};
    finishSym(sym);
    return sym;
  }


  public 
  SourceForStatement createForStatement(
    SourceExpression[] initializations, 
    SourceExpression condition, 
    SourceExpression[] updates, 
    SourceStatement child)
  { CommonUtilities.unsupported("Deprecated. See @deprecated tag.");
    return null;
  }


  public 
  SourceForStatement createForVariableStatement(
    SourceLocalVariable[] variables, 
    SourceExpression condition, 
    SourceExpression[] updates, 
    SourceStatement child)
  { CommonUtilities.unsupported("Deprecated. See @deprecated tag.");
    return null;
  }


  /**
   * forType 0 marks this classic form; the flag bits record which optional parts have content, and
   * the node still gets four kids in fixed order.
   */
  public 
  SourceForStatement createForStatement(
    SourceListExpression initsList, 
    SourceExpression condition, 
    SourceListExpression updatesList, 
    SourceStatement child)
  { ForStmt sym;
    SyntaxData syrd;

    sym = (ForStmt)createNode(symFile, 39);
    sym.stmtToken = 114;
    sym.forType = 0;

    // A null init list is replaced by an empty list so the first kid is never null; an empty list
    // leaves the init flag unset.
    if (initsList == null)
      initsList = createExpressionList();

    // For example "for (i = 0; ...)" has one operand and sets 0x20, while "for (;;)" with all
    // nulls sets none of the three flags.
    if (initsList.getOperandCount() > 0)
      sym.symFlags |= 0x20;

    // The condition is not defaulted, so a null condition is passed to addKid as the second kid.
    if (condition != null)
      sym.symFlags |= 0x40;

    if (updatesList == null)
      updatesList = createExpressionList();

    // ORs in 0xffffff80 when the update list has operands, which sets the 0x80 bit and any higher
    // bits symFlags can hold.
    if (updatesList.getOperandCount() > 0)
      sym.symFlags |= 0xffffff80;

    syrd = new SyntaxData();
    syrd.addKid((Sym)initsList);
    syrd.addKid((Sym)condition);
    syrd.addKid((Sym)updatesList);
    // The body goes through the SourceStatement overload of createClause, so a null body becomes
    // an EmptyStmt.
    syrd.addKid((Sym) createClause(child));

    sym.symData = syrd;
    sym.buildSelf();
    finishSym(sym);
    return sym;
  }


  public 
  SourceForStatement createForVariableStatement(
    SourceLocalVariableDeclaration varDeclaration, 
    SourceExpression condition, 
    SourceListExpression updatesList,
    SourceStatement child)
  { ForStmt sym;
    SyntaxData syrd;

    sym = (ForStmt)createNode(symFile, 39);
    sym.stmtToken = 114;
    // forType 1 marks the form whose first part is a variable declaration; no init flag is set
    // here and the declaration is added as given.
    sym.forType = 1;


    if (condition != null)
      sym.symFlags |= 0x40;

    if (updatesList == null)
      updatesList = createExpressionList();

    if (updatesList.getOperandCount() > 0)
      sym.symFlags |= 0xffffff80;

    syrd = new SyntaxData();
    syrd.addKid((Sym)varDeclaration);
    syrd.addKid((Sym)condition);
    syrd.addKid((Sym)updatesList);
    syrd.addKid((Sym) createClause(child));

    sym.symData = syrd;
    sym.buildSelf();
    finishSym(sym);
    return sym;
  }


  public 
  SourceForStatement createForEnhancedStatement(
    SourceLocalVariableDeclaration varDeclaration,
    SourceExpression arrayOrCollection,
    SourceStatement child)
  { ForStmt sym; 

    sym = (ForStmt)createNode(symFile, 39);
    sym.stmtToken = 114;
    // forType 2 marks the enhanced form; no flags are set and no SyntaxData is used, so the three
    // children go straight into treeChildren.
    sym.forType = 2;

    // Only the body is defaulted; the variable declaration and the iterated expression are used as
    // given.
    child = createClause(child);
    sym.treeChildren = new Sym[]{(Sym)varDeclaration, (Sym)arrayOrCollection, (Sym)child };

    finishSym(sym);
    return sym;
  }


  public 
  SourceIfStatement createIfStatement(SourceExpression condition, SourceStatement child)
  { IfStmt sym;
    Sym kid;

    sym = (IfStmt)createNode(symFile, 40);
    sym.stmtToken = 116;

    // A condition not already a WrapperExpr (kind 62) is wrapped, so the first child is always a
    // wrapper.
    if (condition.getSymbolKind() != 62)
      condition = createWrapperExpression(condition);

    kid = (Sym) createClause(child);
    sym.treeChildren = new Sym[]{(Sym)condition, kid};

    finishSym(sym);
    return sym;
  }


  public 
  SourceIfStatement
  createIfStatement(
    SourceExpression condition,
    SourceStatement child,
    SourceElseClause elseClause)
  { IfStmt sym;
    Sym kid1;

    sym = (IfStmt)createNode(symFile, 40);
    sym.stmtToken = 116;

    if (condition.getSymbolKind() != 62)
      condition = createWrapperExpression(condition);

    kid1 = (Sym) createClause(child);
    // Gives two children without an else clause and three with one; the else clause must already
    // be an ElseStmt from createElseClause.
    if (elseClause == null)
      sym.treeChildren = new Sym[]{(Sym)condition, kid1};
    else
      sym.treeChildren = new Sym[]{(Sym)condition, kid1, (Sym)elseClause};

    finishSym(sym);
    return sym;
  }


  public SourceReturnStatement createReturnStatement(SourceExpression e)
  { ReturnStmt sym;

    // A null expression gives a return with no children, a bare "return".
    sym = (ReturnStmt)createNode(symFile, 41);
    sym.stmtToken = 129;

    if (e != null)
      sym.treeChildren = new Sym[]{(Sym)e};

    finishSym(sym);
    return sym;
  }


  public 
  SourceSwitchStatement
  createSwitchStatement(SourceExpression condition, SourceBlockStatement block)
  { SwitchStmt sym;
    Sym kid1;
    sym = (SwitchStmt)createNode(symFile, 42);
    sym.stmtToken = 134;
    // The selector is wrapped unless it already is a WrapperExpr; a null block gives an empty
    // block statement body.
    if (condition.getSymbolKind() != 62)
      condition = createWrapperExpression(condition);
    kid1 = (Sym) createClause(block);
    sym.treeChildren = new Sym[]{(Sym)condition, kid1};
    finishSym(sym);
    return sym;

  }


  public 
  SourceSynchStatement
  createSynchronizedStatement(SourceExpression e, SourceBlockStatement block)
  { SynchStmt sym;
    Sym kid1;

    sym = (SynchStmt)createNode(symFile, 43);
    sym.stmtToken = 135;

    // The lock expression is wrapped the same way as an if condition, and a null block becomes an
    // empty block statement.
    if (e.getSymbolKind() != 62)
      e = createWrapperExpression(e);

    kid1 = (Sym) createClause(block);
    sym.treeChildren = new Sym[]{(Sym)e, kid1};

    finishSym(sym);
    return sym;
  }


  public SourceThrowStatement createThrowStatement(SourceExpression e)
  { ThrowStmt sym;

    // The thrown expression is the single child, used as given.
    sym = (ThrowStmt)createNode(symFile, 44);
    sym.stmtToken = 137;
    sym.treeChildren = new Sym[]{(Sym)e};

    finishSym(sym);
    return sym;
  }


  public 
  SourceTryStatement
  createTryStatement(
    SourceBlockStatement tryClause, 
    SourceCatchClause[] catchClauses, 
    SourceFinallyClause finallyClause)
  { TryStmt sym;
    SyntaxData syrd;
    int count;

    sym = (TryStmt)createNode(symFile, 45);
    sym.stmtToken = 140;


    syrd = new SyntaxData();
    // A null try body becomes an empty block statement; catch and finally clauses follow in the
    // order given.
    syrd.addKid((Sym) createClause(tryClause));

    // A null catch array throws NullPointerException; an empty one gives a try with only its body
    // and optional finally.
    count = catchClauses.length;
    for (int x = 0; x < count; x++)
      syrd.addKid((Sym)catchClauses[x]);

    if (finallyClause != null)
      syrd.addKid((Sym)finallyClause);

    sym.symData = syrd;
    sym.buildSelf();
    finishSym(sym);
    return sym;
  }


  /**
   * Builds the catch clause itself through createCatchClause, so the children are the try body and
   * one catch clause.
   */
  public 
  SourceTryStatement
  createTryCatchStatement(
    SourceBlockStatement tryClause,
    SourceFormalParameterList parameters,
    SourceBlockStatement catchClause)
  { TryStmt sym;
    Sym kid1;
    Sym kid2;

    sym = (TryStmt)createNode(symFile, 45);
    sym.stmtToken = 140;
    kid1 = (Sym) createClause(tryClause);
    kid2 = (Sym)createCatchClause(parameters, catchClause);
    sym.treeChildren = new Sym[]{kid1, kid2};

    finishSym(sym);
    return sym;
  }


  public
  SourceTryStatement
  createTryCatchFinallyStatement(
    SourceBlockStatement tryClause,
    SourceFormalParameterList parameters,
    SourceBlockStatement catchClause,
    SourceBlockStatement finallyClause)
  { TryStmt sym;
    Sym kid1;
    Sym kid2;
    Sym kid3;

    sym = (TryStmt)createNode(symFile, 45);
    sym.stmtToken = 140;
    kid1 = (Sym) createClause(tryClause);
    kid2 = (Sym) createCatchClause(parameters, catchClause);
    // A null finally body still yields a finally clause, holding an empty block, because
    // createFinallyClause defaults it.
    kid3 = (Sym) createFinallyClause(finallyClause);
    sym.treeChildren = new Sym[]{kid1, kid2, kid3};

    finishSym(sym);
    return sym;
  }


  public 
  SourceTryStatement
  createTryFinallyStatement(
    SourceBlockStatement tryClause,
    SourceBlockStatement finallyClause)
  { TryStmt sym;
    Sym kid1;
    Sym kid2;

    // Two children, try body then finally clause, each defaulted to an empty block when null.
    sym = (TryStmt)createNode(symFile, 45);
    sym.stmtToken = 140;
    kid1 = (Sym) createClause(tryClause);
    kid2 = (Sym) createFinallyClause(finallyClause);
    sym.treeChildren = new Sym[]{kid1, kid2};

    finishSym(sym);
    return sym;
  }


  public 
  SourceWhileStatement
  createWhileStatement(SourceExpression condition, SourceStatement child)
  { WhileStmt sym;
    Sym kid2;

    sym = (WhileStmt)createNode(symFile, 46);
    sym.stmtToken = 143;

    // The loop condition is wrapped unless already a WrapperExpr, and a null body becomes an
    // EmptyStmt.
    if (condition.getSymbolKind() != 62)
      condition = createWrapperExpression(condition);

    kid2 = (Sym) createClause(child);
    sym.treeChildren = new Sym[]{(Sym)condition, kid2};

    finishSym(sym);
    return sym;
  }


  public 
  SourceStatementLabel
  createStatementLabel(String name)
  { LabelSym sym;
    NameSym labelName;

    // The label's only child is a name leaf; the labeled statement is not attached here.
    sym = (LabelSym)createNode(symFile, 16);
    labelName = createNameSym(name);
    sym.treeChildren = new Sym[]{labelName};

    finishSym(sym);
    return sym;
  }


  public SourceSwitchLabel createSwitchCaseLabel(SourceExpression e)
  { SwitchLabelSym sym;
    // Case and default labels share kind 24; a case label has its expression as the only child,
    // and with null it has none, which is the same shape as createSwitchDefaultLabel.
    sym = (SwitchLabelSym)createNode(symFile, 24);
    if (e != null)
      sym.treeChildren = new Sym[]{(Sym)e};
    finishSym(sym);
    return sym;
  }


  public SourceSwitchLabel createSwitchDefaultLabel()
  { SwitchLabelSym sym;
    // A default label is a SwitchLabelSym with no children.
    sym = (SwitchLabelSym)createNode(symFile, 24);
    finishSym(sym);
    return sym;
  }


  /**
   * Turns a missing statement body into an EmptyStmt; Java picks this overload or the block one
   * below by the argument's compile-time type.
   */
  private 
  SourceStatement
  createClause(SourceStatement clause)
  { if (clause != null) return clause;
    else return createEmptyStatement();
  }


  /**
   * Turns a missing block body into a block statement around an empty block, through
   * createBlockStatement's own null handling.
   */
  private 
  SourceBlockStatement
  createClause(SourceBlockStatement clause)
  { if (clause != null) return clause;
    else return createBlockStatement(null);
  }


  public
  SourceAnnotationExpression
  createAnnotationExpression(SourceAnnotation annotation)
  { AnnotateExpr sym;

    // Operator 4 must map in opt2srcTable to the AnnotateExpr kind, or the cast fails; the
    // annotation node becomes the only child.
    sym = (AnnotateExpr)createExpr(symFile, (byte)4);
    sym.treeChildren = new Sym[]{ (Sym)annotation };
    finishSym(sym);
    return sym;
  }


  public 
  SourceArrayAccessExpression
  createArrayAccess(
    SourceExpression obj, 
    SourceListExpression dereferences)
  { ArrayAccessExpr sym;

    sym = (ArrayAccessExpr)createExpr(symFile, (byte)16);

    // Children are the array expression and the list of index expressions, used as given.
    sym.treeChildren = new Sym[]{ (Sym)obj, (Sym)dereferences };

    finishSym(sym);
    return sym;
  }


  public SourceListExpression createArrayConstant(SourceExpression[] operands)
  { ListExpr sym;
    int count;

    // Operator 5 gives a ListExpr for an array initializer, a different operator from the 26 used
    // by createExpressionList; a null array throws and an empty one leaves no children set.
    sym = (ListExpr)createExpr(symFile, (byte)5);
    count = operands.length;
    if (count > 0)
    { sym.treeChildren = new Sym[count];
      for (int x = 0; x < count; x++)
        sym.treeChildren[x] = (Sym)operands[x];
    }

    finishSym(sym);
    return sym;
  }


  public 
  SourceAssignmentExpression
  createAssignment(int opt, SourceExpression lhs, SourceExpression rhs)
  { AssignExpr sym;

    // The assignment operator code picks the node class through createExpr, so a code that
    // opt2srcTable does not map to the AssignExpr kind fails the cast here.
    sym = (AssignExpr)createExpr(symFile, (byte)opt);
    sym.treeChildren = new Sym[]{ (Sym)lhs, (Sym)rhs};

    finishSym(sym);
    return sym;
  }


  public 
  SourceNewClassExpression
  createNewClassExpression(
    SourceExpression enclosingObject, 
    SourceTypeReference type, 
    SourceListExpression arguments, 
    SourceClassBody classBody)
  { ClassCreatorExpr sym;
    SyntaxData syrd;


    // Kids are the optional enclosing object, the type, the argument list and the optional
    // anonymous class body, in that order.
    sym = (ClassCreatorExpr)createExpr(symFile, (byte)40);

    syrd = new SyntaxData();

    // Present only for qualified creation such as outer.new Inner(); otherwise the type is the
    // first kid.
    if (enclosingObject != null)
      syrd.addKid((Sym)enclosingObject);

    syrd.addKid((Sym)type);


    // A missing argument list becomes an empty one.
    if (arguments == null)
      arguments = createArgumentList(SourceExpression.EMPTY_ARRAY);
    syrd.addKid((Sym)arguments);

    // A class body is added only for an anonymous class; null leaves it out.
    if (classBody != null)
      syrd.addKid((Sym)classBody);

    sym.symData = syrd;
    sym.buildSelf();
    finishSym(sym);
    return sym;
  }


  public 
  SourceDotExpression
  createDotReference(SourceExpression lhs, String name)
  { DotExpr sym;
    Sym kid1;

    // Children are the left-hand expression and a name leaf for the member name.
    sym = (DotExpr)createExpr(symFile, (byte)19);
    kid1 = (Sym) lhs;
    sym.treeChildren = new Sym[]{ kid1, createNameSym(name)};

    finishSym(sym);
    return sym;
  }


  public SourceListExpression createExpressionList(SourceExpression[] arguments)
  { ListExpr sym;
    int count;

    sym = (ListExpr)createExpr(symFile, (byte)26);
    // Unlike the other list builders, null is accepted here and treated like an empty array,
    // leaving the list with no children.
    if (arguments != null)
    { count = arguments.length;
      if (count > 0)
      { sym.treeChildren = new Sym[count];
        for (int x = 0; x < count; x++)
          sym.treeChildren[x] = (Sym)arguments[x];
      }
    }

    finishSym(sym);
    return sym;
  }


  public 
  SourceInfixExpression createInfixExpression(
      int opt,
      SourceExpression lhs,
      SourceExpression rhs)
  { InfixExpr sym;

    // Binary form: exactly two operands, with the operator code choosing the node through
    // createExpr.
    sym = (InfixExpr)createExpr(symFile, (byte)opt);
    sym.treeChildren = new Sym[]{ (Sym)lhs, (Sym)rhs};

    finishSym(sym);
    return sym;
  }


  /**
   * N-ary form: an empty operands array leaves the node without children set, and null throws
   * NullPointerException.
   */
  public 
  SourceInfixExpression
  createInfixExpression(
    int opt, 
    SourceExpression[] operands)
  { InfixExpr sym;
    int count;

    sym = (InfixExpr)createExpr(symFile, (byte)opt);

    count = operands.length;
    if (count > 0)
    { sym.treeChildren = new Sym[count];
      for (int x = 0;x<count;x++)
        sym.treeChildren[x] = (Sym)operands[x];
    }

    finishSym(sym);
    return sym;
  }


  /**
   * typeArguments is not added to the node; children are the optional prefix, a name leaf and the
   * argument list.
   */
  public 
  SourceMethodCallExpression
  createMethodCall(
      SourceExpression methodNamePrefix, 
      SourceTypeArgument[] typeArguments, 
      String methodName, 
      SourceListExpression arguments)
  { MethodCallExpr  sym;


    sym = (MethodCallExpr)createExpr(symFile, (byte)24);

    // A missing argument list becomes an empty one.
    if (arguments == null)
      arguments = createArgumentList(SourceExpression.EMPTY_ARRAY);

    // With a prefix there are three children, the prefix first; without one there are two, so the
    // name's position depends on whether a prefix was given.
    if (methodNamePrefix != null)
      sym.treeChildren = new Sym[]{ (Sym)methodNamePrefix, createNameSym(methodName), (Sym)arguments };
    else
      sym.treeChildren = new Sym[]{ createNameSym(methodName), (Sym)arguments };

    finishSym(sym);
    return sym;
  }


  public 
  SourceQuestionExpression
  createQuestionExpression(
    SourceExpression obj, 
    SourceExpression yes, 
    SourceExpression no)
  { QuestionExpr sym;
    Sym kid1;
    Sym kid2;
    Sym kid3;

    // Children are condition, true branch and false branch, in that order, none wrapped or
    // defaulted.
    sym = (QuestionExpr)createExpr(symFile, (byte)15);
    kid1 = (Sym) obj;
    kid2 = (Sym) yes;
    kid3 = (Sym) no;
    sym.treeChildren = new Sym[]{kid1, kid2, kid3};

    finishSym(sym);
    return sym;
  }


  public 
  SourceSimpleNameExpression
  createSimpleNameExpression(String name)
  { SimpleNameExpr sym;

    // The cast succeeds only if opt2srcTable maps operator 53 to the SimpleNameExpr kind; the name
    // becomes one name leaf.
    sym = (SimpleNameExpr)createExpr(symFile, (byte)53);
    sym.treeChildren = new Sym[]{ createNameSym(name) };
    finishSym(sym);
    return sym;
  }


  public 
  SourceTypeExpression
  createTypeExpression(SourceTypeReference type)
  { TypeExpr sym;

    // Wraps a type reference so it can stand where an expression is expected.
    sym = (TypeExpr)createExpr(symFile, (byte)54);
    sym.treeChildren = new Sym[]{ (Sym)type };
    finishSym(sym);
    return sym;
  }


  public 
  SourceTypecastExpression
  createTypecast(SourceTypeReference type, SourceExpression cast)
  { TypecastExpr sym;

    sym = (TypecastExpr)createExpr(symFile, (byte)55);
    // The target type is first wrapped in a TypeExpr through createTypeExpression, so the children
    // are that TypeExpr and then the operand being cast.
    sym.treeChildren = new Sym[]{
        (TypeExpr) createTypeExpression(type),
        (Sym) cast};
    finishSym(sym);
    return sym;
  }


  public 
  SourceUnaryExpression
  createUnaryExpression(int opt, SourceExpression lhs)
  { UnaryExpr sym;

    // The operator code picks both the node class and its optcode; the single operand is used as
    // given.
    sym = (UnaryExpr)createExpr(symFile, (byte)opt);
    sym.treeChildren = new Sym[]{ (Sym)lhs};

    finishSym(sym);
    return sym;
  }

  public 
  SourceWrapperExpression
  createWrapperExpression(SourceExpression lhs)
  { WrapperExpr sym;

    // Operator 38 gives the WrapperExpr the statement builders check for by kind 62, putting one
    // expression in its own wrapper node.
    sym = (WrapperExpr)createExpr(symFile, (byte)38);
    sym.treeChildren = new Sym[]{ (Sym)lhs};

    finishSym(sym);
    return sym;
  }


  public 
  SourceDocComment
  createDocComment(
    SourceDocDescription description,
    SourceDocBlockTag[] tags)
  { DocCommentSym sym;
    SyntaxData syrd;

    // The description comes first if given, then each block tag in array order; null or empty tags
    // are both treated as none.
    sym = (DocCommentSym)createNode(symFile, 64);
    syrd = new SyntaxData();
    if (description != null)
      syrd.addKid((Sym)description);
    if (tags != null && tags.length > 0)
    { int count = tags.length;
      for (int x = 0; x < count; x++)
        syrd.addKid((Sym)tags[x]);
    }

    sym.symData = syrd;
    sym.buildSelf();
    finishSym(sym);
    return sym;
  }


  public SourceDocTextFragment createDocTextFragment(String text)
  { DocTextFragmentSym sym;
    // Doc elements are made with no owning comment, so createDocElement does not set the file; it
    // is set by hand right after.
    sym = (DocTextFragmentSym)createDocElement(null, 69);
    // Every doc factory method here repeats this assignment, since createDocElement copies the
    // file only from a non-null owner.
    sym.symFile = symFile;
    sym.textString = text;
    finishSym(sym);
    return sym;
  }


  public SourceDocDescription createDocDescription(SourceDocTextFragment[] lines)
  { DocDescriptionSym sym;
    sym = (DocDescriptionSym)createDocElement(null, 65);
    sym.symFile = symFile;

    // Null or empty lines leave a description with no symData and without calling buildSelf.
    if (lines != null && lines.length > 0)
    { int count;
      SyntaxData syrd;
      DocTextFragmentSym textSym;

      syrd = new SyntaxData();
      count = lines.length;
      for (int x = 0; x < count; x++)
      { textSym = (DocTextFragmentSym)lines[x];

        // All lines must end with a new line,
        // except possibly the last one.
        if (x == count-1) { }
        else
        { String text = textSym.textString;
          // For example ["a\n", "b"] is accepted, while ["a", "b"] throws IllegalArgumentException
          // at the first line, before any later line is checked or added.
          if (text.endsWith("\n") || text.endsWith("\r")) { }
          else
            throw new IllegalArgumentException();
        }

        syrd.addKid((Sym)lines[x]);
      }
      sym.symData = syrd;
      sym.buildSelf();
    }

    finishSym(sym);
    return sym;
  }


  public SourceDocTagName createDocTagName(String name)
  { DocTagNameSym sym;

    // A missing leading @ is reported with a warning and then added.
    if (!name.startsWith("@"))
    { RuntimeException temp = new RuntimeException(
        "Warning: Found " + name +
        ". You probably meant @" + name + ".");
      // The exception is only printed, never thrown, so building goes on; for example "param"
      // becomes "@param".
      temp.printStackTrace();
      name = '@' + name;
    }

    // Construct the node
    sym = (DocTagNameSym)createDocElement(null, 68);
    sym.symFile = symFile;
    // The tag code is looked up from the name with the @ included, and both are stored on the
    // node.
    sym.tagCode = DocTagNameSym.lookupTag(name);
    sym.tagName = name;
    finishSym(sym);
    return sym;
  }


  public SourceDocReference createDocParameterReference(String parameterName)
  { DocReferenceSym sym;
    // A parameter reference holds only the parameter name; class and member stay unset.
    sym = (DocReferenceSym)createDocElement(null, 67);
    sym.symFile = symFile;
    sym.refParameterName = parameterName;
    finishSym(sym);
    return sym;
  }


  public 
  SourceDocReference
  createDocReference(
    String classString, 
    String memberName, 
    String[] parameterTypes)
  { DocReferenceSym sym;
    sym = (DocReferenceSym)createDocElement(null, 67);
    sym.symFile = symFile;
    sym.refClassName = classString;
    sym.refMemberName = memberName;
    // Arrays.asList gives a fixed-size list backed by the caller's array, so later writes to that
    // array show through; null leaves the parameter list unset.
    if (parameterTypes != null)
      sym.refMethodParameters = Arrays.asList(parameterTypes);
    finishSym(sym);
    return sym;
  }


  public
  SourceDocBlockTag
  createDocBlockTag(
    SourceDocTagName name, 
    SourceDocReference[] references, 
    SourceDocDescription description)
  { DocBlockTagSym sym;
    SyntaxData syrd;

    sym = (DocBlockTagSym)createDocElement(null, 63);
    sym.symFile = symFile;

    // The name must be a DocTagNameSym, since its tag code is read below; the cast throws
    // otherwise.
    DocTagNameSym docTagNameSym = (DocTagNameSym)name;
    
    syrd = new SyntaxData();
    syrd.addKid(docTagNameSym);
    {
      // A null references array throws NullPointerException; pass an empty array for a tag with no
      // references.
      int referencesCount = references.length;
      for (int x = 0; x < referencesCount; x++) {
        syrd.addKid((Sym)references[x]);
      }
    }
    if (description != null) syrd.addKid((Sym)description);
    sym.symData = syrd;
    sym.buildSelf();
    // The tag code is copied from the name after buildSelf, so the block tag and its name report
    // the same tag.
    sym.tagCode = docTagNameSym.tagCode;

    finishSym(sym);
    return sym;
  }


  public 
  SourceDocInlineTag
  createDocInlineTag(
    SourceDocTagName name, 
    SourceDocReference[] references, 
    SourceDocDescription description)
  { DocInlineTagSym sym;
    SyntaxData syrd;

    // Same layout and rules as createDocBlockTag, under the inline-tag kind: name, references,
    // then optional description, with the tag code copied from the name.
    sym = (DocInlineTagSym)createDocElement(null, 66);
    sym.symFile = symFile;

    DocTagNameSym docTagNameSym = (DocTagNameSym)name;
    
    syrd = new SyntaxData();
    syrd.addKid(docTagNameSym);
    {
      int referencesCount = references.length;
      for (int x = 0; x < referencesCount; x++) {
        syrd.addKid((Sym)references[x]);
      }
    }
    if (description != null) syrd.addKid((Sym)description);
    sym.symData = syrd;
    sym.buildSelf();
    sym.tagCode = docTagNameSym.tagCode;

    finishSym(sym);
    return sym;
  }


  /**
   * Nodes of non-tree classes only get format bit 2; Java picks this overload or the TreeSym one
   * by the argument's compile-time type, not its runtime class.
   */
  private static void finishSym(Sym sym)
  { sym.symFormat |= 2; }


  /**
   * After marking, the children are hooked up before the skeleton is set up, so children must be
   * set first through treeChildren or buildSelf.
   */
  private static void finishSym(TreeSym sym)
  { sym.symFormat |= 2;
    sym.hookupChildren();
    sym.setupSkeleton();
  }


  /**
   * The given file must be a FileSym, or the cast throws ClassCastException.
   */
  public SymFactory(SourceFile file) {
    this((FileSym)file);    
  }

  /**
   * Every node this factory creates is tied to this file.
   */
  public SymFactory(FileSym f)
  { symFile = f; }


  public static Sym createNode(FileSym symFile, int kind)
  { Sym sym;
    // Unlisted kinds, including 11, become a PlaceholderSym instead of failing; kinds 6 and 19
    // share MethodSym, so symKind is what tells them apart.
    switch (kind)
    { case 1:                   sym = new AnnotateSym();       break;
      case 2:                   sym = new BlockSym();          break;
      case 3:                   sym = new ClassSym();          break;
      case 4:                   sym = new ClassBodySym();      break;
      case 5:                   sym = new InitializerSym();    break;
      case 6:
      case 19:                  sym = new MethodSym();         break;
      case 7:                   sym = new EnumConstantSym();   break;
      case 8:                   sym = new ErrorSym();          break;
      case 9:                   sym = new FieldDeclSym();      break;
      case 10:                  sym = new FieldSym();          break;
      case 12:                  sym = new FormalsSym();        break;
      case 13:                  sym = new FormalParameterSym(); break;
      case 17:                  sym = new LocalVariableSym();  break;
      case 14:                  sym = new ImportSym();         break;
      case 15:                  sym = new InterfacesSym();     break;
      case 16:                  sym = new LabelSym();          break;
      case 18:                  sym = new LocalVardeclSym();   break;
      case 20:                  sym = new ModifiersSym();      break;
      case 21:                  sym = new NameSym();           break;
      case 22:                  sym = new PackageSym();        break;
      case 23:                  sym = new SuperclassSym();     break;
      case 24:                  sym = new SwitchLabelSym();    break;
      case 25:                  sym = new ThrowsClauseSym();   break;
      case 26:                  sym = new TypeArgumentSym();   break;
      case 27:                  sym = new TypeParameterSym();  break;
      case 28:                  sym = new TypeSym();           break;
      case 29:                  sym = new AssertStmt();        break;
      case 30:                  sym = new BlockStmt();         break;
      case 31:                  sym = new BreakStmt();         break;
      case 32:                  sym = new CatchStmt();         break;
      case 33:                  sym = new ContinueStmt();      break;
      case 34:                  sym = new DoStmt();            break;
      case 35:                  sym = new ElseStmt();          break;
      case 36:                  sym = new EmptyStmt();         break;
      case 37:                  sym = new ExpressionStmt();    break;
      case 38:                  sym = new FinallyStmt();       break;
      case 39:                  sym = new ForStmt();           break;
      case 40:                  sym = new IfStmt();            break;
      case 41:                  sym = new ReturnStmt();        break;
      case 42:                  sym = new SwitchStmt();        break;
      case 43:                  sym = new SynchStmt();         break;
      case 44:                  sym = new ThrowStmt();         break;
      case 45:                  sym = new TryStmt();           break;
      case 46:                  sym = new WhileStmt();         break;
      case 64:                  sym = new DocCommentSym();     break;
      case 70:                  sym = new CommentSym();        break;
      case 71:                  sym = new BlanklineSym();      break;
      case 73:                  sym = new RootSym();           break;
      case 74:                  sym = new TreeSym();           break;
      default:
        sym = new PlaceholderSym();
        break;
    }

    // Every node gets its kind and file here, so callers only fill in children and kind-specific
    // fields.
    sym.symKind = (byte)kind;
    sym.symFile = symFile;
    return sym;
  }


  public static Expr createExpr(FileSym symFile, byte opt)
  { // Only operator codes covered by opt2srcTable are accepted.
    if (1 <= opt && opt < 58)
    { byte type = JavaConstants.opt2srcTable[opt - 1];
      Expr expr;

      switch (type)
      { case 47:     expr = new AnnotateExpr();     break;
        case 48:     expr = new ArrayAccessExpr();  break;
        case 49:     expr = new AssignExpr();       break;
        case 50:     expr = new DotExpr();          break;
        case 51:     expr = new InfixExpr();        break;
        case 52:     expr = new ListExpr();         break;
        case 53:     expr = new LiteralExpr();      break;
        case 54:     expr = new MethodCallExpr();   break;
        case 55:     expr = new ArrayCreatorExpr(); break;
        case 56:     expr = new ClassCreatorExpr(); break;
        case 57:     expr = new QuestionExpr();     break;
        case 58:     expr = new SimpleNameExpr();   break;
        case 59:     expr = new TypeExpr();         break;
        case 60:     expr = new TypecastExpr();     break;
        case 61:     expr = new UnaryExpr();        break;
        case 62:     expr = new WrapperExpr();      break;
        default:     expr = null;
      }

      // A table entry outside 47..62 leaves expr null and falls through to the same exception as
      // an out-of-range operator.
      if (expr != null)
      { expr.symKind = type;
        expr.symFile = symFile;
        expr.exprOptcode = opt;
        return expr;
      }
    }

    throw new RuntimeException("Unknown operator: " + opt);
  }


  static
  public LexicalSym
  createLexical(FileSym file, short kind)
  { throw new UnsupportedOperationException();
  }


  public static DocSym createDocElement(DocCommentSym owner, int kind)
  { DocSym sym;
    switch (kind)
    { case 63:     sym = new DocBlockTagSym();     break;
      case 65:     sym = new DocDescriptionSym();  break;
      case 66:     sym = new DocInlineTagSym();    break;
      case 67:     sym = new DocReferenceSym();    break;
      case 68:     sym = new DocTagNameSym();      break;
      case 69:     sym = new DocTextFragmentSym(); break;
      // Only the six doc kinds 63 and 65 to 69 are accepted here; the doc-comment node itself,
      // kind 64, comes from createNode instead.
      default:
        CommonUtilities.panic("" + kind);
        return null;
    }

    sym.symKind = (byte)kind;
    sym.docOwning = owner;

    // With a null owner, as every caller in this class passes, symFile stays unset and the caller
    // must assign it.
    if (owner != null)
      sym.symFile = owner.symFile;

    return sym;
  }


  //
  // Marks a synthesized node placed at the given index under its parent.
  //
  protected static void setupSynthetic(Sym sym, Sym parent, int index)
  { sym.symParent = parent;
    // Only the 0x1000 bit is added; the node's other access bits are kept.
    sym.symAccess |= 0x1000;
    // Start and end both equal the index, so the node spans no text.
    sym.symStart = index;
    sym.symEnd = index;
  }


  /**
   * Kinds 1..71 map to SRC_words[kind-1] and 72..78 to SRCX_words[kind-72]; for example 1 gives
   * SRC_words[0], 72 gives SRCX_words[0], and 0 or any negative byte gives "SRC_invalid".
   */
  public static String describe(byte kind)
  { if (0 < kind && kind < 72)
      return JavaConstants.SRC_words[kind-1];
    else if (72 <= kind && kind < 79)
      return InternalConstants.SRCX_words[kind - 72];

    return "SRC_invalid";
  }

}
