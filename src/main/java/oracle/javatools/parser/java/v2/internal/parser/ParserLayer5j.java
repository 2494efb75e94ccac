/*
 * Parses one Javadoc comment into a tree of doc nodes pushed on the parser stack inherited from
 * ParserLayer4. docComment is the entry point: it relexes the comment text into its own token
 * array, then descends through description, blockTag, inlineTag and the reference parsers, each of
 * which opens a node with doc_node and closes it with doc_pop. Token offsets in that array are
 * relative to the comment start, so every read from textBuffer adds javadocStartOffset back.
 * doc_curToken, doc_lastEndOffset and doc_lastTokenIndex form the shared cursor and are assigned
 * only in doc_skipToken, while a second lexer over the same array peeks ahead without moving the
 * main one.
 */
package oracle.javatools.parser.java.v2.internal.parser;

import java.util.ArrayList;

import oracle.javatools.parser.java.v2.internal.symbol.ErrorSym;
import oracle.javatools.parser.java.v2.internal.symbol.ObjectSym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocCommentSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocReferenceSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTagNameSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTagSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocTextFragmentSym;
import oracle.javatools.parser.java.v2.scanner.ArrayedLexer;
import oracle.javatools.parser.java.v2.scanner.JavadocLexer;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * Extracts structure from Javadoc comments.
 * It operates on a list of tokens
 * (accessed privately through the doc_xxx(...) methods), extracted
 * by the JavadocLexer.
 *
 * <pre><code>
 * docComment := description? blockTag*
 * </code></pre>
 */
abstract class ParserLayer5j extends ParserLayer4 {
    /** Lexer for comment tokens. */       
    private ArrayedLexer doc_lexer;
    /** Lexer used to look past the current token. */       
    private ArrayedLexer doc_lookahead;
    /** Comment tokens for doc_lexer to extract. */       
    private TokenArray doc_tokens;
    /**
     * Comment node pushed by initializeDocState; every doc element is created for it, and blockTag
     * casts its symParent to ObjectSym to set access bits.
     */
    private DocCommentSym owningComment;
    /** Offset of the start of the doc comment in the text buffer. */
    int javadocStartOffset;

    /** Current comment token code. */ 
    private short doc_curToken;
    /** Previous comment token end offset. */ 
    private int doc_lastEndOffset;
    /** Index to previous comment token. */
    private int doc_lastTokenIndex;
    /** Was the last popped node text that did not end with a newline? */
    private boolean doc_lastWasTextWithNewline;
    /** Processing inline comments. */
    private boolean doc_inline;

        /**
         * Returns true if the current token is a tag.
         */
        private boolean scan_block_tag() {
            // A tag at the current position counts at once; otherwise the token after it is
            // examined.
            if( tag( doc_curToken ) ) {
                return true;
            }
            // The lookahead lexer starts at the current token's start, so its first lex re-reads
            // the current token and the second yields the one after it, while doc_lexer does not
            // move.
            doc_lookahead.setPosition(doc_lexer.getStartOffset());
            doc_lookahead.lex();

            boolean newline = false;
            int tk = doc_lookahead.lex();
            if( tk != 0 ) {
                if( tag( tk ) ) {
                    return newline;
                }
                // Tokens 193 and 194 fall through to another lex; any other code returns false.
                switch( tk ) {
                case 193:
                    newline = true;
                    break;
                case 194:
                    break;
                default:
                    return false;
                }
                tk = doc_lookahead.lex();
            }
            return false;
        }

    private void initFields() {
        doc_lastWasTextWithNewline = false;
    }

