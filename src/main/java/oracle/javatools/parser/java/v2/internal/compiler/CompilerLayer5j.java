package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.LocalVariableSym;
import oracle.javatools.parser.java.v2.internal.symbol.MemberSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocReferenceSym;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * Resolves the target of a doc-comment reference: a parameter or type parameter name, or a class
 * and optional member with optional parameter list.
 */
abstract class CompilerLayer5j extends CompilerLayer4 {
  public JavaElement resolve(DocReferenceSym sym) {
    /* Return immediatley handle a reference to a parameter, if need be.  */
    if (sym.refParameterName != null) {
      return resolveParameterReference(sym);
    }

    /* Otherwise, we need to resolve to either a member or a type.  */
    return resolveMemberReference(sym);
  }

  /**
   * Angle-bracketed names such as "<T>" must resolve to a type parameter (element kind 10); other
   * names are matched against the source parameters of the owning method. Failures report error 72
   * with the name as written.
   */
  private JavaElement resolveParameterReference(DocReferenceSym sym) {
    String name = sym.refParameterName;

    if ((name == null) || (name.length() == 0)) {
      return null;
    }

    if (name.charAt(0) == '<') {
      int length = name.length();

      // A name starting with '<' but not ending with '>' falls through and is looked up as a plain
      // parameter name, brackets included.
      if (name.charAt(length - 1) == '>') {
        name = name.substring(1, length - 1);

        JavaType type = resolveType(sym, name);

        /* A name in angle brackets must resolve to a type parameter.  */
        if ((type == null) || (type.getElementKind() != 10)) {
          error(sym, ((short)(72)), sym.refParameterName);

          return null;
        }

        recordUsage(sym, type);

        return type;
      }
    }

    // Only symbol kinds 6 and 19 are cast to MethodSym below; any other owner yields null without
    // reporting an error.
    MemberSym member = sym.getOwningMemberSym();

    /* Parameter references are only legal in method contexts.  */
    if ((member.symKind != 6) && (member.symKind != 19)) {
      return null;
    }

    MethodSym method = (MethodSym)member;

    // The first parameter whose name matches wins, so duplicate names resolve to the earliest one.
    for (Iterator i = method.getSourceParameters().iterator(); i.hasNext();) {
      LocalVariableSym parameter = (LocalVariableSym)i.next();

      if (name.equals(parameter.getName())) {
        recordUsage(sym, parameter);

        return parameter;
      }
    }

    error(sym, ((short)(72)), sym.refParameterName);

    return null;
  }

  /**
   * Resolves a class and/or member reference in a fresh context with errors suppressed; the
   * caller's context is restored in the finally block even on early return.
   */
  private JavaElement resolveMemberReference(DocReferenceSym sym) {
    CompilerContext savedContext = context;

    try {
      context = newContext(sym);
      context.suppressErrors = true;

      /* First, resolve the context type of the symbol reference.  */
      /* The name in the context cookie might be null, or it might
       * be a valid fully-qualified type name.  Try and resolve
       * it to a type symbol.
       */
      String classPart = sym.refClassName;
      String memberPart = sym.refMemberName;
      JavaType classType = null;

      // A class part that fails to resolve is reported and stops resolution, so member lookup
      // never runs against a null type here.
      if (classPart != null) {
        /* Try to resolve the symbol as a type.  */
        classType = resolveType(sym, classPart);

        if (classType == null) {
          return error(sym, ((short)(72)), classPart);
        }

        recordUsage(sym, classType);

        /* If no member name, just return the type symbol.  */
        if (memberPart == null) {
          return classType;
        }
      } else if (memberPart == null) {
        /* The reference appears to be bogus anyway, so return.  */
        return error(sym, ((short)(50)));
      }

      // Reached with memberPart non-null: either the class part resolved or there was no class
      // part but a member name.
      if (memberPart.length() == 0) {
        return error(sym, ((short)(50)));
      }

      /* Compute the signature of the method, if applicable.  */
      List methodParameters = sym.refMethodParameters;
      // Null means the reference had no parameter list at all, which selects field lookup or
      // single-method lookup; an empty list is a zero-argument signature and uses the shared empty
      // array.
      JavaType[] parametersArray = null;

      if (methodParameters != null) {
        int size = methodParameters.size();

        parametersArray = (size != 0) ? (new JavaType[size]) : JavaType.EMPTY_ARRAY;

        for (int i = 0; i < size; i++) {
          JavaType type = resolveType(context.symCookie, (String)methodParameters.get(i));

          // Parameter types that fail to resolve stay null in the array rather than aborting, so
          // the signature keeps its length and position.
          if (type != null) {
            recordUsage(sym, type);
            parametersArray[i] = type;
          }
        }
      }

      JavaElement symResult;

      if (classPart != null) {
        symResult = processQualifiedReference(classType, memberPart, parametersArray);
      } else {
        symResult = processUnqualifiedReference(memberPart, parametersArray);
      }

      if (symResult == null) {
        error(sym, ((short)(72)), memberPart);
      } else {
        recordUsage(sym, symResult);
      }

      return symResult;
    } finally {
      context = savedContext;
    }
  }

  /**
   * Walks enclosing scopes outward and stops at the first class scope that has a visible field or
   * method of this name; outer classes are not tried after that.
   */
  private JavaElement processUnqualifiedReference(String name, JavaType[] parametersArray) {
    /* If no class was provided with the doc reference, then
       * we go through a combination of local scope resolution and
       * member inheritance scoping rules.  So walk out through our
       * symbol stack, looking for class declarations which exist
       * above us.
       */
    for (Sym scope = context.cleanScope(); scope != null; scope = context.nextScope()) {
      if (scope.symKind != 3) {
        continue;
      }

      ClassSym cls = (ClassSym)scope;

      /* If the member has no parameters in its reference, then
       * see if we can succesfully find a field with the given name
       * in the class we're currently looking at.
       */
      if (parametersArray == null) {
        // Fields are preferred only when no parameter list was given, so "name()" never matches a
        // field.
        if (context.findVisibleVariable(cls, name)) {
          return context.findMemberVariable(cls, name);
        }
      }

      /* Now, just try and find a member with the given name
       * and return it if found.
       */
      boolean isConstructor = name.equals(cls.getName());
      String methodName = name;

      // A member named like the enclosing class is treated as a constructor and looked up under
      // the internal "<init>" name, without a visibility check.
      if (isConstructor) {
        methodName = kInit;
      }

      if (isConstructor || context.findVisibleMethod(cls, methodName)) {
        JavaElement meth;

        if (parametersArray != null) {
          meth = context.findMethod(cls, methodName, parametersArray);
        } else {
          meth = context.findSingleMethod(cls, methodName);
        }

        return meth;
      }
    }

    return null;
  }

  /**
   * Like the unqualified case but against one explicit type: field first when there is no
   * parameter list, then method lookup.
   */
  private JavaElement processQualifiedReference(JavaType classType, String memberPart,
                                                JavaType[] parameters) {
    if (classType == null) {
      return null;
    }

    if (parameters == null) {
      JavaElement field = context.findMemberVariable(classType, memberPart);

      if (field != null) {
        return field;
      }
    }

    boolean isConstructor = memberPart.equals(classType.getName());
    String methodName = memberPart;

    if (isConstructor) {
      methodName = kInit;
    }

    // A constructor reference always goes through signature matching, even with a null parameter
    // array; a plain method name without parameters uses single-method lookup.
    if (isConstructor || (parameters != null)) {
      return context.findMethod(classType, methodName, parameters);
    }

    return context.findSingleMethod(classType, methodName);
  }
}
