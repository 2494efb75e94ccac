package oracle.javatools.parser.java.v2.model;

import oracle.javatools.parser.java.v2.util.SourceVisitor;

/**
 * An element of a parsed source file.
 */
public interface SourceElement
{
  /**
   * Shared and zero-length, so no caller can change its contents.
   */
  SourceElement[] EMPTY_ARRAY = new SourceElement[0];

  SourceFile getOwningSourceFile();

  SourceElement getParent();

  int getSymbolKind();

  void visitSelf(SourceVisitor visitor);
}
