/*
 * Builds name listings on top of the scope walk and the access checks inherited from
 * ContextImageC. Listing by scope dispatches on the symbol kind: blocks, methods, catch and for
 * statements, the root with its top-level types and imports, and labels at the cookie's own scope.
 * Listing through a type gives its declared members and then those of its hierarchy, and listing a
 * package gives subpackages and accessible classes. Results go into the OutputImpl under keys such
 * as "variable x", a method signature key, "label x", "pkg.*" or a bare type name. The InputImpl
 * kind bits, NO_ flags and name limit decide what is admitted. The inherited flag_instance and
 * flag_static decide whether instance and static members can be reached.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.LocalVariableSym;
import oracle.javatools.parser.java.v2.internal.symbol.MemberSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.CatchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * The context of one lookup of the compiler: the scope walk, access checks
 * and member lookup of the context images, and the listing of the names
 * visible in a scope or through a type or package.
 */
final class CompilerContext extends ContextImageC implements CallerContext.Constants
{
  /**
   * The cookie is the symbol the lookup is made from. Listing compares scopes against its scope
   * and reads its start offset and its file.
   */
  CompilerContext(CompilerDriver compiler, Sym cookie)
  {
    super(compiler, cookie);
  }

  // **************************************************************************
  // LISTING
  // **************************************************************************
  /**
   * Lists the members of the type and of its supertypes that can be reached
   * from the current scope.
   */
  protected final void listMembers(JavaType target, InputImpl options, OutputImpl output)
  {
    // A null target, such as an unresolved type, lists nothing.
    if (target == null)
      return;
    // The target's own declarations are added before any supertype's.
    listDeclared(target, false, options, output);
    // Constructors are not inherited.
    if ("<init>".equals(options.name))
      return;
    // Each class of the hierarchy is listed as inherited. With NO_OBJECT_MEMBERS, java.lang.Object
    // is skipped by its VM name.
    for (JavaClass type : target.getHierarchy())
    {
      if (options.squash(NO_OBJECT_MEMBERS) && "java/lang/Object".equals(type.getVMName()))
        continue;
      listDeclared(type, true, options, output);
    }
  }

  /**
   * Lists the names declared by a scope other than a class: local
   * variables and classes, parameters, type parameters, labels and, at the
   * root, the top-level classes and the imported names.
   */
  protected final void listNames(Sym scope, InputImpl options, OutputImpl output)
  {
    // Labels are listed only at the cookie's own scope. listLabels already walks every enclosing
    // statement, so listing them again for each outer scope would repeat them.
    if (scope == symCookie.getScope() && options.input(INPUT_LABELS))
      listLabels(options, output);
    Iterator iter;
    switch (scope.symKind)
    {
      case 2:
      {
        BlockSym blockSym = (BlockSym) scope;
        if (options.input(INPUT_VARIABLES))
          listLocals(blockSym.getLocalVariables(), options, output);
        if (options.input(INPUT_TYPES))
        {
          // A local class is in scope from its declaration on.
          int scanPos = symCookie.symStart;
          for (iter = blockSym.getLocalClasses().iterator(); iter.hasNext(); )
          {
            ClassSym classSym = (ClassSym) iter.next();
            // A scanPos of -1 means the cookie has no position, so every local class is admitted.
            // Otherwise a class starting at offset 120 is listed for a cookie at 150 but not for
            // one at 100.
            if (scanPos == -1 || classSym.symStart <= scanPos)
              addType(classSym, options, output);
          }
        }
        break;
      }
      // Kinds 6 and 19 are both handled as MethodSym: their parameters are listed as variables and
      // their type parameters as types.
      case 6:
      case 19:
      {
        MethodSym methodSym = (MethodSym) scope;
        if (options.input(INPUT_VARIABLES))
          listLocals(methodSym.getSourceParameters(), options, output);
        if (options.input(INPUT_TYPES))
          listTypeParameters(methodSym, options, output);
        break;
      }
      case 32:
      {
        // A catch clause may have no variable symbol, in which case nothing is added.
        LocalVariableSym variableSym = ((CatchStmt) scope).getCatchVariableSym();
        if (variableSym != null && options.input(INPUT_VARIABLES))
          addLocal(variableSym, options, output);
        break;
      }
      case 39:
        if (options.input(INPUT_VARIABLES))
          listLocals(((ForStmt) scope).getForVariables(), options, output);
        break;
      // At the root, children of kind 3 are taken as the file's top-level types. Imported names
      // follow unless NO_IMPORTS is set.
      case 73:
      {
        if (options.input(INPUT_TYPES))
          for (iter = ((TreeSym) scope).getChildren((byte) 3).iterator(); iter.hasNext(); )
            addType((JavaType) iter.next(), options, output);
        if (!options.squash(NO_IMPORTS))
          listImported(options, output);
        break;
      }
    }
  }

