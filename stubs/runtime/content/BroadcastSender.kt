// Stand-in for the obfuscation runtime's broadcast helper, which this source tree does not hold.
package runtime.content

import android.content.Context
import android.content.Intent

object BroadcastSender {
    @JvmStatic fun sendBroadcast(context: Context, intent: Intent) = context.sendBroadcast(intent)
}
