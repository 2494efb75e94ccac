package oracle.javatools.parser.plsql.symtab;

import oracle.javatools.parser.plsql.data.PlsqlName;
import oracle.javatools.parser.plsql.data.PlsqlType;
import oracle.javatools.parser.plsql.syntax.AST;

/**
 * Tree node of the PL/SQL and SQL parse.
 */
public class Ptnod extends AST
{
  public static final Ptnod[] EMPTY_ARRAY = new Ptnod[0];

  // The first name kid of kind 5, or null; a kind 6 name is the schema of a unit's name
  public PlsqlName getName()
  {
    // A schema is a kind 6 kid that comes before the name, so this loop passes over it.
    for (int i = 0; i < kidCount; i++)
    {
      if (kids[i].getTreeKind() == 5)
        return (PtnodName)kids[i];
    }
    return null;
  }

  // The first type kid (kind 3 or 4) of a node, or null
  static PlsqlType findType(Ptnod node)
  {
    for (int i = 0; i < node.kidCount; i++)
    {
      // Checks the class, not the kind, so kinds 3 and 4 both match.
      if (node.kids[i] instanceof PtnodType)
        return (PtnodType)node.kids[i];
    }
    return null;
  }
}
