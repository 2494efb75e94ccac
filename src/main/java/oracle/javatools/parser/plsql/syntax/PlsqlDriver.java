package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.plsql.data.PlsqlRoot;

/**
 * PL/SQL parser: reads CREATE [OR REPLACE] PACKAGE [BODY], PROCEDURE, FUNCTION, TYPE [BODY] and
 * TRIGGER units into a tree of their declarations, and checks the statements of their blocks;
 * the SQL statements of blocks and cursor declarations are handed to the SQL parser.
 * <p>
 * Units: package 18, subprogram 17, object type 19 with attributes 21 and methods 20, object
 * type body 22 with methods 23, trigger 24. A subprogram holds its name (5), its formal
 * parameters (25, each a variable 7 with a name and a type 3) and its return type (3). The
 * schema of a unit's name is a name of kind 6.
 */
public class PlsqlDriver extends PlsqlLayer3
{
    public PlsqlDriver()
    {
        super();
        // Comments never reach the rules as tokens, so no rule has to allow for them.
        lexer.setSkipComments(true);
    }

    /**
     * Parse the units of the text buffer.
     */
    public PlsqlRoot parse()
    {
        // Starts from the beginning of the buffer on every call.
        lexer.setPosition(0);
        ips();
        // A ParserException ends the whole parse; the partial tree is still verified and returned.
        try
        {
            // Token 0 is end of input.
            while (curToken != 0)
            {
                // After each unit, any slashes (96) and semicolons (94) between units are passed
                // over.
                if (checkpoint())
                    unit();
                while (optionalToken(96) || optionalToken(94));
            }
        }
        catch (ParserException e)
        {
            // The error is in the root
        }
        ((AST) root).verify();
        return root;
    }

    // CREATE [OR REPLACE] [EDITIONABLE|NONEDITIONABLE] <unit>
    private void unit()
    {
        // CREATE and its options may be left out, so a bare PACKAGE ... also parses.
        if (optionalWord("CREATE"))
        {
            if (optionalWord("OR"))
                nextWord("REPLACE");
            // At most one of EDITIONABLE and NONEDITIONABLE is taken.
            if (!optionalWord("EDITIONABLE"))
                optionalWord("NONEDITIONABLE");
        }
        // word() only looks; each unit rule consumes its own keyword.
        if (word("PACKAGE"))
            pkg();
        else if (word("PROCEDURE") || word("FUNCTION"))
            subprogram(true);
        else if (word("TYPE"))
            adt();
        else if (word("TRIGGER"))
            trigger();
        else
            errorUnexpected();
        // ALTER statements after any unit are passed over here, so they are not read as new units.
        optional_alter_arrays();
    }

    // [schema .] name
    private void unit_name()
    {
        if (idn(curToken))
        {
            // Looks one token ahead: the first name is a schema only if a '.' (72) follows it.
            Context context = save_context();
            skipToken();
            boolean schema = (curToken == 72);
            restore_context(context);
            // The schema token goes into a kind 6 node; the dot is skipped after the node is
            // popped.
            if (schema)
            {
                node(6);
                skipToken();
                pop();
                skipToken();
            }
        }
        identifier();
    }

    private void is_or_as()
    {
        if (!optionalWord("IS"))
            nextWord("AS");
    }

    /*
     * PACKAGE [BODY] <name> [AUTHID ...] IS|AS <declarations> [BEGIN ...] END [<name>] ;
     */
    private void pkg()
    {
        // Kind 18 for both a package and a package body.
        node(18);
        skipToken();
        boolean body = optionalWord("BODY");
        unit_name();
        authid_opt();
        is_or_as();
        basic_decl_item_opt_seq();
        // Only a body may have a BEGIN section; block() itself consumes END, the name and ';'.
        if (body && word("BEGIN"))
            block();
        else
        {
            nextWord("END");
            identifier_opt();
            nextToken(94);
        }
        pop();
    }

