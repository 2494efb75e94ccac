package oracle.javatools.parser.java.v2.internal.compiler;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.internal.symbol.TypeArgumentSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ClassCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Resolve all TypeSym elements
 */
abstract class CompilerLayer2 extends CompilerLayer1
{
  // Type processing methods
  
  /**
   * Processes an inner creator type
   *
   * @param lhs left-hand operand of expression
   * @param name inner name being matched
   */
  protected abstract JavaType processInnerCreatorType(Expr lhs, 
                                                      String name);
  
                                                      
  // Implementation for CallerContext
  public final JavaType resolve(TypeSym typeSym)
  {
    checkCancel();

    if (typeSym == null)
      return null;

    // The sym is marked processed before resolving, even when resolution later fails or returns
    // null.
    typeSym.setProcessed();

    JavaType type;
    // Every exit restores the saved context, including the early returns inside the nested try
    // blocks.
    CompilerContext savedContee = context;

    try {
      type = null;
      short token = typeSym.typeToken;

      // Token codes from 96 up to but not including 146 index the primitive lookup table from
      // zero; a null slot means the token names no primitive, which is reported while processing
      // goes on.
      if (96 <= token && token < 146) {
        type = PrimitiveType.PRIMITIVE_lookup[token - 96];
      
        if (type == null) {
          // We'll still attempt things below
          error(typeSym, (short) 69, typeSym.getName());
        }
      }
      else {
        // Have to figure the type out
        String name = typeSym.getName();
        
        if (name.length() == 0) {
          // Bogus syntax; error flagged by parser 
          return (JavaType) error(typeSym, (short) 50);
        }
        
        // Process types
        try {
          context = newContext(typeSym);
          TypeSym scopeTypeSym = typeSym.getTypeSym();
          JavaType jt = null;
      
          if (scopeTypeSym != null) { 
            // A qualifier that failed to resolve makes this type unresolvable too; the error was
            // already reported for the qualifier, so nothing more is reported here.
            if ((jt = scopeTypeSym.getResolvedType()) == null) {
              // Type was not resolved, so we can't resolve it either
              return null;
            }
          }

          JavaType newType = processType(jt, name);

          if (newType == null) {
            // Need a name to build this error message
            return (JavaType) error(typeSym, (short) 69, name);
          }

          // Access is checked only after a type was found, so a missing type and an inaccessible
          // type give different errors.
          if (!context.allowAccess(newType)) {
            return (JavaType) error(typeSym, (short) 57, newType);
          }

          recordUsage(typeSym, newType);
          type = newType;
        }
        finally {
          context = savedContee;
        }
      }

      // Filters run on the primitive result too.
      type = processTypeFilters(typeSym, type);

      Collection<TypeArgumentSym> typeArguments = typeSym.getTypeArguments();

      // Type arguments are applied before array dimensions, so for example List<String>[] becomes
      // an array of the parameterized type.
      if (type != null && !typeArguments.isEmpty()) {
        try {
          context = newContext(typeSym);
          type = processTypeArguments(type, typeArguments);
        }
        finally {
          context = savedContee;
        }
      }
      
      if (type == null) {
        return null;
      }
      
      int arrayDim = typeSym.getArrayDimension();

      return provider.getArrayType(type, arrayDim);
    }
    finally {
      context = savedContee;
    }
  }
  
  /**
   * Resolve wildcard type.
   */
  public final JavaType resolve(TypeArgumentSym typeArgumentSym)
  {
    byte  bound = typeArgumentSym.argBound;

    JavaType type = null;

    // Bound value 3 is the plain <?> form with no bound type; any other bound whose type is
    // missing or unresolved also falls back to <?>.
    if (bound != 3) {
      // Not just the <?> form
      TypeSym typeSym = typeArgumentSym.getTypeSym();

      if (typeSym != null) {
        if ((type = typeSym.getResolvedType()) != null) {
          return CommonUtilities.createWildcardType(bound, type, provider);          
        }
      }      
    }
    
    return CommonUtilities.createWildcardType((byte)3, null, provider);          
  }
  
