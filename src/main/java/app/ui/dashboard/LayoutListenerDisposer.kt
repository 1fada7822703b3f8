/*
 * Removes the given global layout listener from its view tree observer when Compose disposes the
 * effect that returned this object.
 */
package app.ui.dashboard

import android.view.ViewTreeObserver

import androidx.compose.runtime.DisposableEffectResult

class LayoutListenerDisposer(
    private val viewTreeObserver: ViewTreeObserver,
    private val onGlobalListener: ViewTreeObserver.OnGlobalLayoutListener
) : DisposableEffectResult {
    override fun dispose() {
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
    }
}
