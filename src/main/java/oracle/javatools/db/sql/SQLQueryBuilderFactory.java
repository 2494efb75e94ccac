package oracle.javatools.db.sql;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;

/**
 * Creates the query builder of a provider. A provider class (or one of its
 * superclasses) listed here has a builder that parses its SQL dialect; the
 * others have none.
 */
public final class SQLQueryBuilderFactory
{
  /** Provider class name, builder class name */
  private static final String[][] BUILDERS = {
    { "oracle.javatools.db.ora.BaseOracleDatabase", "oracle.javatools.db.ora.OracleSQLQueryBuilder" },
  };

  private SQLQueryBuilderFactory()
  {
  }

  /**
   * @return a builder for the query, or null if the provider has none
   * @throws SQLQueryException if the query is not valid for the provider
   */
  public static SQLQueryBuilder createBuilder( DBObjectProvider pro, Schema schema, SQLQuery query )
    throws SQLQueryException
  {
    // Uses the builder's constructor taking a provider, a schema and a SQLQuery.
    return (SQLQueryBuilder)newBuilder( pro, schema, SQLQuery.class, query );
  }

  /**
   * @return the query the SQL text gives for the provider; a query held as
   * its text if the provider has no builder
   * @throws SQLParseException if the text does not parse
   */
  public static SQLQuery createQuery( DBObjectProvider pro, Schema schema, String sql )
    throws SQLParseException
  {
    try
    {
      // The builder is made from the text, then asked for its query through a public no-argument
      // getSQLQuery found by reflection.
      Object builder = newBuilder( pro, schema, String.class, sql );
      if ( builder == null )
      {
        return new NonDeclarativeSQLQuery( sql );
      }
      Method m = builder.getClass().getMethod( "getSQLQuery" );
      return (SQLQuery)m.invoke( builder );
    }
    catch ( SQLParseException e )
    {
      // SQLParseException is a SQLQueryException, so it must be caught before it to pass through
      // unchanged.
      throw e;
    }
    catch ( SQLQueryException e )
    {
      throw new SQLParseException( e.getMessage() );
    }
    catch ( ReflectiveOperationException e )
    {
      // A failure thrown inside getSQLQuery arrives wrapped; its cause's message is used when
      // there is one.
      throw new SQLParseException( String.valueOf( e.getCause() != null ? e.getCause().getMessage() : e.getMessage() ) );
    }
  }

  private static Object newBuilder( DBObjectProvider pro, Schema schema, Class argType, Object arg )
    throws SQLQueryException
  {
    String builderName = null;
    // Walks from the provider class up through its superclasses; the nearest listed class wins. A
    // null provider finds no builder.
    for ( Class c = pro == null ? null : pro.getClass(); c != null && builderName == null; c = c.getSuperclass() )
    {
      for ( int i = 0; i < BUILDERS.length; i++ )
      {
        if ( BUILDERS[i][0].equals( c.getName() ) )
        {
          builderName = BUILDERS[i][1];
        }
      }
    }
    if ( builderName == null )
    {
      return null;
    }
    try
    {
      // The builder needs a public constructor of DBObjectProvider, Schema and argType, in that
      // order.
      Constructor ctor = Class.forName( builderName ).getConstructor(
        new Class[] { DBObjectProvider.class, Schema.class, argType } );
      return ctor.newInstance( new Object[] { pro, schema, arg } );
    }
    catch ( InvocationTargetException e )
    {
      // A SQLQueryException thrown by the constructor is passed on as is, so a SQLParseException
      // keeps its errors; any other cause is reduced to its text.
      if ( e.getCause() instanceof SQLQueryException )
      {
        throw (SQLQueryException)e.getCause();
      }
      throw new SQLQueryException( String.valueOf( e.getCause() ) );
    }
    catch ( ReflectiveOperationException e )
    {
      throw new SQLQueryException( e.getMessage() );
    }
  }
}
