/*
 * Binds type variables to actual type arguments for one generic class or method, then rewrites
 * types through that binding. bind walks a type structurally and rebuilds only the parts whose
 * binding changed. Otherwise it returns the original object, so callers detect change with ==.
 */
package oracle.javatools.parser.java.v2.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaIsGeneric;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaWildcardType;

/**
 * Class to capture parameterization information and to perform parameterization for a distinct
 * object. Or object being a {@link JavaType}, or {@link JavaMethod}. Parameterization being a set
 * of actual type arguments or parameter types.
 **/
final class Parameterization implements JavaConstants {

  /**
   * Shared by instances with no bindings; puts only ever go to a newly created map, so it stays
   * empty.
   */
  private static final LinkedHashMap kEmptyMap = new LinkedHashMap();

  /**
   * The JavaProvider used to create new model objects.
   */
  final JavaProvider provider;
  /**
   * Base object that contains the thing we're parameterizing
   */
  final JavaIsGeneric baseObject;

  /**
   * Array of actual type arguments provided
   */
  final JavaType[] boundArguments;

  /**
   * Map of argument bindings
   */
  private final LinkedHashMap argumentMap;

  Parameterization(final JavaProvider provider, final JavaIsGeneric baseObject, final JavaType[] boundArguments) {
    this.provider = provider;
    this.baseObject = baseObject;
    this.boundArguments = boundArguments;
    LinkedHashMap map = null;
    // Pairs by position: for <K,V> with [String, Integer] the map gets K->String, V->Integer.
    // There must be no more type parameters than arguments, or the index passes the array's end.
    if (boundArguments.length > 0) {
      map = new LinkedHashMap();
      final Iterator parameters = baseObject.getTypeParameters().iterator();
      int i = 0;
      while (parameters.hasNext()) {
        map.put(parameters.next(), boundArguments[i++]);
      }
    }
    final JavaClass owningClass = baseObject.getOwningClass();
    if (owningClass instanceof ParameterizedClass) {
      final ParameterizedClass owningBoundType = (ParameterizedClass) owningClass;
      if (!owningBoundType.params.argumentMap.isEmpty()) {
        if (map == null) map = new LinkedHashMap();
        // Owner bindings go in after this object's own, so a key in both keeps the owner's value.
        map.putAll(owningBoundType.params.argumentMap);
      }
    }
    if (map == null) {
      argumentMap = kEmptyMap;
    } else {
      argumentMap = map;
    }
  }

  Parameterization(final JavaIsGeneric baseObject, final Parameterization otherParams) {
    this.provider = otherParams.provider;
    this.baseObject = baseObject;
    this.boundArguments = JavaType.EMPTY_ARRAY;
    // The map is shared by reference: the member class binds its owner's variables but has no
    // arguments of its own.
    this.argumentMap = otherParams.argumentMap;
  }

  final JavaType bind(JavaType thing) {
    if (thing == null) return null;
    if (thing.isPrimitive()) return thing;
    if (thing.isArray()) {
      final JavaType bound = bind(thing.getComponentType());
      // For T[] with T->String this builds a new one-dimension array of String, and deeper arrays
      // rebuild one level per recursion.
      if (bound == thing.getComponentType()) return thing;
      return CommonUtilities.createArrayType(provider, bound, 1);
    }
    switch (thing.getElementKind()) {
      // type variable
      case 10:
        final Object mapped = (JavaType) argumentMap.get(thing);
        if (mapped == null) return thing;
        return (JavaType) mapped;
      // wildcard type
      case 11:
        final JavaWildcardType wildcard = (JavaWildcardType) thing;
        JavaType upper = null, lower = null;
        Collection uppers = wildcard.getUpperBounds();
        // Only the first upper and first lower bound take part; a missing bound stays null through
        // bind.
        if (!uppers.isEmpty()) upper = (JavaType) uppers.iterator().next();
        Collection lowers = wildcard.getLowerBounds();
        if (!lowers.isEmpty()) lower = (JavaType) lowers.iterator().next();
        final JavaType boundUpper = bind(upper);
        final JavaType boundLower = bind(lower);
        if (upper == boundUpper && lower == boundLower) return thing;
        return new WildcardType(boundLower, boundUpper, provider);
    }
    if (thing.isMemberClass()) {
      final JavaClass owningClass = thing.getOwningClass();
      JavaType owningBound = bind(owningClass);
      if (owningBound != owningClass) {
        // After the owner rebinds, the member is found again by simple name in the bound owner; no
        // match yields null.
        thing = owningBound.getDeclaredClass(thing.getName());
        if (thing == null) return null;
      }
    }
    if (!thing.hasActualTypeArguments()) return thing;
    Collection arguments = thing.getActualTypeArguments();
    int argumentCount = arguments.size();
    final JavaType[] argumentArray = (JavaType[]) arguments.toArray(new JavaType[argumentCount]);
    JavaType[] boundArgs = bindImpl(argumentArray);
    // bindImpl hands back its input array when no argument changed, so no new wrapper is needed.
    if (argumentArray == boundArgs) return thing;

    ParameterizedClass paramThing = (ParameterizedClass) thing;
    // A ClassCastException from this constructor falls through to returning the type with its
    // arguments unbound.
    try {
      return new ParameterizedClass(provider, paramThing.thing, boundArgs);
    } catch (final ClassCastException e) {
      // fall back to the unbound type
    }
    return thing;
  }

  final Collection bind(final Collection things) {
    if (things.isEmpty()) return JavaConstants.kEmptyCollection;
    int count = things.size();
    final JavaType[] in = (JavaType[]) things.toArray(new JavaType[count]);
    final JavaType[] out = bindImpl(in);
    // Unchanged input comes back as the same collection; otherwise the result is a fixed-size list
    // over the new array.
    if (in == out) return things;
    return Arrays.asList(out);
  }

  private JavaType[] bindImpl(final JavaType[] things) {
    final int count = things.length;
    if (count == 0) return things;
    final JavaType[] out = new JavaType[count];
    boolean bound = false;
    for (int i = 0; i < count; ++i) {
      final JavaType thing = things[i];
      final JavaType boundThing = bind(thing);
      out[i] = boundThing;
      // For [T, Integer] with T->String, out becomes [String, Integer]; if every element binds to
      // itself, out is dropped.
      if (thing != boundThing) bound = true;
    }
    if (bound) return out;
    return things;
  }
}
