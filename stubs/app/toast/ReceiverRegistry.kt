// Stand-in for the obfuscation runtime's local-receiver helper, which this source tree does not hold.
package app.toast

import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object ReceiverRegistry {
    @JvmStatic fun registerReceiver(manager: LocalBroadcastManager, receiver: BroadcastReceiver, filter: IntentFilter) =
        manager.registerReceiver(receiver, filter)

    @JvmStatic fun unregisterReceiver(manager: LocalBroadcastManager, receiver: BroadcastReceiver) =
        manager.unregisterReceiver(receiver)
}
