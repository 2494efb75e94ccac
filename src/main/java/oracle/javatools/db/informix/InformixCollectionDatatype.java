/*
 * Defines one predefined datatype for Informix collections, whose usage carries a "datatype"
 * attribute naming the element type. validateUsage uppercases and tokenizes that value. A plain
 * element type is checked against a short list of forbidden types. A nested collection is walked
 * recursively through validateNestedCollection, which checks the opening parenthesis, the element,
 * and the closing NOT NULL ) tokens. Copying and equality add nothing beyond the superclass.
 */
package oracle.javatools.db.informix;

import java.util.Map;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.DataTypeValidationException;
import oracle.javatools.db.datatypes.PredefinedDataType;
import oracle.javatools.db.datatypes.PredefinedDataTypeUsage;

/**
 * Pre-defined datatype used for collections.  This is a single type used
 * for all collections.
 * 
 */
public class InformixCollectionDatatype extends PredefinedDataType {

  //  ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---
  //  Constructors
  //  ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---
  
  /** 
   * Create an empty collection type, used as the target when copying.
   */
  public InformixCollectionDatatype() {
    initAttributes();
  }
  /**
   * The template text shows the expected shape, the name followed by (<datatype> NOT NULL), and
   * this constructor, unlike the empty one, registers the datatype attribute.
   */
  public InformixCollectionDatatype(int domain, String name) {
        super( domain, name,
                name + "(<datatype> NOT NULL)",
                null );
        initAttributes();
        addAttribute(DATATYPE,0);
  }
    
   //  ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---
   //     copy
   //  ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---

  public Object copyTo( Object target )
  {
      // A non-null target must be an InformixCollectionDatatype or the cast fails; null yields a
      // new empty instance.
      InformixCollectionDatatype copy = target != null ? 
           (InformixCollectionDatatype)target : 
              new InformixCollectionDatatype();
      copyToImpl( copy );
      return copy;
  }

  protected void copyToImpl( InformixCollectionDatatype target )
  {
      super.copyToImpl( target );
  }

  //  ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---
  //     equality
  //  ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---   ---

  public boolean equals( Object obj )
  {
      return obj instanceof InformixCollectionDatatype && equalsImpl( (InformixCollectionDatatype)obj );
  }

  protected boolean equalsImpl( InformixCollectionDatatype other )
  {
      return super.equalsImpl(other);
  }

    @SuppressWarnings("unchecked")
    public DataTypeUsage createUsage( Map attrs ) {
      assert( attrs != null);
        return super.createUsage( attrs );
    }

    @Override
    public void validateUsage( DataTypeUsage dataTypeUsage, DBObject dbo)
            throws DataTypeValidationException
    {
        super.validateUsage(dataTypeUsage, dbo);
  
        PredefinedDataTypeUsage usage = (PredefinedDataTypeUsage) dataTypeUsage;
        // The value is uppercased so the keyword checks below can use exact, case-sensitive
        // comparisons. When the first token is not SET, LIST or MULTISET, only that first token is
        // validated.
        String sDatatype = ((String)usage.getAttributeValue("datatype")).toUpperCase();
        String[] aDatatype = tokenize(sDatatype, "( )");
        
        if (isNestedCollection(aDatatype[0]))
        {
              validateNestedCollection(aDatatype, 0, dbo);
        } else {
              validateDatatype(aDatatype[0], dbo);
        }
    }
  
    private boolean isNestedCollection(String sTok) {
      return sTok.equals("SET") || 
             sTok.equals("LIST") ||
             sTok.equals("MULTISET");
    }
    

