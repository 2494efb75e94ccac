/*
 * Resolves simple names of types and variables against the compiler's symbol tree and class model.
 * The public find methods reject null or empty input and then call private lookups. lookupType and
 * lookupVariable look inside one scope symbol, chosen by its symKind. lookupMemberType and
 * lookupMemberVariable walk a class, its superclass and its interfaces through findRecursive and
 * findDeclared. lookupImportedVariable searches static imports, narrow ones before on-demand ones,
 * and reuses findVisibleVariable and findMemberVariable. Source positions from symCookie.symStart
 * stop local declarations that start later from resolving, and repeated matches are reported
 * through error code 35.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.common.QuickComponent;
import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.BlockSym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.LocalVariableSym;
import oracle.javatools.parser.java.v2.internal.symbol.MethodSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeParameterSym;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.CatchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.ForStmt;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * Abstract layer that adds name lookup on top of ContextImageB; each of the three constructors
 * only forwards its arguments to the matching superclass constructor.
 */
abstract class ContextImageC extends ContextImageB {
    ContextImageC(CompilerDriver compiler, JavaClass caller) {
        super(compiler, caller);
    }

    ContextImageC(CompilerDriver compiler, Sym cookie) {
        super(compiler, cookie);
    }

    ContextImageC(CompilerContext other) {
        super(other);
    }

    /**
     * Returns null for a null scope or a null or empty name. Otherwise the scope must be a TreeSym
     * because of the cast, and lookupType examines only that one scope, not the scopes around it.
     */
    protected final JavaType findType(Sym scope, String name) {
        if (scope == null)
            return null;

        if (name == null || name.length() == 0)
            return null;

        TreeSym treeSym = (TreeSym)scope;
        return lookupType(treeSym, name);
    }

    /**
     * Same guards as findType; useStrict is passed down to matchVariable, which decides whether
     * access and finality also have to hold.
     */
    protected final JavaVariable findVariable(Sym scope, String name, boolean useStrict) {
        if (scope == null)
            return null;

        if (name == null || name.length() == 0)
            return null;

        TreeSym treeSym = (TreeSym)scope;
        return lookupVariable(treeSym, name, useStrict);
    }

    /**
     * Returns null for a null target or a null or empty name, otherwise searches declared and
     * inherited member classes through lookupMemberType.
     */
    protected final JavaClass findMemberType(JavaType targetClass, String name) {
        if (targetClass == null)
            return null;

        if (name == null || name.length() == 0)
            return null;

        return lookupMemberType(targetClass, name);
    }

    /**
     * Returns null for a null target or a null or empty name, otherwise searches declared and
     * inherited fields through lookupMemberVariable.
     */
    protected final JavaVariable findMemberVariable(JavaType targetClass, String name) {
        if (targetClass == null)
            return null;

        if (name == null || name.length() == 0)
            return null;

        return lookupMemberVariable(targetClass, name);
    }

    protected final JavaVariable findImportedVariable(String name) {
        // Imported static variables are not members of the current class,
        // so the lookup must not be restricted to instance context.
        flag_instance = false;
        // Returns null when the file has no static imports or no import supplies a visible field
        // with this name.
        return lookupImportedVariable(name);
    }

    /**
     * Reports whether an exported member class with this name exists on targetClass or in its
     * hierarchy. Classes declared directly on targetClass match without processVisible, while
     * classes found through getHierarchy must also pass processVisible. name must be non-null
     * because name.equals is called on it.
     */
    protected final boolean findVisibleType(JavaType targetClass, String name) {
        if (targetClass == null)
            return false;

        // Declared member classes first.
        for (JavaClass member : targetClass.getDeclaredClasses()) {
          if (member.isExported() && name.equals(member.getName())) {
              return true;
          } // member name
        } // loop for declared members.

        // Look at the whole hierarchy.
        for (JavaClass type: targetClass.getHierarchy()) {
            for (JavaClass thing: type.getDeclaredClasses()) {
              if (thing.isExported() && name.equals(thing.getName()) && processVisible(thing)) {
                      return true;
              } // member name
            } // loop for members
        } // loop for hierarchy.

        // No existing types match.
        return false;
    }