  /**
   * Lists the packages and the accessible top-level classes of a package.
   */
  protected final void listNames(JavaPackage pkg, InputImpl options, OutputImpl output)
  {
    if (pkg == null)
      return;
    if (options.input(INPUT_PACKAGES))
    {
      for (Iterator iter = pkg.getPackages().iterator(); iter.hasNext(); )
      {
        JavaPackage sub = (JavaPackage) iter.next();
        String name = sub.getName();
        // A subpackage is keyed by its name plus ".*", so a subpackage named util is stored as
        // "util.*" and cannot collide with a class named util.
        if (options.accept(name))
          output.add(name + ".*", sub);
      }
    }
    if (options.input(INPUT_TYPES))
    {
      for (Iterator iter = pkg.getClasses().iterator(); iter.hasNext(); )
      {
        JavaType type = (JavaType) iter.next();
        // Unlike member classes, top-level classes pass through allowAccess rather than
        // processVisible.
        if (allowAccess(type))
          addType(type, options, output);
      }
    }
  }

  // **************************************************************************
  // PRIVATE METHODS
  // **************************************************************************
  private void listDeclared(JavaType type, boolean inherited, InputImpl options, OutputImpl output)
  {
    if (options.input(INPUT_VARIABLES))
    {
      for (JavaField field : type.getDeclaredFields())
      {
        // A field is admitted when it passes the name limit and the reach rules of listable. It is
        // keyed "variable " plus its name, the same key a local of that name gets.
        if (options.accept(field.getName()) && listable(field, inherited, options))
          output.add(variableKey(field.getName()), field);
      }
    }
    if (options.input(INPUT_METHODS))
    {
      // The limit "<init>" switches to constructors. The name filter is then skipped, because that
      // limit serves only to select them.
      boolean constructors = "<init>".equals(options.name);
      Collection<JavaMethod> methods =
        constructors ? type.getDeclaredConstructors() : type.getDeclaredMethods();
      for (JavaMethod method : methods)
      {
        if (!constructors && !options.accept(method.getName()))
          continue;
        if (listable(method, inherited, options))
          output.add(methodKey(method), method);
      }
    }
    if (options.input(INPUT_TYPES))
    {
      for (JavaClass member : type.getDeclaredClasses())
      {
        // Member classes need only to be exported and visible; the static and instance checks of
        // listable do not apply to them.
        if (member.isExported() && processVisible(member))
          addType(member, options, output);
      }
    }
  }

  /**
   * Is the member visible, and allowed by the instance and static flags of
   * the scope walk and by the options?
   */
  private boolean listable(JavaMember member, boolean inherited, InputImpl options)
  {
    if (!processVisible(member))
      return false;
    boolean isStatic = Modifier.isStatic(member.getModifiers());
    // Constructors count as reachable without an instance, like static members.
    boolean isConstructor = (member instanceof JavaMethod) && ((JavaMethod) member).isConstructor();
    // Without an instance only static members can be reached.
    if (!flag_instance && !isStatic && !isConstructor)
      return false;
    // With no static access in the walk and NO_OBJECT_DOT_STATIC set, static members are left out.
    if (!flag_static && isStatic && options.squash(NO_OBJECT_DOT_STATIC))
      return false;
    return true;
  }

  private void addType(JavaType type, InputImpl options, OutputImpl output)
  {
    String name = type.getName();
    if (!options.accept(name))
      return;
    if (options.squash(NO_DEPRECATED) && type.isDeprecated())
      return;
    if (options.squash(NO_HIDDEN) && type.isHidden())
      return;
    // Types are keyed by their bare name, which passed the name limit, deprecation and hidden
    // checks above.
    output.add(name, type);
  }

  private void addLocal(LocalVariableSym variableSym, InputImpl options, OutputImpl output)
  {
    String name = variableSym.getName();
    // A local must pass both the name limit and allowAccess.
    if (options.accept(name) && allowAccess(variableSym))
      output.add(variableKey(name), variableSym);
  }

  private void listLocals(Collection variables, InputImpl options, OutputImpl output)
  {
    for (Iterator iter = variables.iterator(); iter.hasNext(); )
      addLocal((LocalVariableSym) iter.next(), options, output);
  }

