package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.javatools.util.ModelUtil;

/**
 * A <code>Trigger</code> is a type of schema object whose code is
 * executed in response to table, view, schema or database events.
 */
public class Trigger extends AbstractSchemaObject
{
    /** @see DBObject.getType() */
    public String getType()
    {
        return TYPE;
    }
    
    /**
     * The <code>Trigger.getType()</code> type.
     */
    public static final String TYPE = "TRIGGER";
    
    /**
     * A trigger timing denoting that execution occurs prior to the triggering
     * action.
     */
    public static final int BEFORE_TIMING = 0;
    
    /**
     * A trigger timing denoting that execution occurs after the triggering
     * action.
     */
    public static final int AFTER_TIMING = 1;
    
    /**
     * A trigger type denotes a trigger scoped on a table (relation) {@link Table}.
     */
    public static final int TABLE_BASE_TYPE = 0;
    
    /**
     * A trigger type denotes a trigger scoped on a table (relation) {@link View}.
     */
    public static final int VIEW_BASE_TYPE = 1;
    
    /**
     * A trigger type denoting a trigger scoped on a schema {@link Schema}.
     */
    public static final int SCHEMA_BASE_TYPE = 2;
    
    /**
     * A trigger type denoting a trigger scoped on a database.
     */
    public static final int DATABASE_BASE_TYPE = 3;

    
    /**
     * String constants describing the four possible trigger base types.
     * The index into this array matches the constants {@link #TABLE_BASE_TYPE},
     * {@link #VIEW_BASE_TYPE}, {@link #SCHEMA_BASE_TYPE}, and {@link #DATABASE_BASE_TYPE}
     * 
     * @see #getBaseType()
     * @see #setBaseType(int)
     */
    public static final String[] TRIGGER_TYPES = new String[] {
        "TABLE",
        "VIEW",
        "SCHEMA",
        "DATABASE"
    };

    /**
     * An event denoting execution should occur when the triggering action
     * is an <code>INSERT</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String INSERT_EVENT = "INSERT";
    
    /**
     * An event denoting execution should occur when the triggering action
     * is an <code>DELETE</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String DELETE_EVENT = "DELETE";

    /**
     * An event denoting execution should occur when the triggering action
     * is an <code>UPDATE</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String UPDATE_EVENT = "UPDATE";

    /**
     * An event denoting execution should occur when the triggering action
     * is an <code>ALTER</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String ALTER_EVENT = "ALTER";

    /**
     * An event denoting execution should occur when the triggering action
     * is an <code>ANALYZE</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String ANALYZE_EVENT = "ANALYZE";

    /**
     * An event denoting execution should occur when the triggering action
     * is an <code>ASSOCIATE STATISTICS</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String ASSOCIATE_STATISTICS_EVENT = "ASSOCIATE STATISTICS";

    /**
     * An event denoting execution should occur when the triggering action
     * is an <code>AUDIT</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String AUDIT_EVENT = "AUDIT";
    
    /**
     * An event denoting execution should occur when the triggering action
     * is a <code>COMMENT</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String COMMENT_EVENT = "COMMENT";

    /**
     * An event denoting execution should occur when the triggering action
     * is a <code>CREATE</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String CREATE_EVENT  = "CREATE";

    /**
     * An event denoting execution should occur when the triggering action
     * is a <code>DISASSOCIATE STATISTICS</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String DISASSOCIATE_STATISTICS_EVENT = "DISASSOCIATE STATISTICS";

    /**
     * An event denoting execution should occur when the triggering action
     * is a <code>DROP</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String DROP_EVENT    = "DROP";

    /**
     * An event denoting execution should occur when the triggering action
     * is a <code>GRANT</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String GRANT_EVENT   = "GRANT";
    
    /**
     * An event denoting execution should occur when the triggering action
     * is a <code>NOAUDIT</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String NOAUDIT_EVENT = "NOAUDIT";
    
    /**
     * An event denoting execution should occur when the triggering action
     * is a <code>RENAME</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String RENAME_EVENT  = "RENAME";
    
    /**
     * An event denoting execution should occur when the triggering action
     * is a <code>REVOKE</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String REVOKE_EVENT  = "REVOKE";

    /**
     * An event denoting execution should occur when the triggering action
     * is a <code>TRUNCATE</code> statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String TRUNCATE_EVENT = "TRUNCATE";

    /**
     * An event denoting execution should occur when the triggering action
     * is a data definition statement.
     * 
     * @see #getEvents(int, int)
     */
    public static final String DDL_EVENT     = "DDL";
    
