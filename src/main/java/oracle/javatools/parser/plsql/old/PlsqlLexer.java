/*
 * Converts a buffer of PL/SQL source text into a stream of integer token codes, one token for each
 * call to lex, and writes the code and the token's start and end offsets into a caller-supplied
 * LexerToken. lex skips whitespace and switches on the first character of a token. Longer forms go
 * to the skip helpers, which all move the inherited currentPos forward through the shared
 * textBuffer. Identifiers are hashed as they are read and then looked up in a static,
 * case-insensitive keyword table that initialize builds once. Reaching the end of the buffer is
 * detected by catching the IndexOutOfBoundsException from a read past it, not by comparing against
 * the length. The last token's code and offsets stay in fields, so backup can make the next lex
 * call return that token again, and setPosition cancels such a pending replay.
 */
package oracle.javatools.parser.plsql.old;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.util.KeywordTable;

/**
 * Per-scan state is the inherited textBuffer and currentPos plus the instance fields below. The
 * keyword table and the identifier-character table are static and shared by every instance. Token
 * codes are written as plain numbers throughout, and tokenToString and tokenToText give their
 * names.
 */
public class PlsqlLexer extends AbstractLexer implements PlsqlTokens {
    /**
     * Code of the most recently scanned token. It is reset to 0 at the start of each scan and
     * again after any skipped whitespace, ignored character or dropped comment. It stays -1 only
     * until the first lex call, so a backup before any lex would replay -1.
     */
    private int lastToken = -1;
    /**
     * Offset of the first character of the last token, inclusive; set when the first
     * non-whitespace character is read.
     */
    private int startOffset = -1;
    /**
     * Offset just past the last token, exclusive; copied from currentPos when a scan finishes. For
     * "abc" at offset 4 the token spans 4 to 7.
     */
    private int endOffset = -1;
    /**
     * Set by backup and cleared by the next lex or setPosition. While it is set, lex returns the
     * stored token without reading the buffer.
     */
    private boolean useLastToken = false;

    /**
     * When true, single-line (81) and multi-line (82) comments are still consumed, but lex keeps
     * scanning and returns the token after them instead.
     */
    private boolean skipComments = false;

    static {
        // Fills keywordTable and identifierPart before any instance exists. Those fields are
        // declared further down without initializers, so the values assigned here are not
        // overwritten when their declarations are reached.
        initialize();
    }

    /**
     * Passes null as the text buffer, so a real buffer has to be set through the inherited setter
     * before lex reads anything. Starting at position 0 also clears any pending replay, through
     * the override below.
     */
    public PlsqlLexer() {
        setTextBuffer(null);
        setPosition(0);
    }

    /**
     * Affects only later scans; a token already held for replay by backup is returned as it was,
     * even if it is a comment.
     */
    public void setSkipComments(boolean skipComments) {
        this.skipComments = skipComments;
    }

