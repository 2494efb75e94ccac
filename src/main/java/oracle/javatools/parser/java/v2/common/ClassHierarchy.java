/*
 * Computes the set of supertypes of one target type lazily, offering two paths that both end by
 * storing the result in classHierarchy. After that, iterator, size and isEmpty answer from the
 * stored array. calculateHierarchy walks depth-first, superclass before interfaces, keeps only
 * types of element kind 3 and removes the target. The iterator walks breadth-first, returns every
 * newly seen type of any kind and skips only the target. The iterator path stores its output only
 * after hasNext has reported exhaustion. A null target yields an empty array straight away. The
 * set cannot be changed.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.model.JavaType;

public class ClassHierarchy extends AbstractSet implements JavaConstants
{
    /**
     * Null until a full calculation or a complete iteration has run, except that a null target
     * sets it to empty in the constructor.
     */
    private JavaType[] classHierarchy;
    private JavaType target;
    
    public Iterator iterator()
    {
        if (classHierarchy != null)
        {
            return Arrays.asList(classHierarchy).iterator();
        }
        return new ClassHierarchyIterator();
    }
    
    /**
     * Forces a full depth-first calculation even if an iteration is in progress elsewhere.
     */
    public int size()
    {
        calculateHierarchy();
        return classHierarchy.length;
    }
    
    /**
     * Before any calculation, this only has to find out whether the iterator yields at least one
     * type, so it avoids a full walk.
     */
    public boolean isEmpty()
    {
        if (classHierarchy != null)
        {
            return classHierarchy.length == 0;
        }
        return !(new ClassHierarchyIterator().hasNext());
    }
    
    public Object[] toArray()
    {
        calculateHierarchy();
        return classHierarchy;
    }
    
    public boolean add(Object o)
    {
        throw new UnsupportedOperationException();
    }
    
    public ClassHierarchy(JavaType input)
    {
        target = input;
        if (input == null)
        {
            classHierarchy = JavaType.EMPTY_ARRAY;
        }
    }
    
    /**
     * The processed list is passed to CommonUtilities.classProcessed to stop revisiting shared
     * supertypes, such as an interface reached both directly and through the superclass.
     */
    private void calculateHierarchy()
    {
        if (classHierarchy != null)
        {
            return;
        }
        ArrayList processed = new ArrayList();
        ArrayList output = new ArrayList();
        calculateHierarchyImpl(target, processed, output);
        // The target is in output only if its own kind was 3. Removal uses equals, so if the
        // target is absent this does nothing.
        output.remove(target);
        int size = output.size();
        if (size == 0)
        {
            classHierarchy = JavaType.EMPTY_ARRAY;
        }
        else
        {
            classHierarchy = (JavaType[]) output.toArray(new JavaType[size]);
        }
    }

    private void calculateHierarchyImpl(JavaType targetClass, ArrayList processed, ArrayList output)
    {
        if (targetClass == null)
        {
            return;
        }
        if (CommonUtilities.classProcessed(processed, targetClass))
        {
            return;
        }
        // Only types whose element kind is 3 are collected. Other types are still walked, so their
        // supertypes can be collected.
        if (targetClass.getElementKind() == 3)
        {
            output.add(targetClass);
        }
        
        JavaType baseClass = targetClass.getSuperclass();
        if (baseClass != null)
        {
            calculateHierarchyImpl(baseClass, processed, output);
        }
        
        for (Iterator i = targetClass.getInterfaces().iterator(); i.hasNext();)
        {
            JavaType baseInterface = (JavaType) i.next();
            calculateHierarchyImpl(baseInterface, processed, output);
        }
    }
    
    /**
     * Each iterator keeps its own visited list and queue, so separate iterators over the same set
     * do not interfere. Only the final array is shared.
     */
    private class ClassHierarchyIterator implements Iterator
    {
        private void initFields() {
            processed = new ArrayList();
            output = new ArrayList();
            frontier = new LinkedList();
            current = null;
        }

        /**
         * The constructor calls next() once to consume the target itself, then clears output, so
         * the target is neither returned nor recorded. For example, take target C that extends B
         * and implements I, where B extends A. After construction the queue is [B, I], and
         * iteration yields B, then I, then A.
         */
        private ClassHierarchyIterator()
        {
            initFields();
            frontier.add(target);
            next();
            output.clear();
        }

        ArrayList processed;
        ArrayList output;
        LinkedList frontier;
        JavaType current;
        /**
         * Reaching the end caches the collected output as classHierarchy, but only if no full
         * calculation has already stored one. An iteration that stops early caches nothing.
         */
        public boolean hasNext()
        {
            if (current == null)
            {
                advance();
            }
            if (current != null)
            {
                return true;
            }
            if (classHierarchy == null)
            {
                int size = output.size();
                if (size == 0)
                {
                    classHierarchy = JavaType.EMPTY_ARRAY;
                }
                else
                {
                    classHierarchy = (JavaType[]) output.toArray(new JavaType[size]);
                }
            }
            return false;
        }

        public Object next()
        {
            if (!hasNext())
            {
                throw new NoSuchElementException();
            }
            JavaType saved = current;
            output.add(saved);
            current = null;

            return saved;
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        /**
         * Dequeues types until one is found that classProcessed has not seen. It then appends that
         * type's superclass and interfaces to the back of the queue, which gives breadth-first
         * order. current stays null only when the queue runs dry.
         */
        private void advance()
        {
            while (current == null && !frontier.isEmpty())
            {
                JavaType type = (JavaType) frontier.removeFirst();
                if (!CommonUtilities.classProcessed(processed, type))
                {
                    current = type;
                    
                    JavaType superclass = type.getSuperclass();
                    if (superclass != null)
                    {
                        frontier.addLast(superclass);
                    }
                    for (Iterator i = type.getInterfaces().iterator(); i.hasNext();)
                    {
                        JavaType superinterface = (JavaType) i.next();
                        frontier.addLast(superinterface);
                    }
                }
            }
        }
    }
}