    /**
     * An event denoting execution should occur when the triggering action
     * is an error on the database server.
     * 
     * @see #getEvents(int, int)
     */
    public static final String SERVERERROR_EVENT = "SERVERERROR";
    
    /**
     * An event denoting execution should occur when the triggering action
     * is a user connection to a database.
     * 
     * @see #getEvents(int, int)
     */
    public static final String LOGON_EVENT   = "LOGON";

    /**
     * An event denoting execution should occur when the triggering action
     * is a user disconnection from a database.
     * 
     * @see #getEvents(int, int)
     */
    public static final String LOGOFF_EVENT  = "LOGOFF";

    /**
     * An event denoting execution should occur when the triggering action
     * is a database startup.
     * 
     * @see #getEvents(int, int)
     */
    public static final String STARTUP_EVENT = "STARTUP";
    
    /**
     * An event denoting execution should occur when the triggering action
     * is a database shutdown.
     * 
     * @see #getEvents(int, int)
     */
    public static final String SHUTDOWN_EVENT = "SHUTDOWN";
    
    /**
     * An event denoting execution should occur when the triggering action
     * is a single statement suspend.
     * 
     * @see #getEvents(int, int)
     */
    public static final String SUSPEND_EVENT = "SUSPEND";
    

    /**
     * These lists are wrapped unmodifiable because getEvents hands them out directly.
     */
    private static final List TABLE_EVENTS = Collections.unmodifiableList(
        Arrays.asList( new String[] {
                        INSERT_EVENT,
                        DELETE_EVENT,
                        UPDATE_EVENT }));
    
    /**
     * LOGOFF and SHUTDOWN appear only in the before lists, while LOGON, SERVERERROR, STARTUP and
     * SUSPEND appear only in the after lists; the DDL events are shared.
     */
    private static final List BEFORE_SCHEMA_EVENTS = Collections.unmodifiableList(
        Arrays.asList( new String[] {
                        LOGOFF_EVENT,
                        ALTER_EVENT,
                        ANALYZE_EVENT,
                        ASSOCIATE_STATISTICS_EVENT,
                        AUDIT_EVENT,
                        COMMENT_EVENT,
                        CREATE_EVENT,
                        DISASSOCIATE_STATISTICS_EVENT,
                        DROP_EVENT,
                        GRANT_EVENT,
                        NOAUDIT_EVENT,
                        RENAME_EVENT,
                        REVOKE_EVENT,
                        TRUNCATE_EVENT,
                        DDL_EVENT
                        }));

    private static final List AFTER_SCHEMA_EVENTS = Collections.unmodifiableList(
        Arrays.asList( new String[] {
                        LOGON_EVENT,
                        SERVERERROR_EVENT,
                        SUSPEND_EVENT,
                        ALTER_EVENT,
                        ANALYZE_EVENT,
                        ASSOCIATE_STATISTICS_EVENT,
                        AUDIT_EVENT,
                        COMMENT_EVENT,
                        CREATE_EVENT,
                        DISASSOCIATE_STATISTICS_EVENT,
                        DROP_EVENT,
                        GRANT_EVENT,
                        NOAUDIT_EVENT,
                        RENAME_EVENT,
                        REVOKE_EVENT,
                        TRUNCATE_EVENT,
                        DDL_EVENT
                        }));

    private static final List BEFORE_DB_EVENTS = Collections.unmodifiableList(
        Arrays.asList( new String[] {
                        LOGOFF_EVENT,
                        SHUTDOWN_EVENT,
                        ALTER_EVENT,
                        ANALYZE_EVENT,
                        ASSOCIATE_STATISTICS_EVENT,
                        AUDIT_EVENT,
                        COMMENT_EVENT,
                        CREATE_EVENT,
                        DISASSOCIATE_STATISTICS_EVENT,
                        DROP_EVENT,
                        GRANT_EVENT,
                        NOAUDIT_EVENT,
                        RENAME_EVENT,
                        REVOKE_EVENT,
                        TRUNCATE_EVENT,
                        DDL_EVENT
                        }));
    
