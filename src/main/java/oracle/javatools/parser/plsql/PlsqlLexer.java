/*
 * Turns the text in the inherited textBuffer into integer token codes from PlsqlTokens, one per
 * lex(LexerToken) call, each with start and end offsets written into a DefaultLexerToken. lex
 * dispatches on the first character and hands multi-character forms to private skip helpers, which
 * advance currentPos past string literals, quoted names, comments and numbers. Words are matched
 * case-insensitively against a static keyword table. End of input is found by catching the
 * IndexOutOfBoundsException raised when a read runs past the buffer; the token under way is then
 * finished there. The last result stays in fields so that backup() can make the next lex call
 * replay it, and setPosition cancels that replay.
 */
package oracle.javatools.parser.plsql;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.util.KeywordTable;

/**
 * The fields below hold one instance's scan state. keywordTable and identifierPart are static, so
 * every instance shares them, and in this class they are written only in initialize().
 */
public class PlsqlLexer extends AbstractLexer implements PlsqlTokens {
	/**
	 * Leaves the lexer with no buffer at position 0. A buffer must be installed with setTextBuffer
	 * before lex runs, because lex reads textBuffer with no null check and its catch handles only
	 * IndexOutOfBoundsException.
	 */
	public PlsqlLexer() {
		setTextBuffer(null);
		// Calls the override below, so a held backup token is cleared as well as the inherited
		// position being set.
		setPosition(0);
	}

	/*
	 * When set, comment tokens are not returned by lex() but skipped.
	 */
	public void setSkipComments(boolean val) {
		// The flag is read only while scanning, so a token held by backup() is replayed unchanged
		// even if it is a comment and the flag was turned on since.
		this.skipComments = val;
	}

	/*
	 * Returns the next token. The token is remembered in 'lastToken' so that
	 * after backup() the next call returns it again.
	 */
	public int lex(LexerToken token) {
		// Replay path: lastToken, startOffset and endOffset still describe the last token
		// returned. currentPos already sits past that token, so the call after the replay resumes
		// scanning right after it.
		if (useLastToken) {
			useLastToken = false;
			return fillLexerToken(token);
		}
		// Cleared before scanning so that, if the very first read runs past the end, the catch
		// block sees 0 and reports the end rather than the previous call's code.
		lastToken = 0;
		try {
			/* Find next token */
			for (;;) {
				// currentPos is advanced before startOffset is taken, so startOffset is the index
				// of ch. Whitespace, dropped comments and unrecognized characters restart this
				// loop, which moves startOffset forward and keeps them out of the returned span.
				char ch = textBuffer.getChar(currentPos++);
				startOffset = currentPos - 1;
				switch (ch) {
				case '\n':
				case '\r':
				case '\t':
				case '\f':
				case ' ':
					/* White space */
					continue;

				case '.':

					/* PERIOD or float literal? */
					lastToken = TK_DOT;
					// Looks one character ahead without consuming it. A second period makes the
					// range operator, as for the two periods in 1..10. A digit starts a fraction
					// such as .5, which skipFloatLiteral reads from that digit on.
					if ((ch = textBuffer.getChar(currentPos))==('.')) {
						lastToken = TK_RANGE;
						++currentPos;
					} else {
						if (isDecimalDigit(ch)) {
							lastToken = TK_FLOAT_LITERAL;
							skipFloatLiteral();
						}
					}
					break;

				case '(':
					/* ( or (+) */
					lastToken = TK_LPAREN;
					// Only the exact three characters (+) become the outer-join marker. With a
					// space inside, as in ( +), the input lexes as TK_LPAREN, TK_PLUS and
					// TK_RPAREN.
					if (textBuffer.getChar(currentPos)==('+') && textBuffer.getChar(currentPos+1)==(')')) {
						lastToken = TK_OUTERJOIN;
						currentPos += 2;
					}
					break;

				case ')':
					lastToken = TK_RPAREN;
					break;

				case ':':
					/* : or := */
					lastToken = TK_COLON;
					// A colon followed by = is the assignment :=. A lone colon, as in a bind
					// variable :x, stays TK_COLON, and the name comes back on the next call as an
					// identifier.
					if (textBuffer.getChar(currentPos)==('=')) {
						lastToken = TK_ASG;
						++currentPos;
					}
					break;

				case ';':
					lastToken = TK_SEMI;
					break;

				case ',':
					lastToken = TK_COMMA;
					break;

				case '+':
					lastToken = TK_PLUS;
					break;

				case '-':
					lastToken = TK_MINUS;
					// Two hyphens start a line comment. A single hyphen is TK_MINUS, so -5 comes
					// out as TK_MINUS followed by TK_INT_LITERAL.
					if (textBuffer.getChar(currentPos)==('-')) {
						lastToken = TK_SINGLE_COMMENT;
						currentPos++;
						skipLineComment();
						// The code is reset to 0 before looping. Then a buffer that ends in blanks
						// after the comment still yields the empty end token rather than the
						// comment's code.
						if (skipComments) {
							lastToken = 0;
							continue; /* Loop and ignore comment */
						}
					}
					break;

				case '/':
					lastToken = TK_DIV;
					// A slash followed by an asterisk opens a block comment, and currentPos is
					// moved past that asterisk before skipMultiLineComment runs.
					if (textBuffer.getChar(currentPos)==('*')) {
						lastToken = TK_MULTI_COMMENT;
						currentPos++;
						skipMultiLineComment();
						// Same reset as for line comments, for the same end-of-buffer reason.
						if (skipComments) {
							lastToken = 0;
							continue; /* Loop and ignore comment */
						}
					}
					break;

				case '*':
					lastToken = TK_MUL;
					// Two asterisks form the exponent operator. A lone asterisk stays TK_MUL.
					if (textBuffer.getChar(currentPos)==('*')) {
						lastToken = TK_EXPONENT;
						++currentPos;
					}
					break;

				case '\'': /* Quoted string */
					lastToken = TK_CHAR_LITERAL;
					// currentPos is just past the opening quote. The returned span includes both
					// quotes, so 'ab' at index 0 spans 0 to 4.
					skipStringLiteral();
					break;

				case '"': /* Quoted IDENTIFIER */
					// Double-quoted names get the ordinary identifier code and never reach keyword
					// lookup, so a quoted "SELECT" stays TK_IDENTIFIER. The span includes the
					// quotes.
					lastToken = TK_IDENTIFIER;
					skipQuotedIdentifier();
					break;

				case '=':
					/* = or => */
					lastToken = TK_EQ;
					// = followed by > becomes TK_ASSOC. A single = is TK_EQ, and two equals signs
					// come back as two TK_EQ tokens.
					if (textBuffer.getChar(currentPos)==('>')) {
						lastToken = TK_ASSOC;
						++currentPos;
					}
					break;

				// A lone ^, ~ or ! gets the numeric code assigned just below, the same one a lone
				// | gets. Any of them followed by = becomes TK_NE, so ^=, ~= and != return the
				// same code as <>.
				case '^': /* ^ or ^= */
				case '~': /* ~ or ~= */
				case '!': /* ! or != */
					lastToken = 20;
					if (textBuffer.getChar(currentPos)==('=')) {
						lastToken = TK_NE;
						++currentPos;
					}
					break;

				case '<':
					lastToken = TK_LT;
					// One character of lookahead picks among << (TK_LLABEL), <= (TK_LE) and <>
					// (TK_NE). Anything else leaves TK_LT without consuming it, so x< =y gives
					// TK_LT and then TK_EQ.
					switch (textBuffer.getChar(currentPos)) {
					case '<':
						lastToken = TK_LLABEL;
						++currentPos;
						break;
					case '=':
						lastToken = TK_LE;
						++currentPos;
						break;
					case '>':
						lastToken = TK_NE;
						++currentPos;
					default:
						break; // do nothing
					}
					break;

				case '>':
					lastToken = TK_GT;
					// Same scheme as for <: >> gives TK_RLABEL and >= gives TK_GE. Otherwise the
					// result is TK_GT with nothing extra consumed.
					switch (textBuffer.getChar(currentPos)) {
					case '>':
						lastToken = TK_RLABEL;
						++currentPos;
						break;
					case '=':
						lastToken = TK_GE;
						++currentPos;
						break;
					default:
						break; // do nothing
					}
					break;

				case '%':
					// The percent sign is returned alone. In emp%rowtype the words are separate
					// tokens, here TK_IDENTIFIER and then TKKW_ROWTYPE.
					lastToken = TK_ATTRIBUTE;
					break;

				case '@':
					lastToken = TK_AT;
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
					lastToken = TK_INT_LITERAL;
					// Steps back onto the first digit so that skipNumericLiteral sees the whole
					// number from its start and can choose between integer and float.
					--currentPos;
					skipNumericLiteral();
					break;

				case '|':
					/* Maybe concatenate */
					lastToken = 20;
					if (textBuffer.getChar(currentPos)==('|')) {
						lastToken = TK_CONCAT;
						++currentPos;
					}
					break;

				default:

					// Only letters start a word. Digits are caught above, and characters such as
					// _, $ or # can continue a word but not begin one.
					if (isIdentifierStart(ch)) {
						lastToken = TK_IDENTIFIER;
						/*
						 * Ok, either a keyword or an identifier. Compute hash
						 * code on the fly! Optimization: for characters below
						 * 256 scan with table-driven method.
						 */
						char next;
						// The case-insensitive hash is folded in one character at a time while
						// scanning, so the lookup needs no second pass over the word. The catch
						// block rebuilds the same value with the same function starting at
						// startOffset, and the two paths must stay in step for lookups to agree.
						int hcode = KeywordTable.computeInsensitivePartialHash(ch, 0);
						// Fast path: characters below 256 are checked in identifierPart, which
						// also accepts #, so emp#1 is one token. The loop stops at the first
						// non-word character or at the first character of 256 or above.
						while (((next = textBuffer.getChar(currentPos))<(256)) && identifierPart[next]) {
							hcode = KeywordTable.computeInsensitivePartialHash(next, hcode);
							++currentPos;
						}
						// A character of 256 or above sends the rest of the word through
						// Character.isJavaIdentifierPart, so letters from other scripts continue
						// the same identifier.
						if (next>=256) {
							while (Character.isJavaIdentifierPart(next = textBuffer.getChar(currentPos))) {
								hcode = KeywordTable.computeInsensitivePartialHash(next, hcode);
								++currentPos;
							}
						}
						/* Lookup keyword */
						int id = keywordTable.lookupKeyword(textBuffer, startOffset, currentPos,
								hcode);
						// -1 means the word is not in the table, and it stays TK_IDENTIFIER.
						// Lookup ignores case, so Select and SELECT both give TKKW_SELECT, and
						// true or FALSE give TK_BOOLEAN_LITERAL.
						if (id!=(-1)) {
							lastToken = id;
						}
					} else {
						// Any other character, such as & or ?, produces no token. It is dropped,
						// the code is reset to 0 for the same end-of-buffer reason as a skipped
						// comment, and scanning goes on.
						lastToken = 0;
						continue;
					}
					break;
				}
				// Leaves the scan loop once a token is recognized; only the continue statements
				// above keep it looping.
				break;
			}
		} catch (IndexOutOfBoundsException io) {
			// End of buffer reached.
			currentPos = textBuffer.getLength();
			// The token under way keeps the code set so far and ends at the buffer length, so an
			// unclosed 'abc comes back as a TK_CHAR_LITERAL running to the end. If no token had
			// started, code 0 with an empty span at the buffer length marks the end; a
			// seven-character buffer ending in blanks gives start and end 7.
			if (lastToken==0) {
				startOffset = currentPos;
			} else if (lastToken==TK_IDENTIFIER) {
				/*
				 * The identifier ran up to the end of the buffer, so its
				 * keyword lookup was skipped above; do it here.
				 */
				int hcode = 0;
				// A word that touches the buffer end threw before its in-loop lookup ran. Its hash
				// is rebuilt here up to the buffer length, so a buffer ending in END still yields
				// TKKW_END.
				for (int index = startOffset; index!=currentPos; ++index) {
					hcode = KeywordTable.computeInsensitivePartialHash(textBuffer.getChar(index), hcode);
				}
				/* Lookup keyword */
				int id = keywordTable.lookupKeyword(textBuffer, startOffset, currentPos, hcode);
				if (id!=-1) {
					lastToken = id;
				}
			}
			// A comment that runs to the buffer end is dropped here when comments are skipped,
			// leaving the same empty end token as above.
			if (skipComments && (lastToken==TK_SINGLE_COMMENT || lastToken==TK_MULTI_COMMENT)) {
				lastToken = 0;
				startOffset = currentPos;
			}
		}
		// Set endOffset
		endOffset = currentPos;
		useLastToken = false;
		// Offsets are half-open: an identifier abc starting at index 10 gives start 10 and end 13.
		// The values stay in the fields so that backup() can replay them.
		return fillLexerToken(token);
	}

