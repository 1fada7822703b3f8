/*
 * Camera state for the back of a document: it sends captured images to detection as DocumentBack
 * and reports a BackSideTSCamera UI state that carries the latest feedback and the first-time
 * flag, while the detection call and rebuilding come from TSCameraState.
 */
package com.obridex.identityverification.logic.states.camera

import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType

internal class TSBackCameraState(private val detectImageFeedback: DetectImageFeedback?,
                                 private val firstTimeShownScreen: Boolean,
                                 cameraImageDetectionProvider: TSCameraImageDetectionProvider
) : TSCameraState(cameraImageDetectionProvider) {

    /**
     * Returns the same BackSideTSCamera value as getNextStepStateType, so the current and the
     * next-step type both name this screen.
     */
    override fun getVerifyStateType(): UIVerifyStateType {
        return UIVerifyStateType.BackSideTSCamera(detectImageFeedback, firstTimeShownScreen)
    }
    override fun getImageType(): CameraImageTypes {
        return CameraImageTypes.DocumentBack
    }

    override fun getNextStepStateType(): UIVerifyStateType {
        return UIVerifyStateType.BackSideTSCamera(detectImageFeedback, firstTimeShownScreen)
    }
}
