// Stand-in for the app-shielding runtime's key-event dispatcher, which this source tree does not hold.
// It consumes no key: shouldHandleKey and shouldConsume answer false, so the views' own handling always runs.
package app.input

import android.view.KeyEvent

object KeyEventDispatcher {
    @JvmStatic fun getInstance(): KeyEventDispatcher = this

    @JvmStatic fun shouldHandleKey(event: KeyEvent?): Boolean = false
    @JvmStatic fun shouldConsume(event: KeyEvent?): Boolean = false

    fun handleKeyEvent(event: ViewKeyEvent) {}
}
