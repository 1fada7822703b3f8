/*
 * Holds three string keys, each decoded by StringDecoder once, when the object is first
 * initialized.
 */
package app.ui.contract

import runtime.strings.StringDecoder

object UiStateKeys {
    @JvmField
    val EXTRA_UI_STATE = StringDecoder.decode("Y5Wo")
    @JvmField
    val EXTRA_UI_STATE_BUNDLE = StringDecoder.decode("Y5W6")
    @JvmField
    val SIDE_EFFECTS_KEY = StringDecoder.decode("Y5WF")
}
