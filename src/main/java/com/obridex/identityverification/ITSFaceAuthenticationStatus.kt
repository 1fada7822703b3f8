package com.obridex.identityverification

/**
 * Status callbacks of a face authentication started with TSIDVManager.startFaceAuth.
 */
interface ITSFaceAuthenticationStatus {
    fun faceAuthenticationStartCapturing()
    fun faceAuthenticationStartProcessing()
    fun faceAuthenticationCompleted()
    fun faceAuthenticationCanceled()
    /**
     * Only this callback carries a reason; completion and cancel report none.
     */
    fun faceAuthenticationFail(error: TSIdentityVerificationError)
}
