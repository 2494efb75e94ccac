package oracle.javatools.parser.plsql.syntax;

import java.util.ArrayList;

import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlOptdef;
import oracle.javatools.parser.plsql.symtab.SqlStrdef;

/**
 * SQL expressions. Each expression method shifts the operand it builds onto the operand stack.
 */
abstract class SqlLayer2 extends SqlLayer1
{
    abstract protected SqlOptdef qcpilcl0();
    abstract protected void qcpibexo();

    /**
     * Return the source from startOffset to the end of the last consumed token.
     */
    protected final String qcpisrc(int startOffset) {
        return textBuffer.getString(startOffset, lastEndOffset - startOffset);
    }

    /**
     * Build operator optyp over the top kidc operands and give it its source.
     */
    private void qcpiopn(short optyp, int kidc, int startOffset) {
        qcpiono(optyp, kidc, 0);
        ((SqlOptdef) prxops[prxopc - 1]).optSource = qcpisrc(startOffset);
    }

    /**
     * Arithmetic expression: terms joined by +, - and ||.
     */
    protected void qcpiaex() {
        int start = lexer.startOffset;
        qcpiterm();
        for (;;) {
            short optyp;
            switch (curToken) {
            case 90:
                optyp = 10;
                break;
            case 83:
                optyp = 11;
                break;
            case 68:
                optyp = 28;
                break;
            default:
                return;
            }
            skipToken();
            qcpiterm();
            qcpiopr(optyp, qcpisrc(start));
        }
    }

    // Factors joined by * and /
    private void qcpiterm() {
        int start = lexer.startOffset;
        qcpifac();
        while (curToken == 97 || curToken == 96) {
            short optyp = (short) (curToken == 97 ? 12 : 13);
            skipToken();
            qcpifac();
            qcpiopr(optyp, qcpisrc(start));
        }
    }

    // Signed primary
    private void qcpifac() {
        int start = lexer.startOffset;
        if (optionalToken(83)) {
            qcpifac();
            qcpiopr((short) 14, qcpisrc(start));
        } else if (optionalToken(90)) {
            qcpifac();
        } else {
            qcpipri();
        }
    }

    private void qcpipri() {
        int start = lexer.startOffset;
        switch (curToken) {
        case 32:
            qcpipsh(qcopCreateStr((byte) 2));
            skipToken();
            return;
        case 33:
        case 1089:
            qcpipsh(qcopCreateStr((byte) (curToken == 33 ? 1 : 0)));
            skipToken();
            return;
        case 18:
        case 69:
            qcpibva();
            return;
        case 80:
            if (qcpissqx()) {
                qcpipsh(qcpisub((byte) 1));
            } else {
                int n = qcpieli();
                if (n > 1)
                    qcpiopn((short) 708, n, start);
            }
            return;
        case 200:
            qcpicase();
            return;
        case 201:
            qcpicst(296, true);
            return;
        default:
            break;
        }
        if (qcpippm()) {
            // The PRIOR marker qualifies the operand that follows it
            qcpipri();
            return;
        }
        if (!idn(curToken)) {
            error(26);
            qcpipsh(qcopCreateCol());
            return;
        }
        short optyp = qcopgonm();
        ArrayList names = new ArrayList();
        names.add(qcpiidn());
        while (names.size() < 3 && optionalToken(72))
            names.add(qcpiidn());
        if (curToken == 80) {
            qcpifun(names.size() == 1 ? optyp : 0, qcpisrc(start), start);
            return;
        }
        SqlColdef colp = qcopCreateCol();
        int n = names.size();
        colp.colcnm = (String) names.get(n - 1);
        if (n > 1)
            colp.coltnm = (String) names.get(n - 2);
        if (n > 2)
            colp.colunm = (String) names.get(n - 3);
        // An object column's attribute path
        if (optionalToken(72))
            qcpipra(colp);
        colp.colOuterJoin = optionalToken(98);
        qcpipsh(colp);
    }

