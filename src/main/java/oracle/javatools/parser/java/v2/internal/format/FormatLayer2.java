/*
 * Prints type references and type arguments as token sequences through handle() and the print
 * overloads inherited from the lower layers. A type is printed as its name, then any type
 * arguments separated by token 39, then one token pair per array dimension, with varargs replacing
 * the last pair by token 80.
 */
package oracle.javatools.parser.java.v2.internal.format;

import java.util.Collection;
import java.util.Iterator;

import oracle.javatools.parser.java.v2.internal.symbol.NameSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeArgumentSym;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;

abstract class FormatLayer2 extends FormatLayer1 {

  /**
   * 
   * @param sym TypeSym being formatted
   * <NameSym> { lpangle [ typeArgument { comma typeArgument } ] rpangle } [ ellipsis | { lsquare rsquare } ]
   */
  public final void print(TypeSym sym) {
    NameSym name = sym.getNameSym();
    // A TypeSym without a name prints nothing at all, including its type arguments and dimensions.
    if (name != null) {
      handle(name);
      Collection things = sym.getTypeArguments();
      if (!things.isEmpty()) {
        print('<');
        Iterator i = things.iterator();
        // The separator is printed before every argument except the first, so a list of n
        // arguments gets n-1 separators.
        boolean needComma = false;
        while(i.hasNext()) {
          if (needComma) {
            print((short) 39);
          }
          final Sym thing = (Sym) i.next();
          handle(thing);
          needComma = true;
        }
        print('>');
      }
      final boolean varargs = sym.isVarargs();
      final int dimCount = sym.getArrayDimension();
      // with varargs, the last dimension is printed as an ellipsis
      for(int i = varargs ? 1 : 0; i < dimCount; i++) {
        print((short) 50);
        print((short) 71);
      }
      if (varargs) {
        print((short) 80);
      }
    }
  }
  
  /**
   * @param sym TypeArgumentSym being formatted
   * typeArgumentLiteral: questionMark [ extendsLiteral | superLiteral ] typeSym 
   */
  public void print(TypeArgumentSym sym) {
    // Bounds 1 and 2 print token 69 and a bound keyword token, each followed by a space, and then
    // the bound type. Bound 0 prints only the type. Any other value prints the lone token 69 with
    // no type.
    switch(sym.argBound) {
      case 1:
        print((short) 69, ' ');
        print((short) 110, ' ');
        handle(sym.getTypeSym());
        break;
      case 2:
        print((short) 69, ' ');
        print((short) 133, ' ');
        handle(sym.getTypeSym());
        break;
      case 0:
        handle(sym.getTypeSym());
        break;
      default:
        print((short) 69);
        break;
    }
  }
  
}
