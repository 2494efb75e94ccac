/*
 * Computes the static type of literal, annotation, type, unary, infix, assignment, conditional,
 * cast and array expressions, and reports type errors on the operands it checks. Each public
 * resolve overload either maps the expression straight to a type or hands it to a private handler.
 * Handlers evaluate operands through processNthOperand, which resolves the child expression with
 * processExpression, and processHasType then reduces the result to a JavaType. When flag_forgiving
 * is set, many handlers return a default or the operand's own type early, without checking
 * operands or reporting errors.
 */
package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.internal.symbol.AnnotateSym;
import oracle.javatools.parser.java.v2.internal.symbol.ClassSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.AnnotateExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ArrayAccessExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ArrayCreatorExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.AssignExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.InfixExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.ListExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.LiteralExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.QuestionExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.TypeExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.TypecastExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.UnaryExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.WrapperExpr;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.scanner.LexerLiteral;

abstract class CompilerLayer3c extends CompilerLayer3b {

    /**
     * The PRIMOP constants select the first-operand rule in handlePrimitiveOperator: ADD accepts
     * any type so that String concatenation works, ARITHMETIC requires numeric, BITWISE integral
     * or boolean, and LOGICAL boolean.
     */
    private static final byte PRIMOP_ADD = 0;

    private static final byte PRIMOP_ARITHMETIC = 1;

    private static final byte PRIMOP_BITWISE = 2;

    private static final byte PRIMOP_LOGICAL = 3;

    /**
     * The BINOP constants select the branch in handleBinaryOperator and its default result: none
     * for assignment, PRIMITIVE_objects[0] for comparison and equality, and PRIMITIVE_objects[4]
     * for shift.
     */
    private static final byte BINOP_ASSIGNMENT = 0;

    private static final byte BINOP_COMPARISON = 1;

    private static final byte BINOP_EQUALITY = 2;

    private static final byte BINOP_SHIFT = 3;

    /**
     * Maps the literal's token code to a fixed primitive type, or to a preloaded class for code
     * 14, and returns that type's this value. An unknown token code panics, and a missing literal
     * yields null.
     */
    public final JavaHasType resolve(LiteralExpr e) {
        LexerLiteral literal = e.literal;
        if (literal == null) return null;
        JavaType type;
        switch (literal.literalToken) {
        case 8:
            type = PrimitiveType.PRIMITIVE_objects[4];
            break;
        case 9:
            type = PrimitiveType.PRIMITIVE_objects[5];
            break;
        case 10:
            type = PrimitiveType.PRIMITIVE_objects[6];
            break;
        case 11:
            type = PrimitiveType.PRIMITIVE_objects[7];
            break;
        case 12:
            type = PrimitiveType.PRIMITIVE_objects[0];
            break;
        case 13:
            type = PrimitiveType.PRIMITIVE_objects[2];
            break;
        case 14:
            type = getPreloadedClass((byte) 6);
            break;
            /*
             * The null literal has the null type.
             */
        case 15:
            type = PrimitiveType.PRIMITIVE_objects[8];
            break;
        default:
            panic(e);
            return null;
        }
        // getPreloadedClass can return null, so the type is checked before getThisValue is called.
        if (type != null) return type.getThisValue();
        return null;
    }

    public final JavaHasType resolve(AnnotateExpr e) {
        AnnotateSym annotateSym = e.getAnnotateSym();
        if (annotateSym == null) return null;
        return (JavaAnnotation) annotateSym.resolve((CompilerDriver) this);
    }

    public final JavaHasType resolve(TypeExpr e) {
        TypeSym typeSym = e.getTypeSym();
        if (typeSym == null) return null;
        return (JavaType) typeSym.resolve((CompilerDriver) this);
    }

    public final JavaHasType resolve(WrapperExpr e) {
        return processNthOperand(e, 0);
    }

    /**
     * Only list expressions with exprOptcode 5 get a type: a one-dimensional array of
     * PRIMITIVE_objects[8], the same type the null literal gets. Every other list kind resolves to
     * null.
     */
    public final JavaHasType resolve(ListExpr e) {
        if (e.exprOptcode != 5) return null;
        PrimitiveType nullType = PrimitiveType.PRIMITIVE_objects[8];
        return provider.getArrayType(nullType, 1).getThisValue();
    }

    public final JavaHasType resolve(QuestionExpr e) {
        return handleQuestion(e);
    }

