package oracle.javatools.db.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.View;
import oracle.javatools.db.ViewColumn;
import oracle.javatools.util.ModelUtil;

/**
 * Base implementation of {@link SQLQueryBuilder} which edits a
 * {@link DeclarativeSQLQuery} and keeps track of which fragments of the
 * query depend on which {@link FromObject}s.
 */
public abstract class AbstractSQLQueryBuilder implements SQLQueryBuilder {

    protected static final SQLFragment[] EMPTY_ARRAY =
      AbstractSQLFragment.EMPTY_ARRAY;

    /** The query being built. Null when constructed without a query. */
    protected DeclarativeSQLQuery m_query;
    protected DBObjectProvider m_provider;
    /** If this is non-null, relations from any other schema get an alias
     * prefixed with their schema name. */
    protected Schema m_defaultSchema;

    // maps each from-object to the set of fragments that depend on it:
    // from->SET(usages)
    private Map m_fromDeps;
    // maps each dependent fragment back to its from-object
    private Map m_rFromDeps;
    private Collection m_usings;

    private void initializeFields(){
      m_fromDeps=new HashMap();
      m_rFromDeps=new HashMap();
      m_usings=new HashSet();
    }
    
    protected AbstractSQLQueryBuilder(DBObjectProvider provider,
      Schema defaultSchema){
      initializeFields();
      m_provider=provider;
      m_defaultSchema=defaultSchema;
    }
    
    protected AbstractSQLQueryBuilder(DeclarativeSQLQuery query,
      DBObjectProvider provider)
      throws SQLQueryException{
      this(query,provider,null);
    }
    
    protected AbstractSQLQueryBuilder(DeclarativeSQLQuery query,
      DBObjectProvider provider,Schema defaultSchema)
      throws SQLQueryException{
      initializeFields();
      m_query=query;
      m_provider=provider;
      m_defaultSchema=defaultSchema;
      validateQuery();
      loadQuery();
    }


    public void validateQuery() throws SQLQueryException{
      FromObject[] f = listAllFromObjects();
      checkAliases(f);
      SelectObject[] s = m_query.getSelectObjects();
      checkAliases(s);
    }

    /**
     * Aliases are unique ignoring case and must be valid names for the provider; empty aliases are
     * skipped.
     */
    private void checkAliases(AliasFragment[] a) throws SQLQueryException{
      Set aliases = new HashSet();
      String alias;
      for(int i = 0; a != null && i < a.length; i++){
        alias = a[i].getAlias();
        if(!ModelUtil.hasLength(alias)) continue;
        if(containsAliasIC(alias, aliases)){
          throw new AliasInUseException(alias);
        }
        if(!m_provider.isValidName(alias)){
          throw new SQLQueryException(DBArb.format(23, 
              alias));
        }
        aliases.add(alias);
      }
    }

    /** 
     * Performs initial query loading into internal structures before a new
     * re-rendering. This should be overriden by subclasses which do any query
     * post-processing. 
     * @throws SQLQueryException 
     */
    protected void loadQuery() throws SQLQueryException{
      loadObject(m_query);
    }

    private boolean containsAliasIC(String alias, Collection aliases){
      String a;
      for(Iterator iter = aliases.iterator(); iter.hasNext();){
        a = (String)iter.next();
        if(alias.equalsIgnoreCase(a)) return true;
      }
      return false;
    }

    /**
     * Records frag under from and maps frag back to from; a fragment has only one reverse entry,
     * so an FKUsage keeps only its right side there.
     */
    private void addDependency(FromObject from, DBObject frag){
      if(m_fromDeps.containsKey(from)){
        Set deps = (Set)m_fromDeps.get(from);
        deps.add(frag);
      }
      else{
        Set deps = new HashSet();
        deps.add(frag);
        m_fromDeps.put(from,deps); 
      }
      m_rFromDeps.put(frag,from);
    }

    /**
     * Only the reverse entry's FromObject loses frag; the reverse entry itself is kept, and for
     * FKUsage the left side's entry is untouched.
     */
    private void removeDependency(DBObject frag){
      FromObject from = (FromObject)m_rFromDeps.get(frag);
      if(from != null){
        Set deps = (Set)m_fromDeps.get(from);
        if(deps != null){
          deps.remove(frag);
        }
      }
    }

    protected void loadObjects(DBObject[] frags){
      for(int i = 0; i < frags.length; i++){
        loadObject(frags[i]);
      }
    }
    
    /**
     * Loading walks every owned fragment, setting the provider on usages and recording USING
     * conditions and FromObject dependencies for each.
     */
    protected void loadObject(DBObject frag){
      if(frag == null)return;
      if(frag instanceof DBObjectUsage){
        ((DBObjectUsage)frag).setProvider(m_provider);
      }
      if(frag instanceof UsingJoinCondition){
        m_usings.add(frag);
      }
      if(frag instanceof FromObjectUsage){
        FromObject from = ((FromObjectUsage)frag).getFromObject();
        if(from != null){
          addDependency(from,frag);
        }
      }
      else if(frag instanceof FKUsage){
        FromObject left = ((FKUsage)frag).getLeftFromObject();
        if(left != null){
          addDependency(left,frag);
        }
        FromObject right = ((FKUsage)frag).getRightFromObject();
        if(right != null){
          addDependency(right, frag);
        }
      }
      DBObject[] kids = frag.getOwnedObjects();
      for(int i = 0; kids != null && i < kids.length; i++){
        loadObject(kids[i]);
      }
    }

    /**
     * Children are unloaded first; only SQLFragment children are visited.
     */
    protected void unloadObject(DBObject frag){
      if(frag == null)return;
      DBObject[] kids = frag.getOwnedObjects();
      for(int i = 0; kids != null && i < kids.length; i++){
        if(kids[i] instanceof SQLFragment){
          unloadObject(kids[i]);
        }
      }
      if(frag instanceof UsingJoinCondition){
        m_usings.remove(frag);
      }
      removeDependency(frag);
    }
    
    protected List getIDs(DBObject[] objs) throws SQLQueryException{
      List retval = new ArrayList(objs.length);
      for(int i = 0; i < objs.length; i++){
        DBObjectID id = objs[i].getID();
        if(id == null){
          throw new IDException(objs[i]);
        }
        retval.add(id);
      }
      return retval;
    }
    /**
     * Returns the relation IDs of the given FromObjects, including those
     * nested in joins. This does not add any new {@link FromObject}s.
     *
     * @param usagesToUse the FromObjects to collect relation IDs from
     * @return a Map of (DBObjectID id, FromObject from) pairs
     */
    protected Map getRelIDs(FromObject[] usagesToUse){
      Map relsToUse = new HashMap();
      for(int i = 0; usagesToUse != null && i < usagesToUse.length; i++){
        addRelIDs(relsToUse, usagesToUse[i]);
      }
      return relsToUse;
    }

    /**
     * Join FromObjects are descended into, so leaf relations inside joins are found; a relation
     * used twice keeps only the last FromObject seen.
     */
    private void addRelIDs(Map relsToUse, FromObject from){
      SQLFragment exp = (from == null)? null : from.getExpression();
      if(exp != null && exp instanceof RelationUsage){
        DBObjectID id = ((RelationUsage)exp).getObjectID();
        if(id != null) relsToUse.put(id,from);
      }
      else if(exp != null && exp instanceof JoinObject){
        FromObject l = ((JoinObject)exp).getLeftExpression();
        FromObject r = ((JoinObject)exp).getRightExpression();
        addRelIDs(relsToUse,l);
        addRelIDs(relsToUse, r);
      }
    }

    /**
     * Sets all {@link FromObjectUsage} 's with FromObject usage <code>oldFrom
     * </code> children of <code>frag</code> to use <code>newFrom</code>
     * instead.
     * <p/>
     * Does nothing to the internal SQLQuery/QueryDelegate.
     *
     * @param frag    Typically a {@link SelectObject} or a {@link WhereObject}.
     *                Neither <code>frag</code>, <code>oldFrom</code>, or
     *                <code>newFrom</code> should be null.
     * @param oldFrom The {@link FromObject} to replace.
     * @param newFrom The FromObject that replaces <code>oldFrom</code>
     */
    protected void setNewFromObject(DBObject frag, FromObject oldFrom,
      FromObject newFrom){
      if(frag instanceof FromObjectUsage){
        if(oldFrom.equals(((FromObjectUsage)frag).getFromObject())){
          ((FromObjectUsage)frag).setFromObject(newFrom);
        }
      }
      else if(frag instanceof FKUsage){
        if(oldFrom.equals(((FKUsage)frag).getLeftFromObject())) {
          ((FKUsage)frag).setLeftFromObject(newFrom);
        }
        if(oldFrom.equals(((FKUsage)frag).getRightFromObject())) {
          ((FKUsage)frag).setRightFromObject(newFrom);
        }
      }
      DBObject[] kids = frag.getOwnedObjects();
      for(int i = 0; kids != null && i < kids.length; i++){
        // Every owned object is assumed to be an SQLFragment; another type causes a
        // ClassCastException.
        setNewFromObject((SQLFragment)kids[i],oldFrom,newFrom);
      }
    }

    private List getAliases(List frags){
      List aliases = new ArrayList();
      if(frags != null){
        for(Iterator iter = frags.iterator(); iter.hasNext();){
          Object next = iter.next();
          if(next instanceof AliasFragment){
            aliases.add(((AliasFragment)next).getName());
          }
          else if(next instanceof String){
            aliases.add(next);
          }
        }
        return aliases;
      }
      return aliases;
    }
    
    private List getAliases(SQLFragment[] frags){
      return (frags == null)? new ArrayList() : getAliases(Arrays.asList(frags));
    }

//Operations in SQLQuery
    public DeclarativeSQLQuery getSQLQuery() {
      return m_query;
    }

    /**
     * Appends SelectObject to m_query. Throws an AliasInUseException if its
     * name is already used by another SelectObject.
     *
     * @param select
     */
    public void addSelectObject(SelectObject select)
      throws SQLQueryException {
      //must have a unique alias, or name which is an alias
      String alias = select.getName();
      // The name is checked for uniqueness, which is the alias when set; the alias is also checked
      // for validity.
      if(!isUniqueSelectAlias(alias)){
        throw new AliasInUseException(alias);
      }
      //also need to check that if an alias exists, it is valid
      alias = select.getAlias();
      if(ModelUtil.hasLength(alias) &&
        !m_provider.isValidName(alias)){
        throw new SQLQueryException(DBArb.format(23,alias));
      }
      // Dependencies are loaded before the USING check so the new select is qualified correctly.
      loadObject(select);
      checkSelectObject(select);
      m_query.addSelectObject(select);
    }

