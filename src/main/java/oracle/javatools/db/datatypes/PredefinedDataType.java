/*
 * Describes one built-in SQL data type through a definition template and a list of attributes, and
 * converts usages of it to DDL and back. In the template, text between '[' and ']' is optional and
 * '<name>' stands for an attribute value. getDDL fills the template from a usage's attribute map.
 * createUsage goes the other way: it splits a written type string into tokens and matches them
 * against the tokenized template to recover attribute values. Both walks move shared cursor fields
 * through recursive helpers, so an instance can handle only one walk at a time.
 */
package oracle.javatools.db.datatypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.sql.ParserUtils;
import oracle.javatools.util.ModelUtil;

/**
 * Represents an predefined data type
 */
public class PredefinedDataType extends AbstractDBObject implements DataType {
	private int m_domain;
	/**
	 * Ordered list; lookups by name ignore case and return the first match.
	 */
	private List m_attributes;
	/**
	 * Template in which '[' ... ']' marks an optional part and '<name>' marks an attribute value.
	 */
	private String m_definition;

	/**
	 * Template split into tokens, built on first use by addAttributeValues and kept afterwards.
	 */
	private String[] m_tokenizedDefinition;
	/**
	 * Cursor into m_definition while rendering DDL, or into m_tokenizedDefinition while parsing;
	 * the recursive helpers advance it instead of passing it around.
	 */
	private int w_index;
	/**
	 * Cursor into the tokens of the type string being parsed.
	 */
	private int w_valueIndex;
	/**
	 * Type string under parse, kept only for trace and assertion messages.
	 */
	private String w_dataType;

	public PredefinedDataType() {
		initFields();
	}

	public PredefinedDataType(int domain, String definition) {
		// The definition also serves as the object name here.
		super(definition);
		initFields();
		m_domain = domain;
		m_definition = definition;
	}

	public PredefinedDataType(int domain, String name, String definition, DataTypeAttribute[] attributes) {
		super(name);
		initFields();
		m_domain = domain;
		m_definition = definition;
		if (attributes != null) {
			for (int i = 0; i < attributes.length; i++)
				m_attributes.add(attributes[i]);
		}
	}

	public PredefinedDataType(int domain, String name, String definition, long minSize, long maxSize, long defaultSize, boolean isSizeMandatory, DataTypeAttribute[] attributes) {
		super(name);
		initFields();
		m_domain = domain;
		m_definition = definition;
		// The size attribute is added first, ahead of any attributes passed in, and is built from
		// the given minimum, maximum and default sizes.
		m_attributes.add(new DataTypeAttribute("size", 89, minSize, new Long(maxSize), new Long(defaultSize), isSizeMandatory));
		if (attributes != null) {
			for (int i = 0; i < attributes.length; i++)
				m_attributes.add(attributes[i]);
		}
	}

	public void addAttribute(DataTypeAttribute attribute, int atIndex) {
		m_attributes.add(atIndex, attribute);
	}

	public void removeAttribute(DataTypeAttribute attribute) {
		// An attribute that is not in the list gives index -1, which makes List.remove throw
		// IndexOutOfBoundsException.
		m_attributes.remove(m_attributes.indexOf(attribute));
	}

	/**
	 * Each mandatory attribute gets its default value; when there are none, the usage keeps the
	 * empty map it was created with.
	 */
	public DataTypeUsage createDefaultUsage() {
		PredefinedDataTypeUsage usage = new PredefinedDataTypeUsage(this);
		Map attributeValues = new HashMap();
		// set default values for all mandatory attributes
		for (int i = 0; i < m_attributes.size(); i++) {
			DataTypeAttribute attribute = (DataTypeAttribute) (m_attributes.get(i));
			if (attribute.isMandatory())
				attributeValues.put(attribute.getName(), attribute.getDefaultValue());
		}
		if (attributeValues.size() > 0)
			usage.setAttributeValues(attributeValues);
		return usage;
	}