    public final JavaHasType resolve(TypecastExpr e) {
        return handleTypecast(e);
    }

    public final JavaHasType resolve(ArrayAccessExpr e) {
        return handleArrayDereference(e);
    }

    public final JavaHasType resolve(ArrayCreatorExpr e) {
        /*
         * 15.10
         */
        TypeSym typeSym = e.getTypeSym();
        // The element type must already be resolved on the TypeSym; this method never resolves it
        // itself.
        JavaType type = typeSym.getResolvedType();
        if (type == null) return null;
        Expr list = e.getNthOperandSym(0);
        // Only a first operand with expression code 26 adds dimensions. Its operand count goes to
        // createArrayType, and a count of zero leaves the type unchanged.
        if (list.getExpressionCode() != 26) return type.getThisValue();
        int count = list.getOperandCount();
        if (count > 0) type = createArrayType(provider, type, list.getOperandCount());
        return type.getThisValue();
    }

    public final JavaHasType resolve(AssignExpr e) {
        return processInfix(e);
    }

    public final JavaHasType resolve(InfixExpr e) {
        return processInfix(e);
    }

    /**
     * Routes the operator by code: 9, 37, 44 and 41 go to handlePrimitiveOperator with a single
     * operand, so unary promotion decides their type. 47 and 48 use the pre-increment rule, and 45
     * and 46 pass the operand's value through unchanged. 14 yields preloaded class 0, while 50 and
     * 49 resolve qualified this and super. Any other code panics.
     */
    public final JavaHasType resolve(UnaryExpr e) {
        int op = e.getOperatorCode();
        JavaType type;
        switch (op) {
        case 9:
            type = handlePrimitiveOperator(e, PRIMOP_BITWISE);
            break;
        case 37:
        case 44:
            type = handlePrimitiveOperator(e, PRIMOP_ARITHMETIC);
            break;
        case 41:
            type = handlePrimitiveOperator(e, PRIMOP_LOGICAL);
            break;
        case 47:
        case 48:
            type = handlePreincPredec(e);
            break;
        case 45:
        case 46:
            return processNthOperand(e, 0);
        case 14:
            JavaClass javaLangClass = getPreloadedClass((byte) 0);
            if (javaLangClass != null) return javaLangClass.getThisValue();
            return null;
        case 50:
            return handleQualifiedThis(e);
        case 49:
            return handleQualifiedSuper(e);
        default:
            panic(e);
            return null;
        }
        if (type != null) return type.getThisValue();
        return null;
    }

    /**
     * Child kind 83 with index n selects the nth operand. A null result means the operand is
     * absent or unresolved, and most callers then fall back to a default type without reporting an
     * error.
     */
    private JavaHasType processNthOperand(Expr e, int n) {
        Expr opnp = (Expr) e.getNthChild((byte) 83, n);
        if (opnp == null) return null;
        if (e.flag_lvalue()) {
        }
        return processExpression(opnp);
    }

    private JavaType processNthOperandType(Expr e, int n) {
        JavaHasType result = processNthOperand(e, n);
        return processHasType(result);
    }
    
    private JavaType processHasType(JavaHasType hasType){
        if (hasType!=null) return hasType.getResolvedType();
        return null;
    }

    public final JavaHasType processInfix(Expr e) {
        /*
         * Dispatches infix and assignment operators to the primitive or
         * binary operator handlers; instanceof is handled separately.
         */
        int op = e.getOperatorCode();
        JavaType type;
        switch (op) {

        // Equality results are always the boolean default; neither operand is type-checked on this
        // path.
        case 20:
        case 42:
            type = handleBinaryOperator(e, BINOP_EQUALITY);
            break;

        case 3:
        case 43:
            type = handlePrimitiveOperator(e, PRIMOP_LOGICAL);
            break;

        case 1:
        case 2:
            type = handlePrimitiveOperator(e, PRIMOP_ADD);
            break;

        case 17:
        case 18:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
            type = handlePrimitiveOperator(e, PRIMOP_ARITHMETIC);
            break;

        case 7:
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
            type = handlePrimitiveOperator(e, PRIMOP_BITWISE);
            break;

        case 6:
            type = handleBinaryOperator(e, BINOP_ASSIGNMENT);
            break;
        case 28:
        case 29:
        case 51:
        case 52:
        case 56:
        case 57:
            type = handleBinaryOperator(e, BINOP_SHIFT);
            break;

        case 21:
        case 22:
        case 25:
        case 30:
            type = handleBinaryOperator(e, BINOP_COMPARISON);
            break;

            // boolean-returning operators
        case 23:
            // instanceof already returns a value, so it bypasses the getThisValue step below.
            return handleInstanceof(e);

        default:
            panic(e);
            return null;
        }
        if (type != null) return type.getThisValue();
        return null;
    }