    /**
     * Inserts SelectObject to m_query at zero-indexed <code>index</code>.
     * Throws an AliasInUseException if its name is already used by another
     * SelectObject.
     *
     * @param select
     */
    public void addSelectObject(int index, SelectObject select)
      throws SQLQueryException {
      //must have a unique alias, or name which is an alias
      String alias = select.getName();
      if(!isUniqueSelectAlias(alias)){
        throw new AliasInUseException(alias);
      }
      //also need to check that if an alias exists, it is valid
      alias = select.getAlias();
      if(ModelUtil.hasLength(alias) &&
        !m_provider.isValidName(alias)){
        throw new SQLQueryException(DBArb.format(23,alias));
      }
      loadObject(select);
      checkSelectObject(select);
      m_query.addSelectObject(index, select);
    }

    /**
     * Returns true if <code>alias</code> is unique, ignoring case, among all
     * names of {@link SelectObject}s for this {@link DeclarativeSQLQuery}.
     *
     * @param alias must not be null
     */
    public boolean isUniqueSelectAlias(String alias){

      return isUniqueSelectAlias(alias, null);

    }
    protected boolean isUniqueSelectAlias(String alias, List extraNames){
      List aliases = getAliases(m_query.getSelectObjects());
      if(extraNames != null){
        aliases.addAll(extraNames);
      }
      return !containsAliasIC(alias, aliases);
    }

    /**
     * Returns a new top-level name for a {@link SelectObject}
     * which looks like <b>base</b> but uniquified.
     *
     * @param base must not be null
     * @return a modified form of <code>base</code> which is guaranteed to
     * be unique for all top-level select names at the time of method invocation
     * but can be changed after
     */
    public String createUniqueSelectAlias(String base){
      return createUniqueSelectAlias(base, null);
    }
    protected String createUniqueSelectAlias(String base, List extraNames){
      List aliases = getAliases(m_query.getSelectObjects());
      if(extraNames != null){
        aliases.addAll(extraNames); 
      }
      return DBUtil.getUniqueName(aliases, base, false);
    }

    /**
     * Returns the {@link SelectObject} whose unique name is <code>
     * usableAlias</code>.
     *
     * @param usableAlias a unique, usable name
     */
    public SelectObject getSelectObject(String usableAlias){
      SelectObject[] s = m_query.getSelectObjects();
      for(int i = 0; s != null && i < s.length; i++){
        if(s[i].getName().equals(usableAlias)){
          return s[i];
        }
      }
      return null;
    }

    /**
     * Constructs the {@link SelectObject} usable for {@link #addSelectObject(
     * SelectObject)} from <code>expression</code>.
     *
     * @param expression
     * @param alias
     * @throws SQLQueryException
     */
    public SelectObject constructSelectObject(String expression,
      String alias) throws SQLQueryException{
      SQLFragment exp = parseSelectExpression(expression);
      return new SelectObject(exp, alias);
    }

    /**
     * Makes a {@link SelectObject} from <code>col</code>, reusing
     * <code>usageToUse</code> if possible, and adds it to the query.
     *
     * @param col
     * @param usageToUse if null or not usable for <code>col</code>, a new
     * {@link FromObject} is constructed, added to the query and returned in
     * the {@link SQLQueryObjectSet}
     * @return a SQLQueryObjectSet with a SelectObject
     * and a FromObject if applicable
     * @throws SQLQueryException
     * @throws NullPointerException if <code>col</code> is null
     */
    public SQLQueryBuilder.SQLQueryObjectSet constructSelectObject(Column col,
      FromObject usageToUse) throws SQLQueryException{
      //collect from objects
      List relNames = new ArrayList();
      Map relsToUse = getRelIDs(new FromObject[]{usageToUse});
      Map newRels = new HashMap();
      SelectObject s = doConstructSelectObject(col, relsToUse,
        newRels, relNames, null);
      FromObject[] newFroms = (FromObject[])newRels.values().
        toArray(new FromObject[newRels.size()]);
      addFromObjects(newFroms);
      checkSelectObject(s);
      m_query.addSelectObject(s);
      return new SQLQueryObjectSetImpl(new SelectObject[]{s}, newFroms, s);
    }

    /**
     * Creates new {@link SelectObject}s from <code>
     * baseCols</code> based-on/reusing <code>usagesToUse</code> and adds
     * them, along with any new {@link FromObject}s, to the query.
     *
     * @param baseCols an array of the Columns to make SelectObjects of
     * @param usagesToUse an array of FromObjects already in the query which
     * are reused where they represent a column's relation
     * @return a SQLQueryObjectSet with SelectObjects
     * and FromObjects if applicable
     * @throws SQLQueryException
     */
    public SQLQueryBuilder.SQLQueryObjectSet constructSelectObjects(
      Column[] baseCols, FromObject[] usagesToUse)
      throws SQLQueryException{
      //collect from objects
      List relNames = new ArrayList();
      List colNames = new ArrayList();
      Map relsToUse = getRelIDs(usagesToUse);
      Map newRels = new HashMap();
      SelectObject[] newSelects = new SelectObject[baseCols.length];
      for(int i = 0; i < baseCols.length; i++){
        newSelects[i] = doConstructSelectObject(baseCols[i], relsToUse,
          newRels, relNames, colNames);
      }
      FromObject[] newFroms = (FromObject[])newRels.values().
        toArray(new FromObject[newRels.size()]);
      addFromObjects(newFroms);
      addSelectObjects(newSelects);
      return new SQLQueryObjectSetImpl(newSelects, newFroms, null);
    }

    /**
     * Makes <code>col</code> into a new {@link SelectObject}.
     *
     * @param col the base column to create the SelectObject from
     * @param relsToUse a Map of relation IDs that may be already in use by
     * the query and should be reused if possible
     * @param newRels the map to put constructed {@link FromObject} 's into with
     * <code>relID</code> as a key
     * @param relNames a list of relation names for generating unique names for
     * new tables
     * @param colNames a list of column names for generating unique names for
     * new columns or synonyms for columns
     * @return a new SelectObject
     * @throws SQLQueryException
     */
    protected SelectObject doConstructSelectObject(Column col,
      Map relsToUse, Map newRels, List relNames, List colNames)
      throws SQLQueryException{
      DBObjectID colId = col.getID();
      if(colId == null){
        throw new IDException(col);
      }
      Relation rel = col.getRelation();
      if(rel == null){
        throw new SQLQueryException(DBArb.format(6, col.getName()));
      }
      DBObjectID relID = rel.getID();
      if(relID == null){
        throw new IDException(rel);
      }
      FromObject from = (FromObject)relsToUse.get(relID);
      if(from == null){
        from = (FromObject)newRels.get(relID);
      }
      if(from == null){
        from = createFromObject(rel, relNames);
        newRels.put(relID, from);
        relNames.add(rel.getName());
      }
      String alias = col.getName();
      alias = createUniqueSelectAlias(alias, colNames);
      if(colNames != null){
        colNames.add(alias);
      }
      return createSelectObject(colId, from, alias);
    }

    protected SelectObject createSelectObject(DBObjectID colId,
      FromObject from, String alias){
      ColumnUsage cu = new ColumnUsage(colId, from);
      cu.setProvider(m_provider);
      SelectObject retval = new SelectObject(cu, alias);
      addDependency(from,cu);
      return retval;
    }
    /**
     * Appends the SelectObjects to the SQL query.
     *
     * @param selects
     */
    protected void addSelectObjects(SelectObject[] selects){
      SelectObject[] existing = m_query.getSelectObjects();
      if(existing == null) existing = new SelectObject[0];
      int totalSize = existing.length +
        selects.length;
      SelectObject[] total = new SelectObject[totalSize];
      // Existing select objects are copied first, followed by the new ones.
      System.arraycopy(existing, 0, total, 0, existing.length);
      System.arraycopy(selects, 0, total, existing.length, selects.length);
      m_query.setSelectObjects(total);
    }

    /**
     * Removes the given {@link SelectObject} from this {@link DeclarativeSQLQuery}.
     * <p/>
     * <b>NOTE:</b> if, by removing <code>obj</code>
     * there would not be an aggregate function
     * {@link Function#isGrouping()} left in the SELECT list, the
     * <b>GROUP BY</b> object will also be removed.
     * <p>
     * @param obj an object with parent <code>this</code>
     */
    public boolean removeSelectObject(SelectObject obj){
      //find and remove possible dependencies
      SQLFragment[] dependents = getDependentObjects(obj);
      for(int i = 0; i < dependents.length; i++){
        if(dependents[i] instanceof WhereObject){
          removeWhereObject((WhereObject)dependents[i]);
        }
        //remove any group by objects if this is the last aggregate function
        else if(dependents[i] instanceof GroupByObject){
          m_query.setGroupByObject(null);
          unloadObject(dependents[i]);
        }
      }
      //drop the select object's dependency on its FromObject
      if(m_query.removeSelectObject(obj)){
        removeDependency(obj);
        return true;
      }
      return false;
    }

    /**
     * Replaces <code>oldSelect</code> with <code>newSelect</code>.
     * <p>
     * The values of <code>oldSelect</code> are updated to represent
     * <code>newSelect</code>.
     *
     * @param oldSelect a SelectObject with the same parent as that of
     * <code>newSelect</code>
     * @param newSelect a SelectObject with parent <code>null</code>
     * @throws SQLQueryException
     */
    public void replaceSelectObject(SelectObject oldSelect,
      SelectObject newSelect) throws SQLQueryException{
      String oldAlias = oldSelect.getAlias();
      String newAlias = newSelect.getAlias();
      if(ModelUtil.hasLength(newAlias)){
        if(!newAlias.equals(oldAlias) &&
          !isUniqueSelectAlias(newAlias)){
          throw new AliasInUseException(newAlias);
        }
        if(!m_provider.isValidName(newAlias)){
          throw new SQLQueryException(DBArb.format(23,newAlias));
        }
      }
      oldSelect.setAlias(newAlias);
      SQLFragment oldExp = oldSelect.getExpression();
      SQLFragment newExp = newSelect.getExpression();
      if(ModelUtil.areDifferent(oldExp, newExp)){
        removeDependency(oldSelect);
        oldSelect.setExpression(newExp);
        loadObject(newExp);
        checkSelectObject(oldSelect);
      }
    }

