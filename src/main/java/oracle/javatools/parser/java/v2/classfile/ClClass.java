/*
 * Presents a compiled class, read through a ClassFile, as a JavaClass model element, with type
 * information taken from the generic signature when the class file has one and from raw
 * descriptors and names otherwise. Signatures are parsed into ClType values, which keep the
 * unresolved form and turn it into JavaType objects through the shared JavaProvider when asked.
 * Fields, methods, constructors, inner classes, interfaces and annotations are built lazily on
 * first access and then cached; synthetic members and types the provider cannot resolve are left
 * out. The inner classes ClField, ClMethod, ClTypeParameter, ClType and ClAnnotation read the
 * enclosing instance's provider and class file. clearCompiledInfo drops cached resolved data and
 * passes down to the cached members so that they can be rebuilt.
 */
package oracle.javatools.parser.java.v2.classfile;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.common.AbstractAnnotation;
import oracle.javatools.parser.java.v2.common.AbstractClass;
import oracle.javatools.parser.java.v2.common.AbstractField;
import oracle.javatools.parser.java.v2.common.AbstractMethod;
import oracle.javatools.parser.java.v2.common.AbstractType;
import oracle.javatools.parser.java.v2.common.AbstractVariable;
import oracle.javatools.parser.java.v2.common.AnnotationComponents;
import oracle.javatools.parser.java.v2.common.CommonUtilities;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasAnnotations;
import oracle.javatools.parser.java.v2.model.JavaIsGeneric;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaTypeVariable;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceHasModifiers;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.UnresolvedType;

public class ClClass extends AbstractClass {
  /**
   * Shared empty list used as the starting interface-bound list of every ClTypeParameter, so an
   * unbounded parameter allocates nothing.
   */
  private static final List     kEmptyList = Collections.EMPTY_LIST;
  private final JavaProvider    provider;
  private final ClassFile       classFile;

  /**
   * Filled on the first getDeclaredAnnotations call and reset to null by clearCompiledInfo.
   */
  protected Collection          annotations;

  /**
   * Starts as the shared empty collection; the signature parser is handed this instance and may
   * replace it.
   */
  protected Collection          typeParameters;

  /**
   * Unresolved superclass, set either by the signature parser or, without a signature, from the
   * class file's base class name; null when there is none.
   */
  protected ClType              superclass;
  /**
   * Unresolved interface types from the generic signature. getInterfaces sets this to null once it
   * has resolved them.
   */
  protected Collection          interfaceTypes;

  /**
   * Resolved interfaces cached by getInterfaces; null means they have not been computed yet.
   */
  private Collection            interfaces;
  private Collection            methods;
  private Collection            constructors;
  /**
   * Built as a side effect of getDeclaredMethods, because the static initializer is kept out of
   * the method list.
   */
  private ClMethod              clinitMethod;
  private Collection            fields;
  private Collection            classes;

  /**
   * Source counterpart set through setSourceElement; when null, getSourceElement asks the provider
   * each time.
   */
  private SourceClass           sourceClass;

  /**
   * Sets the defaults before signature parsing, so that the parser may overwrite them.
   */
  private void initFields() {
    this.typeParameters = JavaConstants.kEmptyCollection;
    this.superclass = null;
    this.interfaceTypes = null;
    this.sourceClass = null;
  }

  /**
   * Needs the class file and provider set before any lazy getter runs, because every getter reads
   * one or both of them.
   */
  public ClClass(ClassFile classFile, JavaProvider provider) {
    initFields();
    this.classFile = classFile;
    this.provider = provider;
    // A generic signature carries type parameters, the superclass and the interfaces together, so
    // when one is present the base class name is not consulted.
    String signature = classFile.getSignature();
    if (signature != null) {
      parseSignature(signature);
      // After parsing, a null interfaceTypes means the signature named no interfaces. Storing an
      // empty collection here stops getInterfaces from falling back to the raw base-interface
      // names.
      if (this.interfaceTypes == null) {
        this.interfaces = JavaConstants.kEmptyCollection;
      }
    }
    else {
      NameType nameType = classFile.getBaseClass();
      if (nameType != null) {
        // Only a raw class name is available here, so the type has no arguments; a class with no
        // base class, such as java/lang/Object, keeps a null superclass.
        this.superclass = new ClType('L', nameType.toString());
      }
    }
  }
  
  private void parseSignature(final String signature) {
    ClParser parser = new ClParser(signature, this);
    parser.parseClassSignature0(this);
  }

  public JavaProvider getProvider() {
    return provider;
  }
  
  /**
   * Takes the text after the last dot of the qualified name, so a nested class named
   * a.b.Outer.Inner yields Inner, and a class in the default package returns its whole name.
   */
  public String getName() {
    String qualifiedName = getQualifiedName();
    int lastDot = qualifiedName.lastIndexOf('.');
    if (lastDot != -1) {
      return qualifiedName.substring(lastDot + 1);
    }
    return qualifiedName;
  }