	public DataTypeUsage createUsage(Map attributeValues) {
		assert attributeValues != null;
		PredefinedDataTypeUsage usage = new PredefinedDataTypeUsage(this);
		// get declarable attributes only
		Map declarableAttributeValues = new HashMap();
		// Keys that name no attribute, or name one that is not declarable, are dropped; the lookup
		// ignores case, but the caller's key is kept as given.
		Iterator it = attributeValues.keySet().iterator();
		while (it.hasNext()) {
			String name = (String) (it.next());
			DataTypeAttribute attribute = getDataTypeAttribute(name);
			if (attribute != null && attribute.isDeclarable())
				declarableAttributeValues.put(name, attributeValues.get(name));
		}
		// pull additional attributes values from datatype name
		String dataType = (String) (attributeValues.get("name"));
		// Values parsed from the type string are added after the filtered ones, so they replace
		// any entry under the same key.
		if (dataType != null)
			addAttributeValues(declarableAttributeValues, dataType);
		usage.setAttributeValues(declarableAttributeValues);
		return usage;
	}

	public void validateUsage(DataTypeUsage dataTypeUsage, DBObject dbObject) throws DataTypeValidationException {
		// check if usage is valid
		Map attributeValues = dataTypeUsage.getAttributeValues();
		// Attributes are checked in list order and the first failure throws: a missing mandatory
		// value, a string (value type 0) outside its allowed values unless the attribute is
		// extensible, or a number below the minimum or above a non-null maximum.
		for (int i = 0; i < m_attributes.size(); i++) {
			DataTypeAttribute attribute = (DataTypeAttribute) (m_attributes.get(i));
			Object attributeValue = attributeValues.get(attribute.getName());
			if (attribute.isMandatory() && attributeValue == null)
				throw new DataTypeValidationException(dbObject, getName(), DBArb.format(116, DataTypeHelper.getNameFromLabel(attribute.getLabel())));
			if (attribute.isDeclarable()) {
				// case of string
				if (attribute.getValueType() == 0) {
					String usageValue = DataTypeHelper.toString(attributeValue);
					String[] allowableValues = attribute.getValues();
					if (usageValue != null && allowableValues != null && !attribute.isExtensible()) {
						boolean isValidValue = false;
						for (int j = 0; j < allowableValues.length; j++) {
							// The comparison ignores case, so "byte" matches an allowed "BYTE".
							if (allowableValues[j].compareToIgnoreCase(usageValue) == 0) {
								isValidValue = true;
								break;
							}
						}
						if (!isValidValue)
							throw new DataTypeValidationException(dbObject, getName(), DBArb.format(117, usageValue, DataTypeHelper.getNameFromLabel(attribute.getLabel())));
					}
				} // case of Long
				else {
					Long usageValue = DataTypeHelper.toLong(attributeValue);
					Long minValue = attribute.getMinValue();
					Long maxValue = attribute.getMaxValue();
					if (usageValue != null) {
						if (usageValue.compareTo(minValue) < 0)
							throw new DataTypeValidationException(dbObject, getName(), DBArb.format(118, DataTypeHelper.getNameFromLabel(attribute.getLabel()), minValue));
						if (maxValue != null && usageValue.compareTo(maxValue) > 0)
							throw new DataTypeValidationException(dbObject, getName(), DBArb.format(119, DataTypeHelper.getNameFromLabel(attribute.getLabel()), maxValue));
					}
				}
			}
		}
	}

	public void validateDefaultValue(Object defaultValue, DataTypeUsage dataTypeUsage, DBObject dbObject) throws DefaultValueValidationException {
		// check if Default Value is a column in the table
		if (dataTypeUsage != null) {
			if (defaultValue != null) {
				// The value is cast to String; blank text is skipped, and any column reference
				// that the SQL parser finds in it is rejected.
				String strDefaultValue = ((String)defaultValue).trim();
				if (ModelUtil.hasLength(strDefaultValue)) {
					Collection colrefs = ParserUtils.getColumnNames(strDefaultValue);
					if (colrefs.size() > 0)
						throw new DefaultValueValidationException(dbObject, getName(), DBArb.format(132,colrefs.toArray()));
				}
			}
		}
	}

