/*
 * Loads an Oracle trigger's definition from the data dictionary into a Trigger model. fillInObject
 * runs one query joining ALL_TRIGGERS to ALL_TRIGGER_COLS, reads the trigger-level columns from
 * the first row, and passes each raw string to a static parser that writes into the Trigger. The
 * parsers must run in this order. The base type is set first because timing, owner and name, and
 * referencing-name handling all branch on it, and the row-level flag from the trigger type decides
 * whether referencing names are read. The remaining rows supply only column names.
 */
package oracle.javatools.db.ora;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Trigger;

class OracleTriggerBuilder extends OracleDBObjectBuilder
{
    /**
     * Column 1 is a quoted literal built from Trigger.TRIGGER_TYPES[0], not a dictionary column.
     * The (+) outer joins keep a trigger that has no ALL_TRIGGER_COLS rows, giving one row whose
     * columns 9 and 10 are null; otherwise there is one row per trigger column, each repeating the
     * trigger-level columns. The placeholders are owner, then trigger name.
     */
    private static final String TRIGGER_QUERY =
        new StringBuffer()
            .append("SELECT '").append(Trigger.TRIGGER_TYPES[0]).append("', A.TRIGGER_TYPE, " +
            "A.TRIGGERING_EVENT, ")
            .append("A.TABLE_OWNER, A.TABLE_NAME, A.REFERENCING_NAMES, A.WHEN_CLAUSE, ")
            .append("A.TRIGGER_BODY, B.COLUMN_NAME, B.COLUMN_LIST ")
            .append("FROM SYS.ALL_TRIGGERS A, SYS.ALL_TRIGGER_COLS B ")
            .append("WHERE A.OWNER = B.TRIGGER_OWNER(+) AND ")
            .append("A.TRIGGER_NAME = B.TRIGGER_NAME(+) AND ")
            .append("A.OWNER = ? AND A.TRIGGER_NAME = ?").toString();

    OracleTriggerBuilder(BaseOracleDatabase db)
    {
        super(db, "TRIGGER");
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        Trigger trigger = new Trigger(schema, name);
        trigger.setID(id);
        return trigger;
    }

