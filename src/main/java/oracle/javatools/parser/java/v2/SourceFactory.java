package oracle.javatools.parser.java.v2;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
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
import oracle.javatools.parser.java.v2.model.SourceModifiers;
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
import oracle.javatools.parser.java.v2.model.expression.SourceNewArrayExpression;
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
 * Factory methods to create all types of source model elements.
 * In general, clients should not be concerned with the implementation 
 * subclasses of the model elements, but only with the interfaces of 
 * those classes.  These factory methods will create instances of 
 * implementation classes.
 *
 */
public abstract class SourceFactory 
  implements JavadocTokens, JavaConstants
{
  /**
   * Creates a source file.
   * 
   * @return new source file implementation object 
   */
  public static SourceFile createFile(int j2se)
  {
    FileSym symFile = SymFactory.createFile();
    // The release level is narrowed to a byte, so only values that fit in a byte survive
    // unchanged; larger values wrap.
    symFile.j2se = (byte)j2se;
    
    TextBuffer buffer = TextBufferFactory.createTextBuffer();      

    // Pin a fresh text buffer and create the empty root compilation unit.
    symFile.pinTextBuffer(buffer);
    // The root node is the file's only child and starts with zero length, so a new file holds no
    // text.
    Sym symRoot = SymFactory.createNode(symFile, 73);
    // Bit 2 is set on the root before building and cleared again once hookup is done, so it stays
    // set only while the tree is wired together.
    symRoot.symFormat|=2;
    
    // Both the file and its root span the empty range 0 to 0, which matches the empty buffer
    // pinned above.
    symFile.symStart=0;
    symFile.symEnd=0;
    symRoot.symStart=0;
    symRoot.symEnd=0;
    symFile.treeChildren= new Sym[] {symRoot};
    // A change id of -1 is set before the first build and differs from any id the buffer hands out
    // later.
    symFile.bufferChangeId=-1;

    // Build all symbols, then hook up the children with the format flag set.
    symFile.buildSelf();
    // Bit 2 on the file is set only around hookupChildren and reset afterwards; moving the reset
    // ahead of hookup would run hookup without the flag.
    symFile.symFormat|=2;
    symFile.hookupChildren();
    // Both flags are cleared outright, not just bit 2, so the returned file and root start with no
    // format bits at all.
    symFile.symFormat=0;
    symRoot.symFormat=0;

    return symFile;
  }

  /**
   * Creates a source element of the specified kind.  Only generic elements may 
   * be created using this method.
   *
   * @param kind the expression kind
   * @return new source element implementation object 
   */
  public abstract SourceElement createSourceElement(int kind);

  /**
   * Creates an expression of the specified kind.  Only generic expressions may 
   * be created using this method.
   *
   * @param kind the expression kind
   * @return new source expression implementation object 
   */
  public abstract SourceExpression createExpression(int kind);

  /**
   * Creates a name for the specified name. Names that are not
   * valid qualified names will throw runtime exceptions.
   * 
   * @param qualifiedName the qualified name
   * @return new source name object 
   */
  public abstract SourceName createName(String qualifiedName);

  /**
   * Creates a type for the primitive type.
   * @param typecodeShort index of the {@link PrimitiveType} to use
   * @return the new type, corresponding to the primitive type
   */
  public final SourceTypeReference createType(byte typecodeShort)
  {
    // The byte indexes PRIMITIVE_objects directly; a code outside the table throws
    // ArrayIndexOutOfBoundsException.
    PrimitiveType ty = PrimitiveType.PRIMITIVE_objects[typecodeShort];
    String name = ty.getName();
    // The primitive is built by name with zero dimensions, so it goes through the same path as a
    // named type.
    return createType(name, 0);
  }
 
  /**
   * Creates a type with no dimensions and corresponding to the input string.  
   * If the string is a valid qualified name then a named type is returned.
   * Otherwise, the string is parsed and the result is used as the type.
   * 
   * @param qualifiedName the qualified name of the type
   * 
   * @return new type implementation object
   */
  public final SourceTypeReference createType(String qualifiedName)
  {
    // Only text that is not a valid qualified name is parsed, so something like an array or
    // generic type goes to createTypeFromText while a plain dotted name does not.
    if (CommonUtilities.isValidQualifiedName(qualifiedName))
      return createType(qualifiedName,0);
    else
      return createTypeFromText(qualifiedName);
  }
    
  /**
   * Creates a type with the given qualified name and dimensions.
   * 
   * @param qualifiedName the qualified name of the type
   * @param dimensions number of dimensions of the type
   * 
   * @return new type implementation object
   */
  public abstract SourceTypeReference createType(String qualifiedName, int dimensions);

  /**
   * Creates a type argument.
   * 
   * @param kind a constant 
   * indicating whether this type argument is a super bound, extends bound, or
   * named type.
   * @param type the type to associate with this type argument
   *  
   * @return new source type argument object 
   */
  public abstract SourceTypeArgument createTypeArgument(int kind, SourceTypeReference type);

  /**
   * Creates a comment.
   * 
   * @param text the text of this comment
   * 
   * @return new source comment implementation object 
   */
  public abstract SourceLexicalComment createComment(String text);

  /**
   * Creates a blankline.
   * 
   * @return new source blankline implementation object 
   */
  public abstract SourceLexicalBlankline createBlankline();
  
  /**
   * Creates modifiers.
   * 
   * @param flags the modifier flags
   * @param annotations the annotations
   *  
   * @return new source modifiers object 
   */
  public SourceModifiers createModifiers(int flags, SourceAnnotation[] annotations)
  {
    // No modifiers object is built here; callers always get null back.
    CommonUtilities.notImplementedYet();
    return null;
  }
  
  
  /**
   * Creates a block from the given text.
   *
   * @param text
   * @return new source block object
   */
  public final SourceBlock createBlock(String text)
  {
    return createBlockFromText(text);
  }

  /**
   * Creates a class from the given text.
   *
   * @param text
   * @return new source class object
   */
  public final SourceClass createClass(String text)
  {
    return createClassFromText(text);
  }

  /**
   * Creates a doc comment from the given text.
   *
   * @param text
   * @return new source doc comment object
   */
  public final SourceDocComment createDocComment(String text)
  {
    return createDocCommentFromText(text);
  }

  /**
   * Creates an expression from the given text.
   *
   * @param text
   * @return new expression object
   */
  public final SourceExpression createExpression(String text)
  {
    return createExpressionFromText(text);
  }

  /**
   * Creates a member from the given text.
   *
   * @param text
   * @return new member object
   */
  public final SourceMember createMember(String text)
  {
    return createMemberFromText(text);
  }

  /**
   * Creates a statement from the given text.
   *
   * @param text
   * @return new statement object
   */
  public final SourceStatement createStatement(String text)
  {
    return createStatementFromText(text);
  }

  /**
   * Creates an annotation from the text.
   *
   * @param text
   * @return new source text object
   */
  public abstract SourceAnnotation createAnnotationFromText(String text);
  
  /**
   * Creates a block from the text.
   *
   * @param text
   * @return new source text object
   */
  public abstract SourceBlock createBlockFromText(String text);
  
  /**
   * Creates a block element from the text.
   *
   * @param text
   * @return new source text object
   */
  public abstract SourceBlockElement createBlockElementFromText(String text);

  /**
   * Creates a class from the text.
   *
   * @param text
   * @return new source text object
   */
  public abstract SourceClass createClassFromText(String text);

  /**
   * Creates a doc comment from the text.
   *
   * @param text
   * @return new source text object
   */
  public abstract SourceDocComment createDocCommentFromText(String text);

  /**
   * Creates an expression from the text.
   *
   * @param text
   * @return new source text object
   */
  public abstract SourceExpression createExpressionFromText(String text);

  /**
   * Creates a member from the text.
   *
   * @param text
   * @return new member object
   */
  public abstract SourceMember createMemberFromText(String text);

  /**
   * Creates a statement from the text.
   *
   * @param text
   * @return new source text object
   */
  public abstract SourceStatement createStatementFromText(String text);
  
  /**
   * Creates a type from the text.
   *
   * @param text
   * @return new source text object
   */
  public abstract SourceTypeReference createTypeFromText(String text);

  /**
   * Creates a javadoc doc member reference from the text.
   *
   * @param text
   * @return new source doc reference object
   */
  public abstract SourceDocReference createDocMemberReferenceFromText(String text);

  /**
   * Creates an annotation with no arguments.
   * 
   * @param name the annotation name
   * @return new source annotation implementation object 
   */
  public final SourceAnnotation createAnnotation(String name)
  {
    // A null argument list is passed on, so the annotation is built with no arguments.
    return createAnnotation(name, null);
  }
  
  /**
   * Creates an annotation.
   * 
   * @param name the annotation name
   * @param args the annotation arguments
   * @return new source annotation implementation object 
   */
  public abstract SourceAnnotation createAnnotation(String name,
                                                    SourceListExpression args);

  /**
   * Creates a type parameter with the given name and no explicit bounds.
   * 
   * @param name the type parameter name
   * @return new type parameter object 
   */
  public final SourceTypeParameter createTypeParameter(String name)
  {
    // The cast picks the array overload; a bare null would be ambiguous against the
    // single-reference overload.
    return createTypeParameter(name, (SourceTypeReference[])null);
  }

  /**
   * Creates a type parameter with the given name and the given type
   * as the only item in its extends bound.
   * 
   * @param name the type parameter name
   * @param extend the base type of the type parameter
   * 
   * @return new type parameter object 
   */
  public final SourceTypeParameter createTypeParameter(String name,
                                                       SourceTypeReference extend)
  {
    // A null bound still becomes a one-element array holding null, not an empty array.
    SourceTypeReference[] bounds= {extend};
    return createTypeParameter(name, bounds);
  }

  /**
   * Creates a type parameter with the given name and extends bound as the list
   * of given types.
   * 
   * @param name the type parameter name
   * @param extend the base types of the type parameter
   * 
   * @return new type parameter object 
   */
  public abstract SourceTypeParameter createTypeParameter(String name,
                                                          SourceTypeReference[] extend);

  /**
   * Creates a package declaration.
   * 
   * @param qualifiedName the qualified package name
   * 
   * @return new source package object 
   */
  public abstract SourcePackage createPackageDeclaration(String qualifiedName);
  
  /**
   * Creates an import declaration for the specified fully qualified name.
   * 
   * @param fullyQualifiedName the fully qualified name
   *
   * @return new source import implementation object 
   */
  public final SourceImport createImportDeclaration(String fullyQualifiedName)
  {
    // Zero modifiers means a plain, non-static import.
    int modifiers=0;
    return createImportDeclaration(modifiers, fullyQualifiedName);
  }
  
  /**
   * Creates an import declaration for the specified fully
   * qualified name with the given modifiers.
   * 
   * @param modifiers a set of modifiers for the import
   * @param fullyQualifiedName the fully qualified name
   *
   * @return new source import implementation object 
   */
  public abstract SourceImport createImportDeclaration(int modifiers,
                                                       String fullyQualifiedName);

  /**
   * Creates a non-generic class with no type parameters, superclass clause,
   * interfaces clause or class body.
   * 
   * @param kind the class kind
   * @param name the name of the class
   * 
   * @return new class implementation object 
   */
  public final SourceClass createClass(int kind, String name)
  {
    // Null is passed for type parameters, superclass, interfaces and body alike.
    return createClass(kind, name, null, null, null, null);
  }

  /**
   * Creates a non-generic class with superclass clause, interfaces clause
   * and class body.
   * 
   * @param kind the class kind
   * @param name the name of the class
   * @param superclass superclass
   * @param interfc interfaces
   * @param body the class body
   * 
   * @return new class implementation object 
   */
  public final SourceClass createClass(int kind, 
                                       String name,
                                       SourceSuperclassClause superclass,
                                       SourceInterfacesClause interfc,
                                       SourceClassBody body)
  {
    // Null type parameters mark the class as non-generic.
    return createClass(kind, name, null, superclass, interfc, body);
  }

  /**
   * Creates a class of the given kind.
   * 
   * @param kind the class kind
   * @param name the name of the class
   * @param typeParameters the type parameters of this class
   * @param superclass superclass
   * @param interfc interfaces
   * @param body the class body
   * 
   * @return new class implementation object 
   */
  public abstract SourceClass createClass(int kind,
                                          String name, 
                                          SourceTypeParameter[] typeParameters,
                                          SourceSuperclassClause superclass,
                                          SourceInterfacesClause interfc,
                                          SourceClassBody body);


  /**
   * Creates a constructor.  
   * 
   * @param parameters the parameters
   * @param throwsClause the throws clause
   * @param body the body of the constructor 
   * @return new method implementation object 
   */
  public final SourceMethod createConstructor(SourceFormalParameterList parameters,
                                              SourceThrowsClause throwsClause,
                                              SourceBlock body)
  {
    // Null type parameters mark the constructor as non-generic.
    return createConstructor(null, parameters, throwsClause, body);
  }
  
  /**
   * Creates a generic constructor.  
   * 
   * @param typeParameters the type parameters
   * @param parameters the parameters
   * @param throwsClause the throws clause
   * @param body the body of the constructor 
   * @return new method implementation object 
   */
  public abstract SourceMethod createConstructor(SourceTypeParameter[] typeParameters,
                                                 SourceFormalParameterList parameters,
                                                 SourceThrowsClause throwsClause,
                                                 SourceBlock body);


  /**
   * Creates a method.  The method has no type parameters. 
   * 
   * @param returnType the return type
   * @param methodName the name of the method
   * @param parameters the parameters
   * @param throwsClause the throws clause
   * @param body the body of the method or null
   * @return new method implementation object 
   */
  public final SourceMethod createMethod(SourceTypeReference returnType,
                                         String methodName, 
                                         SourceFormalParameterList parameters,
                                         SourceThrowsClause throwsClause,
                                         SourceBlock body)
  {
    // An empty array is passed here rather than null, unlike the class and constructor overloads.
    return createMethod(SourceTypeParameter.EMPTY_ARRAY, 
                        returnType, methodName, parameters, throwsClause, body);
  }
  
  /**
   * Creates a method with the given type parameters and signature.
   * 
   * @param typeParameters the type parameters
   * @param returnType the return type
   * @param methodName the name of the method
   * @param parameters the parameters
   * @param throwsClause the throws clause
   * @param body method body or null
   * @return new method implementation object 
   */
  public abstract SourceMethod createMethod(SourceTypeParameter[] typeParameters,
                                            SourceTypeReference returnType,
                                            String methodName, 
                                            SourceFormalParameterList parameters,
                                            SourceThrowsClause throwsClause,
                                            SourceBlock body);


  /**
   * Creates an enumeration constant.
   * 
   * @param name the enum constant name
   * @param args the constant arguments
   * @param body the enum constant's class body
   * @return new enum constant implementation object 
   */
  public abstract SourceEnumConstant createEnumConstant(String name,
                                                        SourceListExpression args, 
                                                        SourceClassBody body);

  /**
   * Creates an instance initializer.
   * 
   * @param body the initializer body
   * @return new class initializer implementation object 
   */
  public final SourceClassInitializer createInstanceInitializer(SourceBlock body)
  {
    // Zero modifiers marks an instance initializer, as opposed to 8 for a static one.
    return createClassInitializer(0, body);
  }

  /**
   * Creates a static initializer.
   * 
   * @param body the initializer body
   * @return new class initializer implementation object 
   */
  public final SourceClassInitializer createStaticInitializer(SourceBlock body)
  {
    // 8 is the static modifier flag
    return createClassInitializer(8, body);
  }

  /**
   * Creates a class initializer.
   * 
   * @param mods the modifiers specified for the class initializer
   * @param body the initializer body
   * @return new class initializer implementation object 
   */
  public abstract SourceClassInitializer createClassInitializer(int mods,
                                                                SourceBlock body);

  /**
   * Creates a class initializer.  The given modifiers are not used; the
   * initializer is created without modifiers.
   * 
   * @param mods the modifiers specified for the class initializer
   * @param body the initializer body
   * @return new class initializer implementation object 
   */
  public final SourceClassInitializer createClassInitializer(SourceModifiers mods,
                                                             SourceBlock body)
  {
    // The modifiers argument is ignored; the initializer is always created with zero modifiers.
    return createClassInitializer(0, body);
  }

  /**
   * Creates a field variable.
   * 
   * @param field the field
   * @return field implementation object 
   */
  public abstract SourceFieldVariable createFieldVariable(SourceLocalVariable field);


  
  /**
   * Creates a field declaration.
   * 
   * @param field the field
   * @return field declaration implementation object 
   * @see #createFieldVariable(oracle.javatools.parser.java.v2.model.SourceLocalVariable) 
   */
  public final SourceFieldDeclaration createFieldDeclaration(SourceLocalVariable field)
  {
    // The local variable is wrapped as a field variable before becoming a one-variable
    // declaration.
    SourceFieldVariable fldvar = createFieldVariable(field);
    return createFieldDeclaration(fldvar);
  }

    /**
   * Creates a field.
   * 
   * @param field the field
   * @return field implementation object 
   */
  public abstract SourceFieldDeclaration createFieldDeclaration(SourceFieldVariable field);

  /**
   * Creates a multi-variable field declaration.
   * 
   * @param fields the fields
   * @return field implementation object 
   */
  public final SourceFieldDeclaration createFieldDeclaration(SourceFieldVariable[] fields)
  {
    // Multi-variable declarations always throw UnsupportedOperationException.
    throw new UnsupportedOperationException("Not implemented yet");
  }
  
  /**
   * Creates a field declaration from a local variable declaration.
   * The modifiers and type apply to all variables in the declaration.
   * Each variable individually gets the name, variable dimensions and
   * initializer.
   * 
   * @param var the variable declaration
   * @return new field declaration object 
   */
  public abstract SourceFieldDeclaration createFieldDeclaration(SourceLocalVariableDeclaration var);

  /**
   * Creates a superclass clause
   * @param extd super type
   * @return new superclass clause implementation object 
   */
  public abstract SourceSuperclassClause createSuperclassClause(SourceTypeReference extd);


  /**
   * Creates a interfaces clause.
   * @param interfc interface type
   * @return new interfaces clause implementation object 
   */
  public final SourceInterfacesClause createInterfacesClause(SourceTypeReference interfc)
  {
    // A single interface becomes a one-element array; a null argument is kept as a null element.
    SourceTypeReference[] interfaceTypes={interfc};
    return createInterfacesClause(interfaceTypes);
  }

  /**
   * Creates an interfaces clause.
   * @param interfc interface types
   * @return new interfaces clause implementation object 
   */
  public abstract SourceInterfacesClause createInterfacesClause(SourceTypeReference[] interfc); 
  
  /**
   * Creates a class body with no members.
   * 
   * @return new class body implementation object 
   */
  public final SourceClassBody createClassBody()
  {
    // An empty array, not null, gives a body with no members.
    return createClassBody(SourceMember.EMPTY_ARRAY);
  }
  
  /**
   * Creates a class body with a single member.
   * 
   * @param member the single member of the class body
   * @return new class body implementation object 
   */
  public final SourceClassBody createClassBody(SourceMember member)
  {
    // A null member still yields a one-element array holding null.
    SourceMember[] members={member};
    return createClassBody(members);
  }

  /**
   * Creates a class body with multiple members.
   * 
   * @param members the body members
   * @return new class body implementation object 
   */
  public abstract SourceClassBody createClassBody(SourceMember[] members);

  /**
   * Creates a formal parameter for the specified variable.
   * 
   * @param var variable
   * @return new formal parameter object 
   */
  public abstract SourceFormalParameter createFormalParameter(SourceLocalVariable var);
  
  /**
   * Creates an empty formal parameter list.
   * 
   * @return new formal parameter list object 
   */
  public final SourceFormalParameterList createFormalParameterList()
  {
    // An empty array, not null, gives a list with no parameters.
    return createFormalParameterList(SourceLocalVariable.EMPTY_ARRAY);
  }

  /**
   * Creates a parameter list with a single element.
   * 
   * @param parameter the single element parameter
   * @return new formal parameter list object 
   */
  public final SourceFormalParameterList createFormalParameterList(SourceLocalVariable parameter)
  {
    // A null parameter still yields a one-element array holding null.
    SourceLocalVariable[] parameters= {parameter};
    return createFormalParameterList(parameters);
  }
  
  /**
   * Creates a parameter list.
   * 
   * @param parameters formal parameters
   * @return new formal parameter list object 
   */
  public abstract SourceFormalParameterList createFormalParameterList(SourceLocalVariable[] parameters);

  /**
   * Creates a parameter list with a single element.
   * 
   * @param parameter the single element parameter
   * @return new formal parameter list object 
   */
  public final SourceFormalParameterList createFormalParameterList(SourceFormalParameter parameter)
  {
    // This wraps the parameter into an array overload that always returns null, so the result is
    // always null.
    SourceFormalParameter[] parameters= {parameter};
    return createFormalParameterList(parameters);
  }

  /**
   * Creates a parameter list.
   * 
   * @param parameters formal parameters
   * @return new formal parameter list object 
   */
  public final SourceFormalParameterList createFormalParameterList(SourceFormalParameter[] parameters)
  {
    // No list is built from formal parameters; callers always get null back.
    CommonUtilities.notImplementedYet();
    return null;
  }

  /**
   * Creates a throws clause with a single element.
   * 
   * @param et exception type
   * @return new throws clause object 
   */
  public final SourceThrowsClause createThrowsClause(SourceTypeReference et)
  {
    // A null exception type still yields a one-element array holding null.
    SourceTypeReference[] ets= {et};
    return createThrowsClause(ets);
  }

  /**
   * Creates a throws clause.
   * 
   * @param ets exception types
   * @return new throws clause object 
   */
  public abstract SourceThrowsClause createThrowsClause(SourceTypeReference[] ets);

  
/*************************
 * Field stuff.
 *************************/

  /**
   * Creates a field variable with no initializer and the given name and type.
   * No modifiers are set on this field.
   * 
   * @param type the field type
   * @param name the field name
   * @return new field variable object
   */
  public final SourceFieldVariable createFieldVariable(SourceTypeReference type, String name)
  {
    int mods = 0;
    SourceExpression initializer = null;
    // No modifiers, zero extra dimensions and no initializer.
    SourceLocalVariable var = createLocalVariable(mods, type, name, 0, initializer);
    return createFieldVariable(var);
  }

  /**
   * Creates a field variable with no initializer and the given modifiers, name and type.
   * 
   * @param mods the variable modifiers
   * @param type the field type
   * @param name the field name
   * @return new field variable object
   */
  public final SourceFieldVariable createFieldVariable(int mods, SourceTypeReference type, String name)
  {
    SourceExpression initializer = null;
    // The variable is made with zero modifiers and the modifiers are set on the field wrapper
    // afterwards, so they end up on the field rather than the inner variable.
    SourceLocalVariable var = createLocalVariable(0, type, name, 0, initializer);
    SourceFieldVariable fvar = createFieldVariable(var);
    // This must follow createFieldVariable, since the wrapper holding the modifiers exists only
    // after that call.
    fvar.setModifiers(mods);
    return fvar;
  }

  /**
   * Creates a field variable.  No modifiers are set on this field.
   * 
   * @param type the field type
   * @param name the field variable name
   * @param initializer the initializer or <code>null</code> to indicate no initializer
   * @return new field variable implementation object
   */
  public final SourceFieldVariable createFieldVariable(SourceTypeReference type,
                                                      String name,
                                                      SourceExpression initializer)
  {
    int mods = 0;
    // Zero modifiers and zero extra dimensions; the initializer may be null.
    SourceLocalVariable var = createLocalVariable(mods, type, name, 0, initializer);
    return createFieldVariable(var);
  }

  /**
   * Creates a field variable.
   * 
   * @param mods the variable modifiers
   * @param type the field type
   * @param name the field variable name
   * @param initializer the initializer or <code>null</code> to indicate no initializer
   * @return new field variable implementation object
   */
  public final SourceFieldVariable createFieldVariable(int mods,
                                                      SourceTypeReference type,
                                                      String name,
                                                      SourceExpression initializer)
  {
    // Modifiers go on the field wrapper, not the inner variable, matching the other overloads.
    SourceLocalVariable var = createLocalVariable(0, type, name, 0, initializer);
    SourceFieldVariable fvar = createFieldVariable(var);
    fvar.setModifiers(mods);
    return fvar;
  }


  /**
   * Creates a field variable with extra dimensions.
   * 
   * @param mods the variable modifiers
   * @param type the field type
   * @param name the field variable name
   * @param dimensions number of dimensions
   * @param initializer the initializer or <code>null</code> to indicate no initializer
   * @return new variable implementation object
   */
  public final SourceFieldVariable createFieldVariable(int mods, 
                                                      SourceTypeReference type, 
                                                      String name, 
                                                      int dimensions,
                                                      SourceExpression initializer)
  {
    // Extra dimensions go on the variable, on top of any already in the type, while modifiers
    // again go on the field wrapper.
    SourceLocalVariable var= createLocalVariable(0, type, name, dimensions, initializer);
    SourceFieldVariable fvar= createFieldVariable(var);
    fvar.setModifiers(mods);
    return fvar;
  }

  /**
   * Creates a field declaration with no initializer and the given name and type. 
   * No modifiers are set on this field.
   * 
   * @param type the field type
   * @param name the field name
   * @return new field declaration object
   */
  public final SourceFieldDeclaration createFieldDeclaration(SourceTypeReference type, String name)
  {
    // No modifiers and no initializer; the declaration holds this one variable.
    SourceFieldVariable v = createFieldVariable(type, name);
    return createFieldDeclaration(v);
  }
     
  /**
   * Creates a field declaration with no initializer and the given modifiers, name and type. 
   * 
   * @param mods the variable modifiers
   * @param type the field type
   * @param name the field name
   * @return new field declaration object
   */
  public final SourceFieldDeclaration createFieldDeclaration(int mods, SourceTypeReference type, String name)
  {
    // Modifiers are applied by createFieldVariable before the variable is wrapped in a
    // declaration.
    SourceFieldVariable v = createFieldVariable(mods, type, name);
    return createFieldDeclaration(v);
  }
     
  /**
   * Creates a field declaration with the given name, type and initializer.
   * No modifiers are set on this field.
   * 
   * @param type the field type
   * @param name the field name
   * @param initializer the initializer
   * @return new field declaration object
   */
  public final SourceFieldDeclaration createFieldDeclaration(SourceTypeReference type, 
                                                             String name,
                                                             SourceExpression initializer)
  {
    // No modifiers; a null initializer gives a field with no initializer.
    SourceFieldVariable v = createFieldVariable(type, name, initializer);
    return createFieldDeclaration(v);
  }


  /**
   * Creates a field declaration with the given mods, name, type and initializer.
   * 
   * @param mods the variable modifiers
   * @param type the field type
   * @param name the field name
   * @param initializer the initializer
   * @return new field declaration object
   */
  public final SourceFieldDeclaration createFieldDeclaration(int mods, 
                                                             SourceTypeReference type, 
                                                             String name,
                                                             SourceExpression initializer)
  {
    // The declaration holds exactly one variable carrying all the given parts.
    SourceFieldVariable v = createFieldVariable(mods, type, name, initializer);
    return createFieldDeclaration(v);
  }

  /**
   * Creates a local variable named with the given name and type.  This local
   * variable has no modifiers and no initializer.
   * 
   * @param type the local variable type
   * @param name the local variable name
   * @return new local variable object
   */
  public final SourceLocalVariable createLocalVariable(SourceTypeReference type,
                                                       String name)
  {
    int mods = 0;
    SourceExpression initializer = null;
    // Zero modifiers, zero extra dimensions and no initializer.
    return createLocalVariable(mods, type, name, 0, initializer);
  }

  /**
   * Creates a local variable with the given mods, name and type.
   * 
   * @param mods the variable modifiers
   * @param type the variable type
   * @param name the variable name
   * @return new local variable object
   */
  public final SourceLocalVariable createLocalVariable(int mods,
                                                      SourceTypeReference type, 
                                                      String name)
  {
    int dimensions=0;
    SourceExpression initializer=null;
    // Zero extra dimensions and no initializer; the modifiers are passed through unchanged.
    return createLocalVariable(mods, type, name, dimensions, initializer);
  }
     
  /**
   * Create a local variable with the given name, type and initializer.
   * The local variable has no modifiers.
   * 
   * @param type the variable type
   * @param name the variable name
   * @param initializer the initializer
   * @return new local variable object
   */
  public final SourceLocalVariable createLocalVariable(SourceTypeReference type, 
                                                       String name,
                                                       SourceExpression initializer)
  {
    int mods = 0;
    // Zero modifiers and zero extra dimensions, with the initializer passed through.
    return createLocalVariable(mods, type, name, 0, initializer);
  }

  /**
   * Creates a local variable with the given mods, name, type and initializer.
   * 
   * @param mods the variable modifiers
   * @param type the variable type
   * @param name the variable name
   * @param initializer the initializer
   * @return new local variable object
   */
  public final SourceLocalVariable createLocalVariable(int mods,
                                                       SourceTypeReference type, 
                                                       String name,
                                                       SourceExpression initializer)
  {
    int dimensions = 0;
    // Zero extra dimensions, so any array shape comes from the type alone.
    return createLocalVariable(mods, type, name, dimensions, initializer);
  }

  /**
   * Creates a local variable with all the given details.
   * 
   * @param mods the variable modifiers
   * @param type the variable type
   * @param name the variable name
   * @param extra_dimensions dimensions not already defined by type
   * @param initializer the initializer
   * @return new local variable object
   */
  public abstract SourceLocalVariable createLocalVariable(int mods,
                                                          SourceTypeReference type, 
                                                          String name,
                                                          int extra_dimensions,
                                                          SourceExpression initializer);

  /**
   * Creates a local variable declaration with the given name and type.  This local
   * variable has no modifiers and one declarator with no dimensions and no initializer.
   * 
   * @param type the local variable type
   * @param name the local variable name
   * @return new local variable declaration object
   */
  public final SourceLocalVariableDeclaration createLocalVariableDeclaration(SourceTypeReference type, 
                                                                             String name)
  {
    // One declarator with no modifiers, dimensions or initializer.
    SourceLocalVariable v = createLocalVariable(type,name);
    return createLocalVariableDeclaration(v);
  }

  /**
   * Creates a local variable declaration with the given name, type and modifiers.
   * 
   * @param mods the variable modifiers
   * @param type the variable type
   * @param name the variable name
   * @return new local variable declaration object
   */
  public final SourceLocalVariableDeclaration createLocalVariableDeclaration(int mods, 
                                                                             SourceTypeReference type, 
                                                                             String name)
  {
    // One declarator carrying the given modifiers.
    SourceLocalVariable v = createLocalVariable(mods, type,name);
    return createLocalVariableDeclaration(v);
  }
     
  /**
   * Creates a local variable declaration with the given name, type and initializer.
   * The local variable declaration has no modifiers and
   * one declarator with no dimensions.
   * 
   * @param type the variable type
   * @param name the variable name
   * @param initializer the initializer
   * @return new local variable declaration object
   */
  public final SourceLocalVariableDeclaration createLocalVariableDeclaration(SourceTypeReference type, 
                                                                             String name, 
                                                                             SourceExpression initializer)
  {
    // One declarator with no modifiers and the given initializer.
    SourceLocalVariable v = createLocalVariable(type,name,initializer);
    return createLocalVariableDeclaration(v);
  }

  /**
   * Creates a local variable declaration with the given name, type, modifier and
   * initializer.  The local variable declaration has
   * one declarator with no dimensions.
   * 
   * @param mods the variable modifiers
   * @param type the variable type
   * @param name the variable name
   * @param initializer the initializer
   * @return new local variable declaration object
   */
  public final SourceLocalVariableDeclaration createLocalVariableDeclaration(int mods, 
                                                                             SourceTypeReference type, 
                                                                             String name, 
                                                                             SourceExpression initializer)
  {
    // One declarator carrying both modifiers and initializer.
    SourceLocalVariable v = createLocalVariable(mods, type,name,initializer);
    return createLocalVariableDeclaration(v);
  }

  /**
   * Creates a local variable declaration for the given variable.
   * 
   * @param var the variable
   * @return new local variable declaration object
   */
  public abstract SourceLocalVariableDeclaration createLocalVariableDeclaration(SourceLocalVariable var);

  /**
   * Creates a local variable declaration with multiple variables.
   * 
   * @param vars the variables
   * @return new local variable declaration object
   */
  public final SourceLocalVariableDeclaration createLocalVariableDeclaration(SourceLocalVariable[] vars)
  {
    // Multi-variable declarations always throw UnsupportedOperationException.
    throw new UnsupportedOperationException("Not implemented yet");
  }

  /**
   * Creates a block with no elements.
   * 
   * @return new source block object
   */
  public final SourceBlock createBlock()
  {
    // An empty array, not null, gives a block with no elements.
    return createBlock(SourceElement.EMPTY_ARRAY);
  }

  /**
   * Creates a block with the given elements.
   * 
   * @param elements children
   * @return new source block object
   */
  public abstract SourceBlock createBlock(SourceElement[] elements);


/*************************
 * Statement stuff.
 *************************/

  /**
   * Creates an assert statement.
   * 
   * @param condition the boolean expression 
   * @param description the optional exception description
   * @return new source assert statement object
   */
  public abstract SourceAssertStatement createAssertStatement(SourceExpression condition, 
                                                              SourceExpression description);

  /**
   * Creates a block statement for the given block
   * 
   * @param block
   * @return new source statement object
   */
  public abstract SourceBlockStatement createBlockStatement(SourceBlock block);

  /**
   * Creates a break statement for the given label, if any
   * 
   * @param label
   * @return new source statement object
   */
  public abstract SourceBreakStatement createBreakStatement(String label);
  
  /**
   * Creates a catch clause with the given parameter and block.
   * 
   * @param param
   * @param block
   * @return new source statement object
   */
  public final SourceCatchClause createCatchClause(SourceLocalVariable param,
                                                   SourceBlockStatement block)
  {
    // The parameter is wrapped as a one-element list, so a catch clause built here has exactly one
    // parameter.
    SourceFormalParameterList params = createFormalParameterList(new SourceLocalVariable[] {param});
    return createCatchClause(params, block);
  }

  /**
   * Creates a catch clause with the given formal parameter list and block.
   * 
   * @param params
   * @param block
   * @return new source statement object
   */
  public abstract SourceCatchClause createCatchClause(SourceFormalParameterList params,
                                                      SourceBlockStatement block);
  
  /**
   * Creates a continue statement for the given label, if any
   * 
   * @param label
   * @return new source statement object
   */
  public abstract SourceContinueStatement createContinueStatement(String label);

  /**
   * Creates a do statement for the given condition and child statement
   * 
   * @param condition
   * @param child
   * @return new source statement object
   */
  public abstract SourceDoStatement createDoStatement(SourceExpression condition,
                                                      SourceStatement child);

  /**
   * Creates an else clause with the given statement
   * 
   * @param stmt
   * @return new source statement object
   */
  public abstract SourceElseClause createElseClause(SourceStatement stmt);

  /**
   * Creates an empty statement
   * 
   * @return new source statement object
   */
  public abstract SourceEmptyStatement createEmptyStatement();

  /**
   * Creates an expression statement 
   * 
   * @param expression
   * @return new source statement object
   */
  public abstract SourceExpressionStatement createExpressionStatement(SourceExpression expression);
  
  /**
   * Creates a finally clause
   * 
   * @param block
   * @return new source finally clause
   */
  public abstract SourceFinallyClause createFinallyClause(SourceBlockStatement block); 
  
  /**
   * Creates a for statement 
   * 
   * @param initialization the single initialization expression
   * @param condition the condition expression indicating when the loop stops
   * @param update the single update expression
   * @param child the child statement to execute repeatedly
   * @return new source statement object
   */
  public final SourceForStatement createForStatement(SourceExpression initialization,
                                                     SourceExpression condition,
                                                     SourceExpression update,
                                                     SourceStatement child)
  {
    // Convert the expressions to a list to make things convenient
    SourceListExpression inits = createExpressionList(initialization);
    // A null update gives a list built from a null array, not a one-element list holding null.
    SourceListExpression updates = createExpressionList(update);
    // The list overload is used, so both null and non-null parts arrive as list expressions.
    return createForStatement(inits, condition, updates, child);
  }
  

  /**
   * Creates a simple for statement from arrays of expressions.
   * @param initialization
   * @param condition
   * @param update
   * @param child
   * @return new source statement object
   */
  public abstract SourceForStatement createForStatement(SourceExpression[] initialization,
                                                        SourceExpression condition, 
                                                        SourceExpression[] update, 
                                                        SourceStatement child);

  /**
   * Creates a simple for statement from list expressions.
   * @param initialization
   * @param condition
   * @param update
   * @param child
   * @return new source statement object
   */
  public abstract SourceForStatement createForStatement(SourceListExpression initialization,
                                                 SourceExpression condition, 
                                                 SourceListExpression update, 
                                                 SourceStatement child);

  /**
   * Creates a for statement that declares a single loop variable.
   * @param initialization
   * @param condition
   * @param update
   * @param child
   * @return new source statement object
   */
  public final SourceForStatement createForVariableStatement(SourceLocalVariable initialization,
                                                    SourceExpression condition, 
                                                    SourceExpression update, 
                                                    SourceStatement child)
  {
    // The single loop variable becomes a one-declarator declaration.
    SourceLocalVariableDeclaration variables = createLocalVariableDeclaration(initialization);
    // Convert the expressions to a list to make things convenient
    SourceListExpression updates = createExpressionList(update);

    // The update is passed as a list; a null update becomes a list built from a null array.
    return createForVariableStatement(variables, condition, updates, child);
  }
  
  /**
   * Creates a for statement that declares loop variables.
   * @param initialization
   * @param condition
   * @param update
   * @param child
   * @return new source statement object
   */
  public abstract SourceForStatement createForVariableStatement(SourceLocalVariableDeclaration initialization,
                                                        SourceExpression condition, 
                                                        SourceListExpression update, 
                                                        SourceStatement child);

  /**
   * Creates a for statement that declares loop variables.
   * @param initialization
   * @param condition
   * @param update
   * @param child
   * @return new source statement object
   */
  public abstract SourceForStatement createForVariableStatement(SourceLocalVariable[] initialization,
                                                              SourceExpression condition, 
                                                              SourceExpression[] update, 
                                                              SourceStatement child);

  /**
   * Creates an enhanced for statement.
   * @param initialization
   * @param collection
   * @param child
   * @return new source statement object
   */
  public final SourceForStatement createForEnhancedStatement(SourceLocalVariable initialization,
                                                     SourceExpression collection,
                                                     SourceStatement child)
  {
    // The loop variable is wrapped as a one-declarator declaration before building the enhanced
    // for.
    SourceLocalVariableDeclaration d = createLocalVariableDeclaration(initialization);
    return createForEnhancedStatement(d, collection, child);
  }
  
  /**
   * Creates an enhanced for statement.
   * @param initialization
   * @param collection
   * @param child
   * @return new source statement object
   */
  public abstract SourceForStatement createForEnhancedStatement(SourceLocalVariableDeclaration initialization,
                                                            SourceExpression collection, 
                                                            SourceStatement child);

  /**
   * Creates an if statement, single branch, with the given expression and
   * statement.
   * 
   * @param expression if condition
   * @param statement true-clause
   * @return new source statement object
   */
  public abstract SourceIfStatement createIfStatement(SourceExpression expression,
                                                      SourceStatement statement);

  /**
   * Creates an if statement, two branches if the else-clause is non-null
   * 
   * @param expression if condition
   * @param statement true-clause
   * @param elseClause may be null
   * 
   * @return new source statement object
   */
  public abstract SourceIfStatement createIfStatement(SourceExpression expression,
                                                      SourceStatement statement,
                                                      SourceElseClause elseClause);

  /**
   * Creates an if statement with separate true and false clauses (statements).
   * 
   * @param expression if condition
   * @param statement true-clause statement
   * @param statement2 false-clause or else clause statement
   * @return new source statement object
   */
  public final SourceIfStatement createIfElseStatement(SourceExpression expression,
                                                       SourceStatement statement,
                                                       SourceStatement statement2)
  {
    // The else clause is always created, so the statement always has two branches even if
    // statement2 is null.
    SourceElseClause elseClause = createElseClause(statement2);
    return createIfStatement(expression, statement, elseClause);
  }

  /**
   * Creates a return statement with the given expression.
   * @param expression
   * @return new source statement object
   */
  public abstract SourceReturnStatement createReturnStatement(SourceExpression expression);

  /**
   * Creates a switch statement for the argument and block of case/default 
   * labels and statements
   * 
   * @param expression
   * @param block
   * @return new source statement object
   */
  public abstract SourceSwitchStatement createSwitchStatement(SourceExpression expression,
                                                              SourceBlockStatement block);
  

  /**
   * Creates a synchronized statement for the argument and child arguments
   * 
   * @param expression
   * @param child
   * @return new source statement object
   */
  public abstract SourceSynchStatement createSynchronizedStatement(SourceExpression expression,
                                                                   SourceBlockStatement child);

  /**
   * Creates a throw statement for the exception expression
   * 
   * @param expression
   * @return new source statement object
   */
  public abstract SourceThrowStatement createThrowStatement(SourceExpression expression);
  
  /**
   * Creates a try statement 
   * 
   * @param tryClause
   * @param catches
   * @param finallyBlock may be null
   * @return new source statement object
   */
  public abstract SourceTryStatement createTryStatement(SourceBlockStatement tryClause,
                                                        SourceCatchClause[] catches,
                                                        SourceFinallyClause finallyBlock);


  /**
   * Creates a try statement with a single catch clause and no finally block.
   * 
   * @param tryClause
   * @param argument
   * @param child
   * @return new source statement object
   */
  public final SourceTryStatement createTryCatchStatement(SourceBlockStatement tryClause,
                                                    SourceLocalVariable argument,
                                                    SourceBlockStatement child)
  {
    // A local variable becomes a one-element parameter list before building the single catch.
    SourceFormalParameterList args= createFormalParameterList(argument);
    return createTryCatchStatement(tryClause, args, child);
  }
  
  /**
   * Creates a try statement with a single catch clause and no finally block.
   * 
   * @param tryClause
   * @param parameter
   * @param child
   * @return new source statement object
   */
  public final SourceTryStatement createTryCatchStatement(SourceBlockStatement tryClause,
                                                    SourceFormalParameter parameter,
                                                    SourceBlockStatement child)
  {
    // This goes through the formal-parameter list overload, which always returns null, so the
    // catch gets a null list.
    SourceFormalParameterList args= createFormalParameterList(parameter);
    return createTryCatchStatement(tryClause, args, child);
  }

  /**
   * Creates a try statement with a single catch clause and no finally block.
   * 
   * @param tryClause
   * @param args
   * @param child
   * @return new source statement object
   */
  public abstract SourceTryStatement createTryCatchStatement(SourceBlockStatement tryClause,
                                                              SourceFormalParameterList args,
                                                              SourceBlockStatement child);

  
  /**
   * Creates a try statement with a single catch clause and single finally block.
   * 
   * @param tryClause
   * @param argument
   * @param catchBlock
   * @param finallyBlock
   * @return new source statement object
   */
  public final SourceTryStatement createTryCatchFinallyStatement(SourceBlockStatement tryClause,
                                                    SourceLocalVariable argument,
                                                    SourceBlockStatement catchBlock,
                                                    SourceBlockStatement finallyBlock)
  {
    // A local variable becomes a one-element parameter list for the single catch clause.
    SourceFormalParameterList args= createFormalParameterList(argument);
    return createTryCatchFinallyStatement(tryClause, args, catchBlock, finallyBlock);
  }

  /**
   * Creates a try statement with a single catch clause and single finally block.
   * 
   * @param tryClause
   * @param parameter
   * @param catchClause
   * @param finallyBlock
   * @return new source statement object
   */
  public final SourceTryStatement createTryCatchFinallyStatement(SourceBlockStatement tryClause,
                                                    SourceFormalParameter parameter,
                                                    SourceBlockStatement catchClause,
                                                    SourceBlockStatement finallyBlock)
  {
    // This goes through the formal-parameter list overload, which always returns null, so the
    // catch gets a null list.
    SourceFormalParameterList args= createFormalParameterList(parameter);
    return createTryCatchFinallyStatement(tryClause, args, catchClause, finallyBlock);
  }

  /**
   * Creates a try statement with a single catch clause and single finally block.
   * 
   * @param tryClause
   * @param args
   * @param catchClause
   * @param finallyBlock
   * @return new source statement object
   */
  public abstract SourceTryStatement createTryCatchFinallyStatement(SourceBlockStatement tryClause,
                                                              SourceFormalParameterList args,
                                                              SourceBlockStatement catchClause,
                                                              SourceBlockStatement finallyBlock);
  
  /**
   * Creates a try statement with no catch clauses and a finally block.
   * 
   * @param tryClause
   * @param finallyBlock
   * @return new source statement object
   */
  public abstract SourceTryStatement createTryFinallyStatement(SourceBlockStatement tryClause,
                                                              SourceBlockStatement finallyBlock);

  /**
   * Creates a while statement for the argument and child arguments
   * 
   * @param expression
   * @param child
   * @return new source statement object
   */
  public abstract SourceWhileStatement createWhileStatement(SourceExpression expression,
                                                            SourceStatement child);

  /**
   * Creates a statement label.
   * @param name 
   * @return new source label object
   */
  public abstract SourceStatementLabel createStatementLabel(String name);


  /**
   * Creates a switch case label with the expression
   * @param expression
   * @return new source label object
   */
  public abstract SourceSwitchLabel createSwitchCaseLabel(SourceExpression expression);

  /**
   * Creates a (default) switch label.
   * 
   * @return new source label object
   */
  public abstract SourceSwitchLabel createSwitchDefaultLabel();


/*************************
 * Expression stuff.
 *************************/

  /**
   * Creates an annotation expression with the specified annotation.  
   * 
   * @param annotation (annotation)
   * @return new source annotation expression object
   */
  public abstract SourceAnnotationExpression createAnnotationExpression(SourceAnnotation annotation);
  
  /**
   * @return empty argument list
   */
  public final SourceListExpression createArgumentList()
  {
    // An argument list is a plain expression list; this one starts empty.
    return createExpressionList();
  }

  /**
   * @param arg argument
   * @return argument list
   */
  public final SourceListExpression createArgumentList(SourceExpression arg)
  {
    // A null argument gives a list built from a null array rather than one holding null.
    return createExpressionList(arg);
  }
  
  /**
   * Creates an argument list of all the specified arguments.
   * 
   * @param args arguments
   * @return new source list expression object
   */
  public final SourceListExpression createArgumentList(SourceExpression[] args)
  {
    // The array is passed on unchanged as the list's children.
    return createExpressionList(args);
  }

  /**
   * Creates an array access expression for the  array access with the
   * given index.
   * 
   * @param array
   * @param dims
   * @return new source expression object
   */
  public abstract SourceArrayAccessExpression createArrayAccess(SourceExpression array,
                                                                SourceListExpression dims);

  /**
   * Creates an array constant expression containing the array initializer.
   * 
   * @param elements
   * @return new source expression object
   */
  public abstract SourceListExpression createArrayConstant(SourceExpression[] elements);

  /**
   * Creates an array creator expression with the given type.
   * 
   * @param type
   * @return new source expression object
   */
  public final SourceNewArrayExpression createArrayCreator(SourceTypeReference type)
  {
    // This delegates to the single-argument form, which always throws
    // UnsupportedOperationException.
    return createNewArrayExpression(type);
  }

  /**
   * Creates an assignment expression with the given parts.
   * 
   * @param opkind
   * @param lhs
   * @param rhs
   * 
   * @return new source expression object
   */
  public abstract SourceAssignmentExpression createAssignment(int opkind,
                                                              SourceExpression lhs,
                                                              SourceExpression rhs);

  /**
   * Creates a class creator expression with the given parts
   * 
   * @param bse dot expression lhs or null
   * @param type class type to instantiate
   * @param args the argument list
   * @param body the class body or null
   * 
   * @return new source expression object
   */
  public final SourceNewClassExpression createClassCreator(SourceExpression bse,
                                                           SourceTypeReference type,
                                                           SourceListExpression args,
                                                           SourceClassBody body)
  {
    // The lhs and body may be null, for an unqualified creation with no anonymous body.
    return createNewClassExpression(bse, type, args, body);
  }

  /**
   * Creates a new dotted reference expression with the given parts
   * 
   * @param lhs
   * @param name
   * 
   * @return new source expression object
   */
  public abstract SourceDotExpression createDotReference(SourceExpression lhs,
                                                         String name);
  
  /**
   * Creates an empty list expression.
   * 
   * @return new source list expression object
   */
  public final SourceListExpression createExpressionList()
  {
    // An empty array, not null, gives a list with no children.
    return createExpressionList(SourceExpression.EMPTY_ARRAY);
  }
  
  /**
   * Creates a list expression containing the expression if not
   * <code>null</code>.
   * 
   * @param expression
   * 
   * @return new source list expression object
   */
  public final SourceListExpression createExpressionList(SourceExpression expression)
  {
    // Null is not stored as an element; it is passed on as a null array, so callers never get a
    // list holding a null child.
    if (expression != null)
      return createExpressionList(new SourceExpression[]{expression});
    else
      return createExpressionList((SourceExpression[])null);
  }

  /**
   * Creates a list expression with the given children
   * 
   * @param arguments
   * @return new source list expression object
   */
  public abstract SourceListExpression createExpressionList(SourceExpression[] arguments);
  
  /**
   * Creates an infix expression with the given parts
   * 
   * @param op
   * @param lhs
   * @param rhs
   * @return new source expression object
   */
  public abstract SourceInfixExpression createInfixExpression(int op,
                                                              SourceExpression lhs,
                                                              SourceExpression rhs);
  
  /**
   * Creates an infix expression with the given parts
   * 
   * @param op
   * @param parts
   * @return new source expression object
   */
  public abstract SourceInfixExpression createInfixExpression(int op,
                                                              SourceExpression[] parts);


  /**
   * Creates an instanceof expression. The type is wrapped in a
   * type expression.
   * @param lhs
   * @param rhs
   * @return new source expression object
   */
  public final SourceInfixExpression createInstanceof(SourceExpression lhs, SourceTypeReference rhs)
  {
    // 23 is the instanceof operator
    return createInfixExpression(23, lhs, createTypeExpression(rhs));
  }

  /**
   * Creates an method call expression for the specified component and name.
   * No type arguments are given.
   * 
   * @param bse the dot expression preceding the method call (may be <code>null</code>)
   * @param simplename the method name
   * @param args arguments
   * 
   * @return new source expression object
   */
  public final SourceMethodCallExpression createMethodCall(SourceExpression bse, 
                                                           String simplename, 
                                                           SourceListExpression args)
  {
    // Null type arguments mean the call has no explicit type arguments.
    return createMethodCall(bse, null, simplename, args);
  }

  /**
   * Creates an method call expression for the specified component, type 
   * arguments and name.
   * 
   * @param bse the dot expression preceding the method call
   * @param typeArguments the type arguments
   * @param simplename the method name
   * @param args arguments
   * 
   * @return new source expression object
   */
  public abstract SourceMethodCallExpression createMethodCall(SourceExpression bse,
                                                              SourceTypeArgument[] typeArguments,
                                                              String simplename, SourceListExpression args);

  /**
   * Creates a new array expression of the specified type.
   * 
   * @param type
   * @return new source new array class expression
   */
  public final SourceNewArrayExpression createNewArrayExpression(SourceTypeReference type)
  {
    // Always throws UnsupportedOperationException; no array expression is built from a type alone.
    throw new UnsupportedOperationException("Not implemented yet");
  }

 
  /**
   * Creates a new initialized array expression of the specified type.
   * 
   * @param type the type of the array
   * @param arrayconst the array initializer
   * 
   * @return new source new array class expression
   */
  public final SourceNewArrayExpression createNewInitializedArrayExpression(SourceTypeReference type,
                                                                            SourceListExpression arrayconst)
  {
    // Initialized and uninitialized forms share one internal method, so the list's role depends
    // only on which entry point was called.
    return createNewArrayExpression(type, arrayconst);
  }

  /**
   * Creates a new uninitialized array expression of the specified type.
   * 
   * @param type the type of the array
   * @param args the size expressions
   * 
   * @return new source new array class expression
   */
  public final SourceNewArrayExpression createNewUninitializedArrayExpression(SourceTypeReference type,
                                                                              SourceListExpression args)
  {
    // Size expressions go through the same internal method as an initializer list.
    return createNewArrayExpression(type, args);
  }

  
  // Internal implementation method.
  protected final SourceNewArrayExpression createNewArrayExpression(SourceTypeReference type,
                                                                              SourceListExpression list)
  {
    // No array expression is built; both public entry points always get null.
    CommonUtilities.notImplementedYet();
    return null;
  }

  
  /**
   * Creates a new class expression with the given parts
   * 
   * @param lhs
   * @param type
   * @param args
   * @param body
   * 
   * @return new source expression object
   */
  // s.new C(); Inner c= n.new Inner(x);
  public abstract SourceNewClassExpression createNewClassExpression(SourceExpression lhs,
                                                            SourceTypeReference type,
                                                            SourceListExpression args,
                                                            SourceClassBody body);
  
  /**
   * Creates an conditional expression with the given condition and children
   * 
   * @param condition
   * @param ifTrue
   * @param ifFalse
   * 
   * @return new source expression object
   */
  public abstract SourceQuestionExpression createQuestionExpression(SourceExpression condition,
                                                                    SourceExpression ifTrue,
                                                                    SourceExpression ifFalse);
  
  /**
   * Creates a simple name with the given name
   * 
   * @param name
   * @return new source expression object
   */
  public abstract SourceSimpleNameExpression createSimpleNameExpression(String name);
  
  /**
   * Creates a type expression with the named type and no dimensions
   * 
   * @param name
   * @return new source expression object
   */
  public final SourceTypeExpression createTypeExpression(String name)
  {
    // The name passes through createType(String), so text that is not a valid qualified name is
    // parsed as a type.
    return createTypeExpression(createType(name));
  }
  
  /**
   * Creates a type expression for the given type
   * 
   * @param type
   * 
   * @return new source expression object
   */
  public abstract SourceTypeExpression createTypeExpression(SourceTypeReference type);
  
  /**
   * Creates a cast expression with the given type and child 
   * 
   * @param type
   * @param expression
   * 
   * @return new source expression object
   */
  public abstract SourceTypecastExpression createTypecast(SourceTypeReference type,
                                                          SourceExpression expression);
  
  /**
   * Creates a unary expression with the given operator and child
   * 
   * @param op
   * @param expression
   * 
   * @return new source expression object
   */
  public abstract SourceUnaryExpression createUnaryExpression(int op, 
                                                              SourceExpression expression);

  /**
   * Creates an expression wrapper for the given child expression
   * 
   * @param flags the wrapped expression
   * 
   * @return new source expression object
   */
  public abstract SourceWrapperExpression createWrapperExpression(SourceExpression flags);

/*************************
 * Javadoc stuff.
 *************************/

  /**
   * Creates a doc text fragment
   * 
   * @param content
   * 
   * @return new javadoc text fragment object
   */
  public abstract SourceDocTextFragment createDocTextFragment(String content);
  
  /**
   * Creates a doc tag name
   * @param symbol the symbol from {@link JavadocTokens} 
   * representing the doc tag
   * 
   * @return new javadoc tag name object
   */
  public final SourceDocTagName createDocTagName(short symbol)
  {
    // Tag symbols start at 202
    String name = TAG_words[symbol - 202];
    // Example: symbol 202 maps to TAG_words[0]; a symbol below 202 gives a negative index and
    // throws.
    return createDocTagName(name);
  }

  /**
   * Creates a doc tag name
   * 
   * @param name the name of the tag without any {@literal @ } sign qualifiers
   * 
   * @return new javadoc tag name object
   */
  public abstract SourceDocTagName createDocTagName(String name);
  
  /**
   * Create an empty doc comment.
   * 
   * @return new doc comment
   */
  public final SourceDocComment createDocComment()
  {
    // A null description gives a doc comment with no description and no tags.
    return createDocComment((SourceDocDescription)null);
  }
  

  /**
   * Create the doc comment for the doc description but no block tags.
   * 
   * @param description the description of the doc comment
   * 
   * @return new doc comment
   */
  public final SourceDocComment createDocComment(SourceDocDescription description)
  {
    // The cast picks the array overload; null means no block tags.
    return createDocComment(description, (SourceDocBlockTag[])null);
  }

  /**
   * Create the doc comment for the doc description and one block tag.
   * 
   * @param description the description of the doc comment
   * @param tag the block tag
   * 
   * @return new doc comment
   */
  public final SourceDocComment createDocComment(SourceDocDescription description,
                                                 SourceDocBlockTag tag)
  {
    // A null tag still yields a one-element array holding null.
    SourceDocBlockTag[] tags= { tag };
    return createDocComment(description, tags);
  }

  /**
   * Create the doc comment for the doc description and block tags.
   * 
   * @param description the description of the doc comment
   * @param tags the block tags
   * 
   * @return new doc comment
   */
  public abstract SourceDocComment createDocComment(SourceDocDescription description,
                                                    SourceDocBlockTag[] tags);
  
  /**
   * Create an empty description.
   * 
   * @return description see {@link SourceDocDescription}
   */
  public final SourceDocDescription createDocDescription()
  {
    // The cast picks the array overload; null means no text fragments.
    return createDocDescription((SourceDocTextFragment[])null);
  }
  
  /**
   * Create a javadoc description with the single text fragment.
   * @param description {@link SourceDocTextFragment}
   * @return {@link SourceDocDescription}
   */
  public final SourceDocDescription createDocDescription(SourceDocTextFragment description)
  {
    // A null fragment still yields a one-element array holding null.
    SourceDocTextFragment[] data = {description};
    return createDocDescription(data);
  }

  /**
   * Create a javadoc description with the array of text fragments.
   * @param description {@link SourceDocTextFragment}
   * @return {@link SourceDocDescription}
   */
  public abstract SourceDocDescription createDocDescription(SourceDocTextFragment[] description);
  
  /**
   * Create a javadoc class reference with the name as provided.
   * @param name
   * @return {@link SourceDocReference}
   */
  public final SourceDocReference createDocClassReference(String name)
  {
    // Null member name and parameters make this a reference to the class alone.
    return createDocReference(name, null, null);
  }

  /**
   * Create a javadoc member reference with the name as provided.
   * @param klass
   * @param name
   * @return {@link SourceDocReference}
   */
  public final SourceDocReference createDocMemberReference(String klass, String name)
  {
    // Null parameters mark a field-style member reference rather than a method.
    return createDocReference(klass, name, null);
  }

  /**
   * Create a javadoc method reference with the name and parameter types
   * as provided.
   * @param klass the name of the class containing the method
   * @param name
   * @param parameters
   * @return {@link SourceDocReference}
   */
  public final SourceDocReference createDocMethodReference(String klass, String name, String[] parameters)
  {
    // The parameter type names are passed through to mark a method reference.
    return createDocReference(klass, name, parameters);
  }

  /**
   * Create a javadoc parameter reference with the given name.
   * @param simpleName
   * @return {@link SourceDocReference}
   */
  public abstract SourceDocReference createDocParameterReference(String simpleName);

  /**
   * Create a javadoc reference with the root, name and parameter types
   * as provided.
   * @param root the class part of the reference
   * @param name a simple member name
   * @param parameters the parameter types
   * @return {@link SourceDocReference}
   */
  public abstract SourceDocReference createDocReference(String root, String name, String[] parameters);

  /**
   * Create a javadoc block tag with the name and no references or description.
   * @param name see {@link #createDocTagName(short)}
   * @return {@link SourceDocBlockTag}
   */
  public final SourceDocBlockTag createDocBlockTag(SourceDocTagName name)
  {
    // An empty array, not null, means no references; the description is null.
    SourceDocReference[] r = SourceDocReference.EMPTY_ARRAY;
    SourceDocDescription description = null;
    return createDocBlockTag(name, r, description);
  }

  /**
   * Create a javadoc block tag with the name and description and no references.
   * To simply provide a name, see {@link #createDocBlockTag(oracle.javatools.parser.java.v2.model.doc.SourceDocTagName)}.
   * @param name see {@link #createDocTagName(short)}
   * @param description {@link SourceDocDescription}
   * @return {@link SourceDocBlockTag}
   */
  public final SourceDocBlockTag createDocBlockTag(SourceDocTagName name,
                                                   SourceDocDescription description)
  {
    // An empty array, not null, means no references.
    SourceDocReference[] r = SourceDocReference.EMPTY_ARRAY;
    return createDocBlockTag(name, r, description);
  }

  /**
   * Create a javadoc block tag with the name, one reference and description.
   * If no reference is provided, call
   * {@link #createDocBlockTag(oracle.javatools.parser.java.v2.model.doc.SourceDocTagName, oracle.javatools.parser.java.v2.model.doc.SourceDocDescription)}.
   * @param name see {@link #createDocTagName(short)}
   * @param description {@link SourceDocDescription}
   * @param reference {@link SourceDocReference}
   * @return {@link SourceDocBlockTag}
   */
  public final SourceDocBlockTag createDocBlockTag(SourceDocTagName name,
                                                   SourceDocReference reference,
                                                   SourceDocDescription description)
  {
    // A null reference still yields a one-element array holding null; the overload without a
    // reference avoids that.
    SourceDocReference[] r =  {reference};
    return createDocBlockTag(name, r, description);
  }

  /**
   * Create a javadoc block tag with the name, references and description.  The tag may have zero, one
   * or more references. 
   * @param name see {@link #createDocTagName(short)}
   * @param references {@link SourceDocReference}
   * @param description {@link SourceDocDescription}
   * @return {@link SourceDocBlockTag}
   */
  public abstract SourceDocBlockTag createDocBlockTag(SourceDocTagName name,
                                                      SourceDocReference[] references,
                                                      SourceDocDescription description);

  /**
   * Create a javadoc inline tag with the name and no references or description.
   * @param name see {@link #createDocTagName(short)}
   * @return {@link SourceDocInlineTag}
   */
  public final SourceDocInlineTag createDocInlineTag(SourceDocTagName name)
  {
    // An empty array, not null, means no references; the description is null.
    SourceDocDescription description = null;
    SourceDocReference[] r = SourceDocReference.EMPTY_ARRAY;
    return createDocInlineTag(name, r, description);
  }

  /**
   * Create a javadoc inline tag with the name and description and no references.
   * To simply provide a name, see {@link #createDocInlineTag(oracle.javatools.parser.java.v2.model.doc.SourceDocTagName)}.
   * @param name see {@link #createDocTagName(short)}
   * @param description {@link SourceDocDescription}
   * @return {@link SourceDocInlineTag}
   */
  public final SourceDocInlineTag createDocInlineTag(SourceDocTagName name,
                                                   SourceDocDescription description)
  {
    // An empty array, not null, means no references.
    SourceDocReference[] r = SourceDocReference.EMPTY_ARRAY;
    return createDocInlineTag(name, r, description);
  }

  /**
   * Create a javadoc inline tag with the name, one reference and description.
   * To provide no reference, see {@link #createDocInlineTag(SourceDocTagName)}.
   * @param name see {@link #createDocTagName(short)}
   * @param description {@link SourceDocDescription}
   * @param reference {@link SourceDocReference}
   * @return {@link SourceDocInlineTag}
   */
  public final SourceDocInlineTag createDocInlineTag(SourceDocTagName name,
                                                   SourceDocReference reference,
                                                   SourceDocDescription description)
  {
    // A null reference still yields a one-element array holding null; the overload without a
    // reference avoids that.
    SourceDocReference[] r =  {reference};
    return createDocInlineTag(name, r, description);
  }

  /**
   * Create a javadoc inline tag with the name, references and description.  The tag may have zero, one
   * or more references. 
   * @param name see {@link #createDocTagName(short)}
   * @param references {@link SourceDocReference}
   * @param description {@link SourceDocDescription}
   * @return {@link SourceDocInlineTag}
   */
  public abstract SourceDocInlineTag createDocInlineTag(SourceDocTagName name,
                                                      SourceDocReference[] references,
                                                      SourceDocDescription description);


}
