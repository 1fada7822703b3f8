/*
 * Holds navigation route names as string constants, each decoded once by StringDecoder.decode when
 * NavRoutes is first initialized.
 */
package app.ui.bottomnav6

import runtime.strings.StringDecoder

object NavRoutes {

    @JvmField val ACCOUNTS = StringDecoder.decode("YoN7A")

    @JvmField val DOCUMENT = StringDecoder.decode("YoN7X")
    @JvmField val ACTIVITY = StringDecoder.decode("YoN7L")
    @JvmField val INVESTMENTS = StringDecoder.decode("YoN79")
    @JvmField val EXPENSES = StringDecoder.decode("YoN71")

}
