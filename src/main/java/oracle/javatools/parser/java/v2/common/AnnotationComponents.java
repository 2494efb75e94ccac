/*
 * Presents the elements of an annotation type as a read-only Map from element name to value. There
 * is one entry for each method the annotation type declares. An entry's value is whatever
 * assignValue stored for it, or else the method's default value. The entry list is built lazily
 * the first time it is iterated or searched. assignValue is the only way to change a value.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

public class AnnotationComponents extends AbstractMap
{
    /**
     * Returns null instead of throwing when the type is null or is not an annotation, so callers
     * must check the result.
     */
    public static AnnotationComponents createInstance(JavaType annotationType)
    {
        if (annotationType == null)
        {
            return null;
        }
        if (!annotationType.isAnnotation())
        {
            return null;
        }
        return new AnnotationComponents(annotationType);
    }
    
    private void initFields() {
        entries = new ComponentSet();
    }

    private AnnotationComponents(JavaType annotationType)
    {
        initFields();
        this.annotationType = annotationType;
    }

    private final JavaType annotationType;
    private ComponentSet entries;
    /**
     * Map operations from AbstractMap, such as get and containsKey, work by scanning this set, so
     * each lookup is linear in the number of elements.
     */
    public Set entrySet()
    {
        return entries;
    }

    /**
     * A null name or a null value is ignored, as is a name that matches no element. Because null
     * is rejected, an assigned value cannot be cleared back to the default. Only the first entry
     * whose key equals the name is updated.
     */
    public void assignValue(String symbol, Object value)
    {
        if (symbol == null)
        {
            return;
        }
        if (value == null)
        {
            return;
        }
        for (Iterator i = entries.getEntries().iterator(); i.hasNext();)
        {
            Component c = (Component) i.next();
            Object key = c.getKey();
            if (symbol.equals(key))
            {
                c.value = value;
                return;
            }
        }
    }

    private class ComponentSet extends AbstractSet
    {
        private void initFields() {
            entries = null;
        }

        /**
         * Reads the declared-method count from the annotation type on each call, without building
         * the entries.
         */
        public int size()
        {
            return annotationType.getDeclaredMethods().size();
        }

        public Iterator iterator()
        {
            if (entries == null)
            {
                buildEntries();
            }
            return entries.iterator();
        }

        private List entries;
        private List getEntries()
        {
            if (entries == null)
            {
                buildEntries();
            }
            return entries;
        }

        /**
         * Sizes the array from one call to getDeclaredMethods and fills it from a second call.
         * Both must yield the same elements, or the array either ends with null slots or
         * overflows. Arrays.asList gives a fixed-size list backed by that array.
         */
        private void buildEntries()
        {
            Collection things = annotationType.getDeclaredMethods();
            int count = things.size();
            Component[] array = new Component[count];
            int i = 0;
            for (Iterator o = AnnotationComponents.this.annotationType.getDeclaredMethods().iterator(); o.hasNext();)
            {
                JavaMethod thing = (JavaMethod) o.next();
                array[i++] = new Component(thing);
            }
            entries = Arrays.asList(array);
        }

        private ComponentSet()
        {
            initFields();
        }
    }

    /**
     * Entries compare equal by key, which is the element name, alone.
     */
    private class Component implements Map.Entry
    {
        private void initFields() {
            value = null;
        }

        private Component(JavaMethod thing)
        {
            initFields();
            if (thing == null)
            {
                throw new NullPointerException();
            }
            this.thing = thing;
        }

        public Object getKey()
        {
            return thing.getName();
        }

        /**
         * A stored value takes precedence; with none stored, the declared default is returned,
         * which may itself be null.
         */
        public Object getValue()
        {
            if (value != null)
            {
                return value;
            }
            return thing.getDefaultValue();
        }

        private final JavaMethod thing;
        private Object value;

        /**
         * Always throws, so entry values change only through assignValue.
         */
        public Object setValue(Object newValue)
        {
            throw new UnsupportedOperationException();
        }

        public boolean equals(Object o)
        {
            if (o instanceof Component)
            {
                Component other = (Component) o;
                return this.getKey().equals(other.getKey());
            }
            return false;
        }

        public int hashCode()
        {
            return thing.hashCode();
        }
    }
}