    /**
     * Folds the operands left to right into one result type. The first operand is checked against
     * the primop's rule, and each later operand is then combined with the running type. A single
     * operand gets unary promotion instead. The return value is the default type whenever an
     * operand cannot be used, so one bad operand still yields a usable type.
     */
    private JavaType handlePrimitiveOperator(Expr e, byte primop) {
        JavaType defaultReturn;
        switch (primop) {
        case PRIMOP_LOGICAL:
            defaultReturn = PrimitiveType.PRIMITIVE_objects[0];
            if (flag_forgiving) return defaultReturn;
            break;
        default:
            defaultReturn = PrimitiveType.PRIMITIVE_objects[4];
        }
        int opnCount = e.getOperandCount();
        if (opnCount == 0) return defaultReturn;
        JavaType attempt = processNthOperandType(e, 0);
        boolean isString = false;
        JavaType lhsType = null;
        if (attempt != null && !isVoidType(attempt)) {
            switch (primop) {
            case PRIMOP_ADD:
                lhsType = attempt;
                // For ADD, a String first operand switches on concatenation mode. From then on,
                // every later operand is accepted without checks.
                isString = "java.lang.String".equals(lhsType.getQualifiedName());
                break;
            case PRIMOP_ARITHMETIC:
                if (isNumericType(attempt)) lhsType = attempt;
                break;
            case PRIMOP_BITWISE:
                if (isIntegralOrBooleanType(attempt)) lhsType = attempt;
                break;
            case PRIMOP_LOGICAL:
                if (isBooleanType(attempt)) lhsType = attempt;
                break;
            default:
                break;
            }
            // A resolved first operand that fails the rule is reported once here. Unresolved and
            // void operands are not reported here.
            if (lhsType == null) error(e.getNthOperandSym(0), (short) 51, attempt);
        }
        // Replacing a rejected first operand with the default lets the loop continue without a
        // second error for the same operand.
        if (lhsType == null) lhsType = defaultReturn;
        checkOperands: {
            if (opnCount == 1) {
                JavaType applyUnaryPromotion = applyUnaryPromotion(lhsType);
                if (applyUnaryPromotion != null) return applyUnaryPromotion;
                error(e.getNthOperandSym(0), (short) 51, lhsType);
                return null;
            }
            // For three operands, a op b op c, the loop runs for opn 1 and 2, each time combining
            // the running lhsType with the next operand's type.
            for (int opn = 1; opn < opnCount; opn++) {
                JavaType rhsType = processNthOperandType(e, opn);
                // An unresolved operand becomes the default silently, but a void operand is
                // reported before it is defaulted.
                if (rhsType == null) rhsType = defaultReturn;
                else if (isVoidType(rhsType)) {
                    error(e.getNthOperandSym(opn), (short) 51, rhsType);
                    rhsType = defaultReturn;
                }
                // Inside this block, continue accepts the operand and break checkPromotion goes
                // straight to the error below. A plain break from the switch reaches the primitive
                // binary promotion check.
                checkPromotion: {
                    switch (primop) {
                    case PRIMOP_ADD:
                        if (isString) {
                            continue;
                        }
                        // A String right operand turns the whole result into String. For example,
                        // 1 + "x" has type String, and later operands are then skipped.
                        if (rhsType != null && "java.lang.String".equals(rhsType.getQualifiedName())) {
                            isString = true;
                            lhsType = rhsType;
                            continue;
                        }
                        // The numeric check on the left operand of a non-String ADD is deferred to
                        // the first right operand, because only then is it known that no String is
                        // involved. Later iterations skip this step, since lhsType is already a
                        // promoted numeric type.
                        if (opn != 1) break;
                        attempt = lhsType;
                        lhsType = null;
                        if (isNumericType(attempt)) lhsType = attempt;
                        if (lhsType == null) {
                            error(e.getNthOperandSym(0), (short) 51, attempt);
                            lhsType = defaultReturn;
                        }
                        break;
                    case PRIMOP_ARITHMETIC:
                        break;
                    case PRIMOP_BITWISE:
                        // attempt still holds the first operand's type. If that type qualifies and
                        // promotion with the right operand succeeds, the operand is accepted.
                        // Otherwise lhsType is promoted with itself and the right operand is
                        // reported.
                        if (isIntegralOrBooleanType(attempt)) {
                            lhsType = applyBinaryPromotion(lhsType, rhsType);
                            if (lhsType != null) continue;
                        }
                        lhsType = applyBinaryPromotion(lhsType, lhsType);
                        break checkPromotion;
                    case PRIMOP_LOGICAL:
                        // A non-boolean right operand falls through into default and is reported
                        // below.
                        if (isBooleanType(rhsType)) continue;
                    default:
                        break checkPromotion;
                    }
                    // ADD and ARITHMETIC end here. rhsType is non-null because it was defaulted
                    // above, and a reference type or a failed promotion is reported.
                    if (rhsType.isPrimitive()) {
                        JavaType newType = applyBinaryPromotion(lhsType, rhsType);
                        if (newType != null) {
                            lhsType = newType;
                            continue;
                        }
                    }
                }
                error(e.getNthOperandSym(opn), (short) 51, rhsType);
            }
        }
        return lhsType;
    }

