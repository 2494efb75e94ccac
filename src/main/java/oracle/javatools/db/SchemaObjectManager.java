package oracle.javatools.db;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.javatools.db.datatypes.ComplexType;
import oracle.javatools.db.ora.NameBasedRefID;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;
import oracle.javatools.db.sql.SQLQuery;

/**
 * Tracks the references between the objects of a {@link DBObjectProvider},
 * so that the referers of an object and the unresolved references of an
 * object can be looked up.
 */
public class SchemaObjectManager
{
    /**
     * Shared zero-length result for every lookup that finds no referers; sharing it is harmless
     * because it has no elements to change.
     */
    private static final DBObjectID[] EMPTY_ID = new DBObjectID[0];

    /**
     * Runs before any other use, so clearAllCaches and every lookup can rely on the three maps
     * being non-null.
     */
    private void initFields(){
        m_deps = new HashMap();
        m_soDeps = new HashMap();
        m_danglers = new HashMap();
    }

    /**
     * Construct an instance on the passed {@link DBObjectProvider}.
     * @param provider The provider to provide services for.
     */
    public SchemaObjectManager(DBObjectProvider provider)
    {
		initFields();
        assert provider != null;
        m_provider = provider;
    }

	/**
	 * Returns the {@code DBObjectProvider} to which
	 * this instance applies.
	 * @return the {@code DBObjectProvider} to which
	 * this instance applies.
	 */
	protected DBObjectProvider getProvider()
	{
		return m_provider;
	}
    /**
     * Drops all internal caches forcing them to be repopulated
     * on the fly.
     */
    protected void clearAllCaches()
    {
        m_registeredAll = false;
        m_deps.clear();
        m_soDeps.clear();
        m_danglers.clear();
    }

    /**
     * Returns true if this implementation has infrastructure to keep track
     * of dangling references.
     * When dangling reference are not supported, {@link #hasUnresolvedReference}
     * always returns {@code false}.
     * @return true if this implementation has infrastructure to keep track
     * of dangling references.
     */
    protected boolean supportsUnresolvedReferences()
    {
        return false;
    }

    /**
     * Returns true when the passed ID represents a dangling reference
     * that may be resolved later, once an object it refers to is registered.
     * The reference is cleared by calling
     * {@link #resolvesUnresolvedReference} and, if true is returned,
     * {@link DBObject#replaceReferenceIDs}.
     * @param id The reference ID to check.
     * @return true when the passed ID represents a dangling reference
     */
    public boolean isUnresolvedReference(DBObjectID id)
    {
        return false;
    }

    /**
     * Allows subclasses to override dangling reference resolution behavior.
     * This behavior is invoked by {@link #checkUnresolvedReferences} for
     * each registered object that might resolve an unresolved reference.
     * @param id The ID of an object that might resolve the reference.
     * @param unresolved The unresolved reference ID.
     * @return true if the object with the passed ID resolves the unresolved reference.
     */
    protected boolean resolvesUnresolvedReference(DBObjectID id, DBObjectID unresolved)
    {
        return false;
    }

    /**
     * Registers passed {@code SchemaObject} with this manager,
     * enabling tracking its constituent dependencies.
     * @param obj The object being registered by this call.
     */
    public void registerObject(SchemaObject obj)
    {
        // With unresolved-reference support, the first registration triggers the full pass, so
        // dangling references held by every object are recorded before this object is checked
        // against them.
        if (!m_registeredAll && supportsUnresolvedReferences())
        {
            checkInit();
        }

        // After the full pass every object is tracked. Before it, only views and synonyms that
        // need no further initialization are tracked.
        boolean register = m_registeredAll;
        if (!register)
        {
            // until all objects are registered only initialized views and synonyms are tracked
            register = (!(obj instanceof AbstractSchemaObject) || !((AbstractSchemaObject)obj).needsInitialization())
                    && (obj instanceof View || obj instanceof Synonym);
        }

        if (register)
        {
            // The object is its own key, so references held by its owned children are lifted onto
            // it in the schema-level map.
            registerObject(obj, obj);
            if (supportsUnresolvedReferences())
            {
                // Registration comes first, then this object and its parts are tried against
                // references that other objects left dangling.
                checkUnresolvedReferences(obj);
            }
        }
    }

