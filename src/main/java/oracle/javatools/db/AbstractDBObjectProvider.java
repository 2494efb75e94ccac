package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.util.Log;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.WeakCache;

/** Abstract implementation of most of the functions of DBObjectProvider.
 */
public abstract class AbstractDBObjectProvider implements DBObjectProvider {
    /**
     * Values returned by getCasePolicy. Any other value is handled like the mixed case policy.
     */
    protected static final int MIXED_CASE_NAME_POLICY = 0;
    protected static final int LOWER_CASE_NAME_POLICY = 1;
    protected static final int UPPER_CASE_NAME_POLICY = 2;
    /**
     * Property key whose value, when present, must be a Long, since it is cast without a check.
     */
    public static final String TIMESTAMP_PROPERTY = "Timestamp";
    private SchemaObjectManager m_objManager;

    private void initFields() {
        _typeMap = new HashMap( );
        _casePolicy = -1;
    }

    public final void removeProviderListener( DBObjectProviderListener list ) {
        if ( m_listeners != null ) {
            m_listeners.remove( list );
        }
    }
    public final void addProviderListener( DBObjectProviderListener list ) {
        if ( m_listeners == null ) {
            m_listeners = new ArrayList();
        }
        m_listeners.add( list );
    }

    protected final void fireProviderClosed() {
        DBUtil.getLog().trace("fire provider {0} closed",getName());
        if ( m_listeners != null ) {
            // Listeners are called on a copy, so a listener may add or remove listeners during the
            // callback without disturbing this loop.
            Collection copy = new ArrayList( m_listeners );
            for ( Iterator iter = copy.iterator(); iter.hasNext(); ) {
                DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
                next.providerClosed( this );
            }
        }
    }
    protected final void fireProviderOpened() {
        DBUtil.getLog().trace("fire provider {0} opened",getName());
        if ( m_listeners != null ) {
            Collection copy = new ArrayList( m_listeners );
            for ( Iterator iter = copy.iterator(); iter.hasNext(); ) {
                DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
                next.providerOpened( this );
            }
        }
    }
    protected final void fireProviderReloaded() {
        DBUtil.getLog().trace("fire provider {0} reloaded",getName());
        if ( m_listeners != null ) {
            Collection copy = new ArrayList( m_listeners );
            for ( Iterator iter = copy.iterator(); iter.hasNext(); ) {
                DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
                next.providerReloaded( this );
            }
        }
    }


