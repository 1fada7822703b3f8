/*
 * Shared base for the document-front, document-back and selfie camera states: each subclass
 * supplies only its image type and UI state type. This class passes captured bitmaps to the
 * detection provider under that type, and when new feedback arrives it builds a fresh state of the
 * same kind, since subclasses keep feedback in read-only fields. The start, face-auth and
 * recapture actions return null here.
 */
package com.obridex.identityverification.logic.states.camera

import android.graphics.Bitmap

import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionResponse
import com.obridex.identityverification.logic.imagedetction.TSSessionStatus
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback
import com.obridex.identityverification.logic.states.TSNextStepState

internal abstract class TSCameraState(
    private val cameraImageDetectionProvider: TSCameraImageDetectionProvider
) : TSNextStepState(cameraImageDetectionProvider) {

    override suspend fun startAction(): TSCameraImageDetectionResponse<UserParameters>? {
        return null
    }

    override suspend fun startFaceAuthAction(): TSCameraImageDetectionResponse<UserParameters>? {
        return null
    }

    abstract fun getImageType(): CameraImageTypes

    override suspend fun detectImageAction(
        image: Bitmap?,
        cameraProviderResponseTime: Long
    ): TSCameraImageDetectionResponse<*> {
        // A null bitmap never reaches the provider; it is reported as an InternalError detection
        // failure.
        if (image == null) return TSCameraImageDetectionResponse.DetectError(DetectImageFeedback.InternalError)
        return cameraImageDetectionProvider.detectCameraImage(image, getImageType(), cameraProviderResponseTime)
    }

    override fun recaptureAction(): TSCameraImageDetectionResponse<TSSessionStatus>? {
        return null
    }

    override fun getCurrentStateStateWithDetectImageFeedback(
        detectImageFeedback: DetectImageFeedback,
        startProcess: Boolean
    ): TSCameraState {
        // The when is exhaustive over CameraImageTypes, so a new image type won't compile until it
        // is handled here. The selfie branch drops startProcess, and the back branch passes
        // startProcess into firstTimeShownScreen.
        return when (getImageType()) {
            CameraImageTypes.DocumentFront -> TSFrontCameraState(detectImageFeedback, startProcess, cameraImageDetectionProvider)
            CameraImageTypes.DocumentBack -> TSBackCameraState(detectImageFeedback, startProcess, cameraImageDetectionProvider)
            CameraImageTypes.Selfie -> TSSelfieCameraState(detectImageFeedback, cameraImageDetectionProvider)
        }
    }
}
