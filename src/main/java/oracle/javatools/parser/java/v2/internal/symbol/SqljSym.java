/*
 * Whitespace-like lexical node for SQLJ text, with fixed kind and token values; cloning makes a
 * fresh node of the same kind through SymFactory and carries over no other state.
 */
package oracle.javatools.parser.java.v2.internal.symbol;

import oracle.javatools.parser.java.v2.internal.format.FormatDriver;
import oracle.javatools.parser.java.v2.model.SourceLexicalSqlj;

public final class SqljSym extends WhitespaceSym
        implements SourceLexicalSqlj {
    {
        initFields();
    }
    
    private void initFields() {
        symKind = 71;
        tokenValue = 6;
    }
    
    protected Sym cloneSelfImpl(FileSym targetFile) {
        return SymFactory.createNode(targetFile, symKind);
    }
    
    protected void printSelf(FormatDriver out) {
        out.print(this);
    }
}