    /*
     * PROCEDURE <name> [<formals>] | FUNCTION <name> [<formals>] RETURN <ty_mk>,
     * then its options, and IS|AS with its body or external name if it has one; returns true
     * if it had one.
     */
    private boolean subprogram(boolean unit)
    {
        // Kind 17 for methods too; adt_element and adt_body wrap them in kind 20 or 23.
        node(17);
        // Checked before skipToken consumes the PROCEDURE or FUNCTION keyword.
        boolean function = word("FUNCTION");
        skipToken();
        // Top-level units may have a schema; nested subprograms and methods take a designator.
        if (unit)
            unit_name();
        else
            designator();
        formals_opt();
        if (function)
        {
            nextWord("RETURN");
            // SELF must be noted before ty_mk consumes it, to recognise RETURN SELF AS RESULT.
            boolean self = word("SELF");
            ty_mk();
            // SELF AS RESULT; any other AS begins the body
            if (self && word("AS"))
            {
                // Looks past AS: without RESULT, that AS starts the body, so the position is
                // restored.
                Context context = save_context();
                skipToken();
                if (!optionalWord("RESULT"))
                    restore_context(context);
            }
        }
        // Options may come in any order and may repeat; each one found restarts the loop.
        for (;;)
        {
            if (optionalWord("DETERMINISTIC") || optionalWord("PIPELINED"))
                continue;
            if (optionalWord("PARALLEL_ENABLE") || optionalWord("RESULT_CACHE"))
            {
                // RELIES_ON and its parenthesised list are passed over without being parsed.
                optionalWord("RELIES_ON");
                if (curToken == 80)
                    skip_parens();
                continue;
            }
            if (word("AUTHID"))
            {
                authid_opt();
                continue;
            }
            break;
        }
        // Without IS or AS this is only a declaration, and the caller takes the semicolon.
        boolean body = optionalWord("IS") || optionalWord("AS");
        if (body)
        {
            // Call specifications are skipped through their semicolon.
            if (word("LANGUAGE") || word("EXTERNAL"))
                skip_to_semi();
            else
            {
                // Local declarations come before BEGIN; block() consumes everything through END
                // and ';'.
                basic_decl_item_opt_seq();
                block();
            }
        }
        pop();
        return body;
    }

    // ( <parameter> {, <parameter>} )
    private void formals_opt()
    {
        // Without '(' there is no kind 25 node, so getFormalParameters returns an empty array.
        if (curToken != 80)
            return;
        node(25);
        skipToken();
        do
        {
            // <name> [IN] [OUT] [NOCOPY] <ty_mk> [:= | DEFAULT <expr>]
            node(7);
            identifier();
            // IN and OUT may both appear, IN first, or either may be left out.
            optionalWord("IN");
            optionalWord("OUT");
            optionalWord("NOCOPY");
            ty_mk();
            // A default value may follow either := (66) or DEFAULT.
            _asn_expr_opt();
            pop();
        } while (optionalToken(70));
        // The ')' (92) after the last comma-separated (70) parameter.
        nextToken(92);
        pop();
    }

    protected void _asn_expr_opt()
    {
        if (optionalToken(66) || optionalWord("DEFAULT"))
            expr();
    }

    /*
     * TYPE [BODY] <name> ...: an object type, object type body, or collection type.
     */
    private void adt()
    {
        // Consumes TYPE; BODY decides between kind 22 and kind 19.
        skipToken();
        if (optionalWord("BODY"))
        {
            adt_body();
            return;
        }
        // Collection types are kind 19 too, with their element type as a type kid.
        node(19);
        unit_name();
        optionalWord("FORCE");
        authid_opt();
        // UNDER names a supertype and takes no IS or AS; a ';' right after the name ends the type.
        if (optionalWord("UNDER"))
            expanded_n();
        else if (curToken != 94)
        {
            is_or_as();
            // If it is neither TABLE nor VARRAY, the type must say OBJECT or OPAQUE.
            if (optionalWord("TABLE"))
            {
                nextWord("OF");
                ty_mk();
            }
            else if (optionalWord("VARRAY") || optionalWord("VARYING"))
            {
                optionalWord("ARRAY");
                // The size limit in parentheses is passed over.
                skip_parens();
                nextWord("OF");
                ty_mk();
            }
            else if (!optionalWord("OBJECT"))
                nextWord("OPAQUE");
        }
        // The attribute and method list, which UNDER subtypes may also have.
        if (optionalToken(80))
        {
            do
                adt_element();
            while (optionalToken(70));
            nextToken(92);
        }
        // [NOT] FINAL, [NOT] INSTANTIABLE ...; the semicolon may be left out before a slash
        while (curToken != 94 && curToken != 96 && curToken != 0)
            skipToken();
        // Optional, so a type followed only by '/' still parses.
        optionalToken(94);
        pop();
    }

    // Attribute, method, or pragma of an object type
    private void adt_element()
    {
        if (word("PRAGMA"))
            adt_prag();
        else if (method_start())
        {
            // Kind 20 holds the modifiers and the kind 17 subprogram node.
            node(20);
            method_modifiers();
            subprogram(false);
            pop();
        }
        else
        {
            // Anything else is an attribute: a name and then a type, as kind 21.
            node(21);
            identifier();
            ty_mk();
            pop();
        }
    }

