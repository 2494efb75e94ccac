package oracle.javatools.data;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A list of properties associated with a name. The properties keys
 * are strings, and the values can be of type string, number, boolean,
 * URL, {@link HashStructure} and {@link ListStructure}.
 * The keys for the HashStructure can contain '/' characters which
 * represent a lookup within descendant HashStructures.
 * A key that ends with '/' represent a lookup in a descendent HashStructure
 * where the key is the empty string ""; such a key is not used for
 * storing,but is sometimes necessary during the retrieval operation.
 * <p>
 * This provides convenience methods around an internal store
 * (a {@link HashMap}) &mdash; which lets us support
 * simple get/set methods for strings, numbers, booleans,
 * descendants of this structure and lists.
 */
@SuppressWarnings({"PMD.GodClass", "PMD.ExcessivePublicCount"})
public abstract class HashStructure extends Structure {

    /** Key status: the key does not exist. */
    public static final int NONEXISTENT = 0;

    /** Key status: the key holds a persistent value. */
    public static final int PERSISTENT = 1;

    /** Key status: the key holds a placeholder value. */
    public static final int PLACEHOLDER = 2;

    // Private, so every concrete form is one of the nested classes here.
    private HashStructure()
    {
    }

    /**
     * Create a new, empty HashStructure.
     *
     * @return a new HashStructure
     */
    public static final HashStructure newInstance()
    {
        // Every new structure is a plain map-backed Impl, and the chained views are built only
        // through the two factory methods below.
        return new HashStructure.Impl();
    }

    /**
     * Returns a view of the given array of HashStructures as a single HashStructure.
     * This view looks up properties
     * in the give array of HashStructures from beginning to end, so any property
     * in an earlier HashStructure will mask any corresponding property with the same
     * name in a later HashStructure.
     * Changes are written into the first HashStructure that contains the key,
     * or into the last one if none does.
     *
     * @param hashes the HashStructures to be chained together
     * @return a HashStructure chaining together the references HashStructures
     */
    public static final HashStructure newChainForStatusQuo(
            HashStructure[] hashes)
    {
        return new ChainForStatusQuo( hashes, null );
    }

    /**
     * Returns a view of the given array of HashStructures as a single HashStructure.
     * The view is read-write.  This view looks up properties
     * in the give array of HashStructures from beginning to end, so any property
     * in an earlier HashStructure will mask any corresponding property with the same
     * name in a later HashStructure.  New and changed properties are always put
     * into the first HashStructure in the list.
     *
     * @param hashes the HashStructures to be chained together
     * @return a HashStructure chaining together the references HashStructures
     */
    public static final HashStructure newChainForOverriding(
            HashStructure[] hashes)
    {
        return new ChainForOverriding( hashes, null );
    }

    // -------------------------------------------------------------------------
    // Accessor methods: the following methods provide access to the
    // information about the HashStructure's data.
    // -------------------------------------------------------------------------

    /**
     * Retrieve the value associated with the given key in the structure, or
     * <code>null</code> if there is no such value.
     *
     * To access embedded properties, the key should have the form:
     *
     *    key ::= name ('/' name)*
     *
     * that is each name before the last is a reference to a nested
     * HashStructure, and the last name is looked up in the innermost one.
     *
     * @param name Key into property list
     * @return Property value in String format
     */
    public final String getString(String name)
    {
        Object obj = getObject(name);
        return (obj != null)
                ? obj.toString()
                : null;
    }

    /**
     * Retrieve the value associated with the given key in the structure, or
     * the default value if there is no such value.
     * Note that if a key is not defined, then the <code>defaultValue</code>
     * is saved as the default for the key.
     *
     * To access embedded properties, the key should have the form:
     *
     *    key ::= name ('/' name)*
     *
     * that is each name before the last is a reference to a nested
     * HashStructure, and the last name is looked up in the innermost one.
     *
     * @param name         Key into property list
     * @param defaultValue Default value to use if the there is no such value
     * @return Property value in String format
     */
    public final String getString(String name, String defaultValue)
    {
        // Uses containsKey rather than a null check, so a key that is present but holds null
        // returns null and leaves the default unused.
        if( containsKey( name ) )
        {
            Object obj = getObject(name);
            return (obj != null)
                    ? obj.toString()
                    : null;
        }

        // The default is recorded as a placeholder, so reading a missing key never marks the
        // structure dirty, and persistentKeySet and equals ignore it.
        putPlaceholder( name, defaultValue );
        return defaultValue;
    }

    /**
     * Modifies this HashStructure by associating this String with this name.
     * Note that this will not
     * remove a value from this structure if it is represented by a null reference.
     * @param name Key into property list
     * @param value Property value
     */
    public final void putString(String name, String value)
    {
        putObject(name, value);
    }

    /**
     * Modifies this HashStructure by associating this String with this name.
     * @param name Key into property list
     * @param value Property value
     * @param removeIfNullValue Control how null values are handled
     */
    public final void putString(String name, String value, boolean removeIfNullValue)
    {
        putObject(name, value, removeIfNullValue);
    }

    /**
     * Retrieve the value associated with the given key in the structure. This
     * method will return false if no value is found for the key.
     *
     * To access embedded properties, see {@link #getString(String)}.
     *
     * @param name Key into property list
     * @return Property value as a boolean
     */
    public final boolean getBoolean(String name)
    {
        Object obj = getObject(name);
        // Boolean.valueOf gives true only for "true", ignoring case. Any other text, such as "yes"
        // or "1", reads as false.
        return (obj != null)
                ? Boolean.valueOf(obj.toString()).booleanValue()
                : false;
    }

    /**
     * Retrieve the value associated with the given key in the structure. This
     * method will return <code>defaultValue</code> if no value is found for
     * the key.
     * Note that if a key is not defined, then the <code>defaultValue</code>
     * is saved as the default for the key.
     *
     * To access embedded properties, see {@link #getString(String, String)}.
     *
     * @param name Key into property list
     * @param defaultValue Default value to use if value is not found
     * @return Property value as a boolean
     */
    public final boolean getBoolean(String name, boolean defaultValue)
    {
        // Unlike getString(name, default), this checks for null, so a key that exists with a null
        // value also has the default written to it.
        Object obj = getObject(name);

        if( obj != null )
        {
            return Boolean.valueOf(obj.toString()).booleanValue();
        }

        putPlaceholder( name, Boolean.toString( defaultValue ) );
        return defaultValue;
    }

    /**
     * Modifies this HashStructure by associating a given boolean value with
     * the given key.
     *
     * To access embedded properties, see {@link #putString(String, String)}.
     *
     * @param name  Key into property list
     * @param value Property value
     */
    public final void putBoolean(String name, boolean value)
    {
        // Stores the text "true" or "false", so the value round-trips through getBoolean and
        // getString alike.
        Boolean b = value ? Boolean.TRUE : Boolean.FALSE;
        putString( name, b.toString() );
    }

    /**
     * Retrieve the value associated with the given key in the structure. This
     * method will return <code>0</code> if no value is found for the key.
     *
     * To access embedded properties, see {@link #getString(String)}.
     *
     * @param name Key into property list
     * @return Property value
     */
    public final int getInt(String name)
    {
        // Values are stored as text. A stored value that is not a decimal int makes parseInt throw
        // NumberFormatException instead of returning 0.
        Object obj = getObject(name);
        return (obj != null)
                ? Integer.parseInt( obj.toString() )
                : 0;
    }

    /**
     * Retrieve the value associated with the given key in the structure. This
     * method will return <code>defaultValue</code> if no value is found for
     * the key.
     *
     * Note that if a key is not defined, then the <code>defaultValue</code>
     * is saved as the default for the key.
     *
     * To access embedded properties, see {@link #getString(String, String)}.
     *
     * @param name Key into property list
     * @param defaultValue Default value to use if value is not found
     * @return Property value
     */
    public final int getInt(String name, int defaultValue)
    {
        Object obj = getObject(name);
        if( obj != null )
        {
            // An existing non-numeric value throws NumberFormatException here. The default is used
            // only when the value is null.
            return Integer.parseInt( obj.toString() );
        }

        putPlaceholder( name, Integer.toString( defaultValue ) );
        return defaultValue;
    }