    protected final void fireSchemaAdded( Schema schema ) {
        DBUtil.getLog().trace("fire schema {0} added to {1}",schema.getName(),getName());
        if ( m_listeners != null ) {
            Collection copy = new ArrayList( m_listeners );
            for ( Iterator iter = copy.iterator(); iter.hasNext(); ) {
                DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
                next.schemaAdded( this, schema );
            }
        }
    }
    protected final void fireSchemaUpdated( DBObjectChange change ) {
        DBUtil.getLog().trace("fire schema {0} updated in {1}",change.getDBObject().getName(),getName());
        // The subclass hook runs before any listener is told, so provider caches are refreshed
        // before listeners react to the change.
        schemaUpdated( change );
        if ( m_listeners != null ) {
            Collection copy = new ArrayList( m_listeners );
            for ( Iterator iter = copy.iterator(); iter.hasNext(); ) {
                DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
                next.schemaUpdated( this, change );
            }
        }
    }
    /** Tell the provider it was updated.
     *  The more specific objects (like a Table) will get their own
     *  notification. This method is for extended providers which
     *  have to refresh their own caches. 
     */
    protected void schemaUpdated( DBObjectChange change ) {
    }
    protected final void fireSchemaRemoved( Schema schema ) {
        DBUtil.getLog().trace("fire schema {0} removed from {1}",schema.getName(),getName());
        if ( m_listeners != null ) {
            Collection copy = new ArrayList( m_listeners );
            for ( Iterator iter = copy.iterator(); iter.hasNext(); ) {
                DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
                next.schemaRemoved( this, schema );
            }
        }
    }
    public final void fireObjectsAdded( Schema schema, SchemaObject[] objs ) {
        // Nothing is logged or fired unless the array has at least one non-null element.
        if ( ModelUtil.hasNonNullElement( objs ) ) {
            Log log = DBUtil.getLog();
            if ( log.isEnabled() ) {
                StringBuffer b = new StringBuffer();
                b.append( "fire SchemaObjects added to " );
                b.append( getName() );
                b.append( ": " );
                for ( int i = 0; i < objs.length; i++ ) {
                    b.append( DBUtil.getFullyQualifiedName( objs[i], true ) );
                    b.append( " " );
                }
                log.trace( b.toString() );
            }
            if ( m_listeners != null ) {
                Collection copy = new ArrayList( m_listeners );
                for ( Iterator iter = copy.iterator(); iter.hasNext(); ) {
                    DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
                    next.schemaObjectsAdded( this, schema, objs );
                }
            }
        }
    }
    protected final void fireObjectsRemoved( Schema schema, SchemaObject[] objs ) {
        if ( ModelUtil.hasNonNullElement( objs ) ) {
            Log log = DBUtil.getLog();
            if ( log.isEnabled() ) {
                StringBuffer b = new StringBuffer();
                b.append( "fire SchemaObjects removed from " );
                b.append( getName() );
                b.append( ": " );
                for ( int i = 0; i < objs.length; i++ ) {
                    b.append( DBUtil.getFullyQualifiedName( objs[i], true ) );
                    b.append( " " );
                }
                log.trace( b.toString() );
            }
            if ( m_listeners != null ) {
                Collection copy = new ArrayList( m_listeners );
                for ( Iterator iter = copy.iterator(); iter.hasNext(); ) {
                    DBObjectProviderListener next = (DBObjectProviderListener)iter.next();
                    next.schemaObjectsRemoved( this, schema, objs );
                }
            }
        }
    }
// Type Registrar ///////////////////////////////////
    public void registerType( String type, DBObjectBuilder builder, DBObjectValidator validator ) {

        // A new type clears the cached type list so listObjectTypes rebuilds it. For an existing
        // type a null builder or validator leaves the current one in place, so registerBuilder
        // never wipes a validator and the reverse.
        ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get( type );
        if ( entry == null ) {
            entry = new ObjectTypeEntry( type, builder, validator );
            _typeMap.put( type, entry );
            _objTypes = null;
        } else {
            if ( builder != null ) {
                entry.setBuilder( builder );
                _objTypes = null;
            }
            if ( validator != null ) {
                entry.setValidator( validator );
            }
        }
    }
// Builders ///////////////////////////////////
    public void registerBuilder( String type, DBObjectBuilder builder ) {
        registerType( type, builder, null );
    }
    public void unregisterBuilder( String type ) {
        ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get( type );
        // The entry, with its cached objects, is removed only when no validator remains. Otherwise
        // just the builder is cleared. The type must already be registered.
        if ( entry.getValidator() == null ) {
            _typeMap.remove( type );
            _objTypes = null;
        } else {
            entry._builder = null;
        }
    }
    protected DBObjectBuilder getBuilderForType( String type ) {
        ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get( type );
        return ( entry != null ) ? entry.getBuilder() : null;
    }
// Validators ///////////////////////////////////
    public void registerValidator( String type, DBObjectValidator validator ) {
        registerType( type, null, validator );
    }
    public void unregisterValidator( String type ) {
        ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get( type );
        // The entry is removed only when no builder remains. Otherwise just the validator is
        // cleared. The type must already be registered.
        if ( entry.getBuilder() == null ) {
            _typeMap.remove( type );
            _objTypes = null;
        } else {
            entry.setValidator( null );
        }
    }
    protected DBObjectValidator getValidatorForType( String type ) {
        ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get( type );
        return ( entry != null ) ? entry.getValidator() : null;
    }

    /** Find SchemaObject of Type.Schema.Name
     * 
     * @param type The type
     * @param schema The Schema
     * @param name The name of the object without any quotes
     * @return SchemaObject or null
     */
    protected final SchemaObject findObject( String type, Schema schema, String name ) {
        ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get( type );
        return ( entry != null ) ? entry.findObject( schema, name ) : null;
    }

    /** This method can be used by clients to dump all the DBObjectProvider
     * associated caches.  This could be used by clients for example from a manual
     * refresh.
     */
    public void destroyCache() {
        // Drops every type registration, builders and validators included, not just the cached
        // objects. Lookups return null until the types are registered again.
        _typeMap.clear();
        _objTypes = null;
    }

    /**
     * Clear cache for a single object type 
     * @param type Type to clear from cache
     */
    protected final void clearCache( String type ) {
        // Clears the name-keyed cache of one type. Its builder and validator stay registered.
        ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get( type );
        if ( entry != null) {
            entry.clearCache();
        }
    }

    /** Clear cache for all object types */
    protected final void clearAllCaches() {
        for ( Iterator iter = _typeMap.keySet().iterator(); iter.hasNext(); ) {
            clearCache( (String)iter.next() );
        }
        if ( m_objManager != null ) {
            m_objManager.clearAllCaches();
        }
    }

    /** 
     * @return The SchemaObjectManager for this Provider.
     */
    protected SchemaObjectManager getObjectManager() {
        // Created on first use, so subclasses can override createObjectManager.
        if ( m_objManager == null ) {
            m_objManager = createObjectManager();
        }
        return m_objManager;
    }
    /** Create a default SchemaObjectManager.
     *  Clients can override this for a specialized implementation
     * @return The SchemaObjectManager for this Provider.
     */
    protected SchemaObjectManager createObjectManager() {
        return new SchemaObjectManager(this);
    }

    /**
     * Add an object to caches.
     */
    protected final void cacheObject( SchemaObject object ) {
        // The object is registered with the object manager even when its type has no entry here.
        // The manager is created on demand.
        if ( object != null ) {
            String type = object.getType();
            ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get( type );
            if ( entry != null ) {
                entry.addObjectToCache( object );
            }
            getObjectManager().registerObject( object );
        }
    }