  /**
   * Falls back to the signature built by the superclass when the class file has no generic
   * signature.
   */
  public String getSignature() {
    String signature = classFile.getSignature();
    if (signature != null) {
      return signature;
    }
    return super.getSignature();
  }
  
  public boolean isInterface() {
    return (classFile.getModifiers() & ClassConstants.ACC_INTERFACE) != 0;
  }

  /**
   * For a nested class the VM name is written with slashes and a dollar, while the qualified name
   * uses dots throughout.
   */
  public String getQualifiedName() {
    String vmName = getVMName();
    // if this is an inner class, the qualified name is
    // the qualified name of the owning class plus its own name
    int lastDollar = vmName.indexOf('$');
    JavaClass outerClass = getOwningClass();
    // Example: VM name a/b/Outer$Inner with owner a.b.Outer, a prefix of length 9; substring(10)
    // gives Inner and the result is a.b.Outer.Inner. This depends on the owner's dotted name being
    // as long as the VM prefix, which holds because dots replace slashes one for one.
    if (lastDollar != -1 && outerClass != null) {
      String prefix = outerClass.getQualifiedName();
      int prefixLength = prefix.length();
      return new StringBuffer().append(prefix)
                               .append('.')
                               .append(vmName.substring(prefixLength + 1))
                               .toString();
    }
    // A top-level class only needs its slashes turned into dots, so a/b/C becomes a.b.C.
    return vmName.replace('/', '.');
  }

  public String getVMName() {
    return classFile.getFullClassName();
  }

  public JavaPackage getPackage() {
    return this.provider.getPackage(getPackageName());
  }

  /**
   * A nested class reports its owner's package, since its own qualified name ends in class names
   * rather than a package name.
   */
  public String getPackageName() {
    JavaClass owningClass = getOwningClass();
    if (owningClass != null) {
      return owningClass.getPackageName();
    }
    String qualifiedName = getQualifiedName();
    int lastDot = qualifiedName.lastIndexOf('.');
    if (lastDot != -1) {
      return qualifiedName.substring(0, lastDot);
    }
    // A class with no dot in its qualified name lies in the default package, shown as the empty
    // string.
    return "";
  }

  public boolean hasTypeParameters() {
    return !this.typeParameters.isEmpty();
  }

  public Collection getTypeParameters() {
    return typeParameters;
  }
  
  /**
   * Resolved on each call through the provider; it may return null when the name cannot be
   * resolved.
   */
  public JavaType getSuperclass() {
    if (this.superclass != null) {
      return this.superclass.getResolvedType();
    }
    return null;
  }
  
  /**
   * Two sources are possible: the ClType list from the generic signature, or the raw
   * base-interface names in the class file. Interfaces that do not resolve are dropped, so the
   * result can be shorter than the declaration.
   */
  public Collection getInterfaces() {
    // resolved lazily on first access
    if (this.interfaces == null) {
      if (this.interfaceTypes != null) {
        ArrayList list = new ArrayList();
        Iterator iterator = this.interfaceTypes.iterator();
        while (iterator.hasNext()) {
          ClType clType = (ClType) iterator.next();
          JavaType type = clType.getResolvedType();
          if (type != null) {
            list.add(type);
          }
        }
        this.interfaces = list;
        // Dropping the unresolved list after the first resolution means a later call, after
        // clearCompiledInfo has reset interfaces, rebuilds the list from the class file's raw
        // base-interface names.
        this.interfaceTypes = null;
      }
      else {
        NameType[] things = this.classFile.getBaseInterfaces();
        int thingCount = things.length;
        if (thingCount != 0) {
          ArrayList list = new ArrayList();
          for (int i = 0; i < thingCount; ++i) {
            JavaClass type = this.provider.getClassByVMName(things[i].toString());
            if (type != null) {
              list.add(type);
            }
          }
          this.interfaces = list;
        }
        else {
          this.interfaces = JavaConstants.kEmptyCollection;
        }
      }
      // Replaces a list that ended up empty, because every entry failed to resolve, with the
      // shared empty collection, so callers see one empty value.
      if (this.interfaces.isEmpty()) {
        this.interfaces = JavaConstants.kEmptyCollection;
      }
    }
    return this.interfaces;
  }

