/*
 * Fills an object-type source object from its parsed PL/SQL text. loadDeclarativeInfo first lets
 * the base class store the object and drop any cached tree, then sets the name, then the
 * attributes, then the methods. Each step reads the lazily parsed tree, whose top-level unit must
 * be a single ADT, and maps type names to DataType objects through the provider. Each step
 * replaces the whole attribute or method array on the object. The casts assume the loaded object
 * is both an ObjectType and a DBObject.
 */
package oracle.javatools.db.plsql;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.PlSqlAttribute;
import oracle.javatools.db.PlSqlMethod;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.parser.plsql.data.PlsqlAdt;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlSubprg;
import oracle.javatools.parser.plsql.data.PlsqlVariable;
import oracle.javatools.util.ModelUtil;

public class ObjectTypeDeclarator extends PlSqlDeclarator{
    public ObjectTypeDeclarator( DBObjectProvider pr ){
        super(pr);    
    }
    
    /**
     * The super call must come first, since it sets m_src and clears m_root, so the loaders below
     * parse this object's source and not the one loaded before it.
     */
    public void loadDeclarativeInfo(SourceObject obj){
        super.loadDeclarativeInfo(obj);
        loadPlSql();
    }
    
    private void loadPlSql(){
        _loadProperties();
        _loadAttributes();
        _loadMethods();
    }
    
    private void _loadProperties(){
        // The name changes only when the tree holds exactly one unit and that unit is an ADT;
        // otherwise the existing name is kept.
        if(getRoot().getUnits().length==1 && getRoot().getUnits()[0] instanceof PlsqlAdt){
            PlsqlAdt type = (PlsqlAdt)getRoot().getUnits()[0];
            String name = getName(type);
            ((DBObject)m_src).setName(name);
        }
    }
    
    private void _loadAttributes(){
        List attribList = new ArrayList();
        // Picks the ADT components whose tree kind is ATTRIBUTES; with no single ADT unit this is
        // an empty array, so an empty attribute array is still set.
        PlsqlNode atts[] = getKids( ATTRIBUTES );
        for(int i=0;atts!=null && i<atts.length;i++){
            String name = getName( atts[i] );
            String type = getType( atts[i] );
            // The type text, null for a node that is not a variable or has no type, is passed to
            // the provider as is, with no upper-casing.
            DataType dt = m_prv.getDataType(type);
            attribList.add( new PlSqlAttribute(name,dt) );
        }
        PlSqlAttribute attribArray[] = (PlSqlAttribute[]) attribList.toArray( new PlSqlAttribute[attribList.size()] );
        getObjectType().setAttributes( attribArray );
    }
    
    private void _loadMethods(){
        List methodList = new ArrayList();
        PlsqlNode methods[] = getKids( METHODS );
        for(int i=0;methods!=null && i<methods.length;i++){
            // The method is added to the list before its return type and parameters are set, which
            // works because the list holds this same object.
            PlSqlMethod method = new PlSqlMethod(getName(methods[i]));
            methodList.add(method);
            String retType = getReturnType(methods[i]);
            // setReturnType is called only when the return type text is non-empty and the provider
            // resolves it to a non-null DataType.
            if(ModelUtil.hasLength(retType)){ 
                DataType dt = m_prv.getDataType(retType);
                if(dt!=null){
                    method.setReturnType(dt);
                }
            }
            // A fresh list for each method, so parameters never carry over from one method to the
            // next.
            List varList = new ArrayList();
            // Only subprogram nodes get setParameters; any other METHODS node keeps just its name.
            if(methods[i] instanceof PlsqlSubprg){
                PlsqlVariable vars[] = ((PlsqlSubprg)methods[i]).getFormalParameters();
                for(int j=0;vars!=null && j<vars.length;j++){
                    String varName = getName(vars[j]);
                    String type = getType(vars[j]);
                    DataType dt = m_prv.getDataType( type );
                    varList.add( new PlSqlParameter(varName,dt) );
                }
                method.setParameters( (PlSqlParameter[]) varList.toArray( new PlSqlParameter[varList.size()]) );
            }
        }
        PlSqlMethod methodArray[] = (PlSqlMethod[]) methodList.toArray( new PlSqlMethod[methodList.size()]);
        getObjectType().setMethods( methodArray );
    }
    
    public ObjectType getObjectType(){ 
        return (ObjectType)m_src;
    }
}
