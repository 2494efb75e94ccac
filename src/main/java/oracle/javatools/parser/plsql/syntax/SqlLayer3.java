package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlLogdef;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;
import oracle.javatools.parser.plsql.symtab.SqlOptdef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;

/**
 * SQL conditions, column names, and the small clauses of the statements.
 * <p>
 * A condition is read into LOGDEF chains: an OR chain links its terms through logorp, an AND
 * chain its factors through logandp. A link holds either a predicate, or, for a parenthesized
 * or mixed condition, the head of a chain of the other kind; qcopxla turns the chains into
 * AND (372) and OR (373) operators.
 */
abstract class SqlLayer3 extends SqlLayer2
{
    /**
     * Return the operator tree of a condition; nothing is left on the operand stack.
     */
    protected final SqlOptdef qcpilcl0() {
        // The OR chain is placed in a head link, and qcopxla turns it into one operator tree.
        return qcopxla(qcopCreateLog(null, null, qcpilor()));
    }

    /**
     * Shift the operator tree of a condition onto the operand stack.
     */
    protected final void qcpibexo() {
        qcpipsh(qcpilcl0());
    }

    // OR chain of AND chains
    private SqlLogdef qcpilor() {
        SqlLogdef first = null;
        SqlLogdef last = null;
        do {
            SqlLogdef andp = qcpiland();
            // Only a lone factor joins the OR chain itself. A chain of two or more is nested in a
            // new link, so one node never carries both kinds of link.
            SqlLogdef logp = (andp.logandp == null && andp.logorp == null) ? andp
                    : qcopCreateLog(null, andp, null);
            if (last == null)
                first = logp;
            else
                last.logorp = logp;
            last = logp;
        } while (optionalToken(1094));
        return first;
    }

    // AND chain of negated or plain predicates
    private SqlLogdef qcpiland() {
        SqlLogdef first = null;
        SqlLogdef last = null;
        do {
            SqlLogdef logp = qcpilnot();
            if (last == null)
                first = logp;
            else
                last.logandp = logp;
            last = logp;
        } while (optionalToken(1048));
        return first;
    }

    // NOT condition: the condition with its meaning reversed
    private SqlLogdef qcpilnot() {
        int start = lexer.startOffset;
        if (!optionalToken(1087))
            return qcpipred();
        // NOT reads the next NOT or predicate recursively, so NOT NOT x reverses twice.
        SqlOptdef optp = qcopxla(qcpilnot());
        if (optp != null) {
            optp = qcpinot(optp);
            // This replaces the "NOT " prefix set by qcpinot with the actual text from the NOT
            // onward.
            optp.optSource = qcpisrc(start);
        }
        return qcopCreateLog(optp, null, null);
    }

    /**
     * Reverse a condition in place: a comparison, LIKE, IS NULL, BETWEEN and IN become their
     * complements, ANY and ALL swap with the complemented comparison, AND and OR swap over the
     * reversed operands, and EXISTS (query block nested as 2) becomes NOT EXISTS (4), and back.
     */
    private SqlOptdef qcpinot(SqlOptdef optp) {
        // XOR with 6 turns 2 into 4 and 4 into 2.
        if (optp instanceof SqlQbcdef) {
            ((SqlQbcdef) optp).qbcnop ^= 6;
            return optp;
        }
        short optyp = optp.opttyp;
        short comp = comp_qcodfdef(optyp);
        if (comp != 0) {
            // 1 > and 4 <=, 2 < and 3 >=, 5 = and 6 <>; ANY (132 + comparison) and ALL (153 +
            // comparison) swap
            int base = optyp - comp;
            // For 133 (ANY with >): comp 1 and base 132, so 153 + 4 = 157, which is ALL with <=.
            optyp = (short) ((base == 0 ? 0 : 285 - base) + (comp <= 4 ? 5 - comp : 11 - comp));
        } else {
            switch (optyp) {
            case 26:
            case 43:
            case 704:
            case 705:
                // The result is 26 to 27, 43 to 44, 704 to 706 and 705 to 707; the cases below
                // reverse these.
                optyp += (optyp < 700 ? 1 : 2);
                break;
            case 27:
            case 44:
            case 706:
            case 707:
                optyp -= (optyp < 700 ? 1 : 2);
                break;
            case 372:
            case 373:
                // 745 - 372 = 373 and back. The operands are reversed as well, so NOT (a AND b)
                // becomes NOT a OR NOT b.
                optyp = (short) (745 - optyp);
                for (int i = 0; i < optp.optopv.length; i++)
                    optp.optopv[i] = qcpinot((SqlOptdef) optp.optopv[i]);
                break;
            default:
                // Not a condition; the invalid predicate is already reported
                return optp;
            }
        }
        optp.opttyp = optyp;
        if (optp.optSource != null)
            optp.optSource = "NOT " + optp.optSource;
        return optp;
    }

