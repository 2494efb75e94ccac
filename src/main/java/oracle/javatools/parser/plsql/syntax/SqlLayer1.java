package oracle.javatools.parser.plsql.syntax;

import oracle.javatools.parser.plsql.SqlKeywords;
import oracle.javatools.parser.plsql.SqlTokens;
import oracle.javatools.parser.plsql.data.SqlOperators;
import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlFrodef;
import oracle.javatools.parser.plsql.symtab.SqlGbydef;
import oracle.javatools.parser.plsql.symtab.SqlLogdef;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;
import oracle.javatools.parser.plsql.symtab.SqlOptdef;
import oracle.javatools.parser.plsql.symtab.SqlOrddef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.symtab.SqlSeldef;
import oracle.javatools.parser.plsql.symtab.SqlStrdef;
import oracle.javatools.parser.plsql.symtab.SqlTypdef;
import oracle.javatools.parser.util.KeywordTable;

/**
 * Provides a symbol table for expressions and queries, and a set of APIs for
 * reading tokens and names from the input. SQL layer 1 also provides a hook
 * ({@link #save_context()}) for creating a subclass that gathers error message
 * context information.
 * 
 */
abstract class SqlLayer1 extends PlsqlFactory implements QcpiConstants,
        SqlOperators, SqlKeywords, SqlTokens {

    private static final boolean prxxtsrk = false;
    
    /** Precedence context. */
    protected int ctxoct;
    /** Precedence Operands stack. */
    protected SqlOpndef[] prxops;
    /** Precedence Operand stack counter. */
    protected int prxopc;
    /** Current Frodef. */
    protected SqlFrodef curFrodef;
    /** Array of current Orddef at each nesting level. */
    protected SqlOrddef[] curOrddef;

    abstract protected int qcpieli();
    abstract protected void qcpiaex();
    abstract protected void qcpibexo();
    abstract protected int qcpiord();
    abstract protected int qcpipby();
    abstract protected void qcpitnm(int stdef, int coldef);
    abstract protected SqlQbcdef qcpisub(byte qrytyp);
    
    abstract protected boolean qcpi_xmlelement();
    abstract protected boolean qcpi_xmlparse();
    
    abstract protected boolean qcpippm();
    abstract protected boolean qcpissqx();
    abstract protected boolean qcpitrt();
    abstract protected boolean qcpitxfc();
    abstract protected int qcpichtx();
    abstract protected void qcpi_xmlcolop(int optyp);
    abstract protected void qcpicst(int v, boolean cststf);
    abstract protected void qcpiiot();
    
    abstract protected void qcpimrto(boolean expok);
    abstract protected void qcpippdn();
    abstract protected void qcpipra(SqlColdef colp);
    abstract protected String[] qcpiprax(String atnam);
    abstract protected void qcpiptex(int stdef);
    abstract protected int qcpispci();
    abstract protected void qcpisps();

    protected SqlLayer1() {
        super();
        lexer = new SqlLexer();
    }
    
     /**
     * Return a Context object that captures the current parser state,
     * including the operand stack counter.
     */
    protected final Context save_context() {
        Context context = super.save_context();
        // The counter and the occupied stack slots are saved. qcpipop nulls each popped slot, so
        // the slots are kept aside and copied back on restore.
        context.prxopc      = prxopc;
        if ( prxopc > 0 ) {
            context.prxops = new SqlOpndef[prxopc];
            System.arraycopy(prxops, 0, context.prxops, 0, prxopc);
        }
        return context;
    }
    
    /**
     * Restore the parser state, including the operand stack counter, from a
     * Context object.
     */
    protected void restore_context(Context context)
    {   
        super.restore_context(context);
        // Restoring a lower count drops every operand pushed after the save.
        prxopc = context.prxopc;
        if ( context.prxops != null ) {
            System.arraycopy(context.prxops, 0, prxops, 0, context.prxops.length);
        }
    }

    /**
     * Initialize the expression parser state. This function must be called at
     * the beginning of each statement to be parsed.
     */
    protected final void qcpiips() {
        // ctxoct starts at -1 for each statement.
        ips();
        ctxoct  = -1;
        // A fresh two-slot stack drops any operands left from the previous statement. qcpipsh
        // relies on a nonzero length, because it grows by doubling.
        prxops  = new SqlOpndef[2];
        prxopc  = 0;
    }

    /**
     * Shift one operand onto the internal stack.
     * <p>
     * Corresponding functions: qcpipsh
     */
    protected final void qcpipsh(SqlOpndef opnp) {
        // expand the array if necessary
        if ( prxopc == prxops.length ) {
            // Doubling from the initial two slots gives 4, 8, 16.
            SqlOpndef[] newStack = new SqlOpndef[prxops.length*2];
            System.arraycopy(prxops, 0, newStack, 0, prxops.length);
            prxops = newStack;
        }
        prxops[prxopc++] = opnp;
    }

    /**
     * Pop one operand from the internal stack.
     * <p>
     * Corresponding functions: qcpipop
     * 
     * @return the popped operand
     */
    protected final SqlOpndef qcpipop() {
        // Popping an empty stack is an internal error.
        if ( prxopc == 0 ) {
            internalError();
        }
        --prxopc;
        // null out the item we're popping, so memory is not "leaked"
        SqlOpndef opnp = prxops[prxopc];
        // The slot is cleared so the stack holds no reference to a node it no longer owns.
        prxops[prxopc] = null;
        return opnp;
    }

    /**
     * Shift one operator onto the internal stack. 
     * <p>
     * This function calls qcpiono, which pops the number of operands that
     * the operator requires from the internal stack and shifts the built
     * operator node; the node is then given its source text.
     * <p>
     * Corresponding functions: qcpiopr
     */
    protected final void qcpiopr(short optxxx, String optsrc) {
        // qcodfdef gives the number of operands that the operator requires
        // qcpiono builds the opndef and shifts it onto the operand stack
        short ntk;
        ntk = opn_qcodfdef(optxxx);
        // Variadic operators get one extra slot beyond the table count. It stays null, because
        // only kidc operands are popped.
        if ( qcpivamsop(optxxx) ) {
            qcpiono(optxxx, ntk, 1);
        } else {
            qcpiono(optxxx, ntk, 0);
        }
        // qcpiono always leaves the new SqlOptdef on top of the stack, so this pop returns it to
        // receive its source text before it is pushed back.
        SqlOptdef opt = (SqlOptdef) qcpipop();
        opt.optSource = optsrc;
        qcpipsh(opt);
    }

    /**
     * Create a general operator OPNDEF node and populate its fields: operator
     * type, child count, child pointers. The child pointers are popped off of
     * the internal stack, and the new node is shifted onto it.
     * <p>
     * Corresponding functions: qcpinod, qcpiono
     * 
     * @param optty2 the operator of the node to be built
     * 
     * @param kidc the number of children this operator node should have
     * 
     * @param kida the number of extra operand slots to allocate beyond kidc
     */
    protected final void qcpiono(short optty2, int kidc, int kida) {
        SqlOptdef optp;
        short opttyp;
        // Codes 120 and 121 are built as 26 and 27, and 234 and 235 as 92 and 93. The unmapped
        // optty2 still decides the child count and the pop order below.
        if(optty2 == 120 || optty2 == 121){
            opttyp = (short) ((optty2==120)?26:27);
        } else  if(optty2 == 234 || optty2 == 235){
            opttyp = (short) ((optty2==234)?92:93);
        } else {
            opttyp = optty2;
        }
        // The slot count is narrowed to short for qcopCreateOpt, so kidc + kida must stay below
        // Short.MAX_VALUE.
        if ( Short.MAX_VALUE <= (kidc + kida) ) {
            error(34);
        }
        // allocate the opndef
        optp = qcopCreateOpt(opttyp, (short) (kidc + kida));
        // copy childpointers from the operand stack
        if ( optty2 == 74 ) {
            // Operator 74 records zero operands in optopc, yet its kidc children are still popped
            // into optopv below.
            optp.optopc = 0;
        } else {
            optp.optopc = (short) kidc;
        }
        // these operators keep their operands in the order they are popped
        boolean trim_flg = (optty2 == 234 || 
                optty2 == 235 || optty2 == 233);
        int m = 0;
        if ( kidc > 0 ) {
            kidc--;
            while (kidc >= 0) {
                // For operator 104 the popped operand must be a SqlLogdef; anything else fails the
                // cast.
                if ( optty2 == 104 ) {
                    // the operand is a LOGDEF; store its predicate
                    optp.optopv[kidc] = ((SqlLogdef)qcpipop()).logpredp;
                } else if (trim_flg) {
                    // These operators store operands in pop order, so source order is reversed:
                    // after pushing a, b, c with kidc 3, optopv is [c, b, a]. All other operators
                    // index by kidc, which gives [a, b, c].
                    optp.optopv[m++] = qcpipop();
                } else {
                    optp.optopv[kidc] = qcpipop();
                }
                kidc--;
            }
        }
        qcpipsh(optp);
    }

    /**
     * Return a string containing the string source of the current token.
     * <p>
     * Corresponding functions: qcpiids, qcpidbnm
     */
    protected final String getTokenSource() {
        return getTokenSource(lexer.startOffset);
    }
    
    /**
     * The result runs from startOffset to the end of the current token, so it can span several
     * tokens when an earlier start is passed.
     */
    protected final String getTokenSource(int startOffset) {
        int endOffset = lexer.endOffset;
        return textBuffer.getString(startOffset, endOffset-startOffset);
    }
    
    /**
     * Return the current token if it is an identifier, then skip it. If it
     * isn't an identifier, generate an error and perform error recovery.
     * <p>
     * Corresponding functions: qcpiids, qcpidbnm
     */
    protected final String qcpiidn() {
        String name;
        if ( idn(curToken) ) {
            name = getTokenSource();
            skipToken();
            return name;
        } else {
            // After the error, null is returned and the current token is not skipped.
            error(15);
            return null;
        }
    }

    /**
     * Returns a string containing the text of a sequence of non-quoted
     * identifiers, one or more digits, and period tokens (if any). If there
     * isn't an identifier on input, this function calls error and error
     * recovery. This is similar to qcpiids in functionality, but is greedier:
     * we want a name like "emp.dno", while qcpiids only picks up "emp" and
     * leaves the input stream positioned at the dot.
     * <p>
     * Corresponding functions: qcpiids, qcpiidn
     */
    protected final String qcpidbnm() {
        // check for identifier
        if ( !idn(curToken) && curToken != 67) {
            error(17);
        }
        boolean idok = true;
        int startOffset = lexer.startOffset;
        // loop until the token isn't a period, an integer, or an identifier
        while(curToken == 72 || curToken == 67 || (idok && idn(curToken))){
            // An identifier is accepted only first or after a non-identifier token, so two
            // adjacent identifiers end the name. Tokens 72 and 67 are accepted any number of
            // times.
            idok = !idn(curToken); 
            // get the next token
            skipToken();
        }
        // Nothing is consumed when the first token is not accepted, for example after error(17).
        if(startOffset == lexer.startOffset){
            // return null if no token was consumed
            return null;
        }
        // The end is the end of the last consumed token, not of the current one.
        int endOffset = lastEndOffset;
        return textBuffer.getString(startOffset, endOffset-startOffset);
    }

    /**
     * Reads an identifier, optionally followed by a dot and a second
     * identifier.
     * <p>
     * Corresponding functions: qcpiids
     */
    protected final void qcpipsqn() {
        // Both names are read and discarded; only the input position changes.
        qcpiidn();
        if ( optionalToken(72) ) {
            qcpiidn();
        }
    }

    public static final boolean lit(int curToken) {
        switch(curToken){
        case 32:
        case 33:
            return true;
        default:
            return false;
        }
    }
    
    public static final boolean idn(int curToken) {
        // relies on the ordering of the token codes
        if(curToken==16 || curToken==17){
            return true;
        }
        // Codes 1046 to 1121 fall between the two identifier ranges and belong to rw, so idn and
        // rw are never both true.
        if(128<=curToken && curToken<=1045){
            return true;
        }
        if(1122<=curToken && curToken<=1150){
            return true;
        }
        return false;
    }
    
    public static final boolean rw(int curToken) {
        // relies on the ordering of the token codes
        if(1046<=curToken && curToken<=1121){
            return true;
        }
        return false;
    }
    
    //Intrinsic data types
    public static boolean dtn(int curToken){
        // Data type names come from both the idn ranges and the rw range.
        switch(curToken){
        case 172:
        case 174:
        case 177:
        case 183:
        case 212:
        case 215:
        case 224:
        case 291:
        case 323:
        case 462:
        case 572:
        case 574:
        case 669:
        case 670:
        case 776:
        case 787:
        case 953:
        case 1002:
        case 1059:
        case 1068:
        case 1083:
        case 1090:
        case 1099:
        case 1109:
        case 1117:
        case 1118:
        case 1134:
        case 1141:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * Return true if the operator takes a variable number of arguments;
     * qcpiopr gives such operators one extra operand slot.
     */
    private static boolean qcpivamsop(short optxxx) {
        switch(optxxx){
        case 652:
        case 653:
        case 654:
        case 655:
        case 656:
        case 657:
        case 659:
        case 660:
        case 661:
        case 662:
        case 663:
        case 664:
            return true;
        default:
            return false;
        }
    }

    /**
     * Return true if the operator is a multi-arguments operator.
     */
    private static boolean qcpimsop(short optxxx) {
        switch(optxxx){
        case 651:
        case 652:
        case 653:
        case 654:
        case 655:
        case 656:
        case 657:
        case 658:
        case 659:
        case 660:
        case 661:
        case 662:
        case 663:
        case 664:
        case 665:
        case 666:
        case 667:
        case 668:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * Return true if the operator is a binary infix operator (e.g. plus).
     */
    private static boolean qcpibifop(short optxxx) {
        switch(optxxx){
        case 338:
        case 339:
        case 340:
        case 341:
        case 342:
        case 343:
        case 344:
        case 345:
        case 346:
        case 347:
        case 348:
        case 349:
        case 350:
        case 351:
        case 352:
        case 353:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * Return a LOGDEF object that contains the specified fields.
     */ 
    protected final SqlLogdef qcopCreateLog(SqlOptdef predp,
            SqlLogdef logandp, SqlLogdef logorp) {
        SqlLogdef logp = new SqlLogdef();
        logp.opntyp     = 9;
        logp.logpredp = predp;
        logp.logandp  = logandp;
        logp.logorp   = logorp;
        return logp;
    }

    /**
     * Return a new Strdef whose text is the source of the current token.
     */
    protected final SqlStrdef qcopCreateStr(byte strtyp) {
        SqlStrdef strp = new SqlStrdef();
        // populate the fields
        strp.opntyp = 3;
        strp.strtyp = strtyp;
        // The text is the raw source of the current token, including any quotes the lexer keeps in
        // its span.
        int start = lexer.startOffset;
        int length = lexer.endOffset - start;
        strp.strtxt = textBuffer.getString(start, length);
        // return the object
        return strp;
    }

    /**
     * Return a new Coldef, and populate its fields.
     */
    protected final SqlColdef qcopCreateCol() {
        SqlColdef colp = new SqlColdef();
        // set the operand type
        colp.opntyp = 1;
        return colp;
    }
    
    /**
     * Return a new "star" coldef, and initialize its user, table and column
     * names. This function does not shift the coldef onto any stack.
     */
    protected final SqlColdef qcopCreateStarCol(String uname, String tname) {
        SqlColdef colp = qcopCreateCol();
        colp.colunm = uname;
        colp.coltnm = tname;
        // The column name is the literal "*"; the user and table names may be null when
        // unqualified.
        colp.colcnm = "*";
        return colp;
    }
    
    /**
     * Return a new OPTDEF with the given operator type and an empty array of
     * numArgs children.
     */
    protected final SqlOptdef qcopCreateOpt(short opttyp, short numArgs) {
        SqlOptdef optp = new SqlOptdef();
        // populate the fields
        optp.opntyp = 2;
        optp.opttyp = opttyp;
        // numArgs must be non-negative; a negative count throws NegativeArraySizeException.
        optp.optopv = new SqlOpndef[numArgs];
        return optp;
    }
    
    /**
     * Return a new QBCDEF, and initialize its operand type.
     */
    protected final SqlQbcdef qcopCreateQbc() {
        SqlQbcdef qbcp = new SqlQbcdef();
        // A QBCDEF carries opttyp and optopv like an operator but is tagged 5, not 2.
        qbcp.opntyp = 5;
        return qbcp;
    }
    
    /**
     * Return a new QBCDEF with the given operator type and number of children.
     */
    protected final SqlQbcdef qcopCreateQbc(short opttyp, short numArgs) {
        SqlQbcdef qbcp = qcopCreateQbc();
        qbcp.opttyp = opttyp;
        qbcp.optopv = new SqlOpndef[numArgs];
        return qbcp;
    }
    
    /**
     * Return a new seldef node and populate its fields.
     */
    protected final SqlSeldef qcopCreateSel() {
        SqlSeldef selp = new SqlSeldef();
        // populate the fields
        selp.opntyp = 12;
        return selp;
    }
    
    /**
     * Return a new group-by node and populate its fields.
     */
    protected final SqlGbydef qcopCreateGby(int gbytyp) {
        SqlGbydef gbyp = new SqlGbydef();
        gbyp.opntyp = 10;
        gbyp.groupByListType = gbytyp;
        return gbyp;
    }
    
    /**
     * Return a new typdef node with the given type name.
     */
    protected final SqlTypdef qcopCreateTyp(String typName) {
        SqlTypdef typp = new SqlTypdef();
        // populate the fields
        typp.opntyp = 11;
        typp.typName = typName;
        return typp;
    }
    
    /**
     * Given a chain of LOGDEF nodes linked through logorp, return a single
     * OR operator whose operands are the predicates of the chain; AND
     * sub-chains are converted by qcopxla.
     */
    private SqlOptdef qcopx0la(SqlLogdef logp) {
        //figure number of added operands
        int n = 0;
        // A node counts only if it holds a predicate or an AND sub-chain; empty nodes add no
        // operand.
        for (SqlLogdef l=logp; l!=null; l=l.logorp) {
            if ((l.logpredp != null) || (l.logandp != null)) {
                n++;
            }
        }
        // n becomes the short slot count of the OR node.
        if ( Short.MAX_VALUE <= n ) {
            error(34);
        }
        // return NULL if there are no operands
        if ( n == 0 ) {
            return null;
        } else if (n == 1) {
            // return the single predicate node
            if (logp.logandp != null) {
                return qcopxla(logp.logpredp != null ? logp : logp.logandp);
            } else {
                return logp.logpredp;
            }
        } else {
            // create an OR node and return it
            SqlOptdef optp = qcopCreateOpt((short) 373, (short)n);
            //transcribe the operands
            int i = 0;
            for (SqlLogdef l=logp; l!=null; l=l.logorp) {
                if (l.logandp != null) {
                    // A node with a predicate is passed itself, so its predicate becomes the first
                    // AND operand. Example: P1 OR-linked to a last node holding P2 with an AND
                    // link to P3 gives OR[P1, AND[P2, P3]].
                    optp.optopv[i++] = qcopxla(l.logpredp != null ? l 
                            : l.logandp);
                } else if (l.logpredp != null) {
                    optp.optopv[i++] = l.logpredp;
                }
            }
            return optp;
        }
    }
    
    /**
     * Given a chain of LOGDEF nodes linked through logandp, return a single
     * AND operator whose operands are the predicates of the chain; OR
     * sub-chains are converted by qcopx0la.
     */ 
    protected final SqlOptdef qcopxla(SqlLogdef logp) {
        //figure number of added operands
        int n = 0;
        for (SqlLogdef l=logp; l!=null; l=l.logandp) {
            // In an AND chain, a node may hold a predicate or an OR sub-chain, never both.
            if ( (l.logpredp != null) && (l.logorp != null) ){
                internalError();
            }
            if  ((l.logpredp != null)|| (l.logorp != null)) {
                n++;
            }
        }
        // n becomes the short slot count of the AND node.
        if ( Short.MAX_VALUE <= n) {
            error(34);
        }
        // return null if there are no operands
        if ( n == 0 ) {
            return null;
        } else if (n == 1) {
            // return the single predicate node
            if (logp.logorp != null){
                return qcopx0la(logp.logpredp != null ? logp : logp.logorp);
            } else {
                return logp.logpredp;
            }
        } else {
            // create the AND node and populate it
            SqlOptdef optp = qcopCreateOpt((short) 372, (short)n);
            //populate new optp
            int i = 0;
            for (SqlLogdef l=logp; l!=null; l=l.logandp) {
                if (l.logorp != null) {
                    // A node without a predicate hands its OR sub-chain to qcopx0la; the two
                    // methods recurse into each other until the chains end.
                    optp.optopv[i++] = qcopx0la(l.logpredp != null ? l 
                            : l.logorp);
                } else if (l.logpredp != null) {
                    optp.optopv[i++] = l.logpredp;
                }
            }
            return optp;
        }
    }
        
    private static KeywordTable operatorTable = null;
    private static KeywordTable getOperatorTable() {
        if (operatorTable == null) {
            // initialize the hashtable of standard functions
            int optCount = OPT_words.length;
            operatorTable = new KeywordTable(optCount);
            for (int i = optCount-1; i >= 0; i-- ) {
                String opt = OPT_words[i];
                // ignore multi-word (operator) names!
                if (opt != null && opt.indexOf(' ')==-1) {
                    // Codes are stored as 1+i, which keeps 0 free to mean "not an operator".
                    // Multi-word names are skipped because a lookup only ever sees one token.
                    operatorTable.addKeyword(opt, 1+i);
                }
            }
        }
        // this lookup is case insensitive
        operatorTable.setCaseSensitivity(false);
        return operatorTable;
    }
    
    /**
     * Return the code for the keyword or idn at the current token. If it is not
     * a known operator return 0.
     */
    protected final short qcopgonm() {
        // if it isn't a keyword or an identifier, it can't be an operator here
        if (!rw(curToken) && !idn(curToken) ) {
            return 0;
        }
        KeywordTable operatorTable = getOperatorTable();
        short operator = (short) operatorTable.lookupKeyword(lexer.getTextBuffer(), 
                            lexer.startOffset, lexer.endOffset,lexer.hash);
        // A failed lookup yields -1 and is reported as 0.
        if(operator==-1){
            return 0;
        }
        return operator;
    }

    /**
     * This function returns the number of operands that corresponds to the
     * specified operator. The operand count is stored in the OPT_opns table.
     */
    protected final static short opn_qcodfdef(short optyp) {
        // Operator codes are 1-based, matching the 1+i codes in the operator table: code 1 reads
        // OPT_opns[0]. Code 0, which qcopgonm returns for "not an operator", would index -1.
        return OPT_opns[optyp - 1];
    }
    
    /**
     * This function returns the comparison type that corresponds to the
     * specified operator. The comparison type is stored in the OPT_comps
     * table.
     */
    protected final static short comp_qcodfdef(short optyp) {
        // Same 1-based indexing as opn_qcodfdef, so optyp must be at least 1.
        return OPT_comps[optyp - 1];
    }
    
    
}
