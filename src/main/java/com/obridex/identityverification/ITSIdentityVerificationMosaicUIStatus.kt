package com.obridex.identityverification

/**
 * Outcome callbacks of a verification run in the SDK's own screens (TSIdentityVerification.startWithSmartUI).
 */
interface ITSIdentityVerificationMosaicUIStatus {
    /**
     * Only failure carries an error; completion and cancel report none.
     */
    fun mosaicUIVerificationCompleted()
    fun mosaicUIVerificationCanceled()
    fun mosaicUIVerificationFailed(error: TSIdentityVerificationError)
}
