/*
 * Supplies Traditional Chinese (Taiwan) text under the same keys as the Swedish bundle. A
 * ResourceBundle lookup for the zh_TW locale loads this class by its suffix, and
 * ListResourceBundle reads its rows through getContents. Values are fetched by key with getString,
 * and the caller fills in placeholders such as {0} afterwards.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle creates this class by name, so it needs to stay public with its implicit public
 * no-argument constructor.
 */
public class CompareResource_zh_TW extends ListResourceBundle {
  /**
   * Hands over the static array without copying; ListResourceBundle turns it into a lookup map on
   * the first query.
   */
  public Object[][] getContents() {
    return contents;
  }

    /**
     * Rows are {key, value} pairs with non-null entries. Arguments bind by placeholder index, not
     * by position in the text, so ADDITION_DESCRIPTION can put {1} first: filled with 5, 40 and 2
     * it reads 新增<br>40 之 5 行<br>共 2 行, while the Swedish text shows 5 before 40.
     */
    static final Object[][] contents = {
        {"WEDGE_SPLITTER_OFFCENTER_TOOLTIP", "拖曳可重新調整大小, 按兩下可重設成原始大小"}, 
        {"WEDGE_SPLITTER_CENTERED_TOOLTIP", "拖曳來重新調整大小"}, 
        {"REPLACE_ACTION_NAME", "取代相鄰的差異"}, 
        {"INSERT_ACTION_NAME", "插入在相鄰的差異之後"},
        {"REMOVE_ACTION_NAME", "刪除差異"},
        {"RESOLVE_ACTION_NAME", "標示為已解決"},
        {"RESOLVE_ALL_ACTION_NAME", "全部標示為已解決"},
        {"INSERT_AT_ACTION_NAME", "插入在相鄰的位置"},
        {"TITLE_READ_ONLY", "{0} (僅供檢視)"},
        {"TOOLTIP_READ_ONLY", "{0} (僅供檢視)"},
        {"TOOLTIP_MODIFIED", "{0} (已修改)"},
        {"TITLE_EDITABLE", "{0} (可編輯)"},
        {"TOOLTIP_EDITABLE", "{0} (可編輯)"},
        {"ADDITION_DESCRIPTION", "新增<br>{1} 之 {0} 行<br>共 {2} 行"},
        {"CHANGE_DESCRIPTION", "變更<br>{0} 行為 {2} 的 {1} 行<br>{3} 行為 {5} 的 {4} 行"},
        {"REMOVAL_DESCRIPTION", "移除<br>{1} 之 {0} 行<br>共 {2} 行"},
        {"ADDITION", "新增"},
        {"CHANGE", "變更"},
        {"DELETION", "刪除"},
        {"TIP_FORMAT_BASIC", "{0}: 第 {1} 行"},
        {"TIP_FORMAT_PLURAL", "{0}: 第 {1} 行 ({2} 行)"},
        {"TIP_FORMAT_SINGULAR", "{0}: 第 {1} 行 ({2} 行)"},
        {"NAV_FIRST", "移至第一個差異"},
        {"NAV_NEXT", "移至下一個差異"},
        {"NAV_PREV", "移至上一個差異"},
        {"NAV_LAST", "移至最後一個差異"},
        {"DIRECTORY_ICON", "/oracle/javatools/icons/images/directory.png"},
        {"FILE_ICON", "/oracle/javatools/icons/images/file.png"},
        {"SPACER", "/oracle/javatools/icons/images/spacer.png"}, 
        {"INACCESSIBLE_FILE_WARNING", "警告: 無法存取檔案"},
        {"HIGHLIGHT_ADDED", "比較新增的字元"},
        {"HIGHLIGHT_DELETED", "比較刪除的字元"},
        {"HIGHLIGHT_CHANGED", "比較變更的字元"},
        {"HIGHLIGHT_CHARACTER_ADDED", "比較新增的內嵌字元"},
        {"HIGHLIGHT_CHARACTER_DELETED", "比較刪除的內嵌字元"},
        {"HIGHLIGHT_CHARACTER_CHANGED", "比較變更的內嵌字元"},
        {"HIGHLIGHT_MERGED", "比較合併的字元"},
        {"HIGHLIGHT_UNCHOSEN", "比較未合併的字元"},
        {"HIGHLIGHT_CONFLICT", "比較未解決合併的字元"},
        {"HIGHLIGHT_DELETION_MARKER", "比較已移除標記的字元"},
        {"HIGHLIGHT_ADDED_MARKER", "比較已新增標記的字元"},
        {"HIGHLIGHT_BLOCK_SEPARATOR", "比較區塊區隔符號 (已選取)"},
        {"HIGHLIGHT_BLOCK_SEPARATOR_UNSELECTED", "比較區塊區隔符號 (未選取)"},
        {"ACC_OVERVIEW_LEFT", "左方比較總覽"},
        {"ACC_OVERVIEW_RIGHT", "右方比較總覽"},
        {"ACC_OVERVIEW_NO_DIFF_SELECTED", "未選取任何差異"},
        {"LOCATE_IN_OVERVIEW_ACTION_NAME", "找出總覽中的差異"},
        {"LOCK_SCROLLING_ACTION_NAME", "鎖定捲動功能"},
        {"CLICK_TO", "按一下來 {0}"},
        {"RIGHT_CLICK_FOR_OPTIONS", "按一下滑鼠右鍵以存取其他編輯選項"},
    };
    /**
     * The key constants are identical to those in the Swedish bundle, so a constant from either
     * class names the same row in both.
     */
    public static final String WEDGE_SPLITTER_OFFCENTER_TOOLTIP = "WEDGE_SPLITTER_OFFCENTER_TOOLTIP";
    public static final String WEDGE_SPLITTER_CENTERED_TOOLTIP = "WEDGE_SPLITTER_CENTERED_TOOLTIP";
    public static final String REPLACE_ACTION_NAME = "REPLACE_ACTION_NAME";
    public static final String INSERT_ACTION_NAME = "INSERT_ACTION_NAME";
    public static final String REMOVE_ACTION_NAME = "REMOVE_ACTION_NAME";
    public static final String RESOLVE_ACTION_NAME = "RESOLVE_ACTION_NAME";
    public static final String RESOLVE_ALL_ACTION_NAME = "RESOLVE_ALL_ACTION_NAME";
    public static final String INSERT_AT_ACTION_NAME = "INSERT_AT_ACTION_NAME";
    public static final String TITLE_READ_ONLY = "TITLE_READ_ONLY";
    public static final String TOOLTIP_READ_ONLY = "TOOLTIP_READ_ONLY";
    public static final String TOOLTIP_MODIFIED = "TOOLTIP_MODIFIED";
    public static final String TITLE_EDITABLE = "TITLE_EDITABLE";
    public static final String TOOLTIP_EDITABLE = "TOOLTIP_EDITABLE";
    public static final String ADDITION_DESCRIPTION = "ADDITION_DESCRIPTION";
    /**
     * Here {2} comes before {1} and {5} before {4}, so callers must still pass all six arguments
     * in index order even though they appear in a different order in this text.
     */
    public static final String CHANGE_DESCRIPTION = "CHANGE_DESCRIPTION";
    public static final String REMOVAL_DESCRIPTION = "REMOVAL_DESCRIPTION";
    public static final String ADDITION = "ADDITION";
    public static final String CHANGE = "CHANGE";
    public static final String DELETION = "DELETION";
    public static final String TIP_FORMAT_BASIC = "TIP_FORMAT_BASIC";
    /**
     * These two keys hold identical text because 行 does not change with the count, yet both rows
     * are needed so that a lookup under either key finds a value here.
     */
    public static final String TIP_FORMAT_PLURAL = "TIP_FORMAT_PLURAL";
    public static final String TIP_FORMAT_SINGULAR = "TIP_FORMAT_SINGULAR";
    public static final String NAV_FIRST = "NAV_FIRST";
    public static final String NAV_NEXT = "NAV_NEXT";
    public static final String NAV_PREV = "NAV_PREV";
    public static final String NAV_LAST = "NAV_LAST";
    /**
     * These keys map to image paths that also appear in the Swedish bundle, so a moved image needs
     * the same change in both.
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
     * {0} is text from the caller; given T, the result is 按一下來 T.
     */
    public static final String CLICK_TO = "CLICK_TO";
    public static final String RIGHT_CLICK_FOR_OPTIONS = "RIGHT_CLICK_FOR_OPTIONS";
}