    /**
     * When the query returns no row, the trigger is left as created. SQLException is wrapped in
     * DBException. The result set is closed before its statement, and close failures are swallowed
     * so a throw from finally cannot replace an exception already in flight.
     */
    protected void fillInObject(SchemaObject obj) throws DBException
    {
        Trigger trigger = (Trigger)obj;

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            String query = this.getQueryString();
            String schemaName = AbstractDBObjectProvider.convertObject(trigger.getSchema());
            String objName = trigger.getName();

            stmt = getConnection().prepareStatement(query);
            stmt.setString(1, schemaName);
            stmt.setString(2, objName);
            this.sqlTrace(query, new Object[]{schemaName, objName});

            rs = stmt.executeQuery();

            if(rs.next())
            {
                int baseType;
                String s = rs.getString(1);

                _parseBaseType(s, trigger);
                baseType = trigger.getBaseType();

                // Timing and row level are only parsed when the base type is not a view, so a view
                // trigger keeps its default timing.
                if(baseType != Trigger.VIEW_BASE_TYPE)
                {
                    s = rs.getString(2);
                    _parseTriggerType(s, trigger);
                }

                s = rs.getString(3);
                _parseTriggeringEvent(s, trigger);

                s = rs.getString(4);
                // The owner is resolved to a Schema through the database; a null owner passes null
                // on to _parseOwnerAndName.
                Schema tSchema = (s != null) ? this.getDatabase().getSchema(s) : null;

                s = rs.getString(5);
                _parseOwnerAndName(tSchema, s, trigger);

                // Referencing names only apply to row-level table triggers and to view triggers;
                // statement-level triggers skip column 6.
                if(baseType == Trigger.VIEW_BASE_TYPE ||
                   (baseType == Trigger.TABLE_BASE_TYPE && !trigger.isStatementLevel()))
                {
                    s = rs.getString(6);
                    _parseReferencingNames(s, trigger);
                }

                s = rs.getString(7);

                trigger.setWhenClause(s);

                s = rs.getString(8);

                trigger.setCode(s);

                // Column 9 is read from the current row before advancing, so the first row,
                // already positioned by the earlier next(), contributes its column. The loop ends
                // at the first null column name or after the last row. Example: rows (C1, YES) and
                // (C2, NO) give [C1]; the single outer-joined row with a null name gives an empty
                // list, which is still set on the trigger.
                List cols = new ArrayList();

                // one row per trigger column; keep only those listed in the column list
                for(s = rs.getString(9); s != null; s = (rs.next()) ? rs.getString(9) : null)
                {
                    String listed = rs.getString(10);

                    // Both the short and long flag forms count; null or any other value skips the
                    // column.
                    if("Y".equals(listed) || "YES".equals(listed))
                        cols.add(s);
                }

                trigger.setColumns(cols);
            }
        }
        catch(SQLException ex)
        {
            throw new DBException(ex);
        }
        finally
        {
            if(rs != null)
            {
                try
                {
                    rs.close();
                }
                catch(Exception ex) {}
            }

            if(stmt != null)
            {
            	try
            	{
                    stmt.close();
            	}
            	catch(Exception ex) {}
            }
        }
    }

    /**
     * Protected so a subclass can supply a different query; fillInObject binds owner then trigger
     * name into it and reads columns 1 to 10 by position, so a replacement must keep that layout.
     */
    protected String getQueryString()
    {
        return TRIGGER_QUERY;
    }

    /**
     * Sets the base type to the index of the trimmed text in Trigger.TRIGGER_TYPES, or -1 when the
     * text is null or matches no entry exactly. For example, text equal to TRIGGER_TYPES[0] with
     * surrounding spaces gives 0.
     */
    private static void _parseBaseType(String s, Trigger trigger)
    {
        int idx = 0;
        int baseType = -1;

        if(s != null)
        {
            s = s.trim();

            for(; idx < Trigger.TRIGGER_TYPES.length; ++idx)
            {
                if(Trigger.TRIGGER_TYPES[idx].equals(s))
                {
                    baseType = idx;
                    break;
                }
            }
        }

        trigger.setBaseType(baseType);
    }

    /**
     * Schema and database triggers accept only BEFORE EVENT or AFTER EVENT; table triggers also set
     * statement or row level; any other text leaves timing and level untouched.
     */
    private static void _parseTriggerType(String s, Trigger trigger)
    {
        // Base types not named in a case, including -1 from an unmatched type, fall through with
        // no change.
        switch(trigger.getBaseType())
        {
            case Trigger.SCHEMA_BASE_TYPE:
            case Trigger.DATABASE_BASE_TYPE:
                if("BEFORE EVENT".equals(s))
                    trigger.setTiming(Trigger.BEFORE_TIMING);
                else if("AFTER EVENT".equals(s))
                    trigger.setTiming(Trigger.AFTER_TIMING);
                break;
            case Trigger.TABLE_BASE_TYPE:
                if("BEFORE STATEMENT".equals(s))
                {
                    trigger.setTiming(Trigger.BEFORE_TIMING);
                    trigger.setStatementLevel(true);
                }
                else if("BEFORE EACH ROW".equals(s))
                {
                    trigger.setTiming(Trigger.BEFORE_TIMING);
                    trigger.setStatementLevel(false);
                }
                else if("AFTER STATEMENT".equals(s))
                {
                    trigger.setTiming(Trigger.AFTER_TIMING);
                    trigger.setStatementLevel(true);
                }
                else if("AFTER EACH ROW".equals(s))
                {
                    trigger.setTiming(Trigger.AFTER_TIMING);
                    trigger.setStatementLevel(false);
                }
                break;
        }
    }

    /**
     * Splits on single spaces and drops each OR connector regardless of case, so INSERT OR UPDATE
     * yields [INSERT, UPDATE]. Null text still sets an empty list.
     */
    private static void _parseTriggeringEvent(String s, Trigger t)
    {
        List events = new ArrayList();

        if(s != null)
        {
            StringTokenizer tkn = new StringTokenizer(s, " ");

            while(tkn.hasMoreTokens())
            {
                String evt = tkn.nextToken();

                if("OR".equalsIgnoreCase(evt))
                    continue;

                events.add(evt);
            }
        }

        t.setEvents(events);
    }

    /**
     * Table and view triggers record both table owner and name, schema triggers only the owner,
     * and any other base type records neither.
     */
    private static void _parseOwnerAndName(Schema owner, String name, Trigger t)
    {
        switch(t.getBaseType())
        {
            case Trigger.VIEW_BASE_TYPE:
            case Trigger.TABLE_BASE_TYPE:
                t.setTableOwner(owner);
                t.setTableName(name);
                break;
            case Trigger.SCHEMA_BASE_TYPE:
                t.setTableOwner(owner);
        }
    }

    /**
     * Reads the tokens as a small state machine: OLD or NEW picks slot 0 or 1, AS arms the next
     * token to fill that slot, and any other token clears the slot choice. Example: REFERENCING
     * NEW AS N OLD AS O gives [O, N]. A name never given stays null, and null input sets nothing.
     */
    private static void _parseReferencingNames(String s, Trigger t)
    {
        if(s != null)
        {
            String[] names = new String[2];
            boolean foundAs = false;
            int idx = -1;

            StringTokenizer tkn = new StringTokenizer(s, " ");

            while(tkn.hasMoreTokens())
            {
                String value = tkn.nextToken();

                if(foundAs)
                {
                    names[idx] = value;
                    idx = -1;
                    foundAs = false;
                }
                else
                {
                    if("OLD".equals(value))
                        idx = 0;
                    else if("NEW".equals(value))
                        idx = 1;
                    else if("AS".equals(value))
                        foundAs = true;
                    else
                        idx = -1;
                }
            }

            // The default pair OLD and NEW is not recorded, so the trigger keeps whatever
            // reference names it already had.
            if("OLD".equals(names[0]) && "NEW".equals(names[1]))
                return;
           
            t.setReferenceNames(names);
        }
    }
}
