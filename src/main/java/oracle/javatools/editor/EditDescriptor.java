package oracle.javatools.editor;

/**
 * Names an edit for undo and tells whether two edits may be merged into one
 * undo step: only edits with the same, non-null merge key can.
 */
public final class EditDescriptor
{
  private final String editName;

  private final String mergeKey;

  public EditDescriptor(String editName)
  {
    this(editName, null);
  }

  public EditDescriptor(String editName, String mergeKey)
  {
    this.editName = editName;
    this.mergeKey = mergeKey;
  }

  public String getEditName()
  {
    return editName;
  }

  public boolean canMergeWith(EditDescriptor other)
  {
    // A null merge key never merges, not even with another null key. Only equal, non-null keys
    // merge.
    return (other != null) && (mergeKey != null) && mergeKey.equals(other.mergeKey);
  }
}