    /**
     * Unregisters passed {@code SchemaObject} from this manager,
     * stopping the tracking of its constituent dependencies.
     * @param obj The object being removed from tracking by this call.
     */
    public void unregisterObject(SchemaObject obj)
    {
        // Does nothing until the full registration pass has run.
        if (m_registeredAll)
        {
            DBObjectID id = obj.getID();
            if (id != null && supportsUnresolvedReferences())
            {
                // Drops the dangling references recorded under this object's ID from every
                // per-type map.
                for (Iterator entries = m_danglers.values().iterator();entries.hasNext();)
                {
                    Map sos = (Map) entries.next();
                    if (sos.containsKey(id))
                    {
                        Map kids = (Map) sos.remove(id);
                    }
                }
            }
            unregisterImpl(obj);
        }
    }

    /**
     * Returns an array of {@link DBObjectID} of objects referring to passed {@code SchemaObject}.
     * If the passed boolean is {@code true}, the method traverses the graph to find
     * referers of the passed object or referers of any of its referers.
     * @param obj The object to be of interest.
     * @param deep true if the method should traverse the object graph to find objects referring
     * to itself to any level.
     * @return an array of {@link DBObjectID} for objects referring to the passed {@code SchemaObject}
     */
    public DBObjectID[] getSchemaObjectReferers(SchemaObject obj, boolean deep)
    {
        // For providers other than a Database, the first lookup registers every object first.
        checkInit();
        DBObjectID id = obj.getID();
        // Passing a set selects deep mode; the set doubles as the visited set that stops cycles.
        Collection refs = getSchemaObjectReferersImpl(id, (deep)? new HashSet() : null);
        if (refs != null && refs.size() > 0)
            return (DBObjectID[])refs.toArray(new DBObjectID[refs.size()]);
        else
            return EMPTY_ID;
    }

    /**
     * Returns an array of {@link DBObjectID} for any objects which reference
     * the passed object.
     * The lookup uses only the ID of the passed object.
     * @param obj An object for which to find referers.
     * @return an array of {@link DBObjectID} for any objects which reference
     * the passed object.
     */
    public DBObjectID[] getReferers(DBObject obj)
    {
        // Unlike getSchemaObjectReferers, this reads the object-level map, so the ID may belong to
        // a child object such as a column.
        checkInit();
        Collection refs = null;
        DBObjectID id = obj.getID();
        if (id != null)
        {
            refs = (Collection)m_deps.get(id);
            if (refs != null && refs.size() > 0)
                return (DBObjectID[])refs.toArray(new DBObjectID[refs.size()]);
        }
        return EMPTY_ID;
    }

    /**
     * True only when some part of obj holds a dangling reference whose type is refType. This is
     * always false while no dangling references are recorded.
     */
    public boolean hasUnresolvedReference(SchemaObject obj, String refType)
    {
        checkInit();
        Map danglersForType = (Map)m_danglers.get(refType);
        if (danglersForType != null)
        {
            DBObjectID id = obj.getID();
            if (id != null)
            {
                return danglersForType.containsKey(id);
            }
        }
        return false;
    }

    /**
     * Tries every recorded dangling reference of a type that obj or one of its parts has against
     * those parts. Each match is recorded as a dependency and rewritten in the referring object.
     */
    private void checkUnresolvedReferences(SchemaObject obj)
    {
        Map typeMap = createDanglersTypeMap(obj, null);
        for (Iterator types = typeMap.keySet().iterator();types.hasNext();)
        {
            String refType = (String)types.next();
            Map danglersForType = (Map)m_danglers.get(refType);
            if (danglersForType == null)
                continue;
            for (Iterator soMaps = danglersForType.entrySet().iterator();soMaps.hasNext();)
            {
                Map.Entry soToChildren = (Map.Entry)soMaps.next();
                DBObjectID key = (DBObjectID)soToChildren.getKey();
                Map kiddies = (Map)soToChildren.getValue();
                for (Iterator entries = kiddies.entrySet().iterator();entries.hasNext();)
                {
                    Map.Entry childEntry = (Map.Entry)entries.next();
                    DBObjectID refererId = (DBObjectID)childEntry.getKey();
                    try
                    {
                        DBObject referer = refererId.resolveID();
                        // A referer whose ID no longer resolves is logged and skipped; the
                        // remaining referers are still processed.
                        if (referer == null)
                        {
                            DBUtil.getLog().trace("SchemaObjectManager contains unresolvable ID " + refererId);
                            continue;
                        }
                        Map replacements = null;
                        Collection refs = (Collection)childEntry.getValue();
                        if (refs != null)
                        {
                            for (Iterator iter = refs.iterator(); iter.hasNext();)
                            {
                                DBObjectID unresolved = (DBObjectID)iter.next();
                                // typeMap values are always collections
                                Collection objs = (Collection)typeMap.get(refType);
                                boolean resolved = false;
                                for (Iterator couldResolveIter = objs.iterator();couldResolveIter.hasNext();)
                                {
                                    DBObject couldResolve = (DBObject)couldResolveIter.next();
                                    DBObjectID id = couldResolve.getID();
                                    if (resolvesUnresolvedReference(id, unresolved))
                                    {
                                        // Replacements are gathered per referer, so
                                        // replaceReferenceIDs and the update event run once per
                                        // referer rather than once per reference.
                                        if (replacements == null)
                                            replacements = new HashMap();
                                        replacements.put(unresolved, id);
                                        resolved = true;
                                        // key is the schema object that holds the dangling
                                        // reference, so the schema-level edge is recorded under
                                        // it.
                                        registerDependency((SchemaObject)key.resolveID(), referer, couldResolve);
                                    }
                                }
                                if (resolved)
                                    iter.remove();
                            }
                        }
                        if (replacements != null && replacements.size() > 0)
                        {
                            replaceReferences(referer, replacements);
                        }
                        if (refs != null && refs.isEmpty())
                            entries.remove();
                    }
                    catch (DBException wrap)
                    {
                    }
                }
                if (kiddies.isEmpty())
                    soMaps.remove();
            }
        }
    }