	@Override
	public void backup() {
		// Holds one token only. Calling backup twice before lex still replays the latest token
		// just once, since this only sets a flag.
		useLastToken = true;
	}

	/*
	 * Sets the position of this lexer and discards a backed-up token.
	 */
	@Override
	public void setPosition(int pos) {
		// A held token belongs to the old position, so a replay after moving would return a token
		// that does not start at pos. Clearing the flag makes the next lex call scan from pos.
		super.setPosition(pos);
		useLastToken = false;
	}

	// -----------------------------------------------------------------------
	// Private
	// -----------------------------------------------------------------------
	private int lastToken = -1;
	/**
	 * Index of the current token's first character, moved forward on each pass of the scan loop in
	 * lex.
	 */
	private int startOffset = -1;
	/**
	 * Exclusive end of the last returned token, written only once a token is complete.
	 */
	private int endOffset = -1;
	/**
	 * Set by backup() and cleared by the next lex or setPosition call.
	 */
	private boolean useLastToken = false;
	private boolean skipComments = false;
	/*
	 * Static case-insensitive keyword table. The hash used for the lookup is
	 * computed incrementally while an identifier is scanned.
	 */
	private static KeywordTable keywordTable;
	/*
	 * identifierPart is a lookup for characters below 256 that can occur as
	 * part of an identifier (Java identifier parts plus '#').
	 */
	private static boolean[] identifierPart;

	/**
	 * Reads a single-quoted literal, from just past the opening quote to just past the closing
	 * one. Line breaks do not end it, so an unclosed literal runs to the buffer end through the
	 * exception handled in lex.
	 */
	private void skipStringLiteral() {
		for (;;) {
			switch (textBuffer.getChar(currentPos++)) {
			case '\'':
				// A quote followed by another quote is an escaped quote, so 'it''s' is one token.
				// The second quote is consumed and the case falls through to default, and the scan
				// goes on.
				if (textBuffer.getChar(currentPos)!='\'') {
					return;
				}
				++currentPos;
			default:
				break; // Do nothing
			}
		}
	}

	/**
	 * Reads a double-quoted name from just past the opening quote. It ends just past the closing
	 * quote or, if a line break comes first, just before that break.
	 */
	private void skipQuotedIdentifier() {
		for (;;) {
			switch (textBuffer.getChar(currentPos++)) {
			case '"':
				return;
			case '\n':
			case '\r':
				// Un-reads the line break so it is not part of the token and is skipped as
				// whitespace on the next call.
				--currentPos;
				return;
			default:
				break; // Do nothing
			}
		}
	}

	/**
	 * Advances over the comment body without consuming the CR or LF that ends it; the next lex
	 * call treats that character as whitespace.
	 */
	private void skipLineComment() {
		for (;;) {
			switch (textBuffer.getChar(currentPos)) {
			case '\n':
			case '\r':
				return;
			default:
				break; // Do nothing
			}
			++currentPos;
		}
	}

	private void skipMultiLineComment() {
		++currentPos;
		for (;;) {
			switch (textBuffer.getChar(currentPos)) {
			case '*':
				if (textBuffer.getChar(currentPos+1)=='/') {
					currentPos += 2;
					return;
				}
				break;
			case '/':
				if (textBuffer.getChar(currentPos-1)=='*') {
					++currentPos;
					return;
				}
				break;
			default:
				break;
			}
			currentPos += 2;
		}
	}

