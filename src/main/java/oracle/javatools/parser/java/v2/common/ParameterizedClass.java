package oracle.javatools.parser.java.v2.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

/**
 * A wrapper for {@link JavaClass} objects that binds the class to a set of
 * actual type arguments.
 */
final class ParameterizedClass
  extends WrapperClass {

  /**
   * Parameterization information for the thing
   */
  final Parameterization params;


  /**
   * The owning class of this thing, set when this wraps a member class of
   * a parameterized class. When null, the owning class of the wrapped
   * class is used.
   */
  private final JavaClass owningClass;

  /**
   * The superclass of this class. Populated on first request,
   * when we know what the actual parameters are. The superclass of our
   * thing may in fact be a {@link JavaTypeVariable}, so this is
   * necessarily done lazily.
   */
  private JavaType boundSuperclass = null;

  /**
   * The interfaces of this class. Populated on first request,
   * when we know what the actual parameters are. The interfaces of our
   * thing may in fact contain a {@link JavaTypeVariable} which
   * would not be getting transformed, so this is 
   * necessarily done lazily.
   */
  private Collection boundInterfaces = null;

  /**
   * The declared fields of our class. Populated on first request,
   * when we know what the actual parameters are. The fields of our
   * thing may in fact contain a {@link JavaTypeVariable} or have
   * a generic type, so this is 
   * necessarily done lazily.
   */
  private Collection fields = null;

  /**
   * The declared methods of our class. Populated on first request,
   * when we know what the actual parameters are. The methods of our
   * thing may in fact contain a {@link JavaTypeVariable} or have
   * a generic type, so this is 
   * necessarily done lazily.
   */
  private Collection methods = null;

  /**
   * The declared constructors for this class. Populated on first request,
   * when we know what the actual parameters are. The constructors of our
   * thing may in fact contain a {@link JavaTypeVariable} or have
   * a generic type, so this is 
   * necessarily done lazily.
   */
  private Collection constructors = null;

  /**
   * The  members of our class. Populated on first request,
   * when we know what the actual parameters are. The members of our
   * thing may in fact contain a {@link JavaTypeVariable} or have
   * a generic type, so this is 
   * necessarily done lazily.
   */
  private Collection classes = null;

  ParameterizedClass(final JavaProvider provider, final JavaClass baseType, final JavaType[] arguments) {
    super(baseType);
    // Bindings for this class are computed once, when it is created. Members then resolve through
    // them lazily.
    params = new Parameterization(provider, baseType, arguments);
    this.owningClass = null;
  }

  /**
   * Create a ParameterizedClass for an inner class of the thing we're parameterizing.
   *
   * @param theOwningClass
   * @param params
   */
  private ParameterizedClass(final JavaClass theOwningClass, final Parameterization params) {
    // A member class wrapper reuses its enclosing class's bindings and reports that enclosing
    // wrapper as its owner.
    super((JavaClass) params.baseObject);
    this.params = params;
    this.owningClass = theOwningClass;
  }

  /**
   * Returns the class that contains this element.
   */
  @Override
  public JavaClass getOwningClass() {
    // Falls back to the wrapped class's real owner when this is not a bound member class.
    if (owningClass == null) return super.getOwningClass();
    return owningClass;
  }

  /**
   * Checks if this parameterized type has any actual type arguments.
   * A list of actual type arguments is returned by the method
   * {@code getActualTypeArguments}.
   *
   * @return true if this type contains any type parameters
   */
  public boolean hasActualTypeArguments() {
    return params.boundArguments.length > 0;
  }

  /**
   * Returns the actual type arguments used to parameterize this type.
   *
   * @return the list of actual type arguments
   * @see #hasActualTypeArguments()
   */
  public Collection getActualTypeArguments() {
    if (params.boundArguments.length == 0) return JavaConstants.kEmptyCollection;
    return Arrays.asList(params.boundArguments);
  }

  /**
   * Generates the type-erasure (type without type parameters) of this type.
   *
   * @return the type-erasure of this type (without type parameters) or null
   */
  public JavaClass getTypeErasure() {
    return super.getTypeErasure();
  }

  /**
   * Returns the full qualified name of this class.
   */
  @Override
  public String getQualifiedName() {
    final JavaClass owningClass = getOwningClass();
    String prefix;
    if (owningClass == null) {
      prefix = thing.getQualifiedName();
    } else {
      // For a member class the name is built from the bound owner, so that the owner's arguments
      // appear in the result.
      prefix = owningClass.getQualifiedName() + '.' + getName();
    }
    // An empty prefix, as for an anonymous or unnamed type, suppresses the argument list entirely.
    if (prefix.length() == 0) return "";
    final int count = params.boundArguments.length;
    if (count == 0) return prefix;
    final StringBuffer buffer = new StringBuffer(prefix);
    buffer.append('<');
    boolean needComma = false;
    for (int i = 0; i < count; ++i) {
      if (needComma) buffer.append(',');
      final JavaType arg = params.boundArguments[i];
      if (arg != null) {
        buffer.append(arg.getQualifiedName());
      } else {
        // A null argument is shown as N, so the argument count stays visible in the name.
        buffer.append('N');
      }
      needComma = true;
    }
    buffer.append('>');
    return buffer.toString();
  }

  @Override
  public String getDescriptor() {
    // The descriptor ignores type arguments and comes from the erasure.
    final JavaClass erasure = getTypeErasure();
    if (erasure != null) return erasure.getDescriptor();
    return super.getDescriptor();
  }

  @Override
  public JavaType getSuperclass() {
    // A null superclass is never cached, so it is looked up again on every call.
    if (boundSuperclass == null) {
      JavaType superclass = super.getSuperclass();
      if (superclass == null) return null;
      // The superclass is bound lazily because it may mention this class's type variables.
      boundSuperclass = params.bind(superclass);
    }
    return boundSuperclass;
  }

  @Override
  public Collection getInterfaces() {
    if (boundInterfaces == null) boundInterfaces = params.bind(super.getInterfaces());
    return boundInterfaces;
  }

  @Override
  public Collection getDeclaredFields() {
    if (fields == null) {
      final Collection thingFields = super.getDeclaredFields();
      // Wraps each member so that its types resolve against this class's bindings. An empty source
      // collection is reused rather than copied.
      if (!thingFields.isEmpty()) {
        final BoundMemberField[] array = new BoundMemberField[thingFields.size()];
        Iterator iterator = thingFields.iterator();
        int i = 0;
        while (iterator.hasNext()) {
          final JavaField thing = (JavaField) iterator.next();
          array[i++] = new BoundMemberField(thing);
        }
        fields = Arrays.asList(array);
      } else {
        fields = thingFields;
      }
    }
    return fields;
  }

  @Override
  public Collection getDeclaredMethods() {
    if (methods == null) {
      final Collection thingMethods = super.getDeclaredMethods();
      if (!thingMethods.isEmpty()) {
        final BoundMemberMethod[] array = new BoundMemberMethod[thingMethods.size()];
        Iterator iterator = thingMethods.iterator();
        int i = 0;
        while (iterator.hasNext()) {
          final JavaMethod thing = (JavaMethod) iterator.next();
          array[i++] = new BoundMemberMethod(thing);
        }
        methods = Arrays.asList(array);
      } else {
        methods = thingMethods;
      }
    }
    return methods;
  }

  /**
   * Return a collection of the declared constructors for this {@link JavaClass}.
   * The collection is computed once and cached.
   *
   * @return collection of declared constructors.
   */
  @Override
  public Collection getDeclaredConstructors() {
    if (constructors == null) {
      final Collection thingConstructors = super.getDeclaredConstructors();
      if (!thingConstructors.isEmpty()) {
        final BoundMemberMethod[] array = new BoundMemberMethod[thingConstructors.size()];
        Iterator iterator = thingConstructors.iterator();
        int i = 0;
        while (iterator.hasNext()) {
          final JavaMethod thing = (JavaMethod) iterator.next();
          array[i++] = new BoundMemberMethod(thing);
        }
        constructors = Arrays.asList(array);
      } else {
        constructors = thingConstructors;
      }
    }
    return constructors;
  }

  @Override
  public Collection getDeclaredClasses() {
    if (classes == null) {
      final Collection thingClasses = super.getDeclaredClasses();
      if (!thingClasses.isEmpty()) {
        final ParameterizedClass[] array = new ParameterizedClass[thingClasses.size()];
        Iterator iterator = thingClasses.iterator();
        int i = 0;
        while (iterator.hasNext()) {
          final JavaClass thing = (JavaClass) iterator.next();
          // Nested classes share this instance's bindings, so they can resolve the outer class's
          // type variables.
          final Parameterization thingParams = new Parameterization(thing, params);
          array[i++] = new ParameterizedClass(this, thingParams);
        }
        classes = Arrays.asList(array);
      } else {
        classes = thingClasses;
      }
    }
    return classes;
  }


  private class BoundMemberField extends WrapperField {
    private JavaType type = null;

    private BoundMemberField(final JavaField thing) {
      super(thing);
    }

    @Override
    public JavaType getResolvedType() {
      if (type == null) type = params.bind(thing.getResolvedType());
      return type;
    }

    @Override
    public JavaClass getOwningClass() {
      // Reports the parameterized wrapper, not the raw class, so lookups from the member stay
      // bound.
      return ParameterizedClass.this;
    }
  }

  private class BoundMemberMethod extends WrapperMethod {
    private JavaType type = null;
    private Collection parameters = null;
    private Collection exceptions = null;

    private BoundMemberMethod(JavaMethod thing) {
      super(thing);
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

    @Override
    public JavaClass getOwningClass() {
      return ParameterizedClass.this;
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
      public UnresolvedType getUnresolvedType() {
        return thing.getUnresolvedType();
      }

      @Override
      public JavaElement getOwner() {
        // The owner is the bound method, so navigating upward stays inside the parameterized view.
        return BoundMemberMethod.this;
      }
    }
  }
}