    /**
     * Returns the code of the next token and fills lexedToken with it and its offsets. Each branch
     * either finishes a token and breaks out of the loop, or sets lastToken to 0 and continues, to
     * drop whitespace, ignored characters and, with skipComments, comments. At the end of the
     * buffer the catch block finishes whatever token was in progress, so the last token may be cut
     * short rather than rejected. Calling lex again when already at the end returns code 0 with
     * both offsets equal to the buffer length.
     */
    public int lex(LexerToken lexedToken) {
        // Replay after backup: the fields and currentPos were left as the previous scan set them,
        // so the same token comes back and scanning then carries on after it.
        if (useLastToken) {
            useLastToken = false;
            return fillLexerToken(lexedToken);
        }
        // A 0 that is still here when the buffer ends means nothing but whitespace or ignored
        // characters remained.
        lastToken = 0;
        try {
            for (;;) {
                // The post-increment leaves currentPos one past c. That is why the token start is
                // currentPos - 1 and why lookahead reads at currentPos without consuming.
                char c = textBuffer.getChar(currentPos++);
                switch (c) {
                // Only these five characters are treated as whitespace here. Other control
                // characters are not letters, so they fall to the default branch and are dropped
                // there.
                case 0x09: // tab
                case 0x0a: // line feed
                case 0x0c: // form feed
                case 0x0d: // carriage return
                case 0x20:  // space
                    continue;
                }
                // Set on every pass, so a dropped character or comment has its start overwritten
                // by the next real token.
                startOffset = currentPos - 1;
                switch (c) {
                // A lone !, ~ or ^ gives code 20, and followed by = each gives 122, the same code
                // that <> produces below.
                case '!':
                case '~':
                case '^':            // ! ~ ^ != ~= ^=
                    lastToken = 20;
                    // If the operator is the last character, this lookahead read fails. The catch
                    // then ends the token at the buffer length, and it keeps code 20.
                    if ( textBuffer.getChar(currentPos) == '=' ){
                        lastToken = 122; // not equal
                        currentPos++;
                    }
                    break;
                // "|" alone gives 20 and "||" gives 114. For "a||b" the scan consumes both bars
                // and stops before b.
                case '|':    // | ||
                    lastToken = 20;
                    if ( textBuffer.getChar(currentPos) == '|' ){
                        lastToken = 114; // concat
                        currentPos += 1;
                    }
                    break;
                // @, % and + are always single-character tokens with no lookahead.
                case '@':  // @
                    lastToken = 109;
                    break;
                // Code 11 is shared with plain identifiers, and the token includes both quotes. No
                // keyword lookup is done, so "BEGIN" in quotes stays an identifier.
                case '"':   // quoted identifier
                  lastToken = 11;
                  skipQuotedIdentifier();
                  break;
                case '%':    // %
                    lastToken = 101; // attribute
                    break;
                case '+':    // +
                    lastToken = 100; // plus
                    break;
                // "-" gives 111. "--" runs to the end of the line, not counting the line break,
                // and gives 81.
                case '-':    // - --
                    lastToken = 111;
                    if ( textBuffer.getChar(currentPos) == '-' ){
                        lastToken = 81; // single line comment
                        currentPos += 1;
                        skipLineComment();
                        // With skipComments, "-- note\nx" returns identifier x: the comment is
                        // consumed, the newline is then skipped as whitespace, and startOffset
                        // moves to x.
                        if ( skipComments ){ // Continue the loop
                            //-- forget the text for this token
                            lastToken = 0;
                            continue;
                        }
                    }
                    break;
                // ":" gives 106 and ":=" gives 112, so "v:=1" yields identifier v, then 112, then
                // an integer.
                case ':':    // : :=
                    lastToken = 106;
                    if (textBuffer.getChar(currentPos)=='='){
                        lastToken = 112;
                        currentPos++;
                    }
                    break;
                // "=" gives 119 and "=>" gives 113. "==" becomes two separate 119 tokens because
                // only > is looked ahead for.
                case '=':    // = =>
                    lastToken = 119;
                    if ( textBuffer.getChar(currentPos) == '>' ){
                        lastToken = 113;
                        currentPos++;
                    }
                    break;
                // "." can give three different codes: ".." gives range 118, "." before a digit
                // starts a float such as ".5" (52), and anything else gives dot 102, as in
                // "rec.field".
                case '.':    // .  .. .<number>
                    lastToken = 102;
                    c = textBuffer.getChar(currentPos);
                    if ( c == '.' ){
                        lastToken = 118;
                        currentPos++;
                    }
                    else if ( isDecimalDigit(c) ) {
                        lastToken = 52;
                        skipFloatLiteral();
                    }
                    break;
                // Both lookahead characters must match. "(+)" gives 125 and advances past all
                // three characters, while "(+1" gives only 104 and leaves +1 for later calls.
                case '(':    // (  (+)
                    lastToken = 104;
                    if ( textBuffer.getChar(currentPos) == '+'
                         && textBuffer.getChar(currentPos+1) == ')' ){
                        lastToken = 125; // outer join
                        currentPos += 2;
                    }
                    break;
                case ')':
                    lastToken = 105;
                    break;
                // "*" gives 108 and "**" gives 115. "***" is read as 115 followed by 108.
                case '*':
                    lastToken = 108;
                    if ( textBuffer.getChar(currentPos) == '*' ){
                        lastToken = 115; // exponent
                        currentPos += 1;
                    }
                    break;
                case '/':    // / /*
                    lastToken = 103;
                    if ( textBuffer.getChar(currentPos) == '*' ){
                        lastToken = 82; // multi line comment
                        currentPos += 1;
                        skipMultiLineComment();
                        // Same as for line comments: the comment is dropped and the loop continues
                        // with the text after it.
                        if ( skipComments ){
                            lastToken = 0; //-- forget the comment
                            continue;
                        }
                    }
                    break;
                case ';':    // ;
                    lastToken = 110;
                    break;
                case ',':    // ,
                    lastToken = 107;
                    break;
                // ">" gives 121, ">=" gives 124 and ">>" gives 117. Only one extra character is
                // ever consumed.
                case '>':    // > >= >>
                    lastToken = 121; // GT
                    c = textBuffer.getChar(currentPos);
                    switch (c) {
                    case '=':
                        lastToken = 124;
                        currentPos++;
                        break;
                    case '>':
                        lastToken = 117;
                        currentPos++;
                        break;
                    }
                    break;
                // "<" gives 120, "<=" gives 123, "<<" gives 116 and "<>" gives 122, the same
                // not-equal code as "!=".
                case '<':    // < <= << <>
                    lastToken = 120;
                    c = textBuffer.getChar(currentPos);
                    switch (c) {
                    case '=':
                        lastToken = 123;
                        currentPos++;
                        break;
                    case '<':
                        lastToken= 116;
                        currentPos++;
                        break;
                    case '>':
                        lastToken = 122;
                        currentPos++;
                        break;
                    }
                    break;
                // The token runs from the opening quote through the matching closing quote. An
                // unterminated literal runs to the end of the buffer through the catch block.
                case '\'': // character literal
                    lastToken = 54;
                    skipStringLiteral();
                    break;
                // Any ASCII digit starts a number. Digits from other scripts are not in this list
                // and, not being letters, are dropped by the default branch.
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    lastToken = 51;
                    // skipNumericLiteral expects currentPos on the first digit. This undoes the
                    // post-increment from the read at the top of the loop.
                    currentPos--;  // re-read the first digit
                    skipNumericLiteral();
                    break;
                default:
                    // Only letters start an identifier; digits, _, $ and # may appear only after
                    // the first character.
                    if ( isIdentifierStart(c) ){
                        lastToken = 11;
                        // The hash is built incrementally from the first character on. The catch
                        // block folds the same characters in the same order, so both paths hand
                        // lookupKeyword the same value.
                        int hash = KeywordTable.computeInsensitivePartialHash(c,0);
                        for (;;){
                            c = textBuffer.getChar(currentPos);
                            // The c < 0x100 check keeps the index inside the 256-entry table. This
                            // loop is also the only place # is accepted, so "a#b" is one
                            // identifier.
                            if ( c < 0x100 && identifierPart[c] ) {
                                hash = KeywordTable.computeInsensitivePartialHash(c,hash);
                                currentPos++;
                            }
                            else
                                break;
                        }
                        // When the first loop stopped on a character at or above 0x100, scanning
                        // continues using Character.isJavaIdentifierPart alone. For example, Greek
                        // letters continue an identifier, and from here on # no longer does.
                        if ( c >= 0x100 ){
                            for ( ;; ) {
                                c = textBuffer.getChar(currentPos);
                                if ( Character.isJavaIdentifierPart(c) ) {
                                    hash = KeywordTable.computeInsensitivePartialHash(c,hash);
                                    currentPos++;
                                }
                                else
                                    break;
                            }
                        }
                        // The lookup covers startOffset up to currentPos (exclusive). -1 means the
                        // word is not a keyword and keeps code 11. Because the table ignores case,
                        // "Begin", "BEGIN" and "begin" all give 1010.
                        int keyword = keywordTable.lookupKeyword(textBuffer, startOffset, currentPos, hash);
                        if ( keyword != -1 ){
                            lastToken = keyword;
                        }
                    }
                    else {
                        //-- skip characters that start no token
                        lastToken = 0;
                        // Characters such as &, ?, [, $ or a leading _ are dropped without a
                        // token. For "_abc" the underscore is skipped and this call returns
                        // identifier abc starting one position later.
                        continue;
                    }
                    break;
                }
                // A token was found, so the loop ends. Only continue statements repeat it.
                break;
            }
        }
        catch( IndexOutOfBoundsException ioe ){
            //-- Bumped up against the end of the buffer
            currentPos = textBuffer.getLength();
            // The failed read may already have moved currentPos past the end, which is why it was
            // clamped above. If no token had started, the result is an empty code-0 token at the
            // buffer length.
            if ( lastToken == 0){
                startOffset = currentPos;  //-- ignore the trailing whitespace
            }
            else if ( lastToken == 11 ){
                //-- process an identifier like when the space is found
                int hash = 0;
                // The local hash from the try block is out of scope here, so it is rebuilt from
                // startOffset. For example, if "end" closes the buffer, the read after d fails and
                // folding e, n, d gives the lookup its 1044.
                for( int i = startOffset; i < currentPos; i++ ){
                    char c = textBuffer.getChar(i);
                    hash = KeywordTable.computeInsensitivePartialHash(c,hash);
                }
                // Same lookup as the normal path, so a keyword at the very end of the buffer is
                // still recognised.
                int keyword = keywordTable.lookupKeyword(textBuffer, startOffset, currentPos, hash);
                if ( keyword != -1 ){
                    lastToken = keyword;
                }
            }
            // A comment that reaches the end of the buffer is dropped the same way: the result is
            // an empty code-0 token at the buffer length.
            if ( skipComments
                 && (lastToken == 81 || lastToken == 82) ){
                lastToken = 0; //-- forget the comment
                startOffset = currentPos;
            }
        }
        // The end offset is exclusive. Clearing the flag here makes sure a fresh scan is never
        // mistaken for a pending replay.
        endOffset = currentPos;
        // After this, fillLexerToken copies the three fields, and they stay as they are until the
        // next scan for a possible backup.
        useLastToken = false;
        return fillLexerToken(lexedToken);
    }

