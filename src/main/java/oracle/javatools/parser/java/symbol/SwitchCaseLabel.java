package oracle.javatools.parser.java.symbol;

/**
 * A case or default label of a switch block; a case label holds its expression.
 */
public class SwitchCaseLabel extends StatementSymbol {
  /**
   * Case and default labels alike report TYPE_SWITCH_CASE.
   */
  public int getStmtType() {
    return TYPE_SWITCH_CASE;
  }

  SwitchCaseLabel(int code) {
    super(code);
  }
}
