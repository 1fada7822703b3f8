/*
 * Groups the default font resource and the text sizes for dialog titles, descriptions and buttons
 * as compile-time constants.
 */
package app.chat.feedback

class DialogFontDefaults {
    companion object {
        const val DEFAULT_FONT_RES = 0
        const val DEFAULT_TITLE_FONT_SIZE = 17
        const val DEFAULT_DESCRIPTION_FONT_SIZE = 13
        const val DEFAULT_BUTTONS_FONT_SIZE = 18
    }
}