    /**
     * One-level pushback. Calling it twice before lex still replays only the last token once,
     * because only a flag is set and currentPos is not moved.
     */
    public void backup(){
        useLastToken = true;
    }

    /**
     * Moving the scan position makes any stored token stale, so a pending replay is cancelled.
     */
    public void setPosition(int offset) {
        super.setPosition(offset);
        useLastToken = false;
    }

    /**
     * Called with currentPos just past the opening quote, and returns with it just past the
     * closing quote. Two quotes in a row stand for one quote inside the literal, so 'it''s' is one
     * token. Line breaks do not end a literal.
     */
    private void skipStringLiteral() {
        for (;;){
            char c = textBuffer.getChar(currentPos++);
            switch (c) {
                // At the first quote of '' the lookahead sees a second quote, so both are consumed
                // and scanning continues. A quote followed by anything else ends the literal.
                case '\'':
                    //-- look ahead to see if there is a second single quote
                    c = textBuffer.getChar(currentPos);
                    // If the closing quote is the last character in the buffer, this lookahead
                    // read fails. lex's catch then ends the literal at the buffer length, which is
                    // the same end offset as a normal return.
                    if ( c != '\'' ) return;
                    currentPos++;
                    break;
            }
        }
    }

    /**
     * Returns past the closing double quote. A line break ends the identifier without being
     * included in it, so an unclosed quoted identifier covers only the rest of its line.
     */
    private void skipQuotedIdentifier() {
      for (;;) {
        char c = textBuffer.getChar(currentPos++);
        switch (c) {
        case '"':
          return;
        // currentPos is stepped back onto the line break so the next lex call skips it as
        // whitespace.
        case '\r':
        case '\n':
          currentPos--;
          return;
        }
      }
    }

    /**
     * Called with currentPos just after "--". It stops on the line break without consuming it, so
     * the comment's end offset excludes the newline.
     */
    private void skipLineComment() {
        for (;;){
            // The read does not advance; only the default case moves forward. On the last line of
            // the buffer, the failed read hands the rest of the buffer to lex's catch as the
            // comment.
            char c = textBuffer.getChar(currentPos);
            switch (c) {
            case '\n':
                return;
            case '\r':
                //-- End at a carriage return
                return;
            default:
                currentPos++;
                break;
            }
        }
    }

    /**
     * Skip to the end of multi-line comment, which ends at the
     * first closing marker.
     */
    private void skipMultiLineComment() {
        currentPos++; //-- to avoid detecting /*/
        for(;;){
            char c = textBuffer.getChar(currentPos);
            switch (c) {
            case '/':
                //-- A preceding '*' closes the comment
                c = textBuffer.getChar(currentPos-1);
                if ( c == '*' ){
                    currentPos++;
                    return;
                }
                break;
            case '*':
                //-- See if we can close this multi-line comment
                c = textBuffer.getChar(currentPos+1);
                if ( c == '/' ){
                    currentPos += 2;
                    return;
                }
                break;
            }
            currentPos += 2; // the checks above cover both characters
        }
    }

    /**
     * Called from lex with currentPos on the first digit; lastToken is already 51 (integer) and
     * changes only if a fraction or exponent follows.
     */
    private void skipNumericLiteral(){
        char c = textBuffer.getChar(currentPos);
        switch( c ){
        case '.':
            currentPos++;
            lastToken = 52;
            skipFloatLiteral();
            break;
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            // First the integer digits are consumed, then one character is examined to decide
            // whether the number continues as a float.
            skipDecimalDigits();
            c = textBuffer.getChar(currentPos);
            switch (c) {
            // A dot followed by a second dot is a range, not a fraction. "1..10" gives integer 1
            // here and leaves ".." for the next call, which returns 118. Any other character after
            // the dot makes a float, as in "3.14" or "2.".
            case '.':
                lastToken = 52;
                c = textBuffer.getChar(currentPos+1);
                lastToken = 51;
                // This break leaves currentPos on the first dot, so the integer token ends before
                // the range.
                if ( c == '.') break;
                currentPos++;
                lastToken = 52;
                skipFloatLiteral();
                break;
            // An exponent straight after the digits, as in "2E10", gives a float. skipFloatLiteral
            // finds no fraction digits and goes directly to the exponent.
            case 'e':
            case 'E':
                lastToken = 52;
                skipFloatLiteral();
                break;
            default: // Done, we have an integer.
                break;
            }
            break;
        }
    }

    /**
     * Reads optional digits, then an optional exponent made of e or E, an optional sign and
     * digits. "1.5E+3" ends after the 3. An exponent marker with no digits after it, as in "1e",
     * still ends the token just after the e.
     */
    private void skipFloatLiteral(){
        char c = textBuffer.getChar(currentPos);
        while (isDecimalDigit(c)){
            currentPos++;
            c = textBuffer.getChar(currentPos);
        }
        // Any character other than e or E ends the float without being consumed.
        switch (c) {
        case 'e':
        case 'E':
            currentPos++;
            c = textBuffer.getChar(currentPos);
            // Only one sign character is accepted. In "1e--2" the second minus is not consumed and
            // becomes a separate minus token.
            if ( c == '+' || c == '-' ){
                currentPos++;
                c = textBuffer.getChar(currentPos);
            }
            while (isDecimalDigit(c)){
                currentPos++;
                c = textBuffer.getChar(currentPos);
            }
            break;
        }
    }

    /**
     * Advances over ASCII digits only and stops on the first other character without consuming it.
     */
    private void skipDecimalDigits() {
        char c = textBuffer.getChar(currentPos);
        while (isDecimalDigit(c) ){
            currentPos++;
            c = textBuffer.getChar(currentPos);
        }
    }

    /**
     * Copies the stored code and offsets into the caller's token and returns the code. Both normal
     * scans and replays after backup go through here.
     */
    private int fillLexerToken(LexerToken outToken) {
        // lex must be given a DefaultLexerToken; any other LexerToken implementation makes this
        // cast throw ClassCastException.
        DefaultLexerToken jdToken = (DefaultLexerToken) outToken;
        jdToken.setToken(lastToken);
        jdToken.setStartOffset(startOffset);
        jdToken.setEndOffset(endOffset);
        return lastToken;
    }

