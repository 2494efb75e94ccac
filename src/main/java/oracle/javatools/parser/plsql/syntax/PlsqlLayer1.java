package oracle.javatools.parser.plsql.syntax;

import javax.swing.text.Segment;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.plsql.PlsqlTokens;
import oracle.javatools.parser.plsql.SqlTokens;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.symtab.PtnodInternals;

/**
 * Terminology:
 * idn = identifier token (plain, quoted, variable name or keyword)
 * nm  = "name"
 */

abstract class PlsqlLayer1
             extends PlsqlFactory
             implements PtnodInternals, PlsqlTokens
{
    /*
     * These methods are implemented by subclasses.
     */
    protected abstract void sim_expr();
    protected abstract void rng();
    protected abstract void aggr();
    protected abstract void basic_decl_item_opt_seq();
    protected abstract void optional_alter_arrays();
    protected abstract void _asn_expr_opt();


    private void initFields()
    {
        sql = new SqlDriver();
        sqlTextBuffer = new SqlTextBuffer();
    }

    protected PlsqlLayer1()
    {
        initFields();
        lexer = new PlsqlLexer();
        sql.setTextBuffer(sqlTextBuffer);
    }

    //--------------------------------------------------------------------------
    // SQL parsing
    //--------------------------------------------------------------------------

    protected SqlDriver sql;
    /**
     * Shared with sql by the constructor; its eosOffset is reset by each match_sql_stmt call
     * before sql parses.
     */
    protected SqlTextBuffer sqlTextBuffer;


    //--------------------------------------------------------------------------
    class SqlTextBuffer implements ReadTextBuffer
    {
        /**
         * Reads at or beyond this offset throw, which keeps the SQL driver inside the scanned
         * statement.
         */
        private int eosOffset;

        public int getLength()
        {
            return eosOffset;
        }

        public char getChar(int offset) throws IndexOutOfBoundsException
        {
            // Only offsets below eosOffset are readable: with eosOffset 10, getChar(9) succeeds
            // and getChar(10) throws.
            if (eosOffset < offset + 1)
                throw new IndexOutOfBoundsException("Index out of range: " + offset);
            return textBuffer.getChar(offset);
        }

        public char[] getChars(int offset, int length) throws IndexOutOfBoundsException
        {
            // The whole range must end at or before eosOffset: with eosOffset 10, getChars(8, 2)
            // succeeds but getChars(8, 3) throws.
            if (eosOffset < offset + length)
                throw new IndexOutOfBoundsException("Index out of range: " + (offset + length));
            return textBuffer.getChars(offset, length);
        }

        public String getString(int offset, int length) throws IndexOutOfBoundsException
        {
            if (eosOffset < offset + length)
                throw new IndexOutOfBoundsException("Index out of range: " + (offset + length));
            return textBuffer.getString(offset, length);
        }

        public void getText(int offset, int length, Segment segment)
            throws IndexOutOfBoundsException
        {
            if (eosOffset < offset + length)
                throw new IndexOutOfBoundsException("Index out of range: " + (offset + length));
            textBuffer.getText(offset, length, segment);
        }

        /**
         * Acquires the read lock of the underlying text buffer.
         */
        public void readLock()
         { textBuffer.readLock(); }


        /**
         * Tries to acquire the read lock of the underlying text buffer.
         */
        public boolean tryReadLock()
         { return textBuffer.tryReadLock(); }


        /**
         * Release the readlock
         */
        public void readUnlock()
         { textBuffer.readUnlock(); }

        public int getLockStatus()
        {
            return textBuffer.getLockStatus();
        }
    }


    protected void errorExpecting(int tk)
    {
        String error = resources.getString("PTERR_EXPECTING1");
        // Token codes 64 to 98 index OP_words from 0 and 128 to 448 index KW_words from 0, so tk
        // 130 fills the message with KW_words[2].
        if ((64 <= tk) && (tk < 99))
        {
            /*
             * 'tk' is an operator
             */
            String opword = SqlTokens.OP_words[tk - 64];
            error = error.replaceFirst("\\{0}", opword);
        }
        else if ((128 <= tk) && (tk < 449))
        {
            /*
             * 'tk' is a keyword
             */
            String kwword = KW_words[tk - 128];
            error = error.replaceFirst("\\{0}", kwword);
        }
        else
        {
            // Codes outside both ranges get a fixed message; unlisted codes share message 14.
            switch(tk)
            {
                case 16: error = lookupErrorMessage(3); break;
                case 32: error = lookupErrorMessage(4); break;
                case 33: error = lookupErrorMessage(5); break;
                default: error = lookupErrorMessage(14); break;
            }
        }
        error(14, error);
    }


    protected void errorExpecting(int tk1, int tk2)
    {
        // The two-word message is built only when both codes are keywords; otherwise the plain
        // error 14 is reported without any words.
        if ((128<=tk1) && (tk1<449) &&
            (128<=tk2) && (tk2<449)
           )
        {
            String error = resources.getString("PTERR_EXPECTING2");
            String kwword1 = KW_words[tk1 - 128];
            String kwword2 = KW_words[tk2 - 128];
            error = error.replaceFirst("\\{0}", kwword1);
            error = error.replaceFirst("\\{1}", kwword2);
            error(14, error);
        }
        else
            error(14);
    }


    /*
     * pragma <identifier> [ ( pragma_arg [, pragma_arg]... ) ] ;
     */
    protected final void prag_opt_seq()
    {
        while(curToken == 337)
        {
           prag();
           nextToken(94);
        }
    }


    private void prag()
    {
        nextToken(337);
        identifier();
        if (optionalToken(80))
        {
            do {
                // The first token is kept so that, if it was an identifier followed by token 65, a
                // second prag_arg is parsed as the value of that argument.
                int firstToken = curToken;
                prag_arg();
                if (idn(firstToken) && optionalToken(65))
                    prag_arg();
            } while(optionalToken(70));
            nextToken(92);
        }
    }


    protected final void adt_prag()
    {
       prag();
    }


    private void prag_arg()
    {
        // Tokens 32, 33 and 196 are one-token arguments; tokens 83 and 90 must be followed by a
        // token 32.
        switch(curToken)
        {
            case 32:
            case 33:
            case 196:
               skipToken();
               break;
            case 83:
            case 90:
               skipToken();
               nextToken(32);
               break;
            default:
               identifier();
        }
    }

    /*
     * Terminals code ------------------------------------------------------------
     */

    protected final void authid_opt()
    {
        if (optionalToken(141))
            identifier();
    }


    private void nm(boolean designator, boolean expanded, boolean link)
    {
        // Opens node kind 5 so the tokens of the name are grouped until pop() at the end closes
        // it.
        node(5);
        // In designator mode a token 33 is accepted in place of an identifier.
        if (designator && curToken==33)
            skipToken();
        else
            ph1idn();
        if (expanded && (curToken==72))
        {
            while(optionalToken(72))
                ph1idn();
        }
        // After token 67 the tail is either a second 67 plus one identifier, or a
        // token-70-separated identifier list with an optional 67 and identifier after it.
        if (link && optionalToken(67))
        {
            if (optionalToken(67))
                ph1idn();
            else {
                do ph1idn();
                while(optionalToken(70));
                if (optionalToken(67))
                    ph1idn();
           }
        }
        pop();
    }

    protected final void identifier()
    { nm(false, false, false); }

    protected final void identifier_opt()
    { if (idn(curToken)) identifier(); }

    protected final void designator()
    { nm(true, false, false); }

    protected final void designator_opt()
    {
        if (curToken==33)
            designator();
        else
            identifier_opt();
    }

    protected final void expanded_n()
    { nm(false, true, false); }

    protected final void link_expanded_n()
    { nm(false, true, true); }

    protected final void datetime_expanded_n()
    { expanded_n(); }

    protected final void datetime_link_expanded_n()
    { link_expanded_n(); }

    protected final void dblink()
    {
        // A leading token 67 allows a bare identifier; otherwise an expanded name comes first,
        // optionally followed by 67 and an identifier.
        if (optionalToken(67))
            identifier();
        else
        {
            expanded_n();
            if (optionalToken(67))
                identifier();
        }
    }

    protected final void charset_csname()
    {
        // Token 18 stands alone; otherwise a linked expanded name may be followed by token 89,
        // which then requires token 162.
        if (!optionalToken(18))
        {
            link_expanded_n();
            if (optionalToken(89))
                nextToken(162);
        }
    }


    protected static boolean idn(int tk)
    {
        // Tokens 16, 17 and 18 plus the whole keyword range 128 to 448 count as identifiers, so
        // keywords are accepted where a name is expected.
        if ((tk==16)||
            (tk==17)||
            (tk==18))
            return(true);
        else
        if ((128<=tk) && (tk<449))
            return(true);
        else
            return(false);
    }


    private void ph1idn()
    {
        if (idn(curToken))
            skipToken();
        else
            error(3);
    }

    /*
     * SQL Parsing code -----------------------------------------------------------
     */

    protected final boolean loop_sql_stmt()
    {
        if (curToken==80)
        {
            // The saved context allows backtracking, since all leading '(' tokens are skipped only
            // to look at the token after them.
            BaseSqlLayer.Context context = save_context();
            while (optionalToken(80)); /* skip '(' */
            if ((curToken==369)||(curToken==441))
            {
                // On a match only one '(' is consumed here; any inner ones are counted by
                // match_sql_stmt, and the one token 92 left afterwards must close this outer one.
                restore_context(context);
                nextToken(80);
                match_sql_stmt();
                nextToken(92);
                return(true);
            }
            // No statement follows, so the tokens are put back and the caller sees false with
            // nothing consumed.
            restore_context(context);
        }
        return(false);
    }


    /*
     * Returns true if the current token starts a SQL statement,
     * which is then handed to the SQL parser.
     */
    protected final boolean sql_stmt()
    {
        // Token 80 needs the look-ahead in loop_sql_stmt; the listed keyword codes start a
        // statement directly.
        switch(curToken)
        {
            case 80:
                return(loop_sql_stmt());
            case 175:
            case 198:
            case 248:
            case 269:
            case 276:
            case 359:
            case 363:
            case 369:
            case 374:
            case 425:
            case 441:
                match_sql_stmt();
                return(true);
            default:
                return(false);
        }
    }


    private void match_sql_stmt()
    {
        // At token 0 there is nothing to scan and the driver is not called.
        if (curToken==0)
            return;
        BaseSqlLayer.Context begin = save_context();
        // scan forward to first terminator
        int parenDepth = 0;
        scan:
        while (true)
        {
            // Token 80 raises the depth and token 92 lowers it, so only a token 92 at depth 0, a
            // token 94 or token 0 ends the scan; the terminator itself is left unconsumed.
            switch (curToken)
            {
                case 92:
                    if (parenDepth == 0)  break scan;
                    parenDepth--;  break;
                case 94:
                case 0:
                    break scan;
                case 80:
                    parenDepth++;  break;
            }
            skipToken();
        }
        // limit the SQL parser to the scanned statement
        sqlTextBuffer.eosOffset = lastEndOffset;
        try
        {
            // The driver parses from the saved start context; errors it reports are copied into
            // this parser's root as extra children.
            PlsqlRoot sqlRoot = sql.qcpidrv(begin);
            PlsqlNode[] errors = sqlRoot.getErrors();
            if (errors.length>0)
            {
                for (int i = 0; i<errors.length; i++)
                {
                    root.addKid((AST)errors[i]);
                }
            }
        }
        catch (Exception e)
        {
            // A failure in the SQL driver is printed and swallowed, so PL/SQL parsing goes on
            // after the scanned statement.
            e.printStackTrace();
        }
    }
}
