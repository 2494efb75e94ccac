package oracle.javatools.db.informix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.validators.ConstraintValidator;
import oracle.javatools.util.ModelUtil;

public class InformixConstraintValidator extends ConstraintValidator
{
  /** Mapping of source datatype to list of datatypes that can be used in comparison */
  private static HashMap compatibleTypesMap;


  public InformixConstraintValidator( DBObjectProvider dbo )
  {
      super( dbo );
  }

  /**
   * Different types are incompatible unless they are among the
   * INT/INTEGER/SERIAL or INT8/SERIAL8 pairings.
   */
  protected boolean incompatibleDataTypes(DataType fkColType, DataType refColType) 
  {
    boolean  incompatible;
    
    incompatible = ModelUtil.areDifferent( fkColType, refColType );
    
    if( incompatible ) {
      // Check for what types the source (fkColType) can be compared to. 
      // Build exception list from this
      if( compatibleTypesMap == null ) 
        initialiseCompatibleTypesMap();

      // Check if allowed
       ArrayList compatibleRefTypes = (ArrayList) compatibleTypesMap.get( fkColType.getName() );
      // Types without a map entry, such as CHAR, have a null list and stay incompatible.
      if( compatibleRefTypes != null && compatibleRefTypes.contains( refColType.getName() )) 
          incompatible = false;
      
    }
    
    return incompatible;
  }

  /**
   * Check for BYTE & TEXT types, which are not valid in constraints.
   * 
   * @param dataTypeName : name of datatype to validate
   * @param dataTypeUsage : not used by informix.
   */
  protected boolean isValidConstraintDatatype(String dataTypeName, DataTypeUsage dataTypeUsage) {
    return !( dataTypeName.equals( InformixDatabase.INFORMIX_BYTE ) || dataTypeName.equals( InformixDatabase.INFORMIX_TEXT ));
  }  
  
  /**  
   * Builds the map of each type to the other types it is compatible with.
   */
  private static void initialiseCompatibleTypesMap()
  {
    compatibleTypesMap = new HashMap();
    String INT[]       = { InformixDatabase.INFORMIX_INTEGER, InformixDatabase.INFORMIX_SERIAL }; 
    String INTEGER[]   = { InformixDatabase.INFORMIX_INT, InformixDatabase.INFORMIX_SERIAL}; 
    String SERIAL[]    = { InformixDatabase.INFORMIX_INT, InformixDatabase.INFORMIX_INTEGER}; 
    String INT8[]      = { InformixDatabase.INFORMIX_SERIAL8}; 
    String SERIAL8[]   = { InformixDatabase.INFORMIX_INT8};
    
    compatibleTypesMap.put( InformixDatabase.INFORMIX_INT,      new ArrayList( Arrays.asList( INT )));
    compatibleTypesMap.put( InformixDatabase.INFORMIX_INTEGER,  new ArrayList( Arrays.asList( INTEGER )));
    compatibleTypesMap.put( InformixDatabase.INFORMIX_SERIAL,   new ArrayList( Arrays.asList( SERIAL )));
    compatibleTypesMap.put( InformixDatabase.INFORMIX_INT8,     new ArrayList( Arrays.asList( INT8 )));
    compatibleTypesMap.put( InformixDatabase.INFORMIX_SERIAL8,  new ArrayList( Arrays.asList( SERIAL8 )));    
  }
}