    /**
     * Modifies this HashStructure by associating a given integer value with
     * the given key.
     *
     * To access embedded properties, see {@link #putString(String, String)}.
     *
     * @param name  Key into property list
     * @param value Property value
     */
    public final void putInt(String name, int value)
    {
        putString( name, Integer.toString( value ) );
    }

    /**
     * Retrieve the value associated with the given key in the structure. This
     * method will return <code>0</code> if no value is found for the key.
     *
     * To access embedded properties, see {@link #getString(String)}.
     *
     * @param name Key into property list
     * @return Property value
     */
    public final long getLong(String name)
    {
        // Long.parseLong throws NumberFormatException on text that is not a decimal long, such as
        // "1.5".
        Object obj = getObject(name);
        return (obj != null)
                ? Long.parseLong( obj.toString() )
                : 0;
    }

    /**
     * Retrieve the value associated with the given key in the structure. This
     * method will return <code>defaultValue</code> if no value is found for
     * the key.
     * Note that if a key is not defined, then the <code>defaultValue</code>
     * is saved as the default for the key.
     *
     * To access embedded properties, see {@link #getString(String, String)}.
     *
     * @param name Key into property list
     * @param defaultValue Default value to use if there is no such value
     * @return Property value
     */
    public final long getLong(String name, long defaultValue)
    {
        Object obj = getObject(name);
        if( obj != null )
        {
            return Long.parseLong( obj.toString() );
        }

        putPlaceholder( name, Long.toString( defaultValue ) );
        return defaultValue;
    }

    /**
     * Modifies this HashStructure by associating a given long value with
     * the given key.
     *
     * To access embedded properties, see {@link #putString(String, String)}.
     *
     * @param name  Key into property list
     * @param value Property value
     */
    public final void putLong(String name, long value)
    {
        putString( name, Long.toString( value ) );
    }

    /**
     * Retrieve the value associated with the given key in the structure. This
     * method will return <code>0</code> if no value is found for the key.
     *
     * To access embedded properties, see {@link #getString(String)}.
     *
     * @param name Key into property list
     * @return Property value
     */
    public final float getFloat(String name)
    {
        // Parses with Float.parseFloat, so "NaN", "Infinity" and exponent forms are accepted,
        // while other text throws NumberFormatException.
        Object obj = getObject(name);
        return (obj != null)
                ? Float.parseFloat( obj.toString() )
                : 0;
    }

    /**
     * Retrieve the value associated with the given key in the structure. This
     * method will return <code>defaultValue</code> if no value is found for
     * the key.
     * Note that if a key is not defined, then the <code>defaultValue</code>
     * is saved as the default for the key.
     *
     * To access embedded properties, see {@link #getString(String, String)}.
     *
     * @param name Key into property list
     * @param defaultValue Default value to use if there is no such value
     * @return Property value
     */
    public final float getFloat(String name, float defaultValue)
    {
        Object obj = getObject(name);
        if( obj != null )
        {
            return Float.parseFloat( obj.toString() );
        }

        putPlaceholder( name, Float.toString( defaultValue ) );
        return defaultValue;
    }

     /**
     * Modifies this HashStructure by associating a given float value with
     * the given key.
     *
     * To access embedded properties, see {@link #putString(String, String)}.
     *
     * @param name  Key into property list
     * @param value Property value
     */
    public final void putFloat(String name, float value)
    {
        putString( name, Float.toString( value ) );
    }

    /**
     * Retrieve the value associated with the given key in the structure. This
     * method will return <code>0</code> if no value is found for the key.
     *
     * To access embedded properties, see {@link #getString(String)}.
     *
     * @param name Key into property list
     * @return Property value
     */
    public final double getDouble(String name)
    {
        Object obj = getObject(name);
        return (obj != null)
                ? Double.parseDouble( obj.toString() )
                : 0;
    }

    /**
     * Retrieve the value associated with the given key in the structure. This
     * method will return <code>defaultValue</code> if no value is found for
     * the key.
     * Note that if a key is not defined, then the <code>defaultValue</code>
     * is saved as the default for the key.
     *
     * To access embedded properties, see {@link #getString(String, String)}.
     *
     * @param name Key into property list
     * @param defaultValue Default value to use if there is no such value
     * @return Property value
     */
    public final double getDouble(String name, double defaultValue)
    {
        Object obj = getObject(name);
        if( obj != null )
        {
            return Double.parseDouble( obj.toString() );
        }

        putPlaceholder( name, Double.toString( defaultValue ) );
        return defaultValue;
    }

     /**
     * Modifies this HashStructure by associating a given double value with
     * the given key.
     *
     * To access embedded properties, see {@link #putString(String, String)}.
     *
     * @param name  Key into property list
     * @param value Property value
     */
    public final void putDouble(String name, double value)
    {
        putString( name, Double.toString( value ) );
    }

    /**
     * Retrieve the value associated with the given key in the structure, or
     * <code>null</code> if there is no such value.
     *
     * To access embedded properties, see {@link #getString(String)}.
     *
     * @param name Key into property list
     * @return Property value in URL format
     */
    public final URL getURL(String name)
    {
        // The value must really be a URL object, because a URL stored as a String makes this cast
        // throw ClassCastException.
        return (URL) getObject(name);
    }

    /**
     * Retrieve the value associated with the given key in the structure, or
     * <code>defaultValue</code> if there is no such value.
     * Note that if a key is not defined, then the <code>defaultValue</code>
     * is saved as the default for the key.
     *
     * To access embedded properties, see {@link #getString(String, String)}.
     *
     * @param name Key into property list
     * @param defaultValue Default value to use if there is no such value
     * @return Property value in URL format
     */
    public final URL getURL(String name, URL defaultValue)
    {
        if( containsKey( name ) )
        {
            // A key that is present but holds null returns null, not the default, because
            // containsKey decides.
            return (URL) getObject(name);
        }

        putPlaceholder( name, defaultValue );
        return defaultValue;
    }

    /**
     * Modifies this HashStructure by associating this URL with this name
     * as a placeholder value.
     *
     * To access embedded properties, see {@link #putString(String, String)}.
     *
     * @param name         Key into property list
     * @param defaultValue the placeholder value
     */
    public final void putPlaceholderURL(String name, URL defaultValue )
    {
        putPlaceholder( name, defaultValue );
    }

    /**
     * Modifies this HashStructure by associating this URL with this name.
     * Note that this will not
     * remove the old value from this structure if it is represented by a null reference.
     * @param name Key into property list
     * @param value Property value
     */
    public final void putURL(String name, URL value)
    {
        putObject(name, value);
    }

    /**
     * Modifies this HashStructure by associating this URL with this name.
     * @param name Key into property list
     * @param value Property value
     * @param removeIfNullValue Control how null values are handled
     */
    public final void putURL(String name, URL value, boolean removeIfNullValue)
    {
        putObject(name, value, removeIfNullValue);
    }

    /**
     * Retrieve the Object associated with the given key in the structure, or
     * <code>null</code> if there is no such value.
     *
     * To access embedded properties, see {@link #getString(String)}.
     *
     * @param name Key into property list
     * @return Property value as an Object
     */
    public abstract Object getObject(String name);

    /**
     * Iterator for all keys in this HashStructure.
     * @return iterator for all keys in this HashStructure.
     */
    public abstract Set keySet();

