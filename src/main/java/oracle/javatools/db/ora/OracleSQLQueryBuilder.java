/*
 * Turns Oracle SQL query text, or a query block already parsed by the PL/SQL parser, into a
 * declarative query model made of from, select, where, group by and order by objects. Text goes
 * through parseQueryString and checkErrors, and buildQuery then walks the chosen query block. It
 * creates every from object first, so that createColumnUsage can resolve the column references in
 * the later clauses against them. createFragment dispatches on operand type and recurses; each
 * nested query block gets a child builder linked through m_parentBuilder, so inner columns can
 * resolve against outer from lists. Parsing can be deferred by keeping the text in m_semiDecQuery
 * until buildQuery() is called.
 */
package oracle.javatools.db.ora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.sql.AbstractSQLQueryBuilder;
import oracle.javatools.db.sql.ArithmeticOperation;
import oracle.javatools.db.sql.CaseStatement;
import oracle.javatools.db.sql.ColumnKeywordUsage;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.Comparison;
import oracle.javatools.db.sql.DBObjectUsage;
import oracle.javatools.db.sql.DeclarativeSQLQuery;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.FromObjectUsage;
import oracle.javatools.db.sql.Function;
import oracle.javatools.db.sql.FunctionDefinition;
import oracle.javatools.db.sql.GroupByObject;
import oracle.javatools.db.sql.JoinObject;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;
import oracle.javatools.db.sql.OnJoinCondition;
import oracle.javatools.db.sql.OrderByObject;
import oracle.javatools.db.sql.RelationUsage;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SQLParseException;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.db.sql.SelectObject;
import oracle.javatools.db.sql.SetOperation;
import oracle.javatools.db.sql.SimpleSQLFragment;
import oracle.javatools.db.sql.SynonymUsage;
import oracle.javatools.db.sql.UsingJoinCondition;
import oracle.javatools.db.sql.WhereObject;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.parser.plsql.data.PlsqlError;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.SqlExpression;
import oracle.javatools.parser.plsql.data.SqlOperators;
import oracle.javatools.parser.plsql.symtab.SqlAjndef;
import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlFrodef;
import oracle.javatools.parser.plsql.symtab.SqlGbydef;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;
import oracle.javatools.parser.plsql.symtab.SqlOptdef;
import oracle.javatools.parser.plsql.symtab.SqlOrddef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.symtab.SqlSeldef;
import oracle.javatools.parser.plsql.symtab.SqlStrdef;
import oracle.javatools.parser.plsql.symtab.SqlTypdef;
import oracle.javatools.parser.plsql.syntax.SqlDriver;
import oracle.javatools.util.ModelUtil;

/**
 * OracleSQLQueryBuilder A specific implementation of an
 * SQLQueryBuilder.
 */
public final class OracleSQLQueryBuilder extends AbstractSQLQueryBuilder implements SQLQueryBuilder
{

  /**
   * Function catalog shared by every builder in the process; getOracleFunctions creates it on
   * first use and returns the same instance afterwards.
   */
  private static OracleFunctions s_funcs;

  /**
   * A parent OracleSQLQueryBuilder in the case that this is a subquery
   * builder
   */
  private OracleSQLQueryBuilder m_parentBuilder;

  /** Holds the String expression when building the query was deferred
   */
  private NonDeclarativeSQLQuery m_semiDecQuery;

  /**
   * Creates a new OracleSQLQueryBuilder running against the supplied
   * schema
   *
   * @param defaultSchema the schema to run the query against
   */
  public OracleSQLQueryBuilder(DBObjectProvider pro, Schema defaultSchema, DeclarativeSQLQuery query) throws SQLQueryException
  {
    super(query,pro,defaultSchema);
  }

  /**
   * Creates a new OracleSQLQueryBuilder running against the suppled
   * schema initially supplied with the given query
   *
   * @param defaultSchema the schema to run the query against
   * @param query the initial query
   */
  public OracleSQLQueryBuilder(DBObjectProvider pro, Schema defaultSchema, SQLQuery query) throws SQLQueryException
  {
    // A declarative query is reused as it is, then validated and loaded; any other query, or null,
    // is reparsed from its SQL text.
    super(pro, defaultSchema);
    if(query instanceof DeclarativeSQLQuery){
        m_query = (DeclarativeSQLQuery) query;
        validateQuery();
        loadQuery();
    }else{
        // Null becomes the empty string, which buildQuery(String) turns into an empty
        // OracleSQLQuery without invoking the parser.
        buildQuery(query==null ? "" : query.getSQLText());
    }
  }

  /**
   * Creates a new OracleSQLQueryBuilder running against the supplied
   * schema initially supplied with the given an expression and builds
   * the query immediately.
   *
   * @param defaultSchema the schema to run the query against
   * @param queryExpression the initial expression to query against
   */
  public OracleSQLQueryBuilder(DBObjectProvider pro, Schema defaultSchema, String queryExpression) throws SQLQueryException
  {
    this(pro, defaultSchema, queryExpression, true);
  }

