/*
 * Supplies Swedish text for a file comparison view through Java's ListResourceBundle. A
 * ResourceBundle lookup for a Swedish locale loads this class by its _sv suffix, calls
 * getContents, and builds a key-to-value map from the rows of contents. Callers fetch values with
 * getString, using the String constants below, whose values match the row keys exactly. Many
 * values carry numbered placeholders such as {0} for the caller to fill in, and a few values are
 * image paths. A key absent here falls through to a parent bundle if one exists; otherwise
 * getString throws MissingResourceException.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle creates this class by name, so the class must stay public and keep its implicit
 * public no-argument constructor.
 */
public class CompareResource_sv extends ListResourceBundle {
  /**
   * Returns the static array itself, not a copy; ListResourceBundle reads it into its own map the
   * first time the bundle is queried.
   */
  public Object[][] getContents() {
    return contents;
  }

    /**
     * Each row is a {key, value} pair, and both the String key at index 0 and the value at index 1
     * must be non-null, or loading the bundle throws; a repeated key replaces the earlier row's
     * value. Edits must keep each {n} placeholder and each <br> separator, because callers supply
     * arguments by index and depend on the line breaks.
     */
    static final Object[][] contents = {
        {"WEDGE_SPLITTER_OFFCENTER_TOOLTIP", "Dra för att ändra storlek, dubbelklicka för att återställa till originalstorlek"}, 
        {"WEDGE_SPLITTER_CENTERED_TOOLTIP", "Dra för att ändra storlek"}, 
        {"REPLACE_ACTION_NAME", "Ersätt närliggande skillnad"}, 
        {"INSERT_ACTION_NAME", "Infoga efter närliggande skillnad"},
        {"REMOVE_ACTION_NAME", "Ta bort skillnad"},
        {"RESOLVE_ACTION_NAME", "Markera som löst"},
        {"RESOLVE_ALL_ACTION_NAME", "Markera alla som löst"},
        {"INSERT_AT_ACTION_NAME", "Infoga på närliggande position"},
        {"TITLE_READ_ONLY", "{0} (skrivskyddad)"},
        {"TOOLTIP_READ_ONLY", "{0} (skrivskyddad)"},
        {"TOOLTIP_MODIFIED", "{0} (ändrad)"},
        {"TITLE_EDITABLE", "{0} (redigerbar)"},
        {"TOOLTIP_EDITABLE", "{0} (redigerbar)"},
        {"ADDITION_DESCRIPTION", "Tillägg<br>Rad {0} av {1}<br>{2} rader"},
        {"CHANGE_DESCRIPTION", "Ändra<br>Rad {0} till {1} av {2}<br>Rad {3} till {4} av {5}"},
        {"REMOVAL_DESCRIPTION", "Ta bort<br>Rad {0} av {1}<br>{2} rader"},
        {"ADDITION", "Addition"},
        {"CHANGE", "Ändra"},
        {"DELETION", "Borttagning har"},
        {"TIP_FORMAT_BASIC", "{0}: Rad {1}"},
        {"TIP_FORMAT_PLURAL", "{0}: Rad {1} ({2} rader)"},
        {"TIP_FORMAT_SINGULAR", "{0}: Rad {1} ({2} rad)"},
        {"NAV_FIRST", "Gå till första skillnaden"},
        {"NAV_NEXT", "Gå till nästa skillnad"},
        {"NAV_PREV", "Gå till föregående skillnad"},
        {"NAV_LAST", "Gå till sista skillnad"},
        {"DIRECTORY_ICON", "/oracle/javatools/icons/images/directory.png"},
        {"FILE_ICON", "/oracle/javatools/icons/images/file.png"},
        {"SPACER", "/oracle/javatools/icons/images/spacer.png"}, 
        {"INACCESSIBLE_FILE_WARNING", "Varning: filen kan inte nås"},
        {"HIGHLIGHT_ADDED", "Jämför tecken som lagts till"},
        {"HIGHLIGHT_DELETED", "Jämför tecken som tagits bort"},
        {"HIGHLIGHT_CHANGED", "Jämför tecken som ändrats"},
        {"HIGHLIGHT_CHARACTER_ADDED", "Jämför infogade tecken som lagts till"},
        {"HIGHLIGHT_CHARACTER_DELETED", "Jämför infogade tecken som tagits bort"},
        {"HIGHLIGHT_CHARACTER_CHANGED", "Jämför infogade tecken som ändrats"},
        {"HIGHLIGHT_MERGED", "Jämför tecken som slagits samman"},
        {"HIGHLIGHT_UNCHOSEN", "Jämför tecken som inte slagits samman"},
        {"HIGHLIGHT_CONFLICT", "Jämför tecken med olöst sammanslagning"},
        {"HIGHLIGHT_DELETION_MARKER", "Jämför tecken med borttagen markör"},
        {"HIGHLIGHT_ADDED_MARKER", "Jämför tecken med tillagd markör"},
        {"HIGHLIGHT_BLOCK_SEPARATOR", "Jämför blockavgränsare (markerade)"},
        {"HIGHLIGHT_BLOCK_SEPARATOR_UNSELECTED", "Jämför blockavgränsare (ej markerade)"},
        {"ACC_OVERVIEW_LEFT", "Vänster jämförelseöversikt"},
        {"ACC_OVERVIEW_RIGHT", "Höger jämförelseöversikt"},
        {"ACC_OVERVIEW_NO_DIFF_SELECTED", "Inga skillnader har valts"},
        {"LOCATE_IN_OVERVIEW_ACTION_NAME", "Hitta skillnader i översikt"},
        {"LOCK_SCROLLING_ACTION_NAME", "Lås rullning"},
        {"CLICK_TO", "Klicka för att {0}"},
        {"RIGHT_CLICK_FOR_OPTIONS", "Högerklicka om du vill se andra redigeringsalternativ"},
    };
    /**
     * Each constant's value is spelled exactly like a key in contents, so callers can write
     * NAV_NEXT instead of a literal; changing a value here without the matching row makes that
     * lookup miss.
     */
    public static final String WEDGE_SPLITTER_OFFCENTER_TOOLTIP = "WEDGE_SPLITTER_OFFCENTER_TOOLTIP";
    public static final String WEDGE_SPLITTER_CENTERED_TOOLTIP = "WEDGE_SPLITTER_CENTERED_TOOLTIP";
    public static final String REPLACE_ACTION_NAME = "REPLACE_ACTION_NAME";
    public static final String INSERT_ACTION_NAME = "INSERT_ACTION_NAME";
    public static final String REMOVE_ACTION_NAME = "REMOVE_ACTION_NAME";
    public static final String RESOLVE_ACTION_NAME = "RESOLVE_ACTION_NAME";
    public static final String RESOLVE_ALL_ACTION_NAME = "RESOLVE_ALL_ACTION_NAME";
    public static final String INSERT_AT_ACTION_NAME = "INSERT_AT_ACTION_NAME";
    /**
     * TITLE_READ_ONLY and TOOLTIP_READ_ONLY hold the same text but remain separate keys, so one
     * can be reworded without touching the other or its callers.
     */
    public static final String TITLE_READ_ONLY = "TITLE_READ_ONLY";
    public static final String TOOLTIP_READ_ONLY = "TOOLTIP_READ_ONLY";
    public static final String TOOLTIP_MODIFIED = "TOOLTIP_MODIFIED";
    public static final String TITLE_EDITABLE = "TITLE_EDITABLE";
    public static final String TOOLTIP_EDITABLE = "TOOLTIP_EDITABLE";
    /**
     * Filled with 5, 40 and 2, ADDITION_DESCRIPTION becomes Tillägg<br>Rad 5 av 40<br>2 rader;
     * CHANGE_DESCRIPTION takes six arguments, {0} through {5}.
     */
    public static final String ADDITION_DESCRIPTION = "ADDITION_DESCRIPTION";
    public static final String CHANGE_DESCRIPTION = "CHANGE_DESCRIPTION";
    public static final String REMOVAL_DESCRIPTION = "REMOVAL_DESCRIPTION";
    public static final String ADDITION = "ADDITION";
    public static final String CHANGE = "CHANGE";
    public static final String DELETION = "DELETION";
    /**
     * The two counted forms differ only in rad versus rader after {2}: with {1} = 7 the singular
     * gives Rad 7 (1 rad) and the plural gives Rad 7 (3 rader).
     */
    public static final String TIP_FORMAT_BASIC = "TIP_FORMAT_BASIC";
    public static final String TIP_FORMAT_PLURAL = "TIP_FORMAT_PLURAL";
    public static final String TIP_FORMAT_SINGULAR = "TIP_FORMAT_SINGULAR";
    public static final String NAV_FIRST = "NAV_FIRST";
    public static final String NAV_NEXT = "NAV_NEXT";
    public static final String NAV_PREV = "NAV_PREV";
    public static final String NAV_LAST = "NAV_LAST";
    /**
     * These keys map to image paths, not Swedish text, and the Traditional Chinese bundle lists
     * the same paths, so moving an image means updating every bundle that names it.
     */
    public static final String DIRECTORY_ICON = "DIRECTORY_ICON";
    public static final String FILE_ICON = "FILE_ICON";
    public static final String SPACER = "SPACER";
    public static final String INACCESSIBLE_FILE_WARNING = "INACCESSIBLE_FILE_WARNING";
    public static final String HIGHLIGHT_ADDED = "HIGHLIGHT_ADDED";
    public static final String HIGHLIGHT_DELETED = "HIGHLIGHT_DELETED";
    public static final String HIGHLIGHT_CHANGED = "HIGHLIGHT_CHANGED";
    public static final String HIGHLIGHT_CHARACTER_ADDED = "HIGHLIGHT_CHARACTER_ADDED";
    public static final String HIGHLIGHT_CHARACTER_DELETED = "HIGHLIGHT_CHARACTER_DELETED";
    public static final String HIGHLIGHT_CHARACTER_CHANGED = "HIGHLIGHT_CHARACTER_CHANGED";
    public static final String HIGHLIGHT_MERGED = "HIGHLIGHT_MERGED";
    public static final String HIGHLIGHT_UNCHOSEN = "HIGHLIGHT_UNCHOSEN";
    public static final String HIGHLIGHT_CONFLICT = "HIGHLIGHT_CONFLICT";
    public static final String HIGHLIGHT_DELETION_MARKER = "HIGHLIGHT_DELETION_MARKER";
    public static final String HIGHLIGHT_ADDED_MARKER = "HIGHLIGHT_ADDED_MARKER";
    public static final String HIGHLIGHT_BLOCK_SEPARATOR = "HIGHLIGHT_BLOCK_SEPARATOR";
    public static final String HIGHLIGHT_BLOCK_SEPARATOR_UNSELECTED = "HIGHLIGHT_BLOCK_SEPARATOR_UNSELECTED";
    public static final String ACC_OVERVIEW_LEFT = "ACC_OVERVIEW_LEFT";
    public static final String ACC_OVERVIEW_RIGHT = "ACC_OVERVIEW_RIGHT";
    public static final String ACC_OVERVIEW_NO_DIFF_SELECTED = "ACC_OVERVIEW_NO_DIFF_SELECTED";
    public static final String LOCATE_IN_OVERVIEW_ACTION_NAME = "LOCATE_IN_OVERVIEW_ACTION_NAME";
    public static final String LOCK_SCROLLING_ACTION_NAME = "LOCK_SCROLLING_ACTION_NAME";
    /**
     * The caller supplies {0}, so the result is Klicka för att followed by that text.
     */
    public static final String CLICK_TO = "CLICK_TO";
    public static final String RIGHT_CLICK_FOR_OPTIONS = "RIGHT_CLICK_FOR_OPTIONS";
}