  public final JavaType resolveType(Sym cookie, String name)
  {
    // Only names with no array brackets and no type arguments take the fast path; anything else is
    // parsed into a TypeSym and resolved in full.
    if (name.indexOf('[') < 0 && name.indexOf('<') < 0) {
      PrimitiveType prim = PrimitiveType.lookupPrimitive(name);

      if (prim != null) {
        // primitive type
        return prim;
      }

      CompilerContext save = context;

      try {
        context = newContext(cookie);
        return processType(null, name);
      }
      finally {
        context = save;
      }
    }

    // Non-simple type, need to parse it
    if (cookie == null) {
      // Without a cookie, we can't resolve anything
      return null;
    }

    // Figure out the sym type
    SymFactory symFactory = cookie.symFile.getSymFactory();
    TypeSym typeSym = (TypeSym) symFactory.createTypeFromText(name);
    
    if (typeSym == null) {
      return null;
    }
    
    // Resolve through a CallerContext for this symCookie
    CallerContextImpl callerContext = 
      (CallerContextImpl)CallerContext.createContext(cookie, false);
      
    // This resolves through the compiler tied to the cookie's caller context, not through this
    // instance.
    return callerContext.compiler.resolve(typeSym);
  }

  /**
   * Resolve an inner type contained within the given parent context.
   * 
   * @param cookie Symbol coookie that will be used to provide context.
   * @param parent the parent type.
   * @param name The inner type name, which is not qualified.
   * @return Return the resolved type.  If the type cannot be resolved,
   *  return null.
   */
  protected final JavaType resolveType(Sym cookie, 
                                       JavaType parent, 
                                       String name)
  {
    // A null parent yields null with no error reported.
    if (parent == null)
      return null;

    CompilerContext save = context;

    try {

      context = newContext(cookie);

      if (! context.allowAccess(parent)) {
        return (JavaType) error(context.symCookie, (short) 57,
                                parent);
      }

      return context.findMemberType(parent, name);

    } finally {
      context = save;
    }
  }

  // Internal methods
  private JavaType processType(JavaType scopeType, String name)
  {
    JavaType type = null;
    
    if (scopeType == null) {
      // No qualifier
      int dotIndex = name.indexOf('.');

      if (dotIndex == -1) {
        // Simple name. 
        type = processSimpleType(name);
      }
      else {
        // Qualified type. 
        type = processQualifiedType(name);
      }
    }
    else {
      type = processMemberType(scopeType, name);
    }
    
    return type;
  }
  
  private JavaType processTypeArguments(JavaType type, 
                                        Collection<TypeArgumentSym> typeArgSyms)
  {
    Collection typeParms = type.getTypeParameters();
    
    int size = typeParms.size();
    
    // On a count mismatch or a bound mismatch the raw type is returned after the error, so later
    // steps still have a type to work with.
    if (size == 0) {
      // No type arguments allowed
      error(null, (short) 60, type);
      return type;
    }
  
    int argsCount = typeArgSyms.size();
    
    if (size != argsCount) {
      // Argument count mismatch
      error(null, (short) 67, type);
      return type;
    }
    
    JavaType[] typeArgs = new JavaType[argsCount];
    
    Iterator<TypeArgumentSym> iter = typeArgSyms.iterator();
    
    int typeArgIndex = 0;

    while (iter.hasNext()) {
      // Arguments are taken in collection order, so they pair with parameters by position; for
      // Map<K,V>, K is checked against the first argument.
      TypeArgumentSym argSym = iter.next();
      JavaType typeArg = argSym.getResolvedType();
      typeArgs[typeArgIndex++] = typeArg;
    }

    Iterator parmIter = typeParms.iterator();
    JavaType typeArg;
    JavaType typeParm;

    typeArgIndex = 0;
    
    while (parmIter.hasNext()) {
      typeParm = (JavaType)parmIter.next();
      typeArg = typeArgs[typeArgIndex++];
      
      // An argument whose resolved type is null is passed to isAssignableFrom as it stands.
      if (!typeParm.isAssignableFrom(typeArg)) {
        // Class type mismatch
        error(null, (short) 67, type);
        return type;
      }
    }

    type = CommonUtilities.createParameterizedType(type, typeArgs);

    return type;
  }

