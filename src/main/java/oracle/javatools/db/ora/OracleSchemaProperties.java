package oracle.javatools.db.ora;

import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;

/**
 * OracleSchemaProperties supplies the Oracle-specific properties of a database schema.
 * This object is supplied via the generic {@link Schema#getProperty(String)} and
 *  {@link Schema#putProperty(String, Object)} mechanism, keyed by {@link #KEY}.
 */
public final class OracleSchemaProperties implements Copyable {
    /**
     * We recommend that you retrieve this object using this key as
     * in {@code schema.getProperty(OracleSchemaProperties.KEY)}
     */
    public static final String KEY = "OracleSchemaProperties";
    
    /**
     * Both tablespaces start as null, meaning not set.
     */
    public OracleSchemaProperties() {}
    
    // Methods from Copyable
    
    public Object copyTo(Object target) {
        // A target of another class is replaced by a new instance rather than causing a cast
        // failure.
        OracleSchemaProperties result =
            (target instanceof OracleSchemaProperties)
            ? (OracleSchemaProperties)target : new OracleSchemaProperties();
        result._defTablespace = _defTablespace;
        result._tmpTablespace = _tmpTablespace;
        return result;
    }
    
    /**
     * Two instances are equal when both tablespace names match, with null equal to null.
     */
    public boolean equals(Object target) {
        if (target instanceof OracleSchemaProperties) {
            OracleSchemaProperties other = (OracleSchemaProperties)target;
            return ModelUtil.areEqual(_defTablespace, other._defTablespace)
            && ModelUtil.areEqual(_tmpTablespace, other._tmpTablespace);
        }
        return false;
    }
    
    // Public ----------------------------------------------------------------------------------

    /**
     * Sets the name of the default tablespace
     *
     * @param defTablespace the default tablespace
     */
    public void setDefaultTablespace(String defTablespace) {
        _defTablespace = defTablespace;
    }

    /**
     * Returns the name of the default tablespace
     *
     * @return the default tablespace
     */
    public String getDefaultTablespace() {
        return _defTablespace;
    }

    /**
     * Sets the name of the temporary tablespace
     *
     * @param tmpTablespace the temporary tablespace
     */
    public void setTemporaryTablespace(String tmpTablespace) {
        _tmpTablespace = tmpTablespace;
    }

    /**
     * Returns the name of the temporary tablespace
     *
     * @return the temporary tablespace
     */
    public String getTemporaryTablespace() {
        return _tmpTablespace;
    }

    // Private -------------------------------------------------------------------------------
    
    private String _defTablespace;
    private String _tmpTablespace;
}
