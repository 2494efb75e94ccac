package oracle.javatools.parser.java.v2.internal.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.internal.InternalConstants;
import oracle.javatools.parser.java.v2.internal.compiler.CompilerDriver;
import oracle.javatools.parser.java.v2.internal.symbol.FileSym;
import oracle.javatools.parser.java.v2.internal.symbol.Sym;
import oracle.javatools.parser.java.v2.internal.symbol.SymFactory;
import oracle.javatools.parser.java.v2.internal.symbol.TypeSym;
import oracle.javatools.parser.java.v2.internal.symbol.doc.DocReferenceSym;
import oracle.javatools.parser.java.v2.internal.symbol.expr.DotExpr;
import oracle.javatools.parser.java.v2.internal.symbol.expr.Expr;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.write.SourcePreferences;

/**
 *  A helper to add or fix import declarations.
 *
 */
public class ImportHelper implements
  InternalConstants
{
  //############################################################################
  //#
  //#  DATA
  //#
  //#
  //############################################################################
  private final FileSym       fileSym;
  private final Set           importNames;
  private final SourcePreferences preferences;
    
  private ArrayList           typeSyms;
  private ArrayList           dotExprs;
  private ArrayList           docReferenceSyms;
  
  public String  addImportName;
  public String  simplifiedName;
  
  //############################################################################
  //#
  //#  CONFIGURATION
  //#
  //#
  //############################################################################
  private void init()
  {
    typeSyms = new ArrayList( );
    dotExprs = new ArrayList( );
    docReferenceSyms = new ArrayList();
  }
  
  //############################################################################
  //#
  //#  EXECUTION
  //#
  //#
  //############################################################################
  public ImportHelper( FileSym fileSym )
  {
    init();
    this.fileSym = fileSym;
    this.importNames = fileSym.getSourceImportNames( );
    this.preferences = fileSym.getPreferences( );
  }
  
  public void process()
  {
    ImportHelperTraversal iht = new ImportHelperTraversal( );
    processImpl(iht);
  }

  public void process(final Sym subtree)
  {
    // Only the subtree is traversed, with onlyNew false so existing nodes within it are
    // processed too.
    ImportHelperTraversal iht = new ImportHelperTraversal( false );
    iht.root = subtree;
    processImpl(iht);
  }

  private void processImpl(ImportHelperTraversal iht)
  {
    // Traversal only collects candidates; rewriting happens afterwards so that replacing nodes
    // does not disturb the walk.
    iht.root.traverseSelf(iht);

    if ( !typeSyms.isEmpty( ) ) 
    {
      Iterator i = typeSyms.iterator( );
      while ( i.hasNext( ) ) 
      {
        TypeSym ts = (TypeSym) i.next( );
        performAutoImport( ts );
      }
      typeSyms.clear( );
    }

    if ( !dotExprs.isEmpty( ) ) 
    {
      Iterator i = dotExprs.iterator( );
      while ( i.hasNext( ) ) 
      {
        try
        {
          DotExpr e = (DotExpr) i.next( );
          // An earlier rewrite in this loop may have replaced an enclosing expression, leaving
          // this one detached; detached nodes are skipped.
          if ( e.getParent( ) != null ) 
          {
            performAutoImport( e );
          }
        }
        catch ( UnsupportedOperationException e )
        {
          // A failure on one expression is logged and the rest of the batch still proceeds.
          e.printStackTrace();
        }
      }
      dotExprs.clear( );
    }

    if ( !docReferenceSyms.isEmpty( ) ) 
    {
      Iterator i = docReferenceSyms.iterator( );
      while ( i.hasNext( ) ) 
      {
        try
        {
          DocReferenceSym e = (DocReferenceSym) i.next( );
          performAutoImport( e );
        }
        catch ( UnsupportedOperationException e )
        {
          e.printStackTrace();
        }
      }
      docReferenceSyms.clear( );
    }
  }

  /**
   *  Applies autoimport semantics to a single TypeSym.
   *  <p>
   *  If the qualified name can be added as a new import that does not cause
   *  ambiguity, that import is recorded and the name is simplified.
   */
  public final void performAutoImport( TypeSym ts )
  {
    performAutoImport( ts, ts.getName() );

    if ( addImportName != null )
    {
      importNames.add( addImportName );
    }
    
    if ( simplifiedName != null )
    {
      dropPrefix( ts, simplifiedName );
    }
  }
  
  public final void performAutoImport( DotExpr de )
  {
    String s = de.getQualifiedName( );
    performAutoImport( de, s );

    if ( addImportName != null )
    {
      importNames.add( addImportName );
    }
    
    if ( simplifiedName != null )
    {
      dropPrefix( de, simplifiedName );
    }
  }
  
  public final void performAutoImport( DocReferenceSym de )
  {
    String s = de.refClassName;
    performAutoImport( de, s );

    // For doc references the name is shortened only when no new import would be needed; javadoc
    // references never add imports.
    if ( addImportName == null )
    {
      if ( simplifiedName != null )
      {
        dropPrefix( de, simplifiedName );
      }
    }
  }

  /**
   *  Processes the supplied qualified type name.
   *  If a simplified name and a new import should be added, the corresponding
   *  values are set in the fields [addImportName] and [simplifiedName].
   */
  public final void performAutoImport( final Sym sym, String typeName )
  {
    // Results are reset first so a stale value from an earlier call can never be applied to this
    // symbol.
    addImportName = null;
    simplifiedName = null;
    
    int typeLastDot = typeName.lastIndexOf( '.' );
    
    // A name without a dot is already simple and gets nothing.
    if ( typeLastDot == -1 ) 
    {
      return;
    }
    
    String prefix = typeName.substring( 0, typeLastDot );
    String targetName, importName;
    importName = targetName = typeName.substring( typeLastDot + 1 );
    
    JavaProvider provider = fileSym.getProvider();
    if ( provider == null )
    {
      return;
    }
    CompilerDriver compiler = new CompilerDriver( provider, fileSym.j2se );

    JavaType jt = compiler.resolveType( sym, prefix );
    
    if ( jt != null ) 
    {
      boolean importInnerClassName =
          preferences.getBoolean( 64 );
      String type = jt.getQualifiedName( );
      
      // If the prefix resolves to a type of a different name, it is not a plain package or outer
      // class as written, so it is left unless inner class names may be imported.
      if (!prefix.equals( type ) )
      {
        if ( !importInnerClassName ) return;
      }

      //This modification occurs just before we call compiler.resolveType later on.
      if ( !importInnerClassName )
      {
        // Without inner class imports, the top-level class is imported instead; for
        // a.b.Outer.Inner this gives prefix a.b, import Outer and target Outer.Inner.
        prefix = jt.getPackageName( );
        importName = jt.getName();
        targetName = typeName.substring( prefix.length()+1 );
      }
    }
    
    //Now ask the compiler what the name really resolves to, given our proposed startpoint.
    
    boolean needsImport = true;
    boolean requiresNarrow = false;
    
    // Checks what the simple name already means in this scope, to avoid redirecting it to another
    // type.
    jt = compiler.resolveType( sym, importName );
    if ( jt != null ) 
    {
      //importName also resolves to a type.
      //See if it is the _same_ type.
      String resolvedName = jt.getQualifiedName( );
      int resolvedSplit = resolvedName.lastIndexOf( '.' );
      String resolvedPrefix = resolvedSplit == -1 ? "" : resolvedName.substring( 0, resolvedSplit );
      
      // A different prefix means the simple name currently denotes another class; shortening would
      // change meaning unless a new import can safely take it over.
      if ( !prefix.equals( resolvedPrefix ) )
      {
        //We actually resolved to a different class.
        requiresNarrow = true;
        if ( !isSafeToAddNarrowImport( importName ) )
        {
          //Declare a loss; the name is left as it is.
          return;
        }
      }
      else
      {
        //We resolved to the exact same class.  
        //No need to add another import, but we can replace the name.
        needsImport = false;
      }
    }
    
    if ( needsImport )
    {
      // For a.b.C this records a.b.C as the import to add.
      addImportName = prefix + '.' + importName;
    }
    

    // The simplified name is set even when no import is needed, because the short name already
    // resolves to the same type.
    simplifiedName = targetName;
  }

  private void dropPrefix( TypeSym ts, String simpleName )
  {
    TypeSym typeSym = ts;
    typeSym.setName( simpleName );
  }

  private void dropPrefix( DotExpr de, String simplifiedName )
  {
    DotExpr dotExpr = de;
    FileSym fileSym = dotExpr.symFile;
    SymFactory factory = fileSym.getSymFactory();
    try
    {
      // The simplified text is reparsed into a new expression that takes the dot expression's
      // place in the tree.
      Expr expression = (Expr) factory.createExpression( simplifiedName );
      dotExpr.replaceSelf( expression );
    }
    catch ( RuntimeException e )
    {
      e.printStackTrace();
    }
  }

  private void dropPrefix( DocReferenceSym de, String simplifiedName )
  {
    try
    {
      // The reference is replaced by a modified clone rather than edited in place.
      DocReferenceSym clone = (DocReferenceSym) de.cloneSelf( fileSym );
      clone.refClassName = simplifiedName;
      de.replaceSelf( clone );
    }
    catch ( RuntimeException e )
    {
      e.printStackTrace();
    }
  }

  private boolean isSafeToAddNarrowImport( String newImportName )
  {
    // An empty name can never be imported.
    if ( newImportName.length() == 0 ) return false;
    Iterator nameIt = importNames.iterator();
    while (nameIt.hasNext())
    {
      String oldImportName = (String)(nameIt.next());
      // Any existing import whose name ends with the candidate, such as x.y.Foo for Foo, counts as
      // a clash; this is a plain suffix test.
      if ( oldImportName.endsWith( newImportName ) ) return false;
    }
    // A class of that name in this file would shadow the import.
    SourceClass source = fileSym.getSourceClass( newImportName ); 
    if ( source != null ) 
    { //We definitely have a class name conflict.
      return false;
    }
    return true;
  }
  
  //############################################################################
  //#
  //#  FACILITY
  //#
  //#
  //############################################################################
  private class ImportHelperTraversal extends Sym.SymTraversal
  {
    private final boolean onlyNew;
    private Sym root = fileSym;

    ImportHelperTraversal()
    {
      this( true );
    }

    ImportHelperTraversal( final boolean onlyNew )
    {
      this.onlyNew = onlyNew;
    }

    protected boolean enter( final Sym node )
    {
      if ( onlyNew ) 
      {
        // Bit 2 in symFormat marks a new node; unmarked nodes are skipped but still descended
        // into.
        if ( ( node.symFormat & 2 ) == 0 ) 
        {
          return true;
        }
      }
      
      // Bit 0x20 marks a name the user qualified explicitly, which is never shortened.
      if ( ( node.symFormat & 0x20 ) != 0 )
      {
        //This object is explicitly qualified by user.
        //We should not make further modifications.
        return true;
      }
      
      switch ( node.symKind ) 
      {
        case 28: 
        {
          typeSyms.add( node );
          break;
        }
        case 50: 
        {
          DotExpr de = (DotExpr) node;
          if ( de.isQualifiedName( ) )
          {
            //We are interested, if the lowest qualifier isn't a full type.
            while ( de != null )
            {
              DotExpr lde = de;
              de = null;
              //Drill down; this is the leftmost link so far.
              JavaHasType sym = lde.getResolvedObject( );
              if ( ( sym != null ) && ( sym.getElementKind( ) == 3 ) )
              {
                //This one is a type, everything above it must be.
                //This works because the dotExprs are left-leaning.
                dotExprs.add( lde );
              }
              else
              {
                Expr e = lde.getLhsOperandSym( );
                if ( e != null )
                {
                  if ( e.symKind == 50 )
                  {
                    de = (DotExpr) e;
                  }
                }
              }
            }
          }
          break;
        }
        case 67: 
        {
          DocReferenceSym docReferenceSym = (DocReferenceSym) node;
          String className = docReferenceSym.refClassName;
          // References with no class part, such as plain member references, have nothing to
          // import.
          if ( ( className != null ) && ( className.length() > 0 ) )
          { 
            docReferenceSyms.add( docReferenceSym );
          }
          break;
        }
        default:
          ;
      }
      return true;
    }
  }
}
