/*
 * Hands a list of collectables and a list of changed types to the shared ConfigChangeManager
 * instance, logging the type list first. The collectables are fixed at construction, while the
 * types and callback arrive on each call.
 */
package app.config.update

import android.content.Context
import app.config.changes.ConfigChangeManager
import collectables.Collectables
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import runtime.strings.StringDecoder

internal class ConfigChangeNotifier(
        val changes: ArrayList<Collectables.Collectable>
) {
    /**
     * A null context skips both the log line and the hand-off, so nothing is forwarded to the
     * manager.
     */
    fun notifyChanges(context: Context?, type: ArrayList<Collectables.Collectable>, customerCallback: ConfigChangeManager.ConfigChangeListener) {
        context?.let {
            TSLog.d(context, TSModuleInfoRiskIDImp, StringDecoder.decode("Y6tB") + type)
            ConfigChangeManager.getInstance(context).notifyChanges(changes, type, customerCallback)
        }
    }
}
