/*
 * Models a predefined numeric SQL type that can carry precision and scale attributes and an
 * allowed value range, and checks column usages and default values against them. Constructors pass
 * attributes to PredefinedDataType, reset the range kind to -1, then load the range through
 * setMinMaxValues, which splits a MinMaxValue into integer bounds or mirrored float bounds.
 * validateDefaultValue parses the default as a SQL expression and turns a single constant into a
 * BigDecimal. It then checks the digits against precision and scale when both resolve, and
 * otherwise checks the value against the stored range. copyToImpl and equalsImpl carry the range
 * fields alongside the superclass state.
 */
package oracle.javatools.db.datatypes;

import java.math.BigDecimal;
import java.math.BigInteger;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.sql.ParserUtils;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.util.ModelUtil;

public class NumericDataType extends PredefinedDataType
{
    public NumericDataType()
    {
        initialize();
    }

    /**
     * Bundles a lower and upper bound with a kind code; the no-arg form leaves both bounds null
     * and the kind at -1, which validateDefaultValue treats as having no range.
     */
    public static class MinMaxValue {
        public static final int SIGNED_INT = 0;
        public static final int UNSIGNED_INT = 1;
        public static final int FLOAT = 2;

        public MinMaxValue() { initialize(); }
        /**
         * Bounds are parsed from decimal strings, so fractional limits such as the money ranges
         * keep every digit; a malformed string makes BigDecimal throw NumberFormatException.
         */
        public MinMaxValue(String minValue, String maxValue, int valueType) {
            initialize();
            m_minValue = new BigDecimal(minValue);
            m_maxValue = new BigDecimal(maxValue);
            m_valueType = valueType;
            assert m_valueType==FLOAT||m_valueType==SIGNED_INT||m_valueType==UNSIGNED_INT;
        }

        public BigDecimal getMinValue() { return m_minValue; }
        public BigDecimal getMaxValue() { return m_maxValue; }
        public int        getValueType() { return m_valueType; }

        private void initialize() { m_valueType = -1; }

        private BigDecimal   m_minValue;
        private BigDecimal   m_maxValue;
        private int          m_valueType;
    }

    public NumericDataType(int domain, String name, MinMaxValue minMaxValues)
    {
        super(domain, name);
        initialize();
        setMinMaxValues(minMaxValues);
    }

    public NumericDataType(int domain, String name, String definition, DataTypeAttribute[] attributes, MinMaxValue minMaxValues) {
         super(domain, name, definition, attributes);
         initialize();
         setMinMaxValues(minMaxValues);
     }

    public NumericDataType(int     domain, 
                           String  name, 
                           String  definition,
                           long    minPrecision,
                           long    maxPrecision,
                           Long    defaultPrecision,
                           boolean isPrecisionMandatory,
                           DataTypeAttribute[] attributes,
                           MinMaxValue minMaxValues) {
        super(domain, name, definition, attributes);
        initialize();
        setMinMaxValues(minMaxValues);
        // Precision takes its minimum, boxed maximum, default and mandatory flag from the
        // parameters and is added after the range is loaded.
        addAttribute(
            new DataTypeAttribute("precision",
                                      90,
                                      minPrecision,
                                      new Long(maxPrecision),
                                      defaultPrecision,
                                      isPrecisionMandatory), 0);
     }

    public NumericDataType(int domain, 
                           String name, 
                           String definition,
                           long   minPrecision,
                           long   maxPrecision,
                           Long   defaultPrecision,
                           boolean isPrecisionMandatory,
                           long   minScale,
                           Long   maxScale,
                           Long   defaultScale,
                           boolean isScaleMandatory,
                           DataTypeAttribute[] attributes,
                           MinMaxValue minMaxValues) {
           super(domain, name, definition, attributes);
           initialize();
           setMinMaxValues(minMaxValues);
           addAttribute(
               new DataTypeAttribute("precision",
                                         90,
                                         minPrecision,
                                         new Long(maxPrecision),
                                         defaultPrecision,
                                         isPrecisionMandatory), 
                                         0);
           // Scale is added next; a null maxScale leaves scale unbounded above, which is the case
           // where validateUsage compares scale against precision.
           addAttribute(
               new DataTypeAttribute("scale",
                                         91,
                                         minScale,
                                         maxScale,
                                         defaultScale,
                                         isScaleMandatory), 
                                         1);
        }

