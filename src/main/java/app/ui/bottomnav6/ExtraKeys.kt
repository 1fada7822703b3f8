/*
 * Holds two string keys, each decoded once when the object is first accessed.
 */
package app.ui.bottomnav6

import runtime.strings.StringDecoder

object ExtraKeys {
    @JvmField val CHANGE_SECURITY_QUESTIONS_EXTRA_PARAMS: String = StringDecoder.decode("YoNiK")
    @JvmField val MESSAGE_DETAILS_ID: String = StringDecoder.decode("YoNie")
}