    /**
     * Removed object from the caches.
     * @param object Object to remove
     */
    protected final void uncacheObject( SchemaObject object ) {
        if ( object != null ) {
            String type = object.getType();
            ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get( type );
            if ( entry != null ) {
                entry.removeObjectFromCache( object.getSchema(), object.getName() );
            }
            // The manager is not created just to unregister an object.
            if ( m_objManager != null ) {
                m_objManager.unregisterObject( object );
            }
        }
    }

    /**
     * List the names of the objects of the given type in the given schema.
     * This calls
     * <code>SchemaObject[] listObjectsImpl( String[] objectTypes, Schema schema, String ref )</code>
     * with a single element objectTypes array.
     * @param type The Type of Object
     * @param schema The Schema for object
     * @param ref base SchemaObject
     * @return Array of object names (no quotes)
     */
    protected String[] listObjectsImpl( String type, Schema schema, String ref )
        throws DBException {
        
        // Every element of the returned array is dereferenced, so subclasses must not return null
        // elements.
        SchemaObject[] objects = listObjectsImpl( new String[] { type }, 
                                                  schema, ref );
        String[] names = new String[ objects.length ];
        for ( int i = 0; i < objects.length; i++ ) {
            names[i] = objects[i].getName();
        }
        return names;
    }
    /**
     * List the objects of the given type(s) in the given schema.
     * This method should be overwritten by Sub-Classes to provide
     * a bulk listing of objects for speed and/or convenience
     * 
     * @param objectTypes The Types of Objects allowed
     * @param schema The Schema for object
     * @param ref base SchemaObject
     * @return Array of SchemaObject
     * @throws DBException due to database fetching error
     * @see oracle.javatools.db.DBObjectProvider#listObjects(String, oracle.javatools.db.Schema, java.lang.String)
     */
    protected SchemaObject[] listObjectsImpl( String[] objectTypes, Schema schema, String ref )
      throws DBException {
        // The base provider knows no objects. Subclasses override this to list from the database.
        return new SchemaObject[0];
    }
    protected SchemaObject getObjectImpl( String objectType, Schema schema, String name )
      throws DBException {
        SchemaObject object = null;

        // check if there is an object in the cache
        ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get( objectType );
        // Only types with a registered entry are looked up or cached. An unregistered type returns
        // null without querying.
        if ( entry != null ) {
            object = entry.findObject( schema, name );
            if ( object == null ) {
                // no object in cache, create new one
                object = createSchemaObjectImpl( objectType, schema, name );
                if ( object != null ) {
                    // put into cache
                    entry.cacheObject( object );
                }
            } else {
                // check if the object has a timestamp property
            Long t = (Long)object.getProperty(TIMESTAMP_PROPERTY);
            if ( t != null ) {
                // check if cashed object is up-to date
                Long t2 = getTimestamp( name, schema, objectType );
                // A null current timestamp is treated as the object being gone, and a newer one
                // means the cached copy is stale. Either way the object is rebuilt and compared.
                if ( t2 == null || t2.compareTo(t) > 0 ) {
                    // cashed object is out-of-date or does not exist anymore
                    // create new one to check if it exists
                    SchemaObject obj2 = createSchemaObjectImpl( objectType, schema, name );
                    // Gone from the database: evict it and return null instead of the stale copy.
                    if ( obj2 == null ) {
                        // object does not exist anymore
                        entry.removeObjectFromCache( object.getSchema(), object.getName() );
                        object = null;
                    } else if ( ModelUtil.areDifferent(object,obj2) ) {
                        // Object has changed
                        entry.updateCachedObject( object, obj2 );
                    }
                }
            }
        }
        }
        return object;
    }
    /** Find by DBObjectID
     * @param id ID value
     * @return Found DBObject or null
     */
    protected DBObject findByID( DBObjectID id ) throws DBException {
        SchemaObject object = null;
        if ( id != null ) {
            ObjectTypeEntry entry = (ObjectTypeEntry)_typeMap.get( id.getType() );
            if ( entry != null ) {
                object = entry.findObject( id );
                if ( object == null ) {
                    object = createByIDImpl( id );
                    if ( object != null ) {
                        entry.cacheObject( object );
                    }
                } else {
                    // check if the object has a timestamp property
                    Long t = (Long)object.getProperty(TIMESTAMP_PROPERTY);
                    if ( t != null ) {
                        // check if cashed object is up-to date
                        Long t2 = getTimestamp( object.getName(), object.getSchema(),
                                                object.getType() );
                        if ( t2 == null || t2.compareTo(t) > 0 ) {
                            // cashed object is out-of-date or does not exist anymore
                            // create new one to check if it exists
                            SchemaObject obj2 = createByIDImpl( id );
                            if ( obj2 == null ) {
                                // object does not exist anymore
                                entry.removeObjectFromCache( object.getSchema(), object.getName() );
                                object = null;
                            } else if ( ModelUtil.areDifferent(object,obj2) ) {
                                // Object has changed
                                entry.updateCachedObject( object, obj2 );
                            }
                        }
                    }
                }
            }
        }
        return object;
    }

