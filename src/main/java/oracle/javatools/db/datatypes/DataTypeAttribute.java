/*
 * Describes one attribute of a data type, such as a size, precision or choice of keyword. A range
 * attribute holds a minimum, an optional maximum and a Long default, and a list attribute holds
 * allowed strings and a String default. Instances are compared field by field, and copyTo fills a
 * given or a fresh instance with the same values.
 */
package oracle.javatools.db.datatypes;

import java.util.Arrays;

import oracle.javatools.db.DBArb;
import oracle.javatools.util.Copyable;
import oracle.javatools.util.ModelUtil;

/**
 * An attribute of a data type, such as its size: a number in a range
 * (value type 1) or a string, free or out of a list (value type 0).
 */
public class DataTypeAttribute implements Copyable
{
  private String m_name;
  private int m_labelKey;
  /**
   * Set to 1 only by the range constructor; the list constructors leave it at 0.
   */
  private int m_valueType;
  private boolean m_mandatory;
  /**
   * Only the four-argument range constructor clears this; every other constructor keeps it true.
   */
  private boolean m_declarable = true;
  private boolean m_extensible;
  private Object m_default;
  private Long m_min;
  private Long m_max;
  /**
   * Null for a free string attribute made by the four-argument String constructor.
   */
  private String[] m_values;

  /**
   * Lets copyTo build an empty instance before filling every field.
   */
  private DataTypeAttribute()
  {
  }

  public DataTypeAttribute( String name, int labelKey, long min, Long max, Long defaultValue,
                            boolean mandatory )
  {
    m_name = name;
    m_labelKey = labelKey;
    m_valueType = 1;
    m_min = Long.valueOf( min );
    m_max = max;
    m_default = defaultValue;
    m_mandatory = mandatory;
  }

  public DataTypeAttribute( String name, int labelKey, String[] values, String defaultValue,
                            boolean extensible, boolean mandatory )
  {
    m_name = name;
    m_labelKey = labelKey;
    m_values = values;
    m_default = defaultValue;
    m_extensible = extensible;
    m_mandatory = mandatory;
  }

  public DataTypeAttribute( String name, int labelKey, String defaultValue, boolean mandatory )
  {
    // Passes no value list and sets extensible to true, so any string is allowed.
    this( name, labelKey, null, defaultValue, true, mandatory );
  }

  /**
   * An attribute that is not declared in the DDL, with a range of values.
   */
  public DataTypeAttribute( String name, long min, long max )
  {
    // The attribute has no default and is not mandatory; for example, ("size", 10, 255) gives
    // value type 1 with range 10 to 255.
    this( name, 89, min, Long.valueOf( max ), null, false );
    m_declarable = false;
  }

  public String getName()
  {
    return m_name;
  }

  public String getLabel()
  {
    return DBArb.getString( m_labelKey );
  }

  public int getValueType()
  {
    return m_valueType;
  }

  public boolean isMandatory()
  {
    return m_mandatory;
  }

  public boolean isDeclarable()
  {
    return m_declarable;
  }

  public boolean isExtensible()
  {
    return m_extensible;
  }

  public Object getDefaultValue()
  {
    return m_default;
  }

  public Long getMinValue()
  {
    return m_min;
  }

  public Long getMaxValue()
  {
    return m_max;
  }

  public String[] getValues()
  {
    return m_values;
  }

  public Object copyTo( Object target )
  {
    // A target that is not a DataTypeAttribute throws ClassCastException here.
    DataTypeAttribute copy = target != null ? (DataTypeAttribute)target : new DataTypeAttribute();
    copy.m_name = m_name;
    copy.m_labelKey = m_labelKey;
    copy.m_valueType = m_valueType;
    copy.m_mandatory = m_mandatory;
    copy.m_declarable = m_declarable;
    copy.m_extensible = m_extensible;
    copy.m_default = m_default;
    copy.m_min = m_min;
    copy.m_max = m_max;
    // The copy shares the same values array rather than a new one.
    copy.m_values = m_values;
    return copy;
  }

  public boolean equals( Object o )
  {
    if ( !( o instanceof DataTypeAttribute ) )
    {
      return false;
    }
    DataTypeAttribute a = (DataTypeAttribute)o;
    // The values arrays are compared element by element, so two separately built lists with the
    // same strings in the same order are equal.
    return ModelUtil.areEqual( m_name, a.m_name ) && m_labelKey == a.m_labelKey &&
      m_valueType == a.m_valueType && m_mandatory == a.m_mandatory &&
      m_declarable == a.m_declarable && m_extensible == a.m_extensible &&
      ModelUtil.areEqual( m_default, a.m_default ) && ModelUtil.areEqual( m_min, a.m_min ) &&
      ModelUtil.areEqual( m_max, a.m_max ) && Arrays.equals( m_values, a.m_values );
  }

  public int hashCode()
  {
    // Uses only the name, which equal attributes always share, so it stays consistent with equals.
    return m_name == null ? 0 : m_name.hashCode();
  }
}