  /**
   * Creates a new OracleSQLQueryBuilder running against the supplied
   * schema initially supplied with the given an expression and optionally tries to
   * build the query immediately.
   *
   * @param defaultSchema the schema to run the query against
   * @param queryExpression the initial expression to query against
   * @param buildQueryNow if true, queryExpression will be parsed immediately.
   */
  public OracleSQLQueryBuilder(DBObjectProvider pro, Schema defaultSchema, String queryExpression, boolean buildQueryNow) throws SQLQueryException
  {
    super(pro,defaultSchema);
    if(buildQueryNow){
      buildQuery(queryExpression);
    }else{
      // Nothing is parsed here; the caller must invoke buildQuery() before the query model is
      // filled.
      m_semiDecQuery = new NonDeclarativeSQLQuery(queryExpression);
    }
  }

  /**
   * Create a subquery builder whose parent is an OracleSQLQueryBuilder
   * @param query the parsed subquery
   * @param parent the parent builder
   */
  private OracleSQLQueryBuilder(DBObjectProvider pro, Schema defaultSchema, SqlQbcdef query, OracleSQLQueryBuilder parent) throws SQLQueryException
  {
    super(pro,defaultSchema);
    m_parentBuilder = parent;
    // The parent builder's query becomes the parent of the subquery's query, rather than the
    // default schema.
    buildQuery(query, m_parentBuilder.getSQLQuery());
  }

  /**
   * Builds the query from the expression stored when building was deferred.
   */
  public void buildQuery() throws SQLQueryException
  {
    // Does nothing unless construction was deferred; each call reparses the stored text into a new
    // query.
    if(m_semiDecQuery!=null){
      buildQuery(m_semiDecQuery.getSQLText());
    }
  }

  /**
   * Returns the NonDeclarativeSQLQuery holding the String expression if
   * building the query was deferred on construction, otherwise null.
   */
  public SQLQuery getSemiDeclarativeSQLQuery()
  {
    return m_semiDecQuery;
  }

  /**
   * Builds the query based on an expression string.
   */
  private void buildQuery(String sql) throws SQLQueryException
  {
    // Each call replaces the current query. For null or empty text the new query is left empty and
    // no parent is set on it.
    m_query = new OracleSQLQuery();
    if(ModelUtil.hasLength(sql)){
      // Mode 0 is the same full-statement mode that checkSQLForErrors uses.
      PlsqlRoot root = parseQueryString(sql, 0);
      checkErrors(root, sql);
      PlsqlNode[] units = root.getUnits();
      SqlQbcdef query = null;
      // Keeps the last unit whose operand type is 5, the type createFragment also treats as a
      // query block. If there is none, query stays null and the result is an empty query whose
      // parent is the default schema.
      for(int i = 0; i < units.length; i++){
        int type = ((SqlExpression)units[i]).getOperandType();
        if(type == 5){
          query = (SqlQbcdef)units[i];
        }
      }
      buildQuery(query,null);
    }
  }

