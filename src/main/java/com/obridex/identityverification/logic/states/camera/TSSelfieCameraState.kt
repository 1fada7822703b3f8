/*
 * Camera state for the selfie: it sends images as the Selfie type and reports a SelfieTSCamera UI
 * state that carries only the detection feedback, with no start or first-time flag.
 */
package com.obridex.identityverification.logic.states.camera

import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback
import com.obridex.identityverification.logic.statemachine.UIVerifyStateType

internal class TSSelfieCameraState(
    private val detectImageFeedback: DetectImageFeedback?,
    cameraImageDetectionProvider: TSCameraImageDetectionProvider
) : TSCameraState(cameraImageDetectionProvider) {

    override fun getImageType(): CameraImageTypes {
        return CameraImageTypes.Selfie
    }

    /**
     * A startProcess value given to TSCameraState's rebuild is lost here, since this state has no
     * field to hold it.
     */
    override fun getNextStepStateType(): UIVerifyStateType {
        return UIVerifyStateType.SelfieTSCamera(detectImageFeedback)
    }
}