    /**
     * Applies the given change to the hash structure.
     * @param change
     */
    public final void applyChange( ChangeInfo change )
    {
        // A null change is ignored. The property name is walked the same way getKeyStruct walks
        // it, but without creating any levels. If a level is missing or is not a Structure,
        // keyStruct becomes null and nothing is applied.
        if( change != null )
        {
            String name = change.getPropertyName();
            Structure keyStruct = this;
            StringTokenizer st = new StringTokenizer(name, "/", true);
            boolean tokenSeen = false;
            String curToken = null;
            while( st.hasMoreTokens() && keyStruct != null )
            {
                curToken = st.nextToken();
                if( st.hasMoreTokens() )
                {
                    if( "/".equals( curToken ) )
                    {
                        if( tokenSeen )
                        {
                            tokenSeen = false;
                        }
                        else
                        {
                            keyStruct = descendStruct( keyStruct, "");
                        }
                    }
                    else
                    {
                        keyStruct = descendStruct( keyStruct, curToken);
                        tokenSeen = true;
                    }
                }
            }
            // Change types on a hash: 0 and 1 both store the new value, 2 stores it as a
            // placeholder, and 3 removes the key. Any other type does nothing.
            if( keyStruct instanceof HashStructure )
            {
                HashStructure hash = (HashStructure) keyStruct;
                switch( change.getChangeType() )
                {
                    case 0:
                    case 1:
                        hash.putObject( curToken, change.getNewValue() );
                        break;
                    case 2:
                        Object newValue = change.getNewValue();
                        // A Structure sent as a placeholder goes through putStructure, so it is
                        // null-checked and attached to its parent like other nested structures.
                        if( newValue instanceof Structure )
                        {
                            hash.putStructure( curToken, (Structure)newValue,"structure",true);
                        }
                        else
                        {
                            hash.putPlaceholder( curToken, newValue );
                        }
                        break;
                    case 3:
                        hash.remove( curToken );
                        break;
                    default:
                        break;
                }
            }
            else if( keyStruct instanceof ListStructure )
            {
                ListStructure list = (ListStructure) keyStruct;
                try
                {
                    int index = Integer.parseInt( curToken );
                    switch( change.getChangeType() )
                    {
                        case 0:
                            list.set( index, change.getNewValue() );
                            break;
                        case 1:
                            list.add( index, change.getNewValue() );
                            break;
                        case 2:
                            list.addPlaceholder( change.getNewValue() );
                            break;
                        case 3:
                            list.remove( index );
                            break;
                        default:
                            break;
                    }
                }
                catch (NumberFormatException e)
                {
                    //ignored.
                }
            }
        }
    }

    /**
     * Applies all of the given changes to the hash structure.
     * @param changes
     */
    public final void applyChanges(ChangeInfo[] changes)
    {
        if (changes != null)
        {
            int n = changes.length;
            // Matches a numeric path segment such as "/3/" or a trailing "/3", meaning the change
            // goes through a list index. Those changes are never deduplicated, because list set,
            // add and remove depend on order and on every step being applied.
            Pattern pattern = Pattern.compile("/\\d+(/|$)");

            // Walking backwards, keep only the last change for each
            // property name without a list index.
            HashSet seen = new HashSet();
            // Scans from the end so that the last change for each plain property name survives.
            // Earlier duplicates are set to null in the caller's own array, and applyChange skips
            // nulls. For example, [a=1, b=2, a=3] is applied as [null, b=2, a=3].
            for (int i = n-1; 0<=i; i-- )
            {
                ChangeInfo change = changes[i];
                String name = change.getPropertyName();
                Matcher matcher = pattern.matcher(name);
                if (!matcher.find())
                {
                    if (seen.contains(name))
                    {
                        changes[i] = null;
                    }
                    else
                    {
                        seen.add(name);
                    }
                }
            }

            // Applies the changes in their original order after the duplicates have been removed.
            for (int i = 0; i < changes.length; i++ )
            {
                applyChange(changes[i]);
            }
        }
    }

    // One step of the walk used by applyChange. It returns null when the name is missing, when the
    // value there is not a Structure, or when a list index is not numeric, and that null ends the
    // walk.
    private Structure descendStruct( Structure struct, String name )
    {
        if( struct instanceof HashStructure )
        {
            HashStructure hash = (HashStructure) struct;
            Object nextObj = hash.getObject( name );
            if( nextObj!= null )
            {
                return (nextObj instanceof Structure)
                    ? (Structure) nextObj
                    : null;
            }
        }
        else if( struct instanceof ListStructure )
        {
            ListStructure list = (ListStructure) struct;
            try
            {
                int index = Integer.parseInt( name );
                Object nextObj = list.get( index );
                if( nextObj != null )
                {
                    return (nextObj instanceof Structure)
                        ? (Structure) nextObj
                        : null;
                }
            }
            catch ( NumberFormatException ignored )
            {//ignored
            }
        }
        return null;
    }

    /**
     * Iterator for all persistent keys in this HashStructure.
     * Keys holding placeholder values are excluded.
     * @return iterator for all persistent keys in this HashStructure.
     */
    public abstract Set persistentKeySet();

    /**
     * Indicates if the given key exists or not. If it does exist,
     * it also indicates if that key is a persistent key or a place holder.
     * @param name the property name (can be hierarchical).
     * @return {@link #NONEXISTENT},{@link #PERSISTENT} or {@link #PLACEHOLDER}.
     */
    public abstract int keyStatus(String name);

    /**
     * Returns the plain HashStructure that backs this one.
     * @return the backing HashStructure.
     */
    abstract HashStructure unchain();

    /**
     * Gets the data associated with the given name as a
     * nested HashStructure.
     * @param name the String name associated with the desired Object.
     * @return a HashStructure instance with the given name.
     *         <code>null</code> if there is no such instance.
     *
     * @throws ClassCastException if there is data with the given name but it
     * is not a HashStructure.
     */
    public final HashStructure getHashStructure( String name )
    {
        return (HashStructure) getObject(name);
    }

    /**
     * Returns the HashStructure with the given name.  If there is no hash structure with the
     * given name, a new one is created and added to this HashStructure.
     * @param name the HashStructure's name
     * @return a new or existing HashStructure.
     */
    public final HashStructure getOrCreateHashStructure(String name)
    {
        // The cast in getHashStructure throws ClassCastException when the name holds some other
        // kind of value, so this never replaces a non-hash value.
        HashStructure hash = getHashStructure(name);
        if (hash==null)
        {
            hash = HashStructure.newInstance();
            // A newly created child is added as a placeholder, so merely asking for it does not
            // mark the parent dirty.
            this.putStructure(name, hash, "hash", true);
        }
        return hash;
    }

    /**
     * Associate the given name with the given HashStructure.
     *
     * @param name a String representation of the name to be associated with
     *             this value and retrieved with {@link #getHashStructure}.
     * @param structure the HashStructure to be associated with
     *             value and retrieved with {@link #getHashStructure}.
     *
     * @throws IllegalArgumentException if the given parameters are null.
     */
    public final void putHashStructure( String name, HashStructure structure )
    {
        putStructure(name, structure, "hash", false );
    }

    /**
     * Associate the given name with the given HashStructure as a placeholder.
     *
     * @param name a String representation of the name to be associated with
     *             this value and retrieved with {@link #getHashStructure}.
     * @param structure the HashStructure to be associated with
     *             value and retrieved with {@link #getHashStructure}.
     *
     * @throws IllegalArgumentException if the given parameters are null.
     */
    public final void putPlaceholderHashStructure( String name, HashStructure structure )
    {
        putStructure(name, structure, "hash", true );
    }

    /**
     * Gets the data associated with the given name as a
     * ListStructure.
     * @param name the String name associated with the desired Object.
     * @return a ListStructure instance with the given name.
     *         <code>null</code> if there is no such instance.
     *
     * @throws ClassCastException if there is data with the given name but it
     * is not a ListStructure.
     */
    public final ListStructure getListStructure( String name )
    {
        return (ListStructure) getObject(name);
    }

    /**
     * Returns the ListStructure with the given name.  If there is no ListStructure with the
     * given name, a new one is created and added to this HashStructure.
     * @param name the ListStructure's name
     * @return a new or existing ListStructure.
     */
    public final ListStructure getOrCreateListStructure(String name)
    {
        ListStructure list = getListStructure(name);
        if (list == null)
        {
            list = ListStructure.newInstance();
            // Same placeholder rule as getOrCreateHashStructure: an auto-created empty list is not
            // a persistent change.
            putStructure(name, list, "list", true);
        }
        return list;
    }

