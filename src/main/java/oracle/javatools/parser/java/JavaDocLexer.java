package oracle.javatools.parser.java;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.util.KeywordTable;

/**
 * This is a JavaDoc documentation lexer. It morphs comments into
 * JavaDoc tokens.
 * <br>It can operate in two modes. 1) skip all comment text and only return
 * tags. 2) return all the whole comment. In the second mode, leading asterisks
 * and whitespace are stripped off. If there are any other special JavaDoc tags
 * like links, they have to be parsed on a separate pass.
 */
public class JavaDocLexer extends AbstractLexer implements JavaDocTokens {

    /**
     * Fields holding the most recent token and its offsets, so backup() can make lex() return it
     * again without rescanning.
     */
    private int lastToken = -1;
    private int startOffset = -1;
    private int endOffset = -1;
    private boolean useLastToken;
    //Just processed a @-tag
    private boolean inTagText;
    //Current lexing state, one of the STATE_ constants
    private int lexerState;
    /** Determines if unknown JavaDoc tags should be recognized */
    private boolean recognizeUnknownTags = false;
    /**
     * Whether all the meaningful text of a comment should be skipped (or just
     * tokenized for improved highlighting). Default is true
     */
    private boolean skipCommentText = true;
    private static final int STATE_COMMENT_START = 1;
    private static final int STATE_LINE_START = 2;
    private static final int STATE_COMMENT_TEXT = 3;
    private static final int STATE_COMMENT_END = 4;
    private static final int STATE_EOF = 5;

    public JavaDocLexer() {
        useLastToken = false;
        setTextBuffer(null);
        setPosition(0);
    }

    /**
     * Sets whether or not the lexer should recognize and return unknown
     * JavaDoc tags, i.e. those that are not in the list. Unknown tags
     * are returned as {@link JavaDocTokens#TK_DOC_UNKNOWNTAG}. By default
     * this flag is off.
     */
    public void setRecognizeUnknownTags( boolean recognize ) {
        recognizeUnknownTags = recognize;
    }

    /**
     * Sets whether all the comment's text should be skipped and only tags should be returned, or
     * if all the textual comment content should be returned as well.
     */
    public void setSkipCommentText( boolean skip ) {
        skipCommentText = skip;
    }


