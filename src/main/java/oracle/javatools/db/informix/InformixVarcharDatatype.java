package oracle.javatools.db.informix;

import java.util.Map;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.DataTypeValidationException;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 Informix VARCHAR data type with a size and a reserve attribute.
 */

public class InformixVarcharDatatype 
extends PredefinedDataType
{
  /**
   Zero-arg constructor for the data type.
   */
  public InformixVarcharDatatype()
  {
    super();
  }

  /**
   Creates a new <code>InformixVarcharDatatype</code> with the given information.
   @param  domain  The domain for this type
   @param  name    The type name
   */
  public InformixVarcharDatatype(int domain, String name)
  {
    // Domain 2 gets a pattern where the whole size list is optional; any other domain requires the
    // size.
    super(domain, name, 
        domain == 2 
        ? name + "[(<size>[, <reserve>])]"
            : name + "(<size>[, <reserve>])"
        , null);

    // Size spans 1 to 255 and defaults to 1; it is mandatory only outside domain 2, matching the
    // pattern above.
    addAttribute(new DataTypeAttribute(
        "size", 105,
        1, new Long(255), new Long(1), domain != 2), 0);
    // Reserve has no upper bound here and defaults to 0; validateUsage caps it at the size
    // instead.
    addAttribute(new DataTypeAttribute(
        "reserve", 106,
        0, null, new Long(0), false), 1);
  }

  /**
   Copies this data type. If the parameter is non-null, it must be an instance
   of <code>InformixVarcharDatatype</code> class. If <code>obj</code> is null, 
   a new <code>InformixVarcharDatatype</code> instance will be created.
   
   @param  obj  The object to copy to
   @return      The object copied to
   */
  public Object copyTo(Object obj)
  {
    InformixVarcharDatatype copy = (obj != null) ? (InformixVarcharDatatype) obj : new InformixVarcharDatatype();
    copyToImpl(copy);
    return copy;
  }

  /**
   Implementation method that does the copying. Subclasses overriding the
   copy method should override this as well, to make sure the state specific
   to the subclass is properly copied. Subclass implementations of this method
   must call their superclass's implementation.
   
   @param  other  The object to copy to
   */
  protected void copyToImpl(InformixVarcharDatatype other)
  {
    super.copyToImpl(other);
  }

  /**
   Tests whether the given object is equal to this object. Two 
   <code>InformixVarcharDatatype</code> objects are equal if all their
   non-transient state is equal.
   
   @param  obj  The object to test against
   @return      <code>true</code> if this object and the given object are equal
   */
  public boolean equals(Object obj)
  {
    return obj instanceof InformixVarcharDatatype && equalsImpl((InformixVarcharDatatype) obj);
  }

  /**
   Implementation method to determine whether this equals the provided object.
   This implementation is called whenever the two objects are known to be of 
   the same class. Subclasses overriding the equals method should override 
   this method as well and should provide additional tests to properly 
   determine whether the object's state equals the other object's state.
   
   @param  other  The object being tested against
   @return        <code>true</code> if this object and the given object are equal
   */
  protected boolean equalsImpl(InformixVarcharDatatype other)
  {
    return super.equalsImpl(other);
  }

  /**
   Creates a usage from the given attribute values. If the name and size are
   present, the size is split into a reserve (size / 256) and a remaining
   size (size MOD 256); a negative size is first taken as an unsigned
   16-bit value.
   
   @param  attributeValues  map of attributeValues keyed by attribute name
   @return                  The created usage
   */
  public DataTypeUsage createUsage(Map attributeValues)
  {
    assert attributeValues != null;
    final String name = (String) attributeValues.get("name");
    Long size = DataTypeHelper.toLong(attributeValues.get("size")); 
    if ( name != null && size != null )
    {
      // The incoming size packs both values as reserve * 256 + size, e.g. 2586 gives reserve 10
      // and size 26.
      long sc = size.longValue();
      // A negative value is read as an unsigned 16-bit number, so -1 becomes 65535, which splits
      // into reserve 255 and size 255.
      if ( sc < 0 )
        sc = sc + 65536;
      long rs = sc / 256 ;
      long nr = sc - 256 * rs;
      // The caller's map is modified in place, so the split values replace the packed size it
      // passed in.
      attributeValues.put("size",new Long(nr));
      attributeValues.put("reserve",new Long(rs));
    }
    return super.createUsage(attributeValues);
  }
  
  /**
   Validates the given data type usage against this data type. 
   
   @param  dataTypeUsage  The data type usage
   @param  parentObject   The object or object member containing the usage
   
   @throws DataTypeValidationException If validation fails
   
   */
  public void validateUsage(DataTypeUsage dataTypeUsage, DBObject parentObject)
  throws DataTypeValidationException
  {
    super.validateUsage(dataTypeUsage, parentObject);
    Long size    = DataTypeHelper.getLongAttributeValue(dataTypeUsage , "size");
    Long reserve = DataTypeHelper.getLongAttributeValue(dataTypeUsage , "reserve");
    // Either attribute being absent skips the check; only a reserve strictly greater than the size
    // fails.
    if (null != reserve && null != size && reserve.compareTo(size) > 0)
    {
      throw new DataTypeValidationException(parentObject, getName(),
          DBArb.format(119 , 
              DBArb.getString(106).replaceAll("&",""),
                  size));
    }
  }
}