    /**
     * Returns true if <code>alias</code> is unique, ignoring case, among all
     * names of {@link FromObject}s for this {@link DeclarativeSQLQuery}.
     * This includes names of FromObjects nested in joins.
     *
     * @param alias must not be null
     */
    public boolean isUniqueFromAlias(String alias){
      return isUniqueFromAlias(alias, null);
    }
    protected boolean isUniqueFromAlias(String alias, List extraNames){
      List aliases = getAliases(listAllFromObjects());
      if(extraNames != null){
        aliases.addAll(extraNames);
      }
      return !containsAliasIC(alias, aliases);
    }

    /**
     * Returns a new name for a {@link FromObject}
     * which looks like <b>base</b>, cut to at most 30 characters, but
     * uniquified.
     *
     * @param base must not be null
     * @return a modified form of <code>base</code> which is guaranteed to
     * be unique above all existing from names at the time of method invocation
     * but can be changed after
     */
    public String createUniqueFromAlias(String base){
      return createUniqueFromAlias(base, null);
    }

    protected String createUniqueFromAlias(String base, List extraNames){
      // Base names are cut to 30 characters before being made unique; e.g. a 35-character table
      // name keeps its first 30.
      if(base.length() > 30){
        base = base.substring(0,30);
      }
      List aliases = getAliases(listAllFromObjects());
      if(extraNames != null){
        aliases.addAll(getAliases(extraNames));
      } 
      return DBUtil.getUniqueName(aliases, base, false);
    }

    /**
     * Returns an array of all FromObjects for the SQLQuery, including those
     * nested in joins. FromObjects whose expression is a join are left out,
     * and FROM clause subqueries are not searched.
     *
     * @return all FromObjects of the query which are not joins
     */
    public FromObject[] listAllFromObjects(){
      List froms = new ArrayList();
      FromObject[] f = m_query.getFromObjects();
      for(int i = 0; i < f.length; i++){
        //join wrappers are skipped, their children are added below
        SQLFragment exp = f[i].getExpression();
        // Join wrappers are left out but their nested FromObjects are added; subqueries are not
        // searched for FromObjects.
        if(!(exp instanceof JoinObject)){
          froms.add(f[i]);
        }
        if(!(exp instanceof SQLQuery)){
          addChildFromObjects(f[i], froms);
        }
      }
      return (FromObject[])froms.toArray(new FromObject[froms.size()]);
    }
    private void addChildFromObjects(DBObject frag, List froms){
      DBObject[] kids = frag.getOwnedObjects();
      for(int i = 0; kids != null && i < kids.length; i++){
        if(kids[i] instanceof FromObject && 
          !(((FromObject)kids[i]).getExpression() instanceof JoinObject)){ 
          froms.add(kids[i]);
        }
        addChildFromObjects(kids[i], froms);
      }
    }

    /**
     * Returns the {@link FromObject} whose unique name is <code>
     * usableAlias</code>.
     *
     * @param usableAlias a unique, usable name
     */
    public FromObject getFromObject(String usableAlias){
      return getFromObject(usableAlias, null);
    }

    protected FromObject getFromObject(String usableAlias, FromObject extrafrom){
      //check FROM objects and any join expressions
      List froms = new ArrayList();
      if(extrafrom != null){
        froms.add(extrafrom);
        addChildFromObjects(extrafrom, froms);
      }
      FromObject[] f = listAllFromObjects();
      if(f != null) froms.addAll(Arrays.asList(f));
      FromObject fo;
      for(Iterator iter = froms.iterator(); iter.hasNext();){
        fo = (FromObject)iter.next();
        // Lookup here ignores case, unlike getSelectObject which compares exactly.
        if(fo.getName().equalsIgnoreCase(usableAlias)){
          return fo;
        }
      }
      return null;
    }

    /**
     * Constructs the {@link FromObject} usable for {@link #addFromObject(
     * FromObject)} from <code>expression</code>.
     *
     * @param expression
     * @param alias
     * @throws SQLQueryException
     */
    public FromObject constructFromObject(String expression,
      String alias) throws SQLQueryException{
      SQLFragment exp = parseFromExpression(expression);
      return new FromObject(exp, alias);
    }

    /**
     * Constructs a new {@link FromObject} from <code>rel</code>. The query
     * is not modified here. A FromObject usable in {@link
     * #addFromObject(FromObject)} is constructed and returned.
     * <p>
     *
     * @param rel the DBObject to make a FromObject for
     * @param extraNames a list of unique names
     * @return the newly constructed FromObject
     * @throws SQLQueryException
     */
    protected FromObject createFromObject(Relation rel, List extraNames) throws SQLQueryException{
      DBObjectID relID = rel.getID();
      if(relID == null){
        throw new IDException(rel);
      }
      String alias = rel.getName();
      boolean sameSchema = true; 
      if(m_defaultSchema != null){
        Schema s = rel.getSchema(); 
        // A relation from another schema than the default gets an alias "SCHEMA_NAME", e.g. HR_EMP
        // for EMP in schema HR.
        if(s != null && !s.getName().equalsIgnoreCase(m_defaultSchema.getName())){
          alias = new StringBuffer(s.getName()).append("_").append(alias).toString(); 
          sameSchema = false;
        }
      }
      // A relation from the default schema whose name is not yet used needs no alias; otherwise a
      // unique alias is made.
      if(sameSchema && isUniqueFromAlias(alias,getAliases(extraNames))){
        alias = null;
      }else{
        alias = createUniqueFromAlias(alias, extraNames);
      }
      RelationUsage ru = new RelationUsage(relID);
      ru.setProvider(m_provider);
      return new FromObject(ru, alias);
    }

    /**
     * Constructs a new {@link FromObject} from <code>relation</code>, adds it
     * to the query and optionally adds SelectObjects for all its columns.
     *
     * @param relation the DBObject to make a FromObject for
     * @param createSelectObjects if true creates SelectObjects for
     * each column in <code>relation</code>
     * @param createJoins if true collects the FK constraints of
     * <code>relation</code> which reference it
     * @param includeInJoins if not null, other {@link FromObject}s to consider
     * for joins - does nothing if <code>createJoins</code> is not true
     * @return a set of objects which may contain the new
     * FromObject and SelectObjects representing all columns in
     * <code>relation</code>
     */
    public SQLQueryBuilder.SQLQueryObjectSet constructFromObject(Relation relation,
      boolean createSelectObjects, boolean createJoins,
      FromObject[] includeInJoins)
      throws SQLQueryException{
      List baseRelIDs = getIDs(new Relation[]{relation});
      List relNames = new ArrayList();
      Map newRels = new HashMap();
      List cols = (createSelectObjects)? new ArrayList() : null;
      List fks = (createJoins)? new ArrayList() : null;
      FromObject retval = doConstructFromObject(relation, baseRelIDs,
        relNames, newRels, cols, fks);
      //we've built everything - now add the necessary objects
      FromObject[] newFroms = (FromObject[])newRels.values().
        toArray(new FromObject[newRels.size()]);
      addFromObjects(newFroms);
      SelectObject[] newSelects = null;
      if(createSelectObjects){
        newSelects = constructSelectObjects(
          (Column[])cols.toArray(new Column[cols.size()]),
          new FromObject[]{retval}).getSelectObjects();
      }
      // The joins and usages set up here are not built or returned; only the FromObject and any
      // selects are.
      FKUsage[] newUsages = null;
      FromObject[] totalRels = new FromObject[]{retval};
      if(createJoins && includeInJoins != null){
        totalRels = new FromObject[includeInJoins.length + 1];
        totalRels[0] = retval;
        System.arraycopy(includeInJoins, 0, totalRels, 1,
          includeInJoins.length);
      }
      return new SQLQueryObjectSetImpl(newSelects, newFroms, retval);
    }

    protected FromObject doConstructFromObject(Relation relation,
      List baseRelIDs, List relNames, Map newRels,
      List cols, List fks) throws SQLQueryException{
      FromObject retval = createFromObject(relation, relNames);
      // newRels is keyed by relation ID, so the same relation passed twice is added to the query
      // only once.
      newRels.put(relation.getID(), retval);
      relNames.add(relation.getName());
      if(cols != null){
        Column[] relCols = relation.getColumns();
        cols.addAll(Arrays.asList(relCols));
      }
      if(fks != null){
        Constraint[] cons = relation.getConstraints();
        for(int j = 0; cons != null && j < cons.length; j++){
          if(cons[j] instanceof FKConstraint){
            DBObjectID end = ((FKConstraint)cons[j]).getReferenceID();
            try{
              UniqueConstraint uc = (UniqueConstraint)end.resolveID();
              Relation rel = uc.getRelation();
              DBObjectID relID = rel.getID();
              if(relID == null){
                throw new IDException(rel);
              }
              // Only FKs pointing to one of the relations being added are collected.
              if(baseRelIDs.contains(relID)){
                fks.add(cons[j]);
              }
            }
            catch(DBException dbe){
              throw new IDException(end, dbe);
            }
          }
        }
      }
      return retval;
    }

    /**
     * Constructs a set of new {@link FromObject}s from <code>
     * baseRelations</code>, adds them to the query and
     * optionally adds SelectObjects for all their columns.
     *
     * @param baseRelations the DBObjects to make a FromObjects for
     * @param createSelectObjects if true creates SelectObjects for
     * each column in <code>baseRelations</code>
     * @param createJoins if true collects the FK constraints between
     * <code>baseRelations</code>
     * @param includeInJoins if not null, other {@link FromObject}s to consider
     * for joins - does nothing if <code>createJoins</code> is not true
     * @return a set of objects which may contain the new
     * FromObjects and SelectObjects representing all columns in
     * <code>baseRelations</code>
     */
    public SQLQueryBuilder.SQLQueryObjectSet constructFromObjects(
      Relation[] baseRelations, boolean createSelectObjects, 
      boolean createJoins, FromObject[] includeInJoins)
      throws SQLQueryException{
      List baseRelIDs = getIDs(baseRelations);
      List relNames = new ArrayList();
      Map newRels = new HashMap();
      FromObject[] retval = new FromObject[baseRelations.length];
      List cols = (createSelectObjects)? new ArrayList() : null;
      List fks = (createJoins)? new ArrayList() : null;
      for(int i = 0; i < baseRelations.length; i++){
        retval[i] = doConstructFromObject(baseRelations[i], baseRelIDs,
          relNames, newRels, cols, fks);
      }
      //we've built everything - now add the necessary objects
      FromObject[] newFroms = (FromObject[])newRels.values().
        toArray(new FromObject[newRels.size()]);
      addFromObjects(newFroms);
      SelectObject[] newSelects = null;
      if(createSelectObjects){
        newSelects = constructSelectObjects(
          (Column[])cols.toArray(new Column[cols.size()]),
          retval).getSelectObjects();
      }
      FKUsage[] newUsages = null;
      if(createJoins){
        FromObject[] totalRels = null;
        if(includeInJoins == null){
          totalRels = retval;
        }
        else{
          totalRels = new FromObject[retval.length + includeInJoins.length];
          System.arraycopy(retval, 0, totalRels, 0, retval.length);
          System.arraycopy(includeInJoins, 0, totalRels, retval.length,
            includeInJoins.length);
        }
      }
      return new SQLQueryObjectSetImpl(newSelects, retval);
    }

