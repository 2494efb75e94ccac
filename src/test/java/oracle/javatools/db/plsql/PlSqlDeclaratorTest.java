/*
 * Loads PL/SQL source into an object type, a package and a function, and checks the declarations
 * read from it: names, attributes, and methods or functions with return types and parameters.
 * load() sets the source, then has the object's declarator for a PostgreSQL-backed Database fill
 * the object from it. Names come back in lower case, so Point becomes point and Emp_Api becomes
 * emp_api.
 */
package oracle.javatools.db.plsql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;

import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseFactory;
import oracle.javatools.db.Function;
import oracle.javatools.db.Package;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.PlSqlMethod;
import oracle.javatools.db.datatypes.ObjectType;

import org.junit.jupiter.api.Test;

/**
 * Reads names, attributes, methods and parameters from PL/SQL source.
 */
public class PlSqlDeclaratorTest
{
  private static void load( PlSql obj, Database db, String source )
  {
    obj.setSource( source );
    // Order matters: the declarator works from the source set on the line above.
    obj.getDeclarator( db ).loadDeclarativeInfo( obj );
  }

  @Test
  void declarationsFromSource() throws Exception
  {
    try ( Connection conn = DriverManager.getConnection( "jdbc:postgresql://localhost:5432/javatools",
                                                         "javatools", "javatools" ) )
    {
      Database db = DatabaseFactory.createDatabase( "pg", conn );

      ObjectType point = new ObjectType();
      load( point, db, "CREATE TYPE Point AS OBJECT (x NUMBER, y NUMBER,\n" +
                       "  MEMBER FUNCTION dist(other Point) RETURN NUMBER)" );
      assertEquals( "point", point.getName() );
      assertEquals( "[x, y]", Arrays.toString( point.getAttributes() ) );
      PlSqlMethod dist = point.getMethods()[0];
      assertEquals( "dist", dist.getName() );
      assertEquals( "NUMBER", dist.getReturnType().getName() );
      assertEquals( "[other]", Arrays.toString( dist.getParameters() ) );

      // The package starts with no name or schema, so its name comes only from the source.
      Package pkg = new Package( null, null );
      load( pkg, db, "CREATE PACKAGE Emp_Api AS\n  PROCEDURE hire(n VARCHAR2);\nEND;" );
      assertEquals( "emp_api", pkg.getName() );

      Function f = new Function();
      load( f, db, "CREATE FUNCTION add_one(n NUMBER, m NUMBER) RETURN NUMBER IS\nBEGIN\n  RETURN n + m;\nEND;" );
      assertEquals( "add_one", f.getName() );
      assertEquals( "[n, m]", Arrays.toString( f.getParameters() ) );
      // Parameter types are read as well: n resolves to NUMBER.
      assertEquals( "NUMBER", f.getParameters()[0].getDataType().getName() );
    }
  }
}