	/**
	 * Called with currentPos on the first digit. It reads the integer part, then an optional
	 * fraction or exponent, and switches lastToken to TK_FLOAT_LITERAL when one is found, so 42
	 * stays an integer while 4.2 and 4e2 become floats.
	 */
	private void skipNumericLiteral() {
		switch (textBuffer.getChar(currentPos)) {
		/* INTEGER[.[INTEGER]]|.INTEGER) ['e' ['+'|'-'] INTEGER] */
		case '0': /* Leadingdigits, float literal */
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			skipDecimalDigits();
			switch (textBuffer.getChar(currentPos)) {
			// A period right after the digits. If another period follows, the number ends before
			// them, so 1..10 lexes as 1, .. and 10. Otherwise the period is consumed and the
			// number is a float, so 1.5 and a bare 1. are both TK_FLOAT_LITERAL.
			case '.':
				lastToken = TK_FLOAT_LITERAL;
				// Break check for .. range operator
				char q = textBuffer.getChar(currentPos+1);
				lastToken = TK_INT_LITERAL;
				if (q=='.') {
					return;
				}
				// This is a real number
				++currentPos;
				lastToken = TK_FLOAT_LITERAL;
				skipFloatLiteral();
				return;
			// An exponent with no fraction, as in 2E10, also makes a float; skipFloatLiteral finds
			// no digits before the e and goes straight to the exponent.
			case 'e':
			case 'E':
				lastToken = TK_FLOAT_LITERAL;
				skipFloatLiteral();
			default:
				break;
			}
			return;

		// Also accepts a leading period such as .5 when entered with currentPos on it.
		case '.': /* Leading ., float literal */
			++currentPos;
			lastToken = TK_FLOAT_LITERAL;
			skipFloatLiteral();
			break;

		default:
			break; // Do nothing
		}
	}

	/**
	 * Continues a float from just past the period, or at an e. It reads fraction digits, then an
	 * optional e or E with an optional sign and exponent digits. For 1.5e-3 it is entered at 5 and
	 * stops just past 3.
	 */
	private void skipFloatLiteral() {
		char ch = textBuffer.getChar(currentPos);
		while (isDecimalDigit(ch)) {
			ch = textBuffer.getChar(++currentPos);
		}
		switch (ch) {
		case 'e':
		case 'E':
			ch = textBuffer.getChar(++currentPos);
			if (ch=='+' || ch=='-') {
				ch = textBuffer.getChar(++currentPos);
			}
			while (isDecimalDigit(ch)) {
				ch = textBuffer.getChar(++currentPos);
			}
			break;

		default:
			break; // Do nothing
		}
	}

	/**
	 * Leaves currentPos on the first character that is not an ASCII digit.
	 */
	private void skipDecimalDigits() {
		while (isDecimalDigit(textBuffer.getChar(currentPos))) {
			++currentPos;
		}
	}

	/**
	 * Copies the held code and offsets into the caller's token and returns the code. Because of
	 * the cast, lex works only with AbstractLexer.DefaultLexerToken instances; any other
	 * LexerToken raises ClassCastException.
	 */
	private int fillLexerToken(LexerToken token) {
		AbstractLexer.DefaultLexerToken tk = (DefaultLexerToken)token;
		tk.setToken(lastToken);
		tk.setStartOffset(startOffset);
		tk.setEndOffset(endOffset);
		return lastToken;
	}