    /**
     * Adds the given {@link FromObject} to this query.
     *
     * @param from the new FromObject
     * @throws SQLQueryException
     */
    public void addFromObject(FromObject from) throws SQLQueryException{
      from.setParent(m_query);
      String alias = from.getName();
      if(!isUniqueFromAlias(alias)){
        throw new AliasInUseException(alias);
      }
      //also need to check that if an alias exists, it is valid
      alias = from.getAlias();
      if(ModelUtil.hasLength(alias) &&
        !m_provider.isValidName(alias)){
        throw new SQLQueryException(DBArb.format(23,alias));
      }
      m_query.addFromObject(from);
      loadObject(from);
      checkUsageQualifications();
    }

    /**
     * Appends the FromObjects to m_query.
     *
     * @param froms
     */
    protected void addFromObjects(FromObject[] froms){
      if(froms != null && froms.length > 0){
        FromObject[] existing = m_query.getFromObjects();
        if(existing == null) existing = new FromObject[0];
        int totalSize = existing.length +
          froms.length;
        FromObject[] total = new FromObject[totalSize];
        // Existing FromObjects are copied first, followed by the new ones.
        System.arraycopy(existing, 0, total, 0, existing.length);
        System.arraycopy(froms, 0, total, existing.length, froms.length);
        m_query.setFromObjects(total);
        loadObjects(froms);
        checkUsageQualifications();
      }
    }

    /**
     * Adds this {@link FromObject} holding a JoinObject to the query,
     * removing the join's left and right FromObjects from the top level of
     * the query.
     *
     * @param from
     */
    protected void addJoinObject(FromObject from){
      List existing = Arrays.asList(m_query.getFromObjects());
      JoinObject join = (JoinObject)from.getExpression();
      FromObject left = join.getLeftExpression();
      // The joined FromObjects leave the top level, so they appear only inside the join.
      if(existing.contains(left)){
        m_query.removeFromObject(left);
      }
      FromObject right = join.getRightExpression();
      if(existing.contains(right)){
        m_query.removeFromObject(right);
      }
      m_query.addFromObject(from);
      loadObject(from);
      checkUsageQualifications();
    }

    /**
     * Replaces <code>oldFrom</code> in this SQLQuery with <code>
     * newFrom</code>.
     * <p/>
     * If <code>oldFrom</code> expression is <B>not</B> the same
     * as <code>newFrom</code> expression and <code>oldFrom</code> expression
     * is a {@link RelationUsage}, <code>oldFrom</code> is removed and
     * <code>newFrom</code> added. Otherwise, the values of <code>oldFrom</code>
     * are updated to represent <code>newFrom</code>.
     *
     * @param oldFrom a FromObject with the same parent as that of
     *                <code>newFrom</code>
     * @param newFrom a FromObject with parent <code>null</code>
     * @throws SQLQueryException
     */
    public void replaceFromObject(FromObject oldFrom, FromObject newFrom)
      throws SQLQueryException{
      //some checking up front
      String oldAlias = oldFrom.getAlias();
      String newAlias = newFrom.getAlias();
      if(ModelUtil.hasLength(newAlias)){
        if(!newAlias.equals(oldAlias) && !isUniqueFromAlias(newAlias)){
          throw new AliasInUseException(newAlias);
        }
        if(!m_provider.isValidName(newAlias)){
          throw new SQLQueryException(DBArb.format(23,newAlias));
        }
      }
      SQLFragment oldExp = oldFrom.getExpression();
      SQLFragment newExp = newFrom.getExpression();
      boolean diffExp = ModelUtil.areDifferent(oldExp, newExp);
      // A relation FromObject whose expression changes is removed with all its dependents and
      // added again, rather than edited in place.
      if(diffExp && oldExp instanceof RelationUsage){
        removeFromObject(oldFrom);
        addFromObject(newFrom);
      }
      else{
        if(diffExp){
          unloadObject(oldExp);
          loadObject(newExp);
          oldFrom.setExpression(newExp);
        }
        oldFrom.setAlias(newFrom.getAlias());
      }
      checkUsageQualifications();
    }

    /**
     * Removes <code>obj</code> if its expression is a {@link JoinObject}.
     * Otherwise, does nothing and returns false, leaving the internal query
     * representation unchanged.
     * <p/>
     * A top-level join is replaced in the query by its left and right
     * expressions. A nested join is replaced in its parent join by the
     * FromObject referenced in the parent's join condition, left first, and
     * the other FromObject is added to the query.
     *
     * @param obj the JoinObject object to remove which is in the query
     * @return true if the actual replacement in the SQL query is made
     * @see JoinObject
     * @see FromObject
     */
    public boolean removeJoinObject(FromObject obj){
      SQLFragment exp = obj.getExpression();
      if(exp instanceof JoinObject){
        boolean retval = false;
        FromObject left = ((JoinObject)exp).getLeftExpression();
        FromObject right = ((JoinObject)exp).getRightExpression();
        DBObject parent = obj.getParent();
        // handle any join conditions

        SQLFragment condition = ((JoinObject)exp).getCondition();
        // The USING set must lose this condition before the join disappears, or its columns would
        // still count as USING columns and stay unqualified.
        if(condition instanceof UsingJoinCondition)
          m_usings.remove(condition);
        
        // case 0. If parent == query  
        if(parent == m_query){
          // Inserting right then left at the same index leaves the order left, right in place of
          // the join, after which the join itself is removed.
          int index = m_query.indexOf(obj);
          if(index >= 0){
            m_query.addFromObject(index, right);
            m_query.addFromObject(index, left);
            m_query.removeFromObject(obj);
            retval = true;
          }
        }
        // case 1. parent is another JoinObject
        else if(parent instanceof JoinObject){
          // determine what should go where in
          // the parent join 
          FromObject putInParentJoin = left;
          FromObject putInQuery = right;
          // check the elements of the parent join's condition. If 
          // the right object is in there, move it up instead of the left.
          // default is the left  
          SQLFragment parCond = ((JoinObject)parent).getCondition(); 
          if(parCond instanceof UsingJoinCondition){
            // iterate through the columns. 
            // check for the left then the right 
            FromObjectUsage[] fous = ((UsingJoinCondition)parCond).getColumns(); 
            // The first of the two sides named in the parent's USING columns decides which side
            // stays in the parent join; the other goes to the top level of the query.
            for(int i=0;i<fous.length;i++){
              FromObject usedInCond = fous[i].getFromObject();
              // if the left join object (where we came from) 
              // is the first found go with our original plan 
              // if the right is found, switch the functionality 
              if(usedInCond == left){
                break;
              }
              else if(usedInCond == right){ 
                putInParentJoin = right;
                putInQuery = left;
                break;
              }
            }
          } 
          // the parent join condition is not a using join condition 
          else if( usedInChildren(right,parCond)) {
            putInParentJoin = right;
            putInQuery = left;
          }
          if(((JoinObject)parent).getLeftExpression() == obj){
            ((JoinObject)parent).setLeftExpression(putInParentJoin);
            m_query.addFromObject(putInQuery);
          }
          else{
            ((JoinObject)parent).setRightExpression(putInParentJoin);
            m_query.addFromObject(putInQuery);
          }
          retval = true;
        }
        if(retval){
          checkUsageQualifications();
          return true;
        }
      }
      return false;
    }
    
    // returns whether <frag> or any of its children use <from>
    private boolean usedInChildren(FromObject from, DBObject frag){
      if(frag instanceof FromObjectUsage){
        return ((FromObjectUsage)frag).getFromObject() == from;
      }
      else if(frag instanceof FKUsage){
        return ((FKUsage)frag).getLeftFromObject() == from || 
        ((FKUsage)frag).getRightFromObject() == from;
      }
      DBObject[] kids = frag.getOwnedObjects(); 
      // Unlike other walks here, kids is not null-checked, so a fragment without owned objects
      // must return an empty array.
      for(int i=0;i<kids.length;i++){
        if(usedInChildren(from,kids[i])){
          return true;
        }
      }
      return false;
    }

