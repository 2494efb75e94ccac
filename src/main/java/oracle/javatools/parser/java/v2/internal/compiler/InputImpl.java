package oracle.javatools.parser.java.v2.internal.compiler;

import oracle.javatools.parser.java.v2.CallerContext;

/**
 * The options of a listing, and the name it is limited to: null lists
 * every name, "&lt;init&gt;" the constructors.
 */
public class InputImpl extends CallerContext.InputOptions
{
  public String name;

  /** Does the listing still take elements of this INPUT_ kind? */
  public final boolean input(byte kind)
  {
    // This is a bit test: true when the kind shares any bit with the input mask.
    return (input & kind) != 0;
  }

  /** Is this NO_ option set? */
  public final boolean squash(byte option)
  {
    return (squash & option) != 0;
  }

  /** Does the name limit of the listing admit the name? */
  final boolean accept(String elementName)
  {
    // A null limit admits every name; otherwise the names must match exactly, case included.
    return name == null || name.equals(elementName);
  }

  public InputImpl(CallerContext.InputOptions options, String name)
  {
    super(options);
    // The options are copied from the caller, but the name limit may differ from the caller's.
    this.name = name;
  }
}
