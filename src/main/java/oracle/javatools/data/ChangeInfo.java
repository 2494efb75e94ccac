package oracle.javatools.data;

/**
 * Describes one change to a value in a Structure tree. The property name is
 * the '/' path of the value relative to the structure the change is reported
 * to.
 */
public final class ChangeInfo
{
  /**
   * Change types, as HashStructure.applyChange reads them.
   */
  private static final int VALUE_MODIFIED = 0;
  /**
   * These values are what getChangeType returns, so renumbering them changes what callers see.
   */
  private static final int VALUE_ADDED = 1;
  private static final int PLACEHOLDER_VALUE_ADDED = 2;
  private static final int VALUE_REMOVED = 3;

  private final String _propertyName;
  private final int _changeType;
  private final Structure _source;
  private final Object _oldValue;
  private final Object _newValue;

  private ChangeInfo(String propertyName, int changeType, Structure source,
                     Object oldValue, Object newValue)
  {
    _propertyName = propertyName;
    _changeType = changeType;
    _source = source;
    _oldValue = oldValue;
    _newValue = newValue;
  }

  static ChangeInfo valueModified(String name, Structure source, Object oldValue, Object newValue)
  {
    return new ChangeInfo(name, VALUE_MODIFIED, source, oldValue, newValue);
  }

  static ChangeInfo valueAdded(String name, Structure source, Object value)
  {
    // An added value has no old value, so getOldValue returns null.
    return new ChangeInfo(name, VALUE_ADDED, source, null, value);
  }

  static ChangeInfo placeholderValueAdded(String name, Structure source, Object value)
  {
    return new ChangeInfo(name, PLACEHOLDER_VALUE_ADDED, source, null, value);
  }

  static ChangeInfo valueRemoved(String name, Structure source, Object value)
  {
    // A removal keeps the removed value as the old value, and the new value is null.
    return new ChangeInfo(name, VALUE_REMOVED, source, value, null);
  }

  /**
   * Return a copy of this change whose property name has the prefix put
   * before it.
   */
  ChangeInfo withNamePrefix(String prefix)
  {
    // The prefix is put on as given, with no separator added: prefix "a/" and name "b" give "a/b".
    // Source and values are shared with this change.
    return new ChangeInfo(prefix + _propertyName, _changeType, _source, _oldValue, _newValue);
  }

  public String getPropertyName()
  {
    return _propertyName;
  }

  /**
   * @return 0 modified, 1 added, 2 placeholder added, 3 removed
   */
  public int getChangeType()
  {
    return _changeType;
  }

  /**
   * The structure that holds, or held, the value.
   */
  public Structure getSource()
  {
    return _source;
  }

  public Object getOldValue()
  {
    return _oldValue;
  }

  public Object getNewValue()
  {
    return _newValue;
  }
}