    /**
     * Maps each type that has recorded dangling references to obj and its owned objects of that
     * type, at any depth. Example: if two columns of a table have such a type, the result maps
     * that type to a set holding both columns.
     */
    private Map createDanglersTypeMap(DBObject obj, Map map)
    {
        map = (map != null) ? map : new HashMap();
        if (m_danglers.containsKey(obj.getType()))
        {
            mapKeyToCollection(obj.getType(), obj, map);
        }
        DBObject[] kids = obj.getOwnedObjects();
        for (int i = 0; i < kids.length; i++)
        {
            createDanglersTypeMap(kids[i], map);
        }
        return map;
    }

    private void replaceReferences(DBObject referer, Map replacements)
    {
        referer.replaceReferenceIDs(replacements);
        // The update event is fired on the owning schema object, not on the child whose references
        // changed.
        SchemaObject so = DBUtil.getSchemaObject(referer);
        DBObjectChange.fireObjectUpdated(so);
    }

    /**
     * Removes this object's ID from the referer sets of everything it references and drops sets
     * that become empty, so m_deps holds only non-empty sets. It then repeats this for owned
     * objects.
     */
    private void unregisterImpl(DBObject obj)
    {
        DBObjectID id = obj.getID();
        if (id == null)
            return;
        DBObjectID[] refs = obj.getReferenceIDs();
        for (int i = 0; i < refs.length; i++)
        {
            if (m_deps.containsKey(refs[i]))
            {
                Collection referers = (Collection)m_deps.get(refs[i]);
                if (referers != null)
                {
                    referers.remove(id);
                    if (referers.size() < 1)
                        m_deps.remove(refs[i]);
                }
            }
        }
        DBObject[] kids = obj.getOwnedObjects();
        for (int i = 0; i < kids.length; i++)
        {
            unregisterImpl(kids[i]);
        }
        // m_soDeps is keyed by the referenced object, so removing a schema object as a referer
        // means scanning every entry.
        if (obj instanceof SchemaObject)
        {
            for (Iterator iter = m_soDeps.entrySet().iterator();iter.hasNext();)
            {
                Map.Entry e = (Map.Entry)iter.next();
                Collection referers = (Collection)e.getValue();
                if (referers != null)
                {
                    referers.remove(id);
                    if (referers.size() < 1)
                        iter.remove();
                }
            }
        }
    }

    private void unregisterChildren(DBObject obj)
    {
        DBObjectID id = obj.getID();
        if (id == null)
            return;
        if (m_deps.containsKey(id))
        {
            Collection deps = (Collection)m_deps.remove(id);
        }
        DBObject[] kids = obj.getOwnedObjects();
        for (int i = 0; i < kids.length; i++)
        {
            unregisterChildren(kids[i]);
        }
    }

    /**
     * Without a set, returns the stored collection itself; the public caller only copies it into
     * an array. With a set, it walks depth-first. Example: B refers to A and C refers to B, so
     * deep lookup of A gives {B, C}. If A and B refer to each other, the result is {B, A}, so the
     * queried ID itself can appear.
     */
    private Collection getSchemaObjectReferersImpl(DBObjectID id, Collection refs)
    {
        if (id != null)
        {
            Collection newRefs = (Collection)m_soDeps.get(id);
            if (newRefs != null && newRefs.size() > 0)
            {
                if (refs != null)
                {
                    for (Iterator iter = newRefs.iterator();iter.hasNext();)
                    {
                        DBObjectID deepID = (DBObjectID)iter.next();
                        if (deepID != null && !refs.contains(deepID))
                        {
                            refs.add(deepID);
                            getSchemaObjectReferersImpl(deepID, refs);
                        }
                    }
                }
                else
                    refs = newRefs;
            }
        }
        return refs;
    }