    private static final List AFTER_DB_EVENTS = Collections.unmodifiableList(
        Arrays.asList( new String[] {
                        LOGON_EVENT,
                        SERVERERROR_EVENT,
                        STARTUP_EVENT,
                        SUSPEND_EVENT,
                        ALTER_EVENT,
                        ANALYZE_EVENT,
                        ASSOCIATE_STATISTICS_EVENT,
                        AUDIT_EVENT,
                        COMMENT_EVENT,
                        CREATE_EVENT,
                        DISASSOCIATE_STATISTICS_EVENT,
                        DROP_EVENT,
                        GRANT_EVENT,
                        NOAUDIT_EVENT,
                        RENAME_EVENT,
                        REVOKE_EVENT,
                        TRUNCATE_EVENT,
                        DDL_EVENT
                        }));

    /**
     * The names of the default reference parameters passed to the
     * trigger code: "OLD"/"NEW".
     */
    private static final String[] REF_NAMES = new String[] {
        "OLD",
        "NEW"
    };
    
    /**
     * Returns the list of <code>String</code> objects denoting trigger events associated with
     * a trigger.  The returned list is unmodifiable.
     * 
     * @param timing one of {@link #BEFORE_TIMING} or {@link #AFTER_TIMING}.  Any other value
     * is treated as {@link #AFTER_TIMING}.
     * @param type one of {@link #TABLE_BASE_TYPE}, {@link #VIEW_BASE_TYPE}, {@link #SCHEMA_BASE_TYPE},
     * or {@link #DATABASE_BASE_TYPE}.  Any other value denotes that
     * the empty list is returned.
     * 
     * @return the events available for the given timing and base type
     * 
     * @see #TABLE_BASE_TYPE
     * @see #VIEW_BASE_TYPE
     * @see #SCHEMA_BASE_TYPE
     * @see #DATABASE_BASE_TYPE
     * 
     * @see #BEFORE_TIMING
     * @see #AFTER_TIMING
     * 
     * @see #INSERT_EVENT
     * @see #DELETE_EVENT
     * @see #UPDATE_EVENT
     * @see #ALTER_EVENT
     * @see #ANALYZE_EVENT
     * @see #ASSOCIATE_STATISTICS_EVENT
     * @see #AUDIT_EVENT
     * @see #COMMENT_EVENT
     * @see #CREATE_EVENT
     * @see #DISASSOCIATE_STATISTICS_EVENT
     * @see #DROP_EVENT
     * @see #GRANT_EVENT
     * @see #NOAUDIT_EVENT
     * @see #RENAME_EVENT
     * @see #REVOKE_EVENT
     * @see #TRUNCATE_EVENT
     * @see #DDL_EVENT
     * @see #SERVERERROR_EVENT
     * @see #LOGON_EVENT
     * @see #LOGOFF_EVENT
     * @see #STARTUP_EVENT
     * @see #SHUTDOWN_EVENT
     */
    public static List getEvents( int timing, int type)
    {
        List l;
        // Table and view triggers share the same row events regardless of timing; an unknown base
        // type yields the immutable empty list.
        switch (type)
        {
            case TABLE_BASE_TYPE:
            case VIEW_BASE_TYPE:
                l = TABLE_EVENTS;
                break;
            
            case SCHEMA_BASE_TYPE:
                // Any timing other than BEFORE_TIMING selects the after list, so an invalid timing
                // is treated as after.
                l = (timing == BEFORE_TIMING) ? BEFORE_SCHEMA_EVENTS : AFTER_SCHEMA_EVENTS;
                break;
            
            case DATABASE_BASE_TYPE:
                l = (timing == BEFORE_TIMING) ? BEFORE_DB_EVENTS : AFTER_DB_EVENTS;
                break;
            
            default:
                l = Collections.EMPTY_LIST;
        }
        return l;
    }

