package oracle.javatools.db.ora;

import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;

/** OracleStorageProperties supplies Oracle-specific storage-dependent properties of a database object. */

public class OracleStorageProperties implements Copyable {
  /**
   * We recommend that you retrieve this object using this key as
   * in {@code schema.getProperty(OracleStorageProperties.KEY)}
   */
    public static final String KEY = "OracleStorageProperties";
    
    /**
     * Buffer mode constants used by setBufferMode; any other int is stored as given.
     */
    public static final int BUFFER_DEFAULT = 0;
    public static final int BUFFER_KEEP    = 1;
    public static final int BUFFER_RECYCLE = 2;
    
    /**
     * Buffer mode starts as BUFFER_DEFAULT; all other fields start as null, meaning not specified.
     */
    public OracleStorageProperties() {
        _bufferMode = BUFFER_DEFAULT;
    }
    
    // Methods from Copyable

    public Object copyTo(Object target) {
        // A non-null target must be an OracleStorageProperties or the cast throws
        // ClassCastException.
        OracleStorageProperties copy =
            target != null ? (OracleStorageProperties)target : new OracleStorageProperties();
        copyToImpl(copy);
        return copy;
    }
    
    /**
     * Copies every field, including the buffer mode; a field added to this class must also be
     * added here and to equalsImpl.
     */
    protected void copyToImpl(OracleStorageProperties copy) {
        copy._tablespace = _tablespace;
        copy._pctFree = _pctFree;
        copy._pctUsed = _pctUsed;
        copy._initrans = _initrans;
        copy._maxtrans = _maxtrans;
        copy._initialExtent = _initialExtent;
        copy._nextExtent = _nextExtent;
        copy._minExtent = _minExtent;
        copy._maxExtent = _maxExtent;
        copy._pctIncrease = _pctIncrease;
        copy._logging = _logging;
        copy._freelists = _freelists;
        copy._freelistGroups = _freelistGroups;
        copy._bufferMode = _bufferMode;
    }
    
    public boolean equals(Object target) {
        return target instanceof OracleStorageProperties &&
            equalsImpl((OracleStorageProperties)target);
    }
    
    /**
     * Null-valued fields compare equal to each other, so two new instances are equal.
     */
    protected boolean equalsImpl(OracleStorageProperties target) {
        return ModelUtil.areEqual(_tablespace, target._tablespace) &&
            ModelUtil.areEqual(_pctFree, target._pctFree) &&
            ModelUtil.areEqual(_pctUsed, target._pctUsed) &&
            ModelUtil.areEqual(_initrans, target._initrans) &&
            ModelUtil.areEqual(_maxtrans, target._maxtrans) &&
            ModelUtil.areEqual(_initialExtent, target._initialExtent) &&
            ModelUtil.areEqual(_nextExtent, target._nextExtent) &&
            ModelUtil.areEqual(_minExtent, target._minExtent) &&
            ModelUtil.areEqual(_maxExtent, target._maxExtent) &&
            ModelUtil.areEqual(_pctIncrease, target._pctIncrease) &&
            ModelUtil.areEqual(_logging, target._logging) &&
            ModelUtil.areEqual(_freelists, target._freelists) &&
            ModelUtil.areEqual(_freelistGroups, target._freelistGroups) &&
            _bufferMode == target._bufferMode;
    }
    
    // Public ----------------------------------------------------------------------------------

    /**
     * Sets the name of the tablespace
     *
     * @param tablespace the name of the tablespace
     */
    public void setTablespace(String tablespace) {
        _tablespace = tablespace;
    }

    /**
     * Returns the name of the tablespace or {@code null}
     *
     * @return the name of the tablespace
     */
    public String getTablespace() {
        return _tablespace;
    }

    /**
     * Sets the percentage of free space in blocks
     *
     * @param pctFree the percentage of free space
     */
    public void setPercentFree(Integer pctFree) {
        _pctFree = pctFree;
    }

    /**
     * Returns the percentage of free space in blocks
     *
     * @return the percentage of free space
     */
    public Integer getPercentFree() {
        return _pctFree;
    }

    /**
     * Sets the percentage of used space in blocks
     *
     * @param pctUsed the percentage of used space
     */
    public void setPercentUsed(Integer pctUsed) {
        _pctUsed = pctUsed;
    }

    /**
     * Returns the percentage of used space in blocks
     *
     * @return the percentage of used space
     */
    public Integer getPercentUsed() {
        return _pctUsed;
    }

