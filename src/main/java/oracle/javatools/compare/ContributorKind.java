package oracle.javatools.compare;

/**
 * Identifies the contributors of a compare: the two compared sides and,
 * for a merge, their common ancestor.
 */
public enum ContributorKind
{
  FIRST,
  SECOND,
  /**
   * Views treat this kind as absent when the model returns no contributor for it.
   */
  ANCESTOR
}
