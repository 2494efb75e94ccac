package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.Set;

import oracle.javatools.parser.java.v2.common.ClassHierarchy;
import oracle.javatools.parser.java.v2.common.Value;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.expression.CompiledTmpVariable;

/**
 * An obj for a type declaration, caching its hierarchy and its this value.
 */
public class TypeDeclObj extends Obj {
  // **************************************************************************
  // INSTANCE FIELDS
  // **************************************************************************
  /** The type hierarchy of the class, created lazily. */
  ClassHierarchy         typeHierarchy;

  /** This type as a compiler value, created lazily. */
  private Value          typeThisValue;

  /**
   * Both start false; isResolved reports flag_resolved.
   */
  boolean                flag_resolved;
  boolean                flag_compiled;

  // **************************************************************************
  // CONSTRUCTOR
  // **************************************************************************
  private void initFields() {
    this.flag_resolved = false;
    this.flag_compiled = false;
  }

  public TypeDeclObj() {
    initFields();
  }

  // **************************************************************************
  // PUBLIC METHODS
  // **************************************************************************
  public Set getHierarchy() {
    // Built once from objSym on first request, which requires objSym to be a JavaType.
    if (this.typeHierarchy == null) {
      this.typeHierarchy = new ClassHierarchy((JavaType) this.objSym);
    }
    return this.typeHierarchy;
  }

  public CompiledTmpVariable getThisValue() {
    if (this.typeThisValue == null) {
      // Created once and reused, so every caller gets the same value instance.
      this.typeThisValue = Value.createValue((JavaType) this.objSym);
    }
    return this.typeThisValue;
  }

  /**
   * Whether the type declaration has been resolved.
   */
  public final boolean isResolved() {
    return (this.flag_resolved);
  }
}
