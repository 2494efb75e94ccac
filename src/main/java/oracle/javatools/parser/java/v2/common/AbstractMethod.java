/*
 * Gives a base JavaMethod implementation in which subclasses supply the modifiers, owning class,
 * name and resolved type. Most derived data is computed by passing this to static helpers in
 * CommonUtilities or Conversions: descriptor, signatures, unique identifier, parameter types,
 * equality and hash code. The overridden-methods collection is cached behind a weak reference and
 * guarded by the monitor of this. clearCompiledInfo drops that cache along with the superclass
 * state.
 */
package oracle.javatools.parser.java.v2.common;

import java.lang.ref.WeakReference;
import java.util.Collection;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.util.Conversions;

public abstract class AbstractMethod extends AbstractElement implements JavaMethod
{
    /**
     * Holds the last MethodHierarchy built. It is read and written only while synchronized on
     * this.
     */
    private WeakReference hierarchyRef;
    
    public abstract int getModifiers();
    
    public abstract JavaClass getOwningClass();
    
    public JavaTypeVariable getTypeParameter(String symbol)
    {
        return CommonUtilities.getTypeParameter(this, symbol);
    }
    
    public JavaMethod getMethodErasure()
    {
        return this;
    }
    
    public int getElementKind()
    {
        return 8;
    }
    
    public boolean isConstructor()
    {
        return false;
    }

    /**
     * Tests the 0x80 bit of getModifiers(). For example, modifiers 0x81 give true and 0x01 give
     * false.
     */
    public boolean isVarargs()
    {
        return (getModifiers() & 0x80) != 0;
    }
    
    public abstract String getName();
    
    public JavaElement getOwner()
    {
        return getOwningClass();
    }
    
    public abstract JavaType getResolvedType();
    /**
     * The return type is simply the resolved type, so subclasses control both through
     * getResolvedType.
     */
    public JavaType getReturnType()
    {
        return getResolvedType();
    }
    
    public Collection getParameters()
    {
        return JavaConstants.kEmptyCollection;
    }
    
    public JavaType[]  getParameterTypes()
    {
        return CommonUtilities.getParameterTypes(this);
    }
    
    public Collection getExceptions()
    {
        return JavaConstants.kEmptyCollection;
    }
    
    public Object getDefaultValue()
    {
        return null;
    }
    
    public String getDescriptor()
    {
        return CommonUtilities.getDescriptor(this);
    }
    
    public String getTypeSignature()
    {
        return CommonUtilities.getTypeSignature(this);
    }
    
    public String getSignature()
    {
        return CommonUtilities.getSignature(this);
    }
    
    public String getUniqueIdentifier()
    {
        return CommonUtilities.getUniqueIdentifier(this);
    }

    public String printCompiledInfo()
    {
        return getUniqueIdentifier();
    }
    
    public boolean hasSubsignatureOf(JavaMethod other)
    {
        return Conversions.hasSubsignatureOf(this, other);
    }
    
    /**
     * Returns the cached MethodHierarchy while something else still holds it strongly. Once the
     * garbage collector clears the weak reference, a new one is built on the next call. Doing the
     * check and the rebuild under the lock means concurrent callers get the same instance rather
     * than each building their own.
     */
    public Collection getOverriddenMethods()
    {
        synchronized (this)
        {
            if (hierarchyRef != null)
            {
                Object o = hierarchyRef.get();
                if (o != null)
                {
                    return (Collection) o;
                }
            }
            MethodHierarchy hierarchy = new MethodHierarchy(this);
            hierarchyRef = new WeakReference(hierarchy);
            return hierarchy;
        }
    }
    
    /**
     * Any JavaMethod can compare equal, not only AbstractMethod subclasses. Both equals and
     * hashCode go through CommonUtilities, so a change to one has to be matched in the other.
     */
    public boolean equals(Object o)
    {
        if (o instanceof JavaMethod)
        {
            return CommonUtilities.equals(this, (JavaMethod) o);
        }
        return false;
    }

    public int hashCode()
    {
        return CommonUtilities.hashCode(this);
    }


    private void initFields() {
        hierarchyRef = null;
    }

    public AbstractMethod()
    {
        initFields();
    }

    /**
     * Clears the cached hierarchy under the same lock used by getOverriddenMethods, so the next
     * call rebuilds it from the current compiled information.
     */
    public void clearCompiledInfo()
    {
        super.clearCompiledInfo();
        synchronized (this)
        {
            hierarchyRef = null;
        }
    }
}