    /**
     * Copies this data type into the given target, or into a new instance if the target is null.
     *
     * @return the copy
     */
    public Object copyTo(Object target)
    {
        final NumericDataType copy;
        // A null target gets a fresh instance whose range kind starts at -1 and is then
        // overwritten by copyToImpl.
        if (target != null) copy = (NumericDataType) target;
        else copy = new NumericDataType();
        copyToImpl(copy);
        return copy;
    }

    protected void copyToImpl(NumericDataType target)
    {
        super.copyToImpl(target);
        // BigDecimal is immutable, so the bounds are shared by reference; the derived unsigned and
        // negative bounds are copied too, so the copy validates defaults exactly as the source
        // does.
        target.m_valueType = m_valueType;
        target.m_minIntValue = m_minIntValue;
        target.m_maxIntValue = m_maxIntValue;
        target.m_maxUnsignedValue = m_maxUnsignedValue;
        target.m_minPositiveValue = m_minPositiveValue;
        target.m_minNegativeValue = m_minNegativeValue;
        target.m_maxPositiveValue = m_maxPositiveValue;
        target.m_maxNegativeValue = m_maxNegativeValue;
    }

    public boolean equals(Object target)
    {
        return target instanceof NumericDataType &&
                 equalsImpl((NumericDataType) target);
    }

    protected boolean equalsImpl(NumericDataType target)
    {
        // The negative float bounds and the unsigned maximum are not compared here;
        // setMinMaxValues derives them from the positive and integer bounds that are.
        return super.equalsImpl(target)
                 && this.m_valueType == target.m_valueType
                 && ModelUtil.areEqual(m_minIntValue, target.m_minIntValue)
                 && ModelUtil.areEqual(m_maxIntValue, target.m_maxIntValue)
                 && ModelUtil.areEqual(m_minPositiveValue, target.m_minPositiveValue)
                 && ModelUtil.areEqual(m_maxPositiveValue, target.m_maxPositiveValue);
    }

    public void validateUsage(DataTypeUsage dataTypeUsage,
                              DBObject dbObject)
        throws DataTypeValidationException
    {
        // Superclass checks run first; the code below only adds the scale-versus-precision rule.
        super.validateUsage(dataTypeUsage, dbObject);
        DataTypeAttribute precisionAttr = getDataTypeAttribute("precision");
        DataTypeAttribute scaleAttr = getDataTypeAttribute("scale");

        // The inner if has no braces of its own, so it belongs to this condition: the rule applies
        // only when the type has both attributes, scale is declarable and the usage actually sets
        // a scale.
        if (precisionAttr != null && scaleAttr != null
                && scaleAttr.isDeclarable())
            if (dataTypeUsage.hasAttributeValue("scale"))
            {
                Long precisionVal = DataTypeHelper.getLongAttributeValue(
                    dataTypeUsage, "precision");

                if (precisionVal == null)
                    precisionVal = (Long)precisionAttr.getDefaultValue();

                // When the scale attribute has a fixed maximum, no comparison with precision is
                // made here.
                if (scaleAttr.getMaxValue() == null)
                {
                    // With neither a usage precision nor a default precision there is nothing to
                    // bound scale by, so the usage is rejected and the scale minimum goes into the
                    // message.
                    if (precisionVal == null)
                    {
                        throw new DataTypeValidationException(dbObject,
                            getName(),
                            DBArb.format(120,
                            scaleAttr.getMinValue()));
                    }

                    Long scaleVal = DataTypeHelper.getLongAttributeValue(
                        dataTypeUsage, "scale");

                    // Scale may equal precision but not exceed it: precision 5 with scale 5
                    // passes, while scale 6 throws with the precision in the message.
                    if (scaleVal != null && scaleVal.compareTo(precisionVal) > 0)
                    {
                        throw new DataTypeValidationException(dbObject, getName(),
                            DBArb.format(121,
                            precisionVal));
                    }
                }
            }
    }

