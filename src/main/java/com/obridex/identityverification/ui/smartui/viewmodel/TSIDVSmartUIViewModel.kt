/*
 * Turns events from the shared smart UI system manager into screen events for the UI, taking
 * button labels from the current config strings and falling back to fixed English text. On
 * creation the view model initializes the manager on the IO dispatcher and collects its events.
 * Most events become a SmartUIScreenEvent emitted on the main dispatcher. A None event starts the
 * manager with the base URL and start token, and the IDV flow and recapture events launch the
 * identity verification SDK directly. The public methods forward user actions to the manager, and
 * clearing the view model stops it.
 */
package com.obridex.identityverification.ui.smartui.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obridex.identityverification.TSIdentityVerification
import com.obridex.identityverification.api.TSIDVInitializerManager
import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.ui.smartui.manager.smartUISystemManager
import com.obridex.identityverification.ui.smartui.models.SmartUIEvent
import com.obridex.identityverification.ui.smartui.models.SmartUIFailedError
import com.obridex.identityverification.ui.smartui.models.SmartUIScreenEvent
import core.util.ObjectEquality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is internal, so code outside the module gets instances through
 * TSIDVSmartUIViewModelFactory, which passes in the application and the start token.
 */
class TSIDVSmartUIViewModel internal constructor(
    private  val context: Application,
    private  val startToken: String
) : ViewModel() {
    /**
     * Each text/key pair is a config strings key plus the label used when the current config has
     * no entry for that key.
     */
    companion object {
        private const val START_BUTTON_TEXT = "Start"
        private const val START_BUTTON_KEY = "start"
        private const val CONTINUE_ACTION_TEXT = "Continue"
        private const val CONTINUE_ACTION_KEY = "continue"
        private const val RECAPTURE_ACTION_TEXT = "Recapture"
        private const val RECAPTURE_ACTION_KEY = "recapture"
        private const val GO_TO_SETTINGS_TEXT = "Go to settings"
        private const val GO_TO_SETTINGS_ACTION_KEY = "go_to_settings"
    }

    /**
     * Built with no replay and no buffer. While no collector is subscribed, an event is dropped
     * rather than kept for a later one. Otherwise emit suspends until every collector has taken
     * it.
     */
    private val _smartUIScreenState = MutableSharedFlow<SmartUIScreenEvent>()
    val smartUIScreenState: SharedFlow<SmartUIScreenEvent> = _smartUIScreenState.asSharedFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            smartUISystemManager.init()
            // The comparator returning true means the new event is skipped, so two equivalent
            // events in a row, such as two Processing events, reach the UI only once.
            smartUISystemManager.smartUIEvents.distinctUntilChanged{ old, new ->
                ObjectEquality.areEquivalent(new, old)
            }.collect {
                // Strings are read again for every event, so a config change made after start-up
                // applies to the labels of later screens.
                val strings = TSIDVConfigManager.currentConfig.strings
                when(it) {
                    is SmartUIEvent.CameraPermissionNeeded ->
                        notifySmartUIScreenEvent(SmartUIScreenEvent.CameraPermissionNeeded(
                            strings.get(GO_TO_SETTINGS_ACTION_KEY) ?: GO_TO_SETTINGS_TEXT
                        ))
                    is SmartUIEvent.CameraPermissionRequired -> notifySmartUIScreenEvent(
                        SmartUIScreenEvent.CameraPermissionRequired
                    )
                    is SmartUIEvent.CameraPermissionSettings -> notifySmartUIScreenEvent(
                        SmartUIScreenEvent.CameraPermissionSettings
                    )
                    is SmartUIEvent.Canceling -> notifySmartUIScreenEvent(SmartUIScreenEvent.Finish)
                    is SmartUIEvent.OnCompleted -> notifySmartUIScreenEvent(
                        SmartUIScreenEvent.Completed(
                            strings.get(CONTINUE_ACTION_KEY) ?: CONTINUE_ACTION_TEXT
                        )
                    )
                    is SmartUIEvent.Consent -> notifySmartUIScreenEvent(SmartUIScreenEvent.Consent)
                    is SmartUIEvent.Failed -> notifySmartUIScreenEvent(SmartUIScreenEvent.Finish)
                    is SmartUIEvent.IDVFlow -> startIDVSDK()
                    is SmartUIEvent.None -> smartUISystemManager.start(
                        context, baseUrl = TSIDVInitializerManager.baseUrl, startToken
                    )
                    is SmartUIEvent.OnFailed -> {
                        // A missing SDK initialization closes the screen with Finish instead of
                        // showing a failure screen. Every other error shows Failed with the
                        // continue label.
                        if (it.error == SmartUIFailedError.SdkNotInitialized) {
                            notifySmartUIScreenEvent(SmartUIScreenEvent.Finish)
                        }
                        else {
                            notifySmartUIScreenEvent(
                                SmartUIScreenEvent.Failed(
                                    it.error,
                                    strings.get(CONTINUE_ACTION_KEY) ?: CONTINUE_ACTION_TEXT
                                )
                            )
                        }
                    }
                    is SmartUIEvent.Preparation -> notifySmartUIScreenEvent(
                        SmartUIScreenEvent.Preparation(
                            strings.get(START_BUTTON_KEY) ?: START_BUTTON_TEXT
                        )
                    )
                    is SmartUIEvent.Processing -> notifySmartUIScreenEvent(SmartUIScreenEvent.Processing)
                    is SmartUIEvent.Recapture -> notifySmartUIScreenEvent(SmartUIScreenEvent.Recapture(
                        reason = it.reason,
                        buttonText = strings.get(RECAPTURE_ACTION_KEY) ?: RECAPTURE_ACTION_TEXT
                    ))
                    is SmartUIEvent.RecaptureIDVFlow -> startRecapture()
                    is SmartUIEvent.Completed -> notifySmartUIScreenEvent(SmartUIScreenEvent.Finish)
                    else -> {}
                }
            }
        }
    }

    /**
     * Because the collector awaits this call before taking the next manager event, screen events
     * are emitted one at a time and in arrival order.
     */
    private suspend fun notifySmartUIScreenEvent(event: SmartUIScreenEvent) {
        withContext(Dispatchers.Main) {
            _smartUIScreenState.emit(event)
        }
    }

    private fun startIDVSDK() {
        TSIdentityVerification.start(context, startToken)
    }

    private fun startRecapture() {
        TSIdentityVerification.recapture(context)
    }

    /**
     * Calls the manager's init again on the IO dispatcher. Any events that follow reach the UI
     * through the collector started in the init block.
     */
    fun startSmartUI() {
        viewModelScope.launch(Dispatchers.IO) {
            smartUISystemManager.init()
        }
    }

    /**
     * Runs on the IO dispatcher. Any resulting manager event comes back through the collector
     * rather than from this call.
     */
    fun cancelStep() {
        viewModelScope.launch(Dispatchers.IO) {
            smartUISystemManager.cancelStep(context)
        }
    }

    fun goToNextStep() {
        viewModelScope.launch(Dispatchers.IO) {
            smartUISystemManager.goToNextStep(context)
        }
    }

    /**
     * Stops the manager after the base cleanup. The view model scope, and with it the event
     * collection, is cancelled as part of clearing.
     */
    override fun onCleared() {
        super.onCleared()
        smartUISystemManager.stop()
    }
}
