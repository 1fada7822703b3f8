/*
 * Handles a stop request. It drops the caller's entry from the pending store, keyed by the first
 * three parts of the caller's class name. Only when no entries remain does it mark the config
 * manager stopped. If that flips isRunning, it broadcasts a collection-state change to
 * ConfigurationDataListenerBR, logging any failure instead of rethrowing.
 */
package app.stop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import c.DynamicCollectionUtils as BundleHelper
import collectables.Collectables
import config.RiskIdConfigManager
import com.obridex.accountprotection.TSAccountProtectionExtensionInterface
import com.obridex.accountprotection.collection.configuration.broadcasts.ConfigurationDataListenerBR
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.obridex.accountprotection.stopsdk.StopSDKInterface
import com.ts.coresdk.TSLog
import pending.PendingStore
import runtime.content.BroadcastSender
import runtime.strings.StringDecoder

class SdkStopper(val context: Context) : StopSDKInterface, TSAccountProtectionExtensionInterface {

    override fun stopSDK() {
        // class name of the code that called stopSDK
        val callerFile = Thread.currentThread().stackTrace[3].className
        val l = PendingStore.pending
        // With two distinct caller keys pending, the first stopSDK leaves one entry, so nothing
        // stops until the second caller also calls it.
        l.remove(PendingStore.firstThreeParts(callerFile))
        val controller = RiskIdConfigManager.getInstance(context)
        if (l.size == 0) {
            // Captured before setting isStopped so the broadcast fires only on a real transition;
            // if collection was already off, nothing is sent.
            val wasActive = controller.isRunning
            controller.isStopped = true
            // notify the configuration listener only when the state really changed
            if (controller.isRunning != wasActive) {
                val modes: ArrayList<Collectables.Collectable>? =
                    arrayListOf(Collectables.Collectable.COLLECTION_STATE)
                val action = StringDecoder.decode("YF76")
                try {
                    val target = controller.applicationContext
                    val intent = Intent(controller.applicationContext, ConfigurationDataListenerBR::class.java)
                    intent.action = action
                    if (modes != null) {
                        val bundle = Bundle()
                        // Tells the receiver which collectable changed.
                        BundleHelper.putCollectionModes(bundle, modes)
                        intent.putExtras(bundle)
                    }
                    BroadcastSender.sendBroadcast(target, intent)
                } catch (e: Throwable) {
                    val message = e.message
                    // A Throwable with no message is swallowed without any log entry.
                    if (message != null) {
                        TSLog.e(controller.applicationContext, TSModuleInfoRiskIDImp, message, e)
                    }
                }
            }
        }
    }
}
