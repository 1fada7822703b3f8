/*
 * Groups the default font resource and the text sizes for main, secondary, input, yes/no button
 * and plain button text as compile-time constants.
 */
package app.chat.feedback

class TextFontDefaults {
    companion object {
        const val DEFAULT_FONT_RES = 0
        const val DEFAULT_MAIN_FONT_SIZE = 20
        const val DEFAULT_SECONDARY_FONT_SIZE = 18
        const val DEFAULT_INPUT_FONT_SIZE = 18
        const val DEFAULT_YESNOBUTTON_FONT_SIZE = 16
        const val DEFAULT_BUTTON_FONT_SIZE = 14
    }
}