  /**
   * Builds the query from a parsed query block.
   */
  private void buildQuery(SqlQbcdef query, SQLQuery parent) throws SQLQueryException
  {
    m_query = new OracleSQLQuery();
    // Top-level queries hang off the default schema; subqueries hang off the enclosing query.
    m_query.setParent(parent==null ? (DBObject)m_defaultSchema : parent);
    if(query==null) return;

    // Build from objects
    SqlFrodef[] from = query.qbcfro;
    SqlSeldef[] select = query.qbcsel;
    // A block without a from list is accepted only as a set operation; anything else fails with
    // message 22. The empty arrays assigned below make the from and select loops skip, while
    // where, group by and order by are still read from the block.
    if(from==null){
      SqlOpndef[] ops = (SqlOpndef[])query.getOperands();
      if(!SetOperation.isSetOperator(query.getOperatorType())){
        throw new SQLQueryException(DBArb.getString(22));
      }
      // Queries joined by a set operator are read as "SELECT * FROM (set operation)"
      addFromObject(new FromObject((SQLQuery)createFragment(query), null));
      addSelectObject(new SelectObject(new ColumnKeywordUsage("*", null), null, false));
      from = new SqlFrodef[0];
      select = new SqlSeldef[0];
    }
    // Every from item is attempted, and each failure is chained onto the first exception, so one
    // throw reports all unresolved tables. The from list has to be complete before the next stage,
    // because column resolution searches it.
    SQLQueryException oops = null;
    for(int i = 0; i < from.length; i++){
      try{
        FromObject newFrom = createFrom( from[i] );
        addFromObject(newFrom);
      }catch(SQLQueryException sqe){
        if(oops==null){
          oops = sqe;
        }else{
          oops.setNextException(sqe);
        }
      }
    }
    if(oops!=null) throw oops;

    try{
      // Build select list
      for(int i = 0; i < select.length; i++){
        // The alias can be absent; hasAs only records whether the AS keyword was written, so the
        // output can reproduce it.
        String alias = select[i].getSelnam();
        SqlOpndef thing = select[i].getSelopn();
        SQLFragment exp = createFragment(thing);
        boolean useAs = select[i].hasAs();
        SelectObject obj = new SelectObject(exp, alias, useAs);
        addSelectObject(obj);
      }

      // Build where clause
      SqlExpression where = query.qbcwhr;
      if(where!=null){
        WhereObject whereObj = createWhere((SqlOptdef)where);
        setWhereObject(whereObj);
      }

      // Build group by
      SqlGbydef groupby = query.qbcgbh;
      if(groupby!=null){
        // HAVING is passed along with the grouping terms, because createGroupBy attaches it only
        // when the grouping list is of the simple kind it handles.
        GroupByObject gbc = createGroupBy(groupby, query.qbchav);
        setGroupByObject(gbc);
      }

      // Build order by
      SqlOrddef[] orderby = query.qbcord;
      if(orderby!=null){
        for(int i = 0; i < orderby.length; i++){
          // The ascending and nulls-last settings are carried as their source text, not as flags.
          String asc = orderby[i].getOrderByAscSource();
          String nullsLast = orderby[i].getOrderByNullsLastSource();
          SqlOpndef term = orderby[i].getOrderByTerm();
          SQLFragment frag = createFragment(term);
          OrderByObject obo = new OrderByObject(frag,asc,nullsLast);
          addOrderByObject(obo);
        }
      }
    }catch(SQLQueryException sqe){
      // Lets callers of getSemiDeclarativeSQLQuery keep the tables and select items that were
      // resolved before the failure; the exception is still rethrown.
      if(m_semiDecQuery!=null){
        m_semiDecQuery.setFromObjects(m_query.getFromObjects());
        m_semiDecQuery.setSelectObjects(m_query.getSelectObjects());
      }
      throw sqe;
    }
  }

  private void checkLength(String expression) throws SQLQueryException
  {
    if(!ModelUtil.hasLength(expression)) throw new SQLQueryException(DBArb.getString(19));
  }

  /**
   * Creates a FromObject based on an SqlFrodef input.
   */
  private FromObject createFrom( SqlFrodef sql ) throws SQLQueryException
  {
    // Handles three shapes: an inline subquery, a single named table, and an ANSI join whose two
    // sides are built by calling this method recursively.
    FromObject retval = null;
    SqlOpndef subquery = sql.getSubQuery();
    if(subquery==null){
      retval = new FromObject();
      SqlAjndef join = sql.getAnsiJoin();
      if(join==null){
        retval.setAlias(sql.getTableAlias());
        String schema = sql.getSchemaName();
        String table = sql.getTableName();
        // DUAL is matched case-insensitively and kept as plain text, with no lookup through the
        // provider.
        if(ModelUtil.hasLength(table) && table.equalsIgnoreCase("DUAL")){
          retval.setExpression(new SimpleSQLFragment(table));
        }else{
          // A table reference that carries a non-empty network access part is rejected with
          // message 28.
          if(ModelUtil.hasLength(sql.networkAccess)){
            throw new SQLQueryException(DBArb.format(28, table, sql.networkAccess));
          }
          // Null here means no provider, or no table, view or synonym of that name; it is reported
          // with message 29.
          SQLFragment exp = createRelationUsage(schema,table);
          if(exp==null){
            throw new SQLQueryException(DBArb.format(29,table));
          }else{
            retval.setExpression(exp);
          }
        }
      }else{
        JoinObject exp = new JoinObject();
        retval.setExpression(exp);
        int type = join.getJoinType();
        String joinType = null;
        // Any join type other than 2 to 5, including unexpected values, is recorded as INNER.
        switch(type){
        case 2:
          joinType = "LEFT";
          break;
        case 3:
          joinType = "RIGHT";
          break;
        case 4:
          joinType = "FULL";
          break;
        case 5:
          joinType = "CROSS";
          break;
        default:
          joinType = "INNER";
          break;
        }
        exp.setJoinType(joinType);
        boolean natural = join.getNaturalJoin();
        exp.setNatural(natural);

        SqlFrodef left = join.getJoinLeftTable();
        FromObject leftFrom = createFrom(left);
        exp.setLeftExpression(leftFrom);

        SqlFrodef right = join.getJoinRightTable();
        FromObject rightFrom = createFrom(right);
        exp.setRightExpression(rightFrom);

        // CROSS and NATURAL joins get no condition. Otherwise an ON clause takes precedence; a
        // USING column list is read only when there is no ON operator expression.
        if(!joinType.equals("CROSS") && !natural){
          SqlOpndef onClause = join.getJoinOnClause();
          if(onClause!=null && onClause instanceof SqlOptdef){
            // retval is passed as creating so that createColumnUsage can offer it to
            // findFromObject as an extra from object. This is needed because the join has not been
            // added to the query yet.
            WhereObject w = createWhere((SqlOptdef)onClause,retval);
            if(w!=null){
              // copyTo moves the parsed condition into an OnJoinCondition, the type JoinObject
              // stores.
              OnJoinCondition on = (OnJoinCondition)w.copyTo(new OnJoinCondition());
              exp.setCondition(on);
            }
          }else{
            SqlColdef[] joinCols = join.getJoinColumns();
            if(joinCols!=null){
              UsingJoinCondition using = new UsingJoinCondition();
              exp.setCondition(using);
              for(int i = 0; i < joinCols.length; i++){
                String col = joinCols[i].getColumnBaseName();
                // Each USING column is looked up only in the two join sides; a column found in
                // neither side is dropped without an error.
                FromObjectUsage cu = findColumnInFromObjects(col,new FromObject[]{leftFrom,rightFrom},true,true);
                if(cu!=null){
                  using.addColumn(cu);
                }
              }

            }
          }
        }
      }
    }else{
      // An inline view becomes a FromObject holding the built subquery, under the reference's
      // alias.
      SQLQuery sub = (SQLQuery)createFragment(subquery);
      retval = new FromObject(sub, sql.getTableAlias());
    }
    return retval;
  }