	/**
	 * Accepts only ASCII 0 to 9, unlike Character.isDigit, which also accepts digits of other
	 * scripts. It is static, so it works without a lexer instance.
	 */
	public static boolean isDecimalDigit(char ch) {
		switch (ch) {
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

	// -- STATIC INITIALIZER ---------------------------------------------------

	static {
		// Runs once at class initialization, before any instance exists, so the shared tables are
		// ready before the first scan.
		initialize();
	}

	private static void initialize() {

		keywordTable = new KeywordTable(193);
		// Lookup ignores case, which matches the insensitive hash lex computes, so each keyword is
		// registered once in lowercase.
		keywordTable.setCaseSensitivity(false);

		keywordTable.addKeyword("all", TKKW_ALL);
		keywordTable.addKeyword("alter", TKKW_ALTER);
		keywordTable.addKeyword("and", TKKW_AND);
		keywordTable.addKeyword("any", TKKW_ANY);
		keywordTable.addKeyword("array", TKKW_ARRAY);
		keywordTable.addKeyword("as", TKKW_AS);
		keywordTable.addKeyword("asc", TKKW_ASC);
		keywordTable.addKeyword("at", TKKW_AT);
		keywordTable.addKeyword("authid", TKKW_AUTHID);
		keywordTable.addKeyword("avg", TKKW_AVG);
		keywordTable.addKeyword("begin", TKKW_BEGIN);
		keywordTable.addKeyword("between", TKKW_BETWEEN);
		keywordTable.addKeyword("binary_integer", TKKW_BINARY_INTEGER);
		keywordTable.addKeyword("body", TKKW_BODY);
		keywordTable.addKeyword("boolean", TKKW_BOOLEAN);
		keywordTable.addKeyword("bulk", TKKW_BULK);
		keywordTable.addKeyword("by", TKKW_BY);
		keywordTable.addKeyword("char", TKKW_CHAR);
		keywordTable.addKeyword("char_base", TKKW_CHAR_BASE);
		keywordTable.addKeyword("check", TKKW_CHECK);
		keywordTable.addKeyword("close", TKKW_CLOSE);
		keywordTable.addKeyword("cluster", TKKW_CLUSTER);
		keywordTable.addKeyword("collect", TKKW_COLLECT);
		keywordTable.addKeyword("comment", TKKW_COMMENT);
		keywordTable.addKeyword("commit", TKKW_COMMIT);
		keywordTable.addKeyword("compress", TKKW_COMPRESS);
		keywordTable.addKeyword("connect", TKKW_CONNECT);
		keywordTable.addKeyword("constant", TKKW_CONSTANT);
		keywordTable.addKeyword("create", TKKW_CREATE);
		keywordTable.addKeyword("current", TKKW_CURRENT);
		keywordTable.addKeyword("currval", TKKW_CURRVAL);
		keywordTable.addKeyword("cursor", TKKW_CURSOR);
		keywordTable.addKeyword("date", TKKW_DATE);
		keywordTable.addKeyword("day", TKKW_DAY);
		keywordTable.addKeyword("declare", TKKW_DECLARE);
		keywordTable.addKeyword("decimal", TKKW_DECIMAL);
		keywordTable.addKeyword("default", TKKW_DEFAULT);
		keywordTable.addKeyword("delete", TKKW_DELETE);
		keywordTable.addKeyword("desc", TKKW_DESC);
		keywordTable.addKeyword("distinct", TKKW_DISTINCT);
		keywordTable.addKeyword("do", TKKW_DO);
		keywordTable.addKeyword("drop", TKKW_DROP);
		keywordTable.addKeyword("else", TKKW_ELSE);
		keywordTable.addKeyword("elsif", TKKW_ELSIF);
		keywordTable.addKeyword("end", TKKW_END);
		keywordTable.addKeyword("exception", TKKW_EXCEPTION);
		keywordTable.addKeyword("exclusive", TKKW_EXCLUSIVE);
		keywordTable.addKeyword("execute", TKKW_EXECUTE);
		keywordTable.addKeyword("exists", TKKW_EXISTS);
		keywordTable.addKeyword("exit", TKKW_EXIT);
		keywordTable.addKeyword("extends", TKKW_EXTENDS);
		// Both false and, further down, true map to TK_BOOLEAN_LITERAL rather than to a keyword
		// code, so a caller must read the token text to tell them apart.
		keywordTable.addKeyword("false", TK_BOOLEAN_LITERAL);
		keywordTable.addKeyword("fetch", TKKW_FETCH);
		keywordTable.addKeyword("float", TKKW_FLOAT);
		keywordTable.addKeyword("for", TKKW_FOR);
		keywordTable.addKeyword("forall", TKKW_FORALL);
		keywordTable.addKeyword("from", TKKW_FROM);
		keywordTable.addKeyword("function", TKKW_FUNCTION);
		keywordTable.addKeyword("goto", TKKW_GOTO);
		keywordTable.addKeyword("group", TKKW_GROUP);
		keywordTable.addKeyword("having", TKKW_HAVING);
		keywordTable.addKeyword("heap", TKKW_HEAP);
		keywordTable.addKeyword("hour", TKKW_HOUR);
		keywordTable.addKeyword("if", TKKW_IF);
		keywordTable.addKeyword("immediate", TKKW_IMMEDIATE);
		keywordTable.addKeyword("in", TKKW_IN);
		keywordTable.addKeyword("index", TKKW_INDEX);
		keywordTable.addKeyword("indicator", TKKW_INDICATOR);
		keywordTable.addKeyword("insert", TKKW_INSERT);
		keywordTable.addKeyword("integer", TKKW_INTEGER);
		keywordTable.addKeyword("interface", TKKW_INTERFACE);
		keywordTable.addKeyword("intersect", TKKW_INTERSECT);
		keywordTable.addKeyword("interval", TKKW_INTERVAL);
		keywordTable.addKeyword("into", TKKW_INTO);
		keywordTable.addKeyword("is", TKKW_IS);
		keywordTable.addKeyword("isolation", TKKW_ISOLATION);
		keywordTable.addKeyword("java", TKKW_JAVA);
		keywordTable.addKeyword("level", TKKW_LEVEL);
		keywordTable.addKeyword("like", TKKW_LIKE);
		keywordTable.addKeyword("limited", TKKW_LIMITED);
		keywordTable.addKeyword("lock", TKKW_LOCK);
		keywordTable.addKeyword("long", TKKW_LONG);
		keywordTable.addKeyword("loop", TKKW_LOOP);
		keywordTable.addKeyword("max", TKKW_MAX);
		keywordTable.addKeyword("min", TKKW_MIN);
		keywordTable.addKeyword("minus", TKKW_MINUS);
		keywordTable.addKeyword("minute", TKKW_MINUTE);
		keywordTable.addKeyword("mlslabel", TKKW_MLSLABEL);
		keywordTable.addKeyword("mod", TKKW_MOD);
		keywordTable.addKeyword("mode", TKKW_MODE);
		keywordTable.addKeyword("month", TKKW_MONTH);
		keywordTable.addKeyword("natural", TKKW_NATURAL);
		keywordTable.addKeyword("naturaln", TKKW_NATURALN);
		keywordTable.addKeyword("new", TKKW_NEW);
		keywordTable.addKeyword("nextval", TKKW_NEXTVAL);
		keywordTable.addKeyword("nocopy", TKKW_NOCOPY);
		keywordTable.addKeyword("not", TKKW_NOT);
		keywordTable.addKeyword("nowait", TKKW_NOWAIT);
		keywordTable.addKeyword("null", 55);
		keywordTable.addKeyword("number", TKKW_NUMBER);
		keywordTable.addKeyword("number_base", TKKW_NUMBER_BASE);
		keywordTable.addKeyword("ocirowid", TKKW_OCIROWID);
		keywordTable.addKeyword("of", TKKW_OF);
		keywordTable.addKeyword("on", TKKW_ON);
		keywordTable.addKeyword("opaque", TKKW_OPAQUE);
		keywordTable.addKeyword("open", TKKW_OPEN);
		keywordTable.addKeyword("operator", TKKW_OPERATOR);
		keywordTable.addKeyword("option", TKKW_OPTION);
		keywordTable.addKeyword("or", TKKW_OR);
		keywordTable.addKeyword("order", TKKW_ORDER);
		keywordTable.addKeyword("organization", TKKW_ORGANIZATION);
		keywordTable.addKeyword("others", TKKW_OTHERS);
		keywordTable.addKeyword("out", TKKW_OUT);
		keywordTable.addKeyword("package", TKKW_PACKAGE);
		keywordTable.addKeyword("partition", TKKW_PARTITION);
		keywordTable.addKeyword("pctfree", TKKW_PCTFREE);
		keywordTable.addKeyword("pls_integer", TKKW_PLS_INTEGER);
		keywordTable.addKeyword("positive", TKKW_POSITIVE);
		keywordTable.addKeyword("positiven", TKKW_POSITIVEN);
		keywordTable.addKeyword("pragma", TKKW_PRAGMA);
		keywordTable.addKeyword("prior", TKKW_PRIOR);
		keywordTable.addKeyword("private", TKKW_PRIVATE);
		keywordTable.addKeyword("procedure", TKKW_PROCEDURE);
		keywordTable.addKeyword("public", TKKW_PUBLIC);
		keywordTable.addKeyword("raise", TKKW_RAISE);
		keywordTable.addKeyword("range", TKKW_RANGE);
		keywordTable.addKeyword("raw", TKKW_RAW);
		keywordTable.addKeyword("real", TKKW_REAL);
		keywordTable.addKeyword("record", TKKW_RECORD);
		keywordTable.addKeyword("ref", TKKW_REF);
		keywordTable.addKeyword("release", TKKW_RELEASE);
		keywordTable.addKeyword("return", TKKW_RETURN);
		keywordTable.addKeyword("reverse", TKKW_REVERSE);
		keywordTable.addKeyword("rollback", TKKW_ROLLBACK);
		keywordTable.addKeyword("row", TKKW_ROW);
		keywordTable.addKeyword("rowid", TKKW_ROWID);
		keywordTable.addKeyword("rownum", TKKW_ROWNUM);
		keywordTable.addKeyword("rowtype", TKKW_ROWTYPE);
		keywordTable.addKeyword("savepoint", TKKW_SAVEPOINT);
		keywordTable.addKeyword("second", TKKW_SECOND);
		keywordTable.addKeyword("select", TKKW_SELECT);
		keywordTable.addKeyword("separate", TKKW_SEPARATE);
		keywordTable.addKeyword("set", TKKW_SET);
		keywordTable.addKeyword("share", TKKW_SHARE);
		keywordTable.addKeyword("smallint", TKKW_SMALLINT);
		keywordTable.addKeyword("space", TKKW_SPACE);
		keywordTable.addKeyword("sql", TKKW_SQL);
		keywordTable.addKeyword("sqlcode", TKKW_SQLCODE);
		keywordTable.addKeyword("sqlerrm", TKKW_SQLERRM);
		keywordTable.addKeyword("start", TKKW_START);
		keywordTable.addKeyword("stddev", TKKW_STDDEV);
		keywordTable.addKeyword("subtype", TKKW_SUBTYPE);
		keywordTable.addKeyword("successful", TKKW_SUCCESSFUL);
		keywordTable.addKeyword("sum", TKKW_SUM);
		keywordTable.addKeyword("synonym", TKKW_SYNONYM);
		keywordTable.addKeyword("sysdate", TKKW_SYSDATE);
		keywordTable.addKeyword("table", TKKW_TABLE);
		keywordTable.addKeyword("then", TKKW_THEN);
		keywordTable.addKeyword("time", TKKW_TIME);
		keywordTable.addKeyword("timestamp", TKKW_TIMESTAMP);
		keywordTable.addKeyword("to", TKKW_TO);
		keywordTable.addKeyword("trigger", TKKW_TRIGGER);
		keywordTable.addKeyword("true", TK_BOOLEAN_LITERAL);
		keywordTable.addKeyword("type", TKKW_TYPE);
		keywordTable.addKeyword("uid", TKKW_UID);
		keywordTable.addKeyword("union", TKKW_UNION);
		keywordTable.addKeyword("unique", TKKW_UNIQUE);
		keywordTable.addKeyword("update", TKKW_UPDATE);
		keywordTable.addKeyword("use", TKKW_USE);
		keywordTable.addKeyword("user", TKKW_USER);
		keywordTable.addKeyword("validate", TKKW_VALIDATE);
		keywordTable.addKeyword("values", TKKW_VALUES);
		keywordTable.addKeyword("varchar", TKKW_VARCHAR);
		keywordTable.addKeyword("varchar2", TKKW_VARCHAR2);
		keywordTable.addKeyword("variance", TKKW_VARIANCE);
		keywordTable.addKeyword("view", TKKW_VIEW);
		keywordTable.addKeyword("when", TKKW_WHEN);
		keywordTable.addKeyword("whenever", TKKW_WHENEVER);
		keywordTable.addKeyword("where", TKKW_WHERE);
		keywordTable.addKeyword("while", TKKW_WHILE);
		keywordTable.addKeyword("with", TKKW_WITH);
		keywordTable.addKeyword("work", TKKW_WORK);
		keywordTable.addKeyword("write", TKKW_WRITE);
		keywordTable.addKeyword("year", TKKW_YEAR);
		keywordTable.addKeyword("zone", TKKW_ZONE);
		keywordTable.addKeyword("nchar", TKKW_NCHAR);
		keywordTable.addKeyword("clob", TKKW_CLOB);
		keywordTable.addKeyword("nclob", TKKW_NCLOB);
		keywordTable.addKeyword("blob", TKKW_BLOB);
		keywordTable.addKeyword("bfile", TKKW_BFILE);
		keywordTable.addKeyword("numeric", TKKW_NUMERIC);
		keywordTable.addKeyword("dec", TKKW_DEC);
		keywordTable.addKeyword("nvarchar2", TKKW_NVARCHAR2);
		keywordTable.addKeyword("case", TKKW_CASE);
		keywordTable.addKeyword("coalesce", TKKW_COALESCE);
		keywordTable.addKeyword("nullif", TKKW_NULLIF);
		keywordTable.addKeyword("timezone_abbr", TKKW_TIMEZONE_ABBR);
		keywordTable.addKeyword("timezone_hour", TKKW_TIMEZONE_HOUR);
		keywordTable.addKeyword("timezone_minute", TKKW_TIMEZONE_MINUTE);
		keywordTable.addKeyword("timezone_region", TKKW_TIMEZONE_REGION);
		keywordTable.addKeyword("extract", TKKW_EXTRACT);

		/* Initialize identifierPart[] lookup table */
		identifierPart = new boolean[256];
		// Precomputes Character.isJavaIdentifierPart for every character below 256, so the common
		// identifier case in lex is an array read.
		for (int index = 0; index<256; ++index) {
			identifierPart[index] = Character.isJavaIdentifierPart((char)index);
		}
		// # is added by hand because Java does not accept it in identifiers; this lets names such
		// as emp#1 scan as one word.
		identifierPart['#'] = true;
	}

	/**
	 * Maps a token code to the name of its constant; a code n with no case here gives **UNKNOWN
	 * (n)**. Java rejects duplicate case labels, so this switch stops compiling if two listed
	 * constants ever share a value.
	 */
	public static String tokenToString(int tokenType) {
		switch (tokenType) {
		case TK_IDENTIFIER:
			return ("TK_IDENTIFIER");
		case TK_QUOTED_IDENTIFIER:
			return ("TK_QUOTED_IDENTIFIER");
		case TK_INT_LITERAL:
			return ("TK_INT_LITERAL");
		case TK_FLOAT_LITERAL:
			return ("TK_FLOAT_LITERAL");
		case TK_BOOLEAN_LITERAL:
			return ("TK_BOOLEAN_LITERAL");
		case TK_CHAR_LITERAL:
			return ("TK_CHAR_LITERAL");
		case TK_SINGLE_COMMENT:
			return ("TK_SINGLE_COMMENT");
		case TK_MULTI_COMMENT:
			return ("TK_MULTI_COMMENT");
		case TKKW_NULL:
			return ("TKKW_NULL");
		case TK_PLUS:
			return ("TK_PLUS");
		case TK_MINUS:
			return ("TK_MINUS");
		case TK_MUL:
			return ("TK_MUL");
		case TK_DIV:
			return ("TK_DIV");
		case TK_EQ:
			return ("TK_EQ");
		case TK_NE:
			return ("TK_NE");
		case TK_GT:
			return ("TK_GT");
		case TK_GE:
			return ("TK_GE");
		case TK_LT:
			return ("TK_LT");
		case TK_LE:
			return ("TK_LE");
		case TK_RANGE:
			return ("TK_RANGE");
		case TK_DOT:
			return ("TK_DOT");
		case TK_COMMA:
			return ("TK_COMMA");
		case TK_SEMI:
			return ("TK_SEMI");
		case TK_COLON:
			return ("TK_COLON");
		case TK_LPAREN:
			return ("TK_LPAREN");
		case TK_RPAREN:
			return ("TK_RPAREN");
		case TK_ATTRIBUTE:
			return ("TK_ATTRIBUTE");
		case TK_AT:
			return ("TK_AT");
		case TK_ASG:
			return ("TK_ASG");
		case TK_ASSOC:
			return ("TK_ASSOC");
		case TK_CONCAT:
			return ("TK_CONCAT");
		case TK_EXPONENT:
			return ("TK_EXPONENT");
		case TK_LLABEL:
			return ("TK_LLABEL");
		case TK_RLABEL:
			return ("TK_RLABEL");
		case TK_OUTERJOIN:
			return ("TK_OUTERJOIN");
		case TKKW_ALL:
			return ("TKKW_ALL");
		case TKKW_ALTER:
			return ("TKKW_ALTER");
		case TKKW_AND:
			return ("TKKW_AND");
		case TKKW_ANY:
			return ("TKKW_ANY");
		case TKKW_ARRAY:
			return ("TKKW_ARRAY");
		case TKKW_AS:
			return ("TKKW_AS");
		case TKKW_ASC:
			return ("TKKW_ASC");
		case TKKW_AT:
			return ("TKKW_AT");
		case TKKW_AUTHID:
			return ("TKKW_AUTHID");
		case TKKW_AVG:
			return ("TKKW_AVG");
		case TKKW_BEGIN:
			return ("TKKW_BEGIN");
		case TKKW_BETWEEN:
			return ("TKKW_BETWEEN");
		case TKKW_BINARY_INTEGER:
			return ("TKKW_BINARY_INTEGER");
		case TKKW_BODY:
			return ("TKKW_BODY");
		case TKKW_BOOLEAN:
			return ("TKKW_BOOLEAN");
		case TKKW_BULK:
			return ("TKKW_BULK");
		case TKKW_BY:
			return ("TKKW_BY");
		case TKKW_CHAR:
			return ("TKKW_CHAR");
		case TKKW_CHAR_BASE:
			return ("TKKW_CHAR_BASE");
		case TKKW_CHECK:
			return ("TKKW_CHECK");
		case TKKW_CLOSE:
			return ("TKKW_CLOSE");
		case TKKW_CLUSTER:
			return ("TKKW_CLUSTER");
		case TKKW_COLLECT:
			return ("TKKW_COLLECT");
		case TKKW_COMMENT:
			return ("TKKW_COMMENT");
		case TKKW_COMMIT:
			return ("TKKW_COMMIT");
		case TKKW_COMPRESS:
			return ("TKKW_COMPRESS");
		case TKKW_CONNECT:
			return ("TKKW_CONNECT");
		case TKKW_CONSTANT:
			return ("TKKW_CONSTANT");
		case TKKW_CREATE:
			return ("TKKW_CREATE");
		case TKKW_CURRENT:
			return ("TKKW_CURRENT");
		case TKKW_CURRVAL:
			return ("TKKW_CURRVAL");
		case TKKW_CURSOR:
			return ("TKKW_CURSOR");
		case TKKW_DATE:
			return ("TKKW_DATE");
		case TKKW_DAY:
			return ("TKKW_DAY");
		case TKKW_DECLARE:
			return ("TKKW_DECLARE");
		case TKKW_DECIMAL:
			return ("TKKW_DECIMAL");
		case TKKW_DEFAULT:
			return ("TKKW_DEFAULT");
		case TKKW_DELETE:
			return ("TKKW_DELETE");
		case TKKW_DESC:
			return ("TKKW_DESC");
		case TKKW_DISTINCT:
			return ("TKKW_DISTINCT");
		case TKKW_DO:
			return ("TKKW_DO");
		case TKKW_DROP:
			return ("TKKW_DROP");
		case TKKW_ELSE:
			return ("TKKW_ELSE");
		case TKKW_ELSIF:
			return ("TKKW_ELSIF");
		case TKKW_END:
			return ("TKKW_END");
		case TKKW_EXCEPTION:
			return ("TKKW_EXCEPTION");
		case TKKW_EXCLUSIVE:
			return ("TKKW_EXCLUSIVE");
		case TKKW_EXECUTE:
			return ("TKKW_EXECUTE");
		case TKKW_EXISTS:
			return ("TKKW_EXISTS");
		case TKKW_EXIT:
			return ("TKKW_EXIT");
		case TKKW_EXTENDS:
			return ("TKKW_EXTENDS");
		case TKKW_FALSE:
			return ("TKKW_FALSE");
		case TKKW_FETCH:
			return ("TKKW_FETCH");
		case TKKW_FLOAT:
			return ("TKKW_FLOAT");
		case TKKW_FOR:
			return ("TKKW_FOR");
		case TKKW_FORALL:
			return ("TKKW_FORALL");
		case TKKW_FROM:
			return ("TKKW_FROM");
		case TKKW_FUNCTION:
			return ("TKKW_FUNCTION");
		case TKKW_GOTO:
			return ("TKKW_GOTO");
		case TKKW_GROUP:
			return ("TKKW_GROUP");
		case TKKW_HAVING:
			return ("TKKW_HAVING");
		case TKKW_HEAP:
			return ("TKKW_HEAP");
		case TKKW_HOUR:
			return ("TKKW_HOUR");
		case TKKW_IF:
			return ("TKKW_IF");
		case TKKW_IMMEDIATE:
			return ("TKKW_IMMEDIATE");
		case TKKW_IN:
			return ("TKKW_IN");
		case TKKW_INDEX:
			return ("TKKW_INDEX");
		case TKKW_INDICATOR:
			return ("TKKW_INDICATOR");
		case TKKW_INSERT:
			return ("TKKW_INSERT");
		case TKKW_INTEGER:
			return ("TKKW_INTEGER");
		case TKKW_INTERFACE:
			return ("TKKW_INTERFACE");
		case TKKW_INTERSECT:
			return ("TKKW_INTERSECT");
		case TKKW_INTERVAL:
			return ("TKKW_INTERVAL");
		case TKKW_INTO:
			return ("TKKW_INTO");
		case TKKW_IS:
			return ("TKKW_IS");
		case TKKW_ISOLATION:
			return ("TKKW_ISOLATION");
		case TKKW_JAVA:
			return ("TKKW_JAVA");
		case TKKW_LEVEL:
			return ("TKKW_LEVEL");
		case TKKW_LIKE:
			return ("TKKW_LIKE");
		case TKKW_LIMITED:
			return ("TKKW_LIMITED");
		case TKKW_LOCK:
			return ("TKKW_LOCK");
		case TKKW_LONG:
			return ("TKKW_LONG");
		case TKKW_LOOP:
			return ("TKKW_LOOP");
		case TKKW_MAX:
			return ("TKKW_MAX");
		case TKKW_MIN:
			return ("TKKW_MIN");
		case TKKW_MINUS:
			return ("TKKW_MINUS");
		case TKKW_MINUTE:
			return ("TKKW_MINUTE");
		case TKKW_MLSLABEL:
			return ("TKKW_MLSLABEL");
		case TKKW_MOD:
			return ("TKKW_MOD");
		case TKKW_MODE:
			return ("TKKW_MODE");
		case TKKW_MONTH:
			return ("TKKW_MONTH");
		case TKKW_NATURAL:
			return ("TKKW_NATURAL");
		case TKKW_NATURALN:
			return ("TKKW_NATURALN");
		case TKKW_NEW:
			return ("TKKW_NEW");
		case TKKW_NEXTVAL:
			return ("TKKW_NEXTVAL");
		case TKKW_NOCOPY:
			return ("TKKW_NOCOPY");
		case TKKW_NOT:
			return ("TKKW_NOT");
		case TKKW_NOWAIT:
			return ("TKKW_NOWAIT");
		case TKKW_NUMBER:
			return ("TKKW_NUMBER");
		case TKKW_NUMBER_BASE:
			return ("TKKW_NUMBER_BASE");
		case TKKW_OCIROWID:
			return ("TKKW_OCIROWID");
		case TKKW_OF:
			return ("TKKW_OF");
		case TKKW_ON:
			return ("TKKW_ON");
		case TKKW_OPAQUE:
			return ("TKKW_OPAQUE");
		case TKKW_OPEN:
			return ("TKKW_OPEN");
		case TKKW_OPERATOR:
			return ("TKKW_OPERATOR");
		case TKKW_OPTION:
			return ("TKKW_OPTION");
		case TKKW_OR:
			return ("TKKW_OR");
		case TKKW_ORDER:
			return ("TKKW_ORDER");
		case TKKW_ORGANIZATION:
			return ("TKKW_ORGANIZATION");
		case TKKW_OTHERS:
			return ("TKKW_OTHERS");
		case TKKW_OUT:
			return ("TKKW_OUT");
		case TKKW_PACKAGE:
			return ("TKKW_PACKAGE");
		case TKKW_PARTITION:
			return ("TKKW_PARTITION");
		case TKKW_PCTFREE:
			return ("TKKW_PCTFREE");
		case TKKW_PLS_INTEGER:
			return ("TKKW_PLS_INTEGER");
		case TKKW_POSITIVE:
			return ("TKKW_POSITIVE");
		case TKKW_POSITIVEN:
			return ("TKKW_POSITIVEN");
		case TKKW_PRAGMA:
			return ("TKKW_PRAGMA");
		case TKKW_PRIOR:
			return ("TKKW_PRIOR");
		case TKKW_PRIVATE:
			return ("TKKW_PRIVATE");
		case TKKW_PROCEDURE:
			return ("TKKW_PROCEDURE");
		case TKKW_PUBLIC:
			return ("TKKW_PUBLIC");
		case TKKW_RAISE:
			return ("TKKW_RAISE");
		case TKKW_RANGE:
			return ("TKKW_RANGE");
		case TKKW_RAW:
			return ("TKKW_RAW");
		case TKKW_REAL:
			return ("TKKW_REAL");
		case TKKW_RECORD:
			return ("TKKW_RECORD");
		case TKKW_REF:
			return ("TKKW_REF");
		case TKKW_RELEASE:
			return ("TKKW_RELEASE");
		case TKKW_RETURN:
			return ("TKKW_RETURN");
		case TKKW_REVERSE:
			return ("TKKW_REVERSE");
		case TKKW_ROLLBACK:
			return ("TKKW_ROLLBACK");
		case TKKW_ROW:
			return ("TKKW_ROW");
		case TKKW_ROWID:
			return ("TKKW_ROWID");
		case TKKW_ROWNUM:
			return ("TKKW_ROWNUM");
		case TKKW_ROWTYPE:
			return ("TKKW_ROWTYPE");
		case TKKW_SAVEPOINT:
			return ("TKKW_SAVEPOINT");
		case TKKW_SECOND:
			return ("TKKW_SECOND");
		case TKKW_SELECT:
			return ("TKKW_SELECT");
		case TKKW_SEPARATE:
			return ("TKKW_SEPARATE");
		case TKKW_SET:
			return ("TKKW_SET");
		case TKKW_SHARE:
			return ("TKKW_SHARE");
		case TKKW_SMALLINT:
			return ("TKKW_SMALLINT");
		case TKKW_SPACE:
			return ("TKKW_SPACE");
		case TKKW_SQL:
			return ("TKKW_SQL");
		case TKKW_SQLCODE:
			return ("TKKW_SQLCODE");
		case TKKW_SQLERRM:
			return ("TKKW_SQLERRM");
		case TKKW_START:
			return ("TKKW_START");
		case TKKW_STDDEV:
			return ("TKKW_STDDEV");
		case TKKW_SUBTYPE:
			return ("TKKW_SUBTYPE");
		case TKKW_SUCCESSFUL:
			return ("TKKW_SUCCESSFUL");
		case TKKW_SUM:
			return ("TKKW_SUM");
		case TKKW_SYNONYM:
			return ("TKKW_SYNONYM");
		case TKKW_SYSDATE:
			return ("TKKW_SYSDATE");
		case TKKW_TABLE:
			return ("TKKW_TABLE");
		case TKKW_THEN:
			return ("TKKW_THEN");
		case TKKW_TIME:
			return ("TKKW_TIME");
		case TKKW_TIMESTAMP:
			return ("TKKW_TIMESTAMP");
		case TKKW_TO:
			return ("TKKW_TO");
		case TKKW_TRIGGER:
			return ("TKKW_TRIGGER");
		case TKKW_TRUE:
			return ("TKKW_TRUE");
		case TKKW_TYPE:
			return ("TKKW_TYPE");
		case TKKW_UID:
			return ("TKKW_UID");
		case TKKW_UNION:
			return ("TKKW_UNION");
		case TKKW_UNIQUE:
			return ("TKKW_UNIQUE");
		case TKKW_UPDATE:
			return ("TKKW_UPDATE");
		case TKKW_USE:
			return ("TKKW_USE");
		case TKKW_USER:
			return ("TKKW_USER");
		case TKKW_VALIDATE:
			return ("TKKW_VALIDATE");
		case TKKW_VALUES:
			return ("TKKW_VALUES");
		case TKKW_VARCHAR:
			return ("TKKW_VARCHAR");
		case TKKW_VARCHAR2:
			return ("TKKW_VARCHAR2");
		case TKKW_VARIANCE:
			return ("TKKW_VARIANCE");
		case TKKW_VIEW:
			return ("TKKW_VIEW");
		case TKKW_WHEN:
			return ("TKKW_WHEN");
		case TKKW_WHENEVER:
			return ("TKKW_WHENEVER");
		case TKKW_WHERE:
			return ("TKKW_WHERE");
		case TKKW_WHILE:
			return ("TKKW_WHILE");
		case TKKW_WITH:
			return ("TKKW_WITH");
		case TKKW_WORK:
			return ("TKKW_WORK");
		case TKKW_WRITE:
			return ("TKKW_WRITE");
		case TKKW_YEAR:
			return ("TKKW_YEAR");
		case TKKW_ZONE:
			return ("TKKW_ZONE");
		case TKKW_NCHAR:
			return ("TKKW_NCHAR");
		case TKKW_CLOB:
			return ("TKKW_CLOB");
		case TKKW_NCLOB:
			return ("TKKW_NCLOB");
		case TKKW_BLOB:
			return ("TKKW_BLOB");
		case TKKW_BFILE:
			return ("TKKW_BFILE");
		case TKKW_NUMERIC:
			return ("TKKW_NUMERIC");
		case TKKW_DEC:
			return ("TKKW_DEC");

		case TKKW_NVARCHAR2:
			return ("TKKW_NVARCHAR2");
		case TKKW_CASE:
			return ("TKKW_CASE");
		case TKKW_COALESCE:
			return ("TKKW_COALESCE");
		case TKKW_NULLIF:
			return ("TKKW_NULLIF");
		case TKKW_TIMEZONE_ABBR:
			return ("TKKW_TIMEZONE_ABBR");
		case TKKW_TIMEZONE_HOUR:
			return ("TKKW_TIMEZONE_HOUR");
		case TKKW_TIMEZONE_MINUTE:
			return ("TKKW_TIMEZONE_MINUTE");
		case TKKW_TIMEZONE_REGION:
			return ("TKKW_TIMEZONE_REGION");
		case TKKW_EXTRACT:
			return ("TKKW_EXTRACT");
		default:
			return ("**UNKNOWN (" + tokenType + ")**");
		}
	}

	/**
	 * Maps a token code to its source spelling for keywords and operators, or to a lowercase class
	 * name such as identifier or int_literal. A code with no case gives **UNKNOWN**, without the
	 * number that tokenToString adds.
	 */
	public static String tokenToText(int tokenType) {
		switch (tokenType) {
		case TK_IDENTIFIER:
			return ("identifier");
		case TK_QUOTED_IDENTIFIER:
			return ("quoted_identifier");
		case TK_INT_LITERAL:
			return ("int_literal");
		case TK_FLOAT_LITERAL:
			return ("float_literal");
		case TK_BOOLEAN_LITERAL:
			return ("boolean_literal");
		case TK_CHAR_LITERAL:
			return ("char_literal");
		case TK_SINGLE_COMMENT:
			return ("single_comment");
		case TK_MULTI_COMMENT:
			return ("multi_comment");
		case TKKW_NULL:
			return ("null");
		case TK_PLUS:
			return ("+");
		case TK_MINUS:
			return ("-");
		case TK_MUL:
			return ("*");
		case TK_DIV:
			return ("/");
		case TK_EQ:
			return ("=");
		case TK_NE:
			// Several inputs share TK_NE (!=, <>, ^= and ~=), and this returns != for each of
			// them.
			return ("!=");
		case TK_GT:
			return (">");
		case TK_GE:
			return (">=");
		case TK_LT:
			return ("<");
		case TK_LE:
			return ("<=");
		case TK_RANGE:
			return ("..");
		case TK_DOT:
			return (".");
		case TK_COMMA:
			return (",");
		case TK_SEMI:
			return (";");
		case TK_COLON:
			return (":");
		case TK_LPAREN:
			return ("(");
		case TK_RPAREN:
			return (")");
		case TK_ATTRIBUTE:
			return ("%");
		case TK_AT:
			return ("@");
		case TK_ASG:
			return (":=");
		case TK_ASSOC:
			return ("=>");
		case TK_CONCAT:
			return ("||");
		case TK_EXPONENT:
			return ("**");
		case TK_LLABEL:
			return ("<<");
		case TK_RLABEL:
			return (">>");
		case TK_OUTERJOIN:
			return ("(+)");
		case TKKW_ALL:
			return ("all");
		case TKKW_ALTER:
			return ("alter");
		case TKKW_AND:
			return ("and");
		case TKKW_ANY:
			return ("any");
		case TKKW_ARRAY:
			return ("array");
		case TKKW_AS:
			return ("as");
		case TKKW_ASC:
			return ("asc");
		case TKKW_AT:
			return ("at");
		case TKKW_AUTHID:
			return ("authid");
		case TKKW_AVG:
			return ("avg");
		case TKKW_BEGIN:
			return ("begin");
		case TKKW_BETWEEN:
			return ("between");
		case TKKW_BINARY_INTEGER:
			return ("binary_integer");
		case TKKW_BODY:
			return ("body");
		case TKKW_BOOLEAN:
			return ("boolean");
		case TKKW_BULK:
			return ("bulk");
		case TKKW_BY:
			return ("by");
		case TKKW_CHAR:
			return ("char");
		case TKKW_CHAR_BASE:
			return ("char_base");
		case TKKW_CHECK:
			return ("check");
		case TKKW_CLOSE:
			return ("close");
		case TKKW_CLUSTER:
			return ("cluster");
		case TKKW_COLLECT:
			return ("collect");
		case TKKW_COMMENT:
			return ("comment");
		case TKKW_COMMIT:
			return ("commit");
		case TKKW_COMPRESS:
			return ("compress");
		case TKKW_CONNECT:
			return ("connect");
		case TKKW_CONSTANT:
			return ("constant");
		case TKKW_CREATE:
			return ("create");
		case TKKW_CURRENT:
			return ("current");
		case TKKW_CURRVAL:
			return ("currval");
		case TKKW_CURSOR:
			return ("cursor");
		case TKKW_DATE:
			return ("date");
		case TKKW_DAY:
			return ("day");
		case TKKW_DECLARE:
			return ("declare");
		case TKKW_DECIMAL:
			return ("decimal");
		case TKKW_DEFAULT:
			return ("default");
		case TKKW_DELETE:
			return ("delete");
		case TKKW_DESC:
			return ("desc");
		case TKKW_DISTINCT:
			return ("distinct");
		case TKKW_DO:
			return ("do");
		case TKKW_DROP:
			return ("drop");
		case TKKW_ELSE:
			return ("else");
		case TKKW_ELSIF:
			return ("elsif");
		case TKKW_END:
			return ("end");
		case TKKW_EXCEPTION:
			return ("exception");
		case TKKW_EXCLUSIVE:
			return ("exclusive");
		case TKKW_EXECUTE:
			return ("execute");
		case TKKW_EXISTS:
			return ("exists");
		case TKKW_EXIT:
			return ("exit");
		case TKKW_EXTENDS:
			return ("extends");
		case TKKW_FALSE:
			return ("false");
		case TKKW_FETCH:
			return ("fetch");
		case TKKW_FLOAT:
			return ("float");
		case TKKW_FOR:
			return ("for");
		case TKKW_FORALL:
			return ("forall");
		case TKKW_FROM:
			return ("from");
		case TKKW_FUNCTION:
			return ("function");
		case TKKW_GOTO:
			return ("goto");
		case TKKW_GROUP:
			return ("group");
		case TKKW_HAVING:
			return ("having");
		case TKKW_HEAP:
			return ("heap");
		case TKKW_HOUR:
			return ("hour");
		case TKKW_IF:
			return ("if");
		case TKKW_IMMEDIATE:
			return ("immediate");
		case TKKW_IN:
			return ("in");
		case TKKW_INDEX:
			return ("index");
		case TKKW_INDICATOR:
			return ("indicator");
		case TKKW_INSERT:
			return ("insert");
		case TKKW_INTEGER:
			return ("integer");
		case TKKW_INTERFACE:
			return ("interface");
		case TKKW_INTERSECT:
			return ("intersect");
		case TKKW_INTERVAL:
			return ("interval");
		case TKKW_INTO:
			return ("into");
		case TKKW_IS:
			return ("is");
		case TKKW_ISOLATION:
			return ("isolation");
		case TKKW_JAVA:
			return ("java");
		case TKKW_LEVEL:
			return ("level");
		case TKKW_LIKE:
			return ("like");
		case TKKW_LIMITED:
			return ("limited");
		case TKKW_LOCK:
			return ("lock");
		case TKKW_LONG:
			return ("long");
		case TKKW_LOOP:
			return ("loop");
		case TKKW_MAX:
			return ("max");
		case TKKW_MIN:
			return ("min");
		case TKKW_MINUS:
			return ("minus");
		case TKKW_MINUTE:
			return ("minute");
		case TKKW_MLSLABEL:
			return ("mlslabel");
		case TKKW_MOD:
			return ("mod");
		case TKKW_MODE:
			return ("mode");
		case TKKW_MONTH:
			return ("month");
		case TKKW_NATURAL:
			return ("natural");
		case TKKW_NATURALN:
			return ("naturaln");
		case TKKW_NEW:
			return ("new");
		case TKKW_NEXTVAL:
			return ("nextval");
		case TKKW_NOCOPY:
			return ("nocopy");
		case TKKW_NOT:
			return ("not");
		case TKKW_NOWAIT:
			return ("nowait");
		case TKKW_NUMBER:
			return ("number");
		case TKKW_NUMBER_BASE:
			return ("number_base");
		case TKKW_OCIROWID:
			return ("ocirowid");
		case TKKW_OF:
			return ("of");
		case TKKW_ON:
			return ("on");
		case TKKW_OPAQUE:
			return ("opaque");
		case TKKW_OPEN:
			return ("open");
		case TKKW_OPERATOR:
			return ("operator");
		case TKKW_OPTION:
			return ("option");
		case TKKW_OR:
			return ("or");
		case TKKW_ORDER:
			return ("order");
		case TKKW_ORGANIZATION:
			return ("organization");
		case TKKW_OTHERS:
			return ("others");
		case TKKW_OUT:
			return ("out");
		case TKKW_PACKAGE:
			return ("package");
		case TKKW_PARTITION:
			return ("partition");
		case TKKW_PCTFREE:
			return ("pctfree");
		case TKKW_PLS_INTEGER:
			return ("pls_INTEGER");
		case TKKW_POSITIVE:
			return ("positive");
		case TKKW_POSITIVEN:
			return ("positiven");
		case TKKW_PRAGMA:
			return ("pragma");
		case TKKW_PRIOR:
			return ("prior");
		case TKKW_PRIVATE:
			return ("private");
		case TKKW_PROCEDURE:
			return ("procedure");
		case TKKW_PUBLIC:
			return ("public");
		case TKKW_RAISE:
			return ("raise");
		case TKKW_RANGE:
			return ("range");
		case TKKW_RAW:
			return ("raw");
		case TKKW_REAL:
			return ("real");
		case TKKW_RECORD:
			return ("record");
		case TKKW_REF:
			return ("ref");
		case TKKW_RELEASE:
			return ("release");
		case TKKW_RETURN:
			return ("return");
		case TKKW_REVERSE:
			return ("reverse");
		case TKKW_ROLLBACK:
			return ("rollback");
		case TKKW_ROW:
			return ("row");
		case TKKW_ROWID:
			return ("rowid");
		case TKKW_ROWNUM:
			return ("rownum");
		case TKKW_ROWTYPE:
			return ("rowtype");
		case TKKW_SAVEPOINT:
			return ("savepoint");
		case TKKW_SECOND:
			return ("second");
		case TKKW_SELECT:
			return ("select");
		case TKKW_SEPARATE:
			return ("separate");
		case TKKW_SET:
			return ("set");
		case TKKW_SHARE:
			return ("share");
		case TKKW_SMALLINT:
			return ("smallint");
		case TKKW_SPACE:
			return ("space");
		case TKKW_SQL:
			return ("sql");
		case TKKW_SQLCODE:
			return ("sqlcode");
		case TKKW_SQLERRM:
			return ("sqlerrm");
		case TKKW_START:
			return ("start");
		case TKKW_STDDEV:
			return ("stddev");
		case TKKW_SUBTYPE:
			return ("subtype");
		case TKKW_SUCCESSFUL:
			return ("successful");
		case TKKW_SUM:
			return ("sum");
		case TKKW_SYNONYM:
			return ("synonym");
		case TKKW_SYSDATE:
			return ("sysdate");
		case TKKW_TABLE:
			return ("table");
		case TKKW_THEN:
			return ("then");
		case TKKW_TIME:
			return ("time");
		case TKKW_TIMESTAMP:
			return ("timestamp");
		case TKKW_TO:
			return ("to");
		case TKKW_TRIGGER:
			return ("trigger");
		case TKKW_TRUE:
			return ("true");
		case TKKW_TYPE:
			return ("type");
		case TKKW_UID:
			return ("uid");
		case TKKW_UNION:
			return ("union");
		case TKKW_UNIQUE:
			return ("unique");
		case TKKW_UPDATE:
			return ("update");
		case TKKW_USE:
			return ("use");
		case TKKW_USER:
			return ("user");
		case TKKW_VALIDATE:
			return ("validate");
		case TKKW_VALUES:
			return ("values");
		case TKKW_VARCHAR:
			return ("varchar");
		case TKKW_VARCHAR2:
			return ("varchar2");
		case TKKW_VARIANCE:
			return ("variance");
		case TKKW_VIEW:
			return ("view");
		case TKKW_WHEN:
			return ("when");
		case TKKW_WHENEVER:
			return ("whenever");
		case TKKW_WHERE:
			return ("where");
		case TKKW_WHILE:
			return ("while");
		case TKKW_WITH:
			return ("with");
		case TKKW_WORK:
			return ("work");
		case TKKW_WRITE:
			return ("write");
		case TKKW_YEAR:
			return ("year");
		case TKKW_ZONE:
			return ("zone");
		case TKKW_NCHAR:
			return ("nchar");
		case TKKW_CLOB:
			return ("clob");
		case TKKW_NCLOB:
			return ("nclob");
		case TKKW_BLOB:
			return ("blob");
		case TKKW_BFILE:
			return ("bfile");
		case TKKW_NUMERIC:
			return ("numeric");
		case TKKW_DEC:
			return ("dec");
		case TKKW_NVARCHAR2:
			return ("nvarchar2");
		case TKKW_CASE:
			return ("case");
		case TKKW_COALESCE:
			return ("coalesce");
		case TKKW_NULLIF:
			return ("nullif");
		case TKKW_TIMEZONE_ABBR:
			return ("timezone_abbr");
		case TKKW_TIMEZONE_HOUR:
			return ("timezone_hour");
		case TKKW_TIMEZONE_MINUTE:
			return ("timezone_minute");
		case TKKW_TIMEZONE_REGION:
			return ("timezone_region");
		case TKKW_EXTRACT:
			return ("extract");

		default:
			return ("**UNKNOWN**");
		}
	}

	/**
	 * Only characters that Character.isLetter accepts may start an identifier, including letters
	 * of non-Latin scripts; underscore, $ and # may only continue one.
	 */
	private boolean isIdentifierStart(char ch) {
		return Character.isLetter(ch);
	}
}
