// Stand-in for the obfuscation runtime's Context helper, which this source tree does not hold.
package runtime.content

import android.content.BroadcastReceiver
import android.content.Context

object ContextHelper {
    @JvmStatic fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) = context.unregisterReceiver(receiver)
}
