/*
 * Base class for reading declarations out of PL/SQL source held by a SourceObject.
 * loadDeclarativeInfo stores the object and clears the cached parse tree. checkRoot then parses
 * the source on first demand through getRoot or checkState, and later calls reuse that tree until
 * the next load. The lookup helpers select components of a single top-level ADT unit by tree kind
 * and optional name. The name and type helpers pull text out of parser nodes, mapping names
 * through the provider when one is set.
 */
package oracle.javatools.db.plsql;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SourceObject;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.parser.plsql.data.PlsqlAdt;
import oracle.javatools.parser.plsql.data.PlsqlHasName;
import oracle.javatools.parser.plsql.data.PlsqlName;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.PlsqlSubprg;
import oracle.javatools.parser.plsql.data.PlsqlType;
import oracle.javatools.parser.plsql.data.PlsqlVariable;

public abstract class PlSqlDeclarator{
    /**
     * The object whose source is parsed; subclasses cast it to their own object kind.
     */
    protected SourceObject   m_src;
    protected PlsqlRoot m_root; //cache to AST. We do not want to keep re-parsing and re-computing this.
    
    /**
     * Null when the no-argument constructor is used, in which case getName returns raw parser
     * names.
     */
    protected DBObjectProvider m_prv;
    
    public static final int NAME =5;
    /**
     * Tree-kind codes matched against PlsqlNode.getTreeKind in _getKids to pick an ADT's
     * attributes or methods.
     */
    public static final int ATTRIBUTES = 21;
    public static final int METHODS = 20;
    
    public PlSqlDeclarator(){        
    }
    
    public PlSqlDeclarator(DBObjectProvider prv){
        m_prv = prv;
    }
    
    public void checkRoot(){
        // Parsed only once per source. loadDeclarativeInfo resets m_root, so each loaded source
        // gets its own tree.
        if(m_root==null){
            // A null source is parsed as empty text.
            String srcText = m_src.getSource()==null?"":m_src.getSource();
            ReadTextBuffer textBuffer = TextBufferFactory.createReadTextBuffer(srcText);
            PlsqlParser.ParsingOptions options = new PlsqlParser.ParsingOptions();
            options.inputType = 0;
            m_root = PlsqlParser.parsePlsql(textBuffer);
        }        
    }
    
    public void loadDeclarativeInfo(SourceObject obj){
        m_src = obj;
        m_root = null;
    }
    
    protected void checkState(){
        checkRoot();
        if(m_root==null && !( m_root instanceof PlsqlRoot) )throw new IllegalStateException("PlSqlDeclarator class not properly initialized.");
    }
    
    protected PlsqlRoot getRoot(){
        checkRoot();
        return m_root;
    }
    
    /**
     * Returns the node only when exactly one component matches kind and name; zero or several
     * matches give null.
     */
    public PlsqlNode getKid(int type,String name){
        PlsqlNode[] kids = _getKids( type, name );
        return kids != null && kids.length == 1?kids[0]:null;
    }
    
    public PlsqlNode[] getKids(int type){
        return _getKids(type,null);
    }
    
    /**
     * Always returns an array, empty when the root is not one ADT unit or nothing matches; a null
     * name matches every component of the kind.
     */
    private PlsqlNode[] _getKids(int type,String name){
        checkState();
        List interested = new ArrayList();
        if(getRoot().getUnits().length==1 && getRoot().getUnits()[0] instanceof PlsqlAdt){
            PlsqlAdt parent = (PlsqlAdt)getRoot().getUnits()[0];
            PlsqlNode kids[] = parent.getComponents();
            for(int index=0;kids!=null && index<kids.length;index++){
                if( kids[index].getTreeKind() == type &&
                    (name==null || name.equals(getName(kids[index])) ) ){
                    interested.add( kids[index] );
                }
            }
        }
        return (PlsqlNode[]) interested.toArray( new PlsqlNode[interested.size()]);
    }
    
    public String getName( PlsqlNode node ){
        if(node instanceof PlsqlHasName){
            PlsqlName plsqlName = ((PlsqlHasName)node).getName();
            if(plsqlName!=null){
                String name = plsqlName.toString();        
                // Null when the node has no name; otherwise the raw text, or the provider's
                // internal form of it when a provider is set.
                return m_prv==null?name:m_prv.getInternalName(name);
            }
        }
        return null;
    }
    
    /**
     * Gives the declared type name of a variable node; any other node, or a variable without a
     * type name, yields null.
     */
    public static String getType( PlsqlNode node ){
        if(node instanceof PlsqlVariable){
            PlsqlType type = ((PlsqlVariable)node).getVariableType();
            if(type!=null && type.getTypeName()!=null){
                return type.getTypeName().toString();
            }
        }
        return null;
    }
    
    /**
     * Same as getType but reads a subprogram's return type; null for non-subprograms and
     * subprograms with no return type.
     */
    public static String getReturnType(PlsqlNode node){
        if(node instanceof PlsqlSubprg){
            PlsqlType type = ((PlsqlSubprg)node).getReturnType();
            if(type!=null && type.getTypeName()!=null){
                return type.getTypeName().toString();
            }
        }
        return null;
    }
}
