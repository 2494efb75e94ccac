package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBArb;
import oracle.javatools.parser.plsql.data.PlsqlError;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.SqlExpression;
import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlLogdef;
import oracle.javatools.parser.plsql.symtab.SqlOptdef;
import oracle.javatools.parser.plsql.symtab.SqlSeldef;
import oracle.javatools.parser.plsql.symtab.SqlStrdef;
import oracle.javatools.parser.plsql.syntax.SqlDriver;

/**
 * Parses SQL text with the SQL parser and reads the parse trees.
 */
public final class ParserUtils
{
  /**
   * Functions written without parentheses, which the parser gives as plain
   * names
   */
  private static final Collection NO_ARGUMENT_FUNCTIONS = Arrays.asList( new String[] {
    "CURRENT_DATE", "CURRENT_TIMESTAMP", "DBTIMEZONE", "LOCALTIMESTAMP", "SESSIONTIMEZONE",
    "SYSDATE", "SYSTIMESTAMP", "UID", "USER" } );

  private ParserUtils()
  {
  }

  /**
   * @param kind 0 a statement or query, 1 a condition, 2 an expression,
   * 3 a select list item
   */
  public static PlsqlRoot parseQueryString( String sql, int kind ) throws SQLQueryException
  {
    try
    {
      SqlDriver driver = new SqlDriver();
      driver.setTextBuffer( TextBufferFactory.createReadTextBuffer( sql ) );
      // kind selects what the text is parsed as; see the parameter above.
      return driver.qcpidrv( kind );
    }
    catch ( RuntimeException e )
    {
      // Any RuntimeException from the parser becomes a SQLQueryException with its message. Syntax
      // errors that do not throw are read from the root by checkErrors.
      throw new SQLQueryException( DBArb.format( 21, e.getMessage() ) );
    }
  }

  /**
   * @throws SQLQueryException with the first syntax error of the parse
   */
  public static void checkErrors( PlsqlRoot root, String sql ) throws SQLQueryException
  {
    PlsqlError[] errors = root.getErrors();
    if ( errors != null && errors.length > 0 )
    {
      // Only the first error goes in the message, followed by the full SQL text.
      throw new SQLQueryException( DBArb.format( 21, errors[0] + ": " + sql ) );
    }
  }

  /**
   * @return the names of the columns the expression refers to, as written
   */
  public static Collection getColumnNames( SqlExpression exp )
  {
    // Insertion order kept and duplicates dropped: "A + A * B" gives [A, B].
    Collection names = new LinkedHashSet();
    addColumnNames( exp, names );
    return names;
  }

  /**
   * @return the names of the columns the expression text refers to; none if
   * it does not parse
   */
  public static Collection getColumnNames( String exp )
  {
    Collection names = new LinkedHashSet();
    try
    {
      // Kind 2 parses the text as an expression.
      PlsqlRoot root = parseQueryString( exp, 2 );
      PlsqlNode[] units = root.getUnits();
      for ( int i = 0; units != null && i < units.length; i++ )
      {
        addColumnNames( units[i], names );
      }
    }
    catch ( SQLQueryException e )
    {
      // not an expression: it names no columns
    }
    return names;
  }

  private static void addColumnNames( PlsqlNode node, Collection names )
  {
    if ( node instanceof SqlColdef )
    {
      SqlColdef col = (SqlColdef)node;
      // A qualified name always counts as a column; an unqualified one is skipped when it is a
      // no-argument function such as SYSDATE, matched in upper case. String.valueOf keeps a null
      // base name from throwing.
      if ( col.getColumnTableName() != null ||
           !NO_ARGUMENT_FUNCTIONS.contains( String.valueOf( col.getColumnBaseName() ).toUpperCase() ) )
      {
        names.add( col.getColumnBaseName() );
      }
    }
    else if ( node instanceof SqlOptdef )
    {
      SqlExpression[] ops = ( (SqlOptdef)node ).getOperands();
      for ( int i = 0; ops != null && i < ops.length; i++ )
      {
        addColumnNames( ops[i], names );
      }
    }
    else if ( node instanceof SqlLogdef )
    {
      SqlLogdef log = (SqlLogdef)node;
      // The predicate, AND and OR branches are all walked; a null branch fails every instanceof
      // and adds nothing.
      addColumnNames( log.logpredp, names );
      addColumnNames( log.logandp, names );
      addColumnNames( log.logorp, names );
    }
    else if ( node instanceof SqlSeldef )
    {
      addColumnNames( ( (SqlSeldef)node ).getSelopn(), names );
    }
  }

  /**
   * @return whether the node is a literal string or number
   */
  public static boolean isConstant( PlsqlNode node )
  {
    return node instanceof SqlStrdef;
  }

  /**
   * @return the text of a literal
   */
  public static String getConstant( PlsqlNode node )
  {
    // node must be a SqlStrdef, as isConstant checks; anything else throws ClassCastException.
    return ( (SqlStrdef)node ).getStringText();
  }
}
