package oracle.javatools.editor.underline;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.editor.WeakPropertyChangeSupport;

/**
 * The UnderlineRegistry tracks available underline styles. This
 * class is used by the underline layer in order to look up styles based
 * on their unique style name. Styles that are modified in the registry
 * that do not currently exist are in the "pending" state. These pending styles
 * will be updated in case the style appears in the registry.
 */
public final class UnderlineRegistry
{
  /** Constants reserved for retrieving the pre-defined line shapes. */
  public static final int SINGLE_LINE_SEPARATOR  = 0;
  public static final int DOUBLE_LINE_SEPARATOR  = 1;
  public static final int SINGLE_DOTTED_SEPARATOR  = 2;
  public static final int DOUBLE_DOTTED_SEPARATOR  = 3;
  /**
   * Indexes into PREDEFINED_PAINTERS. 9 was added after the text shapes, so the numbering is not
   * grouped by kind.
   */
  public static final int PERFORATED_SEPARATOR  = 9;

  /** Constants reserved for retrieving the pre-defined text shapes. */
  public static final int SINGLE_UNDERLINE  = 4;
  public static final int DOUBLE_UNDERLINE  = 5;
  public static final int SINGLE_DOTTED_UNDERLINE  = 6;
  public static final int DOUBLE_DOTTED_UNDERLINE  = 7;
  public static final int ZIGZAG_UNDERLINE  = 8;

  // The highest valid predefined painter shape index.
  public static final int LAST_UNDERLINE  = 9;

  /**
   * The predefined painters, indexed by the shape constants above:
   *
   * SINGLE_LINE_SEPARATOR
   * DOUBLE_LINE_SEPARATOR
   * SINGLE_DOTTED_SEPARATOR
   * DOUBLE_DOTTED_SEPARATOR
   * SINGLE_UNDERLINE
   * DOUBLE_UNDERLINE
   * SINGLE_DOTTED_UNDERLINE
   * DOUBLE_DOTTED_UNDERLINE
   * ZIGZAG_UNDERLINE
   * PERFORATED_SEPARATOR
   *
   * These painters are shared, immutable singletons.
   */
  private static final UnderlinePainter[] PREDEFINED_PAINTERS =
  {
    new SimpleLinePainter(1, false),
    new SimpleLinePainter(2, false),
    new DottedLinePainter(1, false, 4, 4),
    new DottedLinePainter(2, false, 4, 4),

    new SimpleLinePainter(1, true),
    new SimpleLinePainter(2, true),
    new DottedLinePainter(1, true, 3, 3),
    new DottedLinePainter(2, true, 3, 3),

    new ZigZagLinePainter(3, true),

    // Perforated painter.
    new DottedLinePainter(1, false, 1, 2),
  };

  private transient WeakPropertyChangeSupport changeSupport;

  /**
   * The name of the property that will be fired when a property change occurs.
   */
  public static final String PROPERTY_UNDERLINE_CHANGED = "underline-changed";

  /** This variable contains a list of all underline styles. */
  private HashMap registryMap;
  /**
   * Holds the same styles as registryMap, in insertion order, so that getStyleIterator and clone
   * produce a stable order.
   */
  private ArrayList registryList;
  /**
   * Holds settings for names not yet created. lookupStyle never returns these, so the layer treats
   * their underlines as missing.
   */
  private ArrayList pendingList;

  /** Constructs a new style registry. */
  public UnderlineRegistry()
  {
    super();

    this.registryMap = new HashMap(30);
    this.registryList = new ArrayList(30);
    this.pendingList = new ArrayList();
    this.changeSupport = new WeakPropertyChangeSupport(this);
  }

