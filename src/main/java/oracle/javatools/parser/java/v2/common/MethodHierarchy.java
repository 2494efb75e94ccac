/*
 * Lists the methods declared across the target's owning-class hierarchy that
 * Conversions.hasSubsignatureOf matches against the target, as a read-only collection. Results are
 * cached in a single array. size and toArray fill it eagerly through calculateHierarchy. iterator
 * instead walks the hierarchy lazily and stores the array only when an iteration runs to its end.
 * Once the array exists, every method answers from it.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.util.Conversions;

/**
 * A Collection of all {@link JavaMethod}s in the class hierarchy of the target method
 * that the target method has a subsignature of.
 **/
public class MethodHierarchy extends AbstractCollection implements JavaConstants {
  /** Pre-computed array of method hierarchy. **/
  private JavaMethod[] methodHierarchy;
  /** Subject method we're collecting an hierarchy for. **/
  private JavaMethod target;

  @Override
  public Iterator iterator() {
    // A cached array from calculateHierarchy or from an earlier complete iteration is reused, so
    // the hierarchy is not scanned again.
    if (methodHierarchy != null) return Arrays.asList(methodHierarchy).iterator();
    if (target.isConstructor()) {
      methodHierarchy = JavaMethod.EMPTY_ARRAY;
      return Arrays.asList(methodHierarchy).iterator();
    }
    // Each call gets a new lazy iterator with its own match list, which becomes the cache once
    // that iterator is exhausted.
    return new MethodHierarchyIterator();
  }

  private class MethodHierarchyIterator implements Iterator {
    /**
     * processed records, in order, each method handed out by next; frontier queues the matches
     * from the current type that have not yet been returned.
     */
    ArrayList processed = new ArrayList();
    LinkedList frontier = new LinkedList();
    final Iterator classHierarchy;
    JavaMethod current = null;

    {
      final JavaType owningClass = target.getOwningClass();
      if (owningClass == null) {
        // With no owning class the walk is empty, so the first hasNext returns false and caches
        // the empty array.
        classHierarchy = JavaConstants.kEmptyCollection.iterator();
      } else {
        classHierarchy = owningClass.getHierarchy().iterator();
      }
    }

    public boolean hasNext() {
      advance();
      if (current != null) return true;
      // The walk has ended here, so processed holds every method that next returned; an iterator
      // abandoned early caches nothing.
      if (methodHierarchy == null) {
        final int size = processed.size();
        if (size == 0) {
          methodHierarchy = JavaMethod.EMPTY_ARRAY;
        } else {
          methodHierarchy = (JavaMethod[]) processed.toArray(new JavaMethod[size]);
        }
      }
      return false;
    }

    public Object next() {
      // advance does nothing while current is set, so next works whether or not hasNext was called
      // first.
      advance();
      final JavaMethod saved = current;
      processed.add(saved);
      current = null;
      return saved;
    }

    public void remove() {
      throw new UnsupportedOperationException();
    }

    private void advance() {
      // The frontier queue is drained first, and the next type is scanned only when it is empty.
      // Matches therefore come out type by type in hierarchy order, and within a type in declared
      // order. A type with no matches just loops on, and running out of types leaves current null.
      while (current == null) {
        if (!frontier.isEmpty()) {
          current = (JavaMethod) frontier.removeFirst();
          continue;
        }
        if (!classHierarchy.hasNext()) return;
        final JavaType type = (JavaType) classHierarchy.next();
        final Iterator methods = type.getDeclaredMethods().iterator();
        while (methods.hasNext()) {
          final JavaMethod method = (JavaMethod) methods.next();
          if (Conversions.hasSubsignatureOf(target, method)) frontier.add(method);
        }
      }
    }
  }

  @Override
  public int size() {
    calculateHierarchy();
    // Forces the full eager scan even if an iterator is part-way through.
    return methodHierarchy.length;
  }

  @Override
  public boolean isEmpty() {
    if (methodHierarchy != null) return methodHierarchy.length == 0;
    // A fresh walk stops at the first match, so a non-empty answer scans only up to the first
    // matching type; only an empty answer gets cached.
    return !new MethodHierarchyIterator().hasNext();
  }

  @Override
  public Object[] toArray() {
    calculateHierarchy();
    // A copy, so a caller that writes into it leaves the cache alone.
    return methodHierarchy.clone();
  }

  @Override
  public boolean add(final Object o) {
    throw new UnsupportedOperationException();
  }

  /**
   * Public constructor. This takes an existing JavaMethod, and makes its
   * hierarchy collection like.
   *
   * @param input JavaMethod to be wrapped.
   */
  public MethodHierarchy(final JavaMethod input) {
    target = input;
  }

  /**
   * Actually do all the work of finding methods in the hierarchy.
   */
  private void calculateHierarchy() {
    // Short circuit, we've already calculated;
    if (methodHierarchy != null) return;
    if (target.isConstructor()) {
      methodHierarchy = JavaMethod.EMPTY_ARRAY;
      return;
    }
    JavaType owningClass = target.getOwningClass();
    if (owningClass == null) {
      methodHierarchy = JavaMethod.EMPTY_ARRAY;
      return;
    }
    final Iterator classHierarchy = owningClass.getHierarchy().iterator();
    final ArrayList processed = new ArrayList();
    while (classHierarchy.hasNext()) {
      final JavaType type = (JavaType) classHierarchy.next();
      final Iterator methods = type.getDeclaredMethods().iterator();
      while (methods.hasNext()) {
        final JavaMethod method = (JavaMethod) methods.next();
        // The same test as the iterator's advance, applied to the whole hierarchy in one pass.
        if (Conversions.hasSubsignatureOf(target, method)) processed.add(method);
      }
    }
    final int size = processed.size();
    if (size == 0) {
      methodHierarchy = JavaMethod.EMPTY_ARRAY;
    } else {
      methodHierarchy = (JavaMethod[]) processed.toArray(new JavaMethod[size]);
    }
  }
}
