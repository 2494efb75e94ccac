package oracle.javatools.parser.plsql.syntax;

import java.util.ArrayList;

import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlOptdef;
import oracle.javatools.parser.plsql.symtab.SqlOrddef;
import oracle.javatools.parser.plsql.symtab.SqlSeldef;
import oracle.javatools.parser.plsql.symtab.SqlStrdef;

/**
 * SQL expressions. Each expression method shifts the operand it builds onto the operand stack.
 */
abstract class SqlLayer2 extends SqlLayer1
{
    abstract protected SqlOptdef qcpilcl0();
    abstract protected void qcpibexo();

    /**
     * Return the source from startOffset to the end of the last consumed token; empty if no token
     * was consumed since.
     */
    protected final String qcpisrc(int startOffset) {
        // If no token has been consumed since startOffset, lastEndOffset can lie before it. The
        // length is clamped to 0 rather than going negative.
        return textBuffer.getString(startOffset, Math.max(lastEndOffset - startOffset, 0));
    }

    /**
     * Build operator optyp over the top kidc operands and give it its source.
     */
    private void qcpiopn(short optyp, int kidc, int startOffset) {
        // The operator built from the kids ends on top of the stack, and that is where its source
        // is set.
        qcpiono(optyp, kidc, 0);
        ((SqlOptdef) prxops[prxopc - 1]).optSource = qcpisrc(startOffset);
    }

    /**
     * Arithmetic expression: terms joined by +, - and ||.
     */
    protected void qcpiaex() {
        // The start is taken before the first term, so every operator's source begins at the
        // leftmost term. For a - b - c the sources are "a - b" and then "a - b - c".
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
        // Unary minus builds operator 14; unary plus builds nothing. The recursion nests repeated
        // signs, so - - x gives 14 over 14 over x.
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
            // A single parenthesized expression stays as it is. Only a list of two or more gets
            // operator 708.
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
        // These forms begin with words that would otherwise be read as a column or function name,
        // so they must be tried first.
        if (qcpichtx() != 0 || qcpi_xmlelement() || qcpi_xmlparse() || qcpitrt())
            return;
        if (qcpifnw("XMLFOREST")) {
            qcpi_xmlcolop(161);
            return;
        }
        if (qcpippm()) {
            // The PRIOR marker qualifies the operand that follows it
            qcpipri();
            return;
        }
        // A placeholder column is shifted after the error so the caller still finds one operand on
        // the stack.
        if (!idn(curToken)) {
            error(26);
            qcpipsh(qcopCreateCol());
            return;
        }
        // The operator is looked up while the first name is still the current token.
        short optyp = qcopgonm();
        ArrayList names = new ArrayList();
        names.add(qcpiidn());
        // At most three names are read: schema, table and column. A further dot starts an
        // attribute path below.
        while (names.size() < 3 && optionalToken(72))
            names.add(qcpiidn());
        if (curToken == 80) {
            // Only an unqualified name can be a known operator. A dotted name becomes a PL/SQL
            // function whose name is the whole dotted source.
            qcpifun(names.size() == 1 ? optyp : 0, qcpisrc(start), start);
            return;
        }
        SqlColdef colp = qcopCreateCol();
        int n = names.size();
        // Names are assigned from the right, so a.b.c gives schema a, table b and column c.
        colp.colcnm = (String) names.get(n - 1);
        if (n > 1)
            colp.coltnm = (String) names.get(n - 2);
        if (n > 2)
            colp.colunm = (String) names.get(n - 3);
        // An object column's attribute path
        if (optionalToken(72))
            qcpipra(colp);
        // A token 98 after the column sets its outer-join flag.
        colp.colOuterJoin = optionalToken(98);
        qcpipsh(colp);
    }

