package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.QuickMethod;
import oracle.javatools.parser.java.v2.internal.symbol.ClassBodySym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.FieldSym;
import oracle.javatools.parser.java.v2.internal.symbol.FormalsSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.InitializerSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.RootSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;

/**
 * This layer resolves and compiles imports, class supertypes, type-parameter bounds and member
 * definitions, and checks for duplicate declarations.
 */
abstract class CompilerLayer5 extends CompilerLayer5j {

  /**
   * Evaluate the imports of the provided declaration.
   * 
   * @param rootSym
   *            the (root) declaration whose import declarations are to receive
   *            the evaluation
   */
  public void resolve(RootSym rootSym) {
    // Check for dups and conflict with java.lang.
    ArrayList importNames = allocArrayList();
    // java.lang.* is seeded first, so an explicit import of it is invalidated as a duplicate.
    importNames.add("java.lang.*");

    Collection importSyms = rootSym.getSourceImports();
    HashMap narrowNames = new HashMap(importSyms.size());
    for (Iterator iterator = importSyms.iterator(); iterator.hasNext();) {
      ImportSym importSym = (ImportSym) iterator.next();
      String name = importSym.getName();
      // An exact repeat of an earlier import is invalidated without an error here, but later
      // imports are still compared with it.
      if (importNames.contains(name))
        importSym.setInvalid();

      importNames.add(name);

      if (importSym.isNarrow()) {
        // Confirm that the short name is unique
        final int lastDot = name.lastIndexOf('.');
        // When there is no dot, lastDot is -1 and the whole name is used. Example:
        // "java.util.List" gives "List".
        String lastname = name.substring(lastDot + 1);
        ImportSym foundImport = (ImportSym) narrowNames.get(lastname);
        if (foundImport != null) {
          // On a clash of short names both imports become invalid. The earlier one is reported
          // only once, guarded by isInvalid(). An exact repeat of a single-type import therefore
          // also invalidates the first one.
          if (!foundImport.isInvalid()) {
            foundImport.setInvalid();
            error(foundImport, (short) 34, name);
          }
          importSym.setInvalid();
         error(importSym,(short) 34, name);
        }
        // put replaces the earlier entry, so a third clash finds an already-invalid import and
        // reports only itself.
        narrowNames.put(lastname, importSym);
      }
    }
    // The list goes back to the pool and must not be used after this point.
    freeArrayList(importNames);
  }

  /**
   * Evaluate the imports of the provided declaration.
   * 
   * @param rootSym
   *            the (root) declaration whose import declarations are to receive
   *            the evaluation
   */
  public void compile(RootSym rootSym) {
    Collection importSyms = rootSym.getSourceImports();
    for (Iterator iterator = importSyms.iterator(); iterator.hasNext();) {
      ImportSym importSym = (ImportSym) iterator.next();

      // Invalid imports get no unused warning and are not marked processed here.
      if (importSym.isInvalid())
        continue;

      ImportObj importObj = importSym.getImportObj();

      if (importSym.isUsed()) {
        if (importObj.importList != null) {
          // Results already existing while the list is still pending is treated as an internal
          // inconsistency.
          if (importObj.importResults != null)
            panic(importSym);
          int size = importObj.importList.size();
          if (size == 0)
            importObj.importResults = JavaHasType.EMPTY_ARRAY;
          else
            importObj.importResults = (JavaHasType[]) importObj.importList
                .toArray(new JavaHasType[size]);
          // Clearing the list makes a repeated compile() skip the conversion.
          importObj.importList = null; // Gc
        }
      } else {
        error(importSym, (short) 71);
      }

      importSym.setProcessed();
    }
  }

  public void resolve(ImportSym importSym) {
    if (importSym.isInvalid())
      return;

    String name = importSym.getName();
    if (name.length() == 0)
      return;

    ImportObj importObj = importSym.getImportObj();

    boolean errorFound = false;
    if (importSym.isStatic()) {
      // For a static import, everything before the last dot must name a class, e.g.
      // "java.lang.Math.max" gives "java.lang.Math". A name without a dot is an error. Only the
      // qualifying type is stored.
      final int lastDot = name.lastIndexOf('.');
      if (lastDot != -1) {
        final String qualifier = name.substring(0, lastDot);
        final JavaClass qualifyingType = provider
            .getClass(qualifier);
        if (qualifyingType != null)
          importObj.importQualifyingType = qualifyingType;
        else
          errorFound = true;
      } else
        errorFound = true;
    } else if (importSym.isNarrow()) {
      // For a single-type import, the whole name must resolve to a class, which becomes the only
      // result.
      JavaClass result = provider.getClass(name);
      if (result != null) {
        recordUsage(importSym, result);
        importObj.importResults = new JavaHasType[1];
        importObj.importResults[0] = result;
      } else
        errorFound = true;
    }
    if (errorFound) {
      importSym.setInvalid();
      // A failed import gets an empty result array, so it yields no matches.
      importObj.importResults = JavaHasType.EMPTY_ARRAY;
      importSym.setProcessed();
      error(importSym, (short) 48, name);
    }
    // If results are fixed or the import is invalid, the list is dropped. Otherwise it is kept but
    // emptied; compile() turns its contents into importResults.
    if (importSym.isInvalid() || importObj.importResults != null) {
      importObj.importList = null;
    } else {
      // importList used to hold intermediates that didn't match so we may need
      // to clear it
      importObj.importList.clear();
    }
    importSym.setProcessed();
  }

