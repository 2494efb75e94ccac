/*
 * Gives a base JavaType whose subclasses supply the kind, names, VM name, descriptor, unique
 * identifier and erasure. Most other queries return a neutral default (null, false, zero, an empty
 * string or an empty collection), which subclasses override where needed. Member lookups,
 * subtyping and equality are delegated to CommonUtilities or Conversions with this as the subject.
 * Two lazily built objects are cached behind weak references under the monitor of this: the
 * this-value and the ClassHierarchy. Only the hierarchy cache is reset by clearCompiledInfo.
 */
package oracle.javatools.parser.java.v2.common;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Collection;
import java.util.Set;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.UnresolvedType;
import oracle.javatools.parser.java.v2.model.expression.CompiledTmpVariable;
import oracle.javatools.parser.java.v2.util.Conversions;

public abstract class AbstractType extends AbstractElement implements JavaType
{
    public abstract int getElementKind();
    
    public abstract String getName();
    
    public abstract String getQualifiedName();
    
    public abstract String getVMName();
    
    public abstract String getDescriptor();
    
    public abstract String getUniqueIdentifier();
    
    public abstract JavaClass getTypeErasure();
    
    /**
     * A type already counts as resolved, so it returns itself.
     */
    public JavaType getResolvedType()
    {
        return this;
    }
        
    /**
     * Built from this type by QuickUnresolvedType.
     */
    public UnresolvedType getUnresolvedType()
    {
        return QuickUnresolvedType.createUnresolvedType(this);
    }
    
    public int getModifiers()
    {
        return 0;
    }
    
    public JavaElement getOwner()
    {
        return null;
    }
    
    public JavaClass getOwningClass()
    {
        return null;
    }
    
    public JavaMethod getOwningMethod()
    {
        return null;
    }
    
    public boolean isExported()
    {
        return false;
    }
    
    public boolean isInterface()
    {
        return false;
    }
    
    public boolean isAnnotation()
    {
        return false;
    }
    
    public boolean isEnum()
    {
        return false;
    }
    
    public boolean isMemberClass()
    {
        return false;
    }
    
    public boolean isPrimitive()
    {
        return false;
    }
    
    public boolean isArray()
    {
        return false;
    }
    
    public JavaType getComponentType()
    {
        return null;
    }
    
    public int getArrayDimensions()
    {
        return 0;
    }
    
    public JavaType getBaseComponentType()
    {
        return null;
    }
    
    public JavaTypeVariable getTypeParameter(String symbol)
    {
        return CommonUtilities.getTypeParameter(this, symbol);
    }
    
    /**
     * The raw name and source name both default to the qualified name, and the signature defaults
     * to the descriptor. A subclass that needs different forms must override each one.
     */
    public String getRawName()
    {
        return getQualifiedName();
    }
    
    public String getSourceName()
    {
        return getQualifiedName();
    }
    
    public String getSignature()
    {
        return getDescriptor();
    }

    public String printCompiledInfo()
    {
        return getUniqueIdentifier();
    }
    
    public URL getURL()
    {
        return null;
    }
    
    /**
     * The closest class defaults to the type erasure.
     */
    public JavaClass getClosestClass()
    {
        return getTypeErasure();
    }
    
    /**
     * Holds the last this-value. It is read and written only under the lock on this, and
     * clearCompiledInfo never resets it.
     */
    private WeakReference thisValueRef;
    /**
     * Returns the cached Value while it is still strongly reachable elsewhere. Otherwise it
     * creates a new one with Value.createValue and caches that. Callers may therefore receive
     * different instances over time, but never two at once while one is still held.
     */
    public CompiledTmpVariable getThisValue()
    {
        synchronized (this)
        {
            if (thisValueRef != null)
            {
                Object o = thisValueRef.get();
                if (o != null)
                {
                    return (CompiledTmpVariable) o;
                }
            }
            Value value = Value.createValue(this);
            thisValueRef = new WeakReference(value);
            return value;
        }
    }
    
    public JavaPackage getPackage()
    {
        return null;
    }
    
    public String getPackageName()
    {
        return "";
    }

    public JavaType getSuperclass()
    {
        return null;
    }

    public Collection getInterfaces()
    {
        return JavaConstants.kEmptyCollection;
    }