    private boolean method_start()
    {
        // Only looks; NOT counts because it can begin NOT FINAL, NOT INSTANTIABLE or NOT
        // OVERRIDING.
        return word("MEMBER") || word("STATIC") || word("CONSTRUCTOR") || word("MAP") ||
            word("ORDER") || word("FINAL") || word("INSTANTIABLE") || word("OVERRIDING") ||
            word("NOT");
    }

    // [NOT] OVERRIDING|FINAL|INSTANTIABLE ..., MAP|ORDER, MEMBER|STATIC|CONSTRUCTOR
    private void method_modifiers()
    {
        // Any number of modifiers in any order; the loop body is empty.
        while (optionalWord("NOT") || optionalWord("OVERRIDING") || optionalWord("FINAL") ||
               optionalWord("INSTANTIABLE") || optionalWord("MAP") || optionalWord("ORDER"));
        // After the modifiers comes one of MEMBER, STATIC or CONSTRUCTOR.
        if (!optionalWord("MEMBER") && !optionalWord("STATIC"))
            nextWord("CONSTRUCTOR");
    }

    /*
     * TYPE BODY <name> IS|AS <method body> {<method body>} END ;
     */
    private void adt_body()
    {
        node(22);
        unit_name();
        is_or_as();
        // Stops at the first word that cannot start a method, which is normally END.
        while (method_start() && checkpoint())
        {
            node(23);
            method_modifiers();
            subprogram(false);
            pop();
        }
        nextWord("END");
        nextToken(94);
        pop();
    }

    /*
     * TRIGGER <name> ... [DECLARE <declarations>] BEGIN ... END, or CALL ... ;
     */
    private void trigger()
    {
        // Kind 24; the trigger clauses before DECLARE, BEGIN or CALL are not parsed.
        node(24);
        skipToken();
        unit_name();
        // The check for token 0 ends the scan at end of input.
        while (curToken != 0 && !word("DECLARE") && !word("BEGIN") && !word("CALL"))
            skipToken();
        // The CALL form has no block.
        if (word("CALL"))
            skip_to_semi();
        else
        {
            // Without DECLARE the current word is BEGIN, so no declarations are read.
            optionalWord("DECLARE");
            basic_decl_item_opt_seq();
            block();
        }
        pop();
    }

    /*
     * Declarations: subprograms, pragmas, types, subtypes, cursors, variables, constants and
     * exceptions.
     */
    protected void basic_decl_item_opt_seq()
    {
        // Every declaration starts with an identifier; BEGIN or END ends the list.
        while (idn(curToken) && !word("BEGIN") && !word("END") && checkpoint())
        {
            if (word("PROCEDURE") || word("FUNCTION"))
            {
                // A forward declaration has no body, so its semicolon is taken here.
                if (!subprogram(false))
                    nextToken(94);
            }
            else if (word("PRAGMA"))
                prag_opt_seq();
            else if (word("TYPE") || word("SUBTYPE"))
            {
                // Every type and subtype is kind 8 here and keeps only its name; the rest is
                // skipped.
                node(8);
                skipToken();
                identifier();
                skip_to_semi();
                pop();
            }
            else if (word("CURSOR"))
            {
                // Kind 16; its parameters form a kind 25 kid, as a subprogram's do.
                node(16);
                skipToken();
                identifier();
                formals_opt();
                if (optionalWord("RETURN"))
                    ty_mk();
                if (optionalWord("IS"))
                    sql_stmt();
                nextToken(94);
                pop();
            }
            else
            {
                // <name> [CONSTANT] <ty_mk> [NOT NULL] [:= | DEFAULT <expr>] ;
                node(7);
                identifier();
                optionalWord("CONSTANT");
                ty_mk();
                // NOT has to be followed by NULL.
                if (optionalWord("NOT"))
                    nextWord("NULL");
                _asn_expr_opt();
                nextToken(94);
                pop();
            }
        }
    }

    /*
     * BEGIN <statements> [EXCEPTION WHEN <name> {OR <name>} THEN <statements> ...] END [<name>] ;
     */
    private void block()
    {
        // Without BEGIN, tokens are skipped up to the next BEGIN or end of input.
        if (!word("BEGIN"))
        {
            nextWord("BEGIN");
            while (curToken != 0 && !word("BEGIN"))
                skipToken();
        }
        skipToken();
        stmt_seq();
        if (optionalWord("EXCEPTION"))
        {
            // Each handler has one or more exception names joined by OR, then its statements.
            while (optionalWord("WHEN"))
            {
                do
                    expanded_n();
                while (optionalWord("OR"));
                nextWord("THEN");
                stmt_seq();
            }
        }
        nextWord("END");
        identifier_opt();
        nextToken(94);
    }