  private JavaType processTypeFilters(TypeSym typeSym, JavaType type)
  {
    Sym parentSym = typeSym.getParentSym();

    if (parentSym == null || type == null) {
      return type;
    }

    // Primitive and array types are reported here but still returned; class types that fail the
    // kind checks are replaced by the error result.
    if (type.isPrimitive() || type.isArray()) {
      switch (parentSym.symKind) {
        case 15:
        case 23:
          error(typeSym, (short) 52, type);
          break;

        case 25:
          error(typeSym, (short) 61, type);
          break;
      }
    }
    else {
      switch (parentSym.symKind) {
        case 15:
          // Only interfaces allowed here
          if (! type.isInterface()) {
            return (JavaType)error(typeSym, (short) 41, type);
          }
          break;

        case 23:
          // Must be a non-final, non-enum class
          if (type.isInterface()) {
            return (JavaType)error(typeSym, (short) 40, type);
          }
          if (type.isEnum()) {
            return (JavaType)error(typeSym, (short) 38, type);
          }
          if (Modifier.isFinal(type.getModifiers())) {
            return (JavaType)error(typeSym, (short) 39, type);
          }
          break;

        case 25:
          // Must be a subtype of java.lang.Throwable
          JavaType javaLangThrowable = getPreloadedClass((byte) 7);
          if (! type.isSubtypeOf(javaLangThrowable)) {
            return (JavaType)error(typeSym, (short) 61, type);
          }
          break;
      }
    }
    
    return type;
  }

  private JavaType processSimpleType(String name)
  {
    // Developer's note:
    // Names can be: 1) primitive names, 2) type variable names 3) type names
    // which may be explicitly imported or imported on demand.
    // Enclosing scopes are searched before imported types.

    Sym cookie = context.symCookie;
    Sym parentSym = cookie.getParentSym(); 

    // Inner class creation: resolve the name against the qualifying expression
    if (parentSym != null && parentSym.symKind == 56)
    {
      ClassCreatorExpr creatorExpr = (ClassCreatorExpr) parentSym;
      Expr lhs = creatorExpr.getLhsOperandSym();

      if (lhs != null) {
        return processInnerCreatorType(lhs, name);
      }
    }

    // whether the member type shortcut is allowed for the next class scope
    boolean allow = true;
    Sym scopeSym = context.cleanScope();
    JavaType javaType;

    while (scopeSym != null) {
      switch (scopeSym.symKind) {
        // This case falls through into default on purpose, so these kinds also search their own
        // scope, and the next class scope does not take the member type shortcut.
        case 15:
        case 23:
          // disallow the member type shortcut for the enclosing class
          allow = false;
        default:
          if ((javaType = context.findType(scopeSym, name)) != null) {
            return javaType; 
          }
          break;

        case 3:
          {
            ClassSym clsSym = (ClassSym) scopeSym;
            // A visible member type in the class is returned directly unless the shortcut was
            // turned off by the scope just walked; otherwise a normal lookup is done.
            if (! allow || (! context.findVisibleType(clsSym, name))) {
              javaType = context.findType(scopeSym, name);

              if (javaType != null) {
                return javaType; 
              }
            }
            else {
              // shortcut the visible type when it's in our parent
              return context.findMemberType(clsSym, name);
            }

            // The shortcut is allowed again for the next class scope out.
            allow = true;
          }
          break;
      }

      scopeSym = context.nextScope();
    } // while

    // The scope cursor is reset so the next walk starts from the innermost scope.
    context.cleanScope();

    // Check imported types
    return findImportedType(name);
  }
  
  private JavaType processQualifiedType(String qualifiedName) 
  {
    int dotIndex = qualifiedName.indexOf('.');
    
    String firstName = qualifiedName.substring(0, dotIndex);
    JavaType firstType = processSimpleType(firstName);

    // If the first segment does not resolve, the whole name is tried as a fully qualified class,
    // for example java.util.Map.Entry.
    if (firstType == null) {
      // See if there is a type matching the full name
      return provider.getClass(qualifiedName);
    }

    // Process remaining dot separated names as member types
    return processMemberType(firstType, qualifiedName.substring(dotIndex + 1));
  }
  
  private JavaType processMemberType(JavaType type, String name) {
    JavaType intermediateType = type;
    int lastDotIndex = -1;
    int dotIndex;
    String intermediateName;

    // Access and usage are checked for each enclosing type before its member is looked up; the
    // loop ends at the last segment or the first missing member.
    do {
      recordUsage(context.symCookie, intermediateType);
      
      if (!context.allowAccess(intermediateType)) {
        return (JavaType)error(context.symCookie, 
                               (short) 57, intermediateType);
      }
      
      dotIndex = name.indexOf('.', lastDotIndex + 1);
      if (dotIndex == -1) {
        intermediateName = name.substring(lastDotIndex + 1);
      }
      else {
        intermediateName = name.substring(lastDotIndex + 1, dotIndex);
      }
      
      intermediateType = 
        context.findMemberType(intermediateType, intermediateName);
      lastDotIndex = dotIndex;
    } while (dotIndex != -1 && intermediateType != null);

    return intermediateType;
  }

