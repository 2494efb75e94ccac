/*
 * Records one use of a predefined data type as the ID of that type plus a map from attribute name
 * to value. The map starts empty and is read and changed directly through the getters and putters.
 * PredefinedDataType fills it in createUsage or createDefaultUsage and reads it back when it
 * renders or validates the usage.
 */
package oracle.javatools.db.datatypes;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.DBObjectID;
import oracle.javatools.util.ModelUtil;

/**
 * Represents an usage of an predefined data type.
 */
public class PredefinedDataTypeUsage implements DataTypeUsage {
	private DBObjectID m_dataTypeID;
	private Map m_attributeValues;

	public PredefinedDataTypeUsage() {
		initFields();
	}

	public PredefinedDataTypeUsage(PredefinedDataType dataType) {
		initFields();
		m_dataTypeID = dataType.getID();
	}

	public boolean equals(Object target) {
		return target instanceof PredefinedDataTypeUsage && equalsImpl((PredefinedDataTypeUsage) target);
	}

	protected boolean equalsImpl(PredefinedDataTypeUsage target) {
		// Equal when both the type ID and the whole attribute map match.
		return ModelUtil.areEqual(m_dataTypeID, target.m_dataTypeID) && ModelUtil.areEqual(m_attributeValues, target.m_attributeValues);
	}

	// from DataTypeUsage
	final public void setDataTypeID(DBObjectID id) {
		m_dataTypeID = id;
	}

	final public DBObjectID getDataTypeID() {
		return m_dataTypeID;
	}

	public void setAttributeValues(Map attributeValues) {
		// A null map is ignored; any other map is stored itself, so later changes the caller makes
		// to it show up here.
		if (attributeValues != null)
			m_attributeValues = attributeValues;
	}

	public Map getAttributeValues() {
		return m_attributeValues;
	}

	public Object getAttributeValue(String name) {
		return m_attributeValues.get(name);
	}

	public void putAttributeValue(String name, Object value) {
		m_attributeValues.put(name, value);
	}

	public void deleteAttributeValue(String name) {
		m_attributeValues.remove(name);
	}

	public boolean hasAttributeValue(String name) {
		return m_attributeValues.containsKey(name);
	}

	public Object copyTo(Object target) {
		PredefinedDataTypeUsage copy = target != null ? (PredefinedDataTypeUsage) target : new PredefinedDataTypeUsage();
		copyToImpl(copy);
		return copy;
	}

	protected void copyToImpl(PredefinedDataTypeUsage target) {
		// The copy gets its own map but the same type ID reference.
		target.m_attributeValues = new HashMap();
		ModelUtil.deepCopy(m_attributeValues, target.m_attributeValues);
		target.m_dataTypeID = m_dataTypeID;
	}

	private void initFields() {
		m_attributeValues = new HashMap();
	}
}
