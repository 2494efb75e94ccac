package oracle.javatools.db.validators;

import java.math.BigInteger;
import java.text.MessageFormat;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.ValidationException;

/**
 Structural validation routines applied valid sequences.
 */
public class SequenceValidator extends AbstractValidator {
    
    public SequenceValidator(DBObjectProvider prov) {
        super(prov);
    }
    
    /**
     * Runs the checks in this order and stops at the first one that throws, so the order decides
     * which message the user sees when several values are wrong.
     */
    protected void validateSequence(Sequence seq) throws ValidationException {
        validateIncrement(seq);
        validateStartWith(seq);
        validateMinValue(seq);
        validateMaxValue(seq);
        validateCache(seq);    
    }
    
    public void validateObject(DBObject original, DBObject updated) throws ValidationException {
        super.validateObject(original, updated);
        if (updated instanceof Sequence) {
            validateSequence((Sequence) updated);
        }
    }
    
    /**
     * Returns the effective value as text. When the user gave no value, the defaulted value is
     * passed through resource message 59 instead of being shown bare.
     */
    private String formatBigInteger(BigInteger value, BigInteger defaultedValue) {
        String result = defaultedValue.toString();
        if (value == null) result = MessageFormat.format(DBArb.getString(59), result);
        return result;
    }
    
    /**
     * Default max value for an ascending sequence: 10^27.
     */
    private static final BigInteger MAX27 = BigInteger.valueOf(10).pow(27);
    /**
     * Default min value for a descending sequence: -10^26.
     */
    private static final BigInteger MIN26 = BigInteger.valueOf(10).pow(26).negate();
    /**
     * Largest value with 28 digits, 10^28 - 1. Every limit check compares magnitudes against it.
     */
    private static final BigInteger DIGITS28 = BigInteger.valueOf(10).pow(28).subtract(BigInteger.ONE);
    
    /**
     * Compares by magnitude, so negative values follow the same rule. For example, 10^28 and
     * -10^28 are rejected, while 10^28 - 1 is accepted.
     */
    private boolean tooBig(BigInteger val) {
        return val.abs().compareTo(DIGITS28) > 0;
    }
    
    /**
     * A null increment is treated as 1, which makes the sequence ascending.
     */
    private BigInteger getIncrement(BigInteger increment) {
        BigInteger incr = BigInteger.ONE;
        if (increment != null) incr = increment;
        return incr;
    }
    
    /**
     * An explicit max value is always used as given. Otherwise the default depends on direction:
     * 10^27 when ascending, -1 when descending.
     */
    private BigInteger getMaxValue(BigInteger incr, BigInteger maxValue) {
        BigInteger max = MAX27;
        if (maxValue != null) max = maxValue;
        else if (incr.signum() < 0) max = BigInteger.ONE.negate();
        return max;
    }
    
    /**
     * An explicit min value is always used as given. Otherwise the default depends on direction: 1
     * when ascending, -10^26 when descending.
     */
    private BigInteger getMinValue(BigInteger incr, BigInteger minValue) {
        BigInteger min = BigInteger.ONE;
        if (minValue != null) min = minValue;
        else if (incr.signum() < 0) min = MIN26;
        return min;
    }
    
    /**
     * OK is positive and every error code is a distinct negative number across all checks, so one
     * int can carry the result of any check.
     */
    public static final int OK = 1;
    public static final int ERROR_ZERO_INCREMENT = -2;
    public static final int ERROR_INCREMENT_TOO_MANY_DIGITS = -3;
    public static final int ERROR_INCREMENT_TOO_BIG = -4;
    