    private int      _timing;
    private boolean  _statementLevel;
    private List     _events;
    private Schema   _tableOwner;
    private String   _table;
    private int      _baseType;
    private String[] _refNames;
    private String   _whenClause;
    private List     _columns;
    private String   _code;
    
    {
        _events   = new ArrayList();
        _refNames = new String[2];
        _columns  = new ArrayList();
    }

    /**
     * Constructs a new instance (used by marshaller).
     */
    public Trigger()
    {
        super();
    }
    
    /**
     * Constructs a new instance.
     */
    public Trigger( Schema schema, String name)
    {
        super();
        setSchema( schema);
        setName( name);
    }
    
    public Object copyTo( Object target)
    {
        Trigger obj = (target != null) ? (Trigger)target
                                       : new Trigger();
        copyToImpl( obj);
        return obj;
    }

    /* @see DBObject.copyTo(Object) */
    protected void copyToImpl( Trigger copy)
    {
        super.copyToImpl(copy);
        copy._timing         = _timing;
        copy._statementLevel = _statementLevel;

        // The target's lists are cleared and refilled rather than replaced, so the copy never
        // shares list instances with this trigger.
        copy._events.clear();
        copy._events.addAll( _events);
        
        // The owning schema is shared by reference, not copied.
        copy._tableOwner     = _tableOwner;
        copy._table          = _table;
        copy._baseType       = _baseType;
        
        // Copies element by element into the target's own array, which keeps the two triggers from
        // sharing one array.
        for (int i = 0; i < _refNames.length; i++)
            copy._refNames[i] = _refNames[i];
        
        copy._whenClause     = _whenClause;
        
        copy._columns.clear();
        copy._columns.addAll( _columns);
        copy._code = _code;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object target)
    {
        return (target instanceof Trigger) && equalsImpl((Trigger) target);
    }

    /* @see DBObject#equalsImpl(oracle.javatools.db.DBObject) */
    protected boolean equalsImpl( Trigger target)
    {
        return super.equalsImpl( target) &&
               (_timing == target._timing) &&
               (_statementLevel == target._statementLevel) &&
               ModelUtil.areEqual( _events, target._events) &&
               ModelUtil.areEqual( _tableOwner, target._tableOwner) &&
               ModelUtil.areEqual( _table, target._table) &&
               (_baseType == target._baseType) &&
               Arrays.equals( _refNames, target._refNames) &&
               ModelUtil.areEqual( _whenClause, target._whenClause) &&
               ModelUtil.areEqual( _columns, target._columns) &&
               ModelUtil.areEqual( _code, target._code);
    }

    /**
     * @return <code>oracle.javatools.db.Trigger.BEFORE_TIMING</code> or
     * <code>oracle.javatools.db.Trigger.AFTER_TIMING</code>.
     * 
     * @see #AFTER_TIMING
     * @see #BEFORE_TIMING
     *
     */
    public int getTiming()
    {
        checkInit();
        return _timing;
    }
    
    public void setTiming( int timing)
    {
        checkInit();
        _timing = timing;
    }

    /**
     * <code>true</code> if the trigger is a statement level trigger
     * rather than a row level trigger.
     */
    public boolean isStatementLevel()
    {
        checkInit();
        return _statementLevel;
    }

    public void setStatementLevel( boolean stmtLevel)
    {
        checkInit();
        _statementLevel = stmtLevel;
    }
    
    public List getEvents()
    {
        checkInit();
        // Returns a copy, so changing the result does not alter this trigger.
        return new ArrayList( _events);
    }