    /**
     * Same two-stage check as findVisibleType but over fields, with no isExported test; directly
     * declared fields skip processVisible and inherited ones need it.
     */
    protected final boolean findVisibleVariable(JavaType targetClass, String name) {
        if (targetClass == null) {
            return false;
        }

        // Declared fields first.
        for (JavaField member : targetClass.getDeclaredFields()) {
          if (name.equals(member.getName())) {
              return true;
          } // member name
        } // loop for declared members.

        // Look at the whole hierarchy.
        for (JavaClass type: targetClass.getHierarchy()) {
            for (JavaField thing: type.getDeclaredFields()) {
              if (name.equals(thing.getName()) && processVisible(thing)) {
                      return true;
              } // member name
            } // loop for members
        } // loop for hierarchy.

        // No existing variables match.
        return false;
    }

    private JavaType lookupType(TreeSym scope, String name) {
        Iterator iter;
        switch (scope.symKind) {
            case 2: {
                BlockSym blockSym = (BlockSym)scope;
                // Look up local classes declared in the block.
                iter = blockSym.getLocalClasses().iterator();
                // scanPos is where the current cookie symbol starts; -1 turns off the position
                // checks below.
                int scanPos = symCookie.symStart;
                boolean doubleDef = false;
                ClassSym lastFound = null;
                while (iter.hasNext()) {
                    ClassSym classSym = (ClassSym)iter.next();
                    if (name.equals(classSym.getName())) {
                        if (lastFound != null && doubleDef) {
                            error((short) 35, name);
                        }
                        // Java code must be sequential.
                        doubleDef = scanPos == -1 || scanPos < classSym.symStart;
                        lastFound = classSym;
                    }
                }
                // A single class X starting at 50 with scanPos 30 yields null because it is
                // declared after the current position; with scanPos 60 it is returned.
                if (lastFound != null && scanPos != -1 && scanPos < lastFound.symStart)
                    return null;

                return lastFound;
            }
            case 3:
            case 19: {
                // Look up type parameters.
                iter = scope.getChildren((byte) 27).iterator();
                TypeParameterSym lastFound = null;
                while (iter.hasNext()) {
                    TypeParameterSym parameterSym = (TypeParameterSym)iter.next();
                    if (name.equals(parameterSym.getName())) {
                        if (lastFound != null) {
                            error((short) 35, name);
                        }
                        lastFound = parameterSym;
                    }
                }
                // When the scope casts to ClassSym, its own name takes precedence over a type
                // parameter with the same name, though duplicate parameters have already been
                // reported.
                if (scope.symKind == 3) {
                    ClassSym classSym = (ClassSym)scope;
                    if (name.equals(classSym.getName()))
                        return classSym;
                }
                return lastFound;
            }
            case 73: {
                // Look up top level classes.
                iter = scope.getChildren((byte) 3).iterator();
                ClassSym lastFound = null;
                while (iter.hasNext()) {
                    ClassSym classSym = (ClassSym)iter.next();
                    if (name.equals(classSym.getName())) {
                        if (lastFound != null) {
                            error((short) 35, name);
                        }
                        lastFound = classSym;
                    }
                }
                return lastFound;
            }
        }
        return null;
    }

    private JavaClass lookupMemberType(JavaType targetClass, String name) {
        // processed comes from allocArrayList, is shared by the whole recursion, and is handed
        // back to freeArrayList afterwards; passing true makes findDeclared look at member
        // classes.
        ArrayList processed = allocArrayList();
        JavaClass result = (JavaClass)findRecursive(targetClass, name, processed, true);
        freeArrayList(processed);
        return result;
    }

    /**
     * Without useStrict only the name has to match. With useStrict, allowAccess must also succeed,
     * and a non-final variable is accepted only while flag_nonfinal is set.
     */
    private boolean matchVariable(LocalVariableSym sym, String name, boolean useStrict) {
        if (!name.equals(sym.getName()))
            return false;
        if (useStrict) {
            if (!allowAccess(sym))
                return false;
            return (flag_nonfinal || sym.isFinal());
        }
        return true;
    }

