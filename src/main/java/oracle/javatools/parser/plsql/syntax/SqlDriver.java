package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;

/**
 * SQL parser: parses the text buffer as a statement, a condition, an expression or a select
 * list item. The root's units are the operands the parse leaves (for a query, its query block),
 * and its errors the syntax errors found.
 */
public class SqlDriver extends SqlLayer4
{
    public SqlDriver() {
        super();
        // Comments never reach the statement methods, including the loops that skip to the end.
        lexer.setSkipComments(true);
    }

    /**
     * Parse the text buffer: type 0 a statement or query, 1 a condition, 2 an expression, 3 a
     * select list expression.
     */
    public PlsqlRoot qcpidrv(int type) {
        return qcpidrv(type, 0);
    }

    /**
     * Parse the statement that starts at the token saved in context.
     */
    PlsqlRoot qcpidrv(BaseSqlLayer.Context context) {
        return qcpidrv(0, context.startOffset);
    }

    private PlsqlRoot qcpidrv(int type, int offset) {
        lexer.setPosition(offset);
        qcpiips();
        try {
            switch (type) {
            case 0:
                qcpistm();
                break;
            case 1:
                qcpibexo();
                break;
            case 2:
                qcpiaex();
                break;
            case 3:
                qcpisli();
                break;
            default:
                internalError();
            }
            // Any token left after a complete parse is reported as error 14.
            if (curToken != 0)
                error(14);
        } catch (ParserException e) {
            // The error is in the root
        }
        // The operands still on the stack become the root's units with kind 24, in stack order.
        // Null slots are passed over.
        for (int i = 0; i < prxopc; i++) {
            SqlOpndef unit = prxops[i];
            if (unit != null) {
                unit.kind = 24;
                root.addKid(unit);
            }
        }
        ((AST) root).verify();
        return root;
    }

    // SQL statement
    private void qcpistm() {
        // A query starts with a parenthesis or with one of the two tokens that qcpissqx accepts as
        // a subquery start.
        switch (curToken) {
        case 80:
        case 1103:
        case 1121:
            qcpiqry();
            break;
        case 1077:
            qcpiins();
            break;
        case 1115:
            qcpiupd();
            break;
        case 1061:
            qcpidel();
            break;
        case 544:
            qcpiups();
            break;
        case 380:
            qcpifbt();
            break;
        default:
            // LOCK TABLE, SET TRANSACTION, COMMIT, ROLLBACK and SAVEPOINT build nothing and are
            // passed over
            if (curToken == 1082 || curToken == 1104 ||
                (idn(curToken) && getTokenSource().matches("(?i)COMMIT|ROLLBACK|SAVEPOINT"))) {
                // The statement is consumed to the end, so the check after the switch finds
                // nothing left.
                while (curToken != 0)
                    skipToken();
            } else
                error(14);
            break;
        }
    }
}
