/*
 * Holds a sequence's start value, minimum and maximum values, increment, cycle and order flags and
 * cache size as a schema object. Each getter and setter runs the inherited checkInit before
 * touching its field, and copyTo and equals extend the superclass's copy and comparison with these
 * seven fields.
 */
package oracle.javatools.db;

import java.math.BigInteger;

import oracle.javatools.util.ModelUtil;

/**
 * Basic representation of a sequence, holding its start value, minimum and
 * maximum values, increment, cycle and order flags and cache size.
 */
public class Sequence extends AbstractSchemaObject
{

	private BigInteger _startWith;
	private BigInteger _minValue;
	private BigInteger _maxValue;
	private BigInteger _incrementBy;
	private Boolean _cycleFlag;
	private Boolean _orderFlag;
	private BigInteger _cacheSize;

    /**
     * Both constructors call this after super, so the two flags start as FALSE while the numeric
     * values stay null until set.
     */
    private void initFields()
    {
        _cycleFlag = Boolean.FALSE;
        _orderFlag = Boolean.FALSE;
    }

	/**
     * Create an empty sequence
     */
    public Sequence()
    {
		super();
        initFields();
    }

	/**
     * Create an empty sequence with a given name and home-schema.
     */
    public Sequence(String name, Schema schema)
    {
        super(name, schema);
        initFields();
    }


	public Object copyTo(Object target)
	{
		// A null target yields a fresh Sequence; a non-null target must be a Sequence or the cast
		// fails.
		Sequence copy = (target != null) ? (Sequence)target : new Sequence();
        copyToImpl(copy);
        return copy;
	}


	public boolean equals(Object target)
	{
		// A null or non-Sequence target fails the instanceof test, so equalsImpl only ever sees a
		// Sequence.
		return target instanceof Sequence && equalsImpl((Sequence) target);
	}

	protected void copyToImpl(Sequence copy)
	{
		super.copyToImpl(copy);
		// BigInteger and Boolean are immutable, so the copy and the source can share these values
		// without one's later changes showing in the other.
		copy._startWith = _startWith;
		copy._minValue = _minValue;
		copy._maxValue = _maxValue;
		copy._incrementBy = _incrementBy;
		copy._cycleFlag = _cycleFlag;
		copy._orderFlag = _orderFlag;
		copy._cacheSize = _cacheSize;
	}

	protected boolean equalsImpl(Sequence target)
	{
		// Superclass state is compared first, then each of the seven fields in turn.
		return super.equalsImpl(target) &&
			ModelUtil.areEqual(target._startWith, _startWith) &&
			ModelUtil.areEqual(target._minValue, _minValue) &&
			ModelUtil.areEqual(target._maxValue, _maxValue) &&
			ModelUtil.areEqual(target._incrementBy, _incrementBy) &&
			ModelUtil.areEqual(target._cycleFlag, _cycleFlag) &&
			ModelUtil.areEqual(target._orderFlag, _orderFlag) &&
			ModelUtil.areEqual(target._cacheSize, _cacheSize);
	}

	public void setStartWith(BigInteger startWith)
	{
		// Every accessor goes through checkInit before reading or writing, matching the rest of
		// the object's fields.
		checkInit();
		_startWith = startWith;
	}

	public BigInteger getStartWith()
	{
		checkInit();
		return _startWith;
	}

	public void setMinValue(BigInteger minValue)
	{
		checkInit();
		_minValue = minValue;
	}

	public BigInteger getMinValue()
	{
		checkInit();
		return _minValue;
	}
	public void setMaxValue(BigInteger maxValue)
	{
		checkInit();
		_maxValue = maxValue;
	}
	public BigInteger getMaxValue()
	{
		checkInit();
		return _maxValue;
	}
	public void setIncrementBy(BigInteger incrementBy)
	{
		checkInit();
		_incrementBy = incrementBy;
	}
	public BigInteger getIncrementBy()
	{
		checkInit();
		return _incrementBy;
	}
	/**
	 * The flag is a Boolean object, so null is accepted here and replaces the FALSE default.
	 */
	public void setCycleFlag(Boolean cycleFlag)
	{
		checkInit();
		_cycleFlag = cycleFlag;
	}
	public Boolean getCycleFlag()
	{
		checkInit();
		return _cycleFlag;
	}

	public void setOrderFlag(Boolean orderFlag)
	{
		checkInit();
		_orderFlag = orderFlag;
	}
	public Boolean getOrderFlag()
	{
		checkInit();
		return _orderFlag;
	}
	public void setCacheSize(BigInteger cacheSize)
	{
		checkInit();
		_cacheSize = cacheSize;
	}
	public BigInteger getCacheSize()
	{
		checkInit();
		return _cacheSize;
	}

	public String getType()
	{
		return TYPE;
	}
	/**
	 * getType returns this constant for every Sequence instance.
	 */
	public static final String TYPE =
		"SEQUENCE";

}
