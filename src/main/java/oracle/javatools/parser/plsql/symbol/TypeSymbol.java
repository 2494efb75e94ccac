package oracle.javatools.parser.plsql.symbol;

/**
 * A symbol representing named types, such as VARCHAR2, %rowtype, etc.
 */
public class TypeSymbol extends NameSymbol {
	/**
	 * Takes one of the type codes 511 to 514 or 1010 from the factory.
	 */
	TypeSymbol(int code) {
		super(code);
	}
}