    public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage, DBObject dbObject)
        throws DefaultValueValidationException
    {
        super.validateDefaultValue(defaultValue, dataTypeUsage, dbObject);

        // A null usage or a null default skips every check beyond the superclass's.
        if (dataTypeUsage != null && defaultValue != null)
        {
            // The trimmed text is both what gets parsed and what appears in error messages.
            String strDefaultValue = defaultValue.toString().trim();
            // Validate the default value for the NUMBER type
            final PlsqlNode node;
            try
            {
                // A parse result with other than one unit is only traced, and the default is
                // accepted unchecked.
                PlsqlRoot parseTree = ParserUtils.parseQueryString(strDefaultValue, 2);
                if (parseTree.getUnits().length != 1) {
                    DBUtil.getLog().trace("Expecting 1 parse unit but got " + parseTree.getUnits().length);
                    return;
                }
                node = parseTree.getUnits()[0];
                // checkErrors runs after the unit is taken; its SQLQueryException, like one from
                // the parser, is rethrown below as a default-value error carrying the parser
                // message.
                ParserUtils.checkErrors(parseTree, strDefaultValue);
            }
            catch (SQLQueryException x)
            {
                throw new DefaultValueValidationException(dbObject, getName(), DBArb.format(136, x.getMessage()));
            }
            // now we have a Plsql unit

            if (!ParserUtils.isConstant(node)) return; // cannot check non-constant expressions

            BigDecimal value = null;
            // A constant that BigDecimal cannot read fails with NumberFormatException and is
            // reported as non-numeric.
            try
            {
                // The default value must be a numeric term.
                value = new BigDecimal(ParserUtils.getConstant(node));        // will flag up anything non-numeric
            }
            catch (NumberFormatException nfe)
            {
                throw new DefaultValueValidationException(dbObject, getName(), DBArb.getString(137));
            }

            DataTypeAttribute precisionAttr = getDataTypeAttribute("precision");
            DataTypeAttribute scaleAttr = getDataTypeAttribute("scale");

            // Precision and scale come from the usage, then from the attribute defaults; if either
            // stays null, the range check in the else branch is used instead of the digit check.
            Long precisionVal = DataTypeHelper.getLongAttributeValue(
                dataTypeUsage, "precision");

            if (precisionVal == null && precisionAttr != null)
                precisionVal = (Long)precisionAttr.getDefaultValue();

            Long scaleVal = DataTypeHelper.getLongAttributeValue(
                dataTypeUsage, "scale");

            if (scaleVal == null && scaleAttr != null)
                scaleVal = (Long)scaleAttr.getDefaultValue();

            if (precisionVal != null && scaleVal != null)
            {
                int defaultValueScale = value.scale();

                // Digits are counted on the unscaled absolute value, so a minus sign never counts
                // as a digit.
                BigInteger unscaledValue = value.abs().unscaledValue();
                String strUnscaledValue = unscaledValue.toString();

                // 1. Cases like  1000.123000 = 1000.123
                int defaultValuePrecision = strUnscaledValue.length();
                // Trailing zeros in the fraction are stripped, never more than the scale:
                // 1000.123000 has unscaled 1000123000 (10 digits) and scale 6; three zeros go,
                // leaving 7 digits and s = 3.
                int s = 0;

                while (defaultValuePrecision > 0 && (s < defaultValueScale)
                       && (strUnscaledValue.charAt((defaultValuePrecision - 1)) == '0'))
                {
                    defaultValuePrecision--;
                    s++;
                }

                // With scale 0 the loop never runs, so this keeps scale at 0; a negative scale, as
                // for 1E+3 (unscaled 1, scale -3), is kept and counts toward integer digits below.
                if (defaultValueScale == 0)
                    defaultValueScale = (defaultValuePrecision - strUnscaledValue.length());
                // Completing the example, 1000.123000 ends with scale 6 - 3 = 3.
                defaultValueScale -= s;

                // A non-negative column scale caps the fractional digits, so 1000.123000 against
                // scale 2 fails since 3 > 2; with a negative column scale, any fractional digit is
                // rejected.
                if (scaleVal.intValue() >= 0)
                {
                    if (defaultValueScale > scaleVal.intValue())
                        throw new DefaultValueValidationException(dbObject, getName(),
                            DBArb.format(131, new Long(defaultValueScale), scaleVal));
                }
                else if (defaultValueScale > 0) // -ve  scale
                    throw new DefaultValueValidationException(dbObject, getName(), DBArb.getString(134));


                // Integer digits must fit in precision minus scale: 1000.123000 has 7 - 3 = 4,
                // which fails precision 6 with scale 3 (room for 3); 1E+3 counts 1 - (-3) = 4.
                if ((defaultValuePrecision - defaultValueScale) > (precisionVal.intValue() - scaleVal.intValue()))
                    throw new DefaultValueValidationException(dbObject, getName(),
                            DBArb.format(130, strDefaultValue, precisionVal, scaleVal));
            }
            else
            {
                // Without both precision and scale, the value is checked against the stored range,
                // chosen by m_valueType.
                boolean validValue = false;
                // Any non-null "unsigned" value in the usage marks it unsigned.
                boolean isUnsigned = dataTypeUsage.getAttributeValue("unsigned") != null;

                // Zero always passes a float range; otherwise the value must lie in the positive
                // band or, if signed, in the mirrored negative band. With bounds 0.5 and 100, 0.1
                // fails, while -50 passes unless the usage is unsigned.
                if (m_valueType == NumericDataType.MinMaxValue.FLOAT)
                {
                    if (value.compareTo(DECIMAL_0) == 0 || ((m_minPositiveValue == null || value.compareTo(m_minPositiveValue) >= 0) && (m_maxPositiveValue == null || value.compareTo(m_maxPositiveValue) <= 0)))
                        validValue = true;

                    if (isUnsigned == false)
                    {
                        if ((m_minNegativeValue == null || value.compareTo(m_minNegativeValue) >= 0) && ( m_maxNegativeValue == null || value.compareTo(m_maxNegativeValue) <= 0))
                            validValue = true;
                    }
                }
                else if (m_valueType == NumericDataType.MinMaxValue.SIGNED_INT)
                {
                    // Declaring a signed integer unsigned shifts its range to 0 through 2 * max +
                    // 1, so MIN_MAX_INT becomes 0 to 4294967295; a null bound leaves that side
                    // open.
                    BigDecimal minValue = isUnsigned ? DECIMAL_0 : m_minIntValue;
                    BigDecimal maxValue = isUnsigned ? m_maxUnsignedValue : m_maxIntValue;

                    if ((minValue == null || value.compareTo(minValue) >= 0) && (maxValue == null || value.compareTo(maxValue) <= 0))
                        validValue = true;
                }
                else if (m_valueType == NumericDataType.MinMaxValue.UNSIGNED_INT)
                {
                    // Types whose range is already unsigned keep their stored bounds whether or
                    // not the usage says unsigned: MIN_MAX_UNSIGNED_TINYINT stays 0 to 255.
                    if ((m_minIntValue == null || value.compareTo(m_minIntValue) >= 0) && (m_maxIntValue == null || value.compareTo(m_maxIntValue) <= 0))
                        validValue = true;
                }
                else
                {
                    // Kind -1, from a null or no-arg MinMaxValue, has no range, so any numeric
                    // constant is accepted.
                    DBUtil.getLog().trace("Min Max range not defined for " + getName());

                    validValue = true;
                }

                if (!validValue)
                    throw new DefaultValueValidationException(dbObject, getName(),
                        DBArb.format(133, strDefaultValue));
            }
        }
    }

    /**
     * A null argument leaves m_valueType at the -1 set by initialize, which is why the
     * constructors call initialize first.
     */
    private void setMinMaxValues(MinMaxValue minMaxValues)
    {
        if (minMaxValues != null)
        {
            m_valueType = minMaxValues.getValueType();

            if (m_valueType == NumericDataType.MinMaxValue.FLOAT)
            {
                m_minPositiveValue = minMaxValues.getMinValue();
                m_maxPositiveValue = minMaxValues.getMaxValue();

                // Float bounds act as magnitudes and the negative band mirrors them: min 0.5 and
                // max 100 give negative values from -100 to -0.5.
                m_minNegativeValue = minMaxValues.getMaxValue().negate();
                m_maxNegativeValue = minMaxValues.getMinValue().negate();
            }
            else
            {
                // Integer kinds and kind -1 store the bounds as given; for a no-arg MinMaxValue
                // they are null.
                m_minIntValue = minMaxValues.getMinValue();
                m_maxIntValue = minMaxValues.getMaxValue();

                // Only signed integers with a maximum get an unsigned maximum: 127 for
                // MIN_MAX_SIGNED_TINYINT gives 2 * 127 + 1 = 255.
                if (m_valueType == NumericDataType.MinMaxValue.SIGNED_INT && m_maxIntValue != null)
                    m_maxUnsignedValue = m_maxIntValue.multiply(DECIMAL_2).add(DECIMAL_1);
            }
        }
    }

    /**
     * Shared constants for the zero test, the unsigned lower bound and the 2 * max + 1 widening.
     */
    private static final BigDecimal    DECIMAL_0 = new BigDecimal("0");
    private static final BigDecimal    DECIMAL_1 = new BigDecimal("1");
    private static final BigDecimal    DECIMAL_2 = new BigDecimal("2");

    // This stores whether the NumericDataType is an integer.-1 if undeclared,NumericDataType.MinMaxValue.SIGNED_INT if signed, NumericDataType.MinMaxValue.UNSIGNED_INT if unsigned, NumericDataType.MinMaxValue.FLOAT if float
    private int             m_valueType;

    // For storing Min and Max Values of an integer
    private BigDecimal      m_minIntValue;
    private BigDecimal      m_maxIntValue;
    /**
     * Upper bound used when a signed integer type is declared unsigned; it stays null for other
     * kinds or when no maximum is set.
     */
    private BigDecimal      m_maxUnsignedValue;

    // For storing Min and Max Values of a float
    private BigDecimal      m_minNegativeValue;
    /**
     * Negation of the float minimum, so it is the negative value closest to zero.
     */
    private BigDecimal      m_maxNegativeValue;
    /**
     * Zero is accepted even when it lies below this bound.
     */
    private BigDecimal      m_minPositiveValue;
    private BigDecimal      m_maxPositiveValue;

    /**
     * Marks the range kind as undeclared until setMinMaxValues overwrites it.
     */
    private void initialize() {
        m_valueType = -1;
    }

    /**
     * A usage holding a value for this attribute makes validateDefaultValue use the widened range
     * for SIGNED_INT types and drop the negative band for floats.
     */
    public static final DataTypeAttribute UNSIGNED =
            new DataTypeAttribute("unsigned",
                                  102,
                                  new String[]{"UNSIGNED"},
                                  null,
                                  false,
                                  false);

    /**
     * Signed presets widen to 2 * max + 1 when unsigned, so MIN_MAX_BIGINT then reaches
     * 18446744073709551615.
     */
    public static final MinMaxValue MIN_MAX_BIGINT           = new MinMaxValue("-9223372036854775808", "9223372036854775807", MinMaxValue.SIGNED_INT);
    public static final MinMaxValue MIN_MAX_INT              = new MinMaxValue("-2147483648", "2147483647", MinMaxValue.SIGNED_INT);
    public static final MinMaxValue MIN_MAX_MEDIUMINT        = new MinMaxValue("-8388608", "8388607", MinMaxValue.SIGNED_INT);
    public static final MinMaxValue MIN_MAX_SMALLINT         = new MinMaxValue("-32768", "32767", MinMaxValue.SIGNED_INT);
    public static final MinMaxValue MIN_MAX_SIGNED_TINYINT   = new MinMaxValue("-128", "127", MinMaxValue.SIGNED_INT);
    /**
     * Declared UNSIGNED_INT, so the unsigned attribute never widens it and no unsigned maximum is
     * derived.
     */
    public static final MinMaxValue MIN_MAX_UNSIGNED_TINYINT = new MinMaxValue("0", "255", MinMaxValue.UNSIGNED_INT);
    /**
     * Fractional bounds work because every range test uses BigDecimal.compareTo; these presets
     * still follow the SIGNED_INT rules, including widening when unsigned.
     */
    public static final MinMaxValue MIN_MAX_MONEY            = new MinMaxValue("-922337203685477.5808", "922337203685477.5807", MinMaxValue.SIGNED_INT);
    public static final MinMaxValue MIN_MAX_SMALLMONEY       = new MinMaxValue("-214748.3648", "214748.3647", MinMaxValue.SIGNED_INT);
    public static final MinMaxValue MIN_MAX_BIT              = new MinMaxValue("0", "1", MinMaxValue.UNSIGNED_INT); // This can be 0 or 1
}