    /**
     * Holds the last ClassHierarchy built, guarded by the same lock as thisValueRef.
     */
    private WeakReference hierarchyRef;
    /**
     * The returned ClassHierarchy works out the supertypes only when it is first iterated or
     * sized, so this call itself is cheap.
     */
    public Set getHierarchy()
    {
        synchronized (this)
        {
            if (hierarchyRef != null)
            {
                Object o = hierarchyRef.get();
                if (o != null)
                {
                    return (Set) o;
                }
            }
            ClassHierarchy hierarchy = new ClassHierarchy(this);
            hierarchyRef = new WeakReference(hierarchy);
            return hierarchy;
        }
    }

    /**
     * The operands are reversed relative to the receiver: subject is the source being assigned and
     * this is the target. So A.isAssignableFrom(B) asks whether a B value converts to A under
     * assignment conversion.
     */
    public boolean isAssignableFrom(JavaType subject)
    {
        return Conversions.applyAssignmentConversion(subject, this, false, null);
    }

    /**
     * Here this is the candidate subtype and the argument is the supertype.
     */
    public boolean isSubtypeOf(JavaType supertype)
    {
        return Conversions.isSubtypeOf(this, supertype);
    }
    
    /**
     * Declared fields, methods, constructors and nested classes default to empty collections. The
     * single-name lookups beside them are delegated to CommonUtilities with this type.
     */
    public Collection getDeclaredFields()
    {
        return JavaConstants.kEmptyCollection;
    }
    
    public JavaField getDeclaredField(String symbol)
    {
        return CommonUtilities.getDeclaredField(this, symbol);
    }
    
    public Collection getDeclaredMethods()
    {
        return JavaConstants.kEmptyCollection;
    }
    
    public Collection getDeclaredMethods(String symbol)
    {
        return CommonUtilities.getDeclaredMethods(this, symbol);
    }
    
    public JavaMethod getDeclaredMethod(String name, JavaType[] targetTypes)
    {
        return CommonUtilities.getDeclaredMethod(this, name, targetTypes);
    }
    
    public Collection getDeclaredConstructors()
    {
        return JavaConstants.kEmptyCollection;
    }
    
    public JavaMethod getDeclaredConstructor(JavaType[] targetTypes)
    {
        return CommonUtilities.getDeclaredConstructor(this, targetTypes);
    }
    
    public JavaMethod getClinitMethod()
    {
        return null;
    }
    
    public Collection getDeclaredClasses()
    {
        return JavaConstants.kEmptyCollection;
    }
    
    public JavaClass getDeclaredClass(String symbol)
    {
        return CommonUtilities.getDeclaredClass(this, symbol);
    }
    
    /**
     * Lookups that include inherited members all go through CommonUtilities rather than this
     * class's own declared collections.
     */
    public Collection getFields()
    {
        return CommonUtilities.getFields(this);
    }
    
    public JavaField getField(String symbol)
    {
        return CommonUtilities.getField(this, symbol);
    }
    
    public Collection getMethods()
    {
        return CommonUtilities.getMethods(this);
    }
    
    public Collection getMethods(String symbol)
    {
        return CommonUtilities.getMethods(this, symbol);
    }
    
    public JavaMethod getMethod(String symbol, JavaType[] targetTypes)
    {
        return CommonUtilities.getMethod(this, symbol, targetTypes);
    }
    
    public Collection getClasses()
    {
        return CommonUtilities.getClasses(this);
    }
    
    public JavaClass getClass(String symbol)
    {
        return CommonUtilities.getClass(this, symbol);
    }
    
    public Collection getAnnotations()
    {
        return CommonUtilities.getAnnotations(this);
    }
    
    public JavaAnnotation getAnnotation(JavaType type)
    {
        return CommonUtilities.getAnnotation(this, type);
    }
    
    /**
     * Any JavaType can compare equal. hashCode below also delegates to CommonUtilities, so the two
     * must be kept in step.
     */
    public boolean equals(Object o)
    {
        if (o instanceof JavaType)
        {
            return CommonUtilities.equals(this, (JavaType) o);
        }
        return false;
    }


    private void initFields() {
        hierarchyRef = null;
        thisValueRef = null;
    }

    public AbstractType()
    {
        initFields();
    }

    /**
     * Only the hierarchy cache is dropped. The cached this-value survives a clear.
     */
    public void clearCompiledInfo()
    {
        super.clearCompiledInfo();
        synchronized (this)
        {
            hierarchyRef = null;
        }
    }

    public int hashCode()
    {
        return CommonUtilities.hashCode(this);
    }
}
