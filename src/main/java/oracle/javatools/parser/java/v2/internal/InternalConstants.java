package oracle.javatools.parser.java.v2.internal;

import java.util.Collections;
import java.util.List;

/**
 * Tables of the internal symbol kinds 72 to 78 (SRCX_words is indexed by
 * kind - 72): 72 indirection, 73 root, 74 symbol list, 75 unused,
 * 76 operation, 77 savepoint, 78 transaction.
 */
public interface InternalConstants
{
  /**
   * One shared empty list for every holder that has no elements.
   */
  List kEmptyList = Collections.EMPTY_LIST;

  /**
   * Indexed by kind minus 72; for example kind 76 gives index 4, "SRC_operation".
   */
  String[] SRCX_words =
  {
    "SRC_indirect", "SRC_root", "SRC_list", "SRC_unused", "SRC_operation",
    "SRC_savepoint", "SRC_transaction"
  };
}