    /**
     * key stays the top-level schema object through the recursion into owned objects.
     */
    private void registerObject(SchemaObject key, DBObject obj)
    {
        DBObjectID[] ids = obj.getReferenceIDs();
        for (int i = 0; i < ids.length; i++)
        {
            // Dangling references are recorded only when the subclass supports them; otherwise
            // they are resolved like any other ID.
            if (supportsUnresolvedReferences() && isUnresolvedReference(ids[i]))
            {
                registerUnresolvedReference(key, obj, ids[i]);
            }
            else
            {
                DBObject ref = null;
                try
                {
                    // A reference that fails to resolve is ignored, so the object's other
                    // references are still registered.
                    ref = ids[i].resolveID();
                    if (ref != null)
                        registerDependency(key, obj, ref);
                }
                catch (DBException dbe)
                {
                }
            }
        }
        DBObject[] kids = obj.getOwnedObjects();
        for (int i = 0; i < kids.length; i++)
        {
            registerObject(key, kids[i]);
        }
    }

    private void registerSchemaObjectDependency(SchemaObject referer, SchemaObject referedTo)
    {
        DBObjectID id = referer.getID();
        DBObjectID refID = referedTo.getID();
        addMapping(id, refID, m_soDeps);
    }

    /**
     * Records the edge at object level in m_deps and, when both ends have a schema object, at
     * schema level in m_soDeps.
     */
    private void registerDependency(SchemaObject key, DBObject referer, DBObject referedTo)
    {
        DBObjectID id = referer.getID();
        DBObjectID refID = referedTo.getID();
        addMapping(id, refID, m_deps);
        SchemaObject referedToParent = DBUtil.getSchemaObject(referedTo);
        if (referedToParent != null && key != null)
        {
            registerSchemaObjectDependency(key, referedToParent);
        }
    }

    private void addMapping(DBObjectID id, DBObjectID refID, Map deps)
    {
        // Null IDs and self-references are skipped, so no object is ever recorded as its own
        // direct referer.
        if (refID != null && id != null && !refID.equals(id))
        {
            mapKeyToCollection(refID, id, deps);
        }
    }

    private void mapKeyToCollection(Object key, Object itemForCollection, Map map)
    {
        Collection c = (Collection)map.get(key);
        if (c == null)
        {
            // A set, so registering the same edge twice stores it once.
            c = new HashSet();
            map.put(key, c);
        }
        c.add(itemForCollection);
    }

    /**
     * Builds reference type, then owning schema object ID, then referer ID, then a set of
     * unresolved IDs, creating each level on first use.
     */
    private void registerUnresolvedReference(SchemaObject key, DBObject referer, DBObjectID ref)
    {
        DBObjectID soID = key.getID();
        DBObjectID id = referer.getID();
        String refType = ref.getType();
        Map danglersForType = (Map)m_danglers.get(refType);
        if (danglersForType == null)
        {
            danglersForType = new HashMap();
            m_danglers.put(refType, danglersForType);
        }

        Map childObjectRefs = (Map)danglersForType.get(soID);
        if (childObjectRefs == null)
        {
            childObjectRefs = new HashMap();
            danglersForType.put(soID, childObjectRefs);
        }

        Collection referers = (Collection)childObjectRefs.get(id);
        if (referers == null)
        {
            referers = new HashSet();
            childObjectRefs.put(id, referers);
        }

        if (!referers.contains(ref))
        {
            referers.add(ref);
        }
    }