    /**
     * Applies the operand rules of assignment, comparison, equality and shift. Comparison and
     * equality always yield the boolean default. Assignment yields the left operand's type, or
     * null when that type is unresolved.
     */
    private JavaType handleBinaryOperator(Expr e, byte binop) {
        JavaType defaultReturn;
        switch (binop) {
        case BINOP_ASSIGNMENT:
            defaultReturn = null;
            break;
        case BINOP_COMPARISON:
        case BINOP_EQUALITY:
            defaultReturn = PrimitiveType.PRIMITIVE_objects[0];
            if (flag_forgiving) return defaultReturn;
            break;
        default:
            defaultReturn = PrimitiveType.PRIMITIVE_objects[4];
        }
        int opnCount = e.getOperandCount();
        if (opnCount == 0) return defaultReturn;
        JavaType lhsType = processNthOperandType(e, 0);
        // A lone operand gives assignment its own type and gives comparison or equality the
        // default. Shift promotes that operand.
        if (opnCount == 1) {
            switch (binop) {
            case BINOP_ASSIGNMENT:
                return lhsType;
            case BINOP_SHIFT:
                if (lhsType != null) lhsType = applyUnaryPromotion(lhsType);
                else lhsType = defaultReturn;
                break;
            default:
                return defaultReturn;
            }
        }
        JavaType rhsType = processNthOperandType(e, 1);
        switch (binop) {
        case BINOP_ASSIGNMENT:
            // In forgiving mode, assignment returns the target type before any conversion check.
            if (flag_forgiving) return lhsType;
            // The operands are resolved again as values. An operand that resolves to a type
            // itself, not to a value, is reported with code 59 on the left or 68 on the right.
            JavaHasType lhsHasType = processNthOperand(e, 0);
            if (lhsHasType != null && lhsHasType instanceof JavaType)
                error(e.getNthOperandSym(0), (short) 59, lhsHasType);
            JavaHasType rhsHasType = processNthOperand(e, 1);
            if (rhsHasType != null && rhsHasType instanceof JavaType)
                error(e.getNthOperandSym(1), (short) 68, rhsHasType);
            // Assignment conversion is tried with the third argument false, then true, and then,
            // for an array target where isComponentAssignment holds, against the component type.
            // Error 37 is reported only if all three fail.
            if (applyAssignmentConversion(rhsType, lhsType, false, provider)) break;
            boolean constant = true;
            if (applyAssignmentConversion(rhsType, lhsType, true, provider)) break;
            if (lhsType.isArray() && isComponentAssignment(e)) {
                JavaType targetType = lhsType.getComponentType();
                if (applyAssignmentConversion(rhsType, targetType, true, provider)) break;
            }
            error(e.getNthOperandSym(1), (short) 37, rhsType, lhsType);
            break;
        case BINOP_COMPARISON:
            // Each side must unbox to a numeric primitive. The promotion result is discarded,
            // because the comparison's type is the boolean default whatever the operands are.
            if (rhsType == null) return defaultReturn;
            PrimitiveType lhs = applyUnboxingConversion(lhsType);
            if (lhs == null || !lhs.isNumeric())
                error(e.getNthOperandSym(0), (short) 51, lhsType);
            PrimitiveType rhs = applyUnboxingConversion(rhsType);
            if (rhs == null || !rhs.isNumeric())
                error(e.getNthOperandSym(1), (short) 51, rhsType);
            applyBinaryPromotion(lhs, rhs);
            return defaultReturn;
        case BINOP_EQUALITY:
            return defaultReturn;
        case BINOP_SHIFT:
            // Each shift operand is promoted on its own, and the types are not promoted together.
            // The result stays the unpromoted left operand type.
            JavaType promotedLhs = applyUnaryPromotion(lhsType);
            if (!isNumericType(promotedLhs))
                error(e.getNthOperandSym(0), (short) 51, lhsType);
            JavaType promotedRhs = applyUnaryPromotion(rhsType);
            if (!isNumericType(promotedRhs))
                error(e.getNthOperandSym(1), (short) 51, rhsType);
            break;
        default:
            panic(e);
            return null;
        }
        return lhsType;
    }

