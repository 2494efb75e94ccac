/*
 * Resolves method and constructor references for the compiler context. It gathers candidates by
 * name and argument count from a type, its hierarchy or the file's static imports, narrows them
 * through three applicability passes, and then picks the most specific survivor. findMethod and
 * findImportedMethod feed a candidate list into processMethods, which runs pass 1, then pass 2
 * with boxing, then pass 3 with varargs, and stops at the first pass that yields any method.
 * Scratch lists come from allocArrayList, and several are handed back through freeArrayList. The
 * inherited flag_instance decides whether instance methods qualify, and checkException separately
 * tests whether a thrown type is caught or declared in a given scope.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.ImportSym;
import oracle.javatools.parser.java.v2.internal.symbol.LocalVariableSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.CatchStmt;
import oracle.javatools.parser.java.v2.internal.symbol.stmt.TryStmt;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;

/**
 * Abstract layer over ContextImageA that adds method lookup, using inherited members such as
 * symCookie, compiler, flag_instance, processVisible, isMoreSpecific, applyMethodConversion and
 * the allocArrayList and freeArrayList list helpers.
 */
abstract class ContextImageB
        extends ContextImageA {

    /**
     * Applicability pass 1.
     * Methods which are accessible and applicable are selected
     */
    private static final int PASS_1 = 1;

    /**
     * Applicability pass 2, boxing allowed.
     * Methods which are accessible and applicable are selected
     */
    private static final int PASS_2 = 2;

    /**
     * Applicability pass 3, boxing and varargs allowed.
     * Methods which are accessible and applicable are selected
     */
    private static final int PASS_3 = 3;

    /**
     * @see ContextImageA#ContextImageA(CompilerDriver, JavaClass)
     */
    ContextImageB(CompilerDriver compiler, JavaClass caller) {
        super(compiler, caller);
    }

    /**
     * @see ContextImageA#ContextImageA(CompilerDriver, Sym)
     */
    ContextImageB(CompilerDriver compiler, Sym cookie) {
        super(compiler, cookie);
    }

    /**
     * @see ContextImageA#ContextImageA(CompilerContext)
     */
    ContextImageB(CompilerContext other) {
        super(other);
    }

    /**
     * Answers whether any method of the given name can be reached from targetClass, ignoring
     * arguments. A name declared directly on targetClass counts at once with no visibility check,
     * while a method found through getHierarchy counts only if processVisible accepts it. Returns
     * false for a null type or when nothing matches.
     */
    protected final boolean findVisibleMethod(JavaType targetClass, String name) {
        if (targetClass == null) {
            return false;
        }
        // constructors are not expected here
        if ("<init>".equals(name)) {
            panic(symCookie);
        }

        for (JavaMethod method : targetClass.getDeclaredMethods()) {
            if (!name.equals(method.getName())) {
                continue;
            }
            // No need to do applicability check as this is used for
            // qualified catch clauses and static imports
            return true;
        }

        // walk class hierarchy, beware that types may be recursively defined
        for (JavaClass type : targetClass.getHierarchy()) {
            for (JavaMethod thing : type.getDeclaredMethods()) {
                if (!name.equals(thing.getName())) {
                    continue;
                }
                if (processVisible(thing)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Picks one method by name alone, with no argument types. For a method name it gathers
     * same-named declared methods plus visible ones from the hierarchy; for "<init>" it takes
     * every declared constructor of targetClass, unfiltered. The set is pruned by
     * findMostSpecificMethod, a single survivor is returned directly, and two or more go to
     * chooseMostSpecificMethod, which may yield null.
     */
    protected final JavaMethod findSingleMethod(JavaType targetClass,
                                                String name) {
        if (targetClass == null) {
            return null;
        }
        ArrayList<JavaMethod> visible = allocArrayList();
        if (!"<init>".equals(name)) {
            for (final JavaMethod method : targetClass.getDeclaredMethods()) {
                if (name.equals(method.getName())) {
                    visible.add(method);
                }
            }
            // walk class hierarchy, beware that types may be recursively
            // defined
            for (JavaClass type : targetClass.getHierarchy()) {
                for (JavaMethod thing : type.getDeclaredMethods()) {
                    if (!name.equals(thing.getName())) {
                        continue;
                    }
                    if (processVisible(thing)) {
                        visible.add(thing);
                    }
                }
            }
        } else {
            // Constructors come only from targetClass itself; the hierarchy is not walked for
            // them.
            visible.addAll(targetClass.getDeclaredConstructors());
        }

        if (visible.isEmpty()) {
            return null;
        }
        findMostSpecificMethod(visible);
        if (visible.isEmpty()) {
            return null;
        }
        if (visible.size() == 1) {
            return visible.get(0);
        }
        // visible.size() >= 2

        return chooseMostSpecificMethod(visible);
    }

    /**
     * Resolves a call with the given argument types against targetClass and its hierarchy. The
     * type-argument array is always empty on this path, so the type-parameter count checks in the
     * helpers filter nothing. Returns null when nothing is applicable or the choice is ambiguous,
     * and the ambiguous case also reports error 35.
     */
    protected final JavaMethod findMethod(JavaType targetClass, String name,
                                          JavaType[] arguments) {
        final JavaType[] tArguments = JavaType.EMPTY_ARRAY;
        ArrayList<JavaMethod> potential = allocArrayList();
        findPotentiallyApplicable(targetClass, name, tArguments, arguments,
                                  potential);
        return processMethods(potential, tArguments, arguments);
    }

    /**
     * Resolves an unqualified call through the file's static imports.
     */
    protected final JavaMethod findImportedMethod(String name,
                                                  JavaType[] arguments) {
        /*
         * only static methods qualify
         */
        flag_instance = false;
        // flag_instance was cleared just above so that findPotentiallyApplicableImpl drops
        // instance methods; this method leaves it cleared when it returns.
        final JavaType[] tArguments = JavaType.EMPTY_ARRAY;
        ArrayList<JavaMethod> potential = allocArrayList();
        processImportedMethods(name, tArguments, arguments, potential);
        return processMethods(potential, tArguments, arguments);
    }

    /**
     * Decides whether a thrown type is accounted for at one scope, chosen by symKind. Kinds 6 and
     * 19 are cast to SourceMethod: the type is accepted if it is a subtype of any declared
     * exception, otherwise error 43 is reported, and either way the result is true, as it is for
     * kind 5, which always reports. Kind 2 looks through the catch clauses of an enclosing try;
     * any other kind, or a failed check there, yields false.
     */
    protected final boolean checkException(Sym scope, JavaType thrown) {
        switch (scope.symKind) {
        case 5:
            error((short) 43, thrown);
            return true;
        case 6:
        case 19: {
            SourceMethod methodSym = (SourceMethod) scope;
            for (JavaType declared : methodSym.getExceptions()) {
                if (thrown.isSubtypeOf(declared)) {
                    return true;
                }
            }
            error((short) 43, thrown);
            return true;
        }
        case 2: {
            // a block directly inside a try statement: check its catch clauses
            Sym parent = scope.getParentSym();
            if (parent == null) {
                break;
            }
            if (parent.symKind != 30) {
                break;
            }
            Sym grandparent = parent.getParentSym();
            if (grandparent == null) {
                break;
            }
            if (grandparent.symKind == 45) {
                TryStmt tryStmt = (TryStmt) grandparent;
                Collection<CatchStmt> catches = tryStmt.getCatchClauses();
                for (CatchStmt catchStmt : catches) {
                    // Catch clauses whose variable or resolved type is missing are skipped rather
                    // than treated as catching anything.
                    LocalVariableSym variableSym =
                        catchStmt.getCatchVariableSym();
                    if (variableSym == null) {
                        continue;
                    }
                    JavaType caughtType = variableSym.getResolvedType();
                    if (caughtType == null) {
                        continue;
                    }
                    if (thrown.isSubtypeOf(caughtType)) {
                        return true;
                    }
                }
            }
            break;
        }
        }
        return false;
    }

    /**
     * Runs the applicability passes in order and returns the single best method. It returns null
     * if nothing is applicable, or null after reporting error 35 when several non-abstract
     * candidates stay tied. Each later pass runs only when the earlier ones found nothing, so a
     * method that fits without boxing or varargs wins. Example: if m(String) passes conversion for
     * (String) in pass 1, then m(String, Object...) is never reconsidered, because pass 1 rejects
     * its two parameters against one argument and pass 3 never runs.
     */
    protected final JavaMethod processMethods(ArrayList<JavaMethod> potential,
                                              final JavaType[] tArguments,
                                              final JavaType[] arguments) {        
        // An empty candidate list returns at once, before any pass or list allocation.
        if (potential.isEmpty()) {
        	 return null;
        }
        ArrayList<JavaMethod> applicable = allocArrayList();
        if (applicable.isEmpty()) {
            findApplicable(ContextImageB.PASS_1, tArguments, arguments,
                           potential, applicable);
        }
        if (applicable.isEmpty()) {
            findApplicable(ContextImageB.PASS_2, tArguments, arguments,
                           potential, applicable);
        }
        if (applicable.isEmpty()) {
            findApplicable(ContextImageB.PASS_3, tArguments, arguments,
                           potential, applicable);
        }
        if (applicable.isEmpty()) {
            return null;
        }
        // The applicable set is copied into a separate list that the finally block frees on every
        // return path, including the ambiguous one.
        ArrayList<JavaMethod> output = allocArrayList();
        output.addAll(applicable);

        try {
            switch (output.size()) {
            case 0:
                return null;
            case 1:
                return output.get(0);
            default:

                findMostSpecificMethod(output);
                if (output.size() == 1) {
                    return output.get(0);
                }

                // chooseMostSpecificMethod returns null only when two or more non-abstract methods
                // remain.
                JavaMethod chosen = chooseMostSpecificMethod(output);
                if (chosen != null) {
                    return chosen;
                }
                // ambiguous
                error((short) 35);
                return null;
            }
        } finally {
            freeArrayList(output);
        }
    }

    /**
     * Collects candidates from targetClass first and then from each type in its hierarchy,
     * appending to output in that order; for "<init>" only the constructors of targetClass are
     * collected.
     */
    private void findPotentiallyApplicable(JavaType targetClass,
                                           String targetName,
                                           JavaType[] typeArguments,
                                           JavaType[] arguments,
                                           ArrayList<JavaMethod> output) {
        if (targetClass == null) {
            return;
        }
        findPotentiallyApplicableImpl(targetClass, targetName, typeArguments,
                                      arguments, output);
        if ("<init>".equals(targetName)) {
            return;
        }
        // walk class hierarchy
        for (JavaClass type : targetClass.getHierarchy()) {
            findPotentiallyApplicableImpl(type, targetName, typeArguments,
                                          arguments, output);
        }
    }

    /**
     * Filters one type's declared methods or constructors with checks that need no type
     * conversion. In order these are: matching name (skipped for constructors), argument count,
     * explicit type-argument count, being static when flag_instance is false, and finally
     * processVisible. Survivors are appended to output without removing duplicates.
     */
    private void findPotentiallyApplicableImpl(JavaType targetClass,
                                               String targetName,
                                               JavaType[] tArguments,
                                               JavaType[] arguments,
                                               ArrayList<JavaMethod> output) {
        int argCount = arguments.length;
        int typeArgCount = tArguments.length;
        boolean isConstructor = "<init>".equals(targetName);

        Iterator<? extends JavaMethod> methods;
        if (isConstructor) {
            methods = targetClass.getDeclaredConstructors().iterator();
        } else {
            methods = targetClass.getDeclaredMethods().iterator();
        }
        while (methods.hasNext()) {
            JavaMethod method = methods.next();
            if (!isConstructor) {
                if (!targetName.equals(method.getName())) {
                    continue;
                }
            }
            boolean isVarargs = method.isVarargs();
            int parameterCount = method.getParameters().size();
            if (!isVarargs) {
                if (parameterCount != argCount) {
                    continue;
                }
            } else {
                // A varargs method needs at least its fixed parameters. Example: m(int, String...)
                // has two parameters, so arity is 1; zero arguments are rejected, while one, two
                // or more pass, the extra ones meant for the varargs slot.
                int arity = parameterCount - 1;
                if (argCount < arity) {
                    continue;
                }
            }
            // quick check with type arguments
            int typeParameterCount = method.getTypeParameters().size();
            // Counts are compared only when explicit type arguments were given; with none, every
            // method passes this check.
            if (typeArgCount > 0) {
                if (typeParameterCount != typeArgCount) {
                    continue;
                }
            }
            // without an instance only static methods qualify
            if (!isConstructor) {
                // Constructors are exempt; for methods, a cleared flag_instance admits only static
                // ones.
                if (!this.flag_instance) {
                    if (!method.isStatic()) {
                        continue;
                    }
                }
            }

            if (processVisible(method)) {
                output.add(method);
            }

        }
    }

    /**
     * Gathers static-import candidates in two rounds that share one signatures list: first narrow
     * static imports whose last name segment equals name, then wide static imports. A signature
     * already taken is skipped later, so a method reached through a narrow import shadows one with
     * the same signature from a wide import. Example: with import static a.B.max and import static
     * a.C.* both offering the same max signature, only the one from B is kept.
     */
    private void processImportedMethods(String name, JavaType[] tArguments,
                                        JavaType[] arguments,
                                        ArrayList<JavaMethod> output) {
        FileSym sourceFile = symCookie.symFile;
        if (sourceFile == null) {
            return;
        }
        Collection<ImportSym> importSyms = sourceFile.getSourceImports();
        // Scanning for any static import lets files without one return before any list is
        // allocated.
        boolean hasStatic = false;
        for (ImportSym importSym : importSyms) {
            if (importSym.isStatic()) {
                hasStatic = true;
                break;
            }
        }
        if (!hasStatic) {
            return; // early way out
        }

        ArrayList<String> signatures = allocArrayList();
        ArrayList<JavaMethod> matches = allocArrayList();
        for (ImportSym importSym : importSyms) {
            // static import
            if (!importSym.isStatic()) {
                continue;
            }
            // narrow import
            if (!importSym.isNarrow()) {
                continue;
            }
            // no errors
            if (importSym.isInvalid()) {
                continue;
            }
            // the short name must match
            String fqname = importSym.getName(); // fqname
            // Example: an import name "p.Q.max" gives "max", while a name without a dot is
            // compared whole.
            int lastDot = fqname.lastIndexOf('.'); // last package separator
            String importedName;
            if (lastDot == -1) {
                importedName = fqname;
            } else {
                importedName = fqname.substring(lastDot + 1);
            }
            if (!importedName.equals(name)) {
                continue;
            }
            processImportedMethods(importSym, name, tArguments, arguments,
                                   signatures, matches, output);
        }

        ArrayList<String> importKeys = allocArrayList();
        for (ImportSym importSym : importSyms) {
            // static import
            if (!importSym.isStatic()) {
                continue;
            }
            // wide import
            if (importSym.isNarrow()) {
                continue;
            }
            // no errors
            if (importSym.isInvalid()) {
                continue;
            }
            // Wide imports are not filtered by name here, and an import name written twice is
            // processed only once.
            String importName = importSym.getName();
            // only process same import once
            if (importKeys.contains(importName)) {
                continue;
            }
            importKeys.add(importName);
            processImportedMethods(importSym, name, tArguments, arguments,
                                   signatures, matches, output);
        }
        freeArrayList(importKeys);
        freeArrayList(matches);
        freeArrayList(signatures);
    }


    /**
     * Resolves the import, then looks up name on its qualifying type through
     * findPotentiallyApplicableImpl, so the same count, static and visibility filters apply.
     * matches is a scratch list shared across calls, so it is cleared first. Each method whose
     * signature is new is added to output, marks the import as used, and is recorded in the
     * import's importList when that list exists and lacks it.
     */
    private void processImportedMethods(ImportSym importSym, String name,
                                        JavaType[] tArguments,
                                        JavaType[] arguments,
                                        ArrayList<String> signatures,
                                        ArrayList<JavaMethod> matches,
                                        ArrayList<JavaMethod> output) {
        importSym.resolve();
        JavaClass qualifying = importSym.getQualifyingType();
        if (qualifying == null) {
            return;
        }
        matches.clear();
        findPotentiallyApplicableImpl(qualifying, name, tArguments, arguments,
                                      matches);
        if (matches.isEmpty()) {
            return;
        }
        for (JavaMethod method : matches) {
            // avoid duplicates
            String signature = method.getSignature();
            if (signatures.contains(signature)) {
                continue;
            }
            signatures.add(signature);
            output.add(method);
            importSym.setUsed();

            // record the method on the import
            List importList = importSym.getImportObj().importList;
            if (importList != null && !importList.contains(method)) {
                importList.add(method);
            }

        }
    }
    
    /**
     * Keeps from input the methods whose parameters accept the arguments under one pass's rules.
     * Pass 1 allows no boxing, pass 2 allows boxing, and pass 3 also lets a varargs method match
     * each trailing argument against its varargs parameter's component type. A method whose
     * parameter type cannot be resolved is removed from input itself, so later passes skip it.
     */
    private void findApplicable(int pass, JavaType[] typeArguments,
                                JavaType[] arguments,
                                ArrayList<JavaMethod> input,
                                ArrayList<JavaMethod> output) {
        int typeArgCount = typeArguments.length;
        int argCount = arguments.length;

        Iterator<JavaMethod> iterator = input.iterator();
        while (iterator.hasNext()) {
            JavaMethod method = iterator.next();
            int p = 0;
            if (typeArgCount > 0 && pass == ContextImageB.PASS_1) {
                Collection<?> typeParameterCollection =
                    method.getTypeParameters();
                for (Object typeParameter : typeParameterCollection) {
                    JavaType typeArgument = typeArguments[p];
                    // TODO: check type param compatibility
                }
            }
            /* Applicability pass ***************** */
            Collection<JavaVariable> parameterCollection =
                method.getParameters();
            int parameterCount = parameterCollection.size();
            boolean isVararg = method.isVarargs();
            final int arity;
            // Example: m(String, int...) called with (String, int, int). Passes 1 and 2 compare
            // arity 2 with 3 and skip it. Pass 3 sets arity to 1, and although that still differs
            // from 3 it does not skip, so the loop matches String, then int twice through the
            // reused varargs parameter.
            if (isVararg && pass == ContextImageB.PASS_3) {
                arity = parameterCount - 1;
            } else {
                arity = parameterCount;
            }
            if (arity != argCount) {
                if (pass < ContextImageB.PASS_3) {
                    continue;
                }
            }

            Iterator<JavaVariable> parameters = parameterCollection.iterator();
            // the last parameter is reused when there are fewer parameters
            // than arguments
            JavaVariable parameter = null;
            int argIndex = 0;
            // Each argument is paired with the next parameter, or with the last one again once the
            // parameters run out. A null argument is not checked and counts as accepted.
            for (; argIndex < argCount; argIndex++) {
                if (parameters.hasNext()) {
                    parameter = parameters.next();
                }
                JavaType argument = arguments[argIndex];
                if (argument != null) {
                    JavaType parameterType = parameter.getResolvedType();
                    if (pass == ContextImageB.PASS_3 && parameterType != null &&
                        parameter.isVarargs()) {
                        // unwrap array
                        if (parameterType.isArray()) {
                            parameterType = parameterType.getComponentType();
                        } else {
                            // TODO - raise error
                            Exception ex =
                                new IllegalStateException("Varargs parameter not an array type");
                            ex.printStackTrace();
                        }
                    }
                    if (parameterType == null) {
                        // delete and break, it is not possible
                        // to get a resolved type
                        iterator.remove();
                        break;
                    }
                    // Boxing is allowed from pass 2 onward, so pass 3 boxes as well.
                    boolean allowBoxing =
                        ContextImageB.PASS_2 <= pass;
                    if (!applyMethodConversion(argument, parameterType,
                                               allowBoxing, this.compiler.provider)) {
                        // A failed conversion leaves argIndex below argCount, so the method is not
                        // added.
                        break;
                    }
                }
            }
            if (argIndex == argCount) {
                // if all arguments have been processed
                output.add(method);
            }
        }
    }

    /**
     * Prunes methods in place by elimination. Each favorite not yet eliminated is compared with
     * every other non-eliminated entry, and that entry loses when isMoreSpecific ranks the
     * favorite above it. The last favorite taken cannot be marked afterwards, so a non-empty list
     * stays non-empty. Example: if only b is more specific than a, a is marked when b is the
     * favorite and b remains; if neither is more specific, both remain.
     */
    private void findMostSpecificMethod(ArrayList<JavaMethod> methods) {
        ArrayList<JavaMethod> losers = allocArrayList();
        // find most specific, use elimination algorithm
        for (JavaMethod favorite : methods) {
            if (losers.contains(favorite)) {
                continue;
            }
            for (JavaMethod contender : methods) {
                if (losers.contains(contender)) {
                    continue;
                }
                // Entries equal to the favorite are never compared with it.
                if (favorite.equals(contender)) {
                    continue;
                }
                boolean favored = isMoreSpecific(favorite, contender);
                if (favored) {
                    losers.add(contender);
                }
            }
        }
        // removeAll drops every entry equal to a loser, including repeated ones.
        methods.removeAll(losers);
    }

    /**
     * Breaks a tie by ignoring abstract methods, those with modifier bit 0x400. Exactly one
     * non-abstract method is returned, two or more give null, and when all are abstract the first
     * in list order is returned. Example: an abstract m from an interface and a concrete m from a
     * class yield the concrete one.
     */
    private JavaMethod chooseMostSpecificMethod(ArrayList<JavaMethod> methods) {
        JavaMethod output = null;
        for (JavaMethod javaMethod : methods) {
            // skip abstract methods
            if ((javaMethod.getModifiers() & 0x400) != 0) {
                continue;
            }
            if (output != null) {
                // ambiguous
                return null;
            }
            output = javaMethod;
        }
        if (output != null) {
            return output;
        }
        // all candidates are abstract
        return methods.get(0);
    }
}