    /**
     * Sets the number of transactions allocated per block
     *
     * @param initrans the transactions number
     */
    public void setInitrans(Integer initrans) {
        _initrans = initrans;
    }

    /**
     * Returns the number of transactions allocated per block
     *
     * @return the transactions number
     */
    public Integer getInitrans() {
        return _initrans;
    }

    /**
     * Sets the maximum number of transactions allocated per block
     *
     * @param maxtrans the maximum transactions number
     */
    public void setMaxtrans(Integer maxtrans) {
        _maxtrans = maxtrans;
    }

    /**
     * Returns the maximum number of transactions allocated per block
     *
     * @return the maximum transactions number
     */
    public Integer getMaxtrans() {
        return _maxtrans;
    }

    /**
     * Sets the initial extent size in bytes
     *
     * @param extentSize the initial extent size
     */
    public void setInitialExtent(Integer extentSize) {
        _initialExtent = extentSize;
    }

    /**
     * Returns the initial extent size in bytes
     *
     * @return the initial extent size
     */
    public Integer getInitialExtent() {
        return _initialExtent;
    }

    /**
     * Sets the size in bytes of subsequent extents
     *
     * @param extentSize the size of subsequent extents
     */
    public void setNextExtent(Integer extentSize) {
        _nextExtent = extentSize;
    }

    /**
     * Returns the size in bytes of subsequent extents
     *
     * @return the size of subsequent extents
     */
    public Integer getNextExtent() {
        return _nextExtent;
    }

    /**
     * Sets the total number of extents
     *
     * @param extentsNumber the total number of extents
     */
    public void setMinExtent(Integer extentsNumber) {
        _minExtent = extentsNumber;
    }

    /**
     * Returns the total number of extents
     *
     * @return the total number of extents
     */
    public Integer getMinExtent() {
        return _minExtent;
    }

    /**
     * Sets the maximum number of extents
     *
     * @param extentsNumber the maximum number of extents
     */
    public void setMaxExtent(Integer extentsNumber) {
        _maxExtent = extentsNumber;
    }

    /**
     * Returns the maximum number of extents
     *
     * @return the maximum number of extents
     */
    public Integer getMaxExtent() {
        return _maxExtent;
    }

    /**
     * Sets the percentage increase in extent size
     *
     * @param increase the percentage increase in extent size
     */
    public void setPercentIncrease(Integer increase) {
        _pctIncrease = increase;
    }

    /**
     * Returns the percentage increase in extent size
     *
     * @return the percentage increase in extent size
     */
    public Integer getPercentIncrease() {
        return _pctIncrease;
    }

    /**
     * Sets the logging
     *
     * @param logging the logging flag
     */
    public void setLogging(Boolean logging) {
        _logging = logging;
    }

    /**
     * Returns the logging flag
     *
     * @return the logging flag
     */
    public Boolean getLogging() {
        return _logging;
    }

    /**
     * Sets the number of freelists
     *
     * @param freelists the number of freelists
     */
    public void setFreelists(Integer freelists) {
        _freelists = freelists;
    }

    /**
     * Returns the number of freelists
     *
     * @return the number of freelists
     */
    public Integer getFreelists() {
        return _freelists;
    }

    /**
     * Sets the number of freelist groups
     *
     * @param freelistGroups the number of freelist groups
     */
    public void setFreelistGroups(Integer freelistGroups) {
        _freelistGroups = freelistGroups;
    }

    /**
     * Returns the number of freelist groups
     *
     * @return the number of freelist groups
     */
    public Integer getFreelistGroups() {
        return _freelistGroups;
    }

    /**
     * Sets the buffer mode
     *
     * @param mode the buffer mode
     * @see #BUFFER_DEFAULT
     * @see #BUFFER_KEEP
     * @see #BUFFER_RECYCLE
     */
    public void setBufferMode(int mode) {
        _bufferMode = mode;
    }

    /**
     * Returns the buffer mode
     *
     * @return the buffer mode
     */
    public int getBufferMode() {
        return _bufferMode;
    }

    // Private -------------------------------------------------------------------------------
    
    private String _tablespace;
    /**
     * Null in any of these wrapper fields means the value is not set, which differs from zero or
     * false.
     */
    private Integer _pctFree;
    private Integer _pctUsed;
    private Integer _initrans;
    private Integer _maxtrans;
    private Integer _initialExtent;
    private Integer _nextExtent;
    private Integer _minExtent;
    private Integer _maxExtent;
    private Integer _pctIncrease;
    private Boolean _logging;
    private Integer _freelists;
    private Integer _freelistGroups;
    private int _bufferMode;
}