    /**
     * Removes <code>obj</code> from this query, along with the select,
     * order by, where, having and group by parts which use it.
     * <p/>
     * If <code>obj</code> is part of a join, the join is replaced by its
     * other expression.
     *
     * @param obj  the FromObject to remove which is anywhere in the query
     * @see JoinObject
     * @see FromObject
     */
    public boolean removeFromObject(FromObject obj){
      // Every clause that uses obj is removed first, so no fragment is left pointing at a
      // FromObject that is no longer in the query.
      SQLFragment[] deps = getDependentObjects(obj);
      for(int i = 0; i < deps.length; i++){
        if(deps[i] instanceof FromObjectUsage){
          //where the top-level clause is where or having when loop is broken
          boolean where = false;
          DBObject parent = deps[i].getParent();
          // Walks up from the usage to the first enclosing clause. A WHERE nested in a GROUP BY is
          // its HAVING, so the where flag turns the GROUP BY case into clearing the HAVING instead
          // of dropping a GROUP BY column.
          while(parent != null){
            if(parent instanceof SelectObject){
              removeSelectObject((SelectObject)parent);
              break;
            }
            else if(parent instanceof OrderByObject){
              removeOrderByObject((OrderByObject)parent);
              break;
            }
            else if(parent instanceof WhereObject){
              where = true;
              // Only the top-level WHERE object is removed; nested WhereObjects keep walking up
              // until the one owned by the query is reached.
              if(parent.getParent() instanceof SQLQuery){
                removeWhereObject((WhereObject)parent);
                break;
              }
            }
            else if(parent instanceof GroupByObject){
              if(where){
                setHavingObject(null);
                break;
              }
              else{
                removeGroupByColumn((FromObjectUsage)deps[i]);
                break;
              }
            }
            parent = parent.getParent();
          }
        }
      }
      //remove any JoinObjects
      DBObject parent = obj.getParent();
      // If obj is one side of a join, the whole join is replaced by its other side, either in the
      // query's FROM list or in the enclosing join.
      if(parent instanceof JoinObject){
        FromObject replaceWith = null;
        if(obj == ((JoinObject)parent).getLeftExpression()){
          replaceWith = ((JoinObject)parent).getRightExpression();
        }
        else{
          replaceWith = ((JoinObject)parent).getLeftExpression();
        }
        FromObject joinFrom = (FromObject)parent.getParent();
        DBObject topDog = joinFrom.getParent();
        if(!(topDog instanceof JoinObject)){
          // The replacement is written straight into the array and set back, keeping the join's
          // position in the FROM list.
          FromObject[] froms= m_query.getFromObjects();
          for(int i = 0; i < froms.length; i++){
            if(froms[i] == joinFrom){
              froms[i] = replaceWith;
            }
          }
          m_query.setFromObjects(froms);
        }
        else{
          if(joinFrom == ((JoinObject)topDog).getLeftExpression()){
            ((JoinObject)topDog).setLeftExpression(replaceWith);
          }
          else{
            ((JoinObject)topDog).setRightExpression(replaceWith);
          }
        }
        // In the join case obj was never a top-level FromObject, so only its dependencies are
        // dropped.
        unloadObject(obj);
        return true;
      }
      if(m_query.removeFromObject(obj)){
        unloadObject(obj);
        return true;
      }
      return false;
    }

    /**
     * Returns a new join between <code>left</code> and <code>right</code>
     * using the declared FK constraint <code>fk</code>. A <code>null</code>
     * <code>left</code> or <code>right</code> defaults to a newly constructed
     * FromObject. The SQLQueryObjectSet contains
     * the new join as a FromObject.
     * <p/>
     * If the columns in <code>fk</code> have the same names in corresponding
     * positions
     * as the referenced unique constraint returned by
     * {@link FKConstraint#getReferenceID()}, then
     * a {@link UsingJoinCondition} is used, with all the column usages
     * based on <code>left</code>. Otherwise, an
     * {@link OnJoinCondition} is made with a FKUsage
     * condition using <code>left</code> and <code>right</code>.
     *
     * @param fk    a valid key in one of <code>left, right</code>'s relations
     * @param left  a {@link FromObject} to use in a {@link JoinCondition}
     *              with <code>fk</code> or <code>null</code> to include
     *              the parent relation of <code>fk</code> in the join
     * @param right a {@link FromObject} to use in a {@link JoinCondition}
     *              with <code>fk</code> or <code>null</code> to include
     *              the referenced relation of <code>fk</code> in the join
     * @throws SQLQueryException
     */
    public SQLQueryBuilder.SQLQueryObjectSet constructFKJoin(FKConstraint fk,
      FromObject left, FromObject right) throws SQLQueryException{
      FromObject join = doConstructJoin(fk, new HashMap(), new ArrayList(), left, right);
      //add the join objects if there are any and they aren't in there
      if(join.getParent() == null){
        addJoinObject(join);
      }
      return new SQLQueryObjectSetImpl(null, new FromObject[]{join},
        join);
    }

    /**
     * Returns new nested joins for the FK constraints in <code>fks</code>,
     * each join using the following one as its right expression, and adds
     * the outermost join to the query.
     *
     * @param fks         the FK constraints to join on
     * @param usagesToUse {@link FromObject}s reused where they represent
     *                    a relation of a constraint
     * @throws SQLQueryException
     */
    public SQLQueryBuilder.SQLQueryObjectSet constructFKJoins(FKConstraint[] fks,
      FromObject[] usagesToUse) throws SQLQueryException{
      Map relsIDsToUse = getRelIDs(usagesToUse);
      FromObject[] joins = new FromObject[fks.length];
      List newFroms = new ArrayList();
      // Joins are built from the last constraint backwards so each join can take the already built
      // following join as its right expression; joins[0] ends up outermost and is the only one
      // added to the query.
      for(int i = fks.length - 1; i >= 0; i--){
        joins[i] = doConstructJoin(fks[i], relsIDsToUse, newFroms,
          null, ((i < fks.length - 1)? joins[i + 1] : null));
      }
      // Throws ArrayIndexOutOfBoundsException when fks is empty, since joins[0] does not exist.
      addJoinObject(joins[0]);
      return new SQLQueryObjectSetImpl(null, joins, null);
    }

    /**
     * Constructs a new join between <code>left</code> and <code>right</code>
     * using the declared FK constraint, fk.
     *
     * @param fk         a valid key in one of <code>left, right</code>'s relations
     * @param relsIDsToUse a map of relation DBObjectIDs to the FromObjects
     *                  to reuse for them
     * @param newFroms   a list to which all newly created FromObjects are added
     * @param left
     * @param right
     * @throws SQLQueryException
     */
    protected FromObject doConstructJoin(FKConstraint fk, Map relsIDsToUse,
      List newFroms, FromObject left, FromObject right)
      throws SQLQueryException{
      DBObjectID fkID = fk.getID();
      if(fkID == null){
        throw new IDException(fk);
      }
      if(left == null){
        Relation fkRel = fk.getRelation();
        DBObjectID fkRelID = fkRel.getID();
        if(relsIDsToUse.containsKey(fkRelID)){
          left = (FromObject)relsIDsToUse.get(fkRelID);
        }
        else{
          left = createFromObject(fkRel, newFroms);
          newFroms.add(left);
        }
      }
      if(right == null){
        DBObjectID end = fk.getReferenceID();
        try{
          UniqueConstraint uc = (UniqueConstraint)end.resolveID();
          Relation rel = uc.getRelation();
          DBObjectID relID = rel.getID();
          if(relID == null){
            throw new IDException(rel);
          }
          if(relsIDsToUse.containsKey(relID)){
            right = (FromObject)relsIDsToUse.get(relID);
            //also make sure the right isn't already the left
            if(right == left) right = null;
          }
          if(right == null){
            right = createFromObject(rel, newFroms);
            newFroms.add(right);
          }
        }
        catch(DBException dbe){
          throw new IDException(end, dbe);
        }
      }
      return createJoinObject(fk, left, right);
    }

    /**
     * Creates and returns a new {@link JoinObject} from left and right and
     * replaces any existings uses of <code>left</code> and
     * <code>right</code> in this query.
     * <p/>
     * Both left and right are <b>not null</b> and both children of the
     * same SQLQuery. Also, left must <b>not</b> equal right.
     *
     * @param fk
     * @param left
     * @param right
     * @throws SQLQueryException
     */
    protected FromObject createJoinObject(FKConstraint fk,
      FromObject left, FromObject right) throws SQLQueryException{
      // Two FromObjects that are already the two sides of the same join cannot be joined to each
      // other again.
      if((left.getParent() instanceof JoinObject) &&
        left.getParent() == right.getParent()){
        throw new SQLQueryException(DBArb.getString(26));
      }
      JoinObject join = new JoinObject();
      FromObject newFrom = new FromObject(join, null);
      // Each side is detached from where it sits (the query's top level or a parent join), and the
      // new join takes its place in a parent join, before both become children of the new join.
      DBObject lPar = left.getParent();
      if(lPar == m_query){
        m_query.removeFromObject(left);
      }
      else if(lPar instanceof JoinObject){
        if(left == ((JoinObject)lPar).getLeftExpression()){
          ((JoinObject)lPar).setLeftExpression(newFrom);
        }
        else{
          ((JoinObject)lPar).setRightExpression(newFrom);
        }
      }
      DBObject rPar = right.getParent();
      if(rPar == m_query){
        m_query.removeFromObject(right);
      }
      else if(rPar instanceof JoinObject){
        if(right == ((JoinObject)rPar).getLeftExpression()){
          ((JoinObject)rPar).setLeftExpression(newFrom);
        }
        else{
          ((JoinObject)rPar).setRightExpression(newFrom);
        }
      }
      join.setLeftExpression(left);
      join.setRightExpression(right);
      createJoinCondition(fk, join);
      return newFrom;
    }

    protected JoinCondition createJoinCondition(FKConstraint fk, JoinObject join){
      JoinCondition cond = null;
      List using = new ArrayList();
      Column[] fkCols = fk.getColumns();
      Column[] ukCols = null;
      DBObjectID refID = fk.getReferenceID();
      try{
        UniqueConstraint uk = (UniqueConstraint)refID.resolveID();
        ukCols = uk.getColumns();
      }
      catch(DBException dbe){
        // If the referenced key cannot be resolved, ukCols stays null and the code falls back to
        // an ON condition.
        DBUtil.logStackTrace(dbe);
      }
      // A USING condition is only possible when the FK and the referenced key have the same number
      // of columns, at least one, and matching names position by position; e.g. (DEPT_ID) to
      // (DEPT_ID) qualifies, (DEPTNO) to (ID) does not.
      if(fkCols != null && ukCols != null && fkCols.length >= 1
        && fkCols.length == ukCols.length){
        for(int i = 0; i < fkCols.length; i++){
          if(!ModelUtil.areEqual(fkCols[i].getName(),
            ukCols[i].getName())){
            using = null;
            break;
          }
          using.add(fkCols[i]);
        }
      }
      else{
        using = null;
      }
      if(using != null && using.size() > 0){
        FromObjectUsage[] fous = new FromObjectUsage[using.size()];
        for(int i = 0; i < fous.length; i++){
          Column c = (Column)using.get(i);
          // All USING column usages are bound to the left FromObject, whatever side the column
          // belongs to.
          fous[i] = new ColumnUsage(c.getID(), join.getLeftExpression());
        }
        cond = new UsingJoinCondition(fous);
        // track the USING condition for the qualification checks
        m_usings.add(cond);
      }
      else{
        FKUsage fku = createFKUsage(fk.getID(), join.getLeftExpression(),
          join.getRightExpression());
        cond = new OnJoinCondition(fku);
      }
      join.setCondition(cond);
      return cond;
    }

