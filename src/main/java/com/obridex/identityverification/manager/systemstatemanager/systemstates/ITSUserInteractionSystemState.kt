/*
 * Runs the user-interaction step of identity verification: start() fires the UI callback, then
 * suspends until the initialized deferred is completed with the next verification state. Three
 * collectors launched at construction pass UI states and camera-capture events to helper collector
 * objects that receive this state. Those events are exposed again through this state's shared
 * flows. consumeAction changes state only on UIActivityFinished, choosing the next state from
 * comeFrom.
 */
package com.obridex.identityverification.manager.systemstatemanager.systemstates

import android.content.Context
import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import com.obridex.identityverification.manager.systemstatemanager.SystemVerifyAction
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import com.obridex.identityverification.manager.systemstatemanager.TSSystemVerifyState
import com.obridex.identityverification.manager.systemstatemanager.toIDVType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ITSUserInteractionSystemState(
    internal val context: Context,
    private val cameraImageDetectionProvider: TSCameraImageDetectionProvider,
    uiScope: CoroutineScope,
    private val verifyStateFlow : Flow<UIVerifyStateType>,
    private val startUIAction: () -> Unit,
    override val comeFrom: TSSystemVerifyState.ComeFrom
) : TSSystemVerifyState(),
    TSNotifyUserParameters, ITSUIState, ITSCameraCapture, ITSCameraCaptureResult {

    /**
     * Starts false, and nothing in this class sets it.
     */
    internal var imageRecognitionHasBeenPerformedAtLeastOnce = false
    /**
     * Derived once from comeFrom at construction, so it stays fixed for the life of this state.
     */
    internal val idvType: IDVType = comeFrom.toIDVType()

    /**
     * Has no replay and no buffer, so emit suspends until every current subscriber takes the
     * value, and a value emitted with no subscribers is lost.
     */
    private val mutableVerifyUserParameters = MutableSharedFlow<UserParameters>()
    override var verifyUserParameters: SharedFlow<UserParameters> = mutableVerifyUserParameters.asSharedFlow()

    internal val _uiState = MutableSharedFlow<UIVerifyStateType>()
    override var uiState: SharedFlow<UIVerifyStateType> = _uiState.asSharedFlow()

    internal val _cameraCapture =
        MutableSharedFlow<TSSystemStateManager.TSCameraCaptureDetails>()
    override var cameraCapture: SharedFlow<TSSystemStateManager.TSCameraCaptureDetails> =
        _cameraCapture.asSharedFlow()

    internal val _cameraCaptureResult =
        MutableSharedFlow<TSSystemStateManager.TSCameraCaptureResult>()
    override val cameraCaptureResult: SharedFlow<TSSystemStateManager.TSCameraCaptureResult> =
        _cameraCaptureResult.asSharedFlow()

    // Completed with the state that follows the user interaction.
    internal val initialized = CompletableDeferred<TSSystemVerifyState>()

    init {
        // Collected on Dispatchers.IO inside uiScope, so the three collectors stop when uiScope is
        // cancelled. The UI states are forwarded and the terminal ones settle the next state;
        // camera capture events and results are relayed from the detection provider so
        // subscribers depend only on this state's flows.
        uiScope.launch(Dispatchers.IO) {
            verifyStateFlow.collect(UIVerifyStateCollector(this@ITSUserInteractionSystemState))
        }
        uiScope.launch(Dispatchers.IO) {
            cameraImageDetectionProvider.detectImagerRecaptured.collect(CameraCaptureDetailsCollector(this@ITSUserInteractionSystemState))
        }
        uiScope.launch(Dispatchers.IO) {
            cameraImageDetectionProvider.detectImagerRecapturedResult.collect(ITSUserInteractionSystemStateClosure3x1(this@ITSUserInteractionSystemState))
        }
    }

    /**
     * Suspends until initialized is completed. If it is never completed, the caller waits until
     * its coroutine is cancelled. If it is already completed, this returns at once.
     */
    private suspend fun listenToUi(): TSSystemVerifyState {
        return initialized.await()
    }

    override val systemVerifyStateType: TSSystemStateManager.SystemState
        get() = TSSystemStateManager.SystemState.UserInteraction

    /**
     * Sends the provider's current userParameters. It suspends while subscribers receive them and
     * drops them if there are none.
     */
    internal suspend fun notifyUserParameters() {
        mutableVerifyUserParameters.emit(cameraImageDetectionProvider.userParameters)
    }

    override val isListenToTheNextState: Boolean
        get() = true

    /**
     * Every action except UIActivityFinished returns this same instance, so the state manager
     * stays in user interaction.
     */
    override suspend fun consumeAction(action: SystemVerifyAction): TSSystemVerifyState {
        return when (action) {
            is SystemVerifyAction.None,
            is SystemVerifyAction.Start,
            is SystemVerifyAction.Polling,
            is SystemVerifyAction.Completed,
            is SystemVerifyAction.StartFaceAuth,
            is SystemVerifyAction.Recapture,
            is SystemVerifyAction.PreUserInteraction,
            is SystemVerifyAction.ShouldRecapture ->
                this

            is SystemVerifyAction.UIActivityFinished -> {
                // Binding comeFrom to a local lets the Recapture branch read recaptureParameters.
                // For example, ComeFrom.Recapture(p) gives TSRecaptureSystemState(p), while None,
                // Start and StartFaceAuth each give TSNoneSystemState.
                when (val comeFromLocal = comeFrom) {
                    is TSSystemVerifyState.ComeFrom.Recapture -> TSRecaptureSystemState(comeFromLocal.recaptureParameters)
                    TSSystemVerifyState.ComeFrom.None -> TSNoneSystemState()
                    TSSystemVerifyState.ComeFrom.Start -> TSNoneSystemState()
                    TSSystemVerifyState.ComeFrom.StartFaceAuth -> TSNoneSystemState()
                }
            }
            is SystemVerifyAction.UserInteraction -> {
                this
            }
        }
    }

    /**
     * The UI is started before waiting, so the result comes from whichever state completes
     * initialized after the UI has been launched.
     */
    override suspend fun start(): TSSystemVerifyState {
        startUIAction()
        return listenToUi()
    }

}
