/*
 * Resolves type, expression, ambiguous and method names and lists accessible names, all relative
 * to one source element that serves as the lookup scope. Callers get an instance from a
 * createContext factory, which builds the internal implementation, and then call the abstract
 * resolve and list methods on it. The listing methods take an InputOptions and return their
 * results in an Output. InputOptions carries two bit sets built from the Constants flags plus an
 * optional filter. Output is a plain holder whose list the implementation fills.
 */
package oracle.javatools.parser.java.v2;

import java.util.ArrayList;

import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.internal.compiler.CallerContextImpl;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.util.filter.JavaFilter;
import oracle.javatools.parser.util.ArrayListHeap;

public abstract class CallerContext extends CommonUtilities implements JavaConstants
{
    public static CallerContext createContext(JavaProvider provider, JavaClass callingClass)
    {
        return null;
    }

    /**
     * Fails fast with IllegalArgumentException in two cases: the element has no parent and its
     * symbol kind is not 11, or its owning source file has no provider. The element is cast to
     * Sym, so it must be a Sym implementation or the call throws ClassCastException.
     */
    public static CallerContext createContext(SourceElement sourceScope, boolean forgiving)
    {
        SourceFile file = sourceScope.getOwningSourceFile();
        SourceElement parent = sourceScope.getParent();
        if (parent == null && sourceScope.getSymbolKind() != 11)
        {
            throw new IllegalArgumentException("Unparented element");
        }

        JavaProvider provider = file.getProvider();
        if (provider == null)
        {
            throw new IllegalArgumentException("No provider");
        }
        return new CallerContextImpl(provider, (Sym) sourceScope, forgiving);
    }

    /**
     * Same as the two-argument form with forgiving set to false.
     */
    public static CallerContext createContext(SourceElement sourceScope)
    {
        return createContext(sourceScope, false);
    }

    public abstract SourceElement getSourceScope();

    public abstract JavaType resolveTypeName(String name);
    public abstract JavaType resolveTypeName(JavaHasType owner, String name);

    public abstract JavaHasType resolveExpressionName(String name);
    public abstract JavaHasType resolveExpressionName(JavaHasType owner, String name);

    public abstract JavaHasType resolveAmbiguousName(String name);
    public abstract JavaHasType resolveAmbiguousName(JavaHasType owner, String name);


    /**
     * Passes JavaType.EMPTY_ARRAY rather than null, so implementations always see a non-null,
     * zero-length type argument array. The method is final, so every call without explicit type
     * arguments reaches the four-argument overload.
     */
    public final JavaMethod resolveMethod(JavaHasType lhs, String name, JavaType[] arguments)
    {
        return resolveMethod(lhs, name, JavaType.EMPTY_ARRAY, arguments);
    }
    
    public abstract JavaMethod resolveMethod(JavaHasType lhs, String name, JavaType[] typeArguments, JavaType[] arguments);

    public abstract JavaMethod resolveConstructor(JavaType type, JavaType[] arguments);

    /**
     * Lists the names of all packages dot-accessible from a package.
     */
    public abstract Output listNames(JavaPackage pkg, InputOptions options);

    /**
     * Lists the names accessible relative to an owner expression.
     */
    public abstract Output listNames(JavaHasType owner, InputOptions options);

    public abstract Output listMethods(JavaHasType lhs, String name, JavaType[] arguments, InputOptions options);

    /**
     * Two separate groups of single-bit flags. The INPUT_ group and the NO_ group both start at 1,
     * so a value from one group must not be mixed into a byte that holds the other. Within a
     * group, flags combine with OR; for example INPUT_TYPES | INPUT_VARIABLES is 4 | 8 = 12.
     */
    public interface Constants
    {
        static final byte INPUT_METHODS = 1;
        static final byte INPUT_PACKAGES = 1 << 1;
        static final byte INPUT_TYPES = 1 << 2;
        static final byte INPUT_VARIABLES = 1 << 3;
        static final byte INPUT_LABELS = 1 << 4;
        static final byte INPUT_ANNOTATION_ELEMENTS = 1 << 5;

        static final byte NO_IMPORTS = 1;
        static final byte NO_ROOT_PACKAGES = 1 << 1;
        static final byte NO_OBJECT_DOT_STATIC = 1 << 2;
        static final byte NO_OBJECT_MEMBERS = 1 << 3;
        static final byte NO_DEPRECATED = 1 << 4;
        static final byte NO_HIDDEN = 1 << 5;
        /**
         * 1 << 6 is 64. A further flag at 1 << 7 would be 128, which does not fit a byte constant
         * without a cast, so this group is full.
         */
        static final byte NO_SELF_TYPE = 1 << 6;
    }

    /**
     * A fresh instance has no bits set and no filter.
     */
    public static class InputOptions implements Constants
    {
        private void initFields() {
            input = 0;
            squash = 0;
            filter = null;
        }

        public InputOptions()
        {
            initFields();
        }

        /**
         * The copy constructor copies both bytes and shares the same filter reference with the
         * original.
         */
        public InputOptions(InputOptions other)
        {
            initFields();
            input = other.input;
            squash = other.squash;
            filter = other.filter;
        }
        public byte input;
        public byte squash;
        public JavaFilter filter;
    }

    /**
     * Results are gathered in the public list all, taken from ArrayListHeap when the instance is
     * built. isEmpty and size only report on that list.
     */
    public static class Output
    {
        public Output()
        {
            initFields();
        }

        public boolean isEmpty()
        {
            return all.isEmpty();
        }

        public int size()
        {
            return all.size();
        }

        private void initFields() {
            all = ArrayListHeap.allocArrayList();
        }

        /**
         * This is a raw ArrayList, so element types are not checked and readers must cast.
         */
        public ArrayList all;
    }
}
