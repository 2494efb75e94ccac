/*
 * Represents a lexical comment as a whitespace symbol, with two position flags, and clones and
 * prints itself through the factory and format driver.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourceLexicalComment;

public class CommentSym extends WhitespaceSym implements SourceLexicalComment
{
  public static final CommentSym[] EMPTY_ARRAY = new CommentSym[0];


  //// Flags ////

  public final boolean flag_lineStart()
  {
    return testSymFlag((byte)64);
  }

  public final boolean flag_lineEnd()
  {
    return testSymFlag((byte)-128);
  }


  //// Cloning ////

  protected Sym cloneSelfImpl(FileSym targetFile)
  {
    // Cloning makes a fresh node of the same kind in the target file.
    return SymFactory.createNode(targetFile, symKind);
  }


  //// Printing ////

  protected void printSelf(FormatDriver out)
  {
    out.print(this);
  }
}
