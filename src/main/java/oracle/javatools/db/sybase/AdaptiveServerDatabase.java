package oracle.javatools.db.sybase;

import oracle.javatools.db.Database;

/**
 * A Sybase Adaptive Server database. Its reserved words are declared by the
 * Anywhere and Enterprise interfaces.
 */
public interface AdaptiveServerDatabase extends Database
{
}