  /**
   * Creates a WhereObject based on an SqlOptdef input
   */
  private WhereObject createWhere( SqlOptdef sql ) throws SQLQueryException
  {
    return createWhere(sql,null);
  }

  /**
   * Creates a WhereObject based on an SqlOptdef input
   */
  private WhereObject createWhere( SqlOptdef sql, SQLFragment creating ) throws SQLQueryException
  {
    // When the operator is one WhereObject treats as its own, each operand becomes a separate
    // fragment; any other expression is wrapped whole as a single-fragment condition.
    WhereObject retval = null;
    int type = sql.getOperatorType();
    if(WhereObject.isWhereOperator(type)){
      SqlExpression[] operands = sql.getOperands();
      SQLFragment[] frags = new SQLFragment[operands.length];
      for(int i = 0; i < operands.length; i++){
        frags[i] = createFragment((SqlOpndef)operands[i], creating, null);
      }
      retval = new WhereObject(frags, type);
    }else{
      retval = new WhereObject(createFragment(sql,creating,null));
    }
    return retval;
  }

  /**
   * Creates a GroupByObject based on an SqlGbydef input
   */
  private GroupByObject createGroupBy( SqlGbydef sql, SqlOpndef having ) throws SQLQueryException
  {
    GroupByObject retval = null;
    // Only list type 0 is handled. Any other type returns null, so the group-by object is set to
    // null and HAVING is ignored.
    int type = sql.getGroupByListType();
    if(type==0) {
    SqlOpndef[] gbs = sql.getGroupBySetTerms();
    FromObjectUsage[] frags = new FromObjectUsage[gbs.length];
    for(int i = 0; i < gbs.length; i++){
      // Grouping terms must be plain column references; an expression term fails with message 31.
      if(gbs[i] instanceof SqlColdef){
        frags[i] = createColumnUsage((SqlColdef)gbs[i]);
      }else{
        throw new SQLQueryException(DBArb.getString(31));
      }
    }
    retval = new GroupByObject(frags);
    if(having!=null && having instanceof SqlOptdef){
      WhereObject hv = createWhere((SqlOptdef)having);
      retval.setHaving(hv);
    }
    }
    return retval;
  }

  /**
   * Create a FromObjectUsage based on an SqlColdef input
   */
  private FromObjectUsage createColumnUsage(SqlColdef columnDef) throws SQLQueryException
  {
    return createColumnUsage(columnDef,null);
  }