    /**
     * Associate the given name with the given ListStructure.
     *
     * @param name a String representation of the name to be associated with
     *             this value and retrieved with {@link #getListStructure}.
     * @param structure the ListStructure to be associated with
     *             value and retrieved with {@link #getListStructure}.
     *
     * @throws IllegalArgumentException if the given parameters are null.
     */
    public final void putListStructure( String name, ListStructure structure )
    {
        putStructure(name, structure, "list", false );
    }

    /**
     * Associate the given name with the given ListStructure as a placeholder.
     *
     * @param name a String representation of the name to be associated with
     *             this value and retrieved with {@link #getListStructure}.
     * @param structure the ListStructure to be associated with
     *             value and retrieved with {@link #getListStructure}.
     *
     * @throws IllegalArgumentException if the given parameters are null.
     */
    public final void putPlaceholderListStructure( String name, ListStructure structure )
    {
        putStructure(name, structure, "list", true );
    }

    // -------------------------------------------------------------------------
    // Mutator methods: methods to add, modify and remove data from the
    // HashStructure.
    // -------------------------------------------------------------------------

    /**
     * Clear the all data associated with this HashStructure. The data
     * for any embedded HashStructures or ListStructures will also be
     * cleared.
     */
    public abstract void clear();

    /**
     * Indicates whether this structure has data associated with this name.
     * @param name the name to look up.
     * @return true if the name has an associated value.
     */
    public abstract boolean containsKey(String name);

    /**
     * Removes information in this structure data associated with this name.
     * @param name the name that identifies the data to remove.
     */
    public abstract void remove(String name);

    /**
     * @return the number of keys in this HashStructure.
     */
    public abstract int size();

    /**
     * Sets the parent dirtyable for this HashStructure.  Null may be passed in
     * if there is no parent.
     *
     * @param parentDirtyable
     */
    public abstract void setParentDirtyable(Dirtyable parentDirtyable);

    public boolean isAnyValueOverridden(String [] keys)
    {
        return false;
    }

    /**
     * Save the values associated with the given keys so that the values will not be hot.
     * However, the values will be recoverable with the {@link #recoverValues} method.
     * @param keys
     */
    public abstract void hideValues( String [] keys );

    /**
     * Recover the values associated with the given keys that were hidden
     * with the {@link #hideValues} method.
     * @param keys
     */
    public abstract void recoverValues( String [] keys );

    // Copies only the listed keys. A key missing here is removed from the target, so that
    // afterwards the target matches this structure for those keys. A null target gets a fresh
    // instance.
    public HashStructure copyTo(HashStructure target, String [] keys)
    {
        HashStructure copy = notNullOrCreate(target);
        int n = keys.length;
        for (int i = 0; i < n; i++)
        {
            String key = keys[i];
            if (containsKey(key))
            {
                copyItem(this, copy, key);
            }
            else
            {
                copy.remove(key);
            }
        }
        return copy;
    }

    public HashStructure copyTo(HashStructure target)
    {
        HashStructure copy = notNullOrCreate(target);
        deepCopy(this, copy);
        return copy;
    }

    // Makes the destination mirror the source. Keys that exist only in the destination are
    // collected first and removed afterwards, because keySet is a view of the live map and
    // removing during the iteration would break it.
    private static void deepCopy(HashStructure srcHash, HashStructure destHash)
    {
        // Remove keys in the destination that are not in the source
        ArrayList keysToRemove = new ArrayList();
        Iterator destKeyIter = destHash.keySet().iterator();
        while( destKeyIter.hasNext() )
        {
            String key = destKeyIter.next().toString();
            if( !srcHash.containsKey( key ) )
            {
                keysToRemove.add( key );
            }
        }
        Iterator keysToRemoveIter = keysToRemove.iterator();
        while (keysToRemoveIter.hasNext())
        {
            // note this could remove more than one element in the destHash
            destHash.remove( keysToRemoveIter.next().toString() );
        }

        // Add the keys from the source
        Iterator keyIter = srcHash.keySet().iterator();
        while (keyIter.hasNext())
        {
            Object keyObj = keyIter.next();
            String key = keyObj.toString();
            copyItem(srcHash, destHash, key);
        }
    }

    private static void copyItem(HashStructure srcHash,HashStructure destHash, String key)
    {
        Object srcValue = srcHash.getObject( key );
        // A nested hash is copied into the existing destination hash when there is one, so the
        // destination's nested objects keep their identity. Otherwise a new persistent hash is
        // attached first and then filled.
        if( srcValue instanceof HashStructure )
        {
            HashStructure targetHash;
            Object destValue = destHash.getObject( key );
            if( destValue instanceof HashStructure )
            {
                targetHash = (HashStructure) destValue;
            }
            else
            {
                targetHash = newInstance();
                destHash.putHashStructure( key, targetHash );
            }

            HashStructure origHash = (HashStructure) srcValue;
            origHash.copyTo( targetHash );
        }
        else if( srcValue instanceof ListStructure )
        {
            Object destValue = destHash.getObject( key );
            ListStructure origList = (ListStructure) srcValue;
            ListStructure targetList;
            if( destValue instanceof ListStructure )
            {
                targetList = (ListStructure) destValue;
                ListStructure.deepCopy(origList, targetList );
            }
            else
            {
                targetList = ListStructure.newInstance();
                ListStructure.deepCopy( origList, targetList );
                // The freshly built list is marked clean before it is attached, so the copying
                // does not count as a change of its own. Attaching it is what marks the
                // destination dirty.
                targetList.markDirty(false);
                destHash.putListStructure( key, targetList );
            }
        }
        else
        {
            // For non-HashStructure entries (primitives),
            // just copy the primitive value.
            destHash.putObject( key, srcValue );
        }
    }

    // -----------------------------------------------------------------------
    // Miscellaneous methods.
    // -----------------------------------------------------------------------

    /**
     * Associate the given name with the given value.
     *
     * @param name  Key into property list
     * @param value Value associated with the key
     */
    abstract void putObject(String name, Object value);

    /**
     * Associate the given name with the given value, or remove the name
     * when the value is null and <code>removeIfNullValue</code> is set.
     *
     * @param name  Key into property list
     * @param value Value associated with the key
     */
    private void putObject(String name, Object value, boolean removeIfNullValue)
    {
        // With the flag set, null means remove the key. Without it, null is stored through
        // putObject(name, value).
        if (removeIfNullValue && value == null)
        {
            this.remove(name);
        }
        else
        {
            putObject(name, value);
        }
    }

    private static HashStructure notNullOrCreate( HashStructure target )
    {
        return (target != null)
                ? target
                : HashStructure.newInstance();
    }

    /**
     * Associate the given name with the given placeholder value.
     *
     * @param name  Key into property list
     * @param value Value associated with the key
     */
    abstract void putPlaceholder(String name, Object value);

    /**
     * Associate the given name with the given Structure.
     *
     * @param name  Key into property list
     * @param struct Structure associated with the key
     */
    abstract void putStructure(String name, Structure struct, String valueParamName, boolean isPlaceholder);

    // Map-backed implementation. _data holds the values of this level only. _placeholderKeys marks
    // which of those keys hold placeholder values. Nested levels are separate Impl instances
    // stored as values.
    static final class Impl extends HashStructure
    {
        /**
         * Keys whose values are placeholders.
         */
        HashSet _placeholderKeys;

        private HashMap _data;
        private Dirtyable _parentDirtyable;

        /**
         * Initialize internal data.
         */
        void init()
        {
            _placeholderKeys = new HashSet();
            _data = new HashMap();
        }

        /**
         * Create a HashStructure.
         */
        private Impl()
        {
            init();
        }

