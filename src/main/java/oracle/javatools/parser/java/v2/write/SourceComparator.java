package oracle.javatools.parser.java.v2.write;

import java.util.Comparator;

import oracle.javatools.parser.java.v2.internal.symbol.TreeSym;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassInitializer;
import oracle.javatools.parser.java.v2.model.SourceEnumConstant;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceMethod;

/**
 * The orders in which new elements are placed among existing ones.
 */
public interface SourceComparator
{
  /**
   * Orders elements by name, as imports are kept.
   */
  static Comparator hasNameComparator()
  {
    return new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        // String.compareTo compares by UTF-16 values, so the order is case-sensitive and capitals
        // sort before lowercase letters.
        return name(o1).compareTo(name(o2));
      }

      private String name(Object o)
      {
        // Elements that are not TreeSym, or have no name, sort as the empty string, so they come
        // before all named elements.
        String name = (o instanceof TreeSym) ? ((TreeSym) o).getName() : null;
        return (name != null) ? name : "";
      }
    };
  }

  /**
   * Orders the members of a class body: enum constants, fields,
   * initializers, constructors, methods, then member classes.
   */
  static Comparator memberComparator()
  {
    return new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        // Ranks lie between 0 and 6, so this subtraction cannot overflow. Elements of the same
        // kind compare equal, and a stable sort keeps their existing order.
        return rank(o1) - rank(o2);
      }

      private int rank(Object o)
      {
        if (o instanceof SourceEnumConstant)
          return 0;
        if (o instanceof SourceFieldDeclaration)
          return 1;
        if (o instanceof SourceClassInitializer)
          return 2;
        if (o instanceof SourceMethod)
          return ((SourceMethod) o).isConstructor() ? 3 : 4;
        if (o instanceof SourceClass)
          return 5;
        // Kinds not listed here sort after member classes.
        return 6;
      }
    };
  }
}