  /**
   * Double-checked locking: the second null test inside the lock makes sure only one thread builds
   * the list, and later calls skip the lock.
   */
  public Collection getDeclaredFields() {
    if (this.fields == null) {
      synchronized (this) {
        if (this.fields == null) {
          ClassFile.ClassField[] things = this.classFile.getDeclaredFields();
          int thingCount = things.length;
          if (thingCount != 0) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < thingCount; ++i) {
              ClassFile.ClassField thing = things[i];
              // skip synthetic fields
              if ((thing.getModifiers() & ClassConstants.ACC_SYNTHETIC) == 0) {
                list.add(new ClField(thing));
              }
            }
            this.fields = list;
          }
          else {
            this.fields = JavaConstants.kEmptyCollection;
          }
        }
      }
    }
    return this.fields;
  }

  /**
   * Builds the list under the same lock and check pattern as getDeclaredFields, and also builds
   * the static initializer here. getClinitMethod therefore has to call this first.
   */
  public Collection getDeclaredMethods() {
    if (this.methods == null) {
      synchronized (this) {
        if (this.methods == null) {
          ClassFile.ClassMethod[] things = this.classFile.getDeclaredMethods();
          int thingCount = things.length;
          if (thingCount != 0) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < thingCount; ++i) {
              ClassFile.ClassMethod thing = things[i];
              String methodName = thing.getMethodName();
              // skip accessor and synthetic methods
              if (!methodName.startsWith("access$") && 
                  (thing.getModifiers() & ClassConstants.ACC_SYNTHETIC) == 0) {
                list.add(new ClMethod(thing));
              }
            }
            this.methods = list;
          }
          else {
            this.methods = JavaConstants.kEmptyCollection;
          }
          
          ClassFile.ClassMethod clinit = this.classFile.getClinitMethod();
          if (clinit != null) {
            this.clinitMethod = new ClMethod(clinit);
          }
        }
      }
    }
    return this.methods;
  }

  /**
   * Every entry in the class file's constructor array is kept, with no synthetic filtering, unlike
   * fields and methods.
   */
  public Collection getDeclaredConstructors() {
    if (this.constructors == null) {
      synchronized (this) {
        if (this.constructors == null) {
          ClassFile.ClassMethod[] things = this.classFile.getDeclaredConstructors();
          int thingCount = things.length;
          if (thingCount != 0) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < thingCount; ++i) {
              list.add(new ClMethod(things[i]));
            }
            this.constructors = list;
          }
          else {
            this.constructors = JavaConstants.kEmptyCollection;
          }
        }
      }
    }
    return this.constructors;
  }
  
  public JavaMethod getClinitMethod() {
    // Called only for its side effect of building clinitMethod; the result stays null when the
    // class has no static initializer.
    getDeclaredMethods();
    return this.clinitMethod;
  }

  /**
   * Resolves each declared inner class through getInnerClassByVMName and drops those that are not
   * found. When none resolve, the shared empty collection is stored instead of an empty list.
   */
  public Collection getDeclaredClasses() {
    if (this.classes == null) {
      NameType[] things = this.classFile.getDeclaredInnerClasses();
      int thingCount = things.length;
      if (thingCount != 0) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < thingCount; ++i) {
          JavaClass member = getInnerClassByVMName(things[i].toString());
          if (member != null) {
            list.add(member);
          }
        }
        if (!list.isEmpty()) {
          this.classes = list;
        }
        else {
          this.classes = JavaConstants.kEmptyCollection;
        }
      }
      else {
        this.classes = JavaConstants.kEmptyCollection;
      }
    }
    return this.classes;
  }

  /**
   * Looked up through the provider on every call rather than cached; null for a top-level class.
   */
  public JavaClass getOwningClass() {
    NameType nameType = this.classFile.getOuterClass();
    if (nameType != null) {
      return this.provider.getClassByVMName(nameType.toString());
    }
    return null;
  }

  /**
   * A nested class is owned by its enclosing class, and a top-level class by its package.
   */
  public JavaElement getOwner() {
    JavaClass type = getOwningClass();
    if (type != null) {
      return type;
    }
    return getPackage();
  }

  public boolean isDeprecated() {
    return this.classFile.isDeprecated();
  }

  public boolean isHidden() {
    return this.classFile.isHidden();
  }

  public int getModifiers() {
    return this.classFile.getModifiers();
  }

  /**
   * The input must be a SourceClass, or the cast fails with a ClassCastException.
   */
  public void setSourceElement(SourceElement input) {
    this.sourceClass = (SourceClass) input;
  }
  
  public SourceElement getSourceElement() {
    if (this.sourceClass != null) {
      return this.sourceClass;
    }
    // This lookup is not cached, so each call without an explicitly set source class asks the
    // provider again.
    return getSourceClass(this.classFile.getSourceFilename());
  }
  
  public URL getURL() {
    return this.classFile.getURL();
  }

  /**
   * Built once from the class file's annotation records and reused until clearCompiledInfo resets
   * it.
   */
  public Collection getDeclaredAnnotations() {
    if (this.annotations == null) {
      ClassFile.ClassAnnotation[] things = this.classFile.getDeclaredAnnotations();
      this.annotations = createAnnotations(this, things);
    }
    return this.annotations;
  }

  /**
   * Resets resolved and source-derived caches here, then asks each cached type parameter, method,
   * field and inner class to clear its own. Lists that were never built are skipped through the
   * null checks.
   */
  public void clearCompiledInfo() {
    super.clearCompiledInfo();
    this.interfaces = null;
    this.sourceClass = null;
    this.annotations = null;
    Iterator iterator = this.typeParameters.iterator();
    while (iterator.hasNext()) {
      ClTypeParameter thing = (ClTypeParameter) iterator.next();
      thing.clearCompiledInfo();
    }
    if (this.methods != null) {
      iterator = this.methods.iterator();
      while (iterator.hasNext()) {
        ClMethod thing = (ClMethod) iterator.next();
        thing.clearCompiledInfo();
      }
    }
    if (this.fields != null) {
      iterator = this.fields.iterator();
      while (iterator.hasNext()) {
        ClField thing = (ClField) iterator.next();
        thing.clearCompiledInfo();
      }
    }
    if (this.classes != null) {
      iterator = this.classes.iterator();
      while (iterator.hasNext()) {
        ClClass thing = (ClClass) iterator.next();
        thing.clearCompiledInfo();
      }
    }
  }

  /**
   * The provider is searched by this class's qualified name, and the source file name hint is not
   * used.
   */
  protected SourceClass getSourceClass(String sourceFileNameHint) {
    return this.provider.getSourceClass(getQualifiedName());
  }

  /**
   * Subclasses can override this to change how inner class names are found; here it is a plain
   * provider lookup by VM name.
   */
  protected JavaClass getInnerClassByVMName(String fqInnerVMName) {
    return this.provider.getClassByVMName(fqInnerVMName);
  }

  /**
   * Turns one annotation element value into a model value according to its tag: primitives and
   * strings pass through unchanged, c gives a resolved type, e gives the enum constant's field, @
   * gives a nested annotation, and [ gives an Object array with each element converted
   * recursively.
   */
  private Object readComponentValue(ClassFile.ComponentValue value, JavaElement owner) {
    Object raw = value.getComponentValue();
    char ch = value.getComponentTag();
    switch (ch) {
      case 'B':
      case 'S':
      case 'I':
      case 'J':
      case 'D':
      case 'F':
      case 'C': 
      case 'Z': 
      case 's':
        return raw;
      case 'c':
        NameType cNameType = (NameType) raw;
        return new ClType(cNameType).getResolvedType();
      case 'e':
        ClassFile.EnumReference enumRef = (ClassFile.EnumReference) raw;
        // An enum value is found by resolving its class and then looking up the field named by the
        // constant; if the class does not resolve, the value is null.
        JavaType type = new ClType(enumRef.enumClassname).getResolvedType();
        if (type != null) {
          return type.getDeclaredField(enumRef.enumName.toString());
        }
        return null;
      case '@':
        ClassFile.ClassAnnotation annotation = (ClassFile.ClassAnnotation) raw;
        return new ClAnnotation(owner, annotation);
      case '[':
        ClassFile.ComponentValue[] values = (ClassFile.ComponentValue[]) raw;
        int count = values.length;
        // An empty array value returns the shared empty array, so no new array is allocated.
        if (count == 0) {
          return JavaConstants.EMPTY_OBJECT_ARRAY;
        }
        Object[] things = new Object[count];
        for (int i = 0; i < count; ++i) {
          things[i] = readComponentValue(values[i], owner);
        }
        return things;
      default:
        // An unknown tag is reported through panic; null is returned afterwards so the method
        // still completes whenever panic itself returns.
        CommonUtilities.panic("Unknown component tag: " + ch);
        return null;
    }
  }

  /**
   * Wraps each annotation record in a ClAnnotation owned by the given element. Arrays.asList gives
   * a fixed-size list, so callers cannot add or remove annotations.
   */
  private Collection createAnnotations(JavaHasAnnotations owner, ClassFile.ClassAnnotation[] things) {
    int thingCount = things.length;
    if (thingCount == 0) {
      return JavaConstants.kEmptyCollection;
    }
    JavaAnnotation[] array = new JavaAnnotation[thingCount];
    for (int i = 0; i < thingCount; ++i) {
      array[i] = new ClAnnotation(owner, things[i]);
    }
    return Arrays.asList(array);
  }

  private static void errorMalformed(String message) {
    CommonUtilities.panic(message);
  }

  /**
   * Field view over one ClassField record; its type is parsed once, in the constructor.
   */
  private class ClField extends AbstractField {
    private ClassFile.ClassField thing;
    protected Collection         annotations;
    private ClType               type;

    private ClField(ClassFile.ClassField thing) {
      this.thing = thing;
      String signature = thing.getSignature();
      // The generic signature is preferred, so a field declared as List<String> keeps its type
      // argument; without a signature the erased descriptor is parsed instead.
      if (signature != null) {
        this.type = parseSignature(signature);
      }
      else {
        this.type = parseSignature(thing.getDescriptor());
      }
    }
    
    private ClType parseSignature(final String signature) {
      ClParser parser = new ClParser(signature, ClClass.this);
      return parser.parseTypeSignature0();
    }

    public JavaType getResolvedType() {
      return this.type.getResolvedType();
    }

    public UnresolvedType getUnresolvedType() {
      return this.type.getUnresolvedType();
    }

    public String getName() {
      return this.thing.getFieldName();
    }

    public JavaClass getOwningClass() {
      return ClClass.this;
    }

    public JavaElement getOwner() {
      return getOwningClass();
    }

    public String getDescriptor() {
      return this.thing.getDescriptor();
    }

    public String getSignature() {
      String signature = this.thing.getSignature();
      if (signature != null) {
        return signature;
      }
      return getDescriptor();
    }
    
    public boolean isDeprecated() {
      return this.thing.isDeprecated();
    }

    public boolean isHidden() {
      return this.thing.isHidden();
    }

    public int getModifiers() {
      return this.thing.getModifiers();
    }

    /**
     * Located by matching this field inside the enclosing class's source element, which may be
     * null when no source is available.
     */
    public SourceElement getSourceElement() {
      SourceClass sourceClass = (SourceClass) ClClass.this.getSourceElement();
      return CommonUtilities.getSourceElement(this, sourceClass);
    }

    public Collection getDeclaredAnnotations() {
      if (this.annotations == null) {
        ClassFile.ClassAnnotation[] things = this.thing.getDeclaredAnnotations();
        this.annotations = ClClass.this.createAnnotations(this, things);
      }
      return this.annotations;
    }

    public Object getConstantValue() {
      // An enum constant reports itself as its value, since a class file records constant values
      // only for constant fields.
      if (isEnumConstant()) {
        return this;
      }
      return this.thing.getConstantValue();
    }

    public void clearCompiledInfo() {
      this.annotations = null;
    }
  }

  /**
   * Method or constructor view over one ClassMethod record. The signature parser fills the type
   * parameters, return type, formal parameters and exception types when the method is constructed.
   */
  protected class ClMethod extends AbstractMethod {
    private final ClassFile.ClassMethod   thing;
    protected Collection                  annotations;

    /**
     * The parameter, return and exception fields are protected so that the signature parser, which
     * is given this method, can set them.
     */
    protected Collection                  typeParameters;

    protected ClType                      returnType;
    protected Collection                  formalParameters;
    protected Collection                  exceptionTypes;

    /**
     * Resolved exceptions cached by getExceptions; null means they have not been computed yet.
     */
    private Collection                    exceptions;

    /**
     * Cached annotation default value; a method with no default leaves this null, so the class
     * file is read again on each call.
     */
    private Object                        value;

    private SourceElement                 source;

    private void initFields() {
      this.typeParameters = JavaConstants.kEmptyCollection;
      this.formalParameters = JavaConstants.kEmptyCollection;
      this.exceptionTypes = null;
      this.value = null;
      this.source = null;
    }

    private ClMethod(ClassFile.ClassMethod thing) {
      initFields();
      this.thing = thing;
      String signature = thing.getSignature();
      if (signature != null) {
        parseSignature(signature);
      }
      else {
        String descriptor = thing.getDescriptor();
        parseSignature(descriptor);
      }
    }
    
    private void parseSignature(final String signature) {
      // Passing both the class and this method lets type variables in the signature be looked up
      // on the method first.
      ClParser parser = new ClParser(signature, ClClass.this, this);
      parser.parseMethodTypeSignature0(this);
    }
    
    public boolean isConstructor() {
      return this.thing.isConstructor();
    }

    public JavaType getResolvedType() {
      return this.returnType.getResolvedType();
    }

    public UnresolvedType getUnresolvedType() {
      return this.returnType.getUnresolvedType();
    }

    public String getName() {
      return this.thing.getMethodName();
    }

    public JavaClass getOwningClass() {
      return ClClass.this;
    }

    public JavaElement getOwner() {
      return getOwningClass();
    }

    public boolean hasTypeParameters() {
      return !this.typeParameters.isEmpty();
    }

    public Collection getTypeParameters() {
      return typeParameters;
    }
    
    public Collection getParameters() {
      return formalParameters;
    }
    
    /**
     * Uses the same two-source scheme as ClClass.getInterfaces: ClTypes from the generic signature
     * when present, otherwise the raw thrown-type names. Entries that fail to resolve are dropped.
     */
    public Collection getExceptions() {
      // resolved lazily on first access
      if (this.exceptions == null) {
        if (this.exceptionTypes != null) {
          ArrayList list = new ArrayList();
          Iterator iterator = this.exceptionTypes.iterator();
          while (iterator.hasNext()) {
            ClType clType = (ClType) iterator.next();
            JavaType type = clType.getResolvedType();
            if (type != null) {
              list.add(type);
            }
          }
          this.exceptions = list;
          // After the first resolution the list is dropped, so a call after clearCompiledInfo
          // rebuilds exceptions from the raw thrown-type names.
          this.exceptionTypes = null;
        }
        else {
          NameType[] things = this.thing.getThrownExceptionTypes();
          int thingCount = things.length;
          if (thingCount != 0) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < thingCount; ++i) {
              JavaClass type = 
                  ClClass.this.provider.getClassByVMName(things[i].toString());
              if (type != null) {
                list.add(type);
              }
            }
            this.exceptions = list;
          }
          else {
            this.exceptions = JavaConstants.kEmptyCollection;
          }
        }
        if (this.exceptions.isEmpty()) {
          this.exceptions = JavaConstants.kEmptyCollection;
        }
      }
      return this.exceptions;
    }
    
    public boolean isDeprecated() {
      return this.thing.isDeprecated();
    }

    public boolean isHidden() {
      return this.thing.isHidden();
    }

    public int getModifiers() {
      return this.thing.getModifiers();
    }

    public String getDescriptor() {
      return this.thing.getDescriptor();
    }

    public String getSignature() {
      String signature = this.thing.getSignature();
      if (signature != null) {
        return signature;
      }
      return getDescriptor();
    }
    
    /**
     * Cached after the first successful lookup; a null result is not cached and is looked up again
     * next time.
     */
    public SourceElement getSourceElement() {
      if (this.source == null) {
        SourceClass sourceClass = (SourceClass) ClClass.this.getSourceElement();
        this.source = CommonUtilities.getSourceElement(this, sourceClass);
      }
      return this.source;
    }
    
    public Object getDefaultValue() {
      if (this.value == null) {
        ClassFile.ComponentValue cv = this.thing.getDefaultValue();
        if (cv != null) {
          // Converted with this method as the owner, so any annotations nested in the default
          // value belong to this method.
          this.value = ClClass.this.readComponentValue(cv, this);
        }
      }
      return this.value;
    }
    
    public void clearCompiledInfo() {
      this.exceptions = null;
      this.source = null;
      this.annotations = null;
      this.value = null;
    }

    public Collection getDeclaredAnnotations() {
      if (this.annotations == null) {
        ClassFile.ClassAnnotation[] things = this.thing.getDeclaredAnnotations();
        this.annotations = ClClass.this.createAnnotations(this, things);
      }
      return this.annotations;
    }

    /**
     * Formal parameter of the enclosing method; index is its zero-based position in the parameter
     * list and is used to find the matching source parameter.
     */
    protected class ClVariable extends AbstractVariable implements JavaLocalVariable {
      private final ClType type;
      private final int    index;

      protected ClVariable(ClType type, int index) {
        this.type = type;
        this.index = index;
      }

      public int getElementKind() {
        return 7;
      }

      public JavaType getResolvedType() {
        return this.type.getResolvedType();
      }

      public UnresolvedType getUnresolvedType() {
        return this.type.getUnresolvedType();
      }

      /**
       * Compiled parameters carry no names here, so the name comes from the matching source
       * parameter, or is the empty string when no source is found.
       */
      public String getName() {
        SourceVariable var = (SourceVariable) getSourceElement();
        if (var != null) {
          return var.getName();
        }
        return "";
      }

      public JavaElement getOwner() {
        return ClMethod.this;
      }

      public int getModifiers() {
        // the last parameter of a varargs method carries the varargs modifier
        if (ClMethod.this.isVarargs() && this.index == ClMethod.this.formalParameters.size() - 1) {
          return 128;
        }
        return 0;
      }

      public SourceElement getSourceElement() {
        SourceMethod sourceMethod = (SourceMethod) ClMethod.this.getSourceElement();
        if (sourceMethod == null) {
          return null;
        }
        List parameters = sourceMethod.getSourceParameters();
        // Guards against source that declares fewer parameters than the class file, for example
        // when the source and class file do not match.
        if (parameters.size() <= this.index) {
          return null;
        }
        return (SourceElement) parameters.get(this.index);
      }
    }
  }

  /**
   * Type variable declared by a class or method. The signature parser fills its superclass and
   * interface bounds; resolved forms are computed lazily and cached in arrays.
   */
  protected class ClTypeParameter extends AbstractType implements 
      JavaTypeVariable {
    private final JavaIsGeneric owner;
    private final String        name;

    protected ClType            superclassBound;
    protected List              interfaceBounds;

    private JavaType[]          resolvedInterfaces;
    private JavaType[]          resolvedBounds;

    private void initFields() {
      this.superclassBound = null;
      this.interfaceBounds = kEmptyList;
      this.resolvedInterfaces = null;
      this.resolvedBounds = null;
    }

    protected ClTypeParameter(JavaIsGeneric owner, String name) {
      initFields();
      this.owner = owner;
      this.name = name;
    }

    public String getTypeSignature() {
      return CommonUtilities.getTypeSignature(this);
    }

    public String getDescriptor() {
      return CommonUtilities.getDescriptor(this);
    }

    public String getUniqueIdentifier() {
      return CommonUtilities.getUniqueIdentifier(this);
    }

    public String getQualifiedName() {
      // type parameters never have a qualified name
      return getName();
    }

    public String getVMName() {
      // type parameters never have a vm name
      return getName();
    }

    public int getElementKind() {
      return 10;
    }
    
    public String getName() {
      return this.name;
    }

    public JavaElement getOwner() {
      return this.owner;
    }

    public JavaMember getOwningMember() {
      return this.owner;
    }

    public JavaClass getTypeErasure() {
      return CommonUtilities.getTypeErasure(this);
    }

    /**
     * Falls back to java/lang/Object when there is no class bound, or when the class bound does
     * not resolve.
     */
    public JavaType getSuperclass() {
      if (this.superclassBound != null) {
        JavaType resolved = this.superclassBound.getResolvedType();
        if (resolved != null) {
          return resolved;
        }
      }
      return ClClass.this.provider.getClassByVMName("java/lang/Object");
    }

    public Collection getInterfaces() {
      JavaType[] resolvedInterfaces = getResolvedInterfaces();
      if (resolvedInterfaces.length > 0) {
        return Arrays.asList(resolvedInterfaces);
      }
      return JavaConstants.kEmptyCollection;
    }

    public Collection getBounds() {
      JavaType[] resolvedBounds = getResolvedBounds();
      if (resolvedBounds.length > 0) {
        return Arrays.asList(resolvedBounds);
      }
      return JavaConstants.kEmptyCollection;
    }

    public void clearCompiledInfo() {
      super.clearCompiledInfo();
      ClClass.this.interfaces = null;
    }

    /**
     * Bounds that do not resolve are skipped, and an empty result becomes the shared empty array,
     * so callers never receive null.
     */
    public JavaType[] getResolvedInterfaces() {
      if (this.resolvedInterfaces == null) {
        List list = kEmptyList;
        if (this.interfaceBounds != null && !this.interfaceBounds.isEmpty()) {
          list = new ArrayList();
          Iterator iterator = this.interfaceBounds.iterator();
          while (iterator.hasNext()) {
            ClType clType = (ClType) iterator.next();
            JavaType type = clType.getResolvedType();
            if (type != null) {
              list.add(type);
            }
          }
        }
        if (list.isEmpty()) {
          this.resolvedInterfaces = JavaType.EMPTY_ARRAY;
        }
        else {
          this.resolvedInterfaces = (JavaType[]) list.toArray(new JavaType[list.size()]);
        }
      }
      return this.resolvedInterfaces;
    }

    /**
     * Places the resolved class bound first and the interface bounds after it. For example, a
     * bound plus two interfaces gives an array of three with the class at index 0. Without a
     * resolved class bound, the interface array itself is returned.
     */
    public JavaType[] getResolvedBounds() {
      if (this.resolvedBounds == null) {
        JavaType[] resolvedInterfaces = getResolvedInterfaces();
        if (this.superclassBound != null) {
          JavaType type = this.superclassBound.getResolvedType();
          if (type != null) {
            int count = resolvedInterfaces.length;
            JavaType[] newArray = new JavaType[count + 1];
            newArray[0] = type;
            System.arraycopy(resolvedInterfaces, 0, newArray, 1, count);
            this.resolvedBounds = newArray;
          }
        }
        if (this.resolvedBounds == null) {
          this.resolvedBounds = resolvedInterfaces;
        }
      }
      return this.resolvedBounds;
    }
  }

  /**
   * Unresolved type taken from a signature or descriptor. ch holds the descriptor letter (L for
   * classes, T for type variables, * for wildcards, a primitive letter otherwise), array holds the
   * number of dimensions, bound holds any wildcard bound, and arguments holds type arguments.
   */
  protected class ClType implements UnresolvedType {
    private final byte             ch;

    protected byte                 bound;
    private final JavaIsGeneric owningGeneric;
    private final String              name;
    protected short                array;

    protected Collection           arguments;

    private void initFields() {
      this.bound = 0;
      this.array = 0;
      this.arguments = JavaConstants.kEmptyCollection;
    }

    // for primitive types
    protected ClType(char ch) {
      initFields();
      this.ch = (byte) ch;
      this.name = null;
      this.owningGeneric = null;
    }
    
    // for class and array types
    protected ClType(char ch, String name) {
      initFields();
      this.ch = (byte) ch;
      this.name = name;
      this.owningGeneric = null;
    }

    // for type variables
    protected ClType(String name, JavaIsGeneric owner) {
      initFields();
      this.ch = 'T';
      this.name = name;
      this.owningGeneric = owner;
    }

    protected ClType(NameType lname) {
      initFields();
      this.owningGeneric = null;
      String lnameString = lname.toString();
      int len = lnameString.length();
      if (len == 1) {
        this.ch = (byte) lnameString.charAt(0);
        this.name = null;
      }
      else {
        this.ch = 'L';
        this.name = lnameString.substring(1, len - 1);
      }
    }

    /**
     * Resolves the base type first, then wraps it with type arguments, then array dimensions, then
     * a wildcard bound, in that order. For example, a ClType for List with one argument and array
     * 1 resolves to an array of the parameterized List.
     */
    private JavaType getResolvedType() {
      JavaType type;
      switch (this.ch) {
        case 'T':
          type = resolveTypeVariable(this.name);
          break;
        case '*':
          // resolve wildcard type directly to an unbounded wildcard type
          type = CommonUtilities.createWildcardType((byte) 3, null, provider);
          break;
        default:
          if (this.name != null) {
            type = provider.getClassByVMName(this.name);
          }
          else {
            type = PrimitiveType.PRIMITIVE_alpha[this.ch - 'A'];
          }
          if (!this.arguments.isEmpty()) {
            int count = this.arguments.size();
            JavaType[] array = new JavaType[count];
            Iterator iterator = this.arguments.iterator();
            for (int i = 0; iterator.hasNext(); ++i) {
              ClType thing = (ClType) iterator.next();
              array[i] = thing.getResolvedType();
            }
            type = CommonUtilities.createParameterizedType(provider, type, array);
          }
          break;
      }
      if (this.array > 0) {
        type = CommonUtilities.createArrayType(provider, type, this.array);
      }
      if (this.bound == 0) {
        return type;
      }
      return CommonUtilities.createWildcardType(this.bound, type, provider);
    }

    /**
     * Walks outward from the owning method or class through its enclosing classes and returns the
     * first parameter with the given name. An inner declaration therefore shadows an outer one
     * with the same name, and null is returned when none matches.
     */
    private JavaTypeVariable resolveTypeVariable(String name) {
      JavaIsGeneric generic = this.owningGeneric;
      while (generic != null) {
        JavaTypeVariable found = 
          generic.getTypeParameter(name);
        if (found != null) {
          return found;
        }
        generic = generic.getOwningClass();
      }
      return null;
    }

    public UnresolvedType getUnresolvedType() {
      return this;
    }
    
    /**
     * Simplified mode keeps the part after the last slash or dollar, whichever comes later:
     * java/util/Map$Entry gives Entry, and a name with neither keeps the whole string. Full mode
     * turns both separators into dots, giving java.util.Map.Entry.
     */
    private String getUnresolvedName(boolean simplified) {
      String searchString = null;
      switch (this.ch) {
        case 'T':
          searchString = this.name;
          break;
        case '*':
          searchString = "java.lang.Object";
          break;
        default:
          if (this.name != null) {
            if (simplified) {
              int lastSlash = this.name.lastIndexOf('/');
              int lastDollar = this.name.lastIndexOf('$');
              if (lastSlash <= lastDollar) {
                searchString = this.name.substring(lastDollar + 1);
              }
              else {
                searchString = this.name.substring(lastSlash + 1);
              }
            }
            else {
              searchString = this.name;
              searchString = searchString.replace('/', '.');
              searchString = searchString.replace('$', '.');
            }
          }
          else {
            PrimitiveType primitive = PrimitiveType.PRIMITIVE_alpha[this.ch - 'A'];
            searchString = primitive.getName();
          }
          break;
      }
      // Adds one pair of brackets per dimension, so an int type with array 2 gives int[][].
      for (int i = 0; i < this.array; ++i) {
        searchString = new StringBuffer().append(searchString).append("[]").toString();
      }
      return searchString;
    }

    public String getSimplifiedName() {
      return getUnresolvedName(true);
    }

    public String toString() {
      return getUnresolvedName(false);
    }
  }

  /**
   * Annotation read from a class file. Its type comes from the annotation's descriptor name, and
   * its element values are turned into a component map lazily.
   */
  protected class ClAnnotation extends AbstractAnnotation implements JavaAnnotation {
    private final JavaElement               owner;
    private final ClassFile.ClassAnnotation thing;
    private final ClType                    annotationType;
    private AnnotationComponents      components;

    private void initFields() {
      this.components = null;
    }

    protected ClAnnotation(JavaElement owner, ClassFile.ClassAnnotation thing) {
      initFields();
      this.owner = owner;
      this.thing = thing;
      this.annotationType = new ClType(thing.getAnnotationType());
    }
    
    public int getElementKind() {
      return 2;
    }

    public JavaElement getOwner() {
      return this.owner;
    }
    
    /**
     * Found inside the owner's source element, which must support modifiers; null when the owner
     * has no source.
     */
    public SourceElement getSourceElement() {
      SourceElement ownerSource = this.owner.getSourceElement();
      if (ownerSource == null) {
        return null;
      }
      SourceHasModifiers ownerElement = (SourceHasModifiers) ownerSource;
      return CommonUtilities.getSourceElement(this, ownerElement);
    }

    public JavaType getResolvedType() {
      return this.annotationType.getResolvedType();
    }

    /**
     * Starts from the components defined by the resolved annotation type and assigns each value
     * stored in the class file by name, skipping values that convert to null.
     */
    public Map getComponents() {
      if (this.components == null) {
        AnnotationComponents map = null;
        try {
          map = AnnotationComponents.createInstance(getResolvedType());
          if (map != null) {
            String[] names = this.thing.getComponentNames();
            int count = names.length;
            if (count > 0) {
              ClassFile.ComponentValue[] values = this.thing.getComponentValues();
              for (int i = 0; i < count; ++i) {
                Object value = readComponentValue(values[i], this);
                if (value != null) {
                  map.assignValue(names[i], value);
                }
              }
            }
          }
          this.components = map;
        }
        catch (RuntimeException e) {
          // NOP
        }
      }
      return this.components;
    }
  }
}
