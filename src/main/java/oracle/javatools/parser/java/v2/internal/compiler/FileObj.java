package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.internal.parser.SyntaxData;

/**
 * Compiled data of a file: collects the compile errors of a compile run.
 */
public class FileObj extends Obj
{
  /** The errors reported so far, or null when errors are not collected. */
  public SyntaxData errorData;

  /**
   * errorData starts null, so no errors are collected until it is set.
   */
  public FileObj()
  {
  }
}
