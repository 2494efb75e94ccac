/*
 * Loads Oracle sequence definitions. createObject makes an empty Sequence that carries the given
 * ID. fillInObject then reads SYS.ALL_SEQUENCES by owner and name and copies the limits, step,
 * cycle and order flags and cache size onto it. The connection is locked for the whole query, and
 * the statement and result set are always closed afterwards.
 */
package oracle.javatools.db.ora;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Sequence;

/**
 * Builder for sequences
 *
 * @see OracleDBObjectBuilder
 */
class OracleSequenceBuilder extends OracleDBObjectBuilder
{
    /**
     * Creates a builder for sequences
     * @param db the database for which this is building
     */
    OracleSequenceBuilder(BaseOracleDatabase db)
    {
        // Always builds the object type "SEQUENCE".
        super(db, "SEQUENCE");
    }

    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
        Sequence seq = new Sequence(name, schema);
        seq.setID(id);
        return seq;
    }

    protected void fillInObject(SchemaObject obj) throws DBException
    {
        Sequence seq = (Sequence) obj;
        Connection conn = getConnection();
        // Locks the shared connection so other threads using it do not run statements while this
        // query is open.
        synchronized(conn)
        {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                String query = getNameQuery();
                String schemaName = AbstractDBObjectProvider.convertObject(obj.getSchema());
                String objName = obj.getName();
                stmt = conn.prepareStatement(query);
                // Binds owner then name, matching the two placeholders in both queries from
                // getNameQuery.
                stmt.setString(1, schemaName);
                stmt.setString(2, objName);
                sqlTrace(query, new Object[] {schemaName, objName});
                rs = stmt.executeQuery();
                // When no row matches, the sequence is left exactly as createObject built it.
                if (rs.next())
                {
                    BigDecimal min = rs.getBigDecimal(1);
                    BigDecimal max = rs.getBigDecimal(2);
                    BigDecimal inc = rs.getBigDecimal(3);
                    String cycle = rs.getString(4);
                    String order = rs.getString(5);
                    BigDecimal cache = rs.getBigDecimal(6);
                    _createSequence(seq, min, max, inc, cycle, order, cache);
                }
            } catch (SQLException ex) {
                // Close failures in the finally block are ignored, so only the query's own
                // SQLException reaches the caller.
                throw new DBException(ex);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (Exception ex) {}
                }
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (Exception ex) {}
                }
            }
        }
    }

    private void _createSequence(Sequence seq, BigDecimal min, BigDecimal max, BigDecimal inc,
        String cycle, String order, BigDecimal cache)
    {
        // toBigInteger drops any fractional part, and a null column stays null so the value stays
        // unset.
        BigInteger biMin = min == null ? null : min.toBigInteger();
        BigInteger biMax = max == null ? null : max.toBigInteger();
        BigInteger biInc = inc == null ? null : inc.toBigInteger();
        // A cache size of 0 is treated like NULL, so the sequence gets no cache size at all.
        BigInteger biCache = (cache == null || cache.signum() == 0)  ? null : cache.toBigInteger();
        seq.setMinValue(biMin);
        seq.setMaxValue(biMax);
        seq.setIncrementBy(biInc);
        // Only "Y", in any case, sets a flag, so NULL or "N" leaves it false.
        seq.setCycleFlag("Y".equalsIgnoreCase(cycle));
        seq.setOrderFlag("Y".equalsIgnoreCase(order));
        seq.setCacheSize(biCache);
    }

    private String getNameQuery()
    {
        // For database type 8 the query returns NULL for cycle, order and cache, which makes both
        // flags false and leaves the cache unset.
        if (getDatabase().getOracleDatabaseType() == 8)
        {
            return "SELECT MIN_VALUE, MAX_VALUE, INCREMENT_BY, NULL, NULL, NULL FROM SYS.ALL_SEQUENCES S WHERE SEQUENCE_OWNER = ? AND SEQUENCE_NAME = ?";
        }
        else
        {
            return "SELECT MIN_VALUE, MAX_VALUE, INCREMENT_BY, CYCLE_FLAG, ORDER_FLAG, CACHE_SIZE FROM SYS.ALL_SEQUENCES S WHERE SEQUENCE_OWNER = ? AND SEQUENCE_NAME = ? ";
        }
    }
}
