/*
 * Drives the identity-verification UI through a chain of VerifyState objects and publishes each
 * state's type as a shared flow. Every public call wraps its input in a VerifyAction, and the
 * current state's consumeAction returns the next state. Assigning that state runs an observer. The
 * observer counts entries into camera screens and emits the new type on the IO dispatcher. The
 * back button reads that count to choose between a confirm-leave dialog and closing the session
 * straight away.
 */
package com.obridex.identityverification.logic.statemachine

import android.content.Context
import android.graphics.Bitmap

import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.states.TSEmptyState

import java.util.concurrent.atomic.AtomicInteger

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TSUIVerifyStateMachine(
    private val uiScope: CoroutineScope,
    cameraImageDetectionProvider: TSCameraImageDetectionProvider
) {

    /**
     * Number of distinct camera screens entered so far. It is only read by onBackButtonClick.
     */
    private var screenStepsCount = AtomicInteger(0)

    private val stateEmitMutex = Mutex()

    /**
     * The count is updated as the state is assigned; each emit takes a fair lock in assignment
     * order, so states are published in the order they were assigned.
     */
    private var currentVerifyState: VerifyState
                    by Delegates.observable(TSEmptyState(cameraImageDetectionProvider)) { _, oldState, newState ->
                            if (oldState.getVerifyStateType()::class.java != newState.getVerifyStateType()::class.java) {
                                // The counter moves only when the type's class changes. For
                                // example, Empty → FrontSide → FrontSide (a recapture) → BackSide
                                // gives 2, not 3.
                                when (newState.getVerifyStateType()) {
                                    is UIVerifyStateType.BackSideTSCamera ->
                                        screenStepsCount.incrementAndGet()

                                    UIVerifyStateType.Empty,
                                    is UIVerifyStateType.Completed,
                                    is UIVerifyStateType.DeveloperError -> Unit

                                    is UIVerifyStateType.FrontSideTSCamera -> {
                                        screenStepsCount.incrementAndGet()
                                    }

                                    is UIVerifyStateType.SelfieTSCamera -> {
                                        screenStepsCount.incrementAndGet()
                                    }

                                    is UIVerifyStateType.SessionClosedByUser -> Unit
                                }
                            }
                            // Unlike the counter, this runs on every assignment, so a same-type
                            // state is still emitted again.
                            uiScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
                                stateEmitMutex.withLock { _verifyState.emit(newState.getVerifyStateType()) }
                            }
                    }

    private val _verifyShowDialog = MutableSharedFlow<TSShowDialog>()
    /**
     * With no replay or buffer, emit suspends until current collectors take the value. Values
     * emitted while nobody is collecting are dropped.
     */
    private val _verifyState = MutableSharedFlow<UIVerifyStateType>()

    var verifyState: SharedFlow<UIVerifyStateType> = _verifyState.asSharedFlow()
    var verifyShowDialog: SharedFlow<TSShowDialog> = _verifyShowDialog.asSharedFlow()

    private suspend fun consumeAction(verifyAction: VerifyAction) {
        // The state returned by the current state becomes the new one, and that assignment fires
        // the observer above.
        currentVerifyState = currentVerifyState.consumeAction(verifyAction)
    }

    suspend fun onBackButtonClick(context: Context) {
        // For example, on the first front-camera screen the count is 1, so the session closes
        // directly. After the back screen it is 2, so the dialog is shown instead.
        if (screenStepsCount.get() > 1) {
            uiScope.launch(Dispatchers.IO) {
                _verifyShowDialog.emit(TSShowDialog())
            }
        } else {
            onLeaveDialogButtonClick(context)
        }

    }

    suspend fun onLeaveDialogButtonClick(context: Context) {
        consumeAction(VerifyAction.CloseSessionByUser(context))
    }

    suspend fun recapture(context: Context) {
        consumeAction(VerifyAction.Recapture(context))
    }

    suspend fun start(context: Context) {
        consumeAction(VerifyAction.Start(context))
    }

    suspend fun startFaceAuth(context: Context) {
        consumeAction(VerifyAction.StartFaceAuth(context))
    }


    /**
     * The bitmap may be null; it is forwarded unchanged with the timing value.
     */
    suspend fun uploadImage(
        context: Context,
        image: Bitmap?,
        cameraProviderResponseTime: Long
    ) {
        consumeAction(
            VerifyAction.DetectImage(
                context,
                image,
                cameraProviderResponseTime
            )
        )
    }
}
