package oracle.javatools.db.diff;

import oracle.javatools.db.Column;
import oracle.javatools.db.ColumnConstraint;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Index;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.View;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.sql.DeclarativeSQLQuery;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.SQLFragment;

/**
 * The helper class is where object type differs are associated to a given diff engine.
 * Specific objects, like Column and Index, Differ objects know how to compare themselves to
 * others.  Please see the javadoc associated with each object Differ object to know what it does.<br><br>
 *
 */
public class ReconcileHelper {

  /**
   * Not instantiable.
   */
  private ReconcileHelper() {
  }

  /**
   * Create the filter diff engine and register the differs to make sure
   * that the version/object comparison is proper.
   * <br>
   *
   * @return the diff engine.
   */
  public static DiffEngine getDiffEngine() {
    // Each call builds a new engine, so registrations made on one never leak into another.
    DiffEngine de = new DiffEngine();
    de.registerDiffer(new IndexDiffer() , Index.class) ;
    de.registerDiffer( new IndexObjectDiffer(), IndexObject.class) ;
    // DBObject is registered next to its subtypes; which differ applies to a subtype depends on
    // how the engine resolves classes.
    de.registerDiffer( new DBObjectDiffer() , DBObject.class ) ;
    de.registerDiffer( new SequenceDifferIgnorStartWith() , Sequence.class ) ;
    de.registerDiffer( new DataTypeUsageDifferIgnorSynonyms() , DataTypeUsage.class ) ;
    de.registerDiffer( new ViewDiffer() , View.class ) ;
    de.registerDiffer( new ColumnConstraintDiffer() , ColumnConstraint.class ) ;
    de.registerDiffer( new FKConstraintDiffer() , FKConstraint.class ) ;
    de.registerDiffer( new SynonymDiffer() , Synonym.class ) ;
    de.registerDiffer( new DeclarativeSQLQueryDiffer(), DeclarativeSQLQuery.class ) ;
    de.registerDiffer( new SQLFragmentDiffer(), SQLFragment.class ) ;
    de.registerDiffer( new SourceObjectDiffer(), SourceObject.class );
    de.registerDiffer( new SpecPlSqlDiffer(), SpecPlSql.class );
    // Object.class gives the default unordered list diff; Column and IndexObject lists use the
    // ordered differ so that a change of order is reported.
    de.registerListDiffer(new ListDiffer(), Object.class ) ;	    
    de.registerListDiffer(new OrderedListDiffer(), Column.class ) ;  
    de.registerListDiffer(new OrderedListDiffer(), IndexObject.class ) ;        

    // register comparators
    de.registerComparator(new SQLFragmentComparator(), SQLFragment.class ) ;
    de.registerComparator(new DBObjectComparator(), DBObject.class ) ;
    
    return de ;
  }

}