	public String getDDL(DataTypeUsage dataTypeUsage) {
		Map attributeValues = dataTypeUsage.getAttributeValues();
		String ddl = "";
		// The cursor restarts at 0. Each pass renders up to the next unmatched ']', and the
		// increment steps over it, so a stray ']' at top level is dropped.
		w_index = 0;
		while (w_index < m_definition.length()) {
			ddl = ddl + getDDL(attributeValues, false);
			++w_index;
		}
		return ddl;
	}

	public final boolean hasDataTypeAttribute(String name) {
		return getDataTypeAttribute(name) != null;
	}

	public final DataTypeAttribute getDataTypeAttribute(String name) {
		for (int i = 0; i < m_attributes.size(); i++) {
			if (((DataTypeAttribute) (m_attributes.get(i))).getName().equalsIgnoreCase(name))
				return (DataTypeAttribute) (m_attributes.get(i));
		}
		return null;
	}

	public final DataTypeAttribute[] getDataTypeAttributes() {
		// Returns null rather than an empty array when there are no attributes.
		return (m_attributes.size() == 0 ? null : (DataTypeAttribute[]) (m_attributes.toArray(new DataTypeAttribute[m_attributes.size()])));
	}

	// from DBObject
	public final DBObject getParent() {
		return null;
	}

	public final String getType() {
		return "DATATYPE";
	}

	public Object copyTo(Object target) {
		PredefinedDataType copy = target != null ? (PredefinedDataType) target : new PredefinedDataType();
		copyToImpl(copy);
		return copy;
	}

	protected void copyToImpl(PredefinedDataType target) {
		super.copyToImpl(target);
		// A new list, so the copy does not share the list object with this one.
		target.m_attributes = new ArrayList();
		ModelUtil.deepCopy(m_attributes, target.m_attributes);
		target.m_definition = m_definition;
		target.m_domain = m_domain;
	}

	public boolean equals(Object obj) {
		return obj instanceof PredefinedDataType && equalsImpl((PredefinedDataType) obj);
	}

	protected boolean equalsImpl(PredefinedDataType other) {
		return super.equalsImpl(other) && ModelUtil.areEqual(m_attributes, other.m_attributes) && ModelUtil.areEqual(m_definition, other.m_definition) && (m_domain == other.m_domain);
	}

	// creates DDL corresponding to the data type definition and attribute
	// values for the specified data type usage
	private String getDDL(Map attributeValues, boolean optional) {
		// Stops at ']' without consuming it and leaves the caller to step over it. Example: with
		// template NUMBER[(<precision>[,<scale>])] and only precision=10 given, the outer optional
		// part builds "(10"; the inner part meets a null scale and returns ""; then ")" is added,
		// giving NUMBER(10).
		String ddl = "";
		while (w_index < m_definition.length() && m_definition.charAt(w_index) != ']') {
			char c = m_definition.charAt(w_index);
			if (c == '[')
				ddl = ddl + getOptionalDDL(attributeValues);
			else if (c == '<') {
				// retrieve attribute name
				String attributeName = "";
				// Collects the name up to '>' and leaves the cursor on '>'.
				while (++w_index < m_definition.length() && m_definition.charAt(w_index) != '>')
					attributeName += m_definition.charAt(w_index);
				// retrieve attribute value
				Object attributeValue = attributeValues.get(attributeName);
				// A missing value inside an optional part discards the whole part, including text
				// already built for it, such as the ',' before <scale>.
				if (optional && attributeValue == null)
					return "";
				assert optional || attributeValue != null;
				ddl = ddl + attributeValue.toString();
			} else
				ddl = ddl + c;
			++w_index;
		}
		return ddl;
	}

