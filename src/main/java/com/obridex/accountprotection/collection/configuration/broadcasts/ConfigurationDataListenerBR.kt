/*
 * Reacts to a "configurationUpdated" broadcast by reading collection modes from the intent extras
 * and passing them on to three targets through ConfigChangeNotifier. One notifier instance, built
 * from those modes, is called three times in a fixed order: first the events manager with the
 * reporting and storage collectables, then SessionRefresher with the shared and session
 * collectables, then InteractionCollector with the shared and interaction collectables. The three
 * shared collectables appear in both of the last two lists. Any other action, a null intent, a
 * null context or missing modes does nothing, and every throwable is caught so nothing propagates
 * out of onReceive.
 */
package com.obridex.accountprotection.collection.configuration.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import c.DynamicCollectionUtils as CollectionModeBundle
import collectables.Collectables
import com.obridex.accountprotection.collection.datamanagement.TSEventsManager
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.ts.coresdk.TSLog
import sdk.collector.InteractionCollector
import app.config.update.ConfigChangeNotifier
import c.DynamicCollector as SessionRefresher

class ConfigurationDataListenerBR : BroadcastReceiver() {

    companion object {
        /**
         * Key of configuration data list, for broadcast receiver
         */
        const val DATA_CHANGED_LIST = "dataChangedList"
    }

    /**
     * All work, including the three notifications, happens synchronously inside this call.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            if (intent != null) {
                when (intent.action) {
                    "configurationUpdated" -> {
                        // Extras are null-checked first; when they are absent collectionModes
                        // stays null and the branch below is skipped.
                        val collectionModes =
                            intent.extras?.let { CollectionModeBundle.getCollectionModes(it) }
                        if (collectionModes != null && context != null) {
                            TSLog.d(
                                context,
                                TSModuleInfoRiskIDImp,
                                "receive changes for $collectionModes"
                            )
                            //start changes notification
                            val configurationChangesNotifier =
                                ConfigChangeNotifier(collectionModes)
                            // Each notifyChanges call passes the same modes with a different
                            // collectable list and a target obtained from its
                            // getInstance(context).
                            configurationChangesNotifier.notifyChanges(
                                context,
                                arrayListOf(
                                    Collectables.Collectable.EVENTS_REPORTING,
                                    Collectables.Collectable.EVENTS_STORAGE
                                ),
                                TSEventsManager.getInstance(context)
                            )
                            configurationChangesNotifier.notifyChanges(
                                context, arrayListOf(
                                    Collectables.Collectable.SHARED_SESSION, Collectables.Collectable.SHARED_DEVICE,
                                    Collectables.Collectable.SHARED_APPLICATION,
                                    Collectables.Collectable.SESSION_START, Collectables.Collectable.SESSION_TIMEOUT,
                                    Collectables.Collectable.SESSION_LOCATION, Collectables.Collectable.SESSION_NETWORK,
                                    Collectables.Collectable.SESSION_BATTERY, Collectables.Collectable.SESSION_SENSORS,
                                    Collectables.Collectable.SESSION_LOCALE
                                ),
                                SessionRefresher.getInstance(context)
                            )
                            configurationChangesNotifier.notifyChanges(
                                context, arrayListOf(
                                    Collectables.Collectable.SHARED_SESSION, Collectables.Collectable.SHARED_DEVICE,
                                    Collectables.Collectable.SHARED_APPLICATION,
                                    Collectables.Collectable.INTERACTION_TOUCH, Collectables.Collectable.INTERACTION_KEYBOARD,
                                    Collectables.Collectable.INTERACTION_CLIPBOARD, Collectables.Collectable.INTERACTION_SCREEN
                                ), InteractionCollector.getInstance(context)
                            )
                            //end changes notification
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Throwables with a null message, or arriving with a null context, are swallowed
            // without logging.
            throwable.message?.let {
                if (context != null) {
                    TSLog.e(context, TSModuleInfoRiskIDImp, it, throwable)
                }
            }
        }
    }
}
