package com.obridex.identityverification.notifications.callback

import com.obridex.identityverification.ITSFaceAuthenticationStatus
import com.obridex.identityverification.TSIdentityVerificationError
import com.obridex.identityverification.logic.imagedetction.IDVType

/**
 * Hands the face authentication flow's events to the host's status callback.
 */
class TSFaceAuthenticationCallback(
    private val statusCallback: ITSFaceAuthenticationStatus
) : IdvCallback(statusCallback, IDVType.FaceAuthentication) {
    /**
     * Face authentication doesn't implement IRecaptureCallback, so this wrapper never hears
     * recapture requests.
     */
    override fun idvStartCapturing() = statusCallback.faceAuthenticationStartCapturing()
    override fun idvStartProcessing() = statusCallback.faceAuthenticationStartProcessing()
    override fun idvCompleted() = statusCallback.faceAuthenticationCompleted()
    override fun idvCanceled() = statusCallback.faceAuthenticationCanceled()
    /**
     * The error reaches the host exactly as given.
     */
    override fun idvFail(error: TSIdentityVerificationError) = statusCallback.faceAuthenticationFail(error)
}