        /**
         * Placeholder flags are copied only when the target is a plain Impl and the parent struct
         * of the key already exists on both sides. The values themselves are copied afterwards by
         * the base implementation.
         */
        public HashStructure copyTo(HashStructure target, String [] keys)
        {
            HashStructure copy = notNullOrCreate(target);
            // update HashStructure specific attributes
            if (keys != null && copy.getClass() == HashStructure.Impl.class)
            {
                Impl targetImpl = (Impl) copy;

                int n = keys.length;
                for (int i = 0; i < n; i++)
                {
                    String key = keys[i];
                    Impl keyStruct = getKeyStruct(key, 0);
                    if (keyStruct != null)
                    {
                        Impl targetKeyStruct = targetImpl.getKeyStruct(key, 0);
                        if (targetKeyStruct != null)
                        {
                            String leafName = getLeafName(key);
                            if (keyStruct._placeholderKeys.contains(leafName))
                            {
                                targetKeyStruct._placeholderKeys.add(leafName);
                            }
                            else
                            {
                                targetKeyStruct._placeholderKeys.remove(leafName);
                            }
                        }
                    }
                }
            }

            // default implementation
            return super.copyTo(copy, keys);
        }

        public HashStructure copyTo(HashStructure target)
        {
            HashStructure copy = notNullOrCreate(target);

            // update HashStructure specific attributes
            if (copy.getClass() == HashStructure.Impl.class)
            {
                Impl impl = (Impl) copy;
                impl._placeholderKeys.clear();
                impl._placeholderKeys.addAll(_placeholderKeys);
            }

            // default implementation
            return super.copyTo(copy);
        }

        // -----------------------------------------------------------------------
        // Accessor methods: the following methods provide access to the
        // information about the HashStructure's data.
        // -----------------------------------------------------------------------

        /**
         * Retrieve the Object associated with the given key in the structure, or
         * <code>null</code> if there is no such value.
         *
         * To access embedded properties, see {@link #getString(String)}.
         *
         * @param name Key into property list
         * @return Property value as an Object
         */
        public Object getObject(String name)
        {
            Impl keyStruct = getKeyStruct( name, NO_CREATE );
            return (keyStruct != null)
                    ? keyStruct._data.get( getLeafName( name ) )
                    : null;
        }

        /**
         * Iterator for all keys in this HashStructure.
         * @return iterator for all keys in this HashStructure.
         */
        public Set keySet()
        {
            // A read-only view of the live key set. It reflects later changes to this struct, and
            // mutating the struct while iterating it is not supported.
            return Collections.unmodifiableSet(_data.keySet());
        }

        /**
         * Iterator for all persistent keys in this HashStructure.
         * Keys holding placeholder values are excluded.
         * @return iterator for all persistent keys in this HashStructure.
         */
        public Set persistentKeySet()
        {
            // Builds a new set each time, so callers may keep it or change it without affecting
            // this struct.
            HashSet keySet = new HashSet();

            Iterator iter = _data.keySet().iterator();
            while (iter.hasNext())
            {
                Object key = iter.next();
                if (!_placeholderKeys.contains(key))
                {
                    keySet.add(key);
                }
            }
            return keySet;
        }

        /**
         * Reports on the leaf at the end of the path. A missing intermediate level gives
         * NONEXISTENT, and a key stored with a null value still counts as existing.
         */
        public int keyStatus(String name)
        {
            Impl keyStruct = getKeyStruct( name, NO_CREATE );
            if( keyStruct != null )
            {
                String leafName = getLeafName( name );
                if( keyStruct._data.keySet().contains( leafName ) )
                {
                    return ( keyStruct._placeholderKeys.contains( leafName ) )
                        ? PLACEHOLDER
                        : PERSISTENT;
                }
            }
            return NONEXISTENT;
        }

        /**
         * A plain HashStructure is its own backing structure.
         */
        HashStructure unchain()
        {
            return this;
        }

        // -----------------------------------------------------------------------
        // Mutator methods: methods to add, modify and remove data from the
        // HashStructure.
        // -----------------------------------------------------------------------

        /**
         * Clear the key/value pairs that this HashStructure refers to.
         */
        public void clear()
        {
            // Copy the keys since we are going to be mutating the key set.
            ArrayList keys = new ArrayList();
            keys.addAll(_data.keySet());
            Iterator iter = keys.iterator();
            while (iter.hasNext())
            {
                String key = (String) iter.next();
                removeValueFromKeyStruct(this, key );
            }
        }

        /**
         * Indicates whether this structure has data associated with this name.
         * @param name the name to look up.
         */
        public boolean containsKey(String name)
        {
            Impl keyStruct = getKeyStruct( name, NO_CREATE );
            return (keyStruct != null)
                    ? keyStruct._data.containsKey( getLeafName( name ) )
                    : false;
        }

        public void remove(String name)
        {
            Impl keyStruct = getKeyStruct( name, NO_CREATE );
            removeValueFromKeyStruct( keyStruct, getLeafName( name ) );
        }

        /**
         * A null keyStruct or a missing leaf is a silent no-op. Removing a placeholder only drops
         * its flag. Removing a persistent value marks the struct dirty. Either way a removal event
         * fires with the old value, and a removed Structure is detached from its parent.
         */
        private static void removeValueFromKeyStruct(Impl keyStruct, String leafName)
        {
            if (keyStruct != null && keyStruct._data.containsKey(leafName))
            {
                Object oldValue = keyStruct._data.remove(leafName);
                if (oldValue instanceof Structure)
                {
                    ((Structure)oldValue).setParent(null);
                }
                if (keyStruct._placeholderKeys.contains(leafName))
                {
                    keyStruct._placeholderKeys.remove(leafName);
                }
                else
                {
                    keyStruct.markDirty(true);
                }
                keyStruct.fireValueRemoved(leafName,
                                    keyStruct,
                                    oldValue);
            }
        }

        /**
         * @return the number of keys in this HashStructure.
         */
        public int size()
        {
            return _data.size();
        }

        /**
         * An explicitly set parent dirtyable takes precedence. Otherwise dirty marking falls back
         * to the structure's normal parent.
         */
        Dirtyable getParentDirtyable()
        {
            return (_parentDirtyable != null)
                    ? _parentDirtyable
                    : super.getParentDirtyable();
        }

        /**
         * Sets the parent dirtyable for this HashStructure.  Null may be passed in
         * if there is no parent.
         *
         * @param parentDirtyable
         */
        public void setParentDirtyable(Dirtyable parentDirtyable)
        {
            _parentDirtyable = parentDirtyable;
        }

        /**
         * Moves each existing value to the same leaf with a "hidden:" prefix, for example "a/b"
         * becomes "a/hidden:b". The moved value is stored as persistent, so any placeholder status
         * is lost. Keys that do not exist are skipped.
         */
        public void hideValues(String[] keys)
        {
            if (keys != null)
            {
                int n = keys.length;
                for (int i = 0; i < n; i++)
                {
                    String name = keys[i];
                    Impl keyStruct = getKeyStruct(name, NO_CREATE);
                    if (keyStruct != null)
                    {
                        String leafName = getLeafName(name);
                        String hiddenLeafName = "hidden:"+leafName;

                        if (keyStruct.containsKey(leafName))
                        {
                            Object value = keyStruct.getObject(leafName);
                            keyStruct.remove(leafName);
                            keyStruct.putObject(hiddenLeafName, value);
                        }
                    }
                }
            }
        }

        /**
         * Reverses hideValues: moves "hidden:leaf" back to "leaf" as a persistent value. Does
         * nothing when no hidden value exists.
         */
        public void recoverValues(String[] keys)
        {
            if (keys != null)
            {
                int n = keys.length;
                for (int i = 0; i < n; i++)
                {
                    String name = keys[i];
                    Impl keyStruct = getKeyStruct(name, NO_CREATE);
                    if (keyStruct != null)
                    {
                        String leafName = getLeafName(name);
                        String hiddenLeafName = "hidden:"+leafName;

                        if (keyStruct.containsKey(hiddenLeafName))
                        {
                            Object value = keyStruct.getObject(hiddenLeafName);
                            keyStruct.remove(hiddenLeafName);
                            keyStruct.putObject(leafName, value);
                        }
                    }
                }
            }
        }