  /**
   * Create a FromObjectUsage based on an SqlColdef input
   */
  private FromObjectUsage createColumnUsage(SqlColdef columnDef, SQLFragment creating) throws SQLQueryException
  {
    // Collects the name parts in order: user, table, then either the base column or the column
    // with its attributes.
    FromObjectUsage retval = null;
    List bits = new ArrayList();
    String user = columnDef.getColumnUserName();
    if(ModelUtil.hasLength(user)) bits.add(user);
    String table = columnDef.getColumnTableName();
    if(ModelUtil.hasLength(table)) bits.add(table);
    String col = columnDef.getColumnBaseName();
    // A null base name means the reference carries attributes, so the column name and its
    // attribute parts come from getColumnAndAttributes.
    if(col==null){
      String[] ca = columnDef.getColumnAndAttributes();
      if(ca!=null) bits.addAll(Arrays.asList(ca));
    }else if(ModelUtil.hasLength(col)){
      bits.add(col);
    }
    FromObject extraFrom = (creating instanceof FromObject) ? (FromObject)creating : null;
    FromObject from = null;
    String parentName = null;
    // For SCOTT.EMP.ENAME the parts are [SCOTT, EMP, ENAME]. SCOTT is tried as a from alias first;
    // if that fails, SCOTT.EMP is tried, and a match removes EMP, leaving [ENAME]. An unqualified
    // name skips this step and searches every from object.
    if(bits.size()>1){
      parentName = (String)bits.remove(0);
      from = findFromObject(parentName, extraFrom);
      if(from==null && bits.size()>0){
        parentName = parentName + "." + (String)bits.get(0);
        from = findFromObject(parentName, extraFrom);
        if(from!=null){
          bits.remove(0);
        }
      }
      if(from==null){
        throw new SQLQueryException(DBArb.format(32, parentName));
      }
    }
    String colName = (String)bits.remove(0);
    // Unquoted names are upper-cased to match catalog names, so ename becomes ENAME; a quoted name
    // keeps its case and its quotes.
    if(colName.charAt(0)!='\"') colName = colName.toUpperCase();
    if(colName.equals("*")){
      // A star becomes a keyword usage; its from object is null for a bare * and set for a
      // qualified one such as e.*.
      retval = new ColumnKeywordUsage(colName, from);
    }else{
      if(from==null){
        retval = findColumnInFromObjects(colName);
        if(retval==null){
          throw new SQLQueryException(DBArb.format(33, colName));
        }
      }else{
        SQLFragment exp = from.getExpression();
        // How the column is resolved depends on what the qualifier names: a table or view, an
        // inline subquery, or a synonym. Any other kind fails with message 37.
        if(exp instanceof RelationUsage){
          retval = findColumnInRelation(colName,(RelationUsage)exp);
          if(retval==null){
            throw new SQLQueryException(DBArb.format(34, colName, parentName));
          }
        }else if(exp instanceof SQLQuery){
          retval = findColumnInSubQuery(colName,(SQLQuery)exp);
          if(retval==null){
            throw new SQLQueryException(DBArb.format(36, colName));
          }
        }else if(exp instanceof SynonymUsage){
          // A synonym resolves only when it refers to a relation. The column found is then rebound
          // to the synonym's from object so that it reports that alias.
          SchemaObject obj = ((SynonymUsage)exp).getReferencedObject();
          if(obj instanceof Relation){
            retval = findColumnInRelation(colName, (Relation)obj);
          }
          if(retval==null){
            throw new SQLQueryException(DBArb.format(35, colName, parentName));
          }else{
            retval.setFromObject(from);
          }
        }else{
          throw new SQLQueryException(DBArb.format(37, parentName));
        }
      }
    }
    // Parts left after the column name become attributes, and the parser's outer-join flag is
    // copied over. Both apply only to ColumnUsage results, so keyword usages such as * or ROWID
    // drop them.
    if(retval instanceof ColumnUsage){
      if(bits.size()>0){
        ((ColumnUsage)retval).setAttributes((String[])bits.toArray(new String[bits.size()]));
      }
      if(columnDef.colOuterJoin){
        ((ColumnUsage)retval).setOuterJoin(true);
      }
    }

    return retval;
  }

  /**
   * The own query is searched first, together with the extra from object. After that each
   * enclosing builder is searched in turn, outermost last, and the first match wins. Ancestors are
   * searched without the extra from object.
   */
  private FromObject findFromObject(String alias, FromObject creating)
  {
      FromObject from = getFromObject(alias, creating);
      if(from==null){
        OracleSQLQueryBuilder parent = m_parentBuilder;
        while(parent!=null && from==null){
          from = parent.getFromObject(alias);
          parent = parent.m_parentBuilder;
        }
      }
      return from;
  }

  /**
   * Null operands are skipped, so the result can be shorter than the input; order is kept.
   */
  private SQLFragment[] createFragments(SqlExpression[] sql, SQLFragment creating, Object context) throws SQLQueryException
  {
    List retval = new ArrayList();
    for(int i = 0; i < sql.length; i++){
      if(sql[i]!=null) retval.add(createFragment((SqlOpndef)sql[i], creating,context));
    }
    return (SQLFragment[])retval.toArray(new SQLFragment[retval.size()]);
  }

  private SQLFragment createFragment(SqlOpndef sql) throws SQLQueryException
  {
    return createFragment(sql, null, null);
  }