    /**
     * Operand 1 is a list of index expressions, and each index removes one array dimension. For
     * a[i][j] on a three-dimensional array, two passes leave a one-dimensional component type. A
     * non-array is reported with code 63. Zero indices yield null.
     */
    private JavaHasType handleArrayDereference(Expr e) {
        JavaType lhsType = processNthOperandType(e, 0);
        JavaType componentType=null;
        Expr list = e.getNthOperandSym(1);
        int count = list.getOperandCount();
        for (int i = 0; i < count; i++) {
            if (lhsType == null)
                return null;
            componentType = lhsType.getComponentType();
            if (componentType == null)
                return (JavaHasType) error(e.getNthOperandSym(0), (short) 63, lhsType);
            JavaType rhsType = processNthOperandType(list, i);
            // An unresolved index, or forgiving mode, returns the current component at once and
            // skips the remaining indices.
            if (rhsType == null || flag_forgiving) return componentType.getThisValue();
            rhsType = applyUnaryPromotion(rhsType);
            if (rhsType != null && !isIntegralType(rhsType))
                error(e.getNthOperandSym(1), (short) 51, rhsType);
            lhsType = componentType;
        }
        if (componentType==null)
            return null; 
        return componentType.getThisValue();
    }

    /**
     * The result is always the boolean this value. Outside forgiving mode the operands are still
     * resolved, right one first, but their types do not change the result.
     */
    private JavaHasType handleInstanceof(Expr e) {
        JavaType booleanType = PrimitiveType.PRIMITIVE_objects[0];
        JavaHasType booleanVar = booleanType.getThisValue();
        if (flag_forgiving) return booleanVar;
        // check the second operand first
        JavaType rhsType = processNthOperandType(e, 1);
        if (rhsType == null) return booleanVar;
        JavaType lhsType = processNthOperandType(e, 0);
        if (lhsType == null) return booleanVar;
        if (lhsType.isPrimitive()) {
        }
        return booleanVar;
    }

    /**
     * The operand must promote together with PRIMITIVE_objects[4], yet the result is the operand's
     * own unpromoted type.
     */
    private JavaType handlePreincPredec(Expr e) {
        JavaType integerType = PrimitiveType.PRIMITIVE_objects[4];
        int opnCount = e.getOperandCount();
        if (opnCount == 0) return integerType;
        JavaType lhsType = processNthOperandType(e, 0);
        if (lhsType == null) return integerType;
        if (flag_forgiving) return lhsType;
        JavaType result = applyBinaryPromotion(lhsType, integerType);
        if (result == null) error(e.getNthOperandSym(0), (short) 51, lhsType);
        return lhsType;
    }

    /**
     * Operand 0 names the qualifying type, and resolveEnclosingScope finds the class symbol for
     * it. Its this variable is the result, or null when no such scope is found.
     */
    private JavaHasType handleQualifiedThis(Expr e) {
        /*
         * JLS3 15.8.4
         */
        JavaType lhsType = processNthOperandType(e, 0);
        if (lhsType == null) return null;
        if (flag_forgiving) return lhsType.getThisValue();
        ClassSym found = resolveEnclosingScope(e, lhsType);
        if (found != null) return found.getThisVariable();
        return null;
    }

    /**
     * Reuses the qualified-this lookup and then steps up to that class's superclass. It yields
     * null when either step finds nothing.
     */
    private JavaHasType handleQualifiedSuper(Expr e) {
        /*
         * JLS3 15.8.4
         */
        JavaHasType qualifiedThis = handleQualifiedThis(e);
        JavaType thisType = processHasType(qualifiedThis);
        if (thisType == null) return null;
        JavaType superType = thisType.getSuperclass();
        if (superType != null) return superType.getThisValue();
        return null;
    }

