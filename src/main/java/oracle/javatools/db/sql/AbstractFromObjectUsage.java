/*
 * Models a column reference bound to a FromObject. It renders as the column name, prefixed by the
 * FromObject's name when qualified. Qualification defaults to true, and copies share the same
 * FromObject instance.
 */
package oracle.javatools.db.sql;

import oracle.javatools.util.ModelUtil;

/**
 * A Column from a table.
 */
public abstract class AbstractFromObjectUsage extends AbstractSQLFragment implements FromObjectUsage{

  private boolean m_qualified;
  private FromObject m_from;

  private void initialize(){
    m_qualified=true; // default is true
  }

  protected AbstractFromObjectUsage(){
    super();
    initialize();
  }

  protected AbstractFromObjectUsage(FromObject from){
    super();
    initialize();
    m_from=from;
  }

  public void setFromObject(FromObject from){
    m_from=from;
  }

  public FromObject getFromObject(){
    return m_from;
  }

  public void setQualified(boolean q){
    m_qualified=q;
  }

  public boolean isQualified(){
    return m_qualified;
  }

  protected void copyToImpl(AbstractFromObjectUsage target){
    super.copyToImpl(target);
    // The FromObject instance is shared, not copied, so a copy still points at the original FROM
    // entry.
    target.m_from=m_from; //Shared
    target.m_qualified=m_qualified;
  }

  protected boolean equalsImpl(AbstractFromObjectUsage other){
    return super.equalsImpl(other)&&ModelUtil.areEqual(m_from,other.m_from)&&
    m_qualified==other.m_qualified;
  }

  protected StringBuffer getSQLTextImpl(){
    StringBuffer buff=new StringBuffer();
    if(m_from!=null){
      //Add the alias if there is one.
      if(isQualified()){
        String rel=m_from.getName();
        if(ModelUtil.hasLength(rel)&&rel.indexOf(' ')<0){
          buff.append(rel);
          buff.append(".");
        }
      }
    }

    buff.append(getColumnName());
    return buff;
  }

}