    /**
     * Function call: a known operator, or a PL/SQL function (operator 169) whose first operand
     * names it. EXTRACT and TRIM read their special forms; an OVER clause follows an analytic
     * function, and turns an aggregate into its analytic operator.
     */
    private void qcpifun(short optyp, String name, int start) {
        int n = 0;
        // n counts the operands shifted for this call. For operator 169 the function's name is
        // operand 0.
        if (optyp == 0) {
            optyp = 169;
            SqlColdef colp = qcopCreateCol();
            colp.colcnm = name;
            qcpipsh(colp);
            n++;
        }
        nextToken(80);
        // EXTRACT is recognized by a name followed by FROM (1070). Both tokens are consumed after
        // the field's string is shifted, and n is set to 2 regardless of any earlier count.
        if (optyp == 163 && idn(curToken) && qcpipeek() == 1070) {
            // EXTRACT(field FROM datetime): operator 254 over the field and the datetime
            optyp = 254;
            qcpipsh(qcopCreateStr((byte) 0));
            skipToken();
            skipToken();
            qcpiaex();
            n = 2;
        } else if (optyp == 233) {
            // TRIM([LEADING | TRAILING | BOTH] [char] [FROM] source)
            optyp = (short) qcpispci();
            // TRIM(x) shifts only x. TRIM(c FROM x) shifts c and then x. TRIM(FROM x) shifts only
            // x.
            if (curToken != 1070) {
                qcpiaex();
                n++;
            }
            if (optionalToken(1070)) {
                qcpiaex();
                n++;
            }
        } else if (curToken != 92) {
            // A leading 1046, 1063 or 1114 is consumed and shifts no operand.
            switch (curToken) {
            case 1046:
            case 1063:
            case 1114:
                skipToken();
                break;
            }
            // A star becomes a star column as the only operand.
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
        }
        nextToken(92);
        if (qcpifnw("OVER")) {
            // Both the OVER operators and the function's own operands count toward n. Operators
            // not listed here keep their number.
            n += qcpiover();
            switch (optyp) {
            case 15:
                optyp = 317;
                break;
            case 16:
                optyp = 316;
                break;
            case 17:
                optyp = 318;
                break;
            case 18:
                optyp = 321;
                break;
            case 19:
                optyp = 322;
                break;
            case 97:
                optyp = 319;
                break;
            case 98:
                optyp = 320;
                break;
            }
        }
        qcpiopn(optyp, n, start);
    }

