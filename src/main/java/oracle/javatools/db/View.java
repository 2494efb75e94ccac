package oracle.javatools.db;

import java.util.Collection;

import oracle.javatools.db.sql.DeclarativeSQLQuery;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.marshal.TransientMarker;
import oracle.javatools.util.ModelUtil;

/**
 * A <code>View</code> is a type of relation that does not store data but displays
 * a query against data extracted from other tables.
 */
public class View extends Relation
{
    private SQLQuery m_query;
    private String   m_restriction;
    private boolean  m_force;
    
    /**
     * Creates a new <code>View</code> with no initial property values.
     */
    public View() {}

    /**
     * Creates a new <code>View</code> with the given name and schema.
     * 
     * @param name non-<code>null</code> name
     * @param schema non-<code>null</code> schema
     */
    public View( String name, Schema schema)
    {
        super(name, schema);
    }

    public Object copyTo(Object target)
    {
        View obj = (target != null) ? (View)target : new View();
        copyToImpl(obj);
        return obj;
    }
    
    protected void copyToImpl( View copy)
    {
        super.copyToImpl( copy);
        // The query is copied deeply, and setSQLQuery makes the copy its parent, so the two views
        // never share a query object.
        copy.setSQLQuery(m_query == null ? null : (SQLQuery) m_query.copyTo(null));
        copy.setQueryRestriction( m_restriction);
        copy.setForceOnCreate( m_force);
    }

    /* @see java.lang.Object#equals(Object) */
    public boolean equals(Object target)
    {
        return (target instanceof View) && equalsImpl( (View)target);
    }
    
    protected boolean equalsImpl( View target)
    {
        return super.equalsImpl( target) &&
               (m_force == target.m_force) &&
               ModelUtil.areEqual( m_query, target.m_query) &&
               ModelUtil.areEqual( m_restriction, target.m_restriction);
    }

    /**
     * Gets the present text of the view: the trimmed SQL text of the
     * {@link #getSQLQuery() SQL query}, followed on a new line by the
     * {@link #getQueryRestriction() query restriction} if there is one.
     * Returns <code>null</code> if no query is set.
     * 
     * @see #getSQLQuery()
     * @see #getQueryRestriction()
     */
    public String getViewText() throws TransientMarker
    {
        checkInit();
        // Without a query there is no view text, even when a restriction is set.
        if (m_query == null) return null;
        StringBuffer buff = new StringBuffer();
        // Only the query text is trimmed; the restriction is appended as is after a newline, for
        // example "SELECT 1" and READ_ONLY give "SELECT 1\nWITH READ ONLY".
        buff.append( m_query.getSQLText().trim());
        if (m_restriction != null)
        {
            buff.append( "\n");
            buff.append( m_restriction);
        }
        return buff.toString();
    }

    /**
     * Sets the text of the view; this only has an effect while no
     * query is set.
     * 
     * @see #getViewText()
     */
    public void setViewText(String text)
    {
        checkInit();
        // Once any query exists, the text is ignored; setSQLQuery(null) must come first to replace
        // it through text.
        if (m_query == null)
        {
            m_query = new NonDeclarativeSQLQuery( text);
        }
    }
    
    /**
     * @return the {@link SQLQuery} that defines this view.
     * 
     * @see #isDeclarative()
     */
    public SQLQuery getSQLQuery()
    {
        checkInit();
        return m_query;
    }
    
    /**
     * Sets the {@link SQLQuery} that defines this view.
     * 
     * @see #getSQLQuery()
     */
    public void setSQLQuery( SQLQuery query)
    {
        checkInit();
        // The old query is detached before replacement so it no longer reports this view as its
        // parent.
        if (m_query != null) m_query.setParent( null);
        m_query = query;
        if (m_query != null) m_query.setParent( this);
    }
    
    /**
     * @return <code>true</code> if and only if this view is defined by a
     * {@link DeclarativeSQLQuery}.
     * 
     * @see #setSQLQuery(SQLQuery)
     * @see DeclarativeSQLQuery
     */
    public boolean isDeclarative()
    {
        checkInit();
        // The null check is redundant with instanceof but makes the null case explicit: no query
        // means not declarative.
        return (m_query != null) && (m_query instanceof DeclarativeSQLQuery);
    }

    /** @see DBObject#getType() */
    public String getType()
    {
        return TYPE;
    }

    /** @see AbstractDBObject#getOwnedObjectsImpl(Collection, String) */
    protected void getOwnedObjectsImpl(Collection c, String objectType)
    {
        super.getOwnedObjectsImpl( c, objectType);
        // A null objectType means all types; the query is added only if one is set.
        if (((objectType == null) || (objectType.equals( "SQLQuery"))) && (m_query != null))
        {
            c.add( m_query);
        }
    }

    /**
     * Gets the <code>WITH</code> <code>String</code> in the view if the
     * view is created with this clause and null otherwise.
     * 
     * @return <code>null</code> if this view is created without
     *         a view <code>WITH</code> clause; otherwise the
     *         text added after the view's query, such as
     *         {@link #READ_ONLY} or {@link #CHECK_OPTION}.
     */
    public String getQueryRestriction()
    {
        // Unlike the other accessors this one skips checkInit, as do the restriction setter and
        // the force flag accessors.
        return m_restriction;
    }
    
    /**
     * Sets the <code>WITH</code> <code>String</code>.
     * 
     * @see #getQueryRestriction()
     * 
     */
    public void setQueryRestriction(String restriction)
    {
        m_restriction = restriction;
    }

    /**
     * Returns <code>true</code> if this view will be created
     * using FORCE in the CREATE VIEW statement and
     * <code>false</code> otherwise.
     */
    public boolean isForceOnCreate()
    {
        return m_force;
    }
    
    public void setForceOnCreate( boolean force)
    {
        m_force = force;
    }
    
    public static final String TYPE       = "VIEW";
    
    /**
     * The possible return value for {@link #getQueryRestriction()}.
     */
    public static final String READ_ONLY    = "WITH READ ONLY";
    
    /**
     * The possible return value for {@link #getQueryRestriction()}.
     */
    public static final String CHECK_OPTION = "WITH CHECK OPTION";
}