    protected FKUsage doConstructFKUsage(FKConstraint fk, Map relsIDsToUse,
      List newFroms)
      throws SQLQueryException{
      DBObjectID fkID = fk.getID();
      if(fkID == null){
        throw new IDException(fk);
      }
      //the left side is the referenced relation
      FromObject left = null;
      DBObjectID end = fk.getReferenceID();
      try{
        UniqueConstraint uc = (UniqueConstraint)end.resolveID();
        Relation rel = uc.getRelation();
        DBObjectID relID = rel.getID();
        if(relID == null){
          throw new IDException(rel);
        }
        if(relsIDsToUse.containsKey(relID)){
          left = (FromObject)relsIDsToUse.get(relID);
        }
        else{
          left = createFromObject(rel, newFroms);
          newFroms.add(left);
        }
      }
      catch(DBException dbe){
        throw new IDException(end, dbe);
      }
      FromObject right = null;
      Relation rel = fk.getRelation();
      DBObjectID relID = rel.getID();
      if(relsIDsToUse.containsKey(relID)){
        right = (FromObject)relsIDsToUse.get(relID);
      }
      else{
        right = createFromObject(rel, newFroms);
        newFroms.add(right);
      }
      return createFKUsage(fkID, left, right);
    }

    protected FKUsage createFKUsage(DBObjectID fkID,
      FromObject left, FromObject right){
      FKUsage retval = new FKUsage(fkID, left, right);
      retval.setProvider(m_provider);
      return retval;
    }

    // Operations in WhereObject container
    /**
     * Sets the WhereObject in the {@link DeclarativeSQLQuery}.
     * @param obj
     */
    public void setWhereObject(WhereObject obj){
      WhereObject old = m_query.getWhereObject();
      // The old WHERE is unloaded only when it differs; setting the same object again still loads
      // it twice into the sets, which has no effect.
      if(old != null && !old.equals(obj)){
        unloadObject(old);
      } 
      m_query.setWhereObject(obj);
      if(obj != null) loadObject(obj);
    }

    /**
     * Removes the {@link WhereObject} or {@link SQLFragment} within
     * the current WhereObject.
     *
     * @param obj the object inside the whereObject query to remove, could
     * be a WhereObject from this query
     * @return true if a WhereObject with an {@link SQLFragment}s was removed
     */
    protected boolean removeWhereObject(SQLFragment obj){
      WhereObject top = m_query.getWhereObject();
      if(top != null){
        //delete this if the base object
        if(top.equals(obj)){
          unloadObject(obj);
          m_query.setWhereObject(null);
          return true;
        }
        //locate embedded object and remove it from its parent
        SQLFragment[] args = top.getArguments();
        for(int i = 0; args != null && i < args.length; i++){
          if(args[i] == obj){
            SQLFragment[] newArgs = new SQLFragment[args.length - 1];
            System.arraycopy(args, 0, newArgs, 0, i);
            System.arraycopy(args, i + 1, newArgs, i,
              args.length - i - 1);
            top.setArguments(newArgs);
            unloadObject(obj);
            //if there are no more arguments, just set this to null
            if(top.getArgumentCount() < 1){
              m_query.setWhereObject(null);
            }
            else if(top.getArgumentCount() == 1){
              SQLFragment exp = top.getArguments()[0];
              if(exp instanceof WhereObject){
                //when there is one arg, it should be a WhereObject
                m_query.setWhereObject((WhereObject)exp);
              }
            }
            return true;
          }
        }
      }
      return false;
    }

    // convenience methods for FROM clause

    /**
     * Returns an array representing all table usages for the SQLQuery.
     *
     * @return a RelationUsage array which are in {@link FromObject}s
     * of expressions which are not JoinExpression.
     * @see #listAllFromObjects()
     */
    public RelationUsage[] getRelationUsages(){
      FromObject[] froms = listAllFromObjects();
      List retval = new ArrayList();
      for(int i = 0; i < froms.length; i++){
        SQLFragment exp = froms[i].getExpression();
        if(exp instanceof RelationUsage){
          retval.add(exp);
        }
      }
      return (RelationUsage[])retval.toArray(new RelationUsage[retval.size()]);
    }

    // utility methods
    /**
     * Returns the fragments in the query which are equal to the fragments
     * recorded as depending on <code>from</code>.
     *
     * @param from
     * @return the dependent fragments found in the query, or an empty array
     */
    public SQLFragment[] getDependentObjects(FromObject from){
      // m_fromDeps holds the fragments as they were when loaded; only those still found in the
      // query by equality are returned, so stale entries are ignored.
      Collection deps = (Collection)m_fromDeps.get(from);
      if (deps != null){
        Collection retval = new ArrayList(); 
        for(Iterator iter = deps.iterator();iter.hasNext();){
          SQLFragment dep = (SQLFragment)iter.next();
          findEquivalentObjects(dep,m_query,retval);
        }
        return (SQLFragment[])retval.toArray(new SQLFragment[retval.size()]);
      }
      return EMPTY_ARRAY;
    }
    
    // walks the object hierarchy collecting all objects equal to <dep>
    private void findEquivalentObjects(DBObject dep,DBObject search,Collection results){
      // Unlike findColumnUsages this does not check kids for null, so owned-object arrays here
      // must not be null.
      DBObject[] kids = search.getOwnedObjects();
      for(int i=0;i<kids.length;i++){
        if(kids[i] != null){
          if(kids[i].equals(dep)){ 
            results.add(kids[i]);
          }
          findEquivalentObjects(dep,kids[i],results);
        }
      }
    }
    
    
    /**
     * Returns an array of SQLFragments dependent on <code>select</code>
     * within this SQLQuery: the GROUP BY object if <code>select</code> is
     * the only aggregate function in the SELECT list.
     *
     * @param select a SelectObject with SQLQuery <code>this</code>
     * @return the objects within this query dependent on <code>select</code>
     */
    public SQLFragment[] getDependentObjects(SelectObject select){
      Collection deps = new ArrayList();
      //if a group by appears in a SELECT list expression and there
      //is no other aggregate function
      // then other columns most appear in the GROUP BY
      if(this.supportsGroupBy()){
        SQLFragment exp = select.getExpression();
        // Only an aggregate function makes the GROUP BY depend on this select; if another
        // aggregate remains, the GROUP BY stays.
        if(exp instanceof Function && ((Function)exp).isGrouping()){
          boolean groupByDep = true;
          SelectObject[] sels = m_query.getSelectObjects();
          for(int i = 0; i < sels.length; i++){
            if(!sels[i].equals(select)){
              SQLFragment sexp = sels[i].getExpression();
              if(sexp instanceof Function && ((Function)sexp).isGrouping()){
                groupByDep = false;
                break;
              }
            }
          }
          GroupByObject gbo = m_query.getGroupByObject();
          if(groupByDep && gbo != null){
            deps.add(gbo);
          }
        }
      }
      return (SQLFragment[])deps.toArray(new SQLFragment[deps.size()]);
    }

    /**
     * Returns true <code>mergingUsage</code> can be merged
     * into <code>baseUsage</code> since it references the
     * same Relation/Types, else <code>false</code>.
     *
     * @param baseUsage base usage
     * @param mergingUsage usage about to be merged
     */
    public boolean canMergeRelationUsages(RelationUsage baseUsage, 
      RelationUsage mergingUsage){
      DBObjectID base = baseUsage.getObjectID();
      DBObjectID merging = mergingUsage.getObjectID();
      //the usages can be merged when they reference the same relation ID
      if(base != null && ModelUtil.areEqual(base,merging)){
        return true;
      }
      return false;
    }

    /**
     * Merges <code>mergingUsage</code> into <code>baseUsage</code>
     * if they reference the same Relation/Types.
     *
     * @param baseUsage
     * @param mergingUsage
     * @see #canMergeRelationUsages(RelationUsage, RelationUsage)
     * @throws SQLQueryException
     */
    public void mergeRelationUsages(RelationUsage baseUsage,
      RelationUsage mergingUsage) throws SQLQueryException{
      DBObjectID base = baseUsage.getObjectID();
      DBObjectID merging = mergingUsage.getObjectID();
      // Merging is only allowed between usages of the same relation ID; a usage with no ID never
      // merges.
      if(base == null || ModelUtil.areDifferent(base, merging)){
        throw new SQLQueryException(DBArb.getString(18));
      }
      FromObject baseFrom = (FromObject)baseUsage.getParent();
      FromObject mergingFrom = (FromObject)mergingUsage.getParent();
      //just change all references to mergingFrom to point to baseFrom
      //don't bother changing aliases or anything
      if(!(mergingFrom.getParent() instanceof SQLQuery)){
        throw new SQLQueryException(DBArb.getString(27));
      }
      SQLFragment[] deps = getDependentObjects(mergingFrom);
      for(int i = 0; i < deps.length; i++){
        setNewFromObject(deps[i], mergingFrom, baseFrom);
      }
    }

    /**
     * Returns an array of {@link FKUsage}s available from the {@link
     * RelationUsage} and {@link FromObject}s in
     * {@link #getRelationUsages()}.
     * <p>
     * This method will return all possible FK definitions between Relations
     * referenced from FromObjects of this query, which means joins will
     * be constructed between <B>all</B> FromObjects pairs, where both
     * FromObjects are representations of relations singly related by
     * a FK.
     *
     * @return an array of all available joins
     */
    public FKUsage[] listAvailableFKs(){
      List retval = new ArrayList();
      //setup a mapping from DBTable IDs to a usages of it
      RelationUsage[] usages = getRelationUsages();
      Map relIDs = new HashMap();
      for(int i = 0; i < usages.length; i++){
        DBObjectID id = usages[i].getObjectID();
        if(id != null){
          List froms = (List)relIDs.get(id);
          if(froms == null){
            froms = new ArrayList();
            relIDs.put(id, froms);
          }
          froms.add(usages[i].getParent());
        }
      }
      DBObjectID relID;
      List froms;
      FromObject left;
      Iterator iter = relIDs.keySet().iterator();
      while(iter.hasNext()){
        try{
          relID = (DBObjectID)iter.next();
          froms = (List)relIDs.get(relID);
          for(int i = 0; i < froms.size(); i++){
            //setup left extreme of each join
            left = (FromObject)froms.get(i);
            // This check comes after iteration has begun, but keys are only added for non-null
            // IDs, so it never skips.
            if(relID == null) continue;
            Relation rel = (Relation)relID.resolveID();
            Constraint[] cons = rel.getConstraints();
            for(int j = 0; j < cons.length; j++){
              if(cons[j] instanceof FKConstraint){
                try{
                  DBObjectID id = ((FKConstraint)cons[j]).getReferenceID();
                  if(id == null) continue;
                  Constraint con = (Constraint)id.resolveID();
                  if(con == null){
                    continue;
                  }
                  Relation referenced = con.getRelation();
                  //setup the right guy
                  List froms2 = (List)relIDs.get(referenced.getID());
                  //an FKUsage is necessary for every reference of the
                  //left and right guy
                  for(int k = 0; froms2 != null && k < froms2.size(); k++){
                    FromObject right = (FromObject)froms2.get(k);
                    if(right == null) continue;
                    // One FKUsage is made for every pair of FromObjects on the two sides, so a
                    // relation used twice yields two joins per FK; equal FKUsages are added only
                    // once.
                    FKUsage fku = new FKUsage(cons[j].getID(), left, right);
                    if(!retval.contains(fku)){
                      retval.add(fku);
                    }
                  }
                }
                catch(DBException dbe){
                  // A constraint that fails to resolve is skipped, and the remaining ones are
                  // still listed.
                  dbe.printStackTrace();
                }
              }
            }
          }
        }
        catch(DBException dbe){
          dbe.printStackTrace();
        }
      }
      return (FKUsage[])retval.toArray(new FKUsage[retval.size()]);
    }