        /**
         * Must run before any other doc_ method, since it sets the offset base, the owning
         * comment, both lexers and the first current token.
         */
        private void initializeDocState(int javadocTokenIndex) {
            // tokenStarts is indexed by the outer parser's token index, so this is the absolute
            // offset of the comment in textBuffer.
            javadocStartOffset = tokens.tokenStarts[javadocTokenIndex];
            
            // Node kind 64 must create a DocCommentSym for the cast below; it stays on the stack
            // until docComment pops it, so every doc element pushed later nests under it.
            node((byte) 64);
            owningComment = ((DocCommentSym) stackTop);
            owningComment.symStart = javadocTokenIndex;

            JavadocLexer tokenLexer = new JavadocLexer();
            tokenLexer.setTextBuffer( textBuffer );
            tokenLexer.setPosition(javadocStartOffset);

            doc_tokens = new TokenArray(tokenLexer);
            // Shifting every token start by -javadocStartOffset makes offsets relative to the
            // comment, which is why getText, tag and doc_pop add javadocStartOffset back when
            // reading textBuffer.
            doc_tokens.adjust(-javadocStartOffset);
            
            doc_lexer = new ArrayedLexer(doc_tokens, tokenLexer);
            doc_lexer.setTextBuffer( textBuffer );
            doc_lexer.setPosition( 0 );
           
            // The lookahead lexer shares doc_tokens but keeps its own position, so doc_lookahead
            // and scan_block_tag can peek without disturbing doc_lexer.
            JavadocLexer lookaheadLexer = new JavadocLexer();
            
            doc_lookahead = new ArrayedLexer(doc_tokens,lookaheadLexer);
            
            // Primes doc_curToken with the first comment token.
            doc_skipToken();
        }

        /**
         * <pre><code>
         * docComment := description? blockTag*
         * </code></pre>
         *
         * @param javadocTokenIndex is the index of the JAVADOC token that gives the
         *        comment start location.
         */
    
        final void docComment(int javadocTokenIndex) {
            // Stack height is recorded so that an unbalanced push and pop anywhere in the doc
            // parse is caught after the finally block.
            int savedHeight = stackHeight;
            try {
                initializeDocState(javadocTokenIndex);
    
                // Held true for the whole comment parse and reset in finally even when parsing
                // throws.
                flag_frozenlexer = true;
    
                // The first comment token is expected to be 194; when it is not, an error is
                // reported and nothing is consumed.
                doc_nextToken( (short) 194 );
                description();
    
                // blockTag always consumes at least the tag token through tag(), so each pass
                // advances; description returns only at the end or before a tag, which hands each
                // tag to this loop.
                while( doc_curToken != 0 ) {
                    doc_optionalToken((short) 194);

                    blockTag();
                }
                
                // Pops the DocCommentSym pushed by initializeDocState with the plain pop, not
                // doc_pop.
                pop();
    
                // The whole comment is one outer token, so start and end share the same index.
                owningComment.symEnd = javadocTokenIndex;
            }
            finally {
                flag_frozenlexer = false;
            }
            if( savedHeight != stackHeight ) {
                internalError();
            }
        }

        /**
         * Parses text and inline tags up to the next block tag.
         * 
         * <pre><code>
         * description := ( __text__ | inlineTag )*
         * </code></pre>
         */
        private void description() {
            // Pushes the description node (kind 65); each run of text inside it becomes a kind 69
            // fragment.
            doc_node((byte) 65);

            // Each pass builds one fragment; the loop ends at token 0 or at a tag token.
            outer: while( doc_curToken != 0 && !tag( doc_curToken ) ) {
                // A 194 directly before a tag ends the description so the caller can take the tag;
                // otherwise the 194 is skipped before the fragment node is pushed, leaving it
                // outside the fragment's range.
                if( doc_curToken == 194 ) {
                    if( tag( doc_lookahead() ) ) {
                        break;
                    }
                    doc_skipToken();
                }
                doc_node((byte) 69);

                // guards against looping on a token that is not consumed
                int startIndex = -1;
                for( ; ; ) {
                    // Token 0, 193 or a tag closes the fragment, a 193 being consumed into it
                    // first; the outer loop then decides whether another fragment follows.
                    if( doc_curToken == 0 || doc_curToken == 193 || tag( doc_curToken ) ) {
                        doc_optionalToken((short) 193);
                        doc_pop();
                        continue outer;
                    }
                    int currentIndex = doc_lexer.getTokenIndex();
                    // Seeing the same token index twice means the last pass consumed nothing;
                    // doc_errorUnexpected reports code 25 and advances one token, the fragment is
                    // closed and the description ends.
                    if( startIndex == currentIndex ) {
                        doc_errorUnexpected();
                        doc_pop();
                        break;
                    }
                    startIndex = currentIndex;
                    // Token 49 (the opening brace of the inlineTag grammar) followed by a tag code
                    // starts an inline tag: the current fragment is closed, the inline tag parsed
                    // inside the description, and a fresh fragment opened for the text after it.
                    if( doc_curToken == 49 && tag( doc_lookahead() ) ) {
                        doc_pop();
                        inlineTag();
                        doc_node((byte) 69);
                        continue;
                    }
                    doc_skipToken();
                }
                break;
            }

            doc_pop();
        }