    // Statements up to the END, ELSE, ELSIF, WHEN or EXCEPTION that closes them
    private void stmt_seq()
    {
        // These words end the list so that the IF, CASE and block rules can take them.
        while (curToken != 0 && !word("END") && !word("ELSE") && !word("ELSIF") &&
               !word("WHEN") && !word("EXCEPTION") && checkpoint())
            stmt();
    }

    /*
     * One statement with its semicolon; after an error the rest of the statement is passed over.
     */
    private void stmt()
    {
        // If errorCount changes during this statement, the rest of it is skipped below.
        int errors = errorCount;
        // A label <<name>> (82, 93) has no semicolon, so this returns early.
        if (optionalToken(82))
        {
            // <<label>>
            identifier();
            nextToken(93);
            return;
        }
        // A nested block takes its own semicolon in block(), so this returns early.
        if (word("DECLARE") || word("BEGIN"))
        {
            if (optionalWord("DECLARE"))
                basic_decl_item_opt_seq();
            block();
            return;
        }
        if (optionalWord("IF"))
        {
            do
            {
                expr();
                nextWord("THEN");
                stmt_seq();
            } while (optionalWord("ELSIF"));
            if (optionalWord("ELSE"))
                stmt_seq();
            nextWord("END");
            nextWord("IF");
        }
        else if (optionalWord("CASE"))
        {
            // A searched CASE starts at WHEN; a simple CASE has a selector first.
            if (!word("WHEN"))
                expr();
            do
            {
                nextWord("WHEN");
                expr();
                nextWord("THEN");
                stmt_seq();
            } while (word("WHEN"));
            if (optionalWord("ELSE"))
                stmt_seq();
            nextWord("END");
            nextWord("CASE");
            identifier_opt();
        }
        else if (word("LOOP") || word("WHILE") || word("FOR"))
        {
            if (optionalWord("WHILE"))
                expr();
            else if (optionalWord("FOR"))
            {
                // FOR <index> IN [REVERSE] <range> | FOR <record> IN <cursor> | (<query>)
                identifier();
                nextWord("IN");
                optionalWord("REVERSE");
                // A query or cursor is tried first; otherwise a range follows.
                if (!loop_sql_stmt())
                    dscr_rng();
            }
            nextWord("LOOP");
            stmt_seq();
            nextWord("END");
            nextWord("LOOP");
            identifier_opt();
        }
        else if (optionalWord("EXIT") || optionalWord("CONTINUE"))
        {
            // A label may come before WHEN, so WHEN is not read as a label.
            if (!word("WHEN"))
                identifier_opt();
            if (optionalWord("WHEN"))
                expr();
        }
        else if (optionalWord("RETURN"))
        {
            // A ';' (94) right after RETURN means no value is returned.
            if (curToken != 94)
                expr();
        }
        else if (optionalWord("RAISE"))
        {
            // RAISE with no name re-raises the current exception.
            if (idn(curToken))
                expanded_n();
        }
        else if (optionalWord("GOTO"))
            identifier();
        else if (word("NULL"))
            skipToken();
        else if (word("OPEN") || word("FETCH") || word("CLOSE") || word("EXECUTE") ||
                 word("FORALL") || word("PIPE"))
        {
            // Cursor, dynamic SQL and bulk statements are passed over
            while (curToken != 94 && curToken != 0)
                skipToken();
        }
        else if (!sql_stmt())
        {
            // <name> := <expr> | <procedure call>
            sim_expr();
            if (optionalToken(66))
                expr();
        }
        // After an error, tokens are skipped to the ';' so parsing starts again at the next
        // statement.
        if (errorCount != errors)
        {
            while (curToken != 94 && curToken != 0)
                skipToken();
        }
        nextToken(94);
    }

    // Pass over the rest of a clause up to its semicolon
    private void skip_to_semi()
    {
        // A '(' (80) is handed to skip_parens instead of being read token by token.
        while (curToken != 94 && curToken != 0)
        {
            if (curToken == 80)
                skip_parens();
            else
                skipToken();
        }
        nextToken(94);
    }

    /*
     * ALTER TYPE statements that follow a type, as in generated DDL; they are passed over.
     */
    protected void optional_alter_arrays()
    {
        // Takes any number of ALTER statements, each up to its semicolon.
        while (optionalWord("ALTER"))
            skip_to_semi();
    }
}
