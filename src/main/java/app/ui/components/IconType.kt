package app.ui.components

/**
 * The kinds of banner icon; [Banner] picks the glyph, its description and the colours for each.
 */
enum class IconType {
    SUCCESS,
    /**
     * The two error kinds are separate entries, so each can have its own glyph.
     */
    ERROR_EXCLAMATION_ICON,
    ERROR_LOCK_ICON,
    INFO,
    WARN,
    ALARM,
    QUESTION,
    BAN,
    DOCUMENT,
}
