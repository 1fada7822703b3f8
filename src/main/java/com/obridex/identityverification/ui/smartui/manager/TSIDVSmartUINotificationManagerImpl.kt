/*
 * Relays events from the shared smart UI system manager to registered status listeners, turning
 * only completion, failure and cancel events into callbacks. A coroutine started when the object
 * is first initialized collects the event flow on the IO dispatcher. For each event it calls every
 * listener in turn on the main dispatcher. Listeners live in a copy-on-write set that the add and
 * remove methods may change from any thread.
 */
package com.obridex.identityverification.ui.smartui.manager

import com.obridex.identityverification.ITSIdentityVerificationMosaicUIStatus
import com.obridex.identityverification.TSIdentityVerificationError
import com.obridex.identityverification.ui.smartui.models.SmartUIEvent
import com.obridex.identityverification.ui.smartui.models.SmartUIFailedError
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArraySet

@OptIn(DelicateCoroutinesApi::class)
internal object TSIDVSmartUINotificationManagerImpl : TSIDVSmartUINotificationManager {

    /**
     * Copy-on-write set; listeners added or removed while the collector iterates on another
     * thread do not affect the snapshot being iterated by forEach.
     */
    private val smartUIListeners = CopyOnWriteArraySet<ITSIdentityVerificationMosaicUIStatus>()

    /**
     * The collector starts once, on first access to this object, and runs in GlobalScope; nothing
     * in this object cancels it.
     */
    init {
        // Forwards smart UI events to every registered listener on the main thread
        GlobalScope.launch(Dispatchers.IO) {
            smartUISystemManager.smartUIEvents.collect { event ->
                smartUIListeners.forEach {
                    // Each listener gets its own switch to the main dispatcher, so one event with
                    // two listeners means two switches, and the collector waits for each callback
                    // before moving on.
                    withContext(Dispatchers.Main) {
                        // Every event other than Completed, Failed and Canceling is dropped
                        // without a callback.
                        when (event) {
                            is SmartUIEvent.CameraPermissionNeeded,
                            is SmartUIEvent.CameraPermissionRequired,
                            is SmartUIEvent.CameraPermissionSettings,
                            is SmartUIEvent.IDVFlow,
                            is SmartUIEvent.OnFailed,
                            is SmartUIEvent.OnCompleted,
                            is SmartUIEvent.Processing,
                            is SmartUIEvent.Consent,
                            is SmartUIEvent.Recapture,
                            is SmartUIEvent.RecaptureIDVFlow,
                            is SmartUIEvent.Preparation,
                            is SmartUIEvent.None -> {}
                            SmartUIEvent.Completed -> {
                                it.mosaicUIVerificationCompleted()
                            }
                            is SmartUIEvent.Failed ->
                                it.mosaicUIVerificationFailed(
                                    when ( event.error ) {
                                        // Each failure reason maps to the public error of the same
                                        // name; with no else branch, a new reason needs its own
                                        // branch here.
                                        SmartUIFailedError.GenericServerError -> TSIdentityVerificationError.GenericServerError
                                        SmartUIFailedError.CameraPermissionRequired -> TSIdentityVerificationError.CameraPermissionRequired
                                        SmartUIFailedError.SdkDisabled -> TSIdentityVerificationError.SdkDisabled
                                        SmartUIFailedError.SessionNotValid -> TSIdentityVerificationError.SessionNotValid
                                        SmartUIFailedError.VerificationStatusError -> TSIdentityVerificationError.VerificationStatusError
                                        SmartUIFailedError.NetworkError -> TSIdentityVerificationError.NetworkError
                                        SmartUIFailedError.SdkNotInitialized -> TSIdentityVerificationError.SdkNotInitialized
                                    }
                                )
                            is SmartUIEvent.Canceling -> {
                                it.mosaicUIVerificationCanceled()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The set ignores duplicates, so adding a listener twice keeps one entry; a listener added
     * during delivery first hears the next event.
     */
    override fun addSmartUIListener(listener: ITSIdentityVerificationMosaicUIStatus) {
        smartUIListeners.add(listener)
    }

    /**
     * Removing an absent listener does nothing; one removed during delivery may still get the
     * current event from the snapshot.
     */
    override fun removeSmartUIListener(listener: ITSIdentityVerificationMosaicUIStatus) {
        smartUIListeners.remove(listener)
    }

}