    /**
     * Function call: a known operator, or a PL/SQL function (operator 169) whose first operand
     * names it.
     */
    private void qcpifun(short optyp, String name, int start) {
        int n = 0;
        if (optyp == 0) {
            optyp = 169;
            SqlColdef colp = qcopCreateCol();
            colp.colcnm = name;
            qcpipsh(colp);
            n++;
        }
        nextToken(80);
        if (!optionalToken(92)) {
            switch (curToken) {
            case 1046:
            case 1063:
            case 1114:
                skipToken();
                break;
            }
            if (curToken == 97) {
                skipToken();
                qcpipsh(qcopCreateStarCol(null, null));
                n++;
            } else if (optyp == 104) {
                // The operand of LNNVL is a condition
                qcpipsh(qcopCreateLog(qcpilcl0(), null, null));
                n++;
            } else {
                do {
                    qcpiaex();
                    n++;
                } while (optionalToken(70));
            }
            nextToken(92);
        }
        qcpiopn(optyp, n, start);
    }

    /**
     * CASE expression: operator 385 over the selector and the WHEN and THEN operands, or 371
     * over the WHEN conditions and THEN operands; the ELSE operand comes last.
     */
    private void qcpicase() {
        int start = lexer.startOffset;
        skipToken();
        short optyp = 371;
        int n = 0;
        if (curToken != 1029) {
            optyp = 385;
            qcpiaex();
            n++;
        }
        do {
            nextToken(1029);
            if (optyp == 371)
                qcpibexo();
            else
                qcpiaex();
            nextToken(1110);
            qcpiaex();
            n += 2;
        } while (curToken == 1029);
        if (optionalToken(1065)) {
            qcpiaex();
            n++;
        }
        nextToken(334);
        qcpiopn(optyp, n, start);
    }

    /**
     * CAST(expression AS type): operator v over the expression and, if cststf, the type.
     */
    protected void qcpicst(int v, boolean cststf) {
        int start = lexer.startOffset;
        skipToken();
        nextToken(80);
        qcpiaex();
        nextToken(1050);
        int typeStart = lexer.startOffset;
        if (idn(curToken) || dtn(curToken))
            skipToken();
        else
            error(15);
        while (optionalToken(72))
            qcpiidn();
        if (optionalToken(80)) {
            while (curToken != 92 && curToken != 0)
                skipToken();
            nextToken(92);
        }
        if (cststf)
            qcpipsh(qcopCreateTyp(qcpisrc(typeStart)));
        nextToken(92);
        qcpiopn((short) v, cststf ? 2 : 1, start);
    }

    /**
     * Parenthesized expression list; returns the number of expressions.
     */
    protected int qcpieli() {
        int n = 0;
        nextToken(80);
        do {
            qcpiaex();
            n++;
        } while (optionalToken(70));
        nextToken(92);
        return n;
    }

    /**
     * Bind variable with optional indicator variable.
     */
    protected final void qcpibva() {
        int start = lexer.startOffset;
        if (!optionalToken(18)) {
            nextToken(69);
            if (curToken == 32 || idn(curToken))
                skipToken();
            else
                error(15);
        }
        optionalToken(18);
        SqlStrdef strp = new SqlStrdef();
        strp.opntyp = 3;
        strp.strtxt = qcpisrc(start);
        qcpipsh(strp);
    }

    /**
     * The rest of an object column's attribute path, after the dot that follows its column name.
     */
    protected void qcpipra(SqlColdef colp) {
        colp.colatt = qcpiprax(colp.colcnm);
        colp.colcnm = null;
    }

    /**
     * Names joined by dots, after the dot that follows atnam; returns atnam and those names.
     */
    protected String[] qcpiprax(String atnam) {
        ArrayList names = new ArrayList();
        names.add(atnam);
        do {
            names.add(qcpiidn());
        } while (optionalToken(72));
        return (String[]) names.toArray(new String[0]);
    }

    /**
     * True if a parenthesized subquery starts here; consumes nothing.
     */
    protected boolean qcpissqx() {
        if (curToken != 80)
            return false;
        Context context = save_context();
        while (optionalToken(80));
        boolean subquery = (curToken == 1103 || curToken == 1121);
        restore_context(context);
        return subquery;
    }

    /**
     * Skip a PRIOR marker; true if there was one.
     */
    protected boolean qcpippm() {
        return optionalToken(1097);
    }
}
