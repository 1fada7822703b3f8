/*
 * Initial step before any camera screen is known. Both start and face-auth start call the
 * provider's start, recapture asks the provider for the session status, and image detection does
 * nothing. Its UI type is Empty, and the shared TSNextStepState logic turns the provider's reply
 * into the first real state.
 */
package com.obridex.identityverification.logic.states

import android.graphics.Bitmap
import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.IDVType
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import com.obridex.identityverification.logic.statemachine.VerifyState

class TSEmptyState(private val cameraImageDetectionProvider: TSCameraImageDetectionProvider) :
    TSNextStepState(cameraImageDetectionProvider) {
    override suspend fun startAction() = cameraImageDetectionProvider.start()
    override suspend fun startFaceAuthAction() = cameraImageDetectionProvider.start()
    override fun recaptureAction() = cameraImageDetectionProvider.checkStatus()

    /**
     * Detection feedback here only ever yields error states tagged with IDVType.None.
     * ConnectionError becomes a network error and any other feedback becomes a generic server
     * error. startProcess is not used.
     */
    override fun getCurrentStateStateWithDetectImageFeedback( detectImageFeedback: DetectImageFeedback, startProcess: Boolean ):
            VerifyState {
        return when (detectImageFeedback) {
            DetectImageFeedback.ConnectionError -> TSDeveloperErrorState(
                TSExternalErrors.NetworkError(
                    IDVType.None
                )
            )
            else -> TSDeveloperErrorState(
                TSExternalErrors.GenericServerError(
                    IDVType.None
                )
            )
        }

    }

    override fun getNextStepStateType(): UIVerifyStateType {
        return UIVerifyStateType.Empty
    }
    /**
     * Returning null makes TSNextStepState.detectImage keep this state, so images sent before the
     * session has started are dropped.
     */
    override suspend fun detectImageAction(image: Bitmap?, cameraProviderResponseTime: Long) = null
}