        /**
         * <pre><code>
         * blockTag :=
         *   '@param' argument description? |
         *   '@exception' class-name description? |
         *   '@throws' class-name description? |
         *   '@see' 'string' |
         *   '@see' '<' text '>' |
         *   '@see' package-name class-name # member |
         *   '@serialField' field-name class-name description? |
         *   tag description? | unrecognized-block-tag
         * </code></pre>
         */
        private void blockTag() {
            // Pushes the block tag node (kind 63); tag() later stores the tag code on it through
            // symParent.
            doc_node( (byte) 63 );
            switch(  doc_curToken ) {
            case 202:
                descriptiveBlockTag();
                break;
            case 205:
            case 213:
                exceptionTag();
                break;
            case 207:
                paramTag();
                break;
            case 211:
                serialFieldTag();
                break;
            // Tag 203 sets bit 1 in objectXaccess of the commented element; the cast requires the
            // comment's parent to be an ObjectSym.
            case 203:
                ( (ObjectSym) (owningComment.symParent) ).objectXaccess |= 1;
                descriptiveBlockTag();
                break;
            case 209:
                seeTag();
                break;
            // Tag 221 sets bit 0x2000 in the same objectXaccess field under the same ObjectSym
            // requirement.
            case 221:
                ( (ObjectSym) (owningComment.symParent) ).objectXaccess |= 0x2000;
                descriptiveBlockTag();
                break;
            case 208:
            case 210:
            case 212:
            case 214:
            case 217:
                descriptiveBlockTag();
                break;
            // Unrecognized tags are reported with code 25 but still parsed as tag plus
            // description, so their text stays in the tree.
            default:
                errorUnrecognizedBlockTag();
                descriptiveBlockTag();
                break;
            }            
            doc_pop();
        }

        /**
         * <pre><code>
         * tag description?
         * </code></pre>
         *
         */
        private void descriptiveBlockTag() {
            tag();
            description();
        }

        /**
         * <pre><code>
         * '@exception' class-name description?
         * '@throws' class-name description?
         * </code></pre>
         *
         */
        private void exceptionTag() {
            tag();
            classReference();
            description();
        }

        /**
         * <pre><code>
         * '@param' argument description?
         * </code></pre>
         *
         */
        private void paramTag() {
            tag();
            parameterReference();
            description();
        }

        /**
         * <pre><code>
         * '@see' 'string' description? |
         * '@see' '<' description? '>' |
         * '@see' package-name class-name # member |
         * </code></pre>
         *
         */
        private void seeTag() {
            tag();
            // The branch is chosen on getText of the token after the tag: a leading quote or '<'
            // means the rest is plain description, anything else is parsed as a member reference
            // first.
            String text = getText();
            if( text.startsWith("\"") ) {
                description();
            }
            else if( text.startsWith("<") ) {
                description();
            }
            else {
                memberReference();
                description();
            }
        }
        
        /**
         * <pre><code>
         * '@serialField' field-name class-name description?
         * </code></pre>
         *
         */
        private void serialFieldTag() {
            tag();
            fieldReference();
            classReference();
            description();
        }

