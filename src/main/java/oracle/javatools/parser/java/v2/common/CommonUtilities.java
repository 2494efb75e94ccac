/*
 * Static helpers for the parser's type model. They build derived types (arrays, parameterized
 * types and wildcards), write descriptor, signature and unique-identifier strings for methods,
 * fields, classes and type variables, and search types, files and supertype hierarchies for
 * fields, methods, nested classes and annotations. The identifiers built here are made from the
 * signature strings, and equals and hashCode for members compare identifiers, so changing a
 * signature format also changes member identity. A table filled once in the class initializer maps
 * token codes to operation codes for each operator kind. The getSourceElement overloads map a
 * model element back to its source counterpart by going from the file to the owning class to the
 * member.
 */
package oracle.javatools.parser.java.v2.common;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.classfile.ClClass;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.JavaHasAnnotations;
import oracle.javatools.parser.java.v2.model.JavaIsGeneric;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceHasModifiers;
import oracle.javatools.parser.java.v2.model.SourceMemberVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.util.Conversions;

public class CommonUtilities extends Conversions implements JavaConstants
{
    /**
     * Returns 2 when either java/lang/Enum or java/lang/annotation/Annotation cannot be found by
     * VM name through the provider, and 3 when both are found; no other value is returned.
     */
    public static int provider2jdkVersion(JavaProvider provider)
    {
        provider.getClassByVMName("java/lang/Iterable");
        if ((null == provider.getClassByVMName("java/lang/Enum")) ||
            (null == provider.getClassByVMName("java/lang/annotation/Annotation")))
        {
            return 2;
        }
        return 3;
    }

    /**
     * Holds at most one released buffer, weakly, so the garbage collector may reclaim it while it
     * is idle. It is null while a buffer is handed out. Acquire and release share the class lock
     * because both are static synchronized.
     */
    private static WeakReference textBufferRef = null;

    /**
     * Reuses the last released buffer if it has not been collected, and otherwise makes a new gap
     * buffer. Callers should pass it back to releaseTextBuffer when done.
     */
    protected static synchronized TextBuffer acquireTextBuffer()
    {
        TextBuffer textBuffer = null;
        if (null != textBufferRef)
        {
            textBuffer = (TextBuffer) textBufferRef.get();
            if (null != textBuffer)
            {
                // Emptied so a caller never sees text left by the previous user.
                textBuffer.remove(0, textBuffer.getLength());
            }
        }
        if (null == textBuffer)
        {
            textBuffer = TextBufferFactory.createGapTextBuffer();
        }
        else
        {
            textBuffer.remove(0, textBuffer.getLength());
        }
        // Dropping the reference means a second acquire before the matching release creates its
        // own buffer instead of sharing this one.
        textBufferRef = null;
        return textBuffer;
    }

    /**
     * Replaces any earlier cached buffer, so only the most recently released one can be reused.
     * The caller must stop using the buffer after this, since the next acquire may hand it out
     * again and clear it.
     */
    protected static synchronized void releaseTextBuffer(TextBuffer textBuffer)
    {
        textBufferRef = new WeakReference(textBuffer);
    }

    public static PrimitiveType getPrimitiveType(String name)
    {
        return PrimitiveType.lookupPrimitive(name);
    }

    /**
     * Wraps the component once per dimension, innermost first: dimensions 2 gives
     * ArrayType(ArrayType(component)). Zero returns the component itself, and a negative count
     * throws IllegalArgumentException.
     */
    public static JavaType createArrayType(JavaProvider provider, JavaType component, int dimensions)
    {
        if (0 == dimensions)
        {
            return component;
        }
        if (0 > dimensions)
        {
            throw new IllegalArgumentException();
        }
        // The first wrap happens here, so the loop runs dimensions-1 more times.
        JavaClass out = new ArrayType(provider, component);
        for (int i = dimensions - 1; 0 < i; --i)
        {
            out = new ArrayType(provider, out);
        }
        return out;
    }

    /**
     * Alternate spelling that forwards to createParameterizedType unchanged.
     */
    public static JavaType createParametrizedType(JavaType generic, JavaType[] arguments)
    {
        return createParameterizedType(generic, arguments);
    }
    
    /**
     * Takes the provider from the generic type when it can: a class-file class supplies its own,
     * and a source element supplies its owning source file's. Otherwise the provider stays null
     * and is passed on as null.
     */
    public static JavaType createParameterizedType(JavaType generic, JavaType[] arguments)
    {
        JavaProvider provider = null;
        if (generic instanceof ClClass)
        {
            provider = ((ClClass) generic).getProvider();
        }
        else if (generic instanceof SourceElement)
        {
            SourceFile file = ((SourceElement) generic).getOwningSourceFile();
            if (null != file)
            {
                provider = file.getProvider();
            }
        }
        return createParameterizedType(provider, generic, arguments);
    }

    /**
     * Checks run in order: an array type, a type with no type parameters, and an argument count
     * that differs from the parameter count each throw IllegalArgumentException with its own
     * message. For a type with two parameters, two arguments pass while one or three fail. The
     * generic type is then cast to JavaClass, so it must be one.
     */
    public static JavaType createParameterizedType(JavaProvider provider, JavaType generic, JavaType[] arguments)
    {
        if (generic.isArray())
        {
            throw new IllegalArgumentException("Cannot bind an array type");
        }
        Collection parameters = generic.getTypeParameters();
        int parameterCount = parameters.size();
        if (0 == parameterCount)
        {
            throw new IllegalArgumentException("Not a generic type");
        }
        int argumentCount = arguments.length;
        if (parameterCount != argumentCount)
        {
            throw new IllegalArgumentException("Arguments mismatch");
        }
        return new ParameterizedClass(provider, (JavaClass) generic, arguments);
    }

