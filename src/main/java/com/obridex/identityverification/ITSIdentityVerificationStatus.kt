package com.obridex.identityverification

/**
 * Status callbacks of a verification started with TSIdentityVerification.start.
 */
interface ITSIdentityVerificationStatus {
    fun verificationStartCapturing()
    fun verificationStartProcessing()
    /**
     * The verification is not over yet; TSIdentityVerification.recapture captures again without a
     * new token.
     */
    fun verificationRequiresRecapture(reason: TSRecaptureReason)
    fun verificationCompleted()
    fun verificationCanceled()
    fun verificationFail(error: TSIdentityVerificationError)
}