    protected SchemaObject createSchemaObjectImpl( String type, Schema schema, String name )
        throws DBException {
        // The name is passed as the listing reference, and an exact name match is still required
        // because the listing may return other objects. The name must not be null. With the base
        // listObjectsImpl this always returns null.
        SchemaObject[] objects = listObjectsImpl( new String[] { type }, schema, name );
        for ( int i = 0; objects != null && i < objects.length; i++ ) {
            if ( name.equals(objects[i].getName()) ) {
                return objects[i];
            }
        }
        return null;
    }

    /** Load an object by ID.
     *  This just returns null by default.
     * @param id ID of object
     * @return SchemaObject
     * @throws DBException If there is a problem accessing the DB
     */
    protected SchemaObject createByIDImpl( DBObjectID id ) throws DBException {
        return null;
    }

    /** Mark object as lazy loadable by giving it the builder
     *  registered for its type.
     */
    protected final void markForLazyInit( AbstractSchemaObject object ) {
        // Types without a registered builder are left as they are.
        DBObjectBuilder builder = getBuilderForType( object.getType() );
        if ( builder != null ) {
            object.setBuilder( builder );
        }
    }

// utility topics ///////////////////////////////////
    /**
     * Get Case Policy
     * @return Case Policy. MIXED_CASE_NAME_POLICY 
     * if identifiers are case sensitive with mixed case allowed.
     * LOWER_CASE_NAME_POLICY if identifiers are stored in lower
     * case and identifiers containing only lower case letters can be used unquoted.
     * UPPER_CASE_NAME_POLICY if identifiers are stored in upper
     * case and identifiers containing only upper case letters can be used unquoted.
     */
    protected abstract int getCasePolicy();
    /**
     * Checks if string contains characters so that it has to 
     * be quoted.
     * This controls what cahracters are allowed and if lower case characters will force 
     * quotes if only upper case is allowed.
     */
    protected boolean needsQuoting( String name ) {
        boolean result = true;
        if ( isValidName(name) ) {
            // -1 means the policy has not been fetched yet. It is read on first use rather than in
            // the constructor, so a subclass answers after its own fields are set. A subclass
            // returning -1 would be asked again on every call.
            if ( _casePolicy == -1 ) {
                _casePolicy = getCasePolicy();
            }
            // An invalid name always needs quoting. Under the upper case policy EMP needs none and
            // Emp does. Under the lower case policy the reverse holds. Under the mixed policy, or
            // any unknown value, a valid name never needs quoting.
            switch ( _casePolicy ) {
            case LOWER_CASE_NAME_POLICY:
                result = ModelUtil.areDifferent( name, name.toLowerCase() );
                break;
            case UPPER_CASE_NAME_POLICY:
                result = ModelUtil.areDifferent( name, name.toUpperCase() );
                break;
            default:
                result = false;
            }
        }
        return result;
    }
    public static String convertObject( DBObject obj ) {
        // A null object or an empty name gives the empty string.
        String name = ( obj != null ) ? obj.getName() : "";
        return ModelUtil.hasLength( name ) ? name : ""; 
    }

// Behaviour ///////////////////////////////////
    /**  Return the quote String used for this database.
     * Per default the quote is """.
     * @return Quote String like """ for ANSI
     */
    public String getIdentifierQuoteString() {
        return "\"";
    }

    public String[] listObjectTypes() {
        // Built lazily and reset whenever a type entry is added or removed. Only types with a
        // builder are listed, sorted by name. Callers get the cached array itself and must not
        // modify it.
        if (_objTypes == null) {
            Set entries = _typeMap.entrySet();
            List l = new ArrayList();
            for (Iterator iter = entries.iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry)iter.next();
                ObjectTypeEntry typeEntry = (ObjectTypeEntry)entry.getValue();
                if (typeEntry != null && typeEntry.getBuilder() != null)
                l.add(entry.getKey());
            }
            _objTypes = (String[])l.toArray(new String[l.size()]);
            Arrays.sort( _objTypes );
        }

