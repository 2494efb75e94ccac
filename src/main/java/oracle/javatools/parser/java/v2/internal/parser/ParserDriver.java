package oracle.javatools.parser.java.v2.internal.parser;

import java.util.ArrayList;

import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymData;
import oracle.javatools.parser.java.v2.internal.symbol.WhitespaceSym;
import oracle.javatools.parser.java.v2.scanner.TokenArray;

/**
 * The parser: parses the text buffer set by setTextBuffer(...) into a
 * whole file, or into one detached element of a file.
 */
public final class ParserDriver extends ParserLayer5
{
  /**
   * Parses the whole text buffer into a new file symbol.
   *
   * @param j2se the language level: 3 for 1.5, 2 for 1.4
   */
  public FileSym parseFile(byte j2se)
  {
    this.j2se = j2se;
    // The whole buffer is lexed from offset 0, and no existing file is passed; parseIsolated
    // passes one.
    initializeLexerState(0);
    initializeParserState(null);
    try
    {
      compilation_unit();
    }
    catch (IllegalStateException e)
    {
      // internalError() lists error 2 before it panics; the file keeps what was parsed.
    }
    // An early return of compilation_unit() leaves trailing comments unattached, and nodes open.
    attachWhitespaceChain(lastWhitespace, stackTop);
    // Cleared once attached, so no later step attaches the same chain again.
    lastWhitespace = null;
    // The root pops last and hands itself to the file.
    while (stackHeight > 0)
      pop();

    FileSym file = symFile;
    // A copy, so later changes to the parser's list do not reach the file.
    file.possibleTypes = new ArrayList(possibleTypes);
    file.buildSelf();
    return file;
  }

  /**
   * Parses the text buffer, from the offset pos, into one detached element
   * of the given file. The file itself is left as it was.
   *
   * @param inputKind 1 annotation, 2 block, 3 block element, 4 class,
   *        5 expression, 6 doc comment, 7 member, 8 statement, 9 type reference
   * @return the element, or null if none was parsed or the text has errors
   */
  public Sym parseIsolated(FileSym file, int pos, byte inputKind)
  {
    // The parser state lives on the file while parsing; it is restored afterwards.
    int savedStart = file.symStart;
    SymData savedData = file.symData;
    TokenArray savedTokens = file.tokens;
    byte savedJ2se = file.j2se;
    int savedChangeId = file.bufferChangeId;
    Sym[] savedErrors = file.parseErrors.treeChildren;
    SymData savedErrorData = file.parseErrors.symData;
    try
    {
      // A file with no recorded level (0) is parsed at level 3, i.e. 1.5.
      j2se = (savedJ2se != 0) ? savedJ2se : 3;
      flag_setnew = true;
      initializeLexerState(pos);
      initializeParserState(file);
      Sym root = stackRoot;
      switch (inputKind)
      {
        case 1:
          annotation();
          break;
        case 2:
          block();
          break;
        case 3:
          code_element();
          break;
        case 4:
          save_doc_and_annotations();
          ty_d();
          break;
        case 5:
          expression();
          break;
        case 6:
          parseDocComment();
          break;
        case 7:
          save_doc_and_annotations();
          member_d();
          break;
        case 8:
          statement();
          break;
        case 9:
          ty_reference();
          break;
        default:
          // An unknown kind is an internal error; the finally block still restores the file.
          internalError();
      }
      // Any node left open by an early return is closed, down to the root.
      while (stackTop != root)
        pop();
      // Any error discards the element, even when one was parsed.
      if (errorCount > 0)
        return null;

      // The element is the first node the parse attached to the root.
      SyntaxData rootData = (SyntaxData) root.symData;
      Sym result = null;
      // Leading whitespace and comments are skipped; with no other child the result stays null.
      for (int i = 0; i < rootData.kidCount && result == null; i++)
      {
        Sym kid = rootData.kids[i];
        if (!(kid instanceof WhitespaceSym))
          result = kid;
      }
      if (result != null)
      {
        // The element is returned with no parent.
        result.symParent = null;
        // Offsets index the tokens of the parsed text, which the file does not keep.
        result.clearOffsets();
      }
      return result;
    }
    finally
    {
      // Runs on every exit, including a throw, so the file's own state is back as it was before
      // the call.
      file.symStart = savedStart;
      file.symData = savedData;
      file.tokens = savedTokens;
      file.j2se = savedJ2se;
      file.bufferChangeId = savedChangeId;
      file.parseErrors.treeChildren = savedErrors;
      file.parseErrors.symData = savedErrorData;
    }
  }

  /** Parses a doc comment that begins the text. */
  private void parseDocComment()
  {
    WhitespaceSym ws = lastWhitespace;
    // The comments before the first token are chained from the last one back.
    while (ws != null && ws.tokenValue != 26)
      ws = getPrecedingWhitespace(ws);
    if (ws == null)
      return;
    docComment(ws.symStart);
    lastWhitespace = null;
  }

  public ParserDriver()
  {
  }
}