        /**
         * <pre><code>
         * inlineTag :=
         *   '{' 'inlineTagUnknown' __inline-text__ '}' |
         *   '{' tag '}' |
         *   '{' tag member-ref? __inline-text__ '}' |
         *   '{' tag field-ref? '}' |
         *   '{' tag __inline-text__ '}'
         * </code></pre>
         */
        private void inlineTag() {
            // Entered only when description has seen token 49 followed by a tag, which the two
            // assertions restate.
            assert doc_curToken == 49;
            // Pushes the inline tag node (kind 66) that tag() will mark with the tag code.
            doc_node( (byte) 66 );

            doc_nextToken((short) 49);
            assert tag( doc_curToken );
            // doc_inline is set for the tag's body and cleared before the closing token is
            // required.
            doc_inline = true;
            switch(  doc_curToken ) {
            case 204:
            case 215:
                emptyInlineTag();
                break;
            case 206:
            case 216:
                linkTag();
                break;
            case 218:
                valueTag();
                break;
            case 219:
            case 220:
                descriptiveInlineTag();
                break;
            default:
                errorUnrecognizedInlineTag();
                descriptiveInlineTag();
                break;
            }
            doc_inline = false;
            
            // Token 70 must close the inline tag; if it is missing an error is reported and
            // nothing is consumed.
            doc_nextToken((short) 70);
            doc_pop();
        }

        /**
         * Parses inline text up to the '}' that closes the inline tag.
         * 
         * <pre>
         * inlineDescription :=  __text__
         * </pre>
         */
        private void inlineDescription() {
            doc_node( (byte) 65 );

            // Counts nested opening braces across all fragments so a 70 that closes an inner 49
            // stays in the text; e.g. 49 70 70 counts 1, then 1 to 0 without stopping, then stops
            // at the last 70.
            int leftBraceCount = 0;
            while( doc_curToken != 0 && doc_curToken != 70 ) {
                // A leading 194 is consumed before the fragment is pushed, so it lies outside the
                // fragment's range.
                doc_optionalToken((short) 194);
                doc_node( (byte) 69 );

                loop: for( ; ; ) {
                    switch( doc_curToken ) {
                    case 49:
                        leftBraceCount++;
                        break;
                    case 0:
                    case 193:
                        break loop;
                    case 70:
                        // The test uses the value before decrementing, so only a 70 met with a
                        // count of 0 ends the text; that 70 is left for inlineTag to consume.
                        if( leftBraceCount-- == 0 ) {
                            break loop;
                        }
                        break;
                    }
                    doc_skipToken();
                }
                // A 193 ending the run is consumed into the fragment; on token 0 nothing is
                // consumed and the while condition ends the description.
                doc_optionalToken((short) 193);

                doc_pop();
            }

            doc_pop();
        }

        /**
         * Inline tag without content.
         *
         */
        private void emptyInlineTag() {
            // Nothing follows the name, so inlineTag then requires 70 immediately.
            tag();
        }

        /**
         * Inline tag followed by inline text.
         *
         */
        private void descriptiveInlineTag() {
            tag();
            inlineDescription();
        }

        /**
         * tag memberName? inline-text
         *
         */
        private void linkTag() {
            tag();
            //could have tag as a link name
            if( !scan_block_tag() ) {
                // skip white space inside of tag
                while ( doc_curToken == 193 || doc_curToken == 194 ) {
                    doc_skipToken();
                }
                // The loop above passes over any run of 193 and 194 tokens so memberReference
                // starts on the reference itself; when scan_block_tag reports a tag, no reference
                // node is made and everything goes to inlineDescription.
                memberReference();
            }
            inlineDescription();
        }

        /**
         * tag field-ref?
         *
         */
        private void valueTag() {
            tag();
            // An immediate 70 means a bare value tag: no reference node and no text node are
            // created.
            if( doc_curToken != 70 ) {
                fieldReference();
                inlineDescription();
            }
        }

