/*
 * Builds and completes the syntax tree nodes for the PL/SQL parser. allocateNode maps a numeric
 * node kind to a symbol-table node class, and finishNode completes the node still held in
 * stackTop. Both work on the same node kinds and on stackTop, and a null from allocateNode means
 * that construct gets no node of its own under its parent.
 */
package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.plsql.data.PtnodConstants;
import oracle.javatools.parser.plsql.symtab.Ptnod;
import oracle.javatools.parser.plsql.symtab.PtnodAdt;
import oracle.javatools.parser.plsql.symtab.PtnodAdtBody;
import oracle.javatools.parser.plsql.symtab.PtnodCursor;
import oracle.javatools.parser.plsql.symtab.PtnodFormals;
import oracle.javatools.parser.plsql.symtab.PtnodInternals;
import oracle.javatools.parser.plsql.symtab.PtnodName;
import oracle.javatools.parser.plsql.symtab.PtnodPkg;
import oracle.javatools.parser.plsql.symtab.PtnodRoot;
import oracle.javatools.parser.plsql.symtab.PtnodSubprg;
import oracle.javatools.parser.plsql.symtab.PtnodType;
import oracle.javatools.parser.plsql.symtab.PtnodTypedef;
import oracle.javatools.parser.plsql.symtab.PtnodVariable;

abstract class PlsqlFactory extends BaseSqlLayer implements PtnodInternals, PtnodConstants {


  /**
   * Grouped cases share one node class, and any unlisted kind gets a plain Ptnod. Only kinds 5, 6
   * and 17 depend on context, through the kind of stackTop, the node currently being built.
   */
  protected AST allocateNode(int kind) {
    AST n = null;
    switch (kind) {
      case 1:
        n = new PtnodRoot();
        break;
      case 3:
      case 4:
        n = new PtnodType();
        break;
      case 5:
      case 6:
        // a name directly inside a kind 5 node gets no node of its own
        if (stackTop.kind == 5) {
          n = null;
        } else
          n = new PtnodName();
        break;
      case 7:
      case 21:
        n = new PtnodVariable();
        break;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
        n = new PtnodTypedef();
        break;
      case 16:
        n = new PtnodCursor();
        break;
      case 17:
        // attached to an enclosing kind 20 or 23 node instead
        if ((stackTop.kind == 20) || (stackTop.kind == 23)) {
          n = null;
        } else
          n = new PtnodSubprg();
        break;
      case 18:
        n = new PtnodPkg();
        break;
      case 19:
        n = new PtnodAdt();
        break;
      case 20:
      case 23:
        n = new PtnodSubprg();
        break;
      case 22:
        n = new PtnodAdtBody();
        break;
      case 25:
        n = new PtnodFormals();
        break;
      default:
        n = new Ptnod();
        break;
    }
    return n;
  }

  /**
   * For kinds 5 and 6 the name is read from the node's startOffset to lastEndOffset, so
   * startOffset 10 and lastEndOffset 16 give a 6-character string. The cast relies on allocateNode
   * having built a PtnodName for these kinds, and verify then runs for every kind.
   */
  protected void finishNode() {

    AST n = stackTop;
    int len;


    switch (n.kind) {
      case 5:
      case 6: {
        len = lastEndOffset - n.startOffset;
        ((PtnodName)n).name = lexer.getTextBuffer().getString(n.startOffset, len);
        break;
      }
      default: break;
    }
    n.verify();
  }

}