    /**
     * Parses the next JavaDoc token from the text and returns one of the
     * token IDs listed in interface {@link JavaDocTokens}.<br>
     * The following tokens are recognized:
     * <dl>
     * <dt>{@link JavaDocTokens#TK_DOC_TAGTEXT}</dt><dd>Words that follow the
     * JavaDoc @tags</dd>
     *
     * <dt>{@link JavaDocTokens#TK_DOC_COMMENTTEXT}</dt>
     * <dd>Words that constitute the plain text of the comments. Can be skipped
     * prior to lexing.</dd>
     *
     * <dt>Javadoc tags:</dt>
     * <dd>
     *  {@link JavaDocTokens#TK_DOC_AUTHOR}<br>
     *  {@link JavaDocTokens#TK_DOC_DEPRECATED}<br>
     *  {@link JavaDocTokens#TK_DOC_EXCEPTION}<br>
     *  {@link JavaDocTokens#TK_DOC_HIDDEN}<br>
     *  {@link JavaDocTokens#TK_DOC_PARAM}<br>
     *  {@link JavaDocTokens#TK_DOC_RETURN}<br>
     *  {@link JavaDocTokens#TK_DOC_SEE}<br>
     *  {@link JavaDocTokens#TK_DOC_SERIAL}<br>
     *  {@link JavaDocTokens#TK_DOC_SERIALDATA}<br>
     *  {@link JavaDocTokens#TK_DOC_SERIALFIELD}<br>
     *  {@link JavaDocTokens#TK_DOC_SINCE}<br>
     *  {@link JavaDocTokens#TK_DOC_THROWS}<br>
     *  {@link JavaDocTokens#TK_DOC_VERSION}</dd>
     *</dl>
     */
    public int lex( LexerToken token ) {
        // After backup() the token from the previous call is replayed unchanged.
        if ( useLastToken ) {
            useLastToken = false;
            return fillLexerToken( token );
        }
        // Zero marks that nothing has been found yet; it is returned when text is skipped up to
        // the end of the buffer.
        lastToken = 0;

        // End of input is detected by catching the exception from reading past the buffer, not by
        // bounds checks.
        try {
            lexLoop:
            while ( true ) {
                switch ( lexerState ) {
                    case STATE_COMMENT_START: //The start of the comment, /**
                        lexerState = STATE_COMMENT_TEXT;
                        skipCommentStart();
                        continue;

                    case STATE_LINE_START:
                        lexerState = STATE_COMMENT_TEXT;
                        skipLineStart();
                        continue;

                    case STATE_COMMENT_TEXT:
                        //Reading past the end of the buffer throws an
                        //IndexOutOfBoundsException, which is handled below.
                        startOffset = currentPos;
                        // startOffset is taken before leading spaces are skipped, so a token's
                        // range may include them.
                        skipSpaces();

                        if ( inTagText ) {
                            //Just processed a "@" tag,
                            //so return the word after it as tag text.
                            lastToken = TK_DOC_TAGTEXT;
                        } else if ( !skipCommentText ) {
                            lastToken = TK_DOC_COMMENTTEXT;
                        }

                        //Check for '@' tags and process or skip them.
                        int firstChar = textBuffer.getChar( currentPos );

                        if ( firstChar == '@' ) {
                            // The hash is built character by character while scanning, so the
                            // table lookup needs no second pass over the tag name.
                            int partialHashCode = KeywordTable.computePartialHash( '@', 0 );
                            int tagPos = currentPos;
                            currentPos++;

                            while ( true ) {
                                char ch = textBuffer.getChar( currentPos );

                                // A tag name ends only at whitespace; a tag at the very end of the
                                // buffer throws and is never returned.
                                if ( Character.isWhitespace( ch ) ) {
                                    int tagType = keywordTable.lookupKeyword( textBuffer,
                                                                              tagPos,
                                                                              currentPos,
                                                                              partialHashCode );

                                    if ( tagType != -1 ) {
                                        lastToken = tagType;
                                        inTagText = true;
                                        lexerState = STATE_COMMENT_TEXT;
                                        break lexLoop;
                                    } else if ( recognizeUnknownTags ) {
                                        lastToken = TK_DOC_UNKNOWNTAG;
                                        inTagText = true;
                                        lexerState = STATE_COMMENT_TEXT;
                                        break lexLoop;
                                    } else {
                                        // An unknown tag is treated as plain text when unknown
                                        // tags are not recognized.
                                        break;
                                    }
                                }

                                partialHashCode = KeywordTable.computePartialHash( ch,
                                                                                   partialHashCode );
                                currentPos++;
                            }
                        }

                        // The rest of the line is consumed into the current token, so each text
                        // token spans to the end of its line.
                        lexerState = STATE_LINE_START;
                        skipToEndOfLine();

                        // Plain text lines are consumed silently when only tags are wanted; tag
                        // text, and comment text when it is kept, are returned.
                        if ( inTagText || !skipCommentText ) {
                            break;
                        }

                        continue;

                    case STATE_COMMENT_END:
                        currentPos += 2;
                        startOffset = currentPos;
                        lexerState = STATE_EOF;

                        //Fall through.
                    case STATE_EOF:
                        break;
                    default:
                        throw new IllegalStateException( "Unknown state: " + lexerState );
                }

                break;
            } // while
        } catch (IndexOutOfBoundsException ex) {
            //Reached the end of the buffer: clip currentPos to it and finish.
            lexerState = STATE_EOF;
            currentPos = textBuffer.getLength();

            if ( lastToken == 0 ) {
                //There was nothing left to return, just make sure we have the offset at EOB
                startOffset = currentPos;
            }
        }

        // lastToken can still be 0 here when the end of the comment was reached without any
        // returned token.
        endOffset = currentPos;
        useLastToken = false;
        return fillLexerToken( token );
    }

    public void backup() {
        useLastToken = true;
    }

    /**
     * Repositioning restarts the state machine at the comment opening and drops any pending replay
     * and tag state.
     */
    public void setPosition( int pos ) {
        super.setPosition( pos );
        useLastToken = false;
        lexerState = STATE_COMMENT_START;
        inTagText = false;
    }

    //Skip the leading '/**'.
    private void skipCommentStart() {
        if ( textBuffer.getChar( currentPos ) == '/' )
            currentPos++;

        skipAsterisks();
        skipSpaces();
    }

    private void skipLineStart() {
        skipSpaces();
        skipAsterisks();
    }

    private void skipToEndOfLine() {
        //We skip characters as long as we don't encounter an EOL or '*/' to mark the end of
        //comment - none of the characters are significant to establish Javadoc structure
        //of the comment.
        while ( true ) {
            char ch = textBuffer.getChar( currentPos );

            switch ( ch ) {
                case '\n':
                    currentPos++;
                    return;

                case '\r':
                    currentPos++;

                    //DOS line endings, etc
                    if ( textBuffer.getChar( currentPos ) == '\n' ) {
                        currentPos++;
                    }

                    return;

                case '*':
                    // A star followed by a slash stops the scan before the closing pair, which the
                    // end-of-comment state consumes.
                    if ( textBuffer.getChar( currentPos + 1 ) == '/' ) {
                        //This is the end of comment, leave the '*/'
                        //for the STATE_COMMENT_END handling.
                        lexerState = STATE_COMMENT_END;
                        return;
                    }

                    //falls through to default
                default:
                    currentPos++;
            }
        }
    }

    //Skips a run of '*'. If the run is followed by '/', backs up onto the
    //last '*' and switches to the end-of-comment state.
    private void skipAsterisks() {
        int oldPos = currentPos;

        while ( true ) {
            char ch = textBuffer.getChar( currentPos );

            switch ( ch ) {
                case '/':

                    // A slash directly at the start, without preceding stars, is plain text and
                    // not the end of the comment.
                    if ( currentPos > oldPos ) {
                        //We are at '*/', skip back and set end-of-comment state
                        currentPos--;
                        lexerState = STATE_COMMENT_END;
                    }

                    break;

                case '*':
                    currentPos++;
                    continue;
            }

            break;
        }
    }