        /**
         * Parses the tag name and records its code on the tag node.
         */
        private void tag() {
            // Pushes the kind 68 name node; its symParent is the enclosing block or inline tag
            // node, which receives the same tagCode.
            doc_node( (byte) 68 );
            DocTagNameSym name = (DocTagNameSym) stackTop;
            name.tagCode = doc_curToken;
            ((DocTagSym) name.symParent).tagCode = doc_curToken;
            // After advancing, doc_lastEndOffset is the end of the tag token, so the name spans
            // exactly that token; e.g. comment offsets 10 to 16 give length 6, read at 10 +
            // javadocStartOffset. A negative length leaves tagName unset.
            doc_advance();
            {
                int start = name.docStart;
                int end = doc_lastEndOffset;
                int length = end - start;

                if( length == 0 ) {
                    name.tagName = "";
                }
                else if( length > 0 ) {
                    String text = textBuffer.getString( start + javadocStartOffset, length );
                    
                    name.tagName = text;
                }
            }
            doc_pop();
        }

        /**
         * class-name? ( '#' member ( '(' type-name ... ')' )? )?
         */
        private void memberReference() {
            // At most one 193 and then one 194 are skipped, in that order, before the reference.
            doc_optionalToken((short) 193);
            doc_optionalToken((short) 194);
            // Nothing is pushed unless the token is an identifier (192) or 47, so a missing
            // reference gives no node and no error.
            if( doc_curToken == 192 || doc_curToken == 47 ) {
                doc_node( (byte) 67 );
                DocReferenceSym reference = (DocReferenceSym) stackTop;

                if( doc_curToken == 192 ) {
                    reference.refClassName = qualifiedName();
                }

                // Each consumed piece, 47 included, goes into the tree as a text fragment through
                // text().
                if( doc_curToken == 47 ) {
                    text();

                    // A missing member name after 47 is reported with code 10 and leaves
                    // refMemberName unset.
                    if( present( (short) 192 ) ) {
                        reference.refMemberName = getText();
                        text();

                        // Token 55 opens the parameter list, and refMethodParameters is created
                        // even if no parameter follows.
                        if( doc_curToken == 55 ) {
                            reference.refMethodParameters = new ArrayList();
                            text();

                            boolean needComma = false;
                            // Each qualified name is added and must be followed by 39 before
                            // another is taken after it; 72 is consumed and ends the list, while
                            // any other token, or a 39 with no name before it, ends it unconsumed.
                            // For example 192 39 192 72 adds two names.
                            loop: for( ; ; ) {
                                switch( doc_curToken ) {
                                case 72:
                                    text();
                                    break;
                                case 39:
                                    if( needComma ) {
                                        text();
                                        needComma = false;
                                        continue;
                                    }
                                    break;
                                case 192:
                                    reference.refMethodParameters.add( qualifiedName() );
                                    needComma = true;
                                    continue loop;
                                default:
                                    break loop;
                                }
                                break;
                            }
                        }
                    }
                }
                doc_pop();
            }
        }

        /**
         * identifier
         *
         */
        private void parameterReference() {
            // present reports code 10 when the identifier is missing, and then no node is pushed.
            if( present( (short) 192 ) ) {
                doc_node( (byte) 67 );
                DocReferenceSym sym = (DocReferenceSym) stackTop;
                sym.refParameterName = getText();
                text();
                doc_pop();
            }
        }

        /**
         * qualified-name
         *
         */
        private void classReference() {
            if( present( (short) 192 ) ) {
                doc_node( (byte) 67 );
                DocReferenceSym sym = (DocReferenceSym) stackTop;
                sym.refClassName = qualifiedName();
                doc_pop();
            }
        }

        /**
         * class-name? ( '#' field-name )?
         *
         */
        private void fieldReference() {
            // Either a class name (192) or 47 starts a field reference; any other token reports
            // code 11 and creates no node.
            if( present( (short) 192, (short) 47 ) ) {
                doc_node( (byte) 67 );
                if( doc_curToken == 192 ) {
                    ( (DocReferenceSym) stackTop ).refClassName = qualifiedName();
                }

                if( present( (short) 47 ) ) {
                    text();
                    if( present( (short) 192 ) ) {
                        ( (DocReferenceSym) stackTop ).refMemberName = getText();
                        text();
                    }
                }
                doc_pop();
            }
        }

