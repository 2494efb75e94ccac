/*
 * Models a GROUP BY list with an optional HAVING condition, and renders both as SQL text.
 * Expressions are kept in order in a list, and each one added gets this object as its parent.
 * Rendering, owned-object lookup, copying and equality all read that list and the HAVING field.
 */
package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * The GROUP BY clause of a query, with its HAVING condition.
 */
public class GroupByObject extends AbstractSQLFragment
{
  private List m_exps = new ArrayList();
  private WhereObject m_having;

  public GroupByObject()
  {
  }

  public GroupByObject( SQLFragment[] exps )
  {
    for ( int i = 0; exps != null && i < exps.length; i++ )
    {
      addExpression( exps[i] );
    }
  }

  public SQLFragment[] getExpressions()
  {
    return (SQLFragment[])m_exps.toArray( new SQLFragment[m_exps.size()] );
  }

  public void addExpression( SQLFragment exp )
  {
    addExpression( m_exps.size(), exp );
  }

  public void addExpression( int index, SQLFragment exp )
  {
    m_exps.add( index, exp );
    // exp must not be null, because setParent is called on it and a null argument throws
    // NullPointerException.
    exp.setParent( this );
  }

  public boolean removeExpression( SQLFragment exp )
  {
    boolean removed = m_exps.remove( exp );
    if ( removed )
    {
      removeParent( exp );
    }
    return removed;
  }

  public WhereObject getHaving()
  {
    return m_having;
  }

  public void setHaving( WhereObject having )
  {
    // changeParent gets the old value as well as the new one, so it must run before the field is
    // overwritten.
    changeParent( m_having, having );
    m_having = having;
  }

  public String getSQLText()
  {
    StringBuffer b = new StringBuffer( "GROUP BY " );
    for ( int i = 0; i < m_exps.size(); i++ )
    {
      // Expressions a and b give "GROUP BY a, b"; with no expressions the text is just "GROUP BY
      // ".
      b.append( i > 0 ? ", " : "" ).append( getTextOrNull( (SQLFragment)m_exps.get( i ) ) );
    }
    // A HAVING object that reports no arguments is left out of the text.
    if ( m_having != null && m_having.getArgumentCount() > 0 )
    {
      b.append( NEWLINE ).append( "HAVING " ).append( m_having.getSQLText() );
    }
    return b.toString();
  }

  protected void getOwnedObjectsImpl( Collection c, String type )
  {
    super.getOwnedObjectsImpl( c, type );
    // Only a null type or "SQLFragment" yields children here; any other type adds nothing from
    // this class.
    if ( type == null || type.equals( "SQLFragment" ) )
    {
      c.addAll( m_exps );
      if ( m_having != null )
      {
        c.add( m_having );
      }
    }
  }

  public Object copyTo( Object target )
  {
    GroupByObject copy = target != null ? (GroupByObject)target : new GroupByObject();
    copyToImpl( copy );
    // A fresh list replaces whatever the target held, so the copy never shares its list with this
    // object.
    copy.m_exps = new ArrayList();
    copyList( m_exps, copy.m_exps, copy );
    copy.setHaving( m_having == null ? null : (WhereObject)m_having.copyTo( null ) );
    return copy;
  }

  public boolean equals( Object obj )
  {
    return obj instanceof GroupByObject && equalsImpl( (GroupByObject)obj ) &&
      ModelUtil.areEqual( m_exps, ( (GroupByObject)obj ).m_exps ) &&
      ModelUtil.areEqual( m_having, ( (GroupByObject)obj ).m_having );
  }
}
