package oracle.javatools.db.datatypes;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBArb;

/**
 * Base of the date and time types, which check a column default against a
 * date format.
 */
public abstract class BaseDateTimeDataType extends PredefinedDataType
{
  protected BaseDateTimeDataType()
  {
    super();
  }

  protected BaseDateTimeDataType( int domain, String name )
  {
    super( domain, name );
  }

  protected BaseDateTimeDataType( int domain, String name, String definition,
                                  DataTypeAttribute[] attributes )
  {
    super( domain, name, definition, attributes );
  }

  /**
   * Checks the default of the column: an expression, such as SYSDATE or a
   * TO_DATE(...) call, is accepted, a quoted literal must parse with fmt
   * once its separators are left out.
   * @return the error text, or null if the default is valid
   */
  protected String validateDateTime( Column col, SimpleDateFormat fmt, String oracleFmt )
  {
    Object def = col.getDefault();
    String value = def == null ? "" : def.toString().trim();
    // Only quoted literals are checked; an empty default or an expression such as SYSDATE passes.
    if ( value.length() == 0 || !value.startsWith( "'" ) )
    {
      return null;
    }
    // A lone quote or a literal without its closing quote skips parsing and gets the error.
    if ( value.length() >= 2 && value.startsWith( "'" ) && value.endsWith( "'" ) )
    {
      StringBuffer b = new StringBuffer();
      for ( int i = 1; i < value.length() - 1; i++ )
      {
        // Separators are dropped, so '12:30:45' is parsed as 123045, and fmt must have no
        // separators, as in HHmmss.
        if ( Character.isLetterOrDigit( value.charAt( i ) ) )
        {
          b.append( value.charAt( i ) );
        }
      }
      String text = b.toString();
      ParsePosition pos = new ParsePosition( 0 );
      // This changes the caller's format too. Strict parsing rejects out-of-range fields such as
      // minute 75 instead of rolling them over.
      fmt.setLenient( false );
      // The whole text must be consumed, so trailing characters fail the check.
      if ( fmt.parse( text, pos ) != null && pos.getIndex() == text.length() )
      {
        return null;
      }
    }
    return DBArb.format( 13, value, oracleFmt );
  }
}
