/*
 * Drives the SmartUI identity-verification screens as a single state machine whose current step
 * lives in a state flow. UI calls to goToNextStep and cancelStep read the current step, pick the
 * next one and publish it, while SDK status callbacks push results into the same flow from
 * background coroutines. Every transition goes through notifyPendingSmartUIEvent, so nothing is
 * published until init has run and after stop has been called. User details fetched by start and
 * analytics events are sent on separate shared flows beside the step flow.
 */
package com.obridex.identityverification.ui.smartui.manager

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.obridex.identityverification.TSIdentityVerification
import com.obridex.identityverification.TSIdentityVerificationError
import com.obridex.identityverification.TSRecaptureReason
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.api.TSIDVInitializerManager
import com.obridex.identityverification.bi.PageNameSmartUI
import com.obridex.identityverification.bi.TSBIEvent
import com.obridex.identityverification.bi.UserActionEventAttributesSmartUI
import com.obridex.identityverification.bi.UserActionTypeSmartUI
import com.obridex.identityverification.config.TSIDVConfigManager
import com.obridex.identityverification.ui.smartui.controller.TSUserDetailsController
import com.obridex.identityverification.ui.smartui.models.SmartUIEvent
import com.obridex.identityverification.ui.smartui.models.SmartUIFailedError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal object TSSmartUISystemManagerImp : TSSmartUISystemManager,
    ITSIdentityVerificationStatusImp {

    /**
     * Runs once, on first access to the object, so the status callbacks below are registered
     * before any caller can use the manager.
     */
    init {
        TSIdentityVerification.registerForStatus(this)
    }

    /**
     * Gate for every state change: init sets it and stop clears it, and while it is false
     * notifyPendingSmartUIEvent drops events, leaving the last state in place.
     */
    private var shouldUpdateData = false

    /**
     * Holds the current step and starts at None; the state getter and both step methods read its
     * value directly.
     */
    private val _smartUIEvents: MutableStateFlow<SmartUIEvent> =
        MutableStateFlow(SmartUIEvent.None)

    /**
     * Consecutive events that the given equivalence function treats as equal are dropped, so
     * collectors only see real changes.
     */
    private val smartUIEventsFlow: Flow<SmartUIEvent> = _smartUIEvents.distinctUntilChanged(
        TSSmartUISystemManagerImpSmartUIEventsClosure
    )

    /**
     * Created with no replay and no buffer: an emit with no collector is lost, and with collectors
     * it suspends until each has received it.
     */
    private val _userParameters: MutableSharedFlow<UserParameters> = MutableSharedFlow()
    private val userParametersFlow: SharedFlow<UserParameters> = _userParameters.asSharedFlow()


    /**
     * Also has no replay or buffer, so analytics events reach only collectors that are already
     * subscribed.
     */
    internal val _biEvents = MutableSharedFlow<TSBIEvent>()
    override var biEvents = _biEvents.asSharedFlow()
    /**
     * SupervisorJob keeps one failed emit from cancelling the scope, so later analytics launches
     * still run.
     */
    private val biScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)


    /**
     * Checks against the application context, so the result does not depend on the lifetime of the
     * passed Activity or other context.
     */
    private fun isCameraPermissionsGranted(context: Context) =
        ContextCompat.checkSelfPermission(
            context.applicationContext, "android.permission.CAMERA"
        ) == PackageManager.PERMISSION_GRANTED


    /**
     * The single entry point for publishing a step; both step methods, init and start route
     * through it, so the shouldUpdateData gate covers all of them.
     */
    internal suspend fun notifyPendingSmartUIEvent(
        uiEvent: SmartUIEvent
    ) {
        if (!shouldUpdateData) {
            return
        }

        _smartUIEvents.emit(uiEvent)
    }

    /**
     * Emitting is launched rather than awaited because emit on this flow suspends until collectors
     * receive it, which would otherwise block the step change that follows.
     */
    private fun sendBIEvent(tsBIEvent: TSBIEvent) {
        biScope.launch {
            _biEvents.emit(tsBIEvent)
        }
    }

    /**
     * Backs out of the current screen: most screens record a cancel analytics event and move to
     * Canceling, while Consent and CameraPermissionRequired return to Preparation.
     */
    override suspend fun cancelStep(context: Context) {
        // The when is used as a value, so it must cover every SmartUIEvent subtype; adding a
        // subtype forces a decision here and in goToNextStep. A null result means no transition.
        val uiEventToUpdate: SmartUIEvent? = when (_smartUIEvents.value) {
            is SmartUIEvent.Consent -> {
                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.cancel,
                            pageName = PageNameSmartUI.consentScreen
                        )
                    )
                )
                SmartUIEvent.Preparation
            }


            is SmartUIEvent.Failed -> {
                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.cancel,
                            pageName = PageNameSmartUI.verificationErrorScreen
                        )
                    )
                )
                // The error screen logs the cancel but keeps its state, so whatever reacts to the
                // cancel has to leave that screen itself.
                null
            }


            is SmartUIEvent.Preparation -> {
                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.cancel,
                            pageName = PageNameSmartUI.instructionsScreen
                        )
                    )
                )
                SmartUIEvent.Canceling
            }


            is SmartUIEvent.OnCompleted -> {
                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.cancel,
                            pageName = PageNameSmartUI.verificationCompletedScreen
                        )
                    )
                )
                SmartUIEvent.Canceling
            }


            is SmartUIEvent.OnFailed -> {
                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.cancel,
                            pageName = PageNameSmartUI.verificationCompletedScreen
                        )
                    )
                )
                SmartUIEvent.Canceling
            }


            is SmartUIEvent.Processing -> {
                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.cancel,
                            pageName = PageNameSmartUI.verificationProcessingScreen
                        )
                    )
                )
                SmartUIEvent.Canceling
            }


            is SmartUIEvent.Recapture -> {
                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.cancel,
                            pageName = PageNameSmartUI.verificationRecaptureScreen
                        )
                    )
                )
                SmartUIEvent.Canceling
            }


            is SmartUIEvent.CameraPermissionRequired -> {
                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.cancel,
                            pageName = PageNameSmartUI.cameraPermissionRequiredScreen
                        )
                    )
                )
                SmartUIEvent.Preparation
            }


            is SmartUIEvent.CameraPermissionNeeded -> {
                // No analytics event is sent from this screen, unlike the other screens that
                // return to Preparation.
                SmartUIEvent.Preparation
            }


            is SmartUIEvent.CameraPermissionSettings -> {
                // The user may have changed the permission in system settings, so it is checked
                // again: granted goes on to capture, anything else cancels.
                if (isCameraPermissionsGranted(context)) {
                    SmartUIEvent.IDVFlow
                } else {
                    SmartUIEvent.Canceling
                }
            }


            is SmartUIEvent.IDVFlow,
            is SmartUIEvent.RecaptureIDVFlow,
            SmartUIEvent.Completed,
            is SmartUIEvent.Canceling,
            is SmartUIEvent.None -> {
                // Capture flows, finished, already-cancelling and idle states have nothing to back
                // out of.
                null
            }
        }

        uiEventToUpdate?.let {
            notifyPendingSmartUIEvent(uiEventToUpdate)
        }
    }

    override val smartUIEvents: Flow<SmartUIEvent>
        get() = smartUIEventsFlow

    override val state: SmartUIEvent
        get() = _smartUIEvents.value

    override val userParameters: SharedFlow<UserParameters>
        get() = userParametersFlow

    /**
     * Moves forward from the current screen. For example, from Preparation with no consent config
     * the next step is Consent, and if the camera permission is already granted the next call goes
     * to IDVFlow.
     */
    override suspend fun goToNextStep(context: Context) {
        val uiEventToUpdate: SmartUIEvent? = when (_smartUIEvents.value) {
            is SmartUIEvent.Preparation -> {
                // A missing consent config counts as consent enabled. Only an explicit disabled
                // config skips straight to the permission step, which checks the permission on the
                // following call.
                val newState = TSIDVConfigManager.currentConfig.consent?.let {
                    if (it.isEnable) {
                        SmartUIEvent.Consent
                    } else {
                        SmartUIEvent.CameraPermissionRequired
                    }
                } ?: let {
                    SmartUIEvent.Consent
                }

                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.startButtonClicked,
                            pageName = PageNameSmartUI.instructionsScreen
                        )
                    )
                )

                newState
            }


            is SmartUIEvent.Consent -> {
                // The permission is checked at the moment consent is approved, so an
                // already-granted permission skips the permission screens.
                val newState = if (isCameraPermissionsGranted(context))
                    SmartUIEvent.IDVFlow
                else
                    SmartUIEvent.CameraPermissionRequired

                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.consentButtonApprove,
                            pageName = PageNameSmartUI.consentScreen
                        )
                    )
                )

                newState
            }


            is SmartUIEvent.OnCompleted -> {
                // OnCompleted is the result posted by the status callbacks, and Completed is the
                // state that ends the flow.
                SmartUIEvent.Completed
            }


            is SmartUIEvent.Recapture -> {
                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.recaptureButtonClicked,
                            pageName = PageNameSmartUI.verificationRecaptureScreen
                        )
                    )
                )
                SmartUIEvent.RecaptureIDVFlow
            }


            is SmartUIEvent.OnFailed -> {
                // The cast cannot fail because this branch only matches OnFailed; the error is
                // carried over to the Failed screen.
                SmartUIEvent.Failed(_smartUIEvents.value.let { (it as SmartUIEvent.OnFailed).error })
            }


            is SmartUIEvent.Failed -> {
                // Retrying after a failure, cancelling, or starting from None all restart at
                // Preparation.
                SmartUIEvent.Preparation
            }


            is SmartUIEvent.None -> {
                SmartUIEvent.Preparation
            }


            // Completed is terminal, and a further call leaves it unchanged.
            SmartUIEvent.Completed -> {
                null
            }


            is SmartUIEvent.Canceling -> {
                SmartUIEvent.Preparation
            }


            is SmartUIEvent.CameraPermissionRequired -> {
                // Granted goes straight to capture; denied shows the screen that sends the user to
                // settings.
                if (isCameraPermissionsGranted(context))
                    SmartUIEvent.IDVFlow
                else
                    SmartUIEvent.CameraPermissionNeeded
            }


            is SmartUIEvent.CameraPermissionNeeded -> {
                sendBIEvent(
                    TSBIEvent.UserActionEventsSmartUI(
                        userActionEventAttributes = UserActionEventAttributesSmartUI(
                            actionType = UserActionTypeSmartUI.goToSettingsButtonClicked,
                            pageName = PageNameSmartUI.cameraPermissionRequiredScreen
                        )
                    )
                )
                SmartUIEvent.CameraPermissionSettings
            }


            is SmartUIEvent.CameraPermissionSettings -> {
                // Same check as in cancelStep, so returning from settings with the permission
                // granted resumes capture either way.
                if (isCameraPermissionsGranted(context))
                    SmartUIEvent.IDVFlow
                else
                    SmartUIEvent.Canceling
            }


            is SmartUIEvent.IDVFlow,
            is SmartUIEvent.RecaptureIDVFlow,
            is SmartUIEvent.Processing -> {
                // These steps advance only through the status callbacks, not through UI actions.
                null
            }
        }
        uiEventToUpdate?.let {
            notifyPendingSmartUIEvent(uiEventToUpdate)
        }
    }

    override suspend fun init() {
        // Must be set before the notifications below, or they would be dropped by the gate.
        shouldUpdateData = true

        // Without SDK initialization the UI receives OnFailed right away, and the rest of the
        // setup is skipped.
        if (!TSIDVInitializerManager.isInitialized) {
            notifyPendingSmartUIEvent(SmartUIEvent.OnFailed(SmartUIFailedError.SdkNotInitialized))
            return
        }

        // SmartUI already initialized
        if (_smartUIEvents.value != SmartUIEvent.None) {
            // Resets a session left over from an earlier run to None, so the next goToNextStep
            // starts again at Preparation.
            notifyPendingSmartUIEvent(SmartUIEvent.None)
            return
        }
    }


    override suspend fun start(
        context: Context, baseUrl: String, startToken: String
    ) {

        // A null result means no user details, and only the step change is published. Because emit
        // waits for collectors, the Preparation step is not published until every subscriber has
        // the parameters.
        TSUserDetailsController.fetchUserDetails(context, baseUrl, startToken)?.let {
            _userParameters.emit(it)
        }

        // Preparation is published even if fetching the user details failed.
        notifyPendingSmartUIEvent(SmartUIEvent.Preparation)
    }


    override fun stop() {
        // Only closes the gate. The current state is kept, so a later init sees a non-None value
        // and resets it.
        shouldUpdateData = false
    }

    /**
     * Status callbacks may arrive on any thread and cannot suspend, so each one launches its
     * closure on the IO dispatcher to publish the matching event.
     */
    override fun verificationStartCapturing() {
        GlobalScope.launch(Dispatchers.IO, block = TSSmartUISystemManagerImpVerificationStartCapturingClosure())
    }

    override fun verificationStartProcessing() {
        // Uses the interface's default handling, so no state change happens here.
        super.verificationStartProcessing()
    }

    override fun verificationRequiresRecapture(reason: TSRecaptureReason) {
        GlobalScope.launch(Dispatchers.IO, block = TSSmartUISystemManagerImpVerificationRequiresRecaptureClosure(reason))
    }

    override fun verificationCompleted() {
        GlobalScope.launch(Dispatchers.IO, block = TSSmartUISystemManagerImpVerificationCompletedClosure())
    }

    override fun verificationFail(error: TSIdentityVerificationError) {
        GlobalScope.launch(Dispatchers.IO, block = TSSmartUISystemManagerImpVerificationFailClosure(error))
    }

    override fun verificationCanceled() {
        GlobalScope.launch(Dispatchers.IO, block = TSSmartUISystemManagerImpVerificationCanceledClosure())
    }

}