    /**
     * Analytic clause, OVER ([PARTITION BY expressions] [ORDER BY items [window]]): shifts the
     * PARTITION BY (334) and ORDER BY (333) operators and returns how many it shifted.
     */
    private int qcpiover() {
        int n = 0;
        // This skips the OVER word itself.
        skipToken();
        nextToken(80);
        int start = lexer.startOffset;
        if (curToken == 709) {
            qcpiopn((short) 334, qcpipby(), start);
            n++;
        }
        start = lexer.startOffset;
        if (curToken == 1095) {
            // qcpiord overwrites curOrddef. The outer value is restored so an enclosing ORDER BY
            // keeps its items.
            SqlOrddef[] outer = curOrddef;
            int count = qcpiord();
            for (int i = 0; i < count; i++)
                qcpipsh(curOrddef[i]);
            curOrddef = outer;
            // Window: ROWS or RANGE, one bound or BETWEEN two; a bound is a word or an expression
            // and the word after it
            if (curToken == 1143 || qcpiwrd("RANGE")) {
                skipToken();
                boolean between = optionalToken(1052);
                do {
                    qcpiaex();
                    qcpipop();
                    skipToken();
                } while (between && optionalToken(1048));
            }
            // Operator 333 covers only the ORDER BY items.
            qcpiopn((short) 333, count, start);
            n++;
        }
        nextToken(92);
        return n;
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
        // Without a selector this is a searched CASE, whose WHEN operands are conditions. CASE x
        // WHEN 1 THEN 'a' ELSE 'b' END gives n = 1 + 2 + 1 = 4.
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
     * CAST(expression AS type), or TREAT: operator v over the expression and, if cststf, the type.
     */
    protected void qcpicst(int v, boolean cststf) {
        int start = lexer.startOffset;
        skipToken();
        nextToken(80);
        if (qcpifnw("MULTISET")) {
            // MULTISET(subquery): the subquery is the operand
            skipToken();
            qcpipsh(qcpisub((byte) 1));
        } else {
            qcpiaex();
        }
        nextToken(1050);
        int typeStart = lexer.startOffset;
        // The type's words (TIMESTAMP WITH TIME ZONE, REF t), each with its size
        do {
            // The type's words run to the closing parenthesis or end of input. A size group is
            // skipped without checks.
            if (!idn(curToken) && !dtn(curToken) && !rw(curToken)) {
                error(15);
                break;
            }
            skipToken();
            while (optionalToken(72))
                qcpiidn();
            if (optionalToken(80)) {
                while (curToken != 92 && curToken != 0)
                    skipToken();
                nextToken(92);
            }
        } while (curToken != 92 && curToken != 0);
        // The type operand holds the source text of all the type's words.
        if (cststf)
            qcpipsh(qcopCreateTyp(qcpisrc(typeStart)));
        nextToken(92);
        // Without cststf only the expression is an operand.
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
        // The form is either a token 18, or a token 69 followed by a number or a name. A following
        // token 18 is the indicator.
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
        // The operand keeps the whole source, indicator included.
        strp.strtxt = qcpisrc(start);
        qcpipsh(strp);
    }

    /**
     * The rest of an object column's attribute path, after the dot that follows its column name.
     */
    protected void qcpipra(SqlColdef colp) {
        colp.colatt = qcpiprax(colp.colcnm);
        // The column name becomes the path's first element, so c.a.b gives colatt {c, a, b} and
        // colcnm null.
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
        // Every opening parenthesis is skipped, so ((SELECT ...)) counts as well. The restore
        // leaves the position unchanged.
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

    /**
     * Select list item: expression and optional alias.
     */
    protected final void qcpisli() {
        SqlSeldef selp = qcopCreateSel();
        qcpiaex();
        selp.selopn = qcpipop();
        if (optionalToken(1050))
            selp.asPresent = true;
        if (idn(curToken))
            selp.selnam = qcpiidn();
        qcpipsh(selp);
    }

    // The token after the current one; consumes nothing
    private int qcpipeek() {
        Context context = save_context();
        skipToken();
        int tk = curToken;
        restore_context(context);
        return tk;
    }

    // True if the current token is the word, which is no keyword
    private boolean qcpiwrd(String word) {
        // Token 16 is a name that is no keyword, so a keyword spelled the same never matches.
        return curToken == 16 && getTokenSource().equalsIgnoreCase(word);
    }

    // True if the current token is the word and a parenthesis follows it
    private boolean qcpifnw(String word) {
        return qcpiwrd(word) && qcpipeek() == 80;
    }

    /**
     * Datetime literal: DATE, TIMESTAMP or INTERVAL and a string, an interval with its qualifier.
     * Shifts the operator over the string: DATE as TO_DATE (50) with the literal's format,
     * TIMESTAMP 242, INTERVAL 244 (YEAR TO MONTH) or 245 (DAY TO SECOND) with the qualifier.
     * Returns the operator, or 0 and consumes nothing if no literal starts here.
     */
    protected int qcpichtx() {
        int tk = curToken;
        // A literal needs the string (33) right after the word. The peek restores the position, so
        // returning 0 consumes nothing.
        if ((tk != 1059 && tk != 953 && tk != 462) || qcpipeek() != 33)
            return 0;
        int start = lexer.startOffset;
        skipToken();
        // The string operand is made while the literal is the current token, and only then
        // consumed.
        qcpipsh(qcopCreateStr((byte) 1));
        skipToken();
        short optyp = (short) (tk == 1059 ? 50 : 242);
        if (tk == 1059) {
            SqlStrdef fmtp = qcopCreateStr((byte) 1);
            fmtp.strtxt = "'YYYY-MM-DD'";
            qcpipsh(fmtp);
        } else if (tk == 462) {
            int qstart = lexer.startOffset;
            // The first qualifier word decides: INTERVAL '5' DAY gives 245, INTERVAL '1-2' YEAR TO
            // MONTH gives 244.
            optyp = (short) (qcpiwrd("YEAR") || qcpiwrd("MONTH") ? 244 : 245);
            do {
                qcpiidn();
                if (optionalToken(80)) {
                    while (curToken != 92 && curToken != 0)
                        skipToken();
                    nextToken(92);
                }
            } while (optionalToken(1111));
            SqlStrdef qualp = qcopCreateStr((byte) 0);
            qualp.strtxt = qcpisrc(qstart);
            qcpipsh(qualp);
        }
        // TIMESTAMP has only the string as operand. DATE adds the format and INTERVAL adds the
        // qualifier.
        qcpiopn(optyp, optyp == 242 ? 1 : 2, start);
        return optyp;
    }

    /**
     * Trim specification: LEADING (234), TRAILING (235) or BOTH; returns the TRIM operator.
     */
    protected int qcpispci() {
        int optyp = qcpiwrd("LEADING") ? 234 : qcpiwrd("TRAILING") ? 235 : 233;
        // BOTH is consumed but returns 233, the same as giving no word.
        if (optyp != 233 || qcpiwrd("BOTH"))
            skipToken();
        return optyp;
    }

    /**
     * TREAT(expression AS type): operator 379; false if no TREAT starts here.
     */
    protected boolean qcpitrt() {
        if (!qcpifnw("TREAT"))
            return false;
        qcpicst(379, true);
        return true;
    }

    /**
     * XMLELEMENT([NAME] name [, XMLATTRIBUTES(...)] [, value [AS alias]]...): operator 85 over the
     * name, the attributes and the values; false if no XMLELEMENT starts here.
     */
    protected boolean qcpi_xmlelement() {
        if (!qcpifnw("XMLELEMENT"))
            return false;
        int start = lexer.startOffset;
        skipToken();
        skipToken();
        // NAME is taken as the keyword only when a name follows it, so an element called NAME
        // still reads.
        if (qcpiwrd("NAME") && idn(qcpipeek()))
            skipToken();
        // The string operand is made from the element's name before qcpiidn consumes it.
        qcpipsh(qcopCreateStr((byte) 0));
        qcpiidn();
        // The count starts at 1 for the name.
        int n = 1;
        while (optionalToken(70)) {
            if (qcpifnw("XMLATTRIBUTES"))
                qcpi_xmlcolop(160);
            else
                qcpisli();
            n++;
        }
        nextToken(92);
        qcpiopn((short) 85, n, start);
        return true;
    }

    /**
     * XMLFOREST (161) or XMLATTRIBUTES (160) over its values, each with an optional alias.
     */
    protected void qcpi_xmlcolop(int optyp) {
        int start = lexer.startOffset;
        skipToken();
        nextToken(80);
        int n = 0;
        do {
            qcpisli();
            n++;
        } while (optionalToken(70));
        nextToken(92);
        qcpiopn((short) optyp, n, start);
    }

    /**
     * XMLPARSE(DOCUMENT | CONTENT value [WELLFORMED]): operator 187 over the word and the value;
     * false if no XMLPARSE starts here.
     */
    protected boolean qcpi_xmlparse() {
        if (!qcpifnw("XMLPARSE"))
            return false;
        int start = lexer.startOffset;
        skipToken();
        skipToken();
        // The DOCUMENT or CONTENT word becomes the first operand before it is consumed.
        qcpipsh(qcopCreateStr((byte) 0));
        qcpiidn();
        qcpiaex();
        if (qcpiwrd("WELLFORMED"))
            skipToken();
        nextToken(92);
        qcpiopn((short) 187, 2, start);
        return true;
    }
}