    /**
     * Applies default cascade delete behavior to the references between
     * the passed objects.
     * A referring view gets its query replaced by unparsed SQL text, a referring
     * table loses the columns typed by a deleted complex type, and a referring
     * synonym gets a name based reference to the deleted object.
     * @param deleted The object deleted.
     * @param referer The object to update with the cascading.
     */
    public void cascadeDelete(SchemaObject deleted, SchemaObject referer)
    {
        if (referer instanceof View)
        {
            // A view's query is replaced by a text-only query over the same SQL and its columns
            // are cleared. Nothing happens when the view has no query.
            SQLQuery query = ((View)referer).getSQLQuery();
            if (query != null)
            {
                String sqlText = query.getSQLText();
                ((View)referer).setSQLQuery(new NonDeclarativeSQLQuery(sqlText));
                ((View)referer).setColumns(null);
                DBObjectChange.fireObjectUpdated(referer);
            }
        }
        else if (referer instanceof Table && deleted instanceof ComplexType)
        {
            Column cols[] = ((Relation)referer).getColumns();
            // Removed columns are collected so one event covers all of them.
            List colsGone = new ArrayList();
            for (int k = 0; k < cols.length; k++)
            {
                DBObjectID id = cols[k].getDataTypeUsage().getDataTypeID();
                if (id != null && id.equals(deleted.getID()))
                {
                    ((Relation)referer).removeColumn(cols[k]);
                    colsGone.add(cols[k]);
                }
            }
            if (colsGone.size() > 0)
                DBObjectChange.fireChildrenRemoved(referer, colsGone);
        }
        else if (referer instanceof Synonym)
        {
            DBObjectID refID = ((Synonym)referer).getReference();
            if (refID != null && refID.equals(deleted.getID()))
            {
                // The synonym keeps pointing at the deleted object by schema and name instead of
                // by its old ID. The event carries both the old and the new ID.
                NameBasedRefID newID = new NameBasedRefID(deleted.getSchema(), deleted.getName());
                ((Synonym)referer).setReference(newID);
                PropertyChangeEvent pce = new PropertyChangeEvent(referer, "referenceID", refID, newID);
                DBObjectChange.firePropertyChanged(referer, pce);
            }
        }
    }

    private void checkInit()
    {
        // Database providers are never bulk-registered; their objects are registered one by one by
        // callers.
        if (!(m_provider instanceof Database))
        {
            if (!m_registeredAll)
            {
                registerAllObjects();
            }
        }
    }

    private synchronized void registerAllObjects()
    {
        try
        {
            clearAllCaches();
            // Set before the loop so the registerObject calls below take the track-everything path
            // and their checkInit does not start another pass.
            m_registeredAll = true;
            Schema schemas[] = m_provider.listSchemas();
            for (int i = 0; i < schemas.length; i++)
            {
                String types[] = m_provider.listObjectTypes();
                SchemaObject objects[] = m_provider.listObjects(types, schemas[i]);
                for (int j = 0; j < objects.length; j++)
                {
                    registerObject(objects[j]);
                }
            }
        }
        catch (DBException dbe)
        {
            DBUtil.logStackTrace(dbe);
            // Reset on failure so the next lookup retries; that retry starts by clearing whatever
            // this attempt filled in.
            m_registeredAll = false;
        }
    }

    private DBObjectProvider m_provider;
    private boolean m_registeredAll; // true if all objects from this provider have been registered
    private Map m_deps; // DBObjectIDs as keys and collections of object IDs referring to the key as values
    private Map m_soDeps; // SchemaObject DBObjectIDs as keys and collections of SchemaObject IDs referring to the key as values
    private Map m_danglers; // type names as keys whose values are maps of SchemaObject IDs to maps of child object IDs to unresolved references


	/**
	 * Returns the schema objects upon which the passed schema object depends. If the
	 * boolean argument is set to true, then returns nested dependencies as well.
	 * The passed schema object is not included in returned collection.
	 * @param obj The obj for which to find dependencies
	 * @param recurse Whether to recursively find dependencies on top-level objects
	 * @return array of schema objects upon which the passed schema object depends.
	 */
	public static final SchemaObject[] getDependencies(SchemaObject obj, boolean recurse)
	{
		Set deps = new HashSet();
		// Seeding obj stops recursion that cycles back to it; removing it afterwards keeps it out
		// of the result. Example: A refers to B and B refers to A, so recursing from A gives {B}.
		deps.add(obj);
		addDependencies(deps, obj, recurse);
		deps.remove(obj);
		return (SchemaObject[]) deps.toArray(new SchemaObject[deps.size()]);
	}

	private static final void addDependencies(Set deps, DBObject obj, boolean recurse)
	{
		DBObjectID[] refs = obj.getReferenceIDs();
		for (int i = 0; i < refs.length; i++)
		{
			try
			{
				DBObject refobj = refs[i].resolveID();
				SchemaObject parent = DBUtil.getSchemaObject(refobj);
				if (parent != null && !deps.contains(parent))
				{
					deps.add(parent);
					if (recurse)
					{
						addDependencies(deps, parent, recurse);
					}
				}
			}
			catch (DBException e)
			{
				// Logged and skipped; the other references are still followed.
				DBUtil.getLog().trace("SchemaObjectManager: failed to resolve reference on "+DBUtil.getFullyQualifiedName(obj));
			}
		}
		// References held by owned objects count as dependencies of obj.
		DBObject[] kids = obj.getOwnedObjects();
		for (int i = 0; i < kids.length; i++)
			addDependencies(deps, kids[i], recurse);
	}
}