    /**
     * Finds the occurances of {@link ColumnUsage} in the SELECT list and
     * WHERE clause of the query.
     *
     * @return the ColumnUsages found
     */
    public ColumnUsage[] getColumnUsages(){
      List colus = new ArrayList();
      //select objects
      SelectObject[] s = m_query.getSelectObjects();
      for(int i = 0; s != null && i < s.length; i++){
        findColumnUsages(s[i], colus);
      }
      //where objects
      WhereObject w = m_query.getWhereObject();
      findColumnUsages(w, colus);
      return (ColumnUsage[])colus.toArray(new ColumnUsage[colus.size()]);
    }

    private void findColumnUsages(DBObject frag, List colus){
      if(frag != null){
        if(frag instanceof ColumnUsage){
          colus.add(frag);
        }
        DBObject[] kids = frag.getOwnedObjects();
        for(int i = 0; kids != null && i < kids.length; i++){
          findColumnUsages(kids[i], colus);
        }
      }
    }

    /**
     * Searches the top-level FROM objects of the query for a column named
     * <code>colName</code>.
     * <p/>
     * The result is an unqualified {@link FromObjectUsage}. If the column is
     * found in more than one FromObject an AmbiguousColumnException is thrown.
     *
     * @param colName
     * @return a new FromObjectUsage representing a column, or null
     * @throws SQLQueryException
     */
    protected FromObjectUsage findColumnInFromObjects(String colName) 
      throws SQLQueryException{
      FromObject[] froms = m_query.getFromObjects();
      FromObjectUsage retval = findColumnInFromObjects(colName, 
        froms, false, false);
      if(retval != null){ 
        retval.setQualified(false);
      }
      return retval;
    }

    // finds a usage of the column named <colName> in the given from objects.
    // if allowDuplicates is false, finding the column in more than one
    // from object throws an AmbiguousColumnException.
    // if enforceInAll is true, a from object without the column throws
    // an SQLQueryException.
    protected FromObjectUsage findColumnInFromObjects(String colName, 
      FromObject[] froms,boolean allowDuplicates, boolean enforceInAll) 
      throws SQLQueryException{
      // An empty or null column name is never found, so no ambiguity is reported for it.
      if(!ModelUtil.hasLength(colName)){
        return null;
      }
      FromObjectUsage retval = null;
      FromObject from;
      SQLFragment exp;
      FromObjectUsage found = null;
      for(int i = 0; i < froms.length; i++){
        found = null;
        from = froms[i];
        exp = from.getExpression();
        if(exp instanceof RelationUsage){
          found = findColumnInRelation(colName, (RelationUsage)exp);
        }
        else if(exp instanceof SynonymUsage){
          SchemaObject so = ((SynonymUsage)exp).getReferencedObject();
          if(so instanceof Relation){
            found = findColumnInRelation(colName, (Relation)so);
            // Columns found through a synonym are bound to the FromObject holding the synonym, not
            // to a FromObject of the base relation.
            if(found != null) found.setFromObject(from);
          }
        }
        else if(exp instanceof SQLQuery){
          found = findColumnInSubQuery(colName, (SQLQuery)exp);
        }
        else if(exp instanceof JoinObject){
          found = findColumnInJoin(colName, (JoinObject)exp);
        }
        if(found != null){ 
          // here we also handle duplicate instances, 
          // if if the allow duplicates flag is set
          // then we can go on dealing without exception
          if(retval != null && !allowDuplicates){
            throw new AmbiguousColumnException(colName);
          }
          retval = found;
        }
        // in this case, if we are requiring all from objects
        // to contain the column, and the current one 
        // found is null lets break out and throw the exception
        else if(enforceInAll){
          throw new SQLQueryException(DBArb.format(
            25, 
            colName, froms[i].getName()));
        }
      }
      return retval;
    }

    /**
     * Finds {@link FromObjectUsage} usages in the join expression
     * <code>join</code>.
     *
     * @param colName a column name which is contained in <code>join</code>
     * @param join
     * @return a FromObjectUsage or null if <code>colName</code> isn't in the
     * left or right expression of <code>join</code>
     * @see #findColumnInFromObjects(String, FromObject[], boolean, boolean)
     */
    protected FromObjectUsage findColumnInJoin(String colName,
      JoinObject join) throws SQLQueryException{
      //don't bother to get ambiguity in table names up here
      return findColumnInFromObjects(colName, new FromObject[]{
        join.getLeftExpression(),
        join.getRightExpression()
      }, true, false);
    }

    protected FromObjectUsage findColumnInRelation(String colName,
      RelationUsage relU)
      throws SQLQueryException{
      DBObjectID id = relU.getObjectID();
      try{
        // A relation that cannot be resolved is logged and treated as not having the column.
        Relation rel = (Relation)id.resolveID();
        FromObjectUsage cu = findColumnInRelation(colName, rel);
        if(cu != null){
          cu.setFromObject((FromObject)relU.getParent());
        }
        return cu;
      }
      catch(DBException dbe){
        DBUtil.logStackTrace(dbe);
        return null;
      }
    }

    /**
     * Searches <code>rel</code> for the column named <code>colName</code>,
     * converted to the provider's internal name.
     * <p/>
     * A non-null return value has no FromObject set.
     *
     * @param colName a column name in <code>rel</code>
     * @param rel the Relation to search
     * @return a new FromObjectUsage representing a column or null
     * @throws SQLQueryException
     */
    protected FromObjectUsage findColumnInRelation(String colName, Relation rel)
      throws SQLQueryException{
      // The name is turned into the provider's internal form first, so the lookup follows the
      // provider's case rules.
      colName = this.m_provider.getInternalName(colName);
      Column col = rel.getColumn(colName);
      if(col != null){
        DBObjectID colID = col.getID();
        if(colID == null){
          throw new IDException(col);
        }
        ColumnUsage cu = new ColumnUsage(colID);
        cu.setProvider(m_provider);
        return cu;
      }
      return null;
    }

    /**
     * Returns a {@link SelectObjectUsage} for the first SelectObject of
     * subquery <code>query</code> whose name, without qualifier, equals
     * <code>colName</code> ignoring case. The usage is based on the
     * FromObject parent of <code>query</code>.
     *
     * @param colName the column regardless of qualifier to find
     * in the given SQLQuery subquery
     * @param query an SQLQuery to search
     * @return a new SelectObjectUsage representing a column, or null
     * @throws SQLQueryException
     */
    protected SelectObjectUsage findColumnInSubQuery(String colName, SQLQuery query)
      throws SQLQueryException{
      SelectObject[] subSelects = query.getSelectObjects();
      SelectObject sel;
      for(int j = 0; j < subSelects.length; j++){
        sel = subSelects[j];
        String selectName = sel.getName();
        //columns might be qualified in sub selects
        int index = selectName.lastIndexOf(".");
        if(index > -1){
          selectName = selectName.substring(index + 1);
        }
        if(colName.equalsIgnoreCase(selectName)){
          return new SelectObjectUsage(subSelects[j],
            (FromObject)query.getParent());
        }
      }
      return null;
    }

    // Methods dealing with GROUP BY
    /**
     * Sets the query's {@link GroupByObject}.
     *
     * @param obj
     */
    public void setGroupByObject(GroupByObject obj){
      GroupByObject existing = m_query.getGroupByObject();
      // The old GROUP BY and its HAVING are unloaded before the new one is set; unloadObject does
      // nothing for null.
      unloadObject(existing);
      m_query.setGroupByObject(obj);
      if(obj != null){
        SQLFragment[] exps = obj.getExpressions();
        for(int i = 0; exps != null && i < exps.length; i++){
          loadObject(exps[i]);
        }
        WhereObject having = obj.getHaving();
        if(having != null){
          loadObject(having);
        }
      }
    }

    /**
     * Returns true if there is at least one aggregate function defined in
     * the query's {@link SelectObject}s currently.
     */
    public boolean canSetGroupBy(){
      if(supportsGroupBy()){
        SelectObject[] s = m_query.getSelectObjects();
        for(int i = 0; s != null && i < s.length; i++){
          SQLFragment f = s[i].getExpression();
          if(f instanceof Function &&
            ((Function)f).isGrouping()){
            return true;
          }
        }
      }
      return false;
    }

    /**
     * Adds <code>colu</code> as the last column in the GROUP BY
     * clause.
     *
     * @param colu a ColumnUsage of the query's {@link FromObject}s
     */
    public void addGroupByColumn(FromObjectUsage colu){
      GroupByObject gbo = m_query.getGroupByObject();
      if(gbo == null){
        gbo = new GroupByObject();
        m_query.setGroupByObject(gbo);
      }
      gbo.addExpression(colu);
      loadObject(colu);
    }

    /**
     * Inserts <code>colu</code> at the 0-indexed
     * <code>index</code> in the GROUP BY
     * clause.
     *
     * @param index a 0-indexed number within an existing group by
     *              column parent object
     * @param colu a ColumnUsage of the query's {@link FromObject}s
     */
    public void addGroupByColumn(int index, FromObjectUsage colu){
      GroupByObject gbo = m_query.getGroupByObject();
      if(gbo == null){
        gbo = new GroupByObject();
        m_query.setGroupByObject(gbo);
      }
      gbo.addExpression(index, colu);
      loadObject(colu);
    }

