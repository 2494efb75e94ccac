/*
 * Presents a JavaMethod as a JavaVariable whose constant value can be set explicitly, with an
 * owner that is held and set separately from the wrapped method.
 */
package oracle.javatools.parser.java.v2.common;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaVariable;

/**
 * Basically a wrapper for components that allows an explicit setting of a value as returned by
 * getConstantValue().
 */
public class QuickComponent extends WrapperMethod implements JavaVariable {

  private Object value = null;

  private JavaElement owner = null;

  public static QuickComponent createComponent(final JavaMethod method) {
    return createComponent(method, null);
  }

  public static QuickComponent createComponent(final JavaMethod method, final Object value) {
    return new QuickComponent(method, value);
  }

  QuickComponent(JavaMethod method, final Object value) {
    super(method);
    this.value = value;
  }

  public JavaMethod getMethod() {
    return thing;
  }

  public int getElementKind() {
    return 4;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public Object getConstantValue() {
    // A null value, as left by the one-argument factory or by setValue(null), falls back to
    // getDefaultValue.
    if (value != null) return value;
    return getDefaultValue();
  }

  public void setOwner(JavaElement newOwner) {
    this.owner = newOwner;
  }

  public JavaElement getOwner() {
    // Stays null until setOwner is called.
    return owner;
  }
}
