/*
 * Sets a Package's name from its parsed PL/SQL source. After the base class stores the object and
 * clears the cached tree, the name is taken from the tree only when it holds exactly one package
 * unit; otherwise the name is left unchanged.
 */
package oracle.javatools.db.plsql;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SourceObject;
import oracle.javatools.parser.plsql.data.PlsqlPkg;

public class PackageDeclarator extends PlSqlDeclarator{
    public PackageDeclarator( DBObjectProvider pr ){
        super(pr);    
    }
    
    public void loadDeclarativeInfo(SourceObject obj){
        // Must run first so the tree is rebuilt from this object's source, not reused from a
        // previous one.
        super.loadDeclarativeInfo(obj);
        loadPlSql();
    }
    
    private void loadPlSql(){
        _loadProperties();
    }
    
    private void _loadProperties(){
        if(getRoot().getUnits().length==1 && getRoot().getUnits()[0] instanceof PlsqlPkg){
            PlsqlPkg pkg = (PlsqlPkg)getRoot().getUnits()[0];
            String name = getName(pkg);
            getPackage().setName(name);
        }
    }
    
    public oracle.javatools.db.Package getPackage(){
        return (oracle.javatools.db.Package)m_src;
    }
}