    /**
     * The bound code picks the result. 0 returns boundType unchanged. 1 puts boundType in the
     * second constructor slot. 2 puts a non-null boundType in the first slot. 3 requires a null
     * boundType and leaves both slots null. Any other code, a null boundType with 2, or a non-null
     * one with 3 drops out of the switch to the IllegalArgumentException.
     */
    public static JavaType createWildcardType(byte bound, JavaType boundType, JavaProvider provider)
    {
        switch (bound)
        {
        case 0:
            return boundType;
        case 1:
            return new WildcardType(null, boundType, provider);
        case 2:
            if (null != boundType)
            {
                return new WildcardType(boundType, null, provider);
            }
            break;
        case 3:
            if (null == boundType)
            {
                return new WildcardType(null, null, provider);
            }
            break;
        }
        throw new IllegalArgumentException();
    }

    /**
     * A null entry in targetTypes matches any parameter, so {null, t} matches every two-parameter
     * method whose second resolved type equals t. The counts must be equal. An unresolved
     * parameter fails unless its target slot is null, because the target null check runs first.
     * targetTypes itself must not be null.
     */
    public static boolean matchMethod(JavaMethod method, JavaType[] targetTypes)
    {
        Collection parameterCollection = method.getParameters();
        if (targetTypes.length != parameterCollection.size())
        {
            return false;
        }
        Iterator parameters = parameterCollection.iterator();
        int index = 0;
        while (parameters.hasNext())
        {
            JavaType targetType = targetTypes[index++];
            JavaVariable parameter = (JavaVariable) parameters.next();
            // Checked before resolving, so unresolved parameters are accepted in wildcard slots.
            if (null == targetType)
            {
                continue;
            }
            JavaType parameterType = parameter.getResolvedType();
            if (null == parameterType)
            {
                return false;
            }
            if (!targetType.equals(parameterType))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * A null annotation and an annotation whose type cannot be resolved both give false.
     */
    public static boolean isInheritedAnnotation(JavaAnnotation annotation)
    {
        if (null == annotation)
        {
            return false;
        }
        JavaType annotationType = annotation.getResolvedType();
        return isInheritedAnnotation(annotationType);
    }
    
    /**
     * True only when the annotation type itself carries an annotation whose type has the VM name
     * java/lang/annotation/Inherited. Annotations on it whose own type is unresolved are skipped.
     */
    protected static boolean isInheritedAnnotation(JavaType annotationType)
    {
        if (null == annotationType)
        {
            return false;
        }
        for (Iterator iterator = annotationType.getDeclaredAnnotations().iterator(); iterator.hasNext();)
        {
            JavaAnnotation item = (JavaAnnotation) iterator.next();
            JavaType type = item.getAnnotationType();
            if ((null != type) && ("java/lang/annotation/Inherited".equals(type.getVMName())))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Tracks visited types by type signature in a list the caller owns. The first call for a
     * signature records it and returns false, and later calls for it return true. A null list
     * turns tracking off, so every call returns false and nothing is recorded. Each lookup is a
     * linear scan of the list.
     */
    protected static boolean classProcessed(ArrayList processed, JavaType javaClass)
    {
        if (null == processed)
        {
            return false;
        }
        String targetClassName = javaClass.getTypeSignature();
        if (processed.contains(targetClassName))
        {
            return true;
        }
        processed.add(targetClassName);
        return false;
    }

    /**
     * Row indices into op2optTable, one per operator kind; OPTYPE_max is the number of rows.
     */
    private static byte OPTYPE_ASSIGNMENT = 0;
    private static byte OPTYPE_RELATIONAL = 1;
    private static byte OPTYPE_SHIFT = 2;
    private static byte OPTYPE_INFIX = 3;
    private static byte OPTYPE_PREFIX = 4;
    private static byte OPTYPE_POSTFIX = 5;
    private static byte OPTYPE_max = 6;

    // Per operator kind, maps token codes 32..80 to operation codes.
    private static byte[][] op2optTable = new byte[OPTYPE_max][81 - 32];

    /**
     * Runs once when the class is initialized. Static initializers run in textual order, so the
     * table and row constants must stay declared above this block.
     */
    static
    {
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 33, (byte) 6);
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 68, (byte) 2);
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 60, (byte) 32);
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 64, (byte) 36);
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 42, (byte) 18);
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 62, (byte) 34);
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 32, (byte) 8);
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 66, (byte) 11);
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 78, (byte) 13);
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 57, (byte) 29);
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 74, (byte) 52);
        set_op2opt(OPTYPE_ASSIGNMENT, (short) 77, (byte) 57);

        set_op2opt(OPTYPE_RELATIONAL, (short) 58, (byte) 30);
        set_op2opt(OPTYPE_RELATIONAL, (short) 51, (byte) 25);
        set_op2opt(OPTYPE_RELATIONAL, (short) 46, (byte) 22);
        set_op2opt(OPTYPE_RELATIONAL, (short) 45, (byte) 21);
        set_op2opt(OPTYPE_RELATIONAL, (short) 44, (byte) 20);
        set_op2opt(OPTYPE_RELATIONAL, (short) 65, (byte) 42);

        set_op2opt(OPTYPE_SHIFT, (short) 56, (byte) 28);
        set_op2opt(OPTYPE_SHIFT, (short) 73, (byte) 51);
        set_op2opt(OPTYPE_SHIFT, (short) 76, (byte) 56);

        set_op2opt(OPTYPE_INFIX, (short) 67, (byte) 1);
        set_op2opt(OPTYPE_INFIX, (short) 59, (byte) 31);
        set_op2opt(OPTYPE_INFIX, (short) 63, (byte) 35);
        set_op2opt(OPTYPE_INFIX, (short) 41, (byte) 17);
        set_op2opt(OPTYPE_INFIX, (short) 61, (byte) 33);
        set_op2opt(OPTYPE_INFIX, (short) 52, (byte) 3);
        set_op2opt(OPTYPE_INFIX, (short) 54, (byte) 43);
        set_op2opt(OPTYPE_INFIX, (short) 34, (byte) 7);
        set_op2opt(OPTYPE_INFIX, (short) 36, (byte) 10);
        set_op2opt(OPTYPE_INFIX, (short) 37, (byte) 12);

        // Copies every assignment, relational and shift mapping into the infix row, so infix_op
        // also recognizes those tokens. Token 57, for example, has assignment code 29, so
        // infix_op(57) returns 29. The rows are checked assignment, then relational, then shift,
        // and the first non-zero code wins. None of those tokens appear in the explicit infix list
        // above, so the loop only adds entries.
        for (short tk = 32; tk < 81; ++tk)
        {
            // Starts at zero so the assignment lookup always runs.
            byte opt = 0;
            if (0 == opt)
            {
                opt = asg_op(tk);
            }
            if (0 == opt)
            {
                opt = rel_op(tk);
            }
            if (0 == opt)
            {
                opt = shift_op(tk);
            }
            if (0 != opt)
            {
                set_op2opt(OPTYPE_INFIX, tk, opt);
            }
        }

        // Tokens 48 and 40 appear in both the prefix and postfix rows with different codes, so the
        // same token maps to a different operation depending on which lookup the caller uses.
        set_op2opt(OPTYPE_PREFIX, (short) 48, (byte) 48);
        set_op2opt(OPTYPE_PREFIX, (short) 40, (byte) 47);
        set_op2opt(OPTYPE_PREFIX, (short) 53, (byte) 41);
        set_op2opt(OPTYPE_PREFIX, (short) 35, (byte) 9);
        set_op2opt(OPTYPE_PREFIX, (short) 67, (byte) 44);
        set_op2opt(OPTYPE_PREFIX, (short) 59, (byte) 37);

        set_op2opt(OPTYPE_POSTFIX, (short) 48, (byte) 46);
        set_op2opt(OPTYPE_POSTFIX, (short) 40, (byte) 45);
    }

    /**
     * tk must be within 32..80 or the array index throws; the lookups below range-check instead.
     */
    private static void set_op2opt(byte optype, short tk, byte opt)
    {
        op2optTable[optype][tk - 32] = opt;
    }

    /**
     * Each of these lookups returns 0 for tokens outside 32..80 and for tokens with no entry in
     * its row, so 0 means no operation of that kind.
     */
    protected static byte asg_op(int token)
    {
        return ((32 <= token) && (token < 81)) ? op2optTable[OPTYPE_ASSIGNMENT][token - 32] : 0;
    }

    protected static byte rel_op(int token)
    {
        return ((32 <= token) && (token < 81)) ? op2optTable[OPTYPE_RELATIONAL][token - 32] : 0;
    }

    protected static byte shift_op(int token)
    {
        return ((32 <= token) && (token < 81)) ? op2optTable[OPTYPE_SHIFT][token - 32] : 0;
    }

    protected static byte infix_op(int token)
    {
        return ((32 <= token) && (token < 81)) ? op2optTable[OPTYPE_INFIX][token - 32] : 0;
    }

    protected static byte prefix_op(int token)
    {
        return ((32 <= token) && (token < 81)) ? op2optTable[OPTYPE_PREFIX][token - 32] : 0;
    }

    protected static byte postfix_op(int token)
    {
        return ((32 <= token) && (token < 81)) ? op2optTable[OPTYPE_POSTFIX][token - 32] : 0;
    }

    public static String getDescriptor(JavaMethod input)
    {
        StringBuffer buffer = new StringBuffer();
        Collection parameters = input.getParameters();
        if (!parameters.isEmpty())
        {
            buffer.append('(');
            for (Iterator iterator = parameters.iterator(); iterator.hasNext();)
            {
                JavaVariable parameter = (JavaVariable) iterator.next();
                JavaType parameterType = parameter.getResolvedType();
                if (null != parameterType)
                {
                    buffer.append(parameterType.getDescriptor());
                }
                else
                {
                    buffer.append('V');
                }
            }
            buffer.append(')');
        }
        else
        {
            buffer.append("()");
        }
        JavaType returnType = input.getReturnType();
        if (null != returnType)
        {
            buffer.append(returnType.getDescriptor());
        }
        else
        {
            buffer.append('V');
        }
        return buffer.toString();
    }

    /**
     * The parameter and return types as type signatures, "(params)return", with no type
     * parameters and no thrown types; unresolved types are written as 'V'.
     */
    public static String getTypeSignature(JavaMethod input)
    {
        StringBuffer buffer = new StringBuffer("(");
        for (Iterator iterator = input.getParameters().iterator(); iterator.hasNext();)
        {
            JavaType parameterType = ((JavaVariable) iterator.next()).getResolvedType();
            buffer.append((null != parameterType) ? parameterType.getTypeSignature() : "V");
        }
        buffer.append(')');
        JavaType returnType = input.getReturnType();
        buffer.append((null != returnType) ? returnType.getTypeSignature() : "V");
        return buffer.toString();
    }

    /**
     * Like getTypeSignature(JavaMethod), but prefixed by the type parameters' signatures inside
     * '<' and '>', and followed by '^' and the type signature of each thrown type in getExceptions
     * order. One type parameter with signature T:Ljava/lang/Object;, no parameters, a V return and
     * one thrown Ljava/io/IOException; give <T:Ljava/lang/Object;>()V^Ljava/io/IOException;.
     */
    public static String getSignature(JavaMethod input)
    {
        StringBuffer buffer = new StringBuffer();
        if (input.hasTypeParameters())
        {
            buffer.append('<');
            for (Iterator iterator = input.getTypeParameters().iterator(); iterator.hasNext();)
            {
                JavaTypeVariable variable = (JavaTypeVariable) iterator.next();
                buffer.append(variable.getSignature());
            }
            buffer.append('>');
        }
        Collection parameters = input.getParameters();
        if (!parameters.isEmpty())
        {
            buffer.append('(');
            for (Iterator iterator = parameters.iterator(); iterator.hasNext();)
            {
                JavaVariable parameter = (JavaVariable) iterator.next();
                JavaType parameterType = parameter.getResolvedType();
                if (null != parameterType)
                {
                    buffer.append(parameterType.getTypeSignature());
                }
                else
                {
                    buffer.append('V');
                }
            }
            buffer.append(')');
        }
        else
        {
            buffer.append("()");
        }
        JavaType returnType = input.getReturnType();
        if (null != returnType)
        {
            buffer.append(returnType.getTypeSignature());
        }
        else
        {
            buffer.append('V');
        }
        for (Iterator iterator = input.getExceptions().iterator(); iterator.hasNext();)
        {
            JavaType exception = (JavaType) iterator.next();
            buffer.append('^');
            buffer.append(exception.getTypeSignature());
        }
        return buffer.toString();
    }

    /**
     * An unresolved field type gives a fixed fallback string instead of null, so callers always
     * get text.
     */
    public static String getDescriptor(JavaField input)
    {
        JavaType type = input.getResolvedType();
        if (null == type)
        {
            return "java/lang/Object";
        }
        return type.getDescriptor();
    }

    /**
     * Same fallback as the descriptor version when the type cannot be resolved.
     */
    public static String getSignature(JavaField input)
    {
        JavaType type = input.getResolvedType();
        if (null == type)
        {
            return "java/lang/Object";
        }
        return type.getTypeSignature();
    }

    /**
     * Built from 'L', the VM name and ';': a class whose VM name is java/lang/String gives
     * Ljava/lang/String;. Type arguments are never included.
     */
    public static String getDescriptor(JavaClass input)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append('L');
        buffer.append(input.getVMName());
        buffer.append(';');
        return buffer.toString();
    }

    /**
     * Unlike the descriptor, this includes type arguments: a List with one String argument gives
     * Ljava/util/List<Ljava/lang/String;>;.
     */
    public static String getTypeSignature(JavaClass input)
    {
        StringBuffer buffer = new StringBuffer();
        // A non-static member class is written relative to its owner only when the owner's type
        // signature differs from its descriptor, for example because it has type arguments.
        // Otherwise the plain VM name is used.
        if (input.isMemberClass() && !input.isStatic())
        {
            JavaClass owningClass = input.getOwningClass();
            String owningDescriptor = owningClass.getDescriptor();
            String owningTypeSignature = owningClass.getTypeSignature();
            if (!owningDescriptor.equals(owningTypeSignature))
            {
                buffer.append(owningTypeSignature);
                // Drops the owner's trailing ';' so the member name can follow. An owner signature
                // LOuter<TT;>; becomes LOuter<TT;>.Inner, and this type's own arguments and ';'
                // are added after it.
                buffer.setLength(buffer.length() - 1);
                buffer.append('.');
                buffer.append(input.getName());
            }
            else
            {
                buffer.append('L');
                buffer.append(input.getVMName());
            }
        }
        else
        {
            buffer.append('L');
            buffer.append(input.getVMName());
        }
        if (input.hasActualTypeArguments())
        {
            buffer.append('<');
            for (Iterator iterator = input.getActualTypeArguments().iterator(); iterator.hasNext();)
            {
                JavaType type = (JavaType) iterator.next();
                buffer.append(type.getTypeSignature());
            }
            buffer.append('>');
        }
        buffer.append(';');
        return buffer.toString();
    }

    /**
     * Class signature layout: optional "<...>" type parameters, then the superclass type signature
     * if there is one, then each interface type signature in order.
     */
    public static String getSignature(JavaClass input)
    {
        StringBuffer buffer = new StringBuffer();
        if (input.hasTypeParameters())
        {
            buffer.append('<');
            for (Iterator iterator = input.getTypeParameters().iterator(); iterator.hasNext();)
            {
                JavaTypeVariable variable = (JavaTypeVariable) iterator.next();
                buffer.append(variable.getSignature());
            }
            buffer.append('>');
        }
        // No separator is written between entries; each type signature supplies its own closing
        // ';'.
        JavaType superclass = input.getSuperclass();
        if (null != superclass)
        {
            buffer.append(superclass.getTypeSignature());
        }
        for (Iterator iterator = input.getInterfaces().iterator(); iterator.hasNext();)
        {
            JavaType type = (JavaType) iterator.next();
            buffer.append(type.getTypeSignature());
        }
        return buffer.toString();
    }

    /**
     * A type variable's descriptor is that of its erasure, falling back to Ljava/lang/Object; when
     * there is none.
     */
    public static String getDescriptor(JavaTypeVariable input)
    {
        JavaClass erasure = input.getTypeErasure();
        if (null != erasure)
        {
            return erasure.getDescriptor();
        }
        return "Ljava/lang/Object;";
    }

    /**
     * A variable named E gives TE;.
     */
    public static String getTypeSignature(JavaTypeVariable input)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append('T');
        buffer.append(input.getName());
        buffer.append(';');
        return buffer.toString();
    }

    /**
     * The name, then ':' and the type signature of each bound in order: E bounded by Number gives
     * E:Ljava/lang/Number;. A variable with no bounds gives just its name.
     */
    public static String getSignature(JavaTypeVariable input)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(input.getName());
        for (Iterator iterator = input.getBounds().iterator(); iterator.hasNext();)
        {
            JavaType bound = (JavaType) iterator.next();
            buffer.append(':');
            buffer.append(bound.getTypeSignature());
        }
        return buffer.toString();
    }

    /**
     * Adds a 'P' prefix and turns dots into slashes: java.util gives Pjava/util.
     */
    public static String getUniqueIdentifier(JavaPackage item)
    {
        return new StringBuffer().append('P').append(item.getQualifiedName().replace('.', '/')).toString();
    }

    public static String getUniqueIdentifier(JavaClass item)
    {
        return item.getTypeSignature();
    }

    /**
     * The owner's unique identifier, ':', then the variable's type signature. A variable with no
     * owning member uses the prefix <unknown>, so two ownerless variables with the same name get
     * the same identifier. The owning member is cast to JavaIsGeneric, so it must implement that
     * interface.
     */
    public static String getUniqueIdentifier(JavaTypeVariable item)
    {
        String prefix;
        JavaIsGeneric owner = (JavaIsGeneric) item.getOwningMember();
        if (null != owner)
        {
            prefix = owner.getUniqueIdentifier();
        }
        else
        {
            prefix = "<unknown>";
        }
        return new StringBuffer().append(prefix).append(':').append(item.getTypeSignature()).toString();
    }

    public static String getUniqueIdentifier(JavaWildcardType item)
    {
        return item.getTypeSignature();
    }

    /**
     * 'F', the owning class's identifier, '.', the field name and the field's signature from
     * getSignature(JavaField). The owning class must not be null.
     */
    public static String getUniqueIdentifier(JavaField item)
    {
        JavaClass owner = item.getOwningClass();
        return new StringBuffer().append('F').append(owner.getUniqueIdentifier()).append('.').append(item.getName()).append(
                CommonUtilities.getSignature(item)).toString();
    }

    /**
     * 'M', the owning class's identifier, '.', the method name and the method's own signature. The
     * signature includes the parameter list, so overloads get different identifiers.
     */
    public static String getUniqueIdentifier(JavaMethod item)
    {
        JavaClass owner = item.getOwningClass();
        return new StringBuffer().append('M').append(owner.getUniqueIdentifier()).append('.').append(item.getName()).append(
                item.getSignature()).toString();
    }

    /**
     * Checks identity first, then compares qualified names. Two nulls give true, but exactly one
     * null throws NullPointerException from the name call.
     */
    public static boolean equals(JavaPackage one, JavaPackage two)
    {
        if (one == two)
        {
            return true;
        }
        return one.getQualifiedName().equals(two.getQualifiedName());
    }

    /**
     * Distinct member objects are equal when they build the same unique identifier. A null
     * argument is handled the same way as in the package version.
     */
    public static boolean equals(JavaMember one, JavaMember two)
    {
        if (one == two)
        {
            return true;
        }
        return one.getUniqueIdentifier().equals(two.getUniqueIdentifier());
    }

    /**
     * Hashes the same key that equals compares, so equal packages get equal hash codes; null
     * hashes to 0.
     */
    public static int hashCode(JavaPackage item)
    {
        if (null == item)
        {
            return 0;
        }
        return item.getQualifiedName().hashCode();
    }

    /**
     * Consistent with equals(JavaMember) because both use the unique identifier; null hashes to 0.
     */
    public static int hashCode(JavaMember item)
    {
        if (null == item)
        {
            return 0;
        }
        return item.getUniqueIdentifier().hashCode();
    }

    /**
     * Returns the first declared field with that name, or null. Fields from supertypes are not
     * searched.
     */
    public static JavaField getDeclaredField(JavaType target, String name)
    {
        for (Iterator iterator = target.getDeclaredFields().iterator(); iterator.hasNext();)
        {
            JavaField item = (JavaField) iterator.next();
            if (name.equals(item.getName()))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Every declared method with that name, in the iteration order of getDeclaredMethods,
     * collected in a new list that is empty when none match.
     */
    public static Collection getDeclaredMethods(JavaType target, String name)
    {
        ArrayList list = new ArrayList();
        for (Iterator iterator = target.getDeclaredMethods().iterator(); iterator.hasNext();)
        {
            JavaMethod item = (JavaMethod) iterator.next();
            if (name.equals(item.getName()))
            {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns the first declared method with that name whose parameters satisfy matchMethod.
     * Unlike getMethod, targetTypes must not be null here.
     */
    public static JavaMethod getDeclaredMethod(JavaType target, String name, JavaType[] targetTypes)
    {
        for (Iterator iterator = target.getDeclaredMethods().iterator(); iterator.hasNext();)
        {
            JavaMethod item = (JavaMethod) iterator.next();
            if ((name.equals(item.getName())) && (matchMethod(item, targetTypes)))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Constructors are matched on parameter types alone, with the same null-entry wildcard rule as
     * matchMethod.
     */
    public static JavaMethod getDeclaredConstructor(JavaType target, JavaType[] targetTypes)
    {
        for (Iterator iterator = target.getDeclaredConstructors().iterator(); iterator.hasNext();)
        {
            JavaMethod item = (JavaMethod) iterator.next();
            if (matchMethod(item, targetTypes))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first class declared directly in target with that simple name, or null.
     */
    public static JavaClass getDeclaredClass(JavaType target, String name)
    {
        for (Iterator iterator = target.getDeclaredClasses().iterator(); iterator.hasNext();)
        {
            JavaClass item = (JavaClass) iterator.next();
            item.getName();
            if (name.equals(item.getName()))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns null straight away for targets without type parameters, without iterating.
     */
    public static JavaTypeVariable getTypeParameter(JavaIsGeneric target, String name)
    {
        if (!target.hasTypeParameters())
        {
            return null;
        }
        for (Iterator iterator = target.getTypeParameters().iterator(); iterator.hasNext();)
        {
            JavaTypeVariable item = (JavaTypeVariable) iterator.next();
            if (name.equals(item.getName()))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches by each annotation's resolved type and skips annotations that cannot be resolved; a
     * null annotationType returns null. Only annotations declared directly on target are searched.
     */
    public static JavaAnnotation getDeclaredAnnotation(JavaHasAnnotations target, JavaType annotationType)
    {
        if (null == annotationType)
        {
            return null;
        }
        for (Iterator iterator = target.getDeclaredAnnotations().iterator(); iterator.hasNext();)
        {
            JavaAnnotation item = (JavaAnnotation) iterator.next();
            JavaType type = item.getResolvedType();
            if ((null != type) && (type.equals(annotationType)))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Declared fields come first, then each hierarchy type's declared fields in getHierarchy
     * order. Nothing is removed, so a name can appear more than once, and a first-match search
     * finds the target's own field before any from the hierarchy.
     */
    public static Collection getFields(JavaType target)
    {
        ArrayList list = new ArrayList();
        list.addAll(target.getDeclaredFields());
        for (Iterator iterator = target.getHierarchy().iterator(); iterator.hasNext();)
        {
            JavaType type = (JavaType) iterator.next();
            list.addAll(type.getDeclaredFields());
        }
        return list;
    }

    /**
     * Searches whatever target.getFields() returns and takes the first field with a matching name.
     */
    public static JavaField getField(JavaType target, String name)
    {
        for (Iterator iterator = target.getFields().iterator(); iterator.hasNext();)
        {
            JavaField item = (JavaField) iterator.next();
            if (name.equals(item.getName()))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Same ordering as getFields: the target's own methods first, and overridden versions are
     * kept.
     */
    public static Collection getMethods(JavaType target)
    {
        ArrayList list = new ArrayList();
        list.addAll(target.getDeclaredMethods());
        for (Iterator iterator = target.getHierarchy().iterator(); iterator.hasNext();)
        {
            JavaType type = (JavaType) iterator.next();
            list.addAll(type.getDeclaredMethods());
        }
        return list;
    }

    /**
     * All methods with that name in getMethods order, own methods and inherited ones, with
     * duplicates kept.
     */
    public static Collection getMethods(JavaType target, String name)
    {
        ArrayList list = new ArrayList();
        for (Iterator iterator = target.getMethods().iterator(); iterator.hasNext();)
        {
            JavaMethod item = (JavaMethod) iterator.next();
            if (name.equals(item.getName()))
            {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * A null targetTypes is treated as an empty array, so only methods with no parameters can
     * match. Use null entries inside the array to match any type in one position.
     */
    public static JavaMethod getMethod(JavaType target, String name, JavaType[] targetTypes)
    {
        if (null == targetTypes)
        {
            targetTypes = JavaType.EMPTY_ARRAY;
        }
        for (Iterator iterator = target.getMethods().iterator(); iterator.hasNext();)
        {
            JavaMethod item = (JavaMethod) iterator.next();
            if ((name.equals(item.getName())) && (matchMethod(item, targetTypes)))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Same ordering as getFields, applied to nested classes.
     */
    public static Collection getClasses(JavaType target)
    {
        ArrayList list = new ArrayList();
        list.addAll(target.getDeclaredClasses());
        for (Iterator iterator = target.getHierarchy().iterator(); iterator.hasNext();)
        {
            JavaType type = (JavaType) iterator.next();
            list.addAll(type.getDeclaredClasses());
        }
        return list;
    }

    public static JavaClass getClass(JavaType target, String name)
    {
        for (Iterator iterator = target.getClasses().iterator(); iterator.hasNext();)
        {
            JavaClass item = (JavaClass) iterator.next();
            if (name.equals(item.getName()))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Searches a file's classes by simple name; the first match wins.
     */
    public static JavaClass getClass(JavaFile target, String name)
    {
        for (Iterator iterator = target.getClasses().iterator(); iterator.hasNext();)
        {
            JavaClass item = (JavaClass) iterator.next();
            if (name.equals(item.getName()))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * All of the target's own annotations are kept, but from the hierarchy only those whose
     * isInherited returns true are added. Own annotations come first, so getAnnotation prefers
     * them over inherited ones of the same type.
     */
    public static Collection getAnnotations(JavaType target)
    {
        ArrayList list = new ArrayList();
        list.addAll(target.getDeclaredAnnotations());
        for (Iterator iterator = target.getHierarchy().iterator(); iterator.hasNext();)
        {
            JavaType type = (JavaType) iterator.next();
            for (Iterator annotations = type.getDeclaredAnnotations().iterator(); annotations.hasNext();)
            {
                JavaAnnotation annotation = (JavaAnnotation) annotations.next();
                if (annotation.isInherited())
                {
                    list.add(annotation);
                }
            }
        }
        return list;
    }

    public static JavaAnnotation getAnnotation(JavaType target, JavaType annotationType)
    {
        if (null == annotationType)
        {
            return null;
        }
        for (Iterator iterator = target.getAnnotations().iterator(); iterator.hasNext();)
        {
            JavaAnnotation item = (JavaAnnotation) iterator.next();
            JavaType type = item.getResolvedType();
            if ((null != type) && (type.equals(annotationType)))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Entries for parameters whose type cannot be resolved are null. A method with no parameters
     * returns the shared JavaType.EMPTY_ARRAY rather than a new array.
     */
    public static JavaType[] getParameterTypes(JavaMethod target)
    {
        Collection parameters = target.getParameters();
        int count = parameters.size();
        if (0 == count)
        {
            return JavaType.EMPTY_ARRAY;
        }
        JavaType[] out = new JavaType[count];
        int i = 0;
        for (Iterator iterator = parameters.iterator(); iterator.hasNext(); ++i)
        {
            JavaVariable variable = (JavaVariable) iterator.next();
            out[i] = variable.getResolvedType();
        }
        return out;
    }

    /**
     * The superclass bound comes first, if there is one, then the interfaces in order; a variable
     * with neither gives an empty list.
     */
    public static Collection getBounds(JavaTypeVariable tv)
    {
        ArrayList list = new ArrayList();
        JavaType superclass = tv.getSuperclass();
        if (null != superclass)
        {
            list.add(superclass);
        }
        Collection interfaces = tv.getInterfaces();
        if (!interfaces.isEmpty())
        {
            list.addAll(interfaces);
        }
        return list;
    }

    /**
     * The null searchSpace check runs before the null target check, so a null target with a null
     * file returns null instead of throwing. The element kind picks the cast: 3 as JavaClass, 5 as
     * JavaField, and 4 and 8 as JavaMethod; any other kind returns null.
     */
    public static SourceElement getSourceElement(JavaElement target, SourceFile searchSpace)
    {
        if (null == searchSpace)
        {
            return null;
        }
        if (null == target)
        {
            throw new NullPointerException();
        }
        switch (target.getElementKind())
        {
        // The class is first looked for among the file's top-level classes by descriptor. If that
        // fails, its owning class is looked up the same way, and the class is then found by simple
        // name among the owner's nested classes. The owner lookup uses the JavaClass overload,
        // which searches only top-level classes.
        case 3:
            JavaClass item = (JavaClass) target;
            SourceClass found = getSourceElement(item, searchSpace);
            if (null != found)
            {
                return found;
            }
            JavaClass owning = item.getOwningClass();
            if (null == owning)
            {
                return null;
            }
            SourceClass searchClass = getSourceElement(owning, searchSpace);
            return getSourceElement(item, searchClass);
        case 5:
            JavaField field = (JavaField) target;
            // owning and searchClass were declared in the first case; all switch cases share one
            // block scope, so they are reused here after being assigned.
            owning = field.getOwningClass();
            // If the owner is not found, searchClass is null and the field lookup below returns
            // null.
            searchClass = getSourceElement(owning, searchSpace);
            return getSourceElement(field, searchClass);
        case 4:
        case 8:
            JavaMethod method = (JavaMethod) target;
            owning = method.getOwningClass();
            // Methods and constructors both go through the JavaMethod overload, which chooses the
            // list to search.
            searchClass = getSourceElement(owning, searchSpace);
            return getSourceElement(method, searchClass);
        }
        return null;
    }

    /**
     * Matches the file's top-level source classes by descriptor, so nested classes are not seen at
     * this level.
     */
    public static SourceClass getSourceElement(JavaClass target, SourceFile searchSpace)
    {
        if (null == searchSpace)
        {
            return null;
        }
        String targetName = target.getDescriptor();
        for (Iterator things = searchSpace.getSourceClasses().iterator(); things.hasNext();)
        {
            SourceClass item = (SourceClass) things.next();
            if (targetName.equals(item.getDescriptor()))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches by simple name among the nested source classes of searchSpace.
     */
    public static SourceClass getSourceElement(JavaClass target, SourceClass searchSpace)
    {
        if (null == searchSpace)
        {
            return null;
        }
        String targetName = target.getName();
        for (Iterator things = searchSpace.getSourceClasses().iterator(); things.hasNext();)
        {
            SourceClass item = (SourceClass) things.next();
            if (targetName.equals(item.getName()))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches member variables by name alone; the first one wins.
     */
    public static SourceMemberVariable getSourceElement(JavaField target, SourceClass searchSpace)
    {
        if (null == searchSpace)
        {
            return null;
        }
        String targetName = target.getName();
        for (Iterator things = searchSpace.getSourceMemberVariables().iterator(); things.hasNext();)
        {
            SourceMemberVariable item = (SourceMemberVariable) things.next();
            if (targetName.equals(item.getName()))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * The target's descriptor must equal the source method's descriptor. Methods must also match
     * name and varargs flag, while constructors are compared on descriptor alone.
     */
    public static SourceMethod getSourceElement(JavaMethod target, SourceClass searchSpace)
    {
        if (null == searchSpace)
        {
            return null;
        }
        boolean isConstructor = target.isConstructor();
        String targetName = target.getName();
        Iterator things;
        if (isConstructor)
        {
            things = searchSpace.getSourceConstructors().iterator();
        }
        else
        {
            things = searchSpace.getSourceMethods().iterator();
        }
        boolean isVarargs = target.isVarargs();
        String descriptor = target.getDescriptor();
        while (things.hasNext())
        {
            SourceMethod item = (SourceMethod) things.next();
            // For constructors this short-circuits, so the name and varargs flag are not compared.
            if (isConstructor || ((targetName.equals(item.getName())) && (isVarargs == item.isVarargs())))
            {
                if (descriptor.equals(item.getDescriptor()))
                {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Pairs a model annotation with a source annotation by comparing resolved types through each
     * source annotation's compiled object. Source annotations with no compiled object or an
     * unresolved type are skipped, and an unresolved target gives null.
     */
    public static SourceAnnotation getSourceElement(JavaAnnotation target, SourceHasModifiers searchSpace)
    {
        if (null == searchSpace)
        {
            return null;
        }
        JavaType targetType = target.getResolvedType();
        if (null == targetType)
        {
            return null;
        }
        for (Iterator things = searchSpace.getSourceAnnotations().iterator(); things.hasNext();)
        {
            SourceAnnotation sourceItem = (SourceAnnotation) things.next();
            JavaAnnotation item = (JavaAnnotation) sourceItem.getCompiledObject();
            if (null != item)
            {
                JavaType itemType = item.getResolvedType();
                if (null == itemType)
                {
                    continue;
                }
                if (targetType.equals(itemType))
                {
                    return sourceItem;
                }
            }
        }
        return null;
    }

    public static boolean isValidImportName(String name)
    {
        return isValidName(name, true, true);
    }

    public static boolean isValidQualifiedName(String name)
    {
        return isValidName(name, true, false);
    }

    public static boolean isValidSimpleName(String name)
    {
        return isValidName(name, false, false);
    }

    /**
     * name must not be null, and an empty name is invalid. The first character must start an
     * identifier. Each later character must be an identifier part, or '.' when qualified is set,
     * or '*' when star is set and it is the last character. So "java.util.*" is a valid import
     * name but not a valid qualified name, "java.util" is qualified but not simple, and "*" or
     * "1a" fail at the first character.
     */
    private static boolean isValidName(String name, boolean qualified, boolean star)
    {
        int count = name.length();
        if (0 == count)
        {
            return false;
        }
        char firstch = name.charAt(0);
        if (!Character.isJavaIdentifierStart(firstch))
        {
            return false;
        }
        for (int i = 1; i < count; ++i)
        {
            char ch = name.charAt(i);
            if (!Character.isJavaIdentifierPart(ch) && ((ch != '.') || !qualified) && ((ch != '*') || !star || (i != count - 1)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the erasure of the superclass bound if there is one, otherwise that of the first
     * interface bound, otherwise returns null.
     */
    public static JavaClass getTypeErasure(JavaTypeVariable item)
    {
        JavaType superclass = item.getSuperclass();
        if (null != superclass)
        {
            return superclass.getTypeErasure();
        }
        Collection interfaces = item.getInterfaces();
        if (interfaces.isEmpty())
        {
            return null;
        }
        JavaType firstInterface = (JavaType) interfaces.iterator().next();
        return firstInterface.getTypeErasure();
    }
    
    /**
     * Copies src into a new array, so later changes to src are not seen. The list has a fixed
     * size: add and remove throw UnsupportedOperationException.
     */
    public static List immutableCopy(Collection src)
    {
        Object[] array = src.toArray();
        return Arrays.asList(array);
    }
    
    /**
     * Returns a new ArrayList the caller owns; changing it leaves src untouched.
     */
    public static ArrayList mutableCopy(Collection src)
    {
        ArrayList dst = new ArrayList();
        dst.addAll(src);
        return dst;
    }
    
    /**
     * Replaces only the first literal {0}. quoteReplacement makes '$' and '\' in arg0 literal, so
     * format("Type {0}", "a$b") gives Type a$b. A null argument leaves the placeholder in place.
     */
    public static String format(String input, String arg0)
    {
        if (arg0 != null)
        {
            input = input.replaceFirst("\\{0}", Matcher.quoteReplacement(arg0));
        }
        return input;
    }

    /**
     * {0} is substituted before {1}, so a {1} inside arg0 that lands before the template's own {1}
     * receives arg1 instead.
     */
    public static String format(String input, String arg0, String arg1)
    {
        if (arg0 != null)
        {
            input = input.replaceFirst("\\{0}", Matcher.quoteReplacement(arg0));
        }
        if (arg1 != null)
        {
            input = input.replaceFirst("\\{1}", Matcher.quoteReplacement(arg1));
        }
        return input;
    }

    /**
     * Declared void but always throws. A caller that needs a value after calling it must still end
     * with return or throw to satisfy the compiler.
     */
    public static void panic(String msg)
    {
        throw new IllegalStateException(msg);
    }

    public static void panic()
    {
        throw new IllegalStateException();
    }

    public static void unsupported(String msg)
    {
        throw new UnsupportedOperationException(msg);
    }

    public static void unsupported()
    {
        throw new UnsupportedOperationException();
    }

    public static void notImplementedYet()
    {
        throw new UnsupportedOperationException("Not implemented yet");
    }

}