    /**
     * Only ASCII 0-9 count as digits, unlike Character.isDigit, so digits from other scripts never
     * continue a number.
     */
    public static boolean isDecimalDigit(char digit) {
        switch (digit) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            return true;
        default:
            return false;
        }

    }

    //-- keyword table
    private static KeywordTable keywordTable;
    //-- indexed by character < 256 if the character is legal after the
    // first valid character of an identifier
    private static boolean[] identifierPart;

    /**
     * Builds the two static tables; it runs once, from the static block. The table's size is
     * passed to its constructor.
     */
    private static void initialize(){
        keywordTable = new KeywordTable(193);
        // Case-insensitive matching pairs with the insensitive partial hash used in lex, so source
        // keywords match whatever case they are written in.
        keywordTable.setCaseSensitivity(false);
        // Each word is mapped to the code that lex returns when an identifier spells it. Most
        // codes run from 1000 upward, in the same order as tokenToString.
        keywordTable.addKeyword("all", 1000);
        keywordTable.addKeyword("alter", 1001);
        keywordTable.addKeyword("and", 1002);
        keywordTable.addKeyword("any", 1003);
        keywordTable.addKeyword("array", 1004);
        keywordTable.addKeyword("as", 1005);
        keywordTable.addKeyword("asc", 1006);
        keywordTable.addKeyword("at", 1007);
        keywordTable.addKeyword("authid", 1008);
        keywordTable.addKeyword("avg", 1009);
        keywordTable.addKeyword("begin", 1010);
        keywordTable.addKeyword("between", 1011);
        keywordTable.addKeyword("binary_integer", 1012);
        keywordTable.addKeyword("body", 1013);
        keywordTable.addKeyword("boolean", 1014);
        keywordTable.addKeyword("bulk", 1015);
        keywordTable.addKeyword("by", 1016);
        keywordTable.addKeyword("char", 1017);
        keywordTable.addKeyword("char_base", 1018);
        keywordTable.addKeyword("check", 1019);
        keywordTable.addKeyword("close", 1020);
        keywordTable.addKeyword("cluster", 1021);
        keywordTable.addKeyword("collect", 1022);
        keywordTable.addKeyword("comment", 1023);
        keywordTable.addKeyword("commit", 1024);
        keywordTable.addKeyword("compress", 1025);
        keywordTable.addKeyword("connect", 1026);
        keywordTable.addKeyword("constant", 1027);
        keywordTable.addKeyword("create", 1028);
        keywordTable.addKeyword("current", 1029);
        keywordTable.addKeyword("currval", 1030);
        keywordTable.addKeyword("cursor", 1031);
        keywordTable.addKeyword("date", 1032);
        keywordTable.addKeyword("day", 1033);
        keywordTable.addKeyword("declare", 1034);
        keywordTable.addKeyword("decimal", 1035);
        keywordTable.addKeyword("default", 1036);
        keywordTable.addKeyword("delete", 1037);
        keywordTable.addKeyword("desc", 1038);
        keywordTable.addKeyword("distinct", 1039);
        keywordTable.addKeyword("do", 1040);
        keywordTable.addKeyword("drop", 1041);
        keywordTable.addKeyword("else", 1042);
        keywordTable.addKeyword("elsif", 1043);
        keywordTable.addKeyword("end", 1044);
        keywordTable.addKeyword("exception", 1045);
        keywordTable.addKeyword("exclusive", 1046);
        keywordTable.addKeyword("execute", 1047);
        keywordTable.addKeyword("exists", 1048);
        keywordTable.addKeyword("exit", 1049);
        keywordTable.addKeyword("extends", 1050);
        // "false" and "true" both map to 53, and "null" further down maps to 55. These three words
        // therefore come back as literal codes rather than codes in the 1000 range.
        keywordTable.addKeyword("false", 53);
        keywordTable.addKeyword("fetch", 1052);
        keywordTable.addKeyword("float", 1053);
        keywordTable.addKeyword("for", 1054);
        keywordTable.addKeyword("forall", 1055);
        keywordTable.addKeyword("from", 1056);
        keywordTable.addKeyword("function", 1057);
        keywordTable.addKeyword("goto", 1058);
        keywordTable.addKeyword("group", 1059);
        keywordTable.addKeyword("having", 1060);
        keywordTable.addKeyword("heap", 1061);
        keywordTable.addKeyword("hour", 1062);
        keywordTable.addKeyword("if", 1063);
        keywordTable.addKeyword("immediate", 1064);
        keywordTable.addKeyword("in", 1065);
        keywordTable.addKeyword("index", 1066);
        keywordTable.addKeyword("indicator", 1067);
        keywordTable.addKeyword("insert", 1068);
        keywordTable.addKeyword("integer", 1069);
        keywordTable.addKeyword("interface", 1070);
        keywordTable.addKeyword("intersect", 1071);
        keywordTable.addKeyword("interval", 1072);
        keywordTable.addKeyword("into", 1073);
        keywordTable.addKeyword("is", 1074);
        keywordTable.addKeyword("isolation", 1075);
        keywordTable.addKeyword("java", 1076);
        keywordTable.addKeyword("level", 1077);
        keywordTable.addKeyword("like", 1078);
        keywordTable.addKeyword("limited", 1079);
        keywordTable.addKeyword("lock", 1080);
        keywordTable.addKeyword("long", 1081);
        keywordTable.addKeyword("loop", 1082);
        keywordTable.addKeyword("max", 1083);
        keywordTable.addKeyword("min", 1084);
        keywordTable.addKeyword("minus", 1085);
        keywordTable.addKeyword("minute", 1086);
        keywordTable.addKeyword("mlslabel", 1087);
        keywordTable.addKeyword("mod", 1088);
        keywordTable.addKeyword("mode", 1089);
        keywordTable.addKeyword("month", 1090);
        keywordTable.addKeyword("natural", 1091);
        keywordTable.addKeyword("naturaln", 1092);
        keywordTable.addKeyword("new", 1093);
        keywordTable.addKeyword("nextval", 1094);
        keywordTable.addKeyword("nocopy", 1095);
        keywordTable.addKeyword("not", 1096);
        keywordTable.addKeyword("nowait", 1097);
        // 55 is the code tokenToString names for the null keyword, so null is kept apart from the
        // 1000-range keywords.
        keywordTable.addKeyword("null", 55);
        keywordTable.addKeyword("number", 1099);
        keywordTable.addKeyword("number_base", 1100);
        keywordTable.addKeyword("ocirowid", 1101);
        keywordTable.addKeyword("of", 1102);
        keywordTable.addKeyword("on", 1103);
        keywordTable.addKeyword("opaque", 1104);
        keywordTable.addKeyword("open", 1105);
        keywordTable.addKeyword("operator", 1106);
        keywordTable.addKeyword("option", 1107);
        keywordTable.addKeyword("or", 1108);
        keywordTable.addKeyword("order", 1109);
        keywordTable.addKeyword("organization", 1110);
        keywordTable.addKeyword("others", 1111);
        keywordTable.addKeyword("out", 1112);
        keywordTable.addKeyword("package", 1113);
        keywordTable.addKeyword("partition", 1114);
        keywordTable.addKeyword("pctfree", 1115);
        keywordTable.addKeyword("pls_integer", 1116);
        keywordTable.addKeyword("positive", 1117);
        keywordTable.addKeyword("positiven", 1118);
        keywordTable.addKeyword("pragma", 1119);
        keywordTable.addKeyword("prior", 1120);
        keywordTable.addKeyword("private", 1121);
        keywordTable.addKeyword("procedure", 1122);
        keywordTable.addKeyword("public", 1123);
        keywordTable.addKeyword("raise", 1124);
        keywordTable.addKeyword("range", 1125);
        keywordTable.addKeyword("raw", 1126);
        keywordTable.addKeyword("real", 1127);
        keywordTable.addKeyword("record", 1128);
        keywordTable.addKeyword("ref", 1129);
        keywordTable.addKeyword("release", 1130);
        keywordTable.addKeyword("return", 1131);
        keywordTable.addKeyword("reverse", 1132);
        keywordTable.addKeyword("rollback", 1133);
        keywordTable.addKeyword("row", 1134);
        keywordTable.addKeyword("rowid", 1135);
        keywordTable.addKeyword("rownum", 1136);
        keywordTable.addKeyword("rowtype", 1137);
        keywordTable.addKeyword("savepoint", 1138);
        keywordTable.addKeyword("second", 1139);
        keywordTable.addKeyword("select", 1140);
        keywordTable.addKeyword("separate", 1141);
        keywordTable.addKeyword("set", 1142);
        keywordTable.addKeyword("share", 1143);
        keywordTable.addKeyword("smallint", 1144);
        keywordTable.addKeyword("space", 1145);
        keywordTable.addKeyword("sql", 1146);
        keywordTable.addKeyword("sqlcode", 1147);
        keywordTable.addKeyword("sqlerrm", 1148);
        keywordTable.addKeyword("start", 1149);
        keywordTable.addKeyword("stddev", 1150);
        keywordTable.addKeyword("subtype", 1151);
        keywordTable.addKeyword("successful", 1152);
        keywordTable.addKeyword("sum", 1153);
        keywordTable.addKeyword("synonym", 1154);
        keywordTable.addKeyword("sysdate", 1155);
        keywordTable.addKeyword("table", 1156);
        keywordTable.addKeyword("then", 1157);
        keywordTable.addKeyword("time", 1158);
        keywordTable.addKeyword("timestamp", 1159);
        keywordTable.addKeyword("to", 1160);
        keywordTable.addKeyword("trigger", 1161);
        keywordTable.addKeyword("true", 53);
        keywordTable.addKeyword("type", 1163);
        keywordTable.addKeyword("uid", 1164);
        keywordTable.addKeyword("union", 1165);
        keywordTable.addKeyword("unique", 1166);
        keywordTable.addKeyword("update", 1167);
        keywordTable.addKeyword("use", 1168);
        keywordTable.addKeyword("user", 1169);
        keywordTable.addKeyword("validate", 1170);
        keywordTable.addKeyword("values", 1171);
        keywordTable.addKeyword("varchar", 1172);
        keywordTable.addKeyword("varchar2", 1173);
        keywordTable.addKeyword("variance", 1174);
        keywordTable.addKeyword("view", 1175);
        keywordTable.addKeyword("when", 1176);
        keywordTable.addKeyword("whenever", 1177);
        keywordTable.addKeyword("where", 1178);
        keywordTable.addKeyword("while", 1179);
        keywordTable.addKeyword("with", 1180);
        keywordTable.addKeyword("work", 1181);
        keywordTable.addKeyword("write", 1182);
        keywordTable.addKeyword("year", 1183);
        keywordTable.addKeyword("zone", 1184);
        // The remaining keywords use separate code ranges: 1200 to 1207 for these type names, 1300
        // to 1306 for the case and timezone words, and 1350 for extract.
        keywordTable.addKeyword("nchar", 1204);
        keywordTable.addKeyword("clob", 1202);
        keywordTable.addKeyword("nclob", 1205);
        keywordTable.addKeyword("blob", 1201);
        keywordTable.addKeyword("bfile", 1200);
        keywordTable.addKeyword("numeric", 1206);
        keywordTable.addKeyword("dec", 1203);
        keywordTable.addKeyword("nvarchar2", 1207);
        keywordTable.addKeyword("case", 1300);
        keywordTable.addKeyword("coalesce", 1301);
        keywordTable.addKeyword("nullif", 1302);
        keywordTable.addKeyword("timezone_abbr", 1303);
        keywordTable.addKeyword("timezone_hour", 1304);
        keywordTable.addKeyword("timezone_minute", 1305);
        keywordTable.addKeyword("timezone_region", 1306);
        keywordTable.addKeyword("extract", 1350);

        // One entry for each character below 256, read in lex's first identifier loop; characters
        // at or above 256 are checked with Character.isJavaIdentifierPart instead.
        identifierPart = new boolean[256];
        // The Java rules admit letters, digits, _ and $, so "v$session" or "x_1" scans as one
        // identifier.
        for( int i = 0 ; i < 256; i++ )
            identifierPart[i] = Character.isJavaIdentifierPart((char)i);

        //-- Allow # in identifiers
        identifierPart['#'] = true;
    }


    /**
     * Gives the symbolic name for a token code. It covers punctuation, literal and keyword codes,
     * and has an entry for every keyword code that initialize assigns.
     */
    public static String tokenToString( int token ) {
        switch( token ) {
        case 11:
            return "TK_IDENTIFIER";
        case 12:
            return "TK_QUOTED_IDENTIFIER";
        case 51:
            return "TK_INT_LITERAL";
        case 52:
            return "TK_FLOAT_LITERAL";
        // Code 53 is what lex returns for both "true" and "false", so both words are named
        // TK_BOOLEAN_LITERAL here.
        case 53:
            return "TK_BOOLEAN_LITERAL";
        case 54:
            return "TK_CHAR_LITERAL";
        case 55:
            return "TKKW_NULL";
        case 81:
            return "TK_SINGLE_COMMENT";
        case 82:
            return "TK_MULTI_COMMENT";
        case 100:
            return "TK_PLUS";
        case 101:
            return "TK_ATTRIBUTE";
        case 102:
            return "TK_DOT";
        case 103:
            return "TK_DIV";
        case 104:
            return "TK_LPAREN";
        case 105:
            return "TK_RPAREN";
        case 106:
            return "TK_COLON";
        case 107:
            return "TK_COMMA";
        case 108:
            return "TK_MUL";
        case 109:
            return "TK_AT";
        case 110:
            return "TK_SEMI";
        case 111:
            return "TK_MINUS";
        case 112:
            return "TK_ASG";
        case 113:
            return "TK_ASSOC";
        case 114:
            return "TK_CONCAT";
        case 115:
            return "TK_EXPONENT";
        case 116:
            return "TK_LLABEL";
        case 117:
            return "TK_RLABEL";
        case 118:
            return "TK_RANGE";
        case 119:
            return "TK_EQ";
        case 120:
            return "TK_LT";
        case 121:
            return "TK_GT";
        // Code 122 is shared by !=, ~=, ^= and <>, so all four spellings are named TK_NE.
        case 122:
            return "TK_NE";
        case 123:
            return "TK_LE";
        case 124:
            return "TK_GE";
        case 125:
            return "TK_OUTERJOIN";
        // From here on, keyword codes match the numbers assigned in initialize.
        case 1000:
            return "TKKW_ALL";
        case 1001:
            return "TKKW_ALTER";
        case 1002:
            return "TKKW_AND";
        case 1003:
            return "TKKW_ANY";
        case 1004:
            return "TKKW_ARRAY";
        case 1005:
            return "TKKW_AS";
        case 1006:
            return "TKKW_ASC";
        case 1007:
            return "TKKW_AT";
        case 1008:
            return "TKKW_AUTHID";
        case 1009:
            return "TKKW_AVG";
        case 1010:
            return "TKKW_BEGIN";
        case 1011:
            return "TKKW_BETWEEN";
        case 1012:
            return "TKKW_BINARY_INTEGER";
        case 1013:
            return "TKKW_BODY";
        case 1014:
            return "TKKW_BOOLEAN";
        case 1015:
            return "TKKW_BULK";
        case 1016:
            return "TKKW_BY";
        case 1017:
            return "TKKW_CHAR";
        case 1018:
            return "TKKW_CHAR_BASE";
        case 1019:
            return "TKKW_CHECK";
        case 1020:
            return "TKKW_CLOSE";
        case 1021:
            return "TKKW_CLUSTER";
        case 1022:
            return "TKKW_COLLECT";
        case 1023:
            return "TKKW_COMMENT";
        case 1024:
            return "TKKW_COMMIT";
        case 1025:
            return "TKKW_COMPRESS";
        case 1026:
            return "TKKW_CONNECT";
        case 1027:
            return "TKKW_CONSTANT";
        case 1028:
            return "TKKW_CREATE";
        case 1029:
            return "TKKW_CURRENT";
        case 1030:
            return "TKKW_CURRVAL";
        case 1031:
            return "TKKW_CURSOR";
        case 1032:
            return "TKKW_DATE";
        case 1033:
            return "TKKW_DAY";
        case 1034:
            return "TKKW_DECLARE";
        case 1035:
            return "TKKW_DECIMAL";
        case 1036:
            return "TKKW_DEFAULT";
        case 1037:
            return "TKKW_DELETE";
        case 1038:
            return "TKKW_DESC";
        case 1039:
            return "TKKW_DISTINCT";
        case 1040:
            return "TKKW_DO";
        case 1041:
            return "TKKW_DROP";
        case 1042:
            return "TKKW_ELSE";
        case 1043:
            return "TKKW_ELSIF";
        case 1044:
            return "TKKW_END";
        case 1045:
            return "TKKW_EXCEPTION";
        case 1046:
            return "TKKW_EXCLUSIVE";
        case 1047:
            return "TKKW_EXECUTE";
        case 1048:
            return "TKKW_EXISTS";
        case 1049:
            return "TKKW_EXIT";
        case 1050:
            return "TKKW_EXTENDS";
        case 1051:
            return "TKKW_FALSE";
        case 1052:
            return "TKKW_FETCH";
        case 1053:
            return "TKKW_FLOAT";
        case 1054:
            return "TKKW_FOR";
        case 1055:
            return "TKKW_FORALL";
        case 1056:
            return "TKKW_FROM";
        case 1057:
            return "TKKW_FUNCTION";
        case 1058:
            return "TKKW_GOTO";
        case 1059:
            return "TKKW_GROUP";
        case 1060:
            return "TKKW_HAVING";
        case 1061:
            return "TKKW_HEAP";
        case 1062:
            return "TKKW_HOUR";
        case 1063:
            return "TKKW_IF";
        case 1064:
            return "TKKW_IMMEDIATE";
        case 1065:
            return "TKKW_IN";
        case 1066:
            return "TKKW_INDEX";
        case 1067:
            return "TKKW_INDICATOR";
        case 1068:
            return "TKKW_INSERT";
        case 1069:
            return "TKKW_INTEGER";
        case 1070:
            return "TKKW_INTERFACE";
        case 1071:
            return "TKKW_INTERSECT";
        case 1072:
            return "TKKW_INTERVAL";
        case 1073:
            return "TKKW_INTO";
        case 1074:
            return "TKKW_IS";
        case 1075:
            return "TKKW_ISOLATION";
        case 1076:
            return "TKKW_JAVA";
        case 1077:
            return "TKKW_LEVEL";
        case 1078:
            return "TKKW_LIKE";
        case 1079:
            return "TKKW_LIMITED";
        case 1080:
            return "TKKW_LOCK";
        case 1081:
            return "TKKW_LONG";
        case 1082:
            return "TKKW_LOOP";
        case 1083:
            return "TKKW_MAX";
        case 1084:
            return "TKKW_MIN";
        case 1085:
            return "TKKW_MINUS";
        case 1086:
            return "TKKW_MINUTE";
        case 1087:
            return "TKKW_MLSLABEL";
        case 1088:
            return "TKKW_MOD";
        case 1089:
            return "TKKW_MODE";
        case 1090:
            return "TKKW_MONTH";
        case 1091:
            return "TKKW_NATURAL";
        case 1092:
            return "TKKW_NATURALN";
        case 1093:
            return "TKKW_NEW";
        case 1094:
            return "TKKW_NEXTVAL";
        case 1095:
            return "TKKW_NOCOPY";
        case 1096:
            return "TKKW_NOT";
        case 1097:
            return "TKKW_NOWAIT";
        case 1099:
            return "TKKW_NUMBER";
        case 1100:
            return "TKKW_NUMBER_BASE";
        case 1101:
            return "TKKW_OCIROWID";
        case 1102:
            return "TKKW_OF";
        case 1103:
            return "TKKW_ON";
        case 1104:
            return "TKKW_OPAQUE";
        case 1105:
            return "TKKW_OPEN";
        case 1106:
            return "TKKW_OPERATOR";
        case 1107:
            return "TKKW_OPTION";
        case 1108:
            return "TKKW_OR";
        case 1109:
            return "TKKW_ORDER";
        case 1110:
            return "TKKW_ORGANIZATION";
        case 1111:
            return "TKKW_OTHERS";
        case 1112:
            return "TKKW_OUT";
        case 1113:
            return "TKKW_PACKAGE";
        case 1114:
            return "TKKW_PARTITION";
        case 1115:
            return "TKKW_PCTFREE";
        case 1116:
            return "TKKW_PLS_INTEGER";
        case 1117:
            return "TKKW_POSITIVE";
        case 1118:
            return "TKKW_POSITIVEN";
        case 1119:
            return "TKKW_PRAGMA";
        case 1120:
            return "TKKW_PRIOR";
        case 1121:
            return "TKKW_PRIVATE";
        case 1122:
            return "TKKW_PROCEDURE";
        case 1123:
            return "TKKW_PUBLIC";
        case 1124:
            return "TKKW_RAISE";
        case 1125:
            return "TKKW_RANGE";
        case 1126:
            return "TKKW_RAW";
        case 1127:
            return "TKKW_REAL";
        case 1128:
            return "TKKW_RECORD";
        case 1129:
            return "TKKW_REF";
        case 1130:
            return "TKKW_RELEASE";
        case 1131:
            return "TKKW_RETURN";
        case 1132:
            return "TKKW_REVERSE";
        case 1133:
            return "TKKW_ROLLBACK";
        case 1134:
            return "TKKW_ROW";
        case 1135:
            return "TKKW_ROWID";
        case 1136:
            return "TKKW_ROWNUM";
        case 1137:
            return "TKKW_ROWTYPE";
        case 1138:
            return "TKKW_SAVEPOINT";
        case 1139:
            return "TKKW_SECOND";
        case 1140:
            return "TKKW_SELECT";
        case 1141:
            return "TKKW_SEPARATE";
        case 1142:
            return "TKKW_SET";
        case 1143:
            return "TKKW_SHARE";
        case 1144:
            return "TKKW_SMALLINT";
        case 1145:
            return "TKKW_SPACE";
        case 1146:
            return "TKKW_SQL";
        case 1147:
            return "TKKW_SQLCODE";
        case 1148:
            return "TKKW_SQLERRM";
        case 1149:
            return "TKKW_START";
        case 1150:
            return "TKKW_STDDEV";
        case 1151:
            return "TKKW_SUBTYPE";
        case 1152:
            return "TKKW_SUCCESSFUL";
        case 1153:
            return "TKKW_SUM";
        case 1154:
            return "TKKW_SYNONYM";
        case 1155:
            return "TKKW_SYSDATE";
        case 1156:
            return "TKKW_TABLE";
        case 1157:
            return "TKKW_THEN";
        case 1158:
            return "TKKW_TIME";
        case 1159:
            return "TKKW_TIMESTAMP";
        case 1160:
            return "TKKW_TO";
        case 1161:
            return "TKKW_TRIGGER";
        case 1162:
            return "TKKW_TRUE";
        case 1163:
            return "TKKW_TYPE";
        case 1164:
            return "TKKW_UID";
        case 1165:
            return "TKKW_UNION";
        case 1166:
            return "TKKW_UNIQUE";
        case 1167:
            return "TKKW_UPDATE";
        case 1168:
            return "TKKW_USE";
        case 1169:
            return "TKKW_USER";
        case 1170:
            return "TKKW_VALIDATE";
        case 1171:
            return "TKKW_VALUES";
        case 1172:
            return "TKKW_VARCHAR";
        case 1173:
            return "TKKW_VARCHAR2";
        case 1174:
            return "TKKW_VARIANCE";
        case 1175:
            return "TKKW_VIEW";
        case 1176:
            return "TKKW_WHEN";
        case 1177:
            return "TKKW_WHENEVER";
        case 1178:
            return "TKKW_WHERE";
        case 1179:
            return "TKKW_WHILE";
        case 1180:
            return "TKKW_WITH";
        case 1181:
            return "TKKW_WORK";
        case 1182:
            return "TKKW_WRITE";
        case 1183:
            return "TKKW_YEAR";
        case 1184:
            return "TKKW_ZONE";
        case 1200:
            return "TKKW_BFILE";
        case 1201:
            return "TKKW_BLOB";
        case 1202:
            return "TKKW_CLOB";
        case 1203:
            return "TKKW_DEC";
        case 1204:
            return "TKKW_NCHAR";
        case 1205:
            return "TKKW_NCLOB";
        case 1206:
            return "TKKW_NUMERIC";
        case 1207:
            return "TKKW_NVARCHAR2";
        case 1300:
            return "TKKW_CASE";
        case 1301:
            return "TKKW_COALESCE";
        case 1302:
            return "TKKW_NULLIF";
        case 1303:
            return "TKKW_TIMEZONE_ABBR";
        case 1304:
            return "TKKW_TIMEZONE_HOUR";
        case 1305:
            return "TKKW_TIMEZONE_MINUTE";
        case 1306:
            return "TKKW_TIMEZONE_REGION";
        case 1350:
            return "TKKW_EXTRACT";
        // Any code without a case, such as 20 for a lone !, returns a marker that includes the
        // number for easier tracing.
        default:
            return "**UNKNOWN ("+token+")**";
        }
    }


    /**
     * Gives the source spelling of a token code, or a lowercase category name for identifiers,
     * literals and comments. It has the same case list as tokenToString.
     */
    public static String tokenToText( int token ) {
        switch( token ) {
        case 11:
            return "identifier";
        case 12:
            return "quoted_identifier";
        case 51:
            return "int_literal";
        case 52:
            return "float_literal";
        case 53:
            return "boolean_literal";
        case 54:
            return "char_literal";
        case 55:
            return "null";
        case 81:
            return "single_comment";
        case 82:
            return "multi_comment";
        case 100:
            return "+";
        case 101:
            return "%";
        case 102:
            return ".";
        case 103:
            return "/";
        case 104:
            return "(";
        case 105:
            return ")";
        case 106:
            return ":";
        case 107:
            return ",";
        case 108:
            return "*";
        case 109:
            return "@";
        case 110:
            return ";";
        case 111:
            return "-";
        case 112:
            return ":=";
        case 113:
            return "=>";
        case 114:
            return "||";
        case 115:
            return "**";
        case 116:
            return "<<";
        case 117:
            return ">>";
        case 118:
            return "..";
        case 119:
            return "=";
        case 120:
            return "<";
        case 121:
            return ">";
        // The text is always "!=" even when the source used <>, ~= or ^=, so this spelling cannot
        // be used to recover the original characters.
        case 122:
            return "!=";
        case 123:
            return "<=";
        case 124:
            return ">=";
        case 125:
            return "(+)";
        // Keyword codes map back to the lowercase word that was registered for them in initialize.
        case 1000:
            return "all";
        case 1001:
            return "alter";
        case 1002:
            return "and";
        case 1003:
            return "any";
        case 1004:
            return "array";
        case 1005:
            return "as";
        case 1006:
            return "asc";
        case 1007:
            return "at";
        case 1008:
            return "authid";
        case 1009:
            return "avg";
        case 1010:
            return "begin";
        case 1011:
            return "between";
        case 1012:
            return "binary_integer";
        case 1013:
            return "body";
        case 1014:
            return "boolean";
        case 1015:
            return "bulk";
        case 1016:
            return "by";
        case 1017:
            return "char";
        case 1018:
            return "char_base";
        case 1019:
            return "check";
        case 1020:
            return "close";
        case 1021:
            return "cluster";
        case 1022:
            return "collect";
        case 1023:
            return "comment";
        case 1024:
            return "commit";
        case 1025:
            return "compress";
        case 1026:
            return "connect";
        case 1027:
            return "constant";
        case 1028:
            return "create";
        case 1029:
            return "current";
        case 1030:
            return "currval";
        case 1031:
            return "cursor";
        case 1032:
            return "date";
        case 1033:
            return "day";
        case 1034:
            return "declare";
        case 1035:
            return "decimal";
        case 1036:
            return "default";
        case 1037:
            return "delete";
        case 1038:
            return "desc";
        case 1039:
            return "distinct";
        case 1040:
            return "do";
        case 1041:
            return "drop";
        case 1042:
            return "else";
        case 1043:
            return "elsif";
        case 1044:
            return "end";
        case 1045:
            return "exception";
        case 1046:
            return "exclusive";
        case 1047:
            return "execute";
        case 1048:
            return "exists";
        case 1049:
            return "exit";
        case 1050:
            return "extends";
        case 1051:
            return "false";
        case 1052:
            return "fetch";
        case 1053:
            return "float";
        case 1054:
            return "for";
        case 1055:
            return "forall";
        case 1056:
            return "from";
        case 1057:
            return "function";
        case 1058:
            return "goto";
        case 1059:
            return "group";
        case 1060:
            return "having";
        case 1061:
            return "heap";
        case 1062:
            return "hour";
        case 1063:
            return "if";
        case 1064:
            return "immediate";
        case 1065:
            return "in";
        case 1066:
            return "index";
        case 1067:
            return "indicator";
        case 1068:
            return "insert";
        case 1069:
            return "integer";
        case 1070:
            return "interface";
        case 1071:
            return "intersect";
        case 1072:
            return "interval";
        case 1073:
            return "into";
        case 1074:
            return "is";
        case 1075:
            return "isolation";
        case 1076:
            return "java";
        case 1077:
            return "level";
        case 1078:
            return "like";
        case 1079:
            return "limited";
        case 1080:
            return "lock";
        case 1081:
            return "long";
        case 1082:
            return "loop";
        case 1083:
            return "max";
        case 1084:
            return "min";
        case 1085:
            return "minus";
        case 1086:
            return "minute";
        case 1087:
            return "mlslabel";
        case 1088:
            return "mod";
        case 1089:
            return "mode";
        case 1090:
            return "month";
        case 1091:
            return "natural";
        case 1092:
            return "naturaln";
        case 1093:
            return "new";
        case 1094:
            return "nextval";
        case 1095:
            return "nocopy";
        case 1096:
            return "not";
        case 1097:
            return "nowait";
        case 1099:
            return "number";
        case 1100:
            return "number_base";
        case 1101:
            return "ocirowid";
        case 1102:
            return "of";
        case 1103:
            return "on";
        case 1104:
            return "opaque";
        case 1105:
            return "open";
        case 1106:
            return "operator";
        case 1107:
            return "option";
        case 1108:
            return "or";
        case 1109:
            return "order";
        case 1110:
            return "organization";
        case 1111:
            return "others";
        case 1112:
            return "out";
        case 1113:
            return "package";
        case 1114:
            return "partition";
        case 1115:
            return "pctfree";
        case 1116:
            return "pls_INTEGER";
        case 1117:
            return "positive";
        case 1118:
            return "positiven";
        case 1119:
            return "pragma";
        case 1120:
            return "prior";
        case 1121:
            return "private";
        case 1122:
            return "procedure";
        case 1123:
            return "public";
        case 1124:
            return "raise";
        case 1125:
            return "range";
        case 1126:
            return "raw";
        case 1127:
            return "real";
        case 1128:
            return "record";
        case 1129:
            return "ref";
        case 1130:
            return "release";
        case 1131:
            return "return";
        case 1132:
            return "reverse";
        case 1133:
            return "rollback";
        case 1134:
            return "row";
        case 1135:
            return "rowid";
        case 1136:
            return "rownum";
        case 1137:
            return "rowtype";
        case 1138:
            return "savepoint";
        case 1139:
            return "second";
        case 1140:
            return "select";
        case 1141:
            return "separate";
        case 1142:
            return "set";
        case 1143:
            return "share";
        case 1144:
            return "smallint";
        case 1145:
            return "space";
        case 1146:
            return "sql";
        case 1147:
            return "sqlcode";
        case 1148:
            return "sqlerrm";
        case 1149:
            return "start";
        case 1150:
            return "stddev";
        case 1151:
            return "subtype";
        case 1152:
            return "successful";
        case 1153:
            return "sum";
        case 1154:
            return "synonym";
        case 1155:
            return "sysdate";
        case 1156:
            return "table";
        case 1157:
            return "then";
        case 1158:
            return "time";
        case 1159:
            return "timestamp";
        case 1160:
            return "to";
        case 1161:
            return "trigger";
        case 1162:
            return "true";
        case 1163:
            return "type";
        case 1164:
            return "uid";
        case 1165:
            return "union";
        case 1166:
            return "unique";
        case 1167:
            return "update";
        case 1168:
            return "use";
        case 1169:
            return "user";
        case 1170:
            return "validate";
        case 1171:
            return "values";
        case 1172:
            return "varchar";
        case 1173:
            return "varchar2";
        case 1174:
            return "variance";
        case 1175:
            return "view";
        case 1176:
            return "when";
        case 1177:
            return "whenever";
        case 1178:
            return "where";
        case 1179:
            return "while";
        case 1180:
            return "with";
        case 1181:
            return "work";
        case 1182:
            return "write";
        case 1183:
            return "year";
        case 1184:
            return "zone";
        case 1200:
            return "bfile";
        case 1201:
            return "blob";
        case 1202:
            return "clob";
        case 1203:
            return "dec";
        case 1204:
            return "nchar";
        case 1205:
            return "nclob";
        case 1206:
            return "numeric";
        case 1207:
            return "nvarchar2";
        case 1300:
            return "case";
        case 1301:
            return "coalesce";
        case 1302:
            return "nullif";
        case 1303:
            return "timezone_abbr";
        case 1304:
            return "timezone_hour";
        case 1305:
            return "timezone_minute";
        case 1306:
            return "timezone_region";
        case 1350:
            return "extract";
        // Unlike tokenToString, the unknown marker here does not include the code.
        default:
            return "**UNKNOWN**";
        }
    }

    /**
     * Only Character.isLetter is checked, so non-Latin letters may start an identifier, while _,
     * $, # and digits may not.
     */
    private boolean isIdentifierStart(char c){
        return Character.isLetter(c);
    }
}