        /** 
         * Keeps parsing identifier ('.' identifier)*
         *
         * @return the qualified name
         */
        private String qualifiedName() {
            StringBuffer buffer = new StringBuffer();
            // Each identifier is appended and consumed, and a following 43 is appended too; the
            // loop stops at an identifier not followed by 43, or reports code 10 if 43 is not
            // followed by an identifier. So 192 43 192 yields both names joined by the 43 token's
            // text, and a non-identifier start yields an empty string.
            while( present( (short) 192 ) ) {
                buffer.append( getText() );
                text();
                if( doc_curToken == 43 ) {
                    buffer.append( getText() );
                    text();
                }
                else {
                    break;
                }
            }

            return buffer.toString();
        }

        /**
         * Pushes and pops a text fragment node for the current token,
         * extending the last popped text node if it did not end with a newline.
         */
        private void text() {
            // When the last popped node was a text fragment whose last token was not 193, it is
            // repushed so this token extends it instead of starting a new fragment; doc_pop then
            // recomputes its docEnd and textString, and flag_noProcess keeps it from being
            // processed again.
            if( doc_lastWasTextWithNewline ) {
                repush( lastPop );
            }
            else {
                doc_node( (byte) 69 );
            }
            doc_advance();
            doc_pop();
        }

        /** Check for required token 
         *
         * @param token the required token
         * @return true for a valid token.
         */
        private boolean present(short token) {
            // Only checks the current token; nothing is consumed either way.
            if( doc_curToken == token ) {
                return true;
            }

            doc_errorExpecting(token);
            return false;
        }

        /** Check for required token; error for wrong token. */
        private boolean present(short token1, short token2) {
            if( doc_curToken == token1 || doc_curToken == token2 ) {
                return true;
            }

            doc_errorExpecting(token1, token2);
            return false;
        }

        /** Check for required token; error for wrong token. */
        private boolean present(short token1, short token2, short token3) {
            if( doc_curToken == token1 || doc_curToken == token2 || doc_curToken == token3 ) {
                return true;
            }

            doc_errorExpecting(token1, token2, token3);
            return false;
        }

        /** Check for required token. */
        private void doc_nextToken(short tk) {
            if( doc_curToken == tk ){ 
              doc_skipToken();
            } else {
              doc_errorExpecting(tk);
            }
        }

        /**
         * Skips the current token if it is <code>tk</code>.
         */
        private boolean doc_optionalToken(short tk) {
            if( doc_curToken != tk ) {
                return false;
            }
            doc_skipToken();
            return true;
        }

        /**
         * Advances to the next token.
         */
        private void doc_skipToken() {
            // The current token's end and index are saved before lexing the next one; doc_pop and
            // tag use them as the end of the node being closed.
            doc_lastEndOffset = doc_lexer.getEndOffset();
            doc_lastTokenIndex = doc_lexer.getTokenIndex();

            doc_curToken = (short) doc_lexer.lex();
        }

        /**
         * Advances to the next token.
         */
        private void doc_advance() {
            doc_skipToken();
        }

        /**
         * Returns the text of the current token.
         */
        private String getText() {
            // Offsets are relative to the comment, hence the added javadocStartOffset when reading
            // textBuffer.
            int start = doc_lexer.getStartOffset();
            int end = doc_lexer.getEndOffset();

            String text = textBuffer.getString( start + javadocStartOffset, end - start );

            int whiteIndex = text.indexOf( ' ' );
            if( whiteIndex == -1 ) {
                return text;
            }

            // skip the spaces that follow the first space
            int length = text.length();
            // Returns the text after the run of spaces that follows the first space: "  foo" gives
            // "foo" and "a  b" gives "b", while "ab " comes back whole because its only space is
            // the last character.
            for( ; whiteIndex != length - 1; whiteIndex++ ) {
                if( text.charAt( whiteIndex + 1 ) != ' ' ) {
                    return text.substring( whiteIndex + 1 );
                }
            }

            return text;
        }

