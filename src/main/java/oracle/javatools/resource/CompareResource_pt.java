/*
 * Supplies the Portuguese texts for the compare view as a java.util.ListResourceBundle. The
 * contents table pairs each string key with a translated label, tooltip, message pattern or icon
 * path, and getContents passes that table to the lookup code inherited from the base class. The
 * public String constants restate every key with a value equal to its name, so callers can refer
 * to keys through fields. Because the suffix is the bare language code pt,
 * ResourceBundle.getBundle reaches this class for Portuguese locales that have no more specific
 * bundle of their own.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;

public class CompareResource_pt extends ListResourceBundle {

    /**
     * Rows of {key, value}; the key set matches the Canadian French bundle, and only the display
     * texts differ. Patterns with {n} placeholders take their arguments by position. For example,
     * REMOVAL_DESCRIPTION with 5, B and 3 as {0} to {2} reads "Linha 5 de B" followed by "3
     * linhas", with <br> separating the parts. A null key or value makes ListResourceBundle throw
     * a NullPointerException while it builds its map, and a repeated key keeps only the later row.
     */
    static final Object[][] contents = new Object[][] {
        { "WEDGE_SPLITTER_OFFCENTER_TOOLTIP",
              "Arrastar para redimensionar; selecionar duas vezes para redefinir para a dimensão original" },
        { "WEDGE_SPLITTER_CENTERED_TOOLTIP", "Arrastar para redimensionar" },
        { "REPLACE_ACTION_NAME", "Substituir Diferença Adjacente" },
        { "INSERT_ACTION_NAME", "Inserir após Diferença Adjacente" }, { "REMOVE_ACTION_NAME", "Apagar Diferença" },
        { "RESOLVE_ACTION_NAME", "Marcar como Decifrado" }, { "RESOLVE_ALL_ACTION_NAME", "Marcar Todos como Decifrados" },
        { "INSERT_AT_ACTION_NAME", "Inserir na Posição Adjacente" }, { "TITLE_READ_ONLY", "{0} (Só de Visualização)" },
        { "TOOLTIP_READ_ONLY", "{0} (Só de Visualização)" }, { "TOOLTIP_MODIFIED", "{0} (Modificado)" },
        { "TITLE_EDITABLE", "{0} (Editável)" }, { "TOOLTIP_EDITABLE", "{0} (Editável)" },
        { "ADDITION_DESCRIPTION", "Adição<br>Linha {0} de {1}<br>{2} linhas" },
        { "CHANGE_DESCRIPTION", "Alteração<br>Linha {0} a {1} de {2}<br>Linha {3} a {4} de {5}" },
        { "REMOVAL_DESCRIPTION", "Remoção<br>Linha {0} de {1}<br>{2} linhas" }, { "ADDITION", "Adição" },
        { "CHANGE", "Alteração" }, { "DELETION", "Apagamento" }, { "TIP_FORMAT_BASIC", "{0}: Linha {1}" },
        { "TIP_FORMAT_PLURAL", "{0}: Linha {1} ({2} linhas)" }, { "TIP_FORMAT_SINGULAR", "{0}: Linha {1} ({2} linha)" },
        { "NAV_FIRST", "Ir para a Primeira Diferença" }, { "NAV_NEXT", "Ir para a Diferença Seguinte" },
        { "NAV_PREV", "Ir para a Diferença Anterior" }, { "NAV_LAST", "Ir para a Última Diferença" },
        { "DIRECTORY_ICON", "/oracle/javatools/icons/images/directory.png" },
        { "FILE_ICON", "/oracle/javatools/icons/images/file.png" },
        { "SPACER", "/oracle/javatools/icons/images/spacer.png" },
        { "INACCESSIBLE_FILE_WARNING", "Aviso: o ficheiro está inacessível" },
        { "HIGHLIGHT_ADDED", "Comparar Caracteres: Acrescentados" },
        { "HIGHLIGHT_DELETED", "Comparar Caracteres: Apagados" },
        { "HIGHLIGHT_CHANGED", "Comparar Caracteres: Alterados" },
        { "HIGHLIGHT_CHARACTER_ADDED", "Comparar Caracteres Inline: Acrescentados" },
        { "HIGHLIGHT_CHARACTER_DELETED", "Comparar Caracteres Inline: Apagados" },
        { "HIGHLIGHT_CHARACTER_CHANGED", "Comparar Caracteres Inline: Alterados" },
        { "HIGHLIGHT_MERGED", "Comparar Caracteres: Fundidos" },
        { "HIGHLIGHT_UNCHOSEN", "Comparar Caracteres: Não Fundidos" },
        { "HIGHLIGHT_CONFLICT", "Comparar Caracteres: Não Decifrados/Fundidos" },
        { "HIGHLIGHT_DELETION_MARKER", "Comparar Caracteres: Marcador Retirado" },
        { "HIGHLIGHT_ADDED_MARKER", "Comparar Caracteres: Marcador Acrescentado" },
        { "HIGHLIGHT_BLOCK_SEPARATOR", "Comparar Separador de Blocos (Selecionados)" },
        { "HIGHLIGHT_BLOCK_SEPARATOR_UNSELECTED", "Comparar Separador de Blocos (Não Selecionados)" },
        { "ACC_OVERVIEW_LEFT", "Perspetiva Geral da Comparação à Esquerda" },
        { "ACC_OVERVIEW_RIGHT", "Perspetiva Geral da Comparação à Direita" },
        { "ACC_OVERVIEW_NO_DIFF_SELECTED", "Não foram selecionadas diferenças" },
        { "LOCATE_IN_OVERVIEW_ACTION_NAME", "Localizar Diferença na Perspetiva Geral" },
        { "LOCK_SCROLLING_ACTION_NAME", "Bloquear Deslocação" },
        { "CLICK_TO", "Selecionar para {0}" },
        { "RIGHT_CLICK_FOR_OPTIONS", "Selecionar com o botão direito do rato para obter outras opções de edição" } };

    /**
     * Must stay public with no parameters, since ResourceBundle.getBundle instantiates the class
     * reflectively through this constructor.
     */
    public CompareResource_pt() {
        super();
    }

    /**
    Returns a mapping from resource keys to resource values.
    */
    public Object[][] getContents() {
        // Hands back the static array itself. The base class builds and caches its lookup map from
        // it on first use, so the array is read only once per bundle instance.
        return contents;
    }

    /**
     * Each value equals its field name and the key used in contents. Changing one without the
     * other leaves a lookup that throws MissingResourceException unless a parent bundle holds the
     * key.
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
     * BASIC formats "{0}: Linha {1}". SINGULAR and PLURAL add a count as {2} and differ only in
     * "linha" versus "linhas", e.g. "(1 linha)" and "(4 linhas)"; the choice between them is not
     * made in this class.
     */
    public static final String TIP_FORMAT_BASIC = "TIP_FORMAT_BASIC";
    public static final String TIP_FORMAT_PLURAL = "TIP_FORMAT_PLURAL";
    public static final String TIP_FORMAT_SINGULAR = "TIP_FORMAT_SINGULAR";
    public static final String NAV_FIRST = "NAV_FIRST";
    public static final String NAV_NEXT = "NAV_NEXT";
    public static final String NAV_PREV = "NAV_PREV";
    public static final String NAV_LAST = "NAV_LAST";
    /**
     * These keys resolve to classpath resource paths for images, not to translated text, and they
     * hold the same paths as the French bundle.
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
     * The ACC_ keys name the overview labels for each side and the message shown when no
     * difference is selected; the constants here are only the key strings.
     */
    public static final String ACC_OVERVIEW_LEFT = "ACC_OVERVIEW_LEFT";
    public static final String ACC_OVERVIEW_RIGHT = "ACC_OVERVIEW_RIGHT";
    public static final String ACC_OVERVIEW_NO_DIFF_SELECTED = "ACC_OVERVIEW_NO_DIFF_SELECTED";
    public static final String LOCATE_IN_OVERVIEW_ACTION_NAME = "LOCATE_IN_OVERVIEW_ACTION_NAME";
    public static final String LOCK_SCROLLING_ACTION_NAME = "LOCK_SCROLLING_ACTION_NAME";
    public static final String CLICK_TO = "CLICK_TO";
    public static final String RIGHT_CLICK_FOR_OPTIONS = "RIGHT_CLICK_FOR_OPTIONS";
}
