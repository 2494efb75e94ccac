/*
 * Adds Oracle rules to index validation. Index names and unique-constraint names must not collide,
 * an index may list at most 32 column expressions, some column types cannot be indexed, and
 * repeated columns are rejected. Most checks call the inherited check first;
 * checkColumnExpressions overrides its parent completely, and checkDefinitionIsUnique only
 * delegates.
 */
package oracle.javatools.db.ora;

import java.util.Arrays;
import java.util.HashSet;

import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.NameInUseException;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.PredefinedDataTypeUsage;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.validators.IndexValidator;

public class OracleIndexValidator extends IndexValidator {
    
    public OracleIndexValidator(DBObjectProvider prov) {
        super(prov);
    }
    
    protected void validateNameInUse(DBObject object) throws NameInUseException {
        super.validateNameInUse(object);
        Table parent = (Table)object.getParent();
        Constraint[] constraints = parent.getConstraints();
        for (int i=0; i<constraints.length; i++) {
            // Only unique constraints count here; a constraint of another kind may share the
            // index's name.
            if (constraints[i] instanceof UniqueConstraint && object.getName().equals(constraints[i].getName())) {
                throw new NameInUseException(object.getName(), parent.getName(), parent.getType());
            }
        }
        // The provider then checks the name against CONSTRAINT names across the schema, which
        // mirrors the INDEX check in OracleConstraintValidator.
        getProvider().validateUniqueName("CONSTRAINT", parent.getSchema(), object.getName());
    }
        
    /**
     * Checks the number of columns in the index: at most 30 for a bitmap
     * index and at most 32 otherwise.
     */
    protected void validateIndexDefinition(Index index) throws ValidationException {
        super.validateIndexDefinition(index);
                   
        boolean bitMapped = false;
        IndexObject[] ios = index.getColumnExpressions();
        
        // at most 30 columns for bitmap index
        if (bitMapped && ios.length > 30) {
            throw new ValidationException(index, DBArb.getString(83));
        }
         
        // can't be over 32 columns
        if (ios.length > 32) {
            // For example, an index over 33 column expressions fails here, while one over 32
            // passes.
            throw new ValidationException(index, DBArb.getString(82));
        }
    }
    
    protected void validateColumnType(Index index, Column col) throws ValidationException {
        super.validateColumnType(index, col);
        
        // ok turns false when the type cannot be resolved or when its name is in
        // INVALID_INDEX_DATATYPES. Either way, the error names the index, the column and whatever
        // type name was found.
        boolean ok = true;
        String dtName = "";
        try {
            DataTypeUsage dtu = col.getDataTypeUsage();
            DataType dt = DataTypeHelper.getDataType(dtu);
            dtName = dt.getName();
            if (dt instanceof PredefinedDataTypeUsage || INVALID_INDEX_DATATYPES.contains(dtName)) {
                ok = false;
            }
            
        } catch (DBException dbe) {
            ok = false;
        }
        
        if (!ok) {
            throw new ValidationException(col, DBArb.format(88, index.getName(), col.getName(), dtName));
        }
        
    }
    
    protected void checkColumnExpressions(Index index) throws ValidationException {
        boolean bitMapped = false;          
        IndexObject[] ios = index.getColumnExpressions();
        Table t = index.getTable();
        HashSet columnNames = new HashSet();
        for (int i=0; i<ios.length; i++) {
           
            SQLFragment expression = ios[i].getExpression();
            // The provider maps the expression text to an internal name, so only expressions that
            // resolve to a column of the table take part in the duplicate check.
            String columnName = getProvider().getInternalName(expression.getSQLText());
            if (t.getColumn(columnName) != null) {
                // in non-bitmapped indexes, DESC columns are not checked for duplicates
                if (bitMapped || ios[i].getOrder() != "DESC") {
                    // For example, with two ascending expressions that both name ENAME, the first
                    // is added to the set and the second throws.
                    if (columnNames.contains(columnName)) {
                        throw new ValidationException(index, DBArb.getString(87));
                    } else {
                        columnNames.add(columnName);
                    }
                }
            }         
            // Every expression is validated, whether or not it names a column.
            validateColumnExpression (index, expression);
        }
    }
    
    /**
     * Only delegates, so the inherited uniqueness check runs unchanged.
     */
    protected void checkDefinitionIsUnique(Index index) throws ValidationException {
        super.checkDefinitionIsUnique(index);
    }
    
    
    /**
     * Type names are matched exactly; for example, CLOB is refused but VARCHAR2 is not.
     */
    private static final HashSet INVALID_INDEX_DATATYPES = new HashSet(Arrays.asList(new String [] {
        "LONG",        // not supported
        "LONG RAW",    // not supported
        "LOB",         // not supported
        "BLOB",        // not supported
        "CLOB",        // not supported
        "NCLOB",       // not supported
        "BFILE",       // not supported
        "REF",         // not supported
    }));
}