        /** Lexes the token that follows doc_curToken. */
        private short doc_lookahead() {
            // doc_lexer stays put; the first lex re-reads the current token and the second returns
            // the one after it.
            doc_lookahead.setPosition(doc_lexer.getStartOffset());

            doc_lookahead.lex();

            return (short) doc_lookahead.lex();
        }

        /**
         * Creates and pushes a new doc node that starts at the current token.
         */
        private void doc_node(byte kind) {
            // Every doc element is created for owningComment; symStart is set to -1 and the
            // position is kept instead in docStart as a comment-relative character offset.
            DocSym sym = SymFactory.createDocElement(owningComment, kind);
            push( sym );

            sym.symStart = -1;

            sym.docStart = doc_lexer.getStartOffset();
        }

    private boolean eol( char c ) {
        return c == '\n' || c == '\r';
    }

        private void doc_pop() {
            DocSym symbol = (DocSym) stackTop;

            // Reading and then setting flag_noProcess means processNode runs at most once per
            // node, even when text() repushes and pops the same fragment again.
            boolean process = !( (SyntaxData) symbol.symData ).flag_noProcess;
            ( (SyntaxData) symbol.symData ).flag_noProcess = true;

            pop();

            // A node whose start equals the current token's start consumed no token; it gets no
            // docEnd, textString or processing, and lastPop is cleared.
            boolean empty = symbol.docStart == doc_lexer.getStartOffset();
            if( empty ) {
                lastPop = null;
                return;
            }

            // docEnd is the end of the last consumed token, relative to the comment.
            symbol.docEnd = doc_lastEndOffset;

            // Text fragments (kind 69) also keep a copy of their text, read from docStart to
            // docEnd.
            if( symbol.symKind == 69){
                DocTextFragmentSym textSym = (DocTextFragmentSym) symbol;
                int start = textSym.docStart;
                int end = doc_lastEndOffset;
                int length = end - start;
                if( length == 0 ) {
                    textSym.textString = "";
                }
                else if( length > 0 ) {
                    String text = textBuffer.getString( start + javadocStartOffset, length );
                    textSym.textString = text;
                }
            }

            if( process ) {
                processNode( symbol );
            }

            symbol.symEnd = -1;
            // Tells the next text() call whether to extend this node: true only for a text
            // fragment whose last consumed token was not 193.
            doc_lastWasTextWithNewline = symbol.symKind == 69 &&
              doc_tokens.tokenValues[doc_lastTokenIndex] != 193;
        }

        /**
         * Returns whether the token represents a tag.
         *
         * @param tk token code
         * @return true if <code>tk</code> represents the start of a tag
         */
        static boolean tag( int tk ) {
            // Accepts 201 and the range 202 through 221 inclusive; 222 is not a tag.
            return 202 <= tk && tk < 222 || tk == 201;
        }

        // Errors

        void doc_internalError() {
            // Reports code 2 and then calls panic with the same message.
            String message = error2message(2);
            doc_error( 2, message );
            panic( message );
        }

        void doc_errorExpecting( short token ) {
            String message = error2message( 10 );
            doc_error( 10, message );
        }

        void doc_errorExpecting( short token1, short token2 ) {
            String message = error2message( 11 );
            doc_error(11, message );
        }

        void doc_errorExpecting( short token1, short token2, short token3 ) {
            String message = error2message(11);
            doc_error(11, message );
        }

        void doc_errorUnexpected( ) {
            // Reports code 25 and consumes the offending token.
            doc_error( 25 );
            doc_advance();
        }

        void doc_error(int error ) {
            String message = error2message(error);
            doc_error(error, message);
        }
        ErrorSym doc_error(int error, String details) {
            return null;
            }

        private void errorUnrecognizedBlockTag() {
            // Same code 25 as doc_errorUnexpected but without advancing, since the caller still
            // parses the tag.
            doc_error(25);
        }

        private void errorUnrecognizedInlineTag() {
            doc_error(25);
        }

    {
        // Runs for each new instance before any constructor body, so the first text() call pushes
        // a new node instead of repushing.
        initFields();
    }
}