  /**
   * creating is passed down unchanged so that join-scoped names resolve. context holds the
   * upper-cased name of the enclosing function when arguments are built, and null otherwise.
   * Operand types other than those handled below return null.
   */
  private SQLFragment createFragment(SqlOpndef sql, SQLFragment creating, Object context) throws SQLQueryException
  {
    SQLFragment retval = null;
    int operandType = sql.getOperandType();
    switch(operandType){
    case 1:
      // Inside MAKE_REF, which reaches this point as a context because function arguments get the
      // function name, a name that is not a column may also be a table, view or synonym. If it is
      // neither, it falls back to plain text.
      if(context!=null && context.equals("MAKE_REF")){
        try{
          retval = createColumnUsage((SqlColdef)sql,creating);
        }catch(SQLQueryException sqe){
          // Not resolvable as a column: fall back to a relation reference
          // or to plain text
          String tab = ((SqlColdef)sql).getColumnBaseName();
          String schema = ((SqlColdef)sql).getColumnTableName();
          retval = createRelationUsage(schema,tab);
          if(retval==null){
            String simple = tab;
            if(ModelUtil.hasLength(schema)) simple = schema + "." + simple;
            retval = new SimpleSQLFragment(simple);
          }
        }
      }else{
        retval = createColumnUsage((SqlColdef)sql,creating);
      }
      break;
    case 2:
      SqlOptdef operatorDef = (SqlOptdef)sql;
      int type = operatorDef.getOperatorType();
      if(WhereObject.isWhereOperator(type)){
        retval = createWhere((SqlOptdef)sql, creating);
      }else if(ArithmeticOperation.isArithmeticOperation(type)){
        retval = new ArithmeticOperation(type, createFragments(operatorDef.getOperands(), creating,context));
      }else if(Comparison.isComparator(type)){
        // A comparison keeps all its operands: one for IS NULL, three for BETWEEN, the list for IN.
        retval = new Comparison(type, createFragments(operatorDef.getOperands(), creating,context));
      }else if(SetOperation.isSetOperator(type)){
        SQLFragment[] args = createFragments(operatorDef.getOperands(), creating,context);
        retval = new SetOperation(type, args);
      }else if(type==371 || type==385){
        // CASE expression; type 385 carries a leading selector expression
        SQLFragment[] args = createFragments(operatorDef.getOperands(), creating,context);
        // Example: type 385 with args [sel, w1, t1, w2, t2, e] gives exp=sel and i=1. Five args
        // remain, an odd count, so e is the ELSE, and (5-1)/2 gives two WHEN/THEN pairs. Type 371
        // with [w1, t1] has no ELSE and yields one pair.
        int i = 0;
        SQLFragment exp = null;
        if(type==385){
          exp = args[i++];
        }
        SQLFragment elseExp = null;
        if(((args.length - i) % 2) != 0){
          elseExp = args[args.length-1];
        }
        CaseStatement.WhenThen[] whenThens = new CaseStatement.WhenThen[((args.length-i)-((elseExp==null) ? 0 : 1))/2];
        for(int j = 0; j < whenThens.length; j++){
          whenThens[j] = new CaseStatement.WhenThen(args[i++], args[i++]);
        }
        retval = new CaseStatement(exp, whenThens, elseExp);
      }else{
        // Other operators are looked up by name at index type-1. For plsfun the first operand
        // supplies the actual function name and is not passed as an argument.
        String func = SqlOperators.OPT_words[type-1];
        if(func==null) throw new SQLQueryException(DBArb.format(38,func));
        SqlExpression[] os = operatorDef.getOperands();
        int start = 0;
        if(func.equals("plsfun") && os.length>0){
          func = os[0].getColumnBaseName();
          start = 1;
        }
        func = func.toUpperCase();
        List args = new ArrayList();
        for(int i = start; i < os.length; i++){
          if(os[i]!=null){
            // Passing the function name as context is what lets MAKE_REF arguments take the
            // relation fallback in case 1.
            SQLFragment arg = createFragment((SqlOpndef)os[i],creating,func);
            args.add(arg);
          }
        }
        SQLFragment[] argsL = (SQLFragment[])args.toArray(new SQLFragment[args.size()]);
        // The catalog returns null for a name it does not know, which is reported with message 38.
        retval = getOracleFunctions().createFunction(func,argsL,operatorDef.getSource());
        if(retval==null) throw new SQLQueryException(DBArb.format(38,func));
      }
      break;
    case 3:
      SqlStrdef stringDef = (SqlStrdef)sql;
      stringDef.getStringType();
      // String literals are kept verbatim as simple text fragments.
      String text = stringDef.getStringText();
      retval = new SimpleSQLFragment(text);
      break;
    case 11:
      SqlTypdef typeDef = (SqlTypdef)sql;
      String typName = typeDef.getTypName();
      retval = new SimpleSQLFragment(typName);
      break;
    case 5:
      SqlQbcdef block = (SqlQbcdef)sql;
      // A bare set operation becomes a SetOperation directly. Any other block is built by a child
      // builder linked to this one, so its columns can resolve against the outer from lists.
      if(block.qbcfro==null && SetOperation.isSetOperator(block.getOperatorType())){
        retval = new SetOperation(block.getOperatorType(), createFragments(block.getOperands(), creating, context));
      }else{
        OracleSQLQueryBuilder builder = new OracleSQLQueryBuilder(m_provider, m_defaultSchema, block, this);
        SQLQuery sub = builder.getSQLQuery();
        if(sub==null) throw new SQLQueryException(DBArb.getString(30));
        retval = sub;
      }
      // A subquery nested as 2 is an EXISTS condition, as 4 a NOT EXISTS
      if(block.qbcnop==2 || block.qbcnop==4){
        retval = new Function(block.qbcnop==2 ? "EXISTS" : "NOT EXISTS", new SQLFragment[]{retval});
      }
      break;
    case 12:
      // A select item is unwrapped to its expression and rebuilt with the same creating and
      // context.
      retval = createFragment(((SqlSeldef)sql).getSelopn(), creating,context);
      break;
    }
    return retval;
  }

