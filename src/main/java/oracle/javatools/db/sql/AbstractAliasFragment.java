/*
 * Holds a SQL expression with an optional alias and renders them as the expression text followed
 * by the alias. Subclasses decide through canHaveAlias whether an alias is allowed and through
 * useAsBeforeAlias whether AS is written. setAlias and setExpression keep the alias null while
 * aliases are disallowed. Each setExpression moves the expression's parent link to this fragment.
 */
package oracle.javatools.db.sql;

import java.util.Collection;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBUtil;
import oracle.javatools.util.ModelUtil;

/**
 * A Base AliasFragment
 */
public abstract class AbstractAliasFragment extends AbstractSQLFragment implements AliasFragment{
  private String m_alias;
  private SQLFragment m_exp;

  protected AbstractAliasFragment(){
    super();
  }

  protected AbstractAliasFragment(SQLFragment exp, String alias) {
    setExpression(exp);
    setAlias(alias);
  }

  public String getAlias(){
    return m_alias;
  }

  public void setAlias(String alias){
    // When aliases are disallowed the alias is always stored as null, and a non-empty one is also
    // logged with a message built from the expression's SQL text.
    if(canHaveAlias())
      m_alias=alias;
    else{
      m_alias=null;
      if(ModelUtil.hasLength(alias))
        DBUtil.logStackTrace(new SQLQueryException(DBArb.format(40,m_exp.getSQLText())));
    }
  }

  public boolean canHaveAlias(){
    return true;
  }

  public SQLFragment getExpression(){
    return m_exp;
  }

  public void setExpression(SQLFragment exp){
    // changeParent clears the old expression's parent only if it pointed here, then points the new
    // one at this fragment.
    changeParent(m_exp,exp);
    m_exp=exp;

    //Check if we can actually have an alias.
    //If we cannot, set it to null.
    if(!canHaveAlias()) setAlias(null);
  }

  @Override
  public String getSQLText(){
    StringBuffer sql=new StringBuffer();
    // Query expressions come back bracketed and trimmed, so expression "SELECT 1 FROM dual" with
    // alias x and AS enabled renders "(SELECT 1 FROM dual) AS x".
    sql.append(getTextOrNull(m_exp));

    if(m_alias!=null){
      if(useAsBeforeAlias()) sql.append(" AS");
      sql.append(' ').append(m_alias);
    }

    return sql.toString();
  }

  protected boolean useAsBeforeAlias(){
    return false;
  }

  @Override
  public String getUsableAlias(){
    return getName();
  }

  @Override
  public String getName(){
    // An unaliased fragment is named by its expression's SQL text; setName below ignores its
    // argument.
    if(ModelUtil.hasLength(m_alias))
      return m_alias;
    else
      return m_exp==null?null:m_exp.getSQLText();
  }

  @Override
  public void setName(String name){
  }

  protected boolean canUseAsAlias(String exp){
    // Rejects text containing a space or dot, so "EMP.NAME" and "A B" fail while "NAME" passes.
    if(exp.indexOf(' ')>-1||exp.indexOf('.')>-1)
      return false;
    else
      return true;
  }

  protected void copyToImpl(AbstractAliasFragment target){
    super.copyToImpl(target);
    // The alias is copied directly, bypassing setAlias's check; the expression is copied and
    // attached through setExpression so the copy parents its own expression.
    target.m_alias=m_alias;
    target.setExpression(m_exp==null?null:(SQLFragment)m_exp.copyTo(null));
  }

  protected boolean equalsImpl(AbstractAliasFragment other){
    return super.equalsImpl(other)&&ModelUtil.areEqual(other.m_alias,m_alias)&&ModelUtil.areEqual(other.m_exp,m_exp);
  }

  @Override
  public String toString(){
    if(ModelUtil.hasLength(m_alias))
      return m_alias+" ("+(m_exp==null?null:m_exp.toString())+")";
    else
      return m_exp!=null?m_exp.toString():null;
  }

  @Override
  protected void getOwnedObjectsImpl(Collection owned,String type){
    super.getOwnedObjectsImpl(owned,type);
    // Adds the expression when no type filter is given, the filter is "SQLFragment", or it equals
    // the expression's own type.
    if(m_exp!=null &&
       (type==null||type.equals("SQLFragment")||type.equals(m_exp.getType())))
      owned.add(m_exp);
  }
}