    /**
     * The condition must be boolean. When the common type equals one branch's type, that branch's
     * own JavaHasType is returned, not a fresh this value. An unresolved branch yields the other
     * branch. If no common type exists, error 37 is reported and the second operand is returned.
     */
    private JavaHasType handleQuestion(Expr e) {
        /*
         * JLS3 15.25
         */
        JavaType firstType = processNthOperandType(e, 0);
        if (firstType != null && !isBooleanType(firstType))
            error(e.getNthOperandSym(0), (short) 51, firstType);
        JavaHasType lhs = processNthOperand(e, 1);
        JavaHasType rhs = processNthOperand(e, 2);
        if (lhs == null) {
            return rhs;
        }
        if (rhs == null) return lhs;
        JavaType lhsType = lhs.getResolvedType();
        if (lhsType == null) return rhs;
        JavaType rhsType = rhs.getResolvedType();
        if (rhsType == null) return lhs;
        JavaType resultType = handleQuestion(lhsType, rhsType);
        if (resultType == lhsType) return lhs;
        if (resultType == rhsType) return rhs;
        if (resultType == null) {
            error(e.getNthOperandSym(2), (short) 37, rhsType, lhsType);
            return lhs;
        }
        return resultType.getThisValue();
    }

    /**
     * Operand 0 is the target type and operand 1 the value being cast. An unresolved target falls
     * back to preloaded class 4. A failed casting conversion is reported with code 42, but the
     * target type is returned either way.
     */
    private JavaHasType handleTypecast(Expr e) {
        JavaType lhsType = processNthOperandType(e, 0);
        if (lhsType == null) {
            JavaClass object = getPreloadedClass((byte) 4);
            if (object != null) return object.getThisValue();
            return null;
        }
        if (flag_forgiving) return lhsType.getThisValue();
        JavaType rhsType = processNthOperandType(e, 1);

        if (rhsType != null) {
            if (!applyCastingConversion(rhsType, lhsType, provider)) {
                error(e, (short) 42, rhsType, lhsType);
            }
        }
        return lhsType.getThisValue();
    }

    private JavaType handleQuestion(JavaType one, JavaType two) {
        // 15.25
        if(one.equals(two)){
            return one;
        }
        boolean oneIsPrimitive = one.isPrimitive();
        boolean twoIsPrimitive = two.isPrimitive();
        if (!oneIsPrimitive && !twoIsPrimitive) {
            return handleQuestionImpl(one, two);
        } else if (oneIsPrimitive && twoIsPrimitive) return handleQuestionImpl((PrimitiveType) one, (PrimitiveType) two);
        else if (oneIsPrimitive) return handleQuestionImpl((PrimitiveType) one, two);
        else return handleQuestionImpl((PrimitiveType) two, one);
    }

    /**
     * The supertype is chosen. For example, for a pair where one type subclasses the other, the
     * parent comes back, and unrelated types yield null.
     */
    private JavaType handleQuestionImpl(JavaType one, JavaType two) {
        if (one.isSubtypeOf(two)) return two;
        if (two.isSubtypeOf(one)) return one;
        return null;
    }

    /**
     * The primitive named "null" paired with a reference gives the reference. Otherwise the
     * reference must unbox, and the pair is then settled as two primitives.
     */
    private JavaType handleQuestionImpl(PrimitiveType one, JavaType two) {
        if ("null".equals(one.getName())) return two;
        PrimitiveType twoUnboxed = applyUnboxingConversion(two);
        if (twoUnboxed != null) return handleQuestionImpl(one, twoUnboxed);
        return null;
    }

    /**
     * The subtype check comes first and binary promotion second. Only when both fail does a
     * "null"-named side box the other primitive.
     */
    private JavaType handleQuestionImpl(PrimitiveType one, PrimitiveType two) {
        if (one.isSubtypeOf(two)) return two;
        if (two.isSubtypeOf(one)) return one;
        JavaType promoted = applyBinaryPromotion(one, two);
        if (promoted != null) return promoted;
        if ("null".equals(one.getName())) return applyBoxingConversion(two, provider);
        if ("null".equals(two.getName())) return applyBoxingConversion(one, provider);
        return null;
    }
}