    // Predicate, EXISTS, or parenthesized condition
    private SqlLogdef qcpipred() {
        int start = lexer.startOffset;
        // EXISTS (1067) nests its query block as 2.
        if (optionalToken(1067))
            return qcopCreateLog(qcpisub((byte) 2), null, null);
        // A parenthesis can open (a + b) > c or (a > b OR c). An error, or no predicate word after
        // the expression, means it is reread as a condition.
        if (curToken == 80 && !qcpissqx()) {
            // Try an expression first; if no predicate follows it, reread as a condition
            Context context = save_context();
            boolean condition = false;
            try {
                begin_exception_handler();
                qcpiaex();
                end_exception_handler();
                condition = !qcpiisprd();
            } catch (ParserException e) {
                condition = true;
            }
            if (condition) {
                // The restore also discards whatever the failed attempt left.
                restore_context(context);
                skipToken();
                SqlLogdef orp = qcpilor();
                nextToken(92);
                return qcopCreateLog(null, null, orp);
            }
        } else {
            qcpiaex();
        }

        // This NOT stands between the operands, as in NOT IN, NOT BETWEEN or NOT LIKE.
        boolean not = optionalToken(1087);
        short optyp;
        int kidc = 2;
        switch (curToken) {
        case 1081:
            skipToken();
            qcpiaex();
            // An optional third operand follows token 340.
            if (optionalToken(340)) {
                qcpiaex();
                kidc = 3;
            }
            optyp = (short) (not ? 27 : 26);
            break;
        case 1076:
            skipToken();
            if (qcpissqx())
                qcpipsh(qcpisub((byte) 3));
            else
                kidc = 1 + qcpieli();
            optyp = (short) (not ? 707 : 705);
            break;
        case 1052:
            skipToken();
            qcpiaex();
            nextToken(1048);
            qcpiaex();
            kidc = 3;
            optyp = (short) (not ? 706 : 704);
            break;
        case 1080:
            // NOT before IS is rejected.
            if (not) {
                return qcpibadprd();
            }
            skipToken();
            // IS NOT NULL gives 44 and IS NULL gives 43, each over one operand.
            optyp = (short) (optionalToken(1087) ? 44 : 43);
            nextToken(1089);
            kidc = 1;
            break;
        default:
            optyp = qcpirel(curToken);
            // NOT before a comparison is rejected, as is an expression that no predicate follows.
            if (not || optyp == 0) {
                return qcpibadprd();
            }
            skipToken();
            switch (curToken) {
            case 1046:
            case 1049:
            case 885:
                // Quantified comparison: ANY (133..138) or ALL (154..159)
                optyp += (short) (curToken == 1046 ? 153 : 132);
                skipToken();
                if (qcpissqx())
                    qcpipsh(qcpisub((byte) 3));
                else
                    kidc = 1 + qcpieli();
                break;
            default:
                qcpiaex();
                break;
            }
            break;
        }
        // The predicate is popped into its link, so the stack is back to where it was before the
        // predicate.
        qcpiono(optyp, kidc, 0);
        SqlOptdef predp = (SqlOptdef) qcpipop();
        predp.optSource = qcpisrc(start);
        return qcopCreateLog(predp, null, null);
    }