  /**
   * If the declaration has a (source) superclass resolve that and otherwise we
   * infer the inherent superclass.
   * 
   * @param classSym the class declaration to resolve
   * @return the class declaration
   */
  public JavaClass resolve(ClassSym classSym) {

    JavaType superclass = null;
    // Get any source supertype first
    TypeSym tySuper = classSym.tySuper;
    if (tySuper != null) {
      tySuper.resolve((CompilerDriver) this);
      JavaType resolved = tySuper.getResolvedType();
      if (resolved != null) {
        // A supertype that is not kind 3 is reported, but its erasure is still used unless it is
        // an interface. An interface or unresolved supertype falls back to the inherent
        // superclass.
        if (resolved.getElementKind() != 3)
          error(tySuper, (short) 45);
        JavaClass resolvedClass = resolved.getTypeErasure();
        if (resolvedClass != null && !resolvedClass.isInterface())
          superclass = resolvedClass;
      }
    }

    // if none get the inherent supertype
    if (superclass == null)
      superclass = resolveSuperclass(classSym);

    // register it
    ClassObj classObj = classSym.getClassObj();
    classObj.typeSuperclass = superclass;

    // Resolve the interfaces
    Collection tySols = classSym.getSourceInterfaces();
    for (Iterator iterator = tySols.iterator(); iterator.hasNext();) {
      TypeSym sym = (TypeSym) iterator.next();
      sym.resolve((CompilerDriver) this);
    }

    if (needsClinitMethod(classSym))
      classObj.classClinit = QuickMethod.createMethod(classSym,
          '\b', null, "<clinit>", null, null);

    // This is cleared after the superclass and interfaces are set, so no hierarchy computed
    // earlier survives.
    classObj.typeHierarchy = null;
    classSym.setProcessed();
    return classSym;
  }

  /**
   * Compile and report errors for the given <code>type</code>.
   * 
   * @param type
   *            The class to be compiled.
   */
  public void compile(ClassSym type) {
    // classes obviously need ownership
    recordDefine(type);
  }

  public JavaTypeVariable resolve(TypeParameterSym parameterSym) {
    TypeVariableObj typeObj = parameterSym.getTypeVariableObj();
    // This method is once-only; the flag is set only after bounds and definition are done.
    if (typeObj.flag_resolved)
      return parameterSym;

    resolveBounds(parameterSym);
    typeObj.typeHierarchy = null;
    // type parameters need ownership
    recordDefine(parameterSym);
    parameterSym.setProcessed();
    typeObj.flag_resolved = true;
    return parameterSym;
  }

  /**
   * Check for dup parameters
   */
  public JavaElement resolve(FormalsSym sym) {
    if (sym.getChild((byte) 13) != null) {
      processDuplicates(sym.getChildren((byte) 13));
    }
    return null;
  }

  /**
   * Check for dup field variables in the body.
   * 
   * @param sym the class body to check
   */
  public JavaElement resolve(ClassBodySym sym) {
    // We only need to verify that the there isn't another field with the same
    // name
    processDuplicates(sym.getSourceFieldVariables());
    return null;
  }

  public JavaField resolve(FieldSym sym) {
    // Field are super easy -- always declared in a ClassBody! If there was a
    // pending dup the
    // ClassBodySym would have flagged it!
    recordDefine(sym);
    process(sym);
    return sym;
  }

  public JavaMethod resolve(MethodSym sym) {
    // The definition is recorded only the first time, even if resolve is called again.
    if (!sym.isProcessed()) {
      // Members need ownership
      recordDefine(sym);
    }
    sym.setProcessed();
    return sym;
  }