  /*******************************************************************
   *  Convenience methods for setting portions of the query externally
  *******************************************************************/

  /**
   * Return the DBObjectProvider supplying the objects for this query.
   * @return DBObjectProvider
   */
  public DBObjectProvider getProvider()
  {
    return m_provider;
  }

  /**
   * Set the DBObjectProvider supplying the objects for this query.
   * @param provider - DBObjectProvider
   */
  public void setProvider(DBObjectProvider provider)
  {
    m_provider = provider;
  }

  /**
   * Makes a SQLFragment from a partial expression
   * that should be used in the from clause. Typically this
   * is only called if you supply an expression in a from clause and it
   * has not already been parsed into individual select clauses, etc. In that
   * case, the expression is everything after the "FROM" part of your query.
   * @param expression the expression, without any labels or join conditions
   * @return a SQLFragment containing the expression
   */
  public SQLFragment parseFromExpression(String expression) throws SQLQueryException
  {
    // Splits at the first dot: HR.EMPLOYEES gives schema HR and relation EMPLOYEES. A leading dot
    // (position 0) counts as no schema. The whole text is then the relation name, and the schema
    // is taken from the query's parent when that parent is a SchemaObject.
    checkLength(expression);

    int dot = expression.indexOf(".");
    String schema = null;
    String relation = null;
    if(dot>0){
      schema = expression.substring(0,dot);
      relation = expression.substring(dot+1);
    }else{
      DBObject queryParent = m_query.getParent();
      if(queryParent instanceof SchemaObject){
        schema = ((SchemaObject)queryParent).getSchema().getName();
      }
      relation = expression;
    }

    SQLFragment ru = createRelationUsage(schema,relation);
    if(ru==null) throw new SQLQueryException(DBArb.format(29,expression));
    return ru;
  }


  /**
   * Parse an expression as a select expression
   * @param expression
   * @return a SQLFragment corresponding to the expression
   */
  public SQLFragment parseSelectExpression(String expression) throws SQLQueryException
  {
    checkLength(expression);

    // Mode 3 parses a lone select expression; only the first unit is used, and no units means
    // message 39.
    PlsqlRoot root = parseQueryString(expression,3);
    checkErrors(root,expression);
    PlsqlNode[] units = root.getUnits();
    if(units!=null && units.length>0){
      return createFragment((SqlOpndef)units[0]);
    }
    throw new SQLQueryException(DBArb.getString(39));
  }

  /**
   * Parse an expression as a where expression
   * @param expression
   * @return a SQLFragment corresponding to the expression
   */
  public SQLFragment parseWhereExpression(String expression) throws SQLQueryException
  {
    checkLength(expression);
    // Mode 1 parses a condition; only the first unit is turned into a fragment.
    PlsqlRoot root = parseQueryString(expression,1);
    checkErrors(root,expression);
    PlsqlNode[] units = root.getUnits();
    if(units!=null && units.length>0){
      return createFragment((SqlOpndef)units[0]);
    }
    throw new SQLQueryException(DBArb.getString(39));
  }


  /**
   * Parse an expression as an on expression
   * @param expression
   * @return an OnJoinCondition corresponding to the expression
   */
  public OnJoinCondition parseOnExpression(String expression, JoinObject join) throws SQLQueryException
  {
    checkLength(expression);
    PlsqlRoot root = parseQueryString(expression,1);
    checkErrors(root,expression);
    PlsqlNode[] units = root.getUnits();
    if(units!=null && units.length>0){
      // The join is passed as creating, and a WhereObject result is converted by copyTo; any other
      // fragment is wrapped as a single-fragment ON condition.
      SQLFragment frag = createFragment((SqlOpndef)units[0],join,null);
      if(frag instanceof WhereObject){
        return (OnJoinCondition)frag.copyTo(new OnJoinCondition());
      }else{
        return new OnJoinCondition(frag);
      }
    }
    throw new SQLQueryException(DBArb.getString(39));
  }