    /**
     Validates the sequence increment
     
     @param seq The sequence to be validated
     @exception ValidationException if the sequence is not valid
     */
    public void validateIncrement(Sequence seq) throws ValidationException {
        BigInteger seqIncr = seq.getIncrementBy();
        BigInteger seqMin = seq.getMinValue();
        BigInteger seqMax = seq.getMaxValue();
      
        int status = validateIncrement(seqIncr, seqMin, seqMax);
      
        // OK and any other status match no case, so the method returns without throwing.
        switch (status) {
            case ERROR_ZERO_INCREMENT:
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(60), seq.getName()));
            case ERROR_INCREMENT_TOO_MANY_DIGITS:
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(61), seq.getName()));
            case ERROR_INCREMENT_TOO_BIG:
                // The defaults are recomputed here only so the message can show the bounds that
                // were actually compared.
                BigInteger incr = getIncrement(seqIncr);
                BigInteger min = getMinValue(incr, seqMin);
                BigInteger max = getMaxValue(incr, seqMax);
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(62), formatBigInteger(seqIncr, incr), formatBigInteger(seqMin, min), formatBigInteger(seqMax, max)));
        }
    }
    
    /**
     Validates the sequence increment
     
     @param increment The sequence increment to be validated
     @param minValue The minimum value for the sequence
     @param maxValue The maximum value for the sequence
     @return OK, ERROR_ZERO_INCREMENT, ERROR_INCREMENT_TOO_MANY_DIGITS, ERROR_INCREMENT_TOO_BIG
     */
    public int validateIncrement(BigInteger increment, BigInteger minValue, BigInteger maxValue) {
        int result = OK;
        if (increment != null) { // no need to deal with empty or null in seq verification
            if (increment.equals(BigInteger.ZERO)) result = ERROR_ZERO_INCREMENT;
            else if (tooBig(increment)) result = ERROR_INCREMENT_TOO_MANY_DIGITS;       
            else {
                BigInteger incr = increment;
                BigInteger max = getMaxValue(incr, maxValue);
                BigInteger min = getMinValue(incr, minValue);
                // The increment must be strictly smaller in magnitude than the range. For example,
                // with min 1 and max 10 the range is 9, so 9 is rejected and 8 is accepted. With
                // both bounds defaulted on an ascending sequence, the range is 10^27 - 1.
                if (incr.abs().compareTo(max.subtract(min).abs()) >= 0) result = ERROR_INCREMENT_TOO_BIG;
            }
        }
        return result;
    }
    
    public static final int ERROR_START_TOO_MANY_DIGITS = -5;
    public static final int ERROR_START_LESS_THAN_MIN = -6;
    public static final int ERROR_START_GREATER_THAN_MAX = -7;
    
    /**
     Validates the sequence start value
     
     @param seq The sequence to be validated
     @exception ValidationException if the sequence is not valid
     */
    public void validateStartWith(Sequence seq) throws ValidationException {
        BigInteger seqIncr = seq.getIncrementBy();
        BigInteger incr = getIncrement(seqIncr);
        BigInteger seqStart = seq.getStartWith();
        BigInteger seqMin = seq.getMinValue();
        BigInteger seqMax = seq.getMaxValue();
      
        int status = validateStartWith(seqStart, seqIncr, seqMin, seqMax);
      
        switch (status) {
            case ERROR_START_TOO_MANY_DIGITS:
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(63), seq.getName()));
            case ERROR_START_LESS_THAN_MIN:
                // seqStart is non-null here, because this status is only produced for a non-null
                // start value.
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(64), seqStart, formatBigInteger(seqMin, getMinValue(incr, seqMin))));
            case ERROR_START_GREATER_THAN_MAX:
                String start = seqStart.toString();
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(65), start, formatBigInteger(seqMax, getMaxValue(incr, seqMax))));
        }
    }
    
    /**
     Validates the sequence start value
     
     @param startWith The sequence start value to be validated
     @param increment The sequence increment, used to compare against min and max values
     @param minValue The minimum value for the sequence
     @param maxValue The maximum value for the sequence
     @return Status
     */
    public int validateStartWith(BigInteger startWith, BigInteger increment, BigInteger minValue, BigInteger maxValue) throws ValidationException {
        int result = OK;
        if (startWith != null) { // no need to deal with empty or null in seq verification
            if (tooBig(startWith)) result = ERROR_START_TOO_MANY_DIGITS;
            else {
                // Only the bound the sequence starts from is checked: min when ascending, max
                // otherwise. A zero increment also lands in the descending branch. Explicit bounds
                // on the other side are compared with the start value by validateMinValue and
                // validateMaxValue.
                BigInteger incr = getIncrement(increment);
                BigInteger start = startWith;
                if (incr.signum() > 0) {
                    BigInteger min = getMinValue(incr, minValue);
                    if (start.compareTo(min) < 0) result = ERROR_START_LESS_THAN_MIN;
                } else {
                    BigInteger max = getMaxValue(incr, maxValue);
                    if (start.compareTo(max) > 0) result = ERROR_START_GREATER_THAN_MAX;
                }
            }
        }
        return result;
    }

    public static final int ERROR_MIN_TOO_MANY_DIGITS = -8;
    public static final int ERROR_MIN_GREATER_THAN_START = -9;
    public static final int ERROR_MIN_GREATER_THAN_MAX = -10;
    
    /**
     Validates the sequence min value
     
     @param seq The sequence to be validated
     @exception ValidationException if the sequence is not valid
     */
    public void validateMinValue(Sequence seq) throws ValidationException {
        BigInteger seqStart = seq.getStartWith();
        BigInteger seqMin = seq.getMinValue();
        BigInteger seqMax = seq.getMaxValue();
      
        int status = validateMinValue(seqMin, seqStart, seqMax);
      
        switch (status) {
            case ERROR_MIN_TOO_MANY_DIGITS:
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(68), seq.getName()));
            case ERROR_MIN_GREATER_THAN_START:
                // The messages use the raw values, because only explicit, non-null values can
                // produce these errors.
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(69), seq.getMinValue(), seq.getStartWith()));
            case ERROR_MIN_GREATER_THAN_MAX:
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(70), seq.getMinValue(), seq.getMaxValue()));
        }
    }
    
    /**
     Validates the sequence min value
     
     @param minValue The sequence min value to be validated
     @param startWith The sequence start value to be used to compare against min
     @param maxValue The maximum value for the sequence
     @return Status
     */
    public int validateMinValue(BigInteger minValue, BigInteger startWith, BigInteger maxValue) throws ValidationException {
        int result = OK;      
        // Only explicit values are compared here. Defaulted bounds are not used.
        if (minValue != null) { // no need to deal with empty or null in seq verification
            if (tooBig(minValue)) result = ERROR_MIN_TOO_MANY_DIGITS;      
            else {
              if (startWith != null) {
                  if (minValue.compareTo(startWith) > 0) result = ERROR_MIN_GREATER_THAN_START;
              }
              // This runs even after the start-value check has failed, so when both fail, this
              // error replaces the earlier one.
              if (maxValue != null) {
                  if (minValue.compareTo(maxValue) > 0) result = ERROR_MIN_GREATER_THAN_MAX;
              }
            }
        }
        return result;
    }
    
    public static final int ERROR_MAX_TOO_MANY_DIGITS = -11;
    public static final int ERROR_MAX_LESS_THAN_START = -12;
    public static final int ERROR_MAX_LESS_THAN_MIN = -13;
    
    /**
     Validates the sequence max value
     
     @param seq The sequence to be validated
     @exception ValidationException if the sequence is not valid
     */
    public void validateMaxValue(Sequence seq) throws ValidationException {
      BigInteger seqStart = seq.getStartWith();
      BigInteger seqMin = seq.getMinValue();
      BigInteger seqMax = seq.getMaxValue();
      
      // The argument order differs from validateMinValue: max comes first, then start, then min.
      int status = validateMaxValue(seqMax, seqStart, seqMin);
      
      switch (status) {
          case ERROR_MAX_TOO_MANY_DIGITS:
              throw new ValidationException(seq, MessageFormat.format(DBArb.getString(71), seq.getName()));
          case ERROR_MAX_LESS_THAN_MIN:
              throw new ValidationException(seq, MessageFormat.format(DBArb.getString(73), seq.getMaxValue(), seq.getMinValue()));
          case ERROR_MAX_LESS_THAN_START:
              throw new ValidationException(seq, MessageFormat.format(DBArb.getString(72), seq.getMaxValue(), seq.getStartWith()));
      }
    }
    
    /**
     Validates the sequence max value
     
     @param maxValue The sequence max value to be validated
     @param startWith The sequence start value to be used to compare against max
     @param minValue The minimum value for the sequence
     @return Status
     */
    public int validateMaxValue(BigInteger maxValue, BigInteger startWith, BigInteger minValue) throws ValidationException {
        int result = OK;      
        if (maxValue != null) { // no need to deal with empty or null in seq verification
            if (tooBig(maxValue)) result = ERROR_MAX_TOO_MANY_DIGITS;      
            else { 
                if (startWith != null) {
                    if (maxValue.compareTo(startWith) < 0) result = ERROR_MAX_LESS_THAN_START;
                }
                // A max equal to min is rejected. This error replaces ERROR_MAX_LESS_THAN_START
                // when both apply.
                if (minValue != null) {
                    if (maxValue.compareTo(minValue) <= 0) result = ERROR_MAX_LESS_THAN_MIN;
                }
            }
        }
        return result;
    }

    public static final int ERROR_CACHE_TOO_MANY_DIGITS = -14;
    public static final int ERROR_CACHE_TOO_SMALL = -15;
    public static final int ERROR_CACHE_TOO_BIG = -16;
    
    /**
     Validates the sequence cache size
     
     @param seq The sequence to be validated
     @exception ValidationException if the sequence is not valid
     */
    public void validateCache(Sequence seq) throws ValidationException {    
        BigInteger seqIncr = seq.getIncrementBy();
        BigInteger incr = getIncrement(seqIncr);
        BigInteger seqCache = seq.getCacheSize();
        BigInteger seqMin = seq.getMinValue();
        BigInteger seqMax = seq.getMaxValue();
        Boolean seqCycle = seq.getCycleFlag();
      
        int status = validateCache(seqCache, seqIncr, seqMin, seqMax, seqCycle);
      
        switch (status) {
            case ERROR_CACHE_TOO_MANY_DIGITS:
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(74), seq.getName()));
            case ERROR_CACHE_TOO_SMALL:          
                // seqCache is non-null here, because a null cache always returns OK.
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(75), seqCache.toString()));
            case ERROR_CACHE_TOO_BIG:
                // Recomputed with the same defaults that validateCache used, so the message shows
                // the limit that was applied.
                BigInteger maxCache = maxCacheSize(seqIncr, seqMin, seqMax);
                throw new ValidationException(seq, MessageFormat.format(DBArb.getString(76), seqCache.toString(), maxCache.toString()));
        }
    }
    
    /**
     Validates the sequence cache size
     
     @param cache The sequence cache size to be validated
     @param increment The increment for the sequence
     @param minValue The minimum value for the sequence
     @param maxValue The maximum value for the sequence
     @param cycle The setting of the cycle flag
     @return Status
     */
    public int validateCache(BigInteger cache, BigInteger increment, BigInteger minValue, BigInteger maxValue, Boolean cycle) throws ValidationException {
        int result = OK;
        if (cache != null) { // no need to deal with empty or null in seq verification
            if (tooBig(cache)) result = ERROR_CACHE_TOO_MANY_DIGITS;
            else if (cache.compareTo(BigInteger.valueOf(2)) < 0) result = ERROR_CACHE_TOO_SMALL;      
            else if (cycle.equals(Boolean.TRUE)) {
                // if cycle is set, then cache must not exceed the number of values in one cycle
                BigInteger maxCache = maxCacheSize(increment, minValue, maxValue);
                // Without cycling, the only upper bound on the cache is the 28-digit limit. The
                // cache must also be at least 2.
                if (cache.compareTo(maxCache) > 0) result = ERROR_CACHE_TOO_BIG;
            }
        }
        return result;
    }
    
    /**
     Returns the maximum cache size allowed for a sequence
     @param increment The sequence increment
     @param minValue The sequence min value
     @param maxValue The sequence max value
     @return The maximum cache size allowed for a sequence - range devided by the absolute value of the increment
     */
    public BigInteger maxCacheSize(BigInteger increment, BigInteger minValue, BigInteger maxValue) {
        BigInteger incr = getIncrement(increment);
        BigInteger max = getMaxValue(incr, maxValue);
        BigInteger min = getMinValue(incr, minValue);
        // This is the number of values in one cycle: the range divided by the magnitude of the
        // increment, rounded up. For min 1 and max 10 the range is 9. An increment of 3 gives 3,
        // and an increment of 4 gives 9/4 = 2 remainder 1, so 3. A zero increment makes the
        // division throw ArithmeticException, but validateSequence rejects a zero increment before
        // validateCache runs.
        BigInteger[] maxCacheArray = max.subtract(min).abs().divideAndRemainder(incr.abs());
        BigInteger maxCache = maxCacheArray[0];
        // Both operands are non-negative, so the remainder is never negative and a positive signum
        // means the remainder is non-zero.
        if (maxCacheArray[1].signum() > 0) maxCache = maxCache.add(BigInteger.ONE); // if there is a remainder, add one
        return maxCache;
    }
}