  private void listTypeParameters(TreeSym scope, InputImpl options, OutputImpl output)
  {
    // Children of kind 27 are taken as the scope's type parameters and keyed by their bare name.
    for (Iterator iter = scope.getChildren((byte) 27).iterator(); iter.hasNext(); )
    {
      TypeParameterSym parameterSym = (TypeParameterSym) iter.next();
      String name = parameterSym.getName();
      if (options.accept(name))
        output.add(name, parameterSym);
    }
  }

  /**
   * Lists the labels of the statements that enclose the cookie within its
   * member.
   */
  private void listLabels(InputImpl options, OutputImpl output)
  {
    // The walk stops at the first MemberSym, so labels of an enclosing method or class body are
    // never offered. Symbols that are not TreeSyms have no children to read and are passed over.
    for (Sym s = symCookie.getParentSym(); s != null && !(s instanceof MemberSym); s = s.getParentSym())
    {
      if (!(s instanceof TreeSym))
        continue;
      for (Iterator iter = ((TreeSym) s).getChildren((byte) 16).iterator(); iter.hasNext(); )
      {
        TreeSym label = (TreeSym) iter.next();
        String name = label.getName();
        if (options.accept(name))
          output.add("label " + name, label);
      }
    }
  }

  /**
   * Lists what the imports of the file bring in, then the classes of the
   * file's own package and of java.lang.
   */
  private void listImported(InputImpl options, OutputImpl output)
  {
    Collection<ImportSym> importSyms = symCookie.symFile.getSourceImports();
    for (ImportSym importSym : importSyms)
    {
      if (importSym.isInvalid())
        continue;
      importSym.resolve();
      // Resolving can itself mark an import invalid, so the check is repeated after resolve().
      if (importSym.isInvalid())
        continue;
      if (importSym.isStatic())
      {
        // Static imports bring in the static members of their class, all or those of one name.
        JavaClass qualifying = importSym.getQualifyingType();
        if (qualifying == null)
          continue;
        String name = importSym.getName();
        // The member is the text after the last dot; "java.lang.Math.max" gives "max".
        String member = name.substring(name.lastIndexOf('.') + 1);
        if (importSym.isNarrow() && !options.accept(member))
          continue;
        // A single-member static import limits the listing to its member's name; an on-demand one
        // keeps the caller's limit.
        InputImpl staticOptions = new InputImpl(options, importSym.isNarrow() ? member : options.name);
        boolean instance = flag_instance;
        // Members reached through a static import have no instance, so flag_instance is cleared
        // for this listMembers call and restored right after.
        flag_instance = false;
        listMembers(qualifying, staticOptions, output);
        flag_instance = instance;
      }
      else if (importSym.isNarrow())
      {
        // Only the first imported element is looked at, and it is listed only if it is a type.
        JavaElement imported = (JavaElement) importSym.getImportedElementAt(0);
        if ((imported instanceof JavaType) && options.input(INPUT_TYPES))
          addType((JavaType) imported, options, output);
      }
      else if (options.input(INPUT_TYPES))
      {
        String name = importSym.getName();
        // An on-demand import's name ends in ".*", and dropping those two characters gives the
        // package: "java.util.*" becomes "java.util".
        listPackageTypes(name.substring(0, name.length() - 2), options, output);
      }
    }
    if (options.input(INPUT_TYPES))
    {
      // After the explicit imports come the file's own package and then java.lang.
      listPackageTypes(symCookie.symFile.getPackageName(), options, output);
      listPackageTypes("java.lang", options, output);
    }
  }

  private void listPackageTypes(String packageName, InputImpl options, OutputImpl output)
  {
    JavaPackage pkg = compiler.provider.getPackage(packageName);
    if (pkg == null)
      return;
    // A copy keeps the caller's options and name but narrows the kinds to types only, so listNames
    // does not also add subpackages.
    InputImpl typeOptions = new InputImpl(options, options.name);
    typeOptions.input = INPUT_TYPES;
    listNames(pkg, typeOptions, output);
  }

  private static String variableKey(String name)
  {
    return "variable " + name;
  }

  /**
   * A method is keyed by its name and parameter types, so an overriding
   * method hides the one it overrides while overloads are all listed.
   */
  private static String methodKey(JavaMethod method)
  {
    // The key is the name followed by the concatenated parameter descriptors, e.g. "m(I)" when
    // int's descriptor is "I". An unresolved parameter type adds "?", so two overloads whose
    // unresolved parameters sit in the same places share a key.
    StringBuffer key = new StringBuffer(method.getName());
    key.append('(');
    for (Iterator iter = method.getParameters().iterator(); iter.hasNext(); )
    {
      JavaType type = ((JavaVariable) iter.next()).getResolvedType();
      key.append((type != null) ? type.getDescriptor() : "?");
    }
    key.append(')');
    return key.toString();
  }
}
