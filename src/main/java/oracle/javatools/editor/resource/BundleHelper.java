package oracle.javatools.editor.resource;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class implements a convenience wrapper around a collection
 * of resource strings for internationalization.  It is simple in nature.
 */
public final class BundleHelper
{
    /** the default return value when a resource is missing */
    public static final String RESOURCE_NOT_FOUND =
        "<MISSING RESOURCE>"; //$NON-NLS-1$

    /**
     * Get access to a bundle of resource strings based on the simple bundle
     * name.
     *
     * @param bundleName  The File name of the resource bundle
     *
     * @throws MissingResourceException  If the specified bundle cannot
     *   be loaded.
     */
    public BundleHelper(String bundleName)
        throws MissingResourceException
    {
        // Uses the default locale; the constructor fails rather than building a helper with no
        // bundle.
        this(ResourceBundle.getBundle(bundleName));
    }

    /**
     * Get access to a bundle of resource strings based on the simple bundle
     * name and the given <code>Locale</code>.
     *
     * @param bundleName  The File name of the resource bundle
     *
     * @throws MissingResourceException  If the specified bundle cannot
     *   be loaded.
     */
    public BundleHelper(String bundleName, Locale locale)
        throws MissingResourceException
    {
        this(ResourceBundle.getBundle(bundleName, locale));
    }

    /**
     * Provide access to the bundle given the specified ResourceBundle object.
     *
     * @param bundle  The resource bundle to wrap
     */
    public BundleHelper(ResourceBundle bundle)
    {
        resources = bundle;
    }

    /**
     * Get all available keys in this bundle
     *
     * @return An enumeration of keys in this resource.
     */
    public Enumeration getKeys()
    {
        // Keys come from this bundle and any parents it falls back to.
        return resources.getKeys();
    }


    /**
     * Get access to the resource with the given bundle key.
     *
     * @param   key  The bundle key for the given string
     *
     * @return  The resource string matching <code>key</code>
     */
    public String getString(String key)
    {
        String value = null;
        try
        {
          // A missing key yields the RESOURCE_NOT_FOUND marker instead of an exception, so callers
          // get a visible placeholder string and never null from a missing key.
          value = resources.getString(key);
        }
        catch (MissingResourceException e)
        {
          value = RESOURCE_NOT_FOUND;
        } // end of try-catch

        return value;
    }


    /**
     * The bundle of resources associated with this object
     */
    private ResourceBundle resources;
}
