/*
 * Models the screen states of a verification flow: an empty start, three camera steps (selfie,
 * document front, document back), completion, a developer error and a session the user closed. The
 * three camera states also implement TSCameraState, each returning its own fixed CameraImageTypes
 * value, and carry optional detection feedback.
 */
package com.obridex.identityverification.logic.statemachine

import com.obridex.identityverification.logic.TSExternalErrors
import com.obridex.identityverification.logic.imagedetction.TSCameraImageDetectionProvider
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.CameraImageTypes
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.DetectImageFeedback
import kotlin.random.Random

/**
 * The UI-facing type of a [VerifyState].
 */
sealed class UIVerifyStateType {
    object Empty : UIVerifyStateType()

    /**
     * Data subclasses generate equals and hashCode from their constructor properties, which
     * override the base versions, so two instances with equal properties compare equal.
     */
    data class Completed(
        val cameraImageDetectionProvider: TSCameraImageDetectionProvider,
    ) : UIVerifyStateType()

    data class DeveloperError(val externalErrors: TSExternalErrors) : UIVerifyStateType()

    data class SessionClosedByUser(val cameraImageTypes: CameraImageTypes) : UIVerifyStateType()

    data class SelfieTSCamera(
        val detectImageFeedback: DetectImageFeedback?,
    ) : UIVerifyStateType(), TSCameraState {
        override fun getCameraImageType() = CameraImageTypes.Selfie
    }

    data class FrontSideTSCamera(
        val detectImageFeedback: DetectImageFeedback?,
        val startProcess: Boolean,
    ) : UIVerifyStateType() , TSCameraState {
        override fun getCameraImageType() = CameraImageTypes.DocumentFront
    }

    data class BackSideTSCamera(
        val detectImageFeedback: DetectImageFeedback?,
        val firstTimeShownScreen: Boolean,
    ) : UIVerifyStateType(), TSCameraState {
        override fun getCameraImageType() = CameraImageTypes.DocumentBack
    }

    // Types without their own equality never compare equal, not even to themselves.
    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun hashCode(): Int {
        // A new random value on each call, so even the same Empty instance hashes differently each
        // time.
        return Random.nextInt()
    }
}
