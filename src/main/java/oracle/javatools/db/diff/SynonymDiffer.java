package oracle.javatools.db.diff;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.ora.NameBasedRefID;

public class SynonymDiffer extends DBObjectDiffer
{
    public boolean diff( Object a, Object b, ResultSet rs, DiffContext dc ) {
        boolean result = super.diff(a,b,rs,dc);
        boolean same = rs.isSame();

        assert( a == null || a instanceof Synonym );
        assert( b == null || b instanceof Synonym );

        try {
            final DBObjectID arefID;
            final DBObjectID brefID;
            
            DBObject arefObj = null;
            DBObject brefObj = null;
            
            Schema arefSchema = null;
            Schema brefSchema = null;
            
            String arefObjName = "";
            String brefObjName = "";
            
            String arefSchemaName = "";
            String brefSchemaName = "";
            
            // isDangling is computed for both sides but never read in this method.
            boolean isDangling = false;
            if( a != null ) {
              arefID = ((Synonym)a).getReference();
              isDangling = DBUtil.isDangling(arefID);
              // When the reference does not resolve, names are taken from a NameBasedRefID if
              // there is one. Otherwise they stay "", so two unresolvable references of other
              // kinds compare as the same.
              arefObj = arefID.resolveID();
              // If the referenced object exists, get the name of the schema and object
              if(arefObj != null && arefObj instanceof SchemaObject) {
                arefSchema = ((SchemaObject)arefObj).getSchema();
                arefObjName = arefObj.getName();
                arefSchemaName = arefSchema.getName();
              } else if (arefID instanceof NameBasedRefID){
                // It's dangling, the object hasn't been created, but we can get the schema name and object name from the instanceID while it's still valid
                arefObjName = ((NameBasedRefID)arefID).getName();
                arefSchemaName = ((NameBasedRefID)arefID).getSchemaName();
            }
            }
            
            if( b != null ) {
              brefID = ((Synonym)b).getReference();
              isDangling |= DBUtil.isDangling(brefID);
              brefObj = brefID.resolveID();
              // If the referenced object exists, get the name of the schema and object
              if(brefObj != null && brefObj instanceof SchemaObject) {
                brefSchema = ((SchemaObject)brefObj).getSchema();
                brefObjName = brefObj.getName();
                brefSchemaName = brefSchema.getName();
              } else if (brefID instanceof NameBasedRefID){
                // It's dangling, the object hasn't been created, but we can get the schema name and object name from the instanceID while it's still valid
                brefObjName = ((NameBasedRefID)brefID).getName();
                brefSchemaName = ((NameBasedRefID)brefID).getSchemaName();
            }
            }
            
            
             // The synonym's target is compared by schema and object name rather than by ID. That
             // is why "reference" is ignored as a generic property.
             final ResultSet r1 = new ResultSet(rs, arefSchemaName.equals( brefSchemaName ), a, b, "ReferencedSchema", arefSchemaName, brefSchemaName );
             final ResultSet r2 = new ResultSet(rs, arefObjName.equals( brefObjName ), a, b, "ReferencedRelation", arefObjName, brefObjName );
             
             same = same && r1.isSame() && r2.isSame();
        } catch (DBException dbe)
        {
        	DBUtil.logStackTrace(dbe);
        }

        rs.setSame( same );

        return result;
    }
    
    protected boolean isIgnoredProperty( String property) {
        return property.equals( "reference" );
    }
}