        /**
         * Removes only the first entry that holds this exact instance, compared by identity. The
         * loop stops at once because the removal changes the key set being iterated.
         */
        void removeChild(Structure child)
        {
            Iterator iter = _data.keySet().iterator();
            while (iter.hasNext())
            {
                Object key = iter.next();
                Object value = _data.get(key);
                if (value == child)
                {
                    removeValueFromKeyStruct(this, (String)key);
                    break;
                }
            }
        }

        /**
         * Only exact Impl instances compare, so a chained view is never equal to a plain hash.
         */
        public boolean equals( Object obj )
        {
            return( obj !=null && obj.getClass() == getClass() ) ?
                    equalsImpl( (Impl) obj ) :
                        false;
        }

        /**
         * Two hashes are equal when their persistent keys and values match. A placeholder is
         * compared only when both hashes have that key, so a placeholder present on one side alone
         * does not affect equality.
         */
        private boolean equalsImpl( Impl other )
        {
            // Quick check that the keys of the two hashes (excluding placeholders)
            // are the same.
            Set persistentKeys = persistentKeySet();
            Set otherPersistentKeys = other.persistentKeySet();
            if (! persistentKeys.equals( otherPersistentKeys ) )
            {
                return false;
            }

            // Compare the persistent values.
            Iterator iter = persistentKeys.iterator();
            while( iter.hasNext() )
            {
                Object key = iter.next();
                Object value = _data.get( key );
                Object otherValue = other._data.get( key );
                if( areDifferent( value, otherValue ) )
                {
                    return false;
                }
            }

            // Compare placeholder values only where both hashes have the key.
            HashSet placeholderKeys = new HashSet();
            placeholderKeys.addAll( _placeholderKeys );
            placeholderKeys.addAll( other._placeholderKeys );

            iter = placeholderKeys.iterator();
            while( iter.hasNext() )
            {
                Object key = iter.next();
                if( _data.containsKey(key) && other._data.containsKey(key) )
                {
                    Object value = _data.get( key );
                    Object otherValue = other._data.get( key );
                    if( areDifferent( value, otherValue ) )
                    {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Associate the given name with the given value.
         *
         * @param name  Key into property list
         * @param value Value associated with the key
         */
        void putObject(String name, Object value)
        {
            checkNotNull( name, "name" );
            putObject0( name, value, false );
        }

        /**
         * Associate the given name with the given placeholder value.
         *
         * @param name  Key into property list
         * @param value Value associated with the key
         */
        void putPlaceholder(String name, Object value)
        {
            checkNotNull( name, "name" );
            putObject0( name, value, true );
        }

        /**
         * Associate the given name with the given Structure.
         *
         * @param name  Key into property list
         * @param struct Structure associated with the key
         */
        void putStructure (String name, Structure struct, String valueParamName, boolean isPlaceholder)
        {
            checkNotNull( name, "name" );
            checkNotNull( struct, valueParamName );
            putObject0( name, struct, isPlaceholder );
        }

        /**
         * Converts the placeholder flag into the create mode used to build any missing levels of
         * the path.
         */
        private final Impl getKeyStruct(String name, boolean isPlaceholder)
        {
            return getKeyStruct( name,
                                 (isPlaceholder)
                                    ? CREATE_PLACEHOLDER
                                    : CREATE_PERSISTENT);
        }

        /**
         * Create modes for getKeyStruct. NO_CREATE is used by every read and remove path, so
         * lookups never add levels.
         */
        private final static int NO_CREATE           = 0;

        private final static int CREATE_PLACEHOLDER  = 1;

        private final static int CREATE_PERSISTENT   = 2;

        /**
         * Resolves the structure that holds the last segment of a hierarchical name, descending
         * through every earlier segment. The tokenizer also returns the '/' delimiters, and the
         * final token is never descended into, because it is the leaf. For example, "a/b/c" yields
         * a, /, b, /, c: it descends into "a", then into "b", and returns that struct with leaf
         * "c". A '/' that follows a name only clears tokenSeen. A '/' with no name before it, as
         * in a leading slash or "a//b", descends into the child stored under the empty key "".
         * With NO_CREATE the result is null as soon as any level is missing.
         */
        private final Impl getKeyStruct(String name, int createMode)
        {
            checkNotNull(name, "name");

            HashStructure keyStruct = this;
            StringTokenizer st = new StringTokenizer(name,"/",true);
            boolean tokenSeen = false;
            String curToken = null;
            // The loop stops early once a descent yields null, so a missing intermediate level
            // gives a null result rather than an exception.
            while( st.hasMoreTokens() && keyStruct != null )
            {
                curToken = st.nextToken();
                if( st.hasMoreTokens() )
                {
                    // Two '/' in a row mean an empty name segment, so the second one descends into
                    // the "" child instead of being skipped.
                    if( "/".equals( curToken ) )
                    {
                        if( tokenSeen )
                        {
                            tokenSeen = false;
                        }
                        else
                        {
                            keyStruct = descend( keyStruct, "", createMode );
                        }
                    }
                    else
                    {
                        keyStruct = descend( keyStruct, curToken, createMode );
                        tokenSeen = true;
                    }
                }
            }
            return (Impl) keyStruct;
        }

        /**
         * Moves one level down. NO_CREATE only looks the child up and may return null.
         * CREATE_PLACEHOLDER goes through getOrCreateHashStructure, so a missing level is added as
         * a placeholder. CREATE_PERSISTENT adds a missing level as a persistent value, which marks
         * it dirty. In every mode an existing non-HashStructure value at that name makes
         * getHashStructure throw ClassCastException.
         */
        private static HashStructure descend(HashStructure hash,
                                    String name,
                                    int createMode)
        {
            HashStructure result;
            switch(createMode)
            {
                case NO_CREATE:
                    result = hash.getHashStructure( name );
                    break;
                case CREATE_PLACEHOLDER:
                    result = hash.getOrCreateHashStructure( name );
                    break;
                case CREATE_PERSISTENT:
                {
                    HashStructure persistentHash = hash.getHashStructure( name );
                    if( persistentHash == null )
                    {
                        persistentHash = HashStructure.newInstance();
                        hash.putHashStructure( name, persistentHash );
                    }
                    result = persistentHash;
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unexpected mode in descend(..).");
            }
            return result;
        }

        private String getLeafName(String name)
        {
            // Text after the last '/', or the whole name when there is none. A name ending in '/'
            // gives the empty leaf "", which matches the class comment about trailing-slash keys.
            return name.substring( name.lastIndexOf('/') + 1 );
        }

        /**
         * The path levels are created in the same mode as the value, so a placeholder value never
         * makes its ancestors persistent.
         */
        private void putObject0(String name, Object value, boolean isPlaceholder)
        {
            Impl keyStruct = getKeyStruct( name, isPlaceholder );
            String leafName = getLeafName( name );
            if( value instanceof Structure )
            {
                // Links a stored Structure to its new owner before it is placed in the map, so
                // that change events and dirty marking can reach this struct.
                keyStruct.checkAndSetParent( (Structure) value, leafName );
            }

            putValueInKeyStruct(keyStruct, leafName, value, isPlaceholder);
        }

        /**
         * Keeps the rule that only persistent changes mark a struct dirty. Adding a placeholder
         * fires only a placeholder event. Replacing any existing value makes the key persistent
         * and dirty, even when the call was a placeholder put.
         */
        private static void putValueInKeyStruct(Impl keyStruct,
                                        String leafName,
                                        Object value,
                                        boolean isPlaceholder)
        {
            Object oldValue = keyStruct._data.get( leafName );
            boolean alreadyContainsKey = keyStruct._data.containsKey(leafName);
            // An equal value is a no-op. Storing null under a key that is absent is still
            // recorded, because a null value only counts as unchanged when the key already exists.
            if( areEqual( oldValue, value ) && (value != null || alreadyContainsKey) ) return;
            keyStruct._data.put( leafName, value );

            // An existing key loses its placeholder flag here. For example, getInt("x", 5) stores
            // a "5" placeholder, and a later putInt("x", 7) makes "x" persistent and marks the
            // struct dirty.
            if( alreadyContainsKey )
            {
                // Replacing an existing value makes it persistent.
                keyStruct.clearPlaceholderFlag(leafName);

                keyStruct.markDirty( true );
                keyStruct.fireValueModified(leafName,
                                             keyStruct,
                                             oldValue,
                                             value );
            }
            else if (isPlaceholder)
            {
                keyStruct._placeholderKeys.add( leafName );
                keyStruct.firePlaceholderValueAdded(leafName,
                        keyStruct,
                        value);
            }
            else if( keyStruct._placeholderKeys.contains( leafName ) )
            {
                // If it is already a placeholder, then changing it does
                // not trigger a dirty flag.
                keyStruct.firePlaceholderValueAdded( leafName,
                                                      keyStruct,
                                                      value );
            }
            else
            {
                keyStruct.clearPlaceholderFlag(leafName);
                keyStruct.markDirty( true );
                keyStruct.fireValueAdded(leafName,
                                             keyStruct,
                                             value );
            }
        }

        final void clearPlaceholderFlag(String structName)
        {
            _placeholderKeys.remove(structName);
        }

        /**
         * Null names and null structures are rejected with IllegalArgumentException before any
         * level of the path is created.
         */
        private static void checkNotNull(Object obj, String paramName)
        {
            if( obj == null )
            {
                throw new IllegalArgumentException( "The '"
                                                     + paramName
                                                     + "' parameter must not be null." );
            }
        }
    }


    // Base of the read-through views over several hashes. _hashes is never empty and holds no
    // nulls. _prefix is either "" for the root view or a path ending in '/' that places this view
    // at a nested level of every hash.
    private abstract static class BaseChain extends HashStructure
    {
        final HashStructure [] _hashes;

        private final String _prefix;

        private BaseChain(HashStructure [] hashes,
                          String prefix)
        {
            super();
            // Null entries are dropped, and at least one real hash must remain, because the
            // subclasses rely on _hashes[0] existing.
            if( hashes == null )
            {
                throw new IllegalArgumentException("hashes cannot be null");
            }
            int n = hashes.length;
            ArrayList hashList = new ArrayList();
            for( int i = 0; i < n; i++ )
            {
                HashStructure hash = hashes[i];
                if( hash != null )
                {
                    hashList.add( hash );
                }
            }
            int trimmedSize = hashList.size();
            if(  trimmedSize < 1 )
            {
                throw new IllegalArgumentException(
                "hashes must contain at least one non-null element");
            }
            _hashes = (HashStructure[]) hashList.toArray(
                    new HashStructure[trimmedSize]);

            // Normalizes the prefix to end in '/', so getFullName(name) is plain concatenation.
            // For example, prefix "a/b" and name "c" give "a/b/c".
            if( prefix == null )
            {
                _prefix = "";
            }
            else if( prefix.endsWith("/") )
            {
                _prefix = prefix;
            }
            else
            {
                _prefix = prefix +"/";
            }
        }

        /**
         * Last segment of the prefix. For example, with "a/b/", n is 3, the previous '/' is at
         * index 1, and the result is "b". With "b/" the search returns -1 and the result is again
         * "b".
         */
        public String getStructName()
        {
            if( "".equals( _prefix ) ) return null;

            int n = _prefix.length() - 1;
            int start = _prefix.lastIndexOf("/", n - 1);
            return _prefix.substring( start + 1, n );
        }

        /**
         * The prefix without its trailing '/', for example "a/b/" becomes "a/b". This is null for
         * the root view.
         */
        public String getFullName()
        {
            if( "".equals(_prefix) ) return null;
            int n = _prefix.length() - 1;
            return _prefix.substring(0,n);
        }

        // -----------------------------------------------------------------------
        // Mutator methods: methods to add, modify and remove data from the
        // HashStructure.
        // -----------------------------------------------------------------------

        public void applyBatchChanges(Runnable runnable)
        {
            applyBatchChangesImpl(0, runnable);
        }

        /**
         * Nests the batches: the runnable runs inside the batch of each hash in turn, and last
         * inside this view's own batch. Every underlying hash is therefore in batch mode while the
         * changes are made.
         */
        private void applyBatchChangesImpl(int index, Runnable runnable)
        {
            HashStructure hash;
            for(;;)
            {
                if (index >= _hashes.length)
                {
                    super.applyBatchChanges(runnable);
                    return;
                }
                hash = _hashes[index++];
                if (hash != null) break;
            }

            final HashStructure saveHash = hash;
            final int nextIndex = index;

            saveHash.applyBatchChanges
            (
                new Runnable()
                {
                    public void run()
                    {
                        applyBatchChangesImpl(nextIndex, runnable);
                    }
                }
            );
        }

        void removeChild(Structure child)
        {
            for( int i = 0, n = _hashes.length; i < n; i++ )
            {
                HashStructure hash = _hashes[i];
                hash.removeChild(child);
            }
        }

        // -----------------------------------------------------------------------
        // Helper functions.
        // -----------------------------------------------------------------------

        abstract HashStructure getChainedHashStructure(String name);

        abstract ListStructure getChainedListStructure(ListStructure found, String name);

        /**
         * The first hash that contains the full name wins, even when its value is null. A nested
         * hash is returned as a new chained view at that path, so lookups inside it keep the same
         * masking order. A list is left to the subclass.
         */
        public final Object getObject(String name)
        {
            String fullName = getFullName( name );
            for( int i = 0, n = _hashes.length; i < n; i++ )
            {
                HashStructure hash = _hashes[i];
                if( ! hash.containsKey( fullName ) ) continue;
                Object value = hash.getObject( fullName );
                if( value instanceof HashStructure )
                {
                    return getChainedHashStructure(fullName);
                }
                else if( value instanceof ListStructure )
                {
                    return getChainedListStructure((ListStructure)value, fullName);
                }
                else return value;
            }
            return null;
        }

        /**
         * Union of the keys at this prefix over all hashes. The size method counts this union, so
         * a key present in several hashes is counted once.
         */
        public Set keySet()
        {
            HashSet keySet = new HashSet();
            for( int i = 0, n = _hashes.length; i < n; i++ )
            {
                HashStructure hash = getSubHashStructureAtPrefix( _hashes[i] );
                if( hash != null )
                {
                    keySet.addAll( hash.keySet() );
                }
            }
            return keySet;
        }

        public Set persistentKeySet()
        {
            HashSet keySet = new HashSet();
            for( int i = 0, n = _hashes.length; i < n; i++ )
            {
                HashStructure hash = getSubHashStructureAtPrefix( _hashes[i] );
                if( hash != null )
                {
                    keySet.addAll( hash.persistentKeySet() );
                }
            }
            return keySet;
        }

        /**
         * Reports the status from the first hash whose sub-hash at the prefix has the key, so a
         * placeholder in an earlier hash hides a persistent value in a later one.
         */
        public int keyStatus(String key)
        {
            HashSet keySet = new HashSet();
            for( int i = 0, n = _hashes.length; i < n; i++ )
            {
                HashStructure hash = getSubHashStructureAtPrefix( _hashes[i] );
                if( hash != null )
                {
                    int keyStatus = hash.keyStatus( key );
                    if( keyStatus != NONEXISTENT )
                    {
                        return keyStatus;
                    }
                }
            }
            return NONEXISTENT;
        }

        /**
         * The root view unchains to the first hash. A nested view returns the backing hash from
         * the first hash that contains the path, which can be null when that value is not a hash.
         * It throws when no hash contains the path.
         */
        HashStructure unchain()
        {
            String fullName = getFullName();
            if( fullName != null )
            {
                for(int i = 0, n = _hashes.length; i < n; i++)
                {
                    HashStructure hash = _hashes[i];
                    if( hash.containsKey( fullName ) )
                    {
                        HashStructure result = hash.getHashStructure( fullName );
                        if( result != null )
                        {
                            result = result.unchain();
                        }
                        return result;
                    }
                }
                throw new IllegalStateException( "Unable to unchain HashStructure." );
            }
            else
            {
                return _hashes[0].unchain();
            }
        }

        HashStructure getSubHashStructureAtPrefix( HashStructure hash )
        {
            if( "".equals( _prefix ) ) return hash;

            String prefix;
            if( _prefix.endsWith("/") )
            {
                prefix = _prefix.substring(0, _prefix.length() - 1);
            }
            else
            {
                prefix = _prefix;
            }
            // A value at the prefix that is not a hash makes the cast throw. That case is reported
            // and treated as if the hash had no sub-hash there.
            try
            {
                return hash.getHashStructure(prefix);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }

        public boolean containsKey(String name)
        {
            String fullName = getFullName( name );
            for( int i = 0, n = _hashes.length; i < n; i++ )
            {
                HashStructure hash = _hashes[i];
                if( hash.containsKey( fullName ) )
                    return true;
            }
            return false;
        }

        public int size()
        {
            return keySet().size();
        }

        /**
         * Chained views are not meant to be nested inside another structure, so attaching one to a
         * parent is rejected.
         */
        public void setParentDirtyable(Dirtyable parentDirtyable)
        {
            throw new IllegalStateException(
            "A chained HashStructure cannot be put into another HashStructure");
        }

        /**
         * True when any listed key is set in some hash other than the last one, meaning the last
         * hash's value is hidden or replaced.
         */
        public final boolean isAnyValueOverridden(String [] keys)
        {
            int numNames = keys.length;
            for (int i = 0; i < numNames; i++)
            {
                String name = getFullName(keys[i]);
                for (int j = 0, n = _hashes.length - 1; j < n; j++)
                {
                    HashStructure hash = _hashes[j];
                    if (hash.containsKey(name))
                        return true;
                }
            }
            return false;
        }

        /**
         * Hiding and recovering act on the first hash only, after the keys are turned into full
         * paths. Null keys are dropped by toFullNames.
         */
        public void hideValues(String [] keys)
        {
            if (keys != null)
            {
                HashStructure firstHash = _hashes[0];
                String [] fullNames = toFullNames(keys);
                firstHash.hideValues(fullNames);
            }
        }

        public void recoverValues(String [] keys)
        {
            if (keys != null)
            {
                HashStructure firstHash = _hashes[0];
                String [] fullNames = toFullNames(keys);
                firstHash.recoverValues(fullNames);
            }
        }

        private String[] toFullNames(String[] names)
        {
            ArrayList fullNames = new ArrayList();
            int n = names.length;
            for (int i = 0; i < n; i++)
            {
                String name = names[i];
                if( name != null )
                {
                    fullNames.add(getFullName(name));
                }
            }
            return (String[]) fullNames.toArray(new String[fullNames.size()]);
        }

        void setParent(Structure parent)
        {
            throw new IllegalStateException("A chained HashStructure cannot have a parent.");
        }

        String getFullName(String name)
        {
            return _prefix + name;
        }
    }


//##################################################################################
//#
//#                          ChainForStatusQuo Inner-Class
//#
//##################################################################################

    private static final class ChainForStatusQuo extends BaseChain
    {
        private ChainForStatusQuo(HashStructure [] hashes,
                          String prefix)
        {
            super(hashes, prefix);
        }

        /**
         * A nested hash is returned as a chained view with the same write rule, so writes through
         * it also go to whichever hash already has the key.
         */
        final HashStructure getChainedHashStructure(String fullName)
        {
            return new HashStructure.ChainForStatusQuo( _hashes, fullName );
        }

        /**
         * Lists are not chained. The list from the first hash that has it is returned and modified
         * directly.
         */
        final ListStructure getChainedListStructure(ListStructure found, String fullName)
        {
            return found;
        }

        /**
         * Clears only the first hash that has a sub-hash at this prefix. Values in later hashes
         * stay and may become visible.
         */
        public void clear()
        {
            for( int i = 0, n = _hashes.length; i < n; i++ )
            {
                HashStructure hash = _hashes[i];
                HashStructure subHash = getSubHashStructureAtPrefix(hash);
                if( subHash != null )
                {
                    subHash.clear();
                    break;
                }
            }
        }

        /**
         * Removes the key only from the first hash holding it, so a value in a later hash may show
         * through afterwards.
         */
        public void remove(String name)
        {
            String fullName = getFullName( name );
            for( int i = 0, n = _hashes.length; i < n; i++ )
            {
                HashStructure hash = _hashes[i];
                if( hash.containsKey( fullName ) )
                {
                    hash.remove( fullName );
                    break;
                }
            }
        }

        void putObject(String name, Object value)
        {
            String fullName = getFullName(name);
            HashStructure hash = findHashStructureWithKey( fullName );
            if( hash != null )
            {
                hash.putObject( fullName, value );
            }
        }

        void putPlaceholder(String name, Object value)
        {
            String fullName = getFullName(name);
            HashStructure hash = findHashStructureWithKey( fullName );
            if( hash != null )
            {
                hash.putPlaceholder( fullName, value );
            }
        }

        void putStructure (String name, Structure struct, String valueParamName, boolean isPlaceholder)
        {
            String fullName = getFullName(name);
            HashStructure hash = findHashStructureWithKey( fullName );
            if( hash != null )
            {
                hash.putStructure( fullName, struct, valueParamName, isPlaceholder );
            }
        }

        /**
         * Returns the first hash containing the key. When none does, it returns the last hash, so
         * new keys are added at the end of the chain.
         */
        private HashStructure findHashStructureWithKey(String fullName)
        {
            HashStructure hash = null;
            for( int i = 0, n = _hashes.length; i < n; i++ )
            {
                hash = _hashes[i];
                if( hash.containsKey( fullName ) )
                {
                    return hash;
                }
            }
            return hash;
        }
    }

//##################################################################################
//#
//#                          ChainForOverriding Inner-Class
//#
//##################################################################################

    private static final class ChainForOverriding extends BaseChain
    {
        /**
         * Every write, removal and clear in this view goes to the first hash. The later hashes are
         * only read.
         */
        private final HashStructure _firstHash;

        private ChainForOverriding(HashStructure [] hashes,
                          String prefix)
        {
            super(hashes, prefix);
            _firstHash = _hashes[0];
        }

        final HashStructure getChainedHashStructure(String fullName)
        {
            return new HashStructure.ChainForOverriding( _hashes, fullName );
        }

        /**
         * A list found anywhere in the chain is wrapped so that changes to it are written into the
         * first hash at the same full path.
         */
        final ListStructure getChainedListStructure(ListStructure found, String fullName)
        {
            HashStructure hash = getSubHashStructureAtPrefix(_firstHash);
            return ListStructure.newChainForOverriding(found, _firstHash, fullName);
        }

        /**
         * Clears only the first hash's level at this prefix, so values from later hashes show
         * through afterwards.
         */
        public void clear()
        {
            HashStructure subHash = getSubHashStructureAtPrefix(_firstHash);

            if( subHash != null )
            {
                    subHash.clear();
            }
        }

        /**
         * Removing from the first hash only restores the underlying value from a later hash, if
         * one exists.
         */
        public void remove(String name)
        {
            String fullName = getFullName( name );
            _firstHash.remove(fullName);
        }

        /**
         * Writes always go to the first hash under the full path, and missing levels are created
         * there by its own put.
         */
        void putObject(String name, Object value)
        {
            String fullName = getFullName(name);
            HashStructure hash = _firstHash;
            hash.putObject(fullName, value);
        }

        void putPlaceholder(String name, Object value)
        {
            String fullName = getFullName(name);
            HashStructure hash = _firstHash;
            hash.putPlaceholder(fullName, value);
        }

        void putStructure (String name, Structure struct, String valueParamName, boolean isPlaceholder)
        {
            String fullName = getFullName(name);
            HashStructure hash = _firstHash;
            hash.putStructure(fullName, struct, valueParamName, isPlaceholder);
        }
    }
}