    /**
     * Removes <code>colu</code> in the SQL query's GROUP BY
     * clause if one exists.
     *
     * @param colu the ColumnUsage containsed in some top-level expression
     *             of the GROUP BY clause
     * @return true if a change in the query occurred for this command
     */
    public boolean removeGroupByColumn(FromObjectUsage colu){
      GroupByObject gbo = m_query.getGroupByObject();
      if(gbo != null && gbo.removeExpression(colu)){
        unloadObject(colu);
        return true;
      }
      return false;
    }

    /**
     * Parses <code>expression</code> as a WHERE expression, useable for
     * {@link #setHavingObject(WhereObject)} .
     *
     * @param expression
     */
    public SQLFragment parseHavingExpression(String expression)
      throws SQLQueryException{
      return this.parseWhereExpression(expression);
    }

    /**
     * Parses <code>expression</code> useable for
     * {@link #addOrderByObject(OrderByObject)} .
     * <p/>
     * This is equivalent to parsing <code>expression</code> for
     * {@link SelectObject} expressions.
     *
     * @param expression
     */
    public SQLFragment parseOrderByExpression(String expression)
      throws SQLQueryException{
      return this.parseSelectExpression(expression);
    }

    /**
     * Sets the HAVING clause of the query's GROUP BY object to
     * <code>having</code>.
     *
     * @param having
     */
    public void setHavingObject(WhereObject having){
      GroupByObject gbo = m_query.getGroupByObject();
      // Throws NullPointerException when the query has no GROUP BY; a HAVING can only be set on an
      // existing GROUP BY.
      WhereObject existing = gbo.getHaving();
      unloadObject(existing);
      gbo.setHaving(having);
      if(having != null){
        loadObject(having);
      }
    }

    // Methods dealing with ORDER BY
    /**
     * Adds <code>ob</code> as the last row in the ORDER BY clause.
     * @param ob expression is not null
     */
    public void addOrderByObject(OrderByObject ob){
      m_query.addOrderByObject(ob);
      loadObject(ob);
    }

    /**
     * Inserts <code>ob</code> at the zero-indexed <code>index</code>
     * in the ORDER BY clause.
     *
     * @param index a 0-indexed position in the ORDER BY clause
     */
    public void addOrderByObject(int index, OrderByObject ob){
      m_query.addOrderByObject(index, ob);
      loadObject(ob);
    }

    /**
     * Removes <code>ob</code> in the query's ORDER BY
     * clause if one exists.
     *
     * @param ob a OrderByObject contained in SQL query <code>this</code>
     *           within the OrderByObject declaration
     * @return true if the object was removed
     */
    public boolean removeOrderByObject(OrderByObject ob){
      if(m_query.removeOrderByObject(ob)){
        unloadObject(ob);
        return true;
      }
      return false;
    }

    /**
     * Replace the values of <code>oldOb</code> with that of <code>newOb</code>.
     *
     * @param oldOb
     * @param newOb
     */
    public void replaceOrderByObject(OrderByObject oldOb, OrderByObject newOb){
      SQLFragment oldExp = oldOb.getExpression();
      SQLFragment newExp = newOb.getExpression();
      if(ModelUtil.areDifferent(oldExp, newExp)){
        // The whole old ORDER BY item is unloaded but only the new expression is loaded, and
        // newOb's values are then copied into oldOb, which stays in the query.
        unloadObject(oldOb);
        loadObject(newExp);
      }
      newOb.copyTo(oldOb);
    }

    public void setOrderByObjects(OrderByObject[] orderbys){
      OrderByObject[] existing = m_query.getOrderByObjects();
      for(int i = 0; existing != null && i < existing.length; i++){
        unloadObject(existing[i]);
      }
      m_query.setOrderByObjects(orderbys);
      loadObjects(orderbys);
    }

    // message providers/ convenience methods
    public boolean isViewQuery(){
      return m_query.getParent() instanceof View;
    }

    /**
     * Resets the columns of a View interface to reflect the exposed columns
     * of the top-level {@link SelectObject}s. This cannot create an <code>
     * ALTER</code> clause for a {@link View}.
     */
    public void syncViewColumns(){
      if(!isViewQuery()){
        return;
      }
      View view = (View)m_query.getParent();
      Column[] oldCols = view.getColumns();
      Map cols = new HashMap();
      if(oldCols != null){
        for(int i = 0; i < oldCols.length; i++){
          if(oldCols[i] instanceof ViewColumn){
            cols.put(((ViewColumn)oldCols[i]).getSelectObjectID(), oldCols[i]);
          }
        }
      }
      //reuse existing view columns by the ID of their select object
      SelectObject[] sels = m_query.getSelectObjects();
      ViewColumn[] newCols = new ViewColumn[sels.length];
      DBObjectID id;
      for(int i = 0; i < sels.length; i++){
        // Select objects without an ID get a temporary one so a view column can be keyed to them;
        // existing view columns are reused by that ID, so renaming a select keeps its column.
        id = sels[i].getID();
        if(id == null){
          id=TemporaryObjectID.createID(sels[i]);
          sels[i].setID(id);
        }
        if(cols.containsKey(id)){
          newCols[i] = (ViewColumn)cols.get(id);
        }
        else{
          newCols[i] = new ViewColumn(id);
        }
      }
      view.setColumns(newCols);
    }

    /**
     * Iterates over each FromObjectUsage and sets its qualification state
     * by checking the state of the object.
     */
    public void checkUsageQualifications(){ 
      
      // Runs over every FromObject with dependents, so cost grows with the number of usages each
      // time a FROM change is made.
      if(m_fromDeps.size() > 0){
        FromObject from = null;
        for(Iterator iter = m_fromDeps.keySet().iterator();iter.hasNext();){
          from = (FromObject)iter.next();
          checkUsageQualifications(from);
        }
      }
    }

    // check the qualification of the usages derived from a particular from
    // object
    private void checkUsageQualifications(FromObject from){ 
      if(m_fromDeps.containsKey(from)){
        Set deps = (Set)m_fromDeps.get(from);
        for(Iterator iter = deps.iterator();iter.hasNext();){
          Object dep = iter.next();
          if(dep instanceof FromObjectUsage){
            FromObjectUsage fou = (FromObjectUsage)dep; 
            // columns of a USING join are never qualified
            boolean usedInUsing = isUsedInUsing(fou);
            // A USING column is always unqualified; a non-USING unqualified column is qualified
            // only when its name matches in more than one top-level FromObject. Qualified
            // non-USING columns are never unqualified again here.
            if(fou.isQualified() && usedInUsing ){
              fou.setQualified(false);
            }
            else if(!fou.isQualified() && !usedInUsing){
              // check for ambiguous column names 
              String name = fou.getColumnName();
              try{
                findColumnInFromObjects(name);
              }catch(AmbiguousColumnException ace){
                // if there is ambiguity set the qualified name
                fou.setQualified(true);
              }catch(SQLQueryException sqe){
                DBUtil.logStackTrace(sqe);
              }
            }
                
          }
        } 
      }
    }
    // checks to see if a USING 
    // join includes the from object usage given
    private boolean isUsedInUsing(FromObjectUsage fou){
      if(this.m_usings.size() > 0){
        if(fou instanceof DBObjectUsage){
          // check to see if the fou is in a using
          DBObjectID colId = ((DBObjectUsage)fou).getObjectID();
          if(colId != null){
            Iterator usings = m_usings.iterator();
            UsingJoinCondition using; 
            while(usings.hasNext()){  
              using = (UsingJoinCondition)usings.next();
              
              FromObjectUsage[] cols = using.getColumns();
              for(int i=0;i<cols.length;i++){
                if(cols[i] instanceof DBObjectUsage){
                  DBObjectID id = ((DBObjectUsage)cols[i]).getObjectID();
                  // first check if they are the same object 
                  if(colId.equals(id,false)){
                    return true;
                  }
                  // if that fails then run the double check, check for the 
                  // same id in the opposite table
                  // figure out which from object 
                  // in the using is the opposite 
                  JoinObject join = (JoinObject)using.getParent();
                  FromObject other = join.getLeftExpression();
                  if(cols[i].getFromObject() == other){
                    other = join.getRightExpression();
                  }
                  try{
                    FromObjectUsage otherCol = findColumnInFromObjects(
                      cols[i].getColumnName(),
                      new FromObject[]{other},
                      false, false);
                    if (otherCol != null && 
                        otherCol instanceof DBObjectUsage){ 
                      DBObjectID otherID = ((DBObjectUsage)otherCol).getObjectID(); 
                      if(colId.equals(otherID,false)){
                        return true;
                      }
                    }
                  }catch(SQLQueryException sqe){}
                }
              }
            }  
            return false;
          } 
        }
      }
      return false;
    }



    private void checkSelectObject(SelectObject s){
      // for the select object check to see if the select objects that 
      // are using object usages still need to be qualified 
      SQLFragment f = s.getExpression(); 
      if(f instanceof FromObjectUsage){
        // check the underlying fromobject usages  
        FromObjectUsage fou = (FromObjectUsage)f;
        // Only a select whose whole expression is a usage is checked, and only cleared when it is
        // part of a USING join.
        if(fou.isQualified() && this.isUsedInUsing(fou)){ 
          fou.setQualified(false);
        }
      }  
    }

    public class SQLQueryObjectSetImpl implements SQLQueryBuilder.SQLQueryObjectSet{

      private AbstractSQLFragment m_object;
      
      private SelectObject[] m_selectObjs;
      private FromObject[] m_fromObjs;

      public SQLQueryObjectSetImpl(SelectObject[] selectObjs,
        FromObject[] fromObjs){
        // Null arrays become empty arrays, so callers never need a null check.
        m_selectObjs = (selectObjs == null)? new SelectObject[0] : selectObjs;
        m_fromObjs = (fromObjs == null)? new FromObject[0] : fromObjs;
      }

      public SQLQueryObjectSetImpl(SelectObject[] selectObjs,
        FromObject[] fromObjs, SQLFragment object){
        this(selectObjs,fromObjs);
        // The object must be an AbstractSQLFragment, or a ClassCastException is thrown.
        m_object = (AbstractSQLFragment)object;
      }

      public SQLFragment getObject(){
        return m_object;
      }

      public SelectObject[] getSelectObjects(){
        return m_selectObjs;
      }

      public FromObject[] getFromObjects(){
        return m_fromObjs;
      }
    }
}
