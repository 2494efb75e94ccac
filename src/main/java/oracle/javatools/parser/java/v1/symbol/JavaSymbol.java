/*
 * A parse-tree node built on ArrayListHeap that holds its syntax code, a parent link, start and
 * end source offsets, and an extra data value that the factory fills in. Errors take two paths:
 * reportSyntaxError files an ErrorSymbol on the top ancestor, while error and internalError print
 * a message and throw.
 */
package oracle.javatools.parser.java.v1.symbol;

import oracle.javatools.parser.java.v1.JavaSyntaxCodes;
import oracle.javatools.parser.java.v1.JavaSyntaxRecognizer;
import oracle.javatools.parser.util.ArrayListHeap;

public class JavaSymbol extends ArrayListHeap implements JavaSyntaxCodes
{
	static final int SYNTAX_ROOT = 10;
	JavaSymbol	parent;
	int			code;
	int startOffset;
	int endOffset;
	int dataValue;

	static final String ERR_READONLY_AFTER_PARSE = "Parse structure is read-only after parse is finished";


  public int getStartOffset()
  {
    return startOffset;
  }


  public int getEndOffset()
  {
    return endOffset;
  }


  public int getCode()
  {
    return code;
  }

	private void initFields()
	{
		// A value of -1 marks offsets that have not been assigned yet; createSymbol overwrites
		// both right after construction.
		startOffset = -1;
		endOffset = -1;
	}


	JavaSymbol(int code)
	{
		this.initFields();
		this.code = code;
	}


	public JavaSymbol getParent()
	{
    return parent;
	}

	void doneParsing()
	{
	}

	void reportSyntaxError(String msg)
	{
		JavaSymbol findRoot;
		JavaSymbol root;

		// The walk starts at the parent, not at this node, and stops at the first node whose
		// parent is null; that node must be a CommonRoot for the cast below to succeed.
		for(findRoot = parent; findRoot.parent != null; findRoot = findRoot.parent);
		root = findRoot;

		ErrorSymbol error = new ErrorSymbol(msg);
		error.startOffset = startOffset;
		error.endOffset = endOffset;
		((CommonRoot) root).addError(error);
	}


	static boolean matches(Nameable nameable, String name)
	{
		if (nameable == null)
			return false;
		return matches(nameable.getName(), name);
	}


	static boolean matches(NameSymbol nameSym, String name)
	{
		String value;

		// A missing symbol or a missing value gives false rather than an exception.
		if (nameSym == null)
			return false;
		value = nameSym.getValue();
		if (value == null)
			return false;
		return(name.equals(value));
	}

	void error(String msg)
	{
		String codeString = JavaSyntaxRecognizer.codeToString(code);
		String errMsg = "JavaSymbol error: (" + codeString + ") - " + msg;
		// The message is printed before the throw, so it still appears when a caller swallows the
		// exception, as finishSymbol does with the parent's internalError.
		System.err.println(errMsg);
		throw new RuntimeException(errMsg);
	}


	void internalError(String msg)
	{
		String codeString = JavaSyntaxRecognizer.codeToString(code);
		String errMsg = "JavaSymbol internal error: (" + codeString + ") - " + msg;
		System.err.println(errMsg);
		throw new RuntimeException(errMsg);
	}

}