    /**
     * Returns the index of the ')' token that closes the collection starting at index N, so a
     * caller can continue after it. Given tokens LIST ( SET ( INT NOT NULL ) NOT NULL ), the inner
     * call starts at 2, validates INT at 4 and returns 7. The outer call then finds NOT at 8 and
     * NULL at 9, and returns 10.
     */
    private int validateNestedCollection(String[] aDatatype, int N, DBObject dbo) 
            throws DataTypeValidationException {
        String sColType = aDatatype[N];
        final int LAST = aDatatype.length - 1;
        
        // Check for something after SET, LIST, MULTISET
        if (N == LAST)
            throw new DataTypeValidationException(dbo,getName(),DBArb.format(127,sColType,aDatatype[N]));
        // Check for a (
        if (aDatatype[++N].charAt(0) != '(')
            throw new DataTypeValidationException(dbo,getName(),DBArb.format(127,sColType,aDatatype[N]));

        // Validate the datatype within the collection
        if (N < LAST) {
          if (isNestedCollection(aDatatype[++N])) {
            // If it's a nested collection, we want to recurse.
            N = validateNestedCollection(aDatatype, N, dbo);
          } else {
            // Otherwise validate the datatype
            validateDatatype(aDatatype[N], dbo);
          }
        }
        
        // Advance to the NOT NULL ) that ends the collection
        while (++N < aDatatype.length && !aDatatype[N].equals("NOT"));
        
        // Any tokens between the element type and NOT are skipped by the loop above. Each ++N is
        // bounds-checked before use, and the message index is clamped to LAST, so a truncated
        // definition reports its last token instead of overrunning the array.
        if (N > LAST || !aDatatype[N].equals("NOT") || 
            ++N > LAST || !aDatatype[N].equals("NULL") ||
            ++N > LAST || aDatatype[N].charAt(0) != ')')
        {
            throw new DataTypeValidationException(dbo,getName(),
                              DBArb.format(127,sColType,aDatatype[(N>LAST?LAST:N)]));
        }
        return N;  
    }
    
    private void validateDatatype(String sColType, DBObject dbo) 
      throws DataTypeValidationException {
      // TEXT, BYTE, SERIAL and SERIAL8 are rejected as element types; any other name passes here.
      if (sColType.equals(InformixDatabase.INFORMIX_TEXT) || sColType.equals(InformixDatabase.INFORMIX_BYTE)
          || sColType.equals(InformixDatabase.INFORMIX_SERIAL)
          || sColType.equals(InformixDatabase.INFORMIX_SERIAL8)) 
      {
          // Ampersands are stripped from the attribute label before it is placed in the message.
          final String sState = DBArb.format(117, sColType,
              getDataTypeAttribute("datatype").getLabel().replaceAll("&", ""));
          throw new DataTypeValidationException(dbo, getName(), sState);
      }
    }
    /*
     * Setup attributes
     */
    
  private DataTypeAttribute DATATYPE;
    private void initAttributes() {
        
        // Lists the element type names offered for the datatype attribute; both constructors
        // rebuild it for each instance.
        DATATYPE = new DataTypeAttribute( "datatype",  110,
            new String[] {
                InformixDatabase.INFORMIX_INT8, 
                InformixDatabase.INFORMIX_INTEGER, 
                InformixDatabase.INFORMIX_SMALLINT, 
                InformixDatabase.INFORMIX_DECIMAL, 
                InformixDatabase.INFORMIX_MONEY, 
                InformixDatabase.INFORMIX_FLOAT, 
                InformixDatabase.INFORMIX_DOUBLE_PRECISION, 
                InformixDatabase.INFORMIX_SMALLFLOAT, 
                InformixDatabase.INFORMIX_DATE,
                InformixDatabase.INFORMIX_DATETIME,
                InformixDatabase.INFORMIX_INTERVAL,
                InformixDatabase.INFORMIX_CHAR,
                InformixDatabase.INFORMIX_NCHAR,
                InformixDatabase.INFORMIX_VARCHAR,
                InformixDatabase.INFORMIX_NVARCHAR,
                "LVARCHAR",
                "BOOLEAN",
                "BLOB",
                "CLOB"
                }, 
                null, true, true );

    }

}