        return _objTypes;
    }

    public String[] listObjects( String objectType, Schema schema ) throws DBException {
        return listObjects( objectType, schema, null );
    }

    public final String[] listObjects( String objectType, Schema schema, String ref ) throws DBException {
        return listObjectsImpl( objectType, schema, ref );
    }

    public SchemaObject[] listObjects( String[] objectTypes, Schema schema ) throws DBException {
        return listObjects( objectTypes, schema, null );
    }

    public final SchemaObject[] listObjects( String[] objectTypes, Schema schema, String ref )
        throws DBException {
        return listObjectsImpl( objectTypes, schema, ref );
    }

    public SchemaObject getObject( String objectType, Schema schema, String name ) throws DBException {
        return getObjectImpl( objectType, schema, name );
    }
    public boolean hasPriviledge( String type, Schema schema, String priv ) {
        // The base implementation just returns true
        return true;
    }

    /**
     * With the base validateName every name is valid.
     */
    public boolean isValidName( String name ) {
        boolean result = false;
        try {
            validateName( name );
            result = true;
        } catch ( InvalidNameException ine ) {

        }
        return result;
    }

    public void validateName( String name ) throws InvalidNameException {
        // The base implementation accepts every name
    }

    /**
     * Null or empty names always fail. Without a quote string the name must already be valid.
     * Otherwise the quoted form must itself pass isValidName. A name that needs no quoting comes
     * back unchanged.
     */
    public String quoteIdentifier( String name, boolean force )
        throws DBException {
        String quote = getIdentifierQuoteString();
        // A null or blank quote string means this database has no identifier quoting.
        quote = ( quote != null ) ? quote.trim() : "";
        if ( !ModelUtil.hasLength( name ) ) {
            name = null;
        } else if ( quote.length() == 0 ) {
            if ( !isValidName( name ) ) {
                name = null;
            }
        } else if ( force || needsQuoting(name) ) {
            name = DBUtil.quoteName( name, quote );
            if ( !isValidName( name ) ) {
                name = null;
            }
        }
        if ( name == null ) {
            throw new DBException( null, "Invalid name" );
        }

        return name;
    }
    public String getInternalName( String name, String objectType ) {
        return convertToInternal( name );
    }
    public String getInternalName( String name ) {
        return getInternalName( name, null );
    }

    /**
     * Converts an external string to an internal name for comparisions.
     * Base implementation does just case conversion and removes quotes.
     * @param name The external name.
     * @return an internal identifier name.
     */
    protected String convertToInternal( String name ) {
        String quote = getIdentifierQuoteString();
        String internalName = name;
        internalName.trim();
        if ( ModelUtil.hasLength( quote ) ) {
            int qLen = quote.length();
            int nLen = name.length();
            int idx1 = name.indexOf( quote );
            // the last quote occurence
            int idx2 = name.lastIndexOf( quote );
            // if the name is quoted remove the quotes
            if ( nLen > qLen && idx1 == 0 && idx2 == nLen - qLen ) {
                internalName = name.substring( idx1 + qLen, idx2 );
                // replace the quoted double quotes with a single one
                idx1 = internalName.indexOf( quote );
                while ( idx1 > -1 && idx1 < internalName.length() ) {
                    // look for next doubled occurence
                    idx2 = internalName.indexOf( quote, idx1 + qLen );
                    // Two quotes in a row inside a quoted name stand for one literal quote.
                    // Keeping the first and cutting the second turns a""b into a"b. The search
                    // then resumes past the kept quote, so a""""b becomes a""b.
                    if ( idx2 == idx1 + qLen ) {
                        // there was a doubled occurence
                        // we can't use replace here because we don't know how often
                        internalName = new StringBuffer().append(internalName.substring( 0, idx1 + 1)).append(internalName.substring( idx2 + qLen)).toString();
                    }
                    // get next single occurence
                    idx1 = internalName.indexOf( quote, idx1 + qLen );
                }
            }
        }
        // Case is folded only when nothing was unquoted, so a quoted name keeps its exact case.
        // Under the upper case policy, emp becomes EMP while "emp" (quoted) becomes emp.
        if ( ModelUtil.areEqual(internalName, name) ) {
            // no quotes or quotes removed, now just convert case
            if ( _casePolicy == -1 ) {
                _casePolicy = getCasePolicy();
            }
            switch ( _casePolicy ) {
            case LOWER_CASE_NAME_POLICY:
                internalName = name.toLowerCase();
                break;
            case UPPER_CASE_NAME_POLICY:
                internalName = name.toUpperCase();
                break;
            default:
                // empty
            }
        }

        return internalName;
    }

    public String getExternalName( String name, String objectType ) {
        return convertToExternal( name );
    }
    public String getExternalName( String name ) {
        return convertToExternal( name );
    }

    /**
     * Converts an internal name to an external string for display or SQL generation
     * Base implementation does just adding quotes if needed.
     * @param name The internal name.
     * @return external string
     */
    protected String convertToExternal( String name ) {
        try {
            // Any DBException is swallowed, so an empty or invalid name is returned as given
            // rather than quoted.
            name =  quoteIdentifier( name, false );
        } catch ( DBException ex ) {
            //empty
        }
        return name;
    }

    /**
     * This returns a list of all data types supported by the underlying connection.
     */
    public DataType[] listSupportedDataTypes() {
        Class clz = getClass();
        // An exact class match, so a subclass of JdbcDatabase uses the types registered for its
        // own class rather than the ANSI set.
        if (clz == JdbcDatabase.class)
            return DataTypeRegistry.getInstance().getAnsiTypes();
        else
            return DataTypeRegistry.getInstance().listDataTypes(getClass());
    }

    /** This looks for a DataType by name.  If the data type is not registered for this kind of provider, 
     * a user data type is created for it.
     * @param typeName The name of the DataType
     * @return The DataType.
     */
    public DataType getDataType(String typeName) {
        DataType type = null;
        DataTypeRegistry dtr = DataTypeRegistry.getInstance();

        //  handle special case   done first
        Class clz = getClass();
        if (clz == JdbcDatabase.class) {
            type = dtr.findAnsiType(typeName);
        } else {
             // look for the type in the registrty of this class.
            type = dtr.findDataType(typeName, clz);
        }
        // An unknown type name is not an error. A user data type is created for this provider
        // class instead.
        if (type == null) {
            DBUtil.getLog().trace("DataTypeRegistry had no \"" + typeName + "\" for provider " + clz.getName());

            type = dtr.createUserDataType(typeName, clz);
        }
        return type;
    }


    public void validateObject( DBObject object ) throws ValidationException {
        DBObjectValidator v = getValidatorForType( object.getType() );
        if ( v == null ) {
            throw new MissingValidatorException( object );
        }
        v.validateObject( object );
    }
    public void validateObject( DBObject object, String childType )
        throws ValidationException {
        if ( childType == null ) {
            validateObject( object );
            return;
        }
        DBObjectValidator v = getValidatorForType( object.getType() );
        if ( v == null ) {
            throw new MissingValidatorException( object );
        }
        v.validateObject( object, childType );
    }
    public void validateSchema( Schema schema ) throws ValidationException {
        validateObject( (DBObject)schema );
    }

    public void validateObject( DBObject original, DBObject update )
        throws ValidationException {
        DBObjectValidator v = getValidatorForType( update.getType() );
        if ( v == null ) {
            throw new MissingValidatorException( update );
        }
        v.validateObject( original, update );
    }
    public void validateObject( DBObject original, DBObject update,
                                String childType ) throws ValidationException {
        if ( childType == null ) {
            validateObject( original, update );
            return;
        }
        DBObjectValidator v = getValidatorForType( update.getType() );
        if ( v == null ) {
            throw new MissingValidatorException( update );
        }
        v.validateObject( original, update, childType );
    }
    public void validateSchema( Schema original, Schema update )
        throws ValidationException {
        validateObject( (DBObject)original, (DBObject)update );
    }

    /**
     * An empty name never conflicts. Names are compared with exact, case-sensitive equality.
     */
    public void validateUniqueName( String type, DBObject contextObject,
                                    String name ) throws NameInUseException {
        if ( ModelUtil.hasLength(name) ) {
            type = normaliseType( type );
            if ( contextObject instanceof Schema ) {
                SchemaObject[] schemaObjects = null;
                try {
                    schemaObjects =
                            listObjects( listObjectTypes(), (Schema)contextObject );
                } catch ( DBException x ) {
                    // empty
                }
                if ( schemaObjects != null ) {
                    for ( int i = 0; i < schemaObjects.length; i++ ) {
                        // For these types need to go one level deeper to check
                        //column or index names
                        if ( type.equals("INDEX") ||
                             type.equals("CONSTRAINT") ) {
                            checkChildrenNames( name,
                                                schemaObjects[i].getOwnedObjects(type) );
                        } else {
                            if ( name.equals( schemaObjects[i].getName() ) ) {
                                throw new NameInUseException( name,
                                                              schemaObjects[i].getName(),
                                                              schemaObjects[i].getType() );
                            }
                        }
                    }
                }
            } else if ( contextObject instanceof SchemaObject ) {
                checkChildrenNames( name,
                                    contextObject.getOwnedObjects(type) );
            }
        }
    }

    public String getUniqueName( String type, DBObject contextObject,
                                 String base ) {
        Collection names = new ArrayList();
        type = normaliseType( type );
        if ( !ModelUtil.hasLength(base) ) {
            // Without a base the type name plus 1 is used, for example TABLE1, or CONSTRAINT1 for
            // any constraint kind after normalising.
            base = new StringBuffer().append(type).append(1).toString();
        }
        if ( contextObject instanceof Schema ) {
            SchemaObject[] schemaObjects = null;
            try {
                schemaObjects =
                        listObjects( listObjectTypes(), (Schema)contextObject );
            } catch ( DBException x ) {
                // empty
            }
            if ( schemaObjects != null ) {
                for ( int i = 0; i < schemaObjects.length; i++ ) {
                    // For these types need to go one level deeper to check
                    //column or index names
                    if ( type.equals("INDEX") ||
                         type.equals("CONSTRAINT") ) {
                        addChildrenNames( schemaObjects[i].getOwnedObjects(type),
                                          names );
                    } else {
                        names.add( schemaObjects[i].getName() );
                    }
                }
            }
        } else if ( contextObject instanceof SchemaObject ) {
            addChildrenNames( contextObject.getOwnedObjects(type), names );
        }
        return DBUtil.getUniqueName( names, base );
    }

    private void addChildrenNames( DBObject[] children, Collection names ) {
        for ( int i = 0; i < children.length; i++ ) {
            names.add( children[i].getName() );
        }
    }

    private void checkChildrenNames( String name, DBObject[] children ) throws NameInUseException {
        for ( int i = 0; i < children.length; i++ ) {
            if ( name.equals( children[i].getName() ) ) {
                // The clash is reported against the parent of the conflicting child, not the child
                // itself.
                throw new NameInUseException( name,
                                              children[i].getParent().getName(),
                                              children[i].getParent().getType() );
            }
        }
    }


    /**
     * Normalise some non-Jdbc types (e.g. UniqueConstraint) before
     * any further processing is done.
     * @param type
     * @return String
     */
    protected String normaliseType( String type ) {
        // The specific constraint kinds share one name space, so PKConstraint becomes CONSTRAINT.
        // Any other type is returned unchanged.
        if ( type.equals("UniqueConstraint") ||
             type.equals("PKConstraint") ||
             type.equals("FKConstraint") ||
             type.equals("CheckConstraint") ) {
            type = "CONSTRAINT";
        }
        return type;
    }

    /**
     * @return The name of the provider.
     */
    protected abstract String getName();

    /**Determines whether the SchemaObject supplied can be created in the db.
     *
     * @param create     - The SchemaObject which will be created for.
     *
     * @return boolean   - TRUE, if can;
     *                   - FALSE, if cannot.
     *
     */
    public abstract boolean canCreate( SchemaObject create, boolean cascade );

    /**Executes the DDL necessary to create the SchemaObject in the db.
     *
     * @param create - The SchemaObject to create in the db.
     *
     * @exception ValidationException
     * @exception DBException
     */

    public abstract void createObject( SchemaObject create,
                                       boolean ignoreValidationErrors ) throws DBException;

    /**Executes the DDL necessary to create the Array of SchemaObjects in the db.
     *
     * @param create - The Array of SchemaObjects to create in the db.
     *
     * @exception DBException
     * @exception ValidationException
     */
    public abstract void createObjects( SchemaObject[] create,
                                        boolean ignoreValidationErrors ) throws DBException;

    /**Determines whether the SchemaObject supplied can be deleted from the db.
     *
     * @param drop - The SchemaObject which will be checked to drop it.
     *
     * @return boolean - TRUE:can
     *                  FALSE:cannot
     */
    public abstract boolean canDelete( SchemaObject drop, boolean cascade );

    /**Executes the DDL necessary to delete the SchemaObject from the db.
     *
     * @param drop - The SchemaObject which will be deleted.
     *
     * @exception DBException
     */
    public abstract void deleteObject( SchemaObject drop, boolean cascade ) throws DBException;

    /**Executes the DDL necessary to delete the array of SchemaObjects
     * from the db.
     *
     * @param drop - The Array of SchemaObjects which will be deleted.
     *
     * @exception DBException
     */
    public abstract void deleteObjects( SchemaObject[] drop, boolean cascade )
        throws DBException;

    /**Alters the SchemaObject "original", and transforms to
     * the SchemaObject "update".
     *
     * @param orig - The SchemaObject which will be altered.
     * @param update - The SchemaObject to alter to.
     *
     * @exception ValidationException
     * @exception DBException
     */
    public abstract void updateObject( SchemaObject orig, SchemaObject update )
        throws DBException;

    /**Alters the Array of SchemaObjects "original", and transforms to
     * the Array of SchemaObjects "update".
     *
     * @param orig - The Array of SchemaObjects which will be altered.
     * @param update - The Array of SchemaObject to alter to.
     */
    public abstract void updateObjects( SchemaObject[] orig,
                                        SchemaObject[] update )
        throws DBException;

    /**List the Schemas known to the DBObjectProvider.
     *
     * @return Array of Schemas.
     * @exception DBException
     */
    public abstract Schema[] listSchemas() throws DBException;

    /**Retrieves the Schema corresponding to the name provided.
     *
     * @param name
     *
     * @return Schema - Schema corresponding to the name provided.
     * @exception DBException
     */
    public abstract Schema getSchema( String name ) throws DBException;

    /**Determines whether the Schema supplied can be created in the db.
     *
     * @param create - The Schema which will be created for.
     *
     * @return boolean   - TRUE, if can;
     *                     - FALSE, if cannot.
     */
    public abstract boolean canCreate( Schema create, boolean cascade );

    /**Executes the DDL necessary to create the Schema in the db.
     *
     * @param create - The Schema to create in the db.
     *
     * @exception DBException
     */
    public abstract void createSchema( Schema create,
                                       boolean ignoreValidationErrors )
        throws DBException;

    /**Determines whether the Schema supplied can be deleted from the db.
     *
     * @param drop - The Schema which will be checked to drop it.
     *
     * @return boolean - TRUE:can
     *                   FALSE:cannot
     */
    public abstract boolean canDelete( Schema drop, boolean cascade );

    /**Executes the DDL necessary to delete the Schema from the db.
     *
     * @param drop - The Schema which will be deleted.
     *
     * @exception DBException
     */
    public abstract void deleteSchema( Schema drop, boolean cascade )
        throws DBException;

    /**Alters the Schema "original", and transforms to
     * the Schema "update".
     *
     * @param orig - The Schema which will be altered.
     * @param update - The Schema to alter to.
     *
     * @exception DBException
     */
    public abstract void updateSchema( Schema orig, Schema update )
      throws DBException;

    protected static final String[] EMPTY_LIST = new String[0];
    private Map _typeMap;
    private String[] _objTypes;
    private int _casePolicy;
    private List m_listeners;

    public AbstractDBObjectProvider() {
        initFields();
    }


    /**
     * One entry per object type. It holds the type's builder and validator and two weak caches, by
     * schema and name and by ID, that point to the same instances.
     */
    private class ObjectTypeEntry {
        private WeakCache _objectMap;
        private WeakCache _idToObjectMap;

        private String _type;
        private DBObjectBuilder _builder;
        private DBObjectValidator _validator;

// init ///////////////////////////////////
        private void initFields() {
            _objectMap = new WeakCache();
            _idToObjectMap = new WeakCache();
        }
        private ObjectTypeEntry( String type, DBObjectBuilder builder, DBObjectValidator validator ) 
        {
            initFields();
            _type = type;
            _builder = builder;
            _validator = validator;
        }
// Behaviour ///////////////////////////////////
        private DBObjectBuilder getBuilder( ) {
            return _builder;
        }
        private void setBuilder( DBObjectBuilder builder ) {
            assert builder != null;
            _builder = builder;
        }
        private DBObjectValidator getValidator( ) {
            return _validator;
        }
        private void setValidator( DBObjectValidator validator ) {
            _validator = validator;
        }

        /**
         * The name must be given in the form used when the object was cached, since keys are
         * compared exactly.
         */
        private SchemaObject findObject( Schema schema, String name ) {
            String key = _getKey( schema, name );
            return (SchemaObject)_objectMap.get( key );
        }
        private SchemaObject findObject( DBObjectID id ) {
            return (SchemaObject)_idToObjectMap.get( id );
        }

        private void cacheObject( SchemaObject object ) {
            String key = _getKey( object.getSchema(), object.getName() );
            _objectMap.put( key, object );

            // Objects without an ID are cached by name only.
            DBObjectID id = object.getID();
            if ( id != null ) {
                _idToObjectMap.put( id, object );
            }
        }

        /**
         * Keys are read before and after the merge because the update may rename the object or
         * change its ID. Both maps are then re-keyed to the same instance, so holders of the
         * original object see the new state and later lookups still find it.
         */
        private void updateCachedObject( SchemaObject orig, SchemaObject newObj ) {
            String key = _getKey( orig.getSchema(), orig.getName() );
            DBObjectID id = orig.getID();
            DBUtil.updateObjectAndIDs( orig, newObj );
            String key2 = _getKey( orig.getSchema(), orig.getName() );
            DBObjectID id2 = orig.getID();
            if ( ModelUtil.areDifferent(key,key2) ) {
                _objectMap.remove( key );
                _objectMap.put( key2, orig );
            }
            if ( ModelUtil.areDifferent(id,id2) ) {
                if ( id != null ) {
                    _idToObjectMap.remove( id );
                }
                if ( id2 != null ) {
                    _idToObjectMap.put( id2, orig );
                }
            }
            DBObjectChange.fireObjectUpdated( orig );
        }

        private void clearCache() {
            _objectMap.clear();
        }
        private void addObjectToCache( SchemaObject object ) {
            SchemaObject old = findObject( object.getSchema(), object.getName() );
            // Re-adding the instance already cached is a no-op. A different object under the same
            // schema and name replaces the old one in both maps.
            if ( old != object ) {
                if ( old != null ) {
                    removeObjectFromCache( object.getSchema(), object.getName() );
                }
                if ( object != null ) {
                    cacheObject( object );
                }
            }
        }

        private void removeObjectFromCache( Schema schema, String name ) {
            SchemaObject obj = (SchemaObject)_objectMap.remove( _getKey( schema, name ) );
            if ( obj != null ) {
               DBObjectID id = obj.getID();
                // Drops the ID entry only if it still points to this instance, so a newer object
                // cached under the same ID is not evicted.
                if ( _idToObjectMap.get( id ) == obj ) {
                    _idToObjectMap.remove( id );
                }
            }
        }

// logical-to-physical mapping ///////////////////////////////////
        private String _getKey( Schema schema, String name ) {
            StringBuffer buf = new StringBuffer();
            String schemaName = ( schema != null ) ? schema.getName() : null;
            if ( schemaName != null ) {
                buf.append( schemaName );
            }
            buf.append( '\n' );
            buf.append( name );

            return buf.toString();
        }
    }
}
