package oracle.javatools.parser.java.v2.write;

import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * Told when a transaction on a source file commits and when the file expires.
 */
public interface SourceFileListener
{
  /**
   * A zero-length array has nothing to change, so one instance can be shared.
   */
  SourceFileListener[] EMPTY_ARRAY = new SourceFileListener[0];

  void changeUpdate(SourceFile file, SourceTransaction transaction);

  void expiredUpdate(SourceFile file);
}
