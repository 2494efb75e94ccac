package oracle.javatools.parser.java.v2.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;

/**
 * A wrapper for {@link JavaMethod} objects that contain generic type information. This is used to
 * expose JavaMethod objects with type parameters bound to actual type arguments.
 */
final class ParameterizedMethod extends WrapperMethod {

  final Parameterization params;

  /**
   * The resolved return type of this method
   */
  private JavaType type = null;

  /**
   * The declared parameters of our method. May contain generic information
   * so this is populated lazily.
   */
  private Collection parameters = null;

  /**
   * The throws clause of our method. May contain generic information, but
   * we populate lazily anyway.
   */
  private Collection exceptions = null;

  /**
   * Binds the method's own type parameters by position, merged with any bindings from a
   * parameterized owning class.
   */
  ParameterizedMethod(final JavaProvider provider, final JavaMethod baseMethod, final JavaType[] arguments) {
    super(baseMethod);
    params = new Parameterization(provider, baseMethod, arguments);
  }

  /**
   * Returns a collection of the bound type arguments of this ParameterizedMethod.
   *
   * @return Collection of type arguments.
   */
  public Collection getActualTypeArguments() {
    if (params.boundArguments.length == 0) return JavaConstants.kEmptyCollection;
    return Arrays.asList(params.boundArguments);
  }

  @Override
  public JavaType getResolvedType() {
    if (type == null) {
      type = params.bind(thing.getResolvedType());
      // fall back to void
      if (type == null) type = PrimitiveType.PRIMITIVE_objects[9];
    }
    return type;
  }

  @Override
  public Collection getParameters() {
    if (parameters == null) {
      final Collection thingParameters = thing.getParameters();
      // Each parameter is wrapped so that its type is bound lazily. An empty parameter list is
      // returned as is.
      if (!thingParameters.isEmpty()) {
        final BoundParameter[] array = new BoundParameter[thingParameters.size()];
        Iterator iterator = thingParameters.iterator();
        int i = 0;
        while (iterator.hasNext()) {
          final JavaLocalVariable parameter = (JavaLocalVariable) iterator.next();
          array[i++] = new BoundParameter(parameter);
        }
        parameters = Arrays.asList(array);
      } else {
        parameters = thingParameters;
      }
    }
    return parameters;
  }

  @Override
  public Collection getExceptions() {
    if (exceptions == null) exceptions = params.bind(thing.getExceptions());
    return exceptions;
  }

  private class BoundParameter extends WrapperLocalVariable {

    private JavaType type = null;

    private BoundParameter(final JavaLocalVariable thing) {
      super(thing);
    }

    @Override
    public JavaType getResolvedType() {
      if (type == null) type = params.bind(thing.getResolvedType());
      return type;
    }

    @Override
    public JavaElement getOwner() {
      // Reports this parameterized method as the owner, not the raw one.
      return ParameterizedMethod.this;
    }
  }
}