    /**
     * Only spaces and tabs are skipped; line breaks are left for skipToEndOfLine.
     */
    private void skipSpaces() {
        while ( true ) {
            char ch = textBuffer.getChar( currentPos );

            switch ( ch ) {
                case ' ':
                case '\t':
                    currentPos++;
                    break;
                default:
                    return;
            }
        }
    }

    private int fillLexerToken( LexerToken outToken ) {
        // The cast requires callers to pass a DefaultLexerToken; any other LexerToken fails with
        // ClassCastException.
        DefaultLexerToken token = (DefaultLexerToken) outToken;

        token.setToken( lastToken );
        token.setStartOffset( startOffset );
        token.setEndOffset( endOffset );
        return lastToken;
    }

    /** Hash table mapping Java @-tags to their id integers. */
    private static KeywordTable keywordTable;

    static {
        initialize();
    }

    private static void initialize() {
        // Thirteen tags are added below to a table created with a size argument of 12.
        keywordTable = new KeywordTable( 12 );
        keywordTable.addKeyword( "@author", TK_DOC_AUTHOR );
        keywordTable.addKeyword( "@deprecated", TK_DOC_DEPRECATED );
        keywordTable.addKeyword( "@exception", TK_DOC_EXCEPTION );
        keywordTable.addKeyword( "@hidden", TK_DOC_HIDDEN );
        keywordTable.addKeyword( "@param", TK_DOC_PARAM );
        keywordTable.addKeyword( "@return", TK_DOC_RETURN );
        keywordTable.addKeyword( "@see", TK_DOC_SEE );
        keywordTable.addKeyword( "@serial", TK_DOC_SERIAL );
        keywordTable.addKeyword( "@serialData", TK_DOC_SERIALDATA );
        keywordTable.addKeyword( "@serialField", TK_DOC_SERIALFIELD );
        keywordTable.addKeyword( "@since", TK_DOC_SINCE );
        keywordTable.addKeyword( "@throws", TK_DOC_THROWS );
        keywordTable.addKeyword( "@version", TK_DOC_VERSION );
    }


    /**  Returns the token's human readable name.
     */
    public static String tokenToString( int token ) {
        switch ( token ) {
            case TK_DOC_TAGTEXT:
                return "TK_DOC_TAGTEXT";

            case TK_DOC_COMMENTTEXT:
                return "TK_DOC_COMMENTTEXT";

            case TK_DOC_AUTHOR:
                return "TK_DOC_AUTHOR";

            case TK_DOC_DEPRECATED:
                return "TK_DOC_DEPRECATED";

            case TK_DOC_EXCEPTION:
                return "TK_DOC_EXCEPTION";

            case TK_DOC_HIDDEN:
                return "TK_DOC_HIDDEN";

            case TK_DOC_PARAM:
                return "TK_DOC_PARAM";

            case TK_DOC_RETURN:
                return "TK_DOC_RETURN";

            case TK_DOC_SEE:
                return "TK_DOC_SEE";

            case TK_DOC_SERIAL:
                return "TK_DOC_SERIAL";

            case TK_DOC_SERIALDATA:
                return "TK_DOC_SERIALDATA";

            case TK_DOC_SERIALFIELD:
                return "TK_DOC_SERIALFIELD";

            case TK_DOC_SINCE:
                return "TK_DOC_SINCE";

            case TK_DOC_THROWS:
                return "TK_DOC_THROWS";

            case TK_DOC_VERSION:
                return "TK_DOC_VERSION";

            case TK_DOC_UNKNOWNTAG:
                return "TK_DOC_UNKNOWNTAG";

            default:
                return "**UNKNOWN**";
        }
    }

    /** Returns the token's specification as text (English).
     */
    public static String tokenToText( int token ) {
        switch ( token ) {
            case TK_DOC_AUTHOR:
                return "@author tag";

            case TK_DOC_DEPRECATED:
                return "@deprecated tag";

            case TK_DOC_EXCEPTION:
                return "@exception tag";

            case TK_DOC_HIDDEN:
                return "@hidden tag";

            case TK_DOC_PARAM:
                return "@param tag";

            case TK_DOC_RETURN:
                return "@return tag";

            case TK_DOC_SEE:
                return "@see tag";

            case TK_DOC_SERIAL:
                return "@serial tag";

            case TK_DOC_SERIALDATA:
                return "@serialdata tag";

            case TK_DOC_SERIALFIELD:
                return "@serialfield tag";

            case TK_DOC_SINCE:
                return "@since tag";

            case TK_DOC_THROWS:
                return "@throws tag";

            case TK_DOC_VERSION:
                return "@version tag";

            case TK_DOC_TAGTEXT:
                return "JavaDoc tag text";

            case TK_DOC_UNKNOWNTAG:
                return "unknown JavaDoc tag";

            case TK_DOC_COMMENTTEXT:
                return "JavaDoc comment text";

            default:
                return "**UNKNOWN**";
        }
    }

}