  /**
   * Find the superclass of the class. Enums get java.lang.Enum parameterized
   * with the class, annotations get java.lang.annotation.Annotation, an
   * anonymous class whose parent is a creator gets its owning class, otherwise
   * java.lang.Object is the superclass.
   * 
   * @return The super class of the given class declaration.
   */
  private JavaType resolveSuperclass(ClassSym classSym) {
    // java.lang.Object has no superclass, so resolve(ClassSym) stores null for it.
    if ("java.lang.Object".equals(classSym.getQualifiedName()))
      return null;

    JavaType superclass = null;
    switch (classSym.getTypeKind()) {
    case 1:
      // Real classes just get java.lang.Object
      superclass = getPreloadedClass((byte) 4);
      break;
    case 2:
      // Kind 2 gets java.lang.Enum parameterized with the class itself: class C gets Enum<C>. If
      // parameterization fails the raw Enum is used. If Enum is not found, the fallbacks below
      // apply.
      JavaType enumType = provider
          .getClassByVMName("java/lang/Enum");
      if(enumType!=null) {
        JavaType[] r = {classSym};
        // Create, though 'enumType' is still the probable return
        superclass = CommonUtilities.createParameterizedType(enumType, r);
        if (superclass == null)
          superclass = enumType;
      }
      break;
    case 3:
      superclass = getSystemClass("java/lang/annotation/Annotation");
      break;
    }

    // The fallback order is the source superclass, then the owning class of an anonymous class
    // whose parent is kind 7, then preloaded class 4.
    if (superclass == null) {
      // Use a source superclass if there is one
      TypeSym typeSym = (TypeSym) classSym.getSourceSuperclass();
      if (typeSym != null) {
        JavaType type=(JavaType) typeSym.resolve((CompilerDriver) this);
        if (type != null)
          return type;
      }
      if (classSym.isAnonymous()) {
        Sym parentSym = classSym.getParentSym();
        if (parentSym != null && parentSym.symKind == 7)
          superclass = classSym.getOwningClassSym();
      }
      if (superclass == null)
        superclass = getPreloadedClass((byte) 4);
    }
    if (superclass != null)
      recordUsage(classSym, superclass);
    return superclass;
  }

  /**
   * Resolve the bounds List for this parameter and set bounds and typeHierarchy
   */
  private void resolveBounds(TypeParameterSym parameterSym) {
    // Build the heirarchy out of the bounds
    TypeVariableObj obj = parameterSym.getTypeVariableObj();
    // Reset before reading the bounds, so a bound that fails to resolve leaves no stale
    // supertypes.
    obj.typeSuperclass = null;
    obj.typeInterfaces = JavaConstants.kEmptyCollection;
    TypeSym firstBound = parameterSym.getFirstBoundSym();
    if (firstBound != null) {
      List bounds = parameterSym.getSourceBounds();
      if (bounds.size() == 1) {
        JavaType type = firstBound.getResolvedType();
        if (type != null) {
          if (!type.isInterface())
            obj.typeSuperclass = type;
          else
            obj.typeInterfaces = Arrays.asList(new JavaType[] { type });
        }
      } else {
        // We loop through the objects rather than doing the interfaces above
        // because if the first one isn't
        // resolvable we want to know that
        ArrayList list = new ArrayList();
        // With several bounds, the first resolved type becomes the superclass only if it is not an
        // interface; the rest become interfaces. Example: <T extends Number & Comparable<T>> gives
        // superclass Number and interfaces [Comparable<T>].
        list.addAll(parameterSym.getObjects((byte) 28));
        if (!list.isEmpty()) {
          JavaType firstType = (JavaType) list.get(0);
          if (!firstType.isInterface()) {
            obj.typeSuperclass = firstType;
            list.remove(0);
          }
        }
        obj.typeInterfaces = list;
      }
    }
    // Without a class bound, the superclass defaults to preloaded class 4.
    if (obj.typeSuperclass == null)
      obj.typeSuperclass = getPreloadedClass((byte) 4);
  }

  /**
   * Determine if the given class declaration needs a <clinit> method to be
   * synthesized.
   * 
   * @return True if a <clinit> method needs to be synthesized, false otherwise.
   */
  private boolean needsClinitMethod(ClassSym classSym) {
    // If we have enum constants create a <clinit>
    if (!classSym.getSourceEnumConstants().isEmpty())
      return true;

    // If we have static fields with initializers create a <clinit>
    for (Iterator fields = classSym.getSourceFieldVariables().iterator(); fields
        .hasNext();) {
      FieldSym field = (FieldSym) fields.next();
      // Static fields without an initializer do not require the method.
      if (field.isStatic() && field.getInitializer() != null)
        return true;
    }
    // If there's a static initializer create a <clinit>
    for (Iterator initializers = classSym.getSourceInitializers().iterator(); initializers
        .hasNext();) {
      InitializerSym initializer = (InitializerSym) initializers.next();
      if (initializer.isStatic())
        return true;
    }
    // We can't identify a need for the <clinit>
    return false;
  }
}
