/*
 * Fills a DeclarativePlSql object from the parsed text of a single subprogram. loadDeclarativeInfo
 * rejects any other kind of object, lets the base class store the object and clear the cached
 * tree, then sets the name and then the parameter list. Both steps act only when the tree holds
 * exactly one subprogram unit. Parameter type names are upper-cased before the provider resolves
 * them.
 */
package oracle.javatools.db.plsql;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DeclarativePlSql;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.parser.plsql.data.PlsqlSubprg;
import oracle.javatools.parser.plsql.data.PlsqlVariable;
import oracle.javatools.util.ModelUtil;

public class PlSqlSubprogramDeclarator extends PlSqlDeclarator{

    public PlSqlSubprogramDeclarator( DBObjectProvider pr ){
        super(pr);
    }
    
    public void loadDeclarativeInfo(SourceObject obj){
        // Checked before the super call, so a wrong object never replaces m_src or the cached
        // tree.
        if(!(obj instanceof DeclarativePlSql)){
            throw new IllegalArgumentException("Attempt made to get declarative information for an invalid object");
        }
        super.loadDeclarativeInfo( obj );
        loadPlSql();
    }
    
    private void loadPlSql(){
        _loadProperties();
        _loadParameters();
    }
    
    private void _loadProperties(){
        List attribList = new ArrayList();
        // The name is left unchanged unless the tree holds exactly one subprogram unit.
        if(getRoot().getUnits().length==1 && getRoot().getUnits()[0] instanceof PlsqlSubprg){
            PlsqlSubprg prg = (PlsqlSubprg)getRoot().getUnits()[0];  
            String name = getName(prg);
            ((DBObject)m_src).setName(name);
        }
    }
    
    private void _loadParameters(){
        List paramList = new ArrayList();
        // When the tree is not a single subprogram, an empty array is still set, which clears any
        // earlier parameters.
        if(getRoot().getUnits().length==1 && getRoot().getUnits()[0] instanceof PlsqlSubprg){
            PlsqlSubprg prg = (PlsqlSubprg)getRoot().getUnits()[0];  
            PlsqlVariable params[] = prg.getFormalParameters(); 
            for(int i=0;params!=null && i<params.length;i++){
                String name = getName(params[i]);
                String type = getType(params[i]);
                // A null or empty type gives a null DataType without asking the provider; a type
                // of "varchar2" is looked up as "VARCHAR2".
                DataType dt = ModelUtil.hasLength(type) ? m_prv.getDataType(type.toUpperCase()): null;
                paramList.add(new PlSqlParameter(name,dt));
            }
        }
        PlSqlParameter paramArray[] = (PlSqlParameter[]) paramList.toArray( new PlSqlParameter[paramList.size()]);
        getPlSql().setParameters( paramArray );
    }
    
    public DeclarativePlSql getPlSql(){
        return (DeclarativePlSql)m_src;
    }
}
