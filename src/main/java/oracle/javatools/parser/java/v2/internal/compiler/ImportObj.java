package oracle.javatools.parser.java.v2.internal.compiler;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasType;

/**
 * Compiled data of an import: what it brings in.
 */
public class ImportObj extends Obj
{
  /**
   * The elements found through the import while compiling; compile(RootSym)
   * turns it into importResults.
   */
  public List importList;

  /** The class named by a static import. */
  public JavaClass importQualifyingType;

  /** The elements the import brought in. */
  public JavaHasType[] importResults;

  public ImportObj()
  {
    // importList starts empty rather than null, so adding to it needs no check. importResults
    // stays null until compile(RootSym) fills it.
    importList = new ArrayList();
  }
}