  protected final JavaType findImportedType(String name)
  {
    FileSym symFile = context.symCookie.symFile;

    Collection<ImportSym> importSyms = symFile.getSourceImports();
    Iterator<ImportSym> iter = importSyms.iterator();

    while (iter.hasNext()) {
      ImportSym importSym = iter.next();

      // Single-type imports are searched first, before the file's own package and before on-demand
      // imports.
      if (importSym.isNarrow()) {
        String fqname = importSym.getName();
        String importedName;
        int lastDotIndex = fqname.lastIndexOf('.');

        if (lastDotIndex == -1) {
          importedName = fqname;
        }
        else {
          importedName = fqname.substring(lastDotIndex + 1);
        }

        if (importedName.equals(name)) {
          importSym.setUsed();

          // A matching import that is invalid hides the name completely, and no further lookup is
          // done.
          if (importSym.isInvalid()) {
            return null;
          }
          
          importSym.resolve();
          
          // A non-static import returns its first resolved element; a static import resolves the
          // class by name and records it in the import's list once.
          if (!importSym.isStatic()) {
            return (JavaType)importSym.getImportedElementAt(0);
          }

          JavaType result = provider.getClass(fqname);
          
          if (result != null) {
            List importList = importSym.getImportObj().importList;
            
            if (importList != null && !importList.contains(result)) {
              importList.add(result);
            }
          }
          
          return result;
        }
      }
    }
    
    // Look in the source file's package
    String packageName = symFile.getPackageName();
    
    // The empty package stands for the default package, where classes are looked up by simple
    // name.
    if (packageName.length() > 0) {
      JavaType type = provider.getClass(packageName, name);
      
      if (type != null) {
        return type;
      }
    }
    else {
      JavaType type = provider.getClass(name);

      if (type != null) {
        return type;
      }
    }

    JavaType found = null;

    // Whether java.lang.* was imported explicitly
    boolean javaLangImported = false;
    ImportSym foundSym = null;
    String importName;
    
    // Consolidate 'import on demand' types only once
    ArrayList<String> consolidated = allocArrayList();    
    
    try {
      iter = importSyms.iterator();

      while (iter.hasNext()) {
        ImportSym importSym = iter.next();
        
        if (!importSym.isNarrow() && !importSym.isInvalid()) {
  
          // Must be import on demand (see path above)
          importName = importSym.getName();
          
          // An explicit java.lang.* import is noted so that java.lang is not searched twice below.
          if ("java.lang.*".equals(importName)) {
            javaLangImported = true;
          }
          
          // Have we already encountered the package prefix?
          if (consolidated.contains(importName))
            continue;
          
          consolidated.add(importName);
          
          // This drops the trailing ".*" from the import name.
          String pkgName = importName.substring(0, importName.length() - 2);
          JavaType foundType = provider.getClass(pkgName, name);
  
          if (foundType != null) {
            // A name found through two different on-demand imports is reported as ambiguous; the
            // last match wins.
            if (found != null) {
              // Have seen the type in at least two libraries!
              error(importSym, (short) 34, name);
            }
            
            found = foundType;
            foundSym = importSym;
          }
        }
      }
    }
    finally {
      // No longer used
      freeArrayList(consolidated);
    }

    // The implicit java.lang import ranks below explicit on-demand imports; a clash with one of
    // them is reported against the import that matched.
    if (! javaLangImported) {
      JavaType foundType = provider.getClass("java.lang", name);
      
      if (foundType != null) {
        if (found == null) {
          found = foundType;
        }
        else {
          // Also found in java.lang
          error(foundSym, (short) 34, name);
        }
      }
    }
    
    // Only an on-demand import that supplied the type is marked used; a type found only in
    // java.lang marks nothing.
    if (foundSym != null) {
      foundSym.setUsed();
      List importList = foundSym.getImportObj().importList;
  
      if (importList != null && !importList.contains(found)) {
        importList.add(found);
      }
    }
    
    return found;
  }
}
