/*
 * Describes the Informix DATETIME and INTERVAL types, whose qualifiers run from a start time unit
 * to an end unit in the order YEAR through FRACTION. The constructor builds the attribute list.
 * createUsage decodes a packed numeric size into those attributes before the parent builds the
 * usage, and validateUsage checks a usage against the unit order and the INTERVAL rules.
 */
package oracle.javatools.db.informix;

import java.util.Map;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.DataTypeValidationException;
import oracle.javatools.db.datatypes.PredefinedDataType;

public class InformixTimeDatatype
  extends PredefinedDataType {

  public InformixTimeDatatype() {
    super();
  }

  /**
   * DATETIME gets its own template; any other name gets the INTERVAL template, but only the exact
   * name INTERVAL also gets a precision attribute.
   */
  public InformixTimeDatatype(int domain, String name) {
    super(domain,
          name,
          (name.equals("DATETIME") ? "DATETIME[ <from> TO <to>[(<scale>)]]" : "INTERVAL[ <from>[(<precision>)] TO <to>[(<scale>)]]"),
          null);
    // The counter keeps attribute positions consecutive, so precision, when present, sits between
    // from and to, and scale moves to the fourth slot.
    int idx = 0;
    
    addAttribute(new DataTypeAttribute("from",
                                       107,
                                       m_timeUnits,
                                       null,
                                       false,
                                       false), idx++);

    if (name.equals("INTERVAL"))
      addAttribute(new DataTypeAttribute("precision",
                                         90,
                                         1L,
                                         LONG_9,
                                         LONG_4,
                                         false), idx++);

    addAttribute(new DataTypeAttribute("to",
                                       108,
                                       m_timeUnits,
                                       null,
                                       false,
                                       false), idx++);

    addAttribute(new DataTypeAttribute("scale",
                                       93,
                                       1L,
                                       LONG_5,
                                       LONG_3,
                                       false), idx++);

  }

  /**
   * Reuses the given target when there is one, otherwise makes an empty instance, then copies the
   * parent's state into it.
   */
  public Object copyTo(Object target) {
    InformixTimeDatatype copy = (target != null) ? (InformixTimeDatatype)target : new InformixTimeDatatype();
    copyToImpl(copy);
    return copy;
  }

  protected void copyToImpl(InformixTimeDatatype target) {
    super.copyToImpl(target);
  }

  public boolean equals(Object obj) {
    return obj instanceof InformixTimeDatatype && equalsImpl((InformixTimeDatatype)obj);
  }

  protected boolean equalsImpl(InformixTimeDatatype other) {
    return super.equalsImpl(other);
  }

  public DataTypeUsage createUsage(Map attributeValues) {
    assert attributeValues != null;
    String dataType = (String)attributeValues.get("name");
    Long size = DataTypeHelper.toLong(attributeValues.get("size"));
    if (null != dataType && null != size) {
      // The size packs three fields: the bits above the low eight give the precision, the next
      // four bits the start unit code, and the low four bits the end unit code. For example, size
      // 1354 gives precision 5, start code 4 (DAY) and end code 10 (SECOND).
      int precision = size.intValue() / 256;
      int fromType = (size.intValue() - (precision * 256)) / 16;
      int toType = size.intValue() - (precision * 256) - (fromType * 16);
      attributeValues.put("from", getTypeName(fromType));
      attributeValues.put("to", getTypeName(toType));
      attributeValues.put("precision", new Long(precision));
      // End codes above 10 decode to FRACTION, with the excess as the scale, so 13 gives scale 3;
      // otherwise any earlier scale is removed.
      if (toType > 10)
        attributeValues.put("scale", new Long(toType - 10));
      else attributeValues.remove("scale");
    }
    return super.createUsage(attributeValues);
  }

  public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject) throws DataTypeValidationException {
    super.validateUsage(dataTypeUsage, dbObject);
    String from = (String)dataTypeUsage.getAttributeValue("from");
    String to = (String)dataTypeUsage.getAttributeValue("to");
    Long scale = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "scale");
    // from and to must be both set or both absent, which also ensures that to is non-null when
    // from is used below.
    if ((from != null && to == null) || (from == null && to != null))
      throw new DataTypeValidationException(dbObject, getName(),DBArb.getString(123));
    // A scale is allowed only when the end unit is FRACTION, compared without regard to case.
    if (scale != null && to != null && to.compareToIgnoreCase("FRACTION") != 0)
      throw new DataTypeValidationException(dbObject, getName(),DBArb.getString(124));
    if (from != null) {
      to = to.toUpperCase();
      from = from.toUpperCase();
      // Units are compared by their position in the unit array, so DAY TO YEAR is rejected while
      // YEAR TO DAY passes.
      if (indexOf(to) < indexOf(from))
        throw new DataTypeValidationException(dbObject, getName(),DBArb.getString(125));
      if (getName().equals("INTERVAL")) {
        // An INTERVAL that starts at YEAR or MONTH must also end at YEAR or MONTH.
        if (((from.equals("YEAR") || from.equals("MONTH")) && !(to.equals("YEAR") || to.equals("MONTH"))))
          throw new DataTypeValidationException(dbObject, getName(),DBArb.getString(126));
        Long precision = DataTypeHelper.getLongAttributeValue(dataTypeUsage, "precision");
        // An INTERVAL that starts at FRACTION cannot take a precision above 5.
        if (from.equals("FRACTION") && precision != null && precision.compareTo(LONG_5) > 0)
          throw new DataTypeValidationException(dbObject, getName(),DBArb.format(119, DBArb.getString(90).replaceAll("&", ""), LONG_5));
      }
    }
  }

  private int indexOf(String timeUnit) {
    int idx = 0;
    while (!m_timeUnits[idx].equals(timeUnit))
      idx++;
    return idx;
  }

  /**
   * Codes up to 10 map by halving, so 0 is YEAR and 10 is SECOND; all higher codes map to
   * FRACTION.
   */
  private String getTypeName(int typeCode) {
    return typeCode > 10 ? m_timeUnits[m_timeUnits.length - 1] : m_timeUnits[typeCode / 2];
  }

  private static final Long LONG_3 = new Long(3);
  private static final Long LONG_4 = new Long(4);
  private static final Long LONG_5 = new Long(5);
  private static final Long LONG_9 = new Long(9);
  private static final String[] m_timeUnits = new String[] {
          "YEAR",
          "MONTH",
          "DAY",
          "HOUR",
          "MINUTE",
          "SECOND",
                  "FRACTION"
  };
}