    // True if the current token continues an expression into a predicate
    private boolean qcpiisprd() {
        switch (curToken) {
        case 1052:
        case 1076:
        case 1080:
        case 1081:
        case 1087:
            return true;
        default:
            return qcpirel(curToken) != 0;
        }
    }

    // Comparison operator of a token, 0 if none
    private static short qcpirel(int tk) {
        switch (tk) {
        case 76:
            return 1;
        case 79:
            return 2;
        case 77:
            return 3;
        case 81:
            return 4;
        case 74:
            return 5;
        case 84:
        case 85:
        case 86:
        case 87:
            return 6;
        default:
            return 0;
        }
    }

    // Report an invalid predicate; the operand read so far is its predicate if it is an operator
    private SqlLogdef qcpibadprd() {
        error(23);
        // The operand read so far is popped so the stack stays balanced.
        SqlOpndef opnp = qcpipop();
        return qcopCreateLog(opnp instanceof SqlOptdef ? (SqlOptdef) opnp : null, null, null);
    }

    /**
     * Column name; with flags nonzero it may be qualified by table and schema. The COLDEF is
     * shifted onto the operand stack.
     */
    protected final void qcpicnm(int flags) {
        SqlColdef colp = qcopCreateCol();
        colp.colcnm = qcpiidn();
        // The names shift left as dots follow. With flags 0 a dot is left unread.
        if (flags != 0) {
            if (optionalToken(72)) {
                colp.coltnm = colp.colcnm;
                colp.colcnm = qcpiidn();
            }
            if (optionalToken(72)) {
                colp.colunm = colp.coltnm;
                colp.coltnm = colp.colcnm;
                colp.colcnm = qcpiidn();
            }
        }
        qcpipsh(colp);
    }

    /**
     * Target column of an UPDATE SET item.
     */
    protected final void qcpicwm() {
        qcpicnm(1);
        // The target column is read and discarded.
        qcpipop();
    }

    /**
     * Integer literal or bind variable: returns 1 if the current token is a literal of token
     * tk (not consumed), 2 if a bind variable was consumed, 3 if neither is there.
     */
    protected final int qcpiilb(int tk) {
        // Result 1 leaves the literal for the caller to consume.
        if (curToken == tk)
            return 1;
        if (curToken == 18 || curToken == 69) {
            qcpibva();
            // The bind variable's operand is discarded.
            qcpipop();
            return 2;
        }
        return 3;
    }

    /**
     * Number or bind variable, as in WAIT n.
     */
    protected final void qcpibnu() {
        switch (qcpiilb(32)) {
        case 1:
            skipToken();
            break;
        case 3:
            error(4);
            break;
        }
    }

    /**
     * Cursor name of WHERE CURRENT OF.
     */
    protected void qcpippdn() {
        if (!optionalToken(18))
            qcpiidn();
    }

    /**
     * TABLE(collection expression) in a FROM list; shifts the collection operand and returns
     * true, or returns false and consumes nothing.
     */
    protected boolean qcpitxfc() {
        if (curToken != 1109)
            return false;
        // TABLE not followed by a parenthesis is restored, so the caller can read it as a name.
        Context context = save_context();
        skipToken();
        if (curToken != 80) {
            restore_context(context);
            return false;
        }
        if (qcpissqx()) {
            qcpipsh(qcpisub((byte) 1));
        } else {
            skipToken();
            qcpiaex();
            nextToken(92);
        }
        // An optional token 98 may follow, as after a column.
        optionalToken(98);
        return true;
    }

    /*
     * Clauses this parser does not read; each reports that it is not implemented.
     */

    protected void qcpisps() {
        notImplementedYet(getTokenSource());
    }

    protected void qcpiiot() {
        notImplementedYet(getTokenSource());
    }

    protected void qcpimrto(boolean expok) {
        notImplementedYet(getTokenSource());
    }

    protected void qcpiptex(int stdef) {
        notImplementedYet(getTokenSource());
    }
}