  /**
   * Names are first converted with the provider's getInternalName. A missing schema falls back to
   * the default schema. Lookup tries TABLE, then VIEW, then SYNONYM: tables and views give a
   * RelationUsage, synonyms a SynonymUsage. Null results for a missing name, a missing provider or
   * schema, or an object without an ID. A DBException is logged and also gives null.
   */
  private DBObjectUsage createRelationUsage(String schema, String relation)
  {
    if(!ModelUtil.hasLength(relation)) return null;
    DBObjectUsage retval = null;
    if(m_provider!=null){
      schema = schema==null ? null : m_provider.getInternalName(schema);
      relation = m_provider.getInternalName(relation);
      try{
        Schema sch = null;
        if(ModelUtil.hasLength(schema)){
         sch = m_provider.getSchema(schema);
        }else{
          sch = m_defaultSchema;
        }
        if(sch!=null){
          SchemaObject obj = m_provider.getObject("TABLE",sch,relation);
          if(obj==null) obj = m_provider.getObject("VIEW",sch,relation);
          if(obj==null){
            obj = m_provider.getObject("SYNONYM",sch,relation);
            if(obj!=null){
              DBObjectID id = obj.getID();
              if(id!=null){
                retval = new SynonymUsage(id);
                retval.setProvider(m_provider);
              }
             }
          }else{
            DBObjectID id = obj.getID();
            if(id!=null){
              retval = new RelationUsage(id);
              retval.setProvider(m_provider);
            }
          }
        }
      }catch(DBException e){
        DBUtil.logStackTrace(e);
      }
    }
    return retval;
  }

  /**
   * Return the SQL functions that can be used in an expression.
   * @return the built-in function definitions
   */
  public FunctionDefinition[] getBuiltInFunctions()
  {
    // Converts the catalog's collection into a typed array for callers.
    Collection funcs = getOracleFunctions().getAllFunctions();
    return (FunctionDefinition[])funcs.toArray(new FunctionDefinition[funcs.size()]);
  }

  private OracleFunctions getOracleFunctions()
  {
    if(s_funcs==null){
      s_funcs = new OracleFunctions();
    }
    return s_funcs;
  }

  public boolean supportsGroupBy()
  {
    return true;
  }

  public boolean supportsOrderBy()
  {
    return true;
  }

  private static PlsqlRoot parseQueryString(String expression, int type) throws SQLQueryException
  {
    try
    {
      ReadTextBuffer textBuffer = TextBufferFactory.createReadTextBuffer(expression);
      PlsqlParser.ParsingOptions options = new PlsqlParser.ParsingOptions();
      // The driver is handed only the text buffer and the mode; any exception from the parser is
      // logged and rethrown as message 21 with its text.
      options.inputType = 16;
      SqlDriver sql = new SqlDriver();
      sql.setTextBuffer(textBuffer);
      return sql.qcpidrv(type);
    }catch(Exception e){
      DBUtil.logStackTrace(e);
      throw new SQLQueryException(DBArb.format(21, e.getMessage()));
    }
  }

  private static void checkErrors(PlsqlRoot root, String sql) throws SQLQueryException
  {
    // Syntax errors come back inside the root rather than being thrown, so every parse is followed
    // by this check, which raises them together as one SQLParseException.
    PlsqlError[] errors = root.getErrors();
    if(errors!=null && errors.length>0){
      throw new SQLParseException(errors,sql);
    }
  }

  /**
   * Parses the given SQL and throws if it contains errors.
   * @param sql the source
   * @throws SQLQueryException
   */
  public static void checkSQLForErrors(String sql) throws SQLQueryException
  {
    // Needs no builder instance: it runs a full parse and reports only syntax errors, with no name
    // resolution.
    PlsqlRoot root = OracleSQLQueryBuilder.parseQueryString(sql,0);
    OracleSQLQueryBuilder.checkErrors(root,sql);
  }

  /**
   * Treats ROWID as a keyword column, otherwise defers to the superclass.
   */
  protected FromObjectUsage findColumnInRelation( String colName, Relation rel ) throws SQLQueryException
  {
    // ROWID is matched case-insensitively and returned as a keyword usage with no from object.
    // This way it resolves for any relation, even though the relation has no column of that name.
    if(colName.equalsIgnoreCase(getOracleFunctions().ROWID)){
      ColumnKeywordUsage c = new ColumnKeywordUsage();
      c.setColumnName(colName);
      return c;
    }else{
      return super.findColumnInRelation(colName,rel);
    }
  }
}