    private JavaVariable lookupVariable(TreeSym scope, String name, boolean useStrict) {
        Iterator iter;
        switch (scope.symKind) {

        case 2: {
            BlockSym blockSym = (BlockSym)scope;
            // Look up local variables declared in the block.
            iter = blockSym.getLocalVariables().iterator();
            // Uses the same positional rule as local classes: a match starting after scanPos arms
            // doubleDef, so a later match of that name reports error 35.
            int scanPos = symCookie.symStart;
            boolean doubleDef = false;
            LocalVariableSym lastFound = null;
            while (iter.hasNext()) {
                LocalVariableSym variableSym = (LocalVariableSym)iter.next();
                if (matchVariable(variableSym, name, useStrict)) {
                    if (lastFound != null && doubleDef) {
                        error((short) 35, name);
                    }
                    // Java code must be sequential.
                    doubleDef = scanPos < variableSym.symStart;
                    lastFound = variableSym;
                }
            }
            // A variable declared after the current position is not visible yet, so null is
            // returned instead of lastFound.
            if (lastFound != null && scanPos != -1 && scanPos < lastFound.symStart)
                return null;

            return lastFound;
        }
        case 1: {
            AnnotateSym annotateSym = (AnnotateSym)scope;
            JavaType annotype = annotateSym.getAnnotationType();
            if (annotype == null)
                return null;
            // getMethod is called with null parameter types. A matching attribute method is
            // wrapped in a QuickComponent owned by this annotation so it can be returned as a
            // JavaVariable.
            JavaMethod meth = annotype.getMethod(name, null);
            // annotations cannot be overloaded.
            if (meth == null)
                return null;
            // Annotation attribute.
            QuickComponent qc = QuickComponent.createComponent(meth);
            qc.setOwner(annotateSym);
            return qc;
        }
        case 6:
        case 19: {
            MethodSym methodSym = (MethodSym)scope;
            // Parameters are scanned in order and the first match is returned; no duplicate check
            // happens here.
            iter = methodSym.getSourceParameters().iterator();
            LocalVariableSym variableSym;
            while (iter.hasNext()) {
                variableSym = (LocalVariableSym)iter.next();
                if (matchVariable(variableSym, name, useStrict)) {
                    return variableSym;
                }
            }
            return null;
        }
        case 32: {
            CatchStmt catchClause = (CatchStmt)scope;
            // A catch clause has exactly one variable, so either it matches or null is returned.
            LocalVariableSym variableSym = catchClause.getCatchVariableSym();
            if (matchVariable(variableSym, name, useStrict))
                return variableSym;
            return null;
        }
        case 39: {
            ForStmt forStmt = (ForStmt)scope;
            // For-statement variables are scanned in order and the first match is returned.
            iter = forStmt.getForVariables().iterator();
            LocalVariableSym variableSym;
            while (iter.hasNext()) {
                variableSym = (LocalVariableSym)iter.next();
                if (matchVariable(variableSym, name, useStrict)) {
                    return variableSym;
                }
            }
            return null;
        }
        case 17: {
             // Here the scope symbol is itself the variable, so it can only match its own name.
             LocalVariableSym variableSym = (LocalVariableSym) scope;
             if (matchVariable(variableSym, name, useStrict)) {
                 return variableSym;
             }
             return null;
       }
       } // switch
       return null;
    }

    private JavaVariable lookupMemberVariable(JavaType targetClass, String name) {
        ArrayList processed = allocArrayList();
        // Passing false makes findDeclared search fields rather than member classes.
        JavaVariable result = (JavaVariable)findRecursive(targetClass, name, processed, false);
        freeArrayList(processed);
        return result;
    }

    /**
     * Depth-first search: the declaring class first, then its superclass chain, then each
     * interface. It returns the last inherited match found, or null.
     */
    private JavaMember findRecursive(JavaType targetClass, String targetName,
                                ArrayList processed, boolean isType) {
        if (targetClass == null)
            return null;

        // A class for which classProcessed returns true contributes nothing, which keeps a class
        // reached by two paths from being searched twice.
        if (classProcessed(processed, targetClass))
            return null;

        // A declaration on targetClass hides anything inherited, so the search stops here.
        JavaMember declared = findDeclared(targetClass,
                targetName, isType);
        if (declared != null) {
            return declared;
        }

        // Looking for inherited members; multiple matches are ambiguous.
        // First up is super class.
        JavaMember alreadyFound = null;

        JavaType baseClass = targetClass.getSuperclass();
        if (baseClass != null) {
            alreadyFound = findRecursive(baseClass, targetName,
                                  processed, isType);
        }
        // Then interfaces.
        Iterator baseInterfaces = targetClass.getInterfaces().iterator();
        while (baseInterfaces.hasNext()) {
            JavaType baseInterface = (JavaType)baseInterfaces.next();
            JavaMember found = findRecursive(baseInterface, targetName,
                                   processed, isType);
            if (found != null) {
                // Example: C extends S implements J, and both S and J declare field F. The
                // superclass search finds S.F, the interface search finds J.F, error 35 is
                // reported without a name, and J.F is returned.
                if (alreadyFound != null) {
                    error((short) 35);
                }
                alreadyFound = found;
            }
        }
        return alreadyFound;
    }

