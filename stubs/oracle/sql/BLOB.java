/*
 * Plain stand-in for the outside Oracle JDBC driver's BLOB, which cannot be
 * had here. The members the project calls (length, getBytes,
 * getBinaryStream) are those of java.sql.Blob.
 */
package oracle.sql;

import java.sql.Blob;

public interface BLOB extends Blob
{
}