	// creates and returns optional part of data type ddl definition
	private String getOptionalDDL(Map attributeValues) {
		// Steps past '['.
		++w_index;
		
		// get the optional part DDL
		String ddl = getDDL(attributeValues, true);
		
		// if the optional part doesn't return any information, skip to the end
		if (ddl.length() == 0) {
			// After an empty result the cursor may sit in the middle of the part, so this moves it
			// to the part's own ']', recursing through nested parts so that their ']' is not taken
			// for this one.
			while (w_index < m_definition.length() && m_definition.charAt(w_index) != ']') {
				if (m_definition.charAt(w_index) == '[')
					getOptionalDDL(attributeValues);
				++w_index;
			}
		}
		return ddl;
	}

	// validates definition ddl
	// (checking for matching parenthesis and attribute names)
	public void validateDefinition() {
		// The checks run only through assert, so with assertions disabled this walk reports
		// nothing.
		for (int index = 0; index < m_definition.length(); ++index) {
			char c = m_definition.charAt(index);
			if (c == '[')
				// find closing ']'
				index = findChar(']', index + 1);
			else if (c == '<')
				index = validateAttributeName(index);
		}
	}

	// finds specified character or starting of new optional ddl part
	private int findChar(char target, int index) {
		// Returns the index of target, or the definition length when it is not found; recursion
		// skips nested '[' parts and attribute names whole.
		for (; index < m_definition.length(); ++index) {
			char c = m_definition.charAt(index);
			assert target != '>' || c != '<' : "Invalid nested attributes";
			if (c == '[')
				index = findChar(']', index + 1);
			else if (c == '<')
				index = validateAttributeName(index);
			else if (c == target)
				break;
		}
		return index;
	}

	private int validateAttributeName(int index) {
		int startOfAttributeName = index + 1;
		index = findChar('>', startOfAttributeName);
		// The name runs from just after '<' up to the matching '>'.
		String attributeName = m_definition.substring(startOfAttributeName, index);
		assert getDataTypeAttribute(attributeName) != null: "Attribute <" + attributeName + "> not defined for data type" + m_definition;
		return index;
	}

	// adds values for the attributes of this data type
	// based on the dataType string
	private void addAttributeValues(Map attributeValues, String dataType) {
		// Delimiters are kept as tokens, so '[' and ']' survive tokenizing.
		if (m_tokenizedDefinition == null)
			m_tokenizedDefinition = tokenize(m_definition, "[]( ),");
		w_dataType = dataType;
		// The type string is split without '[' and ']' as delimiters.
		String[] tokenizedDataType = tokenize(dataType, "( ),");
		w_index = 0;
		w_valueIndex = 0;
		// Stops as soon as either token list runs out; type tokens beyond the template are
		// ignored.
		while (w_index < m_tokenizedDefinition.length && w_valueIndex < tokenizedDataType.length) {
			addAttributeValues(attributeValues, tokenizedDataType, false);
			++w_index;
		}
	}

	// adds optional part value as specified by dataType string
	private void addOptionalAttributeValue(Map attributeValues, String[] dataType) {
		++w_index;
		// When the optional part does not match, the cursor moves to its closing ']', counting
		// nested '[' so inner brackets don't end the search; type tokens already consumed stay
		// consumed.
		if (addAttributeValues(attributeValues, dataType, true))
			return;
		// look for matching ']'
		int optionalClauses = 1;
		do {
			if (m_tokenizedDefinition[w_index].equals("["))
				++optionalClauses;
			else if (m_tokenizedDefinition[w_index].equals("]"))
				--optionalClauses;
		} while (optionalClauses > 0 && ++w_index < m_tokenizedDefinition.length);
	}

