package com.obridex.identityverification.manager.systemstatemanager

import com.obridex.identityverification.api.TSIDVInitializerManager
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.manager.systemstatemanager.systemstates.ITSCameraCapture
import com.obridex.identityverification.manager.systemstatemanager.systemstates.ITSCameraCaptureResult
import com.obridex.identityverification.manager.systemstatemanager.systemstates.ITSUIState
import com.obridex.identityverification.manager.systemstatemanager.systemstates.TSNotifyUserParameters
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The status and error collections of the current state, cancelled when another state replaces it.
 */
private var currentStateCollections: List<Job> = emptyList()

/**
 * Consumes an action in the current state, then moves through the states that are returned,
 * notifying the relevant collectors for each new state, until no new state is returned.
 */
internal suspend fun CoroutineScope.consumeActionBody(idvType: IDVType?, action: SystemVerifyAction) {
    /**
     * Makes sure we have initialized and act only if it is,
     */
    if (!TSIDVInitializerManager.isInitialized) {
        // With a null idvType the call returns silently, because the external error needs an
        // IDVType.
        if (idvType != null) {
            TSSystemStateManager._verifyExternalError.emit(TSExternalErrors.SdkNotInitialized(idvType))
        }
        // No action is consumed and the current state is left unchanged.
        return
    }

    /**
     * Consume the incoming action and retrieve next state if available
     */
    var nextState: TSSystemVerifyState? = TSSystemStateManager.currentState.consumeAction(action)

    /**
     * This loop goes through states until no new state has been returned, performing user or
     * UI updates and registering the state for the identity verification events.
     */
    while (nextState != null && nextState != TSSystemStateManager.currentState) {
        /**
         * Make the returned state the current state; the state it replaces reports nothing more.
         */
        currentStateCollections.forEach { it.cancel() }
        TSSystemStateManager.currentState = nextState


        /**
         * Checks if a notify user state is current state. In order to make sure it is a separate thread and
         * does not interfere with the system state management or blocks it we are launching a new
         * route for handling it.
         */
        val notifyUserParameters = TSSystemStateManager.currentState

        // One state can implement several of these interfaces, so each check is a separate if
        // rather than an else chain. Every matching handler is launched.
        if (notifyUserParameters is TSNotifyUserParameters) {
            // launch returns at once, so the handler runs alongside the loop and the loop does not
            // wait for it to finish.
            launch(Dispatchers.IO) { collectUserParameters(notifyUserParameters) }
        }

        /**
         * Checks if we have a UI state set. If yes we are going to set the UI from the State.
         * In order to make sure it is a separate thread and does not interfere with the
         * system state management or blocks it we are launching a new route for handling it.
         */
        val uiPresenterUiState = TSSystemStateManager.currentState
        if (uiPresenterUiState is ITSUIState) {
            launch(Dispatchers.IO) { TSSystemStateManagerConsumeActionClosure1x3x1(uiPresenterUiState)(this) }
        }

        /**
         * Checks if we have a UI from CameraCapture state type.
         * In order to make sure it is a separate thread and does not interfere with the
         * system state management or blocks it we are launching a new route for handling it.
         */
        val uiCameraCaptureState = TSSystemStateManager.currentState
        if (uiCameraCaptureState is ITSCameraCapture) {
            launch(Dispatchers.IO) { TSSystemStateManagerConsumeActionClosure1x4x1(uiCameraCaptureState)(this) }
        }

        /**
         * Checks if we have a UI from CameraCaptureResult state type.
         * In order to make sure it is a separate thread and does not interfere with the
         * system state management or blocks it we are launching a new route for handling it.
         */
        val uiCameraCaptureResultState = TSSystemStateManager.currentState
        if (uiCameraCaptureResultState is ITSCameraCaptureResult) {
            launch(Dispatchers.IO) { TSSystemStateManagerConsumeActionClosure1x5x1(uiCameraCaptureResultState)(this) }
        }

        /**
         * Notify identity verification status
         */
        val identityVerificationCollectorRegistrationStatus = CompletableDeferred<Unit>()
        // These collection jobs run until a later state replaces this one. A value already taken
        // is still passed on when they are cancelled, even if the loop has moved on.
        val identityVerificationStatusCollection = launch(Dispatchers.IO) {
            launch(Dispatchers.IO) {
                TSSystemStateManagerConsumeActionClosure1x6x1(identityVerificationCollectorRegistrationStatus)(this)
            }
            TSSystemStateManager.currentState.getIdentityVerificationStatus().collect { withContext(NonCancellable) { SessionStatusCollector.emit(it) } }
        }

        /**
         * Notify identity verification error encountered
         */
        val identityVerificationErrorRegistrationStatus = CompletableDeferred<Unit>()
        val identityVerificationErrorCollection = launch(Dispatchers.IO) {
            launch(Dispatchers.IO) {
                TSSystemStateManager.currentState.registerForIdentityVerificationErrorCollectorsCount().collect { count ->
                    if (count > 0) {
                        identityVerificationErrorRegistrationStatus.complete(Unit)
                    }
                }
            }
            TSSystemStateManager.currentState.getIdentityVerificationError().collect { withContext(NonCancellable) { IdentityVerificationErrorCollector.emit(it) } }
        }
        currentStateCollections = listOf(identityVerificationStatusCollection, identityVerificationErrorCollection)

        /**
         * In this section we are waiting until all collectors have been registered successfully
         */
        identityVerificationCollectorRegistrationStatus.await()
        // The loop stays suspended here until the error flow of the current state reports at least
        // one registered collector. If the count never rises above zero, this state is never
        // started and the loop does not advance.
        identityVerificationErrorRegistrationStatus.await()

        /**
         * Start the current state and use the state it returns for the next iteration.
         */
        nextState = TSSystemStateManager.currentState.start()
    }
}
