/*
 * Camera state for the front of a document: it sends images to detection as DocumentFront and
 * reports a FrontSideTSCamera UI state with the stored feedback and startProcess flag.
 */
package com.obridex.identityverification.logic.states.camera

import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType

/**
 * detectImageFeedback may be null here, but the rebuild path in TSCameraState always passes a
 * non-null value.
 */
internal class TSFrontCameraState(
    private val detectImageFeedback: DetectImageFeedback?,
    private val startProcess: Boolean,
    cameraImageDetectionProvider: TSCameraImageDetectionProvider
) : TSCameraState(cameraImageDetectionProvider) {

    override fun getImageType(): CameraImageTypes {
        return CameraImageTypes.DocumentFront
    }

    override fun getNextStepStateType(): UIVerifyStateType {
        return UIVerifyStateType.FrontSideTSCamera(detectImageFeedback, startProcess)
    }
}
