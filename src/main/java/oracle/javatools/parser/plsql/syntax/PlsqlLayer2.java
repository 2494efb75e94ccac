package oracle.javatools.parser.plsql.syntax;

/**
 * Type marks and their constraints, and the support for keywords read by their text.
 */
abstract class PlsqlLayer2 extends PlsqlLayer1
{
    /**
     * True if the current token is the keyword or identifier w, in any case.
     */
    protected final boolean word(String w)
    {
        // The length check comes first, so the buffer read covers exactly this token and a longer
        // word that merely starts with w never matches.
        return idn(curToken) && (lexer.endOffset - lexer.startOffset == w.length()) &&
            w.equalsIgnoreCase(textBuffer.getString(lexer.startOffset, w.length()));
    }

    /**
     * Consumes the token only when it matches; otherwise nothing moves.
     */
    protected final boolean optionalWord(String w)
    {
        if (!word(w))
            return false;
        skipToken();
        return true;
    }

    protected final void nextWord(String w)
    {
        if (!optionalWord(w))
            error(14, resources.getString("PTERR_EXPECTING1").replaceFirst("\\{0}", w));
    }

    /**
     * Skip a parenthesized group, with the groups nested in it.
     */
    protected final void skip_parens()
    {
        // The first token must be the opening parenthesis. Each 80 adds one level and each 92
        // removes one, and the loop stops after the closing parenthesis that brings the depth back
        // to 0.
        int depth = 0;
        do
        {
            if (curToken == 80)
                depth++;
            else if (curToken == 92)
                depth--;
            else if (curToken == 0)
            {
                // End of input (token 0) inside the group reports error 35 and leaves that token
                // unconsumed.
                error(35);
                return;
            }
            skipToken();
        } while (depth > 0);
    }

    /*
     * <ty_mk> ::= [REF] <type name> [%TYPE|%ROWTYPE] <constrt_opt>
     * The type node (3) holds the type name (5) and the constraint.
     */
    protected final void ty_mk()
    {
        // Two nodes are opened here. The pop after the name closes node 5, so the constraint falls
        // in node 3, which the final pop closes.
        node(3);
        node(5);
        optionalWord("REF");
        // The test is made before anything is consumed, so the DAY or YEAR qualifier below is read
        // only after INTERVAL.
        boolean interval = word("INTERVAL");
        if (optionalWord("LONG"))
            optionalWord("RAW");
        else if (optionalWord("DOUBLE"))
            nextWord("PRECISION");
        else if (optionalWord("NATIONAL"))
        {
            if (!optionalWord("CHARACTER"))
                nextWord("CHAR");
            optionalWord("VARYING");
        }
        else
        {
            link_expanded_n();
            optionalWord("VARYING");
        }
        // This is the %TYPE or %ROWTYPE attribute from the grammar above.
        if (optionalToken(89))
            identifier();
        pop();
        constrt_opt();
        if (interval && (optionalWord("DAY") || optionalWord("YEAR")))
        {
            constrt_opt();
            nextWord("TO");
            identifier();
            constrt_opt();
        }
        pop();
    }

    /*
     * <constrt_opt> ::= [ ( <size> [, <scale>] [BYTE|CHAR] ) | RANGE <rng> ]
     *                   [WITH [LOCAL] TIME ZONE] [CHARACTER SET <charset>]
     */
    protected final void constrt_opt()
    {
        // A size group is skipped whole; its contents are not checked.
        if (curToken == 80)
            skip_parens();
        else if (optionalWord("RANGE"))
            rng();
        if (optionalWord("WITH"))
        {
            optionalWord("LOCAL");
            nextWord("TIME");
            nextWord("ZONE");
        }
        if (optionalWord("CHARACTER"))
        {
            nextWord("SET");
            charset_csname();
        }
    }
}