    /**
     * Member classes must be exported and pass processVisible, while fields need only
     * processVisible; the first match in declaration order is returned.
     */
    private JavaMember findDeclared(JavaType targetClass, String targetName, boolean isType) {
        if (isType) {
            for (JavaClass member : targetClass.getDeclaredClasses()) {
              if (member.isExported() && targetName.equals(member.getName()) &&
                  processVisible(member))
                  return member;
            }
            return null;
        }
        else {
            for (JavaField member : targetClass.getDeclaredFields()) {
                if (targetName.equals(member.getName()) &&
                  processVisible(member))
                  return member;
            }
            return null;
        }
    }

    private JavaVariable lookupImportedVariable(String name) {
        // Without a source file there are no imports to consult.
        FileSym sourceFile = symCookie.symFile;
        if (sourceFile == null)
            return null;

        Collection importSyms = sourceFile.getSourceImports();
        boolean hasStatic = false;
        // First pass only checks whether any static import exists, so files without one return
        // early.
        for (Iterator iter = importSyms.iterator(); iter.hasNext(); ) {
            ImportSym importSym = (ImportSym)iter.next();
            if (importSym.isStatic()) {
                hasStatic = true;
                break;
            }
        }
        // Quick exit when there are no static imports.
        if (!hasStatic)
            return null;
        // First up are the narrow imports.
        for (Iterator iter = importSyms.iterator(); iter.hasNext(); ) {
            ImportSym importSym = (ImportSym)iter.next();
            if (!importSym.isStatic() ||
                importSym.isNarrow() == false || importSym.isInvalid())
                    continue;

            // Chop off the member name.
            String fqname = importSym.getName();
            String importedName;
            // Example: p.Q.MAX gives MAX; a name with no dot is compared whole.
            int lastDot = fqname.lastIndexOf('.');
            if (lastDot == -1)
                importedName = fqname;
            else
                importedName = fqname.substring(lastDot + 1);

            if (importedName.equals(name)) {
                // resolve must run before getQualifyingType, and an import whose type stays null
                // is passed over.
                importSym.resolve();
                JavaClass qualifying = importSym.getQualifyingType();
                if (qualifying == null)
                    continue;
                // findVisibleVariable first checks that a field exists, then findMemberVariable
                // performs the lookup that reports ambiguity. Its result is returned at once, even
                // if null, so later imports are not tried.
                if (findVisibleVariable(qualifying, name)) {
                    JavaVariable found = findMemberVariable(qualifying, name);
                    if (found != null) {
                        importSym.setUsed();
                        // The import is marked used, and the found field is added to its
                        // importList once, when that list exists.
                        List importList = importSym.getImportObj().importList;
                        if (importList != null && !importList.contains(found)) {
                            importList.add(found);
                        }
                    }
                    return found;
                }
            }
        }
        // Then the on-demand imports, each distinct name once.
        ArrayList importKeys = allocArrayList();
        for (Iterator iter = importSyms.iterator(); iter.hasNext(); ) {
            ImportSym importSym = (ImportSym)iter.next();
            if (!importSym.isStatic() ||
                importSym.isNarrow() || importSym.isInvalid())
                    continue;

            String importName = importSym.getName();
            // Two static on-demand imports of the same name, such as p.Q.* written twice, are
            // resolved only once.
            if (importKeys.contains(importName))
                continue;
            importKeys.add(importName);
            importSym.resolve();
            JavaClass qualifying = importSym.getQualifyingType();
            if (qualifying == null)
                continue;
            if (findVisibleVariable(qualifying, name)) {
                JavaVariable found = findMemberVariable(qualifying, name);
                if (found != null) {
                    importSym.setUsed();
                    List importList = importSym.getImportObj().importList;
                    if (importList != null && !importList.contains(found)) {
                        importList.add(found);
                    }
                }
                // The first on-demand import whose type exposes the field wins, in the order
                // getSourceImports returns the imports.
                return found;
            }
        }
        freeArrayList(importKeys);
        return null;
    }

}
