/*
 * Supplies the Canadian French texts for the compare view as a java.util.ListResourceBundle. The
 * contents table pairs each string key with a translated label, tooltip, message pattern or icon
 * path, and getContents hands that table to the inherited lookup code. The public String constants
 * repeat each key with a value equal to its own name, so callers can name a key by field rather
 * than by literal. ResourceBundle.getBundle finds the class by its base name plus the fr_CA suffix
 * and creates it through the public no-argument constructor; keys not found here fall through to
 * the parent bundle chain.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;

public class CompareResource_fr_CA extends ListResourceBundle {

    /**
     * Rows of {key, value}, where each key is a String that matches a constant below. Values
     * containing {0}, {1} and so on are patterns in the form java.text.MessageFormat fills, so
     * arguments must come in that order. For example, CHANGE_DESCRIPTION takes six arguments, and
     * 10, 12 and A given as {0} to {2} read "la ligne 10 en 12 de A". ListResourceBundle rejects a
     * null key or value with a NullPointerException when it builds its map, and a repeated key
     * keeps only the later row.
     */
    static final Object[][] contents = new Object[][] {
        { "WEDGE_SPLITTER_OFFCENTER_TOOLTIP",
              "Faire glisser pour redimensionner : cliquer deux fois pour réinitialiser la taille initiale" },
        { "WEDGE_SPLITTER_CENTERED_TOOLTIP", "Faire glisser pour redimensionner" },
        { "REPLACE_ACTION_NAME", "Remplacer la différence adjacente" },
        { "INSERT_ACTION_NAME", "Insérer après la différence adjacente" },
        { "REMOVE_ACTION_NAME", "Supprimer la différence" },
        { "RESOLVE_ACTION_NAME", "Marquer comme résolu" },
        { "RESOLVE_ALL_ACTION_NAME", "Tout marquer comme résolu" },
        { "INSERT_AT_ACTION_NAME", "Insérer à la position adjacente" }, { "TITLE_READ_ONLY", "{0} (lecture seule)" },
        { "TOOLTIP_READ_ONLY", "{0} (lecture seule)" }, { "TOOLTIP_MODIFIED", "{0} (modifié)" },
        { "TITLE_EDITABLE", "{0} (modifiable)" }, { "TOOLTIP_EDITABLE", "{0} (modifiable)" },
        { "ADDITION_DESCRIPTION", "Ajouter<br>la ligne {0} de {1}<br>{2} lignes" },
        { "CHANGE_DESCRIPTION", "Modifier<br>la ligne {0} en {1} de {2}<br>la ligne {3} en {4} de {5}" },
        { "REMOVAL_DESCRIPTION", "Supprimer<br>la ligne {0} de {1}<br>{2} lignes" }, { "ADDITION", "Ajout" },
        { "CHANGE", "Modification" }, { "DELETION", "Suppression" },
        { "TIP_FORMAT_BASIC", "{0} : ligne {1}" }, { "TIP_FORMAT_PLURAL", "{0} : ligne {1} ({2} lignes)" },
        { "TIP_FORMAT_SINGULAR", "{0} : ligne {1} ({2} ligne)" },
        { "NAV_FIRST", "Aller à la première différence" }, { "NAV_NEXT", "Aller à la différence suivante" },
        { "NAV_PREV", "Aller à la différence précédente" }, { "NAV_LAST", "Aller à la dernière différence" },
        { "DIRECTORY_ICON", "/oracle/javatools/icons/images/directory.png" },
        { "FILE_ICON", "/oracle/javatools/icons/images/file.png" },
        { "SPACER", "/oracle/javatools/icons/images/spacer.png" },
        { "INACCESSIBLE_FILE_WARNING", "Avertissement : Le fichier est inaccessible." },
        { "HIGHLIGHT_ADDED", "Comparer les caractères ajoutés" },
        { "HIGHLIGHT_DELETED", "Comparer les caractères supprimés" },
        { "HIGHLIGHT_CHANGED", "Comparer les caractères modifiés" },
        { "HIGHLIGHT_CHARACTER_ADDED", "Comparer les caractères insérés ajoutés" },
        { "HIGHLIGHT_CHARACTER_DELETED", "Comparer les caractères insérés supprimés" },
        { "HIGHLIGHT_CHARACTER_CHANGED", "Comparer les caractères insérés modifiés" },
        { "HIGHLIGHT_MERGED", "Comparer les caractères fusionnés" },
        { "HIGHLIGHT_UNCHOSEN", "Comparer les caractères non fusionnés" },
        { "HIGHLIGHT_CONFLICT", "Comparer la fusion des caractères non résolus" },
        { "HIGHLIGHT_DELETION_MARKER", "Comparer le marqueur des caractères supprimés" },
        { "HIGHLIGHT_ADDED_MARKER", "Comparer le marqueur des caractères ajoutés" },
        { "HIGHLIGHT_BLOCK_SEPARATOR", "Comparer le séparateur de bloc (sélectionné)" },
        { "HIGHLIGHT_BLOCK_SEPARATOR_UNSELECTED", "Comparer le séparateur de bloc (non sélectionné)" },
        { "ACC_OVERVIEW_LEFT", "Aperçu de la comparaison à gauche" },
        { "ACC_OVERVIEW_RIGHT", "Aperçu de la comparaison à droite" },
        { "ACC_OVERVIEW_NO_DIFF_SELECTED", "Aucune différence n'a été sélectionnée" },
        { "LOCATE_IN_OVERVIEW_ACTION_NAME", "Localiser la différence dans l'aperçu" },
        { "LOCK_SCROLLING_ACTION_NAME", "Verrouiller le défilement" }, { "CLICK_TO", "Cliquez sur cette option pour {0}" },
        { "RIGHT_CLICK_FOR_OPTIONS", "Cliquer avec le bouton droit de la souris pour accéder aux autres options de modification" } };

    /**
     * Must stay public and take no arguments, because ResourceBundle.getBundle creates the bundle
     * reflectively through this constructor.
     */
    public CompareResource_fr_CA() {
        super();
    }

    /**
    Returns a mapping from resource keys to resource values.
    */
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy. ListResourceBundle reads it on the
        // first lookup and caches a key map built from it, so later changes to the rows would not
        // reach lookups.
        return contents;
    }

    /**
     * Each constant's value equals its field name and its key in contents, so renaming a key means
     * changing both places. A constant without a matching row makes getString throw
     * MissingResourceException unless a parent bundle supplies it.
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
    public static final String CHANGE_DESCRIPTION = "CHANGE_DESCRIPTION";
    public static final String REMOVAL_DESCRIPTION = "REMOVAL_DESCRIPTION";
    public static final String ADDITION = "ADDITION";
    public static final String CHANGE = "CHANGE";
    public static final String DELETION = "DELETION";
    /**
     * The three tip patterns share "{0} : ligne {1}". SINGULAR and PLURAL add a count as {2} and
     * differ only in the noun, giving "(1 ligne)" versus "(3 lignes)"; nothing in this class
     * chooses between them.
     */
    public static final String TIP_FORMAT_BASIC = "TIP_FORMAT_BASIC";
    public static final String TIP_FORMAT_PLURAL = "TIP_FORMAT_PLURAL";
    public static final String TIP_FORMAT_SINGULAR = "TIP_FORMAT_SINGULAR";
    public static final String NAV_FIRST = "NAV_FIRST";
    public static final String NAV_NEXT = "NAV_NEXT";
    public static final String NAV_PREV = "NAV_PREV";
    public static final String NAV_LAST = "NAV_LAST";
    /**
     * These three keys map to classpath resource paths rather than French text, and the paths are
     * identical to those in the Portuguese bundle of this package.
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
    /**
     * The ACC_ keys hold the labels for the left and right overview and the text shown when no
     * difference is selected; the constants themselves carry only the key strings.
     */
    public static final String ACC_OVERVIEW_LEFT = "ACC_OVERVIEW_LEFT";
    public static final String ACC_OVERVIEW_RIGHT = "ACC_OVERVIEW_RIGHT";
    public static final String ACC_OVERVIEW_NO_DIFF_SELECTED = "ACC_OVERVIEW_NO_DIFF_SELECTED";
    public static final String LOCATE_IN_OVERVIEW_ACTION_NAME = "LOCATE_IN_OVERVIEW_ACTION_NAME";
    public static final String LOCK_SCROLLING_ACTION_NAME = "LOCK_SCROLLING_ACTION_NAME";
    public static final String CLICK_TO = "CLICK_TO";
    public static final String RIGHT_CLICK_FOR_OPTIONS = "RIGHT_CLICK_FOR_OPTIONS";
}
