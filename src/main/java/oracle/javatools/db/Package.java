/*
 * PL/SQL package object that reports the PACKAGE type and hands out a PackageDeclarator for
 * reading its declarations. Copying and equality go through the shared copyToImpl and equalsImpl
 * helpers.
 */
package oracle.javatools.db;

import oracle.javatools.db.plsql.PackageDeclarator;
import oracle.javatools.db.plsql.PlSqlDeclarator;

/**
 * A PL/SQL package, with its specification and body.
 */
public class Package extends SpecPlSql
{
  public static final String TYPE = "PACKAGE";

  public Package()
  {
    super();
  }

  public Package( String name, Schema schema )
  {
    super( name, schema );
  }

  public String getType()
  {
    return TYPE;
  }

  public PlSqlDeclarator getDeclarator( DBObjectProvider prov )
  {
    // A new declarator is made on each call, bound to the given provider.
    return new PackageDeclarator( prov );
  }

  public Object copyTo( Object target )
  {
    // A null target gets a fresh Package; any other target must be a Package or the cast fails.
    Package copy = ( target != null ) ? (Package)target : new Package();
    copyToImpl( copy );
    return copy;
  }

  public boolean equals( Object target )
  {
    return ( target instanceof Package ) && equalsImpl( (Package)target );
  }
}
