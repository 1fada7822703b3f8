/*
 * Ends a ReceiverEffect: when Compose disposes the effect, the receiver it registered is
 * unregistered from the same context.
 */
package app.ui.components

import android.content.BroadcastReceiver
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import runtime.content.ContextHelper

internal class ReceiverDisposable(
    private val context: Context,
    private val broadcast: BroadcastReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        ContextHelper.unregisterReceiver(context, broadcast)
    }
}