    /**
     * <code>setEvents()</code>
     * and {@link #getEvents()} returns and accepts a list consisting
     * of any of these strings.
     * 
     * @see #INSERT_EVENT
     * @see #DELETE_EVENT
     * @see #UPDATE_EVENT
     * @see #ALTER_EVENT
     * @see #ANALYZE_EVENT
     * @see #ASSOCIATE_STATISTICS_EVENT
     * @see #AUDIT_EVENT
     * @see #COMMENT_EVENT
     * @see #CREATE_EVENT
     * @see #DISASSOCIATE_STATISTICS_EVENT
     * @see #DROP_EVENT
     * @see #GRANT_EVENT
     * @see #NOAUDIT_EVENT
     * @see #RENAME_EVENT
     * @see #REVOKE_EVENT
     * @see #TRUNCATE_EVENT
     * @see #DDL_EVENT
     * @see #SERVERERROR_EVENT
     * @see #LOGON_EVENT
     * @see #LOGOFF_EVENT
     * @see #STARTUP_EVENT
     * @see #SHUTDOWN_EVENT
     */
    public void setEvents( List l)
    {
        checkInit();
        // The list is only replaced when it differs; the contents are copied, so later changes to
        // the caller's list are not seen.
        if (ModelUtil.areDifferent( _events, l))
        {
            _events.clear();
            _events.addAll( l);
        }
    }
    
    /**
     * The base owner schema of this trigger; this can be <code>null</code> 
     * if the trigger is
     * not associated with a table or view.
     * 
     * @see #getTableName()
     * @see #getBaseType()
     * 
     */
    public Schema getTableOwner()
    {
        checkInit();
        return _tableOwner;
    }
    
    public void setTableOwner( Schema owner)
    {
        checkInit();
        _tableOwner = owner;
    }
    
    /**
     * Name of the table or view for a
     * {@link Trigger} of type {@link #TABLE_BASE_TYPE} or
     * {@link #VIEW_BASE_TYPE}.  Not all trigger
     * events can be tied to a table or view so this might be
     * <code>null</code>.
     * 
     * @see #getTableOwner()
     * @see #getBaseType()
     * 
     */
    public String getTableName()
    {
        checkInit();
        return _table;
    }
    
    public void setTableName( String table)
    {
        checkInit();
        _table = table;
    }
    
    /**
     * The base type of this trigger, one of:
     * <ul>
     * <li>{@link #TABLE_BASE_TYPE}</li>
     * <li>{@link #VIEW_BASE_TYPE}</li>
     * <li>{@link #SCHEMA_BASE_TYPE}</li>
     * <li>{@link #DATABASE_BASE_TYPE}.
     * </ul>
     * 
     * @see #getTableOwner()
     * @see #getTableName()
     */
    public int getBaseType()
    {
        checkInit();
        return _baseType;
    }
    
    public void setBaseType( int type)
    {
        checkInit();
        _baseType = type;
    }
    
    /**
     * The reference names available to the {@link #getCode() trigger code},
     * e.g. the names under which the previous and current state of a row
     * are passed to a row level trigger.
     * 
     * @return a new copy containing the reference names, see {@link #setReferenceNames(String[])}.
     */
    public String[] getReferenceNames()
    {
        checkInit();
        // A copy is returned so callers cannot change the stored names through the result.
        String[] names = new String[_refNames.length];
        for (int i = 0; i < _refNames.length; i++)
            names[i] = _refNames[i];
        return names;
    }
    
    public void setReferenceNames( String[] names)
    {
        checkInit();
        // Only the first names.length slots are overwritten; a longer array throws
        // ArrayIndexOutOfBoundsException and a shorter one keeps the remaining old names.
        if (Arrays.equals( _refNames, names)) return;
        else for (int i = 0; i < names.length; i++) _refNames[i] = names[i];
    }
    
    public String getWhenClause()
    {
        checkInit();
        return _whenClause;
    }
    
    public void setWhenClause( String clause)
    {
        checkInit();
        _whenClause = clause;
    }
    
    /**
     * Gets the <code>String</code> representations of columns associated with a 
     * trigger.
     * 
     * @return a new list of <code>String</code> objects denoting the
     * columns associated with the trigger.
     */
    public List getColumns()
    {
        checkInit();
        return new ArrayList( _columns);
    }
    
    public void setColumns( List l)
    {
        checkInit();
        // As with events, the caller's list is copied in, not kept.
        if (ModelUtil.areDifferent( _columns, l))
        {
            _columns.clear();
            _columns.addAll( l);
        }
    }

    public String getCode()
    {
        checkInit();
        return _code;
    }
    
    public void setCode( String code)
    {
        checkInit();
        _code = code;
    }
}
