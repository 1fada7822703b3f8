/*
 * Connects a TSUIVerifyStateMachine, built on viewModelScope, to the screen. During construction
 * it starts three IO coroutines: one turns each dialog event into a new TSShowDialog, one collects
 * verifyState through TSIDVViewModelClosure2x1, and one passes that same state flow and the mapped
 * IDVType to TSSystemStateManager.startUi. Each UI action starts its own IO coroutine that
 * forwards to the state machine with the application context. All of this work is cancelled when
 * viewModelScope ends.
 */
package com.obridex.identityverification.logic

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.statemachine.TSShowDialog
import com.obridex.identityverification.logic.statemachine.TSUIVerifyStateMachine
import com.obridex.identityverification.manager.systemstatemanager.TSSystemStateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TSIDVViewModel(
    internal val application: Application,
    initializeType: InitializeType?,
    cameraImageDetectionProvider: TSCameraImageDetectionProvider
) : ViewModel() {

    // MODELS
    internal val verifyStateMachine =
        TSUIVerifyStateMachine(viewModelScope, cameraImageDetectionProvider)

    // LIVE DATA
    val screenState = MutableLiveData<TSScreenState>(TSScreenState.Loading())
    val showDialog = MutableLiveData<TSShowDialog>()

    // INITIALIZATION
    init {
        fun collectVerifyStateMachine() {
            viewModelScope.launch(Dispatchers.IO) {
                verifyStateMachine.verifyShowDialog.collect {
                    withContext(Dispatchers.Main) {
                        // The emitted value is ignored, and every emission posts a fresh
                        // TSShowDialog. The switch to Main is needed because MutableLiveData.value
                        // may only be set on the main thread.
                        showDialog.value = TSShowDialog()
                    }
                }
            }

            viewModelScope.launch(Dispatchers.IO) {
                verifyStateMachine.verifyState.collect(TSIDVViewModelClosure2x1(this@TSIDVViewModel))
            }

            viewModelScope.launch(Dispatchers.IO) {
                // startUi gets the same verifyState flow that the collector above reads.
                TSSystemStateManager.startUi(
                    application,
                    cameraImageDetectionProvider,
                    viewModelScope,
                    verifyStateMachine.verifyState,
                    toIDVType(initializeType),
                    TSIDVViewModelClosure3x1(this@TSIDVViewModel, initializeType)
                )
            }
        }

        // Runs at the end of init, after the state machine and LiveData properties declared above
        // it are set up.
        collectVerifyStateMachine()
    }

    // INITIALIZATION TYPES
    enum class InitializeType {
        Start, Recapture, StartFaceAuth
    }

    // Maps the initialization type to the detection type; null when no type is given
    private fun toIDVType(initializeType: InitializeType?): IDVType? {
        return when (initializeType) {
            // Start and Recapture both map to Verification.
            InitializeType.Start,
            InitializeType.Recapture -> {
                IDVType.Verification
            }

            InitializeType.StartFaceAuth -> {
                IDVType.FaceAuthentication
            }

            else -> {
                // Only a null initializeType reaches this branch.
                null
            }
        }
    }

    // FUNCTIONS -> BUSINESS LOGIC
    // UI
    fun onBackButtonClick() {
        viewModelScope.launch(Dispatchers.IO) {
            verifyStateMachine.onBackButtonClick(application.applicationContext)
        }
    }

    fun onLeaveDialogButtonClick() {
        viewModelScope.launch(Dispatchers.IO) {
            verifyStateMachine.onLeaveDialogButtonClick(application.applicationContext)
        }
    }

    fun recapture() {
        viewModelScope.launch(Dispatchers.IO) {
            verifyStateMachine.recapture(application.applicationContext)
        }
    }

    fun takePictureFailed(t: Throwable) {
        viewModelScope.launch(Dispatchers.IO) {
            // A failed capture goes through uploadImage with no image and -1 as the response time.
            verifyStateMachine.uploadImage(application.applicationContext, null, -1)
        }
    }

    // IMAGE DETECTION
    fun uploadImage(image: Bitmap, cameraProviderResponseTime: Long) {
        // Each call starts a separate IO coroutine, so back-to-back uploads may run at the same
        // time with no set order.
        viewModelScope.launch(Dispatchers.IO) {
            verifyStateMachine.uploadImage(
                application.applicationContext,
                image,
                cameraProviderResponseTime
            )
        }
    }
}