	// adds attribute values to the hashmap by matching definition
	// tokens and dataType tokens i.e. m_definition[w_index] with
	// tokenizedDataType[w_valueIndex]. Returns false if matching failed
	private boolean addAttributeValues(Map attributeValues, String[] dataType, boolean optional) {
		// Example: template NUMBER[(<precision>[,<scale>])] tokenizes to NUMBER [ ( <precision> [
		// , <scale> ] ) ] and "number(10)" to number ( 10 ). NUMBER matches ignoring case and '('
		// matches. 10 becomes Long 10. The inner ',' fails against ')', so that part is skipped,
		// and ')' then matches.
		while (w_valueIndex < dataType.length && w_index < m_tokenizedDefinition.length && !m_tokenizedDefinition[w_index].equals("]")) {
			if (m_tokenizedDefinition[w_index].equals("["))
				addOptionalAttributeValue(attributeValues, dataType);
			else if (m_tokenizedDefinition[w_index].charAt(0) == '<') {
				String attributeName = m_tokenizedDefinition[w_index].substring(1, m_tokenizedDefinition[w_index].length() - 1);
				int valueType = getDataTypeAttribute(attributeName).getValueType();
				// Value type 1 is parsed as a Long; text that is not a number is only logged, and
				// the token is still consumed.
				if (valueType == 1) {
					try {
						attributeValues.put(attributeName, Long.valueOf(dataType[w_valueIndex]));
					} catch (NumberFormatException ex) {
						DBUtil.getLog().trace("Can't match \"" + dataType[w_valueIndex] + "\" in \"" + w_dataType + "\" with definition : " + m_definition);
					}
				} else {
					String value = dataType[w_valueIndex];
					if (getDataTypeAttribute(attributeName).getValues() != null) {
						String[] validValues = getDataTypeAttribute(attributeName).getValues();
						int validValueIdx;
						// Adjacent tokens are joined until they equal an allowed value with its
						// whitespace removed; for example WITH, LOCAL, TIME, ZONE gives
						// WITHLOCALTIMEZONE. The allowed value itself, not the joined text, is
						// stored. Attributes with no allowed values store nothing.
						while ((validValueIdx = isValidValue(value, validValues)) == -1 && ++w_valueIndex < dataType.length)
							value += dataType[w_valueIndex];
						if (w_valueIndex < dataType.length)
							attributeValues.put(attributeName, validValues[validValueIdx]);
						else
							DBUtil.getLog().trace("Data type \"" + w_dataType + "\" doesn't match its definition : " + m_definition);
					}
				}
				++w_valueIndex;
			} else {
				// For literal tokens, a mismatch inside an optional part returns false so the
				// caller can skip that part; outside one it only fails an assertion, and matching
				// carries on.
				if (optional) {
					if (m_tokenizedDefinition[w_index].compareToIgnoreCase(dataType[w_valueIndex]) != 0)
						return false;
				} else if (m_tokenizedDefinition[w_index].compareToIgnoreCase(dataType[w_valueIndex]) != 0)
					assert false : "Data type \"" + w_dataType + "\" doesn't match its definition : " + m_definition;

				++w_valueIndex;
			}
			++w_index;
		}
		return true;
	}

	private int isValidValue(String targetValue, String[] values) {
		for (int i = 0; i < values.length; i++) {
			// Whitespace is removed from the allowed value only, because the target was built from
			// tokens that contain no spaces.
			if (values[i].replaceAll("\\s", "").compareToIgnoreCase(targetValue) == 0)
				return i;
		}
		return -1;
	}

	protected static String[] tokenize(String string, String delimiters) {
		// Whitespace becomes plain spaces and space tokens are dropped, so "NUMBER (10, 2)" with
		// "( )," yields NUMBER ( 10 , 2 ).
		StringTokenizer tok = new StringTokenizer(string.replaceAll("\\s", " "), delimiters, true);
		ArrayList tokens = new ArrayList();
		int tokenCount = 0;
		while (tok.hasMoreTokens()) {
			String token = tok.nextToken();
			// do not return spaces
			if (token.charAt(0) != ' ') {
				tokens.add(token);
				++tokenCount;
			}
		}
		return (String[]) (tokens.toArray(new String[tokenCount]));
	}

	private void initFields() {
		m_attributes = new ArrayList();
	}
}