  /**
   * Adds a PropertyChangeListener to the listener list. The listener is
   * registered for all properties. <code>PROPERTY_UNDERLINE_CHANGED</code>
   * is fired when an underline change occurs.
   *
   * @param listener The listener to add.
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Removes a PropertyChangeListener from the listener list. This method
   * should be used to remove PropertyChangeListeners that were registered
   * for all properties. <code>PROPERTY_UNDERLINE_CHANGED</code> is fired
   * when an underline change occurs.
   *
   * @param listener The listener to remove.
   */
  public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.removePropertyChangeListener(listener);
  }

  /*
   * Fires the PROPERTY_UNDERLINE_CHANGED event to all listeners.
   */
  private void fireStyleChangedEvent()
  {
    changeSupport.firePropertyChange(PROPERTY_UNDERLINE_CHANGED,
                                     Boolean.FALSE, Boolean.TRUE);
  }

  /**
   * Retrieves a list of all of the styles in the registry. This includes
   * both enabled and disabled styles.
   *
   * @return An iterator of the list of styles currently defined in the registry.
   */
  public synchronized Iterator getStyleIterator()
  {
   // Returns a snapshot, so callers can iterate while the registry changes without a
   // ConcurrentModificationException. Registered styles come before pending ones.
   List listCopy = new ArrayList();
   listCopy.addAll(registryList);
   listCopy.addAll(pendingList);
   return listCopy.iterator();
  }

  /**
   * Returns a copy of this registry. The painters are shared.
   *
   * @return The cloned object.
   */
  public synchronized Object clone()
  {
    UnderlineRegistry registryCopy = new UnderlineRegistry();

    Iterator iterator = registryList.iterator();
    while(iterator.hasNext())
    {
      UnderlineStyle style = (UnderlineStyle)iterator.next();
      registryCopy.createStyle(style.getName(), style.getPresentationName(),
                               style.getEnabled(), style.getPriority(),
                               style.getColor(), style.getPainter());
    }

    iterator = pendingList.iterator();
    while(iterator.hasNext())
    {
      UnderlineStyle style = (UnderlineStyle)iterator.next();
      // Pending styles must be copied through modifyStyle, not createStyle, so that they stay
      // pending in the copy.
      registryCopy.modifyStyle(style.getName(), style.getEnabled(),
                               style.getPriority(), style.getColor(),
                               style.getPainter());
    }

    return registryCopy;
  }

  private void addStyle(UnderlineStyle style)
  {
    registryMap.put(style.getName(), style);
    registryList.add(style);

    UnderlineStyle pendingStyle = lookupPendingStyle(style.getName());
    if (pendingStyle != null)
    {
      // If the style was pending then copy over all attributes from the
      // pending style and remove the pending style from the list.
      int index = pendingList.indexOf(pendingStyle);
      pendingList.remove(index);
      // Settings made before the style existed take priority over the values passed to
      // createStyle. No change event is fired here.
      modifyStyle(style, pendingStyle.getEnabled(), pendingStyle.getPriority(),
                  pendingStyle.getColor(), pendingStyle.getPainter());
    }
  }

  /**
   * Creates a new style to be used by the underline layer.
   *
   * @param styleName the name of the underline style to create, or return if
   *        a style by that name already exists.
   * @param enabled The initial enabled state.
   * @param priority The painting priority - the lower the value, the higher
   *        the priority.
   * @param color The initial underline brush color.
   * @param shapeIndex An index of the initial shape that will appear
   *        underneath the text.
   */
  public synchronized UnderlineStyle createStyle(String styleName, String presentationName,
                                    boolean enabled, int priority,
                                    Color color, int shapeIndex)
  {
    UnderlinePainter painter = lookupPainter(shapeIndex);
    return createStyle(styleName, presentationName, enabled, priority, color, painter);
  }

  /**
   * Creates a new style to be used by the underline layer.
   *
   * @param styleName the name of the underline style to create, or return if
   *        a style by that name already exists.
   * @param enabled The initial enabled state.
   * @param priority The painting priority - the lower the value, the higher
   *        the priority.
   * @param color The initial underline brush color.
   * @param painter The initial painter that will appear underneath the text.
   */
  private synchronized UnderlineStyle createStyle(String styleName, String presentationName,
                                                  boolean enabled, int priority,
                                                  Color color, UnderlinePainter painter)
  {
    // Creating a name that already exists returns the existing style unchanged and ignores the new
    // arguments.
    UnderlineStyle style = lookupStyle(styleName);
    if (style == null)
    {
      style = new UnderlineStyle(styleName, presentationName,
                                 enabled, priority, color, painter);
      addStyle(style);
    }
    return style;
  }

  /**
   * Retrieves the style better known by its style name.
   *
   * @return The associated style is returned.
   */
  public synchronized UnderlineStyle lookupStyle(String styleName)
  {
    return (UnderlineStyle)registryMap.get(styleName);
  }

  /*
   * Looks up a pending style by name.
   */
  private UnderlineStyle lookupPendingStyle(String styleName)
  {
    int numPending = pendingList.size();
    for (int i = 0; i < numPending; i++)
    {
      UnderlineStyle pendingStyle = (UnderlineStyle)pendingList.get(i);
      if (pendingStyle.getName().equals(styleName))
        return pendingStyle;
    }
    return null;
  }

  /*
   * Finds the given shape index.
   */
  private UnderlinePainter lookupPainter(int shapeIndex)
  {
    // If the shapeIndex is not in range, then specify a simple underline.
    int index = (shapeIndex >= 0) && (shapeIndex <= LAST_UNDERLINE) ?
                shapeIndex : SINGLE_UNDERLINE;
    return PREDEFINED_PAINTERS[index];
  }

  /**
   * Modifies the style with a given enabled state. The notification method
   * is called.
   */
  public synchronized void modifyStyleEnabled(String styleName, boolean enabled)
  {
    UnderlineStyle style = lookupStyle(styleName);
    if (style != null)
    {
      style.setEnabled(enabled);
      fireStyleChangedEvent();
    }
  }

  /**
   * Modifies the style with a given priority. The notification method
   * is called.
   */
  public synchronized void modifyStylePriority(String styleName, int priority)
  {
    UnderlineStyle style = lookupStyle(styleName);
    if (style != null)
    {
      style.setPriority(priority);
      fireStyleChangedEvent();
    }
  }

  /**
   * Modifies the style with a given color. The notification method
   * is called.
   */
  public synchronized void modifyStyleColor(String styleName, Color color)
  {
    UnderlineStyle style = lookupStyle(styleName);
    if (style != null)
    {
      style.setColor(color);
    }
    // Unlike enabled and priority, this fires an event even when the name is unknown, and it does
    // not record a pending value.
    fireStyleChangedEvent();
  }

  /**
   * Modifies the style with a given shape. The notification method
   * is called.
   */
  public synchronized void modifyStyleShape(String styleName, int shapeIndex)
  {
    UnderlineStyle style = lookupStyle(styleName);
    if (style != null)
    {
      UnderlinePainter painter = lookupPainter(shapeIndex);
      style.setPainter(painter);
    }
    fireStyleChangedEvent();
  }

  /**
   * Modifies the style, setting all values. The notification method
   * is called.
   */
  public synchronized void modifyStyle(String styleName, boolean enabled,
                          int priority, Color color, int shapeIndex)
  {
    UnderlinePainter painter = lookupPainter(shapeIndex);
    modifyStyle(styleName, enabled, priority, color, painter);
  }

  /**
   * Modifies the style, setting all values. The notification method
   * is called.
   */
  public synchronized void modifyStyle(String styleName, boolean enabled,
                          int priority, Color color, UnderlinePainter painter)
  {
    UnderlineStyle style = lookupStyle(styleName);
    if (style != null)
    {
      modifyStyle(style, enabled, priority, color, painter);
      fireStyleChangedEvent();
    }
    else
    {
      // No event is fired for pending changes, because no layer can see a pending style yet.
      UnderlineStyle pendingStyle = lookupPendingStyle(styleName);
      if (pendingStyle != null)
      {
        modifyStyle(pendingStyle, enabled, priority, color, painter);
      }
      else
      {
        // The style does not exist yet so add this as a pending style.
        // The style will have to be updated when it actually appears
        // in the registry.
        pendingStyle = new UnderlineStyle(styleName, "<" + styleName + ">", enabled, priority, color, painter);
        pendingList.add(pendingStyle);
      }
    }
  }

  /*
   * Modifies the given style with given atributes.
   */
  private void modifyStyle(UnderlineStyle style,
                           boolean enabled, int priority, Color color,
                           UnderlinePainter painter)
  {
    if (style != null)
    {
      // Setters are used so that the priority clamp and the null color default also apply here.
      style.setEnabled(enabled);
      style.setPriority(priority);
      style.setColor(color);
      style.setPainter(painter);
    }
  }

}
