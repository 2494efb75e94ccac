package oracle.javatools.db.datatypes;

import java.util.Map;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.plsql.ObjectTypeDeclarator;
import oracle.javatools.db.plsql.PlSqlDeclarator;

/** <p>An ObjectType represents a user-defined data type created with "CREATE TYPE".
 * Its type code is either "OBJECT" or "COLLECTION".</p>
 */
public class ObjectType extends SpecPlSql implements ComplexType {

	public static final String	BODY_TYPE	= "TYPE BODY";

	private boolean				_isFinal;
	private boolean				_isInstantiable;
	private String				_typeCode;

	private void initialize() {
		// New types start as "OBJECT"; setTypeCode is the only way to change it.
		_typeCode = "OBJECT";
	}

	public ObjectType() {
		initialize();
	}

	public ObjectType(String name, Schema schema) {
		super(name, schema);
		initialize();
	}

	public String getType() {
		return "TYPE";
	}

	/**
	 * Copies this type into the given target, or into a new instance if the target is null.
	 *
	 * @param target
	 * @return the copy
	 */
	public Object copyTo(Object target) {
		final ObjectType copy;
		if (target != null)
			copy = (ObjectType) target;
		else
			copy = new ObjectType();
		copyToImpl(copy);
		return copy;
	}

	public boolean equals(Object target) {
		return (target instanceof ObjectType) && equalsImpl((ObjectType) target);
	}

	protected void copyToImpl(ObjectType copy) {
		super.copyToImpl(copy);
		copy._typeCode = _typeCode;
		copy._isFinal = _isFinal;
		copy._isInstantiable = _isInstantiable;
	}

	protected boolean equalsImpl(ObjectType target) {
		// The type code is compared by value and may be null only in a copy target that was never
		// initialized.
		return super.equalsImpl(target) && (_typeCode == null ? target._typeCode == null : _typeCode.equals(target._typeCode)) && _isFinal == target._isFinal && _isInstantiable == target._isInstantiable;
	}

	/** Get isFinal value for this object type. */
	public boolean isFinal() {
		return _isFinal;
	}

	/** Set isFinal value for this object. */
	public void setFinal(boolean isFinal) {
		// checkInit runs before each change to the flags.
		checkInit();
		_isFinal = isFinal;
	}

	/** Get isInstantiable value for this object type. */
	public boolean isInstantiable() {
		return _isInstantiable;
	}

	/** Set isInstantiable value for this object. */
	public void setInstantiable(boolean isInstantiable) {
		checkInit();
		_isInstantiable = isInstantiable;
	}

	/**
	 *  Get the PL/SQL declarator for this PL/SQL type.
	 *
	 * @param prov
	 * @return PLSQLDeclarator
	 */
	public PlSqlDeclarator getDeclarator(DBObjectProvider prov) {
		return new ObjectTypeDeclarator(prov);
	}

	/**
	 * The typecode "OBJECT" or "COLLECTION".
	 */
	public String getTypeCode() // OBJECT|COLLECTION
	{
		return _typeCode;
	}

	/**
	 * Sets the typecode, which must be "OBJECT" or "COLLECTION".
	 * @param typeCode
	 */
	public void setTypeCode(String typeCode) {
		// Comparison is case-sensitive; "object" or null throws IllegalArgumentException.
		if ("OBJECT".equals(typeCode) || "COLLECTION".equals(typeCode)) {
			_typeCode = typeCode;
		}
		else {
			throw new IllegalArgumentException("ObjectType: Invalid typecode " + typeCode);
		}
	}

	/**
	 *  Returns the DDL: the type name, qualified by its schema name if it has a schema.
	 *
	 * @param dataTypeUsage
	 * @return the Description of the Returned Value
	 */
	public String getDDL(DataTypeUsage dataTypeUsage) {
        // For a type with schema S and name T this gives "S.T"; with no schema just "T". The usage
        // argument is not used.
        StringBuffer fsb = new StringBuffer();

        Schema s = getSchema();
        if(s != null)
            fsb.append(s.getName()).append(".");

        fsb.append(getName());
        return fsb.toString();
    }

	/**
	 * Object types take no attributes, so lookups return null or false and usages carry none.
	 */
	public DataTypeAttribute[] getDataTypeAttributes() {
        return null;
    }

	public boolean hasDataTypeAttribute(String name) {
        return false;
    }

	public DataTypeAttribute getDataTypeAttribute(String name) {
        return null;
    }

	public DataTypeUsage createDefaultUsage()
    {
        return new ObjectTypeUsage(this);
    }

	/**
	 * The attribute map is ignored; every usage refers only to this type's ID.
	 */
	public DataTypeUsage createUsage(Map attributes)
    {
        return new ObjectTypeUsage(this);
    }

	public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject) throws DataTypeValidationException
	{
	    //  Nothing to do here for ObjectType as of now
	}

	public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage, DBObject dbObject) throws DefaultValueValidationException
	{
	    //  Nothing to do here for ObjectType
	}
}
