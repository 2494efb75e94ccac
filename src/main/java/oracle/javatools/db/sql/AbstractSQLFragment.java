package oracle.javatools.db.sql;

import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.Copyable;

/**
 * Simple Base class for a SQL Fragment.
 * 
 */
public abstract class AbstractSQLFragment extends AbstractDBObject implements SQLFragment{

  protected static final SQLFragment[] EMPTY_ARRAY=new SQLFragment[] {
  };

  protected static final String SPACE=" ";
  protected static final String EMPTY="";
  protected static final String NEWLINE="\n";

  /**
   * Transient, so the parent link is not serialized and a deserialized fragment has no parent
   * until one is set.
   */
  private transient DBObject m_parent;

  protected AbstractSQLFragment(){
    super();
  }
  
  public String getType(){
  	return "SQLFragment";
  }

  public DBObject getParent(){
    return m_parent;
  }

  public void setParent(DBObject parent){
    m_parent=parent;
  }

  /**
   * Helper to set the parent. In particular its removing the old expression
   * parent if it is this.
   * 
   * @param oldExp
   * @param newExp
   */
  protected void changeParent(SQLFragment oldExp,SQLFragment newExp){
    // The old fragment is detached only if it still points here, so a fragment already moved to
    // another owner keeps that owner.
    if(oldExp!=null) removeParent(oldExp);
    if(newExp!=null) newExp.setParent(this);
  }

  /**
   * Clears the parent of the fragment if this is its parent.
   * 
   * @param frag
   */
  protected void removeParent(SQLFragment frag){
    if(frag.getParent()==this)
      frag.setParent(null);
  }

  /**
   * Helper to copy a list of objects.
   * 
   * @param source
   * @param target
   */
  protected void copyList(List source,List target){
    copyList(source,target,null);
  }

  /**
   * Fragments and Copyable objects are copied, while anything else is shared by reference. Copied
   * fragments get newParent only when it is non-null.
   */
  protected void copyList(List source,List target,DBObject newParent){
    for(Iterator iter=source.iterator();iter.hasNext();){
      Object obj=iter.next();
      if(obj instanceof SQLFragment){
        SQLFragment copy=(SQLFragment)((SQLFragment)obj).copyTo(null);
        if(newParent!=null) copy.setParent(newParent);
        target.add(copy);
      } else
        if(obj instanceof Copyable) // not a fragment, but copyable
          target.add(((Copyable)obj).copyTo(null));
        else
          target.add(obj);
    }
  }

  /**
   * Helper to get the SQL text of a fragment, with brackets around it if it
   * is a query.
   * 
   * @param frag
   * @return The SQLText of the fragment or null if there is none.
   */
  protected String getTextOrNull(SQLFragment frag){
    if(frag==null)
      return null;
    else
    if(frag instanceof SQLQuery){
      StringBuffer buff=new StringBuffer();
      // Query text is trimmed before bracketing, e.g. "SELECT 1\n" becomes "(SELECT 1)".
      buff.append("(").append(frag.getSQLText().trim()).append(")");
      return buff.toString();
    }else
      return frag.getSQLText();
  }

  protected void appendToBuffer(StringBuffer query,List objs,String indent){
    if(objs==null) return;
    Iterator iter=objs.iterator();
    while(iter.hasNext()){
      // Every element must be a SQLFragment, or the cast fails.
      SQLFragment s=(SQLFragment)iter.next();
      String text=s.getSQLText();
      if(indent!=null){
        query.append(indent);
        // Every continuation line is indented, so a multi-line fragment stays aligned. Items are
        // separated by a comma and a newline, with nothing after the last.
        text=text.replaceAll(NEWLINE,NEWLINE+indent);
      }
      query.append(text);
      if(iter.hasNext()) query.append(", ").append(NEWLINE);
    }
  }

  protected void setParents(List sqlFrags,DBObject parent){
    if(sqlFrags==null) return;
    for(Iterator iter=sqlFrags.iterator();iter.hasNext();){
      Object obj=iter.next();
      // Entries that are not fragments are skipped.
      if(obj instanceof SQLFragment){
        SQLFragment frag=(SQLFragment)obj;
        frag.setParent(parent);
      }
    }
  }

  public String toString(){
    return getSQLText();
  }

  public int hashCode(){
    // A constant hash stays consistent with any equals override, at the cost of putting every
    // fragment in the same bucket.
    return 42;
  }
  /**
   * Get any children.
   * @return children or NULL
   */
  public SQLFragment[] getChildren(){
    // Null, not an empty array, means no children here, so callers must handle null.
    return null;
  }
}
