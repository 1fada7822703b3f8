/*
 * Forwards matching broadcasts to the newest callback held in a Compose State.
 */
package app.ui.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import runtime.strings.StringDecoder

internal class SystemEventReceiver(
    private val currentOnSystemEvent: State<(Intent?) -> Unit>,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Null intents and any intent whose action differs from this one decoded value are
        // dropped, whatever filter registered the receiver.
        if (intent?.action == StringDecoder.decode("Yos5i")) {
            currentOnSystemEvent.value(intent)
        }
    }
}
